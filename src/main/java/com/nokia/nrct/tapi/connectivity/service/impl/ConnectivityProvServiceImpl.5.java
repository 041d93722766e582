package com.nokia.nrct.tapi.connectivity.service.impl;

import com.nokia.nrct.tapi.common.service.AbstractBaseService;
import com.nokia.nrct.tapi.common.userexceptions.NfmtErrorHandlerException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityProvService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms.restclient.StatefulRestTemplate;
import com.nokia.oms.restclient.models.CreateConnectionInfo;
import com.nokia.oms.restclient.services.ConnectionService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

// Protection switch operations (lockout, synchronize, manual and force switches, release,
// exercise) applied to a connectivity service; failures are reported through invokeClogService.
@Service("connectivityProvService")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityProvServiceImpl extends AbstractBaseService implements I_ConnectivityProvService {

	private static final Logger logger = LoggerFactory.getLogger(ConnectivityProvServiceImpl.class);

	/**
	 * This bean exists only when tapiVersion equals Tapi213; because matchIfMissing is false,
	 * leaving the property unset means no bean at all.
	 */
	@Autowired
	private ConnectionService connService;

	/**
	 * Every control plane and managed plane call in this class is passed this same template.
	 */
	@Autowired
	StatefulRestTemplate omsRestTemplate;

	/**
	 * Branch order matters. An OpenSNCP flag of "true" in any case wins even if the connection is
	 * also ASON routed, and it goes to the managed plane at any endpoint count. An ASON routed
	 * connection with a control plane id (sdhConnId not -1) is rejected. Everything else,
	 * including ASON routed with sdhConnId -1, goes to the managed plane.
	 */
	private void modifyProtectionLockout(
			CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService,
			int sdhConnId) {
		// protection lockout
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true")) {
			// The protection switch control must be non-null, since name() is called on it for the
			// log message.
			if (logger.isInfoEnabled()) {
				logger.info("Switch operation: {} being attempted on OpenSNCP connection. Hence, triggering operation only on Managed plane interface for connection : {}",connectivityService.getProtectionSwitchControl().name(), connInfo.getConnectionName());
			}

			// This sends the same operation name as the final branch; only the log message
			// differs.
			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPLockout", omsRestTemplate);
			// A null result means success. Any other value is the error text, and it is both
			// reported to clog and used as the exception message.
			logger.info("modifyProtectionLockout, response = {}", result);

			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				// The clog operation name is a plain concatenation with no separator, so a
				// connection named "C1" gives "Modify Connectivity ServiceC1".
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// Control plane connection
			if (logger.isWarnEnabled()) {
				logger.warn("Switch operation {} being attempted on an ason routed connection which is not supported. Hence, skipping it",
						connectivityService.getProtectionSwitchControl().name());
			}
			// The request is refused without any OMS call, but the failure is still reported to
			// clog before the exception.
			String result = "ERROR: " + connectivityService.getProtectionSwitchControl().name() + " is not supported for given connectivity-service. Please check the request.";
			// report failure
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
			// RequestValidationException marks a refused request, unlike the
			// NfmtErrorHandlerException thrown when the OMS returns an error.
			throw new RequestValidationException(result);
		} else {
			// invoke on managed plane connection
			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPLockout", omsRestTemplate);
			logger.info("modifyProtectionLockout, response = {}", result);

			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

	/**
	 * There are three paths. A two-ended OpenSNCP connection gets the control plane command and
	 * then the managed plane command. An ASON routed connection with a known sdhConnId gets only
	 * the control plane command. Anything else gets only the managed plane command.
	 */
	private void modifySynchronizeSwitchPosition(
			CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService,
			int sdhConnId) {
		// synchronize switch position
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true") &&
				connInfo.getEndpointNum() == 2) {
			if (logger.isInfoEnabled()) {
				logger.info("Switch operation: {} being attempted on two-ended OpenSNCP connection. Hence, triggering operation each on Managed plane and control plane interface for connection : {}",connectivityService.getProtectionSwitchControl().name(), connInfo.getConnectionName());
			}
			// 1. invoke "F_POP_TranspswSynchro" on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswSynchro", omsRestTemplate, sdhConnId);
			// The managed plane step below runs only if this control plane step returned null; a
			// control plane failure throws first.
			logger.info("modifySynchronizeSwitchPosition, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
			// 2. invoke "SynchronizeSwitch" on managed plane connection
			result = connService.performProtectionSwitchOperationOnMP(connInfo, "SynchronizeSwitch", omsRestTemplate);
			// This step is reached only after the control plane step succeeded. If it fails, the
			// control plane change already made stays in place, because nothing here undoes it.
			logger.info("modifySynchronizeSwitchPosition, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// ASON routed connection
			// invoke on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswSynchro", omsRestTemplate, sdhConnId);
			// If this returns null, success is reported to clog with a null message. The other
			// branches of this method report only failures.
			logger.info("modifySynchronizeSwitchPosition, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}

			// report success
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success, result);
		} else {
			// invoke on managed plane connection
			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "SynchronizeSwitch", omsRestTemplate);
			// This branch is also taken for an OpenSNCP connection whose endpoint count is not 2,
			// and for an ASON routed one with sdhConnId -1.
			logger.info("modifySynchronizeSwitchPosition, response = {}", result);

			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

	/**
	 * This uses the same branching as modifySynchronizeSwitchPosition, with
	 * F_POP_TranspswMngManualMain on the control plane and ConnSNCPManualMain on the managed
	 * plane.
	 */
	private void modifyManualSwitchToWorking(CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, int sdhConnId) {
		// manual switch to working
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true") &&
				connInfo.getEndpointNum() == 2) {
			if (logger.isInfoEnabled()) {
				logger.info("Switch operation: {} being attempted on two-ended OpenSNCP connection. Hence, triggering operation each on Managed plane and control plane interface for connection : {}",connectivityService.getProtectionSwitchControl().name(), connInfo.getConnectionName());
			}
			// 1. invoke "F_POP_TranspswMngManualMain" on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngManualMain", omsRestTemplate, sdhConnId);
			logger.info("modifyManualSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
			// 2. invoke "ConnSNCPManualMain" on managed plane connection
			result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPManualMain", omsRestTemplate);
			// This runs only after the control plane step returned null. A failure here leaves the
			// control plane switch already applied.
			logger.info("modifyManualSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// ASON routed connection
			// invoke on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngManualMain", omsRestTemplate, sdhConnId);
			// Only this branch reports success to clog.
			logger.info("modifyManualSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}

			// report success
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success, result);
		} else {
			// invoke on managed plane connection
			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPManualMain", omsRestTemplate);
			logger.info("modifyManualSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

	/**
	 * This uses the same branching as modifySynchronizeSwitchPosition, with
	 * F_POP_TranspswMngManualSpare on the control plane and ConnSNCPManualSpare on the managed
	 * plane.
	 */
	private void modifyManualSwitchToProtection(CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, int sdhConnId) {
		// manual switch to protection
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true") &&
				connInfo.getEndpointNum() == 2) {
			if (logger.isInfoEnabled()) {
				logger.info("Switch operation: {} being attempted on two-ended OpenSNCP connection. Hence, triggering operation each on Managed plane and control plane interface for connection : {}",connectivityService.getProtectionSwitchControl().name(), connInfo.getConnectionName());
			}
			// 1. invoke "F_POP_TranspswMngManualSpare" on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngManualSpare", omsRestTemplate, sdhConnId);
			logger.info("modifyManualSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
			// 2. invoke "ConnSNCPManualSpare" on managed plane connection
			result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPManualSpare", omsRestTemplate);
			// This runs only after the control plane step returned null. A failure here leaves the
			// control plane switch already applied.
			logger.info("modifyManualSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// ASON routed connection
			// invoke on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngManualSpare", omsRestTemplate, sdhConnId);
			// Only this branch reports success to clog.
			logger.info("modifyManualSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}

			// report success
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success, result);
		} else {
			// invoke on managed plane connection
			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPManualSpare", omsRestTemplate);
			logger.info("modifyManualSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

	/**
	 * This uses the same branching as modifySynchronizeSwitchPosition, with
	 * F_POP_TranspswMngForcedMain on the control plane and ConnSNCPForceMain on the managed plane.
	 */
	private void modifyForceSwitchToWorking(CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, int sdhConnId) {
		// force switch to working
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true") &&
				connInfo.getEndpointNum() == 2) {
			// There is no log level guard here, so name() runs whenever this branch is taken, and
			// a null protection switch control throws before any OMS call.
			String protectionSwitchControlNameCopy = connectivityService.getProtectionSwitchControl().name();
			String connectionNameCopy = connInfo.getConnectionName();
			logger.info("Switch operation: {} being attempted on two-ended OpenSNCP connection. Hence, triggering operation each on Managed plane and control plane interface for connection : {}",protectionSwitchControlNameCopy, connectionNameCopy);
			// 1. invoke "F_POP_TranspswMngForcedMain" on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngForcedMain", omsRestTemplate, sdhConnId);
			logger.info("modifyForceSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
			// 2. invoke "ConnSNCPForceMain" on managed plane connection
			result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPForceMain", omsRestTemplate);
			// This runs only after the control plane step returned null. A failure here leaves the
			// control plane switch already applied.
			logger.info("modifyForceSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// ASON routed connection
			// invoke on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngForcedMain", omsRestTemplate, sdhConnId);
			// Only this branch reports success to clog.
			logger.info("modifyForceSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}

			// report success
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success, result);
		} else {
			// invoke on managed plane connection
			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPForceMain", omsRestTemplate);
			logger.info("modifyForceSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

	/**
	 * This uses the same branching as modifySynchronizeSwitchPosition, with
	 * F_POP_TranspswForcedSpare on the control plane and ConnSNCPForceSpare on the managed plane.
	 */
	private void modifyForceSwitchToProtection(CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, int sdhConnId) {
		// force switch to protection
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true") &&
				connInfo.getEndpointNum() == 2) {
			// There is no log level guard here, so a null protection switch control throws before
			// any OMS call.
			String protectionSwitchControlNameCopy = connectivityService.getProtectionSwitchControl().name();
			String connectionNameCopy = connInfo.getConnectionName();
			logger.info("Switch operation: {} being attempted on two-ended OpenSNCP connection. Hence, triggering operation each on Managed plane and control plane interface for connection : {}",protectionSwitchControlNameCopy, connectionNameCopy);
			// 1. invoke "F_POP_TranspswForcedSpare" on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswForcedSpare", omsRestTemplate, sdhConnId);
			logger.info("modifyForceSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
			// 2. invoke "ConnSNCPForceSpare" on managed plane connection
			result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPForceSpare", omsRestTemplate);
			// This runs only after the control plane step returned null. A failure here leaves the
			// control plane switch already applied.
			logger.info("modifyForceSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// ASON routed connection
			// invoke on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswForcedSpare", omsRestTemplate, sdhConnId);
			// Only this branch reports success to clog.
			logger.info("modifyForceSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}

			// report success
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success, result);
		} else {
			// invoke on managed plane connection
			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPForceSpare", omsRestTemplate);
			logger.info("modifyForceSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

	/**
	 * This uses the same branching as modifySynchronizeSwitchPosition, with
	 * F_POP_TranspswMngRelease on the control plane and ConnSNCPRelease on the managed plane.
	 */
	private void modifyProtectionRelease(CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, int sdhConnId) {
		// protection release
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true") &&
				connInfo.getEndpointNum() == 2) {
			// There is no log level guard here, so a null protection switch control throws before
			// any OMS call.
			String protectionSwitchControlNameCopy = connectivityService.getProtectionSwitchControl().name();
			String connectionNameCopy = connInfo.getConnectionName();
			logger.info("Switch operation: {} being attempted on two-ended OpenSNCP connection. Hence, triggering operation each on Managed plane and control plane interface for connection : {}",protectionSwitchControlNameCopy, connectionNameCopy);
			// 1. invoke "F_POP_TranspswMngRelease" on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngRelease", omsRestTemplate, sdhConnId);
			logger.info("modifyProtectionRelease, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
			// 2. invoke "ConnSNCPRelease" on managed plane connection
			result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPRelease", omsRestTemplate);
			// This runs only after the control plane step returned null. A failure here leaves the
			// control plane release already applied.
			logger.info("modifyProtectionRelease, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// ASON routed connection
			// invoke on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngRelease", omsRestTemplate, sdhConnId);
			// Only this branch reports success to clog.
			logger.info("modifyProtectionRelease, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}

			// report success
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success, result);
		} else {
			// invoke on managed plane connection
			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPRelease", omsRestTemplate);
			logger.info("modifyProtectionRelease, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

	/**
	 * As with the lockout, OpenSNCP takes the managed plane path at any endpoint count, and an
	 * ASON routed connection with a control plane id is refused. Both managed plane calls pass the
	 * same pair of names to performExerciseOperationOnMP.
	 */
	private void modifyExercise(CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, int sdhConnId) {
		// exercise
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true")) {
			// There is no log level guard here, so a null protection switch control throws before
			// the exercise is sent.
			String protectionSwitchControlNameCopy = connectivityService.getProtectionSwitchControl().name();
			String connectionNameCopy = connInfo.getConnectionName();
			logger.info("Switch operation: {} being attempted on OpenSNCP connection. Hence, triggering operation only on Managed plane interface for connection : {}",protectionSwitchControlNameCopy, connectionNameCopy);
			// invoke "Cmd_Exercise" on managed plane connection
			String result = connService.performExerciseOperationOnMP(connInfo, "ConnSNCPExercise", "Cmd_Exercise", omsRestTemplate);
			logger.info("modifyExercise, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// Control plane connection
			if (logger.isWarnEnabled()) {
				logger.warn("Switch operation {} being attempted on an ason routed connection which is not supported. Hence, skipping it",connectivityService.getProtectionSwitchControl().name());
			}
			// This text differs from the lockout refusal and does not include the switch control
			// name.
			String result = "Exercise cannot be performed on the control plane connection.Please check the request.";
			// report failure
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
			// The failure was already reported to clog above; no OMS call was made.
			throw new RequestValidationException(result);
		}  else {
			// invoke "Cmd_Exercise" on managed plane connection
			String result = connService.performExerciseOperationOnMP(connInfo, "ConnSNCPExercise", "Cmd_Exercise", omsRestTemplate);
			logger.info("modifyExercise, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

}

/*
 * Turns a TAPI connectivity-service request into the fields of a CreateConnectionInfo, for both
 * creation and modification. buildCreateServiceRequest sorts the endpoints into working and
 * protection A and Z slots and checks them, resolves each service interface point uuid to an FDN
 * and identifier through the mapper DAO, copies name-value options onto connCrInfo, and resolves
 * per-port details through NfmtServiceUtility. It then derives photonic settings through
 * processOtsiAndMcConfig and updateCentralFreqAndGrid, decides single-step use in
 * checkSSTEPSupport and picks a template. Order matters because later checks read flags that
 * earlier steps wrote onto the shared connCrInfo.
 */
package com.nokia.nrct.tapi.connectivity.service.impl;

import com.nokia.nrct.tapi.common.constants.NrctConstants;
import com.nokia.nrct.tapi.common.dao.I_CommonRetrievalDao;
import com.nokia.nrct.tapi.common.userexceptions.NfmtErrorHandlerException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.common.utils.TapiCommonCardUtils;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiServiceInterfacePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.connectivity.dao.models.NfmtPortInfo;
import com.nokia.nrct.tapi.connectivity.utils.NfmtServiceUtility;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonPortDirection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionRole;
import com.nokia.nrct.tapi.model.model.TapiOduOduConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiOduOduCsepCommonPac;
import com.nokia.nrct.tapi.model.model.TapiPathComputationRouteObjectiveFunction;
import com.nokia.nrct.tapi.model.model.TapiPathComputationValueOrPriority;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaApplicationIdentifier;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaCentralFrequency;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaModulationTechnique;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiTerminationConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaSpectrumBand;
import com.nokia.nrct.tapi.model.model.TapiTopologyProtectionType;
import com.nokia.nrct.tapi.model.model.TapiTopologyResilienceType;
import com.nokia.nrct.tapi.model.model.proprietary.TapiCommonFaultConditionDetermination;
import com.nokia.nrct.tapi.model.model.proprietary.TapiCommonPreferredProtectionType;
import com.nokia.oms.restclient.models.CreateConnectionInfo;
import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Spring bean named deployInfoBuilder that exists only when the tapiVersion property equals
 * Tapi213; with matchIfMissing false, a missing property means no bean is created.
 */
@Service("deployInfoBuilder")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class DeployInfoBuilder {

	private static final Logger logger = LoggerFactory.getLogger(DeployInfoBuilder.class);

	/**
	 * Mapper DAO that turns a service interface point uuid into its FDN, its object identifier or,
	 * for ZR services, the whole mapper record.
	 */
	@Qualifier("tapiUuidFdnMapperDaoImpl")
	@Autowired
	TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

	@Autowired
	TapiCommonCardUtils tapiCommonCardUtils;

	@Autowired
	NfmtServiceUtility nfmtServiceUtility;

	/**
	 * Retrieval DAO held for the accessor pair at the end of the class.
	 */
	@Autowired
	private I_CommonRetrievalDao commonretrivalDao;

	/**
	 * Divided by a frequency in convertCWDMCentralFrequency to get a wavelength, and divided by
	 * that wavelength to get back a frequency for the round-trip check.
	 */
	private final double light_speed = 299792458000.0D;
	/**
	 * A converted central frequency below this value marks the connection as L band in
	 * updateCentralFreqAndGrid.
	 */
	private final int c_band_boundary = 9130;

	/**
	 * Largest round-trip difference, in the input's units, that convertCWDMCentralFrequency
	 * accepts before it refuses a CWDM match.
	 */
	private final int smallest_granularity = 1250;

	/**
	 * The only wavelength values convertCWDMCentralFrequency will return; static, so all instances
	 * share the list.
	 */
	static List<Integer> allowedCWDMnm = new ArrayList<>(Arrays.asList(1471, 1491, 1511, 1531, 1551, 1571, 1591, 1611));

	/**
	 * Fills connCrInfo in place and throws RequestValidationException for any endpoint set or
	 * option mix it refuses. With isCreate false the call handles a modification: the connection
	 * name and endpoint count are left as they are, MRN, OPEN_SNCP and tunnel options are ignored,
	 * and a request without resilience data keeps the protected flag already on connCrInfo.
	 */
	public void buildCreateServiceRequest(TapiConnectivityConnectivitycontextConnectivityService connectivityService,
			CreateConnectionInfo connCrInfo,
			TapiCommonLayerProtocolName layerProtocol, boolean isCreate) throws NfmtErrorHandlerException {

		TapiConnectivityConnectivityServiceEndPoint aPort = null;
		TapiConnectivityConnectivityServiceEndPoint zPort = null;
		TapiConnectivityConnectivityServiceEndPoint aPort2 = null;
		TapiConnectivityConnectivityServiceEndPoint zPort2 = null;
		TapiConnectivityConnectivityServiceEndPoint ServerOdu = null;
		// For a DSR service the ODU endpoints are not given slots; getServerOduCsep finds them
		// later as the servers of the DSR ports.
		boolean isDsr = connectivityService.getServiceLayer().equals(TapiCommonLayerProtocolName.DSR);
		// The slotting strategy below depends on this count from the utility, not on the raw size
		// of the endpoint list.
		int numberofCsep = NfmtServiceUtility.getActualNumberOfCSEP(connectivityService);

		logger.info(
				"Inside buildCreateServiceRequest... ConnectionName:{}, isCreate: {}, numberofCsep: {}",
				connCrInfo.getConnectionName(), isCreate, numberofCsep);
		if (connectivityService.getEndPoint() != null) {
			/*
			 * For a DSR service the ODU endpoints are skipped here
			 */
			for (TapiConnectivityConnectivityServiceEndPoint anEnpoint : connectivityService.getEndPoint()) {
				if (isDsr && anEnpoint.getLayerProtocolName().equals(TapiCommonLayerProtocolName.ODU)) {
					continue;
				}
				// Two endpoints: the first becomes A and the next becomes Z; they are refused if
				// both refer to the same service interface point uuid.
				if (numberofCsep == 2) {
					if (aPort == null) {
						aPort = anEnpoint;
					} else {
						zPort = anEnpoint;
					}
					if ((null != aPort) && (null != zPort) && compareWith2Endpoint(aPort, zPort)) {
						if (logger.isDebugEnabled()) {
							logger.debug("2 Endpoint must be different");
						}
						throw new RequestValidationException("Connectivity service 2 Endpoint must be different");
					}
				} else if (numberofCsep == 3) {
					// Three endpoints: an endpoint whose role is neither WORK nor PROTECT becomes
					// A, the first WORK becomes Z, and any other WORK or PROTECT becomes zPort2.
					// For example roles (none, WORK, PROTECT) give A, Z, zPort2. The distinctness
					// check only runs once all three are filled.
					TapiConnectivityProtectionRole proRole = anEnpoint.getProtectionRole();
					if (proRole.equals(TapiConnectivityProtectionRole.WORK)
							|| proRole.equals(TapiConnectivityProtectionRole.PROTECT)) {
						if (zPort == null && proRole.equals(TapiConnectivityProtectionRole.WORK)) {
							zPort = anEnpoint;
						} else {
							zPort2 = anEnpoint;
						}
					} else {
						aPort = anEnpoint;
					}
					if ((null != aPort) && (null != zPort) && (null != zPort2) && (compareWith2Endpoint(aPort, zPort)
							|| compareWith2Endpoint(zPort, zPort2) || compareWith2Endpoint(aPort, zPort2))) {
						if (logger.isDebugEnabled()) {
							logger.debug("3 Endpoint must be different");
						}
						throw new RequestValidationException("Connectivity service 3 Endpoint must be different");
					}
				} else if (numberofCsep == 4) {
					// Four endpoints: the first is A. Others with a protecting reference go to
					// aPort2 if it names A, else to the first free Z, else to zPort2 if it names
					// Z. Others with only a peer-forward reference go to Z if it names A with the
					// opposite direction, else to the first free aPort2, else to zPort2 if it
					// names aPort2. An endpoint matching none of these gets no slot, which the
					// null check after the loop then refuses.
					if (aPort == null) {
						aPort = anEnpoint;
					} else {
						String peerCSEP = "";
						if (anEnpoint.getProtectingConnectivityServiceEndPoint() != null) {
							peerCSEP = anEnpoint.getProtectingConnectivityServiceEndPoint()
									.getConnectivityServiceEndPointLocalId();
							if (aPort.getLocalId().equals(peerCSEP)) {
								aPort2 = anEnpoint;
							} else if (zPort == null) {
								zPort = anEnpoint;
							} else if ((null != zPort) && zPort.getLocalId().equals(peerCSEP)) {
								zPort2 = anEnpoint;
							}
						} else {
							if (anEnpoint.getPeerFwdConnectivityServiceEndPoint() != null) {
								peerCSEP = anEnpoint.getPeerFwdConnectivityServiceEndPoint()
										.getConnectivityServiceEndPointLocalId();
								if (aPort.getLocalId().equals(peerCSEP)
										&& !aPort.getDirection().equals(anEnpoint.getDirection())) {
									zPort = anEnpoint;
								} else if (aPort2 == null) {
									aPort2 = anEnpoint;
								} else if (null != aPort2 && aPort2.getLocalId().equals(peerCSEP)) {
									zPort2 = anEnpoint;
								}
							}
						}
					}
				} else if (numberofCsep == 1) {
					// One endpoint only counts on modification: the first fills zPort2 and raises
					// the stored endpoint count by one, for example from 2 to 3; a second one
					// fills aPort2. On creation a single endpoint is not slotted.
					if (!isCreate) {
						if (zPort2 == null) {
							zPort2 = anEnpoint;
							int numOfEndPoint = connCrInfo.getEndpointNum();
							numOfEndPoint++;
							connCrInfo.setEndpointNum(numOfEndPoint);
							logger.debug("numberOfCsep is 1 and zPort2 is set to :{}" , zPort2);
						} else if (aPort2 == null) {
							aPort2 = anEnpoint;
						}
					}
				}
			}
			/*
			 * The four end points are 2 working + 2 protection: aPort and zPort are the
			 * working ends, aPort2 and zPort2 the protection ends.
			 * For a protected service they must all be different and the working ones are
			 * swapped in when given with the PROTECT role.
			 * For an unprotected creation a client port on the output direction is
			 * swapped with its peer.
			 */
			if (numberofCsep == 4) {
				// A four-endpoint service needs all of the working and protection slots filled.
				if (aPort == null || zPort == null || aPort2 == null || zPort2 == null) {
					if (logger.isDebugEnabled()) {
						logger.debug("4 Endpoint service, at least one endpoint is null");
					}
					throw new RequestValidationException(
							"Connectivity service 4 Endpoint service, at least one endpoint is null");
				} else {
					// Distinctness of the four service interface points is enforced only when the
					// connection is marked as protected.
					if ((compareWith2Endpoint(aPort, zPort) || compareWith2Endpoint(aPort, aPort2)
							|| compareWith2Endpoint(aPort2, zPort) || compareWith2Endpoint(aPort, zPort2)
							|| compareWith2Endpoint(aPort2, zPort2) || compareWith2Endpoint(zPort2, zPort))
							&& connCrInfo.getProtectedService().equalsIgnoreCase("true")) {
						if (logger.isDebugEnabled()) {
							logger.debug("4 Endpoint must be different");
						}
						throw new RequestValidationException(
								"Connectivity service protected service the 4 Endpoint must be different");
					}
					TapiConnectivityConnectivityServiceEndPoint lTemp = null;
					// Protected case: the working ends must sit in aPort and zPort, so an end
					// carrying the PROTECT role is swapped with its protection partner.
					if (connCrInfo.getProtectedService().equalsIgnoreCase("true")) {
						if (aPort != null && aPort.getProtectionRole() != null
								&& aPort.getProtectionRole().equals(TapiConnectivityProtectionRole.PROTECT)) {
							lTemp = aPort;
							aPort = aPort2;
							aPort2 = lTemp;
						}
						if (zPort != null && zPort.getProtectionRole() != null
								&& zPort.getProtectionRole().equals(TapiConnectivityProtectionRole.PROTECT)) {
							lTemp = zPort;
							zPort = zPort2;
							zPort2 = lTemp;
						}
					} else if (isCreate) {
						if (aPort != null && aPort.getDirection() != null
								&& aPort.getDirection().equals(TapiCommonPortDirection.OUTPUT)) {
							lTemp = aPort;
							aPort = zPort;
							zPort = lTemp;
							connCrInfo.setFromPortDirection(TapiCommonPortDirection.INPUT.toString());
							connCrInfo.setToPortDirection(TapiCommonPortDirection.OUTPUT.toString());
						} else {
							connCrInfo.setFromPortDirection(TapiCommonPortDirection.INPUT.toString());
							connCrInfo.setToPortDirection(TapiCommonPortDirection.OUTPUT.toString());
						}
						if (aPort2 != null && aPort2.getDirection() != null
								&& aPort2.getDirection().equals(TapiCommonPortDirection.OUTPUT)) {
							lTemp = aPort2;
							aPort2 = zPort2;
							zPort2 = lTemp;
						}
					}
				}
			} else if (numberofCsep == 3) {
				// A three-endpoint service needs A, Z and zPort2; aPort2 stays null in this
				// layout.
				if (aPort == null || zPort == null || zPort2 == null) {
					if (logger.isDebugEnabled()) {
						logger.debug("3 Endpoint service, at least one endpoint is null");
					}
					throw new RequestValidationException(
							"Connectivity service 3 Endpoint service, at least one endpoint is null");
				}
			}
		}
		String aPortSIP = null;
		String zPortSIP = null;
		String aPort2SIP = null;
		String zPort2SIP = null;
		String aPortIdentifier = null;
		String zPortIdentifier = null;
		String a2PortIdentifier = null;
		String z2PortIdentifier = null;
		TapiServiceInterfacePointUuidFdnMapper zrAPort = null;
		TapiServiceInterfacePointUuidFdnMapper zrZPort = null;
		// Each filled slot is resolved to an FDN and an identifier. From here on a null FDN means
		// the slot was empty, and the port blocks further down are skipped for it.
		if (numberofCsep >= 1) {
			if (aPort != null) {
				// For a ZR service, A and Z fetch the whole mapper record, whose identifier is
				// later used directly as the ptp id; the protection slots take the plain FDN and
				// identifier lookups in every case.
				if (Objects.nonNull(ConnectivityProvServiceImpl.ZRServiceName.get())) {
					/* ZR service: the whole mapper record also provides the port identifier */
					zrAPort = (TapiServiceInterfacePointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
							.fetchSingleRecord("uuid", aPort.getServiceInterfacePoint().getServiceInterfacePointUuid(),
									ElementTypeEnum.SERVICE_INTERFACE_POINT);
					aPortSIP = zrAPort.getFdn();
				} else {
					aPortSIP = tapiUuidFdnMapperDaoImpl.getFdn(aPort.getServiceInterfacePoint().getServiceInterfacePointUuid(),
							ElementTypeEnum.SERVICE_INTERFACE_POINT);
					aPortIdentifier = tapiUuidFdnMapperDaoImpl.getObjectIdentifier(
							aPort.getServiceInterfacePoint().getServiceInterfacePointUuid(),
							ElementTypeEnum.SERVICE_INTERFACE_POINT);
				}
			}
			if (zPort != null) {
				if (Objects.nonNull(ConnectivityProvServiceImpl.ZRServiceName.get())) {
					/* ZR service: the whole mapper record also provides the port identifier */
					zrZPort = (TapiServiceInterfacePointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
							.fetchSingleRecord("uuid", zPort.getServiceInterfacePoint().getServiceInterfacePointUuid(),
									ElementTypeEnum.SERVICE_INTERFACE_POINT);
					zPortSIP = zrZPort.getFdn();
				} else {
					zPortSIP = tapiUuidFdnMapperDaoImpl.getFdn(zPort.getServiceInterfacePoint().getServiceInterfacePointUuid(),
							ElementTypeEnum.SERVICE_INTERFACE_POINT);
					zPortIdentifier = tapiUuidFdnMapperDaoImpl.getObjectIdentifier(
							zPort.getServiceInterfacePoint().getServiceInterfacePointUuid(),
							ElementTypeEnum.SERVICE_INTERFACE_POINT);
				}
			}
			if (aPort2 != null) {
				aPort2SIP = tapiUuidFdnMapperDaoImpl.getFdn(aPort2.getServiceInterfacePoint().getServiceInterfacePointUuid(),
						ElementTypeEnum.SERVICE_INTERFACE_POINT);
				a2PortIdentifier = tapiUuidFdnMapperDaoImpl.getObjectIdentifier(
						aPort2.getServiceInterfacePoint().getServiceInterfacePointUuid(),
						ElementTypeEnum.SERVICE_INTERFACE_POINT);
			}
			if (zPort2 != null) {
				zPort2SIP = tapiUuidFdnMapperDaoImpl.getFdn(zPort2.getServiceInterfacePoint().getServiceInterfacePointUuid(),
						ElementTypeEnum.SERVICE_INTERFACE_POINT);
				z2PortIdentifier = tapiUuidFdnMapperDaoImpl.getObjectIdentifier(
						zPort2.getServiceInterfacePoint().getServiceInterfacePointUuid(),
						ElementTypeEnum.SERVICE_INTERFACE_POINT);
			}
		}

		// update connection name
		String serviceName = null;
		// update switch criteria
		String switchCriteria = null;
		// update bandwidth rate
		String serviceRate = connCrInfo.getServiceRate();
		// update protection control
		TapiTopologyResilienceType lResilienceType = connectivityService.getResilienceType();
		TapiTopologyProtectionType lProtectType = null;
		if (lResilienceType != null) {
			lProtectType = lResilienceType.getProtectionType();
		}
		// Protected only when a protection type is given and it is not one of the no-protection or
		// pure restoration values. ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION therefore
		// counts as protected here and also as ASON restored further down.
		boolean protectionType = lResilienceType != null && lProtectType != null
				&& (lProtectType != TapiTopologyProtectionType.NO_PROTECTON
						&& (lProtectType != TapiTopologyProtectionType.NO_PROTECTION))
				&& lProtectType != TapiTopologyProtectionType.DYNAMIC_RESTORATION
				&& lProtectType != TapiTopologyProtectionType.PRE_COMPUTED_RESTORATION;

		/*
		 * if there is no protection policy input from the user then take what is set
		 * initially in controller
		 */
		boolean asonRestored = false;
		// A modification without resilience input keeps the protected state that connCrInfo
		// already carries.
		if (!isCreate) {
			if (lResilienceType == null || lProtectType == null) {
				protectionType = connCrInfo.getProtectedService().equals("true");
			}
		}
		if (protectionType) {
			connCrInfo.setRequestProtectionType("true");
		} else {
			connCrInfo.setRequestProtectionType("false");
		}
		// numotuk defaults to 1 and prefixes the converted OTU type; otutype stays empty unless
		// OTU_TYPE is given.
		int numotuk = 1;
		String otutype = "";
		String autoServerCreation = "false";
		String logicalLink = "false";
		// Options are applied in list order, so a repeated name overwrites the earlier value and
		// names not listed here are ignored; some checks below read values that earlier options
		// set.
		if (connectivityService.getName() != null) {
			for (TapiCommonNameAndValue nameAndValue : connectivityService.getName()) {
				switch (nameAndValue.getValueName()) {
				case "SERVICE_NAME":
					serviceName = nameAndValue.getValue();
					break;
				case "MRN_TUNNEL":
					if (isCreate) {
						String mrnTunnel = nameAndValue.getValue();
						// Any value other than TRUE, in any case, turns the MRN tunnel off; on
						// modification the option is ignored.
						if (mrnTunnel.equalsIgnoreCase("TRUE")) {
							connCrInfo.setMrnTunnel("true");
						} else {
							connCrInfo.setMrnTunnel("false");
						}

					}
					break;
				case "USE_SINGLE_STEP_TEMPLATE":
					String useSSTEP = nameAndValue.getValue();
					if (useSSTEP.equalsIgnoreCase("FALSE")) {
						connCrInfo.setUseSingleStepTemplate("false");
					} else if (useSSTEP.equalsIgnoreCase("TRUE")) {
						connCrInfo.setUseSingleStepTemplate("true");
					}
					break;
				// NON_INTRUSIVE_CLIENT marks the service as SNC-Nc, which is refused later
				// together with OPSB or YCable and otherwise drives handleClientSNCNc on the
				// protection ports.
				case "faultConditionDetermination":
					switchCriteria = nameAndValue.getValue();
					if (null != switchCriteria
							&& switchCriteria.equals(TapiCommonFaultConditionDetermination.NON_INTRUSIVE_CLIENT.toString())) {
						connCrInfo.setHasSncNc("Yes");
					}
					connCrInfo.setSwitchCriteria(switchCriteria);
					break;
				case "preferred-protection-type":
					// The value is a comma-separated list. OCHP is found by substring over the
					// whole value, while the other types must equal a token exactly, so
					// "OCHP,YCABLE" sets both the OPSA and YCable flags.
					String[] requestProtectionTypes = nameAndValue.getValue().split(",");
					if ((requestProtectionTypes != null) && (requestProtectionTypes.length >= 1)) {
						if (nameAndValue.getValue().contains(TapiCommonPreferredProtectionType.OCHP.toString())) {
							connCrInfo.setHasOpsa("Yes");
						}

						for (String lRequest : requestProtectionTypes) {
							if (!lRequest.equals(TapiCommonPreferredProtectionType.OCHP.toString())) {
								if (lRequest.equals(TapiCommonPreferredProtectionType.OPSB.toString())) {
									connCrInfo.setHasOpsb("Yes");
								} else if (lRequest.equals(TapiCommonPreferredProtectionType.YCABLE.toString())) {
									connCrInfo.setHasYCable("Yes");
								} else if (lRequest.equals(TapiCommonPreferredProtectionType.ESNCP.toString())) {
									connCrInfo.setHasESncp("Yes");
								}
							}
						}
					}
					break;
				case "PM_15M_ENABLE":
					// After trimming, only "Enabled" turns 15-minute PM on; any other text turns
					// it off.
					String value = nameAndValue.getValue().trim().equals("Enabled") ? "true" : "false";
					connCrInfo.setPm15min(value);
					break;
				case "PM_15M_MONITORING_PORTS":
					// "All" selects monitor mode 1 and any other value selects 2; the 24-hour
					// option below uses the same mapping.
					value = nameAndValue.getValue().trim().equals("All") ? "1" : "2";
					connCrInfo.setTpmonitor15(value);
					break;
				case "PM_24H_ENABLE":
					value = nameAndValue.getValue().trim().equals("Enabled") ? "true" : "false";
					connCrInfo.setPm24hr(value);
					break;
				case "PM_24H_MONITORING_PORTS":
					value = nameAndValue.getValue().trim().equals("All") ? "1" : "2";
					connCrInfo.setTpmonitor24(value);
					break;
				case "LINE_MODE_PROFILEID":
					// A line mode profile is accepted only when the service rate is OTSiA or MC.
					if (!(connCrInfo.getServiceRate().equals("OTSiA") || connCrInfo.getServiceRate().equals("MC"))) {
						throw new RequestValidationException(
								"Connectivity service LINE_MODE_PROFILEID shall be applied to OTSig Tunnel or AlienWaveLength");
					}
					connCrInfo.setLineModeProfileId(nameAndValue.getValue());
					break;
				case "NUMBER-OF-OTU-K":
					value = nameAndValue.getValue().trim();
					// A non-numeric value makes parseInt throw NumberFormatException, which ends
					// the build.
					numotuk = Integer.parseInt(value);
					break;
				case "OTU_TYPE":
					otutype = nameAndValue.getValue().trim();
					break;
				case "WAVE_KEY":
					connCrInfo.setKeyedService(nameAndValue.getValue());
					break;
				case "WAVE_KEY_TYPE":
					String wavekeyType = nameAndValue.getValue();
					// AUTOMATIC, in any case, becomes "auto"; other key types are passed on
					// unchanged.
					if (wavekeyType.equalsIgnoreCase("AUTOMATIC"))
						wavekeyType = "auto";
					connCrInfo.setWaveKeyType(wavekeyType);
					break;
				case "L_BAND":
					connCrInfo.setLBand(nameAndValue.getValue());
					break;
				case "CONSTRAINT_MODE":
					// FULL, in any case, gives manual routing; any other value gives auto routing.
					value = nameAndValue.getValue().trim().equalsIgnoreCase("FULL") ? "manual" : "auto";
					connCrInfo.setRouting(value);
					break;
				case "COMPUTE_LATENCY":
					String lComputeLatency = nameAndValue.getValue();
					if (lComputeLatency.equalsIgnoreCase("FALSE")) {
						connCrInfo.setLatency("false");
					} else if (lComputeLatency.equalsIgnoreCase("TRUE")) {
						connCrInfo.setLatency("true");
					}
					break;
				case "OPEN_SNCP":
					if (isCreate) {
						String sncp = nameAndValue.getValue();
						if (sncp.equalsIgnoreCase("FALSE")) {
							connCrInfo.setOpenSNCP("false");
						} else if (sncp.equalsIgnoreCase("TRUE")) {
							connCrInfo.setOpenSNCP("true");
						}
					}
					break;
				// The local flag only turns true here and is handed to every port lookup below.
				case "AUTO_SERVER_CREATE":
					String autoServer = nameAndValue.getValue();
					if (autoServer.equalsIgnoreCase("FALSE")) {
						connCrInfo.setAutoServerCreation("false");
					} else if (autoServer.equalsIgnoreCase("TRUE")) {
						autoServerCreation = "true";
						connCrInfo.setAutoServerCreation("true");
					}
					break;
				case "ASON_TUNNEL_TYPE":
					if (isCreate) {
						String asonTunnel = nameAndValue.getValue();
						// Refused when a tunnel type is already set or MRN is off at this point.
						// The check reads whatever earlier options left on connCrInfo, so
						// L0L1_OVERLAY or MRN_TUNNEL false placed before this option leads to
						// rejection.
						if (!connCrInfo.getAsonTunnel().isEmpty() || connCrInfo.getMrnTunnel().equalsIgnoreCase("false")) {
							throw new RequestValidationException(
									"Connectivity service: ASO_TUNNEL_TYPE, L0L1_OVERLAY and MRN_TUNNEL are inconstistent");
						}
						connCrInfo.setAsonTunnel(asonTunnel);
					}
					break;
				case "L0L1_OVERLAY":
					if (isCreate) {
						String ovrlay = nameAndValue.getValue();
						if (ovrlay.equalsIgnoreCase("TRUE")) {
							// An overlay request is refused if a tunnel type is already set or MRN
							// is on; otherwise the tunnel type becomes OVERLAY, which in turn
							// blocks a later ASON_TUNNEL_TYPE.
							if (!connCrInfo.getAsonTunnel().isEmpty() || connCrInfo.getMrnTunnel().equalsIgnoreCase("true")) {
								throw new RequestValidationException(
										"Connectivity service: ASO_TUNNEL_TYPE, L0L1_OVERLAY and MRN_TUNNEL are inconstistent");
							}
							connCrInfo.setAsonTunnel("OVERLAY");
						}
					}
					break;
				case "ALLOW_ASON":
					String asonAllow = nameAndValue.getValue();
					connCrInfo.setAllowAson(asonAllow);
					break;
				case "LOGICAL_LINK":
					// The raw text is kept in a local and passed to the port lookups as well as
					// mapped onto the lopc flag.
					logicalLink = nameAndValue.getValue();
					if (logicalLink.equalsIgnoreCase("FALSE")) {
						connCrInfo.setLopc("false");
					} else if (logicalLink.equalsIgnoreCase("TRUE")) {
						connCrInfo.setLopc("true");
					}
					break;
				case "SLICE_ID_CONSTRAINT":
					connCrInfo.setNtwSliceId(nameAndValue.getValue());
					break;
				case "PATH_ALARM_MOVEMENT_MAX_ATTEMPT":
					connCrInfo.setPathAlarmMoveMaxAttempt(nameAndValue.getValue());
					break;
				case "PATH_ALARM_MOVEMENT_HOLD_OFF_TIME":
					connCrInfo.setPathAlarmMoveHoldOffTime(nameAndValue.getValue());
					break;
				case "BAUD_RATE":
					connCrInfo.setBaudRate(nameAndValue.getValue());
					break;
				case "ALARM_PROFILE":
					connCrInfo.setAlarmProfile(nameAndValue.getValue());
					break;
				}
			}
		}

		// The OTU type is converted through the utility's map. Types containing OTU_TYPE_OTU,
		// other than the listed CN variants, get the count prefixed: with NUMBER-OF-OTU-K 4 and a
		// converted value X the result is "4xX".
		if (!otutype.isEmpty()) {
			String convertedOtu = NfmtServiceUtility.allowedCOTUtypes.get(otutype);
			if (otutype.contains("OTU_TYPE_OTU") && !(otutype.equals("OTU_TYPE_OTU_CN"))
					&& !(otutype.equals("OTU_TYPE_2_OTU_CN")) && !(otutype.equals("OTU_TYPE_3_OTU_CN"))) {
				convertedOtu = numotuk + "x" + convertedOtu;
				connCrInfo.setOtuType(convertedOtu);
			} else {
				connCrInfo.setOtuType(convertedOtu);
			}
		}

		// A maximum delay selects the maxTargetLatency policy and stores its value as text.
		TapiPathComputationValueOrPriority maxDelayValue = connectivityService.getMaxAllowedDelay();
		if (maxDelayValue != null && maxDelayValue.getValue() != null) {
			connCrInfo.setLatencyConstraintPolicy("maxTargetLatency");
			connCrInfo.setLatencyValue(maxDelayValue.getValue().toString());
		}

		/*
		 * Latency minimising route objectives select the minLatency policy
		 */
		if ((connectivityService
				.getRouteObjectiveFunction() == TapiPathComputationRouteObjectiveFunction.MIN_WORK_ROUTE_LATENCY)
				|| (connectivityService
						.getRouteObjectiveFunction() == TapiPathComputationRouteObjectiveFunction.MIN_SUM_OF_WORK_AND_PROTECTION_ROUTE_LATENCY)) {
			// This runs after the maximum delay step, so a latency-minimising objective replaces
			// the policy while any latency value already stored stays.
			connCrInfo.setLatencyConstraintPolicy("minLatency");
		}

		// A null flag leaves the switch mode unset; uniAps relies on the YCable flag set while
		// parsing preferred-protection-type above.
		Boolean switchMode = connectivityService.isIsCoordinatedSwitchingBothEnds();
		if (switchMode != null) {
			if (switchMode) {
				connCrInfo.setSwitchMode("bi");
			} else {
				connCrInfo.setSwitchMode("uni");
				/*
				 * If there is an YCable directly set Switch Mode to uniAps as it has higher
				 * precedence
				 */
				if (connCrInfo.getHasYCable().equalsIgnoreCase("Yes")) {
					connCrInfo.setSwitchMode("uniAps");
				}
			}
		}

		// Only a creation takes the service name and the endpoint count from the request.
		if (isCreate) {
			connCrInfo.setConnectionName(serviceName);
			connCrInfo.setEndpointNum(numberofCsep);
		}
		// The customer name is cleared on every call.
		connCrInfo.setCustomerName("");
		connCrInfo.setUuid(connectivityService.getUuid());
		if (null != connectivityService.getLifecycleState()) {
			connCrInfo.setLifecycleState(connectivityService.getLifecycleState().toString());
		}


		// YCable, OPSB and ESNCP are accepted only when the layer argument is DSR.
		if ((connCrInfo.getHasYCable().equalsIgnoreCase("Yes") || connCrInfo.getHasOpsb().equalsIgnoreCase("Yes")
				|| connCrInfo.getHasESncp().equalsIgnoreCase("Yes"))
				&& !(layerProtocol.equals(TapiCommonLayerProtocolName.DSR))) {
			if (logger.isDebugEnabled()) {
				logger.debug("The protection type is only supported by DSR service");
			}
			throw new RequestValidationException(
					"Connectivity service: The protection type is only supported by DSR service");
		}

		// OPSB requires exactly two endpoints when endpoints are given.
		if (connCrInfo.getHasOpsb().equalsIgnoreCase("Yes") && connectivityService.getEndPoint() != null
				&& (numberofCsep != 2)) {
			if (logger.isDebugEnabled()) {
				logger.debug("OPSB service, it must be 2 OPSB endpoints");
			}
			throw new RequestValidationException(
					"Connectivity service: OPSB service, it must be 2 OPSB endpoints");
		}

		if ((connCrInfo.getHasOpsb().equalsIgnoreCase("Yes") || connCrInfo.getHasYCable().equalsIgnoreCase("Yes"))
				&& (connCrInfo.getHasSncNc().equalsIgnoreCase("Yes"))) {
			if (logger.isDebugEnabled()) {
				logger.debug("SNC-Nc service can not work with OPSB or YCable together");
			}
			throw new RequestValidationException(
					"Connectivity service: SNC-Nc service can not work with OPSB or YCable together");
		}

		boolean otsigInterworking = false;
		// Port details are resolved for two or more endpoints, or for one endpoint when the
		// request asks to add protection; other modifications take their bandwidth from the ODU
		// rate in the branch below.
		if ((numberofCsep >= 2)
				|| ((numberofCsep == 1)
						&& TapiConnectivityProtectionControl.ADD_PROTECTION
								.equals(connectivityService.getProtectionControl()))) { // p2p or p2mp service
			boolean ocsInvolved = false;
			/* first handle aPort and zPort */
			NfmtPortInfo lAPortInfo = null;
			NfmtPortInfo lZPortInfo = null;
			if ((aPortSIP != null) || (zPortSIP != null)) {
				String aneId = tapiCommonCardUtils.getNeIdFromCsepFDN(aPortSIP);
				// The ptp id comes straight from the ZR record when there is one, otherwise it is
				// parsed out of the stored object identifier.
				String aPtpid = ((null != zrAPort) ? zrAPort.getIdentifier()
						: tapiCommonCardUtils.getPtpIdFromIdentifier(aPortIdentifier));
				String aPortRate = nfmtServiceUtility.getPortRate(aPort, true, aPtpid, connCrInfo, aPortSIP);
				String zneId = tapiCommonCardUtils.getNeIdFromCsepFDN(zPortSIP);
				String zPtpid = ((null != zrZPort) ? zrZPort.getIdentifier()
						: tapiCommonCardUtils.getPtpIdFromIdentifier(zPortIdentifier));
				String zPortRate = nfmtServiceUtility.getPortRate(zPort, true, zPtpid, connCrInfo, zPortSIP);
				// For DSR, the ODU endpoint serving aPort, if found, stands in for aPort when the
				// termination point and FEC are looked up.
				ServerOdu = isDsr ? getServerOduCsep(connectivityService.getEndPoint(), aPort, aPortSIP, layerProtocol)
						: aPort;
				// Either end reporting OTSIGTunnel, or a line mode profile on a non-MC service,
				// forces both rates to OTSIGTunnel. The flag also forces the protection port rates
				// and keeps the photonic flag off later.
				if (aPortRate.equalsIgnoreCase("OTSIGTunnel")
						|| zPortRate.equalsIgnoreCase("OTSIGTunnel")
						|| (StringUtils.hasText(connCrInfo.getLineModeProfileId())
								&& !connCrInfo.getServiceRate().equals("MC"))) {
					otsigInterworking = true;
					aPortRate = "OTSIGTunnel";
					zPortRate = "OTSIGTunnel";
				}
				lAPortInfo = nfmtServiceUtility.getInputTpNameForConnectionCreation(connCrInfo,
						((ServerOdu != null) ? ServerOdu : aPort), aneId, aPortRate, aPortSIP, aPtpid, layerProtocol,
						isCreate, autoServerCreation, logicalLink);
				connCrInfo.setFromNodeName(lAPortInfo.getNeName());
				connCrInfo.setFromPortName(lAPortInfo.getPortName());
				connCrInfo.setAEndFec(nfmtServiceUtility.getEndPointFecConnectionCreation(connCrInfo,
						 ((ServerOdu != null) ? ServerOdu : aPort), layerProtocol));
				connCrInfo.setFromPortTimeSlot(lAPortInfo.getTimslot());
				connCrInfo.setFromPortRate(aPortRate);
				connCrInfo.setFromPortId(aPtpid);
				connCrInfo.setFromPortDetail(lAPortInfo.getPortDetail());
				connCrInfo.setFromTrailId(lAPortInfo.getConnectinId());
				nfmtServiceUtility.handleOpsb(lAPortInfo, connCrInfo, aPortRate, true,
						connCrInfo.getHasOpsb().equals("Yes"));

				// The port is typed as "ocs" when an OCS is involved or the node is an ENE;
				// otherwise the type is left null.
				ocsInvolved = nfmtServiceUtility.isOCS(connCrInfo, lAPortInfo);
				connCrInfo.setFromPortType1((!ocsInvolved && !lAPortInfo.getIsENE()) ? null : "ocs");
				connCrInfo.setFromPortEne1(lAPortInfo.getIsENE());

				ServerOdu = isDsr ? getServerOduCsep(connectivityService.getEndPoint(), zPort, zPortSIP, layerProtocol)
						: zPort;
				lZPortInfo = nfmtServiceUtility.getInputTpNameForConnectionCreation(connCrInfo,
						((ServerOdu != null) ? ServerOdu : zPort), zneId, zPortRate, zPortSIP, zPtpid, layerProtocol,
						isCreate, autoServerCreation, logicalLink);
				connCrInfo.setToNodeName(lZPortInfo.getNeName());
				connCrInfo.setToPortName(lZPortInfo.getPortName());
				connCrInfo.setZEndFec(nfmtServiceUtility.getEndPointFecConnectionCreation(connCrInfo,
						((ServerOdu != null) ? ServerOdu : zPort), layerProtocol));
				connCrInfo.setToPortTimeSlot(lZPortInfo.getTimslot());
				connCrInfo.setToPortRate(zPortRate);
				connCrInfo.setToPortId(zPtpid);
				connCrInfo.setToPortDetail(lZPortInfo.getPortDetail());
				connCrInfo.setToTrailId(lZPortInfo.getConnectinId());
				nfmtServiceUtility.handleOpsb(lZPortInfo, connCrInfo, zPortRate, false,
						connCrInfo.getHasOpsb().equals("Yes"));

				ocsInvolved = nfmtServiceUtility.isOCS(connCrInfo, lZPortInfo);
				connCrInfo.setToPortType1((!ocsInvolved && !lZPortInfo.getIsENE()) ? null : "ocs");
				connCrInfo.setToPortEne1(lZPortInfo.getIsENE());
			}
			// The protection A end repeats the same steps with the rate forced by interworking. It
			// writes AEndFec again, so when aPort2 exists its value is the one kept.
			if (aPort2SIP != null) {
				String aneId = tapiCommonCardUtils.getNeIdFromCsepFDN(aPort2SIP);
				String aPtpid = tapiCommonCardUtils.getPtpIdFromIdentifier(a2PortIdentifier);
				String aPortRate = nfmtServiceUtility.getPortRate(aPort2, true, aPtpid, connCrInfo, aPort2SIP);
				aPortRate = otsigInterworking ? "OTSIGTunnel" : aPortRate;
				ServerOdu = isDsr ? getServerOduCsep(connectivityService.getEndPoint(), aPort2, aPort2SIP, layerProtocol)
						: aPort2;
				NfmtPortInfo lAPortInfo2 = nfmtServiceUtility.getInputTpNameForConnectionCreation(connCrInfo,
						((ServerOdu != null) ? ServerOdu : aPort2), aneId, aPortRate, aPort2SIP, aPtpid, layerProtocol,
						isCreate, autoServerCreation, logicalLink);
				connCrInfo.setFromNodeName2(lAPortInfo2.getNeName());
				connCrInfo.setFromPortName2(lAPortInfo2.getPortName());
				connCrInfo.setAEndFec(nfmtServiceUtility.getEndPointFecConnectionCreation(connCrInfo,
						((ServerOdu != null) ? ServerOdu : aPort2), layerProtocol));
				connCrInfo.setFromPortTimeSlot2(lAPortInfo2.getTimslot());
				connCrInfo.setFromPortRate2(aPortRate);
				connCrInfo.setFromPortId2(aPtpid);
				connCrInfo.setFromPortDetail2(lAPortInfo2.getPortDetail());
				connCrInfo.setFromTrailId2(lAPortInfo2.getConnectinId());

				ocsInvolved = nfmtServiceUtility.isOCS(connCrInfo, lAPortInfo2);
				connCrInfo.setFromPortType2((!ocsInvolved && !lAPortInfo2.getIsENE()) ? null : "ocs");
				connCrInfo.setFromPortEne2(lAPortInfo2.getIsENE());
				/* Call Ycable method here if there should be YCable */
				if (connCrInfo.getHasYCable().equals("Yes")) {
					// YCable and SNC-Nc handling pair the working and protection port info, so
					// both depend on the working block above having run.
					nfmtServiceUtility.handleYcable(lAPortInfo, lAPortInfo2, connCrInfo, true);
				}
				if (connCrInfo.getHasSncNc().equals("Yes")) {
					nfmtServiceUtility.handleClientSNCNc(lAPortInfo, lAPortInfo2, connCrInfo, true);
				}
			}
			// The protection Z end mirrors the protection A end and, when present, leaves its FEC
			// in ZEndFec.
			if (zPort2SIP != null) {
				String zneId = tapiCommonCardUtils.getNeIdFromCsepFDN(zPort2SIP);
				String zPtpid = tapiCommonCardUtils.getPtpIdFromIdentifier(z2PortIdentifier);
				String zPortRate = nfmtServiceUtility.getPortRate(zPort2, true, zPtpid, connCrInfo, zPort2SIP);
				zPortRate = otsigInterworking ? "OTSIGTunnel" : zPortRate;
				ServerOdu = isDsr ? getServerOduCsep(connectivityService.getEndPoint(), zPort2, zPort2SIP, layerProtocol)
						: zPort2;
				NfmtPortInfo lZPortInfo2 = nfmtServiceUtility.getInputTpNameForConnectionCreation(connCrInfo,
						((ServerOdu != null) ? ServerOdu : zPort2), zneId, zPortRate, zPort2SIP, zPtpid, layerProtocol,
						isCreate, autoServerCreation, logicalLink);
				connCrInfo.setToNodeName2(lZPortInfo2.getNeName());
				connCrInfo.setToPortName2(lZPortInfo2.getPortName());
				connCrInfo.setZEndFec(nfmtServiceUtility.getEndPointFecConnectionCreation(connCrInfo,
						((ServerOdu != null) ? ServerOdu : zPort2), layerProtocol));
				connCrInfo.setToPortTimeSlot2(lZPortInfo2.getTimslot());
				connCrInfo.setToPortRate2(zPortRate);
				connCrInfo.setToPortId2(zPtpid);
				connCrInfo.setToPortDetail2(lZPortInfo2.getPortDetail());
				connCrInfo.setToTrailId2(lZPortInfo2.getConnectinId());
				ocsInvolved = nfmtServiceUtility.isOCS(connCrInfo, lZPortInfo2);
				connCrInfo.setToPortType2((!ocsInvolved && !lZPortInfo2.getIsENE()) ? null : "ocs");
				connCrInfo.setToPortEne2(lZPortInfo2.getIsENE());

				/* Call Ycable method here if there should be YCable */
				if (connCrInfo.getHasYCable().equals("Yes")) {
					nfmtServiceUtility.handleYcable(lZPortInfo, lZPortInfo2, connCrInfo, false);
				}
				if (connCrInfo.getHasSncNc().equals("Yes")) {
					nfmtServiceUtility.handleClientSNCNc(lZPortInfo, lZPortInfo2, connCrInfo, false);
				}
			}
			// A category of "CP", as left by the port lookups, marks the connection as ASON
			// restored for now.
			asonRestored = connCrInfo.getCategory().equals("CP");

			// Frequency, width, modulation and FEC are read from the first endpoint that carries
			// OTSi or media channel configuration.
			processOtsiAndMcConfig(connectivityService, connCrInfo);
		} else if (numberofCsep >= 0 && !isCreate && connectivityService.getEndPoint() != null) {
			/* take the bandwidth from the ODU rate of the endpoints */
			for (TapiConnectivityConnectivityServiceEndPoint endPoint : connectivityService.getEndPoint()) {
				// On modification with too few endpoints for port resolution, the bandwidth comes
				// from each endpoint's ODU rate, so the last endpoint with a rate wins.
				TapiOduOduConnectivityServiceEndPointSpec oduCsepPac = endPoint.getOduConnectivityServiceEndPointSpec();
				if (oduCsepPac != null) {
					TapiOduOduCsepCommonPac csepCommonPac = oduCsepPac.getOduCsepCommonPac();
					if (csepCommonPac != null) {
						Integer oduRate = csepCommonPac.getOduRate();
						if (oduRate != null) {
							connCrInfo.setBandwidth(nfmtServiceUtility.convertBandwidth(oduRate));
						}
					}
				}
			}
		}

		/*
		 * The ASON route or not also can be specified by user when creating service
		 */
		if (isCreate) {
			// On creation an ASON_ROUTED option overrides both the category and the restoration
			// flag derived from the ports.
			if (connectivityService.getName() != null) {
				for (TapiCommonNameAndValue nameAndValue : connectivityService.getName()) {
					switch (nameAndValue.getValueName()) {
					case "ASON_ROUTED":
						asonRestored = nameAndValue.getValue().equalsIgnoreCase("true");
						if (asonRestored) {
							connCrInfo.setCategory("CP");
						} else {
							connCrInfo.setCategory("MP");
						}
						if (logger.isInfoEnabled()) {
							logger.info("ASON Routed override by input  : {}", asonRestored);
						}
						break;
					}
				}
			}
		}

		// L0 ASON from the preferred restoration layers
		if (layerProtocol.equals(TapiCommonLayerProtocolName.DSR)) {
			// For DSR without the service template, listing PHOTONIC_MEDIA among the preferred
			// restoration layers turns on L0 ASON.
			if (!connCrInfo.getUseServiceTemplate()) {
				List<TapiCommonLayerProtocolName> lAsonLayers = connectivityService.getPreferredRestorationLayer();
				if (lAsonLayers != null) {
					for (TapiCommonLayerProtocolName lAsonLayer : lAsonLayers) {
						if (lAsonLayer.equals(TapiCommonLayerProtocolName.PHOTONIC_MEDIA)) {
							connCrInfo.setServerAsonRouted("true");
							logger.info("TAPI set L0 ASON enabled");
						}
					}
				}
			}
		}
		/* If ask to use dynamic restoration */
		asonRestored = asonRestored ? asonRestored
				: ((connCrInfo.getServerAsonRouted().equalsIgnoreCase("true")) ? asonRestored
						: (lProtectType == TapiTopologyProtectionType.DYNAMIC_RESTORATION)
								|| (lProtectType == TapiTopologyProtectionType.PRE_COMPUTED_RESTORATION)
								|| (lProtectType == TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION)
								|| (lProtectType == TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION));
		// The expression above keeps a true flag. With server ASON on it stays false; otherwise it
		// becomes true for the four restoration-based protection types. For example, category MP,
		// no ASON_ROUTED and DYNAMIC_RESTORATION give asonRouted "true".
		if (asonRestored) {
			connCrInfo.setAsonRouted("true");
		}

		/* Photonic media service rate is derived from the connection info */
		if (layerProtocol.equals(TapiCommonLayerProtocolName.PHOTONIC_MEDIA)) {
			// The photonic rate is always used for the template lookup below, but OCHT is not
			// written back to connCrInfo.
			serviceRate = nfmtServiceUtility.getServiceRateForPhotonic(connCrInfo);
			if (!serviceRate.equals("OCHT")) {
				connCrInfo.setServiceRate(serviceRate);
			}
			// Interworking services are not marked photonic even on the photonic layer.
			if (!otsigInterworking) {
				connCrInfo.setIsPhotonic(true);
			}
			if (logger.isInfoEnabled()) {
				logger.info("PHOTONIC_MEDIA layer service rate : {}", serviceRate);
			}
		}

		// Runs after port rates, node flags and options are set, because checkSSTEPSupport reads
		// all of them.
		if (isCreate) {
			/*
			 * Decide whether the single step template can be used
			 */
			checkSSTEPSupport(connectivityService, connCrInfo, layerProtocol, protectionType, numberofCsep);
		}

		/* Calculate protection detail type */
		String protectionDetailType = nfmtServiceUtility.getDetailProtectionType(connCrInfo, protectionType,
				switchCriteria, layerProtocol.equals(TapiCommonLayerProtocolName.DSR));

		/* Retrieve the query list and locate the correct one */
		Map<String, String> nfmtTemplate = new HashMap<String, String>();
		// FlexClientRate without an explicit bandwidth is refused; any other rate goes to the
		// template lookup, and an empty result map is refused as unsupported.
		String queryRate = serviceRate;
		if (((connCrInfo.getBandwidth() != null) && (!connCrInfo.getBandwidth().isEmpty()))
				|| !(serviceRate.equalsIgnoreCase("FlexClientRate"))) {
			nfmtTemplate = nfmtServiceUtility.locateNfmtTemplate(queryRate, protectionType, protectionDetailType,
					asonRestored, layerProtocol, connCrInfo);
			if (nfmtTemplate.isEmpty()) {
				if (logger.isDebugEnabled()) {
					logger.debug("The corresponding NFMT template can not be found, please check the request");
				}
				throw new RequestValidationException(
						"Connectivity service: The corresponding WSNOC template can not be found, unsupported request");
			}
			if (logger.isInfoEnabled()) {
				logger.info("FOLDERNAME = {}, TEMPLATENAME = {}", nfmtTemplate.get("FOLDERNAME"),
						nfmtTemplate.get("TEMPLATENAME"));
			}

			// The folder and template name come from the FOLDERNAME and TEMPLATENAME keys of the
			// located map.
			connCrInfo.setTemplatePath(nfmtTemplate.get("FOLDERNAME"));
			connCrInfo.setTemplateName(nfmtTemplate.get("TEMPLATENAME"));

			// update protecton type given the template
			connCrInfo.setProtectionType((protectionType ? "SNCP" : "unprotected"));

			// Wait-to-revert and hold-off times are truncated to whole numbers and stored as text.
			if (connectivityService.getWaitToRevertTime() != null) {
				connCrInfo.setWaitToRevertTime(
						Integer.toString((int) connectivityService.getWaitToRevertTime().intValue()));
			}

			if (connectivityService.getHoldOffTime() != null) {
				connCrInfo.setHoldOffTime(Integer.toString((int) connectivityService.getHoldOffTime().intValue()));
			}
		} else {
			throw new RequestValidationException(
					"Connectivity service: FlexClientRate the bandwidth rate needs to be explicitly configured");
		}

	}

	/**
	 * Walks the endpoints, skipping the ODU ones of a DSR service, and stops after the first
	 * endpoint holding an OTSi list or a media channel config. Endpoints visited before that can
	 * still set channel width and carrier count. Frequency checks in updateCentralFreqAndGrid may
	 * throw RequestValidationException.
	 */
	private void processOtsiAndMcConfig(
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, CreateConnectionInfo connInfo) {

		for (TapiConnectivityConnectivityServiceEndPoint endPoint : connectivityService.getEndPoint()) {
			List<TapiPhotonicMediaOtsiTerminationConfigPac> lOtsiList = null;
			/*
			 * For a DSR service the ODU endpoints are skipped here
			 */
			if (connectivityService.getServiceLayer().equals(TapiCommonLayerProtocolName.DSR)
					&& endPoint.getLayerProtocolName().equals(TapiCommonLayerProtocolName.ODU)) {
				continue;
			}

			// take channel width from capacity
			Integer spectrumWidthFromCapacity = 0;
			// A width from capacity is converted at once and, when non-zero, blocks the
			// spectrum-derived width below; a capacity total of 0 still lets the spectrum decide.
			TapiCommonCapacity lCapacity = endPoint.getCapacity();
			if (lCapacity != null) {
				TapiCommonCapacityValue lCapacityValue = lCapacity.getTotalSize();
				if (lCapacityValue != null) {
					spectrumWidthFromCapacity = lCapacityValue.getValue();
					if (spectrumWidthFromCapacity != null) {
						connInfo.setChannelWidth(convertChannelWidth(spectrumWidthFromCapacity));
					} else {
						spectrumWidthFromCapacity = 0;
					}
				}

			}

			TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec lOtsiaConnectivityServiceEndPointSpec = endPoint
					.getOtsiaConnectivityServiceEndPointSpec();

			if (lOtsiaConnectivityServiceEndPointSpec != null) {
				// The carrier count is recorded even when the OTSi config list is empty; in that
				// case the loop goes on to the next endpoint.
				connInfo.setNoOfCarrier(String.valueOf(lOtsiaConnectivityServiceEndPointSpec.getNumberOfOtsi()));
				if (lOtsiaConnectivityServiceEndPointSpec != null
						&& (null != lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig()
								&& !lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().isEmpty())) {
					lOtsiList = lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig();
					int otsiSize = lOtsiList.size();
					// Only one or two carriers are processed. With more, nothing further is set,
					// but the loop still stops here because the list is non-null.
					if (otsiSize <= 2) {
						
						/*************************************start get ApplicationCode***********************************/
						/*
						 * Get Application Code from either of carriers, except the case both carriers do not have application code
						 */
						TapiPhotonicMediaApplicationIdentifier lApplicationId =null;
						// Application identifier, and modulation below, come from the first
						// carrier, or from the second when the first has none and there are two.
						if(lOtsiList.get(0).getApplicationIdentifier()!=null) {
							lApplicationId = lOtsiList.get(0).getApplicationIdentifier();
						}
						else if(otsiSize ==2){
							lApplicationId = lOtsiList.get(1).getApplicationIdentifier();
						}

						/*************************************end get ApplicationCode***********************************/
						/********************************************** Get Center Frequency****************************************/			
						TapiPhotonicMediaCentralFrequency lFreq = null;
						TapiPhotonicMediaCentralFrequency lFreq1 = null;
						if (otsiSize <= 2) {
							// The first carrier's frequency fills the primary field and the second
							// carrier's fills the second field, each through the same range and
							// grid checks.
							lFreq = lOtsiList.get(0).getCentralFrequency();

							updateCentralFreqAndGrid(connInfo, lFreq, Boolean.TRUE);

							if (otsiSize == 2) {
								// get second frequency and populate in field freqValue2
								lFreq1 = lOtsiList.get(1).getCentralFrequency();
								updateCentralFreqAndGrid(connInfo, lFreq1, Boolean.FALSE);
							}
						}
						/*************************************** get channel width *****************/
						/*
						 * Get channel with from spectrum only if the there is no value from capacity
						 */
						TapiPhotonicMediaSpectrumBand spectrum = null;
						TapiPhotonicMediaSpectrumBand spectrum1 = null;
						

						// The second carrier's spectrum is read only when the first carrier has
						// one.
						if (lOtsiList.get(0).getSpectrum() != null) {
							//get spectrum from carrier 1 first
							spectrum = lOtsiList.get(0).getSpectrum();
							//get spectrum from carrier 2 if any
							if (otsiSize == 2) {
								spectrum1 = lOtsiList.get(1).getSpectrum();	
							}
						}
						

						/*************************************** get Modulation *****************/
						/*
						 * From carrier 1, get modulation if it has the value, else get modulation from carrier 2
						 */
						TapiPhotonicMediaModulationTechnique lModulation = null;
						if (lOtsiList.get(0).getModulation() != null) {
							lModulation = lOtsiList.get(0).getModulation();
						}else if(otsiSize ==2) {
							lModulation = lOtsiList.get(1).getModulation();
						}

						/********************************************** Process Application Code, Modulation, ChannelWidth****************************************/			
						if (null != lApplicationId) {
								
							String lApplicationCode = lApplicationId.getApplicationCode();
							if (null != lApplicationCode && !lApplicationCode.isEmpty()) {
								
								// The application code is split on "-" and the second part becomes
								// the wave shape: "A-B-C" gives "B".
								String lCodes[] = lApplicationCode.split("-");
								connInfo.setWaveShape(lCodes[1]);
							}
						}
						if (null != lModulation) {
					
							connInfo.setModulation(lModulation.toString());
						}
						// Without a capacity width, upper minus lower of the first carrier's
						// spectrum is matched against the width constants; an unmatched width maps
						// to spectrumwidth_500.
						if ((spectrumWidthFromCapacity == 0) && (spectrum != null)) {
							Integer lower = spectrum.getLowerFrequency();
							Integer upper = spectrum.getUpperFrequency();
							if (lower != null && (upper != null)) {
								Integer channelWidth = upper - lower;
								connInfo.setChannelWidth(convertChannelWidth(channelWidth));
							}
						}
						
						
						/********************************************** end processing other *******************************************/
						

						/******************************** get and convert cf for carrier 1 and for carrier 2 only if necessary ****************************************/
						/*
						 * If the first carrier does not has the central frequency, check if it has
						 * spectrum value so that it can be converted to be used to populate
						 * FrequencyValue1
						 */
						if (lFreq == null || (lFreq != null && lFreq.getCentralFrequency() == null)) {
							// When the first carrier has no central frequency, the spectrum
							// midpoint is used: lower 100 and upper 151 give (51 / 2) + 100 = 125,
							// since integer division truncates. The second carrier is derived the
							// same way only inside this branch.
							if (spectrum != null) {
								Integer lower = spectrum.getLowerFrequency();
								Integer upper = spectrum.getUpperFrequency();

								if ((null != upper) && (null != lower)
										&& (Integer.compare(upper.intValue(), lower.intValue()) > 0)) {
									Integer centralFrequency = ((upper - lower) / 2) + lower;
									TapiPhotonicMediaCentralFrequency tapiPhotonicMediaCentralFrequency = new TapiPhotonicMediaCentralFrequency();
									tapiPhotonicMediaCentralFrequency.setCentralFrequency(centralFrequency);
									if (otsiSize <= 2) {
										updateCentralFreqAndGrid(connInfo, tapiPhotonicMediaCentralFrequency,
												Boolean.TRUE);
										/*
										 * If 2 carriers does not have frequency this time need to check spectrum value
										 * of second carrier
										 */
										if (otsiSize == 2)
											if (lFreq1 == null
													|| (lFreq1 != null && lFreq1.getCentralFrequency() == null)) {

												if (spectrum1 != null) {
													Integer lower1 = spectrum1.getLowerFrequency();
													Integer upper1 = spectrum1.getUpperFrequency();

													if ((null != upper1) && (null != lower1)
															&& (Integer.compare(upper1.intValue(),
																	lower1.intValue()) > 0)) {
														Integer centralFrequency1 = ((upper1 - lower1) / 2) + lower1;
														TapiPhotonicMediaCentralFrequency tapiPhotonicMediaCentralFrequency1 = new TapiPhotonicMediaCentralFrequency();
														tapiPhotonicMediaCentralFrequency1
																.setCentralFrequency(centralFrequency1);
														updateCentralFreqAndGrid(connInfo,
																tapiPhotonicMediaCentralFrequency1, Boolean.FALSE);
													}
												}

											}

									}
								}
							}

						}
						/********************************************** end processing unspecified CF *******************************************/
						
						 
						/***************** Get FEC ***********************/
						List<TapiCommonNameAndValue> lOtsiNameValue = lOtsiList.get(0).getName();
						// FEC comes only from the first carrier's FEC_TYPE entries; a later entry
						// overwrites an earlier one.
						if (null != lOtsiNameValue) {
							for (TapiCommonNameAndValue tapiCommonNameAndValue : lOtsiNameValue) {
								if ("FEC_TYPE".equals(tapiCommonNameAndValue.getValueName())) {
									
									connInfo.setFec(tapiCommonNameAndValue.getValue());
								}
							}
						}
						/********************************************** end fec ****************************************************/
						
					}
				}
			}

			TapiPhotonicMediaMediaChannelConfigPac mcPac = null;

			if (endPoint.getMcaConnectivityServiceEndPointSpec() != null
					&& endPoint.getMcaConnectivityServiceEndPointSpec().getMcConfig() != null
					&& !endPoint.getMcaConnectivityServiceEndPointSpec().getMcConfig().isEmpty()) {

				// Only the first media channel config is used.
				mcPac = (TapiPhotonicMediaMediaChannelConfigPac) endPoint.getMcaConnectivityServiceEndPointSpec()
						.getMcConfig().get(0);
			}
			if (mcPac != null) {
				
				TapiPhotonicMediaCentralFrequency lFreq = mcPac.getCentralFrequency();
				TapiPhotonicMediaSpectrumBand spectrum = mcPac.getSpectrum();

				// A media channel frequency fills the primary field, so it replaces any value set
				// from the OTSi config of the same endpoint.
				updateCentralFreqAndGrid(connInfo, lFreq, Boolean.TRUE);

				/*
				 * Get channel with from spectrum only if there is no value from capacity
				 */
				if ((spectrumWidthFromCapacity == 0) && (spectrum != null)) {
					Integer lower = spectrum.getLowerFrequency();
					Integer upper = spectrum.getUpperFrequency();
					if (lower != null && (upper != null)) {
						Integer channelWidth = upper - lower;
						connInfo.setChannelWidth(convertChannelWidth(channelWidth));
					}
				}
			}

			// Stopping here keeps the first configured endpoint's values from being overwritten by
			// the following endpoints.
			if (lOtsiList != null || mcPac != null) {
				break;
			}

		}

	}

	/**
	 * Does nothing for a null frequency or a null value. A value off the flex grid must convert to
	 * a CWDM wavelength, else it is refused; a value on the grid must lie in the L or C band
	 * range, else it is refused. isNotDualCarrier true writes the primary field and false writes
	 * the second.
	 */
	private void updateCentralFreqAndGrid(CreateConnectionInfo connInfo, TapiPhotonicMediaCentralFrequency lFreq,
			Boolean isNotDualCarrier) {
		Integer centralFreq;

		if (lFreq != null) {
			centralFreq = lFreq.getCentralFrequency();

			if (centralFreq != null) {
				/* it is FlexGrid if the central frequency can be divided by 6.25 GHz */
				if (centralFreq % NrctConstants.FLEX_GRID_DELTA != 0) {

					/* Central frequency must be convertible to convenient CWDM nm value */
					String convertedFreq = convertCWDMCentralFrequency(centralFreq);
					// A CWDM match stores the wavelength text itself and skips the band range and
					// L-band checks.
					if (!convertedFreq.isEmpty()) {
						if (isNotDualCarrier) {
							connInfo.setCentralFrequency(convertedFreq);
						} else {
							connInfo.setCentralFrequency2(convertedFreq);
						}
					} else {
						throw new RequestValidationException(
								"OTSI DWDM/FLEX central frequency has to be multiple of 6.25 GHz: " + centralFreq);
					}
				} else {
					/* Define acceptable range */
					if ((centralFreq < NrctConstants.L_BAND_MINIMUM_FREQUENCY)
							|| ((centralFreq > NrctConstants.L_BAND_MAXIMUM_FREQUENCY)
									&& (centralFreq < NrctConstants.C_BAND_MINIMUM_FREQUENCY))
							|| (centralFreq > NrctConstants.C_BAND_MAXIMUM_FREQUENCY)) {
						throw new RequestValidationException("OTSI central frequency is out of range: " + centralFreq);
					}
					if (isNotDualCarrier) {
						// The converted frequency text is parsed as a float, and a value below
						// c_band_boundary flags the connection as L band; an empty conversion
						// leaves the flag alone.
						connInfo.setCentralFrequency(nfmtServiceUtility.convertCentralFrequency(lFreq.getCentralFrequency()));
						if (!connInfo.getCentralFrequency().isEmpty()
								&& (Float.valueOf(connInfo.getCentralFrequency()) < c_band_boundary)) {
							connInfo.setLBand("true");
						}
					} else {
						connInfo.setCentralFrequency2(nfmtServiceUtility.convertCentralFrequency(lFreq.getCentralFrequency()));
						if (!connInfo.getCentralFrequency2().isEmpty()
								&& (Float.valueOf(connInfo.getCentralFrequency2()) < c_band_boundary)) {
							connInfo.setLBand("true");
						}
					}

				}
			}
		}
	}

	// Finds the ODU endpoint that serves the given DSR endpoint
	private TapiConnectivityConnectivityServiceEndPoint getServerOduCsep(
			List<TapiConnectivityConnectivityServiceEndPoint> csepList, TapiConnectivityConnectivityServiceEndPoint aPort,
			String portFdn, TapiCommonLayerProtocolName layerProtocol) {
		// Returns the ODU endpoint whose local id equals the server reference of aPort, skipping
		// aPort itself. It returns null when the layer is not DSR, when aPort has no server
		// reference or when nothing matches, and callers then keep aPort.
		if (layerProtocol.equals(TapiCommonLayerProtocolName.DSR)) {
			for (TapiConnectivityConnectivityServiceEndPoint endpoint : csepList) {
				if (aPort.equals(endpoint)) {
					continue;
				}
				if ((aPort.getServerConnectivityServiceEndPoint() != null)
						&& (endpoint.getLayerProtocolName().equals(TapiCommonLayerProtocolName.ODU))) {
					String serverCSEP = aPort.getServerConnectivityServiceEndPoint().getConnectivityServiceEndPointLocalId();
					if (serverCSEP.equals(endpoint.getLocalId())) {
						if ((endpoint.getServiceInterfacePoint() != null)
								&& (endpoint.getServiceInterfacePoint().getServiceInterfacePointUuid() != null)) {
							tapiUuidFdnMapperDaoImpl
									.getFdn(endpoint.getServiceInterfacePoint().getServiceInterfacePointUuid(),
											ElementTypeEnum.SERVICE_INTERFACE_POINT);
						}
						return endpoint;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns an allowed wavelength as text, or "" when none fits. Zero gives "" at once.
	 * Otherwise the quotient is rounded; if it is in allowedCWDMnm, light_speed divided by it must
	 * come back within smallest_granularity of the input. An input whose quotient rounds to 1551
	 * passes only if light_speed / 1551 lies within 1250 of it.
	 */
	private String convertCWDMCentralFrequency(Integer input) {
		/* Determine if it matches the nearest CWDM nanometer value */
		if (input != 0) {
			Integer convert = (int) Math.round(light_speed / input);
			if (allowedCWDMnm.contains(convert)) {

				if ((int) Math.abs(light_speed / convert - input) < smallest_granularity) {
					return Integer.toString(convert);
				}
			}
		}

		return "";
	}

	/**
	 * Maps a known width constant to its label by value; any other width, including 0, gives
	 * spectrumwidth_500.
	 */
	private String convertChannelWidth(Integer input) {
		return input.equals(NrctConstants.SPECTRUM_WIDTH_62_5GHZ) ? "spectrumwidth_625"
				: (input.equals(NrctConstants.SPECTRUM_WIDTH_75GHZ) ? "spectrumwidth_750"
						: (input.equals(NrctConstants.SPECTRUM_WIDTH_37_5GHZ) ? "spectrumwidth_375"
								: (input.equals(NrctConstants.SPECTRUM_WIDTH_87_5GHZ) ? "spectrumwidth_875"
										: (input.equals(NrctConstants.SPECTRUM_WIDTH_100GHZ) ? "spectrumwidth_1000"
												: (input.equals(NrctConstants.SPECTRUM_WIDTH_112_5GHZ) ? "spectrumwidth_1125"
														: (input.equals(NrctConstants.SPECTRUM_WIDTH_125GHZ) ? "spectrumwidth_1250"
																: (input.equals(NrctConstants.SPECTRUM_WIDTH_137_5GHZ)
																		? "spectrumwidth_1375"
																		: (input.equals(NrctConstants.SPECTRUM_WIDTH_150GHZ)
																				? "spectrumwidth_1500"
																				: (input.equals(
																						NrctConstants.SPECTRUM_WIDTH_162_5GHZ)
																								? "spectrumwidth_1625"
																								: "spectrumwidth_500")))))))));
	}

	/**
	 * Two endpoints count as the same when they reference the same service interface point uuid,
	 * whatever their other fields hold.
	 */
	private boolean compareWith2Endpoint(TapiConnectivityConnectivityServiceEndPoint aPort,
			TapiConnectivityConnectivityServiceEndPoint zPort) {
		return aPort.getServiceInterfacePoint().getServiceInterfacePointUuid()
				.equals(zPort.getServiceInterfacePoint().getServiceInterfacePointUuid());
	}

	/*
	 * check if the SingleStepTemplate is supported for the ConnectionCreationInfo
	 */
	private void checkSSTEPSupport(
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, CreateConnectionInfo connCrInfo,
			TapiCommonLayerProtocolName layerProtocol, boolean protectionType, int numberofCsep) {

		/*
		 * Protected or MRN tunnel services, 3 or more endpoints, different port rates,
		 * special node types, L band or non default wave keying use the service template
		 */
		if (!connCrInfo.getUseServiceTemplate()
				&& (layerProtocol.equals(TapiCommonLayerProtocolName.DSR))
				&& ((protectionType) || (connCrInfo.getMrnTunnel().equalsIgnoreCase("true"))
						|| (numberofCsep >= 3)
						|| !(connCrInfo.getFromPortRate().equals(connCrInfo.getToPortRate()))
						|| !(connCrInfo.isWaveliteNode().isEmpty()) || !(connCrInfo.isPSDNode().isEmpty())
						|| !(connCrInfo.isONENode().isEmpty()) || (connCrInfo.getLBand().equalsIgnoreCase("true"))
						|| (((!connCrInfo.getWaveKeyType().isEmpty()) && !(connCrInfo.getWaveKeyType().equalsIgnoreCase("AUTO")))
						|| (!connCrInfo.getKeyedService().isEmpty() && !(connCrInfo.getKeyedService().equalsIgnoreCase("keyed")))))) {
			// For DSR, the service template is forced by protection, MRN tunnel, three or more
			// endpoints, unequal port rates, special node flags, L band, a wave key type other
			// than AUTO or a keyed service other than "keyed". A request already using the service
			// template stays on it.
			connCrInfo.setUseServiceTemplate(true);
		}

		// The REST option overrides that decision: null defers to the configured default, which
		// forces the service template when false; "false" forces the service template; "true"
		// forces single step even against the checks above; any other text leaves the decision
		// alone.
		String useSStepTemplateRest = connCrInfo.getUseSingleStepTemplate();
		// Captures the decision before the overrides, and is used only to choose which warning to
		// log.
		boolean isSSTEPEnabled = !connCrInfo.getUseServiceTemplate();

		boolean useSStepTemplateDefault = nfmtServiceUtility.getUseSingleStepTemplate();

		if (useSStepTemplateRest == null) {
			if (!useSStepTemplateDefault) {
				logger.info("Don't use singel step template, disabled by configuration file, useSingleStepTemplate = {}",
						useSStepTemplateDefault);
				if (isSSTEPEnabled) {
					logger.warn("Use of single Step template has been DISABLED by the configuration file, overriding system capability");

				}

				connCrInfo.setUseServiceTemplate(true);
			}
		} else if (useSStepTemplateRest.equalsIgnoreCase("false")) {
			logger.info("Don't use singel step template, disabled by user REST API, useSingleStepTemplate = {}",
					useSStepTemplateRest);

			if (isSSTEPEnabled) {
				logger.warn("Use of single Step template has been DISABLED by the user Rest API, overriding system capability");

			}

			connCrInfo.setUseServiceTemplate(true);

		} else if (useSStepTemplateRest.equalsIgnoreCase("true")) {
			logger.info("Use single step template, enabled by the user REST API, useSingleStepTemplate = {}",
					useSStepTemplateRest);

			if (!isSSTEPEnabled) {
				logger.warn("Use of single Step template has been ENABLED by the user Rest API, overriding system setting, Enabled for unsupported configuration");

			}

			connCrInfo.setUseServiceTemplate(false);

		}
	}

	/**
	 * Returns the retrieval DAO as injected or last set.
	 */
	public I_CommonRetrievalDao getCommonretrivalDao() {
		return commonretrivalDao;
	}

	/**
	 * Replaces the injected retrieval DAO.
	 */
	public void setCommonretrivalDao(I_CommonRetrievalDao commonretrivalDao) {
		this.commonretrivalDao = commonretrivalDao;
	}

}

package com.nokia.nrct.tapi.connectivity.service.impl;
import com.belvevan.oms1350.wdm.webserver.controllers.connectionMgmt.data.OtnConnectionRequest;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.service.AbstractBaseService;
import com.nokia.nrct.tapi.common.service.TapiClogService;
import com.nokia.nrct.tapi.common.userexceptions.NfmtErrorHandlerException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServiceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.InsertedByEnum;
import com.nokia.nrct.tapi.connectivity.dao.ConnectivityReterivalDao;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityServiceDetailsMapper;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityProvService;
import com.nokia.nrct.tapi.connectivity.service.TapiConnCacheService;
import com.nokia.nrct.tapi.connectivity.utils.ConnectivityServiceValidator;
import com.nokia.nrct.tapi.connectivity.utils.NfmtServiceUtility;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionControl;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms.restclient.StatefulRestTemplate;
import com.nokia.oms.restclient.models.CreateConnectionInfo;
import com.nokia.oms.restclient.services.ClogRestService;
import com.nokia.oms.restclient.services.ConnectionService;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The bean is only created when the property tapiVersion equals Tapi213; if the property is
 * missing, no bean is created.
 */
@Service(value = "connectivityProvService")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityProvServiceImpl extends AbstractBaseService implements I_ConnectivityProvService {
    private static final Logger logger = LoggerFactory.getLogger(ConnectivityProvServiceImpl.class);

    @Autowired
    private ConnectionService connService;

    @Autowired
    ConnectivityReterivalDao connectivityReterivalDao;

    @Autowired
    RouteConstraintHandler constraintHandler;

    @Autowired
    StatefulRestTemplate omsRestTemplate;

    @Autowired
    NfmtServiceUtility nfmtServiceUtility;

    @Autowired
    @Qualifier("tapiUuidFdnMapperDaoImpl")
    TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    @Autowired
    DeployInfoBuilder deployInfoBuilder;

    @Autowired
    ConnectivityServiceValidator tapiValidator;

    @Autowired
    private ConnectivityServiceDetailsMapper connectivityServiceDetailsMapper;

    @Autowired
    private ClogRestService clogRestService;

    @Autowired
    private TapiConnCacheService connCache;

    /**
     * Maps the requested protection control to one helper call. RETAIN_WORK_PATH removes the
     * "protection" leg and RETAIN_PROTECT_PATH removes the "service" leg. ASON variants run on CP,
     * the others on MP, and add-protection uses "soft" on MP and "hard" on CP. Any other control
     * value only opens the clog record and does nothing else.
     */
    private void modifyProtectionControl(CreateConnectionInfo connInfo,
                                         TapiConnectivityConnectivitycontextConnectivityService connectivityService,
                                         TapiCommonLayerProtocolName layerProtocol) {
        // Only used for the log line; it stays empty when no protection control was sent.
        String protectionControl = "";

        if (connectivityService.getProtectionControl() != null) {
            protectionControl = connectivityService.getProtectionControl().name();
        }
        logger.info("Inside modifyProtectionControl... Connection Name:{}, Connection Protection Control: {}, "
                        + "Protection Type: {}, ASON Routed: {}", connInfo.getConnectionName(),
                protectionControl, connInfo.getProtectionDetail(), connInfo.getAsonRouted());

        // The start clog record is opened before the switch, so it exists even when the chosen
        // helper throws RequestValidationException.
        NbiClogMessageWrapper clogMessageWrapper =
                TapiClogService.submitStartClogRequest(getRequest(),
                        connectivityService.toString(),
                        RequestMethod.PUT, connInfo.getConnectionName(),
                        "Modify Connectivity Service");
        if (clogMessageWrapper != null) {
            clogRestService.postStartOpMessage(clogMessageWrapper);
            // The cache key is "Modify Connectivity Service" plus the connection name. Every
            // invokeClogService call in this class builds the same string, so the two must stay
            // identical.
            connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                    clogMessageWrapper);
        }

        switch (connectivityService.getProtectionControl()) {
            case REMOVE_ASON_PROTECTION_RETAIN_WORK_PATH:
                modifyRemoveProtectionASON(connInfo, connectivityService,
                        "protection", "Cmd_Auto_RemoveProtectionleg");
                break;
            case REMOVE_ASON_PROTECTION_RETAIN_PROTECT_PATH:
                modifyRemoveProtectionASON(connInfo, connectivityService,
                        "service", "Cmd_Auto_RemoveServiceleg");
                break;
            case REMOVE_PROTECTION_RETAIN_WORK_PATH:
                modifyRemoveProtection(connInfo, connectivityService, layerProtocol,
                        "protection", "Cmd_Managed_RemoveProtectionleg");
                break;
            case REMOVE_PROTECTION_RETAIN_PROTECT_PATH:
                modifyRemoveProtection(connInfo, connectivityService, layerProtocol,
                        "service", "Cmd_Managed_RemoveServiceleg");
                break;
            case ADD_PROTECTION_SYSTEM_ROUTED:
                modifyAddProtectionSystemRouted(connInfo, connectivityService,
                        "soft", false,
                        "Cmd_Managed_AddProtection");
                break;
            case ADD_PROTECTION_OPENSNCP:
                modifyAddProtectionSystemRouted(connInfo, connectivityService,
                        "soft", true,
                        "Cmd_Managed_AddProtection_OpenSNCP");
                break;
            case ADD_ASON_PROTECTION_SYSTEM_ROUTED:
                modifyAddProtectionSystemRoutedASON(connInfo, connectivityService,
                        "hard",
                        "Cmd_Auto_AddProtection");
                break;
            default:
                break;
        }
    }

    /**
     * ASON removal needs a supported display protection type and asonRouted equal to "true". If
     * either check fails, a RequestValidationException is thrown.
     */
    private void modifyRemoveProtectionASON(CreateConnectionInfo connInfo,
                                            TapiConnectivityConnectivitycontextConnectivityService connectivityService,
                                            String type, String tag) {
        String result = "";
        String protectionControl = "";
        if (isProtectionTypeSupported(connInfo) && isAsonRouted(connInfo)) {
            result = connService.performRemoveProtectionOnCP(connInfo, type, tag, omsRestTemplate);
            logger.info("modifyRemoveProtectionASON, response = {}", result);
            // A null result from connService means success. Any other value is error text, which
            // is reported to clog as Failed and thrown.
            if (result != null) {
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                        RequestStatus.Failed, result);
                throw new NfmtErrorHandlerException(result);
            }
        } else {
            if (connectivityService.getProtectionControl() != null) {
                protectionControl = connectivityService.getProtectionControl().name();
                logger.warn("Remove protection {} is being attempted on unsupported protection type connection. "
                        + "Hence, skipping it", protectionControl);
                result = "ERROR: " + protectionControl + " is not supported for given connectivity-service. "
                        + "Please check the request.";
                throw new RequestValidationException(result);
            }
        }
    }

    /**
     * Unlike the ASON variant, this only checks the display protection type and ignores
     * asonRouted.
     */
    private void modifyRemoveProtection(CreateConnectionInfo connInfo,
                                        TapiConnectivityConnectivitycontextConnectivityService connectivityService,
                                        TapiCommonLayerProtocolName layerProtocol,
                                        String type,
                                        String tag) {
        String result = "";
        String protectionControl = "";
        if (isProtectionTypeSupported(connInfo)) {
            result = connService.performRemoveProtectionOnMP(connInfo, type,
                    tag, omsRestTemplate);
            logger.info("modifyRemoveProtection, response = {}", result);
            if (result != null) {
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                        RequestStatus.Failed, result);
                throw new NfmtErrorHandlerException(result);
            }
        } else {
            if (connectivityService.getProtectionControl() != null) {
                protectionControl = connectivityService.getProtectionControl().name();
                logger.warn("Remove protection {} is being attempted on unsupported protection type connection. "
                        + "Hence, skipping it", protectionControl);
                result = "ERROR: " + protectionControl + " is not supported for given connectivity-service. "
                        + "Please check the request.";
                throw new RequestValidationException(result);
            }
        }
    }

    /**
     * System-routed and OpenSNCP both come here with type "soft". They differ only in the
     * isOpenSNCP flag and the command tag.
     */
    private void modifyAddProtectionSystemRouted(CreateConnectionInfo connInfo,
                                                 TapiConnectivityConnectivitycontextConnectivityService connectivityService,
                                                 String type, boolean isOpenSNCP, String tag) {
        String result = "";
        String protectionControl = "";
        // Protection can only be added to a connection whose display protection type is 1.
        if (isUnProtectedConnection(connInfo)) {
            result = connService.performAddProtectionOnMP(connInfo,
                    type, tag, isOpenSNCP, omsRestTemplate);
            logger.info("modifyAddProtectionSystemRouted, response = {}", result);
            if (result != null) {
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                        RequestStatus.Failed, result);
                throw new NfmtErrorHandlerException(result);
            }
        } else {
            protectionControl = connectivityService.getProtectionControl().name();
            logger.warn("Add protection {} is being attempted on unsupported connection. Hence, skipping it",
                    protectionControl);
            result = "ERROR: " + protectionControl + " is not supported for given connectivity-service. "
                    + "Please check the request.";
            throw new RequestValidationException(result);
        }
    }

    private void modifyAddProtectionSystemRoutedASON(
            CreateConnectionInfo connInfo,
            TapiConnectivityConnectivitycontextConnectivityService connectivityService,
            String type, String tag) {
        String result = "";
        String protectionControl = "";
        if (isUnProtectedConnection(connInfo)) {
            result = connService.performAddProtectionOnCP(connInfo, type, tag, omsRestTemplate);
            logger.info("modifyAddProtectionSystemRoutedCP, response = {}", result);
            if (result != null) {
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                        RequestStatus.Failed, result);
                throw new NfmtErrorHandlerException(result);
            }
        } else {
            protectionControl = connectivityService.getProtectionControl().name();
            logger.warn("Add protection {} is being attempted on unsupported connection. "
                    + "Hence, skipping it", protectionControl);
            result = "ERROR: " + protectionControl + " is not supported for given connectivity-service. "
                    + "Please check the request.";
            throw new RequestValidationException(result);
        }
    }

    /**
     * Only display protection types 6, 8, 11, 12, 14, 15, 16, 17 and 19 allow protection removal.
     * Any other value, such as 1, is rejected. Each call reads the type fresh from the DAO.
     */
    private boolean isProtectionTypeSupported(CreateConnectionInfo connInfo) {
        boolean isProtectionTypeSupported = false;
        List<Integer> supportedProtectionType = new ArrayList<>(
                Arrays.asList(6, 8, 11, 12, 14, 15, 16, 17, 19));
        int displayProtectionType =
                connectivityReterivalDao.getDisplayProtectionTypeByConnectionName(connInfo.getConnectionName());
        if (supportedProtectionType.contains(displayProtectionType)) {
            isProtectionTypeSupported = true;
        }
        return isProtectionTypeSupported;
    }

    private boolean isUnProtectedConnection(CreateConnectionInfo connInfo) {
        boolean isUnProtectedConnection = false;
        int displayProtectionType =
                connectivityReterivalDao.getDisplayProtectionTypeByConnectionName(connInfo.getConnectionName());
        // 1 corresponds to an unprotected connection
        if (displayProtectionType == 1) {
            isUnProtectedConnection = true;
        }
        return isUnProtectedConnection;
    }

    private boolean isProtectionSwitchModified(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        return connectivityService.getProtectionSwitchControl() != null;
    }

    private boolean isProtectionDirectionModified(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        return connectivityService.getSwitchDirectionControl() != null;
    }

    private boolean isProtectionControlModified(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        return connectivityService.getProtectionControl() != null;
    }

    /**
     * Accepts "true" in any case. Null, empty or any other text counts as not ASON routed.
     */
    private boolean isAsonRouted(CreateConnectionInfo connInfo) {
        return connInfo.getAsonRouted() != null
                && !connInfo.getAsonRouted().isEmpty()
                && "true".equalsIgnoreCase(connInfo
                .getAsonRouted());
    }

    /**
     * Returns true or throws. A non-null lResult always ends in NfmtErrorHandlerException, so a
     * return value of false never occurs.
     */
    private boolean handleModify(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService,
                                 TapiCommonLayerProtocolName layerProtocol, boolean isTransparent, boolean constraintRemap, String role,
                                 boolean isProtectionControlModified, boolean isFecModeModified,
                                 boolean isReroutePerformed,
                                 String isClientConfigurableEnabled) {

        String payload = null;
        TapiConnectivityConnectivitycontextConnectivityService payloadService
                = new TapiConnectivityConnectivitycontextConnectivityService();
        Map<String, String> connectivityServiceMap = new HashMap<>();
        nfmtServiceUtility.populateModifyPortDetails(connInfo, layerProtocol);
        if (logger.isDebugEnabled()) {
            logger.debug("serviceRate: {}, serviceContainerRate {}", connInfo.getServiceRate(),
                    connInfo.getContainer());
        }


        try {
            // The lighter payload is built only for a reroute with client-configurable set to
            // "TRUE" in any case. If no stored payload exists, payloadService stays a new empty
            // object.
            if (isReroutePerformed
                    && isClientConfigurableEnabled != null
                    && "TRUE".equalsIgnoreCase(isClientConfigurableEnabled)) {
                connectivityServiceMap = tapiUuidFdnMapperDaoImpl.getTapiObjectForSpecificField(
                        ElementTypeEnum.CONNECTIVITY_SERVICE,
                        "payload", "uuid",
                        connectivityService.getUuid());
                payload = connectivityServiceMap.get("payload");
                if (payload != null) {
                    ObjectMapper objMapper = new ObjectMapper();
                    payloadService = objMapper.readValue(payload,
                            TapiConnectivityConnectivitycontextConnectivityService.class);
                }
                // Failures here are logged and swallowed, so the modify still goes ahead. If
                // reading fails after the lookup, payload still holds the stored string, and the
                // update after a successful deploy writes that string back.
                payload = getLighterPayload(payloadService, isReroutePerformed, false, connectivityService);
            }
        } catch (Exception e) {
            logger.warn("Exception occurred while preparing lighter payload:{}", e);
        }

        Map<String,Map<String, String>> categoryMap =
                connectivityReterivalDao.getASONDetailByConnectionId(connInfo.getconnectionId());
        Map<String, String> connmap = new HashMap<>();
        String connectionCategory = null;
        // After the loop, connectionCategory is the key of the last entry iterated. The get below
        // then fetches the value map for that key.
        for (Map.Entry<String,Map<String, String>> lSet : categoryMap.entrySet()) {
            connectionCategory = lSet.getKey();
            connmap = lSet.getValue();
        }
        connmap = categoryMap.get(connectionCategory);
        String sbnAsonProtection = connmap.get("sbnConnParam_ASONprotection");
        String asonTunnelType = connmap.get("sbnConnParam_ASONConnectionType");

        // Operator precedence makes this (A && B) || (C && D && E). It is true when ASON
        // protection has text other than "None" in any case. It is also true for an ADD_PROTECTION
        // request whose ASON protection has any text, including "None".
        if ( (StringUtils.hasText(sbnAsonProtection)) &&
            (!sbnAsonProtection.equalsIgnoreCase("None")) ||
                (isProtectionControlModified && TapiConnectivityProtectionControl.ADD_PROTECTION.
                    equals(connectivityService.getProtectionControl()) && StringUtils.hasText(sbnAsonProtection))) {

            // apply openSNCP for ASON-protected connections or when protection is being added
            String openSncp = connmap.get("sbnConnParam_OpenSNCP");
            // OpenSNCP is copied only when the stored value is non-blank; otherwise connInfo keeps
            // its own value.
            if (StringUtils.hasText(openSncp)) {
                connInfo.setOpenSNCP(openSncp);
            }
            // Adding protection forces the protection type to SNCP, whatever the stored ASON
            // protection is.
            if (isProtectionControlModified && TapiConnectivityProtectionControl.ADD_PROTECTION
                    .equals(connectivityService.getProtectionControl())) {
                connInfo.setProtectionType("SNCP");
            }
        }

        // This runs after the openSNCP step and before deployInfoBuilder builds the request, so
        // category and asonRouted are set on connInfo first.
        populateConnectionCategory(connInfo, connectionCategory, sbnAsonProtection);

        // Tunnel type mapping: UNTERM_TUNNEL becomes UNTERMINATED with MRN tunnel "true",
        // TERM_TUNNEL becomes TERMINATED with "true", and OVERLAY becomes OVERLAY with "false".
        // Apart from the NONE check, matching is case-sensitive, and any other value leaves
        // connInfo unchanged.
        if (StringUtils.hasText(asonTunnelType) && (!asonTunnelType.equalsIgnoreCase("NONE"))) {
            if (asonTunnelType.equals("UNTERM_TUNNEL")) {
                connInfo.setAsonTunnel("UNTERMINATED");
                connInfo.setMrnTunnel("true");
            } else if (asonTunnelType.equals("TERM_TUNNEL")) {
                connInfo.setAsonTunnel("TERMINATED");
                connInfo.setMrnTunnel("true");
            } else if (asonTunnelType.equals("OVERLAY")) {
                connInfo.setAsonTunnel("OVERLAY");
                connInfo.setMrnTunnel("false");
            }
        }

        deployInfoBuilder.buildCreateServiceRequest(
                connectivityService, connInfo, layerProtocol, false);

        constraintHandler.updateConnectionConstraints(
                connInfo, connectivityService, false, role);
        constraintHandler.updateNodeConstraints(
                connInfo, connectivityService, role);
        constraintHandler.updateLinkConstraints(
                connInfo, connectivityService, false, role);
        constraintHandler.updateCoRouteInclusion(
                connInfo, connectivityService, false, isTransparent);
        constraintHandler.updateDiversityExclusion(
                connInfo, connectivityService, false, isTransparent);
        nfmtServiceUtility.updateAsonDetails(connectivityService, connInfo);
        // Validation runs last, so it sees connInfo after the request builder, all constraint
        // updates and the ASON details have been applied.
        tapiValidator.validateModifyService(connInfo, connectivityService);

        if (logger.isInfoEnabled()) {
            logger.info("buildCreateConnRequest, connInfo = {}",
                    connInfo);
        }
        String lResult = null;
        try {
            OtnConnectionRequest connectionrequest = new OtnConnectionRequest();
            // DSR without a constraint remap goes to createServiceConnection. ODU, PHOTONIC_MEDIA
            // or any constraint remap goes to createInfraConnection. Any other layer without a
            // remap calls neither, leaves lResult null, and is treated as a successful deploy with
            // no start clog record.
            if (layerProtocol.equals(TapiCommonLayerProtocolName.DSR) && !constraintRemap) {
                NbiClogMessageWrapper clogMessageWrapper =
                        TapiClogService.submitStartClogRequest(getRequest(),
                                connectivityService.toString(),
                                RequestMethod.PUT, connInfo.getConnectionName(),
                                "Modify Connectivity Service");
                if (clogMessageWrapper != null) {
                    clogRestService.postStartOpMessage(clogMessageWrapper);
                    connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                            clogMessageWrapper);
                }
                lResult = connService.createServiceConnection(omsRestTemplate,
                        connInfo, connectionrequest, false,
                        isProtectionControlModified, isFecModeModified);
            } else if (layerProtocol.equals(TapiCommonLayerProtocolName.ODU)
                    || layerProtocol.equals(TapiCommonLayerProtocolName.PHOTONIC_MEDIA)
                    || constraintRemap) {
                // On a constraint remap, the trail rate is left as it is rather than copied from
                // the service rate.
                if (!constraintRemap) {
                    connInfo.setTrailRate(connInfo.getServiceRate());
                }
                NbiClogMessageWrapper clogMessageWrapper =
                        TapiClogService.submitStartClogRequest(getRequest(),
                                connectivityService.toString(),
                                RequestMethod.PUT, connInfo.getConnectionName(),
                                "Modify Connectivity Service");
                if (clogMessageWrapper != null) {
                    clogRestService.postStartOpMessage(clogMessageWrapper);
                    connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                            clogMessageWrapper);
                }
                lResult = connService.createInfraConnection(omsRestTemplate,
                        connInfo, connectionrequest, false);
            }

            // The exception thrown in this branch is caught by the catch below. That catch reports
            // Failed to clog again and rethrows with its own message prefix.
            if (lResult != null) {
                if (logger.isInfoEnabled()) {
                    logger.info("ConnectivityService NFMT response failure, please check NFMT log: exception {}",
                            lResult);

                }
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                        RequestStatus.Failed, lResult);
                throw new NfmtErrorHandlerException(
                        "Modify ConnectivityService WSNOC response failure, please check WSNOC log: " + lResult);
            } else {
                if (logger.isInfoEnabled()) {
                    logger.info("ConnectivityService modify deploy successful");
                }
                //update the payload as well in DB
                if (payload != null) {
                    TapiConnectivityServiceUuidFdnMapper csObject = new TapiConnectivityServiceUuidFdnMapper();
                    // The map key looked up is "fdn". Passing a fixed locale makes the lowercasing
                    // independent of the JVM default locale.
                    csObject.setFdn(connectivityServiceMap.get("FDN".toLowerCase(Locale.ENGLISH)));
                    csObject.setUuid(connectivityService.getUuid());
                    csObject.setIdentifier(connectivityServiceMap.get("identifier"));
                    csObject.setPayload(payload);
                    csObject.setInsertedby(InsertedByEnum.PROVISIONING.name());
                    tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(csObject);
                }
            }
        } catch (Exception e) {
            if (logger.isInfoEnabled()) {
                logger.info("modifyConnectivityService NFMT failure, please check NFMT log: exception {}", e);
            }
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                    RequestStatus.Failed, e.getMessage());
            throw new NfmtErrorHandlerException(
                    "modifyConnectivityService WSNOC failure, please check WSNOC log: exception " + e.getMessage());
        }

        // Reaching this line means lResult is null, so the method returns true.
        return lResult == null;

    }

    /**
     * Marks the connection as ASON routed with category CP, depending on its transformed
     * connection category and its ASON protection.
     *
     * @param connInfo
     * @param connectionCategory
     * @param sbnAsonProtection
     */
    private void populateConnectionCategory(CreateConnectionInfo connInfo, String connectionCategory, String sbnAsonProtection) {
        // A null category leaves connInfo unchanged. The category key must parse as an integer;
        // otherwise NumberFormatException reaches the caller of handleModify, because this call
        // sits outside its try blocks.
        if (connectionCategory != null) {
            int transformedConnCategory =
                    connectivityServiceDetailsMapper.getTransformedConnCategory(Integer.parseInt(connectionCategory));
            // A managed-plane connection becomes CP and ASON routed only when its ASON protection
            // has text other than "NONE" in any case. Any connection that is neither managed plane
            // nor edge HO always becomes CP.
            if (connectivityServiceDetailsMapper.isManagedPlaneConn(transformedConnCategory)) {
                // check for ASON protection and set ASON routed and category
                if ((StringUtils.hasText(sbnAsonProtection)) && !((sbnAsonProtection.equalsIgnoreCase("NONE")))) {
                    connInfo.setAsonRouted("true");
                    connInfo.setCategory("CP");

                }

            } else if (!(connectivityServiceDetailsMapper.isEdgeHo(transformedConnCategory))) {
                connInfo.setAsonRouted("true");
                connInfo.setCategory("CP");

            }
        }
    }

    /**
     * Null or whitespace-only text counts as not modified.
     */
    private boolean isLatencyModified(String computeLatency) {
        return (StringUtils.hasText(computeLatency));

    }

    private boolean isPathRestorationModified(String pathRestored) {
        return (StringUtils.hasText(pathRestored));

    }

    /**
     * It counts as modified when either the max-attempt or the hold-off value has text.
     */
    private boolean isPathAlarmParamsModified(String pathAlarmMoveMaxAttempt, String pathAlarmMoveHoldOffTime) {
        return ((StringUtils.hasText(pathAlarmMoveMaxAttempt))
                || (StringUtils.hasText(pathAlarmMoveHoldOffTime)));
    }

}

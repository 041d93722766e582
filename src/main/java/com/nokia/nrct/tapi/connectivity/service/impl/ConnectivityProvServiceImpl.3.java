package com.nokia.nrct.tapi.connectivity.service.impl;
import com.nokia.nrct.tapi.common.service.AbstractBaseService;
import com.nokia.nrct.tapi.common.service.TapiClogService;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.connectivity.dao.ConnectivityReterivalDao;
import com.nokia.nrct.tapi.connectivity.dao.NfmtReterivalDao;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityProvService;
import com.nokia.nrct.tapi.connectivity.service.TapiConnCacheService;
import com.nokia.nrct.tapi.connectivity.utils.ConnectivityServiceValidator;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionControl;
import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionRole;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitchDirectionControl;
import com.nokia.nrct.tapi.model.model.proprietary.TapiBackupRoute;
import com.nokia.nrct.tapi.model.model.proprietary.TapiRouteObjectType;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms.restclient.StatefulRestTemplate;
import com.nokia.oms.restclient.models.CreateConnectionInfo;
import com.nokia.oms.restclient.models.LowerContainer;
import com.nokia.oms.restclient.reqresp.models.TeLinkWrapper;
import com.nokia.oms.restclient.services.ClogRestService;
import com.nokia.oms.restclient.services.ConnectionService;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * This bean is registered only when the tapiVersion property equals Tapi213. If the property is
 * missing, no bean is created.
 */
@Service("connectivityProvService")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityProvServiceImpl extends AbstractBaseService implements I_ConnectivityProvService {
    private static final Logger logger = LoggerFactory.getLogger(ConnectivityProvServiceImpl.class);

    @Autowired
    private ConnectionService connService;

    @Autowired
    protected Environment environment;

    @Autowired
    ConnectivityReterivalDao connectivityReterivalDao;

    @Autowired
    StatefulRestTemplate omsRestTemplate;

    @Autowired
    private NfmtReterivalDao nfmtReterivalDao;

    @Autowired
    ConnectivityServiceValidator tapiValidator;

    @Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplateForSmallQuery;
    @Autowired
    private ClogRestService clogRestService;

    @Autowired
    private TapiConnCacheService connCache;

    /**
     * Applies exactly one kind of modification per request, picked in a fixed priority order: PM,
     * name, backup route plus ASON/SNC/path-alarm, latency, alarm profile, lifecycle state, admin
     * state, protection switch and direction, protection switch, restoration control, protection
     * control, FEC mode, and finally the generic modify. Returns true once the request has been
     * handed off. Rejected input raises RequestValidationException.
     */
    @Override
    public boolean modifyConnectivityService(String uuid, TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        if (logger.isDebugEnabled()) {
            logger.debug("inputParams- uuid:{}, connectivityService = {}", uuid, connectivityService);
        }
        boolean isOdu;
        boolean isTransparent = false;
        String pm15min = null;
        String pm24hr = null;
        String pm15monitoringports = null;
        String pm24hrmonitoringports = null;
        String computelatency = null;
        String pathAlarmMoveMaxAttempt = null;
        String pathAlarmMoveHoldOffTime = null;
        String pathrestoration = null;
        String alarmProfile = null;
        TapiCommonLayerProtocolName layerProtocol;
        // The uuid argument overwrites any uuid in the body, so the validator and the later steps
        // all see the same identifier.
        connectivityService.setUuid(uuid);
        CreateConnectionInfo connInfo = new CreateConnectionInfo();
        // A null OPEN_SNCP means the request leaves it unset. It is only set when the request
        // sends TRUE or FALSE, in any case. Any other non-null text keeps it null.
        connInfo.setOpenSNCP(null);
        String isClientConfigurableEnabled = environment.getProperty("is-client-configurable-enabled");
        if (connectivityService.getName() != null) {
            // If a value name appears more than once, the last occurrence wins.
            for (TapiCommonNameAndValue nameAndValue : connectivityService.getName()) {
                switch (nameAndValue.getValueName()) {
                    case "SERVICE_NAME":
                        connInfo.setConnectionName(nameAndValue.getValue());
                        break;
                    case "PM_15M_ENABLE":
                        pm15min = nameAndValue.getValue();
                        break;
                    case "PM_24H_ENABLE":
                        pm24hr = nameAndValue.getValue();
                        break;
                    case "PM_15M_MONITORING_PORTS":
                        pm15monitoringports = nameAndValue.getValue();
                        break;
                    case "PM_24H_MONITORING_PORTS":
                        pm24hrmonitoringports = nameAndValue.getValue();
                        break;
                    case "COMPUTE_LATENCY":
                        computelatency = nameAndValue.getValue();
                        break;
                    case "PATH_ALARM_MOVEMENT_MAX_ATTEMPT":
                        pathAlarmMoveMaxAttempt = nameAndValue.getValue();
                        break;
                    case "PATH_ALARM_MOVEMENT_HOLD_OFF_TIME":
                        pathAlarmMoveHoldOffTime = nameAndValue.getValue();
                        break;
                    case "PRECONFIGURED_BACKUP_ROUTE":
                        pathrestoration = nameAndValue.getValue();
                        break;
                    case "OPEN_SNCP":
                        String sncp = nameAndValue.getValue();
                        if (sncp != null) {
                            if (sncp.equalsIgnoreCase("FALSE")) {
                                connInfo.setOpenSNCP("false");
                            } else if (sncp.equalsIgnoreCase("TRUE")) {
                                connInfo.setOpenSNCP("true");
                            }
                        } else {
                            throw new RequestValidationException("Connectivity service " + "OPEN_SNCP invalid " + sncp);
                        }
                        break;
                    case "ALARM_PROFILE":
                        alarmProfile = nameAndValue.getValue();
                        connInfo.setAlarmProfile(alarmProfile);
                        break;
                    default:
                        break;
                }
            }
        }
        // This must run before the connection id and service-template flag are set on connInfo,
        // because the validator below receives the resolved serviceConnId.
        long serviceConnId = handleModifyService(uuid, connectivityService, connInfo, isClientConfigurableEnabled);
        connInfo.setUseServiceTemplate(true);
        connInfo.setconnectionId(serviceConnId);
        layerProtocol = tapiValidator.validate(uuid, connectivityService, false, connInfo, serviceConnId);
        boolean isAlarmProfileModified = isAlarmProfileModifySupported(alarmProfile);

        boolean isFecModeModified = isFecModeModified(connectivityService);

        boolean isLifecycleStateModified = isLifecycleStateModifySupported(connectivityService);

        boolean isAdminStateModified = isAdminStateModifySupported(connectivityService);

        boolean constraintRemap = false;
        String role = "";
        boolean result = false;
        int index = 0;

        Map<Integer, TeLinkWrapper> backUpRouteMap = new LinkedHashMap<>(); // Telinks by sequence, used for building the ason/sbn snc modify restoration request
        boolean isPmModified = isPMDataConfigured(pm15min, pm24hr, pm15monitoringports, pm24hrmonitoringports);
        // The name-change flag is read from connInfo after handleModifyService and validate have
        // run, not from the request pairs.
        boolean isNameModified = connInfo.getModifyServiceName();
        // This is an Integer, not an int, so it can be null. It is passed on unchanged to the ASON
        // check and to the protection and restoration handlers.
        Integer sdhConnId = connectivityReterivalDao.getSdhConnectionId(serviceConnId);
        boolean isAsonSncModified = areAsonParamsModifiedAndSupported(connectivityService, serviceConnId, sdhConnId, layerProtocol);
        boolean isReroutePerformed = isRerouteEnabled(connectivityService);
        boolean isLatencyModified = isLatencyModified(computelatency);
        boolean isPathRestorationModified = isPathRestorationModified(pathrestoration);
        boolean isPathAlarmParamsModified = isPathAlarmParamsModified(pathAlarmMoveMaxAttempt, pathAlarmMoveHoldOffTime);
        boolean isProtectionSwitchModified = isProtectionSwitchModified(connectivityService);

        boolean isProtectionDirectionModified = isProtectionDirectionModified(connectivityService);
        // Switch direction may only change together with protection-switch-control in the same
        // request. This check runs before the multiple-modification check and before any clog
        // message is started.
        if (isProtectionDirectionModified && !isProtectionSwitchModified) {
            throw new RequestValidationException("Connectivity service switch-direction-control "
                    + TapiConnectivitySwitchDirectionControl.A_Z + " or " + TapiConnectivitySwitchDirectionControl.Z_A +
                    " cannot be modified when protection-switch-control is not present in the modify request");
        }

        boolean isProtectionControlModified = isProtectionControlModified(connectivityService);

        boolean isRestorationControlModified = isRestorationControlModified(connectivityService);
        // All flags are computed before this call, so the combination check happens before
        // anything is sent or logged to clog.
        checkifMultipleModificationsPerformed(isPmModified, isNameModified, isAsonSncModified, isReroutePerformed, isLatencyModified, isPathAlarmParamsModified,
                isProtectionSwitchModified, isProtectionControlModified, isRestorationControlModified, isLifecycleStateModified, isAdminStateModified, isAlarmProfileModified, isFecModeModified);

        boolean isOduFlexResizing = !connInfo.isOduFlexResizing().isEmpty();

        // A clog start message is opened only for these kinds of change. It is cached under
        // "Modify Connectivity Service" plus the connection name, which is the same key the later
        // invokeClogService calls build.
        boolean isClogRequired = isPmModified || isNameModified || isAsonSncModified || isLatencyModified
                || isPathAlarmParamsModified || isPathRestorationModified;

        if (isClogRequired) {
            NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), connectivityService.toString(), RequestMethod.PUT, connInfo.getConnectionName(), "Modify Connectivity Service");
            if (clogMessageWrapper != null) {
                clogRestService.postStartOpMessage(clogMessageWrapper);
                connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
            }
        }

        // PM and name changes return immediately, so nothing further in this method runs for them.
        if (isPmModified) {
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing, "PM Modification request has been submitted");
            buildNFMTRequest(buildPMRequest(serviceConnId, connInfo.getConnectionName(), pm15min, pm15monitoringports, pm24hr, pm24hrmonitoringports));
            if (logger.isInfoEnabled()) {
                logger.info("ConnectivityService modify PM successful");
            }
            return true;
        } else if (isNameModified) {
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing, connInfo.getOldConnectionName().
                    concat(" connection name being changed to new name:").concat(connInfo.getConnectionName()));
            connService.modifyConnectionName(connInfo, omsRestTemplate);
            return true;
        } else if (isPathRestorationModified && (pathrestoration.equalsIgnoreCase("ENABLED"))) {
            boolean isConnectionPresent = false;
            String errMsg = "";
            if (connectivityService.getPreconfiguredBackupRoute() == null || connectivityService.getPreconfiguredBackupRoute().isEmpty()) {
                errMsg = "Connectivity service " + "PRECONFIGURED_BACKUP_ROUTE cannot be set when preconfigured-backup-route is not present in the modify request";
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, errMsg);
                throw new RequestValidationException(errMsg);
            }
            // Requires at least one CONNECTION entry. The loop stops at the first CONNECTION, so a
            // null entry before it is rejected here, and a null entry after it is caught by the
            // second loop.
            for (TapiBackupRoute backupRoute : connectivityService.getPreconfiguredBackupRoute()) {
                if (backupRoute != null) {
                    if (TapiRouteObjectType.CONNECTION.equals(backupRoute.getRouteObjectType())) {
                        isConnectionPresent = true;
                        break;
                    }
                } else {
                    errMsg = "Connectivity service " + "PRECONFIGURED_BACKUP_ROUTE cannot be set when preconfigured-backup-route object is null in the modify request";
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, errMsg);
                    throw new RequestValidationException(errMsg);
                }
            }
            if (!isConnectionPresent) {
                errMsg = "Connectivity service " + "PRECONFIGURED_BACKUP_ROUTE cannot " +
                        "be set " + "when CONNECTION reference is not present in the modify request";
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, errMsg);
                throw new RequestValidationException(errMsg);
            } else {
                // The sequence starts at 1 and only advances when a lookup returns text, so the
                // map keys stay contiguous and follow the request order. For example, [NODE a
                // found, CONNECTION b empty, CONNECTION c found] gives {1: a, 2: c}.
                int sequence = 1;
                for (TapiBackupRoute routePathVal : connectivityService.getPreconfiguredBackupRoute()) {
                    if (routePathVal != null) {
                        String routeUuid = routePathVal.getUuid();
                        // NODE entries resolve to a ThreeR through the DAO. Every other type,
                        // including a null type, is looked up as a connection TE link.
                        if (routePathVal.getRouteObjectType() != null && TapiRouteObjectType.NODE.equals(routePathVal.getRouteObjectType())) {
                            try {
                                String threeR = connectivityReterivalDao.getTeLink(routeUuid);
                                if (StringUtils.hasText(threeR)) {
                                    TeLinkWrapper tw = new TeLinkWrapper();
                                    tw.setThreeR(threeR);
                                    tw.setRole(setRole(routePathVal.getRole()));
                                    backUpRouteMap.put(sequence, tw);
                                    sequence++;
                                }
                            } catch (Exception e) {
                                errMsg = "Unable to find the corresponding ThreeR for the given node  : " + routeUuid;
                                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, errMsg);
                                throw new RequestValidationException(errMsg);
                            }

                        } else {
                            try { //DB Query to find corresponding TeLink for the given CONNECTION
                                String getTeLink = "select telinkid" + " from ason_connec ascon join " + "tapi_connection_uuid_fdn_mapper con " + " on " +
                                        "con.identifier = ascon.otnmapper where con.uuid = :connectionuuid";
                                Map<String, Object> parameters = new HashMap<>();
                                parameters.put("connectionuuid", routeUuid);
                                // Spring's queryForObject throws when the query returns no row or
                                // more than one row. The catch below turns either case into
                                // "Unable to find the corresponding TeLink".
                                String teLink = namedParameterJdbcTemplateForSmallQuery.queryForObject(getTeLink, parameters, String.class);
                                if (StringUtils.hasText(teLink)) {
                                    TeLinkWrapper tw = new TeLinkWrapper();
                                    tw.setTelink(teLink);
                                    tw.setRole(setRole(routePathVal.getRole()));
                                    backUpRouteMap.put(sequence, tw);
                                    sequence++;
                                }
                            } catch (Exception e) {
                                errMsg = "Unable to find the corresponding TeLink for the given connection  : " + routeUuid;
                                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, errMsg);
                                throw new RequestValidationException(errMsg);
                            }
                        }
                    } else {
                        errMsg = "Connectivity service " + "PRECONFIGURED_BACKUP_ROUTE cannot be set when preconfigured-backup-route object is null in the modify request";
                        invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, errMsg);
                        throw new RequestValidationException(errMsg);
                    }
                }
            }
        }
        // A single ASON/SNC request carries the ASON parameters, the path-alarm values and the
        // backup route. Any failure is reported to clog as Failed and then rethrown.
        if (isAsonSncModified || isPathAlarmParamsModified || isPathRestorationModified) {
            try {
                buildModifyAsonSncRequest(connectivityService, serviceConnId, sdhConnId, connInfo.getConnectionName(), isAsonSncModified, isPathRestorationModified, pathAlarmMoveMaxAttempt, pathAlarmMoveHoldOffTime, pathrestoration, backUpRouteMap, isClientConfigurableEnabled);
                return true;
            } catch (Exception e) {
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                throw e;
            }
        } else if (isLatencyModified) {
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing, "Latency modify request submitted for connection:".concat(connInfo.getConnectionName()));
            // Only "true" is accepted here. Any other latency value, including "false", is
            // rejected.
            if (computelatency != null && computelatency.equalsIgnoreCase("true")) {
                connService.buildComputeLatencyRequest(connInfo, omsRestTemplate, computelatency);
                if (logger.isInfoEnabled()) {
                    logger.info("ComputeLatency request successful");
                }
                return true;
            } else {
                throw new RequestValidationException("Invalid value for modify ");
            }

        } else {

            // Exactly one category entry is expected. If there are several, the key and values of
            // the last entry in iteration order are used.
            Map<String, Map<String, String>> categoryMap = connectivityReterivalDao.getASONDetailByConnectionId(connInfo.getconnectionId());

            Map<String, String> connmap = new HashMap<>();
            String connectionCategory = null;
            for (Map.Entry<String, Map<String, String>> lSet : categoryMap.entrySet()) {
                connectionCategory = lSet.getKey();
                connmap = lSet.getValue();
            }
            connmap = categoryMap.get(connectionCategory);

            String sbnAsonProtection = connmap.get("sbnConnParam_ASONprotection");
            // The stored OpenSNCP value replaces the request's value only when the service has
            // ASON protection other than None and the stored value is non-blank.
            if (StringUtils.hasText(sbnAsonProtection) && !sbnAsonProtection.equalsIgnoreCase("None")) {
                String openSncp = connmap.get("sbnConnParam_OpenSNCP");
                if (StringUtils.hasText(openSncp)) {
                    connInfo.setOpenSNCP(openSncp);
                }
            }
            populateConnectionCategory(connInfo, connectionCategory, sbnAsonProtection);

            // Reaching this point means none of the earlier branches returned. If no remaining
            // flag is set either, there is nothing left to modify.
            if (!isPmModified && !isNameModified && !isAsonSncModified && !isReroutePerformed && !isLatencyModified && !isOduFlexResizing && !isProtectionSwitchModified
                    && !isProtectionControlModified && !isProtectionDirectionModified && !isRestorationControlModified && !isLifecycleStateModified && !isAdminStateModified && !isAlarmProfileModified && !isFecModeModified) {
                logger.error("No attribute modification is attempted or invalid values in the input");
                throw new RequestValidationException("No attribute modification is attempted");
            }
            // The lookup is done the ODU way for both ODU and PHOTONIC_MEDIA.
            isOdu = layerProtocol.equals(TapiCommonLayerProtocolName.ODU) || layerProtocol.equals(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);

            boolean queryResult = connService.populateModifyRequestDetails(connInfo, omsRestTemplate, isOdu);
            if (!queryResult) { // means query didn't fetch any result, possibly this service was changed to DSR, let us check for it
                if (layerProtocol.equals(TapiCommonLayerProtocolName.ODU)) {
                    // At this point layerProtocol is ODU, so the second argument is always false
                    // and the lookup is retried the non-ODU way. If that succeeds, the service is
                    // treated as transparent DSR for the rest of the method.
                    queryResult = connService.populateModifyRequestDetails(connInfo, omsRestTemplate, layerProtocol.equals(TapiCommonLayerProtocolName.DSR));

                    if (queryResult) {
                        if (logger.isInfoEnabled()) {
                            logger.info("This is transparent service OCS request name {}, rate= {}", connInfo.getConnectionName(), connInfo.getServiceRate());
                        }
                        isTransparent = true;
                        layerProtocol = TapiCommonLayerProtocolName.DSR;
                    }
                }
            }
            // Each dedicated handler below returns on success. On failure it marks the clog entry
            // Failed and rethrows, so only one of these handlers ever runs.
            if (isAlarmProfileModified) {
                try {
                    modifyAlarmProfile(connInfo, connectivityService);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }
            } else if (isLifecycleStateModified) {
                try {
                    modifyLifecycleState(connInfo, connectivityService);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }
            } else if (isAdminStateModified) {
                try {
                    modifyAdminState(connInfo, connectivityService);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }
            }
            else if (isProtectionDirectionModified && isProtectionSwitchModified) {
                try {
                    modifyProtectionSwitchDirection(connInfo, connectivityService, layerProtocol, isTransparent, sdhConnId);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }

            } else if (isProtectionSwitchModified) {
                try {
                    modifyProtectionSwitch(connInfo, connectivityService, layerProtocol, isTransparent, sdhConnId);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }

            } else if (isRestorationControlModified) {
                try {
                    modifyRestorationControl(connInfo, connectivityService, sdhConnId);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }

            } else if (isProtectionControlModified && !TapiConnectivityProtectionControl.ADD_PROTECTION.name().equals(connectivityService.getProtectionControl().name())) {
                try {
                    modifyProtectionControl(connInfo, connectivityService, layerProtocol);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }

            } else if (isProtectionControlModified && TapiConnectivityProtectionControl.ADD_PROTECTION.name().equals(connectivityService.getProtectionControl().name())
                    && connectivityService.getIncludeLink() == null
                    && connectivityService.getExcludeLink() == null
                    && connectivityService.getConnectionInclusion() == null
                    && connectivityService.getConnectionExclusion() == null) {
                if (logger.isErrorEnabled()) {
                    logger.error("Not Allowed: {} operation attempted without passing connection constraints for connection :{}", connectivityService.getProtectionControl().name(), connectivityService.getUuid());
                }
                throw new RequestValidationException("Not Allowed: " + connectivityService.getProtectionControl().name() + " is attempted on connection without passing routing constraints");
            }
            // The L-band flag must be set before any handleModify call below, because those calls
            // read connInfo.
            if (connectivityReterivalDao.isLBandConnection(serviceConnId)) {
                connInfo.setLBand("true");
            }
            // FEC changes always go through handleModify with no constraint remapping and an empty
            // role.
            if (isFecModeModified) {
                try {
                    handleModify(connInfo, connectivityService, layerProtocol, isTransparent, false, "", isProtectionControlModified, isFecModeModified, isReroutePerformed, isClientConfigurableEnabled);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }

            } else if (!isProtectionControlModified) {
                String connectionType = connInfo.getConnectionType();
                boolean isPath = connectionType.equalsIgnoreCase("path") && layerProtocol.equals(TapiCommonLayerProtocolName.DSR);
                boolean isTrail = (connectionType.equalsIgnoreCase("lopc") || connectionType.equalsIgnoreCase("trail")) && layerProtocol.equals(TapiCommonLayerProtocolName.ODU);
                if ((isPath || isTrail) && connInfo.getCategory().equals("MP")) {
                    List<LowerContainer> serverDetails = nfmtReterivalDao.getLowerODUDetails((int) connInfo.getconnectionId(), isPath);
                    for (LowerContainer lc : serverDetails) {
                        // The index counts every server in the list, not only those with scategory
                        // "1". When rerouting, only the server at position 1 gets WORK, and every
                        // later position gets PROTECT.
                        index++;
                        String scategory = lc.getScategory();
                        // Server ids are parsed before the scategory check, so a non-numeric id
                        // throws even for servers that would otherwise be skipped.
                        int loOduConnectionId = Integer.parseInt(lc.getServerid());
                        if (scategory != null && scategory.equals("1")) {
                            connInfo.setconnectionId(loOduConnectionId);
                            connInfo.setConnectionName(lc.getServername());
                            connInfo.setTrailRate(lc.getServerrate());
                            connInfo.setIsLoOdu(true);
                            connService.populateModifyRequestDetails(connInfo, omsRestTemplate, true);
                            if (logger.isInfoEnabled()) {
                                logger.info("Change DSR service to its low-order ODU id = {}, name = {}", connInfo.getconnectionId(), connInfo.getConnectionName());
                            }
                            constraintRemap = true;
                            if (isReroutePerformed) {
                                role = index == 1 ? TapiConnectivityProtectionRole.WORK.toString() : TapiConnectivityProtectionRole.PROTECT.toString();
                            }
                            // Only the result of the last remapped server is kept.
                            result = handleModify(connInfo, connectivityService, layerProtocol, isTransparent, constraintRemap, role, isProtectionControlModified, isFecModeModified, isReroutePerformed, isClientConfigurableEnabled);
                        }
                    }
                }
            }
            // When at least one low-order ODU was remapped, the final generic call on the service
            // itself is skipped.
            if (constraintRemap) {
                return result;
            }
        }
        // This is reached for ADD_PROTECTION with constraints and for any change that was not
        // remapped to low-order ODUs.
        return handleModify(connInfo, connectivityService, layerProtocol, isTransparent, constraintRemap, role, isProtectionControlModified, isFecModeModified, isReroutePerformed, isClientConfigurableEnabled);
    }

}

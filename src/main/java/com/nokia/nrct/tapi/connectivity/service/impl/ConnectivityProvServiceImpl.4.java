package com.nokia.nrct.tapi.connectivity.service.impl;
import com.nokia.nrct.tapi.common.service.AbstractBaseService;
import com.nokia.nrct.tapi.common.service.TapiClogService;
import com.nokia.nrct.tapi.common.userexceptions.NfmtErrorHandlerException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.connectivity.dao.ConnectivityReterivalDao;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityProvService;
import com.nokia.nrct.tapi.connectivity.service.TapiConnCacheService;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.proprietary.TapiBackupRouteRole;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms.restclient.StatefulRestTemplate;
import com.nokia.oms.restclient.models.CreateConnectionInfo;
import com.nokia.oms.restclient.services.ClogRestService;
import com.nokia.oms.restclient.services.ConnectionService;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The bean exists only when tapiVersion is exactly "Tapi213". If the property is missing, this
 * implementation is not registered.
 */
@Service("connectivityProvService")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityProvServiceImpl  extends AbstractBaseService implements I_ConnectivityProvService {

    private static final Logger logger = LoggerFactory.getLogger(ConnectivityProvServiceImpl.class);

    @Autowired
    private ConnectionService connService;
    
    @Autowired
    ConnectivityReterivalDao connectivityReterivalDao;
    
    @Autowired
    StatefulRestTemplate omsRestTemplate;

    @Autowired
    private ClogRestService clogRestService;
    
    @Autowired
    private TapiConnCacheService connCache;

    /**
     * A null role, or any role other than WORK_AND_PROTECT or PROTECT, maps to "main".
     */
    private String setRole(TapiBackupRouteRole role) {
        if (role == null) {
            return "main";
        }

        if (role.equals(TapiBackupRouteRole.WORK_AND_PROTECT)) {
            return "main&spare";

        } else if (role.equals(TapiBackupRouteRole.PROTECT)) {
            return "spare";

        } else {
            return "main";
        }
    }

    private boolean isFecModeModified(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        // FEC changes are recognised only on the DSR layer. The result is true if any endpoint
        // carries a FEC_TYPE name with a non-blank value. The value itself is not checked further.
        if (!TapiCommonLayerProtocolName.DSR.equals(connectivityService.getServiceLayer())) {
            return false;
        }

        // A null or empty endpoint list means nothing was modified.
        if (CollectionUtils.isEmpty(connectivityService.getEndPoint())) {
            return false;
        }
        for (TapiConnectivityConnectivityServiceEndPoint endPoint : connectivityService.getEndPoint()) {
            if (!CollectionUtils.isEmpty(endPoint.getName())) {
                for (TapiCommonNameAndValue nameValuePair : endPoint.getName()) {
                    if ("FEC_TYPE".equals(nameValuePair.getValueName())
                            && StringUtils.hasText(nameValuePair.getValue())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A null, empty or whitespace-only profile counts as not requested.
     */
    private boolean isAlarmProfileModifySupported(String alarmProfile) {
        return StringUtils.hasText(alarmProfile);
    }

    private void modifyAlarmProfile(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        logger.info("Inside modifyAlarmProfile... Connection Name:{}, Connection isAlarmProfie: {}",  connInfo.getConnectionName(), connectivityService.getName());
        // The start operation is posted, and the wrapper is cached, only when a wrapper is
        // returned. The cache key "Modify Connectivity Service" + connection name must match
        // exactly the key later passed to invokeClogService for status updates.
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(),  connectivityService.toString(), RequestMethod.PUT, connInfo.getConnectionName(), "Modify Connectivity Service");
        if(clogMessageWrapper != null){
            clogRestService.postStartOpMessage(clogMessageWrapper);
            connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
        }
        // Only the first ALARM_PROFILE entry is acted on, because of the break. Any value other
        // than ENABLED or DISABLED (case-insensitive), including a blank one, selects
        // USE_NE_VALUE. With no ALARM_PROFILE entry, the start message is posted but no command is
        // sent.
        for (TapiCommonNameAndValue nameValue : connectivityService.getName()) {
            if (!"ALARM_PROFILE".equals(nameValue.getValueName())) {
                continue;
            }
            if ("ENABLED".equalsIgnoreCase(nameValue.getValue())) {
                modifyAlarmProfileCS(connInfo, "ENABLED","NtwConnManualEnableASAP","Cmd_EnableAlarmProfile");
            } else if ("DISABLED".equalsIgnoreCase(nameValue.getValue())) {
                modifyAlarmProfileCS(connInfo, "DISABLED","NtwConnManualDisableASAP","Cmd_DisableAlarmReporting");
            } else {
                modifyAlarmProfileCS(connInfo, "USE_NE_VALUE","NtwConnManualSysDefaultASAP","Cmd_SysDefaultAlarmProfile");
            }
            break;
        }
    }
    
    /**
     * The typeNtwConn and tag values are passed through to the connection service unchanged. The
     * caller picks them together with the profile value.
     */
    private void modifyAlarmProfileCS(CreateConnectionInfo connInfo, String alarmProfile, String typeNtwConn, String tag){
        invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing,"Alarm profile being modified to:".concat(alarmProfile));
        // A null result means success. Any non-null result is taken as the error text: it is
        // posted as Failed and then thrown.
        String result = connService.performAlarmProfileModification(connInfo, omsRestTemplate, alarmProfile, typeNtwConn, tag);
        logger.info("modifyAlarmProfileCS, response = {}",result);
        if(result != null){
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,result);
            throw new NfmtErrorHandlerException(result);
        }
    }
    
    /**
     * A non-null lifecycle state is treated as a requested change.
     */
    private boolean isLifecycleStateModifySupported(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        return connectivityService.getLifecycleState() != null;
    }

    private void modifyLifecycleState(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        logger.info("Inside modifyLifecycleState... Connection Name:{}, Connection Lifecycle State: {}",connInfo.getConnectionName(), connectivityService.getLifecycleState());
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(),  connectivityService.toString(), RequestMethod.PUT, connInfo.getConnectionName(), "Modify Connectivity Service");
        if(clogMessageWrapper != null){
            clogRestService.postStartOpMessage(clogMessageWrapper);
            connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
        }
        // Only these three states send a command. Any other state posts the start message and then
        // returns without a command.
        switch (connectivityService.getLifecycleState()) {
            case POTENTIAL_AVAILABLE:
                modifyLifecycleStateCS(connInfo, TapiCommonLifecycleState.POTENTIAL_AVAILABLE, "NtwConnAllocate",
                        "Cmd_Allocate");
                break;
            case POTENTIAL_BUSY:
                modifyLifecycleStateCS(connInfo, TapiCommonLifecycleState.POTENTIAL_BUSY, "NtwConnImplement",
                        "Cmd_Implement");
                break;
            case INSTALLED:
                modifyLifecycleStateCS(connInfo, TapiCommonLifecycleState.INSTALLED, "NtwConnCommission",
                        "Cmd_CommissionInService");
                break;
            default:
                break;
        }
    }
    
    private void modifyLifecycleStateCS(CreateConnectionInfo connInfo, TapiCommonLifecycleState lifecycleState, String typeNtwConn, String tag){
        invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing,"Lifecycle State of the connection being moved to:".concat(lifecycleState.name()));
        String result = connService.performLifecycleStateModification(connInfo, omsRestTemplate, lifecycleState, typeNtwConn, tag);
        logger.info("modifyLifecycleStateCS, response = {}",result);
        if(result != null){
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,result);
            throw new NfmtErrorHandlerException(result);
        }
    }
    
    /**
     * A non-null administrative state is treated as a requested change.
     */
    private boolean isAdminStateModifySupported(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        return connectivityService.getAdministrativeState() != null;
    }

    private void modifyAdminState(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        logger.info("Inside modifyAdminState... Connection Name:{}, Connection Admin State: {}",connInfo.getConnectionName(), connectivityService.getAdministrativeState());
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(),  connectivityService.toString(), RequestMethod.PUT, connInfo.getConnectionName(), "Modify Connectivity Service");
        if(clogMessageWrapper != null){
            clogRestService.postStartOpMessage(clogMessageWrapper);
            connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
        }
        // LOCKED disables the service state and UNLOCKED enables it. Other values post the start
        // message only.
        switch (connectivityService.getAdministrativeState()) {
            case LOCKED:
                modifyAdminStateCS(connInfo, TapiCommonAdministrativeState.LOCKED, "DisableServiceState","Cmd_ServiceState_Disable");
                break;
            case UNLOCKED:
                modifyAdminStateCS(connInfo, TapiCommonAdministrativeState.UNLOCKED, "EnableServiceState","Cmd_ServiceState_Enable");
                break;
            default :
                break;
        }
    }
    
    private void modifyAdminStateCS(CreateConnectionInfo connInfo, TapiCommonAdministrativeState adminState, String type, String tag){
        invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing,"Admin state of connection being moved to:".concat(adminState.name()));
        String result = connService.performAdminStateModification(connInfo, omsRestTemplate, adminState, type, tag);
        logger.info("modifyAdminStateCS, response = {}",result);
        if(result != null){
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,result);
            throw new NfmtErrorHandlerException(result);
        }
    }
    
    private void modifyRestorationControl(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService, Integer sdhConnId) {
        // The guard skips building the log arguments, including the name() calls, when info
        // logging is off.
        if(logger.isInfoEnabled()){
            logger.info("Inside modifyRestorationControl... Connection Name:{}, Connection Restoration Control: {}, Protection Type: {}, ASON Routed: {}",connInfo.getConnectionName(), 
                    connectivityService.getRestorationControl().name(), connInfo.getProtectionDetail(), connInfo.getAsonRouted());
        }
        String result = null;
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(),  connectivityService.toString(), RequestMethod.PUT, connInfo.getConnectionName(), "Modify Connectivity Service");
        if(clogMessageWrapper != null){
            clogRestService.postStartOpMessage(clogMessageWrapper);
            connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
        }
        // The Executing status is posted only when a restoration control value is present.
        if(connectivityService.getRestorationControl() != null){
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing,"Connection restoration modification being done:".concat(connectivityService.getRestorationControl().name()));
        }
        // In the two switch-to-nominal cases the result is not checked. Only
        // CONVERT_CURRENT_TO_NOMINAL posts Failed and throws on a non-null result.
        switch (connectivityService.getRestorationControl()) {
            case SWITCH_TO_NOMINAL:
                result = connService.switchToNominal(connInfo, connectivityService,"F_POP_nominal", sdhConnId, omsRestTemplate);
                break;
            case FORCE_SWITCH_TO_NOMINAL :
                result = connService.switchToNominal(connInfo, connectivityService,"F_POP_nominalForced", sdhConnId, omsRestTemplate);
                break;
            case CONVERT_CURRENT_TO_NOMINAL:
                result = connService.switchCurrentToNominal(connInfo, connectivityService, sdhConnId, omsRestTemplate);
                logger.info("modifyRestorationControl, response = {}",result);
                if(result != null){
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,result);
                    throw new NfmtErrorHandlerException(result);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * A non-null restoration control is treated as a requested change.
     */
    private boolean isRestorationControlModified(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        return connectivityService.getRestorationControl() != null;
    }
    
    private void modifyProtectionSwitchDirection(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService,
            TapiCommonLayerProtocolName layerProtocol, boolean isTransparent, int sdhConnId) {
        // The guard skips building the log arguments when info logging is off.
        if(logger.isInfoEnabled()){
            logger.info("Inside modifyProtectionSwitchDirection... Connection Name:{}, Connection Switch Control: {}, Protection Type: {}, ASON Routed: {}, Connection Switch Direction Control: {}",connInfo.getConnectionName(), 
                    connectivityService.getProtectionSwitchControl().name(), connInfo.getProtectionDetail(), connInfo.getAsonRouted(), connectivityService.getSwitchDirectionControl());
        }
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(),  connectivityService.toString(), RequestMethod.PUT, connInfo.getConnectionName(), "Modify Connectivity Service");
        if(clogMessageWrapper != null){
            clogRestService.postStartOpMessage(clogMessageWrapper);
            connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
        }
        switch (connectivityService.getProtectionSwitchControl()) {
        case FORCE_SWITCH_TO_PROTECTION:
            // Only A_Z and Z_A lead to a command. A_Z sends end type "1" and Z_A sends "0". Any
            // other direction returns after the start message, without a command or an error.
            switch (connectivityService.getSwitchDirectionControl()) {
            case A_Z:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngForcedSpareAZ", "1");
                break;
            case Z_A:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngForcedSpareZA", "0");
                break;
            default:
                break;
            }
            break;
        case FORCE_SWITCH_TO_WORKING:
            switch (connectivityService.getSwitchDirectionControl()) {
            case A_Z:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngForcedMainAZ", "1");
                break;
            case Z_A:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngForcedMainZA", "0");
                break;
            default:
                break;
            }
            break;
        case MANUAL_SWITCH_TO_PROTECTION:
            switch (connectivityService.getSwitchDirectionControl()) {
            case A_Z:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngManualSpareAZ", "1");
                break;
            case Z_A:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngManualSpareZA", "0");
                break;
            default:
                break;
            }
            break;
        case MANUAL_SWITCH_TO_WORKING:
            switch (connectivityService.getSwitchDirectionControl()) {
            case A_Z:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngManualMainAZ", "1");
                break;
            case Z_A:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngManualMainZA", "0");
                break;
            default:
                break;
            }
            break;
        case RELEASE:
            switch (connectivityService.getSwitchDirectionControl()) {
            case A_Z:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngReleaseAZ", "1");
                break;
            case Z_A:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngReleaseZA", "0");
                break;
            default:
                break;
            }
            break;
        // Values such as PROTECTION_LOCKOUT, SYNCHRONIZE_SWITCH_POSITION and EXERCISE are rejected
        // here. They have no per-direction operation.
        default:
            throw new RequestValidationException("Wrong protection-switch-control value is selected. protection-switch-control : "+connectivityService.getProtectionSwitchControl());
        }
    }
    
    /**
     * The Executing status is posted before the DAO lookup, so a lookup that finds nothing still
     * shows Executing followed by Failed.
     */
    private void modifyProtectionDirection(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService,
            int sdhConnId, String dirSwitch, String endType) {
        invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing,"Connection protection switch direction being modified to:".concat(dirSwitch));
        Set<String> lSet = connectivityReterivalDao.getAsonConnintopid(sdhConnId, endType);
        // The command is sent only when the connection is ASON routed ("true", any case) and the
        // DAO returned at least one id. The ids are joined with commas, so {"12","34"} becomes
        // "12,34" in the set's iteration order. A null or empty set fails the request.
        if (StringUtils.hasText(connInfo.getAsonRouted()) && "true".equalsIgnoreCase(connInfo.getAsonRouted()) && !(lSet == null) && !(lSet.isEmpty())) {
            String result = connService.performProtectionSwitchOperationPerDirection(connInfo, dirSwitch, omsRestTemplate, sdhConnId, String.join(",", lSet));
            logger.info("modifyProtectionDirection, response = {}",result);
            if(result != null){
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,result);
                throw new NfmtErrorHandlerException(result);
            }
        } else {
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,"Failed to modify Switch Direction. Either connection is not ASON routed or Not able to find ASON SNC Switch objects for the conenction");
            throw new NfmtErrorHandlerException("Failed to modify Switch Direction. Either connection is not ASON routed or Not able to find ASON SNC Switch objects for the conenction");
        }
    }
    
    private void modifyProtectionSwitch(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService, TapiCommonLayerProtocolName layerProtocol,
            boolean isTransparent, int sdhConnId) {
        // The guard skips building the log arguments when info logging is off.
        if(logger.isInfoEnabled()){
            logger.info("Inside modifyProtectionSwitch... Connection Name:{}, Connection Switch Control: {}, Protection Type: {}, ASON Routed: {}, isOpenSNCP :{}",connInfo.getConnectionName(), 
                    connectivityService.getProtectionSwitchControl().name(), connInfo.getProtectionDetail(), connInfo.getAsonRouted(), connInfo.getOpenSNCP());
        }

        Map<String, String> connectionParameter = null;
        // The parameter map is read only for a protected OCHP connection, and before any switch
        // command is sent. It is used after the switch to decide whether a Success status is
        // posted.
        if (connInfo.getProtectedService().equals("true") && connInfo.getProtectionDetail().equals("OCHP")) {
            connectionParameter = getExistingConnectionParameter(connInfo.getconnectionId(), "involvesRegen");
        }

        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(),  connectivityService.toString(), RequestMethod.PUT, connInfo.getConnectionName(), "Modify Connectivity Service");
        if(clogMessageWrapper != null){
            clogRestService.postStartOpMessage(clogMessageWrapper);
            connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
        }
        if(connectivityService.getProtectionSwitchControl() != null){
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing,"Connection protection modification being done:".concat(connectivityService.getProtectionSwitchControl().name()));
        }
        // The endpoint count is computed only for open SNCP, matched as "true" in any case.
        if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true")) {
            // Count the non-empty endpoints, skipping second ports that repeat an existing one
            int endNum = 0;
            // Worked example: from "A", from2 "A", to "B", to2 "C" gives 3, because from2 repeats
            // the from port and is skipped. Empty port ids add nothing, so the count ranges from 0
            // to 4 and is stored on connInfo before the switch command runs.
            if (!connInfo.getFromPortId().isEmpty()) {
                endNum++;
            }
            if (!connInfo.getFromPortId2().isEmpty() && !connInfo.getFromPortId().equals(connInfo.getFromPortId2())
                    && !connInfo.getToPortId().equals(connInfo.getFromPortId2())) {
                endNum++;
            }
            if (!connInfo.getToPortId().isEmpty()) {
                endNum++;
            }
            if (!connInfo.getToPortId2().isEmpty() && !connInfo.getFromPortId().equals(connInfo.getToPortId2())
                    && !connInfo.getToPortId().equals(connInfo.getToPortId2())) {
                endNum++;
            }

            connInfo.setEndpointNum(endNum);
        }
        // Values not listed here post the start and Executing messages and then send no command.
        switch (connectivityService.getProtectionSwitchControl()) {
        case FORCE_SWITCH_TO_PROTECTION:
            modifyForceSwitchToProtection(connInfo, connectivityService, sdhConnId);
            break;
        case FORCE_SWITCH_TO_WORKING:
            modifyForceSwitchToWorking(connInfo, connectivityService, sdhConnId);
            break;
        case MANUAL_SWITCH_TO_PROTECTION:
            modifyManualSwitchToProtection(connInfo, connectivityService, sdhConnId);
            break;
        case MANUAL_SWITCH_TO_WORKING:
            modifyManualSwitchToWorking(connInfo, connectivityService, sdhConnId);
            break;

        case RELEASE:
            modifyProtectionRelease(connInfo, connectivityService, sdhConnId);
            break;

        case PROTECTION_LOCKOUT:
            modifyProtectionLockout(connInfo, connectivityService, sdhConnId);
            break;

        case SYNCHRONIZE_SWITCH_POSITION:
            modifySynchronizeSwitchPosition(connInfo, connectivityService, sdhConnId);
            break;

        case EXERCISE:
            modifyExercise(connInfo, connectivityService, sdhConnId);
            break;
        default:
            break;

        }
        
        // This is the only place in this method that posts Success. It needs displayProtectionType
        // "9" together with either involvesRegen "true" or the OTSIGTunnel service rate. The
        // defaults "NA" and "false" stop a missing key from matching.
        if(connectionParameter != null && connectionParameter.getOrDefault("displayProtectionType", "NA").equals("9")) {
                if(connectionParameter.getOrDefault("involvesRegen", "false").equals("true")) {
                        logger.info("Sending clog service to success OCHP 3R case");
                        invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success,null);
                }
                else if(connInfo.getServiceRate().equals("OTSIGTunnel")) { 
                        logger.info("Sending clog service to success OCHP Otisig case");
                        invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success,null);
                }
        }
    }
}

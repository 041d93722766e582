package com.nokia.nrct.tapi.connectivity.service.impl;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.service.AbstractBaseService;
import com.nokia.nrct.tapi.common.service.TapiClogService;
import com.nokia.nrct.tapi.common.userexceptions.InvalidUuidException;
import com.nokia.nrct.tapi.common.userexceptions.NfmtErrorHandlerException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServiceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.InsertedByEnum;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.ConnectivityReterivalDao;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityServiceQueryBuilder;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityRowMappers;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityProvService;
import com.nokia.nrct.tapi.connectivity.service.TapiConnCacheService;
import com.nokia.nrct.tapi.connectivity.utils.NfmtServiceUtility;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionControl;
import com.nokia.nrct.tapi.model.model.TapiConnectivityReversionMode;
import com.nokia.nrct.tapi.model.model.TapiTopologyProtectionType;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms.restclient.StatefulRestTemplate;
import com.nokia.oms.restclient.reqresp.models.TeLinkWrapper;
import com.nokia.oms.restclient.services.ClogRestService;
import com.nokia.oms.restclient.services.ConnectionService;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMethod;

@Service("connectivityProvService")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityProvServiceImpl extends AbstractBaseService implements I_ConnectivityProvService {

    private static final Logger logger = LoggerFactory.getLogger(ConnectivityProvServiceImpl.class);
    @Autowired
    private ConnectionService connService;
    
    @Autowired
    ConnectivityReterivalDao connectivityReterivalDao;

    @Autowired
    StatefulRestTemplate omsRestTemplate;
    @Autowired
    NfmtServiceUtility nfmtServiceUtility;
    @Qualifier("tapiUuidFdnMapperDaoImpl")
    @Autowired
    TapiUuidFdnMapperDao  tapiUuidFdnMapperDaoImpl;
    @Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplateForSmallQuery;
    @Autowired
    private ConnectivityServiceQueryBuilder connectivityServiceQueryBuilder;
    @Autowired
    private ConnectivityRowMappers connectivityRowMappers;
    
    @Autowired
    private ClogRestService clogRestService;
    
    @Autowired
    private TapiConnCacheService connCache;
    
    private void buildModifyAsonSncRequest(TapiConnectivityConnectivitycontextConnectivityService connectivityService,
            long serviceConnId, int sdhConnId, String connectionName, boolean isAsonSncModified, boolean isPathRestorationModified, String pathAlarmMoveMaxAttempt, String pathAlarmMoveHoldOffTime, String pathrestoration, Map<Integer,
                    TeLinkWrapper> backUpRouteMap, String isClientConfigurableEnabled) {

        String restorationType = null;
        String reversionMode = null;
        if(isAsonSncModified) {
            if (connectivityService.getResilienceType() != null && connectivityService.getResilienceType().getProtectionType() != null) {
                // The match uses contains, not equality, so any protection type whose name
                // includes DYNAMIC_RESTORATION maps to on-the-fly. It is tested before
                // PRE_COMPUTED_RESTORATION.
                if (connectivityService.getResilienceType().getProtectionType().name().contains(TapiTopologyProtectionType.DYNAMIC_RESTORATION.name())) {
                    restorationType = "RestorationMode_onTheFly";
                } else if (connectivityService.getResilienceType().getProtectionType().name().contains(TapiTopologyProtectionType.PRE_COMPUTED_RESTORATION.name())) {
                    restorationType = "RestorationMode_preCalculated";
                } else if (connectivityService.getResilienceType().getProtectionType() == TapiTopologyProtectionType.NO_PROTECTION || connectivityService.getResilienceType().getProtectionType() == TapiTopologyProtectionType.NO_PROTECTON
                        || connectivityService.getResilienceType().getProtectionType() == TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION) {

                    // Both NO_PROTECTION spellings and ONE_PLUS_ONE_PROTECTION map here. Any other
                    // type leaves restorationType null.
                    restorationType = "RestorationMode_noRestoration";
                }
            }
            if (connectivityService.getReversionMode() != null) {
                if (connectivityService.getReversionMode() == TapiConnectivityReversionMode.NON_REVERTIVE) {
                    reversionMode = "ReversionMode_manual";
                } else if (connectivityService.getReversionMode() == TapiConnectivityReversionMode.REVERTIVE) {
                    reversionMode = "ReversionMode_automatic";
                }
            }
            // When only path alarm or path restoration values changed, isAsonSncModified is false
            // and this check is skipped. When it is true and neither mode maps to a value, the
            // method returns before any clog entry or modifyAsonSNC call.
            if (restorationType == null && reversionMode == null) {
                return;
            }
        }
        if (restorationType != null) {
            // concat adds no separator. For example, name "svcA" gives the key "Modify
            // Connectivity ServicesvcA", and every clog call below must build the same key.
            invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Executing,
                    "Restoration mode being applied on connection".concat(restorationType));
        }
        if (reversionMode != null) {
            invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Executing,
                    "Reversion mode being applied on connection".concat(reversionMode));
        }
        if(pathAlarmMoveMaxAttempt != null) {
        	 invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Executing,
                     "Path alarm move max attempt being set for connection".concat(pathAlarmMoveMaxAttempt));
        }
        if(pathAlarmMoveHoldOffTime != null) {
        	 invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Executing,
                     "Path alarm move hold off time being set for connection".concat(pathAlarmMoveHoldOffTime));
        }
        if(pathrestoration != null) {
        	// Values other than enabled or disabled, in any case, log nothing but are still passed
        	// to modifyAsonSNC.
        	switch (pathrestoration.toUpperCase()) {
        	case "ENABLED":
        		invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Executing,
        				"configureBackupRoute request submitted for connection");
        		break;
        	case "DISABLED":
        		invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Executing,
        				"clearBackupRoute request submitted for connection");
        		break;
        	default:
        		break;
        	}
        }
        
        String response = connService.modifyAsonSNC(reversionMode, restorationType, sdhConnId, omsRestTemplate, connectionName, pathAlarmMoveMaxAttempt, pathAlarmMoveHoldOffTime, pathrestoration, backUpRouteMap, connectivityService);

        logger.info("modifyAsonSNC, response = {}", response);
        // A non-null response is the failure text and null means success. On failure the clog is
        // marked Failed and the payload update below never runs.
        if (response != null) {
            invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Failed, response);
            throw new NfmtErrorHandlerException(response);
        }
        
        //Update connectivityServiceUuidFdnMapper with payload for Modify Path-Restoration configuration
        try {
	        // The stored payload is rewritten only when path restoration changed and the
	        // client-configurable flag is "true" in any case. Any exception in this block is only
	        // logged, so Success is still posted afterwards.
	        if(isPathRestorationModified && isClientConfigurableEnabled != null && "TRUE".equalsIgnoreCase(isClientConfigurableEnabled)) {
			    String payload = null;
	    	    TapiConnectivityConnectivitycontextConnectivityService payloadService = new TapiConnectivityConnectivitycontextConnectivityService();
	    	    Map<String, String> connectivityServiceMap = new HashMap<>();
	    	    connectivityServiceMap = tapiUuidFdnMapperDaoImpl.getTapiObjectForSpecificField(ElementTypeEnum.CONNECTIVITY_SERVICE, "payload", "uuid", connectivityService.getUuid());          
	    	    payload = connectivityServiceMap.get("payload");
	    	    // With no stored payload, an empty service object is the base for the lighter
	    	    // payload.
	    	    if(payload != null) {
	    	    	ObjectMapper objMapper = new ObjectMapper();
	    	    	payloadService = (TapiConnectivityConnectivitycontextConnectivityService)objMapper.readValue(payload, TapiConnectivityConnectivitycontextConnectivityService.class);
	    	    }
	    	    payload = getLighterPayload(payloadService,false, isPathRestorationModified, connectivityService);
				if (payload != null) {
					TapiConnectivityServiceUuidFdnMapper csObject = new TapiConnectivityServiceUuidFdnMapper();
					// Keys in the returned map are lower case, e.g. "fdn".
					csObject.setFdn(connectivityServiceMap.get("FDN".toLowerCase(Locale.ENGLISH)));
					csObject.setUuid(connectivityService.getUuid());
					csObject.setIdentifier(connectivityServiceMap.get("identifier"));
					csObject.setPayload(payload);
					csObject.setInsertedby(InsertedByEnum.PROVISIONING.name());
					tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(csObject);
				}
	    	} 
        } catch(Exception e) {
        	logger.warn("Exception occurred while preparing lighter payload:{}",e);
        }
        // response is always null at this point, because non-null responses threw above.
        invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Success, response);
    }

    /*
     * Only one kind of modification can be performed in a single request.
     * If more than one is present, an exception is thrown.
     */
    private void checkifMultipleModificationsPerformed(boolean isPmModified,boolean isNameModified, boolean isAsonSncModified,
            boolean isReroutePerformed, boolean isLatencyModified, boolean isPathAlarmsModified, boolean isProtectionSwitchModified, boolean isProtectionControlModified, boolean isRestorationControlModified,
            boolean isLifecycleStateModified, boolean isAdminStateModified, boolean isAlarmProfileModified, boolean isFecModeModified) throws RequestValidationException {
        // Zero modifications are accepted. Only more than one kind is rejected.
        int counter = 0;
        if (isPmModified)   counter++;
        if (isNameModified) counter++;
        if (isLifecycleStateModified) counter++;
        if (isAdminStateModified) counter++;
        // ASON SNC and path alarm changes count as one kind, so both may come in the same request
        // and still pass the single-modification rule.
        if (isAsonSncModified | isPathAlarmsModified)
            counter++;
        if (isReroutePerformed)
            counter++;
        if (isLatencyModified)
            counter++;
        if (isProtectionSwitchModified)
            counter++;
        if (isRestorationControlModified)
            counter++;
        if (isProtectionControlModified)
            counter++;
        if (isAlarmProfileModified)
            counter++;
        if (isFecModeModified)
            counter++;
        if (counter > 1) {
            throw new RequestValidationException("Multiple modifications are not supported in a single request.");
        }
    }

    /**
     * Decides whether a modify request asks for a reroute. ADD_PROTECTION wins over everything
     * else. Names are scanned in order and the first matching valueName decides. Each name entry
     * must have a non-null valueName.
     */
    private boolean isRerouteEnabled(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {

        if (connectivityService.getProtectionControl() != null && TapiConnectivityProtectionControl.ADD_PROTECTION.name().equals(connectivityService.getProtectionControl().name())) {
            return false;
        }

        if (connectivityService.getName() != null) {
            for (TapiCommonNameAndValue nameAndValue : connectivityService.getName()) {
                String name = nameAndValue.getValueName();
                // A PRECONFIGURED_BACKUP_ROUTE name returns false even if include or exclude lists
                // are also present, as long as it comes before any constraint name.
                if (name.equalsIgnoreCase("PRECONFIGURED_BACKUP_ROUTE")) {
                    return false;
                }
                if (name.equalsIgnoreCase("SLICE_ID_CONSTRAINT") || name.equalsIgnoreCase("CONSTRAINT_MODE")) {
	                    return true;
	                }
            }
        }
        if ((connectivityService.getIncludeLink() != null && !(connectivityService.getIncludeLink().isEmpty()))
                || (connectivityService.getExcludeLink() != null && !(connectivityService.getExcludeLink().isEmpty()))) {
            return true;
        }
        if ((connectivityService.getConnectionInclusion() != null && !(connectivityService.getConnectionInclusion().isEmpty()))
                || (connectivityService.getConnectionExclusion() != null && !(connectivityService.getConnectionExclusion().isEmpty()))) {
            return true;
        }
        if ((connectivityService.getIncludeNode() != null && !(connectivityService.getIncludeNode().isEmpty()))
                || (connectivityService.getExcludeNode() != null && !(connectivityService.getExcludeNode().isEmpty()))) {
            return true;
        }
        if ((connectivityService.getDiversityExclusion() != null && !(connectivityService.getDiversityExclusion().isEmpty()))
                || (connectivityService.getCorouteInclusion() != null)) {
            return true;
        }
        if ((connectivityService.getRouteObjectiveFunction() != null)
                || (connectivityService.getMaxAllowedDelay() != null)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when an ASON change is accepted and false when the request carries no ASON
     * change. It throws when the change repeats the current setting or is not supported. A null or
     * -1 sdhConnid means there is no control-plane SNC.
     */
    private boolean areAsonParamsModifiedAndSupported(TapiConnectivityConnectivitycontextConnectivityService modifyRequest,
            long connectionId, Integer sdhConnid, TapiCommonLayerProtocolName layerProtocol) throws RequestValidationException {

        // A reversion mode change without a control-plane SNC returns false rather than throwing.
        if ((modifyRequest.getReversionMode() != null ) &&
                (sdhConnid == null || sdhConnid == -1)) {
            return false;
        }
        // When a preconfigured backup route is present, all checks below are skipped and false is
        // returned.
        if (((modifyRequest.getResilienceType() != null && modifyRequest.getResilienceType().getProtectionType() != null) ||
                modifyRequest.getReversionMode() != null) && modifyRequest.getPreconfiguredBackupRoute() == null) {
            // A DSR service without an SNC returns false, while other layers fall through to the
            // exception at the end.
            if (layerProtocol == TapiCommonLayerProtocolName.DSR && (sdhConnid == null || sdhConnid == -1))
                return false;
            if (sdhConnid != null && sdhConnid != -1) {
                String query = connectivityServiceQueryBuilder.getAsonSncDetailsQuery();
                Map<String,Object> parameters = new HashMap<String, Object>();
                parameters.put("CONNECTIONID",connectionId);

                // queryForObject throws if the query yields no row or more than one.
                TapiConnectivityConnectivitycontextConnectivityService currentParameters = (TapiConnectivityConnectivitycontextConnectivityService)
                        namedParameterJdbcTemplateForSmallQuery.queryForObject(query, parameters, connectivityRowMappers.getTapiConnectivityConnectivityServiceAsonSncDetailsRowMapper(TapiObjectDepthEnumType.DEPTH_DEFAULT));
                if (modifyRequest.getReversionMode() != null && currentParameters != null && (modifyRequest.getReversionMode() == currentParameters.getReversionMode())){
                    logger.error("areAsonParamsModifiedAndSupported, Reversion mode being modified is already set on the connectivity service.");
                    throw new RequestValidationException ("Reversion mode being modified is already set on the connectivity service.");
                }
                if (modifyRequest.getResilienceType() != null && currentParameters != null) {
                    // The current resilience type must be non-null whenever the request carries
                    // one.
                    if(modifyRequest.getResilienceType().getProtectionType() == currentParameters.getResilienceType().getProtectionType()) {
                        logger.error("areAsonParamsModifiedAndSupported, Protection type being modified is already set on the connectivity service.");
                        throw new RequestValidationException ("Protection type being modified is already set on the connectivity service.");
                    } else {
                        // A change from a ONE_PLUS_ONE variant to exactly ONE_PLUS_ONE_PROTECTION
                        // is accepted here. It returns before the endsWith check below would
                        // reject it.
                        if ((currentParameters.getResilienceType().getProtectionType() != null && currentParameters.getResilienceType().getProtectionType().toString().contains("ONE_PLUS_ONE_PROTECTION")) &&
                            (modifyRequest.getResilienceType().getProtectionType() != null && modifyRequest.getResilienceType().getProtectionType().toString().equals("ONE_PLUS_ONE_PROTECTION"))) {
                            return true;
                        } else if ((modifyRequest.getResilienceType().getProtectionType() != null && modifyRequest.getResilienceType().getProtectionType().toString().contains("ONE_PLUS_ONE_PROTECTION")) &&
                                (currentParameters.getResilienceType().getProtectionType() != null && !(currentParameters.getResilienceType().getProtectionType().toString().contains("ONE_PLUS_ONE_PROTECTION")))) {
                                logger.error("areAsonParamsModifiedAndSupported 1, Modification of protection type on managed plane is not supported" );
                                throw new RequestValidationException ("Modification of protection type on managed plane is not supported");
                        } else if ((currentParameters.getResilienceType().getProtectionType() != null && currentParameters.getResilienceType().getProtectionType().toString().contains("ONE_PLUS_ONE_PROTECTION")) &&
                                (modifyRequest.getResilienceType().getProtectionType() != null && !(modifyRequest.getResilienceType().getProtectionType().toString().contains("ONE_PLUS_ONE_PROTECTION")))) {
                            logger.error("areAsonParamsModifiedAndSupported 2, Modification of protection type on managed plane is not supported" );
                            throw new RequestValidationException ("Modification of protection type on managed plane is not supported");
                            
                        }
                    }
                }
                // Any other requested type ending in ONE_PROTECTION is rejected. This is reached
                // only when the branches above did not return.
                if (modifyRequest.getResilienceType() != null && modifyRequest.getResilienceType().getProtectionType() != null) {
                    if (modifyRequest.getResilienceType().getProtectionType().toString().endsWith("ONE_PROTECTION")) {
                        logger.error("areAsonParamsModifiedAndSupported 3, Modification of protection type on managed plane is not supported" );
                        throw new RequestValidationException ("Modification of protection type on managed plane is not supported");
                    }
                }
                return true;
            } else {
                logger.error("areAsonParamsModifiedAndSupported, Restoration and Reversion mode modification is supported only on control plane connectivity services");
                throw new RequestValidationException("Protection type and Reversion mode modification is supported only on control plane connectivity services");
            }
        }
        return false;
    }

    /**
     * Returns true if either granularity has both a value and monitoring ports. For example,
     * pm15min set with blank pm15monitoringports and nothing for 24h gives false.
     */
    private boolean isPMDataConfigured(String pm15min, String pm24hr, String pm15monitoringports, String pm24hrmonitoringports) {
        return (StringUtils.hasText(pm15min) && StringUtils.hasText(pm15monitoringports)) ||
                (StringUtils.hasText(pm24hr) && StringUtils.hasText(pm24hrmonitoringports));
    }

    @Override
    public boolean deleteConnectivityServiceById(String uuid) {
        if (logger.isDebugEnabled()) {
            logger.debug("Layer: Service, class: ConnectivityProvServiceImpl, method: deleteConnectivityServiceById, inputParams: uuid:{}",
                    uuid);
        }

        // Only the canonical 8-4-4-4-12 hex form is accepted, in either letter case.
        if (!Pattern.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}", uuid)) {
            if (logger.isDebugEnabled()) {
                logger.debug("deleteConnectivityServiceById UUID:{} invalid or missing or unsupported,", uuid);
            }
            throw new InvalidUuidException(
                    "Connectivity service deleteConnectivityService UUID: invalid " + uuid);
        }
            // -1 means no connection was found. The name lookup still runs with -1 before the
            // check below.
            long serviceConnId = nfmtServiceUtility.getConnectionIdFromServiceUUID(uuid);
            Map<String, String> serviceDetails = connectivityReterivalDao.getServiceNameByConnectionId(serviceConnId);
            String  connectionName = serviceDetails.get("connectionName");
            if (logger.isInfoEnabled()) {
                logger.info("deleteConnectivityServiceById, service connid = {}, service name {}", serviceConnId, connectionName);
            }
            String lResult = null;
            if (serviceConnId != -1) {
                try {
                     // The start message is cached under the same "Delete Connectivity
                     // Service"+name key used by the later clog calls.
                     NbiClogMessageWrapper clogMessageWrapper =  TapiClogService.submitStartClogRequest(getRequest(), "", RequestMethod.DELETE, connectionName, "Delete Connectivity Service");
                     if (clogMessageWrapper != null) {
                         clogRestService.postStartOpMessage(clogMessageWrapper);
                         connCache.put("Delete Connectivity Service".concat(connectionName), clogMessageWrapper);
                     }
                    
                    if (logger.isInfoEnabled()) {
                        logger.info("Calling NFMT Delete {}",connectionName);
                    }
                    Map<String, Object> controlPlaneMap = getDetailForControlPlane(serviceConnId);
                    if(null != controlPlaneMap) {
                        // Unboxing requires connectionCategory to be present in the map.
                        int connectionCategory = (Integer)controlPlaneMap.get("connectionCategory");
                        String asonConnectionType = (String)controlPlaneMap.get("asonConnectionType");
                        // For these categories, deletion goes through lockedNPALink instead of
                        // deleteServiceConnection. Its result is returned directly, with no
                        // Success clog entry.
                        if (connectionCategory == 15
                                || connectionCategory == 14
                                || ( connectionCategory == 5 
                                && ("TERM_TUNNEL".equals(asonConnectionType) || "UNTERM_TUNNEL".equals(asonConnectionType))))
                        {
                            // Deletion is refused while any path rides on this connection. The
                            // exception is caught below and rethrown with a new message.
                            int count = getDetailsForConserverrelation(String.valueOf(serviceConnId));
                            if(count > 0)
                                throw new NfmtErrorHandlerException(
                                        "Delete order operation cannot be performed on Connection : "+connectionName+", because there is path riding on this connection");

                            return (lockedNPALink(controlPlaneMap));
                        }
                    }
                    lResult = connService.deleteServiceConnection(omsRestTemplate, serviceConnId, connectionName);
                    if (logger.isInfoEnabled()) {
                        logger.info("ConnectivityService delete deploy sent to NFMT");
                    }
                } catch (Exception e) {
                    if (logger.isInfoEnabled()) {
                        logger.info("deleteConnectivityService NFMT failure, please check NFMT log: exception {}", e.getMessage());
                    }
                    invokeClogService("Delete Connectivity Service" .concat(connectionName), RequestStatus.Failed, e.getMessage());
                    throw new NfmtErrorHandlerException("Delete ConnectivityService WSNOC failure, please check WSNOC log: exception " + e.getMessage());
                }
            } else {
                // With no connection found, only the mapping record is removed. lResult stays
                // null, so Success is reported.
                removeDBEntry(uuid);
            }

            if (lResult == null) {
                if (logger.isInfoEnabled()) {
                    logger.info("ConnectivityService delete deploy successful");
                }
                invokeClogService("Delete Connectivity Service".concat(connectionName), RequestStatus.Success, null);
                // Always true here.
                return lResult == null;
            } else {
                if (logger.isInfoEnabled()) {
                    logger.info("ConnectivityService NFMT response failure, please check NFMT log: exception {}",
                            lResult);
                }
                invokeClogService("Delete Connectivity Service".concat(connectionName), RequestStatus.Failed, lResult);
                throw new NfmtErrorHandlerException("Delete ConnectivityService WSNOC response failure, please check WSNOC log: "
                        + lResult);
            }
    }
    
}

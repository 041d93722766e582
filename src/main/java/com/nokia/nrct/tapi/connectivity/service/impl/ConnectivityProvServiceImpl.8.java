package com.nokia.nrct.tapi.connectivity.service.impl;

import com.belvevan.oms1350.ason.common.AsonResponse;
import com.belvevan.oms1350.ason.common.NprResponse;
import com.belvevan.oms1350.wdm.webserver.controllers.connectionMgmt.data.OtnConnectionRequest;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.service.AbstractBaseService;
import com.nokia.nrct.tapi.common.service.TapiClogService;
import com.nokia.nrct.tapi.common.userexceptions.NfmtErrorHandlerException;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityProvService;
import com.nokia.nrct.tapi.connectivity.service.TapiConnCacheService;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms.restclient.StatefulRestTemplate;
import com.nokia.oms.restclient.models.BulkPMRequest;
import com.nokia.oms.restclient.models.CreateConnectionInfo;
import com.nokia.oms.restclient.models.ServiceOrder;
import com.nokia.oms.restclient.services.ClogRestService;
import com.nokia.oms.restclient.services.ConnectionService;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;
import jakarta.servlet.http.HttpServletRequest;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.dao.DataAccessException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * This bean exists only when the property tapiVersion is exactly "Tapi213". It is never created
 * when the property is absent.
 */
@Service("connectivityProvService")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityProvServiceImpl extends AbstractBaseService implements I_ConnectivityProvService {

    private static final Logger logger = LoggerFactory.getLogger(ConnectivityProvServiceImpl.class);

	@Autowired
	private ConnectionService connService;

    @Autowired
    StatefulRestTemplate omsRestTemplate;

    @Qualifier("tapiUuidFdnMapperDaoImpl")
    @Autowired
    TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;
    
    @Qualifier("primaryNamedParameterJdbcTemplate")
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    
    @Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplateForSmallQuery;
    
	@Autowired
    private ClogRestService clogRestService;
	
	@Autowired
    private TapiConnCacheService connCache;
	
	private ExecutorService executor ;

	@Autowired
	private TapiKakfaProducer tapiKakfaProducer;

    /**
     * The map must hold "lockedLinkId" as an Integer, since a null value fails on unboxing. It
     * returns true or throws, never false.
     */
    private boolean lockedNPALink(Map<String, Object> controlPlaneMap)  {
    	int lockedLinkId = (Integer) controlPlaneMap.get("lockedLinkId");
    	String asonConnectionName = (String) controlPlaneMap.get("asonConnectionName");
    	String errorMsg = null;
		// Every failure inside the try, including the exception thrown for a bad response, ends in
		// the catch. There the clog is stopped as Failed and a new exception is thrown. errorMsg
		// stays null unless the first response entry has a messagetag.
		try {
			if (logger.isInfoEnabled())
				logger.info("NPA link loked result asonConnectionName {}: ",asonConnectionName);
			
			NbiClogMessageWrapper clogMessageWrapperLockedLink = TapiClogService.submitStartClogRequest(getRequest(),"", RequestMethod.POST, asonConnectionName, "Admin State change - Lock Link");
			if (clogMessageWrapperLockedLink != null) {
				clogRestService.postStartOpMessage(clogMessageWrapperLockedLink);
				// The cache key is the operation text plus the connection name. invokeClogService
				// looks it up with the same concatenation, so both strings must match exactly.
				// With no wrapper nothing is cached, and the failure path only logs.
				connCache.put("Admin State change - Lock Link".concat(asonConnectionName),clogMessageWrapperLockedLink);
			}
			NprResponse unlockResp = connService.lockNPALink(omsRestTemplate, lockedLinkId);
			if (logger.isInfoEnabled())
				logger.info("NPA link locked result {}: ",unlockResp);
			
			if (!unlockResp.isOk()) {
				ObjectMapper mapper = new ObjectMapper();
				List<Object> nobject = unlockResp.getResponseList();

				List<AsonResponse> responseList = null;
				// The raw response list is converted through a Jackson tree into typed
				// AsonResponse objects so the message tag can be read.
				JsonNode jsonNode = mapper.valueToTree(nobject);
				responseList = mapper.convertValue(jsonNode, new TypeReference<List<AsonResponse>>() {});
				if(!responseList.isEmpty() && null != responseList.get(0).getMessagetag()) {
					errorMsg = responseList.get(0).getMessagetag();
				}
				throw new NfmtErrorHandlerException("NPA locked link get failed, " + errorMsg);
			}
			return true;
		} catch (Exception e) {
			
			invokeClogService("Admin State change - Lock Link".concat(asonConnectionName), RequestStatus.Failed, errorMsg);
			throw new NfmtErrorHandlerException("NPA locked link get failed due to " + errorMsg);
		}
    }
    
    
    /**
     * Returns an empty map when the connection id matches no row. Otherwise it holds
     * connectionCategory, lockedLinkId, asonConnectionName and asonConnectionType.
     */
    private Map<String, Object> getDetailForControlPlane(long connectionId) {
        final StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(
        				" SELECT NC.CONNECTIONCATEGORY as CONNECTIONCATEGORY, ASON_CONNEC.CONNECTID as LOCK_LINK_ID, ASON_CONNEC.USERLABEL as ASON_CONNETION_NAME, ");
        // The max(decode(...)) with the GROUP BY turns the ASON connection type parameter into a
        // single column. This collapses the parameter rows to one row per ASON connection.
        queryBuilder.append(
        				" max(decode(conparm.CONNECTIONPARAMETERNAME,'sbnConnParam_ASONConnectionType',conparm.CONNECTIONPARAMETERVALUE)) ASON_CONNECTIONTYPE ");
        // The LEFT JOINs keep the row even without an ASON connection. getInt then reads NULL as 0
        // and getString returns null.
        queryBuilder.append(" FROM NETWORKCONNECTION NC LEFT JOIN ASON_CONNEC ASON_CONNEC on (NC.SDHCONNECTIONID =ASON_CONNEC.TUNNELTRAILID ) ");
        queryBuilder.append(" LEFT join CONNECTIONPARAMETERS conparm on (NC.connectionid =conparm.connectionid ) ");
        queryBuilder.append(
        				" WHERE NC.CONNECTIONID = :connectionId group by CONNECTIONCATEGORY, ASON_CONNEC.CONNECTID, ASON_CONNEC.USERLABEL ");
        final String query = String.valueOf(queryBuilder);

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("connectionId", connectionId);

        return namedParameterJdbcTemplateForSmallQuery.query(query, parameters, new ResultSetExtractor<Map<String, Object>>() {

            @Override
            public Map<String, Object> extractData(ResultSet rs) throws SQLException, DataAccessException {
            	Map<String, Object> lResult = new HashMap<>();
                // Only the first row is read. Any further rows are ignored.
                if (rs.next()) {
                	
                    if (logger.isTraceEnabled())
                        logger.trace("getServiceNameByConnectionId, SERVICE_NAME : {}", rs.getString("ASON_CONNETION_NAME"));
                   
                	lResult.put("connectionCategory", rs.getInt("CONNECTIONCATEGORY"));
                	lResult.put("lockedLinkId", rs.getInt("LOCK_LINK_ID"));
                	lResult.put("asonConnectionName", rs.getString("ASON_CONNETION_NAME"));
                	lResult.put("asonConnectionType", rs.getString("ASON_CONNECTIONTYPE"));
                	
                }
               
                return lResult;
            }
        });
    }
    

    private int getDetailsForConserverrelation(String serverconnid) throws SQLException {
    	
    	String query = "select count(*) from connserverrelation where serverconnid = :serverconnid";
        
        Map<String, String> params = new HashMap<>();
        params.put("serverconnid", serverconnid);

        Integer count = namedParameterJdbcTemplate.queryForObject(query, params, Integer.class);
        
        // A null count is treated as 1, not 0.
        if (count != null) {
            return count;
        } else {
        		logger.info("Unable to reterive the data from DB for connectionId :{}", serverconnid);
        	return 1;
        }
    }
    
    /**
     * Failures are logged and swallowed, so a missing mapping never stops the caller.
     */
    private void removeDBEntry(String uuid) {
        try {
            if (logger.isInfoEnabled())
                logger.info("Delete connectivity service FDN entry when it is not in NFMT");
            tapiUuidFdnMapperDaoImpl.deleteRecordByUuid(uuid, ElementTypeEnum.CONNECTIVITY_SERVICE);

        } catch (SQLException e) {
            logger.warn("SQL Exception when deleteing connectivity service FDN-UUID map : {}", e.getMessage());
        } catch (Exception e) {
            logger.warn("Exception when deleteing connectivity service FDN-UUID map : {}", e.getMessage());
        }
    }
    
    /**
     * The response is read only for trace logging. The header tags the request as coming from this
     * T-API client.
     */
    private void buildNFMTRequest(BulkPMRequest pmRequest) {
        String connCreatUrl = omsRestTemplate.getUrlPrefix() + "/data/otn/Connection/bulkpm";

        HttpHeaders headers = new HttpHeaders();
        headers.add("NBICLIENTAPP", "WSRC T-API");
        HttpEntity<BulkPMRequest> pmReq = new HttpEntity<BulkPMRequest>(pmRequest, headers);
        JsonNode resp = omsRestTemplate.postForObject(connCreatUrl, pmReq, JsonNode.class);
        if (logger.isTraceEnabled() && (resp != null)) {
            logger.trace(resp.asText());
        }
    }

    /**
     * For each period, caller values are used only when both the type and the ports are non-null.
     * Otherwise the stored values are used. If none are stored, the fields stay unset.
     */
    private BulkPMRequest buildPMRequest(long connId ,String conname, String pM15Configured, String pm15MonitoringPorts,
    		String pM24Configured, String pm24MonitoringPorts) {
        BulkPMRequest request = new BulkPMRequest();
        request.setOperation("Bulk Modify PM");
        prepareOrderDetails(request,connId);
        request.setConnectionName(conname);

        Map<String, String> existingPmValues = getExisitngPMvalues(connId);
        // 15 Min Collection
        if (pM15Configured != null && pm15MonitoringPorts != null) {
        	request.setPm15min(pM15Configured);
            request.setTpmonitor15(pm15MonitoringPorts);
            
        } else if (existingPmValues != null && !existingPmValues.isEmpty()){
        	request.setPm15min(existingPmValues.get("pm15MinuteCollectionType"));
        	request.setTpmonitor15(existingPmValues.get("pm15MinuteTPMonitoring"));
        }
        // The data, direction and report fields are always fixed. reportinfo is "1" for the
        // 15-minute period but "0" for the 24-hour period.
        request.setPmdata15("0");
        request.setDirection15("0");
        request.setReportinfo15("1");

        // 24 Hr Collection
        if (pM24Configured != null && pm24MonitoringPorts != null) {
        	request.setPm24hr(pM24Configured);
            request.setTpmonitor24(pm24MonitoringPorts);
        } else if (existingPmValues != null && !existingPmValues.isEmpty()){
        	request.setPm24hr(existingPmValues.get("pm24HourCollectionType"));
        	request.setTpmonitor24(existingPmValues.get("pm24HourTPMonitoring"));
        }
        request.setPmdata24("0");
        request.setDirection24("0");
        request.setReportinfo24("0");

        return request;
    }
    
    private Map<String, String> getExisitngPMvalues(long connId) {
        return namedParameterJdbcTemplate.query("select CONNECTIONPARAMETERNAME,CONNECTIONPARAMETERVALUE from CONNECTIONPARAMETERS where CONNECTIONPARAMETERNAME in ('pm15MinuteCollectionType','pm15MinuteTPMonitoring','pm24HourCollectionType','pm24HourTPMonitoring') and connectionid ="
                + connId, new ResultSetExtractor<Map<String,String>>() {
            // A new extractor instance is created on each call, so this map is never shared
            // between calls.
            Map<String,String> pm = new HashMap<String,String>();
            @Override
            public Map<String,String> extractData(ResultSet rs) throws SQLException, DataAccessException {
                while (rs.next()) {
                	pm.put(rs.getString("CONNECTIONPARAMETERNAME") ,rs.getString("CONNECTIONPARAMETERVALUE"));
                }
                return pm;
            }
         });

    }
    
    /**
     * The map holds the requested parameter plus CONNECTIONID and displayProtectionType. If
     * several rows match, the last one wins. It is empty when none match.
     */
    private Map<String, String> getExistingConnectionParameter(long connId,String paramName) {

        final StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("select conpm.connectionid , conpm.connectionparametername,conpm.connectionparametervalue,nc.displayprotectiontype ");
        queryBuilder.append(" from connectionparameters conpm join networkconnection nc on nc.connectionid=conpm.connectionid ");
        queryBuilder.append(" where conpm.connectionid=:connId and conpm.connectionparametername=:paramName ");

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("connId", connId);
        parameters.put("paramName", paramName);

        return namedParameterJdbcTemplate.query(queryBuilder.toString(), parameters, new ResultSetExtractor<Map<String, String>>() {
            Map<String, String> regenParam = new HashMap<String, String>();

            @Override
            public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {
                while (rs.next()) {
                    regenParam.put(rs.getString("CONNECTIONPARAMETERNAME"), rs.getString("CONNECTIONPARAMETERVALUE"));
                    regenParam.put("CONNECTIONID", rs.getString("CONNECTIONID"));
                    regenParam.put("displayProtectionType", rs.getString("displayProtectionType"));
                }
                return regenParam;
            }
        });
    }
    
    
    private void prepareOrderDetails(BulkPMRequest pmData,long connId) {
    	
		// Rows are ordered newest order id first, and only the first is used. With no orders, the
		// order fields of the PM request stay unset.
		List<ServiceOrder> serviceOrders = namedParameterJdbcTemplate.query("select * from serviceorder where connectionid = " + connId
				+ " order by orderid desc ", (rs,i) -> {
					ServiceOrder so = new ServiceOrder();
					so.setConnectionId(rs.getLong("connectionid"));
					so.setOrderId(rs.getLong("orderid"));
					so.setOrderNumber(rs.getString("ordernumber"));
					so.setOrderType(rs.getInt("ordertype"));
					so.setOrderState(rs.getInt("orderstate"));
					so.setOrderStackId(rs.getLong("orderstackid"));
					so.setReceivedDate(rs.getLong("receiveddate"));
					return so;
				});
    	
        if (!serviceOrders.isEmpty()) {
        	ServiceOrder so = serviceOrders.get(0);
        	pmData.setConnectionid(String.valueOf(connId));
        	pmData.setOrderid(String.valueOf(so.getOrderId()));
        	pmData.setOrdernumber(String.valueOf(so.getOrderNumber()));
        }
        
    }

    /**
     * The PM request is sent for every non-DSR connection. For DSR, it is sent only when no
     * service template was used.
     */
    protected void handlePostCreate(CreateConnectionInfo connCrInfo, OtnConnectionRequest connectionrequest, String uuid,
            TapiCommonLayerProtocolName layerProtocol, List<TapiCommonNameAndValue> names) {
        if ((layerProtocol.equals(TapiCommonLayerProtocolName.DSR) && (!connCrInfo.getUseServiceTemplate()))
                || (!layerProtocol.equals(TapiCommonLayerProtocolName.DSR))) {
            // send PM request only if the connection not created using service template
            isProvisioningRequestContainsPMData(names, connectionrequest.getConnectionname());
        }
    }

    private void sendRequst2Nfmt(CreateConnectionInfo connCrInfo, OtnConnectionRequest connectionrequest, String uuid,
            TapiCommonLayerProtocolName layerProtocol, List<TapiCommonNameAndValue> names) {
        String lResult = null;

        try {
            lResult = connService.PostConnectivityServiceRequest(omsRestTemplate, connectionrequest, true);
        } catch (Exception e) {
            if (logger.isInfoEnabled())
                logger.info("createConnectivityService NFMT failure, please check NFMT log: exception {}", e.getMessage());
            
            invokeClogService("Create Connectivity Service".concat(connectionrequest.getConnectionname()), RequestStatus.Failed, e.getMessage());
            
            cleanupUUIDIfConnectionNotPresentinNFMT(connectionrequest.getConnectionname(), uuid);

            // With a service UUID set, the DSR service was registered alongside this connection,
            // so its clog, AVC and UUID mapping are failed and cleaned up too. Otherwise only the
            // connection itself is reported.
            if (StringUtils.hasText(connCrInfo.getServiceUuid())) {
            	
            	invokeClogService("Create Connectivity Service".concat(connCrInfo.getServiceConnName()), RequestStatus.Failed, e.getMessage());
                
                sendAvc(connCrInfo.getServiceConnName(), e.getMessage(), connCrInfo.getServiceUuid());

                cleanupUUIDIfConnectionNotPresentinNFMT(connCrInfo.getServiceConnName(), connCrInfo.getServiceUuid());
                
                logger.warn("createConnectivityService cleanup DSR service  {}, uuid : {}", connCrInfo.getServiceConnName(),
                        connCrInfo.getServiceUuid());
            } else {
                sendAvc(connectionrequest.getConnectionname(), e.getMessage(), uuid);
            }

            // Returning here skips handlePostCreate, so no PM request is sent for a failed create.
            return;
        }


        // A null result from the create call means success. Any non-null string is the error text
        // reported by the server.
        if (lResult == null) {

            if (logger.isInfoEnabled())
                logger.info("ConnectivityService create deploy successful");

            handlePostCreate(connCrInfo, connectionrequest, uuid, layerProtocol, names);
        } else {
            if (logger.isInfoEnabled())
                logger.info("createConnectivityService NFMT response failure, please check NFMT log: exception {}", lResult);

            // The legacy Y-Cable rejection is recognised only by this exact substring in the
            // response. Any other failure text goes to the cleanup branch. getHasYCable() must not
            // be null here.
            if (connCrInfo.getHasYCable().equalsIgnoreCase("Yes")
                    && lResult.contains("Legacy Y-Cable Protection is not supported")) {
                // System's configuration not support legacy Y-Cable mode
                // Y-Cable Legacy mode not support, re-try with standard mode
                connCrInfo.setYCableMode("standard");
                if (logger.isInfoEnabled())
                    logger.info("Y-Cable Legacy mode not support, re-try with standard mode");
                // The request is resent with the Y-Cable mode set to standard. Its result is
                // handled by the task scheduled next, which runs this method again.
                connService.createServiceConnection(omsRestTemplate, connCrInfo, connectionrequest, true, false, false);
                scheduleCallback(connCrInfo, connectionrequest, layerProtocol, uuid, names);
            } else {

            	invokeClogService("Create Connectivity Service".concat(connectionrequest.getConnectionname()), RequestStatus.Failed, lResult);
                
            	cleanupUUIDIfConnectionNotPresentinNFMT(connectionrequest.getConnectionname(), uuid);

                if (StringUtils.hasText(connCrInfo.getServiceUuid())) {
                	
                	invokeClogService("Create Connectivity Service".concat(connCrInfo.getServiceConnName()), RequestStatus.Failed, lResult);
                    
                    sendAvc(connCrInfo.getServiceConnName(), lResult, connCrInfo.getServiceUuid());

                    cleanupUUIDIfConnectionNotPresentinNFMT(connCrInfo.getServiceConnName(), connCrInfo.getServiceUuid());
	                logger.warn("createConnectivityService cleanup DSR service  {}, uuid : {}", connCrInfo.getServiceConnName(),
	                        connCrInfo.getServiceUuid());
                } else {
                    sendAvc(connectionrequest.getConnectionname(), lResult, uuid);
                }
            }
        }
    }

    /**
     * Publishes a failed-connection event. CONNECTION_ID is 0 and id/key are empty because no
     * connection exists to refer to.
     */
    private void sendAvc(String connectionName, String errorMsg, String uuid) {
        HashMap<String, Object> map1 = new HashMap<>();
        HashMap lAttributes = new HashMap<String, Object>();
        HashMap lData = new HashMap<String, Object>();
        HashMap lTargetObject = new HashMap<String, Object>();

        lAttributes.put("msg", errorMsg);
        lAttributes.put("CONNECTION_ID", 0);
        lAttributes.put("uuid", uuid);
        lAttributes.put("CONNECTION_NAME", connectionName);
        lTargetObject.put("className", connectionName);
        lTargetObject.put("id", "");
        lTargetObject.put("key", "");
        lData.put("type", "CONNECTION_EVENT");
        lData.put("targetObj", lTargetObject);
        lData.put("attributes", lAttributes);
        map1.put("data", lData);
        map1.put("channel", "/mcp/wsrc/internal/events");
        tapiKakfaProducer.publish(map1);

    }

    /**
     * The callback runs on the executor, so the retry does not block the caller.
     */
    private void scheduleCallback(CreateConnectionInfo connCrInfo, OtnConnectionRequest connectionrequest,
            TapiCommonLayerProtocolName layerProtocol, String uuid, List<TapiCommonNameAndValue> names) {

        if (logger.isDebugEnabled())
            logger.debug("Create Callback thread and start it.");
        DeployTask task = new DeployTask(connCrInfo, connectionrequest, layerProtocol, uuid, names);
        executor.submit(task);
    }

    /**
     * Holds the create arguments so that sendRequst2Nfmt can run again off the calling thread.
     */
    private class DeployTask implements Runnable {
        private String uuid;
        private OtnConnectionRequest connectionrequest;
        private CreateConnectionInfo connCrInfo;
        private List<TapiCommonNameAndValue> names;
        TapiCommonLayerProtocolName layerProtocol;

        public DeployTask(CreateConnectionInfo connCrInfo, OtnConnectionRequest connectionrequest,
                TapiCommonLayerProtocolName layerProtocol, String uuid, List<TapiCommonNameAndValue> names) {
            this.uuid = uuid;
            this.connectionrequest = connectionrequest;
            this.connCrInfo = connCrInfo;
            this.layerProtocol = layerProtocol;
            this.names = names;
        }

        @Override
        public void run() {
            sendRequst2Nfmt(connCrInfo, connectionrequest, uuid, layerProtocol, names);
        }
    }
    
/**
 * Returns null when no request is bound to the current thread, for example on an executor thread.
 * In that case currentRequestAttributes throws IllegalStateException, which is caught here.
 */
protected HttpServletRequest getRequest() {
    	
    	HttpServletRequest request = null;
    	
    	try {
    		ServletRequestAttributes attr = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes());
            request = attr.getRequest();
    	}
       catch (Exception e) {
        	logger.info("Ignoring the exception : {}",e.getMessage());
        	logger.info("And proceeding futher...");
        }
    	
        
        return request;
}

/**
 * A non-null message is posted as an intermediate clog message. Any status other than Executing
 * stops the operation and removes the cache entry. Later calls with the same key then only log.
 */
public void invokeClogService(String key , RequestStatus status, String message ) {
	NbiClogMessageWrapper msgWrapper = (NbiClogMessageWrapper) connCache.getIfPresent(key);
	
	if (msgWrapper != null) {
		
		if (message != null) {
			NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(msgWrapper.getSessionId(), msgWrapper.getRequestId(), message);
			clogRestService.postIntermediateOpMessage(clogIntMsg);
		}
		if (!RequestStatus.Executing.equals(status)) {
			NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(msgWrapper.getSessionId(), msgWrapper.getRequestId(), status );
			clogRestService.postStopOpMessage(clogMsg);
			connCache.remove(key);
		}
	}	else {
		    logger.debug("Object unavailable in cache. Hence skipping CLOG invocation");
		}

}
/**
 * Replaces only the last '-' with '_', so "a-b-c" becomes "a-b_c". A fdn without '-' gives index
 * -1, and arr[-1] throws ArrayIndexOutOfBoundsException. A null fdn throws NullPointerException.
 */
public static String sipFdnForZR(String fdn) {
	    
	    int index = fdn.lastIndexOf("-");
        char[] arr = fdn.toCharArray();
        arr[index] = '_';
        return new String(arr);
	   
	}
}

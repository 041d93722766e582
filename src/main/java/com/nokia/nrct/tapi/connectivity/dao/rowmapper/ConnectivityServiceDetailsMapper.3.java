package com.nokia.nrct.tapi.connectivity.dao.rowmapper;

import com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiCepRefWrapper;
import com.nokia.nrct.tapi.connectivity.utils.TapiConnectivityServiceUtil;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaApplicationIdentifier;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMcaConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Registered only when the property tapiVersion equals Tapi213. If the property is absent, the
 * bean is not created.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityServiceDetailsMapper {
	@Autowired
	private TapiConnectivityServiceUtil connServiceUtil;

	
	/**
	 * Builds the connectivity service endpoint from the src2 columns of one query row, using
	 * SERVICEINTERFACEPOINT3. Returns null when no interface point can be resolved, and may write
	 * resolved values into attributes.
	 */
	private TapiConnectivityConnectivityServiceEndPoint prepareEndPoint3(Object[] attributes, Map<String, Map<String, String>> tpCache,
            Map<String, Map<String, String>> connectionCache,
            Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> photoMediaEndPointCacheMap,
            Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEndPointCacheMap, String spectrumWidth,
            TapiPhotonicMediaApplicationIdentifier tapiPhotonicMediaApplicationIdentifier, String connectionName,
            Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEneEndPointCacheMap,
            TapiObjectDepthEnumType depthEnum, Map<String, String> tpLayerRateMap,
            Map<String, HashMap<String, String>> lineModeProfileDataCache, Map<String, String> sipFdnUuidCache, Map<String, TapiCepRefWrapper> cepCache) {
        String serviceIntefacePointUuid = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT3_UUID.ordinal()];
        String neid = (String) attributes[ConnectivityServiceColumns.srcNodeid2.ordinal()];
        String tpSlotinfo = (String) attributes[ConnectivityServiceColumns.src2tpslotinfo.ordinal()];
        String otsilist = (String) attributes[ConnectivityServiceColumns.src2tpOtsiList.ordinal()];
        String ptpnativename = (String) attributes[ConnectivityServiceColumns.src2ptpnativename.ordinal()];
        String effectiveRate = (String) attributes[ConnectivityServiceColumns.src2EFFECTIVERATE.ordinal()];
        // The connection-level rates are used only by getLayerRate when the FDN has to be built
        // from the placeholder.
        String connectionRate = (String) attributes[ConnectivityServiceColumns.connectionrate.ordinal()];
        String connectionEffectiverate = (String) attributes[ConnectivityServiceColumns.EFFECTIVERATE.ordinal()];
        
        // A UUID column holding the placeholder "findsip" (in any case) means the interface point
        // was not resolved in the query. The FDN is built from node id, slot info, OTSi list,
        // native PTP name and layer rate, and its UUID is then taken from sipFdnUuidCache. Both
        // resolved values are written back into the caller's attributes row, so later readers of
        // the same row see them.
        if(serviceIntefacePointUuid!=null && serviceIntefacePointUuid.equalsIgnoreCase("findsip")) {
        	String sipFDN = connServiceUtil.buildCSEPFDN(neid, tpSlotinfo, otsilist, ptpnativename, connServiceUtil.getLayerRate(effectiveRate, connectionEffectiverate, connectionRate));
        	if(!StringUtils.hasText(sipFDN)) {
        		attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT3.ordinal()] = null;
        		// If no FDN can be built, the FDN column is cleared and no endpoint is produced.
        		return null;
        	}
        	attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT3.ordinal()] = sipFDN;
        	serviceIntefacePointUuid = sipFdnUuidCache.get(sipFDN);
    		// An FDN missing from sipFdnUuidCache yields no endpoint. The built FDN stays written
    		// in the row, while the UUID column keeps "findsip".
    		if(serviceIntefacePointUuid==null) {
    			return null;
    		}
    		attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT3_UUID.ordinal()] = serviceIntefacePointUuid;
        }
        String serviceIntefacePointFdn = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT3.ordinal()];
        // Reached with a freshly resolved FDN or one already present in the row. A blank FDN or a
        // leftover placeholder gives null.
        if (StringUtils.hasText(serviceIntefacePointFdn) && !serviceIntefacePointFdn.equalsIgnoreCase("findsip")) {
            String tpDirection = (String) attributes[ConnectivityServiceColumns.src2Tpdirection.ordinal()];
            String tpPortRole = (String) attributes[ConnectivityServiceColumns.src2_portrole.ordinal()];
            BigDecimal ctpId = (BigDecimal) attributes[ConnectivityServiceColumns.SRCTPID2.ordinal()];
            BigDecimal eneCtpId = (BigDecimal) attributes[ConnectivityServiceColumns.SRC2ENETPID.ordinal()];
            String userlabel = (String) attributes[ConnectivityServiceColumns.srcnode2userlabel.ordinal()];
            BigDecimal nnetype = (BigDecimal) attributes[ConnectivityServiceColumns.SRCNODE2NNETYPE.ordinal()];
            BigDecimal ptpid = (BigDecimal) attributes[ConnectivityServiceColumns.SRC2PTPID.ordinal()];
            String adminState =(String) attributes[ConnectivityServiceColumns.src2_admin_state.ordinal()];  
            BigDecimal connectionId = (BigDecimal) (attributes[ConnectivityServiceColumns.connectionid.ordinal()]);
            String tributaryPortNumber =(String)attributes[ConnectivityServiceColumns.SRC2_REL_TIME_SLOT.ordinal()];
            // Connection parameters are keyed by the connection id's string form. A null id gives
            // the key "null", and a missing entry leaves connectionParameters null, which the next
            // lines allow for.
            Map<String, String> connectionParameters = connectionCache.get(String.valueOf(connectionId));
			String layerProtocol = (String) attributes[ConnectivityServiceColumns.LAYERPROTOCOL.ordinal()];
			// A tributary slot is reported only for ODU connections, taken here from the A2 time
			// slot map for the src2 columns.
			String tributarySlot = ("ODU".equals(layerProtocol) && connectionParameters != null) ? connectionParameters.get("A2_Timeslot_Map") : null;
			// otuType is "" when the connection has no parameters, but null when parameters exist
			// without an "otutype" entry.
			String otuType =connectionParameters != null ? connectionParameters.get("otutype") : "";
            // toPlainString keeps the cache key free of exponent notation, e.g. a ctp id of 1E+3
            // becomes "1000". ctpId and photoMediaEndPointCacheMap must be non-null here, unlike
            // the two MCA maps below.
            TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = photoMediaEndPointCacheMap.get((ctpId.toPlainString()));
            
            // The literal is upper-cased with Locale.ENGLISH so the result does not depend on the
            // default locale. Because equalsIgnoreCase is used, any casing of "OTSIGTunnel"
            // matches. effectiveRate must be non-null.
            if((effectiveRate.equalsIgnoreCase("OTSIGTunnel".toUpperCase(Locale.ENGLISH)))
            		&& (null == tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec)) {
            	// For OTSiG tunnel rates, an empty spec stands in for a missing cache entry, so
            	// the rest of the build always receives a spec object for that rate.
            	tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = new TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec();
            }
                                                                            
            // The result replaces only the local parameter; the caller's reference is unchanged,
            // so the returned identifier is passed on explicitly below.
            tapiPhotonicMediaApplicationIdentifier = populateTapiPhotonicMediaApplicationIdentifier(connectionParameters,
                    tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, tapiPhotonicMediaApplicationIdentifier,
                    connectionId, connectionCache, lineModeProfileDataCache);

            // The MCA maps may be absent. Both are keyed by the same CTP id as the OTSiA map, not
            // by eneCtpId.
            TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcEndPointCache = mcEndPointCacheMap != null
                    ? mcEndPointCacheMap.get((ctpId.toPlainString())) : null;
            TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcEneEndPointCache = mcEneEndPointCacheMap != null
                    ? mcEneEndPointCacheMap.get(ctpId.toPlainString()) : null;

            return getServiceInterfacePoint(serviceIntefacePointFdn, tpDirection, tpPortRole, effectiveRate, 
            		adminState,ctpId, ptpnativename, userlabel,
                    nnetype, ptpid,serviceIntefacePointUuid,
                    tributarySlot,tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, mcEndPointCache,spectrumWidth,tapiPhotonicMediaApplicationIdentifier, connectionName, mcEneEndPointCache,
                    depthEnum,tpLayerRateMap,attributes,tpCache,tributaryPortNumber,otuType,cepCache,eneCtpId,lineModeProfileDataCache,connectionParameters);
        }
        return null;
	}

	/**
	 * Same steps as prepareEndPoint3, applied to the sink1 columns and SERVICEINTERFACEPOINT2,
	 * with the tributary slot taken from the Z1 time slot map.
	 */
	private TapiConnectivityConnectivityServiceEndPoint prepareEndPoint2(Object[] attributes, Map<String, Map<String, String>> tpCache,
            Map<String, Map<String, String>> connectionCache,
            Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> photoMediaEndPointCacheMap,
            Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEndPointCacheMap, String spectrumWidth,
            TapiPhotonicMediaApplicationIdentifier tapiPhotonicMediaApplicationIdentifier, String connectionName,
            Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEneEndPointCacheMap,
            TapiObjectDepthEnumType depthEnum, Map<String, String> tpLayerRateMap,
            Map<String, HashMap<String, String>> lineModeProfileDataCache, Map<String, String> sipFdnUuidCache, Map<String, TapiCepRefWrapper> cepCache) {
        String serviceIntefacePointUuid = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT2_UUID.ordinal()];
        String ptpnativename = (String) attributes[ConnectivityServiceColumns.sink1ptpnativename.ordinal()];
        String neid = (String) attributes[ConnectivityServiceColumns.sinkNodeid1.ordinal()];
        String tpSlotinfo = (String) attributes[ConnectivityServiceColumns.sink1tpslotinfo.ordinal()];
        String otsilist = (String) attributes[ConnectivityServiceColumns.sink1tpOtsiList.ordinal()];
        String effectiveRate = (String) attributes[ConnectivityServiceColumns.sink1EFFECTIVERATE.ordinal()];
        String connectionRate = (String) attributes[ConnectivityServiceColumns.connectionrate.ordinal()];
        String connectionEffectiverate = (String) attributes[ConnectivityServiceColumns.EFFECTIVERATE.ordinal()];
        
        // Same placeholder resolution as in prepareEndPoint3; the results go into the
        // SERVICEINTERFACEPOINT2 columns of the row.
        if(serviceIntefacePointUuid!=null && serviceIntefacePointUuid.equalsIgnoreCase("findsip")) {
        	String sipFDN = connServiceUtil.buildCSEPFDN(neid, tpSlotinfo, otsilist, ptpnativename, connServiceUtil.getLayerRate(effectiveRate, connectionEffectiverate, connectionRate));
        	if(!StringUtils.hasText(sipFDN)) {
        		attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT2.ordinal()] = null;
        		return null;
        	}
        	attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT2.ordinal()] = sipFDN;
        	serviceIntefacePointUuid = sipFdnUuidCache.get(sipFDN);
    		if(serviceIntefacePointUuid==null) {
    			return null;
    		}
    		attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT2_UUID.ordinal()] = serviceIntefacePointUuid;
        }
        String serviceIntefacePointFdn = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT2.ordinal()];
        if (StringUtils.hasText(serviceIntefacePointFdn) && !serviceIntefacePointFdn.equalsIgnoreCase("findsip")) {
            String tpDirection = (String) attributes[ConnectivityServiceColumns.sink1Tpdirection.ordinal()];
            String tpPortRole = (String) attributes[ConnectivityServiceColumns.sink1_portrole.ordinal()];
            BigDecimal ctpId = (BigDecimal) attributes[ConnectivityServiceColumns.SINKTPID1.ordinal()];
            BigDecimal eneCtpId = (BigDecimal) attributes[ConnectivityServiceColumns.SINK1ENETPID.ordinal()];
            String userlabel = (String) attributes[ConnectivityServiceColumns.sinknode1userlabel.ordinal()];
            BigDecimal nnetype = (BigDecimal) attributes[ConnectivityServiceColumns.SINKNODE1NNETYPE.ordinal()];
            BigDecimal ptpid = (BigDecimal) attributes[ConnectivityServiceColumns.SINK1PTPID.ordinal()];
            String adminState =(String) attributes[ConnectivityServiceColumns.sink1_admin_state.ordinal()]; 
            BigDecimal connectionId = (BigDecimal) (attributes[ConnectivityServiceColumns.connectionid.ordinal()]);
            Map<String, String> connectionParameters = connectionCache.get(String.valueOf(connectionId));
			String tributaryPortNumber =(String)attributes[ConnectivityServiceColumns.SINK1_REL_TIME_SLOT.ordinal()];
			String layerProtocol = (String) attributes[ConnectivityServiceColumns.LAYERPROTOCOL.ordinal()];
			// Only ODU connections carry a tributary slot; this endpoint reads the Z1 time slot
			// map.
			String tributarySlot = ("ODU".equals(layerProtocol) && connectionParameters != null) ? connectionParameters.get("Z1_Timeslot_Map") : null;
			String otuType = connectionParameters != null ? connectionParameters.get("otutype") : "";
			TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = photoMediaEndPointCacheMap.get((ctpId.toPlainString()));
            
            if((effectiveRate.equalsIgnoreCase("OTSIGTunnel".toUpperCase(Locale.ENGLISH)))
            		&& (null == tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec)) {
            	tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = new TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec();
            }
                                                                           
            tapiPhotonicMediaApplicationIdentifier = populateTapiPhotonicMediaApplicationIdentifier(connectionParameters,
                    tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, tapiPhotonicMediaApplicationIdentifier,
                    connectionId, connectionCache, lineModeProfileDataCache);

            TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcEndPointCache = mcEndPointCacheMap != null
                    ? mcEndPointCacheMap.get((ctpId.toPlainString())) : null;
            TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcEneEndPointCache = mcEneEndPointCacheMap != null
                    ? mcEneEndPointCacheMap.get(ctpId.toPlainString()) : null;

            return getServiceInterfacePoint(serviceIntefacePointFdn, tpDirection, tpPortRole, effectiveRate, 
            		adminState,ctpId, ptpnativename, userlabel,
                    nnetype, ptpid,serviceIntefacePointUuid,
                    tributarySlot,tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, mcEndPointCache,spectrumWidth,tapiPhotonicMediaApplicationIdentifier, connectionName, mcEneEndPointCache,
                    depthEnum,tpLayerRateMap,attributes,tpCache,tributaryPortNumber,otuType,cepCache,eneCtpId,lineModeProfileDataCache,connectionParameters);
        }
        return null;

	}

	/**
	 * Same steps as prepareEndPoint3, applied to the src1 columns and SERVICEINTERFACEPOINT1, with
	 * the tributary slot taken from the A1 time slot map.
	 */
	private TapiConnectivityConnectivityServiceEndPoint prepareEndPoint1(Object[] attributes, Map<String, Map<String, String>> tpCache,
            Map<String, Map<String, String>> connectionCache,
            Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> photoMediaEndPointCacheMap,
            Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEndPointCacheMap, String spectrumWidth,
            TapiPhotonicMediaApplicationIdentifier tapiPhotonicMediaApplicationIdentifier, String connectionName,
            Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEneEndPointCacheMap,
            TapiObjectDepthEnumType depthEnum, Map<String, String> tpLayerRateMap,
            Map<String, HashMap<String, String>> lineModeProfileDataCache, Map<String, String> sipFdnUuidCache, Map<String, TapiCepRefWrapper> cepCache) {
        String serviceIntefacePointUuid = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT1_UUID.ordinal()];
        String ptpnativename = (String) attributes[ConnectivityServiceColumns.src1ptpnativename.ordinal()];
        String srcneid = (String) attributes[ConnectivityServiceColumns.srcNodeid1.ordinal()];
        String tpSlotinfo = (String) attributes[ConnectivityServiceColumns.src1tpslotinfo.ordinal()];
        String otsilist = (String) attributes[ConnectivityServiceColumns.src1tpOtsiList.ordinal()];
        String effectiveRate = (String) attributes[ConnectivityServiceColumns.src1EFFECTIVERATE.ordinal()];
        String connectionRate = (String) attributes[ConnectivityServiceColumns.connectionrate.ordinal()];
        String connectionEffectiverate = (String) attributes[ConnectivityServiceColumns.EFFECTIVERATE.ordinal()];
        
        // Same placeholder resolution as in prepareEndPoint3; the results go into the
        // SERVICEINTERFACEPOINT1 columns of the row.
        if(serviceIntefacePointUuid!=null && serviceIntefacePointUuid.equalsIgnoreCase("findsip")) {
        	String sipFDN = connServiceUtil.buildCSEPFDN(srcneid, tpSlotinfo, otsilist, ptpnativename, connServiceUtil.getLayerRate(effectiveRate, connectionEffectiverate, connectionRate));
        	if(!StringUtils.hasText(sipFDN)) {
        		attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT1.ordinal()] = null;
        		return null;
        	}
        	attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT1.ordinal()] = sipFDN;
        	serviceIntefacePointUuid = sipFdnUuidCache.get(sipFDN);
    		if(serviceIntefacePointUuid==null) {
    			return null;
    		}
    		attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT1_UUID.ordinal()] = serviceIntefacePointUuid;
        }
        String serviceIntefacePointFdn = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT1.ordinal()];
		if (StringUtils.hasText(serviceIntefacePointFdn) && !serviceIntefacePointFdn.equalsIgnoreCase("findsip")) {
			String tpDirection = (String) attributes[ConnectivityServiceColumns.src1Tpdirection.ordinal()];
			String tpPortRole = (String) attributes[ConnectivityServiceColumns.src1_portrole.ordinal()];
			BigDecimal ctpId = (BigDecimal) attributes[ConnectivityServiceColumns.SRCTPID1.ordinal()];
			BigDecimal eneCtpId = (BigDecimal) attributes[ConnectivityServiceColumns.SRC1ENETPID.ordinal()];
			String userlabel = (String) attributes[ConnectivityServiceColumns.srcnode1userlabel.ordinal()];
			BigDecimal nnetype = (BigDecimal) attributes[ConnectivityServiceColumns.SRCNODE1NNETYPE.ordinal()];
			BigDecimal ptpid = (BigDecimal) attributes[ConnectivityServiceColumns.SRC1PTPID.ordinal()];
			String tributaryPortNumber = (String) attributes[ConnectivityServiceColumns.SRC1_REL_TIME_SLOT.ordinal()];
			String adminState = (String) attributes[ConnectivityServiceColumns.src1_admin_state.ordinal()];
			BigDecimal connectionId = (BigDecimal) (attributes[ConnectivityServiceColumns.connectionid.ordinal()]);
			Map<String, String> connectionParameters = connectionCache.get(String.valueOf(connectionId));

			String layerProtocol = (String) attributes[ConnectivityServiceColumns.LAYERPROTOCOL.ordinal()];
			// Only ODU connections carry a tributary slot; this endpoint reads the A1 time slot
			// map.
			String tributarySlot = ("ODU".equals(layerProtocol) && connectionParameters != null) ? connectionParameters.get("A1_Timeslot_Map") : null;
			String otuType = connectionParameters != null ? connectionParameters.get("otutype") : "";

			TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = photoMediaEndPointCacheMap
					.get((ctpId.toPlainString()));

			if ((effectiveRate.equalsIgnoreCase("OTSIGTunnel".toUpperCase(Locale.ENGLISH)))
					&& (null == tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec)) {
				tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = new TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec();
			}

			tapiPhotonicMediaApplicationIdentifier = populateTapiPhotonicMediaApplicationIdentifier(connectionParameters,
					tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, tapiPhotonicMediaApplicationIdentifier, connectionId,
					connectionCache, lineModeProfileDataCache);

			TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcEndPointCache = mcEndPointCacheMap != null
					? mcEndPointCacheMap.get((ctpId.toPlainString())) : null;
			TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcEneEndPointCache = mcEneEndPointCacheMap != null
					? mcEneEndPointCacheMap.get(ctpId.toPlainString()) : null;

			return getServiceInterfacePoint(serviceIntefacePointFdn, tpDirection, tpPortRole, effectiveRate, adminState, ctpId,
					ptpnativename, userlabel, nnetype, ptpid, serviceIntefacePointUuid, tributarySlot,
					tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, mcEndPointCache, spectrumWidth,
					tapiPhotonicMediaApplicationIdentifier, connectionName, mcEneEndPointCache, depthEnum, tpLayerRateMap,
					attributes, tpCache, tributaryPortNumber, otuType, cepCache, eneCtpId, lineModeProfileDataCache,
					connectionParameters);
        }
        return null;

	}

}

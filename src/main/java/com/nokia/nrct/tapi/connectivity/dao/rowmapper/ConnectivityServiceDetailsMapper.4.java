package com.nokia.nrct.tapi.connectivity.dao.rowmapper;
import com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns;
import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonAdminStateMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiDirectionMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiOperationalStateMapper;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectionDetailsExtractor;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiCepRefWrapper;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityUnit;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;
import com.nokia.nrct.tapi.model.model.TapiCommonPortDirection;
import com.nokia.nrct.tapi.model.model.TapiCommonPortRole;
import com.nokia.nrct.tapi.model.model.TapiCommonServiceInterfacePointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityServiceType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaApplicationIdentifier;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMcaConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiTerminationConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Registered only when the property tapiVersion is exactly Tapi213; with the property missing, no
 * bean is created.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion",havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityServiceDetailsMapper {

	@Resource
	@Qualifier("signalTypeDsrProperties")
	private Map<String,String> signalTypeDsrProperties;
	@Resource
	@Qualifier("signalTypeOduProperties")
	private Map<String,String> signalTypeOduProperties;
	@Resource
	@Qualifier("signalTypePhotonicMediaProperties")
	private Map<String,String>  signalTypePhotonicMediaProperties;
	/**
	 * Injected lazily, so the extractor is resolved on first use rather than when this bean is
	 * built.
	 */
	@Lazy
	@Autowired
	private ConnectionDetailsExtractor abstractConnectionDetailsExtractor;
	
	/**
	 * Builds one service end point from a result row; returns null when serviceIntefacePointUuid
	 * is null. ctpId must be non-null. Depth above DEPTH_1 adds the SIP uuid and the name entries.
	 */
	public TapiConnectivityConnectivityServiceEndPoint getServiceInterfacePoint(String serviceIntefacePointFdn,String tpDirection,String tpPortRole ,String effectiveRate,String adminState,
			BigDecimal ctpId,	String ptpnativename, String userlabel, BigDecimal nnetype, BigDecimal ptpid, String serviceIntefacePointUuid, String tributarySlot, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec
			tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec,TapiPhotonicMediaMcaConnectivityServiceEndPointSpec tapiPhotonicMediaMcaConnectivityServiceEndPointSpec ,String spectrumWidth,TapiPhotonicMediaApplicationIdentifier tapiPhotonicMediaApplicationIdentifier,
			String connectionName, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec tapiEneMcConnectivityServiceEndPointSpec, TapiObjectDepthEnumType aInDepthEnum, Map<String, String> lTpLayerRateMap,
			Object[] attributes, Map<String, Map<String, String>> tpCache, String tributaryPortNumber, String otuType, Map<String, TapiCepRefWrapper> cepCache, BigDecimal eneCtpId, Map<String, HashMap<String, String>> lineModeProfileDataCache, Map<String, String> connectionParametersCache) {
		
		TapiConnectivityConnectivityServiceEndPoint endPoint = new TapiConnectivityConnectivityServiceEndPoint();
		TapiCommonServiceInterfacePointRef tapiSipRef = new TapiCommonServiceInterfacePointRef();
		BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
		// tpCache is keyed by the connection id as a string; a miss gives null, which
		// populateFecType accepts.
		Map<String, String> map = tpCache.get(String.valueOf(connectionId));
		String lineModeProfileId = null;
		// Only "ProfileId" is read here; populateFecType reads the separate key "iProfileId".
		if(null!=connectionParametersCache && !connectionParametersCache.isEmpty()) {
		lineModeProfileId= connectionParametersCache.get("ProfileId");
		}
		if(serviceIntefacePointUuid!= null) {
			if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
		    	tapiSipRef.serviceInterfacePointUuid(serviceIntefacePointUuid);
			}
			endPoint.setServiceInterfacePoint(tapiSipRef);
			endPoint.setLocalId(ctpId.toPlainString());
			String layerRateName =(String)attributes[ConnectivityServiceColumns.LAYERRATENAME.ordinal()];
			List<TapiCommonNameAndValue> listName = new ArrayList<TapiCommonNameAndValue>();
			String fecType = populateFecType(ctpId, lineModeProfileDataCache, connectionParametersCache, map,layerRateName);
			if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				TapiCommonNameAndValue tapiCommonNameAndValue = new TapiCommonNameAndValue();
				tapiCommonNameAndValue.setValueName("CSEP_NAME");			
				// At this depth userlabel and ptpnativename must be non-null; the name is
				// "userlabel:ptpnativename".
				tapiCommonNameAndValue.setValue(userlabel.concat(":").concat(ptpnativename));
				listName.add(tapiCommonNameAndValue);
				
				if("DSR".equals(layerRateName)) {
					TapiCommonNameAndValue tapiCommonNameAndValueFec = new TapiCommonNameAndValue();
					tapiCommonNameAndValueFec.setValueName("FEC_TYPE");
					// A null or blank FEC type is reported as USE_NE_VALUE rather than left out.
					if(!StringUtils.hasText(fecType)) {
						tapiCommonNameAndValueFec.setValue("USE_NE_VALUE");
					}else {
						tapiCommonNameAndValueFec.setValue(fecType);
					}
					listName.add(tapiCommonNameAndValueFec);
				}
			}
				endPoint.setName(listName);
			
			// End points of NNE type 2 are referenced through their ENE CTP when one is given
			String cepTpId = ctpId.toString();
			if(nnetype != null && nnetype.intValue() == 2 && eneCtpId != null)
				cepTpId = eneCtpId.toString();
			List<TapiConnectivityConnectionEndPointRef> cepRefs = new ArrayList<>();
			TapiConnectivityConnectionEndPointRef cepRef = abstractConnectionDetailsExtractor.getCepRefFromWrapperMap(cepTpId,
					(String) attributes[ConnectivityServiceColumns.connectionrate.ordinal()], cepCache);
			if(cepRef != null)
				cepRefs.add(cepRef);
			endPoint.setConnectionEndPoint(cepRefs);
			
			// The FDN needs at least one ':'; the second segment names the layer. Any ODU rate
			// such as "ODU2" maps to ODU, and anything else must match a layer protocol enum name
			// exactly or valueOf throws.
			String[] splipValues = serviceIntefacePointFdn.split(":");
			if(splipValues[1].startsWith("ODU")) {
				endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
			}else {
				endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.valueOf(splipValues[1]));
			}
			
			EnumValuesMapper enumValueMapper = new TapiDirectionMapper();
			// The port role, when present, takes precedence over the TP direction.
			if(tpPortRole!=null)
				endPoint.setDirection(TapiCommonPortDirection.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, tpPortRole).toString()));
			else
				endPoint.setDirection(TapiCommonPortDirection.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, tpDirection).toString()));
			
			String lCSLayerProtocolName=(String) attributes[ConnectivityServiceColumns.LAYERPROTOCOL.ordinal()];
			String lEndPointEffectiveRate = effectiveRate;
			// DSR service on a non-DSR SIP: report the end point as DSR with the service's rate
			if(lCSLayerProtocolName.equals("DSR") && !splipValues[1].equals("DSR")) {
				endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
				lEndPointEffectiveRate=(String)attributes[ConnectivityServiceColumns.EFFECTIVERATE.ordinal()];
			}
			
			if(StringUtils.hasText(lEndPointEffectiveRate)) {
				// Uses the layer protocol after the DSR override above, so the qualifier comes
				// from the DSR table in that case.
				String supportedQualifier = getSupportedQualifier(lEndPointEffectiveRate,endPoint.getLayerProtocolName().toString());
				endPoint.setLayerProtocolQualifier(supportedQualifier);				
			}
			enumValueMapper = new TapiCommonAdminStateMapper();
			endPoint.setAdministrativeState(TapiCommonAdministrativeState.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, adminState).toString()));
			enumValueMapper = new TapiOperationalStateMapper();
			endPoint.setOperationalState(TapiCommonOperationalState.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, adminState).toString()));
			endPoint.setLifecycleState(TapiCommonLifecycleState.INSTALLED);
			endPoint.setRole(TapiCommonPortRole.SYMMETRIC);
			if(tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec != null)
			 {
				if(tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig() != null && !tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().isEmpty()) {
					List<TapiCommonNameAndValue> lOtsiaSpecNameValueList = new ArrayList<TapiCommonNameAndValue>();
					lOtsiaSpecNameValueList.add(populateNameValue("OTSI_CONN_NAME", connectionName, aInDepthEnum));
					if(!StringUtils.hasText(fecType)) {
						lOtsiaSpecNameValueList.add(populateNameValue("FEC_TYPE",  "USE_NE_VALUE", aInDepthEnum));
					}else {
						lOtsiaSpecNameValueList.add(populateNameValue("FEC_TYPE",  fecType, aInDepthEnum));
					}

					((TapiPhotonicMediaOtsiTerminationConfigPac) tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(0)).setName(lOtsiaSpecNameValueList);
					((TapiPhotonicMediaOtsiTerminationConfigPac) tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(0)).setApplicationIdentifier(tapiPhotonicMediaApplicationIdentifier);
					// Only the first two OTSi configs get names; each gets its own list so the
					// entries are not shared.
					if(tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().size()==2) {
						lOtsiaSpecNameValueList = new ArrayList<TapiCommonNameAndValue>();
						lOtsiaSpecNameValueList.add(populateNameValue("OTSI_CONN_NAME", connectionName,  aInDepthEnum));
						if(!StringUtils.hasText(fecType)) {
							lOtsiaSpecNameValueList.add(populateNameValue("FEC_TYPE",  "USE_NE_VALUE", aInDepthEnum));
						}else {
							lOtsiaSpecNameValueList.add(populateNameValue("FEC_TYPE",  fecType, aInDepthEnum));
						}

						((TapiPhotonicMediaOtsiTerminationConfigPac) tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(1)).setName(lOtsiaSpecNameValueList);
						((TapiPhotonicMediaOtsiTerminationConfigPac) tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(1)).setApplicationIdentifier(tapiPhotonicMediaApplicationIdentifier);
					}
				}
				endPoint.setOtsiaConnectivityServiceEndPointSpec(getLayeredOtsiaConnSrvEpSpec(tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, aInDepthEnum));
				endPoint.setCapacity(populateCapacity(spectrumWidth, aInDepthEnum));
			}
			if(tapiPhotonicMediaMcaConnectivityServiceEndPointSpec != null)
			 { 
				((TapiPhotonicMediaMediaChannelConfigPac) tapiPhotonicMediaMcaConnectivityServiceEndPointSpec.getMcConfig().get(0)).setName(populateName("MCA_CONN_NAME",connectionName, TapiObjectDepthEnumType.DEPTH_DEFAULT));
				tapiPhotonicMediaMcaConnectivityServiceEndPointSpec.setCapacity(populateTapiCommonCapacityValue(spectrumWidth,TapiObjectDepthEnumType.DEPTH_DEFAULT));
				
				endPoint.setMcaConnectivityServiceEndPointSpec(getLayeredMcaConnSrvEpSpec(tapiPhotonicMediaMcaConnectivityServiceEndPointSpec, aInDepthEnum, lineModeProfileId));
				endPoint.setCapacity(populateCapacity(spectrumWidth, aInDepthEnum));
			}
			// Handled after the MCA spec, so when both are given this spec and its capacity
			// replace the ones set just above.
			if(tapiEneMcConnectivityServiceEndPointSpec != null)
			 {

				((TapiPhotonicMediaMediaChannelConfigPac) tapiEneMcConnectivityServiceEndPointSpec.getMcConfig().get(0)).setName(populateName("MCA_CONN_NAME",connectionName, TapiObjectDepthEnumType.DEPTH_DEFAULT));
				tapiEneMcConnectivityServiceEndPointSpec.setCapacity(populateTapiCommonCapacityValue(spectrumWidth, TapiObjectDepthEnumType.DEPTH_DEFAULT));
				endPoint.setMcaConnectivityServiceEndPointSpec(getLayeredMcaConnSrvEpSpec(tapiEneMcConnectivityServiceEndPointSpec, aInDepthEnum, lineModeProfileId));
				endPoint.setCapacity(populateCapacity(spectrumWidth, aInDepthEnum));
			}
			// The ODU spec is added when a tributary slot is given or the OTU type has text.
			if(tributarySlot != null || StringUtils.hasText(otuType))
			{
				endPoint.setOduConnectivityServiceEndPointSpec(prepareTapiOduOduConnectivityServiceEndPointSpec(tributarySlot, tributaryPortNumber, otuType));
				
			}
		} else {
			return null;
		}
		return endPoint;
	}


	/**
	 * Returns "" when nothing matches. TP cache values look like "attr:value", and only attribute
	 * 421 with a value other than the literal "null" counts; for example "421:RS" gives "RS".
	 */
	private String populateFecType(BigDecimal ctpId, Map<String, HashMap<String, String>> lineModeProfileDataCache, 
			Map<String, String> connectionParametersCache, Map<String, String> map, String layerRateName) {
		String fecType="";
		if(null!=map && !map.isEmpty()) {
			String tpidFecType = map.get(ctpId.toPlainString());
			if(StringUtils.hasText(tpidFecType)) {
				String arr[] = tpidFecType.split(":");
				if(null!=arr && StringUtils.hasText(arr[0]) && arr[0].equals("421") && StringUtils.hasText(arr[1]) && !"null".equals(arr[1])) {
					fecType = arr[1];
				}
			}
		}
		
		// layerRateName must be upper case, "OTSIGTUNNEL", to match. For an OTSiG tunnel the line
		// mode profile's FECTYPE replaces the TP value, even when that entry is null.
		if("OTSIGTunnel".toUpperCase(Locale.ENGLISH).equals(layerRateName)) {
				if(connectionParametersCache!=null) {
					String iProfileId = connectionParametersCache.get("iProfileId");
					if(lineModeProfileDataCache != null && iProfileId != null) {
						Map<String, String> innerMap = lineModeProfileDataCache.get(iProfileId);
						if (innerMap != null) {
							fecType = innerMap.get("FECTYPE");
						} //append FEC value for OTSIG CEP attributes
					}
				}
		}
		return fecType;
	}


	//Method to prepare capacity
	private TapiCommonCapacity populateCapacity(String spectrumWidth, TapiObjectDepthEnumType aInDepthEnum) {
		// Blank or "0" width gives no capacity. Depth up to DEPTH_1 gives an empty capacity,
		// DEPTH_2 adds an empty total size, and deeper fills it in MHz, so "75" becomes 75 MHz.
		// The width must be an integer string or parseInt throws.
		if(!StringUtils.hasText(spectrumWidth)||"0".equals(spectrumWidth)) return null;
		TapiCommonCapacity capacity = new TapiCommonCapacity();  
		if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			TapiCommonCapacityValue totalSize = new TapiCommonCapacityValue();
			if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
				totalSize.setUnit(TapiCommonCapacityUnit.MHZ);
				totalSize.setValue(Integer.parseInt(spectrumWidth));
			}
			capacity.setTotalSize(totalSize);
		}
		return capacity;
	}
	
	private TapiCommonCapacityValue populateTapiCommonCapacityValue(String spectrumWidth, TapiObjectDepthEnumType aInDepthEnum) {
		// Same null rule as populateCapacity; unit and value are filled only above DEPTH_1.
		if(!StringUtils.hasText(spectrumWidth)||"0".equals(spectrumWidth)) return null;
		TapiCommonCapacityValue totalSize = new TapiCommonCapacityValue();
		if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			totalSize.setUnit(TapiCommonCapacityUnit.MHZ);
			totalSize.setValue(Integer.parseInt(spectrumWidth));
		}
		return totalSize;
	}

	/**
	 * Maps an effective rate to a layer qualifier for DSR, ODU or PHOTONIC_MEDIA; other protocols,
	 * and rates with no match, give null.
	 */
	private String getSupportedQualifier(String effectiveRate,String layerProtocol) {

		String supportedQualifier = null;
		String ctpRate;
		if(layerProtocol.equals("DSR")) {
			ctpRate = signalTypeDsrProperties.get(effectiveRate);
			if(ctpRate != null) {
				supportedQualifier = ctpRate;
			} else {
				// FE has no DSR qualifier and yields an empty string, not null.
				if("FE".equalsIgnoreCase(effectiveRate)) return "";
				String nmftformate = "GBE";
				String tapiformate = "GbE";
				// Retries the lookup with GBE rewritten as GbE in any case, so "10GBE" is looked
				// up as "10GbE".
				if(Pattern.compile(nmftformate, Pattern.CASE_INSENSITIVE).matcher(effectiveRate).find()) {
					effectiveRate = effectiveRate.replaceAll("(?i)"+nmftformate, tapiformate);
					ctpRate = signalTypeDsrProperties.get(effectiveRate);
					if(ctpRate != null) {
						supportedQualifier = ctpRate;
					}
				}
			}
		}
		if (layerProtocol.equals("ODU")) {
			ctpRate = signalTypeOduProperties.get(effectiveRate);
			if(ctpRate != null) {
				supportedQualifier = ctpRate;
			}
		}
		if (layerProtocol.equals("PHOTONIC_MEDIA")) {
			ctpRate = signalTypePhotonicMediaProperties.get(effectiveRate);
			if(ctpRate != null) {
				supportedQualifier = ctpRate;
			} else if((effectiveRate.startsWith("OTU") && effectiveRate.toUpperCase().contains("X")) || (effectiveRate.toUpperCase().contains("OTSIGTunnel".toUpperCase(Locale.ENGLISH)))) {
				supportedQualifier = "tapi-photonic-media:PHOTONIC_LAYER_QUALIFIER_OTSiA";
			} else if((effectiveRate.startsWith("OTU") || effectiveRate.toUpperCase().contains("OTSIG"))) {
				supportedQualifier = "tapi-photonic-media:PHOTONIC_LAYER_QUALIFIER_OTSi";
			}
			else if (effectiveRate.startsWith("OCH")) {
				supportedQualifier = "tapi-photonic-media:PHOTONIC_LAYER_QUALIFIER_MC";
			}
		}
		return supportedQualifier;
	}
	
	/*Method: prepareServiceType() To Prepare  Connectivity Service Type.
	 * A connectivity service with at least 2 end points
	 * is assigned the service type "POINT_TO_POINT_CONNECTIVITY"  */
	private void prepareServiceType(TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService) {
		// With fewer than two end points the service type is left unchanged.
		int connectionCount =tapiConnectivityService.getEndPoint().size();
		if(connectionCount>=2) {
			tapiConnectivityService.setServiceType(TapiConnectivityServiceType.POINT_TO_POINT_CONNECTIVITY);
		}
	}
}

package com.nokia.nrct.tapi.connectivity.dao.rowmapper;
import com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns;
import com.nokia.nrct.tapi.common.enums.TapiProtectionType;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionRole;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaApplicationIdentifier;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaApplicationIdentifierType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiTerminationConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityServiceDetailsMapper { 

	private static final Logger logger = LoggerFactory.getLogger(ConnectivityServiceDetailsMapper.class);
	private List<String> getProtectionType = Arrays.asList("PROTECTED","OPSA","SNCP","OMSP","ESNCP","SNC_I", "SNC_N", "SNC_NC", "SNCP_N", "OLP");
	private List<String> protectionRoles = Arrays.asList("2","3");

	/**
	 * Requires "connectionParametersCache" in cachedMap and a non-null protection type. Codes not
	 * listed return null. The key is the BigDecimal's toString, so 5 and 5.0 give different keys.
	 */
	private String getWtrFromCache(Map<String, Map<String, Map<String, String>>> cachedMap, Object[] attributes) {
		String displayProtectionType = (String) attributes[ConnectivityServiceColumns.PROTECTIONTYPE.ordinal()];
		Map<String, Map<String, String>> connectionParametersMap = cachedMap.get("connectionParametersCache");
		BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
		Map<String, String> connectionParameters = connectionParametersMap.get(String.valueOf(connectionId));
		String wtrTime = null;
		if(connectionParameters != null) {
			if (displayProtectionType.equals("3") || displayProtectionType.equals("4") || displayProtectionType.equals("5")) {
				wtrTime = connectionParameters.get("wtrTime");
			} else if(displayProtectionType.equals("18")) {
				wtrTime = connectionParameters.get("clientWtrTime");
			} else if(displayProtectionType.equals("17")) {
				wtrTime = connectionParameters.get("networkWtrTime");
			} else if(displayProtectionType.equals("9")){
				wtrTime = connectionParameters.get("opsawaittorestore");
			}
		}
		return wtrTime;
	}
	/**
	 * With two HoldOffTime keys, only a key containing "clientHoldOffTime" is used, otherwise the
	 * result is null. With three or more keys, or none, the result is null.
	 */
	private String getHoldOffFromCache(Map<String, Map<String, Map<String, String>>> cachedMap, Object[] attributes) {
		Map<String, Map<String, String>> connectionParametersMap = cachedMap.get("connectionParametersCache");
		BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
		Map<String, String> connectionParameters = connectionParametersMap.get(String.valueOf(connectionId));
		String holdOfftime = null;
		if(connectionParameters != null) {
			long count = connectionParameters.keySet().stream().filter(e -> e.contains("HoldOffTime")).count();
			if(count == 2) {
				Optional<Map.Entry<String, String>> ht = connectionParameters.entrySet().stream().filter(e -> e.getKey().contains("clientHoldOffTime")).findAny();
				if(ht.isPresent()) {
					holdOfftime = ht.get()!=null?ht.get().getValue():null;
				}
			} else if(count == 1) {
				// With a single key, priority is client, then network, then plain. Any other key
				// containing HoldOffTime gives null.
				holdOfftime = connectionParameters.getOrDefault("clientHoldOffTime", connectionParameters.getOrDefault("networkHoldOffTime", connectionParameters.getOrDefault("HoldOffTime", null)));
			}
		} 
		return holdOfftime;
	}
	/**
	 * Uses the same protection-type-to-key pattern as getWtrFromCache, so a new code must be added
	 * to both.
	 */
	private String getReversionFromCache(Map<String, Map<String, Map<String, String>>> cachedMap, Object[] attributes) {
		String displayProtectionType = (String) attributes[ConnectivityServiceColumns.PROTECTIONTYPE.ordinal()];
		Map<String, Map<String, String>> connectionParametersMap = cachedMap.get("connectionParametersCache");
		BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
		Map<String, String> connectionParameters = connectionParametersMap.get(String.valueOf(connectionId));
		String reversionMode = null;
		if(connectionParameters != null) {
			if (displayProtectionType.equals("3") || displayProtectionType.equals("4") || displayProtectionType.equals("5")) {
				reversionMode = connectionParameters.get("reversionMode");
			} else if(displayProtectionType.equals("18")) {
				reversionMode = connectionParameters.get("clientReversionMode");
			} else if(displayProtectionType.equals("17")) {
				reversionMode = connectionParameters.get("networkReversionMode");
			} else if(displayProtectionType.equals("9")) {
				reversionMode = connectionParameters.get("opsarevertivemode");
			}
		}
		return reversionMode;
	}
	/* For bidirectional coordinatedEndPointSwitching is TRUE, for unidirectional it is FALSE */
	private Boolean getSwitchModeFromCache(Map<String, Map<String, Map<String, String>>> cachedMap, Object[] attributes) {
		Map<String, Map<String, String>> connectionParametersMap = cachedMap.get("connectionParametersCache");
		BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
		Map<String, String> connectionParameters = connectionParametersMap.get(String.valueOf(connectionId));
		if (connectionParameters != null) {
			// "SwitchMode" takes precedence over "networkSwitchMode". Null is returned when
			// neither is present or the value is not recognised.
			String switchMode = connectionParameters.get("SwitchMode")!=null ? connectionParameters.get("SwitchMode") : connectionParameters.get("networkSwitchMode");
			if(switchMode != null) {
				return getIsCoordinatedSwitchingBothEnds(switchMode);
			}
		}
		return null;
	}

	/**
	 * "Bidirectional" must match exactly, but any value containing "Unidirectional" gives FALSE.
	 * Matching is case-sensitive, and anything else gives null.
	 */
	public Boolean getIsCoordinatedSwitchingBothEnds(String switchMode) {
		Boolean isCoordinatedEndPointSwitching = null;			
		if (switchMode.equals("Bidirectional")) {
			isCoordinatedEndPointSwitching = Boolean.TRUE;
		} else if (switchMode.contains("Unidirectional")) {
			isCoordinatedEndPointSwitching = Boolean.FALSE;
		}
		return isCoordinatedEndPointSwitching;
	}

	/**
	 * Wave shape is lower-cased and then capitalised, while phase encoding is kept as given. For
	 * example, "ABC" and "DEF" give "C04121-Abc-DEF", and a blank wave shape gives "C04121-DEF".
	 */
	private String populateApplicationCode(String waveShape, String phaseEncoding) {
		String applicationCode = "C04121";
		if (StringUtils.hasText(waveShape)) {
			applicationCode = applicationCode.concat("-").concat(StringUtils.capitalize(waveShape.toLowerCase()));
		}
		if(StringUtils.hasText(phaseEncoding)) { 
			applicationCode = applicationCode.concat("-" + phaseEncoding);
		} 
		return applicationCode;
	}

	/**
	 * At DEPTH_1 or below the list is empty, never null.
	 */
	private List<TapiCommonNameAndValue> populateName(String name, String connectionName,
			TapiObjectDepthEnumType aInDepthEnum) {
		List<TapiCommonNameAndValue> lListName = new ArrayList<TapiCommonNameAndValue>();
		if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
			commonNameAndValue.setValue(connectionName);
			commonNameAndValue.setValueName(name);
			lListName.add(commonNameAndValue);	
		}	
		return lListName;
	}

	/**
	 * At DEPTH_1 or below an empty object is returned rather than null.
	 */
	private TapiCommonNameAndValue populateNameValue(String name, String connectionName, TapiObjectDepthEnumType aInDepthEnum) {
		TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
		if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			commonNameAndValue.setValue(connectionName);
			commonNameAndValue.setValueName(name);
		}	
		return commonNameAndValue;
	}

	/**
	 * A blank or non-numeric value falls back to 1.
	 */
	private Integer populateNumberOfOtsi(String numOtsi) {
		if(StringUtils.hasText(numOtsi)) {
			try {
				return Integer.valueOf(numOtsi);
			} catch (NumberFormatException e) {
				logger.warn("Exception while calculating Number of OTSi for Connetivity Sevice end point:{}",e);
			}
		}
		return 1;
	}	

	/**
	 * Returns null when the spec or connectionParameters is null, or when no identifier exists and
	 * neither waveShape nor phaseEncoding has text. connectionParameters is changed in place and
	 * may be stored into connectionCache.
	 */
	private TapiPhotonicMediaApplicationIdentifier populateTapiPhotonicMediaApplicationIdentifier(
			Map<String, String> connectionParameters,
			TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec,
			TapiPhotonicMediaApplicationIdentifier tapiPhotonicMediaApplicationIdentifier, BigDecimal connectionId,
			Map<String, Map<String, String>> connectionCache, Map<String, HashMap<String, String>> lineModeProfileDataCache ) {
		if(tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec !=null) {
			String waveShape = null;
			String phaseEncoding = null;
			String waveAndphaseEncodingApplicable = null;
			String applicationCode = null;

			if(connectionParameters != null) {
				// numberOfOtsi is set even on paths that end up returning null.
				tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.setNumberOfOtsi(populateNumberOfOtsi(connectionParameters.get("noOfCarrier")));
				waveShape = connectionParameters.get("waveShape");
				phaseEncoding = connectionParameters.get("phaseEncoding");
				waveAndphaseEncodingApplicable = connectionParameters.get("waveAndphaseEncodingApplicable");
				// An application identifier already on the first otsiConfig takes priority and is
				// returned unchanged. Its code is split back into the cached parameters. For
				// example, "C04121-Abc-DEF" yields waveShape "Abc" and phaseEncoding "DEF".
				if(tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig() !=null &&!tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().isEmpty() 
						&& tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(0).getApplicationIdentifier()!=null) {
					applicationCode = tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(0).getApplicationIdentifier().getApplicationCode();
					if(StringUtils.hasText(applicationCode)) {
						String[] appCode = applicationCode.split("-");
						if(appCode.length == 3) {
							connectionParameters.put("waveShape", appCode[1]);
							connectionParameters.put("phaseEncoding", appCode[2]);
						} else if(appCode.length == 2) {
							connectionParameters.put("waveShape", appCode[1]);
						}
						// The cache is written only when the existing code has text. The flag set
						// just below lands in the same map object.
						connectionCache.put(String.valueOf(connectionId), connectionParameters);
						if(!StringUtils.hasText(waveAndphaseEncodingApplicable)) {
							connectionParameters.put("waveAndphaseEncodingApplicable", "Yes");
						}
					}
					return tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(0).getApplicationIdentifier();
				} else if(StringUtils.hasText(waveShape) || StringUtils.hasText(phaseEncoding)) {	
					// A blank phaseEncoding is taken from the line-mode profile, and the profile
					// value is cached only when it has text.
					if(!StringUtils.hasText(phaseEncoding)) {
						String lineModeProfileId =  connectionParameters.get("iProfileId");	
						if(StringUtils.hasText(lineModeProfileId)) {
							Map<String, String> iProfileMap = lineModeProfileDataCache.get(lineModeProfileId);
							phaseEncoding = iProfileMap.get("PROFILE_PHASE_ENCODING");
							if(StringUtils.hasText(phaseEncoding)) {
								connectionParameters.put("phaseEncoding", phaseEncoding);
								connectionCache.put(String.valueOf(connectionId), connectionParameters);
							} 
						} 
					}
					if(!StringUtils.hasText(waveAndphaseEncodingApplicable)) {
						connectionParameters.put("waveAndphaseEncodingApplicable", "Yes");
					}
					tapiPhotonicMediaApplicationIdentifier = new TapiPhotonicMediaApplicationIdentifier();
					tapiPhotonicMediaApplicationIdentifier.setApplicationIdentifierType(TapiPhotonicMediaApplicationIdentifierType.PROPRIETARY);
					// Uses the local phaseEncoding, which may come from the profile rather than
					// the parameters.
					tapiPhotonicMediaApplicationIdentifier.setApplicationCode(populateApplicationCode(waveShape, phaseEncoding));  
					
					populateTapiPhontonicMediaOtsiConfig(connectionParameters,tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, tapiPhotonicMediaApplicationIdentifier);
					
					return tapiPhotonicMediaApplicationIdentifier;
				}
			}
		}
		return null;
	}

	private void populateConnectivityServiceEndPointProtectionRole(Object[] attributes, List<TapiConnectivityConnectivityServiceEndPoint> endPoints,TapiProtectionType value) {
		int noOfEndPoints = 0;
		if(endPoints != null && (noOfEndPoints = endPoints.size()) != 0) {
			Object srcTpId1 = attributes[ConnectivityServiceColumns.SRCTPID1.ordinal()];
			Object srcTpId2 = attributes[ConnectivityServiceColumns.SRCTPID2.ordinal()];
			Object sinkTpId1 = attributes[ConnectivityServiceColumns.SINKTPID1.ordinal()];
			Object sinkTpId2 = attributes[ConnectivityServiceColumns.SINKTPID2.ordinal()];

			logger.debug("populate protection-role srcTpId : {}  srcTpId2 : {} sinkTpId1 : {} sinkTpId2 : {}", srcTpId1, srcTpId2, sinkTpId1, sinkTpId2);
			TapiConnectivityConnectivityServiceEndPoint csep;
			for(int endPoint = 0; endPoint < noOfEndPoints; endPoint++) {
				csep = endPoints.get(endPoint);
				String localId = csep.getLocalId();
				int endPointOrdinalIndexForProtection = -1;
				// Columns are tried in the order src1, sink1, src2, sink2. If two TP ids are
				// equal, the earlier column's protection type wins.
				if(StringUtils.hasText(localId)) { 
					if(srcTpId1 != null && localId.equals(srcTpId1.toString())) {
						endPointOrdinalIndexForProtection = ConnectivityServiceColumns.SRC1PROTECTIONTYPE.ordinal();
					} else if(sinkTpId1 != null && localId.equals(sinkTpId1.toString())) {
						endPointOrdinalIndexForProtection = ConnectivityServiceColumns.SINK1PROTECTIONTYPE.ordinal();
					} else if(srcTpId2 != null && localId.equals(srcTpId2.toString())) {
						endPointOrdinalIndexForProtection = ConnectivityServiceColumns.SRC2PROTECTIONTYPE.ordinal();
					} else if(sinkTpId2 != null && localId.equals(sinkTpId2.toString())) {
						endPointOrdinalIndexForProtection = ConnectivityServiceColumns.SINK2PROTECTIONTYPE.ordinal();
					} 
				}
				if(endPointOrdinalIndexForProtection != -1) { 
					String protectionType = (String) attributes[endPointOrdinalIndexForProtection];
					if(!StringUtils.hasText(protectionType)) {
						csep.setProtectionRole(TapiConnectivityProtectionRole.NA);
					}else {
						populateProtectionRoleForEndPoint(protectionType, csep, noOfEndPoints, value, endPoints,attributes);
					}
				}else {
					logger.warn("valid protection-type ordinal not found for csep : {}",localId);
				}
			}	
		}
	}

	/**
	 * Fills the protecting reference only with exactly four end points, all four TP id columns
	 * set, and src1 differing from src2 and sink1 from sink2. Otherwise the end point keeps
	 * whatever reference it had.
	 */
	private void setProtectingConnectivityServiceEndPoint(Object[] attributes,List<TapiConnectivityConnectivityServiceEndPoint> endPoints,TapiConnectivityConnectivityServiceEndPoint csep) {
		if (endPoints.size() == 4 && attributes[ConnectivityServiceColumns.SRCTPID1.ordinal()] != null && attributes[ConnectivityServiceColumns.SRCTPID2.ordinal()] != null &&
				attributes[ConnectivityServiceColumns.SINKTPID1.ordinal()] != null && attributes[ConnectivityServiceColumns.SINKTPID2.ordinal()] != null &&
				!attributes[ConnectivityServiceColumns.SRCTPID1.ordinal()].equals(attributes[ConnectivityServiceColumns.SRCTPID2.ordinal()]) && 
				!attributes[ConnectivityServiceColumns.SINKTPID1.ordinal()].equals(attributes[ConnectivityServiceColumns.SINKTPID2.ordinal()])) {
			String localId = csep.getLocalId();
			String otherIndex = "";
			// Partners are src1 with src2 and sink1 with sink2. An end point matching no TP id
			// leaves otherIndex empty.
			if (localId.equals(attributes[ConnectivityServiceColumns.SRCTPID1.ordinal()].toString())) {
				otherIndex = attributes[ConnectivityServiceColumns.SRCTPID2.ordinal()].toString();
			} else if (localId.equals(attributes[ConnectivityServiceColumns.SRCTPID2.ordinal()].toString())) {
				otherIndex = attributes[ConnectivityServiceColumns.SRCTPID1.ordinal()].toString();
			} else if (localId.equals(attributes[ConnectivityServiceColumns.SINKTPID1.ordinal()].toString())) {
				otherIndex = attributes[ConnectivityServiceColumns.SINKTPID2.ordinal()].toString();
			} else if (localId.equals(attributes[ConnectivityServiceColumns.SINKTPID2.ordinal()].toString())) {
				otherIndex = attributes[ConnectivityServiceColumns.SINKTPID1.ordinal()].toString();
			}
			String otherWorkOrProtectIndex = otherIndex;
			// The partner's service-interface-point uuid goes into the local-id field. No matching
			// end point yields an empty string, and several matches are concatenated with no
			// separator.
			String uuid = endPoints.stream().filter(e -> e.getLocalId().equals(otherWorkOrProtectIndex)).map(cse -> cse.getServiceInterfacePoint().getServiceInterfacePointUuid()).collect(Collectors.joining());
			TapiConnectivityConnectivityServiceEndPointRef csepRef = new TapiConnectivityConnectivityServiceEndPointRef();
			csepRef.setConnectivityServiceUuid((String) attributes[ConnectivityServiceColumns.Connectivity_service_uuid.ordinal()]);
			csepRef.setConnectivityServiceEndPointLocalId(uuid);
			csep.setProtectingConnectivityServiceEndPoint(csepRef);
		}
	}

	/**
	 * Branch order matters. "2" and "3" together give PROTECTED before WORK or PROTECT are tested.
	 * List entries are compared exactly, so "2, 3" yields " 3", which is not "3".
	 */
	private void populateProtectionRoleForEndPoint(String protectionType1,TapiConnectivityConnectivityServiceEndPoint tapiConnectivityConnectivityServiceEndPoint,int noOfEndPoints,TapiProtectionType value,List<TapiConnectivityConnectivityServiceEndPoint> endPoints, Object[] attributes){
		List<String> protectionList = Stream.of(protectionType1.split(",")).collect(Collectors.toList());
		protectionList.removeAll(Collections.singletonList(null));
		if(protectionList.containsAll(protectionRoles)){
			tapiConnectivityConnectivityServiceEndPoint.setProtectionRole(TapiConnectivityProtectionRole.PROTECTED);
		}
		else if(protectionList.contains("2")){
			tapiConnectivityConnectivityServiceEndPoint.setProtectionRole(TapiConnectivityProtectionRole.WORK);
			setProtectingConnectivityServiceEndPoint(attributes, endPoints, tapiConnectivityConnectivityServiceEndPoint);

		}
		else if(protectionList.contains("3")){
			tapiConnectivityConnectivityServiceEndPoint.setProtectionRole(TapiConnectivityProtectionRole.PROTECT);
			setProtectingConnectivityServiceEndPoint(attributes, endPoints, tapiConnectivityConnectivityServiceEndPoint);

		}
		else if(getProtectionType.stream().anyMatch(protectionTypes-> String.valueOf(value).equals(protectionTypes)) && noOfEndPoints == 2 && protectionList.contains("1")){
			tapiConnectivityConnectivityServiceEndPoint.setProtectionRole(TapiConnectivityProtectionRole.PROTECTED);
		}
		else if(protectionType1.contains("1")){
			tapiConnectivityConnectivityServiceEndPoint.setProtectionRole(TapiConnectivityProtectionRole.NA);
		}
	}
	
	

	/**
	 * At DEPTH_1 or below only an empty spec with null numberOfOtsi is produced.
	 */
	public TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec getLayeredOtsiaConnSrvEpSpec(TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec aInEndPointSpec,
			TapiObjectDepthEnumType aInDepthEnum) {
		TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec lLayeredSvcEpSpec = new TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec();
		if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			lLayeredSvcEpSpec.setNumberOfOtsi(null);
		}

		if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			lLayeredSvcEpSpec.setNumberOfOtsi(aInEndPointSpec.getNumberOfOtsi());
			// A non-null source config always yields a list. It stays empty unless the depth
			// exceeds DEPTH_2, which keeps "config present" distinct from "no config".
			if (aInEndPointSpec.getOtsiConfig() != null) {
				List<TapiPhotonicMediaOtsiTerminationConfigPac> lOtsiConfigList = new ArrayList<TapiPhotonicMediaOtsiTerminationConfigPac>();
				if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
					for (TapiPhotonicMediaOtsiTerminationConfigPac lConfigPac : aInEndPointSpec.getOtsiConfig()) {
						// Each config pac is rendered two levels shallower than the spec.
						TapiObjectDepthEnumType lConfigPacDepthEnum = aInDepthEnum.decrement().decrement();
						lOtsiConfigList.add(getLayeredOtsiTermConfigPac(lConfigPac, lConfigPacDepthEnum));
					}
				}
				lLayeredSvcEpSpec.setOtsiConfig(lOtsiConfigList);
			}
		}

		return lLayeredSvcEpSpec;
	}	
}

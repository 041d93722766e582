package com.nokia.nrct.tapi.connectivity.dao.rowmapper;
import com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns;
import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonAdminStateMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiDirectionMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiLifecycleStateMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiOperationalStateMapper;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityUnit;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiCommonForwardingDirection;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityReversionMode;
import com.nokia.nrct.tapi.model.model.TapiTopologyProtectionType;
import com.nokia.nrct.tapi.model.model.TapiTopologyResilienceType;
import com.nokia.nrct.tapi.model.model.TapiTopologyRestorationPolicy;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Registered only when tapiVersion is "Tapi213". If the property is missing, the bean is not
 * created.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityServiceDetailsMapper {
	/**
	 * Maps an effective rate to a "<int>_<UNIT>" capacity string.
	 */
	@Resource
	@Qualifier("tapiCapacityRateProperties")
	private Map<String, String> tapiCapacityRateProperties;

	private static final Logger logger = LoggerFactory.getLogger(ConnectivityServiceDetailsMapper.class);

	private void updateAsonAttributes(TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService,
			Object[] attributes, TapiObjectDepthEnumType depthEnum, String reversionMode) {
		String defaultrerouting = (String) attributes[ConnectivityServiceColumns.DEFAULTREROUTING.ordinal()];
		String nfmtProtection = (String) attributes[ConnectivityServiceColumns.PROTECTIONTYPE.ordinal()];
		String reversion = (String) attributes[ConnectivityServiceColumns.DEFAULTREVERSIONMODE.ordinal()];
		boolean isDynamicRestoration = defaultrerouting != null && defaultrerouting.equals("1");
		boolean isPrecomputedRestoration = defaultrerouting != null && defaultrerouting.equals("2");
		boolean isNoRestoration = defaultrerouting != null && defaultrerouting.equals("0");
		// Only protection codes other than "0" and "1" count as protection. A null code means no
		// protection.
		boolean isNfmtProtectionEnabled = nfmtProtection != null && !nfmtProtection.equals("0")
				&& !nfmtProtection.equals("1");
		logger.debug("updateAsonAttributes, defaultrerouting = {}", defaultrerouting);
		TapiTopologyProtectionType protectionType = null;
		// Combined protection-plus-restoration cases are tested before restoration alone, so their
		// order matters. In every restoration branch, reversion "1" makes the service
		// non-revertive and clears the wait-to-revert time, and "2" or "3" make it revertive. Any
		// other value leaves the reversion mode untouched.
		if (isDynamicRestoration && isNfmtProtectionEnabled) {
			protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION;
			if (reversion != null && reversion.equals("1")) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
				tapiConnectivityService.setWaitToRevertTime(null);
			} else if (reversion != null && (reversion.equals("2") || reversion.equals("3"))) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
			}
		} else if (isDynamicRestoration) {
			protectionType = TapiTopologyProtectionType.DYNAMIC_RESTORATION;
			if (reversion != null && reversion.equals("1")) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
				tapiConnectivityService.setWaitToRevertTime(null);
			} else if (reversion != null && (reversion.equals("2") || reversion.equals("3"))) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
			}
		} else if (isPrecomputedRestoration && isNfmtProtectionEnabled) {
			protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION;
			if (reversion != null && reversion.equals("1")) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
				tapiConnectivityService.setWaitToRevertTime(null);
			} else if (reversion != null && (reversion.equals("2") || reversion.equals("3"))) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
			}
		} else if (isPrecomputedRestoration) {
			protectionType = TapiTopologyProtectionType.PRE_COMPUTED_RESTORATION;
			if (reversion != null && reversion.equals("1")) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
				tapiConnectivityService.setWaitToRevertTime(null);
			} else if (reversion != null && (reversion.equals("2") || reversion.equals("3"))) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
			}
		} else if (isNfmtProtectionEnabled) {
			protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION;
			if (reversion != null && reversion.equals("1")) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
			} else if (reversion != null && (reversion.equals("2") || reversion.equals("3"))) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
			}
			// Only plain 1+1 protection falls back to the reversionMode argument (ENABLE/ENABLED
			// or DISABLE/DISABLED, any case) when the column gave no mode. Reversion "1" on this
			// path does not clear the wait-to-revert time; only the DISABLE fallback does.
			if (tapiConnectivityService.getReversionMode() == null) {
				if (reversionMode != null && (reversionMode.equalsIgnoreCase("ENABLE") || reversionMode.equalsIgnoreCase("ENABLED"))) {
					tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
				} else if (reversionMode != null && (reversionMode.equalsIgnoreCase("DISABLE") || reversionMode.equalsIgnoreCase("DISABLED"))) {
					tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
					tapiConnectivityService.setWaitToRevertTime(null);
				}
			}
		}

		// A resilience type is always set, even when there is no protection. Its fields are filled
		// only deeper than DEPTH_1, so at DEPTH_1 the object stays empty.
		if (protectionType != null) {
			TapiTopologyResilienceType tapiTopologyResilienceType = new TapiTopologyResilienceType();
			if (depthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				tapiTopologyResilienceType.setProtectionType(protectionType);
					// Restoration variants get per-domain restoration. Everything else, including
					// a null rerouting code, gets NA.
					if (defaultrerouting != null) {
						switch (protectionType) {
						case NO_PROTECTION:
						case ONE_PLUS_ONE_PROTECTION:
							tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
							break;

						case DYNAMIC_RESTORATION:
						case PRE_COMPUTED_RESTORATION:
						case ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION:
						case ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION:
							tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.PER_DOMAIN_RESTORATION);
							break;

						default:
							tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
							break;
						}
					} else {
						tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
					}
			}
			tapiConnectivityService.setResilienceType(tapiTopologyResilienceType);
		} else {
			TapiTopologyResilienceType tapiTopologyResilienceType = new TapiTopologyResilienceType();
			if (depthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				tapiTopologyResilienceType.setProtectionType(TapiTopologyProtectionType.NO_PROTECTION);
				tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
			}
			tapiConnectivityService.setResilienceType(tapiTopologyResilienceType);
		}

		// Reads the endpoints already set on the service, so they must be filled before this
		// method runs. The wait-to-revert time is dropped when the reversion mode is still unset
		// and any endpoint has no protection role.
		for (TapiConnectivityConnectivityServiceEndPoint tapiConnectivityConnectivityServiceEndPoint : tapiConnectivityService
				.getEndPoint()) {
			if (tapiConnectivityConnectivityServiceEndPoint.getProtectionRole() == null
					&& tapiConnectivityService.getReversionMode() == null) {
				tapiConnectivityService.setWaitToRevertTime(null);
			}
		}
	}

	private void prepareCapacity(
			TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService,
			Object[] attributes, TapiObjectDepthEnumType depthEnum, Map<String, Map<String, String>> connectionCache) {
		String connEffectiveRate = (String) attributes[ConnectivityServiceColumns.EFFECTIVERATE.ordinal()];
		if (connEffectiveRate != null) {
			String capacity = tapiCapacityRateProperties.get(connEffectiveRate);
			if (capacity != null) {
				// Rate properties hold "<int>_<UNIT>". The unit part must match a
				// TapiCommonCapacityUnit constant name exactly, or valueOf throws.
				String[] splitValues = capacity.split("_");
				TapiCommonCapacity tapiCommonCapacity = new TapiCommonCapacity();
				// Depth controls how much is filled. At DEPTH_1 the capacity is empty, at DEPTH_2
				// it has an empty total size, and only deeper than DEPTH_2 are the value and unit
				// set.
				if (depthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
					TapiCommonCapacityValue capcityValue = new TapiCommonCapacityValue();
					if (depthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
						capcityValue.setValue(Integer.parseInt(splitValues[0]));
						capcityValue.setUnit(TapiCommonCapacityUnit.valueOf(splitValues[1]));
					}
					tapiCommonCapacity.setTotalSize(capcityValue);
				}
				tapiConnectivityService.setRequestedCapacity(tapiCommonCapacity);
			} else if ("ODUFLEX".equalsIgnoreCase(connEffectiveRate) || "FlexClientRate".equalsIgnoreCase(connEffectiveRate)) {
				String bandwidth = (String) attributes[ConnectivityServiceColumns.tscount.ordinal()];
				if (StringUtils.hasText(bandwidth)) {
					BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
					// The cache must hold an entry for this connection id, since its map is read
					// without a null check. A null id is looked up under the key "null".
					final Map<String, String> connectionParameters = connectionCache.get(String.valueOf(connectionId));
					String isTributarySize = connectionParameters.get("is5gtributarysize");
					// slot size in kbps: 1250000 by default, 5000000 for 5G tributary slots
					int slotSize = 1250000;
					if (StringUtils.hasText(isTributarySize) && isTributarySize.equals("true")) {
						slotSize = 5000000;
					}
					TapiCommonCapacity tapiCommonCapacity = new TapiCommonCapacity();
					if (depthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
						TapiCommonCapacityValue capcityValue = new TapiCommonCapacityValue();
						if (depthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
							// Slot count times slot size in kbps, e.g. tscount "8" gives 8 ×
							// 1250000 = 10000000 KBPS, or 8 × 5000000 = 40000000 with 5G tributary
							// slots. The product is an int, so it stays in range only up to 1717
							// default slots or 429 5G slots.
							capcityValue.setValue(Integer.parseInt(bandwidth) * slotSize);
							capcityValue.setUnit(TapiCommonCapacityUnit.valueOf("KBPS"));
						}
						tapiCommonCapacity.setTotalSize(capcityValue);
					}
					tapiConnectivityService.setRequestedCapacity(tapiCommonCapacity);
				}
			}
		}
	}

	private void prepareStatesForConnectivityService(
			TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService, Object[] attributes) {
		// prepare administrativeState
		EnumValuesMapper enumValueMapper = new TapiCommonAdminStateMapper();
		String adminState = (String) attributes[ConnectivityServiceColumns.ADMIN_STATE.ordinal()];
		// Each mapper result is turned into an enum through its toString name. A mapped value that
		// is not a constant name makes valueOf throw.
		tapiConnectivityService.setAdministrativeState(TapiCommonAdministrativeState.valueOf(
				enumValueMapper.getMappedValue(TapiEntity.CONNECTIVITY_SERVICE, adminState).toString()));

		// prepare operational state

		String operationalStatus = getOperationalStatusCode(attributes);

		enumValueMapper = new TapiOperationalStateMapper();
		tapiConnectivityService.setOperationalState(TapiCommonOperationalState.valueOf(
				enumValueMapper.getMappedValue(TapiEntity.CONNECTIVITY_SERVICE, operationalStatus).toString()));
		// prepare lifecycle state
		enumValueMapper = new TapiLifecycleStateMapper();

		String lifeCycleState = (String) attributes[ConnectivityServiceColumns.LIFECYCLE_STATE.ordinal()];
		if (StringUtils.hasText(lifeCycleState)) {
			// A comma-separated lifecycle value uses only its first entry, e.g. "a,b" maps "a". A
			// blank value leaves the lifecycle state unset.
			List<String> lifeCycleStateList = Arrays.asList(lifeCycleState.split(","));
			if (lifeCycleStateList != null && lifeCycleStateList.size() > 1) {
				String lifeCyclevalue = lifeCycleStateList.get(0);
				if(lifeCyclevalue != null) {
					tapiConnectivityService.setLifecycleState(TapiCommonLifecycleState.valueOf(
						enumValueMapper.getMappedValue(TapiEntity.CONNECTIVITY_SERVICE, lifeCyclevalue).toString()));
				}
				
			} else {
				tapiConnectivityService.setLifecycleState(TapiCommonLifecycleState.valueOf(
						enumValueMapper.getMappedValue(TapiEntity.CONNECTIVITY_SERVICE, lifeCycleState).toString()));
			}
		} 

		// set connection direction
		String direction = (String) attributes[ConnectivityServiceColumns.CONNECTIONDIRECTION.ordinal()];
		enumValueMapper = new TapiDirectionMapper();
		tapiConnectivityService.setConnectivityDirection(TapiCommonForwardingDirection.valueOf(
				enumValueMapper.getMappedValue(TapiEntity.CONNECTIVITY_SERVICE, direction).toString()));
	}

	/**
	 * Returns "1" (ENABLED) for every connection state except "8" and "9". For those two, a null,
	 * "0" or "2" operational attribute gives "0" (DISABLED).
	 */
	private String getOperationalStatusCode(Object[] attributes) {
		String operationalState = null;
		// The connection state must be non-null, because equals is called on it.
		String connectionState = (String) attributes[ConnectivityServiceColumns.connectionstate.ordinal()];
		// For connection states 8 and 9 the operational status follows the connection's operational attribute
		if (connectionState.equals("8") || connectionState.equals("9")) {
			String opState = (String) attributes[ConnectivityServiceColumns.OPERATIONAL_STATE.ordinal()];
			if (opState == null || opState.equals("0") || opState.equals("2")) {
				operationalState = "0"; //DISABLED
			} else {
				operationalState = "1"; //ENABLED
			}
		} else {
			operationalState = "1"; //ENABLED
		}
		return operationalState;
	}

	private List<TapiCommonNameAndValue> prepareNameListForConnectivityService(Object[] attributes,
			Map<String, Map<String, String>> connectionParametersCache, TapiObjectDepthEnumType depthEnum,
			Map<String, HashMap<String, String>> lineModeProfileDataCache, Set<String> lAsonConnectionListSet) {
		List<TapiCommonNameAndValue> names = new ArrayList<>();
		// At DEPTH_1 or shallower the list is returned empty. Otherwise the entries appear in the
		// order of the steps below.
		if (depthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			// add the connection name
			TapiCommonNameAndValue connectionName = new TapiCommonNameAndValue();
			connectionName.setValueName("SERVICE_NAME");
			connectionName.setValue((String) attributes[ConnectivityServiceColumns.connectionname.ordinal()]);
			names.add(connectionName);
			BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
			Map<String, String> map = connectionParametersCache.get(String.valueOf(connectionId));

			// prepare Connection Id and ConnectionType
			prepareConnectionIdAndConnectionType(attributes, names, connectionId);

			//prepare Preferred protection type
			preparePreferredProtectionType(attributes, names);

			//prepare Connection Category And OperationalState
			prepareConnectionCategoryAndOperationalState(attributes, names);

			// prepare Name And Value For PM Details 
			prepareNameAndValuePMDetails(names, map);

			// prepare Name And Value For Wave Key Details
			prepareNameAndValueWaveKeyDetails(names, map);

			// prepare Name And Value For BaudRate CustomProfile LineModeProfile
			prepareNameAndValueBaudRateCustomProfileLineModeProfile(names, map, lineModeProfileDataCache);

			//prepare Name And Value For Slice ID
			prepareNameAndValueSliceId(attributes, names);

			// prepare Name And Value For Path Restoration
			prepareNameAndValuePathRestoration(attributes, names);

			// prepare Name And Value For WaveShape And PhaseEncoding
			prepareWaveShapeAndPhaseEncoding(names, map);

			// prepare Name And Value For compute latency
			prepareComputeLatency(attributes, names, map, connectionId);

			// prepare Name And Value For OTU Type
			prepareOtuType(names, map, connectionId);

			BigDecimal pathAlarmMoveMaxAttempts = (BigDecimal) attributes[ConnectivityServiceColumns.PATHALARMMOVEMAXATTEMPTS.ordinal()];
			BigDecimal pathAlarmMoveHoldOffTime = (BigDecimal) attributes[ConnectivityServiceColumns.PATHALARMMOVEHOLDOFFTIME.ordinal()];
			BigDecimal wdmTrailLayer = (BigDecimal) attributes[ConnectivityServiceColumns.WDMTRAILLAYER.ordinal()];
			BigDecimal transportNtw = (BigDecimal) attributes[ConnectivityServiceColumns.TRANSPORTNTW.ordinal()];

			// toPlainString avoids exponent form, e.g. 1E+1 becomes "10". Null becomes "", which
			// the helper's hasText checks then skip.
			String pathAlarmMoveMaxAttemptsVal = pathAlarmMoveMaxAttempts != null ? pathAlarmMoveMaxAttempts.toPlainString() : "";
			String pathAlarmMoveHoldOffTimeVal = pathAlarmMoveHoldOffTime != null ? pathAlarmMoveHoldOffTime.toPlainString() : "";
			String wdmTrailLayerVal = wdmTrailLayer != null ? wdmTrailLayer.toPlainString() : "";
			String transportNtwVal = transportNtw != null ? transportNtw.toPlainString() : "";

			prepareNameValueForPathAlarmBasedMovements(pathAlarmMoveMaxAttemptsVal, pathAlarmMoveHoldOffTimeVal, wdmTrailLayerVal, transportNtwVal, names);

			String layerprotocol = (String) attributes[ConnectivityServiceColumns.LAYERPROTOCOL.ordinal()];
			// Without cached connection parameters, these entries are left out.
			if (map != null) {
				prepareOpenSncp(names, map);
				prepareAsonRouted(names, map, attributes, layerprotocol, connectionId, lAsonConnectionListSet);
				prepareAllowAsonResources(names, map.get("allowAsonResources"));
				prepareLBand(names, map.get("BandSelection"));
				prepareAlarmProfileForCS(names, map.get("isAlarmProfileEnabled")); 
			}

				logger.debug(
						" Inside prepareNameListForConnectivityService. Prepared name-value pair for connection : {}",
						connectionName.getValue());
			
		}

		return names;
	}

	public void prepareNameValueForPathAlarmBasedMovements(
			String pathAlarmMoveMaxAttempts,
			String pathAlarmMoveHoldOffTime,
			String wdmTrailLayer, 
			String transportNtw, 
			List<TapiCommonNameAndValue> names) {
		String pathAlarmMoveMaxAttemptsDisabled = "0";

		// Max attempts are reported only when both the transport network and WDM trail layer are
		// present, the network is not "1" and the layer is not "2".
		if (StringUtils.hasText(transportNtw) && StringUtils.hasText(wdmTrailLayer)
			&& !transportNtw.equals("1") && !wdmTrailLayer.equals("2")
			&& StringUtils.hasText(pathAlarmMoveMaxAttempts)) {

				// Max attempts is compared as text, so only exactly "0" counts as disabled and
				// suppresses the hold-off time.
				populateTapiCommonNameAndValue(names, pathAlarmMoveMaxAttempts, "PATH_ALARM_MOVEMENT_MAX_ATTEMPT");

				//Hold off time is not supported when pathAlarmMoveMaxAttempts is disabled 
				if (!pathAlarmMoveMaxAttempts.equals(pathAlarmMoveMaxAttemptsDisabled) 
					&& StringUtils.hasText(pathAlarmMoveHoldOffTime)) {
						populateTapiCommonNameAndValue(names, pathAlarmMoveHoldOffTime, "PATH_ALARM_MOVEMENT_HOLD_OFF_TIME");
				}
		}
	}

	private void prepareOpenSncp(List<TapiCommonNameAndValue> names, Map<String, String> connmap) {

		String asonProtection = connmap.get("sbnConnParam_ASONprotection");
		// OPEN_SNCP is added only when ASON protection is set and is not "None" (any case). The
		// value is upper-cased.
		if (StringUtils.hasText(asonProtection) &&  !asonProtection.equalsIgnoreCase("None")) {
			String openSncp = connmap.get("sbnConnParam_OpenSNCP");
			if (StringUtils.hasText(openSncp)) {
				TapiCommonNameAndValue opnSncpNameAndValue = new TapiCommonNameAndValue();
				opnSncpNameAndValue.setValueName("OPEN_SNCP");
				opnSncpNameAndValue.setValue(openSncp.toUpperCase());
				names.add(opnSncpNameAndValue);
			}
		} 
	}
}

package com.nokia.nrct.tapi.connectivity.dao.rowmapper;
import com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns;
import com.nokia.nrct.tapi.common.enums.TapiProtectionType;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Stream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.BACKUPROUTE;
import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.LAYERPROTOCOL;
import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.LAYERRATENAME;
import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.OPERATIONAL_STATE;
import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.PROTECTIONTYPE;
import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.SLICE_ID;
import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.connectionrate;
import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.serviceconnection;
import static com.nokia.nrct.tapi.common.enums.TapiProtectionType.fromOrdinal;

/**
 * This bean exists only when tapiVersion is Tapi213. If the property is absent, no bean is
 * created.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class  ConnectivityServiceDetailsMapper {
    private static final Logger logger = LoggerFactory.getLogger(ConnectivityServiceDetailsMapper.class);

    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    @Resource
    @Qualifier("otuTypeMapping")
    private Map<String, String> otuTypeMappingProperties;

    private void prepareWaveShapeAndPhaseEncoding(List<TapiCommonNameAndValue> names, Map<String, String> map) {
        String waveShape = null;
        String phaseEncoding = null;
        String waveAndphaseEncodingApplicable = null;
        String subSea = null;
        if (map != null) {
            waveShape = map.get("waveShape");
            phaseEncoding = map.get("phaseEncoding");
            waveAndphaseEncodingApplicable = map.get("waveAndphaseEncodingApplicable");
            subSea = map.get("Subsea 1.25GHZ");
        }

        // Any non-blank applicability value enables both entries, and each is added only if
        // present.
        if (StringUtils.hasText(waveAndphaseEncodingApplicable)) {
            if (phaseEncoding != null) {
                populateTapiCommonNameAndValue(names, phaseEncoding, "PHASE_ENCODING");
            }
            if (waveShape != null) {
                populateTapiCommonNameAndValue(names, waveShape, "WAVE_SHAPE");
            }
        }

        // The entry is written as "Yes" whatever the case of the stored value.
        if ((subSea != null) && ("Yes".equalsIgnoreCase(subSea))) {
            populateTapiCommonNameAndValue(names, "Yes", "Subsea 1.25GHZ");
        }

    }

    private void prepareComputeLatency(Object[] attributes, List<TapiCommonNameAndValue> names, Map<String, String> map, BigDecimal connectionId) {
        // Row arrays are indexed by ConnectivityServiceColumns ordinals, so reordering that enum
        // changes which column each read gets.
        String layerProtocolName = (String) attributes[LAYERPROTOCOL.ordinal()];
        if (logger.isDebugEnabled()) {
            logger.debug(" prepareComputeLatency : Layer Protocol: {} ", layerProtocolName);
        }
        // The layer protocol must be non-null. Only DSR rows get latency entries.
        if (!layerProtocolName.equalsIgnoreCase("DSR")) {
            if (logger.isDebugEnabled()) {
                logger.debug(" " + "Unsupported Layer Protocol for compute latency ...");
            }
            return;
        }
        String lProtectionType = (String) attributes[PROTECTIONTYPE.ordinal()];
        String dmStatus = null;
        String dmValue = null;
        String dmValueProt = null;
        String dmTimeStamp = null;

        if (map != null) {
            dmStatus = map.get("dmStatus");
            dmValue = map.get("dmValue");
            dmValueProt = map.get("dmValueProtection");
            dmTimeStamp = map.get("dmTimestamp");

            if (logger.isDebugEnabled()) {
                logger.debug(" connectionId : {} , \n" +
                                " dmStatus : {}, \n" +
                                " dmValue : {},\n" +
                                " dmValueProt : {},\n" +
                                " dmTimestamp : {}, \n" +
                                " lProtectionType :{}",
                        connectionId, dmStatus, dmValue, dmValueProt, dmTimeStamp, lProtectionType);
            }
            // adding LATENCY_STATUS
            if (StringUtils.hasText(dmStatus)) {
                populateTapiCommonNameAndValue(names, dmStatus, "LATENCY_STATUS");

                if (StringUtils.hasText(dmTimeStamp) && dmStatus.equalsIgnoreCase("SUCCESS")) {
                    // Input is whole seconds, so the "SS" fraction always prints as "00".
                    // SimpleDateFormat keeps mutable state and is not thread-safe, which is why a
                    // new instance is built on each call instead of sharing one.
                    SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'");
                    lSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // dmTimestamp holds whole seconds and Date takes milliseconds, so 90 becomes
                    // 90000. Long.parseLong throws NumberFormatException on text that is not an
                    // integer, so a malformed timestamp aborts the whole row, not just this entry.
                    Date lDate = new Date(Long.parseLong(dmTimeStamp) * 1000);
                    dmTimeStamp = lSimpleDateFormat.format(lDate);
                    populateTapiCommonNameAndValue(names, dmTimeStamp, "LATENCY_TIMESTAMP");
                }
            } else {
                // A blank or missing dmStatus is reported as NOT COMPUTED. A missing map adds
                // nothing.
                populateTapiCommonNameAndValue(names, "NOT COMPUTED", "LATENCY_STATUS");
            }

            // adding ACTUAL_LATENCY_WORK, ACTUAL_LATENCY_PROTECTION
            if (StringUtils.hasText(dmValue)) {
                // The value is passed through as text with a unit suffix and is not parsed.
                dmValue = dmValue + " microsec";
                populateTapiCommonNameAndValue(names, dmValue, "ACTUAL_LATENCY_WORK");
            }

            // The protection type must be non-null here for DSR rows. When it equals "1", no
            // protection latency is reported.
            if (!lProtectionType.equals("1")) {
                if (StringUtils.hasText(dmValueProt)) {
                    dmValueProt = dmValueProt + " microsec";
                    populateTapiCommonNameAndValue(names, dmValueProt, "ACTUAL_LATENCY_PROTECTION");
                }
            }
        }
    }

    private void prepareOtuType(List<TapiCommonNameAndValue> names, Map<String, String> map, BigDecimal connectionId) {

        if (logger.isDebugEnabled()) {
            logger.debug(" prepareOtuType : entered ");
        }

        String lOtuType = null;
        // A null map adds nothing. processOtuType is also public so that callers can use it with a
        // raw value.
        if (map != null) {
            lOtuType = map.get("otutype");
            if (logger.isDebugEnabled()) {
                logger.debug(" connectionId : {} , \n" +
                        " lOtuType : {}", connectionId, lOtuType);
            }
            processOtuType(names, lOtuType);
        }
    }

    public void processOtuType(List<TapiCommonNameAndValue> names, String otuTypeFromDb) {
        if (StringUtils.hasText(otuTypeFromDb)) {
            String lConvertedOtuTypeValue = "";
            // The checks use contains, so the first matching branch wins and the order of the
            // branches matters. Values with "&" go through the otuTypeMapping bean. If the key is
            // absent, the result is null and no OTU_TYPE entry is added.
            if (otuTypeFromDb.contains("&")) {
                lConvertedOtuTypeValue = otuTypeMappingProperties.get(otuTypeFromDb);
            } else if (otuTypeFromDb.contains("3xOTUC")) {
                lConvertedOtuTypeValue = "OTU_TYPE_3_OTU_CN";
            } else if (otuTypeFromDb.contains("2xOTUC")) {
                lConvertedOtuTypeValue = "OTU_TYPE_2_OTU_CN";
            } else if (otuTypeFromDb.contains("1xOTUC")) {
                lConvertedOtuTypeValue = "OTU_TYPE_OTU_CN";
            } else if (otuTypeFromDb.contains("OTU4")) {
                lConvertedOtuTypeValue = "OTU_TYPE_OTU4";
            } else if (otuTypeFromDb.contains("OTUTC1")) {
                lConvertedOtuTypeValue = "OTU_TYPE_OTU_TC1";
            } else if (otuTypeFromDb.contains("OTUTC4")) {
                lConvertedOtuTypeValue = "OTU_TYPE_OTU_TC4";
            } else if (otuTypeFromDb.contains("1xGBE400")) {
                lConvertedOtuTypeValue = "OTU_TYPE_1_GBE400";
            } else if (otuTypeFromDb.contains("4xGBE100")) {
                lConvertedOtuTypeValue = "OTU_TYPE_4_GBE100";
            }

            if (StringUtils.hasText(lConvertedOtuTypeValue)) {
                populateTapiCommonNameAndValue(names, lConvertedOtuTypeValue, "OTU_TYPE");

                // for OTU types other than OTU_TYPE_OTU_CN, the number of OTUk is the prefix before "x"
                if (lConvertedOtuTypeValue.contains("OTU_TYPE_OTU") &&
                        (!lConvertedOtuTypeValue.equals("OTU_TYPE_OTU_CN")) &&
                        otuTypeFromDb.contains("x")) {
                    // This takes the text before the first lowercase "x". A value that starts with
                    // "x" gives an empty prefix, which the next check skips.
                    String numotuk = otuTypeFromDb.split("x")[0];
                    if (StringUtils.hasText(numotuk)) {
                        if (logger.isDebugEnabled()) {
                            logger.debug(" numotuk : {}", numotuk);
                        }
                        populateTapiCommonNameAndValue(names, numotuk, "NUMBER-OF-OTU-K");
                    }
                }
            }
        }
    }

    /**
     * Null or blank values are dropped silently. Callers rely on this instead of checking values
     * themselves.
     */
    private void populateTapiCommonNameAndValue(List<TapiCommonNameAndValue> names, String value, String valueName) {
        if (StringUtils.hasText(value)) {
            TapiCommonNameAndValue tapiCommonNameAndValue = new TapiCommonNameAndValue();
            tapiCommonNameAndValue.setValueName(valueName);
            tapiCommonNameAndValue.setValue(value);
            names.add(tapiCommonNameAndValue);
        }
    }

    /**
     * This adds WAVE_KEY and WAVE_KEY_TYPE from the row's attribute map.
     */
    private void prepareNameAndValueWaveKeyDetails(List<TapiCommonNameAndValue> names, Map<String, String> map) {
        String waveKey = null;
        String waveKeyType = null;
        TapiCommonNameAndValue wvKeyType = null;

        if (map != null) {
            waveKey = map.get("wavekeyConfiguration");
            waveKeyType = map.get("wavekeyType");
        }

        if (waveKey != null) {
            TapiCommonNameAndValue wvKey = new TapiCommonNameAndValue();
            wvKey.setValueName("WAVE_KEY");
            // The match is case-insensitive. An unkeyed configuration always adds a type derived
            // from "AUTO" in the same text.
            if (waveKey.toUpperCase().contains("UNKEY")) {
                wvKey.setValue("unkeyed");
                names.add(wvKey);
                wvKeyType = new TapiCommonNameAndValue();
                wvKeyType.setValueName("WAVE_KEY_TYPE");
                if (waveKey.toUpperCase().contains("AUTO")) {
                    wvKeyType.setValue("Automatic");
                } else {
                    wvKeyType.setValue("Manual");
                }
                names.add(wvKeyType);
            } else {
                wvKey.setValue(waveKey);
                names.add(wvKey);
            }
        }
        // The map's wavekeyType is used only when the UNKEY branch did not already add a
        // WAVE_KEY_TYPE, so at most one is emitted.
        if ((waveKeyType != null) && (wvKeyType == null)) {
            wvKeyType = new TapiCommonNameAndValue();
            wvKeyType.setValueName("WAVE_KEY_TYPE");
            wvKeyType.setValue(waveKeyType);
            names.add(wvKeyType);
        }
    }

    private void prepareNameAndValueBaudRateCustomProfileLineModeProfile(List<TapiCommonNameAndValue> names, Map<String, String> map, Map<String, HashMap<String, String>> lineModeProfileDataCache) {
        String iProfileId = null;
        String baudRate = null;
        String baseProfileId = null;
        String lineModeProfileId = null;

        if (map != null) {
            iProfileId = map.get("iProfileId");
        }
        // Profile details come only from the cache, keyed by the iProfileId in the row map. An id
        // missing from the cache adds nothing except through the checks below.
        if ((lineModeProfileDataCache != null) && (iProfileId != null)) {
            Map<String, String> innerMap = lineModeProfileDataCache.get(iProfileId);
            if (innerMap != null) {
                baudRate = innerMap.get("BAUD_RATE");
                baseProfileId = innerMap.get("BASE_PROFILE_ID");
                lineModeProfileId = innerMap.get("LINE_MODE_PROFILE_ID");
            }
        }

        // These two checks are independent. When both hold, LINE_MODE_PROFILEID is added once by
        // each block.
        if ((baseProfileId != null) && (iProfileId != null)) {
            if (baseProfileId.equals(iProfileId)) {
                TapiCommonNameAndValue profileId = new TapiCommonNameAndValue();
                profileId.setValueName("LINE_MODE_PROFILEID");
                profileId.setValue(baseProfileId);
                names.add(profileId);
            }
        }

        // A line mode profile that differs from its base is reported as a custom profile on top of
        // its base profile.
        if ((baseProfileId != null) && (lineModeProfileId != null)) {
            if (!lineModeProfileId.equals(baseProfileId)) {
                TapiCommonNameAndValue profileId = new TapiCommonNameAndValue();
                profileId.setValueName("LINE_MODE_PROFILEID");
                profileId.setValue(baseProfileId);
                names.add(profileId);

                TapiCommonNameAndValue customProfileId = new TapiCommonNameAndValue();
                customProfileId.setValueName("CUSTOM_PROFILEID");
                customProfileId.setValue(lineModeProfileId);
                names.add(customProfileId);
            }
        }

        if (baudRate != null) {
            TapiCommonNameAndValue baudRateId = new TapiCommonNameAndValue();
            baudRateId.setValueName("BAUD_RATE");
            baudRateId.setValue(baudRate);
            names.add(baudRateId);
        }
    }

    private void prepareNameAndValueSliceId(Object[] attributes, List<TapiCommonNameAndValue> names) {
        String sliceId = (String) attributes[SLICE_ID.ordinal()];
        if (sliceId != null) {
            TapiCommonNameAndValue tapiCommonNameAndValueSLiceId = new TapiCommonNameAndValue();
            tapiCommonNameAndValueSLiceId.setValueName("SLICE_ID");
            tapiCommonNameAndValueSLiceId.setValue(sliceId);
            names.add(tapiCommonNameAndValueSLiceId);
        }

    }

    private void prepareNameAndValuePathRestoration(Object[] attributes, List<TapiCommonNameAndValue> names) {
        // String.valueOf accepts whatever type the column holds. Integer.valueOf then requires
        // integer text: 0 means DISABLED and any other integer means ENABLED.
        String backUpRoute = null != attributes[BACKUPROUTE.ordinal()] ? String.valueOf(attributes[BACKUPROUTE.ordinal()]) : null;
        if (backUpRoute != null) {
            TapiCommonNameAndValue tapiCommonNameAndValuePathRestoration = new TapiCommonNameAndValue();
            tapiCommonNameAndValuePathRestoration.setValueName("PRECONFIGURED_BACKUP_ROUTE");
            if (Integer.valueOf(backUpRoute) == 0)
                tapiCommonNameAndValuePathRestoration.setValue("DISABLED");
            else
                tapiCommonNameAndValuePathRestoration.setValue("ENABLED");
            names.add(tapiCommonNameAndValuePathRestoration);
        }

    }

    /**
     * This adds the enable flag and monitored-port scope for 15-minute and 24-hour performance
     * monitoring.
     */
    private void prepareNameAndValuePMDetails(List<TapiCommonNameAndValue> names, Map<String, String> map) {
        String pm15MinEnabled = null;
        String pm15MinMonitor = null;
        String pm24HourEnabled = null;
        String pm24HourMonitor = null;

        if (map != null) {
            pm15MinEnabled = map.get("pm15MinuteCollectionType");
            pm15MinMonitor = map.get("pm15MinuteTPMonitoring");
            pm24HourEnabled = map.get("pm24HourCollectionType");
            pm24HourMonitor = map.get("pm24HourTPMonitoring");
        }

        // Both entries need the collection type and the monitoring value to be present. A
        // collection type other than Enabled or Disabled adds nothing.
        if ((pm15MinEnabled != null) && (pm15MinEnabled.equalsIgnoreCase("Enabled")) && (pm15MinMonitor != null)) {
            TapiCommonNameAndValue pm15MinEn = new TapiCommonNameAndValue();
            pm15MinEn.setValueName("PM_15M_ENABLE");
            pm15MinEn.setValue("Enabled");
            names.add(pm15MinEn);

            TapiCommonNameAndValue pm15MinMonitoring = new TapiCommonNameAndValue();
            pm15MinMonitoring.setValueName("PM_15M_MONITORING_PORTS");
            // A monitoring value other than EndpointsOnly or All leaves this entry's value unset,
            // but it is still added.
            if (pm15MinMonitor.equalsIgnoreCase("EndpointsOnly"))
                pm15MinMonitoring.setValue("End-points only");
            else if (pm15MinMonitor.equalsIgnoreCase("All"))
                pm15MinMonitoring.setValue("All");
            names.add(pm15MinMonitoring);
        } else if ((pm15MinEnabled != null) && (pm15MinEnabled.equalsIgnoreCase("Disabled")) && (pm15MinMonitor != null)) {
            TapiCommonNameAndValue pm15MinEn = new TapiCommonNameAndValue();
            pm15MinEn.setValueName("PM_15M_ENABLE");
            pm15MinEn.setValue("Disabled");
            names.add(pm15MinEn);

            TapiCommonNameAndValue pm15MinMonitoring = new TapiCommonNameAndValue();
            pm15MinMonitoring.setValueName("PM_15M_MONITORING_PORTS");
            if (pm15MinMonitor.equalsIgnoreCase("EndpointsOnly"))
                pm15MinMonitoring.setValue("End-points only");
            else if (pm15MinMonitor.equalsIgnoreCase("All"))
                pm15MinMonitoring.setValue("All");
            names.add(pm15MinMonitoring);
        }

        if ((pm24HourEnabled != null) && (pm24HourEnabled.equalsIgnoreCase("Enabled")) && (pm24HourMonitor != null)) {
            TapiCommonNameAndValue pm24HourEn = new TapiCommonNameAndValue();
            pm24HourEn.setValueName("PM_24H_ENABLE");
            pm24HourEn.setValue("Enabled");
            names.add(pm24HourEn);

            TapiCommonNameAndValue pm24HourMonitoring = new TapiCommonNameAndValue();
            pm24HourMonitoring.setValueName("PM_24H_MONITORING_PORTS");
            if (pm24HourMonitor.equalsIgnoreCase("EndpointsOnly"))
                pm24HourMonitoring.setValue("End-points only");
            else if (pm24HourMonitor.equalsIgnoreCase("All"))
                pm24HourMonitoring.setValue("All");
            names.add(pm24HourMonitoring);
        } else if ((pm24HourEnabled != null) && (pm24HourEnabled.equalsIgnoreCase("Disabled")) && (pm24HourMonitor != null)) {
            TapiCommonNameAndValue pm24HourEn = new TapiCommonNameAndValue();
            pm24HourEn.setValueName("PM_24H_ENABLE");
            pm24HourEn.setValue("Disabled");
            names.add(pm24HourEn);

            TapiCommonNameAndValue pm24HourMonitoring = new TapiCommonNameAndValue();
            pm24HourMonitoring.setValueName("PM_24H_MONITORING_PORTS");
            if (pm24HourMonitor.equalsIgnoreCase("EndpointsOnly"))
                pm24HourMonitoring.setValue("End-points only");
            else if (pm24HourMonitor.equalsIgnoreCase("All"))
                pm24HourMonitoring.setValue("All");
            names.add(pm24HourMonitoring);
        }
    }

    /**
     * This adds the preferred protection type and the fault condition determination derived from
     * it.
     */
    private void preparePreferredProtectionType(Object[] attributes, List<TapiCommonNameAndValue> names) {
        TapiCommonNameAndValue prefferedProtectionType = new TapiCommonNameAndValue();
        prefferedProtectionType.setValueName("preferred-protection-type");
        String protectionType = (String) attributes[PROTECTIONTYPE.ordinal()];
        // PROTECTIONTYPE must be a non-null numeric string. Integer.valueOf rejects anything else,
        // and the enum switch below throws if fromOrdinal returns null.
        TapiProtectionType value = fromOrdinal(Integer.valueOf(protectionType));
        if ((value != TapiProtectionType.NA) && (value != TapiProtectionType.UN_PROTECTED)) {
            prefferedProtectionType.setValue(value.name());
            names.add(prefferedProtectionType);
        }
        TapiCommonNameAndValue faultConditionDetr = new TapiCommonNameAndValue();
        faultConditionDetr.setValueName("faultConditionDetermination");
        String faultConditionDetermination = null;
        // NA and UN_PROTECTED still reach this switch. Only SNC_I, SNC_N and SNC_NC produce a
        // faultConditionDetermination entry.
        switch (value) {
            case SNC_I:
                faultConditionDetermination = "INHERENT";
                break;
            case SNC_N:
                faultConditionDetermination = "NON_INTRUSIVE";
                break;
            case SNC_NC:
                faultConditionDetermination = "NON_INTRUSIVE_CLIENT";
                break;
        }
        if (faultConditionDetermination != null) {
            faultConditionDetr.setValue(faultConditionDetermination);
            names.add(faultConditionDetr);
        }
    }

    private void prepareConnectionCategoryAndOperationalState(Object[] attributes, List<TapiCommonNameAndValue> names) {
        String opState = (String) attributes[OPERATIONAL_STATE.ordinal()];
        // Only state "2" is reported, as Degraded. Other states add no entry.
        if (opState != null && opState.equals("2")) {
            TapiCommonNameAndValue operationalState = new TapiCommonNameAndValue();
            operationalState.setValueName("OperationalState");
            operationalState.setValue("Degraded");
            names.add(operationalState);
        }
    }

    /**
     * These are layer rate names whose connections are classified as physicalLink.
     */
    private final static String[] PHYSICAL_LINKS = new String[]{"OS", "OTS", "OPS"};

    public void prepareConnectionIdAndConnectionType(Object[] attributes, List<TapiCommonNameAndValue> names,
                                                            BigDecimal connectionId) {
        String connectionRate = (String) attributes[connectionrate.ordinal()];
        String layerrateName = (String) attributes[LAYERRATENAME.ordinal()];
        String serviceConnection = (String) attributes[serviceconnection.ordinal()];

        TapiCommonNameAndValue tapiCommonNameAndValue = new TapiCommonNameAndValue();
        tapiCommonNameAndValue.setValueName("CONNECTION_ID");
        // String.valueOf turns a null connectionId into the text "null", so this entry is always
        // added.
        tapiCommonNameAndValue.setValue(String.valueOf(connectionId));
        names.add(tapiCommonNameAndValue);

        tapiCommonNameAndValue = new TapiCommonNameAndValue();
        tapiCommonNameAndValue.setValueName("CONNECTION_TYPE");
        // Precedence matters: a serviceConnection of "1" is reported as path even when the layer
        // rate is a physical-link rate. physicalLink also needs a non-blank connectionRate and an
        // exact, case-sensitive match on OS, OTS or OPS. Everything else, including a null
        // layerrateName, falls to trail.
        if (StringUtils.hasText(serviceConnection) && serviceConnection.equals("1")) {
            tapiCommonNameAndValue.setValue("path");
        } else if (StringUtils.hasText(connectionRate) &&
                Stream.of(PHYSICAL_LINKS).anyMatch(physicalLinkRate -> physicalLinkRate.equals(layerrateName))) {
            tapiCommonNameAndValue.setValue("physicalLink");
        } else {
            tapiCommonNameAndValue.setValue("trail");
        }
        names.add(tapiCommonNameAndValue);
    }

    public TapiUuidFdnMapperDao getTapiUuidFdnMapperDaoImpl() {
        return tapiUuidFdnMapperDaoImpl;
    }

    public void setTapiUuidFdnMapperDaoImpl(TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl) {
        this.tapiUuidFdnMapperDaoImpl = tapiUuidFdnMapperDaoImpl;
    }

}

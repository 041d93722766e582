package com.nokia.nrct.tapi.connectivity.dao.rowmapper;
import com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.impl.TapiPhotonicMediaConnectivityServiceEndPointHandler;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiOduOduConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiOduOduCsepCommonPac;
import com.nokia.nrct.tapi.model.model.TapiOduOduCsepCtpPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaApplicationIdentifier;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaCentralFrequency;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMcaConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiTerminationConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaPowerManagementConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaPowerProperties;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaPowerPropertiesPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaSpectrumBand;
import com.nokia.nrct.tapi.topology.dao.rowmapper.TapiCepNepRowMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * The bean exists only when the tapiVersion property is exactly Tapi213. If the property is
 * missing, no instance is created and nothing can be injected from this class.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityServiceDetailsMapper {

    @Autowired
    private TapiPhotonicMediaConnectivityServiceEndPointHandler tapiPhotonicMediaConnectivityServiceEndPointHandler;

    @Autowired
    private TapiCepNepRowMapper tapiCepNepRowMapper;

    /**
     * Builds a depth-limited copy. Above DEPTH_1, present members are copied. At DEPTH_1 or below,
     * each present nested member becomes an empty object. Absent members stay null, so callers can
     * still tell "absent" from "trimmed".
     */
    private TapiPhotonicMediaOtsiTerminationConfigPac getLayeredOtsiTermConfigPac(
            TapiPhotonicMediaOtsiTerminationConfigPac aInConfigPac, TapiObjectDepthEnumType aInDepthEnum) {
        TapiPhotonicMediaOtsiTerminationConfigPac lConfigPac = new TapiPhotonicMediaOtsiTerminationConfigPac();
        lConfigPac.setLocalId(aInConfigPac.getLocalId());
        if (aInConfigPac.getName() != null) {
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                // The source name list is shared by reference, not copied, so later changes to
                // either list show in both.
                lConfigPac.setName(aInConfigPac.getName());
            } else {
                lConfigPac.setName(new ArrayList<>());
            }
        }

        if (aInConfigPac.getApplicationIdentifier() != null) {
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                lConfigPac.setApplicationIdentifier(aInConfigPac.getApplicationIdentifier());
            } else {
                lConfigPac.setApplicationIdentifier(new TapiPhotonicMediaApplicationIdentifier());
            }
        }

        if (aInConfigPac.getCentralFrequency() != null) {
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                // Nested objects are passed one level less depth, so each level of nesting uses up
                // one step of the requested depth.
                lConfigPac.setCentralFrequency(tapiCepNepRowMapper
                        .getLayeredCentralFrequency(aInConfigPac.getCentralFrequency(), aInDepthEnum.decrement()));
            } else {
                lConfigPac.setCentralFrequency(new TapiPhotonicMediaCentralFrequency());
            }
        }

        lConfigPac.setModulation(aInConfigPac.getModulation());

        if (aInConfigPac.getSpectrum() != null) {
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                lConfigPac.setSpectrum(
                        tapiCepNepRowMapper.getLayeredSpectrumBand(aInConfigPac.getSpectrum(), aInDepthEnum.decrement()));
            } else {
                lConfigPac.setSpectrum(new TapiPhotonicMediaSpectrumBand());
            }
        }
        lConfigPac.setTotalPowerWarnThresholdLower(aInConfigPac.getTotalPowerWarnThresholdLower());
        lConfigPac.setTotalPowerWarnThresholdUpper(aInConfigPac.getTotalPowerWarnThresholdUpper());

        if (aInConfigPac.getTransmitPower() != null) {
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                lConfigPac.setTransmitPower(aInConfigPac.getTransmitPower());
            } else {
                lConfigPac.setTransmitPower(new TapiPhotonicMediaPowerPropertiesPac());
            }
        }
        return lConfigPac;
    }

    /**
     * NumberOfMc, capacity and mcConfig are filled only above DEPTH_1. Capacity and mcConfig
     * entries are filled in full only above DEPTH_2. At DEPTH_2, a present capacity becomes an
     * empty object and a present mcConfig becomes an empty list.
     */
    public TapiPhotonicMediaMcaConnectivityServiceEndPointSpec getLayeredMcaConnSrvEpSpec(
            TapiPhotonicMediaMcaConnectivityServiceEndPointSpec aInEndPointSpec, TapiObjectDepthEnumType aInDepthEnum,
            String lineModeProfileId) {
        TapiPhotonicMediaMcaConnectivityServiceEndPointSpec lLayeredSvcEpSpec = new TapiPhotonicMediaMcaConnectivityServiceEndPointSpec();
        if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
            lLayeredSvcEpSpec.setNumberOfMc(null);
        }

        if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
            lLayeredSvcEpSpec.setNumberOfMc(aInEndPointSpec.getNumberOfMc());
            if (aInEndPointSpec.getCapacity() != null) {
                if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
                    lLayeredSvcEpSpec.setCapacity(aInEndPointSpec.getCapacity());
                } else {
                    lLayeredSvcEpSpec.setCapacity(new TapiCommonCapacityValue());
                }
            }

            if (aInEndPointSpec.getMcConfig() != null) {
                List<TapiPhotonicMediaMediaChannelConfigPac> lConfigPacList = new ArrayList<>();
                if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
                    // Two levels are used up here: one for the end-point spec and one for the
                    // mcConfig list. Each entry is then trimmed from the depth left over.
                    TapiObjectDepthEnumType lConfigPacDepthEnum = aInDepthEnum.decrement().decrement();
                    for (TapiPhotonicMediaMediaChannelConfigPac lConfigPac : aInEndPointSpec.getMcConfig()) {
                        lConfigPacList.add(getLayeredMcaConfigPac(lConfigPac, lConfigPacDepthEnum, lineModeProfileId));
                    }
                }
                lLayeredSvcEpSpec.setMcConfig(lConfigPacList);
            }
        }
        return lLayeredSvcEpSpec;
    }

    private TapiPhotonicMediaMediaChannelConfigPac getLayeredMcaConfigPac(
            TapiPhotonicMediaMediaChannelConfigPac aInConfigPac, TapiObjectDepthEnumType aInDepthEnum,
            String lineModeProfileId) {
        TapiPhotonicMediaMediaChannelConfigPac lConfigPac = new TapiPhotonicMediaMediaChannelConfigPac();
        // Transmit power is carried only for line mode profile ids "513" and "515". For any other,
        // empty or null id, transmit power stays null even when the source has it.
        if (StringUtils.hasText(lineModeProfileId)
                && (lineModeProfileId.equals("513") || lineModeProfileId.equals("515"))) {
            if (aInConfigPac.getTransmitPower() != null) {
                TapiPhotonicMediaPowerPropertiesPac lPhotonicMediaPowerPropertiesPac = new TapiPhotonicMediaPowerPropertiesPac();
                // At DEPTH_1 or below, an empty power properties object is still set, so the
                // member shows as present but holds no total power.
                if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                    if (aInConfigPac.getTransmitPower().getTotalPower() != null) {
                        lPhotonicMediaPowerPropertiesPac
                                .setTotalPower(aInConfigPac.getTransmitPower().getTotalPower());
                    }
                }
                lConfigPac.setTransmitPower(lPhotonicMediaPowerPropertiesPac);
            }
        }

        lConfigPac.setLocalId(aInConfigPac.getLocalId());
        if (aInConfigPac.getName() != null) {
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                lConfigPac.setName(aInConfigPac.getName());
            } else {
                lConfigPac.setName(new ArrayList<>());
            }
        }

        if (aInConfigPac.getSpectrum() != null) {
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                lConfigPac.setSpectrum(
                        tapiCepNepRowMapper.getLayeredSpectrumBand(aInConfigPac.getSpectrum(), aInDepthEnum.decrement()));
            } else {
                lConfigPac.setSpectrum(new TapiPhotonicMediaSpectrumBand());
            }
        }

        // Above DEPTH_2, the source power management object is reused as is (same instance). At
        // DEPTH_2, it is rebuilt with empty placeholders for each present threshold only. At
        // DEPTH_1 or below, it is an empty object.
        if (aInConfigPac.getPowerManagementConfigPac() != null) {
            TapiPhotonicMediaPowerManagementConfigPac lPowerManagementConfigPac = null;
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
                lPowerManagementConfigPac = aInConfigPac.getPowerManagementConfigPac();
            } else {
                lPowerManagementConfigPac = new TapiPhotonicMediaPowerManagementConfigPac();
                if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                    if (aInConfigPac.getPowerManagementConfigPac().getExpectedMinimumInputPower() != null) {
                        lPowerManagementConfigPac.setExpectedMinimumInputPower(new TapiPhotonicMediaPowerProperties());
                    }
                    if (aInConfigPac.getPowerManagementConfigPac().getExpectedMaximumInputPower() != null) {
                        lPowerManagementConfigPac.setExpectedMaximumInputPower(new TapiPhotonicMediaPowerProperties());
                    }
                    if (aInConfigPac.getPowerManagementConfigPac().getIntendedMinimumOutputPower() != null) {
                        lPowerManagementConfigPac.setIntendedMinimumOutputPower(new TapiPhotonicMediaPowerProperties());
                    }
                    if (aInConfigPac.getPowerManagementConfigPac().getIntendedMaximumOutputPower() != null) {
                        lPowerManagementConfigPac.setIntendedMaximumOutputPower(new TapiPhotonicMediaPowerProperties());
                    }
                }
            }
            lConfigPac.setPowerManagementConfigPac(lPowerManagementConfigPac);
        }

        if (aInConfigPac.getCentralFrequency() != null) {
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                lConfigPac.setCentralFrequency(tapiCepNepRowMapper
                        .getLayeredCentralFrequency(aInConfigPac.getCentralFrequency(), aInDepthEnum.decrement()));
            } else {
                lConfigPac.setCentralFrequency(new TapiPhotonicMediaCentralFrequency());
            }
        }

        return lConfigPac;
    }

    public TapiOduOduConnectivityServiceEndPointSpec prepareTapiOduOduConnectivityServiceEndPointSpec(String timeSlot,
            String tpRelativeTimeSlot, String otuType) {
        // Returns null only when there is no time slot and otuType has no "OTUC". With an OTUC
        // type and no slot, the spec has the common pac but no CTP pac.
        if (timeSlot == null && !(StringUtils.hasText(otuType) && otuType.contains("OTUC"))) {
            return null;
        }
        TapiOduOduConnectivityServiceEndPointSpec oduSpec = new TapiOduOduConnectivityServiceEndPointSpec();
        if (StringUtils.hasText(otuType)) {
            TapiOduOduCsepCommonPac oduOduCsepCommonPac = new TapiOduOduCsepCommonPac();
            // Only the last character is parsed, e.g. "OTUC4" gives 4. This runs for any non-empty
            // otuType, not only OTUC ones. A last character that is not a digit throws
            // NumberFormatException.
            oduOduCsepCommonPac.setNumberOfOduC(Integer.valueOf(otuType.substring(otuType.length() - 1)));
            oduSpec.setOduCsepCommonPac(oduOduCsepCommonPac);
        }
        if (timeSlot != null) {
            TapiOduOduCsepCtpPac ctpPac = new TapiOduOduCsepCtpPac();
            // A comma list such as "1,2,3" becomes [1, 2, 3]. Spaces or empty items throw
            // NumberFormatException.
            List<Integer> tributarySlotList = Stream.of(timeSlot.split(",")).map(mapper -> Integer.valueOf(mapper))
                    .collect(Collectors.toList());
            ctpPac.setTributarySlotList(tributarySlotList);
            // tpRelativeTimeSlot must hold an integer whenever timeSlot is set. A null or
            // non-numeric value throws NumberFormatException.
            ctpPac.setTributaryPortNumber(Integer.valueOf(tpRelativeTimeSlot));
            oduSpec.setOduCsepCtpPac(ctpPac);
        }
        return oduSpec;
    }

    /**
     * Existing OTSi config entries are changed in place. A null or empty list is replaced by a
     * single new entry. Modulation is set only when Encoding has text, but the application
     * identifier is always overwritten, even with null.
     */
    private void populateTapiPhontonicMediaOtsiConfig(Map<String, String> connectionParameters,
                                                      TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec,
                                                      TapiPhotonicMediaApplicationIdentifier tapiPhotonicMediaApplicationIdentifier) {

        List<TapiPhotonicMediaOtsiTerminationConfigPac> mediaOtsiTerminationConfigPacs = tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec
                .getOtsiConfig();
        if (mediaOtsiTerminationConfigPacs != null && !mediaOtsiTerminationConfigPacs.isEmpty()) {
            for (TapiPhotonicMediaOtsiTerminationConfigPac lTapiPhotonicMediaOtsiTerminationConfigPac : mediaOtsiTerminationConfigPacs) {
                String encoding = connectionParameters.get("Encoding");
                if(StringUtils.hasText(encoding)) {
                    lTapiPhotonicMediaOtsiTerminationConfigPac
                            .setModulation(tapiPhotonicMediaConnectivityServiceEndPointHandler.prepareModulationEnum(encoding));
                }
                lTapiPhotonicMediaOtsiTerminationConfigPac.setApplicationIdentifier(tapiPhotonicMediaApplicationIdentifier);
            }
            tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.setOtsiConfig(mediaOtsiTerminationConfigPacs);
        } else {
            TapiPhotonicMediaOtsiTerminationConfigPac tapiPhotonicMediaOtsiTerminationConfigPac = new TapiPhotonicMediaOtsiTerminationConfigPac();
            String encoding = connectionParameters.get("Encoding");
            if(StringUtils.hasText(encoding)) {
                tapiPhotonicMediaOtsiTerminationConfigPac
                        .setModulation(tapiPhotonicMediaConnectivityServiceEndPointHandler.prepareModulationEnum(encoding));
            }
            tapiPhotonicMediaOtsiTerminationConfigPac.setApplicationIdentifier(tapiPhotonicMediaApplicationIdentifier);
            List<TapiPhotonicMediaOtsiTerminationConfigPac> mediaOtsiTerminationConfigPac = new ArrayList<>();
            mediaOtsiTerminationConfigPac.add(tapiPhotonicMediaOtsiTerminationConfigPac);
            tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.setOtsiConfig(mediaOtsiTerminationConfigPac);
        }
    }

    /**
     * Matching is case-sensitive, and unknown tunnel types add nothing. For the terminated and
     * unterminated types, MRN_TUNNEL and L0L1_OVERLAY come before ASON_TUNNEL_TYPE. The overlay
     * type adds no ASON_TUNNEL_TYPE entry.
     */
    private void prepareAsonConnectionType(List<TapiCommonNameAndValue> names, String asonTunnelType) {
        if (StringUtils.hasText(asonTunnelType)) {
            TapiCommonNameAndValue lTapiCommonNameAndValue = new TapiCommonNameAndValue();
            lTapiCommonNameAndValue.setValueName("ASON_TUNNEL_TYPE");
            if (asonTunnelType.equals("UNTERM_TUNNEL")) {
                lTapiCommonNameAndValue.setValue("MRN_Unterminated");
                names.add(populateMRNTunnel("TRUE"));
                names.add(populateLOverlay("FALSE"));
                names.add(lTapiCommonNameAndValue);
            } else if (asonTunnelType.equals("TERM_TUNNEL")) {
                lTapiCommonNameAndValue.setValue("MRN_Terminated");
                names.add(populateMRNTunnel("TRUE"));
                names.add(populateLOverlay("FALSE"));
                names.add(lTapiCommonNameAndValue);
            } else if (asonTunnelType.equals("L0-L1_OVERLAY_TUNNEL")) {
                names.add(populateMRNTunnel("FALSE"));
                names.add(populateLOverlay("TRUE"));
            }
        }
    }

    private TapiCommonNameAndValue populateLOverlay(String lOveralay) {
        TapiCommonNameAndValue lTapiCommonNameAndValue = new TapiCommonNameAndValue();
        lTapiCommonNameAndValue.setValueName("L0L1_OVERLAY");
        lTapiCommonNameAndValue.setValue(lOveralay);
        return lTapiCommonNameAndValue;
    }

    private TapiCommonNameAndValue populateMRNTunnel(String mrnTunnelValue) {
        TapiCommonNameAndValue lTapiCommonNameAndValue = new TapiCommonNameAndValue();
        lTapiCommonNameAndValue.setValueName("MRN_TUNNEL");
        lTapiCommonNameAndValue.setValue(mrnTunnelValue);
        return lTapiCommonNameAndValue;
    }

    private void prepareAsonRouted(List<TapiCommonNameAndValue> names, Map<String, String> connmap, Object[] attributes, String layerprotocol, BigDecimal connectionId, Set<String> lAsonConnectionListSet) {

        // Columns are read by enum ordinal, so the row array must follow the declaration order of
        // ConnectivityServiceColumns.
        String connCategory = (String) attributes[ConnectivityServiceColumns.CONNECTIONCATEGORY.ordinal()];
        String sbnAsonProtection = connmap.get("sbnConnParam_ASONprotection");
        String asonTunnelType = connmap.get("sbnConnParam_ASONConnectionType");
        boolean isAsonConnId = false;
        // For ODU with category "1", protection is ignored. For DSR, protection is kept only when
        // this connection id is in the ASON set.
        if ("ODU".equalsIgnoreCase(layerprotocol) && "1".equals(connCategory)) {
            sbnAsonProtection = null;
        } else if ("DSR".equalsIgnoreCase(layerprotocol)) {
            // The set entry must match BigDecimal.toString exactly, so an id of 5 with scale 1
            // looks up "5.0", not "5".
            if(lAsonConnectionListSet != null && lAsonConnectionListSet.contains(String.valueOf(connectionId))) {
                isAsonConnId = true;
            } else {
                sbnAsonProtection = null;
            }
        }
        // A null or non-numeric category throws NumberFormatException here.
        prepareNameAndValueAsonRouted(names, Integer.valueOf(connCategory), sbnAsonProtection, asonTunnelType, isAsonConnId);
    }

    /**
     * Category group 1 gets ASON_ROUTED only if the id is an ASON connection or protection has
     * text other than NONE (any case). Categories 17 and 18 never get an entry. All other groups
     * always get TRUE. On every return before the entry is added, names is left untouched and no
     * tunnel type entries are added.
     */
    public void prepareNameAndValueAsonRouted(List<TapiCommonNameAndValue> names, int connCategory, String sbnAsonProtection, String asonTunnelType, boolean isAsonConnId) {

        String asonRouted = "FALSE";
        int transformedConnCategory =  getTransformedConnCategory(connCategory);
        // Expects the transformed group, not the raw category. Raw categories outside the listed
        // cases also end up in group 1.
        if(isManagedPlaneConn(transformedConnCategory)) {
            if(isAsonConnId || (StringUtils.hasText(sbnAsonProtection) && !sbnAsonProtection.equalsIgnoreCase("NONE"))) {
                asonRouted = "TRUE";
            }
            else {
                return;
            }
        }
        else if(isEdgeHo(transformedConnCategory)) {
            return;
        }
        else
        {
            asonRouted = "TRUE";
        }
        TapiCommonNameAndValue lTapiCommonNameAndValue = new TapiCommonNameAndValue();
        lTapiCommonNameAndValue.setValueName("ASON_ROUTED");
		lTapiCommonNameAndValue.setValue(asonRouted);
        names.add(lTapiCommonNameAndValue);
        // Tunnel type entries are added only after ASON_ROUTED, so they appear only for
        // connections that were given that entry.
        prepareAsonConnectionType(names, asonTunnelType);
    }

    public boolean isManagedPlaneConn(int transformedConnCategory) {
        if(transformedConnCategory == 1) {
            return true;
        }
        return false;
    }

    /**
     * Works on raw or transformed values alike, because 17 and 18 map to themselves.
     */
    public boolean isEdgeHo(int connCategory) {
        if(connCategory == 17 || connCategory == 18) {
            return true;
        }
        return false;
    }

    // Maps a raw connection category onto the group used for the ASON routing decision; unlisted categories map to 1.
    public int getTransformedConnCategory(int connCategory) {
        int transformedConnCategory = 1;
        switch (connCategory) {
            case 5:
            case 10:
            case 14:
            case 15:
            case 19:
            case 20:
                transformedConnCategory = 2;
                break;
            case 6:
                transformedConnCategory = 4;
                break;
            // Categories 17 and 18 keep their own value so isEdgeHo still sees them after the
            // transform. For example, 10 gives 2, 6 gives 4 and 3 gives 1.
            case 18:
                transformedConnCategory = 18;
                break;
            case 17:
                transformedConnCategory = 17;
                break;

        }
        return transformedConnCategory;
    }

    private void prepareLBand(List<TapiCommonNameAndValue> names, String lBand) {
        // Case-insensitive, so "l" and "L" both mark the L band. Any other value adds nothing.
        if(StringUtils.hasText(lBand) && "L".equals(lBand.toUpperCase(Locale.ENGLISH)))
        {
            populateTapiCommonNameAndValue(names, "TRUE", "L_BAND");
        }

    }

    private void prepareAlarmProfileForCS(List<TapiCommonNameAndValue> names, String alarmProfile) {
        if(StringUtils.hasText(alarmProfile)) {
            // Any non-empty value other than yes or no, in any case, falls back to USE_NE_VALUE.
            // Empty or null adds no entry.
            if("yes".equalsIgnoreCase(alarmProfile)) {
                populateTapiCommonNameAndValue(names, "ENABLED", "ALARM_PROFILE");
            } else if("no".equalsIgnoreCase(alarmProfile)) {
                populateTapiCommonNameAndValue(names, "DISABLED", "ALARM_PROFILE");
            } else {
                populateTapiCommonNameAndValue(names, "USE_NE_VALUE", "ALARM_PROFILE");
            }
        }
    }

    private void prepareAllowAsonResources(List<TapiCommonNameAndValue> names, String allowAson) {
        // Only "true" in any case adds an entry, and the stored value is always uppercase "TRUE".
        if(StringUtils.hasText(allowAson)
                && "TRUE".equals(allowAson.toUpperCase(Locale.ENGLISH)))
        {
            populateTapiCommonNameAndValue(names, allowAson.toUpperCase(Locale.ENGLISH), "ALLOW_ASON");
        }

    }

}

package com.nokia.nrct.tapi.connectivity.dao.rowmapper;

import com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns;
import com.nokia.nrct.tapi.common.enums.TapiProtectionType;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiCepRefWrapper;
import com.nokia.nrct.tapi.connectivity.utils.TapiConnectivityServiceUtil;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiOduOduConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiOduOduCsepCommonPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaApplicationIdentifier;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMcaConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * This bean is only created when the tapiVersion property is Tapi213. Row values are read by
 * ConnectivityServiceColumns ordinal, so the column order of the query must match that enum.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityServiceDetailsMapper {

  private static final Logger logger = LoggerFactory.getLogger(ConnectivityServiceDetailsMapper.class);

    @Resource
    @Qualifier("signalTypeDsrProperties")
    private Map<String, String> signalTypeDsrProperties;

    @Resource
    @Qualifier("signalTypeOduProperties")
    private Map<String, String> signalTypeOduProperties;

    @Autowired
    private TapiConnectivityServiceUtil connServiceUtil;

  /**
   * Fills the service's end point list from one result row. End points 1 and 2 are always
   * attempted, and 3 and 4 only when they are distinct. Protection roles and client-configurable
   * overrides are then applied before duplicates are removed.
   */
  private void prepareEndPointsList(TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService, Object[] attributes,
      Map<String, Map<String, String>> tpCache, Map<String, Map<String, String>> connectionCache,
      Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> photoMediaEndPointCacheMap,
      Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEndPointCacheMap,
      Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEneEndPointCacheMap, TapiObjectDepthEnumType aInDepthEnum,
      Map<String, String> lTpLayerRateMap, Map<String, HashMap<String, String>> lineModeProfileDataCache, Map<String, String> sipFdnUuidCache,
      Map<String, TapiCepRefWrapper> cepCache, String isClientConfigurableEnabled) {
    List<TapiConnectivityConnectivityServiceEndPoint> endPoints = new ArrayList<>();

    // End points are filled one depth level below the service itself.
    TapiObjectDepthEnumType lEndPointDepthEnum = aInDepthEnum.decrement();

    String serviceinterfacepointfdn1 = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT1.ordinal()];
    String serviceinterfacepointfdn2 = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT2.ordinal()];
    String serviceinterfacepointfdn3 = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT3.ordinal()];
    String serviceinterfacepointfdn4 = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT4.ordinal()];

    BigDecimal srctpId1 = (BigDecimal) attributes[ConnectivityServiceColumns.SRCTPID1.ordinal()];
    BigDecimal sinktpId1 = (BigDecimal) attributes[ConnectivityServiceColumns.SINKTPID1.ordinal()];
    BigDecimal srctpId2 = (BigDecimal) attributes[ConnectivityServiceColumns.SRCTPID2.ordinal()];
    BigDecimal sinktpId2 = (BigDecimal) attributes[ConnectivityServiceColumns.SINKTPID2.ordinal()];


    // In cases where 4 end point exist.
    // 1 and 2 are mandatory. Next, selectively enable 3 and 4.
    endPoints.add(prepareEndPoint(1, attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, mcEneEndPointCacheMap,
        lEndPointDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache));
    endPoints.add(prepareEndPoint(2, attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, mcEneEndPointCacheMap,
        lEndPointDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache));

    // The third end point is added when SRCTPID2 differs from the other three TP ids. Failing
    // that, it is added when SIP 3 is present and differs from the other three SIP FDNs, so a
    // repeated TP or SIP is not listed twice.
    if ((srctpId2 != null) && !srctpId2.equals(srctpId1) && !srctpId2.equals(sinktpId1) && !srctpId2.equals(sinktpId2)) {
      endPoints.add(prepareEndPoint(3, attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, mcEneEndPointCacheMap,
          lEndPointDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache));
    } else if (serviceinterfacepointfdn3 != null && !serviceinterfacepointfdn3.equals(serviceinterfacepointfdn1)
        && !serviceinterfacepointfdn3.equals(serviceinterfacepointfdn2) && !serviceinterfacepointfdn3.equals(serviceinterfacepointfdn4)) {
      endPoints.add(prepareEndPoint(3, attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, mcEneEndPointCacheMap,
          lEndPointDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache));
    }

    // This applies the same rule as end point 3, using SINKTPID2 and SIP 4.
    if ((sinktpId2 != null) && !sinktpId2.equals(srctpId1) && !sinktpId2.equals(sinktpId1) && !sinktpId2.equals(srctpId2)) {
      endPoints.add(prepareEndPoint(4, attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, mcEneEndPointCacheMap,
          lEndPointDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache));
    } else if (serviceinterfacepointfdn4 != null && !serviceinterfacepointfdn4.equals(serviceinterfacepointfdn1)
        && !serviceinterfacepointfdn4.equals(serviceinterfacepointfdn2) && !serviceinterfacepointfdn4.equals(serviceinterfacepointfdn3)) {
      endPoints.add(prepareEndPoint(4, attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, mcEneEndPointCacheMap,
          lEndPointDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache));
    }

    // prepareEndPoint returns null on failure or on an unresolved SIP. The nulls are dropped so
    // the loops below only see real end points.
    endPoints.removeAll(Collections.singletonList(null));

    String protectionType = (String) attributes[ConnectivityServiceColumns.PROTECTIONTYPE.ordinal()];
    // The protection type column holds an ordinal as text. Integer.valueOf throws if it is null or
    // not numeric.
    TapiProtectionType value = TapiProtectionType.fromOrdinal(Integer.valueOf(protectionType));

    String connEffectiveRate = (String) attributes[ConnectivityServiceColumns.EFFECTIVERATE.ordinal()];
    String signalRate = "";

    // connEffectiveRate must be non-null. ODU rates are looked up in the ODU signal map, all
    // others in the DSR map. The raw rate is kept when no mapping exists.
    if (connEffectiveRate.startsWith("ODU")) {
      signalRate = (signalTypeOduProperties.get(connEffectiveRate) != null) ? signalTypeOduProperties.get(connEffectiveRate) : connEffectiveRate;
    } else {
      signalRate = (signalTypeDsrProperties.get(connEffectiveRate) != null) ? signalTypeDsrProperties.get(connEffectiveRate) : connEffectiveRate;
    }

    // For OPSB or oduflex connection, populate layer protocol qualifier
    if (value.toString().equals("OPSB") || "ODUFLEX".equalsIgnoreCase(connEffectiveRate)) {
      for (TapiConnectivityConnectivityServiceEndPoint endPoint : endPoints) {
        // An FE signal rate gives an empty layer protocol qualifier.
        if ("FE".equals(signalRate)) {
          endPoint.setLayerProtocolQualifier("");
        } else {
          endPoint.setLayerProtocolQualifier(signalRate);
        }

        if ("ODUFLEX".equalsIgnoreCase(connEffectiveRate)) {
          TapiOduOduConnectivityServiceEndPointSpec oduConnectivityServiceEndPointSpec = new TapiOduOduConnectivityServiceEndPointSpec();
          // The ODU spec is set at every depth. The common pac is only added above DEPTH_2, and
          // the rate only above DEPTH_3.
          if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
            TapiOduOduCsepCommonPac oduOduCsepCommonPac = new TapiOduOduCsepCommonPac();
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_3)) {
              String bandwidth = (String) attributes[ConnectivityServiceColumns.tscount.ordinal()];
              if (StringUtils.hasText(bandwidth)) {
                BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
                Map<String, String> connectionParameters = connectionCache.get(String.valueOf(connectionId));
                String isTributarySize = connectionParameters.get("is5gtributarysize");
                // The ODU rate is tscount times the slot size. For example, tscount "8" gives 8 *
                // 1250000 = 10000000, or 40000000 with 5G tributary slots. The multiplication is
                // done in int.
                int slotSize = 1250000;
                // Only the exact lowercase value "true" selects the 5G slot size.
                if (StringUtils.hasText(isTributarySize) && isTributarySize.equals("TRUE".toLowerCase(Locale.ENGLISH))) {
                  slotSize = 5000000;
                }
                oduOduCsepCommonPac.setOduRate(Integer.parseInt(bandwidth) * slotSize);
              }
            }
            // The number of ODUCs is always left null for ODUflex.
            oduOduCsepCommonPac.setNumberOfOduC(null);
            oduConnectivityServiceEndPointSpec.setOduCsepCommonPac(oduOduCsepCommonPac);
          }
          endPoint.setOduConnectivityServiceEndPointSpec(oduConnectivityServiceEndPointSpec);
        }
      }
    }
    populateConnectivityServiceEndPointProtectionRole(attributes, endPoints, value);

    if (isClientConfigurableEnabled != null && "TRUE".equalsIgnoreCase(isClientConfigurableEnabled)) {
      connServiceUtil.overrideEndpointClientConfigurableAttributes(tapiConnectivityService, endPoints);
    }

    // The HashSet removes end points that are equal under their equals and hashCode. It does not
    // keep the order in which they were added.
    tapiConnectivityService.setEndPoint(new ArrayList<>(new HashSet<>(endPoints)));
  }

  /**
   * Dispatches to the builder for end point 1 to 4. Any other number yields null. Exceptions are
   * logged and give null, so one failing end point does not stop the others.
   */
  private TapiConnectivityConnectivityServiceEndPoint prepareEndPoint(final int endPointNumber, Object[] attributes,
      Map<String, Map<String, String>> tpCache, Map<String, Map<String, String>> connectionCache,
      Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> photoMediaEndPointCacheMap,
      Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEndPointCacheMap,
      Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEneEndPointCacheMap, TapiObjectDepthEnumType aInDepthEnum,
      Map<String, String> lTpLayerRateMap, Map<String, HashMap<String, String>> lineModeProfileDataCache, Map<String, String> sipFdnUuidCache,
      Map<String, TapiCepRefWrapper> cepCache) {
    TapiConnectivityConnectivityServiceEndPoint endPoint = null;

    try {
      String spectrumWidth = (String) attributes[ConnectivityServiceColumns.spectrumwidth.ordinal()];
      String connectionName = (String) attributes[ConnectivityServiceColumns.connectionname.ordinal()];
      // The identifier starts as null for every end point and is filled by each builder.
      TapiPhotonicMediaApplicationIdentifier tapiPhotonicMediaApplicationIdentifier = null;

      if (endPointNumber == 1) {
        endPoint = prepareEndPoint1(attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, spectrumWidth,
            tapiPhotonicMediaApplicationIdentifier, connectionName, mcEneEndPointCacheMap, aInDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache);

      } else if (endPointNumber == 2) {
        endPoint = prepareEndPoint2(attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, spectrumWidth,
            tapiPhotonicMediaApplicationIdentifier, connectionName, mcEneEndPointCacheMap, aInDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache);

      } else if (endPointNumber == 3) {
        endPoint = prepareEndPoint3(attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, spectrumWidth,
            tapiPhotonicMediaApplicationIdentifier, connectionName, mcEneEndPointCacheMap, aInDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache);

      } else if (endPointNumber == 4) {
        endPoint = prepareEndPoint4(attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, spectrumWidth,
            tapiPhotonicMediaApplicationIdentifier, connectionName, mcEneEndPointCacheMap, aInDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache);

      }

    } catch (Exception e) {
      logger.error("Exception while fetching end points for Connectivity Service:{}", e);
    }
    return endPoint;
  }

  /**
   * Builds the fourth end point from the sink2 columns of the row. It writes the resolved SIP FDN
   * and UUID back into attributes, so the row itself changes. It returns null when no SIP can be
   * resolved.
   */
  private TapiConnectivityConnectivityServiceEndPoint prepareEndPoint4(Object[] attributes, Map<String, Map<String, String>> tpCache,
      Map<String, Map<String, String>> connectionCache, Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> photoMediaEndPointCacheMap,
      Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEndPointCacheMap, String spectrumWidth,
      TapiPhotonicMediaApplicationIdentifier tapiPhotonicMediaApplicationIdentifier, String connectionName,
      Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEneEndPointCacheMap, TapiObjectDepthEnumType aInDepthEnum,
      Map<String, String> lTpLayerRateMap, Map<String, HashMap<String, String>> lineModeProfileDataCache, Map<String, String> sipFdnUuidCache,
      Map<String, TapiCepRefWrapper> cepCache) {
    String serviceIntefacePointFdn;
    String tpDirection;
    String tpPortRole;
    String effectiveRate;
    TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec;
    TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcEndPointCache;
    String adminState;
    TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcEneEndPointCache;
    BigDecimal ctpId;
    BigDecimal eneCtpId;
    String layerProtocolQualifier;

    String serviceIntefacePointUuid = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT4_UUID.ordinal()];

    String ptpnativename = (String) attributes[ConnectivityServiceColumns.sink2ptpnativename.ordinal()];
    String neid = (String) attributes[ConnectivityServiceColumns.sinkNodeid2.ordinal()];
    String otsilist = (String) attributes[ConnectivityServiceColumns.sink2tpOtsiList.ordinal()];

    String tpSlotinfo = (String) attributes[ConnectivityServiceColumns.sink2tpslotinfo.ordinal()];
    effectiveRate = (String) attributes[ConnectivityServiceColumns.sink2EFFECTIVERATE.ordinal()];

    String connectionRate = (String) attributes[ConnectivityServiceColumns.connectionrate.ordinal()];
    String connectionEffectiverate = (String) attributes[ConnectivityServiceColumns.EFFECTIVERATE.ordinal()];
    // find SIP FDN proceeding here if not done earlier
    if (serviceIntefacePointUuid != null && serviceIntefacePointUuid.equalsIgnoreCase("findsip")) {
      String sipFDN = connServiceUtil.buildCSEPFDN(neid, tpSlotinfo, otsilist, ptpnativename, connServiceUtil.getLayerRate(effectiveRate, connectionEffectiverate, connectionRate));
      if (!StringUtils.hasText(sipFDN)) {
        // The FDN column is cleared so that later readers of this row see no fourth SIP.
        attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT4.ordinal()] = null;
        return null;
      }
      attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT4.ordinal()] = sipFDN;
      serviceIntefacePointUuid = sipFdnUuidCache.get(sipFDN);
      // A built FDN that has no UUID in sipFdnUuidCache yields no end point.
      if (serviceIntefacePointUuid == null) { // clearing the end point
        return null;
      }
      attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT4_UUID.ordinal()] = serviceIntefacePointUuid;
    }

    // This is read again because the block above may have replaced it. An FDN still equal to
    // "findsip" counts as unresolved.
    serviceIntefacePointFdn = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT4.ordinal()];
    if (StringUtils.hasText(serviceIntefacePointFdn) && !serviceIntefacePointFdn.equalsIgnoreCase("findsip")) {
      tpDirection = (String) attributes[ConnectivityServiceColumns.sink2Tpdirection.ordinal()];
      tpPortRole = (String) attributes[ConnectivityServiceColumns.sink2_portrole.ordinal()];

      ctpId = (BigDecimal) attributes[ConnectivityServiceColumns.SINKTPID2.ordinal()];
      eneCtpId = (BigDecimal) attributes[ConnectivityServiceColumns.SINK2ENETPID.ordinal()];

      String userlabel = (String) attributes[ConnectivityServiceColumns.sinknode2userlabel.ordinal()];

      BigDecimal nnetype = (BigDecimal) attributes[ConnectivityServiceColumns.SINKNODE2NNETYPE.ordinal()];

      BigDecimal ptpid = (BigDecimal) attributes[ConnectivityServiceColumns.SINK2PTPID.ordinal()];

      adminState = (String) attributes[ConnectivityServiceColumns.sink2_admin_state.ordinal()];
      BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
      String tributaryPortNumber = (String) attributes[ConnectivityServiceColumns.SINK2_REL_TIME_SLOT.ordinal()];
      Map<String, String> connectionParameters = connectionCache.get(String.valueOf(connectionId));
      layerProtocolQualifier = (String) attributes[ConnectivityServiceColumns.LAYERPROTOCOL.ordinal()];

      // A tributary slot map is only taken for the ODU layer and only when the connection
      // parameters are cached.
      String tributarySlot = ("ODU".equals(layerProtocolQualifier) && connectionParameters != null) ? connectionParameters.get("Z2_Timeslot_Map") : null;
      // otuType is empty when the connection is not in the cache.
      String otuType = connectionParameters != null ? connectionParameters.get("otutype") : "";
      // ctpId must be non-null here. toPlainString keeps the cache key free of exponent notation,
      // for example 1E+3 becomes "1000".
      tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = photoMediaEndPointCacheMap.get(ctpId.toPlainString());

      // For OTSIGTunnel End point creation, populate photonic media OTSIG tunnel spec
      if (effectiveRate.equalsIgnoreCase("OTSIGTunnel".toUpperCase(Locale.ENGLISH)) && null == tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec) {
        tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = new TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec();
      }

      tapiPhotonicMediaApplicationIdentifier = populateTapiPhotonicMediaApplicationIdentifier(connectionParameters,
          tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, tapiPhotonicMediaApplicationIdentifier, connectionId, connectionCache, lineModeProfileDataCache);

      // The MC caches may be absent and give null specs. The OTSiA cache map above is used without
      // a null check.
      mcEndPointCache = (null != mcEndPointCacheMap) ? mcEndPointCacheMap.get(ctpId.toPlainString()) : null;
      mcEneEndPointCache = (null != mcEneEndPointCacheMap) ? mcEneEndPointCacheMap.get(ctpId.toPlainString()) : null;

      return getServiceInterfacePoint(serviceIntefacePointFdn, tpDirection, tpPortRole, effectiveRate, adminState, ctpId, ptpnativename, userlabel,
          nnetype, ptpid, serviceIntefacePointUuid, tributarySlot, tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, mcEndPointCache, spectrumWidth, tapiPhotonicMediaApplicationIdentifier,
          connectionName, mcEneEndPointCache, aInDepthEnum, lTpLayerRateMap, attributes, tpCache, tributaryPortNumber, otuType, cepCache, eneCtpId, lineModeProfileDataCache, connectionParameters);
    }
    return null;
  }

}

/*
 * Turns JDBC result-set rows describing network connections into TAPI connectivity model objects:
 * switches, selected endpoint and route references, name/value lists, direction and state enums,
 * layer protocol names and qualifiers, resilience types and client link references. Subclasses
 * call the protected helpers row by row, and most helpers fill their lists only when the requested
 * depth is greater than DEPTH_1. Endpoint references come either from a caller-supplied
 * TapiCepRefWrapper cache or from a query on the UUID mapper tables, with a Ycable port lookup as
 * a fallback when none is found. Shared state is the injected beans and signal-type property maps,
 * plus a static root topology UUID that is fetched once and reused.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiDirection;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.TapiLifecycleState;
import com.nokia.nrct.tapi.common.enums.TapiOperationalState;
import com.nokia.nrct.tapi.common.enums.mapper.TapiDirectionMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiLifecycleStateMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiOperationalStateMapper;
import com.nokia.nrct.tapi.common.utils.TapiConnectionUtil;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiCepRefWrapper;
import com.nokia.nrct.tapi.model.model.TapiCommonForwardingDirection;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;
import com.nokia.nrct.tapi.model.model.TapiCommonPortDirection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityRouteRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySelectionControl;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySelectionReason;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitch;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitchControl;
import com.nokia.nrct.tapi.model.model.TapiTopologyLinkRef;
import com.nokia.nrct.tapi.model.model.TapiTopologyProtectionType;
import com.nokia.nrct.tapi.model.model.TapiTopologyResilienceType;
import com.nokia.nrct.tapi.model.model.TapiTopologyRestorationPolicy;
import com.nokia.nrct.tapi.model.model.proprietary.PhotonicLayerQualifier;
import com.nokia.nrct.tapi.topology.dao.impl.TapiTopologyContextUtils;

import jakarta.annotation.Resource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.util.StringUtils;

/**
 * The Abstract Extractor class for all TapiConnectivity Extractors
 */
public abstract class AbstractConnectionDetailsExtractor {

  /**
   * Builds one TapiConnectivitySwitch from the current row and appends it to switchList, so one
   * call per switch row accumulates the full list. An invalid depth adds nothing at all.
   */
  protected void mapSwitchObject(ResultSet resultSet, List<TapiConnectivitySwitch> switchList,
      Map<String, TapiCepRefWrapper> cepCache, TapiObjectDepthEnumType aInDepthEnum)
          throws SQLException {

    if (aInDepthEnum.isInvalid()) {
      return;
    }

    TapiConnectivitySwitch switchObj = new TapiConnectivitySwitch();
    // A null or any value other than "2" in the parameter value column gives INPUT, and only "2"
    // gives BIDIRECTIONAL.
    switchObj.setSwitchDirection(prepareSwitchDirection(resultSet.getString(PARAMETERVALUE)));
    // Reason and control are both derived from the same SWITCHREASON text, but they use different
    // substring rules, so one string can map to different constants in each.
    switchObj.setSelectionReason(prepareSelectionReason(resultSet.getString(SWITCHREASON)));
    switchObj.setSelectionControl(prepareSelectionControl(resultSet.getString(SWITCHREASON)));
    switchObj.setLocalId(resultSet.getString("SNCID"));

    switchObj.selectedConnectionEndPoint(prepareSelectedConnectionEndPoint(cepCache, resultSet, aInDepthEnum));

    List<TapiConnectivityRouteRef> listRouteRef = new ArrayList<>();

    // The route reference is built only above DEPTH_1; at lower depth the switch carries an empty
    // selectedRoute list rather than null.
    if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
      TapiConnectivityRouteRef routeRef = new TapiConnectivityRouteRef();
      String routeLocalId = resultSet.getString("ACTIVEUNIT");
      // A null active unit counts as working. For example, "MainRoute" or "working" gives "work",
      // while any other text such as "Protecting" gives "protect".
      if (routeLocalId == null || routeLocalId.equalsIgnoreCase("Working")
          || routeLocalId.equalsIgnoreCase("MainRoute")) {
        routeRef.setRouteLocalId("work");
      } else {
        routeRef.setRouteLocalId("protect");
      }
      listRouteRef.add(routeRef);
    }

    switchObj.selectedRoute(listRouteRef);
    switchList.add(switchObj);

  }

  /**
   * Returns the selected endpoint references for a switch row: the reliable TP first, then the
   * selected CEP, each resolved to a CEP reference. If neither resolves, it falls back to the
   * Ycable ports of the connection.
   */
  private List<TapiConnectivityConnectionEndPointRef> prepareSelectedConnectionEndPoint(
                                                                                       Map<String, TapiCepRefWrapper> cepCache,
                                                                                       ResultSet resultSet,
                                                                                       TapiObjectDepthEnumType aInDepthEnum)
      throws SQLException {

    String reliableTp = resultSet.getString("OTNRELIABLETPID");
    String selectedCep = resultSet.getString("SELECTEDCEP");
    List<TapiConnectivityConnectionEndPointRef> selectedConnectionEndPoint = new ArrayList<>();
    if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
      // The cache is used only when it holds more than one entry. Its lookup passes a null
      // connection rate, so a wrapper with two layers yields the non-"dsr" CEP. With an empty or
      // single-entry cache, each TP is resolved by a database query instead.
      if (cepCache != null && cepCache.size() > 1) {
        selectedConnectionEndPoint.add(getCepRefFromWrapperMap(reliableTp, null, cepCache));
        selectedConnectionEndPoint.add(getCepRefFromWrapperMap(selectedCep, null, cepCache));
      } else {
        selectedConnectionEndPoint.add(prepareTapiConnectivityConnectionEndPointRef(reliableTp));
        selectedConnectionEndPoint.add(prepareTapiConnectivityConnectionEndPointRef(selectedCep));
      }

      // Both lookup paths return null when a TP cannot be resolved; removing every null leaves
      // zero, one or two references.
      selectedConnectionEndPoint.removeAll(Collections.singleton(null));

    }

    //TapiConnectivity --> Ycable support
    //if selectedConnectionPoint is empty, check if Ycable is enabled for the connection or not
    if (selectedConnectionEndPoint.isEmpty()) {
      // At DEPTH_1 or below the list is always empty at this point, so this Ycable query runs for
      // every such row.
      String connId = resultSet.getString(CONNECTIONID.toUpperCase());
      logger.info("SelectedConnectionEndPoint is empty for connection ID {}, hence checking for Ycable CEPs if applicable", connId);
      String position = resultSet.getString(POSITION);
      Map<String, List<String>> yCableCeps = getYCableCEPs(connId);
      if (yCableCeps != null && !yCableCeps.isEmpty()) {
        // An empty map means the connection has no Ycable port parameters, and the list stays
        // empty.
        handleYcableCEPs(selectedConnectionEndPoint, yCableCeps, position);
      }
    }

    return selectedConnectionEndPoint;
  }

  /**
   * Queries the Ycable port parameters of one connection and returns a map from parameter name
   * (fromWorkingPort, fromProtectionPort, toWorkingPort, toProtectionPort) to a two-element list.
   * The list holds the CTP id, or the PTP id when no matching CTP exists, followed by the
   * connection rate. No rows gives an empty map.
   */
  private Map<String, List<String>> getYCableCEPs(String connId) {
    //check if Ycable is there for the connection using connId and get ports
    Map<String, String> params = new HashMap<>();
    params.put("connid", connId);
    return namedParameterJdbcTemplate.query(
        YCABLE_CTPS_FOR_CONN, params,
        (ResultSetExtractor<Map<String, List<String>>>) (ResultSet rs) -> {
          boolean isPresent = rs.next();
          if (isPresent) {
            Map<String, List<String>> yCableCeps = new HashMap<>(4);
            do {
              String ctpid = rs.getString("CTPID");
              String ptpid = rs.getString("PTPID");
              String position = rs.getString(POSITION);
              String connectionrate = rs.getString("CONNECTIONRATE");
              List<String> paramList = new ArrayList<>();
              // The left join leaves the CTP id null when no CTP with the same effective rate sits
              // under the port, so the port's own TP id is used instead.
              paramList.add(ctpid != null ? ctpid : ptpid);
              paramList.add(connectionrate);
              // Keys are the parameter names, so if two rows share a name, the later row replaces
              // the earlier one.
              yCableCeps.put(position, paramList);
            } while (
              rs.next()
            );
            return yCableCeps;
          } else {
            return new HashMap<String, List<String>>();
          }
        }
      );
  }

  /**
   * Adds the working and then the protection port CEP for the end given by position: "AEND" uses
   * the from ports and "ZEND" uses the to ports, compared case-insensitively. Any other or null
   * position adds nothing. Each port entry supplies its TP id and rate to the two-argument
   * resolver.
   */
  private void handleYcableCEPs(List<TapiConnectivityConnectionEndPointRef> selectedConnectionEndPoint,
      Map<String, List<String>> endPoints, String position) {
    //get the connection end points into List
    try {
      if (position != null && "AEND".equalsIgnoreCase(position)) {
        selectedConnectionEndPoint.add(prepareTapiConnectivityConnectionEndPointRef(endPoints.get("fromWorkingPort").get(0), 
          endPoints.get("fromWorkingPort").get(1)));
        selectedConnectionEndPoint.add(prepareTapiConnectivityConnectionEndPointRef(endPoints.get("fromProtectionPort").get(0), 
          endPoints.get("fromProtectionPort").get(1)));
      } else if (position != null && "ZEND".equalsIgnoreCase(position)) {
        selectedConnectionEndPoint.add(prepareTapiConnectivityConnectionEndPointRef(endPoints.get("toWorkingPort").get(0), 
          endPoints.get("toWorkingPort").get(1)));
        selectedConnectionEndPoint.add(prepareTapiConnectivityConnectionEndPointRef(endPoints.get("toProtectionPort").get(0), 
          endPoints.get("toProtectionPort").get(1)));
      }
    } catch (SQLException se) {
      // Only SQLException is caught here; the resolver itself already logs other failures and
      // returns null.
      logger.error("SQLException occurred in handleYcableCEPs:{}", se);
    }
  }

  /**
   * Builds the connection's name list. CONNECTION_NAME is present only above DEPTH_1, and at
   * DEPTH_1 or below the result is an empty mutable list. Above DEPTH_1 the helper adds id and
   * type entries, then optional degraded-state and slice entries.
   */
  protected List<TapiCommonNameAndValue> preparenameForConnection(ResultSet rs,
      TapiObjectDepthEnumType aInDepthEnum) throws SQLException {

    List<TapiCommonNameAndValue> name =
        getTapiCommonNameAndValueList("CONNECTION_NAME", rs.getString("CONNECTIONNAME"),
            aInDepthEnum);

    if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
      tapiConnectionUtil.prepareConnectionIdAndConnectionType(rs, name);
      
      String opState = rs.getString(OPERATIONAL_STATE);
      // Only the raw operational state "2" adds the Degraded entry; getOperationalStatusCode also
      // maps "2" to code "0".
      if ((opState != null) && opState.equals("2")) {
        TapiCommonNameAndValue operationalState = new TapiCommonNameAndValue();
        operationalState.setValueName("OperationalState");
        operationalState.setValue("Degraded");
        name.add(operationalState);
      }

      // The slice entry is added whenever the column is non-null, including an empty string.
      String ncConnectionSliceId = rs.getString("SLICE_ID");
      if (ncConnectionSliceId != null
      ) {
        TapiCommonNameAndValue ncConnectionSliceIdNameAndValue = new TapiCommonNameAndValue();
        ncConnectionSliceIdNameAndValue.setValueName("SLICE_ID");
        ncConnectionSliceIdNameAndValue.setValue(ncConnectionSliceId);
        name.add(ncConnectionSliceIdNameAndValue);
      }
    }

    return name;
  }

  /**
   * Returns true only for the three listed protection types. It is false for a null resilience
   * type or a null protection type. It reads the value that updateAsonAttributes writes into the
   * caller's cache object, so that call must come first.
   */
  public boolean isControlPlaneManaged(TapiTopologyResilienceType resilienceType) {
    if (resilienceType != null && resilienceType.getProtectionType() != null) {
      logger.debug("ResilienceType : " + resilienceType.getProtectionType());
      return resilienceType.getProtectionType().equals(TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION)
          || resilienceType.getProtectionType().equals(TapiTopologyProtectionType.DYNAMIC_RESTORATION)
          || resilienceType.getProtectionType().equals(TapiTopologyProtectionType.PRE_COMPUTED_RESTORATION);
    }

    return false;
  }

  /**
   * Finds the TP at the far end of a link-connection row touching ptpid and adds its CEP reference
   * to the set. If no far end is found, the set is left unchanged.
   */
  protected void prepareCEPForExternalNE(String ptpid, String uuid, String connectionRate,
      Set<TapiConnectivityConnectionEndPointRef> connEndPointlist) throws SQLException {
    // Picks the opposite column of the matching row. For example, if srctp equals ptpid, the sink
    // TP is returned. Rows with lcrate 200 are excluded.
    String query =
        "select case when srctp=:tpid then sinktp else srctp end ETPID from lcc where (srctp=:tpid or sinktp=:tpid) and lcrate<>200";
    Map<String, String> params = new HashMap<>();
    params.put("tpid", ptpid);
    String eneTpid = null;
    try
    {
      // queryForObject throws when there is no row or more than one; both cases are caught below
      // and leave eneTpid null.
      eneTpid = namedParameterJdbcTemplateForSmallQuery.queryForObject(query, params, String.class);
       
    }
    catch(Exception e) {   
      logger.warn("getEneEndPoint, couldn't find Ene id : {}", ptpid);
    }
    if(logger.isTraceEnabled()){
      logger.trace("getEneEndPoint, Ene Tpid = {}", eneTpid);
    }
    
    // A null, empty or blank result is skipped, so only a real TP id reaches the CEP query.
    if (StringUtils.hasText(eneTpid)) {
      connEndPointlist
          .add(prepareTapiConnectivityConnectionEndPointRef(eneTpid, connectionRate));
    }
  }

  /**
   * Resolves a TP identifier to a CEP reference from the first row of the mapper query. Returns
   * null when there are no rows, because get(0) then throws and the exception is logged.
   */
  TapiConnectivityConnectionEndPointRef prepareTapiConnectivityConnectionEndPointRef(
      String tpid) throws SQLException {
    String query = getQueryForCepRef();
    Map<String, String> paramMap = new HashMap<>();
    paramMap.put("tpid", tpid);
    TapiConnectivityConnectionEndPointRef tapiConnectivityConnectionEndPointRef = null;
    try{
    tapiConnectivityConnectionEndPointRef = namedParameterJdbcTemplate
        .query(query, paramMap, cepRefRowMapper()).get(0);
   }catch (Exception e) {
     logger.error("Exception Occured for fetching cepRef object. Exception:{}", e);
   }
    return tapiConnectivityConnectionEndPointRef;
  }

  /**
   * Maps the four UUID columns of the CEP query onto a new reference. If reading a column fails,
   * the exception is logged and the partly filled reference is still returned.
   */
  public RowMapper<TapiConnectivityConnectionEndPointRef> cepRefRowMapper() {
    return new RowMapper<TapiConnectivityConnectionEndPointRef>() {
      @Override
      public TapiConnectivityConnectionEndPointRef mapRow(ResultSet rs, int rownum)
          throws SQLException {

        TapiConnectivityConnectionEndPointRef tapiConnectivityConnectionEndPointRef =
            new TapiConnectivityConnectionEndPointRef();
        try {
          tapiConnectivityConnectionEndPointRef.setConnectionEndPointUuid(rs.getString("CEP_UUID"));
          tapiConnectivityConnectionEndPointRef.setNodeEdgePointUuid(rs.getString("NEP_UUID"));
          tapiConnectivityConnectionEndPointRef.setNodeUuid(rs.getString("NODE_UUID"));
          tapiConnectivityConnectionEndPointRef.setTopologyUuid(rs.getString("TOPOLOGY_UUID"));

          return tapiConnectivityConnectionEndPointRef;
        } catch (Exception e) {
          logger.error("Exception occred on fetching TapiConnectivityConnectionEndPointRef :{}", e);
          e.printStackTrace();
        }
        return tapiConnectivityConnectionEndPointRef;
      }
    };
  }

  /**
   * Maps one CEP query row to a CepLayer that pairs the row's layerrate with its CEP reference. If
   * reading fails, it logs and yields null for that row.
   */
  public RowMapper<TapiCepRefWrapper.CepLayer> cepWrapperRefRowMapper(final String connectionRate) {
    return new RowMapper<TapiCepRefWrapper.CepLayer>() {
      @Override
      public TapiCepRefWrapper.CepLayer mapRow(ResultSet rs, int rownum) throws SQLException {

        TapiConnectivityConnectionEndPointRef tapiConnectivityConnectionEndPointRef =
                new TapiConnectivityConnectionEndPointRef();
        TapiCepRefWrapper.CepLayer cepWrapper = null;
        try {
          tapiConnectivityConnectionEndPointRef.setConnectionEndPointUuid(rs.getString("CEP_UUID"));
          tapiConnectivityConnectionEndPointRef.setNodeEdgePointUuid(rs.getString("NEP_UUID"));
          tapiConnectivityConnectionEndPointRef.setNodeUuid(rs.getString("NODE_UUID"));
          tapiConnectivityConnectionEndPointRef.setTopologyUuid(rs.getString("TOPOLOGY_UUID"));
          cepWrapper = new TapiCepRefWrapper.CepLayer(rs.getString("layerrate"), tapiConnectivityConnectionEndPointRef);
          return cepWrapper;
        } catch (Exception e) {
          logger.error("Exception occred on fetching TapiConnectivityConnectionEndPointRef : {}",
              e);
          e.printStackTrace();
        }
        return cepWrapper;
      }
    };
  }
  
  /**
   * Builds the SQL for CEP lookup by TP identifier. It joins each CEP mapping to its parent node
   * edge point, takes the NEP's parent as the node UUID, and takes the topology UUID from the
   * 'topo:root' parameter row. A TP with CEPs at several layer rates produces one row per CEP.
   */
  public String getQueryForCepRef() {

    String query = "";
    StringBuilder queryBuilder = new StringBuilder();
    queryBuilder.append(" \tselect cep.identifier, cep.layerrate, cep.uuid as CEP_UUID,  ");
    queryBuilder.append("   nep.uuid as NEP_UUID, ");
    queryBuilder.append("   nep.parentuuid as NODE_UUID, ");
    queryBuilder.append("   topo.parameter_value as TOPOLOGY_UUID ");
    queryBuilder.append("   from  Tapi_Connection_Endpoint_Uuid_Fdn_Mapper cep ");
    queryBuilder.append("   join Tapi_Node_Edge_Point_Uuid_Fdn_Mapper nep on (nep.uuid = cep.PARENTUUID) ");
    // This join has no link to cep or nep, so every row carries the same topology value, and a
    // missing 'topo:root' row makes the query return nothing.
    queryBuilder.append("   join tapi_parameter topo on (topo.parameter_name = 'topo:root')  ");
    queryBuilder.append("   where cep.identifier = :tpid ");
    query = String.valueOf(queryBuilder);

    return query;
  }

  /**
   * Sets direction, operational state and lifecycle state on the connection. Direction is skipped
   * when isMc is true. States are mapped from the row only when isNC is true, and are otherwise
   * fixed to ENABLED and INSTALLED.
   */
  protected void prepareAttributesStates(ResultSet rs,
      TapiConnectivityConnection tapiConnectivityConnection, boolean isNC, boolean isMc)
      throws SQLException {
    if (!isMc) {
      EnumValuesMapper enumValueMapper = new TapiDirectionMapper();
      TapiDirection tapiDirectionState = (TapiDirection) (Object) enumValueMapper
          .getMappedValue(TapiEntity.CONNECTION, rs.getString("CONNECTIONDIRECTION"));
      TapiCommonForwardingDirection direction =
          TapiCommonForwardingDirection.valueOf(tapiDirectionState.getState().toString());
      tapiConnectivityConnection.setDirection(direction);
      
      // The endpoint count is read from the connection object, so endpoints must already be set
      // for this to apply. For example, a unidirectional connection with three CEPs is reported as
      // BIDIRECTIONAL.
      if (tapiConnectivityConnection.getDirection()
          .equals(TapiCommonForwardingDirection.UNIDIRECTIONAL)) {
        if (tapiConnectivityConnection.getConnectionEndPoint() != null
            && tapiConnectivityConnection.getConnectionEndPoint().size() > 2) {
          tapiConnectivityConnection.setDirection(TapiCommonForwardingDirection.BIDIRECTIONAL);
        }
      }
    }
    if (isNC) {
      // The derived code is "0" or "1" rather than the raw column, so the operational state mapper
      // sees only those two values.
      String operationalStatus = getOperationalStatusCode(rs);


      EnumValuesMapper enumValueMapper = new TapiOperationalStateMapper();
      TapiOperationalState tapiOperationalState = (TapiOperationalState) (Object) enumValueMapper
          .getMappedValue(TapiEntity.CONNECTION, operationalStatus);
      tapiConnectivityConnection
          .setOperationalState(TapiCommonOperationalState.valueOf(tapiOperationalState.toString()));

      enumValueMapper = new TapiLifecycleStateMapper();
      TapiLifecycleState tapiLifecycleState = (TapiLifecycleState) (Object) enumValueMapper
          .getMappedValue(TapiEntity.CONNECTION, rs.getString(LIFECYCLE_STATE));

      tapiConnectivityConnection.setLifecycleState(
          TapiCommonLifecycleState.valueOf(tapiLifecycleState.getState().toString()));
    } else {
      tapiConnectivityConnection.setOperationalState(TapiCommonOperationalState.ENABLED);
      tapiConnectivityConnection.setLifecycleState(TapiCommonLifecycleState.INSTALLED);
    }
  }

  /**
   * Sets the layer protocol name from LAYERRATENAME after renaming optical rates. Any name equal
   * to a PhotonicLayerQualifier constant name becomes PHOTONIC_MEDIA. Otherwise the name must
   * match a TapiCommonLayerProtocolName constant exactly, or valueOf throws
   * IllegalArgumentException.
   */
  protected void prepareLayerProtocolName(ResultSet rs,
      TapiConnectivityConnection tapiConnectivityConnection) throws SQLException {
    String protocolName = rs.getString("LAYERRATENAME");
    protocolName = mapLayerrateNameToProtocolName(protocolName);

    boolean isPhotonicLayer = false;

    for (final PhotonicLayerQualifier qualifier : PhotonicLayerQualifier.values()) {
      if (qualifier.name().equals(protocolName)) {
        isPhotonicLayer = true;
        break;
      }
    }

    TapiCommonLayerProtocolName layerProtocolEnumValues =
        TapiCommonLayerProtocolName.valueOf(isPhotonicLayer ? "PHOTONIC_MEDIA" : protocolName);
    tapiConnectivityConnection.setLayerProtocolName(layerProtocolEnumValues);
  }

  /**
   * Rates starting with "OCH" or "OTU", or equal to "OTSIG" in any case, become "OTSi". For
   * example, "OTU4" gives "OTSi" and "OTSIGTUNNEL" gives OTSiA's string; every other name passes
   * through unchanged. A null name throws here.
   */
  private String mapLayerrateNameToProtocolName(String protocolName) {
    if (protocolName.startsWith("OCH") || protocolName.startsWith("OTU")
        // Layerrate OTSIG is mapped to OTSi.
        || protocolName.equalsIgnoreCase("OTSIG")) {
      return "OTSi";
    }

    // Layerrate OTSIGTUNNEL is mapped to OTSiA.
    if (protocolName.equalsIgnoreCase("OTSIGTUNNEL")) {
      return PhotonicLayerQualifier.OTSiA.toString();
    }
    return protocolName;
  }

  /**
   * Appends a LAYER_PROTOCOL_QUALIFIER entry to the connection's existing name list. This happens
   * only when EFFECTIVERATE is non-null and depth is above DEPTH_1. The layer protocol name must
   * already be set, since it selects which property map translates the rate.
   */
  protected void prepareLayerProtocolQualifier(ResultSet rs,
      TapiConnectivityConnection tapiConnectivityConnection, TapiObjectDepthEnumType aInDepthEnum)
      throws SQLException {
    String effectiverate = rs.getString("EFFECTIVERATE");
    if (effectiverate != null) {

      if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
        return;
      }
      TapiCommonNameAndValue name = new TapiCommonNameAndValue();
      name.setValueName("LAYER_PROTOCOL_QUALIFIER");

      // For DSR, an "FE" rate gives an empty value. Otherwise the rate is looked up, and if that
      // fails, the third part of a three-part FDN is used. For example, "a-b-x1" is looked up as
      // "X1"; FDNs with any other number of parts get no fallback.
      if (tapiConnectivityConnection.getLayerProtocolName().name().equalsIgnoreCase("dsr")) {
        if ("FE".equalsIgnoreCase(effectiverate)) {
          name.setValue("");
        } else {
          name.setValue(signalTypeDsrProperties.get(effectiverate));
          if ((name.getValue() == null) && (rs.getString(CONNECTION_FDN) != null)
              && (rs.getString(CONNECTION_FDN).split("-").length == 3)) {
            name.setValue(
                signalTypeDsrProperties.get(rs.getString(CONNECTION_FDN).split("-")[2].toUpperCase()));
          }
        }
      } else if (tapiConnectivityConnection.getLayerProtocolName().name().equalsIgnoreCase("odu")) {
        name.setValue(signalTypeOduProperties.get(effectiverate));
        if ((name.getValue() == null) && rs.getString(CONNECTION_FDN) != null
              && rs.getString(CONNECTION_FDN).split("-").length == 3) {
          name.setValue(
              signalTypeOduProperties.get(rs.getString(CONNECTION_FDN).split("-")[2].toUpperCase()));
        }
      } else if (tapiConnectivityConnection.getLayerProtocolName().name()
          .equalsIgnoreCase("PHOTONIC_MEDIA")) {  
        String connectionRate = rs.getString("connectionrate");  
        //Oms connection all requires just OMS
        if ("20".equals(connectionRate) || "30".equals(connectionRate)
            || "40".equals(connectionRate)) {
          name.setValue(signalTypePhotonicMediaProperties.get("OMS"));

        } else {
          // A direct map hit wins. Otherwise, because && binds before ||, an "OTU" rate containing
          // X, or any rate containing OTSIGTUNNEL, gives OTSiA. Remaining OTU, OTSI or OS rates
          // give OTSi, and anything else leaves the value null.
          final String ctpRate = signalTypePhotonicMediaProperties.get(effectiverate);
          if (ctpRate != null) {
            name.setValue(ctpRate);
          } else if (effectiverate.startsWith("OTU") && effectiverate.toUpperCase().contains("X")
              || effectiverate.toUpperCase().contains("OTSIGTUNNEL")) {
            name.setValue(signalTypePhotonicMediaProperties.get("OTSiA"));
          } else if (effectiverate.startsWith("OTU")
                  || effectiverate.toUpperCase().contains("OTSI")
                  || effectiverate.toUpperCase().contains("OS")) {
            name.setValue(signalTypePhotonicMediaProperties.get("OTSi"));
          }
        }
      } else {
        // Layers other than DSR, ODU and photonic media use the raw effective rate as the
        // qualifier.
        if (name.getValue() == null) {
          name.setValue(effectiverate);
        }
      }

      // The entry is added even when no lookup matched and its value is still null.
      tapiConnectivityConnection.getName().add(name);
    }
  }

  /**
   * Get a list of TapiCommonNameAndValue, if Depth is more than 1
   */
  public List<TapiCommonNameAndValue> getTapiCommonNameAndValueList(String key, String value,
      TapiObjectDepthEnumType aInDepthEnum) {

    // At DEPTH_1 or below this returns an empty ArrayList, which callers can still append to.
    List<TapiCommonNameAndValue> name = new ArrayList<>();
    if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
      name.add(getTapiCommonNameAndValue(key, value));
    }
    return name;
  }

  protected TapiCommonNameAndValue getTapiCommonNameAndValue(String key, String value) {
    TapiCommonNameAndValue tapiCommonNameAndValue = new TapiCommonNameAndValue();
    tapiCommonNameAndValue.setValueName(key);
    tapiCommonNameAndValue.setValue(value);
    return tapiCommonNameAndValue;
  }

  /**
   * Converts the raw state into "0" or "1". Connection states "8" and "9" use the operational
   * state: null, "0" or "2" gives "0", and any other value gives "1". Every other connection state
   * gives "1". For example, ("8","2") gives "0", ("9","1") gives "1", and ("5", anything) gives
   * "1".
   */
  protected String getOperationalStatusCode(ResultSet rs) throws SQLException {
    String operationalState = null;
    String connectionState = rs.getString(CONNECTION_STATE);
    if (connectionState.equals("8") || connectionState.equals("9")) {
      String opState = rs.getString(OPERATIONAL_STATE);
      if (opState != null && !opState.equals("0") && !opState.equals("2")) {
        operationalState = "1";
      } else {
        operationalState = "0";
      }

    } else {
      operationalState = "1";
    }
    return operationalState;
  }

  /**
   * Matches by substring in a fixed order, so the first hit wins. For example, "SR_SIGNAL_FAIL"
   * contains "SIGNAL_FAIL" and gives SIGNAL_FAIL, and text containing both MANUAL and FORCED gives
   * MANUAL. Unmatched text gives null.
   */
  public static TapiConnectivitySelectionReason prepareSelectionReason(String switchReason) {
    if (switchReason == null) {
      return null;
    }

    TapiConnectivitySelectionReason reasonEnum = null;

    if (switchReason.contains(LOCKOUT))
      reasonEnum = TapiConnectivitySelectionReason.LOCKOUT;
    else if (switchReason.contains(MANUAL))
      reasonEnum = TapiConnectivitySelectionReason.MANUAL;
    else if (switchReason.contains(FORCED))
      reasonEnum = TapiConnectivitySelectionReason.FORCED;
    else if (switchReason.contains("SIGNAL_DEGRADE"))
      reasonEnum = TapiConnectivitySelectionReason.SIGNAL_DEGRADE;
    else if (switchReason.contains("SIGNAL_FAIL"))
      reasonEnum = TapiConnectivitySelectionReason.SIGNAL_FAIL;
    else if (switchReason.contains(SR_RESTORED) || switchReason.contains(SR_AUTOMATIC_SWITCH)
        || switchReason.contains(SR_NO_REQUEST))
      reasonEnum = TapiConnectivitySelectionReason.NORMAL;
    return reasonEnum;
  }

  /**
   * Uses the same first-hit substring order as the reason mapping, but the signal-failure,
   * restored, automatic and no-request markers all give NORMAL. For example, "SR_SIGNAL_FAIL"
   * gives NORMAL here. "SIGNAL_DEGRADE" alone matches nothing and gives null.
   */
  public static TapiConnectivitySelectionControl prepareSelectionControl(String switchReason) {
    if (switchReason == null) {
      return null;
    }

    TapiConnectivitySelectionControl reasonEnum = null;

    if (switchReason.contains(LOCKOUT))
      reasonEnum = TapiConnectivitySelectionControl.LOCK_OUT;
    else if (switchReason.contains(MANUAL))
      reasonEnum = TapiConnectivitySelectionControl.MANUAL;
    else if (switchReason.contains(FORCED))
      reasonEnum = TapiConnectivitySelectionControl.FORCED;
    else if (switchReason.contains("SR_SIGNAL_FAIL") || switchReason.contains(SR_RESTORED)
        || switchReason.contains(SR_AUTOMATIC_SWITCH) || switchReason.contains(SR_NO_REQUEST))
      reasonEnum = TapiConnectivitySelectionControl.NORMAL;
    return reasonEnum;
  }

  private TapiCommonPortDirection prepareSwitchDirection(String direction) {
    if (direction == null) {
      return TapiCommonPortDirection.INPUT;
    }

    TapiCommonPortDirection directionEnum = null;

    if (direction.equals("2")) {
      directionEnum = TapiCommonPortDirection.BIDIRECTIONAL;
    } else {
      directionEnum = TapiCommonPortDirection.INPUT;
    }
    return directionEnum;

  }

  /**
   * Appends enable and monitoring-ports pairs for the 15-minute and then the 24-hour PM settings
   * to the given list and returns that same list. Each pair is added only when the enable flag is
   * "Enabled" or "Disabled" (any case), the layer rate is not "OMS" and the monitoring column is
   * non-null.
   */
  protected List<TapiCommonNameAndValue> prepareNameAndValuePMDetailConnection(
      ResultSet rs, List<TapiCommonNameAndValue> names)
      throws SQLException {

    String pm15MinEnabled = rs.getString("PM_15M_ENABLE");
    String pm15MinMonitor = rs.getString("PM_15M_MONITORING_PORTS");
    String layerRateName = rs.getString("LAYERRATENAME");
    if ((pm15MinEnabled != null && pm15MinEnabled.equalsIgnoreCase("Enabled")) && !layerRateName.equals("OMS") && pm15MinMonitor != null) {
      TapiCommonNameAndValue pm15MinEn = new TapiCommonNameAndValue();
      pm15MinEn.setValueName("PM_15M_ENABLE");
      pm15MinEn.setValue("Enabled");
      names.add(pm15MinEn);
      TapiCommonNameAndValue pm15MinMonitoring = new TapiCommonNameAndValue();
      pm15MinMonitoring.setValueName("PM_15M_MONITORING_PORTS");
      // "EndpointsOnly" becomes "End-points only" and "All" stays "All". Any other monitoring
      // value still adds the entry, with a null value.
      if (pm15MinMonitor.equalsIgnoreCase("EndpointsOnly")) {
        pm15MinMonitoring.setValue("End-points only");
      } else if (pm15MinMonitor.equalsIgnoreCase("All")) {
        pm15MinMonitoring.setValue("All");
      }
      names.add(pm15MinMonitoring);
    } else if (pm15MinEnabled != null && pm15MinEnabled.equalsIgnoreCase("Disabled") && !layerRateName.equals("OMS") && pm15MinMonitor != null) {
      TapiCommonNameAndValue pm15MinEn = new TapiCommonNameAndValue();
      pm15MinEn.setValueName("PM_15M_ENABLE");
      pm15MinEn.setValue("Disabled");
      names.add(pm15MinEn);
      TapiCommonNameAndValue pm15MinMonitoring = new TapiCommonNameAndValue();
      pm15MinMonitoring.setValueName("PM_15M_MONITORING_PORTS");
      if (pm15MinMonitor.equalsIgnoreCase("EndpointsOnly")) {
        pm15MinMonitoring.setValue("End-points only");
      } else if (pm15MinMonitor.equalsIgnoreCase("All")) {
        pm15MinMonitoring.setValue("All");
      }
      names.add(pm15MinMonitoring);
    }

    // The 24-hour block repeats the 15-minute rules independently, so either period can contribute
    // zero or two entries.
    String pm24HourEnabled = rs.getString("PM_24H_ENABLE");
    String pm24HourMonitor = rs.getString("PM_24H_MONITORING_PORTS");
    if ((pm24HourEnabled != null && pm24HourEnabled.equalsIgnoreCase("Enabled")) && !layerRateName.equals("OMS") && pm24HourMonitor != null) {
      TapiCommonNameAndValue pm24HourEn = new TapiCommonNameAndValue();
      pm24HourEn.setValueName("PM_24H_ENABLE");
      pm24HourEn.setValue("Enabled");
      names.add(pm24HourEn);
      TapiCommonNameAndValue pm24HourMonitoring = new TapiCommonNameAndValue();
      pm24HourMonitoring.setValueName("PM_24H_MONITORING_PORTS");
      if (pm24HourMonitor.equalsIgnoreCase("EndpointsOnly")) {
        pm24HourMonitoring.setValue("End-points only");
      } else if (pm24HourMonitor.equalsIgnoreCase("All")) {
        pm24HourMonitoring.setValue("All");
      }
      names.add(pm24HourMonitoring);
    } else if (pm24HourEnabled != null && pm24HourEnabled.equalsIgnoreCase("Disabled") && !layerRateName.equals("OMS") && pm24HourMonitor != null) {
      TapiCommonNameAndValue pm24HourEn = new TapiCommonNameAndValue();
      pm24HourEn.setValueName("PM_24H_ENABLE");
      pm24HourEn.setValue("Disabled");
      names.add(pm24HourEn);
      TapiCommonNameAndValue pm24HourMonitoring = new TapiCommonNameAndValue();
      pm24HourMonitoring.setValueName("PM_24H_MONITORING_PORTS");
      if (pm24HourMonitor.equalsIgnoreCase("EndpointsOnly")) {
        pm24HourMonitoring.setValue("End-points only");
      } else if (pm24HourMonitor.equalsIgnoreCase("All")) {
        pm24HourMonitoring.setValue("All");
      }
      names.add(pm24HourMonitoring);
    }

    return names;
  }

  /**
   * Derives the protection type from DEFAULTREROUTING and PROTECTIONTYPE and stores it in the
   * caller's cache resilience type at every depth. It also sets a resilience type on the switch
   * control, but that type carries protection and restoration policy only above DEPTH_1 and is an
   * empty object otherwise.
   */
  protected void updateAsonAttributes (
           TapiConnectivitySwitchControl tapiConnectivitySwitchControl, 
           ResultSet rs,
           TapiObjectDepthEnumType aInDepthEnum,
           TapiTopologyResilienceType cacheTopologyResilienceType) throws SQLException {
    String defaultrerouting = rs.getString("DEFAULTREROUTING");
    boolean isDynamicRestoration = (defaultrerouting != null) 
            && defaultrerouting.equals("1");
    boolean isPrecomputedRestoration = (defaultrerouting != null) 
            && defaultrerouting.equals("2");
    boolean isNoRestoration = (defaultrerouting != null) 
            && defaultrerouting.equals("0");
    String nfmtProtection = rs.getString("PROTECTIONTYPE");
    // Protection counts as enabled for any non-null value other than "0" or "1", for example "3".
    boolean isNfmtProtectionEnabled = (nfmtProtection != null) 
            && !nfmtProtection.equals("0") && !nfmtProtection.equals("1");
    logger.trace("updateAsonAttributes, defaultrerouting = {}", defaultrerouting);
    TapiTopologyProtectionType protectionType = null;
    // The first match wins. For example, rerouting "1" with protection "3" gives 1+1 with dynamic
    // restoration, "2" with "3" gives 1+1 with pre-computed restoration, and "1" with protection
    // "0" gives dynamic restoration alone.
    if (isDynamicRestoration && isNfmtProtectionEnabled) {
        protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION;
    } else if (isPrecomputedRestoration && isNfmtProtectionEnabled) {
        protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION;
    } else if (isDynamicRestoration) {
        protectionType = TapiTopologyProtectionType.DYNAMIC_RESTORATION;
    } else if (isNfmtProtectionEnabled) {
        protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION;
    } else if (isPrecomputedRestoration) {
        protectionType = TapiTopologyProtectionType.PRE_COMPUTED_RESTORATION;
    }

    if (protectionType != null) {
        TapiTopologyResilienceType tapiTopologyResilienceType = new TapiTopologyResilienceType();
        cacheTopologyResilienceType.setProtectionType(protectionType);
        if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
            tapiTopologyResilienceType.setProtectionType(protectionType);
            if (defaultrerouting != null) {
                // Every restoration type gets PER_DOMAIN_RESTORATION and plain 1+1 gets NA. For
                // example, rerouting "1" with protection "3" gives PER_DOMAIN_RESTORATION.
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
        tapiConnectivitySwitchControl.setResilienceType(tapiTopologyResilienceType);
    }
    // Runs after the block above and replaces its switch-control value. For example, rerouting "0"
    // with protection "3" first sets ONE_PLUS_ONE_PROTECTION there, then sets it again here with
    // NA. A null rerouting value with protection "0" or null sets nothing at all.
    if (isNoRestoration) {
        TapiTopologyResilienceType tapiTopologyResilienceType = new TapiTopologyResilienceType();
        if (isNfmtProtectionEnabled) {
            cacheTopologyResilienceType.setProtectionType(TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION);
        } else {
            cacheTopologyResilienceType.setProtectionType(TapiTopologyProtectionType.NO_PROTECTION);
        }
        if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
            if (isNfmtProtectionEnabled) {
                tapiTopologyResilienceType.setProtectionType(TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION);
            } else {
                tapiTopologyResilienceType.setProtectionType(TapiTopologyProtectionType.NO_PROTECTION);
            }
            tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
        }
        tapiConnectivitySwitchControl.setResilienceType(tapiTopologyResilienceType);
    }
  }
  
  /**
   * Returns null for a null link UUID. Otherwise it returns a one-element link list above DEPTH_1
   * and an empty list at lower depths. A null topology UUID is replaced by the root topology UUID.
   */
  protected List<TapiTopologyLinkRef> prepareSupportedClientLink(String topologyUuid,
                                                                 String linkUuid,
                                                                 TapiObjectDepthEnumType aInDepthEnum) {
    if (linkUuid == null) {
      return null;
    }
    if (topologyUuid == null) {
      // The root UUID is fetched once into the static field and then reused by every instance and
      // subclass.
      if (topoUuid == null) {
        topoUuid = topologyContextUtils.getTapiRootTopologyUUID(logger);
      }
      topologyUuid = topoUuid;
    }
    List<TapiTopologyLinkRef> links = new ArrayList<>();
    if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
      TapiTopologyLinkRef link = new TapiTopologyLinkRef();
      link.setLinkUuid(linkUuid);
      link.setTopologyUuid(topologyUuid);
      links.add(link);
    }
    return links;
  }

  /**
   * Column labels and name keys read by these helpers; several are matched case-insensitively by
   * JDBC drivers, so their case differs from the SQL.
   */
  static final String CONNECTIONID = "connectionid";
  static final String CONNECTION_UUID = "CONNECTION_UUID";
  static final String SWITCHREASON = "SWITCHREASON";
  static final String NODE_EDGE_POINT = "NODE_EDGE_POINT";
  static final String LIFECYCLE_STATE = "LIFECYCLE_STATE";
  static final String CONNECTION_ID = "CONNECTION_ID";
  static final String PARAMETERVALUE = "parametervalue";
  static final String CONNECTIONPARAMETERNAME = "connectionparametername";
  static final String CONNECTIONPARAMETERVALUE = "connectionparametervalue";
  static final String CONNECTION_SNC = "connection-snc";

  static final String OPERATIONAL_STATE = "OPERATIONAL_STATE";
  static final String LOCKOUT = "LOCKOUT";
  static final String MANUAL = "MANUAL";
  static final String FORCED = "FORCED";
  static final String SR_RESTORED = "SR_RESTORED";
  static final String SR_SIGNAL_FAIL = "SR_SIGNAL_FAIL";
  static final String SR_AUTOMATIC_SWITCH = "SR_AUTOMATIC_SWITCH";
  static final String SR_NO_REQUEST = "SR_NO_REQUEST";
  static final String CONNECTION_STATE = "connectionstate";
  static final String CONNECTION_FDN = "CONNECTION_FDN";
  static final String OCH = "OCH";
  static final String OTU = "OTU";
  static final String OTSi = "OTSi";
  static final String CONNECTION_ENDPOINT1 = "CONNECTION_ENDPOINT1";
  static final String CONNECTION_ENDPOINT2 = "CONNECTION_ENDPOINT2";
  static final String CONNECTION_ENDPOINT3 = "CONNECTION_ENDPOINT3";
  static final String CONNECTION_ENDPOINT4 = "CONNECTION_ENDPOINT4";

  static final String A1TPID = "A1TPID";
  static final String Z1TPID = "Z1TPID";
  static final String A2TPID = "A2TPID";
  static final String Z2TPID = "Z2TPID";
  static final String LAYER_PROTOCOL_QUALIFIER = "LAYER_PROTOCOL_QUALIFIER";
  static final String PARENTUUID = "parentuuid";

  /**
   * Selects every column of the connection mapper row whose uuid equals the CONNECTION_UUID
   * parameter.
   */
  static final String CONNECTION_QUERY = " select * from tapi_connection_uuid_fdn_mapper connMapper"
          + " where uuid = :CONNECTION_UUID ";
  static final String SUPPORTED_CLIENT_LINK = "supported_client_link";

  static final String POSITION = "POSITION";
  /**
   * Returns one row per Ycable port parameter of the given connection, limited to network
   * connections with display protection type 3. The left join adds the CTP under each port that
   * has the same effective rate as the port, so getYCableCEPs can prefer the CTP.
   */
  private static String YCABLE_CTPS_FOR_CONN = new StringBuilder(
             " select t.tpid PTPID, ctp.tpid CTPID, conparam.Connectionparametername POSITION, nc.connectionrate "
           + "CONNECTIONRATE from connectionparameters conparam "
           + "join networkconnection nc "
           + "on (nc.connectionid = conparam.connectionid "
           + " and nc.displayprotectiontype = 3 " + " ) "
           + "join tp t on conparam.CONNECTIONPARAMETERVALUE = t.tpid "
           + "left join tp ctp on(t.tpid = ctp.ptpid and ctp.effectiverate = t.effectiverate)"
           + "where  conparam.Connectionparametername in ('fromProtectionPort', 'fromWorkingPort', 'toProtectionPort', 'toWorkingPort') "
           + "and nc.connectionid = :connid ")
          .toString();

  final static Logger logger =
      LoggerFactory.getLogger(AbstractConnectionDetailsExtractor.class);

  /**
   * Root topology UUID cache, filled lazily by prepareSupportedClientLink and shared by all
   * instances.
   */
  static String topoUuid = null;
  
  @Autowired
  TapiConnectionUtil tapiConnectionUtil;
  
  /**
   * Template used for the CEP, Ycable and mapper queries; the small-query template below is used
   * only for the external NE lookup.
   */
  @Qualifier("primaryNamedParameterJdbcTemplate")
  @Autowired
  NamedParameterJdbcTemplate namedParameterJdbcTemplate;

  @Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
  @Autowired
  NamedParameterJdbcTemplate namedParameterJdbcTemplateForSmallQuery;

  @Autowired
  TapiUuidFdnMapperDao tapiUuidFdnMapperDao;

  /**
   * Rate-to-qualifier lookups used by prepareLayerProtocolQualifier, keyed by effective rate or
   * FDN suffix; a missing key yields null.
   */
  @Resource
  @Qualifier("signalTypeDsrProperties")
  Map<String, String> signalTypeDsrProperties;

  @Resource
  @Qualifier("signalTypeOduProperties")
  Map<String, String> signalTypeOduProperties;

  @Resource
  @Qualifier("signalTypePhotonicMediaProperties")
  Map<String, String> signalTypePhotonicMediaProperties;

  @Autowired
  private TapiTopologyContextUtils topologyContextUtils;
  
  /**
   * Picks a CEP reference for tpid from the cache. It returns null when the TP is absent or on any
   * exception, which is logged. A wrapper with only one layer yields that layer's CEP.
   */
  public TapiConnectivityConnectionEndPointRef getCepRefFromWrapperMap(String tpid, String connectionrate, Map<String, TapiCepRefWrapper> cepWrapperCache) {
	  TapiConnectivityConnectionEndPointRef cep = null;
	  try {
		  TapiCepRefWrapper wrapper = cepWrapperCache.get(tpid);
		  logger.debug("Fetching CEP ref for TPID:{} using CEPRefWrapper:{}", tpid, wrapper);
		  if (wrapper != null) {
			  final TapiCepRefWrapper.CepLayer[] ceps = wrapper.getCeps();
			  if (wrapper.getCeps()[1] == null) {
				  cep = ceps[0].getValue();
				  logger.debug("CEP value:{}", cep.getConnectionEndPointUuid());
			  } else {
                  // With two layers, rate "200" selects the "dsr" layer and any other rate,
                  // including null, selects the other layer. For example, ceps
                  // [("odu",B),("dsr",A)] give A for "200" and B otherwise.
                  if("200".equals(connectionrate)) { 
					  cep = ceps[0].getKey().equalsIgnoreCase("dsr") ? ceps[0].getValue() : ceps[1].getValue();
					  logger.debug("CEP value:{}", cep.getConnectionEndPointUuid());
                  } else {
					  cep = ceps[0].getKey().equalsIgnoreCase("dsr") ? ceps[1].getValue() : ceps[0].getValue();
					  logger.debug("CEP value:{}", cep.getConnectionEndPointUuid());
				  }
			  }
		  }
	  } catch (Exception e) {
		  logger.error("Exception occurred in getCepRefFromWrapperMap:{}", e);
	  }
	  return cep;
  }

  /**
   * Queries the CEP rows for tpid and picks one by layer. It returns null when no row matches or
   * when the query fails.
   */
  public TapiConnectivityConnectionEndPointRef prepareTapiConnectivityConnectionEndPointRef(
		  String tpid, String connectionRate) throws SQLException {
	  String query = getQueryForCepRef();
	  Map<String, String> paramMap = new HashMap<>();
	  paramMap.put("tpid", tpid);
	  TapiConnectivityConnectionEndPointRef tapiConnectivityConnectionEndPointRef = null;
	  try {
		  List<TapiCepRefWrapper.CepLayer> list =
				  namedParameterJdbcTemplate.query(
                          query, paramMap, cepWrapperRefRowMapper(connectionRate));
		  if (list != null && !list.isEmpty()) {
			  // With two or more rows, only the first two are compared. If the rate is "200", the
			  // "dsr" row is taken; otherwise the non-"dsr" row is taken. For example, rows
			  // [("dsr",A),("odu",B)] give A for "200" and B for any other rate.
			  if (list.size() > 1) {
                  if("200".equals(connectionRate)) {
					  tapiConnectivityConnectionEndPointRef =
							  list.get(0).getKey().equalsIgnoreCase("dsr") ? list.get(0).getValue() : list.get(1).getValue(); 
				  } else {
					  tapiConnectivityConnectionEndPointRef =
							  list.get(0).getKey().equalsIgnoreCase("dsr") ? list.get(1).getValue() : list.get(0).getValue();
				  }
			  } else {
				  tapiConnectivityConnectionEndPointRef = list.get(0).getValue();
			  }
		  }
	  } catch (Exception e) {
		  logger.error("Exception Occured for fetching cepRef object : {}", e);
		  return null;
	  }
	  return tapiConnectivityConnectionEndPointRef;
  }
}

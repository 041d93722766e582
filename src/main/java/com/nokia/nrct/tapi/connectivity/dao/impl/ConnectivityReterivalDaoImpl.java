/*
 * Reads T-API connectivity data (connectivity services, connections, lower connections and
 * connection end points) from the network tables through Spring JDBC templates, and keeps the
 * UUID-to-FDN mapper tables in step with those tables. Single-object reads build a registration
 * key, check the resource registry cache unless bypassing is configured, resolve the UUID to an
 * FDN, run a detail query and put a non-null result into the cache service. Each sync method loads
 * a mapper table into a map of TapiValidRecordHandler and passes it to a row mapper from
 * TapiConnectivityContextSyncRowMapper. It then deletes the entries whose visited flag is still
 * unset. Thread-local flags carry NC and MC state from getNcConnectionDetails to the extractor it
 * runs on the same thread.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import com.nokia.nrct.tapi.common.dao.TapiParameterDao;
import com.nokia.nrct.tapi.common.dao.impl.TapiFdnTablesEnum;
import com.nokia.nrct.tapi.common.service.TapiCacheService;
import com.nokia.nrct.tapi.common.service.TapiQueryResourceRegistryService;
import com.nokia.nrct.tapi.common.userexceptions.InvalidUuidException;
import com.nokia.nrct.tapi.common.userexceptions.NfmtErrorHandlerException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionEndpointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiParameter;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.ConnectivityReterivalDao;
import com.nokia.nrct.tapi.connectivity.dao.models.NfmtConstraintData;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiEneEndPointDetails;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiStaleRecordIdentifier;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiValidRecordHandler;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityRowMappers;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityServiceDetailsMapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContext;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList;
import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionRole;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeEdgePointRef;
import com.nokia.nrct.tapi.topology.dao.rowmapper.TapiCepNepRowMapper;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.rowset.ResultSetWrappingSqlRowSet;
import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * The bean exists only when the tapiVersion property equals Tapi213; with matchIfMissing=false an
 * absent property means no bean, so anything wired to ConnectivityReterivalDao needs that setting.
 */
@Repository("connectivityReterivalDao")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityReterivalDaoImpl implements ConnectivityReterivalDao {

  private static final Logger logger = LoggerFactory.getLogger(ConnectivityReterivalDaoImpl.class);

  /**
   * namedParameterJdbcTemplate and jdbcTemplate run the list, reference and sync queries below,
   * while namedParameterJdbcTemplateForSmallQuery runs the lookups by id, name or uuid; a new
   * query should go on the template its neighbours use.
   */
  @Qualifier("primaryNamedParameterJdbcTemplate")
  @Autowired
  private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

  @Qualifier("primaryJdbcTemplate")
  @Autowired
  private JdbcTemplate jdbcTemplate;
  
  @Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
  @Autowired
  private NamedParameterJdbcTemplate namedParameterJdbcTemplateForSmallQuery;

  @Autowired
  private ConnectivityRowMappers connectivityRowMappers;

  @Autowired
  private ConnectionDetailsExtractor connectionDetailsExtractor;

  @Autowired
  private ConnectivityServiceQueryBuilder connectivityServiceQueryBuilder;

  @Autowired
  private Environment environment;

  @Autowired
  private TapiConnectivityContextSyncRowMapper tapiConnectivityContextSyncRowMapper;

  @Autowired
  private TapiParameterDao tapiParameterDao;

  @Autowired
  private TapiCepNepRowMapper tapiCepNepRowMapper;

  /**
   * Holds the last topo:root parameter read by prepareCacheForMapperTables during a first-time CEP
   * sync; it supplies the topology uuid of each tapi-ref path built there.
   */
  private TapiParameter topoRoot;

  /**
   * Per-thread flag that getNcConnectionDetails sets to true just before its query and removes in
   * its finally block, so the NC extractor running on the same thread can see it; outside that
   * call a thread sees the initial false.
   */
  public static ThreadLocal<Boolean> isNcConnection = new ThreadLocal<Boolean>() {
    @Override
    protected Boolean initialValue() {
      return false;
    }
  };

  /**
   * Set to true by getNcConnectionDetails only when the third dash-separated part of the NC fdn
   * contains mc, and removed with the other two flags once the query ends.
   */
  public static ThreadLocal<Boolean> isMcConnection = new ThreadLocal<Boolean>() {
    @Override
    protected Boolean initialValue() {
      return false;
    }
  };

  /**
   * Carries the requested connection uuid to the extractor in the MC case; in every other case it
   * stays at its initial null.
   */
  public static ThreadLocal<String> McConnectionUuid = new ThreadLocal<String>() {
    @Override
    protected String initialValue() {
      return null;
    }
  };

  @Autowired
  private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;
  
  @Autowired
  private ConnectivityServiceDetailsMapper connectivityServiceDetailsMapper;

  @Autowired
  ConnectivityContextRetrieval connectivityContextRetrieval;
  
  @Autowired
  private TapiQueryResourceRegistryService resourceRegistry;
  
  /**
   * Defaults to true, so the by-id reads skip the cache lookup; they still write a non-null result
   * into the cache service. Setting it to false makes those reads return a cached object first.
   */
  @Value("${nrct.tapi.cache.individual.byPass:true}")
  private boolean isBypassCache;
  
  /**
   * A single fixed key for the whole connectivity-context reference, so all callers of
   * getConnectivityContextRef share one cached entry and one registration.
   */
  private static final String RESOURCE_KEY_CONN_SERVICES_REF = "resource_key_conn_services_ref";

  /**
   * Keyed by CEP identifier; prepareCacheForMapperTables fills it during a first-time CEP sync and
   * TapiSyncForConnectionEndPoint passes it to the NC CEP row mapper.
   */
  Map<String, TapiConnectionEndpointUuidFdnMapper> csecache = new HashMap<String, TapiConnectionEndpointUuidFdnMapper>();

  /**
   * Only mapper rows whose identifier joins a networkconnection row are listed, so mapper entries
   * with no matching connection never appear in the reference list.
   */
  private static String CONNECTION_REFLIST_QUERY = " select mapper.uuid from tapi_connection_uuid_fdn_mapper mapper join networkconnection nc on nc.connectionid = mapper.identifier ";

  /**
   * Joins on invariantconnid rather than connectionid, because connectivity-service mapper rows
   * are identified by the invariant connection id.
   */
  private static String CONNECTIVITY_REFLIST_QUERY = " select mapper.uuid from tapi_connectivity_service_uuid_fdn_mapper mapper join networkconnection nc on nc.invariantconnid = mapper.identifier ";
  
  /**
   * The key joins the identifier to the second colon-separated field of the fdn: identifier 17
   * with fdn p:q:r gives 17q. prepareNepCache maps that key to the NEP uuid and maps the NEP uuid
   * to its parent uuid.
   */
  private static String NEP_CACHE_QUERY = " select (identifier || regexp_substr(fdn, '[^:]+', 1, 2)) key, uuid , parentuuid from tapi_node_edge_point_uuid_fdn_mapper ";

  /**
   * Selects layerrate and insertedby along with the usual columns because the first-time branch of
   * prepareCacheForMapperTables copies them into csecache.
   */
  private static String CEP_CACHE_QUERY = " select identifier , uuid, fdn, uuididentifier, parentuuid , layerrate , insertedby from tapi_connection_endpoint_uuid_fdn_mapper ";

  /**
   * Has no fdn column, which is why TapiSyncForConnection builds this cache with fdnNeeded false.
   */
  private static String CONNECTION_CACHE_QUERY = " select identifier , uuid, uuididentifier from tapi_connection_uuid_fdn_mapper ";

  private static String ENE_NODES_MAP = " select wdmnodehandle as handle from ason_ne where productname = 'External Network' ";

  private static String CS_CACHE_QUERY = " select fdn,uuid,uuididentifier  from TAPI_CONNECTIVITY_SERVICE_UUID_FDN_MAPPER ";

  /**
   * identifier is selected a second time as uuididentifier because prepareCacheForMapperTables
   * reads a uuididentifier column from every table it loads.
   */
  private static String LOWERCONNECTION_CACHE_QUERY = " select identifier, uuid, fdn, identifier as uuididentifier from Tapi_Lowerconnection_Uuid_Fdn_Mapper ";

  /**
   * For connections with displayprotectiontype 3, lists the four end-port parameters with their tp
   * and an optional child tp of equal effective rate. The ORDER BY connectionid is needed because
   * prepareCEPforYCableBulk groups adjacent rows.
   */
  private static String YCABLE_CTPS =
      new StringBuilder().append("select conparam.connectionid, t.tpid PTPID, ctp.tpid CTPID, conparam.Connectionparametername POSITION ")
          .append("from connectionparameters conparam join networkconnection nc on (nc.connectionid = conparam.connectionid  and nc.displayprotectiontype = 3  ) ")
          .append("join tp t on conparam.CONNECTIONPARAMETERVALUE = t.tpid left join tp ctp on(t.tpid = ctp.ptpid and ctp.effectiverate = t.effectiverate) ")
          .append("where  conparam.Connectionparametername in ('fromProtectionPort', 'fromWorkingPort', 'toProtectionPort', 'toWorkingPort') ")
          .append("order by conparam.connectionid").toString();

  /**
   * Canonical 8-4-4-4-12 hexadecimal UUID text; Pattern.matches needs the whole input to match, so
   * surrounding spaces or braces fail.
   */
  private static String pattern = "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}";

  /**
   * Always returns one row from dual: the lower-connection fdn for the uuid if one exists, else
   * the connection fdn, else null. getConnectionById treats that null as an unknown uuid.
   */
  private static String CONNECTIONTYPEQUERY = "select nvl((select fdn from  tapi_lowerconnection_uuid_fdn_mapper where uuid = :uuid),(select fdn from  tapi_connection_uuid_fdn_mapper where uuid = :uuid)) as fdn from dual";

  /**
   * Each delete binds the list from filterRecordsToDelete to :items, so the column used here must
   * match the TapiStaleRecordIdentifier its caller passes: fdn for services, identifier for
   * connections and CEPs, uuid for lower connections.
   */
  private static String connectivityServiceDeleteQuery = "delete from Tapi_Connectivity_Service_Uuid_Fdn_Mapper where fdn in (:items) ";

  private static String connectionDeleteQuery = "delete from Tapi_Connection_Uuid_Fdn_Mapper where identifier in (:items) ";

  private static String lowerConnectionDeleteQuery = "delete from Tapi_Lowerconnection_Uuid_Fdn_Mapper where uuid in (:items) ";

  /**
   * Besides the listed identifiers, this also removes every CEP mapper row whose identifier is
   * null, each time it runs.
   */
  private static String cepDeleteQuery = "delete from Tapi_Connection_Endpoint_Uuid_Fdn_Mapper where identifier in (:items) or identifier is null";

  private static String connectivityServicePMDataDeleteQuery = "delete from tapi_connectivity_service_pm_data where fdn in (:items) ";
  
  /**
   * The left join keeps PM rows with no connectivity-service mapper row for their fdn; a null uuid
   * marks those unmatched rows.
   */
  private static String stalePMData = " select pm.fdn from tapi_connectivity_service_pm_data pm left join \r\n"
      + " tapi_connectivity_service_uuid_fdn_mapper mapper on mapper.fdn = pm.fdn \r\n"
      + " where uuid is null ";

  private static String IDENTIFIER = "identifier";
  
  /**
   * TapiSyncForConnectionEndPoint sets this before it builds the CEP cache, and
   * prepareCacheForMapperTables reads it. If the order were reversed, the first-time data would
   * not be captured into csecache.
   */
  private Boolean isFirstTimeSync = false;

  /**
   * Reads only the first row. The result holds connectionName and rate, or is an empty map when
   * the id has no row.
   */
  @Override
  public Map<String, String> getServiceNameByConnectionId(long connectionId) {

    String query = "select CONNECTIONNAME, EFFECTIVERATE from NETWORKCONNECTION where CONNECTIONID=:connectionId";

    Map<String, Object> parameters = new HashMap<>();

    parameters.put("connectionId", connectionId);

    return namedParameterJdbcTemplateForSmallQuery.query(query, parameters, new ResultSetExtractor<Map<String, String>>() {

      @Override
      public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {

        Map<String, String> lResult = new HashMap<String, String>();

        if (rs.next()) {

          if (logger.isTraceEnabled()) {

            logger.trace("getServiceNameByConnectionId, SERVICE_NAME : {}", rs.getString("CONNECTIONNAME"));
          }

          lResult.put("connectionName", rs.getString("CONNECTIONNAME"));
          lResult.put("rate", rs.getString("EFFECTIVERATE"));
          return lResult;
        }

        return lResult;
      }
    });
  }

  /**
   * The routeUuid argument is bound as the node uuid. queryForObject raises when zero rows or
   * several distinct threerids come back, and any exception, including a database error, becomes a
   * RequestValidationException that names the node.
   */
  @Override
  public String getTeLink(String routeUuid) {

    String query =
        "select distinct threer.threerid from tapi_node_uuid_fdn_mapper tn\r\n"
            + "join tapi_node_edge_point_uuid_fdn_mapper tnep on tnep.parentuuid = tn.uuid and tn.uuid = :node_uuid\r\n" + "join ason_node n on n.neid = tn.neid\r\n"
            + "join ason_threer threer on threer.nodeid = n.nodeid\r\n"
            + "join ason_prt asontp on (asontp.portid in (threer.aportid,threer.zportid))\r\n"
            + "join tp otntp on (tnep.identifier = otntp.tpid and asontp.displaylabel = otntp.tpnativename)";

    Map<String, String> parameters = new HashMap<>();

    parameters.put("node_uuid", routeUuid);

    try {
      return namedParameterJdbcTemplateForSmallQuery.queryForObject(query, parameters, String.class);
    } catch (Exception e) {
      throw new RequestValidationException("Unable to find the corresponding ThreeR for the given node  : " + routeUuid);
    }
  }

  /**
   * Stops at the first BandSelection parameter whose value is L, ignoring case; when the
   * connection has no such row the result is false.
   */
  @Override
  public boolean isLBandConnection(long connectionId) {

    String query = "select CONNECTIONPARAMETERNAME, CONNECTIONPARAMETERVALUE from CONNECTIONPARAMETERS where CONNECTIONID= :connectionId";

    Map<String, Object> parameters = new HashMap<>();

    parameters.put("connectionId", connectionId);

    Boolean result = namedParameterJdbcTemplateForSmallQuery.query(query, parameters, new ResultSetExtractor<Boolean>() {

      @Override
      public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {

        Boolean result = false;

        while (rs.next()) {

          if (rs.getString("CONNECTIONPARAMETERNAME").equalsIgnoreCase("BandSelection") && rs.getString("CONNECTIONPARAMETERVALUE").equalsIgnoreCase("L")) {

            result = true;
            break;
          }
        }

        return result;
      }
    });

    if (result != null) {
      return result;
    }

    return false;
  }

  /**
   * Returns the NEID of the first ason_ne row whose USERLABEL equals the name, or null when no row
   * matches.
   */
  @Override
  public String getNprNeidFromNeName(String neName) {

    String query = "select NEID as NPRCOMPONENTNEID from ason_ne where USERLABEL= :neName";

    Map<String, Object> parameters = new HashMap<>();

    parameters.put("neName", neName);

    return namedParameterJdbcTemplateForSmallQuery.query(query, parameters, new ResultSetExtractor<String>() {

      @Override
      public String extractData(ResultSet rs) throws SQLException, DataAccessException {

        if (rs.next()) {

          if (logger.isTraceEnabled()) {

            logger.trace("getNprNeidFromNeName, NPRCOMPONENTNEID : {}", rs.getString("NPRCOMPONENTNEID"));
          }

          return rs.getString("NPRCOMPONENTNEID");
        }

        return null;
      }
    });
  }

  /**
   * Gathers the three ASON parameters into one inner map keyed by parameter name and files it
   * under the category of the last row read. With no rows the result is not empty: it holds one
   * entry with a null key and an empty inner map.
   */
  @Override
  public Map<String, Map<String, String>> getASONDetailByConnectionId(long connectionId) {

    String query =
        "select conparam1.connectionparametername, conparam1.connectionparametervalue, nc.connectioncategory  from networkconnection nc"
            + " inner join connectionparameters conparam1 on (nc.connectionid = conparam1.connectionid ) "
            + "where conparam1.connectionparametername in  ('sbnConnParam_ASONConnectionType' , 'sbnConnParam_ASONprotection', 'sbnConnParam_OpenSNCP') and nc.connectionid =:connectionId";

    Map<String, Object> parameters = new HashMap<>();

    parameters.put("connectionId", connectionId);

    return namedParameterJdbcTemplateForSmallQuery.query(query, parameters, new ResultSetExtractor<Map<String, Map<String, String>>>() {

      @Override
      public Map<String, Map<String, String>> extractData(ResultSet rs) throws SQLException, DataAccessException {

        Map<String, Map<String, String>> lResult = new HashMap<String, Map<String, String>>();
        Map<String, String> innerMap = new HashMap<String, String>();
        String category = null;

        while (rs.next()) {

          if (logger.isTraceEnabled()) {

            logger.trace("getASONDetailByConnectionId, SERVICE_NAME : {}", rs.getString("CONNECTIONCATEGORY"));
          }

          innerMap.put(rs.getString("CONNECTIONPARAMETERNAME"), rs.getString("CONNECTIONPARAMETERVALUE"));
          category = rs.getString("CONNECTIONCATEGORY");
        }

        lResult.put(category, innerMap);

        return lResult;
      }
    });
  }

  /**
   * The registration key is built from the uuid and the depth, so requests at different depths are
   * looked up and stored as separate cache entries.
   */
  @Override
  public TapiConnectivityConnection getConnectionById(String connectionUuid, TapiObjectDepthEnumType aInDepthEnum) {

    String lResourceKey = resourceRegistry.getRegistrationKey(connectionUuid, aInDepthEnum, null);
    TapiConnectivityConnection lConnection = null;
    
    if (!isBypassCache) {
      lConnection = resourceRegistry.getCachedResultIfPresent(lResourceKey, TapiConnectivityConnection.class);
    }
    
    if (lConnection != null) {
      if (logger.isInfoEnabled()) {
        logger.info("Thread ({}/{}) has got the {} data for UUID ({}) from the cache service.", Thread.currentThread().getName(), Thread.currentThread().getId(), TapiConnectivityConnection.class.getSimpleName(), lResourceKey);
      }
      return lConnection;
    }
    
    logger.trace("getConnectionById, connectionUuid = {}", connectionUuid);
    Map<String, Object> paramMap = new HashMap<String, Object>();
    paramMap.put("uuid", connectionUuid);
    // The dual query yields one element, and a null element means neither mapper table knows the
    // uuid, which is reported as InvalidUuidException.
    List<String> connectionFdnList = namedParameterJdbcTemplateForSmallQuery.queryForList(CONNECTIONTYPEQUERY, paramMap, String.class);
    if (connectionFdnList != null && connectionFdnList.get(0) == null) {
      throw new InvalidUuidException("Invalid uuid : " + connectionUuid);
    }
    if (connectionFdnList != null && connectionFdnList.get(0) != null) {
      String connectionFdn = connectionFdnList.get(0);
      // The fdn decides the path: one containing -nc goes to the network-connection query and one
      // containing -snc goes to the lower-connection query. Any other fdn leaves the result null,
      // and nothing is cached.
      if (connectionFdn.contains("-nc")) {
        lConnection = getNcConnectionDetails(connectionUuid, connectionFdn, aInDepthEnum);
      } else if (connectionFdn.contains("-snc")) {
        lConnection = getSncConnectionDetails(connectionUuid, connectionFdn, aInDepthEnum);
      }
    }
    
    if (lConnection != null) {
      resourceRegistry.getTapiCacheService().put(lResourceKey, lConnection);
    }
    return lConnection;
  }

  /**
   * The fdn is split at its first two dashes, and the middle part with snc removed must be
   * numeric: a middle part snc42 gives SNCID 42. Non-digits cause a NumberFormatException.
   */
  private TapiConnectivityConnection getSncConnectionDetails(String sncConnectionUuid, String sncConnectionFdn, TapiObjectDepthEnumType aInDepthEnum) {
    String[] inputConn = sncConnectionFdn.split("-", 3);
    int snc_Id = Integer.parseInt(inputConn[1].replace("snc", ""));
    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put("CONNECTION_FDN", sncConnectionFdn);
    parameters.put("CONNECTION_UUID", sncConnectionUuid);
    parameters.put("SNCID", snc_Id);
    // execute the query
    return namedParameterJdbcTemplateForSmallQuery.query(ConnectionRetrievalQueries.getSncConnectionDetailsQuery(), parameters,
        connectionDetailsExtractor.getTapiConnectivityLowerConnectionExtractor(sncConnectionUuid, aInDepthEnum));
  }

  /**
   * Uses the same split as the SNC path, with nc removed from the middle part; for x-nc7-mc the
   * connection id is 7 and MC mode is chosen. The fdn must have a third dash-separated part,
   * because inputConn[2] is read.
   */
  private TapiConnectivityConnection getNcConnectionDetails(String connectionUuid, String connectionFdn, TapiObjectDepthEnumType aInDepthEnum) {
    String[] inputConn = connectionFdn.split("-", 3);
    int conn_Id = Integer.parseInt(inputConn[1].replace("nc", ""));
    Map<String, Object> mapParams = new HashMap<>();
    mapParams.put("conn_id", conn_Id);
    
    // The MC query parameter and the thread-locals carry the same choice, one to the SQL and the
    // other to the extractor that builds the result.
    if (inputConn[2].contains("mc")) {
      // a virtual MC connection element .
      isMcConnection.set(true);
      McConnectionUuid.set(connectionUuid);
      mapParams.put("MC", "MC");
    } else {
      mapParams.put("MC", "NO");
    }

    // The flag is set before the query because the extractor reads it during extraction on this
    // thread. The finally block removes all three values even when the query fails, so a pooled
    // thread carries no NC or MC state into its next request.
    isNcConnection.set(true);
    TapiConnectivityConnection lConnection;
    try {
      lConnection = namedParameterJdbcTemplateForSmallQuery.query(ConnectionRetrievalQueries.getNcConnectionQuery(), mapParams,
          connectionDetailsExtractor.getTapiConnectivityNcConnectionExtractor(aInDepthEnum));
    } finally {
      isNcConnection.remove();
      isMcConnection.remove();
      McConnectionUuid.remove();
    }
    return lConnection;
  }

  /**
   * LISTAGG joins the user labels of the source and sink NEs of every component, for example
   * A,B,B. The HashSet removes duplicates, and the first two elements in the set's iteration order
   * become the A and Z ends.
   */
  @Override
  public NfmtConstraintData getLinkForConstraints(Integer linkId) {
    String query = "select distinct nc.CONNECTIONID, nc.CONNECTIONNAME, nc.EFFECTIVERATE, nc.GRIDTYPE, \r\n" + 
        "LISTAGG(NODE.USERLABEL, ',') WITHIN GROUP (ORDER BY NODE.USERLABEL) AS NENAMES\r\n" + 
        "from networkconnection nc \r\n" + "left outer join nccomponent ncc on NCC.CONNECTIONID = nc.CONNECTIONID\r\n" + 
        "left outer join ason_ne node on (ncc.SRCNEID = node.wdmnodehandle or ncc.SINKNEID = node.wdmnodehandle)\r\n" + 
        "where nc.connectionid =:CONNECTION_ID \r\n" + "group by nc.CONNECTIONID, nc.CONNECTIONNAME, nc.EFFECTIVERATE, nc.GRIDTYPE";

    Map<String, Object> parameters = new HashMap<String, Object>();

    parameters.put("CONNECTION_ID", linkId);

    return namedParameterJdbcTemplateForSmallQuery.query(query, parameters, new ResultSetExtractor<NfmtConstraintData>() {

      @Override
      public NfmtConstraintData extractData(ResultSet rs) throws SQLException, DataAccessException {

        if (rs.next()) {

          NfmtConstraintData link = new NfmtConstraintData();

          String neNamesValue = rs.getString("NENAMES");
          // A null NENAMES becomes a set holding one empty string, so a connection without
          // components gets empty names for both ends and does not fail.
          Set<String> neNames = new HashSet<String>(Arrays.asList((neNamesValue != null ? neNamesValue : "").split(",")));

          logger.trace("getLinksForConstraints, neNames = {}", neNames);

          Iterator<String> iterator = neNames.iterator();

          link.setaNeName(iterator.next());

          //OCS nodes names are appended with #OCS and must be only trimed for AEnd and ZEND
          if(link.getaNeName().contains("#OCS")) {
        	  // Everything from the first # is cut off, so X#OCS becomes X.
        	  link.setaNeName(link.getaNeName().substring(0, link.getaNeName().indexOf("#")));
          }

          // A single distinct name, as when the list is A,A, is used for both the A and the Z end.
          if (neNames.size() > 1) {
        	  link.setzNeName(iterator.next());
          } else {
            link.setzNeName(link.getaNeName());
          }

          if(link.getzNeName().contains("#OCS")) {
        	  link.setzNeName(link.getzNeName().substring(0, link.getzNeName().indexOf("#")));
          }

          link.setLayerRate(rs.getString("EFFECTIVERATE"));

          link.setLinkId(rs.getInt("CONNECTIONID"));

          link.setLinkName(rs.getString("CONNECTIONNAME"));

          link.setGridType(rs.getString("GRIDTYPE"));

          if (logger.isDebugEnabled()) {
            logger.debug("getLinksForConstraints, link = {}", link);
          }

          return link;
        }

        // An unknown link id gives null rather than an exception.
        return null;
      }
    });
  }

  /**
   * Uses the first row with that name; an unknown name gives an empty map, not null.
   */
  @Override
  public Map<String, String> getServiceDetailByServiceName(String name) {

    String query = "select INVARIANTCONNID, CONNECTIONSTATE from networkconnection where connectionname=:CONENCTIONNAME";

    Map<String, Object> parameters = new HashMap<>();

    parameters.put("CONENCTIONNAME", name);

    return namedParameterJdbcTemplateForSmallQuery.query(query, parameters, new ResultSetExtractor<Map<String, String>>() {

      @Override
      public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {

        Map<String, String> lResult = new HashMap<String, String>();

        if (rs.next()) {

          lResult.put("INVARIANTCONNID", rs.getString("INVARIANTCONNID"));
          lResult.put("CONNECTIONSTATE", rs.getString("CONNECTIONSTATE"));
          return lResult;
        }

        return lResult;
      }
    });
  }

  /**
   * Returns -1 when no connection has the name; when names repeat, the first row returned is used.
   */
  @Override
  public int getConnectionIdFromName(String name) {

    String query = "select CONNECTIONID from networkconnection where connectionname = :CONENCTIONNAME";

    Map<String, Object> parameters = new HashMap<>();

    parameters.put("CONENCTIONNAME", name);

    Integer result = namedParameterJdbcTemplateForSmallQuery.query(query, parameters, new ResultSetExtractor<Integer>() {

      @Override
      public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {

        if (rs.next()) {

          return rs.getInt("CONNECTIONID");
        }

        return -1;
      }
    });

    if (result != null) {
      return result;
    }

    return -1;
  }

  /**
   * Returns 0 both for a missing NE and for a null ASONCTRPLANETYPE, since getInt reads SQL null
   * as 0.
   */
  @Override
  public Integer getAsonTypeFromNodeId(Integer neId) {

    String query = "select  ASONCTRPLANETYPE from ASON_NE where NEID=:neId";

    Map<String, Object> parameters = new HashMap<>();

    parameters.put("neId", neId);

    return namedParameterJdbcTemplateForSmallQuery.query(query, parameters, new ResultSetExtractor<Integer>() {

      @Override
      public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {

        Integer lType = 0;

        if (rs.next()) {

          lType = rs.getInt("ASONCTRPLANETYPE");
        }

        if (logger.isDebugEnabled()) {

          logger.debug("getAsonTypeFromNodeId, nodeId : {}", neId);
        }

        return lType;
      }
    });
  }

  /**
   * Returns -1 when no connection has the name, and also when the template hands back null.
   */
  @Override
  public int getDisplayProtectionTypeByConnectionName(String name) {

    String query = "SELECT DISPLAYPROTECTIONTYPE FROM NETWORKCONNECTION WHERE CONNECTIONNAME = :connectionName";

    Map<String, Object> parameters = new HashMap<>();

    parameters.put("connectionName", name);

    Integer result = namedParameterJdbcTemplateForSmallQuery.query(query, parameters, new ResultSetExtractor<Integer>() {

      @Override
      public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {

        if (rs.next()) {

          return rs.getInt("DISPLAYPROTECTIONTYPE");
        }

        return -1;
      }
    });

    if (result != null) {
      return result;
    }

    logger.debug("Unable to retrieve data from DB for connection = {}", name);

    return -1;
  }

  /**
   * On a cache hit, each supplied path uuid is compared with the cached CEP's parent reference,
   * and a mismatch throws InvalidUuidException; null path arguments are not compared. On a miss
   * the database method builds the CEP, and only a non-null result is cached.
   */
  @Override
  public TapiConnectivityCeplistConnectionEndPoint getTapiConnectivityConnectionEndPointById(String uuid, String nodeUuid, String ownedNodeEdgePointUuid,
      String connectionEndPointUuid, boolean isRetrieval, TapiObjectDepthEnumType aInDepthEnum) {
    // Form the registration key
    String lResourceKey = resourceRegistry.getRegistrationKey(connectionEndPointUuid, aInDepthEnum, null);
    // Check result in cache
    TapiConnectivityCeplistConnectionEndPoint lTapiConnectivityConnectionEndPointByID = null;
    if (!isBypassCache) {
      lTapiConnectivityConnectionEndPointByID = resourceRegistry.getCachedResultIfPresent(lResourceKey,
          TapiConnectivityCeplistConnectionEndPoint.class);
    }

    if (lTapiConnectivityConnectionEndPointByID != null) {
      TapiTopologyNodeEdgePointRef tapiTopologyNodeEdgePointRef = lTapiConnectivityConnectionEndPointByID.getParentNodeEdgePoint();
      if (null != tapiTopologyNodeEdgePointRef) {
        if (ownedNodeEdgePointUuid != null && !ownedNodeEdgePointUuid.equals(tapiTopologyNodeEdgePointRef.getNodeEdgePointUuid())) {
          throw new InvalidUuidException("Invalid nep uuid : " + ownedNodeEdgePointUuid);
        }
        if (nodeUuid != null && !nodeUuid.equals(tapiTopologyNodeEdgePointRef.getNodeUuid())) {
          throw new InvalidUuidException("Invalid node uuid : " + nodeUuid);
        }
        if (uuid != null && !uuid.equals(tapiTopologyNodeEdgePointRef.getTopologyUuid())) {
          throw new InvalidUuidException("Invalid topology uuid : " + uuid);
        }
      }
      if (logger.isInfoEnabled()) {
        logger.info("Thread ({}/{}) has got the {} data for UUID ({}) from the cache service.", Thread.currentThread().getName(), Thread.currentThread().getId(), lTapiConnectivityConnectionEndPointByID.getClass().getSimpleName(), lResourceKey);
      }
      return lTapiConnectivityConnectionEndPointByID;
    }

    // The local is still null here, so the database method starts from a null result and keeps it
    // when no query finds the CEP.
    lTapiConnectivityConnectionEndPointByID = getTapiConnectivityConnectionEndPointByUuid(uuid, nodeUuid, ownedNodeEdgePointUuid, connectionEndPointUuid, isRetrieval,
        aInDepthEnum, lTapiConnectivityConnectionEndPointByID);
    if (lTapiConnectivityConnectionEndPointByID != null) {
      resourceRegistry.getTapiCacheService().put(lResourceKey, lTapiConnectivityConnectionEndPointByID);
    }

    return lTapiConnectivityConnectionEndPointByID;
  }

  /**
   * Checks the format of all four uuids first, then resolves each one to its fdn and parent. The
   * CEP's parent must equal the NEP uuid, the NEP's parent the node uuid, and the node's parent
   * the topology uuid. A null parent lookup skips that check.
   */
  private void isvalidCEPInput(String uuid, String nodeUuid, String ownedNodeEdgePointUuid, String connectionEndPointUuid) {
    Map<String, String> refUuidMap = new HashMap<>();
    refUuidMap.put("uuid", uuid);
    refUuidMap.put("nodeUuid", nodeUuid);
    refUuidMap.put("ownedNodeEdgePointUuid", ownedNodeEdgePointUuid);
    refUuidMap.put("connectionEndPointUuid", connectionEndPointUuid);

    checkIfUuidisValid(uuid, "topology");
    checkIfUuidisValid(nodeUuid, "node");
    checkIfUuidisValid(ownedNodeEdgePointUuid, "owned-node-edge-point");
    checkIfUuidisValid(connectionEndPointUuid, "connection-end-point");

    String nodeUuidFdn = tapiUuidFdnMapperDaoImpl.getFdn(nodeUuid, ElementTypeEnum.NODE);
    String ownedNodeEdgePointUuidFdn = tapiUuidFdnMapperDaoImpl.getFdn(ownedNodeEdgePointUuid, ElementTypeEnum.NODE_EDGE_POINT);
    String connectionEndPointUuidFdn = tapiUuidFdnMapperDaoImpl.getFdn(connectionEndPointUuid, ElementTypeEnum.CONNECTION_END_POINT);
    String nepuuid = tapiUuidFdnMapperDaoImpl.getParentUuid(connectionEndPointUuidFdn, ElementTypeEnum.CONNECTION_END_POINT);

    String nodeuuid = tapiUuidFdnMapperDaoImpl.getParentUuid(ownedNodeEdgePointUuidFdn, ElementTypeEnum.NODE_EDGE_POINT);
    String topouuid = tapiUuidFdnMapperDaoImpl.getParentUuid(nodeUuidFdn, ElementTypeEnum.NODE);

    if (nepuuid != null && (!nepuuid.equals(refUuidMap.get("ownedNodeEdgePointUuid")))) {
      throw new InvalidUuidException("Invalid uuid : " + refUuidMap.get("ownedNodeEdgePointUuid"));

    }
    if (nodeuuid != null && (!nodeuuid.equals(refUuidMap.get("nodeUuid")))) {
      throw new InvalidUuidException("Invalid uuid : " + refUuidMap.get("nodeUuid"));

    }
    if (topouuid != null && (!topouuid.equals(refUuidMap.get("uuid")))) {
      throw new InvalidUuidException("Invalid uuid : " + refUuidMap.get("uuid"));

    }

  }

  /**
   * The name goes into the message, so a bad node uuid abc reads Invalid node UUID : abc.
   */
  private void checkIfUuidisValid(String uuid, String name) throws InvalidUuidException {
    // Reject uuids that do not have the standard uuid structure
    if (!Pattern.matches(pattern, uuid)) {
      logger.error("Invalid uuid Structure: {} ", uuid);
      throw new InvalidUuidException("Invalid " + name + " UUID : " + uuid);
    }
  }

  /**
   * Runs the builder's list query on the main named template and maps each row to a service
   * reference with the shared row mapper.
   */
  @Override
  public List<TapiConnectivityConnectivityServiceRef> getTapiConnectivityConnectivityServiceRef() {
    String query = connectivityServiceQueryBuilder.getConnectivityServiceListQuery();

    logger.trace("ConnectivityReterivalDaoImpl getTapiConnectivityConnectivityServiceRef() Start Processing ConnectivityService");
    List<TapiConnectivityConnectivityServiceRef> allConnectivityServiceList = namedParameterJdbcTemplate.query(query, connectivityRowMappers.getTapiConnectivityConnectivityServiceRefRowMapper());
    logger.trace("ConnectivityReterivalDaoImpl getTapiConnectivityConnectivityServiceRef() End of ConnectivityService");

    return allConnectivityServiceList;
  }

  /**
   * Accepts only uuid input. The mapper row's fdn must start with connservice-, and the text after
   * the first dash is the invariant connection id: connservice-1234 gives 1234. The stored payload
   * and the original uuid go to the row mapper.
   */
  @Override
  public TapiConnectivityConnectivitycontextConnectivityService getTapiConnectivityConnectivityService(String connectivityServiceId,
      TapiObjectDepthEnumType aInDepthEnum) throws InvalidUuidException {

    String lConnServiceUUID = connectivityServiceId;
    Map<String, String> connServiceData = new HashMap<String, String>();
    // Form the registration key
    String lResourceKey = resourceRegistry.getRegistrationKey(lConnServiceUUID, aInDepthEnum, null);
    TapiConnectivityConnectivitycontextConnectivityService lTapiConnectivityService = null;
    // Check result in cache
    if (!isBypassCache) {
      lTapiConnectivityService = resourceRegistry.getCachedResultIfPresent(lResourceKey,
          TapiConnectivityConnectivitycontextConnectivityService.class);
    }

    if (lTapiConnectivityService != null) {
      if (logger.isInfoEnabled()) {
        logger.info("Thread ({}/{}) has got the {} data for UUID ({}) from the cache service.", Thread.currentThread().getName(), Thread.currentThread().getId(), lTapiConnectivityService.getClass().getSimpleName(), lResourceKey);
      }
      return lTapiConnectivityService;
    }

    Map<String, Object> parameters = new HashMap<String, Object>();
    if (Pattern.matches(pattern, connectivityServiceId)) {

      connServiceData = tapiUuidFdnMapperDaoImpl.getTapiObjectForSpecificField(ElementTypeEnum.CONNECTIVITY_SERVICE, "payload", "uuid", lConnServiceUUID);
      if (connServiceData.isEmpty()) {
        throw new InvalidUuidException("Connectivity service object with UUID : " + lConnServiceUUID + " not found");
      }
      // The mapper DAO's result map is read with lower-case keys, so the FDN column is looked up
      // as fdn.
      connectivityServiceId = connServiceData.get("FDN".toLowerCase(Locale.ENGLISH));
      // A mapper row without an fdn gives null rather than an exception, so callers must handle a
      // null service.
      if (connectivityServiceId == null) {
        logger.warn("Connectivity service object not found." + " Connectivity service ID not found in connServiceData:{}", connServiceData);
        return lTapiConnectivityService;
      }

      // An fdn with another prefix means the detail data is not yet available, which callers see
      // as NfmtErrorHandlerException.
      if (connectivityServiceId != null && !connectivityServiceId.startsWith("connservice-")) {
        throw new NfmtErrorHandlerException("Details not available for the connectivity service with UUID " + lConnServiceUUID + " yet. please try again later.");
      }

      // The fdn is split on every dash, so connservice-12-x still yields 12 at index 1.
      String[] connId = connectivityServiceId.split("-");
      String connectionId = connId[1];
      parameters.put("INVARIANTCONNID", connectionId);
      if (logger.isDebugEnabled()) {
        logger.debug("ConnectivitySevice Fdn {} , CONNECTIONID {} ", connectivityServiceId, connectionId);
      }
      String query = connectivityServiceQueryBuilder.getConnectivityServiceDetailQuery();

      if (logger.isDebugEnabled()) {
        logger.debug("ConnectivityReterivalDaoImpl getTapiConnectivityConnectivityService() Start Processing ConnectivityServiceDetails");
      }
      try {
        lTapiConnectivityService = namedParameterJdbcTemplateForSmallQuery.queryForObject(query, parameters,
            connectivityRowMappers.getTapiConnectivityConnectivityServiceRowMapper(aInDepthEnum,lConnServiceUUID,connServiceData.get("payload")));
      } catch (EmptyResultDataAccessException e) {
        throw new InvalidUuidException("Invalid uuid : " + lConnServiceUUID);
      }
      if (lTapiConnectivityService != null) {
        resourceRegistry.getTapiCacheService().put(lResourceKey, lTapiConnectivityService);
      }
      
      return lTapiConnectivityService;
    }
    
    // Input that is not in UUID form, such as an fdn, is rejected here, after the cache lookup has
    // already missed.
    throw new InvalidUuidException("Invalid uuid : " + connectivityServiceId);
  }

  /**
   * The invariant id must be decimal text, because Integer.valueOf throws NumberFormatException
   * otherwise. These notification reads do not use the cache.
   */
  @Override
  public TapiConnectivityConnectivitycontextConnectivityService getTapiConnectivityConnectivityServiceObjectForNotification(String connectivityServiceId) {
    Map<String, Integer> parameters = new HashMap<String, Integer>();
    parameters.put("INVARIANTCONNID", Integer.valueOf(connectivityServiceId));
    String query = connectivityServiceQueryBuilder.getConnectivityServiceDetailQuery();

    if (logger.isDebugEnabled()) {
      logger.debug("ConnectivityReterivalDaoImpl getTapiConnectivityConnectivityService() Start Processing ConnectivityServiceDetails for notification");
    }
    try {
      TapiConnectivityConnectivitycontextConnectivityService lTapiConnectivityService = namedParameterJdbcTemplateForSmallQuery.queryForObject(query, parameters,
          connectivityRowMappers.getTapiConnectivityConnectivityServiceForNotification());
      return lTapiConnectivityService;
    } catch (EmptyResultDataAccessException e) {
      throw new InvalidUuidException("Invalid Connectivity Service Invariant Id : " + connectivityServiceId);
    }
  }

  
  /**
   * Concurrent callers are coordinated through the resource registry. The cache is checked first.
   * A thread whose register succeeds either waits for another thread's result, when
   * shouldWaitForResult says so, or builds the context and publishes it with
   * setResultAndNotifyAll. A thread whose register fails builds the context without publishing it.
   */
  @Override
  public TapiConnectivityConnectivityContext getConnectivityContextRef() {
    TapiConnectivityConnectivityContext lContext = resourceRegistry.getCachedResultIfPresent(RESOURCE_KEY_CONN_SERVICES_REF,
        TapiConnectivityConnectivityContext.class);
  
    if (lContext != null) {
      if (logger.isInfoEnabled()) {
        logger.info("Thread ({}/{}) has got the {} data for key ({}) from the cache service.", Thread.currentThread().getName(), Thread.currentThread().getId(),
            "TapiConnectivityConnectivityContextRef", RESOURCE_KEY_CONN_SERVICES_REF);
      }
      return lContext;
    }
    boolean lResourceRegistered = false;
    try {
      lResourceRegistered = resourceRegistry.register(RESOURCE_KEY_CONN_SERVICES_REF);
      if (lResourceRegistered) {
        if (resourceRegistry.shouldWaitForResult()) {
          return resourceRegistry.waitForResult(TapiConnectivityConnectivityContext.class);
        }
      }
      lContext = new TapiConnectivityConnectivityContext();
      // Connectivity Service
      lContext.setConnectivityService(getConnectivityServiceRefList());
      // Connection
      lContext.setConnection(getConnectionRefList());
      if (lResourceRegistered) {
        resourceRegistry.setResultAndNotifyAll(lContext);
      }
    } finally {
      // Only the thread whose register call succeeded unregisters, and it does so even when
      // building throws, so waiting threads are not left tied to a key nobody will finish.
      if (lResourceRegistered) {
        resourceRegistry.unregister();
      }
    }
  
    return lContext;
  }

  @Override
  public List<TapiConnectivityConnectivitycontextConnectivityService> getConnectivityServiceRefList() {
    // The 5000 is only an initial capacity. The RowCallbackHandler lambda adds one service per
    // row, carrying only its uuid.
    List<TapiConnectivityConnectivitycontextConnectivityService> connectivityServiceList = new ArrayList<>(5000);
    jdbcTemplate.query(CONNECTIVITY_REFLIST_QUERY, (java.sql.ResultSet rs) -> {
      TapiConnectivityConnectivitycontextConnectivityService connService = new TapiConnectivityConnectivitycontextConnectivityService();
      connService.setUuid(rs.getString("uuid"));
      connectivityServiceList.add(connService);
    });

    return connectivityServiceList;
  }

  @Override
  public List<TapiConnectivityConnection> getConnectionRefList() {
    // Built the same way as the service list; each connection object carries only its uuid.
    List<TapiConnectivityConnection> connectionList = new ArrayList<>(5000);
    jdbcTemplate.query(CONNECTION_REFLIST_QUERY, (java.sql.ResultSet rs) -> {
      TapiConnectivityConnection conn = new TapiConnectivityConnection();
      conn.setUuid(rs.getString("uuid"));
      connectionList.add(conn);
    });

    return connectionList;
  }

  /**
   * Loads the service list query into a row set and converts it through processCIPAsync. An
   * executor pool of nrct.cip.coreThreads threads, default 5, is created before the conversion and
   * shut down after it.
   */
  @Override
  @Deprecated
  public TapiConnectivityConnectivityContext getTapiConnectivityTapiContext() {
    TapiConnectivityConnectivityContext tapiConnectivityContext = new TapiConnectivityConnectivityContext();
    String query = connectivityServiceQueryBuilder.getConnectivityServiceListQuery();
    logger.trace("ConnectivityReterivalDaoImpl getTapiConnectivityTapiContext() Start Processing ConnectivityService");
    MapSqlParameterSource paramSource = new MapSqlParameterSource();
    ExecutorService connectionExecutor =
        Executors.newFixedThreadPool(environment.getProperty("nrct.cip.coreThreads", Integer.class, 5), new ThreadFactory() {
          public Thread newThread(Runnable r) {
            return new Thread(r, "ConnectivityConnectionExecutorThread");
          }
        });

    ResultSetWrappingSqlRowSet wrappedResultSet = (ResultSetWrappingSqlRowSet) namedParameterJdbcTemplate.queryForRowSet(query, paramSource);
    logger.trace("ConnectivityReterivalDaoImpl getTapiConnectivityTapiContext() End of ConnectivityService");
    tapiConnectivityContext.setConnectivityService(processCIPAsync(wrappedResultSet));
    connectionExecutor.shutdown();
    return tapiConnectivityContext;
  }

  /**
   * Reads CONNECTIVITY_SERVICE_UUID from the row set's underlying ResultSet, skips null uuids and
   * leaves the four switching flags null. After an SQLException the rows read so far are kept and
   * the error is logged.
   */
  private List<TapiConnectivityConnectivitycontextConnectivityService> processCIPAsync(ResultSetWrappingSqlRowSet wrappedRs) {
    ResultSet rs = wrappedRs.getResultSet();
    List<TapiConnectivityConnectivitycontextConnectivityService> cipAvailable = new ArrayList<>();
    List<CompletableFuture<TapiConnectivityConnectivitycontextConnectivityService>> cipTobeInserted = new ArrayList<>();
    try {
      while (rs.next()) {
        String uuid = rs.getString("CONNECTIVITY_SERVICE_UUID");
        if (uuid != null) {
          TapiConnectivityConnectivitycontextConnectivityService cipRef = new TapiConnectivityConnectivitycontextConnectivityService();
          cipRef.setUuid(uuid);
          // Need to set it from DB
          cipRef.setIsCoordinatedSwitchingBothEnds(null);
          cipRef.setIsExclusive(null);
          cipRef.setIsLockOut(null);
          cipRef.setIsFrozen(null);
          cipAvailable.add(cipRef);
        }

      } // end while

    } catch (SQLException e) {
      logger.error("SQLException in CipRowMapper: {}", e);
    }

    // Each future in cipTobeInserted is joined in order; a failed one adds a null element to the
    // result after logging.
    List<TapiConnectivityConnectivitycontextConnectivityService> result2 = cipTobeInserted.stream().map(cip -> {
      try {
        return cip.join();
      } catch (Exception ex) {
        logger.error("error in CipRowMapper : {}", ex);
        return null;
      }
    }).collect(Collectors.toList());
    cipAvailable.addAll(result2);

    return cipAvailable;

  }

  @Override
  public ResponseBodyEmitter getTapiConnectivityTapiContextDetails(TapiObjectDepthEnumType aInDepthEnum, String aInFields, boolean isCommonContextRetrieval, boolean chunked) {
    return connectivityContextRetrieval.getChunkedTapiConnectivityTapiContextDetails(aInDepthEnum, aInFields, isCommonContextRetrieval, chunked);
  }

  /**
   * The single column holds an array of structured records returned by the database function. Each
   * record becomes one NfmtConstraintData, duplicates are removed by the HashSet's equality, and
   * the list follows the set's iteration order.
   */
  private RowMapper<List<NfmtConstraintData>> omsLinks = new RowMapper<List<NfmtConstraintData>>() {
    @Override 
    public List<NfmtConstraintData> mapRow(ResultSet rs, int rowNum) throws SQLException {
      Array functionResult = (Array) rs.getObject(1);
      Object[] connectivityServiceRecords = (Object[]) functionResult.getArray();
      Set<NfmtConstraintData> results = new HashSet<NfmtConstraintData>();
      for(Object connectivityServiceRecord : connectivityServiceRecords) {
        Struct connectivityService = (Struct) connectivityServiceRecord;
        results.add(mapAttributes(connectivityService.getAttributes()));
      }
      return new ArrayList<NfmtConstraintData>(results);
    }

    // The attribute positions follow the record type's field order: 0 protection type, 1 link
    // name, 2 link id, 3 layer rate, 4 to 6 the A-end NE id, name and NPR NE id, and 7 to 9 the
    // same for the Z end. Numeric fields arrive as strings and are parsed.
    private NfmtConstraintData mapAttributes(Object[] attributes) {
      NfmtConstraintData link = new NfmtConstraintData();
      // Order of the attributes defined in the oracle Type
      link.setaNeid(Integer.valueOf((String) attributes[4]));
      link.setaNeName((String) attributes[5]);
      link.setaNprneid(Integer.valueOf((String) attributes[6]));

      link.setzNeid(Integer.valueOf((String) attributes[7]));
      link.setzNeName((String) attributes[8]);
      link.setzNprneid(Integer.valueOf((String) attributes[9]));

      link.setLayerRate((String) attributes[3]);
      link.setLinkId(Integer.valueOf((String) attributes[2]));
      link.setLinkName((String) attributes[1]);

      String protectionType = (String)attributes[0];
      // WORK and UNPROTECTED both map to the WORK role; any other text maps to PROTECT.
      if ((protectionType.equals("WORK")) || (protectionType.equals("UNPROTECTED"))) {
        link.setRole(TapiConnectivityProtectionRole.WORK.toString());
      } else {
        link.setRole(TapiConnectivityProtectionRole.PROTECT.toString());
      }

      if (logger.isDebugEnabled()) {
        logger.debug("omsLinks, link = {}", link);
      }

      return link;
    }
  };

  @Override
  public List<NfmtConstraintData> getPhysicalLinksFromConnId(int connId) {
    Map<String, String> params = new HashMap<>();
    params.put("connId", Integer.toString(connId));
    // The function is called once from dual, so the list has one row and get(0) is the function's
    // whole de-duplicated result.
    List<List<NfmtConstraintData>> list = namedParameterJdbcTemplateForSmallQuery.query("select TAPI_CoRoute_InclusionExclusion_Function(:connId) from dual", params, omsLinks);
    return list.get(0);
  }

  public ConnectivityServiceDetailsMapper getConnectivityServiceDetailsMapper() {
    return connectivityServiceDetailsMapper;
  }

  public void setConnectivityServiceDetailsMapper(ConnectivityServiceDetailsMapper connectivityServiceDetailsMapper) {
    this.connectivityServiceDetailsMapper = connectivityServiceDetailsMapper;
  }

  /**
   * Loads the service mapper table keyed by fdn and the ENE invariant ids, then runs the sync
   * query with a row mapper that uses both. It then deletes mapper rows left unvisited, by fdn,
   * and removes PM data rows that no longer have a mapper row. Any exception is logged and
   * appended to the syncErrorReason parameter.
   */
  @Override
  public void TapiSyncForConnectivityService() {
    long start = System.currentTimeMillis();
    if (logger.isInfoEnabled()) {
      logger.info("Tapi Sync For Connectivity Service started..!");
    }
    try {
      Map<String, TapiValidRecordHandler> csCache =
          prepareCacheForMapperTables(TapiFdnTablesEnum.TAPI_CONNECTIVITY_SERVICE_UUID_FDN_MAPPER, CS_CACHE_QUERY, "fdn", true, null);
      Set<String> eneCache = prepareCacheForENE();
      String query = connectivityServiceQueryBuilder.getSyncQueryForConnectivityService();

      namedParameterJdbcTemplate.query(query, tapiConnectivityContextSyncRowMapper.syncForConnectvityServiceRowMapper(csCache,eneCache));

      tapiConnectivityContextSyncRowMapper.deleteRecords(filterRecordsToDelete(csCache, TapiStaleRecordIdentifier.FDN), connectivityServiceDeleteQuery,
          ElementTypeEnum.CONNECTIVITY_SERVICE);

      // This runs after the mapper delete, so PM data of services removed in this same run is also
      // found and deleted.
      List<String> stalePMDataToBeDeleted = namedParameterJdbcTemplate.queryForList(stalePMData, new HashMap<String,String>(), String.class);
      tapiConnectivityContextSyncRowMapper.deleteRecords(stalePMDataToBeDeleted, connectivityServicePMDataDeleteQuery, ElementTypeEnum.CONNECTIVITY_SERVICE_PM_DATA);
      if (logger.isInfoEnabled()) {
        logger.info("Tapi Sync For Connectivity Service completed..! : {}", (System.currentTimeMillis() - start));
      }
    } catch (Exception e) {
      logger.warn("Exception occured in the Tapi Sync for Connectivity Service : {}", e);
      // Errors accumulate: each failure appends a line to the existing syncErrorReason text
      // instead of replacing it.
      TapiParameter tapiSyncErrorReason = tapiParameterDao.getTapiParameter("syncErrorReason");
      String exisitingSyncErrors = tapiSyncErrorReason.getParameterValue() != null ? tapiSyncErrorReason.getParameterValue() : "";
      tapiParameterDao.updateTapiParameter("syncErrorReason", exisitingSyncErrors.concat("\r\n ERROR: Unable to sync T-API connectivity-service. "));
    }
  }


  /**
   * The connection cache is keyed by identifier and keeps no fdn. The ENE set and ENE endpoint
   * details are queried only when at least one External Network NE exists; otherwise empty
   * collections are passed. The Y-cable maps are built before the sync query runs, and the
   * stale-connection delete follows it. The completion time is logged even after a failure.
   */
  @Override
  public void TapiSyncForConnection() {
    long start = System.currentTimeMillis();
    if (logger.isInfoEnabled()) {
      logger.info("Tapi Sync For Connection started..");
    }
    try {
      Map<String, TapiValidRecordHandler> connectionCache =
          prepareCacheForMapperTables(TapiFdnTablesEnum.TAPI_CONNECTION_UUID_FDN_MAPPER, CONNECTION_CACHE_QUERY, IDENTIFIER, false, null);
      Map<String, Boolean> externalNE = prepareExternalNeMap();
      Set<String> eneCache = (externalNE != null && !externalNE.isEmpty() ) ? prepareCacheForENE() : new HashSet<>() ;
      Map<String, TapiEneEndPointDetails>  eneHandler = (externalNE != null && !externalNE.isEmpty() )  ? prepareCEPDetailsForENE() : new HashMap<>();
      Map<String, String> tpYCableMap = getEndPointForYCable();
      String query = connectivityServiceQueryBuilder.getSyncQueryForConnection();

      // prepareCEPforYCableBulk runs while the arguments are evaluated, so its query finishes
      // before the connection sync query starts.
      namedParameterJdbcTemplate.query(query,
          tapiConnectivityContextSyncRowMapper.syncForConnectionRowMapper(connectionCache, externalNE, eneHandler, prepareCEPforYCableBulk(), tpYCableMap,eneCache));
      tapiConnectivityContextSyncRowMapper.deleteRecords(filterRecordsToDelete(connectionCache, TapiStaleRecordIdentifier.IDENTIFIER), connectionDeleteQuery,
          ElementTypeEnum.CONNECTION);
    } catch (Exception e) {
      logger.warn("Exception occured in the Tapi Sync for Connection : {}", e);
      TapiParameter tapiSyncErrorReason = tapiParameterDao.getTapiParameter("syncErrorReason");
      String exisitingSyncErrors = tapiSyncErrorReason.getParameterValue() != null ? tapiSyncErrorReason.getParameterValue() : "";
      tapiParameterDao.updateTapiParameter("syncErrorReason", exisitingSyncErrors.concat("\r\n ERROR: Unable to sync T-API connection. "));
    }
    if (logger.isInfoEnabled()) {
      logger.info("Tapi Sync For Connection completed..! : {}", (System.currentTimeMillis() - start));
    }
  }

  /**
   * Lower connections are cached by identifier with their fdn, and stale rows are deleted by uuid,
   * matching the uuid column of lowerConnectionDeleteQuery.
   */
  @Override
  public void TapiSyncForLowerConnection() {
    long start = System.currentTimeMillis();
    if (logger.isInfoEnabled()) {
      logger.info("Tapi Sync For LowerConnection started..");
    }
    try {
      Map<String, TapiValidRecordHandler> lowerConnectionCache =
          prepareCacheForMapperTables(TapiFdnTablesEnum.TAPI_LOWERCONNECTION_UUID_FDN_MAPPER, LOWERCONNECTION_CACHE_QUERY, IDENTIFIER, true, null);
      String query = connectivityServiceQueryBuilder.getSyncQueryForLowerConnection();

      namedParameterJdbcTemplate.query(query, tapiConnectivityContextSyncRowMapper.syncForLowerConnectionRowMapper(lowerConnectionCache));
      tapiConnectivityContextSyncRowMapper.deleteRecords(filterRecordsToDelete(lowerConnectionCache, TapiStaleRecordIdentifier.UUID), lowerConnectionDeleteQuery,
          ElementTypeEnum.LOWERCONNECTION);
      if (logger.isInfoEnabled()) {
        logger.info("Tapi Sync For Lower connection completed..! : {}", (System.currentTimeMillis() - start));
      }
    } catch (Exception e) {
      logger.warn("Exception occured in the Tapi Sync for LowerConnection : {}", e);
      TapiParameter tapiSyncErrorReason = tapiParameterDao.getTapiParameter("syncErrorReason");
      String exisitingSyncErrors = tapiSyncErrorReason.getParameterValue() != null ? tapiSyncErrorReason.getParameterValue() : "";
      tapiParameterDao.updateTapiParameter("syncErrorReason", exisitingSyncErrors.concat("\r\n ERROR: Unable to sync T-API lower connection. "));
    }
  }

  /**
   * The order of steps matters. The NEP caches come first, because nodeNepCache feeds both the row
   * mapper and the CEP cache builder. isFirstTimeSync must be computed before the CEP cache is
   * built. The four CEP queries and the MC sync all add to one mapConnectionEndPointToPersist and
   * share cepCache. Stale CEPs are deleted before the collected CEPs are persisted.
   */
  @Override
  public void TapiSyncForConnectionEndPoint() {
    long start = System.currentTimeMillis();
    if (logger.isInfoEnabled()) {
      logger.info("Tapi Sync For ConnectionEndPoint started..");
    }

    try {
      Map<String, String> nodeNepCache = new HashMap<String, String>();
      Map<String, String> nepCache = prepareNepCache(nodeNepCache);
      tapiConnectivityContextSyncRowMapper.setNepNodeCache(nodeNepCache);
      List<String> tpCacheForComponentSnc = prepareCacheForComponentSncTpDetails();
      // This must come before prepareCacheForMapperTables, which reads the field to decide whether
      // to fill csecache.
      isFirstTimeSync = computeFirstTimeSync();
      Map<String, TapiValidRecordHandler> cepCache =
          prepareCacheForMapperTables(TapiFdnTablesEnum.TAPI_CONNECTION_ENDPOINT_UUID_FDN_MAPPER, CEP_CACHE_QUERY, IDENTIFIER, true, nodeNepCache);
      Map<String, Object> mapConnectionEndPointToPersist = new HashMap<String, Object>(1000);
      Map<String, Map<String, String>> connIdTpIdNeIdLccMap = connIdTpIdNeIdLccMap();
      
      // Outside a first-time sync this stays null and is passed to the NC CEP row mapper as null.
      Map<String, TapiConnectionEndpointUuidFdnMapper> updateCEPList = null;
      if(isFirstTimeSync) {
    	  updateCEPList = new HashMap<String, TapiConnectionEndpointUuidFdnMapper>(1000);
      }

      String cepNcQuery = connectivityServiceQueryBuilder.getSyncQueryForConnectionEndPointForNetworkConnection();
      namedParameterJdbcTemplate.query(cepNcQuery, tapiConnectivityContextSyncRowMapper.getSyncRowMapperForCep(mapConnectionEndPointToPersist, nepCache, cepCache, connIdTpIdNeIdLccMap,
    		  updateCEPList, csecache));

      String cepSncQuery = connectivityServiceQueryBuilder.getSyncQueryForConnectionEndPointForLowerConnection();
      namedParameterJdbcTemplate.query(cepSncQuery, tapiConnectivityContextSyncRowMapper.getSyncRowMapperForLowerCep(mapConnectionEndPointToPersist, nepCache, cepCache, tpCacheForComponentSnc));

      String cepForYcable = connectivityServiceQueryBuilder.getSyncQueryForConnectionEndPointForYcable();
      namedParameterJdbcTemplate.query(cepForYcable, tapiConnectivityContextSyncRowMapper.getSyncQueryForConnectionEndPointForYcableRowMapper(mapConnectionEndPointToPersist, nepCache, cepCache));

      String cepForENE = connectivityServiceQueryBuilder.getSyncQueryForConnectionEndPointForENE();
      namedParameterJdbcTemplate.query(cepForENE, tapiConnectivityContextSyncRowMapper.getSyncQueryForConnectionEndPointForENERowMapper(mapConnectionEndPointToPersist, nepCache, cepCache));

      // After a first-time run the firstTimeUpdateCEP parameter is deleted, so later syncs skip
      // the NEP re-association; it is deleted even when no CEP needed an update.
      if(isFirstTimeSync) {
    	  // update NEP_UUID for the CEPs based on the TAPI_REF for first time. 
    	  if(updateCEPList != null && !updateCEPList.isEmpty()) {
    		  logger.info("Updating CEP-NEP association for first time starts");
    		  tapiConnectivityContextSyncRowMapper.updateConnectionEndPoints(updateCEPList);
    		  logger.info("Updating CEP-NEP association for first time completed ");
    	  }

    	  // Delete the row in TAPI_PARAMETER
          boolean deleted = tapiParameterDao.deleteParameter("firstTimeUpdateCEP");
          if(deleted) {
        	  logger.info("TapiParameter {} is deleted", "firstTimeUpdateCEP");
          }else {
        	  logger.info("TapiParameter {} is not deleted", "firstTimeUpdateCEP");
          }
      }

      // The MC sync receives the same cepCache before the stale delete, so whatever its row
      // mappers mark there counts toward keeping those CEP rows.
      tapiSyncForMCConnectionAndCep(mapConnectionEndPointToPersist, nepCache, cepCache);

      tapiConnectivityContextSyncRowMapper.deleteRecords(filterRecordsToDelete(cepCache, TapiStaleRecordIdentifier.IDENTIFIER), cepDeleteQuery,
          ElementTypeEnum.CONNECTION_END_POINT);
      tapiConnectivityContextSyncRowMapper.persistConnectionEndPoints(mapConnectionEndPointToPersist);
    } catch (Exception e) {
      logger.warn("Exception occured in the Tapi Sync for Connection End Point : {}", e);
      TapiParameter tapiSyncErrorReason = tapiParameterDao.getTapiParameter("syncErrorReason");
      String exisitingSyncErrors = tapiSyncErrorReason.getParameterValue() != null ? tapiSyncErrorReason.getParameterValue() : "";
      tapiParameterDao.updateTapiParameter("syncErrorReason", exisitingSyncErrors.concat("\r\n ERROR: Unable to sync T-API lower connection. "));
    }
    if (logger.isInfoEnabled()) {
      logger.info("Tapi Sync For ConnectionEndPoint completed..! : {}", (System.currentTimeMillis() - start));
    }
  }

  /**
   * True only when the firstTimeUpdateCEP parameter exists and its value is TRUE in any letter
   * case.
   */
  private Boolean computeFirstTimeSync() {
    TapiParameter tapiParameter = tapiParameterDao.getTapiParameter("firstTimeUpdateCEP");
    return ( (tapiParameter != null) && (tapiParameter.getParameterValue().equalsIgnoreCase("TRUE")) ) ;
  }

  /**
   * Runs three steps, each with its own try: OTSi MC connections through a database function,
   * OTSig MC connections through the builder query, and then deletion of virtual MC connection
   * rows left unvisited. A failure in one step does not stop the next.
   */
  public void tapiSyncForMCConnectionAndCep(Map<String, Object> mapConnectionEndPointToPersist, Map<String, String> nepCache, Map<String, TapiValidRecordHandler> cepCache) {
    long start = System.currentTimeMillis();
    logger.info("Tapi Sync For MC Connection and CEP started..");

    Map<String, TapiValidRecordHandler> virtualMcConnectionCache = getVirtualMcConnectionCache();
    try {
      namedParameterJdbcTemplate.query(" select GET_TAPI_MC_CONNECTIONS_AND_CEP() from dual ",
          tapiConnectivityContextSyncRowMapper.getMCConnectionsandCepRowMapper(mapConnectionEndPointToPersist, nepCache, cepCache, virtualMcConnectionCache));
      logger.info("Tapi Sync For MC Connections (OTSi)  and CEP completed..! in  : {}", (System.currentTimeMillis() - start));
    } catch (Exception e) {
      logger.info("Exception raise while syncing OTU MC connection , skipping stale MC deletion error : {0} ", e);
      // Clearing the cache after an OTSi failure leaves the delete step with nothing unvisited, so
      // no MC connection rows are removed on a run whose data is incomplete.
      virtualMcConnectionCache.clear();
      logger.warn("Exception occured in the Tapi Sync for MC Connections (OTSi) and End Point : {}", e);
      TapiParameter tapiSyncErrorReason = tapiParameterDao.getTapiParameter("syncErrorReason");
      String exisitingSyncErrors = tapiSyncErrorReason.getParameterValue() != null ? tapiSyncErrorReason.getParameterValue() : "";
      tapiParameterDao.updateTapiParameter("syncErrorReason", exisitingSyncErrors.concat("\r\n ERROR: Unable to sync T-API  MC connection (OTSi). "));
    }
    try {
      start = System.currentTimeMillis();
      namedParameterJdbcTemplate.query(connectivityServiceQueryBuilder.getMcConnectionsAndCepQueryForOtsigConnections(),tapiConnectivityContextSyncRowMapper.getMcConnectionsAndCepForOtsigConnectionsRowMapper(
          mapConnectionEndPointToPersist, nepCache, cepCache, virtualMcConnectionCache));
      logger.info("Tapi Sync For MC Connections (OTSig)  and CEP completed..! in : {}", (System.currentTimeMillis() - start));
    } catch (Exception e) {
      logger.warn("Exception occured in the Tapi Sync for MC Connections (OTSig) and End Point : {}", e);
      TapiParameter tapiSyncErrorReason = tapiParameterDao.getTapiParameter("syncErrorReason");
      String exisitingSyncErrors = tapiSyncErrorReason.getParameterValue() != null ? tapiSyncErrorReason.getParameterValue() : "";
      tapiParameterDao.updateTapiParameter("syncErrorReason", exisitingSyncErrors.concat("\r\n ERROR: Unable to sync T-API MC connection (OTSig). "));
    }

    try {
      String deleteQuery = "delete from Tapi_Connection_Uuid_Fdn_Mapper where fdn in (:items)";
      // Virtual MC rows are deleted by fdn, matching both the fdn key of the cache and the fdn
      // column of this query.
      tapiConnectivityContextSyncRowMapper.deleteRecords(filterRecordsToDelete(virtualMcConnectionCache, TapiStaleRecordIdentifier.FDN), deleteQuery,
          ElementTypeEnum.MCCONNECTION);
    } catch (Exception e) {
      logger.error("not able to delete stale mc connection from tapi_connection_uuid_fdn_mapper", e);
    }

  }

  /**
   * Collects MC-layer connection mapper rows whose network connection rate is not 230, keyed by
   * fdn so that the stale delete can use the fdn.
   */
  private Map<String, TapiValidRecordHandler> getVirtualMcConnectionCache() {

    String query = "select fdn,uuid,con.uuididentifier from tapi_connection_uuid_fdn_mapper con\n"
        + "join networkconnection nc on con.identifier = nc.connectionid\n" + "where con.layerrate = 'MC' and nc.connectionrate != 230";

    Map<String, TapiValidRecordHandler> virtualMcConnectionCache = new HashMap<>();
    jdbcTemplate.query(query, (resultSet) -> {
      TapiValidRecordHandler tapiRecord = new TapiValidRecordHandler(resultSet.getString("uuid"), resultSet.getString("FDN"));
      tapiRecord.setUuidIdentifier(resultSet.getString("uuididentifier"));
      virtualMcConnectionCache.put(tapiRecord.getFdn(), tapiRecord);
    });
    return virtualMcConnectionCache;
  }

  /**
   * Returns nepCache, which maps the composite key to the NEP uuid, and fills the caller's
   * nodeNepCache, which maps the NEP uuid to its parent node uuid. The first map is presized to
   * the NEP mapper row count.
   */
  private Map<String, String> prepareNepCache(Map<String, String> nodeNepCache) {
    Map<String, String> nepCache = new HashMap<String, String>(getRecordCountOfFdnTable(TapiFdnTablesEnum.TAPI_NODE_EDGE_POINT_UUID_FDN_MAPPER.name()));
    return namedParameterJdbcTemplate.query(NEP_CACHE_QUERY, (rs) -> {
      while (rs.next()) {
        nepCache.put(rs.getString("key"), rs.getString("uuid"));
        nodeNepCache.put(rs.getString("uuid"), rs.getString("parentuuid"));
      }
      return nepCache;
    });
  }

  /**
   * The map is presized to the table's uuid count and keyed by the column named in key. Without
   * fdnNeeded only the uuid is kept, and a repeated key replaces the earlier record.
   */
  private Map<String, TapiValidRecordHandler> prepareCacheForMapperTables(TapiFdnTablesEnum table, String query, String key, boolean fdnNeeded,
      Map<String, String> nodeNepCache) {
    Map<String, TapiValidRecordHandler> cache = new HashMap<String, TapiValidRecordHandler>(getRecordCountOfFdnTable(table.name()));
    return namedParameterJdbcTemplate.query(query, (rs) -> {
      if (fdnNeeded == true) {
        // records with an already cached key are chained to the first record
        while (rs.next()) {
          TapiValidRecordHandler tapiRecord = new TapiValidRecordHandler(rs.getString("uuid"), rs.getString("fdn"));
          tapiRecord.setUuidIdentifier(rs.getString("uuididentifier"));
          TapiValidRecordHandler existingTapiRecord = null;
          // Each repeated key replaces the first record's list with a new one-element list, so
          // with three rows for one key the first record's list holds only the third.
          if ((existingTapiRecord = cache.putIfAbsent(rs.getString(key), tapiRecord)) != null) {
            List<TapiValidRecordHandler> linkedList = new LinkedList<>();
            linkedList.add(tapiRecord);
            existingTapiRecord.setList(linkedList);
          }
          // Only in a first-time CEP sync, each row with an identifier is copied into csecache.
          // When the parent NEP uuid is present, a tapi-ref is built as
          // .../topology=T/node=N/owned-node-edge-point=P/tapi-connectivity:cep-list/connection-end-point=C/.
          // A NEP missing from nodeNepCache gives node=null in that path.
          if(isFirstTimeSync && table.equals(TapiFdnTablesEnum.TAPI_CONNECTION_ENDPOINT_UUID_FDN_MAPPER)) {
        	  String identifier = rs.getString("identifier");
        	  TapiConnectionEndpointUuidFdnMapper cseFdnMapper = new TapiConnectionEndpointUuidFdnMapper();
        	  if(null != identifier) {
        		  cseFdnMapper.setFdn(rs.getString("FDN"));
        		  cseFdnMapper.setIdentifier(rs.getString("identifier"));
        		  cseFdnMapper.setUuid(rs.getString("uuid"));
        		  cseFdnMapper.setUuidIdentifier(rs.getString("uuididentifier"));
        		  cseFdnMapper.setParentuuid(rs.getString("PARENTUUID"));
        		  cseFdnMapper.setLayerRate(rs.getString("layerrate"));
        		  cseFdnMapper.setInsertedby(rs.getString("INSERTEDBY"));

        		  // topo:root is read again for every such row and stored in the topoRoot field
        		  // before the path is built.
        		  topoRoot = tapiParameterDao.getTapiParameter("topo:root");
        		  String nepuuid = cseFdnMapper.getParentuuid();
        		  if(nodeNepCache != null && !nodeNepCache.isEmpty() && StringUtils.hasText(nepuuid)) {
        			  String nodeUuid = nodeNepCache.getOrDefault(nepuuid, null);
        			  String tapiRef = "tapi-ref=/data/tapi-common:context/tapi-topology:topology-context/topology=" + topoRoot.getParameterValue()
        			  + "/node=" + nodeUuid  + "/owned-node-edge-point=" +  nepuuid + "/tapi-connectivity:cep-list/connection-end-point="
        					  + cseFdnMapper.getUuid() + "/";

        			  cseFdnMapper.setTapiRef(tapiRef);
        		  }
        		  csecache.put(identifier, cseFdnMapper);
        	  }
          }
        }
      } else {
        while (rs.next()) {
          TapiValidRecordHandler tapiRecord = new TapiValidRecordHandler(rs.getString("uuid"));
          tapiRecord.setUuidIdentifier(rs.getString("uuididentifier"));
          cache.put(rs.getString(key), tapiRecord);
        }
      }
      return cache;
    });
  }

  /**
   * Returns count of records present inside a table
   */
  private int getRecordCountOfFdnTable(String table) {
    // The table name is joined into the SQL text; every caller here passes a TapiFdnTablesEnum
    // name, and the count is used only as an initial map capacity.
    String query = " select count(uuid) from " + table;
    Integer result = namedParameterJdbcTemplateForSmallQuery.getJdbcOperations().queryForObject(query, Integer.class);
    if (result != null) {
      return result;
    }
    return 0;
  }

  /**
   * Returns the map key, fdn or uuid of every entry whose visited flag is unset, as chosen by
   * TapiStaleRecordIdentifier; a null cache gives an empty list. Only each map value's own flag is
   * checked, not records chained to it through setList.
   */
  private List<String> filterRecordsToDelete(Map<String, TapiValidRecordHandler> cache, TapiStaleRecordIdentifier key) {
    List<String> toBeDeleted = new ArrayList<>();
    if (cache == null) {
      return toBeDeleted;
    }

    switch (key) {
    case IDENTIFIER:
      toBeDeleted = cache.entrySet().parallelStream().filter(predicate -> !predicate.getValue().isVisited()).map(mapper -> mapper.getKey()).collect(Collectors.toList());
      break;
    case FDN:
      toBeDeleted = cache.entrySet().parallelStream().filter(predicate -> !predicate.getValue().isVisited()).map(mapper -> mapper.getValue().getFdn()).collect(Collectors.toList());
      break;
    case UUID:
      toBeDeleted = cache.entrySet().parallelStream().filter(predicate -> !predicate.getValue().isVisited()).map(mapper -> mapper.getValue().getUuid()).collect(Collectors.toList());
      break;
    default:
      break;
    }
    return toBeDeleted;
  }

  /**
   * Maps each External Network NE handle to TRUE; TapiSyncForConnection uses an empty result to
   * skip the ENE queries.
   */
  private Map<String, Boolean> prepareExternalNeMap() {
    Map<String, Boolean> cache = new HashMap<String, Boolean>();
    return namedParameterJdbcTemplate.query(ENE_NODES_MAP, (rs) -> {
      while (rs.next()) {
        cache.put(rs.getString("handle"), Boolean.TRUE);
      }
      return cache;
    });
  }

  /**
   * Groups adjacent rows by connectionid: rows 10,10,11 give {10:[a,b], 11:[c]}. Each entry holds
   * the child CTP id when there is one, else the port PTP id. If one connection's rows were not
   * adjacent, its later group would replace the earlier one.
   */
  private Map<String, List<String>> prepareCEPforYCableBulk() throws SQLException {
    return namedParameterJdbcTemplate.query(YCABLE_CTPS, (rs) -> {
      long start = System.currentTimeMillis();
      boolean isPresent = rs.next();
      if (isPresent) {
        String previous = rs.getString("connectionid");
        Map<String, List<String>> cacheMap = new HashMap<String, List<String>>(100);
        List<String> yCableCeps = new ArrayList<String>(4);
        do {
          if (rs.getString("connectionid").equals(previous)) {
            yCableCeps.add(rs.getString("CTPID") != null ? rs.getString("CTPID") : rs.getString("PTPID"));
          } else {
            cacheMap.put(previous, yCableCeps);
            previous = rs.getString("connectionid");
            yCableCeps = new ArrayList<String>(4);
            yCableCeps.add(rs.getString("CTPID") != null ? rs.getString("CTPID") : rs.getString("PTPID"));

          }
        } while (rs.next());
        // The last group is stored after the loop, because inside the loop a group is stored only
        // when a new connection id appears.
        cacheMap.put(previous, yCableCeps);
        return cacheMap;
      }
      logger.info("time taken prepareCEPforYCableBulk : {}", (System.currentTimeMillis() - start));
      return new HashMap<String, List<String>>();
    });
  }

  /**
   * Returns early for a null, missing or empty CEP list, and when the cache service is disabled.
   * Otherwise each CEP is stored under its own uuid by a task on CompletableFuture's default async
   * executor, and the caller does not wait for it.
   */
  private void cacheTapiConnCepListDataAsync(TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList aInTapiConnectivityCepList) {
    if (aInTapiConnectivityCepList == null || aInTapiConnectivityCepList.getConnectionEndPoint() == null) {
      return;
    }

    if (aInTapiConnectivityCepList.getConnectionEndPoint().isEmpty()) {
      return;
    }

    if (!resourceRegistry.getTapiCacheService().isCacheServiceEnabled()) {
      if (logger.isDebugEnabled()) {
        logger.debug("T-API Cache Service is disabled.");
      }
      return;
    }

    CompletableFuture.runAsync(new Runnable() {
      @Override
      public void run() {
        TapiCacheService lCacheService = resourceRegistry.getTapiCacheService();
        aInTapiConnectivityCepList.getConnectionEndPoint().forEach(tapiCEP -> {
          lCacheService.put(tapiCEP.getUuid(), tapiCEP);
        });
      }
    });
  }

  /**
   * The SQL drops rows with a null SDHCONNECTIONID, so -1 covers both an unknown connection and a
   * connection without an SDH id.
   */
  @Override
  public Integer getSdhConnectionId(final long connectionId) {

    String query = "select SDHCONNECTIONID from networkconnection where connectionid = :CONNECTIONID and SDHCONNECTIONID is not null";

    Map<String, Object> parameters = new HashMap<>();
    parameters.put("CONNECTIONID", connectionId);

    return namedParameterJdbcTemplateForSmallQuery.query(query, parameters, new ResultSetExtractor<Integer>() {

      @Override
      public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {

        if (rs.next()) {

          logger.debug("isConnectionAsonRouted, SDHCONNECTIONID = {}", rs.getInt("SDHCONNECTIONID"));

          return rs.getInt("SDHCONNECTIONID");
        }

        return -1;
      }
    });
  }

  /**
   * Returns SERVICESTATE for the connection, or -1 when the connection id has no row.
   */
  @Override
  public Integer getAdminState(long connectionId) {

    String query = "select SERVICESTATE from networkconnection where connectionid = :CONNECTIONID";

    Map<String, Object> parameters = new HashMap<>();
    parameters.put("CONNECTIONID", connectionId);

    return namedParameterJdbcTemplateForSmallQuery.query(query, parameters, new ResultSetExtractor<Integer>() {

      @Override
      public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {

        if (rs.next()) {

          logger.debug("SERVICESTATE = {}", rs.getInt("SERVICESTATE"));

          return rs.getInt("SERVICESTATE");
        }

        return -1;
      }
    });
  }

  /**
   * Collects the connintopid values of internal switches for the trail and end type. Any exception
   * is logged and null is returned, so callers must handle null as well as an empty set.
   */
  @Override
  public Set<String> getAsonConnintopid(final long sdhConnectionId, final String directionType) {
    try {
      final String query = "select connintopid as CONNID from switch_view where endtype=:endtype and belongtrailid=:trailid and switchdirection='internal'";

      Map<String, Object> parameters = new HashMap<>();
      parameters.put("trailid", sdhConnectionId);
      parameters.put("endtype", directionType);
      Set<String> lSetConnId = new HashSet<>();

      return namedParameterJdbcTemplateForSmallQuery.query(query, parameters, new ResultSetExtractor<Set<String>>() {

        @Override
        public Set<String> extractData(ResultSet rs) throws SQLException, DataAccessException {
          while (rs.next()) {
            logger.debug("getAsonConnToId, CONNECTIONID = {}", rs.getString("CONNID"));
            lSetConnId.add(rs.getString("CONNID"));
          }
          return lSetConnId;
        }
      });
    } catch (Exception e) {
      logger.error("Excetpion while fetching ason-connintoid from DB {}", e.getMessage());
      return null;
    }
  }

  /**
   * Retrieves Cep Details from DB for specified UUID
   */
  @Override
  public TapiConnectivityCeplistConnectionEndPoint getTapiConnectivityConnectionEndPointByUuid(String uuid, String nodeUuid, String ownedNodeEdgePointUuid,
      String connectionEndPointUuid, boolean isRetrieval, TapiObjectDepthEnumType aInDepthEnum,
      TapiConnectivityCeplistConnectionEndPoint lTapiConnectivityConnectionEndPointByID) {
    // Path validation runs only for retrieval requests, and its exceptions are rethrown after
    // logging. Failures after this point are logged and turned into a null result instead.
    if (isRetrieval) {
      try {
        isvalidCEPInput(uuid, nodeUuid, ownedNodeEdgePointUuid, connectionEndPointUuid);
      } catch (InvalidUuidException e) {
        logger.error("Exception while fetching UUID: Topology: {} , Node: {}, NEP: {}, CEP: {}. Error:{} ",
            uuid, nodeUuid, ownedNodeEdgePointUuid, connectionEndPointUuid, e);
        throw e;
      } catch (Exception e) {
        logger.error("Exception while fetching UUID: Topology: {} , Node: {}, NEP: {}, CEP: {}. Error:{} ",
            uuid, nodeUuid, ownedNodeEdgePointUuid, connectionEndPointUuid, e);
        throw e;
      }	
    }
    try {
      if (logger.isDebugEnabled()) {
        logger.debug("Layer: Repository, class: TopologyNodeReterivalDaoImpl, method: getConnectionEndPointById, param: ownedNodeEdgePointUuid:{} connectionEndPointUuid:{} ", ownedNodeEdgePointUuid,
            connectionEndPointUuid);
      }
      TapiConnectionEndpointUuidFdnMapper mapper = (TapiConnectionEndpointUuidFdnMapper) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("uuid", connectionEndPointUuid,
          ElementTypeEnum.CONNECTION_END_POINT);
      String tpId = mapper.getIdentifier();
      Map<String, Object> mapParams = new HashMap<String, Object>();
      mapParams.put("tpId", tpId);
      String splitValues[] = mapper.getFdn().split(":", 7);
      // The layer rate is the second colon-separated fdn field, taking the part after | when there
      // is one: a:P|Q:b gives Q. OTSIGTUNNEL is checked before OTSIG because it also contains
      // OTSIG; it maps to OTSiA, and other OTSIG names map to OTSi.
      String layerRateName = splitValues[1].contains("|") ? splitValues[1].split("\\|")[1] : splitValues[1];
      if(layerRateName.contains("OTSIGTUNNEL")){
        layerRateName = "OTSiA";
      }else if(layerRateName.contains("OTSIG")){
        layerRateName = "OTSi";
      }
      try {
        List<TapiConnectivityCeplistConnectionEndPoint> lTapiConnectivityConnectionEndPoints = namedParameterJdbcTemplateForSmallQuery.query(
            ConnectionRetrievalQueries.getConnectionEndPointDetailsQuery(), mapParams,
            tapiCepNepRowMapper.getTapiConnectivityConnectionEndPointByIdRowMapper(layerRateName, uuid, aInDepthEnum));
        // When the main query returns no rows, DSR layers try the logical DSR query and ODU layers
        // try the logical ODU query, which logs a warning and keeps the earlier result if it
        // fails. Other layers keep the incoming value. The catch below repeats the same fallbacks
        // for an empty-result exception.
        if (lTapiConnectivityConnectionEndPoints != null && !lTapiConnectivityConnectionEndPoints.isEmpty()) {
          lTapiConnectivityConnectionEndPointByID = lTapiConnectivityConnectionEndPoints.get(0);
        } else if (layerRateName.equalsIgnoreCase("dsr")) {
          // queryForObject raises when the DSR query returns no row, which ends in the outer catch
          // and a null return.
          lTapiConnectivityConnectionEndPointByID = namedParameterJdbcTemplateForSmallQuery.queryForObject(
              ConnectionRetrievalQueries.getLogicalDSRConectionEndPointDetails(), mapParams,
              tapiCepNepRowMapper.getTapiConnectivityConnectionEndPointByIdRowMapper(layerRateName, uuid, aInDepthEnum));
        } else if (layerRateName.contains("ODU")) {
          try {
            lTapiConnectivityConnectionEndPointByID = namedParameterJdbcTemplateForSmallQuery.queryForObject(
                ConnectionRetrievalQueries.getLogicalODUConectionEndPointDetails(), mapParams,
                tapiCepNepRowMapper.getTapiConnectivityConnectionEndPointByIdRowMapper(layerRateName, uuid, aInDepthEnum));
          } catch (Exception ex) {
            logger.warn("Logical ODU is not applicable for the ONEP : {}. Error:{} ",ownedNodeEdgePointUuid, ex);
          }
        }

      } catch (EmptyResultDataAccessException e) {
        if (layerRateName.equalsIgnoreCase("dsr")) {
          lTapiConnectivityConnectionEndPointByID = namedParameterJdbcTemplateForSmallQuery.queryForObject(ConnectionRetrievalQueries.getLogicalDSRConectionEndPointDetails(), mapParams,
              tapiCepNepRowMapper.getTapiConnectivityConnectionEndPointByIdRowMapper(layerRateName, uuid, aInDepthEnum));
        } else if (layerRateName.contains("ODU")) {
          try {
            lTapiConnectivityConnectionEndPointByID = namedParameterJdbcTemplateForSmallQuery.queryForObject(ConnectionRetrievalQueries.getLogicalODUConectionEndPointDetails(), mapParams,
                tapiCepNepRowMapper.getTapiConnectivityConnectionEndPointByIdRowMapper(layerRateName, uuid, aInDepthEnum));
          } catch (Exception ex) {
            logger.warn("Logical ODU is not applicable for the ONEP : {}. Error:{} ",ownedNodeEdgePointUuid, ex);
          }
        }
      }
      // The result's uuid is set to the requested CEP uuid. A parent NEP reference is always
      // attached to a found CEP, but its fields are filled only above depth 1, so at depth 1 it is
      // an empty object.
      if (lTapiConnectivityConnectionEndPointByID != null) {
        lTapiConnectivityConnectionEndPointByID.setUuid(connectionEndPointUuid);
        TapiTopologyNodeEdgePointRef tapiTopologyNodeEdgePointRef = new TapiTopologyNodeEdgePointRef();

        if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
          tapiTopologyNodeEdgePointRef.setNodeEdgePointUuid(ownedNodeEdgePointUuid);
          tapiTopologyNodeEdgePointRef.setTopologyUuid(uuid);
          tapiTopologyNodeEdgePointRef.setNodeUuid(nodeUuid);
        }
        lTapiConnectivityConnectionEndPointByID.setParentNodeEdgePoint(tapiTopologyNodeEdgePointRef);
      }
      // The comma-separated parentuuids become one NEP reference each, all sharing the request's
      // topology and node uuids; P1,P2 gives two references.
      if (lTapiConnectivityConnectionEndPointByID != null && null != mapper &&  StringUtils.hasText(mapper.getParentuuids())) {
        List<TapiTopologyNodeEdgePointRef> tapiTopologyNodeEdgePointRefList = new ArrayList<>();
        String ptpNodeEdgePointArr[] = mapper.getParentuuids().split(",");
        for (String nodeEdgePointUuid : ptpNodeEdgePointArr) {
          TapiTopologyNodeEdgePointRef tapiTopologyNodeEdgePointRefPtp = new TapiTopologyNodeEdgePointRef();
          tapiTopologyNodeEdgePointRefPtp.setNodeEdgePointUuid(nodeEdgePointUuid);
          tapiTopologyNodeEdgePointRefPtp.setTopologyUuid(uuid);
          tapiTopologyNodeEdgePointRefPtp.setNodeUuid(nodeUuid);
          tapiTopologyNodeEdgePointRefList.add(tapiTopologyNodeEdgePointRefPtp);
        }
        lTapiConnectivityConnectionEndPointByID.setParentNodeEdgePoints(tapiTopologyNodeEdgePointRefList);
      }
      if (logger.isDebugEnabled()) {
        logger.debug("ConnectionEndPoint:{}", lTapiConnectivityConnectionEndPointByID);
      }

      return lTapiConnectivityConnectionEndPointByID;
    } catch (Exception e) {
      logger.error("Exception while fetchin CEP: {}, Error:{} ", connectionEndPointUuid, e);
      return null;
    }
  }

  /**
   * Maps every tp id on a YCABLE card to the card name; TapiSyncForConnection passes this map to
   * the connection row mapper.
   */
  public Map<String, String> getEndPointForYCable() {
    String query = "select tp.tpid as TPID,tp.tpcardname as CARDNAME from tp tp where tp.tpcardname='YCABLE'";
    Map<String, String> tpYCableCache = new HashMap<String, String>();
    return namedParameterJdbcTemplate.query(query, (rs) -> {
      while (rs.next()) {
        tpYCableCache.put(rs.getString("TPID"), rs.getString("CARDNAME"));
      }
      return tpYCableCache;
    });
  }

  /**
   * Looks at components that touch an External Network NE on connections whose rate is not 20. It
   * returns, as strings, the invariant ids of those whose ENE-side tp has no lcc row with an
   * lcrate other than 200.
   */
  private Set<String> prepareCacheForENE() {
    Set<String> cacheENE = new HashSet<>(500);
    String query = "with filteredTp as(select case when node.wdmnodehandle=nc.srcneid then nc.srctpid else nc.sinktpid end ETPID,\r\n"
        + "case when node.wdmnodehandle=nc.srcneid then nc.sinktpid else nc.srctpid end ATPID,ncc.invariantconnid,nc.connectionid from ason_ne node join\r\n"
        + "nccomponent nc on node.productname = 'External Network' and (node.wdmnodehandle in (nc.srcneid,nc.sinkneid))\r\n"
        + "join networkconnection ncc on ncc.connectionid=nc.connectionid and ncc.connectionrate<>20),\r\n"
        + "filterConnection as(select enetp.invariantconnid from filteredTp enetp join \r\n"
        + "lcc lc on enetp.etpid in (lc.srctp,lc.sinktp) and lc.lcrate<>200)\r\n"
        + "select tp.invariantconnid as ID from filteredTp tp where tp.invariantconnid not in (select invariantconnid from filterConnection)";
    return namedParameterJdbcTemplate.query(query, (rs) -> {
      while (rs.next()) {
        cacheENE.add(rs.getString("ID"));
      }
      return cacheENE;
    });
  }

  /**
   * Pairs the far tp (ATPID) of each connection touching an External Network NE with the tp at the
   * other end of each lcc link on the ENE side, ordered by ATPID. Rows (a1,e1), (a1,e2), (b,e3)
   * give A1=a1, Z1=e1, A2=e2, Z2=e3. A row that fits no slot overwrites A1 with its ETPID.
   */
  private Map<String, TapiEneEndPointDetails> prepareCEPDetailsForENE() throws SQLException {
    String query = "with filteredTP as (select case when node.wdmnodehandle=nc.srcneid then nc.srctpid else nc.sinktpid end ETPID,\r\n"
        + "case when node.wdmnodehandle=nc.srcneid then nc.sinktpid else nc.srctpid end ATPID,nc.connectionid,nc.nccomponenttype,ncc.connectionrate from ason_ne node\r\n"
        + "join nccomponent nc on node.productname = 'External Network' and (node.wdmnodehandle in (nc.srcneid,nc.sinkneid))\r\n"
        + "join networkconnection ncc on ncc.connectionid=nc.connectionid\r\n" + ")\r\n"
        + "select distinct ftp.atpid ,case when ftp.etpid=lc.srctp then lc.sinktp else lc.srctp end ETPID,ftp.connectionid\r\n"
        + "from filteredTP ftp join lcc lc on (ftp.etpid in (lc.srctp,lc.sinktp)) and lc.lcrate <> 200 ORDER BY ftp.atpid";
    return namedParameterJdbcTemplate.query(query, (rs) -> {
      long start = System.currentTimeMillis();
      Map<String, TapiEneEndPointDetails> cacheMap = new HashMap<String, TapiEneEndPointDetails>(500);
      while (rs.next()) {
        String connectionid = rs.getString("connectionid");
        TapiEneEndPointDetails lTapiEneEndPointDetails = cacheMap.get(connectionid);
        if (lTapiEneEndPointDetails != null) {
          // A repeated ATPID equal to A1 fills A2. The first different row after that fills Z2,
          // and only while Z2 is still empty.
          if (rs.getString("ATPID").equals(lTapiEneEndPointDetails.getA1TpId())) {
            lTapiEneEndPointDetails.setA2TpId(rs.getString("ETPID"));
          } else if (lTapiEneEndPointDetails.getA2TpId() != null && lTapiEneEndPointDetails.getZ2TpId() == null) {
            lTapiEneEndPointDetails.setZ2TpId(rs.getString("ETPID"));
          } else {
            lTapiEneEndPointDetails.setA1TpId(rs.getString("ETPID"));
          }
          cacheMap.put(connectionid, lTapiEneEndPointDetails);
        } else {
          lTapiEneEndPointDetails = new TapiEneEndPointDetails();
          lTapiEneEndPointDetails.setA1TpId(rs.getString("ATPID"));
          lTapiEneEndPointDetails.setZ1TpId(rs.getString("ETPID"));
          cacheMap.put(connectionid, lTapiEneEndPointDetails);
        }
      }
      logger.info("time taken prepareManagedCEPForENE : {}", (System.currentTimeMillis() - start));
      return cacheMap;
    });
  }

  /**
   * Returns a flat list with two tp ids per qualifying row, source then sink, which may contain
   * repeats; the lower-CEP row mapper receives it.
   */
  private List<String> prepareCacheForComponentSncTpDetails() {
    StringBuilder queryBuilder = new StringBuilder();
    queryBuilder.append("select cs.srctpid,cs.sinktpid,rcom.routecomponentid as routeId from csnccrte cs ");
    queryBuilder.append("join snccomponent snc on cs.elementid=snc.snccomponentid ");
    queryBuilder.append("left join routecomponent rcom on rcom.snccomponentid=snc.snccomponentid");
    String cepDetailsQuery = queryBuilder.toString();
    List<String> tpCache = new ArrayList<>();
    return namedParameterJdbcTemplate.query(cepDetailsQuery, (rs) -> {
      while (rs.next()) {
        // only the tp ids of components without a route component are cached
        String routeId = rs.getString("routeId");
        if (routeId == null) {
          tpCache.add(rs.getString("srctpid"));
          tpCache.add(rs.getString("sinktpid"));
        }
      }
      return tpCache;
    });
  }

  /**
   * Builds a map from connection id to a map of neId#ptpId to tp native name by grouping adjacent
   * rows, so rows of one connection must be adjacent. Rows (5,n1,p1,X), (5,n2,p2,Y) give
   * {5:{n1#p1:X, n2#p2:Y}}. With no rows, the result holds one null key mapped to an empty map.
   */
  public Map<String, Map<String, String>> connIdTpIdNeIdLccMap() {
    String lccQueryForPtpId = connectivityServiceQueryBuilder.connIdTpIdNeIdLccMap();
    return namedParameterJdbcTemplate.query(lccQueryForPtpId, (rs) -> {
      Map<String, Map<String, String>> connIdTpIdNeIdLccMap = new HashMap<>();
      Map<String, String> tpIdNeIdLccMap = new HashMap<>();
      String previousConnectionId = null;
      String neId = null;
      String ptpId = null;
      String tpNativeName = null;
      while (rs.next()) {
        String currentConnectionIdId = rs.getString("CONNECTIONID");
        neId = rs.getString("NEID");
        ptpId = rs.getString("PTPID");
        tpNativeName = rs.getString("TPNATIVENAME");
        // When the connection id changes, the finished group is stored and a new inner map is
        // started with the current row, so the first row of each connection is not lost.
        if (previousConnectionId != null && !previousConnectionId.equals(currentConnectionIdId)) {
          connIdTpIdNeIdLccMap.put(previousConnectionId, tpIdNeIdLccMap);
          tpIdNeIdLccMap = new HashMap<String, String>();
          tpIdNeIdLccMap.put(neId + "#" + ptpId, tpNativeName);
          previousConnectionId = currentConnectionIdId;
          continue;
        }
        tpIdNeIdLccMap.put(neId + "#" + ptpId, tpNativeName);
        previousConnectionId = currentConnectionIdId;
      }
      // Stores the last group, which the loop never stores because no later connection id follows
      // it.
      connIdTpIdNeIdLccMap.put(previousConnectionId, tpIdNeIdLccMap);
      return connIdTpIdNeIdLccMap;
    });
  }

}

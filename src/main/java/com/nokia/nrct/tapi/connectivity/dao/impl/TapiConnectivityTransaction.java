/*
 * Bulk-reads connections, MC connections, lower connections and connectivity services, and lists
 * the uuids of three mapper tables. Each bulk method first hands its uuid list to
 * TapiCommonUtil.insertIntoTopTempString and then runs a query with no bind parameters. The whole
 * result set goes to a collaborator that builds the result: ConnectivityContextRetrieval for
 * connections and ConnectivityServiceDetailsMapper for services. The service read skips both steps
 * for an empty list. It also waits on seven caller-supplied CompletableFutures and writes two of
 * their results into the caller's map. The three uuid reads each run one unfiltered select.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import com.nokia.nrct.tapi.common.utils.DefaultProp;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiAsonCurrentServer;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiCepRefWrapper;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityServiceDetailsMapper;
import com.nokia.nrct.tapi.model.model.TapiCommonConnServiceConnectionListModel;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMcaConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * The bean tapiConnTransaction is created only when property tapiVersion equals Tapi213; with the
 * property absent or set to any other value, no bean exists.
 */
@Repository("tapiConnTransaction")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiConnectivityTransaction {

	Map<String, CompletableFuture<Object>> queryResults = new HashMap<String, CompletableFuture<Object>>();

	HashMap<String, Object> paramSource = new HashMap<String, Object>();

	@Qualifier("primaryNamedParameterJdbcTemplate")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;


	@Autowired
	private ConnectivityServiceDetailsMapper connectivityServiceDetailsMapper;

	@Autowired
	ConnectivityContextRetrieval connectivityContextRetrieval;
	
	@Autowired
	private TapiCommonUtil tapiCommonUtil;

	private static final int CHUNK_SIZE = 5000;
	private int chunkSize = 5000;

	/**
	 * Holds the map object that DefaultProp.map referred to when this instance was built, not a
	 * copy, so changes through either reference are seen by both.
	 */
	private Map<String, String> cacheMap = DefaultProp.map;

	/**
	 * The placeholder has no default, so Spring cannot fill this field if chunk.size is not set.
	 */
	@Value("${chunk.size}")
	private String chunkSizeStr;

	@Value("${chunk.size.default.val}")
	private String chunkSizeStrVal;

	private static final Logger logger = LoggerFactory.getLogger(TapiConnectivityTransaction.class);

	/**
	 * Runs the uuid insert and the bulk query in one Spring transaction when called through the
	 * bean proxy; a call from inside this class bypasses the proxy and gets no transaction of its
	 * own.
	 */
	@Transactional
	public Map<String, TapiConnectivityConnection> getChunkedConnectionList(Map<String, TapiCepRefWrapper> cepData, List<String> uuidList, Map<String, List<TapiCommonNameAndValue>> pmDataMap, TapiObjectDepthEnumType aInDepthEnum) {
		
		// This must come before the query, because uuidList is not passed to the query itself; the
		// query runs with no bind parameters.
		tapiCommonUtil.insertIntoTopTempString(uuidList);
		Map<String, TapiConnectivityConnection> connectionMap = namedParameterJdbcTemplate.query(ConnectionDetailsBulkRetrievalQueries.getNetworkConnectionsBulkQuery(),
				new ResultSetExtractor<Map<String, TapiConnectivityConnection>>() {

					public Map<String, TapiConnectivityConnection> extractData(ResultSet rs) throws SQLException, DataAccessException {

						// The extractor gets the open result set once and returns the handler's
						// map unchanged; null is passed as the second argument and pmDataMap is
						// passed through as given.
						return connectivityContextRetrieval.handleConnectionResults(cepData, null, rs, aInDepthEnum,pmDataMap);
					}
				});
		return connectionMap;

	};

	@Transactional
	public Map<String, TapiConnectivityConnection> getChunkedMCConnectionList(Map<String, TapiCepRefWrapper> cepData, List<String> uuidList,TapiObjectDepthEnumType aInDepthEnum) {
		
		tapiCommonUtil.insertIntoTopTempString(uuidList);
		Map<String, TapiConnectivityConnection> mcServiceQueryMap = namedParameterJdbcTemplate.query(ConnectionDetailsBulkRetrievalQueries.getMcBulkConnectionsQuery(),
				new ResultSetExtractor<Map<String, TapiConnectivityConnection>>() {

					public Map<String, TapiConnectivityConnection> extractData(ResultSet rs) throws SQLException, DataAccessException {
						// This follows the same order as the connection read, but the MC handler
						// receives neither pmDataMap nor the null argument.
						return connectivityContextRetrieval.handleMcConnectionResults(cepData, rs, aInDepthEnum);
					};
				});
		return mcServiceQueryMap;

	};

	@Transactional
	public Map<String, TapiConnectivityConnection> getChunkedLowerConnectionList(Map<String, TapiCepRefWrapper> cepData, List<String> uuidList,TapiObjectDepthEnumType aInDepthEnum) {
		
		tapiCommonUtil.insertIntoTopTempString(uuidList);
		Map<String, TapiConnectivityConnection> lowerConnectionMap = namedParameterJdbcTemplate.query(ConnectionDetailsBulkRetrievalQueries.getLowerConnectionDetailsBulk(),
				new ResultSetExtractor<Map<String, TapiConnectivityConnection>>() {

					public Map<String, TapiConnectivityConnection> extractData(ResultSet rs) throws SQLException, DataAccessException {

						// The lower-connection handler receives the same three inputs as the MC
						// handler.
						return connectivityContextRetrieval.handleLowerConnectionDetails(cepData, rs, aInDepthEnum);
					}
				});
		return lowerConnectionMap;

	};

	/**
	 * Collects every input the service mapper needs; the futures are resolved inside the
	 * extractor, while the plain maps are passed through or cast.
	 */
	@Transactional
	public List<TapiConnectivityConnectivitycontextConnectivityService> getConnectivityServiceList(Map<String, Map<String, Map<String, String>>> map,
			CompletableFuture<Map<String, Map<String, String>>> tpTask,
			CompletableFuture<Map<String, Map<String, String>>> connectionParameterData,
			Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListCache,
			CompletableFuture<Map<String, String>> tpLayerRateTask,
			CompletableFuture<Set<String>> asonConnectionIdsTask,
			CompletableFuture<Map<String, HashMap<String, String>>> lineModeProfileDataTask,
			CompletableFuture<Map<String, String>> mpConnectionDataTask,
			CompletableFuture<Map<String, String>> uncommissionedConnectionDataTask,
			Map<String, TapiAsonCurrentServer> lAsonRouteTaskFinal, Map<String, TapiCepRefWrapper> cepMap,
			Map<String, Object> lEndPointQueriesFinal,
			TapiObjectDepthEnumType lListElementDepthEnum, 
			List<String> uuidList) {

		List<TapiConnectivityConnectivitycontextConnectivityService> list = new ArrayList<TapiConnectivityConnectivitycontextConnectivityService>();
		// For an empty uuidList, neither the insert nor the query runs, and the caller gets a new
		// empty ArrayList, never null.
		if(!uuidList.isEmpty()) {
			tapiCommonUtil.insertIntoTopTempString(uuidList);
		// The query selects a single database function call from dual, and the mapper builds the
		// whole service list from that result set.
		list = namedParameterJdbcTemplate.query("select TAPI_Connectivity_Service_Details_Function() from dual",
				new ResultSetExtractor<List<TapiConnectivityConnectivitycontextConnectivityService>>() {
					public List<TapiConnectivityConnectivitycontextConnectivityService> extractData(ResultSet rs)
							throws SQLException, DataAccessException {
						Map<String, TapiAsonCurrentServer> asonRouteMap = null;

						Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> photoMediaEndPointMap = null;
						Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEndPointMap = null;
						Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEneEndPointMap = null;

						Map<String, String> ltpLayerRateTaskMap = null;
						Set<String> lASONConnectionIdsTaskSet = null;
						Map<String, HashMap<String, String>> lineModeProfileData = null;
						Map<String, String> lMpConnectionData = null;
						Map<String, String> lUncommisionedConnectionData = null;

						// Each get() blocks until its task completes, while the query's result set
						// is still open. The first failed or interrupted task stops the remaining
						// gets. For example, if tpTask fails, map already holds
						// connectionParametersCache but not tpCache, and the failure is thrown
						// before the mapper is called.
						try {
							// These two puts replace any values already stored under
							// connectionParametersCache and tpCache, and the change stays in the
							// caller's map after return.
							map.put("connectionParametersCache", connectionParameterData.get());
							map.put("tpCache", tpTask.get());
							ltpLayerRateTaskMap = tpLayerRateTask.get();
							lASONConnectionIdsTaskSet = asonConnectionIdsTask.get();
							lineModeProfileData = lineModeProfileDataTask.get();
							lMpConnectionData = mpConnectionDataTask.get();
							lUncommisionedConnectionData = uncommissionedConnectionDataTask.get();
						} catch (InterruptedException | ExecutionException e) {
							logger.warn("Exception while populating connectivity service details list :{} ", e.getMessage());
							if (e instanceof InterruptedException) {
								Thread.currentThread().interrupt();
							}
							// Wrapping in SQLException lets the JDBC template translate the
							// failure into a Spring DataAccessException for the caller; the
							// interrupt flag is restored first so code further up can still see
							// it.
							throw new SQLException(e);
						}

						asonRouteMap = lAsonRouteTaskFinal;

						// Each cast checks only that the stored value is a Map, not its key and
						// value types; a key missing from lEndPointQueriesFinal gives null, and
						// that null is passed on to the mapper.
						photoMediaEndPointMap = (Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec>) lEndPointQueriesFinal
								.get("otsiEndPoints");
						mcEndPointMap = (Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec>) lEndPointQueriesFinal
								.get("mcEndPoints");
						mcEneEndPointMap = (Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec>) lEndPointQueriesFinal
								.get("mcEneEndPoints");

						Map<String, String> sipFdnUuidCache = (Map<String, String>) lEndPointQueriesFinal
								.get("sipFdnUuidCache");

						// The mapper receives the open result set together with every resolved
						// cache and returns the list this method returns.
						return connectivityServiceDetailsMapper.mapRow(rs, map, asonRouteMap, photoMediaEndPointMap,
								mcEndPointMap, mcEneEndPointMap,lListElementDepthEnum, ltpLayerRateTaskMap,
								lineModeProfileData,sipFdnUuidCache, cepMap, lMpConnectionData,
								connserviceConnectionListCache,
								lASONConnectionIdsTaskSet, lUncommisionedConnectionData);
					}
				});}
		return list;
	};
	
	/**
	 * Each call runs a new query; nothing is cached between calls.
	 */
	public List<String> getConnectionIdsList() {
		return populateConnectionIdsList();
	}
	
	/**
	 * Returns every uuid in the mapper table, with no filter. A SQLException while reading rows is
	 * logged and then thrown.
	 */
	private List<String> populateConnectionIdsList() {
		return namedParameterJdbcTemplate.query(" select uuid from tapi_connection_uuid_fdn_mapper ", new ResultSetExtractor<List<String>>() {
			public List<String> extractData(ResultSet rs) throws SQLException, DataAccessException {
				List<String> connectionIdsList = new ArrayList<String>();
				try {
					while (rs.next()) {
						// Rows are added in result-set order, which the select does not fix with
						// ORDER BY, and a null uuid column is added as a null entry.
						connectionIdsList.add(rs.getString("uuid"));
					}
				} catch (SQLException e) {
					logger.warn("Exception while populating populateConnectionIdsList : {} ", e.getMessage());
					throw e;
				}
				return connectionIdsList;
			}
        });
	}

	/**
	 * This reads the uuid column of every row in tapi_lowerconnection_uuid_fdn_mapper, with no
	 * filter, and queries again on every call.
	 */
	public List<String> getLowerConnectionIdsList() {
		return populateLowerConnectionIdsList();
	}

	private List<String> populateLowerConnectionIdsList() {
		return namedParameterJdbcTemplate.query(" select uuid from tapi_lowerconnection_uuid_fdn_mapper ", new ResultSetExtractor<List<String>>() {
			public List<String> extractData(ResultSet rs) throws SQLException, DataAccessException {
				List<String> connectionIdsList = new ArrayList<String>();
				try {
					while (rs.next()) {
						connectionIdsList.add(rs.getString("uuid"));
					}
				} catch (SQLException e) {
					logger.warn("Exception while populating populateConnectionIdsList : {} ", e.getMessage());
					throw e;
				}
				return connectionIdsList;
			}
		});
	}


	/**
	 * This reads the uuid column of every row in tapi_connectivity_service_uuid_fdn_mapper on
	 * every call. Any SQLException is logged and then thrown again.
	 */
	public List<String> getConnectivityServiceIdsList() {
		return populateConnectivityServiceIdsList();
	}

	private List<String> populateConnectivityServiceIdsList() {
		return namedParameterJdbcTemplate.query(" select uuid from tapi_connectivity_service_uuid_fdn_mapper ", new ResultSetExtractor<List<String>>() {
			public List<String> extractData(ResultSet rs) throws SQLException, DataAccessException {
				List<String> connectivityServiceIdsList = new ArrayList<String>();
				try {
					while (rs.next()) {
						connectivityServiceIdsList.add(rs.getString("uuid"));
					}
				} catch (SQLException e) {
					logger.warn("Exception while populating populateConnectionIdsList : {} ", e.getMessage());
					throw e;
				}
				return connectivityServiceIdsList;
			}
		});
	}

}

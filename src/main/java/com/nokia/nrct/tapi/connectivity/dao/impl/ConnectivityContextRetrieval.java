/*
 * Builds a connectivity context of connections and connectivity services from bulk database reads,
 * and streams it to the client through a ResponseBodyEmitter, either whole or in chunks.
 * getChunkedTapiConnectivityTapiContextDetails is the entry point. It reads the id lists, creates
 * two fixed-size executors and starts the bulk queries as CompletableFutures stored in maps under
 * string keys. For each id chunk it then calls getTapiConnectivityTapiContextDetails, which joins
 * those futures and trims the assembled objects to the requested depth with the getLayered*
 * copiers. The futures are created once per request and shared by every chunk, and both executors
 * are shut down in a finally block after the emitter is completed.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.uuid.utils.FieldsFilter;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.common.uuid.utils.TapiRestFields;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiAsonCurrentServer;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiCepRefWrapper;
import com.nokia.nrct.tapi.connectivity.utils.TapiConnectivityRouteUtil;
import com.nokia.nrct.tapi.model.model.TapiCommonConnServiceConnectionListModel;
import com.nokia.nrct.tapi.model.model.TapiCommonContext;
import com.nokia.nrct.tapi.model.model.TapiCommonContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionSpecReference;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContext;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityResilienceRoute;
import com.nokia.nrct.tapi.model.model.TapiConnectivityRoute;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySelectionReason;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitch;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitchControl;
import com.nokia.nrct.tapi.model.model.TapiTopologyProtectionType;
import com.nokia.nrct.tapi.model.model.TapiTopologyResilienceType;

import jakarta.annotation.Resource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.rowset.ResultSetWrappingSqlRowSet;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * Class to retrieve connection details using available query cache mappers
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213",matchIfMissing = false)
public class ConnectivityContextRetrieval{

    /**
     * Converts the row sets and caches into model objects. Every handle* method and the route and
     * MC name builders delegate to it, so the shape of each query-map value depends on it.
     */
    @Autowired
    ConnectionDetailsBulkMapper connectionDetailsBulkMapper;

    /**
     * Runs every named-parameter query in this class: the bulk queries in submitQueryTaskAsync,
     * the ResultSetExtractor caches, and the uuid-only selects.
     */
    @Qualifier("primaryNamedParameterJdbcTemplate")
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    /**
     * Builds the map published as asonRoutedTask. It receives the same
     * connserviceConnectionListCache instance that is later handed to every chunk.
     */
    @Autowired
    TapiAsonCurrentRouteCacheHandler tapiAsonCurrentRouteCacheHandler;

    /**
     * Prepares the resilience route data for a connection's routes, using that connection's switch
     * controls. It is called once per normal connection and once per MC connection.
     */
    @Autowired
    private TapiConnectivityRouteUtil routeUtil;

    /**
     * Read for the is-lower-connection-retrieval-enabled flag and for nrct.cip.coreThreads, which
     * sizes the executors.
     */
    @Autowired
    private Environment environment;
    
    /**
     * Parses the fields request parameter into TapiRestFields, which decides which parts get
     * built. It also trims each finished context before that context is sent.
     */
    @Autowired
    private FieldsFilter fieldsFilter;
    
    /**
     * Read only by copyOtsiAttributesToMcConnection, which looks up its "MC" entry as the layer
     * protocol qualifier value.
     */
    @Resource
	@Qualifier("signalTypePhotonicMediaProperties")
	private Map<String, String> signalTypePhotonicMediaProperties;

    /**
     * The field name matches the class name, so JdbcTemplate.query inside this class refers to
     * this injected instance. It runs the SIP fdn-to-uuid query.
     */
    @Qualifier("primaryJdbcTemplate")
    @Autowired
    private JdbcTemplate JdbcTemplate;

    
    /**
     * Logger shared by all methods. Most failures are logged here and replaced by empty results
     * instead of being rethrown.
     */
    private static final Logger logger = LoggerFactory.getLogger(ConnectivityContextRetrieval.class);

    /**
     * Keys of the query-result maps. A producer such as executeConnectionDetailsQueriesAsync and
     * its consumer must use the same constant; otherwise map.get returns null and the following
     * .get() call throws.
     */
    private static final String route = "route";
    private static final String switchControl = "switchControl";
    private static final String switchObjects = "switchObjects";
    private static final String lowerConnection = "lowerConnection";
    private static final String assembledSwitchControl = "assembledSwitchControl";
    private static final String pmParameters = "pmParameters";
    private static final String eneConnection = "eneConnection";
    private static final String mcLowerConnection = "mcLowerConnection";
    private static final String nmlUsedLowerConnection="nmlUsedLowerConnection";
    private static final String nmlUsedMcLowerConnection="nmlUsedMcLowerConnection";
    
    /**
     * Key of the MC route future. It is filled by the same route handler as route, with
     * isMcConnection set to true.
     */
    private static final String mcRoute = "mcRoute";

    /**
     * Keys of the end point futures built by executeConnectivityEndPointsQueriesAsync.
     * getTapiConnectivityTapiContextDetails resolves all four before it builds connectivity
     * services.
     */
    private static final String otsiEndPoints = "otsiEndPoints";
    private static final String mcEndPoints = "mcEndPoints";
    private static final String mcEneEndPoints = "mcEneEndPoints";
    private static final String sipFdnUuidCache = "sipFdnUuidCache";
    private static final String lowerConnectionDetails = "lowerConnectionDetails";
      
    private static final String KEY_CONNECTIVITY_CONTEXT_DETAILS = "resource_key_connectivity_context_details";
    
    /**
     * Key of the switch objects read by the separate query for cp switches.
     * assembleSwitchAndSwitchControl appends them to the switches of the matching switch control.
     */
    private static final String switchObjectsCp = "switchObjectsCp";

    /**
     * Turns the OTSi end point row set into the value stored under otsiEndPoints.
     */
    @Autowired
    private TapiPhotonicMediaConnectivityServiceEndPointHandler tapiPhotonicMediaConnectivityServiceEndPointHandler;

    /**
     * Turns both the MC and the MC ENE end point row sets into cached values.
     */
    @Autowired
    private TapiMcConnectivityServiceEndPointCacheHandler tapiMcConnectivityServiceEndPointCacheHandler;
    
    /**
     * Supplies the id lists and the chunked base connections, and builds the connectivity-service
     * list for each chunk.
     */
    @Autowired
    private TapiConnectivityTransaction tapiConnectivityTransaction;
    
    /**
     * Splits an id list into a queue of sublists. Each polled sublist is one chunk of the
     * response.
     */
    @Autowired
    private TapiCommonUtil tapiCommonUtil;

    /**
     * A field of a shared Spring component, so its value lasts across requests.
     * getChunkedTapiConnectivityTapiContextDetails sets it to true when the property is TRUE, and
     * getTapiConnectivityTapiContextDetails reads it to decide whether to add lower connections.
     * Other methods read the property into local variables of the same name instead.
     */
    boolean isLowerConnectionEnabled=false;
    
    /**
     * Connection Details Search List
     */
    @SuppressWarnings({"unused", "unchecked"})
    public TapiConnectivityConnectivityContext getTapiConnectivityTapiContextDetails(List<String> connectionIdList, List<String> connectivityServiceIdList,
                                                                                     CompletableFuture<Map<String, Map<String, String>>> connectionParameterData,
                                                                                     Map<String, CompletableFuture<Object>> queries,
                                                                                     Map<String, CompletableFuture> connectivityQuriesResult,
                                                                                     TapiObjectDepthEnumType aInDepthEnum,
                                                                                     String aInFields, boolean isCommonContextRetrieval,
                                                                                     Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListCache,
                                                                                     Map<String, CompletableFuture<Object>> endPointqueries,
                                                                                     ExecutorService queryExecutor) {

        // Builds one chunk's context from the futures that the caller has already started.
        // Connections are assembled only when the fields request them and connectionIdList is
        // non-empty. Services are built only when the fields request them and
        // connectivityServiceIdList is non-empty. Absent parts become empty lists. Any exception
        // inside the inner try is logged, and the partly filled context is returned instead of
        // being propagated.
        logger.info(" getTapiConnectivityTapiContextDetails endPointqueries {} ",endPointqueries );

        // The parsed fields drive both branches below: queryTapiConnConnections gates connections
        // and queryTapiConnServices gates services.
        TapiRestFields lFields = fieldsFilter.getTapiFields(aInFields, TapiRestFields.TapiContextEnumType.TAPI_CONTEXT_CONN);
        TapiConnectivityConnectivityContext lConnContext = null;

        // The context is created before the inner try so that the inner catch can return it with
        // whatever was set before the failure.
        try {
            lConnContext = new TapiConnectivityConnectivityContext();

            Map<String, Map<String, Map<String, String>>> map = new HashMap<>();

            Map<String, Object> lEndPointQueries = null;

            // cepTask is null when the caller requested neither connections nor services. The
            // service branch handles that case by using an empty map.
            CompletableFuture<Map<String, TapiCepRefWrapper>> cepTask = connectivityQuriesResult != null ? (CompletableFuture<Map<String, TapiCepRefWrapper>>) connectivityQuriesResult.get("cepTask") : null;

            try{
                // Resolved here but only passed on to getConnectivityServiceList. The future is
                // put in the map only when services are requested.
                CompletableFuture<Map<String, Map<String, String>>> tpTask = (CompletableFuture<Map<String, Map<String, String>>>) connectivityQuriesResult.get("tpTask");

                CompletableFuture<List<TapiConnectivityConnection>> connectionList = null;
                List<TapiConnectivityConnection> mcConnectionList = null;
                Map<String, TapiConnectivityConnection> lowerConnectionMap = null;
                List<TapiConnectivityConnection> lowerConnectionList = new ArrayList<>();

                // Connections are skipped when the fields exclude them or the chunk has no
                // connection ids. For example, a final chunk that carries only service ids leaves
                // connectionList null.
                if (lFields.queryTapiConnConnections() && null != connectionIdList && !connectionIdList.isEmpty()) {
                        lConnContext = new TapiConnectivityConnectivityContext();

                        if (null != connectionIdList){
                            // Blocks on the CEP data and on the PM name/value future, then fetches
                            // this chunk's base connections keyed by connection id, together with
                            // the MC connections on the next line.
                            Map<String, TapiConnectivityConnection> chunkedConnectionList = tapiConnectivityTransaction.getChunkedConnectionList(cepTask.get(), connectionIdList, (Map<String, List<TapiCommonNameAndValue>>) queries.get(pmParameters).get(), aInDepthEnum);
                            Map<String, TapiConnectivityConnection> chunkedMCConnectionList = tapiConnectivityTransaction.getChunkedMCConnectionList(cepTask.get(), connectionIdList, aInDepthEnum);
                            // Normal connections are assembled on queryExecutor while MC
                            // connections are assembled on this thread. The two results meet when
                            // connectionList.get() is called further down.
                            connectionList = CompletableFuture.supplyAsync(() -> assembleConnectionObjects(queries, cepTask, aInDepthEnum, lFields.queryTapiConnServices(), isCommonContextRetrieval, chunkedConnectionList),queryExecutor);
                            mcConnectionList = assembleMcConnectionObject(queries, cepTask, chunkedMCConnectionList, aInDepthEnum);

                            // Lower connections are added only when services are not requested,
                            // the flag is set and the call is not a common context retrieval. The
                            // same three-part condition appears in assembleConnectionObjects and
                            // in the caller.
                            if(!lFields.queryTapiConnServices() && isLowerConnectionEnabled && !isCommonContextRetrieval) {
                                lowerConnectionMap = tapiConnectivityTransaction.getChunkedLowerConnectionList(cepTask.get(), connectionIdList, aInDepthEnum);
                                if(null != lowerConnectionMap && !lowerConnectionMap.isEmpty()) {
                                    for(Map.Entry<String, TapiConnectivityConnection> lwrConnDetail : lowerConnectionMap.entrySet()) {
                                    	TapiConnectivityConnection lowerConnDetail = lwrConnDetail.getValue();
                                        // Each lower connection is layered at the full request
                                        // depth. The normal and MC connections are layered one
                                        // level lower.
                                        lowerConnectionList.add(getLayeredTapiConnConnection(lowerConnDetail, aInDepthEnum));
                                    }
                                }
                            }
                        }
                } else {
                    if(logger.isInfoEnabled()) {
                        logger.info("User specified fields \"" + lFields.getFields() +
                                "\" does not match connection. Skip the connectivity connections.");
                    }
                }

                // Stays null until a branch assigns it, and both branches do before
                // setConnectivityService is called.
                List<TapiConnectivityConnectivitycontextConnectivityService> list = null;

                if (lFields.queryTapiConnServices() && null != connectivityServiceIdList && !connectivityServiceIdList.isEmpty()) {

                    Map<String, TapiAsonCurrentServer> lAsonRouteTaskMap = null;
                    // Each of these futures is absent when the caller did not request services.
                    // The null check guards only against a missing result map.
                    CompletableFuture<Map<String, String>> tpLayerRateTask =  null != connectivityQuriesResult ? connectivityQuriesResult.get("tpLayerRateTask") : null;
                    CompletableFuture<Set<String>> asonConnectionIdsTask =  null != connectivityQuriesResult ? connectivityQuriesResult.get("asonConnectionIdsTask") : null;
                    CompletableFuture<Map<String, HashMap<String, String>>> lineModeProfileDataTask = null != connectivityQuriesResult ? connectivityQuriesResult.get("lineModeProfileDataTask") : null;
                    CompletableFuture<Map<String, String>> mpConnectionDataTask =  null != connectivityQuriesResult ? connectivityQuriesResult.get("mpConnectionDataTask") : null;
                    CompletableFuture<Map<String, String>> uncommissionedConnectionDataTask =  null != connectivityQuriesResult ? connectivityQuriesResult.get("uncommissionedConnectionDataTask") : null;
                    CompletableFuture<Map<String, TapiAsonCurrentServer>> asonRouteTask = null != connectivityQuriesResult ? connectivityQuriesResult.get("asonRoutedTask") : null;

                    try {
                        // Waits for all four end point futures. An interrupted or failed future is
                        // logged here; the end point map then keeps only the entries put before
                        // the failure, the ASON map stays null, and service building continues.
                        if(endPointqueries != null){
                            lEndPointQueries = new HashMap<>();
                            lEndPointQueries.put(otsiEndPoints, endPointqueries.get(otsiEndPoints).get());
                            lEndPointQueries.put(mcEndPoints, endPointqueries.get(mcEndPoints).get());
                            lEndPointQueries.put(mcEneEndPoints, endPointqueries.get(mcEneEndPoints).get());
                            lEndPointQueries.put(sipFdnUuidCache, endPointqueries.get(sipFdnUuidCache).get());
                        }
                        if(asonRouteTask != null){
                            lAsonRouteTaskMap = asonRouteTask.get();
                        }
                    } catch (InterruptedException | ExecutionException e) {
                        logger.warn("Exception while populating connectivity service details list :{} ", e.getMessage());
                    }
                    final Map<String, TapiAsonCurrentServer> lAsonRouteTaskFinal = lAsonRouteTaskMap;
                    // When there is no CEP task, an empty map keeps the service builder from
                    // receiving null.
                    Map<String, TapiCepRefWrapper> cepMap = cepTask != null ? cepTask.get() : new HashMap<>();
                    final Map<String, Object> lEndPointQueriesFinal = lEndPointQueries;
                    // Service list elements are built one depth level below the depth of the
                    // context itself.
                    final TapiObjectDepthEnumType lListElementDepthEnum = aInDepthEnum.decrement();

                    // All service assembly is delegated here; map starts empty and is passed in
                    // for the builder to fill.
                    list = tapiConnectivityTransaction.getConnectivityServiceList(map, tpTask, connectionParameterData, connserviceConnectionListCache, tpLayerRateTask,
                                                                                  asonConnectionIdsTask, lineModeProfileDataTask, mpConnectionDataTask, uncommissionedConnectionDataTask,
                                                                                  lAsonRouteTaskFinal, cepMap, lEndPointQueriesFinal, lListElementDepthEnum,
                                                                                  connectivityServiceIdList);
                    logger.debug("count of conn-service {}",list.stream().count());
                } else {
                    if(logger.isInfoEnabled()) {
                        logger.info("User specified fields \"" + lFields.getFields() +
                                "\" does not match connectivity-service. Skip the connectivity services.");
                    }
                    // An empty list, rather than null, so the serialized context always carries a
                    // connectivity-service array.
                    list = new ArrayList<>();
                }

                    lConnContext.setConnectivityService(list);

                    // The result order is: normal connections from the async task first, then MC
                    // connections, then lower connections. connectionList stays null when the
                    // connection branch was skipped.
                    if(connectionList != null) {
                        // Blocks until assembleConnectionObjects finishes on queryExecutor. It
                        // returns a LinkedList, so the appends below work on it.
                        List<TapiConnectivityConnection> finalNetworkConnectionList = connectionList.get();
                        if (null != mcConnectionList && !mcConnectionList.isEmpty()) {
                            finalNetworkConnectionList.addAll(mcConnectionList);
                        }
                        if(null != lowerConnectionList && !lowerConnectionList.isEmpty()) {
                            finalNetworkConnectionList.addAll(lowerConnectionList);
                        }
                        lConnContext.setConnection(finalNetworkConnectionList);
                    }
                    else
                        lConnContext.setConnection(new ArrayList<TapiConnectivityConnection>());
                    // The size arguments fall back to the string "0" because either list could be
                    // null if an earlier step threw.
                    if (logger.isInfoEnabled())
                        logger.info("T-API Connectivity Context: retrieved ({}) connectivity-services and ({}) connections",lConnContext.getConnectivityService() != null ? lConnContext.getConnectivityService().size() : "0", lConnContext.getConnection() != null ? lConnContext.getConnection().size() : "0");

            } catch (Exception e) {
                logger.warn("Exception while populating connectivityContext : {}", e.getMessage());
                lEndPointQueries = null;
                return lConnContext;
            } finally {
                lEndPointQueries = null;
            }
                    
        } catch (Exception e) {
            logger.error("Exception while populating connectivityContext : {}", e);
        }

        return lConnContext;

    }

    /**
     * Get connection parameter data
     */
    public CompletableFuture<Map<String, Map<String, String>>> getConnectionParameterData(ExecutorService resultHandlerExecutor) {
        // Loads the per-connection parameter map on the given executor. A failure completes the
        // future with an empty map instead of an exception, so the PM and switch-control tasks
        // that wait on it never see an ExecutionException from this step.
        return CompletableFuture.supplyAsync(() -> {
            try {
                return populateConnectionParametersData();
            } catch (Exception e) {
                logger.warn("Exception while populating connectionParametersCache : {}", e.getMessage());
                return new HashMap<String,Map<String,String>>();
                }
            }, resultHandlerExecutor);
    }

    /**
     * Get TP parameter data
     */
    public CompletableFuture<Map<String, Map<String, String>>> getTpParametersData(ExecutorService resultHandlerExecutor) {
        // Loads the per-connection TP parameter map asynchronously. Any failure yields an empty
        // map, so the service builder still receives a usable value.
        return CompletableFuture.supplyAsync(() -> {
            try {
                return populateTpParametersCache();
            } catch (Exception e) {
                logger.warn("Exception while populating TpParametersCache : {}", e.getMessage());
                return new HashMap<String,Map<String,String>>();
            }
        }, resultHandlerExecutor);

    }

    /**
     * Get the server connection ids mapped to their protected connection ids
     */
    public CompletableFuture<Map<String, String>> getServerProtectedConnectionList(ExecutorService resultHandlerExecutor) {
        // Loads the server-to-protected connection map asynchronously. handleSwitchObjectsResults
        // waits on this map before it maps switch objects.
        return CompletableFuture.supplyAsync(() -> {
            try {
                return getServerProtectedConnectionList();
            } catch (Exception e) {
                logger.warn("Exception while populating getServerProtectedConnectionList : {}", e);
                return new HashMap<String,String>();
            }
        }, resultHandlerExecutor);
    }



    /**
     * @param queries the bulk query results
     * @param cepTask the CEP data
     * @param aInDepthEnum the depth level of processing
     * @param connections the connections to be assembled
     * @return the layered connections
     */
    @SuppressWarnings("unchecked")
    private List<TapiConnectivityConnection> assembleConnectionObjects(final Map<String, CompletableFuture<Object>> queries,
                                                                       CompletableFuture<Map<String, TapiCepRefWrapper>> cepTask,
                                                                       final TapiObjectDepthEnumType aInDepthEnum,
                                                                       boolean isRetrieveConnService, boolean isCommonContextRetrieval ,
                                                                       Map<String, TapiConnectivityConnection> connections) {
        // Builds the normal connections for one chunk. It attaches routes, switch controls and
        // lower connections from the bulk query maps to each base connection, then appends a
        // layered copy of each one. It runs on queryExecutor and returns whatever it has built
        // when a step throws.
        List<TapiConnectivityConnection> allConnections = new LinkedList<>();

        // Read again here into a local variable that shadows the field, so this method follows the
        // current property value and not the field.
        String isLowerConnectionEnabledStr = environment.getProperty("is-lower-connection-retrieval-enabled");
        boolean isLowerConnectionEnabled = false;
        if(isLowerConnectionEnabledStr != null && "TRUE".equalsIgnoreCase(isLowerConnectionEnabledStr)) isLowerConnectionEnabled = true;

        // At a depth for which isGreaterThan(DEPTH_1) is false, no connection details are built
        // and an empty list is returned.
        if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) { return allConnections; }

        // Connection contents are copied one depth level below the level of the context.
        final TapiObjectDepthEnumType lConnDepthEnum = aInDepthEnum.decrement();
        try{

            // Each .get() blocks on its bulk future. A missing key makes queries.get return null,
            // which throws here and is caught below.
            Map<String, List<TapiConnectivityRoute>> routes = (Map<String, List<TapiConnectivityRoute>>) queries.get(route).get();

            Map<String, List<TapiConnectivitySwitchControl>> switchControlMap = (Map<String, List<TapiConnectivitySwitchControl>>) queries.get(assembledSwitchControl).get();
            Map<String, List<TapiConnectivityConnectionRef>> lowerConnections = (Map<String, List<TapiConnectivityConnectionRef>>) queries.get(lowerConnection).get();
            Map<String, List<TapiConnectivityConnectionRef>> nmlUsedLowerConnections= (Map<String, List<TapiConnectivityConnectionRef>>) queries.get(nmlUsedLowerConnection).get();
            
            for (Map.Entry<String, TapiConnectivityConnection> connection : connections.entrySet()) {
                String connectionId = connection.getKey();
                TapiConnectivityConnection conn = connection.getValue();
                // When the route map has no entry for this id, the route becomes null, and the
                // next call then fills in a default route.
                if(null != routes && !routes.isEmpty()) {
                    List<TapiConnectivityRoute> connectivityRoute = routes.get(connectionId);
                    // Duplicate end point references in the bulk route rows are removed before the
                    // route is attached.
                    handleDuplicateRouteConnectionEndPoints(connectivityRoute);
                    conn.setRoute(connectivityRoute);
                }

                // Always uses DEPTH_DEFAULT, not the request depth. The request depth is applied
                // later, when the layered copy is made.
                handleRouteForOsConnection(conn, TapiObjectDepthEnumType.DEPTH_DEFAULT);

                List<TapiConnectivitySwitchControl>  existingSwitchControlObj = conn.getSwitchControl();

                List<TapiConnectivitySwitchControl> updatedSwitchControlValue =  new ArrayList<>();

                // updatedSwitchControlValue becomes null when the map has no entry for this id.
                if(null!= switchControlMap && !switchControlMap.isEmpty()){
                	updatedSwitchControlValue = switchControlMap.get(connectionId);
                }
                // A switch control already on the base connection is kept. The bulk value is used
                // only to fill an empty one, but it is still the value passed to the resilience
                // step below.
                if(null == existingSwitchControlObj || existingSwitchControlObj.isEmpty())
                    conn.setSwitchControl(updatedSwitchControlValue);

                routeUtil.prepareResilienceRoutePacForRoutes(conn.getRoute(), updatedSwitchControlValue, TapiObjectDepthEnumType.DEPTH_DEFAULT);

				// Bulk lower connections are merged into any existing list, and duplicates are
				// removed with equals. For example, existing [A, B] plus bulk [B, C] gives [A, B,
				// C]. The existing list is also changed in place by addAll before it is replaced.
				if(null != lowerConnections && !lowerConnections.isEmpty()) {
					if (lowerConnections.get(connectionId) != null){
						if(lConnDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
							if(conn.getLowerConnection() != null && !conn.getLowerConnection().isEmpty()) {
								List<TapiConnectivityConnectionRef> lowerConns = conn.getLowerConnection();
								lowerConns.addAll(lowerConnections.get(connectionId));
								conn.setLowerConnection(lowerConns.stream().distinct().collect(Collectors.toList()));
							} else {
								conn.lowerConnection(lowerConnections.get(connectionId));
							}
						} else {
							conn.lowerConnection(new ArrayList<>());
						}
					}
				}
					
				// Performs the same merge for the lower connections that the query key names
				// nml-used. Because it runs second, these entries follow the plain lower
				// connections.
				if(null != nmlUsedLowerConnections && !nmlUsedLowerConnections.isEmpty()) {
						if (nmlUsedLowerConnections.get(connectionId) != null){
							if(lConnDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
								if(conn.getLowerConnection() != null && !conn.getLowerConnection().isEmpty()) {
									List<TapiConnectivityConnectionRef> lowerConns = conn.getLowerConnection();
									lowerConns.addAll(nmlUsedLowerConnections.get(connectionId));
									conn.setLowerConnection(lowerConns.stream().distinct().collect(Collectors.toList()));
								} else {
									conn.lowerConnection(nmlUsedLowerConnections.get(connectionId));
								}
							} else {
								conn.lowerConnection(new ArrayList<>());
							}
						}
					}
				// Ensures the lower connection list is never null, so the layered copy always
				// emits an empty list instead of leaving the field out.
				if(conn.getLowerConnection() == null) conn.lowerConnection(new ArrayList<>());
				allConnections.add(getLayeredTapiConnConnection(conn, lConnDepthEnum));
            }

            // Applies the same three-part gate as the caller. It reads the lowerConnectionDetails
            // entry from the query map and appends every lower connection, layered at connection
            // depth.
            if(!isRetrieveConnService && isLowerConnectionEnabled && !isCommonContextRetrieval) {
                Map<String, TapiConnectivityConnection> lwrConnDetails = (Map<String, TapiConnectivityConnection>) queries.get(lowerConnectionDetails).get();
                for(Map.Entry<String, TapiConnectivityConnection> lwrConnDetail : lwrConnDetails.entrySet()) {
                	TapiConnectivityConnection lowerConnDetail = lwrConnDetail.getValue();
                    allConnections.add(getLayeredTapiConnConnection(lowerConnDetail, lConnDepthEnum));
                }
            }
        } catch (Exception e) {
            // Any failure inside the try, including a missing future, is logged. The connections
            // appended before the failure are still returned.
            logger.warn("Exception while populating assembleConnectionObjects : {} ",e);
        }

        return allConnections;
    }

    /**
     * Populate default route for O/S connections
     */
    protected void handleRouteForOsConnection(TapiConnectivityConnection conn,
                                              TapiObjectDepthEnumType aInDepthEnum) {
        // Acts only when the connection has no route; an existing route, even an empty one, is
        // kept. With DEPTH_DEFAULT, which every caller in this class passes, the result is one
        // route with localId "work", its name list from ROUTE_NAME, and the connection's end
        // points when the depth is greater than DEPTH_2.
        if (conn.getRoute()== null){
            List<TapiConnectivityRoute> route = new ArrayList<>();

            // When the depth is not greater than DEPTH_1, an empty route list is still set, so the
            // route is no longer null afterwards.
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){

                TapiConnectivityRoute workingRouteObj = new TapiConnectivityRoute();
                // A connection without end points gets a work route whose end point list stays
                // null.
                if(conn.getConnectionEndPoint() != null) {
                    if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
                        workingRouteObj.setConnectionEndPoint(conn.getConnectionEndPoint());
                    } else {
                        workingRouteObj.setConnectionEndPoint(new ArrayList<>());
                    }
                }
                workingRouteObj.setLocalId("work");
                workingRouteObj.setName(connectionDetailsBulkMapper.getTapiCommonNameAndValueList("ROUTE_NAME","work", aInDepthEnum.decrement()));
                route.add(workingRouteObj);
            }
            conn.setRoute(route);
        }
    }

    /**
     * @param queries the bulk query results
     * @param cepTask the CEP data
     * @param mcConnections the MC connections to be assembled
     * @param aInDepthEnum the depth level of processing
     * @return the layered MC connections
     */
    @SuppressWarnings("unchecked")
    private List<TapiConnectivityConnection> assembleMcConnectionObject(final Map<String, CompletableFuture<Object>> queries,
                                                                        CompletableFuture<Map<String, TapiCepRefWrapper>> cepTask,
                                                                        Map<String, TapiConnectivityConnection> mcConnections,
                                                                        final TapiObjectDepthEnumType aInDepthEnum) {

        // Follows the same depth cutoff as assembleConnectionObjects, so shallow requests get an
        // empty list.
        if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) { return new ArrayList<>(); }

        final TapiObjectDepthEnumType lConnDepthEnum = aInDepthEnum.decrement();
       try{

           // The four maps are read once for all MC connections. A failure here skips the
           // enrichment loop but still runs the layering below.
           Map<String, List<TapiConnectivityRoute>> mcRoutes = (Map<String, List<TapiConnectivityRoute>>) queries.get(mcRoute).get();
           Map<String, List<TapiConnectivityConnectionRef>> mcLowerConnections = (Map<String, List<TapiConnectivityConnectionRef>>) queries.get(mcLowerConnection).get();
           Map<String,List<TapiConnectivityConnectionRef>> nmlUsedMcLowerConnections= (Map<String, List<TapiConnectivityConnectionRef>>) queries.get(nmlUsedMcLowerConnection).get();
           Map<String, List<TapiConnectivitySwitchControl>> switchControplMap = (Map<String, List<TapiConnectivitySwitchControl>>) queries.get(assembledSwitchControl).get();

           // Each entry has its own try, so one bad connection is logged and skipped while the
           // rest are still enriched.
           for (Map.Entry<String, TapiConnectivityConnection> mcConnection : mcConnections.entrySet()) {
                try{
                    logger.debug("processing mnConnection inside for loop. mcConnection : {}",mcConnection);
                final String connectionId = mcConnection.getKey();
                TapiConnectivityConnection conn = mcConnection.getValue();
                   // Route and switch control are always overwritten with the bulk values, and
                   // become null when the id is missing from a map. This differs from normal
                   // connections, which keep an existing switch control.
                   conn.setRoute(mcRoutes.get(connectionId));
                   conn.setSwitchControl(switchControplMap.get(connectionId));
                   
				// Uses the same merge-and-dedup rule as normal connections: plain MC lower
				// connections first, then the nml-used ones.
				if(mcLowerConnections != null && !mcLowerConnections.isEmpty()) {
					if (mcLowerConnections.get(connectionId) != null){
						if(lConnDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
							if(conn.getLowerConnection() != null && !conn.getLowerConnection().isEmpty()) {
								List<TapiConnectivityConnectionRef> lowerConns = conn.getLowerConnection();
								lowerConns.addAll(mcLowerConnections.get(connectionId));
								conn.setLowerConnection(lowerConns.stream().distinct().collect(Collectors.toList()));
							} else {
								conn.lowerConnection(mcLowerConnections.get(connectionId));
							}
						} else {
							conn.lowerConnection(new ArrayList<>());
						}
					}
				}
                if(nmlUsedMcLowerConnections != null && !nmlUsedMcLowerConnections.isEmpty()) {
						if (nmlUsedMcLowerConnections.get(connectionId) != null){
							if(lConnDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
								if(conn.getLowerConnection() != null && !conn.getLowerConnection().isEmpty()) {
									List<TapiConnectivityConnectionRef> lowerConns = conn.getLowerConnection();
									lowerConns.addAll(nmlUsedMcLowerConnections.get(connectionId));
									conn.setLowerConnection(lowerConns.stream().distinct().collect(Collectors.toList()));
								} else {
									conn.lowerConnection(nmlUsedMcLowerConnections.get(connectionId));
								}
							} else {
								conn.lowerConnection(new ArrayList<>());
							}
						}
					}
 				// Resilience data is prepared from the switch controls just attached, at
 				// DEPTH_DEFAULT.
 				routeUtil.prepareResilienceRoutePacForRoutes(conn.getRoute(), conn.getSwitchControl(), TapiObjectDepthEnumType.DEPTH_DEFAULT);
				
			} catch (Exception e){
                  logger.warn("Exception while iterating for loop : {}",e);
              }
           }
       } catch (Exception e){
           logger.warn("Exception while populating assembleMcConnectionObjects : {}",e);
       }
        // Layering runs over every MC connection, including those whose enrichment failed, so the
        // output size always equals the input size.
        final List<TapiConnectivityConnection> lLayeredMcConnections = new ArrayList<>(mcConnections.size());
        for(TapiConnectivityConnection lConnection : mcConnections.values()) {
            lLayeredMcConnections.add(getLayeredTapiConnConnection(lConnection, lConnDepthEnum));
        }
        return lLayeredMcConnections;
    }

    /**
     * Moves shared attributes from an OTSi connection onto its MC counterpart: operational state,
     * lifecycle state, direction and the bulk switch control. The OTSi connection's switch control
     * is then emptied, so the switch control ends up on the MC connection only. A null OTSi
     * connection leaves the MC connection unchanged.
     */
    private void copyOtsiAttributesToMcConnection(TapiConnectivityConnection mcConnection, TapiConnectivityConnection otsiConnection, Map<String, List<TapiConnectivitySwitchControl>> switchControplMap, String connectionId, final TapiObjectDepthEnumType aInDepthEnum) {
        if (otsiConnection != null) {
            mcConnection.setOperationalState(otsiConnection.getOperationalState());
            mcConnection.setLifecycleState(otsiConnection.getLifecycleState());
            mcConnection.setDirection(otsiConnection.getDirection());
            mcConnection.setSwitchControl(switchControplMap.get(connectionId));

            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){

                // Keeps only the first three names of the OTSi connection, so the OTSi connection
                // must have at least three names or subList throws. Changing this copy does not
                // change the OTSi connection's list.
                List<TapiCommonNameAndValue> names = new ArrayList<>(otsiConnection.getName().subList(0,3));
                // The first name is rebuilt as CONNECTION_NAME with "_MC" appended. For example, a
                // value of "X" becomes "X_MC".
                names.set(0, addMcConnectionName(names.get(0)));
                names.add(connectionDetailsBulkMapper.getTapiCommonNameAndValue("LAYER_PROTOCOL_QUALIFIER", signalTypePhotonicMediaProperties.get("MC")));
                mcConnection.setName(names);
            } else {
                mcConnection.setName(new ArrayList<>());
            }
            otsiConnection.setSwitchControl(new ArrayList<>());
        }
    }

    /**
     * Builds a new CONNECTION_NAME entry from the given name's value. The value name of the input
     * is not used.
     */
    private TapiCommonNameAndValue addMcConnectionName(TapiCommonNameAndValue name) {
        return connectionDetailsBulkMapper.getTapiCommonNameAndValue("CONNECTION_NAME", name.getValue() + "_MC");
    }

    /**
     * Attaches the switch objects to their switch controls and marks lock-out switch controls.
     */
    @SuppressWarnings("unchecked")
    private CompletableFuture<Object> assembleSwitchAndSwitchControl(final Executor queryExecutor, final Map<String, CompletableFuture<Object>> queries) {

        // Runs after the switch control, switch object and cp switch object futures, and fills
        // each switch control in place. It sets the switch list, appends any cp switches, and sets
        // the lock-out flag. It returns the same map that the switchControl future produced, now
        // filled.
        return CompletableFuture.supplyAsync(() -> {
            Map<String, List<TapiConnectivitySwitchControl>> switchControplMap = null;
            Map<String, List<TapiConnectivitySwitch>> switchMap = null;
            Map<String, List<TapiConnectivitySwitch>> cpSwitchMap = null;
            try {

                // The three keys read here are put into queries before this method is called, so
                // each present future can be awaited. Any map that cannot be read stays null.
                if(queries.get(switchControl) != null){
                    switchControplMap = (Map<String, List<TapiConnectivitySwitchControl>>) queries.get(switchControl).get();
                }

                if(queries.get(switchObjects) != null){
                    switchMap = (Map<String, List<TapiConnectivitySwitch>>) queries.get(switchObjects).get();
                }
                
                if(queries.get(switchObjectsCp) != null){
                    cpSwitchMap = (Map<String, List<TapiConnectivitySwitch>>) queries.get(switchObjectsCp).get();
                }

            } catch (InterruptedException | ExecutionException e) {
                logger.warn("Exception while populating assembleSwitchAndSwitchControl : {} ",e);
            }
            List<TapiConnectivitySwitch> switchobj = null;
            if(switchControplMap != null){
                for (Map.Entry<String, List<TapiConnectivitySwitchControl>> list :
                        switchControplMap.entrySet()) {
                    for (TapiConnectivitySwitchControl switchControl : list.getValue()) {
                        // Switches, cp switches and the lock-out flag are all handled inside this
                        // check, so when switchMap is null no switch control gets switches, even
                        // if cp switches exist.
                        if (switchMap != null) {
                        	
                            logger.info("Fetching switch objects for Switch control Key:{}", list.getKey());
                            // Switches are matched to controls by the key of the switch-control
                            // map. Every control under the same key receives the same list
                            // instance.
                            if ((switchobj = switchMap.get(list.getKey())) != null) {
                                switchControl.setSwitch(switchobj);
                            }
                            
                            // Cp switches are appended to a non-empty switch list. Otherwise they
                            // become the whole list.
                            if (cpSwitchMap != null && (switchobj = cpSwitchMap.get(list.getKey())) != null) {
                                if(switchControl.getSwitch() != null && !switchControl.getSwitch().isEmpty()) {
                                    switchControl.getSwitch().addAll(switchobj);
                                } else {
                                    switchControl.setSwitch(switchobj);
                                }
                            }
                            // One switch whose selection reason is LOCKOUT is enough to mark the
                            // whole control as locked out, so the loop stops at the first one.
                            if((switchobj = switchControl.getSwitch()) != null ) {
                                for (TapiConnectivitySwitch lSwitchObj : switchobj) {
                                    if(lSwitchObj.getSelectionReason() != null && lSwitchObj.getSelectionReason() == TapiConnectivitySelectionReason.LOCKOUT) {
                                        switchControl.setIsLockOut(true);
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }
            }

            return switchControplMap;
        }, queryExecutor);
    }


    /**
     * Get CEP data to map all fdn and other cached data
     */
    public CompletableFuture<Map<String, TapiCepRefWrapper>> getCEPData(ExecutorService resultHandlerExecutor) {
        // Loads the CEP hierarchy map on the given executor. A failure is logged and the future
        // completes with null, not with an empty map, so callers of cepTask.get() receive null.
        CompletableFuture<Map<String,TapiCepRefWrapper>> cepTask = CompletableFuture.supplyAsync(() -> {
            Map<String, TapiCepRefWrapper> map = null;
            try {
                long start = System.currentTimeMillis();
                map = connectionDetailsBulkMapper.getBulkCEPHierarchymapRow();
                logger.info("time taken CEP: {}", (System.currentTimeMillis() - start));
                
            }catch (Exception e){
                logger.warn("Exception while processing getCEPCache : {}", e.getMessage());
            }
            return map;
        }, resultHandlerExecutor);
        return cepTask;
    }


    /**
     * Starts the bulk connection detail queries asynchronously, keyed by result name.
     */
    public Map<String, CompletableFuture<Object>> executeConnectionDetailsQueriesAsync(Executor queryExecutor, Executor resultHandlerExecutor,
                                                                                       CompletableFuture<Map<String, TapiCepRefWrapper>> cepCacheTask,
                                                                                       CompletableFuture<Map<String, Map<String,String>>> connectionParametersCacheTask,
                                                                                       boolean isRetrieveConnService,
                                                                                       CompletableFuture<Map<String, String>> serverProtectedConnectionList)
    {
        // Read for logging only; the bulk queries below are started whatever the flag says.
        String isLowerConnectionEnabledStr = environment.getProperty("is-lower-connection-retrieval-enabled");
        boolean isLowerConnectionEnabled = false;
        if(isLowerConnectionEnabledStr != null && "TRUE".equalsIgnoreCase(isLowerConnectionEnabledStr)) isLowerConnectionEnabled = true;
        // Every bulk handler maps at DEPTH_DEFAULT, except the cp switch handler, which maps one
        // level lower. The request depth is applied only when the layered copies are made.
        final TapiObjectDepthEnumType lDepthEnum = TapiObjectDepthEnumType.DEPTH_DEFAULT;
        Map<String, CompletableFuture<Object>> queryResults = new HashMap<>();
        // An empty parameter map, because these bulk queries take no named parameters. All queries
        // share this one instance.
        HashMap<String, Object> paramSource = new HashMap<>();

        // Chained on the connection parameter future. It is registered first because
        // getTapiConnectivityTapiContextDetails reads pmParameters before it assembles
        // connections.
        queryResults.put(pmParameters, prepareNameAndValuePMDetails(queryExecutor,connectionParametersCacheTask));
        // Started before the route tasks, because both route handlers block on its result.
        CompletableFuture<Object> eneConnectionTask = submitQueryTaskAsync(ConnectionDetailsBulkRetrievalQueries.getEneBulkQuery(), paramSource, eneConnection,
                rs -> handleEneConnectionObjectsResults(rs), queryExecutor, resultHandlerExecutor);
        // The route handler waits for both the CEP data and the ENE connection map before it maps
        // routes.
        CompletableFuture<Object> routeTask = submitQueryTaskAsync(ConnectionDetailsBulkRetrievalQueries.getRouteBulkQuery(), paramSource, route,
                rs -> handleRouteResults(cepCacheTask,eneConnectionTask,rs,false, lDepthEnum), queryExecutor, resultHandlerExecutor);
        
        // The switch object handler also waits for the server-protected connection map built by
        // getServerProtectedConnectionList.
        CompletableFuture<Object> switchObjectsTask = submitQueryTaskAsync(ConnectionDetailsBulkRetrievalQueries.getSwitchObjects(), paramSource, switchObjects,
                rs -> handleSwitchObjectsResults(rs, cepCacheTask,serverProtectedConnectionList, lDepthEnum), queryExecutor, resultHandlerExecutor);
        // The switch control handler waits for the connection parameter map.
        CompletableFuture<Object> switchControlTask = submitQueryTaskAsync(ConnectionDetailsBulkRetrievalQueries.getSwitchControlinBulk(), paramSource, switchControl,
                rs -> handleSwitchControlObjectsResults(connectionParametersCacheTask,rs, lDepthEnum), queryExecutor, resultHandlerExecutor);
        
        // These four lower-connection queries share one handler. They differ only in the query
        // text and the key they are stored under.
        CompletableFuture<Object> lowerConnectionTask = submitQueryTaskAsync(ConnectionDetailsBulkRetrievalQueries.getLowerConnectionsBulk() , paramSource, lowerConnection,
                rs -> handleLowerConnectionObjectsResults(rs, lDepthEnum), queryExecutor, resultHandlerExecutor);
        
        CompletableFuture<Object> mcLowerConnectionTask = submitQueryTaskAsync(ConnectionDetailsBulkRetrievalQueries.getMCLowerConnectionsBulk() , paramSource, mcLowerConnection,
                rs -> handleLowerConnectionObjectsResults(rs, lDepthEnum), queryExecutor, resultHandlerExecutor);
        
        CompletableFuture<Object> nmlUsedLowerConnectionTask = submitQueryTaskAsync(ConnectionDetailsBulkRetrievalQueries.getNmlUsedLowerConnectionsBulk() , paramSource,nmlUsedLowerConnection,
                rs -> handleLowerConnectionObjectsResults(rs, lDepthEnum), queryExecutor, resultHandlerExecutor);
        
        CompletableFuture<Object> nmlUsedMcLowerConnectionTask = submitQueryTaskAsync(ConnectionDetailsBulkRetrievalQueries.getNmlUsedMcLowerConnectionsBulk() , paramSource, nmlUsedMcLowerConnection,
                rs -> handleLowerConnectionObjectsResults(rs, lDepthEnum), queryExecutor, resultHandlerExecutor);
        
        
        // Uses the same handler as routeTask, with isMcConnection set to true.
        CompletableFuture<Object> mcRouteTask = submitQueryTaskAsync(ConnectionDetailsBulkRetrievalQueries.getMCRouteQueryBulk(), paramSource, mcRoute, rs ->
                handleRouteResults(cepCacheTask,eneConnectionTask,rs,true, lDepthEnum), queryExecutor, resultHandlerExecutor);

        CompletableFuture<Object> cpSwitchObjectsTask = submitQueryTaskAsync(ConnectionDetailsBulkRetrievalQueries.getSwitchObjectsForCp(), paramSource, switchObjectsCp,
                rs -> handleCpSwitchObjectsResults(rs, cepCacheTask, lDepthEnum), queryExecutor, resultHandlerExecutor);

        logger.info("Retrieving lower connection based on flag isRetrieveConnService:{} and isLowerConnectionEnabled:{}. Value in properties file:{}", isRetrieveConnService, isLowerConnectionEnabled,isLowerConnectionEnabledStr);
        queryResults.put(eneConnection, eneConnectionTask);
        queryResults.put(route, routeTask);
        queryResults.put(switchObjects, switchObjectsTask);
        queryResults.put(switchObjectsCp,cpSwitchObjectsTask);
        queryResults.put(switchControl, switchControlTask);
        queryResults.put(lowerConnection, lowerConnectionTask);
        // Must come after the switchControl, switchObjects and switchObjectsCp puts, because the
        // async task looks those keys up in this same map.
        queryResults.put(assembledSwitchControl, assembleSwitchAndSwitchControl(queryExecutor, queryResults));
        queryResults.put(mcLowerConnection, mcLowerConnectionTask);
        queryResults.put(nmlUsedLowerConnection, nmlUsedLowerConnectionTask);
        queryResults.put(nmlUsedMcLowerConnection,nmlUsedMcLowerConnectionTask);
        queryResults.put(mcRoute, mcRouteTask);
        
        return queryResults;
    }


    /**
     * A SQLException from the mapper gives an empty map, so the route handlers that wait on this
     * future still get a map.
     */
    private Object handleEneConnectionObjectsResults(ResultSetWrappingSqlRowSet rs) {
        try{
            return connectionDetailsBulkMapper.prepareManagedCEPForENE(rs);
        } catch (SQLException e) {
            logger.warn("Exception while processing handleEneConnectionObjectsResults : {}",e.getMessage());
            return new HashMap<>();
        }
    }


    /**
     * Runs the query on queryExecutor and the handler on resultHandlerExecutor, so handlers that
     * block on other futures hold result threads instead of query threads. If the query fails, the
     * handler is skipped and the returned future completes exceptionally.
     */
    private CompletableFuture<Object> submitQueryTaskAsync(String query, Map<String, Object> paramSource, String obj, Function<ResultSetWrappingSqlRowSet, Object> handler,
    		Executor queryExecutor, Executor resultHandlerExecutor) {
    	CompletableFuture<Object> result =	CompletableFuture.supplyAsync(() -> {
            long start = System.currentTimeMillis();
            // Spring's queryForRowSet returns a disconnected row set backed by a CachedRowSet.
            // That is why the handler can read it on another thread after the connection has been
            // released.
            ResultSetWrappingSqlRowSet wrappedResultSet = (ResultSetWrappingSqlRowSet) namedParameterJdbcTemplate.queryForRowSet(query, paramSource);
            logger.info("time taken : "+obj+" : "+(System.currentTimeMillis()-start));
            return wrappedResultSet;
        }, queryExecutor).thenApplyAsync(handler, resultHandlerExecutor);

        return result;
    }

    /**
     * Blocks on the CEP data and the server-protected connection map. Any exception, including one
     * from either future, gives an empty map.
     */
    private Object handleSwitchObjectsResults(ResultSetWrappingSqlRowSet rs, CompletableFuture<Map<String, TapiCepRefWrapper>> cepTask, 
    		CompletableFuture<Map<String, String>> serverProtectedConnectionList, TapiObjectDepthEnumType aInDepthEnum) {
        try{
            return connectionDetailsBulkMapper.prepareSwitchObjectsBulk(rs, cepTask.get(), serverProtectedConnectionList.get(), aInDepthEnum);
        } catch (Exception e) {
            logger.warn("Exception while processing handleSwitchObjectsResults : {}",e);
            return new HashMap<>();
        }
    }

    /**
     * Shared by all four lower-connection queries. Only a SQLException is turned into an empty map
     * here.
     */
    private Object handleLowerConnectionObjectsResults(ResultSetWrappingSqlRowSet rs, TapiObjectDepthEnumType aInDepthEnum) {
        try {
            return connectionDetailsBulkMapper.prepareLowerConnectionObjectsBulk(rs,  aInDepthEnum);
        } catch (SQLException e) {
            logger.warn("Exception while processing handleLowerConnectionObjectsResults : {} ",e.getMessage());
            return new HashMap<>();
        }
    }


    /**
     * Needs the connection parameter cache to map switch controls. Any failure gives an empty map.
     */
    private Object handleSwitchControlObjectsResults(CompletableFuture<Map<String, Map<String,String>>> cacheTask, ResultSetWrappingSqlRowSet rs, TapiObjectDepthEnumType aInDepthEnum) {
        try{
            return connectionDetailsBulkMapper.prepareSwitchControlObjectsBulk(rs, cacheTask.get(), aInDepthEnum);
        } catch (Exception e) {
            logger.warn("Exception while processing handleSwitchControlObjectsResults : {} ",e);
            return new HashMap<>();
        }
    }

    /**
     * Maps either normal or MC routes, as isMcConnection selects. The ENE future's value is passed
     * as a raw Map. Any failure falls through to the empty map at the end.
     */
    private Object handleRouteResults(CompletableFuture<Map<String, TapiCepRefWrapper>> cepTask, CompletableFuture<Object> eneConnectionTask,
                                      ResultSetWrappingSqlRowSet rs, boolean isMcConnection, final TapiObjectDepthEnumType aInDepthEnum) {
        try{
            return  connectionDetailsBulkMapper.mapRouteObjects(rs, cepTask.get(), (Map)eneConnectionTask.get(), isMcConnection, aInDepthEnum);
        } catch (Exception e) {
            logger.warn("Exception while processing handleRouteResults : {}",e.getMessage());
        }
        return new HashMap<>();
    }
    

    /**
     * Maps connection rows with the CEP data and PM names at the given depth. Any failure gives an
     * empty map.
     */
    Map<String, TapiConnectivityConnection> handleConnectionResults(Map<String, TapiCepRefWrapper> cepRef,
                                                                    CompletableFuture<Object> eneConnectionTask,
                                                                    ResultSet rs, final TapiObjectDepthEnumType aInDepthEnum, Map<String, List<TapiCommonNameAndValue>> pmDataMap) {

        try{
            return connectionDetailsBulkMapper.mapConnections( rs, cepRef, aInDepthEnum, pmDataMap);
        } catch (Exception e) {
            logger.error("Exception while processing handleConnectionResults : {}", e.getMessage());
            return new HashMap<>();
        }
    }
    
	/**
	 * Maps lower-connection detail rows with the CEP data. Any exception is logged with its stack
	 * trace and gives an empty map.
	 */
	public Map<String, TapiConnectivityConnection> handleLowerConnectionDetails(Map<String, TapiCepRefWrapper> cepTask , ResultSet rs, final TapiObjectDepthEnumType aInDepthEnum) {
		try {
			return connectionDetailsBulkMapper.prepareLowerConnectionDetailsBulk(rs, cepTask, aInDepthEnum);
		}catch(Exception e){
			logger.error("Exception while processing handleLowerConnectionDetails : {}", e);
			return new HashMap<>();
		}
	}

    /**
     * Maps MC connection rows. A failure falls through to the empty map returned below.
     */
    Map<String, TapiConnectivityConnection> handleMcConnectionResults(Map<String, TapiCepRefWrapper> cepData, ResultSet rs, final TapiObjectDepthEnumType aInDepthEnum) {

        try{
            return connectionDetailsBulkMapper.mapMcConnections(rs, cepData, aInDepthEnum);
        } catch (Exception e) {
            logger.error("Exception while processing handleConnectionResults : {} ", e.getMessage());
        }
        return new HashMap<>();
    }


    /**
     * Populate connection parameter cache
     */
    private Map<String, Map<String, String>> populateConnectionParametersData() {
        // Groups the ordered rows into connection id mapped to parameter name and value. For
        // example, rows (1,a,x), (1,b,y), (2,a,z) become {1:{a:x, b:y}, 2:{a:z}}. The ORDER BY is
        // required, because a group is closed as soon as the id changes; an id seen again later
        // would replace its earlier group.
        return namedParameterJdbcTemplate.query("select conparam.connectionid, conparam.connectionparametername,conparam.connectionparametervalue from connectionparameters conparam join TAPI_CONNECTIONPARAMETERS params1 on params1.CONNECTIONPARAMETERNAME = conparam.connectionparametername "+
                                                "  order by conparam.connectionid ", new ResultSetExtractor<Map<String, Map<String, String>>>(){
            @Override
            public Map<String, Map<String, String>> extractData(ResultSet rs) throws SQLException, DataAccessException {
                // The first row is read before the do-while, so the loop body always sees a
                // current row and the first id starts the first group.
                rs.next();
                String previous = rs.getString("connectionid");
                Map<String, Map<String, String>> cacheMap = new HashMap<>(5000);
                Map<String, String> connectionMap = new HashMap<>();
                do {
                    if (rs.getString("connectionid").equals(previous)) {
                        connectionMap.put(rs.getString("connectionparametername"), rs.getString("connectionparametervalue"));
                    } else {
                        cacheMap.put(previous, connectionMap);
                        previous = rs.getString("connectionid");
                        connectionMap = new HashMap<>();
                        connectionMap.put(rs.getString("connectionparametername"), rs.getString("connectionparametervalue"));
                    }
                } while (rs.next());

                // The last group is never closed inside the loop, so it is stored here.
                cacheMap.put(previous, connectionMap);

                return cacheMap;
            }
        });
    }

    /**
     * populate tp parameters
     */
    private Map<String, Map<String, String>> populateTpParametersCache() {
        // Uses the same grouping as the connection parameters, keyed by TPID, with each value
        // stored as "name:userValue". For example, a row with connection 7, TPID t3, parameter 421
        // and value v becomes {7:{t3:"421:v"}}. Rows whose connectionid is -1 are excluded.
        return namedParameterJdbcTemplate.query("select tp.connectionid, tp.tpid, tp.parametername, tp.USERPARAMETERVALUE from tpparameters tp join tapi_tpparameters params1 on params1.parametername = tp.parametername " +
                                                "and tp.parametername=421 and tp.connectionid != -1  order by tp.connectionid ", new ResultSetExtractor<Map<String, Map<String, String>>>(){
            @Override
            public Map<String, Map<String, String>> extractData(ResultSet rs) throws SQLException, DataAccessException {
                rs.next();
                String previous = rs.getString("connectionid");
                Map<String, Map<String, String>> cacheMap = new HashMap<>(5000);
                Map<String, String> connectionMap = new HashMap<>();
                do {
                    if (rs.getString("connectionid").equals(previous)) {
                        connectionMap.put(rs.getString("TPID"), rs.getString("parametername") + ":" + rs.getString("USERPARAMETERVALUE"));
                    } else {
                        cacheMap.put(previous, connectionMap);
                        previous = rs.getString("connectionid");
                        connectionMap = new HashMap<>();
                        connectionMap.put(rs.getString("TPID"), rs.getString("parametername") + ":" + rs.getString("USERPARAMETERVALUE"));
                    }
                } while (rs.next());

                cacheMap.put(previous, connectionMap);

                return cacheMap;
            }
        });
    }


    /**
     * Maps each server connection id to the connection id it serves.
     */
    private Map<String,String> getServerProtectedConnectionList() {

        // Maps each server connection id to the connection id it serves, for rows that match the
        // fixed protection type and relationship codes in the query. When one server connection
        // appears with several connections, the last row read wins.
        return namedParameterJdbcTemplate.query("select distinct nc.connectionid, cns.serverconnid from networkconnection nc join connserverrelation cns on nc.connectionid = cns.connectionid "+
                                                "where nc.displayprotectiontype = 9 and cns.serverrelationship = 0  ",
                                                new ResultSetExtractor<Map<String,String>>() {

                                                @Override
                                                public Map<String,String> extractData(ResultSet rs) throws SQLException,
                                                                                                           DataAccessException {
                                                       Map<String,String>  cacheMap = new HashMap<>(5000);
                                                       while(rs.next()){
                                                           String serverConnId = rs.getString("serverconnid");
                                                           // The column label is lowercased with Locale.ENGLISH
                                                           // so that the result does not depend on the default
                                                           // locale; in a Turkish locale, for example, "I"
                                                           // would not become "i".
                                                           String connectionId = rs.getString("CONNECTIONID".toLowerCase(Locale.ENGLISH));
                                                           // Rows with a null or empty connection id are
                                                           // skipped, so every value in the map is non-empty.
                                                           if(!StringUtils.isEmpty(connectionId)){
                                                               cacheMap.put(serverConnId, connectionId);
                                                           }
                                                       }
                                                    return cacheMap;
                                                }
                                              });
    }

    /**
     * Builds the PM name/value lists once the connection parameters are available.
     */
    public CompletableFuture<Object> prepareNameAndValuePMDetails(Executor queryExecutor,CompletableFuture<Map<String, Map<String, String>>> cacheTask) {

        // Waits for the connection parameter cache and then builds the PM name lists. If the wait
        // fails, the future completes with null, not an empty map.
        return CompletableFuture.supplyAsync(() -> {
            try {
                return getPMNameValuesAsync(cacheTask.get());
            } catch (InterruptedException | ExecutionException e) {
                logger.warn("Exception while populating prepareNameAndValuePMDetails : {}",e.getMessage());
            }
            return null;
        }, queryExecutor);
    }

    /**
     * @param connectionParametersCache the connection parameters per connection id
     * @return the PM names and values per connection id
     */
    protected Map<String, List<TapiCommonNameAndValue>> getPMNameValuesAsync(Map<String,Map<String,String>> connectionParametersCache) {
        // These four values are declared outside the loop, so an entry whose map is null reuses
        // the previous entry's values.
        String pm15MinEnabled = null;
        String pm15MinMonitor = null;
        String pm24HourEnabled = null;
        String pm24HourMonitor = null;
        Map<String, String> map = null;
        List<TapiCommonNameAndValue> names = new ArrayList<>(4);
        Map<String,List<TapiCommonNameAndValue>> pmMaps = new HashMap<>(1000);

        // Builds the PM name and value entries for each connection. For example,
        // {pm15MinuteCollectionType=Enabled, pm15MinuteTPMonitoring=EndpointsOnly} gives
        // [PM_15M_ENABLE=Enabled, PM_15M_MONITORING_PORTS=End-points only]. A collection type
        // other than Enabled or Disabled, or a missing monitoring value, adds nothing for that
        // period.
        for(Map.Entry<String,Map<String,String>> params : connectionParametersCache.entrySet()) {
            map = params.getValue();

            if(map != null) {
                pm15MinEnabled = map.get("pm15MinuteCollectionType");
                pm15MinMonitor = map.get("pm15MinuteTPMonitoring");
                pm24HourEnabled = map.get("pm24HourCollectionType");
                pm24HourMonitor = map.get("pm24HourTPMonitoring");
            }

            if(pm15MinEnabled != null && pm15MinEnabled.equalsIgnoreCase("Enabled") && pm15MinMonitor !=null) {
                TapiCommonNameAndValue pm15MinEn = new TapiCommonNameAndValue();
                pm15MinEn.setValueName("PM_15M_ENABLE");
                pm15MinEn.setValue("Enabled");
                names.add(pm15MinEn);

                TapiCommonNameAndValue pm15MinMonitoring = new TapiCommonNameAndValue();
                pm15MinMonitoring.setValueName("PM_15M_MONITORING_PORTS");
                // A monitoring value other than EndpointsOnly or All still adds the entry, with no
                // value set.
                if(pm15MinMonitor.equalsIgnoreCase("EndpointsOnly")) {
                    pm15MinMonitoring.setValue("End-points only");
                } else if(pm15MinMonitor.equalsIgnoreCase("All")) {
                    pm15MinMonitoring.setValue("All");
                }
                names.add(pm15MinMonitoring);

            } else if(pm15MinEnabled != null && pm15MinEnabled.equalsIgnoreCase("Disabled") && pm15MinMonitor !=null) {
                TapiCommonNameAndValue pm15MinEn = new TapiCommonNameAndValue();
                pm15MinEn.setValueName("PM_15M_ENABLE");
                pm15MinEn.setValue("Disabled");
                names.add(pm15MinEn);

                TapiCommonNameAndValue pm15MinMonitoring = new TapiCommonNameAndValue();
                pm15MinMonitoring.setValueName("PM_15M_MONITORING_PORTS");
                if(pm15MinMonitor.equalsIgnoreCase("EndpointsOnly")) {
                    pm15MinMonitoring.setValue("End-points only");
                } else if(pm15MinMonitor.equalsIgnoreCase("All")) {
                    pm15MinMonitoring.setValue("All");
                }
                names.add(pm15MinMonitoring);

            }

            // The 24-hour block runs independently of the 15-minute one, so a connection can get
            // two, four or no entries.
            if(pm24HourEnabled != null && pm24HourEnabled.equalsIgnoreCase("Enabled") && pm24HourMonitor != null) {
                TapiCommonNameAndValue pm24HourEn = new TapiCommonNameAndValue();
                pm24HourEn.setValueName("PM_24H_ENABLE");
                pm24HourEn.setValue("Enabled");
                names.add(pm24HourEn);

                TapiCommonNameAndValue pm24HourMonitoring = new TapiCommonNameAndValue();
                pm24HourMonitoring.setValueName("PM_24H_MONITORING_PORTS");
                if(pm24HourMonitor.equalsIgnoreCase("EndpointsOnly")) {
                    pm24HourMonitoring.setValue("End-points only");
                } else if(pm24HourMonitor.equalsIgnoreCase("All")) {
                    pm24HourMonitoring.setValue("All");
                }
                names.add(pm24HourMonitoring);
            } else if(pm24HourEnabled != null && pm24HourEnabled.equalsIgnoreCase("Disabled") && pm24HourMonitor != null) {
                TapiCommonNameAndValue pm24HourEn = new TapiCommonNameAndValue();
                pm24HourEn.setValueName("PM_24H_ENABLE");
                pm24HourEn.setValue("Disabled");
                names.add(pm24HourEn);

                TapiCommonNameAndValue pm24HourMonitoring = new TapiCommonNameAndValue();
                pm24HourMonitoring.setValueName("PM_24H_MONITORING_PORTS");
                if(pm24HourMonitor.equalsIgnoreCase("EndpointsOnly")) {
                    pm24HourMonitoring.setValue("End-points only");
                } else if(pm24HourMonitor.equalsIgnoreCase("All")) {
                    pm24HourMonitoring.setValue("All");
                }
                names.add(pm24HourMonitoring);
            }

            // A list is stored only when it has entries, and a fresh list is allocated only after
            // storing one. An empty list is simply reused for the next connection.
            if(names.size() > 0) {
                pmMaps.put(params.getKey(), names);
                names = new ArrayList<>(4);
            }
        }
        return pmMaps;
    }


    /**
     * Creates a fixed-size executor whose threads carry the given name.
     */
    public ExecutorService getNewExecutor(final String executorName) {
        // Reads the thread count from nrct.cip.coreThreads and defaults to 5. Core size equals
        // maximum size and the queue is unbounded, so the pool never grows beyond that count and
        // extra tasks wait in the queue. Every thread gets the same name, and the caller must shut
        // the executor down.
        final int threads = environment.getProperty("nrct.cip.coreThreads", Integer.class, 5);
        logger.info("ExecutorService : {}  created with threads : {} ",executorName, threads);

        ExecutorService connectivityContextFullRetrievalExecutor = new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.SECONDS,
                                                                                          new LinkedBlockingQueue<Runnable>(),
                                                                                          new ThreadFactory() {

                                                                                          @Override
                                                                                          public Thread newThread(Runnable r) {
                                                                                          return new Thread(r, executorName);
                                                                                      }
                                                                                  });
        return connectivityContextFullRetrievalExecutor;
    }


    /**
     * Starts the connectivity-service end point queries asynchronously, keyed by result name.
     */
    public Map<String, CompletableFuture<Object>> executeConnectivityEndPointsQueriesAsync(Executor queryExecutor,
    		Executor resultHandlerExecutor) {
        // Starts the four end point loads that the service branch later resolves together. The SIP
        // fdn-to-uuid load runs directly on resultHandlerExecutor with no fallback, so an SQL
        // error there completes its future exceptionally.
        Map<String, CompletableFuture<Object>> queryResults = new HashMap<>();
        HashMap<String, Object> paramSource = new HashMap<>();
        CompletableFuture<Object> otsiEndPointsTask =submitQueryTaskAsync(TapiPhotonicMediaConnectivityServiceEndPointHandler.getFrequencyCalculationConnectivityQuery(),
                paramSource, otsiEndPoints, rs -> fetchEndPointsForOTSi(rs),queryExecutor, resultHandlerExecutor);

        // The MC and MC ENE queries use the same MC handler. Only the query text and the result
        // key differ.
        CompletableFuture<Object> mcEndPointsTask = submitQueryTaskAsync(TapiMcConnectivityServiceEndPointCacheHandler.getFrequencyCalculationConnectivityQuery(),
        		paramSource, mcEndPoints, rs -> fetchEndPointsForMC(rs), queryExecutor, resultHandlerExecutor);
        
        CompletableFuture<Object> mcEneEndPointsTask = submitQueryTaskAsync(TapiMcConnectivityServiceEndPointCacheHandler.getEneFrequencyCalculationQuery(),
        		paramSource, mcEneEndPoints, rs -> fetchEndPointsForMC(rs), queryExecutor, resultHandlerExecutor);

        CompletableFuture<Object> sipFdnUuuidCache =
                CompletableFuture.supplyAsync(() -> JdbcTemplate.query("select fdn,uuid from tapi_service_interface_point_uuid_fdn_mapper",
                        (ResultSetExtractor<Map<String, String>>) rs -> {
                            // Maps each fdn to its uuid. When an fdn appears more than once, its
                            // last uuid wins.
                            HashMap<String, String> results = new HashMap<String, String>();
                            while (rs.next()) {
                                results.put(rs.getString("fdn"), rs.getString("uuid"));
                            }
                            return results;
                        }), resultHandlerExecutor);

        queryResults.put(otsiEndPoints, otsiEndPointsTask);
        queryResults.put(mcEndPoints, mcEndPointsTask);
        queryResults.put(mcEneEndPoints, mcEneEndPointsTask);
        queryResults.put(sipFdnUuidCache, sipFdnUuuidCache);

        return queryResults;
    }

    /**
     * Any exception from the OTSi end point handler gives an empty map, so the service branch
     * still gets a value.
     */
    private Object fetchEndPointsForOTSi(ResultSetWrappingSqlRowSet rs) {
        try {
            return tapiPhotonicMediaConnectivityServiceEndPointHandler.populateTapiPhotonicMediaConnectivityServiceEndPointCache(rs);
        } catch (Exception e) {
            logger.warn("Exception while feching Connectivity Service End Point For OTSi : {}", e.getMessage());
        }
        return new HashMap<>();
    }

    /**
     * Serves both MC end point queries. Any failure gives an empty map.
     */
    private Object fetchEndPointsForMC(ResultSetWrappingSqlRowSet rs) {
        try {
            return tapiMcConnectivityServiceEndPointCacheHandler.populateTapiPhotonicMediaConnectivityServiceEndPointCache(rs);
        } catch (Exception e) {
            logger.warn("Exception while feching Connectivity Service End Point For MC : {}", e.getMessage());
        }
        return new HashMap<>();
    }
    
	
	/**
	 * This API returns a Connection with specific information using the above 
	 * processed connections.
	 * 
	 * @param aInTapiConnection the connection to be processed
	 * @param aInDepthEnum the depth level of processing
	 * 
	 * @return the new processed connection
	 */
	private TapiConnectivityConnection getLayeredTapiConnConnection(TapiConnectivityConnection aInTapiConnection, final TapiObjectDepthEnumType aInDepthEnum) {
		// Copies a connection for output. Collection and reference fields are kept, as the same
		// references, only when the depth is greater than DEPTH_1; otherwise they are replaced by
		// empty values. Fields that are null on the input stay null. Switch controls and routes
		// are copied recursively one depth level lower, so each nested level loses detail one step
		// sooner.
		TapiConnectivityConnection lConnection = new TapiConnectivityConnection();

		if(aInTapiConnection.getName() != null){
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){
				lConnection.setName(aInTapiConnection.getName());
			}else{
				lConnection.setName(new ArrayList<>());
			}
		}
		
		// Scalar fields such as uuid, the states, layer protocol name and direction are copied at
		// every depth.
		lConnection.setUuid(aInTapiConnection.getUuid());
		lConnection.setOperationalState(aInTapiConnection.getOperationalState());
		lConnection.setLifecycleState(aInTapiConnection.getLifecycleState());
		
		if(aInTapiConnection.getSupportedClientLink() != null){
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){
				lConnection.setSupportedClientLink(aInTapiConnection.getSupportedClientLink());
			}else{
				lConnection.setSupportedClientLink(new ArrayList<>());
			}
		}
		
		if (aInTapiConnection.getLowerConnection() != null) {
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				lConnection.setLowerConnection(aInTapiConnection.getLowerConnection());
			} else {
				lConnection.setLowerConnection(new ArrayList<>());
			}
		}
			
			// The list is created even at shallow depth, so a connection with switch controls
			// always gets a list, which stays empty when the depth is not greater than DEPTH_1.
			if (aInTapiConnection.getSwitchControl() != null) {
				List<TapiConnectivitySwitchControl> lSwitchControlList = new ArrayList<>();
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){ 
				TapiObjectDepthEnumType lSwitchControlDepthEnum = aInDepthEnum.decrement(); 
				for (TapiConnectivitySwitchControl lSwitchControl : aInTapiConnection.getSwitchControl()) { 
					lSwitchControlList.add(getLayeredSwitchControl(lSwitchControl, lSwitchControlDepthEnum)); 
				} 
			} 
				lConnection.setSwitchControl(lSwitchControlList); 
			} 
			
		
			// The same rule applies to routes: a non-null route list becomes a layered list, or an
			// empty list at shallow depth.
			if (aInTapiConnection.getRoute() != null) {
				List<TapiConnectivityRoute> lRouteList = new ArrayList<>();
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){ 
				TapiObjectDepthEnumType lRouteDepthEnum = aInDepthEnum.decrement(); 
				for (TapiConnectivityRoute lRoute : aInTapiConnection.getRoute()) { 
					lRouteList.add(getLayeredConnectionRoute(lRoute, lRouteDepthEnum)); 
				} 
			} 
				lConnection.setRoute(lRouteList); 
			} 
			
			
			if (aInTapiConnection.getConnectionSpecReference() != null) {
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){ 
				lConnection.setConnectionSpecReference(aInTapiConnection.getConnectionSpecReference()); 
			} else{ 
				lConnection.setConnectionSpecReference(new TapiConnectivityConnectionSpecReference()); 
			} 
		} 
			lConnection.setLayerProtocolName(aInTapiConnection.getLayerProtocolName());

			if (aInTapiConnection.getConnectionEndPoint() != null) {
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){ 
				lConnection.setConnectionEndPoint(aInTapiConnection.getConnectionEndPoint()); 
			} 
			else { 
				lConnection.setConnectionEndPoint(new ArrayList<>()); 
			} 
		}

		lConnection.setDirection(aInTapiConnection.getDirection());

		return lConnection;
	}
	
	/**
	 * This API returns the Layered Switch Control.
	 * 
	 * @param aInTapiSwitchControl the Switch Control to be processed
	 * @param aInDepthEnum the depth level of processing
	 * 
	 * @return the new processed Switch Control
	 */
	private TapiConnectivitySwitchControl getLayeredSwitchControl(TapiConnectivitySwitchControl aInTapiSwitchControl, TapiObjectDepthEnumType aInDepthEnum) {
		// Copies a switch control at the given depth. Scalar flags and times are always copied.
		// Names, resilience type, preferred restoration layer and sub switch controls are kept or
		// emptied by depth. Switches are copied one level lower.
		TapiConnectivitySwitchControl lSwitchControl = new TapiConnectivitySwitchControl();
		
		if(aInTapiSwitchControl.getName() != null ){
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){
				lSwitchControl.setName(aInTapiSwitchControl.getName());
			}
			else{ 
				lSwitchControl.setName(new ArrayList<>()); 
			} 
		}
		
		lSwitchControl.setUuid(aInTapiSwitchControl.getUuid());
		lSwitchControl.setIsLockOut(aInTapiSwitchControl.isIsLockOut());
		lSwitchControl.setMaxSwitchTimes(aInTapiSwitchControl.getMaxSwitchTimes());
		lSwitchControl.setRestorationCoordinateType(aInTapiSwitchControl.getRestorationCoordinateType());
		lSwitchControl.setIsCoordinatedSwitchingBothEnds(aInTapiSwitchControl.isIsCoordinatedSwitchingBothEnds());
	
		// This check reads the source resilience type whatever the depth, so hold-off time can
		// appear even when the resilience type itself is emptied below.
		if(aInTapiSwitchControl.getResilienceType() != null && aInTapiSwitchControl.getResilienceType().getProtectionType() != null && !aInTapiSwitchControl.getResilienceType().getProtectionType().equals(TapiTopologyProtectionType.NO_PROTECTION))
			lSwitchControl.setHoldOffTime(aInTapiSwitchControl.getHoldOffTime());//Processed only when resilience-type.protection-type != NO_PROTECTION
		
		lSwitchControl.setIsFrozen(aInTapiSwitchControl.isIsFrozen());
		lSwitchControl.setWaitToRevertTime(aInTapiSwitchControl.getWaitToRevertTime());
		
		if(aInTapiSwitchControl.getResilienceType() != null){
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){ 
				lSwitchControl.setResilienceType(aInTapiSwitchControl.getResilienceType()); 
			}  else{ 
				lSwitchControl.setResilienceType(new TapiTopologyResilienceType()); 
			} 
		}
		
		if(aInTapiSwitchControl.getPreferredRestorationLayer() != null){
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){ 
				lSwitchControl.setPreferredRestorationLayer(aInTapiSwitchControl.getPreferredRestorationLayer()); 
			} else{ 
				lSwitchControl.setPreferredRestorationLayer(new ArrayList<>()); 
			} 
		}
		
		lSwitchControl.setRestorePriority(aInTapiSwitchControl.getRestorePriority());
		lSwitchControl.setReversionMode(aInTapiSwitchControl.getReversionMode());
		
		if(aInTapiSwitchControl.getSubSwitchControl() != null){
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){ 
				lSwitchControl.setSubSwitchControl(aInTapiSwitchControl.getSubSwitchControl()); 
			} else{ 
				lSwitchControl.setSubSwitchControl(new ArrayList<>()); 
			} 
		}
			
		if(aInTapiSwitchControl.getSwitch() != null) {
			List<TapiConnectivitySwitch> lSwitchList = new ArrayList<>();
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){ 
				TapiObjectDepthEnumType lConnSwitchDepthEnum = aInDepthEnum.decrement();	 
				for (TapiConnectivitySwitch lConnectivitySwitch : aInTapiSwitchControl.getSwitch()) { 
					lSwitchList.add(getLayeredConnectivitySwitch(lConnectivitySwitch, lConnSwitchDepthEnum)); 
				} 
			} 
			lSwitchControl.setSwitch(lSwitchList);
		}
		
		return lSwitchControl;
	}

	/**
	 * This API returns the Layered Switch.
	 * 
	 * @param aInTapiConnectivitySwitch the Switch to be processed
	 * @param aInDepthEnum the depth level of processing
	 * 
	 * @return the new processed Switch
	 */
	private TapiConnectivitySwitch getLayeredConnectivitySwitch(TapiConnectivitySwitch aInTapiConnectivitySwitch, TapiObjectDepthEnumType aInDepthEnum) {
		// Copies a switch: local id and selection fields always, names and selected end points and
		// routes only when the depth is greater than DEPTH_1. This is the deepest level reached
		// from a connection through switch controls.
		TapiConnectivitySwitch lConnectivitySwitch = new TapiConnectivitySwitch();
		
		if(aInTapiConnectivitySwitch.getName() != null ){
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){
				lConnectivitySwitch.setName(aInTapiConnectivitySwitch.getName());
			}
			else{ 
				lConnectivitySwitch.setName(new ArrayList<>()); 
			} 
		}
		
		lConnectivitySwitch.setLocalId(aInTapiConnectivitySwitch.getLocalId());
	
		if(aInTapiConnectivitySwitch.getSelectedConnectionEndPoint() != null){
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){ 
				lConnectivitySwitch.setSelectedConnectionEndPoint(aInTapiConnectivitySwitch.getSelectedConnectionEndPoint()); 
			} else{ 
				lConnectivitySwitch.setSelectedConnectionEndPoint(new ArrayList<>()); 
			} 
		}
			
		if(aInTapiConnectivitySwitch.getSelectedRoute() != null){
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){ 
				lConnectivitySwitch.setSelectedRoute(aInTapiConnectivitySwitch.getSelectedRoute()); 
			} else{ 
				lConnectivitySwitch.setSelectedRoute(new ArrayList<>()); 
			} 
		}

		lConnectivitySwitch.setSelectionControl(aInTapiConnectivitySwitch.getSelectionControl());
		lConnectivitySwitch.setSelectionReason(aInTapiConnectivitySwitch.getSelectionReason());
		lConnectivitySwitch.setSwitchDirection(aInTapiConnectivitySwitch.getSwitchDirection());

		return lConnectivitySwitch;
	}
	
	/**
	 * This API returns a Connectivity Route with specific information using the above 
	 * processed Routes.
	 * 
	 * @param aInTapiConnectivityRoute the Route to be processed
	 * @param aInDepthEnum the depth level of processing
	 * 
	 * @return the new Connectivity Route
	 */
	private TapiConnectivityRoute getLayeredConnectionRoute(TapiConnectivityRoute aInTapiConnectivityRoute, TapiObjectDepthEnumType aInDepthEnum) {
		// Copies a route: local id always, names and end points by depth. The resilience route
		// data is copied one level lower, or replaced by an empty object at shallow depth.
		TapiConnectivityRoute lConnectivityRoute = new TapiConnectivityRoute();
		
		if(aInTapiConnectivityRoute.getName() != null ){
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){
				lConnectivityRoute.setName(aInTapiConnectivityRoute.getName());
			}
			else{ 
				lConnectivityRoute.setName(new ArrayList<>()); 
			} 
		}
		
		lConnectivityRoute.setLocalId(aInTapiConnectivityRoute.getLocalId());

		if(aInTapiConnectivityRoute.getConnectionEndPoint() != null){
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){ 
				lConnectivityRoute.setConnectionEndPoint(aInTapiConnectivityRoute.getConnectionEndPoint()); 
			} else{ 
				lConnectivityRoute.setConnectionEndPoint(new ArrayList<>()); 
			} 
		}
		
		if(aInTapiConnectivityRoute.getResilienceRoutePac() != null){
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){ 
				lConnectivityRoute.setResilienceRoutePac(getLayeredResilienceRoute(aInTapiConnectivityRoute.getResilienceRoutePac(), aInDepthEnum.decrement())); 
			} else{ 
				lConnectivityRoute.setResilienceRoutePac(new TapiConnectivityResilienceRoute()); 
			}
		}

		return lConnectivityRoute;
	}
	

	/**
	 * This API returns a Resilience Route with specific information using the above 
	 * processed Resilience Route.
	 * 
	 * @param aInTapiResilienceRoute the Resilience Route to be processed
	 * @param aInDepthEnum the depth level of processing
	 * 
	 * @return the new Resilience Route
	 */
	private TapiConnectivityResilienceRoute getLayeredResilienceRoute(TapiConnectivityResilienceRoute aInTapiResilienceRoute, TapiObjectDepthEnumType aInDepthEnum) {
		// Copies a resilience route: local id, priority and route state always, names only when
		// the depth is greater than DEPTH_1.
		TapiConnectivityResilienceRoute lResilienceRoute = new TapiConnectivityResilienceRoute();
		
		if(aInTapiResilienceRoute.getName() != null ){
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)){
				lResilienceRoute.setName(aInTapiResilienceRoute.getName());
			}
			else{ 
				lResilienceRoute.setName(new ArrayList<>()); 
			} 
		}
		
		lResilienceRoute.setLocalId(aInTapiResilienceRoute.getLocalId());
		lResilienceRoute.setPriority(aInTapiResilienceRoute.getPriority());
		lResilienceRoute.setRouteState(aInTapiResilienceRoute.getRouteState());
	
		return lResilienceRoute;
	}

    /**
     * Maps each TPID to its EFFECTIVERATE. Rows are not grouped, so for a repeated TPID the last
     * row wins.
     */
    private Map<String, String> populateTPLayerRate() {
        return namedParameterJdbcTemplate.query(ConnectionDetailsBulkRetrievalQueries.getLayerProtocolQualifierForEndPoints(), new ResultSetExtractor<Map<String,String>>() {

            @Override
            public Map<String,String> extractData(ResultSet rs) throws SQLException,
                                                                       DataAccessException {

                Map<String,String>  layerProtocolQualifierMap = new HashMap<>(500);
                while (rs.next()) {
                    layerProtocolQualifierMap.put(rs.getString("TPID"),rs.getString("EFFECTIVERATE"));
                }
                return layerProtocolQualifierMap;
            }
        });
    }

    /**
     * Collects DSR_CONN values, skipping blank ones. The set removes duplicates.
     */
    private Set<String> populateASONConnectionIds() {
        return namedParameterJdbcTemplate.query(ConnectionDetailsBulkRetrievalQueries.getASONConnectionIds(), new ResultSetExtractor<Set<String>>() {

            @Override
            public Set<String> extractData(ResultSet rs) throws SQLException,
                                                                       DataAccessException {
                Set<String> asonConnectionSet = new HashSet<>();
                while (rs.next()) {
                    String dsrConn = rs.getString("DSR_CONN");
                    if(StringUtils.hasText(dsrConn)) {
                        asonConnectionSet.add(dsrConn);
                    }
                }

                return asonConnectionSet;
            }

        });
    }

    /**
     * Loads the TP layer rate map asynchronously. Any failure yields an empty map.
     */
    public CompletableFuture<Map<String, String>> getLayerRateQualifierForTp(ExecutorService resultHandlerExecutor) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return populateTPLayerRate();
            } catch (Exception e) {
                logger.warn("Exception while populating populateTPLayerRateCache : {}", e.getMessage());
                return new HashMap<String,String>();
            }
        }, resultHandlerExecutor);
    }

    /**
     * Loads the ASON connection ids asynchronously. Any failure yields an empty set.
     */
    public CompletableFuture<Set<String>> getASONConnectionIdsMap(ExecutorService resultHandlerExecutor) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return populateASONConnectionIds();
            } catch (Exception e) {
                logger.warn("Exception while populating populateASONConnectionIdsCache : {}", e.getMessage());
                return new HashSet<String>();
            }
        }, resultHandlerExecutor);
    }

    /**
     * Loads the line mode profile data asynchronously. Any failure yields an empty map, logged at
     * error level.
     */
    public CompletableFuture<Map<String, HashMap<String, String>>> getLineModeProfileDataMap(ExecutorService resultHandlerExecutor) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return populateLineModeProfileData();
            } catch (Exception e) {
                logger.error("Exception while populating populateLineModeProfileDataCache " + e.getMessage());
                return new HashMap<String, HashMap<String,String>>();
            }
        }, resultHandlerExecutor);
    }

    /**
     * Builds one map of five fields per row, keyed by I_PROFILE_ID. The PROFILE_ID column is
     * stored under BASE_PROFILE_ID. When I_PROFILE_ID repeats, the later row replaces the earlier
     * one.
     */
    private Map<String,HashMap<String,String>> populateLineModeProfileData() {
        return namedParameterJdbcTemplate.query(ConnectionDetailsBulkRetrievalQueries.getLineModeProfileData(), new ResultSetExtractor<Map<String,HashMap<String,String>>>(){

            @Override
            public Map<String, HashMap<String, String>> extractData(ResultSet rs) throws SQLException, DataAccessException {
                Map<String,HashMap<String,String>>  lineModeProfileData = new HashMap<>(500);
                while (rs.next()) {
                    Map<String,String> innerMap = new HashMap<>(500);
                    innerMap.put("PROFILE_PHASE_ENCODING",rs.getString("PROFILE_PHASE_ENCODING"));
                    innerMap.put("BAUD_RATE",rs.getString("BAUD_RATE"));
                    innerMap.put("BASE_PROFILE_ID",rs.getString("PROFILE_ID"));
                    innerMap.put("LINE_MODE_PROFILE_ID",rs.getString("LINE_MODE_PROFILE_ID"));
                    innerMap.put("FECTYPE",rs.getString("FECTYPE"));

                    lineModeProfileData.put(rs.getString("I_PROFILE_ID"),(HashMap<String, String>) innerMap);
                }
                return lineModeProfileData;
            }

        });
    }

    /**
     * Loads the MP connection map asynchronously. Any failure yields an empty map.
     */
    public CompletableFuture<Map<String, String>> getMpConnectionDataCache(ExecutorService resultHandlerExecutor) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return populateMpConnection();
            } catch (Exception e) {
                logger.error("Exception while populating pulateMpConnectionCache " + e.getMessage());
                return new HashMap<String,String>();
            }
        }, resultHandlerExecutor);
    }

    /**
     * Keyed by UUID with CONNECTIONID as the value, which is the opposite direction from the
     * uncommissioned map below.
     */
    private Map<String, String> populateMpConnection() {
        return namedParameterJdbcTemplate.query(ConnectionDetailsBulkRetrievalQueries.getMpConnectionData(), new ResultSetExtractor<Map<String, String>>(){

            @Override
            public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {
                Map<String, String> mpConnectionMap = new HashMap<>(5000);
                while (rs.next()) {
                    mpConnectionMap.put(rs.getString("UUID"), rs.getString("CONNECTIONID"));
                }
                return mpConnectionMap;
            }

        });
    }

    /**
     * Loads the uncommissioned connection map asynchronously. Any failure yields an empty map.
     */
    public CompletableFuture<Map<String, String>> getUncommissionConnectionDataMap(ExecutorService resultHandlerExecutor) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return populateUncommissionConnectionMap();
            } catch (Exception e) {
                logger.error("Exception while populating pulateUncommisionedConnectionCache " + e.getMessage());
                return new HashMap<String, String>();
            }
        }, resultHandlerExecutor);
    }

    /**
     * Keyed by CONNECTIONID with UUID as the value.
     */
    private Map<String, String> populateUncommissionConnectionMap() {
        return namedParameterJdbcTemplate.query(getUncommissionConnectionData(), new ResultSetExtractor<Map<String, String>>(){

            @Override
            public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {
                Map<String, String> uncommissionConnectionDataMap = new HashMap<>(5000);
                while (rs.next()) {
                    uncommissionConnectionDataMap.put(rs.getString("CONNECTIONID"), rs.getString("UUID"));
                }
                return uncommissionConnectionDataMap;
            }

        });
    }

    /**
     * Builds the query for network connections that are not commissioned
     */
    public String getUncommissionConnectionData() {
        // Keeps connections whose connection state is not the excluded code and whose effective
        // rate is not 'OCH' and layer rate is not 'MC'. Under SQL rules a NULL in either rate
        // column makes its comparison unknown, so the CASE returns 0 and the row is left out.
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("SELECT NC.CONNECTIONID AS CONNECTIONID, CONN.UUID AS UUID FROM NETWORKCONNECTION NC " +
                "JOIN TAPI_CONNECTION_UUID_FDN_MAPPER CONN ON (CONN.IDENTIFIER = NC.CONNECTIONID) " +
                "WHERE NC.CONNECTIONSTATE != 9 " +
                "AND CASE WHEN nc.EFFECTIVERATE !='OCH' AND CONN.LAYERRATE !='MC' THEN 1 ELSE 0 END =1 ");
        String unCommissionConnectionDataQuery = queryBuilder.toString();
        return unCommissionConnectionDataQuery;
    }

    /**
     * Removes repeated end point references from each route and keeps the order of first
     * occurrence. For example, [A, B, A] becomes [A, B]. Duplicates are found with equals and
     * hashCode of the reference class. The route list itself and routes without end points are
     * left as they are.
     */
    private void handleDuplicateRouteConnectionEndPoints(List<TapiConnectivityRoute> connectivityRoute) {
        if (connectivityRoute != null) {
            for (TapiConnectivityRoute tapiConnectivityRoute : connectivityRoute) {
                if (tapiConnectivityRoute.getConnectionEndPoint() != null) {
                    Set<TapiConnectivityConnectionEndPointRef> cepRef = new LinkedHashSet<TapiConnectivityConnectionEndPointRef>();
                    cepRef.addAll(tapiConnectivityRoute.getConnectionEndPoint());
                    tapiConnectivityRoute.setConnectionEndPoint(new ArrayList<>(cepRef));
                }
            }
        }
    }

	/**
	 * Unlike the other bulk handlers, this one maps one depth level below the depth it receives.
	 * Any failure gives an empty map.
	 */
	private Object handleCpSwitchObjectsResults(ResultSetWrappingSqlRowSet rs, CompletableFuture<Map<String, TapiCepRefWrapper>> cepTask, TapiObjectDepthEnumType aInDepthEnum) {
		try {
			return connectionDetailsBulkMapper.prepareCpSwitchObjectsBulk(rs, cepTask.get(), aInDepthEnum.decrement());
		} catch (Exception e) {
			logger.warn("Exception while processing handleSwitchObjectsResults : {}", e.getMessage());
			return new HashMap<>();
		}
	}
	
	/**
	 * Fills the context with uuid-only connections or services, read straight from the uuid mapper
	 * tables, and returns true when either part was filled. Connections come from the connection
	 * mapper, plus the lower-connection mapper under the usual three-part gate. Services are
	 * filled only when their own uuid field is requested.
	 */
	private boolean getConnectivityContextwithUuidField(TapiRestFields lFields, TapiConnectivityConnectivityContext lConnContext, Boolean isLowerConnectionEnabled, Boolean isCommonContextRetrieval) {
			List<TapiConnectivityConnection> connectionList = new ArrayList<TapiConnectivityConnection>();
			List<TapiConnectivityConnectivitycontextConnectivityService> list = null;
			boolean isTapiConnContextwithUuidField=false;

			if (lFields.queryTapiConnConnections()
					&&lFields.isTapiContext_with_UUIDField("connection")) {
				List<TapiConnectivityConnection> ncconnectionList = null;
				Map<String, Object> mapParams = new HashMap<String, Object>();
				ncconnectionList = namedParameterJdbcTemplate.query(
						"SELECT UUID FROM TAPI_CONNECTION_UUID_FDN_MAPPER",
						mapParams, (rs, row) -> {
							TapiConnectivityConnection tcc = new TapiConnectivityConnection();
							tcc.setUuid(rs.getString("uuid"));
							return tcc;
						});

				connectionList.addAll(ncconnectionList);

				String isLowerConnectionEnabledStr = environment.getProperty("is-lower-connection-retrieval-enabled");
				// This assigns the Boolean parameter, not the field, so the change stays inside
				// this call.
				if (isLowerConnectionEnabledStr != null && "TRUE".equalsIgnoreCase(isLowerConnectionEnabledStr)) isLowerConnectionEnabled = true;

				if (!lFields.queryTapiConnServices() && isLowerConnectionEnabled && !isCommonContextRetrieval) {
					List<TapiConnectivityConnection> lowerconnectionList = null;
					lowerconnectionList = namedParameterJdbcTemplate.query(
							"SELECT UUID FROM TAPI_LOWERCONNECTION_UUID_FDN_MAPPER",
							mapParams, (rs, row) -> {
								TapiConnectivityConnection tcc = new TapiConnectivityConnection();
								tcc.setUuid(rs.getString("uuid"));
								return tcc;
							});

					connectionList.addAll(lowerconnectionList);
				}

				lConnContext.setConnection(connectionList);
				isTapiConnContextwithUuidField =true;
			}
			
			if (lFields.queryTapiConnServices()
					&& lFields.isTapiContext_with_UUIDField("connectivity-service")) {
				Map<String, Object> mapParams = new HashMap<String, Object>();

				list = namedParameterJdbcTemplate.query(
						"SELECT UUID FROM TAPI_CONNECTIVITY_SERVICE_UUID_FDN_MAPPER",
						mapParams, (rs, row) -> {
							TapiConnectivityConnectivitycontextConnectivityService tcc = new TapiConnectivityConnectivitycontextConnectivityService();
							tcc.setUuid(rs.getString("uuid"));
							return tcc;
						});
				lConnContext.setConnectivityService(list);
				isTapiConnContextwithUuidField = true;
			}
		return isTapiConnContextwithUuidField;
	}

	/**
	 * Handles three cases. An invalid depth or a field list with no context parts gets an empty
	 * context. DEPTH_1 gets empty connection and service lists. Any other depth gets the full
	 * build, whole or in chunks. Every path completes the emitter before returning, normally or
	 * with an error, except when an exception escapes before the try blocks.
	 */
	public ResponseBodyEmitter getChunkedTapiConnectivityTapiContextDetails(TapiObjectDepthEnumType aInDepthEnum, String aInFields, boolean isCommonContextRetrieval, boolean chunked) {
		TapiRestFields lFields = fieldsFilter.getTapiFields(aInFields, TapiRestFields.TapiContextEnumType.TAPI_CONTEXT_CONN);
		ResponseBodyEmitter responseBodyEmitter = new ResponseBodyEmitter();
		// Invalid depth and unmatched fields are checked before the DEPTH_1 case, so they take
		// precedence.
		if (aInDepthEnum.isInvalid()||lFields.noTapiConnContextComponents()) {
			if (aInDepthEnum.isInvalid()) {
				if (logger.isInfoEnabled()) {
					logger.info("Invalid depth detected. Please check the code.");
				}
			}
			if (lFields.noTapiConnContextComponents()) {
				if (logger.isInfoEnabled()) {
					logger.info("User specified fields \"" + lFields.getFields()
							+ "\" does not match any components of T-API connectivity context. Return an empty T-API connectivity context.");
				}
			}
			TapiConnectivityConnectivityContext lContext = new TapiConnectivityConnectivityContext();
			TapiConnectivityConnectivityContextWrapper connectivityContextWrapper = new TapiConnectivityConnectivityContextWrapper();

			try {
				connectivityContextWrapper.setTapiConnectivityconnectivityContext(lContext);

				responseBodyEmitter.send(connectivityContextWrapper);
				responseBodyEmitter.complete();
			} catch (Exception e) {
				logger.warn("Exception while populating connectivityContext : {}", e.getMessage());
				responseBodyEmitter.completeWithError(e);
			}
			return responseBodyEmitter;
		}else if(aInDepthEnum.equals(TapiObjectDepthEnumType.DEPTH_1)) {
			TapiConnectivityConnectivityContext lConnContext = new TapiConnectivityConnectivityContext();
			lConnContext.setConnectivityService(new ArrayList<>());
			lConnContext.setConnection(new ArrayList<>());
			// In chunked mode, this single response is also flagged as the last chunk.
			if(chunked) lConnContext.setIsLastChunk(true);
			TapiConnectivityConnectivityContextWrapper connectivityContextWrapper = new TapiConnectivityConnectivityContextWrapper();

			try {
				connectivityContextWrapper.setTapiConnectivityconnectivityContext(lConnContext);
				responseBodyEmitter.send(connectivityContextWrapper);
				responseBodyEmitter.complete();
			} catch (Exception e) {
				logger.warn("Exception while populating connectivityContext : {}", e.getMessage());
				responseBodyEmitter.completeWithError(e);
			}
			return responseBodyEmitter;
		}else {
			// Sets the shared field, which getTapiConnectivityTapiContextDetails reads later for
			// each chunk.
			String isLowerConnectionEnabledStr = environment.getProperty("is-lower-connection-retrieval-enabled");
			if (isLowerConnectionEnabledStr != null && "TRUE".equalsIgnoreCase(isLowerConnectionEnabledStr)) {
				isLowerConnectionEnabled = true;
			}
			List<String> connectionIdsList = tapiConnectivityTransaction.getConnectionIdsList();
			List<String> connectivityIdsList = tapiConnectivityTransaction.getConnectivityServiceIdsList();
			TapiConnectivityConnectivityContextWrapper connectivityContextWrapper = new TapiConnectivityConnectivityContextWrapper();

			if (!lFields.queryTapiConnServices() && !isCommonContextRetrieval && isLowerConnectionEnabled) {
				List<String> lowerConnectionIdsList = tapiConnectivityTransaction.getLowerConnectionIdsList();
				// Lower connection ids are appended to the list returned by the transaction, so
				// they are chunked together with the normal connection ids.
				connectionIdsList.addAll(lowerConnectionIdsList);
			}
			ExecutorService queryExecutor = null;
			ExecutorService resultHandlerExecutor = null;
			try {
				Queue<List<String>> connectionIdQueue = null;
				Queue<List<String>> connectivityServiceIdQueue = null;

				// Uuid-only requests return before any executor is created.
				// populateConnectivityContextUuidDetails sends and completes the response itself.
				// Connections are checked first, so when both uuid fields are requested only
				// connection uuids are sent.
				if (lFields.queryTapiConnConnections()
						&& lFields.isTapiContext_with_UUIDField("connection")) {
					if (chunked) connectionIdQueue = tapiCommonUtil.getChunkedQueue(connectionIdsList, "connectivity-context");
					populateConnectivityContextUuidDetails(lFields, chunked, connectionIdQueue, connectionIdsList, connectivityServiceIdQueue, connectivityIdsList, responseBodyEmitter, true);
					return responseBodyEmitter;
				} else if (lFields.queryTapiConnServices()
						&& lFields.isTapiContext_with_UUIDField("connectivity-service")) {
					if (chunked) connectivityServiceIdQueue = tapiCommonUtil.getChunkedQueue(connectivityIdsList, "connectivity-context");
					populateConnectivityContextUuidDetails(lFields, chunked, connectionIdQueue, connectionIdsList, connectivityServiceIdQueue, connectivityIdsList, responseBodyEmitter, true);
					return responseBodyEmitter;
				} else {
					// Both executors are created per request and shut down in the finally block
					// below.
					queryExecutor = getNewExecutor("Connectivity-Context-QueryExecutor");
					resultHandlerExecutor = getNewExecutor("Connectivity-Context-ResultExecutor");

					// Null when neither part is requested. getTapiConnectivityTapiContextDetails
					// then skips both branches, so the null is never awaited.
					CompletableFuture<Map<String, TapiCepRefWrapper>> cepTask = !lFields.queryTapiConnConnections() && !lFields.queryTapiConnServices() ? null : getCEPData(resultHandlerExecutor);
					// Always started, because both the PM names and the switch-control handler
					// depend on it.
					CompletableFuture<Map<String, Map<String, String>>> connectionParameterData = getConnectionParameterData(resultHandlerExecutor);
					CompletableFuture<Map<String, String>> serverProtectedConnectionList = getServerProtectedConnectionList(resultHandlerExecutor);
					Map<String, CompletableFuture<Object>> queries = null;

					Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListCache = new HashMap<>();
					// queries stays null without connections. The consumer reads it only inside
					// its connection branch, which the same fields check gates.
					if (lFields.queryTapiConnConnections()) {
						queries = executeConnectionDetailsQueriesAsync(queryExecutor, resultHandlerExecutor, cepTask, connectionParameterData, lFields.queryTapiConnServices(),serverProtectedConnectionList);
					}

					// Stores the service-side futures under the string keys that
					// getTapiConnectivityTapiContextDetails looks up. The raw CompletableFuture
					// type lets futures of different result types share one map.
					Map<String, CompletableFuture> connectivityQuriesResult = new HashMap<>();
					Map<String, CompletableFuture<Object>> endPointqueries = new HashMap<>();

					if (lFields.queryTapiConnServices()) {
						CompletableFuture<Map<String, Map<String, String>>> tpTask = getTpParametersData(
								resultHandlerExecutor);
						CompletableFuture<Map<String, String>> tpLayerRateTask = getLayerRateQualifierForTp(
								resultHandlerExecutor);
						CompletableFuture<Set<String>> asonConnectionIdsTask = getASONConnectionIdsMap(resultHandlerExecutor);
						CompletableFuture<Map<String, HashMap<String, String>>> lineModeProfileDataTask = getLineModeProfileDataMap(
								resultHandlerExecutor);
						CompletableFuture<Map<String, String>> mpConnectionDataTask = getMpConnectionDataCache(
								resultHandlerExecutor);
						CompletableFuture<Map<String, String>> uncommissionedConnectionDataTask = getUncommissionConnectionDataMap(
								resultHandlerExecutor);
						// Receives the same cache map that is later handed to every chunk.
						CompletableFuture<Map<String, TapiAsonCurrentServer>> asonRouteTask = CompletableFuture.supplyAsync(() -> tapiAsonCurrentRouteCacheHandler.populateAsonCurrentRouteMap(connserviceConnectionListCache), resultHandlerExecutor);

						connectivityQuriesResult.put("tpTask", tpTask);
						connectivityQuriesResult.put("tpLayerRateTask", tpLayerRateTask);
						connectivityQuriesResult.put("asonConnectionIdsTask", asonConnectionIdsTask);
						connectivityQuriesResult.put("lineModeProfileDataTask", lineModeProfileDataTask);
						connectivityQuriesResult.put("tpTask", tpTask);
						connectivityQuriesResult.put("tpLayerRateTask", tpLayerRateTask);
						connectivityQuriesResult.put("mpConnectionDataTask", mpConnectionDataTask);
						connectivityQuriesResult.put("uncommissionedConnectionDataTask", uncommissionedConnectionDataTask);
						connectivityQuriesResult.put("asonRoutedTask", asonRouteTask);

						endPointqueries = executeConnectivityEndPointsQueriesAsync(queryExecutor, resultHandlerExecutor);
					}
					// Stored even when null. HashMap accepts null values, and the consumer checks
					// for null before using it.
					connectivityQuriesResult.put("cepTask", cepTask);

					if (chunked) {
						int chunkCount = 0;
						if (lFields.queryTapiConnConnections() && lFields.queryTapiConnServices()) {
							connectionIdQueue = tapiCommonUtil.getChunkedQueue(connectionIdsList, "connectivity-context");
							connectivityServiceIdQueue = tapiCommonUtil.getChunkedQueue(connectivityIdsList, "connectivity-context");
							// The number of rounds is the larger queue size. For example, with 5
							// connection chunks and 2 service chunks, chunkCount is 5, and rounds
							// 3 to 5 carry connections with an empty service list.
							chunkCount = connectionIdQueue.size() >= connectivityServiceIdQueue.size()
									? connectionIdQueue.size()
									: connectivityServiceIdQueue.size();
						} else if (lFields.queryTapiConnConnections()) {
							connectionIdQueue = tapiCommonUtil.getChunkedQueue(connectionIdsList, "connectivity-context");
							chunkCount = connectionIdQueue.size();
						} else if (lFields.queryTapiConnServices()) {
							connectivityServiceIdQueue = tapiCommonUtil.getChunkedQueue(connectivityIdsList, "connectivity-context");
							chunkCount = connectivityServiceIdQueue.size();
						}

						int counter = 0;
						// Keeps polling while either queue still has sublists. Once a queue is
						// drained, its side gets an empty list, which makes the consumer skip that
						// part.
						while ((null != connectionIdQueue && !connectionIdQueue.isEmpty()) || (null != connectivityServiceIdQueue && !connectivityServiceIdQueue.isEmpty())) {
							List<String> connectionIdSubList = new ArrayList<String>();
							List<String> connectivityServiceIdSubList = new ArrayList<String>();

							if (null != connectionIdQueue && !connectionIdQueue.isEmpty()) {
								connectionIdSubList = connectionIdQueue.poll();
							}
							if (null != connectivityServiceIdQueue && !connectivityServiceIdQueue.isEmpty()) {
								connectivityServiceIdSubList = connectivityServiceIdQueue.poll();
							}
							connectivityContextWrapper = new TapiConnectivityConnectivityContextWrapper();
							// Every round reuses the same futures, so each bulk query runs once
							// per request while each round selects only its own ids.
							TapiConnectivityConnectivityContext lContext = getTapiConnectivityTapiContextDetails(connectionIdSubList, connectivityServiceIdSubList, connectionParameterData, queries,
																												 connectivityQuriesResult, aInDepthEnum, aInFields, isCommonContextRetrieval,
																												 connserviceConnectionListCache, endPointqueries, queryExecutor);
							// Every round advances the counter. Rounds that produce neither
							// connections nor services are not sent, except the last round.
							counter++;
							if (null != lContext
									&& ((null != lContext.getConnection() && !lContext.getConnection().isEmpty())
									|| (null != lContext.getConnectivityService()
									&& !lContext.getConnectivityService().isEmpty())
									|| counter == chunkCount)) {
								// The field filter trims the context before it is wrapped, so each
								// sent chunk has only the requested parts.
								lContext = (TapiConnectivityConnectivityContext) fieldsFilter.apply(lContext, aInFields);
								// The last-chunk flag is set when the number of rounds
								// reaches chunkCount.
								if (counter == chunkCount) {
									lContext.setIsLastChunk(true);
								} else {
									lContext.setIsLastChunk(false);
								}
								connectivityContextWrapper.setTapiConnectivityconnectivityContext(lContext);
								responseBodyEmitter.send(connectivityContextWrapper);
							}
						}
					} else {
						// In whole mode, an empty result sends nothing. The emitter is still
						// completed below, so the client receives an empty body instead of an
						// empty context.
						TapiConnectivityConnectivityContext lContext = new TapiConnectivityConnectivityContext();
						connectivityContextWrapper = new TapiConnectivityConnectivityContextWrapper();
						lContext = getTapiConnectivityTapiContextDetails(connectionIdsList, connectivityIdsList, connectionParameterData, queries,
																		 connectivityQuriesResult, aInDepthEnum, aInFields, isCommonContextRetrieval,
																		 connserviceConnectionListCache, endPointqueries, queryExecutor);
						if (null != lContext && ((null != lContext.getConnection() && !lContext.getConnection().isEmpty())
								|| (null != lContext.getConnectivityService()
								&& !lContext.getConnectivityService().isEmpty()))) {
							lContext = (TapiConnectivityConnectivityContext) fieldsFilter.apply(lContext, aInFields);
							connectivityContextWrapper.setTapiConnectivityconnectivityContext(lContext);
							responseBodyEmitter.send(connectivityContextWrapper);
						}
					}
					// Completed only after every chunk has been sent. In chunked mode, the last
					// round is always sent, so the client sees isLastChunk set to true.
					responseBodyEmitter.complete();
				}
			} catch (Exception e) {
				// Any failure while building or sending ends the response with completeWithError
				// instead of a normal completion.
				logger.warn("Exception while populating connectivityContext : {}", e.getMessage());
				responseBodyEmitter.completeWithError(e);
			} finally {
				// shutdown lets queued and running tasks finish without interrupting them.
				// Still-running bulk tasks complete after the response has ended.
				if (null != queryExecutor) {
					queryExecutor.shutdown();
				}
				if (null != resultHandlerExecutor) {
					resultHandlerExecutor.shutdown();
				}
				logger.info("getChunkedTapiConnectivityTapiContextDetails() Executors shutdown.");
			}
			return responseBodyEmitter;
		}
	}

	/**
	 * Wraps each given id string as the uuid of a service with no other fields. An empty list
	 * gives a context with an empty service list.
	 */
	public TapiConnectivityConnectivityContext getConnectivityServiceUuid(List<String> connectivityServiceIdSubList) {
		List<TapiConnectivityConnectivitycontextConnectivityService> connectivityServiceList = new ArrayList<TapiConnectivityConnectivitycontextConnectivityService>();
		for (String uuid : connectivityServiceIdSubList) {
			TapiConnectivityConnectivitycontextConnectivityService connectivityServiceUuidObj = new TapiConnectivityConnectivitycontextConnectivityService();
			connectivityServiceUuidObj.setUuid(uuid);
			connectivityServiceList.add(connectivityServiceUuidObj);
		}
		TapiConnectivityConnectivityContext lContext = new TapiConnectivityConnectivityContext();
		lContext.setConnectivityService(connectivityServiceList);
		return lContext;
	}

	/**
	 * Wraps each given id string as the uuid of a connection with no other fields.
	 */
	public TapiConnectivityConnectivityContext getConnectionUuids(List<String> connectionIdSubList) {
		List<TapiConnectivityConnection> ncconnectionList = new ArrayList<TapiConnectivityConnection>();
		for (String uuid : connectionIdSubList) {
			TapiConnectivityConnection tcc = new TapiConnectivityConnection();
			tcc.setUuid(uuid);
			ncconnectionList.add(tcc);
		}
		TapiConnectivityConnectivityContext lContext = new TapiConnectivityConnectivityContext();
		lContext.setConnection(ncconnectionList);
		return lContext;
	}

	/**
	 * Sends only the uuids of the connections or connectivity services.
	 *
	 * @param isIndividual whether the result is wrapped as a connectivity context or as a common context
	 * @return true if a uuid field was requested and the response was completed
	 */
	public boolean populateConnectivityContextUuidDetails(TapiRestFields lFields, boolean chunked,
			Queue<List<String>> connectionIdQueue, List<String> connectionIdsList,
			Queue<List<String>> connectivityServiceIdQueue, List<String> connectivityIdsList,
			ResponseBodyEmitter responseBodyEmitter, boolean isIndividual) {
		// Sends uuid-only chunks or one whole uuid-only response, completes the emitter and
		// returns true when a uuid field was requested. It returns false without completing the
		// emitter when neither uuid field applies. In chunked mode the matching queue must be
		// non-null, since it is read without a check. Connections take precedence over services.
		try {
			if (lFields.queryTapiConnConnections() && lFields
					.isTapiContext_with_UUIDField("connection")) {
				if (chunked) {
					// The queue size is taken before polling starts, so the round whose counter
					// equals it is the last one and carries isLastChunk set to true.
					int chunkCount = connectionIdQueue.size();
					int counter = 0;
					while (!connectionIdQueue.isEmpty()) {
						List<String> connectionIdSubList = connectionIdQueue.poll();
						TapiConnectivityConnectivityContext lContext = getConnectionUuids(connectionIdSubList);
						counter++;
							// For the common context form, the last-chunk flag goes on the outer
							// common context, not on the connectivity context inside it.
							if (isIndividual) {
								TapiConnectivityConnectivityContextWrapper connectivityContextWrapper = new TapiConnectivityConnectivityContextWrapper();

								if (counter == chunkCount) {
									lContext.setIsLastChunk(true);
								} else {
									lContext.setIsLastChunk(false);
								}
								connectivityContextWrapper.setTapiConnectivityconnectivityContext(lContext);
								responseBodyEmitter.send(connectivityContextWrapper);
							} else {
								TapiCommonContextWrapper wrapper = new TapiCommonContextWrapper();
								TapiCommonContext tapiCommonTapiContext = new TapiCommonContext();
								if (counter == chunkCount) {
									tapiCommonTapiContext.setIsLastChunk(true);
								} else {
									tapiCommonTapiContext.setIsLastChunk(false);
								}
								tapiCommonTapiContext.setConnectivityContext(lContext);
								wrapper.setTapiCommoncontext(tapiCommonTapiContext);
								responseBodyEmitter.send(wrapper);
							}
						
					}
				} else {
					TapiConnectivityConnectivityContext lContext = getConnectionUuids(connectionIdsList);
					if (isIndividual) {
						TapiConnectivityConnectivityContextWrapper connectivityContextWrapper = new TapiConnectivityConnectivityContextWrapper();
						connectivityContextWrapper.setTapiConnectivityconnectivityContext(lContext);
						responseBodyEmitter.send(connectivityContextWrapper);
					} else {
						TapiCommonContextWrapper wrapper = new TapiCommonContextWrapper();
						TapiCommonContext tapiCommonTapiContext = new TapiCommonContext();
						tapiCommonTapiContext.setConnectivityContext(lContext);
						wrapper.setTapiCommoncontext(tapiCommonTapiContext);
						responseBodyEmitter.send(wrapper);
					}
				}
					// Completion happens once, after the loop or after the single send, and the
					// success return follows it.
					responseBodyEmitter.complete();
					return true;
			} else if (lFields.queryTapiConnServices() && lFields
					.isTapiContext_with_UUIDField("connectivity-service")) {
				if (chunked) {
					// Uses the same chunk counting as for connections, applied to the service id
					// queue.
					int chunkCount = connectivityServiceIdQueue.size();
					int counter = 0;
					while (!connectivityServiceIdQueue.isEmpty()) {
						List<String> connectivityServiceIdSubList = connectivityServiceIdQueue.poll();
						TapiConnectivityConnectivityContext lContext = getConnectivityServiceUuid(connectivityServiceIdSubList);
						counter++;
							if (isIndividual) {
								TapiConnectivityConnectivityContextWrapper connectivityContextWrapper = new TapiConnectivityConnectivityContextWrapper();

								if (counter == chunkCount) {
									lContext.setIsLastChunk(true);
								} else {
									lContext.setIsLastChunk(false);
								}
								connectivityContextWrapper.setTapiConnectivityconnectivityContext(lContext);
								responseBodyEmitter.send(connectivityContextWrapper);
							} else {
								TapiCommonContextWrapper wrapper = new TapiCommonContextWrapper();
								TapiCommonContext tapiCommonTapiContext = new TapiCommonContext();
								if (counter == chunkCount) {
									tapiCommonTapiContext.setIsLastChunk(true);
								} else {
									tapiCommonTapiContext.setIsLastChunk(false);
								}
								tapiCommonTapiContext.setConnectivityContext(lContext);
								wrapper.setTapiCommoncontext(tapiCommonTapiContext);
								responseBodyEmitter.send(wrapper);
							}
						
					}
				} else {
					TapiConnectivityConnectivityContext lContext = getConnectivityServiceUuid(connectivityIdsList);
					if (isIndividual) {
						TapiConnectivityConnectivityContextWrapper connectivityContextWrapper = new TapiConnectivityConnectivityContextWrapper();
						connectivityContextWrapper.setTapiConnectivityconnectivityContext(lContext);
						responseBodyEmitter.send(connectivityContextWrapper);
					} else {
						TapiCommonContextWrapper wrapper = new TapiCommonContextWrapper();
						TapiCommonContext tapiCommonTapiContext = new TapiCommonContext();
						tapiCommonTapiContext.setConnectivityContext(lContext);
						wrapper.setTapiCommoncontext(tapiCommonTapiContext);
						responseBodyEmitter.send(wrapper);
					}
				}
					responseBodyEmitter.complete();
					return true;
			}
		}catch(Exception e){
			// A send failure completes the emitter with the error and falls through to return
			// false.
			logger.warn("Exception while populating connectivityContext : {}", e.getMessage());
			responseBodyEmitter.completeWithError(e);
		}
		return false;
				
		}
}

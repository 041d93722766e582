package com.nokia.nrct.tapi.connectivity.dao.rowmapper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectionDaoImpl;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectionDetailsExtractor;
import com.nokia.nrct.tapi.connectivity.dao.impl.TapiAsonCurrentRouteCacheHandler;
import com.nokia.nrct.tapi.connectivity.dao.impl.TapiPhotonicMediaConnectivityServiceEndPointHandler;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiAsonCurrentServer;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiCepRefWrapper;
import com.nokia.nrct.tapi.connectivity.utils.TapiConnectivityServiceUtil;
import com.nokia.nrct.tapi.model.model.TapiCommonConnServiceConnectionListModel;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMcaConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiTopologyProtectionType;
import com.nokia.nrct.tapi.topology.dao.rowmapper.TapiCepNepRowMapper;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Created only when tapiVersion is Tapi213. If the property is absent, the bean is not created.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityServiceDetailsMapper {

    /** instance of Logger */
    private static final Logger logger = LoggerFactory.getLogger(ConnectivityServiceDetailsMapper.class);

    /** Tapi uuid fdn mapper dao instance */
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    /* Signal Type */
    @Resource
    @Qualifier("signalTypeDsrProperties")
    private Map<String, String> signalTypeDsrProperties;

    @Resource
    @Qualifier("signalTypeOduProperties")
    private Map<String, String> signalTypeOduProperties;

    @Resource
    @Qualifier("signalTypePhotonicMediaProperties")
    private Map<String, String> signalTypePhotonicMediaProperties;

    @Resource
    @Qualifier("otuTypeMapping")
    private Map<String, String> otuTypeMappingProperties;

    /** Primary JDBC Template */
    @Autowired
    @Qualifier("primaryNamedParameterJdbcTemplate")
    protected NamedParameterJdbcTemplate namedParameterJdbcTemplate;


    /** TapiPhotonicMediaConnectivityServiceEndPointHandler */
    @Autowired
    private TapiPhotonicMediaConnectivityServiceEndPointHandler tapiPhotonicMediaConnectivityServiceEndPointHandler;

    @Lazy
    @Autowired
    private ConnectionDetailsExtractor abstractConnectionDetailsExtractor;

    @Autowired
    private ConnectionDaoImpl connectionDao;

    @Autowired
    private Environment environment;

    @Autowired
    private TapiConnectivityServiceUtil connServiceUtil;

    @Autowired
    private TapiCepNepRowMapper tapiCepNepRowMapper;

    /**
     * Protection type names:
     * PROTECTED, OPSA, SNCP, OMSP, ESNCP, SNC_I, SNC_N, SNC_NC, SNCP_N, OLP
     */
    private List<String> getProtectionType  = Arrays.asList("PROTECTED", "OPSA", "SNCP", "OMSP", "ESNCP", "SNC_I", "SNC_N", "SNC_NC", "SNCP_N", "OLP"); 

    /**
     * Protection role codes: 2, 3
     */
    private List<String> protectionRoles = Arrays.asList("2", "3");

    @Autowired
    private TapiAsonCurrentRouteCacheHandler tapiAsonCurrentRouteCacheHandler;

	@Resource
	@Qualifier("tapiCapacityRateProperties")
	private Map<String, String> tapiCapacityRateProperties;

    /**
     * Builds the list of connectivity service objects from the result set.
     *
     * @param rs
     *            ResultSet from callable statement
     * @param cachedMap
     *            - cached map of both tpList and connParameterList
     * @param asonRouteMap
     *            - cached map of Connection and its Route Map
     * @param photoMediaEndPointCacheMap
     *            - Cached map of OTSI Codirectional Params.
     * @param mcEndPointCacheMap
     *            - Cached map of MC Codirectional Params.
     * @param mcEneEndPointCacheMap
     *            - Cached map of ENE Records Params.
     * @param aInDepthEnum
     *            - Depth of network object
     * @param lTpLayerRateMap
     *            - Stores LTP via layer rate
     * @param lineModeProfileDataCache
     *            - Cached map of Line mode related data.
     * @param sipFdnUuidCache
     *            - Cached map of SIP FDN to UUID.
     * @return {@link List}
     * @throws SQLException
     *             - SQL Exception
     */
	public List<TapiConnectivityConnectivitycontextConnectivityService> mapRow(
	        final ResultSet rs, Map<String, Map<String, Map<String, String>>> cachedMap,
	        Map<String, TapiAsonCurrentServer> asonRouteMap,
	        Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> photoMediaEndPointCacheMap,
	        Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEndPointCacheMap,
	        Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEneEndPointCacheMap,
	        final TapiObjectDepthEnumType aInDepthEnum, Map<String, String> lTpLayerRateMap,
	        Map<String, HashMap<String, String>> lineModeProfileDataCache,
	        Map<String, String> sipFdnUuidCache, Map<String, TapiCepRefWrapper> cepCache,
	        final Map<String, String> lMpConnectionDataCache,
	        final Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListCache,
	        Set<String> lAsonConnectionListSet, final Map<String, String> lUncommisionedConnectionDataCache)
	        throws SQLException {

	    // This only logs, and mapping continues with the given depth.
	    if (aInDepthEnum.isInvalid() && logger.isInfoEnabled()) {
	        logger.info("Invalid depth parameter detected. Please check the code.");
	    }

	    // Null caches are replaced with empty local maps so the mapping code can look them up
	    // without null checks. The MP connection, connection list and uncommissioned caches are
	    // not defaulted here and are null-checked where they are read.
	    cachedMap = (cachedMap != null) ? cachedMap : new HashMap<String, Map<String, Map<String, String>>>();
	    asonRouteMap = (asonRouteMap != null) ? asonRouteMap : new HashMap<String, TapiAsonCurrentServer>();
	    photoMediaEndPointCacheMap = (photoMediaEndPointCacheMap != null) ? photoMediaEndPointCacheMap
	            : new HashMap<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec>();
	    mcEndPointCacheMap = (mcEndPointCacheMap != null) ? mcEndPointCacheMap
	            : new HashMap<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec>();
	    mcEneEndPointCacheMap = (mcEneEndPointCacheMap != null) ? mcEneEndPointCacheMap
	            : new HashMap<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec>();
	    lTpLayerRateMap = (lTpLayerRateMap != null) ? lTpLayerRateMap : new HashMap<String, String>();
	    lAsonConnectionListSet = (lAsonConnectionListSet != null) ? lAsonConnectionListSet : new HashSet<String>();
	    lineModeProfileDataCache = (lineModeProfileDataCache != null) ? lineModeProfileDataCache
	            : new HashMap<String, HashMap<String, String>>();
	    sipFdnUuidCache = (sipFdnUuidCache != null) ? sipFdnUuidCache : new HashMap<String, String>();
	    cepCache = (cepCache != null) ? cepCache : new HashMap<String, TapiCepRefWrapper>();

	    List<TapiConnectivityConnectivitycontextConnectivityService> results = new ArrayList<>();

	    // The pool is created per call, with its size taken from nrct.cip.coreThreads (default 5).
	    // Every thread gets the same name.
	    ExecutorService connExecutor = Executors.newFixedThreadPool(environment.getProperty("nrct.cip.coreThreads", Integer.class, 5), new ThreadFactory() {
	        @Override
	        public Thread newThread(@NotNull Runnable r) {
	            return new Thread(r,"getTapiConnectivityContextListThread");
	        }
	    });

	    while (rs.next()) {

	        // Effectively final copies for the lambda below, because the parameters themselves are
	        // reassigned above.
	        final Map<String, Map<String, Map<String, String>>> finalCachedMap = cachedMap;
	        final Map<String, TapiAsonCurrentServer> finalAsonRouteMap = asonRouteMap;
	        final Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> finalPhotoMediaEndPointCacheMap = photoMediaEndPointCacheMap;
	        final Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> finalMcEndPointCacheMap = mcEndPointCacheMap;
	        final Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> finalMcEneEndPointCacheMap = mcEneEndPointCacheMap;
	        final Map<String, String> finalLTpLayerRateMap = lTpLayerRateMap;
	        final Map<String, HashMap<String, String>> finalLineModeProfileDataCache = lineModeProfileDataCache;
	        final Map<String, String> finalSipFdnUuidCache = sipFdnUuidCache;
	        final Map<String, TapiCepRefWrapper> finalCepCache = cepCache;
	        final Set<String> finalLAsonConnectionListSet = lAsonConnectionListSet;

	        // Column 1 holds a SQL array of service structs. A null array schedules no tasks, so
	        // allOf completes at once with an empty list.
	        final Array functionResult = (Array) rs.getObject(1);

	        List<CompletableFuture<TapiConnectivityConnectivitycontextConnectivityService>> completableFutureList = new ArrayList<>();

	        if (functionResult != null) {
	            Object[] connectivityServiceRecords = (Object[]) functionResult.getArray();
	            Set<String> connectivityServiceSet = new HashSet<>();
	            for (Object connectivityServiceRecord : connectivityServiceRecords) {
	                final Struct connectivityService = (Struct) connectivityServiceRecord;
                    TapiConnectivityConnectivitycontextConnectivityService temp = null;
	                // Only the first record for each connectivity service FDN is mapped. Later
	                // records with the same FDN in this array are skipped.
	                if (connectivityServiceSet.add((String) connectivityService.getAttributes()[ConnectivityServiceColumns.Connectivity_service_fdn.ordinal()])) {

	                    // Each service is mapped on the pool, and every task receives the same
	                    // cache map instances.
	                    CompletableFuture<TapiConnectivityConnectivitycontextConnectivityService> connectivityServiceCompletableFuture = CompletableFuture.supplyAsync(() -> {
	                        try {
	                            return mapAttributes(connectivityService.getAttributes(), finalCachedMap, finalAsonRouteMap,
	                                    finalPhotoMediaEndPointCacheMap, finalMcEndPointCacheMap, finalMcEneEndPointCacheMap, aInDepthEnum,
	                                    finalLTpLayerRateMap, finalLineModeProfileDataCache, finalSipFdnUuidCache, finalCepCache, lMpConnectionDataCache,
	                                    connserviceConnectionListCache, finalLAsonConnectionListSet,
	                                    lUncommisionedConnectionDataCache);
	                        } catch (SQLException e) {
	                            // A failed task returns null, and the null is removed from the
	                            // results below.
	                            logger.error("Exception while  mapping attributes: {} ", e);
	                        }
	                        return temp;
	                    }, connExecutor);
	                    completableFutureList.add(connectivityServiceCompletableFuture);

	                }
	            }
	        }

	        // Wait for all async calls to finish
	        CompletableFuture<Void> resultantCf = CompletableFuture.allOf(completableFutureList.toArray(new CompletableFuture[completableFutureList.size()]));

	        // Get the final results
	        CompletableFuture<List<TapiConnectivityConnectivitycontextConnectivityService>> allFutureResults = resultantCf.thenApply(t -> completableFutureList.stream().map(CompletableFuture::join).collect(Collectors.toList()));

	        try {
	            if (null != allFutureResults) {
	                // If any task ends exceptionally, get throws and results is not replaced.
	                results = allFutureResults.get();
	            }
                // Removes services that had no uuid or could not be built, since mapAttributes
                // returns null for both.
                results.removeAll(Collections.singletonList(null));
	            return results;
	        } catch (Exception e) {
	            logger.error("Exception while getting value futureresult : {}", e);
	        } finally {
	            connExecutor.shutdown();
	        }
	    }

	    return results;
	}

    /**
     * Builds one connectivity service object from the attributes of a service record.
     * Returns null when the record has no uuid or the service cannot be built.
     */
    private TapiConnectivityConnectivitycontextConnectivityService mapAttributes(Object[] attributes, final Map<String, Map<String, Map<String, String>>> cachedMap, final Map<String, TapiAsonCurrentServer> asonRouteMap, final Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> photoMediaEndPointCacheMap, final Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEndPointCacheMap, final Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEneEndPointCacheMap, final TapiObjectDepthEnumType aInDepthEnum, final Map<String, String> lTpLayerRateMap, final Map<String, HashMap<String, String>> lineModeProfileDataCache, final Map<String, String> sipFdnUuidCache, final Map<String, TapiCepRefWrapper> cepCache, final Map<String, String> lMpConnectionDataCache, final Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListCache, final Set<String> lAsonConnectionListSet, final Map<String, String> lUncommisionedConnectionDataCache) throws SQLException {
        String isClientConfigurableEnabled = environment.getProperty("is-client-configurable-enabled");
        // Records without a uuid yield null, which the caller drops.
        String uuid = (String) attributes[ConnectivityServiceColumns.Connectivity_service_uuid.ordinal()];
        if (uuid == null) {
            return null;
        }

        BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
        // The decimal id as text is the key into the ASON route and uncommissioned caches. For
        // example, 1234 becomes "1234". The int value is used for the nominal route lookup.
        String connection = String.valueOf(connectionId);
        int connectionIdValue = connectionId.intValue();

        try {
            TapiConnectivityConnectivitycontextConnectivityService connectivityService = new TapiConnectivityConnectivitycontextConnectivityService();
            // A service is built from its JSON payload only when a payload is present and
            // is-client-configurable-enabled is "TRUE", compared ignoring case. Fields set below
            // override the payload values.
            if(attributes[ConnectivityServiceColumns.PAYLOAD.ordinal()] != null && isClientConfigurableEnabled != null && "TRUE".equalsIgnoreCase(isClientConfigurableEnabled)) {
                //Build the service object from the payload json string
                ObjectMapper objMapper = new ObjectMapper();
                connectivityService = objMapper.readValue((String) attributes[ConnectivityServiceColumns.PAYLOAD.ordinal()], TapiConnectivityConnectivitycontextConnectivityService.class);
                logger.debug("Connectivity service object partially built from payload:{}",connectivityService);
            }
            // The uuid from the record always replaces any uuid carried in the payload.
            connectivityService.setUuid(uuid);

            /* Prepare the State variables for the connectivity service object */
            prepareStatesForConnectivityService(connectivityService, attributes);

            /* Prepare the list of available capacity for the connectivity service object */
            prepareCapacity(connectivityService, attributes, aInDepthEnum,
                    cachedMap.get("connectionParametersCache"));

            /* Prepare the list of endPoint objects to be added to connectivity service object */
            prepareEndPointsList(connectivityService, attributes, cachedMap.get("tpCache"),
                    cachedMap.get("connectionParametersCache"), photoMediaEndPointCacheMap,
                    mcEndPointCacheMap, mcEneEndPointCacheMap, aInDepthEnum, lTpLayerRateMap, lineModeProfileDataCache,
                    sipFdnUuidCache, cepCache, isClientConfigurableEnabled);

            /* Prepare the service type */
            prepareServiceType(connectivityService);

            String priority = (String) attributes[ConnectivityServiceColumns.PRIORITY.ordinal()];
            String waitToRevertTime = getWtrFromCache(cachedMap, attributes);
            String layerProtocolName = (String) attributes[ConnectivityServiceColumns.LAYERPROTOCOL.ordinal()];
            String holdOfTime = getHoldOffFromCache(cachedMap, attributes);
            String preTransportLayer = (String) attributes[ConnectivityServiceColumns.PREF_TRANSPORT_LAYER.ordinal()];
            List<TapiConnectivityConnectionRef> connectionList = connectionDao.getNominalRouteConnections(connectionIdValue);
            String reversionMode = getReversionFromCache(cachedMap, attributes);

            connectivityService.setName(prepareNameListForConnectivityService(attributes,
                    cachedMap.get("connectionParametersCache"), aInDepthEnum, lineModeProfileDataCache,
                    lAsonConnectionListSet));

            if (priority != null) {
                // A non-numeric priority throws here and is caught below, so the whole service is
                // dropped.
                connectivityService.setRestorePriority(Integer.valueOf(priority));
            }

            // Wait-to-revert is set only when a reversion mode exists and is neither DISABLED nor
            // DISABLE, compared ignoring case. Otherwise the earlier value is left in place.
            if (reversionMode != null && !reversionMode.equalsIgnoreCase("DISABLED") && !reversionMode.equalsIgnoreCase("DISABLE")) {
                connectivityService.setWaitToRevertTime((waitToRevertTime != null) ? Integer.valueOf(waitToRevertTime) : null);
            }

            // valueOf throws for a null or unknown layer name, and the service is then dropped by
            // the catch below.
            connectivityService.setServiceLayer(TapiCommonLayerProtocolName.valueOf(layerProtocolName));
            connectivityService.setHoldOffTime((holdOfTime != null) ? Integer.valueOf(holdOfTime) : null);
            connectivityService.setIsCoordinatedSwitchingBothEnds(getSwitchModeFromCache(cachedMap, attributes));
            if (preTransportLayer != null) {
                // A preferred transport layer is listed only above depth 1. At lower depth it
                // becomes an empty list, and with no value in the record it is left untouched.
                if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                    connectivityService.setPreferredTransportLayer((preTransportLayer != null) ? Arrays.asList(TapiCommonLayerProtocolName.valueOf(preTransportLayer)) : null);
                } else {
                    connectivityService.setPreferredTransportLayer(new ArrayList<>());
                }
            }
            connectivityService.setConnection(prepareConnectionList(connectionList, asonRouteMap, connection, aInDepthEnum, lMpConnectionDataCache, connserviceConnectionListCache, lUncommisionedConnectionDataCache));

            updateAsonAttributes(connectivityService, attributes, aInDepthEnum, reversionMode); /* ASON */

            /*
             * In case of protection type is no protection then set the holdoff-time to null while
             * returning the service
             */
            if (connectivityService.getResilienceType() == null || connectivityService.getResilienceType()
                    .getProtectionType() != null && connectivityService.getResilienceType().getProtectionType().equals(TapiTopologyProtectionType.NO_PROTECTION)) {
                // Because && binds tighter than ||, hold-off is cleared when there is no
                // resilience type at all, or when its protection type is NO_PROTECTION.
                connectivityService.setHoldOffTime(null);
            }

            // End points are cleared last, so the steps above still see the built list.
            if(!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                connectivityService.setEndPoint(new ArrayList<>());
            }

            return connectivityService;
        } catch (Exception e) {
            logger.error("Error while populating connectivityService uuid : {} , exception :  {}", uuid, e);
            return null;
        }
    }

    /**
     * Builds the connection references of a service. At depth 1 or below the list is empty. An
     * uncommissioned connection with a uuid gets just that one reference. Otherwise the nominal
     * route is used, and when an ASON current route is cached it is adjusted with that route's
     * exclude, include and edge links.
     */
    private List<TapiConnectivityConnectionRef> prepareConnectionList(List<TapiConnectivityConnectionRef> list, Map<String, TapiAsonCurrentServer> asonRouteMap, String connection, TapiObjectDepthEnumType aInDepthEnum, Map<String, String> lMpConnectionDataCache, Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListCache, Map<String, String> lUncommisionedConnectionDataCache) {

        if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
            return new ArrayList<>();
        }

        String uuid = null ;
        if (null !=  lUncommisionedConnectionDataCache && !lUncommisionedConnectionDataCache.isEmpty()) {
            uuid = lUncommisionedConnectionDataCache.get(connection) ;
        }
        // An uncommissioned entry takes precedence over the nominal route and any ASON route.
        if(StringUtils.hasText(uuid)) {
            List<TapiConnectivityConnectionRef> connectionList = new ArrayList<>();
            TapiConnectivityConnectionRef tapiConnectivityConnectionRef = new TapiConnectivityConnectionRef();
            tapiConnectivityConnectionRef.setConnectionUuid(uuid);
            connectionList.add(tapiConnectivityConnectionRef);
            return connectionList;
        }
        // Snapshot of the deduplicated nominal route, taken before the list is extended with
        // multipoint routes below. Client edge links are later kept only if they appear in this
        // original nominal route.
        List<TapiConnectivityConnectionRef> nominalConnectionUuids = new ArrayList<>(new HashSet<>(list));
        TapiAsonCurrentServer servers = null;
        Set<String> lMpConnSet = new HashSet<>();
        // With no cached ASON route, the nominal list is returned exactly as given.
        if ((servers = asonRouteMap.get(connection)) != null) {
            logger.debug("Nominal Route  of Connection : {}  is : {}", connection, list);
            List<TapiConnectivityConnectionRef> lTapiConnectivityConnectionRefList = new ArrayList<>(new HashSet<>(list));
            if(lMpConnectionDataCache != null
                    && connserviceConnectionListCache != null) {
                for(TapiConnectivityConnectionRef lTapiConnectivityConnectionRef :lTapiConnectivityConnectionRefList) {
                    String connid = lMpConnectionDataCache.get(lTapiConnectivityConnectionRef.getConnectionUuid());
                    // Each multipoint connection id is expanded only once, even when several
                    // nominal references map to it.
                    if(StringUtils.hasText(connid) && !lMpConnSet.contains(connid)) {
                        // This extends the list passed in, so the expansion is part of the newList
                        // built below.
                        list.addAll(tapiAsonCurrentRouteCacheHandler.getNominalRouteConnections(connid, connserviceConnectionListCache));
                        lMpConnSet.add(connid);
                    }
                }
            }
            List<TapiConnectivityConnectionRef> newList = new ArrayList<>(new HashSet<>(list));
            // subtract builds a new collection and removes one occurrence per excluded reference.
            // One removal is enough because newList was deduplicated just above.
            newList = (List<TapiConnectivityConnectionRef>) CollectionUtils.subtract(newList, servers.getExcludeListList());
            if (servers.getAsonEdgeLinksClient() != null && !servers.getAsonEdgeLinksClient().isEmpty()) {
                // Client edge links survive only when they are on the nominal route. For example,
                // client links {X, Y} with nominal {A, X} leave only X to be added.
                servers.getAsonEdgeLinksClient().retainAll(nominalConnectionUuids);
                newList.addAll(servers.getAsonEdgeLinksClient());
            }
            newList.addAll(servers.getIncludeList());
            newList.addAll(servers.getAsonEdgeLinks());
            // Final deduplication, so references added from several sources appear once and their
            // order is not kept. For example, nominal {A, B}, exclude {B}, include {C} and edge
            // links {D} give {A, C, D} in any order.
            list = new ArrayList<>(new HashSet<>(newList));
            logger.debug("Current Route  of Connection : {}  is : {}", connection, list);
        }
        return list;
    }

}

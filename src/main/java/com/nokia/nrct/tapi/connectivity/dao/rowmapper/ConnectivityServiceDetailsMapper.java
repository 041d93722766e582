/*
 * Converts rows of a JDBC result set into TAPI connectivity service model objects, one per service
 * record, for the Tapi213 model. The first column of each row is an SQL array of structs. Each
 * struct's attribute array is read by the ordinals of ConnectivityServiceColumns, and
 * mapAttributes maps each record on a fixed thread pool. That path builds states, requested
 * capacity, up to four end points (through prepareEndPoint1 to 4 and getServiceInterfacePoint),
 * service type, name-value entries, connection references and resilience settings. Caches built by
 * the caller are passed in and shared by all worker tasks; some of them are written to while end
 * points are built. Most output is trimmed by a depth value, with nested fields filled only above
 * a given depth.
 */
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

import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.BACKUPROUTE;
import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.LAYERPROTOCOL;
import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.LAYERRATENAME;
import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.OPERATIONAL_STATE;
import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.PROTECTIONTYPE;
import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.SLICE_ID;
import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.connectionrate;
import static com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns.serviceconnection;
import static com.nokia.nrct.tapi.common.enums.TapiProtectionType.fromOrdinal;
import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.TapiProtectionType;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonAdminStateMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiDirectionMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiLifecycleStateMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiOperationalStateMapper;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityUnit;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiCommonForwardingDirection;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;
import com.nokia.nrct.tapi.model.model.TapiCommonPortDirection;
import com.nokia.nrct.tapi.model.model.TapiCommonPortRole;
import com.nokia.nrct.tapi.model.model.TapiCommonServiceInterfacePointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionRole;
import com.nokia.nrct.tapi.model.model.TapiConnectivityReversionMode;
import com.nokia.nrct.tapi.model.model.TapiConnectivityServiceType;
import com.nokia.nrct.tapi.model.model.TapiOduOduConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiOduOduCsepCommonPac;
import com.nokia.nrct.tapi.model.model.TapiOduOduCsepCtpPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaApplicationIdentifier;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaApplicationIdentifierType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaCentralFrequency;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiTerminationConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaPowerManagementConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaPowerProperties;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaPowerPropertiesPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaSpectrumBand;
import com.nokia.nrct.tapi.model.model.TapiTopologyResilienceType;
import com.nokia.nrct.tapi.model.model.TapiTopologyRestorationPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Optional;
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Registered as a Spring bean only when the tapiVersion property equals Tapi213; when the property
 * is absent, no bean is created. Every per-call cache comes in through mapRow. Across calls, the
 * fields read are the injected collaborators, the property maps and the two fixed code lists.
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

    /**
     * Maps an ODU effective rate to a layer protocol qualifier. prepareEndPointsList keeps the raw
     * rate when a key is missing. getSupportedQualifier yields no qualifier for a missing key.
     */
    @Resource
    @Qualifier("signalTypeOduProperties")
    private Map<String, String> signalTypeOduProperties;

    /**
     * Rate-to-qualifier map for PHOTONIC_MEDIA end points. When a rate has no entry,
     * getSupportedQualifier falls back to prefix and substring rules on the rate.
     */
    @Resource
    @Qualifier("signalTypePhotonicMediaProperties")
    private Map<String, String> signalTypePhotonicMediaProperties;

    /**
     * Consulted by processOtuType only for OTU type strings that contain '&'. A missing key gives
     * null, so no OTU_TYPE entry is added.
     */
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

	/**
	 * Used only in getServiceInterfacePoint, to turn a CTP id and the connection rate into a
	 * connection end point reference taken from the CEP cache.
	 */
	@Lazy
	@Autowired
	private ConnectionDetailsExtractor abstractConnectionDetailsExtractor;

    /**
     * Supplies the nominal route connections for a connection id in mapAttributes; the call runs
     * on the worker threads of the pool in mapRow.
     */
    @Autowired
    private ConnectionDaoImpl connectionDao;

    /**
     * Read for the worker pool size in mapRow and for the is-client-configurable-enabled switch in
     * mapAttributes.
     */
    @Autowired
    private Environment environment;

    /**
     * Builds service interface point FDNs for end points marked 'findsip' and picks the layer rate
     * used for them. With client configurable mode on, it also overrides end point attributes.
     */
    @Autowired
    private TapiConnectivityServiceUtil connServiceUtil;

    /**
     * Trims central frequency and spectrum band objects to a given depth when the OTSi and media
     * channel config pacs are copied.
     */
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

    /**
     * Expands a connection id into its nominal route connections from the connection list cache,
     * while prepareConnectionList builds a current route.
     */
    @Autowired
    private TapiAsonCurrentRouteCacheHandler tapiAsonCurrentRouteCacheHandler;

	/**
	 * Maps a service effective rate to a 'value_unit' string; prepareCapacity splits it, so
	 * '1000_KBPS' yields the value 1000 and the unit KBPS.
	 */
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

	    // Only logs. An invalid depth does not stop the mapping, and every later depth check still
	    // runs against it.
	    if (aInDepthEnum.isInvalid() && logger.isInfoEnabled()) {
	        logger.info("Invalid depth parameter detected. Please check the code.");
	    }

	    // Null caches are replaced with empty maps so the worker tasks can call get on them
	    // without null checks. These fresh maps live only for this call, so nothing written into
	    // them reaches the caller. The three final map parameters are not replaced;
	    // prepareConnectionList tests two of them for null itself.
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

	    // Starts empty and is replaced by the joined list of a row once all of its tasks finish.
	    List<TapiConnectivityConnectivitycontextConnectivityService> results = new ArrayList<>();

	    // A new fixed pool on every call, sized by nrct.cip.coreThreads with a default of 5. Every
	    // thread gets the same name, so log lines cannot tell the workers apart by name. The
	    // finally block below shuts the pool down.
	    ExecutorService connExecutor = Executors.newFixedThreadPool(environment.getProperty("nrct.cip.coreThreads", Integer.class, 5), new ThreadFactory() {
	        @Override
	        public Thread newThread(@NotNull Runnable r) {
	            return new Thread(r,"getTapiConnectivityContextListThread");
	        }
	    });

	    // Each row's first column holds an SQL array of struct records, one per connectivity
	    // service.
	    while (rs.next()) {

	        // Effectively final copies so the lambda below can capture them. The parameters
	        // themselves were reassigned above and so cannot be captured directly.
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

	        // getObject returns the SQL array as java.sql.Array; getArray then gives the struct
	        // records as an Object array.
	        final Array functionResult = (Array) rs.getObject(1);

	        List<CompletableFuture<TapiConnectivityConnectivitycontextConnectivityService>> completableFutureList = new ArrayList<>();

	        // A null array adds no futures, so allOf completes at once and the join below gives an
	        // empty list.
	        if (functionResult != null) {
	            Object[] connectivityServiceRecords = (Object[]) functionResult.getArray();
	            // FDNs already seen in this row's array; the set is recreated for every row, so
	            // de-duplication does not span rows.
	            Set<String> connectivityServiceSet = new HashSet<>();
	            for (Object connectivityServiceRecord : connectivityServiceRecords) {
	                final Struct connectivityService = (Struct) connectivityServiceRecord;
                    // Stays null. It is the value a task returns when mapAttributes throws.
                    TapiConnectivityConnectivitycontextConnectivityService temp = null;
	                // Set.add returns false for an FDN already present, so only the first record
	                // with a given service FDN is mapped and later duplicates are skipped.
	                if (connectivityServiceSet.add((String) connectivityService.getAttributes()[ConnectivityServiceColumns.Connectivity_service_fdn.ordinal()])) {

	                    // Each service is mapped asynchronously on the pool. All tasks of the row
	                    // share the same cache maps and the same depth value, and they can run in
	                    // any order.
	                    CompletableFuture<TapiConnectivityConnectivitycontextConnectivityService> connectivityServiceCompletableFuture = CompletableFuture.supplyAsync(() -> {
	                        try {
	                            return mapAttributes(connectivityService.getAttributes(), finalCachedMap, finalAsonRouteMap,
	                                    finalPhotoMediaEndPointCacheMap, finalMcEndPointCacheMap, finalMcEneEndPointCacheMap, aInDepthEnum,
	                                    finalLTpLayerRateMap, finalLineModeProfileDataCache, finalSipFdnUuidCache, finalCepCache, lMpConnectionDataCache,
	                                    connserviceConnectionListCache, finalLAsonConnectionListSet,
	                                    lUncommisionedConnectionDataCache);
	                        } catch (Exception e) {
	                            // The exception is logged and the task completes normally with
	                            // null rather than failing. One bad record therefore does not make
	                            // the join below throw.
	                            logger.error("Exception while  mapping attributes: {} ", e);
	                        }
	                        return temp;
	                    }, connExecutor);
	                    // Futures are kept in the order of the records, which fixes the order of
	                    // the joined list.
	                    completableFutureList.add(connectivityServiceCompletableFuture);

	                }
	            }
	        }

	        // Wait for all async calls to finish
	        CompletableFuture<Void> resultantCf = CompletableFuture.allOf(completableFutureList.toArray(new CompletableFuture[completableFutureList.size()]));

	        // Get the final results
	        CompletableFuture<List<TapiConnectivityConnectivitycontextConnectivityService>> allFutureResults = resultantCf.thenApply(t -> completableFutureList.stream().map(CompletableFuture::join).collect(Collectors.toList()));

	        // get blocks until every task of the row has completed. The joined list follows the
	        // record order of the array.
	        try {
	            if (null != allFutureResults) {
	                results = allFutureResults.get();
	            }
                // Drops the nulls from failed or uuid-less records. removeAll with a singleton
                // null list removes every null, not only the first.
                results.removeAll(Collections.singletonList(null));
	            // Returns from inside the loop, so the list holds the services of the row just
	            // read. The finally block shuts the pool down before the method returns.
	            return results;
	        } catch (Exception e) {
	            // A failed or interrupted get is logged, and results keeps its value from before
	            // the call.
	            logger.error("Exception while getting value futureresult : {}", e);
	        } finally {
	            // Runs on both the return path and the exception path. Tasks already submitted
	            // still finish, but the pool accepts no new ones afterwards.
	            connExecutor.shutdown();
	        }
	    }

	    // Reached when the result set has no rows or the last get threw; in both cases results is
	    // still the empty list created above.
	    return results;
	}

    /**
     * Builds one connectivity service object from the attributes of a service record.
     * Returns null when the record has no uuid or the service cannot be built.
     */
    private TapiConnectivityConnectivitycontextConnectivityService mapAttributes(Object[] attributes, final Map<String, Map<String, Map<String, String>>> cachedMap, final Map<String, TapiAsonCurrentServer> asonRouteMap, final Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> photoMediaEndPointCacheMap, final Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEndPointCacheMap, final Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEneEndPointCacheMap, final TapiObjectDepthEnumType aInDepthEnum, final Map<String, String> lTpLayerRateMap, final Map<String, HashMap<String, String>> lineModeProfileDataCache, final Map<String, String> sipFdnUuidCache, final Map<String, TapiCepRefWrapper> cepCache, final Map<String, String> lMpConnectionDataCache, final Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListCache, final Set<String> lAsonConnectionListSet, final Map<String, String> lUncommisionedConnectionDataCache) throws SQLException {
        // Read once per service. Only the value TRUE, in any case, turns on payload parsing here
        // and the client configurable override in prepareEndPointsList.
        String isClientConfigurableEnabled = environment.getProperty("is-client-configurable-enabled");
        String uuid = (String) attributes[ConnectivityServiceColumns.Connectivity_service_uuid.ordinal()];
        // A record without a uuid yields null before anything else is read, and mapRow then drops
        // it.
        if (uuid == null) {
            return null;
        }

        // The connection id is assumed present. A null here throws outside the try below, and only
        // the task wrapper in mapRow catches it, turning the service into null.
        BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
        // This string form is the key into the connection parameter cache, the TP cache and the
        // route maps.
        String connection = String.valueOf(connectionId);
        int connectionIdValue = connectionId.intValue();

        try {
            TapiConnectivityConnectivitycontextConnectivityService connectivityService = new TapiConnectivityConnectivitycontextConnectivityService();
            // With client configurable mode on and a JSON payload present, the object starts from
            // the payload. Every later setter then overwrites or adds to it; otherwise the object
            // starts empty.
            if(attributes[ConnectivityServiceColumns.PAYLOAD.ordinal()] != null && isClientConfigurableEnabled != null && "TRUE".equalsIgnoreCase(isClientConfigurableEnabled)) {
                //Build the service object from the payload json string
                ObjectMapper objMapper = new ObjectMapper();
                // A new ObjectMapper is created for each service. Under Jackson's defaults an
                // unknown JSON property makes readValue throw, and the catch below turns that into
                // a null service.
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

            // Wait-to-revert, hold-off and reversion values come from the cached connection
            // parameters, under keys chosen by the protection type code; see the getters near the
            // end of the class.
            String priority = (String) attributes[ConnectivityServiceColumns.PRIORITY.ordinal()];
            String waitToRevertTime = getWtrFromCache(cachedMap, attributes);
            String layerProtocolName = (String) attributes[ConnectivityServiceColumns.LAYERPROTOCOL.ordinal()];
            String holdOfTime = getHoldOffFromCache(cachedMap, attributes);
            String preTransportLayer = (String) attributes[ConnectivityServiceColumns.PREF_TRANSPORT_LAYER.ordinal()];
            // Fetched even at depth 1 or less, where prepareConnectionList discards it and returns
            // an empty list.
            List<TapiConnectivityConnectionRef> connectionList = connectionDao.getNominalRouteConnections(connectionIdValue);
            String reversionMode = getReversionFromCache(cachedMap, attributes);

            // Names are built after the end points, so they see any waveShape, phaseEncoding or
            // applicability flag that populateTapiPhotonicMediaApplicationIdentifier wrote into
            // the cached connection parameters.
            connectivityService.setName(prepareNameListForConnectivityService(attributes,
                    cachedMap.get("connectionParametersCache"), aInDepthEnum, lineModeProfileDataCache,
                    lAsonConnectionListSet));

            // Integer.valueOf throws on a non-numeric priority, and the catch below then drops the
            // whole service.
            if (priority != null) {
                connectivityService.setRestorePriority(Integer.valueOf(priority));
            }

            // Wait-to-revert is set only when a reversion mode exists and is neither DISABLED nor
            // DISABLE in any case. A missing time sets it to null, and updateAsonAttributes may
            // clear it again later.
            if (reversionMode != null && !reversionMode.equalsIgnoreCase("DISABLED") && !reversionMode.equalsIgnoreCase("DISABLE")) {
                connectivityService.setWaitToRevertTime((waitToRevertTime != null) ? Integer.valueOf(waitToRevertTime) : null);
            }

            // valueOf needs an exact enum constant name. A null or unknown layer protocol throws,
            // and the service maps to null.
            connectivityService.setServiceLayer(TapiCommonLayerProtocolName.valueOf(layerProtocolName));
            // Set here unconditionally and cleared further down when the resilience type reports
            // no protection.
            connectivityService.setHoldOffTime((holdOfTime != null) ? Integer.valueOf(holdOfTime) : null);
            // TRUE for a bidirectional switch mode, FALSE for a unidirectional one, and null when
            // the cache holds no switch mode.
            connectivityService.setIsCoordinatedSwitchingBothEnds(getSwitchModeFromCache(cachedMap, attributes));
            // The preferred transport layer stays unset when the column is null. At depth 1 or
            // less an empty list is set instead of the value.
            if (preTransportLayer != null) {
                if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                    connectivityService.setPreferredTransportLayer((preTransportLayer != null) ? Arrays.asList(TapiCommonLayerProtocolName.valueOf(preTransportLayer)) : null);
                } else {
                    connectivityService.setPreferredTransportLayer(new ArrayList<>());
                }
            }
            // Connection references depend on the uncommissioned cache, the nominal route and the
            // ASON current route for this connection id.
            connectivityService.setConnection(prepareConnectionList(connectionList, asonRouteMap, connection, aInDepthEnum, lMpConnectionDataCache, connserviceConnectionListCache, lUncommisionedConnectionDataCache));

            // Must run after the end points are set, because it reads their protection roles to
            // decide whether to clear wait-to-revert.
            updateAsonAttributes(connectivityService, attributes, aInDepthEnum, reversionMode); /* ASON */

            /*
             * In case of protection type is no protection then set the holdoff-time to null while
             * returning the service
             */
            if (connectivityService.getResilienceType() == null || connectivityService.getResilienceType()
                    .getProtectionType() != null && connectivityService.getResilienceType().getProtectionType().equals(TapiTopologyProtectionType.NO_PROTECTION)) {
                // Reached when there is no resilience type or when its protection type is
                // NO_PROTECTION; && binds tighter than ||, so the second operand is the
                // null-guarded equals. At depth 1, updateAsonAttributes sets a resilience type
                // without a protection type, so hold-off is kept there.
                connectivityService.setHoldOffTime(null);
            }

            // At depth 1 or less the end point list is emptied only now, after the service type,
            // the names and the ASON pass have used it.
            if(!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                connectivityService.setEndPoint(new ArrayList<>());
            }

            return connectivityService;
        } catch (Exception e) {
            // Any failure while building is logged with the uuid, and the service is dropped as
            // null instead of failing the batch.
            logger.error("Error while populating connectivityService uuid : {} , exception :  {}", uuid, e);
            return null;
        }
    }

    /**
     * Returns the connection references of a service. If the uncommissioned cache has an entry,
     * the result is that single reference. Otherwise it is the nominal route, rewritten into the
     * current route when the ASON route map has an entry for the connection. Example: nominal
     * {A,B}, exclude {B}, include {C} and edge links {D} give {A,C,D}, in no fixed order.
     */
    private List<TapiConnectivityConnectionRef> prepareConnectionList(List<TapiConnectivityConnectionRef> list, Map<String, TapiAsonCurrentServer> asonRouteMap, String connection, TapiObjectDepthEnumType aInDepthEnum, Map<String, String> lMpConnectionDataCache, Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListCache, Map<String, String> lUncommisionedConnectionDataCache) {

        // At depth 1 or less no connections are reported.
        if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
            return new ArrayList<>();
        }

        String uuid = null ;
        // An uncommissioned entry bypasses all route logic, and the service gets exactly one
        // reference with that uuid.
        if (null !=  lUncommisionedConnectionDataCache && !lUncommisionedConnectionDataCache.isEmpty()) {
            uuid = lUncommisionedConnectionDataCache.get(connection) ;
        }
        if(StringUtils.hasText(uuid)) {
            List<TapiConnectivityConnectionRef> connectionList = new ArrayList<>();
            TapiConnectivityConnectionRef tapiConnectivityConnectionRef = new TapiConnectivityConnectionRef();
            tapiConnectivityConnectionRef.setConnectionUuid(uuid);
            connectionList.add(tapiConnectivityConnectionRef);
            return connectionList;
        }
        // Snapshot of the nominal route, de-duplicated through the reference's equals, taken
        // before the loop below appends to list. The edge link client filter compares against this
        // snapshot, not against the expanded route.
        List<TapiConnectivityConnectionRef> nominalConnectionUuids = new ArrayList<>(new HashSet<>(list));
        TapiAsonCurrentServer servers = null;
        Set<String> lMpConnSet = new HashSet<>();
        // Without an entry in the route map, the nominal route is returned as fetched, duplicates
        // included.
        if ((servers = asonRouteMap.get(connection)) != null) {
            logger.debug("Nominal Route  of Connection : {}  is : {}", connection, list);
            List<TapiConnectivityConnectionRef> lTapiConnectivityConnectionRefList = new ArrayList<>(new HashSet<>(list));
            // Both caches must be present for any expansion to happen.
            if(lMpConnectionDataCache != null
                    && connserviceConnectionListCache != null) {
                for(TapiConnectivityConnectionRef lTapiConnectivityConnectionRef :lTapiConnectivityConnectionRefList) {
                    // A nominal connection whose uuid appears in lMpConnectionDataCache has its
                    // own nominal route connections appended. lMpConnSet makes sure each id is
                    // expanded only once, even when several route entries map to it.
                    String connid = lMpConnectionDataCache.get(lTapiConnectivityConnectionRef.getConnectionUuid());
                    if(StringUtils.hasText(connid) && !lMpConnSet.contains(connid)) {
                        // Appends in place to the list passed in, which is the list fetched from
                        // the connection dao in mapAttributes.
                        list.addAll(tapiAsonCurrentRouteCacheHandler.getNominalRouteConnections(connid, connserviceConnectionListCache));
                        lMpConnSet.add(connid);
                    }
                }
            }
            List<TapiConnectivityConnectionRef> newList = new ArrayList<>(new HashSet<>(list));
            // CollectionUtils.subtract returns a new list without the excluded references.
            // Matching uses equals, and one occurrence is removed per excluded element.
            newList = (List<TapiConnectivityConnectionRef>) CollectionUtils.subtract(newList, servers.getExcludeListList());
            if (servers.getAsonEdgeLinksClient() != null && !servers.getAsonEdgeLinksClient().isEmpty()) {
                // retainAll changes the edge link client list held in the route map entry itself,
                // keeping only links on the nominal route. Later services that read the same entry
                // see the trimmed list.
                servers.getAsonEdgeLinksClient().retainAll(nominalConnectionUuids);
                newList.addAll(servers.getAsonEdgeLinksClient());
            }
            // The include list and the ASON edge links are added unconditionally, so both must be
            // non-null in the route map entry.
            newList.addAll(servers.getIncludeList());
            newList.addAll(servers.getAsonEdgeLinks());
            // Final de-duplication; because it goes through a HashSet, the returned list has no
            // defined order.
            list = new ArrayList<>(new HashSet<>(newList));
            logger.debug("Current Route  of Connection : {}  is : {}", connection, list);
        }
        return list;
    }

  /**
   * Builds the service's end points. The first two are always attempted; a third and a fourth are
   * added only when their TP ids or FDNs differ from the others. It then sets service-wide
   * qualifiers and ODUflex specs, protection roles and, in client configurable mode, client
   * overrides. The result replaces the service's end point list.
   */
  private void prepareEndPointsList(TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService, Object[] attributes,
      Map<String, Map<String, String>> tpCache, Map<String, Map<String, String>> connectionCache,
      Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> photoMediaEndPointCacheMap,
      Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEndPointCacheMap,
      Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEneEndPointCacheMap, TapiObjectDepthEnumType aInDepthEnum,
      Map<String, String> lTpLayerRateMap, Map<String, HashMap<String, String>> lineModeProfileDataCache, Map<String, String> sipFdnUuidCache,
      Map<String, TapiCepRefWrapper> cepCache, String isClientConfigurableEnabled) {
    List<TapiConnectivityConnectivityServiceEndPoint> endPoints = new ArrayList<>();

    // End points are built one level shallower than the service, so every depth check inside
    // getServiceInterfacePoint sees the decremented value.
    TapiObjectDepthEnumType lEndPointDepthEnum = aInDepthEnum.decrement();

    // Read before any prepareEndPoint call, so the comparisons for end points 3 and 4 use the FDNs
    // as read, not the ones a 'findsip' lookup writes back into attributes.
    String serviceinterfacepointfdn1 = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT1.ordinal()];
    String serviceinterfacepointfdn2 = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT2.ordinal()];
    String serviceinterfacepointfdn3 = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT3.ordinal()];
    String serviceinterfacepointfdn4 = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT4.ordinal()];

    // TP ids of the two sources and two sinks; they decide whether end points 3 and 4 exist and
    // later match end points to their protection columns.
    BigDecimal srctpId1 = (BigDecimal) attributes[ConnectivityServiceColumns.SRCTPID1.ordinal()];
    BigDecimal sinktpId1 = (BigDecimal) attributes[ConnectivityServiceColumns.SINKTPID1.ordinal()];
    BigDecimal srctpId2 = (BigDecimal) attributes[ConnectivityServiceColumns.SRCTPID2.ordinal()];
    BigDecimal sinktpId2 = (BigDecimal) attributes[ConnectivityServiceColumns.SINKTPID2.ordinal()];


    // In cases where 4 end point exist.
    // 1 and 2 are mandatory. Next, selectively enable 3 and 4.
    endPoints.add(prepareEndPoint(1, attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, mcEneEndPointCacheMap,
        lEndPointDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache));
    // End points 1 and 2 are always attempted. A null result, for example when no service
    // interface point uuid resolves, is removed further down.
    endPoints.add(prepareEndPoint(2, attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, mcEneEndPointCacheMap,
        lEndPointDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache));

    // End point 3 comes from the second source TP. It is built when that TP id is set and differs
    // from the other three TP ids. Example: src1 10, sink1 20, src2 30 and sink2 40 qualify it.
    // With src2 equal to 10, the FDN test below decides instead.
    if ((srctpId2 != null) && !srctpId2.equals(srctpId1) && !srctpId2.equals(sinktpId1) && !srctpId2.equals(sinktpId2)) {
      endPoints.add(prepareEndPoint(3, attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, mcEneEndPointCacheMap,
          lEndPointDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache));
    } else if (serviceinterfacepointfdn3 != null && !serviceinterfacepointfdn3.equals(serviceinterfacepointfdn1)
        && !serviceinterfacepointfdn3.equals(serviceinterfacepointfdn2) && !serviceinterfacepointfdn3.equals(serviceinterfacepointfdn4)) {
      // Fallback when the TP ids do not qualify: a third service interface point FDN that differs
      // from the other three still yields end point 3.
      endPoints.add(prepareEndPoint(3, attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, mcEneEndPointCacheMap,
          lEndPointDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache));
    }

    // The same test for end point 4, using the second sink TP id against the other three TP ids.
    if ((sinktpId2 != null) && !sinktpId2.equals(srctpId1) && !sinktpId2.equals(sinktpId1) && !sinktpId2.equals(srctpId2)) {
      endPoints.add(prepareEndPoint(4, attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, mcEneEndPointCacheMap,
          lEndPointDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache));
    } else if (serviceinterfacepointfdn4 != null && !serviceinterfacepointfdn4.equals(serviceinterfacepointfdn1)
        && !serviceinterfacepointfdn4.equals(serviceinterfacepointfdn2) && !serviceinterfacepointfdn4.equals(serviceinterfacepointfdn3)) {
      // FDN fallback for end point 4, compared against FDNs 1, 2 and 3.
      endPoints.add(prepareEndPoint(4, attributes, tpCache, connectionCache, photoMediaEndPointCacheMap, mcEndPointCacheMap, mcEneEndPointCacheMap,
          lEndPointDepthEnum, lTpLayerRateMap, lineModeProfileDataCache, sipFdnUuidCache, cepCache));
    }

    // Removes every null end point, such as one whose FDN could not be resolved or whose builder
    // threw.
    endPoints.removeAll(Collections.singletonList(null));

    String protectionType = (String) attributes[ConnectivityServiceColumns.PROTECTIONTYPE.ordinal()];
    // The protection type column must be a numeric string. A null or non-numeric value throws, and
    // mapAttributes then drops the service. fromOrdinal gives the enum whose name is tested below.
    TapiProtectionType value = TapiProtectionType.fromOrdinal(Integer.valueOf(protectionType));

    // Service-level effective rate. It is assumed non-null, since startsWith is called on it
    // directly.
    String connEffectiveRate = (String) attributes[ConnectivityServiceColumns.EFFECTIVERATE.ordinal()];
    String signalRate = "";

    // Rates starting with ODU are looked up in the ODU qualifier map and all others in the DSR
    // map. A missing key keeps the raw rate as the signal rate.
    if (connEffectiveRate.startsWith("ODU")) {
      signalRate = (signalTypeOduProperties.get(connEffectiveRate) != null) ? signalTypeOduProperties.get(connEffectiveRate) : connEffectiveRate;
    } else {
      signalRate = (signalTypeDsrProperties.get(connEffectiveRate) != null) ? signalTypeDsrProperties.get(connEffectiveRate) : connEffectiveRate;
    }

    // For OPSB or oduflex connection, populate layer protocol qualifier
    if (value.toString().equals("OPSB") || "ODUFLEX".equalsIgnoreCase(connEffectiveRate)) {
      // For OPSB or ODUFLEX services, these qualifiers overwrite the ones getServiceInterfacePoint
      // set for each end point. An FE signal rate gives an empty qualifier.
      for (TapiConnectivityConnectivityServiceEndPoint endPoint : endPoints) {
        if ("FE".equals(signalRate)) {
          endPoint.setLayerProtocolQualifier("");
        } else {
          endPoint.setLayerProtocolQualifier(signalRate);
        }

        // An ODUFLEX end point gets a fresh ODU spec that replaces any spec built in
        // getServiceInterfacePoint. Above depth 2 the spec holds a common pac; above depth 3 the
        // pac also holds the ODU rate.
        if ("ODUFLEX".equalsIgnoreCase(connEffectiveRate)) {
          TapiOduOduConnectivityServiceEndPointSpec oduConnectivityServiceEndPointSpec = new TapiOduOduConnectivityServiceEndPointSpec();
          if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
            TapiOduOduCsepCommonPac oduOduCsepCommonPac = new TapiOduOduCsepCommonPac();
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_3)) {
              // The ODU rate is tscount times the slot size. For example, 8 slots give 8 × 1250000
              // = 10000000, or 40000000 with the larger slot. The int product wraps above 1717
              // slots, or above 429 with 5000000.
              String bandwidth = (String) attributes[ConnectivityServiceColumns.tscount.ordinal()];
              if (StringUtils.hasText(bandwidth)) {
                BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
                // Cached parameters for the connection must exist whenever tscount is set, because
                // get is called on the result directly.
                Map<String, String> connectionParameters = connectionCache.get(String.valueOf(connectionId));
                String isTributarySize = connectionParameters.get("is5gtributarysize");
                // Default slot size; the larger value applies only when the cache marks 5G
                // tributary slots.
                int slotSize = 1250000;
                // 'TRUE'.toLowerCase gives 'true', so only the exact lowercase value selects the
                // 5000000 slot size.
                if (StringUtils.hasText(isTributarySize) && isTributarySize.equals("TRUE".toLowerCase(Locale.ENGLISH))) {
                  slotSize = 5000000;
                }
                oduOduCsepCommonPac.setOduRate(Integer.parseInt(bandwidth) * slotSize);
              }
            }
            // On this path the number of ODUC is always cleared.
            oduOduCsepCommonPac.setNumberOfOduC(null);
            oduConnectivityServiceEndPointSpec.setOduCsepCommonPac(oduOduCsepCommonPac);
          }
          endPoint.setOduConnectivityServiceEndPointSpec(oduConnectivityServiceEndPointSpec);
        }
      }
    }
    // Runs after the nulls are removed, so the protection roles see only real end points and the
    // end point count includes only them.
    populateConnectivityServiceEndPointProtectionRole(attributes, endPoints, value);

    // The override receives the service, which may already hold values from the JSON payload,
    // together with the freshly built end points.
    if (isClientConfigurableEnabled != null && "TRUE".equalsIgnoreCase(isClientConfigurableEnabled)) {
      connServiceUtil.overrideEndpointClientConfigurableAttributes(tapiConnectivityService, endPoints);
    }

    // Going through a HashSet drops end points that are equal to each other and leaves the order
    // undefined. Code that reads the list later must not rely on position.
    tapiConnectivityService.setEndPoint(new ArrayList<>(new HashSet<>(endPoints)));
  }

  /**
   * Dispatches to the builder for end point number 1 to 4; any other number returns null. An
   * exception from a builder is logged and also gives null, which prepareEndPointsList then
   * removes.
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
      // Always null here; each builder computes its own application identifier from the connection
      // parameters.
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
   * Builds end point 4 from the second sink columns. If the uuid column holds the marker
   * 'findsip', the FDN is first built from node id, slot info, OTSi list, PTP native name and
   * layer rate, then resolved to a uuid through sipFdnUuidCache.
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

    // Either a real uuid or the literal marker 'findsip', in any case.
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
      // The layer rate for the FDN is picked from this end point's rate, the service effective
      // rate and the connection rate.
      String sipFDN = connServiceUtil.buildCSEPFDN(neid, tpSlotinfo, otsilist, ptpnativename, connServiceUtil.getLayerRate(effectiveRate, connectionEffectiverate, connectionRate));
      if (!StringUtils.hasText(sipFDN)) {
        // If no FDN can be built, the column is cleared in the shared attributes array, so later
        // readers of this record see no fourth service interface point.
        attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT4.ordinal()] = null;
        return null;
      }
      attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT4.ordinal()] = sipFDN;
      // An FDN missing from the cache drops the end point, but the resolved FDN stays written in
      // attributes.
      serviceIntefacePointUuid = sipFdnUuidCache.get(sipFDN);
      if (serviceIntefacePointUuid == null) { // clearing the end point
        return null;
      }
      // Writing the uuid back replaces the marker, so a second pass over the same attributes skips
      // the lookup.
      attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT4_UUID.ordinal()] = serviceIntefacePointUuid;
    }

    serviceIntefacePointFdn = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT4.ordinal()];
    // The FDN must be non-blank and must not be the marker itself; otherwise no end point is
    // built.
    if (StringUtils.hasText(serviceIntefacePointFdn) && !serviceIntefacePointFdn.equalsIgnoreCase("findsip")) {
      tpDirection = (String) attributes[ConnectivityServiceColumns.sink2Tpdirection.ordinal()];
      tpPortRole = (String) attributes[ConnectivityServiceColumns.sink2_portrole.ordinal()];

      // The sink 2 TP id is assumed non-null here, since toPlainString is called on it for the
      // cache lookups below.
      ctpId = (BigDecimal) attributes[ConnectivityServiceColumns.SINKTPID2.ordinal()];
      eneCtpId = (BigDecimal) attributes[ConnectivityServiceColumns.SINK2ENETPID.ordinal()];

      String userlabel = (String) attributes[ConnectivityServiceColumns.sinknode2userlabel.ordinal()];

      BigDecimal nnetype = (BigDecimal) attributes[ConnectivityServiceColumns.SINKNODE2NNETYPE.ordinal()];

      BigDecimal ptpid = (BigDecimal) attributes[ConnectivityServiceColumns.SINK2PTPID.ordinal()];

      adminState = (String) attributes[ConnectivityServiceColumns.sink2_admin_state.ordinal()];
      BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
      String tributaryPortNumber = (String) attributes[ConnectivityServiceColumns.SINK2_REL_TIME_SLOT.ordinal()];
      // May be null when the connection has no cached parameters; the reads below guard for that.
      Map<String, String> connectionParameters = connectionCache.get(String.valueOf(connectionId));
      layerProtocolQualifier = (String) attributes[ConnectivityServiceColumns.LAYERPROTOCOL.ordinal()];

      // Tributary slots come from Z2_Timeslot_Map, and only for ODU services with cached
      // parameters; for every other service they stay null.
      String tributarySlot = ("ODU".equals(layerProtocolQualifier) && connectionParameters != null) ? connectionParameters.get("Z2_Timeslot_Map") : null;
      // Without cached parameters the OTU type is an empty string, which getServiceInterfacePoint
      // treats as absent.
      String otuType = connectionParameters != null ? connectionParameters.get("otutype") : "";
      // The cache is keyed by the plain string of the CTP id, so a value such as 12345 is never
      // looked up in exponent form.
      tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = photoMediaEndPointCacheMap.get(ctpId.toPlainString());

      // For OTSIGTunnel End point creation, populate photonic media OTSIG tunnel spec
      if (effectiveRate.equalsIgnoreCase("OTSIGTunnel".toUpperCase(Locale.ENGLISH)) && null == tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec) {
        // An OTSiG tunnel end point with no cached spec gets an empty one, so an application
        // identifier and OTSi config can still be filled in for it.
        tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = new TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec();
      }

      // May add waveShape, phaseEncoding and waveAndphaseEncodingApplicable to the cached
      // connection parameters as a side effect. Returns null when there is no spec.
      tapiPhotonicMediaApplicationIdentifier = populateTapiPhotonicMediaApplicationIdentifier(connectionParameters,
          tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, tapiPhotonicMediaApplicationIdentifier, connectionId, connectionCache, lineModeProfileDataCache);

      // Both media channel maps are keyed by the same CTP id; getServiceInterfacePoint lets the
      // ENE entry override the plain one.
      mcEndPointCache = (null != mcEndPointCacheMap) ? mcEndPointCacheMap.get(ctpId.toPlainString()) : null;
      mcEneEndPointCache = (null != mcEneEndPointCacheMap) ? mcEneEndPointCacheMap.get(ctpId.toPlainString()) : null;

      // The rest of the build happens there, and the result is null when the uuid is null.
      return getServiceInterfacePoint(serviceIntefacePointFdn, tpDirection, tpPortRole, effectiveRate, adminState, ctpId, ptpnativename, userlabel,
          nnetype, ptpid, serviceIntefacePointUuid, tributarySlot, tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, mcEndPointCache, spectrumWidth, tapiPhotonicMediaApplicationIdentifier,
          connectionName, mcEneEndPointCache, aInDepthEnum, lTpLayerRateMap, attributes, tpCache, tributaryPortNumber, otuType, cepCache, eneCtpId, lineModeProfileDataCache, connectionParameters);
    }
    return null;
  }

	/**
	 * Builds end point 3 from the second source columns with the same steps as the other builders.
	 * It resolves a 'findsip' marker, reads the TP columns, picks up cached photonic specs and
	 * hands everything to getServiceInterfacePoint.
	 */
	private TapiConnectivityConnectivityServiceEndPoint prepareEndPoint3(Object[] attributes, Map<String, Map<String, String>> tpCache,
            Map<String, Map<String, String>> connectionCache,
            Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> photoMediaEndPointCacheMap,
            Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEndPointCacheMap, String spectrumWidth,
            TapiPhotonicMediaApplicationIdentifier tapiPhotonicMediaApplicationIdentifier, String connectionName,
            Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEneEndPointCacheMap,
            TapiObjectDepthEnumType depthEnum, Map<String, String> tpLayerRateMap,
            Map<String, HashMap<String, String>> lineModeProfileDataCache, Map<String, String> sipFdnUuidCache, Map<String, TapiCepRefWrapper> cepCache) {
        String serviceIntefacePointUuid = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT3_UUID.ordinal()];
        String neid = (String) attributes[ConnectivityServiceColumns.srcNodeid2.ordinal()];
        String tpSlotinfo = (String) attributes[ConnectivityServiceColumns.src2tpslotinfo.ordinal()];
        String otsilist = (String) attributes[ConnectivityServiceColumns.src2tpOtsiList.ordinal()];
        String ptpnativename = (String) attributes[ConnectivityServiceColumns.src2ptpnativename.ordinal()];
        String effectiveRate = (String) attributes[ConnectivityServiceColumns.src2EFFECTIVERATE.ordinal()];
        String connectionRate = (String) attributes[ConnectivityServiceColumns.connectionrate.ordinal()];
        String connectionEffectiverate = (String) attributes[ConnectivityServiceColumns.EFFECTIVERATE.ordinal()];
        
        // Same marker handling as the other builders; a resolved FDN and uuid are written back
        // into the SERVICEINTERFACEPOINT3 columns of the shared attributes.
        if(serviceIntefacePointUuid!=null && serviceIntefacePointUuid.equalsIgnoreCase("findsip")) {
        	String sipFDN = connServiceUtil.buildCSEPFDN(neid, tpSlotinfo, otsilist, ptpnativename, connServiceUtil.getLayerRate(effectiveRate, connectionEffectiverate, connectionRate));
        	if(!StringUtils.hasText(sipFDN)) {
        		// Clearing the FDN column means later reads of this record find no third service
        		// interface point.
        		attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT3.ordinal()] = null;
        		return null;
        	}
        	attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT3.ordinal()] = sipFDN;
        	// An FDN the cache does not know drops the end point.
        	serviceIntefacePointUuid = sipFdnUuidCache.get(sipFDN);
    		if(serviceIntefacePointUuid==null) {
    			return null;
    		}
    		attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT3_UUID.ordinal()] = serviceIntefacePointUuid;
        }
        String serviceIntefacePointFdn = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT3.ordinal()];
        // Neither a blank FDN nor an unresolved marker yields an end point.
        if (StringUtils.hasText(serviceIntefacePointFdn) && !serviceIntefacePointFdn.equalsIgnoreCase("findsip")) {
            String tpDirection = (String) attributes[ConnectivityServiceColumns.src2Tpdirection.ordinal()];
            String tpPortRole = (String) attributes[ConnectivityServiceColumns.src2_portrole.ordinal()];
            // The second source TP id becomes the local id and the key for all three photonic
            // caches; it must be non-null here.
            BigDecimal ctpId = (BigDecimal) attributes[ConnectivityServiceColumns.SRCTPID2.ordinal()];
            BigDecimal eneCtpId = (BigDecimal) attributes[ConnectivityServiceColumns.SRC2ENETPID.ordinal()];
            String userlabel = (String) attributes[ConnectivityServiceColumns.srcnode2userlabel.ordinal()];
            BigDecimal nnetype = (BigDecimal) attributes[ConnectivityServiceColumns.SRCNODE2NNETYPE.ordinal()];
            BigDecimal ptpid = (BigDecimal) attributes[ConnectivityServiceColumns.SRC2PTPID.ordinal()];
            String adminState =(String) attributes[ConnectivityServiceColumns.src2_admin_state.ordinal()];  
            BigDecimal connectionId = (BigDecimal) (attributes[ConnectivityServiceColumns.connectionid.ordinal()]);
            String tributaryPortNumber =(String)attributes[ConnectivityServiceColumns.SRC2_REL_TIME_SLOT.ordinal()];
            Map<String, String> connectionParameters = connectionCache.get(String.valueOf(connectionId));
			String layerProtocol = (String) attributes[ConnectivityServiceColumns.LAYERPROTOCOL.ordinal()];
			// For this end point, tributary slots come from A2_Timeslot_Map, and only for ODU
			// services.
			String tributarySlot = ("ODU".equals(layerProtocol) && connectionParameters != null) ? connectionParameters.get("A2_Timeslot_Map") : null;
			String otuType =connectionParameters != null ? connectionParameters.get("otutype") : "";
            // Returns null when no OTSiA parameters were cached for this CTP.
            TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = photoMediaEndPointCacheMap.get((ctpId.toPlainString()));
            
            // Compared case-insensitively with OTSIGTUNNEL. A null end point rate throws here, and
            // prepareEndPoint then returns null.
            if((effectiveRate.equalsIgnoreCase("OTSIGTunnel".toUpperCase(Locale.ENGLISH)))
            		&& (null == tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec)) {
            	tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = new TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec();
            }
                                                                            
            // Can change the cached connection parameters that name building reads later.
            tapiPhotonicMediaApplicationIdentifier = populateTapiPhotonicMediaApplicationIdentifier(connectionParameters,
                    tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, tapiPhotonicMediaApplicationIdentifier,
                    connectionId, connectionCache, lineModeProfileDataCache);

            TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcEndPointCache = mcEndPointCacheMap != null
                    ? mcEndPointCacheMap.get((ctpId.toPlainString())) : null;
            TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcEneEndPointCache = mcEneEndPointCacheMap != null
                    ? mcEneEndPointCacheMap.get(ctpId.toPlainString()) : null;

            // Passes the source 2 columns; eneCtpId replaces the CTP id for the CEP lookup only on
            // NNE type 2 nodes.
            return getServiceInterfacePoint(serviceIntefacePointFdn, tpDirection, tpPortRole, effectiveRate, 
            		adminState,ctpId, ptpnativename, userlabel,
                    nnetype, ptpid,serviceIntefacePointUuid,
                    tributarySlot,tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, mcEndPointCache,spectrumWidth,tapiPhotonicMediaApplicationIdentifier, connectionName, mcEneEndPointCache,
                    depthEnum,tpLayerRateMap,attributes,tpCache,tributaryPortNumber,otuType,cepCache,eneCtpId,lineModeProfileDataCache,connectionParameters);
        }
        return null;
	}

	/**
	 * Builds end point 2 from the first sink columns, with tributary slots taken from
	 * Z1_Timeslot_Map. Marker resolution writes back into the SERVICEINTERFACEPOINT2 columns.
	 */
	private TapiConnectivityConnectivityServiceEndPoint prepareEndPoint2(Object[] attributes, Map<String, Map<String, String>> tpCache,
            Map<String, Map<String, String>> connectionCache,
            Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> photoMediaEndPointCacheMap,
            Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEndPointCacheMap, String spectrumWidth,
            TapiPhotonicMediaApplicationIdentifier tapiPhotonicMediaApplicationIdentifier, String connectionName,
            Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEneEndPointCacheMap,
            TapiObjectDepthEnumType depthEnum, Map<String, String> tpLayerRateMap,
            Map<String, HashMap<String, String>> lineModeProfileDataCache, Map<String, String> sipFdnUuidCache, Map<String, TapiCepRefWrapper> cepCache) {
        String serviceIntefacePointUuid = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT2_UUID.ordinal()];
        String ptpnativename = (String) attributes[ConnectivityServiceColumns.sink1ptpnativename.ordinal()];
        String neid = (String) attributes[ConnectivityServiceColumns.sinkNodeid1.ordinal()];
        String tpSlotinfo = (String) attributes[ConnectivityServiceColumns.sink1tpslotinfo.ordinal()];
        String otsilist = (String) attributes[ConnectivityServiceColumns.sink1tpOtsiList.ordinal()];
        String effectiveRate = (String) attributes[ConnectivityServiceColumns.sink1EFFECTIVERATE.ordinal()];
        String connectionRate = (String) attributes[ConnectivityServiceColumns.connectionrate.ordinal()];
        String connectionEffectiverate = (String) attributes[ConnectivityServiceColumns.EFFECTIVERATE.ordinal()];
        
        // The marker triggers an FDN build from the sink 1 node, slot, OTSi list and PTP name.
        if(serviceIntefacePointUuid!=null && serviceIntefacePointUuid.equalsIgnoreCase("findsip")) {
        	String sipFDN = connServiceUtil.buildCSEPFDN(neid, tpSlotinfo, otsilist, ptpnativename, connServiceUtil.getLayerRate(effectiveRate, connectionEffectiverate, connectionRate));
        	if(!StringUtils.hasText(sipFDN)) {
        		attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT2.ordinal()] = null;
        		// Without an FDN, end point 2 is dropped even though it is one of the two that are
        		// always attempted.
        		return null;
        	}
        	attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT2.ordinal()] = sipFDN;
        	serviceIntefacePointUuid = sipFdnUuidCache.get(sipFDN);
    		// An unknown FDN also drops the end point.
    		if(serviceIntefacePointUuid==null) {
    			return null;
    		}
    		attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT2_UUID.ordinal()] = serviceIntefacePointUuid;
        }
        String serviceIntefacePointFdn = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT2.ordinal()];
        // A blank FDN, or one that still holds the marker, gives null.
        if (StringUtils.hasText(serviceIntefacePointFdn) && !serviceIntefacePointFdn.equalsIgnoreCase("findsip")) {
            String tpDirection = (String) attributes[ConnectivityServiceColumns.sink1Tpdirection.ordinal()];
            String tpPortRole = (String) attributes[ConnectivityServiceColumns.sink1_portrole.ordinal()];
            // The first sink TP id is this end point's local id and cache key.
            BigDecimal ctpId = (BigDecimal) attributes[ConnectivityServiceColumns.SINKTPID1.ordinal()];
            BigDecimal eneCtpId = (BigDecimal) attributes[ConnectivityServiceColumns.SINK1ENETPID.ordinal()];
            String userlabel = (String) attributes[ConnectivityServiceColumns.sinknode1userlabel.ordinal()];
            BigDecimal nnetype = (BigDecimal) attributes[ConnectivityServiceColumns.SINKNODE1NNETYPE.ordinal()];
            BigDecimal ptpid = (BigDecimal) attributes[ConnectivityServiceColumns.SINK1PTPID.ordinal()];
            String adminState =(String) attributes[ConnectivityServiceColumns.sink1_admin_state.ordinal()]; 
            BigDecimal connectionId = (BigDecimal) (attributes[ConnectivityServiceColumns.connectionid.ordinal()]);
            Map<String, String> connectionParameters = connectionCache.get(String.valueOf(connectionId));
			String tributaryPortNumber =(String)attributes[ConnectivityServiceColumns.SINK1_REL_TIME_SLOT.ordinal()];
			String layerProtocol = (String) attributes[ConnectivityServiceColumns.LAYERPROTOCOL.ordinal()];
			// Z1 time slots are used only for ODU services with cached parameters.
			String tributarySlot = ("ODU".equals(layerProtocol) && connectionParameters != null) ? connectionParameters.get("Z1_Timeslot_Map") : null;
			String otuType = connectionParameters != null ? connectionParameters.get("otutype") : "";
			// Cached OTSiA spec for this CTP; it can be modified in getServiceInterfacePoint.
			TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = photoMediaEndPointCacheMap.get((ctpId.toPlainString()));
            
            // A null end point rate throws at this comparison.
            if((effectiveRate.equalsIgnoreCase("OTSIGTunnel".toUpperCase(Locale.ENGLISH)))
            		&& (null == tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec)) {
            	tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = new TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec();
            }
                                                                           
            // Fills the OTSi count and may write wave parameters into the shared connection cache.
            tapiPhotonicMediaApplicationIdentifier = populateTapiPhotonicMediaApplicationIdentifier(connectionParameters,
                    tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, tapiPhotonicMediaApplicationIdentifier,
                    connectionId, connectionCache, lineModeProfileDataCache);

            TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcEndPointCache = mcEndPointCacheMap != null
                    ? mcEndPointCacheMap.get((ctpId.toPlainString())) : null;
            TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcEneEndPointCache = mcEneEndPointCacheMap != null
                    ? mcEneEndPointCacheMap.get(ctpId.toPlainString()) : null;

            // The remaining steps and the null-uuid case are handled in getServiceInterfacePoint.
            return getServiceInterfacePoint(serviceIntefacePointFdn, tpDirection, tpPortRole, effectiveRate, 
            		adminState,ctpId, ptpnativename, userlabel,
                    nnetype, ptpid,serviceIntefacePointUuid,
                    tributarySlot,tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, mcEndPointCache,spectrumWidth,tapiPhotonicMediaApplicationIdentifier, connectionName, mcEneEndPointCache,
                    depthEnum,tpLayerRateMap,attributes,tpCache,tributaryPortNumber,otuType,cepCache,eneCtpId,lineModeProfileDataCache,connectionParameters);
        }
        return null;

	}

	/**
	 * Builds end point 1 from the first source columns, with tributary slots taken from
	 * A1_Timeslot_Map. Marker resolution writes back into the SERVICEINTERFACEPOINT1 columns.
	 */
	private TapiConnectivityConnectivityServiceEndPoint prepareEndPoint1(Object[] attributes, Map<String, Map<String, String>> tpCache,
            Map<String, Map<String, String>> connectionCache,
            Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> photoMediaEndPointCacheMap,
            Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEndPointCacheMap, String spectrumWidth,
            TapiPhotonicMediaApplicationIdentifier tapiPhotonicMediaApplicationIdentifier, String connectionName,
            Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> mcEneEndPointCacheMap,
            TapiObjectDepthEnumType depthEnum, Map<String, String> tpLayerRateMap,
            Map<String, HashMap<String, String>> lineModeProfileDataCache, Map<String, String> sipFdnUuidCache, Map<String, TapiCepRefWrapper> cepCache) {
        String serviceIntefacePointUuid = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT1_UUID.ordinal()];
        String ptpnativename = (String) attributes[ConnectivityServiceColumns.src1ptpnativename.ordinal()];
        String srcneid = (String) attributes[ConnectivityServiceColumns.srcNodeid1.ordinal()];
        String tpSlotinfo = (String) attributes[ConnectivityServiceColumns.src1tpslotinfo.ordinal()];
        String otsilist = (String) attributes[ConnectivityServiceColumns.src1tpOtsiList.ordinal()];
        String effectiveRate = (String) attributes[ConnectivityServiceColumns.src1EFFECTIVERATE.ordinal()];
        String connectionRate = (String) attributes[ConnectivityServiceColumns.connectionrate.ordinal()];
        String connectionEffectiverate = (String) attributes[ConnectivityServiceColumns.EFFECTIVERATE.ordinal()];
        
        // The marker triggers an FDN build from the source 1 node, slot, OTSi list and PTP name.
        if(serviceIntefacePointUuid!=null && serviceIntefacePointUuid.equalsIgnoreCase("findsip")) {
        	String sipFDN = connServiceUtil.buildCSEPFDN(srcneid, tpSlotinfo, otsilist, ptpnativename, connServiceUtil.getLayerRate(effectiveRate, connectionEffectiverate, connectionRate));
        	if(!StringUtils.hasText(sipFDN)) {
        		// Clearing the column means later reads of this record see no first service
        		// interface point.
        		attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT1.ordinal()] = null;
        		return null;
        	}
        	attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT1.ordinal()] = sipFDN;
        	serviceIntefacePointUuid = sipFdnUuidCache.get(sipFDN);
    		// An FDN missing from sipFdnUuidCache drops end point 1.
    		if(serviceIntefacePointUuid==null) {
    			return null;
    		}
    		attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT1_UUID.ordinal()] = serviceIntefacePointUuid;
        }
        String serviceIntefacePointFdn = (String) attributes[ConnectivityServiceColumns.SERVICEINTERFACEPOINT1.ordinal()];
		// A blank FDN, or one that still holds the marker, gives null.
		if (StringUtils.hasText(serviceIntefacePointFdn) && !serviceIntefacePointFdn.equalsIgnoreCase("findsip")) {
			String tpDirection = (String) attributes[ConnectivityServiceColumns.src1Tpdirection.ordinal()];
			String tpPortRole = (String) attributes[ConnectivityServiceColumns.src1_portrole.ordinal()];
			// The first source TP id is the local id and cache key, and it must be non-null.
			BigDecimal ctpId = (BigDecimal) attributes[ConnectivityServiceColumns.SRCTPID1.ordinal()];
			BigDecimal eneCtpId = (BigDecimal) attributes[ConnectivityServiceColumns.SRC1ENETPID.ordinal()];
			String userlabel = (String) attributes[ConnectivityServiceColumns.srcnode1userlabel.ordinal()];
			BigDecimal nnetype = (BigDecimal) attributes[ConnectivityServiceColumns.SRCNODE1NNETYPE.ordinal()];
			BigDecimal ptpid = (BigDecimal) attributes[ConnectivityServiceColumns.SRC1PTPID.ordinal()];
			String tributaryPortNumber = (String) attributes[ConnectivityServiceColumns.SRC1_REL_TIME_SLOT.ordinal()];
			String adminState = (String) attributes[ConnectivityServiceColumns.src1_admin_state.ordinal()];
			BigDecimal connectionId = (BigDecimal) (attributes[ConnectivityServiceColumns.connectionid.ordinal()]);
			// May be null; each later read checks before use.
			Map<String, String> connectionParameters = connectionCache.get(String.valueOf(connectionId));

			String layerProtocol = (String) attributes[ConnectivityServiceColumns.LAYERPROTOCOL.ordinal()];
			// A1 time slots are used only for ODU services.
			String tributarySlot = ("ODU".equals(layerProtocol) && connectionParameters != null) ? connectionParameters.get("A1_Timeslot_Map") : null;
			String otuType = connectionParameters != null ? connectionParameters.get("otutype") : "";

			// Cached OTSiA spec, looked up by the plain CTP id.
			TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = photoMediaEndPointCacheMap
					.get((ctpId.toPlainString()));

			// An OTSiG tunnel gets an empty spec when nothing was cached, so OTSi config is still
			// produced.
			if ((effectiveRate.equalsIgnoreCase("OTSIGTunnel".toUpperCase(Locale.ENGLISH)))
					&& (null == tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec)) {
				tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = new TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec();
			}

			// Returns the existing identifier from the spec or builds one from wave shape and
			// phase encoding.
			tapiPhotonicMediaApplicationIdentifier = populateTapiPhotonicMediaApplicationIdentifier(connectionParameters,
					tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, tapiPhotonicMediaApplicationIdentifier, connectionId,
					connectionCache, lineModeProfileDataCache);

			TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcEndPointCache = mcEndPointCacheMap != null
					? mcEndPointCacheMap.get((ctpId.toPlainString())) : null;
			TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcEneEndPointCache = mcEneEndPointCacheMap != null
					? mcEneEndPointCacheMap.get(ctpId.toPlainString()) : null;

			// Same argument order as the other builders, here with the source 1 columns.
			return getServiceInterfacePoint(serviceIntefacePointFdn, tpDirection, tpPortRole, effectiveRate, adminState, ctpId,
					ptpnativename, userlabel, nnetype, ptpid, serviceIntefacePointUuid, tributarySlot,
					tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, mcEndPointCache, spectrumWidth,
					tapiPhotonicMediaApplicationIdentifier, connectionName, mcEneEndPointCache, depthEnum, tpLayerRateMap,
					attributes, tpCache, tributaryPortNumber, otuType, cepCache, eneCtpId, lineModeProfileDataCache,
					connectionParameters);
        }
        return null;

	}

	/**
	 * Turns one end point's column values into a connectivity service end point: service interface
	 * point reference, names, CEP reference, layer protocol and qualifier, direction and states,
	 * then any OTSiA, media channel and ODU specs. Returns null when the uuid is null.
	 */
	public TapiConnectivityConnectivityServiceEndPoint getServiceInterfacePoint(String serviceIntefacePointFdn,String tpDirection,String tpPortRole ,String effectiveRate,String adminState,
			BigDecimal ctpId,	String ptpnativename, String userlabel, BigDecimal nnetype, BigDecimal ptpid, String serviceIntefacePointUuid, String tributarySlot, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec
			tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec,TapiPhotonicMediaMcaConnectivityServiceEndPointSpec tapiPhotonicMediaMcaConnectivityServiceEndPointSpec ,String spectrumWidth,TapiPhotonicMediaApplicationIdentifier tapiPhotonicMediaApplicationIdentifier,
			String connectionName, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec tapiEneMcConnectivityServiceEndPointSpec, TapiObjectDepthEnumType aInDepthEnum, Map<String, String> lTpLayerRateMap,
			Object[] attributes, Map<String, Map<String, String>> tpCache, String tributaryPortNumber, String otuType, Map<String, TapiCepRefWrapper> cepCache, BigDecimal eneCtpId, Map<String, HashMap<String, String>> lineModeProfileDataCache, Map<String, String> connectionParametersCache) {
		
		TapiConnectivityConnectivityServiceEndPoint endPoint = new TapiConnectivityConnectivityServiceEndPoint();
		TapiCommonServiceInterfacePointRef tapiSipRef = new TapiCommonServiceInterfacePointRef();
		BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
		// TP cache entry for the connection. It maps CTP ids to 'code:value' strings that
		// populateFecType reads.
		Map<String, String> map = tpCache.get(String.valueOf(connectionId));
		String lineModeProfileId = null;
		// The cached ProfileId is later passed to getLayeredMcaConfigPac, where it decides whether
		// transmit power is copied.
		if(null!=connectionParametersCache && !connectionParametersCache.isEmpty()) {
		lineModeProfileId= connectionParametersCache.get("ProfileId");
		}
		if(serviceIntefacePointUuid!= null) {
			// The uuid is set only above depth 1; at lower depth the end point carries an empty
			// reference.
			if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
		    	tapiSipRef.serviceInterfacePointUuid(serviceIntefacePointUuid);
			}
			endPoint.setServiceInterfacePoint(tapiSipRef);
			// The local id is the CTP id. populateConnectivityServiceEndPointProtectionRole later
			// matches it against the four TP id columns.
			endPoint.setLocalId(ctpId.toPlainString());
			String layerRateName =(String)attributes[ConnectivityServiceColumns.LAYERRATENAME.ordinal()];
			List<TapiCommonNameAndValue> listName = new ArrayList<TapiCommonNameAndValue>();
			// Computed at every depth, because it is also used for the OTSi config names below.
			String fecType = populateFecType(ctpId, lineModeProfileDataCache, connectionParametersCache, map,layerRateName);
			if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				TapiCommonNameAndValue tapiCommonNameAndValue = new TapiCommonNameAndValue();
				tapiCommonNameAndValue.setValueName("CSEP_NAME");			
				// CSEP_NAME is the user label, a colon and the PTP native name: 'N1' and 'P3' give
				// 'N1:P3'. A null user label throws here.
				tapiCommonNameAndValue.setValue(userlabel.concat(":").concat(ptpnativename));
				listName.add(tapiCommonNameAndValue);
				
				// Only services with a DSR layer rate carry FEC_TYPE in the end point names. An
				// empty FEC type is reported as USE_NE_VALUE.
				if("DSR".equals(layerRateName)) {
					TapiCommonNameAndValue tapiCommonNameAndValueFec = new TapiCommonNameAndValue();
					tapiCommonNameAndValueFec.setValueName("FEC_TYPE");
					if(!StringUtils.hasText(fecType)) {
						tapiCommonNameAndValueFec.setValue("USE_NE_VALUE");
					}else {
						tapiCommonNameAndValueFec.setValue(fecType);
					}
					listName.add(tapiCommonNameAndValueFec);
				}
			}
				// Set at every depth; at depth 1 or less the list is empty.
				endPoint.setName(listName);
			
			// End points of NNE type 2 are referenced through their ENE CTP when one is given
			String cepTpId = ctpId.toString();
			if(nnetype != null && nnetype.intValue() == 2 && eneCtpId != null)
				cepTpId = eneCtpId.toString();
			// At most one CEP reference per end point.
			List<TapiConnectivityConnectionEndPointRef> cepRefs = new ArrayList<>();
			// A null reference from the wrapper map leaves the list empty rather than holding
			// null.
			TapiConnectivityConnectionEndPointRef cepRef = abstractConnectionDetailsExtractor.getCepRefFromWrapperMap(cepTpId,
					(String) attributes[ConnectivityServiceColumns.connectionrate.ordinal()], cepCache);
			if(cepRef != null)
				cepRefs.add(cepRef);
			endPoint.setConnectionEndPoint(cepRefs);
			
			// The FDN is split on ':' and its second field names the layer protocol; an FDN
			// without a colon throws. Example: 'x:ODU2:y' gives ODU and 'x:DSR:y' gives DSR.
			String[] splipValues = serviceIntefacePointFdn.split(":");
			// Any layer that starts with ODU becomes ODU. Other values must match a
			// TapiCommonLayerProtocolName constant exactly.
			if(splipValues[1].startsWith("ODU")) {
				endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
			}else {
				endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.valueOf(splipValues[1]));
			}
			
			EnumValuesMapper enumValueMapper = new TapiDirectionMapper();
			// Port role takes priority over TP direction. Either value goes through the direction
			// mapper for the service interface point entity, and a value it cannot map throws.
			if(tpPortRole!=null)
				endPoint.setDirection(TapiCommonPortDirection.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, tpPortRole).toString()));
			else
				endPoint.setDirection(TapiCommonPortDirection.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, tpDirection).toString()));
			
			String lCSLayerProtocolName=(String) attributes[ConnectivityServiceColumns.LAYERPROTOCOL.ordinal()];
			String lEndPointEffectiveRate = effectiveRate;
			// DSR service on a non-DSR SIP: report the end point as DSR with the service's rate
			if(lCSLayerProtocolName.equals("DSR") && !splipValues[1].equals("DSR")) {
				endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
				// The qualifier is then derived from the service effective rate instead of the end
				// point's own rate.
				lEndPointEffectiveRate=(String)attributes[ConnectivityServiceColumns.EFFECTIVERATE.ordinal()];
			}
			
			// A blank rate leaves the qualifier unset; a rate that getSupportedQualifier cannot
			// map sets it to null.
			if(StringUtils.hasText(lEndPointEffectiveRate)) {
				String supportedQualifier = getSupportedQualifier(lEndPointEffectiveRate,endPoint.getLayerProtocolName().toString());
				endPoint.setLayerProtocolQualifier(supportedQualifier);				
			}
			enumValueMapper = new TapiCommonAdminStateMapper();
			// Both administrative and operational state are mapped from the same admin state
			// column.
			endPoint.setAdministrativeState(TapiCommonAdministrativeState.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, adminState).toString()));
			enumValueMapper = new TapiOperationalStateMapper();
			endPoint.setOperationalState(TapiCommonOperationalState.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, adminState).toString()));
			// Lifecycle state and role are the same fixed values for every end point built here.
			endPoint.setLifecycleState(TapiCommonLifecycleState.INSTALLED);
			endPoint.setRole(TapiCommonPortRole.SYMMETRIC);
			// With a cached or newly created OTSiA spec, the first one or two OTSi config entries
			// get the connection name, the FEC type and the application identifier. Entries past
			// the second are not named.
			if(tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec != null)
			 {
				if(tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig() != null && !tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().isEmpty()) {
					List<TapiCommonNameAndValue> lOtsiaSpecNameValueList = new ArrayList<TapiCommonNameAndValue>();
					lOtsiaSpecNameValueList.add(populateNameValue("OTSI_CONN_NAME", connectionName, aInDepthEnum));
					if(!StringUtils.hasText(fecType)) {
						lOtsiaSpecNameValueList.add(populateNameValue("FEC_TYPE",  "USE_NE_VALUE", aInDepthEnum));
					}else {
						lOtsiaSpecNameValueList.add(populateNameValue("FEC_TYPE",  fecType, aInDepthEnum));
					}

					((TapiPhotonicMediaOtsiTerminationConfigPac) tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(0)).setName(lOtsiaSpecNameValueList);
					((TapiPhotonicMediaOtsiTerminationConfigPac) tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(0)).setApplicationIdentifier(tapiPhotonicMediaApplicationIdentifier);
					// A second entry gets its own name list with the same values.
					if(tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().size()==2) {
						lOtsiaSpecNameValueList = new ArrayList<TapiCommonNameAndValue>();
						lOtsiaSpecNameValueList.add(populateNameValue("OTSI_CONN_NAME", connectionName,  aInDepthEnum));
						if(!StringUtils.hasText(fecType)) {
							lOtsiaSpecNameValueList.add(populateNameValue("FEC_TYPE",  "USE_NE_VALUE", aInDepthEnum));
						}else {
							lOtsiaSpecNameValueList.add(populateNameValue("FEC_TYPE",  fecType, aInDepthEnum));
						}

						((TapiPhotonicMediaOtsiTerminationConfigPac) tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(1)).setName(lOtsiaSpecNameValueList);
						((TapiPhotonicMediaOtsiTerminationConfigPac) tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(1)).setApplicationIdentifier(tapiPhotonicMediaApplicationIdentifier);
					}
				}
				// The end point receives a copy trimmed to depth. The named config objects stay
				// inside the cached spec, which other services using the same CTP id also read.
				endPoint.setOtsiaConnectivityServiceEndPointSpec(getLayeredOtsiaConnSrvEpSpec(tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, aInDepthEnum));
				// Capacity in MHz from the spectrum width, or null when the width is blank or '0'.
				endPoint.setCapacity(populateCapacity(spectrumWidth, aInDepthEnum));
			}
			// For a media channel spec from the cache, the first config entry is named and the
			// capacity is set before the trimmed copy is made. These edits change the cached
			// object itself.
			if(tapiPhotonicMediaMcaConnectivityServiceEndPointSpec != null)
			 { 
				((TapiPhotonicMediaMediaChannelConfigPac) tapiPhotonicMediaMcaConnectivityServiceEndPointSpec.getMcConfig().get(0)).setName(populateName("MCA_CONN_NAME",connectionName, TapiObjectDepthEnumType.DEPTH_DEFAULT));
				tapiPhotonicMediaMcaConnectivityServiceEndPointSpec.setCapacity(populateTapiCommonCapacityValue(spectrumWidth,TapiObjectDepthEnumType.DEPTH_DEFAULT));
				
				endPoint.setMcaConnectivityServiceEndPointSpec(getLayeredMcaConnSrvEpSpec(tapiPhotonicMediaMcaConnectivityServiceEndPointSpec, aInDepthEnum, lineModeProfileId));
				endPoint.setCapacity(populateCapacity(spectrumWidth, aInDepthEnum));
			}
			// The ENE media channel spec is applied after the plain one, so when both exist it
			// replaces the spec and capacity set just above.
			if(tapiEneMcConnectivityServiceEndPointSpec != null)
			 {

				((TapiPhotonicMediaMediaChannelConfigPac) tapiEneMcConnectivityServiceEndPointSpec.getMcConfig().get(0)).setName(populateName("MCA_CONN_NAME",connectionName, TapiObjectDepthEnumType.DEPTH_DEFAULT));
				tapiEneMcConnectivityServiceEndPointSpec.setCapacity(populateTapiCommonCapacityValue(spectrumWidth, TapiObjectDepthEnumType.DEPTH_DEFAULT));
				endPoint.setMcaConnectivityServiceEndPointSpec(getLayeredMcaConnSrvEpSpec(tapiEneMcConnectivityServiceEndPointSpec, aInDepthEnum, lineModeProfileId));
				endPoint.setCapacity(populateCapacity(spectrumWidth, aInDepthEnum));
			}
			// An ODU spec is attempted when tributary slots exist or the OTU type is non-blank;
			// prepareTapiOduOduConnectivityServiceEndPointSpec may still return null.
			if(tributarySlot != null || StringUtils.hasText(otuType))
			{
				endPoint.setOduConnectivityServiceEndPointSpec(prepareTapiOduOduConnectivityServiceEndPointSpec(tributarySlot, tributaryPortNumber, otuType));
				
			}
		} else {
			// Without a service interface point uuid, the end point is not built.
			return null;
		}
		return endPoint;
	}


	/**
	 * Derives the FEC type of an end point. It is taken from the TP cache entry 'code:value' when
	 * the code is 421 and the value is set, and is empty otherwise. For OTSIGTUNNEL layer rates,
	 * the line mode profile's FECTYPE overrides it. Example: '421:RS' gives RS and '300:RS' gives
	 * an empty string.
	 */
	private String populateFecType(BigDecimal ctpId, Map<String, HashMap<String, String>> lineModeProfileDataCache, 
			Map<String, String> connectionParametersCache, Map<String, String> map, String layerRateName) {
		String fecType="";
		if(null!=map && !map.isEmpty()) {
			String tpidFecType = map.get(ctpId.toPlainString());
			if(StringUtils.hasText(tpidFecType)) {
				String arr[] = tpidFecType.split(":");
				// The literal string 'null' counts as no value. Entries with code 421 are expected
				// to contain a colon.
				if(null!=arr && StringUtils.hasText(arr[0]) && arr[0].equals("421") && StringUtils.hasText(arr[1]) && !"null".equals(arr[1])) {
					fecType = arr[1];
				}
			}
		}
		
		// The profile value replaces the TP value even when the profile has no FECTYPE; fecType
		// then becomes null, which callers treat as blank.
		if("OTSIGTunnel".toUpperCase(Locale.ENGLISH).equals(layerRateName)) {
				if(connectionParametersCache!=null) {
					String iProfileId = connectionParametersCache.get("iProfileId");
					if(lineModeProfileDataCache != null && iProfileId != null) {
						Map<String, String> innerMap = lineModeProfileDataCache.get(iProfileId);
						if (innerMap != null) {
							fecType = innerMap.get("FECTYPE");
						} //append FEC value for OTSIG CEP attributes
					}
				}
		}
		return fecType;
	}


	//Method to prepare capacity
	private TapiCommonCapacity populateCapacity(String spectrumWidth, TapiObjectDepthEnumType aInDepthEnum) {
		// A blank or '0' width gives no capacity. Above depth 1 a total size is attached, and it
		// gets a unit and value only above depth 2. Example: width '75' deep enough gives 75 MHZ.
		if(!StringUtils.hasText(spectrumWidth)||"0".equals(spectrumWidth)) return null;
		TapiCommonCapacity capacity = new TapiCommonCapacity();  
		if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			TapiCommonCapacityValue totalSize = new TapiCommonCapacityValue();
			if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
				totalSize.setUnit(TapiCommonCapacityUnit.MHZ);
				// parseInt throws on a non-numeric width.
				totalSize.setValue(Integer.parseInt(spectrumWidth));
			}
			capacity.setTotalSize(totalSize);
		}
		return capacity;
	}
	
	/**
	 * Like populateCapacity but returns the bare value, with unit and value filled only above
	 * depth 1; a blank or '0' width gives null.
	 */
	private TapiCommonCapacityValue populateTapiCommonCapacityValue(String spectrumWidth, TapiObjectDepthEnumType aInDepthEnum) {
		if(!StringUtils.hasText(spectrumWidth)||"0".equals(spectrumWidth)) return null;
		TapiCommonCapacityValue totalSize = new TapiCommonCapacityValue();
		if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			totalSize.setUnit(TapiCommonCapacityUnit.MHZ);
			totalSize.setValue(Integer.parseInt(spectrumWidth));
		}
		return totalSize;
	}

	/**
	 * Maps an end point rate to a layer protocol qualifier according to the protocol. DSR, ODU and
	 * PHOTONIC_MEDIA each use their own property map; any other protocol gives null. DSR and
	 * photonic media fall back to other rules when the map has no entry.
	 */
	private String getSupportedQualifier(String effectiveRate,String layerProtocol) {

		String supportedQualifier = null;
		String ctpRate;
		if(layerProtocol.equals("DSR")) {
			ctpRate = signalTypeDsrProperties.get(effectiveRate);
			if(ctpRate != null) {
				supportedQualifier = ctpRate;
			} else {
				// FE maps to an empty qualifier, not to null.
				if("FE".equalsIgnoreCase(effectiveRate)) return "";
				String nmftformate = "GBE";
				String tapiformate = "GbE";
				// Retries with GBE rewritten as GbE in any case, so '10GBE' becomes '10GbE', then
				// looks the DSR map up again.
				if(Pattern.compile(nmftformate, Pattern.CASE_INSENSITIVE).matcher(effectiveRate).find()) {
					effectiveRate = effectiveRate.replaceAll("(?i)"+nmftformate, tapiformate);
					ctpRate = signalTypeDsrProperties.get(effectiveRate);
					if(ctpRate != null) {
						supportedQualifier = ctpRate;
					}
				}
			}
		}
		// ODU has no fallback; an unknown rate leaves the qualifier null.
		if (layerProtocol.equals("ODU")) {
			ctpRate = signalTypeOduProperties.get(effectiveRate);
			if(ctpRate != null) {
				supportedQualifier = ctpRate;
			}
		}
		// Photonic media first tries the map, then falls back to pattern rules on the rate.
		if (layerProtocol.equals("PHOTONIC_MEDIA")) {
			ctpRate = signalTypePhotonicMediaProperties.get(effectiveRate);
			if(ctpRate != null) {
				supportedQualifier = ctpRate;
			} else if((effectiveRate.startsWith("OTU") && effectiveRate.toUpperCase().contains("X")) || (effectiveRate.toUpperCase().contains("OTSIGTunnel".toUpperCase(Locale.ENGLISH)))) {
				supportedQualifier = "tapi-photonic-media:PHOTONIC_LAYER_QUALIFIER_OTSiA";
			} else if((effectiveRate.startsWith("OTU") || effectiveRate.toUpperCase().contains("OTSIG"))) {
				supportedQualifier = "tapi-photonic-media:PHOTONIC_LAYER_QUALIFIER_OTSi";
			}
			else if (effectiveRate.startsWith("OCH")) {
				supportedQualifier = "tapi-photonic-media:PHOTONIC_LAYER_QUALIFIER_MC";
			}
		}
		return supportedQualifier;
	}
	
	/*Method: prepareServiceType() To Prepare  Connectivity Service Type.
	 * A connectivity service with at least 2 end points
	 * is assigned the service type "POINT_TO_POINT_CONNECTIVITY"  */
	private void prepareServiceType(TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService) {
		// Counts end points after de-duplication. Fewer than two leave the service type unset.
		int connectionCount =tapiConnectivityService.getEndPoint().size();
		if(connectionCount>=2) {
			tapiConnectivityService.setServiceType(TapiConnectivityServiceType.POINT_TO_POINT_CONNECTIVITY);
		}
	}

	/**
	 * Derives protection type, restoration policy and reversion mode from three columns:
	 * DEFAULTREROUTING, PROTECTIONTYPE and DEFAULTREVERSIONMODE. Rerouting together with
	 * protection gives the ONE_PLUS_ONE variants with restoration.
	 */
	private void updateAsonAttributes(TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService,
			Object[] attributes, TapiObjectDepthEnumType depthEnum, String reversionMode) {
		String defaultrerouting = (String) attributes[ConnectivityServiceColumns.DEFAULTREROUTING.ordinal()];
		String nfmtProtection = (String) attributes[ConnectivityServiceColumns.PROTECTIONTYPE.ordinal()];
		String reversion = (String) attributes[ConnectivityServiceColumns.DEFAULTREVERSIONMODE.ordinal()];
		// Rerouting '1' selects dynamic restoration and '2' pre-computed restoration; any other
		// value selects neither.
		boolean isDynamicRestoration = defaultrerouting != null && defaultrerouting.equals("1");
		boolean isPrecomputedRestoration = defaultrerouting != null && defaultrerouting.equals("2");
		boolean isNoRestoration = defaultrerouting != null && defaultrerouting.equals("0");
		// Protection counts as enabled for every value except '0' and '1', including non-numeric
		// strings.
		boolean isNfmtProtectionEnabled = nfmtProtection != null && !nfmtProtection.equals("0")
				&& !nfmtProtection.equals("1");
		logger.debug("updateAsonAttributes, defaultrerouting = {}", defaultrerouting);
		TapiTopologyProtectionType protectionType = null;
		// The order of the branches decides the result, since rerouting with protection is tested
		// before rerouting alone. Example: rerouting '1' with protection '3' gives
		// ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION.
		if (isDynamicRestoration && isNfmtProtectionEnabled) {
			protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION;
			// Reversion '1' means non-revertive and clears wait-to-revert. '2' or '3' means
			// revertive, and anything else leaves the mode unset.
			if (reversion != null && reversion.equals("1")) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
				tapiConnectivityService.setWaitToRevertTime(null);
			} else if (reversion != null && (reversion.equals("2") || reversion.equals("3"))) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
			}
		} else if (isDynamicRestoration) {
			// Dynamic restoration without protection uses the same reversion mapping.
			protectionType = TapiTopologyProtectionType.DYNAMIC_RESTORATION;
			if (reversion != null && reversion.equals("1")) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
				tapiConnectivityService.setWaitToRevertTime(null);
			} else if (reversion != null && (reversion.equals("2") || reversion.equals("3"))) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
			}
		} else if (isPrecomputedRestoration && isNfmtProtectionEnabled) {
			// Pre-computed restoration with protection; same reversion mapping.
			protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION;
			if (reversion != null && reversion.equals("1")) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
				tapiConnectivityService.setWaitToRevertTime(null);
			} else if (reversion != null && (reversion.equals("2") || reversion.equals("3"))) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
			}
		} else if (isPrecomputedRestoration) {
			// Pre-computed restoration alone; same reversion mapping.
			protectionType = TapiTopologyProtectionType.PRE_COMPUTED_RESTORATION;
			if (reversion != null && reversion.equals("1")) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
				tapiConnectivityService.setWaitToRevertTime(null);
			} else if (reversion != null && (reversion.equals("2") || reversion.equals("3"))) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
			}
		} else if (isNfmtProtectionEnabled) {
			// With protection alone, reversion '1' does not clear wait-to-revert, unlike the
			// restoration branches.
			protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION;
			if (reversion != null && reversion.equals("1")) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
			} else if (reversion != null && (reversion.equals("2") || reversion.equals("3"))) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
			}
			// When the column gave no mode, the cached reversion mode string decides. ENABLE or
			// ENABLED and DISABLE or DISABLED are accepted in any case.
			if (tapiConnectivityService.getReversionMode() == null) {
				if (reversionMode != null && (reversionMode.equalsIgnoreCase("ENABLE") || reversionMode.equalsIgnoreCase("ENABLED"))) {
					tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
				} else if (reversionMode != null && (reversionMode.equalsIgnoreCase("DISABLE") || reversionMode.equalsIgnoreCase("DISABLED"))) {
					tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
					tapiConnectivityService.setWaitToRevertTime(null);
				}
			}
		}

		if (protectionType != null) {
			TapiTopologyResilienceType tapiTopologyResilienceType = new TapiTopologyResilienceType();
			// At depth 1 or less the resilience type is attached empty, with neither protection
			// type nor policy.
			if (depthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				tapiTopologyResilienceType.setProtectionType(protectionType);
					// Restoration types get PER_DOMAIN_RESTORATION and the others NA. Without a
					// rerouting value the policy is NA, and the protection type can only be
					// ONE_PLUS_ONE_PROTECTION.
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
						// No rerouting column means no restoration policy beyond NA.
						tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
					}
			}
			tapiConnectivityService.setResilienceType(tapiTopologyResilienceType);
		} else {
			// When no protection was derived, above depth 1 the service reports NO_PROTECTION with
			// policy NA. mapAttributes then also clears the hold-off time.
			TapiTopologyResilienceType tapiTopologyResilienceType = new TapiTopologyResilienceType();
			if (depthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				tapiTopologyResilienceType.setProtectionType(TapiTopologyProtectionType.NO_PROTECTION);
				tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
			}
			tapiConnectivityService.setResilienceType(tapiTopologyResilienceType);
		}

		// Wait-to-revert is cleared when any end point lacks a protection role and no reversion
		// mode was set.
		for (TapiConnectivityConnectivityServiceEndPoint tapiConnectivityConnectivityServiceEndPoint : tapiConnectivityService
				.getEndPoint()) {
			if (tapiConnectivityConnectivityServiceEndPoint.getProtectionRole() == null
					&& tapiConnectivityService.getReversionMode() == null) {
				tapiConnectivityService.setWaitToRevertTime(null);
			}
		}
	}

	/**
	 * Sets the requested capacity from the service effective rate. A tapiCapacityRateProperties
	 * entry 'value_unit' is used when present. Otherwise, for ODUFLEX or FlexClientRate, the
	 * capacity is the tributary slot count times the slot size in KBPS. Other rates, or a null
	 * rate, set nothing.
	 */
	private void prepareCapacity(
			TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService,
			Object[] attributes, TapiObjectDepthEnumType depthEnum, Map<String, Map<String, String>> connectionCache) {
		String connEffectiveRate = (String) attributes[ConnectivityServiceColumns.EFFECTIVERATE.ordinal()];
		if (connEffectiveRate != null) {
			// A rate listed in the property map takes priority over the flexible-rate calculation.
			String capacity = tapiCapacityRateProperties.get(connEffectiveRate);
			if (capacity != null) {
				// '1000_KBPS' splits into 1000 and KBPS. The unit must match a
				// TapiCommonCapacityUnit constant and the value must parse as an int.
				String[] splitValues = capacity.split("_");
				TapiCommonCapacity tapiCommonCapacity = new TapiCommonCapacity();
				// The capacity object is set at every depth, but it has a total size only above
				// depth 1 and a value only above depth 2.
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
				// A blank tscount leaves the requested capacity unset.
				String bandwidth = (String) attributes[ConnectivityServiceColumns.tscount.ordinal()];
				if (StringUtils.hasText(bandwidth)) {
					BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
					// The connection's cached parameters must exist when tscount is set.
					final Map<String, String> connectionParameters = connectionCache.get(String.valueOf(connectionId));
					String isTributarySize = connectionParameters.get("is5gtributarysize");
					// slot size in kbps: 1250000 by default, 5000000 for 5G tributary slots
					int slotSize = 1250000;
					// Only the exact 'true' selects the larger slot. Example: tscount '4' gives 4
					// × 1250000 = 5000000, or 20000000 with 5G slots.
					if (StringUtils.hasText(isTributarySize) && isTributarySize.equals("true")) {
						slotSize = 5000000;
					}
					TapiCommonCapacity tapiCommonCapacity = new TapiCommonCapacity();
					if (depthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
						TapiCommonCapacityValue capcityValue = new TapiCommonCapacityValue();
						if (depthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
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

	/**
	 * Sets administrative, operational, lifecycle and direction states by mapping raw column
	 * values through the enum value mappers for the connectivity service entity. Each mapped value
	 * must name a model enum constant, since valueOf throws otherwise.
	 */
	private void prepareStatesForConnectivityService(
			TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService, Object[] attributes) {
		// prepare administrativeState
		EnumValuesMapper enumValueMapper = new TapiCommonAdminStateMapper();
		String adminState = (String) attributes[ConnectivityServiceColumns.ADMIN_STATE.ordinal()];
		// The admin state column goes straight to the mapper; its result must match a
		// TapiCommonAdministrativeState name.
		tapiConnectivityService.setAdministrativeState(TapiCommonAdministrativeState.valueOf(
				enumValueMapper.getMappedValue(TapiEntity.CONNECTIVITY_SERVICE, adminState).toString()));

		// prepare operational state

		String operationalStatus = getOperationalStatusCode(attributes);

		enumValueMapper = new TapiOperationalStateMapper();
		tapiConnectivityService.setOperationalState(TapiCommonOperationalState.valueOf(
				enumValueMapper.getMappedValue(TapiEntity.CONNECTIVITY_SERVICE, operationalStatus).toString()));
		// prepare lifecycle state
		enumValueMapper = new TapiLifecycleStateMapper();

		// A blank lifecycle value leaves the lifecycle state unset.
		String lifeCycleState = (String) attributes[ConnectivityServiceColumns.LIFECYCLE_STATE.ordinal()];
		if (StringUtils.hasText(lifeCycleState)) {
			// A comma-separated value uses only its first item, so 'a,b' maps 'a'. A single value
			// is mapped whole.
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
		// Direction must map to a TapiCommonForwardingDirection constant name.
		tapiConnectivityService.setConnectivityDirection(TapiCommonForwardingDirection.valueOf(
				enumValueMapper.getMappedValue(TapiEntity.CONNECTIVITY_SERVICE, direction).toString()));
	}

	/**
	 * Returns the code passed to the operational state mapper, always '0' or '1'.
	 */
	private String getOperationalStatusCode(Object[] attributes) {
		String operationalState = null;
		String connectionState = (String) attributes[ConnectivityServiceColumns.connectionstate.ordinal()];
		// For connection states 8 and 9 the operational status follows the connection's operational attribute
		if (connectionState.equals("8") || connectionState.equals("9")) {
			String opState = (String) attributes[ConnectivityServiceColumns.OPERATIONAL_STATE.ordinal()];
			// A null, '0' or '2' operational state gives '0', and any other value gives '1'.
			// Connection states other than 8 and 9 give '1'. A null connection state throws at the
			// equals call above.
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

	/**
	 * Builds the service's name-value list above depth 1, and an empty list otherwise. The order
	 * of the helper calls fixes the order of the entries. Entries that depend on cached parameters
	 * are skipped when the connection has none.
	 */
	private List<TapiCommonNameAndValue> prepareNameListForConnectivityService(Object[] attributes,
			Map<String, Map<String, String>> connectionParametersCache, TapiObjectDepthEnumType depthEnum,
			Map<String, HashMap<String, String>> lineModeProfileDataCache, Set<String> lAsonConnectionListSet) {
		List<TapiCommonNameAndValue> names = new ArrayList<>();
		if (depthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			// add the connection name
			TapiCommonNameAndValue connectionName = new TapiCommonNameAndValue();
			connectionName.setValueName("SERVICE_NAME");
			connectionName.setValue((String) attributes[ConnectivityServiceColumns.connectionname.ordinal()]);
			names.add(connectionName);
			BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
			// May be null; most helpers check for it, and the five calls at the end are guarded
			// below.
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

			// Null numeric columns become empty strings, which
			// prepareNameValueForPathAlarmBasedMovements treats as absent.
			BigDecimal pathAlarmMoveMaxAttempts = (BigDecimal) attributes[ConnectivityServiceColumns.PATHALARMMOVEMAXATTEMPTS.ordinal()];
			BigDecimal pathAlarmMoveHoldOffTime = (BigDecimal) attributes[ConnectivityServiceColumns.PATHALARMMOVEHOLDOFFTIME.ordinal()];
			BigDecimal wdmTrailLayer = (BigDecimal) attributes[ConnectivityServiceColumns.WDMTRAILLAYER.ordinal()];
			BigDecimal transportNtw = (BigDecimal) attributes[ConnectivityServiceColumns.TRANSPORTNTW.ordinal()];

			String pathAlarmMoveMaxAttemptsVal = pathAlarmMoveMaxAttempts != null ? pathAlarmMoveMaxAttempts.toPlainString() : "";
			String pathAlarmMoveHoldOffTimeVal = pathAlarmMoveHoldOffTime != null ? pathAlarmMoveHoldOffTime.toPlainString() : "";
			String wdmTrailLayerVal = wdmTrailLayer != null ? wdmTrailLayer.toPlainString() : "";
			String transportNtwVal = transportNtw != null ? transportNtw.toPlainString() : "";

			// Adds nothing unless transport network, WDM trail layer and max attempts all have
			// values.
			prepareNameValueForPathAlarmBasedMovements(pathAlarmMoveMaxAttemptsVal, pathAlarmMoveHoldOffTimeVal, wdmTrailLayerVal, transportNtwVal, names);

			String layerprotocol = (String) attributes[ConnectivityServiceColumns.LAYERPROTOCOL.ordinal()];
			// These five helpers read the map without null checks, hence the guard.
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

	/**
	 * Adds the path alarm movement entries only when transport network is set and not '1', WDM
	 * trail layer is set and not '2', and max attempts is set. Example: attempts '3' with hold-off
	 * '60' add both entries; attempts '0' adds only the attempts entry.
	 */
	public void prepareNameValueForPathAlarmBasedMovements(
			String pathAlarmMoveMaxAttempts,
			String pathAlarmMoveHoldOffTime,
			String wdmTrailLayer, 
			String transportNtw, 
			List<TapiCommonNameAndValue> names) {
		String pathAlarmMoveMaxAttemptsDisabled = "0";

		// Any blank or excluded value stops both entries.
		if (StringUtils.hasText(transportNtw) && StringUtils.hasText(wdmTrailLayer)
			&& !transportNtw.equals("1") && !wdmTrailLayer.equals("2")
			&& StringUtils.hasText(pathAlarmMoveMaxAttempts)) {

				// The value is reported as given, including '0'.
				populateTapiCommonNameAndValue(names, pathAlarmMoveMaxAttempts, "PATH_ALARM_MOVEMENT_MAX_ATTEMPT");

				//Hold off time is not supported when pathAlarmMoveMaxAttempts is disabled 
				if (!pathAlarmMoveMaxAttempts.equals(pathAlarmMoveMaxAttemptsDisabled) 
					&& StringUtils.hasText(pathAlarmMoveHoldOffTime)) {
						populateTapiCommonNameAndValue(names, pathAlarmMoveHoldOffTime, "PATH_ALARM_MOVEMENT_HOLD_OFF_TIME");
				}
		}
	}

	/**
	 * Adds OPEN_SNCP, upper-cased, only when the ASON protection parameter is set and is not
	 * 'None' in any case.
	 */
	private void prepareOpenSncp(List<TapiCommonNameAndValue> names, Map<String, String> connmap) {

		String asonProtection = connmap.get("sbnConnParam_ASONprotection");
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

    /**
     * Adds PHASE_ENCODING and WAVE_SHAPE when the applicability flag is non-blank, whatever its
     * value. The flag and the values may have been written into this map by
     * populateTapiPhotonicMediaApplicationIdentifier while end points were built.
     */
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

        // Empty values pass the null checks below but are skipped by
        // populateTapiCommonNameAndValue.
        if (StringUtils.hasText(waveAndphaseEncodingApplicable)) {
            if (phaseEncoding != null) {
                populateTapiCommonNameAndValue(names, phaseEncoding, "PHASE_ENCODING");
            }
            if (waveShape != null) {
                populateTapiCommonNameAndValue(names, waveShape, "WAVE_SHAPE");
            }
        }

        // Subsea 1.25GHZ is reported only as 'Yes', and the match is case-insensitive.
        if ((subSea != null) && ("Yes".equalsIgnoreCase(subSea))) {
            populateTapiCommonNameAndValue(names, "Yes", "Subsea 1.25GHZ");
        }

    }

    /**
     * Adds latency entries for DSR services only; other layer protocols return early.
     */
    private void prepareComputeLatency(Object[] attributes, List<TapiCommonNameAndValue> names, Map<String, String> map, BigDecimal connectionId) {
        String layerProtocolName = (String) attributes[LAYERPROTOCOL.ordinal()];
        if (logger.isDebugEnabled()) {
            logger.debug(" prepareComputeLatency : Layer Protocol: {} ", layerProtocolName);
        }
        // A null layer protocol throws here.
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

                // The timestamp is epoch seconds, multiplied by 1000 for Date and formatted in
                // UTC. For example, '0' gives '1970-01-01T00:00:00.00Z'. It is added only for
                // status SUCCESS, and a non-numeric value throws.
                if (StringUtils.hasText(dmTimeStamp) && dmStatus.equalsIgnoreCase("SUCCESS")) {
                    SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'");
                    lSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date lDate = new Date(Long.parseLong(dmTimeStamp) * 1000);
                    dmTimeStamp = lSimpleDateFormat.format(lDate);
                    populateTapiCommonNameAndValue(names, dmTimeStamp, "LATENCY_TIMESTAMP");
                }
            } else {
                // With no status, the entry still appears as NOT COMPUTED.
                populateTapiCommonNameAndValue(names, "NOT COMPUTED", "LATENCY_STATUS");
            }

            // adding ACTUAL_LATENCY_WORK, ACTUAL_LATENCY_PROTECTION
            if (StringUtils.hasText(dmValue)) {
                // The unit is appended, so '250' becomes '250 microsec'.
                dmValue = dmValue + " microsec";
                populateTapiCommonNameAndValue(names, dmValue, "ACTUAL_LATENCY_WORK");
            }

            // Protection latency is skipped for protection type '1'; a null protection type throws
            // here.
            if (!lProtectionType.equals("1")) {
                if (StringUtils.hasText(dmValueProt)) {
                    dmValueProt = dmValueProt + " microsec";
                    populateTapiCommonNameAndValue(names, dmValueProt, "ACTUAL_LATENCY_PROTECTION");
                }
            }
        }
    }

    /**
     * Reads otutype from the cached parameters and passes it to processOtuType; without parameters
     * nothing is added.
     */
    private void prepareOtuType(List<TapiCommonNameAndValue> names, Map<String, String> map, BigDecimal connectionId) {

        if (logger.isDebugEnabled()) {
            logger.debug(" prepareOtuType : entered ");
        }

        String lOtuType = null;
        if (map != null) {
            lOtuType = map.get("otutype");
            if (logger.isDebugEnabled()) {
                logger.debug(" connectionId : {} , \n" +
                        " lOtuType : {}", connectionId, lOtuType);
            }
            processOtuType(names, lOtuType);
        }
    }

    /**
     * Converts a raw OTU type to an OTU_TYPE name by substring tests in a fixed order. Values
     * containing '&' go through the property map; then 3xOTUC, 2xOTUC, 1xOTUC, OTU4 and the rest
     * are tested. The order matters: '3xOTUC4' matches 3xOTUC first. Unmatched values add nothing.
     */
    public void processOtuType(List<TapiCommonNameAndValue> names, String otuTypeFromDb) {
        if (StringUtils.hasText(otuTypeFromDb)) {
            String lConvertedOtuTypeValue = "";
            // A mapped value missing from the property map gives null, and nothing is added.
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
                    // NUMBER-OF-OTU-K is the text before the first 'x', so '4xOTU4' gives
                    // OTU_TYPE_OTU4 and 4. OTU_TYPE_OTU_CN is excluded, and the 2 and 3 OTUCn
                    // names do not contain OTU_TYPE_OTU, so they are excluded too.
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
     * Blank or null values add nothing; every optional entry goes through this check.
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
     * Reports WAVE_KEY and WAVE_KEY_TYPE. A configuration containing UNKEY in any case becomes
     * 'unkeyed', with type Automatic when it also contains AUTO and Manual otherwise. Other
     * configurations are copied unchanged.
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
            // Checked on the upper-cased value, so 'Unkeyed-Auto' counts as unkeyed and automatic.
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
        // The cached wave key type is added only when no type was derived above, so it never
        // appears twice.
        if ((waveKeyType != null) && (wvKeyType == null)) {
            wvKeyType = new TapiCommonNameAndValue();
            wvKeyType.setValueName("WAVE_KEY_TYPE");
            wvKeyType.setValue(waveKeyType);
            names.add(wvKeyType);
        }
    }

    /**
     * Looks up the line mode profile by iProfileId and reports LINE_MODE_PROFILEID,
     * CUSTOM_PROFILEID and BAUD_RATE from it. Nothing is added without a cached profile.
     */
    private void prepareNameAndValueBaudRateCustomProfileLineModeProfile(List<TapiCommonNameAndValue> names, Map<String, String> map, Map<String, HashMap<String, String>> lineModeProfileDataCache) {
        String iProfileId = null;
        String baudRate = null;
        String baseProfileId = null;
        String lineModeProfileId = null;

        if (map != null) {
            iProfileId = map.get("iProfileId");
        }
        if ((lineModeProfileDataCache != null) && (iProfileId != null)) {
            Map<String, String> innerMap = lineModeProfileDataCache.get(iProfileId);
            if (innerMap != null) {
                baudRate = innerMap.get("BAUD_RATE");
                baseProfileId = innerMap.get("BASE_PROFILE_ID");
                lineModeProfileId = innerMap.get("LINE_MODE_PROFILE_ID");
            }
        }

        // A profile that is its own base reports its id as LINE_MODE_PROFILEID.
        if ((baseProfileId != null) && (iProfileId != null)) {
            if (baseProfileId.equals(iProfileId)) {
                TapiCommonNameAndValue profileId = new TapiCommonNameAndValue();
                profileId.setValueName("LINE_MODE_PROFILEID");
                profileId.setValue(baseProfileId);
                names.add(profileId);
            }
        }

        // A custom profile reports the base id and its own line mode profile id. The two checks
        // are independent, so both can add a LINE_MODE_PROFILEID entry.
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

        // Baud rate is added whenever the profile has one, even when it is empty.
        if (baudRate != null) {
            TapiCommonNameAndValue baudRateId = new TapiCommonNameAndValue();
            baudRateId.setValueName("BAUD_RATE");
            baudRateId.setValue(baudRate);
            names.add(baudRateId);
        }
    }

    /**
     * Adds SLICE_ID whenever the column is non-null, even when it is empty.
     */
    private void prepareNameAndValueSliceId(Object[] attributes, List<TapiCommonNameAndValue> names) {
        String sliceId = (String) attributes[SLICE_ID.ordinal()];
        if (sliceId != null) {
            TapiCommonNameAndValue tapiCommonNameAndValueSLiceId = new TapiCommonNameAndValue();
            tapiCommonNameAndValueSLiceId.setValueName("SLICE_ID");
            tapiCommonNameAndValueSLiceId.setValue(sliceId);
            names.add(tapiCommonNameAndValueSLiceId);
        }

    }

    /**
     * The backup route column may hold any type, but its string form must parse as an int. Zero
     * reports DISABLED and any other number ENABLED.
     */
    private void prepareNameAndValuePathRestoration(Object[] attributes, List<TapiCommonNameAndValue> names) {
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
     * Reports the 15-minute and 24-hour PM collection state and the monitored ports. Each period
     * needs both values. Only Enabled or Disabled, in any case, add entries. A monitoring value
     * other than EndpointsOnly or All still adds the ports entry, with no value.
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

        // The 15-minute Enabled and Disabled branches differ only in the enable value.
        if ((pm15MinEnabled != null) && (pm15MinEnabled.equalsIgnoreCase("Enabled")) && (pm15MinMonitor != null)) {
            TapiCommonNameAndValue pm15MinEn = new TapiCommonNameAndValue();
            pm15MinEn.setValueName("PM_15M_ENABLE");
            pm15MinEn.setValue("Enabled");
            names.add(pm15MinEn);

            TapiCommonNameAndValue pm15MinMonitoring = new TapiCommonNameAndValue();
            pm15MinMonitoring.setValueName("PM_15M_MONITORING_PORTS");
            // EndpointsOnly is reported as 'End-points only'.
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

        // The 24-hour pair follows the same rules as the 15-minute pair.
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
     * Adds preferred-protection-type with the enum name unless the code maps to NA or
     * UN_PROTECTED. Adds faultConditionDetermination only for the three SNC variants. Example: a
     * code mapping to SNC_N adds SNC_N and NON_INTRUSIVE.
     */
    private void preparePreferredProtectionType(Object[] attributes, List<TapiCommonNameAndValue> names) {
        TapiCommonNameAndValue prefferedProtectionType = new TapiCommonNameAndValue();
        prefferedProtectionType.setValueName("preferred-protection-type");
        String protectionType = (String) attributes[PROTECTIONTYPE.ordinal()];
        TapiProtectionType value = fromOrdinal(Integer.valueOf(protectionType));
        // Identity comparison is enough for enum constants.
        if ((value != TapiProtectionType.NA) && (value != TapiProtectionType.UN_PROTECTED)) {
            prefferedProtectionType.setValue(value.name());
            names.add(prefferedProtectionType);
        }
        TapiCommonNameAndValue faultConditionDetr = new TapiCommonNameAndValue();
        faultConditionDetr.setValueName("faultConditionDetermination");
        String faultConditionDetermination = null;
        // Other protection types leave the determination null, so no entry is added.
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

    /**
     * Only an operational state of '2' adds an entry, reported as Degraded.
     */
    private void prepareConnectionCategoryAndOperationalState(Object[] attributes, List<TapiCommonNameAndValue> names) {
        String opState = (String) attributes[OPERATIONAL_STATE.ordinal()];
        if (opState != null && opState.equals("2")) {
            TapiCommonNameAndValue operationalState = new TapiCommonNameAndValue();
            operationalState.setValueName("OperationalState");
            operationalState.setValue("Degraded");
            names.add(operationalState);
        }
    }

    /**
     * Layer rate names that make CONNECTION_TYPE report a physical link.
     */
    private final static String[] PHYSICAL_LINKS = new String[]{"OS", "OTS", "OPS"};

    /**
     * Always adds CONNECTION_ID and CONNECTION_TYPE. The type is 'path' for serviceconnection '1',
     * 'physicalLink' when a connection rate exists and the layer rate is OS, OTS or OPS, and
     * 'trail' otherwise. The checks run in that order.
     */
    public void prepareConnectionIdAndConnectionType(Object[] attributes, List<TapiCommonNameAndValue> names,
                                                            BigDecimal connectionId) {
        String connectionRate = (String) attributes[connectionrate.ordinal()];
        String layerrateName = (String) attributes[LAYERRATENAME.ordinal()];
        String serviceConnection = (String) attributes[serviceconnection.ordinal()];

        TapiCommonNameAndValue tapiCommonNameAndValue = new TapiCommonNameAndValue();
        tapiCommonNameAndValue.setValueName("CONNECTION_ID");
        tapiCommonNameAndValue.setValue(String.valueOf(connectionId));
        names.add(tapiCommonNameAndValue);

        tapiCommonNameAndValue = new TapiCommonNameAndValue();
        tapiCommonNameAndValue.setValueName("CONNECTION_TYPE");
        // 'path' wins even for a physical-link layer rate.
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

	/**
	 * Picks the wait-to-restore key by protection type code: 3, 4 or 5 read wtrTime, 18 reads
	 * clientWtrTime, 17 networkWtrTime and 9 opsawaittorestore. Other codes, or no cached
	 * parameters, give null. connectionParametersCache must be present in cachedMap.
	 */
	private String getWtrFromCache(Map<String, Map<String, Map<String, String>>> cachedMap, Object[] attributes) {
		String displayProtectionType = (String) attributes[ConnectivityServiceColumns.PROTECTIONTYPE.ordinal()];
		Map<String, Map<String, String>> connectionParametersMap = cachedMap.get("connectionParametersCache");
		BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
		Map<String, String> connectionParameters = connectionParametersMap.get(String.valueOf(connectionId));
		String wtrTime = null;
		if(connectionParameters != null) {
			// A null protection type throws here.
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
	 * Counts the keys that contain HoldOffTime. With exactly two it takes any key containing
	 * clientHoldOffTime; with one it prefers clientHoldOffTime, then networkHoldOffTime, then
	 * HoldOffTime. Zero, or three or more, give null.
	 */
	private String getHoldOffFromCache(Map<String, Map<String, Map<String, String>>> cachedMap, Object[] attributes) {
		Map<String, Map<String, String>> connectionParametersMap = cachedMap.get("connectionParametersCache");
		BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
		Map<String, String> connectionParameters = connectionParametersMap.get(String.valueOf(connectionId));
		String holdOfftime = null;
		if(connectionParameters != null) {
			// Keys clientHoldOffTime and networkHoldOffTime give a count of 2 and the client
			// value.
			long count = connectionParameters.keySet().stream().filter(e -> e.contains("HoldOffTime")).count();
			if(count == 2) {
				Optional<Map.Entry<String, String>> ht = connectionParameters.entrySet().stream().filter(e -> e.getKey().contains("clientHoldOffTime")).findAny();
				if(ht.isPresent()) {
					holdOfftime = ht.get()!=null?ht.get().getValue():null;
				}
			} else if(count == 1) {
				// With a count of 1 under some other key containing HoldOffTime, all three lookups
				// miss and the result is null.
				holdOfftime = connectionParameters.getOrDefault("clientHoldOffTime", connectionParameters.getOrDefault("networkHoldOffTime", connectionParameters.getOrDefault("HoldOffTime", null)));
			}
		} 
		return holdOfftime;
	}
	/**
	 * Uses the same protection type codes as getWtrFromCache to pick the reversion key, and
	 * returns null for other codes or no cached parameters.
	 */
	private String getReversionFromCache(Map<String, Map<String, Map<String, String>>> cachedMap, Object[] attributes) {
		String displayProtectionType = (String) attributes[ConnectivityServiceColumns.PROTECTIONTYPE.ordinal()];
		Map<String, Map<String, String>> connectionParametersMap = cachedMap.get("connectionParametersCache");
		BigDecimal connectionId = (BigDecimal) attributes[ConnectivityServiceColumns.connectionid.ordinal()];
		Map<String, String> connectionParameters = connectionParametersMap.get(String.valueOf(connectionId));
		String reversionMode = null;
		if(connectionParameters != null) {
			// A null protection type throws here.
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
			// SwitchMode takes priority over networkSwitchMode; with neither the result is null.
			String switchMode = connectionParameters.get("SwitchMode")!=null ? connectionParameters.get("SwitchMode") : connectionParameters.get("networkSwitchMode");
			if(switchMode != null) {
				return getIsCoordinatedSwitchingBothEnds(switchMode);
			}
		}
		return null;
	}

	/**
	 * The exact value 'Bidirectional' gives TRUE, any value containing 'Unidirectional' gives
	 * FALSE, and anything else gives null.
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
	 * Builds the proprietary code from a fixed prefix, then '-' and the wave shape capitalized
	 * after lower-casing, then '-' and the phase encoding unchanged. Example: 'ABC' and 'XY' give
	 * prefix-Abc-XY; phase encoding alone gives prefix-XY.
	 */
	private String populateApplicationCode(String waveShape, String phaseEncoding) {
		String applicationCode = "C04121";
		if (StringUtils.hasText(waveShape)) {
			// Lower-casing before capitalizing turns 'ABC' into 'Abc'.
			applicationCode = applicationCode.concat("-").concat(StringUtils.capitalize(waveShape.toLowerCase()));
		}
		if(StringUtils.hasText(phaseEncoding)) { 
			applicationCode = applicationCode.concat("-" + phaseEncoding);
		} 
		return applicationCode;
	}

	/**
	 * Returns a one-entry name list above depth 1 and an empty list otherwise.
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
	 * At depth 1 or less it returns an entry with neither name nor value, and the caller still
	 * adds it to the list.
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
	 * Parses the carrier count; a blank or non-numeric value defaults to 1.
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
	 * Returns the application identifier for an OTSiA end point and keeps the connection
	 * parameters in step with it. An identifier already in the spec's first OTSi config wins, and
	 * its code is split back into waveShape and phaseEncoding. Otherwise one is built from the
	 * cached wave shape and phase encoding. Returns null without a spec, without parameters, or
	 * when neither source yields anything.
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
				// Sets the OTSi count on the spec itself, which may be a cached object shared
				// across services.
				tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.setNumberOfOtsi(populateNumberOfOtsi(connectionParameters.get("noOfCarrier")));
				waveShape = connectionParameters.get("waveShape");
				phaseEncoding = connectionParameters.get("phaseEncoding");
				waveAndphaseEncodingApplicable = connectionParameters.get("waveAndphaseEncodingApplicable");
				// Both the existing-identifier path and the build path run only with cached
				// parameters.
				if(tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig() !=null &&!tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().isEmpty() 
						&& tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(0).getApplicationIdentifier()!=null) {
					applicationCode = tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(0).getApplicationIdentifier().getApplicationCode();
					if(StringUtils.hasText(applicationCode)) {
						// Splits on '-', mirroring populateApplicationCode: 'P-Abc-XY' stores Abc
						// as waveShape and XY as phaseEncoding, and a two-part code sets only
						// waveShape.
						String[] appCode = applicationCode.split("-");
						if(appCode.length == 3) {
							connectionParameters.put("waveShape", appCode[1]);
							connectionParameters.put("phaseEncoding", appCode[2]);
						} else if(appCode.length == 2) {
							connectionParameters.put("waveShape", appCode[1]);
						}
						// The map already sits under this key, so the put replaces it with itself.
						// The writes above are what later name building sees.
						connectionCache.put(String.valueOf(connectionId), connectionParameters);
						if(!StringUtils.hasText(waveAndphaseEncodingApplicable)) {
							connectionParameters.put("waveAndphaseEncodingApplicable", "Yes");
						}
					}
					return tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(0).getApplicationIdentifier();
				} else if(StringUtils.hasText(waveShape) || StringUtils.hasText(phaseEncoding)) {	
					// A missing phase encoding is filled from the line mode profile's
					// PROFILE_PHASE_ENCODING and stored back into the parameters.
					if(!StringUtils.hasText(phaseEncoding)) {
						String lineModeProfileId =  connectionParameters.get("iProfileId");	
						if(StringUtils.hasText(lineModeProfileId)) {
							// Never null here, because mapRow replaces a null profile cache with
							// an empty map.
							Map<String, String> iProfileMap = lineModeProfileDataCache.get(lineModeProfileId);
							phaseEncoding = (iProfileMap != null) ? iProfileMap.get("PROFILE_PHASE_ENCODING") : null;
							if(StringUtils.hasText(phaseEncoding)) {
								connectionParameters.put("phaseEncoding", phaseEncoding);
								connectionCache.put(String.valueOf(connectionId), connectionParameters);
							} 
						} 
					}
					// Marks wave and phase encoding as applicable, so
					// prepareWaveShapeAndPhaseEncoding reports them.
					if(!StringUtils.hasText(waveAndphaseEncodingApplicable)) {
						connectionParameters.put("waveAndphaseEncodingApplicable", "Yes");
					}
					// A new PROPRIETARY identifier is created for each call.
					tapiPhotonicMediaApplicationIdentifier = new TapiPhotonicMediaApplicationIdentifier();
					tapiPhotonicMediaApplicationIdentifier.setApplicationIdentifierType(TapiPhotonicMediaApplicationIdentifierType.PROPRIETARY);
					tapiPhotonicMediaApplicationIdentifier.setApplicationCode(populateApplicationCode(waveShape, phaseEncoding));  
					
					// The new identifier is also set on every OTSi config of the spec; when there
					// are none, a single config is created.
					populateTapiPhontonicMediaOtsiConfig(connectionParameters,tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec, tapiPhotonicMediaApplicationIdentifier);
					
					return tapiPhotonicMediaApplicationIdentifier;
				}
			}
		}
		return null;
	}

	/**
	 * Sets each end point's protection role from the protection column chosen by matching its
	 * local id against the four TP ids, checked in the order src1, sink1, src2, sink2. A blank
	 * column gives NA; an unmatched local id is only logged.
	 */
	private void populateConnectivityServiceEndPointProtectionRole(Object[] attributes, List<TapiConnectivityConnectivityServiceEndPoint> endPoints,TapiProtectionType value) {
		int noOfEndPoints = 0;
		if(endPoints != null && (noOfEndPoints = endPoints.size()) != 0) {
			Object srcTpId1 = attributes[ConnectivityServiceColumns.SRCTPID1.ordinal()];
			Object srcTpId2 = attributes[ConnectivityServiceColumns.SRCTPID2.ordinal()];
			Object sinkTpId1 = attributes[ConnectivityServiceColumns.SINKTPID1.ordinal()];
			Object sinkTpId2 = attributes[ConnectivityServiceColumns.SINKTPID2.ordinal()];

			logger.debug("populate protection-role srcTpId : {}  srcTpId2 : {} sinkTpId1 : {} sinkTpId2 : {}", srcTpId1, srcTpId2, sinkTpId1, sinkTpId2);
			TapiConnectivityConnectivityServiceEndPoint csep;
			// Goes by index over the de-duplicated, null-free list from prepareEndPointsList.
			for(int endPoint = 0; endPoint < noOfEndPoints; endPoint++) {
				csep = endPoints.get(endPoint);
				String localId = csep.getLocalId();
				int endPointOrdinalIndexForProtection = -1;
				if(StringUtils.hasText(localId)) { 
					// When two TP ids are equal, the first match in this order wins.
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
				// -1 means no TP id matched the local id.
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
	 * Links a WORK or PROTECT end point to its partner only when there are exactly four end points
	 * and four set TP ids, the two sources differ and the two sinks differ. src1 pairs with src2
	 * and sink1 with sink2, in both directions.
	 */
	private void setProtectingConnectivityServiceEndPoint(Object[] attributes,List<TapiConnectivityConnectivityServiceEndPoint> endPoints,TapiConnectivityConnectivityServiceEndPoint csep) {
		if (endPoints.size() == 4 && attributes[ConnectivityServiceColumns.SRCTPID1.ordinal()] != null && attributes[ConnectivityServiceColumns.SRCTPID2.ordinal()] != null &&
				attributes[ConnectivityServiceColumns.SINKTPID1.ordinal()] != null && attributes[ConnectivityServiceColumns.SINKTPID2.ordinal()] != null &&
				!attributes[ConnectivityServiceColumns.SRCTPID1.ordinal()].equals(attributes[ConnectivityServiceColumns.SRCTPID2.ordinal()]) && 
				!attributes[ConnectivityServiceColumns.SINKTPID1.ordinal()].equals(attributes[ConnectivityServiceColumns.SINKTPID2.ordinal()])) {
			String localId = csep.getLocalId();
			String otherIndex = "";
			// TP ids are compared by their string form against the local id.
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
			// Joins the service interface point uuids of end points whose local id equals the
			// partner TP id. With no match the string is empty.
			String uuid = endPoints.stream().filter(e -> e.getLocalId().equals(otherWorkOrProtectIndex)).map(cse -> cse.getServiceInterfacePoint().getServiceInterfacePointUuid()).collect(Collectors.joining());
			TapiConnectivityConnectivityServiceEndPointRef csepRef = new TapiConnectivityConnectivityServiceEndPointRef();
			csepRef.setConnectivityServiceUuid((String) attributes[ConnectivityServiceColumns.Connectivity_service_uuid.ordinal()]);
			csepRef.setConnectivityServiceEndPointLocalId(uuid);
			csep.setProtectingConnectivityServiceEndPoint(csepRef);
		}
	}

	/**
	 * Splits the comma-separated protection column and tests in order. Both '2' and '3' give
	 * PROTECTED, '2' gives WORK, '3' gives PROTECT. '1' with a listed protection type and exactly
	 * two end points gives PROTECTED, and a '1' anywhere in the raw string gives NA. Anything else
	 * leaves the role unset. Example: '2,3' gives PROTECTED.
	 */
	private void populateProtectionRoleForEndPoint(String protectionType1,TapiConnectivityConnectivityServiceEndPoint tapiConnectivityConnectivityServiceEndPoint,int noOfEndPoints,TapiProtectionType value,List<TapiConnectivityConnectivityServiceEndPoint> endPoints, Object[] attributes){
		List<String> protectionList = Stream.of(protectionType1.split(",")).collect(Collectors.toList());
		protectionList.removeAll(Collections.singletonList(null));
		// The list must contain both '2' and '3' as whole items.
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
			// The protection type name must be in getProtectionType, compared through
			// String.valueOf of the enum.
			tapiConnectivityConnectivityServiceEndPoint.setProtectionRole(TapiConnectivityProtectionRole.PROTECTED);
		}
		else if(protectionType1.contains("1")){
			tapiConnectivityConnectivityServiceEndPoint.setProtectionRole(TapiConnectivityProtectionRole.NA);
		}
	}
	
	

	/**
	 * Returns a new spec trimmed to depth. At depth 1 or less nothing is copied. Above it the OTSi
	 * count is copied and a config list is created, filled only above depth 2 with copies two
	 * levels shallower.
	 */
	public TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec getLayeredOtsiaConnSrvEpSpec(TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec aInEndPointSpec,
			TapiObjectDepthEnumType aInDepthEnum) {
		TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec lLayeredSvcEpSpec = new TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec();
		// A new spec starts with its fields unset, so this explicit null only restates that.
		if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			lLayeredSvcEpSpec.setNumberOfOtsi(null);
		}

		if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			lLayeredSvcEpSpec.setNumberOfOtsi(aInEndPointSpec.getNumberOfOtsi());
			if (aInEndPointSpec.getOtsiConfig() != null) {
				List<TapiPhotonicMediaOtsiTerminationConfigPac> lOtsiConfigList = new ArrayList<TapiPhotonicMediaOtsiTerminationConfigPac>();
				if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
					for (TapiPhotonicMediaOtsiTerminationConfigPac lConfigPac : aInEndPointSpec.getOtsiConfig()) {
						// Each config copy is two decrements shallower than the spec, so shallow
						// requests get configs with empty nested objects.
						TapiObjectDepthEnumType lConfigPacDepthEnum = aInDepthEnum.decrement().decrement();
						lOtsiConfigList.add(getLayeredOtsiTermConfigPac(lConfigPac, lConfigPacDepthEnum));
					}
				}
				lLayeredSvcEpSpec.setOtsiConfig(lOtsiConfigList);
			}
		}

		return lLayeredSvcEpSpec;
	}	

    /**
     * Copies a config pac field by field. Local id, modulation and the power warning thresholds
     * are always copied. Name, application identifier, central frequency, spectrum and transmit
     * power are copied only above depth 1; at lower depth, each one the source has is replaced by
     * an empty object.
     */
    private TapiPhotonicMediaOtsiTerminationConfigPac getLayeredOtsiTermConfigPac(
            TapiPhotonicMediaOtsiTerminationConfigPac aInConfigPac, TapiObjectDepthEnumType aInDepthEnum) {
        TapiPhotonicMediaOtsiTerminationConfigPac lConfigPac = new TapiPhotonicMediaOtsiTerminationConfigPac();
        lConfigPac.setLocalId(aInConfigPac.getLocalId());
        // A null source field stays unset in the copy at every depth.
        if (aInConfigPac.getName() != null) {
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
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
                // Central frequency and spectrum are trimmed by tapiCepNepRowMapper one level
                // deeper still.
                lConfigPac.setCentralFrequency(tapiCepNepRowMapper
                        .getLayeredCentralFrequency(aInConfigPac.getCentralFrequency(), aInDepthEnum.decrement()));
            } else {
                lConfigPac.setCentralFrequency(new TapiPhotonicMediaCentralFrequency());
            }
        }

        // Modulation is copied regardless of depth.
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
     * The same trimming for media channel specs. At depth 1 or less the spec is empty. Above it
     * the media channel count is copied, capacity is copied above depth 2 and empty at depth 2,
     * and the config list is filled above depth 2 with copies two levels shallower.
     */
    public TapiPhotonicMediaMcaConnectivityServiceEndPointSpec getLayeredMcaConnSrvEpSpec(
            TapiPhotonicMediaMcaConnectivityServiceEndPointSpec aInEndPointSpec, TapiObjectDepthEnumType aInDepthEnum,
            String lineModeProfileId) {
        TapiPhotonicMediaMcaConnectivityServiceEndPointSpec lLayeredSvcEpSpec = new TapiPhotonicMediaMcaConnectivityServiceEndPointSpec();
        if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
            lLayeredSvcEpSpec.setNumberOfMc(null);
        }

        if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
            // The count is copied as is, including null.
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
                    // Computed once for all configs.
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

    /**
     * Copies a media channel config pac to depth. Transmit power is copied only for line mode
     * profile ids '513' and '515', and even then only its total power, and only above depth 1.
     */
    private TapiPhotonicMediaMediaChannelConfigPac getLayeredMcaConfigPac(
            TapiPhotonicMediaMediaChannelConfigPac aInConfigPac, TapiObjectDepthEnumType aInDepthEnum,
            String lineModeProfileId) {
        TapiPhotonicMediaMediaChannelConfigPac lConfigPac = new TapiPhotonicMediaMediaChannelConfigPac();
        // For any other profile id the copy has no transmit power.
        if (StringUtils.hasText(lineModeProfileId)
                && (lineModeProfileId.equals("513") || lineModeProfileId.equals("515"))) {
            if (aInConfigPac.getTransmitPower() != null) {
                TapiPhotonicMediaPowerPropertiesPac lPhotonicMediaPowerPropertiesPac = new TapiPhotonicMediaPowerPropertiesPac();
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

        // Power management above depth 2 is the original object. At lower depth it is an empty pac
        // that, above depth 1, holds an empty power properties object for each bound the source
        // sets.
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

    /**
     * Builds the ODU spec from tributary slots, tributary port number and OTU type. Returns null
     * when there are no slots and the OTU type does not contain OTUC.
     */
    public TapiOduOduConnectivityServiceEndPointSpec prepareTapiOduOduConnectivityServiceEndPointSpec(String timeSlot,
            String tpRelativeTimeSlot, String otuType) {
        // A non-blank OTU type without OTUC and no slots also returns null.
        if (timeSlot == null && !(StringUtils.hasText(otuType) && otuType.contains("OTUC"))) {
            return null;
        }
        TapiOduOduConnectivityServiceEndPointSpec oduSpec = new TapiOduOduConnectivityServiceEndPointSpec();
        if (StringUtils.hasText(otuType)) {
            TapiOduOduCsepCommonPac oduOduCsepCommonPac = new TapiOduOduCsepCommonPac();
            // The number of ODUC is the last character of the OTU type, so '2xOTUC4' gives 4. A
            // non-digit last character throws.
            oduOduCsepCommonPac.setNumberOfOduC(Integer.valueOf(otuType.substring(otuType.length() - 1)));
            oduSpec.setOduCsepCommonPac(oduOduCsepCommonPac);
        }
        if (timeSlot != null) {
            TapiOduOduCsepCtpPac ctpPac = new TapiOduOduCsepCtpPac();
            // '1,2,5' gives [1, 2, 5]. The port number must also parse, so a null relative time
            // slot throws when slots exist.
            List<Integer> tributarySlotList = Stream.of(timeSlot.split(",")).map(mapper -> Integer.valueOf(mapper))
                    .collect(Collectors.toList());
            ctpPac.setTributarySlotList(tributarySlotList);
            ctpPac.setTributaryPortNumber(Integer.valueOf(tpRelativeTimeSlot));
            oduSpec.setOduCsepCtpPac(ctpPac);
        }
        return oduSpec;
    }

    /**
     * Applies the identifier and, when Encoding is set, the modulation to every existing OTSi
     * config. When the list is null or empty, it creates a single config instead.
     */
    private void populateTapiPhontonicMediaOtsiConfig(Map<String, String> connectionParameters,
                                                      TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec,
                                                      TapiPhotonicMediaApplicationIdentifier tapiPhotonicMediaApplicationIdentifier) {

        List<TapiPhotonicMediaOtsiTerminationConfigPac> mediaOtsiTerminationConfigPacs = tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec
                .getOtsiConfig();
        // The loop changes the configs in place, and the same list is set back on the spec.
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
            // With no configs, a single new config is created so the identifier has somewhere to
            // live.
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
     * Maps the tunnel type to MRN_TUNNEL, L0L1_OVERLAY and ASON_TUNNEL_TYPE entries. Unterminated
     * and terminated tunnels set MRN TRUE, overlay FALSE and the tunnel type. The overlay tunnel
     * sets MRN FALSE and overlay TRUE, with no tunnel type entry.
     */
    private void prepareAsonConnectionType(List<TapiCommonNameAndValue> names, String asonTunnelType) {
        if (StringUtils.hasText(asonTunnelType)) {
            TapiCommonNameAndValue lTapiCommonNameAndValue = new TapiCommonNameAndValue();
            lTapiCommonNameAndValue.setValueName("ASON_TUNNEL_TYPE");
            // Only these three exact values add entries; any other tunnel type adds nothing.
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
                // No ASON_TUNNEL_TYPE entry is added for the overlay tunnel.
                names.add(populateMRNTunnel("FALSE"));
                names.add(populateLOverlay("TRUE"));
            }
        }
    }

    /**
     * Builds one L0L1_OVERLAY entry with the given value.
     */
    private TapiCommonNameAndValue populateLOverlay(String lOveralay) {
        TapiCommonNameAndValue lTapiCommonNameAndValue = new TapiCommonNameAndValue();
        lTapiCommonNameAndValue.setValueName("L0L1_OVERLAY");
        lTapiCommonNameAndValue.setValue(lOveralay);
        return lTapiCommonNameAndValue;
    }

    /**
     * Builds one MRN_TUNNEL entry with the given value.
     */
    private TapiCommonNameAndValue populateMRNTunnel(String mrnTunnelValue) {
        TapiCommonNameAndValue lTapiCommonNameAndValue = new TapiCommonNameAndValue();
        lTapiCommonNameAndValue.setValueName("MRN_TUNNEL");
        lTapiCommonNameAndValue.setValue(mrnTunnelValue);
        return lTapiCommonNameAndValue;
    }

    /**
     * Clears the ASON protection value for ODU services of category '1' and for DSR services whose
     * connection id is not in the ASON connection set; a DSR id found in the set sets
     * isAsonConnId. The category must be numeric.
     */
    private void prepareAsonRouted(List<TapiCommonNameAndValue> names, Map<String, String> connmap, Object[] attributes, String layerprotocol, BigDecimal connectionId, Set<String> lAsonConnectionListSet) {

        String connCategory = (String) attributes[ConnectivityServiceColumns.CONNECTIONCATEGORY.ordinal()];
        String sbnAsonProtection = connmap.get("sbnConnParam_ASONprotection");
        String asonTunnelType = connmap.get("sbnConnParam_ASONConnectionType");
        boolean isAsonConnId = false;
        // Layer protocol is compared in any case, but the category must be exactly '1'.
        if ("ODU".equalsIgnoreCase(layerprotocol) && "1".equals(connCategory)) {
            sbnAsonProtection = null;
        } else if ("DSR".equalsIgnoreCase(layerprotocol)) {
            if(lAsonConnectionListSet != null && lAsonConnectionListSet.contains(String.valueOf(connectionId))) {
                isAsonConnId = true;
            } else {
                sbnAsonProtection = null;
            }
        }
        prepareNameAndValueAsonRouted(names, Integer.valueOf(connCategory), sbnAsonProtection, asonTunnelType, isAsonConnId);
    }

    /**
     * Decides ASON_ROUTED from the transformed category. Group 1 reports TRUE only with an ASON
     * connection id or an ASON protection other than NONE, and otherwise adds nothing. 17 and 18
     * add nothing, and groups 2 and 4 report TRUE. Example: category 5 maps to 2 and reports TRUE.
     */
    public void prepareNameAndValueAsonRouted(List<TapiCommonNameAndValue> names, int connCategory, String sbnAsonProtection, String asonTunnelType, boolean isAsonConnId) {

        String asonRouted = "FALSE";
        int transformedConnCategory =  getTransformedConnCategory(connCategory);
        // Group 1 needs an ASON connection id or a real ASON protection value.
        if(isManagedPlaneConn(transformedConnCategory)) {
            if(isAsonConnId || (StringUtils.hasText(sbnAsonProtection) && !sbnAsonProtection.equalsIgnoreCase("NONE"))) {
                asonRouted = "TRUE";
            }
            else {
                return;
            }
        }
        else if(isEdgeHo(transformedConnCategory)) {
            // Categories 17 and 18 add no ASON entries at all.
            return;
        }
        else
        {
            // Groups 2 and 4 are always ASON routed.
            asonRouted = "TRUE";
        }
        TapiCommonNameAndValue lTapiCommonNameAndValue = new TapiCommonNameAndValue();
        lTapiCommonNameAndValue.setValueName("ASON_ROUTED");
		lTapiCommonNameAndValue.setValue(asonRouted);
        names.add(lTapiCommonNameAndValue);
        prepareAsonConnectionType(names, asonTunnelType);
    }

    /**
     * Group 1 is what getTransformedConnCategory returns for every category it does not list.
     */
    public boolean isManagedPlaneConn(int transformedConnCategory) {
        if(transformedConnCategory == 1) {
            return true;
        }
        return false;
    }

    /**
     * Receives the transformed value, which keeps 17 and 18 unchanged.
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
        // Examples: 10 gives 2, 6 gives 4, 17 stays 17 and 3 gives 1.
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
            case 18:
                transformedConnCategory = 18;
                break;
            case 17:
                transformedConnCategory = 17;
                break;

        }
        return transformedConnCategory;
    }

    /**
     * Adds L_BAND TRUE only for a band selection of 'L' in any case.
     */
    private void prepareLBand(List<TapiCommonNameAndValue> names, String lBand) {
        if(StringUtils.hasText(lBand) && "L".equals(lBand.toUpperCase(Locale.ENGLISH)))
        {
            populateTapiCommonNameAndValue(names, "TRUE", "L_BAND");
        }

    }

    /**
     * 'yes' gives ENABLED, 'no' gives DISABLED, both in any case. Any other non-blank value gives
     * USE_NE_VALUE, and a blank value adds nothing.
     */
    private void prepareAlarmProfileForCS(List<TapiCommonNameAndValue> names, String alarmProfile) {
        if(StringUtils.hasText(alarmProfile)) {
            if("yes".equalsIgnoreCase(alarmProfile)) {
                populateTapiCommonNameAndValue(names, "ENABLED", "ALARM_PROFILE");
            } else if("no".equalsIgnoreCase(alarmProfile)) {
                populateTapiCommonNameAndValue(names, "DISABLED", "ALARM_PROFILE");
            } else {
                populateTapiCommonNameAndValue(names, "USE_NE_VALUE", "ALARM_PROFILE");
            }
        }
    }

    /**
     * Adds ALLOW_ASON as TRUE only when the value is 'true' in any case.
     */
    private void prepareAllowAsonResources(List<TapiCommonNameAndValue> names, String allowAson) {
        if(StringUtils.hasText(allowAson)
                && "TRUE".equals(allowAson.toUpperCase(Locale.ENGLISH)))
        {
            populateTapiCommonNameAndValue(names, allowAson.toUpperCase(Locale.ENGLISH), "ALLOW_ASON");
        }

    }

}

/*
 * Turns TAPI connectivity-service create, modify and delete requests into CreateConnectionInfo
 * objects and calls on ConnectionService against the server behind omsRestTemplate, with DAOs and
 * JDBC queries supplying stored connection data. A create is built on the caller's thread and its
 * uuid-to-name mapping is saved. A DeployTask on the pool made by start() then posts the request
 * and cleans up on failure, so start() must run first. A modify accepts one kind of change per
 * request and dispatches it to a helper or to handleModify. Operation-log wrappers wait in
 * connCache, keyed by operation label plus connection name, until invokeClogService closes them.
 */
package com.nokia.nrct.tapi.connectivity.service.impl;

import com.belvevan.oms1350.wdm.webserver.controllers.connectionMgmt.data.OtnConnectionRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.nokia.nrct.tapi.common.dao.I_CommonRetrievalDao;
import com.nokia.nrct.tapi.common.service.AbstractBaseService;
import com.nokia.nrct.tapi.common.service.TapiClogService;
import com.nokia.nrct.tapi.common.userexceptions.InvalidUuidException;
import com.nokia.nrct.tapi.common.userexceptions.NfmtErrorHandlerException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiServiceInterfacePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.ConnectivityReterivalDao;
import com.nokia.nrct.tapi.connectivity.dao.NfmtReterivalDao;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityServiceQueryBuilder;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityRowMappers;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityServiceDetailsMapper;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityProvService;
import com.nokia.nrct.tapi.connectivity.service.TapiConnCacheService;
import com.nokia.nrct.tapi.connectivity.utils.ConnectivityServiceValidator;
import com.nokia.nrct.tapi.connectivity.utils.NfmtServiceUtility;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonContextServiceInterfacePoint;
import com.nokia.nrct.tapi.model.model.TapiCommonForwardingDirection;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityServiceType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiTopologyProtectionType;
import com.nokia.nrct.tapi.model.model.TapiTopologyResilienceType;
import com.nokia.nrct.tapi.model.model.TapiTopologyRestorationPolicy;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms.restclient.StatefulRestTemplate;
import com.nokia.oms.restclient.models.CreateConnectionInfo;
import com.nokia.oms.restclient.services.ClogRestService;
import com.nokia.oms.restclient.services.ConnectionService;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;

import jakarta.annotation.Resource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMethod;

import com.belvevan.oms1350.ason.common.AsonResponse;
import com.belvevan.oms1350.ason.common.NprResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServicePMdata;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServiceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.InsertedByEnum;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonServiceInterfacePointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionControl;
import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionRole;
import com.nokia.nrct.tapi.model.model.TapiConnectivityReversionMode;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitchDirectionControl;
import com.nokia.nrct.tapi.model.model.custom.annotation.ClientConfigurable;
import com.nokia.nrct.tapi.model.model.custom.annotation.ClientConfigurableParent;
import com.nokia.nrct.tapi.model.model.custom.annotation.Constraints;
import com.nokia.nrct.tapi.model.model.custom.annotation.PreconfiguredConstraints;
import com.nokia.nrct.tapi.model.model.proprietary.TapiBackupRoute;
import com.nokia.nrct.tapi.model.model.proprietary.TapiBackupRouteRole;
import com.nokia.nrct.tapi.model.model.proprietary.TapiRouteObjectType;
import com.nokia.oms.restclient.models.BulkPMRequest;
import com.nokia.oms.restclient.models.LowerContainer;
import com.nokia.oms.restclient.models.ServiceOrder;
import com.nokia.oms.restclient.reqresp.models.TeLinkWrapper;
import jakarta.servlet.http.HttpServletRequest;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;
import org.springframework.dao.DataAccessException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.util.CollectionUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Registered as the connectivityProvService bean only when the tapiVersion property equals
 * Tapi213. Because matchIfMissing is false, a missing property means no bean of this class is
 * created at all.
 */
@Service("connectivityProvService")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityProvServiceImpl extends AbstractBaseService implements I_ConnectivityProvService {
	private static final Logger logger = LoggerFactory.getLogger(ConnectivityProvServiceImpl.class);

	/**
	 * Client for every backend create, modify, delete, switch and lock call made here. Each call
	 * is handed omsRestTemplate, so both must be wired before any request is served.
	 */
	@Autowired
	private ConnectionService connService;
	/**
	 * Two Environment fields are injected. This one supplies the is-client-configurable-enabled
	 * flag that decides whether reduced payloads are stored, while env further down only supplies
	 * the pool and queue sizes read in start().
	 */
	@Autowired
	protected Environment environment;

	@Autowired
	ConnectivityReterivalDao connectivityReterivalDao;

	/**
	 * Adds node, link, connection, co-route and diversity constraints to connInfo. Create and
	 * handleModify call these handlers in different orders and pass a create-or-modify flag and a
	 * protection role.
	 */
	@Autowired
	RouteConstraintHandler constraintHandler;

	/**
	 * Shared client for the management server. Its URL prefix is prepended to the clientLineMap
	 * and bulkpm paths built in this class, and the same instance is passed into every
	 * ConnectionService call.
	 */
	@Autowired
	StatefulRestTemplate omsRestTemplate;

	@Autowired
	private NfmtReterivalDao nfmtReterivalDao;

	/**
	 * Supplies service and container rates, port details, ASON details and the
	 * uuid-to-connection-id lookup that create, modify and delete all depend on.
	 */
	@Autowired
	NfmtServiceUtility nfmtServiceUtility;

	/**
	 * Store for the uuid records of connectivity services and service interface points. Create
	 * writes the mapping through setUuid, failed deploys and deletes remove it, and PM data and
	 * stored payloads go through the same DAO.
	 */
	@Qualifier("tapiUuidFdnMapperDaoImpl")
	@Autowired
	TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

	/**
	 * Copies the TAPI payload into connInfo. It runs before the constraint handlers in both create
	 * and modify, because the constraints are added on top of what it fills in.
	 */
	@Autowired
	DeployInfoBuilder deployInfoBuilder;

	/**
	 * Validates create and modify payloads and returns the layer protocol that steers the rest of
	 * each flow. It also fills connInfo as a side effect.
	 */
	@Autowired
	ConnectivityServiceValidator tapiValidator;

	/**
	 * Default PM settings keyed pm15min, tpmonitor15, pm24hr and tpmonitor24.
	 * validatePMDefaultMappings checks them on each create and rejects the request if a listed key
	 * holds an unexpected value.
	 */
	@Resource(name = "pmDefaultMappings")
	private Map<String, String> pmDefaultMappings;
	/**
	 * Template for the heavier lookups in this class: stored PM parameters, service orders, server
	 * relations and regen parameters. The small-query template below serves TE link, control-plane
	 * and ASON SNC lookups.
	 */
	@Qualifier("primaryNamedParameterJdbcTemplate")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	@Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplateForSmallQuery;

	@Autowired
	private ConnectivityServiceQueryBuilder connectivityServiceQueryBuilder;

	@Autowired
	private ConnectivityRowMappers connectivityRowMappers;
	@Autowired
	private ConnectivityServiceDetailsMapper connectivityServiceDetailsMapper;

	@Autowired
	private ClogRestService clogRestService;

	/**
	 * Holds the open operation-log wrapper for each running operation, keyed by the operation
	 * label concatenated with the connection name, for example "Modify Connectivity Service" plus
	 * "svc1". invokeClogService looks entries up here and removes them once a final status is
	 * sent.
	 */
	@Autowired
	private TapiConnCacheService connCache;

	@Autowired
	private Environment env;

	@Autowired
	private I_CommonRetrievalDao commonRetrievalDaoImpl;

	/**
	 * Per-thread hand-off from handleZRProvisioningRequest to the nested createConnectivityService
	 * call for the tunnel. It holds ZRDsrName and ZRServiceUuid, starts as null, and is cleared in
	 * a finally block so a reused request thread does not carry an earlier DSR into the next
	 * create.
	 */
	public static ThreadLocal<Map<String, String>> ZRServiceName = new ThreadLocal<Map<String, String>>() {
		protected Map<String, String> initialValue() {
			return null;
		}
	};

	/**
	 * Static so thread names stay unique across pools. The first pool thread is
	 * ConnSvcProvThread-1, the next ConnSvcProvThread-2, and a pool built by a later start()
	 * continues the numbering.
	 */
	private static final AtomicInteger threadNumber = new AtomicInteger(1);

	/**
	 * Created in start() and shut down in stop(). It stays null before start(), so
	 * scheduleCallback depends on start() having run.
	 */
	private ExecutorService executor;

	/**
	 * Fallback pool size and queue capacity, used when nrct.tapi.prov.poolsize or
	 * nrct.tapi.prov.queuesize is not set.
	 */
	private static final int POOL_SIZE = 16;

	private static final int QUEUE_SIZE = 10000;

	/**
	 * Publishes the failure events built by sendAvc when a scheduled create fails on the pool.
	 */
	@Autowired
	private TapiKakfaProducer tapiKakfaProducer;

	/**
	 * Line mode profile ids that mark a DSR create as a ZR request. ZrProfiles maps each id to
	 * itself, so profilesForZR only tests key presence: "513" is found, "516" is not.
	 */
	String[] profiles = { "512", "513", "514", "515", "517" };

	// Lookup of the ZR line mode profile ids
	Map<String, Object> ZrProfiles = Stream.of(this.profiles).map(Function.identity())
			.map((str) -> str)
			.collect(Collectors
					.toMap(Function.identity(), str -> str));

	/**
	 * Built the same way as ZrProfiles: each listed id becomes a key mapped to itself, so a lookup
	 * yields the id or null. Collectors.toMap throws on a repeated key, so the array must stay
	 * free of duplicates.
	 */
	String[] mainActiveUnit = { "1", "3", "7", "9", "13" };
	Map<String, Object> mainActiveUnitMap = Stream.of(mainActiveUnit).map(Function.identity()).map(str -> str)
			.collect(Collectors.toMap(Function.identity(), str -> str));

	/**
	 * Builds the fixed-size pool that runs DeployTask work. Core and maximum size are equal, so no
	 * extra threads are added under load, and waiting tasks sit in a bounded queue. With the
	 * defaults, once all 16 threads are busy and 10000 tasks wait, the next submit is refused with
	 * RejectedExecutionException by the default rejection policy.
	 */
	@Override
	public void start() {
		// create the provisioning thread pool
		int poolSize = env.getProperty("nrct.tapi.prov.poolsize", Integer.class, POOL_SIZE);
		// A configured queue size of zero or less makes the LinkedBlockingQueue constructor throw
		// IllegalArgumentException, so start() fails.
		int queueSize = env.getProperty("nrct.tapi.prov.queuesize", Integer.class, QUEUE_SIZE);
		// The zero keep-alive has no effect, because core threads do not time out by default and
		// the pool never grows beyond them.
		this.executor = new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(queueSize), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						// Each new thread takes the next number from the shared counter.
						return new Thread(r, "ConnSvcProvThread-" + threadNumber.getAndIncrement());
					}
				});
	}

	/**
	 * shutdownNow interrupts running deploy tasks and discards queued ones, so creates whose
	 * DeployTask has not yet run get no backend post. The null check makes stop() harmless before
	 * start().
	 */
	@Override
	public void stop() {
		if (executor != null) {
			executor.shutdownNow();
		}
	}

	/**
	 * Creates a service in two stages. This call validates the request, builds connInfo, lets
	 * ConnectionService build the backend request into connectionrequest, saves the uuid-to-name
	 * mapping and queues a DeployTask. The actual post and its failure handling happen later on
	 * the pool. A true return therefore means the request was accepted and scheduled, not that the
	 * service exists. ZR DSR requests leave early through handleZRProvisioningRequest, which
	 * creates a tunnel instead.
	 */
	@Override
	public boolean createConnectivityService(String uuid,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
		if (logger.isDebugEnabled())
			logger.debug("inputParams- uuid:{}, connectivityService = {}", uuid, connectivityService);
		String serviceRate = "";

		// The uuid is resolved from path and body (see validateUuid) before anything else, so
		// every later step and the stored mapping use the same value.
		uuid = validateUuid(uuid, connectivityService);

		CreateConnectionInfo connInfo = new CreateConnectionInfo();

		// Validates in create mode (flag true, connection id 0). The returned layer protocol
		// drives both the ZR check and the choice of backend call below.
		final TapiCommonLayerProtocolName layerProtocol = tapiValidator.validate(uuid, connectivityService, true,
				connInfo, 0l);

		// Default PM settings are checked on every create, so one bad configured default rejects
		// all creates until it is corrected.
		validatePMDefaultMappings(pmDefaultMappings);

		// Set only when this call is the nested tunnel create made by handleZRProvisioningRequest
		// on the same thread. Copying the DSR name and uuid into connInfo lets DeployTask, which
		// runs on another thread, fail and clean up the DSR record together with the tunnel's.
		Map<String, String> ZRDsr = ZRServiceName.get();

		if (ZRDsr != null && !ZRDsr.isEmpty()) {
			String ZRDsrName = ZRDsr.get("ZRDsrName");
			String serviceUuid = ZRDsr.get("ZRServiceUuid");
			connInfo.setServiceConnName(ZRDsrName);
			connInfo.setServiceUuid(serviceUuid);
		}
		// For a ZR request the DSR itself is not sent from here. handleZRProvisioningRequest
		// creates the photonic tunnel and records the DSR mapping, and this method returns its
		// result.
		if (isZRProvisioningRequest(connectivityService, layerProtocol)) {

			return handleZRProvisioningRequest(uuid, connectivityService, connInfo);

		}
		// A validated layer that differs from the requested service layer marks the service as
		// transparent. That flag changes how co-route inclusion and diversity exclusion are
		// applied below.
		boolean isTransparent = false;
		if (!layerProtocol.equals(connectivityService.getServiceLayer()))
			isTransparent = true;
		// From here on the body carries the resolved uuid, which covers requests whose uuid came
		// only from the path.
		connectivityService.setUuid(uuid);

		serviceRate = nfmtServiceUtility.getServiceRate(connectivityService);

		String serviceContainerRate = nfmtServiceUtility.getServiceContainerRate(connectivityService, layerProtocol);
		if (logger.isDebugEnabled())
			logger.debug("serviceRate: {}, serviceContainerRate {}", serviceRate, serviceContainerRate);
		connInfo.setServiceRate(serviceRate);

		// The default container comes from the service rate, and an explicit container rate must
		// equal it, ignoring case, or the request is rejected. For example, an empty container
		// rate sets the container to the default and leaves the explicit flag false. A container
		// rate equal to the default is kept and marks the container explicit.
		String defaultContainer = nfmtServiceUtility.getContainerFromServiceRate(serviceRate, serviceContainerRate);

		if (!serviceContainerRate.isEmpty() && !defaultContainer.equalsIgnoreCase(serviceContainerRate)) {
			throw new InvalidUuidException(
					"Connectivity service container type unsupported for the service rate:  " + serviceContainerRate);
		}
		if (!serviceContainerRate.isEmpty())
			connInfo.setExplicitContainer(true);
		connInfo.setContainer(serviceContainerRate.isEmpty() ? defaultContainer : serviceContainerRate);

		// Fills connInfo from the payload in create mode. This must precede the constraint
		// handlers, which add to what the builder sets.
		deployInfoBuilder.buildCreateServiceRequest(connectivityService, connInfo, layerProtocol, true);
		// Creates carry no work or protect role; modify passes WORK or PROTECT when a DSR is
		// remapped onto its low-order ODUs.
		String role = "";
		// Node, link and connection constraints go in first. Co-route inclusion and diversity
		// exclusion follow, and those two also take the transparent flag.
		constraintHandler.updateNodeConstraints(connInfo, connectivityService, role);
		constraintHandler.updateLinkConstraints(connInfo, connectivityService, true, role);
		constraintHandler.updateConnectionConstraints(connInfo, connectivityService, true, role);

		constraintHandler.updateCoRouteInclusion(connInfo, connectivityService, true, isTransparent);

		constraintHandler.updateDiversityExclusion(connInfo, connectivityService, true, isTransparent);

		// ASON details are the last addition before connInfo is logged and sent.
		nfmtServiceUtility.updateAsonDetails(connectivityService, connInfo);

		if (logger.isInfoEnabled())
			logger.info("buildCreateConnRequest, connInfo = {}", connInfo);
		String lResult = null;
		// Filled by ConnectionService while it builds the backend request. DeployTask later posts
		// this same object, so it belongs to this one create.
		OtnConnectionRequest connectionrequest = new OtnConnectionRequest();

		// The start message must be cached before the backend call, because the failure paths
		// below close it through invokeClogService, which does nothing when no entry is cached.
		invokeClogStart(connectivityService, connInfo);

		try {
			// DSR layers and alien wavelength services go through createServiceConnection. ODU and
			// photonic media go through createInfraConnection, with the trail rate taken from the
			// service rate.
			if (layerProtocol.equals(TapiCommonLayerProtocolName.DSR) || connInfo.isAlienWavelengthService())
				lResult = connService.createServiceConnection(omsRestTemplate, connInfo, connectionrequest, true, false,
						false);
			else if (layerProtocol.equals(TapiCommonLayerProtocolName.ODU)
					|| layerProtocol.equals(TapiCommonLayerProtocolName.PHOTONIC_MEDIA)) {
				connInfo.setTrailRate(connInfo.getServiceRate());
				lResult = connService.createInfraConnection(omsRestTemplate, connInfo, connectionrequest, true);
			}
		} catch (RequestValidationException e) {
			invokeClogService("Create Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,
					e.getMessage());
			throw e;
		} catch (Exception e) {
			if (logger.isInfoEnabled())
				logger.info("createConnectivityService NFMT failure, please check NFMT log: exception {}",
						e.getMessage());
			invokeClogService("Create Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,
					e.getMessage());
			throw new NfmtErrorHandlerException(
					"createConnectivityService request preparation failure, exception " + e.getMessage());
		}

		// A null result means the request was built without error. The mapping is stored before
		// scheduling so that DeployTask's cleanup can delete it if the post fails.
		// handleNameUUIDMap also rejects a name that is already mapped, and in that case nothing
		// is scheduled.
		if (lResult == null) {
			// mapping uuid to FDN
			handleNameUUIDMap(uuid, connInfo.getConnectionName(), connectivityService);

			scheduleCallback(connInfo, connectionrequest, layerProtocol, uuid, connectivityService.getName());
		} else {
			// A non-null result is the backend's error text. It closes the operation log as Failed
			// and reaches the caller inside NfmtErrorHandlerException.
			if (logger.isInfoEnabled())
				logger.info("createConnectivityService failure:  {}", lResult);
			invokeClogService("Create Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,
					lResult);
			throw new NfmtErrorHandlerException("Create ConnectivityService failure: " + lResult);
		}
		return true;
	}

	/**
	 * Opens the create operation log under connInfo's connection name. When TapiClogService
	 * returns no wrapper nothing is cached, and later invokeClogService calls for this key only
	 * write a debug line.
	 */
	private void invokeClogStart(TapiConnectivityConnectivitycontextConnectivityService connectivityService,
			CreateConnectionInfo connInfo) {
		NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(),
				connectivityService.toString(), RequestMethod.POST, connInfo.getConnectionName(),
				"Create Connectivity Service");
		if (clogMessageWrapper != null) {
			clogRestService.postStartOpMessage(clogMessageWrapper);
			connCache.put("Create Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
		}
	}

	/**
	 * Handles a ZR DSR create by creating a photonic tunnel in its place. The DSR name and uuid go
	 * into ZRServiceName, and the name map gets SERVICE_NAME suffixed with _Tunnel. The tunnel
	 * payload is then created through a nested createConnectivityService call on this thread,
	 * which picks the DSR data up from ZRServiceName. Afterwards the operation log is opened under
	 * the DSR name and the DSR uuid is mapped to that name.
	 */
	private boolean handleZRProvisioningRequest(String uuid,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService,
			CreateConnectionInfo connInfo) {
		try {
			logger.info("ZR Provisioning Request  : {}  ", connectivityService);
			// Applies the name-length check and builds the name map. A value name repeated in the
			// request makes Collectors.toMap throw IllegalStateException before anything is
			// created.
			Map<String, String> nameMap = validateZRProvisioningRequest(connectivityService);
			String name = (String) nameMap.get("SERVICE_NAME");
			Map<String, String> ZRDsr = new HashMap<String, String>();
			ZRDsr.put("ZRDsrName", name);
			ZRDsr.put("ZRServiceUuid", uuid);
			ZRServiceName.set(ZRDsr);
			nameMap.put("SERVICE_NAME", name + "_Tunnel"); // if dsrname=dsr1,
															// tunnelname=dsr1_Tunnel
			TapiConnectivityConnectivitycontextConnectivityService tunnelPayload = buildTunnelPayload(connectivityService,
					nameMap);

			// The nested call schedules the tunnel's DeployTask, whose connInfo already carries
			// the DSR name and uuid. If this call throws, the DSR gets no mapping, and
			// ZRServiceName is still cleared by the finally block.
			createConnectivityService(tunnelPayload.getUuid(), tunnelPayload);

			// The DSR's operation log is keyed by its own name. sendRequst2Nfmt uses that same
			// key, through getServiceConnName, when the tunnel post fails.
			connInfo.setConnectionName(name);
			invokeClogStart(connectivityService, connInfo);

			logger.info("ZR Provisioning Request for tunnel submitted");

			// handleNameUUIDMap rejects a DSR name that is already mapped, and at this point the
			// tunnel has already been scheduled.
			handleNameUUIDMap(uuid, name, connectivityService);
		} finally {
			// Removing the value matters because request threads are pooled. A leftover map would
			// make a later, unrelated create copy this DSR's name and uuid into its connInfo.
			ZRServiceName.remove();
		}
		return true;
	}

	/**
	 * Builds the tunnel request from the DSR request. It takes names from nameMap, the DSR's
	 * states and its link and co-route constraints, and a fresh random uuid. The service is fixed
	 * as bidirectional point-to-point photonic media with no protection and no restoration, and
	 * its endpoints come from the line ports behind the DSR endpoints.
	 */
	private TapiConnectivityConnectivitycontextConnectivityService buildTunnelPayload(
			TapiConnectivityConnectivitycontextConnectivityService dsrCsPayload, Map<String, String> nameMap) {
		TapiConnectivityConnectivitycontextConnectivityService tunnelCsPayload = new TapiConnectivityConnectivitycontextConnectivityService();

		tunnelCsPayload.setName(populateNameForZRTunnel(nameMap));
		tunnelCsPayload.setOperationalState(dsrCsPayload.getOperationalState());
		tunnelCsPayload.setAdministrativeState(dsrCsPayload.getAdministrativeState());
		tunnelCsPayload.setLifecycleState(dsrCsPayload.getLifecycleState());
		tunnelCsPayload.setUuid(UUID.randomUUID().toString());
		tunnelCsPayload.setConnectivityDirection(TapiCommonForwardingDirection.BIDIRECTIONAL);
		tunnelCsPayload.setServiceType(TapiConnectivityServiceType.POINT_TO_POINT_CONNECTIVITY);
		tunnelCsPayload.setServiceLayer(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
		tunnelCsPayload.setIncludeLink(dsrCsPayload.getIncludeLink());
		tunnelCsPayload.setCorouteInclusion(dsrCsPayload.getCorouteInclusion());
		tunnelCsPayload.setExcludeLink(dsrCsPayload.getExcludeLink());

		TapiTopologyResilienceType resilienceType = new TapiTopologyResilienceType();
		resilienceType.setProtectionType(TapiTopologyProtectionType.NO_PROTECTION);
		resilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
		tunnelCsPayload.setResilienceType(resilienceType);

		List<TapiConnectivityConnectivityServiceEndPoint> tunnelEndPoints = buildTunnelEndPointsFromDSREndpoints(
				dsrCsPayload.getEndPoint());

		// A DSR whose client ports resolve to fewer than two tunnel-capable line ports cannot form
		// a tunnel. It is rejected here, before any tunnel is scheduled.
		if (tunnelEndPoints.size() < 2) {
			logger.warn("Create ConnectivityService failure: EndPoints are not available", tunnelEndPoints);
			throw new NfmtErrorHandlerException("Create ConnectivityService failure: EndPoints are not available ");
		}

		tunnelCsPayload.setEndPoint(tunnelEndPoints);
		return tunnelCsPayload;
	}

	/**
	 * Makes one TapiCommonNameAndValue per map entry, with the key as the value name. nameMap
	 * comes from Collectors.toMap, which does not promise any order, so the resulting list need
	 * not follow the request's order.
	 */
	private List<TapiCommonNameAndValue> populateNameForZRTunnel(Map<String, String> nameMap) {
		return nameMap.entrySet().stream().map(mapper -> {
			TapiCommonNameAndValue name = new TapiCommonNameAndValue();
			name.setValue(mapper.getValue());
			name.setValueName(mapper.getKey());
			return name;
		}).collect(Collectors.toList());
	}

	/**
	 * Finds the tunnel endpoints for a ZR DSR in five steps. It collects the DSR endpoints' SIP
	 * uuids, loads their SIP records, and asks the server for the line port of each record's
	 * identifier. It then loads SIP records by those line port ids and keeps those whose layer
	 * protocol qualifier contains OTSIGTunnel, turning each into an endpoint from its full SIP
	 * detail. Capacity and the OTSiA spec are then copied from the DSR side.
	 */
	private List<TapiConnectivityConnectivityServiceEndPoint> buildTunnelEndPointsFromDSREndpoints(
			List<TapiConnectivityConnectivityServiceEndPoint> dsrEndPoints) {
		List<TapiConnectivityConnectivityServiceEndPoint> tunnelEndPoints = new ArrayList<TapiConnectivityConnectivityServiceEndPoint>();

		// A set, so two DSR endpoints on the same SIP lead to a single lookup.
		Set<String> sipUuids = dsrEndPoints.stream()
				.map(endPoint -> endPoint.getServiceInterfacePoint().getServiceInterfacePointUuid())
				.collect(Collectors.toSet());

		List<TapiServiceInterfacePointUuidFdnMapper> sipMapper = (List) tapiUuidFdnMapperDaoImpl
				.fetchTapiRecords(sipUuids, "uuid", ElementTypeEnum.SERVICE_INTERFACE_POINT);

		// Client ports with no line port, or whose lookup returned nothing, drop out here, because
		// getLineTpsFromClientTps returns null for them.
		Set<String> lineTpids = sipMapper.stream()
				.map(clientToLine -> getLineTpsFromClientTps(clientToLine.getIdentifier()))
				.filter(StringUtils::hasText).collect(Collectors.toSet());
		logger.debug("Line Tpids of ZR request : {} ", lineTpids);
		List<TapiServiceInterfacePointUuidFdnMapper> sipList = (List) tapiUuidFdnMapperDaoImpl
				.fetchTapiRecords(lineTpids, "identifier", ElementTypeEnum.SERVICE_INTERFACE_POINT);

		// Only records whose qualifier contains OTSIGTunnel become endpoints. For example, two
		// client ports whose line ports include just one with that qualifier give a single
		// endpoint, which buildTunnelPayload then rejects as fewer than two.
		tunnelEndPoints = sipList.stream()
				.filter(sips -> sips.getLayerProtocolQualifier().contains("OTSIGTunnel"))
				.map(mapper -> {
					TapiCommonContextServiceInterfacePoint si = commonRetrievalDaoImpl
							.getTapiCommonServiceInterfacePointDetail(mapper.getUuid(),
									TapiObjectDepthEnumType.DEPTH_DEFAULT);
					return si;
				}).map(siptoEndPoint -> {
					TapiConnectivityConnectivityServiceEndPoint tunnelEndPoint = mapEndPointFromSip(siptoEndPoint);
					return tunnelEndPoint;
				}).collect(Collectors.toList());

		// Both helpers copy only the first DSR endpoint's value, and only onto the first tunnel
		// endpoint. Later tunnel endpoints get no capacity or spec from here.
		mapCapacity(dsrEndPoints, tunnelEndPoints);
		mapOtsiACsepSpec(dsrEndPoints, tunnelEndPoints);
		logger.debug("ZR Tunnel Endpoints  : {} ", tunnelEndPoints);
		return tunnelEndPoints;
	}

	/**
	 * The list has one entry per DSR endpoint, including null entries for endpoints without a
	 * spec. The value copied is therefore whatever the first DSR endpoint holds, possibly null,
	 * and nothing is copied when either list is empty.
	 */
	private void mapOtsiACsepSpec(List<TapiConnectivityConnectivityServiceEndPoint> dsrEndPoints,
			List<TapiConnectivityConnectivityServiceEndPoint> tunnelEndPoints) {
		List<TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> otsiaCsep = dsrEndPoints.stream()
				.map(endPoint -> endPoint.getOtsiaConnectivityServiceEndPointSpec()).collect(Collectors.toList());
		if (otsiaCsep != null && !otsiaCsep.isEmpty()) {
			TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec otsiACsep = otsiaCsep.get(0);
			if (tunnelEndPoints != null && !tunnelEndPoints.isEmpty()) {
				tunnelEndPoints.get(0).setOtsiaConnectivityServiceEndPointSpec(otsiACsep);
			}
		}

	}

	/**
	 * Same rule as mapOtsiACsepSpec: the first DSR endpoint's capacity, even a null one, goes to
	 * the first tunnel endpoint when both lists are non-empty.
	 */
	private void mapCapacity(List<TapiConnectivityConnectivityServiceEndPoint> dsrEndPoints,
			List<TapiConnectivityConnectivityServiceEndPoint> tunnelEndPoints) {
		List<TapiCommonCapacity> dsrCapacity = dsrEndPoints.stream().map(endPoint -> endPoint.getCapacity())
				.collect(Collectors.toList());
		if (dsrCapacity != null && !dsrCapacity.isEmpty()) {
			TapiCommonCapacity endPoint1Capacity = dsrCapacity.get(0);
			if (tunnelEndPoints != null && !tunnelEndPoints.isEmpty()) {
				tunnelEndPoints.get(0).setCapacity(endPoint1Capacity);
			}
		}

	}

	/**
	 * Asks the server for the client-to-line mapping of one client port. It returns the tpId of
	 * the first element in the response's items array, or null when the response is null or items
	 * is empty. Further elements are ignored.
	 */
	private String getLineTpsFromClientTps(String clientTpId) {
		String connCreatUrl = omsRestTemplate.getUrlPrefix() + "/data/otn/clientLineMap/" + clientTpId;
		JsonNode response = omsRestTemplate.getForObject(connCreatUrl, JsonNode.class);
		String lineTpId;

		if (response == null) {
			logger.warn("{} returned empty response! Hence, skipping step to fetch line TPs from client TPs",
					connCreatUrl);
			return null;
		} else {
			Iterator<JsonNode> groupIt = response.get("items").iterator();

			if (groupIt.hasNext()) {
				JsonNode n = groupIt.next();
				lineTpId = n.get("tpId").asText();
				return lineTpId;
			}

		}
		return null;

	}

	/*
	 * This method is used to map TapiCommonContextServiceInterfacePoint object to
	 * TapiConnectivityConnectivityServiceEndPoint.
	 */
	private TapiConnectivityConnectivityServiceEndPoint mapEndPointFromSip(
			TapiCommonContextServiceInterfacePoint tunnel) {
		// The endpoint references the SIP by uuid and copies its three states and layer protocol.
		// The qualifier is set to the OTSiA photonic layer qualifier whatever the SIP itself
		// reports.
		TapiConnectivityConnectivityServiceEndPoint endPoint = new TapiConnectivityConnectivityServiceEndPoint();
		endPoint.setAdministrativeState(tunnel.getAdministrativeState());
		endPoint.setLifecycleState(tunnel.getLifecycleState());
		endPoint.setOperationalState(tunnel.getOperationalState());
		endPoint.setLayerProtocolName(tunnel.getLayerProtocolName());
		endPoint.setServiceInterfacePoint(
				new TapiCommonServiceInterfacePointRef().serviceInterfacePointUuid(tunnel.getUuid()));
		endPoint.setLayerProtocolQualifier("tapi-photonic-media:PHOTONIC_LAYER_QUALIFIER_OTSiA");

		return endPoint;

	}

	/**
	 * Turns the request's names into a map keyed by value name and rejects a SERVICE_NAME longer
	 * than 193 characters; a name of exactly 193 passes. A request without SERVICE_NAME passes the
	 * check with no name.
	 */
	private Map<String, String> validateZRProvisioningRequest(
			TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
		Map<String, String> nameMap = connectivityService.getName().stream().collect(Collectors.
				toMap(TapiCommonNameAndValue::getValueName, TapiCommonNameAndValue::getValue));
		String name = nameMap.get("SERVICE_NAME");
		if (name != null && name.length() > 193) {
			logger.warn("Connectivity service  Name Exceeds Maximum length Permitted : {} ", name);
			throw new RequestValidationException(
					"Connectivity service  Name Exceeds Maximum length Permitted : " + name);
		}
		return nameMap;
	}

	/**
	 * A request counts as ZR only when the validated layer is DSR and some LINE_MODE_PROFILEID
	 * entry carries an id present in ZrProfiles. Comparing enum names here gives the same answer
	 * as comparing the constants.
	 */
	private boolean isZRProvisioningRequest(
			TapiConnectivityConnectivitycontextConnectivityService connectivityService,
			TapiCommonLayerProtocolName layerProtocol
	) {
		if (TapiCommonLayerProtocolName.DSR.name().equals(layerProtocol.name()))
			return connectivityService.getName().stream().anyMatch(
					predicate -> "LINE_MODE_PROFILEID".equals(predicate.getValueName())
							&& profilesForZR(predicate.getValue()));
		else
			return false;
	}

	/**
	 * A presence test only; the value mapped to the id is not read.
	 */
	private boolean profilesForZR(String profileId) {
		 return ZrProfiles.get(profileId) != null;

	}

	/**
	 * Picks the service uuid from the path value and the body value. Both missing is rejected, a
	 * body-only uuid must match the 8-4-4-4-12 hex pattern, and when both are present both must
	 * match and be equal. A path-only uuid is returned as given. Example: a null path with body
	 * "1234" fails the pattern, while the same valid uuid in both places returns the path value.
	 */
	private String validateUuid(String uuid,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
		String finalUuid = uuid;
		if (uuid == null && connectivityService.getUuid() == null) {
			if (logger.isDebugEnabled()) {
				logger.debug(
						"Connectivity service UUID not provided in request and payload,", uuid);
			}
			throw new InvalidUuidException(
					"Connectivity service UUID not provided in request and payload : ");
		}

		// Body-only case: the path is null, so the body uuid is the one that will be used and must
		// be well formed.
		if (uuid == null
				&& !Pattern
						.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}",
								connectivityService.getUuid())) {
			if (logger.isDebugEnabled()) {
				logger.debug(
						"Connectivity service UUID provided in payload :{} invalid or missing or unsupported,",
						connectivityService.getUuid());
			}
			throw new InvalidUuidException(
					"Connectivity service UUID provided in payload invalid or missing or unsupported : "
							+ connectivityService.getUuid());

		}

		// Both present: each is matched against the pattern before they are compared, so a
		// malformed pair gets the format error rather than the mismatch error.
		if (uuid != null && connectivityService.getUuid() != null
				&& (!Pattern.matches(
						"[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}", uuid)
						|| !Pattern.matches(
								"[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}",
								connectivityService.getUuid()))) {
			if (logger.isDebugEnabled()) {
				logger.debug(
						"Connectivity service UUID provided in payload:{} , request:{} invalid or missing or unsupported,",
						connectivityService.getUuid(), uuid);
			}
			throw new InvalidUuidException("Connectivity service UUID provided in payload: "
					+ connectivityService.getUuid() + ", request: " + uuid + " invalid or missing or unsupported");
		}

		// The comparison is case-sensitive, so one uuid written in upper case in the path and
		// lower case in the body is rejected as a mismatch.
		if (uuid != null && connectivityService.getUuid() != null && !uuid.equals(connectivityService.getUuid())) {
			throw new InvalidUuidException(
					"Connectivity service UUID provided in request and body is not matching, uuid in request : "
							+ uuid + ", body uuid: " + connectivityService.getUuid());
		}
		// Only the body-only case takes the body value; in every other accepted case the path
		// value is returned.
		if (uuid == null) {
			finalUuid = connectivityService.getUuid();
		}
		return finalUuid;
	}

	/**
	 * Collects PM settings from the request names and stores them for the new connection's name
	 * when an enable flag was given. After trimming, enable values map "Enabled" to "true" and
	 * anything else to "false", and monitoring-port values map "All" to "1" and anything else to
	 * "2". Example: PM_15M_ENABLE " Enabled " with PM_15M_MONITORING_PORTS "Some" stores pm15m
	 * "true" and ports "2", with no 24-hour values.
	 */
	private void isProvisioningRequestContainsPMData(List<TapiCommonNameAndValue> names, String fdn) {
		TapiConnectivityServicePMdata pmData = new TapiConnectivityServicePMdata();
		for (TapiCommonNameAndValue nameAndValue : names) {
			switch (nameAndValue.getValueName()) {
			case "PM_15M_ENABLE":
				pmData.setPm15m(nameAndValue.getValue().trim().equals("Enabled") ? "true" : "false");
				break;
			case "PM_15M_MONITORING_PORTS":
				pmData.setPm15MonitoringPorts(nameAndValue.getValue().trim().equals("All") ? "1" : "2");
				break;
			case "PM_24H_ENABLE":
				pmData.setPm24h(nameAndValue.getValue().trim().equals("Enabled") ? "true" : "false");
				break;
			case "PM_24H_MONITORING_PORTS":
				pmData.setPm24MonitoringPorts(nameAndValue.getValue().trim().equals("All") ? "1" : "2");
				break;
			}
		}
		// Port settings alone do not trigger storage; a 15-minute or 24-hour enable flag must be
		// present.
		if (isPMDataConfigured(pmData)) {
			pmData.setFdn(fdn);
			tapiUuidFdnMapperDaoImpl.persistPMData(pmData);
		}

	}

	/**
	 * To check if PM data is configured when provisioning request got received. We
	 * will check if either PM15M or PM24H data is availble; if not, the PM data
	 * is not persisted.
	 */
	private boolean isPMDataConfigured(TapiConnectivityServicePMdata pmData) {
		// Set means non-null, so an explicit "false" still counts as configured and is stored.
		return pmData.getPm15m() != null || pmData.getPm24h() != null;

	}
	
	/**
	 * Checks each known default after trimming: pm15min and pm24hr must be "true" or "false", and
	 * tpmonitor15 and tpmonitor24 must be "0", "1" or "2". Unknown keys are ignored. A null value
	 * under a known key throws NullPointerException at trim instead of a validation error.
	 */
	private void validatePMDefaultMappings(Map<String, String> pmDefaultMappings) {
		for (Map.Entry<String, String> mappings : pmDefaultMappings.entrySet()) {
			switch (mappings.getKey()) {
			case "pm15min":
				if (!(mappings.getValue().trim().equals("true") || mappings.getValue().trim().equals("false")))
					throw new RequestValidationException("Connectivity service  Default value pm15min: invalid ");
				break;
			case "tpmonitor15":
				if(!(mappings.getValue().trim().equals("0") || mappings.getValue().trim().equals("1") || mappings.getValue().trim().equals("2")))
					throw new RequestValidationException("Connectivity service  Default value tpmonitor15: invalid ");
				break;
			case "pm24hr":
					if(!(mappings.getValue().trim().equals("true") || mappings.getValue().trim().equals("false")))
						throw new RequestValidationException("Connectivity service  Default value pm24hr: invalid ");
					break;
			case "tpmonitor24":
					if(!(mappings.getValue().trim().equals("0") || mappings.getValue().trim().equals("1") || mappings.getValue().trim().equals("2")))
						throw new RequestValidationException("Connectivity service  Default value tpmonitor24: invalid ");
					break;
			}
		}
	}

    /**
     * Records the uuid-to-name mapping for a new service, first refusing a name that already has a
     * mapping, so a second create with the same name is turned away while the first is still in
     * progress. When is-client-configurable-enabled is TRUE in any case, the reduced payload from
     * getLighterPayload is stored with the record. A failed reduction puts a null value under the
     * payload key.
     */
    private void handleNameUUIDMap (String uuid, String connectionName, TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        if (logger.isInfoEnabled()) {
            logger.info("Temporary FDN-UUID committed into DB FDN= {}, uuid={}", connectionName, uuid);
        }

		// The DAO is queried a second time only to put the existing uuid into the error text.
		if(tapiUuidFdnMapperDaoImpl.getUuidMappedToFdn(connectionName, ElementTypeEnum.CONNECTIVITY_SERVICE) != null){
			if(logger.isInfoEnabled())
				logger.info("The service with the specified name {} is still under creation, please wait it to finish", connectionName);
			throw new RequestValidationException("The service with the specified name is still under creation, please wait it to finish:" + tapiUuidFdnMapperDaoImpl.getUuidMappedToFdn(connectionName, ElementTypeEnum.CONNECTIVITY_SERVICE));
		}
		
		HashMap<String, String> addnlFields = new HashMap<>();
			
		String isClientConfigurableEnabled = environment.getProperty("is-client-configurable-enabled");
		if(isClientConfigurableEnabled != null && "TRUE".equalsIgnoreCase(isClientConfigurableEnabled)){
			// With both flags false, getLighterPayload resets the non-client-configurable fields
			// of the object passed in, so connectivityService itself is changed by this call. On
			// the create path this happens after the backend request has been built.
			addnlFields.put("payload", getLighterPayload(connectivityService, false, false, null));
		}
		// Saving UUID in DataBase
		tapiUuidFdnMapperDaoImpl.setUuid(uuid, connectionName, null, addnlFields, ElementTypeEnum.CONNECTIVITY_SERVICE, InsertedByEnum.PROVISIONING.name());
     }


     /**
      * Produces the JSON kept as a service's stored payload by walking the declared fields of the
      * service class with reflection, changing the passed object in place. With
      * isReroutePerformed, fields annotated Constraints are copied from modifyPayload, and with
      * isPathRestorationModified, fields annotated PreconfiguredConstraints are copied the same
      * way. Fields with neither client-configurable annotation are reset to a fresh object's
      * value. List fields annotated ClientConfigurableParent get that reset inside each element.
      * Any exception makes the result null.
      */
     private String getLighterPayload(TapiConnectivityConnectivitycontextConnectivityService connectivityService,
		   boolean isReroutePerformed, boolean isPathRestorationModified, TapiConnectivityConnectivitycontextConnectivityService modifyPayload){
	   TapiConnectivityConnectivitycontextConnectivityService lightCSObj = connectivityService;
	   Class<?> lightCsPayloadClass = lightCSObj.getClass();
	   Object payloadAttrFieldValue = null;
	   TapiConnectivityConnectivitycontextConnectivityService emptyCSObj = new TapiConnectivityConnectivitycontextConnectivityService();
	   try{
		   for(Field f : lightCsPayloadClass.getDeclaredFields()){
			   // Copying goes through the setter named "set" plus the capitalized field name. A
			   // missing setter throws NoSuchMethodException, which ends the walk and returns
			   // null; a null modifyPayload fails the same way at f.get.
			   if(isReroutePerformed && f.isAnnotationPresent(Constraints.class)){
				   Method setterMethod = null;	   
				   f.setAccessible(true);
				   payloadAttrFieldValue = f.get(modifyPayload);
				   setterMethod = lightCsPayloadClass.getMethod("set".concat(capitalizeFieldName(f.getName())), f.getType());
				   if(setterMethod != null){
					   setterMethod.invoke(lightCSObj, payloadAttrFieldValue); 
				   }				 
			   }else if(isPathRestorationModified && f.isAnnotationPresent(PreconfiguredConstraints.class)){
				   Method setterMethod = null;	   
				   f.setAccessible(true);
				   payloadAttrFieldValue = f.get(modifyPayload);
				   setterMethod = lightCsPayloadClass.getMethod("set".concat(capitalizeFieldName(f.getName())), f.getType());
				   if(setterMethod != null){
					   setterMethod.invoke(lightCSObj, payloadAttrFieldValue); 
				   }	
			   }else if(!f.isAnnotationPresent(ClientConfigurable.class) && !f.isAnnotationPresent(ClientConfigurableParent.class)){
				   // Fields that are neither configurable nor parents are reset through
				   // setNonClientConfigurableAttributesAsEmpty. The first two branches are tested
				   // first, so a Constraints field is copied rather than reset whenever its flag
				   // is set.
				   lightCSObj = (TapiConnectivityConnectivitycontextConnectivityService) setNonClientConfigurableAttributesAsEmpty(lightCSObj, f, lightCsPayloadClass, emptyCSObj);
			   }else if(f.isAnnotationPresent(ClientConfigurableParent.class)){
				   f.setAccessible(true);
				   Object csAttributeValue = f.get(lightCSObj);
				   // Only List-typed parent fields are walked, and the cast is to ArrayList. A
				   // list of another implementation throws ClassCastException, and the whole
				   // result becomes null.
				   if(f.getType() == List.class && csAttributeValue != null){
					   for (Object attr: (ArrayList<?>)csAttributeValue){
						   Class<?> attributeClass = attr.getClass();
						   // Each element class needs a no-argument constructor reachable by
						   // reflection. The instance built here supplies the reset values for
						   // that element's fields.
						   Object emptyCopyObject = attributeClass.getDeclaredConstructor().newInstance();
							for(Field attrClassField : attributeClass.getDeclaredFields()){
								attr = setNonClientConfigurableAttributesAsEmpty(attr, attrClassField, attributeClass, emptyCopyObject);
							}
					   }
				   }
			   }		   
		   }
		   if(lightCSObj == null){
			   return null;
		   }else{
			   logger.debug("Lighter payload object:{}", lightCSObj);
			   // A new ObjectMapper with default settings serializes the reduced object, so the
			   // stored JSON follows Jackson's default property rules for this class.
			   String lighterPayload =  new ObjectMapper().writeValueAsString(lightCSObj);
			   return lighterPayload;
		   }
	   }catch(Exception e){
		   logger.error("Exception occurred while generating and persisting lighter payload:{}",e);
		   return null;
	   }
   }

	/**
	 * Resets one field of obj to the value the same field holds in emptyObj, using the field's
	 * public setter. Fields already null are left alone, and fields marked ClientConfigurable or
	 * ClientConfigurableParent are skipped. Errors are logged and obj is returned with that field
	 * unchanged. Example: a non-configurable object field that the no-argument constructor leaves
	 * unset goes back to null.
	 */
	private Object setNonClientConfigurableAttributesAsEmpty(Object obj, Field f, Class<?> c, Object emptyObj){
		Object attrClassFieldValue = null;
		Object emptyAttrClassFieldValue = null;
		try{
			Method setterMethod = null;
		   if(!f.isAnnotationPresent(ClientConfigurable.class) && !f.isAnnotationPresent(ClientConfigurableParent.class)){
			   logger.debug("Setting non client configurable attributes as empty for object:{}, fieldName:{}, fieldClass:{}", obj, f.getName(), c.getName());
				f.setAccessible(true);
				attrClassFieldValue = f.get(obj);
				emptyAttrClassFieldValue = f.get(emptyObj);
				if(attrClassFieldValue != null){
					setterMethod = c.getMethod("set".concat(capitalizeFieldName(f.getName())), f.getType());
					if(setterMethod != null){
						setterMethod.invoke(obj, emptyAttrClassFieldValue); 
					}
				}
		   }
		}catch(Exception e){
			logger.error("Exception occurred while generating and persisting lighter payload:{}",e);
		}
		return obj;   
	}

	/**
	 * Upper-cases only the first character, using the English locale so the result does not depend
	 * on the server's default locale: "uuid" becomes "Uuid". An empty name throws
	 * StringIndexOutOfBoundsException.
	 */
	private String capitalizeFieldName(String name) {
		if(name == null){
			return name;
		}
		return name.substring(0,1).toUpperCase(Locale.ENGLISH) + name.substring(1);
	}

	/**
	 * Deletes the stored uuid record after a failed create. The existence check keeps a missing
	 * record from being treated as an error, and SQL errors are logged rather than thrown, so
	 * failure reporting continues. The connection name appears only in the log.
	 */
	private void cleanupUUIDIfConnectionNotPresentinNFMT(String connectionName, String uuid){
		try{
			if(tapiUuidFdnMapperDaoImpl.isUuidExist(uuid, ElementTypeEnum.CONNECTIVITY_SERVICE)){
				tapiUuidFdnMapperDaoImpl.deleteRecordByUuid(uuid, ElementTypeEnum.CONNECTIVITY_SERVICE);
			}
		}catch(SQLException e){
			logger.error("cleanupUUID by UUID, deletion failed for uuid : {}, connectioName : {}, exception : {} ",uuid, connectionName, e.toString());
		}
	}

	/**
	 * Resolves the existing connection id for the service uuid and reconciles names. A request
	 * name different from the stored one flags a rename and remembers the old name. A request
	 * without a name takes the stored one, so later operation-log keys use it. When no stored name
	 * is found, only a warning is logged.
	 */
	private long handleModifyService(String uuid, TapiConnectivityConnectivitycontextConnectivityService connectivityService, CreateConnectionInfo connInfo, String isClientConfigurableEnabled){
		long serviceConnId;
		// For modify service, serviceConnId is looked up from the service UUID
		serviceConnId = nfmtServiceUtility.getConnectionIdFromServiceUUID(uuid);
		Map<String, String> serviceDetails = connectivityReterivalDao.getServiceNameByConnectionId(serviceConnId);
		String connectionName = serviceDetails.get("connectionName");

		if(connectionName != null){
			String inputConnectionName = connInfo.getConnectionName();
			if(inputConnectionName != null && !inputConnectionName.isEmpty()){
				// Example: stored "svcA" with SERVICE_NAME "svcB" sets the rename flag and old
				// name "svcA", while SERVICE_NAME "svcA" changes nothing.
				if(!connectionName.equals(inputConnectionName)){
					connInfo.setModifyServiceName(true);
					connInfo.setOldConnectionName(connectionName);
				}
			} else {
				connInfo.setConnectionName(connectionName);
			}
		} else {
			logger.warn("Connection name not found for serviceConnId {}", serviceConnId);
		}
		return serviceConnId;
	}

    /**
     * Applies one kind of change to an existing service. Name-value settings are read first, the
     * existing connection is resolved, and the payload is validated in modify mode. One flag is
     * then computed per kind of change, and more than one kind is rejected. Dispatch order decides
     * what runs: PM, rename, backup-route collection, ASON SNC or path changes, latency, then
     * alarm profile, lifecycle, admin state, protection switching, restoration, protection
     * control, FEC, low-order remap and handleModify.
     */
    @Override
    public boolean modifyConnectivityService(String uuid, TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        if (logger.isDebugEnabled()) {
            logger.debug("inputParams- uuid:{}, connectivityService = {}", uuid, connectivityService);
        }
        boolean isOdu;
        boolean isTransparent = false;
        String pm15min = null;
        String pm24hr = null;
        String pm15monitoringports = null;
        String pm24hrmonitoringports = null;
        String computelatency = null;
        String pathAlarmMoveMaxAttempt = null;
        String pathAlarmMoveHoldOffTime = null;
        String pathrestoration = null;
        String alarmProfile = null;
        TapiCommonLayerProtocolName layerProtocol;
        connectivityService.setUuid(uuid);
        CreateConnectionInfo connInfo = new CreateConnectionInfo();
        // OpenSNCP starts unset, so only an OPEN_SNCP setting in the request, or stored ASON data
        // read later, gives it a value.
        connInfo.setOpenSNCP(null);
        String isClientConfigurableEnabled = environment.getProperty("is-client-configurable-enabled");
        if (connectivityService.getName() != null) {
            for (TapiCommonNameAndValue nameAndValue : connectivityService.getName()) {
                // Value names not listed fall to default and are ignored. A value name repeated in
                // the request keeps its last value.
                switch (nameAndValue.getValueName()) {
                    case "SERVICE_NAME":
                        connInfo.setConnectionName(nameAndValue.getValue());
                        break;
                    case "PM_15M_ENABLE":
                        pm15min = nameAndValue.getValue();
                        break;
                    case "PM_24H_ENABLE":
                        pm24hr = nameAndValue.getValue();
                        break;
                    case "PM_15M_MONITORING_PORTS":
                        pm15monitoringports = nameAndValue.getValue();
                        break;
                    case "PM_24H_MONITORING_PORTS":
                        pm24hrmonitoringports = nameAndValue.getValue();
                        break;
                    case "COMPUTE_LATENCY":
                        computelatency = nameAndValue.getValue();
                        break;
                    case "PATH_ALARM_MOVEMENT_MAX_ATTEMPT":
                        pathAlarmMoveMaxAttempt = nameAndValue.getValue();
                        break;
                    case "PATH_ALARM_MOVEMENT_HOLD_OFF_TIME":
                        pathAlarmMoveHoldOffTime = nameAndValue.getValue();
                        break;
                    case "PRECONFIGURED_BACKUP_ROUTE":
                        pathrestoration = nameAndValue.getValue();
                        break;
                    // TRUE and FALSE are accepted in any case and stored in lower case. Other
                    // non-null text leaves OpenSNCP unset, and only a null value is rejected.
                    case "OPEN_SNCP":
                        String sncp = nameAndValue.getValue();
                        if (sncp != null) {
                            if (sncp.equalsIgnoreCase("FALSE")) {
                                connInfo.setOpenSNCP("false");
                            } else if (sncp.equalsIgnoreCase("TRUE")) {
                                connInfo.setOpenSNCP("true");
                            }
                        } else {
                            throw new RequestValidationException("Connectivity service " + "OPEN_SNCP invalid " + sncp);
                        }
                        break;
                    case "ALARM_PROFILE":
                        alarmProfile = nameAndValue.getValue();
                        connInfo.setAlarmProfile(alarmProfile);
                        break;
                    default:
                        break;
                }
            }
        }
        // Fills in the connection name when the request has none, and the operation-log keys built
        // below use that name.
        long serviceConnId = handleModifyService(uuid, connectivityService, connInfo, isClientConfigurableEnabled);
        connInfo.setUseServiceTemplate(true);
        // Validation and every DAO call below work on this stored connection id rather than on the
        // uuid.
        connInfo.setconnectionId(serviceConnId);
        // Runs in modify mode (flag false) with the existing id. The returned layer chooses
        // between service and infrastructure deploys, and may be switched to DSR below for a
        // transparent service.
        layerProtocol = tapiValidator.validate(uuid, connectivityService, false, connInfo, serviceConnId);
        boolean isAlarmProfileModified = isAlarmProfileModifySupported(alarmProfile);

        boolean isFecModeModified = isFecModeModified(connectivityService);

        // Lifecycle and admin state count as changes whenever present in the request, even if
        // equal to the current state.
        boolean isLifecycleStateModified = isLifecycleStateModifySupported(connectivityService);

        boolean isAdminStateModified = isAdminStateModifySupported(connectivityService);

        boolean constraintRemap = false;
        String role = "";
        boolean result = false;
        int index = 0;

        Map<Integer, TeLinkWrapper> backUpRouteMap = new LinkedHashMap<>(); // Telinks by sequence, used for building the ason/sbn snc modify restoration request
        // Counts as a PM change only when an enable value comes with its own monitoring-port
        // value. For example, PM_24H_ENABLE alone does not, and the request then falls through to
        // the other checks.
        boolean isPmModified = isPMDataConfigured(pm15min, pm24hr, pm15monitoringports, pm24hrmonitoringports);
        boolean isNameModified = connInfo.getModifyServiceName();
        // May be null. The protection helpers receive -1 in that case, and
        // areAsonParamsModifiedAndSupported treats null and -1 alike.
        Integer sdhConnId = connectivityReterivalDao.getSdhConnectionId(serviceConnId);
        // May throw RequestValidationException before any operation log is opened, for example
        // when the requested reversion mode is already set.
        boolean isAsonSncModified = areAsonParamsModifiedAndSupported(connectivityService, serviceConnId, sdhConnId, layerProtocol);
        boolean isReroutePerformed = isRerouteEnabled(connectivityService);
        boolean isLatencyModified = isLatencyModified(computelatency);
        boolean isPathRestorationModified = isPathRestorationModified(pathrestoration);
        boolean isPathAlarmParamsModified = isPathAlarmParamsModified(pathAlarmMoveMaxAttempt, pathAlarmMoveHoldOffTime);
        boolean isProtectionSwitchModified = isProtectionSwitchModified(connectivityService);

        boolean isProtectionDirectionModified = isProtectionDirectionModified(connectivityService);
        // A switch direction is accepted only together with a switch command, so a direction alone
        // is rejected before anything else runs.
        if (isProtectionDirectionModified && !isProtectionSwitchModified) {
            throw new RequestValidationException("Connectivity service switch-direction-control "
                    + TapiConnectivitySwitchDirectionControl.A_Z + " or " + TapiConnectivitySwitchDirectionControl.Z_A +
                    " cannot be modified when protection-switch-control is not present in the modify request");
        }

        boolean isProtectionControlModified = isProtectionControlModified(connectivityService);

        boolean isRestorationControlModified = isRestorationControlModified(connectivityService);
        // Rejects requests that combine kinds of change. Backup-route changes and switch direction
        // are not counted, and ASON SNC plus path-alarm changes count as one kind.
        checkifMultipleModificationsPerformed(isPmModified, isNameModified, isAsonSncModified, isReroutePerformed, isLatencyModified, isPathAlarmParamsModified,
                isProtectionSwitchModified, isProtectionControlModified, isRestorationControlModified, isLifecycleStateModified, isAdminStateModified, isAlarmProfileModified, isFecModeModified);

        // A non-empty value here, filled into connInfo by the calls above, marks an ODU flex
        // resize, which counts as a change in the nothing-modified check below.
        boolean isOduFlexResizing = !connInfo.isOduFlexResizing().isEmpty();

        // These kinds open their operation log here. The other kinds open it inside their own
        // helper or in handleModify.
        boolean isClogRequired = isPmModified || isNameModified || isAsonSncModified || isLatencyModified
                || isPathAlarmParamsModified || isPathRestorationModified;

        if (isClogRequired) {
            NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), connectivityService.toString(), RequestMethod.PUT, connInfo.getConnectionName(), "Modify Connectivity Service");
            if (clogMessageWrapper != null) {
                clogRestService.postStartOpMessage(clogMessageWrapper);
                connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
            }
        }

        // The bulk PM request is posted synchronously and the method returns. Errors from the post
        // propagate to the caller as thrown by the REST template.
        if (isPmModified) {
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing, "PM Modification request has been submitted");
            buildNFMTRequest(buildPMRequest(serviceConnId, connInfo.getConnectionName(), pm15min, pm15monitoringports, pm24hr, pm24hrmonitoringports));
            if (logger.isInfoEnabled()) {
                logger.info("ConnectivityService modify PM successful");
            }
            return true;
        } else if (isNameModified) {
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing, connInfo.getOldConnectionName().
                    concat(" connection name being changed to new name:").concat(connInfo.getConnectionName()));
            connService.modifyConnectionName(connInfo, omsRestTemplate);
            return true;
        } else if (isPathRestorationModified && (pathrestoration.equalsIgnoreCase("ENABLED"))) {
            boolean isConnectionPresent = false;
            String errMsg = "";
            if (connectivityService.getPreconfiguredBackupRoute() == null || connectivityService.getPreconfiguredBackupRoute().isEmpty()) {
                errMsg = "Connectivity service " + "PRECONFIGURED_BACKUP_ROUTE cannot be set when preconfigured-backup-route is not present in the modify request";
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, errMsg);
                throw new RequestValidationException(errMsg);
            }
            for (TapiBackupRoute backupRoute : connectivityService.getPreconfiguredBackupRoute()) {
                if (backupRoute != null) {
                    if (TapiRouteObjectType.CONNECTION.equals(backupRoute.getRouteObjectType())) {
                        isConnectionPresent = true;
                        break;
                    }
                } else {
                    errMsg = "Connectivity service " + "PRECONFIGURED_BACKUP_ROUTE cannot be set when preconfigured-backup-route object is null in the modify request";
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, errMsg);
                    throw new RequestValidationException(errMsg);
                }
            }
            if (!isConnectionPresent) {
                errMsg = "Connectivity service " + "PRECONFIGURED_BACKUP_ROUTE cannot " +
                        "be set " + "when CONNECTION reference is not present in the modify request";
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, errMsg);
                throw new RequestValidationException(errMsg);
            } else {
                // Builds backUpRouteMap in list order. NODE hops resolve to a 3R id, other hops to
                // a TE link found through the connection-uuid mapping, each with its role from
                // setRole. Keys start at 1 and count only hops that resolved to text. Example:
                // [NODE n1 role PROTECT, CONNECTION c1 with no role] gives 1 to the 3R of n1 as
                // "spare" and 2 to the TE link of c1 as "main".
                int sequence = 1;
                for (TapiBackupRoute routePathVal : connectivityService.getPreconfiguredBackupRoute()) {
                    if (routePathVal != null) {
                        String routeUuid = routePathVal.getUuid();
                        if (routePathVal.getRouteObjectType() != null && TapiRouteObjectType.NODE.equals(routePathVal.getRouteObjectType())) {
                            try {
                                String threeR = connectivityReterivalDao.getTeLink(routeUuid);
                                if (StringUtils.hasText(threeR)) {
                                    TeLinkWrapper tw = new TeLinkWrapper();
                                    tw.setThreeR(threeR);
                                    tw.setRole(setRole(routePathVal.getRole()));
                                    backUpRouteMap.put(sequence, tw);
                                    sequence++;
                                }
                            } catch (Exception e) {
                                errMsg = "Unable to find the corresponding ThreeR for the given node  : " + routeUuid;
                                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, errMsg);
                                throw new RequestValidationException(errMsg);
                            }

                        } else {
                            // queryForObject throws when no row or more than one row matches. Any
                            // such error, or a failed 3R lookup above, becomes a
                            // RequestValidationException naming the route uuid.
                            try { //DB Query to find corresponding TeLink for the given CONNECTION
                                String getTeLink = "select telinkid" + " from ason_connec ascon join " + "tapi_connection_uuid_fdn_mapper con " + " on " +
                                        "con.identifier = ascon.otnmapper where con.uuid = :connectionuuid";
                                Map<String, Object> parameters = new HashMap<>();
                                parameters.put("connectionuuid", routeUuid);
                                String teLink = namedParameterJdbcTemplateForSmallQuery.queryForObject(getTeLink, parameters, String.class);
                                if (StringUtils.hasText(teLink)) {
                                    TeLinkWrapper tw = new TeLinkWrapper();
                                    tw.setTelink(teLink);
                                    tw.setRole(setRole(routePathVal.getRole()));
                                    backUpRouteMap.put(sequence, tw);
                                    sequence++;
                                }
                            } catch (Exception e) {
                                errMsg = "Unable to find the corresponding TeLink for the given connection  : " + routeUuid;
                                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, errMsg);
                                throw new RequestValidationException(errMsg);
                            }
                        }
                    } else {
                        errMsg = "Connectivity service " + "PRECONFIGURED_BACKUP_ROUTE cannot be set when preconfigured-backup-route object is null in the modify request";
                        invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, errMsg);
                        throw new RequestValidationException(errMsg);
                    }
                }
            }
        }
        // All three kinds share one ASON SNC modify call. buildModifyAsonSncRequest closes the log
        // as Success itself, and this catch closes it as Failed for any exception before
        // rethrowing.
        if (isAsonSncModified || isPathAlarmParamsModified || isPathRestorationModified) {
            try {
                buildModifyAsonSncRequest(connectivityService, serviceConnId, sdhConnId, connInfo.getConnectionName(), isAsonSncModified, isPathRestorationModified, pathAlarmMoveMaxAttempt, pathAlarmMoveHoldOffTime, pathrestoration, backUpRouteMap, isClientConfigurableEnabled);
                return true;
            } catch (Exception e) {
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                throw e;
            }
        } else if (isLatencyModified) {
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing, "Latency modify request submitted for connection:".concat(connInfo.getConnectionName()));
            if (computelatency != null && computelatency.equalsIgnoreCase("true")) {
                connService.buildComputeLatencyRequest(connInfo, omsRestTemplate, computelatency);
                if (logger.isInfoEnabled()) {
                    logger.info("ComputeLatency request successful");
                }
                return true;
            } else {
                throw new RequestValidationException("Invalid value for modify ");
            }

        } else {

            // Only the last entry of the stored map is kept, so a single category key per
            // connection is assumed. Its parameters then decide OpenSNCP and the CP category.
            Map<String, Map<String, String>> categoryMap = connectivityReterivalDao.getASONDetailByConnectionId(connInfo.getconnectionId());

            Map<String, String> connmap = new HashMap<>();
            String connectionCategory = null;
            for (Map.Entry<String, Map<String, String>> lSet : categoryMap.entrySet()) {
                connectionCategory = lSet.getKey();
                connmap = lSet.getValue();
            }
            connmap = categoryMap.get(connectionCategory);

            // The stored OpenSNCP value overrides the request's OPEN_SNCP only when the stored
            // ASON protection is set and not None.
            String sbnAsonProtection = connmap.get("sbnConnParam_ASONprotection");
            if (StringUtils.hasText(sbnAsonProtection) && !sbnAsonProtection.equalsIgnoreCase("None")) {
                String openSncp = connmap.get("sbnConnParam_OpenSNCP");
                if (StringUtils.hasText(openSncp)) {
                    connInfo.setOpenSNCP(openSncp);
                }
            }
            populateConnectionCategory(connInfo, connectionCategory, sbnAsonProtection);

            // Reached only when no earlier branch returned. Path restoration and path alarms are
            // absent from this list because their branch above either returns or throws.
            if (!isPmModified && !isNameModified && !isAsonSncModified && !isReroutePerformed && !isLatencyModified && !isOduFlexResizing && !isProtectionSwitchModified
                    && !isProtectionControlModified && !isProtectionDirectionModified && !isRestorationControlModified && !isLifecycleStateModified && !isAdminStateModified && !isAlarmProfileModified && !isFecModeModified) {
                logger.error("No attribute modification is attempted or invalid values in the input");
                throw new RequestValidationException("No attribute modification is attempted");
            }
            // ODU and photonic media are looked up as infrastructure connections, and DSR as a
            // service.
            isOdu = layerProtocol.equals(TapiCommonLayerProtocolName.ODU) || layerProtocol.equals(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);

            boolean queryResult = connService.populateModifyRequestDetails(connInfo, omsRestTemplate, isOdu);
            // If the ODU lookup finds nothing, a second lookup as a service (flag false) is tried.
            // If it succeeds, the request becomes a transparent DSR modify.
            if (!queryResult) { // means query didn't fetch any result, possibly this service was changed to DSR, let us check for it
                if (layerProtocol.equals(TapiCommonLayerProtocolName.ODU)) {
                    queryResult = connService.populateModifyRequestDetails(connInfo, omsRestTemplate, layerProtocol.equals(TapiCommonLayerProtocolName.DSR));

                    if (queryResult) {
                        if (logger.isInfoEnabled()) {
                            logger.info("This is transparent service OCS request name {}, rate= {}", connInfo.getConnectionName(), connInfo.getServiceRate());
                        }
                        isTransparent = true;
                        layerProtocol = TapiCommonLayerProtocolName.DSR;
                    }
                }
            }
            // The branches below run at most one helper, in this order. Each closes the log as
            // Failed on any exception before rethrowing.
            if (isAlarmProfileModified) {
                try {
                    modifyAlarmProfile(connInfo, connectivityService);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }
            } else if (isLifecycleStateModified) {
                try {
                    modifyLifecycleState(connInfo, connectivityService);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }
            } else if (isAdminStateModified) {
                try {
                    modifyAdminState(connInfo, connectivityService);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }
            }
            else if (isProtectionDirectionModified && isProtectionSwitchModified) {
                try {
                    // Direction plus switch takes precedence over a plain switch. A null sdhConnId
                    // is passed as -1.
                    modifyProtectionSwitchDirection(connInfo, connectivityService, layerProtocol, isTransparent, sdhConnId == null ? -1 : sdhConnId);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }

            } else if (isProtectionSwitchModified) {
                try {
                    modifyProtectionSwitch(connInfo, connectivityService, layerProtocol, isTransparent, sdhConnId == null ? -1 : sdhConnId);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }

            } else if (isRestorationControlModified) {
                try {
                    modifyRestorationControl(connInfo, connectivityService, sdhConnId);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }

            } else if (isProtectionControlModified && !TapiConnectivityProtectionControl.ADD_PROTECTION.name().equals(connectivityService.getProtectionControl().name())) {
                try {
                    modifyProtectionControl(connInfo, connectivityService, layerProtocol);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }

            } else if (isProtectionControlModified && TapiConnectivityProtectionControl.ADD_PROTECTION.name().equals(connectivityService.getProtectionControl().name())
                    && connectivityService.getIncludeLink() == null
                    && connectivityService.getExcludeLink() == null
                    && connectivityService.getConnectionInclusion() == null
                    && connectivityService.getConnectionExclusion() == null) {
                // ADD_PROTECTION needs at least one of include link, exclude link, connection
                // inclusion or connection exclusion. With all four null the request is rejected.
                if (logger.isErrorEnabled()) {
                    logger.error("Not Allowed: {} operation attempted without passing connection constraints for connection :{}", connectivityService.getProtectionControl().name(), connectivityService.getUuid());
                }
                throw new RequestValidationException("Not Allowed: " + connectivityService.getProtectionControl().name() + " is attempted on connection without passing routing constraints");
            }
            // L-band connections carry this flag into the deploy request built by handleModify.
            if (connectivityReterivalDao.isLBandConnection(serviceConnId)) {
                connInfo.setLBand("true");
            }
            // FEC changes go straight to handleModify with no role and no remap.
            if (isFecModeModified) {
                try {
                    handleModify(connInfo, connectivityService, layerProtocol, isTransparent, false, "", isProtectionControlModified, isFecModeModified, isReroutePerformed, isClientConfigurableEnabled);
                    return true;
                } catch (Exception e) {
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, e.getMessage());
                    throw e;
                }

            } else if (!isProtectionControlModified) {
                // Low-order remap applies to DSR paths and to ODU lopc or trail connections in the
                // MP category. Each lower container with category "1" gets its own handleModify
                // under its own id, name and rate. When rerouting, the first server row gets the
                // WORK role and later rows PROTECT, and the index counts every row, matching or
                // not. Example: rows with categories "1" and "1" are modified as WORK then
                // PROTECT, and the second result is returned.
                String connectionType = connInfo.getConnectionType();
                boolean isPath = connectionType.equalsIgnoreCase("path") && layerProtocol.equals(TapiCommonLayerProtocolName.DSR);
                boolean isTrail = (connectionType.equalsIgnoreCase("lopc") || connectionType.equalsIgnoreCase("trail")) && layerProtocol.equals(TapiCommonLayerProtocolName.ODU);
                if ((isPath || isTrail) && connInfo.getCategory().equals("MP")) {
                    List<LowerContainer> serverDetails = nfmtReterivalDao.getLowerODUDetails((int) connInfo.getconnectionId(), isPath);
                    for (LowerContainer lc : serverDetails) {
                        index++;
                        String scategory = lc.getScategory();
                        int loOduConnectionId = Integer.parseInt(lc.getServerid());
                        if (scategory != null && scategory.equals("1")) {
                            connInfo.setconnectionId(loOduConnectionId);
                            connInfo.setConnectionName(lc.getServername());
                            connInfo.setTrailRate(lc.getServerrate());
                            connInfo.setIsLoOdu(true);
                            connService.populateModifyRequestDetails(connInfo, omsRestTemplate, true);
                            if (logger.isInfoEnabled()) {
                                logger.info("Change DSR service to its low-order ODU id = {}, name = {}", connInfo.getconnectionId(), connInfo.getConnectionName());
                            }
                            constraintRemap = true;
                            if (isReroutePerformed) {
                                role = index == 1 ? TapiConnectivityProtectionRole.WORK.toString() : TapiConnectivityProtectionRole.PROTECT.toString();
                            }
                            result = handleModify(connInfo, connectivityService, layerProtocol, isTransparent, constraintRemap, role, isProtectionControlModified, isFecModeModified, isReroutePerformed, isClientConfigurableEnabled);
                        }
                    }
                }
            }
            // After a remap, the result of the last low-order modify is returned and the
            // service-level modify is skipped. Without a matching lower container the flow falls
            // through.
            if (constraintRemap) {
                return result;
            }
        }
        // Default path: reroutes, ADD_PROTECTION with constraints, ODU flex resizing and other
        // validated changes all deploy through handleModify.
        return handleModify(connInfo, connectivityService, layerProtocol, isTransparent, constraintRemap, role, isProtectionControlModified, isFecModeModified, isReroutePerformed, isClientConfigurableEnabled);
    }

    /**
     * Maps a backup-route role to the text the backend receives: PROTECT gives "spare",
     * WORK_AND_PROTECT gives "main&spare", and null or any other role gives "main".
     */
    private String setRole(TapiBackupRouteRole role) {
        if (role == null) {
            return "main";
        }

        if (role.equals(TapiBackupRouteRole.WORK_AND_PROTECT)) {
            return "main&spare";

        } else if (role.equals(TapiBackupRouteRole.PROTECT)) {
            return "spare";

        } else {
            return "main";
        }
    }

    /**
     * A FEC change is a DSR-layer request in which some endpoint carries a FEC_TYPE name with
     * non-blank text. The first match ends the scan.
     */
    private boolean isFecModeModified(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        if (!TapiCommonLayerProtocolName.DSR.equals(connectivityService.getServiceLayer())) {
            return false;
        }

        if (CollectionUtils.isEmpty(connectivityService.getEndPoint())) {
            return false;
        }
        for (TapiConnectivityConnectivityServiceEndPoint endPoint : connectivityService.getEndPoint()) {
            if (!CollectionUtils.isEmpty(endPoint.getName())) {
                for (TapiCommonNameAndValue nameValuePair : endPoint.getName()) {
                    if ("FEC_TYPE".equals(nameValuePair.getValueName())
                            && StringUtils.hasText(nameValuePair.getValue())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isAlarmProfileModifySupported(String alarmProfile) {
        return StringUtils.hasText(alarmProfile);
    }

    /**
     * Opens its own operation log, since alarm-profile changes are not in
     * modifyConnectivityService's list, then acts on the first ALARM_PROFILE entry. ENABLED and
     * DISABLED, in any case, map to their commands, and any other value applies the system default
     * profile.
     */
    private void modifyAlarmProfile(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        logger.info("Inside modifyAlarmProfile... Connection Name:{}, Connection isAlarmProfie: {}",  connInfo.getConnectionName(), connectivityService.getName());
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(),  connectivityService.toString(), RequestMethod.PUT, connInfo.getConnectionName(), "Modify Connectivity Service");
        if(clogMessageWrapper != null){
            clogRestService.postStartOpMessage(clogMessageWrapper);
            connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
        }
        for (TapiCommonNameAndValue nameValue : connectivityService.getName()) {
            if (!"ALARM_PROFILE".equals(nameValue.getValueName())) {
                continue;
            }
            if ("ENABLED".equalsIgnoreCase(nameValue.getValue())) {
                modifyAlarmProfileCS(connInfo, "ENABLED","NtwConnManualEnableASAP","Cmd_EnableAlarmProfile");
            } else if ("DISABLED".equalsIgnoreCase(nameValue.getValue())) {
                modifyAlarmProfileCS(connInfo, "DISABLED","NtwConnManualDisableASAP","Cmd_DisableAlarmReporting");
            } else {
                modifyAlarmProfileCS(connInfo, "USE_NE_VALUE","NtwConnManualSysDefaultASAP","Cmd_SysDefaultAlarmProfile");
            }
            break;
        }
    }
    
    /**
     * A null result from the backend is success. Otherwise the log is closed as Failed and the
     * text thrown as NfmtErrorHandlerException.
     */
    private void modifyAlarmProfileCS(CreateConnectionInfo connInfo, String alarmProfile, String typeNtwConn, String tag){
        invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing,"Alarm profile being modified to:".concat(alarmProfile));
        String result = connService.performAlarmProfileModification(connInfo, omsRestTemplate, alarmProfile, typeNtwConn, tag);
        logger.info("modifyAlarmProfileCS, response = {}",result);
        if(result != null){
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,result);
            throw new NfmtErrorHandlerException(result);
        }
    }
    
    private boolean isLifecycleStateModifySupported(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        return connectivityService.getLifecycleState() != null;
    }

    /**
     * Only POTENTIAL_AVAILABLE, POTENTIAL_BUSY and INSTALLED send a request, each with its own
     * command type and tag. Other states open the log and send nothing.
     */
    private void modifyLifecycleState(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        logger.info("Inside modifyLifecycleState... Connection Name:{}, Connection Lifecycle State: {}",connInfo.getConnectionName(), connectivityService.getLifecycleState());
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(),  connectivityService.toString(), RequestMethod.PUT, connInfo.getConnectionName(), "Modify Connectivity Service");
        if(clogMessageWrapper != null){
            clogRestService.postStartOpMessage(clogMessageWrapper);
            connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
        }
        switch (connectivityService.getLifecycleState()) {
            case POTENTIAL_AVAILABLE:
                modifyLifecycleStateCS(connInfo, TapiCommonLifecycleState.POTENTIAL_AVAILABLE, "NtwConnAllocate",
                        "Cmd_Allocate");
                break;
            case POTENTIAL_BUSY:
                modifyLifecycleStateCS(connInfo, TapiCommonLifecycleState.POTENTIAL_BUSY, "NtwConnImplement",
                        "Cmd_Implement");
                break;
            case INSTALLED:
                modifyLifecycleStateCS(connInfo, TapiCommonLifecycleState.INSTALLED, "NtwConnCommission",
                        "Cmd_CommissionInService");
                break;
            default:
                break;
        }
    }
    
    /**
     * Same contract as modifyAlarmProfileCS: a null result is success, and anything else closes
     * the log as Failed and is thrown.
     */
    private void modifyLifecycleStateCS(CreateConnectionInfo connInfo, TapiCommonLifecycleState lifecycleState, String typeNtwConn, String tag){
        invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing,"Lifecycle State of the connection being moved to:".concat(lifecycleState.name()));
        String result = connService.performLifecycleStateModification(connInfo, omsRestTemplate, lifecycleState, typeNtwConn, tag);
        logger.info("modifyLifecycleStateCS, response = {}",result);
        if(result != null){
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,result);
            throw new NfmtErrorHandlerException(result);
        }
    }
    
    private boolean isAdminStateModifySupported(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        return connectivityService.getAdministrativeState() != null;
    }

    /**
     * LOCKED sends the disable command and UNLOCKED the enable command. Other values open the log
     * and send nothing.
     */
    private void modifyAdminState(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        logger.info("Inside modifyAdminState... Connection Name:{}, Connection Admin State: {}",connInfo.getConnectionName(), connectivityService.getAdministrativeState());
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(),  connectivityService.toString(), RequestMethod.PUT, connInfo.getConnectionName(), "Modify Connectivity Service");
        if(clogMessageWrapper != null){
            clogRestService.postStartOpMessage(clogMessageWrapper);
            connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
        }
        switch (connectivityService.getAdministrativeState()) {
            case LOCKED:
                modifyAdminStateCS(connInfo, TapiCommonAdministrativeState.LOCKED, "DisableServiceState","Cmd_ServiceState_Disable");
                break;
            case UNLOCKED:
                modifyAdminStateCS(connInfo, TapiCommonAdministrativeState.UNLOCKED, "EnableServiceState","Cmd_ServiceState_Enable");
                break;
            default :
                break;
        }
    }
    
    /**
     * A null result means success; otherwise the log is closed as Failed and the text thrown.
     */
    private void modifyAdminStateCS(CreateConnectionInfo connInfo, TapiCommonAdministrativeState adminState, String type, String tag){
        invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing,"Admin state of connection being moved to:".concat(adminState.name()));
        String result = connService.performAdminStateModification(connInfo, omsRestTemplate, adminState, type, tag);
        logger.info("modifyAdminStateCS, response = {}",result);
        if(result != null){
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,result);
            throw new NfmtErrorHandlerException(result);
        }
    }
    
    /**
     * Maps the restoration control to a backend call. The two switch-to-nominal variants differ
     * only in the tag they pass. Converting the current route to nominal uses its own call, whose
     * error text closes the log as Failed and is thrown. Other values send nothing.
     */
    private void modifyRestorationControl(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService, Integer sdhConnId) {
        if(logger.isInfoEnabled()){
            logger.info("Inside modifyRestorationControl... Connection Name:{}, Connection Restoration Control: {}, Protection Type: {}, ASON Routed: {}",connInfo.getConnectionName(), 
                    connectivityService.getRestorationControl().name(), connInfo.getProtectionDetail(), connInfo.getAsonRouted());
        }
        String result = null;
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(),  connectivityService.toString(), RequestMethod.PUT, connInfo.getConnectionName(), "Modify Connectivity Service");
        if(clogMessageWrapper != null){
            clogRestService.postStartOpMessage(clogMessageWrapper);
            connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
        }
        if(connectivityService.getRestorationControl() != null){
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing,"Connection restoration modification being done:".concat(connectivityService.getRestorationControl().name()));
        }
        // Non-null here, because the caller dispatches only when restoration control is present.
        switch (connectivityService.getRestorationControl()) {
            case SWITCH_TO_NOMINAL:
                result = connService.switchToNominal(connInfo, connectivityService,"F_POP_nominal", sdhConnId, omsRestTemplate);
                break;
            case FORCE_SWITCH_TO_NOMINAL :
                result = connService.switchToNominal(connInfo, connectivityService,"F_POP_nominalForced", sdhConnId, omsRestTemplate);
                break;
            case CONVERT_CURRENT_TO_NOMINAL:
                result = connService.switchCurrentToNominal(connInfo, connectivityService, sdhConnId, omsRestTemplate);
                logger.info("modifyRestorationControl, response = {}",result);
                if(result != null){
                    invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,result);
                    throw new NfmtErrorHandlerException(result);
                }
                break;
            default:
                break;
        }
    }
    
    private boolean isRestorationControlModified(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        return connectivityService.getRestorationControl() != null;
    }
    
    /**
     * Sends a per-direction protection switch. The switch control chooses forced, manual or
     * release and spare or main. The direction chooses the AZ or ZA tag, with end type "1" for A_Z
     * and "0" for Z_A. Example: MANUAL_SWITCH_TO_WORKING with Z_A sends F_POP_swMngManualMainZA
     * with end type "0". Any other switch control is rejected.
     */
    private void modifyProtectionSwitchDirection(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService,
            TapiCommonLayerProtocolName layerProtocol, boolean isTransparent, int sdhConnId) {
        if(logger.isInfoEnabled()){
            logger.info("Inside modifyProtectionSwitchDirection... Connection Name:{}, Connection Switch Control: {}, Protection Type: {}, ASON Routed: {}, Connection Switch Direction Control: {}",connInfo.getConnectionName(), 
                    connectivityService.getProtectionSwitchControl().name(), connInfo.getProtectionDetail(), connInfo.getAsonRouted(), connectivityService.getSwitchDirectionControl());
        }
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(),  connectivityService.toString(), RequestMethod.PUT, connInfo.getConnectionName(), "Modify Connectivity Service");
        if(clogMessageWrapper != null){
            clogRestService.postStartOpMessage(clogMessageWrapper);
            connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
        }
        switch (connectivityService.getProtectionSwitchControl()) {
        case FORCE_SWITCH_TO_PROTECTION:
            switch (connectivityService.getSwitchDirectionControl()) {
            case A_Z:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngForcedSpareAZ", "1");
                break;
            case Z_A:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngForcedSpareZA", "0");
                break;
            default:
                break;
            }
            break;
        case FORCE_SWITCH_TO_WORKING:
            switch (connectivityService.getSwitchDirectionControl()) {
            case A_Z:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngForcedMainAZ", "1");
                break;
            case Z_A:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngForcedMainZA", "0");
                break;
            default:
                break;
            }
            break;
        case MANUAL_SWITCH_TO_PROTECTION:
            switch (connectivityService.getSwitchDirectionControl()) {
            case A_Z:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngManualSpareAZ", "1");
                break;
            case Z_A:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngManualSpareZA", "0");
                break;
            default:
                break;
            }
            break;
        case MANUAL_SWITCH_TO_WORKING:
            switch (connectivityService.getSwitchDirectionControl()) {
            case A_Z:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngManualMainAZ", "1");
                break;
            case Z_A:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngManualMainZA", "0");
                break;
            default:
                break;
            }
            break;
        case RELEASE:
            switch (connectivityService.getSwitchDirectionControl()) {
            case A_Z:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngReleaseAZ", "1");
                break;
            case Z_A:
                modifyProtectionDirection(connInfo, connectivityService, sdhConnId, "F_POP_swMngReleaseZA", "0");
                break;
            default:
                break;
            }
            break;
        default:
            throw new RequestValidationException("Wrong protection-switch-control value is selected. protection-switch-control : "+connectivityService.getProtectionSwitchControl());
        }
    }
    
    /**
     * Looks up the ASON switch termination points for the connection and end type. The switch is
     * sent only for an ASON-routed connection with at least one point found, joined with commas,
     * so two points tp1 and tp2 become "tp1,tp2". Otherwise the log is closed as Failed and the
     * request is refused.
     */
    private void modifyProtectionDirection(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService,
            int sdhConnId, String dirSwitch, String endType) {
        invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing,"Connection protection switch direction being modified to:".concat(dirSwitch));
        Set<String> lSet = connectivityReterivalDao.getAsonConnintopid(sdhConnId, endType);
        if (StringUtils.hasText(connInfo.getAsonRouted()) && "true".equalsIgnoreCase(connInfo.getAsonRouted()) && !(lSet == null) && !(lSet.isEmpty())) {
            String result = connService.performProtectionSwitchOperationPerDirection(connInfo, dirSwitch, omsRestTemplate, sdhConnId, String.join(",", lSet));
            logger.info("modifyProtectionDirection, response = {}",result);
            if(result != null){
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,result);
                throw new NfmtErrorHandlerException(result);
            }
        } else {
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,"Failed to modify Switch Direction. Either connection is not ASON routed or Not able to find ASON SNC Switch objects for the conenction");
            throw new NfmtErrorHandlerException("Failed to modify Switch Direction. Either connection is not ASON routed or Not able to find ASON SNC Switch objects for the conenction");
        }
    }
    
    /**
     * Sends a protection switch command. For protected OCHP connections the involvesRegen
     * parameter is loaded first. Then the log is opened, the endpoint count is computed for
     * OpenSNCP connections, and the command is dispatched. Afterwards a stored display protection
     * type of "9" closes the log as Success when regen is involved or the service rate is
     * OTSIGTunnel.
     */
    private void modifyProtectionSwitch(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService, TapiCommonLayerProtocolName layerProtocol,
            boolean isTransparent, int sdhConnId) {
        if(logger.isInfoEnabled()){
            logger.info("Inside modifyProtectionSwitch... Connection Name:{}, Connection Switch Control: {}, Protection Type: {}, ASON Routed: {}, isOpenSNCP :{}",connInfo.getConnectionName(), 
                    connectivityService.getProtectionSwitchControl().name(), connInfo.getProtectionDetail(), connInfo.getAsonRouted(), connInfo.getOpenSNCP());
        }

        Map<String, String> connectionParameter = null;
        if (connInfo.getProtectedService().equals("true") && connInfo.getProtectionDetail().equals("OCHP")) {
            connectionParameter = getExistingConnectionParameter(connInfo.getconnectionId(), "involvesRegen");
        }

        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(),  connectivityService.toString(), RequestMethod.PUT, connInfo.getConnectionName(), "Modify Connectivity Service");
        if(clogMessageWrapper != null){
            clogRestService.postStartOpMessage(clogMessageWrapper);
            connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
        }
        if(connectivityService.getProtectionSwitchControl() != null){
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Executing,"Connection protection modification being done:".concat(connectivityService.getProtectionSwitchControl().name()));
        }
        // Example: from port A, second from port A, to port B and second to port C count 3, for A,
        // B and C, with the repeated A skipped. The switch helpers run their two-plane sequence
        // only when the count is exactly 2.
        if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true")) {
            // Count the non-empty endpoints, skipping second ports that repeat an existing one
            int endNum = 0;
            if (!connInfo.getFromPortId().isEmpty()) {
                endNum++;
            }
            if (!connInfo.getFromPortId2().isEmpty() && !connInfo.getFromPortId().equals(connInfo.getFromPortId2())
                    && !connInfo.getToPortId().equals(connInfo.getFromPortId2())) {
                endNum++;
            }
            if (!connInfo.getToPortId().isEmpty()) {
                endNum++;
            }
            if (!connInfo.getToPortId2().isEmpty() && !connInfo.getFromPortId().equals(connInfo.getToPortId2())
                    && !connInfo.getToPortId().equals(connInfo.getToPortId2())) {
                endNum++;
            }

            connInfo.setEndpointNum(endNum);
        }
        switch (connectivityService.getProtectionSwitchControl()) {
        case FORCE_SWITCH_TO_PROTECTION:
            modifyForceSwitchToProtection(connInfo, connectivityService, sdhConnId);
            break;
        case FORCE_SWITCH_TO_WORKING:
            modifyForceSwitchToWorking(connInfo, connectivityService, sdhConnId);
            break;
        case MANUAL_SWITCH_TO_PROTECTION:
            modifyManualSwitchToProtection(connInfo, connectivityService, sdhConnId);
            break;
        case MANUAL_SWITCH_TO_WORKING:
            modifyManualSwitchToWorking(connInfo, connectivityService, sdhConnId);
            break;

        case RELEASE:
            modifyProtectionRelease(connInfo, connectivityService, sdhConnId);
            break;

        case PROTECTION_LOCKOUT:
            modifyProtectionLockout(connInfo, connectivityService, sdhConnId);
            break;

        case SYNCHRONIZE_SWITCH_POSITION:
            modifySynchronizeSwitchPosition(connInfo, connectivityService, sdhConnId);
            break;

        case EXERCISE:
            modifyExercise(connInfo, connectivityService, sdhConnId);
            break;
        default:
            break;

        }
        
        // getOrDefault keeps missing parameters from matching: an absent display type reads as
        // "NA" and an absent regen entry as "false".
        if(connectionParameter != null && connectionParameter.getOrDefault("displayProtectionType", "NA").equals("9")) {
                if(connectionParameter.getOrDefault("involvesRegen", "false").equals("true")) {
                        logger.info("Sending clog service to success OCHP 3R case");
                        invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success,null);
                }
                else if(connInfo.getServiceRate().equals("OTSIGTunnel")) { 
                        logger.info("Sending clog service to success OCHP Otisig case");
                        invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success,null);
                }
        }
    }

	// Protection switch operations (lockout, synchronize, manual and force switches, release,
	// exercise) applied to a connectivity service; failures are reported through invokeClogService.

	private void modifyProtectionLockout(
			CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService,
			int sdhConnId) {
		// protection lockout
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true")) {
			// OpenSNCP lockouts go only to the managed plane whatever the endpoint count, unlike
			// the switch commands that follow.
			if (logger.isInfoEnabled()) {
				logger.info("Switch operation: {} being attempted on OpenSNCP connection. Hence, triggering operation only on Managed plane interface for connection : {}",connectivityService.getProtectionSwitchControl().name(), connInfo.getConnectionName());
			}

			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPLockout", omsRestTemplate);
			logger.info("modifyProtectionLockout, response = {}", result);

			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// Control plane connection
			// On an ASON-routed connection with a known control-plane id, lockout is refused with
			// a validation error. An ASON-routed connection with sdhConnId -1 falls through to the
			// managed-plane call instead.
			if (logger.isWarnEnabled()) {
				logger.warn("Switch operation {} being attempted on an ason routed connection which is not supported. Hence, skipping it",
						connectivityService.getProtectionSwitchControl().name());
			}
			String result = "ERROR: " + connectivityService.getProtectionSwitchControl().name() + " is not supported for given connectivity-service. Please check the request.";
			// report failure
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
			throw new RequestValidationException(result);
		} else {
			// invoke on managed plane connection
			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPLockout", omsRestTemplate);
			// Same managed-plane command as the OpenSNCP branch. On success the log is left open
			// here.
			logger.info("modifyProtectionLockout, response = {}", result);

			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

	/**
	 * Synchronizes the switch position. A two-ended OpenSNCP connection gets the control-plane
	 * command F_POP_TranspswSynchro and then the managed-plane command SynchronizeSwitch, stopping
	 * at the first error. An ASON-routed connection with a control-plane id gets only the
	 * control-plane command and a Success close. Any other connection gets only the managed-plane
	 * command.
	 */
	private void modifySynchronizeSwitchPosition(
			CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService,
			int sdhConnId) {
		// synchronize switch position
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true") &&
				connInfo.getEndpointNum() == 2) {
			if (logger.isInfoEnabled()) {
				logger.info("Switch operation: {} being attempted on two-ended OpenSNCP connection. Hence, triggering operation each on Managed plane and control plane interface for connection : {}",connectivityService.getProtectionSwitchControl().name(), connInfo.getConnectionName());
			}
			// 1. invoke "F_POP_TranspswSynchro" on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswSynchro", omsRestTemplate, sdhConnId);
			logger.info("modifySynchronizeSwitchPosition, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				// A control-plane failure stops here, so the managed plane is not touched.
				throw new NfmtErrorHandlerException(result);
			}
			// 2. invoke "SynchronizeSwitch" on managed plane connection
			result = connService.performProtectionSwitchOperationOnMP(connInfo, "SynchronizeSwitch", omsRestTemplate);
			logger.info("modifySynchronizeSwitchPosition, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				// By now the control plane has already switched; a managed-plane failure is
				// reported, but the control-plane step is not undone.
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// ASON routed connection
			// invoke on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswSynchro", omsRestTemplate, sdhConnId);
			// Only this branch closes the log with Success inside the helper. The result is null
			// by then, so only the stop message is posted.
			logger.info("modifySynchronizeSwitchPosition, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}

			// report success
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success, result);
		} else {
			// invoke on managed plane connection
			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "SynchronizeSwitch", omsRestTemplate);
			// OpenSNCP connections with an endpoint count other than 2, and ASON-routed
			// connections with sdhConnId -1, also end up here.
			logger.info("modifySynchronizeSwitchPosition, response = {}", result);

			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

	/**
	 * Same three-branch structure as modifySynchronizeSwitchPosition, with
	 * F_POP_TranspswMngManualMain on the control plane and ConnSNCPManualMain on the managed
	 * plane.
	 */
	private void modifyManualSwitchToWorking(CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, int sdhConnId) {
		// manual switch to working
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true") &&
				connInfo.getEndpointNum() == 2) {
			// The two-plane sequence requires OpenSNCP "true" and exactly two counted endpoints,
			// as computed in modifyProtectionSwitch.
			if (logger.isInfoEnabled()) {
				logger.info("Switch operation: {} being attempted on two-ended OpenSNCP connection. Hence, triggering operation each on Managed plane and control plane interface for connection : {}",connectivityService.getProtectionSwitchControl().name(), connInfo.getConnectionName());
			}
			// 1. invoke "F_POP_TranspswMngManualMain" on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngManualMain", omsRestTemplate, sdhConnId);
			logger.info("modifyManualSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				// A control-plane error ends the operation before the managed-plane command is
				// sent.
				throw new NfmtErrorHandlerException(result);
			}
			// 2. invoke "ConnSNCPManualMain" on managed plane connection
			result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPManualMain", omsRestTemplate);
			logger.info("modifyManualSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				// The control plane has switched to working already; this error is reported
				// without reversing it.
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// ASON routed connection
			// invoke on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngManualMain", omsRestTemplate, sdhConnId);
			// Control-plane only, for ASON-routed connections with a known id; success closes the
			// log below.
			logger.info("modifyManualSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}

			// report success
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success, result);
		} else {
			// invoke on managed plane connection
			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPManualMain", omsRestTemplate);
			// Managed-plane only, for connections matching neither branch above.
			logger.info("modifyManualSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

	/**
	 * Same three-branch structure, switching to the spare leg: F_POP_TranspswMngManualSpare on the
	 * control plane and ConnSNCPManualSpare on the managed plane.
	 */
	private void modifyManualSwitchToProtection(CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, int sdhConnId) {
		// manual switch to protection
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true") &&
				connInfo.getEndpointNum() == 2) {
			// Entered only for OpenSNCP connections with exactly two counted endpoints.
			if (logger.isInfoEnabled()) {
				logger.info("Switch operation: {} being attempted on two-ended OpenSNCP connection. Hence, triggering operation each on Managed plane and control plane interface for connection : {}",connectivityService.getProtectionSwitchControl().name(), connInfo.getConnectionName());
			}
			// 1. invoke "F_POP_TranspswMngManualSpare" on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngManualSpare", omsRestTemplate, sdhConnId);
			logger.info("modifyManualSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				// Stops before the managed-plane step when the control plane refuses the switch.
				throw new NfmtErrorHandlerException(result);
			}
			// 2. invoke "ConnSNCPManualSpare" on managed plane connection
			result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPManualSpare", omsRestTemplate);
			logger.info("modifyManualSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				// A managed-plane failure here follows a completed control-plane switch to spare.
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// ASON routed connection
			// invoke on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngManualSpare", omsRestTemplate, sdhConnId);
			// Control-plane only; the Success close follows in this branch.
			logger.info("modifyManualSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}

			// report success
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success, result);
		} else {
			// invoke on managed plane connection
			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPManualSpare", omsRestTemplate);
			// Managed-plane only, used for unrouted connections and for ASON-routed ones without a
			// control-plane id.
			logger.info("modifyManualSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

	/**
	 * Forced switch to the main leg: F_POP_TranspswMngForcedMain on the control plane and
	 * ConnSNCPForceMain on the managed plane, in the same three branches as the manual switches.
	 */
	private void modifyForceSwitchToWorking(CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, int sdhConnId) {
		// force switch to working
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true") &&
				connInfo.getEndpointNum() == 2) {
			// The copies only feed the log line that follows.
			String protectionSwitchControlNameCopy = connectivityService.getProtectionSwitchControl().name();
			String connectionNameCopy = connInfo.getConnectionName();
			logger.info("Switch operation: {} being attempted on two-ended OpenSNCP connection. Hence, triggering operation each on Managed plane and control plane interface for connection : {}",protectionSwitchControlNameCopy, connectionNameCopy);
			// 1. invoke "F_POP_TranspswMngForcedMain" on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngForcedMain", omsRestTemplate, sdhConnId);
			logger.info("modifyForceSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				// A control-plane error here means no managed-plane command is sent.
				throw new NfmtErrorHandlerException(result);
			}
			// 2. invoke "ConnSNCPForceMain" on managed plane connection
			result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPForceMain", omsRestTemplate);
			logger.info("modifyForceSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				// The control plane has already been forced to main when this error is reported.
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// ASON routed connection
			// invoke on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngForcedMain", omsRestTemplate, sdhConnId);
			// Control-plane only; this branch closes the log with Success after a null result.
			logger.info("modifyForceSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}

			// report success
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success, result);
		} else {
			// invoke on managed plane connection
			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPForceMain", omsRestTemplate);
			// Managed-plane only fallback.
			logger.info("modifyForceSwitchToWorking, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

	/**
	 * Forced switch to the spare leg: F_POP_TranspswForcedSpare on the control plane and
	 * ConnSNCPForceSpare on the managed plane, in the same three branches.
	 */
	private void modifyForceSwitchToProtection(CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, int sdhConnId) {
		// force switch to protection
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true") &&
				connInfo.getEndpointNum() == 2) {
			// Log values are copied before the calls; they do not affect the commands sent.
			String protectionSwitchControlNameCopy = connectivityService.getProtectionSwitchControl().name();
			String connectionNameCopy = connInfo.getConnectionName();
			logger.info("Switch operation: {} being attempted on two-ended OpenSNCP connection. Hence, triggering operation each on Managed plane and control plane interface for connection : {}",protectionSwitchControlNameCopy, connectionNameCopy);
			// 1. invoke "F_POP_TranspswForcedSpare" on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswForcedSpare", omsRestTemplate, sdhConnId);
			logger.info("modifyForceSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				// The managed-plane step is skipped when this control-plane step fails.
				throw new NfmtErrorHandlerException(result);
			}
			// 2. invoke "ConnSNCPForceSpare" on managed plane connection
			result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPForceSpare", omsRestTemplate);
			logger.info("modifyForceSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				// Reported after a control-plane forced switch to spare has already succeeded.
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// ASON routed connection
			// invoke on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswForcedSpare", omsRestTemplate, sdhConnId);
			// Control-plane only, for ASON-routed connections with a known id, followed by a
			// Success close.
			logger.info("modifyForceSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}

			// report success
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success, result);
		} else {
			// invoke on managed plane connection
			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPForceSpare", omsRestTemplate);
			// Managed-plane only fallback.
			logger.info("modifyForceSwitchToProtection, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

	/**
	 * Releases an active switch: F_POP_TranspswMngRelease on the control plane and ConnSNCPRelease
	 * on the managed plane, in the same three branches as the switch commands.
	 */
	private void modifyProtectionRelease(CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, int sdhConnId) {
		// protection release
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true") &&
				connInfo.getEndpointNum() == 2) {
			// Entered only for two-ended OpenSNCP connections.
			String protectionSwitchControlNameCopy = connectivityService.getProtectionSwitchControl().name();
			String connectionNameCopy = connInfo.getConnectionName();
			logger.info("Switch operation: {} being attempted on two-ended OpenSNCP connection. Hence, triggering operation each on Managed plane and control plane interface for connection : {}",protectionSwitchControlNameCopy, connectionNameCopy);
			// 1. invoke "F_POP_TranspswMngRelease" on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngRelease", omsRestTemplate, sdhConnId);
			logger.info("modifyProtectionRelease, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				// A control-plane release failure ends the operation before the managed plane is
				// released.
				throw new NfmtErrorHandlerException(result);
			}
			// 2. invoke "ConnSNCPRelease" on managed plane connection
			result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPRelease", omsRestTemplate);
			logger.info("modifyProtectionRelease, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				// The control-plane release has already taken effect when this error is thrown.
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// ASON routed connection
			// invoke on control plane connection
			String result = connService.performProtectionSwitchOperationOnCP(connInfo, "F_POP_TranspswMngRelease", omsRestTemplate, sdhConnId);
			// Control-plane only; success closes the log in this branch.
			logger.info("modifyProtectionRelease, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}

			// report success
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Success, result);
		} else {
			// invoke on managed plane connection
			String result = connService.performProtectionSwitchOperationOnMP(connInfo, "ConnSNCPRelease", omsRestTemplate);
			// Managed-plane only fallback.
			logger.info("modifyProtectionRelease, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

	/**
	 * Like lockout: OpenSNCP connections run the exercise on the managed plane whatever the
	 * endpoint count, ASON-routed connections with a control-plane id are refused, and all others
	 * run on the managed plane. The call is performExerciseOperationOnMP with type
	 * ConnSNCPExercise and tag Cmd_Exercise.
	 */
	private void modifyExercise(CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, int sdhConnId) {
		// exercise
		if (connInfo.getOpenSNCP() != null && connInfo.getOpenSNCP().equalsIgnoreCase("true")) {
			String protectionSwitchControlNameCopy = connectivityService.getProtectionSwitchControl().name();
			String connectionNameCopy = connInfo.getConnectionName();
			logger.info("Switch operation: {} being attempted on OpenSNCP connection. Hence, triggering operation only on Managed plane interface for connection : {}",protectionSwitchControlNameCopy, connectionNameCopy);
			// invoke "Cmd_Exercise" on managed plane connection
			String result = connService.performExerciseOperationOnMP(connInfo, "ConnSNCPExercise", "Cmd_Exercise", omsRestTemplate);
			logger.info("modifyExercise, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		} else if (connInfo.getAsonRouted() != null && !connInfo.getAsonRouted().isEmpty()
				&& "true".equalsIgnoreCase(connInfo.getAsonRouted()) && sdhConnId != -1) {	// Control plane connection
			// Refusal applies only with a known control-plane id; with sdhConnId -1 the
			// managed-plane call below runs instead.
			if (logger.isWarnEnabled()) {
				logger.warn("Switch operation {} being attempted on an ason routed connection which is not supported. Hence, skipping it",connectivityService.getProtectionSwitchControl().name());
			}
			String result = "Exercise cannot be performed on the control plane connection.Please check the request.";
			// report failure
			invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
			throw new RequestValidationException(result);
		}  else {
			// invoke "Cmd_Exercise" on managed plane connection
			String result = connService.performExerciseOperationOnMP(connInfo, "ConnSNCPExercise", "Cmd_Exercise", omsRestTemplate);
			// Same call as the OpenSNCP branch; on success the log is left open here.
			logger.info("modifyExercise, response = {}", result);
			// a null response means success
			if (result != null) {
				// report failure
				invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed, result);
				throw new NfmtErrorHandlerException(result);
			}
		}
	}

    /**
     * Maps protection control to one of four helpers. ASON removals keep the work path (removing
     * "protection") or the protect path (removing "service") on the control plane, and managed
     * removals do the same on the managed plane. System-routed and OpenSNCP additions use type
     * "soft" on the managed plane, and ASON addition uses "hard" on the control plane. Other
     * values open the log and send nothing.
     */
    private void modifyProtectionControl(CreateConnectionInfo connInfo,
                                         TapiConnectivityConnectivitycontextConnectivityService connectivityService,
                                         TapiCommonLayerProtocolName layerProtocol) {
        String protectionControl = "";

        if (connectivityService.getProtectionControl() != null) {
            protectionControl = connectivityService.getProtectionControl().name();
        }
        logger.info("Inside modifyProtectionControl... Connection Name:{}, Connection Protection Control: {}, "
                        + "Protection Type: {}, ASON Routed: {}", connInfo.getConnectionName(),
                protectionControl, connInfo.getProtectionDetail(), connInfo.getAsonRouted());

        NbiClogMessageWrapper clogMessageWrapper =
                TapiClogService.submitStartClogRequest(getRequest(),
                        connectivityService.toString(),
                        RequestMethod.PUT, connInfo.getConnectionName(),
                        "Modify Connectivity Service");
        if (clogMessageWrapper != null) {
            clogRestService.postStartOpMessage(clogMessageWrapper);
            connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                    clogMessageWrapper);
        }

        // Non-null here, because modifyConnectivityService calls this only when protection control
        // is present.
        switch (connectivityService.getProtectionControl()) {
            case REMOVE_ASON_PROTECTION_RETAIN_WORK_PATH:
                modifyRemoveProtectionASON(connInfo, connectivityService,
                        "protection", "Cmd_Auto_RemoveProtectionleg");
                break;
            case REMOVE_ASON_PROTECTION_RETAIN_PROTECT_PATH:
                modifyRemoveProtectionASON(connInfo, connectivityService,
                        "service", "Cmd_Auto_RemoveServiceleg");
                break;
            case REMOVE_PROTECTION_RETAIN_WORK_PATH:
                modifyRemoveProtection(connInfo, connectivityService, layerProtocol,
                        "protection", "Cmd_Managed_RemoveProtectionleg");
                break;
            case REMOVE_PROTECTION_RETAIN_PROTECT_PATH:
                modifyRemoveProtection(connInfo, connectivityService, layerProtocol,
                        "service", "Cmd_Managed_RemoveServiceleg");
                break;
            case ADD_PROTECTION_SYSTEM_ROUTED:
                modifyAddProtectionSystemRouted(connInfo, connectivityService,
                        "soft", false,
                        "Cmd_Managed_AddProtection");
                break;
            case ADD_PROTECTION_OPENSNCP:
                modifyAddProtectionSystemRouted(connInfo, connectivityService,
                        "soft", true,
                        "Cmd_Managed_AddProtection_OpenSNCP");
                break;
            case ADD_ASON_PROTECTION_SYSTEM_ROUTED:
                modifyAddProtectionSystemRoutedASON(connInfo, connectivityService,
                        "hard",
                        "Cmd_Auto_AddProtection");
                break;
            default:
                break;
        }
    }

    /**
     * Requires the stored display protection type to be in the supported list and the connection
     * to be ASON routed. Otherwise a present protection control is refused with a validation
     * error, and an absent one returns quietly.
     */
    private void modifyRemoveProtectionASON(CreateConnectionInfo connInfo,
                                            TapiConnectivityConnectivitycontextConnectivityService connectivityService,
                                            String type, String tag) {
        String result = "";
        String protectionControl = "";
        if (isProtectionTypeSupported(connInfo) && isAsonRouted(connInfo)) {
            result = connService.performRemoveProtectionOnCP(connInfo, type, tag, omsRestTemplate);
            logger.info("modifyRemoveProtectionASON, response = {}", result);
            if (result != null) {
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                        RequestStatus.Failed, result);
                throw new NfmtErrorHandlerException(result);
            }
        } else {
            if (connectivityService.getProtectionControl() != null) {
                protectionControl = connectivityService.getProtectionControl().name();
                logger.warn("Remove protection {} is being attempted on unsupported protection type connection. "
                        + "Hence, skipping it", protectionControl);
                result = "ERROR: " + protectionControl + " is not supported for given connectivity-service. "
                        + "Please check the request.";
                throw new RequestValidationException(result);
            }
        }
    }

    /**
     * Managed-plane removal only needs the supported display protection type; ASON routing is not
     * checked.
     */
    private void modifyRemoveProtection(CreateConnectionInfo connInfo,
                                        TapiConnectivityConnectivitycontextConnectivityService connectivityService,
                                        TapiCommonLayerProtocolName layerProtocol,
                                        String type,
                                        String tag) {
        String result = "";
        String protectionControl = "";
        if (isProtectionTypeSupported(connInfo)) {
            result = connService.performRemoveProtectionOnMP(connInfo, type,
                    tag, omsRestTemplate);
            logger.info("modifyRemoveProtection, response = {}", result);
            if (result != null) {
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                        RequestStatus.Failed, result);
                throw new NfmtErrorHandlerException(result);
            }
        } else {
            if (connectivityService.getProtectionControl() != null) {
                protectionControl = connectivityService.getProtectionControl().name();
                logger.warn("Remove protection {} is being attempted on unsupported protection type connection. "
                        + "Hence, skipping it", protectionControl);
                result = "ERROR: " + protectionControl + " is not supported for given connectivity-service. "
                        + "Please check the request.";
                throw new RequestValidationException(result);
            }
        }
    }

    /**
     * Addition is allowed only for a connection whose stored display protection type marks it
     * unprotected. OpenSNCP additions make the same call with the flag set.
     */
    private void modifyAddProtectionSystemRouted(CreateConnectionInfo connInfo,
                                                 TapiConnectivityConnectivitycontextConnectivityService connectivityService,
                                                 String type, boolean isOpenSNCP, String tag) {
        String result = "";
        String protectionControl = "";
        if (isUnProtectedConnection(connInfo)) {
            result = connService.performAddProtectionOnMP(connInfo,
                    type, tag, isOpenSNCP, omsRestTemplate);
            logger.info("modifyAddProtectionSystemRouted, response = {}", result);
            if (result != null) {
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                        RequestStatus.Failed, result);
                throw new NfmtErrorHandlerException(result);
            }
        } else {
            protectionControl = connectivityService.getProtectionControl().name();
            logger.warn("Add protection {} is being attempted on unsupported connection. Hence, skipping it",
                    protectionControl);
            result = "ERROR: " + protectionControl + " is not supported for given connectivity-service. "
                    + "Please check the request.";
            throw new RequestValidationException(result);
        }
    }

    /**
     * Control-plane counterpart of modifyAddProtectionSystemRouted, with the same unprotected
     * check and a separate backend call.
     */
    private void modifyAddProtectionSystemRoutedASON(
            CreateConnectionInfo connInfo,
            TapiConnectivityConnectivitycontextConnectivityService connectivityService,
            String type, String tag) {
        String result = "";
        String protectionControl = "";
        if (isUnProtectedConnection(connInfo)) {
            result = connService.performAddProtectionOnCP(connInfo, type, tag, omsRestTemplate);
            logger.info("modifyAddProtectionSystemRoutedCP, response = {}", result);
            if (result != null) {
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                        RequestStatus.Failed, result);
                throw new NfmtErrorHandlerException(result);
            }
        } else {
            protectionControl = connectivityService.getProtectionControl().name();
            logger.warn("Add protection {} is being attempted on unsupported connection. "
                    + "Hence, skipping it", protectionControl);
            result = "ERROR: " + protectionControl + " is not supported for given connectivity-service. "
                    + "Please check the request.";
            throw new RequestValidationException(result);
        }
    }

    /**
     * Looks the display protection type up by connection name and tests it against the fixed list.
     * Any type outside the list, including the unprotected value tested in
     * isUnProtectedConnection, is not supported for removal.
     */
    private boolean isProtectionTypeSupported(CreateConnectionInfo connInfo) {
        boolean isProtectionTypeSupported = false;
        List<Integer> supportedProtectionType = new ArrayList<>(
                Arrays.asList(6, 8, 11, 12, 14, 15, 16, 17, 19));
        int displayProtectionType =
                connectivityReterivalDao.getDisplayProtectionTypeByConnectionName(connInfo.getConnectionName());
        if (supportedProtectionType.contains(displayProtectionType)) {
            isProtectionTypeSupported = true;
        }
        return isProtectionTypeSupported;
    }

    private boolean isUnProtectedConnection(CreateConnectionInfo connInfo) {
        boolean isUnProtectedConnection = false;
        int displayProtectionType =
                connectivityReterivalDao.getDisplayProtectionTypeByConnectionName(connInfo.getConnectionName());
        // 1 corresponds to an unprotected connection
        if (displayProtectionType == 1) {
            isUnProtectedConnection = true;
        }
        return isUnProtectedConnection;
    }

    private boolean isProtectionSwitchModified(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        return connectivityService.getProtectionSwitchControl() != null;
    }

    private boolean isProtectionDirectionModified(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        return connectivityService.getSwitchDirectionControl() != null;
    }

    private boolean isProtectionControlModified(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        return connectivityService.getProtectionControl() != null;
    }

    /**
     * ASON routed means the stored flag is the text "true" in any case; null and empty count as
     * not routed.
     */
    private boolean isAsonRouted(CreateConnectionInfo connInfo) {
        return connInfo.getAsonRouted() != null
                && !connInfo.getAsonRouted().isEmpty()
                && "true".equalsIgnoreCase(connInfo
                .getAsonRouted());
    }

    /**
     * Deploys a general modify. It fills port details, prepares a reduced payload when a reroute
     * runs with payload storage enabled, and applies stored ASON protection, OpenSNCP and tunnel
     * settings. It then rebuilds the request with constraints, validates it, and sends it as a
     * service or infrastructure modify. A null backend result is success and stores the payload;
     * any failure closes the log and throws NfmtErrorHandlerException.
     */
    private boolean handleModify(CreateConnectionInfo connInfo, TapiConnectivityConnectivitycontextConnectivityService connectivityService,
                                 TapiCommonLayerProtocolName layerProtocol, boolean isTransparent, boolean constraintRemap, String role,
                                 boolean isProtectionControlModified, boolean isFecModeModified,
                                 boolean isReroutePerformed,
                                 String isClientConfigurableEnabled) {

        String payload = null;
        TapiConnectivityConnectivitycontextConnectivityService payloadService
                = new TapiConnectivityConnectivitycontextConnectivityService();
        Map<String, String> connectivityServiceMap = new HashMap<>();
        nfmtServiceUtility.populateModifyPortDetails(connInfo, layerProtocol);
        if (logger.isDebugEnabled()) {
            logger.debug("serviceRate: {}, serviceContainerRate {}", connInfo.getServiceRate(),
                    connInfo.getContainer());
        }


        try {
            // For a reroute with payload storage enabled, the stored payload is read back and the
            // request's Constraints fields are merged into it. With no stored payload, an empty
            // service object is used. Errors here are only logged and do not stop the deploy.
            if (isReroutePerformed
                    && isClientConfigurableEnabled != null
                    && "TRUE".equalsIgnoreCase(isClientConfigurableEnabled)) {
                connectivityServiceMap = tapiUuidFdnMapperDaoImpl.getTapiObjectForSpecificField(
                        ElementTypeEnum.CONNECTIVITY_SERVICE,
                        "payload", "uuid",
                        connectivityService.getUuid());
                payload = connectivityServiceMap.get("payload");
                if (payload != null) {
                    ObjectMapper objMapper = new ObjectMapper();
                    payloadService = objMapper.readValue(payload,
                            TapiConnectivityConnectivitycontextConnectivityService.class);
                }
                payload = getLighterPayload(payloadService, isReroutePerformed, false, connectivityService);
            }
        } catch (Exception e) {
            logger.warn("Exception occurred while preparing lighter payload:{}", e);
        }

        // As in modifyConnectivityService, only the last category entry is kept.
        Map<String,Map<String, String>> categoryMap =
                connectivityReterivalDao.getASONDetailByConnectionId(connInfo.getconnectionId());
        Map<String, String> connmap = new HashMap<>();
        String connectionCategory = null;
        for (Map.Entry<String,Map<String, String>> lSet : categoryMap.entrySet()) {
            connectionCategory = lSet.getKey();
            connmap = lSet.getValue();
        }
        connmap = categoryMap.get(connectionCategory);
        String sbnAsonProtection = connmap.get("sbnConnParam_ASONprotection");
        String asonTunnelType = connmap.get("sbnConnParam_ASONConnectionType");

        // Reads as (protection set and not None) or (ADD_PROTECTION requested and protection set).
        // Example: stored protection "None" with ADD_PROTECTION enters the block and switches to
        // SNCP, while an empty stored value does not enter it.
        if ( (StringUtils.hasText(sbnAsonProtection)) &&
            (!sbnAsonProtection.equalsIgnoreCase("None")) ||
                (isProtectionControlModified && TapiConnectivityProtectionControl.ADD_PROTECTION.
                    equals(connectivityService.getProtectionControl()) && StringUtils.hasText(sbnAsonProtection))) {

            // apply openSNCP for ASON-protected connections or when protection is being added
            String openSncp = connmap.get("sbnConnParam_OpenSNCP");
            if (StringUtils.hasText(openSncp)) {
                connInfo.setOpenSNCP(openSncp);
            }
            // Adding protection makes the deploy request an SNCP one.
            if (isProtectionControlModified && TapiConnectivityProtectionControl.ADD_PROTECTION
                    .equals(connectivityService.getProtectionControl())) {
                connInfo.setProtectionType("SNCP");
            }
        }

        populateConnectionCategory(connInfo, connectionCategory, sbnAsonProtection);

        // Stored tunnel types map as follows: UNTERM_TUNNEL to UNTERMINATED and TERM_TUNNEL to
        // TERMINATED, both with MRN tunnel "true", and OVERLAY to OVERLAY with "false". Other
        // values leave the tunnel settings unset.
        if (StringUtils.hasText(asonTunnelType) && (!asonTunnelType.equalsIgnoreCase("NONE"))) {
            if (asonTunnelType.equals("UNTERM_TUNNEL")) {
                connInfo.setAsonTunnel("UNTERMINATED");
                connInfo.setMrnTunnel("true");
            } else if (asonTunnelType.equals("TERM_TUNNEL")) {
                connInfo.setAsonTunnel("TERMINATED");
                connInfo.setMrnTunnel("true");
            } else if (asonTunnelType.equals("OVERLAY")) {
                connInfo.setAsonTunnel("OVERLAY");
                connInfo.setMrnTunnel("false");
            }
        }

        deployInfoBuilder.buildCreateServiceRequest(
                connectivityService, connInfo, layerProtocol, false);

        // Connection constraints come first here, unlike create, and every handler runs in modify
        // mode with the role chosen by the caller.
        constraintHandler.updateConnectionConstraints(
                connInfo, connectivityService, false, role);
        constraintHandler.updateNodeConstraints(
                connInfo, connectivityService, role);
        constraintHandler.updateLinkConstraints(
                connInfo, connectivityService, false, role);
        constraintHandler.updateCoRouteInclusion(
                connInfo, connectivityService, false, isTransparent);
        constraintHandler.updateDiversityExclusion(
                connInfo, connectivityService, false, isTransparent);
        nfmtServiceUtility.updateAsonDetails(connectivityService, connInfo);
        // Checks the fully built modify request before anything is sent.
        tapiValidator.validateModifyService(connInfo, connectivityService);

        if (logger.isInfoEnabled()) {
            logger.info("buildCreateConnRequest, connInfo = {}",
                    connInfo);
        }
        String lResult = null;
        try {
            OtnConnectionRequest connectionrequest = new OtnConnectionRequest();
            // A DSR modify without remap goes through createServiceConnection in modify mode,
            // carrying the protection and FEC flags. ODU, photonic and remapped low-order modifies
            // go through createInfraConnection; for a remap the trail rate stays the low-order
            // rate set by the caller.
            if (layerProtocol.equals(TapiCommonLayerProtocolName.DSR) && !constraintRemap) {
                NbiClogMessageWrapper clogMessageWrapper =
                        TapiClogService.submitStartClogRequest(getRequest(),
                                connectivityService.toString(),
                                RequestMethod.PUT, connInfo.getConnectionName(),
                                "Modify Connectivity Service");
                if (clogMessageWrapper != null) {
                    clogRestService.postStartOpMessage(clogMessageWrapper);
                    connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                            clogMessageWrapper);
                }
                lResult = connService.createServiceConnection(omsRestTemplate,
                        connInfo, connectionrequest, false,
                        isProtectionControlModified, isFecModeModified);
            } else if (layerProtocol.equals(TapiCommonLayerProtocolName.ODU)
                    || layerProtocol.equals(TapiCommonLayerProtocolName.PHOTONIC_MEDIA)
                    || constraintRemap) {
                if (!constraintRemap) {
                    connInfo.setTrailRate(connInfo.getServiceRate());
                }
                NbiClogMessageWrapper clogMessageWrapper =
                        TapiClogService.submitStartClogRequest(getRequest(),
                                connectivityService.toString(),
                                RequestMethod.PUT, connInfo.getConnectionName(),
                                "Modify Connectivity Service");
                if (clogMessageWrapper != null) {
                    clogRestService.postStartOpMessage(clogMessageWrapper);
                    connCache.put("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                            clogMessageWrapper);
                }
                lResult = connService.createInfraConnection(omsRestTemplate,
                        connInfo, connectionrequest, false);
            }

            // Any exception in this block, including this one, ends in the handler below. That
            // handler closes the log as Failed if it is still open and throws
            // NfmtErrorHandlerException.
            if (lResult != null) {
                if (logger.isInfoEnabled()) {
                    logger.info("ConnectivityService NFMT response failure, please check NFMT log: exception {}",
                            lResult);

                }
                invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                        RequestStatus.Failed, lResult);
                throw new NfmtErrorHandlerException(
                        "Modify ConnectivityService WSNOC response failure, please check WSNOC log: " + lResult);
            } else {
                if (logger.isInfoEnabled()) {
                    logger.info("ConnectivityService modify deploy successful");
                }
                //update the payload as well in DB
                if (payload != null) {
                    TapiConnectivityServiceUuidFdnMapper csObject = new TapiConnectivityServiceUuidFdnMapper();
                    csObject.setFdn(connectivityServiceMap.get("FDN".toLowerCase(Locale.ENGLISH)));
                    csObject.setUuid(connectivityService.getUuid());
                    csObject.setIdentifier(connectivityServiceMap.get("identifier"));
                    csObject.setPayload(payload);
                    csObject.setInsertedby(InsertedByEnum.PROVISIONING.name());
                    tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(csObject);
                }
            }
        } catch (Exception e) {
            if (logger.isInfoEnabled()) {
                logger.info("modifyConnectivityService NFMT failure, please check NFMT log: exception {}", e);
            }
            invokeClogService("Modify Connectivity Service".concat(connInfo.getConnectionName()),
                    RequestStatus.Failed, e.getMessage());
            throw new NfmtErrorHandlerException(
                    "modifyConnectivityService WSNOC failure, please check WSNOC log: exception " + e.getMessage());
        }

        // Reaching here means lResult was null, so this returns true.
        return lResult == null;

    }

    /**
     * Marks the connection as ASON routed with category CP, depending on its transformed
     * connection category and its ASON protection.
     *
     * @param connInfo
     * @param connectionCategory
     * @param sbnAsonProtection
     */
    private void populateConnectionCategory(CreateConnectionInfo connInfo, String connectionCategory, String sbnAsonProtection) {
        // Marks the connection as control plane from its stored category. A managed-plane category
        // becomes ASON routed with category CP only when ASON protection is set and not NONE. Any
        // other category for which isEdgeHo is false becomes CP directly. A null category changes
        // nothing, and a non-numeric one throws NumberFormatException.
        if (connectionCategory != null) {
            int transformedConnCategory =
                    connectivityServiceDetailsMapper.getTransformedConnCategory(Integer.parseInt(connectionCategory));
            if (connectivityServiceDetailsMapper.isManagedPlaneConn(transformedConnCategory)) {
                // check for ASON protection and set ASON routed and category
                if ((StringUtils.hasText(sbnAsonProtection)) && !((sbnAsonProtection.equalsIgnoreCase("NONE")))) {
                    connInfo.setAsonRouted("true");
                    connInfo.setCategory("CP");

                }

            } else if (!(connectivityServiceDetailsMapper.isEdgeHo(transformedConnCategory))) {
                connInfo.setAsonRouted("true");
                connInfo.setCategory("CP");

            }
        }
    }

    private boolean isLatencyModified(String computeLatency) {
        return (StringUtils.hasText(computeLatency));

    }

    private boolean isPathRestorationModified(String pathRestored) {
        return (StringUtils.hasText(pathRestored));

    }

    /**
     * Either path-alarm value with text is enough.
     */
    private boolean isPathAlarmParamsModified(String pathAlarmMoveMaxAttempt, String pathAlarmMoveHoldOffTime) {
        return ((StringUtils.hasText(pathAlarmMoveMaxAttempt))
                || (StringUtils.hasText(pathAlarmMoveHoldOffTime)));
    }

    /**
     * Sends one ASON SNC modify. With isAsonSncModified, the request's protection type chooses the
     * restoration mode and its reversion mode the reversion mode; if neither results, nothing is
     * sent. Each value being applied is posted as an intermediate message before the single
     * modifyAsonSNC call. A non-null reply closes the log as Failed and throws. On success the
     * stored payload is refreshed for path-restoration changes and the log closed as Success.
     */
    private void buildModifyAsonSncRequest(TapiConnectivityConnectivitycontextConnectivityService connectivityService,
            long serviceConnId, int sdhConnId, String connectionName, boolean isAsonSncModified, boolean isPathRestorationModified, String pathAlarmMoveMaxAttempt, String pathAlarmMoveHoldOffTime, String pathrestoration, Map<Integer,
                    TeLinkWrapper> backUpRouteMap, String isClientConfigurableEnabled) {

        String restorationType = null;
        String reversionMode = null;
        if(isAsonSncModified) {
            if (connectivityService.getResilienceType() != null && connectivityService.getResilienceType().getProtectionType() != null) {
                // Matching uses contains on enum names, so any protection type whose name includes
                // DYNAMIC_RESTORATION or PRE_COMPUTED_RESTORATION selects that mode, checked in
                // that order. NO_PROTECTION, NO_PROTECTON and ONE_PLUS_ONE_PROTECTION select no
                // restoration.
                if (connectivityService.getResilienceType().getProtectionType().name().contains(TapiTopologyProtectionType.DYNAMIC_RESTORATION.name())) {
                    restorationType = "RestorationMode_onTheFly";
                } else if (connectivityService.getResilienceType().getProtectionType().name().contains(TapiTopologyProtectionType.PRE_COMPUTED_RESTORATION.name())) {
                    restorationType = "RestorationMode_preCalculated";
                } else if (connectivityService.getResilienceType().getProtectionType() == TapiTopologyProtectionType.NO_PROTECTION || connectivityService.getResilienceType().getProtectionType() == TapiTopologyProtectionType.NO_PROTECTON
                        || connectivityService.getResilienceType().getProtectionType() == TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION) {

                    restorationType = "RestorationMode_noRestoration";
                }
            }
            if (connectivityService.getReversionMode() != null) {
                if (connectivityService.getReversionMode() == TapiConnectivityReversionMode.NON_REVERTIVE) {
                    reversionMode = "ReversionMode_manual";
                } else if (connectivityService.getReversionMode() == TapiConnectivityReversionMode.REVERTIVE) {
                    reversionMode = "ReversionMode_automatic";
                }
            }
            // Nothing derived: the method returns without a backend call and leaves the caller's
            // operation log as it is.
            if (restorationType == null && reversionMode == null) {
                return;
            }
        }
        if (restorationType != null) {
            invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Executing,
                    "Restoration mode being applied on connection".concat(restorationType));
        }
        if (reversionMode != null) {
            invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Executing,
                    "Reversion mode being applied on connection".concat(reversionMode));
        }
        if(pathAlarmMoveMaxAttempt != null) {
        	 invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Executing,
                     "Path alarm move max attempt being set for connection".concat(pathAlarmMoveMaxAttempt));
        }
        if(pathAlarmMoveHoldOffTime != null) {
        	 invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Executing,
                     "Path alarm move hold off time being set for connection".concat(pathAlarmMoveHoldOffTime));
        }
        // ENABLED and DISABLED are matched after upper-casing with the default locale. Other
        // values post no message but are still passed to modifyAsonSNC.
        if(pathrestoration != null) {
        	switch (pathrestoration.toUpperCase()) {
        	case "ENABLED":
        		invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Executing,
        				"configureBackupRoute request submitted for connection");
        		break;
        	case "DISABLED":
        		invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Executing,
        				"clearBackupRoute request submitted for connection");
        		break;
        	default:
        		break;
        	}
        }
        
        // A single call carries every value; parameters left null are not being changed.
        String response = connService.modifyAsonSNC(reversionMode, restorationType, sdhConnId, omsRestTemplate, connectionName, pathAlarmMoveMaxAttempt, pathAlarmMoveHoldOffTime, pathrestoration, backUpRouteMap, connectivityService);

        logger.info("modifyAsonSNC, response = {}", response);
        if (response != null) {
            invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Failed, response);
            throw new NfmtErrorHandlerException(response);
        }
        
        //Update connectivityServiceUuidFdnMapper with payload for Modify Path-Restoration configuration
        try {
	        // For path-restoration changes, the request's PreconfiguredConstraints fields are
	        // merged into the stored payload and written back. Errors are only logged, so a
	        // successful backend change still ends with a Success close.
	        if(isPathRestorationModified && isClientConfigurableEnabled != null && "TRUE".equalsIgnoreCase(isClientConfigurableEnabled)) {
			    String payload = null;
	    	    TapiConnectivityConnectivitycontextConnectivityService payloadService = new TapiConnectivityConnectivitycontextConnectivityService();
	    	    Map<String, String> connectivityServiceMap = new HashMap<>();
	    	    connectivityServiceMap = tapiUuidFdnMapperDaoImpl.getTapiObjectForSpecificField(ElementTypeEnum.CONNECTIVITY_SERVICE, "payload", "uuid", connectivityService.getUuid());          
	    	    payload = connectivityServiceMap.get("payload");
	    	    if(payload != null) {
	    	    	ObjectMapper objMapper = new ObjectMapper();
	    	    	payloadService = (TapiConnectivityConnectivitycontextConnectivityService)objMapper.readValue(payload, TapiConnectivityConnectivitycontextConnectivityService.class);
	    	    }
	    	    payload = getLighterPayload(payloadService,false, isPathRestorationModified, connectivityService);
				if (payload != null) {
					TapiConnectivityServiceUuidFdnMapper csObject = new TapiConnectivityServiceUuidFdnMapper();
					csObject.setFdn(connectivityServiceMap.get("FDN".toLowerCase(Locale.ENGLISH)));
					csObject.setUuid(connectivityService.getUuid());
					csObject.setIdentifier(connectivityServiceMap.get("identifier"));
					csObject.setPayload(payload);
					csObject.setInsertedby(InsertedByEnum.PROVISIONING.name());
					tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(csObject);
				}
	    	} 
        } catch(Exception e) {
        	logger.warn("Exception occurred while preparing lighter payload:{}",e);
        }
        // response is null here, so only the stop message is posted.
        invokeClogService("Modify Connectivity Service".concat(connectionName), RequestStatus.Success, response);
    }

    /*
     * Only one kind of modification can be performed in a single request.
     * If more than one is present, an exception is thrown.
     */
    private void checkifMultipleModificationsPerformed(boolean isPmModified,boolean isNameModified, boolean isAsonSncModified,
            boolean isReroutePerformed, boolean isLatencyModified, boolean isPathAlarmsModified, boolean isProtectionSwitchModified, boolean isProtectionControlModified, boolean isRestorationControlModified,
            boolean isLifecycleStateModified, boolean isAdminStateModified, boolean isAlarmProfileModified, boolean isFecModeModified) throws RequestValidationException {
        // Each kind adds one, with ASON SNC and path alarms sharing a single count. Example: a PM
        // change plus a rename counts 2 and is rejected, while ASON SNC plus path alarms counts 1
        // and passes.
        int counter = 0;
        if (isPmModified)   counter++;
        if (isNameModified) counter++;
        if (isLifecycleStateModified) counter++;
        if (isAdminStateModified) counter++;
        if (isAsonSncModified | isPathAlarmsModified)
            counter++;
        if (isReroutePerformed)
            counter++;
        if (isLatencyModified)
            counter++;
        if (isProtectionSwitchModified)
            counter++;
        if (isRestorationControlModified)
            counter++;
        if (isProtectionControlModified)
            counter++;
        if (isAlarmProfileModified)
            counter++;
        if (isFecModeModified)
            counter++;
        if (counter > 1) {
            throw new RequestValidationException("Multiple modifications are not supported in a single request.");
        }
    }

    /**
     * Decides whether a modify is a reroute. ADD_PROTECTION is not. Names are scanned in order:
     * PRECONFIGURED_BACKUP_ROUTE returns false and SLICE_ID_CONSTRAINT or CONSTRAINT_MODE returns
     * true, whichever comes first. Otherwise any non-empty link, connection, node or diversity
     * list, a co-route inclusion, a route objective function or a maximum delay makes it a
     * reroute. Example: names [CONSTRAINT_MODE, PRECONFIGURED_BACKUP_ROUTE] give true, and the
     * reversed order gives false.
     */
    private boolean isRerouteEnabled(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {

        if (connectivityService.getProtectionControl() != null && TapiConnectivityProtectionControl.ADD_PROTECTION.name().equals(connectivityService.getProtectionControl().name())) {
            return false;
        }

        if (connectivityService.getName() != null) {
            for (TapiCommonNameAndValue nameAndValue : connectivityService.getName()) {
                String name = nameAndValue.getValueName();
                if (name.equalsIgnoreCase("PRECONFIGURED_BACKUP_ROUTE")) {
                    return false;
                }
                if (name.equalsIgnoreCase("SLICE_ID_CONSTRAINT") || name.equalsIgnoreCase("CONSTRAINT_MODE")) {
	                    return true;
	                }
            }
        }
        if ((connectivityService.getIncludeLink() != null && !(connectivityService.getIncludeLink().isEmpty()))
                || (connectivityService.getExcludeLink() != null && !(connectivityService.getExcludeLink().isEmpty()))) {
            return true;
        }
        if ((connectivityService.getConnectionInclusion() != null && !(connectivityService.getConnectionInclusion().isEmpty()))
                || (connectivityService.getConnectionExclusion() != null && !(connectivityService.getConnectionExclusion().isEmpty()))) {
            return true;
        }
        if ((connectivityService.getIncludeNode() != null && !(connectivityService.getIncludeNode().isEmpty()))
                || (connectivityService.getExcludeNode() != null && !(connectivityService.getExcludeNode().isEmpty()))) {
            return true;
        }
        // Co-route inclusion counts whenever it is non-null, even if empty, unlike the lists
        // checked above.
        if ((connectivityService.getDiversityExclusion() != null && !(connectivityService.getDiversityExclusion().isEmpty()))
                || (connectivityService.getCorouteInclusion() != null)) {
            return true;
        }
        if ((connectivityService.getRouteObjectiveFunction() != null)
                || (connectivityService.getMaxAllowedDelay() != null)) {
            return true;
        }
        return false;
    }

    /**
     * Decides whether protection type or reversion mode are ASON SNC changes. Reversion without a
     * control-plane id returns false. With either present and no backup route, DSR without an id
     * returns false and non-DSR without an id is rejected. With an id the current values are read:
     * an unchanged value or a move into or out of 1+1 is rejected, some 1+1 changes are accepted,
     * and other requested types ending in ONE_PROTECTION are rejected. Otherwise false.
     */
    private boolean areAsonParamsModifiedAndSupported(TapiConnectivityConnectivitycontextConnectivityService modifyRequest,
            long connectionId, Integer sdhConnid, TapiCommonLayerProtocolName layerProtocol) throws RequestValidationException {

        if ((modifyRequest.getReversionMode() != null ) &&
                (sdhConnid == null || sdhConnid == -1)) {
            return false;
        }
        if (((modifyRequest.getResilienceType() != null && modifyRequest.getResilienceType().getProtectionType() != null) ||
                modifyRequest.getReversionMode() != null) && modifyRequest.getPreconfiguredBackupRoute() == null) {
            if (layerProtocol == TapiCommonLayerProtocolName.DSR && (sdhConnid == null || sdhConnid == -1))
                return false;
            if (sdhConnid != null && sdhConnid != -1) {
                String query = connectivityServiceQueryBuilder.getAsonSncDetailsQuery();
                Map<String,Object> parameters = new HashMap<String, Object>();
                parameters.put("CONNECTIONID",connectionId);

                // Reads the current ASON SNC settings for the connection. queryForObject throws if
                // the query returns no row.
                TapiConnectivityConnectivitycontextConnectivityService currentParameters = (TapiConnectivityConnectivitycontextConnectivityService)
                        namedParameterJdbcTemplateForSmallQuery.queryForObject(query, parameters, connectivityRowMappers.getTapiConnectivityConnectivityServiceAsonSncDetailsRowMapper(TapiObjectDepthEnumType.DEPTH_DEFAULT));
                if (modifyRequest.getReversionMode() != null && currentParameters != null && (modifyRequest.getReversionMode() == currentParameters.getReversionMode())){
                    logger.error("areAsonParamsModifiedAndSupported, Reversion mode being modified is already set on the connectivity service.");
                    throw new RequestValidationException ("Reversion mode being modified is already set on the connectivity service.");
                }
                if (modifyRequest.getResilienceType() != null && currentParameters != null) {
                    // Equal constants are rejected, so a request repeating the current protection
                    // type fails here.
                    if(modifyRequest.getResilienceType().getProtectionType() == currentParameters.getResilienceType().getProtectionType()) {
                        logger.error("areAsonParamsModifiedAndSupported, Protection type being modified is already set on the connectivity service.");
                        throw new RequestValidationException ("Protection type being modified is already set on the connectivity service.");
                    } else {
                        // Accepts a change from a current type whose name contains
                        // ONE_PLUS_ONE_PROTECTION, but is a different constant, to exactly
                        // ONE_PLUS_ONE_PROTECTION. Moving from a non-1+1 type into 1+1, or out of
                        // 1+1 to another type, is rejected by the next two branches.
                        if ((currentParameters.getResilienceType().getProtectionType() != null && currentParameters.getResilienceType().getProtectionType().toString().contains("ONE_PLUS_ONE_PROTECTION")) &&
                            (modifyRequest.getResilienceType().getProtectionType() != null && modifyRequest.getResilienceType().getProtectionType().toString().equals("ONE_PLUS_ONE_PROTECTION"))) {
                            return true;
                        } else if ((modifyRequest.getResilienceType().getProtectionType() != null && modifyRequest.getResilienceType().getProtectionType().toString().contains("ONE_PLUS_ONE_PROTECTION")) &&
                                (currentParameters.getResilienceType().getProtectionType() != null && !(currentParameters.getResilienceType().getProtectionType().toString().contains("ONE_PLUS_ONE_PROTECTION")))) {
                                logger.error("areAsonParamsModifiedAndSupported 1, Modification of protection type on managed plane is not supported" );
                                throw new RequestValidationException ("Modification of protection type on managed plane is not supported");
                        } else if ((currentParameters.getResilienceType().getProtectionType() != null && currentParameters.getResilienceType().getProtectionType().toString().contains("ONE_PLUS_ONE_PROTECTION")) &&
                                (modifyRequest.getResilienceType().getProtectionType() != null && !(modifyRequest.getResilienceType().getProtectionType().toString().contains("ONE_PLUS_ONE_PROTECTION")))) {
                            logger.error("areAsonParamsModifiedAndSupported 2, Modification of protection type on managed plane is not supported" );
                            throw new RequestValidationException ("Modification of protection type on managed plane is not supported");
                            
                        }
                    }
                }
                // Example: DYNAMIC_RESTORATION does not end with ONE_PROTECTION, so it passes and
                // the method returns true.
                if (modifyRequest.getResilienceType() != null && modifyRequest.getResilienceType().getProtectionType() != null) {
                    if (modifyRequest.getResilienceType().getProtectionType().toString().endsWith("ONE_PROTECTION")) {
                        logger.error("areAsonParamsModifiedAndSupported 3, Modification of protection type on managed plane is not supported" );
                        throw new RequestValidationException ("Modification of protection type on managed plane is not supported");
                    }
                }
                return true;
            } else {
                // Non-DSR requests without a control-plane id cannot change these settings and are
                // rejected.
                logger.error("areAsonParamsModifiedAndSupported, Restoration and Reversion mode modification is supported only on control plane connectivity services");
                throw new RequestValidationException("Protection type and Reversion mode modification is supported only on control plane connectivity services");
            }
        }
        return false;
    }

    /**
     * The 15-minute and 24-hour settings each need both values, and either complete pair is
     * enough.
     */
    private boolean isPMDataConfigured(String pm15min, String pm24hr, String pm15monitoringports, String pm24hrmonitoringports) {
        return (StringUtils.hasText(pm15min) && StringUtils.hasText(pm15monitoringports)) ||
                (StringUtils.hasText(pm24hr) && StringUtils.hasText(pm24hrmonitoringports));
    }

    /**
     * Deletes a service by uuid, which must match the canonical pattern. An id of -1 means no
     * backend connection, so only the stored mapping is removed and success is reported. Otherwise
     * the log is opened. Control-plane connections of the checked categories and tunnel types are
     * handled by a link lock, refused while server relations exist. Other connections get
     * deleteServiceConnection, whose null result is success.
     */
    @Override
    public boolean deleteConnectivityServiceById(String uuid) {
        if (logger.isDebugEnabled()) {
            logger.debug("Layer: Service, class: ConnectivityProvServiceImpl, method: deleteConnectivityServiceById, inputParams: uuid:{}",
                    uuid);
        }

        if (!Pattern.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}", uuid)) {
            if (logger.isDebugEnabled()) {
                logger.debug("deleteConnectivityServiceById UUID:{} invalid or missing or unsupported,", uuid);
            }
            throw new InvalidUuidException(
                    "Connectivity service deleteConnectivityService UUID: invalid " + uuid);
        }
            long serviceConnId = nfmtServiceUtility.getConnectionIdFromServiceUUID(uuid);
            Map<String, String> serviceDetails = connectivityReterivalDao.getServiceNameByConnectionId(serviceConnId);
            String  connectionName = serviceDetails.get("connectionName");
            if (logger.isInfoEnabled()) {
                logger.info("deleteConnectivityServiceById, service connid = {}, service name {}", serviceConnId, connectionName);
            }
            String lResult = null;
            // -1 is the lookup's answer when no backend connection belongs to the uuid.
            if (serviceConnId != -1) {
                try {
                     NbiClogMessageWrapper clogMessageWrapper =  TapiClogService.submitStartClogRequest(getRequest(), "", RequestMethod.DELETE, connectionName, "Delete Connectivity Service");
                     if (clogMessageWrapper != null) {
                         clogRestService.postStartOpMessage(clogMessageWrapper);
                         connCache.put("Delete Connectivity Service".concat(connectionName), clogMessageWrapper);
                     }
                    
                    if (logger.isInfoEnabled()) {
                        logger.info("Calling NFMT Delete {}",connectionName);
                    }
                    // Reads category, locked link id, ASON connection name and ASON connection
                    // type in one query.
                    Map<String, Object> controlPlaneMap = getDetailForControlPlane(serviceConnId);
                    if(null != controlPlaneMap) {
                        int connectionCategory = (Integer)controlPlaneMap.get("connectionCategory");
                        String asonConnectionType = (String)controlPlaneMap.get("asonConnectionType");
                        // Categories 15 and 14, or category 5 with a TERM_TUNNEL or UNTERM_TUNNEL
                        // type, are handled here and do not reach deleteServiceConnection.
                        if (connectionCategory == 15
                                || connectionCategory == 14
                                || ( connectionCategory == 5 
                                && ("TERM_TUNNEL".equals(asonConnectionType) || "UNTERM_TUNNEL".equals(asonConnectionType))))
                        {
                            // A connection still listed as a server in connserverrelation blocks
                            // the delete. The thrown exception is caught below and reported as a
                            // delete failure.
                            int count = getDetailsForConserverrelation(String.valueOf(serviceConnId));
                            if(count > 0)
                                throw new NfmtErrorHandlerException(
                                        "Delete order operation cannot be performed on Connection : "+connectionName+", because there is path riding on this connection");

                            // The link-lock result is returned directly, so success on this path
                            // does not pass through the Success close below.
                            return (lockedNPALink(controlPlaneMap));
                        }
                    }
                    lResult = connService.deleteServiceConnection(omsRestTemplate, serviceConnId, connectionName);
                    if (logger.isInfoEnabled()) {
                        logger.info("ConnectivityService delete deploy sent to NFMT");
                    }
                } catch (Exception e) {
                    if (logger.isInfoEnabled()) {
                        logger.info("deleteConnectivityService NFMT failure, please check NFMT log: exception {}", e.getMessage());
                    }
                    invokeClogService("Delete Connectivity Service" .concat(connectionName), RequestStatus.Failed, e.getMessage());
                    throw new NfmtErrorHandlerException("Delete ConnectivityService WSNOC failure, please check WSNOC log: exception " + e.getMessage());
                }
            } else {
                // With -1, lResult stays null, so the code below reports success although no
                // backend call ran.
                removeDBEntry(uuid);
            }

            if (lResult == null) {
                if (logger.isInfoEnabled()) {
                    logger.info("ConnectivityService delete deploy successful");
                }
                // "+" builds the same key as concat in the other calls.
                invokeClogService("Delete Connectivity Service" + connectionName, RequestStatus.Success, null);
                return lResult == null;
            } else {
                if (logger.isInfoEnabled()) {
                    logger.info("ConnectivityService NFMT response failure, please check NFMT log: exception {}",
                            lResult);
                }
                invokeClogService("Delete Connectivity Service".concat(connectionName), RequestStatus.Failed, lResult);
                throw new NfmtErrorHandlerException("Delete ConnectivityService WSNOC response failure, please check WSNOC log: "
                        + lResult);
            }
    }

    /**
     * Locks the link recorded for the ASON tunnel under its own operation log, labelled "Admin
     * State change - Lock Link" plus the ASON connection name. Any failure, including a response
     * that is not OK, closes that log as Failed and is rethrown with errorMsg, which stays null
     * when no message tag was found.
     */
    private boolean lockedNPALink(Map<String, Object> controlPlaneMap)  {
    	// Unboxing throws NullPointerException if the key is absent, for example when the
    	// control-plane query returned no row.
    	int lockedLinkId = (Integer) controlPlaneMap.get("lockedLinkId");
    	String asonConnectionName = (String) controlPlaneMap.get("asonConnectionName");
    	String errorMsg = null;
		try {
			if (logger.isInfoEnabled())
				logger.info("NPA link loked result asonConnectionName {}: ",asonConnectionName);
			
			NbiClogMessageWrapper clogMessageWrapperLockedLink = TapiClogService.submitStartClogRequest(getRequest(),"", RequestMethod.POST, asonConnectionName, "Admin State change - Lock Link");
			if (clogMessageWrapperLockedLink != null) {
				clogRestService.postStartOpMessage(clogMessageWrapperLockedLink);
				connCache.put("Admin State change - Lock Link".concat(asonConnectionName),clogMessageWrapperLockedLink);
			}
			NprResponse unlockResp = connService.lockNPALink(omsRestTemplate, lockedLinkId);
			if (logger.isInfoEnabled())
				logger.info("NPA link locked result {}: ",unlockResp);
			
			// A response that is not OK is converted with Jackson into AsonResponse objects, and
			// the first element's message tag becomes the error text.
			if (!unlockResp.isOk()) {
				ObjectMapper mapper = new ObjectMapper();
				List<Object> nobject = unlockResp.getResponseList();

				List<AsonResponse> responseList = null;
				JsonNode jsonNode = mapper.valueToTree(nobject);
				responseList = mapper.convertValue(jsonNode, new TypeReference<List<AsonResponse>>() {});
				if(!responseList.isEmpty() && null != responseList.get(0).getMessagetag()) {
					errorMsg = responseList.get(0).getMessagetag();
				}
				throw new NfmtErrorHandlerException("NPA locked link get failed, " + errorMsg);
			}
			return true;
		} catch (Exception e) {
			
			invokeClogService("Admin State change - Lock Link".concat(asonConnectionName), RequestStatus.Failed, errorMsg);
			throw new NfmtErrorHandlerException("NPA locked link get failed due to " + errorMsg);
		}
    }
    
    
    /**
     * A one-row query giving category, locked link id, ASON connection name, and the
     * sbnConnParam_ASONConnectionType value taken out of CONNECTIONPARAMETERS by max over a
     * decode. The left joins keep the connection row when it has no ASON or parameter rows,
     * leaving those columns null. The extractor returns an empty map when no row matches.
     */
    private Map<String, Object> getDetailForControlPlane(long connectionId) {
        final StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(
        				" SELECT NC.CONNECTIONCATEGORY as CONNECTIONCATEGORY, ASON_CONNEC.CONNECTID as LOCK_LINK_ID, ASON_CONNEC.USERLABEL as ASON_CONNETION_NAME, ");
        queryBuilder.append(
        				" max(decode(conparm.CONNECTIONPARAMETERNAME,'sbnConnParam_ASONConnectionType',conparm.CONNECTIONPARAMETERVALUE)) ASON_CONNECTIONTYPE ");
        queryBuilder.append(" FROM NETWORKCONNECTION NC LEFT JOIN ASON_CONNEC ASON_CONNEC on (NC.SDHCONNECTIONID =ASON_CONNEC.TUNNELTRAILID ) ");
        queryBuilder.append(" LEFT join CONNECTIONPARAMETERS conparm on (NC.connectionid =conparm.connectionid ) ");
        queryBuilder.append(
        				" WHERE NC.CONNECTIONID = :connectionId group by CONNECTIONCATEGORY, ASON_CONNEC.CONNECTID, ASON_CONNEC.USERLABEL ");
        final String query = String.valueOf(queryBuilder);

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("connectionId", connectionId);

        return namedParameterJdbcTemplateForSmallQuery.query(query, parameters, new ResultSetExtractor<Map<String, Object>>() {

            @Override
            public Map<String, Object> extractData(ResultSet rs) throws SQLException, DataAccessException {
            	Map<String, Object> lResult = new HashMap<>();
                if (rs.next()) {
                	
                    if (logger.isTraceEnabled())
                        logger.trace("getServiceNameByConnectionId, SERVICE_NAME : {}", rs.getString("ASON_CONNETION_NAME"));
                   
                	// getInt returns 0 for SQL NULL, so a connection without an ASON row gets
                	// locked link id 0.
                	lResult.put("connectionCategory", rs.getInt("CONNECTIONCATEGORY"));
                	lResult.put("lockedLinkId", rs.getInt("LOCK_LINK_ID"));
                	lResult.put("asonConnectionName", rs.getString("ASON_CONNETION_NAME"));
                	lResult.put("asonConnectionType", rs.getString("ASON_CONNECTIONTYPE"));
                	
                }
               
                return lResult;
            }
        });
    }
    

    /**
     * Counts the connections carried over this one. A null count is treated as 1, which blocks the
     * delete.
     */
    private int getDetailsForConserverrelation(String serverconnid) throws SQLException {
    	
    	String query = "select count(*) from connserverrelation where serverconnid = :serverconnid";
        
        Map<String, String> params = new HashMap<>();
        params.put("serverconnid", serverconnid);

        Integer count = namedParameterJdbcTemplate.queryForObject(query, params, Integer.class);
        
        if (count != null) {
            return count;
        } else {
        		logger.info("Unable to reterive the data from DB for connectionId :{}", serverconnid);
        	return 1;
        }
    }
    
    /**
     * Used when the service has no backend connection. Every error is logged, so the delete still
     * reports success.
     */
    private void removeDBEntry(String uuid) {
        try {
            if (logger.isInfoEnabled())
                logger.info("Delete connectivity service FDN entry when it is not in NFMT");
            tapiUuidFdnMapperDaoImpl.deleteRecordByUuid(uuid, ElementTypeEnum.CONNECTIVITY_SERVICE);

        } catch (SQLException e) {
            logger.warn("SQL Exception when deleteing connectivity service FDN-UUID map : {}", e.getMessage());
        } catch (Exception e) {
            logger.warn("Exception when deleteing connectivity service FDN-UUID map : {}", e.getMessage());
        }
    }
    
    /**
     * Posts the bulk PM request to the bulkpm path with a client-application header. The response
     * is only traced, and errors raised by postForObject propagate to the caller.
     */
    private void buildNFMTRequest(BulkPMRequest pmRequest) {
        String connCreatUrl = omsRestTemplate.getUrlPrefix() + "/data/otn/Connection/bulkpm";

        HttpHeaders headers = new HttpHeaders();
        headers.add("NBICLIENTAPP", "WSRC T-API");
        HttpEntity<BulkPMRequest> pmReq = new HttpEntity<BulkPMRequest>(pmRequest, headers);
        JsonNode resp = omsRestTemplate.postForObject(connCreatUrl, pmReq, JsonNode.class);
        if (logger.isTraceEnabled() && (resp != null)) {
            logger.trace(resp.asText());
        }
    }

    /**
     * Fills a bulk PM modify. Order details come from the latest service order. For each period
     * the request takes the requested enable and ports values when both are present, otherwise the
     * stored values when any are stored. Data, direction and report settings are fixed. Example: a
     * request with only 15-minute values keeps the stored 24-hour enable and ports.
     */
    private BulkPMRequest buildPMRequest(long connId ,String conname, String pM15Configured, String pm15MonitoringPorts,
    		String pM24Configured, String pm24MonitoringPorts) {
        BulkPMRequest request = new BulkPMRequest();
        request.setOperation("Bulk Modify PM");
        prepareOrderDetails(request,connId);
        request.setConnectionName(conname);

        Map<String, String> existingPmValues = getExisitngPMvalues(connId);
        // 15 Min Collection
        if (pM15Configured != null && pm15MonitoringPorts != null) {
        	request.setPm15min(pM15Configured);
            request.setTpmonitor15(pm15MonitoringPorts);
            
        } else if (existingPmValues != null && !existingPmValues.isEmpty()){
        	request.setPm15min(existingPmValues.get("pm15MinuteCollectionType"));
        	request.setTpmonitor15(existingPmValues.get("pm15MinuteTPMonitoring"));
        }
        request.setPmdata15("0");
        request.setDirection15("0");
        request.setReportinfo15("1");

        // 24 Hr Collection
        if (pM24Configured != null && pm24MonitoringPorts != null) {
        	request.setPm24hr(pM24Configured);
            request.setTpmonitor24(pm24MonitoringPorts);
        } else if (existingPmValues != null && !existingPmValues.isEmpty()){
        	request.setPm24hr(existingPmValues.get("pm24HourCollectionType"));
        	request.setTpmonitor24(existingPmValues.get("pm24HourTPMonitoring"));
        }
        request.setPmdata24("0");
        request.setDirection24("0");
        request.setReportinfo24("0");

        return request;
    }
    
    /**
     * Reads the four stored PM parameters of the connection as a name-to-value map; an empty map
     * means none are stored.
     */
    private Map<String, String> getExisitngPMvalues(long connId) {
        return namedParameterJdbcTemplate.query("select CONNECTIONPARAMETERNAME,CONNECTIONPARAMETERVALUE from CONNECTIONPARAMETERS where CONNECTIONPARAMETERNAME in ('pm15MinuteCollectionType','pm15MinuteTPMonitoring','pm24HourCollectionType','pm24HourTPMonitoring') and connectionid ="
                + connId, new ResultSetExtractor<Map<String,String>>() {
            // The map lives in the extractor instance, and each call creates a new extractor, so
            // results do not mix between calls.
            Map<String,String> pm = new HashMap<String,String>();
            @Override
            public Map<String,String> extractData(ResultSet rs) throws SQLException, DataAccessException {
                while (rs.next()) {
                	pm.put(rs.getString("CONNECTIONPARAMETERNAME") ,rs.getString("CONNECTIONPARAMETERVALUE"));
                }
                return pm;
            }
         });

    }
    
    /**
     * Returns paramName's value, CONNECTIONID and displayProtectionType for the connection, or an
     * empty map when the parameter is not stored. With several rows, the last one wins.
     */
    private Map<String, String> getExistingConnectionParameter(long connId,String paramName) {

        final StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("select conpm.connectionid , conpm.connectionparametername,conpm.connectionparametervalue,nc.displayprotectiontype ");
        queryBuilder.append(" from connectionparameters conpm join networkconnection nc on nc.connectionid=conpm.connectionid ");
        queryBuilder.append(" where conpm.connectionid=:connId and conpm.connectionparametername=:paramName ");

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("connId", connId);
        parameters.put("paramName", paramName);

        return namedParameterJdbcTemplate.query(queryBuilder.toString(), parameters, new ResultSetExtractor<Map<String, String>>() {
            Map<String, String> regenParam = new HashMap<String, String>();

            @Override
            public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {
                while (rs.next()) {
                    regenParam.put(rs.getString("CONNECTIONPARAMETERNAME"), rs.getString("CONNECTIONPARAMETERVALUE"));
                    regenParam.put("CONNECTIONID", rs.getString("CONNECTIONID"));
                    regenParam.put("displayProtectionType", rs.getString("displayProtectionType"));
                }
                return regenParam;
            }
        });
    }
    
    
    /**
     * Copies the connection id and the newest order's id and number, the one with the highest
     * orderid, into the PM request. A connection with no service order leaves those fields unset.
     */
    private void prepareOrderDetails(BulkPMRequest pmData,long connId) {
    	
		List<ServiceOrder> serviceOrders = namedParameterJdbcTemplate.query("select * from serviceorder where connectionid = " + connId
				+ " order by orderid desc ", (rs,i) -> {
					ServiceOrder so = new ServiceOrder();
					so.setConnectionId(rs.getLong("connectionid"));
					so.setOrderId(rs.getLong("orderid"));
					so.setOrderNumber(rs.getString("ordernumber"));
					so.setOrderType(rs.getInt("ordertype"));
					so.setOrderState(rs.getInt("orderstate"));
					so.setOrderStackId(rs.getLong("orderstackid"));
					so.setReceivedDate(rs.getLong("receiveddate"));
					return so;
				});
    	
        if (!serviceOrders.isEmpty()) {
        	ServiceOrder so = serviceOrders.get(0);
        	pmData.setConnectionid(String.valueOf(connId));
        	pmData.setOrderid(String.valueOf(so.getOrderId()));
        	pmData.setOrdernumber(String.valueOf(so.getOrderNumber()));
        }
        
    }

    /**
     * The condition reduces to "not (DSR and service template)". Example: an ODU create always
     * stores requested PM data, while a DSR create stores it only when useServiceTemplate is
     * false.
     */
    protected void handlePostCreate(CreateConnectionInfo connCrInfo, OtnConnectionRequest connectionrequest, String uuid,
            TapiCommonLayerProtocolName layerProtocol, List<TapiCommonNameAndValue> names) {
        if ((layerProtocol.equals(TapiCommonLayerProtocolName.DSR) && (!connCrInfo.getUseServiceTemplate()))
                || (!layerProtocol.equals(TapiCommonLayerProtocolName.DSR))) {
            // send PM request only if the connection not created using service template
            isProvisioningRequestContainsPMData(names, connectionrequest.getConnectionname());
        }
    }

    /**
     * Runs on a pool thread and posts the request built during create. An exception closes this
     * service's log as Failed and deletes its uuid record. For a ZR tunnel, the DSR recorded in
     * connInfo gets the same treatment and the failure event is published for it; otherwise the
     * event is for this service. A null reply stores PM data. An error reply can trigger the
     * standard Y-cable retry below, and otherwise fails like an exception.
     */
    private void sendRequst2Nfmt(CreateConnectionInfo connCrInfo, OtnConnectionRequest connectionrequest, String uuid,
            TapiCommonLayerProtocolName layerProtocol, List<TapiCommonNameAndValue> names) {
        String lResult = null;

        try {
            lResult = connService.PostConnectivityServiceRequest(omsRestTemplate, connectionrequest, true);
        } catch (Exception e) {
            if (logger.isInfoEnabled())
                logger.info("createConnectivityService NFMT failure, please check NFMT log: exception {}", e.getMessage());
            
            invokeClogService("Create Connectivity Service".concat(connectionrequest.getConnectionname()), RequestStatus.Failed, e.getMessage());
            
            cleanupUUIDIfConnectionNotPresentinNFMT(connectionrequest.getConnectionname(), uuid);

            if (StringUtils.hasText(connCrInfo.getServiceUuid())) {
            	
            	invokeClogService("Create Connectivity Service".concat(connCrInfo.getServiceConnName()), RequestStatus.Failed, e.getMessage());
                
                sendAvc(connCrInfo.getServiceConnName(), e.getMessage(), connCrInfo.getServiceUuid());

                cleanupUUIDIfConnectionNotPresentinNFMT(connCrInfo.getServiceConnName(), connCrInfo.getServiceUuid());
                
                logger.warn("createConnectivityService cleanup DSR service  {}, uuid : {}", connCrInfo.getServiceConnName(),
                        connCrInfo.getServiceUuid());
            } else {
                sendAvc(connectionrequest.getConnectionname(), e.getMessage(), uuid);
            }

            return;
        }


        // A null reply means the backend accepted the create, and only then are PM settings
        // stored.
        if (lResult == null) {

            if (logger.isInfoEnabled())
                logger.info("ConnectivityService create deploy successful");

            handlePostCreate(connCrInfo, connectionrequest, uuid, layerProtocol, names);
        } else {
            if (logger.isInfoEnabled())
                logger.info("createConnectivityService NFMT response failure, please check NFMT log: exception {}", lResult);

            // The retry needs both a Y-cable service ("Yes" in any case) and an error text
            // containing the legacy-not-supported message.
            if (connCrInfo.getHasYCable().equalsIgnoreCase("Yes")
                    && lResult.contains("Legacy Y-Cable Protection is not supported")) {
                // System's configuration not support legacy Y-Cable mode
                // Y-Cable Legacy mode not support, re-try with standard mode
                connCrInfo.setYCableMode("standard");
                if (logger.isInfoEnabled())
                    logger.info("Y-Cable Legacy mode not support, re-try with standard mode");
                // The request is resent with the Y-Cable mode set to standard. An error text from
                // the rebuild is reported below; otherwise the result is handled by the task
                // scheduled next, which runs this method again.
                lResult = connService.createServiceConnection(omsRestTemplate, connCrInfo, connectionrequest, true, false, false);
                if (lResult == null) {
                    scheduleCallback(connCrInfo, connectionrequest, layerProtocol, uuid, names);
                    return;
                }
            }
            // Reached when the retry could not be rebuilt, or when the error was of another kind.
            if (lResult != null) {

            	invokeClogService("Create Connectivity Service".concat(connectionrequest.getConnectionname()), RequestStatus.Failed, lResult);
                
            	cleanupUUIDIfConnectionNotPresentinNFMT(connectionrequest.getConnectionname(), uuid);

                if (StringUtils.hasText(connCrInfo.getServiceUuid())) {
                	
                	invokeClogService("Create Connectivity Service".concat(connCrInfo.getServiceConnName()), RequestStatus.Failed, lResult);
                    
                    sendAvc(connCrInfo.getServiceConnName(), lResult, connCrInfo.getServiceUuid());

                    cleanupUUIDIfConnectionNotPresentinNFMT(connCrInfo.getServiceConnName(), connCrInfo.getServiceUuid());
	                logger.warn("createConnectivityService cleanup DSR service  {}, uuid : {}", connCrInfo.getServiceConnName(),
	                        connCrInfo.getServiceUuid());
                } else {
                    sendAvc(connectionrequest.getConnectionname(), lResult, uuid);
                }
            }
        }
    }

    /**
     * Publishes a CONNECTION_EVENT on the internal events channel through the Kafka producer. It
     * carries the error text, uuid and connection name, with connection id 0 and the connection
     * name as the target class name.
     */
    private void sendAvc(String connectionName, String errorMsg, String uuid) {
        HashMap<String, Object> map1 = new HashMap<>();
        HashMap lAttributes = new HashMap<String, Object>();
        HashMap lData = new HashMap<String, Object>();
        HashMap lTargetObject = new HashMap<String, Object>();

        lAttributes.put("msg", errorMsg);
        lAttributes.put("CONNECTION_ID", 0);
        lAttributes.put("uuid", uuid);
        lAttributes.put("CONNECTION_NAME", connectionName);
        lTargetObject.put("className", connectionName);
        lTargetObject.put("id", "");
        lTargetObject.put("key", "");
        lData.put("type", "CONNECTION_EVENT");
        lData.put("targetObj", lTargetObject);
        lData.put("attributes", lAttributes);
        map1.put("data", lData);
        map1.put("channel", "/mcp/wsrc/internal/events");
        tapiKakfaProducer.publish(map1);

    }

    /**
     * Queues the follow-up post. submit throws RejectedExecutionException when all pool threads
     * are busy and the queue is full, and NullPointerException if start() has not run; either
     * exception reaches the create caller.
     */
    private void scheduleCallback(CreateConnectionInfo connCrInfo, OtnConnectionRequest connectionrequest,
            TapiCommonLayerProtocolName layerProtocol, String uuid, List<TapiCommonNameAndValue> names) {

        if (logger.isDebugEnabled())
            logger.debug("Create Callback thread and start it.");
        DeployTask task = new DeployTask(connCrInfo, connectionrequest, layerProtocol, uuid, names);
        executor.submit(task);
    }

    /**
     * Carries one create's built request and context to a pool thread. The task runs outside the
     * request thread, so ZRServiceName is not visible there, which is why the DSR data travels in
     * connInfo.
     */
    private class DeployTask implements Runnable {
        private String uuid;
        private OtnConnectionRequest connectionrequest;
        private CreateConnectionInfo connCrInfo;
        private List<TapiCommonNameAndValue> names;
        TapiCommonLayerProtocolName layerProtocol;

        public DeployTask(CreateConnectionInfo connCrInfo, OtnConnectionRequest connectionrequest,
                TapiCommonLayerProtocolName layerProtocol, String uuid, List<TapiCommonNameAndValue> names) {
            this.uuid = uuid;
            this.connectionrequest = connectionrequest;
            this.connCrInfo = connCrInfo;
            this.layerProtocol = layerProtocol;
            this.names = names;
        }

        @Override
        public void run() {
            sendRequst2Nfmt(connCrInfo, connectionrequest, uuid, layerProtocol, names);
        }
    }
    
/**
 * Returns the current HTTP request, or null when the thread has no request bound, such as a pool
 * thread. The exception from RequestContextHolder is logged at info level and ignored.
 */
protected HttpServletRequest getRequest() {
    	
    	HttpServletRequest request = null;
    	
    	try {
    		ServletRequestAttributes attr = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes());
            request = attr.getRequest();
    	}
       catch (Exception e) {
        	logger.info("Ignoring the exception : {}",e.getMessage());
        	logger.info("And proceeding futher...");
        }
    	
        
        return request;
}

/**
 * Reports progress on a cached operation log. A non-null message is posted as an intermediate
 * entry, and any status other than Executing also posts the stop message and evicts the entry.
 * Example: Executing with text only appends, Failed with text appends and then closes, and Success
 * with null only closes. Without a cached entry nothing is sent.
 */
public void invokeClogService(String key , RequestStatus status, String message ) {
	NbiClogMessageWrapper msgWrapper = (NbiClogMessageWrapper) connCache.getIfPresent(key);
	
	if (msgWrapper != null) {
		
		if (message != null) {
			NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(msgWrapper.getSessionId(), msgWrapper.getRequestId(), message);
			clogRestService.postIntermediateOpMessage(clogIntMsg);
		}
		if (!RequestStatus.Executing.equals(status)) {
			NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(msgWrapper.getSessionId(), msgWrapper.getRequestId(), status );
			clogRestService.postStopOpMessage(clogMsg);
			connCache.remove(key);
		}
	}	else {
		    logger.debug("Object unavailable in cache. Hence skipping CLOG invocation");
		}

}
/**
 * Replaces the last hyphen in fdn with an underscore, so "a-b-c" becomes "a-b_c". A value without
 * a hyphen gives index -1 and throws ArrayIndexOutOfBoundsException.
 */
public static String sipFdnForZR(String fdn) {
	    
	    int index = fdn.lastIndexOf("-");
        char[] arr = fdn.toCharArray();
        arr[index] = '_';
        return new String(arr);
	   
	}

}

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

/**
 * The bean exists only when tapiVersion is exactly Tapi213. If the property is absent, the bean is
 * not created.
 */
@Service("connectivityProvService")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityProvServiceImpl extends AbstractBaseService implements I_ConnectivityProvService {
	private static final Logger logger = LoggerFactory.getLogger(ConnectivityProvServiceImpl.class);

	@Autowired
	private ConnectionService connService;
	@Autowired
	protected Environment environment;

	@Autowired
	ConnectivityReterivalDao connectivityReterivalDao;

	@Autowired
	RouteConstraintHandler constraintHandler;

	@Autowired
	StatefulRestTemplate omsRestTemplate;

	@Autowired
	private NfmtReterivalDao nfmtReterivalDao;

	@Autowired
	NfmtServiceUtility nfmtServiceUtility;

	@Qualifier("tapiUuidFdnMapperDaoImpl")
	@Autowired
	TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

	@Autowired
	DeployInfoBuilder deployInfoBuilder;

	@Autowired
	ConnectivityServiceValidator tapiValidator;

	@Resource(name = "pmDefaultMappings")
	private Map<String, String> pmDefaultMappings;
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

	@Autowired
	private TapiConnCacheService connCache;

	@Autowired
	private Environment env;

	@Autowired
	private I_CommonRetrievalDao commonRetrievalDaoImpl;

	/**
	 * Carries the DSR name and uuid from handleZRProvisioningRequest into the nested
	 * createConnectivityService call for the tunnel, which runs on the same thread. The initial
	 * value is null, so callers must check for null before reading it.
	 */
	public static ThreadLocal<Map<String, String>> ZRServiceName = new ThreadLocal<Map<String, String>>() {
		protected Map<String, String> initialValue() {
			return null;
		}
	};

	/**
	 * Static counter, so thread names stay unique even if more than one instance starts a pool.
	 */
	private static final AtomicInteger threadNumber = new AtomicInteger(1);

	private ExecutorService executor;

	private static final int POOL_SIZE = 16;

	private static final int QUEUE_SIZE = 10000;

	@Autowired
	private TapiKakfaProducer tapiKakfaProducer;

	/**
	 * Key and value are the same string, so the map works as a lookup set.
	 */
	String[] profiles = { "512", "513", "514", "515", "517" };

	Map<String, Object> ZrProfiles = Stream.of(profiles).map(Function.identity()).map(str -> str)
			.collect(Collectors.toMap(Function.identity(), str -> str));

	String[] mainActiveUnit = { "1", "3", "7", "9", "13" };
	Map<String, Object> mainActiveUnitMap = Stream.of(mainActiveUnit).map(Function.identity()).map(str -> str)
			.collect(Collectors.toMap(Function.identity(), str -> str));

	@Override
	public void start() {
		// create the provisioning thread pool
		int poolSize = env.getProperty("nrct.tapi.prov.poolsize", Integer.class, POOL_SIZE);
		int queueSize = env.getProperty("nrct.tapi.prov.queuesize", Integer.class, QUEUE_SIZE);
		// Core and maximum sizes are equal, giving a fixed pool. The queue is bounded, so once
		// queueSize tasks are waiting, further submissions are rejected by the executor's default
		// policy.
		this.executor = new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(queueSize), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						return new Thread(r, "ConnSvcProvThread-" + threadNumber.getAndIncrement());
					}
				});
	}

	@Override
	public void stop() {
		if (executor != null) {
			// shutdownNow interrupts running tasks and drops tasks still in the queue. It is
			// skipped when start() was never called.
			executor.shutdownNow();
		}
	}

	@Override
	public boolean createConnectivityService(String uuid,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
		if (logger.isDebugEnabled())
			logger.debug("inputParams- uuid:{}, connectivityService = {}", uuid, connectivityService);
		String serviceRate = "";

		// validateUuid may return a different uuid, and every later step uses the returned value.
		uuid = validateUuid(uuid, connectivityService);

		CreateConnectionInfo connInfo = new CreateConnectionInfo();

		final TapiCommonLayerProtocolName layerProtocol = tapiValidator.validate(uuid, connectivityService, true,
				connInfo, 0l);

		validatePMDefaultMappings(pmDefaultMappings);

		// This map is non-null only while a ZR request is being handled on this thread. The
		// tunnel's connInfo then gets the DSR's service name and uuid, not the tunnel's own.
		Map<String, String> ZRDsr = ZRServiceName.get();

		if (ZRDsr != null && !ZRDsr.isEmpty()) {
			String ZRDsrName = ZRDsr.get("ZRDsrName");
			String serviceUuid = ZRDsr.get("ZRServiceUuid");
			connInfo.setServiceConnName(ZRDsrName);
			connInfo.setServiceUuid(serviceUuid);
		}
		if (isZRProvisioningRequest(connectivityService, layerProtocol)) {

			return handleZRProvisioningRequest(uuid, connectivityService, connInfo);

		}
		// The service is transparent when the validated layer differs from the requested service
		// layer. This flag changes how co-route inclusion and diversity exclusion are built.
		boolean isTransparent = false;
		if (!layerProtocol.equals(connectivityService.getServiceLayer()))
			isTransparent = true;
		connectivityService.setUuid(uuid);

		serviceRate = nfmtServiceUtility.getServiceRate(connectivityService);

		String serviceContainerRate = nfmtServiceUtility.getServiceContainerRate(connectivityService, layerProtocol);
		if (logger.isDebugEnabled())
			logger.debug("serviceRate: {}, serviceContainerRate {}", serviceRate, serviceContainerRate);
		connInfo.setServiceRate(serviceRate);

		String defaultContainer = nfmtServiceUtility.getContainerFromServiceRate(serviceRate, serviceContainerRate);

		// An explicit container must match the rate's default, ignoring case. For example, a rate
		// whose default is ODU4 rejects an explicit ODU2. An empty container falls back to the
		// default and leaves explicit unset.
		if (!serviceContainerRate.isEmpty() && !defaultContainer.equalsIgnoreCase(serviceContainerRate)) {
			throw new InvalidUuidException(
					"Connectivity service container type unsupported for the service rate:  " + serviceContainerRate);
		}
		if (!serviceContainerRate.isEmpty())
			connInfo.setExplicitContainer(true);
		connInfo.setContainer(serviceContainerRate.isEmpty() ? defaultContainer : serviceContainerRate);

		deployInfoBuilder.buildCreateServiceRequest(connectivityService, connInfo, layerProtocol, true);
		String role = "";
		constraintHandler.updateNodeConstraints(connInfo, connectivityService, role);
		constraintHandler.updateLinkConstraints(connInfo, connectivityService, true, role);
		constraintHandler.updateConnectionConstraints(connInfo, connectivityService, true, role);

		constraintHandler.updateCoRouteInclusion(connInfo, connectivityService, true, isTransparent);

		constraintHandler.updateDiversityExclusion(connInfo, connectivityService, true, isTransparent);

		nfmtServiceUtility.updateAsonDetails(connectivityService, connInfo);

		if (logger.isInfoEnabled())
			logger.info("buildCreateConnRequest, connInfo = {}", connInfo);
		String lResult = null;
		OtnConnectionRequest connectionrequest = new OtnConnectionRequest();

		invokeClogStart(connectivityService, connInfo);

		try {
			// DSR and alien wavelength requests go through the service path. ODU and photonic
			// media requests use the infrastructure path, with the trail rate copied from the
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

		// A null result means the request was accepted. A non-null result is the error text.
		if (lResult == null) {
			// mapping uuid to FDN
			handleNameUUIDMap(uuid, connInfo.getConnectionName(), connectivityService);

			scheduleCallback(connInfo, connectionrequest, layerProtocol, uuid, connectivityService.getName());
		} else {
			if (logger.isInfoEnabled())
				logger.info("createConnectivityService failure:  {}", lResult);
			invokeClogService("Create Connectivity Service".concat(connInfo.getConnectionName()), RequestStatus.Failed,
					lResult);
			throw new NfmtErrorHandlerException("Create ConnectivityService failure: " + lResult);
		}
		return true;
	}

	private void invokeClogStart(TapiConnectivityConnectivitycontextConnectivityService connectivityService,
			CreateConnectionInfo connInfo) {
		NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(),
				connectivityService.toString(), RequestMethod.POST, connInfo.getConnectionName(),
				"Create Connectivity Service");
		if (clogMessageWrapper != null) {
			clogRestService.postStartOpMessage(clogMessageWrapper);
			// The cache key is the operation text joined to the connection name with no separator,
			// for example "Create Connectivity ServiceCS1". The failure paths build the same
			// string, so both must stay in step.
			connCache.put("Create Connectivity Service".concat(connInfo.getConnectionName()), clogMessageWrapper);
		}
	}

	private boolean handleZRProvisioningRequest(String uuid,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService,
			CreateConnectionInfo connInfo) {
		try {
			logger.info("ZR Provisioning Request  : {}  ", connectivityService);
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

			// Recursive call on the same thread, so the ZRServiceName value set above is visible
			// inside it. The tunnel is created under its own random uuid before the DSR is
			// registered.
			createConnectivityService(tunnelPayload.getUuid(), tunnelPayload);

			// The name is reset to the DSR name only after the tunnel call. The clog start and the
			// uuid mapping below then refer to the DSR, not to the "_Tunnel" name.
			connInfo.setConnectionName(name);
			invokeClogStart(connectivityService, connInfo);

			logger.info("ZR Provisioning Request for tunnel submitted");

			handleNameUUIDMap(uuid, name, connectivityService);
		} finally {
			// Removing the value in finally clears it even when tunnel creation throws. Without
			// this, a reused request thread would pass a stale DSR name and uuid into the next,
			// unrelated create.
			ZRServiceName.remove();
		}
		return true;
	}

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

		// A tunnel needs two end points. If fewer resolve, the request fails instead of creating a
		// one-ended tunnel.
		if (tunnelEndPoints.size() < 2) {
			logger.warn("Create ConnectivityService failure: EndPoints are not available", tunnelEndPoints);
			throw new NfmtErrorHandlerException("Create ConnectivityService failure: EndPoints are not available ");
		}

		tunnelCsPayload.setEndPoint(tunnelEndPoints);
		return tunnelCsPayload;
	}

	private List<TapiCommonNameAndValue> populateNameForZRTunnel(Map<String, String> nameMap) {
		return nameMap.entrySet().stream().map(mapper -> {
			TapiCommonNameAndValue name = new TapiCommonNameAndValue();
			name.setValue(mapper.getValue());
			name.setValueName(mapper.getKey());
			return name;
		}).collect(Collectors.toList());
	}

	private List<TapiConnectivityConnectivityServiceEndPoint> buildTunnelEndPointsFromDSREndpoints(
			List<TapiConnectivityConnectivityServiceEndPoint> dsrEndPoints) {
		List<TapiConnectivityConnectivityServiceEndPoint> tunnelEndPoints = new ArrayList<TapiConnectivityConnectivityServiceEndPoint>();

		// Collected into a set, so two DSR end points on the same SIP yield one lookup.
		Set<String> sipUuids = dsrEndPoints.stream()
				.map(endPoint -> endPoint.getServiceInterfacePoint().getServiceInterfacePointUuid())
				.collect(Collectors.toSet());

		List<TapiServiceInterfacePointUuidFdnMapper> sipMapper = (List) tapiUuidFdnMapperDaoImpl
				.fetchTapiRecords(sipUuids, "uuid", ElementTypeEnum.SERVICE_INTERFACE_POINT);

		// Client TPs with no line TP come back as null or blank and are dropped here. This can
		// leave fewer than two tunnel end points.
		Set<String> lineTpids = sipMapper.stream()
				.map(clientToLine -> getLineTpsFromClientTps(clientToLine.getIdentifier()))
				.filter(StringUtils::hasText).collect(Collectors.toSet());
		logger.debug("Line Tpids of ZR request : {} ", lineTpids);
		List<TapiServiceInterfacePointUuidFdnMapper> sipList = (List) tapiUuidFdnMapperDaoImpl
				.fetchTapiRecords(lineTpids, "identifier", ElementTypeEnum.SERVICE_INTERFACE_POINT);

		// Only line SIPs whose layer protocol qualifier contains "OTSIGTunnel" become tunnel end
		// points.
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

		mapCapacity(dsrEndPoints, tunnelEndPoints);
		mapOtsiACsepSpec(dsrEndPoints, tunnelEndPoints);
		logger.debug("ZR Tunnel Endpoints  : {} ", tunnelEndPoints);
		return tunnelEndPoints;
	}

	/**
	 * Copies only the first DSR end point's OTSiA spec onto the first tunnel end point.
	 * Collectors.toList never returns null, but the copied element itself may be null.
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
	 * Same rule as the OTSiA spec: the first DSR capacity goes to the first tunnel end point only.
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
	 * Asks the server for the line TP mapped to a client TP. It returns the tpId of the first
	 * item, or null when the response is null or has no items.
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

}

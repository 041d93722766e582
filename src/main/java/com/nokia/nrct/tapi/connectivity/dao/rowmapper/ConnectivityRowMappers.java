/*
 * Turns rows of connectivity-service queries into TAPI model objects through Spring JDBC row
 * mappers and extractors, and the bean exists only when the tapiVersion property is Tapi213. In
 * the main path each row becomes a service whose attributes, name/value list, end points and
 * connection references are filled in turn. End points come from four source/sink column groups
 * or, for Y-cable protection, from a separate query. Protection roles are then resolved by further
 * queries, and updateAsonAttributes sets resilience, reversion and restore priority, which the
 * notification and ASON mappers reuse. Query strings are built once and kept in instance fields.
 */
package com.nokia.nrct.tapi.connectivity.dao.rowmapper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.dao.rowmapper.CommonRowMappers;
import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.TapiProtectionType;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonAdminStateMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiDirectionMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiLifecycleStateMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiOperationalStateMapper;
import com.nokia.nrct.tapi.common.utils.TapiConnectionUtil;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiServiceInterfacePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.impl.AbstractConnectionDetailsExtractor;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectionDaoImpl;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityServiceQueryBuilder;
import com.nokia.nrct.tapi.connectivity.dao.impl.TapiPhotonicMediaConnectivityServiceEndPointHandler;
import com.nokia.nrct.tapi.connectivity.utils.TapiConnectivityServiceUtil;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityUnit;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiCommonForwardingDirection;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;
import com.nokia.nrct.tapi.model.model.TapiCommonPortDirection;
import com.nokia.nrct.tapi.model.model.TapiCommonPortRole;
import com.nokia.nrct.tapi.model.model.TapiCommonServiceInterfacePointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionRole;
import com.nokia.nrct.tapi.model.model.TapiConnectivityReversionMode;
import com.nokia.nrct.tapi.model.model.TapiConnectivityServiceType;
import com.nokia.nrct.tapi.model.model.TapiOduOduConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiOduOduCsepCommonPac;
import com.nokia.nrct.tapi.model.model.TapiTopologyProtectionType;
import com.nokia.nrct.tapi.model.model.TapiTopologyResilienceType;
import com.nokia.nrct.tapi.model.model.TapiTopologyRestorationPolicy;
import com.nokia.nrct.tapi.topology.dao.rowmapper.CommonRowMapperForSpectrumWidth;
import com.nokia.nrct.tapi.topology.dao.rowmapper.TapiCepNepRowMapper;

import jakarta.annotation.Resource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.rowset.ResultSetWrappingSqlRowSet;
import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

/**
 * Provides the Row Mapper for fetching data from the database
 */

@Repository("connectivityRowMappers")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityRowMappers {
	private static final Logger logger = LoggerFactory.getLogger(ConnectivityRowMappers.class);

	@Autowired
	private Environment environment;

	/**
	 * Maps an effective rate to its DSR layer-protocol qualifier; the service mapper falls back to
	 * the raw rate when a key is absent, and getSupportedQualifier tries an FE rule and a GbE
	 * spelling retry.
	 */
	@Resource
	@Qualifier("signalTypeDsrProperties")
	private Map<String, String> signalTypeDsrProperties;

	/**
	 * Maps an effective rate to its ODU qualifier; it is consulted for connection rates that start
	 * with ODU and for end points on the ODU layer.
	 */
	@Resource
	@Qualifier("signalTypeOduProperties")
	private Map<String, String> signalTypeOduProperties;

	/**
	 * Maps an effective rate to its photonic-media qualifier; when a rate has no entry,
	 * getSupportedQualifier derives OTSiA, OTSi or MC from the rate text.
	 */
	@Resource
	@Qualifier("signalTypePhotonicMediaProperties")
	private Map<String, String> signalTypePhotonicMediaProperties;

	/**
	 * Maps an effective rate to a capacity string of the form "<integer>_<unit enum name>", which
	 * populateConnectivityServiceAttribute splits on the underscore; a value such as "1000_KBPS"
	 * gives total size 1000 with unit KBPS.
	 */
	@Resource
	@Qualifier("tapiCapacityRateProperties")
	private Map<String, String> tapiCapacityRateProperties;


	@Autowired
	private ConnectionDaoImpl connectiondaoimpl;

	/**
	 * Primary template, used for the ZR profile lookup and the ENE end-point row-set query; the
	 * protection, Y-cable and ASON-group checks go through namedParameterJdbcTemplateForSmallQuery
	 * instead.
	 */
	@Qualifier("primaryNamedParameterJdbcTemplate")
	@Autowired
	protected NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	@Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplateForSmallQuery;

	@Autowired
	private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

	@Autowired
	private TapiConnectionUtil tapiConnectionUtil;

	@Autowired
	private CommonRowMappers commonRowMappers;

	@Autowired
	private ConnectivityServiceDetailsMapper connectivityServiceDetailsMapper;

	@Autowired
	private AbstractConnectionDetailsExtractor connectionDetailsExtractor;

	@Autowired
	private TapiConnectivityServiceUtil connServiceUtil;

	/**
	 * Protection-type names for which an end point whose only route protection type is "1" is
	 * still marked PROTECTED, provided the service has exactly two end points.
	 * protectionForEndPoints compares with equals, while the Y-cable variant uses String.contains,
	 * so there a name such as "SNCP_N" matches both "SNCP" and "SNC_N".
	 */
	private List<String> getProtectionType = Arrays.asList("PROTECTED", "OPSA", "SNCP", "OMSP", "ESNCP", "SNC_I",
			"SNC_N", "SNC_NC", "SNCP_N", "OLP");

	/**
	 * Built on first use by protectionForEndPoints and reused on later calls; the Y-cable and ENE
	 * query fields below follow the same build-once pattern.
	 */
	private String protectionForEndPointsQuery = null;

	private String protectionForEndPointsYcableQuery = null;

	private String updateEndPointOfEneQuery = null;

	private final double light_speed = 2.997924580e+11;

	private String oduRateConnetionEndPointQuery;
	
	private static String clientNepQuery;
	
	@Autowired
	private CommonRowMapperForSpectrumWidth commonRowMapperForSpectrumWidth; 
	
	@Autowired
	private TapiPhotonicMediaConnectivityServiceEndPointHandler tapiPhotonicMediaConnectivityServiceEndPointHandler;

	@Autowired
	private ConnectivityServiceQueryBuilder connectivityServiceQueryBuilder;

	@Autowired
	private TapiCepNepRowMapper tapiCepNepRowMapper;

	/**
	 * Reads only the LOCAL_ID column, giving one string per row.
	 */
	private RowMapper<String> connectivityServiceEndPointsRowMapper = new RowMapper<String>() {

		@Override
		public String mapRow(ResultSet rs, int rownum) throws SQLException {
			return rs.getString("LOCAL_ID");

		}

	};

	public RowMapper<String> getConnectivityServiceEndPointsRowMapper() {
		return connectivityServiceEndPointsRowMapper;
	}

	/**
	 * @param rs
	 * @return operationalStatus
	 * @throws SQLException
	 */
	private String getOperationalStatusCode(ResultSet rs) throws SQLException {
		// Produces a code for TapiOperationalStateMapper: "1" whenever connectionstate is neither
		// "8" nor "9"; for those two states OPERATIONAL_STATE decides, where null, "0" or "2" give
		// "0" and anything else gives "1". For example connectionstate "8" with OPERATIONAL_STATE
		// "2" yields "0", while connectionstate "5" yields "1" whatever the other column holds.
		String operationalState = null;
		String connectionState = rs.getString("connectionstate");
		if (!connectionState.equals("8") && !connectionState.equals("9")) {
			operationalState = "1";
		} else {
			String opState = rs.getString("OPERATIONAL_STATE");
			if (opState == null || (opState.equals("0") || opState.equals("2"))) {
				operationalState = "0";
			} else {
				operationalState = "1";
			}
		}
		logger.debug("operationalState:{}", operationalState);
		return operationalState;
	}

	/**
	 * Connectivity service RowMapper object *
	 */
	private RowMapper<TapiConnectivityConnectivityServiceRef> tapiConnectivityConnectivityServiceRefRowMapper = new RowMapper<TapiConnectivityConnectivityServiceRef>() {

		@Override
		public TapiConnectivityConnectivityServiceRef mapRow(ResultSet rs, int rownum) throws SQLException {
			// A failure while setting the UUID is only logged; the object created just before is
			// still returned, without a UUID.
			TapiConnectivityConnectivityServiceRef tapiConnectivityConnectivityServiceRef = null;

			try {
				tapiConnectivityConnectivityServiceRef = new TapiConnectivityConnectivityServiceRef();
				tapiConnectivityConnectivityServiceRef.setConnectivityServiceUuid(rs.getString("CONNECTIVITY_SERVICE_UUID"));

			} catch (IllegalArgumentException e) {
				logger.warn("error in ConnectivieService RowMapper:", e);

			}

			return tapiConnectivityConnectivityServiceRef;

		}

	};

	/**
	 * @return tapiConnectivityConnectivityServiceRefRowMapper
	 */
	public RowMapper<TapiConnectivityConnectivityServiceRef> getTapiConnectivityConnectivityServiceRefRowMapper() {
		return tapiConnectivityConnectivityServiceRefRowMapper;
	}

	/**
	 * Method to get the TapiConnectivityConnectivitycontextConnectivityService
	 * Row Mapper object
	 * 
	 * @param aInDepthEnum
	 * @return RowMapper<TapiConnectivityConnectivitycontextConnectivityService>
	 */
	private RowMapper<TapiConnectivityConnectivitycontextConnectivityService> tapiConnectivityConnectivityServiceAsonSncRowMapper(
			final TapiObjectDepthEnumType aInDepthEnum) {
		// Fills only the resilience, reversion and restore-priority fields, so the query behind
		// this mapper must supply every column updateAsonAttributes reads.
		return new RowMapper<TapiConnectivityConnectivitycontextConnectivityService>() {
			@Override
			public TapiConnectivityConnectivitycontextConnectivityService mapRow(ResultSet rs, int rownum)
					throws SQLException {
				TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService = new TapiConnectivityConnectivitycontextConnectivityService();
				updateAsonAttributes(tapiConnectivityService, rs, aInDepthEnum);
				return tapiConnectivityService;

			}
		};
	}

	/**
	 * Method to get the TapiConnectivityConnectivitycontextConnectivityService
	 * Row Mapper object
	 * 
	 * @param payload
	 * @param uuid
	 * @param aInDepthEnum
	 * @return RowMapper<TapiConnectivityConnectivitycontextConnectivityService>
	 */
	private RowMapper<TapiConnectivityConnectivitycontextConnectivityService> tapiConnectivityConnectivityServiceRowMapper(
			final TapiObjectDepthEnumType aInDepthEnum, final String uuid, String payload) {
		// The uuid and payload are fixed when the mapper is built, so every row mapped by one
		// instance gets the same service UUID and starts from the same payload.
		return new RowMapper<TapiConnectivityConnectivitycontextConnectivityService>() {
			@Override
			public TapiConnectivityConnectivitycontextConnectivityService mapRow(ResultSet rs, int rownum)
					throws SQLException {
				logger.info("Fetching connectivity service for UUID:{} and payload:{}", uuid, payload);
				TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService = null;
				// When is-client-configurable-enabled is TRUE in any case and a payload is given,
				// the stored JSON becomes the starting object, so fields the row does not
				// overwrite keep their payload values; a JSON error is logged and an empty object
				// is used instead.
				final String isClientConfigurableEnabled = environment
						.getProperty("is-client-configurable-enabled");
				try {
					if (payload != null && isClientConfigurableEnabled != null
							&& "TRUE".equalsIgnoreCase(isClientConfigurableEnabled)) {
						ObjectMapper objMapper = new ObjectMapper();
						tapiConnectivityService = objMapper.readValue(payload,
								TapiConnectivityConnectivitycontextConnectivityService.class);
					}
				} catch (JsonProcessingException je) {
					logger.warn("JSON processing exception occurred:{}", je);
				}

				// Per-row cache handed to the photonic end-point handler while end points are
				// built and read back near the end by populateWaveKeyandPhaseEncoding, so it must
				// live across all end-point steps of the row.
				HashMap<String, String> cacheForAttribute = new HashMap<>();
				try {
					tapiConnectivityService = tapiConnectivityService == null
							? new TapiConnectivityConnectivitycontextConnectivityService()
							: tapiConnectivityService;
					// The UUID from the caller always replaces any UUID carried in the payload.
					tapiConnectivityService.setUuid(uuid);
					List<TapiCommonNameAndValue> names = new ArrayList<>();
					// PROTECTIONTYPE is stored as an ordinal; a non-numeric value throws
					// NumberFormatException, which is an IllegalArgumentException and so is logged
					// by the catch at the end of this method.
					TapiProtectionType value = TapiProtectionType
							.fromOrdinal(Integer.valueOf(rs.getString("PROTECTIONTYPE")));
					String connName = rs.getString("CONNECTIONNAME");
					// Name/value pairs are built only above DEPTH_1; at DEPTH_1 the service is
					// published with an empty name list.
					if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {

						populateTapiCommonNameAndValueForCs("SERVICE_NAME", connName, names);
						populateNameValuePairForCs(rs, names, value);

						prepareNameAndValueComputeLatency(rs, names);
					}

					String connEffectiveRate = rs.getString("EFFECTIVERATE");
					populateConnectivityServiceAttribute(tapiConnectivityService, rs, connEffectiveRate,
							aInDepthEnum);

					List<TapiConnectivityConnectivityServiceEndPoint> endPoints = getEndPoint(rs, connName,
							cacheForAttribute, aInDepthEnum);

					// signalRate is the qualifier taken from the ODU map for ODU-prefixed rates
					// and from the DSR map otherwise, falling back to the raw rate;
					// populateEndPointDetails writes it onto the end points. EFFECTIVERATE must be
					// non-null for the prefix test.
					String signalRate = "";

					if (connEffectiveRate.startsWith("ODU")) {
						signalRate = signalTypeOduProperties.get(connEffectiveRate) != null
								? signalTypeOduProperties.get(connEffectiveRate)
								: connEffectiveRate;
					} else {
						signalRate = signalTypeDsrProperties.get(connEffectiveRate) != null
								? signalTypeDsrProperties.get(connEffectiveRate)
								: connEffectiveRate;

					}

					String protectType = rs.getString("PROTECTIONTYPE");
					String connectionId = rs.getString("connectionid");
					boolean isYcableProtected = isProtTypeYCable(connectionId);
					// Y-cable handling applies when PROTECTIONTYPE is "3", or "2" with a
					// y-cableProtected connection parameter. The same test is repeated below
					// because the end points are first replaced by the rows of the Y-cable query
					// and only then given roles by the Y-cable role logic; both steps must use the
					// same condition so the roles match the list they work on.
					if (protectType.equals("3") || (protectType.equals("2") && isYcableProtected)) {
						endPoints = updateEndPointsForYcable(tapiConnectivityService, connectionId,
								cacheForAttribute, connName, aInDepthEnum, rs.getString("NO_OF_CARRIER"),rs.getString("connectionrate"),rs.getString("LINE_MODE_PROFILEID"));
					}
					if (protectType.equals("3") || (protectType.equals("2") && isYcableProtected)) {
						protectionForEndPointsYcable(endPoints, rs, uuid);
					} else {
						protectionForEndPoints(endPoints, rs, uuid);
					}
					// Client-configurable overrides run after protection roles are assigned, so
					// whatever they set replaces the values computed from the database.
					if (isClientConfigurableEnabled != null
							&& "TRUE".equalsIgnoreCase(isClientConfigurableEnabled)) {
						connServiceUtil.overrideEndpointClientConfigurableAttributes(tapiConnectivityService,
								endPoints);
					}
					if (endPoints != null && !endPoints.isEmpty()) {
						// Copying through a HashSet drops equal end points and loses the list
						// order; the elements stay the same objects, so populateEndPointDetails
						// below still changes the ones held by the service.
						tapiConnectivityService.setEndPoint(new ArrayList<>(new HashSet<>(endPoints)));
					}
					populateEndPointDetails(value, connEffectiveRate, endPoints, aInDepthEnum, signalRate,
							rs);

					// Connection references are fetched by the numeric CONNECTIONID at the full
					// requested depth, not at the decremented end-point depth.
					List<TapiConnectivityConnectionRef> connections = connectiondaoimpl
							.getConnectionsRefForConnectivityService(rs.getInt("CONNECTIONID"), aInDepthEnum);
					tapiConnectivityService.setConnection(connections);

					TapiCommonLayerProtocolName layerProtocolName = tapiConnectivityService.getServiceLayer();
					// For DSR services whose non-blank product names are all "Service Router", the
					// otsigtunnel profile IDs of the member connections are added to the names
					// list, which is published later.
					if (layerProtocolName.equals(TapiCommonLayerProtocolName.DSR) && isServiceOnZrNodes(rs)) {
						populateProfileIDForZrService(connections, names);
					}
					// A service with two or more distinct end points is typed point-to-point; with
					// fewer, the service type stays as the payload left it or unset.
					if (endPoints != null && !endPoints.isEmpty()) {
					int connectionCount = tapiConnectivityService.getEndPoint().size();
					if (connectionCount >= 2) {
						tapiConnectivityService.setServiceType(TapiConnectivityServiceType.POINT_TO_POINT_CONNECTIVITY);

					}
					}
					// Runs after populateConnectivityServiceAttribute, so the restore priority it
					// sets from DEFAULTPRIORITY replaces the PRIORITY value set there, and its
					// reversion mode overrides any payload value when a rule matches.
					updateAsonAttributes(tapiConnectivityService, rs, aInDepthEnum);

					// Restore priority is kept only for control-plane managed resilience or when
					// the names carry ASON_ROUTED = TRUE; otherwise it is cleared. Because names
					// is empty at DEPTH_1, only the resilience check can keep it at that depth.
					if (!connectionDetailsExtractor
							.isControlPlaneManaged(tapiConnectivityService.getResilienceType())
							&& names.stream()
									.noneMatch(x -> x.getValueName().equals("ASON_ROUTED")
											&& x.getValue().equals("TRUE"))) {
						tapiConnectivityService.setRestorePriority(null);
					}
					// Hold-off time is cleared when there is no resilience type or its protection
					// type is NO_PROTECTION; a resilience type without a protection type, as built
					// at DEPTH_1, keeps it.
					if (tapiConnectivityService.getResilienceType() == null
							|| (tapiConnectivityService.getResilienceType().getProtectionType() != null
									&& tapiConnectivityService.getResilienceType().getProtectionType()
											.equals(TapiTopologyProtectionType.NO_PROTECTION))) {
						tapiConnectivityService.setHoldOffTime(null);
					}

					// Wave-key and phase-encoding entries come from the cache filled during
					// end-point handling, so this step must stay after getEndPoint and the Y-cable
					// update.
					if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
						tapiCepNepRowMapper.populateWaveKeyandPhaseEncoding(cacheForAttribute, names);
					}

					tapiConnectivityService.setName(names);
					// At DEPTH_1 or below the end points are still computed, since the service
					// type is derived from them, but the service is returned with an empty
					// end-point list.
					if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
						tapiConnectivityService.setEndPoint(new ArrayList<>());
					}

				} catch (IllegalArgumentException | SQLException | ConstraintViolationException e) {
					// Only these three exception types are caught; the partly filled service is
					// then returned rather than dropped, and other runtime exceptions leave
					// mapRow.
					logger.error("Exception while fetching connectivity service object: {}", e.getMessage());
				}

				return tapiConnectivityService;
			}
		};
	}

	/**
	 * True only when at least one of the four product-name columns has text and every non-blank
	 * one equals "Service Router". For example two "Service Router" values and two nulls give the
	 * set {"Service Router"} and true; one other name makes the set size 2 and gives false.
	 */
	private boolean isServiceOnZrNodes(ResultSet rs) throws SQLException {
		String srcProductName1 = rs.getString("srcProductName1");
		String sinkProductName1 = rs.getString("sinkProductName1");
		String srcProductName2 = rs.getString("srcProductName2");
		String sinkProductName2 = rs.getString("sinkProductName2");
		boolean isServiceOnZrNodes = false;
		Set<String> productNames = new HashSet<>();
		if (StringUtils.hasText(srcProductName1)) {
			productNames.add(srcProductName1);
		}
		if (StringUtils.hasText(sinkProductName1)) {
			productNames.add(sinkProductName1);
		}
		if (StringUtils.hasText(srcProductName2)) {
			productNames.add(srcProductName2);
		}
		if (StringUtils.hasText(sinkProductName2)) {
			productNames.add(sinkProductName2);
		}
		if (!productNames.isEmpty() && productNames.size() == 1 && productNames.contains("Service Router")) {
			isServiceOnZrNodes = true;
		}
		return isServiceOnZrNodes;
	}

	/**
	 * Runs one query over the UUIDs of all given connections, limited to otsigtunnel rows whose
	 * ProfileId parameter joins a line-mode profile; each result row goes to
	 * populateLineModeProfileId, which appends to names. Nothing is queried for a null or empty
	 * list, and any failure is logged as a warning with the entries added so far kept.
	 */
	private void populateProfileIDForZrService(List<TapiConnectivityConnectionRef> connections, List<TapiCommonNameAndValue> names) {
		Map<String, String> lMap = new HashMap<>();
		if (Objects.nonNull(connections) && !connections.isEmpty()) {
			StringBuilder queryBuilder = new StringBuilder();

			queryBuilder.append(
					"\tSELECT cp.CONNECTIONPARAMETERVALUE AS LINE_MODE_PROFILEID,\t");
			queryBuilder.append("\tlmp.baseprofileid AS BASE_PROFILE_ID\t");
			queryBuilder.append("\tFROM CONNECTIONPARAMETERS cp JOIN tapi_connection_uuid_fdn_mapper tcufm\t");
			queryBuilder.append("\tON cp.CONNECTIONID =TCUFM.IDENTIFIER\t");
			queryBuilder.append("\tJOIN line_mode_profiles lmp on lmp.linemodeprofileid=cp.CONNECTIONPARAMETERVALUE\t");
			queryBuilder.append("\tWHERE uuid in ( :allConn )\t");
			queryBuilder.append(
					"\tAND tcufm.layerrate='otsigtunnel' AND cp.CONNECTIONPARAMETERNAME ='ProfileId' ");
			List<String> allUuid = new ArrayList<>();
			for (final TapiConnectivityConnectionRef connection : connections) {

				allUuid.add(connection.getConnectionUuid());
			}

			// NamedParameterJdbcTemplate expands the list value into one bind parameter per UUID
			// for the IN clause.
			final Map<String, List<String>> paramsMap = new HashMap<>();
			paramsMap.put("allConn", allUuid);

			try {
				namedParameterJdbcTemplate.query(queryBuilder.toString(), paramsMap, new RowMapper<Object>() {

					@Override
					public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
						populateLineModeProfileId(rs, names);
						return lMap;
					}
				});

			} catch (Exception e) {
				logger.warn("Exception while fetching otsigtunnel profile id for Zr DSR Service : {}", e.getMessage());
			}

		}
	}

	/**
	 * State columns go through the Tapi*Mapper enum mappers and then valueOf, so an unmapped value
	 * throws IllegalArgumentException to the caller. Optional fields are set only when their
	 * columns are non-null, so values from a payload-seeded object survive when a column is null.
	 */
	public void populateConnectivityServiceAttribute(
			TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService, ResultSet rs,
			String connEffectiveRate, TapiObjectDepthEnumType aInDepthEnum) throws SQLException {

		// admin state
		EnumValuesMapper enumValueMapper = new TapiCommonAdminStateMapper();
		tapiConnectivityService.setAdministrativeState(TapiCommonAdministrativeState
				.valueOf(enumValueMapper.getMappedValue(TapiEntity.CONNECTIVITY_SERVICE, rs.getString("ADMIN_STATE"))
						.toString()));

		// Operational state comes from the derived code of getOperationalStatusCode, not directly
		// from OPERATIONAL_STATE.
		String operationalStatus = getOperationalStatusCode(rs);
		enumValueMapper = new TapiOperationalStateMapper();
		tapiConnectivityService.setOperationalState(TapiCommonOperationalState
				.valueOf(enumValueMapper.getMappedValue(TapiEntity.CONNECTIVITY_SERVICE, operationalStatus)
						.toString()));

		// life cycle state
		enumValueMapper = new TapiLifecycleStateMapper();
		populateLifeCycleStateForCs(enumValueMapper, rs, tapiConnectivityService);
		// direction
		enumValueMapper = new TapiDirectionMapper();
		tapiConnectivityService.setConnectivityDirection(
				TapiCommonForwardingDirection.valueOf(enumValueMapper.getMappedValue(TapiEntity.CONNECTIVITY_SERVICE,
						rs.getString("CONNECTIONDIRECTION")).toString()));

		// priority
		if (rs.getString("PRIORITY") != null) {
			tapiConnectivityService.setRestorePriority(rs.getInt("PRIORITY"));
		}

		// wait to revert time
		String waitToRevertTime = rs.getString("WAITTOREVERTTIME");
		String reversionMode = rs.getString("REVERSIONMODE");
		// Wait-to-revert time is taken only when a reversion mode is present and is neither
		// DISABLED nor DISABLE in any case; a non-numeric value throws NumberFormatException.
		if (waitToRevertTime != null && reversionMode != null && !reversionMode.equalsIgnoreCase("DISABLED")
				&& !reversionMode.equalsIgnoreCase("DISABLE")) {
			tapiConnectivityService.setWaitToRevertTime(Integer.parseInt(waitToRevertTime));
		}
		// SWITCH_MODE wins and NETWORK_SWITCH_MODE is the fallback; with both null the
		// coordinated-switching flag is set to null explicitly.
		String switchMode = (rs.getString("SWITCH_MODE") == null
				? rs.getString("NETWORK_SWITCH_MODE")
				: rs.getString("SWITCH_MODE"));
		tapiConnectivityService.setIsCoordinatedSwitchingBothEnds(
				switchMode != null ? connectivityServiceDetailsMapper.getIsCoordinatedSwitchingBothEnds(switchMode)
						: null);

		TapiCommonLayerProtocolName serviceLayer = TapiCommonLayerProtocolName
				.valueOf(rs.getString("LAYERPROTOCOL"));
		tapiConnectivityService.setServiceLayer(serviceLayer);
		
		String preTransportLayer = rs.getString("PREF_TRANSPORT_LAYER");

		// A preferred transport layer is listed only above DEPTH_1; at DEPTH_1 an empty list is
		// set, and a null column leaves the field untouched.
		if (preTransportLayer != null) {
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				TapiCommonLayerProtocolName preferedTransportLayer = TapiCommonLayerProtocolName
						.valueOf(preTransportLayer);
				tapiConnectivityService.setPreferredTransportLayer(Arrays.asList(preferedTransportLayer));
			}else {
				tapiConnectivityService.setPreferredTransportLayer(new ArrayList<>());
			}
		}

		String holdOfTime = rs.getString("HOLDOFFTIME");
		if (holdOfTime != null) {
			tapiConnectivityService.setHoldOffTime(Integer.parseInt(holdOfTime));
		}

		if (connEffectiveRate != null) {
			// The capacity string is split on "_": above DEPTH_1 a total-size object is attached,
			// and only above DEPTH_2 is it filled, e.g. "1000_KBPS" gives value 1000 and unit
			// KBPS. At DEPTH_1 the requested capacity is an empty object.
			String capacity = tapiCapacityRateProperties.get(connEffectiveRate);
			if (capacity != null) {
				String[] splitValues = capacity.split("_");
				TapiCommonCapacity tapiCommonCapacity = new TapiCommonCapacity();
				if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
					TapiCommonCapacityValue capcityValue = new TapiCommonCapacityValue();
					if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
						capcityValue.setValue(Integer.parseInt(splitValues[0]));
						capcityValue.setUnit(TapiCommonCapacityUnit.valueOf(splitValues[1]));
					}
					tapiCommonCapacity.setTotalSize(capcityValue);
				}
				tapiConnectivityService.setRequestedCapacity(tapiCommonCapacity);

			}
			// For ODUFLEX and FlexClientRate a non-blank TSCOUNT replaces any mapped capacity with
			// TSCOUNT × slot size in KBPS, the slot size being 1250000, or 5000000 when
			// IS_TRIBUTARY_SIZE is "true"; e.g. TSCOUNT 4 gives 5000000 or 20000000. The product
			// is an int, so it is exact only up to 1717 or 429 slots respectively.
			if ("ODUFLEX".equalsIgnoreCase(connEffectiveRate)
					|| "FlexClientRate".equalsIgnoreCase(connEffectiveRate)) {
				String bandwidth = rs.getString("TSCOUNT");

				if (StringUtils.hasText(bandwidth)) {
					TapiCommonCapacity tapiCommonCapacity = new TapiCommonCapacity();

					if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
						TapiCommonCapacityValue capcityValue = new TapiCommonCapacityValue();
						if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
							String isTributarySize = rs.getString("IS_TRIBUTARY_SIZE");
							int slotSize = 1250000;
							if(StringUtils.hasText(isTributarySize) && isTributarySize.equals("true")) {
								slotSize = 5000000;
							}
							capcityValue.setValue(Integer.parseInt(bandwidth)* slotSize);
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
	 * Appends name/value pairs in a fixed order, which is also the order they are published in;
	 * the first exception stops the remaining helpers and is only logged, so names may be partly
	 * filled.
	 */
	public void populateNameValuePairForCs(ResultSet rs, List<TapiCommonNameAndValue> names,
			TapiProtectionType value) {
		try {
			populateOpenSncpNameValuePairForCS(rs, names);
			populateSubSeaNameValuePairForCS(rs, names);
			tapiConnectionUtil.prepareConnectionIdAndConnectionType(rs, names);
			populateProtectionAndSwitchCriteriaNameValuePairForCS(names, value);
			populateOperationStateForCs(rs, names);
			populateAsonBackUpRouteForCs(rs, names);
			populateSliceIdForCs(rs, names);		
			populateLineModeProfileId(rs, names);
			populateWaveKeyForCs(rs, names);			
			prepareNameAndValuePMDetailConnService(rs, names);
			prepareNameAndValueOtuType(rs, names);
			connectivityServiceDetailsMapper.prepareNameValueForPathAlarmBasedMovements(
					rs.getString("PATHALARMMOVEMAXATTEMPTS"),rs.getString("PATHALARMMOVEHOLDOFFTIME"),
					rs.getString("TRANSPORTNTW"),rs.getString("WDMTRAILLAYER"), names);
			populateAllowAsonForCs(rs, names);
			populateLBandForCs(rs, names);
			populateAlarmProfileForCS(rs, names);
		} catch (final Exception e) {
			logger.error("Exception while fetching connectivity service object: {}", e.getMessage());
		}
	}

	private void populateLifeCycleStateForCs(final EnumValuesMapper enumValueMapper, final ResultSet rs,
			final TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService)
			throws SQLException {
		// LIFECYCLE_STATE may hold a comma-separated list, of which only the first element is
		// mapped, e.g. "A,B" maps "A"; a single value is mapped as it stands.
		List<String> lifeCycleStateList = Arrays.asList(rs.getString("LIFECYCLE_STATE").split(","));
		if (lifeCycleStateList != null && lifeCycleStateList.size() > 1) {
			String lifeCyclevalue = lifeCycleStateList.get(0);
			if (lifeCyclevalue != null) {
				tapiConnectivityService.setLifecycleState(
						TapiCommonLifecycleState.valueOf(enumValueMapper
								.getMappedValue(TapiEntity.CONNECTIVITY_SERVICE, lifeCyclevalue).toString()));
			}
		} else {
			tapiConnectivityService.setLifecycleState(TapiCommonLifecycleState
					.valueOf(enumValueMapper.getMappedValue(TapiEntity.CONNECTIVITY_SERVICE,rs.getString("LIFECYCLE_STATE"))
							.toString()));
		}

	}

	/**
	 * Adds L_BAND = TRUE only for the value "L" in any case; other values add nothing.
	 */
	private void populateLBandForCs(ResultSet rs, List<TapiCommonNameAndValue> names) throws SQLException{
		String lBand = rs.getString("L_BAND");
		if(StringUtils.hasText(lBand) && "L".equalsIgnoreCase(lBand)){
			populateTapiCommonNameAndValue(names, "TRUE","L_BAND");
		}
		
	}

	/**
	 * Maps IS_ALARM_ENABLE yes/no in any case to ENABLED/DISABLED and any other non-blank text to
	 * USE_NE_VALUE; blank or null adds nothing.
	 */
	private void populateAlarmProfileForCS(ResultSet rs, List<TapiCommonNameAndValue> names) throws SQLException{
		String alarmProfile = rs.getString("IS_ALARM_ENABLE");
		if (StringUtils.hasText(alarmProfile)) {
			if ("yes".equalsIgnoreCase(alarmProfile)) {				
				populateTapiCommonNameAndValue(names, "ENABLED","ALARM_PROFILE");
			}else if("no".equalsIgnoreCase(alarmProfile)){
				populateTapiCommonNameAndValue(names, "DISABLED","ALARM_PROFILE");
			}else{
				populateTapiCommonNameAndValue(names, "USE_NE_VALUE","ALARM_PROFILE");
			}
		}
		
	}

	/**
	 * Only a value equal to TRUE ignoring case adds an entry, which is always written as
	 * upper-case "TRUE".
	 */
	private void populateAllowAsonForCs(ResultSet rs, List<TapiCommonNameAndValue> names) throws SQLException {
		String allowAson = rs.getString("ALLOW_ASON");
		if (StringUtils.hasText(allowAson)
				&& "TRUE".equals(allowAson.toUpperCase(Locale.ENGLISH))) {
			populateTapiCommonNameAndValue(names, allowAson.toUpperCase(Locale.ENGLISH), "ALLOW_ASON");
		}
	}

	/**
	 * A WAVE_KEY containing "UNKEY" in any case is published as "unkeyed" with a derived
	 * WAVE_KEY_TYPE of Automatic when it also contains "AUTO", else Manual; e.g. "autoUnkeyed"
	 * gives unkeyed and Automatic. Other keys are copied unchanged. The WAVE_KEY_TYPE column is
	 * used only when no type was derived, so two type entries never appear.
	 */
	private void populateWaveKeyForCs(ResultSet rs, List<TapiCommonNameAndValue> names) throws SQLException {
		String waveKey = rs.getString("WAVE_KEY");
		TapiCommonNameAndValue wvKeyType = null;
		if (waveKey != null) {
			TapiCommonNameAndValue wvKey = new TapiCommonNameAndValue();
			wvKey.setValueName("WAVE_KEY");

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
		if(null == wvKeyType) {
			String waveKeyType = rs.getString("WAVE_KEY_TYPE");
			if (waveKeyType != null) {
				populateTapiCommonNameAndValueForCs("WAVE_KEY_TYPE", waveKeyType, names);
			}
		}
	}

	/**
	 * With both IDs present and equal one LINE_MODE_PROFILEID entry is added; when they differ the
	 * base profile goes under LINE_MODE_PROFILEID and the row's profile under CUSTOM_PROFILEID. If
	 * either is null no profile entry is added. The result set must also expose BAUD_RATE, which
	 * is read in every case.
	 */
	private void populateLineModeProfileId(ResultSet rs, List<TapiCommonNameAndValue> names) throws SQLException {
		String baseProfileId = rs.getString("BASE_PROFILE_ID");
		String lineModeProfileId = rs.getString("LINE_MODE_PROFILEID");

		if (baseProfileId != null && lineModeProfileId != null && baseProfileId.equals(lineModeProfileId)) {
			populateTapiCommonNameAndValueForCs("LINE_MODE_PROFILEID", baseProfileId, names);
		}

		if (baseProfileId != null && lineModeProfileId != null && !baseProfileId.equals(lineModeProfileId)) {
			populateTapiCommonNameAndValueForCs("LINE_MODE_PROFILEID", baseProfileId, names);
			populateTapiCommonNameAndValueForCs("CUSTOM_PROFILEID", lineModeProfileId, names);
		}
		String baudRate = rs.getString("BAUD_RATE");
		if (baudRate != null) {
			populateTapiCommonNameAndValueForCs("BAUD_RATE", baudRate, names);
		}

	}

	private void populateSliceIdForCs(ResultSet rs, List<TapiCommonNameAndValue> names) throws SQLException {
		String sliceIdValue = rs.getString("SLICE_ID");
		if (sliceIdValue != null) {
			populateTapiCommonNameAndValueForCs("SLICE_ID", sliceIdValue, names);
		}
	}

	/**
	 * Value "0" maps to DISABLED and "1" to ENABLED; any other non-null value still adds the
	 * entry, without a value.
	 */
	private void populateAsonBackUpRouteForCs(ResultSet rs, List<TapiCommonNameAndValue> names) throws SQLException {
		String asonbackupRoute = rs.getString("BACKUPROUTE");
		if (asonbackupRoute != null) {
			TapiCommonNameAndValue asonbackupRouteInfo = new TapiCommonNameAndValue();
			asonbackupRouteInfo.setValueName("PRECONFIGURED_BACKUP_ROUTE");
			if (asonbackupRoute.equals("0")) {
				asonbackupRouteInfo.setValue("DISABLED");
			} else if (asonbackupRoute.equals("1")) {
				asonbackupRouteInfo.setValue("ENABLED");
			}
			names.add(asonbackupRouteInfo);
		}
	}

	/**
	 * Only OPERATIONAL_STATE "2" adds OperationalState = Degraded; in getOperationalStatusCode the
	 * same value yields "0" when the connection state is "8" or "9".
	 */
	private void populateOperationStateForCs(ResultSet rs, List<TapiCommonNameAndValue> names) throws SQLException {

		String opState = rs.getString("OPERATIONAL_STATE");
		if (opState != null && opState.equals("2")) {
			populateTapiCommonNameAndValueForCs("OperationalState", "Degraded", names);
		}
	}

	/**
	 * Adds the pair unconditionally, even when the value is null, unlike
	 * populateTapiCommonNameAndValue which skips blank values.
	 */
	private void populateTapiCommonNameAndValueForCs(String name, String value, List<TapiCommonNameAndValue> names) {
		TapiCommonNameAndValue connectionName = new TapiCommonNameAndValue();
		connectionName.setValueName(name);
		connectionName.setValue(value);
		names.add(connectionName);

	}

	/**
	 * Types NA and UN_PROTECTED publish no preferred-protection-type; any other type is published
	 * by enum name. SNC_I, SNC_N and SNC_NC additionally give a faultConditionDetermination of
	 * INHERENT, NON_INTRUSIVE and NON_INTRUSIVE_CLIENT respectively.
	 */
	private void populateProtectionAndSwitchCriteriaNameValuePairForCS(List<TapiCommonNameAndValue> names,
			TapiProtectionType value) {
		if (!(value == TapiProtectionType.NA || value == TapiProtectionType.UN_PROTECTED)) {
			populateTapiCommonNameAndValueForCs("preferred-protection-type", value.name(), names);
		}
		String faultConditionDetermination = null;
		switch (value) {
		case SNC_I : faultConditionDetermination = "INHERENT";
		break;
		case SNC_N : faultConditionDetermination = "NON_INTRUSIVE";
		break;
		case SNC_NC : faultConditionDetermination = "NON_INTRUSIVE_CLIENT";
		break;
		default : break;
		}
		
		if(faultConditionDetermination != null) {
		populateTapiCommonNameAndValueForCs("faultConditionDetermination", faultConditionDetermination, names);
		}		
	
	}

	/**
	 * Only a subsea value of "Yes" in any case adds the entry.
	 */
	private void populateSubSeaNameValuePairForCS(ResultSet rs, List<TapiCommonNameAndValue> names)
			throws SQLException {
		String subSea = rs.getString("subsea");
		if (subSea != null && "Yes".equalsIgnoreCase(subSea)) {
			populateTapiCommonNameAndValueForCs("Subsea 1.25GHZ", "Yes", names);
		}
	}

	/**
	 * OPEN_SNCP is published in upper case only when ASON_PROTECTION has text other than None. The
	 * ASON protection value and a flag are then passed to prepareNameAndValueAsonRouted; failures
	 * are logged, not rethrown.
	 */
	private void populateOpenSncpNameValuePairForCS(ResultSet rs, List<TapiCommonNameAndValue> names) {
		try {
			String openSncp = rs.getString("OPEN_SNCP");
			String asonProtection = rs.getString("ASON_PROTECTION");
			boolean isAsonConnId=false;

			if (StringUtils.hasText(asonProtection) && !asonProtection.equalsIgnoreCase("None")
					&& StringUtils.hasText(openSncp)) {
				populateTapiCommonNameAndValueForCs("OPEN_SNCP", openSncp.toUpperCase(), names);
			}
			String layerProtocol = rs.getString("LAYERPROTOCOL");
			Integer ncGroupId = rs.getInt("NCGROUPID");
			String connCategory = rs.getString("CONNECTIONCATEGORY");
			// For connection category "1", an ODU service has its ASON protection cleared before
			// the ASON_ROUTED step, and a DSR service is flagged when isAsonConnectionId finds ODU
			// connections in its NC group.
			if (ncGroupId != null && layerProtocol != null) {
				boolean isAsonConn = isAsonConnectionId(ncGroupId);
				if ("1".equals(connCategory)) {
					if (layerProtocol.equalsIgnoreCase("ODU")) {
						asonProtection = null;
					}
					
					if (isAsonConn && layerProtocol.equalsIgnoreCase("DSR")) {
						isAsonConnId=true;
					}
				}
			}
			
			connectivityServiceDetailsMapper
			.prepareNameAndValueAsonRouted(names, rs.getInt("CONNECTIONCATEGORY"),
					asonProtection,rs.getString("ASON_CONNECTIONTYPE"),isAsonConnId);
		} catch (Exception e) {
			logger.error("Exception while fetching connectivity service object: {}", e.getMessage());
		}
	}

	/**
	 * Acts only when the protection type's name is OPSB or the rate is ODUFLEX; the qualifier
	 * becomes signalRate, except FE, which gets an empty string. For ODUFLEX an ODU spec is
	 * attached whose common pac exists only above DEPTH_2 and gets an ODU rate only above DEPTH_3,
	 * computed like the requested capacity (TSCOUNT × 1250000 or × 5000000). Any exception is
	 * logged and the end points keep what was already set.
	 */
	private void populateEndPointDetails(TapiProtectionType value, String connEffectiveRate,
			List<TapiConnectivityConnectivityServiceEndPoint> endPoints, TapiObjectDepthEnumType aInDepthEnum,
			String signalRate, ResultSet rs) {
		try {
			if (value.toString().equals("OPSB") || "ODUFLEX".equalsIgnoreCase(connEffectiveRate)) {
				for (final TapiConnectivityConnectivityServiceEndPoint endPoint : endPoints) {
					if ("FE".equals(signalRate)) {
						endPoint.setLayerProtocolQualifier("");
					} else {
						endPoint.setLayerProtocolQualifier(signalRate);
					}
					if ("ODUFLEX".equalsIgnoreCase(connEffectiveRate)) {
						TapiOduOduConnectivityServiceEndPointSpec oduConnectivityServiceEndPointSpec = new TapiOduOduConnectivityServiceEndPointSpec();

						if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
							TapiOduOduCsepCommonPac oduOduCsepCommonPac = new TapiOduOduCsepCommonPac();

							if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_3)) { // Configure
								// all
								// assignment
								// details
								String bandwidth = rs.getString("TSCOUNT");

								if (StringUtils.hasText(bandwidth)) {
									String isTributarySize = rs.getString("IS_TRIBUTARY_SIZE");
									int slotSize = 1250000;
									if(StringUtils.hasText(isTributarySize) && isTributarySize.equals("true")) {
										slotSize = 5000000;
									}
									oduOduCsepCommonPac.setOduRate((Integer.parseInt(bandwidth))* slotSize);
								}
							}
							// The ODUC count is set to null explicitly for ODUFLEX end points.
							oduOduCsepCommonPac.setNumberOfOduC(null);
							oduConnectivityServiceEndPointSpec.setOduCsepCommonPac(oduOduCsepCommonPac);
						}
						endPoint.setOduConnectivityServiceEndPointSpec(oduConnectivityServiceEndPointSpec);
					}

				}

			}
		} catch (Exception e) {
			logger.warn("Exception while fetching Bandwidth information from DB:{}", e);
		}
	}

	/**
	 * 
	 * This method is responsible to populate Actual Latency, Latency Time Stamp,
	 * Latency Status and other details
	 * 
	 * @param rs
	 * @param names
	 * @throws SQLException
	 */
	private void prepareNameAndValueComputeLatency(ResultSet rs, List<TapiCommonNameAndValue> names)
			throws SQLException {

		// Only DSR services get latency entries; other layers return without adding anything.
		// LAYERPROTOCOL must be non-null here.
		String layerProtocol = rs.getString("LAYERPROTOCOL");

		if (logger.isDebugEnabled()) {
			logger.debug(" prepareNameAndValueComputeLatency : Layer Protocol: {} ", layerProtocol);
		}

		if (!(layerProtocol.equalsIgnoreCase("DSR"))) {
			if (logger.isDebugEnabled()) {
				logger.debug(" Unsupported Layer Protocol for compute latency ...");
			}
			return;
		}

		// Latency values get the suffix " microsec", e.g. "42" becomes "42 microsec".
		String latencyWork = rs.getString("ACTUAL_LATENCY_WORK");
		if (StringUtils.hasText(latencyWork)) {
			latencyWork = latencyWork + " microsec";
			populateTapiCommonNameAndValue(names, latencyWork, "ACTUAL_LATENCY_WORK");
		}
		String lProtectType = rs.getString("PROTECTIONTYPE");
		// Protection-path latency is skipped when PROTECTIONTYPE is "1".
		if (!lProtectType.equals("1")) {
			String latencyProt = rs.getString("ACTUAL_LATENCY_PROTECTION");
			if (StringUtils.hasText(latencyProt)) {
				latencyProt = latencyProt + " microsec";
				populateTapiCommonNameAndValue(names, latencyProt, "ACTUAL_LATENCY_PROTECTION");
			}
		}
		// A blank status is published as NOT COMPUTED; a timestamp is added only for SUCCESS.
		String latencyStatusValue = rs.getString("LATENCY_STATUS");
		if (StringUtils.hasText(latencyStatusValue)) {
			populateTapiCommonNameAndValue(names, latencyStatusValue, "LATENCY_STATUS");
			if (latencyStatusValue.equalsIgnoreCase("SUCCESS")) {

				String latencyTimeStampValue = rs.getString("LATENCY_TIMESTAMP");
				if (StringUtils.hasText(latencyTimeStampValue)) {
					SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'");
					lSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					// LATENCY_TIMESTAMP holds seconds and is multiplied by 1000 for Date, so the
					// milliseconds are always zero and the SS field prints "00"; e.g. 60 gives
					// "1970-01-01T00:01:00.00Z" in UTC.
					Date lDate = new Date(Long.parseLong(latencyTimeStampValue) * 1000);
					latencyTimeStampValue = lSimpleDateFormat.format(lDate);
					populateTapiCommonNameAndValue(names, latencyTimeStampValue, "LATENCY_TIMESTAMP");
				}
			}

		} else {
			populateTapiCommonNameAndValue(names, "NOT COMPUTED", "LATENCY_STATUS");
		}
	}

	/**
	 * 
	 * This method is responsible to populate OTU Type information
	 * 
	 * @param rs
	 * @param names
	 * @throws SQLException
	 */
	private void prepareNameAndValueOtuType(ResultSet rs, List<TapiCommonNameAndValue> names) throws SQLException {

		String lOtuType = rs.getString("OTU_TYPE");

		if (logger.isDebugEnabled()) {
			logger.debug(" lOtuType : {}", lOtuType);
		}

		connectivityServiceDetailsMapper.processOtuType(names, lOtuType);
	}

	/**
	 * Adds an entry only when the value has text; note the value comes before the name in this
	 * signature, the reverse of populateTapiCommonNameAndValueForCs.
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
	 * The 15-minute and 24-hour blocks each add two entries only when both columns are non-null
	 * and the enable flag is Enabled or Disabled in any case. Monitoring ports EndpointsOnly
	 * becomes "End-points only", All stays All, and any other value leaves that entry without a
	 * value.
	 */
	private void prepareNameAndValuePMDetailConnService(ResultSet rs, List<TapiCommonNameAndValue> names)
			throws SQLException {
		String pm15MinEnabled = rs.getString("PM_15M_ENABLE");
		String pm15MinMonitor = rs.getString("PM_15M_MONITORING_PORTS");

		if (pm15MinEnabled != null && pm15MinEnabled.equalsIgnoreCase("Enabled") && pm15MinMonitor != null) {
			TapiCommonNameAndValue pm15MinEn = new TapiCommonNameAndValue();
			pm15MinEn.setValueName("PM_15M_ENABLE");
			pm15MinEn.setValue("Enabled");
			names.add(pm15MinEn);

			TapiCommonNameAndValue pm15MinMonitoring = new TapiCommonNameAndValue();
			pm15MinMonitoring.setValueName("PM_15M_MONITORING_PORTS");
			if (pm15MinMonitor.equalsIgnoreCase("EndpointsOnly")) {
				pm15MinMonitoring.setValue("End-points only");
			} else if (pm15MinMonitor.equalsIgnoreCase("All")) {
				pm15MinMonitoring.setValue("All");
			}
			names.add(pm15MinMonitoring);
		} else if (pm15MinEnabled != null && pm15MinEnabled.equalsIgnoreCase("Disabled")
				&& pm15MinMonitor != null) {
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

		String pm24HourEnabled = rs.getString("PM_24H_ENABLE");
		String pm24HourMonitor = rs.getString("PM_24H_MONITORING_PORTS");

		if (pm24HourEnabled != null && pm24HourEnabled.equalsIgnoreCase("Enabled") && pm24HourMonitor != null) {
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
		} else if (pm24HourEnabled != null && pm24HourEnabled.equalsIgnoreCase("Disabled")
				&& pm24HourMonitor != null) {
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
	}

	/**
	 * Method to get the protection role for end points
	 * 
	 * @param endPoints
	 * @param rs
     * @param uuid
	 * @throws SQLException
	 */
	private void protectionForEndPoints(final List<TapiConnectivityConnectivityServiceEndPoint> endPoints,
                                        final ResultSet rs, String uuid) throws SQLException {

		// Assigns each end point a protection role from the route components of its own
		// connection, matching end-point local IDs against TPID values.
		final String connectionId = rs.getString("CONNECTIONID");
		logger.debug("Protection Role for end Points");
		// Each row pairs a route component's protection type with a TP at the source or sink of
		// its NC component, and ISSOURCETP tells which end the TP is.
		if (protectionForEndPointsQuery == null) {
			final String query = "select distinct rcomp.ROUTEPROTECTIONTYPE, tp.tpid ,ncc.NCCOMPONENTID,\r\n"
					+ "case when tp.tpid=ncc.srctpid then 'TRUE' else 'FALSE' end as ISSOURCETP \r\n"
					+ "from ROUTECOMPONENT rcomp \r\n"
					+ "join NCCOMPONENT ncc on(ncc.NCCOMPONENTID = rcomp.NCCOMPONENTID)\r\n"
					+ "join networkconnection nc on(nc.CONNECTIONID = ncc.CONNECTIONID)\r\n"
					+ "join tp tp on (Ncc.Srctpid = tp.tpid or ncc.sinktpid = tp.tpid)\r\n"
					+ "where \r\n" + "nc.CONNECTIONID = :CONNECTIONID";
			protectionForEndPointsQuery = query;
		}
		final Map<String, Object> parameters = new HashMap<>();
		parameters.put("CONNECTIONID", connectionId);
		final Map<String, List<String>> protectionMap = new HashMap<>();
			final Map<String, Map<String,String>>  workProtectMap = new HashMap<>();
		final List<String> protectionRoles = new ArrayList<>();
		// The extractor's return value is not used; it fills protectionMap with every
		// ROUTEPROTECTIONTYPE seen per TPID, and workProtectMap with the NCCOMPONENTID and
		// ISSOURCETP of the last row read for that TPID.
		this.namedParameterJdbcTemplateForSmallQuery.query(protectionForEndPointsQuery, parameters,
				new ResultSetExtractor<List<String>>() {

					@Override
					public List<String> extractData(ResultSet rs) throws SQLException, DataAccessException {
						while (rs.next()) {
							String tpid = rs.getString("TPID");
							if (!protectionMap.containsKey(tpid)) {
								protectionMap.put(rs.getString("TPID"), new ArrayList<String>());
							}
							protectionMap.get(tpid).add(rs.getString("ROUTEPROTECTIONTYPE"));
								Map<String,String> workProtectValueMap = new HashMap<>();
								workProtectValueMap.put("NCCOMPONENTID",rs.getString("NCCOMPONENTID"));
								workProtectValueMap.put("ISSOURCETP",rs.getString("ISSOURCETP"));
								workProtectMap.put(tpid,workProtectValueMap);

						}

						return protectionRoles;
					}
				});
		TapiProtectionType value = TapiProtectionType
				.fromOrdinal(Integer.valueOf(rs.getString("PROTECTIONTYPE")));
		// Rules in order: a TPID with both "2" and "3" is PROTECTED, with "2" is WORK, with "3" is
		// PROTECT, and WORK and PROTECT also look for their partner. Otherwise a "1" gives
		// PROTECTED when the service's protection name is in getProtectionType and there are
		// exactly two end points; anything else is NA. For example ["2","3"] gives PROTECTED
		// although "2" alone would give WORK.
		for (final TapiConnectivityConnectivityServiceEndPoint endPoint : endPoints) {
			String tpid = endPoint.getLocalId();
			List<String> type = Arrays.asList("2", "3");
			if (protectionMap.containsKey(tpid) && protectionMap.get(tpid).containsAll(type)) {
				endPoint.setProtectionRole(TapiConnectivityProtectionRole.PROTECTED);
			} else if (protectionMap.containsKey(tpid) && protectionMap.get(tpid).contains("2")) {
				endPoint.setProtectionRole(TapiConnectivityProtectionRole.WORK);
				setProtectingConnectivityServiceEndPointInfo(endPoints, protectionMap,workProtectMap, endPoint, tpid, uuid);
			} else if (protectionMap.containsKey(tpid) && protectionMap.get(tpid).contains("3")) {
				endPoint.setProtectionRole(TapiConnectivityProtectionRole.PROTECT);
				setProtectingConnectivityServiceEndPointInfo(endPoints, protectionMap,workProtectMap, endPoint, tpid, uuid);
			} else if (getProtectionType.stream().anyMatch(s -> String.valueOf(value).equals(s))
					&& endPoints.size() == 2 && protectionMap.containsKey(tpid)
					&& protectionMap.get(tpid).contains("1")) {
				endPoint.setProtectionRole(TapiConnectivityProtectionRole.PROTECTED);
			} else {
				endPoint.setProtectionRole(TapiConnectivityProtectionRole.NA);
			}
		}

	}

	private void setProtectingConnectivityServiceEndPointInfo(final List<TapiConnectivityConnectivityServiceEndPoint> endPoints,
																	final Map<String, List<String>> protectionMap, Map<String,Map<String,String>> workProtectMap,
																	final TapiConnectivityConnectivityServiceEndPoint endPoint,
																	final String tpid, final String csUuid) {

		// Partners are looked up only for four end points over four distinct TPIDs. The partner is
		// the other TPID whose type list differs and whose ISSOURCETP matches; e.g. A(TRUE,[2]),
		// B(FALSE,[2]), C(TRUE,[3]), D(FALSE,[3]) gives C for A. Matching keys are concatenated,
		// so only a single match can equal a local ID, and the reference stores the partner's SIP
		// UUID as its end-point local ID.
		if(endPoints.size()==4 && protectionMap.keySet().size()==4){
			String isSource = workProtectMap.get(tpid).get("ISSOURCETP");
			String protectedTpId = protectionMap.entrySet().stream()
					.filter(e-> (!e.getKey().equals(tpid) && !e.getValue().equals(protectionMap.get(tpid)) && workProtectMap.get(e.getKey()).get("ISSOURCETP").equals(isSource) )  )
					.map(x -> x.getKey()).collect(Collectors.joining());
			for(TapiConnectivityConnectivityServiceEndPoint protectingCsep:endPoints) {
				if(protectingCsep.getLocalId().equals(protectedTpId)){
					TapiConnectivityConnectivityServiceEndPointRef csepRef = new TapiConnectivityConnectivityServiceEndPointRef();
					csepRef.setConnectivityServiceUuid(csUuid);
					csepRef.setConnectivityServiceEndPointLocalId(protectingCsep.getServiceInterfacePoint().getServiceInterfacePointUuid());
					endPoint.setProtectingConnectivityServiceEndPoint(csepRef);
				}
			}

		}
	}
/**
 * to set the TI-ASON Attributes to the connectivity service RowMapper
 * @param tapiConnectivityService
 * @param rs
 * @throws SQLException
 */
	private void updateAsonAttributes(TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService,
			ResultSet rs, TapiObjectDepthEnumType aInDepthEnum) throws SQLException {
		// DEFAULTREROUTING "1" selects the dynamic and "2" the pre-computed restoration branches,
		// and a PROTECTIONTYPE other than null, "0" or "1" adds 1+1 protection; together they pick
		// one of five protection types, and no match leaves it null.
		String defaultrerouting = rs.getString("DEFAULTREROUTING");
		boolean isDynamicRestoration = (defaultrerouting != null && defaultrerouting.equals("1")) ? true : false;
		boolean isPrecomputedRestoration = (defaultrerouting != null && defaultrerouting.equals("2")) ? true : false;
		boolean isNoRestoration = (defaultrerouting != null && defaultrerouting.equals("0")) ? true : false;
		String nfmtProtection = rs.getString("PROTECTIONTYPE");
		boolean isNfmtProtectionEnabled = nfmtProtection != null && !nfmtProtection.equals("0")
				&& !nfmtProtection.equals("1");
		logger.debug("updateAsonAttributes, defaultrerouting = {}", defaultrerouting);
		TapiTopologyProtectionType protectionType = null;
		// In every branch DEFAULTREVERSIONMODE "1" gives NON_REVERTIVE and "2" or "3" give
		// REVERTIVE; other values leave the reversion mode as it was.
		String reversion = rs.getString("DEFAULTREVERSIONMODE");
		String reversionMode = rs.getString("REVERSIONMODE");
		if (isDynamicRestoration && isNfmtProtectionEnabled) {
			protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION;
			if (reversion != null && reversion.equals("1")) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
			}else if (reversion != null && (reversion.equals("2") || reversion.equals("3"))) {
					tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
				}

		} else if (isDynamicRestoration) {
			protectionType = TapiTopologyProtectionType.DYNAMIC_RESTORATION;
			if (reversion != null && reversion.equals("1")) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
			}else if (reversion != null && (reversion.equals("2") || reversion.equals("3"))) {
					tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
				}

		} else if (isPrecomputedRestoration && isNfmtProtectionEnabled) {
			protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION;
			if (reversion != null && reversion.equals("1")) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
			} else if (reversion != null&& (reversion.equals("2") || reversion.equals("3"))) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
			}

		} else if (isPrecomputedRestoration) {
			protectionType = TapiTopologyProtectionType.PRE_COMPUTED_RESTORATION;
			if (reversion != null && reversion.equals("1")) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
			}else if (reversion != null &&(reversion.equals("2") || reversion.equals("3"))) {
					tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
				}

		} else if (isNfmtProtectionEnabled) {
			protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION;
			if (reversion != null && reversion.equals("1")) {
				tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
			}else if (reversion != null &&(reversion.equals("2") || reversion.equals("3"))) {
					tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
				}
			// Only plain 1+1 protection falls back to the REVERSIONMODE text (ENABLE/ENABLED or
			// DISABLE/DISABLED, any case), and only while the reversion mode is still null, so a
			// mode from a payload is kept.
			if (tapiConnectivityService.getReversionMode() == null) {
				if (reversionMode != null
						&& (reversionMode.equalsIgnoreCase("ENABLE") || reversionMode.equalsIgnoreCase("ENABLED"))) {
					tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
				} else if (reversionMode != null && (reversionMode.equalsIgnoreCase("DISABLE")
						|| reversionMode.equalsIgnoreCase("DISABLED"))) {
					tapiConnectivityService.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
				}
			}
		}
		// A resilience type is always attached, but its protection type and restoration policy are
		// filled only above DEPTH_1; with no protection type found it becomes NO_PROTECTION with
		// policy NA.
		if (protectionType != null) {
			TapiTopologyResilienceType tapiTopologyResilienceType = new TapiTopologyResilienceType();
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				tapiTopologyResilienceType.setProtectionType(protectionType);

				// Restoration types always reach the switch, since they require DEFAULTREROUTING
				// to be set, and map to PER_DOMAIN_RESTORATION; plain 1+1 protection gets NA on
				// either path.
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
						tapiTopologyResilienceType.setRestorationPolicy(
								TapiTopologyRestorationPolicy.PER_DOMAIN_RESTORATION);
						break;
					default:
						tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
					}
				} else {
					tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
				}
			}
			tapiConnectivityService.setResilienceType(tapiTopologyResilienceType);
		} else {
			TapiTopologyResilienceType tapiTopologyResilienceType = new TapiTopologyResilienceType();
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				tapiTopologyResilienceType.setProtectionType(TapiTopologyProtectionType.NO_PROTECTION);
				tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
			}
			tapiConnectivityService.setResilienceType(tapiTopologyResilienceType);
		}
		// Restore priority is always overwritten; getInt returns 0 for a SQL NULL DEFAULTPRIORITY.
		tapiConnectivityService.setRestorePriority(rs.getInt("DEFAULTPRIORITY"));
	}

	public RowMapper<TapiConnectivityConnectivitycontextConnectivityService> getTapiConnectivityConnectivityServiceAsonSncDetailsRowMapper(
			final TapiObjectDepthEnumType aInDepthEnum) {
		return tapiConnectivityConnectivityServiceAsonSncRowMapper(aInDepthEnum);
	}

	public RowMapper<TapiConnectivityConnectivitycontextConnectivityService> getTapiConnectivityConnectivityServiceRowMapper(
			TapiObjectDepthEnumType aInDepthEnum, String uuid, String payload) {
		return tapiConnectivityConnectivityServiceRowMapper(aInDepthEnum, uuid, payload);
	}

	/**
	 * Same role rules as protectionForEndPoints, but TPIDs come from the working and protection
	 * port connection parameters, the name list is matched with contains, and end points that
	 * match no rule keep their earlier role instead of being set to NA.
	 */
	private void protectionForEndPointsYcable(List<TapiConnectivityConnectivityServiceEndPoint> endPoints,
			ResultSet rs, String uuid) throws SQLException {

		final String connectionId = rs.getString("CONNECTIONID");
		logger.debug("Protection Role for end Points of YCABLE");
		if (protectionForEndPointsYcableQuery == null) {
			// A parameter value is matched against a TP's PTP ID when its tptype is 1 and against
			// its own TPID otherwise, and route components are joined where that TP is the source
			// or sink.
			final String query = "select distinct " + "rcomp.ROUTEPROTECTIONTYPE, " + "tp.tpid, conparam.Connectionparametername "
					+ "from  connectionparameters conparam\r\n" + "join tp tp on conparam.CONNECTIONPARAMETERVALUE = "
					+ "(case when tp.tptype = 1 then tp.ptpid else tp.tpid end) " + "\r\n" + "join "
					+ "ROUTECOMPONENT rcomp " + "on (tp.tpid = Rcomp.Srctpid or tp.tpid = Rcomp.Sinktpid) " + "\r\n"
					+ "where" + "\r\n" + "conparam.Connectionid = :CONNECTIONID and\r\n"
					+ "conparam.Connectionparametername in ('fromProtectionPort', 'fromWorkingPort', 'toProtectionPort', 'toWorkingPort')";
			protectionForEndPointsYcableQuery = query;
		}
		final Map<String, Object> parameters = new HashMap<>();
		parameters.put("CONNECTIONID", connectionId);
		final Map<String, List<String>> protectionMap = new HashMap<>();
		final Map<String, String>  protectionWorkpairMap = new HashMap<>();
		final List<String> protectionRoles = new ArrayList<>();
		this.namedParameterJdbcTemplateForSmallQuery.query(protectionForEndPointsYcableQuery, parameters,
				new ResultSetExtractor<List<String>>() {

					@Override
					public List<String> extractData(ResultSet rs) throws SQLException, DataAccessException {
						while (rs.next()) {
							String tpid = rs.getString("TPID");
							if (!protectionMap.containsKey(tpid)) {
								protectionMap.put(rs.getString("TPID"), new ArrayList<String>());
							}
							protectionMap.get(tpid).add(rs.getString("ROUTEPROTECTIONTYPE"));
							// Keeps the last parameter name per TPID, which is what pairs working
							// and protection ports below.
							protectionWorkpairMap.put(tpid, rs.getString("CONNECTIONPARAMETERNAME"));
						}

						return protectionRoles;
					}
				});

		TapiProtectionType value = TapiProtectionType
				.fromOrdinal(Integer.valueOf(rs.getString("PROTECTIONTYPE")));
		for (final TapiConnectivityConnectivityServiceEndPoint endPoint : endPoints) {
			String tpid = endPoint.getLocalId();
			List<String> type = Arrays.asList("2", "3");
			if (protectionMap.containsKey(tpid) && protectionMap.get(tpid).containsAll(type)) {
				endPoint.setProtectionRole(TapiConnectivityProtectionRole.PROTECTED);
			} else if (protectionMap.containsKey(tpid) && protectionMap.get(tpid).contains("2")) {
				endPoint.setProtectionRole(TapiConnectivityProtectionRole.WORK);
				setProtectingConnectivityServiceForYCable(tpid, endPoints, uuid, protectionWorkpairMap, endPoint, true);
			} else if (protectionMap.containsKey(tpid) && protectionMap.get(tpid).contains("3")) {
				endPoint.setProtectionRole(TapiConnectivityProtectionRole.PROTECT);
				setProtectingConnectivityServiceForYCable(tpid, endPoints, uuid, protectionWorkpairMap, endPoint, false);
			} else if (getProtectionType.stream().anyMatch(s -> String.valueOf(value).contains(s))
					&& endPoints.size() == 2 && protectionMap.containsKey(tpid)
					&& protectionMap.get(tpid).contains("1")) {
				endPoint.setProtectionRole(TapiConnectivityProtectionRole.PROTECTED);
			} 
		}

	}

	private void setProtectingConnectivityServiceForYCable(final String tpid,
			final List<TapiConnectivityConnectivityServiceEndPoint> endPoints, final String uuid,
			final Map<String, String> protectionWorkpairMap, final TapiConnectivityConnectivityServiceEndPoint endPoint,
			boolean isWork) {
		// With four end points over four TPIDs, a working port on fromWorkingPort pairs with
		// fromProtectionPort and any other working port with toProtectionPort; protection ports
		// pair the same way with the working ports. When the TPID has a parameter name the
		// reference is always set, holding an empty string if no end point matches, and several
		// matches are concatenated.
		if (endPoints.size() == 4 && protectionWorkpairMap.keySet().size() == 4) {

			String fromOrToWork = protectionWorkpairMap.get(tpid);
			if(fromOrToWork != null) {
				String filteringFromOrToWork;
				if (isWork) {
					filteringFromOrToWork = fromOrToWork.equals("fromWorkingPort") ? "fromProtectionPort"
							: "toProtectionPort";
				} else {
					filteringFromOrToWork = fromOrToWork.equals("fromProtectionPort") ? "fromWorkingPort"
							: "toWorkingPort";
				}

				String workOrProtpId = protectionWorkpairMap.entrySet().stream()
					.filter(e -> ( e.getValue().equals(filteringFromOrToWork))).map(x -> x.getKey())
					.collect(Collectors.joining());
	
				String protectingServiceEndpointUuid = endPoints.stream().filter(e -> e.getLocalId().equals(workOrProtpId))
					.map(e -> e.getServiceInterfacePoint().getServiceInterfacePointUuid()).collect(Collectors.joining());
	
				TapiConnectivityConnectivityServiceEndPointRef csepRef = new TapiConnectivityConnectivityServiceEndPointRef();
				csepRef.setConnectivityServiceUuid(uuid);
				csepRef.setConnectivityServiceEndPointLocalId(protectingServiceEndpointUuid);
				endPoint.setProtectingConnectivityServiceEndPoint(csepRef);
			}
		}
	}

	/**
	 * Builds the end-point list from the Y-cable query instead of the four column groups, one end
	 * point per row with a SIP UUID, at one depth below the service. Photonic end points are
	 * enriched with the carrier count and line-mode profile passed in from the service row, and a
	 * CEP reference is added when the row has a TPID.
	 */
	private List<TapiConnectivityConnectivityServiceEndPoint> updateEndPointsForYcable(
			TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService, String connectionId,
		HashMap<String, String> cacheForAttribute, String connName, final TapiObjectDepthEnumType aInDepthEnum,String noOfCarrier, String connectionRate, String lineModeProfileId) {

		final Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("CONNECTIONID", connectionId);
		final List<TapiConnectivityConnectivityServiceEndPoint> listEndPoints = new ArrayList<>();

		
		final TapiObjectDepthEnumType lEndPointDepthEnum = aInDepthEnum.decrement();
		

		return (List<TapiConnectivityConnectivityServiceEndPoint>) this.namedParameterJdbcTemplateForSmallQuery
				.query(connectivityServiceQueryBuilder.getYCableForConnectivityServiceEndPoint(), parameters,
						new ResultSetExtractor<List<TapiConnectivityConnectivityServiceEndPoint>>() {

							@Override
							public List<TapiConnectivityConnectivityServiceEndPoint> extractData(ResultSet rs)
									throws SQLException, DataAccessException {

								while (rs.next()) {

									final TapiConnectivityConnectivityServiceEndPoint endPoint =
											new TapiConnectivityConnectivityServiceEndPoint();
									final TapiCommonServiceInterfacePointRef tapiSipRef =
											new TapiCommonServiceInterfacePointRef();

									final String sipFdn = rs.getString("SERVICEINTEFACEPOINTFDN");

									final String uuid = rs.getString("SERVICEINTEFACEPOINTUUID");

									if (uuid != null) {

										populateYcableEndPointDetails(endPoint, uuid, sipFdn, tapiSipRef, rs,
												lEndPointDepthEnum);


										if (TapiCommonLayerProtocolName.PHOTONIC_MEDIA
												.equals(endPoint.getLayerProtocolName())) {
											tapiPhotonicMediaConnectivityServiceEndPointHandler
													.populateTapiPhotonicMediaConnectivityServiceEndPoint(endPoint,
															rs.getString("TPID"), cacheForAttribute,
															connectionId, connName, null, false, lEndPointDepthEnum,noOfCarrier, lineModeProfileId);
										}
										List<TapiConnectivityConnectionEndPointRef> cepRef = new ArrayList<>();
										String cepCtpId = rs.getString("TPID");
										if (StringUtils.hasText(cepCtpId)) {
											TapiConnectivityConnectionEndPointRef tapiConnectivityConnectionEndPointRef = connectionDetailsExtractor
													.prepareTapiConnectivityConnectionEndPointRef(cepCtpId,
															connectionRate);
											if (tapiConnectivityConnectionEndPointRef != null) {
												cepRef.add(tapiConnectivityConnectionEndPointRef);
											}
										}
										endPoint.connectionEndPoint(cepRef);


										listEndPoints.add(endPoint);

									}

									logger.debug("updateEndPointsForYcable, listEndPoints : {}", listEndPoints);
								}
								listEndPoints.removeAll(Collections.singletonList(null));
								return listEndPoints;
							}
						});

	}

	/**
	 * Collects end points from four fixed column groups of the same row (source 1, sink 1, source
	 * 2, sink 2) by passing their column names to getServiceInterfacePoint, one depth below the
	 * service. A group with no NE type adds nothing, an ENE group can add several, and equal end
	 * points are merged through a HashSet, so the result order is not the group order.
	 */
	public List<TapiConnectivityConnectivityServiceEndPoint> getEndPoint(ResultSet rs, String connectionName,
																			   HashMap<String, String> cacheForAttribute, TapiObjectDepthEnumType aInDepthEnum) throws SQLException {
		List<TapiConnectivityConnectivityServiceEndPoint> listEndPoints = new ArrayList<>();
		final TapiObjectDepthEnumType lEndPointDepthEnum = aInDepthEnum.decrement();
		String connectionId = rs.getString("connectionid");
		getServiceInterfacePoint(rs, "SERVICEINTERFACEPOINT1", "src1Tpdirection", "src1EFFECTIVERATE",
				"src1_admin_state", "src1_lifecycle_state", "SRCTPID1", "src1ptpnativename", "srcnode1userlabel",
				"SRCNODE1NNETYPE", "SRC1PTPID", "SERVICEINTERFACEPOINT1_UUID", "SRC1_TIME_SLOT", "src1relativetimeslot",
				"src1_portrole", "SRCNODEID1", "SRC1SLOTINFO", connectionId, connectionName, cacheForAttribute,
				lEndPointDepthEnum, listEndPoints);
		getServiceInterfacePoint(rs, "SERVICEINTERFACEPOINT2", "sink1Tpdirection", "sink1EFFECTIVERATE",
				"sink1_admin_state", "sink1_lifecycle_state", "SINKTPID1", "sink1ptpnativename", "sinknode1userlabel",
				"SINKNODE1NNETYPE", "SINK1PTPID", "SERVICEINTERFACEPOINT2_UUID", "SINK1_TIME_SLOT",
				"sink1relativetimeslot", "sink1_portrole", "SINKNODEID1", "SINK1SLOTINFO", connectionId,
				connectionName, cacheForAttribute, lEndPointDepthEnum, listEndPoints);
		getServiceInterfacePoint(rs, "SERVICEINTERFACEPOINT3", "src2Tpdirection", "src2EFFECTIVERATE",
				"src2_admin_state", "src2_lifecycle_state", "SRCTPID2", "src2ptpnativename", "srcnode2userlabel",
				"SRCNODE2NNETYPE", "SRC2PTPID", "SERVICEINTERFACEPOINT3_UUID", "SRC2_TIME_SLOT", "src2relativetimeslot",
				"src2_portrole", "SRCNODEID2", "SRC2SLOTINFO", connectionId, connectionName, cacheForAttribute,
				lEndPointDepthEnum, listEndPoints);
		getServiceInterfacePoint(rs, "SERVICEINTERFACEPOINT4", "sink2Tpdirection", "sink2EFFECTIVERATE",
				"sink2_admin_state", "sink2_lifecycle_state", "SINKTPID2", "sink2ptpnativename", "sinknode2userlabel",
				"SINKNODE2NNETYPE", "SINK2PTPID", "SERVICEINTERFACEPOINT4_UUID", "SINK2_TIME_SLOT",
				"sink2relativetimeslot", "sink2_portrole", "SINKNODEID2", "SINK2SLOTINFO", connectionId,
				connectionName, cacheForAttribute, lEndPointDepthEnum, listEndPoints);
		listEndPoints.removeAll(Collections.singletonList(null));
		Set<TapiConnectivityConnectivityServiceEndPoint> setEndPoints = new HashSet<>(listEndPoints); 
	    List<TapiConnectivityConnectivityServiceEndPoint> list = new ArrayList<>(setEndPoints); 

		return list;
	}

	/**
	 * The layer comes from the second ':'-separated field of the SIP FDN: an ODU prefix gives ODU,
	 * otherwise it must be an exact enum name or valueOf throws. Above DEPTH_1 the SIP UUID and a
	 * CSEP_NAME of "USERLABEL:PTPNATIVENAME" are set, plus FEC_TYPE for DSR, with USE_NE_VALUE
	 * when the column is blank.
	 */
	private void populateYcableEndPointDetails(TapiConnectivityConnectivityServiceEndPoint endPoint, String uuid,
			String sipFdn, TapiCommonServiceInterfacePointRef tapiSipRef, ResultSet rs,
			TapiObjectDepthEnumType lEndPointDepthEnum) throws SQLException {
		if(lEndPointDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
		tapiSipRef.serviceInterfacePointUuid(uuid);
		}
		endPoint.setServiceInterfacePoint(tapiSipRef);
		
		endPoint.setLocalId(rs.getString("TPID"));
		String[] splipValues = sipFdn.split(":");
		if (splipValues[1].startsWith("ODU")) {
			endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
		} else {
			endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.valueOf(splipValues[1]));
		}
		List<TapiCommonNameAndValue> listName = new ArrayList<>();
		if(lEndPointDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
		TapiCommonNameAndValue tapiCommonNameAndValue = new TapiCommonNameAndValue();
		tapiCommonNameAndValue.setValueName("CSEP_NAME");
		tapiCommonNameAndValue.setValue(rs.getString("USERLABEL").concat(":").concat(rs.getString("PTPNATIVENAME")));
		listName.add(tapiCommonNameAndValue);
		if (TapiCommonLayerProtocolName.DSR.equals(endPoint.getLayerProtocolName())) {
			TapiCommonNameAndValue tapiCommonNameAndValue_fectype = new TapiCommonNameAndValue();
			String fecType = populateFecType_YCable(rs);
			tapiCommonNameAndValue_fectype.setValueName("FEC_TYPE");
			if (!StringUtils.hasText(fecType)) {
				tapiCommonNameAndValue_fectype.setValue("USE_NE_VALUE");
			} else {
				tapiCommonNameAndValue_fectype.setValue(fecType);
			}
			listName.add(tapiCommonNameAndValue_fectype);
		}
		}
		endPoint.setName(listName);
		EnumValuesMapper enumValueMapper = new TapiDirectionMapper();
		// TPPORTROLE is preferred for the direction and TPDIRECTION is the fallback, the same rule
		// the regular end points use.
		if (rs.getString("TPPORTROLE") != null) {
			endPoint.setDirection(TapiCommonPortDirection
					.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString("TPPORTROLE"))
							.toString()));
		} else {
			endPoint.setDirection(TapiCommonPortDirection
					.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString("TPDIRECTION"))
							.toString()));
		}
		String supportedQualifier = getSupportedQualifier(rs.getString("EFFECTIVERATE"),
				endPoint.getLayerProtocolName().toString());
		endPoint.setLayerProtocolQualifier(supportedQualifier);
		enumValueMapper = new TapiCommonAdminStateMapper();
		endPoint.setAdministrativeState(TapiCommonAdministrativeState
				.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString("ADMINSTATE"))
						.toString()));

		enumValueMapper = new TapiOperationalStateMapper();
		endPoint.setOperationalState(TapiCommonOperationalState
				.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString("ADMINSTATE"))
						.toString()));
		// Lifecycle state and role are fixed values, not read from the row.
		endPoint.setLifecycleState(TapiCommonLifecycleState.INSTALLED);
		endPoint.setRole(TapiCommonPortRole.SYMMETRIC);
	}

	/**
	 * Builds the end points for one column group; the column-name arguments let the same code read
	 * any of the four groups. The NE type column picks the path: "2" looks up connected ports
	 * through updateEndPointOfEne and adds one end point per returned row that has a SIP UUID, any
	 * other non-null type builds one end point from the row itself, and a null type adds nothing.
	 */
	public void getServiceInterfacePoint(ResultSet rs, String serviceIntefacePointFdn, String tpDirection,
										 String effectiveRate, String adminState, String lifecycleState, String ctpId, String ptpnativename, String userlabel, String nnetype, String ptpid, String serviceIntefacePointUuid, String tributarySlot, String relativeTimeSlot, String tpPortRole, String nodeId,
										 String slotInfo, String connectionId, String connectionName, HashMap<String, String> cacheForAttribute, final TapiObjectDepthEnumType aInDepthEnum, List<TapiConnectivityConnectivityServiceEndPoint> listEndPoints) throws SQLException {
		String uuid = rs.getString(serviceIntefacePointUuid);
		final String type = rs.getString(nnetype);
		String tributaryTimeSlot1 = null;
		final String tributaryTimeSlot;
		// The tributary time slot is used only for ODU services, while the relative time slot
		// becomes the tributary port number for any layer; both go into the ODU spec of every end
		// point built here.
		if ("ODU".equals(rs.getString("LAYERPROTOCOL"))
				&& (tributaryTimeSlot = rs.getString(tributarySlot)) != null) {
			tributaryTimeSlot1 = tributaryTimeSlot;
		}
		String tributaryPortNumber = null;
		final String relativetimeSlot;
		if ((relativetimeSlot = rs.getString(relativeTimeSlot)) != null) {
			tributaryPortNumber = relativetimeSlot;
		}
		String otuType = rs.getString("OTU_TYPE");
		final String lineModeProfileId = rs.getString("LINE_MODE_PROFILEID");

		if (type != null && type.equals("2")) {

			// ENE end points take SIP, port, label and state data from rs1 but layer protocol,
			// rates, carrier count and FEC type from the service row rs.
			ResultSet rs1 = updateEndPointOfEne(rs.getString(ptpid), rs.getString(ctpId));

			if (rs1 != null) {
				while (rs1.next()) {
					final TapiConnectivityConnectivityServiceEndPoint endPoint = new TapiConnectivityConnectivityServiceEndPoint();
					final TapiCommonServiceInterfacePointRef tapiSipRef = new TapiCommonServiceInterfacePointRef();
					final List<TapiConnectivityConnectionEndPointRef> cepRef = new ArrayList<>();
					final String sipFdn = rs1.getString("SERVICEINTEFACEPOINTFDN");
					uuid = rs1.getString("SERVICEINTEFACEPOINTUUID");
					if (uuid != null) {
						if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
							tapiSipRef.serviceInterfacePointUuid(uuid);
						}
						endPoint.setServiceInterfacePoint(tapiSipRef);
						endPoint.setLocalId(rs1.getString("CTPID"));
						String eneTpid = rs1.getString("enetpid");
						if (StringUtils.hasText(eneTpid)) {
							cepRef.add(connectionDetailsExtractor.prepareTapiConnectivityConnectionEndPointRef(eneTpid,rs.getString("connectionrate")));
						}
						endPoint.connectionEndPoint(cepRef);
						endPoint.setOduConnectivityServiceEndPointSpec(connectivityServiceDetailsMapper
								.prepareTapiOduOduConnectivityServiceEndPointSpec(tributaryTimeSlot1,
										tributaryPortNumber, otuType));
						List<TapiCommonNameAndValue> listName = new ArrayList<>();

						// fecType is chosen by the column-name argument, not by the port name: a
						// group whose native-name column contains "src" reads A_FEC_TYPE, one
						// containing "sink" reads Z_FEC_TYPE.
						String fecType = populateFecType(rs, ptpnativename);

						if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
							TapiCommonNameAndValue tapiCommonNameAndValue = new TapiCommonNameAndValue();
							tapiCommonNameAndValue.setValueName("CSEP_NAME");
							tapiCommonNameAndValue.setValue(rs1.getString("USERLABEL").concat(":")
									.concat(rs1.getString("PTPNATIVENAME")));
							listName.add(tapiCommonNameAndValue);
							if ("DSR".equals(rs.getString("LAYERPROTOCOL"))) {
								TapiCommonNameAndValue tapiCommonNameAndValueFec = new TapiCommonNameAndValue();
								tapiCommonNameAndValueFec.setValueName("FEC_TYPE");
								if (!StringUtils.hasText(fecType)) {
									tapiCommonNameAndValueFec.setValue("USE_NE_VALUE");
								} else {
									tapiCommonNameAndValueFec.setValue(fecType);
								}
								listName.add(tapiCommonNameAndValueFec);
							}
						}
						endPoint.setName(listName);	
						final String[] splipValues = sipFdn.split(":");
						if (splipValues[1].startsWith("ODU")) {
							endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
						} else {
							endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.valueOf(splipValues[1]));
						}		

						EnumValuesMapper enumValueMapper = new TapiDirectionMapper();
						if (rs1.getString("TPPORTROLE") != null) {
							endPoint.setDirection(TapiCommonPortDirection.fromValue(enumValueMapper
									.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs1.getString("TPPORTROLE"))
									.toString()));
						} else {
							endPoint.setDirection(TapiCommonPortDirection.fromValue(enumValueMapper
									.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs1.getString("TPDIRECTION"))
									.toString()));
						}
						String lEndPointEffectiveRate = rs1.getString("EFFECTIVERATE");
						String lCsLayerProtocol = rs.getString("LAYERPROTOCOL");
						// For a DSR service, an end point whose SIP FDN names another layer is
						// published as DSR, and its qualifier is taken from the service's
						// EFFECTIVERATE instead of the port rate.
						if (lCsLayerProtocol.equalsIgnoreCase("DSR") && !(splipValues[1].equals("DSR"))) {
							endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
							lEndPointEffectiveRate = rs.getString("EFFECTIVERATE");
						}
						String supportedQualifier = getSupportedQualifier(lEndPointEffectiveRate,
								endPoint.getLayerProtocolName().toString());
						endPoint.setLayerProtocolQualifier(supportedQualifier);
						enumValueMapper = new TapiCommonAdminStateMapper();
						endPoint.setAdministrativeState(TapiCommonAdministrativeState.fromValue(enumValueMapper
								.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs1.getString("ADMINSTATE"))
								.toString()));
						enumValueMapper = new TapiOperationalStateMapper();
						endPoint.setOperationalState(TapiCommonOperationalState
								.fromValue(enumValueMapper
										.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs1.getString("ADMINSTATE"))
										.toString()));
						endPoint.setLifecycleState(TapiCommonLifecycleState.INSTALLED);
						endPoint.setRole(TapiCommonPortRole.SYMMETRIC);
						// The handler also fills cacheForAttribute for the wave-key step; the
						// boolean argument is true on this ENE path and false on the direct path.
						if (TapiCommonLayerProtocolName.PHOTONIC_MEDIA.equals(endPoint.getLayerProtocolName())) {
							tapiPhotonicMediaConnectivityServiceEndPointHandler
									.populateTapiPhotonicMediaConnectivityServiceEndPoint(endPoint,
											rs1.getString("CTPID"), cacheForAttribute, connectionId,
											connectionName, fecType, true, aInDepthEnum, rs.getString("NO_OF_CARRIER"), lineModeProfileId);
						}
						listEndPoints.add(endPoint);
					}
				}
			}

		} else if (type != null && !type.equals("2")) {
			final TapiConnectivityConnectivityServiceEndPoint endPoint = new TapiConnectivityConnectivityServiceEndPoint();
			final TapiCommonServiceInterfacePointRef tapiSipRef = new TapiCommonServiceInterfacePointRef();
			final List<TapiConnectivityConnectionEndPointRef> cepRef = new ArrayList<>();
			final String sipFdn = rs.getString(serviceIntefacePointFdn);

			// Without a UUID in the row, the SIP FDN is rebuilt from node, slot, native name and
			// the layer rate chosen by connServiceUtil, then looked up in the UUID/FDN mapper
			// table; if that also fails, no end point is added for this group.
			if(uuid == null){
				String connectionEffectiverate = rs.getString("EFFECTIVERATE");
				String connectionRate = rs.getString("connectionrate");

				final String sipFdnNew = connServiceUtil.buildCSEPFDN(rs.getString(nodeId), rs.getString(slotInfo), null,
						rs.getString(ptpnativename), connServiceUtil.getLayerRate(rs.getString(effectiveRate), connectionEffectiverate, connectionRate));
				if (StringUtils.hasText(sipFdnNew)) {
					TapiServiceInterfacePointUuidFdnMapper mapperSip = (TapiServiceInterfacePointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
							.fetchSingleRecord("fdn", sipFdnNew, ElementTypeEnum.SERVICE_INTERFACE_POINT);
					if (mapperSip != null) {
						uuid = mapperSip.getUuid();
					}
				}
			}


			// Above DEPTH_1 the end point carries the SIP UUID; at lower depths the reference
			// object is attached empty.
			if (uuid != null) {
				if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
					tapiSipRef.serviceInterfacePointUuid(uuid);
				}
				endPoint.setServiceInterfacePoint(tapiSipRef);
				// The local ID is the group's CTP ID, which the protection-role methods later
				// match against TPID.
				endPoint.setLocalId(rs.getString(ctpId));

				endPoint.setOduConnectivityServiceEndPointSpec(connectivityServiceDetailsMapper
						.prepareTapiOduOduConnectivityServiceEndPointSpec(tributaryTimeSlot1, tributaryPortNumber,
								otuType));
				List<TapiCommonNameAndValue> listName = new ArrayList<>();

				String fecType = populateFecType(rs, ptpnativename);

				if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
					TapiCommonNameAndValue tapiCommonNameAndValue = new TapiCommonNameAndValue();
					tapiCommonNameAndValue.setValueName("CSEP_NAME");
					tapiCommonNameAndValue.setValue(rs.getString(userlabel).concat(":")
							.concat(rs.getString(ptpnativename)));
					listName.add(tapiCommonNameAndValue);
					if ("DSR".equals(rs.getString("LAYERPROTOCOL"))) {
						TapiCommonNameAndValue tapiCommonNameAndValueFec = new TapiCommonNameAndValue();
						tapiCommonNameAndValueFec.setValueName("FEC_TYPE");
						if (!StringUtils.hasText(fecType)) {
							tapiCommonNameAndValueFec.setValue("USE_NE_VALUE");
						} else {
							tapiCommonNameAndValueFec.setValue(fecType);
						}
						listName.add(tapiCommonNameAndValueFec);
					}
				}

				endPoint.setName(listName);

				final String[] splipValues = sipFdn.split(":");
				if (splipValues[1].startsWith("ODU")) {
					endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
				} else {
					endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.valueOf(splipValues[1]));
				}
				if (rs.getString(tpPortRole) != null) {
					EnumValuesMapper enumValueMapper = new TapiDirectionMapper();
					endPoint.setDirection(TapiCommonPortDirection
					.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString(tpPortRole))
							.toString()));
				} else {
					EnumValuesMapper enumValueMapper = new TapiDirectionMapper();
					endPoint.setDirection(TapiCommonPortDirection
							.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString(tpDirection))
							.toString()));
				}
				String lEndPointEffectiveRate = rs.getString(effectiveRate);
				String lCsLayerProtocol = rs.getString("LAYERPROTOCOL");
				// Same DSR override as on the ENE path: the end point becomes DSR and uses the
				// service rate for its qualifier.
				if (lCsLayerProtocol.equalsIgnoreCase("DSR") && !(splipValues[1].equals("DSR"))) {
					endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
					lEndPointEffectiveRate = rs.getString("EFFECTIVERATE");
				}
				String supportedQualifier = getSupportedQualifier(lEndPointEffectiveRate,
						endPoint.getLayerProtocolName().toString());
				endPoint.setLayerProtocolQualifier(supportedQualifier);
				EnumValuesMapper enumValueMapper = new TapiCommonAdminStateMapper();
				endPoint.setAdministrativeState(TapiCommonAdministrativeState
				.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString(adminState))
						.toString()));
				enumValueMapper = new TapiOperationalStateMapper();
				endPoint.setOperationalState(TapiCommonOperationalState.fromValue(enumValueMapper
				.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString(adminState)).toString()));
				endPoint.setLifecycleState(TapiCommonLifecycleState.INSTALLED);

				// A CEP reference is added only when the CTP ID has text and the extractor returns
				// a reference; otherwise the end point gets an empty list.
				String cepCtpId = rs.getString(ctpId);
				if (StringUtils.hasText(cepCtpId)) {
					TapiConnectivityConnectionEndPointRef tapiConnectivityConnectionEndPointRef = connectionDetailsExtractor
							.prepareTapiConnectivityConnectionEndPointRef(cepCtpId,
									rs.getString("connectionrate"));
					if (tapiConnectivityConnectionEndPointRef != null) {
						cepRef.add(tapiConnectivityConnectionEndPointRef);
					}
				}

				endPoint.connectionEndPoint(cepRef);
				endPoint.setRole(TapiCommonPortRole.SYMMETRIC);
				// The handler receives the row's carrier count and line-mode profile, and the FEC
				// type computed above, which may be empty.
				if (TapiCommonLayerProtocolName.PHOTONIC_MEDIA.equals(endPoint.getLayerProtocolName())) {
					tapiPhotonicMediaConnectivityServiceEndPointHandler
					.populateTapiPhotonicMediaConnectivityServiceEndPoint(endPoint, rs.getString(ctpId),
							cacheForAttribute, connectionId, connectionName, fecType, false, aInDepthEnum, rs.getString("NO_OF_CARRIER"), lineModeProfileId);
				}
				listEndPoints.add(endPoint);
			}
		}
	}
	
	/**
	 * For the OTSIGTUNNEL layer rate the tunnel FEC type is used; otherwise the ptpnativename
	 * argument, a column name such as "src1ptpnativename", selects A_FEC_TYPE when it contains
	 * "src" and Z_FEC_TYPE when it contains "sink". Blank values are logged and give an empty
	 * string, which callers publish as USE_NE_VALUE.
	 */
	private String populateFecType(ResultSet rs, String ptpnativename) throws SQLException {
		String fecType = "";
		String tunnelFecType = rs.getString("TUNNEL_FEC_TYPE");
		String aEndFecType = rs.getString("A_FEC_TYPE");
		String zEndFecType = rs.getString("Z_FEC_TYPE");
		String layerRate = rs.getString("LAYERRATENAME");

		if (StringUtils.hasText(layerRate) && "OTSIGTUNNEL".equals(layerRate)) {
			if (StringUtils.hasText(tunnelFecType)) {
				fecType = tunnelFecType;
			} else {
				logger.warn("Fec Type value is empty for tunnel, LayerRate:{}, TunnelFecType :{}", layerRate,
						tunnelFecType);
			}
		} else {
			if (ptpnativename.contains("src")) {
				if (StringUtils.hasText(aEndFecType)) {
					fecType = aEndFecType;
				} else {
					logger.warn("Fec Type value is empty for CS, LayerRate:{}, aEndFecType :{}", layerRate,
							aEndFecType);
				}
			}
			if (ptpnativename.contains("sink")) {
				if (StringUtils.hasText(zEndFecType)) {
					fecType = zEndFecType;
				} else {
					logger.warn("Fec Type value is empty for CS, LayerRate:{}, zEndFecType :{}", layerRate,
							zEndFecType);
				}
			}
		}
		return fecType;
	}
	/**
	 * Reads the single FEC_TYPE column of the Y-cable query; blank values give an empty string,
	 * published by the caller as USE_NE_VALUE.
	 */
	private String populateFecType_YCable(ResultSet rs) throws SQLException {
		String fecType = "";
		String EndFecType = rs.getString("FEC_TYPE");

			if (StringUtils.hasText(EndFecType)) {
				fecType = EndFecType;
			} else {
				logger.warn("Fec Type value is empty for CS, LayerRate:{}, aEndFecType :{}", "DSR",
						EndFecType);
			}
		
		return fecType;
	}

	/**
	 * Method to get the service interface points of the ENE ports connected to the given ctp
	 *
	 *
	 * @return result set of the ENE end points, or null on error
	 */

	private ResultSet updateEndPointOfEne(String ptpid, String ctpid) {
		// The row set is filled before the template returns, so callers can read the rows after
		// the connection is released. The ptpid argument is not part of the query. Any failure is
		// logged and null is returned.
		ResultSet rs = null;
		try {
			if(updateEndPointOfEneQuery == null) {
				StringBuilder queryBuilder = new StringBuilder();
				// filteredtp takes the far end of every lcc row touching the CTP, skipping rows
				// with lcrate 200; Managed_NE_Port replaces each far-end TP by its PTP when it has
				// one and keeps the original as enetpid.
				queryBuilder.append("            with filteredtp as (");
				queryBuilder.append(
						"            select case when srctp=:ctpid then sinktp else srctp end tpid from lcc lc");
				queryBuilder.append(
						"            where  (lc.srctp=:ctpid or lc.sinktp=:ctpid) and lc.lcrate<>200 ),");
				queryBuilder.append("            Managed_NE_Port as( ");
				queryBuilder.append(
						"            select case when tp.ptpid is not null then tp.ptpid else tp.tpid end tpid, ftp.tpid as enetpid from tp tp join filteredtp ftp");
				queryBuilder.append("            on tp.tpid=ftp.tpid      ");
				queryBuilder.append("            ),");
				queryBuilder.append("            SERVICE_INTERFACE_POINT2 as(   ");
				queryBuilder.append("            select   distinct   ");
				queryBuilder.append("            case          ");
				// The SIP FDN is 'sipn' + NE ID + ':' + layer + port FDN, with the layer chosen
				// from the CTP rate: OTU, OCH or OTSIGTunnel give PHOTONIC_MEDIA, ODU rates give
				// ODU, anything else DSR. Callers split this string on ':' to recover the layer.
				queryBuilder.append(
						"                 when (ctp.effectiverate like 'OTU%' or ctp.effectiverate like 'OCH' or ctp.effectiverate like 'OTSIGTunnel')         ");
				queryBuilder.append("                 then 'sipn'||node.neid||':'||'PHOTONIC_MEDIA'||");	
				queryBuilder.append("(select getFDNforPorts(node.neid,  case when ptp.tptype =1 then ptp.ptpid else ptp.tpid end, ptp.tptype) from dual )      ");
				queryBuilder.append("                 when (ctp.effectiverate like 'ODU%')         ");
				queryBuilder.append(
						"                 then 'sipn'||node.neid||':'||'ODU'||(select getFDNforPorts(node.neid,  case when ptp.tptype =1 then ptp.ptpid else ptp.tpid end, 0) from dual )          ");
				queryBuilder.append("                 else 'sipn'||node.neid||':'||'DSR'||");				
				queryBuilder.append("(select getFDNforPorts(node.neid,  case when ptp.tptype =1 then ptp.ptpid else ptp.tpid end, ptp.tptype) from dual)    ");
				queryBuilder.append("             end  ");
				queryBuilder.append("            as serviceIntefacePointFdn ,     ");
				queryBuilder.append("            :ctpid as ctpid, ctp.tpdirection,  ctp.effectiverate, ptp.tpnativename as ptpnativename, node.userlabel,       ");
				queryBuilder.append("            tpparams.NETWORKPARAMETERVALUE as adminState, tpparams1.NETWORKPARAMETERVALUE as TPPORTROLE, mgnport.enetpid       ");
				queryBuilder.append("            from Managed_NE_Port mgnport       ");
				queryBuilder.append("            join tp ptp on (ptp.tpid = mgnport.tpid) ");
				queryBuilder.append("            Left join tp ctp on (ctp.tpid = :ctpid) ");
				// Nodes whose product is External Network are excluded; admin state and port role
				// come from TP parameters 426 and 1639 of the PTP, or of the TP itself when it has
				// no PTP.
				queryBuilder.append("            join ason_ne node on (node.wdmnodehandle = ptp.neid and node.productname <> 'External Network')       ");
				queryBuilder.append("            LEFT OUTER join TPPARAMETERS tpparams on (case when ptp.ptpid is null then mgnport.tpid else ptp.ptpid end = tpparams.TPID AND tpparams.PARAMETERNAME in(426))    ");
				queryBuilder.append("            LEFT OUTER join TPPARAMETERS tpparams1 on (case when ptp.ptpid is null then mgnport.tpid else ptp.ptpid end = tpparams1.TPID AND tpparams1.PARAMETERNAME in(1639))    ");
				queryBuilder.append("            )\t ");
				queryBuilder.append("         Select distinct   ");
				queryBuilder.append("            sip2.serviceIntefacePointFdn , tapiServ.uuid  serviceIntefacePointuuid,   ");
				queryBuilder.append("            sip2.ctpid, sip2.tpdirection,  sip2.effectiverate, sip2.ptpnativename, sip2.userlabel,       ");
				queryBuilder.append("            sip2.adminState, sip2.tpportrole, sip2.enetpid   ");
				queryBuilder.append("            from SERVICE_INTERFACE_POINT2 sip2   ");
				// The left join keeps SIPs that have no mapper row; their UUID is null and callers
				// skip them.
				queryBuilder.append("            left join Tapi_Service_Interface_Point_Uuid_Fdn_Mapper tapiServ on (tapiServ.fdn = sip2.serviceIntefacePointFdn) ");
				updateEndPointOfEneQuery = queryBuilder.toString();
			}		
			MapSqlParameterSource paramSource = new MapSqlParameterSource();
			paramSource.addValue("ctpid", ctpid);
			// The cast relies on queryForRowSet returning a ResultSetWrappingSqlRowSet, which
			// JdbcTemplate's default row-set extraction produces.
			final ResultSetWrappingSqlRowSet wrappedResultSet = (ResultSetWrappingSqlRowSet) namedParameterJdbcTemplate
					.queryForRowSet(updateEndPointOfEneQuery, paramSource);

		 rs = wrappedResultSet.getResultSet();

		} catch (Exception e) {
			logger.error("Exception while fetching ENE end points for ctpid: {}", ctpid, e);
		}

		return rs;

	}

	/**
	 * Looks the rate up in the map for the layer and returns null when nothing applies. For DSR
	 * without a map entry, FE gives an empty string and a rate containing GBE in any case is
	 * retried as GbE, e.g. "10GBE" becomes "10GbE". For PHOTONIC_MEDIA without an entry, a rate
	 * containing OTSIGTUNNEL, or starting with OTU and containing X, gives OTSiA, since && binds
	 * tighter than ||; other OTU or OTSIG rates give OTSi and OCH gives MC.
	 */
	private String getSupportedQualifier(String effectiveRate, String layerProtocol) {
		String supportedQualifier = null;
		if (layerProtocol.equals("DSR")) {
			String ctpRate = signalTypeDsrProperties.get(effectiveRate);
			if (ctpRate != null) {
				supportedQualifier = ctpRate;
			} else {
				if ("FE".equalsIgnoreCase(effectiveRate)) {
					// return empty string while publishing qualifier for FE.
					return ""; 
				} 
				String nmftformate = "GBE";
				String tapiformate = "GbE";

				if (Pattern.compile(nmftformate, Pattern.CASE_INSENSITIVE).matcher(effectiveRate).find()) {
					effectiveRate = effectiveRate.replaceAll("(?i)" + nmftformate, tapiformate);
					ctpRate = signalTypeDsrProperties.get(effectiveRate);
					if (ctpRate != null) {
						supportedQualifier = ctpRate;
					}
				}
			}
		}

		if (layerProtocol.equals("ODU")) {
			String ctpRate = signalTypeOduProperties.get(effectiveRate);
			if (ctpRate != null) {
				supportedQualifier = ctpRate;
			}

		}
		if (layerProtocol.equals("PHOTONIC_MEDIA")) {
			String ctpRate = signalTypePhotonicMediaProperties.get(effectiveRate);

			if (ctpRate != null) {
				supportedQualifier = ctpRate;

			} else if (effectiveRate.startsWith("OTU") && effectiveRate.toUpperCase().contains("X")
					|| effectiveRate.toUpperCase().contains("OTSIGTUNNEL")) {
				supportedQualifier = "tapi-photonic-media:PHOTONIC_LAYER_QUALIFIER_OTSiA";
			} else if (effectiveRate.startsWith("OTU") || effectiveRate.toUpperCase().contains("OTSIG")) {
				supportedQualifier = "tapi-photonic-media:PHOTONIC_LAYER_QUALIFIER_OTSi";
			} else if (effectiveRate.startsWith("OCH")) {
				supportedQualifier = "tapi-photonic-media:PHOTONIC_LAYER_QUALIFIER_MC";
			}			
		}

		return supportedQualifier;
	}

	public RowMapper<List<TapiConnectivityConnectivitycontextConnectivityService>> getTapiConnectivityConnectivityServiceRowMapperForNotification(
			TapiObjectDepthEnumType aInDepthEnum) {
		return tapiConnectivityConnectivityServiceRowMapperForNotification(aInDepthEnum);
	}

	private RowMapper<List<TapiConnectivityConnectivitycontextConnectivityService>> tapiConnectivityConnectivityServiceRowMapperForNotification(
			final TapiObjectDepthEnumType aInDepthEnum) {
		// The list is created once per factory call and captured by the mapper, so every row of
		// one query is appended to the same list and each mapRow returns that growing list; a
		// fresh mapper is needed for each query.
		List<TapiConnectivityConnectivitycontextConnectivityService> lList = new ArrayList<>();
		return new RowMapper<List<TapiConnectivityConnectivitycontextConnectivityService>>() {
			@Override
			public List<TapiConnectivityConnectivitycontextConnectivityService> mapRow(ResultSet rs, int rownum)
					throws SQLException {
				TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService = null;
				try {
					tapiConnectivityService = new TapiConnectivityConnectivitycontextConnectivityService();
					String waitToRevertTime = rs.getString("WAITTOREVERTTIME"); 
					String reversionMode = rs.getString("REVERSIONMODE");
					// Wait-to-revert time follows the same rule as the full mapper; hold-off time
					// is then set only when a protection type other than NO_PROTECTION exists,
					// which requires a depth above DEPTH_1.
					if (waitToRevertTime != null && reversionMode != null && !reversionMode.equalsIgnoreCase("DISABLED")
							&& !reversionMode.equalsIgnoreCase("DISABLE")) {
						tapiConnectivityService.setWaitToRevertTime(Integer.parseInt(waitToRevertTime));
					}
					updateAsonAttributes(tapiConnectivityService, rs, aInDepthEnum);
					String holdOfTime = rs.getString("HOLDOFFTIME");
					if (tapiConnectivityService.getResilienceType() != null && 
							(tapiConnectivityService.getResilienceType().getProtectionType() != null
							&& !tapiConnectivityService.getResilienceType().getProtectionType().equals(
									TapiTopologyProtectionType.NO_PROTECTION) && holdOfTime != null)) {
						tapiConnectivityService.setHoldOffTime(Integer.parseInt(holdOfTime));
					}
					lList.add(tapiConnectivityService);
				} catch (IllegalArgumentException | SQLException | ConstraintViolationException e) {
					logger.error("error in ConnectivityServiceRowMapper: {}", e);
				}

				return lList;
			}
		};
	}

	public RowMapper<TapiConnectivityConnectivitycontextConnectivityService> getTapiConnectivityConnectivityServiceForNotification() {
		// Always maps at DEPTH_DEFAULT; no depth is taken from the caller.
		return tapiConnectivityConnectivityServiceNotifRowMapper(TapiObjectDepthEnumType.DEPTH_DEFAULT);
	}

	private RowMapper<TapiConnectivityConnectivitycontextConnectivityService> tapiConnectivityConnectivityServiceNotifRowMapper(
			TapiObjectDepthEnumType aInDepthEnum) {
		return new RowMapper<TapiConnectivityConnectivitycontextConnectivityService>() {
			@Override
			public TapiConnectivityConnectivitycontextConnectivityService mapRow(ResultSet rs, int rownum) {
				// Names are always built without a depth check, end points come from
				// getEndPointForNotif, and ASON attributes are applied after the names are set.
				// The method declares no SQLException; SQL errors are caught and the partly filled
				// object is returned.
				TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService = null;
				try {
					tapiConnectivityService = new TapiConnectivityConnectivitycontextConnectivityService();

					List<TapiCommonNameAndValue> names = new ArrayList<>();
					TapiProtectionType value = TapiProtectionType
							.fromOrdinal(Integer.valueOf(rs.getString("PROTECTIONTYPE")));
					populateNameValuePairForCs(rs, names, value);

					String connEffectiveRate = rs.getString("EFFECTIVERATE");
					populateConnectivityServiceAttribute(tapiConnectivityService, rs, connEffectiveRate,
							aInDepthEnum);

					List<TapiConnectivityConnectivityServiceEndPoint> endPoints = getEndPointForNotif(rs);
					tapiConnectivityService.setEndPoint(endPoints);

					String signalRate = "";

					if (connEffectiveRate.startsWith("ODU")) {
						signalRate = signalTypeOduProperties.get(connEffectiveRate) != null
								? signalTypeOduProperties.get(connEffectiveRate)
								: connEffectiveRate;
					} else {
						signalRate = signalTypeDsrProperties.get(connEffectiveRate) != null
								? signalTypeDsrProperties.get(connEffectiveRate)
								: connEffectiveRate;

					}
					
					String protectType = rs.getString("PROTECTIONTYPE");
					String connectionId = rs.getString("connectionid");
					boolean isYcableProtected = isProtTypeYCable(connectionId);
					if (protectType.equals("3") || (protectType.equals("2") && isYcableProtected)) {
						// Y-cable end points are built without protection roles, since this
						// notification path never calls the protection-role methods.
						tapiConnectivityService
								.setEndPoint(updateEndPointsForYcableNotif(connectionId, aInDepthEnum));
					}

					populateEndPointDetails(value, connEffectiveRate, endPoints, aInDepthEnum, signalRate,
							rs);

					List<TapiConnectivityConnectionRef> connections = connectiondaoimpl
							.getConnectionsRefForConnectivityService(rs.getInt("CONNECTIONID"), aInDepthEnum);
					tapiConnectivityService.setConnection(connections);

					int connectionCount = tapiConnectivityService.getEndPoint().size();
					if (connectionCount >= 2) {
						tapiConnectivityService.setServiceType(TapiConnectivityServiceType.POINT_TO_POINT_CONNECTIVITY);

					}
					tapiConnectivityService.setName(names);
					updateAsonAttributes(tapiConnectivityService, rs, aInDepthEnum);

					if (tapiConnectivityService.getResilienceType() == null || 
							(tapiConnectivityService.getResilienceType().getProtectionType() != null
							&& tapiConnectivityService.getResilienceType().getProtectionType().equals(
									TapiTopologyProtectionType.NO_PROTECTION))) {
						tapiConnectivityService.setHoldOffTime(null);
					}

				} catch (IllegalArgumentException | SQLException | ConstraintViolationException e) {
					logger.error("Exception while fetching connectivity service object: {}", e.getMessage());
				}
				return tapiConnectivityService;
			}

		};
	}

	/**
	 * Lighter twin of getServiceInterfacePoint: the SIP UUID is always set regardless of depth and
	 * names carry only CSEP_NAME. There is no ODU spec, CEP reference, FEC type, photonic
	 * enrichment or FDN-based UUID lookup, so a direct group without a UUID in the row adds
	 * nothing.
	 */
	public void getServiceInterfacePointForNotification(ResultSet rs, String serviceIntefacePointFdn,
			String tpDirection, String effectiveRate, String adminState, String ctpId, String ptpnativename,
			String userlabel, String nnetype, String ptpid, String serviceIntefacePointUuid, String tpPortRole,
			List<TapiConnectivityConnectivityServiceEndPoint> listEndPoints) throws SQLException {
		String uuid = rs.getString(serviceIntefacePointUuid);
		final String type = rs.getString(nnetype);

		if (type != null && type.equals("2")) {

			ResultSet rs1 = updateEndPointOfEne(rs.getString(ptpid), rs.getString(ctpId));

			if (rs1 != null) {
				while (rs1.next()) {
					final TapiConnectivityConnectivityServiceEndPoint endPoint = new TapiConnectivityConnectivityServiceEndPoint();
					final TapiCommonServiceInterfacePointRef tapiSipRef = new TapiCommonServiceInterfacePointRef();
					final String sipFdn = rs1.getString("SERVICEINTEFACEPOINTFDN");
					uuid = rs1.getString("SERVICEINTEFACEPOINTUUID");
					if (uuid != null) {
						tapiSipRef.serviceInterfacePointUuid(uuid);
						endPoint.setServiceInterfacePoint(tapiSipRef);
						endPoint.setLocalId(rs1.getString("CTPID"));

						List<TapiCommonNameAndValue> listName = new ArrayList<>();
						final TapiCommonNameAndValue tapiCommonNameAndValue = new TapiCommonNameAndValue();
						tapiCommonNameAndValue.setValueName("CSEP_NAME");
						tapiCommonNameAndValue.setValue(rs1.getString("USERLABEL").concat(":")
								.concat(rs1.getString("PTPNATIVENAME")));
						listName.add(tapiCommonNameAndValue);
						endPoint.setName(listName);

						final String[] splipValues = sipFdn.split(":");
						if (splipValues[1].startsWith("ODU")) {
							endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
						} else {
							endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.valueOf(splipValues[1]));
						}
						EnumValuesMapper enumValueMapper = new TapiDirectionMapper();
						if (rs1.getString("TPPORTROLE") != null) {
							endPoint.setDirection(TapiCommonPortDirection.fromValue(enumValueMapper
									.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs1.getString("TPPORTROLE"))
									.toString()));
						} else {
							endPoint.setDirection(TapiCommonPortDirection.fromValue(enumValueMapper
									.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs1.getString("TPDIRECTION"))
									.toString()));
						}
						String lEndPointEffectiveRate = rs1.getString("EFFECTIVERATE");
						String lCsLayerProtocol = rs.getString("LAYERPROTOCOL");
						if (lCsLayerProtocol.equalsIgnoreCase("DSR") && !(splipValues[1].equals("DSR"))) {
							endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
							lEndPointEffectiveRate = rs.getString("EFFECTIVERATE");
						}
						String supportedQualifier = getSupportedQualifier(lEndPointEffectiveRate,
								endPoint.getLayerProtocolName().toString());
						endPoint.setLayerProtocolQualifier(supportedQualifier);
						enumValueMapper = new TapiCommonAdminStateMapper();
						endPoint.setAdministrativeState(TapiCommonAdministrativeState.fromValue(enumValueMapper
								.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs1.getString("ADMINSTATE"))
								.toString()));
						enumValueMapper = new TapiOperationalStateMapper();
						endPoint.setOperationalState(TapiCommonOperationalState
								.fromValue(enumValueMapper
										.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs1.getString("ADMINSTATE"))
										.toString()));
						endPoint.setLifecycleState(TapiCommonLifecycleState.INSTALLED);

						endPoint.setRole(TapiCommonPortRole.SYMMETRIC);
						listEndPoints.add(endPoint);
					}
				}
			}

		} else if (type != null && !type.equals("2")) {
			final TapiConnectivityConnectivityServiceEndPoint endPoint = new TapiConnectivityConnectivityServiceEndPoint();
			final TapiCommonServiceInterfacePointRef tapiSipRef = new TapiCommonServiceInterfacePointRef();
			final String sipFdn = rs.getString(serviceIntefacePointFdn);
			if (uuid != null) {
				tapiSipRef.serviceInterfacePointUuid(uuid);
				endPoint.setServiceInterfacePoint(tapiSipRef);
				endPoint.setLocalId(rs.getString(ctpId));
				List<TapiCommonNameAndValue> listName = new ArrayList<>();
				final TapiCommonNameAndValue tapiCommonNameAndValue = new TapiCommonNameAndValue();
				tapiCommonNameAndValue.setValueName("CSEP_NAME");
				tapiCommonNameAndValue.setValue(rs.getString(userlabel).concat(":")
						.concat(rs.getString(ptpnativename)));
				listName.add(tapiCommonNameAndValue);
				endPoint.setName(listName);
				final String[] splipValues = sipFdn.split(":");
				if (splipValues[1].startsWith("ODU")) {
					endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
				} else {
					endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.valueOf(splipValues[1]));
				}
				EnumValuesMapper enumValueMapper = new TapiDirectionMapper();
				if (rs.getString(tpPortRole) != null) {
					endPoint.setDirection(TapiCommonPortDirection
							.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString(tpPortRole))
									.toString()));
				} else {
					endPoint.setDirection(TapiCommonPortDirection
							.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString(tpDirection))
									.toString()));
				}
				String lEndPointEffectiveRate = rs.getString(effectiveRate);
				String lCsLayerProtocol = rs.getString("LAYERPROTOCOL");
				if (lCsLayerProtocol.equalsIgnoreCase("DSR") && !(splipValues[1].equals("DSR"))) {
					endPoint.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
					lEndPointEffectiveRate = rs.getString("EFFECTIVERATE");
				}
				String supportedQualifier = getSupportedQualifier(lEndPointEffectiveRate,
						endPoint.getLayerProtocolName().toString());
				endPoint.setLayerProtocolQualifier(supportedQualifier);
				enumValueMapper = new TapiCommonAdminStateMapper();
				endPoint.setAdministrativeState(TapiCommonAdministrativeState
						.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString(adminState))
								.toString()));
				enumValueMapper = new TapiOperationalStateMapper();
				endPoint.setOperationalState(TapiCommonOperationalState
						.fromValue(enumValueMapper
								.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString(adminState)).toString()));
				endPoint.setLifecycleState(TapiCommonLifecycleState.INSTALLED);
				endPoint.setRole(TapiCommonPortRole.SYMMETRIC);
				listEndPoints.add(endPoint);
			}
		}
	}

	/**
	 * Reads the same four column groups as getEndPoint with the notification variant; equal end
	 * points are merged and order is not kept.
	 */
	public List<TapiConnectivityConnectivityServiceEndPoint> getEndPointForNotif(ResultSet rs) throws SQLException {

		List<TapiConnectivityConnectivityServiceEndPoint> listEndPoints = new ArrayList<>();

		getServiceInterfacePointForNotification(rs, "SERVICEINTERFACEPOINT1", "src1Tpdirection", "src1EFFECTIVERATE",
				"src1_admin_state", "SRCTPID1", "src1ptpnativename", "srcnode1userlabel", "SRCNODE1NNETYPE",
				"SRC1PTPID", "SERVICEINTERFACEPOINT1_UUID", "src1_portrole", listEndPoints);
		getServiceInterfacePointForNotification(rs, "SERVICEINTERFACEPOINT2", "sink1Tpdirection", "sink1EFFECTIVERATE",
				"sink1_admin_state", "SINKTPID1", "sink1ptpnativename", "sinknode1userlabel", "SINKNODE1NNETYPE",
				"SINK1PTPID", "SERVICEINTERFACEPOINT2_UUID", "sink1_portrole", listEndPoints);
		getServiceInterfacePointForNotification(rs, "SERVICEINTERFACEPOINT3", "src2Tpdirection", "src2EFFECTIVERATE",
				"src2_admin_state", "SRCTPID2", "src2ptpnativename", "srcnode2userlabel", "SRCNODE2NNETYPE",
				"SRC2PTPID", "SERVICEINTERFACEPOINT3_UUID", "src2_portrole", listEndPoints);
		getServiceInterfacePointForNotification(rs, "SERVICEINTERFACEPOINT4", "sink2Tpdirection", "sink2EFFECTIVERATE",
				"sink2_admin_state", "SINKTPID2", "sink2ptpnativename", "sinknode2userlabel", "SINKNODE2NNETYPE",
				"SINK2PTPID", "SERVICEINTERFACEPOINT4_UUID", "sink2_portrole", listEndPoints);
		listEndPoints.removeAll(Collections.singletonList(null));
		Set<TapiConnectivityConnectivityServiceEndPoint> setEndPoints = new HashSet<>(listEndPoints); 
	    List<TapiConnectivityConnectivityServiceEndPoint> list = new ArrayList<>(setEndPoints); 

		return list;

	}

	/**
	 * Same query and detail filling as updateEndPointsForYcable, without photonic enrichment or
	 * CEP references.
	 */
	private List<TapiConnectivityConnectivityServiceEndPoint> updateEndPointsForYcableNotif(
			String connectionId,final TapiObjectDepthEnumType aInDepthEnum) {

		final Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("CONNECTIONID", connectionId);
		final List<TapiConnectivityConnectivityServiceEndPoint> listEndPoints = new ArrayList<>();
		final TapiObjectDepthEnumType lEndPointDepthEnum = aInDepthEnum.decrement();

		return (List<TapiConnectivityConnectivityServiceEndPoint>) this.namedParameterJdbcTemplateForSmallQuery
				.query(connectivityServiceQueryBuilder.getYCableForConnectivityServiceEndPoint(), parameters,
						new ResultSetExtractor<List<TapiConnectivityConnectivityServiceEndPoint>>() {

							@Override
							public List<TapiConnectivityConnectivityServiceEndPoint> extractData(ResultSet rs)
									throws SQLException, DataAccessException {

								while (rs.next()) {
									final TapiConnectivityConnectivityServiceEndPoint endPoint = new TapiConnectivityConnectivityServiceEndPoint();
									final TapiCommonServiceInterfacePointRef tapiSipRef = new TapiCommonServiceInterfacePointRef();

									final String sipFdn = rs.getString("SERVICEINTEFACEPOINTFDN");
									final String uuid = rs.getString("SERVICEINTEFACEPOINTUUID");
									// Rows without a SIP UUID are skipped.
									if (uuid != null) {
										populateYcableEndPointDetails(endPoint, uuid, sipFdn, tapiSipRef, rs,
												lEndPointDepthEnum);
										listEndPoints.add(endPoint);
									}
									logger.debug("updateEndPointsForYcable, listEndPoints : {}", listEndPoints);
								}
								listEndPoints.removeAll(Collections.singletonList(null));
								return listEndPoints;
							}
						});

	}
	
	/**
	 * True when the NC group holds at least one connection passing the query filter: rate other
	 * than 200, category 2 to 6 and ODU in the effective rate. A null count or any exception gives
	 * false.
	 */
	private boolean isAsonConnectionId(int ncGroupid) {

		final String query = "select count(*) from networkconnection where ncgroupid = :ncGroupid and connectionrate <> 200 AND connectioncategory in (2,3,4,5,6) AND EFFECTIVERATE LIKE '%ODU%'";
		final Map<String, String> params = new HashMap<>();
		params.put("ncGroupid", String.valueOf(ncGroupid));
		try {
			final Integer count = this.namedParameterJdbcTemplateForSmallQuery.queryForObject(query, params,
					Integer.class);
			if (count == null) {
				logger.debug("Unable to retrieve the data from DB for ncGroupid :{} ", ncGroupid);
				return false;
			} else if (count <= 0) {
				return false;
			} else {
				return true;
			}
		} catch (final Exception e) {
			logger.warn("Exception while checking ason connection for ncgroupid: {}", ncGroupid);
		}
		return false;

	}
	/**
	 * True only when exactly one y-cableProtected parameter row exists for the connection; a blank
	 * ID gives false without querying, and the LIKE pattern has no wildcards so it acts as an
	 * equality test. Query errors are not caught here.
	 */
	public boolean isProtTypeYCable(String connectionid) {
		final StringBuilder queryBuilder = new StringBuilder();
		if (StringUtils.hasText(connectionid)) {
			queryBuilder.append(
					"select count (connectionparametername) as isYCableProt from connectionparameters where connectionid=:connid and  ");
			queryBuilder.append(" connectionparametername like 'y-cableProtected' ");
			String query = String.valueOf(queryBuilder);
			                         
			final Map<String, Object> parameters = new HashMap<>();
			parameters.put("connid", connectionid);
			Integer count = this.namedParameterJdbcTemplateForSmallQuery.queryForObject(query, parameters,
					Integer.class);

			if (null != count && count == 1) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Builds connection objects for a transport connectivity model from JDBC result sets, filling in
 * names, end points, routes, lower connections and switch controls. The entry point is
 * getTapiConnectivityNcConnectionExtractor, which reads one connection row and then runs further
 * queries through the inherited namedParameterJdbcTemplate for routes, lower connections and
 * switch controls. Switch controls come from two sources that are merged: switches from the switch
 * query, then control-plane switches grouped by end type. A depth value is passed down; each
 * nested level lowers it by one, and any level at or below DEPTH_1 yields empty lists instead of
 * querying. The bean is registered only when the tapiVersion property equals Tapi213.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiDirection;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.mapper.TapiDirectionMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.utils.TapiConnectivityRouteUtil;
import com.nokia.nrct.tapi.model.model.TapiCommonForwardingDirection;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityReversionMode;
import com.nokia.nrct.tapi.model.model.TapiConnectivityRoute;
import com.nokia.nrct.tapi.model.model.TapiConnectivityRouteRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySelectionControl;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySelectionReason;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitch;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitchControl;
import com.nokia.nrct.tapi.model.model.TapiTopologyProtectionType;
import com.nokia.nrct.tapi.model.model.TapiTopologyResilienceType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.validation.ConstraintViolationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

@Repository("connectionDetailsExtractor")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectionDetailsExtractor extends AbstractConnectionDetailsExtractor {

    /**
     * Used last in the connection build, after both route and switch control are set, to attach
     * resilience route data to the routes.
     */
    @Autowired
    TapiConnectivityRouteUtil routeUtil;

	/**
	 * Called for every NC connection once its route is set, always with DEPTH_DEFAULT rather than
	 * the request depth.
	 */
	@Autowired
	ConnectivityContextRetrieval connectivityContextRetrieval;

	/**
	 * ACTIVE column values that make a control-plane switch select the "protect" route; any other
	 * value selects "work".
	 */
	String[] spareActiveUnit = new String[] { "2", "6", "10", "14" };

	/**
	 * Maps each value in spareActiveUnit to itself, so a non-null lookup means the value is in the
	 * array; for example "6" maps to "6" and "7" maps to null.
	 */
	Map<String, Object> spareActiveUnitMap = Stream.of(spareActiveUnit).map(Function.identity())
			.map(t -> t).collect(Collectors.toMap(Function.identity(), s -> s));

	/**
	 * Returns an extractor that turns each switch-control row into one switch control, loading its
	 * switches with a second query per row. The depth is lowered once here and again inside
	 * prepareSwitchObject, so switches need at least two levels more than DEPTH_1.
	 */
	private ResultSetExtractor<List<TapiConnectivitySwitchControl>> getTapiConnectivitySwitchControlRowMapper(String connectionUuid, TapiObjectDepthEnumType aInDepthEnum) {
		return new ResultSetExtractor<List<TapiConnectivitySwitchControl>>() {

			@Override
			public List<TapiConnectivitySwitchControl> extractData(ResultSet resultSet) throws SQLException, DataAccessException {
				List<TapiConnectivitySwitchControl> listTapiSwitchControl = new ArrayList<>();
				// Returns before reading any row, so a shallow request never triggers the per-row
				// switch queries.
				if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
					return listTapiSwitchControl;
				}
				TapiObjectDepthEnumType lSwitchControlDepthEnum = aInDepthEnum.decrement();
				while (resultSet.next()) {
					TapiTopologyResilienceType cacheTopologyResilienceType = new TapiTopologyResilienceType();
					TapiConnectivitySwitchControl switchControl = new TapiConnectivitySwitchControl();
					// True only when all six settings columns are null for this row.
					boolean isNotExist = isanyAttributeExistsInSwitchControl(resultSet);
					List<TapiConnectivitySwitch> switchList = prepareSwitchObject(resultSet.getString("connectionid"), connectionUuid,
							 resultSet.getString("PROTECTIONTYPE"),lSwitchControlDepthEnum);
					// In effect any empty switch list becomes null and a null list stays null, so
					// the switch field is left unset instead of holding an empty list.
					if ((isNotExist && (switchList == null || switchList.isEmpty()))
							|| (switchList != null && switchList.isEmpty())) {
						switchList = null;
					}
					switchControl.setSwitch(switchList);
					if (switchList != null) {
						// The lock-out flag is raised as soon as one switch reports a LOCKOUT
						// selection reason; later switches are not checked.
						for (TapiConnectivitySwitch lSwitch : switchList) {
							if (lSwitch.getSelectionReason() != null
									&& lSwitch.getSelectionReason() == TapiConnectivitySelectionReason.LOCKOUT) {
								switchControl.setIsLockOut(true);
								break;
							}
						}
					}
					// NETWORK_SWITCH_MODE is used only when SWITCH_MODE is null, not when it is
					// blank.
					String switchMode = resultSet.getString("SWITCH_MODE") == null
							? resultSet.getString("NETWORK_SWITCH_MODE")
							: resultSet.getString("SWITCH_MODE");
					// An exact "Bidirectional" sets coordinated switching to true, any text
					// containing "Unidirectional" sets it to false, and any other value leaves it
					// unset.
					if (StringUtils.hasText(switchMode) && switchMode.equals("Bidirectional")) {
						switchControl.setIsCoordinatedSwitchingBothEnds(Boolean.TRUE);
					} else if (StringUtils.hasText(switchMode)
							&& switchMode.contains("Unidirectional")) {
						switchControl.setIsCoordinatedSwitchingBothEnds(Boolean.FALSE);
					}
					// Receives the per-row cache object that setSwitchControlParameters later
					// passes to isControlPlaneManaged, so it has to run first.
					updateAsonAttributes(switchControl, resultSet, lSwitchControlDepthEnum, cacheTopologyResilienceType);
					// Integer.valueOf throws NumberFormatException on a non-numeric priority,
					// which ends the whole extraction.
					switchControl
							.setRestorePriority(resultSet.getString("priority") != null
								? Integer.valueOf(resultSet.getString("priority"))
								: null);
					// Hold-off time depends on the resilience type already set on the switch
					// control, so this call follows updateAsonAttributes.
					setSwitchControlParameters(switchControl, resultSet, cacheTopologyResilienceType);
					// The row is dropped when switch list, resilience type, restore priority,
					// reversion mode, hold-off and wait-to-restore are all absent; the lock-out
					// and coordinated-switching flags alone do not keep a row.
					if (!((switchControl.getSwitch() == null || switchControl.getSwitch().isEmpty())
							&& switchControl.getResilienceType() == null && switchControl.getRestorePriority() == null
							&& switchControl.getReversionMode() == null && switchControl.getHoldOffTime() == null
							&& switchControl.getWaitToRevertTime() == null)) {
						listTapiSwitchControl.add(switchControl);
					}
				}
				return listTapiSwitchControl;
			}
		};
	}

	/**
	 * Appends each switch row to the caller's list through mapSwitchObject and returns that same
	 * list, so the caller's list and the result are one object.
	 */
	private ResultSetExtractor<List<TapiConnectivitySwitch>> getTapiConnectivitySwitchRowMapper(
			List<TapiConnectivitySwitch> switchList, String connectionUuid,TapiObjectDepthEnumType lSwitchControlDepthEnum) {
		return new ResultSetExtractor<List<TapiConnectivitySwitch>>() {
			@Override
			public List<TapiConnectivitySwitch> extractData(ResultSet resultSet)
					throws SQLException, DataAccessException {
				while (resultSet.next()) {
					mapSwitchObject(resultSet, switchList, null, lSwitchControlDepthEnum);
				}
				return switchList;
			}
		};
	}

	/**
	 * Hold-off time is set only for a resilience type whose protection type is present and not
	 * NO_PROTECTION. DEFAULTREVERSIONMODE "1" maps to NON_REVERTIVE and "2" or "3" to REVERTIVE.
	 * For control-plane managed switches that column is the only source; otherwise REVERSIONMODE
	 * text is the fallback, and wait-to-revert is set only when the result is REVERTIVE. Example:
	 * DEFAULTREVERSIONMODE null, REVERSIONMODE "enabled", WAITTOREVERTTIME "300" gives REVERTIVE
	 * with wait time 300.
	 */
	private void setSwitchControlParameters(TapiConnectivitySwitchControl switchControl, ResultSet resultSet,
			TapiTopologyResilienceType cacheTopologyResilienceType) throws SQLException {
		String holdOffTime = resultSet.getString("HOLDOFFTIME");
		if (switchControl.getResilienceType() != null
				&& switchControl.getResilienceType().getProtectionType() != null
				&& (!switchControl.getResilienceType().getProtectionType()
						.equals(TapiTopologyProtectionType.NO_PROTECTION))
				&& holdOffTime != null) {
			// A non-numeric HOLDOFFTIME throws NumberFormatException here.
			switchControl.setHoldOffTime(Integer.valueOf(holdOffTime));
		}
		if (isControlPlaneManaged(cacheTopologyResilienceType)) {
			String reversion = resultSet.getString("DEFAULTREVERSIONMODE");
			if (reversion != null && reversion.equals("1")) {
				switchControl.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
			} else if (reversion != null && (reversion.equals("2") || reversion.equals("3"))) {
				switchControl.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
			}
		} else {
			String sncReversion = resultSet.getString("DEFAULTREVERSIONMODE");
			if (sncReversion != null) {
				if (sncReversion != null && sncReversion.equals("1")) {
					switchControl.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
				} else if (sncReversion != null && (sncReversion.equals("2") || sncReversion.equals("3"))) {
					switchControl.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
				}
			}
			// The text column is consulted only when the numeric default column gave no mode, and
			// the comparison ignores case, so "Enabled" and "ENABLE" both count.
			if (switchControl.getReversionMode() == null) {
				String reversionMode = resultSet.getString("REVERSIONMODE");
				if (reversionMode != null && (reversionMode.equalsIgnoreCase("ENABLE") || reversionMode.equalsIgnoreCase("ENABLED"))) {
					switchControl.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
				} else if (reversionMode != null && (reversionMode.equalsIgnoreCase("DISABLE") || reversionMode.equalsIgnoreCase("DISABLED"))) {
					switchControl.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
				}
			}
			// Wait-to-revert is read only in the non-control-plane branch; control-plane switch
			// controls never get one from this method.
			String wtrTime = resultSet.getString("WAITTOREVERTTIME");
			if (wtrTime != null && TapiConnectivityReversionMode.REVERTIVE.equals(switchControl.getReversionMode())) {
				switchControl.setWaitToRevertTime(Integer.valueOf(wtrTime));
			}
		}
	}

	/**
	 * Returns true when every one of the six switch-control setting columns is null, that is when
	 * the row carries none of them.
	 */
	private boolean isanyAttributeExistsInSwitchControl(ResultSet resultSet) throws SQLException {
		boolean isNotExists = (resultSet.getString("WAITTOREVERTTIME") == null
				&& resultSet.getString("HOLDOFFTIME") == null
				&& resultSet.getString("DEFAULTREVERSIONMODE") == null
				&& resultSet.getString("REVERSIONMODE") == null
				&& resultSet.getString("priority") == null
				&& resultSet.getString("DEFAULTREROUTING") == null);
		return isNotExists;
	}

	/**
	 * Loads switches for one connection with the switch query, then appends control-plane switches
	 * from prepareSwitchObjectForCp to the same list. Depth at or below DEPTH_1 returns an empty
	 * list without querying; otherwise the lowered depth goes to both stages.
	 */
	public List<TapiConnectivitySwitch> prepareSwitchObject(String connectionId, String connectionUuid, String displayProtectionType,TapiObjectDepthEnumType aInDepthEnum) {
		List<TapiConnectivitySwitch> switchList = new ArrayList<>();
		if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			return switchList;
		}
		TapiObjectDepthEnumType lSwitchControlDepthEnum = aInDepthEnum.decrement();
		// The list passed to the extractor is the same list it returns, so the later append works
		// on this mutable ArrayList.
		switchList = namedParameterJdbcTemplate.query(
				ConnectionRetrievalQueries.getNcConnectionSwitchQuery(),
				populateParameter(connectionId, displayProtectionType),
				getTapiConnectivitySwitchRowMapper(switchList, connectionUuid,lSwitchControlDepthEnum));

		switchList = prepareSwitchObjectForCp(switchList, connectionId, lSwitchControlDepthEnum);

		return switchList;
	}

	/**
	 * Builds the query parameters with the key "connid"; lowercasing with Locale.ENGLISH keeps the
	 * key the same under any default locale. For display protection type "9" it looks up a server
	 * connection id and uses it instead when one is found. Example: connectionId "42", type "9",
	 * lookup returns "57" gives connid = "57"; if the lookup returns nothing, connid stays "42".
	 */
	private Map<String, Object> populateParameter(String connectionId, String displayProtectionType) {
		logger.info("Populating connection ID parameter using connectionID:{}, displayProtectionType:{}", connectionId,
				displayProtectionType);
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("CONNID".toLowerCase(Locale.ENGLISH), connectionId);
		if ((StringUtils.hasText(displayProtectionType) && "9".equals(displayProtectionType))) {
			String protectedConnectionId = namedParameterJdbcTemplate
					.query(ConnectionRetrievalQueries.getProtectedConnectionId(), parameters, new ResultSetExtractor<String>() {

						@Override
						public String extractData(ResultSet rs) throws SQLException, DataAccessException {
							// Starts empty so that no rows leave the original id in place; with
							// several rows the last row's value wins.
							String serverConnId = "";
							while (rs.next()) {
								serverConnId = rs.getString("serverconnid");
							}
							return serverConnId;
						}
					});
			if (StringUtils.hasText(protectedConnectionId)) {
				logger.info(
						"Fetching switch objects from protected connection ID:{} instead of server protected connection ID:{}",
						protectedConnectionId, connectionId);
				parameters.put("CONNID".toLowerCase(Locale.ENGLISH), protectedConnectionId);
			}
		}
		return parameters;
	}

	/**
	 * Returns an extractor that builds one connection from the first row only; further rows are
	 * ignored, and an empty result set yields null. The NC and MC flags from
	 * ConnectivityReterivalDaoImpl decide which parts are built, so they must be set before this
	 * extractor runs. MC connections get photonic-media naming, end points from the uuid mapper
	 * table and a derived direction; others get names, layer protocol and end points from the row.
	 * Only NC connections then get lower connections, routes, switch controls and client links.
	 */
	public ResultSetExtractor<TapiConnectivityConnection> getTapiConnectivityNcConnectionExtractor(TapiObjectDepthEnumType aInDepthEnum) {
		return new ResultSetExtractor<TapiConnectivityConnection>() {

			@Override
			public TapiConnectivityConnection extractData(ResultSet rs) throws SQLException {
				TapiConnectivityConnection lTapiConnectivityConnection = null;
				if (rs.next()) {
					try {
						boolean isNcConnection = ConnectivityReterivalDaoImpl.isNcConnection.get();
						boolean isMcConnection = ConnectivityReterivalDaoImpl.isMcConnection.get();
						lTapiConnectivityConnection = new TapiConnectivityConnection();
						String uuid = rs.getString("CONNECTION_UUID");
						if(uuid == null) {
							// With no uuid column value, the uuid is looked up from the connection
							// FDN, as a CONNECTION element for NC connections and a
							// LOWERCONNECTION element otherwise.
							uuid = tapiUuidFdnMapperDao.getUuid(rs.getString("CONNECTION_FDN"), null, null, null, isNcConnection ? ElementTypeEnum.CONNECTION: ElementTypeEnum.LOWERCONNECTION);
						}
						if (isMcConnection) {
							// For MC connections the stored MC uuid replaces whatever the row or
							// the FDN lookup gave.
							uuid = ConnectivityReterivalDaoImpl.McConnectionUuid.get();
							if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
								List<TapiCommonNameAndValue> names = preparenameForConnection(rs, aInDepthEnum);
								// The qualifier is appended and the first name entry is then
								// replaced, so preparenameForConnection must return at least one
								// entry for this to work.
								names.add(getTapiCommonNameAndValue("LAYER_PROTOCOL_QUALIFIER", signalTypePhotonicMediaProperties.get("MC")));
								//adding mc to connection name
								names.set(0,addMcConnectionName(names.get(0)));
								lTapiConnectivityConnection.setName(names);
							}
							else {
								lTapiConnectivityConnection.setName(new ArrayList<>());
							}
							lTapiConnectivityConnection.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
							lTapiConnectivityConnection.setConnectionEndPoint(prepareConnectionEndPointsForMcConnection(uuid, aInDepthEnum));
							populateDirectionForMcConnection(rs, lTapiConnectivityConnection);
						}
						else {
						// Non-MC names are first built from the row and then passed through
						// prepareNameAndValuePMDetailConnection, which returns the list that is
						// stored.
						if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
							lTapiConnectivityConnection
									.setName(prepareNameAndValuePMDetailConnection(rs, preparenameForConnection(rs, aInDepthEnum)));
							} else {
								lTapiConnectivityConnection.setName(new ArrayList<>());
							}
							prepareLayerProtocolName(rs, lTapiConnectivityConnection);
							if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
								prepareLayerProtocolQualifier(rs, lTapiConnectivityConnection, aInDepthEnum);
							}
							lTapiConnectivityConnection
									.setConnectionEndPoint(prepareTapiConnectivityConnectionEndPointRefList(rs, aInDepthEnum));
						}
						// The uuid is set before the NC steps below because getRoute reads it back
						// from the connection object.
						lTapiConnectivityConnection.setUuid(uuid);
						prepareAttributesStates(rs, lTapiConnectivityConnection, isNcConnection, isMcConnection);

						// MC-only connections that are not also NC stop here with names, end
						// points, direction and states only.
						if (isNcConnection) {
							lTapiConnectivityConnection
									.setLowerConnection(getLowerConnections(rs.getString("CONNECTION_FDN"), uuid, aInDepthEnum));
							// An FDN containing "os" gets a single synthetic "work" route built
							// from the connection's own end points; any other FDN gets its routes
							// from the route query.
							lTapiConnectivityConnection.setRoute(
									rs.getString("CONNECTION_FDN").contains("os") ? prepateRouteForOSConnection(lTapiConnectivityConnection, aInDepthEnum)
											: getRoute(rs.getString("CONNECTION_FDN"), lTapiConnectivityConnection.getUuid(),isMcConnection, aInDepthEnum));
							connectivityContextRetrieval.handleRouteForOsConnection(lTapiConnectivityConnection, TapiObjectDepthEnumType.DEPTH_DEFAULT);
							// Switch control is built after the route, and the resilience step
							// below reads both, so that call must stay last.
							lTapiConnectivityConnection.setSwitchControl(
									prepareTapiConnectivitySwitchControlList(isMcConnection, rs.getString("CONNECTION_FDN"), uuid, aInDepthEnum));
							// MC connections get no supported client link even inside the NC
							// branch.
							lTapiConnectivityConnection.setSupportedClientLink(isMcConnection ? null : prepareSupportedClientLink(topoUuid,
									rs.getString("supported_client_link"), aInDepthEnum));
                            routeUtil.prepareResilienceRoutePacForRoutes(lTapiConnectivityConnection.getRoute(),lTapiConnectivityConnection.getSwitchControl(), aInDepthEnum);
						}
					} catch (ConstraintViolationException | SQLException e) {
						logger.error("error in ConnectionRowMapper: {} ", e);
						throw e;
					}
				}
				return lTapiConnectivityConnection;
			}
		};
	}

	/**
	 * Builds a fresh CONNECTION_NAME entry whose value is the given name's value plus "_MC"; for
	 * example "ODU-7" becomes "ODU-7_MC".
	 */
	private TapiCommonNameAndValue addMcConnectionName(TapiCommonNameAndValue name) {
		return getTapiCommonNameAndValue("CONNECTION_NAME", name.getValue()+"_MC");
	}

	/**
	 * Collects the distinct non-blank tp ids from the four source and sink columns. More than two
	 * distinct ids means BIDIRECTIONAL; otherwise CONNECTIONDIRECTION is mapped through
	 * TapiDirectionMapper and the mapped state's name must match a forwarding direction constant.
	 * Example: A, B, B, C gives three distinct ids and BIDIRECTIONAL. Any exception is logged as a
	 * warning and leaves the direction unset.
	 */
	protected void populateDirectionForMcConnection(ResultSet rs, TapiConnectivityConnection lTapiConnectivityConnection) {
		try {
			Set<String> lSet = new HashSet<>();
			String srctp1_tpid = rs.getString("srctp1_tpid");
			if (StringUtils.hasText(srctp1_tpid)) {
				lSet.add(srctp1_tpid);
			}
			String sinktp1_tpid = rs.getString("sinktp1_tpid");
			if (StringUtils.hasText(sinktp1_tpid)) {
				lSet.add(sinktp1_tpid);
			}
			String srctp2_tpid = rs.getString("srctp2_tpid");
			if (StringUtils.hasText(srctp2_tpid)) {
				lSet.add(srctp2_tpid);
			}
			String sinktp2_tpid = rs.getString("sinktp2_tpid");
			if (StringUtils.hasText(sinktp2_tpid)) {
				lSet.add(sinktp2_tpid);
			}
			if (!lSet.isEmpty() && lSet.size() > 2) {
				lTapiConnectivityConnection.setDirection(TapiCommonForwardingDirection.BIDIRECTIONAL);
			} else {
				EnumValuesMapper enumValueMapper = new TapiDirectionMapper();
				TapiDirection tapiDirectionState = (TapiDirection) enumValueMapper.getMappedValue(TapiEntity.CONNECTION, rs.getString("CONNECTIONDIRECTION"));
				lTapiConnectivityConnection.setDirection(TapiCommonForwardingDirection.valueOf(tapiDirectionState.getState().toString()));
			}
		} catch(Exception e) {
			logger.warn("Exception : Not able to fetch the end points of the connection", e);
		}
	}

	/**
	 * Reads the end points of an MC connection from the uuid mapper rows for its uuid. A1 and Z1
	 * are looked up for every row, A2 and Z2 only when A2TPID is non-null. The LinkedHashSet keeps
	 * first-seen order and drops duplicates; null from a failed lookup is removed before
	 * returning.
	 */
	private List<TapiConnectivityConnectionEndPointRef> prepareConnectionEndPointsForMcConnection(String connectionUuid, TapiObjectDepthEnumType aInDepthEnum) {
		if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			return new ArrayList<>();
		}
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("CONNECTION_UUID", connectionUuid);

		final Set<TapiConnectivityConnectionEndPointRef> cepList = new LinkedHashSet<>();
		namedParameterJdbcTemplate
				.query(" select * from tapi_connection_uuid_fdn_mapper connMapper where uuid = :CONNECTION_UUID ",
						parameters, (RowCallbackHandler) rs -> {
							cepList.add(prepareTapiConnectivityConnectionEndPointRef(rs.getString("A1TPID")));
							cepList.add(prepareTapiConnectivityConnectionEndPointRef(rs.getString("Z1TPID")));
							String a2tpid = rs.getString("A2TPID");
							if (a2tpid != null) {
								cepList.add(prepareTapiConnectivityConnectionEndPointRef(rs.getString("A2TPID")));
								cepList.add(prepareTapiConnectivityConnectionEndPointRef(rs.getString("Z2TPID")));
							}
						});
		cepList.remove(null);
		return new ArrayList<>(cepList);
	}

	/**
	 * Builds the single "work" route used for connections whose FDN contains "os". The route
	 * copies the connection's end points only when the lowered depth is still above DEPTH_1; if
	 * the connection has no end point list, the route's list stays unset.
	 */
	private List<TapiConnectivityRoute> prepateRouteForOSConnection(TapiConnectivityConnection tapiConnectivityConnection,
			TapiObjectDepthEnumType aInDepthEnum) {
		List<TapiConnectivityRoute> tapiConnectivityRouteList = new ArrayList<>();
		if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			return tapiConnectivityRouteList;
		}
		TapiObjectDepthEnumType lRouteDepthEnum = aInDepthEnum.decrement();
		TapiConnectivityRoute tapiRoute = new TapiConnectivityRoute();
		if (tapiConnectivityConnection.getConnectionEndPoint() != null) {
			if (lRouteDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				tapiRoute.setConnectionEndPoint(tapiConnectivityConnection.getConnectionEndPoint());
			} else {
				tapiRoute.setConnectionEndPoint(new ArrayList<>());
			}
		}
		tapiRoute.setLocalId("work");
		tapiRoute.setName(getTapiCommonNameAndValueList("ROUTE_NAME", "work", lRouteDepthEnum));
		tapiConnectivityRouteList.add(tapiRoute);
		return tapiConnectivityRouteList;
	}

	/**
	 * Returns an extractor that merges all rows into one lower connection with the given uuid; the
	 * first row supplies name, layer protocol, states and qualifier, and every row adds its end
	 * points. The end point list is rebuilt from the set after each row. No rows gives null.
	 * Example: a unidirectional connection whose rows give three distinct end points is reported
	 * as BIDIRECTIONAL.
	 */
	public ResultSetExtractor<TapiConnectivityConnection> getTapiConnectivityLowerConnectionExtractor(String sncUuid,TapiObjectDepthEnumType aInDepthEnum) {
		return new ResultSetExtractor<TapiConnectivityConnection>() {
			@Override
			public TapiConnectivityConnection extractData(ResultSet resultSet) throws SQLException {
				TapiConnectivityConnection lowerConnection = null;
				// A HashSet, so the order of end points in the result does not follow row order.
				Set<TapiConnectivityConnectionEndPointRef> cepRef = new HashSet<>();
				while (resultSet.next()) {
					if (lowerConnection == null) {
						lowerConnection = new TapiConnectivityConnection();
						lowerConnection.setUuid(sncUuid);
						lowerConnection.setName(
								getTapiCommonNameAndValueList("CONNECTION_NAME", resultSet.getString("CONNECTIONNAME"),aInDepthEnum));
						prepareLayerProtocolName(resultSet, lowerConnection);
						prepareAttributesStates(resultSet, lowerConnection, false, false);
						prepareLayerProtocolQualifier(resultSet, lowerConnection,aInDepthEnum);
					}
					if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
						cepRef.addAll(
								prepareTapiConnectivityConnectionEndPointRefListForLowerConnection(resultSet));
						lowerConnection.setConnectionEndPoint(new ArrayList<>(cepRef));
					}else {
						lowerConnection.setConnectionEndPoint(new ArrayList<>());
					}
				}
				if (lowerConnection != null
						&& lowerConnection.getDirection().equals(TapiCommonForwardingDirection.UNIDIRECTIONAL)
						&& lowerConnection.getConnectionEndPoint() != null
						&& lowerConnection.getConnectionEndPoint().size() > 2) {
					lowerConnection.setDirection(TapiCommonForwardingDirection.BIDIRECTIONAL);
				}
				return lowerConnection;
			}
		};
	}

	/**
	 * Gathers end points from the four source and sink tp id columns, each of which can hold a
	 * comma-separated list, looking each one up with the row's connection rate. The LinkedHashSet
	 * keeps column order and drops duplicates; null results from failed lookups are removed at the
	 * end.
	 */
	private List<TapiConnectivityConnectionEndPointRef> prepareTapiConnectivityConnectionEndPointRefList(ResultSet rs, TapiObjectDepthEnumType aInDepthEnum)
			throws SQLException {
		if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			return new ArrayList<>();
		}
		String connectionRate = rs.getString("connectionrate");
		Set<TapiConnectivityConnectionEndPointRef> connEndPointlist = new LinkedHashSet<>();
		if (rs.getString("SRCTP1_TPID".toLowerCase()) != null) {
			getListConnection(rs.getString("SRCTP1_TPID".toLowerCase()), connectionRate, connEndPointlist);
		}
		if (rs.getString("SINKTP1_TPID".toLowerCase()) != null) {
			getListConnection(rs.getString("SINKTP1_TPID".toLowerCase()), connectionRate, connEndPointlist);
		}
		if (rs.getString("SRCTP2_TPID".toLowerCase()) != null) {
			getListConnection(rs.getString("SRCTP2_TPID".toLowerCase()), connectionRate, connEndPointlist);
		}
		if (rs.getString("SINKTP2_TPID".toLowerCase()) != null) {
			getListConnection(rs.getString("SINKTP2_TPID".toLowerCase()), connectionRate, connEndPointlist);
		}
		connEndPointlist.remove(null);
		return new ArrayList<>(connEndPointlist);
	}

	/**
	 * Splits the tp id string on commas and adds one lookup result per part; a string with no
	 * comma is looked up whole. Example: "t1,t2" adds two results to the set. Results can be null,
	 * so callers remove null afterwards.
	 */
	public void getListConnection(String tpidList, String connectionRate,
			Set<TapiConnectivityConnectionEndPointRef> connEndPointlist) throws SQLException {
		if (tpidList != null) {
			String[] list = tpidList.split(",");
			if (list.length == 1) {
				connEndPointlist.add(prepareTapiConnectivityConnectionEndPointRef(tpidList, connectionRate));
			} else {
				for (String tpid : list) {
					connEndPointlist.add(prepareTapiConnectivityConnectionEndPointRef(tpid, connectionRate));
				}
			}
		}
	}

	/**
	 * Looks up one end point reference by tp id and returns the first match, or null when there is
	 * none. Any exception during the query is logged and also gives null, which is why callers
	 * remove null from their sets.
	 */
	@Override
	TapiConnectivityConnectionEndPointRef prepareTapiConnectivityConnectionEndPointRef(String tpid) throws SQLException {
		String query = getQueryForCepRef();
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("tpid", tpid);
		TapiConnectivityConnectionEndPointRef tapiConnectivityConnectionEndPointRef = null;

		try {
			List<TapiConnectivityConnectionEndPointRef> ref = namedParameterJdbcTemplate.query(query, paramMap,
					cepRefRowMapper());

			if (ref.size() > 0) {
				tapiConnectivityConnectionEndPointRef = ref.get(0);
			}
			return tapiConnectivityConnectionEndPointRef;
		} catch (Exception e) {
			logger.error("Exception Occured for fetching cepRef object : {}", e);
			return null;
		}
	}

	/**
	 * Returns null when the FDN or uuid is null, and an empty list for a shallow depth or an FDN
	 * starting with "connection-snc". The numeric id is the second dash-separated part without its
	 * first two characters; for "x-ab42-y" that is 42, and a non-numeric rest throws
	 * NumberFormatException. Rows are sorted into working and protecting end point sets by
	 * protection type and, for rows with an ASON role, by that role.
	 */
	public List<TapiConnectivityRoute> getRoute(String connFdn, String connectionUuid,boolean isMC,TapiObjectDepthEnumType aInDepthEnum) {
		if (connFdn != null && connectionUuid != null) {
			if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				return new ArrayList<>();
			}
			if (connFdn.startsWith("connection-snc")) {
				return new ArrayList<>();
			}
			TapiObjectDepthEnumType lRouteDepthEnum = aInDepthEnum.decrement();
			String[] splits = connFdn.split("-");
			int connId = Integer.parseInt(splits[1].substring(2, splits[1].length()));
			Map<String, Object> parameters = new HashMap<>();
			parameters.put("CONNECTION_ID", connId);
			// The route query receives "MC" for MC connections and "NO" otherwise.
			String MC = "NO";
            if(isMC) {
                MC = "MC";
            }
            parameters.put("MC", MC);

			return namedParameterJdbcTemplate.query(
					ConnectionRetrievalQueries.getRouteQuery(),
					parameters, new ResultSetExtractor<List<TapiConnectivityRoute>>() {
						@Override
						public List<TapiConnectivityRoute> extractData(ResultSet rs)
								throws SQLException, DataAccessException {
							Map<String, TapiConnectivityRoute> routeMap = new HashMap<>();
							Set<TapiConnectivityConnectionEndPointRef> protectingRoute = new LinkedHashSet<>();
							Set<TapiConnectivityConnectionEndPointRef> workingRoute = new LinkedHashSet<>();
							boolean isProtected = false;
							boolean isAsonConnectionProtected = false;
							Set<String> asonRteRoles = new HashSet<>();
							while (rs.next()) {
								String protectionType = rs.getString("routeprotectiontype");
								String asonrterole = rs.getString("asonrterole");
								// A non-null asonrterole marks the row as ASON; the flag below
								// becomes true once both roles "0" and "1" have been seen across
								// rows.
								boolean isAsonConnection = (asonrterole != null);
								isAsonConnectionProtected = isAsonProtected(isAsonConnectionProtected, asonRteRoles,asonrterole, isAsonConnection);
								int SRC_NODE_NETYPE = rs.getInt("srcnode1_nnetype");
								int SINK_NODE_NETYPE = rs.getInt("sinknode1_nnetype");
								String SRC_CTP_ID = rs.getString("srcctpid");
								String SINK_CTP_ID = rs.getString("sinkctpid");
								String CEP1_CARD_NAME = rs.getString("CEP1CARDNAME");
								String CEP2_CARD_NAME = rs.getString("CEP2CARDNAME");
								String connectionRate = rs.getString("connectionrate");
								// Both flags are always true here, so only the YCABLE checks can
								// skip an end point.
								boolean isCEP1Included = true;
								boolean isCEP2Included = true;
								boolean iscard1Ycable = CEP1_CARD_NAME != null
										? CEP1_CARD_NAME.equalsIgnoreCase("YCABLE")
										: false;
								boolean iscard2Ycable = CEP2_CARD_NAME != null
										? CEP2_CARD_NAME.equalsIgnoreCase("YCABLE")
										: false;
								Map<String, String> filteredResultSet = new HashMap<>();
								filteredResultSet.put("SRC_NODE_NETYPE", String.valueOf(SRC_NODE_NETYPE));
								filteredResultSet.put("SRC_CTP_ID", SRC_CTP_ID);
								filteredResultSet.put("SINK_NODE_NETYPE", String.valueOf(SINK_NODE_NETYPE));
								filteredResultSet.put("SINK_CTP_ID", SINK_CTP_ID);
								// Any row with protection type "3" marks the whole route set as
								// protected.
								boolean isProtectedType = protectionType.equals("3");
								if (isProtectedType) {
									isProtected = true;
								}
								// Type "1" rows put each end point into both the working and the
								// protecting set. Node type 2 goes through
								// prepareCEPForExternalNE, which may add several references; other
								// node types use a single lookup, added only when non-null.
								if ((!isAsonConnection) && (protectionType.equals("1"))) {

									if (isCEP1Included && !iscard1Ycable) {
										if (SRC_NODE_NETYPE != 2) {
											TapiConnectivityConnectionEndPointRef CEPRef = prepareTapiConnectivityConnectionEndPointRef(SRC_CTP_ID, connectionRate);
											if (CEPRef != null) {
												protectingRoute.add(CEPRef);
												workingRoute.add(CEPRef);
											}
										} else {
											Set<TapiConnectivityConnectionEndPointRef> ref = new HashSet<>();
											prepareCEPForExternalNE(SRC_CTP_ID, connectionUuid, connectionRate, ref);
											protectingRoute.addAll(ref);
											workingRoute.addAll(ref);
										}
									}
									if (isCEP2Included && !iscard2Ycable) {
										if (SINK_NODE_NETYPE != 2) {
											TapiConnectivityConnectionEndPointRef CEPRef = prepareTapiConnectivityConnectionEndPointRef(SINK_CTP_ID, connectionRate);
											if (CEPRef != null) {
												protectingRoute.add(CEPRef);
												workingRoute.add(CEPRef);
											}
										} else {
											Set<TapiConnectivityConnectionEndPointRef> ref = new HashSet<>();
											prepareCEPForExternalNE(SINK_CTP_ID, connectionUuid, connectionRate, ref);
											protectingRoute.addAll(ref);
											workingRoute.addAll(ref);
										}
									}

								} else if ((!isAsonConnection) && (protectionType.equals("2"))) {
									addCEPToRoute(connectionUuid, connFdn, filteredResultSet, workingRoute, isCEP1Included, isCEP2Included,
											iscard1Ycable, iscard2Ycable, connectionRate);

								} else if ((!isAsonConnection) && (isProtectedType)) {
									addCEPToRoute(connectionUuid, connFdn, filteredResultSet, protectingRoute, isCEP1Included, isCEP2Included,
											iscard1Ycable, iscard2Ycable, connectionRate);

								} else if ((isAsonConnection && asonrterole.equals("0"))
										&& (protectionType.equals("2"))) {
									addCEPToRoute(connectionUuid, connFdn, filteredResultSet, workingRoute, isCEP1Included, isCEP2Included,
											iscard1Ycable, iscard2Ycable, connectionRate);
								} else if ((isAsonConnection && asonrterole.equals("0"))
										&& (protectionType.equals("3"))) {
									addCEPToRoute(connectionUuid, connFdn, filteredResultSet, protectingRoute, isCEP1Included, isCEP2Included,
											iscard1Ycable, iscard2Ycable, connectionRate);
								} else if ((isAsonConnection && asonrterole.equals("0"))) {
									addCEPToRoute(connectionUuid, connFdn, filteredResultSet, workingRoute, isCEP1Included, isCEP2Included,
											iscard1Ycable, iscard2Ycable, connectionRate);
								} else if ((isAsonConnection && asonrterole.equals("1"))) {
									addCEPToRoute(connectionUuid, connFdn, filteredResultSet, protectingRoute, isCEP1Included, isCEP2Included,
											iscard1Ycable, iscard2Ycable, connectionRate);
								}
							}

							// A route object is created whenever its set is non-empty, but its end
							// points are filled only when the lowered depth is above DEPTH_1; the
							// "protect" local id matches the one populateSelectRoute uses.
							if (protectingRoute.size() > 0) {
								TapiConnectivityRoute protectingRouteObj = new TapiConnectivityRoute();
								if (lRouteDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
									protectingRoute.remove(null);
									protectingRouteObj.setConnectionEndPoint(new ArrayList<>(protectingRoute));
								} else {
									protectingRouteObj.setConnectionEndPoint(new ArrayList<>());
								}
								protectingRouteObj.setLocalId("protect");
								protectingRouteObj.setName(getTapiCommonNameAndValueList("ROUTE_NAME","protect", lRouteDepthEnum));
								routeMap.put("protectingRoute", protectingRouteObj);
								if (logger.isDebugEnabled()) {
									logger.debug("getRouteEndpoints, protectingRoute response = {}",
											protectingRoute);
								}
							}

							if (workingRoute.size() > 0) {
								TapiConnectivityRoute workingRouteObj = new TapiConnectivityRoute();
								if (lRouteDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
									workingRoute.remove(null);
									workingRouteObj.setConnectionEndPoint(new ArrayList<>(workingRoute));
								} else {
									workingRouteObj.setConnectionEndPoint(new ArrayList<>());
								}
								workingRouteObj.setLocalId("work");
								workingRouteObj.setName(
										getTapiCommonNameAndValueList("ROUTE_NAME", "work", lRouteDepthEnum));
								routeMap.put("workingRoute", workingRouteObj);
								if (logger.isDebugEnabled()) {
									logger.debug("getRouteEndpoints, workingRoute response = {}", workingRoute);
								}

							}
							// No routes gives null. Both routes are returned only when some row
							// had type "3" or ASON roles "0" and "1" both occurred; otherwise just
							// the working route. Example: rows of type "1" and "3" return both
							// routes.
							return routeMap.size() > 0 ? (isProtected || isAsonConnectionProtected) ? new ArrayList<>(routeMap.values())
									: Arrays.asList(routeMap.get("workingRoute")) : null;
						}

						// Adds the row's role to the set of roles seen and returns true once "0"
						// and "1" are both present. It returns the value passed in otherwise, so
						// once true it stays true for the rest of the rows.
						private boolean isAsonProtected(boolean isAsonConnectionProtected, Set<String> asonRteRoles,
								String asonrterole, boolean isAsonConnection) {
							if (isAsonConnection) {
								asonRteRoles.add(asonrterole);
								if (asonRteRoles.size() > 1 && asonRteRoles.contains("0")
										&& asonRteRoles.contains("1")) {
									isAsonConnectionProtected = true;
								}
							}
							return isAsonConnectionProtected;
						}
					});
		}
		return null;
	}

	/**
	 * Adds the source and sink end points described by the prepared row map to the given set,
	 * which the caller uses for either the working or the protecting route. Node types are stored
	 * as strings and parsed back here. Node type 2 goes through prepareCEPForExternalNE; other
	 * types add the direct lookup, which can be null and is removed later by getRoute.
	 */
	protected void addCEPToRoute(String connectionUuid, String connectionFdn, Map rs,
			Set<TapiConnectivityConnectionEndPointRef> workingRoute, boolean isCEP1Included, boolean isCEP2Included,
			boolean iscard1Ycable, boolean iscard2Ycable, String connectionRate) throws SQLException {

		if (isCEP1Included && !iscard1Ycable) {
			if (Integer.parseInt((String)rs.get("SRC_NODE_NETYPE")) != 2) {
				workingRoute.add(prepareTapiConnectivityConnectionEndPointRef((String)rs.get("SRC_CTP_ID"), connectionRate));
			} else {
				Set<TapiConnectivityConnectionEndPointRef> ref = new HashSet<>();
				prepareCEPForExternalNE((String)rs.get("SRC_CTP_ID"), connectionUuid, connectionRate, ref);
				workingRoute.addAll(ref);
			}
		}
		if (isCEP2Included && !iscard2Ycable) {
			if (Integer.parseInt((String)rs.get("SINK_NODE_NETYPE")) != 2) {
				workingRoute.add(prepareTapiConnectivityConnectionEndPointRef((String)rs.get("SINK_CTP_ID"), connectionRate));
			} else {
				Set<TapiConnectivityConnectionEndPointRef> ref = new HashSet<>();
				prepareCEPForExternalNE((String)rs.get("SINK_CTP_ID"), connectionUuid, connectionRate, ref);
				workingRoute.addAll(ref);
			}
		}
	}

	/**
	 * Returns null when the FDN or parent uuid is null, and an empty list for a shallow depth or
	 * an FDN starting with "connection-snc". Otherwise it returns one reference per row of the
	 * lower connections query for the parent uuid, in row order.
	 */
	public List<TapiConnectivityConnectionRef> getLowerConnections(String connFdn, String parentUuid,
			TapiObjectDepthEnumType aInDepthEnum) {
		List<TapiConnectivityConnectionRef> lowerConnections = new ArrayList<>();
		if (connFdn != null && parentUuid != null) {
			if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				return lowerConnections;
			}
			if (connFdn.startsWith("connection-snc")) {
				return lowerConnections;
			}
			Map<String, Object> parameters = new HashMap<>();
			parameters.put("parentuuid", parentUuid);
			return namedParameterJdbcTemplate.query(
					ConnectionRetrievalQueries.getLowerConnectionsQuery(),
					parameters,
					new ResultSetExtractor<List<TapiConnectivityConnectionRef>>() {
						@Override
						public List<TapiConnectivityConnectionRef> extractData(ResultSet rs)
								throws SQLException, DataAccessException {
							while (rs.next()) {
								String connUuid = rs.getString("CONNECTION_UUID");
								logger.debug("getLowerConnections, connUuid = {}", connUuid);
								lowerConnections.add(new TapiConnectivityConnectionRef().connectionUuid(connUuid));
							}
							return lowerConnections;
						}
					});
		}
		return null;
	}

	/**
	 * Returns one reference per row of the connection list query, which runs with no parameters.
	 */
	public List<TapiConnectivityConnectionRef> getConnectionRefList() {
		List<TapiConnectivityConnectionRef> connectionList = new ArrayList<>();
		Map<String, Object> parameters = new HashMap<>();
		return namedParameterJdbcTemplate.query(
				ConnectionRetrievalQueries.getConnectionRefListQuery(),
				parameters, new ResultSetExtractor<List<TapiConnectivityConnectionRef>>() {
					@Override
					public List<TapiConnectivityConnectionRef> extractData(ResultSet rs)
							throws SQLException, DataAccessException {
						while (rs.next()) {
							connectionList
									.add(new TapiConnectivityConnectionRef().connectionUuid(rs.getString("CONNECTION_UUID")));
						}
						return connectionList;
					}
				});
	}

	/**
	 * Returns null for a null FDN. The third dash-separated part is the layer: a non-MC connection
	 * whose layer starts with "otu" and has no "x" gets an empty list; for example a layer of
	 * "otu4" does, while "otuc4x" does not. The id is parsed before the depth check, so a
	 * malformed FDN throws even when the depth would have returned empty.
	 */
	public List<TapiConnectivitySwitchControl> prepareTapiConnectivitySwitchControlList(boolean isMcConnection, String connectionFDN,
			String connectionUuid, TapiObjectDepthEnumType aInDepthEnum) {
		if (connectionFDN == null) {
			return null;
		} else {
			String[] splits = connectionFDN.split("-");
			String connectionLayer = splits[2];
			if (!isMcConnection && connectionLayer.startsWith("otu") && !connectionLayer.contains("x")) {
				return new ArrayList<>();
			}
			int connId = Integer.parseInt(splits[1].substring(2, splits[1].length()));
			Map<String, Object> parameters = new HashMap<>();
			parameters.put("connid", connId);
			if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				return new ArrayList<>();
			}
			// Passes the depth without lowering it, because the switch-control extractor lowers it
			// itself.
			return namedParameterJdbcTemplateForSmallQuery.query(
					ConnectionRetrievalQueries.getNcConnectionSwitchControlQuery(),
					parameters, getTapiConnectivitySwitchControlRowMapper(connectionUuid,aInDepthEnum));
		}
	}

	/**
	 * Looks up the end points of a lower connection from the four source and sink columns without
	 * a connection rate. Duplicates and null lookups are dropped, and the HashSet does not keep
	 * column order.
	 */
	private List<TapiConnectivityConnectionEndPointRef> prepareTapiConnectivityConnectionEndPointRefListForLowerConnection(
			ResultSet rs) throws SQLException {
		Set<TapiConnectivityConnectionEndPointRef> connEndPointlist = new HashSet<>();
		if (rs.getString("srctp1_tpid") != null) {
			connEndPointlist.add(prepareTapiConnectivityConnectionEndPointRef(rs.getString("srctp1_tpid")));
		}
		if (rs.getString("sinktp1_tpid") != null) {
			connEndPointlist.add(prepareTapiConnectivityConnectionEndPointRef(rs.getString("sinktp1_tpid")));
		}
		if (rs.getString("srctp2_tpid") != null) {
			connEndPointlist.add(prepareTapiConnectivityConnectionEndPointRef(rs.getString("srctp2_tpid")));
		}
		if (rs.getString("sinktp2_tpid") != null) {
			connEndPointlist.add(prepareTapiConnectivityConnectionEndPointRef(rs.getString("sinktp2_tpid")));
		}
		connEndPointlist.remove(null);
		return new ArrayList<>(connEndPointlist);
	}

	/**
	 * Appends control-plane switches for the connection to the given list, which must be mutable.
	 * The query always uses the unmodified connection id, because the protection type passed to
	 * populateParameter is null. Rows whose TPID appears as the PTPID of a TPTYPE "1" row are
	 * discarded, and the rest are grouped into one switch per end type. Any exception is logged
	 * and the list is returned as it stood.
	 */
	public List<TapiConnectivitySwitch> prepareSwitchObjectForCp(List<TapiConnectivitySwitch> switchList,String connectionId,TapiObjectDepthEnumType aInDepthEnum) {
		try {
			if (aInDepthEnum.isInvalid()) {
				return switchList;
			}

			HashSet<String> lTpId = new HashSet<>();

			HashMap<String, HashMap<String, String>> lSwitchControlCpMap = namedParameterJdbcTemplate.query(ConnectionRetrievalQueries.getSwitchObjectForCp(),
					populateParameter(connectionId, null), getSwitchControlDetailsForCp(lTpId));

			if (lSwitchControlCpMap == null || lSwitchControlCpMap.isEmpty()) {
				return switchList;
			}

			if (!lTpId.isEmpty()) {
				// Removing from keySet removes whole map entries. Example: rows t1 (TPTYPE "1",
				// PTPID t2) and t2 leave only t1.
				lSwitchControlCpMap.keySet().removeAll(lTpId);
			}

			HashMap<String, TapiConnectivitySwitch> lCpDetailMap = new HashMap<>() ;

			lSwitchControlCpMap.forEach((tpid , swichDetails) -> populateSwitchObjectForCp(tpid, swichDetails, lCpDetailMap, aInDepthEnum));


			if(lCpDetailMap != null) {
				for(Map.Entry<String, TapiConnectivitySwitch> LSwitchMap : lCpDetailMap.entrySet()) {
					switchList.add(LSwitchMap.getValue());
				}
			}
		} catch (Exception e) {
			logger.warn("Exception while fetching the Switch control object details from Db {} ", e);
		}
		return switchList;
	}

	/**
	 * Builds or extends the switch for the row's end type. The first tp id seen for an end type
	 * creates the switch with SNCID as local id, a selection control from ACTIVECMD, a "protect"
	 * or "work" selected route from ACTIVE, and its own end point. Later tp ids with the same end
	 * type add their end point to that switch. Which tp id comes first follows HashMap order, so
	 * it also decides whose SNCID and ACTIVE values are used. Exceptions are logged and skip only
	 * this tp id.
	 */
	private void populateSwitchObjectForCp(String tpid, HashMap<String, String> lMap, HashMap<String, TapiConnectivitySwitch> lCpDetailMap, TapiObjectDepthEnumType aInDepthEnum) {
		try {

			if(lCpDetailMap.containsKey(lMap.get("ENDTYPE"))) {
				if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
					TapiConnectivitySwitch lConnectivitySwitch = lCpDetailMap.get(lMap.get("ENDTYPE"));
					List<TapiConnectivityConnectionEndPointRef> lTapiConnectivityConnectionEndPointRef = lConnectivitySwitch
							.getSelectedConnectionEndPoint();
					// The existing list is appended in place; with no list yet, a new single-entry
					// list is set instead.
					if (lTapiConnectivityConnectionEndPointRef != null && !lTapiConnectivityConnectionEndPointRef.isEmpty()) {
						TapiConnectivityConnectionEndPointRef lCepRef = populateCepDetails(tpid);
						if (lCepRef != null) {
							lTapiConnectivityConnectionEndPointRef.add(lCepRef);
							lConnectivitySwitch.setSelectedConnectionEndPoint(lTapiConnectivityConnectionEndPointRef);
						}
					} else {
						populateCepRefForSwitchControl(tpid, lConnectivitySwitch);
					}
					lCpDetailMap.put(lMap.get("ENDTYPE"), lConnectivitySwitch);
				}
			}
			else {
				TapiConnectivitySwitch connectivitySwitch = new TapiConnectivitySwitch();
				connectivitySwitch.setLocalId(lMap.get("SNCID"));
				connectivitySwitch.setSelectionControl(populateSelectionControl(lMap.get("ACTIVECMD")));

				if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
								String activeUnit = lMap.get("ACTIVE");
								if(StringUtils.hasText(activeUnit) && spareActiveUnitMap.get(activeUnit) != null) {
									populateSelectRoute(connectivitySwitch, "protect");
								}
								else {
									populateSelectRoute(connectivitySwitch, "work");
								}
					}
				if(aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
					populateCepRefForSwitchControl(tpid, connectivitySwitch);
				}

				lCpDetailMap.put(lMap.get("ENDTYPE"), connectivitySwitch);
			}

		} catch (Exception e) {
			logger.warn("Exception while fetching the Switch control object details from Db {} ", e);
		}
	}

	/**
	 * Maps ACTIVECMD "1" to LOCK_OUT, "2" or "3" to FORCED and "4" or "5" to MANUAL; blank or any
	 * other value gives null.
	 */
	private TapiConnectivitySelectionControl populateSelectionControl(String activeCmd) {

		if(StringUtils.hasText(activeCmd)) {
			switch (activeCmd) {

			case "1":
				return TapiConnectivitySelectionControl.LOCK_OUT;

			case "2":
			case "3":
				return TapiConnectivitySelectionControl.FORCED;

			case "4":
			case "5":
				return TapiConnectivitySelectionControl.MANUAL;

			}
		}
		return null;
	}

	/**
	 * Sets a one-element selected end point list only when the lookup finds a reference; otherwise
	 * the switch is left unchanged.
	 */
	private void populateCepRefForSwitchControl(String lTpid, TapiConnectivitySwitch lConnectivitySwitch) throws SQLException {

		TapiConnectivityConnectionEndPointRef lTapiConnectivityConnectionEndPointRef = populateCepDetails(lTpid);

		if (lTapiConnectivityConnectionEndPointRef != null) {
			List<TapiConnectivityConnectionEndPointRef> lTapiConnectivityConnectionEndPointRefList = new ArrayList<>();
			lTapiConnectivityConnectionEndPointRefList.add(lTapiConnectivityConnectionEndPointRef);
			lConnectivitySwitch.setSelectedConnectionEndPoint(lTapiConnectivityConnectionEndPointRefList);
		}

	}

	private TapiConnectivityConnectionEndPointRef populateCepDetails(String tpid) throws SQLException {
		return prepareTapiConnectivityConnectionEndPointRef(tpid);
	}

	/**
	 * Sets a single route reference whose local id has to match a route's local id, "work" or
	 * "protect", as built in getRoute.
	 */
	private void populateSelectRoute(TapiConnectivitySwitch connectivitySwitch , String routeLocalId) {
		List<TapiConnectivityRouteRef> lList = new ArrayList<>();
		TapiConnectivityRouteRef connectivityRouteRef = new TapiConnectivityRouteRef();
		connectivityRouteRef.setRouteLocalId(routeLocalId);
		lList.add(connectivityRouteRef);
		connectivitySwitch.selectedRoute(lList);
	}

	/**
	 * Returns an extractor that maps each row's TPID to its SNCID, ENDTYPE, ACTIVE and ACTIVECMD
	 * values; a repeated TPID keeps only the last row. As a side effect it collects into the given
	 * set the PTPID of every TPTYPE "1" row with a non-blank PTPID, for the caller to remove.
	 */
	private ResultSetExtractor<HashMap<String, HashMap<String, String>>>  getSwitchControlDetailsForCp(HashSet<String> lTpId) {
		return new ResultSetExtractor<HashMap<String, HashMap<String, String>>>() {

			@Override
			public HashMap<String, HashMap<String, String>> extractData(ResultSet resultSet)
					throws SQLException, DataAccessException {
				HashMap<String, HashMap<String, String>> lCpDetailsMap = new HashMap<>(20);

				while (resultSet.next()) {
					String tpType = resultSet.getString("TPTYPE");
					String ptpid = resultSet.getString("PTPID");
					if(StringUtils.hasText(tpType) && tpType.equals("1") && StringUtils.hasText(ptpid)) {
						lTpId.add(ptpid);
					}
					populateCpDetailsMap(resultSet, lCpDetailsMap);
				}
				return lCpDetailsMap;
			}
		};
	}

	/**
	 * Copies the four switch columns of the current row into a new map stored under the row's
	 * TPID, replacing any earlier entry for the same TPID.
	 */
	private void populateCpDetailsMap(ResultSet resultSet, HashMap<String, HashMap<String, String>> lCpDetailsMap ) throws SQLException{
		HashMap<String, String> lMap = new HashMap<>() ;
		lMap.put("SNCID", resultSet.getString("SNCID"));
		lMap.put("ENDTYPE", resultSet.getString("ENDTYPE"));
		lMap.put("ACTIVE", resultSet.getString("ACTIVE"));
		lMap.put("ACTIVECMD", resultSet.getString("ACTIVECMD"));
		lCpDetailsMap.put(resultSet.getString("TPID"), lMap);
	}


}

/*
 * Builds the connectivity model objects (connections, MC connections, routes, switches, switch
 * controls, lower-connection refs) in bulk from JDBC result rows, plus the lookup maps those
 * builders need. getBulkCEPHierarchymapRow loads an identifier-to-CEP wrapper map, and
 * prepareManagedCEPForENE loads ENE handlers keyed by PTP. The other mappers take these maps to
 * turn tp ids into connection end point refs. The grouped builders walk rows in order, start a new
 * group whenever the key column changes, and return maps keyed by connection id. Rows of one
 * connection must therefore be adjacent. The depth enum decides how much detail is filled and is
 * usually decremented for nested objects.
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
import com.nokia.nrct.tapi.common.service.TapiCacheService;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiAsonRouteHandler;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiCepRefWrapper;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiEneHandler;
import com.nokia.nrct.tapi.model.model.TapiCommonForwardingDirection;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityReversionMode;
import com.nokia.nrct.tapi.model.model.TapiConnectivityRoute;
import com.nokia.nrct.tapi.model.model.TapiConnectivityRouteRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySelectionControl;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitch;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitchControl;
import com.nokia.nrct.tapi.model.model.TapiTopologyProtectionType;
import com.nokia.nrct.tapi.model.model.TapiTopologyResilienceType;
import com.nokia.nrct.tapi.topology.dao.impl.TapiTopologyContextUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.support.rowset.ResultSetWrappingSqlRowSet;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Spring creates this bean only when the tapiVersion property equals "Tapi213"; with the property
 * absent no bean is registered, because matchIfMissing is false.
 */
@Component("connectionDetailsBulkMapper")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectionDetailsBulkMapper extends AbstractConnectionDetailsExtractor {

	private static final Logger logger = LoggerFactory.getLogger(ConnectionDetailsBulkMapper.class);

	private static final String KEY_BULK_CEP_HIERARCHY_MAP_ROW = "resource_key_bulk_cep_hierarchy_map_row";

	@Autowired
	private TapiTopologyContextUtils topologyContextUtils;
	
	@Autowired
	private TapiCacheService cacheService;

	String[] spareActiveUnit = { "2", "6", "10", "14" };
	/**
	 * Maps each of the four strings to itself, so the map serves as a lookup set.
	 * populateCpDetailsForBulk selects the "protect" route when a switch row's ACTIVE value is one
	 * of these keys and "work" otherwise. Both fields are instance fields built when the bean is
	 * constructed.
	 */
	Map<String, Object> spareActiveUnitMap = Stream.of(spareActiveUnit)
            .map(Function.identity())
            .map(str -> str)
            .collect(Collectors.toMap(Function.identity(), str -> str));
	
	/**
	 * Prepare tapi connection objects
	 * @param rs
	 * @param cepRef
	 * @param aInDepthEnum
	 * @param pmParametersMap
	 * @return
	 * @throws SQLException 
	 */
	public Map<String, TapiConnectivityConnection> mapConnections(ResultSet rs, Map<String, TapiCepRefWrapper> cepRef, TapiObjectDepthEnumType aInDepthEnum, Map<String, List<TapiCommonNameAndValue>> pmParametersMap) throws SQLException {
		// The initial capacity only presizes the map. Entries are keyed by the connectionid
		// column, so a later row with the same id replaces the earlier connection object.
		Map<String, TapiConnectivityConnection> connectionDetails = new HashMap<>(5000);
		try {
			long start = System.currentTimeMillis();
			// An invalid depth skips the loop entirely, and an empty map is returned without
			// reading the result set.
			if (!aInDepthEnum.isInvalid()) {				
				while (rs.next()) {
					// The per-row try means a row that throws is logged and skipped while the loop
					// carries on. The outer catch handles failures in rs.next itself, and then
					// returns the connections mapped so far.
					try {
					TapiConnectivityConnection tapiConnectivityConnection = new TapiConnectivityConnection();
					tapiConnectivityConnection.setUuid(rs.getString("CONNECTION_UUID"));
					// The name list from preparenameForConnection is handed to
					// preparePMForConnection, which may append PM entries to that same list before
					// it is set on the connection.
					tapiConnectivityConnection.setName(preparePMForConnection(rs, pmParametersMap, preparenameForConnection(rs, aInDepthEnum), aInDepthEnum));
					prepareLayerProtocolName(rs, tapiConnectivityConnection);
					prepareLayerProtocolQualifier(rs, tapiConnectivityConnection, aInDepthEnum);
					prepareCEPForConnection(rs, tapiConnectivityConnection, cepRef, aInDepthEnum);
					prepareAttributesStates(rs, tapiConnectivityConnection, true, false);
					prepareSwitchControlObject(rs.getString("CONNECTION_FDN"), tapiConnectivityConnection);
					// topoUuid is the shared field that getBulkCEPHierarchymapRow fills when it is
					// null, so its value here depends on whether that method ran first.
					tapiConnectivityConnection.setSupportedClientLink(prepareSupportedClientLink(topoUuid,rs.getString("supported_client_link"),aInDepthEnum));
					// A connection is stored only after every preparation step above succeeded for
					// the row; a failing step drops the whole row.
					connectionDetails.put(rs.getString("connectionid"), tapiConnectivityConnection);
					} catch (Exception e) {
						logger.warn("Exception while mapping connection row : {} ", e);
					}
				}
			}

			logger.info("time taken mapConnections : {} ", (System.currentTimeMillis() - start));
		} catch (Exception e) {

			logger.warn("Exception while populating mapConnectionObjects : {} ", e);
		}
		// Never null: the map is either complete or holds the rows mapped before a failure.
		return connectionDetails;
	}

	/**
	 * The layer is the third dash-separated token of the FDN. For example, "a-b-otu4-c" gives
	 * "otu4", which sets an empty switch-control list. Other layers get null, and an FDN without
	 * text leaves the field untouched. An FDN with fewer than three tokens throws
	 * ArrayIndexOutOfBoundsException; mapConnections catches it, skips that row and maps the
	 * remaining rows.
	 */
	private void prepareSwitchControlObject(String connectionFDN, TapiConnectivityConnection tapiConnectivityConnection) {

		if (StringUtils.hasText(connectionFDN)) {
			String[] splits = connectionFDN.split("-");
			String connectionLayer = splits[2];

			if (connectionLayer.startsWith("otu") || connectionLayer.startsWith("ots")) {
				tapiConnectivityConnection.setSwitchControl(new ArrayList<>());
			} else {
				tapiConnectivityConnection.setSwitchControl(null);
			}

		}
	}

	/**
	 * @param rs
	 * @param pmParametersMap
	 * @param names
	 * @param aInDepthEnum
	 */
	private List<TapiCommonNameAndValue> preparePMForConnection(ResultSet rs, Map<String, List<TapiCommonNameAndValue>> pmParametersMap, List<TapiCommonNameAndValue> names, TapiObjectDepthEnumType aInDepthEnum) {
		// PM entries are appended only when depth is greater than DEPTH_1, the connection has a
		// non-empty PM list, and the connection id has text. The name list must also be non-empty,
		// and the layer rate must have text and not equal "OMS" in any case. For example, layer
		// "oms" or an empty name list gets no PM entries, so PM entries never form the whole name
		// list.
		try {
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				String layerRateName = rs.getString("LAYERRATENAME");
				String connectionId = rs.getString("CONNECTIONID");
				List<TapiCommonNameAndValue> names1 = pmParametersMap.get(connectionId);
				if ((names1 != null && !names1.isEmpty() && StringUtils.hasText(connectionId))
						&& (names != null && !names.isEmpty() && StringUtils.hasText(layerRateName) && !("OMS".equalsIgnoreCase(layerRateName)))) {
					// Appends into the caller's list in place, so the returned list is the same
					// object that was passed in.
					names.addAll(names1);
				}
			}
		} catch (Exception e) {
			// On an exception the names are returned as they were, with no PM entries added.
			logger.warn("Exception while populating PmConnectionObjects : {} ", e);
		}
		return names;
	}

	/**
	 * Map MC connection details
	 * 
	 * @param rs
	 * @param cepRef
	 * @param aInDepthEnum
	 * @return
	 * @throws SQLException
	 */
	public Map<String, TapiConnectivityConnection> mapMcConnections(ResultSet rs, Map<String, TapiCepRefWrapper> cepRef,
			TapiObjectDepthEnumType aInDepthEnum) throws SQLException {
		long start = System.currentTimeMillis();
		Map<String, TapiConnectivityConnection> connectionDetails = new HashMap<>(5000);
		// No per-row try here: an exception on any row propagates out and the map built so far is
		// discarded. Entries are keyed by the connectionid column.
		while (rs.next()) {
			TapiConnectivityConnection tapiConnectivityConnection = new TapiConnectivityConnection();
			// The name value is CONNECTIONNAME with "_MC" appended; "LinkA" becomes "LinkA_MC",
			// and a null column gives "null_MC" by Java string concatenation.
			List<TapiCommonNameAndValue> names = getTapiCommonNameAndValueList("CONNECTION_NAME",
					rs.getString("CONNECTIONNAME") + "_MC", aInDepthEnum);
			// The connection id and type entries are added to the same list before the qualifier,
			// so the list order follows the order of these calls.
			tapiConnectionUtil.prepareConnectionIdAndConnectionType(rs, names);
			// The qualifier value is taken from signalTypePhotonicMediaProperties under the key
			// "MC".
			names.add(getTapiCommonNameAndValue("LAYER_PROTOCOL_QUALIFIER", signalTypePhotonicMediaProperties.get("MC")));
			tapiConnectivityConnection.setName(names);
			tapiConnectivityConnection.setUuid(rs.getString("CONNECTION_UUID"));
			tapiConnectivityConnection.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
			prepareCEPForMcConnection(rs, tapiConnectivityConnection, cepRef, aInDepthEnum);
			prepareMCAttributesStates(rs, tapiConnectivityConnection);
			connectionDetails.put(rs.getString("connectionid"), tapiConnectivityConnection);
		}
		logger.info("time taken mapMcConnections : {} ", (System.currentTimeMillis() - start));
		return connectionDetails;
	}

	/**
	 * prepare connection end point
	 * 
	 * @param rs
	 * @param tapiConnectivityConnection
	 * @param cepRef
	 */
	private void prepareCEPForConnection(ResultSet rs, TapiConnectivityConnection tapiConnectivityConnection,
			Map<String, TapiCepRefWrapper> cepRef, TapiObjectDepthEnumType aInDepthEnum) {
		// At DEPTH_1 or lower the connection gets an empty, non-null end point list and no lookups
		// are made.
		if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			tapiConnectivityConnection.setConnectionEndPoint(new ArrayList<>());
			return;
		}

		// LinkedHashSet keeps first-seen order and drops equal refs, so a tp shared by a source
		// and a sink column appears once.
		Set<TapiConnectivityConnectionEndPointRef> connectionEndPoint = new LinkedHashSet<>();
		try {
			String connectionRate = rs.getString("connectionrate");
			String srctp1_tpid = rs.getString("SRCTP1_TPID".toLowerCase());
			String sink1_tpid = rs.getString("SINKTP1_TPID".toLowerCase());
			String srctp2_tpid = rs.getString("SRCTP2_TPID".toLowerCase());
			String sinktp2_tpid = rs.getString("SINKTP2_TPID".toLowerCase());

			// Each of the four columns may hold one tp id or a comma-separated list. Null columns
			// are skipped.
			if (srctp1_tpid != null) {
				getListConnection(srctp1_tpid, connectionRate, cepRef, connectionEndPoint);
			}
			if (sink1_tpid != null) {
				getListConnection(sink1_tpid, connectionRate, cepRef, connectionEndPoint);
			}
			if (srctp2_tpid != null) {
				getListConnection(srctp2_tpid, connectionRate, cepRef, connectionEndPoint);
			}
			if (sinktp2_tpid != null) {
				getListConnection(sinktp2_tpid, connectionRate, cepRef, connectionEndPoint);
			}

		} catch (Exception e) {
			logger.warn("Exception while populating connection endpoint : {}", e);
		}
		// Lookups can yield null refs. They are removed before the list is built.
		connectionEndPoint.remove(null);
		// A non-empty existing list occurs when prepareLowerConnectionDetailsBulk revisits the
		// same connection uuid. Old and new refs are merged through a HashSet, so duplicates
		// collapse but the merged list follows hash order: existing [A,B] plus new {B,C} gives A,
		// B and C in no set order.
		if (tapiConnectivityConnection.getConnectionEndPoint() != null
				&& !tapiConnectivityConnection.getConnectionEndPoint().isEmpty()) {
			List<TapiConnectivityConnectionEndPointRef> cepList = tapiConnectivityConnection.getConnectionEndPoint();
			cepList.addAll(connectionEndPoint);
			HashSet<TapiConnectivityConnectionEndPointRef> cepSet = new HashSet<>(cepList);
			tapiConnectivityConnection.setConnectionEndPoint(new ArrayList<>(cepSet));
		} else {
			// Otherwise any previous list is replaced by the refs from this row in first-seen
			// order.
			tapiConnectivityConnection.setConnectionEndPoint(new ArrayList<>(connectionEndPoint));
		}
	}

	/**
	 * @param tpidList
	 * @param connectionRate
	 * @param cepRef
	 * @param connectionEndPoint
	 */
	public void getListConnection(String tpidList, String connectionRate, Map<String, TapiCepRefWrapper> cepRef,
			Set<TapiConnectivityConnectionEndPointRef> connectionEndPoint) {
		// Splits on commas: "t1,t2" resolves t1 then t2, both with the same connection rate. A
		// value without a comma is resolved as given.
		if (tpidList != null) {
			final String[] list = tpidList.split(",");
			if (list.length == 1) {
				connectionEndPoint.add(getCepRefFromWrapperMap(tpidList, connectionRate, cepRef));
			} else
				for (String tpid : list) {
					connectionEndPoint.add(getCepRefFromWrapperMap(tpid, connectionRate, cepRef));
				}
		}
	}

	/**
	 * prepare connection end point
	 * 
	 * @param rs
	 * @param tapiConnectivityConnection
	 * @param cepRef
	 */
	private void prepareCEPForMcConnection(ResultSet rs, TapiConnectivityConnection tapiConnectivityConnection,
			Map<String, TapiCepRefWrapper> cepRef, TapiObjectDepthEnumType aInDepthEnum) {
		// Same depth rule as prepareCEPForConnection: at DEPTH_1 or lower, an empty list and no
		// lookups.
		if (!aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			tapiConnectivityConnection.setConnectionEndPoint(new ArrayList<>());
			return;
		}
		Set<TapiConnectivityConnectionEndPointRef> connectionEndPoint = new LinkedHashSet<>();
		try {
			// Each MC end point is resolved with the fixed rate string "230" instead of the row's
			// rate.
			TapiConnectivityConnectionEndPointRef ref1 = getCepRefFromWrapperMap(rs.getString("A1TPID"),
					"230", cepRef);
			TapiConnectivityConnectionEndPointRef ref2 = getCepRefFromWrapperMap(rs.getString("Z1TPID"),
					"230", cepRef);
			// A1 and Z1 are always looked up, while A2 and Z2 are looked up only when their column
			// is non-null. Any null ref is dropped at the remove(null) below.
			TapiConnectivityConnectionEndPointRef ref3 = rs.getString("A2TPID") != null
					? getCepRefFromWrapperMap(rs.getString("A2TPID"), "230", cepRef)
					: null;
			TapiConnectivityConnectionEndPointRef ref4 = rs.getString("Z2TPID") != null
					? getCepRefFromWrapperMap(rs.getString("Z2TPID"), "230", cepRef)
					: null;
			connectionEndPoint.add(ref1);
			connectionEndPoint.add(ref2);
			if (ref3 != null) {
				connectionEndPoint.add(ref3);
			}
			if (ref4 != null) {
				connectionEndPoint.add(ref4);
			}
		} catch (SQLException e) {
			logger.warn("Exception while populating connectivityContext : {}", e);
		}
		connectionEndPoint.remove(null);
		tapiConnectivityConnection.setConnectionEndPoint(new ArrayList<>(connectionEndPoint));
	}

	/**
	 * Extract map details
	 * 
	 * @param rsw
	 * @return
	 * @throws SQLException
	 */
	protected Map<String, List<TapiConnectivityRoute>> mapRouteObjects(ResultSetWrappingSqlRowSet rsw,
			Map<String, TapiCepRefWrapper> cepRef, Map<String, List<TapiEneHandler>> eneHandlerMap,
			boolean isMcConnection, TapiObjectDepthEnumType aInDepthEnum) throws SQLException
	{
		long start = System.currentTimeMillis();
		// The first connection's routes go into this HashMap and later ones into a LinkedHashMap.
		// The LinkedHashMap keeps protecting before working because of the insertion order in
		// populateRouteMap.
		Map<String, TapiConnectivityRoute> routeMap = new HashMap<>(3, 1.0f);
		Set<TapiConnectivityConnectionEndPointRef> protectingRoute = new LinkedHashSet<>();
		Set<TapiConnectivityConnectionEndPointRef> workingRoute = new LinkedHashSet<>();
		List<TapiConnectivityRoute> connectionRoute = null;
		boolean isProtected = false;
		boolean isAsonConnection = false;
		final ResultSet rs = rsw.getResultSet();
		String connectionUuid = null;
		String connFdn = null;
		// Stays null when the result set has no rows, so callers receive null rather than an empty
		// map in that case.
		Map<String, List<TapiConnectivityRoute>> cacheMap = null;
		Set<String> rteRoles = new HashSet<>();
		// Rows must arrive ordered by connectionid. If one connection's rows were split into two
		// runs, the second run's routes would replace the first in cacheMap.
		if (rs.next()) {
			String previous = rs.getString("connectionid");
			boolean isAsonRteRole = false;
			Map<String, Map<String, TapiAsonRouteHandler>> asonProtected = new HashMap<>();
			cacheMap = new HashMap<>(5000);
			// Routes are built one level shallower than the requested depth. populateRouteMap
			// creates nothing if this decrement is invalid.
			final TapiObjectDepthEnumType lRouteDepthEnum = aInDepthEnum.decrement();
			do {
				try {
					// Rows for the same connection keep adding CEPs to the working and protecting
					// sets and keep collecting ASON roles in rteRoles.
					if (previous.equals(rs.getString("connectionid"))) {
						String asonRteRole = rs.getString("asonrterole");
						isAsonRteRole = asonRteRole != null;
						isAsonConnection = isAsonProtected(isAsonConnection, rteRoles, asonRteRole, isAsonRteRole);
						String connectionrate = rs.getString("CONNECTIONRATE");
						// Rows with connection rate "101" are never recorded as ASON client/server
						// pairs.
						if (!"101".equals(connectionrate)) {
							handleAsonRoute(rs, previous, asonProtected);
						}
						// processRoute returns true only for a non-ASON row with route protection
						// type "3". Once set, isProtected stays true until the connection changes.
						if (processRoute(protectingRoute, workingRoute, false, isAsonRteRole, rs, connectionUuid,
								connFdn, cepRef, eneHandlerMap)) {
							isProtected = true;
						}
					} else {
						// The connection id changed, so the previous connection's sets are turned
						// into routes and stored before this row is handled.
						populateRouteMap(routeMap, protectingRoute, workingRoute, lRouteDepthEnum);
						// A connection that is neither protected nor ASON gets only its working
						// route, even if type "1" rows also filled the protecting set. Otherwise
						// it gets every route in map order, and with no routes the entry is null.
						// For example, rows of types "1" and "2" yield only the working route.
						connectionRoute = routeMap.size() > 0
								? (!isProtected && !isAsonConnection)
										? Arrays.asList(routeMap.get("workingRoute"))
										: new ArrayList<>(routeMap.values())
								: null;
						// At DEPTH_1 or lower the connection is stored with an empty list, so it
						// still appears as a key.
						if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
							cacheMap.put(previous, connectionRoute);
						} else {
							cacheMap.put(previous, new ArrayList<>());
						}
						// All per-connection state is reset here, and the current row is then
						// processed as the first row of the new group.
						routeMap = new LinkedHashMap<>(3, 1.0f);
						isProtected = false;
						isAsonConnection = false;
						previous = rs.getString("connectionid");
						protectingRoute = new LinkedHashSet<>();
						workingRoute = new LinkedHashSet<>();
						String asonRteRole = rs.getString("asonrterole");
						rteRoles = new HashSet<>();
						isAsonRteRole = asonRteRole != null;
						isAsonConnection = isAsonProtected(isAsonConnection, rteRoles, asonRteRole, isAsonRteRole);
						String connectionrate = rs.getString("CONNECTIONRATE");
						if (!"101".equals(connectionrate)) {
							handleAsonRoute(rs, previous, asonProtected);
						}
						if (processRoute(protectingRoute, workingRoute, false, isAsonRteRole, rs, connectionUuid,
								connFdn, cepRef, eneHandlerMap)) {

							isProtected = true;
						}
					}
				} catch (Exception e) {
					// A failing row is logged and skipped. State already gathered for its
					// connection is kept and flushed with the group.
					logger.warn("mapRouteObjects, exception : {}", e);
				}

			} while (rs.next());

			try {
				// Flushes the last group, which no connection-id change inside the loop would ever
				// store.
				populateRouteMap(routeMap, protectingRoute, workingRoute, lRouteDepthEnum);
				connectionRoute = routeMap.size() > 0
						? (!isProtected && !isAsonConnection)
								? Arrays.asList(routeMap.get("workingRoute"))
								: new ArrayList<>(routeMap.values())
						: null;
				if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
					cacheMap.put(previous, connectionRoute);
				} else {
					cacheMap.put(previous, new ArrayList<>());
				}
				// ASON splicing runs only after every connection is flushed, because a client's
				// route and its server's route must both be in cacheMap.
				handleAsonCEPinRoutes(asonProtected, cacheMap, cepRef);
			} catch (Exception e) {
				// A failure here leaves cacheMap with whatever was stored or spliced before it.
				logger.warn("problematic route for connection : {}, exception : {}", previous, e);
			}
		}
		logger.info("time taken mapRouteObjects : {}", (System.currentTimeMillis() - start));
		return cacheMap;
	}

	/**
	 * handle ason protected connection
	 * 
	 * @param isAsonConnection
	 * @param rteRoles
	 * @param asonRteRole
	 * @param isAsonRteRole
	 * @return isAsonConnection
	 */
	private boolean isAsonProtected(boolean isAsonConnection, Set<String> rteRoles, String asonRteRole,
			boolean isAsonRteRole) {
		// Null roles are ignored. The connection becomes ASON once its roles include both "0" and
		// "1": roles "0" then "1" flip the flag on the second row, while "0","0" does not. The
		// flag is fed back by the caller, so it stays true until the next connection resets it.
		if (isAsonRteRole) {
			rteRoles.add(asonRteRole);
			if (rteRoles.size() > 1 && rteRoles.contains("0") && rteRoles.contains("1")) {
				isAsonConnection = true;
			}
		}
		return isAsonConnection;
	}

	/**
	 * Handle Ason route
	 * 
	 * @param rs
	 * @param connectionId
	 * @param asonProtected
	 * @throws SQLException
	 */
	protected void handleAsonRoute(ResultSet rs, String connectionId,
			Map<String, Map<String, TapiAsonRouteHandler>> asonProtected) throws SQLException {

		String asonserverid = rs.getString("asonserverid");
		String connectionRate = rs.getString("connectionrate");

		// Only rows whose server id is set and differs from the row's own connection id create a
		// client/server entry.
		if (asonserverid != null && !asonserverid.equals(connectionId)) {

			TapiAsonRouteHandler asonRoute = new TapiAsonRouteHandler();
			String isAsonConnection = rs.getString("asonrterole");
			String protectionType = rs.getString("routeprotectiontype");
			// The role is derived in order. No role with protection "1" gives "2". A role with
			// protection "2" gives "0", and a role with protection "3" gives "1". Otherwise a role
			// of "0" or "1" is copied. Any other combination, such as no role with protection "2",
			// leaves the role null.
			if (!StringUtils.hasText(isAsonConnection) && protectionType.equals("1")) {
				asonRoute.setAsonrterole("2");
			} else if (StringUtils.hasText(isAsonConnection) && protectionType.equals("2")) {
				asonRoute.setAsonrterole("0");
			} else if (StringUtils.hasText(isAsonConnection) && protectionType.equals("3")) {
				asonRoute.setAsonrterole("1");
			}

			else if (StringUtils.hasText(isAsonConnection) && isAsonConnection.equals("0")) {
				asonRoute.setAsonrterole("0");
			} else if (StringUtils.hasText(isAsonConnection) && isAsonConnection.equals("1")) {
				asonRoute.setAsonrterole("1");
			}
			asonRoute.setAsonServerId(asonserverid);
			asonRoute.setaEndid(rs.getString("srcctpid"));
			asonRoute.setzEndid(rs.getString("sinkctpid"));
			asonRoute.setConnectionId(connectionId);
			asonRoute.setConnectionRate(connectionRate);
			// Per client connection, handlers are keyed by server id, so a later row for the same
			// server replaces the earlier handler and its end ids.
			Map<String, TapiAsonRouteHandler> lTapiAsonMap = asonProtected.get(connectionId);
			if (lTapiAsonMap != null && !lTapiAsonMap.isEmpty()) {
				lTapiAsonMap.put(asonserverid, asonRoute);
				asonProtected.put(connectionId, lTapiAsonMap);
			} else {
				Map<String, TapiAsonRouteHandler> lTapiAsonRouteMap = new HashMap<>();
				lTapiAsonRouteMap.put(asonserverid, asonRoute);
				asonProtected.put(connectionId, lTapiAsonRouteMap);
			}
		}
	}

	/**
	 * Insert the server route CEPs into the routes of ason protected client connections
	 * 
	 * @param asonProtected
	 * @param cacheMap
	 * @param cepRef
	 */
	private void handleAsonCEPinRoutes(Map<String, Map<String, TapiAsonRouteHandler>> asonProtected,
			Map<String, List<TapiConnectivityRoute>> cacheMap, Map<String, TapiCepRefWrapper> cepRef) {
		// For each client connection and each server it depends on, the server's route CEPs are
		// spliced into the client's routes right after the client's A-end CEP.
		for (Map.Entry<String, Map<String, TapiAsonRouteHandler>> asonEntry : asonProtected.entrySet()) {
			List<TapiConnectivityRoute> clientRoute = cacheMap.get(asonEntry.getKey());
			for (Map.Entry<String, TapiAsonRouteHandler> asonEntryMap : asonEntry.getValue().entrySet()) {
				try {
					List<TapiConnectivityRoute> serverRoute = cacheMap.get(asonEntryMap.getValue().getAsonServerId());
					TapiAsonRouteHandler routeHandler = asonEntryMap.getValue();
					// The pair is skipped unless both the client and the server have at least one
					// route in cacheMap.
					if (null != clientRoute && null != serverRoute && clientRoute.size() > 0
							&& serverRoute.size() > 0) {
						int index = 0;
						List<TapiConnectivityConnectionEndPointRef> workRoute = null;
						List<TapiConnectivityConnectionEndPointRef> protectRoute = null;
						boolean isworkRoute = false;
						boolean isProtectedRoute = false;
						// Role "0" marks the working route, "1" the protecting route, and "2"
						// both. A null role sets neither flag, and only the single-route client
						// branches still splice in that case.
						if (null != routeHandler.getAsonrterole()) {
							if (routeHandler.getAsonrterole().equals("0") || routeHandler.getAsonrterole().equals("2")) {
								isworkRoute = true;
							}
							if (routeHandler.getAsonrterole().equals("1")
									|| routeHandler.getAsonrterole().equals("2")) {
								isProtectedRoute = true;
							}
						}

						// Route lists with two entries hold the protecting route at index 0 and
						// the working route at index 1. A two-route client takes the server's
						// matching route for each flagged route. A single-route client takes the
						// server's index 1 route whatever the role.
						if (serverRoute.size() > 1) {
							if (clientRoute.size() > 1) {
								workRoute = clientRoute.get(1).getConnectionEndPoint();
								protectRoute = clientRoute.get(0).getConnectionEndPoint();
								if (isworkRoute) {
									index = getAsonRouteStartingIndex(workRoute,
											getCepRefFromWrapperMap(routeHandler.getaEndid(),
													routeHandler.getConnectionRate(), cepRef));
									workRoute.addAll(index, serverRoute.get(1).getConnectionEndPoint());
								}
								if (isProtectedRoute) {
									index = getAsonRouteStartingIndex(protectRoute,
											getCepRefFromWrapperMap(routeHandler.getaEndid(),
													routeHandler.getConnectionRate(), cepRef));
									protectRoute.addAll(index, serverRoute.get(0).getConnectionEndPoint());
								}
							} else {
								// The client's only route receives the server's working-position
								// route without any role check.
								workRoute = clientRoute.get(0).getConnectionEndPoint();
								index = getAsonRouteStartingIndex(workRoute, getCepRefFromWrapperMap(
										routeHandler.getaEndid(), routeHandler.getConnectionRate(), cepRef));
								workRoute.addAll(index, serverRoute.get(1).getConnectionEndPoint());
							}
						} else {
							if (clientRoute.size() > 1) {
								workRoute = clientRoute.get(1).getConnectionEndPoint();
								protectRoute = clientRoute.get(0).getConnectionEndPoint();
								if (isworkRoute) {
									index = getAsonRouteStartingIndex(workRoute,
											getCepRefFromWrapperMap(routeHandler.getaEndid(),
													routeHandler.getConnectionRate(), cepRef));
									workRoute.addAll(index, serverRoute.get(0).getConnectionEndPoint());
								}
								if (isProtectedRoute) {
									index = getAsonRouteStartingIndex(protectRoute,
											getCepRefFromWrapperMap(routeHandler.getaEndid(),
													routeHandler.getConnectionRate(), cepRef));
									protectRoute.addAll(index, serverRoute.get(0).getConnectionEndPoint());
								}
							} else {
								workRoute = clientRoute.get(0).getConnectionEndPoint();
								index = getAsonRouteStartingIndex(workRoute, getCepRefFromWrapperMap(
										routeHandler.getaEndid(), routeHandler.getConnectionRate(), cepRef));
								workRoute.addAll(index, serverRoute.get(0).getConnectionEndPoint());
							}

						}

					}
				} catch (Exception e) {
					logger.warn("Exception in handleAsonCEPinRoutes : {} for connection : {} ", e, asonEntry.getKey());
				}
			}
		}
	}

	/**
	 * @param connectionEndPointList
	 * @param cepRef
	 * @return
	 */
	private int getAsonRouteStartingIndex(List<TapiConnectivityConnectionEndPointRef> connectionEndPointList,
			TapiConnectivityConnectionEndPointRef cepRef) {
		// A null A-end ref returns 0, so the server CEPs are put at the front of the client route.
		if (cepRef == null) {
			return 0;
		}
		int size = connectionEndPointList.size();
		// Returns the position just after the first CEP with the same uuid. For [A,B,C] with A-end
		// B it returns 2, and the server CEPs go between B and C. No match also returns 0.
		for (int i = 0; i < size; i++) {
			if (connectionEndPointList.get(i).getConnectionEndPointUuid().equals(cepRef.getConnectionEndPointUuid())) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * Populate route map
	 * 
	 * @param routeMap
	 * @param protectingRoute
	 * @param workingRoute
	 * @param aInDepthEnum
	 */
	private void populateRouteMap(Map<String, TapiConnectivityRoute> routeMap,
			Set<TapiConnectivityConnectionEndPointRef> protectingRoute,
			Set<TapiConnectivityConnectionEndPointRef> workingRoute, TapiObjectDepthEnumType aInDepthEnum) {
		// An invalid depth adds nothing, so the caller's routeMap stays empty and the connection's
		// route list becomes null.
		if (aInDepthEnum.isInvalid()) {
			return;
		}

		// Protecting is inserted before working. Callers reading the LinkedHashMap values rely on
		// that order.
		if (protectingRoute.size() > 0) {
			TapiConnectivityRoute protectingRouteObj = new TapiConnectivityRoute();
			// Nulls are removed after the size check, so a set holding only null still yields a
			// route with an empty CEP list.
			protectingRoute.remove(null);

			// At DEPTH_1 or lower the route is still created and named but carries no CEPs.
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				protectingRouteObj.setConnectionEndPoint(new ArrayList<>(protectingRoute));
			} else {
				protectingRouteObj.setConnectionEndPoint(new ArrayList<>());
			}
			// The local ids "protect" and "work" are the same strings populateSelectRoute writes
			// into switch route refs.
			protectingRouteObj.setLocalId("protect");
			protectingRouteObj.setName(getTapiCommonNameAndValueList("ROUTE_NAME", "protect", aInDepthEnum));
			routeMap.put("protectingRoute", protectingRouteObj);
			logger.trace("getRouteEndpoints, protectingRoute response = {}", protectingRoute);
		}

		if (workingRoute.size() > 0) {
			TapiConnectivityRoute workingRouteObj = new TapiConnectivityRoute();
			workingRoute.remove(null);
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				workingRouteObj.setConnectionEndPoint(new ArrayList<>(workingRoute));
			} else {
				workingRouteObj.setConnectionEndPoint(new ArrayList<>());
			}
			workingRouteObj.setLocalId("work");
			workingRouteObj.setName(getTapiCommonNameAndValueList("ROUTE_NAME", "work", aInDepthEnum));
			routeMap.put("workingRoute", workingRouteObj);
			logger.trace("getRouteEndpoints, workingRoute response = {}", workingRoute);
		}
	}

	/**
	 * Process route map details
	 * 
	 * @param protectingRoute
	 * @param workingRoute
	 * @param isProtected
	 * @param isAsonConnection
	 * @param rs
	 * @param connectionUuid
	 * @param connFdn
	 * @param cepRef
	 * @param eneHandlerMap
	 * @return
	 * @throws SQLException
	 */
	protected boolean processRoute(Set<TapiConnectivityConnectionEndPointRef> protectingRoute,
			Set<TapiConnectivityConnectionEndPointRef> workingRoute, boolean isProtected, boolean isAsonConnection,
			ResultSet rs, String connectionUuid, String connFdn, Map<String, TapiCepRefWrapper> cepRef,
			Map<String, List<TapiEneHandler>> eneHandlerMap) throws SQLException {

		// Every column is read up front for the current row. The route sets themselves are only
		// changed in filterEligibleCEPsInRoute.
		final String protectionType = rs.getString("routeprotectiontype");
		final String asonrterole = rs.getString("asonrterole");

		final int SRC_NODE_NETYPE = rs.getInt("srcnode1_nnetype");
		final int SINK_NODE_NETYPE = rs.getInt("sinknode1_nnetype");
		final String SRC_CTP_ID = rs.getString("srcctpid");
		final String SINK_CTP_ID = rs.getString("sinkctpid");
		String CEP1_CARD_NAME = rs.getString("CEP1CARDNAME");
		String CEP2_CARD_NAME = rs.getString("CEP2CARDNAME");
		String srcPtpId = rs.getString("srcptpid");
		String sinkPtpId = rs.getString("sinkptpid");
		String srcEffectiverate = rs.getString("srcEffectiverate");
		String sinkEffectiverate = rs.getString("sinkEffectiverate");
		String connectionRate = rs.getString("connectionrate");
		// The default CEPs come from the wrapper map for the row's connection rate.
		TapiConnectivityConnectionEndPointRef srcCEP = getCepRefFromWrapperMap(SRC_CTP_ID, connectionRate, cepRef);
		TapiConnectivityConnectionEndPointRef sinkCEP = getCepRefFromWrapperMap(SINK_CTP_ID, connectionRate, cepRef);
		// For ENE source or sink nodes the connection end point is taken from eneHandlerMap
		if (SRC_NODE_NETYPE == 2) {
			srcCEP = getManagedCEPForENEConnection(eneHandlerMap, srcEffectiverate,
					(SRC_CTP_ID != null ? SRC_CTP_ID : srcPtpId), cepRef, connectionRate);
		}
		if (SINK_NODE_NETYPE == 2) {
			sinkCEP = getManagedCEPForENEConnection(eneHandlerMap, sinkEffectiverate,
					(SINK_CTP_ID != null ? SINK_CTP_ID : sinkPtpId), cepRef, connectionRate);
		}

		// An end whose card name is "YCABLE" (any case) is left out of the route.
		final boolean iscard1Ycable = CEP1_CARD_NAME != null ? CEP1_CARD_NAME.equalsIgnoreCase("YCABLE")
				: false;
		final boolean iscard2Ycable = CEP2_CARD_NAME != null ? CEP2_CARD_NAME.equalsIgnoreCase("YCABLE")
				: false;
		
		// Both include flags are passed as true, so only the Y-cable checks and null checks can
		// exclude an end.
		isProtected  = filterEligibleCEPsInRoute(protectingRoute, workingRoute, isProtected,
				isAsonConnection, protectionType, asonrterole, iscard1Ycable, iscard2Ycable, true,
				true, srcCEP, sinkCEP);
		
		return isProtected;

	}

	
	/**
	 * @param eneHandlerMap
	 * @param srcEffectiverate
	 * @param tpid
	 * @param cepRef
	 * @param connectionRate
	 * @return
	 */
	private TapiConnectivityConnectionEndPointRef getManagedCEPForENEConnection(
			Map<String, List<TapiEneHandler>> eneHandlerMap, String srcEffectiverate, String tpid, Map<String, TapiCepRefWrapper> cepRef, String connectionRate) {
		// Handlers are found by tp id. With no handlers the result is null.
		List<TapiEneHandler> tps = eneHandlerMap.get(tpid);
		TapiConnectivityConnectionEndPointRef cep = null;
		if (tps != null) {
			// Each handler overwrites cep, and the loop stops at the first handler whose effective
			// rate matches. With handlers of rates "X" and "Y", rate "X" gives the first handler's
			// CEP, while "Z" or null gives the last one's.
			for (TapiEneHandler eneHandler : tps) {
				cep = getCepRefFromWrapperMap(eneHandler.getTpid(), connectionRate, cepRef);
				if (srcEffectiverate != null && srcEffectiverate.equals(eneHandler.getTpEffectiverate())) {
					break;
				}
			}
		}
		return cep;
	}

	/**
	 * Picks the target route from protection type or ASON role and reports whether the connection
	 * counts as protected.
	 */
	private boolean filterEligibleCEPsInRoute(Set<TapiConnectivityConnectionEndPointRef> protectingRoute,
			Set<TapiConnectivityConnectionEndPointRef> workingRoute, boolean isProtected, boolean isAsonConnection,
			String protectionType, String asonrterole, boolean iscard1Ycable, boolean iscard2Ycable,
			boolean isCEP1Included, boolean isCEP2Included,
			TapiConnectivityConnectionEndPointRef srcCEP,
			TapiConnectivityConnectionEndPointRef sinkCEP) throws SQLException {
		// For a non-ASON type "1", the ends are added to both routes as shared points.
		if (!isAsonConnection && protectionType.equals("1")) {
			reliablePointInRoute(protectingRoute, workingRoute, iscard1Ycable, iscard2Ycable, isCEP1Included,
					isCEP2Included, srcCEP, sinkCEP);
		} else if (!isAsonConnection
				&& protectionType.equals("2")) {
			addCEPToRoute(workingRoute, isCEP1Included, isCEP2Included, iscard1Ycable, iscard2Ycable, srcCEP,
					sinkCEP);
		} else if (!isAsonConnection
				&& (isProtected = protectionType.equals("3"))) {
			addCEPToRoute(protectingRoute, isCEP1Included, isCEP2Included, iscard1Ycable, iscard2Ycable, srcCEP,
					sinkCEP);
		} else if (isAsonConnection && asonrterole.equals("0")) {
			addCEPToRoute(workingRoute, isCEP1Included, isCEP2Included, iscard1Ycable, iscard2Ycable, srcCEP, sinkCEP);
		} else if (isAsonConnection && asonrterole.equals("1")) {
			addCEPToRoute(protectingRoute, isCEP1Included, isCEP2Included, iscard1Ycable, iscard2Ycable, srcCEP, sinkCEP);
		}
		return isProtected;
	}

	/**
	 * Add CEP to route
	 * 
	 * @param workingRoute
	 * @param isCEP1Included
	 * @param isCEP2Included
	 * @param iscard1Ycable
	 * @param iscard2Ycable
	 * @param srcCEP
	 * @param sinkCEP
	 */
	protected void addCEPToRoute(Set<TapiConnectivityConnectionEndPointRef> workingRoute, boolean isCEP1Included,
			boolean isCEP2Included, boolean iscard1Ycable, boolean iscard2Ycable,
			TapiConnectivityConnectionEndPointRef srcCEP, TapiConnectivityConnectionEndPointRef sinkCEP)
			throws SQLException {
		// Null CEPs can be added here. populateRouteMap removes them before building the route.
		if (isCEP1Included && !iscard1Ycable) {
			workingRoute.add(srcCEP);
		}
		if (isCEP2Included && !iscard2Ycable) {
			workingRoute.add(sinkCEP);
		}
	}

	/**
	 * @param protectingRoute
	 * @param workingRoute
	 * @param iscard1Ycable
	 * @param iscard2Ycable
	 * @param isCEP1Included
	 * @param isCEP2Included
	 * @param srcCEP
	 * @param sinkCEP
	 * @throws SQLException
	 */
	private void reliablePointInRoute(Set<TapiConnectivityConnectionEndPointRef> protectingRoute,
			Set<TapiConnectivityConnectionEndPointRef> workingRoute, boolean iscard1Ycable, boolean iscard2Ycable,
			boolean isCEP1Included, boolean isCEP2Included, TapiConnectivityConnectionEndPointRef srcCEP,
			TapiConnectivityConnectionEndPointRef sinkCEP) throws SQLException {
		// Unlike addCEPToRoute, null CEPs are skipped, so shared points never add null.
		if (isCEP1Included && !iscard1Ycable && srcCEP != null) {
			protectingRoute.add(srcCEP);
			workingRoute.add(srcCEP);
		}
		if (isCEP2Included && !iscard2Ycable && sinkCEP != null) {
			protectingRoute.add(sinkCEP);
			workingRoute.add(sinkCEP);
		}
	}

	/**
	 * Builds a ref from given ids. getBulkCEPHierarchymapRow passes the nepuuid column as the
	 * second argument, so it fills the node edge point uuid.
	 */
	TapiConnectivityConnectionEndPointRef prepareTapiConnectivityConnectionEndPointRef(String cepUuid, String nepFdn,
			String nodeUuid, String topologyUuid) {
		TapiConnectivityConnectionEndPointRef ref = new TapiConnectivityConnectionEndPointRef();
		ref.setConnectionEndPointUuid(cepUuid);
		ref.setNodeEdgePointUuid(nepFdn);
		ref.setNodeUuid(nodeUuid);
		ref.setTopologyUuid(topologyUuid);
		return ref;
	}

	/**
	 * @param connectionParameters
	 * @param displayProtectionType
	 */
	private String getWtrFromCache(Map<String, String> connectionParameters, String displayProtectionType) {
		// Display protection types "3" and "5" read wtrTime, "18" reads clientWtrTime, "17" reads
		// networkWtrTime, and "4" reads opsawaittorestore. A null map or any other type gives
		// null.
		String wtrTime = null;
		if (connectionParameters != null) {
			if (displayProtectionType.equals("3") || displayProtectionType.equals("5")) {
				wtrTime = connectionParameters.get("wtrTime");
			} else if (displayProtectionType.equals("18")) {
				wtrTime = connectionParameters.get("clientWtrTime");
			} else if (displayProtectionType.equals("17")) {
				wtrTime = connectionParameters.get("networkWtrTime");
			} else if (displayProtectionType.equals("4")) {
				wtrTime = connectionParameters.get("opsawaittorestore");
			}
		}
		return wtrTime;
	}

	/**
	 * @param connectionParameters
	 * @return
	 */
	private String getHoldOffFromCache(Map<String, String> connectionParameters) {
		String holdOfftime = null;
		if (connectionParameters != null) {
			// Counts keys containing "HoldOffTime", with case kept. For {clientHoldOffTime=100,
			// networkHoldOffTime=50} the count is 2.
			long count = connectionParameters.keySet().stream().filter(holdOff -> holdOff.contains("HoldOffTime"))
					.count();
			// With two such keys, the value of a key containing "clientHoldOffTime" wins, or null
			// if none does, so the example above gives "100".
			if (count == 2) {
				Optional<Map.Entry<String, String>> ht = connectionParameters.entrySet().stream()
						.filter(entry -> entry.getKey().contains("clientHoldOffTime")).findAny();
				holdOfftime = ht.isPresent() ? ht.get().getValue() : null;
			} else if (count == 1) {
				holdOfftime = connectionParameters.get("clientHoldOffTime");
				if (holdOfftime == null) {
					holdOfftime = connectionParameters.get("networkHoldOffTime");
				}
			}

		}
		return holdOfftime;
	}

	/**
	 * @param connectionParameters
	 * @param displayProtectionType
	 */
	private String getReversionFromCache(Map<String, String> connectionParameters, String displayProtectionType) {
		// Uses the same type table as getWtrFromCache, reading the matching reversion key instead.
		String reversionMode = null;
		if (connectionParameters != null) {
			if (displayProtectionType.equals("3") || displayProtectionType.equals("5")) {
				reversionMode = connectionParameters.get("reversionMode");
			} else if (displayProtectionType.equals("18")) {
				reversionMode = connectionParameters.get("clientReversionMode");
			} else if (displayProtectionType.equals("17")) {
				reversionMode = connectionParameters.get("networkReversionMode");
			} else if (displayProtectionType.equals("4")) {
				reversionMode = connectionParameters.get("opsarevertivemode");
			}
		}
		return reversionMode;
	}

	/**
	 * @param rsw
	 * @param cepCache
	 * @param serverProtectedConnectionList
	 * @param aInDepthEnum
	 * @throws SQLException 
	 */
	protected Map<String, List<TapiConnectivitySwitch>> prepareSwitchObjectsBulk(ResultSetWrappingSqlRowSet rsw, Map<String,TapiCepRefWrapper> cepCache,
			Map<String, String> serverProtectedConnectionList, TapiObjectDepthEnumType aInDepthEnum) throws SQLException {
		// serverProtectedConnectionList maps a connection id to a second id that receives the same
		// switch list.
		logger.info("Preparing switchObjects in bulk using serverProtectedConnectionList:{}",serverProtectedConnectionList);
		long start = System.currentTimeMillis();
		final ResultSet rs = rsw.getResultSet();
		// No rows gives a new empty map.
		boolean isPresent = rs.next();
		if(isPresent) {
			String previous = rs.getString("connectionid");
			Map<String, List<TapiConnectivitySwitch>> cacheMap = new HashMap<>(500);
			List<TapiConnectivitySwitch> switchList = new ArrayList<>();
			do {
				// Rows are grouped by connectionid and must be adjacent, as in mapRouteObjects.
				if (rs.getString("connectionid").equals(previous)) {
					// The depth is decremented anew for each row, so switches are built one level
					// below the requested depth.
					mapSwitchObject(rs, switchList, cepCache, aInDepthEnum.decrement());
				} else {
					cacheMap.put(previous, switchList);
					if (serverProtectedConnectionList != null && !serverProtectedConnectionList.isEmpty()
							&& serverProtectedConnectionList.get(previous) != null) {
						// The same list instance is stored under both ids, so a change through
						// either key is seen by the other.
						cacheMap.put(serverProtectedConnectionList.get(previous), switchList);
					}
					previous = rs.getString("connectionid");
					switchList = new ArrayList<>();
					mapSwitchObject(rs, switchList, cepCache, aInDepthEnum.decrement());
				}
			}while (rs.next());
			// Flushes the last group, which the loop never stores.
			cacheMap.put(previous, switchList);
			if (serverProtectedConnectionList != null && !serverProtectedConnectionList.isEmpty()
					&& serverProtectedConnectionList.get(previous) != null) {
				cacheMap.put(serverProtectedConnectionList.get(previous), switchList);
			}
			logger.info("time taken prepareSwitchObjectsBulk : {} ", (System.currentTimeMillis() - start));
			logger.info("Switch List object prepared:{}",cacheMap);
			return cacheMap;
		}
		return new HashMap<>();
	}

	/**
	 * @param rsw
	 * @param aInDepthEnum
	 * @return
	 * @throws SQLException
	 */
	protected Map<String, List<TapiConnectivityConnectionRef>> prepareLowerConnectionObjectsBulk(ResultSetWrappingSqlRowSet rsw,
			TapiObjectDepthEnumType aInDepthEnum) throws SQLException {
		long start = System.currentTimeMillis();
		final ResultSet rs = rsw.getResultSet();
		boolean isPresent = rs.next();
		if (isPresent) {
			String previous = rs.getString("connectionid");
			Map<String, List<TapiConnectivityConnectionRef>> cacheMap = new HashMap<>(500);
			List<TapiConnectivityConnectionRef> connectionRef = new ArrayList<>();
			do {
				if (rs.getString("connectionid").equals(previous)) {
					// At DEPTH_1 or lower each connection still gets an entry, holding an empty
					// list.
					if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
						connectionRef.add(mapConnectionRef(rs.getString("CONNECTION_UUID")));
					}
				} else {
					cacheMap.put(previous, connectionRef);
					previous = rs.getString("connectionid");
					connectionRef = new ArrayList<>();
					if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
						connectionRef.add(mapConnectionRef(rs.getString("CONNECTION_UUID")));
					}
				}
			} while (rs.next());
			// Stores the last group after the loop.
			cacheMap.put(previous, connectionRef);
			return cacheMap;
		}
		logger.info("time taken prepareLowerConnectionObjectsBulk : {} ", (System.currentTimeMillis() - start));
		return new HashMap<>();
	}

	/**
	 * @param refUuid
	 * @return
	 */
	private TapiConnectivityConnectionRef mapConnectionRef(String refUuid) {
		return new TapiConnectivityConnectionRef().connectionUuid(refUuid);
	}

	/**
	 * @param rsw
	 * @param map
	 * @param aInDepthEnum
	 * @return
	 * @throws SQLException
	 */
	protected Map<String, List<TapiConnectivitySwitchControl>> prepareSwitchControlObjectsBulk(ResultSetWrappingSqlRowSet rsw,
			Map<String, Map<String, String>> map, TapiObjectDepthEnumType aInDepthEnum) throws SQLException {
		long start = System.currentTimeMillis();
		boolean isPresent;
		final ResultSet rs = rsw.getResultSet();
		isPresent = rs.next();
		if (isPresent) {
			String previous = rs.getString("connectionid");
			Map<String, List<TapiConnectivitySwitchControl>> cacheMap = new HashMap<>(500);
			List<TapiConnectivitySwitchControl> swithcList = new ArrayList<>();
			// Switch controls are built one level below the requested depth, using a single
			// decrement for all rows.
			final TapiObjectDepthEnumType lSwitchControlDepthEnum = aInDepthEnum.decrement();
			do {
				if (rs.getString("connectionid").equals(previous)) {
					// map must be non-null. The per-connection parameters it returns may be null
					// and are passed on as is.
					mapSwitchControlObject(rs, swithcList, map.get(previous), lSwitchControlDepthEnum);
				} else {
					cacheMap.put(previous, swithcList);
					previous = rs.getString("connectionid");
					swithcList = new ArrayList<>();
					mapSwitchControlObject(rs, swithcList, map.get(previous), lSwitchControlDepthEnum);
				}
			} while (rs.next());
			cacheMap.put(previous, swithcList);
			logger.info("time taken prepareSwitchControlObjectsBulk : {} ", (System.currentTimeMillis() - start));
			logger.debug("Switch Control List:{}",cacheMap);
			return cacheMap;
		}
		return new HashMap<>();
	}

	/**
	 * @param rs
	 * @param swithcList
	 * @param map
	 * @param aInDepthEnum
	 */
	private void mapSwitchControlObject(ResultSet rs, List<TapiConnectivitySwitchControl> swithcList, Map<String, String> map,
			TapiObjectDepthEnumType aInDepthEnum) {
		// An invalid depth adds nothing for the row.
		if (aInDepthEnum.isInvalid()) {
			return;
		}

		TapiConnectivitySwitchControl switchControl;
		TapiTopologyResilienceType cacheTopologyResilienceType;
		try {
			cacheTopologyResilienceType = new TapiTopologyResilienceType();
			switchControl = new TapiConnectivitySwitchControl();
			updateAsonAttributes(switchControl, rs, aInDepthEnum, cacheTopologyResilienceType);
			// A non-numeric priority throws NumberFormatException. The generic catch below logs
			// it, and the row's switch control is dropped.
			switchControl.setRestorePriority(
					rs.getString("priority") != null ? Integer.valueOf(rs.getString("priority")) : null);
			setSwitchControlParameters(switchControl, rs, map, cacheTopologyResilienceType);
			// A control is kept only if at least one attribute was set, so an all-empty control
			// never reaches the list.
			if ((switchControl.getSwitch() != null && !switchControl.getSwitch().isEmpty())
					|| switchControl.getResilienceType() != null || switchControl.getRestorePriority() != null
					|| switchControl.getReversionMode() != null || switchControl.getHoldOffTime() != null
					|| switchControl.getWaitToRevertTime() != null) {
				swithcList.add(switchControl);
			}
		} catch (SQLException e) {
			logger.warn("Exception while populating mapSwitchControlObject : {}", e);
		} catch (Exception se) {
			logger.warn("Exception while preparing switch control object:{}", se);
		}

	}

	/**
	 * @param switchControl
	 * @param resultSet
	 * @param connectionParameters
	 * @param cacheResilienceType
	 * @throws SQLException
	 */
	private void setSwitchControlParameters(TapiConnectivitySwitchControl switchControl, ResultSet resultSet,
			Map<String, String> connectionParameters, TapiTopologyResilienceType cacheResilienceType)
			throws SQLException {

		// Hold-off is worked out first but applied only when a resilience protection type is
		// present and is not NO_PROTECTION.
		final String holdOffTime = getHoldOffFromCache(connectionParameters);
		final String displayProtectionType = resultSet.getString("PROTECTIONTYPE");

		if (switchControl != null && switchControl.getResilienceType() != null
				&& switchControl.getResilienceType().getProtectionType() != null && !switchControl.getResilienceType()
						.getProtectionType().equals(TapiTopologyProtectionType.NO_PROTECTION)) {
			if (holdOffTime != null) {
				// Integer.valueOf throws on non-numeric text, and mapSwitchControlObject catches
				// it.
				switchControl.setHoldOffTime(Integer.valueOf(holdOffTime));
			}
		}

		// For control-plane managed controls only DEFAULTREVERSIONMODE counts: "1" gives
		// NON_REVERTIVE and "2" or "3" gives REVERTIVE. Other values leave the mode unset.
		if (isControlPlaneManaged(cacheResilienceType)) {
			final String reversion = resultSet.getString("DEFAULTREVERSIONMODE");
			if (switchControl != null && reversion != null && reversion.equals("1")) {
				switchControl.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
			} else if (switchControl != null && reversion != null && (reversion.equals("2") || reversion.equals("3"))) {
				switchControl.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
			}
		} else {
			// For other controls the same column is tried first. If it leaves the mode unset, the
			// parameter cache is used below.
			String sncReversion = resultSet.getString("DEFAULTREVERSIONMODE");
			if (sncReversion != null) {
				if (sncReversion != null && sncReversion.equals("1") && switchControl != null) {
					switchControl.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
				} else if (sncReversion != null && (sncReversion.equals("2") || sncReversion.equals("3"))
						&& switchControl != null) {
					switchControl.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
				}
			}
			// The cached value ENABLE or ENABLED (any case) gives REVERTIVE, and DISABLE or
			// DISABLED gives NON_REVERTIVE. Anything else keeps the mode null.
			if (switchControl != null && switchControl.getReversionMode() == null) {
				String reversionMode = getReversionFromCache(connectionParameters, displayProtectionType);
				if (reversionMode != null
						&& (reversionMode.equalsIgnoreCase("ENABLE") || reversionMode.equalsIgnoreCase("ENABLED"))) {
					switchControl.setReversionMode(TapiConnectivityReversionMode.REVERTIVE);
				} else if (reversionMode != null
						&& (reversionMode.equalsIgnoreCase("DISABLE") || reversionMode.equalsIgnoreCase("DISABLED"))) {
					switchControl.setReversionMode(TapiConnectivityReversionMode.NON_REVERTIVE);
				}
			}
		}
		// Wait-to-revert is set only for REVERTIVE, so the reversion mode must be decided first.
		// With type "3", no column value and parameters {reversionMode=Enabled, wtrTime=300}, the
		// mode becomes REVERTIVE and the wait time 300.
		String wtrTime = getWtrFromCache(connectionParameters, displayProtectionType);

		if (wtrTime != null && switchControl != null
				&& TapiConnectivityReversionMode.REVERTIVE.equals(switchControl.getReversionMode())) {
			switchControl.setWaitToRevertTime(Integer.valueOf(wtrTime));
		}

		// Coordinated switching is set only when there are non-empty connection parameters.
		if (null != connectionParameters && !connectionParameters.isEmpty()) {
			setCoordinatorSwitchingFromConnParamCache(connectionParameters, switchControl);
		}

	}

	/**
	 * @param connectionParameters
	 * @param switchControl
	 */
	private void setCoordinatorSwitchingFromConnParamCache(Map<String, String> connectionParameters,
			TapiConnectivitySwitchControl switchControl) {
		// SwitchMode takes precedence. networkSwitchMode is read only when SwitchMode is absent or
		// null.
		String switchMode = connectionParameters.get("SwitchMode") == null
				? connectionParameters.get("networkSwitchMode")
				: connectionParameters.get("SwitchMode");
		// Exactly "Bidirectional" gives TRUE and any value containing "Unidirectional" gives
		// FALSE. Other values leave the flag untouched.
		if (StringUtils.hasText(switchMode) && switchMode.equals("Bidirectional")) {
			switchControl.setIsCoordinatedSwitchingBothEnds(Boolean.TRUE);
		} else if (StringUtils.hasText(switchMode) && switchMode.contains("Unidirectional")) {
			switchControl.setIsCoordinatedSwitchingBothEnds(Boolean.FALSE);
		}

	}

	/**
	 * @param rsw
	 * @return
	 * @throws SQLException
	 */
	protected Map<String, List<TapiEneHandler>> prepareManagedCEPForENE(ResultSetWrappingSqlRowSet rsw)
			throws SQLException {
		long start = System.currentTimeMillis();
		final ResultSet rs = rsw.getResultSet();
		boolean isPresent = rs.next();
		if (isPresent) {
			// Handlers are grouped by the eneptp column, whose rows must be adjacent.
			// getManagedCEPForENEConnection later reads these lists by CTP or PTP id.
			String previous = rs.getString("eneptp");
			Map<String, List<TapiEneHandler>> cacheMap = new HashMap<>(500);
			List<TapiEneHandler> connectionRef = new ArrayList<>();
			do {
				if (rs.getString("eneptp").equals(previous)) {
					connectionRef.add(mapTapiEneHandler(rs));
				} else {
					cacheMap.put(previous, connectionRef);
					previous = rs.getString("eneptp");
					connectionRef = new ArrayList<>();
					connectionRef.add(mapTapiEneHandler(rs));
				}
			} while (rs.next());
			cacheMap.put(previous, connectionRef);
			// An empty result set instead falls through to a new empty map.
			return cacheMap;
		}
		logger.info("time taken prepareManagedCEPForENE : {} ", (System.currentTimeMillis() - start));
		return new HashMap<>();
	}

	/**
	 * @param rs
	 * @return
	 */
	protected TapiEneHandler mapTapiEneHandler(ResultSet rs) {
		TapiEneHandler eneHandler = new TapiEneHandler();
		try {
			eneHandler.setEnePtpId(rs.getString("eneptp"));
			eneHandler.setPtpId(rs.getString("managedptp"));
			eneHandler.setTpEffectiverate(rs.getString("effectiverate"));
			eneHandler.setTpid(rs.getString("tpid"));
			eneHandler.setTpType(rs.getString("tptype"));
		} catch (SQLException e) {
			// On failure the stack trace is printed and the handler is returned with only the
			// fields set before the failure.
			e.printStackTrace();
		}
		return eneHandler;
	}

	/**
	 * populate cep lookup
	 * @return
	 */
	protected Map<String, TapiCepRefWrapper> getBulkCEPHierarchymapRow(){
		final Map<String, TapiCepRefWrapper> cepCacheMap = new HashMap<>(10000);
		// topoUuid must be resolved before the query, because prepareTapiCepRefWrapper stamps it
		// on every ref. Once set, it is reused by later calls.
		if (topoUuid == null) {
			topoUuid = topologyContextUtils.getTapiRootTopologyUUID(logger);
		}
		// The left join keeps CEPs that have no matching node edge point, with null NEP parent and
		// node uuids.
		return namedParameterJdbcTemplate.query(" select cep.identifier identifier, cep.LAYERRATE layerrate, cep.uuid cepuuid, cep.parentuuid nepuuid, nep.parentuuid nodeuuid from tapi_connection_endpoint_uuid_fdn_mapper cep left join "
						+ " tapi_node_edge_point_uuid_fdn_mapper nep on cep.parentuuid = nep.uuid", new ResultSetExtractor<Map<String, TapiCepRefWrapper>>() {

							@Override
							public Map<String, TapiCepRefWrapper> extractData(ResultSet rs)
									throws SQLException, DataAccessException {
								long start = System.currentTimeMillis();
								try {
									while (rs.next()) {
										prepareTapiCepRefWrapper(rs, cepCacheMap);
									}
								
								} catch (SQLException e) {
									logger.warn("Exception while populating getBulkCEPHierarchymapRow : {} ",
											e);
									// Rethrown, so the query fails instead of returning a partly
									// filled map.
									throw e;
								}
								logger.info("time taken getBulkCEPHierarchymapRow : {} ", (System.currentTimeMillis() - start));
								return cepCacheMap;
							}
						});
	}

	/**
	 * @param rs
	 * @param cepWrapperCache
	 * @throws SQLException 
	 */
	private void prepareTapiCepRefWrapper(ResultSet rs, Map<String, TapiCepRefWrapper> cepWrapperCache) throws SQLException {
		// One identifier can have several rows, one per layer rate.
		String identifier = rs.getString("identifier");
		TapiCepRefWrapper ref = null;
		TapiConnectivityConnectionEndPointRef cepRef = prepareTapiConnectivityConnectionEndPointRef(rs.getString("cepuuid"), rs.getString("nepuuid"), rs.getString("nodeuuid"),
				topoUuid);
		TapiCepRefWrapper.CepLayer cepWrapper = new TapiCepRefWrapper.CepLayer(rs.getString("layerrate"), cepRef);
		TapiCepRefWrapper obj = new TapiCepRefWrapper();
		obj.getCeps()[0] = cepWrapper;

		// The first row for an identifier is stored with its layer in slot 0. Later rows write
		// slot 1 of the stored wrapper, so a third row replaces the second, and the new wrapper is
		// discarded.
		if((ref = cepWrapperCache.putIfAbsent(identifier, obj)) != null) {
			ref.getCeps()[1] = cepWrapper;
		}
	}

	protected Map<String, List<TapiConnectivitySwitch>> prepareCpSwitchObjectsBulk(ResultSetWrappingSqlRowSet rsw,
			Map<String, TapiCepRefWrapper> cepCache, TapiObjectDepthEnumType aInDepthEnum) throws SQLException {
		long start = System.currentTimeMillis();
		final ResultSet rs = rsw.getResultSet();
		boolean isPresent = rs.next();

		if (isPresent) {
			String previous = rs.getString("connectionid");
			// tpMap collects each connection's PTP ids. cpMap holds, per connection, each TPID's
			// switch attributes.
			Map<String, HashSet<String>> tpMap = new HashMap<>(500);
			Map<String, HashMap<String, HashMap<String, String>>> cpMap = new HashMap<>(500);
			HashMap<String, HashMap<String, String>> lMap = new HashMap<>();
			Map<String, List<TapiConnectivitySwitch>> lSwitchCpMap = new HashMap<>(500);
			do {
				// Grouped by connectionid, and rows of one connection must be adjacent.
				if (rs.getString("connectionid").equals(previous)) {
					populateCpDetails(rs, lMap, tpMap, previous);
				} else {
					cpMap.put(previous, lMap);
					previous = rs.getString("connectionid");
					lMap = new HashMap<>();
					populateCpDetails(rs, lMap, tpMap, previous);
				}
			} while (rs.next());
			cpMap.put(previous, lMap);
			if (!cpMap.isEmpty()) {
				for (java.util.Map.Entry<String, HashMap<String, HashMap<String, String>>> lSet : cpMap.entrySet()) {
					String connectionId = lSet.getKey();
					HashMap<String, HashMap<String, String>> lMapForCp = lSet.getValue();
					HashSet<String> lTpSet = tpMap.get(connectionId);
					if (lTpSet != null) {
						// TPIDs that are also a PTP id of the same connection are removed: tps
						// {t1,t2} with PTPs {t1} leave only t2 to build switches.
						lMapForCp.keySet().removeAll(lTpSet);
					}
					HashMap<String, TapiConnectivitySwitch> lSwMap = new HashMap<>();
					// Builds one switch per distinct ENDTYPE. Because HashMap iteration order
					// decides which tp comes first, it also decides whose SNCID, ACTIVECMD and
					// ACTIVE define each switch.
					lMapForCp.forEach((tpid, cpMaps) -> populateSwitchObjectCp(tpid, cpMaps, lSwMap, cepCache, aInDepthEnum));
					List<TapiConnectivitySwitch> lCSList = new ArrayList<>();
					if (lSwMap != null && !lSwMap.isEmpty()) {
						lSwMap.forEach((sncid, mapCp) -> lCSList.add(mapCp));
					}
					// A connection whose tps were all removed still gets an entry with an empty
					// list.
					lSwitchCpMap.put(connectionId, lCSList);
				}
			}
			return lSwitchCpMap;
		}
		logger.info("time taken prepareSwitchObjectsBulk : {} ", (System.currentTimeMillis() - start));
		return new HashMap<>();
	}

	/**
	 * @param tpid
	 * @param lMap
	 * @param lSwMap
	 * @param cepCache
	 * @param aInDepthEnum
	 */
	private void populateSwitchObjectCp(String tpid, HashMap<String, String> lMap, HashMap<String, TapiConnectivitySwitch> lSwMap, Map<String, TapiCepRefWrapper> cepCache,
			TapiObjectDepthEnumType aInDepthEnum) {
		// The first tp of a connection always creates a switch.
		if (lSwMap.isEmpty()) {
			populateCpDetailsForBulk(tpid, lMap, lSwMap, cepCache, aInDepthEnum);
		} else {
			// The switch is looked up by ENDTYPE. A null ENDTYPE is a valid HashMap key, so tps
			// with none are grouped together.
			TapiConnectivitySwitch lConnectivitySwitch = lSwMap.get(lMap.get("ENDTYPE"));
			if (lConnectivitySwitch != null) {
				List<TapiConnectivityConnectionEndPointRef> lCepList = null;
				// At DEPTH_1 or lower an existing switch is left unchanged by later tps.
				if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
					lCepList = lConnectivitySwitch.getSelectedConnectionEndPoint();
					if (lCepList != null) {
						TapiConnectivityConnectionEndPointRef lTapiConnectivityConnectionEndPointRef = getCepRefFromWrapperMap(tpid,null,cepCache);
						if (lTapiConnectivityConnectionEndPointRef != null) {
							lCepList.add(getCepRefFromWrapperMap(tpid,null,cepCache));
							lConnectivitySwitch.setSelectedConnectionEndPoint(lCepList);
						}
					} else {
						TapiConnectivityConnectionEndPointRef lTapiConnectivityConnectionEndPointRef = getCepRefFromWrapperMap(tpid,null,cepCache);
						if (lTapiConnectivityConnectionEndPointRef != null) {
							lCepList = new ArrayList<>();
							lCepList.add(lTapiConnectivityConnectionEndPointRef);
							lConnectivitySwitch.setSelectedConnectionEndPoint(lCepList);
						}
					}
				}
				// The same switch object is put back, so the map does not change in effect.
				lSwMap.put(lMap.get("ENDTYPE"), lConnectivitySwitch);
			} else {
				populateCpDetailsForBulk(tpid, lMap, lSwMap, cepCache, aInDepthEnum);
			}

		}
	}

	/**
	 * @param tpid
	 * @param lMap
	 * @param lSwMap
	 * @param cepCache
	 * @param aInDepthEnum
	 */
	private void populateCpDetailsForBulk(String tpid, HashMap<String, String> lMap, HashMap<String, TapiConnectivitySwitch> lSwMap, Map<String, TapiCepRefWrapper> cepCache,
			TapiObjectDepthEnumType aInDepthEnum) {
		TapiConnectivitySwitch lConnectivitySwitch;
		lConnectivitySwitch = new TapiConnectivitySwitch();
		// The creating tp's SNCID becomes the local id, and its ACTIVECMD sets the selection
		// control.
		lConnectivitySwitch.setLocalId(lMap.get("SNCID"));
		lConnectivitySwitch.setSelectionControl(populateSelectionControl(lMap.get("ACTIVECMD")));
		// Selected CEPs and the selected route are filled only above DEPTH_1. Lower depths get
		// neither.
		if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			TapiConnectivityConnectionEndPointRef lTapiConnectivityConnectionEndPointRef = getCepRefFromWrapperMap(tpid,
					null, cepCache);
			if (lTapiConnectivityConnectionEndPointRef != null) {
				List<TapiConnectivityConnectionEndPointRef> selectedConnectionEndPoint = new ArrayList<>();
				selectedConnectionEndPoint.add(lTapiConnectivityConnectionEndPointRef);
				lConnectivitySwitch.setSelectedConnectionEndPoint(selectedConnectionEndPoint);
			}
			String activeUnit = lMap.get("ACTIVE");
			// An ACTIVE value found in spareActiveUnitMap selects "protect", and any other or
			// blank value selects "work".
			if (StringUtils.hasText(activeUnit) && spareActiveUnitMap.get(activeUnit) != null) {
				populateSelectRoute(lConnectivitySwitch, "protect");
			} else {
				populateSelectRoute(lConnectivitySwitch, "work");
			}
		}
		lSwMap.put(lMap.get("ENDTYPE"), lConnectivitySwitch);
	}

	/**
	 * @param activeCmd
	 * @return
	 */
	private TapiConnectivitySelectionControl populateSelectionControl(String activeCmd) {
		// "1" gives LOCK_OUT, "2" or "3" give FORCED, and "4" or "5" give MANUAL. Any other or
		// blank command gives null.
		if (StringUtils.hasText(activeCmd)) {
			switch (activeCmd) {
			case "1":
				return TapiConnectivitySelectionControl.LOCK_OUT;
			case "2":
			case "3":
				return TapiConnectivitySelectionControl.FORCED;
			case "4":
			case "5":
				return TapiConnectivitySelectionControl.MANUAL;
			default:
				return null;
			}
		}
		return null;
	}

	/**
	 * @param rs
	 * @param lMap
	 * @param tpMap
	 * @param previous
	 * @throws SQLException
	 */
	private void populateCpDetails(ResultSet rs, HashMap<String, HashMap<String, String>> lMap, Map<String, HashSet<String>> tpMap, String previous)
			throws SQLException {
		
		// Collects the PTP ids per connection; tps without a PTP are kept as CP tps
		String ptpid = rs.getString("PTPID");
		// previous is already the current row's connection id here, so the PTP is recorded under
		// the right connection.
		if (StringUtils.hasText(ptpid)) {
			HashSet<String> lTpSet = tpMap.get(previous);
			// A missing or empty set is replaced by a new one. Otherwise the stored set is added
			// to in place.
			if (lTpSet == null || lTpSet.isEmpty()) {
				lTpSet = new HashSet<>();
			}
			lTpSet.add(ptpid);
			tpMap.put(previous, lTpSet);
		}
		HashMap<String, String> lCpMap = new HashMap<>();
		lCpMap.put("SNCID", rs.getString("SNCID"));
		lCpMap.put("ACTIVE", rs.getString("ACTIVE"));
		lCpMap.put("ENDTYPE", rs.getString("ENDTYPE"));
		lCpMap.put("ACTIVECMD", rs.getString("ACTIVECMD"));
		// Keyed by TPID, so a repeated TPID in one connection keeps only the later row's
		// attributes.
		lMap.put(rs.getString("TPID"), lCpMap);
	}

	/**
	 * @param connectivitySwitch
	 * @param routeLocalId
	 */
	private void populateSelectRoute(TapiConnectivitySwitch connectivitySwitch, String routeLocalId) {
		// The single-element list replaces any route selection the switch already had.
		List<TapiConnectivityRouteRef> lList = new ArrayList<>();
		TapiConnectivityRouteRef connectivityRouteRef = new TapiConnectivityRouteRef();
		connectivityRouteRef.setRouteLocalId(routeLocalId);
		lList.add(connectivityRouteRef);
		connectivitySwitch.selectedRoute(lList);
	}

	public Map<String, TapiConnectivityConnection> prepareLowerConnectionDetailsBulk(ResultSet rs, Map<String, TapiCepRefWrapper> cepRef, TapiObjectDepthEnumType aInDepthEnum) {
		// Unlike mapConnections, entries are keyed by CONNECTION_UUID.
		Map<String, TapiConnectivityConnection> connectionDetails = new HashMap<>(5000);
		// A single try wraps the loop, so the first failing row ends the mapping and the
		// connections built so far are returned.
		try {
			long start = System.currentTimeMillis();
			if (!aInDepthEnum.isInvalid()) {
				while (rs.next()) {
					TapiConnectivityConnection tapiConnectivityConnection = new TapiConnectivityConnection();
					String connectionUuid = rs.getString("CONNECTION_UUID");
					logger.debug("Fetching lower connection details for UUID:{}",connectionUuid);
					// A repeated uuid reuses the stored connection. Only its end points are
					// extended, merged by prepareCEPForConnection, while its name and layer fields
					// are kept.
					if(connectionDetails.get(connectionUuid) != null) {
						logger.debug("Object already exists for UUID:{}. Setting endpoints...",connectionUuid);
						tapiConnectivityConnection = connectionDetails.get(connectionUuid);
						prepareCEPForConnection(rs, tapiConnectivityConnection, cepRef, aInDepthEnum);
					}else {
						tapiConnectivityConnection.setUuid(connectionUuid );
						tapiConnectivityConnection.setName(getTapiCommonNameAndValueList("CONNECTION_NAME", rs.getString("CONNECTIONNAME"), aInDepthEnum));
						prepareLayerProtocolName(rs, tapiConnectivityConnection);
						prepareLayerProtocolQualifier(rs, tapiConnectivityConnection, aInDepthEnum);
						prepareCEPForConnection(rs, tapiConnectivityConnection, cepRef, aInDepthEnum);
					}
					// States are applied for every row, so the last row of a repeated uuid decides
					// them.
					prepareAttributesStates(rs, tapiConnectivityConnection, false, false);
					connectionDetails.put(rs.getString("CONNECTION_UUID"), tapiConnectivityConnection);
				}
			}
			logger.info("time taken prepareLowerConnectionDetailsBulk : {} ", (System.currentTimeMillis() - start));
		} catch (Exception e) {
			logger.warn("Exception while populating prepareLowerConnectionDetailsBulk : {} ", e);
		}
		return connectionDetails;
	}

	protected void prepareMCAttributesStates(ResultSet rs, TapiConnectivityConnection tapiConnectivityConnection)
			throws SQLException {
		EnumValuesMapper enumValueMapper = new TapiDirectionMapper();
		// The raw direction is mapped and then converted by enum name. The mapped state's name
		// must match a TapiCommonForwardingDirection constant.
		TapiDirection tapiDirectionState = (TapiDirection) enumValueMapper.getMappedValue(TapiEntity.CONNECTION,
				rs.getString("CONNECTIONDIRECTION"));
		tapiConnectivityConnection
				.setDirection(TapiCommonForwardingDirection.valueOf(tapiDirectionState.getState().toString()));
		// Only unidirectional connections run the extra query, which may upgrade the direction to
		// bidirectional.
		if (tapiConnectivityConnection.getDirection().equals(TapiCommonForwardingDirection.UNIDIRECTIONAL)) {
			populateMcConnectionDirection(tapiConnectivityConnection, rs.getString("connectionid"));
		}
		// Operational and lifecycle states are converted by enum name in the same way as
		// direction.
		String operationalStatus = getOperationalStatusCode(rs);
		enumValueMapper = new TapiOperationalStateMapper();
		TapiOperationalState tapiOperationalState = (TapiOperationalState) enumValueMapper
				.getMappedValue(TapiEntity.CONNECTION, operationalStatus);
		tapiConnectivityConnection
				.setOperationalState(TapiCommonOperationalState.valueOf(tapiOperationalState.toString()));
		enumValueMapper = new TapiLifecycleStateMapper();
		TapiLifecycleState tapiLifecycleState = (TapiLifecycleState) enumValueMapper
				.getMappedValue(TapiEntity.CONNECTION, rs.getString("LIFECYCLE_STATE"));
		tapiConnectivityConnection
				.setLifecycleState(TapiCommonLifecycleState.valueOf(tapiLifecycleState.getState().toString()));
	}

	
	private void populateMcConnectionDirection(TapiConnectivityConnection tapiConnectivityConnection, String connectionId) {
		Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("id", connectionId);
		// One query runs per unidirectional MC connection. It reads the non-MC rows with the same
		// identifier.
		namedParameterJdbcTemplate.query("select a1tpid SRCTP1_TPID, z1tpid SINKTP1_TPID, a2tpid SRCTP2_TPID, z2tpid SINKTP2_TPID from tapi_connection_uuid_fdn_mapper where identifier = :id and layerrate <>'MC' ", mapParams, new ResultSetExtractor<Object>() {

				@Override
				public Void extractData(ResultSet rs) throws SQLException, DataAccessException {
					// Only the first matching row is read.
					if(rs.next()) {
						Set<String> endPointSet = new HashSet<>();
						String endPoint1 = rs.getString("SRCTP1_TPID");
						if(StringUtils.hasText(endPoint1)) {
							endPointSet.add(endPoint1);
						}
						String endPoint2 = rs.getString("SINKTP1_TPID");
						if(StringUtils.hasText(endPoint2)) {
							endPointSet.add(endPoint2);
						}
						String endPoint3 = rs.getString("SRCTP2_TPID");
						if(StringUtils.hasText(endPoint3)) {
							endPointSet.add(endPoint3);
						}
						String endPoint4 = rs.getString("SINKTP2_TPID");
						if(StringUtils.hasText(endPoint4)) {
							endPointSet.add(endPoint4);
						}
						// More than two distinct non-blank tp ids make the connection
						// BIDIRECTIONAL: x, y, z does, but x, y, x, y (two distinct) leaves it
						// unchanged.
						if(!endPointSet.isEmpty() && endPointSet.size() > 2) {
							tapiConnectivityConnection.setDirection(TapiCommonForwardingDirection.BIDIRECTIONAL);	
						}
						
					}
					// The extractor result is discarded; the method's only effect is the
					// setDirection call above.
					return null;
				}
			});
	}
	
}

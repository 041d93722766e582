package com.nokia.nrct.tapi.connectivity.dao.impl;

import com.nokia.nrct.tapi.connectivity.dao.NfmtReterivalDao;
import com.nokia.nrct.tapi.connectivity.dao.models.NfmtNeNode;
import com.nokia.nrct.tapi.connectivity.utils.InfraTrailTemplateTable;
import com.nokia.nrct.tapi.connectivity.utils.MultiLayerServiceTemplateTable;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.oms.restclient.models.LowerContainer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Handles retrieving of required information from NFMT Database and from the
 * internal Template Tables.
 */
@Repository("nfmtReterivalDao")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class NfmtReterivalDaoImpl implements NfmtReterivalDao {

	/**
	 * This repository is created only when the property tapiVersion equals Tapi213. When the
	 * property is missing or holds any other value, no instance exists, and anything that injects
	 * NfmtReterivalDao will not receive this one.
	 */
	private static final Logger logger = LoggerFactory.getLogger(NfmtReterivalDaoImpl.class);

	/**
	 * Every query in this class runs through this one template, chosen by qualifier.
	 */
	@Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplateForSmallQuery;

	/**
	 * Retrieve the service template configurations from the Multi-Layer Template
	 * Service Table when the layer protocol is DSR or when the
	 * service rate contains string AlienWave. Otherwise, retrieve the service
	 * template configurations from the Infra Trail Template Table. Then generate
	 * the query key in both cases using the build query key function and store the
	 * key within a String variable. Return the service template configurations
	 * from the main template table using the get entry function by passing
	 * the generated query key.
	 * 
	 * @param serviceRate
	 * @param serviceProtected
	 * @param tdmServiceProtected
	 * @param autoServiceRestoration :whether ASON routing is on or not
	 * @param sysConfName            : layer protocol name
	 * @param isServiceTemplate
	 * 
	 * @return Map containing the template retrieved from the template table
	 */
	@Override
	public Map<String, String> getNfmtTemplate(String serviceRate, boolean serviceProtected,
			String tdmServiceProtected, boolean autoServiceRestoration, TapiCommonLayerProtocolName sysConfName,
			boolean isServiceTemplate) {
		String lQueryKey;
		// sysConfName and serviceRate are dereferenced here, so neither may be null. DSR
		// connections, and any rate containing "AlienWave", use the multi-layer table. Every other
		// layer uses the infra trail table.
		if (sysConfName.equals(TapiCommonLayerProtocolName.DSR)
				|| (serviceRate.contains("AlienWave"))) {
			if (serviceProtected) {
				// The multi-layer key always gets a fixed "Protected" or "Unprotected" label.
				// tdmServiceProtected is passed as its own separate argument.
				lQueryKey = MultiLayerServiceTemplateTable.buildqueryKey("Protected", serviceRate,
						autoServiceRestoration, tdmServiceProtected);
			} else {
				lQueryKey = MultiLayerServiceTemplateTable.buildqueryKey("Unprotected",
						serviceRate, autoServiceRestoration, tdmServiceProtected);
			}
			if (logger.isInfoEnabled()) {
				logger.info("Template query key {}", lQueryKey);
			}
			// The lookup receives the inverse of isServiceTemplate, so a service template request
			// passes false.
			return MultiLayerServiceTemplateTable.getEntry(lQueryKey, !isServiceTemplate);
		} else {
			if (serviceProtected) {
				// In this branch, tdmServiceProtected itself is the protection label. The key of a
				// protected trail therefore depends on that string, not on a fixed word.
				lQueryKey = InfraTrailTemplateTable.buildqueryKey(tdmServiceProtected, serviceRate,
						autoServiceRestoration);
			} else {
				// Unprotected trails always use the fixed label, and tdmServiceProtected is
				// ignored.
				lQueryKey = InfraTrailTemplateTable.buildqueryKey("Unprotected", serviceRate,
						autoServiceRestoration);
			}
			if (logger.isInfoEnabled()) {
				logger.info("Template query key {}", lQueryKey);
			}
			return InfraTrailTemplateTable.getEntry(lQueryKey);
		}
	}

	/**
	 * Retrieve the card name of the termination point from NFMT DB.
	 * 
	 * @param ptpId The port id of the termination point.
	 * @return A string representing the card name.
	 */
	@Override
	public String getCardNameFromPtpid(int ptpId) {
		final String getPortQuery = "select tp.TPCARDNAME as CARDNAME from \n" + "TP tp\n" + "where tp.tpid = :TPID";
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("TPID", ptpId);

		String nfmtNeNodeFromDB = namedParameterJdbcTemplateForSmallQuery.query(getPortQuery, parameters,
				new ResultSetExtractor<String>() {
					@Override
					public String extractData(ResultSet rs) throws SQLException, DataAccessException {
						// An unknown tpid gives "". A NULL TPCARDNAME gives null.
						String cardName = "";
						if (rs.next()) {
							cardName = rs.getString("CARDNAME");
							if (logger.isTraceEnabled()) {
								logger.trace("getCardNameFromPtpid, cardName = {}", cardName);
							}
						}
						return cardName;
					}
				});

		return nfmtNeNodeFromDB;
	}

	/**
	 * Retrieve the details such as NPR Node Id, NE Name from NFMT DB for WDM use
	 * case.
	 * 
	 * @param nprNeId The NPR NE Id for which the details are retrieved.
	 * @return NfmtNeNode containing the details of the NPR NE.
	 */
	@Override
	public NfmtNeNode getNfmtNeDetails(int nprNeId) {
		final String getNfmtDetailsQuery = "select ason_ne.NEID NPRNEID, ason_ne.wdmnodehandle OTNNEID, ason_ne.ASSOCIATEDNODEID NPRNODEID, ason_ne.USERLABEL NENAME, ason_node.USERLABEL NODENAME\n"
				+ "from  ASON_NE ason_ne \n" + "inner join ason_node on ason_ne.ASSOCIATEDNODEID = ason_node.NODEID\n"
				+ "where ason_ne.NEID=:NEID";
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("NEID", nprNeId);

		NfmtNeNode nfmtNeNodeFromDB = namedParameterJdbcTemplateForSmallQuery.query(getNfmtDetailsQuery, parameters,
				new ResultSetExtractor<NfmtNeNode>() {
					@Override
					public NfmtNeNode extractData(ResultSet rs) throws SQLException, DataAccessException {
						// A new NfmtNeNode is returned even when no row matches, so callers get an
						// empty object, never null. The inner join drops an NE whose
						// ASSOCIATEDNODEID has no ason_node row. getInt turns SQL NULL ids into 0.
						NfmtNeNode neNode = new NfmtNeNode();
						if (rs.next()) {
							neNode.setNeName(rs.getString("NENAME"));
							neNode.setNodeName(rs.getString("NODENAME"));
							neNode.setNprNeId(rs.getInt("NPRNEID"));
							neNode.setNprNodeId(rs.getInt("NPRNODEID"));
							neNode.setOtnNeId(rs.getInt("OTNNEID"));
							if (logger.isTraceEnabled()) {
								logger.trace("getNfmtNeDetails, neNode = {}", neNode);
							}
						}
						return neNode;
					}
				});

		return nfmtNeNodeFromDB;
	}

	/**
	 * Retrieve the connected port id of the given input port id from the Network
	 * Connection Component using the SRC termination point and SINK termination
	 * point column.
	 * 
	 * @param tpid port Id for which the connected TP is to be identified.
	 * @return connected port Id
	 */
	@Override
	public int getConnectedPortId(Integer tpid) {

		// The named parameter :tpid appears twice and is bound from the single map entry. One port
		// id therefore matches a component at either end.
		final String getPort2Query = "SELECT SRCTPID, SINKTPID from NCCOMPONENT where SRCTPID = :tpid or SINKTPID = :tpid";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("tpid", tpid);

		Integer result = namedParameterJdbcTemplateForSmallQuery.query(getPort2Query, parameters,
				new ResultSetExtractor<Integer>() {
					@Override
					public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {

						int connectedTp = 0;

						if (rs.next()) {
							// tpid is unboxed here, so this is a numeric comparison, not a
							// reference check. If a row's SRCTPID matches, the result is its
							// SINKTPID; otherwise it is the row's SRCTPID. Only the first returned
							// row is read. When several components touch the port, which one that
							// is depends on database order.
							if (tpid == rs.getInt("SRCTPID")) {
								connectedTp = rs.getInt("SINKTPID");
							} else {
								connectedTp = rs.getInt("SRCTPID");
							}
						}
						if (logger.isDebugEnabled()) {
							logger.debug("getConnectedPortId, connectedTp : {}", connectedTp);
						}
						return connectedTp;
					}
				});
		// The caller always receives 0 when nothing was found, whether the extractor returned 0 or
		// the query gave null.
		if (result == null) {
			logger.debug("Unable to retrieve data from DB for tpId = {}", tpid);
			return 0;
		}
		return result;
	}

	/**
	 * Retrieve the connected port ids of the given input port id from the Network
	 * Connection Component using the SRC termination point and SINK termination
	 * point column.
	 * 
	 * @param tpid port Id for which the connected TPs are to be identified.
	 * @return list of connected port Ids
	 */
	@Override
	public List<Integer> getConnectedPortPairId(Integer tpid) {

		final String getPort2Query = "SELECT SRCTPID, SINKTPID from NCCOMPONENT where SRCTPID = :tpid or SINKTPID = :tpid";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("tpid", tpid);

		List<Integer> connectedTp = namedParameterJdbcTemplateForSmallQuery.query(getPort2Query, parameters,
				new ResultSetExtractor<List<Integer>>() {
					@Override
					public List<Integer> extractData(ResultSet rs) throws SQLException, DataAccessException {

						List<Integer> connectedTp = new LinkedList<>();
						while (rs.next()) {
							// Each matching row adds its far end, in database row order. If both
							// ends of a row equal tpid, tpid itself is added. When no component
							// touches the port, the list is empty.
							if (tpid == rs.getInt("SRCTPID")) {
								connectedTp.add(rs.getInt("SINKTPID"));
							} else {
								connectedTp.add(rs.getInt("SRCTPID"));
							}
						}
						if (logger.isDebugEnabled()) {
							logger.debug("getConnectedPortPairId, connectedTp : {}", connectedTp);
						}
						return connectedTp;
					}
				});
		return connectedTp;
	}

	/**
	 * Retrieve the signal type of the given port from
	 * TPPARAMS_VIEW table.
	 * 
	 * @param tpid port Id for which the signal type is to be found.
	 * @return signal type. e.g. DNQPSK
	 */
	@Override
	public String getPortSignalType(Integer tpid) {

		// "" means the tpid has no entry in TPPARAMS_VIEW.
		final String getSignalTypeQuery = "SELECT SIGNALTYPE from TPPARAMS_VIEW where TPID = :tpid";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("tpid", tpid);

		String lType = namedParameterJdbcTemplateForSmallQuery.query(getSignalTypeQuery, parameters,
				new ResultSetExtractor<String>() {
					@Override
					public String extractData(ResultSet rs) throws SQLException, DataAccessException {
						String lType = "";
						if (rs.next()) {
							lType = rs.getString("SIGNALTYPE");
						}
						if (logger.isDebugEnabled()) {
							logger.debug("getPortSignalType, signal type : {}", lType);
						}
						return lType;
					}
				});

		return lType;
	}

	/**
	 * Translates a parameter's string name into its enum name through TPPARAMNAMEMAP. "" means the
	 * name has no mapping.
	 */
	@Override
	public String getPortParameterName(String paraName) {
		final String getParamNameQuery = "select PARAMENUMNAME from TPPARAMNAMEMAP where PARAMSTRINGNAME=:paraName";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("paraName", paraName);

		String paramName4Mode = namedParameterJdbcTemplateForSmallQuery.query(getParamNameQuery, parameters,
				new ResultSetExtractor<String>() {
					@Override
					public String extractData(ResultSet rs) throws SQLException, DataAccessException {
						String paraName4Mode = "";
						if (rs.next()) {
							paraName4Mode = rs.getString("PARAMENUMNAME");
						}
						return paraName4Mode;
					}
				});

		return paramName4Mode;
	}

	/**
	 * Retrieve the Port Management mode of the termination point from NFMT DB.
	 * 
	 * @param tpid     The port id of the termination point.
	 * @param paraName The name of the parameter that needs to fetched.
	 * @return A string representing the port management mode(e.g. ALC OTU GTRMM)
	 */
	@Override
	public String getPortParameterFromName(Integer tpid, String paraName) {

		// tpid and paraName must both match, and only the first row's value is used. "" means the
		// port lacks that parameter.
		final String getPortManagementModeQuery = "select NETWORKPARAMETERVALUE from TPPARAMETERS where TPID= :tpid and PARAMETERNAME=:paraName";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("tpid", tpid);
		parameters.put("paraName", paraName);

		String lType = namedParameterJdbcTemplateForSmallQuery.query(getPortManagementModeQuery, parameters,
				new ResultSetExtractor<String>() {
					@Override
					public String extractData(ResultSet rs) throws SQLException, DataAccessException {
						String lType = "";
						if (rs.next()) {
							lType = rs.getString("NETWORKPARAMETERVALUE");
						}
						if (logger.isDebugEnabled()) {
							logger.debug("getPortManagementModee, port management mode : {}", lType);
						}
						return lType;
					}
				});

		return lType;
	}

	/**
	 * Retrieves the lower ODU details including servername, serverid, scategory,
	 * serverrate from the respective table specific to the connection types. When
	 * the given connection is service connection (DSR), then the lower ODU details
	 * are retrieved from PATH_AND_CONTAINER table. Otherwise, the details are
	 * retrieved from TRAIL_AND_SERVERS table. The input connectionid is used as the
	 * client id to retrieve these details.
	 * 
	 * @param connectionId : service connection Id
	 * @param isDSR        :boolean when the connection is a DSR trail or not.
	 * @return a List of LowerContainer objects with the details of all the lower
	 *         ODUs(server trails)
	 */
	@Override
	public List<LowerContainer> getLowerODUDetails(Integer connectionId, boolean isDSR) {

		// isDSR selects the table. Both queries share the same column list, including the
		// SERVERERATE spelling, so the column reads below serve either table. All rows are
		// returned in database order, and the list is empty when the connection has no servers.
		final String getServerTrailsQuery = isDSR
				? "SELECT SERVERID, SERVERERATE, SERVERNAME, SCATEGORY from PATH_AND_CONTAINER where CLIENTID = :clientid"
				: "SELECT SERVERID, SERVERERATE, SERVERNAME, SCATEGORY from TRAIL_AND_SERVERS where CLIENTID = :clientid";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("clientid", connectionId);

		List<LowerContainer> lResult = namedParameterJdbcTemplateForSmallQuery.query(getServerTrailsQuery, parameters,
				new ResultSetExtractor<List<LowerContainer>>() {
					@Override
					public List<LowerContainer> extractData(ResultSet rs) throws SQLException, DataAccessException {

						List<LowerContainer> lResult = new LinkedList<>();

						while (rs.next()) {

							LowerContainer lc = new LowerContainer();

							lc.setServername(rs.getString("SERVERNAME"));
							lc.setServerid(rs.getString("SERVERID"));
							lc.setScategory(rs.getString("SCATEGORY"));
							lc.setServerrate(rs.getString("SERVERERATE"));

							lResult.add(lc);

						}
						return lResult;
					}
				});

		return lResult;
	}

	/**
	 * Retrieves the associated Port IDs from a connection with the given
	 * Connection Id. The Associated termination Port IDs are retrieved from the
	 * NCComponent Table with the connection Id column.
	 * 
	 * @param connectionId The connection ID from with the associated Port ID is to
	 *                     be retrieved.
	 * @return map of termination Point Ids with key as "[str]tpid" where str =
	 *         [src/sink] and [str]tpid2 where str = [src/sink]
	 */
	@Override
	public Map<String, String> getAssociatedPortsFromConnection(Integer connectionId) {
		final String getNCCompQuery = "SELECT SRCTPID, SINKTPID from NCCOMPONENT where CONNECTIONID = :connectionId";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("connectionId", connectionId);

		Map<String, String> lResult = namedParameterJdbcTemplateForSmallQuery.query(getNCCompQuery, parameters,
				new ResultSetExtractor<Map<String, String>>() {
					@Override
					public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {

						Map<String, String> lResult = new HashMap<>();

						// The first row fills "srctpid" and "sinktpid", and every later row writes
						// "srctpid2" and "sinktpid2". With three or more rows, only the first and
						// the last row survive. The query has no ORDER BY, so the database decides
						// which row counts as first. A NULL column in the first row leaves that
						// primary key unset, and the next row takes the slot.
						while (rs.next()) {
							if (lResult.get("srctpid") == null) {
								lResult.put("srctpid", rs.getString("SRCTPID"));
							} else {
								lResult.put("srctpid2", rs.getString("SRCTPID"));
							}
							if (lResult.get("sinktpid") == null) {
								lResult.put("sinktpid", rs.getString("SINKTPID"));
							} else {
								lResult.put("sinktpid2", rs.getString("SINKTPID"));
							}
						}

						return lResult;
					}
				});

		return lResult;
	}

	/**
	 * Gets the order associated to a connection, with the order number and id.
	 * The order associated to a connection is retrieved from the ServiceOrder
	 * table with Connection Id column.
	 * 
	 * @param connectionId The connection ID from with the associated Orders is to
	 *                     be retrieved.
	 * @return map of the first order found with order id as key and order number
	 *         as value.
	 */
	@Override
	public Map<String, String> getConnectionOrders(Integer connectionId) {
		final String getConnectionIDQuery = "SELECT ORDERID, ORDERNUMBER from SERVICEORDER where CONNECTIONID = :connid";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("connid", connectionId);

		Map<String, String> lResult = namedParameterJdbcTemplateForSmallQuery.query(getConnectionIDQuery, parameters,
				new ResultSetExtractor<Map<String, String>>() {
					@Override
					public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {

						Map<String, String> lResult = new HashMap<>();

						// Only the first row is read. A connection with several orders yields a
						// one-entry map, and which order it holds depends on database order. No
						// order gives an empty map.
						if (rs.next()) {
							lResult.put(rs.getString("ORDERID"), rs.getString("ORDERNUMBER"));
						}
						return lResult;
					}
				});

		return lResult;
	}

	/**
	 * Gets the model name and software version of the node containing the given
	 * port. Using the port ID (TPID) of the port for which details need to be
	 * obtained, the NE table is referenced to obtain the model name and software
	 * version.
	 * 
	 * @param ptpId The Termination Point Id for which the details are retrieved.
	 * @return map with model and software version of the port
	 */
	@Override
	public Map<String, String> getNeModelVersionFromPtpid(Integer ptpId) {
		// The tpid filter sits inside the inner join condition, which restricts rows the same way
		// a WHERE clause would. Only the first row is used, and no match gives an empty map.
		final String getModelFromTpidQuery = "SELECT MODEL, SOFTWAREVERSION  from ASON_NE INNER JOIN TP ON ASON_NE.WDMNODEHANDLE = TP.NEID and TP.tpid = :TPID";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("TPID", ptpId);

		Map<String, String> lResult = namedParameterJdbcTemplateForSmallQuery.query(getModelFromTpidQuery, parameters,
				new ResultSetExtractor<Map<String, String>>() {
					@Override
					public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {

						Map<String, String> lResult = new HashMap<>();

						if (rs.next()) {
							lResult.put("MODEL", rs.getString("MODEL"));
							lResult.put("SOFTWAREVERSION", rs.getString("SOFTWAREVERSION"));
						}
						return lResult;
					}
				});

		return lResult;
	}

	/**
	 * Gets the port details such as signaltype, 3R mode and frequency for a given
	 * termination point.
	 * 
	 * @param tpid The port ID for which the details need to be retrieved.
	 * @return A map with the port details such as signaltype, 3R mode and frequency.
	 */
	@Override
	public Map<String, String> getPortDetails(Integer tpid) {
		final String getPortDetailsFromTpidQuery = "SELECT SIGNALTYPE, TRANSMISSIONMODE, FREQUENCY from TPPARAMS_VIEW where TPID = :tpid";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("tpid", tpid);

		Map<String, String> lResult = namedParameterJdbcTemplateForSmallQuery.query(getPortDetailsFromTpidQuery,
				parameters, new ResultSetExtractor<Map<String, String>>() {
					@Override
					public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {

						Map<String, String> lResult = new HashMap<>();

						if (rs.next()) {
							lResult.put("SignalType", rs.getString("SIGNALTYPE"));
							lResult.put("3RMode", rs.getString("TRANSMISSIONMODE"));
							lResult.put("Frequency", rs.getString("FREQUENCY"));
						} else {
							lResult.put("SignalType", "");
							lResult.put("3RMode", "");
							lResult.put("Frequency", "");
						}
						return lResult;
					}
				});

		return lResult;
	}

	/**
	 * Returns the TP's EFFECTIVERATE, or "" when the tpid is unknown.
	 */
	@Override
	public String getPortRate(Integer tpid) {
		final String getPortNameFromTpidQuery = "SELECT EFFECTIVERATE from TP where TPID = :tpid";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("tpid", tpid);

		String lTpName = namedParameterJdbcTemplateForSmallQuery.query(getPortNameFromTpidQuery, parameters,
				new ResultSetExtractor<String>() {
					@Override
					public String extractData(ResultSet rs) throws SQLException, DataAccessException {
						String lTpName = "";
						if (rs.next()) {
							lTpName = rs.getString("EFFECTIVERATE");
						}
						if (logger.isDebugEnabled()) {
							logger.debug("getPortRate, rate : {}", lTpName);
						}
						return lTpName;
					}
				});

		return lTpName;
	}

	/**
	 * Retrieve the port name from the given tpid id from the TP table using the
	 * native name column.
	 * 
	 * @param tpid port Id for which the port name is to be identified.
	 * @return port name e.g. 1-1-1-1-OTUC1
	 */
	@Override
	public String getPortNameFromTpid(Integer tpid) {
		// Returns the TP's native name, or "" when the tpid is unknown.
		final String getPortNameFromTpidQuery = "SELECT TPNATIVENAME from TP where TPID = :tpid";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("tpid", tpid);

		String lTpName = namedParameterJdbcTemplateForSmallQuery.query(getPortNameFromTpidQuery, parameters,
				new ResultSetExtractor<String>() {
					@Override
					public String extractData(ResultSet rs) throws SQLException, DataAccessException {
						String lTpName = "";
						if (rs.next()) {
							lTpName = rs.getString("TPNATIVENAME");
						}
						if (logger.isDebugEnabled()) {
							logger.debug("getPortNameFromTpid, TpName : {}", lTpName);
						}
						return lTpName;
					}
				});

		return lTpName;
	}

	/**
	 * Retrieve the list of endpoints connected to an access point that matches the
	 * provided ptp and layerrate.
	 * 
	 * @param ptpid, the ptpid is the id of the access point (physical tp)
	 * @param rate   , layerrate of the potential endpoint from the access point to
	 *               match
	 * 
	 * @return map of endpoints matching with the provided access point and layer
	 *         rate.
	 * 
	 */
	@Override
	public Map<String, String> getPortFromTpidAndRate(Integer ptpid, String rate) {
		final String getTpidAndNameFromPtpQuery = "SELECT TPID, NBINTERFACENAME from TP where PTPID = :ptpid and EFFECTIVERATE = :effectiverate";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("ptpid", ptpid);
		parameters.put("effectiverate", rate);

		Map<String, String> lResult = namedParameterJdbcTemplateForSmallQuery.query(getTpidAndNameFromPtpQuery,
				parameters, new ResultSetExtractor<Map<String, String>>() {
					@Override
					public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {

						Map<String, String> lResult = new HashMap<>();

						while (rs.next()) {
							// Each matching TP adds its TPID, as text, mapped to its
							// NBINTERFACENAME. An empty map means no TP under that PTP has the
							// rate.
							lResult.put(rs.getString("TPID"), rs.getString("NBINTERFACENAME"));
						}
						return lResult;
					}
				});

		return lResult;
	}

	/**
	 * Retrieve the port tpid for a given port name and nodeid, usefull to build a
	 * tp using port name and nodeid
	 * 
	 * @param neid     : the nodeid containing the termination point
	 * @param portName termination point name
	 * @return termination point id
	 */
	@Override
	public int getPortTpidFromPortNameNeId(final Integer neid, String portName) {

		final String getTpidQuery = "SELECT  TPID from TP where NEID =:NEID and NBINTERFACENAME =:NBINTERFACENAME";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("NEID", neid);
		parameters.put("NBINTERFACENAME", portName);

		Integer result = namedParameterJdbcTemplateForSmallQuery.query(getTpidQuery, parameters,
				new ResultSetExtractor<Integer>() {
					@Override
					public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {

						// 0 means no TP with that interface name exists on the NE, the same answer
						// as the null branch below.
						Integer lPort = 0;

						if (rs.next()) {
							lPort = rs.getInt("TPID");
						}
						if (logger.isDebugEnabled()) {
							logger.debug("getPortTpidFromPortNameNeId, Tpid : {}", lPort);
						}
						return lPort;
					}
				});
		// A null result is mapped to 0, so callers test only for 0.
		if (result == null) {
			logger.debug("Unable to retrieve the data from DB for neId and portName :{},{}", neid, portName);
			return 0;
		}
		return result;
	}

	/**
	 * Returns the PORT2 paired with PORT1 on that NE, reading the first row only. "" means no pair
	 * exists.
	 */
	@Override
	public String ge3RConstraintidFromPortNameNeId(Integer neid, String portName1) {
		final String get3RConstraintidQuery = "SELECT PORT2 from THREE_R_PORTS_ENH where NEID =:NEID and PORT1 =:PORT1";
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("NEID", neid);
		parameters.put("PORT1", portName1);

		String lPort = namedParameterJdbcTemplateForSmallQuery.query(get3RConstraintidQuery, parameters,
				new ResultSetExtractor<String>() {
					@Override
					public String extractData(ResultSet rs) throws SQLException, DataAccessException {
						String lPort = "";
						if (rs.next()) {
							lPort = rs.getString("PORT2");
						}
						return lPort;
					}
				});

		return lPort;
	}

	/**
	 * Returns FORCONNECTION for that exact port pair on the NE, or "" when the pair is absent.
	 */
	@Override
	public String ge3RConstraintPairRate(Integer neid, String portName1, String portName2) {
		final String get3RConstraintRateQuery = "SELECT FORCONNECTION from THREE_R_PORTS_ENH where NEID =:NEID and PORT1 =:PORT1 and PORT2 =:PORT2";
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("NEID", neid);
		parameters.put("PORT1", portName1);
		parameters.put("PORT2", portName2);

		String lPort = namedParameterJdbcTemplateForSmallQuery.query(get3RConstraintRateQuery, parameters,
				new ResultSetExtractor<String>() {
					@Override
					public String extractData(ResultSet rs) throws SQLException, DataAccessException {
						String lPort = "";
						if (rs.next()) {
							lPort = rs.getString("FORCONNECTION");
						}
						return lPort;
					}
				});

		return lPort;
	}

	/**
	 * Check if the provider connection is connectivity service infra connection or
	 * not
	 * 
	 * @param connid connection id
	 * @return when the value of the column SERVICECONNECTION is 0, then return true
	 *         else false.
	 */
	@Override
	public boolean isConnectvityServiceInfra(Long connid) {
		final String getConnectionIDQuery = "SELECT SERVICECONNECTION from NETWORKCONNECTION where CONNECTIONID = :connid";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("connid", connid);

		Boolean result = namedParameterJdbcTemplateForSmallQuery.query(getConnectionIDQuery, parameters,
				new ResultSetExtractor<Boolean>() {
					@Override
					public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {

						boolean lResult = false;

						if (rs.next()) {
							// A SERVICECONNECTION value of 0 means infra. getInt reads SQL NULL as
							// 0, so a NULL column also counts as infra. With no row, the answer
							// stays false.
							lResult = (rs.getInt("SERVICECONNECTION") == 0);
						}
						if (logger.isDebugEnabled()) {
							logger.debug("isConnectvityServiceInfra : {}", lResult);
						}
						return lResult;
					}
				});

		if (result == null) {
			return false;
		}
		return result;
	}

	/**
	 * Get the details of Nodeid and model type.
	 * 
	 * @param tpid : the port id for which you want to retrieve the details. This
	 *             will be used internally to fetch the neid and then the nodeid of
	 *             the node in which this tpid is present.
	 * @return map with model and neid of the node in which the given tpid is
	 *         present. <br>
	 *         Value of the [keys] are<br>
	 *         [ExtNode] : "Yes" if BBOX_NE <br>
	 *         [NprNeId] : nodeid of the node in which the tpid is present
	 */
	@Override
	public Map<String, String> getNprneidFromTpid(Integer tpid) {
		final String getConnectedNodeQuery = "SELECT MODEL, ASON_NE.NEID AS NPRCOMPONENTNEID from ASON_NE INNER JOIN TP ON ASON_NE.WDMNODEHANDLE = TP.NEID where TPID=:tpid";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("tpid", tpid);

		Map<String, String> lResult = namedParameterJdbcTemplateForSmallQuery.query(getConnectedNodeQuery, parameters,
				new ResultSetExtractor<Map<String, String>>() {
					@Override
					public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {
						Map<String, String> lResult = new HashMap<>();

						if (rs.next()) {
							if (logger.isDebugEnabled()) {
								logger.debug("getConnectedPortId, connectedNode : {}", rs.getString("MODEL"));
							}
							// A MODEL containing "BBOX_NE" marks an external node. "ExtNode" is
							// only ever "Yes" or "No".
							lResult.put("ExtNode", rs.getString("MODEL").contains("BBOX_NE") ? "Yes" : "No");
							lResult.put("NprNeId", rs.getString("NPRCOMPONENTNEID"));
						} else {
							lResult.put("ExtNode", "No");
							lResult.put("NprNeId", "");
						}
						return lResult;
					}
				});

		return lResult;
	}

	/**
	 * Retrieve the time slot used in the service charged from bandwidth of the
	 * connection.
	 * 
	 * @param port   , timeslot parameter in the TPParameters and CONNECTION PARAMS
	 *               table.
	 * @param connid connection id
	 * @return timeslot: when the trail is multiplex preprovisioned the value would
	 *         be either 1, 2 or 3 which is 1.25, 2.5 or 10G.
	 */
	@Override
	public String getServiceTimeSlot(String port, Long connid) {
		// port is a parameter name matched against CONNECTIONPARAMETERNAME, not a port id. The
		// stored value comes back as text, and "" means the parameter is absent.
		final String getServiceTimeSlotQuery = "select CONNECTIONPARAMETERVALUE from CONNECTIONPARAMETERS where CONNECTIONPARAMETERNAME = :port and CONNECTIONID= :connid";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("port", port);
		parameters.put("connid", connid);

		String timeslot = namedParameterJdbcTemplateForSmallQuery.query(getServiceTimeSlotQuery, parameters,
				new ResultSetExtractor<String>() {
					@Override
					public String extractData(ResultSet rs) throws SQLException, DataAccessException {
						String timeslot = "";
						if (rs.next()) {
							timeslot = rs.getString("CONNECTIONPARAMETERVALUE");
						}
						if (logger.isDebugEnabled()) {
							logger.debug("getServiceTimeSlot, timeslot : {}", timeslot);
						}
						return timeslot;
					}
				});
		return timeslot;
	}

	/**
	 * To retrieve the current bandwidth (which is required to be updated for
	 * partial release) from Bandwidth parameter of the Connection Parameters.
	 * 
	 * @param connid connection id
	 * @param bw     parameter name of bandwidth
	 * @return bandwidth
	 */
	@Override
	public Integer getCurrentBandwidth(Long connid, String bw) {
		// bw is the name under which the bandwidth parameter is stored on the connection. A
		// missing parameter yields 0.
		final String getBandwidthQuery = "select CONNECTIONPARAMETERVALUE from CONNECTIONPARAMETERS where CONNECTIONPARAMETERNAME = :bandwidth and CONNECTIONID= :connid";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("bandwidth", bw);
		parameters.put("connid", connid);

		Integer str = namedParameterJdbcTemplateForSmallQuery.query(getBandwidthQuery, parameters,
				new ResultSetExtractor<Integer>() {
					@Override
					public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
						String bandwidth = "";
						if (rs.next()) {
							bandwidth = rs.getString("CONNECTIONPARAMETERVALUE");
						}
						if (logger.isDebugEnabled()) {
							logger.debug("getCurrentBandwidth, bandwidth : {}", bandwidth);
						}
						if (!bandwidth.isEmpty()) {
							// The stored text is parsed as a decimal and scaled by one million, so
							// "1.25" becomes 1250000 and "10" becomes 10000000. The cast to int
							// drops any fraction. Anything above about 2147.48 clamps to
							// Integer.MAX_VALUE. Text that is not a number throws
							// NumberFormatException, which leaves the query call.
							Float current = Float.parseFloat(bandwidth);
							return (int) (current * 1000000);
						}
						return 0;
					}
				});
		return str;
	}

	/**
	 * To get a connectionid from a tpid.
	 * 
	 * @param ptpid ptp id of the connection
	 * @return the connection id
	 */
	@Override
	public int getConnidFromPtpid(int ptpid) {
		// Connection ids are reached through the component table joined to NETWORKCONNECTION, so a
		// component whose connection row is absent is ignored. Only the first row is read, and 0
		// means no connection was found.
		final String getConnidQuery = "select nc.connectionid \n" + "from nccomponent ncc \n"
				+ "inner join networkconnection nc on nc.connectionid = ncc.connectionid \n"
				+ "where ncc.srctpid = :tpid or sinktpid = :tpid ";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("tpid", ptpid);

		Integer result = namedParameterJdbcTemplateForSmallQuery.query(getConnidQuery, parameters,
				new ResultSetExtractor<Integer>() {
					@Override
					public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {

						int connectionid = 0;

						if (rs.next()) {
							connectionid = rs.getInt("connectionid");
							if (logger.isDebugEnabled()) {
								logger.debug("getConnidFromPtpid, ptpid : {}, connectionid : {}", ptpid, connectionid);
							}
						}
						return connectionid;
					}
				});
		if (result == null) {
			logger.debug("Unable to retrieve data from DB for ptpId = {}", ptpid);
			return 0;
		}
		return result;
	}

	/**
	 * To get the lower CTP connection frequency rate and unit.
	 * 
	 * @param connectionid connection id
	 * @param frequency    frequency of the lower CTP
	 * @return map with the layer rate ("layerrate") and unit number ("lcnumber")
	 */
	@Override
	public Map<String, String> getLcNumberAndLayerrate(int connectionid, String frequency) {
		// Only the first matching LC row is used. No LC at that frequency on the connection gives
		// an empty map.
		final String getCtpQuery = "select lc.lcrate as layerrate, lc.unit as lcnumber\n" + "from lc lc\n"
				+ "where lc.frequency = :frequency\n" + "and lc.ncid = :connectionid";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("frequency", frequency);
		parameters.put("connectionid", connectionid);

		Map<String, String> result = namedParameterJdbcTemplateForSmallQuery.query(getCtpQuery, parameters,
				new ResultSetExtractor<Map<String, String>>() {
					@Override
					public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {
						Map<String, String> result = new HashMap<>();
						if (rs.next()) {
							result.put("layerrate", rs.getString("layerrate"));
							result.put("lcnumber", rs.getString("lcnumber"));
							if (logger.isDebugEnabled()) {
								logger.debug("getLcNumberAndLayerrate, result = {}", result);
							}
						}
						return result;
					}
				});
		return result;
	}

	/**
	 * To retrieve the otu type (otu standard) used to create the connection.
	 * 
	 * @param connid  connection id
	 * @param otutype otu type
	 * @return outype
	 */
	@Override
	public String getOtuType(Long connid, String otutype) {
		// otutype is the parameter name to look up. The returned string is its stored value, or ""
		// when the connection lacks it.
		final String getOtuTypeQuery = "select CONNECTIONPARAMETERVALUE from CONNECTIONPARAMETERS where CONNECTIONPARAMETERNAME = :otutype and CONNECTIONID= :connid";

		Map<String, Object> parameters = new HashMap<>();
		parameters.put("otutype", otutype);
		parameters.put("connid", connid);

		String str = namedParameterJdbcTemplateForSmallQuery.query(getOtuTypeQuery, parameters,
				new ResultSetExtractor<String>() {
					@Override
					public String extractData(ResultSet rs) throws SQLException, DataAccessException {
						String otuType = "";
						if (rs.next()) {
							otuType = rs.getString("CONNECTIONPARAMETERVALUE");
						}
						if (logger.isDebugEnabled()) {
							logger.debug("getOtuType, otuType : {}", otuType);
						}
						return otuType;
					}
				});

		return str;
	}
}

// Stands in for the network manager database's stored functions (and Oracle's TO_NUMBER), for H2; declared with CREATE ALIAS in schema.sql.
package com.nokia.oms.db;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.h2.engine.Mode;

import com.nokia.nrct.tapi.common.enums.ConnectivityServiceColumns;
import com.nokia.nrct.tapi.common.enums.MCConnectionAndCEP;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityServiceQueryBuilder;

/**
 * The array-returning functions give an SQL array of {@link Row} structs, as the Oracle object
 * types do. Struct attributes follow the ordinal order of MCConnectionAndCEP and
 * ConnectivityServiceColumns.
 */
public final class OracleFunctions {

	static {
		// Oracle accepts "select distinct ... order by <column not selected> fetch first row only",
		// which the connectivity service detail query uses; H2's Oracle mode needs this flag for it.
		Mode.getInstance("Oracle").allowUnrelatedOrderByExpressionsInDistinctQueries = true;
	}

	/** Attributes that the service row mappers read as BigDecimal; all others are Strings. */
	private static final Set<String> NUMERIC_SERVICE_COLUMNS = Set.of("CONNECTIONID", "SRCTPID1", "SINKTPID1", "SRCTPID2",
			"SINKTPID2", "SRC1PTPID", "SINK1PTPID", "SRC2PTPID", "SINK2PTPID", "SRC1ENETPID", "SINK1ENETPID", "SRC2ENETPID",
			"SINK2ENETPID", "SRCNODE1NNETYPE", "SINKNODE1NNETYPE", "SRCNODE2NNETYPE", "SINKNODE2NNETYPE", "TRANSPORTNTW",
			"WDMTRAILLAYER", "PATHALARMMOVEMAXATTEMPTS", "PATHALARMMOVEHOLDOFFTIME");

	private OracleFunctions() {
	}

	/** One element of an array result: an Oracle object type instance. */
	public static class Row implements Struct, Serializable {
		private static final long serialVersionUID = 1L;
		private final String typeName;
		private final Object[] attributes;

		public Row(String typeName, Object[] attributes) {
			this.typeName = typeName;
			this.attributes = attributes;
		}

		@Override
		public String getSQLTypeName() {
			return typeName;
		}

		@Override
		public Object[] getAttributes() {
			return attributes;
		}

		@Override
		public Object[] getAttributes(Map<String, Class<?>> map) {
			return attributes;
		}
	}

	/** TO_NUMBER(text): null for null or blank text. */
	public static BigDecimal toNumber(String value) {
		return value == null || value.isBlank() ? null : new BigDecimal(value.trim());
	}

	/**
	 * getFDNforPorts(neid, tpid, tptype): the port part of a CEP/NEP/SIP FDN, built from the tp's
	 * slotinfo and native name as the queries build it inline, e.g. ":shelf-1:slot-3:card:port-5"
	 * (":lport-" for tptype 2).
	 */
	public static String getFdnForPorts(Connection conn, Long neId, Long tpId, Long tpType) throws SQLException {
		if (tpId == null) {
			return null;
		}
		try (PreparedStatement ps = conn.prepareStatement("select slotinfo, tpnativename from tp where tpid = ?")) {
			ps.setLong(1, tpId);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next() || rs.getString(1) == null || rs.getString(2) == null) {
					return null;
				}
				String slotInfo = rs.getString(1);
				String name = rs.getString(2);
				int slash = slotInfo.indexOf('/');
				String port;
				if (name.matches("ODUP.*_.*")) {
					String dashed = name.replace('_', '-');
					port = dashed.substring(dashed.lastIndexOf('-') + 1);
				} else {
					int start = name.lastIndexOf("-" + slotInfo.replace('/', '-') + "-") + slotInfo.length() + 2;
					port = start < name.length() ? name.substring(start) : "";
				}
				return ":shelf-" + (slash < 0 ? "" : slotInfo.substring(0, slash)) + ":slot-" + slotInfo.substring(slash + 1)
						+ ":card" + (tpType != null && tpType == 2 ? ":lport-" : ":port-") + port;
			}
		}
	}

	/**
	 * TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(tpid): the CEP layer of an OCHT tp, taken from the lower
	 * connection (SNC) that ends on it ("MC" for och, "OMS" for os/ots); "MC" when there is none.
	 */
	public static String getLayerRateForProtectedCards(Connection conn, Long tpId) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("select lrm.layerratename from snccomponent sc join snc s on s.sncid = sc.sncid"
				+ " join layerratemap lrm on lrm.layerratevalue = s.layerrate where sc.srctp = ? or sc.sinktp = ? order by s.sncid")) {
			ps.setObject(1, tpId);
			ps.setObject(2, tpId);
			try (ResultSet rs = ps.executeQuery()) {
				String name = rs.next() && rs.getString(1) != null ? rs.getString(1).toUpperCase() : "OCH";
				return name.equals("OCH") ? "MC" : (name.equals("OS") || name.equals("OTS")) ? "OMS" : name;
			}
		}
	}

	/**
	 * TAPI_ConnectionList_in_ConnectivityService(connectionid): the uuids of the connection and of its
	 * server connections (connserverrelation), MC mapper rows left out.
	 */
	public static String[] connectionListInConnectivityService(Connection conn, String connectionId) throws SQLException {
		List<String> uuids = new ArrayList<>();
		try (PreparedStatement ps = conn.prepareStatement("select distinct m.uuid from tapi_connection_uuid_fdn_mapper m"
				+ " where (m.identifier = ? or m.identifier in (select to_char(serverconnid) from connserverrelation where connectionid = ?))"
				+ " and coalesce(m.layerrate, '-') <> 'MC' order by m.uuid")) {
			ps.setString(1, connectionId);
			ps.setString(2, connectionId);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					uuids.add(rs.getString(1));
				}
			}
		}
		return uuids.toArray(new String[0]);
	}

	/**
	 * TAPI_CoRoute_InclusionExclusion_Function(connectionid): one struct per server connection (trail
	 * or link) on the connection's route: protection type (WORK, PROTECT, UNPROTECTED), name, id,
	 * effective rate, then neid, name and npr neid of its A and Z ends, all as text.
	 */
	public static Object[] coRouteInclusionExclusion(Connection conn, String connectionId) throws SQLException {
		List<Object> links = new ArrayList<>();
		try (PreparedStatement ps = conn.prepareStatement("select distinct case rc.routeprotectiontype when 2 then 'WORK' when 3 then 'PROTECT'"
				+ " else 'UNPROTECTED' end, srv.connectionname, srv.connectionid, srv.effectiverate,"
				+ " a.wdmnodehandle, a.userlabel, a.neid, z.wdmnodehandle, z.userlabel, z.neid"
				+ " from nccomponent ncc join routecomponent rc on rc.nccomponentid = ncc.nccomponentid"
				+ " join networkconnection srv on srv.connectionid = rc.serverid"
				+ " join nccomponent sncc on sncc.connectionid = srv.connectionid and sncc.nccomponenttype = 1"
				+ " join ason_ne a on a.wdmnodehandle = sncc.srcneid join ason_ne z on z.wdmnodehandle = sncc.sinkneid"
				+ " where ncc.connectionid = ?")) {
			ps.setString(1, connectionId);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					Object[] attributes = new Object[10];
					for (int i = 0; i < attributes.length; i++) {
						attributes[i] = rs.getString(i + 1);
					}
					links.add(new Row("TAPI_LINK_TYPE", attributes));
				}
			}
		}
		return links.toArray();
	}

	/**
	 * GET_TAPI_MC_CONNECTIONS_AND_CEP(): the MC connections over OTU/OTSi connections and their CEPs,
	 * as getMcConnectionsAndCepQuery computes them, one struct of texts per row.
	 */
	public static Object[] mcConnectionsAndCep(Connection conn) throws SQLException {
		List<Object> result = new ArrayList<>();
		String query = new ConnectivityServiceQueryBuilder().getMcConnectionsAndCepQuery();
		try (PreparedStatement ps = conn.prepareStatement(query);
				PreparedStatement invariant = conn.prepareStatement("select invariantconnid from networkconnection where connectionid = ?");
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				Map<String, Object> row = readRow(rs);
				row.put("A1PTP", row.get("OCHPTP1"));
				row.put("Z1PTP", row.get("OCHPTP2"));
				invariant.setObject(1, row.get("CONNECTIONID"));
				try (ResultSet inv = invariant.executeQuery()) {
					row.put("UUIDIDENTIFIER", inv.next() ? inv.getObject(1) : null);
				}
				MCConnectionAndCEP[] columns = MCConnectionAndCEP.values();
				Object[] attributes = new Object[columns.length];
				for (MCConnectionAndCEP column : columns) {
					Object value = row.get(column.name().toUpperCase());
					attributes[column.ordinal()] = value == null ? null : value.toString();
				}
				result.add(new Row("TAPI_MC_CONNECTION_CEP", attributes));
			}
		}
		return result.toArray();
	}

	/**
	 * TAPI_Connectivity_Service_Details_Function(): one struct per connectivity service whose uuid is
	 * in TOP_TEMP_STRING, holding the row of the connectivity service detail query for it and the
	 * route protection types of each end point.
	 */
	public static Object[] connectivityServiceDetails(Connection conn) throws SQLException {
		List<Object> result = new ArrayList<>();
		String detail = new ConnectivityServiceQueryBuilder().getConnectivityServiceDetailQuery().replaceAll(":INVARIANTCONNID\\b", "?");
		try (PreparedStatement services = conn.prepareStatement("select distinct m.identifier, m.fdn, m.payload, m.uuid from top_temp_string t"
				+ " join tapi_connectivity_service_uuid_fdn_mapper m on m.uuid = t.name");
				PreparedStatement details = conn.prepareStatement(detail);
				PreparedStatement width = conn.prepareStatement("select spectrumwidth from networkconnection where connectionid = ?");
				// the route protection types of the connection's components that end on the tp, as
				// the service read by id takes them (1 unprotected, 2 working, 3 protecting)
				PreparedStatement protection = conn.prepareStatement("select distinct rc.routeprotectiontype from routecomponent rc"
						+ " join nccomponent ncc on ncc.nccomponentid = rc.nccomponentid where ncc.connectionid = ?"
						+ " and ? in (ncc.srctpid, ncc.sinktpid) order by 1");
				ResultSet rs = services.executeQuery()) {
			while (rs.next()) {
				for (int i = 1; i <= details.getParameterMetaData().getParameterCount(); i++) {
					details.setString(i, rs.getString(1));
				}
				try (ResultSet d = details.executeQuery()) {
					if (!d.next()) {
						continue;
					}
					Map<String, Object> row = readRow(d);
					row.put("CONNECTIVITY_SERVICE_FDN", rs.getString(2));
					row.put("PAYLOAD", rs.getString(3));
					row.put("CONNECTIVITY_SERVICE_UUID", rs.getString(4));
					width.setObject(1, row.get("CONNECTIONID"));
					try (ResultSet w = width.executeQuery()) {
						row.put("SPECTRUMWIDTH", w.next() ? w.getObject(1) : null);
					}
					for (String end : new String[] { "SRC1", "SINK1", "SRC2", "SINK2" }) {
						Object tpId = row.get(end.startsWith("SRC") ? "SRCTPID" + end.charAt(3) : "SINKTPID" + end.charAt(4));
						row.put(end + "PROTECTIONTYPE", tpId == null ? null : protectionTypes(protection, row.get("CONNECTIONID"), tpId));
					}
					ConnectivityServiceColumns[] columns = ConnectivityServiceColumns.values();
					Object[] attributes = new Object[columns.length];
					for (ConnectivityServiceColumns column : columns) {
						String name = column.name().toUpperCase();
						Object value = row.containsKey(name) ? row.get(name)
								: row.get(name.replace("_REL_TIME_SLOT", "RELATIVETIMESLOT").replace("TPSLOTINFO", "SLOTINFO"));
						attributes[column.ordinal()] = value == null ? null
								: NUMERIC_SERVICE_COLUMNS.contains(name) ? new BigDecimal(value.toString()) : value.toString();
					}
					result.add(new Row("TAPI_CONNECTIVITY_SERVICE", attributes));
				}
			}
		}
		return result.toArray();
	}

	private static String protectionTypes(PreparedStatement protection, Object connectionId, Object tpId) throws SQLException {
		protection.setObject(1, connectionId);
		protection.setObject(2, tpId);
		List<String> types = new ArrayList<>();
		try (ResultSet rs = protection.executeQuery()) {
			while (rs.next()) {
				if (rs.getString(1) != null) {
					types.add(rs.getString(1));
				}
			}
		}
		return types.isEmpty() ? null : String.join(",", types);
	}

	private static Map<String, Object> readRow(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		Map<String, Object> row = new HashMap<>();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			row.putIfAbsent(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i));
		}
		return row;
	}
}

package com.nokia.nrct.tapi.common.utils;

import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Connection facts shared by the connection and connectivity service mappers.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiConnectionUtil {

	/** Layer rates whose connections are physical links. */
	private static final List<String> PHYSICAL_LINKS = List.of("OS", "OTS", "OPS");

	@Autowired
	@Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/**
	 * The network connection of a connectivity service (its invariant connection id); the newest
	 * one when the service has several, -1 when it has none.
	 */
	public int getConnIdFromInvariantConnId(Integer invariantConnId) {
		Integer connectionId = namedParameterJdbcTemplate.queryForObject(
				"select max(connectionid) from networkconnection where invariantconnid = :invariantconnid",
				Map.of("invariantconnid", invariantConnId), Integer.class);
		return connectionId == null ? -1 : connectionId;
	}

	/**
	 * Adds CONNECTION_ID (column connectionid) and CONNECTION_TYPE of the row's connection:
	 * "path" for a service connection (serviceconnection 1), "physicalLink" for a connection of
	 * an OS, OTS or OPS layer rate (LAYERRATENAME) with a connectionrate, "trail" otherwise.
	 */
	public void prepareConnectionIdAndConnectionType(ResultSet rs, List<TapiCommonNameAndValue> names)
			throws SQLException {
		TapiCommonNameAndValue connectionId = new TapiCommonNameAndValue();
		connectionId.setValueName("CONNECTION_ID");
		connectionId.setValue(rs.getString("connectionid"));
		names.add(connectionId);

		String serviceConnection = rs.getString("serviceconnection");
		String connectionRate = rs.getString("connectionrate");
		String layerRateName = rs.getString("LAYERRATENAME");
		TapiCommonNameAndValue connectionType = new TapiCommonNameAndValue();
		connectionType.setValueName("CONNECTION_TYPE");
		if ("1".equals(serviceConnection)) {
			connectionType.setValue("path");
		} else if (StringUtils.hasText(connectionRate) && PHYSICAL_LINKS.contains(layerRateName)) {
			connectionType.setValue("physicalLink");
		} else {
			connectionType.setValue("trail");
		}
		names.add(connectionType);
	}
}

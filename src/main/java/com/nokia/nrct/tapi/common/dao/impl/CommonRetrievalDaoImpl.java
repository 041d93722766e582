/*
 * Reads the common part of the T-API context with named-parameter SQL on the small-query JDBC
 * template: the model of the node that owns a port, and a service interface point built from its
 * uuid-fdn mapper row. The bean is created only when property tapiVersion is Tapi213; if the
 * property is missing there is no bean. A SIP's layer comes from its FDN, and its administrative
 * and operational states both come from the same port parameter text.
 */
package com.nokia.nrct.tapi.common.dao.impl;

import com.nokia.nrct.tapi.common.dao.I_CommonRetrievalDao;
import com.nokia.nrct.tapi.common.dao.rowmapper.CommonRowMappers;
import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonAdminStateMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiOperationalStateMapper;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonContextServiceInterfacePoint;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository("commonRetrievalDaoImpl")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class CommonRetrievalDaoImpl implements I_CommonRetrievalDao {

	/**
	 * Joins the port to its node by the node handle; a TP id with no node gives no row.
	 */
	private static final String NODE_DETAILS_QUERY = "select ason_ne.model from ason_ne join tp on ason_ne.wdmnodehandle = tp.neid where tp.tpid = :tpid";

	/**
	 * The SIP's port is its identifier; the administrative state is TP parameter 426, as in the
	 * connectivity service queries.
	 */
	private static final String SIP_QUERY = "select sip.uuid, sip.fdn, tparams.networkparametervalue as admin_state "
			+ " from tapi_service_interface_point_uuid_fdn_mapper sip "
			+ " left join tpparameters tparams on (tparams.tpid = sip.identifier and tparams.parametername = 426) "
			+ " where sip.uuid = :uuid";

	@Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	@Autowired
	private CommonRowMappers commonRowMappers;

	@Override
	public Map<String, String> getNodeDetails(int ptpId) {
		Map<String, Object> params = new HashMap<>();
		params.put("tpid", ptpId);
		// Only the first row is read; with no row the map is empty, and a null model column is
		// stored as a null value.
		return namedParameterJdbcTemplate.query(NODE_DETAILS_QUERY, params, rs -> {
			Map<String, String> details = new HashMap<>();
			if (rs.next()) {
				details.put("Model", rs.getString("model"));
			}
			return details;
		});
	}

	@Override
	public TapiCommonContextServiceInterfacePoint getTapiCommonServiceInterfacePointDetail(String uuid,
			TapiObjectDepthEnumType aInDepthEnum) {
		Map<String, Object> params = new HashMap<>();
		params.put("uuid", uuid);
		// The extractor lower-cases column labels, so the keys are uuid, fdn and admin_state; the
		// left join leaves admin_state null when the port has no parameter 426.
		Map<String, String> row = namedParameterJdbcTemplate.query(SIP_QUERY, params, commonRowMappers.getFirstRowAsTextExtractor());
		if (row.isEmpty()) {
			return null;
		}
		TapiCommonContextServiceInterfacePoint sip = new TapiCommonContextServiceInterfacePoint();
		sip.setUuid(row.get("uuid"));
		// The second ':' field of a SIP FDN names its layer, e.g. "sipn12:ODU2:shelf-1:...".
		String[] fdnFields = row.get("fdn").split(":");
		// An FDN with no ':' has one field, so the layer is empty and the SIP falls through to
		// PHOTONIC_MEDIA.
		String layer = fdnFields.length > 1 ? fdnFields[1] : "";
		// Prefix match: "ODU2" gives ODU, fields starting "DSR" or "ETH" give those layers, and
		// any other field, such as "OTSi", is photonic media.
		if (layer.startsWith("ODU")) {
			sip.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
		} else if (layer.startsWith("DSR")) {
			sip.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
		} else if (layer.startsWith("ETH")) {
			sip.setLayerProtocolName(TapiCommonLayerProtocolName.ETH);
		} else {
			sip.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
		}
		String adminState = row.get("admin_state");
		EnumValuesMapper enumValueMapper = new TapiCommonAdminStateMapper();
		// A null or unrecognised parameter is UNLOCKED; for example "OOS-MA" starts with "oos"
		// after lower-casing and gives LOCKED. The mapper's constant is passed back to the model
		// enum through its name.
		sip.setAdministrativeState(TapiCommonAdministrativeState.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, adminState).toString()));
		enumValueMapper = new TapiOperationalStateMapper();
		// The same parameter text is reused, so "OOS-MA" gives DISABLED and a null parameter gives
		// ENABLED.
		sip.setOperationalState(TapiCommonOperationalState.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, adminState).toString()));
		sip.setLifecycleState(TapiCommonLifecycleState.INSTALLED);
		return sip;
	}
}

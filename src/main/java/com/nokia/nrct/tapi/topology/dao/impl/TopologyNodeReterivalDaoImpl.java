package com.nokia.nrct.tapi.topology.dao.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

import com.nokia.nrct.tapi.common.userexceptions.InvalidUuidException;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.ConnectivityReterivalDao;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPoint;
import com.nokia.nrct.tapi.topology.dao.TopologyNodeReterivalDao;

/**
 * This DAO is created only when the tapiVersion property equals Tapi213. A CEP belongs to the node
 * edge point whose uuid is in its parentuuid column; each CEP is then read through the
 * connectivity DAO, the same way as a single CEP by id.
 */
@Repository("topologyNodeReterivalDao")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TopologyNodeReterivalDaoImpl implements TopologyNodeReterivalDao {

	private static final Logger logger = LoggerFactory.getLogger(TopologyNodeReterivalDaoImpl.class);

	private static final String NEP_PARENT_QUERY = "select parentuuid from tapi_node_edge_point_uuid_fdn_mapper where uuid = :nepUuid";

	private static final String CEP_BY_NEP_QUERY = "select uuid from tapi_connection_endpoint_uuid_fdn_mapper where parentuuid = :nepUuid order by uuid";

	@Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplateForSmallQuery;

	@Autowired
	private ConnectivityReterivalDao connectivityReterivalDao;

	@Autowired
	private TapiTopologyContextUtils topologyContextUtils;

	@Override
	public List<TapiConnectivityCeplistConnectionEndPoint> getConnectionEndPointsByNEP(String uuid, String nodeUuid,
			String ownedNodeEdgePointUuid, TapiObjectDepthEnumType aInDepthEnum) {
		Map<String, Object> params = new HashMap<>();
		params.put("nepUuid", ownedNodeEdgePointUuid);
		List<String> nepParents = namedParameterJdbcTemplateForSmallQuery.queryForList(NEP_PARENT_QUERY, params, String.class);
		if (nepParents.isEmpty() || nodeUuid == null || !nodeUuid.equals(nepParents.get(0))) {
			throw new InvalidUuidException("Invalid uuid : " + ownedNodeEdgePointUuid);
		}
		// The topology check is skipped when no root topology is recorded.
		String rootTopologyUuid = topologyContextUtils.getTapiRootTopologyUUID(logger);
		if (rootTopologyUuid != null && !rootTopologyUuid.equals(uuid)) {
			throw new InvalidUuidException("Invalid uuid : " + uuid);
		}

		List<TapiConnectivityCeplistConnectionEndPoint> lConnectionEndPoints = new ArrayList<>();
		for (String cepUuid : namedParameterJdbcTemplateForSmallQuery.queryForList(CEP_BY_NEP_QUERY, params, String.class)) {
			// The ownership was checked above, so the per-CEP input check is not repeated. A CEP
			// whose details cannot be read comes back null and is left out.
			TapiConnectivityCeplistConnectionEndPoint lConnectionEndPoint = connectivityReterivalDao
					.getTapiConnectivityConnectionEndPointById(uuid, nodeUuid, ownedNodeEdgePointUuid, cepUuid, false, aInDepthEnum);
			if (lConnectionEndPoint != null) {
				lConnectionEndPoints.add(lConnectionEndPoint);
			} else {
				logger.warn("No details for CEP {} of NEP {}", cepUuid, ownedNodeEdgePointUuid);
			}
		}
		return lConnectionEndPoints;
	}
}

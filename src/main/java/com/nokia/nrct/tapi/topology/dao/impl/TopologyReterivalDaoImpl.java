/*
 * Wraps the connection end points that the node retrieval DAO finds for one owned node edge point
 * into a CEP list object. The method passes the topology uuid, node uuid, edge point uuid and
 * depth through unchanged, and adds no filtering of its own.
 */
package com.nokia.nrct.tapi.topology.dao.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Repository;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList;
import com.nokia.nrct.tapi.topology.dao.TopologyNodeReterivalDao;
import com.nokia.nrct.tapi.topology.dao.TopologyReterivalDao;

/**
 * This DAO is created only when the tapiVersion property equals Tapi213.
 */
@Repository("topologyReterivalDao")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TopologyReterivalDaoImpl implements TopologyReterivalDao {

	/**
	 * Spring injects this field after construction, so an instance made with new has no DAO and
	 * fails on the first call.
	 */
	@Autowired
	private TopologyNodeReterivalDao topologyNodeReterivalDao;

	@Override
	public TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList getTapiConnectivityConnectionEndPointsByNEP(
			String uuid, String nodeUuid, String ownedNodeEdgePointUuid, TapiObjectDepthEnumType aInDepthEnum) {
		// A known node edge point without CEPs gives an empty list, not null.
		TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList lCepList = new TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList();
		// The depth reaches the node DAO as given, so any depth-dependent trimming of the CEPs is
		// done there.
		lCepList.setConnectionEndPoint(
				topologyNodeReterivalDao.getConnectionEndPointsByNEP(uuid, nodeUuid, ownedNodeEdgePointUuid, aInDepthEnum));
		return lCepList;
	}
}

package com.nokia.nrct.tapi.topology.dao;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList;

/**
 * Reads of the topology context.
 */
public interface TopologyReterivalDao {

	/**
	 * The CEP list of one owned node edge point. Throws InvalidUuidException when the node edge
	 * point is unknown or does not belong to the given node and topology.
	 */
	TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList getTapiConnectivityConnectionEndPointsByNEP(
			String uuid, String nodeUuid, String ownedNodeEdgePointUuid, TapiObjectDepthEnumType aInDepthEnum);
}

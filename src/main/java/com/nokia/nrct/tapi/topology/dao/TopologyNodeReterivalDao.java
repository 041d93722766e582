package com.nokia.nrct.tapi.topology.dao;

import java.util.List;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPoint;

/**
 * Reads of the objects a topology node owns.
 */
public interface TopologyNodeReterivalDao {

	/**
	 * The connection end points whose parent is the given node edge point, ordered by uuid. Throws
	 * InvalidUuidException when the node edge point is unknown or belongs to another node or
	 * topology.
	 */
	List<TapiConnectivityCeplistConnectionEndPoint> getConnectionEndPointsByNEP(String uuid, String nodeUuid,
			String ownedNodeEdgePointUuid, TapiObjectDepthEnumType aInDepthEnum);
}

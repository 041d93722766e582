package com.nokia.nrct.tapi.connectivity.service;

import com.nokia.nrct.tapi.common.userexceptions.InvalidUuidException;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContext;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList;

import java.util.List;

import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * Read and sync operations on the connectivity context. In the Tapi213 implementation, each method
 * forwards to a DAO unchanged.
 */
public interface I_ConnectivityReterivalService {

	/**
	 * @param connectionId, aInDepthEnum
	 *
	 * @return TapiConnectivityConnection for the received Connection Id
	 */
	public TapiConnectivityConnection getConnectionById(String connectionId, TapiObjectDepthEnumType aInDepthEnum);

	/**
	 * @param uuid, nodeUuid, ownedNodeEdgePointUuid, connectionEndPointUuid,
	 *              aInDepthEnum
	 *
	 * @return TapiConnectivityCeplistConnectionEndPoint for the received Node Id,
	 *         Node Edge point Id and Connection End Point Id
	 */
	public TapiConnectivityCeplistConnectionEndPoint getConnectionEndPointDetailsById(String uuid, String nodeUuid,
			String ownedNodeEdgePointUuid, String connectionEndPointUuid, TapiObjectDepthEnumType aInDepthEnum);

	/**
	 * @return List of TapiConnectivityConnectivityServiceRef of ConnectivityService
	 */
	@Deprecated
	public List<TapiConnectivityConnectivityServiceRef> getTapiConnectivityConnectivityServiceRef();

	/**
	 * @param uuid, aInDepthEnum
	 *
	 * @return TapiConnectivityConnectivitycontextConnectivityService of
	 *         ConnectivityService with given id
	 * @throws InvalidUuidException
	 */
	public TapiConnectivityConnectivitycontextConnectivityService getTapiConnectivityConnectivityService(String uuid,
			TapiObjectDepthEnumType aInDepthEnum) throws InvalidUuidException;

	/**
	 * @return TapiConnectivityConnectivityContext received all details
	 */
	@Deprecated
	public TapiConnectivityConnectivityContext getTapiConnectivityTapiContext();

	/**
	 * Unlike the deprecated getTapiConnectivityConnectivityServiceRef, this returns full
	 * connectivity service objects, not reference objects.
	 */
	public List<TapiConnectivityConnectivitycontextConnectivityService> getConnectivityServiceRefList();

	public List<TapiConnectivityConnection> getConnectionRefList();

	/**
	 * The connectivity context counterpart to the two list methods above.
	 */
	public TapiConnectivityConnectivityContext getConnectivityContextRef();

	/**
	 * @param aInDepthEnum,aInFields
	 * @param isCommonContextRetrieval
	 * @return ResponseBodyEmitter streaming the connectivity context details
	 */
	public ResponseBodyEmitter getTapiConnectivityTapiContextDetails(TapiObjectDepthEnumType aInDepthEnum,
			String aInFields, boolean isCommonContextRetrieval, boolean chunked);

	/**
	 * Sync for Connectivity Service
	 */
	public void TapiSyncForConnectivityService();

	/**
	 * Sync for Connection
	 */
	public void TapiSyncForConnection();
	
	/**
	 * Sync for CLC/SNC
	 */
	public void TapiSyncForLowerConnection();

	/**
	 * retrieve all the Connection End Point With NE Id
	 *
	 * @param uuid, TapiObjectDepthEnumType
	 * @return TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList
	 */
	public TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList getConnectionEndPointDetailsByNEPId(
			String uuid, String nodeUuid, String ownedNodeEdgePointUuid, TapiObjectDepthEnumType aInDepthEnum);

	/**
	 * Same pattern as the other TapiSync methods: it starts a sync and reports nothing back to the
	 * caller.
	 */
	public void TapiSyncForConnectionEndPoint();

}

/*
 * Serves connectivity reads and sync requests by handing each call straight to a data-access
 * object, with no caching, checks or changes in between. Every method but one goes to
 * connectivityReterivalDao; the lookup of end points under an owned node edge point goes to
 * topologyReterivalDao. Results, nulls and exceptions from the DAOs reach the caller unchanged.
 */
package com.nokia.nrct.tapi.connectivity.service.impl;

import com.nokia.nrct.tapi.common.userexceptions.InvalidUuidException;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.ConnectivityReterivalDao;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityReterivalService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContext;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList;
import com.nokia.nrct.tapi.topology.dao.TopologyReterivalDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * Registered under the bean name connectivityReterivalService, and only when the tapiVersion
 * property equals Tapi213.
 */
@Service("connectivityReterivalService")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityReterivalServiceImpl implements I_ConnectivityReterivalService {

	@Autowired
	ConnectivityReterivalDao connectivityReterivalDao;

	@Autowired
	TopologyReterivalDao topologyReterivalDao;

	@Override
	public TapiConnectivityConnection getConnectionById(String connectionId, TapiObjectDepthEnumType aInDepthEnum) {

		// The depth value is passed on as is; how much of the connection gets filled in is decided
		// by the DAO.
		return connectivityReterivalDao.getConnectionById(connectionId, aInDepthEnum);
	}

	@Override
	public TapiConnectivityCeplistConnectionEndPoint getConnectionEndPointDetailsById(String uuid, String nodeUuid,
			String ownedNodeEdgePointUuid, String connectionEndPointUuid, TapiObjectDepthEnumType aInDepthEnum) {
		// Adds a fixed true argument that the interface does not expose, so callers of this
		// service cannot choose the other value.
		return connectivityReterivalDao.getTapiConnectivityConnectionEndPointById(uuid, nodeUuid,
				ownedNodeEdgePointUuid, connectionEndPointUuid, true, aInDepthEnum);
	}

	@Override
	@Deprecated
	public List<TapiConnectivityConnectivityServiceRef> getTapiConnectivityConnectivityServiceRef() {
		return connectivityReterivalDao.getTapiConnectivityConnectivityServiceRef();
	}

	@Override
	public TapiConnectivityConnectivitycontextConnectivityService getTapiConnectivityConnectivityService(
			String connectivityServiceId, TapiObjectDepthEnumType aInDepthEnum) throws InvalidUuidException {
		// InvalidUuidException raised by the DAO propagates to the caller; this layer does not
		// catch it.
		return connectivityReterivalDao.getTapiConnectivityConnectivityService(connectivityServiceId, aInDepthEnum);
	}

	@Override
	@Deprecated
	public TapiConnectivityConnectivityContext getTapiConnectivityTapiContext() {
		return connectivityReterivalDao.getTapiConnectivityTapiContext();
	}

	@Override
	public List<TapiConnectivityConnectivitycontextConnectivityService> getConnectivityServiceRefList() {
		return connectivityReterivalDao.getConnectivityServiceRefList();
	}

	@Override
	public List<TapiConnectivityConnection> getConnectionRefList() {
		return connectivityReterivalDao.getConnectionRefList();
	}

	@Override
	public TapiConnectivityConnectivityContext getConnectivityContextRef() {
		return connectivityReterivalDao.getConnectivityContextRef();
	}

	@Override
	public ResponseBodyEmitter getTapiConnectivityTapiContextDetails(TapiObjectDepthEnumType aInDepthEnum, String aInFields,
																	 boolean isCommonContextRetrieval, boolean chunked) {
		// Returns the DAO's emitter as is, so the response body consists of whatever the DAO sends
		// on it; all four arguments pass through unchanged.
		return connectivityReterivalDao.getTapiConnectivityTapiContextDetails(aInDepthEnum, aInFields,
                isCommonContextRetrieval, chunked);
	}

	@Override
	public TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList getConnectionEndPointDetailsByNEPId(
			String uuid, String nodeUuid, String ownedNodeEdgePointUuid, TapiObjectDepthEnumType aInDepthEnum) {
		// The only call routed to the topology DAO; it takes no connection end point id and
		// returns the list of end points under the given owned node edge point.
		return topologyReterivalDao.getTapiConnectivityConnectionEndPointsByNEP(uuid, nodeUuid, ownedNodeEdgePointUuid,
				aInDepthEnum);
	}

	@Override
	public void TapiSyncForConnectivityService() {
		// Each of the four sync methods returns as soon as its DAO method returns; nothing is
		// queued or scheduled in this class.
		connectivityReterivalDao.TapiSyncForConnectivityService();
	}

	@Override
	public void TapiSyncForConnection() {
		connectivityReterivalDao.TapiSyncForConnection();
	}
	
	@Override
	public void TapiSyncForLowerConnection() {
		connectivityReterivalDao.TapiSyncForLowerConnection();
	}

	@Override
	public void TapiSyncForConnectionEndPoint() {
		connectivityReterivalDao.TapiSyncForConnectionEndPoint();
	}

}

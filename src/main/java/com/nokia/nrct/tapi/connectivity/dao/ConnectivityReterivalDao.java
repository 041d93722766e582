/*
 * Declares the read and sync contract for connectivity data in the TAPI model. Most methods are
 * single-object or key-based lookups that return model objects, maps of strings, ids or constraint
 * records. A separate group of no-argument void methods covers syncing. One method returns a
 * Spring ResponseBodyEmitter instead of a built object.
 */
package com.nokia.nrct.tapi.connectivity.dao;

import com.nokia.nrct.tapi.common.userexceptions.InvalidUuidException;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.models.NfmtConstraintData;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContext;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

public interface ConnectivityReterivalDao {

	TapiConnectivityConnection getConnectionById(String connectionId, TapiObjectDepthEnumType depthEnum) ;

	/**
	 * Locates an end point by four string keys and a lower-connection flag; the uuid-based variant
	 * further down also receives an end point object of the same type it returns.
	 */
	TapiConnectivityCeplistConnectionEndPoint getTapiConnectivityConnectionEndPointById(String connectionId,
			String connectionEndPointId, String connEnrPointLocalId, String parentConnectionConnectionNodeId,
			boolean isLowerConnectionBool, TapiObjectDepthEnumType depthEnum);

	public List<TapiConnectivityConnectivityServiceRef>  getTapiConnectivityConnectivityServiceRef();

	/**
	 * This is the only method in the interface that declares a checked exception, so every caller
	 * must catch or rethrow InvalidUuidException.
	 */
	public TapiConnectivityConnectivitycontextConnectivityService  getTapiConnectivityConnectivityService(String connServiceId,
			TapiObjectDepthEnumType aInDepthEnum) throws InvalidUuidException;

	public TapiConnectivityConnectivityContext  getTapiConnectivityTapiContext();

	/**
	 * The result is a Spring ResponseBodyEmitter, which is a handle that content can still be sent
	 * through after the method returns, not a finished object; the field filter and both include
	 * flags go to the implementation.
	 */
	public ResponseBodyEmitter getTapiConnectivityTapiContextDetails(TapiObjectDepthEnumType connectivityDepthEnum, String includeFields, boolean includeServices, boolean includeConnections);

	/**
	 * This lookup takes the connection id as a long, while getConnectionIdFromName returns an int
	 * and getLinkForConstraints takes an Integer, so callers may need to convert between id types.
	 */
	Map<String, String> getServiceNameByConnectionId(long connectionId) ;

	int getConnectionIdFromName(String connectionName);

	Map<String, String> getServiceDetailByServiceName(String serviceName) ;

	int getDisplayProtectionTypeByConnectionName(String rdiUid) ;

	String getNprNeidFromNeName(String neNPR);


	NfmtConstraintData getLinkForConstraints(Integer connectionId);

	List<NfmtConstraintData> getPhysicalLinksFromConnId(int connId);

	Integer getAsonTypeFromNodeId(Integer nodeId);

	/**
	 * None of the sync methods takes arguments or returns a value, so their effect can only be
	 * seen through what they change.
	 */
	void TapiSyncForConnectivityService();

	void TapiSyncForConnection();

	void TapiSyncForLowerConnection();

	boolean isLBandConnection(long connectionId);

	public List<TapiConnectivityConnectivitycontextConnectivityService> getConnectivityServiceRefList();
	public List<TapiConnectivityConnection> getConnectionRefList();
	public TapiConnectivityConnectivityContext  getConnectivityContextRef();


	public void TapiSyncForConnectionEndPoint();

	public Map<String,Map<String, String>> getASONDetailByConnectionId(long connectionId);

	public Integer getSdhConnectionId(long connectionId);

	public Integer getAdminState(long connectionId);

	public Set<String> getAsonConnintopid(long connectionId, String aSubLayProt);

	TapiConnectivityCeplistConnectionEndPoint getTapiConnectivityConnectionEndPointByUuid(String uuid,
			String connectionId, String connectionNodeId, String zLayerProt, boolean isLowerConnectionBool,
			TapiObjectDepthEnumType depthEnum, TapiConnectivityCeplistConnectionEndPoint cepEndPoint);

	public TapiConnectivityConnectivitycontextConnectivityService getTapiConnectivityConnectivityServiceObjectForNotification(
			String connectivityServiceId);

	String getTeLink(String connectionId);

}

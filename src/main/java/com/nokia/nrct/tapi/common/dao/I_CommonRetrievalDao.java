package com.nokia.nrct.tapi.common.dao;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiCommonContextServiceInterfacePoint;

import java.util.Map;

/**
 * Reads objects of the common part of the T-API context from the network manager's database.
 */
public interface I_CommonRetrievalDao {

	/**
	 * Details of the node holding a port: key "Model" gives the node's model.
	 * Empty when the port is unknown.
	 */
	Map<String, String> getNodeDetails(int ptpId);

	/**
	 * The service interface point with this uuid, or null when the uuid is not mapped.
	 */
	TapiCommonContextServiceInterfacePoint getTapiCommonServiceInterfacePointDetail(String uuid,
			TapiObjectDepthEnumType aInDepthEnum);
}

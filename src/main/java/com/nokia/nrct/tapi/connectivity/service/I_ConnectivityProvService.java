package com.nokia.nrct.tapi.connectivity.service;

import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;

/**
 * Provisioning operations on connectivity services, keyed by service id. Each reports the outcome
 * as a boolean instead of throwing, so callers must check the result.
 */
public interface I_ConnectivityProvService {

	/**
	 * Delete Connectivity Service with Id
	 *
	 * @param ConnectivityId
	 * @return true if deletion is successful, otherwise false
	 */
	boolean deleteConnectivityServiceById(String ConnectivityId);

	/**
	 * Create Connectivity Service with Id
	 *
	 * @param ConnectivityServiceId, Connectivity Service Attributes
	 * @return true if creation is successful, otherwise false
	 */
	boolean createConnectivityService(String connectivityServiceId,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService);

	/**
	 * Modify Connectivity Service with Id
	 *
	 * @param ConnectivityServiceId, Connectivity Service Attributes
	 * @return true if modification is successful, otherwise false
	 */
	boolean modifyConnectivityService(String connectivityServiceId,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService);

}

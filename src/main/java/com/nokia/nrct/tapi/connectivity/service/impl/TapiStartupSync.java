package com.nokia.nrct.tapi.connectivity.service.impl;

import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectionDaoImpl;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityReterivalService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Once the application is ready, stores the configured card types and card classes, then fills
 * the uuid/fdn mapper tables from the network manager's database: connectivity services first,
 * then connections, lower connections and connection end points.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiStartupSync {

	@Autowired
	private I_ConnectivityReterivalService connectivityReterivalService;

	@Autowired
	private ConnectionDaoImpl connectionDao;

	@EventListener(ApplicationReadyEvent.class)
	public void sync() {
		connectionDao.updateTapiCardTypes();
		connectionDao.updateTapiCardClassifier(true);
		connectivityReterivalService.TapiSyncForConnectivityService();
		connectivityReterivalService.TapiSyncForConnection();
		connectivityReterivalService.TapiSyncForLowerConnection();
		connectivityReterivalService.TapiSyncForConnectionEndPoint();
	}
}

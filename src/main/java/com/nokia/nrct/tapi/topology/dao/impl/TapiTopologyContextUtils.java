package com.nokia.nrct.tapi.topology.dao.impl;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

import com.nokia.nrct.tapi.common.dao.TapiParameterDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiParameter;

/**
 * Lookups on the topology context shared by the DAOs. Created only when tapiVersion is Tapi213.
 */
@Component("tapiTopologyContextUtils")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiTopologyContextUtils {

	@Autowired
	private TapiParameterDao tapiParameterDao;

	/**
	 * The uuid of the root topology, kept in the tapi_parameter row "topo:root". Null, logged on the
	 * caller's logger, when that row is missing or cannot be read.
	 */
	public String getTapiRootTopologyUUID(Logger logger) {
		try {
			TapiParameter topoRoot = tapiParameterDao.getTapiParameter("topo:root");
			if (topoRoot != null) {
				return topoRoot.getParameterValue();
			}
			logger.warn("No root topology uuid (topo:root) found");
		} catch (Exception e) {
			logger.warn("Unable to read the root topology uuid (topo:root): {}", e.getMessage());
		}
		return null;
	}
}

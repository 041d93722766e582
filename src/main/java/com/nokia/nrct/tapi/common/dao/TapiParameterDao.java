package com.nokia.nrct.tapi.common.dao;

import com.nokia.nrct.tapi.common.uuid.entity.TapiParameter;

/**
 * Reads and writes the named settings of tapi_parameter.
 */
public interface TapiParameterDao {

	/**
	 * Returns null when no row has this name.
	 */
	TapiParameter getTapiParameter(String parameterName);

	/**
	 * Sets the value, creating the row when it is missing.
	 */
	void updateTapiParameter(String parameterName, String parameterValue);

	/**
	 * Returns true when a row was deleted.
	 */
	boolean deleteParameter(String parameterName);
}

package com.nokia.nrct.tapi.common.uuid.entity;

/**
 * Row of tapi_parameter: a named setting of the T-API server, such as "topo:root" (uuid of the
 * topology) or "syncErrorReason".
 */
public class TapiParameter {

	private String parameterName;
	private String parameterValue;

	public TapiParameter(String parameterName, String parameterValue) {
		this.parameterName = parameterName;
		this.parameterValue = parameterValue;
	}

	public String getParameterValue() {
		return parameterValue;
	}
}

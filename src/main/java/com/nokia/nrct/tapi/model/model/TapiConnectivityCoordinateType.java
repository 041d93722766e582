/*
 * Three coordinate types whose JSON form is their value string. That string equals each constant's
 * name, so valueOf(toString()) returns the same constant.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiConnectivityCoordinateType {
	NO_COORDINATE("NO_COORDINATE"),
	HOLD_OFF_TIME("HOLD_OFF_TIME"),
	WAIT_FOR_NOTIFICATION("WAIT_FOR_NOTIFICATION");

	private final String value;

	TapiConnectivityCoordinateType(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

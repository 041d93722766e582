/*
 * A single-constant enum for the connectivity service type, written to JSON as
 * POINT_TO_POINT_CONNECTIVITY through its @JsonValue toString.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiConnectivityServiceType {
	POINT_TO_POINT_CONNECTIVITY("POINT_TO_POINT_CONNECTIVITY");

	private final String value;

	TapiConnectivityServiceType(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

/*
 * Names the two switching directions, A to Z and Z to A, and each is written to JSON as its stored
 * string.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiConnectivitySwitchDirectionControl {
	A_Z("A_Z"),
	Z_A("Z_A");

	private final String value;

	TapiConnectivitySwitchDirectionControl(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

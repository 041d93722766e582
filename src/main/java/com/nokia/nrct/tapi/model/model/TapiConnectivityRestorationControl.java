/*
 * Enumerates the restoration commands for connectivity, and Jackson writes each constant as its
 * stored string because toString carries @JsonValue.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiConnectivityRestorationControl {
	SWITCH_TO_NOMINAL("SWITCH_TO_NOMINAL"),
	FORCE_SWITCH_TO_NOMINAL("FORCE_SWITCH_TO_NOMINAL"),
	CONVERT_CURRENT_TO_NOMINAL("CONVERT_CURRENT_TO_NOMINAL");

	private final String value;

	TapiConnectivityRestorationControl(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

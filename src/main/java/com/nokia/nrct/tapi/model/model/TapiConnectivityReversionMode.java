/*
 * Gives the two reversion modes together with their JSON strings.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiConnectivityReversionMode {
	REVERTIVE("REVERTIVE"),
	/**
	 * The wire text uses a hyphen, so toString gives NON-REVERTIVE while name() and valueOf use
	 * NON_REVERTIVE.
	 */
	NON_REVERTIVE("NON-REVERTIVE");

	private final String value;

	TapiConnectivityReversionMode(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

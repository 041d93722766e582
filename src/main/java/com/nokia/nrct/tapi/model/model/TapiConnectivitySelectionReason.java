/*
 * Enumerates the reasons a switch made its current selection, including signal degrade and signal
 * fail, and Jackson writes each constant as its stored string.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiConnectivitySelectionReason {
	LOCKOUT("LOCKOUT"),
	NORMAL("NORMAL"),
	MANUAL("MANUAL"),
	FORCED("FORCED"),
	SIGNAL_DEGRADE("SIGNAL_DEGRADE"),
	SIGNAL_FAIL("SIGNAL_FAIL");

	private final String value;

	TapiConnectivitySelectionReason(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

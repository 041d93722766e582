package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Enumerates the selection control settings of a switch, and Jackson serializes each constant as
 * the string held in value.
 */
public enum TapiConnectivitySelectionControl {
	LOCK_OUT("LOCK_OUT"),
	NORMAL("NORMAL"),
	MANUAL("MANUAL"),
	FORCED("FORCED");

	private final String value;

	TapiConnectivitySelectionControl(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

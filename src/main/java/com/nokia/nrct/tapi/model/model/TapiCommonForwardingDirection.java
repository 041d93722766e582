/*
 * Enum of connection forwarding directions, written to JSON as their upper-case names.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiCommonForwardingDirection {
	BIDIRECTIONAL("BIDIRECTIONAL"),
	UNIDIRECTIONAL("UNIDIRECTIONAL"),
	UNDEFINED_OR_UNKNOWN("UNDEFINED_OR_UNKNOWN");

	private final String value;

	TapiCommonForwardingDirection(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

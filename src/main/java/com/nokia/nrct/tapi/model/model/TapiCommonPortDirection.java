/*
 * Enum of port directions, written as text and read back through an exact-match lookup.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiCommonPortDirection {
	BIDIRECTIONAL("BIDIRECTIONAL"),
	INPUT("INPUT"),
	OUTPUT("OUTPUT"),
	UNIDENTIFIED_OR_UNKNOWN("UNIDENTIFIED_OR_UNKNOWN");

	private final String value;

	TapiCommonPortDirection(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}

	/**
	 * Any text outside the four exact names, including null, maps to null rather than raising an
	 * error.
	 */
	@JsonCreator
	public static TapiCommonPortDirection fromValue(String text) {
		for (TapiCommonPortDirection b : TapiCommonPortDirection.values()) {
			if (b.value.equals(text)) {
				return b;
			}
		}
		return null;
	}
}

/*
 * Enum of the two administrative states, each written to JSON as its own upper-case text.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiCommonAdministrativeState {
	LOCKED("LOCKED"),
	UNLOCKED("UNLOCKED");

	private final String value;

	TapiCommonAdministrativeState(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}

	/**
	 * Jackson calls this to map JSON text to a constant. The match is exact and case-sensitive, so
	 * "locked" or a null input gives null rather than an exception.
	 */
	@JsonCreator
	public static TapiCommonAdministrativeState fromValue(String text) {
		for (TapiCommonAdministrativeState b : TapiCommonAdministrativeState.values()) {
			if (b.value.equals(text)) {
				return b;
			}
		}
		return null;
	}
}

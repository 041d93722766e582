/*
 * Enum of the two operational states, with a text lookup that Jackson uses when reading JSON.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiCommonOperationalState {
	DISABLED("DISABLED"),
	ENABLED("ENABLED");

	private final String value;

	TapiCommonOperationalState(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}

	/**
	 * Looks for an exact, case-sensitive match over the constants and returns null when nothing
	 * matches. For example, "Enabled" yields null.
	 */
	@JsonCreator
	public static TapiCommonOperationalState fromValue(String text) {
		for (TapiCommonOperationalState b : TapiCommonOperationalState.values()) {
			if (b.value.equals(text)) {
				return b;
			}
		}
		return null;
	}
}

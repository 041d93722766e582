/*
 * Enum of the five lifecycle states, written to JSON as their upper-case text.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiCommonLifecycleState {
	PLANNED("PLANNED"),
	POTENTIAL_AVAILABLE("POTENTIAL_AVAILABLE"),
	POTENTIAL_BUSY("POTENTIAL_BUSY"),
	INSTALLED("INSTALLED"),
	PENDING_REMOVAL("PENDING_REMOVAL");

	private final String value;

	TapiCommonLifecycleState(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

/*
 * Enumerates the switch commands for a protection arrangement, and each constant maps to the
 * identical string that Jackson emits through the @JsonValue toString.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiConnectivityProtectionSwitchControl {
	MANUAL_SWITCH_TO_PROTECTION("MANUAL_SWITCH_TO_PROTECTION"),
	MANUAL_SWITCH_TO_WORKING("MANUAL_SWITCH_TO_WORKING"),
	FORCE_SWITCH_TO_PROTECTION("FORCE_SWITCH_TO_PROTECTION"),
	FORCE_SWITCH_TO_WORKING("FORCE_SWITCH_TO_WORKING"),
	RELEASE("RELEASE"),
	EXERCISE("EXERCISE"),
	PROTECTION_LOCKOUT("PROTECTION_LOCKOUT"),
	SYNCHRONIZE_SWITCH_POSITION("SYNCHRONIZE_SWITCH_POSITION");

	private final String value;

	TapiConnectivityProtectionSwitchControl(String value) {
		this.value = value;
	}

	/**
	 * Returning the stored value rather than name() keeps the wire text fixed even if a constant
	 * is renamed.
	 */
	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

/*
 * Lists the protection roles a connectivity element can take, and each constant carries the exact
 * string that Jackson writes for it through the @JsonValue toString.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiConnectivityProtectionRole {
	WORK("WORK"),
	PROTECT("PROTECT"),
	PROTECTED("PROTECTED"),
	NA("NA");

	private final String value;

	TapiConnectivityProtectionRole(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

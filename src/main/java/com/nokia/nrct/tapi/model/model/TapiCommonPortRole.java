/*
 * Enum with the single port role SYMMETRIC, written to JSON as that text.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiCommonPortRole {
	SYMMETRIC("SYMMETRIC");

	private final String value;

	TapiCommonPortRole(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

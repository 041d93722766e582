/*
 * Names the diversity policies, node or link, and each constant is written to JSON as its own
 * string.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiPathComputationDiversityPolicy {
	NODE("NODE"),
	LINK("LINK");

	private final String value;

	TapiPathComputationDiversityPolicy(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

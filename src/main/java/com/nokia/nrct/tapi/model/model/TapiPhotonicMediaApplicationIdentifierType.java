/*
 * A single-constant enum for the application identifier type, written to JSON as PROPRIETARY
 * through its @JsonValue toString.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiPhotonicMediaApplicationIdentifierType {
	PROPRIETARY("PROPRIETARY");

	private final String value;

	TapiPhotonicMediaApplicationIdentifierType(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

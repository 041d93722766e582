/*
 * Grid type enum with the single constant FLEX, which Jackson writes as the text FLEX through
 * toString.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiPhotonicMediaGridType {
	FLEX("FLEX");

	private final String value;

	TapiPhotonicMediaGridType(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

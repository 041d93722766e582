/*
 * A single-constant enum for frequency adjustment granularity, serialized through toString as
 * G_1_25GHZ.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiPhotonicMediaAdjustmentGranularity {
	G_1_25GHZ("G_1_25GHZ");

	private final String value;

	TapiPhotonicMediaAdjustmentGranularity(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

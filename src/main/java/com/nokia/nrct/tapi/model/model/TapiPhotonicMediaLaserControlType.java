/*
 * Laser control modes that Jackson writes through toString as their value text, so FORCED_ON
 * appears as FORCED-ON in JSON.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiPhotonicMediaLaserControlType {
	FORCED_ON("FORCED-ON"),
	FORCED_OFF("FORCED-OFF"),
	UNDEFINED("UNDEFINED");

	private final String value;

	TapiPhotonicMediaLaserControlType(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

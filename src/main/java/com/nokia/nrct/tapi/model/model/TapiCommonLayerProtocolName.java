/*
 * Enum of the four layer protocol names, each written to JSON as its own text.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiCommonLayerProtocolName {
	ODU("ODU"),
	ETH("ETH"),
	DSR("DSR"),
	PHOTONIC_MEDIA("PHOTONIC_MEDIA");

	private final String value;

	TapiCommonLayerProtocolName(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

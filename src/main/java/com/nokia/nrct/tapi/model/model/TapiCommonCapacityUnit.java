/*
 * Enum of capacity units, each written to JSON through its text value.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiCommonCapacityUnit {
	TB("TB"),
	TBPS("TBPS"),
	GB("GB"),
	GBPS("GBPS"),
	MB("MB"),
	MBPS("MBPS"),
	KB("KB"),
	KBPS("KBPS"),
	/**
	 * The two frequency units are written in mixed case, as "GHz" and "MHz", unlike their constant
	 * names.
	 */
	GHZ("GHz"),
	MHZ("MHz");

	private final String value;

	TapiCommonCapacityUnit(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

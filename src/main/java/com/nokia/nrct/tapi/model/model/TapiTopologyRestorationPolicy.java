/*
 * Restoration policies, written to JSON through toString as their value text, which here matches
 * each constant name.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiTopologyRestorationPolicy {
	PER_DOMAIN_RESTORATION("PER_DOMAIN_RESTORATION"),
	NA("NA");

	private final String value;

	TapiTopologyRestorationPolicy(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

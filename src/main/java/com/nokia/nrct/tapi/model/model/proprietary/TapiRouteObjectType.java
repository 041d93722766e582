/*
 * Kinds of route object, NODE or CONNECTION, serialized through toString as the same text as their
 * names.
 */
package com.nokia.nrct.tapi.model.model.proprietary;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiRouteObjectType {
	NODE("NODE"),
	CONNECTION("CONNECTION");

	private final String value;

	TapiRouteObjectType(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

/*
 * Lists the goals a path computation can minimise: hops or latency, either for the work route
 * alone or summed with the protection route. Jackson writes each constant as its stored string.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiPathComputationRouteObjectiveFunction {
	MIN_WORK_ROUTE_HOP("MIN_WORK_ROUTE_HOP"),
	MIN_WORK_ROUTE_LATENCY("MIN_WORK_ROUTE_LATENCY"),
	MIN_SUM_OF_WORK_AND_PROTECTION_ROUTE_HOP("MIN_SUM_OF_WORK_AND_PROTECTION_ROUTE_HOP"),
	MIN_SUM_OF_WORK_AND_PROTECTION_ROUTE_LATENCY("MIN_SUM_OF_WORK_AND_PROTECTION_ROUTE_LATENCY");

	private final String value;

	TapiPathComputationRouteObjectiveFunction(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

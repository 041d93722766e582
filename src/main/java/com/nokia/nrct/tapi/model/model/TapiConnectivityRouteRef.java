/*
 * Refers to a route by its local id alone. Two references are equal exactly when their
 * route-local-id strings match or are both null, and a reference with a null id serializes as an
 * empty JSON object.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityRouteRef {
	@JsonProperty("route-local-id")
	private String routeLocalId;

	public String getRouteLocalId() {
		return routeLocalId;
	}

	public void setRouteLocalId(String routeLocalId) {
		this.routeLocalId = routeLocalId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiConnectivityRouteRef other = (TapiConnectivityRouteRef) o;
		return Objects.equals(routeLocalId, other.routeLocalId);
	}

	/**
	 * Objects.hash of one null gives 31, since it starts at 1 and computes 31 * 1 + 0.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(routeLocalId);
	}

	@Override
	public String toString() {
		return "TapiConnectivityRouteRef{routeLocalId=" + routeLocalId + "}";
	}
}

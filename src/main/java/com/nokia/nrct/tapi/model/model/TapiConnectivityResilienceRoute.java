/*
 * Holds the resilience attributes of one route as a Jackson-mapped bean: a local id, a name list,
 * a priority and a route state. Values arrive through the setters or through deserialization, and
 * fields that are null are left out of the JSON output. The equals, hashCode and toString methods
 * all read the same four fields.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityResilienceRoute {
	@JsonProperty("local-id")
	private String localId;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	/**
	 * Boxed, so an absent priority stays null and is omitted from the JSON; unboxing a null into
	 * an int throws NullPointerException.
	 */
	@JsonProperty("priority")
	private Integer priority;

	/**
	 * A plain string, so any state text is accepted without being checked against a fixed set of
	 * values.
	 */
	@JsonProperty("route-state")
	private String routeState;

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public List<TapiCommonNameAndValue> getName() {
		return name;
	}

	public void setName(List<TapiCommonNameAndValue> name) {
		this.name = name;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public String getRouteState() {
		return routeState;
	}

	public void setRouteState(String routeState) {
		this.routeState = routeState;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Using getClass rather than instanceof means an instance of a subclass never equals an
		// instance of this class.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiConnectivityResilienceRoute other = (TapiConnectivityResilienceRoute) o;
		return Objects.equals(localId, other.localId)
				&& Objects.equals(name, other.name)
				&& Objects.equals(priority, other.priority)
				&& Objects.equals(routeState, other.routeState);
	}

	@Override
	public int hashCode() {
		return Objects.hash(localId, name, priority, routeState);
	}

	@Override
	public String toString() {
		return "TapiConnectivityResilienceRoute{localId=" + localId + ", name=" + name + ", priority=" + priority + ", routeState=" + routeState + "}";
	}
}

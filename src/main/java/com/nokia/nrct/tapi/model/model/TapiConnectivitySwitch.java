/*
 * Describes one switch as a Jackson bean: what it currently selects (end point and route
 * references), how the selection is controlled and why it was made, and the switch direction. The
 * two selection lists can be filled with plain setters or with fluent methods that return the same
 * instance for chaining, and both paths write the same field. Null members are omitted from the
 * output. Equality and hashing cover all seven fields, so two switches match only when each list
 * holds equal elements in the same order.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivitySwitch {
	@JsonProperty("local-id")
	private String localId;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	/**
	 * The setter keeps the caller's list object itself, so later edits made through the caller's
	 * reference show up here and in equals.
	 */
	@JsonProperty("selected-connection-end-point")
	private List<TapiConnectivityConnectionEndPointRef> selectedConnectionEndPoint;

	@JsonProperty("selected-route")
	private List<TapiConnectivityRouteRef> selectedRoute;

	/**
	 * Selection control and selection reason are separate fields, and no check ties one to the
	 * other, so any pairing is accepted.
	 */
	@JsonProperty("selection-control")
	private TapiConnectivitySelectionControl selectionControl;

	@JsonProperty("selection-reason")
	private TapiConnectivitySelectionReason selectionReason;

	@JsonProperty("switch-direction")
	private TapiCommonPortDirection switchDirection;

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

	/**
	 * The fluent twin of setSelectedConnectionEndPoint assigns the field and returns this, for
	 * example new
	 * TapiConnectivitySwitch().selectedConnectionEndPoint(cepRefs).selectedRoute(routeRefs).
	 */
	public TapiConnectivitySwitch selectedConnectionEndPoint(List<TapiConnectivityConnectionEndPointRef> selectedConnectionEndPoint) {
		this.selectedConnectionEndPoint = selectedConnectionEndPoint;
		return this;
	}

	public List<TapiConnectivityConnectionEndPointRef> getSelectedConnectionEndPoint() {
		return selectedConnectionEndPoint;
	}

	public void setSelectedConnectionEndPoint(List<TapiConnectivityConnectionEndPointRef> selectedConnectionEndPoint) {
		this.selectedConnectionEndPoint = selectedConnectionEndPoint;
	}

	/**
	 * Returns this so calls can chain; calling it again replaces the list rather than appending to
	 * it.
	 */
	public TapiConnectivitySwitch selectedRoute(List<TapiConnectivityRouteRef> selectedRoute) {
		this.selectedRoute = selectedRoute;
		return this;
	}

	public List<TapiConnectivityRouteRef> getSelectedRoute() {
		return selectedRoute;
	}

	public void setSelectedRoute(List<TapiConnectivityRouteRef> selectedRoute) {
		this.selectedRoute = selectedRoute;
	}

	public TapiConnectivitySelectionControl getSelectionControl() {
		return selectionControl;
	}

	public void setSelectionControl(TapiConnectivitySelectionControl selectionControl) {
		this.selectionControl = selectionControl;
	}

	public TapiConnectivitySelectionReason getSelectionReason() {
		return selectionReason;
	}

	public void setSelectionReason(TapiConnectivitySelectionReason selectionReason) {
		this.selectionReason = selectionReason;
	}

	public TapiCommonPortDirection getSwitchDirection() {
		return switchDirection;
	}

	public void setSwitchDirection(TapiCommonPortDirection switchDirection) {
		this.switchDirection = switchDirection;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiConnectivitySwitch other = (TapiConnectivitySwitch) o;
		return Objects.equals(localId, other.localId)
				&& Objects.equals(name, other.name)
				&& Objects.equals(selectedConnectionEndPoint, other.selectedConnectionEndPoint)
				&& Objects.equals(selectedRoute, other.selectedRoute)
				&& Objects.equals(selectionControl, other.selectionControl)
				&& Objects.equals(selectionReason, other.selectionReason)
				&& Objects.equals(switchDirection, other.switchDirection);
	}

	/**
	 * Combines all seven fields, nested lists included, so the cost of hashing grows with the
	 * sizes of the lists.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(localId, name, selectedConnectionEndPoint, selectedRoute, selectionControl, selectionReason, switchDirection);
	}

	@Override
	public String toString() {
		return "TapiConnectivitySwitch{localId=" + localId + ", name=" + name + ", selectedConnectionEndPoint=" + selectedConnectionEndPoint + ", selectedRoute=" + selectedRoute + ", selectionControl=" + selectionControl + ", selectionReason=" + selectionReason + ", switchDirection=" + switchDirection + "}";
	}
}

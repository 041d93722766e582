/*
 * Carries the configuration and state of a switch control as a Jackson bean. It holds an identity
 * (uuid and names), child controls as references, the switches it governs, and the resilience,
 * restoration, reversion, timing and lock values that apply to them. No logic runs here: values
 * arrive through setters or deserialization and leave through getters, JSON output or toString.
 * Null fields are left out of the JSON, and all fifteen fields take part in equals and hashCode.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivitySwitchControl {
	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	/**
	 * Child controls are held as uuid-pair references rather than nested objects, so a hierarchy
	 * of controls stays flat in the JSON and no object cycle can form through this list.
	 */
	@JsonProperty("sub-switch-control")
	private List<TapiConnectivitySwitchControlRef> subSwitchControl;

	/**
	 * Named with a leading underscore because switch is a Java keyword; the JSON key still comes
	 * from the annotation, and toString labels the field switch.
	 */
	@JsonProperty("switch")
	private List<TapiConnectivitySwitch> _switch;

	@JsonProperty("resilience-type")
	private TapiTopologyResilienceType resilienceType;

	@JsonProperty("restoration-coordinate-type")
	private TapiConnectivityCoordinateType restorationCoordinateType;

	/**
	 * The numeric settings use Integer boxes, so an unset value stays null and is omitted rather
	 * than being sent as 0.
	 */
	@JsonProperty("restore-priority")
	private Integer restorePriority;

	@JsonProperty("reversion-mode")
	private TapiConnectivityReversionMode reversionMode;

	/**
	 * Like the other timers, this is stored as given with no range check, so negative values are
	 * accepted.
	 */
	@JsonProperty("wait-to-revert-time")
	private Integer waitToRevertTime;

	@JsonProperty("hold-off-time")
	private Integer holdOffTime;

	/**
	 * The Boolean wrappers give three states: true, false, or null, which means not set and not
	 * written.
	 */
	@JsonProperty("is-lock-out")
	private Boolean isLockOut;

	@JsonProperty("is-frozen")
	private Boolean isFrozen;

	@JsonProperty("is-coordinated-switching-both-ends")
	private Boolean isCoordinatedSwitchingBothEnds;

	/**
	 * Nothing checks this value, so zero or negative counts pass through to the JSON unchanged.
	 */
	@JsonProperty("max-switch-times")
	private Integer maxSwitchTimes;

	/**
	 * An ordered list, so equals treats the same layers in a different order as a different
	 * control.
	 */
	@JsonProperty("preferred-restoration-layer")
	private List<TapiCommonLayerProtocolName> preferredRestorationLayer;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public List<TapiCommonNameAndValue> getName() {
		return name;
	}

	public void setName(List<TapiCommonNameAndValue> name) {
		this.name = name;
	}

	public List<TapiConnectivitySwitchControlRef> getSubSwitchControl() {
		return subSwitchControl;
	}

	public void setSubSwitchControl(List<TapiConnectivitySwitchControlRef> subSwitchControl) {
		this.subSwitchControl = subSwitchControl;
	}

	/**
	 * The getter and setter drop the underscore, so callers see a property named switch.
	 */
	public List<TapiConnectivitySwitch> getSwitch() {
		return _switch;
	}

	public void setSwitch(List<TapiConnectivitySwitch> _switch) {
		this._switch = _switch;
	}

	public TapiTopologyResilienceType getResilienceType() {
		return resilienceType;
	}

	public void setResilienceType(TapiTopologyResilienceType resilienceType) {
		this.resilienceType = resilienceType;
	}

	public TapiConnectivityCoordinateType getRestorationCoordinateType() {
		return restorationCoordinateType;
	}

	public void setRestorationCoordinateType(TapiConnectivityCoordinateType restorationCoordinateType) {
		this.restorationCoordinateType = restorationCoordinateType;
	}

	public Integer getRestorePriority() {
		return restorePriority;
	}

	public void setRestorePriority(Integer restorePriority) {
		this.restorePriority = restorePriority;
	}

	public TapiConnectivityReversionMode getReversionMode() {
		return reversionMode;
	}

	public void setReversionMode(TapiConnectivityReversionMode reversionMode) {
		this.reversionMode = reversionMode;
	}

	public Integer getWaitToRevertTime() {
		return waitToRevertTime;
	}

	public void setWaitToRevertTime(Integer waitToRevertTime) {
		this.waitToRevertTime = waitToRevertTime;
	}

	public Integer getHoldOffTime() {
		return holdOffTime;
	}

	public void setHoldOffTime(Integer holdOffTime) {
		this.holdOffTime = holdOffTime;
	}

	/**
	 * The is-prefixed getter returns a Boolean, so a caller writing if (x.isIsLockOut()) gets
	 * NullPointerException when the flag is unset.
	 */
	public Boolean isIsLockOut() {
		return isLockOut;
	}

	public void setIsLockOut(Boolean isLockOut) {
		this.isLockOut = isLockOut;
	}

	public Boolean isIsFrozen() {
		return isFrozen;
	}

	public void setIsFrozen(Boolean isFrozen) {
		this.isFrozen = isFrozen;
	}

	public Boolean isIsCoordinatedSwitchingBothEnds() {
		return isCoordinatedSwitchingBothEnds;
	}

	public void setIsCoordinatedSwitchingBothEnds(Boolean isCoordinatedSwitchingBothEnds) {
		this.isCoordinatedSwitchingBothEnds = isCoordinatedSwitchingBothEnds;
	}

	public Integer getMaxSwitchTimes() {
		return maxSwitchTimes;
	}

	public void setMaxSwitchTimes(Integer maxSwitchTimes) {
		this.maxSwitchTimes = maxSwitchTimes;
	}

	public List<TapiCommonLayerProtocolName> getPreferredRestorationLayer() {
		return preferredRestorationLayer;
	}

	public void setPreferredRestorationLayer(List<TapiCommonLayerProtocolName> preferredRestorationLayer) {
		this.preferredRestorationLayer = preferredRestorationLayer;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		// Fields are compared in declaration order with a short-circuit &&, so a uuid mismatch
		// returns false before any list is walked.
		TapiConnectivitySwitchControl other = (TapiConnectivitySwitchControl) o;
		return Objects.equals(uuid, other.uuid)
				&& Objects.equals(name, other.name)
				&& Objects.equals(subSwitchControl, other.subSwitchControl)
				&& Objects.equals(_switch, other._switch)
				&& Objects.equals(resilienceType, other.resilienceType)
				&& Objects.equals(restorationCoordinateType, other.restorationCoordinateType)
				&& Objects.equals(restorePriority, other.restorePriority)
				&& Objects.equals(reversionMode, other.reversionMode)
				&& Objects.equals(waitToRevertTime, other.waitToRevertTime)
				&& Objects.equals(holdOffTime, other.holdOffTime)
				&& Objects.equals(isLockOut, other.isLockOut)
				&& Objects.equals(isFrozen, other.isFrozen)
				&& Objects.equals(isCoordinatedSwitchingBothEnds, other.isCoordinatedSwitchingBothEnds)
				&& Objects.equals(maxSwitchTimes, other.maxSwitchTimes)
				&& Objects.equals(preferredRestorationLayer, other.preferredRestorationLayer);
	}

	@Override
	public int hashCode() {
		return Objects.hash(uuid, name, subSwitchControl, _switch, resilienceType, restorationCoordinateType, restorePriority, reversionMode, waitToRevertTime, holdOffTime, isLockOut, isFrozen, isCoordinatedSwitchingBothEnds, maxSwitchTimes, preferredRestorationLayer);
	}

	/**
	 * Prints nested switches and references through their own toString, so the output for a
	 * control with many switches can be long.
	 */
	@Override
	public String toString() {
		return "TapiConnectivitySwitchControl{uuid=" + uuid + ", name=" + name + ", subSwitchControl=" + subSwitchControl + ", switch=" + _switch + ", resilienceType=" + resilienceType + ", restorationCoordinateType=" + restorationCoordinateType + ", restorePriority=" + restorePriority + ", reversionMode=" + reversionMode + ", waitToRevertTime=" + waitToRevertTime + ", holdOffTime=" + holdOffTime + ", isLockOut=" + isLockOut + ", isFrozen=" + isFrozen + ", isCoordinatedSwitchingBothEnds=" + isCoordinatedSwitchingBothEnds + ", maxSwitchTimes=" + maxSwitchTimes + ", preferredRestorationLayer=" + preferredRestorationLayer + "}";
	}
}

/*
 * JSON form of a service interface point: its uuid, layer protocol, and administrative,
 * operational and lifecycle states. Each state is an enum that Jackson maps to and from its
 * upper-case text. Fields left null are not written.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonContextServiceInterfacePoint {
	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("layer-protocol-name")
	private TapiCommonLayerProtocolName layerProtocolName;

	/**
	 * Read through TapiCommonAdministrativeState.fromValue, so any text other than exactly
	 * "LOCKED" or "UNLOCKED" leaves this field null. A null field is then omitted if the object is
	 * written back out.
	 */
	@JsonProperty("administrative-state")
	private TapiCommonAdministrativeState administrativeState;

	/**
	 * Filled through TapiCommonOperationalState.fromValue, so only "ENABLED" or "DISABLED" give a
	 * value, and anything else gives null.
	 */
	@JsonProperty("operational-state")
	private TapiCommonOperationalState operationalState;

	@JsonProperty("lifecycle-state")
	private TapiCommonLifecycleState lifecycleState;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public TapiCommonLayerProtocolName getLayerProtocolName() {
		return layerProtocolName;
	}

	public void setLayerProtocolName(TapiCommonLayerProtocolName layerProtocolName) {
		this.layerProtocolName = layerProtocolName;
	}

	public TapiCommonAdministrativeState getAdministrativeState() {
		return administrativeState;
	}

	public void setAdministrativeState(TapiCommonAdministrativeState administrativeState) {
		this.administrativeState = administrativeState;
	}

	public TapiCommonOperationalState getOperationalState() {
		return operationalState;
	}

	public void setOperationalState(TapiCommonOperationalState operationalState) {
		this.operationalState = operationalState;
	}

	public TapiCommonLifecycleState getLifecycleState() {
		return lifecycleState;
	}

	public void setLifecycleState(TapiCommonLifecycleState lifecycleState) {
		this.lifecycleState = lifecycleState;
	}

	/**
	 * The enums print their JSON text here, so the output shows for example
	 * administrativeState=LOCKED.
	 */
	@Override
	public String toString() {
		return "TapiCommonContextServiceInterfacePoint{uuid=" + uuid + ", layerProtocolName=" + layerProtocolName + ", administrativeState=" + administrativeState + ", operationalState=" + operationalState + ", lifecycleState=" + lifecycleState + "}";
	}
}

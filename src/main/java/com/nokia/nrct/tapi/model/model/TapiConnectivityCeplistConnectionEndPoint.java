/*
 * JSON form of a connection end point, holding its uuid, names, layer protocol and qualifier, and
 * parent node edge points. It also carries the port direction and role and the operational and
 * lifecycle states. Plain getters and setters expose every field, and null fields are not written.
 * The class does not override equals, so two instances compare by identity.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityCeplistConnectionEndPoint {
	@JsonProperty("uuid")
	private String uuid;

	/**
	 * A list of name-value pairs, so one end point can carry several labelled names.
	 */
	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	@JsonProperty("layer-protocol-name")
	private TapiCommonLayerProtocolName layerProtocolName;

	/**
	 * Held as free text rather than an enum, so any qualifier string is accepted unchanged.
	 */
	@JsonProperty("layer-protocol-qualifier")
	private String layerProtocolQualifier;

	/**
	 * Read from the singular "parent-node-edge-point" key. The plural key below fills a separate
	 * list field, and the two are never merged.
	 */
	@JsonProperty("parent-node-edge-point")
	private TapiTopologyNodeEdgePointRef parentNodeEdgePoint;

	/**
	 * Read from the plural "parent-node-edge-points" key. Whichever of the two keys the JSON
	 * contains, the other field stays null.
	 */
	@JsonProperty("parent-node-edge-points")
	private List<TapiTopologyNodeEdgePointRef> parentNodeEdgePoints;

	/**
	 * Read through TapiCommonPortDirection.fromValue, so an unrecognised direction becomes null
	 * instead of failing the parse.
	 */
	@JsonProperty("connection-port-direction")
	private TapiCommonPortDirection connectionPortDirection;

	@JsonProperty("connection-port-role")
	private TapiCommonPortRole connectionPortRole;

	/**
	 * Also read through an exact-match lookup, so values other than "ENABLED" or "DISABLED" become
	 * null.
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

	public List<TapiCommonNameAndValue> getName() {
		return name;
	}

	/**
	 * Stores the given list reference as it is, so later changes to that list show through this
	 * object.
	 */
	public void setName(List<TapiCommonNameAndValue> name) {
		this.name = name;
	}

	public TapiCommonLayerProtocolName getLayerProtocolName() {
		return layerProtocolName;
	}

	public void setLayerProtocolName(TapiCommonLayerProtocolName layerProtocolName) {
		this.layerProtocolName = layerProtocolName;
	}

	public String getLayerProtocolQualifier() {
		return layerProtocolQualifier;
	}

	public void setLayerProtocolQualifier(String layerProtocolQualifier) {
		this.layerProtocolQualifier = layerProtocolQualifier;
	}

	public TapiTopologyNodeEdgePointRef getParentNodeEdgePoint() {
		return parentNodeEdgePoint;
	}

	public void setParentNodeEdgePoint(TapiTopologyNodeEdgePointRef parentNodeEdgePoint) {
		this.parentNodeEdgePoint = parentNodeEdgePoint;
	}

	public List<TapiTopologyNodeEdgePointRef> getParentNodeEdgePoints() {
		return parentNodeEdgePoints;
	}

	public void setParentNodeEdgePoints(List<TapiTopologyNodeEdgePointRef> parentNodeEdgePoints) {
		this.parentNodeEdgePoints = parentNodeEdgePoints;
	}

	public TapiCommonPortDirection getConnectionPortDirection() {
		return connectionPortDirection;
	}

	public void setConnectionPortDirection(TapiCommonPortDirection connectionPortDirection) {
		this.connectionPortDirection = connectionPortDirection;
	}

	public TapiCommonPortRole getConnectionPortRole() {
		return connectionPortRole;
	}

	public void setConnectionPortRole(TapiCommonPortRole connectionPortRole) {
		this.connectionPortRole = connectionPortRole;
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
	 * The list fields print through their elements' toString, so names and parent references
	 * appear in full.
	 */
	@Override
	public String toString() {
		return "TapiConnectivityCeplistConnectionEndPoint{uuid=" + uuid + ", name=" + name + ", layerProtocolName=" + layerProtocolName + ", layerProtocolQualifier=" + layerProtocolQualifier + ", parentNodeEdgePoint=" + parentNodeEdgePoint + ", parentNodeEdgePoints=" + parentNodeEdgePoints + ", connectionPortDirection=" + connectionPortDirection + ", connectionPortRole=" + connectionPortRole + ", operationalState=" + operationalState + ", lifecycleState=" + lifecycleState + "}";
	}
}

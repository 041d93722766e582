/*
 * JSON form of a connection. It holds the connection's uuid and names, its end points, lower
 * connections, supported client links, routes and switch controls. It also holds direction, layer
 * protocol, spec reference and operational and lifecycle states. Each field maps to one hyphenated
 * JSON key, and null fields are left out when written. The lists are held as given rather than
 * copied, so callers share them.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityConnection {
	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	/**
	 * Each entry locates an end point by topology, node, node edge point and end point uuid
	 * together.
	 */
	@JsonProperty("connection-end-point")
	private List<TapiConnectivityConnectionEndPointRef> connectionEndPoint;

	/**
	 * A list of references, each naming another connection only by its uuid.
	 */
	@JsonProperty("lower-connection")
	private List<TapiConnectivityConnectionRef> lowerConnection;

	@JsonProperty("supported-client-link")
	private List<TapiTopologyLinkRef> supportedClientLink;

	/**
	 * Holds route objects under the "route" key, one per list entry.
	 */
	@JsonProperty("route")
	private List<TapiConnectivityRoute> route;

	@JsonProperty("switch-control")
	private List<TapiConnectivitySwitchControl> switchControl;

	/**
	 * Uses TapiCommonForwardingDirection, whose text values are BIDIRECTIONAL, UNIDIRECTIONAL and
	 * UNDEFINED_OR_UNKNOWN.
	 */
	@JsonProperty("direction")
	private TapiCommonForwardingDirection direction;

	@JsonProperty("layer-protocol-name")
	private TapiCommonLayerProtocolName layerProtocolName;

	@JsonProperty("connection-spec-reference")
	private TapiConnectivityConnectionSpecReference connectionSpecReference;

	/**
	 * Unknown text here becomes null through TapiCommonOperationalState.fromValue.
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

	public void setName(List<TapiCommonNameAndValue> name) {
		this.name = name;
	}

	public List<TapiConnectivityConnectionEndPointRef> getConnectionEndPoint() {
		return connectionEndPoint;
	}

	public void setConnectionEndPoint(List<TapiConnectivityConnectionEndPointRef> connectionEndPoint) {
		this.connectionEndPoint = connectionEndPoint;
	}

	/**
	 * Chainable alternative to setLowerConnection: it replaces the whole list and returns this
	 * connection.
	 */
	public TapiConnectivityConnection lowerConnection(List<TapiConnectivityConnectionRef> lowerConnection) {
		this.lowerConnection = lowerConnection;
		return this;
	}

	public List<TapiConnectivityConnectionRef> getLowerConnection() {
		return lowerConnection;
	}

	public void setLowerConnection(List<TapiConnectivityConnectionRef> lowerConnection) {
		this.lowerConnection = lowerConnection;
	}

	public List<TapiTopologyLinkRef> getSupportedClientLink() {
		return supportedClientLink;
	}

	public void setSupportedClientLink(List<TapiTopologyLinkRef> supportedClientLink) {
		this.supportedClientLink = supportedClientLink;
	}

	public List<TapiConnectivityRoute> getRoute() {
		return route;
	}

	public void setRoute(List<TapiConnectivityRoute> route) {
		this.route = route;
	}

	public List<TapiConnectivitySwitchControl> getSwitchControl() {
		return switchControl;
	}

	public void setSwitchControl(List<TapiConnectivitySwitchControl> switchControl) {
		this.switchControl = switchControl;
	}

	public TapiCommonForwardingDirection getDirection() {
		return direction;
	}

	public void setDirection(TapiCommonForwardingDirection direction) {
		this.direction = direction;
	}

	public TapiCommonLayerProtocolName getLayerProtocolName() {
		return layerProtocolName;
	}

	public void setLayerProtocolName(TapiCommonLayerProtocolName layerProtocolName) {
		this.layerProtocolName = layerProtocolName;
	}

	public TapiConnectivityConnectionSpecReference getConnectionSpecReference() {
		return connectionSpecReference;
	}

	public void setConnectionSpecReference(TapiConnectivityConnectionSpecReference connectionSpecReference) {
		this.connectionSpecReference = connectionSpecReference;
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
	 * Prints every field, including full nested lists, so the output can be long for a connection
	 * with many end points.
	 */
	@Override
	public String toString() {
		return "TapiConnectivityConnection{uuid=" + uuid + ", name=" + name + ", connectionEndPoint=" + connectionEndPoint + ", lowerConnection=" + lowerConnection + ", supportedClientLink=" + supportedClientLink + ", route=" + route + ", switchControl=" + switchControl + ", direction=" + direction + ", layerProtocolName=" + layerProtocolName + ", connectionSpecReference=" + connectionSpecReference + ", operationalState=" + operationalState + ", lifecycleState=" + lifecycleState + "}";
	}
}

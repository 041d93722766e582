/*
 * Reference to a node edge point by its topology, node and edge point uuids. Jackson writes the
 * three keys with nulls omitted, and equality and hashing use all three.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiTopologyNodeEdgePointRef {
	@JsonProperty("topology-uuid")
	private String topologyUuid;

	@JsonProperty("node-uuid")
	private String nodeUuid;

	@JsonProperty("node-edge-point-uuid")
	private String nodeEdgePointUuid;

	public String getTopologyUuid() {
		return topologyUuid;
	}

	public void setTopologyUuid(String topologyUuid) {
		this.topologyUuid = topologyUuid;
	}

	public String getNodeUuid() {
		return nodeUuid;
	}

	public void setNodeUuid(String nodeUuid) {
		this.nodeUuid = nodeUuid;
	}

	public String getNodeEdgePointUuid() {
		return nodeEdgePointUuid;
	}

	public void setNodeEdgePointUuid(String nodeEdgePointUuid) {
		this.nodeEdgePointUuid = nodeEdgePointUuid;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiTopologyNodeEdgePointRef other = (TapiTopologyNodeEdgePointRef) o;
		// All three ids must match as exact strings. A difference in case or whitespace makes
		// references unequal, and the same edge point uuid under another node uuid is a different
		// reference.
		return Objects.equals(topologyUuid, other.topologyUuid)
				&& Objects.equals(nodeUuid, other.nodeUuid)
				&& Objects.equals(nodeEdgePointUuid, other.nodeEdgePointUuid);
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal references share a hash code.
		return Objects.hash(topologyUuid, nodeUuid, nodeEdgePointUuid);
	}

	@Override
	public String toString() {
		return "TapiTopologyNodeEdgePointRef{topologyUuid=" + topologyUuid + ", nodeUuid=" + nodeUuid + ", nodeEdgePointUuid=" + nodeEdgePointUuid + "}";
	}
}

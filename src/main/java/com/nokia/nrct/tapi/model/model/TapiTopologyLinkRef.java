/*
 * Reference to a link by topology uuid and link uuid. It is written to JSON with nulls omitted and
 * compared by value on both ids.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiTopologyLinkRef {
	@JsonProperty("topology-uuid")
	private String topologyUuid;

	@JsonProperty("link-uuid")
	private String linkUuid;

	public String getTopologyUuid() {
		return topologyUuid;
	}

	public void setTopologyUuid(String topologyUuid) {
		this.topologyUuid = topologyUuid;
	}

	public String getLinkUuid() {
		return linkUuid;
	}

	public void setLinkUuid(String linkUuid) {
		this.linkUuid = linkUuid;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiTopologyLinkRef other = (TapiTopologyLinkRef) o;
		// Both uuids must match as exact strings, so equal link uuids in different topologies are
		// different references.
		return Objects.equals(topologyUuid, other.topologyUuid)
				&& Objects.equals(linkUuid, other.linkUuid);
	}

	@Override
	public int hashCode() {
		// Hashing the same two fields keeps equal references together when they are set members or
		// map keys.
		return Objects.hash(topologyUuid, linkUuid);
	}

	@Override
	public String toString() {
		return "TapiTopologyLinkRef{topologyUuid=" + topologyUuid + ", linkUuid=" + linkUuid + "}";
	}
}

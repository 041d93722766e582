/*
 * Points at a switch control by two identifiers: the uuid of the owning connection and the uuid of
 * the control itself. The pair together is the identity, so equals and hashCode use both strings.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivitySwitchControlRef {
	@JsonProperty("connection-uuid")
	private String connectionUuid;

	@JsonProperty("switch-control-uuid")
	private String switchControlUuid;

	public String getConnectionUuid() {
		return connectionUuid;
	}

	public void setConnectionUuid(String connectionUuid) {
		this.connectionUuid = connectionUuid;
	}

	public String getSwitchControlUuid() {
		return switchControlUuid;
	}

	public void setSwitchControlUuid(String switchControlUuid) {
		this.switchControlUuid = switchControlUuid;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiConnectivitySwitchControlRef other = (TapiConnectivitySwitchControlRef) o;
		// Both ids must match, so equal control uuids under different connection uuids give
		// unequal references.
		return Objects.equals(connectionUuid, other.connectionUuid)
				&& Objects.equals(switchControlUuid, other.switchControlUuid);
	}

	/**
	 * With both ids null, Objects.hash returns 31 * (31 * 1 + 0) + 0 = 961.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(connectionUuid, switchControlUuid);
	}

	@Override
	public String toString() {
		return "TapiConnectivitySwitchControlRef{connectionUuid=" + connectionUuid + ", switchControlUuid=" + switchControlUuid + "}";
	}
}

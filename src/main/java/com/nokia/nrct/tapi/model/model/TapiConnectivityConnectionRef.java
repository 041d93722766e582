/*
 * Reference to a connection by its uuid alone, read from and written to the "connection-uuid" key.
 * Equality and hashing rest on that single uuid.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityConnectionRef {
	@JsonProperty("connection-uuid")
	private String connectionUuid;

	/**
	 * Fluent setter: it sets the uuid and returns this, so a reference can be built in one
	 * expression.
	 */
	public TapiConnectivityConnectionRef connectionUuid(String connectionUuid) {
		this.connectionUuid = connectionUuid;
		return this;
	}

	public String getConnectionUuid() {
		return connectionUuid;
	}

	public void setConnectionUuid(String connectionUuid) {
		this.connectionUuid = connectionUuid;
	}

	/**
	 * Two references are equal exactly when their connection uuids are equal, including both being
	 * null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiConnectivityConnectionRef other = (TapiConnectivityConnectionRef) o;
		return Objects.equals(connectionUuid, other.connectionUuid);
	}

	@Override
	public int hashCode() {
		return Objects.hash(connectionUuid);
	}

	@Override
	public String toString() {
		return "TapiConnectivityConnectionRef{connectionUuid=" + connectionUuid + "}";
	}
}

/*
 * A connection spec reference holding an id and a name, read from and written to the
 * "connection-spec-id" and "connection-spec-name" keys. Both strings take part in equality and
 * hashing. Null fields are dropped when the object is written.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityConnectionSpecReference {
	@JsonProperty("connection-spec-id")
	private String connectionSpecId;

	@JsonProperty("connection-spec-name")
	private String connectionSpecName;

	public String getConnectionSpecId() {
		return connectionSpecId;
	}

	public void setConnectionSpecId(String connectionSpecId) {
		this.connectionSpecId = connectionSpecId;
	}

	public String getConnectionSpecName() {
		return connectionSpecName;
	}

	public void setConnectionSpecName(String connectionSpecName) {
		this.connectionSpecName = connectionSpecName;
	}

	/**
	 * Both id and name must match. A reference with id "1" and name "a" is not equal to one with
	 * id "1" and name "b".
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiConnectivityConnectionSpecReference other = (TapiConnectivityConnectionSpecReference) o;
		return Objects.equals(connectionSpecId, other.connectionSpecId)
				&& Objects.equals(connectionSpecName, other.connectionSpecName);
	}

	/**
	 * Hashes the id and name together, matching the fields that equals compares.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(connectionSpecId, connectionSpecName);
	}

	@Override
	public String toString() {
		return "TapiConnectivityConnectionSpecReference{connectionSpecId=" + connectionSpecId + ", connectionSpecName=" + connectionSpecName + "}";
	}
}

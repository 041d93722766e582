/*
 * Wraps a single connectivity-service uuid as a JSON object with nulls omitted, with equality and
 * hashing based on that one string.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityConnectivityServiceRef {
	@JsonProperty("connectivity-service-uuid")
	private String connectivityServiceUuid;

	public String getConnectivityServiceUuid() {
		return connectivityServiceUuid;
	}

	public void setConnectivityServiceUuid(String connectivityServiceUuid) {
		this.connectivityServiceUuid = connectivityServiceUuid;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiConnectivityConnectivityServiceRef other = (TapiConnectivityConnectivityServiceRef) o;
		return Objects.equals(connectivityServiceUuid, other.connectivityServiceUuid);
	}

	@Override
	public int hashCode() {
		// Objects.hash builds a one-element array, so a null uuid hashes to 31 (31 * 1 + 0), and
		// two refs with null uuids are equal and hash alike.
		return Objects.hash(connectivityServiceUuid);
	}

	@Override
	public String toString() {
		return "TapiConnectivityConnectivityServiceRef{connectivityServiceUuid=" + connectivityServiceUuid + "}";
	}
}

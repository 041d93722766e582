/*
 * Identifies a service end point by the pair of a connectivity-service uuid and an end-point local
 * id, mapped to JSON with null members omitted. Equality and hashing use both strings, so refs can
 * act as set elements or map keys as long as neither string changes after insertion.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityConnectivityServiceEndPointRef {
	@JsonProperty("connectivity-service-uuid")
	private String connectivityServiceUuid;

	@JsonProperty("connectivity-service-end-point-local-id")
	private String connectivityServiceEndPointLocalId;

	public String getConnectivityServiceUuid() {
		return connectivityServiceUuid;
	}

	public void setConnectivityServiceUuid(String connectivityServiceUuid) {
		this.connectivityServiceUuid = connectivityServiceUuid;
	}

	public String getConnectivityServiceEndPointLocalId() {
		return connectivityServiceEndPointLocalId;
	}

	public void setConnectivityServiceEndPointLocalId(String connectivityServiceEndPointLocalId) {
		this.connectivityServiceEndPointLocalId = connectivityServiceEndPointLocalId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiConnectivityConnectivityServiceEndPointRef other = (TapiConnectivityConnectivityServiceEndPointRef) o;
		// Both parts must match. The same uuid with a different local id gives false, and so does
		// a local id that is null on only one side.
		return Objects.equals(connectivityServiceUuid, other.connectivityServiceUuid)
				&& Objects.equals(connectivityServiceEndPointLocalId, other.connectivityServiceEndPointLocalId);
	}

	@Override
	public int hashCode() {
		// Hashes the same two strings that equals compares, in the same order.
		return Objects.hash(connectivityServiceUuid, connectivityServiceEndPointLocalId);
	}

	@Override
	public String toString() {
		return "TapiConnectivityConnectivityServiceEndPointRef{connectivityServiceUuid=" + connectivityServiceUuid + ", connectivityServiceEndPointLocalId=" + connectivityServiceEndPointLocalId + "}";
	}
}

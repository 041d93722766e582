/*
 * Models one route of a connection as a Jackson bean: it has a local id and names, the end points
 * it uses as a list of references, and an optional nested resilience block. Null members are
 * dropped from the output. The equals, hashCode and toString methods reach into the nested
 * TapiConnectivityResilienceRoute through that class's own methods.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityRoute {
	@JsonProperty("local-id")
	private String localId;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	/**
	 * List order matters, because List.equals compares element by element; the same end points in
	 * a different order make two routes unequal.
	 */
	@JsonProperty("connection-end-point")
	private List<TapiConnectivityConnectionEndPointRef> connectionEndPoint;

	/**
	 * A nested bean under the key resilience-route-pac; when it is null, the whole key is left out
	 * of the JSON.
	 */
	@JsonProperty("resilience-route-pac")
	private TapiConnectivityResilienceRoute resilienceRoutePac;

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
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

	public TapiConnectivityResilienceRoute getResilienceRoutePac() {
		return resilienceRoutePac;
	}

	public void setResilienceRoutePac(TapiConnectivityResilienceRoute resilienceRoutePac) {
		this.resilienceRoutePac = resilienceRoutePac;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiConnectivityRoute other = (TapiConnectivityRoute) o;
		return Objects.equals(localId, other.localId)
				&& Objects.equals(name, other.name)
				&& Objects.equals(connectionEndPoint, other.connectionEndPoint)
				&& Objects.equals(resilienceRoutePac, other.resilienceRoutePac);
	}

	/**
	 * Built from the same four fields as equals, so changing any of them after the route is put in
	 * a hash set or map makes it impossible to find there.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(localId, name, connectionEndPoint, resilienceRoutePac);
	}

	@Override
	public String toString() {
		return "TapiConnectivityRoute{localId=" + localId + ", name=" + name + ", connectionEndPoint=" + connectionEndPoint + ", resilienceRoutePac=" + resilienceRoutePac + "}";
	}
}

/*
 * Reference to a service interface point by its uuid alone, serialised under
 * "service-interface-point-uuid". Equality and hashing use only that uuid.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonServiceInterfacePointRef {
	@JsonProperty("service-interface-point-uuid")
	private String serviceInterfacePointUuid;

	/**
	 * Fluent form of the setter: it sets the uuid and returns the same object so calls can be
	 * chained.
	 */
	public TapiCommonServiceInterfacePointRef serviceInterfacePointUuid(String serviceInterfacePointUuid) {
		this.serviceInterfacePointUuid = serviceInterfacePointUuid;
		return this;
	}

	public String getServiceInterfacePointUuid() {
		return serviceInterfacePointUuid;
	}

	public void setServiceInterfacePointUuid(String serviceInterfacePointUuid) {
		this.serviceInterfacePointUuid = serviceInterfacePointUuid;
	}

	/**
	 * Two references are equal exactly when their uuids are equal, including both being null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiCommonServiceInterfacePointRef other = (TapiCommonServiceInterfacePointRef) o;
		return Objects.equals(serviceInterfacePointUuid, other.serviceInterfacePointUuid);
	}

	@Override
	public int hashCode() {
		return Objects.hash(serviceInterfacePointUuid);
	}

	@Override
	public String toString() {
		return "TapiCommonServiceInterfacePointRef{serviceInterfacePointUuid=" + serviceInterfacePointUuid + "}";
	}
}

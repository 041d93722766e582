/*
 * Jackson bean naming one route object by uuid, with its object type (node or connection) and its
 * backup role. Nulls are omitted on output, and instances compare by value on all three fields.
 */
package com.nokia.nrct.tapi.model.model.proprietary;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiBackupRoute {
	@JsonProperty("uuid")
	private String uuid;

	/**
	 * Written as NODE or CONNECTION through the enum's toString.
	 */
	@JsonProperty("route-object-type")
	private TapiRouteObjectType routeObjectType;

	@JsonProperty("role")
	private TapiBackupRouteRole role;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public TapiRouteObjectType getRouteObjectType() {
		return routeObjectType;
	}

	public void setRouteObjectType(TapiRouteObjectType routeObjectType) {
		this.routeObjectType = routeObjectType;
	}

	public TapiBackupRouteRole getRole() {
		return role;
	}

	public void setRole(TapiBackupRouteRole role) {
		this.role = role;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiBackupRoute other = (TapiBackupRoute) o;
		// A route equals another only when uuid, object type and role all match, so the same uuid
		// with role WORK and with role PROTECT gives two distinct routes.
		return Objects.equals(uuid, other.uuid)
				&& Objects.equals(routeObjectType, other.routeObjectType)
				&& Objects.equals(role, other.role);
	}

	@Override
	public int hashCode() {
		return Objects.hash(uuid, routeObjectType, role);
	}

	@Override
	public String toString() {
		return "TapiBackupRoute{uuid=" + uuid + ", routeObjectType=" + routeObjectType + ", role=" + role + "}";
	}
}

/*
 * Backup route roles, which Jackson writes through toString as their value, identical to the
 * constant name.
 */
package com.nokia.nrct.tapi.model.model.proprietary;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiBackupRouteRole {
	WORK("WORK"),
	PROTECT("PROTECT"),
	WORK_AND_PROTECT("WORK_AND_PROTECT");

	private final String value;

	TapiBackupRouteRole(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

package com.nokia.nrct.tapi.common.enums;

/**
 * Operational state of a connection or connectivity service; the names are those of the TAPI
 * operational state.
 */
public enum TapiOperationalState {
	DISABLED, ENABLED
}

package com.nokia.nrct.tapi.common.enums;

/**
 * The TAPI object whose state a database code is mapped for (see {@link EnumValuesMapper}).
 */
public enum TapiEntity {
	CONNECTIVITY_SERVICE, CONNECTION, SERVICE_INTERFACE_POINTS
}

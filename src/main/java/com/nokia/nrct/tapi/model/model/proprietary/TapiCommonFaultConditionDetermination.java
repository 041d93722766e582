/*
 * Plain enum without a custom value, so Jackson uses the constant names.
 */
package com.nokia.nrct.tapi.model.model.proprietary;

public enum TapiCommonFaultConditionDetermination {
	INHERENT, NON_INTRUSIVE, NON_INTRUSIVE_CLIENT
}

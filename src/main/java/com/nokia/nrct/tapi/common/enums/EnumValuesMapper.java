package com.nokia.nrct.tapi.common.enums;

/**
 * Maps a code read from the database to the state value of a TAPI object. The result's
 * toString() is the name of the TAPI enumeration constant.
 */
public interface EnumValuesMapper {

	Object getMappedValue(TapiEntity entity, String code);
}

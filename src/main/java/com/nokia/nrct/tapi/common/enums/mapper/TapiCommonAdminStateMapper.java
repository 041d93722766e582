package com.nokia.nrct.tapi.common.enums.mapper;

import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;

import java.util.Locale;

/**
 * Connectivity services: the service state of the network connection, where 1 and 5 are the
 * unlocked states (as the modify validation reads them); any other value, or none, is LOCKED.
 * <p>
 * Service interface points: the administrative state parameter of the port; a port that is down,
 * locked, disabled, out of service or in maintenance is LOCKED, any other (or no parameter) is
 * UNLOCKED.
 */
public class TapiCommonAdminStateMapper implements EnumValuesMapper {

	@Override
	public Object getMappedValue(TapiEntity entity, String code) {
		if (entity == TapiEntity.SERVICE_INTERFACE_POINTS) {
			return isPortDown(code) ? TapiCommonAdministrativeState.LOCKED : TapiCommonAdministrativeState.UNLOCKED;
		}
		String value = code == null ? "" : code.trim();
		return (value.equals("1") || value.equals("5")) ? TapiCommonAdministrativeState.UNLOCKED
				: TapiCommonAdministrativeState.LOCKED;
	}

	static boolean isPortDown(String code) {
		if (code == null) {
			return false;
		}
		String value = code.trim().toLowerCase(Locale.ENGLISH);
		return value.equals("0") || value.equals("down") || value.equals("false") || value.startsWith("lock")
				|| value.startsWith("disable") || value.startsWith("oos") || value.startsWith("out")
				|| value.startsWith("maint") || value.equals("mt");
	}
}

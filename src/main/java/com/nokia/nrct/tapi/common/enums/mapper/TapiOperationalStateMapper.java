package com.nokia.nrct.tapi.common.enums.mapper;

import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.TapiOperationalState;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;

/**
 * Connections and connectivity services: the operational status code ("0" disabled, "1" enabled)
 * gives a {@link TapiOperationalState}; only "0" is DISABLED.
 * <p>
 * Service interface points have no operational attribute of their own: their administrative
 * state parameter is read, and a port that is down (see
 * {@link TapiCommonAdminStateMapper#isPortDown(String)}) is DISABLED, any other ENABLED.
 */
public class TapiOperationalStateMapper implements EnumValuesMapper {

	@Override
	public Object getMappedValue(TapiEntity entity, String code) {
		if (entity == TapiEntity.SERVICE_INTERFACE_POINTS) {
			return TapiCommonAdminStateMapper.isPortDown(code) ? TapiCommonOperationalState.DISABLED
					: TapiCommonOperationalState.ENABLED;
		}
		return "0".equals(code == null ? null : code.trim()) ? TapiOperationalState.DISABLED
				: TapiOperationalState.ENABLED;
	}
}

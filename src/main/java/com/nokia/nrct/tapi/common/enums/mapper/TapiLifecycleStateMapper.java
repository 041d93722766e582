package com.nokia.nrct.tapi.common.enums.mapper;

import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.TapiLifecycleState;

/**
 * The lifecycle codes that the queries compute from the connection state and its service orders
 * are the positions of the TAPI lifecycle states: "1" PLANNED, "2" POTENTIAL_AVAILABLE,
 * "3" POTENTIAL_BUSY, "4" INSTALLED, "5" PENDING_REMOVAL. Of a comma-separated list (one code per
 * service order, latest first) the first code counts. No code (a connection without service
 * order) or an unknown one is INSTALLED.
 */
public class TapiLifecycleStateMapper implements EnumValuesMapper {

	@Override
	public Object getMappedValue(TapiEntity entity, String code) {
		String value = code == null ? "" : code.split(",")[0].trim();
		switch (value) {
		case "1":
			return TapiLifecycleState.PLANNED;
		case "2":
			return TapiLifecycleState.POTENTIAL_AVAILABLE;
		case "3":
			return TapiLifecycleState.POTENTIAL_BUSY;
		case "5":
			return TapiLifecycleState.PENDING_REMOVAL;
		default:
			return TapiLifecycleState.INSTALLED;
		}
	}
}

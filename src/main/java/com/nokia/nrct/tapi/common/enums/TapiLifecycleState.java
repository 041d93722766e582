package com.nokia.nrct.tapi.common.enums;

import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;

/**
 * Lifecycle state of a connection or connectivity service; getState() is the TAPI value.
 */
public enum TapiLifecycleState {
	PLANNED(TapiCommonLifecycleState.PLANNED),
	POTENTIAL_AVAILABLE(TapiCommonLifecycleState.POTENTIAL_AVAILABLE),
	POTENTIAL_BUSY(TapiCommonLifecycleState.POTENTIAL_BUSY),
	INSTALLED(TapiCommonLifecycleState.INSTALLED),
	PENDING_REMOVAL(TapiCommonLifecycleState.PENDING_REMOVAL);

	private final TapiCommonLifecycleState state;

	TapiLifecycleState(TapiCommonLifecycleState state) {
		this.state = state;
	}

	public TapiCommonLifecycleState getState() {
		return state;
	}
}

package com.nokia.nrct.tapi.common.enums;

import com.nokia.nrct.tapi.model.model.TapiCommonForwardingDirection;

/**
 * Direction of a connection or connectivity service; getState() is the TAPI value.
 */
public enum TapiDirection {
	BIDIRECTIONAL(TapiCommonForwardingDirection.BIDIRECTIONAL),
	UNIDIRECTIONAL(TapiCommonForwardingDirection.UNIDIRECTIONAL),
	UNDEFINED_OR_UNKNOWN(TapiCommonForwardingDirection.UNDEFINED_OR_UNKNOWN);

	private final TapiCommonForwardingDirection state;

	TapiDirection(TapiCommonForwardingDirection state) {
		this.state = state;
	}

	public TapiCommonForwardingDirection getState() {
		return state;
	}
}

package com.nokia.nrct.tapi.common.uuid.utils;

/**
 * The RESTCONF depth of a retrieval. DEPTH_1 to DEPTH_3 are the requested depths and
 * DEPTH_DEFAULT (no depth given) is unbounded. Each nested level of an object is built one depth
 * lower (decrement), DEPTH_1 going to DEPTH_INVALID, below which nothing is built.
 */
public enum TapiObjectDepthEnumType {
	DEPTH_INVALID(0), DEPTH_1(1), DEPTH_2(2), DEPTH_3(3), DEPTH_DEFAULT(Integer.MAX_VALUE);

	private final int level;

	TapiObjectDepthEnumType(int level) {
		this.level = level;
	}

	public boolean isGreaterThan(TapiObjectDepthEnumType other) {
		return level > other.level;
	}

	public boolean isInvalid() {
		return this == DEPTH_INVALID;
	}

	/**
	 * The depth of the next nested level: DEPTH_DEFAULT stays unbounded and DEPTH_INVALID stays
	 * invalid.
	 */
	public TapiObjectDepthEnumType decrement() {
		switch (this) {
		case DEPTH_3:
			return DEPTH_2;
		case DEPTH_2:
			return DEPTH_1;
		case DEPTH_DEFAULT:
			return DEPTH_DEFAULT;
		default:
			return DEPTH_INVALID;
		}
	}
}

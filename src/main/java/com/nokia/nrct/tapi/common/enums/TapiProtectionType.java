package com.nokia.nrct.tapi.common.enums;

/**
 * The display protection type of a network connection. The column holds the constant's ordinal:
 * 0 no protection type, 1 unprotected, 2 protected, 3 Y-cable, 4 OPS-A, 5 OPS-B, 9 OCh protection
 * (over an OPS-A), 17 and 18 SNC protection of the network and of the client side.
 * The name is published as the preferred protection type of a protected service.
 */
public enum TapiProtectionType {
	NA, // 0
	UN_PROTECTED, // 1
	PROTECTED, // 2
	YCABLE, // 3
	OPSA, // 4
	OPSB, // 5
	SNCP, // 6
	OMSP, // 7
	ESNCP, // 8
	OCHP, // 9
	SNC_I, // 10
	SNC_N, // 11
	SNC_NC, // 12
	SNCP_N, // 13
	OLP, // 14
	OPSFLEX, // 15
	ASON, // 16
	NETWORK_SNCP, // 17
	CLIENT_SNCP; // 18

	private static final TapiProtectionType[] VALUES = values();

	/**
	 * The constant whose ordinal is the given code, or null when there is none.
	 */
	public static TapiProtectionType fromOrdinal(Integer ordinal) {
		if (ordinal == null || ordinal < 0 || ordinal >= VALUES.length) {
			return null;
		}
		return VALUES[ordinal];
	}
}

/*
 * Plain enum with no JsonValue method, so Jackson reads and writes the constant names.
 */
package com.nokia.nrct.tapi.model.model.proprietary;

public enum TapiCommonPreferredProtectionType {
	OCHP, ESNCP, OPSB, YCABLE
}

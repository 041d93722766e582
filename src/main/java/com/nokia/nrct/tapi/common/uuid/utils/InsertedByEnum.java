package com.nokia.nrct.tapi.common.uuid.utils;

/**
 * Who created a uuid to FDN mapping row: the start-up/notification sync, or a provisioning
 * request of a client (whose uuid is then kept).
 */
public enum InsertedByEnum {
	SYNC, PROVISIONING
}

package com.nokia.nrct.tapi.common.userexceptions;

/**
 * A uuid (or the FDN it maps to) that names no T-API object; a read answers "not found".
 */
public class InvalidUuidException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidUuidException(String message) {
		super(message);
	}
}

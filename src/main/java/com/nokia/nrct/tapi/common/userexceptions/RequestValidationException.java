package com.nokia.nrct.tapi.common.userexceptions;

/**
 * A provisioning request that is invalid, or that the network manager refused; the message says why.
 */
public class RequestValidationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RequestValidationException(String message) {
		super(message);
	}
}

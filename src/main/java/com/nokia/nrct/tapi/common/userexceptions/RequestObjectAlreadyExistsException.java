package com.nokia.nrct.tapi.common.userexceptions;

/**
 * A create request for an object whose uuid is already in use.
 */
public class RequestObjectAlreadyExistsException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RequestObjectAlreadyExistsException(String message) {
		super(message);
	}
}

package com.nokia.nrct.tapi.common.userexceptions;

/**
 * An error answered by the network manager's REST server, or met while calling it.
 */
public class NfmtErrorHandlerException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NfmtErrorHandlerException(String message) {
		super(message);
	}
}

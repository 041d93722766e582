package com.nokia.nrct.tapi.common.userexceptions;

/**
 * An FDN whose structure is not that of a T-API object.
 */
public class InvalidFdnException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}

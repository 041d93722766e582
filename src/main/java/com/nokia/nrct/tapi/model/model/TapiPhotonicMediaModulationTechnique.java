/*
 * Modulation formats, serialized through toString as their value text. Java names cannot start
 * with a digit, so those constants carry a leading underscore: _8QAM is written as 8QAM.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TapiPhotonicMediaModulationTechnique {
	RZ("RZ"),
	NRZ("NRZ"),
	BPSK("BPSK"),
	DPSK("DPSK"),
	QPSK("QPSK"),
	SP_QPSK("SP-QPSK"),
	_8QAM("8QAM"),
	_16QAM("16QAM"),
	_16SQAM("16SQAM"),
	_32QAM("32QAM"),
	_64QAM("64QAM"),
	_64SQAM("64SQAM"),
	PAM4("PAM4"),
	PAM8("PAM8"),
	UNDEFINED("UNDEFINED");

	private final String value;

	TapiPhotonicMediaModulationTechnique(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

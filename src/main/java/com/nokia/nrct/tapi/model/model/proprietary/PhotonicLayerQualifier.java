package com.nokia.nrct.tapi.model.model.proprietary;

import com.fasterxml.jackson.annotation.JsonValue;

public enum PhotonicLayerQualifier {
	OTSi("OTSi"),
	OTSiA("OTSiA"),
	OTSiG("OTSiG"),
	OTSiMC("OTSiMC"),
	OTSiMCA("OTSiMCA"),
	MC("MC"),
	MCA("MCA"),
	NMC("NMC"),
	NMCA("NMCA"),
	SMC("SMC"),
	SMCA("SMCA"),
	OCH("OCH"),
	OMS("OMS"),
	OTS("OTS"),
	// the optical section (fibre) layer of the network manager, read as a photonic connection
	OS("OS");

	private final String value;

	PhotonicLayerQualifier(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	@JsonValue
	public String toString() {
		return value;
	}
}

/*
 * Names three ways to identify a record (UUID, FDN and IDENTIFIER), and toString returns the
 * matching text.
 */
package com.nokia.nrct.tapi.connectivity.dao.models;

public enum TapiStaleRecordIdentifier {
	UUID("UUID"),
	FDN("FDN"),
	IDENTIFIER("IDENTIFIER");
	
	private String value;
	TapiStaleRecordIdentifier(String value){
		this.value= value;
	}
	@Override
	public String toString() {
		return String.valueOf(value);
	}

}

/*
 * Holds four termination point id strings, a1, z1, a2 and z2, set and read through plain
 * accessors. Each is null until its setter is called, and nothing ties the values to one another.
 */
package com.nokia.nrct.tapi.connectivity.dao.models;

public class TapiEneEndPointDetails {
	private String a1TpId;
	private String z1TpId;
	private String a2TpId;
	private String z2TpId;
	public String getA1TpId() {
		return a1TpId;
	}
	public void setA1TpId(String a1TpId) {
		this.a1TpId = a1TpId;
	}
	public String getZ1TpId() {
		return z1TpId;
	}
	public void setZ1TpId(String z1TpId) {
		this.z1TpId = z1TpId;
	}
	public String getA2TpId() {
		return a2TpId;
	}
	public void setA2TpId(String a2TpId) {
		this.a2TpId = a2TpId;
	}
	public String getZ2TpId() {
		return z2TpId;
	}
	public void setZ2TpId(String z2TpId) {
		this.z2TpId = z2TpId;
	}
	
	

}

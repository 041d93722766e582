/*
 * Carries string attributes of one termination point: an ENE ptp id, a ptp id, a tp id, an
 * effective rate and a tp type. The accessors store and return the fields unchanged, with no
 * defaults or checks, so unset values read as null.
 */
package com.nokia.nrct.tapi.connectivity.dao.models;

public class TapiEneHandler {
	
	private String enePtpId;
	private String ptpId;
	private String tpid;
	private String tpEffectiverate;
	private String tpType;
	public String getEnePtpId() {
		return enePtpId;
	}
	public void setEnePtpId(String enePtpId) {
		this.enePtpId = enePtpId;
	}
	public String getPtpId() {
		return ptpId;
	}
	public void setPtpId(String ptpId) {
		this.ptpId = ptpId;
	}
	public String getTpid() {
		return tpid;
	}
	public void setTpid(String tpid) {
		this.tpid = tpid;
	}
	public String getTpEffectiverate() {
		return tpEffectiverate;
	}
	public void setTpEffectiverate(String tpEffectiverate) {
		this.tpEffectiverate = tpEffectiverate;
	}
	public String getTpType() {
		return tpType;
	}
	public void setTpType(String tpType) {
		this.tpType = tpType;
	}
	

}

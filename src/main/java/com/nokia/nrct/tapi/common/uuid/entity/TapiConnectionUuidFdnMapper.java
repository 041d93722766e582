package com.nokia.nrct.tapi.common.uuid.entity;

/**
 * Row of tapi_connection_uuid_fdn_mapper: a top connection with the TP ids of its end points (A1/Z1
 * and, when protected, A2/Z2) and its T-API reference.
 */
public class TapiConnectionUuidFdnMapper extends AbstractTapiUuidFdnMapper {

	private String layerRate;
	private String a1Tpid;
	private String z1Tpid;
	private String a2Tpid;
	private String z2Tpid;
	private String tapiRef;

	public String getLayerRate() {
		return layerRate;
	}

	public void setLayerRate(String layerRate) {
		this.layerRate = layerRate;
	}

	public String getA1Tpid() {
		return a1Tpid;
	}

	public void setA1Tpid(String a1Tpid) {
		this.a1Tpid = a1Tpid;
	}

	public String getZ1Tpid() {
		return z1Tpid;
	}

	public void setZ1Tpid(String z1Tpid) {
		this.z1Tpid = z1Tpid;
	}

	public String getA2Tpid() {
		return a2Tpid;
	}

	public void setA2Tpid(String a2Tpid) {
		this.a2Tpid = a2Tpid;
	}

	public String getZ2Tpid() {
		return z2Tpid;
	}

	public void setZ2Tpid(String z2Tpid) {
		this.z2Tpid = z2Tpid;
	}

	public String getTapiRef() {
		return tapiRef;
	}

	public void setTapiRef(String tapiRef) {
		this.tapiRef = tapiRef;
	}
}

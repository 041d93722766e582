package com.nokia.nrct.tapi.common.uuid.entity;

/**
 * Row of tapi_connection_endpoint_uuid_fdn_mapper: a connection end point, the uuid of its node edge
 * point (parentuuid), further parent node edge points as a comma-separated list (parentuuids) and
 * its T-API reference.
 */
public class TapiConnectionEndpointUuidFdnMapper extends AbstractTapiUuidFdnMapper {

	private String layerRate;
	private String parentuuid;
	private String parentuuids;
	private String tapiRef;

	public String getLayerRate() {
		return layerRate;
	}

	public void setLayerRate(String layerRate) {
		this.layerRate = layerRate;
	}

	public String getParentuuid() {
		return parentuuid;
	}

	public void setParentuuid(String parentuuid) {
		this.parentuuid = parentuuid;
	}

	public String getParentuuids() {
		return parentuuids;
	}

	public void setParentuuids(String parentuuids) {
		this.parentuuids = parentuuids;
	}

	public String getTapiRef() {
		return tapiRef;
	}

	public void setTapiRef(String tapiRef) {
		this.tapiRef = tapiRef;
	}
}

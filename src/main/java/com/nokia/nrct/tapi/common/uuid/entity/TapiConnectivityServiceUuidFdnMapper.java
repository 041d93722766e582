package com.nokia.nrct.tapi.common.uuid.entity;

/**
 * Row of tapi_connectivity_service_uuid_fdn_mapper. The payload holds the client's settings of a
 * provisioned service (JSON) when client-configurable attributes are kept.
 */
public class TapiConnectivityServiceUuidFdnMapper extends AbstractTapiUuidFdnMapper {

	private String payload;

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}
}

package com.nokia.nrct.tapi.common.uuid.entity;

/**
 * Row of tapi_lowerconnection_uuid_fdn_mapper: a lower connection (SNC) and the uuid of the
 * connection it belongs to.
 */
public class TapiLowerConnectionUuidFdnMapper extends AbstractTapiUuidFdnMapper {

	private String parentuuid;

	public String getParentuuid() {
		return parentuuid;
	}

	public void setParentuuid(String parentuuid) {
		this.parentuuid = parentuuid;
	}
}

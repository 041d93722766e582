package com.nokia.nrct.tapi.common.uuid.entity;

/**
 * Row of tapi_service_interface_point_uuid_fdn_mapper: a service interface point, the TP id of its
 * port (identifier) and its layer protocol qualifier.
 */
public class TapiServiceInterfacePointUuidFdnMapper extends AbstractTapiUuidFdnMapper {

	private String layerProtocolQualifier;

	public String getLayerProtocolQualifier() {
		return layerProtocolQualifier;
	}

	public void setLayerProtocolQualifier(String layerProtocolQualifier) {
		this.layerProtocolQualifier = layerProtocolQualifier;
	}
}

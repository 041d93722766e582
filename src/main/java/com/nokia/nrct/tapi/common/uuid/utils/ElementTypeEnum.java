package com.nokia.nrct.tapi.common.uuid.utils;

/**
 * The kinds of T-API object that have a uuid to FDN mapping.
 */
public enum ElementTypeEnum {
	CONNECTIVITY_SERVICE, CONNECTIVITY_SERVICE_PM_DATA, CONNECTION, MCCONNECTION, LOWERCONNECTION,
	CONNECTION_END_POINT, SERVICE_INTERFACE_POINT, NODE, NODE_EDGE_POINT, LINK
}

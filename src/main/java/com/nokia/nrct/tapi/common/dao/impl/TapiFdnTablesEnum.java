package com.nokia.nrct.tapi.common.dao.impl;

import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionEndpointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServiceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiLowerConnectionUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiServiceInterfacePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;

/**
 * The uuid-fdn mapper tables. A constant's name is the table's name, so callers may put name() into
 * SQL. Tables that the connectivity part fills have an entity class; the others (written by the
 * topology part) are read as column maps.
 */
public enum TapiFdnTablesEnum {

	TAPI_CONNECTIVITY_SERVICE_UUID_FDN_MAPPER(TapiConnectivityServiceUuidFdnMapper.class),
	TAPI_CONNECTION_UUID_FDN_MAPPER(TapiConnectionUuidFdnMapper.class),
	TAPI_LOWERCONNECTION_UUID_FDN_MAPPER(TapiLowerConnectionUuidFdnMapper.class),
	TAPI_CONNECTION_ENDPOINT_UUID_FDN_MAPPER(TapiConnectionEndpointUuidFdnMapper.class),
	TAPI_SERVICE_INTERFACE_POINT_UUID_FDN_MAPPER(TapiServiceInterfacePointUuidFdnMapper.class),
	TAPI_NODE_UUID_FDN_MAPPER(null),
	TAPI_NODE_EDGE_POINT_UUID_FDN_MAPPER(null),
	TAPI_LINK_UUID_FDN_MAPPER(null);

	private final Class<?> entityClass;

	TapiFdnTablesEnum(Class<?> entityClass) {
		this.entityClass = entityClass;
	}

	/**
	 * Entity class of a row, or null when rows are read as column maps.
	 */
	public Class<?> getEntityClass() {
		return entityClass;
	}

	/**
	 * The table holding the uuids of one T-API object type. MC connections live in the connection
	 * table.
	 */
	public static TapiFdnTablesEnum forElementType(ElementTypeEnum elementType) {
		switch (elementType) {
		case CONNECTIVITY_SERVICE:
			return TAPI_CONNECTIVITY_SERVICE_UUID_FDN_MAPPER;
		case CONNECTION:
		case MCCONNECTION:
			return TAPI_CONNECTION_UUID_FDN_MAPPER;
		case LOWERCONNECTION:
			return TAPI_LOWERCONNECTION_UUID_FDN_MAPPER;
		case CONNECTION_END_POINT:
			return TAPI_CONNECTION_ENDPOINT_UUID_FDN_MAPPER;
		case SERVICE_INTERFACE_POINT:
			return TAPI_SERVICE_INTERFACE_POINT_UUID_FDN_MAPPER;
		case NODE:
			return TAPI_NODE_UUID_FDN_MAPPER;
		case NODE_EDGE_POINT:
			return TAPI_NODE_EDGE_POINT_UUID_FDN_MAPPER;
		case LINK:
			return TAPI_LINK_UUID_FDN_MAPPER;
		default:
			throw new IllegalArgumentException("No uuid-fdn mapper table for " + elementType);
		}
	}

	/**
	 * The table a mapper entity is stored in.
	 */
	public static TapiFdnTablesEnum forEntity(Object entity) {
		for (TapiFdnTablesEnum table : values()) {
			if (table.entityClass != null && table.entityClass.isInstance(entity)) {
				return table;
			}
		}
		throw new IllegalArgumentException("Not a uuid-fdn mapper entity: " + entity);
	}
}

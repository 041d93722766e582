package com.nokia.nrct.tapi.common.uuid.dao;

import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionEndpointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServicePMdata;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServiceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the uuid-fdn records of the tapi_*_uuid_fdn_mapper tables, one table per T-API
 * object type. The uuid of a record is its key; the FDN names the network manager's object.
 */
public interface TapiUuidFdnMapperDao {

	/**
	 * FDN mapped to a uuid. Throws InvalidUuidException when the uuid is not mapped.
	 */
	String getFdn(String uuid, ElementTypeEnum elementType);

	/**
	 * Network manager's id (identifier column) of the object with this uuid. Throws
	 * InvalidUuidException when the uuid is not mapped.
	 */
	String getObjectIdentifier(String uuid, ElementTypeEnum elementType);

	/**
	 * Parent uuid of the record with this FDN (node edge point of a CEP, node of a node edge point,
	 * topology of a node), or null.
	 */
	String getParentUuid(String fdn, ElementTypeEnum elementType);

	/**
	 * Uuid mapped to an FDN, or null.
	 */
	String getUuidMappedToFdn(String fdn, ElementTypeEnum elementType);

	/**
	 * Uuid mapped to an FDN; when there is none, a new uuid is mapped to it (with the given
	 * identifier, parent uuid and further columns) and returned.
	 */
	String getUuid(String fdn, String identifier, String parentUuid, Map<String, String> addnlFields,
			ElementTypeEnum elementType);

	boolean isUuidExist(String uuid, ElementTypeEnum elementType);

	/**
	 * Maps a uuid to an FDN: updates the record of the uuid, or creates it. addnlFields gives further
	 * columns by name (e.g. "payload").
	 */
	void setUuid(String uuid, String fdn, String identifier, Map<String, String> addnlFields,
			ElementTypeEnum elementType, String insertedBy);

	void deleteRecordByUuid(String uuid, ElementTypeEnum elementType) throws SQLException;

	/**
	 * Returns the columns fdn, identifier, uuid and the named field of the record whose keyColumn
	 * has this value, keyed by lower-case column name; an empty map when there is none.
	 */
	Map<String, String> getTapiObjectForSpecificField(ElementTypeEnum elementType, String field, String keyColumn,
			String keyValue);

	/**
	 * The record whose column has this value, as its entity (e.g.
	 * TapiServiceInterfacePointUuidFdnMapper), or null.
	 */
	Object fetchSingleRecord(String column, String value, ElementTypeEnum elementType);

	/**
	 * The records whose column has one of the values.
	 */
	List<Object> fetchTapiRecords(Collection<String> values, String column, ElementTypeEnum elementType);

	/**
	 * Inserts new mapper entities (values of the map), each in the table of its class.
	 */
	void persistGenericUuidList(Map<String, Object> records);

	/**
	 * Inserts the records one by one, skipping those that fail; used after a batch insert failed.
	 */
	void handleBatchFailure(Map<String, Object> records);

	/**
	 * Rewrites existing records: connectivity services and connections by FDN, lower connections by
	 * uuid.
	 */
	void updateTapiObject(List<Object> records, ElementTypeEnum elementType);

	/**
	 * Rewrites the parent node edge points and T-API reference of existing CEP records.
	 */
	void persistConnectionEndPoints(Map<String, TapiConnectionEndpointUuidFdnMapper> records);

	/**
	 * Updates the record of the service's uuid (FDN, identifier, payload, insertedby), or creates it.
	 */
	void updateOrCreateRecord(TapiConnectivityServiceUuidFdnMapper record);

	/**
	 * Stores the PM settings of a connectivity service, replacing earlier ones of the same FDN.
	 */
	void persistPMData(TapiConnectivityServicePMdata pmData);
}

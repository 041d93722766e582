/*
 * Maps T-API uuids to the network manager's FDNs, with one mapper table per element type.
 * Single-value reads go through selectColumn on the small-query template, while writes and batches
 * use the primary template. Upserts run an update first and insert only when no row changed. Bulk
 * inserts group entities by table and batch them with the named queries of INSERT_QUERIES, binding
 * the entities' bean properties; handleBatchFailure replays such a map one record at a time.
 * Column names that come from callers pass the column() check before they reach the SQL text.
 */
package com.nokia.nrct.tapi.common.uuid.dao.impl;

import com.google.common.collect.Lists;
import com.nokia.nrct.tapi.common.dao.impl.TapiFdnTablesEnum;
import com.nokia.nrct.tapi.common.dao.rowmapper.CommonRowMappers;
import com.nokia.nrct.tapi.common.userexceptions.InvalidUuidException;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionEndpointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServicePMdata;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServiceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.InsertedByEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;
import org.springframework.stereotype.Repository;

/**
 * JDBC implementation over the tapi_*_uuid_fdn_mapper tables. Table names come from
 * TapiFdnTablesEnum and column names from the code, values are always bound as parameters.
 */
@Repository("tapiUuidFdnMapperDaoImpl")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiUuidFdnMapperDaoImpl implements TapiUuidFdnMapperDao {

	private static final Logger logger = LoggerFactory.getLogger(TapiUuidFdnMapperDaoImpl.class);

	/**
	 * A letter or underscore followed by letters, digits or underscores, so "payload" and
	 * "parentuuid" pass but "pm-15" or "a b" do not.
	 */
	private static final Pattern COLUMN_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	/** Oracle takes at most 1000 values in an IN list. */
	private static final int IN_LIST_SIZE = 1000;

	/**
	 * One named query per table, bound by BeanPropertySqlParameterSource, so each :name must match
	 * a property of the table's entity (for example :layerRate reads getLayerRate). Both maps are
	 * filled only in the static block and only read afterwards; a table without an entry makes
	 * query() throw.
	 */
	private static final Map<TapiFdnTablesEnum, String> INSERT_QUERIES = new EnumMap<>(TapiFdnTablesEnum.class);
	private static final Map<TapiFdnTablesEnum, String> UPDATE_QUERIES = new EnumMap<>(TapiFdnTablesEnum.class);

	static {
		INSERT_QUERIES.put(TapiFdnTablesEnum.TAPI_CONNECTIVITY_SERVICE_UUID_FDN_MAPPER,
				"insert into tapi_connectivity_service_uuid_fdn_mapper (uuid, fdn, identifier, uuididentifier, insertedby, payload) "
						+ " values (:uuid, :fdn, :identifier, :uuidIdentifier, :insertedby, :payload)");
		INSERT_QUERIES.put(TapiFdnTablesEnum.TAPI_CONNECTION_UUID_FDN_MAPPER,
				"insert into tapi_connection_uuid_fdn_mapper (uuid, fdn, identifier, uuididentifier, insertedby, layerrate, a1tpid, z1tpid, a2tpid, z2tpid, tapiref) "
						+ " values (:uuid, :fdn, :identifier, :uuidIdentifier, :insertedby, :layerRate, :a1Tpid, :z1Tpid, :a2Tpid, :z2Tpid, :tapiRef)");
		INSERT_QUERIES.put(TapiFdnTablesEnum.TAPI_LOWERCONNECTION_UUID_FDN_MAPPER,
				"insert into tapi_lowerconnection_uuid_fdn_mapper (uuid, fdn, identifier, uuididentifier, insertedby, parentuuid) "
						+ " values (:uuid, :fdn, :identifier, :uuidIdentifier, :insertedby, :parentuuid)");
		INSERT_QUERIES.put(TapiFdnTablesEnum.TAPI_CONNECTION_ENDPOINT_UUID_FDN_MAPPER,
				"insert into tapi_connection_endpoint_uuid_fdn_mapper (uuid, fdn, identifier, uuididentifier, insertedby, layerrate, parentuuid, parentuuids, tapiref) "
						+ " values (:uuid, :fdn, :identifier, :uuidIdentifier, :insertedby, :layerRate, :parentuuid, :parentuuids, :tapiRef)");

		// The sync keys connectivity services and connections by FDN, lower connections by uuid.
		UPDATE_QUERIES.put(TapiFdnTablesEnum.TAPI_CONNECTIVITY_SERVICE_UUID_FDN_MAPPER,
				"update tapi_connectivity_service_uuid_fdn_mapper set identifier = :identifier, uuididentifier = :uuidIdentifier, insertedby = :insertedby "
						+ " where fdn = :fdn");
		UPDATE_QUERIES.put(TapiFdnTablesEnum.TAPI_CONNECTION_UUID_FDN_MAPPER,
				"update tapi_connection_uuid_fdn_mapper set identifier = :identifier, uuididentifier = :uuidIdentifier, insertedby = :insertedby, "
						+ " layerrate = :layerRate, a1tpid = :a1Tpid, z1tpid = :z1Tpid, a2tpid = :a2Tpid, z2tpid = :z2Tpid, tapiref = :tapiRef where fdn = :fdn");
		UPDATE_QUERIES.put(TapiFdnTablesEnum.TAPI_LOWERCONNECTION_UUID_FDN_MAPPER,
				"update tapi_lowerconnection_uuid_fdn_mapper set fdn = :fdn, identifier = :identifier, uuididentifier = :uuidIdentifier, "
						+ " insertedby = :insertedby, parentuuid = :parentuuid where uuid = :uuid");
	}

	/**
	 * coalesce keeps the stored tapiref when the entity's tapiRef is null, while parentuuid and
	 * parentuuids are overwritten even with null.
	 */
	private static final String CEP_UPDATE_QUERY = "update tapi_connection_endpoint_uuid_fdn_mapper set parentuuid = :parentuuid, parentuuids = :parentuuids, "
			+ " tapiref = coalesce(:tapiRef, tapiref) where uuid = :uuid";

	/**
	 * Keyed by uuid, unlike the fdn-keyed update of UPDATE_QUERIES, so updateOrCreateRecord can
	 * also change the FDN of a known service uuid.
	 */
	private static final String CS_UPDATE_BY_UUID_QUERY = "update tapi_connectivity_service_uuid_fdn_mapper set fdn = :fdn, identifier = :identifier, "
			+ " payload = :payload, insertedby = :insertedby where uuid = :uuid";

	/**
	 * PM rows are keyed by fdn only: persistPMData runs this update, and inserts with
	 * PM_INSERT_QUERY when no row has the FDN.
	 */
	private static final String PM_UPDATE_QUERY = "update tapi_connectivity_service_pm_data set pm15m = :pm15m, pm15monitoringports = :pm15MonitoringPorts, "
			+ " pm24h = :pm24h, pm24monitoringports = :pm24MonitoringPorts where fdn = :fdn";

	private static final String PM_INSERT_QUERY = "insert into tapi_connectivity_service_pm_data (fdn, pm15m, pm15monitoringports, pm24h, pm24monitoringports) "
			+ " values (:fdn, :pm15m, :pm15MonitoringPorts, :pm24h, :pm24MonitoringPorts)";

	/**
	 * Template for all writes and batch inserts.
	 */
	@Qualifier("primaryNamedParameterJdbcTemplate")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/**
	 * Template for the single lookups and chunked IN queries.
	 */
	@Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplateForSmallQuery;

	@Autowired
	private CommonRowMappers commonRowMappers;

	@Override
	public String getFdn(String uuid, ElementTypeEnum elementType) {
		// selectColumn also gives null for a null uuid, so a null uuid throws InvalidUuidException
		// as well.
		String fdn = selectColumn("fdn", "uuid", uuid, elementType);
		if (fdn == null) {
			throw new InvalidUuidException("No " + elementType + " with uuid : " + uuid);
		}
		return fdn;
	}

	@Override
	public String getObjectIdentifier(String uuid, ElementTypeEnum elementType) {
		String identifier = selectColumn("identifier", "uuid", uuid, elementType);
		if (identifier == null) {
			throw new InvalidUuidException("No " + elementType + " identifier for uuid : " + uuid);
		}
		return identifier;
	}

	@Override
	public String getParentUuid(String fdn, ElementTypeEnum elementType) {
		return selectColumn("parentuuid", "fdn", fdn, elementType);
	}

	@Override
	public String getUuidMappedToFdn(String fdn, ElementTypeEnum elementType) {
		return selectColumn("uuid", "fdn", fdn, elementType);
	}

	@Override
	public String getUuid(String fdn, String identifier, String parentUuid, Map<String, String> addnlFields,
			ElementTypeEnum elementType) {
		// A new random uuid is made only when no record has the FDN; otherwise the stored uuid is
		// returned and nothing is written.
		String uuid = getUuidMappedToFdn(fdn, elementType);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// Works on a copy, so the caller's map is not changed; a non-null parentUuid replaces
			// any "parentuuid" entry of addnlFields.
			Map<String, String> fields = addnlFields == null ? new HashMap<>() : new HashMap<>(addnlFields);
			if (parentUuid != null) {
				fields.put("parentuuid", parentUuid);
			}
			// Records created here are marked as inserted by SYNC.
			setUuid(uuid, fdn, identifier, fields, elementType, InsertedByEnum.SYNC.name());
			logger.debug("New uuid {} mapped to {} {}", uuid, elementType, fdn);
		}
		return uuid;
	}

	@Override
	public boolean isUuidExist(String uuid, ElementTypeEnum elementType) {
		return selectColumn("uuid", "uuid", uuid, elementType) != null;
	}

	@Override
	public void setUuid(String uuid, String fdn, String identifier, Map<String, String> addnlFields,
			ElementTypeEnum elementType, String insertedBy) {
		String table = TapiFdnTablesEnum.forElementType(elementType).name();
		Map<String, Object> params = new HashMap<>();
		params.put("uuid", uuid);
		params.put("fdn", fdn);
		params.put("identifier", identifier);
		params.put("insertedby", insertedBy);
		// The set clause, the column list and the value list grow together. With addnlFields
		// {payload=x} the update ends in ", payload = :payload where uuid = :uuid" and the insert
		// lists (uuid, fdn, identifier, insertedby, payload).
		StringBuilder setClause = new StringBuilder("fdn = :fdn, identifier = :identifier, insertedby = :insertedby");
		StringBuilder columns = new StringBuilder("uuid, fdn, identifier, insertedby");
		StringBuilder values = new StringBuilder(":uuid, :fdn, :identifier, :insertedby");
		if (addnlFields != null) {
			for (Map.Entry<String, String> field : addnlFields.entrySet()) {
				String column = column(field.getKey());
				params.put(column, field.getValue());
				setClause.append(", ").append(column).append(" = :").append(column);
				columns.append(", ").append(column);
				values.append(", :").append(column);
			}
		}
		// update returns the number of rows changed; 0 means no record has the uuid, and only then
		// is the record inserted with the same parameters.
		if (namedParameterJdbcTemplate.update("update " + table + " set " + setClause + " where uuid = :uuid", params) == 0) {
			namedParameterJdbcTemplate.update("insert into " + table + " (" + columns + ") values (" + values + ")", params);
		}
	}

	@Override
	public void deleteRecordByUuid(String uuid, ElementTypeEnum elementType) {
		String table = TapiFdnTablesEnum.forElementType(elementType).name();
		namedParameterJdbcTemplate.update("delete from " + table + " where uuid = :uuid", Map.of("uuid", uuid));
	}

	@Override
	public Map<String, String> getTapiObjectForSpecificField(ElementTypeEnum elementType, String field, String keyColumn,
			String keyValue) {
		String table = TapiFdnTablesEnum.forElementType(elementType).name();
		// Both field and keyColumn are checked by column(); the extractor turns just the first row
		// into text values.
		String query = "select fdn, identifier, uuid, " + column(field) + " from " + table + " where " + column(keyColumn) + " = :value";
		Map<String, Object> params = new HashMap<>();
		params.put("value", keyValue);
		return namedParameterJdbcTemplateForSmallQuery.query(query, params, commonRowMappers.getFirstRowAsTextExtractor());
	}

	@Override
	public Object fetchSingleRecord(String column, String value, ElementTypeEnum elementType) {
		// When several records match, the first one the query returns is taken.
		List<Object> records = fetchTapiRecords(List.of(value), column, elementType);
		return records.isEmpty() ? null : records.get(0);
	}

	@Override
	public List<Object> fetchTapiRecords(Collection<String> values, String column, ElementTypeEnum elementType) {
		TapiFdnTablesEnum table = TapiFdnTablesEnum.forElementType(elementType);
		String query = "select * from " + table.name() + " where " + column(column) + " in (:values)";
		List<Object> records = new ArrayList<>();
		// Lists.partition cuts the values into lists of at most 1000, so 2500 values run three
		// queries of 1000, 1000 and 500 and the results are appended in that order; no values
		// means no query and an empty list.
		for (List<String> chunk : Lists.partition(new ArrayList<>(values), IN_LIST_SIZE)) {
			records.addAll(namedParameterJdbcTemplateForSmallQuery.query(query, Map.of("values", chunk),
					commonRowMappers.getUuidFdnMapperRowMapper(table)));
		}
		return records;
	}

	@Override
	public void persistGenericUuidList(Map<String, Object> records) {
		// Keys of the map are not used here; tables are batched in the order their first record
		// appears. A failing batch throws DataAccessException out of this method.
		for (Map.Entry<TapiFdnTablesEnum, List<Object>> group : groupByTable(records.values()).entrySet()) {
			namedParameterJdbcTemplate.batchUpdate(query(INSERT_QUERIES, group.getKey()),
					SqlParameterSourceUtils.createBatch(group.getValue()));
			logger.debug("{} records inserted into {}", group.getValue().size(), group.getKey());
		}
	}

	@Override
	public void handleBatchFailure(Map<String, Object> records) {
		for (Map.Entry<String, Object> record : records.entrySet()) {
			try {
				// Each record is a separate statement, so a failure such as a duplicate key skips
				// just that record and the rest are still inserted.
				namedParameterJdbcTemplate.update(query(INSERT_QUERIES, TapiFdnTablesEnum.forEntity(record.getValue())),
						new BeanPropertySqlParameterSource(record.getValue()));
			} catch (DataAccessException e) {
				logger.warn("Skipping the record of {}: {}", record.getKey(), e.getMessage());
			}
		}
	}

	@Override
	public void updateTapiObject(List<Object> records, ElementTypeEnum elementType) {
		// Returns early so an empty list runs no batch.
		if (records.isEmpty()) {
			return;
		}
		// Every record must carry the properties the element type's update query names; an element
		// type whose table has no update query throws IllegalArgumentException.
		namedParameterJdbcTemplate.batchUpdate(query(UPDATE_QUERIES, TapiFdnTablesEnum.forElementType(elementType)),
				SqlParameterSourceUtils.createBatch(records));
	}

	@Override
	public void persistConnectionEndPoints(Map<String, TapiConnectionEndpointUuidFdnMapper> records) {
		if (records.isEmpty()) {
			return;
		}
		// Only the map's values are written; its keys play no part in the update.
		namedParameterJdbcTemplate.batchUpdate(CEP_UPDATE_QUERY, SqlParameterSourceUtils.createBatch(records.values()));
	}

	@Override
	public void updateOrCreateRecord(TapiConnectivityServiceUuidFdnMapper record) {
		BeanPropertySqlParameterSource params = new BeanPropertySqlParameterSource(record);
		// Same upsert as setUuid: insert with the service's insert query only when no record has
		// the uuid.
		if (namedParameterJdbcTemplate.update(CS_UPDATE_BY_UUID_QUERY, params) == 0) {
			namedParameterJdbcTemplate.update(query(INSERT_QUERIES, TapiFdnTablesEnum.TAPI_CONNECTIVITY_SERVICE_UUID_FDN_MAPPER), params);
		}
	}

	@Override
	public void persistPMData(TapiConnectivityServicePMdata pmData) {
		BeanPropertySqlParameterSource params = new BeanPropertySqlParameterSource(pmData);
		if (namedParameterJdbcTemplate.update(PM_UPDATE_QUERY, params) == 0) {
			namedParameterJdbcTemplate.update(PM_INSERT_QUERY, params);
		}
	}

	/**
	 * Value of one column of the first record whose key column has the value, or null.
	 */
	private String selectColumn(String column, String keyColumn, String keyValue, ElementTypeEnum elementType) {
		// A null key skips the query, so getFdn and getObjectIdentifier throw and the other
		// lookups return null.
		if (keyValue == null) {
			return null;
		}
		String table = TapiFdnTablesEnum.forElementType(elementType).name();
		// column and keyColumn come from string literals of this class's callers, so they are put
		// into the SQL without the column() check.
		List<String> result = namedParameterJdbcTemplateForSmallQuery.queryForList(
				"select " + column + " from " + table + " where " + keyColumn + " = :value", Map.of("value", keyValue), String.class);
		// The query has no ordering, so when several rows match, which one is first is up to the
		// database.
		return result.isEmpty() ? null : result.get(0);
	}

	private static Map<TapiFdnTablesEnum, List<Object>> groupByTable(Collection<Object> records) {
		Map<TapiFdnTablesEnum, List<Object>> groups = new LinkedHashMap<>();
		for (Object record : records) {
			// forEntity picks the table from the entity's class, and computeIfAbsent opens a list
			// the first time a table is met.
			groups.computeIfAbsent(TapiFdnTablesEnum.forEntity(record), table -> new ArrayList<>()).add(record);
		}
		return groups;
	}

	private static String query(Map<TapiFdnTablesEnum, String> queries, TapiFdnTablesEnum table) {
		String query = queries.get(table);
		// UPDATE_QUERIES has no endpoint entry, for example; endpoint updates use CEP_UPDATE_QUERY
		// instead.
		if (query == null) {
			throw new IllegalArgumentException("No query for " + table);
		}
		return query;
	}

	/**
	 * Column names are put into SQL text, so only plain identifiers are taken.
	 */
	private static String column(String name) {
		// A null or non-identifier name is refused with IllegalArgumentException before any SQL is
		// built.
		if (name == null || !COLUMN_NAME.matcher(name).matches()) {
			throw new IllegalArgumentException("Invalid column name: " + name);
		}
		return name;
	}
}

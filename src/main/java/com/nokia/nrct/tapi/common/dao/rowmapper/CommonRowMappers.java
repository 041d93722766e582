package com.nokia.nrct.tapi.common.dao.rowmapper;

import com.nokia.nrct.tapi.common.dao.impl.TapiFdnTablesEnum;
import com.nokia.nrct.tapi.common.uuid.entity.TapiParameter;

import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

/**
 * Row mappers of the tapi_* tables shared by the DAOs.
 */
@Component("commonRowMappers")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class CommonRowMappers {

	public RowMapper<TapiParameter> getTapiParameterRowMapper() {
		return (rs, rowNum) -> new TapiParameter(rs.getString("parameter_name"), rs.getString("parameter_value"));
	}

	/**
	 * Maps a row of a uuid-fdn mapper table onto its entity, column "uuididentifier" onto property
	 * uuidIdentifier and so on. Rows of tables without an entity class come back as column maps.
	 */
	public RowMapper<?> getUuidFdnMapperRowMapper(TapiFdnTablesEnum table) {
		if (table.getEntityClass() == null) {
			return new ColumnMapRowMapper();
		}
		return BeanPropertyRowMapper.newInstance(table.getEntityClass());
	}

	/**
	 * Returns the first row as a map from lower-case column label to the value as text; an empty map
	 * when there is no row.
	 */
	public ResultSetExtractor<Map<String, String>> getFirstRowAsTextExtractor() {
		return rs -> {
			Map<String, String> row = new HashMap<>();
			if (rs.next()) {
				ResultSetMetaData metaData = rs.getMetaData();
				for (int i = 1; i <= metaData.getColumnCount(); i++) {
					row.put(metaData.getColumnLabel(i).toLowerCase(Locale.ENGLISH), rs.getString(i));
				}
			}
			return row;
		};
	}
}

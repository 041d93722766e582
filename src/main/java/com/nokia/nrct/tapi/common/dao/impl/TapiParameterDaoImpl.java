/*
 * Keeps named text settings in tapi_parameter through the small-query JDBC template: lookup by
 * name, an update-then-insert write, and delete by name. The bean is created only when property
 * tapiVersion is Tapi213.
 */
package com.nokia.nrct.tapi.common.dao.impl;

import com.nokia.nrct.tapi.common.dao.TapiParameterDao;
import com.nokia.nrct.tapi.common.dao.rowmapper.CommonRowMappers;
import com.nokia.nrct.tapi.common.uuid.entity.TapiParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository("tapiParameterDaoImpl")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiParameterDaoImpl implements TapiParameterDao {

	/**
	 * Column names match the ones the CommonRowMappers parameter mapper reads; :name and :value
	 * are bound from each method's map.
	 */
	private static final String SELECT_QUERY = "select parameter_name, parameter_value from tapi_parameter where parameter_name = :name";
	private static final String UPDATE_QUERY = "update tapi_parameter set parameter_value = :value where parameter_name = :name";
	private static final String INSERT_QUERY = "insert into tapi_parameter (parameter_name, parameter_value) values (:name, :value)";
	private static final String DELETE_QUERY = "delete from tapi_parameter where parameter_name = :name";

	@Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	@Autowired
	private CommonRowMappers commonRowMappers;

	@Override
	public TapiParameter getTapiParameter(String parameterName) {
		// Map.of throws NullPointerException on a null name before any query runs.
		List<TapiParameter> parameters = namedParameterJdbcTemplate.query(SELECT_QUERY, Map.of("name", parameterName),
				commonRowMappers.getTapiParameterRowMapper());
		// If several rows share the name, the first returned row wins.
		return parameters.isEmpty() ? null : parameters.get(0);
	}

	@Override
	public void updateTapiParameter(String parameterName, String parameterValue) {
		// The value may be null, which Map.of does not take.
		Map<String, Object> params = new HashMap<>();
		params.put("name", parameterName);
		params.put("value", parameterValue);
		// update returns the changed row count; 0 means no row has the name, so one is inserted,
		// while an existing row is only overwritten.
		if (namedParameterJdbcTemplate.update(UPDATE_QUERY, params) == 0) {
			namedParameterJdbcTemplate.update(INSERT_QUERY, params);
		}
	}

	@Override
	public boolean deleteParameter(String parameterName) {
		// True when at least one row was removed; a null name fails in Map.of as in the lookup.
		return namedParameterJdbcTemplate.update(DELETE_QUERY, Map.of("name", parameterName)) > 0;
	}
}

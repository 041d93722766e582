/*
 * A capacity amount made of an integer and a unit, serialised under the keys "value" and "unit".
 * Equality and hashing use both fields, so the class can be used as a key or in sets.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

/**
 * A null value or unit is left out of the JSON rather than written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonCapacityValue {
	@JsonProperty("value")
	private Integer value;

	@JsonProperty("unit")
	private TapiCommonCapacityUnit unit;

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public TapiCommonCapacityUnit getUnit() {
		return unit;
	}

	public void setUnit(TapiCommonCapacityUnit unit) {
		this.unit = unit;
	}

	/**
	 * Objects.equals treats two null fields as equal. A value of 10 GBPS therefore equals another
	 * 10 GBPS, but not 10 GB, and two empty instances are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiCommonCapacityValue other = (TapiCommonCapacityValue) o;
		return Objects.equals(value, other.value)
				&& Objects.equals(unit, other.unit);
	}

	/**
	 * Hashes the same two fields that equals compares, so objects that are equal always land in
	 * the same hash bucket.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(value, unit);
	}

	@Override
	public String toString() {
		return "TapiCommonCapacityValue{value=" + value + ", unit=" + unit + "}";
	}
}

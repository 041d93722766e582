/*
 * A name-value pair of strings, read from and written to the "value-name" and "value" JSON keys.
 * Equality and hashing cover both strings, so pairs can be compared and deduplicated by content.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonNameAndValue {
	@JsonProperty("value-name")
	private String valueName;

	@JsonProperty("value")
	private String value;

	public String getValueName() {
		return valueName;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Pairs are equal only when both strings match, and a null matches only a null. For example,
	 * ("rate","10G") differs from ("rate","100G").
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiCommonNameAndValue other = (TapiCommonNameAndValue) o;
		return Objects.equals(valueName, other.valueName)
				&& Objects.equals(value, other.value);
	}

	/**
	 * Stays consistent with equals because it hashes exactly the two fields that equals compares.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(valueName, value);
	}

	@Override
	public String toString() {
		return "TapiCommonNameAndValue{valueName=" + valueName + ", value=" + value + "}";
	}
}

/*
 * JSON wrapper around a single total-size capacity value. Its equality and hash come entirely from
 * that value.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

/**
 * Fields left null are omitted when the object is written to JSON, so a capacity with no total
 * size is written as an empty object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonCapacity {
	@JsonProperty("total-size")
	private TapiCommonCapacityValue totalSize;

	public TapiCommonCapacityValue getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(TapiCommonCapacityValue totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * Equality delegates to TapiCommonCapacityValue.equals. Two capacities are therefore equal
	 * when both number and unit match, or when both sizes are null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiCommonCapacity other = (TapiCommonCapacity) o;
		return Objects.equals(totalSize, other.totalSize);
	}

	@Override
	public int hashCode() {
		return Objects.hash(totalSize);
	}

	@Override
	public String toString() {
		return "TapiCommonCapacity{totalSize=" + totalSize + "}";
	}
}

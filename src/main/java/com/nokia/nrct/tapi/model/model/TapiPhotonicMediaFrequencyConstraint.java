/*
 * Describes a frequency grid constraint as a granularity enum plus a grid type, mapped under
 * kebab-case keys with nulls omitted. Both fields define equality and hashing. Only the
 * granularity has a fluent setter; the grid type is set through setGridType.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiPhotonicMediaFrequencyConstraint {
	@JsonProperty("adjustment-granularity")
	private TapiPhotonicMediaAdjustmentGranularity adjustmentGranularity;

	@JsonProperty("grid-type")
	private TapiPhotonicMediaGridType gridType;

	/**
	 * Assigns the field and returns this so calls can chain, for example new
	 * TapiPhotonicMediaFrequencyConstraint().adjustmentGranularity(TapiPhotonicMediaAdjustmentGranularity.G_1_25GHZ).
	 */
	public TapiPhotonicMediaFrequencyConstraint adjustmentGranularity(TapiPhotonicMediaAdjustmentGranularity adjustmentGranularity) {
		this.adjustmentGranularity = adjustmentGranularity;
		return this;
	}

	public TapiPhotonicMediaAdjustmentGranularity getAdjustmentGranularity() {
		return adjustmentGranularity;
	}

	public void setAdjustmentGranularity(TapiPhotonicMediaAdjustmentGranularity adjustmentGranularity) {
		this.adjustmentGranularity = adjustmentGranularity;
	}

	public TapiPhotonicMediaGridType getGridType() {
		return gridType;
	}

	public void setGridType(TapiPhotonicMediaGridType gridType) {
		this.gridType = gridType;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiPhotonicMediaFrequencyConstraint other = (TapiPhotonicMediaFrequencyConstraint) o;
		return Objects.equals(adjustmentGranularity, other.adjustmentGranularity)
				&& Objects.equals(gridType, other.gridType);
	}

	/**
	 * Both fields are enums, and an enum's hashCode is based on identity, so this hash can differ
	 * between JVM runs while staying stable within one run.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(adjustmentGranularity, gridType);
	}

	@Override
	public String toString() {
		return "TapiPhotonicMediaFrequencyConstraint{adjustmentGranularity=" + adjustmentGranularity + ", gridType=" + gridType + "}";
	}
}

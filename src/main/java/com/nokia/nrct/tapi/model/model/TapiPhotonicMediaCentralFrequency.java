/*
 * Ties a central frequency to the constraint it must respect, which is a nested block holding a
 * grid type and a granularity. Jackson writes both under kebab-case keys and leaves null ones out.
 * The equals, hashCode and toString methods reach into the nested constraint.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiPhotonicMediaCentralFrequency {
	@JsonProperty("frequency-constraint")
	private TapiPhotonicMediaFrequencyConstraint frequencyConstraint;

	/**
	 * An Integer, so it holds at most 2147483647 and cannot store a fractional value; null means
	 * unset.
	 */
	@JsonProperty("central-frequency")
	private Integer centralFrequency;

	public TapiPhotonicMediaFrequencyConstraint getFrequencyConstraint() {
		return frequencyConstraint;
	}

	public void setFrequencyConstraint(TapiPhotonicMediaFrequencyConstraint frequencyConstraint) {
		this.frequencyConstraint = frequencyConstraint;
	}

	public Integer getCentralFrequency() {
		return centralFrequency;
	}

	public void setCentralFrequency(Integer centralFrequency) {
		this.centralFrequency = centralFrequency;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiPhotonicMediaCentralFrequency other = (TapiPhotonicMediaCentralFrequency) o;
		return Objects.equals(frequencyConstraint, other.frequencyConstraint)
				&& Objects.equals(centralFrequency, other.centralFrequency);
	}

	/**
	 * Depends on the nested constraint's hashCode, so changing the constraint also changes this
	 * object's hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(frequencyConstraint, centralFrequency);
	}

	@Override
	public String toString() {
		return "TapiPhotonicMediaCentralFrequency{frequencyConstraint=" + frequencyConstraint + ", centralFrequency=" + centralFrequency + "}";
	}
}

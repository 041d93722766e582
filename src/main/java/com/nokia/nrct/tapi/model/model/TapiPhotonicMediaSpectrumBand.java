/*
 * Jackson bean for a spectrum band: upper and lower frequency integers and a frequency constraint.
 * Null fields are omitted on output, and value equality lets the configs that nest it compare by
 * content.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiPhotonicMediaSpectrumBand {
	/**
	 * An Integer, so an absent key leaves it null rather than 0; no code here checks that lower
	 * lies below upper.
	 */
	@JsonProperty("upper-frequency")
	private Integer upperFrequency;

	@JsonProperty("lower-frequency")
	private Integer lowerFrequency;

	@JsonProperty("frequency-constraint")
	private TapiPhotonicMediaFrequencyConstraint frequencyConstraint;

	public Integer getUpperFrequency() {
		return upperFrequency;
	}

	public void setUpperFrequency(Integer upperFrequency) {
		this.upperFrequency = upperFrequency;
	}

	public Integer getLowerFrequency() {
		return lowerFrequency;
	}

	public void setLowerFrequency(Integer lowerFrequency) {
		this.lowerFrequency = lowerFrequency;
	}

	public TapiPhotonicMediaFrequencyConstraint getFrequencyConstraint() {
		return frequencyConstraint;
	}

	public void setFrequencyConstraint(TapiPhotonicMediaFrequencyConstraint frequencyConstraint) {
		this.frequencyConstraint = frequencyConstraint;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiPhotonicMediaSpectrumBand other = (TapiPhotonicMediaSpectrumBand) o;
		// Objects.equals compares the Integer values, not the references, so two bands built from
		// separately boxed equal numbers still match.
		return Objects.equals(upperFrequency, other.upperFrequency)
				&& Objects.equals(lowerFrequency, other.lowerFrequency)
				&& Objects.equals(frequencyConstraint, other.frequencyConstraint);
	}

	@Override
	public int hashCode() {
		return Objects.hash(upperFrequency, lowerFrequency, frequencyConstraint);
	}

	@Override
	public String toString() {
		return "TapiPhotonicMediaSpectrumBand{upperFrequency=" + upperFrequency + ", lowerFrequency=" + lowerFrequency + ", frequencyConstraint=" + frequencyConstraint + "}";
	}
}

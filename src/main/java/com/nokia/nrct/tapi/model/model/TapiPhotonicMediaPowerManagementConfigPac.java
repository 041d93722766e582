/*
 * Jackson bean holding four power limits: intended maximum and minimum output power, and expected
 * maximum and minimum input power. Each limit is a pair of total power and power spectral density.
 * It nests inside the media channel config, and its equals and hashCode over the four fields let
 * that config compare these limits by value.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiPhotonicMediaPowerManagementConfigPac {
	/**
	 * Each limit is a separate object, so an unset limit is null and its key is left out of the
	 * JSON rather than written as null.
	 */
	@JsonProperty("intended-maximum-output-power")
	private TapiPhotonicMediaPowerProperties intendedMaximumOutputPower;

	@JsonProperty("intended-minimum-output-power")
	private TapiPhotonicMediaPowerProperties intendedMinimumOutputPower;

	@JsonProperty("expected-maximum-input-power")
	private TapiPhotonicMediaPowerProperties expectedMaximumInputPower;

	@JsonProperty("expected-minimum-input-power")
	private TapiPhotonicMediaPowerProperties expectedMinimumInputPower;

	public TapiPhotonicMediaPowerProperties getIntendedMaximumOutputPower() {
		return intendedMaximumOutputPower;
	}

	public void setIntendedMaximumOutputPower(TapiPhotonicMediaPowerProperties intendedMaximumOutputPower) {
		this.intendedMaximumOutputPower = intendedMaximumOutputPower;
	}

	public TapiPhotonicMediaPowerProperties getIntendedMinimumOutputPower() {
		return intendedMinimumOutputPower;
	}

	public void setIntendedMinimumOutputPower(TapiPhotonicMediaPowerProperties intendedMinimumOutputPower) {
		this.intendedMinimumOutputPower = intendedMinimumOutputPower;
	}

	public TapiPhotonicMediaPowerProperties getExpectedMaximumInputPower() {
		return expectedMaximumInputPower;
	}

	public void setExpectedMaximumInputPower(TapiPhotonicMediaPowerProperties expectedMaximumInputPower) {
		this.expectedMaximumInputPower = expectedMaximumInputPower;
	}

	public TapiPhotonicMediaPowerProperties getExpectedMinimumInputPower() {
		return expectedMinimumInputPower;
	}

	public void setExpectedMinimumInputPower(TapiPhotonicMediaPowerProperties expectedMinimumInputPower) {
		this.expectedMinimumInputPower = expectedMinimumInputPower;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// The getClass comparison means a subclass instance never equals an instance of this
		// class.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiPhotonicMediaPowerManagementConfigPac other = (TapiPhotonicMediaPowerManagementConfigPac) o;
		// Delegates to the nested objects' equals, so two configs match only when every limit
		// matches on both its total power and its power spectral density text.
		return Objects.equals(intendedMaximumOutputPower, other.intendedMaximumOutputPower)
				&& Objects.equals(intendedMinimumOutputPower, other.intendedMinimumOutputPower)
				&& Objects.equals(expectedMaximumInputPower, other.expectedMaximumInputPower)
				&& Objects.equals(expectedMinimumInputPower, other.expectedMinimumInputPower);
	}

	@Override
	public int hashCode() {
		// Hashes the four limits that equals compares.
		return Objects.hash(intendedMaximumOutputPower, intendedMinimumOutputPower, expectedMaximumInputPower, expectedMinimumInputPower);
	}

	@Override
	public String toString() {
		return "TapiPhotonicMediaPowerManagementConfigPac{intendedMaximumOutputPower=" + intendedMaximumOutputPower + ", intendedMinimumOutputPower=" + intendedMinimumOutputPower + ", expectedMaximumInputPower=" + expectedMaximumInputPower + ", expectedMinimumInputPower=" + expectedMinimumInputPower + "}";
	}
}

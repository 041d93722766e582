/*
 * Jackson bean pairing a total power and a power spectral density, both held as text, and used for
 * each limit in the power management config. Null fields are omitted from output.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiPhotonicMediaPowerProperties {
	@JsonProperty("total-power")
	private String totalPower;

	@JsonProperty("power-spectral-density")
	private String powerSpectralDensity;

	public String getTotalPower() {
		return totalPower;
	}

	public void setTotalPower(String totalPower) {
		this.totalPower = totalPower;
	}

	public String getPowerSpectralDensity() {
		return powerSpectralDensity;
	}

	public void setPowerSpectralDensity(String powerSpectralDensity) {
		this.powerSpectralDensity = powerSpectralDensity;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Because classes are compared with getClass, this never equals a PowerPropertiesPac with
		// the same two values.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiPhotonicMediaPowerProperties other = (TapiPhotonicMediaPowerProperties) o;
		// Compares text, not numbers, so "0" and "0.0" are unequal.
		return Objects.equals(totalPower, other.totalPower)
				&& Objects.equals(powerSpectralDensity, other.powerSpectralDensity);
	}

	@Override
	public int hashCode() {
		return Objects.hash(totalPower, powerSpectralDensity);
	}

	@Override
	public String toString() {
		return "TapiPhotonicMediaPowerProperties{totalPower=" + totalPower + ", powerSpectralDensity=" + powerSpectralDensity + "}";
	}
}

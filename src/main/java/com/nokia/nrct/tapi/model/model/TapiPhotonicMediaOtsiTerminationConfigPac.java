/*
 * Jackson bean for the termination settings of one OTSi: local id and names, central frequency and
 * spectrum, application identifier, modulation, laser control, transmit power and two total power
 * warning thresholds. Null fields are left out of the JSON. equals, hashCode and toString cover
 * all ten fields, so lists of these configs, such as the one in the OTSiA end point spec, compare
 * by content.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiPhotonicMediaOtsiTerminationConfigPac {
	@JsonProperty("local-id")
	private String localId;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	@JsonProperty("central-frequency")
	private TapiPhotonicMediaCentralFrequency centralFrequency;

	@JsonProperty("spectrum")
	private TapiPhotonicMediaSpectrumBand spectrum;

	@JsonProperty("application-identifier")
	private TapiPhotonicMediaApplicationIdentifier applicationIdentifier;

	/**
	 * Held as an enum, so Jackson writes the constant's value text, for example 16QAM for _16QAM.
	 */
	@JsonProperty("modulation")
	private TapiPhotonicMediaModulationTechnique modulation;

	/**
	 * Written as FORCED-ON, FORCED-OFF or UNDEFINED through the enum's toString.
	 */
	@JsonProperty("laser-control")
	private TapiPhotonicMediaLaserControlType laserControl;

	@JsonProperty("transmit-power")
	private TapiPhotonicMediaPowerPropertiesPac transmitPower;

	/**
	 * Kept as a String rather than a number, so no unit or range is checked here. Equality
	 * compares the text, so "1.0" and "1.00" count as different thresholds.
	 */
	@JsonProperty("total-power-warn-threshold-upper")
	private String totalPowerWarnThresholdUpper;

	@JsonProperty("total-power-warn-threshold-lower")
	private String totalPowerWarnThresholdLower;

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public List<TapiCommonNameAndValue> getName() {
		return name;
	}

	public void setName(List<TapiCommonNameAndValue> name) {
		this.name = name;
	}

	public TapiPhotonicMediaCentralFrequency getCentralFrequency() {
		return centralFrequency;
	}

	public void setCentralFrequency(TapiPhotonicMediaCentralFrequency centralFrequency) {
		this.centralFrequency = centralFrequency;
	}

	public TapiPhotonicMediaSpectrumBand getSpectrum() {
		return spectrum;
	}

	public void setSpectrum(TapiPhotonicMediaSpectrumBand spectrum) {
		this.spectrum = spectrum;
	}

	public TapiPhotonicMediaApplicationIdentifier getApplicationIdentifier() {
		return applicationIdentifier;
	}

	public void setApplicationIdentifier(TapiPhotonicMediaApplicationIdentifier applicationIdentifier) {
		this.applicationIdentifier = applicationIdentifier;
	}

	public TapiPhotonicMediaModulationTechnique getModulation() {
		return modulation;
	}

	public void setModulation(TapiPhotonicMediaModulationTechnique modulation) {
		this.modulation = modulation;
	}

	public TapiPhotonicMediaLaserControlType getLaserControl() {
		return laserControl;
	}

	public void setLaserControl(TapiPhotonicMediaLaserControlType laserControl) {
		this.laserControl = laserControl;
	}

	public TapiPhotonicMediaPowerPropertiesPac getTransmitPower() {
		return transmitPower;
	}

	public void setTransmitPower(TapiPhotonicMediaPowerPropertiesPac transmitPower) {
		this.transmitPower = transmitPower;
	}

	public String getTotalPowerWarnThresholdUpper() {
		return totalPowerWarnThresholdUpper;
	}

	public void setTotalPowerWarnThresholdUpper(String totalPowerWarnThresholdUpper) {
		this.totalPowerWarnThresholdUpper = totalPowerWarnThresholdUpper;
	}

	public String getTotalPowerWarnThresholdLower() {
		return totalPowerWarnThresholdLower;
	}

	public void setTotalPowerWarnThresholdLower(String totalPowerWarnThresholdLower) {
		this.totalPowerWarnThresholdLower = totalPowerWarnThresholdLower;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// The getClass comparison keeps subclass instances from equalling instances of this class.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiPhotonicMediaOtsiTerminationConfigPac other = (TapiPhotonicMediaOtsiTerminationConfigPac) o;
		// Compares all ten fields in declaration order with Objects.equals, which treats two nulls
		// as equal; the first mismatch ends the check.
		return Objects.equals(localId, other.localId)
				&& Objects.equals(name, other.name)
				&& Objects.equals(centralFrequency, other.centralFrequency)
				&& Objects.equals(spectrum, other.spectrum)
				&& Objects.equals(applicationIdentifier, other.applicationIdentifier)
				&& Objects.equals(modulation, other.modulation)
				&& Objects.equals(laserControl, other.laserControl)
				&& Objects.equals(transmitPower, other.transmitPower)
				&& Objects.equals(totalPowerWarnThresholdUpper, other.totalPowerWarnThresholdUpper)
				&& Objects.equals(totalPowerWarnThresholdLower, other.totalPowerWarnThresholdLower);
	}

	@Override
	public int hashCode() {
		// Uses the same ten fields as equals, so equal configs hash alike. Mutating one after it
		// is stored in a hash set or map makes it unfindable there.
		return Objects.hash(localId, name, centralFrequency, spectrum, applicationIdentifier, modulation, laserControl, transmitPower, totalPowerWarnThresholdUpper, totalPowerWarnThresholdLower);
	}

	@Override
	public String toString() {
		return "TapiPhotonicMediaOtsiTerminationConfigPac{localId=" + localId + ", name=" + name + ", centralFrequency=" + centralFrequency + ", spectrum=" + spectrum + ", applicationIdentifier=" + applicationIdentifier + ", modulation=" + modulation + ", laserControl=" + laserControl + ", transmitPower=" + transmitPower + ", totalPowerWarnThresholdUpper=" + totalPowerWarnThresholdUpper + ", totalPowerWarnThresholdLower=" + totalPowerWarnThresholdLower + "}";
	}
}

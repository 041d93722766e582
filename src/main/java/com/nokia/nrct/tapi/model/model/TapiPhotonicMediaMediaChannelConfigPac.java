/*
 * Jackson bean for one media channel's settings: a local id, a list of names, a spectrum band,
 * power management limits, a central frequency and a transmit power. Null fields are dropped from
 * the JSON. equals, hashCode and toString all cover the same six fields, so instances can serve as
 * set members or map keys.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiPhotonicMediaMediaChannelConfigPac {
	@JsonProperty("local-id")
	private String localId;

	/**
	 * Serialized under the singular key name although it holds a list; equality compares the two
	 * lists element by element, in order.
	 */
	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	@JsonProperty("spectrum")
	private TapiPhotonicMediaSpectrumBand spectrum;

	@JsonProperty("power-management-config-pac")
	private TapiPhotonicMediaPowerManagementConfigPac powerManagementConfigPac;

	@JsonProperty("central-frequency")
	private TapiPhotonicMediaCentralFrequency centralFrequency;

	@JsonProperty("transmit-power")
	private TapiPhotonicMediaPowerPropertiesPac transmitPower;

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

	public TapiPhotonicMediaSpectrumBand getSpectrum() {
		return spectrum;
	}

	public void setSpectrum(TapiPhotonicMediaSpectrumBand spectrum) {
		this.spectrum = spectrum;
	}

	public TapiPhotonicMediaPowerManagementConfigPac getPowerManagementConfigPac() {
		return powerManagementConfigPac;
	}

	public void setPowerManagementConfigPac(TapiPhotonicMediaPowerManagementConfigPac powerManagementConfigPac) {
		this.powerManagementConfigPac = powerManagementConfigPac;
	}

	public TapiPhotonicMediaCentralFrequency getCentralFrequency() {
		return centralFrequency;
	}

	public void setCentralFrequency(TapiPhotonicMediaCentralFrequency centralFrequency) {
		this.centralFrequency = centralFrequency;
	}

	public TapiPhotonicMediaPowerPropertiesPac getTransmitPower() {
		return transmitPower;
	}

	public void setTransmitPower(TapiPhotonicMediaPowerPropertiesPac transmitPower) {
		this.transmitPower = transmitPower;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass instead of using instanceof means a subclass instance never equals an
		// instance of this class, even with the same field values.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiPhotonicMediaMediaChannelConfigPac other = (TapiPhotonicMediaMediaChannelConfigPac) o;
		// Objects.equals treats two nulls as equal, so two configs whose only set field is an
		// equal localId compare equal.
		return Objects.equals(localId, other.localId)
				&& Objects.equals(name, other.name)
				&& Objects.equals(spectrum, other.spectrum)
				&& Objects.equals(powerManagementConfigPac, other.powerManagementConfigPac)
				&& Objects.equals(centralFrequency, other.centralFrequency)
				&& Objects.equals(transmitPower, other.transmitPower);
	}

	@Override
	public int hashCode() {
		// Hashes the same six fields that equals compares, so equal objects get equal hash codes.
		// Changing a field after the object is stored in a hash set or map loses it there.
		return Objects.hash(localId, name, spectrum, powerManagementConfigPac, centralFrequency, transmitPower);
	}

	@Override
	public String toString() {
		return "TapiPhotonicMediaMediaChannelConfigPac{localId=" + localId + ", name=" + name + ", spectrum=" + spectrum + ", powerManagementConfigPac=" + powerManagementConfigPac + ", centralFrequency=" + centralFrequency + ", transmitPower=" + transmitPower + "}";
	}
}

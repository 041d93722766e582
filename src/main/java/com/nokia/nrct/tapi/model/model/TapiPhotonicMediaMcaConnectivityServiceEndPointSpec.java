/*
 * Jackson bean for an MCA connectivity end point spec, holding a list of media channel configs, a
 * channel count and a capacity. Null fields are left out of the output. There is no equals
 * override, so two instances compare equal only when they are the same object.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiPhotonicMediaMcaConnectivityServiceEndPointSpec {
	@JsonProperty("mc-config")
	private List<TapiPhotonicMediaMediaChannelConfigPac> mcConfig;

	/**
	 * Starts at 1, so input without number-of-mc keeps 1. An explicit null clears it, and the key
	 * is then left out on output.
	 */
	@JsonProperty("number-of-mc")
	private Integer numberOfMc = 1;

	@JsonProperty("capacity")
	private TapiCommonCapacityValue capacity;

	public List<TapiPhotonicMediaMediaChannelConfigPac> getMcConfig() {
		return mcConfig;
	}

	public void setMcConfig(List<TapiPhotonicMediaMediaChannelConfigPac> mcConfig) {
		this.mcConfig = mcConfig;
	}

	public Integer getNumberOfMc() {
		return numberOfMc;
	}

	public void setNumberOfMc(Integer numberOfMc) {
		this.numberOfMc = numberOfMc;
	}

	public TapiCommonCapacityValue getCapacity() {
		return capacity;
	}

	public void setCapacity(TapiCommonCapacityValue capacity) {
		this.capacity = capacity;
	}

	@Override
	public String toString() {
		return "TapiPhotonicMediaMcaConnectivityServiceEndPointSpec{mcConfig=" + mcConfig + ", numberOfMc=" + numberOfMc + ", capacity=" + capacity + "}";
	}
}

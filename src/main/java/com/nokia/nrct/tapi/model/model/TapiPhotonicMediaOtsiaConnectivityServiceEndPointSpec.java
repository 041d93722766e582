/*
 * Jackson bean for an OTSiA end point spec: a list of OTSi termination configs and a count, with
 * null fields omitted on output.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec {
	@JsonProperty("otsi-config")
	private List<TapiPhotonicMediaOtsiTerminationConfigPac> otsiConfig;

	/**
	 * Defaults to 1, which is kept when the input lacks number-of-otsi; no code here ties it to
	 * the size of otsiConfig.
	 */
	@JsonProperty("number-of-otsi")
	private Integer numberOfOtsi = 1;

	public List<TapiPhotonicMediaOtsiTerminationConfigPac> getOtsiConfig() {
		return otsiConfig;
	}

	public void setOtsiConfig(List<TapiPhotonicMediaOtsiTerminationConfigPac> otsiConfig) {
		this.otsiConfig = otsiConfig;
	}

	public Integer getNumberOfOtsi() {
		return numberOfOtsi;
	}

	public void setNumberOfOtsi(Integer numberOfOtsi) {
		this.numberOfOtsi = numberOfOtsi;
	}

	@Override
	public String toString() {
		return "TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec{otsiConfig=" + otsiConfig + ", numberOfOtsi=" + numberOfOtsi + "}";
	}
}

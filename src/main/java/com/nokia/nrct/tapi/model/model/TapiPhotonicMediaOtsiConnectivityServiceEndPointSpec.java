/*
 * Jackson bean wrapping a single OTSi termination config under the key otsi-config. A null config
 * is omitted from output, and with no equals override, instances compare by identity.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiPhotonicMediaOtsiConnectivityServiceEndPointSpec {
	@JsonProperty("otsi-config")
	private TapiPhotonicMediaOtsiTerminationConfigPac otsiConfig;

	public TapiPhotonicMediaOtsiTerminationConfigPac getOtsiConfig() {
		return otsiConfig;
	}

	public void setOtsiConfig(TapiPhotonicMediaOtsiTerminationConfigPac otsiConfig) {
		this.otsiConfig = otsiConfig;
	}

	@Override
	public String toString() {
		return "TapiPhotonicMediaOtsiConnectivityServiceEndPointSpec{otsiConfig=" + otsiConfig + "}";
	}
}

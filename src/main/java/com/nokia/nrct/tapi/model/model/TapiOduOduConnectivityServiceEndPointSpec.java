/*
 * Groups the two ODU-specific blocks of a connectivity service end point, the CTP block and the
 * common block, for Jackson to read and write under their kebab-case keys. Either block may be
 * null, and a null block is omitted.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiOduOduConnectivityServiceEndPointSpec {
	@JsonProperty("odu-csep-ctp-pac")
	private TapiOduOduCsepCtpPac oduCsepCtpPac;

	@JsonProperty("odu-csep-common-pac")
	private TapiOduOduCsepCommonPac oduCsepCommonPac;

	public TapiOduOduCsepCtpPac getOduCsepCtpPac() {
		return oduCsepCtpPac;
	}

	public void setOduCsepCtpPac(TapiOduOduCsepCtpPac oduCsepCtpPac) {
		this.oduCsepCtpPac = oduCsepCtpPac;
	}

	public TapiOduOduCsepCommonPac getOduCsepCommonPac() {
		return oduCsepCommonPac;
	}

	public void setOduCsepCommonPac(TapiOduOduCsepCommonPac oduCsepCommonPac) {
		this.oduCsepCommonPac = oduCsepCommonPac;
	}

	/**
	 * Only toString is overridden here, so equality stays Object identity even though both nested
	 * blocks define value equality.
	 */
	@Override
	public String toString() {
		return "TapiOduOduConnectivityServiceEndPointSpec{oduCsepCtpPac=" + oduCsepCtpPac + ", oduCsepCommonPac=" + oduCsepCommonPac + "}";
	}
}

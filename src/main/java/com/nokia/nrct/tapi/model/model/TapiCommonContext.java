/*
 * Body of the "tapi-common:context" JSON object. It holds the connectivity context and an
 * "is-last-chunk" flag, and null members are left out when written.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonContext {
	/**
	 * The namespaced key means that only a JSON member named exactly
	 * "tapi-connectivity:connectivity-context" fills this field.
	 */
	@JsonProperty("tapi-connectivity:connectivity-context")
	private TapiConnectivityConnectivityContext connectivityContext;

	@JsonProperty("is-last-chunk")
	private Boolean isLastChunk;

	public TapiConnectivityConnectivityContext getConnectivityContext() {
		return connectivityContext;
	}

	public void setConnectivityContext(TapiConnectivityConnectivityContext connectivityContext) {
		this.connectivityContext = connectivityContext;
	}

	/**
	 * Returns a Boolean object, not a primitive, so it is null when the key was absent. Callers
	 * must null-check before unboxing.
	 */
	public Boolean isIsLastChunk() {
		return isLastChunk;
	}

	public void setIsLastChunk(Boolean isLastChunk) {
		this.isLastChunk = isLastChunk;
	}

	@Override
	public String toString() {
		return "TapiCommonContext{connectivityContext=" + connectivityContext + ", isLastChunk=" + isLastChunk + "}";
	}
}

/*
 * Holds one connectivity context under the namespaced tapi-connectivity:connectivity-context JSON
 * key, so Jackson reads or writes it as an object with one member. When the context is null,
 * NON_NULL drops the key and the wrapper is written as {}.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityConnectivityContextWrapper {
	@JsonProperty("tapi-connectivity:connectivity-context")
	private TapiConnectivityConnectivityContext tapiConnectivityconnectivityContext;

	public TapiConnectivityConnectivityContext getTapiConnectivityconnectivityContext() {
		return tapiConnectivityconnectivityContext;
	}

	public void setTapiConnectivityconnectivityContext(TapiConnectivityConnectivityContext tapiConnectivityconnectivityContext) {
		this.tapiConnectivityconnectivityContext = tapiConnectivityconnectivityContext;
	}

	@Override
	public String toString() {
		return "TapiConnectivityConnectivityContextWrapper{tapiConnectivityconnectivityContext=" + tapiConnectivityconnectivityContext + "}";
	}
}

/*
 * Body of the connectivity context, holding a list of connectivity services and a list of
 * connections. It also carries its own "is-last-chunk" flag, separate from the one on
 * TapiCommonContext. Any of the three may be null when its key is absent from the JSON.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityConnectivityContext {
	/**
	 * Filled from the "connectivity-service" key. It stays null, not empty, when that key is
	 * missing.
	 */
	@JsonProperty("connectivity-service")
	private List<TapiConnectivityConnectivitycontextConnectivityService> connectivityService;

	/**
	 * Holds full connection objects, each with its own end points and lower connection references.
	 */
	@JsonProperty("connection")
	private List<TapiConnectivityConnection> connection;

	@JsonProperty("is-last-chunk")
	private Boolean isLastChunk;

	public List<TapiConnectivityConnectivitycontextConnectivityService> getConnectivityService() {
		return connectivityService;
	}

	public void setConnectivityService(List<TapiConnectivityConnectivitycontextConnectivityService> connectivityService) {
		this.connectivityService = connectivityService;
	}

	public List<TapiConnectivityConnection> getConnection() {
		return connection;
	}

	public void setConnection(List<TapiConnectivityConnection> connection) {
		this.connection = connection;
	}

	/**
	 * Returns the boxed flag, so the result is null when "is-last-chunk" was not present in this
	 * object.
	 */
	public Boolean isIsLastChunk() {
		return isLastChunk;
	}

	public void setIsLastChunk(Boolean isLastChunk) {
		this.isLastChunk = isLastChunk;
	}

	@Override
	public String toString() {
		return "TapiConnectivityConnectivityContext{connectivityService=" + connectivityService + ", connection=" + connection + ", isLastChunk=" + isLastChunk + "}";
	}
}

/*
 * Carries a list of connection end points under the connection-end-point key. It is a Jackson bean
 * whose only field is left out when null, and the getter returns the stored list itself.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList {
	@JsonProperty("connection-end-point")
	private List<TapiConnectivityCeplistConnectionEndPoint> connectionEndPoint;

	public List<TapiConnectivityCeplistConnectionEndPoint> getConnectionEndPoint() {
		return connectionEndPoint;
	}

	public void setConnectionEndPoint(List<TapiConnectivityCeplistConnectionEndPoint> connectionEndPoint) {
		this.connectionEndPoint = connectionEndPoint;
	}

	@Override
	public String toString() {
		return "TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList{connectionEndPoint=" + connectionEndPoint + "}";
	}
}

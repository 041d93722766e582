// Stand-in for the network manager's control plane operation response.
package com.belvevan.oms1350.ason.common;

import java.util.List;

public class NprResponse {

	private final boolean ok;
	private final List<Object> responseList;

	public NprResponse(boolean ok, List<Object> responseList) {
		this.ok = ok;
		this.responseList = responseList;
	}

	public boolean isOk() { return ok; }
	public List<Object> getResponseList() { return responseList; }

	@Override
	public String toString() {
		return "NprResponse[ok=" + ok + ", responseList=" + responseList + "]";
	}
}

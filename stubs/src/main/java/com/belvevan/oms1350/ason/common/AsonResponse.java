// Stand-in for one entry of the network manager's control plane response.
package com.belvevan.oms1350.ason.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AsonResponse {

	private String messagetag;

	public String getMessagetag() { return messagetag; }
	public void setMessagetag(String messagetag) { this.messagetag = messagetag; }
}

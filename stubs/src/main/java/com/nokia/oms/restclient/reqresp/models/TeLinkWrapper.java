// Stand-in for the network manager's traffic engineering link (or 3R node) of a backup route.
package com.nokia.oms.restclient.reqresp.models;

public class TeLinkWrapper {

	private String telink;
	private String threeR;
	private String role;

	public void setTelink(String telink) { this.telink = telink; }
	public void setThreeR(String threeR) { this.threeR = threeR; }
	public void setRole(String role) { this.role = role; }

	@Override
	public String toString() {
		return "TeLink[telink=" + telink + ", threeR=" + threeR + ", role=" + role + "]";
	}
}

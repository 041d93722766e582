// Stand-in for the network manager's connection create request.
package com.belvevan.oms1350.wdm.webserver.controllers.connectionMgmt.data;

public class OtnConnectionRequest {

	private String connectionname;

	public String getConnectionname() { return connectionname; }
	public void setConnectionname(String connectionname) { this.connectionname = connectionname; }

	@Override
	public String toString() {
		return "OtnConnectionRequest[connectionname=" + connectionname + "]";
	}
}

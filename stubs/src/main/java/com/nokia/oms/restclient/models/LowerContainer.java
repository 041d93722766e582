// Stand-in for the network manager's lower order container (server ODU) of a connection.
package com.nokia.oms.restclient.models;

public class LowerContainer {

	private String servername;
	private String serverid;
	private String scategory;
	private String serverrate;

	public String getServername() { return servername; }
	public void setServername(String servername) { this.servername = servername; }
	public String getServerid() { return serverid; }
	public void setServerid(String serverid) { this.serverid = serverid; }
	public String getScategory() { return scategory; }
	public void setScategory(String scategory) { this.scategory = scategory; }
	public String getServerrate() { return serverrate; }
	public void setServerrate(String serverrate) { this.serverrate = serverrate; }
}

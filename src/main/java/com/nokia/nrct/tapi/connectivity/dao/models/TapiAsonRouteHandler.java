/*
 * Carries one ASON route record as strings: a connection id, the ASON server id, A and Z end
 * uuids, A and Z end ids, a route role and a connection rate. The accessors set and read every
 * field with no defaults or checks, so unset fields are null. The class has no equals, hashCode or
 * toString of its own, so instances compare by identity.
 */
package com.nokia.nrct.tapi.connectivity.dao.models;

public class TapiAsonRouteHandler {
	
	private String connectionId;
    private String asonServerId;
    private String aEndUuid;
    private String zEndUuid;
    private String aEndid;
    private String zEndid;
    private String asonrterole;
    private String connectionRate;
	public String getConnectionId() {
		return connectionId;
	}
	public void setConnectionId(String connectionId) {
		this.connectionId = connectionId;
	}
	public String getAsonServerId() {
		return asonServerId;
	}
	public void setAsonServerId(String asonServerId) {
		this.asonServerId = asonServerId;
	}
	public String getaEndUuid() {
		return aEndUuid;
	}
	public void setaEndUuid(String aEndUuid) {
		this.aEndUuid = aEndUuid;
	}
	public String getzEndUuid() {
		return zEndUuid;
	}
	public void setzEndUuid(String zEndUuid) {
		this.zEndUuid = zEndUuid;
	}
	public String getaEndid() {
		return aEndid;
	}
	public void setaEndid(String aEndid) {
		this.aEndid = aEndid;
	}
	public String getzEndid() {
		return zEndid;
	}
	public void setzEndid(String zEndid) {
		this.zEndid = zEndid;
	}
	public String getAsonrterole() {
		return asonrterole;
	}
	public void setAsonrterole(String asonrterole) {
		this.asonrterole = asonrterole;
	}
	public String getConnectionRate() {
		return connectionRate;
	}
	public void setConnectionRate(String connectionRate) {
		this.connectionRate = connectionRate;
	}
    
    

}

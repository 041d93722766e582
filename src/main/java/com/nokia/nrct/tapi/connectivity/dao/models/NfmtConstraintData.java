/*
 * Plain data holder for one link constraint: link id and name, A and Z network element names, two
 * pairs of integer ids (aNeid/zNeid and aNprneid/zNprneid), layer rate, grid type, a type string
 * and a role. Values pass through the getters and setters unchecked, except that setRole turns a
 * protection role value into one of two labels. toString renders most of the fields for logging.
 */
package com.nokia.nrct.tapi.connectivity.dao.models;

import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionRole;

public class NfmtConstraintData {
	private int linkId;
	private String linkName;
	private String aNeName;
	private String zNeName;
	private String layerRate;
	public String type;
    private String role;
    /**
     * aNeid and zNeid are set to 0 here, and aNprneid and zNprneid below get 0 as int fields, so
     * each of the four id getters returns 0 until its setter is called.
     */
    private int aNeid=0;
    private int zNeid=0;
    public int getaNeid() {
		return aNeid;
	}

	public void setaNeid(int aNeid) {
		this.aNeid = aNeid;
	}

	public int getzNeid() {
		return zNeid;
	}

	public void setzNeid(int zNeid) {
		this.zNeid = zNeid;
	}

	public int getaNprneid() {
		return aNprneid;
	}

	public void setaNprneid(int aNprneid) {
		this.aNprneid = aNprneid;
	}

	public int getzNprneid() {
		return zNprneid;
	}

	public void setzNprneid(int zNprneid) {
		this.zNprneid = zNprneid;
	}



	private int aNprneid;
    private int zNprneid;
	private String gridType;

	

	public int getLinkId() {
		return linkId;
	}

	public void setLinkId(int linkId) {
		this.linkId = linkId;
	}
	
	public String getRole() {
		return role;
	}
    /**
     * @param role ~ Set the role of Protection or Service
     */
	public void setRole(String role) {
		// Only a string equal to TapiConnectivityProtectionRole.WORK.toString() stores "Service".
		// Every other string, including other enum values and unknown text, stores "Protection",
		// so getRole returns the label and not the value passed in. The argument must not be null,
		// because equals is called on it.
		if(role.equals(TapiConnectivityProtectionRole.WORK.toString()))
		{
			this.role = "Service";
		}else {
			this.role = "Protection";
		}
			
	}

	public String getGridType() {
		return gridType;
	}

	public void setGridType(String gridType) {
		this.gridType = gridType;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getaNeName() {
		return aNeName;
	}

	public void setaNeName(String aNeName) {
		this.aNeName = aNeName;
	}

	public String getzNeName() {
		return zNeName;
	}

	public void setzNeName(String zNeName) {
		this.zNeName = zNeName;
	}

	public String getLayerRate() {
		return layerRate;
	}

	public void setLayerRate(String layerRate) {
		this.layerRate = layerRate;
	}

	public void setType(String string) {
		this.type = string;

	}
	
	public String getType() {
		return type;

	}


 

	/**
	 * Builds a bracketed key=value list in which null strings print as "null". The type field is
	 * not part of the output.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NfmtConstraintData [linkId=");
		builder.append(linkId);
		builder.append(", linkName=");
		builder.append(linkName);
		builder.append(", role=");
		builder.append(role);
		builder.append(", aNeName=");
		builder.append(aNeName);
		builder.append(", zNeName=");
		builder.append(zNeName);
		builder.append(", layerRate=");
		builder.append(layerRate);
		builder.append(", aNeid=");
		builder.append(aNeid);
		builder.append(", zNeid=");
		builder.append(zNeid);
		builder.append(", aNprneid=");
		builder.append(aNprneid);
		builder.append(", zNprneid=");
		builder.append(zNprneid);
		builder.append(", gridType=");
		builder.append(gridType);
		builder.append("]");
		return builder.toString();
	}
	

}

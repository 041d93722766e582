// Stand-in for one of the network manager's routing constraints (node, link, trail or 3R) of a connection.
package com.belvevan.oms1350.wdm.webserver.controllers.connectionMgmt.data;

public class OtnRoutingConstraints {

	// the callers compare these four directly
	public String id;
	public String type;
	public String role;
	public String col4;

	private String pk;
	private String connid;
	private String name;
	private String aendName;
	private String zendName;
	private String frequency;
	private String frequencyWithOffset;
	private String layerrate;
	private String lcprotection;
	private int aneid;
	private int zneid;
	private String lccid;
	private String timeslot;
	private int dct;
	private String servername;
	private String portname1;
	private String portid1;
	private String portname2;
	private String portid2;
	private String routeid;
	private String connectionAvailability;
	private String nodeId;
	private String nodeName;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getRole() { return role; }
	public void setRole(String role) { this.role = role; }
	public String getCol4() { return col4; }
	public void setCol4(String col4) { this.col4 = col4; }
	public void setPk(String pk) { this.pk = pk; }
	public String getConnid() { return connid; }
	public void setConnid(String connid) { this.connid = connid; }
	public void setName(String name) { this.name = name; }
	public void setAendName(String aendName) { this.aendName = aendName; }
	public void setZendName(String zendName) { this.zendName = zendName; }
	public void setFrequency(String frequency) { this.frequency = frequency; }
	public void setFrequencyWithOffset(String frequencyWithOffset) { this.frequencyWithOffset = frequencyWithOffset; }
	public void setLayerrate(String layerrate) { this.layerrate = layerrate; }
	public void setLcprotection(String lcprotection) { this.lcprotection = lcprotection; }
	public void setAneid(int aneid) { this.aneid = aneid; }
	public void setZneid(int zneid) { this.zneid = zneid; }
	public void setLccid(String lccid) { this.lccid = lccid; }
	public void setTimeslot(String timeslot) { this.timeslot = timeslot; }
	public void setDct(int dct) { this.dct = dct; }
	public void setServername(String servername) { this.servername = servername; }
	public void setPortname1(String portname1) { this.portname1 = portname1; }
	public void setPortid1(String portid1) { this.portid1 = portid1; }
	public void setPortname2(String portname2) { this.portname2 = portname2; }
	public void setPortid2(String portid2) { this.portid2 = portid2; }
	public void setRouteid(String routeid) { this.routeid = routeid; }
	public void setConnectionAvailability(String connectionAvailability) { this.connectionAvailability = connectionAvailability; }
	public String getNodeId() { return nodeId; }
	public void setNodeId(String nodeId) { this.nodeId = nodeId; }
	public void setNodeName(String nodeName) { this.nodeName = nodeName; }

	@Override
	public String toString() {
		return "Constraint[" + col4 + " " + type + " " + role + ", id=" + id + ", pk=" + pk + ", connid=" + connid
				+ ", name=" + name + ", aend=" + aendName + "(" + aneid + "), zend=" + zendName + "(" + zneid
				+ "), node=" + nodeName + "(" + nodeId + "), frequency=" + frequency + "/" + frequencyWithOffset
				+ ", layerrate=" + layerrate + ", lcprotection=" + lcprotection + ", lccid=" + lccid + ", timeslot="
				+ timeslot + ", dct=" + dct + ", servername=" + servername + ", ports=" + portname1 + "(" + portid1
				+ ")/" + portname2 + "(" + portid2 + "), routeid=" + routeid + ", availability="
				+ connectionAvailability + "]";
	}
}

/*
 * Plain data holder pairing a network element name and a node name with three integer ids:
 * nprNeId, otnNeId and nprNodeId. Every field is set and read through accessors with no checks, so
 * the ids read 0 and the names read null until they are set.
 */
package com.nokia.nrct.tapi.connectivity.dao.models;

public class NfmtNeNode {
	private int nprNeId;
	private int otnNeId;
	private int nprNodeId;
	private String neName;
	private String nodeName;
	public int getNprNeId() {
		return nprNeId;
	}
	public void setNprNeId(int nprNeId) {
		this.nprNeId = nprNeId;
	}
	public int getOtnNeId() {
		return otnNeId;
	}
	public void setOtnNeId(int otnNeId) {
		this.otnNeId = otnNeId;
	}
	public int getNprNodeId() {
		return nprNodeId;
	}
	public void setNprNodeId(int nprNodeId) {
		this.nprNodeId = nprNodeId;
	}
	public String getNeName() {
		return neName;
	}
	public void setNeName(String neName) {
		this.neName = neName;
	}
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	/**
	 * Renders all five fields as key=value in declaration order. NfmtPortInfo.toString embeds this
	 * text for its neNode field.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NfmtNeNode [nprNeId=");
		builder.append(nprNeId);
		builder.append(", otnNeId=");
		builder.append(otnNeId);
		builder.append(", nprNodeId=");
		builder.append(nprNodeId);
		builder.append(", neName=");
		builder.append(neName);
		builder.append(", nodeName=");
		builder.append(nodeName);
		builder.append("]");
		return builder.toString();
	}
	

}

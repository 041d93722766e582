/*
 * Holds the location of one port used in a connection: an NE name and an optional NfmtNeNode,
 * card, port, ptp id, time slot, an OtnConnectionPortTP detail object, an ENE flag and a
 * connection id. The constructor sets every String field to empty and the connection id to 0, so
 * those start non-null, while neNode and portDetail start as null. The accessors store and return
 * values unchanged.
 */
package com.nokia.nrct.tapi.connectivity.dao.models;

import com.belvevan.oms1350.wdm.webserver.controllers.inventory.tp.data.OtnConnectionPortTP;

public class NfmtPortInfo {

	private String neName ;
	private NfmtNeNode neNode;
	private String cardName ;
	private String portName ;
	private String ptpId;
	/**
	 * portDetail and isENE have package access, so other classes in this package can read or write
	 * them directly as well as through their accessors.
	 */
	OtnConnectionPortTP portDetail ;
	private String timslot ;
	boolean isENE=false;
	private int connectinId;
	public NfmtPortInfo() {
		neName = "";
		cardName = "";
		portName = "";
		timslot = "";
		ptpId="";
		portDetail = null;
		connectinId = 0;
	}
	
	public String getNeName() {
		return neName;
	}
	public void setNeName(String neName) {
		this.neName = neName;
	}
	public NfmtNeNode getNeNode() {
		return neNode;
	}
	public void setNeNode(NfmtNeNode neNode) {
		this.neNode = neNode;
	}
	public String getCardName() {
		return cardName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public String getPortName() {
		return portName;
	}
	public void setPortName(String portName) {
		this.portName = portName;
	}
	public String getPtpId() {
		return ptpId;
	}
	public void setPtpId(String ptpId) {
		this.ptpId = ptpId;
	}
	public OtnConnectionPortTP getPortDetail() {
		return portDetail;
	}
	public void setPortDetail(OtnConnectionPortTP portDetail) {
		this.portDetail = portDetail;
	}
	public String getTimslot() {
		return timslot;
	}
	public void setTimslot(String timslot) {
		this.timslot = timslot;
	}

	/**
	 * @return the isENE
	 */
	public boolean getIsENE() {
		return isENE;
	}

	/**
	 * @param isENE the isENE to set
	 */
	public void setIsENE(boolean isENE) {
		this.isENE = isENE;
	}
	public int getConnectinId() {
		return connectinId;
	}

	public void setConnectinId(int connectinId) {
		this.connectinId = connectinId;
	}

	/**
	 * The text starts with "NfmtPortInfo, neName=" and has no opening bracket. It embeds
	 * NfmtNeNode.toString for neNode, or "null" when none is set, and leaves out portDetail, isENE
	 * and connectinId.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NfmtPortInfo");
		builder.append(", neName=");
		builder.append(neName);
		builder.append(", neNode=");
		builder.append(neNode);
		builder.append(", cardName=");
		builder.append(cardName);
		builder.append(", portName=");
		builder.append(portName);
		builder.append(", ptpId=");
		builder.append(ptpId);
		builder.append(", timslot=");
		builder.append(timslot);
		builder.append("]");
		return builder.toString();
	}
	
	

}

// Stand-in for the network manager's port termination point of a connection end.
package com.belvevan.oms1350.wdm.webserver.controllers.inventory.tp.data;

public class OtnConnectionPortTP {

	private String label;
	private int neId;
	private String neName;
	private String portName;
	private String ptpName;
	private String rate;
	private String portGrpMode;
	private long portId;
	private String cardName;
	private String odukPort;

	public void setLabel(String label) { this.label = label; }
	public void setNeId(int neId) { this.neId = neId; }
	public String getNeName() { return neName; }
	public void setNeName(String neName) { this.neName = neName; }
	public String getPortName() { return portName; }
	public void setPortName(String portName) { this.portName = portName; }
	public String getPtpName() { return ptpName; }
	public void setPtpName(String ptpName) { this.ptpName = ptpName; }
	public void setRate(String rate) { this.rate = rate; }
	public void setPortGrpMode(String portGrpMode) { this.portGrpMode = portGrpMode; }
	public void setportId(long portId) { this.portId = portId; }
	public void setCardName(String cardName) { this.cardName = cardName; }
	public void setOdukPort(String odukPort) { this.odukPort = odukPort; }

	@Override
	public String toString() {
		return "Port[" + neName + "/" + portName + " (" + portId + "), rate=" + rate + "]";
	}
}

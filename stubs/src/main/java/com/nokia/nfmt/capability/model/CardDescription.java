// Stand-in for the card capability library's description of a card: its class and its line ports.
package com.nokia.nfmt.capability.model;

import com.nokia.nfmt.capability.enums.CardClass;

public class CardDescription {

	/** The card's ports; only the number of line (high speed) ports is kept. */
	public static class PortsDescription {
		public int numHighSpeedPorts;
	}

	private final CardClass cardClass;
	private final PortsDescription portsDescription = new PortsDescription();

	public CardDescription(CardClass cardClass, int numLinePorts) {
		this.cardClass = cardClass;
		this.portsDescription.numHighSpeedPorts = numLinePorts;
	}

	public CardClass getCardClass() { return cardClass; }
	public PortsDescription getPortsDescription() { return portsDescription; }
	public int getNumLinePorts() { return portsDescription.numHighSpeedPorts; }

	/** A card behaves like the cards of its class. */
	public String getBehavesLikeCard() { return cardClass.name(); }
}

// Stand-in for the card capability library's description of a card, under its older name.
package com.nokia.nfmt.model;

import com.nokia.nfmt.capability.enums.CardClass;

public class CardDescription extends com.nokia.nfmt.capability.model.CardDescription {

	public CardDescription(CardClass cardClass, int numLinePorts) {
		super(cardClass, numLinePorts);
	}
}

// Stand-in for the card capability library's static capability of one card in its context.
package com.nokia.nfmt.capability.intfc;

import com.nokia.nfmt.capability.model.CardDescription;

public class CardStaticCapability {

	private final CardDescription cardDescription;

	public CardStaticCapability(CardDescription cardDescription) {
		this.cardDescription = cardDescription;
	}

	public CardDescription getCardDescription() { return cardDescription; }
}

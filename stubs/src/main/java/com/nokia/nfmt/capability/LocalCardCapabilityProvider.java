// Stand-in for the card capability library's local provider (bean localNfmtCardStaticCapabilityProvider):
// it answers from the card data in the database, whatever the NE model and version.
package com.nokia.nfmt.capability;

import com.nokia.nfmt.api.CardStaticCapability;
import com.nokia.nfmt.capability.intfc.CardCapabilityProvider;
import com.nokia.nfmt.capability.model.CardContext;
import com.nokia.nfmt.capability.model.CardDescription;

import org.springframework.stereotype.Component;

@Component("localNfmtCardStaticCapabilityProvider")
public class LocalCardCapabilityProvider implements CardCapabilityProvider {

	private final CardStaticCapability cards;

	public LocalCardCapabilityProvider(CardStaticCapability cards) {
		this.cards = cards;
	}

	@Override
	public boolean isCardCapabilityDefined(CardContext ctx) {
		return cards.getCardDescription(ctx.getCard()) != null;
	}

	@Override
	public com.nokia.nfmt.capability.intfc.CardStaticCapability getCardStaticCapability(CardContext ctx) {
		CardDescription description = cards.getCardDescription(ctx.getCard());
		return description == null ? null : new com.nokia.nfmt.capability.intfc.CardStaticCapability(description);
	}
}

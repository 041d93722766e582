// Stand-in for the card capability library's provider of card capabilities by NE model, version and card.
package com.nokia.nfmt.capability.intfc;

import com.nokia.nfmt.capability.model.CardContext;

public interface CardCapabilityProvider {

	boolean isCardCapabilityDefined(CardContext ctx);

	CardStaticCapability getCardStaticCapability(CardContext ctx);
}

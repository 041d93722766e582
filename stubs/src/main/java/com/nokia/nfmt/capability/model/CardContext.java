// Stand-in for the card capability library's card context: the NE model and version and the card.
package com.nokia.nfmt.capability.model;

public class CardContext {

	private final String model;
	private final String version;
	private final String card;

	CardContext(String model, String version, String card) {
		this.model = model;
		this.version = version;
		this.card = card;
	}

	public String getCard() { return card; }
}

// Stand-in for the card capability library's builder of a card context.
package com.nokia.nfmt.capability.model;

public class CardContextBuilder {

	private String model;
	private String version;
	private String card;

	public CardContextBuilder setModel(String model) {
		this.model = model;
		return this;
	}

	public CardContextBuilder setVersion(String version) {
		this.version = version;
		return this;
	}

	public CardContextBuilder setCard(String card) {
		this.card = card;
		return this;
	}

	public CardContext createCardContext() {
		return new CardContext(model, version, card);
	}
}

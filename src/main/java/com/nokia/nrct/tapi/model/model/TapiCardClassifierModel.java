/*
 * Plain holder for a card's name, category, class and capacity, all kept as strings with no
 * conversion or checking. The name and category can be set but are read back only through
 * toString, while the class and capacity have both getters and setters.
 */
package com.nokia.nrct.tapi.model.model;


public class TapiCardClassifierModel {
	private String cardName;

	private String cardCategory;

	private String cardClass;

	private String cardCapacity;

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public void setCardCategory(String cardCategory) {
		this.cardCategory = cardCategory;
	}

	public String getCardClass() {
		return cardClass;
	}

	public void setCardClass(String cardClass) {
		this.cardClass = cardClass;
	}

	public String getCardCapacity() {
		return cardCapacity;
	}

	public void setCardCapacity(String cardCapacity) {
		this.cardCapacity = cardCapacity;
	}

	@Override
	public String toString() {
		// Prints every field as it stands, so a null field shows up as the text "null".
		return "TapiCardClassifierModel{cardName=" + cardName + ", cardCategory=" + cardCategory + ", cardClass=" + cardClass + ", cardCapacity=" + cardCapacity + "}";
	}
}

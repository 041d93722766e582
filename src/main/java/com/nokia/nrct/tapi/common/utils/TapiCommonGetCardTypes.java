package com.nokia.nrct.tapi.common.utils;

import com.nokia.nfmt.capability.enums.CardClass;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue of known card types: the names of each category of card, and for every card
 * (including the alien wavelength and protection cards the card type settings may list) its card
 * class and capacity in Gbit/s. TAPI_CARD_CLASSIFIER is filled from it.
 */
public final class TapiCommonGetCardTypes {

	/** Class and capacity (Gbit/s, null for cards that carry no client traffic) of one card. */
	public static final class CardCapacity {
		private final CardClass cardClass;
		private final Integer cardCapacity;

		CardCapacity(CardClass cardClass, Integer cardCapacity) {
			this.cardClass = cardClass;
			this.cardCapacity = cardCapacity;
		}

		public CardClass getCardClass() {
			return cardClass;
		}

		public Integer getCardCapacity() {
			return cardCapacity;
		}
	}

	public static final Map<String, CardCapacity> cardCapacityMap;

	/** Optical transponder, photonic, electrical shelf (OCS) and protection cards. */
	public static final List<String> getOTCardList = List.of("11DPM12", "11DPE12", "11QPA4", "S13X100", "130SCX10",
			"260SCX2", "1UD200", "2UX500");
	public static final List<String> getPhnCardList = List.of("WR20-TFM", "IRDM20", "AM2125B", "MCS8-16");
	public static final List<String> getOcsCardList = List.of("32EC2", "4UC400");
	public static final List<String> getProtectionCardList = List.of("OPSA", "OPSB", "OPSFLEX");

	static {
		Map<String, CardCapacity> cards = new LinkedHashMap<>();
		cards.put("11DPM12", new CardCapacity(CardClass.OT10GSwitchponder, 10));
		cards.put("11DPE12", new CardCapacity(CardClass.OT10GSwitchponder, 10));
		cards.put("11QPA4", new CardCapacity(CardClass.MultiTransponder, 40));
		cards.put("S13X100", new CardCapacity(CardClass.Transponder, 100));
		cards.put("130SCX10", new CardCapacity(CardClass.MultiTransponder, 100));
		cards.put("260SCX2", new CardCapacity(CardClass.MultiTransponder, 200));
		cards.put("1UD200", new CardCapacity(CardClass.SwitchTransponder, 200));
		cards.put("2UX500", new CardCapacity(CardClass.MultiTransponder, 500));
		for (String photonic : getPhnCardList) {
			cards.put(photonic, new CardCapacity(CardClass.Photonic, null));
		}
		cards.put("32EC2", new CardCapacity(CardClass.Electrical, 400));
		cards.put("4UC400", new CardCapacity(CardClass.Electrical, 400));
		for (String protection : getProtectionCardList) {
			cards.put(protection, new CardCapacity(CardClass.Photonic, null));
		}
		cards.put("YCABLE", new CardCapacity(CardClass.Photonic, null));
		/* alien wavelength: a transponder of another vendor seen through its line port */
		cards.put("ALIEN-OT", new CardCapacity(CardClass.Transponder, 100));
		cardCapacityMap = Collections.unmodifiableMap(cards);
	}

	private TapiCommonGetCardTypes() {
	}
}

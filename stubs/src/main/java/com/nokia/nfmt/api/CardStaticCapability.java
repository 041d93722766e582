// Stand-in for the card capability library's lookup of a card's description by card name; it reads
// the card's class and number of line ports from TAPI_CARD_CLASSIFIER.
package com.nokia.nfmt.api;

import com.nokia.nfmt.capability.enums.CardClass;
import com.nokia.nfmt.model.CardDescription;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class CardStaticCapability {

	private static final String CARD_QUERY = "SELECT CARDCLASS, NUMLINEPORTS FROM TAPI_CARD_CLASSIFIER WHERE CARDNAME = ?";

	private final JdbcTemplate jdbcTemplate;

	public CardStaticCapability(@Qualifier("primaryJdbcTemplate") JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * Returns null for a card that has no row or whose class is none of {@link CardClass}. A card
	 * without a number of line ports has one.
	 */
	public CardDescription getCardDescription(String cardName) {
		List<CardDescription> found = jdbcTemplate.query(CARD_QUERY, (rs, i) -> {
			String cardClass = rs.getString("CARDCLASS");
			if (Arrays.stream(CardClass.values()).noneMatch(c -> c.name().equals(cardClass)))
				return null;
			int numLinePorts = rs.getInt("NUMLINEPORTS");
			return new CardDescription(CardClass.valueOf(cardClass), rs.wasNull() ? 1 : numLinePorts);
		}, cardName);
		return found.isEmpty() ? null : found.get(0);
	}
}

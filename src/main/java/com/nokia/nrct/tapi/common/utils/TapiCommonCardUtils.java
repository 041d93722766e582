package com.nokia.nrct.tapi.common.utils;

import com.nokia.nfmt.api.CardStaticCapability;
import com.nokia.nfmt.capability.enums.CardClass;
import com.nokia.nfmt.model.CardDescription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Card facts used when a service is provisioned: the category of a card, its line ports, and the
 * card of a port or node given by its names.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiCommonCardUtils {

	private static final Logger logger = LoggerFactory.getLogger(TapiCommonCardUtils.class);

	/** Cards whose ports are named PORT-shelf-slot-port instead of card-shelf-slot-port. */
	private static final Set<String> ADD4_CARDS = Set.of("ADD4");

	/** Card classes that switch ODUs and so take lower order path connections. */
	private static final Set<CardClass> LOPC_CARD_CLASSES = Set.of(CardClass.SwitchTransponder,
			CardClass.OT10GSwitchponder);

	private static final String CARD_OF_PORT_QUERY = "select distinct t.tpcardname from tp t "
			+ "join ason_ne ne on ne.wdmnodehandle = t.neid "
			+ "where ne.neid = :neid and t.tpnativename like :name and t.tpcardname is not null";

	@Autowired
	@Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	@Autowired
	private CardStaticCapability cardStaticCapability;

	/**
	 * "OT", "PHN", "OCS" or "PROTECTION" after the card catalogue; null for any other card.
	 */
	public String getCardType(String cardName) {
		if (cardName == null) {
			return null;
		}
		if (TapiCommonGetCardTypes.getOTCardList.contains(cardName)) {
			return "OT";
		}
		if (TapiCommonGetCardTypes.getOcsCardList.contains(cardName)) {
			return "OCS";
		}
		if (TapiCommonGetCardTypes.getPhnCardList.contains(cardName)) {
			return "PHN";
		}
		if (TapiCommonGetCardTypes.getProtectionCardList.contains(cardName)) {
			return "PROTECTION";
		}
		return null;
	}

	public boolean isAdd4Card(String cardName) {
		return cardName != null && ADD4_CARDS.contains(cardName);
	}

	public boolean isLopcCard(String cardName) {
		TapiCommonGetCardTypes.CardCapacity card = cardName == null ? null
				: TapiCommonGetCardTypes.cardCapacityMap.get(cardName);
		return card != null && LOPC_CARD_CLASSES.contains(card.getCardClass());
	}

	/** A WDM (transponder) card with exactly two line ports. */
	public boolean is2LinePortWDMCard(String cardName) {
		return numberOfLinePorts(cardName) == 2;
	}

	/** A WDM (transponder) card with more than two line ports. */
	public boolean is2PlusLinePortWDMCard(String cardName) {
		return numberOfLinePorts(cardName) > 2;
	}

	private int numberOfLinePorts(String cardName) {
		if (!"OT".equals(getCardType(cardName))) {
			return 0;
		}
		CardDescription description = cardStaticCapability.getCardDescription(cardName);
		return description == null ? 0 : description.getNumLinePorts();
	}

	/**
	 * The NE id of a SIP or CSEP FDN: the digits of its first field, so "sipn12:ODU:shelf-1:..."
	 * gives "12".
	 */
	public String getNeIdFromCsepFDN(String fdn) {
		if (fdn == null) {
			return null;
		}
		return fdn.split(":")[0].replaceAll("[^0-9]", "");
	}

	/**
	 * The PTP id of a SIP identifier: its leading digits, so "4711" and "4711:OTSi" give "4711".
	 */
	public String getPtpIdFromIdentifier(String identifier) {
		if (!StringUtils.hasText(identifier)) {
			return identifier;
		}
		String digits = identifier.trim().split("[^0-9]", 2)[0];
		return digits.isEmpty() ? identifier : digits;
	}

	/**
	 * The card of the port shelf-slot-port on NE neid (the NE id of the network manager), or ""
	 * when no port of that name is known. fdn is only logged.
	 */
	public String getCardNameFromPortDetail(String shelf, String slot, String port, String neid, String fdn) {
		String cardName = queryCardName(neid, "%-" + shelf + "-" + slot + "-" + port);
		if (cardName.isEmpty()) {
			logger.warn("No card found for port {}", fdn);
		}
		return cardName;
	}

	/**
	 * The card whose ports are named after cardPortion ("card-shelf-slot", or "PORT-shelf-slot" on
	 * an Add4 card) on NE nprNeId, or "" when there is none.
	 */
	public String getCardNameFromNodeNrpNeId(String cardPortion, String nprNeId) {
		return queryCardName(nprNeId, cardPortion + "-%");
	}

	private String queryCardName(String neid, String namePattern) {
		if (!StringUtils.hasText(neid)) {
			return "";
		}
		Map<String, Object> params = new HashMap<>();
		params.put("neid", Long.valueOf(neid.trim()));
		params.put("name", namePattern);
		List<String> names = namedParameterJdbcTemplate.queryForList(CARD_OF_PORT_QUERY, params, String.class);
		return names.isEmpty() ? "" : names.get(0);
	}
}

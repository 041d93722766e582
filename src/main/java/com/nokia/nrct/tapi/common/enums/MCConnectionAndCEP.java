package com.nokia.nrct.tapi.common.enums;

/**
 * Attributes of one record of the database function GET_TAPI_MC_CONNECTIONS_AND_CEP: an MC
 * (media channel) connection and its connection end points. A record is read by ordinal, so the
 * constant order is the attribute order of the record. Every attribute is text or null.
 */
public enum MCConnectionAndCEP {
	/** Network connection id, MC connection FDN, its mapped uuid (null when not mapped yet) and uuid identifier. */
	connectionid, connectionfdn, connectionuuid, uuididentifier,
	/** A and Z end of the first (working) pair: PTP id, OCH CTP id and the CEP FDN. */
	A1PTP, A1CTP, CONNECTION_ENDPOINT1,
	Z1PTP, Z1CTP, CONNECTION_ENDPOINT2,
	/** A and Z end of the second (protecting) pair; null when the connection has one pair. */
	A2PTP, A2CTP, CONNECTION_ENDPOINT3,
	Z2PTP, Z2CTP, CONNECTION_ENDPOINT4
}

package com.nokia.nrct.tapi.connectivity.dao.impl;

import static org.assertj.core.api.Assertions.assertThat;

import com.nokia.nrct.tapi.TapiTestContext;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * What the start-up syncs left in the mapper tables for the network of data-small.sql: the network
 * manager's connections as services, connections, lower connections and CEPs.
 */
class ConnectivitySyncTest extends TapiTestContext {

	@Autowired
	@Qualifier("primaryJdbcTemplate")
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private ConnectionDaoImpl connectionDao;

	@Test
	void syncMapsServicesConnectionsAndLowerConnections() {
		assertThat(jdbcTemplate.queryForList("select fdn from tapi_connectivity_service_uuid_fdn_mapper where identifier in ('1001', '1002')",
				String.class)).containsExactlyInAnyOrder("connservice-1001", "connservice-1002");
		assertThat(connection("connection-nc1002-otu4")).isEqualTo("otu4 17-27");
		assertThat(connection("connection-nc1002-mc")).isEqualTo("MC 14-24");
		assertThat(jdbcTemplate.queryForObject("select parentuuid from tapi_lowerconnection_uuid_fdn_mapper where fdn = 'connection-snc3001-ODU4'",
				String.class)).isEqualTo("00000000-0000-0000-0001-000000001001");
	}

	/** A mapper row of a service the network manager no longer has is removed. */
	@Test
	void syncDeletesTheServiceOfAVanishedConnection() {
		assertThat(jdbcTemplate.queryForList("select uuid from tapi_connectivity_service_uuid_fdn_mapper where fdn = 'connservice-999'",
				String.class)).isEmpty();
	}

	/**
	 * Each CEP hangs under the node edge point of its port (its parent tp for a ctp) at its layer;
	 * a tp without such a node edge point (the OCHT port 15 of the SNC) gets no CEP.
	 */
	@Test
	void cepsHangUnderTheNodeEdgePointOfTheirPortAndLayer() {
		assertThat(parentOf("cepn101:DSR:tptype-0:shelf-1:slot-3:card:port-1")).isEqualTo("00000000-0000-0000-0004-000000000011");
		assertThat(parentOf("cepn101:ODU4:tptype-1:shelf-1:slot-3:card:port-2")).isEqualTo("00000000-0000-0000-0004-000000000012");
		assertThat(parentOf("cepn101:OTU4:tptype-1:shelf-1:slot-3:card:port-2")).isEqualTo("00000000-0000-0000-0004-000000001012");
		assertThat(parentOf("cepn101:MC:tptype-1:shelf-1:slot-5:card:port-4")).isEqualTo("00000000-0000-0000-0004-000000000013");
		assertThat(jdbcTemplate.queryForList("select uuid from tapi_connection_endpoint_uuid_fdn_mapper where identifier = '15'",
				String.class)).isEmpty();
	}

	/**
	 * The CEP of a Y-cable OCHT port takes its layer from TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS:
	 * MC for port 25, on which the och SNC 3002 ends.
	 */
	@Test
	void cepOfAYcablePortTakesTheLayerOfItsSnc() {
		assertThat(parentOf("cepn102:MC:tptype-0:shelf-1:slot-7:card:port-1")).isEqualTo("00000000-0000-0000-0004-000000000025");
	}

	/** A refresh outside start-up keeps the transponder, photonic and electrical cards that the start stored. */
	@Test
	void cardClassifierRefreshAfterStartKeepsTheCatalogueCards() {
		connectionDao.updateTapiCardClassifier(false);
		assertThat(jdbcTemplate.queryForList("select cardname from tapi_card_classifier", String.class)).contains("S13X100",
				"WR20-TFM", "32EC2");
	}

	/** Layer rate and end tps of a connection mapper row, as "layerrate a1-z1". */
	private String connection(String fdn) {
		return jdbcTemplate.queryForObject("select layerrate || ' ' || a1tpid || '-' || z1tpid from tapi_connection_uuid_fdn_mapper where fdn = ?",
				String.class, fdn);
	}

	private String parentOf(String cepFdn) {
		return jdbcTemplate.queryForObject("select parentuuid from tapi_connection_endpoint_uuid_fdn_mapper where fdn = ?", String.class,
				cepFdn);
	}
}

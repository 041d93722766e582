/*
 * Reads services, connections, CEP lists and the whole connectivity context through MockMvc and
 * checks the JSON with JsonPath. Expected CEP and service uuids come either from constants or from
 * cep() and serviceUuid(), which query the uuid/FDN mapper tables filled at start-up, so the
 * checks follow whatever uuids the sync produced. The full context is streamed, so stream()
 * completes the async dispatch before its body can be checked. No test here writes data.
 */
package com.nokia.nrct.tapi.connectivity.controller;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.is;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.asyncDispatch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.nokia.nrct.tapi.TapiTestContext;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The read jobs through the REST API, on the network of data-small.sql: the 100GbE service svc-1
 * (connection 1000) between client ports 11 (NE-A) and 21 (NE-B), over the ODU4 trail 1001. CEP
 * uuids are made by the start-up sync and read from its mapper.
 */
class ConnectivityReadTest extends TapiTestContext {

	private static final String CONTEXT = "/restconf/data/tapi-common:context/tapi-connectivity:connectivity-context";
	/**
	 * The topology uuid and the node uuid are joined into the path of one node. CEP lists and CEPs
	 * are read below it.
	 */
	private static final String NODE_A = "/restconf/data/tapi-common:context/tapi-topology:topology-context"
			+ "/topology=00000000-0000-0000-0009-000000000001/node=00000000-0000-0000-0003-000000000101";
	private static final String SERVICE = "00000000-0000-0000-0000-000000001000";
	private static final String CONNECTION = "00000000-0000-0000-0001-000000001000";
	private static final String TRAIL = "00000000-0000-0000-0001-000000001001";
	private static final String NEP_11 = "00000000-0000-0000-0004-000000000011";
	private static final String NEP_12_ODU4 = "00000000-0000-0000-0004-000000000012";
	private static final String SIP_11 = "00000000-0000-0000-0005-000000000011";
	private static final String SIP_21 = "00000000-0000-0000-0005-000000000021";
	/**
	 * CEPs are named by FDN, and cep() turns each into the uuid that the mapper gave it.
	 */
	private static final String CEP_11 = "cepn101:DSR:tptype-0:shelf-1:slot-3:card:port-1";
	private static final String CEP_21 = "cepn102:DSR:tptype-0:shelf-1:slot-3:card:port-1";

	@Autowired
	private MockMvc mvc;

	@Autowired
	@Qualifier("primaryJdbcTemplate")
	private JdbcTemplate jdbcTemplate;

	@Test
	void serviceByIdHasItsLayerEndPointsAndConnections() throws Exception {
		// The connection list must hold both the service's own connection and the ODU4 trail under
		// it.
		mvc.perform(get(CONTEXT + "/connectivity-service=" + SERVICE)).andExpect(status().isOk())
				.andExpect(jsonPath("$.uuid").value(SERVICE))
				.andExpect(jsonPath("$['service-layer']").value("DSR"))
				.andExpect(jsonPath("$['end-point'][*]['service-interface-point']['service-interface-point-uuid']",
						containsInAnyOrder(SIP_11, SIP_21)))
				.andExpect(jsonPath("$['end-point'][*]['connection-end-point'][*]['connection-end-point-uuid']",
						containsInAnyOrder(cep(CEP_11), cep(CEP_21))))
				.andExpect(jsonPath("$.connection[*]['connection-uuid']", containsInAnyOrder(CONNECTION, TRAIL)));
	}

	@Test
	void unknownServiceIsNotFound() throws Exception {
		// A uuid with no mapper row answers 404.
		mvc.perform(get(CONTEXT + "/connectivity-service=00000000-0000-0000-0000-000000004711")).andExpect(status().isNotFound());
	}

	@Test
	void serviceListHoldsTheServicesOfTheNetworkManager() throws Exception {
		// hasItems allows more services than these two, for example those the provisioning tests
		// add to the shared database.
		mvc.perform(get(CONTEXT + "/connectivity-service")).andExpect(status().isOk())
				.andExpect(jsonPath("$[*].uuid", hasItems(SERVICE, serviceUuid("connservice-1001"))));
	}

	@Test
	void deprecatedServiceRefListHoldsTheUuidOfEachService() throws Exception {
		// containsInAnyOrder needs an exact match. The expected set is read from the mapper table
		// at test time, so any rows added by other tests are counted on both sides.
		mvc.perform(get(CONTEXT + "/connectivity-service-ref")).andExpect(status().isOk())
				.andExpect(jsonPath("$[*]['connectivity-service-uuid']", containsInAnyOrder(jdbcTemplate
						.queryForList("select uuid from tapi_connectivity_service_uuid_fdn_mapper", String.class).toArray())));
	}

	@Test
	void contextRefHoldsTheServicesAndTheConnections() throws Exception {
		mvc.perform(get(CONTEXT + "/ref")).andExpect(status().isOk())
				.andExpect(jsonPath("$['connectivity-service'][*].uuid", hasItem(SERVICE)))
				.andExpect(jsonPath("$.connection[*].uuid", hasItems(CONNECTION, TRAIL)));
	}

	@Test
	void connectionByIdHasItsEndPointsAndRoute() throws Exception {
		// The filter picks the entry of CEP_11 and checks that it names NEP_11 as its node edge
		// point. route[0] must hold both CEPs.
		mvc.perform(get(CONTEXT + "/connection=" + CONNECTION)).andExpect(status().isOk())
				.andExpect(jsonPath("$['layer-protocol-name']").value("DSR"))
				.andExpect(jsonPath("$['connection-end-point'][*]['connection-end-point-uuid']",
						containsInAnyOrder(cep(CEP_11), cep(CEP_21))))
				.andExpect(jsonPath("$['connection-end-point'][?(@['connection-end-point-uuid'] == '" + cep(CEP_11)
						+ "')]['node-edge-point-uuid']").value(NEP_11))
				.andExpect(jsonPath("$.route[0]['connection-end-point'][*]['connection-end-point-uuid']",
						containsInAnyOrder(cep(CEP_11), cep(CEP_21))));
	}

	@Test
	void connectionListHoldsTheConnections() throws Exception {
		mvc.perform(get(CONTEXT + "/connection")).andExpect(status().isOk())
				.andExpect(jsonPath("$[*].uuid", hasItems(CONNECTION, TRAIL)));
	}

	@Test
	void contextHoldsServicesAndConnectionsAndFieldsSelectOnlyServices() throws Exception {
		// The body is read with the deep scan $.., which finds the service and the connection
		// wherever they sit in the streamed context.
		stream(CONTEXT)
				.andExpect(jsonPath("$..['connectivity-service'][?(@.uuid == '" + SERVICE + "')]['end-point'][*]"
						+ "['service-interface-point']['service-interface-point-uuid']", containsInAnyOrder(SIP_11, SIP_21)))
				.andExpect(jsonPath("$..connection[?(@.uuid == '" + CONNECTION + "')]['connection-end-point'][*]"
						+ "['connection-end-point-uuid']", containsInAnyOrder(cep(CEP_11), cep(CEP_21))));

		// With fields naming only the service uuids, end points and connections are left out, so
		// those deep scans return empty lists.
		stream(CONTEXT + "?fields=connectivity-service(uuid)")
				.andExpect(jsonPath("$..['connectivity-service'][*].uuid", hasItem(SERVICE)))
				.andExpect(jsonPath("$..['connectivity-service'][*]['end-point']").isEmpty())
				.andExpect(jsonPath("$..connection").isEmpty());
	}

	@Test
	void cepListOfANodeEdgePointHoldsItsEndPoint() throws Exception {
		// Only CEP_11 sits on NEP_11, and the CEP names it as its parent.
		mvc.perform(get(NODE_A + "/owned-node-edge-point=" + NEP_11 + "/tapi-connectivity:cep-list")).andExpect(status().isOk())
				.andExpect(jsonPath("$['connection-end-point'][*].uuid", containsInAnyOrder(cep(CEP_11))))
				.andExpect(jsonPath("$['connection-end-point'][0]['parent-node-edge-point']['node-edge-point-uuid']").value(NEP_11));
	}

	@Test
	void cepById() throws Exception {
		// The qualifier is that of the 100GbE service, derived for the DSR CEP.
		mvc.perform(get(NODE_A + "/owned-node-edge-point=" + NEP_11 + "/tapi-connectivity:cep-list/connection-end-point=" + cep(CEP_11)))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.uuid").value(cep(CEP_11)))
				.andExpect(jsonPath("$['layer-protocol-name']").value("DSR"))
				.andExpect(jsonPath("$['layer-protocol-qualifier']").value("tapi-dsr:DIGITAL_SIGNAL_TYPE_100_GigE"))
				.andExpect(jsonPath("$['parent-node-edge-point']['node-edge-point-uuid']").value(NEP_11));
	}

	/**
	 * The OTSi end points of the OTU4 service (connection 1002) are on ctps of wavelength 9350: the
	 * band's lower edge is the frequency of 9360 and its upper edge that of 9340.
	 */
	@Test
	void otsiEndPointOfAWavelengthHasItsLowerEdgeBelowItsUpperEdge() throws Exception {
		// Every end point must show lower 32029109 and upper 32097694, with lower below upper.
		// everyItem also passes on an empty match, so the isNotEmpty check is what makes sure a
		// spectrum is actually there.
		mvc.perform(get(CONTEXT + "/connectivity-service=" + serviceUuid("connservice-1002"))).andExpect(status().isOk())
				.andExpect(jsonPath("$['end-point'][*]..spectrum['lower-frequency']", everyItem(is(32029109))))
				.andExpect(jsonPath("$['end-point'][*]..spectrum['upper-frequency']", everyItem(is(32097694))))
				.andExpect(jsonPath("$['end-point'][*]..spectrum").isNotEmpty());
	}

	/** Depth 1 gives the service's own attributes only, no end points or names. */
	@Test
	void serviceAtDepthOneLeavesOutEndPointsAndNames() throws Exception {
		// At depth 1 both the end-point and name lists come back empty, while plain attributes
		// such as the service layer remain.
		mvc.perform(get(CONTEXT + "/connectivity-service=" + SERVICE + "?depth=1")).andExpect(status().isOk())
				.andExpect(jsonPath("$['service-layer']").value("DSR"))
				.andExpect(jsonPath("$['end-point']").isEmpty())
				.andExpect(jsonPath("$.name").isEmpty());
	}

	/** A depth the service has no level for is refused. */
	@Test
	void unsupportedDepthIsABadRequest() throws Exception {
		// Depth 4 is refused with 400.
		mvc.perform(get(CONTEXT + "/connectivity-service=" + SERVICE + "?depth=4")).andExpect(status().isBadRequest());
	}

	/** A CEP asked for under another node edge point of the same node does not exist there. */
	@Test
	void cepUnderAnotherNodeEdgePointIsNotFound() throws Exception {
		// CEP_11 belongs to NEP_11, so asking for it under NEP_12_ODU4 of the same node gives 404.
		mvc.perform(get(NODE_A + "/owned-node-edge-point=" + NEP_12_ODU4 + "/tapi-connectivity:cep-list/connection-end-point=" + cep(CEP_11)))
				.andExpect(status().isNotFound());
	}

	/** The context streams through a ResponseBodyEmitter: the body is there after the async dispatch. */
	private ResultActions stream(String url) throws Exception {
		// The first perform only starts the async request. The status and body are checked on the
		// dispatch that follows.
		MvcResult started = mvc.perform(get(url)).andReturn();
		return mvc.perform(asyncDispatch(started)).andExpect(status().isOk());
	}

	private String cep(String fdn) {
		// queryForObject throws when no row matches, so a CEP missing from the sync fails the test
		// with an exception rather than a mismatch.
		return jdbcTemplate.queryForObject("select uuid from tapi_connection_endpoint_uuid_fdn_mapper where fdn = ?", String.class, fdn);
	}

	private String serviceUuid(String fdn) {
		// Same lookup for services, so an FDN without a mapping throws.
		return jdbcTemplate.queryForObject("select uuid from tapi_connectivity_service_uuid_fdn_mapper where fdn = ?", String.class, fdn);
	}
}

/*
 * Drives create, modify and delete of connectivity services through MockMvc on the shared test
 * context. Each test then reads what reached the ConnectionService bean through its recorded
 * calls, and for create also checks the ClogRestService messages. create builds the request body
 * from two JSON text blocks and posts it. callsOf turns the recorded calls of one method into
 * argument lists. The cleanup after each test drops the uuid/FDN mappings of services made here,
 * so a uuid can be created again by a later run.
 */
package com.nokia.nrct.tapi.connectivity.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.nokia.nrct.tapi.TapiTestContext;
import com.nokia.oms.restclient.models.CreateConnectionInfo;
import com.nokia.oms.restclient.services.ClogRestService;
import com.nokia.oms.restclient.services.ConnectionService;

import java.util.List;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Create, modify and delete of connectivity services through the REST API, on the network of
 * data-prov.sql: free DSR ports ...050011 (NE A) and ...050021 (NE B), and the existing 100GbE
 * service prov-svc-existing (connection 50100).
 */
class ConnectivityProvisioningTest extends TapiTestContext {

	/**
	 * The path ends in "=", so a uuid appended to it becomes the RESTCONF key of the service.
	 */
	private static final String SERVICE = "/restconf/data/tapi-common:context/tapi-connectivity:connectivity-context/connectivity-service=";
	private static final String EXISTING = "50000000-0000-0000-0000-000000050100";
	/**
	 * The create test expects port ids 50011 and 50021 in the request to the network manager for
	 * these two SIPs.
	 */
	private static final String SIP_A = "50000000-0000-0000-0000-000000050011";
	private static final String SIP_Z = "50000000-0000-0000-0000-000000050021";

	@Autowired
	private MockMvc mvc;

	@Autowired
	private ConnectionService connectionService;

	@Autowired
	private ClogRestService clogRestService;

	@Autowired
	@Qualifier("primaryJdbcTemplate")
	private JdbcTemplate jdbcTemplate;

	/** Services created here are never made by the network manager stand-in: drop their mapping. */
	@AfterEach
	void removeCreatedServices() {
		// The pattern matches the uuids c001 to c006 created below but not EXISTING (…050100), so
		// the mapping of the service in data-prov.sql stays in place.
		jdbcTemplate.update("delete from tapi_connectivity_service_uuid_fdn_mapper where uuid like '50000000-0000-0000-0000-00000000c%'");
	}

	@Test
	void createSendsTheServiceToTheNetworkManagerAndLogsItsStart() throws Exception {
		create("50000000-0000-0000-0000-00000000c001", "prov-create", "DSR", "tapi-dsr:DIGITAL_SIGNAL_TYPE_100_GigE", SIP_A, SIP_Z)
				.andExpect(status().isCreated());

		// The call is picked by connection name, not by position, because the recorded calls can
		// also hold those of other tests in this shared context.
		CreateConnectionInfo info = (CreateConnectionInfo) callsOf("createServiceConnection").stream()
				.map(call -> call.get(0)).filter(arg -> "prov-create".equals(((CreateConnectionInfo) arg).getConnectionName()))
				.findFirst().orElseThrow();
		// The qualifier DIGITAL_SIGNAL_TYPE_100_GigE arrives at the network manager as rate 100GbE
		// in an ODU4 container.
		assertThat(info.getServiceRate()).isEqualTo("100GbE");
		assertThat(info.getContainer()).isEqualTo("ODU4");
		assertThat(info.getFromPortId()).isEqualTo("50011");
		assertThat(info.getToPortId()).isEqualTo("50021");
		assertThat(clogRestService.getMessages()).anyMatch(m -> "Create Connectivity Service".equals(m.getOperation())
				&& "prov-create".equals(m.getObjectName()) && "POST".equals(m.getRequestMethod()));
	}

	@Test
	void modifyRenamesTheService() throws Exception {
		// The body carries only the name, so the update is partial and leaves the other members as
		// they are.
		mvc.perform(put(SERVICE + EXISTING).contentType(MediaType.APPLICATION_JSON)
				.content("{\"name\":[{\"value-name\":\"SERVICE_NAME\",\"value\":\"prov-renamed\"}]}"))
				.andExpect(status().isNoContent());

		// The arguments are the current name first and then the new one.
		assertThat(callsOf("modifyConnectionName")).contains(List.of("prov-svc-existing", "prov-renamed"));
	}

	@Test
	void deleteSendsTheConnectionToTheNetworkManager() throws Exception {
		mvc.perform(delete(SERVICE + EXISTING)).andExpect(status().isNoContent());

		// The connection id is passed as a long, then the service name.
		assertThat(callsOf("deleteServiceConnection")).contains(List.of(50100L, "prov-svc-existing"));
	}

	@Test
	void createWithTheSameEndPointTwiceIsRejected() throws Exception {
		// Passing SIP_A for both ends is refused before anything reaches the network manager.
		create("50000000-0000-0000-0000-00000000c002", "prov-twice", "DSR", "tapi-dsr:DIGITAL_SIGNAL_TYPE_100_GigE", SIP_A, SIP_A)
				.andExpect(status().isBadRequest())
				.andExpect(content().string(Matchers.containsString("2 Endpoint must be different")));
	}

	@Test
	void createOfAnOduServiceOnDsrPortsIsRejected() throws Exception {
		// An ODU layer and qualifier on the DSR ports clashes with the layer in the ports' FDNs.
		create("50000000-0000-0000-0000-00000000c003", "prov-odu", "ODU", "tapi-odu:ODU_TYPE_ODU4", SIP_A, SIP_Z)
				.andExpect(status().isBadRequest())
				.andExpect(content().string(Matchers.containsString("FDN layer does not match")));
	}

	@Test
	void createWithTheUuidOfAnExistingServiceIsRejected() throws Exception {
		// Reusing the uuid of an already mapped service gives 409, not 400.
		create(EXISTING, "prov-again", "DSR", "tapi-dsr:DIGITAL_SIGNAL_TYPE_100_GigE", SIP_A, SIP_Z)
				.andExpect(status().isConflict());
	}

	@Test
	void modifyToTheAdministrativeStateTheServiceHasIsRejected() throws Exception {
		// The request asks for the administrative state the service already has, and that is
		// refused.
		mvc.perform(put(SERVICE + EXISTING).contentType(MediaType.APPLICATION_JSON)
				.content("{\"administrative-state\":\"UNLOCKED\"}"))
				.andExpect(status().isBadRequest())
				.andExpect(content().string(Matchers.containsString("servicestate are same")));
	}

	@Test
	void deleteOfAnUnknownServiceAnswersNotFound() throws Exception {
		mvc.perform(delete(SERVICE + "50000000-0000-0000-0000-0000000dead1")).andExpect(status().isNotFound());
	}

	@Test
	void deleteOfAServiceStillBeingCreatedRemovesItsMapping() throws Exception {
		// This uuid also matches the cleanup pattern, so the mapping is dropped even if the
		// deletes below fail.
		String uuid = "50000000-0000-0000-0000-00000000c004";
		create(uuid, "prov-pending", "DSR", "tapi-dsr:DIGITAL_SIGNAL_TYPE_100_GigE", SIP_A, SIP_Z).andExpect(status().isCreated());

		mvc.perform(delete(SERVICE + uuid)).andExpect(status().isNoContent());
		// The first delete removed the mapping, so a second delete finds nothing.
		mvc.perform(delete(SERVICE + uuid)).andExpect(status().isNotFound());
	}

	@Test
	void readOfAServiceStillBeingCreatedAnswersNotAvailableYet() throws Exception {
		String uuid = "50000000-0000-0000-0000-00000000c006";
		create(uuid, "prov-read", "DSR", "tapi-dsr:DIGITAL_SIGNAL_TYPE_100_GigE", SIP_A, SIP_Z).andExpect(status().isCreated());

		// The service is mapped but has no details yet, and this read answers 500 rather than 404.
		mvc.perform(get(SERVICE + uuid)).andExpect(status().isInternalServerError())
				.andExpect(content().string(Matchers.containsString("Details not available")));
	}

	/**
	 * A service co-routed with svc-1 of data-small.sql (connection 1000) includes the server
	 * connections of svc-1's route, read from TAPI_CoRoute_InclusionExclusion_Function: the ODU4
	 * trail 1001 between NE-A and NE-B.
	 */
	@Test
	void createCoRoutedWithAServiceIncludesTheTrailsOfItsRoute() throws Exception {
		// The extra member follows the end-point array and names svc-1 as the service to co-route
		// with.
		create("50000000-0000-0000-0000-00000000c005", "prov-coroute", "DSR", "tapi-dsr:DIGITAL_SIGNAL_TYPE_100_GigE", SIP_A, SIP_Z,
				",\"coroute-inclusion\":{\"connectivity-service-uuid\":\"00000000-0000-0000-0000-000000001000\"}")
				.andExpect(status().isCreated());

		CreateConnectionInfo info = (CreateConnectionInfo) callsOf("createServiceConnection").stream()
				.map(call -> call.get(0)).filter(arg -> "prov-coroute".equals(((CreateConnectionInfo) arg).getConnectionName()))
				.findFirst().orElseThrow();
		// the ends by NE name and node id (ASON_NODE 501, 502), found from the function's NPR NE ids
		assertThat(info.getConstraints()).anyMatch(c -> "1001".equals(c.getConnid()) && "Include".equals(c.getCol4())
				&& "Trail".equals(c.getType()) && c.toString().contains("aend=NE-A(501), zend=NE-B(502)"));
	}

	/**
	 * Same request with no extra members.
	 */
	private ResultActions create(String uuid, String name, String layer, String qualifier, String sipA, String sipZ)
			throws Exception {
		return create(uuid, name, layer, qualifier, sipA, sipZ, "");
	}

	/** extra: more members of the service, each led by a comma. */
	private ResultActions create(String uuid, String name, String layer, String qualifier, String sipA, String sipZ, String extra)
			throws Exception {
		// Formatted once per end, with local-id A or Z and the SIP of that end.
		String endPoint = """
				{"local-id":"%s","layer-protocol-name":"%s","layer-protocol-qualifier":"%s",
				 "service-interface-point":{"service-interface-point-uuid":"%s"}}""";
		// The last %s takes the extra members right after the end-point array, so they must begin
		// with a comma. An empty string leaves the JSON as it is.
		String body = """
				{"uuid":"%s","name":[{"value-name":"SERVICE_NAME","value":"%s"}],"service-layer":"%s",
				 "administrative-state":"UNLOCKED","end-point":[%s,%s]%s}""".formatted(uuid, name, layer,
				endPoint.formatted("A", layer, qualifier, sipA), endPoint.formatted("Z", layer, qualifier, sipZ), extra);
		return mvc.perform(post(SERVICE + uuid).contentType(MediaType.APPLICATION_JSON).content(body));
	}

	private List<List<Object>> callsOf(String method) {
		// The calls keep their recorded order, so a list holds earlier calls before later ones.
		return connectionService.getCalls().stream().filter(call -> call.method().equals(method))
				.map(ConnectionService.Call::args).toList();
	}
}

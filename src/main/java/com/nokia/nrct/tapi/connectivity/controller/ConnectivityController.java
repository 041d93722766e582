/*
 * Maps the RESTCONF paths under tapi-common:context to the connectivity services: GETs go to the
 * retrieval service, and POST, PUT and DELETE on a connectivity service go to the provisioning
 * service. Each handler first turns the optional depth parameter into a TapiObjectDepthEnumType
 * with depth(). It then wraps the result: found answers 404 for null and 200 otherwise, and done
 * answers the given success status for true and 400 for false. Exceptions from the services are
 * turned into 404, 400, 409 or 500 by the handlers at the end. The full context GET returns a
 * ResponseBodyEmitter instead, so its body is written by the retrieval service.
 */
package com.nokia.nrct.tapi.connectivity.controller;

import com.nokia.nrct.tapi.common.userexceptions.InvalidUuidException;
import com.nokia.nrct.tapi.common.userexceptions.NfmtErrorHandlerException;
import com.nokia.nrct.tapi.common.userexceptions.RequestObjectAlreadyExistsException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityProvService;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityReterivalService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContext;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;

/**
 * TAPI RESTCONF paths of the connectivity context, each handed to the provisioning or the
 * retrieval service.
 */
@RestController
@RequestMapping("/restconf/data/tapi-common:context")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityController {

	private static final String CONTEXT = "/tapi-connectivity:connectivity-context";
	/**
	 * Puts the uuid in the RESTCONF list-key form "connectivity-service={uuid}"; the retrieval,
	 * create, modify and delete paths all use this constant.
	 */
	private static final String SERVICE = CONTEXT + "/connectivity-service={uuid}";
	/**
	 * Lies under the topology context, not the connectivity context, and carries the three path
	 * variables shared by both CEP endpoints.
	 */
	private static final String CEP_LIST = "/tapi-topology:topology-context/topology={uuid}/node={nodeUuid}"
			+ "/owned-node-edge-point={nepUuid}/tapi-connectivity:cep-list";

	@Autowired
	private I_ConnectivityProvService connectivityProvService;

	@Autowired
	private I_ConnectivityReterivalService connectivityReterivalService;

	/**
	 * The fields expression reaches the service unparsed, and chunked is false when absent. A
	 * depth other than 1, 2, 3 or unbounded answers 400 before the service is called.
	 */
	@GetMapping(CONTEXT)
	public ResponseBodyEmitter getTapiConnectivityTapiContextDetails(@RequestParam(required = false) String depth,
			@RequestParam(required = false) String fields, @RequestParam(defaultValue = "false") boolean chunked) {
		return connectivityReterivalService.getTapiConnectivityTapiContextDetails(depth(depth), fields, false,
				chunked);
	}

	@GetMapping(CONTEXT + "/ref")
	public ResponseEntity<TapiConnectivityConnectivityContext> getConnectivityContextRef() {
		return found(connectivityReterivalService.getConnectivityContextRef());
	}

	@GetMapping(CONTEXT + "/connectivity-service")
	public ResponseEntity<List<TapiConnectivityConnectivitycontextConnectivityService>> getConnectivityServiceRefList() {
		return found(connectivityReterivalService.getConnectivityServiceRefList());
	}

	/**
	 * An InvalidUuidException from the service ends in notFound, so an unknown uuid answers 404,
	 * as a null result does.
	 */
	@GetMapping(SERVICE)
	public ResponseEntity<TapiConnectivityConnectivitycontextConnectivityService> getTapiConnectivityConnectivityService(
			@PathVariable String uuid, @RequestParam(required = false) String depth) throws InvalidUuidException {
		return found(connectivityReterivalService.getTapiConnectivityConnectivityService(uuid, depth(depth)));
	}

	/**
	 * The uuid comes from the path and the service from the body; both go to the service. True
	 * answers 201 and false 400. A uuid already in use gives 409 and a broken rule gives 400 with
	 * its message, through the handlers below.
	 */
	@PostMapping(SERVICE)
	public ResponseEntity<Void> createConnectivityService(@PathVariable String uuid,
			@RequestBody TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
		return done(connectivityProvService.createConnectivityService(uuid, connectivityService), HttpStatus.CREATED);
	}

	/**
	 * Success answers 204 with no body.
	 */
	@PutMapping(SERVICE)
	public ResponseEntity<Void> modifyConnectivityService(@PathVariable String uuid,
			@RequestBody TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
		return done(connectivityProvService.modifyConnectivityService(uuid, connectivityService),
				HttpStatus.NO_CONTENT);
	}

	@DeleteMapping(SERVICE)
	public ResponseEntity<Void> deleteConnectivityServiceById(@PathVariable String uuid) {
		return done(connectivityProvService.deleteConnectivityServiceById(uuid), HttpStatus.NO_CONTENT);
	}

	@GetMapping(CONTEXT + "/connection")
	public ResponseEntity<List<TapiConnectivityConnection>> getConnectionRefList() {
		return found(connectivityReterivalService.getConnectionRefList());
	}

	/**
	 * This handler answers 404 only through a null result from the service.
	 */
	@GetMapping(CONTEXT + "/connection={uuid}")
	public ResponseEntity<TapiConnectivityConnection> getConnectionById(@PathVariable String uuid,
			@RequestParam(required = false) String depth) {
		return found(connectivityReterivalService.getConnectionById(uuid, depth(depth)));
	}

	/**
	 * The topology, node and edge point uuids all go to the service, which chooses the CEP list
	 * from them.
	 */
	@GetMapping(CEP_LIST)
	public ResponseEntity<TapiConnectivityContextTopologycontextTopologyNodeOwnednodeedgepointCepList> getConnectionEndPointDetailsByNEPId(
			@PathVariable String uuid, @PathVariable String nodeUuid, @PathVariable String nepUuid,
			@RequestParam(required = false) String depth) {
		return found(connectivityReterivalService.getConnectionEndPointDetailsByNEPId(uuid, nodeUuid, nepUuid,
				depth(depth)));
	}

	@GetMapping(CEP_LIST + "/connection-end-point={cepUuid}")
	public ResponseEntity<TapiConnectivityCeplistConnectionEndPoint> getConnectionEndPointDetailsById(
			@PathVariable String uuid, @PathVariable String nodeUuid, @PathVariable String nepUuid,
			@PathVariable String cepUuid, @RequestParam(required = false) String depth) {
		return found(connectivityReterivalService.getConnectionEndPointDetailsById(uuid, nodeUuid, nepUuid, cepUuid,
				depth(depth)));
	}

	/**
	 * Still served, with 404 for a null result like the other GETs.
	 */
	@Deprecated
	@GetMapping(CONTEXT + "/connectivity-service-ref")
	public ResponseEntity<List<TapiConnectivityConnectivityServiceRef>> getTapiConnectivityConnectivityServiceRef() {
		return found(connectivityReterivalService.getTapiConnectivityConnectivityServiceRef());
	}

	@Deprecated
	@GetMapping(CONTEXT + "/connectivity-context-full")
	public ResponseEntity<TapiConnectivityConnectivityContext> getTapiConnectivityTapiContext() {
		return found(connectivityReterivalService.getTapiConnectivityTapiContext());
	}

	@ExceptionHandler(InvalidUuidException.class)
	public ResponseEntity<Void> notFound() {
		// 404 with an empty body.
		return ResponseEntity.notFound().build();
	}

	/**
	 * A provisioning request that breaks a rule answers 400 with the rule's message.
	 */
	@ExceptionHandler(RequestValidationException.class)
	public ResponseEntity<String> invalid(RequestValidationException e) {
		return ResponseEntity.badRequest().body(e.getMessage());
	}

	/**
	 * A create for a uuid already in use answers 409.
	 */
	@ExceptionHandler(RequestObjectAlreadyExistsException.class)
	public ResponseEntity<String> exists(RequestObjectAlreadyExistsException e) {
		return ResponseEntity.status(HttpStatus.CONFLICT).body(e.getMessage());
	}

	/**
	 * An error of the network manager, or a service it has not made yet, answers 500 with its
	 * message.
	 */
	@ExceptionHandler(NfmtErrorHandlerException.class)
	public ResponseEntity<String> networkManagerError(NfmtErrorHandlerException e) {
		// 500, with the exception's message as a plain body.
		return ResponseEntity.internalServerError().body(e.getMessage());
	}

	/**
	 * RESTCONF depth 1, 2 or 3; the default depth when absent or "unbounded". Any other value
	 * answers 400.
	 */
	private static TapiObjectDepthEnumType depth(String depth) {
		// "unbounded" is the RESTCONF keyword for no limit and, like an absent parameter, gives
		// DEPTH_DEFAULT.
		if (depth == null || "unbounded".equals(depth)) {
			return TapiObjectDepthEnumType.DEPTH_DEFAULT;
		}
		// matches needs the whole string to match, so "0", "4", "12" or " 1" all answer 400.
		// Spring turns ResponseStatusException into that response; no handler in this class is
		// involved.
		if (!depth.matches("[123]")) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Unsupported depth: " + depth);
		}
		// Cannot fail: the check above allows only 1 to 3, and DEPTH_1 to DEPTH_3 exist. For
		// example, "2" becomes valueOf("DEPTH_2").
		return TapiObjectDepthEnumType.valueOf("DEPTH_" + depth);
	}

	private static <T> ResponseEntity<T> found(T body) {
		// An empty list is not null, so it answers 200 with [].
		return body == null ? ResponseEntity.notFound().build() : ResponseEntity.ok(body);
	}

	private static ResponseEntity<Void> done(boolean ok, HttpStatus success) {
		// False answers 400 with no body. Failures thrown as exceptions never reach here; they go
		// to the handlers above.
		return ResponseEntity.status(ok ? success : HttpStatus.BAD_REQUEST).build();
	}
}

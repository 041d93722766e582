// Stand-in for the network manager's connection REST service: it keeps each call, in order, so that a
// run or a test can read back what was sent, and answers as the network manager does on success.
package com.nokia.oms.restclient.services;

import com.belvevan.oms1350.ason.common.NprResponse;
import com.belvevan.oms1350.wdm.webserver.controllers.connectionMgmt.data.OtnConnectionRequest;
import com.belvevan.oms1350.wdm.webserver.controllers.connectionMgmt.data.OtnRoutingConstraints;
import com.belvevan.oms1350.wdm.webserver.controllers.inventory.tp.data.OtnConnectionPortTP;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.oms.restclient.StatefulRestTemplate;
import com.nokia.oms.restclient.models.CreateConnectionInfo;
import com.nokia.oms.restclient.reqresp.models.TeLinkWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Every operation answers null, which the callers read as success (a non-null answer would be the
 * error text). The rest template argument is not recorded.
 */
@Service
public class ConnectionService {

	private static final Logger logger = LoggerFactory.getLogger(ConnectionService.class);

	/** Category of the connection being worked on, per thread; the callers read and clear it. */
	public static final ThreadLocal<String> ConnectionCategory = new ThreadLocal<>();

	/** One call: the method's name and its arguments. */
	public record Call(String method, List<Object> args) {
	}

	private final List<Call> calls = new CopyOnWriteArrayList<>();

	public List<Call> getCalls() {
		return calls;
	}

	private void record(String method, Object... args) {
		Call call = new Call(method, Arrays.asList(args));
		logger.info("network manager call {} {}", method, call.args());
		calls.add(call);
	}

	/** Prepares the create request (posted later) or, when not creating, sends the modification. */
	public String createServiceConnection(StatefulRestTemplate restTemplate, CreateConnectionInfo connInfo,
			OtnConnectionRequest request, boolean isCreate, boolean isProtectionControlModified,
			boolean isFecModeModified) {
		request.setConnectionname(connInfo.getConnectionName());
		record("createServiceConnection", connInfo, request, isCreate, isProtectionControlModified, isFecModeModified);
		return null;
	}

	public String createInfraConnection(StatefulRestTemplate restTemplate, CreateConnectionInfo connInfo,
			OtnConnectionRequest request, boolean isCreate) {
		request.setConnectionname(connInfo.getConnectionName());
		record("createInfraConnection", connInfo, request, isCreate);
		return null;
	}

	public String PostConnectivityServiceRequest(StatefulRestTemplate restTemplate, OtnConnectionRequest request,
			boolean isCreate) {
		record("PostConnectivityServiceRequest", request, isCreate);
		return null;
	}

	public String deleteServiceConnection(StatefulRestTemplate restTemplate, long connectionId, String connectionName) {
		record("deleteServiceConnection", connectionId, connectionName);
		return null;
	}

	public NprResponse lockNPALink(StatefulRestTemplate restTemplate, int linkId) {
		record("lockNPALink", linkId);
		return new NprResponse(true, new ArrayList<>());
	}

	public void modifyConnectionName(CreateConnectionInfo connInfo, StatefulRestTemplate restTemplate) {
		record("modifyConnectionName", connInfo.getOldConnectionName(), connInfo.getConnectionName());
	}

	public void buildComputeLatencyRequest(CreateConnectionInfo connInfo, StatefulRestTemplate restTemplate,
			String computeLatency) {
		record("buildComputeLatencyRequest", connInfo, computeLatency);
	}

	/** The connection is found: its details stay as the request gave them. */
	public boolean populateModifyRequestDetails(CreateConnectionInfo connInfo, StatefulRestTemplate restTemplate,
			boolean isOdu) {
		record("populateModifyRequestDetails", connInfo, isOdu);
		return true;
	}

	public String modifyAsonSNC(String reversionMode, String restorationType, int sdhConnId,
			StatefulRestTemplate restTemplate, String connectionName, String pathAlarmMoveMaxAttempt,
			String pathAlarmMoveHoldOffTime, String pathRestoration, Map<Integer, TeLinkWrapper> backUpRouteMap,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
		record("modifyAsonSNC", reversionMode, restorationType, sdhConnId, connectionName, pathAlarmMoveMaxAttempt,
				pathAlarmMoveHoldOffTime, pathRestoration, backUpRouteMap);
		return null;
	}

	public String performAlarmProfileModification(CreateConnectionInfo connInfo, StatefulRestTemplate restTemplate,
			String alarmProfile, String type, String tag) {
		record("performAlarmProfileModification", connInfo, alarmProfile, type, tag);
		return null;
	}

	public String performLifecycleStateModification(CreateConnectionInfo connInfo, StatefulRestTemplate restTemplate,
			TapiCommonLifecycleState lifecycleState, String type, String tag) {
		record("performLifecycleStateModification", connInfo, lifecycleState, type, tag);
		return null;
	}

	public String performAdminStateModification(CreateConnectionInfo connInfo, StatefulRestTemplate restTemplate,
			TapiCommonAdministrativeState adminState, String type, String tag) {
		record("performAdminStateModification", connInfo, adminState, type, tag);
		return null;
	}

	public String switchToNominal(CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, String command,
			Integer sdhConnId, StatefulRestTemplate restTemplate) {
		record("switchToNominal", connInfo, command, sdhConnId);
		return null;
	}

	public String switchCurrentToNominal(CreateConnectionInfo connInfo,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService, Integer sdhConnId,
			StatefulRestTemplate restTemplate) {
		record("switchCurrentToNominal", connInfo, sdhConnId);
		return null;
	}

	public String performProtectionSwitchOperationPerDirection(CreateConnectionInfo connInfo, String direction,
			StatefulRestTemplate restTemplate, int sdhConnId, String switchIds) {
		record("performProtectionSwitchOperationPerDirection", connInfo, direction, sdhConnId, switchIds);
		return null;
	}

	public String performProtectionSwitchOperationOnMP(CreateConnectionInfo connInfo, String command,
			StatefulRestTemplate restTemplate) {
		record("performProtectionSwitchOperationOnMP", connInfo, command);
		return null;
	}

	public String performProtectionSwitchOperationOnCP(CreateConnectionInfo connInfo, String command,
			StatefulRestTemplate restTemplate, int sdhConnId) {
		record("performProtectionSwitchOperationOnCP", connInfo, command, sdhConnId);
		return null;
	}

	public String performExerciseOperationOnMP(CreateConnectionInfo connInfo, String operation, String command,
			StatefulRestTemplate restTemplate) {
		record("performExerciseOperationOnMP", connInfo, operation, command);
		return null;
	}

	public String performRemoveProtectionOnCP(CreateConnectionInfo connInfo, String type, String tag,
			StatefulRestTemplate restTemplate) {
		record("performRemoveProtectionOnCP", connInfo, type, tag);
		return null;
	}

	public String performRemoveProtectionOnMP(CreateConnectionInfo connInfo, String type, String tag,
			StatefulRestTemplate restTemplate) {
		record("performRemoveProtectionOnMP", connInfo, type, tag);
		return null;
	}

	public String performAddProtectionOnMP(CreateConnectionInfo connInfo, String type, String tag, boolean isOpenSNCP,
			StatefulRestTemplate restTemplate) {
		record("performAddProtectionOnMP", connInfo, type, tag, isOpenSNCP);
		return null;
	}

	public String performAddProtectionOnCP(CreateConnectionInfo connInfo, String type, String tag,
			StatefulRestTemplate restTemplate) {
		record("performAddProtectionOnCP", connInfo, type, tag);
		return null;
	}

	/** Answers null: every requested timeslot is free. */
	public String checkTimeSlot(StatefulRestTemplate restTemplate, String portRate, int otnNeId, String nodeName,
			String portName, String objectType, boolean isEne, CreateConnectionInfo connInfo, String timeslot) {
		record("checkTimeSlot", portRate, otnNeId, nodeName, portName, objectType, isEne, timeslot);
		return null;
	}

	/** Answers the port as asked for: it exists at the given rate on the given node. */
	public OtnConnectionPortTP getPortDetailsByPtpId(StatefulRestTemplate restTemplate, boolean isOptical,
			String portRate, int nprNodeId, String ptpId, int otnNeId, String portName, String objectType,
			boolean isEne, String channel, CreateConnectionInfo connInfo, String nodeName,
			String autoServerCreation, String logicalLink) {
		record("getPortDetailsByPtpId", isOptical, portRate, nprNodeId, ptpId, otnNeId, portName, objectType, isEne,
				channel, nodeName, autoServerCreation, logicalLink);
		OtnConnectionPortTP port = new OtnConnectionPortTP();
		port.setNeId(nprNodeId);
		port.setNeName(nodeName);
		port.setLabel(portName);
		port.setPortName(portName);
		port.setPtpName(portName);
		port.setRate(portRate);
		if (ptpId != null && ptpId.matches("\\d+"))
			port.setportId(Long.parseLong(ptpId));
		return port;
	}

	/** Answers null: the link connection is available for the constraint. */
	public String getLCDetailByOmsConnectionid(StatefulRestTemplate restTemplate, OtnRoutingConstraints constraint,
			Integer omsConnId, String frequency, String gridType) {
		record("getLCDetailByOmsConnectionid", constraint, omsConnId, frequency, gridType);
		return null;
	}

	/** Answers null: the link connection is available for the constraint. */
	public String getLCDetailConnectionidByLcId(JsonNode lcsList, OtnRoutingConstraints constraint, Integer connId,
			int lcId, String effRate, boolean isCreate, int connIdCS, String connInclusionUuid) {
		record("getLCDetailConnectionidByLcId", constraint, connId, lcId, effRate, isCreate, connIdCS,
				connInclusionUuid);
		return null;
	}

	/** Answers an empty list of link connections. */
	public JsonNode getLCDetailByConnectionid(StatefulRestTemplate restTemplate, int connId) {
		record("getLCDetailByConnectionid", connId);
		return JsonNodeFactory.instance.arrayNode();
	}

	/** Answers the connection itself as its own client connection. */
	public int getClientConnectionId(StatefulRestTemplate restTemplate, Integer connId) {
		record("getClientConnectionId", connId);
		return connId;
	}

	/** The single step template is allowed. */
	public boolean getUseSinlgeStepTemplate() {
		return true;
	}
}

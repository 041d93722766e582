package com.nokia.nrct.tapi.common.service;

import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;

import jakarta.servlet.http.HttpServletRequest;

import java.util.UUID;

import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Builds the CLOG (operation log) messages of a provisioning operation: one start message, any
 * number of intermediate messages and one stop message, tied together by session and request id.
 */
public final class TapiClogService {

	private TapiClogService() {
	}

	/**
	 * Returns null when the operation was not started by a REST request, so nothing is logged.
	 */
	public static NbiClogMessageWrapper submitStartClogRequest(HttpServletRequest request, String body,
			RequestMethod method, String objectName, String operation) {
		if (request == null) {
			return null;
		}
		NbiClogMessageWrapper msg = new NbiClogMessageWrapper(request.getSession(true).getId(),
				UUID.randomUUID().toString());
		msg.setRequestMethod(method.name());
		msg.setRequestBody(body);
		msg.setObjectName(objectName);
		msg.setOperation(operation);
		msg.setStatus(RequestStatus.Executing);
		return msg;
	}

	public static NbiClogMessageWrapper submitIntermediateClogRequest(String sessionId, String requestId,
			String message) {
		NbiClogMessageWrapper msg = new NbiClogMessageWrapper(sessionId, requestId);
		msg.setMessage(message);
		msg.setStatus(RequestStatus.Executing);
		return msg;
	}

	/**
	 * Returns null when the request id is unknown, as no start message can be closed.
	 */
	public static NbiClogMessageWrapper submitStopClogRequest(String sessionId, String requestId,
			RequestStatus status) {
		if (requestId == null) {
			return null;
		}
		NbiClogMessageWrapper msg = new NbiClogMessageWrapper(sessionId, requestId);
		msg.setStatus(status);
		return msg;
	}
}

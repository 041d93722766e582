// Stand-in for the network manager's operation log (CLOG) message.
package com.nokia.oms1350.restnbi.webserver.controllers;

import com.nokia.oms.ason.common.factoryMessage.RequestStatus;

public class NbiClogMessageWrapper {

	private final String sessionId;
	private final String requestId;
	private String operation;
	private String objectName;
	private String requestMethod;
	private String requestBody;
	private String message;
	private RequestStatus status;

	public NbiClogMessageWrapper(String sessionId, String requestId) {
		this.sessionId = sessionId;
		this.requestId = requestId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public void setRequestBody(String requestBody) {
		this.requestBody = requestBody;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public RequestStatus getStatus() {
		return status;
	}

	public void setStatus(RequestStatus status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "[" + sessionId + "/" + requestId + "] " + operation + " " + objectName + " " + status
				+ (message == null ? "" : " " + message);
	}
}

// Stand-in for the network manager's request status of an operation log entry.
package com.nokia.oms.ason.common.factoryMessage;

public enum RequestStatus {
	Executing, Success, Failed, FailedForTimeout
}

package com.nokia.nrct.tapi.common.uuid.entity;

/**
 * Row of tapi_connectivity_service_pm_data: the PM collection asked for when a connectivity service
 * was provisioned, keyed by the service's FDN. pm15m/pm24h hold "true"/"false", the monitoring
 * ports "1" (all) or "2" (end points only).
 */
public class TapiConnectivityServicePMdata {

	private String fdn;
	private String pm15m;
	private String pm15MonitoringPorts;
	private String pm24h;
	private String pm24MonitoringPorts;

	public String getFdn() {
		return fdn;
	}

	public void setFdn(String fdn) {
		this.fdn = fdn;
	}

	public String getPm15m() {
		return pm15m;
	}

	public void setPm15m(String pm15m) {
		this.pm15m = pm15m;
	}

	public String getPm15MonitoringPorts() {
		return pm15MonitoringPorts;
	}

	public void setPm15MonitoringPorts(String pm15MonitoringPorts) {
		this.pm15MonitoringPorts = pm15MonitoringPorts;
	}

	public String getPm24h() {
		return pm24h;
	}

	public void setPm24h(String pm24h) {
		this.pm24h = pm24h;
	}

	public String getPm24MonitoringPorts() {
		return pm24MonitoringPorts;
	}

	public void setPm24MonitoringPorts(String pm24MonitoringPorts) {
		this.pm24MonitoringPorts = pm24MonitoringPorts;
	}
}

/*
 * Read-only record of a server connection id, its rate and its connection uuid. All three values
 * are fixed by the constructor, and no setters exist.
 */
package com.nokia.nrct.tapi.model.model;


public class TapiCommonConnServiceConnectionListModel {
	private String serverConnid;

	private String connectionRate;

	private String connectionUuid;

	/**
	 * The arguments are taken in the order server id, rate, uuid. All three are strings, so the
	 * compiler will not catch a swap.
	 */
	public TapiCommonConnServiceConnectionListModel(String serverConnid, String connectionRate, String connectionUuid) {
		this.serverConnid = serverConnid;
		this.connectionRate = connectionRate;
		this.connectionUuid = connectionUuid;
	}

	public String getServerConnid() {
		return serverConnid;
	}

	public String getConnectionRate() {
		return connectionRate;
	}

	public String getConnectionUuid() {
		return connectionUuid;
	}

	@Override
	public String toString() {
		return "TapiCommonConnServiceConnectionListModel{serverConnid=" + serverConnid + ", connectionRate=" + connectionRate + ", connectionUuid=" + connectionUuid + "}";
	}
}

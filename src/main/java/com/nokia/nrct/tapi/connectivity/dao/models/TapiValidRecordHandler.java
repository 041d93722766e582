/*
 * Wraps a record uuid with an optional fdn, a uuid identifier string, a visited flag and a list of
 * further TapiValidRecordHandler objects. Because that list holds the same type, the objects can
 * form nested structures whose entries are marked as visited while being walked.
 */
package com.nokia.nrct.tapi.connectivity.dao.models;

import java.util.List;

public class TapiValidRecordHandler {

	private String uuid;
	/**
	 * Starts false, and setVisited is the only way to change it.
	 */
	private boolean isVisited;
	private String fdn;
	private String uuidIdentifier;
 
	/**
	 * Stays null until setList is called, which stores the caller's list itself and not a copy.
	 */
	private List<TapiValidRecordHandler> list;

	public TapiValidRecordHandler(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Sets fdn through setFdn, whereas the single-argument constructor leaves fdn null.
	 */
	public TapiValidRecordHandler(String uuid, String fdn) {
		this.uuid = uuid;
		this.setFdn(fdn);
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public boolean isVisited() {
		return isVisited;
	}

	public void setVisited(boolean isVisited) {
		this.isVisited = isVisited;
	}

	public String getFdn() {
		return fdn;
	}

	public void setFdn(String fdn) {
		this.fdn = fdn;
	}

	/**
	 * @return the uuidIdentifier
	 */
	public String getUuidIdentifier() {
		return uuidIdentifier;
	}

	/**
	 * @param uuidIdentifier the uuidIdentifier to set
	 */
	public void setUuidIdentifier(String uuidIdentifier) {
		this.uuidIdentifier = uuidIdentifier;
	}

	/**
	 * @return the list
	 */
	public List<TapiValidRecordHandler> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<TapiValidRecordHandler> list) {
		this.list = list;
	}

	

}

/*
 * Collects data about an ASON server path: an end-to-end OTN trail id, an OTN mapper string, a
 * control-plane type, and four lists of connection references that say which segments and ASON
 * edge links to use. The getters for the include, exclude and edge-link lists create an empty list
 * on first read, so callers can add to them directly. The client edge-link list has no such
 * default and stays null until it is set. setIncludeList and setExcludeListList store a
 * de-duplicated copy, while both edge-link setters keep the caller's own list.
 */
package com.nokia.nrct.tapi.connectivity.dao.models;

import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TapiAsonCurrentServer {
	private String endToEndOtnTrailId;
	private String otnMapper;
	/**
	 * Reads -1 until setControlPlanetype is called, and because the field is a boxed Integer the
	 * setter also accepts null.
	 */
	private Integer controlPlanetype=-1;
	// include means use this list for determining the segments
	private List<TapiConnectivityConnectionRef> includeList;
	// Exclude means not to use this list for determining the segments
	private List<TapiConnectivityConnectionRef> excludeListList;
	// include below list for determining the ASON links
	private List<TapiConnectivityConnectionRef> asonEdgeLinks;
	
	// include below list for ASON links  at Client level
	private List<TapiConnectivityConnectionRef> asonEdgeLinksClient;
	public String getEndToEndOtnTrailId() {
		return endToEndOtnTrailId;
	}

	public void setEndToEndOtnTrailId(String endToEndOtnTrailId) {
		this.endToEndOtnTrailId = endToEndOtnTrailId;
	}

	public String getOtnMapper() {
		return otnMapper;
	}

	public void setOtnMapper(String otnMapper) {
		this.otnMapper = otnMapper;
	}
	
	public Integer getControlPlanetype() {
		return controlPlanetype;
	}

	public void setControlPlanetype(Integer controlPlanetype) {
		this.controlPlanetype = controlPlanetype;
	}

	
	/**
	 * The list created here is stored in the field, so later calls return the same object and any
	 * additions made through it persist.
	 */
	public List<TapiConnectivityConnectionRef> getIncludeList() {
		if(includeList==null) {
			includeList = new ArrayList<TapiConnectivityConnectionRef>();
		}
		return includeList;
	}
	
	
	public void setIncludeList(List<TapiConnectivityConnectionRef> includeList) {
		// Passing the list through a HashSet drops entries that are equal under
		// TapiConnectivityConnectionRef.equals and loses their order. For example, [r1, r2, r1] is
		// stored as two elements in unspecified order. A null argument throws
		// NullPointerException.
		this.includeList= new ArrayList<>(new HashSet<>(includeList));
	}

	public List<TapiConnectivityConnectionRef> getExcludeListList() {
		if(excludeListList==null) {
			excludeListList = new ArrayList<TapiConnectivityConnectionRef>();
		}
		return excludeListList;
	}

	public void setExcludeListList(List<TapiConnectivityConnectionRef> excludeListList) {
		// Uses the same de-duplicating copy as setIncludeList, so later changes to the caller's
		// list do not reach the stored one.
		this.excludeListList = new ArrayList<>(new HashSet<>(excludeListList)) ;
	}
	
	

	public List<TapiConnectivityConnectionRef> getAsonEdgeLinks() {
		if(asonEdgeLinks==null) {
			asonEdgeLinks = new ArrayList<TapiConnectivityConnectionRef>();
		}
		return asonEdgeLinks;
	}

	public void setAsonEdgeLinks(List<TapiConnectivityConnectionRef> asonEdgeLinks) {
		// Keeps the caller's reference, so both sides share one list. A null stored here is
		// replaced with an empty list on the next getAsonEdgeLinks call.
		this.asonEdgeLinks = asonEdgeLinks;
	}
	
	

	/**
	 * @return the asonEdgeLinksClient
	 */
	public List<TapiConnectivityConnectionRef> getAsonEdgeLinksClient() {
		return asonEdgeLinksClient;
	}

	/**
	 * @param asonEdgeLinksClient the asonEdgeLinksClient to set
	 */
	public void setAsonEdgeLinksClient(List<TapiConnectivityConnectionRef> asonEdgeLinksClient) {
		this.asonEdgeLinksClient = asonEdgeLinksClient;
	}

	/**
	 * asonEdgeLinksClient is not part of the output, and lists that were never created print as
	 * "null".
	 */
	@Override
	public String toString() {
		return "TapiAsonCurrentServer [endToEndOtnTrailId=" + endToEndOtnTrailId + ", otnMapper=" + otnMapper + ", controlPlanetype=" + controlPlanetype + ", includeList="
				+ includeList + ", excludeListList=" + excludeListList + ", asonEdgeLinks=" + asonEdgeLinks + "]";
	}
	
	

}

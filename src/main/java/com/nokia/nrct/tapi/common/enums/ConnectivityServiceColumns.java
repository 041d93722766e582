package com.nokia.nrct.tapi.common.enums;

/**
 * Attributes of one record of the database function TAPI_Connectivity_Service_Details_Function:
 * the columns of the connectivity service detail query (ConnectivityServiceQueryBuilder), in the
 * order of its select list, followed by the per-end-point columns that query leaves out. A record
 * is read by ordinal, so the constant order is the attribute order of the record.
 * <p>
 * Attributes are text, except the ids, node types and ASON trail numbers, which are numbers
 * (BigDecimal): connectionid, SRCTPID1 to SINKTPID2, SRC1PTPID to SINK2PTPID,
 * PATHALARMMOVEMAXATTEMPTS, PATHALARMMOVEHOLDOFFTIME, TRANSPORTNTW, WDMTRAILLAYER,
 * SRCNODE1NNETYPE to SINKNODE2NNETYPE and SRC1ENETPID to SINK2ENETPID.
 */
public enum ConnectivityServiceColumns {
	connectionname, LAYERRATENAME, LAYERPROTOCOL,
	/** 'connservice-' followed by the invariant connection id, and the service's uuid. */
	Connectivity_service_fdn, Connectivity_service_uuid,
	PREF_TRANSPORT_LAYER,
	connectionrate, connectionid, EFFECTIVERATE, serviceconnection, connectionstate,
	SRCTPID1, SINKTPID1, SRCTPID2, SINKTPID2,
	srcNodeid1, sinkNodeid1, srcNodeid2, sinkNodeid2,
	src1EFFECTIVERATE, sink1EFFECTIVERATE, src2EFFECTIVERATE, sink2EFFECTIVERATE,
	src1Tpdirection, sink1Tpdirection, src2Tpdirection, sink2Tpdirection,
	src1_portrole, sink1_portrole, src2_portrole, sink2_portrole,
	src1_admin_state, sink1_admin_state, src2_admin_state, sink2_admin_state,
	ADMIN_STATE, LIFECYCLE_STATE, CONNECTIONDIRECTION, OPERATIONAL_STATE,
	DEFAULTREROUTING, DEFAULTREVERSIONMODE,
	PATHALARMMOVEMAXATTEMPTS, PATHALARMMOVEHOLDOFFTIME,
	TRANSPORTNTW, WDMTRAILLAYER,
	PRIORITY,
	SERVICEINTERFACEPOINT1, SERVICEINTERFACEPOINT2, SERVICEINTERFACEPOINT3, SERVICEINTERFACEPOINT4,
	SERVICEINTERFACEPOINT1_UUID, SERVICEINTERFACEPOINT2_UUID, SERVICEINTERFACEPOINT3_UUID, SERVICEINTERFACEPOINT4_UUID,
	SRC1PTPID, SINK1PTPID, SRC2PTPID, SINK2PTPID,
	src1ptpnativename, sink1ptpnativename, src2ptpnativename, sink2ptpnativename,
	src1tpslotinfo, sink1tpslotinfo, src2tpslotinfo, sink2tpslotinfo,
	PROTECTIONTYPE,
	srcnode1userlabel, sinknode1userlabel, srcnode2userlabel, sinknode2userlabel,
	CONNECTIONCATEGORY,
	SRCNODE1NNETYPE, SINKNODE1NNETYPE, SRCNODE2NNETYPE, SINKNODE2NNETYPE,
	SLICE_ID,
	SRC1_REL_TIME_SLOT, SINK1_REL_TIME_SLOT, SRC2_REL_TIME_SLOT, SINK2_REL_TIME_SLOT,
	tscount,
	src1tpOtsiList, sink1tpOtsiList, src2tpOtsiList, sink2tpOtsiList,
	BACKUPROUTE,
	/** TP id of the external network element's port facing each end point. */
	SRC1ENETPID, SINK1ENETPID, SRC2ENETPID, SINK2ENETPID,
	/** Comma-separated protection role codes of each end point's port (2 working, 3 protecting). */
	SRC1PROTECTIONTYPE, SINK1PROTECTIONTYPE, SRC2PROTECTIONTYPE, SINK2PROTECTIONTYPE,
	/** Spectrum width of the media channel, and the client's stored request (JSON) of the service. */
	spectrumwidth, PAYLOAD
}

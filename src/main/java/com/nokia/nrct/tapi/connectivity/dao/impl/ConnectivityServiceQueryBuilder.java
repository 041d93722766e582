/*
 * Holds the SQL text of read queries that describe connectivity services, network and subnetwork
 * connections, their end points and service interface points, along with the uuid/fdn mapper rows
 * already stored for them. Spring registers the bean only when the property tapiVersion equals
 * Tapi213. Most getters fill a private String field with a StringBuilder on their first call and
 * return that field from then on; connIdTpIdNeIdLccMap and getAsonSncDetailsQuery build new text
 * on every call, and getConnectivityServiceListQuery returns a literal. The queries share one
 * identifier scheme: prefixes such as connservice-, connection-nc, connection-snc, cepn and sipn,
 * followed by a layer and a shelf/slot/port path cut from a tp's slotinfo and native name. The
 * caller binds the named parameters (:INVARIANTCONNID, :connectionid, :CONNECTIONID); no getter
 * runs SQL or depends on another getter being called first.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

import java.util.Objects;

/**
 * Builds the SQL text of the connectivity service detail query on first use and keeps it
 * in a field. The query takes the named parameter :INVARIANTCONNID.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213")
public class ConnectivityServiceQueryBuilder {

	/**
	 * Null until getConnectivityServiceDetailQuery first runs. It is assigned once, after the
	 * whole text is assembled, and later calls return that same String unchanged.
	 */
	private String connectivityServiceDetail;

	/**
	 * Runs in three stages. The CONNECTIVITY_SERVICE subquery flattens the connection selected by
	 * :INVARIANTCONNID with its components, tps, nodes, service orders and parameters, and groups
	 * the rows so that parameter values become columns. CONNECTIVITY_SERVICE2 derives four service
	 * interface point FDNs and keeps one row. The outer select turns those FDNs into mapper uuids
	 * and adds the slice id. Callers read the result by column alias, so renaming an alias changes
	 * what they see.
	 */
	public String getConnectivityServiceDetailQuery() {
		// The null test is the cache guard. The field is written only after the last append, so a
		// call that fails part-way leaves it null and the next call builds the text again from the
		// start.
		if (connectivityServiceDetail == null) {
			final StringBuilder queryBuilder = new StringBuilder();

			// The pieces are joined with no separator. The tabs or spaces at the start and end of
			// each piece are what keep tokens apart; for example, a piece ending in then followed
			// by one starting with case would fuse into one word without the leading tabs. Keep
			// that spacing when adding pieces.
			queryBuilder.append("\t\t  with CONNECTIVITY_SERVICE as ( select nc.ncgroupid,nc.connectionname, nc.connectiontype,                     ");
			// The uuid column is 'connservice' || '-' || the invariant id, so invariant id 42
			// gives 'connservice-42'. getSyncQueryForConnectivityService builds the same string as
			// Connectivity_service_fdn, so both queries describe a service with the same key.
			queryBuilder.append("\t\t\t'connservice'||'-'||nc.INVARIANTCONNID as Connectivity_service_uuid,  upper(layermap.LAYERRATENAME) as LAYERRATENAME,                   ");
			// The first matching WHEN wins. LIKE with no wildcard, as in 'och', is a plain
			// equality test. Examples: layer 'odu2' gives ODU, 'otsig' gives PHOTONIC_MEDIA,
			// 'dsr10g' gives DSR, and any other name is returned upper-cased.
			queryBuilder.append("\t\t\t(case when (layermap.LAYERRATENAME like 'otu%' or layermap.LAYERRATENAME like 'och' or layermap.LAYERRATENAME like 'otsig%') then 'PHOTONIC_MEDIA'                       ");
			queryBuilder.append("\t\t\twhen layermap.LAYERRATENAME like 'odu%' then 'ODU'                       ");
			queryBuilder.append("\t\t\twhen layermap.LAYERRATENAME like 'dsr%' then 'DSR'                       ");
			queryBuilder.append("\t\t\telse upper(layermap.LAYERRATENAME)                      ");
			queryBuilder.append("\t\t\tEND) as LAYERPROTOCOL,                     ");
			queryBuilder.append("\t\t\tnc.connectionrate, nc.connectionid,nc.INVARIANTCONNID, nc.EFFECTIVERATE, nc.serviceconnection,  nc.connectionstate,                      ");
			// NCC1 is the component of type 1 and NCC2 any other component. Each end (source or
			// sink, leg 1 or 2) is carried as a parallel group of columns. Leg 2 columns are null
			// when no second component exists. Several non-type-1 components give several rows,
			// and each forms its own group.
			queryBuilder.append("\t\t\tNCC1.SRCNEID SRCNEID1,NCC1.SINKNEID SINKNEID1,NCC1.SRCTPID SRCTPID1,NCC1.SINKTPID SINKTPID1,                      ");
			queryBuilder.append("\t\t\tNCC2.SRCNEID SRCNEID2,NCC2.SINKNEID SINKNEID2,NCC2.SRCTPID SRCTPID2,NCC2.SINKTPID SINKTPID2,                      ");
			queryBuilder.append("\t\t\tsrcnode1.NEID as srcNodeid1, sinknode1.NEID as sinkNodeid1,                       ");
			queryBuilder.append("\t\t\tsrcnode2.NEID as srcNodeid2, sinknode2.NEID as sinkNodeid2,                 ");
			queryBuilder.append("\t\t\tsrcnode1.productname as srcProductName1, sinknode1.productname as sinkProductName1,\t\t");
			queryBuilder.append("\t\t\tsrcnode2.productname as srcProductName2, sinknode2.productname as sinkProductName2,\t\t");
			// When an end tp's rate is 'DSR' (compared upper-case) and its tptype is 1, the scalar
			// subquery replaces that rate with the rate of the tp's parent (ptpid). Otherwise the
			// tp's own rate is kept. Example: srctp1 rate 'dsr', tptype 1, parent rate 'OTU2'
			// gives src1EFFECTIVERATE 'OTU2'. The other three ends repeat this with their own
			// aliases.
			queryBuilder.append("\t\t\tcase when (upper(srctp1.EFFECTIVERATE) in ('DSR') and srctp1.tptype = 1)    ");
			queryBuilder.append("\t\t\tthen (select ptp.effectiverate from tp ptp where ptp.tpid =  srctp1.ptpid)  ");
			queryBuilder.append("\t\t\telse srctp1.EFFECTIVERATE end as src1EFFECTIVERATE,   ");
			queryBuilder.append("\t\t\tcase when (upper(sinktp1.EFFECTIVERATE) in ('DSR') and sinktp1.tptype = 1)    ");
			queryBuilder.append("\t\t\tthen (select ptp.effectiverate from tp ptp where ptp.tpid = sinktp1.ptpid)  ");
			queryBuilder.append("\t\t\telse sinktp1.EFFECTIVERATE end  as sink1EFFECTIVERATE,                 ");
			queryBuilder.append("\t\t\tcase when (upper(srctp2.EFFECTIVERATE) in ('DSR') and srctp2.tptype = 1)    ");
			queryBuilder.append("\t\t\tthen (select ptp.effectiverate from tp ptp where ptp.tpid = srctp2.ptpid)  ");
			queryBuilder.append("\t\t\telse srctp2.EFFECTIVERATE end as src2EFFECTIVERATE,   ");
			queryBuilder.append("\t\t\tcase when (upper(sinktp2.EFFECTIVERATE) in ('DSR') and sinktp2.tptype = 1)    ");
			queryBuilder.append("\t\t\tthen (select ptp.effectiverate from tp ptp where ptp.tpid = sinktp2.ptpid)  ");
			queryBuilder.append("\t\t\telse sinktp2.EFFECTIVERATE end as sink2EFFECTIVERATE,   ");
			queryBuilder.append("\t\t\tsrctp1.TPDIRECTION as src1Tpdirection, sinktp1.TPDIRECTION as sink1Tpdirection,                 ");
			queryBuilder.append("\t\t\tsrctp2.TPDIRECTION as src2Tpdirection, sinktp2.TPDIRECTION as sink2Tpdirection,                 ");
			// The port role values come from the TPPARAMETERS joins below, where PARAMETERNAME is
			// 1639. The admin state columns that follow come from the joins with PARAMETERNAME
			// 426. All of these joins look up the parent tp for tptype 1 and the tp itself
			// otherwise.
			queryBuilder.append(
					"\t\t\tsrctp1portrole.NETWORKPARAMETERVALUE as src1_portrole, sinktp1portrole.NETWORKPARAMETERVALUE as sink1_portrole,                ");
			queryBuilder.append(
					"\t\t\tsrctp2portrole.NETWORKPARAMETERVALUE as src2_portrole, sinktp2portrole.NETWORKPARAMETERVALUE as sink2_portrole,                ");
			queryBuilder.append(
					"\t\t\tsrc1tpparams.NETWORKPARAMETERVALUE as src1_admin_state, sink1tpparams.NETWORKPARAMETERVALUE as sink1_admin_state,                ");
			queryBuilder.append(
					"\t\t\tsrc2tpparams.NETWORKPARAMETERVALUE as src2_admin_state, sink2tpparams.NETWORKPARAMETERVALUE as sink2_admin_state,                ");
			queryBuilder.append(
					"\t\t\tsrctp1.TPSTATE as srctp1TPSTATE, sinktp1.TPSTATE as sinktp1TPSTATE,                ");
			queryBuilder.append(
					"\t\t\tsrctp2.TPSTATE as srctp2TPSTATE, sinktp2.TPSTATE as sinktp2TPSTATE,     ");
			// SUBNEID comes from POTENTIALCTPIDS rows that match both the connection rate and the
			// end tp's parent id. When no such row exists, the column is null.
			queryBuilder.append("\t\t\tPOTSRC1.SUBNEID AS SRCSUBNEID1,POTSINK1.SUBNEID as SINKSUBNEID1,                       ");
			queryBuilder.append("\t\t\tPOTSRC2.SUBNEID AS SRCSUBNEID2,POTSINK2.SUBNEID as SINKSUBNEID2,                 ");
			queryBuilder.append("\t\t\tnc.SERVICESTATE as ADMIN_STATE,              ");
			// The WHENs are tested in order, so the service order tests win over the state lists.
			// Example: connectionstate 9 with a service order of type 5 and nextorderid 0 fails
			// the first WHEN (state must not be 9) and the second (type must be 3), and 9 is in no
			// list, so the result is '4'. Example: state 2 with no service order leaves the so
			// columns null, so the first two tests are not true and the result is '2'.
			queryBuilder.append("\t\t\t(case              ");
			queryBuilder.append("\t\t\twhen so.nextorderid =0 and so.ordertype = 5 and nc.connectionstate != 9              ");
			queryBuilder.append("\t\t\tthen '3'              ");
			queryBuilder.append("\t\t\twhen so.nextorderid =0 and so.ordertype = 3              ");
			queryBuilder.append("\t\t\tthen '5'              ");
			queryBuilder.append("\t\t\twhen nc.connectionstate in (8,14)              ");
			queryBuilder.append("\t\t\tthen '3'              ");
			queryBuilder.append("\t\t\twhen nc.connectionstate in (2,3,4,5,6,7,12,13)              ");
			queryBuilder.append("\t\t\tthen '2'              ");
			queryBuilder.append("\t\t\twhen nc.connectionstate in (1,11,0,10)               ");
			queryBuilder.append("\t\t\tthen '1'              ");
			queryBuilder.append("\t\t\telse '4'              ");
			queryBuilder.append("\t\t\tend) as LIFECYCLE_STATE,       ");
			// orderid is selected and grouped so that every service order row becomes its own
			// group. CONNECTIVITY_SERVICE2 then sorts on it and keeps a single row.
			queryBuilder.append("\t\t\tso.orderid,       ");
			queryBuilder.append("\t\t\tnc.CONNECTIONDIRECTION,                       ");
			queryBuilder.append("\t\t\tconalinfo.OPERATIONALSTATE OPERATIONAL_STATE,                     ");
			// ASON trail settings are matched by ENDTOENDOTNTRAILID equal to the connection id.
			// ASON_CONNEC and ASON_SNC, used next, are keyed by SDHCONNECTIONID instead.
			queryBuilder.append(
					"\t\t\tasontrail.DEFAULTREROUTING, asontrail.DEFAULTREVERSIONMODE, asontrail.DEFAULTPRIORITY,                  ");
			queryBuilder.append(
					"\t\t\tasontrail.PATHALARMMOVEMAXATTEMPTS, asontrail.PATHALARMMOVEHOLDOFFTIME,                   ");
			queryBuilder.append("\t\t\tasontrail.TRANSPORTNTW, asontrail.WDMTRAILLAYER,                   ");
			queryBuilder.append("\t\t\tasonconnec.ASONADMSTATE, asonsnc.PRIORITY ,             ");
			// The DISPLAYPROTECTIONTYPE decides which parameter name supplies the value: 3, 5 or 4
			// read reversionMode, 18 reads clientReversionMode, 17 reads networkReversionMode and
			// 9 reads opsarevertivemode. Any other type gives null because the CASE has no ELSE.
			// max(decode(...)) picks the matching parameter row out of the several rows the
			// CONNECTIONPARAMETERS join adds to a group.
			queryBuilder.append("\t\t\tcase   ");
			queryBuilder.append("\t\t\twhen  nc.DISPLAYPROTECTIONTYPE in (3,5,4)   ");
			queryBuilder.append(
					"\t\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'reversionMode',conparm.CONNECTIONPARAMETERVALUE))   ");
			queryBuilder.append("\t\t\twhen  nc.DISPLAYPROTECTIONTYPE in (18)   ");
			queryBuilder.append(
					"\t\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'clientReversionMode',conparm.CONNECTIONPARAMETERVALUE))   ");
			queryBuilder.append("\t\t\twhen  nc.DISPLAYPROTECTIONTYPE in (17)   ");
			queryBuilder.append(
					"\t\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'networkReversionMode',conparm.CONNECTIONPARAMETERVALUE)) ");
			queryBuilder.append("\t\t\twhen  nc.DISPLAYPROTECTIONTYPE in (9)   ");
			queryBuilder.append(
					"\t\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'opsarevertivemode',conparm.CONNECTIONPARAMETERVALUE)) ");
			queryBuilder.append("\t\t\tend   ");
			queryBuilder.append("\t\t\tas REVERSIONMODE ,            ");
			// A tp of tptype 1 reports its parent id, and any other tp reports its own id.
			// Example: tptype 1 with ptpid 900 gives 900; tptype 2 with tpid 55 gives 55.
			// CONNECTIVITY_SERVICE2 tests these columns for null before it builds an interface
			// point.
			queryBuilder.append(
					"\t\t\t(case when srctp1.tptype = 1 then srctp1.ptpid else srctp1.tpid end) as src1ptpid,     ");
			queryBuilder.append(
					"\t\t\t(case when sinktp1.tptype = 1 then sinktp1.ptpid else sinktp1.tpid end) as sink1ptpid,      ");
			queryBuilder.append(
					"\t\t\t(case when srctp2.tptype = 1 then srctp2.ptpid else srctp2.tpid end) as src2ptpid,      ");
			queryBuilder.append(
					"\t\t\t(case when sinktp2.tptype = 1 then sinktp2.ptpid else sinktp2.tpid end) as sink2ptpid,                 ");
			// tp1 to tp4 are joined on the parent id when ptpid is set and on the tp itself
			// otherwise. So these native names, slot infos and otsi lists describe the port-level
			// tp that the interface point strings are cut from.
			queryBuilder.append("\t\t\ttp1.tpnativename as src1ptpnativename,      ");
			queryBuilder.append("\t\t\ttp2.tpnativename as sink1ptpnativename,                 ");
			queryBuilder.append("\t\t\ttp3.tpnativename as src2ptpnativename,     ");
			queryBuilder.append("\t\t\ttp4.tpnativename as sink2ptpnativename,                ");
			queryBuilder.append("\t\t\ttp1.slotinfo  as src1slotinfo,     ");
			queryBuilder.append("\t\t\ttp2.slotinfo  as sink1slotinfo,      ");
			queryBuilder.append("\t\t\ttp3.slotinfo  as src2slotinfo,      ");
			queryBuilder.append("\t\t\ttp4.slotinfo  as sink2slotinfo,");
			// The count of hold-off parameters on the connection decides which value is used. With
			// count 2, only the clientHoldOffTime row contributes. With count 1, whichever of the
			// three names exists contributes. With 0 or 3, decode finds no match and returns null.
			// Example: clientHoldOffTime 100 and networkHoldOffTime 200 give count 2; the client
			// row yields 100, the network row yields null, and max returns 100.
			queryBuilder.append("\t\t\tmax(decode(            ");
			queryBuilder.append(
					"\t\t\t(select count(*)as count from CONNECTIONPARAMETERS cpm where cpm.connectionid =conparm.connectionid and Connectionparametername in ('clientHoldOffTime','networkHoldOffTime','HoldOffTime') ),     ");
			queryBuilder.append(
					"\t\t\t2,(decode(conparm.Connectionparametername,'clientHoldOffTime',(select cpm.CONNECTIONPARAMETERVALUE from CONNECTIONPARAMETERS cpm where  cpm.connectionid =conparm.connectionid and Connectionparametername like '%clientHoldOffTime%'))),     ");
			queryBuilder.append(
					"\t\t\t1, decode(conparm.CONNECTIONPARAMETERNAME,'clientHoldOffTime',conparm.CONNECTIONPARAMETERVALUE,'networkHoldOffTime',conparm.CONNECTIONPARAMETERVALUE,            ");
			queryBuilder.append(
					"\t\t\t'HoldOffTime',conparm.CONNECTIONPARAMETERVALUE))            ");
			queryBuilder.append("\t\t\t) HOLDOFFTIME,       ");
			// Uses the same protection type selection as REVERSIONMODE, applied to the
			// wait-to-restore parameters wtrTime, clientWtrTime, networkWtrTime and
			// opsawaittorestore.
			queryBuilder.append("\t\t\tcase   ");
			queryBuilder.append("\t\t\twhen  nc.DISPLAYPROTECTIONTYPE in (3,5,4)   ");
			queryBuilder.append(
					"\t\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'wtrTime',conparm.CONNECTIONPARAMETERVALUE))   ");
			queryBuilder.append("\t\t\twhen  nc.DISPLAYPROTECTIONTYPE in (18)   ");
			queryBuilder.append(
					"\t\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'clientWtrTime',conparm.CONNECTIONPARAMETERVALUE))   ");
			queryBuilder.append("\t\t\twhen  nc.DISPLAYPROTECTIONTYPE in (17)   ");
			queryBuilder.append(
					"\t\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'networkWtrTime',conparm.CONNECTIONPARAMETERVALUE)) ");
			queryBuilder.append("\t\t\twhen  nc.DISPLAYPROTECTIONTYPE in (9)   ");
			queryBuilder.append(
					"\t\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'opsawaittorestore',conparm.CONNECTIONPARAMETERVALUE)) ");
			queryBuilder.append("\t\t\tend   ");
			queryBuilder.append("\t\t\tas WAITTOREVERTTIME,       ");
			queryBuilder.append(
					"\t\t\tnc.DISPLAYPROTECTIONTYPE as PROTECTIONTYPE,                 ");
			queryBuilder.append(
					"\t\t\tsrcnode1.userlabel srcnode1userlabel, sinknode1.userlabel sinknode1userlabel,                ");
			queryBuilder.append(
					"\t\t\tsrcnode2.userlabel srcnode2userlabel, sinknode2.userlabel sinknode2userlabel,                ");
			queryBuilder.append("\t\t\tnc.CONNECTIONCATEGORY,              ");
			queryBuilder.append(
					"\t\t\tsrctp1.tptype src1tptype, sinktp1.tptype sink1tptype, srctp2.tptype src2tptype, sinktp2.tptype sink2tptype,           ");
			// Leg 1 uses a simple CASE, so a null product name falls to ELSE and yields 1. Leg 2
			// tests for null explicitly, so a missing second component yields null rather than 1.
			// Example: sink node 'External Network' gives 2; no second component gives
			// srcnode2Nnetype null.
			queryBuilder.append(
					"\t\t\tcase srcnode1.productname when 'External Network' then 2 else 1 end srcnode1Nnetype, case sinknode1.productname when 'External Network' then 2 else 1 end sinknode1Nnetype,            ");
			queryBuilder.append(
					"\t\t\tcase when srcnode2.productname='External Network' then 2 when srcnode2.productname is null then null else 1 end srcnode2Nnetype,        ");
			queryBuilder.append(
					"\t\t\tcase when sinknode2.productname='External Network' then 2 when sinknode2.productname is null then null else 1 end sinknode2Nnetype,        ");
			// Each max(decode(name, 'X', value)) turns the parameter row named X into one column
			// and leaves null on the other parameter rows, which max ignores. Example: rows
			// wtrTime=300 and A1_Timeslot_Map=5 give SRC1_TIME_SLOT 5 for the group. If two rows
			// share a name, max keeps the greater value. The names A1/Z1/A2/Z2 map to
			// SRC1/SINK1/SRC2/SINK2.
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'A1_Timeslot_Map',conparm.CONNECTIONPARAMETERVALUE)) SRC1_TIME_SLOT,         ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'Z1_Timeslot_Map',conparm.CONNECTIONPARAMETERVALUE)) SINK1_TIME_SLOT,         ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'A2_Timeslot_Map',conparm.CONNECTIONPARAMETERVALUE)) SRC2_TIME_SLOT,         ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'Z2_Timeslot_Map',conparm.CONNECTIONPARAMETERVALUE)) SINK2_TIME_SLOT,     ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'pm15MinuteCollectionType',conparm.CONNECTIONPARAMETERVALUE)) PM_15M_ENABLE,     ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'pm15MinuteTPMonitoring',conparm.CONNECTIONPARAMETERVALUE)) PM_15M_MONITORING_PORTS,     ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'pm24HourCollectionType',conparm.CONNECTIONPARAMETERVALUE)) PM_24H_ENABLE,     ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'pm24HourTPMonitoring',conparm.CONNECTIONPARAMETERVALUE)) PM_24H_MONITORING_PORTS,    ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'ProfileId',conparm.CONNECTIONPARAMETERVALUE)) LINE_MODE_PROFILEID,   ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'wavekeyConfiguration',conparm.CONNECTIONPARAMETERVALUE)) WAVE_KEY,   ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'wavekeyType',conparm.CONNECTIONPARAMETERVALUE)) WAVE_KEY_TYPE,   ");
			// The parameter name is matched exactly, including its space and case, so the stored
			// name must be 'Subsea 1.25GHZ' for the Subsea column to be filled.
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'Subsea 1.25GHZ',conparm.CONNECTIONPARAMETERVALUE)) Subsea,   ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'dmValue',conparm.CONNECTIONPARAMETERVALUE)) ACTUAL_LATENCY_WORK,   ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'dmValueProtection',conparm.CONNECTIONPARAMETERVALUE)) ACTUAL_LATENCY_PROTECTION,   ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'dmStatus',conparm.CONNECTIONPARAMETERVALUE)) LATENCY_STATUS,   ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'dmTimestamp',conparm.CONNECTIONPARAMETERVALUE)) LATENCY_TIMESTAMP,  \t\t\t ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'noOfCarrier',conparm.CONNECTIONPARAMETERVALUE)) NO_OF_CARRIER,   ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'otutype',conparm.CONNECTIONPARAMETERVALUE)) OTU_TYPE,   ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'SwitchMode',conparm.CONNECTIONPARAMETERVALUE)) SWITCH_MODE,   ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'networkSwitchMode',conparm.CONNECTIONPARAMETERVALUE)) NETWORK_SWITCH_MODE,   ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'sbnConnParam_ASONprotection',conparm.CONNECTIONPARAMETERVALUE)) ASON_PROTECTION,   ");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'sbnConnParam_OpenSNCP',conparm.CONNECTIONPARAMETERVALUE)) OPEN_SNCP,");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'sbnConnParam_ASONConnectionType',conparm.CONNECTIONPARAMETERVALUE)) ASON_CONNECTIONTYPE,");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'allowAsonResources',conparm.CONNECTIONPARAMETERVALUE)) ALLOW_ASON,");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'BandSelection',conparm.CONNECTIONPARAMETERVALUE)) L_BAND,");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'is5gtributarysize',conparm.CONNECTIONPARAMETERVALUE)) IS_TRIBUTARY_SIZE,");
			queryBuilder.append(
					"\t\t\tmax(decode(conparm.CONNECTIONPARAMETERNAME,'isAlarmProfileEnabled',conparm.CONNECTIONPARAMETERVALUE)) IS_ALARM_ENABLE,");
			// The slice entity id is carried through grouping. The outer select joins
			// SliceIdAssignedObjects again to fetch SLICEID.
			queryBuilder.append(
					"\t\t\tsliceobj.ENTITYID, ");
			queryBuilder.append(
					"\t\t\tsrctp1.relativetimeslot as src1relativetimeslot, sinktp1.relativetimeslot as sink1relativetimeslot,  ");
			queryBuilder.append(
					"\t\t\tsrctp2.relativetimeslot as src2relativetimeslot, sinktp2.relativetimeslot as sink2relativetimeslot,nc.tscount,");
			// These otsi lists belong to the port-level tps. CONNECTIVITY_SERVICE2 reads them for
			// the port part of a photonic interface point when the connection rate is 101.
			queryBuilder.append(
					"\t\t\ttp1.otsilist as src1otsilist,      ");
			queryBuilder.append(
					"\t\t\ttp2.otsilist as sink1otsilist,                 ");
			queryBuilder.append(
					"\t\t\ttp3.otsilist as src2otsilist,     ");
			queryBuilder.append(
					"\t\t\ttp4.otsilist as sink2otsilist, ");
			// The line mode profile columns come from LINE_MODE_PROFILES, reached through the
			// iProfileId connection parameter. They are null when the connection has no such
			// parameter or the profile id has no match.
			queryBuilder.append(
					"\t\t\tlmp.baudRate as BAUD_RATE,                 ");
			queryBuilder.append(
					"\t\t\tlmp.baseProfileId as BASE_PROFILE_ID,     ");
			queryBuilder.append(
					"\t\t\tlmp.linemodeprofileid as I_PROFILE_ID,asontrail.BACKUPROUTE,\t\t");
			// The FEC values are read from parameter 421 on srctp1 and sinktp1 themselves, not on
			// their parents, and the join keeps only rows whose connectionid differs from -1. A
			// null connectionid also fails that test, so such rows are dropped as well.
			queryBuilder.append(
					"\t\t\taEndFec.USERPARAMETERVALUE as A_FEC_TYPE,\t\t");
			queryBuilder.append(
					"\t\t\tzEndFec.USERPARAMETERVALUE as Z_FEC_TYPE,\t\t");
			queryBuilder.append(
					"\t\t\tlmp.FECTYPE as TUNNEL_FEC_TYPE\t\t");
			queryBuilder.append(
					"\t\t\tfrom                        ");
			// Every join below is a left join, so the connection row survives when related rows
			// are missing. The WHERE clause still drops a connection that has no layerratemap row,
			// because a null layer name makes every LIKE unknown and the CASE yields 0.
			queryBuilder.append(
					"\t\t\tnetworkconnection nc                        ");
			queryBuilder.append(
					"\t\t\tleft join SliceIdAssignedObjects sliceobj on (sliceobj.ENTITYID = nc.connectionid)                      ");
			queryBuilder.append(
					"\t\t\tleft join NCCOMPONENT ncc1 on (ncc1.connectionid = nc.connectionid AND NCC1.NCCOMPONENTTYPE = 1)                      ");
			queryBuilder.append(
					"\t\t\tleft join NCCOMPONENT ncc2 on (ncc2.connectionid = nc.connectionid AND NCC2.NCCOMPONENTTYPE != 1)                      ");
			// One row is produced per service order of the connection. Together with orderid in
			// the GROUP BY, this is what gives CONNECTIVITY_SERVICE2 several rows to choose from.
			queryBuilder.append(
					"\t\t\tleft join SERVICEORDER so on so.connectionid = nc.connectionid                      ");
			queryBuilder.append(
					"\t\t\tleft join tp srctp1 on ncc1.srctpid=srctp1.tpid                       ");
			queryBuilder.append(
					"\t\t\tleft join tp sinktp1 on ncc1.sinktpid=sinktp1.tpid                       ");
			queryBuilder.append(
					"\t\t\tleft join tp srctp2 on ncc2.srctpid=srctp2.tpid                       ");
			queryBuilder.append(
					"\t\t\tleft join tp sinktp2 on ncc2.sinktpid=sinktp2.tpid ");
			// These joins test whether ptpid is null, while src1ptpid tests whether tptype is 1. A
			// tptype-1 tp with a null ptpid therefore has a null src1ptpid, but tp1 is the tp
			// itself.
			queryBuilder.append(
					"\t\t\tleft join tp tp1 on tp1.tpid=case when srctp1.ptpid is not null then srctp1.ptpid else srctp1.tpid end                      ");
			queryBuilder.append(
					"\t\t\tleft join tp tp2 on tp2.tpid=case when sinktp1.ptpid is not null then sinktp1.ptpid else sinktp1.tpid end                       ");
			queryBuilder.append(
					"\t\t\tleft join tp tp3 on tp3.tpid=case when srctp2.ptpid is not null then srctp2.ptpid else srctp2.tpid end                       ");
			queryBuilder.append(
					"\t\t\tleft join tp tp4 on tp4.tpid=case when sinktp2.ptpid is not null then sinktp2.ptpid else sinktp2.tpid end");
			// Nodes are found by matching the component's source or sink NE id to wdmnodehandle.
			// The NEID, product name and user label columns come from these rows.
			queryBuilder.append(
					"\t\t\tleft join ason_ne srcnode1 on (ncc1.srcneid = srcnode1.wdmnodehandle)                       ");
			queryBuilder.append(
					"\t\t\tleft join ason_ne sinknode1 on (ncc1.sinkneid = sinknode1.wdmnodehandle)                       ");
			queryBuilder.append(
					"\t\t\tleft join ason_ne srcnode2 on (ncc2.srcneid = srcnode2.wdmnodehandle)                      ");
			queryBuilder.append(
					"\t\t\tleft join ason_ne sinknode2 on (ncc2.sinkneid = sinknode2.wdmnodehandle)                      ");
			queryBuilder.append(
					"\t\t\tleft join POTENTIALCTPIDS potsrc1 on (nc.connectionrate = potsrc1.CTPRATE and srctp1.ptpid = POTSRC1.SERVERTPID)                       ");
			queryBuilder.append(
					"\t\t\tleft join POTENTIALCTPIDS potsink1 on (nc.connectionrate = potsink1.CTPRATE and sinktp1.ptpid = potsink1.SERVERTPID)                      ");
			queryBuilder.append(
					"\t\t\tleft join POTENTIALCTPIDS potsrc2 on (nc.connectionrate = potsrc2.CTPRATE and srctp2.ptpid = POTSRC2.SERVERTPID)                      ");
			queryBuilder.append(
					"\t\t\tleft join POTENTIALCTPIDS potsink2 on (nc.connectionrate = potsink2.CTPRATE and sinktp2.ptpid = potsink2.SERVERTPID)                      ");
			queryBuilder.append(
					"\t\t\tleft join CONNECTIONALARMINFO conalinfo on (conalinfo.connectionid = nc.connectionid)             ");
			queryBuilder.append(
					"\t\t\tleft join layerratemap layermap on (nc.CONNECTIONRATE = layermap.layerratevalue)                     ");
			queryBuilder.append(
					"\t\t\tleft outer join ASON_TRAIL asontrail on asontrail.ENDTOENDOTNTRAILID = nc.connectionid                   ");
			queryBuilder.append(
					"\t\t\tleft join ASON_SNC asonsnc on (asonsnc.BELONGTRAILID = nc.SDHCONNECTIONID)                  ");
			queryBuilder.append(
					"\t\t\tleft join ASON_CONNEC asonconnec on (asonconnec.CONNECTID = nc.SDHCONNECTIONID)                ");
			// The conparm join adds one row per parameter of the connection, and grouping
			// collapses them again for the max(decode) columns. conparam1 is limited to the
			// iProfileId parameter and feeds only the LINE_MODE_PROFILES join.
			queryBuilder.append(
					"\t\t\tLEFT join CONNECTIONPARAMETERS conparm on (nc.connectionid = conparm.connectionid )         ");
			queryBuilder.append(
					"\t\t\tLEFT join CONNECTIONPARAMETERS conparam1 on (nc.connectionid = conparam1.connectionid ) and conparam1.CONNECTIONPARAMETERNAME = 'iProfileId'         ");
			queryBuilder.append(
					"\t\t\tLEFT join LINE_MODE_PROFILES lmp on (conparam1.CONNECTIONPARAMETERVALUE = lmp.IPROFILEID)         ");
			// Each end chooses its parent tp when its tptype is 1, the same rule used for
			// src1ptpid. PARAMETERNAME 426 supplies the *_admin_state columns.
			queryBuilder.append(
					"\t\t\tLEFT OUTER join TPPARAMETERS src1tpparams on ((case when srctp1.tptype = 1 then srctp1.ptpid else srctp1.tpid end) = src1tpparams.TPID AND src1tpparams.PARAMETERNAME in(426))                 ");
			queryBuilder.append(
					"\t\t\tLEFT OUTER join TPPARAMETERS sink1tpparams on ((case when sinktp1.tptype = 1 then sinktp1.ptpid else sinktp1.tpid end) = sink1tpparams.TPID AND sink1tpparams.PARAMETERNAME in(426))                 ");
			queryBuilder.append(
					"\t\t\tLEFT OUTER join TPPARAMETERS src2tpparams on ((case when srctp2.tptype = 1 then srctp2.ptpid else srctp2.tpid end) = src2tpparams.TPID AND src2tpparams.PARAMETERNAME in(426))                 ");
			queryBuilder.append(
					"\t\t\tLEFT OUTER join TPPARAMETERS sink2tpparams on ((case when sinktp2.tptype = 1 then sinktp2.ptpid else sinktp2.tpid end) = sink2tpparams.TPID AND sink2tpparams.PARAMETERNAME in(426))     ");
			queryBuilder.append("\t\t\tLEFT OUTER join TPPARAMETERS aEndFec on (srctp1.tpid = aEndFec.TPID AND aEndFec.PARAMETERNAME in(421)   and aEndFec.connectionid != -1 )\t");
			queryBuilder.append("\t\t\tLEFT OUTER join TPPARAMETERS zEndFec on (sinktp1.tpid = zEndFec.TPID AND zEndFec.PARAMETERNAME in(421)  and zEndFec.connectionid != -1 )\t");
			queryBuilder.append(
					"\t\t\tLEFT OUTER join TPPARAMETERS srctp1PortRole on ((case when srctp1.tptype = 1 then srctp1.ptpid else srctp1.tpid end) = srctp1PortRole.TPID AND srctp1PortRole.PARAMETERNAME in(1639))                 ");
			queryBuilder.append(
					"\t\t\tLEFT OUTER join TPPARAMETERS sinktp1PortRole on ((case when sinktp1.tptype = 1 then sinktp1.ptpid else sinktp1.tpid end) = sinktp1PortRole.TPID AND sinktp1PortRole.PARAMETERNAME in(1639))                 ");
			queryBuilder.append(
					"\t\t\tLEFT OUTER join TPPARAMETERS srctp2PortRole on ((case when srctp2.tptype = 1 then srctp2.ptpid else srctp2.tpid end) = srctp2PortRole.TPID AND srctp2PortRole.PARAMETERNAME in(1639))                 ");
			queryBuilder.append(
					"\t\t\tLEFT OUTER join TPPARAMETERS sinktp2PortRole on ((case when sinktp2.tptype = 1 then sinktp2.ptpid else sinktp2.tpid end) = sinktp2PortRole.TPID AND sinktp2PortRole.PARAMETERNAME in(1639))     ");
			// The service is selected by invariant id, and only connections whose layer is och,
			// odu%, dsr%, otu% or otsig% pass the CASE test.
			queryBuilder.append(
					"\t\t\twhere   nc.INVARIANTCONNID = :INVARIANTCONNID   and              ");
			queryBuilder.append(
					"\t\t\tcase when ( layermap.LAYERRATENAME like 'och' or layermap.LAYERRATENAME like 'odu%' or layermap.LAYERRATENAME like 'dsr%' or layermap.LAYERRATENAME like 'otu%' or layermap.LAYERRATENAME like 'otsig%') then 1                      ");
			queryBuilder.append(
					"\t\t\telse 0                      ");
			queryBuilder.append(
					"\t\t\tend = 1            ");
			// Every non-aggregated expression in the select must appear here, including the CASE
			// expressions repeated below. Adding a plain column above without adding it here makes
			// the statement fail.
			queryBuilder.append(
					"\t\t\tgroup by                  ");
			queryBuilder.append("\t\t\tnc.ncgroupid,nc.connectionname, nc.connectiontype,                     ");
			queryBuilder.append("\t\t\tlayermap.LAYERRATENAME,                   ");
			queryBuilder.append(
					"\t\t\tnc.connectionrate, nc.connectionid,nc.INVARIANTCONNID, nc.EFFECTIVERATE, nc.serviceconnection,  nc.connectionstate,                      ");
			queryBuilder.append(
					"\t\t\tNCC1.SRCNEID ,NCC1.SINKNEID, NCC1.SRCTPID ,NCC1.SINKTPID ,                      ");
			queryBuilder.append(
					"\t\t\tNCC2.SRCNEID ,NCC2.SINKNEID, NCC2.SRCTPID ,NCC2.SINKTPID ,                      ");
			queryBuilder.append("\t\t\tsrcnode1.NEID, sinknode1.NEID,                       ");
			queryBuilder.append("\t\t\tsrcnode2.NEID, sinknode2.NEID,                 ");
			queryBuilder.append("\t\t\tsrcnode1.productname, sinknode1.productname,                 ");
			queryBuilder.append("\t\t\tsrcnode2.productname, sinknode2.productname,                 ");
			queryBuilder.append("\t\t\tsrctp1.EFFECTIVERATE, sinktp1.EFFECTIVERATE,                ");
			queryBuilder.append("\t\t\tsrctp2.EFFECTIVERATE, sinktp2.EFFECTIVERATE,");
			queryBuilder.append("\t\t\tsrctp1.TPDIRECTION, sinktp1.TPDIRECTION,                 ");
			queryBuilder.append("\t\t\tsrctp2.TPDIRECTION, sinktp2.TPDIRECTION,                 ");
			queryBuilder.append(
					"\t\t\tsrctp1PortRole.NETWORKPARAMETERVALUE, sinktp1PortRole.NETWORKPARAMETERVALUE,                ");
			queryBuilder.append(
					"\t\t\tsrctp2PortRole.NETWORKPARAMETERVALUE, sinktp2PortRole.NETWORKPARAMETERVALUE,                ");
			queryBuilder.append(
					"\t\t\tsrc1tpparams.NETWORKPARAMETERVALUE, sink1tpparams.NETWORKPARAMETERVALUE,                ");
			queryBuilder.append(
					"\t\t\tsrc2tpparams.NETWORKPARAMETERVALUE, sink2tpparams.NETWORKPARAMETERVALUE,                ");
			queryBuilder.append(
					"\t\t\tsrctp1.TPSTATE, sinktp1.TPSTATE,                ");
			queryBuilder.append(
					"\t\t\tsrctp2.TPSTATE, sinktp2.TPSTATE,     ");
			queryBuilder.append(
					"\t\t\tPOTSRC1.SUBNEID, POTSINK1.SUBNEID,                       ");
			queryBuilder.append(
					"\t\t\tPOTSRC2.SUBNEID,POTSINK2.SUBNEID,                 ");
			queryBuilder.append(
					"\t\t\tnc.SERVICESTATE,               ");
			queryBuilder.append(
					"\t\t\tso.nextorderid, so.ordertype,        ");
			queryBuilder.append(
					"\t\t\tso.orderid,\t\t\t\t\t\t\t       ");
			queryBuilder.append(
					"\t\t\tnc.CONNECTIONDIRECTION,                       ");
			queryBuilder.append(
					"\t\t\tconalinfo.OPERATIONALSTATE,                     ");
			queryBuilder.append(
					"\t\t\tasontrail.DEFAULTREROUTING, asontrail.DEFAULTREVERSIONMODE, asontrail.DEFAULTPRIORITY,                  ");
			queryBuilder.append(
					"\t\t\tasontrail.PATHALARMMOVEMAXATTEMPTS, asontrail.PATHALARMMOVEHOLDOFFTIME,                   ");
			queryBuilder.append(
					"\t\t\tasontrail.TRANSPORTNTW, asontrail.WDMTRAILLAYER,                   ");
			queryBuilder.append(
					"\t\t\tasonconnec.ASONADMSTATE, asonsnc.PRIORITY ,                 ");
			queryBuilder.append(
					"\t\t\tsrctp1.tpid, srctp1.ptpid,  sinktp1.tpid, sinktp1.ptpid,     ");
			queryBuilder.append(
					"\t\t\tsrctp2.tpid, srctp2.ptpid,  sinktp2.tpid, sinktp2.ptpid,                 ");
			queryBuilder.append(
					"\t\t\ttp1.tpnativename, tp2.tpnativename,                 ");
			queryBuilder.append(
					"\t\t\ttp3.tpnativename, tp4.tpnativename,");
			queryBuilder.append(
					"\t\t\ttp1.slotinfo, tp2.slotinfo,                ");
			queryBuilder.append(
					"\t\t\ttp3.slotinfo, tp4.slotinfo,");
			queryBuilder.append(
					"\t\t\tnc.DISPLAYPROTECTIONTYPE,                 ");
			queryBuilder.append(
					"\t\t\tsrcnode1.userlabel, sinknode1.userlabel,                ");
			queryBuilder.append(
					"\t\t\tsrcnode2.userlabel, sinknode2.userlabel,                ");
			queryBuilder.append(
					"\t\t\tnc.CONNECTIONCATEGORY,              ");
			queryBuilder.append(
					"\t\t\tsrctp1.tptype, sinktp1.tptype, srctp2.tptype, sinktp2.tptype,           ");
			// These repeat the Nnetype CASE expressions word for word, because a grouped select
			// may use an expression only if the same expression is grouped.
			queryBuilder.append(
					" \t\t\t(case srcnode1.productname when 'External Network' then 2 else 1 end), ");
			queryBuilder.append(
					" \t\t\t(case sinknode1.productname when 'External Network' then 2 else 1 end), ");
			queryBuilder.append(
					" \t\t\t(case when srcnode2.productname='External Network' then 2 when srcnode2.productname is null then null else 1 end), ");
			queryBuilder.append(
					" \t\t\t(case when sinknode2.productname='External Network' then 2 when sinknode2.productname is null then null else 1 end),   ");
			queryBuilder.append(
					"\t\t\tsliceobj.ENTITYID, ");
			queryBuilder.append(
					"\t\t\tsrctp1.relativetimeslot, sinktp1.relativetimeslot,  ");
			queryBuilder.append(
					"\t\t\tsrctp2.relativetimeslot, sinktp2.relativetimeslot,nc.tscount,tp1.otsilist, tp2.otsilist,  ");
			queryBuilder.append(
					"\t\t\ttp3.otsilist, tp4.otsilist, lmp.baudRate ,lmp.baseProfileId ,lmp.linemodeprofileid,asontrail.BACKUPROUTE, aEndFec.USERPARAMETERVALUE, zEndFec.USERPARAMETERVALUE, lmp.FECTYPE\t\t");
			queryBuilder.append("\t\t),                  ");
			// Reads CONNECTIVITY_SERVICE and keeps, after DISTINCT, the single row with the
			// highest orderid. It computes the preferred transport layer, the DSR rate override
			// and the four interface point FDNs from the flattened columns.
			queryBuilder.append("\t\tCONNECTIVITY_SERVICE2 AS (\t\t\t\t\t\t\t\t          ");
			queryBuilder.append("\t\t\tselect distinct cs1.ncgroupid,cs1.connectionname, cs1.connectiontype, cs1.LAYERRATENAME, cs1.LAYERPROTOCOL, cs1.Connectivity_service_uuid,                  ");
			// DSR maps to ODU and ODU maps to PHOTONIC_MEDIA. Any other protocol gives null
			// because the CASE has no ELSE.
			queryBuilder.append("\t\t\tcase                   ");
			queryBuilder.append("\t\t\twhen (cs1.LAYERPROTOCOL = 'DSR') THEN 'ODU'                   ");
			queryBuilder.append("\t\t\tWHEN (cs1.LAYERPROTOCOL = 'ODU') THEN 'PHOTONIC_MEDIA'                  ");
			queryBuilder.append("\t\t\tend as pref_transport_layer,                  ");
			queryBuilder.append("\t\t\tcs1.connectionrate, cs1.connectionid, cs1.INVARIANTCONNID, cs1.EFFECTIVERATE, cs1.serviceconnection, cs1.connectionstate,                       ");
			queryBuilder.append("\t\t\tcs1.SRCNEID1,cs1.SINKNEID1,cs1.SRCTPID1,cs1.SINKTPID1,                      ");
			queryBuilder.append("\t\t\tcs1.SRCNEID2,cs1.SINKNEID2,cs1.SRCTPID2,cs1.SINKTPID2,                      ");
			queryBuilder.append("\t\t\tcs1.srcNodeid1, cs1.sinkNodeid1, cs1.srcNodeid2, cs1.sinkNodeid2,                  ");
			queryBuilder.append("\t\t\tcs1.srcProductName1, cs1.sinkProductName1, cs1.srcProductName2, cs1.sinkProductName2,                  ");
			// For a DSR service, an end that has a rate takes the connection's own EFFECTIVERATE
			// instead; a null end rate stays null. Example: LAYERPROTOCOL DSR, src1 rate 'OTU2',
			// connection rate R gives R.
			queryBuilder.append("\t\t\tcase when (cs1.LAYERPROTOCOL = 'DSR' and src1EFFECTIVERATE is not null)  then cs1.EFFECTIVERATE else src1EFFECTIVERATE end as src1EFFECTIVERATE,   ");
			queryBuilder.append("\t\t\tcase when (cs1.LAYERPROTOCOL = 'DSR' and sink1EFFECTIVERATE is not null) then cs1.EFFECTIVERATE else sink1EFFECTIVERATE end as sink1EFFECTIVERATE,   ");
			queryBuilder.append("\t\t\tcase when (cs1.LAYERPROTOCOL = 'DSR' and src2EFFECTIVERATE is not null) then cs1.EFFECTIVERATE else src2EFFECTIVERATE end as src2EFFECTIVERATE,   ");
			queryBuilder.append("\t\t\tcase when (cs1.LAYERPROTOCOL = 'DSR' and sink2EFFECTIVERATE is not null) then cs1.EFFECTIVERATE else sink2EFFECTIVERATE end as sink2EFFECTIVERATE,   ");
			queryBuilder.append("\t\t\tsrc1Tpdirection, sink1Tpdirection, src2Tpdirection, sink2Tpdirection,                 ");
			queryBuilder.append("\t\t\tsrc1_portrole, sink1_portrole, src2_portrole, sink2_portrole, ");
			queryBuilder.append("\t\t\tsrc1_admin_state, sink1_admin_state, src2_admin_state, sink2_admin_state,                ");
			queryBuilder.append("\t\t\tcs1.SRCSUBNEID1,cs1.SINKSUBNEID1, cs1.SRCSUBNEID2,cs1.SINKSUBNEID2,                      ");
			queryBuilder.append("\t\t\tcs1.ADMIN_STATE, cs1.LIFECYCLE_STATE, cs1.CONNECTIONDIRECTION, cs1.OPERATIONAL_STATE,                  ");
			queryBuilder.append("\t\t\tcs1.DEFAULTREROUTING, cs1.DEFAULTREVERSIONMODE, cs1.DEFAULTPRIORITY ,                  ");
			queryBuilder.append("\t\t\tcs1.PATHALARMMOVEMAXATTEMPTS, cs1.PATHALARMMOVEHOLDOFFTIME,                   ");
			queryBuilder.append("\t\t\tcs1.TRANSPORTNTW, cs1.WDMTRAILLAYER,                   ");
			queryBuilder.append("\t\t\tcs1.ASONADMSTATE, cs1.PRIORITY , cs1.REVERSIONMODE,                  ");
			// Builds 'sipn' + node id + ':' + layer + ':shelf-' + the text before '/' in slotinfo
			// + ':slot-' + the text after it + ':card:port-' + the port. The port is the native
			// name after the last '-<slotinfo with - for />-'. Example: node 10, slotinfo '1/5',
			// native name 'OCH-1-5-3': instr finds '-1-5-' at 4, 4 + length('1/5') + 2 = 9, port
			// '3', giving 'sipn10:PHOTONIC_MEDIA:shelf-1:slot-5:card:port-3'.
			queryBuilder.append("\t\t\t(case           ");
			// An ODU rate gives layer ODU. A native name containing 'ODUP' followed later by a
			// literal underscore (the '/' escapes '_') takes the text after its last '-' as the
			// port instead. For example, 'ODUP_1-5-7' gives '7'.
			queryBuilder.append("\t\t\twhen ((cs1.src1ptpid is not null) and (cs1.src1EFFECTIVERATE like 'ODU%'))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.srcNodeid1||':'||'ODU'|| ':shelf-' || substr(cs1.src1slotinfo,1, instr(cs1.src1slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1slotinfo,instr(cs1.src1slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tCASE WHEN cs1.src1ptpnativename like 'ODUP%/_%' escape '/' THEN substr(cs1.src1ptpnativename,instr(cs1.src1ptpnativename, '-',-1 )+1) else  ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1ptpnativename,instr(cs1.src1ptpnativename,'-' || REPLACE(cs1.src1slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.src1slotinfo)+2) end             ");
			// OTU%, OCH (an exact match, since it has no wildcard) and OTSI% rates give
			// PHOTONIC_MEDIA. Because the ODU test comes first, an ODU rate never reaches this
			// branch.
			queryBuilder.append("\t\t\twhen ((cs1.src1ptpid is not null) and (cs1.src1EFFECTIVERATE like 'OTU%' or cs1.src1EFFECTIVERATE like 'OCH' or upper(cs1.src1EFFECTIVERATE) like 'OTSI%'))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.srcNodeid1||':'||'PHOTONIC_MEDIA'|| ':shelf-' || substr(cs1.src1slotinfo,1, instr(cs1.src1slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1slotinfo,instr(cs1.src1slotinfo, '/')+1) ||':card' || ':port-' || ");
			// For connection rate 101 with an otsi list, the port is the list text before its
			// first '&', or the whole list when it has no '&'. For example, '3&4' gives '3'. Other
			// rates use the native name cut.
			queryBuilder.append("\t\t\tcase when cs1.connectionrate=101 and cs1.src1otsilist is not null then");
			queryBuilder.append("\t\t\tcase when instr(cs1.src1otsilist,'&',1) <> 0 then substr(cs1.src1otsilist,0,instr(cs1.src1otsilist,'&',1)-1) else cs1.src1otsilist end");
			queryBuilder.append("\t\t\telse");
			queryBuilder.append("\t\t\tsubstr(cs1.src1ptpnativename,instr(cs1.src1ptpnativename,'-' || REPLACE(cs1.src1slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.src1slotinfo)+2) end         ");
			// Connection rate 230 gets a photonic point whatever its end rate, but only when the
			// earlier WHENs did not match.
			queryBuilder.append("\t\t\twhen ((cs1.src1ptpid is not null) and (cs1.connectionrate=230))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.srcNodeid1||':'||'PHOTONIC_MEDIA'|| ':shelf-' || substr(cs1.src1slotinfo,1, instr(cs1.src1slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1slotinfo,instr(cs1.src1slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1ptpnativename,instr(cs1.src1ptpnativename,'-' || REPLACE(cs1.src1slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.src1slotinfo)+2)          ");
			// An OCHT end takes its layer from the connection rate: ODU% gives ODU and anything
			// else gives DSR. The shelf, slot and port are cut the same way as in the other
			// branches.
			queryBuilder.append("\t\t\twhen ((cs1.src1ptpid is not null) and (cs1.src1EFFECTIVERATE like 'OCHT'))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.srcNodeid1||':'||   ");
			queryBuilder.append("\t\t\tcase when cs1.EFFECTIVERATE like 'ODU%' then 'ODU'   ");
			queryBuilder.append("\t\t\telse 'DSR' end   ");
			queryBuilder.append("\t\t\t|| ':shelf-' || substr(cs1.src1slotinfo,1, instr(cs1.src1slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1slotinfo,instr(cs1.src1slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1ptpnativename,instr(cs1.src1ptpnativename,'-' || REPLACE(cs1.src1slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.src1slotinfo)+2)          ");
			// Any end not matched above is built with layer DSR, using the same shelf, slot and
			// port cut.
			queryBuilder.append("\t\t\telse 'sipn'||cs1.srcNodeid1||':'||'DSR'|| ':shelf-' || substr(cs1.src1slotinfo,1, instr(cs1.src1slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1slotinfo,instr(cs1.src1slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1ptpnativename,instr(cs1.src1ptpnativename,'-' || REPLACE(cs1.src1slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.src1slotinfo)+2)                       ");
			queryBuilder.append("\t\t\tend) as SERVICEINTERFACEPOINT1,                  ");
			// SERVICEINTERFACEPOINT2 repeats the same branch order for sink leg 1, using
			// sinkNodeid1 and the sink1 columns.
			queryBuilder.append("\t\t\t(case          ");
			queryBuilder.append("\t\t\twhen ((cs1.sink1ptpid is not null) and (cs1.sink1EFFECTIVERATE like 'ODU%'))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.sinkNodeid1||':'||'ODU'||':shelf-' || substr(cs1.sink1slotinfo,1, instr(cs1.sink1slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink1slotinfo,instr(cs1.sink1slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append(" \t\t\tCASE WHEN cs1.sink1ptpnativename like 'ODUP%/_%' escape '/' THEN substr(cs1.sink1ptpnativename,instr(cs1.sink1ptpnativename, '-',-1 )+1) else ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink1ptpnativename,instr(cs1.sink1ptpnativename,'-' || REPLACE(cs1.sink1slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.sink1slotinfo)+2) end            ");
			queryBuilder.append("\t\t\twhen ((cs1.sink1ptpid is not null) and (cs1.sink1EFFECTIVERATE like 'OTU%' or cs1.sink1EFFECTIVERATE like 'OCH' or upper(cs1.sink1EFFECTIVERATE) like 'OTSI%'))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.sinkNodeid1||':'||'PHOTONIC_MEDIA'||':shelf-' || substr(cs1.sink1slotinfo,1, instr(cs1.sink1slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink1slotinfo,instr(cs1.sink1slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tcase when cs1.connectionrate=101 and cs1.sink1otsilist is not null then");
			queryBuilder.append("\t\t\tcase when instr(cs1.sink1otsilist,'&',1) <> 0 then substr(cs1.sink1otsilist,0,instr(cs1.sink1otsilist,'&',1)-1) else cs1.sink1otsilist end");
			queryBuilder.append("\t\t\telse");
			queryBuilder.append("\t\t\tsubstr(cs1.sink1ptpnativename,instr(cs1.sink1ptpnativename,'-' || REPLACE(cs1.sink1slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.sink1slotinfo)+2) end");
			queryBuilder.append("\t\t\twhen ((cs1.sink1ptpid is not null) and (cs1.connectionrate=230))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.sinkNodeid1||':'||'PHOTONIC_MEDIA'||':shelf-' || substr(cs1.sink1slotinfo,1, instr(cs1.sink1slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink1slotinfo,instr(cs1.sink1slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink1ptpnativename,instr(cs1.sink1ptpnativename,'-' || REPLACE(cs1.sink1slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.sink1slotinfo)+2)          ");
			queryBuilder.append("\t\t\twhen ((cs1.sink1ptpid is not null) and (cs1.sink1EFFECTIVERATE like 'OCHT'))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.sinkNodeid1||':'||   ");
			queryBuilder.append("\t\t\tcase when cs1.EFFECTIVERATE like 'ODU%' then 'ODU'   ");
			queryBuilder.append("\t\t\telse 'DSR' end   ");
			queryBuilder.append("\t\t\t||':shelf-' || substr(cs1.sink1slotinfo,1, instr(cs1.sink1slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink1slotinfo,instr(cs1.sink1slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink1ptpnativename,instr(cs1.sink1ptpnativename,'-' || REPLACE(cs1.sink1slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.sink1slotinfo)+2)          ");
			queryBuilder.append("\t\t\telse 'sipn'||cs1.sinkNodeid1||':'||'DSR'||':shelf-' || substr(cs1.sink1slotinfo,1, instr(cs1.sink1slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink1slotinfo,instr(cs1.sink1slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink1ptpnativename,instr(cs1.sink1ptpnativename,'-' || REPLACE(cs1.sink1slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.sink1slotinfo)+2)                       ");
			queryBuilder.append("\t\t\tend) as SERVICEINTERFACEPOINT2,                  ");
			// SERVICEINTERFACEPOINT3 repeats the same branch order for source leg 2. It is used
			// only when the connection has a non-type-1 component.
			queryBuilder.append("\t\t\t(case              ");
			queryBuilder.append("\t\t\twhen ((cs1.src2ptpid is not null) and (cs1.src2EFFECTIVERATE like 'ODU%'))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.srcNodeid2||':'||'ODU'||':shelf-' || substr(cs1.src2slotinfo,1, instr(cs1.src2slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src2slotinfo,instr(cs1.src2slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tCASE WHEN cs1.src2ptpnativename like 'ODUP%/_%' escape '/' THEN substr(cs1.src2ptpnativename,instr(cs1.src2ptpnativename, '-',-1 )+1) else  ");
			queryBuilder.append("\t\t\tsubstr(cs1.src2ptpnativename,instr(cs1.src2ptpnativename,'-' || REPLACE(cs1.src2slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.src2slotinfo)+2) end              ");
			queryBuilder.append("\t\t\twhen ((cs1.src2ptpid is not null) and (cs1.src2EFFECTIVERATE like 'OTU%' or cs1.src2EFFECTIVERATE like 'OCH' or upper(cs1.src2EFFECTIVERATE) like 'OTSI%'))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.srcNodeid2||':'||'PHOTONIC_MEDIA'||':shelf-' || substr(cs1.src2slotinfo,1, instr(cs1.src2slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src2slotinfo,instr(cs1.src2slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tcase when cs1.connectionrate=101 and cs1.src2otsilist is not null then");
			queryBuilder.append("\t\t\tcase when instr(cs1.src2otsilist,'&',1) <> 0 then substr(cs1.src2otsilist,0,instr(cs1.src2otsilist,'&',1)-1) else cs1.src2otsilist end");
			queryBuilder.append("\t\t\telse");
			queryBuilder.append("\t\t\tsubstr(cs1.src2ptpnativename,instr(cs1.src2ptpnativename,'-' || REPLACE(cs1.src2slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.src2slotinfo)+2) end");
			queryBuilder.append("\t\t\twhen ((cs1.src2ptpid is not null) and (cs1.connectionrate=230))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.srcNodeid2||':'||'PHOTONIC_MEDIA'||':shelf-' || substr(cs1.src2slotinfo,1, instr(cs1.src2slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src2slotinfo,instr(cs1.src2slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src2ptpnativename,instr(cs1.src2ptpnativename,'-' || REPLACE(cs1.src2slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.src2slotinfo)+2)          ");
			queryBuilder.append("\t\t\twhen ((cs1.src2ptpid is not null) and (cs1.src2EFFECTIVERATE like 'OCHT'))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.srcNodeid2||':'||   ");
			queryBuilder.append("\t\t\tcase when cs1.EFFECTIVERATE like 'ODU%' then 'ODU'   ");
			queryBuilder.append("\t\t\telse 'DSR' end   ");
			queryBuilder.append("\t\t\t||':shelf-' || substr(cs1.src2slotinfo,1, instr(cs1.src2slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src2slotinfo,instr(cs1.src2slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src2ptpnativename,instr(cs1.src2ptpnativename,'-' || REPLACE(cs1.src2slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.src2slotinfo)+2)         ");
			queryBuilder.append("\t\t\telse 'sipn'||cs1.srcNodeid2||':'||'DSR'||':shelf-' || substr(cs1.src2slotinfo,1, instr(cs1.src2slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src2slotinfo,instr(cs1.src2slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src2ptpnativename,instr(cs1.src2ptpnativename,'-' || REPLACE(cs1.src2slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.src2slotinfo)+2)             ");
			queryBuilder.append("\t\t\tend) as SERVICEINTERFACEPOINT3,                  ");
			// SERVICEINTERFACEPOINT4 repeats the same branch order for sink leg 2.
			queryBuilder.append("\t\t\t(case              ");
			queryBuilder.append("\t\t\twhen ((cs1.sink2ptpid is not null) and (cs1.sink2EFFECTIVERATE like 'ODU%'))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.sinkNodeid2||':'||'ODU'||':shelf-' || substr(cs1.sink2slotinfo,1, instr(cs1.sink2slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink2slotinfo,instr(cs1.sink2slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tCASE WHEN cs1.sink2ptpnativename like 'ODUP%/_%' escape '/' THEN substr(cs1.sink2ptpnativename,instr(cs1.sink2ptpnativename, '-',-1 )+1) else ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink2ptpnativename,instr(cs1.sink2ptpnativename,'-' || REPLACE(cs1.sink2slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.sink2slotinfo)+2) end              ");
			queryBuilder.append("\t\t\twhen ((cs1.sink2ptpid is not null) and (cs1.sink2EFFECTIVERATE like 'OTU%' or cs1.sink2EFFECTIVERATE like 'OCH' or upper(cs1.sink2EFFECTIVERATE) like 'OTSI%'))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.sinkNodeid2||':'||'PHOTONIC_MEDIA'||':shelf-' || substr(cs1.sink2slotinfo,1, instr(cs1.sink2slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink2slotinfo,instr(cs1.sink2slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tcase when cs1.connectionrate=101 and cs1.sink2otsilist is not null then");
			queryBuilder.append("\t\t\tcase when instr(cs1.sink2otsilist,'&',1) <> 0 then substr(cs1.sink2otsilist,0,instr(cs1.sink2otsilist,'&',1)-1) else cs1.sink2otsilist end");
			queryBuilder.append("\t\t\telse");
			queryBuilder.append("\t\t\tsubstr(cs1.sink2ptpnativename,instr(cs1.sink2ptpnativename,'-' || REPLACE(cs1.sink2slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.sink2slotinfo)+2) end");
			queryBuilder.append("\t\t\twhen ((cs1.sink2ptpid is not null) and (cs1.connectionrate=230))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.sinkNodeid2||':'||'PHOTONIC_MEDIA'||':shelf-' || substr(cs1.sink2slotinfo,1, instr(cs1.sink2slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink2slotinfo,instr(cs1.sink2slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink2ptpnativename,instr(cs1.sink2ptpnativename,'-' || REPLACE(cs1.sink2slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.sink2slotinfo)+2)          ");
			queryBuilder.append("\t\t\twhen ((cs1.sink2ptpid is not null) and (cs1.sink2EFFECTIVERATE like 'OCHT'))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.sinkNodeid2||':'||   ");
			queryBuilder.append("\t\t\tcase when cs1.EFFECTIVERATE like 'ODU%' then 'ODU'   ");
			queryBuilder.append("\t\t\telse 'DSR' end   ");
			queryBuilder.append("\t\t\t||':shelf-' || substr(cs1.sink2slotinfo,1, instr(cs1.sink2slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink2slotinfo,instr(cs1.sink2slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink2ptpnativename,instr(cs1.sink2ptpnativename,'-' || REPLACE(cs1.sink2slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.sink2slotinfo)+2)          ");
			queryBuilder.append("\t\t\telse 'sipn'||cs1.sinkNodeid2||':'||'DSR'||':shelf-' || substr(cs1.sink2slotinfo,1, instr(cs1.sink2slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink2slotinfo,instr(cs1.sink2slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.sink2ptpnativename,instr(cs1.sink2ptpnativename,'-' || REPLACE(cs1.sink2slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.sink2slotinfo)+2)                       ");
			queryBuilder.append("\t\t\tend) as SERVICEINTERFACEPOINT4  ,                ");
			queryBuilder.append("\t\t\tcs1.src1ptpid, cs1.sink1ptpid, cs1.src2ptpid, cs1.sink2ptpid,                ");
			queryBuilder.append("\t\t\tcs1.src1ptpnativename, cs1.sink1ptpnativename, cs1.src2ptpnativename, cs1.sink2ptpnativename,                ");
			queryBuilder.append("\t\t\tcs1.src1slotinfo, cs1.sink1slotinfo, cs1.src2slotinfo, cs1.sink2slotinfo,\t\t\t");
			queryBuilder.append("\t\t\tHOLDOFFTIME, WAITTOREVERTTIME, PROTECTIONTYPE ,                ");
			queryBuilder.append("\t\t\tsrcnode1userlabel, sinknode1userlabel, srcnode2userlabel, sinknode2userlabel, CONNECTIONCATEGORY ,              ");
			queryBuilder.append("\t\t\tcs1.src1tptype, cs1.sink1tptype,  cs1.src2tptype,  cs1.sink2tptype,           ");
			queryBuilder.append("\t\t\tsrcnode1Nnetype, sinknode1Nnetype, srcnode2Nnetype, sinknode2Nnetype,        ");
			queryBuilder.append("\t\t\tSRC1_TIME_SLOT,SINK1_TIME_SLOT,SRC2_TIME_SLOT,SINK2_TIME_SLOT,      ");
			queryBuilder.append("\t\t\tPM_15M_ENABLE, PM_15M_MONITORING_PORTS, PM_24H_ENABLE, PM_24H_MONITORING_PORTS, LINE_MODE_PROFILEID, WAVE_KEY, WAVE_KEY_TYPE, Subsea, ACTUAL_LATENCY_WORK, ACTUAL_LATENCY_PROTECTION, LATENCY_STATUS, LATENCY_TIMESTAMP,NO_OF_CARRIER,OTU_TYPE,SWITCH_MODE,NETWORK_SWITCH_MODE,ASON_PROTECTION,OPEN_SNCP, ");
			queryBuilder.append("\t\t\tASON_CONNECTIONTYPE,ALLOW_ASON,L_BAND,cs1.src1relativetimeslot, cs1.sink1relativetimeslot, cs1.src2relativetimeslot, cs1.sink2relativetimeslot,cs1.tscount,");
			queryBuilder.append("\t\t\tBAUD_RATE, BASE_PROFILE_ID, I_PROFILE_ID,cs1.backuproute, IS_TRIBUTARY_SIZE, IS_ALARM_ENABLE, TUNNEL_FEC_TYPE, A_FEC_TYPE, Z_FEC_TYPE\t\t ");
			// CONNECTIVITY_SERVICE already holds rows for this invariant id only. The repeated
			// named parameter is filled by the same binding the caller supplies once.
			queryBuilder.append("\t\t\tfrom CONNECTIVITY_SERVICE cs1                ");
			queryBuilder.append("\t\t\twhere cs1.INVARIANTCONNID = :INVARIANTCONNID        ");
			// Sorting by orderid descending and fetching the first row keeps one row per service,
			// the one with the highest orderid. Rows from different second components or slice
			// rows that tie on orderid are picked between in no set order.
			queryBuilder.append("\t\t\torder by cs1.orderid desc       ");
			queryBuilder.append("\t\t\tfetch first row only         ");
			queryBuilder.append("\t\t)        ");
			// The final projection repeats the CONNECTIVITY_SERVICE2 columns and adds the mapper
			// uuids for the four interface points and the slice id.
			queryBuilder.append("\t\tselect distinct cs2.ncgroupid,cs2.connectionname, cs2.connectiontype, cs2.LAYERRATENAME, cs2.LAYERPROTOCOL, cs2.Connectivity_service_uuid,                  ");
			queryBuilder.append("\t\tcs2.pref_transport_layer,                  ");
			queryBuilder.append("\t\tcs2.connectionrate, cs2.connectionid, cs2.INVARIANTCONNID, cs2.EFFECTIVERATE, cs2.serviceconnection, cs2.connectionstate,                       ");
			queryBuilder.append("\t\tcs2.SRCNEID1,cs2.SINKNEID1,cs2.SRCTPID1,cs2.SINKTPID1,                      ");
			queryBuilder.append("\t\tcs2.SRCNEID2,cs2.SINKNEID2,cs2.SRCTPID2,cs2.SINKTPID2,                      ");
			queryBuilder.append("\t\tcs2.srcNodeid1, cs2.sinkNodeid1, cs2.srcNodeid2, cs2.sinkNodeid2,                  ");
			queryBuilder.append("\t\tcs2.srcProductName1, cs2.sinkProductName1, cs2.srcProductName2, cs2.sinkProductName2,                  ");
			queryBuilder.append("\t\tcs2.src1EFFECTIVERATE, cs2.sink1EFFECTIVERATE, cs2.src2EFFECTIVERATE, cs2.sink2EFFECTIVERATE,                ");
			queryBuilder.append("\t\tcs2.src1Tpdirection, cs2.sink1Tpdirection, cs2.src2Tpdirection, cs2.sink2Tpdirection,                 ");
			queryBuilder.append("\t\tcs2.src1_portrole, cs2.sink1_portrole, cs2.src2_portrole, cs2.sink2_portrole, ");
			queryBuilder.append("\t\tcs2.src1_admin_state, cs2.sink1_admin_state, cs2.src2_admin_state, cs2.sink2_admin_state,                ");
			queryBuilder.append("\t\tcs2.SRCSUBNEID1,cs2.SINKSUBNEID1, cs2.SRCSUBNEID2,cs2.SINKSUBNEID2,                      ");
			queryBuilder.append("\t\tcs2.ADMIN_STATE, cs2.LIFECYCLE_STATE, cs2.CONNECTIONDIRECTION, cs2.OPERATIONAL_STATE,                  ");
			queryBuilder.append("\t\tcs2.DEFAULTREROUTING, cs2.DEFAULTREVERSIONMODE, cs2.DEFAULTPRIORITY ,                  ");
			queryBuilder.append("\t\tcs2.PATHALARMMOVEMAXATTEMPTS, cs2.PATHALARMMOVEHOLDOFFTIME,                   ");
			queryBuilder.append("\t\tcs2.TRANSPORTNTW, cs2.WDMTRAILLAYER,                   ");
			queryBuilder.append("\t\tcs2.ASONADMSTATE, cs2.PRIORITY , cs2.REVERSIONMODE,                  ");
			queryBuilder.append("\t\tcs2.SERVICEINTERFACEPOINT1,                  ");
			queryBuilder.append("\t\tcs2.SERVICEINTERFACEPOINT2,                  ");
			queryBuilder.append("\t\tcs2.SERVICEINTERFACEPOINT3,                  ");
			queryBuilder.append("\t\tcs2.SERVICEINTERFACEPOINT4,        ");
			// Each uuid is null when the matching FDN has no row in
			// Tapi_Service_Interface_Point_Uuid_Fdn_Mapper, for example when the FDN was built
			// from null pieces.
			queryBuilder.append("\t\ttapiServ1.uuid SERVICEINTERFACEPOINT1_UUID,        ");
			queryBuilder.append("\t\ttapiServ2.uuid SERVICEINTERFACEPOINT2_UUID,        ");
			queryBuilder.append("\t\ttapiServ3.uuid SERVICEINTERFACEPOINT3_UUID,        ");
			queryBuilder.append("\t\ttapiServ4.uuid SERVICEINTERFACEPOINT4_UUID,        ");
			queryBuilder.append("\t\tcs2.src1ptpid, cs2.sink1ptpid, cs2.src2ptpid, cs2.sink2ptpid,                ");
			queryBuilder.append("\t\tcs2.src1ptpnativename, cs2.sink1ptpnativename, cs2.src2ptpnativename, cs2.sink2ptpnativename,                ");
			queryBuilder.append("\t\tcs2.src1slotinfo, cs2.sink1slotinfo, cs2.src2slotinfo, cs2.sink2slotinfo,\t\t\t");
			queryBuilder.append("\t\tcs2.HOLDOFFTIME, cs2.WAITTOREVERTTIME, cs2.PROTECTIONTYPE ,                ");
			queryBuilder.append("\t\tcs2.srcnode1userlabel, cs2.sinknode1userlabel, cs2.srcnode2userlabel, cs2.sinknode2userlabel, cs2.CONNECTIONCATEGORY ,              ");
			queryBuilder.append("\t\tcs2.src1tptype, cs2.sink1tptype,  cs2.src2tptype,  cs2.sink2tptype,           ");
			queryBuilder.append("\t\tcs2.srcnode1Nnetype, cs2.sinknode1Nnetype, cs2.srcnode2Nnetype, cs2.sinknode2Nnetype,          ");
			queryBuilder.append("\t\tcs2.SRC1_TIME_SLOT, cs2.SINK1_TIME_SLOT, cs2.SRC2_TIME_SLOT, cs2.SINK2_TIME_SLOT,      ");
			queryBuilder.append("\t\tcs2.PM_15M_ENABLE, cs2.PM_15M_MONITORING_PORTS, cs2.PM_24H_ENABLE, cs2.PM_24H_MONITORING_PORTS ,  cs2.LINE_MODE_PROFILEID, cs2.WAVE_KEY, cs2.WAVE_KEY_TYPE,  sliceobj.SLICEID   as SLICE_ID , Subsea, ACTUAL_LATENCY_WORK, ACTUAL_LATENCY_PROTECTION, LATENCY_STATUS, LATENCY_TIMESTAMP,NO_OF_CARRIER,OTU_TYPE,SWITCH_MODE,NETWORK_SWITCH_MODE,ASON_PROTECTION,OPEN_SNCP, ");
			queryBuilder.append("\t\tASON_CONNECTIONTYPE,ALLOW_ASON,L_BAND,cs2.src1relativetimeslot, cs2.sink1relativetimeslot, cs2.src2relativetimeslot, cs2.sink2relativetimeslot,cs2.tscount,   ");
			queryBuilder.append("\t\tcs2.BAUD_RATE, cs2.BASE_PROFILE_ID, cs2.I_PROFILE_ID, cs2.BACKUPROUTE, IS_TRIBUTARY_SIZE, IS_ALARM_ENABLE, TUNNEL_FEC_TYPE, A_FEC_TYPE, Z_FEC_TYPE    ");
			queryBuilder.append("\t\tfrom CONNECTIVITY_SERVICE2 cs2        ");
			queryBuilder.append("\t\tleft join Tapi_Service_Interface_Point_Uuid_Fdn_Mapper tapiServ1 on (tapiServ1.fdn = cs2.SERVICEINTERFACEPOINT1)        ");
			queryBuilder.append("\t\tleft join Tapi_Service_Interface_Point_Uuid_Fdn_Mapper tapiServ2 on (tapiServ2.fdn = cs2.SERVICEINTERFACEPOINT2)        ");
			queryBuilder.append("\t\tleft join Tapi_Service_Interface_Point_Uuid_Fdn_Mapper tapiServ3 on (tapiServ3.fdn = cs2.SERVICEINTERFACEPOINT3)        ");
			queryBuilder.append("\t\tleft join Tapi_Service_Interface_Point_Uuid_Fdn_Mapper tapiServ4 on (tapiServ4.fdn = cs2.SERVICEINTERFACEPOINT4)        ");
			// Several slice rows for one connection give several output rows, each with its own
			// SLICE_ID. DISTINCT removes only rows that are identical.
			queryBuilder.append("\t\tleft join SliceIdAssignedObjects sliceobj on (sliceobj.ENTITYID = cs2.connectionid)\t\t\t\t");

			// String.valueOf on the builder returns its toString(), the complete query text that
			// is cached from now on.
			connectivityServiceDetail = String.valueOf(queryBuilder);
		}
		return connectivityServiceDetail;
	}

    /**
     * Cache for getSyncQueryForConnectivityService. It stays null until that getter first runs.
     */
    private String syncQueryForConnectivityService;

    /**
     * Cache for getSyncQueryForConnection.
     */
    private String syncQueryForConnection;

    /**
     * Cache for getSyncQueryForLowerConnection.
     */
    private String syncQueryForLowerConnection;

    /**
     * Returns one row per connectivity service with the FDN built from the network connection and
     * the FDN, uuid and identifier found in the mapper. This lets the caller match current
     * connections against stored mapper rows. It takes no parameters.
     */
    public String getSyncQueryForConnectivityService(){
        if(syncQueryForConnectivityService == null){
            StringBuilder queryBuilder = new StringBuilder();

            // CONNECTIONCOUNT counts, for each otu-layer connection, its server relations with
            // serverrelationship 0 whose server connection has CONNECTIONRATE 20. Connections of
            // other layers never get a row here.
            queryBuilder.append(" with CONNECTIONCOUNT as (    ");
            queryBuilder.append(" select csr.connectionid as connectionid, count(csr.serverconnid) as count  from connserverrelation csr ");
            queryBuilder.append(" join networkconnection nc on nc.connectionid = csr.connectionid and csr.serverrelationship = 0 ");
            queryBuilder.append(" join layerratemap lmap on lmap.layerratevalue = nc.connectionrate and lmap.layerratename like 'otu%' ");
            queryBuilder.append(" join networkconnection nc1 on nc1.connectionid = csr.serverconnid and nc1.CONNECTIONRATE = 20 GROUP by csr.connectionid ) ");

            // The first branch takes the FDN from the connection and existing_fdn from the mapper
            // row whose identifier equals the invariant id. Example: invariant id 42 gives
            // 'connservice-42', and existing_fdn is null when no mapper row has identifier 42.
            queryBuilder.append(" select distinct   ");
            queryBuilder.append(" 'connservice'||'-'||nc.invariantconnid  as  Connectivity_service_fdn,   tapiCon.fdn as existing_fdn,   ");
            queryBuilder.append(" tapiCon.uuid as Connectivity_service_uuid,   ");
            queryBuilder.append(" nc.invariantconnid as IDENTIFIER  ");
            queryBuilder.append(" from networkconnection nc   ");
            queryBuilder.append(" left join Tapi_Connectivity_Service_Uuid_Fdn_Mapper tapiCon on tapiCon.identifier = nc.invariantconnid ");
            queryBuilder.append(" left join layerratemap layermap on (nc.CONNECTIONRATE = layermap.layerratevalue)   ");
            queryBuilder.append(" left join CONNECTIONCOUNT cc on (cc.connectionid = nc.connectionid)   ");
            // Connections of type 0 or 3 on the listed layers are kept. Note that 'otsigtu%' here
            // is narrower than the 'otsig%' used in the detail query.
            queryBuilder.append(" where nc.connectiontype  in (0,3) and (layermap.LAYERRATENAME like 'och' or layermap.LAYERRATENAME like 'odu%' or layermap.LAYERRATENAME like 'dsr%' or layermap.LAYERRATENAME like 'otu%' or layermap.LAYERRATENAME like 'otsigtu%')   ");
            queryBuilder.append(" and  nc.connectionrate <> 111  ");
            // A connection with no CONNECTIONCOUNT row is kept, and so is an otu connection whose
            // count is not 1. Example: an otu connection with two rate-20 servers has count 2 and
            // is kept; with exactly one it is dropped; an odu connection has no row and is kept.
            queryBuilder.append(" and case when cc.connectionid is null then 1 when layermap.LAYERRATENAME like 'otu%' and cc.count <> 1 then 1 ");
            queryBuilder.append(" else 0 end = 1 ");
            // The first branch skips connections whose name is already a mapper FDN. The UNION
            // branch returns exactly those mapper rows whose identifier is still null, with the
            // two FDN columns swapped. A connection whose name matches a mapper FDN that already
            // has an identifier appears in neither branch. UNION also removes duplicate rows.
            queryBuilder.append(" and NOT EXISTS(select 1 from Tapi_Connectivity_Service_Uuid_Fdn_Mapper tem where tem.fdn = nc.connectionname )   ")
                        .append(" \t\t\t union ")
                        .append("            select tapiCon.fdn   as  Connectivity_service_fdn,  'connservice'||'-'||nc.invariantconnid  as existing_fdn,    ")
                        .append(" \t\t\t tapiCon.uuid as Connectivity_service_uuid,    ")
                        .append(" \t\t\t nc.invariantconnid as IDENTIFIER   ")
                        .append("            from Tapi_Connectivity_Service_Uuid_Fdn_Mapper tapiCon join  ")
                        .append("            networkconnection nc   on tapiCon.fdn = nc.connectionname and tapiCon.identifier is null ");
            // The cache is filled with the finished text. Later calls skip the build.
            syncQueryForConnectivityService = queryBuilder.toString();
        }

        return syncQueryForConnectivityService;
    }

    /**
     * Lists network connections on the listed layers, except type 4, with their component tp and
     * NE ids, next to the uuid and tp ids stored in Tapi_Connection_Uuid_Fdn_Mapper. Connections
     * without a type-1 component are dropped by the inner join.
     */
    public String getSyncQueryForConnection(){
        if(syncQueryForConnection == null){
            StringBuilder queryBuilder = new StringBuilder();
            // The FDN is 'connection-nc' + connection id + '-' + the lower-case layer name. For
            // example, connection 7 on 'odu2' gives 'connection-nc7-odu2'. The mapper join skips
            // rows whose layerrate is 'MC', so the MC rows kept by getMcConnectionsAndCepQuery do
            // not match here.
            queryBuilder.append(" select 'connection-nc'||nc.connectionid||'-'||lr.layerratename as CONNECTION_FDN, lr.layerratename layerrate, ")
                        .append(" nc.displayprotectiontype, ncc1.srctpid A1tpid, ncc1.sinktpid Z1tpid, ncc2.srctpid A2Tpid, ncc2.sinktpid Z2Tpid, ")
                        .append(" ncc1.SRCNEID A1NEID, ncc1.SINKNEID Z1NEID,ncc2.SRCNEID A2NEID,ncc2.SINKNEID Z2NEID, ")
                        .append(" \t\t\t Tapicon.Uuid as CONNECTION_UUID,  ")
                        .append(" \t\t\t nc.connectionid as IDENTIFIER, ")
                        .append("            tapicon.a1tpid mappera1tpid,tapicon.z1tpid mapperz1tpid,tapicon.a2tpid mappera2tpid,tapicon.z2tpid mapperz2tpid, ")
                        .append("            nc.invariantconnid as uuididentifier\t ")
                        .append(" \t\t\t from networkconnection nc   ")
                        .append(" \t\t\t join layerratemap lr on lr.layerratevalue = nc.connectionrate  ")
                        .append("            join nccomponent ncc1 on nc.connectionid = ncc1.connectionid and ncc1.NCCOMPONENTTYPE =1 ")
                        .append("            left join nccomponent ncc2 on nc.connectionid = ncc2.connectionid and ncc2.NCCOMPONENTTYPE != 1 ")
                        .append(" \t         left join Tapi_Connection_Uuid_Fdn_Mapper tapiCon on (tapiCon.identifier = nc.connectionid and case when tapiCon.layerrate ='MC' then 0 else 1 end = 1)  ")
                        .append("            where nc.connectiontype <> 4 and ")
                        .append("            (  lr.layerratename like 'os%'  ")
                        .append(" \t\t\t or lr.layerratename like 'odu%'  ")
                        .append(" \t\t\t or lr.layerratename like 'otu%' ")
                        .append("            or lr.layerratename like 'dsr%' ")
                        .append("            or lr.layerratename like 'oms%'  ")
                        .append("            or lr.layerratename like 'och'  ")
                        .append("            or lr.layerratename like 'otsi%') ");

            // The cache is filled with the finished text. Later calls skip the build.
            syncQueryForConnection = queryBuilder.toString();
        }

        return syncQueryForConnection;
    }


    /**
     * Lists subnetwork connections with an FDN, the uuid of the parent network connection from the
     * mapper, and the stored lower-connection uuid and parent uuid. The caller can compare the
     * current parent with the stored one.
     */
    public String getSyncQueryForLowerConnection(){

        if(syncQueryForLowerConnection == null){

            StringBuilder queryBuilder = new StringBuilder();

            // The FDN is 'connection-snc' + sncid + '-' + a layer: 'MC' for OCH, the result of
            // TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS on the source tp for OCHT, and the
            // upper-cased name otherwise. For example, snc 12 on 'odu2' gives
            // 'connection-snc12-ODU2'. DISTINCT collapses the repeats that the component and route
            // joins create.
            queryBuilder.append("        select DISTINCT ('connection-snc'||snc.sncid||'-'||case when upper(lrmap.layerratename) like 'OCH' then 'MC'    ");
            queryBuilder.append("        when upper(lrmap.layerratename) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS (sncc.srctp)    ");
            queryBuilder.append("        else upper(lrmap.layerratename) end) as CONNECTION_FDN ,      ");
            queryBuilder.append("         Tapi_Lower.uuid as CONNECTION_UUID,      ");
            queryBuilder.append("         tapi_conn.uuid as PARENTUUID, Tapi_Lower.parentuuid existingparentuuid,     ");
            queryBuilder.append("         snc.sncid as IDENTIFIER      ");
            queryBuilder.append("         from   ");
            queryBuilder.append("         snc snc  ");
            queryBuilder.append("         inner join SNCCOMPONENT sncc on snc.sncid = sncc.sncid  ");
            queryBuilder.append("         inner join layerratemap lrmap on lrmap.layerratevalue = SNC.LAYERRATE  ");
            // Route components of type 1 or 16 link an snc component to an NC component and so to
            // the network connection that gives the parent. The csnccrte join is used only by the
            // WHERE test.
            queryBuilder.append("         left join ROUTECOMPONENT rcomp on rcomp.snccomponentid = sncc.snccomponentid and rcomp.ROUTECOMPONENTTYPE in (1,16) ");
            queryBuilder.append("         left join csnccrte cs on cs.elementid=sncc.snccomponentid");
            queryBuilder.append("         left join NCCOMPONENT ncc on ncc.NCCOMPONENTID = rcomp.NCCOMPONENTID      ");
            queryBuilder.append("         left join networkconnection nc on (nc.connectionid = ncc.connectionid)            ");
            // A parent mapper row is ignored when its layerrate starts with otu or ots and the snc
            // layer starts with och. In that case the parent uuid comes from another mapper row
            // for the same connection, or is null.
            queryBuilder.append("         left join Tapi_Connection_Uuid_Fdn_Mapper tapi_conn on (tapi_conn.identifier = nc.connectionid    ");
            queryBuilder.append("          and (case when tapi_conn.layerrate like 'otu%' and lrmap.layerratename like 'och%' then 0    ");
            queryBuilder.append("          when tapi_conn.layerrate like 'ots%' and lrmap.layerratename like 'och%' then 0 else 1 end =1))      ");
            // A stored lower-connection row matches when its parentuuid is null or equals the
            // parent found above. When no parent row is found, only rows with a null parentuuid
            // match.
            queryBuilder.append("         left join Tapi_Lowerconnection_Uuid_Fdn_Mapper tapi_lower on (Tapi_Lower.identifier = snc.sncid   ");
            queryBuilder.append("          and case when tapi_lower.parentuuid is null then 1   ");
            queryBuilder.append("          when tapi_lower.parentuuid = tapi_conn.uuid then 1   ");
            queryBuilder.append("          else 0 end = 1)   ");
            queryBuilder.append("          where   ");
            // An snc with sncdomain 1 must have sncstate 0; any other domain, including null, must
            // have state 3. A component listed in csnccrte without a route component of type 1 or
            // 16 is dropped. Example: domain 2, state 3 is kept; domain 1, state 3 is dropped.
            queryBuilder.append("          snc.sncstate = case when snc.sncdomain=1 then 0 else 3 end and case when cs.elementid is not null and rcomp.snccomponentid is null then 0 else 1 end=1");
            syncQueryForLowerConnection = queryBuilder.toString();
        }

        return syncQueryForLowerConnection;
    }

    /**
     * Cache for getSyncQueryForConnectionEndPointForNetworkConnection.
     */
    private String syncQueryForConnectionEndPointForNetworkConnection;

    /**
     * Builds on first use, then caches, the SQL query that lists the connection end points
     * of each network connection.
     */
    public String getSyncQueryForConnectionEndPointForNetworkConnection() {
        // Objects.isNull is the same null test that the other getters write with ==.
        if (Objects.isNull(syncQueryForConnectionEndPointForNetworkConnection)) {
            StringBuilder queryBuilder = new StringBuilder();
            // ftps is the set of tptype-2 tps. A tp whose parent is in this set gets a layer of
            // '<parent rate>|<own rate>'. tapi_connection builds up to four CEP FDNs per
            // connection, together with each end's tp id and parent-or-self id.
            queryBuilder.append("   \t\t   with ftps as (select tpid, effectiverate from tp where tptype = 2),    " +
                    "\t\t\t\t\t\t tapi_connection as (        " +
                    "\t\t\t\t\t\t\t select     " +
                    "\t\t\t\t\t\t\t nc.protectiontype, nc.connectionid connid,    " +
                    "\t\t\t\t\t\t\t srctp1.tpid srctp1_tpid,    " +
                    "\t\t\t\t\t\t\t sinktp1.tpid sinktp1_tpid,    " +
                    "\t\t\t\t\t\t\t srctp2.tpid srctp2_tpid,    " +
                    "\t\t\t\t\t\t\t sinktp2.tpid sinktp2_tpid,  " +
                    "\t\t\t\t\t\t\t  case when srctp1.ptpid is null then srctp1.tpid else srctp1.ptpid end srctp1_ptpid,   " +
                    "\t\t\t\t\t\t\t  case when sinktp1.ptpid is null then sinktp1.tpid else sinktp1.ptpid end sinktp1_ptpid,   " +
                    "\t\t\t\t\t\t\t  case when srctp2.ptpid is null then srctp2.tpid else srctp2.ptpid end srctp2_ptpid,   " +
                    "\t\t\t\t\t\t\t  case when sinktp2.ptpid is null then sinktp2.tpid else sinktp2.ptpid end sinktp2_ptpid,   " +
                    "\t\t\t\t\t\t\t   " +
                    "\t\t\t\t\t\t\t 'cepn'||srcnode1.neid||':'||   " +
                    "\t\t\t\t\t\t\t case    " +
                    "\t\t\t\t\t\t\t\t when (srctp1.tptype =1 and (ftp1.effectiverate is not null))    " +
                    "\t\t\t\t\t\t\t\t then ( (ftp1.effectiverate )||'|'|| srctp1.effectiverate)    " +
                    "\t\t\t\t\t\t\t\t when pac.serverid is not null     " +
                    "\t\t\t\t\t\t\t\t then 'DSR'  " +
                    "\t\t\t\t\t\t\t\t when lrm.LAYERRATENAME in( 'os' , 'ots') then 'OMS' " +
                    "\t\t\t\t\t\t\t\t when lrm.LAYERRATENAME = 'och' then 'MC' " +
                    "\t\t\t\t\t\t\t\t else upper(lrm.LAYERRATENAME)    " +
                    "\t\t\t\t\t\t\t\t end   " +
                    "\t\t\t\t\t\t\t\t ||':tptype-'||srctp1.tptype||':shelf-' ||substr(srctp1.slotinfo,1, instr(srctp1.slotinfo, '/')-1) || ':slot-' ||    " +
                    "\t\t\t\t\t\t\t\t substr(srctp1.slotinfo,instr(srctp1.slotinfo, '/')+1) ||':card' || case when srctp1.tptype =2 then ':lport-' else ':port-' end ||    ");
            // A native name with 'ODUP' and a later underscore has its underscores turned into '-'
            // and then gives the text after the last '-'. Example: 'ODUP-1-5-2_3' becomes
            // 'ODUP-1-5-2-3' and yields '3'.
            queryBuilder.append("\t\t\t\t\t\t\t\tcase when srctp1.tpnativename like 'ODUP%/_%' ESCAPE '/' then");
            queryBuilder.append("                                substr(REPLACE(srctp1.tpnativename,'_','-'),instr(REPLACE(srctp1.tpnativename,'_','-'),'-',-1)+1)");
            // Otherwise the port is cut as in the detail query. Example: neid 10, tptype 2, layer
            // 'odu2', slotinfo '1/5', native name 'ODU2-1-5-3': the port cut starts at 5 + 5 = 10
            // and gives '3', so the result is 'cepn10:ODU2:tptype-2:shelf-1:slot-5:card:lport-3'.
            queryBuilder.append("                                else substr(srctp1.tpnativename,instr(srctp1.tpnativename,'-' || REPLACE(srctp1.slotinfo,  '/',  '-' ) || '-',-1 )+length(srctp1.slotinfo)+2)    " +
                    "\t\t\t\t\t\t\t\tend as CEP_FDN1,      " +
                    "\t\t\t\t\t\t\t 'cepn'||sinknode1.neid||':'||   " +
                    "\t\t\t\t\t\t\t case    " +
                    "\t\t\t\t\t\t\t\t when (sinktp1.tptype =1 and (ftp2.effectiverate is not null))    " +
                    "\t\t\t\t\t\t\t\t then ( (ftp2.effectiverate )||'|'|| sinktp1.effectiverate)      " +
                    "\t\t\t\t\t\t\t\t when pac.serverid is not null     " +
                    "\t\t\t\t\t\t\t\t then 'DSR' " +
                    "\t\t\t\t\t\t\t\t when lrm.LAYERRATENAME in( 'os' , 'ots') then 'OMS'\t\t\t\t\t\t\t\t  " +
                    "\t\t\t\t\t\t\t\t when lrm.LAYERRATENAME = 'och' then 'MC' " +
                    "\t\t\t\t\t\t\t\t else upper(lrm.LAYERRATENAME)    " +
                    "\t\t\t\t\t\t\t\t end   " +
                    "\t\t\t\t\t\t\t\t ||':tptype-'||sinktp1.tptype||':shelf-' ||substr(sinktp1.slotinfo,1, instr(sinktp1.slotinfo, '/')-1) || ':slot-' ||    " +
                    "\t\t\t\t\t\t\t\t substr(sinktp1.slotinfo,instr(sinktp1.slotinfo, '/')+1) ||':card' || case when sinktp1.tptype =2 then ':lport-' else ':port-' end ||    ");
            // CEP_FDN2 applies the same rules to sink leg 1, using ftp2 for the parent rate and
            // sinknode1 for the NE id.
            queryBuilder.append("\t\t\t\t\t\t\t\tcase when sinktp1.tpnativename like 'ODUP%/_%' ESCAPE '/' then");
            queryBuilder.append("                                    substr(REPLACE(sinktp1.tpnativename,'_','-'),instr(REPLACE(sinktp1.tpnativename,'_','-'),'-',-1)+1)");
            queryBuilder.append("                                    else");
            // After CEP_FDN2, CEP_FDN3 is wrapped in a CASE that returns null when there is no
            // second-leg source tp, so a connection with one component reports only two end
            // points.
            queryBuilder.append("                                substr(sinktp1.tpnativename,instr(sinktp1.tpnativename,'-' || REPLACE(sinktp1.slotinfo,  '/',  '-' ) || '-',-1 )+length(sinktp1.slotinfo)+2)    " +
                    "\t\t\t\t\t\t\t\tend as CEP_FDN2,   " +
                    "\t\t\t\t\t\t\t case when srctp2.tpid is null then null else  " +
                    "\t\t\t\t\t\t\t  'cepn'||srcnode2.neid||':'||   " +
                    "\t\t\t\t\t\t\t case    " +
                    "\t\t\t\t\t\t\t\t when (srctp2.tptype =1 and (ftp3.effectiverate is not null))    " +
                    "\t\t\t\t\t\t\t\t then ( (ftp3.effectiverate )||'|'|| srctp2.effectiverate)   " +
                    "\t\t\t\t\t\t\t\t when pac.serverid is not null   " +
                    "\t\t\t\t\t\t\t\t then 'DSR' " +
                    "\t\t\t\t\t\t\t\t when lrm.LAYERRATENAME in( 'os' , 'ots') then 'OMS'\t\t\t\t\t\t\t\t  " +
                    "\t\t\t\t\t\t\t\t when lrm.LAYERRATENAME = 'och' then 'MC' " +
                    "\t\t\t\t\t\t\t\t else upper(lrm.LAYERRATENAME)    " +
                    "\t\t\t\t\t\t\t\t end   " +
                    "\t\t\t\t\t\t\t\t ||':tptype-'||srctp2.tptype||':shelf-' ||substr(srctp2.slotinfo,1, instr(srctp2.slotinfo, '/')-1) || ':slot-' ||    " +
                    "\t\t\t\t\t\t\t\t substr(srctp2.slotinfo,instr(srctp2.slotinfo, '/')+1) ||':card' || case when srctp2.tptype =2 then ':lport-' else ':port-' end ||    ");
            queryBuilder.append("\t\t\t\t\t\t\t\tcase when srctp2.tpnativename like 'ODUP%/_%' ESCAPE '/' then");
            queryBuilder.append("                                substr(REPLACE(srctp2.tpnativename,'_','-'),instr(REPLACE(srctp2.tpnativename,'_','-'),'-',-1)+1)");
            queryBuilder.append("                                else");
            queryBuilder.append("                                substr(srctp2.tpnativename,instr(srctp2.tpnativename,'-' || REPLACE(srctp2.slotinfo,  '/',  '-' ) || '-',-1 )+length(srctp2.slotinfo)+2) end   ");
            // CEP_FDN4 has the same null guard for the second-leg sink tp.
            queryBuilder.append("                                end as CEP_FDN3,  " +
                    "\t\t\t\t\t\t\t  case when sinktp2.tpid is null then null else  " +
                    "\t\t\t\t\t\t\t 'cepn'||sinknode2.neid||':'||   " +
                    "\t\t\t\t\t\t\t case    " +
                    "\t\t\t\t\t\t\t\t when (sinktp2.tptype =1 and (ftp4.effectiverate is not null))    " +
                    "\t\t\t\t\t\t\t\t then ( (ftp4.effectiverate )||'|'|| sinktp2.effectiverate)       " +
                    "\t\t\t\t\t\t\t\t when pac.serverid is not null  then 'DSR' " +
                    "\t\t\t\t\t\t\t\t when lrm.LAYERRATENAME in( 'os' , 'ots') then 'OMS' " +
                    "\t\t\t\t\t\t\t\t when lrm.LAYERRATENAME = 'och' then 'MC' " +
                    "\t\t\t\t\t\t\t\t else upper(lrm.LAYERRATENAME)    " +
                    "\t\t\t\t\t\t\t\t end   " +
                    "\t\t\t\t\t\t\t\t ||':tptype-'||sinktp2.tptype||':shelf-' ||substr(sinktp2.slotinfo,1, instr(sinktp2.slotinfo, '/')-1) || ':slot-' ||    " +
                    "\t\t\t\t\t\t\t\t substr(sinktp2.slotinfo,instr(sinktp2.slotinfo, '/')+1) ||':card' || case when sinktp2.tptype =2 then ':lport-' else ':port-' end ||    ");
            queryBuilder.append("\t\t\t\t\t\t\t\tcase when sinktp2.tpnativename like 'ODUP%/_%' ESCAPE '/' then");
            queryBuilder.append("                                    substr(REPLACE(sinktp2.tpnativename,'_','-'),instr(REPLACE(sinktp2.tpnativename,'_','-'),'-',-1)+1)");
            queryBuilder.append("                                    else");
            queryBuilder.append("                                substr(sinktp2.tpnativename,instr(sinktp2.tpnativename,'-' || REPLACE(sinktp2.slotinfo,  '/',  '-' ) || '-',-1 )+length(sinktp2.slotinfo)+2) end    ");
            // The inner join on layerratemap keeps only the listed layers. Types 3 and 4 are
            // excluded here; getSyncQueryForConnectionEndPointForYcable covers protection types 3
            // and 2 through port parameters. Nodes are found from each tp's own neid rather than
            // the component's NE ids.
            queryBuilder.append("\t\t\t\t\t\t\t  end as CEP_FDN4   " +
                    "\t\t\t\t\t\t\t from NETWORKCONNECTION nc            " +
                    "\t\t\t\t\t\t\t inner join layerratemap lrm on lrm.LAYERRATEVALUE = nc.CONNECTIONRATE     " +
                    "\t\t\t\t\t\t\t   and (lrm.layerratename like 'os%'   " +
                    "\t\t\t\t\t\t\t\tor lrm.layerratename like 'odu%'   " +
                    "\t\t\t\t\t\t\t\tor lrm.layerratename like 'otu%'  " +
                    "\t\t\t\t\t\t\t\tor lrm.layerratename like 'dsr%'  " +
                    "\t\t\t\t\t\t\t\tor lrm.layerratename like 'oms%'   " +
                    "\t\t\t\t\t\t\t\tor lrm.layerratename like 'och'   " +
                    "\t\t\t\t\t\t\t\tor lrm.layerratename like 'otsi%')    " +
                    "\t\t\t\t\t\t\t  left join path_and_container pac on pac.serverid = nc.connectionid and upper(pac.clienterate) = upper(pac.servererate)    " +
                    "\t\t\t\t\t\t\t  left join NCCOMPONENT ncc1 on (ncc1.connectionid = nc.connectionid AND NCC1.NCCOMPONENTTYPE = 1)           " +
                    "\t\t\t\t\t\t\t  left join NCCOMPONENT ncc2 on (ncc2.connectionid = nc.connectionid AND NCC2.NCCOMPONENTTYPE != 1)           " +
                    "\t\t\t\t\t\t\t  left join tp srctp1 on ncc1.srctpid=srctp1.tpid            " +
                    "\t\t\t\t\t\t\t  left join tp sinktp1 on ncc1.sinktpid=sinktp1.tpid            " +
                    "\t\t\t\t\t\t\t  left join tp srctp2 on ncc2.srctpid=srctp2.tpid            " +
                    "\t\t\t\t\t\t\t  left join tp sinktp2 on ncc2.sinktpid=sinktp2.tpid    " +
                    "\t\t\t\t\t\t\t  left join ftps ftp1 on (ftp1.tpid = srctp1.ptpid)    " +
                    "\t\t\t\t\t\t\t  left join ftps ftp2 on ftp2.tpid = sinktp1.ptpid     " +
                    "\t\t\t\t\t\t\t  left join ftps ftp3 on ftp3.tpid = srctp2.ptpid     " +
                    "\t\t\t\t\t\t\t  left join ftps ftp4 on ftp4.tpid = sinktp2.ptpid\t\t\t\t\t    " +
                    "\t\t\t\t\t\t\t  left join ason_ne srcnode1 on srcnode1.wdmnodehandle = srctp1.neid         " +
                    "\t\t\t\t\t\t\t  left join ason_ne srcnode2 on srcnode2.wdmnodehandle = srctp2.neid         " +
                    "\t\t\t\t\t\t\t  left join ason_ne sinknode1 on sinknode1.wdmnodehandle = sinktp1.neid         " +
                    "\t\t\t\t\t\t\t  left join ason_ne sinknode2 on sinknode2.wdmnodehandle = sinktp2.neid                " +
                    "\t\t\t\t\t\t\t  where nc.displayprotectiontype not in (3) AND nc.connectiontype <> 4 )  " +
                    "\t\t\t\t\t\t\t select     " +
                    "\t\t\t\t\t\t\t connid,CEP_FDN1, CEP_FDN2, CEP_FDN3, CEP_FDN4,   " +
                    "\t\t\t\t\t\t\t srctp1_ptpid, sinktp1_ptpid, srctp2_ptpid, sinktp2_ptpid,   " +
                    "\t\t\t\t\t\t\t srctp1_tpid, sinktp1_tpid, srctp2_tpid, sinktp2_tpid  " +
                    "\t\t\t\t\t\t\t from tapi_connection     ");
            // The cache is filled with the finished text. Later calls skip the build.
            syncQueryForConnectionEndPointForNetworkConnection = String.valueOf(queryBuilder);
        }
        return syncQueryForConnectionEndPointForNetworkConnection;
    }

	/**
	 * Cache for getSyncQueryForConnectionEndPointForLowerConnection.
	 */
	private String syncQueryForConnectionEndPointForLowerConnection;

	/**
	 * @return the syncQueryForConnectionEndPointForLowerConnection
	 */
	public String getSyncQueryForConnectionEndPointForLowerConnection() {
		// Lists up to four CEP FDNs per subnetwork connection with their tp and parent-or-self
		// ids. The layer is chosen from the tp's own rate rather than from path_and_container.
		if(syncQueryForConnectionEndPointForLowerConnection == null) {
			StringBuilder queryBuilder = new StringBuilder();

			// ftps again holds the tptype-2 tps. The parent-rate pair form 'X|Y' takes precedence
			// over every other layer rule.
			queryBuilder.append("		  with ftps as (select tpid, effectiverate from tp where tptype = 2),    ");
			queryBuilder.append("			tapi_connection as (    ");
			queryBuilder.append("			 select     ");
			queryBuilder.append("			 'cepn'||srcnode1.neid||':'||    ");
			queryBuilder.append("				 case when (srctp1.tptype =1 and (ftp1.effectiverate is not null)) then ( (ftp1.effectiverate )||'|'|| srctp1.effectiverate)    ");
			// The upper-cased layer name is compared with the raw tp rate. When they differ, the
			// rate decides the layer: DSR for client-style patterns, MC for OCH, the database
			// function TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS for OCHT, and the layer name
			// otherwise. Example: rate 'STM64' on layer 'odu2' gives 'ODU2' <> 'STM64', which
			// leads to DSR.
			queryBuilder.append("				 when upper(Lmap.Layerratename) <> srctp1.EFFECTIVERATE     ");
			queryBuilder.append("				 then     ");
			queryBuilder.append("					 case     ");
			// In LIKE, '_' matches any single character, so '%_OC%' matches 'OC' anywhere except
			// at the very start. 'OCH' and 'OCHT' therefore fail this test and reach their own
			// WHENs.
			queryBuilder.append("						 when upper(srctp1.effectiverate) like '%_OC%' or upper(srctp1.effectiverate) like '%STM%' or upper(srctp1.effectiverate) like '%GBE%' or upper(srctp1.effectiverate) like '%FC%' or upper(srctp1.effectiverate) like '%OC-%'     ");
			queryBuilder.append("						 then 'DSR'      ");
			queryBuilder.append("						 when upper(srctp1.effectiverate) like 'OCH'     ");
			queryBuilder.append("						 then 'MC' ");
			queryBuilder.append("						when upper(srctp1.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(srctp1.tpid)  ");
			queryBuilder.append("						 else upper(Lmap.Layerratename)    ");
			// When the layer name equals the tp rate, OCH still becomes MC and OCHT still goes
			// through the database function. Any other layer is upper-cased.
			queryBuilder.append("					 end   when upper(srctp1.effectiverate) like 'OCH' then 'MC'  ");
			queryBuilder.append("					 when upper(srctp1.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(srctp1.tpid)  ");
			queryBuilder.append("				 else upper(Lmap.Layerratename)    ");
			queryBuilder.append("				 end    ");
			// Gives ':tptype-' + tptype, then shelf and slot from slotinfo. The port prefix is
			// ':lport-' for tptype 2 and ':port-' otherwise; the port itself is cut as in the
			// network connection query.
			queryBuilder.append("				 ||':tptype-'||srctp1.tptype||':shelf-' ||substr(srctp1.slotinfo,1, instr(srctp1.slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("				 substr(srctp1.slotinfo,instr(srctp1.slotinfo, '/')+1) ||':card' || case when srctp1.tptype =2 then ':lport-' else ':port-' end ||    ");
			queryBuilder.append("				case when srctp1.tpnativename like 'ODUP%/_%' ESCAPE '/' then");
			queryBuilder.append("				substr(REPLACE(srctp1.tpnativename,'_','-'),instr(REPLACE(srctp1.tpnativename,'_','-'),'-',-1)+1)");
			queryBuilder.append("				else");
			queryBuilder.append("				substr(srctp1.tpnativename,instr(srctp1.tpnativename,'-' || REPLACE(srctp1.slotinfo,  '/',  '-' ) || '-',-1 )+length(srctp1.slotinfo)+2)    ");
			queryBuilder.append("				end as CEP_FDN1,    ");
			// CEP_FDN2 applies the same layer and port rules to the sink tp of the first
			// component.
			queryBuilder.append("			 'cepn'||sinknode1.neid||':'||    ");
			queryBuilder.append("				 case when (sinktp1.tptype =1 and (ftp2.effectiverate is not null)) then ( (ftp2.effectiverate )||'|'|| sinktp1.effectiverate)    ");
			queryBuilder.append("				 when upper(Lmap.Layerratename) <> sinktp1.EFFECTIVERATE     ");
			queryBuilder.append("				 then     ");
			queryBuilder.append("					 case     ");
			queryBuilder.append("						 when upper(sinktp1.effectiverate) like '%_OC%' or upper(sinktp1.effectiverate) like '%STM%' or upper(sinktp1.effectiverate) like '%GBE%' or upper(sinktp1.effectiverate) like '%FC%' or upper(sinktp1.effectiverate) like '%OC-%'     ");
			queryBuilder.append("						 then 'DSR'      ");
			queryBuilder.append("						 when upper(sinktp1.effectiverate) like 'OCH'     ");
			queryBuilder.append("						 then 'MC' ");
			queryBuilder.append("						 when upper(sinktp1.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(sinktp1.tpid)                             ");
			queryBuilder.append("						 else upper(Lmap.Layerratename)    ");
			queryBuilder.append("					   end ");
			queryBuilder.append("						when upper(sinktp1.effectiverate) like 'OCH' then 'MC'  ");
			queryBuilder.append("						when upper(sinktp1.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(sinktp1.tpid)  ");
			queryBuilder.append("						else upper(Lmap.Layerratename)    ");
			queryBuilder.append("				 end    ");
			queryBuilder.append("				 ||':tptype-'||sinktp1.tptype||':shelf-' || substr(sinktp1.slotinfo,1, instr(sinktp1.slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("				 substr(sinktp1.slotinfo,instr(sinktp1.slotinfo, '/')+1) ||':card' || case when sinktp1.tptype =2 then ':lport-' else ':port-' end ||    ");
			queryBuilder.append("				case when sinktp1.tpnativename like 'ODUP%/_%' ESCAPE '/' then");
			queryBuilder.append("					substr(REPLACE(sinktp1.tpnativename,'_','-'),instr(REPLACE(sinktp1.tpnativename,'_','-'),'-',-1)+1)");
			queryBuilder.append("					else");
			queryBuilder.append("				substr(sinktp1.tpnativename,instr(sinktp1.tpnativename,'-' || REPLACE(sinktp1.slotinfo,  '/',  '-' ) || '-',-1 )+length(sinktp1.slotinfo)+2)    ");
			queryBuilder.append("				end as CEP_FDN2,    ");
			// CEP_FDN3 and CEP_FDN4 are null when the shape-type-2 component has no source or sink
			// tp.
			queryBuilder.append("				  case when srctp2.tpid is null then null else   ");
			queryBuilder.append("				  'cepn'||srcnode2.neid||':'||    ");
			queryBuilder.append("					  case when (srctp2.tptype =1 and (ftp3.effectiverate is not null)) then ( (ftp3.effectiverate )||'|'|| srctp2.effectiverate)    ");
			queryBuilder.append("					  when upper(Lmap.Layerratename) <> srctp2.EFFECTIVERATE     ");
			queryBuilder.append("					  then     ");
			queryBuilder.append("						  case     ");
			queryBuilder.append("							  when upper(srctp2.effectiverate) like '%_OC%' or upper(srctp2.effectiverate) like '%STM%' or upper(srctp2.effectiverate) like '%GBE%' or upper(srctp2.effectiverate) like '%FC%' or upper(srctp2.effectiverate) like '%OC-%'     ");
			queryBuilder.append("							  then 'DSR'      ");
			queryBuilder.append("							  when upper(srctp2.effectiverate) like 'OCH'     ");
			queryBuilder.append("							  then 'MC' ");
			queryBuilder.append("\t\t\t\t\t\t\t  when upper(srctp2.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(srctp2.tpid)\t\t\t\t\t\t\t\t\t\t\t   ");
			queryBuilder.append("							  else upper(Lmap.Layerratename)    ");
			queryBuilder.append("						  end  when upper(srctp2.effectiverate) like 'OCH' then 'MC'  ");
			queryBuilder.append("					 when upper(srctp2.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(srctp2.tpid)  ");
			queryBuilder.append("				 else upper(Lmap.Layerratename)    ");
			queryBuilder.append("					  end    ");
			queryBuilder.append("					 ||':tptype-'||srctp2.tptype||':shelf-' ||substr(srctp2.slotinfo,1, instr(srctp2.slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("					 substr(srctp2.slotinfo,instr(srctp2.slotinfo, '/')+1) ||':card' || case when srctp2.tptype =2 then ':lport-' else ':port-' end ||    ");
			queryBuilder.append("					case when srctp2.tpnativename like 'ODUP%/_%' ESCAPE '/' then");
			queryBuilder.append("				  substr(REPLACE(srctp2.tpnativename,'_','-'),instr(REPLACE(srctp2.tpnativename,'_','-'),'-',-1)+1)");
			queryBuilder.append("				   else");
			queryBuilder.append("					substr(srctp2.tpnativename,instr(srctp2.tpnativename,'-' || REPLACE(srctp2.slotinfo,  '/',  '-' ) || '-',-1 )+length(srctp2.slotinfo)+2) end   ");
			queryBuilder.append("					end as CEP_FDN3,    ");
			queryBuilder.append("					   case when sinktp2.tpid is null then null else   ");
			queryBuilder.append("				  'cepn'||sinknode2.neid||':'||    ");
			queryBuilder.append("					  case when (sinktp2.tptype =1 and (ftp4.effectiverate is not null)) then ( (ftp4.effectiverate )||'|'|| sinktp2.effectiverate)    ");
			queryBuilder.append("					  when upper(Lmap.Layerratename) <> sinktp2.EFFECTIVERATE     ");
			queryBuilder.append("					  then     ");
			queryBuilder.append("						  case     ");
			queryBuilder.append("							  when upper(sinktp2.effectiverate) like '%_OC%' or upper(sinktp2.effectiverate) like '%STM%' or upper(sinktp2.effectiverate) like '%GBE%' or upper(sinktp2.effectiverate) like '%FC%' or upper(sinktp2.effectiverate) like '%OC-%'     ");
			queryBuilder.append("							  then 'DSR'      ");
			queryBuilder.append("							  when upper(sinktp2.effectiverate) like 'OCH'     ");
			queryBuilder.append("							  then 'MC' ");
			queryBuilder.append("\t\t\t\t\t\t\t  when upper(sinktp2.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(sinktp2.tpid)\t\t\t\t\t\t\t\t\t\t\t   ");
			queryBuilder.append("							  else upper(Lmap.Layerratename)    ");
			queryBuilder.append("						  end ");
			queryBuilder.append("						when upper(sinktp2.effectiverate) like 'OCH' then 'MC'  ");
			queryBuilder.append("						when upper(sinktp2.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(sinktp2.tpid)  ");
			queryBuilder.append("						else upper(Lmap.Layerratename)    ");
			queryBuilder.append("					  end    ");
			queryBuilder.append("					  ||':tptype-'||sinktp2.tptype||':shelf-' ||substr(sinktp2.slotinfo,1, instr(sinktp2.slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\t\t substr(sinktp2.slotinfo,instr(sinktp2.slotinfo, '/')+1) ||':card' || case when sinktp2.tptype =2 then ':lport-' else ':port-' end ||    ");
			queryBuilder.append("\t\t\t\tcase when sinktp2.tpnativename like 'ODUP%/_%' ESCAPE '/' then");
			queryBuilder.append("\t\t\t\t\tsubstr(REPLACE(sinktp2.tpnativename,'_','-'),instr(REPLACE(sinktp2.tpnativename,'_','-'),'-',-1)+1)");
			queryBuilder.append("\t\t\t\t\telse");
			queryBuilder.append("\t\t\t\tsubstr(sinktp2.tpnativename,instr(sinktp2.tpnativename,'-' || REPLACE(sinktp2.slotinfo,  '/',  '-' ) || '-',-1 )+length(sinktp2.slotinfo)+2) end    ");
			queryBuilder.append("			  end as CEP_FDN4,    ");
			// Each end reports its own tp id and its parent id, or its own id when it has no
			// parent.
			queryBuilder.append("			 srctp1.tpid as srctp1_tpid, sinktp1.tpid as sinktp1_tpid, srctp2.tpid as srctp2_tpid, sinktp2.tpid as sinktp2_tpid,   ");
			queryBuilder.append("			 case when srctp1.ptpid is null then srctp1.tpid else srctp1.ptpid end srctp1_ptpid,  ");
			queryBuilder.append("			 case when sinktp1.ptpid is null then sinktp1.tpid else sinktp1.ptpid end sinktp1_ptpid,  ");
			queryBuilder.append("			 case when srctp2.ptpid is null then srctp2.tpid else srctp2.ptpid end srctp2_ptpid,  ");
			queryBuilder.append("			 case when sinktp2.ptpid is null then sinktp2.tpid else sinktp2.ptpid end sinktp2_ptpid  ");
			queryBuilder.append("			 from snc snc    ");
			// sncc1 is the component of shape type 0, 1, 5 or 6 and SNCC2 the one of shape type 2.
			// Several matches give several rows.
			queryBuilder.append("			 left join Snccomponent sncc1 on (SNCC1.SNCID = SNC.SNCID  AND SNCC1.SHAPECOMPONENTTYPE in (0,1,5,6))    ");
			queryBuilder.append("			 left join SNCCOMPONENT SNCC2 on (SNCC2.SNCID = SNC.SNCID and SNCC2.SHAPECOMPONENTTYPE = 2 )   ");
			// A route component or csnccrte row may belong to either component. The WHERE test
			// uses them to drop ends listed in csnccrte without a type-1 or type-16 route.
			queryBuilder.append("			 left join ROUTECOMPONENT rcomp on (rcomp.snccomponentid = sncc1.snccomponentid OR rcomp.snccomponentid = SNCC2.snccomponentid) and rcomp.ROUTECOMPONENTTYPE in (1,16)   ");
			queryBuilder.append("			 left join csnccrte cs on (cs.elementid=sncc1.snccomponentid OR cs.elementid=SNCC2.snccomponentid)   ");
			queryBuilder.append("			 left join Layerratemap lmap on (Snc.Layerrate = Lmap.Layerratevalue)    ");
			queryBuilder.append("			 left join tp srctp1 on (srctp1.tpid = sncc1.SRCTP)    ");
			queryBuilder.append("			 left join tp sinktp1 on (sinktp1.tpid = sncc1.SINKTP)   ");
			queryBuilder.append("			 left join tp srctp2 on (srctp2.tpid = sncc2.SRCTP)    ");
			queryBuilder.append("			 left join tp sinktp2 on (sinktp2.tpid = sncc2.SINKTP)   ");
			queryBuilder.append("			 left join ason_ne srcnode1 on srcnode1.wdmnodehandle = srctp1.neid       ");
			queryBuilder.append("			 left join ason_ne sinknode1 on sinknode1.wdmnodehandle = sinktp1.neid    ");
			queryBuilder.append("			 left join ason_ne srcnode2 on srcnode2.wdmnodehandle = srctp2.neid       ");
			queryBuilder.append("			 left join ason_ne sinknode2 on sinknode2.wdmnodehandle = sinktp2.neid   ");
			queryBuilder.append("			 left join ftps ftp1 on (ftp1.tpid = srctp1.ptpid)     ");
			queryBuilder.append("			 left join ftps ftp2 on ftp2.tpid = sinktp1.ptpid     ");
			queryBuilder.append("			 left join ftps ftp3 on (ftp3.tpid = srctp2.ptpid)     ");
			queryBuilder.append("			 left join ftps ftp4 on ftp4.tpid = sinktp2.ptpid   ");
			// State rule: sncdomain 1 needs sncstate 0 and any other domain needs 3. A null
			// sncdomain matches neither side of the OR, so such an snc is not returned here,
			// although getSyncQueryForLowerConnection keeps it when its state is 3.
			queryBuilder.append("            where ((snc.sncdomain = 1 AND snc.sncstate = 0) OR (snc.sncdomain <> 1 AND snc.sncstate = 3)) and case when cs.elementid is not null and rcomp.snccomponentid is null then 0 else 1 end=1    ");
			queryBuilder.append("			 )    ");
			// The outer select has no DISTINCT, so rows repeated by the route and csnccrte joins
			// come back as repeats.
			queryBuilder.append("			 select CEP_FDN1, CEP_FDN2, CEP_FDN3, CEP_FDN4,   ");
			queryBuilder.append("			 srctp1_tpid, sinktp1_tpid, srctp2_tpid, sinktp2_tpid,  ");
			queryBuilder.append("			  srctp1_ptpid, sinktp1_ptpid, srctp2_ptpid, sinktp2_ptpid  ");
			queryBuilder.append("			 from tapi_connection     ");
			syncQueryForConnectionEndPointForLowerConnection = String.valueOf(queryBuilder);
		}
		return syncQueryForConnectionEndPointForLowerConnection;
	}

    /**
     * Cache for getSyncQueryForConnectionEndPointForYcable.
     */
    private String syncQueryForConnectionEndPointForYcable;
    /**
     * Cache for getMcConnectionsAndCepQuery.
     */
    private String mcConnectionsAndCepQuery;

    /**
     * Lists end points of connections with displayprotectiontype 3 or 2 taken from the
     * fromWorkingPort, fromProtectionPort, toWorkingPort and toProtectionPort parameters, whose
     * values are tp ids. It returns one row per connection, child-or-port tp, CEP FDN and
     * parent-or-self id, sorted by connection id.
     */
    public String getSyncQueryForConnectionEndPointForYcable() {
        if (Objects.isNull(syncQueryForConnectionEndPointForYcable)) {
            StringBuilder queryBuilder = new StringBuilder();
            // A port tp with a child tp of the same rate reports the child's id and tptype. The
            // layer is tested in order: ODU2% and ODU3% give ODU2 and ODU3, other ODU% rates give
            // the rate itself, OTU1 to OTU4 give ODU1 to ODU4, OTU2E and OTU3E2 give ODU2 and
            // ODU3, and anything else gives DSR. Example: 'ODU2E' gives ODU2, '100GBE' gives DSR.
            // The result of the database function getFDNforPorts is appended after ':tptype-<n>'.
            queryBuilder
                    .append(" with CONNECTION_END_POINT as(        ")
                    .append(" \t\t\t \tselect distinct  ")
                    .append(" \t\t\t     case when tp.ptpid is null then tp.tpid  else tp.ptpid end as ptpid,  ")
                    .append(" \t\t\t     case when ctp.tpid is null then tp.tpid  else ctp.tpid end as ctpid,      ")
                    .append(" \t\t\t \tcase             ")
                    .append(" \t\t\t \twhen (tp.effectiverate like 'ODU2%')           ")
                    .append(" \t\t\t \tthen 'cepn'||node.neid||':'||'ODU2'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid, case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )             ")
                    .append(" \t\t\t \twhen (tp.effectiverate like 'ODU3%')            ")
                    .append(" \t\t\t \tthen 'cepn'||node.neid||':'||'ODU3'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid, case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )             ")
                    .append(" \t\t\t \twhen (tp.effectiverate like 'ODU%')            ")
                    .append(" \t\t\t \tthen 'cepn'||node.neid||':'||tp.effectiverate||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid, case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )        ")
                    .append(" \t\t\t \twhen (tp.effectiverate like 'OTU1')            ")
                    .append(" \t\t\t \tthen 'cepn'||node.neid||':'||'ODU1'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid,case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )         ")
                    .append(" \t\t\t \twhen (tp.effectiverate like 'OTU2')            ")
                    .append(" \t\t\t \tthen 'cepn'||node.neid||':'||'ODU2'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid, case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )       ")
                    .append(" \t\t\t \twhen (tp.effectiverate like 'OTU3')            ")
                    .append(" \t\t\t \tthen 'cepn'||node.neid||':'||'ODU3'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid,case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )       ")
                    .append(" \t\t\t \twhen (tp.effectiverate like 'OTU4')            ")
                    .append(" \t\t\t \tthen 'cepn'||node.neid||':'||'ODU4'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid,case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )       ")
                    .append(" \t\t\t \twhen (tp.effectiverate like 'OTU2E')            ")
                    .append(" \t\t\t \tthen 'cepn'||node.neid||':'||'ODU2'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid, case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )       ")
                    .append(" \t\t\t \twhen (tp.effectiverate like 'OTU3E2')            ")
                    .append(" \t\t\t \tthen 'cepn'||node.neid||':'||'ODU3'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid, case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )       ")
                    .append(" \t\t\t \telse 'cepn'||node.neid||':'||'DSR'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid, case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual)                      ")
                    .append(" \t\t\t \tend as CEP_FDN,    ")
                    .append(" \t\t\t \tconparam.connectionid   ")
                    .append(" \t\t\t    from connectionparameters conparam   ")
                    .append(" \t\t\t    join networkconnection nc on (nc.connectionid = conparam.connectionid  and (nc.displayprotectiontype = 3 or  nc.displayprotectiontype = 2))    ")
                    .append(" \t\t\t    join tp tp on conparam.CONNECTIONPARAMETERVALUE = tp.tpid       ")
                    .append(" \t\t\t    left join tp ctp on(tp.tpid = ctp.ptpid and ctp.effectiverate = tp.effectiverate)       ")
                    .append(" \t\t\t    join ason_ne node on (node.wdmnodehandle = tp.neid)       ")
                    .append(" \t\t\t    where  conparam.Connectionparametername in ('fromProtectionPort', 'fromWorkingPort', 'toProtectionPort', 'toWorkingPort')  )  ")
                    .append(" \t\t\t    select distinct   ")
                    .append(" \t\t\t    connectionid, ctpid as tpid,   ")
                    .append(" \t\t\t    CEP_FDN, ptpid ")
                    .append(" \t\t\t    from CONNECTION_END_POINT cs1       ")
                    .append(" \t\t\t    order by cs1.connectionid   ");

            // The cache is filled with the finished text. Later calls skip the build.
            syncQueryForConnectionEndPointForYcable = queryBuilder.toString();
        }

        return syncQueryForConnectionEndPointForYcable;
    }

    /**
     * Returns the MC connection and its two MC end points for each connection at the listed rates.
     * Each end point is found through the neighbouring link connection at that end. The mapper
     * uuids stored with layerrate 'MC' are included.
     */
    public String getMcConnectionsAndCepQuery() {
        if (Objects.isNull(mcConnectionsAndCepQuery)) {
            StringBuilder queryBuilder = new StringBuilder();
            // otuConn lists each connection at the listed rates with the tp ids of its components
            // and their parent-or-self ids. osConn follows the linktype-1 connection that touches
            // each side's parent tp, takes that connection's other end, and picks its child tp
            // with an OCH% rate. The FDN is 'connection-nc<id>-mc', and each end point is
            // 'cepn<neid>:MC:tptype-1' followed by the result of getFDNforPorts. Rows where either
            // side lacks a linktype-1 connection or an OCH child node are dropped by the inner
            // joins.
            queryBuilder.append(" with otuConn as( ")
                    .append(" select otuConnection.connectionid ,layertp1.tpid as ctpid1 ,  ")
                    .append(" case when layertp1.ptpid is null then layertp1.tpid else layertp1.ptpid end  as ptpid1 ,layertp2.tpid as ctpid2 ,  ")
                    .append(" case when layertp2.ptpid is null then layertp2.tpid else layertp2.ptpid end  as ptpid2 ,layertp3.tpid as ctpid3 ,  ")
                    .append(" case when layertp3.ptpid is null then layertp3.tpid else layertp3.ptpid end  as ptpid3 ,layertp4.tpid as ctpid4 ,  ")
                    .append(" case when layertp4.ptpid is null then layertp4.tpid else layertp4.ptpid end  as ptpid4  ")
                    .append(" from networkconnection otuConnection  ")
                    .append(" left join nccomponent ncc1  on ncc1.connectionid = otuConnection.connectionid AND NCC1.NCCOMPONENTTYPE = 1 ")
                    .append(" left join nccomponent ncc2  on ncc2.connectionid = otuConnection.connectionid AND NCC1.NCCOMPONENTTYPE != 1 ")
                    .append(" left join tp layertp1 on layertp1.tpid = ncc1.srctpid  ")
                    .append(" left join tp layertp2 on layertp2.tpid = ncc1.sinktpid ")
                    .append(" left join tp layertp3 on layertp3.tpid = ncc2.srctpid  ")
                    .append(" left join tp layertp4 on layertp4.tpid = ncc2.sinktpid ")
                    .append(" where otuConnection.connectionrate in (237,249,246,244,242,239,233,234,299,251,231,232,100,101) order by connectionid), ")
                    .append(" osConn as ( ")
                    .append(" select conn.connectionid, ctp1.ptpid  as ochptp1 ,ctp2.ptpid as ochptp2 ,'connection-nc'||conn.connectionid||'-'||'mc' connectionfdn, ")
                    .append(" ctp1.tpid A1CTP, ctp2.tpid Z1CTP, node1.neid node1, node2.neid node2, ")
                    .append(" 'cepn'||node1.neid||':'|| 'MC'||':tptype-1'||(select getFDNforPorts(node1.neid,ctp1.tpid,1) from dual) CONNECTION_ENDPOINT1,   ")
                    .append(" 'cepn'||node2.neid||':'|| 'MC'||':tptype-1'||(select getFDNforPorts(node2.neid,ctp2.tpid,1) from dual) CONNECTION_ENDPOINT2, ")
                    .append(" connMapper.uuid as connectionuuid, tpMapper1.uuid a1tpuuid, tpMapper2.uuid z1tpuuid, connMapper.layerrate connectionlayerrate, tpMapper1.layerrate a1tplayerrate, tpMapper2.layerrate z1tplayerrate ")
                    .append(" from nccomponent ncc1 ")
                    .append(" join otuConn conn on ncc1.srctpid = conn.ptpid1 or ncc1.sinktpid = conn.ptpid1 ")
                    .append(" join networkconnection nc1 on ncc1.connectionid = nc1.connectionid and nc1.linktype = 1 ")
                    .append(" left join tp srctp1 on srctp1.tpid = ncc1.srctpid ")
                    .append(" left join tp sinktp1 on sinktp1.tpid = ncc1.sinktpid ")
                    .append(" left join nccomponent ncc2 on ncc2.srctpid = conn.ptpid2 or ncc2.sinktpid = conn.ptpid2 ")
                    .append(" join networkconnection nc2 on ncc2.connectionid = nc2.connectionid and nc2.linktype = 1 ")
                    .append(" left join tp srctp2 on srctp2.tpid = ncc2.srctpid ")
                    .append(" left join tp sinktp2 on sinktp2.tpid = ncc2.sinktpid ")
                    .append(" left join tp ctp1 on ctp1.effectiverate like 'OCH%' and ctp1.ptpid = (case when srctp1.tpid = conn.ptpid1 then sinktp1.tpid else srctp1.tpid end) ")
                    .append(" left join tp ctp2 on ctp2.effectiverate like 'OCH%' and  ctp2.ptpid = (case when srctp2.tpid = conn.ptpid2 then sinktp2.tpid else srctp2.tpid end) ")
                    .append(" join ason_ne node1 on ctp1.neid = node1.wdmnodehandle ")
                    .append(" join ason_ne node2 on ctp2.neid = node2.wdmnodehandle ")
                    .append(" left join tapi_connection_uuid_fdn_mapper connMapper on connMapper.identifier = conn.connectionid and connMapper.layerrate = 'MC' ")
                    .append(" left join tapi_connection_endpoint_uuid_fdn_mapper tpMapper1 on tpMapper1.identifier = ctp1.tpid and tpMapper1.layerrate = 'MC' ")
                    .append(" left join tapi_connection_endpoint_uuid_fdn_mapper tpMapper2 on tpMapper2.identifier = ctp2.tpid and tpMapper2.layerrate = 'MC' )")
                    .append(" select * from osConn ");

            // The cache is filled with the finished text. Later calls skip the build.
            mcConnectionsAndCepQuery = queryBuilder.toString();
        }

        return mcConnectionsAndCepQuery;
    }

	/**
	 * Cache for getMcConnectionsAndCepQueryForOtsigConnections.
	 */
	private String mcConnectionsAndCepQueryForOtsigConnections;

	// Builds the query once and caches it for later calls.
	public String getMcConnectionsAndCepQueryForOtsigConnections() {
		// Finds the MC end points of rate-100 connections. Each end's otsi value is matched to a
		// tptype-0 tp on the same NE, a linktype-1 connection is followed from that tp to its far
		// end, and an OCH child there is taken. A second branch handles displayprotectiontype 4
		// through route components.
		if (mcConnectionsAndCepQueryForOtsigConnections == null) {
			StringBuilder queryBuilder = new StringBuilder();

			// ftps keeps connections of rate 100 and category 1 or 10 with a group id, whose
			// component ends are both tptype 2. The otsi lists are cut to the text before the
			// first '&'; for example, '3&4' gives '3'.
			queryBuilder.append("           with ftps as (select ncc.srctpid srctpid, ncc.sinktpid sinktpid, ncc.connectionid connectionid, srctp.tpnativename||'test' srctpname,   ");
			queryBuilder.append("             sinktp.tpnativename ||'test' sinktpname, ncc.srcneid, ncc.sinkneid, nc.invariantconnid,  ");
			queryBuilder.append("            case when instr(srctp.otsilist,'&',1) <> 0 then substr(srctp.otsilist,0,instr(srctp.otsilist,'&',1)-1) else srctp.otsilist end srcotsiList,  ");
			queryBuilder.append("            case when instr(sinktp.otsilist,'&',1) <> 0 then substr(sinktp.otsilist,0,instr(sinktp.otsilist,'&',1)-1) else sinktp.otsilist end sinkotsiList, nc.displayprotectiontype from    ");
			queryBuilder.append("             networkconnection nc join nccomponent ncc on nc.connectionid = ncc.connectionid  and nc.connectioncategory in (1,10) and nc.ncgroupid is not null  ");
			queryBuilder.append("             join tp srctp on srctp.tpid = ncc.srctpid and srctp.tptype = 2  ");
			queryBuilder.append("             join tp sinktp on sinktp.tpid =ncc.sinktpid and sinktp.tptype = 2   ");
			queryBuilder.append("             where nc.connectionrate =100), conns as(   ");
			// conns has one row per end tp, with that end's otsi value, NE and slotinfo. tpid and
			// slotinfo are unqualified and come from the params tp rows, since ftps has neither
			// column.
			queryBuilder.append("             select distinct tpid, ");
			queryBuilder.append("              case when tpid = ftps.srctpid then srcotsiList else sinkotsiList end networkparametervalue,  ");
			queryBuilder.append("              ftps.connectionid, ftps.displayprotectiontype,   ");
			queryBuilder.append("             case when tpid = ftps.srctpid then srctpname else sinktpname end tpname,   ");
			queryBuilder.append("             case when tpid = ftps.srctpid then ftps.srcneid else ftps.sinkneid end neid, ftps.invariantconnid,slotinfo   ");
			queryBuilder.append("             from tp params join ftps on params.tpid in (ftps.srctpid ,ftps.sinktpid))");
			// FDN 'connection-nc<id>-mc'. The end point is 'cepn<neid>:MC:tptype-1' followed by
			// shelf, slot, an ':lport-' or ':port-' prefix and a port cut from the child tp's
			// native name as in the detail query.
			queryBuilder.append("             select distinct  conns.connectionid, conns.invariantconnid as uuididentifier, conns.neid,   ");
			queryBuilder.append("             ctps.ptpid L0tpid, ctps.tpid ctpid, node1.wdmnodehandle L0NEID, 'connection-nc'||conns.connectionid||'-'||'mc' connectionfdn, connMapper.uuid connectionuuid,   ");
			queryBuilder.append("             'cepn'||node1.neid||':'|| 'MC'||':tptype-1'||':shelf-' ||substr(ctps.slotinfo,1, instr(ctps.slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t     substr(ctps.slotinfo,instr(ctps.slotinfo, '/')+1) ||':card' || case when ctps.tptype =2 then ':lport-' else ':port-' end ||    ");
			queryBuilder.append("\t\t     substr(ctps.tpnativename,instr(ctps.tpnativename,'-' || REPLACE(ctps.slotinfo,  '/',  '-' ) || '-',-1 )+length(ctps.slotinfo)+2) CONNECTION_ENDPOINT1,   ");
			queryBuilder.append("             tpMapper1.uuid ctpuuid   ");
			// The tptype-0 tp must sit on the same NE, and its native name must end in '-' +
			// slotinfo with '/' turned into '-' + '-' + the otsi value. Example: slotinfo '1/5',
			// otsi '3' gives the pattern '%-1-5-3'.
			queryBuilder.append("             from conns join tp tps on tps.tptype =0 and tps.neid = conns.neid  ");
			queryBuilder.append("             and tps.tpnativename like '%-'||replace(conns.slotinfo,'/','-') ||'-'|| conns.networkparametervalue");
			queryBuilder.append("             join nccomponent ncc on tps.tpid in (ncc.srctpid,ncc.sinktpid)  ");
			queryBuilder.append("              join networkconnection nc on ncc.connectionid = nc.connectionid and nc.linktype =1 ");
			// The child tp must also be an end of the baselccomponent row that the connection has
			// in use. This limits the result to the OCH% children actually carrying it.
			queryBuilder.append("              inner join baselccomponent lcc1 on lcc1.inuseconnectionid = conns.connectionid ");
			queryBuilder.append("             join tp ctps on ctps.ptpid = case when ncc.srctpid = tps.tpid then ncc.sinktpid else ncc.srctpid end and ctps.effectiverate like 'OCH%'   ");
			queryBuilder.append("             and ctps.tpid in (lcc1.srctp,lcc1.sinktp) ");
			queryBuilder.append("              join ason_ne node1 on ctps.neid = node1.wdmnodehandle   ");
			queryBuilder.append("             left join tapi_connection_uuid_fdn_mapper connMapper on connMapper.identifier = conns.connectionid and connMapper.layerrate = 'MC'   ");
			queryBuilder.append("             left join tapi_connection_endpoint_uuid_fdn_mapper tpMapper1 on tpMapper1.identifier = ctps.tpid and tpMapper1.layerrate = 'MC'   ");
			// UNION ALL keeps rows that both branches return, so a type-4 connection can appear
			// twice. The final ORDER BY sorts the combined rows by connection id.
			queryBuilder.append("               union all  ");
			queryBuilder.append("              select distinct  conns.connectionid, conns.invariantconnid as uuididentifier, conns.neid,   ");
			queryBuilder.append("             ctps.ptpid L0tpid, ctps.tpid ctpid, node1.wdmnodehandle L0NEID, 'connection-nc'||conns.connectionid||'-'||'mc' connectionfdn, connMapper.uuid connectionuuid,   ");
			queryBuilder.append("             'cepn'||node1.neid||':'|| 'MC'||':tptype-1'||':shelf-' ||substr(ctps.slotinfo,1, instr(ctps.slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t      substr(ctps.slotinfo,instr(ctps.slotinfo, '/')+1) ||':card' || case when ctps.tptype =2 then ':lport-' else ':port-' end ||    ");
			queryBuilder.append("\t\t      substr(ctps.tpnativename,instr(ctps.tpnativename,'-' || REPLACE(ctps.slotinfo,  '/',  '-' ) || '-',-1 )+length(ctps.slotinfo)+2) CONNECTION_ENDPOINT1,   ");
			queryBuilder.append("             tpMapper1.uuid ctpuuid   ");
			// For displayprotectiontype 4, the NC component must belong to a server connection of
			// one of this connection's route components. The child rate must be exactly OCH or
			// OCHT, and there is no baselccomponent test.
			queryBuilder.append("             from conns join tp tps on tps.tptype =0 and tps.neid = conns.neid  and conns.displayprotectiontype = 4  ");
			queryBuilder.append("             and tps.tpnativename like '%-'||replace(conns.slotinfo,'/','-') ||'-'|| conns.networkparametervalue   ");
			queryBuilder.append("             join nccomponent ncc on (tps.tpid = ncc.srctpid or tps.tpid = ncc.sinktpid ) and ncc.connectionid in  ");
			queryBuilder.append("            (select serverid from routecomponent rcc1 join nccomponent ncc1 on ncc1.nccomponentid = rcc1.nccomponentid  ");
			queryBuilder.append("             and ncc1.connectionid = conns.connectionid)  ");
			queryBuilder.append("             join tp ctps on ctps.ptpid = case when ncc.srctpid = tps.tpid then ncc.sinktpid else ncc.srctpid end and ctps.effectiverate in ('OCH','OCHT')   ");
			queryBuilder.append("             join ason_ne node1 on ctps.neid = node1.wdmnodehandle   ");
			queryBuilder.append("             left join tapi_connection_uuid_fdn_mapper connMapper on connMapper.identifier = conns.connectionid and connMapper.layerrate = 'MC'   ");
			queryBuilder.append("             left join tapi_connection_endpoint_uuid_fdn_mapper tpMapper1 on tpMapper1.identifier = ctps.tpid and tpMapper1.layerrate = 'MC' order by connectionid   ");
			// The cache is filled with the finished text. Later calls skip the build.
			mcConnectionsAndCepQueryForOtsigConnections = queryBuilder.toString();
		}
		return mcConnectionsAndCepQueryForOtsigConnections;
	}

	/**
	 * Cache for getMcConnectionsAndCepQueryForOtsigConnectionsForNotification, used as named.
	 */
	private String getMcConnectionsAndCepQueryForOtsigConnectionsForNotification;

	// Builds the query for a single connection (bound via :connectionid) once and caches it.
	public String getMcConnectionsAndCepQueryForOtsigConnectionsForNotification() {
		// Same two-branch search as the bulk otsig query, limited to the single rate-100
		// connection bound to :connectionid. It drops the category, group-id and tptype-2 filters
		// and adds node edge point uuids.
		if (getMcConnectionsAndCepQueryForOtsigConnectionsForNotification == null) {
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append("\t\twith ftps as (select ncc.srctpid srctpid, ncc.sinktpid sinktpid, ncc.connectionid connectionid, srctp.tpnativename||'test' srctpname,  ");
			queryBuilder.append("\t\tsinktp.tpnativename ||'test' sinktpname, ncc.srcneid, ncc.sinkneid, nc.invariantconnid, ");
			queryBuilder.append("\t\tcase when instr(srctp.otsilist,'&',1) <> 0 then substr(srctp.otsilist,0,instr(srctp.otsilist,'&',1)-1) else srctp.otsilist end srcotsiList,  ");
			queryBuilder.append("\t\tcase when instr(sinktp.otsilist,'&',1) <> 0 then substr(sinktp.otsilist,0,instr(sinktp.otsilist,'&',1)-1) else sinktp.otsilist end sinkotsiList, nc.displayprotectiontype from   ");
			queryBuilder.append("\t\tnetworkconnection nc join nccomponent ncc on nc.connectionid = ncc.connectionid   ");
			queryBuilder.append("\t\tjoin tp srctp on srctp.tpid = ncc.srctpid  ");
			queryBuilder.append("\t\tjoin tp sinktp on sinktp.tpid =ncc.sinktpid  ");
			queryBuilder.append("\t\twhere nc.connectionrate =100 and nc.connectionid=:connectionid), conns as(  ");
			queryBuilder.append("\t\tselect distinct tpid, ");
			queryBuilder.append("\t\t case when tpid = ftps.srctpid then srcotsiList else sinkotsiList end networkparametervalue,  ");
			queryBuilder.append("\t\t ftps.connectionid, ftps.displayprotectiontype,   ");
			queryBuilder.append("\t\t case when tpid = ftps.srctpid then srctpname else sinktpname end tpname,   ");
			queryBuilder.append("\t\t case when tpid = ftps.srctpid then ftps.srcneid else ftps.sinkneid end neid, ftps.invariantconnid,slotinfo   ");
			queryBuilder.append("\t\t from tp params join ftps on params.tpid in (ftps.srctpid,ftps.sinktpid))  ");
			queryBuilder.append("\t\t select distinct  conns.connectionid, conns.invariantconnid as uuididentifier, conns.neid,  ");
			// The FDN suffix here is upper-case, so connection 7 gives 'connection-nc7-MC', while
			// the bulk otsig query gives 'connection-nc7-mc'. A caller comparing the two must
			// allow for this difference in case.
			queryBuilder.append("\t\tctps.ptpid L0tpid, ctps.tpid ctpid, node1.wdmnodehandle L0NEID, 'connection-nc'||conns.connectionid||'-'||'MC' connectionfdn, connMapper.uuid connectionuuid,  ");
			queryBuilder.append("\t\t'cepn'||node1.neid||':'|| 'MC'||':tptype-1'||':shelf-' ||substr(ctps.slotinfo,1, instr(ctps.slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\tsubstr(ctps.slotinfo,instr(ctps.slotinfo, '/')+1) ||':card' || case when ctps.tptype =2 then ':lport-' else ':port-' end ||    ");
			queryBuilder.append("\t\tsubstr(ctps.tpnativename,instr(ctps.tpnativename,'-' || REPLACE(ctps.slotinfo,  '/',  '-' ) || '-',-1 )+length(ctps.slotinfo)+2) CEP_FDN,  ");
			// NEP_UUID and NODE_UUID come from the node edge point mapper row for the child's
			// parent tp with layerrate 'OCH'. Both are null when no such row exists.
			queryBuilder.append("\t\tconnMapper.uuid connectionuuid, tpMapper1.uuid ctpuuid,nep.uuid as NEP_UUID ,nep.parentuuid as NODE_UUID  ");
			queryBuilder.append("\t\tfrom conns join tp tps on tps.tptype =0 and tps.neid = conns.neid  ");
			queryBuilder.append("\t\tand tps.tpnativename like '%-'||replace(conns.slotinfo,'/','-') ||'-'|| conns.networkparametervalue ");
			queryBuilder.append("\t\tjoin nccomponent ncc on (tps.tpid = ncc.srctpid or tps.tpid = ncc.sinktpid ) ");
			queryBuilder.append("\t\t join networkconnection nc on ncc.connectionid = nc.connectionid and nc.linktype =1 ");
			// The first branch checks the child tp against the lcc row in use by the connection.
			// The bulk query uses baselccomponent for the same test.
			queryBuilder.append("\t\tinner join lcc lcc1 on lcc1.inuseconnectionid = conns.connectionid ");
			queryBuilder.append("\t\t join tp ctps on ctps.ptpid = case when ncc.srctpid = tps.tpid then ncc.sinktpid else ncc.srctpid end and ctps.effectiverate in ('OCH','OCHT')  ");
			queryBuilder.append("\t\tand (ctps.tpid = lcc1.srctp or ctps.tpid = lcc1.sinktp) ");
			queryBuilder.append("\t\t join ason_ne node1 on ctps.neid = node1.wdmnodehandle ");
			queryBuilder.append("\t\tleft join tapi_node_edge_point_uuid_fdn_mapper nep on nep.identifier=ctps.ptpid and nep.layerrate='OCH' ");
			queryBuilder.append("\t\tleft join tapi_connection_uuid_fdn_mapper connMapper on connMapper.identifier = conns.connectionid and connMapper.layerrate = 'MC'  ");
			queryBuilder.append("\t\tleft join tapi_connection_endpoint_uuid_fdn_mapper tpMapper1 on tpMapper1.identifier = ctps.tpid and tpMapper1.layerrate = 'MC'  ");
			// The type-4 branch follows server connections of route components, as in the bulk
			// query. Here the linktype-1 test on the network connection is applied as well.
			queryBuilder.append("\t\t union all ");
			queryBuilder.append("\t\tselect distinct  conns.connectionid, conns.invariantconnid as uuididentifier, conns.neid,  ");
			queryBuilder.append("\t\tctps.ptpid L0tpid, ctps.tpid ctpid, node1.wdmnodehandle L0NEID, 'connection-nc'||conns.connectionid||'-'||'MC' connectionfdn, connMapper.uuid connectionuuid,  ");
			queryBuilder.append("\t\t'cepn'||node1.neid||':'|| 'MC'||':tptype-1'||':shelf-' ||substr(ctps.slotinfo,1, instr(ctps.slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\tsubstr(ctps.slotinfo,instr(ctps.slotinfo, '/')+1) ||':card' || case when ctps.tptype =2 then ':lport-' else ':port-' end ||    ");
			queryBuilder.append("\t\tsubstr(ctps.tpnativename,instr(ctps.tpnativename,'-' || REPLACE(ctps.slotinfo,  '/',  '-' ) || '-',-1 )+length(ctps.slotinfo)+2) CEP_FDN,  ");
			queryBuilder.append("\t\tconnMapper.uuid connectionuuid, tpMapper1.uuid ctpuuid,nep.uuid as NEP_UUID ,nep.parentuuid as NODE_UUID  ");
			queryBuilder.append("\t\tfrom conns join tp tps on tps.tptype =0 and tps.neid = conns.neid and conns.displayprotectiontype = 4 ");
			queryBuilder.append("\t\tand tps.tpnativename like '%-'||replace(conns.slotinfo,'/','-') ||'-'|| conns.networkparametervalue  ");
			queryBuilder.append("\t\tjoin nccomponent ncc on (tps.tpid = ncc.srctpid or tps.tpid = ncc.sinktpid ) and ncc.connectionid in ");
			queryBuilder.append("\t\t(select serverid from routecomponent rcc1 join nccomponent ncc1 on ncc1.nccomponentid = rcc1.nccomponentid ");
			queryBuilder.append("\t\tand ncc1.connectionid = conns.connectionid) ");
			queryBuilder.append("\t   join networkconnection nc on ncc.connectionid = nc.connectionid and nc.linktype =1 ");
			queryBuilder.append("\t\tjoin tp ctps on ctps.ptpid = case when ncc.srctpid = tps.tpid then ncc.sinktpid else ncc.srctpid end and ctps.effectiverate in ('OCH','OCHT')  ");
			queryBuilder.append("\t\tjoin ason_ne node1 on ctps.neid = node1.wdmnodehandle ");
			queryBuilder.append("\t\tleft join tapi_node_edge_point_uuid_fdn_mapper nep on nep.identifier=ctps.ptpid and nep.layerrate='OCH' ");
			queryBuilder.append("\t\tleft join tapi_connection_uuid_fdn_mapper connMapper on connMapper.identifier = conns.connectionid and connMapper.layerrate = 'MC'  ");
			queryBuilder.append("\t\tleft join tapi_connection_endpoint_uuid_fdn_mapper tpMapper1 on tpMapper1.identifier = ctps.tpid and tpMapper1.layerrate = 'MC' order by connectionid ");
			getMcConnectionsAndCepQueryForOtsigConnectionsForNotification = queryBuilder.toString();
		}
		return getMcConnectionsAndCepQueryForOtsigConnectionsForNotification;
	}

    // Query strings built on first use and cached afterwards
    private String getConnectivityServiceDetailsForNotification;
    /**
     * Cache for getSyncQueryForConnectionEndPointForENE.
     */
    private String syncQueryForConnectionEndPointForENE;
    /**
     * Cache for getYCableForConnectivityServiceEndPoint.
     */
    private String yCableForConnectivityServiceEndPoint;

    /**
     * Reads one connection, selected by both :INVARIANTCONNID and :connectionid: its ASON
     * settings, protection type, and the reversion, hold-off and wait-to-restore values. These are
     * chosen by the same rules as in getConnectivityServiceDetailQuery. The connection must be on
     * one of the five accepted layers.
     */
    public String getConnectivityServiceDetailsForNotification() {
        if (Objects.isNull(getConnectivityServiceDetailsForNotification)) {
            StringBuilder queryBuilder = new StringBuilder();

            queryBuilder.append(" \t select distinct nc.connectionname,upper(layermap.LAYERRATENAME) as LAYERRATENAME,                  ");
            queryBuilder.append("\t \t nc.connectionid,nc.INVARIANTCONNID, nc.EFFECTIVERATE, ");
            queryBuilder.append("\t \tasontrail.DEFAULTREROUTING, asontrail.DEFAULTREVERSIONMODE, asontrail.DEFAULTPRIORITY,                 ");
            queryBuilder.append("\t \tasonconnec.ASONADMSTATE, asonsnc.PRIORITY ,            ");
            queryBuilder.append("\t \tcase  ");
            queryBuilder.append("\t\twhen  nc.DISPLAYPROTECTIONTYPE in (3,5,4)  ");
            queryBuilder.append("\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'reversionMode',conparm.CONNECTIONPARAMETERVALUE))  ");
            queryBuilder.append("\t\twhen  nc.DISPLAYPROTECTIONTYPE in (18)  ");
            queryBuilder.append("\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'clientReversionMode',conparm.CONNECTIONPARAMETERVALUE))  ");
            queryBuilder.append("\t\twhen  nc.DISPLAYPROTECTIONTYPE in (17)  ");
            queryBuilder.append("\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'networkReversionMode',conparm.CONNECTIONPARAMETERVALUE))  ");
            queryBuilder.append("\t\twhen  nc.DISPLAYPROTECTIONTYPE in (9)  ");
            queryBuilder.append("\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'opsarevertivemode',conparm.CONNECTIONPARAMETERVALUE)) ");
            queryBuilder.append("                                                end  ");
            queryBuilder.append("\t\tas REVERSIONMODE ,                          ");
            // Same hold-off rule as in the detail query. Count 2 takes clientHoldOffTime, count 1
            // takes whichever hold-off name is present, and any other count gives null.
            queryBuilder.append("\t    max(decode(           ");
            queryBuilder.append("\t \t\t\t (select count(*)as count from CONNECTIONPARAMETERS cpm where cpm.connectionid =conparm.connectionid and Connectionparametername in ('clientHoldOffTime','networkHoldOffTime','HoldOffTime') ),    ");
            queryBuilder.append("\t \t\t\t  2,(decode(conparm.Connectionparametername,'clientHoldOffTime',(select cpm.CONNECTIONPARAMETERVALUE from CONNECTIONPARAMETERS cpm where  cpm.connectionid =conparm.connectionid and Connectionparametername like '%clientHoldOffTime%'))),    ");
            queryBuilder.append("\t \t\t\t 1, decode(conparm.CONNECTIONPARAMETERNAME,'clientHoldOffTime',conparm.CONNECTIONPARAMETERVALUE,'networkHoldOffTime',conparm.CONNECTIONPARAMETERVALUE,           ");
            queryBuilder.append("\t \t\t\t\t\t\t\t'HoldOffTime',conparm.CONNECTIONPARAMETERVALUE))           ");
            queryBuilder.append("\t \t\t\t ) HOLDOFFTIME,      ");
            queryBuilder.append("\t \t case  ");
            queryBuilder.append("\t\twhen  nc.DISPLAYPROTECTIONTYPE in (3,5,4)  ");
            queryBuilder.append("\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'wtrTime',conparm.CONNECTIONPARAMETERVALUE))  ");
            queryBuilder.append("\t\twhen  nc.DISPLAYPROTECTIONTYPE in (18)  ");
            queryBuilder.append("\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'clientWtrTime',conparm.CONNECTIONPARAMETERVALUE))  ");
            queryBuilder.append("\t\twhen  nc.DISPLAYPROTECTIONTYPE in (17)  ");
            queryBuilder.append("\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'networkWtrTime',conparm.CONNECTIONPARAMETERVALUE))");
            queryBuilder.append("                                                when  nc.DISPLAYPROTECTIONTYPE in (9)  ");
            queryBuilder.append("\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'opsawaittorestore',conparm.CONNECTIONPARAMETERVALUE))");
            queryBuilder.append("\t\tend  ");
            queryBuilder.append("\t\tas WAITTOREVERTTIME,      ");
            queryBuilder.append("\t \t nc.DISPLAYPROTECTIONTYPE as PROTECTIONTYPE                ");
            queryBuilder.append("\t \tfrom                       ");
            queryBuilder.append("\t \tnetworkconnection nc                       ");
            queryBuilder.append("\t \tleft join layerratemap layermap on (nc.CONNECTIONRATE = layermap.layerratevalue)                    ");
            queryBuilder.append("\t \tleft outer join ASON_TRAIL asontrail on asontrail.ENDTOENDOTNTRAILID = nc.connectionid                  ");
            queryBuilder.append("\t \tleft join ASON_SNC asonsnc on (asonsnc.BELONGTRAILID = nc.SDHCONNECTIONID)                 ");
            queryBuilder.append("\t \tleft join ASON_CONNEC asonconnec on (asonconnec.CONNECTID = nc.SDHCONNECTIONID)               ");
            queryBuilder.append("\t \tLEFT join CONNECTIONPARAMETERS conparm on (nc.connectionid = conparm.connectionid )        ");
            // Both named parameters must be bound. A connection id that does not belong to the
            // given invariant id returns no rows.
            queryBuilder.append("\t\t\t\t      \t\t\t\t\t\t \twhere   nc.INVARIANTCONNID = :INVARIANTCONNID and nc.connectionid=:connectionid  and             ");
            queryBuilder.append("\t \t\t\t\tcase when ( layermap.LAYERRATENAME like 'och' or layermap.LAYERRATENAME like 'odu%' or layermap.LAYERRATENAME like 'dsr%' or layermap.LAYERRATENAME like 'otu%' or layermap.LAYERRATENAME like 'otsig%') then 1                     ");
            queryBuilder.append("\t \t\t\t\telse 0                     ");
            queryBuilder.append("\t \t\t\t\tend = 1           ");
            // The grouping columns match the non-aggregated select list, so the parameter rows
            // collapse to one row per connection and ASON combination.
            queryBuilder.append("\t\t\t\t                                            group by                 ");
            queryBuilder.append("\t \t\t\t   nc.connectionname,                    ");
            queryBuilder.append("\t \t\t\t   layermap.LAYERRATENAME,                  ");
            queryBuilder.append("\t \t\t\t\t nc.connectionid,nc.INVARIANTCONNID, nc.EFFECTIVERATE, ");
            queryBuilder.append("\t \t\t\t   asontrail.DEFAULTREROUTING, asontrail.DEFAULTREVERSIONMODE, asontrail.DEFAULTPRIORITY,                 ");
            queryBuilder.append("\t \t\t\t   asonconnec.ASONADMSTATE, asonsnc.PRIORITY ,                         ");
            queryBuilder.append("\t \t\t\t   nc.DISPLAYPROTECTIONTYPE");

            getConnectivityServiceDetailsForNotification = queryBuilder.toString();
        }
        return getConnectivityServiceDetailsForNotification;
    }

    /**
     * Builds a CEP FDN for each managed tp that faces an external network NE through an lcc row,
     * together with that tp's id and parent-or-self id. It takes no parameters.
     */
    public String getSyncQueryForConnectionEndPointForENE(){
        if(Objects.isNull(syncQueryForConnectionEndPointForENE)){
            StringBuilder queryBuilder = new StringBuilder();

            // filteredtp takes, from each component with an end on a node whose product name is
            // 'External Network', the tp on that external side. Example: srcneid 5 is the external
            // node's handle, so srctpid is taken.
            queryBuilder.append("                                                   with filteredtp as (select distinct case when node.wdmnodehandle=nc.srcneid then nc.srctpid else nc.sinktpid end TPID from ason_ne node");
            queryBuilder.append(" \t\t\t                                        join nccomponent nc on node.productname = 'External Network' and node.wdmnodehandle in (nc.srcneid,nc.sinkneid)),");
            // filteredManagedtp takes the other end of each lcc row that has a filtered tp at one
            // end, keeping the lcc rate. Rows with lcrate 200 are skipped.
            queryBuilder.append(" \t\t\t                                        filteredManagedtp as (select case when ftp.tpid=lc.srctp then lc.sinktp else lc.srctp end TPID,lc.lcrate from filteredtp ftp join lcc lc on lc.lcrate <> 200 and ftp.tpid in (lc.srctp,lc.sinktp))");
            // managedENEDetail adds the managed tp's rate, parent-or-self id and the NE id of its
            // node. That NE id starts the CEP FDN.
            queryBuilder.append(" \t\t\t                                        , managedENEDetail as (select ftp.tpid as ETPID,ftp.lcrate,case when tp.ptpid is not null then tp.ptpid else tp.tpid end as PTPID,tp.effectiverate,node.neid as nprcomponentneid from filteredManagedtp ftp join ");
            queryBuilder.append(" \t\t\t                                        tp tp on tp.tpid=ftp.tpid join ason_ne node on node.wdmnodehandle=tp.neid)");
            queryBuilder.append(" \t\t\t                                        select     ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t 'cepn'||managedtp.nprcomponentneid||':'||    ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t case when (srctp.tptype =1 and (ftp.effectiverate is not null)) then ( (ftp.effectiverate )||'|'|| srctp.effectiverate)    ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t when upper(Lmap.Layerratename) <> srctp.EFFECTIVERATE     ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t then     ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t\t case     ");
            // The layer rules match getSyncQueryForConnectionEndPointForLowerConnection, with
            // '%FLEX%' added to the DSR patterns. The layer name comes from the lcc rate rather
            // than from an snc.
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t\t\t when upper(srctp.effectiverate) like '%_OC%' or upper(srctp.effectiverate) like '%STM%' or upper(srctp.effectiverate) like '%GBE%' or upper(srctp.effectiverate) like '%FC%' or upper(srctp.effectiverate) like '%OC-%' or upper(srctp.effectiverate) like '%FLEX%'    ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t\t\t then 'DSR'      ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t\t\t when upper(srctp.effectiverate) like 'OCH'     ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t\t\t then 'MC' ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t\t\t\t\t\t\t\twhen upper(srctp.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(srctp.tpid)  ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t\t\t else upper(Lmap.Layerratename)    ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t\t end   when upper(srctp.effectiverate) like 'OCH' then 'MC'  ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t\t\t\t\t\t\t when upper(srctp.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(srctp.tpid)  ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t else upper(Lmap.Layerratename)    ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t end    ");
            // The port part comes from the database function getFDNforPorts, called with the NE
            // id, tp id and tptype, instead of being cut from slotinfo.
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t||':tptype-'||srctp.tptype||(select getFDNforPorts(managedtp.nprcomponentneid,srctp.tpid,srctp.tptype) from dual)     ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t as CEP_FDN1, ");
            queryBuilder.append(" \t\t\t                                             srctp.tpid as srctp_tpid,    ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t    case when srctp.ptpid is null then srctp.tpid else srctp.ptpid end srctp_ptpid");
            queryBuilder.append(" \t\t\t                                           from managedENEDetail  managedtp ");
            queryBuilder.append(" \t\t\t                                           left join Layerratemap lmap on (managedtp.lcrate = Lmap.Layerratevalue)");
            queryBuilder.append(" \t\t\t                                           left join tp srctp on (srctp.tpid = managedtp.etpid)");
            // ftp is the managed tp's parent, and only when that parent is tptype 2. The 'X|Y'
            // layer form is used only in that case.
            queryBuilder.append(" \t\t\t                                           left join tp ftp on (ftp.tpid = managedtp.ptpid) and ftp.tptype=2");

            syncQueryForConnectionEndPointForENE = String.valueOf(queryBuilder);
        }
        return syncQueryForConnectionEndPointForENE;
    }

    /**
     * Lists the end points of one protected connection (:CONNECTIONID), taken from its working and
     * protection port parameters. Each row carries the tp details, admin state, port role, FEC
     * type and a service interface point FDN, plus that FDN's uuid from the mapper.
     */
    public String getYCableForConnectivityServiceEndPoint() {
        if (Objects.isNull(yCableForConnectivityServiceEndPoint)) {
            StringBuilder queryBuilder = new StringBuilder();

            queryBuilder.append(" with CONNECTIVITY_SERVICE_END_POINT as(   ");
            queryBuilder.append("  select distinct  ");
            // A port tp with a child tp of the same rate reports the child's id. The FDN below is
            // still built from the port tp.
            queryBuilder.append("  case when ctp.tpid is null then tp.tpid ");
            queryBuilder.append(" \t  else ctp.tpid  ");
            queryBuilder.append(" \t  end as tpid,  ");
            queryBuilder.append("  tp.tpdirection as TPDIRECTION, tp.effectiverate, tp.tpnativename as ptpnativename, node.userlabel ,   ");
            // adminState comes from parameter 426 and TPPORTROLE from parameter 1639 on the port
            // tp. This matches the columns the detail query reads for its end points.
            queryBuilder.append("  tpparams.NETWORKPARAMETERVALUE as adminState, tpparams1.NETWORKPARAMETERVALUE as TPPORTROLE,  ");
            // ODU% and OTU% rates both give 'sipn<neid>:ODU' with getFDNforPorts called with
            // tptype 0. Any other rate gives DSR with the tp's own tptype. Example: 'OTU2' gives
            // the ODU form.
            queryBuilder.append("  case        ");
            queryBuilder.append(" \t when (tp.effectiverate like 'ODU%')      ");
            queryBuilder.append(" \t then 'sipn'||node.neid||':'||'ODU'||(select getFDNforPorts(node.neid, tp.tpid, 0) from dual )        ");
            queryBuilder.append(" \t when (tp.effectiverate like 'OTU%')       ");
            queryBuilder.append(" \t then 'sipn'||node.neid||':'||'ODU'||(select getFDNforPorts(node.neid, tp.tpid, 0) from dual )  ");
            queryBuilder.append(" \t else 'sipn'||node.neid||':'||'DSR'||(select getFDNforPorts(node.neid, tp.tpid, tp.tptype) from dual)                 ");
            queryBuilder.append("    end as serviceIntefacePointFdn, EndFec.USERPARAMETERVALUE as FEC_TYPE ");
            queryBuilder.append("  from connectionparameters conparam  ");
            queryBuilder.append("  join tp tp on conparam.CONNECTIONPARAMETERVALUE = tp.tpid  ");
            queryBuilder.append("  left join tp ctp on(tp.tpid = ctp.ptpid and ctp.effectiverate = tp.effectiverate)  ");
            queryBuilder.append("  join ason_ne node on (node.wdmnodehandle = tp.neid)  ");
            queryBuilder.append("  LEFT OUTER join TPPARAMETERS tpparams on (tp.tpid = tpparams.TPID AND tpparams.PARAMETERNAME in(426))  ");
            queryBuilder.append("  LEFT OUTER join TPPARAMETERS tpparams1 on (tp.tpid = tpparams1.TPID AND tpparams1.PARAMETERNAME in(1639))  ");
            // The FEC is read from the child tp when one exists, and otherwise from the port tp.
            // Rows whose connectionid is -1 or null are excluded.
            queryBuilder.append("  LEFT OUTER join TPPARAMETERS EndFec on (EndFec.TPID = COALESCE(ctp.tpid, tp.tpid)  AND EndFec.PARAMETERNAME in(421)   and EndFec.connectionid != -1 )   ");
            queryBuilder.append("  where  ");
            queryBuilder.append("  conparam.Connectionid = :CONNECTIONID and  ");
            queryBuilder.append("  conparam.Connectionparametername in ('fromProtectionPort', 'fromWorkingPort', 'toProtectionPort', 'toWorkingPort')  ");
            queryBuilder.append("  )  ");
            queryBuilder.append("  select distinct   ");
            queryBuilder.append("  tpid, TPDIRECTION ,effectiverate, ptpnativename, userlabel ,   ");
            queryBuilder.append("  adminState, TPPORTROLE, serviceIntefacePointFdn, tapiServ.uuid serviceIntefacePointUUID, FEC_TYPE  ");
            queryBuilder.append("  from CONNECTIVITY_SERVICE_END_POINT cs1  ");
            // The uuid is null when the FDN has no row in
            // Tapi_Service_Interface_Point_Uuid_Fdn_Mapper.
            queryBuilder.append("  left join Tapi_Service_Interface_Point_Uuid_Fdn_Mapper tapiServ on (tapiServ.fdn = serviceIntefacePointFdn)   ");

            yCableForConnectivityServiceEndPoint = String.valueOf(queryBuilder);
        }
        return yCableForConnectivityServiceEndPoint;
    }

    /**
     * Builds new text on every call, with no caching. The query lists, for lcc rows in use by
     * connections on layers whose upper-cased name starts with OT, the server tp ids from
     * POTENTIALCTPIDS together with NE id, native name and connection id.
     */
    public String connIdTpIdNeIdLccMap() {
        StringBuilder queryBuilder = new StringBuilder();
        // DISTINCT applies to the whole row. The parentheses around ctp.servertpid do not limit it
        // to that column.
        queryBuilder.append("     select distinct(ctp.servertpid) as ptpid, asonne.neid, t.tpnativename, nc.connectionid from lcc l ");
        queryBuilder.append("     join networkconnection nc on nc.connectionid = l.inuseconnectionid ");
        queryBuilder.append("     join layerratemap lrm on lrm.layerratevalue = nc.connectionrate and upper(LAYERRATENAME) like 'OT%' ");
        queryBuilder.append("     join tp t on t.tpid in (l.srctp,l.sinktp) ");
        queryBuilder.append("     join ason_ne asonne on t.neid = asonne.wdmnodehandle ");
        // The potential CTP rows are matched on the tp's parent when it has one and on the tp
        // itself otherwise.
        queryBuilder.append("     join potentialctpids ctp on ctp.servertpid=COALESCE(t.ptpid,t.tpid) ");
        queryBuilder.append("     join subnode sn on sn.subnodeid = ctp.subneid ");
        // Rows whose subnode layer is 'L0' are dropped. The result is ordered by connection id.
        queryBuilder.append("     where sn.layer != 'L0' order by nc.connectionid ");

        return queryBuilder.toString();
	}
    /**
     * One row per connectivity service known to the uuid mapper.
     */
    public String getConnectivityServiceListQuery() {
        // A fixed literal; nothing is cached because there is nothing to build.
        return " select uuid as CONNECTIVITY_SERVICE_UUID from TAPI_CONNECTIVITY_SERVICE_UUID_FDN_MAPPER ";
    }

    /**
     * The ASON restoration, reversion and priority settings of one connection (:CONNECTIONID), with
     * the reversion mode parameter chosen by protection type as in the detail query.
     */
    public String getAsonSncDetailsQuery() {
        // Builds new text on every call. A scalar subquery replaces the detail query's GROUP BY,
        // so exactly one row comes back per matching connection.
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(" select asontrail.DEFAULTREROUTING, asontrail.DEFAULTREVERSIONMODE, asontrail.DEFAULTPRIORITY, ");
        queryBuilder.append(" nc.DISPLAYPROTECTIONTYPE as PROTECTIONTYPE, ");
        // max over the matching parameter rows returns null when the protection type is not 3, 4,
        // 5, 9, 17 or 18, or when the chosen parameter is absent.
        queryBuilder.append(" (select max(conparm.CONNECTIONPARAMETERVALUE) from CONNECTIONPARAMETERS conparm where conparm.connectionid = nc.connectionid ");
        queryBuilder.append(" and ((nc.DISPLAYPROTECTIONTYPE in (3,5,4) and conparm.CONNECTIONPARAMETERNAME = 'reversionMode') ");
        queryBuilder.append(" or (nc.DISPLAYPROTECTIONTYPE = 18 and conparm.CONNECTIONPARAMETERNAME = 'clientReversionMode') ");
        queryBuilder.append(" or (nc.DISPLAYPROTECTIONTYPE = 17 and conparm.CONNECTIONPARAMETERNAME = 'networkReversionMode') ");
        queryBuilder.append(" or (nc.DISPLAYPROTECTIONTYPE = 9 and conparm.CONNECTIONPARAMETERNAME = 'opsarevertivemode'))) as REVERSIONMODE ");
        queryBuilder.append(" from networkconnection nc ");
        queryBuilder.append(" left join ASON_TRAIL asontrail on asontrail.ENDTOENDOTNTRAILID = nc.connectionid ");
        // The caller binds :CONNECTIONID. ASON trail columns are null when no trail has that
        // connection id as ENDTOENDOTNTRAILID.
        queryBuilder.append(" where nc.connectionid = :CONNECTIONID ");
        return queryBuilder.toString();
    }
}

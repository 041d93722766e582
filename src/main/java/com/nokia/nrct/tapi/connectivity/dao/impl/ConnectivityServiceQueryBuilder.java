package com.nokia.nrct.tapi.connectivity.dao.impl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Builds the SQL text of the connectivity service detail query on first use and keeps it
 * in a field. The query takes the named parameter :INVARIANTCONNID.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213")
public class ConnectivityServiceQueryBuilder {

	/**
	 * Null until the first call of getConnectivityServiceDetailQuery; after that it holds the
	 * complete text.
	 */
	private String connectivityServiceDetail;

	/**
	 * Returns the query text. It is built on the first call and kept in the field for later calls
	 * on this instance. The bean exists only when the property tapiVersion is Tapi213.
	 */
	public String getConnectivityServiceDetailQuery() {
		if (connectivityServiceDetail == null) {
			final StringBuilder queryBuilder = new StringBuilder();

			// Every appended fragment starts with tabs, and many also end with spaces. That
			// whitespace is the only separator between the last token of one fragment and the
			// first of the next, so a new fragment must keep it or words like "end" and "left" run
			// together.
			queryBuilder.append("\t\t  with CONNECTIVITY_SERVICE as ( select nc.ncgroupid,nc.connectionname, nc.connectiontype,                     ");
			// The service uuid is 'connservice-' followed by the invariant id, so id 42 gives
			// 'connservice-42'.
			queryBuilder.append("\t\t\t'connservice'||'-'||nc.INVARIANTCONNID as Connectivity_service_uuid,  upper(layermap.LAYERRATENAME) as LAYERRATENAME,                   ");
			// LIKE is case-sensitive, so only lowercase layer rate names match these patterns.
			// 'och' has no wildcard and matches that exact name only. The WHERE clause keeps only
			// the same five patterns, so the else branch never appears in result rows.
			queryBuilder.append("\t\t\t(case when (layermap.LAYERRATENAME like 'otu%' or layermap.LAYERRATENAME like 'och' or layermap.LAYERRATENAME like 'otsig%') then 'PHOTONIC_MEDIA'                       ");
			queryBuilder.append("\t\t\twhen layermap.LAYERRATENAME like 'odu%' then 'ODU'                       ");
			queryBuilder.append("\t\t\twhen layermap.LAYERRATENAME like 'dsr%' then 'DSR'                       ");
			queryBuilder.append("\t\t\telse upper(layermap.LAYERRATENAME)                      ");
			queryBuilder.append("\t\t\tEND) as LAYERPROTOCOL,                     ");
			queryBuilder.append("\t\t\tnc.connectionrate, nc.connectionid,nc.INVARIANTCONNID, nc.EFFECTIVERATE, nc.serviceconnection,  nc.connectionstate,                      ");
			queryBuilder.append("\t\t\tNCC1.SRCNEID SRCNEID1,NCC1.SINKNEID SINKNEID1,NCC1.SRCTPID SRCTPID1,NCC1.SINKTPID SINKTPID1,                      ");
			queryBuilder.append("\t\t\tNCC2.SRCNEID SRCNEID2,NCC2.SINKNEID SINKNEID2,NCC2.SRCTPID SRCTPID2,NCC2.SINKTPID SINKTPID2,                      ");
			queryBuilder.append("\t\t\tsrcnode1.NEID as srcNodeid1, sinknode1.NEID as sinkNodeid1,                       ");
			queryBuilder.append("\t\t\tsrcnode2.NEID as srcNodeid2, sinknode2.NEID as sinkNodeid2,                 ");
			queryBuilder.append("\t\t\tsrcnode1.productname as srcProductName1, sinknode1.productname as sinkProductName1,\t\t");
			queryBuilder.append("\t\t\tsrcnode2.productname as srcProductName2, sinknode2.productname as sinkProductName2,\t\t");
			// For a DSR termination point with tptype 1, the rate is read from its parent tp row
			// (ptpid). The scalar subquery must match at most one tp row and yields null when
			// ptpid has no match. upper makes the DSR test case-insensitive.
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
			queryBuilder.append("\t\t\tPOTSRC1.SUBNEID AS SRCSUBNEID1,POTSINK1.SUBNEID as SINKSUBNEID1,                       ");
			queryBuilder.append("\t\t\tPOTSRC2.SUBNEID AS SRCSUBNEID2,POTSINK2.SUBNEID as SINKSUBNEID2,                 ");
			queryBuilder.append("\t\t\tnc.SERVICESTATE as ADMIN_STATE,              ");
			// WHEN branches are tested in order, so a service order with nextorderid 0 and
			// ordertype 5 or 3 decides the state before connectionstate is looked at. Ordertype 5
			// with connectionstate 9 falls through to the connectionstate checks. A
			// connectionstate outside the listed sets, including null, yields '4'. All results are
			// strings.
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
			queryBuilder.append("\t\t\tso.orderid,       ");
			queryBuilder.append("\t\t\tnc.CONNECTIONDIRECTION,                       ");
			queryBuilder.append("\t\t\tconalinfo.OPERATIONALSTATE OPERATIONAL_STATE,                     ");
			queryBuilder.append(
					"\t\t\tasontrail.DEFAULTREROUTING, asontrail.DEFAULTREVERSIONMODE, asontrail.DEFAULTPRIORITY,                  ");
			queryBuilder.append(
					"\t\t\tasontrail.PATHALARMMOVEMAXATTEMPTS, asontrail.PATHALARMMOVEHOLDOFFTIME,                   ");
			queryBuilder.append("\t\t\tasontrail.TRANSPORTNTW, asontrail.WDMTRAILLAYER,                   ");
			queryBuilder.append("\t\t\tasonconnec.ASONADMSTATE, asonsnc.PRIORITY ,             ");
			queryBuilder.append("\t\t\tcase   ");
			// DISPLAYPROTECTIONTYPE chooses which parameter supplies the reversion mode; types not
			// listed give null. The CASE can sit outside the aggregate because
			// DISPLAYPROTECTIONTYPE is in the GROUP BY.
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
			queryBuilder.append(
					"\t\t\t(case when srctp1.tptype = 1 then srctp1.ptpid else srctp1.tpid end) as src1ptpid,     ");
			queryBuilder.append(
					"\t\t\t(case when sinktp1.tptype = 1 then sinktp1.ptpid else sinktp1.tpid end) as sink1ptpid,      ");
			queryBuilder.append(
					"\t\t\t(case when srctp2.tptype = 1 then srctp2.ptpid else srctp2.tpid end) as src2ptpid,      ");
			queryBuilder.append(
					"\t\t\t(case when sinktp2.tptype = 1 then sinktp2.ptpid else sinktp2.tpid end) as sink2ptpid,                 ");
			queryBuilder.append("\t\t\ttp1.tpnativename as src1ptpnativename,      ");
			queryBuilder.append("\t\t\ttp2.tpnativename as sink1ptpnativename,                 ");
			queryBuilder.append("\t\t\ttp3.tpnativename as src2ptpnativename,     ");
			queryBuilder.append("\t\t\ttp4.tpnativename as sink2ptpnativename,                ");
			queryBuilder.append("\t\t\ttp1.slotinfo  as src1slotinfo,     ");
			queryBuilder.append("\t\t\ttp2.slotinfo  as sink1slotinfo,      ");
			queryBuilder.append("\t\t\ttp3.slotinfo  as src2slotinfo,      ");
			queryBuilder.append("\t\t\ttp4.slotinfo  as sink2slotinfo,");
			// HOLDOFFTIME depends on how many hold-off parameters the connection has. With two,
			// only the row named clientHoldOffTime yields a value, read back through a subquery.
			// With one, whichever of clientHoldOffTime, networkHoldOffTime or HoldOffTime exists
			// is used. With none or three, decode returns null. Example: clientHoldOffTime 100 and
			// networkHoldOffTime 200 give a count of 2 and a result of 100.
			queryBuilder.append("\t\t\tmax(decode(            ");
			// The unqualified Connectionparametername in these subqueries resolves to cpm, the
			// innermost table with that column. The count is therefore the same for every
			// parameter row of one connection.
			queryBuilder.append(
					"\t\t\t(select count(*)as count from CONNECTIONPARAMETERS cpm where cpm.connectionid =conparm.connectionid and Connectionparametername in ('clientHoldOffTime','networkHoldOffTime','HoldOffTime') ),     ");
			// This subquery must return at most one row. A second parameter whose name contains
			// clientHoldOffTime would make it raise a single-row subquery error.
			queryBuilder.append(
					"\t\t\t2,(decode(conparm.Connectionparametername,'clientHoldOffTime',(select cpm.CONNECTIONPARAMETERVALUE from CONNECTIONPARAMETERS cpm where  cpm.connectionid =conparm.connectionid and Connectionparametername like '%clientHoldOffTime%'))),     ");
			queryBuilder.append(
					"\t\t\t1, decode(conparm.CONNECTIONPARAMETERNAME,'clientHoldOffTime',conparm.CONNECTIONPARAMETERVALUE,'networkHoldOffTime',conparm.CONNECTIONPARAMETERVALUE,            ");
			queryBuilder.append(
					"\t\t\t'HoldOffTime',conparm.CONNECTIONPARAMETERVALUE))            ");
			queryBuilder.append("\t\t\t) HOLDOFFTIME,       ");
			// Same protection-type selection as REVERSIONMODE, reading wtrTime, clientWtrTime,
			// networkWtrTime or opsawaittorestore.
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
			// The simple CASE form compares with =, so a null product name never equals 'External
			// Network' and yields 1 for pair 1.
			queryBuilder.append(
					"\t\t\tcase srcnode1.productname when 'External Network' then 2 else 1 end srcnode1Nnetype, case sinknode1.productname when 'External Network' then 2 else 1 end sinknode1Nnetype,            ");
			// For pair 2, a null product name yields null rather than 1. This marks an absent
			// second endpoint.
			queryBuilder.append(
					"\t\t\tcase when srcnode2.productname='External Network' then 2 when srcnode2.productname is null then null else 1 end srcnode2Nnetype,        ");
			queryBuilder.append(
					"\t\t\tcase when sinknode2.productname='External Network' then 2 when sinknode2.productname is null then null else 1 end sinknode2Nnetype,        ");
			// Pivot pattern: the conparm join yields one row per connection parameter. decode
			// returns the value only on the row whose name matches and null on the others, and max
			// collapses the group to that value. A name missing for the connection gives null; a
			// name stored twice gives the greater value.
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
			queryBuilder.append(
					"\t\t\tsliceobj.ENTITYID, ");
			queryBuilder.append(
					"\t\t\tsrctp1.relativetimeslot as src1relativetimeslot, sinktp1.relativetimeslot as sink1relativetimeslot,  ");
			queryBuilder.append(
					"\t\t\tsrctp2.relativetimeslot as src2relativetimeslot, sinktp2.relativetimeslot as sink2relativetimeslot,nc.tscount,");
			queryBuilder.append(
					"\t\t\ttp1.otsilist as src1otsilist,      ");
			queryBuilder.append(
					"\t\t\ttp2.otsilist as sink1otsilist,                 ");
			queryBuilder.append(
					"\t\t\ttp3.otsilist as src2otsilist,     ");
			queryBuilder.append(
					"\t\t\ttp4.otsilist as sink2otsilist, ");
			queryBuilder.append(
					"\t\t\tlmp.baudRate as BAUD_RATE,                 ");
			queryBuilder.append(
					"\t\t\tlmp.baseProfileId as BASE_PROFILE_ID,     ");
			queryBuilder.append(
					"\t\t\tlmp.linemodeprofileid as I_PROFILE_ID,asontrail.BACKUPROUTE,\t\t");
			queryBuilder.append(
					"\t\t\taEndFec.USERPARAMETERVALUE as A_FEC_TYPE,\t\t");
			queryBuilder.append(
					"\t\t\tzEndFec.USERPARAMETERVALUE as Z_FEC_TYPE,\t\t");
			queryBuilder.append(
					"\t\t\tlmp.FECTYPE as TUNNEL_FEC_TYPE\t\t");
			queryBuilder.append(
					"\t\t\tfrom                        ");
			queryBuilder.append(
					"\t\t\tnetworkconnection nc                        ");
			// Joined here only to expose ENTITYID. SLICEID is read through a second join in the
			// final select.
			queryBuilder.append(
					"\t\t\tleft join SliceIdAssignedObjects sliceobj on (sliceobj.ENTITYID = nc.connectionid)                      ");
			// NCCOMPONENT rows of type 1 form endpoint pair 1 and every other type forms pair 2.
			// With more than one non-type-1 component, the first CTE returns one group per
			// component, and the later fetch first row only keeps one of them.
			queryBuilder.append(
					"\t\t\tleft join NCCOMPONENT ncc1 on (ncc1.connectionid = nc.connectionid AND NCC1.NCCOMPONENTTYPE = 1)                      ");
			queryBuilder.append(
					"\t\t\tleft join NCCOMPONENT ncc2 on (ncc2.connectionid = nc.connectionid AND NCC2.NCCOMPONENTTYPE != 1)                      ");
			// so.orderid is grouped, so each service order of the connection gives its own row in
			// the first CTE. CONNECTIVITY_SERVICE2 reduces them to one.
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
			// tp1 to tp4 are the parent tp when ptpid is set and the tp itself otherwise. The
			// src1ptpid to sink2ptpid columns switch on tptype = 1 instead.
			queryBuilder.append(
					"\t\t\tleft join tp tp1 on tp1.tpid=case when srctp1.ptpid is not null then srctp1.ptpid else srctp1.tpid end                      ");
			queryBuilder.append(
					"\t\t\tleft join tp tp2 on tp2.tpid=case when sinktp1.ptpid is not null then sinktp1.ptpid else sinktp1.tpid end                       ");
			queryBuilder.append(
					"\t\t\tleft join tp tp3 on tp3.tpid=case when srctp2.ptpid is not null then srctp2.ptpid else srctp2.tpid end                       ");
			queryBuilder.append(
					"\t\t\tleft join tp tp4 on tp4.tpid=case when sinktp2.ptpid is not null then sinktp2.ptpid else sinktp2.tpid end");
			queryBuilder.append(
					"\t\t\tleft join ason_ne srcnode1 on (ncc1.srcneid = srcnode1.wdmnodehandle)                       ");
			queryBuilder.append(
					"\t\t\tleft join ason_ne sinknode1 on (ncc1.sinkneid = sinknode1.wdmnodehandle)                       ");
			queryBuilder.append(
					"\t\t\tleft join ason_ne srcnode2 on (ncc2.srcneid = srcnode2.wdmnodehandle)                      ");
			queryBuilder.append(
					"\t\t\tleft join ason_ne sinknode2 on (ncc2.sinkneid = sinknode2.wdmnodehandle)                      ");
			// A null ptpid never equals SERVERTPID, so SUBNEID is null for endpoints without a
			// parent tp. The CTP rate must also equal the connection rate.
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
			// The ASON trail is keyed by the connection id, while ASON_SNC and ASON_CONNEC below
			// are keyed by SDHCONNECTIONID.
			queryBuilder.append(
					"\t\t\tleft outer join ASON_TRAIL asontrail on asontrail.ENDTOENDOTNTRAILID = nc.connectionid                   ");
			queryBuilder.append(
					"\t\t\tleft join ASON_SNC asonsnc on (asonsnc.BELONGTRAILID = nc.SDHCONNECTIONID)                  ");
			queryBuilder.append(
					"\t\t\tleft join ASON_CONNEC asonconnec on (asonconnec.CONNECTID = nc.SDHCONNECTIONID)                ");
			// This unfiltered join yields one row per connection parameter. The pivoted columns
			// need it, and the GROUP BY folds those rows back into one per connection, component
			// pair and order.
			queryBuilder.append(
					"\t\t\tLEFT join CONNECTIONPARAMETERS conparm on (nc.connectionid = conparm.connectionid )         ");
			// The iProfileId filter sits in the ON clause, so a connection without that parameter
			// keeps its row, with null line mode profile columns. Moving it to WHERE would drop
			// such connections.
			queryBuilder.append(
					"\t\t\tLEFT join CONNECTIONPARAMETERS conparam1 on (nc.connectionid = conparam1.connectionid ) and conparam1.CONNECTIONPARAMETERNAME = 'iProfileId'         ");
			queryBuilder.append(
					"\t\t\tLEFT join LINE_MODE_PROFILES lmp on (conparam1.CONNECTIONPARAMETERVALUE = lmp.IPROFILEID)         ");
			// Each of these joins reads one PARAMETERNAME (426 here, 1639 for the port role joins)
			// from the parent tp when tptype is 1 and from the tp itself otherwise. More than one
			// matching parameter row would split the group into several rows.
			queryBuilder.append(
					"\t\t\tLEFT OUTER join TPPARAMETERS src1tpparams on ((case when srctp1.tptype = 1 then srctp1.ptpid else srctp1.tpid end) = src1tpparams.TPID AND src1tpparams.PARAMETERNAME in(426))                 ");
			queryBuilder.append(
					"\t\t\tLEFT OUTER join TPPARAMETERS sink1tpparams on ((case when sinktp1.tptype = 1 then sinktp1.ptpid else sinktp1.tpid end) = sink1tpparams.TPID AND sink1tpparams.PARAMETERNAME in(426))                 ");
			queryBuilder.append(
					"\t\t\tLEFT OUTER join TPPARAMETERS src2tpparams on ((case when srctp2.tptype = 1 then srctp2.ptpid else srctp2.tpid end) = src2tpparams.TPID AND src2tpparams.PARAMETERNAME in(426))                 ");
			queryBuilder.append(
					"\t\t\tLEFT OUTER join TPPARAMETERS sink2tpparams on ((case when sinktp2.tptype = 1 then sinktp2.ptpid else sinktp2.tpid end) = sink2tpparams.TPID AND sink2tpparams.PARAMETERNAME in(426))     ");
			// The FEC joins read the tp itself, not its parent, and skip rows whose connectionid
			// is -1. A null connectionid is skipped too, since != with null is never true.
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
			// The same named parameter is used again in CONNECTIVITY_SERVICE2, and both
			// occurrences take the one bound value.
			queryBuilder.append(
					"\t\t\twhere   nc.INVARIANTCONNID = :INVARIANTCONNID   and              ");
			// A rate with no layerratemap entry reaches here with a null LAYERRATENAME. The CASE
			// then gives 0 and the row is dropped, so only connections with a mapped layer rate
			// are returned.
			queryBuilder.append(
					"\t\t\tcase when ( layermap.LAYERRATENAME like 'och' or layermap.LAYERRATENAME like 'odu%' or layermap.LAYERRATENAME like 'dsr%' or layermap.LAYERRATENAME like 'otu%' or layermap.LAYERRATENAME like 'otsig%') then 1                      ");
			queryBuilder.append(
					"\t\t\telse 0                      ");
			queryBuilder.append(
					"\t\t\tend = 1            ");
			// Oracle requires every non-aggregated select expression of the first CTE to appear
			// here. The *Nnetype CASE expressions are therefore repeated verbatim below.
			// so.nextorderid, so.ordertype and the raw tpid, ptpid and tptype columns are listed
			// because the LIFECYCLE_STATE and ptpid CASE expressions read them. A column added to
			// the select list above needs a matching entry here.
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
			// Closes CONNECTIVITY_SERVICE; CONNECTIVITY_SERVICE2 reads only from it.
			queryBuilder.append("\t\t),                  ");
			queryBuilder.append("\t\tCONNECTIVITY_SERVICE2 AS (\t\t\t\t\t\t\t\t          ");
			// pref_transport_layer is ODU for DSR services, PHOTONIC_MEDIA for ODU services, and
			// null otherwise.
			queryBuilder.append("\t\t\tselect distinct cs1.ncgroupid,cs1.connectionname, cs1.connectiontype, cs1.LAYERRATENAME, cs1.LAYERPROTOCOL, cs1.Connectivity_service_uuid,                  ");
			queryBuilder.append("\t\t\tcase                   ");
			queryBuilder.append("\t\t\twhen (cs1.LAYERPROTOCOL = 'DSR') THEN 'ODU'                   ");
			queryBuilder.append("\t\t\tWHEN (cs1.LAYERPROTOCOL = 'ODU') THEN 'PHOTONIC_MEDIA'                  ");
			queryBuilder.append("\t\t\tend as pref_transport_layer,                  ");
			queryBuilder.append("\t\t\tcs1.connectionrate, cs1.connectionid, cs1.INVARIANTCONNID, cs1.EFFECTIVERATE, cs1.serviceconnection, cs1.connectionstate,                       ");
			queryBuilder.append("\t\t\tcs1.SRCNEID1,cs1.SINKNEID1,cs1.SRCTPID1,cs1.SINKTPID1,                      ");
			queryBuilder.append("\t\t\tcs1.SRCNEID2,cs1.SINKNEID2,cs1.SRCTPID2,cs1.SINKTPID2,                      ");
			queryBuilder.append("\t\t\tcs1.srcNodeid1, cs1.sinkNodeid1, cs1.srcNodeid2, cs1.sinkNodeid2,                  ");
			queryBuilder.append("\t\t\tcs1.srcProductName1, cs1.sinkProductName1, cs1.srcProductName2, cs1.sinkProductName2,                  ");
			// For a DSR service, each endpoint rate that is present is replaced by the
			// connection's own EFFECTIVERATE. A null endpoint rate stays null, so an absent
			// endpoint is not given a rate. The unqualified rate names here are the cs1 columns.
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
			queryBuilder.append("\t\t\t(case           ");
			// cs1.src1EFFECTIVERATE here is the CONNECTIVITY_SERVICE column, not the DSR-adjusted
			// alias of the same name above, so the FDN layer follows the endpoint's own rate.
			// Branches are tried in order: ODU%, then OTU%, exact OCH or OTSI%, then connection
			// rate 230, then exact OCHT, else DSR. Exact 'OCH' does not match 'OCHT', which has
			// its own branch.
			queryBuilder.append("\t\t\twhen ((cs1.src1ptpid is not null) and (cs1.src1EFFECTIVERATE like 'ODU%'))            ");
			// Endpoint FDN layout: 'sipn', node id, ':', layer, ':shelf-' with the slotinfo part
			// before '/', ':slot-' with the part after it, then ':card:port-' and the port.
			// Example: node 12, slotinfo '1/5' and native name 'ODU2-1-5-3' give
			// 'sipn12:ODU:shelf-1:slot-5:card:port-3'.
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.srcNodeid1||':'||'ODU'|| ':shelf-' || substr(cs1.src1slotinfo,1, instr(cs1.src1slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1slotinfo,instr(cs1.src1slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			// 'ODUP%/_%' with escape '/' needs a literal underscore somewhere after the ODUP
			// prefix. Such names take everything after the last '-' as the port, so 'ODUP-1-5-2_1'
			// gives '2_1'.
			queryBuilder.append("\t\t\tCASE WHEN cs1.src1ptpnativename like 'ODUP%/_%' escape '/' THEN substr(cs1.src1ptpnativename,instr(cs1.src1ptpnativename, '-',-1 )+1) else  ");
			// The port is the text after the last '-shelf-slot-' segment of the native name. instr
			// with -1 searches from the end, and the offset length(slotinfo)+2 skips the whole
			// segment, because '1/5' becomes '-1-5-', five characters. If the segment is absent,
			// instr gives 0 and the port is the tail starting at position length(slotinfo)+2.
			queryBuilder.append("\t\t\tsubstr(cs1.src1ptpnativename,instr(cs1.src1ptpnativename,'-' || REPLACE(cs1.src1slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.src1slotinfo)+2) end             ");
			queryBuilder.append("\t\t\twhen ((cs1.src1ptpid is not null) and (cs1.src1EFFECTIVERATE like 'OTU%' or cs1.src1EFFECTIVERATE like 'OCH' or upper(cs1.src1EFFECTIVERATE) like 'OTSI%'))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.srcNodeid1||':'||'PHOTONIC_MEDIA'|| ':shelf-' || substr(cs1.src1slotinfo,1, instr(cs1.src1slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1slotinfo,instr(cs1.src1slotinfo, '/')+1) ||':card' || ':port-' || ");
			// For connection rate 101 with a non-null otsilist, the port is that list up to its
			// first '&', or the whole list when it has none. Oracle treats start position 0 as 1,
			// so '3&4' gives '3'. Without an otsilist, the native-name rule applies.
			queryBuilder.append("\t\t\tcase when cs1.connectionrate=101 and cs1.src1otsilist is not null then");
			queryBuilder.append("\t\t\tcase when instr(cs1.src1otsilist,'&',1) <> 0 then substr(cs1.src1otsilist,0,instr(cs1.src1otsilist,'&',1)-1) else cs1.src1otsilist end");
			queryBuilder.append("\t\t\telse");
			queryBuilder.append("\t\t\tsubstr(cs1.src1ptpnativename,instr(cs1.src1ptpnativename,'-' || REPLACE(cs1.src1slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.src1slotinfo)+2) end         ");
			queryBuilder.append("\t\t\twhen ((cs1.src1ptpid is not null) and (cs1.connectionrate=230))            ");
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.srcNodeid1||':'||'PHOTONIC_MEDIA'|| ':shelf-' || substr(cs1.src1slotinfo,1, instr(cs1.src1slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1slotinfo,instr(cs1.src1slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1ptpnativename,instr(cs1.src1ptpnativename,'-' || REPLACE(cs1.src1slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.src1slotinfo)+2)          ");
			queryBuilder.append("\t\t\twhen ((cs1.src1ptpid is not null) and (cs1.src1EFFECTIVERATE like 'OCHT'))            ");
			// OCHT endpoints take their layer from the connection's EFFECTIVERATE: ODU when it
			// starts with ODU, otherwise DSR.
			queryBuilder.append("\t\t\tthen 'sipn'||cs1.srcNodeid1||':'||   ");
			queryBuilder.append("\t\t\tcase when cs1.EFFECTIVERATE like 'ODU%' then 'ODU'   ");
			queryBuilder.append("\t\t\telse 'DSR' end   ");
			queryBuilder.append("\t\t\t|| ':shelf-' || substr(cs1.src1slotinfo,1, instr(cs1.src1slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1slotinfo,instr(cs1.src1slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1ptpnativename,instr(cs1.src1ptpnativename,'-' || REPLACE(cs1.src1slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.src1slotinfo)+2)          ");
			// The else branch also receives endpoints whose ptpid is null. Oracle's || treats null
			// as an empty string, so the result is still a non-null string with empty parts.
			queryBuilder.append("\t\t\telse 'sipn'||cs1.srcNodeid1||':'||'DSR'|| ':shelf-' || substr(cs1.src1slotinfo,1, instr(cs1.src1slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1slotinfo,instr(cs1.src1slotinfo, '/')+1) ||':card' || ':port-' ||    ");
			queryBuilder.append("\t\t\tsubstr(cs1.src1ptpnativename,instr(cs1.src1ptpnativename,'-' || REPLACE(cs1.src1slotinfo,  '/',  '-' ) || '-',-1 )+length(cs1.src1slotinfo)+2)                       ");
			queryBuilder.append("\t\t\tend) as SERVICEINTERFACEPOINT1,                  ");
			// The blocks for sink 1, source 2 and sink 2 repeat the source 1 rules column for
			// column. A change to one branch has to be made in all four.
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
			queryBuilder.append("\t\t\tfrom CONNECTIVITY_SERVICE cs1                ");
			queryBuilder.append("\t\t\twhere cs1.INVARIANTCONNID = :INVARIANTCONNID        ");
			// Oracle sorts nulls first in a descending order, so a row with no service order (null
			// orderid) is picked ahead of any row that has one. Among non-null values the highest
			// orderid wins. Fetch first row only then leaves at most one row for the whole CTE.
			queryBuilder.append("\t\t\torder by cs1.orderid desc       ");
			queryBuilder.append("\t\t\tfetch first row only         ");
			queryBuilder.append("\t\t)        ");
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
			// The FDNs built in CONNECTIVITY_SERVICE2 are matched to the mapper by exact text, so
			// any change to their format changes which uuid is found. No match leaves the uuid
			// null.
			queryBuilder.append("\t\tleft join Tapi_Service_Interface_Point_Uuid_Fdn_Mapper tapiServ1 on (tapiServ1.fdn = cs2.SERVICEINTERFACEPOINT1)        ");
			queryBuilder.append("\t\tleft join Tapi_Service_Interface_Point_Uuid_Fdn_Mapper tapiServ2 on (tapiServ2.fdn = cs2.SERVICEINTERFACEPOINT2)        ");
			queryBuilder.append("\t\tleft join Tapi_Service_Interface_Point_Uuid_Fdn_Mapper tapiServ3 on (tapiServ3.fdn = cs2.SERVICEINTERFACEPOINT3)        ");
			queryBuilder.append("\t\tleft join Tapi_Service_Interface_Point_Uuid_Fdn_Mapper tapiServ4 on (tapiServ4.fdn = cs2.SERVICEINTERFACEPOINT4)        ");
			// A connection with several SliceIdAssignedObjects rows returns one result row per
			// SLICEID. A connection with none returns one row with a null SLICE_ID.
			queryBuilder.append("\t\tleft join SliceIdAssignedObjects sliceobj on (sliceobj.ENTITYID = cs2.connectionid)\t\t\t\t");

			// The builder is local to this call, so the stored String is the only text kept
			// afterwards.
			connectivityServiceDetail = String.valueOf(queryBuilder);
		}
		return connectivityServiceDetail;
	}
}

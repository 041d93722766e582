/*
 * Builds fixed SQL text for bulk reads of network connections, their routes, lower (SNC)
 * connections, protection switch data and related lookups, each exposed through its own static
 * getter. Each getter builds its statement once with a StringBuilder, stores it in a matching
 * static field and returns that stored string on every later call, so callers always get identical
 * text. None of the statements takes bind parameters. Several join TOP_TEMP_STRING on a uuid, so
 * their rows are limited to the uuids present in that table when the statement runs, and those
 * rows have to be in place first.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

public class ConnectionDetailsBulkRetrievalQueries {
	
	/**
	 * Each field caches the SQL text of one getter below; it stays null until that getter first
	 * runs and is never reset by this class afterward.
	 */
	private static String networkConnectionsBulkQuery =null;
	private static String routeBulkQuery =null;
	private static String switchControlinBulk =null;
	private static String switchObjects =null;
	private static String lowerConnectionsBulk =null;
	private static String mcLowerConnectionsBulk =null;
	private static String eneBulkQuery =null;
	private static String mcRouteQueryBulk = null;
	private static String mcBulkConnectionsQuery =null;
	private static String layerProtocolQualifierForEndPoints=null;
	private static String asonConnectionIds=null;
	private static String lineModeProfileDataQuery=null;
	private static String mpConnectionDataQuery=null;
	private static String switchObjectsForCp=null;
	private static String lowerConnectionDetailsBulk = null;
	private static String nmlUsedLowerConnectionsBulk = null;
	private static String nmlUsedMcLowerConnectionsBulk = null;
	
	/**
	 * Returns connections whose mapper uuid is listed in TOP_TEMP_STRING. LAYERRATENAME comes from
	 * the layer-rate name by prefix, tested in order: 'otu…' gives 'OCH', 'odu…' gives 'ODU',
	 * 'dsr…' gives 'DSR', then upper-cased 'OTSIGTU…' gives 'OTSiA' and 'OTSI…' gives 'OTSi', and
	 * anything else is upper-cased. The OTSIGTU test must stay ahead of the OTSI test, because a
	 * name like 'otsigtu1' also starts with 'OTSI' and would otherwise become 'OTSi'.
	 * LAYERPROTOCOL uses only the first three tests and is null for other names.
	 */
	public static String getNetworkConnectionsBulkQuery() {
		if (ConnectionDetailsBulkRetrievalQueries.networkConnectionsBulkQuery ==null) {
			
			// The mapper row must match both the connection id and an FDN rebuilt from it:
			// 'connection-nc', the id, a hyphen and the layer-rate name, so connection 42 at layer
			// 'odu2' needs FDN 'connection-nc42-odu2'. Connections with reservedby equal to 1 are
			// left out. A link mapper row fills supported_client_link only when it shares the
			// identifier but has a different layer rate from the connection's mapper row. ASON,
			// slice and alarm data come from left joins, so their columns are null when no row
			// exists.
			StringBuilder queryBuilder = new StringBuilder();
		
		// LIFECYCLE_STATE is taken from the connection's newest service order (highest orderid,
		// first row only) and is null when it has none. Cases are tried in order: a final order
		// (nextorderid 0) of type 5 gives '3' unless connectionstate is 9, and a final order of
		// type 3 gives '5'. After that connectionstate alone decides: 8 or 14 give '3'; 2 to 7, 12
		// or 13 give '2'; 0, 1, 10 or 11 give '1'; any other state gives '4'. For example, a final
		// type 5 order on a connection in state 9 falls through to the state tests and yields '4'.
		queryBuilder.append(" with  tapi_connection as ( ").append(" 		" +
				" 	select  ('connection-nc'||nc.connectionid||'-'||lrm.LAYERRATENAME) as CONNECTION_FDN, mapper.uuid as CONNECTION_UUID, ").
		append(" (case when lrm.LAYERRATENAME like 'otu%' then 'OCH' ").
		append(" 		   when lrm.LAYERRATENAME like 'odu%' then 'ODU' 								 ").
		append(" when lrm.LAYERRATENAME like 'dsr%' then 'DSR' ").
		append(" when upper(lrm.LAYERRATENAME) like 'OTSIGTU%' then 'OTSiA' ").
		append(" when upper(lrm.LAYERRATENAME) like 'OTSI%' then 'OTSi' ").
		append(" else upper(lrm.LAYERRATENAME)").
		append(" END) as LAYERRATENAME, sliceobj.SLICEID, ").
		append(" (case when lrm.LAYERRATENAME like 'otu%' then 'OCH' ").
		append(" 		   when lrm.LAYERRATENAME like 'odu%' then 'ODU' ").
		append(" 		   when lrm.LAYERRATENAME like 'dsr%' then 'DSR' ").
		append(" 		   END) as LAYERPROTOCOL, ").
		append(" 	 ( select (case ").
		append(" 		   when so.nextorderid =0 and so.ordertype = 5 and nc.connectionstate != 9 ").
		append(" 		then '3' ").
		append(" 		   when so.nextorderid =0 and so.ordertype = 3 ").
		append(" then '5' ").
		append(" when nc.connectionstate in (8,14) ").
		append(" 		  then '3' ").
		append(" when nc.connectionstate in (2,3,4,5,6,7,12,13) ").
		append(" 		  then '2' ").
		append(" when nc.connectionstate in (0,1,10,11) ").
		append(" 		  then '1' ").
		append(" 	else '4' ").
		append(" end) lifecyclestate from  serviceorder so ").
		append("where so.connectionid =nc.connectionid order by orderid desc fetch first row only) as LIFECYCLE_STATE, ").
		append("conalinfo.OPERATIONALSTATE as OPERATIONAL_STATE, ").
		append("nc.CONNECTIONDIRECTION, nc.connectionstate, ").
		append(" 		 nc.connectionname, nc.connectionrate, nc.connectionid, nc.EFFECTIVERATE, nc.serviceconnection,  ").
		append(" 		 nc.DISPLAYPROTECTIONTYPE as PROTECTIONTYPE, link.uuid supported_client_link, ").
		append("	 sliceobj.SLICEID as SLICE_ID, asontrail.DEFAULTREROUTING, asonsnc.PRIORITY, asontrail.DEFAULTREVERSIONMODE,  ").
		append("	 mapper.a1tpid srctp1_tpid, mapper.z1tpid sinktp1_tpid, mapper.a2tpid srctp2_tpid, mapper.z2tpid sinktp2_tpid	 		 ").
		append("   from TAPI_CONNECTION_UUID_FDN_MAPPER mapper  ").
		append("   join top_temp_string temp on temp.name = mapper.uuid  ").
		append("   inner join  NETWORKCONNECTION nc  on nc.connectionid = mapper.identifier and nc.reservedby <> 1").
		append("   inner join layerratemap lrm on lrm.LAYERRATEVALUE = nc.CONNECTIONRATE  ").
		append("   and mapper.fdn = ('connection-nc'||nc.connectionid||'-'||lrm.LAYERRATENAME)").
		append("   left join tapi_link_uuid_fdn_mapper link on (link.identifier = mapper.identifier and case when mapper.layerrate = link.layerrate then 0 else 1 end =1) ").
		append("   left join ASON_SNC asonsnc on (asonsnc.BELONGTRAILID = nc.SDHCONNECTIONID)     ").
		append("   left join ASON_TRAIL asontrail on asontrail.ENDTOENDOTNTRAILID = nc.connectionid   ").
		append(" 	left join SliceIdAssignedObjects sliceobj on (sliceobj.ENTITYID = nc.connectionid) ").
		append(" 	left join CONNECTIONALARMINFO conalinfo on (conalinfo.connectionid = nc.connectionid)   )").
		append(            
				"   select  CONNECTION_FDN,supported_client_link,  ").
		append(" 	 CONNECTION_UUID, LAYERRATENAME,LAYERPROTOCOL,									").
		append(" 	 OPERATIONAL_STATE, CONNECTIONDIRECTION, connectionstate,connectionname, connectionrate, connectionid, EFFECTIVERATE, serviceconnection,   PROTECTIONTYPE,   ").
		append("	 SLICE_ID, LIFECYCLE_STATE,  srctp1_tpid,  sinktp1_tpid,  srctp2_tpid,  sinktp2_tpid   ").
		append(" 	 from tapi_connection  ");
		
		
		ConnectionDetailsBulkRetrievalQueries.networkConnectionsBulkQuery = queryBuilder.toString();
		}
		return ConnectionDetailsBulkRetrievalQueries.networkConnectionsBulkQuery;
	} 
	
	/**
	 * Returns route hops, one row per route component, for every connection that has a mapper row
	 * with the rebuilt 'connection-nc…' FDN. Rows are ordered by NC component and ROUTESEQUENCE,
	 * so each component's hops arrive together and in route order. Only route component types 1,
	 * 2, 10, 12, 15 and 16 are read. There is no TOP_TEMP_STRING join, so the result covers all
	 * mapped connections.
	 */
	public static String getRouteBulkQuery() {
		// Two filters drop hops. Inside routes, an 'otu…' or upper-case 'OTS…' connection loses
		// hops whose two ends both have an effective rate starting with 'OCH'. In the outer
		// select, a connection of rate 100 loses hops that run between an 'OCH…' end and an end
		// whose rate is exactly 'OTSI', in either direction. For example, an 'otu' connection
		// keeps a hop from an 'OCH1' end to an 'OTSI' end after the first filter, but drops it at
		// the second if its rate value is 100.
		if(ConnectionDetailsBulkRetrievalQueries.routeBulkQuery == null) {
			// The ason_routes CTE keeps only rows with a non-null asonrterole, so route components
			// without a matching ASONTCCRTE row drop out of it. For server type 2, the server
			// connection is the network connection whose sdhconnectionid equals asonserverid. For
			// other types the lookup key becomes -2, and asonserverid itself is reported as
			// server_connectionid.
			StringBuilder queryBuilder = new StringBuilder();
		// In the routes CTE, an endpoint whose CTP has tptype 1 is reported as its parent ptpid;
		// otherwise the TP itself is reported. The NNE type is 2 for a node named 'External
		// Network' and 1 for any other node. The protection type comes from the ASON route unless
		// that value is null or the server type is 2, in which case the route component's own
		// value is used. Card names come from the parent PTP, or from the CTP when it has no
		// parent.
		queryBuilder.append("with ason_routes as(select  distinct  ").
		append("			 (case when acc.asonservertype = 2 then asonserver.connectionid").
		append("			 else acc.asonserverid end)  server_connectionid, nc.connectionid, acc.asonserverid,  ").
		append("			 acc.asonrterole,acc.asonservertype,rc.routeprotectiontype from ").
		append("			 networkconnection nc").
		append("			 join nccomponent ncc  on ncc.connectionid=nc.connectionid").
		append("			 join routecomponent rc on rc.nccomponentid= ncc.nccomponentid").
		append(" 		left join asontccrte acc on  acc.asontccid = rc.asontccomponentid").
		append("           left join networkconnection asonserver on asonserver.sdhconnectionid = case when acc.asonservertype =2 then acc.asonserverid else -2 end").
		append(" 		where acc.asonrterole is not null ),  ").
		append("          routes as(					    ").
		append("			    select r.asonrterole,rcomp.asontccomponentid, r.asonserverid,  ").
		append("			    RCOMP.srctpid CONNECTION_ENDPOINT1,   ").
		append("			    RCOMP.SINKTPID CONNECTION_ENDPOINT2,    ").
		append("			 (case when RCOMP.SRCTPID=srcctp.tpid and srcctp.tptype=1 then srcctp.ptpid else srcctp.tpid end)as Node_Edge_point1, ").
		append("(case when RCOMP.SINKTPID=sinkctp.tpid and sinkctp.tptype=1 then sinkctp.ptpid else sinkctp.tpid end)as  Node_Edge_point2 , ").
		append("			    case when (r.routeprotectiontype is null or r.asonservertype=2 ) then rcomp.routeprotectiontype else r.routeprotectiontype end as routeprotectiontype,     ").
		append("case srcnode.productname when 'External Network' then 2 else 1 end srcnode1_nnetype, case sinknode.productname when 'External Network' then 2 else 1 end sinknode1_nnetype,").
		append("srcctp.tpid srcctpid,sinkctp.tpid sinkctpid, srcctp.tpid srcptpid,sinkctp.tpid sinkptpid ,ncc.connectionid, nc.connectionrate,    ").
		append("			 srcptp.tpcardname as CEP1CARDNAME, ").
		append("			 sinkptp.tpcardname as CEP2CARDNAME,  ").
		append("rcomp.lccomponentid, rcomp.serverid, rcomp.nccomponentid , rcomp.routecomponentid , rcomp.ROUTESEQUENCE, srcctp.effectiverate SRCCTP_EFFECTIVERATE, sinkctp.effectiverate SINKCTP_EFFECTIVERATE ").
		append("			    from networkconnection nc").
		append("			 inner join nccomponent ncc on nc.connectionid = ncc.connectionid ").
		append("			 join routecomponent rcomp  on rcomp.NCCOMPONENTID = ncc.NCCOMPONENTID").
		append("			 inner join tp srcctp on srcctp.tpid = RCOMP.SRCTPID    ").
		append("			 inner join tp sinkctp on sinkctp.tpid = RCOMP.SINKTPID  ").
		append("inner join ason_ne srcnode on srcnode.wdmnodehandle = srcctp.neid    ").
		append("			 inner join ason_ne sinknode on sinknode.wdmnodehandle = sinkctp.neid ").
		append("inner join layerratemap lrm on lrm.layerratevalue = nc.connectionrate ").
		append("inner join tapi_connection_uuid_fdn_mapper mapper on nc.connectionid = mapper.identifier and mapper.fdn = ('connection-nc'||nc.connectionid||'-'||lrm.LAYERRATENAME) ").
		append("left join ason_routes r on r.connectionid = nc.connectionid ").
		append("left join tp srcptp on srcptp.tpid = case when srcctp.ptpid is null then srcctp.tpid else srcctp.ptpid end ").
		append("left join tp sinkptp on sinkptp.tpid = case when sinkctp.ptpid is null then sinkctp.tpid else sinkctp.ptpid end  ").
		append("			 where rcomp.ROUTECOMPONENTTYPE in (1,2,10,12,15,16)    ").
		append("and case when lrm.layerratename like 'otu%'  and (srcctp.effectiverate like 'OCH%' and sinkctp.effectiverate like 'OCH%') then 0 ").
		append("			  when  Upper(lrm.layerratename) like 'OTS%'  and (srcctp.effectiverate like 'OCH%' and sinkctp.effectiverate like 'OCH%') then 0 else 1 end =1  )").
		append("select  ").
		append("rt1.routecomponentid, ").
		append("rt1.nccomponentid, ").
		append("			 rt1.asonrterole,  ").
		append("rt1.asonserverid, ").
		append("			 rt1.CONNECTION_ENDPOINT1,  ").
		append("			 rt1.CONNECTION_ENDPOINT2,  ").
		append("			 rt1.Node_Edge_point1,  ").
		append("			 rt1.Node_Edge_point2,  ").
		append("			 rt1.routeprotectiontype,  ").
		append("			 rt1.srcnode1_nnetype,  ").
		append("			 rt1.sinknode1_nnetype,  ").
		append("			 rt1.srcctpid,  ").
		append("			 rt1.sinkctpid,  ").
		append("rt1.srcptpid,").
		append("rt1.sinkptpid,").
		append("			 rt1.connectionid,  ").
		append("			 rt1.CEP1CARDNAME,  ").
		append("			 rt1.CEP2CARDNAME,  ").
		append(" rt1.lccomponentid,rt1.serverid, rt1.asontccomponentid, rt1.connectionrate,rt1.SRCCTP_EFFECTIVERATE srcEffectiverate, rt1.SINKCTP_EFFECTIVERATE sinkEffectiverate  ").
		append("    from routes rt1 ").
		append("where CASE WHEN rt1.connectionrate = 100 AND ( ( rt1.SRCCTP_EFFECTIVERATE LIKE 'OCH%' AND rt1.SINKCTP_EFFECTIVERATE = 'OTSI' ) OR ").
		append(" ( rt1.SRCCTP_EFFECTIVERATE = 'OTSI' AND rt1.SINKCTP_EFFECTIVERATE LIKE 'OCH%' ) ) THEN 0 ELSE 1 END = 1  ").
		append("order by rt1.nccomponentid,rt1.ROUTESEQUENCE  ");
		ConnectionDetailsBulkRetrievalQueries.routeBulkQuery = queryBuilder.toString();	
		}
		return ConnectionDetailsBulkRetrievalQueries.routeBulkQuery;
	}
	
	/**
	 * Returns switch control settings (rerouting, priority, reversion mode and display protection
	 * type) for every network connection, sorted by connection id. ASON data is left-joined, so
	 * connections without a trail or SNC still appear, with nulls. DISTINCT folds identical rows
	 * that several matching ASON rows would otherwise repeat.
	 */
	public static String getSwitchControlinBulk() {
		if(ConnectionDetailsBulkRetrievalQueries.switchControlinBulk==null) {
			StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("  select   distinct nc.connectionid, asontrail.DEFAULTREROUTING, asonsnc.PRIORITY,  ").
		append(" nc.DISPLAYPROTECTIONTYPE as PROTECTIONTYPE, asontrail.DEFAULTREVERSIONMODE").
		append(" from networkconnection nc left join ASON_SNC asonsnc on (asonsnc.BELONGTRAILID = nc.SDHCONNECTIONID)    ").
		append(" left join ASON_TRAIL asontrail on asontrail.ENDTOENDOTNTRAILID = nc.connectionid").
		append(" order  by nc.connectionid");

		ConnectionDetailsBulkRetrievalQueries.switchControlinBulk = queryBuilder.toString();
		}
		return ConnectionDetailsBulkRetrievalQueries.switchControlinBulk;
	}
	
	/**
	 * Returns protection switch elements per connection. A PSE row is tied to an SNC component
	 * when its reliable TP is that component's source or sink. It then reaches a connection
	 * through the route and NC components, and only rows whose OTNNCID equals that connection are
	 * kept. SNC parameter 25 is left-joined, so its name and value are null when the SNC lacks it.
	 * Results are sorted by connection id.
	 */
	public static  String getSwitchObjects() {
		if(ConnectionDetailsBulkRetrievalQueries.switchObjects==null) {
			StringBuilder query = new StringBuilder();
			
			// The selected CEP is the TP on the PSE's node whose native name and interface name
			// match the active side. That is the working names when ACTIVEUNIT is null,
			// 'MainRoute' or 'Working', and the protection names for any other value. Because this
			// is an inner join, a PSE with no TP matching its active side yields no row.
			query.append("    		 		select distinct  ncc.connectionid connectionid ,PSE.SWITCHREASON, SNCCOMP.sncid, PSE.WORKINGPTPNAME,PSE.PROTECTIONPTPNAME,   ").
			append(" 							 		 	sncparams.parametername, sncparams.parametervalue, PSE.ACTIVEUNIT,  ").
			append(" 							 tp.tpid selectedcep, pse.otnreliabletpid, pse.position  ").
			append(" 							 from OTNPSEDATA PSE     ").
			append(" 							 	inner join SNCCOMPONENT SNCCOMP on (pse.otnreliabletpid = SNCCOMP.srctp or  pse.otnreliabletpid = SNCCOMP.sinktp)    ").
			append("								inner join routecomponent rc on rc.snccomponentid = snccomp.snccomponentid  	").
			append("								inner join nccomponent ncc on ncc.nccomponentid = rc.nccomponentid").
			append(" 								left join  SNCPARAMETERS sncPARAMS  on (SNCCOMP.sncid = sncPARAMS.sncid and sncPARAMS.parametername in(25))  ").
			append(" 							 	inner join ason_ne n on n.neid = pse.nprcomponentneid").
			append("								 inner join tp tp on n.wdmnodehandle = tp.neid and (tp.tpnativename =  ").
			append(" 							 	(case when PSE.ACTIVEUNIT is null or PSE.ACTIVEUNIT = 'MainRoute' or PSE.ACTIVEUNIT = 'Working' then PSE.workingtpnativename else PSE.PROTECTIONTPNATIVENAME end )").
			append("								 	and tp.interfacename = ").
			append(" 							 	(case when PSE.ACTIVEUNIT is null or PSE.ACTIVEUNIT = 'MainRoute' or PSE.ACTIVEUNIT = 'Working' then PSE.WORKINGTPINTERFACENAME else PSE.PROTECTIONTPINTERFACENAME end))  ").
			append(" 					 				  where PSE.OTNNCID = ncc.connectionid order by ncc.connectionid");
			ConnectionDetailsBulkRetrievalQueries.switchObjects = query.toString();
		}
		
		return ConnectionDetailsBulkRetrievalQueries.switchObjects;
	}
	
	/**
	 * Pairs each non-MC connection mapper row with the UUIDs of lower connections reached through
	 * its route's SNC components, sorted by connection id. The lower connection's FDN must fit the
	 * connection's layer. An upper-case 'OCH' layer needs an FDN ending in '-MC'. Any other layer
	 * needs a hyphen plus the upper-cased layer somewhere in the FDN, so layer 'odu' gives the
	 * pattern '%-ODU%'. DISTINCT removes repeats that several routes through the same SNC would
	 * produce.
	 */
	public static String getLowerConnectionsBulk(){
		if(ConnectionDetailsBulkRetrievalQueries.lowerConnectionsBulk == null) {
		StringBuilder query = new StringBuilder();
		query.append(" select distinct cn.identifier connectionid, lc.uuid CONNECTION_UUID  ").
		append(" from tapi_connection_uuid_fdn_mapper cn ").
		append(" join nccomponent ncc on ncc.connectionid = cn.identifier").
		append(" join routecomponent rcc on rcc.nccomponentid = ncc.nccomponentid  ").
		append(" join snccomponent snc on rcc.snccomponentid = snc.snccomponentid ").
		append(" join tapi_lowerconnection_uuid_fdn_mapper lc on snc.sncid = lc.identifier ").
		append(" and lc.fdn like case when (upper(cn.layerrate) = 'OCH') then '%-'||'MC' else  '%-'||upper(cn.layerrate)||'%' end ").
		append(" where cn.layerrate <> 'MC' order by connectionid ");
		ConnectionDetailsBulkRetrievalQueries.lowerConnectionsBulk = query.toString();
		}
		return ConnectionDetailsBulkRetrievalQueries.lowerConnectionsBulk;
	}
	
/**
 * Finds each NC component end that sits on an 'External Network' node, then the TP at the far end
 * of every LCC row touching that end TP, skipping rows with lcrate 200. filteredTp takes the
 * source TP when the node is the source NE and the sink TP otherwise. managedtp flips each LCC row
 * to its far end. Each result carries the external end TP as ENEPTP and the far TP's parent PTP as
 * MANAGEDPTP, or the far TP itself when it has no parent, plus the far TP's id, rate and type.
 */
public static String getEneBulkQuery() {
if(ConnectionDetailsBulkRetrievalQueries.eneBulkQuery == null) {
		StringBuilder queryBuilder = new StringBuilder();
queryBuilder.append("            with filteredTp as (select case when node.wdmnodehandle=nc.srcneid then nc.srctpid else nc.sinktpid end TPID from ason_ne node join");
queryBuilder.append("			nccomponent nc on node.productname = 'External Network' and node.wdmnodehandle in (nc.srcneid,nc.sinkneid)),");
queryBuilder.append("			managedtp as (select distinct case when ftp.tpid=lc.srctp then lc.sinktp else lc.srctp end ETPID,TPID from filteredTp ftp join");
queryBuilder.append("			lcc lc on ftp.tpid in (lc.srctp,lc.sinktp) and lc.lcrate<>200)");
queryBuilder.append("			select mtp.TPID as ENEPTP,case when tp.ptpid is not null then tp.ptpid else tp.tpid end MANAGEDPTP,tp.tpid,tp.effectiverate,tp.tptype from managedtp mtp join");
queryBuilder.append("			tp tp on tp.tpid=mtp.ETPID");
ConnectionDetailsBulkRetrievalQueries.eneBulkQuery = queryBuilder.toString();
}
return ConnectionDetailsBulkRetrievalQueries.eneBulkQuery;
}
	
	/**
	 * Reads MC-layer connections listed in TOP_TEMP_STRING, with their four endpoint TP ids from
	 * the mapper, alarm operational state, lifecycle state and layer name. LIFECYCLE_STATE and
	 * LAYERRATENAME use the same ordered cases as the network connection query, so both places
	 * must change together for the two results to stay consistent. The alarm join is left, so
	 * OPERATIONAL_STATE is null without an alarm row. The layer-rate join is inner, so a
	 * connection whose rate has no LAYERRATEMAP entry is dropped.
	 */
	public static String getMcBulkConnectionsQuery() {
		if(ConnectionDetailsBulkRetrievalQueries.mcBulkConnectionsQuery ==null) {
			StringBuilder queryBuilder = new StringBuilder();
queryBuilder.append(" select mapper.uuid connection_uuid, mapper.identifier connectionid, mapper.a1tpid, mapper.z1tpid,    ").
append("	mapper.A2TPID, mapper.Z2TPID, conalinfo.OPERATIONALSTATE as OPERATIONAL_STATE, nc.connectionstate,    ").
append("	( select (case 	when so.nextorderid =0 and so.ordertype = 5 and nc.connectionstate != 9 then '3'    ").
append("			        when so.nextorderid =0 and so.ordertype = 3	then '5'    ").
append("			        when nc.connectionstate in (8,14) then '3'    ").
append("			        when nc.connectionstate in (2,3,4,5,6,7,12,13) then '2'    ").
append("			        when nc.connectionstate in (0,1,10,11) then '1' else '4'     ").
append("			        end) lifecyclestate from  serviceorder so where so.connectionid =nc.connectionid order by orderid desc fetch first row only    ").
append("	) as LIFECYCLE_STATE, nc.CONNECTIONDIRECTION as CONNECTIONDIRECTION, nc.connectionrate, nc.connectionname,    ").
append("	(case when lrm.LAYERRATENAME like 'otu%' then 'OCH'		").
append("		   when lrm.LAYERRATENAME like 'odu%' then 'ODU'		").
append("		   when lrm.LAYERRATENAME like 'dsr%' then 'DSR'		").
append("		 when upper(lrm.LAYERRATENAME) like 'OTSIGTU%' then 'OTSiA'		").
append("		when upper(lrm.LAYERRATENAME) like 'OTSI%' then 'OTSi'		").
append("		else upper(lrm.LAYERRATENAME)		").
append("		END) as LAYERRATENAME, nc.serviceconnection		").
append("	from tapi_connection_uuid_fdn_mapper mapper    ").
append("	join top_temp_string temp on temp.name = mapper.uuid  ").
append("	join NETWORKCONNECTION nc on nc.connectionid = mapper.identifier    ").
append("		inner join layerratemap lrm on lrm.LAYERRATEVALUE = nc.CONNECTIONRATE 		").
append("	left join CONNECTIONALARMINFO conalinfo on (conalinfo.connectionid = mapper.identifier)    ").
append("	where mapper.layerrate = 'MC'    ");
			mcBulkConnectionsQuery = queryBuilder.toString();
		}
		
		return mcBulkConnectionsQuery ;
	}
	
	/**
	 * Pairs each MC connection mapper row with every lower connection reached through its route's
	 * SNC components, sorted by connection id. There is no FDN pattern filter. The layer test
	 * upper-cases the stored value, so a mapper layer stored as 'mc' also qualifies.
	 */
	public static String getMCLowerConnectionsBulk() {
		if(ConnectionDetailsBulkRetrievalQueries.mcLowerConnectionsBulk ==null) {
		StringBuilder query = new StringBuilder();
		query.append(" select distinct cn.identifier connectionid, lc.uuid CONNECTION_UUID from tapi_connection_uuid_fdn_mapper cn  ").
		append(" join nccomponent ncc on ncc.connectionid = cn.identifier").
		append(" join routecomponent rcc on rcc.nccomponentid = ncc.nccomponentid  ").
		append(" join snccomponent snc on snc.snccomponentid = rcc.snccomponentid ").
		append(" join tapi_lowerconnection_uuid_fdn_mapper lc on lc.identifier = snc.sncid where ").
		append(" upper(cn.layerrate) = 'MC' order by connectionid ");
		ConnectionDetailsBulkRetrievalQueries.mcLowerConnectionsBulk = query.toString();
		}
		
		return ConnectionDetailsBulkRetrievalQueries.mcLowerConnectionsBulk;
	}
	
	/**
	 * Same route statement as the non-MC one, with three differences. First, only layer-rate names
	 * starting with 'otsig' or 'otu' are read. Second, the mapper row only has to be of layer 'MC'
	 * rather than match the rebuilt FDN. Third, the inner filter differs: an 'otu…' connection
	 * drops hops where either end's rate starts with 'OTU', and an 'OTS…' connection drops hops
	 * where either end's rate starts with 'OTSI'. Every name admitted by the 'otsig' test also
	 * passes the upper-case 'OTS' test. The rate-100 OCH/OTSI filter and the ordering are
	 * unchanged.
	 */
	public static  String getMCRouteQueryBulk() {
		if(ConnectionDetailsBulkRetrievalQueries.mcRouteQueryBulk == null) {
			StringBuilder query = new StringBuilder(); 
query.append("with ason_routes as(select  distinct  ").
append("			 (case when acc.asonservertype = 2 then asonserver.connectionid").
append("			 else acc.asonserverid end)  server_connectionid, nc.connectionid, acc.asonserverid,  ").
append("			 acc.asonrterole,acc.asonservertype,rc.routeprotectiontype from ").
append("			 networkconnection nc").
append("			 join nccomponent ncc  on ncc.connectionid=nc.connectionid").
append(" 		join routecomponent rc on rc.nccomponentid= ncc.nccomponentid  ").
append(" 		left join asontccrte acc on  acc.asontccid = rc.asontccomponentid").
append("           left join networkconnection asonserver on asonserver.sdhconnectionid = case when acc.asonservertype =2 then acc.asonserverid else -2 end").
append(" 		where acc.asonrterole is not null ),  ").
append("          routes as(					    ").
append("			    select r.asonrterole,rcomp.asontccomponentid, r.asonserverid,  ").
append("			    RCOMP.srctpid CONNECTION_ENDPOINT1,   ").
append("			    RCOMP.SINKTPID CONNECTION_ENDPOINT2,    ").
append("			 (case when RCOMP.SRCTPID=srcctp.tpid and srcctp.tptype=1 then srcctp.ptpid else srcctp.tpid end)as Node_Edge_point1, ").
append("(case when RCOMP.SINKTPID=sinkctp.tpid and sinkctp.tptype=1 then sinkctp.ptpid else sinkctp.tpid end)as  Node_Edge_point2 , ").
append("			    case when (r.routeprotectiontype is null or r.asonservertype=2 ) then rcomp.routeprotectiontype else r.routeprotectiontype end as routeprotectiontype,     ").
append("case srcnode.productname when 'External Network' then 2 else 1 end srcnode1_nnetype, case sinknode.productname when 'External Network' then 2 else 1 end sinknode1_nnetype,").
append("srcctp.tpid srcctpid,sinkctp.tpid sinkctpid, srcctp.tpid srcptpid,sinkctp.tpid sinkptpid ,ncc.connectionid, nc.connectionrate,    ").
append("			 srcptp.tpcardname as CEP1CARDNAME, ").
append("			 sinkptp.tpcardname as CEP2CARDNAME,  ").
append("rcomp.lccomponentid, rcomp.serverid, rcomp.nccomponentid , rcomp.routecomponentid , rcomp.ROUTESEQUENCE, srcctp.effectiverate SRCCTP_EFFECTIVERATE, sinkctp.effectiverate SINKCTP_EFFECTIVERATE ").
append("			    from networkconnection nc").
append("			 inner join nccomponent ncc on nc.connectionid = ncc.connectionid ").
append("			 join routecomponent rcomp  on rcomp.NCCOMPONENTID = ncc.NCCOMPONENTID").
append("			 inner join tp srcctp on srcctp.tpid = RCOMP.SRCTPID    ").
append("			 inner join tp sinkctp on sinkctp.tpid = RCOMP.SINKTPID  ").
append("inner join ason_ne srcnode on srcnode.wdmnodehandle = srcctp.neid    ").
append("			 inner join ason_ne sinknode on sinknode.wdmnodehandle = sinkctp.neid ").
append("inner join layerratemap lrm on lrm.layerratevalue = nc.connectionrate and (lrm.layerratename like 'otsig%' or lrm.layerratename like 'otu%') ").
append("inner join tapi_connection_uuid_fdn_mapper mapper on nc.connectionid = mapper.identifier and mapper.layerrate = 'MC'  ").
append("left join ason_routes r on r.connectionid = nc.connectionid ").
append("left join tp srcptp on srcptp.tpid = case when srcctp.ptpid is null then srcctp.tpid else srcctp.ptpid end ").
append("left join tp sinkptp on sinkptp.tpid = case when sinkctp.ptpid is null then sinkctp.tpid else sinkctp.ptpid end  ").
append("			 where rcomp.ROUTECOMPONENTTYPE in (1,2,10,12,15,16)    ").
append("and case when lrm.layerratename like 'otu%'  and (srcctp.effectiverate like 'OTU%' or sinkctp.effectiverate like 'OTU%') then 0 ").
append("			  when  Upper(lrm.layerratename) like 'OTS%'  and (srcctp.effectiverate like 'OTSI%' or sinkctp.effectiverate like 'OTSI%') then 0 else 1 end =1  )").
append("select  ").
append("rt1.routecomponentid, ").
append("rt1.nccomponentid, ").
append("			 rt1.asonrterole,  ").
append("rt1.asonserverid, ").
append("			 rt1.CONNECTION_ENDPOINT1,  ").
append("			 rt1.CONNECTION_ENDPOINT2,  ").
append("			 rt1.Node_Edge_point1,  ").
append("			 rt1.Node_Edge_point2,  ").
append("			 rt1.routeprotectiontype,  ").
append("			 rt1.srcnode1_nnetype,  ").
append("			 rt1.sinknode1_nnetype,  ").
append("			 rt1.srcctpid,  ").
append("			 rt1.sinkctpid,  ").
append("rt1.srcptpid,").
append("rt1.sinkptpid,").
append("			 rt1.connectionid,  ").
append("			 rt1.CEP1CARDNAME,  ").
append("			 rt1.CEP2CARDNAME,  ").
append(" rt1.lccomponentid,rt1.serverid, rt1.asontccomponentid, rt1.connectionrate,rt1.SRCCTP_EFFECTIVERATE srcEffectiverate, rt1.SINKCTP_EFFECTIVERATE sinkEffectiverate  ").
append("    from routes rt1 ").
append("where CASE WHEN rt1.connectionrate = 100 AND ( ( rt1.SRCCTP_EFFECTIVERATE LIKE 'OCH%' AND rt1.SINKCTP_EFFECTIVERATE = 'OTSI' ) OR ").
append(" ( rt1.SRCCTP_EFFECTIVERATE = 'OTSI' AND rt1.SINKCTP_EFFECTIVERATE LIKE 'OCH%' ) ) THEN 0 ELSE 1 END = 1  ").
append("order by rt1.nccomponentid,rt1.ROUTESEQUENCE  ");
			ConnectionDetailsBulkRetrievalQueries.mcRouteQueryBulk = query.toString();
		}
		
		return ConnectionDetailsBulkRetrievalQueries.mcRouteQueryBulk;
	}
	
	/**
	 * Maps TP ids to an effective rate from two sources merged with UNION, which also removes
	 * duplicate TPID and rate pairs. The first part takes PTPs of tptype 0 whose rate is
	 * 'FlexClientRate'. It reports the value of their TP parameter 690, from rows that carry a
	 * connection id. The second part takes each TP at either end of an NC component of a rate-200
	 * connection whose own rate is 'DSR' or 'FlexClientRate', and reports the rate of its parent
	 * PTP.
	 */
	public static  String getLayerProtocolQualifierForEndPoints() {
		
		if (ConnectionDetailsBulkRetrievalQueries.layerProtocolQualifierForEndPoints == null) {
			StringBuilder queryBuilder = new StringBuilder();	
			
			queryBuilder.append("with ptps as(select tpid, effectiverate from tp where tptype =0 and effectiverate ='FlexClientRate') ");
			queryBuilder.append("select ptp.tpid as TPID,tparam.networkparametervalue as EFFECTIVERATE from ptps ptp ").
			append("join tpparameters tparam on ptp.tpid = tparam.tpid and tparam.parametername=690 and tparam.connectionid is not null ").
			append("union ").
			append("select tp.tpid as TPID, ptp.effectiverate as EFFECTIVERATE from networkconnection nc join ").
			append("nccomponent ncc on nc.connectionid = ncc.connectionid and nc.connectionrate =200 ").
			append("join tp tp on tp.tpid in (ncc.srctpid,ncc.sinktpid) and tp.effectiverate in ('DSR','FlexClientRate') ").
			append("join tp ptp on tp.ptpid = ptp.tpid ");
			
			ConnectionDetailsBulkRetrievalQueries.layerProtocolQualifierForEndPoints = queryBuilder.toString();
		}
		
		return ConnectionDetailsBulkRetrievalQueries.layerProtocolQualifierForEndPoints;
	}
	
	/**
	 * Returns the ids of category 1, rate-200 connections whose group also holds a non-200
	 * connection with an 'ODU…' effective rate and category 2 to 6. Only the CTE is distinct, so a
	 * DSR connection whose group has several such ODU members is returned once per member.
	 */
	public static String getASONConnectionIds() {
		if(ConnectionDetailsBulkRetrievalQueries.asonConnectionIds== null) {
			StringBuilder queryBuilder = new StringBuilder();
queryBuilder.append("with filterdsrConnection as( ");
queryBuilder.append("select distinct ncgroupid, connectionid  from networkconnection nc where connectionrate=200 and ");
queryBuilder.append("connectioncategory=1 and ncgroupid is not null ) select conn.connectionid as DSR_CONN from filterdsrConnection conn ");
queryBuilder.append("join networkconnection nc on nc.ncgroupid=conn.ncgroupid and connectionrate <> 200 ");
queryBuilder.append("AND nc.effectiverate like 'ODU%' and nc.connectioncategory in (2,3,4,5,6)");
			
			ConnectionDetailsBulkRetrievalQueries.asonConnectionIds = queryBuilder.toString();
		}
		
		return ConnectionDetailsBulkRetrievalQueries.asonConnectionIds;
	}
	
	/**
	 * Reads every row of LINE_MODE_PROFILES with no filter, renaming the columns to aliases such
	 * as BAUD_RATE and LINE_MODE_PROFILE_ID.
	 */
	public static String  getLineModeProfileData() {
		
		if(ConnectionDetailsBulkRetrievalQueries.lineModeProfileDataQuery ==null) {
			StringBuilder queryBuilder = new StringBuilder();
		
			queryBuilder.append("select baseprofileid as PROFILE_ID , phaseencoding as PROFILE_PHASE_ENCODING, baudrate as BAUD_RATE, iprofileid as I_PROFILE_ID, linemodeprofileid as LINE_MODE_PROFILE_ID, FECTYPE  from LINE_MODE_PROFILES");
			
			ConnectionDetailsBulkRetrievalQueries.lineModeProfileDataQuery = queryBuilder.toString();
		}
		
		return lineModeProfileDataQuery;
	}
	
	/**
	 * Returns uuid and connection id for each connection mapper row whose network connection has
	 * category 1, 3, 4 or 6. A connection with mapper rows at several layers appears once per row,
	 * since the result is not made distinct.
	 */
	public static String getMpConnectionData() {
		if(ConnectionDetailsBulkRetrievalQueries.mpConnectionDataQuery==null) {
		StringBuilder queryBuilder = new StringBuilder();
		
		queryBuilder.append("select cuuid.uuid,nc.connectionid from tapi_connection_uuid_fdn_mapper  cuuid join networkconnection nc on cuuid.identifier=nc.connectionid and nc.connectioncategory in (1,3,4,6)");
		
		ConnectionDetailsBulkRetrievalQueries.mpConnectionDataQuery = queryBuilder.toString();
		}
		
		return ConnectionDetailsBulkRetrievalQueries.mpConnectionDataQuery;
	}
	/**
	 * Returns control-plane switch TPs per ASON trail. Each switch_view row of the trail whose
	 * active value is in the listed set is taken to its node. TPs on that node are matched by
	 * native or relative name against the reliable TP and one more TP. That second TP is the spare
	 * TP when active is 2, 6, 10 or 14, and the main TP for the other listed values. Rows are
	 * sorted by the trail's end-to-end OTN trail id, reported as connectionid, and then by
	 * connintopid, reported as SNCID.
	 */
	public static String getSwitchObjectsForCp() {
		if(ConnectionDetailsBulkRetrievalQueries.switchObjectsForCp==null) {
			StringBuilder queryBuilder = new StringBuilder();
			
queryBuilder.append("             select distinct tp.tpid,tp.ptpid,tp.tptype,sv.endtype,sv.connintopid as SNCID,asv.ENDTOENDOTNTRAILID as connectionid,sv.active,sv.activecmd from ASON_TRAIL asv  ").
append("			 join switch_view sv on sv.belongtrailid=asv.trailid and sv.active in (1,2,3,4,6,7,9,10,13,14)").
append("			 join ason_ne ne on ne.associatednodeid=sv.nodeid").
append("			 join tp tp on tp.neid=ne.wdmnodehandle and (tp.tpnativename in (sv.reliabletp,case when sv.active in (2,6,10,14) then sv.sparetp else  sv.maintp end) ").
append("			 or tp.relativetpname in (sv.reliabletp,case when sv.active in (2,6,10,14) then sv.sparetp else  sv.maintp end)) order by asv.ENDTOENDOTNTRAILID, sv.connintopid asc");
		
		ConnectionDetailsBulkRetrievalQueries.switchObjectsForCp = queryBuilder.toString();
		
			}
		return ConnectionDetailsBulkRetrievalQueries.switchObjectsForCp;
	}
	
	/**
	 * Reads details of lower connections whose mapper uuid is listed in TOP_TEMP_STRING, from
	 * their SNC and its components. The first endpoint pair comes from components of shape type 0,
	 * 1, 5 or 6, and the second pair from shape type 2. Both are left joins, so a missing
	 * component leaves its TP columns null, while several matching components give several rows.
	 * LAYERRATENAME maps only the 'otu', 'odu' and 'dsr' prefixes and upper-cases the rest.
	 * EFFECTIVERATE is the upper-cased raw name, so 'otu4' yields 'OCH' and 'OTU4'.
	 */
	public static String getLowerConnectionDetailsBulk() {
		if(ConnectionDetailsBulkRetrievalQueries.lowerConnectionDetailsBulk == null) {
			StringBuilder query = new StringBuilder();
			query.append("  select  mapper.fdn as CONNECTION_FDN,  mapper.uuid as CONNECTION_UUID,   ").
			append(" 								(case when lrm.LAYERRATENAME like 'otu%' then 'OCH'		  ").
			append("										  when lrm.LAYERRATENAME like 'odu%' then 'ODU'  		  ").
			append("										  when lrm.LAYERRATENAME like 'dsr%' then 'DSR'  		").
			append("									  else upper(lrm.LAYERRATENAME) 										   ").
			append("									END) as LAYERRATENAME, upper(lrm.layerratename) AS EFFECTIVERATE, snc.layerrate AS connectionrate,   ").
			append(" 								   SNC.SNCNAME as CONNECTIONNAME,   ").
			append(" 								   srctp1.tpid srctp1_tpid, srctp1.tpnativename srctp1_tpnativename,   ").
			append(" 								   sinktp1.tpid sinktp1_tpid, sinktp1.tpnativename sinktp1_tpnativename,     ").
			append(" 								   srctp2.tpid srctp2_tpid, srctp2.tpnativename srctp2_tpnativename,     ").
			append(" 								   sinktp2.tpid sinktp2_tpid, sinktp2.tpnativename sinktp2_tpnativename,     ").
			append("                                    SNC.DIRECTIONALITY CONNECTIONDIRECTION   ").
			append(" 			              from TAPI_LOWERCONNECTION_UUID_FDN_MAPPER mapper").
			append(" 			               join TOP_TEMP_STRING temp on temp.name = mapper.uuid ").
			append(" 						    join SNC SNC on mapper.identifier = snc.sncid  ").
			append(" 						   left outer join SNCCOMPONENT SNCC1 on SNCC1.SNCID = SNC.SNCID  and SNCC1.SHAPECOMPONENTTYPE in (0,1,5,6)  ").
			append(" 						   left outer join SNCCOMPONENT SNCC2 on ( SNCC2.SNCID = SNC.SNCID and SNCC2.SHAPECOMPONENTTYPE = 2 )   ").
			append(" 						  inner join LAYERRATEMAP lrm on lrm.layerratevalue = SNC.LAYERRATE   ").
			append(" 						   left join tp srctp1 on sncc1.srctp=srctp1.tpid      ").
			append(" 						   left join tp sinktp1 on sncc1.sinktp=sinktp1.tpid      ").
			append(" 						   left join tp srctp2 on sncc2.srctp=srctp2.tpid      ").
			append(" 						   left join tp sinktp2 on sncc2.sinktp=sinktp2.tpid     ");
			ConnectionDetailsBulkRetrievalQueries.lowerConnectionDetailsBulk = query.toString();
		}
		return ConnectionDetailsBulkRetrievalQueries.lowerConnectionDetailsBulk;	
	}
	/**
	 * Like the non-MC lower connection query, but reaches lower connections through SNC groups.
	 * nml_sncs holds components with a positive sncgroupid, and a route's SNC qualifies when it is
	 * the group id of such a component. The UUID returned belongs to the grouped member SNC, not
	 * to the route's own SNC. It must pass the same layer-dependent FDN pattern, for example
	 * '%-ODU%' for layer 'odu'.
	 */
	public static  String getNmlUsedLowerConnectionsBulk(){
    	if(ConnectionDetailsBulkRetrievalQueries.nmlUsedLowerConnectionsBulk == null) {
    	StringBuilder query = new StringBuilder();
		query.append(" with nml_sncs as (select s.sncid,s.sncgroupid from snccomponent s where s.sncgroupid > 0) ").
		append(" select distinct cn.identifier connectionid, lc.uuid CONNECTION_UUID  ").
		append(" from tapi_connection_uuid_fdn_mapper cn ").
		append(" join nccomponent ncc on ncc.connectionid = cn.identifier").
		append(" join routecomponent rcc on rcc.nccomponentid = ncc.nccomponentid  ").
		append(" join snccomponent snc on rcc.snccomponentid = snc.snccomponentid ").
		append(" join nml_sncs n on n.sncgroupid = snc.sncid ").
		append(" join tapi_lowerconnection_uuid_fdn_mapper lc on n.sncid = lc.identifier ").
		append(" and lc.fdn like case when (upper(cn.layerrate) = 'OCH') then '%-'||'MC' else  '%-'||upper(cn.layerrate)||'%' end ").
		append(" where cn.layerrate <> 'MC' order by connectionid");
    	ConnectionDetailsBulkRetrievalQueries.nmlUsedLowerConnectionsBulk = query.toString();
    	}
        return ConnectionDetailsBulkRetrievalQueries.nmlUsedLowerConnectionsBulk;
    }
    
    /**
     * MC variant of the grouped lookup. The route's SNC must again be the group id of some
     * component with a positive sncgroupid. Here, though, the UUID returned is that of the route's
     * own SNC, and no FDN pattern applies. DISTINCT keeps one row per connection and UUID when a
     * group has several members.
     */
    public static  String getNmlUsedMcLowerConnectionsBulk(){
    	if(ConnectionDetailsBulkRetrievalQueries.nmlUsedMcLowerConnectionsBulk == null) {
    	StringBuilder query = new StringBuilder();
    	query.append(" with nml_sncs as (select s.sncid,s.sncgroupid from snccomponent s where s.sncgroupid > 0) ").
    	append(" select distinct cn.identifier connectionid, lc.uuid CONNECTION_UUID from tapi_connection_uuid_fdn_mapper cn  ").
    	append(" join nccomponent ncc on ncc.connectionid = cn.identifier").
    	append(" join routecomponent rcc on rcc.nccomponentid = ncc.nccomponentid  ").
    	append(" join snccomponent snc on snc.snccomponentid = rcc.snccomponentid ").
    	append(" join tapi_lowerconnection_uuid_fdn_mapper lc on lc.identifier = snc.sncid ").
    	append(" join nml_sncs n on n.sncgroupid = snc.sncid ").
    	append(" where upper(cn.layerrate) = 'MC' order by connectionid ");
		
    	ConnectionDetailsBulkRetrievalQueries.nmlUsedMcLowerConnectionsBulk = query.toString();
    	}
		return ConnectionDetailsBulkRetrievalQueries.nmlUsedMcLowerConnectionsBulk;
    }

}

/*
 * Builds and caches the SQL text used to read connections, their routes, lower connections, switch
 * and protection data, and connection end points. Each public static getter assembles its
 * statement with a StringBuilder only while its private static cache field is null, stores it, and
 * returns the stored string on every later call. No SQL is executed or bound here: statements
 * carry named placeholders such as :connid, :MC or :tpId, and the caller must bind them. Getters
 * share no state beyond their own field and need no call order. Many queries map internal ids to
 * uuids through the tapi_*_uuid_fdn_mapper tables.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

/**
 * All members are static. The getters are the only code that assigns the fields, so the class is
 * used without creating instances.
 */
public class ConnectionRetrievalQueries {
	/**
	 * Function to hold queries to get the routes.
	 */
	private static String routeQuery = null;
	/**
	 * Function to hold queries to get the lower connections.
	 */
	private static String lowerConnectionQuery = null;
	/**
	 * Cache for getConnectionRefListQuery, null until its first call. Like every field here, it
	 * holds statement text rather than results, so it does not go stale when the data changes.
	 */
	private static String connectionRefListQuery = null;
	/**
	 * Function to hold queries to get the connection details of lower connections or servers of SPG connections.
	 */
	private static String sncConnectionDetailsQuery = null;
	/**
	 * Function to hold queries to get the connection details of Normal connections and higher SPG connections.
	 */
	private static String ncConnectionDetailsQuery = null;
	/**
	 * Cache for getNcConnectionSwitchControlQuery, filled on its first call.
	 */
	private static String ncConnectionSwitchControlQuery = null;
	/**
	 * Cache for getNcConnectionSwitchQuery.
	 */
	private static String ncConnectionSwitchQuery = null;
	/**
	 * Cache for getLogicalDSRConectionEndPointDetails.
	 */
	private static String logicalDSRConnectionEndPointDetailsQuery = null;
	/**
	 * Cache for getLogicalODUConectionEndPointDetails.
	 */
	private static String logicalODUConnectionEndPointDetailsQuery = null;
	private static String connectionEndPointTributaryDetailsQuery;
	/**
	 * Cache for getConnectionEndPointTributaryDetailsForWavelite.
	 */
	private static String connectionEndPointTributaryDetailsForWaveliteQuery = null;
	/**
	 * Cache for getconnectionEndPointsForYCable; despite having no Query suffix, it holds SQL text
	 * like the other fields.
	 */
	private static String connectionEndPointsForYCable = null;
	
	private static String ConnectionEndPointsDetailsQuery = null;
	/**
	 * Cache for getNcConnectionForNotification. The field shares the getter's name, which Java
	 * allows because fields and methods live in separate namespaces.
	 */
	private static String getNcConnectionForNotification = null;
	/**
	 * Cache for getSncConnectionEndPointQuery.
	 */
	private static String sncConnectionEndPointQuery = null;
	/**
	 * Cache for getLowerConnectionForNotification.
	 */
	private static String lowerConnectionForNotification = null;
	/**
	 * Cache for getSwitchObjectForCp.
	 */
	private static String switchObjectForCp = null;
	/**
	 * Cache for getConnectionDetailFromCSUuid.
	 */
	private static String connectionDetailFromCSUuid = null;
	/**
	 * Cache for getConnectionEndPointDetailsQuery.
	 */
	private static String connectionEndPointDetailsQuery = null;
	/**
	 * Cache for getProtectedConnectionId.
	 */
	private static String protectedConnectionIdQuery = null;
	

	/**
	 * Function to get the route query based on MC or CC
	 */
	public static String getRouteQuery() {
		// The text is built only on the first call; later calls return the same String instance.
		// The check and the assignment are not synchronized, so two threads arriving together may
		// both build it, but both produce identical text.
		if(routeQuery == null){
			// Fragments are appended with no separator, so the SQL depends on the leading or
			// trailing spaces inside each fragment to keep tokens apart. An edited fragment that
			// loses them fuses an alias with the next keyword.
			StringBuilder routeQueryBuilder = new StringBuilder();
			// The ason_routes CTE collects the distinct routing roles, server ids, server types
			// and route protection types from asontccrte rows linked to route components, keeping
			// only rows with a non-null role. For server type 2 it also resolves the server
			// network connection. The routes CTE lists route components of types 1, 2, 10, 12, 15
			// and 16 for :CONNECTION_ID, with their end tps, nodes and card names. It keeps a
			// connection only if a mapper row has fdn 'connection-nc'||id||'-'||layer rate name,
			// e.g. 'connection-nc42-otu4'.
			routeQueryBuilder.append("with ason_routes as(select  distinct   ")
					.append("			 (case when acc.asonservertype = 2 then asonserver.connectionid ")
					.append("			 else acc.asonserverid end)  server_connectionid, nc.connectionid, acc.asonserverid,  ")
					.append("			 acc.asonrterole,acc.asonservertype,rc.routeprotectiontype from ")
					.append("			 networkconnection nc ")
					.append("			 join nccomponent ncc  on ncc.connectionid=nc.connectionid ")
					.append("		 	join routecomponent rc on rc.nccomponentid= ncc.nccomponentid   ")
					.append("		 	left join asontccrte acc on  acc.asontccid = rc.asontccomponentid ")
					// acc.asonserverid holds the sdhconnectionid instead of the connectionid
					.append("            left join networkconnection asonserver on asonserver.sdhconnectionid = case when acc.asonservertype =2 then acc.asonserverid else -2 end ")
					.append("		 	where acc.asonrterole is not null ),  ")
					.append("            routes as(					 	   ")
					.append("		     select r.asonrterole,rcomp.asontccomponentid, r.asonserverid,  ")
					.append("		     RCOMP.srctpid CONNECTION_ENDPOINT1,   ")
					.append("		     RCOMP.SINKTPID CONNECTION_ENDPOINT2,   ")
					.append("			(case when RCOMP.SRCTPID=srcctp.tpid and srcctp.tptype=1 then srcctp.ptpid else srcctp.tpid end)as Node_Edge_point1, ")
					.append("            (case when RCOMP.SINKTPID=sinkctp.tpid and sinkctp.tptype=1 then sinkctp.ptpid else sinkctp.tpid end)as  Node_Edge_point2 , ")
					.append("		     case when (r.routeprotectiontype is null or r.asonservertype=2 ) then rcomp.routeprotectiontype else r.routeprotectiontype end as routeprotectiontype,   ")
					.append("            case srcnode.productname when 'External Network' then 2 else 1 end srcnode1_nnetype, case sinknode.productname when 'External Network' then 2 else 1 end sinknode1_nnetype,")
					.append("            srcctp.tpid srcctpid,sinkctp.tpid sinkctpid, srcctp.tpid srcptpid,sinkctp.tpid sinkptpid ,ncc.connectionid, nc.connectionrate,  ")
					.append(" 			COALESCE(srcptp.tpcardname, srcctp.tpcardname) as CEP1CARDNAME, ")
					.append(" 			COALESCE(sinkptp.tpcardname, sinkctp.tpcardname) as CEP2CARDNAME, ")
					.append("          rcomp.lccomponentid, rcomp.serverid, rcomp.nccomponentid , rcomp.routecomponentid , rcomp.ROUTESEQUENCE, srcctp.effectiverate SRCCTP_EFFECTIVERATE, sinkctp.effectiverate SINKCTP_EFFECTIVERATE ")
					.append("		     from networkconnection nc")
					.append("		 	inner join nccomponent ncc on nc.connectionid = ncc.connectionid ")
					.append("		 	join routecomponent rcomp  on rcomp.NCCOMPONENTID = ncc.NCCOMPONENTID ")
					.append("		 	inner join tp srcctp on srcctp.tpid = RCOMP.SRCTPID     ")
					.append("		 	inner join tp sinkctp on sinkctp.tpid = RCOMP.SINKTPID  ")
					.append("            inner join ason_ne srcnode on srcnode.wdmnodehandle = srcctp.neid     ")
					.append("		 	inner join ason_ne sinknode on sinknode.wdmnodehandle = sinkctp.neid ")
					.append("            inner join layerratemap lrm on lrm.layerratevalue = nc.connectionrate  ")
					.append("            inner join tapi_connection_uuid_fdn_mapper mapper on nc.connectionid = mapper.identifier and mapper.fdn = ('connection-nc'||nc.connectionid||'-'||lrm.LAYERRATENAME)  ")
					.append("            left join ason_routes r on r.connectionid = nc.connectionid  ")
					.append("            left join tp srcptp on srcptp.tpid = case when srcctp.ptpid is null then srcctp.tpid else srcctp.ptpid end ")
					.append("            left join tp sinkptp on sinkptp.tpid = case when sinkctp.ptpid is null then sinkctp.tpid else sinkctp.ptpid end   ")
					.append("		 	where rcomp.ROUTECOMPONENTTYPE in (1,2,10,12,15,16)     ")
					.append("                  and  ")
					.append("                  case when :MC = 'MC' then  ")
					.append("                  (case when lrm.layerratename like 'otu%'  and (srcptp.effectiverate like 'OTU%' or sinkptp.effectiverate like 'OTU%') then 0    ")
	                .append("                  when  Upper(lrm.layerratename) like 'OTS%'  and (srcptp.effectiverate like 'OTSI%' or sinkptp.effectiverate like 'OTSI%') then 0    ")
					.append("                  else 1   end ) ")
					.append("                  else ")
					.append("			  	  (case when lrm.layerratename like 'otu%'  and (srcctp.effectiverate like 'OCH%' and sinkctp.effectiverate like 'OCH%') then 0  ")
					.append("				  when  Upper(lrm.layerratename) like 'OTS%'  and (srcctp.effectiverate like 'OCH%' and sinkctp.effectiverate like 'OCH%') then 0 ")
					.append("                  else 1   end ) end = 1")
					.append("                  and nc.connectionid=to_number(:CONNECTION_ID)) ")
					.append("          select   ")
					.append("          rt1.routecomponentid, ")
					.append("          rt1.nccomponentid, ")
					.append("		     rt1.asonrterole,  ")
					.append("         rt1.asonserverid, ")
					.append("		     rt1.CONNECTION_ENDPOINT1,  ")
					.append("		     rt1.CONNECTION_ENDPOINT2,  ")
					.append("		     rt1.Node_Edge_point1,  ")
					.append("		     rt1.Node_Edge_point2,  ")
					.append("		     rt1.routeprotectiontype,  ")
					.append("		     rt1.srcnode1_nnetype,  ")
					.append("		     rt1.sinknode1_nnetype,  ")
					.append("		     rt1.srcctpid,  ")
					.append("		     rt1.sinkctpid,  ")
					.append("         rt1.srcptpid,")
					.append("         rt1.sinkptpid,")
					.append("		     rt1.connectionid,  ")
					.append("		     rt1.CEP1CARDNAME,  ")
					.append("		     rt1.CEP2CARDNAME,  ")
					.append("		     rt1.lccomponentid,rt1.serverid, rt1.asontccomponentid, rt1.connectionrate,rt1.SRCCTP_EFFECTIVERATE srcEffectiverate, rt1.SINKCTP_EFFECTIVERATE sinkEffectiverate  ")
					.append("		     from routes rt1 ")
					.append("          where CASE WHEN rt1.connectionrate = 100 AND ( ( rt1.SRCCTP_EFFECTIVERATE LIKE 'OCH%' AND rt1.SINKCTP_EFFECTIVERATE = 'OTSI' ) OR ")
					.append("			( rt1.SRCCTP_EFFECTIVERATE = 'OTSI' AND rt1.SINKCTP_EFFECTIVERATE LIKE 'OCH%' ) ) THEN 0 ELSE 1 END = 1  ")
					.append("          order by rt1.nccomponentid,rt1.ROUTESEQUENCE  ");
			// Node_Edge_point1 and 2 use the tp's ptpid when that tp has tptype 1, and the tp id
			// otherwise. The protection type comes from the route component when ason_routes has
			// none or the server type is 2. The nne type is 2 for 'External Network' nodes and 1
			// otherwise. The final select drops rate-100 rows that pair an OCH% end with an OTSI
			// end, and orders rows by nccomponentid, then ROUTESEQUENCE.
			routeQuery = routeQueryBuilder.toString();
		}

		// With :MC equal to 'MC', otu-rate rows having an OTU ptp end and OTS-rate rows having an
		// OTSI ptp end are dropped. Otherwise, otu or OTS rows whose two ctp ends are both OCH are
		// dropped. 'otu%' is matched against the lower-case name, 'OTS%' against the upper-cased
		// one. :CONNECTION_ID goes through to_number, so a bound string must be numeric.
		return routeQuery;
	}


	/**
	 * Returns SQL listing the uuids of lower connections under the parent connection whose mapper
	 * uuid is bound to :parentuuid. They are reached through its nc components, route components
	 * and snc components.
	 */
	public static String getLowerConnectionsQuery(){
		if(lowerConnectionQuery == null){
			StringBuilder lowerConnQueryBuilder = new StringBuilder();
			// nml_sncs pairs each snc with its group id, keeping sncs whose sncgroupid is above 0.
			// This lets the first branch step from a route's snc to the members of the group it
			// heads.
			lowerConnQueryBuilder.append("       with nml_sncs as (select s.sncid,s.sncgroupid from snccomponent s where s.sncgroupid > 0) ");
			lowerConnQueryBuilder.append("       select distinct lc.uuid connection_uuid   ");
			lowerConnQueryBuilder.append("       from tapi_connection_uuid_fdn_mapper cn  ");
			// :parentuuid sits in the join condition; with an inner join this filters exactly as a
			// WHERE clause would. It appears in both union branches, and binding by name fills
			// both with one value.
			lowerConnQueryBuilder.append("       join nccomponent ncc on ncc.connectionid = cn.identifier and cn.uuid = :parentuuid");
			lowerConnQueryBuilder.append("       join routecomponent rcc on rcc.nccomponentid = ncc.nccomponentid   ");
			lowerConnQueryBuilder.append("       join snccomponent snc on snc.snccomponentid = rcc.snccomponentid  ");
			// In this branch the lower connection is the group member, not the snc on the route.
			// Only members whose sncgroupid equals the route snc's id are mapped to uuids.
			lowerConnQueryBuilder.append("       join nml_sncs n on n.sncgroupid = snc.sncid ");
			lowerConnQueryBuilder.append("       join tapi_lowerconnection_uuid_fdn_mapper lc on n.sncid = lc.identifier  ");
			// Lower-connection fdns are filtered by the parent's layer rate, compared ignoring
			// case. An OCH parent matches fdns ending in '-MC'. Any other rate matches fdns
			// containing '-' plus the upper-cased rate. For example, 'odu2' gives '%-ODU2%', which
			// also matches an fdn containing '-ODU2E'.
			lowerConnQueryBuilder.append("       and lc.fdn like case when (upper(cn.layerrate) = 'OCH') then '%-'||'MC' else  '%-'||upper(cn.layerrate)||'%' end ");
			// UNION removes uuids found by both branches, so a lower connection reached both
			// directly and through a group appears once.
			lowerConnQueryBuilder.append("       union     ");
			lowerConnQueryBuilder.append("       select distinct lc.uuid connection_uuid from tapi_connection_uuid_fdn_mapper cn ");
			lowerConnQueryBuilder.append("       join nccomponent ncc on ncc.connectionid = cn.identifier and cn.uuid = :parentuuid");
			lowerConnQueryBuilder.append("       join routecomponent rcc on rcc.nccomponentid = ncc.nccomponentid   ");
			lowerConnQueryBuilder.append("       join snccomponent snc on snc.snccomponentid = rcc.snccomponentid  ");
			// The second branch maps the route's own snc, with no group step.
			lowerConnQueryBuilder.append("       join tapi_lowerconnection_uuid_fdn_mapper lc on snc.sncid = lc.identifier ");
			lowerConnQueryBuilder.append("       and lc.fdn like case when (upper(cn.layerrate) = 'OCH') then '%-'||'MC' else  '%-'||upper(cn.layerrate)||'%' end ");
			lowerConnectionQuery = lowerConnQueryBuilder.toString();
		}

		return lowerConnectionQuery;
	}


	/**
	 * Returns SQL listing every network connection with connectiontype 0 whose layer rate name
	 * starts with otu, odu, dsr or oms, compared case-sensitively in lower case. It takes no bind
	 * parameters.
	 */
	public static String getConnectionRefListQuery(){
		if(connectionRefListQuery == null){
			StringBuilder connectionRefListQueryBuilder = new StringBuilder();
			// CONNECTION_UUID is composed from the id and layer rate name rather than read from a
			// mapper table; id 7 at 'odu2' gives 'connection-nc7-odu2'. LAYERPROTOCOL maps those
			// prefixes to OCH, ODU, DSR and OMS, and the WHERE clause ensures one of them applies.
			// ncc1 is the component of type 1 and ncc2 any component of another type. Both are
			// left joins, so a connection without components still yields a row with null tp and
			// ne columns, and each further matching component adds a row.
			connectionRefListQueryBuilder.append("select ('connection-nc'||nc.connectionid||'-'||lrm.LAYERRATENAME) as CONNECTION_UUID,  ")
			.append("lrm.LAYERRATENAME, ncc1.SRCTPID SRCTPID_1, ncc1.SINKTPID SINKTPID_1, ncc2.SRCTPID SRCTPID_2, ncc2.SINKTPID SINKTPID_2,  ")
			.append("(case when lrm.LAYERRATENAME like 'otu%' then 'OCH'  ")
			.append("when lrm.LAYERRATENAME like 'odu%' then 'ODU'  ")
			.append("when lrm.LAYERRATENAME like 'dsr%' then 'DSR'  ")
			.append("when lrm.LAYERRATENAME like 'oms%' then 'OMS'  ")
			.append("END) as LAYERPROTOCOL,  ")
			.append("nc.ncgroupid,nc.connectionname, nc.connectionrate, nc.connectionid, nc.EFFECTIVERATE, nc.serviceconnection,  ")
			.append("NCC1.SRCNEID SRCNEID_1, NCC1.SINKNEID SINKNEID_1,NCC2.SRCNEID SRCNEID_2, NCC2.SINKNEID SINKNEID_2,  ")
			.append("NCC1.NCCOMPONENTTYPE NCCOMPONENTTYPE_1, NCC2.NCCOMPONENTTYPE NCCOMPONENTTYPE_2  ")
			.append("from NETWORKCONNECTION nc  ")
			.append("inner join layerratemap lrm on lrm.LAYERRATEVALUE = nc.CONNECTIONRATE  ")
			.append("left join NCCOMPONENT ncc1 on (nc.CONNECTIONID = ncc1.connectionid  AND NCC1.NCCOMPONENTTYPE = 1)  ")
			.append("LEFT JOIN NCCOMPONENT NCC2 ON (NC.CONNECTIONID=NCC2.CONNECTIONID AND NCC2.NCCOMPONENTTYPE != 1)  ")
			.append("where (lrm.LAYERRATENAME like 'otu%' or lrm.LAYERRATENAME like 'odu%' or lrm.LAYERRATENAME like 'dsr%' or lrm.LAYERRATENAME like 'oms%')")
			.append("and nc.connectiontype = 0");
			connectionRefListQuery = connectionRefListQueryBuilder.toString();
		}
		return connectionRefListQuery;
	}

	/**
	 * Returns SQL describing the snc bound to :SNCID as a connection record. The bound
	 * :CONNECTION_FDN is echoed back as a column. CONNECTION_UUID is the lower-connection mapper
	 * uuid equal to :CONNECTION_UUID, or null when no mapper row has it.
	 */
	public static String getSncConnectionDetailsQuery(){
		if(sncConnectionDetailsQuery == null){
			StringBuilder sncConnQueryBuilder = new StringBuilder();
			// Layer names starting with otu, odu and dsr become OCH, ODU and DSR; any other name
			// is upper-cased, so 'oms' gives 'OMS'. SNCC1 takes components of shape types 0, 1, 5
			// and 6, and SNCC2 those of shape type 2. Both are left joins, so an snc without a
			// second component still returns a row with null srctp2 and sinktp2 columns. The
			// mapper join does not refer to the snc, so it adds the uuid column but never filters
			// sncs.
			sncConnQueryBuilder.append("  select  :CONNECTION_FDN as CONNECTION_FDN,  mapper.uuid as CONNECTION_UUID,    ")
			.append(" 								(case when lrm.LAYERRATENAME like 'otu%' then 'OCH'       ")
			.append(" 									  when lrm.LAYERRATENAME like 'odu%' then 'ODU'       ")
			.append(" 									  when lrm.LAYERRATENAME like 'dsr%' then 'DSR'      ")
			.append(" 									  else upper(lrm.LAYERRATENAME) 					   ")
			.append(" 									END) as LAYERRATENAME,    ")
			.append(" 				   SNC.SNCNAME as CONNECTIONNAME, upper(lrm.layerratename) AS EFFECTIVERATE, snc.layerrate AS connectionrate,   ")
			.append(" 				   srctp1.tpid srctp1_tpid, srctp1.tpnativename srctp1_tpnativename,    ")
			.append(" 				   sinktp1.tpid sinktp1_tpid, sinktp1.tpnativename sinktp1_tpnativename,      ")
			.append(" 				   srctp2.tpid srctp2_tpid, srctp2.tpnativename srctp2_tpnativename,      ")
			.append(" 				   sinktp2.tpid sinktp2_tpid, sinktp2.tpnativename sinktp2_tpnativename,      ")
			.append("                                     SNC.DIRECTIONALITY CONNECTIONDIRECTION    ")
			.append(" 			from SNC SNC    ")
			.append(" 			left outer join SNCCOMPONENT SNCC1 on SNCC1.SNCID = SNC.SNCID  and SNCC1.SHAPECOMPONENTTYPE in (0,1,5,6)   ")
			.append(" 			left outer join SNCCOMPONENT SNCC2 on ( SNCC2.SNCID = SNC.SNCID and SNCC2.SHAPECOMPONENTTYPE = 2 )    ")
			.append(" 			inner join LAYERRATEMAP lrm on lrm.layerratevalue = SNC.LAYERRATE    ")
			.append(" 			left join tp srctp1 on sncc1.srctp=srctp1.tpid       ")
			.append(" 			left join tp sinktp1 on sncc1.sinktp=sinktp1.tpid       ")
			.append(" 			left join tp srctp2 on sncc2.srctp=srctp2.tpid       ")
			.append(" 			left join tp sinktp2 on sncc2.sinktp=sinktp2.tpid      ")
			.append(" 			               left join TAPI_LOWERCONNECTION_UUID_FDN_MAPPER mapper on mapper.uuid = :CONNECTION_UUID  ")
			.append(" 			where SNC.SNCID = :SNCID ");
			sncConnectionDetailsQuery = sncConnQueryBuilder.toString();
		}
		return sncConnectionDetailsQuery;
	}




	/**
	 * Returns SQL for the full record of the connection bound to :conn_id. It includes the uuid,
	 * end tps from the mapper, layer names, lifecycle and operational state, protection type,
	 * slice id, supported client link, and the pivoted performance-monitoring and wave key
	 * settings. :MC steers which link is chosen.
	 */
	public static String getNcConnectionQuery(){
		if(ncConnectionDetailsQuery == null){
			StringBuilder ncConnQueryBuilder = new StringBuilder();
			// LAYERRATENAME tests OTSIGTU before OTSI because 'OTSIGTU...' also matches 'OTSI%';
			// reversing them would label these OTSi instead of OTSiA. The lifecycle case runs per
			// service order row, in order: a last order (nextorderid 0) of type 5 on a connection
			// not in state 9 gives '3', and a last order of type 3 gives '5'. After that,
			// connection states 8 and 14 give '3', states 2 to 7, 12 and 13 give '2', states 0, 1,
			// 10 and 11 give '1', and anything else gives '4'.
			ncConnQueryBuilder.append("                with tapi_connection as (      ")
			.append(" 						 	 select  ('connection-nc'||nc.connectionid||'-'||lrm.LAYERRATENAME) as CONNECTION_FDN, mapper.uuid as CONNECTION_UUID,        ")
			.append(" 						 		(case when lrm.LAYERRATENAME like 'otu%' then 'OCH'          ")
			.append(" 												 when lrm.LAYERRATENAME like 'odu%' then 'ODU'          ")
			.append(" 												 when lrm.LAYERRATENAME like 'dsr%' then 'DSR'          ")
			.append(" 												 when upper(lrm.LAYERRATENAME) like 'OTSIGTU%' then 'OTSiA'          ")
			.append(" 												 when upper(lrm.LAYERRATENAME) like 'OTSI%' then 'OTSi'          ")
			.append(" 												 else upper(lrm.LAYERRATENAME)         ")
			.append(" 									  END) as LAYERRATENAME, sliceobj.SLICEID,        ")
			.append(" 						 		 mapper.a1tpid srctp1_tpid,         ")
			.append(" 						 		 mapper.z1tpid sinktp1_tpid,          ")
			.append(" 						 		 mapper.a2tpid srctp2_tpid,         ")
			.append(" 						 		 mapper.z2tpid sinktp2_tpid,         ")
			.append(" 						 		     ")
			.append(" 						 		 (case when lrm.LAYERRATENAME like 'otu%' then 'OCH'          ")
			.append(" 												  when lrm.LAYERRATENAME like 'odu%' then 'ODU'          ")
			.append(" 												 when lrm.LAYERRATENAME like 'dsr%' then 'DSR'          ")
			.append(" 									 END) as LAYERPROTOCOL,          ")
			.append(" 									 (case      ")
			.append(" 									 when so.nextorderid =0 and so.ordertype = 5 and nc.connectionstate != 9      ")
			.append(" 									 then '3'     ")
			.append(" 									 when so.nextorderid =0 and so.ordertype = 3      ")
			.append(" 									 then '5'      ")
			.append(" 									 when nc.connectionstate in (8,14)      ")
			.append(" 									 then '3'      ")
			.append(" 									 when nc.connectionstate in (2,3,4,5,6,7,12,13)       ")
			.append(" 									 then '2'      ")
			.append(" 									 when nc.connectionstate in (1,11,0,10)      ")
			.append(" 									 then '1'      ")
			.append(" 									 else '4'      ")
			.append(" 									 end) as LIFECYCLE_STATE, conalinfo.OPERATIONALSTATE as OPERATIONAL_STATE, ")
			.append(" 		      nc.CONNECTIONDIRECTION,nc.connectionstate,nc.ncgroupid,nc.connectionname, nc.connectionrate, nc.connectionid, nc.EFFECTIVERATE, nc.serviceconnection,  ")
			.append(" 		                      nc.DISPLAYPROTECTIONTYPE as PROTECTIONTYPE,     ")
			.append(" 						 		so.ORDERID, sliceobj.SLICEID as SLICE_ID, link.uuid supported_client_link,       ")
			.append(" 						 		max(decode(conparm.CONNECTIONPARAMETERNAME,'pm15MinuteCollectionType',conparm.CONNECTIONPARAMETERVALUE)) PM_15M_ENABLE,   ")
			.append(" 						 		max(decode(conparm.CONNECTIONPARAMETERNAME,'pm15MinuteTPMonitoring',conparm.CONNECTIONPARAMETERVALUE)) PM_15M_MONITORING_PORTS,   ")
			.append(" 						 		max(decode(conparm.CONNECTIONPARAMETERNAME,'pm24HourCollectionType',conparm.CONNECTIONPARAMETERVALUE)) PM_24H_ENABLE,   ")
			.append(" 						 		max(decode(conparm.CONNECTIONPARAMETERNAME,'pm24HourTPMonitoring',conparm.CONNECTIONPARAMETERVALUE)) PM_24H_MONITORING_PORTS,   ")
			.append(" 						 		max(decode(conparm.CONNECTIONPARAMETERNAME,'wavekeyType',conparm.CONNECTIONPARAMETERVALUE)) WAVE_KEY_TYPE   ")
			.append(" 						 		from  ")
			.append("                                 ")
			.append("                                NETWORKCONNECTION nc   ")
			.append("                                inner join TAPI_CONNECTION_UUID_FDN_MAPPER mapper  ")
			.append("                                on mapper.identifier = nc.connectionid and nc.connectionid = :conn_id ")
			.append("                                inner join layerratemap lrm on lrm.LAYERRATEVALUE = nc.CONNECTIONRATE  and mapper.fdn = ('connection-nc'||nc.connectionid||'-'||lrm.LAYERRATENAME)   ")
			.append("                                left join tapi_link_uuid_fdn_mapper link on (link.identifier = mapper.identifier and case when :MC <> 'MC' and mapper.layerrate = link.layerrate then 0 ")
            .append("                                when :MC = 'MC' and mapper.layerrate = link.layerrate then 1 ")
            .append("                                when :MC = 'MC' and mapper.layerrate <> link.layerrate then 0   ")
            .append("                                else 1 end =1) ")
            .append("                                left join SliceIdAssignedObjects sliceobj on (sliceobj.ENTITYID = nc.connectionid) ")
			.append(" 						 		left join CONNECTIONALARMINFO conalinfo on (conalinfo.connectionid = nc.connectionid)      ")
			.append(" 						 		left join SERVICEORDER so on so.connectionid = nc.connectionid      ")
			.append(" 						 		left join CONNECTIONPARAMETERS conparm on (nc.connectionid = conparm.connectionid )  	   ")
			.append(" 						 		group by    ")
			.append(" 										nc.connectionid,   ")
			.append("                                      lrm.LAYERRATENAME,    ")
			.append(" 										mapper.uuid, link.uuid ,              ")
			.append(" 										so.nextorderid, so.ordertype,    ")
			.append(" 										conalinfo.OPERATIONALSTATE , nc.CONNECTIONDIRECTION, nc.connectionstate,        ")
			.append(" 										nc.ncgroupid, nc.connectionname, nc.connectionrate, nc.EFFECTIVERATE, nc.serviceconnection,      ")
			.append(" 										nc.DISPLAYPROTECTIONTYPE,     ")
			.append(" 										so.ORDERID,  sliceobj.SLICEID,  ")
			.append("                                     mapper.a1tpid ,  mapper.z1tpid ,  mapper.a2tpid , mapper.z2tpid )         ")
			.append(" 						 		    ")
			.append(" 						 		 select  CONNECTION_FDN,  supported_client_link,    ")
			.append(" 						 		 CONNECTION_UUID, LAYERRATENAME,          ")
			.append(" 						 		  srctp1_tpid,sinktp1_tpid, srctp2_tpid,  sinktp2_tpid,   LAYERPROTOCOL,         ")
			.append(" 						 		 LISTAGG(LIFECYCLE_STATE,',') WITHIN GROUP (ORDER BY connectionid, ORDERID desc) AS LIFECYCLE_STATE,      ")
			.append(" 						 		 OPERATIONAL_STATE, CONNECTIONDIRECTION, connectionstate,ncgroupid,connectionname, connectionrate, connectionid, EFFECTIVERATE, serviceconnection,  PROTECTIONTYPE,   ")
			.append(" 						 		 PM_15M_ENABLE, PM_15M_MONITORING_PORTS, PM_24H_ENABLE, PM_24H_MONITORING_PORTS, WAVE_KEY_TYPE, SLICE_ID    ")
			.append(" 						 		 from tapi_connection     ")
			.append(" 						 		 group by     ")
			.append(" 						 		 CONNECTION_FDN, supported_client_link, CONNECTION_UUID, LAYERRATENAME,      ")
			.append(" 						 		 srctp1_tpid,    sinktp1_tpid,  srctp2_tpid, sinktp2_tpid,  LAYERPROTOCOL,          ")
			.append(" 						 		 OPERATIONAL_STATE, CONNECTIONDIRECTION, connectionstate,ncgroupid,connectionname, connectionrate, connectionid, EFFECTIVERATE, serviceconnection, PROTECTIONTYPE,   ")
			.append(" 						 		 PM_15M_ENABLE, PM_15M_MONITORING_PORTS, PM_24H_ENABLE, PM_24H_MONITORING_PORTS, WAVE_KEY_TYPE, SLICE_ID ");
			// Connection parameters are pivoted with max(decode(name, 'x', value)), one column per
			// name, so a missing parameter yields null. With :MC equal to 'MC', the link join
			// keeps links of the mapper's own layer rate; otherwise it keeps links of a different
			// layer rate. The outer select collapses the per-order rows, and LISTAGG joins their
			// lifecycle states by descending ORDERID: orders 12 and 9 with states '3' and '1' give
			// '3,1'. With no service order, one state comes from the connection state alone.
			ncConnectionDetailsQuery = ncConnQueryBuilder.toString();
		}
		return ncConnectionDetailsQuery;
	}



	
	
	/**
	 * Returns SQL with the switch settings of the connection bound to :connid: ASON trail
	 * rerouting and default reversion, ASON snc priority, protection type, hold-off time, switch
	 * modes, reversion mode and wait-to-revert time.
	 */
	public static String getNcConnectionSwitchControlQuery() {
		if(ncConnectionSwitchControlQuery == null){
			StringBuilder ncConnectionSwitchControlQueryBuilder = new StringBuilder();
			// Reversion mode and wait-to-revert time read different parameters depending on
			// DISPLAYPROTECTIONTYPE. Types 3 and 5 use reversionMode and wtrTime, 18 the client
			// variants, 17 the network variants and 4 the opsa variants; any other type yields
			// null. For example, type 17 with networkWtrTime '300' returns '300' as
			// WAITTOREVERTTIME. DISPLAYPROTECTIONTYPE is in the GROUP BY, which lets the CASE on
			// it wrap the aggregates. ASON_SNC rows with different priorities each produce their
			// own row.
			ncConnectionSwitchControlQueryBuilder.append("select   distinct nc.connectionid, asontrail.DEFAULTREROUTING, asonsnc.PRIORITY,   ")
			.append("nc.DISPLAYPROTECTIONTYPE as PROTECTIONTYPE, asontrail.DEFAULTREVERSIONMODE ,   ")
			.append("case   ")
			.append("when  nc.DISPLAYPROTECTIONTYPE in (3,5)   ")
			.append("then max(decode(conparams.CONNECTIONPARAMETERNAME,'reversionMode',conparams.CONNECTIONPARAMETERVALUE))   ")
			.append("when  nc.DISPLAYPROTECTIONTYPE in (18)   ")
			.append("then max(decode(conparams.CONNECTIONPARAMETERNAME,'clientReversionMode',conparams.CONNECTIONPARAMETERVALUE))   ")
			.append("when  nc.DISPLAYPROTECTIONTYPE in (17)   ")
			.append("then max(decode(conparams.CONNECTIONPARAMETERNAME,'networkReversionMode',conparams.CONNECTIONPARAMETERVALUE))   ")
			.append("when  nc.DISPLAYPROTECTIONTYPE in (4)   ")
			.append("then max(decode(conparams.CONNECTIONPARAMETERNAME,'opsarevertivemode',conparams.CONNECTIONPARAMETERVALUE))   ")
			.append("end   ")
			.append("as REVERSIONMODE ,   ")
			.append("max(decode(conparams.CONNECTIONPARAMETERNAME,'networkHoldOffTime',conparams.CONNECTIONPARAMETERVALUE)) HOLDOFFTIME,   ")
			.append("max(decode(conparams.CONNECTIONPARAMETERNAME,'SwitchMode',conparams.CONNECTIONPARAMETERVALUE)) SWITCH_MODE,  ")
			.append("max(decode(conparams.CONNECTIONPARAMETERNAME,'networkSwitchMode',conparams.CONNECTIONPARAMETERVALUE)) NETWORK_SWITCH_MODE,   ")
			.append("case   ")
			.append("when  nc.DISPLAYPROTECTIONTYPE in (3,5)   ")
			.append("then max(decode(conparams.CONNECTIONPARAMETERNAME,'wtrTime',conparams.CONNECTIONPARAMETERVALUE))   ")
			.append("when  nc.DISPLAYPROTECTIONTYPE in (18)   ")
			.append("then max(decode(conparams.CONNECTIONPARAMETERNAME,'clientWtrTime',conparams.CONNECTIONPARAMETERVALUE))   ")
			.append("when  nc.DISPLAYPROTECTIONTYPE in (17)   ")
			.append("then max(decode(conparams.CONNECTIONPARAMETERNAME,'networkWtrTime',conparams.CONNECTIONPARAMETERVALUE))   ")
			.append("when  nc.DISPLAYPROTECTIONTYPE in (4)   ")
			.append("then max(decode(conparams.CONNECTIONPARAMETERNAME,'opsawaittorestore',conparams.CONNECTIONPARAMETERVALUE))   ")
			.append("end   ")
			.append("as WAITTOREVERTTIME   ")
			.append("from networkconnection nc   ")
			.append("left join connectionparameters conparams on conparams.connectionid = nc.connectionid   ")
			.append("left join ASON_SNC asonsnc on (asonsnc.BELONGTRAILID = nc.SDHCONNECTIONID)   ")
			.append("left join ASON_TRAIL asontrail on asontrail.ENDTOENDOTNTRAILID = nc.connectionid   ")
			.append("where nc.connectionid =:connid   ")
			.append("group by nc.connectionid,   ")
			.append("asontrail.DEFAULTREROUTING, asonsnc.PRIORITY,   ")
			.append("nc.DISPLAYPROTECTIONTYPE, asontrail.DEFAULTREVERSIONMODE   ");
			ncConnectionSwitchControlQuery = ncConnectionSwitchControlQueryBuilder.toString();
		}
		return ncConnectionSwitchControlQuery;
	}



	/**
	 * Returns SQL listing the protection switch records of the connection bound to :connid, each
	 * with the end point it currently selects.
	 */
	public static String getNcConnectionSwitchQuery() {
		if(ncConnectionSwitchQuery == null){
			StringBuilder ncConnectionSwitchQueryBuilder = new StringBuilder();
			// :connid filters both the OTNPSEDATA rows and the owning connection; binding by name
			// fills both. A record joins every snc component whose source or sink is its reliable
			// tp, and the route and nc component joins keep only sncs routed in that connection.
			// selectedcep is the tp on the record's node whose native and interface names match
			// the working side when ACTIVEUNIT is null, 'MainRoute' or 'Working', and the
			// protection side otherwise. Records with no such tp are dropped by the inner join.
			ncConnectionSwitchQueryBuilder.append("     	select distinct  NCC.CONNECTIONID connectionid ,PSE.SWITCHREASON, SNCCOMP.sncid, PSE.WORKINGPTPNAME,PSE.PROTECTIONPTPNAME,     ")
			.append("		 						    	sncparams.parametername, sncparams.parametervalue, PSE.ACTIVEUNIT,   ")
			.append(" 				                   tp.tpid selectedcep, pse.otnreliabletpid, pse.position   ")
			.append(" 				                   from OTNPSEDATA PSE       ")
			.append(" 		    		    	 	    inner join SNCCOMPONENT SNCCOMP on (pse.otnreliabletpid = SNCCOMP.srctp or  pse.otnreliabletpid = SNCCOMP.sinktp)      ")
			.append("                                   inner join ROUTECOMPONENT RCC on RCC.SNCCOMPONENTID = SNCCOMP.SNCCOMPONENTID ")
			.append("                                   inner join NCCOMPONENT NCC on NCC.NCCOMPONENTID = RCC.NCCOMPONENTID ")
			.append(" 		    		    	 	    left join  SNCPARAMETERS sncPARAMS  on (SNCCOMP.sncid = sncPARAMS.sncid and sncPARAMS.parametername in(25))    ")
			.append(" 				                   inner join ason_ne n on n.neid = pse.nprcomponentneid  ")
			.append("		                               inner join tp tp on n.wdmnodehandle = tp.neid and (tp.tpnativename =    ")
			.append(" 				                   (case when PSE.ACTIVEUNIT is null or PSE.ACTIVEUNIT = 'MainRoute' or PSE.ACTIVEUNIT = 'Working' then PSE.workingtpnativename else PSE.PROTECTIONTPNATIVENAME end )   ")
			.append(" 				                    and tp.interfacename =   ")
			.append(" 				                   (case when PSE.ACTIVEUNIT is null or PSE.ACTIVEUNIT = 'MainRoute' or PSE.ACTIVEUNIT = 'Working' then PSE.WORKINGTPINTERFACENAME else PSE.PROTECTIONTPINTERFACENAME end))    ")
			.append(" 		    		    	 				  where pse.otnncid =:connid  and NCC.CONNECTIONID =:connid  ");
			ncConnectionSwitchQuery = ncConnectionSwitchQueryBuilder.toString();
		}
		return ncConnectionSwitchQuery;
	}


	/**
	 * Returns SQL listing DSR-layer end points of one port, with admin state, port role, card
	 * name, lifecycle state, and the effective rate of the connection that uses each one.
	 */
	public static String getLogicalDSRConectionEndPointDetails() {
		if(logicalDSRConnectionEndPointDetailsQuery == null){
			StringBuilder logicalDSRConnectionEndPointDetailsQueryBuilder = new StringBuilder();

			// EFFECTIVERATE and LAYERPROTOCOL are the literal 'DSR' on every row, whatever the
			// tp's own rate.
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("select distinct t.tpid,t.TPNATIVENAME, 'DSR' as EFFECTIVERATE,t.relativetimeslot, t.TPDIRECTION, tparams1.NETWORKPARAMETERVALUE as admin_state, tparams2.NETWORKPARAMETERVALUE as TPPORTROLE, ");
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("  t.tpcardname CEPCARDNAME,  ");
			// connectioneffectiverate looks up the connection whose nc component has the tp as
			// source or sink. For cards whose name starts with OPSB it uses the child tp (the one
			// whose ptpid is this tp) instead. With no such component the value is null.
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("  (select effectiverate  from networkconnection where connectionid = (select connectionid from nccomponent where srctpid = ( case when t.tpcardname like 'OPSB%' then (select tpid from tp where ptpid = t.tpid)  else t.tpid end) or sinktpid = ( case when t.tpcardname like 'OPSB%' then (select tpid from tp where ptpid = t.tpid)  else t.tpid end) )) connectioneffectiverate ,");
			// lifecycle_state is decided in order: '2' when the physical tp has no signaltype in
			// tpparams_view, otherwise '5' when TPSTATE is 2, otherwise '4'.
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("( case ");
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("when ptpv.signaltype is null then '2' ");
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("when t.TPSTATE = 2 then '5' ");
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("when ptpv.signaltype is not null and t.TPSTATE <> 2 then '4' ");
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("end ) lifecycle_state, ");
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("'DSR' LAYERPROTOCOL from tp t ");
			// tpparams_view is keyed by the physical tp: the parent when ptpid is set, otherwise
			// the tp itself.
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("left join tpparams_view ptpv on ((case when t.ptpid is null then t.TPID else t.ptpid end) = ptpv.tpid) ");
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("inner join ason_ne on(ason_ne.wdmnodehandle=t.neid) ");
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("inner join layerratemap lrmap on t.tpprimaryrate = lrmap.layerratevalue ");
			// Only cards listed in CEP_ELIGIBLE_PORTS with input rate 200 and condition 'Path'
			// qualify. Duplicate eligible rows for a card collapse under DISTINCT.
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("join CEP_ELIGIBLE_PORTS  cep_port on  t.tpcardname = cep_port.cardtype and cep_port.INPUTCONNRATE = 200 and condition = 'Path' ");
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("left outer join TPPARAMETERS tparams1 on ");
			// Admin state and port role come from parameters 426 and 1639 of the physical tp. They
			// are left-joined, so a missing parameter gives null instead of dropping the tp.
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("(tparams1.TPID = COALESCE(t.ptpid,t.TPID) AND tparams1.PARAMETERNAME in(426)) ");
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("left outer join TPPARAMETERS tparams2 on ");
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("(tparams2.TPID = COALESCE(t.ptpid,t.TPID) AND tparams2.PARAMETERNAME in(1639)) ");
			// The '%' before '-'||:shelf||'-'||:slot||'-'||:port makes the native name end with
			// those values; shelf 1, slot 3, port 5 gives '%-1-3-5'. Only tptype 0 tps off YCABLE
			// cards on the node whose NEID is :nprNeid match.
			logicalDSRConnectionEndPointDetailsQueryBuilder.append("where t.tpnativename like '%'||'-'||:shelf||'-'||:slot||'-'||:port and ason_ne.NEID= :nprNeid and tptype = 0 and t.tpcardname != 'YCABLE' ");
			logicalDSRConnectionEndPointDetailsQuery = logicalDSRConnectionEndPointDetailsQueryBuilder.toString();
		}
		return logicalDSRConnectionEndPointDetailsQuery;
	}


	/**
	 * Returns SQL for the ODU layer of OPSB cards, built like the DSR variant. Here EFFECTIVERATE
	 * comes from the eligible-port row, and :layerrate narrows that row to one rate.
	 */
	public static String getLogicalODUConectionEndPointDetails() {
		if(logicalODUConnectionEndPointDetailsQuery == null){
			StringBuilder logicalODUConnectionEndPointDetailsQueryBuilder = new StringBuilder();

			// Column names match the DSR variant, but relativetimeslot and EFFECTIVERATE swap
			// places, so results should be read by name rather than position.
			logicalODUConnectionEndPointDetailsQueryBuilder.append("select distinct t.tpid,t.TPNATIVENAME, t.relativetimeslot, cep_port.INPUTCONNERATE as EFFECTIVERATE, t.TPDIRECTION, tparams1.NETWORKPARAMETERVALUE as admin_state, tparams2.NETWORKPARAMETERVALUE as TPPORTROLE,   ");
			logicalODUConnectionEndPointDetailsQueryBuilder.append(" t.tpcardname CEPCARDNAME,  ");
			// Unlike the DSR variant, the connection lookup uses this tp directly, with no step to
			// a child tp.
			logicalODUConnectionEndPointDetailsQueryBuilder.append("  (select effectiverate  from networkconnection where connectionid = (select connectionid from nccomponent where srctpid = t.tpid or sinktpid = t.tpid)) connectioneffectiverate ,");
			logicalODUConnectionEndPointDetailsQueryBuilder.append("( case  ");
			logicalODUConnectionEndPointDetailsQueryBuilder.append("when ptpv.signaltype is null then '2'  ");
			logicalODUConnectionEndPointDetailsQueryBuilder.append("when t.TPSTATE = 2 then '5'  ");
			logicalODUConnectionEndPointDetailsQueryBuilder.append("when ptpv.signaltype is not null and t.TPSTATE <> 2 then '4'  ");
			logicalODUConnectionEndPointDetailsQueryBuilder.append("end ) lifecycle_state,  ");
			logicalODUConnectionEndPointDetailsQueryBuilder.append("'ODU' LAYERPROTOCOL from tp t  ");
			logicalODUConnectionEndPointDetailsQueryBuilder.append("left join tpparams_view ptpv on ((case when t.ptpid is null then t.TPID else t.ptpid end) = ptpv.tpid)  ");
			logicalODUConnectionEndPointDetailsQueryBuilder.append("inner join ason_ne on(ason_ne.wdmnodehandle=t.neid)  ");
			logicalODUConnectionEndPointDetailsQueryBuilder.append("inner join layerratemap lrmap on t.tpprimaryrate = lrmap.layerratevalue  ");
			// The eligible-port rate must start with ODU and must also equal :layerrate exactly,
			// so :layerrate 'ODU2' keeps only ODU2 rows.
			logicalODUConnectionEndPointDetailsQueryBuilder.append("join CEP_ELIGIBLE_PORTS  cep_port on  t.tpcardname = cep_port.cardtype and cep_port.INPUTCONNERATE like 'ODU%' and condition = 'Path'  ");
			logicalODUConnectionEndPointDetailsQueryBuilder.append("left outer join TPPARAMETERS tparams1 on  ");
			logicalODUConnectionEndPointDetailsQueryBuilder.append("(tparams1.TPID = COALESCE(t.ptpid,t.TPID) AND tparams1.PARAMETERNAME in(426))  ");
			logicalODUConnectionEndPointDetailsQueryBuilder.append("left outer join TPPARAMETERS tparams2 on  ");
			logicalODUConnectionEndPointDetailsQueryBuilder.append("(tparams2.TPID = COALESCE(t.ptpid,t.TPID) AND tparams2.PARAMETERNAME in(1639))  ");
			// Shelf, slot and port match as in the DSR variant, but only cards whose name starts
			// with OPSB qualify.
			logicalODUConnectionEndPointDetailsQueryBuilder.append("where t.tpnativename like '%'||'-'||:shelf||'-'||:slot||'-'||:port and ason_ne.NEID= :nprNeid and tptype = 0 and t.tpcardname like 'OPSB%' ");
			logicalODUConnectionEndPointDetailsQueryBuilder.append("and cep_port.INPUTCONNERATE = :layerrate ");
			logicalODUConnectionEndPointDetailsQuery = logicalODUConnectionEndPointDetailsQueryBuilder.toString();
		}

		return logicalODUConnectionEndPointDetailsQuery;
	}


	/**
	 * Returns SQL listing tributary time slots for the end point bound to :tpid. It works from the
	 * connection that has that tp as source or sink of an nc component.
	 */
	public static String getConnectionEndPointTributaryDetailsForWavelite(){
		if(connectionEndPointTributaryDetailsForWaveliteQuery == null){
			StringBuilder queryBuilder = new StringBuilder();
			// lc_tp finds the source tps of lcc rows in use by that connection; :tpid appears
			// twice and both uses take the same value.
			queryBuilder.append("with lc_tp as (select srctp from lcc where inuseconnectionid = (    ");
			queryBuilder.append("select connectionid from nccomponent where srctpid = :tpid or sinktpid = :tpid)),    ");
			// ptpid holds the parent id and the relative time slot of the lc_tp source tp.
			queryBuilder.append("ptpid as (select ptpid,relativetimeslot from tp where tpid = (select srctp from lc_tp)),    ");
			// odu_tp is the tp under the same parent whose primary rate is 236.
			queryBuilder.append("odu_tp as (select tpid from tp where ptpid in (select ptpid from ptpid) and tpprimaryrate in (236))    ");
			// Keeps the distinct relative time slots of sibling tps (same parent) that
			// TPMUXTIMESLOTMAP lists as resource slots for servers beneath odu_tp. The second,
			// unaliased column repeats the source tp's own relative time slot on each row.
			queryBuilder.append("SELECT distinct relativeTimeslot as tributaryslot, (select distinct relativetimeslot from ptpid) FROM TP WHERE PTPID IN (SELECT PTPID FROM TP WHERE TPID in(select srctp from lc_tp))     ");
			queryBuilder.append("and RELATIVETIMESLOT in(select TPRESOURCETS from TPMUXTIMESLOTMAP WHERE TPSERVERID in (    ");
			queryBuilder.append("select tpid from tp where TPSERVERID = (select tpid from odu_tp))    ");
			// Only mappings whose used network slot equals the source tp's slot count, and only
			// siblings with primary rate 252 are returned.
			queryBuilder.append("AND TPUSEDNETWORKTS= (select distinct relativetimeslot from ptpid)) and TPPRIMARYRATE=252    ");
			// Rows come back in ascending slot order: slots 3, 1 and 2 return as 1, 2, 3.
			queryBuilder.append("order by relativetimeslot ");
			connectionEndPointTributaryDetailsForWaveliteQuery = queryBuilder.toString();
		}
		return connectionEndPointTributaryDetailsForWaveliteQuery;
	}





	/**
	 * Returns SQL listing the Y-cable end points of the connection bound to :CONNECTIONID, with
	 * their CEP and node edge point FDNs and the uuids mapped to them.
	 */
	public static String getconnectionEndPointsForYCable() {
		if(connectionEndPointsForYCable == null){
			StringBuilder connectionEndPointsForYCableQueryBuilder = new StringBuilder();
			// Ports come from the connection parameters fromProtectionPort, fromWorkingPort,
			// toProtectionPort and toWorkingPort, whose values are tp ids. When a child tp with
			// the same effective rate exists, its id and tptype go into the CEP; otherwise the
			// port's own are used. ODU2% maps to ODU2 and ODU3% to ODU3 ahead of the general ODU%
			// case, which keeps other ODU rates as they are. OTU1 maps to ODU1, OTU2 and OTU2E to
			// ODU2, OTU3 and OTU3E2 to ODU3, OTU4 to ODU4, and anything else to DSR. Neid 7, rate
			// OTU4, tptype 1 gives 'cepn7:ODU4:tptype-1' plus the getFDNforPorts output.
			connectionEndPointsForYCableQueryBuilder.append(" with CONNECTION_END_POINT as(     ")
			.append(" 		   select distinct    case when ctp.tpid is null then tp.tpid  else ctp.tpid end as tpid,  ")
			.append(" 		   ")
	        .append(" 		  	     ")
			.append(" 		   tp.effectiverate, tp.tpnativename as ptpnativename, node.userlabel ,     ")
			.append(" 		   case          ")
			.append(" 		  	 when (tp.effectiverate like 'ODU2%')        ")
			.append(" 		  	 then 'cepn'||node.neid||':'||'ODU2'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid, case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )          ")
			.append(" 		  	 when (tp.effectiverate like 'ODU3%')         ")
			.append(" 		  	 then 'cepn'||node.neid||':'||'ODU3'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid, case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )          ")
			.append(" 		  	 when (tp.effectiverate like 'ODU%')         ")
			.append(" 		  	 then 'cepn'||node.neid||':'||tp.effectiverate||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid, case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )     ")
			.append(" 		  	 when (tp.effectiverate like 'OTU1')         ")
			.append(" 		  	 then 'cepn'||node.neid||':'||'ODU1'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid,case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )      ")
			.append(" 		  	 when (tp.effectiverate like 'OTU2')         ")
			.append(" 		  	 then 'cepn'||node.neid||':'||'ODU2'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid, case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )    ")
			.append(" 		  	 when (tp.effectiverate like 'OTU3')         ")
			.append(" 		  	 then 'cepn'||node.neid||':'||'ODU3'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid,case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )    ")
			.append(" 		  	 when (tp.effectiverate like 'OTU4')         ")
			.append(" 		  	 then 'cepn'||node.neid||':'||'ODU4'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid,case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )    ")
			.append(" 		  	 when (tp.effectiverate like 'OTU2E')         ")
			.append(" 		  	 then 'cepn'||node.neid||':'||'ODU2'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid, case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )    ")
			.append(" 		  	 when (tp.effectiverate like 'OTU3E2')         ")
			.append(" 		  	 then 'cepn'||node.neid||':'||'ODU3'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid, case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual )    ")
			.append(" 		  	 else 'cepn'||node.neid||':'||'DSR'||':tptype-'||case  when ctp.tpid is null then tp.tptype else ctp.tptype end ||(select getFDNforPorts(node.neid, case  when ctp.tpid is null then tp.tpid else ctp.tpid end , case  when ctp.tpid is null then tp.tptype else ctp.tptype end ) from dual)                   ")
			.append(" 		     end as CEPFDN, ")
			.append("						 ")
			.append("                case          ")
			.append(" 		  	 when (tp.effectiverate like 'ODU2%')        ")
			.append(" 		  	 then 'nepn'||node.neid||':'||'ODU2'||(select getFDNforPorts(node.neid, tp.tpid, tp.tptype) from dual )          ")
			.append(" 		  	 when (tp.effectiverate like 'ODU3%')         ")
			.append(" 		  	 then 'nepn'||node.neid||':'||'ODU3'||(select getFDNforPorts(node.neid, tp.tpid, tp.tptype) from dual )          ")
			.append(" 		  	 when (tp.effectiverate like 'ODU%')         ")
			.append(" 		  	 then 'nepn'||node.neid||':'||tp.effectiverate||(select getFDNforPorts(node.neid, tp.tpid, tp.tptype) from dual )     ")
			.append(" 		  	 when (tp.effectiverate like 'OTU1')         ")
			.append(" 		  	 then 'nepn'||node.neid||':'||'ODU1'||(select getFDNforPorts(node.neid, tp.tpid, tp.tptype) from dual )      ")
			.append(" 		  	 when (tp.effectiverate like 'OTU2')         ")
			.append(" 		  	 then 'nepn'||node.neid||':'||'ODU2'||(select getFDNforPorts(node.neid, tp.tpid, tp.tptype) from dual )    ")
			.append(" 		  	 when (tp.effectiverate like 'OTU3')         ")
			.append(" 		  	 then 'nepn'||node.neid||':'||'ODU3'||(select getFDNforPorts(node.neid, tp.tpid, tp.tptype) from dual )    ")
			.append(" 		  	 when (tp.effectiverate like 'OTU4')         ")
			.append(" 		  	 then 'nepn'||node.neid||':'||'ODU4'||(select getFDNforPorts(node.neid, tp.tpid, tp.tptype) from dual )    ")
			.append(" 		  	 when (tp.effectiverate like 'OTU2E')         ")
			.append(" 		  	 then 'nepn'||node.neid||':'||'ODU2'||(select getFDNforPorts(node.neid, tp.tpid, tp.tptype) from dual )    ")
			.append(" 		  	 when (tp.effectiverate like 'OTU3E2')         ")
			.append(" 		  	 then 'nepn'||node.neid||':'||'ODU3'||(select getFDNforPorts(node.neid, tp.tpid, tp.tptype) from dual )    ")
			.append(" 		  	 else 'nepn'||node.neid||':'||'DSR'||(select getFDNforPorts(node.neid, tp.tpid, tp.tptype) from dual)                   ")
			.append(" 		     end as node_edge_point  ")
			.append(" 		    ")
			.append(" 		   from connectionparameters conparam    ")
			.append(" 		   join tp tp on conparam.CONNECTIONPARAMETERVALUE = tp.tpid    ")
			.append(" 		   left join tp ctp on(tp.tpid = ctp.ptpid and ctp.effectiverate = tp.effectiverate)    ")
			.append(" 		   join ason_ne node on (node.wdmnodehandle = tp.neid)    ")
			.append(" 		    ")
			.append(" 		   where    ")
			.append(" 		   conparam.Connectionid = :CONNECTIONID and    ")
			.append(" 		   conparam.Connectionparametername in ('fromProtectionPort', 'fromWorkingPort', 'toProtectionPort', 'toWorkingPort')    ")
			.append(" 		   )    ")
			.append(" 		   select distinct    ")
			.append(" 		   tpid, effectiverate, ptpnativename, userlabel ,    ")
			.append(" 		    CEPFDN,node_edge_point, tapiCep.uuid cepUUID , nep.uuid nepuuid  ")
			.append(" 		   from CONNECTION_END_POINT cs1    ")
			.append(" 		   left join tapi_connection_endpoint_uuid_fdn_mapper tapiCep on (tapiCep.fdn = CEPFDN)     ")
			.append("            left join tapi_node_edge_point_uuid_fdn_mapper nep on nep.fdn = node_edge_point ");
			// The node edge point FDN uses 'nepn', the same rate mapping, and always the port tp
			// itself. Left joins to both uuid mappers leave cepUUID or nepuuid null when no
			// mapping exists.
			connectionEndPointsForYCable = connectionEndPointsForYCableQueryBuilder.toString();
		}
		return connectionEndPointsForYCable;
	}



	
	/**
	 * Returns SQL giving up to four CEP FDNs, end tp ids, physical tp ids (the tp itself when it
	 * has no parent) and end node ids for the connection bound to :connid. Connections with
	 * displayprotectiontype 3 return no row.
	 */
	public static String getNcConnectionForNotification() {
		if(getNcConnectionForNotification == null){
			StringBuilder getNcConnectionForNotificationBuilder = new StringBuilder();
			// ftps lists tptype 2 tps, so a tptype 1 end whose parent is one of them reports its
			// rate as parent rate, '|', own rate. Otherwise the rate is 'DSR' when the connection
			// is the server of a path_and_container row whose client and server rates match
			// ignoring case. Failing that, os and ots map to OMS, och to MC, and others are
			// upper-cased. CEP_FDN1 and CEP_FDN2 cover the type 1 component's ends. CEP_FDN3 and
			// CEP_FDN4 cover another component's ends and are null when its tp is missing.
			getNcConnectionForNotificationBuilder.append("		  with ftps as (select tpid, effectiverate from tp where tptype = 2),    ")
			.append("			 tapi_connection as (        ")
			.append("			 select     ")
			.append("			 nc.protectiontype,   ")
			.append("			 srctp1.tpid srctp1_tpid,    ")
			.append("			 sinktp1.tpid sinktp1_tpid,    ")
			.append("			 srctp2.tpid srctp2_tpid,    ")
			.append("			 sinktp2.tpid sinktp2_tpid,  ")
			.append("			 srctp1.neid srcneid,    ")
			.append("			 sinktp1.neid sinkneid,  ")
			.append("			  case when srctp1.ptpid is null then srctp1.tpid else srctp1.ptpid end srctp1_ptpid,   ")
			.append("			  case when sinktp1.ptpid is null then sinktp1.tpid else sinktp1.ptpid end sinktp1_ptpid,   ")
			.append("			  case when srctp2.ptpid is null then srctp2.tpid else srctp2.ptpid end srctp2_ptpid,   ")
			.append("			  case when sinktp2.ptpid is null then sinktp2.tpid else sinktp2.ptpid end sinktp2_ptpid,   ")
			.append("			 'cepn'||srcnode1.neid||':'||   ")
			.append("			 case    ")
			.append("				 when (srctp1.tptype =1 and (ftp1.effectiverate is not null))    ")
			.append("				 then ( (ftp1.effectiverate )||'|'|| srctp1.effectiverate)    ")
			.append("				 when pac.serverid is not null     ")
			.append("				 then 'DSR'  ")
			.append("				when lrm.LAYERRATENAME in ('os','ots') then 'OMS'")
			.append("			  when lrm.LAYERRATENAME = 'och' then 'MC'")
			.append("				 else upper(lrm.LAYERRATENAME)    ")
			.append("				 end   ")
			.append("				 ||':tptype-'||srctp1.tptype||':shelf-' ||substr(srctp1.slotinfo,1, instr(srctp1.slotinfo, '/')-1) || ':slot-' ||    ")
			.append("				 substr(srctp1.slotinfo,instr(srctp1.slotinfo, '/')+1) ||':card' || case when srctp1.tptype =2 then ':lport-' else ':port-' end ||    ")
			.append("				case when srctp1.tpnativename like 'ODUP%/_%' ESCAPE '/' then")
			.append("				substr(REPLACE(srctp1.tpnativename,'_','-'),instr(REPLACE(srctp1.tpnativename,'_','-'),'-',-1)+1)")
			.append("				else")
			.append("				substr(srctp1.tpnativename,instr(srctp1.tpnativename,'-' || REPLACE(srctp1.slotinfo,  '/',  '-' ) || '-',-1 )+length(srctp1.slotinfo)+2) end    ")
			.append("			 as CEP_FDN1,      ")
			.append("			 'cepn'||sinknode1.neid||':'||   ")
			.append("			 case    ")
			.append("				 when (sinktp1.tptype =1 and (ftp2.effectiverate is not null))    ")
			.append("				 then ( (ftp2.effectiverate )||'|'|| sinktp1.effectiverate)      ")
			.append("				 when pac.serverid is not null     ")
			.append("				 then 'DSR' ")
			.append("		when lrm.LAYERRATENAME in ('os','ots') then 'OMS'")
			.append("				when lrm.LAYERRATENAME = 'och' then 'MC'")
			.append("				 else upper(lrm.LAYERRATENAME)    ")
			.append("				 end   ")
			.append("				 ||':tptype-'||sinktp1.tptype||':shelf-' ||substr(sinktp1.slotinfo,1, instr(sinktp1.slotinfo, '/')-1) || ':slot-' ||    ")
			.append("				 substr(sinktp1.slotinfo,instr(sinktp1.slotinfo, '/')+1) ||':card' || case when sinktp1.tptype =2 then ':lport-' else ':port-' end ||")
			.append("				 case when sinktp1.tpnativename like 'ODUP%/_%' ESCAPE '/' then")
			.append("				substr(REPLACE(sinktp1.tpnativename,'_','-'),instr(REPLACE(sinktp1.tpnativename,'_','-'),'-',-1)+1)")
			.append("				else")
			.append("				substr(sinktp1.tpnativename,instr(sinktp1.tpnativename,'-' || REPLACE(sinktp1.slotinfo,  '/',  '-' ) || '-',-1 )+length(sinktp1.slotinfo)+2) end   ")
			.append("			as CEP_FDN2,   ")
			.append("			 case when srctp2.tpid is null then null else  ")
			.append("			  'cepn'||srcnode2.neid||':'||   ")
			.append("			 case    ")
			.append("				 when (srctp2.tptype =1 and (ftp3.effectiverate is not null))    ")
			.append("				 then ( (ftp3.effectiverate )||'|'|| srctp2.effectiverate)   ")
			.append("				 when pac.serverid is not null   ")
			.append("				 then 'DSR' ")
			.append("		when lrm.LAYERRATENAME in ('os','ots') then 'OMS'")
			.append("								 when lrm.LAYERRATENAME = 'och' then 'MC'")
			.append("				 else upper(lrm.LAYERRATENAME)    ")
			.append("				 end   ")
			.append("				 ||':tptype-'||srctp2.tptype||':shelf-' ||substr(srctp2.slotinfo,1, instr(srctp2.slotinfo, '/')-1) || ':slot-' ||   ")
			.append("				 substr(srctp2.slotinfo,instr(srctp2.slotinfo, '/')+1) ||':card' || case when srctp2.tptype =2 then ':lport-' else ':port-' end ||  ")
			.append("				 case when srctp2.tpnativename like 'ODUP%/_%' ESCAPE '/' then")
			.append("				substr(REPLACE(srctp2.tpnativename,'_','-'),instr(REPLACE(srctp2.tpnativename,'_','-'),'-',-1)+1)")
			.append("				else")
			.append("				substr(srctp2.tpnativename,instr(srctp2.tpnativename,'-' || REPLACE(srctp2.slotinfo,  '/',  '-' ) || '-',-1 )+length(srctp2.slotinfo)+2) end end ")
			.append("			as CEP_FDN3,  ")
			.append("			  case when sinktp2.tpid is null then null else  ")
			.append("			 'cepn'||sinknode2.neid||':'||   ")
			.append("			 case    ")
			.append("				 when (sinktp2.tptype =1 and (ftp4.effectiverate is not null))    ")
			.append("				 then ( (ftp4.effectiverate )||'|'|| sinktp2.effectiverate)       ")
			.append("				 when pac.serverid is not null  then 'DSR' ")
			.append("		when lrm.LAYERRATENAME in ('os','ots') then 'OMS'")
			.append("				 when lrm.LAYERRATENAME = 'och' then 'MC'")
			.append("				 else upper(lrm.LAYERRATENAME)    ")
			.append("				 end   ")
			.append("				 ||':tptype-'||sinktp2.tptype||':shelf-' ||substr(sinktp2.slotinfo,1, instr(sinktp2.slotinfo, '/')-1) || ':slot-' ||    ")
			.append("				 substr(sinktp2.slotinfo,instr(sinktp2.slotinfo, '/')+1) ||':card' || case when sinktp2.tptype =2 then ':lport-' else ':port-' end || ")
			.append("				 case when sinktp2.tpnativename like 'ODUP%/_%' ESCAPE '/' then")
			.append("				substr(REPLACE(sinktp2.tpnativename,'_','-'),instr(REPLACE(sinktp2.tpnativename,'_','-'),'-',-1)+1)")
			.append("				else")
			.append("				substr(sinktp2.tpnativename,instr(sinktp2.tpnativename,'-' || REPLACE(sinktp2.slotinfo,  '/',  '-' ) || '-',-1 )+length(sinktp2.slotinfo)+2) end end   ")
			.append("			as CEP_FDN4   ")
			.append("			 from NETWORKCONNECTION nc            ")
			.append("			 inner join layerratemap lrm on lrm.LAYERRATEVALUE = nc.CONNECTIONRATE  and nc.connectionid = :connid   ")
			.append("			  left join path_and_container pac on pac.serverid = nc.connectionid and upper(pac.clienterate) = upper(pac.servererate)    ")
			.append("			  left join NCCOMPONENT ncc1 on (ncc1.connectionid = nc.connectionid AND NCC1.NCCOMPONENTTYPE = 1)           ")
			.append("			  left join NCCOMPONENT ncc2 on (ncc2.connectionid = nc.connectionid AND NCC2.NCCOMPONENTTYPE != 1)           ")
			.append("			  left join tp srctp1 on ncc1.srctpid=srctp1.tpid            ")
			.append("			  left join tp sinktp1 on ncc1.sinktpid=sinktp1.tpid            ")
			.append("			  left join tp srctp2 on ncc2.srctpid=srctp2.tpid            ")
			.append("			  left join tp sinktp2 on ncc2.sinktpid=sinktp2.tpid    ")
			.append("			  left join ftps ftp1 on (ftp1.tpid = srctp1.ptpid)    ")
			.append("			  left join ftps ftp2 on ftp2.tpid = sinktp1.ptpid     ")
			.append("			  left join ftps ftp3 on ftp3.tpid = srctp2.ptpid     ")
			.append("			  left join ftps ftp4 on ftp4.tpid = sinktp2.ptpid				    ")
			.append("			  left join ason_ne srcnode1 on srcnode1.wdmnodehandle = srctp1.neid         ")
			.append("			  left join ason_ne srcnode2 on srcnode2.wdmnodehandle = srctp2.neid         ")
			.append("			  left join ason_ne sinknode1 on sinknode1.wdmnodehandle = sinktp1.neid         ")
			.append("			  left join ason_ne sinknode2 on sinknode2.wdmnodehandle = sinktp2.neid                ")
			.append("			  where nc.displayprotectiontype not in (3)  )  ")
			.append("			 select     ")
			.append("			 CEP_FDN1, CEP_FDN2, CEP_FDN3, CEP_FDN4,   ")
			.append("			 srctp1_ptpid, sinktp1_ptpid, srctp2_ptpid, sinktp2_ptpid,   ")
			.append("			 srctp1_tpid, sinktp1_tpid, srctp2_tpid, sinktp2_tpid, srcneid,sinkneid    ")
			.append("			 from tapi_connection ");
			// Each FDN continues with ':tptype-', then ':shelf-' and ':slot-' taken from slotinfo
			// split at '/', then ':card', then ':lport-' for tptype 2 or ':port-' otherwise, then
			// the port. Names matching 'ODUP%_%' ('_' literal via ESCAPE) take the text after the
			// last '-' once '_' becomes '-'; other names take the text after the last
			// '-shelf-slot-'. For slotinfo '1/3' and name 'X-1-3-5', '-1-3-' is found at 2, adding
			// 3+2 gives 7, and the port is '5'.
			getNcConnectionForNotification = getNcConnectionForNotificationBuilder.toString();
		}
		return getNcConnectionForNotification;
	}



	/**
	 * Returns SQL that builds a CEP FDN, tp id and physical tp id for each tp id in the
	 * comma-separated list bound to :tpid. The layer part of the FDN is named from the rate bound
	 * to :rate.
	 */
	public static String getSncConnectionEndPointQuery() {
		if(sncConnectionEndPointQuery == null){
			StringBuilder sncConnectionEndPointQueryBuilder = new StringBuilder();
			// :tpid is split with regexp_substr and CONNECT BY LEVEL into one value per
			// comma-separated token, so '11,12,13' gives 11, 12 and 13. A tptype 1 tp under a
			// tptype 2 parent reports parent rate '|' own rate. Otherwise, when the upper-cased
			// layer name of :rate differs from the tp's effective rate, rates matching the _OC,
			// STM, GBE, FC or OC- patterns become DSR. In either branch, OCH becomes MC, OCHT is
			// resolved by TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS, and anything else takes the
			// upper-cased layer name.
			sncConnectionEndPointQueryBuilder.append("                                select 'cepn'||n.neid||':'||    	")
			.append("													case when (t.tptype =1 and (ftp.effectiverate is not null))  	")
			.append("													then ( (ftp.effectiverate )||'|'|| t.effectiverate)    	")
			.append("													when upper(Lmap.Layerratename) <> t.EFFECTIVERATE then     	")
			.append("													case when upper(t.effectiverate) like '%_OC%' or upper(t.effectiverate) like '%STM%' 	")
			.append("													or upper(t.effectiverate) like '%GBE%' or 	")
			.append("													upper(t.effectiverate) like '%FC%' or upper(t.effectiverate) like '%OC-%' then 'DSR'      	")
			.append("													when upper(t.effectiverate) like 'OCH' then 'MC' 	")
			.append("													when upper(t.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(t.tpid)  	")
			.append("													else upper(Lmap.Layerratename) end 	")
			.append("													  when upper(t.effectiverate) like 'OCH' then 'MC'  	")
			.append("													 when upper(t.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(t.tpid)  	")
			.append("													else upper(Lmap.Layerratename) end  ||':tptype-'||t.tptype|| 	")
			.append("													':shelf-' ||substr(t.slotinfo,1, instr(t.slotinfo, '/')-1) || ':slot-' ||    ")
			.append("			                                           substr(t.slotinfo,instr(t.slotinfo, '/')+1) ||':card' || case when t.tptype =2 then ':lport-' else ':port-' end || ")
			.append("                                                                case when t.tpnativename like 'ODUP%/_%' ESCAPE '/' then")
			.append("                                                                substr(REPLACE(t.tpnativename,'_','-'),instr(REPLACE(t.tpnativename,'_','-'),'-',-1)+1)")
			.append("                                                                else")
			.append("			                                         substr(t.tpnativename,instr(t.tpnativename,'-' || REPLACE(t.slotinfo,  '/',  '-' ) || '-',-1 )+length(t.slotinfo)+2) end as CEP_FDN, t.tpid as TPID, 	")
			.append("													case when t.ptpid is null then t.tpid else t.ptpid end as PTPID  	")
			.append("													from tp t  	")
			.append("													left join ason_ne n on n.wdmnodehandle = t.neid 	")
			.append("													left join tp ftp on (ftp.tpid = t.ptpid and ftp.tptype=2) 	")
			.append("													left join layerratemap lmap on lmap.layerratevalue=:rate 	")
			.append("													where t.tpid in (select regexp_substr(:tpid ,'[^,]+', 1, level) from dual  	")
			.append("													connect by regexp_substr(:tpid , '[^,]+', 1, level) is not null)  	");
			// Shelf, slot, card and port follow the same rules as getNcConnectionForNotification.
			// PTPID falls back to the tp itself when it has no parent.
			sncConnectionEndPointQuery = sncConnectionEndPointQueryBuilder.toString();
		}
		return sncConnectionEndPointQuery;
	}



	
	
	
	/**
	 * Returns SQL listing the sncs used by route components of types 1 and 16 in the connection
	 * whose mapper uuid is bound to :connUuid. Each row carries the snc's lower-connection uuid,
	 * the connection uuid as PARENTUUID, and the parent uuid the lower mapper already stores.
	 */
	public static String getLowerConnectionForNotification() {
		if(lowerConnectionForNotification == null){
			StringBuilder lowerConnectionForNotificationBuilder = new StringBuilder();
			// The WHERE test on tapi_conn.uuid discards rows where the left joins to nc component,
			// connection or mapper found nothing. The mapper join skips pairs where the
			// connection's layer rate starts with otu or ots and the snc's layer starts with och,
			// so an otu4 connection does not list its och sncs. A route snc without a
			// lower-connection mapping still appears, with a null CONNECTION_UUID.
			lowerConnectionForNotificationBuilder.append("	select Tapi_Lower.uuid as CONNECTION_UUID,tapi_conn.uuid as PARENTUUID, 	")
            .append("	Tapi_Lower.parentuuid existingparentuuid, snc.sncid as IDENTIFIER 	")
            .append("	from ROUTECOMPONENT rcomp 	")
            .append("	inner join SNCCOMPONENT sncc on rcomp.SNCCOMPONENTID = sncc.SNCCOMPONENTID 	")
            .append("	inner join snc snc on snc.sncid = SNCC.SNCID 	")
            .append("	inner join layerratemap lrmap on lrmap.layerratevalue = SNC.LAYERRATE	")
            .append("	left join NCCOMPONENT ncc on ncc.NCCOMPONENTID = rcomp.NCCOMPONENTID 	")
            .append("	left join networkconnection nc on (nc.connectionid = ncc.connectionid) 	")
            .append("	join layerratemap lr on lr.layerratevalue = nc.connectionrate 	")
            .append("	left join Tapi_Lowerconnection_Uuid_Fdn_Mapper tapi_lower on (Tapi_Lower.identifier = snc.sncid) 	")
            .append("	left join Tapi_Connection_Uuid_Fdn_Mapper tapi_conn on (tapi_conn.identifier = nc.connectionid 	") 
            .append("	and (case when tapi_conn.layerrate like 'otu%' and lrmap.layerratename like 'och%' then 0 	")
            .append("	when tapi_conn.layerrate like 'ots%' and lrmap.layerratename like 'och%' then 0 else 1 end =1)) 	")
            .append("	where rcomp.ROUTECOMPONENTTYPE in (1,16) and tapi_conn.uuid=:connUuid 	");
			lowerConnectionForNotification = lowerConnectionForNotificationBuilder.toString();
		}
		return lowerConnectionForNotification;
	}


	/**
	 * Returns SQL listing the tps involved in switches of the ASON trail whose end-to-end id is
	 * bound to :connid, with end type, snc id and active codes.
	 */
	public static String getSwitchObjectForCp(){
		if(switchObjectForCp == null){
			StringBuilder querBuilder = new StringBuilder();
			querBuilder.append("select distinct tp.tpid,tp.ptpid,tp.tptype,sv.endtype,sv.connintopid as SNCID,asv.ENDTOENDOTNTRAILID as connectionid,sv.active,sv.activecmd from ASON_TRAIL asv  ");
			// Only switch_view rows of that trail whose active code is 1, 2, 3, 4, 6, 7, 9, 10, 13
			// or 14 are kept.
			querBuilder.append(" join switch_view sv on sv.belongtrailid=asv.trailid and sv.active in (1,2,3,4,6,7,9,10,13,14)");
			querBuilder.append(" join ason_ne ne on ne.associatednodeid=sv.nodeid");
			// A tp on the switch's node matches by native name or relative name. It must equal the
			// reliable tp or, for active codes 2, 6, 10 and 14, the spare tp, and for the other
			// codes the main tp. One switch row can therefore yield two tps.
			querBuilder.append(" join tp tp on tp.neid=ne.wdmnodehandle and ( tp.tpnativename in (sv.reliabletp,case when sv.active in (2,6,10,14) then sv.sparetp else sv.maintp end)");
			querBuilder.append(" or tp.relativetpname in (sv.reliabletp,case when sv.active in (2,6,10,14) then sv.sparetp else sv.maintp end))");
			// Every row has the same trail id, so the effective order is SNCID descending.
			querBuilder.append(" where asv.ENDTOENDOTNTRAILID =:connid order by asv.ENDTOENDOTNTRAILID, sv.connintopid desc");
			switchObjectForCp = querBuilder.toString();
		}

		return switchObjectForCp;
	}
	
	
	/**
	 * Returns SQL listing each network connection whose invariant id is mapped to the connectivity
	 * service uuid bound to :uuid, with its connection uuid, name and lifecycle state.
	 */
	public static String getConnectionDetailFromCSUuid() {
		if(connectionDetailFromCSUuid == null){
			StringBuilder querBuilder = new StringBuilder();
			// The lifecycle mapping matches getNcConnectionQuery's but is not aggregated. A
			// connection with several service orders yields one row per order; one with none
			// yields a single row decided by its connection state.
			querBuilder.append("	select tapi_con.uuid,nc.connectionname,");
			querBuilder.append("	(case      ");
			querBuilder.append("	when so.nextorderid =0 and so.ordertype = 5 and nc.connectionstate != 9      ");
			querBuilder.append("	then '3'     ");
			querBuilder.append("	when so.nextorderid =0 and so.ordertype = 3      ");
			querBuilder.append("	then '5'      ");
			querBuilder.append("	when nc.connectionstate IN (8,14)      ");
			querBuilder.append("	then '3'      ");
			querBuilder.append("	when nc.connectionstate in (2,3,4,5,6,7,12,13)       ");
			querBuilder.append("	then '2'      ");
			querBuilder.append("	when nc.connectionstate IN (0,1,10,11)      ");
			querBuilder.append("	then '1'      ");
			querBuilder.append("	else '4'      ");
			querBuilder.append("	end) as LIFECYCLE_STATE");
			querBuilder.append("	from tapi_connection_uuid_fdn_mapper tapi_con inner join networkconnection nc ");
			querBuilder.append("	on nc.connectionid=tapi_con.identifier ");
			querBuilder.append("	left join SERVICEORDER so on so.connectionid = nc.connectionid");
			// Connections are reached through the service mapper's identifier, which must equal
			// nc.invariantconnid. Every connection sharing that invariant id is returned, provided
			// it has its own connection mapper row.
			querBuilder.append("	join tapi_connectivity_service_uuid_fdn_mapper tapi_cs ");
			querBuilder.append("	on tapi_cs.identifier=nc.invariantconnid where tapi_cs.uuid=:uuid");
			connectionDetailFromCSUuid = querBuilder.toString();
		}
		return connectionDetailFromCSUuid;
	}
	
	/**
	 * Returns SQL with the details of the tp bound to :tpId: its names, time slot, layer-style
	 * effective rate, direction, admin state, port role, card, FEC type, physical tp id, lifecycle
	 * state and node model.
	 */
	public static String getConnectionEndPointDetailsQuery() {
		if(connectionEndPointDetailsQuery == null) {
			StringBuilder querBuilder = new StringBuilder();
			// otisig_detail finds otsigtunnel connections that have an iProfileId parameter and
			// list :tpId among their four end tps, taking the FEC type of the matching line mode
			// profile. EFFECTIVERATE tests OTU%X% before OTU% and OTSIGTU% before OTSI%, so 'otu4'
			// gives OTSi. DSR takes the effective rate of a rate-200 connection routed through the
			// tp, and other rates pass through unchanged. FEC_TYPE prefers the tunnel value, then
			// tp parameter 421 with a connectionid other than -1.
			querBuilder.append(" with otisig_detail as ( ")
					.append(" select tapiconn.identifier as CONNECTIONID, lmp.fectype as FEC_TYPE, ")
					.append(" tapiconn.a1tpid as A1TPID, tapiconn.z1tpid Z1TPID, tapiconn.a2tpid as A2TPID, tapiconn.z2tpid Z2TPID ")
					.append(" from tapi_connection_uuid_fdn_mapper tapiconn ")
					.append(" left join connectionparameters connparam on (connparam.connectionid = TO_NUMBER(tapiconn.identifier) and connparam.connectionparametername = 'iProfileId') ")
					.append(" left join line_mode_profiles lmp on (connparam.CONNECTIONPARAMETERVALUE = lmp.IPROFILEID) ")
					.append(" where tapiconn.layerrate = 'otsigtunnel' and  connparam.connectionid is not null ")
					.append(" and :tpId in (tapiconn.a1tpid, tapiconn.z1tpid, tapiconn.a2tpid, tapiconn.z2tpid)  ) ")
					.append(" select distinct t.tpid,t.TPNATIVENAME, ptp.TPNATIVENAME as PTPNATIVENAME, t.relativetimeslot, (case when upper(t.EFFECTIVERATE) like 'OTU%X%' then 'OTSiA' when upper(t.EFFECTIVERATE) like 'OTU%' then 'OTSi' ")
					.append(" 			 when upper(t.EFFECTIVERATE) like 'OTSIGTU%' then 'OTSiA' when upper(t.EFFECTIVERATE) like 'OTSI%' then 'OTSi' ")
					.append(" 			 when upper(t.EFFECTIVERATE) like 'DSR' then ( SELECT DISTINCT NC.EFFECTIVERATE FROM ROUTECOMPONENT RC JOIN NCCOMPONENT NCC ON " + 
							" NCC.NCCOMPONENTID = RC.NCCOMPONENTID JOIN NETWORKCONNECTION NC ON NCC.CONNECTIONID = NC.CONNECTIONID WHERE (RC.SRCTPID = t.tpid OR RC.SINKTPID =  t.tpid) AND NC.CONNECTIONRATE = 200  ) ")
					.append(" 			else t.EFFECTIVERATE end) EFFECTIVERATE, t.TPDIRECTION, tparams1.NETWORKPARAMETERVALUE as admin_state,  t.EFFECTIVERATE actualeffectiverate, tparams3.NETWORKPARAMETERVALUE as TPPORTROLE, ")
					.append(" 			 t.tpcardname CEPCARDNAME,   ")
					.append(" 			  null as connectioneffectiverate , ")
					.append(" COALESCE(tunneldetail.FEC_TYPE,tparams2.USERPARAMETERVALUE) FEC_TYPE, ")
					.append(" 			 COALESCE(t.ptpid,t.TPID) ptpid, ")
					.append(" 			(  case when ptpv.signaltype is null then case when (t.tptype = 2  and t.effectiverate != 'OS' and t.TPSTATE = 2) then '5'  when (t.tptype = 2  and t.effectiverate != 'OS' and t.TPSTATE <> 2) then '4' when (t.ptpid is not null and (select distinct tptype from tp where tpid = t.ptpid and tptype = 2) is not null  and t.effectiverate != 'OS' and t.TPSTATE = 2) then '5'  when (t.ptpid is not null and (select distinct tptype from tp where tpid = t.ptpid and tptype = 2) is not null  and t.effectiverate != 'OS' and t.TPSTATE <> 2) then '4' else '2' end   ")
					.append(" 			when t.TPSTATE = 2 then '5'   ")
					.append(" 			when ptpv.signaltype is not null and t.TPSTATE <> 2 then '4'   ")
					.append(" 			end ) lifecycle_state,   ")
					.append("            ason_ne.model as neType from tp t  ")
					.append("          join tp ptp on ptp.tpid = COALESCE(t.ptpid,t.TPID)   ")
					.append(" 			left join tpparams_view ptpv on (ptpv.tpid = COALESCE(t.ptpid,t.TPID))  ")
					.append(" 			inner join ason_ne on(ason_ne.wdmnodehandle=t.neid)  ")
					.append(" 			left join layerratemap lrmap on upper(t.effectiverate) = upper(lrmap.layerratename)  ")
					.append(" 			left outer join TPPARAMETERS tparams1 on  ")
					.append(" 			(tparams1.TPID = COALESCE(t.ptpid,t.TPID) AND tparams1.PARAMETERNAME in(426))  ")
					.append(" left join otisig_detail tunneldetail on t.tpid in (tunneldetail.a1tpid, tunneldetail.a2tpid, tunneldetail.z1tpid, tunneldetail.z2tpid ) ")
					.append(" left outer join TPPARAMETERS tparams2 on ")
					.append(" (t.tpid = tparams2.TPID AND tparams2.PARAMETERNAME in(421) AND tparams2.CONNECTIONID != -1) ")
					.append(" 			left outer join TPPARAMETERS tparams3 on  ")
					.append(" 			(tparams3.TPID = COALESCE(t.ptpid,t.TPID) AND tparams3.PARAMETERNAME in(1639))  ")
					.append(" 			where t.tpid = :tpId ");
			// When the physical tp has no signaltype, a tp that is itself tptype 2, or whose
			// parent is, and whose rate is not 'OS' gets '5' for TPSTATE 2 and '4' otherwise; any
			// other tp gets '2'. With a signaltype, TPSTATE 2 gives '5', else '4'. :tpId appears
			// twice and takes one value.
			connectionEndPointDetailsQuery = querBuilder.toString();
		}
		return connectionEndPointDetailsQuery;
	}
	
	
	/**
	 * Returns SQL selecting one serverconnid with serverrelationship 0 for the connection bound to
	 * :connid. FETCH FIRST 1 ROWS ONLY has no ORDER BY, so when several rows qualify, which one
	 * comes back is not fixed. No qualifying row gives an empty result.
	 */
	public static String getProtectedConnectionId(){
		if(protectedConnectionIdQuery == null){
			StringBuilder querBuilder = new StringBuilder();
			querBuilder.append("select serverconnid from connserverrelation   ")
			.append("            where serverrelationship = 0 and connectionid=:connid ")
			.append("            fetch first 1 rows only ");
			protectedConnectionIdQuery = querBuilder.toString();
		}
		return protectedConnectionIdQuery;
	}


	
}

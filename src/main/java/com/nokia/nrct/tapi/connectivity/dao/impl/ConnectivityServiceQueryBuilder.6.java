package com.nokia.nrct.tapi.connectivity.dao.impl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * The bean exists only when the property tapiVersion equals "Tapi213". If the property is absent,
 * no bean is created.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityServiceQueryBuilder {

	/**
	 * This stays null until the first call builds it. After that it holds the complete bulk query
	 * text.
	 */
	private String mcConnectionsAndCepQueryForOtsigConnections;

	// Builds the query once and caches it for later calls.
	public String getMcConnectionsAndCepQueryForOtsigConnections() {
		// The query text depends on no input, so a second build, for example from two first calls
		// at once, yields the same string.
		if (mcConnectionsAndCepQueryForOtsigConnections == null) {
			// Every appended fragment begins with whitespace so that joined pieces never fuse
			// tokens. For example, the fragment ending in "))" must stay apart from the "select"
			// that follows. Keep this when editing.
			StringBuilder queryBuilder = new StringBuilder();

			queryBuilder.append("           with ftps as (select ncc.srctpid srctpid, ncc.sinktpid sinktpid, ncc.connectionid connectionid, srctp.tpnativename||'test' srctpname,   ");
			queryBuilder.append("             sinktp.tpnativename ||'test' sinktpname, ncc.srcneid, ncc.sinkneid, nc.invariantconnid,  ");
			// Keeps only the part of otsilist before the first '&'. For example, 'A&B' gives instr
			// 2, and substr from 0 (Oracle treats it as 1) with length 1 gives 'A'. A list without
			// '&' is used whole.
			queryBuilder.append("            case when instr(srctp.otsilist,'&',1) <> 0 then substr(srctp.otsilist,0,instr(srctp.otsilist,'&',1)-1) else srctp.otsilist end srcotsiList,  ");
			queryBuilder.append("            case when instr(sinktp.otsilist,'&',1) <> 0 then substr(sinktp.otsilist,0,instr(sinktp.otsilist,'&',1)-1) else sinktp.otsilist end sinkotsiList, nc.displayprotectiontype from    ");
			// Only connections of category 1 or 10 that have a group id qualify. Lines 23 and 24
			// require both endpoints to be tptype 2.
			queryBuilder.append("             networkconnection nc join nccomponent ncc on nc.connectionid = ncc.connectionid  and nc.connectioncategory in (1,10) and nc.ncgroupid is not null  ");
			queryBuilder.append("             join tp srctp on srctp.tpid = ncc.srctpid and srctp.tptype = 2  ");
			queryBuilder.append("             join tp sinktp on sinktp.tpid =ncc.sinktpid and sinktp.tptype = 2   ");
			queryBuilder.append("             where nc.connectionrate =100), conns as(   ");
			queryBuilder.append("             select distinct tpid, ");
			queryBuilder.append("              case when tpid = ftps.srctpid then srcotsiList else sinkotsiList end networkparametervalue,  ");
			queryBuilder.append("              ftps.connectionid, ftps.displayprotectiontype,   ");
			queryBuilder.append("             case when tpid = ftps.srctpid then srctpname else sinktpname end tpname,   ");
			queryBuilder.append("             case when tpid = ftps.srctpid then ftps.srcneid else ftps.sinkneid end neid, ftps.invariantconnid,slotinfo   ");
			// Each ftps row matches two tp rows, its source and its sink. The CASE expressions
			// above pick the values for whichever side matched.
			queryBuilder.append("             from tp params join ftps on params.tpid in (ftps.srctpid ,ftps.sinktpid))");
			queryBuilder.append("             select distinct  conns.connectionid, conns.invariantconnid as uuididentifier, conns.neid,   ");
			queryBuilder.append("             ctps.ptpid L0tpid, ctps.tpid ctpid, node1.wdmnodehandle L0NEID, 'connection-nc'||conns.connectionid||'-'||'mc' connectionfdn, connMapper.uuid connectionuuid,   ");
			// slotinfo is split at '/'. For example, '1/3' gives ':shelf-1:slot-3'. If there is no
			// '/', the shelf is empty and the whole slotinfo becomes the slot.
			queryBuilder.append("             'cepn'||node1.neid||':'|| 'MC'||':tptype-1'||':shelf-' ||substr(ctps.slotinfo,1, instr(ctps.slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t     substr(ctps.slotinfo,instr(ctps.slotinfo, '/')+1) ||':card' || case when ctps.tptype =2 then ':lport-' else ':port-' end ||    ");
			// This takes the text after the last '-shelf-slot-' in tpnativename. The instr start
			// of -1 searches backwards. The pattern is length(slotinfo)+2 long, because replacing
			// '/' with '-' keeps the length. For example, 'X-1-3-5' with '1/3' finds the pattern
			// at 2, and 2+3+2 = 7 yields '5'.
			queryBuilder.append("\t\t     substr(ctps.tpnativename,instr(ctps.tpnativename,'-' || REPLACE(ctps.slotinfo,  '/',  '-' ) || '-',-1 )+length(ctps.slotinfo)+2) CONNECTION_ENDPOINT1,   ");
			queryBuilder.append("             tpMapper1.uuid ctpuuid   ");
			queryBuilder.append("             from conns join tp tps on tps.tptype =0 and tps.neid = conns.neid  ");
			// The pattern has '%' only at its front, so the native name must end in '-shelf-slot-'
			// followed by the OTSi value.
			queryBuilder.append("             and tps.tpnativename like '%-'||replace(conns.slotinfo,'/','-') ||'-'|| conns.networkparametervalue");
			queryBuilder.append("             join nccomponent ncc on tps.tpid in (ncc.srctpid,ncc.sinktpid)  ");
			queryBuilder.append("              join networkconnection nc on ncc.connectionid = nc.connectionid and nc.linktype =1 ");
			// The inner join drops any connection that has no baselccomponent row in use by it.
			queryBuilder.append("              inner join baselccomponent lcc1 on lcc1.inuseconnectionid = conns.connectionid ");
			// ctps hangs off the opposite end of the component from tps.
			queryBuilder.append("             join tp ctps on ctps.ptpid = case when ncc.srctpid = tps.tpid then ncc.sinktpid else ncc.srctpid end and ctps.effectiverate like 'OCH%'   ");
			queryBuilder.append("             and ctps.tpid in (lcc1.srctp,lcc1.sinktp) ");
			queryBuilder.append("              join ason_ne node1 on ctps.neid = node1.wdmnodehandle   ");
			// Both mapper joins are left joins, so connectionuuid and ctpuuid are null when no
			// mapper row exists.
			queryBuilder.append("             left join tapi_connection_uuid_fdn_mapper connMapper on connMapper.identifier = conns.connectionid and connMapper.layerrate = 'MC'   ");
			queryBuilder.append("             left join tapi_connection_endpoint_uuid_fdn_mapper tpMapper1 on tpMapper1.identifier = ctps.tpid and tpMapper1.layerrate = 'MC'   ");
			// UNION ALL keeps rows found by both branches. DISTINCT removes duplicates only within
			// each branch.
			queryBuilder.append("               union all  ");
			queryBuilder.append("              select distinct  conns.connectionid, conns.invariantconnid as uuididentifier, conns.neid,   ");
			queryBuilder.append("             ctps.ptpid L0tpid, ctps.tpid ctpid, node1.wdmnodehandle L0NEID, 'connection-nc'||conns.connectionid||'-'||'mc' connectionfdn, connMapper.uuid connectionuuid,   ");
			queryBuilder.append("             'cepn'||node1.neid||':'|| 'MC'||':tptype-1'||':shelf-' ||substr(ctps.slotinfo,1, instr(ctps.slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\t      substr(ctps.slotinfo,instr(ctps.slotinfo, '/')+1) ||':card' || case when ctps.tptype =2 then ':lport-' else ':port-' end ||    ");
			queryBuilder.append("\t\t      substr(ctps.tpnativename,instr(ctps.tpnativename,'-' || REPLACE(ctps.slotinfo,  '/',  '-' ) || '-',-1 )+length(ctps.slotinfo)+2) CONNECTION_ENDPOINT1,   ");
			queryBuilder.append("             tpMapper1.uuid ctpuuid   ");
			// This branch applies only to connections with displayprotectiontype 4. It reaches
			// ctps through the server connections of the connection's route components instead of
			// an lcc row.
			queryBuilder.append("             from conns join tp tps on tps.tptype =0 and tps.neid = conns.neid  and conns.displayprotectiontype = 4  ");
			queryBuilder.append("             and tps.tpnativename like '%-'||replace(conns.slotinfo,'/','-') ||'-'|| conns.networkparametervalue   ");
			queryBuilder.append("             join nccomponent ncc on (tps.tpid = ncc.srctpid or tps.tpid = ncc.sinktpid ) and ncc.connectionid in  ");
			queryBuilder.append("            (select serverid from routecomponent rcc1 join nccomponent ncc1 on ncc1.nccomponentid = rcc1.nccomponentid  ");
			queryBuilder.append("             and ncc1.connectionid = conns.connectionid)  ");
			queryBuilder.append("             join tp ctps on ctps.ptpid = case when ncc.srctpid = tps.tpid then ncc.sinktpid else ncc.srctpid end and ctps.effectiverate in ('OCH','OCHT')   ");
			queryBuilder.append("             join ason_ne node1 on ctps.neid = node1.wdmnodehandle   ");
			queryBuilder.append("             left join tapi_connection_uuid_fdn_mapper connMapper on connMapper.identifier = conns.connectionid and connMapper.layerrate = 'MC'   ");
			// This ORDER BY sorts the combined result of both branches.
			queryBuilder.append("             left join tapi_connection_endpoint_uuid_fdn_mapper tpMapper1 on tpMapper1.identifier = ctps.tpid and tpMapper1.layerrate = 'MC' order by connectionid   ");
			mcConnectionsAndCepQueryForOtsigConnections = queryBuilder.toString();
		}
		return mcConnectionsAndCepQueryForOtsigConnections;
	}

	/**
	 * Cache for the single-connection query. It stays null until the first call.
	 */
	private String getMcConnectionsAndCepQueryForOtsigConnectionsForNotification;

	// Builds the query for a single connection (bound via :connectionid) once and caches it.
	public String getMcConnectionsAndCepQueryForOtsigConnectionsForNotification() {
		if (getMcConnectionsAndCepQueryForOtsigConnectionsForNotification == null) {
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append("\t\twith ftps as (select ncc.srctpid srctpid, ncc.sinktpid sinktpid, ncc.connectionid connectionid, srctp.tpnativename||'test' srctpname,  ");
			queryBuilder.append("\t\tsinktp.tpnativename ||'test' sinktpname, ncc.srcneid, ncc.sinkneid, nc.invariantconnid, ");
			queryBuilder.append("\t\tcase when instr(srctp.otsilist,'&',1) <> 0 then substr(srctp.otsilist,0,instr(srctp.otsilist,'&',1)-1) else srctp.otsilist end srcotsiList,  ");
			queryBuilder.append("\t\tcase when instr(sinktp.otsilist,'&',1) <> 0 then substr(sinktp.otsilist,0,instr(sinktp.otsilist,'&',1)-1) else sinktp.otsilist end sinkotsiList, nc.displayprotectiontype from   ");
			queryBuilder.append("\t\tnetworkconnection nc join nccomponent ncc on nc.connectionid = ncc.connectionid   ");
			queryBuilder.append("\t\tjoin tp srctp on srctp.tpid = ncc.srctpid  ");
			queryBuilder.append("\t\tjoin tp sinktp on sinktp.tpid =ncc.sinktpid  ");
			// The named parameter :connectionid must be bound before execution. Unlike the bulk
			// query, this ftps applies no category, group or tptype filter.
			queryBuilder.append("\t\twhere nc.connectionrate =100 and nc.connectionid=:connectionid), conns as(  ");
			queryBuilder.append("\t\tselect distinct tpid, ");
			queryBuilder.append("\t\t case when tpid = ftps.srctpid then srcotsiList else sinkotsiList end networkparametervalue,  ");
			queryBuilder.append("\t\t ftps.connectionid, ftps.displayprotectiontype,   ");
			queryBuilder.append("\t\t case when tpid = ftps.srctpid then srctpname else sinktpname end tpname,   ");
			queryBuilder.append("\t\t case when tpid = ftps.srctpid then ftps.srcneid else ftps.sinkneid end neid, ftps.invariantconnid,slotinfo   ");
			queryBuilder.append("\t\t from tp params join ftps on params.tpid in (ftps.srctpid,ftps.sinktpid))  ");
			queryBuilder.append("\t\t select distinct  conns.connectionid, conns.invariantconnid as uuididentifier, conns.neid,  ");
			// The FDN suffix here is upper-case 'MC'. The bulk query uses lower-case 'mc'.
			queryBuilder.append("\t\tctps.ptpid L0tpid, ctps.tpid ctpid, node1.wdmnodehandle L0NEID, 'connection-nc'||conns.connectionid||'-'||'MC' connectionfdn, connMapper.uuid connectionuuid,  ");
			queryBuilder.append("\t\t'cepn'||node1.neid||':'|| 'MC'||':tptype-1'||':shelf-' ||substr(ctps.slotinfo,1, instr(ctps.slotinfo, '/')-1) || ':slot-' ||    ");
			queryBuilder.append("\t\tsubstr(ctps.slotinfo,instr(ctps.slotinfo, '/')+1) ||':card' || case when ctps.tptype =2 then ':lport-' else ':port-' end ||    ");
			queryBuilder.append("\t\tsubstr(ctps.tpnativename,instr(ctps.tpnativename,'-' || REPLACE(ctps.slotinfo,  '/',  '-' ) || '-',-1 )+length(ctps.slotinfo)+2) CEP_FDN,  ");
			// connectionuuid appears twice in each branch. Both columns come from connMapper.uuid
			// and hold the same value.
			queryBuilder.append("\t\tconnMapper.uuid connectionuuid, tpMapper1.uuid ctpuuid,nep.uuid as NEP_UUID ,nep.parentuuid as NODE_UUID  ");
			queryBuilder.append("\t\tfrom conns join tp tps on tps.tptype =0 and tps.neid = conns.neid  ");
			queryBuilder.append("\t\tand tps.tpnativename like '%-'||replace(conns.slotinfo,'/','-') ||'-'|| conns.networkparametervalue ");
			queryBuilder.append("\t\tjoin nccomponent ncc on (tps.tpid = ncc.srctpid or tps.tpid = ncc.sinktpid ) ");
			queryBuilder.append("\t\t join networkconnection nc on ncc.connectionid = nc.connectionid and nc.linktype =1 ");
			queryBuilder.append("\t\tinner join lcc lcc1 on lcc1.inuseconnectionid = conns.connectionid ");
			queryBuilder.append("\t\t join tp ctps on ctps.ptpid = case when ncc.srctpid = tps.tpid then ncc.sinktpid else ncc.srctpid end and ctps.effectiverate in ('OCH','OCHT')  ");
			queryBuilder.append("\t\tand (ctps.tpid = lcc1.srctp or ctps.tpid = lcc1.sinktp) ");
			queryBuilder.append("\t\t join ason_ne node1 on ctps.neid = node1.wdmnodehandle ");
			// The node edge point is looked up by the parent ptp at layer 'OCH'. NEP_UUID and
			// NODE_UUID are null when no mapper row exists.
			queryBuilder.append("\t\tleft join tapi_node_edge_point_uuid_fdn_mapper nep on nep.identifier=ctps.ptpid and nep.layerrate='OCH' ");
			queryBuilder.append("\t\tleft join tapi_connection_uuid_fdn_mapper connMapper on connMapper.identifier = conns.connectionid and connMapper.layerrate = 'MC'  ");
			queryBuilder.append("\t\tleft join tapi_connection_endpoint_uuid_fdn_mapper tpMapper1 on tpMapper1.identifier = ctps.tpid and tpMapper1.layerrate = 'MC'  ");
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
			// In this query the route-based branch also requires the server connection to have
			// linktype 1.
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

}

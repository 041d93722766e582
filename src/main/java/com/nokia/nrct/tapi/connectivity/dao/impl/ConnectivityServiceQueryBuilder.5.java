package com.nokia.nrct.tapi.connectivity.dao.impl;

import java.util.Objects;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * The bean exists only when the property tapiVersion equals Tapi213. If the property is absent, no
 * bean is created, so anything injecting this class needs that setting.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityServiceQueryBuilder {

    /**
     * Built on first use and then reused. The SQL is constant, so two threads racing on the first
     * call build identical text.
     */
    private String syncQueryForConnectionEndPointForYcable;
    private String mcConnectionsAndCepQuery;

    /**
     * Returns SQL that lists the connection end points of protected connections (display
     * protection type 2 or 3) from their four port parameters. Columns are connectionid, tpid,
     * CEP_FDN and ptpid, ordered by connectionid.
     */
    public String getSyncQueryForConnectionEndPointForYcable() {
        if (Objects.isNull(syncQueryForConnectionEndPointForYcable)) {
            StringBuilder queryBuilder = new StringBuilder();
            // The rate branches are order-dependent. ODU2% and ODU3% must come before ODU%, or a
            // rate such as ODU2E would be emitted whole instead of as ODU2. The OTU branches have
            // no wildcard, so they match only those exact rates and map each to its ODU. Anything
            // else becomes DSR. For example, node 12 with rate ODU2E and tptype 3 gives
            // 'cepn12:ODU2:tptype-3' followed by the getFDNforPorts text. When a tp has no child
            // ctp of the same rate, the tp itself serves as the ctp, and its tpid stands in for a
            // missing ptpid.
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

            syncQueryForConnectionEndPointForYcable = queryBuilder.toString();
        }

        return syncQueryForConnectionEndPointForYcable;
    }

    /**
     * Returns SQL pairing each connection whose rate is in the listed codes with the MC end points
     * reached over its link-type-1 links. Mapper uuid and layerrate columns may be null, because
     * those joins are left joins.
     */
    public String getMcConnectionsAndCepQuery() {
        if (Objects.isNull(mcConnectionsAndCepQuery)) {
            StringBuilder queryBuilder = new StringBuilder();
            // In otuConn, ptpidN falls back to the tp's own tpid when it has no parent. In osConn,
            // the CASE on each link picks the end that is not the connection's port. For example,
            // a link with src 5 and sink 9, touching ptpid1 = 5, yields 9, and the OCH ctp under 9
            // becomes A1CTP. The inner joins to nc2 and to both ason_ne rows drop any connection
            // that lacks a matching link or OCH ctp on either side. MC end point names are fixed
            // to tptype-1, and the connection FDN is 'connection-nc' + connectionid + '-mc'.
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

            mcConnectionsAndCepQuery = queryBuilder.toString();
        }

        return mcConnectionsAndCepQuery;
    }
}

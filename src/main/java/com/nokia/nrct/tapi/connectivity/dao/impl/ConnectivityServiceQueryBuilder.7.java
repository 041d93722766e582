package com.nokia.nrct.tapi.connectivity.dao.impl;

import java.util.Objects;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Created only when the property tapiVersion is exactly Tapi213; if the property is absent, no
 * bean exists.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityServiceQueryBuilder {

    // Query strings built on first use and cached afterwards
    private String getConnectivityServiceDetailsForNotification;
    private String syncQueryForConnectionEndPointForENE;
    private String yCableForConnectivityServiceEndPoint;

    /**
     * Returns one row per connection matching both :INVARIANTCONNID and :connectionid, with
     * per-protection settings pivoted out of CONNECTIONPARAMETERS.
     */
    public String getConnectivityServiceDetailsForNotification() {
        if (Objects.isNull(getConnectivityServiceDetailsForNotification)) {
            StringBuilder queryBuilder = new StringBuilder();

            // Every fragment starts or ends with whitespace, so appending them never fuses two SQL
            // tokens; keep that when editing.
            queryBuilder.append(" \t select distinct nc.connectionname,upper(layermap.LAYERRATENAME) as LAYERRATENAME,                  ");
            queryBuilder.append("\t \t nc.connectionid,nc.INVARIANTCONNID, nc.EFFECTIVERATE, ");
            queryBuilder.append("\t \tasontrail.DEFAULTREROUTING, asontrail.DEFAULTREVERSIONMODE, asontrail.DEFAULTPRIORITY,                 ");
            queryBuilder.append("\t \tasonconnec.ASONADMSTATE, asonsnc.PRIORITY ,            ");
            // The DISPLAYPROTECTIONTYPE value picks which parameter name supplies the mode; any
            // other type yields null.
            queryBuilder.append("\t \tcase  ");
            queryBuilder.append("\t\twhen  nc.DISPLAYPROTECTIONTYPE in (3,5,4)  ");
            // max(decode(...)) collapses the joined parameter rows into one value per group, which
            // the group by below requires.
            queryBuilder.append("\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'reversionMode',conparm.CONNECTIONPARAMETERVALUE))  ");
            queryBuilder.append("\t\twhen  nc.DISPLAYPROTECTIONTYPE in (18)  ");
            queryBuilder.append("\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'clientReversionMode',conparm.CONNECTIONPARAMETERVALUE))  ");
            queryBuilder.append("\t\twhen  nc.DISPLAYPROTECTIONTYPE in (17)  ");
            queryBuilder.append("\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'networkReversionMode',conparm.CONNECTIONPARAMETERVALUE))  ");
            queryBuilder.append("\t\twhen  nc.DISPLAYPROTECTIONTYPE in (9)  ");
            queryBuilder.append("\t\tthen max(decode(conparm.CONNECTIONPARAMETERNAME,'opsarevertivemode',conparm.CONNECTIONPARAMETERVALUE)) ");
            queryBuilder.append("                                                end  ");
            queryBuilder.append("\t\tas REVERSIONMODE ,                          ");
            // Counts the three hold-off names: with 2 present, clientHoldOffTime wins; with 1,
            // whichever exists is used; with 0 or 3, decode has no default and gives null.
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
            // Joining parameters multiplies rows per connection; the aggregates and group by fold
            // them back.
            queryBuilder.append("\t \tLEFT join CONNECTIONPARAMETERS conparm on (nc.connectionid = conparm.connectionid )        ");
            queryBuilder.append("\t\t\t\t      \t\t\t\t\t\t \twhere   nc.INVARIANTCONNID = :INVARIANTCONNID and nc.connectionid=:connectionid  and             ");
            // LIKE is case-sensitive here, so only lowercase names pass, and 'och' without a
            // wildcard matches only the exact name.
            queryBuilder.append("\t \t\t\t\tcase when ( layermap.LAYERRATENAME like 'och' or layermap.LAYERRATENAME like 'odu%' or layermap.LAYERRATENAME like 'dsr%' or layermap.LAYERRATENAME like 'otu%' or layermap.LAYERRATENAME like 'otsig%') then 1                     ");
            queryBuilder.append("\t \t\t\t\telse 0                     ");
            queryBuilder.append("\t \t\t\t\tend = 1           ");
            // Must list every non-aggregated select column; adding a plain column above means
            // adding it here too.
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
     * Takes no bind parameters and covers every end point facing an 'External Network' node.
     */
    public String getSyncQueryForConnectionEndPointForENE(){
        if(Objects.isNull(syncQueryForConnectionEndPointForENE)){
            StringBuilder queryBuilder = new StringBuilder();

            // filteredtp is the TP on whichever side of the nccomponent sits on an External
            // Network node.
            queryBuilder.append("                                                   with filteredtp as (select distinct case when node.wdmnodehandle=nc.srcneid then nc.srctpid else nc.sinktpid end TPID from ason_ne node");
            queryBuilder.append(" \t\t\t                                        join nccomponent nc on node.productname = 'External Network' and node.wdmnodehandle in (nc.srcneid,nc.sinkneid)),");
            // Crosses each LCC with lcrate other than 200 to its opposite end, giving the
            // managed-side TP.
            queryBuilder.append(" \t\t\t                                        filteredManagedtp as (select case when ftp.tpid=lc.srctp then lc.sinktp else lc.srctp end TPID,lc.lcrate from filteredtp ftp join lcc lc on lc.lcrate <> 200 and ftp.tpid in (lc.srctp,lc.sinktp))");
            // PTPID falls back to the TP itself when it has no parent.
            queryBuilder.append(" \t\t\t                                        , managedENEDetail as (select ftp.tpid as ETPID,ftp.lcrate,case when tp.ptpid is not null then tp.ptpid else tp.tpid end as PTPID,tp.effectiverate,node.neid as nprcomponentneid from filteredManagedtp ftp join ");
            queryBuilder.append(" \t\t\t                                        tp tp on tp.tpid=ftp.tpid join ason_ne node on node.wdmnodehandle=tp.neid)");
            queryBuilder.append(" \t\t\t                                        select     ");
            // Builds 'cepn' + NE id + ':' + rate label + ':tptype-' + tptype + the getFDNforPorts
            // suffix.
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t 'cepn'||managedtp.nprcomponentneid||':'||    ");
            // ftp is joined only when the parent has tptype 2, so the 'parentRate|ownRate' label
            // needs that parent; otherwise the later branches apply.
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t case when (srctp.tptype =1 and (ftp.effectiverate is not null)) then ( (ftp.effectiverate )||'|'|| srctp.effectiverate)    ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t when upper(Lmap.Layerratename) <> srctp.EFFECTIVERATE     ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t then     ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t\t case     ");
            // In LIKE the underscore matches any single character, so '%_OC%' matches OC anywhere
            // after the first character.
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t\t\t when upper(srctp.effectiverate) like '%_OC%' or upper(srctp.effectiverate) like '%STM%' or upper(srctp.effectiverate) like '%GBE%' or upper(srctp.effectiverate) like '%FC%' or upper(srctp.effectiverate) like '%OC-%' or upper(srctp.effectiverate) like '%FLEX%'    ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t\t\t then 'DSR'      ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t\t\t when upper(srctp.effectiverate) like 'OCH'     ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t\t\t then 'MC' ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t\t\t\t\t\t\t\twhen upper(srctp.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(srctp.tpid)  ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t\t\t else upper(Lmap.Layerratename)    ");
            // Without a wildcard these LIKEs are exact matches on 'OCH' and 'OCHT'.
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t\t end   when upper(srctp.effectiverate) like 'OCH' then 'MC'  ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t\t\t\t\t\t\t when upper(srctp.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(srctp.tpid)  ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t else upper(Lmap.Layerratename)    ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t end    ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t||':tptype-'||srctp.tptype||(select getFDNforPorts(managedtp.nprcomponentneid,srctp.tpid,srctp.tptype) from dual)     ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t\t as CEP_FDN1, ");
            queryBuilder.append(" \t\t\t                                             srctp.tpid as srctp_tpid,    ");
            queryBuilder.append(" \t\t\t\t\t\t \t\t\t \t\t\t \t    case when srctp.ptpid is null then srctp.tpid else srctp.ptpid end srctp_ptpid");
            queryBuilder.append(" \t\t\t                                           from managedENEDetail  managedtp ");
            queryBuilder.append(" \t\t\t                                           left join Layerratemap lmap on (managedtp.lcrate = Lmap.Layerratevalue)");
            queryBuilder.append(" \t\t\t                                           left join tp srctp on (srctp.tpid = managedtp.etpid)");
            queryBuilder.append(" \t\t\t                                           left join tp ftp on (ftp.tpid = managedtp.ptpid) and ftp.tptype=2");

            syncQueryForConnectionEndPointForENE = String.valueOf(queryBuilder);
        }
        return syncQueryForConnectionEndPointForENE;
    }

    /**
     * Expects :CONNECTIONID; the four port parameters store TP ids as their values.
     */
    public String getYCableForConnectivityServiceEndPoint() {
        if (Objects.isNull(yCableForConnectivityServiceEndPoint)) {
            StringBuilder queryBuilder = new StringBuilder();

            queryBuilder.append(" with CONNECTIVITY_SERVICE_END_POINT as(   ");
            queryBuilder.append("  select distinct  ");
            // Prefers a child CTP with the same effective rate; falls back to the port TP.
            queryBuilder.append("  case when ctp.tpid is null then tp.tpid ");
            queryBuilder.append(" \t  else ctp.tpid  ");
            queryBuilder.append(" \t  end as tpid,  ");
            queryBuilder.append("  tp.tpdirection as TPDIRECTION, tp.effectiverate, tp.tpnativename as ptpnativename, node.userlabel ,   ");
            queryBuilder.append("  tpparams.NETWORKPARAMETERVALUE as adminState, tpparams1.NETWORKPARAMETERVALUE as TPPORTROLE,  ");
            queryBuilder.append("  case        ");
            queryBuilder.append(" \t when (tp.effectiverate like 'ODU%')      ");
            // ODU and OTU ports both get an 'ODU' label and pass tptype 0; all others get 'DSR'
            // and their real tptype.
            queryBuilder.append(" \t then 'sipn'||node.neid||':'||'ODU'||(select getFDNforPorts(node.neid, tp.tpid, 0) from dual )        ");
            queryBuilder.append(" \t when (tp.effectiverate like 'OTU%')       ");
            queryBuilder.append(" \t then 'sipn'||node.neid||':'||'ODU'||(select getFDNforPorts(node.neid, tp.tpid, 0) from dual )  ");
            queryBuilder.append(" \t else 'sipn'||node.neid||':'||'DSR'||(select getFDNforPorts(node.neid, tp.tpid, tp.tptype) from dual)                 ");
            // The alias is spelled serviceIntefacePointFdn and the outer join matches on it, so
            // rename both together.
            queryBuilder.append("    end as serviceIntefacePointFdn, EndFec.USERPARAMETERVALUE as FEC_TYPE ");
            queryBuilder.append("  from connectionparameters conparam  ");
            queryBuilder.append("  join tp tp on conparam.CONNECTIONPARAMETERVALUE = tp.tpid  ");
            queryBuilder.append("  left join tp ctp on(tp.tpid = ctp.ptpid and ctp.effectiverate = tp.effectiverate)  ");
            queryBuilder.append("  join ason_ne node on (node.wdmnodehandle = tp.neid)  ");
            queryBuilder.append("  LEFT OUTER join TPPARAMETERS tpparams on (tp.tpid = tpparams.TPID AND tpparams.PARAMETERNAME in(426))  ");
            queryBuilder.append("  LEFT OUTER join TPPARAMETERS tpparams1 on (tp.tpid = tpparams1.TPID AND tpparams1.PARAMETERNAME in(1639))  ");
            // FEC is read from the same TP chosen as tpid, skipping rows whose connectionid is -1.
            queryBuilder.append("  LEFT OUTER join TPPARAMETERS EndFec on (EndFec.TPID = COALESCE(ctp.tpid, tp.tpid)  AND EndFec.PARAMETERNAME in(421)   and EndFec.connectionid != -1 )   ");
            queryBuilder.append("  where  ");
            queryBuilder.append("  conparam.Connectionid = :CONNECTIONID and  ");
            queryBuilder.append("  conparam.Connectionparametername in ('fromProtectionPort', 'fromWorkingPort', 'toProtectionPort', 'toWorkingPort')  ");
            queryBuilder.append("  )  ");
            queryBuilder.append("  select distinct   ");
            queryBuilder.append("  tpid, TPDIRECTION ,effectiverate, ptpnativename, userlabel ,   ");
            queryBuilder.append("  adminState, TPPORTROLE, serviceIntefacePointFdn, tapiServ.uuid serviceIntefacePointUUID, FEC_TYPE  ");
            queryBuilder.append("  from CONNECTIVITY_SERVICE_END_POINT cs1  ");
            // Left join: serviceIntefacePointUUID is null when no mapper row has that FDN.
            queryBuilder.append("  left join Tapi_Service_Interface_Point_Uuid_Fdn_Mapper tapiServ on (tapiServ.fdn = serviceIntefacePointFdn)   ");

            yCableForConnectivityServiceEndPoint = String.valueOf(queryBuilder);
        }
        return yCableForConnectivityServiceEndPoint;
    }

    /**
     * Built anew on every call, unlike the cached queries above, and takes no bind parameters.
     */
    public String connIdTpIdNeIdLccMap() {
        StringBuilder queryBuilder = new StringBuilder();
        // DISTINCT applies to the whole row; the parentheses do not limit it to servertpid.
        queryBuilder.append("     select distinct(ctp.servertpid) as ptpid, asonne.neid, t.tpnativename, nc.connectionid from lcc l ");
        queryBuilder.append("     join networkconnection nc on nc.connectionid = l.inuseconnectionid ");
        // Only LCCs in use by a connection whose layer rate starts with OT, checked after upper().
        queryBuilder.append("     join layerratemap lrm on lrm.layerratevalue = nc.connectionrate and upper(LAYERRATENAME) like 'OT%' ");
        queryBuilder.append("     join tp t on t.tpid in (l.srctp,l.sinktp) ");
        queryBuilder.append("     join ason_ne asonne on t.neid = asonne.wdmnodehandle ");
        // Matches the parent PTP when one exists, else the TP itself.
        queryBuilder.append("     join potentialctpids ctp on ctp.servertpid=COALESCE(t.ptpid,t.tpid) ");
        queryBuilder.append("     join subnode sn on sn.subnodeid = ctp.subneid ");
        // Drops subnodes in layer L0; rows come out grouped by connectionid.
        queryBuilder.append("     where sn.layer != 'L0' order by nc.connectionid ");

        return queryBuilder.toString();
	}

}

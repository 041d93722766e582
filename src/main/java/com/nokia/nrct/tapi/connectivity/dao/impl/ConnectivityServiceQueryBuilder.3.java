package com.nokia.nrct.tapi.connectivity.dao.impl;

import java.util.Objects;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * The bean is created only when tapiVersion equals Tapi213; when the property is absent, there is
 * no bean.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityServiceQueryBuilder {

    /**
     * This stays null until the getter is first called.
     */
    private String syncQueryForConnectionEndPointForNetworkConnection;

    /**
     * Builds on first use, then caches, the SQL query that lists the connection end points
     * of each network connection.
     */
    public String getSyncQueryForConnectionEndPointForNetworkConnection() {
        // The query is built on the first call only, and later calls return the same string.
        if (Objects.isNull(syncQueryForConnectionEndPointForNetworkConnection)) {
            StringBuilder queryBuilder = new StringBuilder();
            // ftps holds tptype 2 points with their rate. A tptype 1 point whose parent is one of
            // them is labelled "parentRate|ownRate". Any other point gets the first match in order
            // of DSR, OMS, MC or the upper-cased layer rate name. Each *_ptpid column falls back
            // to the point's own tpid when it has no parent. A slotinfo of '1/3' yields shelf-1
            // and slot-3.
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
            // ESCAPE '/' makes '/_' a literal underscore, so this matches names that begin with
            // ODUP and contain an underscore. Without the escape, '_' would match any single
            // character.
            queryBuilder.append("\t\t\t\t\t\t\t\tcase when srctp1.tpnativename like 'ODUP%/_%' ESCAPE '/' then");
            // Underscores become hyphens, then only the text after the last hyphen is kept, so
            // 'ODUP-1-2_5' gives '5'. The negative start position makes instr search from the end.
            queryBuilder.append("                                substr(REPLACE(srctp1.tpnativename,'_','-'),instr(REPLACE(srctp1.tpnativename,'_','-'),'-',-1)+1)");
            // When the name is not ODUP-style, the port is whatever follows the last
            // "-shelf-slot-" in the native name. The +2 skips the two hyphens around slotinfo, and
            // the replace keeps slotinfo's length. For name 'XX-1-3-7' with slotinfo '1/3', the
            // match starts at 3, so 3 + 3 + 2 = 8 and the result is '7'.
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
            queryBuilder.append("\t\t\t\t\t\t\t\tcase when sinktp1.tpnativename like 'ODUP%/_%' ESCAPE '/' then");
            queryBuilder.append("                                    substr(REPLACE(sinktp1.tpnativename,'_','-'),instr(REPLACE(sinktp1.tpnativename,'_','-'),'-',-1)+1)");
            // Fragments appended without a trailing space rely on the leading whitespace of the
            // next one to keep SQL tokens apart, so keep a separator when editing any piece.
            queryBuilder.append("                                    else");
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
            // The first end closes the ODUP case. The end that opens the next fragment closes the
            // null guard on srctp2, so CEP_FDN3 is null whenever there is no second source end
            // point.
            queryBuilder.append("                                substr(srctp2.tpnativename,instr(srctp2.tpnativename,'-' || REPLACE(srctp2.slotinfo,  '/',  '-' ) || '-',-1 )+length(srctp2.slotinfo)+2) end   ");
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
            // The same two-level end as for CEP_FDN3 applies here, with the guard on sinktp2.
            queryBuilder.append("                                substr(sinktp2.tpnativename,instr(sinktp2.tpnativename,'-' || REPLACE(sinktp2.slotinfo,  '/',  '-' ) || '-',-1 )+length(sinktp2.slotinfo)+2) end    ");
            // Component type 1 supplies the first source/sink pair and every other type supplies
            // the second, so a connection with several non-type-1 components yields one row per
            // component. The inner join to layerratemap drops connections whose rate name is
            // outside the listed families, and 'och' has no wildcard, so it matches only that
            // exact name. The path_and_container join, which drives the DSR label, matches only
            // where client and server rates are equal ignoring case.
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
            syncQueryForConnectionEndPointForNetworkConnection = String.valueOf(queryBuilder);
        }
        return syncQueryForConnectionEndPointForNetworkConnection;
    }

}

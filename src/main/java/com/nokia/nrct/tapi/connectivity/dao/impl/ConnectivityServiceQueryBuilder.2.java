package com.nokia.nrct.tapi.connectivity.dao.impl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Registered only when the property tapiVersion equals Tapi213; if the property is absent, no bean
 * is created.
 */
@Component
@ConditionalOnProperty(value = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityServiceQueryBuilder {

    /**
     * Each query string is built on the first call to its getter and cached, so later calls return
     * the same string.
     */
    private String syncQueryForConnectivityService;

    private String syncQueryForConnection;

    private String syncQueryForLowerConnection;

    public String getSyncQueryForConnectivityService(){
        if(syncQueryForConnectivityService == null){
            StringBuilder queryBuilder = new StringBuilder();

            // Every fragment starts with a space so that joined fragments never merge tokens. This
            // CTE counts, for each otu-rate connection, its server connections with
            // serverrelationship 0 whose own rate is 20.
            queryBuilder.append(" with CONNECTIONCOUNT as (    ");
            queryBuilder.append(" select csr.connectionid as connectionid, count(csr.serverconnid) as count  from connserverrelation csr ");
            queryBuilder.append(" join networkconnection nc on nc.connectionid = csr.connectionid and csr.serverrelationship = 0 ");
            queryBuilder.append(" join layerratemap lmap on lmap.layerratevalue = nc.connectionrate and lmap.layerratename like 'otu%' ");
            queryBuilder.append(" join networkconnection nc1 on nc1.connectionid = csr.serverconnid and nc1.CONNECTIONRATE = 20 GROUP by csr.connectionid ) ");

            queryBuilder.append(" select distinct   ");
            // For example, invariantconnid 42 yields 'connservice-42'.
            queryBuilder.append(" 'connservice'||'-'||nc.invariantconnid  as  Connectivity_service_fdn,   tapiCon.fdn as existing_fdn,   ");
            queryBuilder.append(" tapiCon.uuid as Connectivity_service_uuid,   ");
            queryBuilder.append(" nc.invariantconnid as IDENTIFIER  ");
            queryBuilder.append(" from networkconnection nc   ");
            queryBuilder.append(" left join Tapi_Connectivity_Service_Uuid_Fdn_Mapper tapiCon on tapiCon.identifier = nc.invariantconnid ");
            queryBuilder.append(" left join layerratemap layermap on (nc.CONNECTIONRATE = layermap.layerratevalue)   ");
            queryBuilder.append(" left join CONNECTIONCOUNT cc on (cc.connectionid = nc.connectionid)   ");
            queryBuilder.append(" where nc.connectiontype  in (0,3) and (layermap.LAYERRATENAME like 'och' or layermap.LAYERRATENAME like 'odu%' or layermap.LAYERRATENAME like 'dsr%' or layermap.LAYERRATENAME like 'otu%' or layermap.LAYERRATENAME like 'otsigtu%')   ");
            queryBuilder.append(" and  nc.connectionrate <> 111  ");
            // CONNECTIONCOUNT only has rows for otu-rate connections. A connection is kept when it
            // has no count row, or when it is otu and its count is anything but exactly 1.
            queryBuilder.append(" and case when cc.connectionid is null then 1 when layermap.LAYERRATENAME like 'otu%' and cc.count <> 1 then 1 ");
            queryBuilder.append(" else 0 end = 1 ");
            // This excludes connections whose name is already a mapper fdn; those come from the
            // second branch. There, mapper rows with a null identifier are matched by name, and
            // the fdn columns are swapped relative to the first branch. UNION also drops duplicate
            // rows.
            queryBuilder.append(" and NOT EXISTS(select 1 from Tapi_Connectivity_Service_Uuid_Fdn_Mapper tem where tem.fdn = nc.connectionname )   ")
                        .append(" \t\t\t union ")
                        .append("            select tapiCon.fdn   as  Connectivity_service_fdn,  'connservice'||'-'||nc.invariantconnid  as existing_fdn,    ")
                        .append(" \t\t\t tapiCon.uuid as Connectivity_service_uuid,    ")
                        .append(" \t\t\t nc.invariantconnid as IDENTIFIER   ")
                        .append("            from Tapi_Connectivity_Service_Uuid_Fdn_Mapper tapiCon join  ")
                        .append("            networkconnection nc   on tapiCon.fdn = nc.connectionname and tapiCon.identifier is null ");
            syncQueryForConnectivityService = queryBuilder.toString();
        }

        return syncQueryForConnectivityService;
    }

    public String getSyncQueryForConnection(){
        if(syncQueryForConnection == null){
            StringBuilder queryBuilder = new StringBuilder();
            // For example, connectionid 7 at odu2 yields 'connection-nc7-odu2'. The inner join on
            // component type 1 drops connections without one. Each non-type-1 component adds a
            // row, or a single row with null A2/Z2 columns if there is none. Mapper rows with
            // layerrate 'MC' are never joined.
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

            syncQueryForConnection = queryBuilder.toString();
        }

        return syncQueryForConnection;
    }


    public String getSyncQueryForLowerConnection(){

        if(syncQueryForLowerConnection == null){

            StringBuilder queryBuilder = new StringBuilder();

            // For example, sncid 5 at och yields 'connection-snc5-MC'. OCHT takes its suffix from
            // the function applied to the source TP. Any other layer rate is upper-cased.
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
            queryBuilder.append("         left join ROUTECOMPONENT rcomp on rcomp.snccomponentid = sncc.snccomponentid and rcomp.ROUTECOMPONENTTYPE in (1,16) ");
            queryBuilder.append("         left join csnccrte cs on cs.elementid=sncc.snccomponentid");
            queryBuilder.append("         left join NCCOMPONENT ncc on ncc.NCCOMPONENTID = rcomp.NCCOMPONENTID      ");
            queryBuilder.append("         left join networkconnection nc on (nc.connectionid = ncc.connectionid)            ");
            queryBuilder.append("         left join Tapi_Connection_Uuid_Fdn_Mapper tapi_conn on (tapi_conn.identifier = nc.connectionid    ");
            // An otu or ots parent mapper is not attached to an och-layer snc, which leaves
            // PARENTUUID null.
            queryBuilder.append("          and (case when tapi_conn.layerrate like 'otu%' and lrmap.layerratename like 'och%' then 0    ");
            queryBuilder.append("          when tapi_conn.layerrate like 'ots%' and lrmap.layerratename like 'och%' then 0 else 1 end =1))      ");
            queryBuilder.append("         left join Tapi_Lowerconnection_Uuid_Fdn_Mapper tapi_lower on (Tapi_Lower.identifier = snc.sncid   ");
            // An existing lower mapping matches only if it has no parent or the same parent as the
            // current one. Otherwise CONNECTION_UUID is null.
            queryBuilder.append("          and case when tapi_lower.parentuuid is null then 1   ");
            queryBuilder.append("          when tapi_lower.parentuuid = tapi_conn.uuid then 1   ");
            queryBuilder.append("          else 0 end = 1)   ");
            queryBuilder.append("          where   ");
            // The required state depends on the domain: domain 1 needs state 0, and any other
            // domain needs state 3. Components listed in csnccrte are dropped unless a route
            // component of type 1 or 16 matched them.
            queryBuilder.append("          snc.sncstate = case when snc.sncdomain=1 then 0 else 3 end and case when cs.elementid is not null and rcomp.snccomponentid is null then 0 else 1 end=1");
            syncQueryForLowerConnection = queryBuilder.toString();
        }

        return syncQueryForLowerConnection;
    }


}

/*
 * Builds an in-memory map from connection id to a TapiAsonCurrentServer route record, using the
 * current-route rows of ASON trails and their server relations. populateAsonCurrentRouteMap first
 * loads server records grouped by client connection. It then walks each current-route row to fill
 * include and exclude lists, and stores the record under the trail id and under each client of the
 * trail. Records of paired lower- and higher-order routes are merged next, and only once the map
 * is complete does it call includeAsonEdgeLinks, which attaches edge links in two passes over rows
 * grouped by service id. No map is kept between calls; the injected template is the only shared
 * state.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiAsonCurrentServer;
import com.nokia.nrct.tapi.model.model.TapiCommonConnServiceConnectionListModel;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * The bean is registered only when the tapiVersion property equals Tapi213; with the property
 * missing or set to anything else, no bean of this class exists.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiAsonCurrentRouteCacheHandler {

    /**
     * Runs every query in this class; field injection leaves it null on any instance not created
     * by the container.
     */
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    /**
     * Yields one row per trail and mapper pair whose mapper is set, with the trail's transportntw
     * as control-plane type and the mapper connection's effective rate. Rows are sorted by
     * transportntw descending and then by trail id. That order decides which record is stored
     * first under a shared key and which one is later merged into it.
     */
    private String asonCurrentRouteQuery = new StringBuilder()
            .append(" select ENTOENDOTNTRAILID,OTNMAPPER,trail.transportntw,nc.effectiverate from ason_currentroute_view currentroute ")
            .append(" join ason_trail trail on trail.trailid = currentroute.trailid ").append(" join networkconnection nc on nc.connectionid = currentroute.otnmapper " +
                    "where otnmapper is not null order by trail.transportntw desc, ENTOENDOTNTRAILID ").toString();

    /**
     * Union of five branches, each giving connection id, server connection id, rate and uuid. They
     * cover server relations of current-route trails and mappers, each uuid-mapped connection
     * paired with itself, relations with serverrelationship 0, and two asontccrte lookups (by
     * connection id for type 3, by sdhconnectionid for type 2). The self-pairing branch is what
     * getConnectionRef looks for.
     */
    private String getAsonConnServiceConnListQuery = new StringBuilder()
            .append("    select distinct conser.connectionid,conser.serverconnid,nc.connectionrate,con_map.uuid   ")
            .append("    from ason_currentroute_view currentroute    ")
            .append("    join connserverrelation conser on conser.connectionid in(ENTOENDOTNTRAILID,OTNMAPPER)   ")
            .append("    join base_networkconnection nc on nc.connectionid = conser.serverconnid   ")
            .append("    join tapi_connection_uuid_fdn_mapper con_map on con_map.identifier = conser.serverconnid   ")
            .append("union   ").append("    select distinct nc.connectionid,nc.connectionid serverconnid,nc.connectionrate,con_map.uuid   ")
            .append("    from   ").append("    tapi_connection_uuid_fdn_mapper con_map  ")
            .append("    join base_networkconnection nc on nc.connectionid = con_map.identifier  ").append("union  ")
            .append("    select distinct nc.connectionid,conserv.serverconnid serverconnid,nc.connectionrate,con_map.uuid   ")
            .append("    from   ").append("    connserverrelation conserv  ")
            .append("    join tapi_connection_uuid_fdn_mapper con_map on con_map.identifier = conserv.connectionid  ")
            .append("    join base_networkconnection nc on nc.connectionid = con_map.identifier  ")
            .append("    where conserv.serverrelationship = 0  ").append("union  ")
            .append("    select distinct conser.connectionid,conser.serverconnid ,nc.connectionrate,con_map.uuid   ")
            .append("    from asontccrte asontc    ")
            .append("    join base_networkconnection nc on nc.connectionid = asontc.asonserverid  ")
            .append("    join connserverrelation conser on conser.connectionid = nc.connectionid   ")
            .append("    join tapi_connection_uuid_fdn_mapper con_map on con_map.identifier =conser.connectionid  ")
            .append("    where asontc.asonservertype = 3  ").append("union  ")
            .append("    select distinct conser.connectionid,conser.serverconnid ,nc.connectionrate,con_map.uuid   ")
            .append("    from asontccrte asontc    ")
            .append("    join base_networkconnection nc on nc.sdhconnectionid = asontc.asonserverid  ")
            .append("    join connserverrelation conser on conser.connectionid = nc.connectionid   ")
            .append("    join tapi_connection_uuid_fdn_mapper con_map on con_map.identifier =conser.connectionid  ")
            .append("    where asontc.asonservertype = 2  ").toString();

    /**
     * Static builder turned into a string on each use; :uuid is bound to a list, which the
     * named-parameter template expands into the IN list, so callers cap each list at 500 values.
     */
    private static StringBuilder srcAndSinkNodeQuery = new StringBuilder()
            .append(" select ncc.connectionid, ncc.srcneid, ncc.sinkneid,mapper.uuid from nccomponent ncc join tapi_connection_uuid_fdn_mapper mapper ")
            .append(" on mapper.identifier = ncc.connectionid ").append(" where mapper.uuid in (:uuid) ");


    /**
     * For every trail, finds its category 12 servers, the connections carried on them with
     * serverrelationship 0 together with those connections' other servers not at rate 30, and the
     * servers of the category 12 links themselves. Each pair is mapped to connection and server
     * uuids, so pairs lacking either uuid drop out, and rows are sorted by serviceid so one
     * trail's rows arrive together.
     */
    private String includeAsonEdgeLinksBulk = new StringBuilder()
            .append("with ason_connections as(     ")
            .append("   select distinct ENTOENDOTNTRAILID connectionid from ason_currentroute_view    ")
            .append("),  ason_physical as ( select distinct cs.connectionid,serverconnid from connserverrelation cs      ")
            .append("   join  ason_connections ason on cs.connectionid = ason.connectionid     ")
            .append("   join networkconnection physicalconn on physicalconn.connectionid = cs.serverconnid      ")
            .append("   and physicalconn.CONNECTIONCATEGORY = 12    ").append("), clients_and_servers as (    ")
            .append("  select distinct ason.connectionid serviceid, csse.serverconnid as connectionid,cs.serverconnid     ")
            .append("   from connserverrelation cs join ason_physical ason on  (cs.serverconnid = ason.serverconnid and cs.serverrelationship=0    ")
            .append("   )     ").append("   join connserverrelation csse on csse.connectionid = cs.connectionid     ")
            .append("   join networkconnection nc on nc.connectionid=csse.serverconnid and nc.connectionrate<>30     ")
            .append("union all     ").append("   select ason.connectionid serviceid, cs.connectionid, cs.serverconnid    ")
            .append("   from connserverrelation cs join ason_physical ason on cs.connectionid = ason.serverconnid     ")
            .append(")       ")
            .append("select distinct cs.serviceid,cs.connectionid, cs.serverconnid, conns.uuid connectionuuid, servers.uuid serveruuid,  conns.layerrate            ")
            .append("from clients_and_servers cs      ")
            .append("join tapi_connection_uuid_fdn_mapper conns on conns.identifier = cs.connectionid     ")
            .append("join tapi_connection_uuid_fdn_mapper servers on servers.identifier = cs.serverconnid    ")
            .append("order by serviceid  ").toString();

    /**
     * Starts from the same trails and category 12 links as includeAsonEdgeLinksBulk but lists the
     * connections served by those links. Two multi-hop branches climb from rate 20, category 0
     * servers to client connections whose layer-rate names start with the listed prefixes. The
     * second branch also requires a same-group odu connection ending on a node of one fixed model.
     * Columns and serviceid order match the other query, so both feed
     * populateAsonClientAndServers.
     */
    private String includeAsonEdgeLinksClientBulk = new StringBuilder()
            .append("with ason_connections as(     ")
            .append("   select distinct ENTOENDOTNTRAILID connectionid from ason_currentroute_view    ")
            .append("), ason_physical as (   ")
            .append("   select distinct cs.connectionid,serverconnid from connserverrelation cs      ")
            .append("   join  ason_connections ason on cs.connectionid = ason.connectionid     ")
            .append("   join networkconnection physicalconn on physicalconn.connectionid = cs.serverconnid and physicalconn.CONNECTIONCATEGORY = 12    ")
            .append("), clients_and_servers as (    ")
            .append("   select ason.connectionid serviceid,cs.connectionid, cs.serverconnid        ")
            .append("   from connserverrelation cs join ason_physical ason on cs.serverconnid = ason.serverconnid  ")
            .append("union all      ")
            .append("   select cs.connectionid serviceid,nc1.connectionid,nc.connectionid as serverconnid      ")
            .append("   from connserverrelation cs      ")
            .append("   join ason_physical ason on cs.connectionid = ason.connectionid     ")
            .append("   join networkconnection nc on nc.connectionid = cs.serverconnid and nc.connectioncategory = 0 and nc.connectionrate =20       ")
            .append("    join connserverrelation cs1 on cs1.serverconnid = nc.connectionid     ")
            .append("   join networkconnection nc1 on nc1.connectionid = cs1.connectionid and nc1.connectioncategory in (1,11)         ")
            .append("    join layerratemap lmap on lmap.layerratevalue = nc1.connectionrate and (lmap.layerratename like 'ot%' or lmap.layerratename like 'od%')     ")
            .append("union all    ").append("   select  cs.connectionid serviceid,nc2.connectionid,nc1.connectionid as serverconnid       ")
            .append("   from connserverrelation cs      ").append("   join ason_physical ason on cs.connectionid = ason.connectionid     ")
            .append("   join networkconnection nc on nc.connectionid = cs.serverconnid and nc.connectioncategory = 0 and nc.connectionrate =20       ")
            .append("   join connserverrelation cs1 on cs1.serverconnid = nc.connectionid     ")
            .append("   join networkconnection nc1 on nc1.connectionid = cs1.connectionid and nc1.connectioncategory = 1         ")
            .append("    join layerratemap lmap on lmap.layerratevalue = nc1.connectionrate and lmap.layerratename like 'ot%'     ")
            .append("   join connserverrelation cs2 on cs2.serverconnid = cs1.connectionid          ")
            .append("    join networkconnection nc2 on nc2.connectionid = cs2.connectionid and nc2.connectioncategory = 1  and nc1.ncgroupid = nc2.ncgroupid       ")
            .append("    join layerratemap lmap1 on lmap1.layerratevalue = nc2.connectionrate and lmap1.layerratename like 'odu%'           ")
            .append("    join node n on n.handle in (cs2.srcneid , cs2.sinkneid) and n.model = '1830PSD'   ")
            .append(")       ")
            .append("select distinct cs.serviceid,cs.connectionid, cs.serverconnid, conns.uuid connectionuuid, servers.uuid serveruuid,  conns.layerrate            ")
            .append("from clients_and_servers cs      ")
            .append("join tapi_connection_uuid_fdn_mapper conns on conns.identifier = cs.connectionid     ")
            .append("join tapi_connection_uuid_fdn_mapper servers on servers.identifier =    cs.serverconnid    ")
            .append("order by serviceid     ").toString();

    /**
     * Lists the clients of each trail with their uuids, keyed by the trail as server. A null
     * :connectionid makes the CASE compare the trail id with itself, so every trail matches; a
     * value is converted with TO_NUMBER and limits rows to that trail.
     */
    private String getClientNotAssociatedToAsonEdgeLink =  new StringBuilder()
            .append("select distinct conserv.serverconnid, conserv.connectionid, conns.uuid from connserverrelation conserv ")
            .append("join ason_currentroute_view on ENTOENDOTNTRAILID = conserv.serverconnid ")
            .append("join tapi_connection_uuid_fdn_mapper conns on conns.identifier = conserv.connectionid " +
                    "where ENTOENDOTNTRAILID = case when :connectionid is null then ENTOENDOTNTRAILID else TO_NUMBER(:connectionid) end ").toString();

    /**
     * Takes one comma-separated string and splits it into rows with Oracle regexp_substr and
     * CONNECT BY LEVEL, so a whole uuid list is bound as a single parameter. For example, a,b,c
     * yields three rows, and each matching uuid comes back with its connection id, NC group id and
     * layer rate.
     */
    private String updateAsonEdgeLinks = new StringBuilder()
            .append("")
            .append("\t\t select bn.CONNECTIONID, bn.NCGROUPID,bn.CONNECTIONNAME,tcufm.UUID, tcufm.LAYERRATE\t")
            .append("\t\t from tapi_connection_uuid_fdn_mapper tcufm inner join base_networkconnection bn\t")
            .append("\t\t on tcufm.IDENTIFIER = bn.CONNECTIONID\t")
            .append("\t\t where tcufm.UUID in (\t")
            .append("\t\t (select regexp_substr(:allAsonEdgeLinkUUID ,'[^,]+', 1, level) from dual\t")
            .append("\t\t connect by regexp_substr(:allAsonEdgeLinkUUID , '[^,]+', 1, level) is not null)\t")
            .append("\t\t )\t").toString();

    private static final Logger logger = LoggerFactory.getLogger(TapiAsonCurrentRouteCacheHandler.class);

    /**
     * Adds the grouped server records into connserviceConnectionList2 as a side effect, so the
     * caller receives them too; entries already there under the same client id are replaced.
     * Returns the route map keyed by trail id and by client connection id.
     */
    public Map<String, TapiAsonCurrentServer> populateAsonCurrentRouteMap(Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionList2) {

        // Start time for the duration logged after the whole build, edge links included, has
        // finished.
        long startTime = System.currentTimeMillis();
        Map<String, Object> parameters = new HashMap<>();
        Map<String, TapiAsonCurrentServer> currentRouteCache = new HashMap<>();
        Map<String, String> lowerOrderToHigherOrder = new HashMap<>();
        // Loaded before the route query because every include and exclude list is looked up from
        // this map by connection id.
        Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListData = populateAsonConnserviceConnectionListData();
        connserviceConnectionList2.putAll(connserviceConnectionListData);

        // The whole build, follow-up passes included, runs inside this extractor, so every later
        // query is issued while this result set is still open.
        return namedParameterJdbcTemplate.query(asonCurrentRouteQuery, parameters, rs -> {
            while (rs.next()) {

                // A failure on one row is logged with its mapper id and the loop moves on to the
                // next route; anything already put into the map for that row before the failure
                // stays there.
                try {
                    TapiAsonCurrentServer record = new TapiAsonCurrentServer();

                    record.setControlPlanetype(rs.getInt("transportntw"));
                    record.setEndToEndOtnTrailId(rs.getString("ENTOENDOTNTRAILID"));
                    record.setOtnMapper(rs.getString("OTNMAPPER"));
                    // Starts from every server record of the mapper connection; because the
                    // relation query also pairs each mapped connection with itself, this list can
                    // hold the mapper's own uuid.
                    record.setIncludeList(getNominalRouteConnections(rs.getString("OTNMAPPER"), connserviceConnectionListData));
                    // Type 0 routes keep the mapper's servers as includes and exclude the trail's
                    // servers at one rate. Any other type also includes the trail itself and
                    // excludes the trail's whole nominal route.
                    if (record.getControlPlanetype().intValue() == 0) {
                        String layerRate = rs.getString("effectiverate");
                        // For an OMS mapper the exclude list is the trail's servers at rate 40,
                        // and no self reference is added to the include list.
                        if ("OMS".equals(layerRate)) {
                            record.setExcludeListList(getConnectionsForGivenRate(record.getEndToEndOtnTrailId(), "40", connserviceConnectionListData));
                        } else {
                            // The mapper's self record, or null when the mapper has none; in that
                            // case nothing is added and the node check below is skipped.
                            TapiConnectivityConnectionRef ref = getConnectionRef(rs.getString("OTNMAPPER"), connserviceConnectionListData);
                            if (ref != null)
                                record.getIncludeList().add(ref);
                            record.setIncludeList(record.getIncludeList());
                            // Exclude candidates are the trail's servers at rate 20; the two
                            // filters that follow can only shrink this list.
                            List<TapiConnectivityConnectionRef> excludeList = getConnectionsForGivenRate(record.getEndToEndOtnTrailId(), "20",
                                    connserviceConnectionListData);
                            // Servers that also appear in the include list are dropped from the
                            // exclude list, so one connection is not both required and avoided.
                            checkCommonConnectionsinExcludeandIncludeLists(record.getIncludeList(), excludeList);
                            if (excludeList != null) {
                                // Keeps only those rate 20 exclusions whose source and sink nodes
                                // match the mapper's, as read from nccomponent.
                                if (ref != null)
                                    checkOsconnectionsBelongtoSameSrcAndSinkNode(ref, excludeList);
                                record.setExcludeListList(excludeList);
                            }
                        }
                    } else {
                        // Here the trail's own self record is appended to the include list, after
                        // the mapper's servers.
                        TapiConnectivityConnectionRef ref = getConnectionRef(record.getEndToEndOtnTrailId(), connserviceConnectionListData);
                        record.getIncludeList().add(ref);
                        record.setIncludeList(record.getIncludeList());
                        // The exclude list is every server of the trail; unlike the type 0 branch,
                        // none are removed for also being included.
                        record.setExcludeListList(getNominalRouteConnections(rs.getString("ENTOENDOTNTRAILID"), connserviceConnectionListData));
                        // Remembers trail to mapper so checkL1L0BothRerouted can later copy the
                        // mapper's route lists into the trail's entry when both are cached.
                        lowerOrderToHigherOrder.put(record.getEndToEndOtnTrailId(), record.getOtnMapper());
                    }

                    // One query per route row; each client connection carried on the trail gets
                    // this record as its route as well.
                    Set<String> clients = getClientsOfServer(record.getEndToEndOtnTrailId());
                    logger.debug("Clients of Connection : {}  is : {}", record.getEndToEndOtnTrailId(), clients);
                    if (clients.size() > 0) {
                        for (String client : clients) {
                            TapiAsonCurrentServer oldrecord = null;
                            // The first record stored for a client stays in place. A later record
                            // is merged into it only when the stored record's mapper is this
                            // record's trail.
                            if ((oldrecord = currentRouteCache.putIfAbsent(client, record)) != null) {
                                if (oldrecord.getOtnMapper().equals(record.getEndToEndOtnTrailId())) {
                                    oldrecord.getExcludeListList().addAll(record.getExcludeListList());
                                    // Subtraction runs only when the stored include list is at
                                    // least as long as the incoming exclude list. For example, 3
                                    // includes and 2 excludes remove the matches, while 1 include
                                    // and 2 excludes leave the include list as it is.
                                    // CollectionUtils.subtract builds a new list and removes one
                                    // occurrence per matching exclude entry.
                                    if (null != oldrecord.getIncludeList() && null != record.getExcludeListList() && oldrecord.getIncludeList().size() >= record.getExcludeListList().size()) {
                                        oldrecord.setIncludeList((List) CollectionUtils.subtract(oldrecord.getIncludeList(), record.getExcludeListList()));
                                    }
                                    oldrecord.setExcludeListList(oldrecord.getExcludeListList());
                                    // The incoming include list is appended after the subtraction,
                                    // so its own entries are never subtracted.
                                    oldrecord.getIncludeList().addAll(record.getIncludeList());
                                    oldrecord.setIncludeList(oldrecord.getIncludeList());
                                }
                            }
                        }
                    }
                    TapiAsonCurrentServer oldrecord = null;
                    // The record is also stored under its own trail id. If one is already there,
                    // it absorbs this record's lists when its mapper is this trail or it describes
                    // the same trail; otherwise this record is not kept under the trail id.
                    if ((oldrecord = currentRouteCache.putIfAbsent(record.getEndToEndOtnTrailId(), record)) != null) {
                        if (oldrecord.getOtnMapper().equals(record.getEndToEndOtnTrailId()) || oldrecord.getEndToEndOtnTrailId().equals(record.getEndToEndOtnTrailId())) {
                            oldrecord.getExcludeListList().addAll(record.getExcludeListList());
                            oldrecord.setExcludeListList(oldrecord.getExcludeListList());
                            oldrecord.getIncludeList().addAll(record.getIncludeList());
                            oldrecord.setIncludeList(oldrecord.getIncludeList());
                        }
                    }
                    logger.debug("Exclude list  of Connection : {}  is : {}", record.getEndToEndOtnTrailId(), record.getExcludeListList());
                } catch (Exception e) {
                    logger.warn("Error while populating route for connectionid : {}, exception : {} ", rs.getString("OTNMAPPER"), e.getMessage());
                }
            }
            // Runs after all rows so that both ends of each lower-to-higher pair are already
            // cached, whatever their order in the result.
            checkL1L0BothRerouted(currentRouteCache, lowerOrderToHigherOrder);

            // Edge links are attached to records already in the map, so this must follow the route
            // loop; service ids not in the map receive none.
            includeAsonEdgeLinks(currentRouteCache);

            logger.info("Actual Time Taken for Ason Cache : {}", System.currentTimeMillis() - startTime);
            return currentRouteCache;
        });
    }

    /**
     * Removes from the exclude list, in place, every entry equal to one in the include list; if
     * either list is null, both are left unchanged. Matching uses TapiConnectivityConnectionRef
     * equality.
     */
    private void checkCommonConnectionsinExcludeandIncludeLists(List<TapiConnectivityConnectionRef> includeList,
                                                                List<TapiConnectivityConnectionRef> excludeList) {
        if (excludeList != null && includeList != null) {
            List<TapiConnectivityConnectionRef> commonConnections = (List<TapiConnectivityConnectionRef>) CollectionUtils.intersection(includeList,
                    excludeList);

            // removeAll drops every copy of a common entry, not just one.
            excludeList.removeAll(commonConnections);
        }
    }

    /**
     * For each trail noted in the non-zero control-plane branch, appends the include and exclude
     * lists cached under its mapper id to those cached under the trail id. Pairs missing either
     * entry are skipped, and appended entries are not deduplicated.
     */
    private void checkL1L0BothRerouted(Map<String, TapiAsonCurrentServer> currentRouteCache, Map<String, String> lowerOrderToHigherOrder) {

        for (Map.Entry<String, String> entry : lowerOrderToHigherOrder.entrySet()) {

            String lowerOrder = entry.getKey();
            String higherOrder = entry.getValue();

            TapiAsonCurrentServer lowerOrderRoute = currentRouteCache.get(lowerOrder);
            TapiAsonCurrentServer higherOrderRoute = currentRouteCache.get(higherOrder);

            if (lowerOrderRoute != null && higherOrderRoute != null) {
                lowerOrderRoute.getExcludeListList().addAll(higherOrderRoute.getExcludeListList());
                lowerOrderRoute.setExcludeListList(lowerOrderRoute.getExcludeListList());
                lowerOrderRoute.getIncludeList().addAll(higherOrderRoute.getIncludeList());
                lowerOrderRoute.setIncludeList(lowerOrderRoute.getIncludeList());
            }

        }

    }

    /**
     * Returns the ids of connections that have serverId as a server, or an empty set when there
     * are none.
     */
    private Set<String> getClientsOfServer(String serverId) {

        Map<String, Object> parameters = new HashMap<>();
        Set<String> clients = new HashSet<>();
        parameters.put("CONNECTIONID", serverId);
        // DISTINCT lists a client once even when it has several relation rows to the same server.
        String subServiceBulkQuery = " select distinct connectionid from connserverrelation where serverconnid = :CONNECTIONID ";
        return namedParameterJdbcTemplate.query(subServiceBulkQuery, parameters, rs -> {
            while (rs.next()) {
                clients.add(rs.getString("connectionid"));
            }
            return clients;
        });

    }

    /**
     * Maps every server record cached under connectionId to a reference carrying only its uuid, in
     * cache order. An id not in the cache gives an empty, mutable list that callers append to.
     */
    public List<TapiConnectivityConnectionRef> getNominalRouteConnections(String connectionId, Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListCache) {

        List<TapiConnectivityConnectionRef> connectionRefList = new ArrayList<>();
        if (connserviceConnectionListCache.get(connectionId) != null) {
            connserviceConnectionListCache.get(connectionId).stream().forEach(p -> connectionRefList.add(
                    new TapiConnectivityConnectionRef().connectionUuid(p.getConnectionUuid())));
        }
        return connectionRefList;
    }

    /**
     * Works like getNominalRouteConnections but keeps only records whose rate string equals
     * connectionRate exactly, so rates are compared as text, not as numbers.
     */
    private List<TapiConnectivityConnectionRef> getConnectionsForGivenRate(String connectionId, String connectionRate, Map<String,
            List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListCache) {

        List<TapiConnectivityConnectionRef> connectionRefList = new ArrayList<>();

        if (connserviceConnectionListCache.get(connectionId) != null) {
            connserviceConnectionListCache.get(connectionId).stream()
                    .forEach(p -> {
                        // Called on the cached rate, so a record with a null rate throws here, and
                        // the calling route row is then skipped by its catch.
                        if (p.getConnectionRate().equals(connectionRate)) {
                            connectionRefList.add(
                                    new TapiConnectivityConnectionRef().connectionUuid(p.getConnectionUuid()));
                        }
                    });
        }
        return connectionRefList;
    }

    /**
     * Returns a uuid reference for the first record under connectionId whose server id is
     * connectionId itself, which is the self pairing from the relation query. Returns null when
     * the id is not cached or has no such record.
     */
    private TapiConnectivityConnectionRef getConnectionRef(String connectionId,
                                                           Map<String, List<TapiCommonConnServiceConnectionListModel>> connserviceConnectionListCache) {

        if (connserviceConnectionListCache.get(connectionId) != null) {
            TapiCommonConnServiceConnectionListModel connserviceConnectionModel = connserviceConnectionListCache.get(connectionId).stream()
                    .filter(p -> p.getServerConnid().equals(connectionId))
                    .findFirst().orElse(null);

            if (connserviceConnectionModel != null) {
                return new TapiConnectivityConnectionRef().connectionUuid(connserviceConnectionModel.getConnectionUuid());
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Removes from excludeList, in place, each entry whose source or sink node differs from ref's.
     * For example, with ref running from A to B, an exclude running A to C or B to A is removed,
     * and one running A to B stays. Entries with no nccomponent row stay, and so does every entry
     * when ref itself has no node data.
     */
    private void checkOsconnectionsBelongtoSameSrcAndSinkNode(TapiConnectivityConnectionRef ref, List<TapiConnectivityConnectionRef> excludeList) {
        List<String> excludeUuids = excludeList.stream().map(connection -> connection.getConnectionUuid()).collect(Collectors.toList());
        List<String> includeUuids = new ArrayList<>();
        includeUuids.add(ref.getConnectionUuid());

        // Two lookups: one for the single include uuid and one for all exclude uuids, each split
        // into chunks of 500.
        Map<String, Map<String, String>> includeNodesMap = getSrcAndSinkNodes(includeUuids);
        Map<String, Map<String, String>> excludeNodesMap = getSrcAndSinkNodes(excludeUuids);

        String includeSrc = null;
        String includeSink = null;

        // The include map can hold only ref's uuid, so this loop reads its single source-sink
        // pair.
        if (includeNodesMap != null && !includeNodesMap.isEmpty()) {
            Map<String, String> srcAndSink = includeNodesMap.get(ref.getConnectionUuid());
            for (Map.Entry<String, String> entry : srcAndSink.entrySet()) {
                includeSrc = entry.getKey();
                includeSink = entry.getValue();
            }
        }
        if (Objects.nonNull(includeSrc) && Objects.nonNull(includeSink) && excludeNodesMap != null && !excludeNodesMap.isEmpty()) {
            for (Map.Entry<String, Map<String, String>> entry : excludeNodesMap.entrySet()) {
                //since we pass single value while fetching we can have a singular
                for (Map.Entry<String, String> srcSink : entry.getValue().entrySet()) {
                    if (Objects.nonNull(srcSink)) {
                        // Removal builds a new reference with the same uuid, so it depends on
                        // TapiConnectivityConnectionRef equality comparing the uuid. Removing here
                        // does not disturb the loop, which walks excludeNodesMap rather than the
                        // list.
                        if (!includeSrc.equals(srcSink.getKey()) || !includeSink.equals(srcSink.getValue())) {
                            // different end nodes: drop from the exclude list
                            excludeList.remove(new TapiConnectivityConnectionRef().connectionUuid(entry.getKey()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Queries node ends in chunks of 500 uuids to keep each IN list bounded and merges the chunk
     * results. A null or empty list gives an empty map, and a failed chunk is logged and its uuids
     * are left out.
     */
    private Map<String, Map<String, String>> getSrcAndSinkNodes(List<String> uuids) {
        List<List<String>> subListsUuids = null;
        Map<String, Map<String, String>> srcAndSinkNodesMap = new HashMap<>();
        if (uuids != null && !uuids.isEmpty()) {
            subListsUuids = Lists.partition(uuids, 500);
            for (List<String> subList : subListsUuids) {
                if (!subList.isEmpty()) {
                    ImmutableMap<String, ?> params = ImmutableMap.of("uuid", subList);
                    try {
                        srcAndSinkNodesMap.putAll(getSrcAndSinkNodesWithSubLists(params));
                    } catch (Exception e) {
                        logger.error("Error Occurred : getSrcAndSinkNodes {} ", e);
                    }
                }
            }
        }
        return srcAndSinkNodesMap;
    }

    /**
     * Builds uuid to a one-entry map of source node id to sink node id; when a uuid has several
     * nccomponent rows, the last row read replaces the earlier ones.
     */
    private Map<String, Map<String, String>> getSrcAndSinkNodesWithSubLists(ImmutableMap<String, ?> params) {
        return namedParameterJdbcTemplate.query(srcAndSinkNodeQuery.toString(), params, (rs) -> {
            Map<String, Map<String, String>> map = new HashMap<>();
            while (rs.next()) {
                Map<String, String> entry = new HashMap<>();
                entry.put(rs.getString("srcneid"), rs.getString("sinkneid"));
                map.put(rs.getString("uuid"), entry);
            }
            return map;
        });
    }

    /**
     * Runs two passes over the same cache: the first sets each trail's edge links and the second
     * its client edge links. The invalid-client map is loaded once, for all trails, and shared by
     * both passes.
     */
    public void includeAsonEdgeLinks(Map<String, TapiAsonCurrentServer> currentRouteCache) {

        Map<String, Object> parameters = new HashMap<>();
        // Null loads the clients of every trail, since the query's CASE then matches all rows.
        Map<String, List<String>> asonEdgeInvalidClientLinksCache = populateAsonEdgeInvalidClientLinksCache(null);
        namedParameterJdbcTemplate.query(includeAsonEdgeLinksBulk, parameters, new ResultSetExtractor<Void>() {
            @Override
            public Void extractData(ResultSet rs) throws SQLException, DataAccessException {
                populateAsonClientAndServers(rs, currentRouteCache,asonEdgeInvalidClientLinksCache, false);
                return null;
            }
        });
        // The client pass runs second and writes only the client edge-link list, leaving the first
        // pass's edge links in place.
        namedParameterJdbcTemplate.query(includeAsonEdgeLinksClientBulk, parameters, new ResultSetExtractor<Void>() {
            @Override
            public Void extractData(ResultSet rs) throws SQLException, DataAccessException {
                populateAsonClientAndServers(rs, currentRouteCache,asonEdgeInvalidClientLinksCache, true);
                return null;
            }
        });
    }

    /**
     * Walks rows sorted by serviceid and gathers each run of equal serviceids into one set of
     * connection and server uuid references, which is written to that serviceid's cache entry when
     * the run ends. The flag picks which list is written. In the non-client pass, an inner run
     * with more than one dsr row, and the final run in every case, is also filtered by
     * updateAsonEdgeLinks. Any exception ends the pass, and runs already written remain.
     */
    private void populateAsonClientAndServers(ResultSet rs,Map<String, TapiAsonCurrentServer> currentRouteCache, Map<String, List<String>> asonEdgeInvalidClientLinksCache, Boolean isInvokedOnlyForAsonClientConnections ) {
        try {
            boolean isPresent = rs.next();
            if (isPresent) {
                // The first row's serviceid seeds the run, so the loop treats that row as a
                // continuation rather than a change.
                String previous = rs.getString("serviceid");
                // A set, so a uuid seen as both connection and server, or on several rows, is
                // referenced once, given that references with equal uuids are equal. The parallel
                // list keeps repeats for the uuid query.
                Set<TapiConnectivityConnectionRef> connectionRef = new HashSet<>();
                String serverUUID = "";
                String connectionUUID = "";
                String layerRate = "";
                String connectionId = "";
                int dsrCount = 0;
                ArrayList<String> connectionuuidList = new ArrayList<>();
                do {
                    serverUUID = rs.getString("SERVERUUID");
                    connectionId = rs.getString("CONNECTIONID");
                    connectionUUID = rs.getString("CONNECTIONUUID");
                    layerRate = rs.getString("LAYERRATE");

                    // Rows whose connection uuid is listed as a client of the row's own service
                    // are left out. Only the connection uuid is checked, never the server
                    // uuid.
                    if (asonEdgeInvalidClientLinksCache.get(rs.getString("serviceid")) == null || !asonEdgeInvalidClientLinksCache.get(rs.getString("serviceid")).contains(connectionUUID)) {
                        // Grouping depends on the ORDER BY serviceid in both queries; unsorted
                        // rows would split one service into several runs, each later run
                        // overwriting the earlier one.
                        if (rs.getString("serviceid").equals(previous)) {
                            // Counts dsr rows in the current run; the count matters only in the
                            // non-client pass.
                            if ("dsr".equals(layerRate)) {
                                dsrCount++;
                            }
                            connectionRef.add(new TapiConnectivityConnectionRef().connectionUuid(connectionUUID));
                            connectionRef.add(new TapiConnectivityConnectionRef().connectionUuid(serverUUID));
                            connectionuuidList.add(connectionUUID);
                            connectionuuidList.add(serverUUID);
                        } else {
                            // Flushes the finished run into the cache entry for the previous
                            // serviceid; services with no cache entry are dropped.
                            TapiAsonCurrentServer asonServers = currentRouteCache.get(previous);
                            if (asonServers != null) {
                                if(isInvokedOnlyForAsonClientConnections) {
                                    asonServers.setAsonEdgeLinksClient(new ArrayList<>(connectionRef));
                                } else {
                                    asonServers.setAsonEdgeLinks(new ArrayList<>(connectionRef));
                                    // More than one dsr row in the run triggers the NC group
                                    // filter, which replaces the edge links just set.
                                    if (dsrCount > 1) {
                                        updateAsonEdgeLinks(asonServers, connectionuuidList);
                                    }
                                }
                            }
                            // Starts the next run from the current row; its dsr count restarts at
                            // zero, and this row's layer rate is not counted.
                            previous = rs.getString("serviceid");
                            connectionRef = new HashSet<>();
                            dsrCount = 0;
                            connectionuuidList = new ArrayList<>();
                            connectionRef.add(new TapiConnectivityConnectionRef().connectionUuid(connectionUUID));
                            connectionRef.add(new TapiConnectivityConnectionRef().connectionUuid(serverUUID));
                            connectionuuidList.add(connectionUUID);
                            connectionuuidList.add(serverUUID);
                        }
                    }
                } while (rs.next());
                // The last run never reaches a serviceid change inside the loop, so it is flushed
                // here.
                TapiAsonCurrentServer asonServers = currentRouteCache.get(previous);
                if (asonServers != null) {
                    if (Boolean.TRUE.equals(isInvokedOnlyForAsonClientConnections)) {
                        asonServers.setAsonEdgeLinksClient(new ArrayList<>(connectionRef));
                    } else {
                        asonServers.setAsonEdgeLinks(new ArrayList<>(connectionRef));
                        // Unlike the flush inside the loop, this call does not depend on the dsr
                        // count.
                        updateAsonEdgeLinks(asonServers, connectionuuidList);
                    }
                }
            }
        } catch (Exception e){
            logger.warn("Exception in includeAsonEdgeLinks : {}", e);
        }

    }

    /**
     * Looks up every uuid in connectionuuidList and rewrites the route's edge links to those whose
     * NC group is not a dsr group other than the trail's own. For example, with trail 100 in group
     * G1 and dsr rows in G1 and G2, connections in G2 are dropped, while those in G1 or any other
     * group stay. An empty result, or a failure before the final set, leaves the edge links
     * unchanged.
     */
    private void updateAsonEdgeLinks(TapiAsonCurrentServer currentRoute, ArrayList<String> connectionuuidList) {

        Map<String, Object> parameters = new HashMap<>();
        String endToEndOtnTrailId = currentRoute.getEndToEndOtnTrailId();
        // The list is passed as one comma-separated string that the query splits, so no IN-list
        // expansion is needed, and a uuid listed twice still selects its row once.
        String connUUIDList = StringUtils.join(connectionuuidList, ',');
        parameters.put("allAsonEdgeLinkUUID", connUUIDList);
        logger.debug("updateAsonEdgeLinks updateAsonEdgeLinks : {} connUUIDList : {} ", endToEndOtnTrailId, connUUIDList);
        namedParameterJdbcTemplate.query(updateAsonEdgeLinks, parameters, new ResultSetExtractor<Void>() {
            @Override
            public Void extractData(ResultSet rs) throws SQLException, DataAccessException {
                try {
                    boolean isPresent = rs.next();
                    if (isPresent) {
                        Set<TapiConnectivityConnectionRef> connectionRef = new HashSet<>();
                        HashMap<String, ArrayList<String>> connectionDataMap = new HashMap<>();
                        ArrayList<String> dsrNcgroupIdList = new ArrayList<>();
                        String includeNcgroupId = "";
                        String connectionUUID = "";
                        String connectionID = "";
                        String ncgroupid = "";
                        String layerRate = "";
                        do {
                            connectionID = rs.getString("CONNECTIONID");
                            ncgroupid = rs.getString("NCGROUPID");
                            connectionUUID = rs.getString("UUID");
                            layerRate = rs.getString("LAYERRATE");
                            ArrayList<String> individualConnDataList = new ArrayList<>();
                            individualConnDataList.add(connectionID);
                            individualConnDataList.add(ncgroupid);
                            individualConnDataList.add(connectionUUID);
                            individualConnDataList.add(layerRate);
                            // Keyed by uuid, so a uuid returned on several rows keeps only its
                            // last row's data.
                            connectionDataMap.put(connectionUUID, individualConnDataList);
                            // Captures the NC group of the trail's own connection; if the trail is
                            // not among the rows, this stays an empty string.
                            if (endToEndOtnTrailId.equals(connectionID)) {
                                includeNcgroupId = ncgroupid;
                            }
                            if ("dsr".equals(layerRate)) {
                                dsrNcgroupIdList.add(ncgroupid);
                            }
                        } while (rs.next());

                        // Drops every occurrence of the trail's group, so dsr connections that
                        // share the trail's group survive the filter below.
                        dsrNcgroupIdList.removeAll(Collections.singletonList(includeNcgroupId));
                        for (Map.Entry<String, ArrayList<String>> connUUID : connectionDataMap.entrySet()) {
                            ArrayList<String> connectionData = connUUID.getValue();
                            // Index 1 holds the NC group id, following the order in which the row
                            // fields were added above.
                            if (dsrNcgroupIdList.contains(connectionData.get(1))) {
                                continue;
                            }
                            connectionRef.add(new TapiConnectivityConnectionRef().connectionUuid(connUUID.getKey()));
                        }
                        // Replaces the edge links the caller had just set, rebuilt only from the
                        // queried uuids that passed the group filter.
                        currentRoute.setAsonEdgeLinks(new ArrayList<>(connectionRef));

                    }
                } catch (Exception e) {
                    logger.warn("Exception in updateAsonEdgeLinks : {}", e.getMessage());
                }
                return null;
            }
        });
    }

    // Groups the server connection records by client connection id
    public Map<String, List<TapiCommonConnServiceConnectionListModel>> populateAsonConnserviceConnectionListData() {

        // Keys are client connection ids, and each list keeps its server records in row order.
        Map<String, List<TapiCommonConnServiceConnectionListModel>> connServiceConnetionList = new HashMap<>();
        // A row that fails to map is logged and skipped, leaving the rest of the grouping intact.
        return namedParameterJdbcTemplate.query(getAsonConnServiceConnListQuery, rs -> {
            while (rs.next()) {
                try {
                    TapiCommonConnServiceConnectionListModel connServiceConnListModel = new TapiCommonConnServiceConnectionListModel(rs.getString("serverconnid"),
                            rs.getString("connectionrate"), rs.getString("uuid"));
                    if (connServiceConnetionList.get(rs.getString("connectionid")) != null) {
                        connServiceConnetionList.get(rs.getString("connectionid")).add(connServiceConnListModel);
                    } else {
                        List<TapiCommonConnServiceConnectionListModel> TapiCommonConnServiceConnectionListModelList = new ArrayList<>();
                        TapiCommonConnServiceConnectionListModelList.add(connServiceConnListModel);
                        connServiceConnetionList.put(rs.getString("connectionid"), TapiCommonConnServiceConnectionListModelList);
                    }
                } catch (Exception e) {
                    logger.warn("Error while populating ConnserviceConnectionListCache : {} ", e);
                }
            }
            return connServiceConnetionList;
        });
    }

    /**
     * Returns trail id to the uuids of connections carried on that trail; pass null for every
     * trail, or a numeric id string for one.
     */
    public Map<String, List<String>> populateAsonEdgeInvalidClientLinksCache(String connectionid) {
        Map<String, List<String>> asonEdgeInvalidClientLinksCache = new HashMap<>();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("connectionid", connectionid);
        return namedParameterJdbcTemplate.query(getClientNotAssociatedToAsonEdgeLink, parameters, rs -> {
            while (rs.next()) {
                try {
                    // Groups rows by server id in row order; a row that fails is logged and
                    // skipped.
                    if (asonEdgeInvalidClientLinksCache.get(rs.getString("serverconnid")) != null) {
                        asonEdgeInvalidClientLinksCache.get(rs.getString("serverconnid")).add(rs.getString("uuid"));
                    } else {
                        List<String> asonEdgeInvalidClientConnectionUuidCache  = new ArrayList<>();
                        asonEdgeInvalidClientConnectionUuidCache.add(rs.getString("uuid"));
                        asonEdgeInvalidClientLinksCache.put(rs.getString("serverconnid"), asonEdgeInvalidClientConnectionUuidCache);
                    }
                } catch (Exception e) {
                    logger.warn("Error while populating asonEdgeInvalidClientLinksCache : {} ", e);
                }
            }
            return asonEdgeInvalidClientLinksCache;
        });
    }
}

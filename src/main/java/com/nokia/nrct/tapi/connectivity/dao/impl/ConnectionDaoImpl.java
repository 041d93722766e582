/*
 * Reads connection routes and keeps the card-type and card-classifier tables in line with the
 * configured and catalogue card lists, with every query and update sent through one
 * named-parameter JDBC template. getConnectionsRefForConnectivityService starts from a
 * connection's nominal route, which a database function returns as an array of UUIDs. When the
 * recursive current-route query returns rows, it subtracts an exclude list from that route and
 * adds include lists and edge links. checkIfAsonRerouted, includeAsonEdgeLinks,
 * populateAsonEdgeClientAndServerConnectoins and updateAsonEdgeLinks all build and change one
 * shared TapiAsonCurrentServer record. updateTapiCardTypes and updateTapiCardClassifier insert,
 * update or delete rows so the tables match the injected maps and the static
 * TapiCommonGetCardTypes lists.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.nokia.nrct.tapi.common.utils.TapiCommonGetCardTypes;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiAsonCurrentServer;
import com.nokia.nrct.tapi.model.model.TapiCardClassifierModel;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;

import jakarta.annotation.Resource;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * The bean is created only when the tapiVersion property equals Tapi213; if the property is
 * missing, no bean exists.
 */
@Repository("ConnectionDaoImpl")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectionDaoImpl {

    private static final Logger logger = LoggerFactory.getLogger(ConnectionDaoImpl.class);
    

    /**
     * Every read and write in this class goes through this template, and named placeholders such
     * as :CONNECTIONID are bound from the parameter maps built in each method.
     */
    @Qualifier("primaryNamedParameterJdbcTemplate")
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
  
    /**
     * Keys read here are ExcludeL2Cards, ALIEN_WAVE_LENGTH_CARDS, LINE_PROTECTION_CARD and
     * CLIENT_PROTECTION_CARD, and the whole map is copied into TAPI_CARD_TYPES; values are
     * comma-joined card names, and membership tests use String.contains, so a card name that is a
     * substring of another listed name also matches.
     */
    @Resource
    @Qualifier("cardType")
    private Map<String,String> cardType;
    
    /**
     * Only the keys electrical_shelf_types and phn_shelf_types are read, and they are stored in
     * TAPI_CARD_TYPES as ELECTRICAL_SHELF_LIST and PHN_SHELF_LIST.
     */
    @Resource
    @Qualifier("electricalShelfIdentifier")
    private Map<String,String> electricalShelfIdentifier;
    
    /**
     * Supplies, per service id, the client-link UUIDs that includeAsonEdgeLinks must skip for an
     * end-to-end trail.
     */
    @Autowired
    private TapiAsonCurrentRouteCacheHandler tapiAsonCurrentRouteCacheHandler;
   
    /**
     * Connections holds the given id plus its direct server connections. recursiveConnections
     * takes current-route rows whose end-to-end trail is one of those and that have a mapper,
     * together with the trail's transport network and the mapper's effective rate.
     * recursiveConnections2 goes one level further, using the first level's mappers as trails. The
     * union is ordered by transportntw descending, then by trail id, so checkIfAsonRerouted treats
     * the first row in that order as the base record.
     */
    private static StringBuilder notificationQuery = new StringBuilder()
            .append("             with Connections as (select serverconnid connectionid from connserverrelation  where  connectionid = :CONNECTIONID  ")
            .append(" \t\t\t union  ")
            .append(" \t\t\t select to_number(:CONNECTIONID) connectionid from dual ), ")
            .append("              recursiveConnections as ( ")
            .append("              select distinct ENTOENDOTNTRAILID,OTNMAPPER,trail.transportntw , nc.effectiverate from ason_currentroute_view currentroute  ")
            .append(" \t\t\t join Connections on Connections.connectionid = currentroute.ENTOENDOTNTRAILID  ")
            .append(" \t\t\t join networkconnection nc on nc.connectionid = currentroute.otnmapper  ")
            .append(" \t\t\t join ason_trail trail on trail.trailid = currentroute.trailid where  ")
            .append("              currentroute.otnmapper is not null), ")
            .append("              recursiveConnections2 as( ")
            .append("              select distinct currentroute.ENTOENDOTNTRAILID,currentroute.OTNMAPPER,trail.transportntw , nc.effectiverate from ason_currentroute_view currentroute  ")
            .append(" \t\t\t join recursiveConnections on recursiveConnections.otnmapper = currentroute.ENTOENDOTNTRAILID ")
            .append(" \t\t\t join networkconnection nc on nc.connectionid = currentroute.otnmapper  ")
            .append(" \t\t\t join ason_trail trail on trail.trailid = currentroute.trailid where  ")
            .append("              currentroute.otnmapper is not null) ")
            .append("              select * from (select * from recursiveConnections2 union select * from recursiveConnections) order by transportntw desc, ENTOENDOTNTRAILID ");

    /**
     * Returns the connection ids and mapper UUIDs of the direct servers of :CONNECTIONID at one
     * connectionrate; callers pass the rate as the string "40" or "20".
     */
    private static StringBuilder excludeConnections = new StringBuilder()
            .append(" select distinct nc.connectionid, mapper.uuid from connserverrelation cs join networkconnection nc ")
            .append(" on cs.serverconnid = nc.connectionid ")
            .append(" join tapi_connection_uuid_fdn_mapper mapper on mapper.identifier = nc.connectionid ")
            .append(" where cs.connectionid =:CONNECTIONID and nc.connectionrate = :CONNECTIONRATE ");
    
    /**
     * Source and sink NE ids per mapped UUID; the :uuid collection is expanded into the IN list,
     * which is why getSrcAndSinkNodes sends at most 500 UUIDs per call.
     */
    private static StringBuilder srcAndSinkNodeQuery = new StringBuilder()
            .append(" select ncc.connectionid, ncc.srcneid, ncc.sinkneid,mapper.uuid from nccomponent ncc join tapi_connection_uuid_fdn_mapper mapper ")
            .append(" on mapper.identifier = ncc.connectionid ")
            .append(" where mapper.uuid in (:uuid) ");


    /**
     * For a trail that appears in the current-route view, ason_physical finds its servers with
     * category 12. The first union branch reaches clients that use those physical connections with
     * serverrelationship 0 and lists those clients' servers whose rate is not 30. The second
     * branch lists the physical connections' own servers. The server UUID is left-joined and may
     * be null. Because ason_connections keeps only :connectionid, every row's serviceid is that
     * trail id.
     */
    private String includeAsonEdgeLinks = new StringBuilder()
            .append("with ason_connections as(    ")
            .append("     select distinct ENTOENDOTNTRAILID connectionid from ason_currentroute_view where ENTOENDOTNTRAILID = :connectionid    ")
            .append("), ason_physical as (    ")
            .append("    select distinct cs.connectionid,serverconnid from connserverrelation cs     ")
            .append("    join  ason_connections ason on cs.connectionid = ason.connectionid    ")
            .append("    join networkconnection physicalconn on physicalconn.connectionid = cs.serverconnid     ")
            .append ("    and physicalconn.CONNECTIONCATEGORY = 12   ")
            .append("), clients_and_servers as (   ")
            .append("    select distinct ason.connectionid serviceid, csse.serverconnid as connectionid,cs.serverconnid    ")
            .append("    from connserverrelation cs join ason_physical ason on  (cs.serverconnid = ason.serverconnid and cs.serverrelationship=0)    ")
            .append("    join connserverrelation csse on csse.connectionid = cs.connectionid    ")
            .append("    join networkconnection nc on nc.connectionid=csse.serverconnid and nc.connectionrate<>30    ")
            .append("union   ")
            .append("    select ason.connectionid serviceid, cs.connectionid, cs.serverconnid   ")
            .append("    from connserverrelation cs join ason_physical ason on cs.connectionid = ason.serverconnid   ")
            .append (")    ")
            .append ("select distinct cs.serviceid,cs.connectionid, cs.serverconnid, conns.uuid connectionuuid, servers.uuid serveruuid, conns.layerrate    ")
            .append ("from clients_and_servers cs     ")
            .append ("join tapi_connection_uuid_fdn_mapper conns on conns.identifier = cs.connectionid    ")
            .append ("left join tapi_connection_uuid_fdn_mapper servers on servers.identifier = cs.serverconnid   ")
            .append("order by serviceid desc   ").toString();
    
    /**
     * Shares ason_physical with includeAsonEdgeLinks, but its first branch returns every client of
     * the physical connections. The other branches start from the service's category-0 rate-20
     * servers, climb to category 1/11 clients whose layer rate name starts with ot or od, and in
     * the last branch go one step further to category-1 odu clients in the same ncgroup on a node
     * of one fixed model. Every serviceid is again :connectionid, and the column shape matches the
     * edge-link query, so the same populate method reads both results.
     */
    private String includeAsonEdgeClientLinks = new StringBuilder()
            .append("with ason_connections as(    ")
            .append("     select distinct ENTOENDOTNTRAILID connectionid from ason_currentroute_view where ENTOENDOTNTRAILID = :connectionid    ")
            .append("), ason_physical as (    ")
            .append("    select distinct cs.connectionid,serverconnid from connserverrelation cs     ")
            .append("    join  ason_connections ason on cs.connectionid = ason.connectionid    ")
            .append("    join networkconnection physicalconn on physicalconn.connectionid = cs.serverconnid     ")
            .append ("    and physicalconn.CONNECTIONCATEGORY = 12   ")
            .append("), clients_and_servers as (   ")
            .append("    select ason.connectionid serviceid,cs.connectionid, cs.serverconnid    ")
            .append("    from connserverrelation cs    ")
            .append("    join ason_physical ason on  cs.serverconnid = ason.serverconnid   ")
            .append("union     ")
            .append("    select cs.connectionid serviceid,nc1.connectionid,nc.connectionid as serverconnid     ")
            .append("    from connserverrelation cs     ")
            .append("    join networkconnection nc on nc.connectionid = cs.serverconnid and nc.connectioncategory = 0 and cs.connectionid = :connectionid and nc.connectionrate =20     ")
            .append("    join connserverrelation cs1 on cs1.serverconnid = nc.connectionid    ")
            .append("    join networkconnection nc1 on nc1.connectionid = cs1.connectionid and nc1.connectioncategory in (1,11)     ")
            .append("    join layerratemap lmap on lmap.layerratevalue = nc1.connectionrate and (lmap.layerratename like 'ot%'   or lmap.layerratename like 'od%')     ")
            .append("union     ")
            .append("    select cs.connectionid serviceid,nc2.connectionid,nc1.connectionid as serverconnid     ")
            .append("    from connserverrelation cs     ")
            .append("    join networkconnection nc on nc.connectionid = cs.serverconnid and nc.connectioncategory = 0 and cs.connectionid = :connectionid  and nc.connectionrate =20     ")
            .append("    join connserverrelation cs1 on cs1.serverconnid = nc.connectionid      ")
            .append("    join networkconnection nc1 on nc1.connectionid = cs1.connectionid and nc1.connectioncategory = 1     ")
            .append("    join layerratemap lmap on lmap.layerratevalue = nc1.connectionrate and lmap.layerratename like 'ot%'   ")
            .append("    join connserverrelation cs2 on cs2.serverconnid = cs1.connectionid      ")
            .append("    join networkconnection nc2 on nc2.connectionid = cs2.connectionid and nc2.connectioncategory = 1  and nc1.ncgroupid = nc2.ncgroupid   ")
            .append("    join layerratemap lmap1 on lmap1.layerratevalue = nc2.connectionrate and lmap1.layerratename like 'odu%'   ")
            .append("    join node n on n.handle in (cs2.srcneid , cs2.sinkneid) and n.model = '1830PSD'   ")
            .append(")    ")
            .append ("select distinct cs.serviceid,cs.connectionid, cs.serverconnid, conns.uuid connectionuuid, servers.uuid serveruuid, conns.layerrate    ")
            .append ("from clients_and_servers cs     ")
            .append ("join tapi_connection_uuid_fdn_mapper conns on conns.identifier = cs.connectionid    ")
            .append ("left join tapi_connection_uuid_fdn_mapper servers on servers.identifier = cs.serverconnid   ")
            .append("order by serviceid desc   ").toString();
    
    /**
     * The comma-joined UUID string is split into rows with regexp_substr and connect by level, so
     * a single bind value carries a list of any length. The pattern [^,]+ skips empty tokens, such
     * as those produced by adjacent commas.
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
    
    /**
     * Used when a stored row has neither capacity nor class; the companion statement below leaves
     * an existing CARDCLASS untouched.
     */
    private String updateTapiCardCapacityAndClassQuery = "UPDATE TAPI_CARD_CLASSIFIER SET CARDCAPACITY = :cardcapacity, CARDCLASS = :cardclass where CARDNAME = :cardname";
    
    private String updateTapiCardCapacityQuery = "UPDATE TAPI_CARD_CLASSIFIER SET CARDCAPACITY = :cardcapacity where CARDNAME = :cardname";
    
	/**
	 * Maps route UUIDs back to numeric connection ids, keeping only connections in categories 1,
	 * 3, 4 or 6; getConnectionsRefForConnectivityService expands each returned id into its own
	 * nominal route.
	 */
	private static StringBuilder includeMPConnection = new StringBuilder()
			.append("select cuuid.uuid,nc.connectionid from tapi_connection_uuid_fdn_mapper  cuuid ")
			.append("join networkconnection nc on cuuid.identifier=nc.connectionid ")
			.append("where uuid in (:uuid) and nc.connectioncategory in (1,3,4,6) ");
	
    /**
     * Builds the connection list in a fixed order: depth check, then the uncommissioned shortcut,
     * then the nominal route, then current-route adjustments. Example: nominal route {A,B,C},
     * exclude list {B}, include list {D} and edge links {E} give {A,C,D,E} in hash order. With no
     * current-route rows, the nominal route is returned unchanged.
     */
    public List<TapiConnectivityConnectionRef> getConnectionsRefForConnectivityService(int connectionId, TapiObjectDepthEnumType inDepthEnum) {

        // When object depth is <= 1, no connections are returned.
        if ( !inDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
            // Depth 0 or 1 returns an empty mutable list without touching the database.
            return new ArrayList<>();
        }

        // Check whether there is a connection that is in uncommisioned state and return it
        String uuid = getUncommisionedStateConnetion(connectionId);
        // A connection that the state/rate filter in getUncommisionedStateConnetion accepts yields
        // a single-element list with its UUID, and no route lookup runs.
        if (!ObjectUtils.isEmpty(uuid)) {
            List<TapiConnectivityConnectionRef> connectionList = new ArrayList<>();
            TapiConnectivityConnectionRef tapiConnectivityConnectionRef = new TapiConnectivityConnectionRef();
            tapiConnectivityConnectionRef.setConnectionUuid(uuid);
            connectionList.add(tapiConnectivityConnectionRef);
            return connectionList;
        }

        List<TapiConnectivityConnectionRef> nominalRouteConnections;
        
        // The function call returns null when no row carries a non-null array, so null is replaced
        // by an empty list before the set operations below.
        nominalRouteConnections = getNominalRouteConnections(connectionId);
        if (nominalRouteConnections == null) {
            nominalRouteConnections = new ArrayList<>();
        }
        
        List<TapiConnectivityConnectionRef> nominalRouteConnectionList;
        // This deduplicated snapshot is taken before MP expansion and exclusion and is used only
        // to filter client edge links. Deduplication through HashSet depends on the ref type's
        // equals and hashCode.
        nominalRouteConnectionList = new ArrayList(new HashSet<>(nominalRouteConnections));
        TapiAsonCurrentServer servers = null;
        // Records the MP connection ids already expanded, so an id returned twice triggers only
        // one nominal-route query.
        Set<String> lConnIdSet = new HashSet();
        // checkIfAsonRerouted returns null when the current-route query has no rows; in that case
        // this whole block is skipped.
        if ((servers = checkIfAsonRerouted(String.valueOf(connectionId))) != null) {
			if (logger.isDebugEnabled()) {
				logger.debug("Nominal Route  of Connection : {}  is : {}", String.valueOf(connectionId),
						nominalRouteConnections);
			}
			// Each connection id in category 1, 3, 4 or 6 found on the nominal route has its own
			// nominal route appended to the list.
			List<String> lMPIncludeList = getMPConnection(nominalRouteConnections);
			if (lMPIncludeList != null && !lMPIncludeList.isEmpty()) {
				for (String connectionid : lMPIncludeList) {
					if (!lConnIdSet.contains(connectionid)) {
						List<TapiConnectivityConnectionRef> mpConnections = getNominalRouteConnections(
								Integer.parseInt(connectionid));
						if (mpConnections != null && !mpConnections.isEmpty()) {
							nominalRouteConnections.addAll(mpConnections);
						}
						lConnIdSet.add(connectionid);
					}
				}
			}
			// Deduplicating first means each ref appears once, so the subtraction removes every
			// excluded ref completely instead of one copy per exclude entry.
			nominalRouteConnections = new ArrayList(new HashSet<>(nominalRouteConnections));
			nominalRouteConnections = (List<TapiConnectivityConnectionRef>) CollectionUtils.subtract(nominalRouteConnections,
					servers.getExcludeListList());
			if (logger.isDebugEnabled()) {
				logger.debug(
						"For route of Connection : {}, updated nominalRoute is : {}, includeList is : {}, asonEdgeLinks is : {}",
						String.valueOf(connectionId), nominalRouteConnections, servers.getIncludeList(),
						servers.getAsonEdgeLinks());
			}
			// client links are included only when they are part of the nominal route
			if (servers.getAsonEdgeLinksClient() != null && !servers.getAsonEdgeLinksClient().isEmpty()) {
				servers.getAsonEdgeLinksClient().retainAll(nominalRouteConnectionList);
				nominalRouteConnections.addAll(servers.getAsonEdgeLinksClient());
			}
			// Include lists and edge links are added after the subtraction, so a connection that
			// is both excluded and included stays in the result; the final HashSet pass removes
			// the duplicates these additions bring.
			nominalRouteConnections.addAll(servers.getIncludeList());
			nominalRouteConnections.addAll(servers.getAsonEdgeLinks());
			nominalRouteConnections = new ArrayList(new HashSet<>(nominalRouteConnections));
			if (logger.isDebugEnabled()) {
				logger.debug("Current Route  of Connection : {}  is : {}", String.valueOf(connectionId),
						nominalRouteConnections);
			}
		}
        return nominalRouteConnections;
    }

    
    /**
     * Returns the mapped UUID only when the connection state is not 9 and the connection is
     * neither OCH by effective rate nor MC by layer rate; it returns null when no row matches, and
     * the first UUID when several match.
     */
    private String getUncommisionedStateConnetion(int connectionId) {
        if (logger.isDebugEnabled()) {
            logger.debug("getUncommisionedStateConnetion :connectionId:{} ", connectionId);
        }
        // The id is bound as a string; the database converts it for the comparison with the
        // numeric column.
        String CONNECTIONID = String.valueOf(connectionId);
        String query = "SELECT CONN.UUID AS UUID FROM NETWORKCONNECTION NC JOIN TAPI_CONNECTION_UUID_FDN_MAPPER CONN ON (CONN.IDENTIFIER = NC.CONNECTIONID) "
                + "WHERE NC.CONNECTIONSTATE != 9 AND CASE WHEN NC.EFFECTIVERATE !='OCH' and CONN.LAYERRATE !='MC' THEN 1 ELSE 0 END =1 "
                + "AND NC.CONNECTIONID = :CONNECTIONID";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("CONNECTIONID", CONNECTIONID);

        List<String> connectionList = namedParameterJdbcTemplate.queryForList(query, parameters, String.class);
        if (connectionList.isEmpty()) {
            return null;
        }
        return connectionList.get(0);
    }

    /**
     * Calls the database function TAPI_ConnectionList_in_ConnectivityService, which returns an SQL
     * array of UUIDs. The result is built from the first row whose array is non-null; null and
     * empty elements are dropped. The method returns null, not an empty list, when no row has an
     * array, so every caller checks for null.
     */
    public List<TapiConnectivityConnectionRef> getNominalRouteConnections(int connectionId) {

        logger.debug("Layer: Repository, class:ConnectionDaoImpl, method: getConnectionsForConnectivityService, param:connectionId:{} ",
                connectionId);

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("CONNECTIONID", connectionId);
        return namedParameterJdbcTemplate.query("select TAPI_ConnectionList_in_ConnectivityService(:CONNECTIONID) connectionlist from dual",
                parameters, new ResultSetExtractor<List<TapiConnectivityConnectionRef>>() {
                    @Override
                    public List<TapiConnectivityConnectionRef> extractData(ResultSet rs) throws SQLException, DataAccessException {
                        while (rs.next()) {
                            Array functionResult = rs.getArray(1);		
                            if (functionResult != null) {
                                // Array.getArray returns a Java array of the element type, viewed
                                // here as Object[] so that each element can be turned into a
                                // string.
                                Object[] connRecords = (Object[]) functionResult.getArray();
                                List<TapiConnectivityConnectionRef> list = new ArrayList<>();
                                for (Object connuuid : connRecords) {
                                    String uuid = connuuid == null ? null : String.valueOf(connuuid);
                                    if (uuid != null && !uuid.equals("")) {
                                        list.add(new TapiConnectivityConnectionRef().connectionUuid(uuid));
                                    }
                                }
                                logger.debug("count of conn-uuid {}", list.stream().count());
                                return list;
                            }
                        }
                        return null;
                    }
                });

    }

    /**
     * Each current-route row becomes a record with an include list and an exclude list. The first
     * row becomes the base record; a later row is merged into it only if its trail id equals the
     * base record's mapper or the base record's trail. Rows that do not merge are still built,
     * with all their queries, and then dropped. Edge links are added once, to the merged record.
     */
    private TapiAsonCurrentServer checkIfAsonRerouted(String connectionId) {
        Map<String, Object> parameter = new HashMap<>();

        parameter.put("CONNECTIONID", connectionId);
        return namedParameterJdbcTemplate.query(notificationQuery.toString(), parameter, (ResultSetExtractor<TapiAsonCurrentServer>) rs -> {
            TapiAsonCurrentServer record = null;
            TapiAsonCurrentServer oldrecord = null;
            while (rs.next()) {

                record = new TapiAsonCurrentServer();
                // transportntw decides how the two lists are built: 0 takes the rate-based branch
                // below, and any other value takes the trail-route branch.
                record.setControlPlanetype(rs.getInt("transportntw"));
                record.setEndToEndOtnTrailId(rs.getString("ENTOENDOTNTRAILID"));
                record.setOtnMapper(rs.getString("OTNMAPPER"));
                // Every record's include list starts with the nominal route of the row's mapper
                // connection.
                List<TapiConnectivityConnectionRef> includeList = getNominalRouteConnections(rs.getInt("OTNMAPPER"));
                record.setIncludeList(includeList != null ? includeList : new ArrayList<>());
                if (record.getControlPlanetype().intValue() == 0) {
                    String layerRate = rs.getString("effectiverate");

                    // For a mapper whose effective rate is OMS, the exclude list is the trail's
                    // rate-40 servers, and the include list stays as the mapper's route.
                    if ("OMS".equals(layerRate)) {
                        record.setExcludeListList(getConnectionsForGivenRate(record.getEndToEndOtnTrailId(), "40"));
                    } else {
                        // For any other rate, the mapper's own UUID joins the include list. The
                        // exclude list is the trail's rate-20 servers, minus any also included,
                        // then cut to those sharing the mapper's source and sink nodes.
                        TapiConnectivityConnectionRef ref = getConnectionRef(rs.getString("OTNMAPPER"));
                        if (ref != null)
                            record.getIncludeList().add(ref);
                        record.setIncludeList(record.getIncludeList());
                        List<TapiConnectivityConnectionRef> excludeList = getConnectionsForGivenRate(record.getEndToEndOtnTrailId(), "20");
                        checkCommonConnectionsinExcludeandIncludeLists(record.getIncludeList(), excludeList);
                        
                        if(excludeList != null){
                            if (ref != null)
                                checkOsconnectionsBelongtoSameSrcAndSinkNode(ref,excludeList);
                            record.setExcludeListList(excludeList);
                        }
                    }
                } else {
                    // For a non-zero transport network, the trail's own UUID is added to the
                    // include list, and the trail's full nominal route becomes the exclude list.
                    TapiConnectivityConnectionRef ref = getConnectionRef(record.getEndToEndOtnTrailId());
                    record.getIncludeList().add(ref);
                    record.setIncludeList(record.getIncludeList());
                    List<TapiConnectivityConnectionRef> trailRoute = getNominalRouteConnections(rs.getInt("ENTOENDOTNTRAILID"));
                    record.setExcludeListList(trailRoute != null ? trailRoute : new ArrayList<>());
                }
                logger.debug("Exclude list  of Connection : {}  is : {}", String.valueOf(connectionId), record.getExcludeListList());
                // Merging appends the later record's lists to the base record's lists, so a
                // connection can appear more than once; the caller deduplicates later.
                if (oldrecord == null) {
                    oldrecord = record;
                } else if ((oldrecord.getOtnMapper().equals(record.getEndToEndOtnTrailId()))
                        || (oldrecord.getEndToEndOtnTrailId().equals(record.getEndToEndOtnTrailId()))) {
                    oldrecord.getExcludeListList().addAll(record.getExcludeListList());
                    oldrecord.setExcludeListList(oldrecord.getExcludeListList());
                    oldrecord.getIncludeList().addAll(record.getIncludeList());
                    oldrecord.setIncludeList(oldrecord.getIncludeList());
                }
            }
            if (oldrecord != null) {
                // Runs only when at least one row was read, and only for the merged base record,
                // whose trail id is bound in both edge-link queries.
                includeAsonEdgeLinks(oldrecord);
            }
            return oldrecord;
        });
    }

    /***
     * Removes from the exclude list the connections whose source and sink nodes
     * differ from those of the given connection.
     */
    private void checkOsconnectionsBelongtoSameSrcAndSinkNode(TapiConnectivityConnectionRef ref,List<TapiConnectivityConnectionRef>excludeList)
    {

        // Looks up node pairs for the single reference connection and for every excluded
        // connection; missing UUIDs are simply absent from the returned maps.
        List<String> excludeUuids = excludeList.stream().map(connection-> connection.getConnectionUuid()).collect(Collectors.toList());
        List<String> includeUuids = new ArrayList<>();
        includeUuids.add(ref.getConnectionUuid());
        Map<String, Map<String, String>> includeNodesMap = getSrcAndSinkNodes(includeUuids);
        Map<String, Map<String, String>> excludeNodesMap = getSrcAndSinkNodes(excludeUuids);

        String includeSrc= null;
        String includeSink = null;

        // Each UUID maps to a one-entry map from source NE id to sink NE id, so this loop reads
        // that single pair.
        if(includeNodesMap != null && !includeNodesMap.isEmpty()){
            Map<String, String> srcAndSink = includeNodesMap.get(ref.getConnectionUuid());
            for(Map.Entry<String, String> entry: srcAndSink.entrySet()){
                includeSrc = entry.getKey();
                includeSink = entry.getValue();
            }
        }

        // If no node pair is found for the reference connection, the exclude list is left as it
        // is.
        if(Objects.nonNull(includeSrc)&& Objects.nonNull(includeSink)) {
            if (excludeNodesMap != null && !excludeNodesMap.isEmpty()) {
                for (Map.Entry<String, Map<String, String>> entry : excludeNodesMap.entrySet()) {

                    for (Map.Entry<String, String> srcSink : entry.getValue().entrySet()) {

                        // An excluded connection is dropped when its source or its sink differs
                        // from the reference connection's. Example: reference (N1,N2); U1 (N1,N2)
                        // stays and U2 (N1,N3) is removed. Excluded connections with no node row
                        // stay. Removal matches through equals on a fresh ref carrying the UUID.
                        if (Objects.nonNull(srcSink) && (!includeSrc.equals(srcSink.getKey()) || !includeSink.equals(srcSink.getValue()))) {
                            excludeList.remove(new TapiConnectivityConnectionRef().connectionUuid(entry.getKey()));
                        }
                    }

                }
            }
        }

    }

    /***
     * Get the src and sink Nodes of all the connections
     */
    private Map<String, Map<String,String>> getSrcAndSinkNodes(List<String> uuids) {
        // A null or empty list returns an empty map without a query. Otherwise the UUIDs go out in
        // batches of 500, so 1200 UUIDs take three queries of 500, 500 and 200. A failed batch is
        // logged and skipped, and the others still contribute to the map.
        Map<String, Map<String,String>> srcAndSinkNodesMap = new HashMap<>();
        if (uuids != null && !uuids.isEmpty()) {
            List<List<String>> subLists = Lists.partition(uuids, 500);
            for (List<String> subList : subLists) {
                if (!subList.isEmpty()) {
                    ImmutableMap<String, ?> params = ImmutableMap.of("uuid", subList);
                    try {
                        Map<String, Map<String,String>> updatedMap = getSrcAndSinkNodesWithSubLists(params);
                        srcAndSinkNodesMap.putAll(updatedMap);
                    } catch (Exception e) {
                        logger.error("Error Occurred : getSrcAndSinkNodes {} ", e);
                    }
                }
            }
        }
        return srcAndSinkNodesMap;
    }

    private Map<String, Map<String,String>> getSrcAndSinkNodesWithSubLists(ImmutableMap<String, ?> params) {
        // If nccomponent holds several rows for one UUID, the last row read replaces the earlier
        // ones, so each UUID ends up with exactly one source/sink pair.
        return namedParameterJdbcTemplate.query(srcAndSinkNodeQuery.toString(), params, rs -> {
            Map<String, Map<String,String>> map = new HashMap<>();
                while (rs.next()) {
                    Map<String, String> entry = new HashMap<>();
                    entry.put(rs.getString("srcneid"), rs.getString("sinkneid"));
                    map.put(rs.getString("uuid"),entry);
                }
                return map;
            }
        );
    }

    /***
     * Compare both the lists and if there are any connections belongs to both remove from exclude list.
     */
    private void checkCommonConnectionsinExcludeandIncludeLists(List<TapiConnectivityConnectionRef> includeList,List<TapiConnectivityConnectionRef> excludeList){
        // Removes from the exclude list every occurrence of any connection that is also included;
        // if either list is null, nothing happens.
        if(excludeList!= null && includeList!=null){
            List<TapiConnectivityConnectionRef>commonConnections = (List<TapiConnectivityConnectionRef>)CollectionUtils.intersection(includeList, excludeList);
            excludeList.removeAll(commonConnections);
        }
    }
    private List<TapiConnectivityConnectionRef> getConnectionsForGivenRate(String connectionId, String connectionRate) {

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("CONNECTIONID", connectionId);
        parameters.put("CONNECTIONRATE", connectionRate);

        // The results are collected into a set first, so the returned list has no duplicate refs
        // and no defined order.
        Set<TapiConnectivityConnectionRef> clientsRef = namedParameterJdbcTemplate.query(excludeConnections.toString(), parameters,
                (ResultSetExtractor<Set<TapiConnectivityConnectionRef>>) rs -> {
                    Set<TapiConnectivityConnectionRef> clients = new HashSet<>();
                    while (rs.next()) {
                        String uuid = String.valueOf(rs.getString("UUID"));
                        if (uuid != null && !uuid.equals("")) {
                            clients.add(new TapiConnectivityConnectionRef().connectionUuid(uuid));
                        }
                    }
                    return clients;
                });

        return new ArrayList<>(clientsRef);
    }

    /**
     * Returns a ref for the first mapper row with a non-empty UUID for this identifier, or null
     * when no such row exists.
     */
    private TapiConnectivityConnectionRef getConnectionRef(String connectionId) {
        Map<String, Object> parameter = new HashMap<>();

        parameter.put("CONNECTIONID", connectionId);
        TapiConnectivityConnectionRef ref = namedParameterJdbcTemplate.query(
                "select uuid from tapi_connection_uuid_fdn_mapper where identifier =:CONNECTIONID ", parameter, rs1 -> {
                    while (rs1.next()) {
                        String uuid = String.valueOf(rs1.getString("UUID"));

                        if (uuid != null && !uuid.equals("")) {
                            return new TapiConnectivityConnectionRef().connectionUuid(uuid);
                        }
                    }
                    return null;
                });
        return ref;
    }

    /**
     * Brings TAPI_CARD_TYPES in line with the configuration. A key that is missing gets an INSERT.
     * A key whose stored value differs gets an UPDATE, but only if the configured value has text.
     * Keys that exist only in the table are left alone. Example: stored A=x with configured A=y
     * updates A; configured B=z with no row inserts B; configured A="" leaves x in place.
     */
    public void updateTapiCardTypes(){
        //fetch all the card type properties from table
        Map<String,String> results = namedParameterJdbcTemplate
                .query("SELECT * FROM TAPI_CARD_TYPES", new ResultSetExtractor<Map<String, String>>() {
                @Override
                public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {
                    HashMap<String, String> mapRet = new HashMap<String, String>();

                    while (rs.next()) {
                        mapRet.put(rs.getString("CARD_KEY"), rs.getString("CARD_VALUE"));
                    }

                    return mapRet;
                }
            });
         
        // The derived entries are put after cardType is copied, so they replace any cardType
        // values under the same five keys.
        Map<String, String> consolidateCardTypes = new HashMap<>();
        consolidateCardTypes.putAll(cardType);
        consolidateCardTypes.put("ELECTRICAL_SHELF_LIST",
                electricalShelfIdentifier.get("electrical_shelf_types"));
        consolidateCardTypes.put("PHN_SHELF_LIST",
                electricalShelfIdentifier.get("phn_shelf_types"));
        // The catalogue lists are stored comma-joined, in the same format as the injected map
        // values.
        consolidateCardTypes.put("OPTICAL_TRANSPONDER_CARD_LIST", TapiCommonGetCardTypes.getOTCardList.stream()
                .collect(Collectors.joining(",")));
        consolidateCardTypes.put("PHOTONIC_CARD_LIST", TapiCommonGetCardTypes.getPhnCardList.stream()
                .collect(Collectors.joining(",")));
        consolidateCardTypes.put("Electric_shelf_cards", TapiCommonGetCardTypes.getOcsCardList.stream()
                .collect(Collectors.joining(",")));
        
        
        
        consolidateCardTypes.entrySet().stream().forEach(entry -> {
            // A key with no row, or with a stored null value, counts as missing and gets an
            // INSERT, even when the configured value is empty.
            if (Objects.isNull(results.get(entry.getKey()))) {
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("key", entry.getKey());
                paramMap.put("value", consolidateCardTypes.get(entry.getKey()));
                namedParameterJdbcTemplate.update("INSERT INTO TAPI_CARD_TYPES (CARD_KEY, CARD_VALUE) VALUES (:key, :value)", paramMap);
                logger.info("Card Type Properties Inserted {} : {} ",entry.getKey(), entry.getValue());
            } else if (!results.get(entry.getKey()).equals(entry.getValue())) {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("key", entry.getKey());
                //keep the TAPI_CARD_TYPES DB values unchanged if the configured values are empty
                String lValue = consolidateCardTypes.get(entry.getKey());
                if (StringUtils.hasText(lValue)) {
                    paramMap.put("value", lValue);
                    namedParameterJdbcTemplate.update("UPDATE TAPI_CARD_TYPES SET CARD_VALUE = :value WHERE CARD_KEY = :key", paramMap);
                    logger.info("Card Type Properties configured {} ", consolidateCardTypes.get(entry.getKey()));
                }
            }
        });
    }
    
    
    /**
     * Reads the whole classifier table keyed by CARDNAME. It then inserts or repairs catalogue and
     * configured cards, and finally deletes rows for cards no longer listed. Deletion works from
     * the snapshot read before the inserts; newly inserted cards are all in the listed set, so
     * they are never deleted. One parameter map is shared by every statement, and each statement
     * binds only the names it references.
     */
    public void updateTapiCardClassifier(final boolean invokedOnApplicationStartup) {

        Map<String, TapiCardClassifierModel> results = new HashMap<>();
        Map<String, String> paramMap = new HashMap<String, String>();
        String getCardClassifierquery = "SELECT * FROM TAPI_CARD_CLASSIFIER";
        // The raw Map extractor fills a map keyed by card name; a repeated CARDNAME keeps the last
        // row read.
        results = namedParameterJdbcTemplate.query(getCardClassifierquery, new ResultSetExtractor<Map>() {
            @Override
            public Map<String, com.nokia.nrct.tapi.model.model.TapiCardClassifierModel> extractData(
                    ResultSet rs) throws SQLException, DataAccessException {

                HashMap<String, com.nokia.nrct.tapi.model.model.TapiCardClassifierModel> mapRet = new HashMap<String, com.nokia.nrct.tapi.model.model.TapiCardClassifierModel>();

                while (rs.next()) {
                    TapiCardClassifierModel tccm = new TapiCardClassifierModel();
                    tccm.setCardCapacity(rs.getString("CARDCAPACITY"));
                    tccm.setCardCategory(rs.getString("CARDCATEGORY"));
                    tccm.setCardClass(rs.getString("CARDCLASS"));
                    tccm.setCardName(rs.getString("CARDNAME"));
                    mapRet.put(rs.getString("CARDNAME"), tccm);
                }
                return mapRet;
            }

        });
        updateNewPacksInTapiCardClassifier(results, paramMap, invokedOnApplicationStartup);
        removeStalePacksInTapiCardClassifier(results, paramMap);

    }

    
    private void updateNewPacksInTapiCardClassifier(Map<String, TapiCardClassifierModel> results,
            Map<String, String> params, boolean invokedOnApplicationStartup) {
        // OT, photonic and electrical cards are handled only when the startup flag is set;
        // alien-wavelength and protection cards are handled on every call. A missing card is
        // inserted. A stored card with null capacity and null class gets both updated. A card with
        // null capacity gets only its capacity updated when the catalogue has one.
        if (results != null) {
            if (invokedOnApplicationStartup) {

                for (String otCardName : TapiCommonGetCardTypes.getOTCardList) {
                    if (!results.containsKey(otCardName)) {
                        params.put("cardname", otCardName);
                        // The category is ExcludeL2Cards whenever the configured ExcludeL2Cards
                        // string contains the card name as a substring; otherwise the list's own
                        // category is used.
                        params.put("cardcategory",
                                cardType.get("ExcludeL2Cards").contains(otCardName) ? "ExcludeL2Cards"
                                        : "OPTICAL_TRANSPONDER_CARD");
                        // The capacity is stored as its string form, or null when the catalogue
                        // entry has none.
                        params.put("cardcapacity",
                                TapiCommonGetCardTypes.cardCapacityMap.get(otCardName).getCardCapacity() != null
                                        ? TapiCommonGetCardTypes.cardCapacityMap.get(otCardName).getCardCapacity()
                                                .toString()
                                        : null);
                        params.put("cardclass",
                                TapiCommonGetCardTypes.cardCapacityMap.get(otCardName).getCardClass().name());
                        namedParameterJdbcTemplate.update(
                                "INSERT INTO TAPI_CARD_CLASSIFIER (CARDNAME, CARDCATEGORY, CARDCLASS, CARDCAPACITY) VALUES (:cardname, :cardcategory, :cardclass, :cardcapacity)",
                                params);
                        logger.debug("Inserted new OT Card in TAPI_CARD_CLASSIFIER for card {} ", otCardName);
                    } else if (results.get(otCardName).getCardCapacity() == null
                            && results.get(otCardName).getCardClass() == null) {
                        updateCardClassAndCardCapacityInTapiCardClassifier(params, otCardName, true);
                    }
                    else if(results.get(otCardName).getCardCapacity() == null
                            && TapiCommonGetCardTypes.cardCapacityMap.get(otCardName).getCardCapacity() != null ) {
                        updateCardClassAndCardCapacityInTapiCardClassifier(params, otCardName, false);
                    }
                }

                // Photonic cards are inserted without a capacity column, and existing photonic
                // rows are never repaired.
                for (String photonicCardName : TapiCommonGetCardTypes.getPhnCardList) {
                    if (!results.containsKey(photonicCardName)) {
                        params.put("cardname", photonicCardName);
                        params.put("cardcategory",
                                cardType.get("ExcludeL2Cards").contains(photonicCardName) ? "ExcludeL2Cards"
                                        : "PHOTONIC_CARD");
                        params.put("cardclass",
                                TapiCommonGetCardTypes.cardCapacityMap.get(photonicCardName).getCardClass().name());
                        namedParameterJdbcTemplate.update(
                                "INSERT INTO TAPI_CARD_CLASSIFIER (CARDNAME, CARDCATEGORY, CARDCLASS) VALUES (:cardname, :cardcategory, :cardclass)",
                                params);
                        logger.debug("Inserted new photonic Card in TAPI_CARD_CLASSIFIER for card {} ",
                                photonicCardName);
                    }
                }

                for (String electricalCardName : TapiCommonGetCardTypes.getOcsCardList) {
                    if (!results.containsKey(electricalCardName)) {
                        params.put("cardname", electricalCardName);
                        params.put("cardcategory",
                                cardType.get("ExcludeL2Cards").contains(electricalCardName) ? "ExcludeL2Cards"
                                        : "Electric_shelf_cards");
                        params.put("cardcapacity",
                                TapiCommonGetCardTypes.cardCapacityMap.get(electricalCardName).getCardCapacity() != null
                                        ? TapiCommonGetCardTypes.cardCapacityMap.get(electricalCardName)
                                                .getCardCapacity().toString()
                                        : null);
                        params.put("cardclass",
                                TapiCommonGetCardTypes.cardCapacityMap.get(electricalCardName).getCardClass().name());
                        namedParameterJdbcTemplate.update(
                                "INSERT INTO TAPI_CARD_CLASSIFIER (CARDNAME, CARDCATEGORY, CARDCLASS, CARDCAPACITY) VALUES (:cardname, :cardcategory, :cardclass, :cardcapacity)",
                                params);
                        logger.debug("Inserted new electrical Card in TAPI_CARD_CLASSIFIER for card {} ",
                                electricalCardName);
                    } else if (results.get(electricalCardName).getCardCapacity() == null
                            && results.get(electricalCardName).getCardClass() == null) {
                        updateCardClassAndCardCapacityInTapiCardClassifier(params, electricalCardName, true);
                    } else if (results.get(electricalCardName).getCardCapacity() == null
                            && TapiCommonGetCardTypes.cardCapacityMap.get(electricalCardName).getCardCapacity() != null) {
                        updateCardClassAndCardCapacityInTapiCardClassifier(params, electricalCardName, false);
                    }
                }
            }

            // The alien-wavelength list is split from the configured comma-joined value and names
            // are matched exactly against the table keys.
            for (String alienCards : cardType.get("ALIEN_WAVE_LENGTH_CARDS").split(",")) {
                if (!results.containsKey(alienCards)) {
                    params.put("cardname", alienCards);
                    params.put("cardcategory",
                            cardType.get("ExcludeL2Cards").contains(alienCards) ? "ExcludeL2Cards"
                                    : "ALIEN_WAVE_LENGTH_CARD");
                    params.put("cardcapacity",
                            TapiCommonGetCardTypes.cardCapacityMap.get(alienCards).getCardCapacity() != null
                                    ? TapiCommonGetCardTypes.cardCapacityMap.get(alienCards).getCardCapacity()
                                            .toString()
                                    : null);
                    params.put("cardclass", TapiCommonGetCardTypes.cardCapacityMap.get(alienCards).getCardClass().name());
                    namedParameterJdbcTemplate.update(
                            "INSERT INTO TAPI_CARD_CLASSIFIER (CARDNAME, CARDCATEGORY, CARDCLASS, CARDCAPACITY) VALUES (:cardname, :cardcategory, :cardclass, :cardcapacity)",
                            params);
                    logger.debug("Inserted new Alien wavelength Card in TAPI_CARD_CLASSIFIER for card {} ", alienCards);
                }
                else if (results.get(alienCards).getCardCapacity() == null
                        && results.get(alienCards).getCardClass() == null) {
                    updateCardClassAndCardCapacityInTapiCardClassifier(params, alienCards, true);
                }else if(results.get(alienCards).getCardCapacity() == null
                        && TapiCommonGetCardTypes.cardCapacityMap.get(alienCards).getCardCapacity() != null) {
                    updateCardClassAndCardCapacityInTapiCardClassifier(params, alienCards, false);
                }
            }

            // A protection card is inserted only if its name appears in the line or client
            // protection value. When both values contain it, the line category wins. Rows that
            // already exist are repaired whether or not they are still listed.
            for (String protecttionCards : TapiCommonGetCardTypes.getProtectionCardList) {
                if (!results.containsKey(protecttionCards)) {
                    String lineProtectionCards = cardType.get("LINE_PROTECTION_CARD");
                    String clientProtectionCards = cardType.get("CLIENT_PROTECTION_CARD");
                    if ((lineProtectionCards.contains(protecttionCards))
                            || (clientProtectionCards.contains(protecttionCards))) {
                        params.put("cardname", protecttionCards);
                        params.put("cardcategory",
                                cardType.get("LINE_PROTECTION_CARD").contains(protecttionCards)
                                        ? "LINE_PROTECTION_CARD" : "CLIENT_PROTECTION_CARD");
                        params.put("cardcapacity",
                                TapiCommonGetCardTypes.cardCapacityMap.get(protecttionCards).getCardCapacity() != null
                                        ? TapiCommonGetCardTypes.cardCapacityMap.get(protecttionCards).getCardCapacity()
                                                .toString()
                                        : null);
                        params.put("cardclass",
                                TapiCommonGetCardTypes.cardCapacityMap.get(protecttionCards).getCardClass().name());
                        namedParameterJdbcTemplate.update(
                                "INSERT INTO TAPI_CARD_CLASSIFIER (CARDNAME, CARDCATEGORY, CARDCLASS, CARDCAPACITY) VALUES (:cardname, :cardcategory, :cardclass, :cardcapacity)",
                                params);
                        logger.debug("Inserted new  protection Card in TAPI_CARD_CLASSIFIER for card {} ",
                                protecttionCards);
                    }
                }else if(results.get(protecttionCards).getCardCapacity() == null
                        && results.get(protecttionCards).getCardClass() == null) {
                    updateCardClassAndCardCapacityInTapiCardClassifier(params, protecttionCards, true);
                }else if(results.get(protecttionCards).getCardCapacity() == null
                        && TapiCommonGetCardTypes.cardCapacityMap.get(protecttionCards).getCardCapacity() != null) {
                    updateCardClassAndCardCapacityInTapiCardClassifier(params, protecttionCards, false);
                }
            }
        }

    }

    /**
     * Builds the set of listed names from the three catalogue lists and the three configured
     * comma-joined values, skipping any configured value that is null. Every stored CARDNAME
     * outside that set is deleted. Names are matched exactly here, even though inserts use
     * substring tests.
     */
    private void removeStalePacksInTapiCardClassifier(Map<String, TapiCardClassifierModel> results, Map<String, String> params) {

        Set<String> aggregatedCardSet = new HashSet();
        // The OT, photonic and electrical catalogue lists always count as listed cards.
        aggregatedCardSet.addAll(TapiCommonGetCardTypes.getPhnCardList);
        aggregatedCardSet.addAll(TapiCommonGetCardTypes.getOcsCardList);
        aggregatedCardSet.addAll(TapiCommonGetCardTypes.getOTCardList);
        if (cardType.get("ALIEN_WAVE_LENGTH_CARDS") != null)
            aggregatedCardSet.addAll(Arrays.asList(cardType.get("ALIEN_WAVE_LENGTH_CARDS").split(",")));

        if (cardType.get("LINE_PROTECTION_CARD") != null)
            aggregatedCardSet.addAll(Arrays.asList(cardType.get("LINE_PROTECTION_CARD").split(",")));

        if (cardType.get("CLIENT_PROTECTION_CARD") != null)
            aggregatedCardSet.addAll(Arrays.asList(cardType.get("CLIENT_PROTECTION_CARD").split(",")));

        if (results != null) {
            Set<String> staleCards = results.keySet().stream()
                    .filter(u -> !aggregatedCardSet.contains(u))
                    .collect(Collectors.toSet());

            staleCards.stream().forEach(staleCard -> {
                // The delete binds the upper-case name CARDNAME, which sits in the shared map
                // alongside the lower-case keys used by the inserts.
                params.put("CARDNAME", staleCard);
                namedParameterJdbcTemplate.update("DELETE from TAPI_CARD_CLASSIFIER where cardname = :CARDNAME", params);
                logger.debug("Successfully removed stale card {} in tapi_card_classifier table", staleCard);
            });
        }
    }

    /**
     * Fetches the invalid-client-link lists for the trail, then runs the edge-link query, which
     * fills asonEdgeLinks and may refine it through updateAsonEdgeLinks. It then runs the
     * client-link query, which fills asonEdgeLinksClient. Both queries bind the record's trail id
     * as :connectionid.
     */
    private void includeAsonEdgeLinks(TapiAsonCurrentServer currentRoute) {

        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("connectionid", currentRoute.getEndToEndOtnTrailId());

        Map<String, List<String>> asonEdgeInvalidClientLinksCache = tapiAsonCurrentRouteCacheHandler.populateAsonEdgeInvalidClientLinksCache(currentRoute.getEndToEndOtnTrailId());

        namedParameterJdbcTemplate.query(includeAsonEdgeLinks, parameters, new ResultSetExtractor<Void>() {
            @Override
            public Void extractData(ResultSet rs) throws SQLException, DataAccessException {
                populateAsonEdgeClientAndServerConnectoins(rs, currentRoute, asonEdgeInvalidClientLinksCache, false);
                return null;
            }
        });

        namedParameterJdbcTemplate.query(includeAsonEdgeClientLinks, parameters, new ResultSetExtractor<Void>() {
            @Override
            public Void extractData(ResultSet rs) throws SQLException, DataAccessException {
                populateAsonEdgeClientAndServerConnectoins(rs, currentRoute, asonEdgeInvalidClientLinksCache, true);
                return null;
            }
        });
    }
    
    /**
     * Method to populate asonedgeLinks/asonEdgeLinksClient list in incomming
     * argument currentRoute
     */
    private void populateAsonEdgeClientAndServerConnectoins(ResultSet rs, TapiAsonCurrentServer currentRoute,
            Map<String, List<String>> asonEdgeInvalidClientLinksCache,
            Boolean isInvokedOnlyForAsonClientConnections) {
        // Groups consecutive rows by serviceid and collects each group's connection and server
        // UUIDs into a set. When the serviceid changes, the finished set is written to the record,
        // so a later group's set replaces an earlier one. With the two queries used here every
        // serviceid is the bound trail id, so one group forms. Exceptions are logged at warn and
        // swallowed.
        try {

            boolean isPresent = rs.next();
            // Counts dsr-rate rows across the whole loop; more than one dsr row sends the
            // edge-link result through updateAsonEdgeLinks.
            int dsrCount = 0;
            if (isPresent) {

                String previous = rs.getString("serviceid");
                Set<TapiConnectivityConnectionRef> connectionRef = new HashSet<>();
                String serverUUID = "";
                String connectionUUID = "";
                String layerRate = "";
                String connectionId = "";
                // Keeps every accepted connection and server UUID in reading order, duplicates
                // included, as input for updateAsonEdgeLinks.
                ArrayList<String> connectionuuidList = new ArrayList<String>();
                do {

                    serverUUID = rs.getString("SERVERUUID");
                    connectionId = rs.getString("CONNECTIONID");
                    connectionUUID = rs.getString("CONNECTIONUUID");
                    layerRate = rs.getString("LAYERRATE");

                    // A row is skipped entirely, server UUID included, when the cached invalid
                    // list for the current group's service id contains its connection UUID.
                    if (asonEdgeInvalidClientLinksCache.get(previous) == null
                            || !asonEdgeInvalidClientLinksCache.get(previous).contains(connectionUUID)) {
                        if (rs.getString("serviceid").equals(previous)) {
                            if ("dsr".equals(layerRate))
                                dsrCount++;

                            connectionRef.add(new TapiConnectivityConnectionRef().connectionUuid(connectionUUID));
                            connectionuuidList.add(connectionUUID);

                            // The server UUID comes from a left join and is null when the server
                            // connection has no mapper row; hasText also skips empty strings.
                            if (null != serverUUID && StringUtils.hasText(serverUUID)) {
                                connectionRef.add(new TapiConnectivityConnectionRef().connectionUuid(serverUUID));
                                connectionuuidList.add(serverUUID);
                            }
                        }
                        else {
                            
                            if (Boolean.TRUE.equals(isInvokedOnlyForAsonClientConnections)) {
                                currentRoute.setAsonEdgeLinksClient(new ArrayList<>(connectionRef));
                            } 
                            else {
                                currentRoute.setAsonEdgeLinks(new ArrayList<>(connectionRef));
                            }

                            previous = rs.getString("serviceid");

                            connectionRef = new HashSet<>();
                            connectionRef.add(new TapiConnectivityConnectionRef().connectionUuid(connectionUUID));
                            connectionuuidList.add(connectionUUID);

                            if (null != serverUUID && StringUtils.hasText(serverUUID)) {
                                connectionRef.add(new TapiConnectivityConnectionRef().connectionUuid(serverUUID));
                                connectionuuidList.add(serverUUID);
                            }
                        }
                    }

                } while (rs.next());

                // Only the edge-link run, never the client-link run, can call updateAsonEdgeLinks,
                // which replaces asonEdgeLinks with a filtered list.
                if (Boolean.TRUE.equals(isInvokedOnlyForAsonClientConnections)) {
                    currentRoute.setAsonEdgeLinksClient(new ArrayList<>(connectionRef));
                } 
                else {
                    currentRoute.setAsonEdgeLinks(new ArrayList<>(connectionRef));
                    if(dsrCount > 1)
                        updateAsonEdgeLinks(currentRoute, connectionuuidList);
                }
            }
        } catch (Exception e) {
            logger.warn("Exception in includeAsonEdgeLinks : {}", e.getMessage());
        }
    }
    
    /**
     * Refines the edge links by NC group. Example: trail T in G1, with rows T(G1,odu), U(G1,dsr),
     * V(G2,dsr), W(G2,odu), X(G3,odu). The dsr groups are [G1,G2]; removing the trail's group G1
     * leaves [G2]; the result is {T,U,X}. UUIDs that the query does not return drop out of
     * asonEdgeLinks.
     */
    private void updateAsonEdgeLinks(TapiAsonCurrentServer currentRoute, ArrayList<String> connectionuuidList) {

        Map<String, Object> parameters = new HashMap<String, Object>();
        String endToEndOtnTrailId = currentRoute.getEndToEndOtnTrailId();
        // Joining the list into one comma-separated string lets the SQL split it back into rows,
        // whatever the list's length.
        String connUUIDList = org.apache.commons.lang3.StringUtils.join(connectionuuidList,',');
        parameters.put("allAsonEdgeLinkUUID", connUUIDList);

        logger.info("updateAsonEdgeLinks endToEndOtnTrailId : {} connUUIDList : {} ", endToEndOtnTrailId, connUUIDList);

        namedParameterJdbcTemplate.query(updateAsonEdgeLinks, parameters, new ResultSetExtractor<Void>() {
            @Override
            public Void extractData(ResultSet rs) throws SQLException, DataAccessException {
                try {
                    boolean isPresent = rs.next();
                    if (isPresent) {
                        Set<TapiConnectivityConnectionRef> connectionRef = new HashSet<>();

                        HashMap<String,ArrayList<String>> connectionDataMap = new HashMap<String,ArrayList<String>>();

                        ArrayList<String> dsrNcgroupIdList = new ArrayList<String>();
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

                            ArrayList<String> individualConnDataList = new ArrayList<String>();
                            individualConnDataList.add(connectionID);
                            individualConnDataList.add(ncgroupid);
                            individualConnDataList.add(connectionUUID);
                            individualConnDataList.add(layerRate);

                            // Keying by UUID removes duplicates from the input list; each value
                            // holds id, group id, UUID and layer rate in that fixed order, and
                            // index 1 is read below.
                            connectionDataMap.put(connectionUUID, individualConnDataList);

                            // The group containing the end-to-end trail itself is kept even if it
                            // has dsr connections; if the trail is not among the rows, this stays
                            // empty and no group is spared.
                            if (endToEndOtnTrailId.equals(connectionID))
                                includeNcgroupId = ncgroupid;

                            if ("dsr".equals(layerRate))
                                dsrNcgroupIdList.add(ncgroupid);
                        }while(rs.next());

                        // Removes every occurrence of the trail's group id, so that group is never
                        // filtered out below.
                        dsrNcgroupIdList.removeAll(Collections.singleton(includeNcgroupId));
                        for(Map.Entry<String, ArrayList<String>>connUUID :  connectionDataMap.entrySet()) {

                            ArrayList<String> connectionData = connUUID.getValue();
                            if(dsrNcgroupIdList.contains(connectionData.get(1)))
                                continue;
                            connectionRef.add(new TapiConnectivityConnectionRef().connectionUuid(connUUID.getKey()));
                        }
                        // Replaces the list set earlier by the populate method; if an exception
                        // occurs before this point, the earlier list stays.
                        currentRoute.setAsonEdgeLinks(new ArrayList<>(connectionRef));
                    }
                } catch (Exception e) {
                    logger.warn("Exception in updateAsonEdgeLinks : {}", e.getMessage());
                }

                return null;
            }
        });
    }
    
    /**
     * Looks up the catalogue entry for the card, stores its capacity as a string or null and its
     * class as the enum name, and picks the statement that sets both fields or only the capacity;
     * the class parameter is put in the map either way.
     */
    private void updateCardClassAndCardCapacityInTapiCardClassifier(Map<String, String> params, String cardName, boolean doUpdateBothClassAndCapacity) {
        params.put("cardname", cardName);
        params.put("cardcapacity", TapiCommonGetCardTypes.cardCapacityMap.get(cardName).getCardCapacity() != null
                ? TapiCommonGetCardTypes.cardCapacityMap.get(cardName).getCardCapacity().toString() : null);
        params.put("cardclass", TapiCommonGetCardTypes.cardCapacityMap.get(cardName).getCardClass().name());
        String updateQuery = doUpdateBothClassAndCapacity ? updateTapiCardCapacityAndClassQuery
                : updateTapiCardCapacityQuery;
        namedParameterJdbcTemplate.update(updateQuery, params);
        logger.debug("Updated cardclass, cardcapacity for card :{} ", cardName);
    }
    
    /**
     * Returns the connection ids of the given connections whose connection category
     * is 1, 3, 4 or 6, or null if the given list is null or empty.
     */
    private List<String> getMPConnection(List<TapiConnectivityConnectionRef> lExcludeConnlist) {
		// Returns null rather than an empty list for a null or empty input; the caller checks for
		// both.
		if (lExcludeConnlist != null && !lExcludeConnlist.isEmpty()) {

			List<String> list = new ArrayList<String>();
			for (TapiConnectivityConnectionRef lTapiConnectivityConnectionRef : lExcludeConnlist) {
				list.add(lTapiConnectivityConnectionRef.getConnectionUuid());
			}
			Map<String, Object> parameters = new HashMap<>();
			// The whole UUID list goes into one IN list with no batching, unlike
			// getSrcAndSinkNodes.
			parameters.put("uuid", list);

			return namedParameterJdbcTemplate.query(includeMPConnection.toString(), parameters,
					rs -> {
						List<String> lList = new ArrayList<String>();
						while(rs.next()){
							lList.add(rs.getString("connectionid"));
						}
						return lList;
					});
		}
		return null;
	}
}

/*
 * Turns the route constraints in a connectivity-service request into routing constraint objects
 * and appends them to the constraint list of a connection-creation request. Each public method
 * reads one group of request fields: include/exclude nodes, diversity exclusion, co-route
 * inclusion, connection inclusion/exclusion, or include/exclude links. It resolves the UUIDs to
 * FDN strings, looks up network data through the injected DAOs, and builds constraints through the
 * private factory methods, skipping any that duplicate ones already in the list. All methods share
 * and mutate the passed connInfo: its constraint list, and for link constraints also its routing
 * mode, central frequency, subsea flag and port timeslots. Because duplicates are checked against
 * what is already in the list, and the central frequency is compared and then cleared, the order
 * in which callers invoke these methods affects the result.
 */
package com.nokia.nrct.tapi.connectivity.service.impl;

import com.belvevan.oms1350.wdm.webserver.controllers.connectionMgmt.data.OtnRoutingConstraints;
import com.fasterxml.jackson.databind.JsonNode;
import com.nokia.nrct.tapi.common.constants.NrctConstants;
import com.nokia.nrct.tapi.common.userexceptions.InvalidUuidException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.common.utils.TapiConnectionUtil;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.connectivity.dao.ConnectivityReterivalDao;
import com.nokia.nrct.tapi.connectivity.dao.NfmtReterivalDao;
import com.nokia.nrct.tapi.connectivity.dao.models.NfmtConstraintData;
import com.nokia.nrct.tapi.connectivity.dao.models.NfmtNeNode;
import com.nokia.nrct.tapi.connectivity.utils.NfmtServiceUtility;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionRole;
import com.nokia.nrct.tapi.model.model.TapiPathComputationDiversityPolicy;
import com.nokia.oms.restclient.models.CreateConnectionInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

/**
 * Handles processing of service level route constraints.
 *
 */

@Service(value = "routeConstraintHandler")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class RouteConstraintHandler {

    private static final Logger logger = LoggerFactory.getLogger(RouteConstraintHandler.class);

    /**
     * Resolves TAPI UUIDs into FDN strings for nodes, links, connections, connectivity services
     * and service interface points. Every entry point parses the returned FDN text, so each lookup
     * result must be non-null.
     */
    @Qualifier("tapiUuidFdnMapperDaoImpl")
    @Autowired
    TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    /**
     * Pairs 3R ports, converts and grids central frequencies, validates link connections for
     * frequency and timeslot constraints, and maps trail ids to client connection ids.
     */
    @Autowired
    NfmtServiceUtility nfmtServiceUtility;

    /**
     * Supplies NE details by NE id, which turn link end ids into node ids and names. It also gives
     * the OTU type that picks the effective timeslot rate.
     */
    @Autowired
    private NfmtReterivalDao nfmtReterivalDao;

    /**
     * Maps the invariant connection id parsed from a service FDN to the current connection id. A
     * return of -1 means no connection exists.
     */
    @Autowired
    TapiConnectionUtil tapiConnectionUtil;

    /**
     * Gives the physical links under a connection, the link data for a trail id, and the NE id for
     * an NE name.
     */
    @Autowired
    ConnectivityReterivalDao connectivityReterivalDao;

    /**
     * Adds node constraints for the include and the exclude lists, one block each; the blocks
     * differ only in the include/exclude flag. Each entry is "uuid" or "uuid,role", and the role
     * defaults to WORK. A resolved FDN starting with "N" becomes a plain node constraint. One
     * starting with "n" is first paired into 3R port pairs by find3RPortPairs and becomes a 3R
     * constraint. Any other prefix is dropped without a message.
     */
    public void updateNodeConstraints(CreateConnectionInfo connInfo,
            TapiConnectivityConnectivitycontextConnectivityService connectivityService, String role)
            throws InvalidUuidException {
        // A null list skips the whole include block. An empty list still calls find3RPortPairs
        // with empty maps and adds nothing.
        if (connectivityService.getIncludeNode() != null) {
            // Build up Map of include nodes.
            // Outter Nodes is a map of node id, role
            Map<String, String> outterNodes = new HashMap<String, String>();
            // 3RNodes is port node , role. This will be split in pairs
            Map<String, String> threeRNodes = new HashMap<String, String>();
            // Each pair is a list of eight strings read by position below: NE id, node name, port
            // 1, port id 1, layer rate, port id 2, port 2 and role. This is the parameter order of
            // build3RConstraint.
            List<ArrayList<String>> threeRPairs = new LinkedList<ArrayList<String>>();

            for (String includeNode : connectivityService.getIncludeNode()) {

                // Only a two-part entry carries a role: "u1,PROTECT" gives role2 "PROTECT". Both
                // "u1" and a three-part entry keep WORK.
                String[] lkUuids = includeNode.split(",");
                String role2 = TapiConnectivityProtectionRole.WORK.toString();
                if (lkUuids.length == 2) {
                    role2 = lkUuids[1];
                }

                // An empty role accepts every entry. With role "WORK", the entry "u1,PROTECT" is
                // skipped so that it only reaches the PROTECT segment.
                if (!role.isEmpty() && !role.equals(role2)) {
                    continue; // this request is not for this segment, skip it
                }

                String includeNodeUUID = tapiUuidFdnMapperDaoImpl.getFdn(lkUuids[0], ElementTypeEnum.NODE);
                if (logger.isDebugEnabled()) {
                    logger.debug("IncludeNode: nodeUuid:{}", includeNodeUUID);
                }

                // Keying by FDN collapses duplicates. If the same node is listed twice, one
                // constraint is built, and the role of the later entry wins.
                if (includeNodeUUID.startsWith("N")) {
                    outterNodes.put(includeNodeUUID, role2);
                } else if (includeNodeUUID.startsWith("n")) {
                    threeRNodes.put(includeNodeUUID, role2);
                }

            }

            // Find 3R pairs
            nfmtServiceUtility.find3RPortPairs(threeRNodes, outterNodes, threeRPairs);

            // Build Nfmt Constraints for nodes and add to connInfo
            for (Map.Entry<String, String> includeNode : outterNodes.entrySet()) {
                // HashMap iteration means the constraints are appended in no fixed relation to the
                // input order.
                OtnRoutingConstraints constraint = buildNodeConstraint(includeNode.getKey(), includeNode.getValue(),
                        true);
                // connInfo must already hold a non-null, mutable constraint list.
                connInfo.getConstraints().add(constraint);
            }
            // Build 3R Nfmt Constraints for nodes and add to connInfo
            for (ArrayList include3R : threeRPairs) {
                // Raw list elements are cast by position. A pair list shorter than eight elements
                // fails with IndexOutOfBoundsException.
                OtnRoutingConstraints constraint = build3RConstraint((String) include3R.get(0),
                        (String) include3R.get(1), (String) include3R.get(2), (String) include3R.get(3),
                        (String) include3R.get(4), (String) include3R.get(5), (String) include3R.get(6),
                        (String) include3R.get(7), true);
                connInfo.getConstraints().add(constraint);
            }

        }
        // Mirror of the include block above; here isInclude is false, so each constraint gets
        // column value "Exclude".
        if (connectivityService.getExcludeNode() != null) {
            // Build up Map of exclude nodes.
            // Outter Nodes is a map of node id, role
            Map<String, String> outterNodes = new HashMap<String, String>();
            // 3RNodes is port node , role. This will be split in pairs
            Map<String, String> threeRNodes = new HashMap<String, String>();
            List<ArrayList<String>> threeRPairs = new LinkedList<ArrayList<String>>();

            for (String excludeNode : connectivityService.getExcludeNode()) {
                // Same parsing as for include nodes: a role is taken only from an exactly two-part
                // entry, otherwise WORK.
                String[] lkUuids = excludeNode.split(",");
                String role2 = TapiConnectivityProtectionRole.WORK.toString();
                if (lkUuids.length == 2) {
                    role2 = lkUuids[1];
                }

                if (!role.isEmpty() && !role.equals(role2)) {
                    continue; // this request is not for this segment, skip it
                }

                String excludeNodeUUID = tapiUuidFdnMapperDaoImpl.getFdn(lkUuids[0], ElementTypeEnum.NODE);
                if (logger.isDebugEnabled()) {
                    logger.debug("ExcludeNode: nodeUuid:{}", excludeNodeUUID);
                }
                // As for includes, only the "N" and "n" prefixes are kept, and a repeated FDN
                // keeps the role of its last entry.
                if (excludeNodeUUID.startsWith("N")) {
                    outterNodes.put(excludeNodeUUID, role2);
                } else if (excludeNodeUUID.startsWith("n")) {
                    threeRNodes.put(excludeNodeUUID, role2);
                }
            }

            // Find 3R pairs
            nfmtServiceUtility.find3RPortPairs(threeRNodes, outterNodes, threeRPairs);

            // Build Nfmt Constraints for nodes and add to connInfo
            for (Map.Entry<String, String> excludeNode : outterNodes.entrySet()) {
                // buildNodeConstraint maps WORK to "Service" and any other role to "Protection".
                OtnRoutingConstraints constraint = buildNodeConstraint(excludeNode.getKey(), excludeNode.getValue(),
                        false);
                connInfo.getConstraints().add(constraint);
            }
            // Build 3R Nfmt Constraints for nodes and add to connInfo
            for (ArrayList exclude3R : threeRPairs) {
                OtnRoutingConstraints constraint = build3RConstraint((String) exclude3R.get(0),
                        (String) exclude3R.get(1), (String) exclude3R.get(2), (String) exclude3R.get(3),
                        (String) exclude3R.get(4), (String) exclude3R.get(5), (String) exclude3R.get(6),
                        (String) exclude3R.get(7), false);
                connInfo.getConstraints().add(constraint);
            }

        }
    }

    // This gets the diverse connection in the exclude list to find the operating links, which can then be used as
    // exclusion in current connection
    public void updateDiversityExclusion(CreateConnectionInfo connInfo,
            TapiConnectivityConnectivitycontextConnectivityService connectivityService, boolean isCreate,
            boolean isTransparent) throws InvalidUuidException {
        // Without a diversity policy LINK is used; without diversityExclusion nothing is done
        TapiPathComputationDiversityPolicy policy = connectivityService.getDiversityPolicy();
        if (policy == null) {
            policy = TapiPathComputationDiversityPolicy.LINK;
        }

        if (policy != null) {
            // Each referenced service is handled in turn. If one cannot be resolved to a
            // connection, the exception is thrown after the constraints of the earlier services
            // have already been appended to connInfo.
            List<TapiConnectivityConnectivityServiceRef> excludeServices = connectivityService.getDiversityExclusion();

            if (excludeServices != null) {

                if (logger.isDebugEnabled()) {
                    logger.debug(
                            "Layer: Service, class: ConnectivityProvServiceImpl, method: updateDiversityExclusion, inputParams: connInfo:{}, connectivityService:{}",
                            connInfo, connectivityService);
                }

                for (TapiConnectivityConnectivityServiceRef connSvc : excludeServices) {
                    String connSvcUUID = connSvc.getConnectivityServiceUuid();
                    connSvcUUID = tapiUuidFdnMapperDaoImpl.getFdn(connSvcUUID,
                            ElementTypeEnum.CONNECTIVITY_SERVICE);
                    // The second dash-separated token of the service FDN is parsed as the
                    // invariant connection id; for example, a second token of "42" gives 42. A
                    // non-numeric token throws NumberFormatException, and an FDN without a dash
                    // throws an index exception.
                    String[] serviceid = connSvcUUID.split("-");
                    int nfmtConnId = tapiConnectionUtil.getConnIdFromInvariantConnId(Integer.valueOf(serviceid[1]));
                    if (nfmtConnId != -1) {
                        List<NfmtConstraintData> links = null;

                        // These are the links carrying the diverse connection. Each one becomes an
                        // exclusion, or its end nodes do, according to the policy.
                        links = connectivityReterivalDao.getPhysicalLinksFromConnId(nfmtConnId);
                        if (logger.isDebugEnabled()) {
                            logger.debug("DiversityExclusion connSvcUUID:{}, policy: {}", connSvcUUID, policy);
                        }

                        // No links is not an error: only an info line is logged and nothing is
                        // added for this service.
                        if (links.size() != 0) {
                            if (policy == TapiPathComputationDiversityPolicy.NODE) {
                                // With NODE diversity, the A and Z NEs of every link become
                                // Exclude node constraints, except the NEs of the new connection's
                                // own endpoints collected here.
                                Set<Integer> sipneIds = getNeIdsFromSIPs(connectivityService, connInfo, isCreate);

                                addNodeConstraintsWithoutSIPNes(links, sipneIds, connInfo.getConstraints(), "Exclude");
                            } else if (policy == TapiPathComputationDiversityPolicy.LINK) {
                                for (NfmtConstraintData linkConstraint : links) {
                                    // ODU or OMS rates give "Trail" and all others "PhysLink". The
                                    // type must be set before comparing, because
                                    // compareConstraints matches link types by connid.
                                    linkConstraint.setType(getLinkConstraintType(linkConstraint));
                                    OtnRoutingConstraints currentConstraint = createLinkConstraint("Exclude",
                                            linkConstraint);
                                    // A duplicate has the same type, role, column value and
                                    // connid. The same link returned twice is therefore added only
                                    // once.
                                    if (!isConstraintAlreadyAdded(connInfo.getConstraints(), currentConstraint)) {
                                        if (logger.isDebugEnabled()) {
                                            logger.debug(
                                                    "NFMT doesnt allow same constraint twice, need to skip if there are duplicates."
                                                            + "When segments are uni-directional, query return the same record twice ");
                                        }
                                        connInfo.getConstraints().add(currentConstraint);
                                    }
                                }
                            } else {
                                // Any policy other than NODE or LINK adds nothing for this service
                                // and only logs a warning.
                                logger.warn("updateDiversityExclusion, diversity policy not supported.");
                            }
                        } else {
                            logger.info(
                                    "The input diversity connectivity service's underly OTS links not found, FDN = {}",
                                    connSvcUUID);
                        }
                    } else {
                        if (logger.isErrorEnabled())
                            logger.error("The input diversity connectivity service connectionId is not available FDN = {}",
                                    connSvcUUID);
                        // Resolution failure aborts the whole request rather than skipping the
                        // service, unlike the empty-links case above.
                        throw new RequestValidationException(
                                "The input diversity connectivity service connectionId is not available FDN = {} "
                                        + connSvcUUID);
                    }
                }

                if (logger.isDebugEnabled()) {
                    logger.debug("return updateDiversityExclusion method");
                }
            }
        }
    }

    // This gets the CoRoute connection in the include and creates a constraint accordingly (roughly same algorithm as
    // updateDiversityExclusion()
    public void updateCoRouteInclusion(CreateConnectionInfo connInfo,
            TapiConnectivityConnectivitycontextConnectivityService connectivityService, boolean isCreate,
            boolean isTransparent) throws InvalidUuidException {
        // Without a diversity policy LINK is used; without CoRoute Inclusion nothing is done
        TapiPathComputationDiversityPolicy policy = connectivityService.getDiversityPolicy();
        if (policy == null) {
            policy = TapiPathComputationDiversityPolicy.LINK;
        }

        if (policy != null) {
            // Only one connections can be in inclusion.
            TapiConnectivityConnectivityServiceRef includeService = connectivityService.getCorouteInclusion();

            // Only one co-route service can be referenced; with none, the method adds nothing.
            if (includeService != null) {

                if (logger.isDebugEnabled()) {
                    logger.debug(
                            "Layer: Service, class: ConnectivityProvServiceImpl, method: updateCoRouteInclusion, inputParams: connInfo:{}, connectivityService:{}",
                            connInfo, connectivityService);
                }

                String connSvcUUID = includeService.getConnectivityServiceUuid();
                connSvcUUID = tapiUuidFdnMapperDaoImpl.getFdn(connSvcUUID, ElementTypeEnum.CONNECTIVITY_SERVICE);
                String[] serviceid = connSvcUUID.split("-");
                // Same FDN parsing as for diversity: the second dash-separated token is the
                // invariant connection id.
                int nfmtConnId = tapiConnectionUtil.getConnIdFromInvariantConnId(Integer.valueOf(serviceid[1]));
                // The check fails fast here, before any link lookup, so nothing is appended for an
                // unresolvable service.
                if (nfmtConnId == -1) {
                    if (logger.isErrorEnabled())
                        logger.error("The input CoRoute connectivity service connectionId is not available FDN = {}",
                                connSvcUUID);
                    throw new RequestValidationException(
                            "The input CoRoute connectivity service connectionId is not available FDN = {} "
                                    + connSvcUUID);
                }
                List<NfmtConstraintData> links = null;

                links = connectivityReterivalDao.getPhysicalLinksFromConnId(nfmtConnId);
                if (logger.isDebugEnabled()) {
                    logger.debug("CoRouteInclusion connSvcUUID:{}, policy: {}", connSvcUUID, policy);
                }

                // An empty link list is only logged, so the request then carries no co-route
                // constraint.
                if (links.size() != 0) {
                    if (policy == TapiPathComputationDiversityPolicy.NODE) {
                        Set<Integer> sipneIds = getNeIdsFromSIPs(connectivityService, connInfo, isCreate);

                        // With NODE policy, the end NEs of the co-routed connection's links become
                        // Include node constraints, except the request's own endpoint NEs.
                        addNodeConstraintsWithoutSIPNes(links, sipneIds, connInfo.getConstraints(), "Include");
                    } else if (policy == TapiPathComputationDiversityPolicy.LINK) {
                        for (NfmtConstraintData linkConstraint : links) {
                            linkConstraint.setType(getLinkConstraintType(linkConstraint));
                            // Each link becomes an Include constraint; the dedupe below keeps one
                            // per type, role and connid.
                            OtnRoutingConstraints currentConstraint = createLinkConstraint("Include", linkConstraint);
                            if (!isConstraintAlreadyAdded(connInfo.getConstraints(), currentConstraint)) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug(
                                            "NFMT doesnt allow same constraint twice, need to skip if there are duplicates."
                                                    + "When segments are uni-directional, query return the same record twice ");
                                }
                                connInfo.getConstraints().add(currentConstraint);
                            }
                        }
                    } else {
                        // Other policies are logged and add no constraint.
                        logger.warn("updateCoRouteInclusion, diversity policy not supported.");
                    }
                } else {
                    logger.info("The input CoRoute connectivity service's underly OTS links not found, FDN = {}",
                            connSvcUUID);
                }

                if (logger.isDebugEnabled()) {
                    logger.debug("return updateCoRouteInclusion method");
                }
            }
        }
    }

    /**
     * Classifies by the prefix of the layer rate: "ODU4" and "OMS" give "Trail", and "OTS" gives
     * "PhysLink". A null rate throws NullPointerException.
     */
    private String getLinkConstraintType(NfmtConstraintData linkConstraint) {
        String rate = linkConstraint.getLayerRate();
        if (rate.startsWith("ODU") || rate.startsWith("OMS"))
            return "Trail";
        return "PhysLink";
    }

    /**
     * Linear scan of the current list, so adding n constraints one by one costs on the order of n
     * squared comparisons.
     */
    private boolean isConstraintAlreadyAdded(List<OtnRoutingConstraints> existingConstraints,
            OtnRoutingConstraints newConstraint) {
        for (OtnRoutingConstraints otnRoutingConstraint : existingConstraints) {
            if (compareConstraints(otnRoutingConstraint, newConstraint))
                return true;
        }
        return false;
    }

    /**
     * Two constraints match only when their type, role and column value (Include/Exclude) are
     * equal. The key then depends on the type: nodeId for "Node", connid for "PhysLink", "Trail"
     * and "Link", and id for every other type such as "3RPort". The instanceof test is false only
     * for a null first argument.
     */
    private boolean compareConstraints(OtnRoutingConstraints otnRoutingConstraints1,
            OtnRoutingConstraints otnRoutingConstraints2) {
        if (otnRoutingConstraints1 instanceof OtnRoutingConstraints) {
            OtnRoutingConstraints cons = (OtnRoutingConstraints) otnRoutingConstraints1;
            // Fields of the new constraint are read directly, so its type, role and col4 must be
            // non-null.
            if (otnRoutingConstraints2.type.equals(cons.getType()) &&
                    otnRoutingConstraints2.role.equals(cons.getRole()) &&
                    otnRoutingConstraints2.col4.equals(cons.getCol4())) {

                if (otnRoutingConstraints2.type.equals("Node")) {
                    if (otnRoutingConstraints2.getNodeId().equals(cons.getNodeId()))
                        return true;
                } else if (otnRoutingConstraints2.type.equals("PhysLink")) {
                    if (otnRoutingConstraints2.getConnid().equals(cons.getConnid()))
                        return true;
                } else if (otnRoutingConstraints2.type.equals("Trail")) {
                    if (otnRoutingConstraints2.getConnid().equals(cons.getConnid()))
                        return true;
                } else if (otnRoutingConstraints2.type.equals("Link")) {
                    if (otnRoutingConstraints2.getConnid().equals(cons.getConnid()))
                        return true;
                } else {
                    // For 3R constraints the id is the NE id. Two 3R constraints on the same NE,
                    // role and column therefore compare equal.
                    if (otnRoutingConstraints2.id.equals(cons.getId()))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds one node constraint per link end whose NE id is not in sipneIds. The role is fixed to
     * "Service", the value buildNodeConstraint uses for WORK, and colType is "Include" or
     * "Exclude". An NE shared by several links is added once, because node constraints match by
     * nodeId.
     */
    private void addNodeConstraintsWithoutSIPNes(List<NfmtConstraintData> links, Set<Integer> sipneIds,
            List<OtnRoutingConstraints> constraints, String colType) {
        if (logger.isDebugEnabled()) {
            logger.debug("addNodeConstraintsWithoutSIPNes, sipneIds = {}", sipneIds);
        }
        String role = "Service";
        for (NfmtConstraintData link : links) {

            // The A end is checked first and the Z end separately, so a link whose two ends are
            // both endpoints adds nothing.
            if (!sipneIds.contains(link.getaNprneid())) {
                NfmtNeNode neNode = nfmtReterivalDao.getNfmtNeDetails(link.getaNprneid());
                String nodeName = link.getaNeName();
                // The name is cut at its first '#': "NE7#OCS" becomes "NE7", and "A#B#OCS" becomes
                // "A".
                if (nodeName.contains("#OCS"))
                    nodeName = nodeName.substring(0, nodeName.indexOf("#"));

                // The constraint is keyed by the node id from the NE lookup, not by the NE id on
                // the link.
                OtnRoutingConstraints newConstraint = createNodeConstraint(neNode.getNprNodeId(), nodeName, colType,
                        role);
                if (!isConstraintAlreadyAdded(constraints, newConstraint))
                    constraints.add(newConstraint);
            }

            if (!sipneIds.contains(link.getzNprneid())) {
                NfmtNeNode neNode = nfmtReterivalDao.getNfmtNeDetails(link.getzNprneid());
                String nodeName = link.getzNeName();
                if (nodeName.contains("#OCS"))
                    nodeName = nodeName.substring(0, nodeName.indexOf("#"));
                OtnRoutingConstraints newConstraint = createNodeConstraint(neNode.getNprNodeId(), nodeName, colType,
                        role);
                if (!isConstraintAlreadyAdded(constraints, newConstraint))
                    constraints.add(newConstraint);
            }
        }
    }

    /**
     * Collects the NE ids of the new connection's own ends so that node diversity and co-routing
     * never constrain them. On create they come from the request's service interface points;
     * otherwise they come from the from/to node names already on connInfo.
     */
    private Set<Integer> getNeIdsFromSIPs(TapiConnectivityConnectivitycontextConnectivityService connectivityService,
            CreateConnectionInfo connInfo, boolean isCreate) {
        Set<Integer> sipNeIds = new HashSet<Integer>();
        // collect node Ids for sip endpoints, they will be excluded from the constraints
        if (isCreate) {
            if (connectivityService.getEndPoint() != null) {
                for (TapiConnectivityConnectivityServiceEndPoint csep : connectivityService.getEndPoint()) {
                    // no ne constraint for sub layer
                    if (connectivityService.getServiceLayer().equals(TapiCommonLayerProtocolName.DSR)
                            && csep.getLayerProtocolName().equals(TapiCommonLayerProtocolName.ODU))
                        continue;// skip ODU sips for OMS(DSR)service
                    String sipuuid = csep.getServiceInterfacePoint().getServiceInterfacePointUuid();
                    sipuuid = tapiUuidFdnMapperDaoImpl.getFdn(sipuuid, ElementTypeEnum.SERVICE_INTERFACE_POINT);
                    // The NE id is the text from index 4 up to the first ':' of the SIP FDN:
                    // "abcd123:x" gives 123. An FDN without ':' throws
                    // StringIndexOutOfBoundsException.
                    sipNeIds.add(Integer.parseInt(sipuuid.substring(4, sipuuid.indexOf(":"))));
                }
            }
        } else {
            // collect node Ids from input traillinefrom/to, they will be excluded from the constraints

            if (connInfo.getFromNodeName() != null && !connInfo.getFromNodeName().isEmpty()) {
                // The DAO result is parsed as an integer, so a null or non-numeric value throws
                // NumberFormatException.
                String nprNeId = connectivityReterivalDao.getNprNeidFromNeName(connInfo.getFromNodeName());
                sipNeIds.add(Integer.parseInt(nprNeId));
            }
            // The second from/to names are the protection ends, and are added only when present.
            if (connInfo.getFromNodeName2() != null && !connInfo.getFromNodeName2().isEmpty()) {
                String nprNeId = connectivityReterivalDao.getNprNeidFromNeName(connInfo.getFromNodeName2());
                sipNeIds.add(Integer.parseInt(nprNeId));
            }
            if (connInfo.getToNodeName() != null && !connInfo.getToNodeName().isEmpty()) {
                String nprNeId = connectivityReterivalDao.getNprNeidFromNeName(connInfo.getToNodeName());
                sipNeIds.add(Integer.parseInt(nprNeId));
            }
            if (connInfo.getToNodeName2() != null && !connInfo.getToNodeName2().isEmpty()) {
                String nprNeId = connectivityReterivalDao.getNprNeidFromNeName(connInfo.getToNodeName2());
                sipNeIds.add(Integer.parseInt(nprNeId));
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("getNeIdsFromSIPs, sipNeIds = {}", sipNeIds);
        }
        return sipNeIds;
    }

    /**
     * Connection inclusion and exclusion entries use the same syntax as link constraints. They
     * pass isLink false, so their UUIDs resolve as connections.
     */
    public void updateConnectionConstraints(CreateConnectionInfo connInfo,
            TapiConnectivityConnectivitycontextConnectivityService connectivityService, boolean isCreate, String role)
            throws InvalidUuidException {
        if (connectivityService.getConnectionInclusion() != null) {
            for (String inclConnection : connectivityService.getConnectionInclusion()) {
                preparelinkConstraint(connInfo, inclConnection, "Include", false, isCreate, role);

            }
        }
        if (connectivityService.getConnectionExclusion() != null) {
            for (String exclConnection : connectivityService.getConnectionExclusion()) {
                preparelinkConstraint(connInfo, exclConnection, "Exclude", false, isCreate, role);

            }
        }
    }

    /**
     * Link entries pass isLink true, so their UUIDs resolve as links; after that the path is
     * identical to connection constraints.
     */
    public void updateLinkConstraints(CreateConnectionInfo connInfo,
            TapiConnectivityConnectivitycontextConnectivityService connectivityService, boolean isCreate, String role)
            throws InvalidUuidException {
        if (connectivityService.getIncludeLink() != null) {
            for (String inclLink : connectivityService.getIncludeLink()) {
                preparelinkConstraint(connInfo, inclLink, "Include", true, isCreate, role);

            }
        }
        if (connectivityService.getExcludeLink() != null) {
            for (String exclLink : connectivityService.getExcludeLink()) {
                preparelinkConstraint(connInfo, exclLink, "Exclude", true, isCreate, role);
            }
        }
    }

    /**
     * Parses an entry of the form "uuid[,role][,frequency or [ts:ts...]]". Examples:
     * "u,PROTECT,[1:2]" gives role PROTECT and timeslots 1 and 2; "u,193100" gives a frequency;
     * "u,[3]" gives timeslot 3. If the second part is not purely alphabetic, only a two-part entry
     * yields a frequency or timeslot, so "u,123,x" yields neither.
     */
    private void preparelinkConstraint(CreateConnectionInfo connInfo, String link, String constraintType, boolean isLink,
            boolean isCreate, String role) {
        String[] lkUuids = link.split(",");
        String role2 = TapiConnectivityProtectionRole.WORK.toString();
        String frequency = "";
        String timeslot = "";
        if (lkUuids.length >= 2) {
            if (lkUuids[1].trim().matches("[a-zA-Z]+")) { // only if true we expect the role as second paramter, otherwise it is a frequency or timeslot
              // second parameter is role of the connection, present only when constraint has to be applied only to work or protect
                role2 = lkUuids[1].trim();
                if (lkUuids.length == 3) {
                    if (lkUuids[2].trim().startsWith("[")) { // a bracketed list is a timeslot, otherwise a frequency
                        timeslot = lkUuids[2].trim();
                    } else {
                        frequency = lkUuids[2].trim();
                    }
                }
            } else if (lkUuids.length == 2) { // we need to extract frequency or timeslot from second parameter
                if (lkUuids[1].trim().startsWith("[")) { // a bracketed list is a timeslot, otherwise a frequency
                    timeslot = lkUuids[1].trim();
                } else {
                    frequency = lkUuids[1].trim();
                }

            }
        }

        // The role filter runs after parsing, so an entry for the other segment returns before any
        // lookup and adds nothing.
        if (!role.isEmpty() && !role.equals(role2)) {
            return; // this request does not include role information or it is not for this segment, skip it
        }

        // The raw UUID is kept and passed down to the link-connection validation and to the
        // endpoint timeslot handling.
        String connInclusionUuid = lkUuids[0];

        String linkUuid = tapiUuidFdnMapperDaoImpl.getFdn(lkUuids[0],
                (isLink) ? ElementTypeEnum.LINK : ElementTypeEnum.CONNECTION);

        if (logger.isDebugEnabled()) {
            logger.debug("preparelinkConstraint:linkUuid:{}, constraintType", linkUuid, constraintType);
        }

        // Brackets are removed and the rest is split on ':': "[1:4:7]" gives 1, 4 and 7. A
        // repeated value is rejected. "[]" leaves one empty token, which throws
        // NumberFormatException.
        boolean routeTimeslot = false;
        List<Integer> ts = new ArrayList<>();
        if (!timeslot.isEmpty()) {
            timeslot = timeslot.replace("[", "");
            timeslot = timeslot.replace("]", "");
            String[] timeslots = timeslot.split(":");
            for (int i = 0; i < timeslots.length; i++) {
                routeTimeslot = true;
                Integer lts = Integer.parseInt(timeslots[i].trim());
                if (ts.contains(lts)) {
                    throw new RequestValidationException("The input link constraint timeslot has duplicate entry: " + lts);
                }
                ts.add(lts);
            }
        }
        // Passing connId 0 tells the callee to derive the trail id and trail type from linkUuid.
        addLinkConstraintFromLinkUUID(connInfo, linkUuid, constraintType, role2, frequency, ts, 0, isCreate,
                connInclusionUuid);

        // Once a link timeslot has been routed, the four endpoint port timeslots are also turned
        // into constraints, WORK for the first from/to pair and PROTECT for the second. These
        // calls must come before the blanking below, which erases the values they read.
        if (routeTimeslot) {
            // we also have to add the timeslot info we might have for end points
            handleEndpointTimeslot(connInfo, connInfo.getFromPortTimeSlot(), connInfo.getFromTrailId(),
                    TapiConnectivityProtectionRole.WORK.toString(), isCreate, connInclusionUuid);
            handleEndpointTimeslot(connInfo, connInfo.getToPortTimeSlot(), connInfo.getToTrailId(),
                    TapiConnectivityProtectionRole.WORK.toString(), isCreate, connInclusionUuid);
            handleEndpointTimeslot(connInfo, connInfo.getFromPortTimeSlot2(), connInfo.getFromTrailId2(),
                    TapiConnectivityProtectionRole.PROTECT.toString(), isCreate, connInclusionUuid);
            handleEndpointTimeslot(connInfo, connInfo.getToPortTimeSlot2(), connInfo.getToTrailId2(),
                    TapiConnectivityProtectionRole.PROTECT.toString(), isCreate, connInclusionUuid);
            // blank out port timeslot if it is non EnE: if there is an exclusion/inclusion list , it takes precedence which has been used
            if (!connInfo.getIsEne()) {
                // non EnE do not require port timeslots, here we blank them out
                connInfo.setFromPortTimeSlot("");
                connInfo.setFromPortTimeSlot2("");
                connInfo.setToPortTimeSlot("");
                connInfo.setToPortTimeSlot2("");
            }
        }
    }

    /**
     * Builds one link constraint and appends it unless a matching one exists. With connId 0 and a
     * non-empty FDN, the third dash-separated token gives the trail type and the second token,
     * minus its first two characters, gives the connection id. With an explicit connId (the
     * endpoint path), the trail type stays empty, so a frequency is not allowed there.
     */
    private void addLinkConstraintFromLinkUUID(CreateConnectionInfo connInfo, String linkUuid, String constraintType,
            String role, String frequency, List<Integer> timeslots, int connId, boolean isCreate,
            String connInclusionUuid) {
        if (logger.isDebugEnabled()) {
            logger.debug("addLinkConstraintFromLinkUUID, linkUuid = {}, constraintType = {}", linkUuid, constraintType);
        }
        String trailType = "";
        if (connId == 0 && !linkUuid.isEmpty()) {
            // lt-c3:20-oms-1
            String[] splits = linkUuid.split("-");
            trailType = splits[2]; // to understand if it is OMS or OCH trail
            connId = Integer.valueOf(splits[1].substring(2, splits[1].length()));
        }
        if (logger.isDebugEnabled()) {
            logger.debug("addLinkConstraintFromLinkUUID, connId = {}", connId);
        }
        // A null result only logs an info line: no constraint is added and no error is raised.
        NfmtConstraintData linkConstraint = connectivityReterivalDao.getLinkForConstraints(connId);
        if (linkConstraint != null) {
            linkConstraint.setRole(role);

            // These inputs are trail Ids.
            linkConstraint.setType("Trail");
            OtnRoutingConstraints constraint = createLinkConstraint(constraintType, linkConstraint);
            // A frequency is honoured only on an "oms" trail; on any other trail it raises the
            // exception below. It must be an integer string.
            if (!frequency.isEmpty() && trailType.equals("oms")) {
                Integer centralFreq = Integer.valueOf(frequency);

                // The two booleans record which grid the frequency lies on. A value on neither
                // grid is rejected. A value only on the finer grid is rejected on a "standard"
                // link, accepted on a "1.25GHz" link, and accepted on any other grid type.
                boolean cfOnStandardGrid = (centralFreq.intValue() % NrctConstants.FLEX_GRID_DELTA.intValue()) == 0;
                boolean cfOnSubseadGrid = (centralFreq.intValue() % NrctConstants.FLEX_GRID_DELTA_1_25G.intValue()) == 0;
                if (!cfOnStandardGrid && !cfOnSubseadGrid)
                    throw new RequestValidationException(
                            "OTSI FLEX central frequency has to be multiple of 6.25 GHz or  1.25 GHz: " + centralFreq);

                frequency = nfmtServiceUtility.convertCentralFrequency(centralFreq);
                String frequencyStandardGrid = nfmtServiceUtility.getStandardGridFreq(centralFreq);

                // If an OTSI central frequency is present it has to match the one in the constraint
                if (!connInfo.getCentralFrequency().isEmpty() && !frequency.equals(connInfo.getCentralFrequency())) {
                    throw new RequestValidationException(
                            "OTSI central frequency does not matche the frequency in link constraint: " + centralFreq);
                }
                connInfo.setCentralFrequency("");

                // A 1.25GHz grid marks the request as subsea, which an alien-wavelength service
                // may not use. getGridType must be non-null.
                if (linkConstraint.getGridType().equals("1.25GHz")) {
                    if (connInfo.isAlienWavelengthService())
                        throw new RequestValidationException("Subsea is not supported by alien wavelength");

                    connInfo.setSubsea(true);
                } else if ((linkConstraint.getGridType().equals("standard")) && !cfOnStandardGrid && cfOnSubseadGrid)
                    throw new RequestValidationException(
                            "MC link gridType does not match the input frequency: " + centralFreq);

                // A non-empty message from the utility aborts the request. On success the
                // constraint becomes type "Link" carrying both frequencies.
                createLinkConnectionConstraint(constraint, linkConstraint.getLinkId(), frequencyStandardGrid, frequency,
                        linkConstraint.getGridType());
                // A frequency constraint forces manual routing: an empty mode is set to "manual",
                // any other mode (ignoring case) is rejected.
                if (connInfo.getRouting().isEmpty()) {
                    connInfo.setRouting("manual");
                } else if (!connInfo.getRouting().equalsIgnoreCase("manual")) {
                    throw new RequestValidationException(
                            "The input link constraint reuires the contraint mode to be full constraint: " + connId);
                }
            } else if (!frequency.isEmpty()) {
                throw new RequestValidationException(
                        "The input link constraint is not OMS link so no frequency constraint can be applied, connId=: "
                                + connId);
            }

            // Timeslots are allowed only on trails whose rate contains ODU, OTU, ODUC or
            // OTSIGTunnel; otherwise the request fails at the throw below.
            if (!timeslots.isEmpty()) {
                // creates multiple constraints, one for each timeslot specified in the list
                String trailRate = linkConstraint.getLayerRate();

                if (trailRate.contains("ODU") || trailRate.contains("OTU") || trailRate.contains("ODUC")
                        || trailRate.contains("OTSIGTunnel")) {
                    // we might get a ODU0, ODU4, ODU5G or ODUTC rate
                    String effRate = "ODU0";
                    String otuType = "";
                    if (trailRate.contains("OTSIGTunnel")) {
                        otuType = nfmtReterivalDao.getOtuType((long) connId, "otutype");
                        if (otuType.contains("OTUC"))
                            effRate = "ODU5G";
                        else if (otuType.contains("OTUTC")) {
                            if (connInfo.getServiceRate().contains("400GbE"))
                                effRate = "ODUTC4";
                            else
                                effRate = "ODUTC1";
                        }
                    } else if (trailRate.contains("ODUC")) {
                        effRate = "ODU5G";
                    }
                    if (logger.isInfoEnabled()) {
                        logger.info("Trail Constraint rate for timelsot = {}", effRate);
                    }

                    int connIdCS = (int) connInfo.getconnectionId();
                    // The link-connection list is fetched once per trail and reused for every
                    // timeslot below.
                    JsonNode LcList = nfmtServiceUtility.getLCDetailByConnectionid(linkConstraint.getLinkId());

                    for (int i = 0; i < timeslots.size(); i++) {
                        Integer timeslot = timeslots.get(i);

                        // If validation fails at ODU0, it is retried once at ODU4, and effRate
                        // stays ODU4 for the remaining timeslots. A failure at any other rate, or
                        // on the retry, is rethrown.
                        try {
                            createLinkConnectionConstrainByLcId(LcList, constraint, linkConstraint.getLinkId(), timeslot,
                                        effRate, isCreate, connIdCS, connInclusionUuid);
                        } catch (RequestValidationException e) {
                            if (effRate.equalsIgnoreCase("ODU0")) {
                                effRate = "ODU4";
                                createLinkConnectionConstrainByLcId(LcList, constraint, linkConstraint.getLinkId(),
                                        timeslot, effRate, isCreate, connIdCS, connInclusionUuid);
                            } else {
                                throw e;
                            }
                        }

                        // we could still have same combination if conn is not unidiretional
                        if (!isConstraintAlreadyAdded(connInfo.getConstraints(), constraint)) {
                            connInfo.getConstraints().add(constraint);
                            constraint = createLinkConstraint(constraintType, linkConstraint);
                        }
                    }
                    if (connInfo.getRouting().isEmpty()) {
                        connInfo.setRouting("manual");
                    } else if (!connInfo.getRouting().equalsIgnoreCase("manual")) {
                        throw new RequestValidationException(
                                "The input link constraint reuqires the contraint mode to be full constraint: " + connId);
                    }
                    // Returning here skips the generic add at the end, since every timeslot
                    // constraint has already been handled.
                    return;// final return after the list of timeslots are added to the cosntraints
                }
                throw new RequestValidationException(
                        "The input link constraint can not be applied for timeslot, connId=: " + connId);
            }

            // Without timeslots, the single constraint (Trail, or Link when a frequency was
            // applied) is added once.
            if (!isConstraintAlreadyAdded(connInfo.getConstraints(), constraint))
                connInfo.getConstraints().add(constraint);
        } else {
            if (logger.isInfoEnabled()) {
                logger.info("linkConstraint is NULL after DB query connId {}", connId);
            }
        }
    }

    /**
     * Port timeslots are comma-separated, unlike the ':' list in link entries: "1, 2" gives 1 and
     * 2. Duplicates are rejected during parsing even when the EnE check below then ignores them.
     */
    private void handleEndpointTimeslot(CreateConnectionInfo connInfo, String portTs, int connectionId, String role,
            boolean isCreate, String connInclusionUuid) {
        List<Integer> ts = new ArrayList<>();
        if (!portTs.isEmpty()) {
            String[] timeslots = portTs.split(",");
            for (int i = 0; i < timeslots.length; i++) {
                Integer lts = Integer.parseInt(timeslots[i].trim());
                if (ts.contains(lts)) {
                    throw new RequestValidationException("The input endpoint timeslot has duplicate entry: " + lts);
                }
                ts.add(lts);
            }
        }

        // We can only add it for EnE service, port timeslot, when present, is ignored if connection is not EnE.
        if (connInfo.getIsEne()) {
            // A zero trail id adds nothing. Otherwise the id is mapped to its client connection,
            // and an Include constraint for this role is built through the explicit-connId path.
            // With no port timeslots this is a plain Trail constraint.
            if (connectionId != 0) { // it can be zero for protection, which is empty
                // this can be an port timeslot (only EnE) or a link timeslot. In case of link it was already
                // transformed into a trailID.
                // If there is port timestlot, there should be a trailId.
                connectionId = nfmtServiceUtility.getClientConnectionId(connectionId);
                // if it is a ENE we have to use connectionId (not ODU)
                addLinkConstraintFromLinkUUID(connInfo, "", "Include", role, "", ts, connectionId, isCreate,
                        connInclusionUuid);
            }

        }

    }

    /**
     * Builds a node constraint from an FDN whose first character is the prefix and whose remaining
     * characters are the NE id: "N15" gives NE 15. WORK becomes role "Service" and any other role
     * "Protection". Any other prefix returns null.
     */
    private OtnRoutingConstraints buildNodeConstraint(String nodeFDN, String role, boolean isInclude) {

        // It can either be a FDN Node(N) or ODU port (n)
        if (!(nodeFDN.startsWith("N") || nodeFDN.startsWith("n"))) {
            if (logger.isErrorEnabled()) {
                logger.warn("buildNodeConstraint, illegal node FDN : {}", nodeFDN);
            }
            return null;
        }

        // A non-numeric remainder throws NumberFormatException.
        int nprNeId = Integer.parseInt(nodeFDN.substring(1, nodeFDN.length()));
        NfmtNeNode neNode = nfmtReterivalDao.getNfmtNeDetails(nprNeId);
        String nodeName = neNode.getNodeName();
        // As for link ends, the name is cut at its first '#' when it contains "#OCS".
        if (nodeName.contains("#OCS"))
            nodeName = nodeName.substring(0, nodeName.indexOf("#"));

        role = role.equals(TapiConnectivityProtectionRole.WORK.toString()) ? "Service" : "Protection";
        return createNodeConstraint(neNode.getNprNodeId(), nodeName, isInclude ? "Include" : "Exclude", role);
    }

    /**
     * Converts the role like buildNodeConstraint and passes the fields on by name. The parameter
     * orders of the two methods differ: here port 1, port id 1, layer rate, port id 2, port 2. The
     * NE id must be an integer string.
     */
    private OtnRoutingConstraints build3RConstraint(String OTNNeId, String nodeName, String port1, String portId1,
            String layerRate, String portId2, String port2, String role, boolean isInclude) {
        role = role.equals(TapiConnectivityProtectionRole.WORK.toString()) ? "Service" : "Protection";
        return create3RConstraint(Integer.valueOf(OTNNeId), nodeName, port1, portId1, port2, portId2, layerRate,
                isInclude ? "Include" : "Exclude", role);
    }

    /**
     * Copies link data into a new constraint whose id and pk are a random value. Matching
     * therefore relies on connid, which holds the link id. Fields that do not apply to links get
     * the sentinel "-1" or "".
     */
    private OtnRoutingConstraints createLinkConstraint(String constraintType, NfmtConstraintData linkConstraint) {
        OtnRoutingConstraints constraint = new OtnRoutingConstraints();
        String id = String.valueOf(getRandomNumberInRange());
        constraint.setId(id);
        constraint.setPk(id);
        constraint.setConnid(String.valueOf(linkConstraint.getLinkId()));
        constraint.setName(linkConstraint.getLinkName());
        constraint.setType(linkConstraint.getType());
        constraint.setCol4(constraintType);
        constraint.setRole(linkConstraint.getRole());
        constraint.setAendName(linkConstraint.getaNeName());
        constraint.setZendName(linkConstraint.getzNeName());
        constraint.setFrequency("N/A");
        constraint.setLayerrate(linkConstraint.getLayerRate());
        // A zero NE id on either end means the end is unknown; -1 is stored instead of looking it
        // up.
        if (linkConstraint.getaNprneid() != 0) {
            NfmtNeNode aNode = nfmtReterivalDao.getNfmtNeDetails(linkConstraint.getaNprneid());
            constraint.setAneid(aNode.getNprNodeId());
        } else {
            constraint.setAneid(-1);
        }

        if (linkConstraint.getzNprneid() != 0) {
            NfmtNeNode zNode = nfmtReterivalDao.getNfmtNeDetails(linkConstraint.getzNprneid());
            constraint.setZneid(zNode.getNprNodeId());
        } else {
            constraint.setZneid(-1);
        }

        // These placeholders are later overwritten by the frequency and timeslot paths when the
        // constraint becomes a "Link".
        constraint.setLccid("-1");
        constraint.setTimeslot("-1");
        constraint.setDct(-1);
        constraint.setServername(linkConstraint.getLinkName());
        constraint.setPortname1("");
        constraint.setPortid1("-1");
        constraint.setPortname2("");
        constraint.setPortid2("-1");
        constraint.setRouteid("");
        constraint.setConnectionAvailability("");
        constraint.setNodeId("");
        constraint.setNodeName("");

        if (logger.isDebugEnabled()) {
            logger.debug("createLinkConstraint, constraint = {}", constraint);
        }

        return constraint;
    }

    /**
     * The utility returns an error text, or null/empty on success. Any text aborts the request. On
     * success the constraint becomes type "Link" with the standard-grid and offset frequencies. It
     * returns true or throws.
     */
    private boolean createLinkConnectionConstraint(OtnRoutingConstraints constraint, Integer omsConnId,
            String frequencyStandardGrid, String frequency, String gridType) {
        String lcDetail = nfmtServiceUtility.getLinkConnectionForConstraints(constraint, omsConnId,
                frequencyStandardGrid, gridType);
        if (lcDetail != null && !lcDetail.isEmpty())
            throw new RequestValidationException(lcDetail);

        constraint.setType("Link");
        constraint.setFrequency(frequencyStandardGrid);
        constraint.setFrequencyWithOffset(frequency);
        if (logger.isInfoEnabled()) {
            logger.info("createLinkConnectionConstraint, constraint = {}", constraint);
        }
        return true;
    }

    private boolean createLinkConnectionConstrainByLcId(JsonNode lcsList,
            OtnRoutingConstraints constraint, Integer ConnId, Object lcId,
            String effRate, boolean isCreate, int connIdCS, String connInclusionUuid) {

        // The caller passes the timeslot as an Integer; any other type fails this cast.
        Integer ts = (Integer) lcId;
        String lcDetail = nfmtServiceUtility.getLinkConnectionForConstraintsByLcId(lcsList, constraint, ConnId, ts,
                effRate, isCreate, connIdCS, connInclusionUuid);

        // Error text from the per-timeslot lookup aborts the request through
        // RequestValidationException. This is what the ODU4 retry in the caller catches.
        if (lcDetail != null && !lcDetail.isEmpty())
            throw new RequestValidationException(lcDetail);

        // A timeslot constraint is stored as "Link" with fixed availability, protection and
        // timeslot fields and no frequency.
        constraint.setType("Link");
        constraint.setConnectionAvailability("LCS_UNUSED");
        constraint.setLcprotection("PT_SILVER");
        constraint.setTimeslot("0");
        constraint.setFrequency("NA");
        constraint.setFrequencyWithOffset("NA");
        if (logger.isDebugEnabled()) {
            logger.debug("createLinkConnectionConstraint, constraint = {}", constraint);
        }
        return true;
    }

    /**
     * The node id is used as id, pk and nodeId, so node constraints match by node id in
     * compareConstraints. Constraints for the same node in different roles or columns stay
     * distinct.
     */
    private OtnRoutingConstraints createNodeConstraint(int nprNodeId, String nodeName, String constraintType,
            String role) {
        OtnRoutingConstraints constraint = new OtnRoutingConstraints();
        constraint.setId(String.valueOf(nprNodeId));
        constraint.setPk(String.valueOf(nprNodeId));

        constraint.setConnid("-1");
        constraint.setName(nodeName);
        constraint.setType("Node");
        constraint.setCol4(constraintType);
        constraint.setRole(role);
        constraint.setAendName("");
        constraint.setZendName("");
        constraint.setFrequency("");
        constraint.setLcprotection("");
        constraint.setAneid(-1);
        constraint.setZneid(-1);
        constraint.setLccid("-1");
        constraint.setTimeslot("-1");
        constraint.setDct(-1);
        constraint.setServername("");
        constraint.setPortname1("");
        constraint.setPortid1("-1");
        constraint.setPortname2("");
        constraint.setPortid2("-1");
        constraint.setRouteid("");
        constraint.setConnectionAvailability("");
        constraint.setNodeId(String.valueOf(nprNodeId));
        constraint.setNodeName(nodeName);

        if (logger.isInfoEnabled()) {
            logger.info("updateNodeConstraintValues, constraint = {}", constraint);
        }
        return constraint;
    }

    private OtnRoutingConstraints create3RConstraint(int OTNNeId, String nodeName, String portName1, String portId1,
            String portName2, String portId2, String layerRate, String constraintType, String role) {
        // The name joins both ports under the node: node "NE1" with ports "P1" and "P2" gives
        // "NE1/P1:NE1/P2".
        String threeRName = nodeName + "/" + portName1 + ":" + nodeName + "/" + portName2;
        logger.debug("3RConstraint Name = {}", threeRName);
        OtnRoutingConstraints constraint = new OtnRoutingConstraints();
        constraint.setId(String.valueOf(OTNNeId));
        constraint.setPk(String.valueOf(OTNNeId));
        constraint.setConnid("-1");

        constraint.setName(threeRName);
        constraint.setType("3RPort");
        constraint.setCol4(constraintType);
        constraint.setRole(role);
        constraint.setAendName(nodeName);
        constraint.setZendName("");
        constraint.setFrequency("N/A");
        // Any rate beginning with OTSIG, such as "OTSIG4", is normalised to "OTSIGTunnel".
        if (layerRate.startsWith("OTSIG"))
            layerRate = "OTSIGTunnel";
        constraint.setLayerrate(layerRate);
        constraint.setLcprotection("");
        // The NE id fills id, pk and the A-end id, while the Z end is -1.
        constraint.setAneid(OTNNeId);
        constraint.setZneid(-1);
        constraint.setLccid("-1");
        constraint.setTimeslot("-1");
        constraint.setDct(-1);
        constraint.setServername("");
        constraint.setPortname1(portName1);
        constraint.setPortid1(portId1);
        constraint.setPortname2(portName2);
        constraint.setPortid2(portId2);
        constraint.setRouteid("");
        constraint.setConnectionAvailability("");
        constraint.setNodeId("");
        constraint.setNodeName(nodeName);
        if (logger.isInfoEnabled()) {
            logger.info("update3RConstraintValues, constraint = {}", constraint);
        }
        return constraint;
    }

    /**
     * Creates a new SecureRandom on each call and takes the first value of a stream bounded to
     * 1000 through 1000000 inclusive, because the upper bound is exclusive and is passed as
     * 1000001.
     */
    private static int getRandomNumberInRange() {
        SecureRandom r = new SecureRandom();
        int randomNumberOrigin = 1000;
        int randomNumberBound = 1000000;
        IntStream ints = r.ints(randomNumberOrigin, randomNumberBound + 1);
        return ints.findFirst().getAsInt();
    }

}

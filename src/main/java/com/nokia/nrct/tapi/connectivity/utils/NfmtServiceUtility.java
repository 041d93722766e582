/*
 * Turns TAPI connectivity-service requests into the port, card, rate, template and protection
 * details that an OMS connection request needs, recording most results on a shared
 * CreateConnectionInfo. Callers first derive rates from the endpoints with getPortRate,
 * getServiceRate and getServiceContainerRate. They then run getInputTpNameForConnectionCreation
 * once per endpoint: it reads the endpoint's name pairs and ODU pacs, resolves the NE and port
 * through the DAO, follows a port that leads to an unmanaged NE, sets the lopc flag and, on
 * create, checks timeslots and fetches port details over REST through ConnectionService. The
 * protection helpers, locateNfmtTemplate and updateAsonDetails then read flags that earlier steps
 * left on CreateConnectionInfo, such as useServiceTemplate, lopc, endpointNum and the node-model
 * fields, so the order of calls matters. Two static fields cache port parameter names across
 * calls.
 */
package com.nokia.nrct.tapi.connectivity.utils;

import com.belvevan.oms1350.wdm.webserver.controllers.connectionMgmt.data.OtnRoutingConstraints;
import com.belvevan.oms1350.wdm.webserver.controllers.inventory.tp.data.OtnConnectionPortTP;
import com.fasterxml.jackson.databind.JsonNode;
import com.nokia.nfmt.api.CardStaticCapability;
import com.nokia.nfmt.capability.enums.CardClass;
import com.nokia.nfmt.capability.intfc.CardCapabilityProvider;
import com.nokia.nfmt.capability.model.CardContext;
import com.nokia.nfmt.capability.model.CardContextBuilder;
import com.nokia.nfmt.model.CardDescription;
import com.nokia.nrct.tapi.common.constants.NrctConstants;
import com.nokia.nrct.tapi.common.dao.I_CommonRetrievalDao;
import com.nokia.nrct.tapi.common.userexceptions.InvalidFdnException;
import com.nokia.nrct.tapi.common.userexceptions.InvalidUuidException;
import com.nokia.nrct.tapi.common.userexceptions.NfmtErrorHandlerException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.common.utils.TapiCommonCardUtils;
import com.nokia.nrct.tapi.common.utils.TapiConnectionUtil;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.connectivity.dao.ConnectivityReterivalDao;
import com.nokia.nrct.tapi.connectivity.dao.NfmtReterivalDao;
import com.nokia.nrct.tapi.connectivity.dao.models.NfmtNeNode;
import com.nokia.nrct.tapi.connectivity.dao.models.NfmtPortInfo;
import com.nokia.nrct.tapi.connectivity.service.impl.ConnectivityProvServiceImpl;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityReversionMode;
import com.nokia.nrct.tapi.model.model.TapiOduOduConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiOduOduCsepCommonPac;
import com.nokia.nrct.tapi.model.model.TapiOduOduCsepCtpPac;
import com.nokia.nrct.tapi.model.model.TapiTopologyProtectionType;
import com.nokia.nrct.tapi.model.model.TapiTopologyRestorationPolicy;
import com.nokia.nrct.tapi.model.model.proprietary.PhotonicLayerQualifier;
import com.nokia.nrct.tapi.model.model.proprietary.TapiCommonFaultConditionDetermination;
import com.nokia.nrct.tapi.topology.dao.TopologyNodeReterivalDao;
import com.nokia.oms.restclient.StatefulRestTemplate;
import com.nokia.oms.restclient.models.CreateConnectionInfo;
import com.nokia.oms.restclient.services.ConnectionService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Registered as a Spring bean only when the property tapiVersion equals Tapi213; when the property
 * is absent, no bean is created because matchIfMissing is false.
 */
@Service("nfmtServiceUtility")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class NfmtServiceUtility {
    
    private static final Logger logger = LoggerFactory.getLogger(NfmtServiceUtility.class);
    
    /**
     * Main lookup DAO: port names and tpids, connected ports, NE details, card names, port
     * parameters, timeslots and NFM-T templates all come from here.
     */
    @Autowired
    private NfmtReterivalDao nfmtReterivalDao;
    
    @Lazy
    @Autowired
    TopologyNodeReterivalDao topologynodereterivaldaoimpl;
    
    @Autowired
    TapiCommonCardUtils tapiCommonCardUtils;
    
    @Autowired
    TapiConnectionUtil tapiConnectionUtil;
    
    @Autowired
    TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;
    
    @Autowired
    ConnectivityReterivalDao connectivityReterivalDao;
    
    @Autowired
    CardStaticCapability cardStaticCapability;
    
    /**
     * Capability provider that checkCascade asks first, using an NE model, version and card
     * context; when it defines the card, its description wins over the one from
     * cardStaticCapability.
     */
    @Autowired
    @Qualifier("localNfmtCardStaticCapabilityProvider")
    private CardCapabilityProvider cardCapabilityProvider;
    
    /**
     * REST template passed into every ConnectionService call below that talks to OMS, so all of
     * them share its session state.
     */
    @Autowired
    StatefulRestTemplate omsRestTemplate;
    
    @Autowired
    private I_CommonRetrievalDao commonRetrivalDaoImpl;
    
    @Autowired
    private ConnectionService connService;
    
    /**
     * Maps DSR layer-protocol qualifiers to port rates; read by getPortRate, getPortContainerRate
     * and validateLPQ. A missing key yields null, which the callers treat as invalid input.
     */
    @Resource
    @Qualifier("signalTypeDsrProperties")
    private Map<String, String> signalTypeDsrMap;
    
    /**
     * Maps ODU qualifiers to rates and also resolves SIGNAL_TYPE name-pair values in getPortRate,
     * so one table serves both inputs.
     */
    @Resource
    @Qualifier("signalTypeOduProperties")
    private Map<String, String> signalTypeOduMap;
    
    /**
     * Maps photonic-media qualifiers to a base rate; getPortRate may then replace that rate with
     * the signal type stored in the database.
     */
    @Resource
    @Qualifier("signalTypePhotonicMediaProperties")
    private Map<String, String> signalTypePhontonicMap;
    
    @Resource
    @Qualifier("signalTypeOcsDeployTypeProperties")
    private Map<String, String> signalRateOcsMap;
    
    /**
     * Card lists keyed by names such as ALIEN_WAVE_LENGTH_CARDS and
     * SINGLE_STEP_NOT_SUPPORTED_CARDS. Lookups use String.contains on the value, so a card matches
     * when its name appears anywhere in the list text.
     */
    @Resource
    @Qualifier("cardType")
    private Map<String, String> cardTypeInfo;
    
    /**
     * Caches the database parameter name for PortManagementMode. It is fetched on first use in
     * getPortRate, and the empty string means it has not been fetched yet. Being static, the cache
     * is shared by every instance.
     */
    private static String paraNamePortMode = "";
    /**
     * Caches the parameter name for portRole the same way, filled on first use in
     * getServiceLayerFromEndpoint.
     */
    private static String paraNamePortRole = "";
    
    /**
     * Maps OTU type keys to display strings. The key lists count_type groups after the OTU_TYPE_
     * prefix, and the value writes the same groups, in the same order, as countxType joined by
     * '&'. For example, OTU_TYPE_2_OTU4_1_OTUC4 becomes "2xOTU4&1xOTUC4". Values are not unique:
     * OTU_TYPE_OTU_CN and OTU_TYPE_1_OTUC4 both give "1xOTUC4", so reverse lookup by value is
     * ambiguous. The table is built by an instance initializer in an anonymous HashMap subclass.
     */
    public static Map<String, String> allowedCOTUtypes = new HashMap<String, String>() {
        {
            put("OTU_TYPE_OTU4", "OTU4");
            
            put("OTU_TYPE_OTU_CN", "1xOTUC4");
            
            put("OTU_TYPE_2_OTU_CN", "2xOTUC4");
            
            put("OTU_TYPE_3_OTU_CN", "3xOTUC4");
            
            put("OTU_TYPE_OTU_TC1", "OTUTC1");
            
            put("OTU_TYPE_OTU_TC4", "OTUTC4");
            
            put("OTU_TYPE_1_OTU4_1_OTUC4", "1xOTU4&1xOTUC4");
            
            put("OTU_TYPE_1_OTUTC1_1_OTUTC4", "1xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_2_OTUTC1_1_OTUTC4", "2xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_1_OTUC4_1_OTU4", "1xOTUC4&1xOTU4");
            
            put("OTU_TYPE_1_OTUTC1_1_OTUTC4_1_OTUTC1", "1xOTUTC1&1xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC4_1_OTUTC1", "1xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC4_2_OTUTC1", "1xOTUTC4&2xOTUTC1");
            
            put("OTU_TYPE_2_OTU4_1_OTUC4_2_OTU4", "2xOTU4&1xOTUC4&2xOTU4");
            
            put("OTU_TYPE_4_OTU4_1_OTUC4", "4xOTU4&1xOTUC4");
            
            put("OTU_TYPE_1_OTUC4_4_OTU4", "1xOTUC4&4xOTU4");
            
            put("OTU_TYPE_3_OTU4_1_OTUC4_1_OTU4", "3xOTU4&1xOTUC4&1xOTU4");
            
            put("OTU_TYPE_1_OTU4_1_OTUC4_3_OTU4", "1xOTU4&1xOTUC4&3xOTU4");
            
            put("OTU_TYPE_2_OTU4_1_OTUC4", "2xOTU4&1xOTUC4");
            
            put("OTU_TYPE_1_OTU4_1_OTUC4_1_OTU4", "1xOTU4&1xOTUC4&1xOTU4");
            
            put("OTU_TYPE_1_OTUC4_2_OTU4", "1xOTUC4&2xOTU4");
            
            put("OTU_TYPE_2_OTUC4", "2xOTUC4");
            
            put("OTU_TYPE_2_OTUC4_2_OTU4", "2xOTUC4&2xOTU4");
            
            put("OTU_TYPE_1_OTUC4_1_OTU4_1_OTUC4_1_OTU4", "1xOTUC4&1xOTU4&1xOTUC4&1xOTU4");
            
            put("OTU_TYPE_1_OTUC4_2_OTU4_1_OTUC4", "1xOTUC4&2xOTU4&1xOTUC4");
            
            put("OTU_TYPE_1_OTU4_2_OTUC4_1_OTU4", "1xOTU4&2xOTUC4&1xOTU4");
            
            put("OTU_TYPE_1_OTU4_1_OTUC4_1_OTU4_1_OTUC4", "1xOTU4&1xOTUC4&1xOTU4&1xOTUC4");
            
            put("OTU_TYPE_2_OTU4_2_OTUC4", "2xOTU4&2xOTUC4");
            
            put("OTU_TYPE_1_OTUC4_6_OTU4", "1xOTUC4&6xOTU4");
            
            put("OTU_TYPE_1_OTU4_1_OTUC4_5_OTU4", "1xOTU4&1xOTUC4&5xOTU4");
            
            put("OTU_TYPE_2_OTU4_1_OTUC4_4_OTU4", "2xOTU4&1xOTUC4&4xOTU4");
            
            put("OTU_TYPE_3_OTU4_1_OTUC4_3_OTU4", "3xOTU4&1xOTUC4&3xOTU4");
            
            put("OTU_TYPE_4_OTU4_1_OTUC4_2_OTU4", "4xOTU4&1xOTUC4&2xOTU4");
            
            put("OTU_TYPE_5_OTU4_1_OTUC4_1_OTU4", "5xOTU4&1xOTUC4&1xOTU4");
            
            put("OTU_TYPE_6_OTU4_1_OTUC4", "6xOTU4&1xOTUC4");
            
            put("OTU_TYPE_1_OTUC4", "1xOTUC4");
            
            put("OTU_TYPE_1_OTUC4_3_OTU4", "1xOTUC4&3xOTU4");
            
            put("OTU_TYPE_3_OTU4_1_OTUC4", "3xOTU4&1xOTUC4");
            
            put("OTU_TYPE_2_OTU4_1_OTUC4_1_OTU4", "2xOTU4&1xOTUC4&1xOTU4");
            
            put("OTU_TYPE_1_OTU4_1_OTUC4_2_OTU4", "1xOTU4&1xOTUC4&2xOTU4");
            
            put("OTU_TYPE_2_OTUTC4", "2xOTUTC4");
            
            put("OTU_TYPE_1_OTUTC4_4_OTUTC1", "1xOTUTC4&4xOTUTC1");
            
            put("OTU_TYPE_4_OTUTC1_1_OTUTC4", "4xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_3_OTUTC1_1_OTUTC4_1_OTUTC1", "3xOTUTC1&1xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_2_OTUTC1_1_OTUTC4_2_OTUTC1", "2xOTUTC1&1xOTUTC4&2xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC1_1_OTUTC4_3_OTUTC1", "1xOTUTC1&1xOTUTC4&3xOTUTC1");
            
            put("OTU_TYPE_2_OTUTC4_1_OTUTC1", "2xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC1_2_OTUTC4", "1xOTUTC1&2xOTUTC4");
            
            put("OTU_TYPE_1_OTUTC4_1_OTUTC1_1_OTUTC4", "1xOTUTC4&1xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_1_OTUTC4_5_OTUTC1", "1xOTUTC4&5xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC1_1_OTUTC4_4_OTUTC1", "1xOTUTC1&1xOTUTC4&4xOTUTC1");
            
            put("OTU_TYPE_2_OTUTC1_1_OTUTC4_3_OTUTC1", "2xOTUTC1&1xOTUTC4&3xOTUTC1");
            
            put("OTU_TYPE_3_OTUTC1_1_OTUTC4_2_OTUTC1", "3xOTUTC1&1xOTUTC4&2xOTUTC1");
            
            put("OTU_TYPE_4_OTUTC1_1_OTUTC4_1_OTUTC1", "4xOTUTC1&1xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_5_OTUTC1_1_OTUTC4", "5xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_2_OTUTC4_2_OTUTC1", "2xOTUTC4&2xOTUTC1");
            
            put("OTU_TYPE_2_OTUTC1_2_OTUTC4", "2xOTUTC1&2xOTUTC4");
            
            put("OTU_TYPE_1_OTUTC1_2_OTUTC4_1_OTUTC1", "1xOTUTC1&2xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC1_1_OTUTC4_1_OTUTC1_1_OTUTC4",
                    "1xOTUTC1&1xOTUTC4&1xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_1_OTUTC4_1_OTUTC1_1_OTUTC4_1_OTUTC1",
                    "1xOTUTC4&1xOTUTC1&1xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC4_6_OTUTC1", "1xOTUTC4&6xOTUTC1");
            
            put("OTU_TYPE_6_OTUTC1_1_OTUTC4", "6xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_1_OTUTC1_1_OTUTC4_5_OTUTC1", "1xOTUTC1&1xOTUTC4&5xOTUTC1");
            
            put("OTU_TYPE_2_OTUTC1_1_OTUTC4_4_OTUTC1", "2xOTUTC1&1xOTUTC4&4xOTUTC1");
            
            put("OTU_TYPE_3_OTUTC1_1_OTUTC4_3_OTUTC1", "3xOTUTC1&1xOTUTC4&3xOTUTC1");
            
            put("OTU_TYPE_4_OTUTC1_1_OTUTC4_2_OTUTC1", "4xOTUTC1&1xOTUTC4&2xOTUTC1");
            
            put("OTU_TYPE_5_OTUTC1_1_OTUTC4_1_OTUTC1", "5xOTUTC1&1xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_2_OTUTC4_3_OTUTC1", "2xOTUTC4&3xOTUTC1");
            
            put("OTU_TYPE_3_OTUTC1_2_OTUTC4", "3xOTUTC1&2xOTUTC4");
            
            put("OTU_TYPE_2_OTUTC1_2_OTUTC4_1_OTUTC1", "2xOTUTC1&2xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC1_2_OTUTC4_2_OTUTC1", "1xOTUTC1&2xOTUTC4&2xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC1_1_OTUTC4_1_OTUTC1_1_OTUTC4_1_OTUTC1",
                    "1xOTUTC1&1xOTUTC4&1xOTUTC1&1xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC4_1_OTUTC1_1_OTUTC4_2_OTUTC1",
                    "1xOTUTC4&1xOTUTC1&1xOTUTC4&2xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC4_2_OTUTC1_1_OTUTC4_1_OTUTC1",
                    "1xOTUTC4&2xOTUTC1&1xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC4_7_OTUTC1", "1xOTUTC4&7xOTUTC1");
            
            put("OTU_TYPE_7_OTUTC1_1_OTUTC4", "7xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_6_OTUTC1_1_OTUTC4_1_OTUTC1", "6xOTUTC1&1xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_5_OTUTC1_1_OTUTC4_2_OTUTC1", "5xOTUTC1&1xOTUTC4&2xOTUTC1");
            
            put("OTU_TYPE_4_OTUTC1_1_OTUTC4_3_OTUTC1", "4xOTUTC1&1xOTUTC4&3xOTUTC1");
            
            put("OTU_TYPE_3_OTUTC1_1_OTUTC4_4_OTUTC1", "3xOTUTC1&1xOTUTC4&4xOTUTC1");
            
            put("OTU_TYPE_2_OTUTC1_1_OTUTC4_5_OTUTC1", "2xOTUTC1&1xOTUTC4&5xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC1_1_OTUTC4_6_OTUTC1", "1xOTUTC1&1xOTUTC4&6xOTUTC1");
            
            put("OTU_TYPE_3_OTUTC4", "3xOTUTC4");
            
            put("OTU_TYPE_2_OTUTC4_4_OTUTC1", "2xOTUTC4&4xOTUTC1");
            
            put("OTU_TYPE_4_OTUTC1_2_OTUTC4", "4xOTUTC1&2xOTUTC4");
            
            put("OTU_TYPE_2_OTUTC1_2_OTUTC4_2_OTUTC1", "2xOTUTC1&2xOTUTC4&2xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC1_2_OTUTC4_3_OTUTC1", "1xOTUTC1&2xOTUTC4&3xOTUTC1");
            
            put("OTU_TYPE_3_OTUTC1_2_OTUTC4_1_OTUTC1", "3xOTUTC1&2xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC4_4_OTUTC1_1_OTUTC4", "1xOTUTC4&4xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_1_OTUTC4_2_OTUTC1_1_OTUTC4_2_OTUTC1",
                    "1xOTUTC4&2xOTUTC1&1xOTUTC4&2xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC4_1_OTUTC1_1_OTUTC4_3_OTUTC1",
                    "1xOTUTC4&1xOTUTC1&1xOTUTC4&3xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC4_3_OTUTC1_1_OTUTC4_1_OTUTC1",
                    "1xOTUTC4&3xOTUTC1&1xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_2_OTUTC1_1_OTUTC4_2_OTUTC1_1_OTUTC4",
                    "2xOTUTC1&1xOTUTC4&2xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_1_OTUTC1_1_OTUTC4_3_OTUTC1_1_OTUTC4",
                    "1xOTUTC1&1xOTUTC4&3xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_3_OTUTC1_1_OTUTC4_1_OTUTC1_1_OTUTC4",
                    "3xOTUTC1&1xOTUTC4&1xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_1_OTUTC1_1_OTUTC4_1_OTUTC1_1_OTUTC4_2_OTUTC1",
                    "1xOTUTC1&1xOTUTC4&1xOTUTC1&1xOTUTC4&2xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC1_1_OTUTC4_2_OTUTC1_1_OTUTC4_1_OTUTC1",
                    "1xOTUTC1&1xOTUTC4&2xOTUTC1&1xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_2_OTUTC1_1_OTUTC4_1_OTUTC1_1_OTUTC4_1_OTUTC1",
                    "2xOTUTC1&1xOTUTC4&1xOTUTC1&1xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC4_8_OTUTC1", "1xOTUTC4&8xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC1_1_OTUTC4_7_OTUTC1", "1xOTUTC1&1xOTUTC4&7xOTUTC1");
            
            put("OTU_TYPE_2_OTUTC1_1_OTUTC4_6_OTUTC1", "2xOTUTC1&1xOTUTC4&6xOTUTC1");
            
            put("OTU_TYPE_3_OTUTC1_1_OTUTC4_5_OTUTC1", "3xOTUTC1&1xOTUTC4&5xOTUTC1");
            
            put("OTU_TYPE_4_OTUTC1_1_OTUTC4_4_OTUTC1", "4xOTUTC1&1xOTUTC4&4xOTUTC1");
            
            put("OTU_TYPE_5_OTUTC1_1_OTUTC4_3_OTUTC1", "5xOTUTC1&1xOTUTC4&3xOTUTC1");
            
            put("OTU_TYPE_6_OTUTC1_1_OTUTC4_2_OTUTC1", "6xOTUTC1&1xOTUTC4&2xOTUTC1");
            
            put("OTU_TYPE_7_OTUTC1_1_OTUTC4_1_OTUTC1", "7xOTUTC1&1xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_8_OTUTC1_1_OTUTC4", "8xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_1_OTUTC4_3_OTUTC1", "1xOTUTC4&3xOTUTC1");
            
            put("OTU_TYPE_3_OTUTC1_1_OTUTC4", "3xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_2_OTUTC1_1_OTUTC4_1_OTUTC1", "2xOTUTC1&1xOTUTC4&1xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC1_1_OTUTC4_2_OTUTC1", "1xOTUTC1&1xOTUTC4&2xOTUTC1");
            
            put("OTU_TYPE_1_OTUTC4_2_OTUTC1_1_OTUTC4", "1xOTUTC4&2xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_1_OTUTC1_1_OTUTC4_2_OTUTC1_1_OTUTC4",
                    "1xOTUTC1&1xOTUTC4&2xOTUTC1&1xOTUTC4");
            
            put("OTU_TYPE_2_OTUTC1_1_OTUTC4_1_OTUTC1_1_OTUTC4",
                    "2xOTUTC1&1xOTUTC4&1xOTUTC1&1xOTUTC4");
            
            // The last two entries describe Ethernet client groupings rather than OTU groups, but
            // they follow the same countxType format.
            put("OTU_TYPE_1_GBE400", "1xGBE400");
            
            put("OTU_TYPE_4_GBE100", "4xGBE100");
            
        }
    };
    
    /**
     * Picks the NFM-T template by reducing the service rate to a template family and calling the
     * DAO. For example, "ODU2" and "OTU4" become "ODU", "FlexClientRate" becomes "10GbE",
     * "1GbEConv" becomes "1GbE", "100GbE" stays as it is, "STM-64" becomes "STM", an "OCH..." rate
     * becomes "AlienWave" (or "AlienWave-UnKeyed"), and anything else becomes "FC". The
     * asonRestored argument is a local copy; forcing it false for OCH and FC changes only what is
     * sent to the DAO.
     */
    public Map<String, String> locateNfmtTemplate(final String rate, final boolean protectedConnection,
            final String protectionType, boolean asonRestored,
            final TapiCommonLayerProtocolName layerProtocol, final CreateConnectionInfo connCrInfo) {
        
        String queryRate = "";
        // DSR lookups ignore the protection type by default. Only STM or OC services with more
        // than two endpoints restore it below.
        String queryProtection = layerProtocol.equals(TapiCommonLayerProtocolName.DSR) ? ""
                : protectionType;
        
        // The prefix tests run in order, so an ODU, OTU or OTSIGTunnel rate is classified before
        // the GbE substring test is reached.
        if (rate.startsWith("ODU") || rate.startsWith("OTU") || rate.startsWith("OTSIGTunnel")) {
            queryRate = "ODU";
            
        } else if (rate.startsWith("FlexClientRate")) {
            queryRate = "10GbE";
            
        } else if (rate.contains("GbE")) {
            // The converted 1GbE variant shares the plain 1GbE template.
            final String lRate = rate.equals("1GbEConv") ? "1GbE" : rate;
            queryRate = lRate;
        } else if (rate.startsWith("STM-")) {
            queryRate = "STM";
            // endpointNum counts the endpoints that populateModifyPortDetails or the create flow
            // recorded. Three or four endpoints mean a protected SDH service, which needs the
            // protection-specific template.
            if (connCrInfo.getEndpointNum() > 2) {
                queryProtection = protectionType;
            }
            
        } else if (rate.startsWith("OC-")) {
            queryRate = "OC";
            if (connCrInfo.getEndpointNum() > 2) {
                queryProtection = protectionType;
            }
            
        } else if (rate.startsWith("OCH")) {
            queryRate = "AlienWave";
            // The comparison ignores case, so "unkeyed" also selects the UnKeyed variant. A null
            // keyed-service value would throw here.
            if (connCrInfo.getKeyedService().equalsIgnoreCase("UNKEYED")) {
                queryRate = queryRate + "-UnKeyed";
            }
            // Alien-wave templates are looked up without ASON restoration, and a protected
            // alien-wave connection is looked up without a protection type.
            asonRestored = false;
            if (protectedConnection) {
                queryProtection = "";
            }
            // Set before the DAO call so that the lookup below already uses the service-template
            // flag.
            connCrInfo.setUseServiceTemplate(true);
            
        } else {
            // Fallback family for rates that match none of the prefixes above, such as Fibre
            // Channel rates. ASON restoration is dropped for them as well.
            queryRate = "FC";
            
            asonRestored = false;
        }
        
        if (logger.isDebugEnabled()) {
            logger.debug(
                    "locateNfmtTemplate, rate={}, queryRate={}, queryProtection={}, protectedConnection={}, asonRestored={}, ServiceTemplate={}, useServiceTemplate={}",
                    rate, queryRate, queryProtection, protectedConnection, asonRestored,
                    layerProtocol.equals(TapiCommonLayerProtocolName.DSR),
                    connCrInfo.getUseServiceTemplate());
        }
        // The map is returned as the DAO produced it. This method adds no keys of its own.
        final Map<String, String> templateDetails = nfmtReterivalDao.getNfmtTemplate(queryRate,
                protectedConnection, queryProtection, asonRestored, layerProtocol,
                connCrInfo.getUseServiceTemplate());
        
        if (logger.isDebugEnabled()) {
            logger.debug("locateNfmtTemplate, templateDetails = {}", templateDetails);
        }
        return templateDetails;
    }
    
    /**
     * Maps the protection flags on CreateConnectionInfo to a protection code, and the first
     * matching test wins. A flag counts when its has-flag equals "Yes" or protectionDetail names
     * it. For example, a DSR request with hasSncNc "No" and hasYCable "Yes" returns "Y". It
     * returns "" when protection is off or nothing matches.
     */
    public String getDetailProtectionType(final CreateConnectionInfo connCrInfo,
            final boolean protectionType, final String switchCriteria, final boolean isDSR) {
        
        if (protectionType) {
            if (isDSR) {
                
                // Checked in this order: SNC-NC, Y-cable, OPSB, then ESNCP. A request that sets
                // several flags gets the earliest one.
                if (connCrInfo.getHasSncNc().equals("Yes") || connCrInfo.getProtectionDetail().equals("SNCNC")) {
                    return "SNC-NC";
                } else if (connCrInfo.getHasYCable().equals("Yes") || connCrInfo.getProtectionDetail().equals("YCABLE")) {
                    return "Y";
                } else if (connCrInfo.getHasOpsb().equals("Yes") || connCrInfo.getProtectionDetail().equals("OPSB")) {
                    return "OPSB";
                } else if (connCrInfo.getHasESncp().equals("Yes") || connCrInfo.getProtectionDetail().equals("SNCP")) {
                    return "ESNCP";
                }
            } else {
                
                // OCHP is tested before the switch-criteria cases, so an OPSA flag hides SNCI and
                // SNCN.
                if (connCrInfo.getHasOpsa().equals("Yes") || connCrInfo.getProtectionDetail().equals("OCHP")) {
                    return "OCHP";
                } else if (switchCriteria != null
                        && switchCriteria.equals(TapiCommonFaultConditionDetermination.INHERENT
                                .toString())
                        || connCrInfo.getProtectionDetail().equals("SNCI")) {
                    return "SNCI";
                } else if (switchCriteria != null
                        && switchCriteria.equals(TapiCommonFaultConditionDetermination.NON_INTRUSIVE
                                .toString())
                        || connCrInfo.getProtectionDetail().equals("SNCN")) {
                    return "SNCN";
                }
            }
        }
        return "";
    }
    
    /**
     * A tpid of 0 means the port has no connected port. In that case the method answers ExtNode
     * "No" with an empty NprNeId, without a database call; otherwise the DAO supplies the same two
     * keys. The Integer is unboxed by the comparison, so tpid must not be null.
     */
    public Map<String, String> isConnectedToUnmanagedNe(final Integer tpid) {
        final Map<String, String> lResult = new HashMap<String, String>();
        if (tpid != 0) {
            return nfmtReterivalDao.getNprneidFromTpid(tpid);
        } else {
            lResult.put("ExtNode", "No");
            lResult.put("NprNeId", "");
        }
        return lResult;
    }
    
    /**
     * Resolves one connectivity-service endpoint into an NfmtPortInfo and records its side effects
     * on connCrInfo (timeslots, bandwidth, OTU type, alien-wave and node-model flags, lopc,
     * service-template flag). With isCreate false it returns after setLopc. On create it also
     * checks timeslot availability and loads the OMS port detail. It throws
     * RequestValidationException when the timeslot is taken, the port cannot be found, or an OCS
     * endpoint is not configured.
     */
    public NfmtPortInfo getInputTpNameForConnectionCreation(final CreateConnectionInfo connCrInfo,
            final TapiConnectivityConnectivityServiceEndPoint tapiCsep, final String aneId,
            String portRate, final String aInFdn, final String ptpId,
            final TapiCommonLayerProtocolName layerProtocol, final boolean isCreate,
            final String autServerCreation, final String logicalLink) {
        // Tributary port number. It comes from the TRIBUTARY_PORT_NUMBER name pair and may be
        // replaced by the ODU CTP pac further down.
        String lChannel = "";
        final NfmtPortInfo lNfmtPortInfo = new NfmtPortInfo();
        
        if (tapiCsep.getName() != null) {
            for (final TapiCommonNameAndValue name : tapiCsep.getName()) {
                if (name.getValueName().equals("TRIBUTARY_PORT_NUMBER")) {
                    lChannel = name.getValue();
                } else if (name.getValueName().equals("TRIBUTARY_SLOT_LIST")) {
                    final String timeSlot = name.getValue();
                    
                    // A slot list in the name pairs is accepted only when the port rate starts
                    // with "ODU". It is stored sorted numerically, for example "5,1,3" becomes
                    // "1,3,5", and it forces the service template.
                    if (timeSlot != null && !timeSlot.isEmpty()) {
                        if (portRate.startsWith("ODU")) {
                            lNfmtPortInfo.setTimslot(sortTimeslot(timeSlot));
                            connCrInfo.setUseServiceTemplate(true);
                        } else {
                            if (logger.isDebugEnabled()) {
                                logger.debug(
                                        "endpoint name pair TRIBUTARY_SLOT_LIST:{} apply to ODU rate endpoint only",
                                        timeSlot);
                            }
                            throw new RequestValidationException(
                                    "Connectivity service endpoint name pair TRIBUTARY_SLOT_LIST:"
                                            + "apply to ODU rate endpoint only " + timeSlot);
                        }
                    }
                }
            }
        }
        // The ODU CTP pac is read after the name pairs, so its slot list and port number override
        // any name-pair values.
        if (tapiCsep != null) {
            final TapiOduOduConnectivityServiceEndPointSpec oduCsepPac = tapiCsep
                    .getOduConnectivityServiceEndPointSpec();
            if (oduCsepPac != null) {
                final TapiOduOduCsepCtpPac csepCtpPac = oduCsepPac.getOduCsepCtpPac();
                final TapiOduOduCsepCommonPac csepCommonPac = oduCsepPac.getOduCsepCommonPac();
                if (csepCtpPac != null) {
                    final List<Integer> timeSlots = csepCtpPac.getTributarySlotList();
                    if (timeSlots != null) {
                        lNfmtPortInfo.setTimslot(sortConvertTimeslot(timeSlots));
                        connCrInfo.setUseServiceTemplate(true);
                    }
                    Integer portNumber = csepCtpPac.getTributaryPortNumber();
                    if (portNumber != null) {
                        lChannel = portNumber.toString();
                    }
                }
                if (csepCommonPac != null) {
                    // oduRate becomes the bandwidth string through convertBandwidth; for example,
                    // 1250000 becomes "1.25". A FlexClient rate with no oduRate is rejected.
                    Integer oduRate = csepCommonPac.getOduRate();
                    if (oduRate != null) {
                        connCrInfo.setBandwidth(convertBandwidth(oduRate));
                    } else if (portRate.contains("FlexClient")) {
                        throw new RequestValidationException(
                                "Connectivity service FlexClientRate, the oduRate must be specified");
                    }
                    
                    Integer numOduC = csepCommonPac.getNumberOfOduC();
                    if (numOduC != null) {
                        // The number of ODUCn slices is written into the OTU type by replacing
                        // the '4' of each OTUC4 part. For example, "1xOTUC4" with numOduC 3 becomes
                        // "1xOTUC3". Only OTU types containing "OTUC4" are touched.
                        String otutype = connCrInfo.getOtuType();
                        if (otutype.contains("OTUC4")) {
                            otutype = otutype.replace("OTUC4", "OTUC" + numOduC);
                            connCrInfo.setOtuType(otutype);
                        }
                    }
                }
            }
        }
        // Fills the NE node, ptpId, port name and connection id, and follows a port that leads to
        // an unmanaged NE. Everything below that calls getNeNode() depends on this running first.
        buildNfmtTpDetailsFromPtpId(aneId, portRate, ptpId, connCrInfo, lNfmtPortInfo,
                layerProtocol);
        
        // The card name comes from the ptpId that was passed in, not from the possibly redirected
        // ptpId stored on lNfmtPortInfo.
        final String cardName = nfmtReterivalDao.getCardNameFromPtpid(Integer.valueOf(ptpId));
        if (cardTypeInfo.get("ALIEN_WAVE_LENGTH_CARDS").contains(cardName)) {
            logger.debug("Alien wavelength card being used : {}", cardName);
            connCrInfo.setAlienWavelengthService(true);
        }
        lNfmtPortInfo.setCardName(cardName);
        
        // Node models are tested in order Wavelite, 1830PSD, 1830ONE, and the matching field
        // stores this ptpId. setLopc, called next, treats a non-empty field as a reason to set
        // lopc "true".
        Map<String, String> nodeDetails = commonRetrivalDaoImpl
                .getNodeDetails(Integer.parseInt(ptpId));
        String nodeModel = nodeDetails.get("Model");
        if (nodeModel.contains("Wavelite")) {
            connCrInfo.setWaveliteNode(ptpId);
        } else if (nodeModel.contains("1830PSD")) {
            connCrInfo.setPSDNode(ptpId);
        } else if (nodeModel.contains("1830ONE")) {
            connCrInfo.setONENode(ptpId);
        }
        
        // Runs before the early return, so the modify path (isCreate false) also gets its lopc
        // value from setLopc.
        setLopc(connCrInfo, cardName, checkOCS(cardName), layerProtocol, isCreate);
        if (!isCreate) {
            return lNfmtPortInfo;
        }
        
        String portName = "";
        // DSR and alien-wave endpoints are looked up as "Optical". Other layers use "Logicallink"
        // when lopc is "true" and "Trail" otherwise, which is why setLopc must run before this
        // point.
        String objectType = "Optical";
        if (layerProtocol != TapiCommonLayerProtocolName.DSR
                && !connCrInfo.isAlienWavelengthService()) {
            objectType = connCrInfo.getLopc().equalsIgnoreCase("true") ? "Logicallink" : "Trail";
        }
        
        // A non-null result lists the requested slots that are not available, and any such result
        // rejects the request.
        final String unavailableTs = connService.checkTimeSlot(omsRestTemplate, portRate,
                lNfmtPortInfo.getNeNode().getOtnNeId(), lNfmtPortInfo.getNeNode().getNodeName(),
                lNfmtPortInfo.getPortName(), objectType, lNfmtPortInfo.getIsENE(), connCrInfo,
                lNfmtPortInfo.getTimslot());
        
        if (unavailableTs != null) {
            throw new RequestValidationException(
                    "The requested timeslot is not available " + unavailableTs);
        }
        final String cardType = tapiCommonCardUtils.getCardType(cardName);
        // For an OT card reached through an ENE on a DSR service whose service rate is not an ODU
        // rate, the port is looked up by the service rate instead of the endpoint rate.
        if ("OT".equals(cardType) && lNfmtPortInfo.getIsENE()
                && layerProtocol == TapiCommonLayerProtocolName.DSR
                && !connCrInfo.getServiceRate().contains("ODU")) {
            portRate = connCrInfo.getServiceRate();
        }
        OtnConnectionPortTP portDetail = connService.getPortDetailsByPtpId(omsRestTemplate,
                (layerProtocol == TapiCommonLayerProtocolName.DSR
                        || connCrInfo.isAlienWavelengthService()),
                portRate, lNfmtPortInfo.getNeNode().getNprNodeId(), lNfmtPortInfo.getPtpId(),
                lNfmtPortInfo.getNeNode().getOtnNeId(), lNfmtPortInfo.getPortName(), objectType,
                lNfmtPortInfo.getIsENE(), lChannel, connCrInfo, lNfmtPortInfo.getNeNode().getNodeName(),
                autServerCreation, logicalLink);
        
        // When OMS returns no port detail and the ZRServiceName holder yields a value, a local
        // port detail is built instead of failing.
        if (Objects.isNull(portDetail) && Objects.nonNull(ConnectivityProvServiceImpl.ZRServiceName.get()))
            portDetail = buildPortDetailsForZRUseCase(portRate, lNfmtPortInfo.getNeNode().getNprNodeId(),
                    lNfmtPortInfo.getPtpId(), lNfmtPortInfo.getPortName(), lNfmtPortInfo.getNeNode().getNodeName());
        
        // Alien-wave services name the port by its PTP name; all others use the OMS port name.
        if (portDetail != null) {
            lNfmtPortInfo.setNeName(portDetail.getNeName());
            if (connCrInfo.isAlienWavelengthService()) {
                portName = portDetail.getPtpName();
            } else {
                portName = portDetail.getPortName();
            }
            lNfmtPortInfo.setPortName(portName);
            lNfmtPortInfo.setPortDetail(portDetail);
        } else if (lNfmtPortInfo.getIsENE()) {
            portRate = connCrInfo.getServiceRate();
            portDetail = connService.getPortDetailsByPtpId(omsRestTemplate,
                    layerProtocol == TapiCommonLayerProtocolName.DSR
                            || connCrInfo.isAlienWavelengthService(),
                    portRate, lNfmtPortInfo.getNeNode().getNprNodeId(), lNfmtPortInfo.getPtpId(),
                    lNfmtPortInfo.getNeNode().getOtnNeId(), lNfmtPortInfo.getPortName(), objectType,
                    lNfmtPortInfo.getIsENE(), lChannel, connCrInfo, lNfmtPortInfo.getNeNode().getNodeName(),
                    autServerCreation, logicalLink);
            if (portDetail == null) {
                throw new RequestValidationException("The endpoint requested is not available "
                        + lNfmtPortInfo.getNeNode().getNodeName() + "/"
                        + lNfmtPortInfo.getPortName());
            }
            lNfmtPortInfo.setNeName(portDetail.getNeName());
            if (connCrInfo.isAlienWavelengthService()) {
                portName = portDetail.getPtpName();
            } else {
                portName = portDetail.getPortName();
            }
            lNfmtPortInfo.setPortName(portName);
            lNfmtPortInfo.setPortDetail(portDetail);
        } else {
            throw new RequestValidationException("The endpoint requested is not available "
                    + lNfmtPortInfo.getNeNode().getNodeName() + "/" + lNfmtPortInfo.getPortName());
        }
        
        // Cards listed as not supporting single-step creation, and add4 cards, always use the
        // service template.
        if (StringUtils.hasText(cardName)
                && ((cardTypeInfo.get("SINGLE_STEP_NOT_SUPPORTED_CARDS") != null
                        && cardTypeInfo.get("SINGLE_STEP_NOT_SUPPORTED_CARDS").contains(cardName))
                        || tapiCommonCardUtils.isAdd4Card(cardName))) {
            connCrInfo.setUseServiceTemplate(true);
        }
        
        if ("OCS".equals(cardType)) {
            // An OCS port whose OMS name starts with "MDL" is treated as an unconfigured SIP
            // endpoint and rejected.
            if (portName.startsWith("MDL")) {
                logger.error("OCS SIP Endpoint {} is not configured", aInFdn);
                throw new RequestValidationException(
                        "Connectivity service OCS SIP Endpoint is not configured, " + aInFdn);
            }
            
        } else if (("OT".equals(cardType) || "PROTECTED".equals(cardType))
                && (layerProtocol == TapiCommonLayerProtocolName.DSR)
                && !connCrInfo.getUseServiceTemplate() && "OT".equals(cardType)) {
            if (checkCascade(ptpId, cardName, lNfmtPortInfo.getNeNode().getOtnNeId())) {
                connCrInfo.setUseServiceTemplate(true);
            }
            
        }
        
        return lNfmtPortInfo;
    }
    
    /**
     * Returns the value of the endpoint's FEC_TYPE name pair. If the pair appears more than once,
     * the last one wins; if it is absent, or the endpoint has no names, the result is null.
     */
    public String getEndPointFecConnectionCreation(final CreateConnectionInfo connCrInfo,
            final TapiConnectivityConnectivityServiceEndPoint tapiCsep,
            final TapiCommonLayerProtocolName layerProtocol) {
        String endFecType = null;
        if (tapiCsep.getName() != null) {
            for (final TapiCommonNameAndValue name : tapiCsep.getName()) {
                if ("FEC_TYPE".equals(name.getValueName())) {
                    endFecType = name.getValue();
                }
                
            }
        }
        return endFecType;
    }
    
    /**
     * Builds a port detail locally for the ZR case when OMS returns none. The label and port name
     * are both portName, the card name is fixed to "QSFP-DD", the port group mode is "N/A" and the
     * ODUk port is empty. The port id is set only when ptpId has text, and a non-numeric ptpId
     * throws NumberFormatException.
     */
    private OtnConnectionPortTP buildPortDetailsForZRUseCase(String portRate, int nprNodeId, String ptpId, String portName, String nodeName){
        OtnConnectionPortTP portDetail = new OtnConnectionPortTP();
        portDetail.setLabel(portName);
        portDetail.setNeId(nprNodeId);
        portDetail.setNeName(nodeName);
        portDetail.setPortName(portName);
        portDetail.setRate(portRate);
        portDetail.setPortGrpMode("N/A");
        if(StringUtils.hasText(ptpId)){
        portDetail.setportId(Long.parseLong(ptpId));}
        
        portDetail.setCardName("QSFP-DD");
        portDetail.setOdukPort("");
        
        return portDetail;
        
    }

    /**
     * Decides whether an OT client port is cascaded, meaning one of its card's line ports connects
     * to another OT or OCS card. The card class comes from the client-capability provider when it
     * defines the card for this NE model and version, and from the static card description
     * otherwise. The line port names to test depend on whether the card behaves as a switchponder
     * or a multi-transponder.
     */
    private boolean checkCascade(final String ptpId, final String cardName, final int otnNeId) {
        final CardDescription cardDescription = cardStaticCapability.getCardDescription(cardName);
        com.nokia.nfmt.capability.model.CardDescription cardDescriptionCcs = null;
        CardClass cardClass = null;
        boolean isClientCapApi = false;
        String neModel = "";
        String neVersion  = "";
        String behavesLikeCard = "";
        
        // Any failure while building the capability context is logged and leaves isClientCapApi
        // false, so the static description is used instead.
        try {
            
            final Map<String, String> lResult =nfmtReterivalDao.getNeModelVersionFromPtpid(Integer.parseInt(ptpId));
            
            // When the DAO returns no row, the model and version stay empty strings inside the
            // context.
            if (lResult.size() > 0) {
                neModel = lResult.get("MODEL");
                neVersion = lResult.get("SOFTWAREVERSION");
            }
            final CardContext ctx = new CardContextBuilder().setModel(neModel)
                    .setVersion(neVersion).setCard(cardName)
                    .createCardContext();
  
            if ( (ctx != null) &&  (cardCapabilityProvider.isCardCapabilityDefined(ctx)) ) {
                final com.nokia.nfmt.capability.intfc.CardStaticCapability capablityCCs = cardCapabilityProvider.getCardStaticCapability(ctx);
                if (capablityCCs instanceof com.nokia.nfmt.capability.intfc.CardStaticCapability) {
                    isClientCapApi = true;
                    cardDescriptionCcs = capablityCCs.getCardDescription();
                }
            }
        } catch (Exception e) {
            logger.error("Exception occur to get client-capability api object : {}", e);
        }
        logger.debug("Does Card applicable for  Client-Capability api: {} ", isClientCapApi);
        // When neither source knows the card, it cannot be classified, so the answer is no
        // cascade.
        if (cardDescription == null && cardDescriptionCcs == null) {
            logger.error("Invalid card name or unsupported card. Cardname:{}", cardName);
            return false;
        }
        
        final String portName = nfmtReterivalDao.getPortNameFromTpid(Integer.valueOf(ptpId));
        // The client-capability class wins when it is available. On the static path, a null
        // behavesLikeCard ends the check with false. On the client-capability path,
        // behavesLikeCard stays "", so the MultiTransponder branch below can only be reached
        // through the static path.
        if (isClientCapApi && cardDescriptionCcs != null) {
            cardClass = cardDescriptionCcs.getCardClass();
        } else if (cardDescription != null) {
            cardClass = cardDescription.getCardClass();
            behavesLikeCard = cardDescription.getBehavesLikeCard();
            if (behavesLikeCard == null) {
                logger.info("cascade check for Wavelite NE from CCS: {} ", cardName);
                return false;
            }
        }
        // A card class with an empty name cannot be classified, so the answer is no cascade.
        if ((cardClass.name() == null) || (cardClass.name().equals(""))) {
            logger.info("cascade check for Wavelite NE from client-capability: {} ", cardName);
            return false;
        }

        if ((cardDescription != null) &&
                (behavesLikeCard.contains("10GSwitchponde") || behavesLikeCard.contains("SwitchTransponder"))) {
            // Line port names are the first three dash-separated parts of the client port name
            // plus "-L1" to "-Ln". For example, "X-1-2-C3" on a card with two line ports gives
            // "X-1-2-L1" and "X-1-2-L2". The first cascaded line port ends the search.
            final String[] portParts = portName.split("-");
            final int numLinePorts = cardDescription.getNumLinePorts();
            for (int i = 1; i <= numLinePorts; i++) {
                final String linePortName = portParts[0] + "-" + portParts[1] + "-" + portParts[2]
                        + "-L" + i;
                if (isCascade(otnNeId, linePortName)) {
                    return true;
                }
            }
        } else if ((isClientCapApi) &&
                (cardClass.name().contains("10GSwitchponde") || cardClass.name().contains("SwitchTransponder"))) {
            final String[] portParts = portName.split("-");
            int numLinePorts = 0;
            // On the client-capability path, the line-port count is numHighSpeedPorts. It stays 0
            // when the card has no ports description, and then no port is checked.
            if (cardDescriptionCcs != null && cardDescriptionCcs.getPortsDescription() != null) {
                numLinePorts =  cardDescriptionCcs.getPortsDescription().numHighSpeedPorts;
            }
            for (int i = 1; i <= numLinePorts; i++) {
                final String linePortName = portParts[0] + "-" + portParts[1] + "-" + portParts[2]
                        + "-L" + i;
                if (isCascade(otnNeId, linePortName)) {
                    return true;
                }
            }
        } else if (behavesLikeCard.contains("MultiTransponder")) {
            // A multi-transponder has a single matching line port, found by replacing every "-C"
            // with "-L"; for example, "X-1-2-C3" becomes "X-1-2-L3".
            final String linePortName = portName.replace("-C", "-L");
            if (isCascade(otnNeId, linePortName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Looks up the line port's tpid on the NE, then the port connected to it, then that port's
     * card. The link counts as cascaded only when that card's type is OT or OCS; an empty card
     * name means nothing is connected.
     */
    private boolean isCascade(final int otnNeId, final String linePortName) {
        final int linePortId = nfmtReterivalDao.getPortTpidFromPortNameNeId(otnNeId, linePortName);
        final String cardName = nfmtReterivalDao
                .getCardNameFromPtpid(nfmtReterivalDao.getConnectedPortId(linePortId));
        if (!cardName.isEmpty()) {
            final String cardType = tapiCommonCardUtils.getCardType(cardName);
            if ("OT".equals(cardType) || "OCS".equals(cardType)) {
                if (logger.isInfoEnabled()) {
                    logger.info("Cascaded link detected on port {}", linePortName);
                }
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Delegates to ConnectionService with the shared REST template to get the link-connection
     * detail for an OMS connection id and frequency.
     */
    public String getLinkConnectionForConstraints(final OtnRoutingConstraints constraint,
            final Integer omsConnId, final String frequency, final String gridTyp) {
        return connService.getLCDetailByOmsConnectionid(omsRestTemplate, constraint, omsConnId,
                frequency, gridTyp);
    }
    
    /**
     * Selects a link connection from an already fetched lcsList. Unlike its siblings, it passes no
     * REST template.
     */
    public String getLinkConnectionForConstraintsByLcId(final JsonNode lcsList,
            final OtnRoutingConstraints constraint, final Integer connId, final int lcId,
            final String effRate, final boolean isCreate, final int connIdCS, final String connInclusionUuid) {
        return connService.getLCDetailConnectionidByLcId(lcsList, constraint, connId, lcId,
                effRate, isCreate, connIdCS, connInclusionUuid);
    }
    
    public JsonNode getLCDetailByConnectionid(final int connId) {
        return connService.getLCDetailByConnectionid(omsRestTemplate, connId);
    }
    
    public int getClientConnectionId(final Integer connId) {
        return connService.getClientConnectionId(omsRestTemplate, connId);
    }
    
    /**
     * Snaps a frequency to the nearest multiple of FLEX_GRID_DELTA and formats it with
     * convertCentralFrequency. For example, a value 2.4 deltas long rounds to 2 deltas and one 2.5
     * deltas long rounds to 3, as Math.round does.
     */
    public String getStandardGridFreq(final Integer freq) {
        final Integer standardFreq = (int) Math
                .round((double) freq / NrctConstants.FLEX_GRID_DELTA);
        return convertCentralFrequency(standardFreq * NrctConstants.FLEX_GRID_DELTA);
    }
    
    /**
     * Formats a frequency integer as "whole.fraction". It subtracts 100000000, takes the whole
     * part by dividing by 10000, and writes the remainder divided by 10 as the fraction, or "000"
     * when the remainder is zero. For example, 101931250 becomes 1931250, which gives "193.125".
     * Null or 0 returns "".
     */
    public String convertCentralFrequency(Integer input) {
        if (input == null || input == 0) {
            return "";
        }
        input = input - 100000000;
        final String dot = (input % 10000 == 0) ? "000"
                : Integer.toString((input % 10000) / 10);
        return input / 10000 + "." + dot;
    }
    
    /**
     * Formats a bandwidth integer in millions with two decimals. For example, 10000000 gives "10",
     * 1250000 gives "1.25", and 2050000 gives "2.05" because the remainder 50000 / 10000 = 5 is
     * zero-padded to "05". Null or 0 returns "".
     */
    public String convertBandwidth(final Integer input) {
        String dot = "";
        if (input == null || input == 0) {
            return dot;
        }
        
        if (input % 1000000 == 0) {
            dot = Integer.toString((input / 1000000));
        } else {
            dot = Integer.toString((input / 1000000)) + "."
                    + String.format("%02d", (input % 1000000) / 10000);
        }
        return dot;
    }
    
    /**
     * Fills lNfmtPortInfo from the NE id and ptpId: NE node, ptpId, NE name, port name and, when a
     * port is connected, the connection id of that connected port. If the connected port belongs
     * to an unmanaged NE, the ptpId, NE node and port name are replaced by the far side's values,
     * and the NE name set here is kept. Both ids must be numeric strings.
     */
    private void buildNfmtTpDetailsFromPtpId(String nprNeId, final String portRate,
            final String ptpid, final CreateConnectionInfo connCrInfo,
            final NfmtPortInfo lNfmtPortInfo, final TapiCommonLayerProtocolName layerProtocol) {
        if (logger.isDebugEnabled()) {
            logger.debug("buildNfmtTpDetails, ptpid = {}", ptpid);
        }
        NfmtNeNode neNode;
        int lPtpId = Integer.parseInt(ptpid);
        
        neNode = nfmtReterivalDao.getNfmtNeDetails(Integer.valueOf(nprNeId));
        lNfmtPortInfo.setNeNode(neNode);
        lNfmtPortInfo.setPtpId(ptpid);
        lNfmtPortInfo.setNeName(neNode.getNeName());
        
        lNfmtPortInfo.setPortName(nfmtReterivalDao.getPortNameFromTpid(lPtpId));
        
        final int connectedTp = nfmtReterivalDao.getConnectedPortId(lPtpId);
        // A connected-port id of 0 means nothing is connected, so no connection id is recorded.
        if (connectedTp != 0) {
            final int connectionId = nfmtReterivalDao.getConnidFromPtpid(connectedTp);
            lNfmtPortInfo.setConnectinId(connectionId);
        }
        
        // A port connected to an unmanaged NE is handled through the external NE's port
        final Map<String, String> lExtNode = isConnectedToUnmanagedNe(connectedTp);
        // A redirected endpoint is marked as ENE and forces the service template. Later steps in
        // getInputTpNameForConnectionCreation read isENE to choose the port rate for the retry
        // lookup.
        if (lExtNode.get("ExtNode").equalsIgnoreCase("Yes")) {
            lPtpId = connectedTp;
            nprNeId = lExtNode.get("NprNeId");
            neNode = nfmtReterivalDao.getNfmtNeDetails(Integer.valueOf(nprNeId));
            lNfmtPortInfo.setNeNode(neNode);
            lNfmtPortInfo.setPtpId(Integer.toString(lPtpId));
            lNfmtPortInfo
            .setPortName(nfmtReterivalDao.getPortNameFromTpid(lPtpId));
            if (logger.isInfoEnabled()) {
                logger.info("ENE port ptpId= {}", lPtpId);
            }
            
            connCrInfo.setUseServiceTemplate(true);
            lNfmtPortInfo.setIsENE(true);
        }
        
    }
    
    /**
     * Validates the FDN against the port or lport pattern, then asks for the card by shelf, slot,
     * port and NE id. It splits into at most six parts so that the port segment stays whole. The
     * NE id keeps only the digits of the first segment. For example,
     * "NE12:x:shelf-1:slot-2:card:port-C3" gives neid "12", shelf "1", slot "2" and port "C3". A
     * non-matching FDN returns null, and a null or empty one is returned unchanged.
     */
    public String getCardNameFromFDN(final String fdn) throws InvalidFdnException {
        if (fdn != null && !fdn.isEmpty()) {
            if (!(fdn.matches(
                    "^[a-zA-Z0-9]*:[a-zA-Z_0-9]*:shelf-[0-9]*:slot-[A-Z0-9/]*:card:port-[a-zA-Z_0-9-\\.0-9]*$")
                    || fdn.matches(
                            "^[a-zA-Z0-9]*:[a-zA-Z_0-9]*:shelf-[0-9]*:slot-[A-Z0-9/]*:card:lport-[a-zA-Z_0-9-\\.0-9]*$"))) {
                logger.error("Invalid FDN Structure : {}", fdn);
                return null;
            }
            final String[] splitValues = fdn.split(":", 6);
            final String neid = splitValues[0].replaceAll("[^0-9]", "");
            final String shelf = splitValues[2].replace("shelf-", "");
            final String slot = splitValues[3].replace("slot-", "");
            final String port = splitValues[5].contains("lport") ? splitValues[5].replace("lport-", "")
                    : splitValues[5].replace("port-", "");
            return tapiCommonCardUtils.getCardNameFromPortDetail(shelf, slot, port, neid, fdn);
        }
        logger.error("Given Fdn is null or empty.");
        return fdn;
    }
    
    /**
     * May downgrade an ODU service layer to DSR when the endpoint is a transparent client port;
     * any other layer or rate is returned unchanged. The FDN needs at least six colon-separated
     * parts, and its sixth part must contain a dash, because ports[1] is the text after the first
     * dash; for example, "port-C3" gives "C3".
     */
    public TapiCommonLayerProtocolName getServiceLayerFromEndpoint(final String portfdn,
            TapiCommonLayerProtocolName lServiceLayer, final String portRate,
            final String identifier) {
        final String[] lFdnParts = portfdn.split(":");
        final String[] ports = lFdnParts[5].split("-");
        final String cardName = getCardNameFromFDN(portfdn);
        final String cardType = tapiCommonCardUtils.getCardType(cardName);
        final String ptpid = tapiCommonCardUtils.getPtpIdFromIdentifier(identifier);
        
        // The portRole parameter name is loaded once and kept in the static cache.
        if (paraNamePortRole.isEmpty()) {
            paraNamePortRole = nfmtReterivalDao.getPortParameterName("portRole");
        }
        if (lServiceLayer.equals(TapiCommonLayerProtocolName.ODU) && portRate.startsWith("ODU")) {
            // An OCS port becomes DSR when it has no connected port or when its connected port
            // belongs to an unmanaged NE.
            if ("OCS".equals(cardType)) {
                boolean eneConnected = false;
                final int connectedTp = nfmtReterivalDao.getConnectedPortId(Integer.valueOf(ptpid));
                if (connectedTp != 0) {
                    final Map<String, String> lExtNode = isConnectedToUnmanagedNe(connectedTp);
                    if (lExtNode.get("ExtNode").equalsIgnoreCase("Yes")) {
                        eneConnected = true;
                    }
                }
                if (connectedTp == 0 || eneConnected) {
                    if (logger.isInfoEnabled()) {
                        logger.info(
                                "This is transparent service OCS request layer {}, rate= {},"
                                        + " SIP FDN = {}, connectedTP {}, ENE {}",
                                        lServiceLayer, portRate, portfdn, connectedTp, eneConnected);
                    }
                    lServiceLayer = TapiCommonLayerProtocolName.DSR;
                }
            } else if (ports[1].startsWith("C") || ports[1].startsWith("SIG")
                    || ports[1].startsWith("CLIENT")) {
                if (logger.isInfoEnabled()) {
                    logger.info("This is transparent service WDM request layer {}, rate= {},"
                            + " SIP FDN = {}", lServiceLayer, portRate, portfdn);
                }
                final String portRole = nfmtReterivalDao.getPortParameterFromName(
                        Integer.valueOf(ptpid), paraNamePortRole);
                if (!portRole.equalsIgnoreCase("Line")) {
                    lServiceLayer = TapiCommonLayerProtocolName.DSR;
                }
            } else {
                // Any other port becomes DSR only when it has a non-empty, non-Line role and no
                // connected port.
                final String portRole = nfmtReterivalDao.getPortParameterFromName(
                        Integer.valueOf(ptpid), paraNamePortRole);
                if (StringUtils.hasText(portRole) && !portRole.equalsIgnoreCase("Line")) {
                    final int connectedTp = nfmtReterivalDao.getConnectedPortId(Integer.valueOf(ptpid));
                    if (connectedTp == 0) {
                        if (logger.isInfoEnabled()) {
                            logger.info(
                                    "This is transparent service NON-OCS request layer {}, rate= {},"
                                            + " SIP FDN = {}, connectedTP {}",
                                            lServiceLayer, portRate, portfdn, connectedTp);
                        }
                        lServiceLayer = TapiCommonLayerProtocolName.DSR;
                    }
                }
            }
        }
        return lServiceLayer;
    }
    
    /**
     * On create, the lopc flag is computed only once: after the first endpoint sets it, later
     * calls keep that value. It becomes "true" for the ODU layer when the card is an lopc card,
     * when a Wavelite, PSD or ONE node field has been recorded, or when OCS is involved; otherwise
     * it becomes "false". On modify, it is recomputed on every call, and it is "true" only when
     * the connection type equals "lopc".
     */
    public void setLopc(final CreateConnectionInfo connCrInfo, String cardName,
            final boolean ocsInvolved, final TapiCommonLayerProtocolName layerProtocol,
            final boolean isCreate) {
        if (isCreate) {
            if (!StringUtils.hasText(connCrInfo.getLopc())) {
                // Only the part before the first dash is checked; for example, "ABC-2" is checked
                // as "ABC".
                final String[] cardNames = cardName.split("-");
                if (cardNames.length > 1) {
                    cardName = cardNames[0];
                    
                }
                if (layerProtocol.equals(TapiCommonLayerProtocolName.ODU)
                        && (tapiCommonCardUtils.isLopcCard(cardName)
                                || !connCrInfo.isWaveliteNode().isEmpty()
                                || !connCrInfo.isPSDNode().isEmpty() || !connCrInfo.isONENode().isEmpty()
                                || ocsInvolved)) {
                    connCrInfo.setLopc("true");
                } else {
                    connCrInfo.setLopc("false");
                }
            }
            
        } else {
            final String connType = connCrInfo.getConnectionType();
            if (StringUtils.hasText(connType) && connType.equals("lopc")) {
                connCrInfo.setLopc("true");
            } else {
                connCrInfo.setLopc("false");
            }
            
        }
        
    }
    
    /**
     * Same test as checkOCS, but an OCS card also switches the request to the service template.
     */
    public boolean isOCS(final CreateConnectionInfo connCrInfo, final NfmtPortInfo lPortInfo) {
        if (checkOCS(lPortInfo.getCardName())) {
            connCrInfo.setUseServiceTemplate(true);
            return true;
        } else {
            return false;
        }
        
    }
    
    /**
     * True only when the card type resolves to "OCS"; any other or null type gives false.
     */
    private boolean checkOCS(final String cardName) {
        final String cardType = tapiCommonCardUtils.getCardType(cardName);
        if ("OCS".equals(cardType)) {
            return true;
        }
        return false;
        
    }
    
    /**
     * Picks the layer from the stored service rate: "ODU..." gives ODU; "OTU...", "och" and
     * "OTSIGTunnel" (matched ignoring case) give PHOTONIC_MEDIA; everything else gives DSR. For
     * example, "OTU4" gives PHOTONIC_MEDIA and "10GbE" gives DSR. A missing "rate" entry would
     * throw.
     */
    public TapiCommonLayerProtocolName getServiceLayerFromDBQuery(final long serviceConnId) {
        final Map<String, String> serviceDetails = connectivityReterivalDao
                .getServiceNameByConnectionId(serviceConnId);
        final String connectionRate = serviceDetails.get("rate");
        if (connectionRate.startsWith("ODU")) {
            return TapiCommonLayerProtocolName.ODU;
        } else if ((connectionRate.startsWith("OTU")) || (connectionRate.equalsIgnoreCase("och")
                || (connectionRate.equalsIgnoreCase("OTSIGTunnel")))) {
            return TapiCommonLayerProtocolName.PHOTONIC_MEDIA;
        } else {
            return TapiCommonLayerProtocolName.DSR;
        }
    }
    
    /**
     * Reloads the rate, port type, lopc flag and timeslot for up to four endpoints of an existing
     * connection, then stores how many were found in endpointNum; locateNfmtTemplate later
     * compares that count against 2. Each timeslot map is keyed A1, A2, Z1 or Z2.
     */
    public void populateModifyPortDetails(final CreateConnectionInfo connInfo,
            final TapiCommonLayerProtocolName layerProtocol) {
        int endNum = 0;
        if (!connInfo.getFromPortId().isEmpty()) {
            connInfo.setFromPortRate(nfmtReterivalDao.getPortRate(Integer.parseInt(connInfo.getFromPortId())));
            connInfo.setFromPortType1("ocs");
            // The port name is passed where a card name is expected, but on the modify path
            // setLopc reads only the connection type.
            setLopc(connInfo, connInfo.getFromPortName(), false, layerProtocol, false);
            connInfo.setFromPortTimeSlot(nfmtReterivalDao.getServiceTimeSlot("A1_Timeslot_Map",
                    connInfo.getconnectionId()));
            endNum++;
        }
        
        // A second endpoint counts only when it differs from both primary endpoints. For example,
        // from "10", from2 "20", to "30" and an empty to2 give endpointNum 3; a from2 equal to
        // "30" gives 2.
        if (!connInfo.getFromPortId2().isEmpty()
                && !connInfo.getFromPortId().equals(connInfo.getFromPortId2())
                && !connInfo.getToPortId().equals(connInfo.getFromPortId2())) {
            connInfo.setFromPortRate2(nfmtReterivalDao.getPortRate(Integer.parseInt(connInfo.getFromPortId2())));
            connInfo.setFromPortType2("ocs");
            setLopc(connInfo, connInfo.getFromPortName2(), false, layerProtocol, false);
            connInfo.setFromPortTimeSlot2(nfmtReterivalDao.getServiceTimeSlot("A2_Timeslot_Map",
                    connInfo.getconnectionId()));
            endNum++;
        }
        
        if (!connInfo.getToPortId().isEmpty()) {
            connInfo.setToPortRate(nfmtReterivalDao.getPortRate(Integer.parseInt(connInfo.getToPortId())));
            connInfo.setToPortType1("ocs");
            setLopc(connInfo, connInfo.getToPortName(), false, layerProtocol, false);
            connInfo.setToPortTimeSlot(nfmtReterivalDao.getServiceTimeSlot("Z1_Timeslot_Map",
                    connInfo.getconnectionId()));
            endNum++;
        }
        
        if (!connInfo.getToPortId2().isEmpty() && !connInfo.getFromPortId().equals(connInfo.getToPortId2())
                && !connInfo.getToPortId().equals(connInfo.getToPortId2())) {
            connInfo.setToPortRate2(nfmtReterivalDao.getPortRate(Integer.parseInt(connInfo.getToPortId2())));
            connInfo.setToPortType2("ocs");
            setLopc(connInfo, connInfo.getToPortName2(), false, layerProtocol, false);
            connInfo.setToPortTimeSlot2(nfmtReterivalDao.getServiceTimeSlot("Z2_Timeslot_Map",
                    connInfo.getconnectionId()));
            endNum++;
            
        }
        connInfo.setEndpointNum(endNum);
        
    }
    
    /**
     * Splits the constrained nodes into 3R port pairs and plain nodes. Each key must look like a
     * one-letter prefix, the NPR NE id, a dash and the card part, for example "n12-1-5-L1". Nodes
     * whose first line port is not in a 3R constraint go to outterNodes under their node part.
     * Every other node yields one list: OTN NE id, node name, first port, first tpid, pair rate,
     * second tpid, second port and role. A node that is already recorded is skipped.
     */
    public void find3RPortPairs(final Map<String, String> threeRNodes,
            final Map<String, String> outterNodes,
            final List<ArrayList<String>> threeRPairs) {
        String linePortNum1 = "-L1";
        for (Map.Entry<String, String> nodeMap : threeRNodes.entrySet()) {
            final String node = nodeMap.getKey();
            final String cardPrefix1 = getCardPortion(node);
            final String[] nodes = node.split("-");
            final String cardName = tapiCommonCardUtils.getCardNameFromNodeNrpNeId(cardPrefix1,
                    nodes[0].replace("n", ""));
            final String cardType1 = tapiCommonCardUtils.getCardType(cardName);
            final int nprNeId = Integer.parseInt(node.substring(1, node.indexOf("-")));
            final NfmtNeNode neNode = nfmtReterivalDao.getNfmtNeDetails(nprNeId);
            // OCS cards use "-1" as their first line port; other cards use "-L1".
            if (cardType1 != null && cardType1.equals("OCS")) {
                linePortNum1 = "-1";
            } else {
                linePortNum1 = "-L1";
            }
            if (!isPortIn3R(neNode.getOtnNeId(), cardPrefix1 + linePortNum1)) {
                outterNodes.put(getNodePortion(node), nodeMap.getValue());
                continue;
            }
            
            ArrayList<String> threeR = new ArrayList<>();
            
            if (!isInTheList(threeRPairs, String.valueOf(neNode.getOtnNeId()),
                    cardPrefix1 + linePortNum1)) {
                threeR.add(String.valueOf(neNode.getOtnNeId()));
                threeR.add(neNode.getNodeName());
                threeR.add(cardPrefix1 + linePortNum1);
                // Cards with two or more line ports pair their own first line port with "-L2".
                // Other cards look for another key on the same NPR NE whose line port connects to
                // the same filter.
                if (tapiCommonCardUtils.is2LinePortWDMCard(cardName)
                        || tapiCommonCardUtils.is2PlusLinePortWDMCard(cardName)) {
                    if (arePortConnectedToSameFilter(neNode.getOtnNeId(), cardPrefix1 + linePortNum1,
                            cardPrefix1 + "-L2", threeR)) {
                        threeR.add(cardPrefix1 + "-L2");
                        threeR.add(nodeMap.getValue());
                    }
                } else {
                    for (Map.Entry<String, String> node2Map : threeRNodes.entrySet()) {
                        final String node2 = node2Map.getKey();
                        final String cardPrefix2 = getCardPortion(node2);
                        if (!node2.equals(node) && !threeR.contains(cardPrefix2 + linePortNum1)) {
                            final int nprNeId2 = Integer
                                    .parseInt(node2.substring(1, node2.indexOf("-")));
                            if (nprNeId2 == nprNeId) {
                                String linePortNum2 = "-L1";
                                final String[] node2s = node2.split("-");
                                final String cardName2 = tapiCommonCardUtils
                                        .getCardNameFromNodeNrpNeId(cardPrefix2,
                                                node2s[0].replace("n", ""));
                                final String cardType2 = tapiCommonCardUtils.getCardType(cardName2);
                                if (cardType2 != null && cardType2.equals("OCS")) {
                                    linePortNum2 = "-1";
                                }
                                if (arePortConnectedToSameFilter(neNode.getOtnNeId(),
                                        cardPrefix1 + linePortNum1, cardPrefix2 + linePortNum2,
                                        threeR)) {
                                    threeR.add(cardPrefix2 + linePortNum2);
                                    // The two nodes in a pair must carry the same constraint role
                                    // value, or the request is rejected.
                                    if (node2Map.getValue().equals(nodeMap.getValue())) {
                                        threeR.add(node2Map.getValue());
                                    } else {
                                        if (logger.isDebugEnabled()) {
                                            logger.debug(
                                                    "3R constraint port pair constraint role"
                                                            + " must match for node {}",
                                                            threeR.get(0));
                                        }
                                        throw new RequestValidationException(
                                                "3R constraint port pair constraint role"
                                                        + " must match for node " + threeR.get(0));
                                    }
                                }
                            }
                        }
                    }
                }
                
                // Only the three base entries present means no partner port was found, so the node
                // is rejected.
                if (threeR.size() < 4) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("3R constraint port pair not found for OTNNeId {}",
                                threeR.get(0));
                    }
                    throw new RequestValidationException(
                            "3R constraint port pair not found for OTNNeId " + threeR.get(0));
                }
                threeRPairs.add(threeR);
            }
            
        }
    }
    
    
    /**
     * True when a recorded pair belongs to the same OTN NE and any of its entries contains the
     * port name as a substring.
     */
    private boolean isInTheList(final List<ArrayList<String>> threeRPairs, final String otnNeId,
            final String port) {
        for (final ArrayList<String> threeRPorts : threeRPairs) {
            for (final String portEntry : threeRPorts) {
                if (threeRPorts.get(0).equals(otnNeId) && portEntry.contains(port)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    
    /**
     * Looks up the 3R constraint rate for the two ports on one NE. A non-empty rate counts as a
     * pair and appends the first tpid, the rate and the second tpid to threeR; an empty rate
     * leaves threeR unchanged and returns false.
     */
    public boolean arePortConnectedToSameFilter(final int OtnNeId, final String port1,
            final String port2, final ArrayList<String> threeR) {
        final int portTpId1 = nfmtReterivalDao.getPortTpidFromPortNameNeId(OtnNeId, port1);
        final int portTpId2 = nfmtReterivalDao.getPortTpidFromPortNameNeId(OtnNeId, port2);
        final String layerRate = nfmtReterivalDao.ge3RConstraintPairRate(OtnNeId, port1, port2);
        if (!layerRate.isEmpty()) {
            threeR.add(Integer.toString(portTpId1));
            threeR.add(layerRate);
            threeR.add(Integer.toString(portTpId2));
            return true;
        }
        return false;
    }
    
    /**
     * Drops the text up to the first dash; for example, "n12-1-5-L1" gives "1-5-L1". When the
     * first remaining part is an add4 card, the result becomes "PORT-" plus the next two parts, so
     * "n7-X-1-3-L1" gives "PORT-1-3" if X is an add4 card.
     */
    public String getCardPortion(final String fdn) {
        String cardPortion = fdn.substring(fdn.indexOf("-") + 1, fdn.length());
        final String[] cardPortions = cardPortion.split("-");
        if (tapiCommonCardUtils.isAdd4Card(cardPortions[0])) {
            cardPortion = "PORT-" + cardPortions[1] + "-" + cardPortions[2];
        }
        return cardPortion;
    }
    
    /**
     * Copies the NE and port names of the working and protection endpoints into the from fields
     * when aSide is true and into the to fields otherwise.
     */
    public void handleClientSNCNc(final NfmtPortInfo lWPortInfo, final NfmtPortInfo lPPortInfo,
            final CreateConnectionInfo connCrInfo, final boolean aSide) {
        
        if (aSide) {
            connCrInfo.setWorkingFromNe(lWPortInfo.getNeName());
            connCrInfo.setWorkingFromPort(lWPortInfo.getPortName());
            connCrInfo.setProtectionFromNe(lPPortInfo.getNeName());
            connCrInfo.setProtectionFromPort(lPPortInfo.getPortName());
        } else {
            connCrInfo.setWorkingToNe(lWPortInfo.getNeName());
            connCrInfo.setWorkingToPort(lWPortInfo.getPortName());
            connCrInfo.setProtectionToNe(lPPortInfo.getNeName());
            connCrInfo.setProtectionToPort(lPPortInfo.getPortName());
        }
        
    }
    
    /**
     * Same copy as for SNC-NC, but it also sets the side's node name to the working endpoint's NE
     * name.
     */
    public void handleYcable(final NfmtPortInfo lWPortInfo, final NfmtPortInfo lPPortInfo,
            final CreateConnectionInfo connCrInfo, final boolean aSide) {
        
        if (aSide) {
            connCrInfo.setWorkingFromNe(lWPortInfo.getNeName());
            connCrInfo.setWorkingFromPort(lWPortInfo.getPortName());
            connCrInfo.setProtectionFromNe(lPPortInfo.getNeName());
            connCrInfo.setProtectionFromPort(lPPortInfo.getPortName());
            connCrInfo.setFromNodeName(lWPortInfo.getNeName());
        } else {
            connCrInfo.setWorkingToNe(lWPortInfo.getNeName());
            connCrInfo.setWorkingToPort(lWPortInfo.getPortName());
            connCrInfo.setProtectionToNe(lPPortInfo.getNeName());
            connCrInfo.setProtectionToPort(lPPortInfo.getPortName());
            connCrInfo.setToNodeName(lWPortInfo.getNeName());
        }
    }
    
    /**
     * Handles an OPSB SIG endpoint, for example "OPS-1-2-SIG". It derives the "-A" and "-B" ports
     * on the same NE and follows each one to its connected far-end port. The A side fills the
     * working NE and port, the B side fills the protection ones, hasOpsb is set to "Yes", and the
     * method returns true. A missing A or B link raises NfmtErrorHandlerException. An OPSB
     * endpoint without opsbType, or opsbType without an OPSB endpoint, raises
     * RequestValidationException. Otherwise it returns false.
     */
    public boolean handleOpsb(final NfmtPortInfo lPortInfo, final CreateConnectionInfo connCrInfo,
            final String portRate, final boolean aSide, final boolean opsbType)
            throws NfmtErrorHandlerException {
        if (lPortInfo.getCardName().startsWith("OPSB") && lPortInfo.getPortName().startsWith("OPS")
                && lPortInfo.getPortName().contains("-SIG")) {
            
            if (!opsbType) {
                if (logger.isDebugEnabled()) {
                    logger.debug(
                            "Connectivity service OPSB service endpoint selected, it shall be OPSB protected service");
                }
                throw new RequestValidationException(
                        "Connectivity service OPSB service endpoint selected, it shall be OPSB protected service");
            }
            
            final String sigPort = lPortInfo.getPortName();
            final String opsbAport = sigPort.replace("-SIG", "-A");
            final String opsbBport = sigPort.replace("-SIG", "-B");
            final int aPortTpid = nfmtReterivalDao
                    .getPortTpidFromPortNameNeId(lPortInfo.getNeNode().getOtnNeId(), opsbAport);
            final int bPortTpid = nfmtReterivalDao
                    .getPortTpidFromPortNameNeId(lPortInfo.getNeNode().getOtnNeId(), opsbBport);
            
            final int aConnectedTpid = nfmtReterivalDao.getConnectedPortId(aPortTpid);
            
            if (aConnectedTpid != 0) {
                final Map<String, String> lANeId = nfmtReterivalDao.getNprneidFromTpid(aConnectedTpid);
                // The far-end NE is found through the NPR NE id mapped from the connected tpid.
                final NfmtNeNode neNodeA = nfmtReterivalDao.getNfmtNeDetails(
                        Integer.valueOf(lANeId.get("NprNeId")));
                
                if (aSide) {
                    connCrInfo.setWorkingFromNe(neNodeA.getNeName());
                    connCrInfo.setWorkingFromPort(nfmtReterivalDao.getPortNameFromTpid(aConnectedTpid));
                } else {
                    connCrInfo.setWorkingToNe(neNodeA.getNeName());
                    connCrInfo.setWorkingToPort(nfmtReterivalDao.getPortNameFromTpid(aConnectedTpid));
                }
                
                final int bConnectedTpid = nfmtReterivalDao.getConnectedPortId(bPortTpid);
                
                if (bConnectedTpid != 0) {
                    final Map<String, String> lBNeId = nfmtReterivalDao.getNprneidFromTpid(bConnectedTpid);
                    final NfmtNeNode neNodeB = nfmtReterivalDao.getNfmtNeDetails(
                            Integer.valueOf(lBNeId.get("NprNeId")));
                    
                    if (aSide) {
                        connCrInfo.setProtectionFromNe(neNodeB.getNeName());
                        connCrInfo.setProtectionFromPort(
                                nfmtReterivalDao.getPortNameFromTpid(bConnectedTpid));
                    } else {
                        connCrInfo.setProtectionToNe(neNodeB.getNeName());
                        connCrInfo.setProtectionToPort(
                                nfmtReterivalDao.getPortNameFromTpid(bConnectedTpid));
                    }
                    connCrInfo.setHasOpsb("Yes");
                    return true;
                    
                } else {
                    
                    if (logger.isDebugEnabled()) {
                        logger.debug("OPSB connecion on Aside is missing = {}", aConnectedTpid);
                    }
                    throw new NfmtErrorHandlerException(
                            "Connectivity service OPSB Bside link is missing, port:" + opsbBport);
                    
                }
                
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("OPSB connecion on Aside is missing = {}", aConnectedTpid);
                }
                throw new NfmtErrorHandlerException(
                        "Connectivity service OPSB Aside link is missing, port:" + opsbAport);
                
            }
        } else if (opsbType) {
            if (logger.isDebugEnabled()) {
                logger.debug(
                        "Connectivity service OPSB service, but the CSEP is not OPSB port");
            }
            throw new RequestValidationException(
                    "Connectivity service OPSB protected service, but the CSEP is not OPSB port");
        }
        return false;
    }
    
    /**
     * Checks the ASON-related request fields and writes the resulting restoration, MRN-tunnel,
     * priority and wait flags to connCrInfo. The checks run in order: the restoration policy, the
     * ASON_ROUTED and ALLOW_ASON clash, MRN and tunnel-type consistency, and then the protection
     * type. The first failed check throws RequestValidationException. "norestore" is set first and
     * may be replaced by "GR" or "SBR" at the end.
     */
    public void updateAsonDetails(
            final TapiConnectivityConnectivitycontextConnectivityService connectivityService,
            final CreateConnectionInfo connCrInfo) {
        
        if (connectivityService.getReversionMode() != null && connectivityService
                .getReversionMode() == TapiConnectivityReversionMode.REVERTIVE) {
            connCrInfo.setReversionMode("auto");
        }
        
        final boolean asonRestored = connCrInfo.getAsonRouted().equalsIgnoreCase("true");
        if (asonRestored || connCrInfo.getServerAsonRouted().equalsIgnoreCase("true")) {
            connCrInfo.setAsonRestoration("norestore");
            
        }
        
        if (connectivityService.getResilienceType() != null) {
            final TapiTopologyRestorationPolicy lRestorationPolicy = connectivityService
                    .getResilienceType().getRestorationPolicy();
            // A restoration policy other than NA is accepted only when the service or its server
            // is ASON routed.
            if (lRestorationPolicy != null && !asonRestored
                    && !connCrInfo.getServerAsonRouted().equalsIgnoreCase("true")
                    && !lRestorationPolicy.equals(TapiTopologyRestorationPolicy.NA)) {
                throw new RequestValidationException(
                        "Connectivity service RestorationPolicy: not supported for MP "
                                + lRestorationPolicy);
            }
        }
        
        final String allowAson = connCrInfo.getAllowAson();
        if (asonRestored && allowAson.equalsIgnoreCase("TRUE")) {
            throw new RequestValidationException(
                    "Connectivity service: ASON_ROUTED and ALLOW_ASON can not be both enabled");
        }
        
        // Any MRN tunnel value other than "false", including the empty string, counts as enabled
        // here.
        boolean mrnTunnel = !connCrInfo.getMrnTunnel().equalsIgnoreCase("false");
        if (connCrInfo.getMrnTunnel().equalsIgnoreCase("true") && !asonRestored) {
            throw new RequestValidationException(
                    "To configure MRN tunnel, ASON_ROUTED is mandatory");
        }
        
        final String asonTunnel = connCrInfo.getAsonTunnel();
        
        boolean nomrnFromAsonTunnel = false;
        if (!asonTunnel.isEmpty()) {
            if (!asonRestored) {
                throw new RequestValidationException(
                        "To configure ASON_TUNNEL_TYPE, ASON_ROUTED is mandatory");
            }
            
            // With MRN "true", the tunnel type must be TERMINATED or UNTERMINATED; with MRN
            // "false", it must be neither.
            if ((connCrInfo.getMrnTunnel().equalsIgnoreCase("true") && !asonTunnel.equalsIgnoreCase("TERMINATED") && !asonTunnel.equalsIgnoreCase("UNTERMINATED"))
                    || (connCrInfo.getMrnTunnel().equalsIgnoreCase("false") && (asonTunnel.equalsIgnoreCase("TERMINATED") || asonTunnel.equalsIgnoreCase("UNTERMINATED")))) {
                throw new RequestValidationException(
                        "Connectivity service: ASO_TUNNEL_TYPE, L0L1_OVERLAY and MRN_TUNNEL are inconstistent");
            }
            
            // Without lopc, only TERMINATED is accepted.
            if (connCrInfo.getLopc().equalsIgnoreCase("false") && !asonTunnel.equalsIgnoreCase("TERMINATED")) {
                throw new RequestValidationException(
                        "Connectivity service: ASO_TUNNEL_TYPE value unsupported for non-LogicalLink");
            }
            
            // Any other tunnel type turns off MRN and blocks the final step from turning it back
            // on.
            if (!asonTunnel.equalsIgnoreCase("TERMINATED") && !asonTunnel.equalsIgnoreCase("UNTERMINATED")) {
                nomrnFromAsonTunnel = true;
                connCrInfo.setMrnTunnel("false");
            }
            
        }
        
        if (asonRestored && TapiCommonLayerProtocolName.ODU.equals(connectivityService.getServiceLayer())) {
            // For ODU services, an empty MRN value means off rather than on.
            if (!StringUtils.hasText(connCrInfo.getMrnTunnel())) {
                mrnTunnel = false;
                connCrInfo.setMrnTunnel("false");
            }
        }
        
        
        // For example, an ASON-routed DSR service with an empty MRN value reaches this point with
        // mrnTunnel true, so MRN is set to "true".
        if (asonRestored && mrnTunnel && !nomrnFromAsonTunnel) {
            connCrInfo.setMrnTunnel("true");
        }
        
        final Integer restorePriority = connectivityService.getRestorePriority();
        if (restorePriority != null) {
            connCrInfo.setAsonDefaultPriorityl(restorePriority.toString());
        }
        
        final List<TapiCommonLayerProtocolName> lAsonLayers = connectivityService
                .getPreferredRestorationLayer();
        // Listing PHOTONIC_MEDIA anywhere among the preferred restoration layers sets
        // waitForServerRestoration.
        if (lAsonLayers != null) {
            for (final TapiCommonLayerProtocolName lAsonLayer : lAsonLayers) {
                if (lAsonLayer.equals(TapiCommonLayerProtocolName.PHOTONIC_MEDIA)) {
                    connCrInfo.setWaitForServerRestoration("true");
                }
            }
        }
        
        if (connectivityService.getResilienceType() == null) {
            return;
        }
        final TapiTopologyProtectionType lProtectiontype = connectivityService.getResilienceType()
                .getProtectionType();
        if (lProtectiontype == null) {
            return;
        }
        // Pre-computed restoration, with or without 1+1, gives "GR"; dynamic restoration gives
        // "SBR". Other protection types keep the earlier value.
        if (lProtectiontype == TapiTopologyProtectionType.PRE_COMPUTED_RESTORATION
                || lProtectiontype == TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION) {
            connCrInfo.setAsonRestoration("GR");
            
        } else if (lProtectiontype == TapiTopologyProtectionType.DYNAMIC_RESTORATION
                || lProtectiontype == TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION) {
            connCrInfo.setAsonRestoration("SBR");
        }
    }
    
    /**
     * Maps a service UUID to an FDN, and any failure in that lookup becomes InvalidUuidException.
     * An FDN of the form "connservice-<n>" gives n as an invariant id, which is converted to a
     * connection id; for example, "connservice-42" uses 42. Any other FDN is looked up as a
     * connection name.
     */
    public long getConnectionIdFromServiceUUID(final String uuid) {
        String lServiceFdn = null;
        try {
            lServiceFdn = tapiUuidFdnMapperDaoImpl.getFdn(uuid,
                    ElementTypeEnum.CONNECTIVITY_SERVICE);
        } catch (final Exception e) {
            throw new InvalidUuidException(
                    "Connectivity service UUID: FDN mapping not found: " + uuid);
        }
        if (!lServiceFdn.isEmpty() && lServiceFdn.startsWith("connservice-")) {
            final String[] serviceName = lServiceFdn.split("-");
            return tapiConnectionUtil.getConnIdFromInvariantConnId(Integer.valueOf(serviceName[1]));
        }
        return connectivityReterivalDao.getConnectionIdFromName(lServiceFdn);
    }
    
    /**
     * Returns the ODU container for a client service rate. ODUk rates return themselves; STM-64
     * and OC-192 always give ODU2; 40GbE, STM-256 and OC-768 always give ODU3. For the other
     * rates, a non-empty serviceContainer wins over the default; for example, "10GbE" with ""
     * gives "ODU2E". Both arguments must be non-null, because the switch and isEmpty dereference
     * them.
     */
    public String getContainerFromServiceRate(final String serviceRate,
            final String serviceContainer) {
        
        switch (serviceRate) {
        case "ODU0":
        case "ODU1":
        case "ODU2":
        case "ODU2E":
        case "ODU3":
        case "ODU4":
            return (serviceRate);
        case "FC100":
        case "SDSDI":
        case "FE":
        case "1GbE":
        case "1GbEConv":
        case "STM-1":
        case "STM-4":
        case "OC-3":
        case "OC-12":
            if (!serviceContainer.isEmpty()) {
                return serviceContainer;
            } else {
                return "ODU0";
            }
        case "FC200":
        case "HDSDI":
        case "HDSDI_Subrate":
        case "HDSDI_Nominal":
        case "STM-16":
        case "OC-48":
            if (!serviceContainer.isEmpty()) {
                return serviceContainer;
            } else {
                return "ODU1";
            }
        case "FC1200":
        case "10GbE":
            if (!serviceContainer.isEmpty()) {
                return serviceContainer;
            } else {
                return "ODU2E";
            }
        case "STM-64":
        case "OC-192":
            return "ODU2";
        case "FC800":
            if (!serviceContainer.isEmpty()) {
                return serviceContainer;
            } else {
                return "ODUFlex";
            }
        case "FC400":
        case "FC1600":
        case "FC3200":
        case "3GSDI":
        case "3GSDI_Nominal":
        case "3GSDI_Subrate":
        case "DDR":
            if (!serviceContainer.isEmpty()) {
                return serviceContainer;
            } else {
                return "ODUFlex";
            }
        case "DVBASI":
            if (!serviceContainer.isEmpty()) {
                return serviceContainer;
            } else {
                return "N/A";
            }
        case "40GbE":
        case "STM-256":
        case "OC-768":
            return "ODU3";
        case "100GbE":
            if (!serviceContainer.isEmpty()) {
                return serviceContainer;
            } else {
                return "ODU4";
            }
        case "400GbE":
        case "FlexClientRate":
            if (!serviceContainer.isEmpty()) {
                return serviceContainer;
            } else {
                return "ODUflex";
            }
        default:
            if (!serviceContainer.isEmpty()) {
                return serviceContainer;
            } else {
                return serviceRate;
            }
        }
    }
    
    /**
     * Collects the rates of endpoints that have a layer-protocol qualifier, without querying the
     * database. One distinct rate is returned as it is. With several, a non-ODU one is chosen; for
     * example, {"ODU2","10GbE"} gives "10GbE". If several are non-ODU, the last one in HashSet
     * iteration order wins. If none is non-ODU, or no endpoint qualifies, the result is "".
     */
    public String getServiceRate(
            final TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        final Set<String> serviceRateSet = new HashSet<>();
        for (final TapiConnectivityConnectivityServiceEndPoint endPoint : connectivityService
                .getEndPoint()) {
            if (endPoint.getLayerProtocolQualifier() != null) {
                serviceRateSet.add(getPortRate(endPoint, false, "", null, null));
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("getServiceRate, serviceRateSet:{},", serviceRateSet);
        }
        String serviceRate = "";
        if (serviceRateSet.size() == 1) {
            serviceRate = serviceRateSet.iterator().next();
        } else {
            for (String value : serviceRateSet) {
                if (! value.startsWith("ODU")) {
                    serviceRate = value;
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("return getServiceRate, serviceRate:{},", serviceRate);
        }
        return serviceRate;

    }
    
    /**
     * For photonic services, the service rate is the rate of the first A-side port.
     */
    public String getServiceRateForPhotonic(final CreateConnectionInfo connCrInfo) {
        return connCrInfo.getFromPortRate();
    }
    
    /**
     * Finds the smallest container among DSR endpoints, taken from the second ';' part of
     * MAPPING_TYPE name pairs and from the qualifiers of ODU endpoints. Each container is ranked
     * as its number times 10, and names with a suffix fall back to the digit at index 3 times 10
     * plus 1. For example, ODU2 ranks 20, ODU2E ranks 21 and ODU4 ranks 40, so {"ODU4","ODU2E"}
     * gives "ODU2E". "ODUFlex" ends the loop and wins. For other layers the result is "".
     */
    public String getServiceContainerRate(
            final TapiConnectivityConnectivitycontextConnectivityService connectivityService,
            final TapiCommonLayerProtocolName layerProtocol) {
        
        final Set<String> containerRateSet = new HashSet<>();
        
        for (final TapiConnectivityConnectivityServiceEndPoint endPoint : connectivityService
                .getEndPoint()) {
            if ((layerProtocol == TapiCommonLayerProtocolName.DSR) && (endPoint.getName() != null)) {
                for (final TapiCommonNameAndValue name : endPoint.getName()) {
                    if ((name.getValueName().equals("MAPPING_TYPE"))) {
                        final String lContainer = name.getValue();
                        final String[] lContainers = lContainer.split(";");
                        containerRateSet.add(getPortContainerRate(lContainers[1]));
                    }
                }
            }
            if ((layerProtocol == TapiCommonLayerProtocolName.DSR)
                    && (endPoint.getLayerProtocolName() == TapiCommonLayerProtocolName.ODU)
                    && (endPoint.getLayerProtocolQualifier() != null)) {
                containerRateSet.add(getPortContainerRate(endPoint.getLayerProtocolQualifier()));
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("getContainerRate, containerRateSet:{},", containerRateSet);
        }
        String serviceRate = "";
        int current = 999;
        if (containerRateSet.size() == 1) {
            serviceRate = containerRateSet.iterator().next();
        } else if (containerRateSet.size() > 1) {
            for (final String value : containerRateSet) {
                if (!value.equals("ODUFlex")) {
                    int rate = 0;
                    try {
                        rate = Integer.parseInt(value.replace("ODU", "")) * 10;
                    } catch (NumberFormatException e) {
                        rate = (Integer.parseInt(value.substring(3, 4)) * 10) + 1;
                    }
                    if (rate < current) {
                        current = rate;
                        serviceRate = value;
                    }
                    
                } else {
                    serviceRate = "ODUFlex";
                    break;
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("return getContainerRate, containerRate:{},", serviceRate);
        }
        return serviceRate;
    }
    
    /**
     * Resolves an endpoint's port rate. A SIGNAL_TYPE name pair takes precedence, is mapped
     * through the ODU table, and updates the container on connCrInfo when connCrInfo is given.
     * Otherwise the rate follows the layer: DSR, ODU and photonic qualifiers map through their own
     * tables, and other layers return null. Invalid or missing mappings throw
     * RequestValidationException.
     */
    public String getPortRate(final TapiConnectivityConnectivityServiceEndPoint endPoint,
            final boolean queryDb, final String ptpId,
            final CreateConnectionInfo connCrInfo, final String portFdn) {
        String portRate = "";
        if (endPoint.getName() != null) {
            String lsignal = "";
            for (final TapiCommonNameAndValue name : endPoint.getName()) {
                if (name.getValueName().equals("SIGNAL_TYPE")) {
                    lsignal = signalTypeOduMap.get(name.getValue());
                    // A SIGNAL_TYPE value that is unmapped, maps to an empty string, or maps to a
                    // rate containing '_' while the raw value has none is rejected. If the pair
                    // appears more than once, the last one decides.
                    if (lsignal == null || lsignal.isEmpty()) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("endpoint SIGNAL_TYPE:{} invalid or missing", endPoint);
                        }
                        throw new RequestValidationException(
                                "Connectivity service SIGNAL_TYPE: invalid or missing, "
                                        + endPoint.toString());
                    } else if (lsignal.contains("_") && !name.getValue().contains("_")) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("endpoint SIGNAL_TYPE:{} invalid", endPoint);
                        }
                        throw new RequestValidationException(
                                "Connectivity service SIGNAL_TYPE: invalid, " + endPoint.toString());
                    }
                }
            }
            if (lsignal != null && !lsignal.isEmpty()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("endpoint SIGNAL_TYPE:{} is specified and timeslot is also specified",
                            lsignal);
                }
                if (connCrInfo != null && !lsignal.equals(connCrInfo.getContainer())) {
                    connCrInfo.setContainer(lsignal);
                }
                return lsignal;
            }
            
        }
        if (endPoint.getLayerProtocolName().equals(TapiCommonLayerProtocolName.DSR)) {
            portRate = signalTypeDsrMap.get(endPoint.getLayerProtocolQualifier());
            
            // Asymmetric case: a DSR endpoint whose FDN has a second segment starting with "ODU"
            // takes the container already set on connCrInfo, so connCrInfo must be non-null
            // whenever portFdn is.
            if (portFdn != null) {
                final String[] portFdns = portFdn.split(":");
                if (portFdns[1].startsWith(TapiCommonLayerProtocolName.ODU.toString())) {
                    if (logger.isInfoEnabled()) {
                        logger.info("Asymmetric case CSEP :{},", portFdn);
                    }
                    portRate = connCrInfo.getContainer();
                }
            }
            
            return validPortRate(portRate, endPoint);
        }
        if (endPoint.getLayerProtocolName().equals(TapiCommonLayerProtocolName.ODU)) {
            portRate = signalTypeOduMap.get(endPoint.getLayerProtocolQualifier());
            return validPortRate(portRate, endPoint);
        }
        if (endPoint.getLayerProtocolName().equals(TapiCommonLayerProtocolName.PHOTONIC_MEDIA)) {
            
            String phyRate = signalTypePhontonicMap.get(endPoint.getLayerProtocolQualifier());
            // The database is consulted only when queryDb is true. An MC qualifier marks the
            // service as alien-wave, and a known ptpId replaces the mapped rate with the port's
            // stored signal type.
            if (phyRate != null && queryDb) {
                if (phyRate.contains(PhotonicLayerQualifier.MC.getValue())) {
                    logger.info("Alien wavelength request");
                    connCrInfo.setAlienWavelengthService(true);
                }
                if (!ptpId.isEmpty()) {
                    phyRate = nfmtReterivalDao.getPortSignalType(Integer.valueOf(ptpId));
                    // A signal type starting with OTSI, or a port management mode containing OTSI,
                    // is reported as "OTSIGTunnel".
                    if(phyRate.toUpperCase(Locale.ENGLISH).startsWith("OTSI")){
                        phyRate = "OTSIGTunnel";
                    }
                    if (paraNamePortMode.isEmpty()) {
                        paraNamePortMode = nfmtReterivalDao.getPortParameterName("PortManagementMode");
                    }
                    final String portMgMode = nfmtReterivalDao.getPortParameterFromName(
                            Integer.valueOf(ptpId), paraNamePortMode);
                    if (portMgMode.contains("OTSI")) {
                        logger.info("PortManagementMode is OTSiG for {}", ptpId);
                        phyRate = "OTSIGTunnel";
                    }
                    // Alien-wave endpoints must resolve to the och rate, ignoring case.
                    if (connCrInfo.isAlienWavelengthService()
                            && !phyRate.equalsIgnoreCase("och")) {
                        throw new RequestValidationException(
                                "Alien Wavelength endpoint needs to be OCH rate, " + phyRate);
                    }
                    
                } else {
                    logger.warn("endpoint getPortRate() ptpId is empty for {}", endPoint);
                }
            }
            // An empty photonic rate means the port is not configured; a null rate, from an
            // unknown qualifier, is returned as null.
            if (phyRate != null && phyRate.isEmpty()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Connectivity service photonic layer endpoint is not configured",
                            endPoint);
                }
                throw new RequestValidationException(
                        "Connectivity service photonic layer endpoint is not configured, "
                                + endPoint.toString());
            }
            return phyRate;
        }
        
        return null;
    }
    
    /**
     * Rejects a null or empty mapped rate. It also rejects a mapped rate containing '_' when the
     * qualifier itself has none. Otherwise it returns the rate unchanged.
     */
    private String validPortRate(final String portRate,
            final TapiConnectivityConnectivityServiceEndPoint endPoint) {
        if (portRate == null || portRate.isEmpty()) {
            if (logger.isDebugEnabled()) {
                logger.debug("endpoint layer protocol qualifier:{} invalid or missing", endPoint);
            }
            throw new RequestValidationException(
                    "Connectivity service endpoint layer protocol qualifier: invalid, "
                            + endPoint.toString());
        }
        else if (portRate.contains("_")
                && !endPoint.getLayerProtocolQualifier().contains("_")) {
            if (logger.isDebugEnabled()) {
                logger.debug("endpoint layer protocol qualifier:{} invalid", endPoint);
            }
            throw new RequestValidationException(
                    "Connectivity service endpoint layer protocol qualifier: invalid, "
                            + endPoint.toString());
        }
        return portRate;
    }
    
    /**
     * Looks up the DSR table first and then the ODU table. It returns null when neither table has
     * the key.
     */
    public String getPortContainerRate(final String containerRate) {
        
        if ((signalTypeDsrMap.get(containerRate)) != null) {
            return (signalTypeDsrMap.get(containerRate));
        } else {
            return (signalTypeOduMap.get(containerRate));
        }
    }
    
    /**
     * Returns the text before the first dash; for example, "n12-1-5-L1" gives "n12". A string
     * without a dash throws.
     */
    private String getNodePortion(final String fdn) {
        return (fdn.substring(0, fdn.indexOf("-")));
    }
    
    /**
     * A port is in a 3R constraint when the DAO returns a non-empty constraint id for it.
     */
    private boolean isPortIn3R(final int OtnNeId, final String port1) {
        final String threeRPort = nfmtReterivalDao.ge3RConstraintidFromPortNameNeId(OtnNeId, port1);
        return !threeRPort.isEmpty();
    }
    
    public boolean getUseSingleStepTemplate() {
        return connService.getUseSinlgeStepTemplate();
    }
    
    /**
     * Sorts the slots numerically and joins them with commas; for example, [8, 2, 5] gives
     * "2,5,8". Duplicates are kept, and an empty list gives "".
     */
    private static String sortConvertTimeslot(final List<Integer> timeSlot) {
        final StringBuilder sorted = new StringBuilder();
        if (timeSlot.size() != 0) {
            final Object[] tssInt = timeSlot.toArray();
            Arrays.sort(tssInt);
            for (int i = 0; i < timeSlot.size(); i++) {
                if (i == 0) {
                    sorted.append(tssInt[i].toString());
                } else {
                    sorted.append(",");
                    sorted.append(tssInt[i].toString());
                }
            }
        }
        return sorted.toString();
    }
    
    /**
     * Parses a comma-separated slot list and sorts it as numbers, so "10,9" gives "9,10" instead
     * of following string order. An empty string gives "", and a token that is not a plain
     * integer, including one with spaces, throws NumberFormatException.
     */
    private static String sortTimeslot(final String timeSlot) {
        final StringBuilder sorted = new StringBuilder();
        if (!timeSlot.isEmpty()) {
            final String[] tss = timeSlot.split(",");
            final Integer[] tssInt = new Integer[tss.length];
            for (int i = 0; i < tss.length; i++) {
                tssInt[i] = Integer.parseInt(tss[i]);
            }
            Arrays.sort(tssInt);
            for (int i = 0; i < tssInt.length; i++) {
                if (i == 0) {
                    sorted.append(tssInt[i].toString());
                } else {
                    sorted.append(",");
                    sorted.append(tssInt[i].toString());
                }
            }
        }
        return sorted.toString();
    }
    
    /**
     * For DSR services, counts only endpoints whose own layer is DSR; for example, two DSR and two
     * ODU endpoints give 2. Other services count every endpoint, and a null endpoint list gives 0.
     */
    public static int getActualNumberOfCSEP(
            final TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        if (connectivityService.getEndPoint() != null) {
            if (connectivityService.getServiceLayer().equals(TapiCommonLayerProtocolName.DSR)) {
                int i = 0;
                for (final TapiConnectivityConnectivityServiceEndPoint aEnpoint : connectivityService
                        .getEndPoint()) {
                    final TapiCommonLayerProtocolName layerProtocolName = aEnpoint
                            .getLayerProtocolName();
                    if (null != layerProtocolName
                            && layerProtocolName.equals(TapiCommonLayerProtocolName.DSR)) {
                        ++i;
                    }
                }
                return i;
            } else {
                return connectivityService.getEndPoint().size();
            }
        }
        return 0;
    }
    
    /**
     * True for a DSR or ODU service when any ODU-layer endpoint carries an oduRate in its common
     * pac. Any other layer, or no endpoints, gives false.
     */
    public static boolean isBandwidthResizing(
            final TapiConnectivityConnectivitycontextConnectivityService connectivityService,
            final TapiCommonLayerProtocolName layer) {
        
        if (connectivityService.getEndPoint() != null && ((layer.equals(TapiCommonLayerProtocolName.DSR))
                || (layer.equals(TapiCommonLayerProtocolName.ODU)))) {
            
            for (final TapiConnectivityConnectivityServiceEndPoint endPoint : connectivityService
                    .getEndPoint()) {
                final TapiCommonLayerProtocolName layerProtocolName = endPoint.getLayerProtocolName();
                if (null != layerProtocolName
                        && layerProtocolName.equals(TapiCommonLayerProtocolName.ODU)) {
                    final TapiOduOduConnectivityServiceEndPointSpec oduSpec1 = endPoint
                            .getOduConnectivityServiceEndPointSpec();
                    if (oduSpec1 != null) {
                        final TapiOduOduCsepCommonPac commonPac1 = oduSpec1.getOduCsepCommonPac();
                        if (commonPac1 != null) {
                            final Integer oduRate = commonPac1.getOduRate();
                            if (oduRate != null) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    
    
    /**
     * Passes when the qualifier maps to a non-empty rate in the table for its layer. An unknown
     * qualifier, or a layer other than DSR, ODU or PHOTONIC_MEDIA, throws
     * RequestValidationException.
     */
    public void validateLPQ(final TapiCommonLayerProtocolName layerProtocolName,
            final String layerProtocolQualifier) {
        String mappedLPQ = "";
        if (TapiCommonLayerProtocolName.DSR.equals(layerProtocolName)) {
            mappedLPQ = signalTypeDsrMap.get(layerProtocolQualifier);
        } else if (TapiCommonLayerProtocolName.PHOTONIC_MEDIA.equals(layerProtocolName)) {
            mappedLPQ = signalTypePhontonicMap.get(layerProtocolQualifier);
        } else if (TapiCommonLayerProtocolName.ODU.equals(layerProtocolName)) {
            mappedLPQ = signalTypeOduMap.get(layerProtocolQualifier);
            
        }
        if (mappedLPQ != null && !mappedLPQ.isEmpty()) {
            return;
        }
        throw new RequestValidationException(
                "end-point layer-protocol-qualifier: " + layerProtocolQualifier + " is invalid.");
    }
    
}

/*
 * Checks a TAPI connectivity-service create or modify request and throws
 * RequestValidationException or InvalidUuidException at the first rule broken. validate drives the
 * work: uuid, layer, states, restoration, resilience and the service name pairs come first; then,
 * on create or ODU flex resizing, validateCSEndpoint checks the end points, calling
 * validateOduServerCSEP for each one and validateOtsiConfig once; validateTopologyConstraint runs
 * last. Results also come back by mutation: protection and resizing flags go into the caller's
 * CreateConnectionInfo, and a missing layer or grid type may be filled in on the request.
 * validateModifyService, validateUuid and isValidConnectivityContextPayload are separate entry
 * points.
 */
package com.nokia.nrct.tapi.connectivity.utils;

import com.nokia.nrct.tapi.common.constants.NrctConstants;
import com.nokia.nrct.tapi.common.userexceptions.InvalidUuidException;
import com.nokia.nrct.tapi.common.userexceptions.RequestObjectAlreadyExistsException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.common.utils.TapiCommonCardUtils;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.connectivity.dao.ConnectivityReterivalDao;
import com.nokia.nrct.tapi.connectivity.dao.NfmtReterivalDao;
import com.nokia.nrct.tapi.connectivity.service.impl.ConnectivityProvServiceImpl;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityUnit;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonPortDirection;
import com.nokia.nrct.tapi.model.model.TapiCommonServiceInterfacePointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionControl;
import com.nokia.nrct.tapi.model.model.TapiConnectivityProtectionRole;
import com.nokia.nrct.tapi.model.model.TapiOduOduConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiOduOduCsepCommonPac;
import com.nokia.nrct.tapi.model.model.TapiOduOduCsepCtpPac;
import com.nokia.nrct.tapi.model.model.TapiPathComputationDiversityPolicy;
import com.nokia.nrct.tapi.model.model.TapiPathComputationRouteObjectiveFunction;
import com.nokia.nrct.tapi.model.model.TapiPathComputationValueOrPriority;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaApplicationIdentifier;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaApplicationIdentifierType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaCentralFrequency;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaFrequencyConstraint;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaGridType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaModulationTechnique;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiTerminationConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaPowerPropertiesPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaSpectrumBand;
import com.nokia.nrct.tapi.model.model.TapiTopologyProtectionType;
import com.nokia.nrct.tapi.model.model.proprietary.TapiCommonFaultConditionDetermination;
import com.nokia.nrct.tapi.model.model.proprietary.TapiCommonPreferredProtectionType;
import com.nokia.oms.restclient.models.CreateConnectionInfo;
import com.nokia.oms.restclient.services.ConnectionService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring registers this bean as ConnectivityServiceValidator. With matchIfMissing false, the bean
 * is not created when the tapiVersion property is absent or holds any value other than Tapi213.
 */
@Service("ConnectivityServiceValidator")
@ConditionalOnProperty( name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false )
public class ConnectivityServiceValidator {
    private static final Logger logger = LoggerFactory.getLogger(ConnectivityServiceValidator.class);

    /**
     * Accepted hold-off-time values, tested with List.contains: 0 to 10 in steps of 2, 20 to 100
     * in steps of 20, then 200 to 10000 in steps of 100. For example, 40 and 300 pass, while 30,
     * 150 and 10100 are rejected by validate. The list is static and mutable, so every instance
     * shares it.
     */
    static List<Integer> allowedHoldOffTIme =
            new ArrayList<Integer>(Arrays.asList(0, 2, 4, 6, 8, 10, 20, 40, 60, 80, 100, 200,
                    300, 400, 500, 600, 700, 800, 900, 1000, 1100, 1200, 1300, 1400,
                    1500, 1600, 1700, 1800, 1900, 2000, 2100, 2200, 2300, 2400, 2500,
                    2600, 2700, 2800, 2900, 3000, 3100, 3200, 3300, 3400, 3500, 3600,
                    3700, 3800, 3900, 4000, 4100, 4200, 4300, 4400, 4500, 4600, 4700,
                    4800, 4900, 5000, 5100, 5200, 5300, 5400, 5500, 5600, 5700, 5800,
                    5900, 6000, 6100, 6200, 6300, 6400, 6500, 6600, 6700, 6800, 6900,
                    7000, 7100, 7200, 7300, 7400, 7500, 7600, 7700, 7800, 7900, 8000,
                    8100, 8200, 8300, 8400, 8500, 8600, 8700, 8800, 8900, 9000, 9100,
                    9200, 9300, 9400, 9500, 9600, 9700, 9800, 9900, 10000));

    /**
     * Application codes accepted in an OTSi application identifier. List.contains makes the match
     * exact and case-sensitive, so a lower-case spelling of an allowed code is rejected.
     */
    static List<String> allowedApplicationCode =
            new ArrayList<String>(Arrays.asList("C04121-Single", "C04121-Super", "C04121-Alien"));

    /**
     * Supplies the stored service layer on modify, port and container rates, checks of the layer
     * protocol qualifier, and the layer derived from an end point's FDN.
     */
    @Autowired
    NfmtServiceUtility nfmtServiceUtility;


    @Autowired
    TapiCommonCardUtils tapiCommonCardUtils;

    
    /**
     * Read only on modify, to fetch the stored bandwidth that decides whether a new ODU rate grows
     * or shrinks the service.
     */
    @Autowired
    private NfmtReterivalDao nfmtReterivalDao;

    /**
     * Maps TAPI uuids to FDNs and object identifiers. Each lookup here is wrapped so that any
     * exception it throws becomes an InvalidUuidException naming the uuid. On create it also
     * decides whether the service uuid is already taken.
     */
    @Autowired
   	private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl; 
    
    /**
     * Gives the stored administrative state on modify. That state is used to reject an unlock
     * request for a service that is already unlocked.
     */
    @Autowired 
    ConnectivityReterivalDao connectivityReterivalDao;

    /**
     * Used here only to build namespace-qualified attribute names for error messages.
     */
    @Autowired
    private TapiCommonUtil tapiCommonUtil;


    /**
     * Main entry for both create (isCreate true) and modify; serviceConnId is read only on modify,
     * to query the stored layer and admin state. The return value is one of three layers: the
     * request layer; the stored layer, when a modify leaves the layer missing or ETH; or the layer
     * derived by validateCSEndpoint on create or resizing. Protection is settled before the end
     * points and name pairs are checked, because several of their rules depend on it.
     */
    public TapiCommonLayerProtocolName validate(String uuid, TapiConnectivityConnectivitycontextConnectivityService connectivityService,
                                                boolean isCreate, CreateConnectionInfo connInfo, long serviceConnId)
            throws RequestValidationException, InvalidUuidException {

        // Only a create can collide with an existing service. A modify targets an existing uuid,
        // so the check is skipped for it.
        if (isCreate && tapiUuidFdnMapperDaoImpl.isUuidExist(uuid, ElementTypeEnum.CONNECTIVITY_SERVICE)) {
            logger.error("connectivityService uuid already exist: {}", uuid);
            throw new RequestObjectAlreadyExistsException("Connectivity service uuid already exist: " + uuid);
        }

        // Set only when a PRECONFIGURED_BACKUP_ROUTE pair with ENABLED or DISABLED passes its
        // checks. After the name loop, the preconfigured-backup-route object is accepted only when
        // this flag is true.
        boolean isPreconfiguredBackupRoute = false;

        // PM name pairs are checked before anything else, so an invalid PM value fails even when
        // the layer or state is also wrong. The name loop below then lets these names through
        // without looking at them again.
        validatePMattributes(connectivityService.getName());

        TapiCommonLayerProtocolName lServiceLayer = connectivityService.getServiceLayer();
    	// DSR is only an initial value for create and is never consulted there. A missing layer on
    	// create throws, and the layer-change check runs only on modify.
    	TapiCommonLayerProtocolName lQueryServiceLayer = TapiCommonLayerProtocolName.DSR;
    	
		// On modify, the reference layer comes from the stored service, so a request cannot
		// quietly change it.
		if (!isCreate) {
			lQueryServiceLayer = nfmtServiceUtility.getServiceLayerFromDBQuery(serviceConnId);
		}
			
		//on modify, a missing or ETH service layer is taken from the existing service
    	if (lServiceLayer == null || lServiceLayer.equals(TapiCommonLayerProtocolName.ETH)) {
        	if (isCreate) {    		
        		if (logger.isDebugEnabled()) {
        			logger.debug("Service layer: invalid or missing or unsupported");
        		}
        		throw new RequestValidationException("Connectivity service " + " Service layer: invalid or missing or unsupported");
        	}

        	else {
        		// Writing the stored layer back onto the request means later code that reads
        		// connectivityService.getServiceLayer() directly, such as the ALLOW_ASON check,
        		// sees a non-null layer. Example: stored ODU and a request without a layer; the
        		// request is set to ODU and validation continues as ODU.
        		connectivityService.setServiceLayer(lQueryServiceLayer);
        		lServiceLayer = lQueryServiceLayer;
        	}
        }
    	
    	// Enum identity comparison. Example: stored ODU with request PHOTONIC_MEDIA is rejected
    	// here. Stored ODU with request layer null or ETH was replaced above and passes.
    	if (!isCreate && (lServiceLayer != lQueryServiceLayer)){
    		if (logger.isDebugEnabled()) {
    			logger.debug("Service layer is modified for modify request");
    		}
    		throw new RequestValidationException("Connectivity service " + "Service layer is modified for modify request");
    	}
    	
        TapiCommonAdministrativeState lAdminState = connectivityService.getAdministrativeState();
        // A create must not leave the admin state missing or set it to LOCKED. On modify, a
        // missing state simply leaves the stored state as it is.
        if ((lAdminState == null || lAdminState.equals(TapiCommonAdministrativeState.LOCKED)) && isCreate) {
            
        	if(logger.isDebugEnabled()) {
        		logger.debug("Service AdminState: invalid or missing or unsupported");
        	}
            throw new RequestValidationException("Connectivity service " + " Service AdminState: invalid or missing or unsupported");
        } 


        // Only an UNLOCKED request on modify is compared with the database; a LOCKED request
        // passes this check.
        if (null != lAdminState && !isCreate) {
        	Integer currentAdminStateFromDB = connectivityReterivalDao.getAdminState(serviceConnId);
        	// 1 and 5 are the already unlocked states in the database
			if (lAdminState.equals(TapiCommonAdministrativeState.UNLOCKED)
					&& (currentAdminStateFromDB.intValue() == 1
							|| currentAdminStateFromDB.intValue() == 5)) {

				throw new RequestValidationException("Existing servicestate and requested servicestate are same please choose valid servicestate operation.");
			}
		}


        
        TapiCommonLifecycleState lLifecycleState = connectivityService.getLifecycleState();
        // PENDING_REMOVAL cannot be requested on either create or modify.
        if (lLifecycleState != null && TapiCommonLifecycleState.PENDING_REMOVAL.equals(lLifecycleState)) {
        	if(logger.isDebugEnabled()) {
        		logger.debug("Service Lifecycle State: invalid or missing or unsupported");
        	}
            throw new RequestValidationException("Connectivity service " + "Lifecycle State: invalid or missing or unsupported");
        }

        // Moving an existing service back to PLANNED is refused. On create, a PLANNED lifecycle
        // state is accepted.
        if (!isCreate && (null != lLifecycleState && (TapiCommonLifecycleState.PLANNED.equals(lLifecycleState)))) {
			if (logger.isDebugEnabled()) {
				logger.debug("User action operation cannot be performed on connection because modification to PLANNED (Defined) state is not supported");  			
			}
			throw new RequestValidationException("User action operation cannot be performed on connection because modification to PLANNED (Defined) state is not supported");
		}

        // Preferred restoration layers allow at most two entries, each ODU or PHOTONIC_MEDIA; an
        // ODU service allows at most one, and it must be PHOTONIC_MEDIA. Example: a DSR service
        // with [ODU, PHOTONIC_MEDIA] passes; an ODU service with [ODU] fails in the second loop. A
        // null list skips every check. lServiceLayer is non-null here because a missing layer was
        // rejected or filled in above.
        List<TapiCommonLayerProtocolName> lAsonLayers = connectivityService.getPreferredRestorationLayer();

        if (lAsonLayers != null) {
            
            if (lAsonLayers != null && lAsonLayers.size() > 2){
            		if(logger.isDebugEnabled()) {
                		logger.debug("PreferredRestorationLayer size:{} invalid or missing", lAsonLayers.size());
                	}
                    throw new RequestValidationException("Connectivity service " + "PreferredRestorationLayer size invalid or missing, size "+lAsonLayers.size());
             }

                for (TapiCommonLayerProtocolName lAsonLayer : lAsonLayers) {
                    if (!lAsonLayer.equals(TapiCommonLayerProtocolName.ODU) && !lAsonLayer.equals(TapiCommonLayerProtocolName.PHOTONIC_MEDIA)) {
                        if(logger.isDebugEnabled()) {
                    		logger.debug("PreferredRestorationLayer {} unsupported", lAsonLayer.toString());
                    	}
                        throw new RequestValidationException("Connectivity service " + "PreferredRestorationLayer unsupported " + lAsonLayer.toString());
                    }
                }
                
                if (lServiceLayer.equals(TapiCommonLayerProtocolName.ODU)) {     
                	if (lAsonLayers != null && lAsonLayers.size() > 1){
                		if(logger.isDebugEnabled()) {
                    		logger.debug("PreferredRestorationLayer size:{} invalid or missing", lAsonLayers.size());
                    	}
                        throw new RequestValidationException("Connectivity service " + "PreferredRestorationLayer size invalid or missing, size "+lAsonLayers.size());
                    }
                	
                	 for (TapiCommonLayerProtocolName lAsonLayer : lAsonLayers) {
                         if (!lAsonLayer.equals(TapiCommonLayerProtocolName.PHOTONIC_MEDIA)) {
                             if(logger.isDebugEnabled()) {
                         		logger.debug("PreferredRestorationLayer {} unsupported", lAsonLayer.toString());
                         	} 
                             throw new RequestValidationException("Connectivity service " + "PreferredRestorationLayer unsupported " + lAsonLayer.toString());
                         }
                     }
                }
         
            }
  
        // When given, the restore priority must be 1 to 5 inclusive; 0 and 6 are rejected.
        Integer restorePriority = connectivityService.getRestorePriority();
        if (restorePriority != null) {
            if (restorePriority <= 0 || restorePriority > 5) {
                throw new RequestValidationException("Connectivity service " + "restorePriority value : not supported " + restorePriority);
            }
        }

        //validate protection Type
        boolean protectedService = false;
        // A missing resilience type, or one without a protection type, leaves the service
        // unprotected and connInfo untouched.
        if (connectivityService.getResilienceType() != null) {
            TapiTopologyProtectionType lProtectType = connectivityService.getResilienceType().getProtectionType();
            if (lProtectType != null) {
                // The permanent 1+1 and 1:1 protection types are refused outright.
                if (lProtectType.equals(TapiTopologyProtectionType.PERMANENT_ONE_PLUS_ONE_PROTECTION) ||
                        lProtectType.equals(TapiTopologyProtectionType.ONE_FOR_ONE_PROTECTION)) {
                    if(logger.isDebugEnabled()) {
                 		logger.debug("TapiTopologyProtectionType :{} not supported", lProtectType);
                 	}
                    throw new RequestValidationException("Connectivity service " + "TapiTopologyProtectionType : not supported" + lProtectType);
                }

                // The three 1+1 variants mark the service protected both locally and in connInfo.
                // Any other type, such as NO_PROTECTION or DYNAMIC_RESTORATION, leaves connInfo
                // with whatever the caller put there; later checks read that value with
                // getProtectedService().
                if (lProtectType.equals(TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION) ||
                        lProtectType.equals(TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION) ||
                        lProtectType.equals(TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION)) {
                    protectedService = true;
                    connInfo.setProtectedService("true");
                    connInfo.setRequestProtectionType("true");
                }
            }
        }

        // On modify, ADD_PROTECTION also counts as protected. Name pairs that need protection
        // (OCHP, faultConditionDetermination, OPEN_SNCP true) are then accepted in the same
        // request.
        if (!isCreate && (null !=connectivityService.getProtectionControl()) && TapiConnectivityProtectionControl.ADD_PROTECTION.equals(connectivityService.getProtectionControl())) {
             protectedService = true;
             connInfo.setProtectedService("true");
             connInfo.setRequestProtectionType("true");
        }

        // Computed from the request before the end points are examined. It decides below whether a
        // modify repeats the full end-point validation.
        boolean isODUFlexResizing = NfmtServiceUtility.isBandwidthResizing(connectivityService, lServiceLayer);

        // On modify, validateCSEndpoint runs only for resizing, so FEC_TYPE end-point pairs get
        // their own pass here; only the exceptions it throws matter.
        if (!isCreate) {
            isFecModeModify(connectivityService);
        }

		// The returned layer replaces lServiceLayer, so the DSR-only and non-DSR rules in the name
		// loop judge the layer derived from the end points, not the one in the request.
		if (isCreate || isODUFlexResizing) {
			lServiceLayer = validateCSEndpoint(uuid, connectivityService, lServiceLayer, protectedService, connInfo,
					isCreate);
		}

        // Values collected from the name pairs and checked after the loop. switchCriteria starts
        // empty rather than null, so the coordinated-switching checks can call isEmpty() when no
        // faultConditionDetermination pair is sent.
        String serviceName = null;
        Integer latencyValue = null;
        String switchCriteria = "";
        boolean isYcable = false;

        // A create with no name list is rejected here. A name list without SERVICE_NAME is caught
        // later by the serviceName check.
        if (isCreate && connectivityService.getName() == null)
        {
        	if(logger.isDebugEnabled()) {
        		logger.debug("At least service name is required in the TAPI request, it can not be empty");
        	}
            throw new RequestValidationException("At least service name is required in the TAPI request, it can not be empty");
        }

        if (connectivityService.getName() != null) {
            // Both start empty so the OPEN_SNCP check after the loop can call equalsIgnoreCase
            // without a null test when the pairs are absent. ASON_ROUTED and ALLOW_ASON both write
            // asonrouted, so whichever comes later in the list wins.
            String sncp = "";
            String asonrouted = "";
            for (TapiCommonNameAndValue nameAndValue : connectivityService.getName()) {

                // Value names are matched case-sensitively and each pair is validated on its own.
                // Any name not listed reaches default and fails the request.
                switch (nameAndValue.getValueName()) {
                    case "SERVICE_NAME":
                        serviceName = nameAndValue.getValue();
                        // The name must have 1 to 200 characters; a 201-character name is
                        // rejected.
                        if (serviceName == null || serviceName.isEmpty() ||
                                serviceName.length() > 200) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("serviceName is invalid");
                            }
                            throw new RequestValidationException("Connectivity service " + "serviceName invalid " + serviceName);
                        }
                        break;
                    
                    case "MRN_TUNNEL":
                    	String mrnTunnel = nameAndValue.getValue();
                    	// TRUE or FALSE in any letter case. The tunnel flag is refused on a DSR
                    	// service.
                    	if (mrnTunnel == null || (!mrnTunnel.equalsIgnoreCase("TRUE") && !mrnTunnel.equalsIgnoreCase("FALSE"))) {
                    		if (logger.isDebugEnabled()) {
                                logger.debug("MRN Tunnel invalid");
                            }
                    		throw new RequestValidationException("Connectivity service " + "MRN Tunnele invalid");
                    	}	
                    	if (lServiceLayer.equals(TapiCommonLayerProtocolName.DSR)) {
                    		throw new RequestValidationException("Connectivity service " + "MRN Tunneldoes not apply to DSR layer");
                    	}
                    	break;

                    case "COMPUTE_LATENCY":
                        String lComputeLatency = nameAndValue.getValue();
                        
                        boolean isSupported = false;
                        if (lComputeLatency != null) {
                            // On create, both TRUE and FALSE are accepted; on modify only TRUE is.
                            // For example, a modify with COMPUTE_LATENCY=false is rejected here.
                            isSupported = isCreate? lComputeLatency.equalsIgnoreCase("TRUE")|| lComputeLatency.equalsIgnoreCase("FALSE"):lComputeLatency.equalsIgnoreCase("TRUE");
                        }

                        if (!isSupported) {
                            if (logger.isDebugEnabled()) {
                                logger.debug(" invalid COMPUTE_LATENCY Value");
                            }
                            throw new RequestValidationException("Connectivity service " + "COMPUTE LATENCY Value invalid : " + lComputeLatency);
                        }
                        
                        // The layer tested is the one after end-point validation. A create whose
                        // request says DSR but whose end points all derive ODU therefore fails
                        // here.
                        if (!lServiceLayer.equals(TapiCommonLayerProtocolName.DSR)) {
                       	 	if (logger.isDebugEnabled()) {
                                logger.debug("Compute Latency only apply to DSR layer");
                            }
                            throw new RequestValidationException("Connectivity service " + "compute latency only apply to DSR layer");
                       }
                        break;
                    case "faultConditionDetermination":
                        // Must equal the string form of INHERENT, NON_INTRUSIVE or
                        // NON_INTRUSIVE_CLIENT exactly. The value is kept in switchCriteria for
                        // the coordinated-switching checks after the loop. A protected service is
                        // required, and protection is already known because it was settled before
                        // the loop.
                        switchCriteria = nameAndValue.getValue();
                        if (switchCriteria == null ||
                                !(switchCriteria.equals(TapiCommonFaultConditionDetermination.INHERENT.toString()) ||
                                        switchCriteria.equals(TapiCommonFaultConditionDetermination.NON_INTRUSIVE.toString()) ||
                                        switchCriteria.equals(TapiCommonFaultConditionDetermination.NON_INTRUSIVE_CLIENT.toString()))) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("FaultConditionDetermination:{} not supported,", switchCriteria);
                            }
                            throw new RequestValidationException("Connectivity service " + "FaultConditionDetermination not supported. " + switchCriteria);
                        }

                        if (!protectedService) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("FaultConditionDetermination is set, needs to be protected service,",
                                        switchCriteria);
                            }
                            throw new RequestValidationException("Connectivity service " + "FaultConditionDetermination is set, needs to be protected service, " + switchCriteria);
                        }
                        break;

                    case "preferred-protection-type":
                        String input_preferred_protection_type = nameAndValue.getValue();
                        if (input_preferred_protection_type == null) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("invalid preferred-protection-type Value");
                            }
                            throw new RequestValidationException("Connectivity service " + "preferred-protection-type Value invalid : " + input_preferred_protection_type);
                        }

                        // Only a single protection type is accepted. "OCHP,YCABLE" splits into two
                        // tokens and falls into the else branch. An empty value splits into one
                        // empty token, which fails the supported-type test.
                        String[] requestProtectionTypes = input_preferred_protection_type.split(",");

                        if (requestProtectionTypes != null && requestProtectionTypes.length == 1) {

                            String lRequest;

                            for (String anArry : requestProtectionTypes) {
                                lRequest = anArry;
                                if (!lRequest.equals(TapiCommonPreferredProtectionType.OCHP.toString()) &&
                                        !lRequest.equals(TapiCommonPreferredProtectionType.ESNCP.toString()) &&
                                        !lRequest.equals(TapiCommonPreferredProtectionType.OPSB.toString()) &&
                                        !lRequest.equals(TapiCommonPreferredProtectionType.YCABLE.toString())) {
                                    if (logger.isDebugEnabled()) {
                                        logger.debug("preferred-protection-type:{} not supported,", lRequest);
                                    }
                                    throw new RequestValidationException("Connectivity service " + "preferred-protection-type not supported, " + lRequest);
                                }
                            }
                            
                            // OCHP never applies to DSR. On any other layer it also needs a
                            // protected service, which is checked just below.
                            if (nameAndValue.getValue().contains(TapiCommonPreferredProtectionType.OCHP.toString()) && lServiceLayer.equals(TapiCommonLayerProtocolName.DSR)) {
                            	throw new RequestValidationException("Connectivity service " + "preferred-protection-type OCHP does not apply to DSR connectivity service");
                            }
                            
                            if ((requestProtectionTypes.length == 1) && 
                            	nameAndValue.getValue().contains(TapiCommonPreferredProtectionType.OCHP.toString()) &&
                                    (!lServiceLayer.equals(TapiCommonLayerProtocolName.DSR)) &&
                                    !protectedService) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("preferred-protection-type is set to OCHP, needs to be protected service,", nameAndValue.getValue());
                                }
                                throw new RequestValidationException("Connectivity service " + "preferred-protection-type is set to OCHP, needs to be protected service, " + nameAndValue.getValue());
                            }

                            // A YCABLE preference lets is-coordinated-switching-both-ends pass
                            // later without a faultConditionDetermination pair.
                            if ((requestProtectionTypes.length == 1) && 
                            		nameAndValue.getValue().contains(TapiCommonPreferredProtectionType.YCABLE.toString())) {
                               isYcable = true;
                             }

                        } else {
                            if (logger.isDebugEnabled()) {
                                logger.debug("preferred-protection-type: invalid");
                            }
                            throw new RequestValidationException("Connectivity service " + "preferred-protection-type invalid");
                        }
                        break;

                    case "LINE_MODE_PROFILEID":
                        String lineProfileId = nameAndValue.getValue();
                        try {
                            // Must parse as an integer greater than zero. "0" and "-3" fail the
                            // range test; "abc" fails parsing and is reported through the
                            // NumberFormatException branch. The exception thrown inside the try is
                            // not a NumberFormatException, so it is not caught there.
                            if( lineProfileId == null || !(Integer.parseInt(lineProfileId)>0) ) {
                                throw new RequestValidationException("Connectivity service LINE_MODE_PROFILEID is invalid");
                            }
                        } catch (NumberFormatException e) {
                            throw new RequestValidationException("Connectivity service LINE_MODE_PROFILEID shall be an integer in supported range");
                         }
                        break;
                    case "OTU_TYPE":
                        String otuType = nameAndValue.getValue();
                            // The OTU type must be one of the keys of
                            // NfmtServiceUtility.allowedCOTUtypes, compared exactly.
                            if (otuType ==  null || !NfmtServiceUtility.allowedCOTUtypes.keySet().contains(otuType)){
                                throw new RequestValidationException("Connectivity service OTU_TYPE invalid or unsupported value");
                            }
                    break;
                    case "NUMBER-OF-OTU-K":
                            String numotuk = nameAndValue.getValue();
                    
                        // OTU_TYPE is looked up in the whole list, so pair order does not matter.
                        // Without an OTU_TYPE pair, typeOtu stays empty and any integer count
                        // passes the range checks.
                        Optional<TapiCommonNameAndValue> otuTypeNameValue =
                                connectivityService.getName().stream().filter(x-> x.getValueName().equals("OTU_TYPE")).findFirst();
                        String typeOtu = "";
                        if(otuTypeNameValue.isPresent())
                            typeOtu = otuTypeNameValue.get().getValue();

                        logger.debug("typeOtu is: {} and numotuk is: {}", typeOtu, numotuk);
                        
                        try {   
                            if (numotuk == null ) {
                                throw new RequestValidationException("Connectivity service NUMBER-OF-OTU-K is invalid " + numotuk);
                            }
                            
                            // The allowed range depends on the OTU type text. A type containing
                            // OTU_TYPE_OTU_TC1 allows 3 to 12; any other type containing
                            // OTU_TYPE_OTU allows 1 to 10. Example: TC1 with 2 fails, another OTU
                            // type with 11 fails, and "x" fails parsing.
                            Integer otuk = Integer.parseInt(numotuk);
                                
                                //validation for number of otuk with each type of OTU(TC1 , OTU4 etc)
                            if((typeOtu.contains("OTU_TYPE_OTU_TC1")) && !((otuk >= 3) && (otuk <= 12)))
                                {
                                    throw new RequestValidationException("Connectivity service NUMBER-OF-OTU-K is invalid or unsupported for " + typeOtu + " ,valid values is from : 3 to 12");
                                }
                            else if((typeOtu.contains("OTU_TYPE_OTU")) && !typeOtu.contains("OTU_TYPE_OTU_TC1") && !((otuk > 0 ) && (otuk <=10)))
                                {
                                    throw new RequestValidationException("Connectivity service NUMBER-OF-OTU-K is invalid or unsupported, for " + typeOtu + " valid values is from 1 to 10");
                                }
                            
                        } catch (NumberFormatException e) {
                            throw new RequestValidationException("Connectivity service NUMBER-OF-OTU-K shall be an integer in supported range");
                            }
                        
                        break;
                        
                    case "WAVE_KEY":
                        String keyed = nameAndValue.getValue();
                        // Case-insensitive match against KEYED, UNKEYED, usenevalue and NA; no
                        // layer restriction applies.
                        if (keyed == null || !(keyed.equalsIgnoreCase("KEYED") || keyed.equalsIgnoreCase("UNKEYED") || keyed.equalsIgnoreCase("usenevalue") || keyed.equalsIgnoreCase("NA"))) {
                            if(logger.isDebugEnabled()) {
                                logger.debug("WAVE_KEY invalid value");
                            }
                            throw new RequestValidationException("Connectivity service WAVE_KEY invalid value, valid values are KEYED,UNKEYED, usenevalue or NA");
                        }
                        
                        break;

                    case "WAVE_KEY_TYPE":
                        String keyType = nameAndValue.getValue();
                        // Case-insensitive match against AUTOMATIC, MANUAL and NA.
                        if (keyType == null || !(keyType.equalsIgnoreCase("AUTOMATIC") || keyType.equalsIgnoreCase("MANUAL") ||keyType.equalsIgnoreCase("NA"))) {
                            if(logger.isDebugEnabled()) {
                                logger.debug("WAVE_KEY_TYPE invalid value");
                            }
                            throw new RequestValidationException("Connectivity service WAVE_KEY_TYPE invalid value, valid values are AUTOMATIC, Manual or NA");
                        }
                        break;
                    
                    case "ASON_ROUTED":
                    	asonrouted = nameAndValue.getValue();
                    	// The value is kept in asonrouted for the OPEN_SNCP rule checked after the
                    	// loop.
                    	if(asonrouted == null || !(asonrouted.equalsIgnoreCase("TRUE") || asonrouted.equalsIgnoreCase("FALSE"))) {
                    		if (logger.isDebugEnabled()){
                            logger.debug("Ason routed invalid value");
    						}
                            throw new RequestValidationException("Connectivity service ason routed invalid value, valid values are true or false");
                    	}
                    	break;
                    
                    case "ALLOW_ASON":
                    	// Shares asonrouted with ASON_ROUTED, so either pair set to TRUE satisfies
                    	// the OPEN_SNCP modify rule after the loop.
                    	asonrouted = nameAndValue.getValue();
                    	if(asonrouted == null || !(asonrouted.equalsIgnoreCase("TRUE") || asonrouted.equalsIgnoreCase("FALSE"))) {
                            throw new RequestValidationException("Connectivity service ALLOW_ASON  invalid value, valid values are true or false");
                    	} 
                        // Reads the layer stored on the request rather than lServiceLayer. On
                        // create, lServiceLayer may have been replaced by the layer derived from
                        // the end points.
                        if(connectivityService.getServiceLayer().equals(TapiCommonLayerProtocolName.DSR)) {
                        	throw new RequestValidationException("Connectivity service ALLOW_ASON does not apply to DSR layer");
                        }
                        
                        // asonrouted cannot be null here because a null value already threw, so
                        // any ALLOW_ASON pair on modify is refused.
                        if (!isCreate && asonrouted!= null) {
                            throw new RequestValidationException("Connectivity service ALLOW_ASON does not support Modify");
                        }
                    	break;
                    
                    case "ASON_TUNNEL_TYPE":
                    	String asontunnel = nameAndValue.getValue();
                    	// TERMINATED or UNTERMINATED in any case, and never on a DSR service.
                    	if(asontunnel == null || !(asontunnel.equalsIgnoreCase("TERMINATED") || asontunnel.equalsIgnoreCase("UNTERMINATED"))) {
                            throw new RequestValidationException("Connectivity service ASON_TUNNEL_TYPE invalid value, valid values are TERMINATED, UNTERMINATED");
                    	} 
                    	   if (lServiceLayer.equals(TapiCommonLayerProtocolName.DSR)) {
                    		   throw new RequestValidationException("Connectivity service ASON TUNNEL_TYPE does not apply to DSR layer");
                    	   }
                    	break;
                    
                    case "L0L1_OVERLAY":
                    	String overlay = nameAndValue.getValue();
                    	// Boolean text in any case; not allowed on a DSR service.
                    	if(overlay == null || !(overlay.equalsIgnoreCase("TRUE") || overlay.equalsIgnoreCase("FALSE"))) {
                            throw new RequestValidationException("Connectivity service L0L1_OVERLAY invalid value, valid values are true or false");
                    	} 
                    	   if (lServiceLayer.equals(TapiCommonLayerProtocolName.DSR)) {
                    		   throw new RequestValidationException("Connectivity service L0L1_OVERLAY does not apply to DSR layer");
                    	   }
                    	break;
                   
                    case "L_BAND":
                        String lBand = nameAndValue.getValue();
                        // Only the boolean text is checked; an L_BAND pair is allowed on every
                        // layer.
                        if(lBand == null || !(lBand.equalsIgnoreCase("TRUE") || lBand.equalsIgnoreCase("FALSE"))) {
                        	 if(logger.isDebugEnabled()) {
                        		logger.debug("L_BAND invalid value, valid values are true or false");
                        	 } 
                             throw new RequestValidationException("Connectivity service L_BAND invalid value");
                       }
                       break;
                    	
                    case "CONSTRAINT_MODE":
                        String mode = nameAndValue.getValue();
                        // PARTIAL or FULL, in any case.
                        if(mode == null || !(mode.equalsIgnoreCase("PARTIAL") || mode.equalsIgnoreCase("FULL"))) {
                        	if(logger.isDebugEnabled()) {
                        		logger.debug("CONSTRAINT_Mode invalid value");
                        	}
                            throw new RequestValidationException("Connectivity service CONSTRAINT_Mode invalid value, valid values are PARTIAL or FULL");
                        }
                       break;
                    
                    case "OPEN_SNCP":
                    	// The value is kept in sncp for the ASON rule checked after the loop on
                    	// modify.
                    	sncp = nameAndValue.getValue();
                    	if(sncp == null || !(sncp.equalsIgnoreCase("TRUE") || sncp.equalsIgnoreCase("FALSE"))) {
                    		if(logger.isDebugEnabled()) {
                        		logger.debug("OPEN_SNCP invalid value");
                        	}
                            throw new RequestValidationException("Connectivity service OPEN_SNCP invalid value, valid values are true or false");
                    	} 
                    	// Enabling open SNCP needs protection, either from the resilience type or
                    	// from ADD_PROTECTION on modify.
                    	if (sncp.equalsIgnoreCase("TRUE") && !protectedService) {
                    		throw new RequestValidationException("Connectivity service open SNCP is supported by protected service only");
                    	}
                    	break;

                    case "AUTO_SERVER_CREATE":
                        String autoServer = nameAndValue.getValue();
                        // Only the boolean text is checked here. A FALSE value also makes FEC_TYPE
                        // pairs invalid, as the end-point and OTSi validators check.
                        if(autoServer == null || !(autoServer.equalsIgnoreCase("TRUE") || autoServer.equalsIgnoreCase("FALSE"))) {
                            throw new RequestValidationException("Connectivity service AUTO_SERVER_CREATE invalid value, valid values are true or false");
                        }
                        break;
                    case "LOGICAL_LINK":
                        String logicalLink = nameAndValue.getValue();
                        if(logicalLink == null || !(logicalLink.equalsIgnoreCase("TRUE") || logicalLink.equalsIgnoreCase("FALSE"))) {
                            throw new RequestValidationException("Connectivity service LOGICAL_LINK invalid value, valid values are true or false");
                        }
                        break;
                    // Accepted without checks in this loop; the PM names were already validated by
                    // validatePMattributes at the start.
                    case "LABEL":
                    case "USE_SINGLE_STEP_TEMPLATE":
                    case "PM_15M_ENABLE":
                    case "PM_15M_MONITORING_PORTS":
                    case "PM_24H_ENABLE":
                    case "PM_24H_MONITORING_PORTS":
                    case "SLICE_ID_CONSTRAINT":
                    case "PATH_ALARM_MOVEMENT_MAX_ATTEMPT":
                    case "PATH_ALARM_MOVEMENT_HOLD_OFF_TIME":
                    case "BAUD_RATE":
                        break;
                    case "PRECONFIGURED_BACKUP_ROUTE":
                        String backupRouteValue = nameAndValue.getValue();
                        // Any non-null value is refused on create; a backup route can only be
                        // added by a later modify.
                        if(isCreate && backupRouteValue!=null) {
                        	throw new RequestValidationException("Connectivity service with "
                            + "PRECONFIGURED_BACKUP_ROUTE is not supported in POST request. Please provision connection and then apply modification for preconfigured-backup-route");
                        }
                        // ENABLED needs a resilience type; DISABLED passes without one. When a
                        // resilience type is present, both values require its protection type to
                        // be one of the four restoration types, and a null protection type is
                        // reported as "null". Example: a modify with ENABLED and
                        // ONE_PLUS_ONE_PROTECTION is rejected; with DYNAMIC_RESTORATION it passes
                        // and sets isPreconfiguredBackupRoute. A null value on create reaches the
                        // else branch and fails as invalid.
                        if(backupRouteValue != null && (backupRouteValue.equalsIgnoreCase("ENABLED") || backupRouteValue.equalsIgnoreCase("DISABLED"))){
                            if(connectivityService.getResilienceType() == null && !backupRouteValue.equalsIgnoreCase("DISABLED")) {
                                throw new RequestValidationException("Connectivity service PRECONFIGURED_BACKUP_ROUTE not applicable for no resilience-type passed");
                            } else if (connectivityService.getResilienceType() != null) {
                                TapiTopologyProtectionType protectionType = connectivityService.getResilienceType().getProtectionType();

                                if ((protectionType != null) && !(TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION.equals(protectionType) ||
                                        TapiTopologyProtectionType.PRE_COMPUTED_RESTORATION.equals(protectionType) ||
                                        TapiTopologyProtectionType.DYNAMIC_RESTORATION.equals(protectionType) ||
                                        TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION.equals(protectionType)) ||
                                        protectionType == null)  {
                                    String protType;
                                    if (protectionType == null) {
                                        protType = null;
                                    } else {
                                        protType = protectionType.name();
                                    }
                                    throw new RequestValidationException("Connectivity service PRECONFIGURED_BACKUP_ROUTE not applicable for protection type:" + protType);
                                }
                            }
                            isPreconfiguredBackupRoute = true;
                        } else {
                            throw new RequestValidationException("Connectivity service PRECONFIGURED_BACKUP_ROUTE invalid value, valid values are ENABLED or DISABLED");

                        }
                        break;
                    case "ALARM_PROFILE":
                        String alarmProfile = nameAndValue.getValue();
                        // ENABLED, DISABLED or USE_NE_VALUE, in any case.
                        if (null == alarmProfile ||
                                !("ENABLED".equalsIgnoreCase(alarmProfile) ||
                                        "DISABLED".equalsIgnoreCase(alarmProfile) ||
                                        "USE_NE_VALUE".equalsIgnoreCase(alarmProfile))) {
                            throw new RequestValidationException("Connectivity service " + "unsupported value name " + nameAndValue.getValueName() + ", supported values are ENABLED/DISABLED/USE_NE_VALUE");
                        }
                        break;
                    // Unknown value names fail rather than being ignored, so a new name pair must
                    // be added to this switch before requests may send it.
                    default:
                        throw new RequestValidationException("Connectivity service " + "unsupported value name " +
                                nameAndValue.getValueName());
                }
            }
            
            // This check and the two below sit inside the name-list block, so they run only when
            // the request has a name list.
            if(isCreate && connectivityService.getPreconfiguredBackupRoute() != null) {
            	throw new RequestValidationException("Connectivity service with preconfigured-backup-route is not supported in POST request. Please provision connection and then apply modification for preconfigured-backup-route");
            }

            // The preconfigured-backup-route object needs a valid PRECONFIGURED_BACKUP_ROUTE name
            // pair in the same request.
            if (!isPreconfiguredBackupRoute && connectivityService.getPreconfiguredBackupRoute() != null) {
                throw new RequestValidationException("Connectivity service with no PRECONFIGURED_BACKUP_ROUTE name-value "
                        + "and only preconfigured-backup-route is not supported. Please pass the name-value.");
            }
            
            // On modify, OPEN_SNCP true also needs ASON_ROUTED or ALLOW_ASON true, unless the
            // request adds protection at the same time. Example: a modify with OPEN_SNCP=TRUE, no
            // ASON pair and no protection control is rejected; the same request with
            // ADD_PROTECTION only logs.
            if (!isCreate && sncp.equalsIgnoreCase("TRUE") && !asonrouted.equalsIgnoreCase("TRUE")) {
                if (connectivityService.getProtectionControl() != null && TapiConnectivityProtectionControl.ADD_PROTECTION.name().equalsIgnoreCase(connectivityService.getProtectionControl().name())) {
                    logger.debug("Validation exception to be avoided to allow Add Open SNCP protection to unprotected connection");
                } else {
                throw new RequestValidationException("Connectivity service open SNCP is only supported for ASON");
                }
            }
        }

        //switch mode parameter validation
        Boolean switchMode = connectivityService.isIsCoordinatedSwitchingBothEnds();
        // Coordinated switching at both ends needs a protected service as recorded in connInfo.
        // That flag is set by the caller or by the resilience and protection-control checks above.
        if (switchMode != null && connInfo.getProtectedService().equalsIgnoreCase("false")) {
            throw new RequestValidationException("The requested is-coordinated-switching-both-ends only apply to the protected service");
        }

        // It also needs either a faultConditionDetermination pair or a YCABLE preference.
        if (switchMode != null && switchCriteria.isEmpty() && !isYcable) {
            throw new RequestValidationException("The requested is-coordinated-switching-both-ends apply to network protected service or YCable");
        }

        // Setting it to true further requires NON_INTRUSIVE fault detection unless YCABLE is
        // chosen. Example: true with INHERENT and no YCABLE fails; false with INHERENT passes;
        // true with YCABLE passes whatever switchCriteria holds.
        if (switchMode != null && switchMode && (!isYcable) && (switchCriteria.isEmpty() || !switchCriteria.equals(TapiCommonFaultConditionDetermination.NON_INTRUSIVE.toString()))) {
        	throw new RequestValidationException("The request to set is-coordinated-switching-both-ends to true apply only to SNCN or YCable protected service");
        }

        //route-objective-function parameter validation
        TapiPathComputationRouteObjectiveFunction routeFunction = connectivityService.getRouteObjectiveFunction();

        // Only the four listed objective functions are supported. latencyValue is still null at
        // this log because max-allowed-delay is read further down.
        if (routeFunction != null && (routeFunction != TapiPathComputationRouteObjectiveFunction.MIN_WORK_ROUTE_HOP &&
                routeFunction != TapiPathComputationRouteObjectiveFunction.MIN_WORK_ROUTE_LATENCY &&
                routeFunction != TapiPathComputationRouteObjectiveFunction.MIN_SUM_OF_WORK_AND_PROTECTION_ROUTE_HOP &&
                routeFunction != TapiPathComputationRouteObjectiveFunction.MIN_SUM_OF_WORK_AND_PROTECTION_ROUTE_LATENCY)) {
            if(logger.isDebugEnabled()) {
            	logger.debug("Connectivity service invalid/unsupported type for Route-Objective-function:{}, LatencyValue:{}",
                        routeFunction, latencyValue);
            }
            throw new RequestValidationException("Connectivity service " + "invalid/unsupported type for Route-Objective-Function");
        }

        // On create, the objectives that sum work and protection need a protected service, and the
        // work-only objectives need an unprotected one. validateModifyService applies the same
        // pairing without the create condition.
        if (routeFunction == TapiPathComputationRouteObjectiveFunction.MIN_SUM_OF_WORK_AND_PROTECTION_ROUTE_HOP ||
                routeFunction == TapiPathComputationRouteObjectiveFunction.MIN_SUM_OF_WORK_AND_PROTECTION_ROUTE_LATENCY) {

            if (isCreate && connInfo.getProtectedService().equalsIgnoreCase("false")) {
                throw new RequestValidationException("The requested Route-Objective-Function '" + routeFunction + "' only apply to the protected service");
            }
        } else if (routeFunction == TapiPathComputationRouteObjectiveFunction.MIN_WORK_ROUTE_HOP ||
                routeFunction == TapiPathComputationRouteObjectiveFunction.MIN_WORK_ROUTE_LATENCY) {
            if (isCreate && connInfo.getProtectedService().equalsIgnoreCase("true")) {
                throw new RequestValidationException("The requested Route-Objective-Function '" + routeFunction + "' only apply to an unprotected service");
            }
        }

        // validate the max allow delay
        TapiPathComputationValueOrPriority maxAllowDelay = connectivityService.getMaxAllowedDelay();
        // latencyValue is set only here, from max-allowed-delay.
        if (maxAllowDelay != null) {
            latencyValue = maxAllowDelay.getValue();

            // A priority cannot be attached to the delay bound.
            Integer PriorityValue = maxAllowDelay.getPriority();
            if (PriorityValue != null) {
            	if(logger.isDebugEnabled()) {
            		logger.debug("Connectivity service " + "setting Priority value is unsupported for max-allowed-delay",latencyValue);
            	}	
                throw new RequestValidationException("Connectivity service " + "setting Priority value is unsupported for max-allowed-delay");
            }

            // A delay bound cannot be combined with an objective function that already minimises
            // latency.
            if (routeFunction == TapiPathComputationRouteObjectiveFunction.MIN_WORK_ROUTE_LATENCY ||
                    routeFunction == TapiPathComputationRouteObjectiveFunction.MIN_SUM_OF_WORK_AND_PROTECTION_ROUTE_LATENCY) {
                if(logger.isDebugEnabled()) {
                	logger.debug("Not Allowed to set max-allowed-delay value  for {}", latencyValue, routeFunction);
                }
                throw new RequestValidationException("Connectivity service " +
                        "max-allowed-delay value not allowed for selected Route-Objective-Function: " + routeFunction);
            }
        }

        try {
            // Negative delays are rejected; zero and any positive value pass.
            if (latencyValue != null && latencyValue < 0) {
                throw new RequestValidationException("Connectivity service LATENCY value shell be a valid positive number");
            }
        } catch (NumberFormatException e) {
            throw new RequestValidationException("Connectivity service LATENCY shall be an interger value");
        }

        // Catches a create whose name list exists but has no SERVICE_NAME pair, for example a list
        // with only a LABEL pair.
        if (isCreate && (serviceName == null)) {
        	if(logger.isDebugEnabled()) {
        		logger.debug("serviceName missing");
        	}
            throw new RequestValidationException("Connectivity service " + "serviceName missing");
        }

        //validate the holdOffTime
        if (connectivityService.getHoldOffTime() != null) {
            // Membership test against allowedHoldOffTIme; for example, 150 is rejected and 200
            // passes.
            if (!allowedHoldOffTIme.contains(connectivityService.getHoldOffTime())) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Invalid  HoldOffTime value:{}", connectivityService.getHoldOffTime());
                }
                throw new RequestValidationException("Invalid hold-off-time value :"+connectivityService.getHoldOffTime());
            }
        }

        // Topology constraints are checked last, after the rules local to the request have passed,
        // since they need uuid-to-FDN lookups.
        validateTopologyConstraint(uuid, connectivityService);
        return lServiceLayer;
    }

	/**
	 * Runs on modify to check FEC_TYPE pairs on end points. They are allowed only when the layer
	 * stored on the request is DSR. They are refused when a service pair AUTO_SERVER_CREATE equals
	 * "FALSE" exactly, a case-sensitive match unlike the one in validateCSEndpoint, and the value
	 * must contain text. Distinct values are counted across all end points. Example: values A, B,
	 * A give two distinct values and pass; A, B, C give three and fail. Returns true when any
	 * FEC_TYPE pair is found.
	 */
	private boolean isFecModeModify(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {

		/*
		 * The returned value is not used by the caller.
		 */
		boolean isFecModeModify = false;
                
		String fecType = null;
		// Only the keys are read, as the set of distinct FEC_TYPE values.
		HashMap<String, String> fecTypes = new HashMap<String, String>();
		
		List<TapiConnectivityConnectivityServiceEndPoint> endPointList = connectivityService.getEndPoint();
		// A request without end points has nothing to check, and the method returns false.
		if (!CollectionUtils.isEmpty(endPointList)) {
			
			for (TapiConnectivityConnectivityServiceEndPoint endPoint : endPointList) {
				List<TapiCommonNameAndValue> nameValueList = endPoint.getName();
				if (!CollectionUtils.isEmpty(nameValueList)) {
					for (TapiCommonNameAndValue nameValue : nameValueList) {
						if ("FEC_TYPE".equals(nameValue.getValueName())) {
							
							if (!TapiCommonLayerProtocolName.DSR.equals(connectivityService.getServiceLayer())) {
								throw new RequestValidationException("Connectivity service endpoint name pair "
										+ "FEC_TYPE not supported for " + connectivityService.getServiceLayer() + " at end-point CSEP name-value pair list."
										+ " FEC_TYPE is supported at CS end-point CSEP name-value pair list only for Service Layers DSR");
							}
							
							List<TapiCommonNameAndValue> list = connectivityService.getName();
							if (!CollectionUtils.isEmpty(list)) {
								for( TapiCommonNameAndValue nameValueCS : list) {
									if( "AUTO_SERVER_CREATE".equals(nameValueCS.getValueName())
										&& "FALSE".equals(nameValueCS.getValue())){
										
										throw new RequestValidationException(
												"Connectivity service endpoint name pair FEC_TYPE invalid when AUTO_SERVER_CREATE value set to FALSE");
									}
								}
							}
							
								fecType = nameValue.getValue();
								if (!StringUtils.hasText(fecType)) {								
									throw new RequestValidationException("Connectivity service endpoint name pair "
											+ "FEC_TYPE invalid value " + fecType);
								}
								
								fecTypes.put(fecType, "");
								isFecModeModify = true;
						}	
					}				
				}
			}

			// More than two distinct values fail; zero, one or two pass.
			if (!fecTypes.keySet().isEmpty() && (fecTypes.keySet().size() > 2)) {
				throw new RequestValidationException("Connectivity service CSEP name pair FEC_TYPE has more than Two unique values");
			}
		}

		return isFecModeModify;
	}
    
    /**
     * Checks the four PM name pairs. Values are trimmed and then compared case-sensitively, so "
     * Enabled " passes but "enabled" fails. Other names are ignored and a null list is skipped.
     */
    private void validatePMattributes (List<TapiCommonNameAndValue> nameList) {
    	if (nameList != null) {
    	for (TapiCommonNameAndValue name : nameList) {
    		switch (name.getValueName()) {
    		case "PM_15M_ENABLE" :
    			// The two ENABLE pairs accept Enabled or Disabled.
    			if ((name.getValue() == null) || !(name.getValue().trim().equals("Enabled") || name.getValue().trim().equals("Disabled"))) {
           		 	throw new RequestValidationException("Connectivity service : "
           		 			+ "PM_15M_ENABLE is invalid.");
           		 }
           		break;
    		case "PM_15M_MONITORING_PORTS" :
    			// The two MONITORING_PORTS pairs accept All or End-points only.
    			if ((name.getValue() == null) || !(name.getValue().trim().equals("All") || name.getValue().trim().equals("End-points only"))) {
           		 	throw new RequestValidationException("Connectivity service : "
           		 			+ "PM_15M_MONITORING_PORTS is invalid.");
           		 }
           		break;
    		case "PM_24H_ENABLE" :
    			if ((name.getValue() == null) || !(name.getValue().trim().equals("Enabled") || name.getValue().trim().equals("Disabled"))) {
           		 	throw new RequestValidationException("Connectivity service : "
           		 			+ "PM_24H_ENABLE is invalid.");
           		 }
           		break;
    		case "PM_24H_MONITORING_PORTS" :
    			if ((name.getValue() == null) || !(name.getValue().trim().equals("All") || name.getValue().trim().equals("End-points only"))) {
           		 	throw new RequestValidationException("Connectivity service : "
           		 			+ "PM_24H_MONITORING_PORTS is invalid.");
           		 }
           		break;
    		}
    	}
    	}
    	
    }

    /**
     * Validates the end points on create or bandwidth resizing and returns the service layer to
     * use. On create, each end point with a SIP derives a layer from its FDN. If any derived layer
     * equals the request layer, the request layer is returned; otherwise the layer from the last
     * such end point is. Example: request DSR and both end points derive ODU, so ODU is returned;
     * if either derives DSR, DSR is returned.
     */
    private TapiCommonLayerProtocolName validateCSEndpoint(String uuid, TapiConnectivityConnectivitycontextConnectivityService connectivityService,
                                                           TapiCommonLayerProtocolName lServiceLayer, boolean protectedService,
                                                           CreateConnectionInfo connInfo, boolean isCreate) {
        TapiCommonLayerProtocolName lNewLayer = lServiceLayer;
        String lChannel, lContainer, lTimeslot;

        // Becomes true when any end point on create derives the requested layer.
        boolean anySideNonTransparent = false;

        // Taken from NfmtServiceUtility.getActualNumberOfCSEP, not from getEndPoint().size().
        int numberofCsep = NfmtServiceUtility.getActualNumberOfCSEP(connectivityService);

        // A create needs 2 to 4 end points; on modify the count is not enforced.
        if (!(connectivityService.getEndPoint() != null && numberofCsep >= 2 && numberofCsep <= 4) && isCreate) {
            if(logger.isDebugEnabled()) {
        		logger.debug("endpoint size:{} invalid or missing", numberofCsep);
        	}
            throw new RequestValidationException("Connectivity service " + "endpoint size: invalid or missing" + numberofCsep);
        }

        // Three or four end points are accepted only for a protected service or for unidirectional
        // end points, so roles and directions are counted before the pairing checks.
        if ((numberofCsep == 3 || numberofCsep == 4) && isCreate) {
            int endpointW = 0;
            int endpointP = 0;
            int endpointD = 0;
            int endpointI = 0;
            int endpointO = 0;
            int endpointPeer = 0;
            TapiConnectivityProtectionRole proRole;

            // ODU end points of a DSR service describe the server layer and are left out of role
            // and direction counting.
            for( TapiConnectivityConnectivityServiceEndPoint anEnpoint: connectivityService.getEndPoint()) {

            	//skip DSR server CSEP
            	if (connectivityService.getServiceLayer().equals(TapiCommonLayerProtocolName.DSR) && anEnpoint.getLayerProtocolName().equals(TapiCommonLayerProtocolName.ODU)) {
            		continue;
            	}
            	
            	TapiCommonPortDirection  csepDirection = anEnpoint.getDirection();
            	// For an unprotected create, a null direction always fails. With four end points
            	// the direction must also be INPUT or OUTPUT; with three, the numberofCsep != 4
            	// term lets any non-null direction through. Protected services skip this test.
            	if ((csepDirection == null || !(csepDirection.equals(TapiCommonPortDirection.INPUT) || csepDirection.equals(TapiCommonPortDirection.OUTPUT) || numberofCsep != 4)) &&
            	    !protectedService && isCreate) {
            		if(logger.isDebugEnabled()) {
                		logger.debug("endpoint size not 2, must be protected service or CSCEP should be uni-directional", numberofCsep);
                	}
                    throw new RequestValidationException("Connectivity service " + "endpoint size not 2: must be protected service or CSCEP should be uni-directiona" + numberofCsep);
            	}

                // The role is read for both branches: a protected service counts it, an
                // unprotected one refuses PROTECT.
                proRole = anEnpoint.getProtectionRole();

                // Every counted end point of a protected service needs WORK, PROTECT or PROTECTED;
                // PROTECTED is tallied in endpointD.
                if (protectedService) {
                    if ( proRole == null || proRole.toString().isEmpty() ) {
                        if(logger.isDebugEnabled()) {
                    		logger.debug("Protected service, protection role must be set");
                    	}
                        throw new RequestValidationException("Connectivity service " + "protected service: protection role is mandatory");
                    } else if (!( proRole.equals(TapiConnectivityProtectionRole.WORK) || proRole.equals(TapiConnectivityProtectionRole.PROTECT) ||
                            proRole.equals(TapiConnectivityProtectionRole.PROTECTED))) {
                        if(logger.isDebugEnabled()) {
                    		logger.debug("Protected service, protection role not supported value {}", proRole.toString());
                    	}
                        throw new RequestValidationException("Connectivity service " + "protected service: protection role not supported value " + proRole.toString());
                    } else {
                        if (proRole.equals(TapiConnectivityProtectionRole.WORK)) {
                            endpointW ++;
                        }else if(proRole.equals(TapiConnectivityProtectionRole.PROTECT)) {
                            endpointP ++;
                        }else {
                            endpointD ++;
                        }
                    }
                } else {
                    //not protectedService
                    if (proRole != null && (proRole.equals(TapiConnectivityProtectionRole.PROTECT))) {
                        if(logger.isDebugEnabled()) {
                    		logger.debug("Unprotected service, protection role can not be set");
                    	}
                        throw new RequestValidationException("Connectivity service " + "unprotected service: "+" protection role can not be set");
                    }

                    if (csepDirection != null && (csepDirection.equals(TapiCommonPortDirection.INPUT) || csepDirection.equals(TapiCommonPortDirection.OUTPUT) )) {
                        if (csepDirection.equals(TapiCommonPortDirection.INPUT)) {
                            endpointI ++;
                        }else {
                            if (csepDirection.equals(TapiCommonPortDirection.OUTPUT)) {
                                endpointO ++;
                            }
                        }
                    }
                }
            }

            // Three end points need exactly one WORK, one PROTECT and one PROTECTED. An
            // unprotected service leaves these counters at zero, so a three-end-point create fails
            // here unless the service is protected.
            if (numberofCsep == 3 && isCreate) {
                if (endpointW != 1 || endpointP != 1 || endpointD != 1) {
                    if(logger.isDebugEnabled()) {
                		logger.debug("Protected service with 3 endpoints, protection role not set correctly");
                	}
                    throw new RequestValidationException("Connectivity service " +"protected service with 3 endpoints: protection role not set correctly");
                }
            }

            //unidirectional CSEP in two CSCEP
            if (numberofCsep == 4 && isCreate) {

                // Four protected end points form two work/protect pairs: two WORK, two PROTECT and
                // none PROTECTED.
                if (protectedService && (endpointW != 2 || endpointP != 2 || endpointD != 0)){
                    if(logger.isDebugEnabled()) {
                		logger.debug("Protected service with 4 endpoints, protection role is not set correctly");
                	}
                    throw new RequestValidationException("Connectivity service " + "protected service with 4 endpoints: protection role is not set correctly");
                }

                // Four unprotected end points form two unidirectional pairs: two INPUT and two
                // OUTPUT.
                if (!protectedService && (endpointI != 2 || endpointO !=2) && isCreate) {
                    if(logger.isDebugEnabled()) {
                		logger.debug("Unprotected service with 4 endpoints, CSEP direction is not set correctly");
                	}
                    throw new RequestValidationException("Connectivity service " + "unprotected service with 4 endpoints: direction is not set correctly");
                }

                // A second pass over the end points checks the pointer that ties each end point to
                // its partner, matched by local-id.
                for( TapiConnectivityConnectivityServiceEndPoint aEnpoint: connectivityService.getEndPoint()) {
                	
                	//skip DSR server CSEP
                	if (connectivityService.getServiceLayer().equals(TapiCommonLayerProtocolName.DSR) && aEnpoint.getLayerProtocolName().equals(TapiCommonLayerProtocolName.ODU)) {
                		continue;
                	}

                	// Reset for each end point; the peer validators count from the value passed
                	// in.
                	endpointPeer = 0;
                	proRole = aEnpoint.getProtectionRole();
                	TapiCommonPortDirection aDirection = aEnpoint.getDirection();
                	String peerCSEP = null;

                    // local-id is required because the partner pointers refer to end points by
                    // local-id.
                    if ( aEnpoint.getLocalId() == null || aEnpoint.getLocalId().isEmpty() ) {
                        if(logger.isDebugEnabled()) {
                    		logger.debug("Connectivity service with 4 endpoints, local-id is mandatory");
                    	}
                        throw new RequestValidationException("Connectivity service " +"with 4 endpoints: local-id is mandatory.");
                    }
                    
                    // Protected pairs are linked by protecting-connectivity-service-end-point;
                    // peer-fwd pointers are not allowed.
                    if (protectedService) {
                    	if (aEnpoint.getPeerFwdConnectivityServiceEndPoint()!=null) {
                    		throw new RequestValidationException("Connectivity service " +"protected service with 4 endpoints: do not use peerFwdConnectivityServiceEndPoint.");
                    	}
                    	
                    	// The reference must name this service or leave its uuid blank, and must
                    	// point at a different local-id. validateProtectingPeer then resolves that
                    	// id and checks for the opposite role.
                    	if (aEnpoint.getProtectingConnectivityServiceEndPoint() != null) {
                    		String serviceUuid = aEnpoint.getProtectingConnectivityServiceEndPoint().getConnectivityServiceUuid();
                    		if (serviceUuid != null && !serviceUuid.isEmpty() && !serviceUuid.equals(uuid)) {
                    			throw new RequestValidationException("Connectivity service " +"with 4 endpoints: connectivity-service-uuid is not the local service uuid");
                    		}
                    		peerCSEP = aEnpoint.getProtectingConnectivityServiceEndPoint().getConnectivityServiceEndPointLocalId();
                    		if (aEnpoint.getLocalId().equals(peerCSEP)) {
                    			 if(logger.isDebugEnabled()) {
                    		        	logger.debug("Connectivity service with 4 endpoints, CSEPHasProtectionCSEP shall be pointing to its peer SIP local ID {}", peerCSEP);                    		
                    		        }

                    			throw new RequestValidationException("Connectivity service " + "with 4 endpoints: connectivity-service-end-point-local-id shall be pointing to its peer CSEP local ID " + peerCSEP);
                    		}

                    		// newWay true makes the peer match on local-id rather than on SIP
                    		// uuid.
                    		validateProtectingPeer(connectivityService, peerCSEP, aEnpoint, proRole, endpointPeer, true);

                    	} else {
                    		throw new RequestValidationException("Connectivity service " +"protected service with 4 endpoints: protectingConnectivityServiceEndPoint is mandatory.");
                    	}
                    } else {
                    	// Unprotected pairs are linked by peer-fwd-connectivity-service-end-point;
                    	// on create, protecting pointers are refused.
                    	if (aEnpoint.getProtectingConnectivityServiceEndPoint() != null && isCreate) {
                    		throw new RequestValidationException("Connectivity service " +"unprotected service with 4 endpoints: do not use protectingConnectivityServiceEndPoint.");
                    	}
                    	
                    	// The same-service and different-local-id rules apply as in the protected
                    	// case. validateCsepDirectionPeer then checks that the peer runs the
                    	// opposite direction.
                    	if (aEnpoint.getPeerFwdConnectivityServiceEndPoint() != null) {                      		
	                        String serviceUuid = aEnpoint.getPeerFwdConnectivityServiceEndPoint().getConnectivityServiceUuid();	                        
	                        if (serviceUuid != null && !serviceUuid.isEmpty() && !serviceUuid.equals(uuid)) {
	                            throw new RequestValidationException("Connectivity service " +"with 4 endpoints: connectivity-service-uuid is not the local service uuid");
	                        }
                    	
	                        peerCSEP = aEnpoint.getPeerFwdConnectivityServiceEndPoint().getConnectivityServiceEndPointLocalId();
	                        if (aEnpoint.getLocalId().equals(peerCSEP)) {
	                            if(logger.isDebugEnabled()) {
	                            	logger.debug("Connectivity service with 4 endpoints, peerFwdConnectivityServiceEndPoint shall be pointing to its peer SIP local ID {}", peerCSEP);
	                            }
	
	                            throw new RequestValidationException("Connectivity service " +"with 4 endpoints: connectivity-service-end-point-local-id shall be pointing to its peer CSEP local ID " + peerCSEP);
	                        }

                    		validateCsepDirectionPeer(connectivityService, peerCSEP, aEnpoint, aDirection, endpointPeer);
                		} else {
                			// On modify, an end point without a peer-fwd pointer is accepted.
                			if (isCreate) {
                				throw new RequestValidationException("Connectivity service " +"unprotected service with 4 endpoints: peerFwdConnectivityServiceEndPoint is mandatory.");
                			}	
                    	}

                    }
                }
            }
        }

        // Only an ODU end point becomes the reference. An end point of another layer that arrives
        // first leaves the reference empty until an ODU one appears.
        TapiConnectivityConnectivityServiceEndPoint serverCsepCopy = null; ///used to compare multiple ODU Server CSEP consistency 
        String fecType = "";
		// Collects the distinct FEC_TYPE values across all end points; only the keys are read.
		HashMap<String, String> fecTypes = new HashMap<String, String>();
        
        // This pass visits every end point, including the ODU server end points skipped in the
        // counting loops above.
        for( TapiConnectivityConnectivityServiceEndPoint endPoint: connectivityService.getEndPoint()) {

            String endpUuid = null;
            String identifier=null;
            
			if (endPoint.getServiceInterfacePoint() != null) {
				endpUuid = endPoint.getServiceInterfacePoint().getServiceInterfacePointUuid();
			}

			// The SIP uuid must be a full 8-4-4-4-12 hexadecimal string; letters in either case
			// are accepted.
			if (endpUuid != null) {
				if (!Pattern.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}",
						endpUuid)) {
					if (logger.isDebugEnabled()) {
						logger.debug("Connectivity service Endpoint UUID:{} invalid or missing or unsupported,",
								endpUuid);
					}
					throw new InvalidUuidException(
							"Connectivity service Endpoint UUID invalid or missing or unsupported : " + endpUuid);
				}
				
				// The identifier and FDN are both looked up by the original uuid; endpUuid is then
				// overwritten with the FDN, which the layer checks below split on ':'. When
				// ConnectivityProvServiceImpl.ZRServiceName holds a value, the FDN is passed
				// through sipFdnForZR. A failure in any of these calls becomes
				// InvalidUuidException, and its message shows the uuid or the FDN depending on
				// which call failed.
				try {
					
					identifier = tapiUuidFdnMapperDaoImpl.getObjectIdentifier(endpUuid,
							ElementTypeEnum.SERVICE_INTERFACE_POINT);
					endpUuid = tapiUuidFdnMapperDaoImpl.getFdn(endpUuid,
							ElementTypeEnum.SERVICE_INTERFACE_POINT);
					if(Objects.nonNull(ConnectivityProvServiceImpl.ZRServiceName.get())){
						String saveSip= endpUuid;
						endpUuid = ConnectivityProvServiceImpl.sipFdnForZR(saveSip);
					}
				} catch (Exception e) {
					if (logger.isDebugEnabled()) {
						logger.debug("CS Endpoint UUID:{} FDN mapping not found", endpUuid);
					}
					throw new InvalidUuidException("Connectivity service Endpoint UUID not found " + endpUuid);
				}
			}

            // An end point with no layer, or with ETH, goes to the else branch. It fails there
            // with a message naming its SIP uuid or, when it has no SIP, its CSEP_NAME.
            TapiCommonLayerProtocolName lLayerProtocol = endPoint.getLayerProtocolName();
            if (lLayerProtocol != null && !lLayerProtocol.equals(TapiCommonLayerProtocolName.ETH)) {
                if (endPoint.getLayerProtocolQualifier() != null) {
                    // The qualifier is checked against the layer only when present; on create its
                    // presence is required further down.
                    nfmtServiceUtility.validateLPQ(endPoint.getLayerProtocolName(), endPoint.getLayerProtocolQualifier());
                }

                validateOduServerCSEP(endPoint, lServiceLayer, connInfo, isCreate, connectivityService);

                //need validate csep consitency none is null, it could be single server CSEP
                if (serverCsepCopy != null) {
                    // Each later end point is compared with the first ODU end point.
                    // validateOduServerCsepConsistency returns true for end points that are not
                    // ODU.
                    if (validateOduServerCsepConsistency(serverCsepCopy, endPoint) == false) {
                        throw new RequestValidationException("ODU Server CSEP must be consistent : " + endPoint);
                    }
                } else {
                    if (endPoint.getLayerProtocolName().equals(TapiCommonLayerProtocolName.ODU)) {
                        serverCsepCopy = endPoint; ///set the first server CSEP as a reference 
                    }
                }
                
                //allow ODU CSEP for DSR service
               	if (lServiceLayer.equals(TapiCommonLayerProtocolName.DSR) && lLayerProtocol.equals(TapiCommonLayerProtocolName.ODU)){
               		continue;
               	}
               	
                // Apart from the ODU server end points of a DSR service, every end point must
                // match the service layer.
                if (!lLayerProtocol.equals(lServiceLayer)) {
                    if(logger.isDebugEnabled()) {
                    	logger.debug("endpoint layerProtocolName:{} mismatch with ServiceLayer", lLayerProtocol);
                    }
                    throw new RequestValidationException("Connectivity service " + "endpoint layerProtocolName:mismatch with ServiceLayer, " + lLayerProtocol);
                }

                if (isCreate) {
                    // On create the qualifier is required, because the port rate is derived from
                    // it just below.
                    if (endPoint.getLayerProtocolQualifier() == null) {
                        throw new RequestValidationException("Connectivity service endpoint LayerProtocolQualifier must be present for creation" );
                    }
                }

                //validate layerProtocolName is the same as srcFDN
                if (endpUuid != null) {
                    // The second ':'-separated field of the FDN is compared with the layer. An ODU
                    // end point needs a field starting with the string form of ODU; a
                    // PHOTONIC_MEDIA end point needs exactly the string form of PHOTONIC_MEDIA. A
                    // DSR end point passes whatever the field holds.
                    String[] portfdns = endpUuid.split(":");

                    String portRate = "";
                    // The port rate is derived only on create, and a null rate means it could not
                    // be resolved from the qualifier. On modify, portRate stays empty when passed
                    // on.
                    if (isCreate) {
                       portRate = nfmtServiceUtility.getPortRate(endPoint, false, "", null, null);
                       if (portRate == null) {
                          if(logger.isDebugEnabled()) {
                    	    	logger.debug("endpoint layerProtocolQualifier:{} rate invalid or missing", endPoint);
                    	  }
                          throw new RequestValidationException("Connectivity service " + "layerProtocolQualifier:rate invalid or missing, " + endPoint.toString());
                       }
                    }

                    if (!((endPoint.getLayerProtocolName() == TapiCommonLayerProtocolName.DSR) && !portfdns[1].equals(TapiCommonLayerProtocolName.DSR.toString()))) {
                    	if (endPoint.getLayerProtocolName() == TapiCommonLayerProtocolName.ODU && !portfdns[1].startsWith(TapiCommonLayerProtocolName.ODU.toString())) {
                    		if (logger.isDebugEnabled()) {
                    			logger.debug("Endpoint input FDN layer does not match to the Endpoint layer protocol name ODU for {}", endpUuid);
                    		}
                    		throw new RequestValidationException(
                    				"Connectivity service Endpoint input FDN layer does not match to the Endpoint layer protocol name ODU for " + endpUuid);
                    	}
                    	if (endPoint.getLayerProtocolName() == TapiCommonLayerProtocolName.PHOTONIC_MEDIA && !portfdns[1]
                    			.equals(TapiCommonLayerProtocolName.PHOTONIC_MEDIA.toString())) {
                    		if (logger.isDebugEnabled()) {
                    			logger.debug("Endpoint input FDN layer does not match to the Endpoint layer protocol name PHOTONIC_MEDIA for {}", endpUuid);
                    		}
                    		throw new RequestValidationException(
                    				"Connectivity service Endpoint input FDN layer does not match to the Endpoint layer protocol name PHOTONIC_MEDIA for " + endpUuid);
                    	}
                    }

                   // A derived layer equal to the request layer marks a non-transparent side.
                   // Otherwise lNewLayer carries the derived layer out of the loop.
                   if (isCreate) {
                      lNewLayer = nfmtServiceUtility.getServiceLayerFromEndpoint(endpUuid, lServiceLayer, portRate, identifier);
                      if (lNewLayer == lServiceLayer) {
                         anySideNonTransparent = true;
                      }
                   }
                }
 
               // validate endpoint name-value pair
                if (endPoint.getName() != null) {
                    for( TapiCommonNameAndValue name: endPoint.getName()) {

                        // Any integer, negative ones included, passes; a null value is not
                        // checked.
                        if (name.getValueName().equals("TRIBUTARY_PORT_NUMBER")) {
                            lChannel = name.getValue();
                            if (lChannel != null) {
                                try {
                                    Integer.parseInt(lChannel);
                                } catch (NumberFormatException e) {
                                    if(logger.isDebugEnabled()) {
                                    	logger.debug("endpoint name pair TRIBUTARY_PORT_NUMBER:{} must be an integer", lChannel);
                                    }
                                    throw new RequestValidationException("Connectivity service " + "endpoint name pair TRIBUTARY_PORT_NUMBER: must be an integer " + lChannel);
                                }
                            }
                        } else if (name.getValueName().equals("TRIBUTARY_SLOT_LIST")) {
                            // Comma-separated integers with no spaces: "1,2,3" passes, while "1,
                            // 2" fails because Integer.parseInt does not trim " 2". A null or
                            // empty list passes.
                            lTimeslot = name.getValue();
                            if (lTimeslot != null && !lTimeslot.isEmpty()) {
                                String[] lTimeslots = lTimeslot.split(",");
                                for (String slot: lTimeslots) {
                                    try {
                                        Integer.parseInt(slot);
                                    } catch (NumberFormatException e) {
                                    	logger.debug("endpoint name pair TRIBUTARY_SLOT_LIST:{} must be comma separated integer", slot);
                                        throw new RequestValidationException("Connectivity service " + "endpoint name pair TRIBUTARY_SLOT_LIST: must be comma separated integer " + slot);
                                    }
                                }
                            }
                        } else if (name.getValueName().equals("MAPPING_TYPE")) {
                            // MAPPING_TYPE applies only to DSR services. It must have two
                            // ';'-separated parts, and the second must resolve to a container
                            // rate. Example: "a;b" goes on to the rate lookup, while "a", "a;"
                            // (split drops the trailing empty part) and "a;b;c" fail the format
                            // test.
                            lContainer = name.getValue();
                            if (lContainer != null) {
                                if (!lServiceLayer.equals(TapiCommonLayerProtocolName.DSR)) {
                                    if(logger.isDebugEnabled()) {
                                    	logger.debug("endpoint name pair MAPPING_TYPE:{} only for DSR layer", lContainer);
                                    }
                                    throw new RequestValidationException("Connectivity service " + "endpoint name pair MAPPING_TYPE only for DSR layer " + lContainer);
                                }

                                String[] lContainers = lContainer.split(";");
                                if (lContainers.length != 2) {
                                    if(logger.isDebugEnabled()) {
                                    	logger.debug("endpoint name pair MAPPING_TYPE:{} invalid format", lContainer);
                                    }
                                    throw new RequestValidationException("Connectivity service " + "endpoint name pair MAPPING_TYPE invalid format " + lContainer);
                                } else {
                                   String containerRate=nfmtServiceUtility.getPortContainerRate(lContainers[1]);
                                   if (containerRate == null) {
                                      throw new RequestValidationException("Connectivity service " + "endpoint name pair MAPPING_TYPE invalid value " + lContainer);
                                   }
                                }
                            }
                        } else if (name.getValueName().equalsIgnoreCase("LABEL") ||
                                          name.getValueName().equalsIgnoreCase("SIGNAL_TYPE") ||
                                          name.getValueName().equalsIgnoreCase("CSEP_NAME")) {
                            //NOP
                        } else if ("FEC_TYPE".equals(name.getValueName())) {
							
							// Same FEC_TYPE rules as in isFecModeModify, except the layer comes
							// from lServiceLayer and AUTO_SERVER_CREATE is matched
							// case-insensitively.
							if (!TapiCommonLayerProtocolName.DSR.equals(lServiceLayer)) {
								throw new RequestValidationException("Connectivity service endpoint name pair "
										+ "FEC_TYPE not supported for " + lServiceLayer + " at end-point CSEP name-value pair list."
										+ " FEC_TYPE is supported at CS end-point CSEP name-value pair list only for Service Layers DSR");
							}
							
							List<TapiCommonNameAndValue> list = connectivityService.getName();
							
							if (!CollectionUtils.isEmpty(list)) {
								for( TapiCommonNameAndValue nameValue : list) {
									if( "AUTO_SERVER_CREATE".equalsIgnoreCase(nameValue.getValueName())
										&& "FALSE".equalsIgnoreCase(nameValue.getValue())){
										
										throw new RequestValidationException(
												"Connectivity service endpoint name pair FEC_TYPE invalid when AUTO_SERVER_CREATE value set to FALSE");
									}
								}
							}
							
								fecType = name.getValue();
								if (!StringUtils.hasText(fecType)) {								
									throw new RequestValidationException("Connectivity service endpoint name pair "
											+ "FEC_TYPE invalid value " + fecType);
								}
								
								fecTypes.put(fecType, "");
                        } else {
                            // Name matching above is case-sensitive for TRIBUTARY_PORT_NUMBER,
                            // TRIBUTARY_SLOT_LIST, MAPPING_TYPE and FEC_TYPE, and case-insensitive
                            // for LABEL, SIGNAL_TYPE and CSEP_NAME.
                            throw new RequestValidationException("Connectivity service endpoint " +"unsupported value name " + name.getValueName());
                        }
                    }
                }

            } else {

                if(logger.isDebugEnabled()) {
                	logger.debug("endpoint layerProtocolName:{} invalid or missing or unsupported", endPoint.toString());
                }

                // The message names the end point by its SIP uuid when one is given, otherwise by
                // its CSEP_NAME value.
                TapiCommonServiceInterfacePointRef csepSIP = endPoint.getServiceInterfacePoint();
                StringBuilder errMsg = new StringBuilder("Connectivity service "+ "endpoint layerProtocolName: invalid or missing or unsupported for CSEP ");

                if (csepSIP != null) {
                    String sipUUID = csepSIP.getServiceInterfacePointUuid();
                    if (sipUUID != null) {
                        errMsg.append("with SIP " + sipUUID);
                    }
                } else {
                    if (endPoint.getName() != null) {
                        for( TapiCommonNameAndValue name: endPoint.getName()) {
                            if (name != null) {
                                if (name.getValueName().equals("CSEP_NAME")) {
                                    if (name.getValue() != null) {
                                        errMsg = errMsg.append(name.getValue());
                                    }
                                }
                            }
                        }
                    }
                }

                throw new RequestValidationException(errMsg.toString());
            }
        }
        
		// Up to two distinct FEC_TYPE values across the end points pass; a third distinct value
		// fails.
		if (!fecTypes.keySet().isEmpty() && (fecTypes.keySet().size() > 2)) {
			throw new RequestValidationException("Connectivity service CSEP name pair FEC_TYPE has more than one unique values");
		}
		// OTSi, OTSiA and media-channel checks run once for the whole list, after every end point
		// has passed the checks above.
		validateOtsiConfig(connectivityService, lServiceLayer);
		 
        return anySideNonTransparent ? lServiceLayer : lNewLayer;
    }

    /**
     * Confirms a protected four-end-point pair. Among the other counted end points, the one whose
     * local-id (newWay true) or SIP uuid (newWay false) equals peerCSEP must carry the opposite
     * role, WORK against PROTECT. Example: A is WORK with local-id 1 and points to 2; B has
     * local-id 2 and PROTECT, so there is one match and the check passes. If B were WORK the
     * request fails; if no end point had local-id 2, the count would stay 0 and fail.
     */
    private void validateProtectingPeer(TapiConnectivityConnectivitycontextConnectivityService connectivityService,
                                        String peerCSEP, TapiConnectivityConnectivityServiceEndPoint aEnpoint,
                                        TapiConnectivityProtectionRole aProRole, int endpointPeer, boolean newWay) {

        TapiConnectivityProtectionRole bProRole;

        for( TapiConnectivityConnectivityServiceEndPoint bEnpoint: connectivityService.getEndPoint()) {
        	
        	//skip DSR server CSEP
        	if (connectivityService.getServiceLayer().equals(TapiCommonLayerProtocolName.DSR) && bEnpoint.getLayerProtocolName().equals(TapiCommonLayerProtocolName.ODU)) {
        		continue;
        	}
        	
            // The end point under test is skipped using equals, so it cannot be its own peer.
            if (aEnpoint.equals(bEnpoint)) {
                continue;
            }

            bProRole = bEnpoint.getProtectionRole();

            String currentCSEP = null;
            if (newWay) {
                currentCSEP = bEnpoint.getLocalId();
            }  else {
                currentCSEP = bEnpoint.getServiceInterfacePoint().getServiceInterfacePointUuid();          	
            }
            
            // Every other end point must have an id, not just the peer.
            if (currentCSEP == null || currentCSEP.isEmpty()) {
                throw new RequestValidationException("Connectivity service " + "with 4 endpoints: local-id is mandatory.");
            }
            // A match with the right roles continues the scan, so a second end point with the same
            // id raises the count to two and fails below.
            if (currentCSEP.equals(peerCSEP)) {
                endpointPeer ++;
                if (( aProRole.equals(TapiConnectivityProtectionRole.WORK) && bProRole.equals(TapiConnectivityProtectionRole.PROTECT))  ||
                     (aProRole.equals(TapiConnectivityProtectionRole.PROTECT) && bProRole.equals(TapiConnectivityProtectionRole.WORK))) {
                    continue;
                } else {
                    if(logger.isDebugEnabled()) {
                		logger.debug("Protected service with 4 endpoints, protection role not set correctly between endpoint peer");
                	}
                    throw new RequestValidationException("Connectivity service " + "protected service with 4 endpoints: protection role not set correctly between endpoint peer" );
                }
            }
        }

        // Exactly one peer must match; the message names the pointer style chosen by newWay.
        if (endpointPeer != 1) {
            if (newWay) {
                throw new RequestValidationException("Connectivity service " + "protected service with 4 endpoints: protecting-connectivity-service-end-point not set correctly" );
            } else {
                throw new RequestValidationException("Connectivity service " + "protected service with 4 endpoints: CSEPHasProtectionCSEP not set correctly" );
            }
        }
    }

    /**
     * Confirms an unprotected four-end-point pair: the end point whose local-id equals peerCSEP
     * must run the opposite direction. A peer with the same direction is not counted, so the count
     * stays at zero and fails below. Example: A is INPUT and points to 2; B has local-id 2 and
     * OUTPUT, so there is one match and the check passes. If B were INPUT, nothing would match.
     */
    private void validateCsepDirectionPeer(TapiConnectivityConnectivitycontextConnectivityService connectivityService,
                                               String peerCSEP, TapiConnectivityConnectivityServiceEndPoint aEnpoint,
                                               TapiCommonPortDirection aDirection, int endpointPeer) {

        TapiCommonPortDirection bDirection;

        for( TapiConnectivityConnectivityServiceEndPoint bEnpoint: connectivityService.getEndPoint()) {
        	
        	//skip DSR server CSEP
        	if (connectivityService.getServiceLayer().equals(TapiCommonLayerProtocolName.DSR) && bEnpoint.getLayerProtocolName().equals(TapiCommonLayerProtocolName.ODU)) {
        		continue;
        	}
        	
            if (aEnpoint.equals(bEnpoint)) {
                continue;
            }

            bDirection = bEnpoint.getDirection();
            String currentCSEP;

            currentCSEP = bEnpoint.getLocalId();

            if (currentCSEP == null || currentCSEP.isEmpty()) {
                throw new RequestValidationException("Connectivity service " + "with 4 endpoints: local-id is mandatory.");
            }
            if (currentCSEP.equals(peerCSEP)) {
                if ( !(bEnpoint.getDirection().equals(aEnpoint.getDirection())) ) {
                    endpointPeer ++;
                    if (( aDirection.equals(TapiCommonPortDirection.INPUT) && bDirection.equals(TapiCommonPortDirection.OUTPUT))  ||
                            (aDirection.equals(TapiCommonPortDirection.OUTPUT) && bDirection.equals(TapiCommonPortDirection.INPUT))) {
                        continue;
                    } else {
                        if(logger.isDebugEnabled()) {
                    		logger.debug("Unprotected service with 4 endpoints,direction not set correctly between endpoint peer");
                    	}
                        throw new RequestValidationException("Connectivity service " + "unprotected service with 4 endpoints: direction not set correctly between endpoint peer" );
                    }
                }
            }
        }

        // Exactly one end point must carry the referenced local-id and the opposite direction.
        if (endpointPeer != 1) {
            throw new RequestValidationException("Connectivity service " + "unprotected with 4 endpoints: peer-fwd-connectivity-service-end-point is not set correctly" );
        }
    }

    /**
     * Checks one constraint entry of the form uuid[,second[,third]] and resolves its uuid. An
     * alphabetic second part is a protection role, and the third part is then a timeslot list if
     * it starts with '[' and a frequency otherwise. With exactly two parts and a non-alphabetic
     * second part, that part is a timeslot list, a sequence number (when a
     * PRECONFIGURED_BACKUP_ROUTE pair exists and the constraint is ConnectionInclusion or
     * IncludeNode), or a frequency. The role defaults to WORK.
     */
    private void validateConstraintUuid(String constraintUuid, String constraintName, TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        String[] lkUuids = constraintUuid.split(",");
        String role = TapiConnectivityProtectionRole.WORK.toString();

        // More than three comma-separated parts fail; a single part skips every extension check.
        if (lkUuids.length > 3) {
            if (logger.isDebugEnabled()) {
                logger.debug(constraintName+" UUID:{} invalid or unsupported", constraintUuid);
            }

            throw new InvalidUuidException("Connectivity service " + constraintName+" UUID invalid or unsupported : " + constraintUuid );
        }

        if (lkUuids.length >= 2) {
            String frequency = "";
            String timeslot = "";

            // A second part made only of letters is a role. With a non-alphabetic second part and
            // three parts in all, the third part is not examined as a timeslot or frequency.
            if (lkUuids[1].trim().matches("[a-zA-Z]+")) {
                role = lkUuids[1].trim();

                if (lkUuids.length == 3) {
                    if (lkUuids[2].trim().startsWith("[")) {
                        timeslot = lkUuids[2].trim();
                    } else {
                        frequency = lkUuids[2].trim();
                    }
                }
            } else {
                if (lkUuids.length == 2) {
                    if (lkUuids[1].trim().startsWith("[")) {
                        timeslot = lkUuids[1].trim();
                    } else if ((connectivityService.getName() != null)  && connectivityService.getName().stream().anyMatch(p -> p.getValueName().equalsIgnoreCase("PRECONFIGURED_BACKUP_ROUTE")) && (constraintName.equalsIgnoreCase("ConnectionInclusion") || constraintName.equalsIgnoreCase("IncludeNode"))) {
                    	// After trimming, the sequence number must parse as an integer: "2" passes
                    	// and "x" fails.
                    	try {
                    		Integer.valueOf(lkUuids[1].trim());
                    	}  catch (Exception e) {
                    		throw new RequestValidationException("Connectivity service " + constraintName+ "with uuid :" + lkUuids[0].trim() +"Invalid sequence number : " + lkUuids[1] );
                    	}                 	
                    } else {
                        frequency = lkUuids[1].trim();
                    }
                }
            }

            // The role must equal the string form of WORK or PROTECT, compared case-sensitively.
            if (!role.equals(TapiConnectivityProtectionRole.WORK.toString()) && !role.equals(TapiConnectivityProtectionRole.PROTECT.toString())) {
                if (logger.isDebugEnabled()) {
                    logger.debug(constraintName+" UUID:{} ProtectionRole invalid or unsupported", role);
                }

                throw new InvalidUuidException("Connectivity service " + constraintName+" UUID ProtectionRole invalid or unsupported : " + role);
            }

            // A PROTECT connection inclusion is refused when the protection type is NO_PROTECTION,
            // DYNAMIC_RESTORATION or PRE_COMPUTED_RESTORATION.
            if (constraintName.equalsIgnoreCase("ConnectionInclusion") && role.equals(TapiConnectivityProtectionRole.PROTECT.toString()) &&
            		null != connectivityService.getResilienceType() &&
            		null != connectivityService.getResilienceType().getProtectionType() &&
                    (connectivityService.getResilienceType().getProtectionType().equals(TapiTopologyProtectionType.NO_PROTECTION) ||
                    connectivityService.getResilienceType().getProtectionType().equals(TapiTopologyProtectionType.DYNAMIC_RESTORATION)
				   || connectivityService.getResilienceType().getProtectionType().equals(TapiTopologyProtectionType.PRE_COMPUTED_RESTORATION))) 
        {
                throw new RequestValidationException("Connectivity service connection-inclusion UUID with " + role + " role is not compatible with resilience-type/protection-type "
                        + connectivityService.getResilienceType().getProtectionType() + ".");
            }

            // Brackets are removed and the rest is split on ':'; each slot must be an integer from
            // 1 to 80. Example: "[3:4]" passes, "[0:4]" is out of range, "[a]" fails parsing, and
            // "[:]" splits into no parts and fails the empty test.
            if (!timeslot.isEmpty()) {
                timeslot = timeslot.replace("[", "");
                timeslot = timeslot.replace("]", "");
                String[] timeslots = timeslot.split(":");
                if (timeslots.length == 0) {
                    throw new RequestValidationException("Connectivity service " + constraintName+" UUID timeslot invalid or unsupported : " + Arrays.toString(timeslots) );
                }
                for (int i = 0; i < timeslots.length; i++) {
                    int ts = 0;
                    try {
                        ts = Integer.parseInt(timeslots[i].trim());
                    } catch (NumberFormatException e) {
                        throw new RequestValidationException("Connectivity service " + constraintName+" UUID timeslot invalid or unsupported : " + Arrays.toString(timeslots) );
                    }
                    if (ts < 1 || ts > 80) {
                        throw new RequestValidationException("Connectivity service " + constraintName+" UUID timeslot out of range : " + Arrays.toString(timeslots) );

                    }
                }
            }

            // A frequency extension is accepted only by IncludeLink constraints; ExcludeLink and
            // all the others fail.
            if (!frequency.isEmpty()) {
                if (!constraintName.contains("IncludeLink")) {
                    throw new RequestValidationException("Frequency extension is not supported by this constraint "+ constraintName );
                }
                // The integer frequency must lie within the L band limits or within the C band
                // limits from NrctConstants, bounds included. Values below the L band, between the
                // two bands, or above the C band fail.
                Integer centralFreq = 0;
                try {
                    centralFreq = Integer.parseInt(frequency);
                } catch (NumberFormatException e) {
                   throw new RequestValidationException("Connectivity service " + constraintName+" UUID frequency invalid or unsupported : " + frequency );
                }
                //validate the Lband frequency range in L and C band
                if (centralFreq < NrctConstants.L_BAND_MINIMUM_FREQUENCY || (centralFreq > NrctConstants.L_BAND_MAXIMUM_FREQUENCY && centralFreq < NrctConstants.C_BAND_MINIMUM_FREQUENCY) ||
                        centralFreq > NrctConstants.C_BAND_MAXIMUM_FREQUENCY) {
                    throw new RequestValidationException("Central frequency in link constraint is out of the supporteded range: " + centralFreq );

                }
            }
        }

        // The uuid part is checked without trimming, so a leading space before the uuid fails the
        // pattern.
        if (!Pattern.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}",
                lkUuids[0])) {
            if (logger.isDebugEnabled()) {
                logger.debug(constraintName+" UUID:{} invalid or missing or unsupported", constraintUuid);
            }

            throw new InvalidUuidException(constraintName + " UUID: invalid or missing or unsupported: " + constraintUuid);
        }
        // The element type for the lookup is chosen by name: names containing Link map to LINK,
        // names containing Connection map to CONNECTION, and the rest (IncludeNode, ExcludeNode)
        // map to NODE. A failed lookup becomes InvalidUuidException.
        try {
        	if(constraintName.contains("Link")) {
            	constraintUuid = tapiUuidFdnMapperDaoImpl.getFdn(lkUuids[0], ElementTypeEnum.LINK);
            }
            else if (constraintName.contains("Connection")){
            	constraintUuid = tapiUuidFdnMapperDaoImpl.getFdn(lkUuids[0], ElementTypeEnum.CONNECTION);
            } else {
            	constraintUuid = tapiUuidFdnMapperDaoImpl.getFdn(lkUuids[0], ElementTypeEnum.NODE);
            }
        } catch (Exception e) {
            throw new  InvalidUuidException("Connectivity service " + constraintName+" UUID: FDN mapping not found: " + constraintUuid);
        }
    }

    /**
     * Rejects the topology and path constraints that are not supported and checks each node, link
     * and connection constraint entry through validateConstraintUuid. It then checks the diversity
     * policy and the uuids of excluded and co-routed services.
     */
    private void validateTopologyConstraint(String uuid, TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        // Any non-null value fails, even an empty list.
        if (connectivityService.getIncludeTopology() != null) {
        	if(logger.isDebugEnabled()) {
        		logger.debug("IncludeTopology not unsupported", connectivityService.getIncludeTopology());
        	}
            throw new RequestValidationException("IncludeTopology not unsupported");
        }

        if (connectivityService.getAvoidTopology() != null) {
        	if(logger.isDebugEnabled()) {
        		logger.debug("AvoidTopology not unsupported", connectivityService.getAvoidTopology());
        	}
            throw new RequestValidationException("AvoidTopology not unsupported");
        }

        if (connectivityService.getIncludePath() != null) {
        	if(logger.isDebugEnabled()) {
        		logger.debug("IncludePath not unsupported", connectivityService.getIncludePath());
        	}
            throw new RequestValidationException("IncludePath not unsupported");
        }

        if (connectivityService.getExcludePath() != null) {
        	if(logger.isDebugEnabled()) {
        		logger.debug("ExcludePath not unsupported", connectivityService.getExcludePath());
        	}
            throw new RequestValidationException("ExcludePath not unsupported");
        }

        if (connectivityService.getIncludeNode() != null) {
            for( String includeNode: connectivityService.getIncludeNode()) {
                validateConstraintUuid(includeNode, "IncludeNode", connectivityService);
            }
        }

        if (connectivityService.getExcludeNode() != null) {
            for( String excludeNode: connectivityService.getExcludeNode()) {
                validateConstraintUuid(excludeNode, "ExcludeNode", connectivityService);
            }
        }


        if (connectivityService.getIncludeLink() != null) {
            for( String inclLink: connectivityService.getIncludeLink()) {
                validateConstraintUuid(inclLink, "IncludeLink", connectivityService);
            }
        }

        if (connectivityService.getExcludeLink() != null) {
            for( String exclLink: connectivityService.getExcludeLink()) {
                validateConstraintUuid(exclLink, "ExcludeLink", connectivityService);
            }
        }

        if (connectivityService.getConnectionInclusion() != null) {
            for( String inclLink: connectivityService.getConnectionInclusion()) {
                validateConstraintUuid(inclLink, "ConnectionInclusion", connectivityService);
            }
        }

        if (connectivityService.getConnectionExclusion() != null) {
            for( String exclLink: connectivityService.getConnectionExclusion()) {
                validateConstraintUuid(exclLink, "ConnectionExclusion", connectivityService);
            }
        }

        List<TapiConnectivityConnectivityServiceRef> excludeServices = connectivityService.getDiversityExclusion();
        TapiConnectivityConnectivityServiceRef includeService = connectivityService.getCorouteInclusion();

        // A missing policy alongside diversity or co-routing only logs at info level; it is not an
        // error.
        if ((excludeServices != null || includeService!= null) && (connectivityService.getDiversityPolicy() == null) && logger.isInfoEnabled()) {
        	logger.info("Diversity Policy is missing when diversity or coroute is specified");
        }

        // When present, the policy must be NODE or LINK.
        if (connectivityService.getDiversityPolicy() != null) {
        	TapiPathComputationDiversityPolicy policy = connectivityService.getDiversityPolicy();
            if (policy == null ||
                    !(policy.equals(TapiPathComputationDiversityPolicy.NODE) ||
                            policy.equals(TapiPathComputationDiversityPolicy.LINK))) {
                if (logger.isDebugEnabled()) {
                    logger.debug("DiversityPolicy: invalid or missing or unsupported");
                }
                throw new RequestValidationException("Connectivity service " + "Diversity Policy: invalid or missing or unsupported");
            }
        }

        // Each excluded service uuid must have the 8-4-4-4-12 hexadecimal form and map to a known
        // connectivity service FDN.
        if (excludeServices != null) {
			for (TapiConnectivityConnectivityServiceRef connSvc : excludeServices) {

				String connSvcUUID = connSvc.getConnectivityServiceUuid();
				if (!Pattern.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}",
						connSvcUUID)) {
					if (logger.isDebugEnabled()) {
						logger.debug("DiversityExclusion connectivity service UUID:{} invalid or missing or unsupported", connSvcUUID);
					}
					throw new InvalidUuidException("DiversityExclusion connectivity service UUID:{} invalid or missing or unsupported " + connSvcUUID);
				}

				try {
					connSvcUUID = tapiUuidFdnMapperDaoImpl.getFdn(connSvcUUID, ElementTypeEnum.CONNECTIVITY_SERVICE);
				} catch (Exception e) {
					if (logger.isDebugEnabled()) {
						logger.debug("DiversityExclusion CS UUID:{} FDN mapping not found", connSvcUUID);
					}
					throw new InvalidUuidException("DiversityExclusion connectivity service UUID: FDN mapping not found " + connSvcUUID);
				}
			}
		}
        
		// The co-routed service uuid follows the same format and lookup rules.
		if (includeService != null) {
			
			String connSvcUUID = includeService.getConnectivityServiceUuid();

			if (!Pattern.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}",
					connSvcUUID)) {
				logger.debug("Coroute-inclusion connectivity service UUID:{} invalid or missing or unsupported",
						connSvcUUID);
				throw new InvalidUuidException("Coroute-inclusion connectivity service UUID:{} invalid or missing or unsupported " + connSvcUUID);
			}
			
			try {
				connSvcUUID = tapiUuidFdnMapperDaoImpl.getFdn(connSvcUUID, ElementTypeEnum.CONNECTIVITY_SERVICE);
			} catch (Exception e) {
				if (logger.isDebugEnabled()) {
					logger.debug("Coroute-inclusion CS UUID:{} FDN mapping not found", connSvcUUID);
				}
				throw new InvalidUuidException("Coroute-inclusion connectivity service UUID: FDN mapping not found " + connSvcUUID);
			}
		}
	}


    /**
     * Checks optical end-point settings across all end points. The first end point that carries a
     * capacity, an OTSiA spec or a media-channel config becomes the reference for the later ones.
     * Capacity width, OTSi and OTSiA configs, media-channel configs and FEC_TYPE pairs in OTSi
     * config names are all checked, and transmit power is refused wherever it appears. ODU server
     * end points of a DSR service are skipped.
     */
    private void validateOtsiConfig (TapiConnectivityConnectivitycontextConnectivityService connectivityService, TapiCommonLayerProtocolName lServiceLayer) {
        TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec lOtsiCopy = null;
        TapiPhotonicMediaMediaChannelConfigPac mcPacCopy = null;
        TapiCommonCapacity lCapacityCopy = null;
        // -1 means no OTSiA end point has been seen yet. After that it holds the first
        // number-of-otsi, which every later end point must repeat.
        int lNumberOfOtsiInitialised = -1;
        String fecType = null;
		HashMap<String, String> fecTypes = new HashMap<String, String>();

        for( TapiConnectivityConnectivityServiceEndPoint endPoint: connectivityService.getEndPoint()) {

        	//skip DSR server CSEP
        	if (connectivityService.getServiceLayer().equals(TapiCommonLayerProtocolName.DSR) && endPoint.getLayerProtocolName().equals(TapiCommonLayerProtocolName.ODU)) {
        		continue;
        	}

            // Zero means no width was requested, which turns off the capacity-against-spectrum
            // comparisons below. It is reset for each end point.
            Integer spectrumWidthFromCapacity = 0;
            TapiCommonCapacity lCapacity = endPoint.getCapacity();
            if (lCapacity != null) {

                // Capacities are compared with equals against the first one given, so every end
                // point that sends a capacity must send the same one.
                if (lCapacityCopy != null) {
                    //not first CSEP, need to ensure all consistent
                    if (!(lCapacityCopy.equals(lCapacity) )) {
                        throw new RequestValidationException("Capacity must be consistent on all endpoints: " + lCapacity);
                    }
                } ///set the first capacity CSEP as a reference
                else {
                    lCapacityCopy = lCapacity;
                }

                TapiCommonCapacityValue lCapacityValue = lCapacity.getTotalSize();
                if (lCapacityValue != null) {
                    TapiCommonCapacityUnit lUnit = lCapacityValue.getUnit();
                    // Only MHZ is accepted, a width value needs its unit, and the width must be
                    // one accepted by isValidWidth.
                    if (lUnit != null && lUnit != TapiCommonCapacityUnit.MHZ) {
                        throw new RequestValidationException("CapacityUnit only support MHZ for channel width: " + lUnit);
                    }

                    spectrumWidthFromCapacity = lCapacityValue.getValue ();
                    if(spectrumWidthFromCapacity != null && lUnit == null) {
                        throw new RequestValidationException("CapacityValue is specified, the unit must be given: " + spectrumWidthFromCapacity);
                    }
                    if(spectrumWidthFromCapacity != null && !isValidWidth(spectrumWidthFromCapacity)){
                        throw new RequestValidationException("Spectrum width is not supported, Spectrum Width = " + spectrumWidthFromCapacity);
                    }
                }
            }
            
            TapiPhotonicMediaOtsiConnectivityServiceEndPointSpec lOtsiConnectivityServiceEndPointSpec = endPoint.getOtsiConnectivityServiceEndPointSpec();
			// An OTSi spec is checked here only for transmit power, which is refused.
			if (lOtsiConnectivityServiceEndPointSpec != null  && lOtsiConnectivityServiceEndPointSpec.getOtsiConfig() != null ) {

				TapiPhotonicMediaOtsiTerminationConfigPac lOtsi = lOtsiConnectivityServiceEndPointSpec.getOtsiConfig();		
				TapiPhotonicMediaPowerPropertiesPac transmitPower = lOtsi.getTransmitPower();
				validatePowerParameter(transmitPower);
			
			}
			
            
            //format validation
            TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec lOtsiaConnectivityServiceEndPointSpec = endPoint.getOtsiaConnectivityServiceEndPointSpec();
            if (lOtsiaConnectivityServiceEndPointSpec != null) {
                // Later OTSiA end points are compared with the first. When both carry one or two
                // configs, populateGridTypeIfEmpty fills missing grid types across every pairing.
                // A one-config end point cannot be paired with a two-config one.
                if (lOtsiCopy != null) {
                    //not first CSEP, need to ensure all consistent
                    if (null != lOtsiCopy.getOtsiConfig() && (lOtsiCopy.getOtsiConfig().size() <= 2) && (lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().size() <= 2)) {
                        if (!lOtsiCopy.getOtsiConfig().isEmpty() && !lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().isEmpty()) {
                            populateGridTypeIfEmpty(lOtsiCopy.getOtsiConfig().get(0), lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(0));
                            if ((lOtsiCopy.getOtsiConfig().size() == 2) && (lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().size() == 2)) {
                                populateGridTypeIfEmpty(lOtsiCopy.getOtsiConfig().get(1), lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(1));
                                populateGridTypeIfEmpty(lOtsiCopy.getOtsiConfig().get(1), lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(0));
                                populateGridTypeIfEmpty(lOtsiCopy.getOtsiConfig().get(0), lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().get(1));
                            }
                            if ((lOtsiCopy.getOtsiConfig().size() == 1) && (lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().size() == 2)) {
                                throw new RequestValidationException("OTSI must be consistent on all endpoints: " + lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig());
                            }
                            if ((lOtsiCopy.getOtsiConfig().size() == 2) && (lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().size() == 1)) {
                                throw new RequestValidationException("OTSI must be consistent on all endpoints: " + lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig());
                            }
                        }
                    }

                    //check Central frequency is consistent
                    if(validateCentralFrequency(lOtsiCopy.getOtsiConfig(), lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig()) == false) {
                        // Central frequencies, and below them spectrum bounds, are compared as
                        // sets, so their order within the config lists does not matter.
                        throw new RequestValidationException("OTSI Central Frequency must be consistent on all endpoints: " + lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig());
                    }
                    
                    //check Spectrum info lower and upper frequency consistency
                    if(validateSpectrumLowerUpperFrequency(lOtsiCopy.getOtsiConfig(), lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig()) == false) {
                        throw new RequestValidationException("OTSI spectrum info must be consistent on all endpoints: " + lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig());
                   }
                } else {
                    ///set the first OTSiA CSEP as a reference
                    lOtsiCopy = lOtsiaConnectivityServiceEndPointSpec;
                }
                // number-of-otsi must be 1 or 2 and the same on every OTSiA end point. Example:
                // first end point 2 and second 1 fails; 3 fails on its own.
                int lNoOfOtsi = lOtsiaConnectivityServiceEndPointSpec.getNumberOfOtsi();
				if (lNoOfOtsi == 1 || lNoOfOtsi == 2) {
					if (lNumberOfOtsiInitialised == -1) {
						lNumberOfOtsiInitialised = lNoOfOtsi;
					} else {
						if (lNumberOfOtsiInitialised != lNoOfOtsi)
							throw new RequestValidationException("The 'number-of-otsi' value must be consistent on all endPoints");
					}
				} else {
					throw new RequestValidationException("Invalid value '" + lNoOfOtsi + "' set for 'number-of-otsi'. Allowed values are : '1' or '2'");
				}

                // validate Objects(otsi- config)

                for (TapiPhotonicMediaOtsiTerminationConfigPac lOtsi: lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig()) {
                    if (lOtsi != null) {

                        // The list size must equal number-of-otsi. The check sits inside the loop,
                        // so it runs only when the list has a non-null entry.
                        if (lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig().size() != lNoOfOtsi) {
                            throw new RequestValidationException("number-of-otsi and otsi-config list size is not matching");
                        }
                        // A config with every listed field null counts as empty and is refused.
                        if (null == lOtsi.getApplicationIdentifier() && null == lOtsi.getCentralFrequency() && null == lOtsi.getModulation() && null == lOtsi.getName()
                                && null == lOtsi.getSpectrum() && null == lOtsi.getLocalId() && null == lOtsi.getTransmitPower()) {
                            throw new RequestValidationException("otsi-config is empty");
                        }
                        
                        // On a PHOTONIC_MEDIA end point, an OTSiA spec needs a qualifier ending in
                        // OTSi or OTSiA.
                        if(endPoint.getLayerProtocolName() == TapiCommonLayerProtocolName.PHOTONIC_MEDIA) {
                        	if (!endPoint.getLayerProtocolQualifier().endsWith("OTSi")
            						&& !endPoint.getLayerProtocolQualifier().endsWith("OTSiA")) {
                        		String nameSpaceName = tapiCommonUtil.getNameSpaceName(
                        				"otsia-connectivity-service-end-point-spec");
            					throw new RequestValidationException(nameSpaceName + " is applicable only for OTSi/OTSiA connectivity service end point.");
                        	}
                        }
            			 		
            				TapiPhotonicMediaPowerPropertiesPac transmitPower = lOtsi.getTransmitPower();
            				validatePowerParameter(transmitPower);
            					

                        TapiPhotonicMediaApplicationIdentifier lApplicationId = lOtsi.getApplicationIdentifier();
                        TapiPhotonicMediaCentralFrequency lFreq = lOtsi.getCentralFrequency();
                        TapiPhotonicMediaSpectrumBand spectrum = lOtsi.getSpectrum();
                        TapiPhotonicMediaModulationTechnique lModulation = lOtsi.getModulation();
                        List<TapiCommonNameAndValue> lOtsiNameValuePair = lOtsi.getName();

                        Integer spectrumWidth = 0;
                        Integer lower = 0;
                        Integer upper = 0;

                        // When an identifier type is given it must be PROPRIETARY. A code needs
                        // that type and must be one of allowedApplicationCode; a type without a
                        // code passes.
                        if (lApplicationId != null) {
                            TapiPhotonicMediaApplicationIdentifierType lType = lApplicationId.getApplicationIdentifierType();
                            if (lType != null && (lType != TapiPhotonicMediaApplicationIdentifierType.PROPRIETARY)) {
                                throw new RequestValidationException("OTSI unsupported ApplicationIdentifierType: " + lType);
                            }

                            String lApplicationCode =  lApplicationId.getApplicationCode();
                            if (lType == null && lApplicationCode != null) {
                                throw new RequestValidationException("OTSI ApplicationIdentifierType needs to be PROPRIETARY in order to to set applicationCode");
                            }

                            if (lApplicationCode != null && (!allowedApplicationCode.contains(lApplicationCode))) {
                                throw new RequestValidationException("OTSI unsupported ApplicationCode: " + lApplicationCode);
                            }
                        }

                        // With both bounds present, the width is upper minus lower; if a capacity
                        // width was requested, it must equal this difference. Example: a capacity
                        // of W with bounds L and L+W passes; bounds L and L+W+1 fail.
                        if (spectrum != null) {
                            lower = spectrum.getLowerFrequency();
                            upper = spectrum.getUpperFrequency();
                            if(lower != null && upper != null) {
                                spectrumWidth = upper - lower;
                                if (spectrumWidthFromCapacity != null && spectrumWidthFromCapacity != 0 && !(spectrumWidthFromCapacity.equals(spectrumWidth))) {
                                    throw new RequestValidationException("The difference from upper/lower frequency does not match the requested bandwidth in capacity: " + spectrumWidth);
                                }
                            }
                        }
                        // PAM4, PAM8, RZ and NRZ modulations are refused; any other modulation, or
                        // none, passes.
                        if (lModulation != null && ((lModulation == TapiPhotonicMediaModulationTechnique.PAM4) || (lModulation == TapiPhotonicMediaModulationTechnique.PAM8) || (lModulation == TapiPhotonicMediaModulationTechnique.RZ) || (lModulation == TapiPhotonicMediaModulationTechnique.NRZ))) {
                            throw new RequestValidationException("OTSI unsupported modulation: " + lModulation);
                        }

                        // Checks that the central frequency lies in the middle of the spectrum. If
                        // the spectrum object exists but a bound is missing, the bounds become the
                        // central frequency plus and minus half of SPECTRUM_WIDTH_50GHZ. Each side
                        // is divided by FLEX_GRID_DELTA with integer division and the two counts
                        // are compared. Example with step d: lower C-4d and upper C+4d give 4 and
                        // 4; lower C-4d and upper C+6d give 4 and 6 and fail.
                        if (lFreq != null) {
                            Integer centralFreq = lFreq.getCentralFrequency();
                                 if (spectrum != null && centralFreq != null) {
                                     if (lower == null || upper == null) {
                                           lower = centralFreq - NrctConstants.SPECTRUM_WIDTH_50GHZ/2;
                                           upper = centralFreq + NrctConstants.SPECTRUM_WIDTH_50GHZ/2;
                                     }
                                     spectrumWidth = upper - lower;

                                     Integer lowerWidthSlices = (centralFreq - lower) / NrctConstants.FLEX_GRID_DELTA;
                                     Integer upperWidthSlices = (upper - centralFreq) / NrctConstants.FLEX_GRID_DELTA;
                                     if (lowerWidthSlices != upperWidthSlices) {
                                          throw new RequestValidationException(
                                                  "OTSI spectrum frequency number of slices to right/left of central frequency has to be the same = " + spectrumWidth);
                                     }
                                }
                            }

                        // constraint validation

                        if (spectrum != null) {
                            // The width must be a whole number of FLEX_GRID_DELTA steps and one of
                            // the widths accepted by isValidWidth. A spectrum missing a bound and
                            // with no central frequency leaves the width at 0, which goes through
                            // the same two tests.
                            if ((spectrumWidth % NrctConstants.FLEX_GRID_DELTA) != 0) {
                                throw new RequestValidationException("OTSI spectrum frequency width has to be multiple of 6.25Ghz spacing, Invalid width = " + spectrumWidth);
                            }
                            if(!isValidWidth(spectrumWidth))
                            {
                                throw new RequestValidationException("OTSI spectrum width is not supported, Spectrum Width = "+spectrumWidth);
                            }
                        }
                        if(null!=lOtsiNameValuePair) {
						for (TapiCommonNameAndValue tapiCommonNameAndValue : lOtsiNameValuePair) {
							// An FEC_TYPE in an OTSi config name list is refused for a DSR
							// service, when an AUTO_SERVER_CREATE pair is FALSE in any case, and
							// when it has no text. Distinct values are collected across all end
							// points for the check after the loop.
							if ("FEC_TYPE".equals(tapiCommonNameAndValue.getValueName())) {

								if (TapiCommonLayerProtocolName.DSR.equals(lServiceLayer)) {
									String nameSpaceName = tapiCommonUtil.getNameSpaceName(
											"otsia-connectivity-service-end-point-spec");
									throw new RequestValidationException("Connectivity service endpoint name pair "
											+ "FEC_TYPE not supported for " + lServiceLayer + " at "
											+ nameSpaceName + " name-value pair list.");
								}

								List<TapiCommonNameAndValue> list = connectivityService.getName();
								if (!CollectionUtils.isEmpty(list)) {
									for (TapiCommonNameAndValue nameValue : list) {
										if ("AUTO_SERVER_CREATE".equalsIgnoreCase(nameValue.getValueName())
												&& "FALSE".equalsIgnoreCase(nameValue.getValue())) {

											throw new RequestValidationException(
													"Connectivity service name pair FEC_TYPE invalid when AUTO_SERVER_CREATE value set to FALSE");
										}
									}
								}

								fecType = tapiCommonNameAndValue.getValue();
								if (!StringUtils.hasText(fecType)) {
									String nameSpaceName = tapiCommonUtil.getNameSpaceName(
											"otsia-connectivity-service-end-point-spec");
									throw new RequestValidationException("Connectivity service " + nameSpaceName
											+ " name pair FEC_TYPE invalid value " + fecType);
								}

								fecTypes.put(fecType, "");

							}
						}
					
                        }
                    }
                }
             // For a dual carrier, both otsi configs must have the same modulation and application info.

				List<TapiPhotonicMediaOtsiTerminationConfigPac> lTapiPhotonicMediaOtsiTerminationConfigPacList = lOtsiaConnectivityServiceEndPointSpec.getOtsiConfig();
				// For a dual carrier, modulation is compared by name case-insensitively,
				// application code by equals and identifier type by name. Each comparison is
				// skipped when either side leaves the field null.
				if (null != lTapiPhotonicMediaOtsiTerminationConfigPacList
						&& !lTapiPhotonicMediaOtsiTerminationConfigPacList.isEmpty()
						&& (lTapiPhotonicMediaOtsiTerminationConfigPacList.size() == 2)) {

					TapiPhotonicMediaOtsiTerminationConfigPac lTapiPhotonicMediaOtsiTerminationConfigPac1 = lTapiPhotonicMediaOtsiTerminationConfigPacList
							.get(0);
					TapiPhotonicMediaOtsiTerminationConfigPac lTapiPhotonicMediaOtsiTerminationConfigPac2 = lTapiPhotonicMediaOtsiTerminationConfigPacList
							.get(1);

					if (lTapiPhotonicMediaOtsiTerminationConfigPac1.getModulation() != null
							&& lTapiPhotonicMediaOtsiTerminationConfigPac2.getModulation() != null
							&& !lTapiPhotonicMediaOtsiTerminationConfigPac1.getModulation().name()
									.equalsIgnoreCase(lTapiPhotonicMediaOtsiTerminationConfigPac2.getModulation()
											.name())) {
						throw new RequestValidationException("OTSI Spectrum modulation value is mismatched for Dual Carrier Frequency");
					}

					if (lTapiPhotonicMediaOtsiTerminationConfigPac1.getApplicationIdentifier() != null
							&& lTapiPhotonicMediaOtsiTerminationConfigPac2.getApplicationIdentifier() != null) {
						if (lTapiPhotonicMediaOtsiTerminationConfigPac1.getApplicationIdentifier()
								.getApplicationCode() != null
								&& lTapiPhotonicMediaOtsiTerminationConfigPac2.getApplicationIdentifier()
										.getApplicationCode() != null
								&& !lTapiPhotonicMediaOtsiTerminationConfigPac1.getApplicationIdentifier()
										.getApplicationCode()
										.equals(lTapiPhotonicMediaOtsiTerminationConfigPac2.getApplicationIdentifier()
												.getApplicationCode())) {
							throw new RequestValidationException("OTSI Spectrum Application Code value is mismatched for Dual Carrier Frequency");
						}

						if (lTapiPhotonicMediaOtsiTerminationConfigPac1.getApplicationIdentifier()
								.getApplicationIdentifierType() != null
								&& lTapiPhotonicMediaOtsiTerminationConfigPac2.getApplicationIdentifier()
										.getApplicationIdentifierType() != null
								&& !lTapiPhotonicMediaOtsiTerminationConfigPac1.getApplicationIdentifier()
										.getApplicationIdentifierType().name()
										.equals(lTapiPhotonicMediaOtsiTerminationConfigPac2.getApplicationIdentifier()
												.getApplicationIdentifierType().name())) {
							throw new RequestValidationException("OTSI Spectrum Application Identifier value is mismatched for Dual Carrier Frequency");
						}

                    }

                }

            }
            // number-of-mc must be exactly 1.
            if (endPoint.getMcaConnectivityServiceEndPointSpec() != null) {
                int noOfMc = endPoint.getMcaConnectivityServiceEndPointSpec().getNumberOfMc();
                if (noOfMc != 1) {
                    throw new RequestValidationException("Connectivity service : Invalid " +
                            "end-point/mca-connectivity-service-end-point-spec/number-of-mc : " + noOfMc + ", should be = 1");
                }
            }
           // Only the first entry of a non-empty mc-config list is validated. An MCA spec with no
           // configs leaves mcPac null and skips the media-channel checks.
           TapiPhotonicMediaMediaChannelConfigPac mcPac = ((endPoint.getMcaConnectivityServiceEndPointSpec() != null)
                    && (endPoint.getMcaConnectivityServiceEndPointSpec().getMcConfig() != null)
                    && (!endPoint.getMcaConnectivityServiceEndPointSpec().getMcConfig().isEmpty())) ? endPoint
                    .getMcaConnectivityServiceEndPointSpec().getMcConfig().get(0) : null;

            // A media-channel config needs a qualifier ending in MC. It must agree with the first
            // media-channel config on central frequency and may not carry transmit power or a
            // frequency constraint.
            if (mcPac != null) {
                if (!endPoint.getLayerProtocolQualifier().endsWith("MC")) {
                    String nameSpaceName = tapiCommonUtil
                            .getNameSpaceName("mca-connectivity-service-end-point-spec");
                    throw new RequestValidationException(
                            nameSpaceName + " is applicable only for MC connectivity service end point.");
                }
                // validateMcConsistency fails only when both central frequencies are present and
                // differ.
                if (mcPacCopy != null) {
                    // not first CSEP, need to ensure all consistent
                    if (!validateMcConsistency(mcPacCopy, mcPac)) {
                        throw new RequestValidationException("Media channel attributes must be consistent on all endpoints");
                    }
                } ///set the first mc CSEP as a reference
                else {
                    mcPacCopy = mcPac;
                }
                
                TapiPhotonicMediaPowerPropertiesPac transmitPower = mcPac.getTransmitPower();
                validatePowerParameter(transmitPower);
                TapiPhotonicMediaCentralFrequency lFreq = mcPac.getCentralFrequency();
                TapiPhotonicMediaSpectrumBand spectrum = mcPac.getSpectrum();

                Integer spectrumWidth = 0;
                Integer lower = 0;
                Integer upper = 0;

                // Same spectrum rules as for OTSi configs: the width must match the requested
                // capacity, the central frequency must be centred, and the width must be a whole
                // number of FLEX_GRID_DELTA steps and a supported width.
                if (spectrum != null) {
                    lower = spectrum.getLowerFrequency();
                    upper = spectrum.getUpperFrequency();
                    if (lower != null && upper != null) {
                        spectrumWidth = upper - lower;
                        if (spectrumWidthFromCapacity != null && spectrumWidthFromCapacity != 0 && !(spectrumWidthFromCapacity.equals(spectrumWidth))) {
                            throw new RequestValidationException("The difference from upper/lower frequency does not match the requested bandwidth in capacity: " + spectrumWidth);
                        }
                    }
                }

                    if (lFreq != null) {
                        Integer centralFreq = lFreq.getCentralFrequency();
                        // A frequency constraint on a media-channel central frequency is refused,
                        // whereas OTSiA configs may carry one.
                        if(lFreq.getFrequencyConstraint() != null) {
                       	 throw new RequestValidationException("MC Central Frequency Constraint field is not configurable");
                        }
                        if (spectrum != null && centralFreq != null) {
                            if (lower == null || upper == null) {
                                lower = centralFreq - NrctConstants.SPECTRUM_WIDTH_50GHZ / 2;
                                upper = centralFreq + NrctConstants.SPECTRUM_WIDTH_50GHZ / 2;
                            }
                            spectrumWidth = upper - lower;
                            Integer lowerWidthSlices = (centralFreq - lower) / NrctConstants.FLEX_GRID_DELTA;
                            Integer upperWidthSlices = (upper - centralFreq) / NrctConstants.FLEX_GRID_DELTA;
                            if (lowerWidthSlices != upperWidthSlices) {
                                throw new RequestValidationException("Spectrum frequency number of slices to right/left of central frequency has to be the same = " + spectrumWidth);
                            }
                        }
                    }
                
                if (spectrum != null) {
                       if ((spectrumWidth % NrctConstants.FLEX_GRID_DELTA) != 0) {
                            throw new RequestValidationException("Spectrum frequency width has to be multiple of 6.25Ghz spacing, Invalid width = " + spectrumWidth);
                        }
                        if (!isValidWidth(spectrumWidth)) {
                            throw new RequestValidationException("Spectrum width is not supported, Spectrum Width = " + spectrumWidth);
                        }
                   }
            }

        }
       
		// Across all OTSi configs of all end points, only one distinct FEC_TYPE value is allowed:
		// A and A pass, A and B fail.
		if (!fecTypes.keySet().isEmpty() && (fecTypes.keySet().size() > 1)) {
			String nameSpaceName = tapiCommonUtil.getNameSpaceName("otsia-connectivity-service-end-point-spec");
			throw new RequestValidationException("Connectivity service " + nameSpaceName + " name pair FEC_TYPE"
					+ " has more than one unique values");

		}
     }

    /**
     * Returns true when both lists give the same set of central frequencies. Entries without a
     * central frequency are ignored and duplicates collapse, so [100, 200] and [200, 100, 100]
     * match. A null list counts as empty, and two empty sets match.
     */
    private boolean validateCentralFrequency (List<TapiPhotonicMediaOtsiTerminationConfigPac> otsiConfig1, List<TapiPhotonicMediaOtsiTerminationConfigPac> otsiConfig2) {

        Set<Integer> centralFrequencyEndPoint1 = new TreeSet<Integer>();
        Set<Integer> centralFrequencyEndPoint2 = new TreeSet<Integer>();

        if(otsiConfig1 != null) {
            for (TapiPhotonicMediaOtsiTerminationConfigPac otsiConfigPac : otsiConfig1) {
                if(otsiConfigPac.getCentralFrequency() != null && otsiConfigPac.getCentralFrequency().getCentralFrequency() != null) {
                    centralFrequencyEndPoint1.add(otsiConfigPac.getCentralFrequency().getCentralFrequency());
                }
            }
        }
        
        if(otsiConfig2 != null) {
            for (TapiPhotonicMediaOtsiTerminationConfigPac otsiConfigPac : otsiConfig2) {
                if(otsiConfigPac.getCentralFrequency() != null && otsiConfigPac.getCentralFrequency().getCentralFrequency() != null) {
                    centralFrequencyEndPoint2.add(otsiConfigPac.getCentralFrequency().getCentralFrequency());
                }
            }
        }
        
        if (centralFrequencyEndPoint1.equals(centralFrequencyEndPoint2)) {
            return true;
        } else {
            return false;
        }
    
    }

    /**
     * Returns true when the set of lower bounds and the set of upper bounds are each equal across
     * the two lists. Entries missing either bound are ignored, a null list counts as empty, and
     * the lower and upper sets are compared separately.
     */
    private boolean validateSpectrumLowerUpperFrequency (List<TapiPhotonicMediaOtsiTerminationConfigPac> otsiConfig1, List<TapiPhotonicMediaOtsiTerminationConfigPac> otsiConfig2) {

        Set<Integer> spectrumLowerFreqEndPoint1 = new TreeSet<Integer>();
        Set<Integer> spectrumLowerFreqEndPoint2 = new TreeSet<Integer>();
        
        Set<Integer> spectrumUpperFreqEndPoint1 = new TreeSet<Integer>();
        Set<Integer> spectrumUpperFreqEndPoint2 = new TreeSet<Integer>();

        if(otsiConfig1 != null) {
            for (TapiPhotonicMediaOtsiTerminationConfigPac otsiConfigPac : otsiConfig1) {
                if(otsiConfigPac.getSpectrum() != null && otsiConfigPac.getSpectrum().getLowerFrequency() != null && otsiConfigPac.getSpectrum().getUpperFrequency() != null) {
                    spectrumLowerFreqEndPoint1.add(otsiConfigPac.getSpectrum().getLowerFrequency());
                    spectrumUpperFreqEndPoint1.add(otsiConfigPac.getSpectrum().getUpperFrequency());
                }
            }
        }
        
        if(otsiConfig2 != null) {
            for (TapiPhotonicMediaOtsiTerminationConfigPac otsiConfigPac : otsiConfig2) {
            	 if(otsiConfigPac.getSpectrum() != null && otsiConfigPac.getSpectrum().getLowerFrequency() != null && otsiConfigPac.getSpectrum().getUpperFrequency() != null) {	
            		spectrumLowerFreqEndPoint2.add(otsiConfigPac.getSpectrum().getLowerFrequency());
            		spectrumUpperFreqEndPoint2.add(otsiConfigPac.getSpectrum().getUpperFrequency());
            	}	
            	
            }
        }
        
		if (spectrumLowerFreqEndPoint1.equals(spectrumLowerFreqEndPoint2)
				&& spectrumUpperFreqEndPoint1.equals(spectrumUpperFreqEndPoint2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the width equals one of the eleven SPECTRUM_WIDTH constants listed, from
     * SPECTRUM_WIDTH_37_5GHZ to SPECTRUM_WIDTH_162_5GHZ; Integer.equals compares by value.
     */
    private boolean isValidWidth (Integer spectrumWidth) {
        if (spectrumWidth.equals(NrctConstants.SPECTRUM_WIDTH_50GHZ) || spectrumWidth.equals(NrctConstants.SPECTRUM_WIDTH_37_5GHZ) ||
                spectrumWidth.equals(NrctConstants.SPECTRUM_WIDTH_62_5GHZ) || spectrumWidth.equals(NrctConstants.SPECTRUM_WIDTH_75GHZ) ||
                spectrumWidth.equals(NrctConstants.SPECTRUM_WIDTH_87_5GHZ) || spectrumWidth.equals(NrctConstants.SPECTRUM_WIDTH_112_5GHZ) ||
                spectrumWidth.equals(NrctConstants.SPECTRUM_WIDTH_125GHZ) || spectrumWidth.equals(NrctConstants.SPECTRUM_WIDTH_100GHZ) ||
                spectrumWidth.equals(NrctConstants.SPECTRUM_WIDTH_137_5GHZ) || spectrumWidth.equals(NrctConstants.SPECTRUM_WIDTH_150GHZ) ||
                spectrumWidth.equals(NrctConstants.SPECTRUM_WIDTH_162_5GHZ) )
        {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Two media-channel configs are inconsistent only when they differ, both have a central
     * frequency and those frequencies differ. A missing frequency on either side counts as
     * consistent.
     */
    private boolean validateMcConsistency (TapiPhotonicMediaMediaChannelConfigPac port1, TapiPhotonicMediaMediaChannelConfigPac port2) {

        // not first CSEP, need to ensure all consistent
        if (!port1.equals(port2) && (port1.getCentralFrequency() != null) && (port2.getCentralFrequency() != null)
                && !(port1.getCentralFrequency().equals(port2.getCentralFrequency()))) {
            return false;
        }
        return true;
    }
  


    /**
     * For two different configs with the same central frequency and modulation, sets FLEX on a
     * frequency constraint that exists but has no grid type. Configs with different frequencies or
     * modulations are left unchanged.
     */
    private void populateGridTypeIfEmpty(TapiPhotonicMediaOtsiTerminationConfigPac otsi1, TapiPhotonicMediaOtsiTerminationConfigPac otsi2 ) {
        if (!otsi1.equals(otsi2) && (otsi1.getCentralFrequency() != null) && (otsi2.getCentralFrequency() != null) &&
                (otsi1.getCentralFrequency().getCentralFrequency() != null) && (otsi2.getCentralFrequency().getCentralFrequency() != null) &&
                (otsi1.getCentralFrequency().getCentralFrequency().equals(otsi2.getCentralFrequency().getCentralFrequency())) &&
                otsi1.getModulation() == otsi2.getModulation()) {
            // If either one is missing grid type -> populate with Flex grid
            TapiPhotonicMediaFrequencyConstraint lFrequencyConstraint1 = otsi1.getCentralFrequency().getFrequencyConstraint();
            TapiPhotonicMediaFrequencyConstraint lFrequencyConstraint2 = otsi2.getCentralFrequency().getFrequencyConstraint();
            if(lFrequencyConstraint1 == null){
                lFrequencyConstraint1 = new TapiPhotonicMediaFrequencyConstraint();
                lFrequencyConstraint1.setGridType(TapiPhotonicMediaGridType.FLEX);

            }
            // This modifies a constraint object already present on the request's config, so later
            // processing of the request sees the FLEX grid type.
            if(lFrequencyConstraint1 != null && lFrequencyConstraint1.getGridType() == null){
                lFrequencyConstraint1.setGridType(TapiPhotonicMediaGridType.FLEX);
            }
            if(lFrequencyConstraint2 == null){
                lFrequencyConstraint2 = new TapiPhotonicMediaFrequencyConstraint();
                lFrequencyConstraint2.setGridType(TapiPhotonicMediaGridType.FLEX);
            }
            if(lFrequencyConstraint2 != null && lFrequencyConstraint2.getGridType() == null){
                lFrequencyConstraint2.setGridType(TapiPhotonicMediaGridType.FLEX);
            }

        }
    }


    /**
     * Checks a modify against the stored service described by connInfo. The objective function
     * must suit the stored protection. Plane type and protection type may not change, and with
     * manual routing the request may not set an objective function, a delay value or an empty
     * slice id.
     */
    public void validateModifyService(CreateConnectionInfo connInfo,
                                      TapiConnectivityConnectivitycontextConnectivityService connectivityService) {

        if (connectivityService.getRouteObjectiveFunction() ==
                TapiPathComputationRouteObjectiveFunction.MIN_SUM_OF_WORK_AND_PROTECTION_ROUTE_HOP ||
                connectivityService.getRouteObjectiveFunction() ==
                        TapiPathComputationRouteObjectiveFunction.MIN_SUM_OF_WORK_AND_PROTECTION_ROUTE_LATENCY) {
            if (connInfo.getProtectedService().equalsIgnoreCase("false")) {
                throw new RequestValidationException("The requested Route-Objective-Function '" + connectivityService.getRouteObjectiveFunction() + "' only apply to the protected service");
            }
        } else if (connectivityService.getRouteObjectiveFunction() ==
                TapiPathComputationRouteObjectiveFunction.MIN_WORK_ROUTE_HOP ||
                connectivityService.getRouteObjectiveFunction() ==
                        TapiPathComputationRouteObjectiveFunction.MIN_WORK_ROUTE_LATENCY) {
            if (connInfo.getProtectedService().equalsIgnoreCase("true")) {
                throw new RequestValidationException("The requested Route-Objective-Function '" + connectivityService.getRouteObjectiveFunction() + "' only apply to an unprotected service");
            }
        }

        // Operator precedence groups this as (no objective function and no delay value and slice
        // id null or non-empty) or routing not manual. Example: manual routing with
        // MIN_WORK_ROUTE_HOP goes to the else branch and fails; the same function with any other
        // routing passes on to the checks inside.
        if ((connectivityService.getRouteObjectiveFunction() == null) && (connectivityService.getMaxAllowedDelay() == null || connectivityService.getMaxAllowedDelay().getValue() == null) &&
                ((connInfo.getNtwSliceId() == null) || (!connInfo.getNtwSliceId().isEmpty())) || !connInfo.getRouting().equalsIgnoreCase("manual")) {

            // A CP service may be modified only when it is ASON routed or
            // ConnectionService.ConnectionCategory holds CC_ASON_LOGICAL_LINK. An MP service that
            // is ASON routed is refused.
            if (connInfo.getCategory().equals("CP")) {
               if (connInfo.getAsonRouted().equals("true") || (null !=  ConnectionService.ConnectionCategory.get() && ConnectionService.ConnectionCategory.get().equals("CC_ASON_LOGICAL_LINK"))) {
                   // The category value is removed after being read when it holds text.
                   if (null != ConnectionService.ConnectionCategory.get() && StringUtils.hasText((String) ConnectionService.ConnectionCategory.get())) {
                       ConnectionService.ConnectionCategory.remove();
                   }
                   if (logger.isDebugEnabled()) {
                       logger.debug("Allowed to modify reroute for tunnel/Infra case which is added in NPA");
                   }
                } else {
                   if (logger.isDebugEnabled()) {
                       logger.debug("Modify service plane type is not allowed");
                   }
                   throw  new InvalidUuidException("Modify service plane type is not allowed");
               }
            } else if (connInfo.getAsonRouted().equals("true") && connInfo.getCategory().equals("MP")) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Modify service plane type is not allowed");
                }
                throw  new InvalidUuidException("Modify service plane type is not allowed");
            }


            // The requested protection flag must equal the stored one; adding or dropping
            // protection through this path fails.
            if ((connInfo.getRequestProtectionType().equals("true") && connInfo.getProtectedService().equals("false")) ||
                    (connInfo.getRequestProtectionType().equals("false") && connInfo.getProtectedService().equals("true"))) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Modify service protection type is not allowed");
                }
                throw  new InvalidUuidException("Modify service protection type is not allowed");
            }

            if (connInfo.getProtectedService().equals("true")) {
                boolean mismatch = false;
                // For a protected service, each flag checked in order (HasSncNc, HasYCable,
                // HasOpsb, HasOpsa) that is Yes must match its protection detail: SNCNC, YCABLE,
                // OPSB or OCHP. Example: HasSncNc Yes with detail SNCNC passes on to the next
                // flag; HasYCable Yes with detail SNCNC sets mismatch.
                if (connInfo.getHasSncNc().equals("Yes") && !(connInfo.getProtectionDetail().equals("SNCNC"))) {
                    mismatch = true;
                } else if (connInfo.getHasYCable().equals("Yes") && !(connInfo.getProtectionDetail().equals("YCABLE"))) {
                    mismatch = true;
                } else if (connInfo.getHasOpsb().equals("Yes") && !(connInfo.getProtectionDetail().equals("OPSB"))) {
                    mismatch = true;
                }  else if (connInfo.getHasOpsa().equals("Yes") && !(connInfo.getProtectionDetail().equals("OCHP"))) {
                    mismatch = true;
                }  else if (connInfo.getHasESncp().equals("Yes") && !(connInfo.getProtectionDetail().equals("SNCP"))) {
                    // an eSNCP mismatch is tolerated
                }
                if (mismatch) {
                    if (logger.isDebugEnabled()) {
                       logger.debug("Attempt to modify service protection type is not allowed");
                    }
                    throw  new InvalidUuidException("Attempt to modify service protection type is not allowed");
                }

            }
        } else {
            throw new RequestValidationException("The requested modification(route fuction, sliceId, or maxAllowedDelay) is only allowed in auto routing.");
        }
    }

    /**
     * Checks one end point's ODU settings. An ODU end point of a DSR service is a server end
     * point: on create it needs a local-id, it needs a rate that resolves from its qualifier, and
     * it needs no SIP. Every other end point needs a SIP uuid on create. ODU specs are then
     * checked on non-DSR end points and refused on DSR ones.
     */
    private void validateOduServerCSEP(TapiConnectivityConnectivityServiceEndPoint endPoint, TapiCommonLayerProtocolName lServiceLayer,
                                       CreateConnectionInfo connInfo, boolean isCreate, TapiConnectivityConnectivitycontextConnectivityService connectivityService) {

        TapiCommonLayerProtocolName csepLayerName = endPoint.getLayerProtocolName();

        //validate if for ODU CSEPs that are carrying DSR services, if the ODU Server CSEP stand alone and has no SIP ID, it does have to be a server csep (can be denoted by the ODU LPQ)
        if (lServiceLayer.equals(TapiCommonLayerProtocolName.DSR) && csepLayerName.equals(TapiCommonLayerProtocolName.ODU)) {

            if ((endPoint.getLocalId() == null || endPoint.getLocalId().isEmpty()) && isCreate) {
                throw new RequestValidationException("Server ODU CSEP's localId must be specified " + endPoint);
            }

            if (endPoint.getLayerProtocolQualifier() != null) {
                String portRate = nfmtServiceUtility.getPortRate(endPoint, false, "", null, null);
                if (portRate == null) {
                    throw new RequestValidationException("Connectivity service " + "ODU server CSEP layerProtocolQualifier:rate invalid or missing, " + endPoint.toString());
                }
            }
        } else {
            //validate that the CSEP has a SIP ID, if the service is an ODU service or if it is a non-DSR service
            if (isCreate && (endPoint.getServiceInterfacePoint() == null || endPoint.getServiceInterfacePoint().getServiceInterfacePointUuid() == null) ){
                throw new RequestValidationException("Connectivity service " + "CSEP SIP uuid null " + endPoint.toString());
            }
            
        }

        //oduConnectivityServiceEndPointSpec
        TapiOduOduConnectivityServiceEndPointSpec oduSpec1 = endPoint.getOduConnectivityServiceEndPointSpec();

        // The ODU spec rules apply to end points of every layer except DSR.
        if (!csepLayerName.equals(TapiCommonLayerProtocolName.DSR)) {

            if (oduSpec1 != null) {
                TapiOduOduCsepCommonPac commonPac1 = oduSpec1.getOduCsepCommonPac();
                TapiOduOduCsepCtpPac lTapiOduOduCsepCtpPac = oduSpec1.getOduCsepCtpPac();
                if (commonPac1 != null) {
                    // When both are given, the ODU type must equal the end point's qualifier
                    // string.
                    if (commonPac1.getOduType() != null && endPoint.getLayerProtocolQualifier() != null) {
                        if (!(commonPac1.getOduType().equals(endPoint.getLayerProtocolQualifier())))
                            throw new RequestValidationException("Connectivity service " + "ODU server CSEP ODU type must be the same as CSEP layerProtocolQualifier " + commonPac1.getOduType());
                    }

                    //validate oduRate is multiple of 1.25G and within reasonable range
                    Integer oduRate = commonPac1.getOduRate();
                    // The ODU rate must lie between MINIMUM_ETH_BANDWIDTH and
                    // MAXIMUM_ETH_BANDWIDTH and be a multiple of the minimum. Example with minimum
                    // m: 2m passes and m+1 fails the multiple test.
                    if (oduRate != null) {
                        if (oduRate < NrctConstants.MINIMUM_ETH_BANDWIDTH || oduRate > NrctConstants.MAXIMUM_ETH_BANDWIDTH) {
                            throw new RequestValidationException("Connectivity service " + "ODU server CSEP ODU rate is out of range, ODU rate : " + oduRate);
                        }
                        if ((oduRate % NrctConstants.MINIMUM_ETH_BANDWIDTH) != 0) {
                            throw new RequestValidationException("Connectivity service " + "ODU server CSEP ODU rate must be multiple of 1.25G, ODU rate : " + oduRate);
                        }

                        // On modify, the new rate is compared with the stored bandwidth to record
                        // the resize direction in connInfo. A non-zero stored value below the new
                        // rate gives IncreaseBandwidth and one above it gives DecreaseBandwidth.
                        // An equal value, or a stored zero, leaves the field as it was.
                        if (!isCreate) {
                            Integer bandwidth = nfmtReterivalDao.getCurrentBandwidth(connInfo.getconnectionId(), "bandwidth");
                            if ((bandwidth < oduRate) && (bandwidth != 0)) {
                                connInfo.setOduFlexResizing("IncreaseBandwidth");
                            } else if (bandwidth > oduRate) {
                                connInfo.setOduFlexResizing("DecreaseBandwidth");
                            }
                        }
                    }

                    // number-of-odu-c must be 1 to 4.
                    Integer numOduC = commonPac1.getNumberOfOduC();
                    if (numOduC != null) {
                        if ((numOduC < 1) || (numOduC > 4)) {
                            throw new RequestValidationException("Connectivity service " + "ODU server CSEP number-of-odu-c is out of range" + numOduC);
                        }
                    }
                }
                if (lTapiOduOduCsepCtpPac != null) {
                    Integer tributoryPortNumber = lTapiOduOduCsepCtpPac.getTributaryPortNumber();
                    if (tributoryPortNumber != null) {
                        List<Integer> lList = lTapiOduOduCsepCtpPac.getTributarySlotList();
                        if (lList != null && !lList.isEmpty()) {
                            // With a tributary port number and exactly one tributary slot, the
                            // slot must equal the port unless the service pair ASON_ROUTED is TRUE
                            // in any case. Example: port 3 with [3] passes, port 3 with [5] fails,
                            // and port 3 with [3, 4] is not checked.
                            if (lList.size() == 1) {
                                for (Integer tributorySlot : lList) {
                                    List<TapiCommonNameAndValue> lTapiCommonNameAndValueList = connectivityService.getName();
                                    Boolean asonFlag = false;
                                    if (lTapiCommonNameAndValueList != null && !lTapiCommonNameAndValueList.isEmpty()) {
                                        TapiCommonNameAndValue lTapiCommonNameAndValue = lTapiCommonNameAndValueList.stream()
                                                .filter(tapiCommonNameAndValue -> "ASON_ROUTED".equals(tapiCommonNameAndValue.getValueName()))
                                                .findAny()
                                                .orElse(null);
                                        if (lTapiCommonNameAndValue != null && "TRUE".equalsIgnoreCase(lTapiCommonNameAndValue.getValue())) {
                                            asonFlag  =true;
                                        }
                                    }
                                    if (!tributoryPortNumber.equals(tributorySlot) && !asonFlag) {
                                        throw new RequestValidationException("Tributory Port Number and Tributory Slot List should be same for MP-ENE channelized DSR service creation with ODU container or ODU transparent service");
                                    }
                                }
                            }
                        }
                    } 
                }
            }
        } else {
            //ODU spec does not apply to a DSR CSEP
            if (oduSpec1 != null) {
            	// ODU specs cannot be attached to a DSR end point.
            	String nameSpaceName = tapiCommonUtil
                        .getNameSpaceName("odu-connectivity-service-end-point-spec");
            	throw new RequestValidationException(nameSpaceName + " does not apply to DSR CSEP: " + endPoint);
            }
        }
    }

    //validate if incoming serverCsep2 is consistent with existing serverCsep1
    private boolean validateOduServerCsepConsistency(TapiConnectivityConnectivityServiceEndPoint serverCsep1, TapiConnectivityConnectivityServiceEndPoint serverCsep2) {
        //consistency check if the incoming serverCsep2 is ODU. 
        if (serverCsep2.getLayerProtocolName().equals(TapiCommonLayerProtocolName.ODU) == false) {
            // Only ODU end points are compared with the ODU reference.
            return true; //if incoming is not ODU then it is fine
        }
        
        // Two ODU end points with the same local-id fail outright instead of returning false. Each
        // later end point is compared only with the first ODU one.
        if ((serverCsep1.getLocalId() != null) && (serverCsep2.getLocalId() != null) && (serverCsep1.getLocalId().equals(serverCsep2.getLocalId()))) {
        	throw new RequestValidationException("Connectivity service " + "ODU CSEP must have unique local ID " + serverCsep1.getLocalId());
        }

        if (serverCsep1.getLayerProtocolName().equals(serverCsep2.getLayerProtocolName()) == false) {
            return false;
        }

        // Qualifiers, tributary slot counts, ODU rates and number-of-odu-c must agree when both
        // sides give them; a value missing on either side is not compared.
        if ((serverCsep1.getLayerProtocolQualifier() != null) && (serverCsep2.getLayerProtocolQualifier() != null) && serverCsep1.getLayerProtocolQualifier().equals(serverCsep2.getLayerProtocolQualifier()) == false) {
            return false;
        }

        TapiOduOduConnectivityServiceEndPointSpec oduSpec1 = serverCsep1.getOduConnectivityServiceEndPointSpec();
        TapiOduOduConnectivityServiceEndPointSpec oduSpec2 = serverCsep2.getOduConnectivityServiceEndPointSpec();

        if (oduSpec1 != null && oduSpec2 != null ) {
            TapiOduOduCsepCtpPac ctpPac1 = oduSpec1.getOduCsepCtpPac();
            TapiOduOduCsepCtpPac ctpPac2 = oduSpec2.getOduCsepCtpPac();
            if (ctpPac1 != null && ctpPac2 != null) {
                if (ctpPac1.getTributarySlotList() != null && ctpPac2.getTributarySlotList() != null) {
                    if (ctpPac1.getTributarySlotList().size() != ctpPac2.getTributarySlotList().size()) {
                        return false;
                    }
                }
            }

            TapiOduOduCsepCommonPac csepCommonPac1 = oduSpec1.getOduCsepCommonPac();
            TapiOduOduCsepCommonPac csepCommonPac2 = oduSpec2.getOduCsepCommonPac();
            if (csepCommonPac1 != null && csepCommonPac2 != null) {
                if (csepCommonPac1.getOduRate() != null && csepCommonPac2.getOduRate() != null) {
                    if (csepCommonPac1.getOduRate().equals(csepCommonPac2.getOduRate()) == false) {
                        return false;
                    }
                }
                if (csepCommonPac1.getNumberOfOduC() != null && csepCommonPac2.getNumberOfOduC() != null) {
                    if (csepCommonPac1.getNumberOfOduC().equals(csepCommonPac2.getNumberOfOduC()) == false) {
                        return false;
                    }
                }
            }
        }

        return true;
    }
	
	/**
	 * Returns the service uuid from the payload after checking that it is present and matches the
	 * 8-4-4-4-12 hexadecimal form, letters in either case. Otherwise it throws
	 * InvalidUuidException.
	 */
	public String validateUuid(TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
		
		if (connectivityService.getUuid() == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("Connectivity service UUID not provided in payload");
			}
			throw new InvalidUuidException(
					"Connectivity service UUID not provided in payload : ");
		} else if (connectivityService.getUuid() != null && !Pattern.matches(
				"[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}",
				connectivityService.getUuid())) {
			if (logger.isDebugEnabled()) {
				logger.debug(
						"Connectivity service UUID provided in payload :{} invalid or missing or unsupported,",
						connectivityService.getUuid());
			}
			throw new InvalidUuidException(
					"Connectivity service UUID provided in payload invalid or missing or unsupported : "
							+ connectivityService.getUuid());
		}
		return connectivityService.getUuid();
		
	}
	
	/**
	 * Accepts a payload only when the wrapper and its context exist and the context lists exactly
	 * one connectivity service. It either returns true or throws; it never returns false.
	 */
	public boolean isValidConnectivityContextPayload(TapiConnectivityConnectivityContextWrapper connectivityContextWrapper) {
		if (connectivityContextWrapper != null
				&& connectivityContextWrapper.getTapiConnectivityconnectivityContext() != null) {
			if (connectivityContextWrapper.getTapiConnectivityconnectivityContext().getConnectivityService() != null
					&& !connectivityContextWrapper.getTapiConnectivityconnectivityContext().getConnectivityService().isEmpty()) {
				
				// A list with two or more services fails; only one service is provisioned per
				// request.
				if (connectivityContextWrapper.getTapiConnectivityconnectivityContext().getConnectivityService().size() != 1) {
					if (logger.isDebugEnabled()) {
						logger.debug(
								"More than one connectivity-services are provided in the payload. One and only one connectivity service creation at a time is supported.");
					}
					throw new RequestValidationException("More than one connectivity-services are provided in the payload. One and only one connectivity service creation at a time is supported.");
				}
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("No connectivity-service is provided in the payload to provision");
				}
				throw new RequestValidationException("No connectivity-service is provided in the payload to provision");
			}

		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("Connectivity context in the payload is empty/invalid");
			}
			throw new RequestValidationException("Connectivity context in the payload is empty/invalid");
		}
		return true;
		
	}
	
	


    
    /**
     * Any transmit-power object, even one with no fields set, fails. validateOtsiConfig calls this
     * for OTSi configs, OTSiA configs and media-channel configs.
     */
    public void validatePowerParameter(TapiPhotonicMediaPowerPropertiesPac transmitPower) {
		if (transmitPower != null) {
			logger.debug("transmit-power Value : {}" , transmitPower);
			throw new RequestValidationException("transmit-power parameter is not configurable during provisioning");
		} 
		
	}

}

package com.nokia.nrct.tapi.connectivity.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.service.AbstractBaseService;
import com.nokia.nrct.tapi.common.userexceptions.InvalidUuidException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServicePMdata;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.InsertedByEnum;
import com.nokia.nrct.tapi.connectivity.dao.ConnectivityReterivalDao;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityProvService;
import com.nokia.nrct.tapi.connectivity.utils.NfmtServiceUtility;
import com.nokia.nrct.tapi.model.model.TapiCommonContextServiceInterfacePoint;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonServiceInterfacePointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.custom.annotation.ClientConfigurable;
import com.nokia.nrct.tapi.model.model.custom.annotation.ClientConfigurableParent;
import com.nokia.nrct.tapi.model.model.custom.annotation.Constraints;
import com.nokia.nrct.tapi.model.model.custom.annotation.PreconfiguredConstraints;
import com.nokia.oms.restclient.models.CreateConnectionInfo;

import jakarta.annotation.Resource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * The bean exists only when tapiVersion is Tapi213; if the property is absent, no bean is created.
 */
@Service("connectivityProvService")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityProvServiceImpl extends AbstractBaseService implements I_ConnectivityProvService {

	private static final Logger logger = LoggerFactory.getLogger(ConnectivityProvServiceImpl.class);

	@Autowired
	protected Environment environment;

	@Autowired
	ConnectivityReterivalDao connectivityReterivalDao;

	@Autowired
	NfmtServiceUtility nfmtServiceUtility;

	@Qualifier("tapiUuidFdnMapperDaoImpl")
	@Autowired
	TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;
	
	@Resource(name="pmDefaultMappings")
    private  Map<String, String> pmDefaultMappings;

	// Lookup of the ZR line mode profile ids
	Map<String, Object> ZrProfiles = Stream.of(this.profiles).map(Function.identity())
			.map((str) -> str)
			.collect(Collectors
					.toMap(Function.identity(), str -> str));


	
	/*
	 * This method is used to map TapiCommonContextServiceInterfacePoint object to
	 * TapiConnectivityConnectivityServiceEndPoint.
	 */
	private TapiConnectivityConnectivityServiceEndPoint mapEndPointFromSip(
			TapiCommonContextServiceInterfacePoint tunnel) {
		TapiConnectivityConnectivityServiceEndPoint endPoint = new TapiConnectivityConnectivityServiceEndPoint();
		endPoint.setAdministrativeState(tunnel.getAdministrativeState());
		endPoint.setLifecycleState(tunnel.getLifecycleState());
		endPoint.setOperationalState(tunnel.getOperationalState());
		endPoint.setLayerProtocolName(tunnel.getLayerProtocolName());
		endPoint.setServiceInterfacePoint(
				new TapiCommonServiceInterfacePointRef().serviceInterfacePointUuid(tunnel.getUuid()));
		// The qualifier is always OTSiA, whatever layer the SIP reports.
		endPoint.setLayerProtocolQualifier("tapi-photonic-media:PHOTONIC_LAYER_QUALIFIER_OTSiA");

		return endPoint;

	}

	private Map<String, String> validateZRProvisioningRequest(
			TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
		// Collectors.toMap throws if two entries share a value name or if any value is null, so
		// duplicate names fail before the length check.
		Map<String, String> nameMap = connectivityService.getName().stream().collect(Collectors.
				toMap(TapiCommonNameAndValue::getValueName, TapiCommonNameAndValue::getValue));
		String name = nameMap.get("SERVICE_NAME");
		// A missing SERVICE_NAME passes; only names over 193 characters are rejected.
		if (name != null && name.length() > 193) {
			logger.warn("Connectivity service  Name Exceeds Maximum length Permitted : {} ", name);
			throw new RequestValidationException(
					"Connectivity service  Name Exceeds Maximum length Permitted : " + name);
		}
		return nameMap;
	}

	private boolean isZRProvisioningRequest(
			TapiConnectivityConnectivitycontextConnectivityService connectivityService,
			TapiCommonLayerProtocolName layerProtocol
	) {
		// Only DSR requests can be ZR. The request is ZR when any LINE_MODE_PROFILEID value is a
		// known ZR profile id.
		if (TapiCommonLayerProtocolName.DSR.name().equals(layerProtocol.name()))
			return connectivityService.getName().stream().anyMatch(
					predicate -> "LINE_MODE_PROFILEID".equals(predicate.getValueName())
							&& profilesForZR(predicate.getValue()));
		else
			return false;
	}

	private boolean profilesForZR(String profileId) {
		 return ZrProfiles.get(profileId) != null;

	}

	private String validateUuid(String uuid,
			TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
		String finalUuid = uuid;
		// The rules are: at least one UUID must be given, every UUID given in the body must be in
		// 8-4-4-4-12 hex form, and when both are given they must also be equal. The format checks
		// run before the equality check, so a malformed UUID gets the format error first.
		if (uuid == null && connectivityService.getUuid() == null) {
			if (logger.isDebugEnabled()) {
				logger.debug(
						"Connectivity service UUID not provided in request and payload,", uuid);
			}
			throw new InvalidUuidException(
					"Connectivity service UUID not provided in request and payload : ");
		}

		if (uuid == null
				&& !Pattern
						.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}",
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

		if (uuid != null && connectivityService.getUuid() != null
				&& (!Pattern.matches(
						"[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}", uuid)
						|| !Pattern.matches(
								"[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}",
								connectivityService.getUuid()))) {
			if (logger.isDebugEnabled()) {
				logger.debug(
						"Connectivity service UUID provided in payload:{} , request:{} invalid or missing or unsupported,",
						connectivityService.getUuid(), uuid);
			}
			throw new InvalidUuidException("Connectivity service UUID provided in payload: "
					+ connectivityService.getUuid() + ", request: " + uuid + " invalid or missing or unsupported");
		}

		if (uuid != null && connectivityService.getUuid() != null && !uuid.equals(connectivityService.getUuid())) {
			throw new InvalidUuidException(
					"Connectivity service UUID provided in request and body is not matching, uuid in request : "
							+ uuid + ", body uuid: " + connectivityService.getUuid());
		}
		// The request UUID wins when present; the body UUID is used only when the request has
		// none.
		if (uuid == null) {
			finalUuid = connectivityService.getUuid();
		}
		return finalUuid;
	}

	private void isProvisioningRequestContainsPMData(List<TapiCommonNameAndValue> names, String fdn) {
		TapiConnectivityServicePMdata pmData = new TapiConnectivityServicePMdata();
		for (TapiCommonNameAndValue nameAndValue : names) {
			// A null value name makes the String switch throw. Later entries with the same name
			// overwrite earlier ones.
			switch (nameAndValue.getValueName()) {
			case "PM_15M_ENABLE":
				// Any value other than "Enabled" (after trimming) means "false". For ports, "All"
				// maps to "1" and anything else maps to "2".
				pmData.setPm15m(nameAndValue.getValue().trim().equals("Enabled") ? "true" : "false");
				break;
			case "PM_15M_MONITORING_PORTS":
				pmData.setPm15MonitoringPorts(nameAndValue.getValue().trim().equals("All") ? "1" : "2");
				break;
			case "PM_24H_ENABLE":
				pmData.setPm24h(nameAndValue.getValue().trim().equals("Enabled") ? "true" : "false");
				break;
			case "PM_24H_MONITORING_PORTS":
				pmData.setPm24MonitoringPorts(nameAndValue.getValue().trim().equals("All") ? "1" : "2");
				break;
			}
		}
		// Port settings alone do not cause a save; at least one of the 15-minute or 24-hour enable
		// flags must be present.
		if (isPMDataConfigured(pmData)) {
			pmData.setFdn(fdn);
			tapiUuidFdnMapperDaoImpl.persistPMData(pmData);
		}

	}

	/**
	 * To check if PM data is configured when provisioning request got received. We
	 * will check if either PM15M or PM24H data is availble; if not, the PM data
	 * is not persisted.
	 */
	private boolean isPMDataConfigured(TapiConnectivityServicePMdata pmData) {
		return pmData.getPm15m() != null || pmData.getPm24h() != null;

	}
	
	private void validatePMDefaultMappings(Map<String, String> pmDefaultMappings) {
		// Unknown keys are ignored. The enable flags must be "true" or "false", and the tpmonitor
		// values must be "0", "1" or "2", after trimming.
		for (Map.Entry<String, String> mappings : pmDefaultMappings.entrySet()) {
			switch (mappings.getKey()) {
			case "pm15min":
				if (!(mappings.getValue().trim().equals("true") || mappings.getValue().trim().equals("false")))
					throw new RequestValidationException("Connectivity service  Default value pm15min: invalid ");
				break;
			case "tpmonitor15":
				if(!(mappings.getValue().trim().equals("0") || mappings.getValue().trim().equals("1") || mappings.getValue().trim().equals("2")))
					throw new RequestValidationException("Connectivity service  Default value tpmonitor15: invalid ");
				break;
			case "pm24hr":
					if(!(mappings.getValue().trim().equals("true") || mappings.getValue().trim().equals("false")))
						throw new RequestValidationException("Connectivity service  Default value pm24hr: invalid ");
					break;
			case "tpmonitor24":
					if(!(mappings.getValue().trim().equals("0") || mappings.getValue().trim().equals("1") || mappings.getValue().trim().equals("2")))
						throw new RequestValidationException("Connectivity service  Default value tpmonitor24: invalid ");
					break;
			}
		}
	}

    private void handleNameUUIDMap (String uuid, String connectionName, TapiConnectivityConnectivitycontextConnectivityService connectivityService) {
        if (logger.isInfoEnabled()) {
            logger.info("Temporary FDN-UUID committed into DB FDN= {}, uuid={}", connectionName, uuid);
        }

		// An existing mapping for this name means an earlier create with the same name has not
		// finished, so the request is rejected before any row is written.
		if(tapiUuidFdnMapperDaoImpl.getUuidMappedToFdn(connectionName, ElementTypeEnum.CONNECTIVITY_SERVICE) != null){
			if(logger.isInfoEnabled())
				logger.info("The service with the specified name {} is still under creation, please wait it to finish", connectionName);
			throw new RequestValidationException("The service with the specified name is still under creation, please wait it to finish:" + tapiUuidFdnMapperDaoImpl.getUuidMappedToFdn(connectionName, ElementTypeEnum.CONNECTIVITY_SERVICE));
		}
		
		HashMap<String, String> addnlFields = new HashMap<>();
			
		// The stripped payload is stored only when the property equals "true", ignoring case;
		// otherwise an empty field map is saved with the UUID.
		String isClientConfigurableEnabled = environment.getProperty("is-client-configurable-enabled");
		if(isClientConfigurableEnabled != null && "TRUE".equalsIgnoreCase(isClientConfigurableEnabled)){
			addnlFields.put("payload", getLighterPayload(connectivityService, false, false, null));
		}
		// Saving UUID in DataBase
		tapiUuidFdnMapperDaoImpl.setUuid(uuid, connectionName, null, addnlFields, ElementTypeEnum.CONNECTIVITY_SERVICE, InsertedByEnum.PROVISIONING.name());
     }


     /**
      * Works on the caller's object, not a copy: lightCSObj is the same reference as
      * connectivityService, so every field stripped or overwritten here is also changed on the
      * request object. Any exception makes the method return null, so no payload is stored.
      */
     private String getLighterPayload(TapiConnectivityConnectivitycontextConnectivityService connectivityService,
		   boolean isReroutePerformed, boolean isPathRestorationModified, TapiConnectivityConnectivitycontextConnectivityService modifyPayload){
	   TapiConnectivityConnectivitycontextConnectivityService lightCSObj = connectivityService;
	   Class<?> lightCsPayloadClass = lightCSObj.getClass();
	   Object payloadAttrFieldValue = null;
	   TapiConnectivityConnectivitycontextConnectivityService emptyCSObj = new TapiConnectivityConnectivitycontextConnectivityService();
	   try{
		   for(Field f : lightCsPayloadClass.getDeclaredFields()){
			   // Order matters: a field with Constraints is taken from modifyPayload on reroute, a
			   // field with PreconfiguredConstraints on path restoration change, and only
			   // otherwise is it blanked or descended into. With a null modifyPayload, f.get
			   // throws and the whole payload becomes null.
			   if(isReroutePerformed && f.isAnnotationPresent(Constraints.class)){
				   Method setterMethod = null;	   
				   f.setAccessible(true);
				   payloadAttrFieldValue = f.get(modifyPayload);
				   // The setter must be named "set" plus the capitalized field name and take
				   // exactly the field type. A missing setter makes getMethod throw, which
				   // discards the whole payload.
				   setterMethod = lightCsPayloadClass.getMethod("set".concat(capitalizeFieldName(f.getName())), f.getType());
				   if(setterMethod != null){
					   setterMethod.invoke(lightCSObj, payloadAttrFieldValue); 
				   }				 
			   }else if(isPathRestorationModified && f.isAnnotationPresent(PreconfiguredConstraints.class)){
				   Method setterMethod = null;	   
				   f.setAccessible(true);
				   payloadAttrFieldValue = f.get(modifyPayload);
				   setterMethod = lightCsPayloadClass.getMethod("set".concat(capitalizeFieldName(f.getName())), f.getType());
				   if(setterMethod != null){
					   setterMethod.invoke(lightCSObj, payloadAttrFieldValue); 
				   }	
			   }else if(!f.isAnnotationPresent(ClientConfigurable.class) && !f.isAnnotationPresent(ClientConfigurableParent.class)){
				   // Blanking means setting the value found on a freshly constructed instance, so
				   // the field returns to its constructor default rather than necessarily to null.
				   lightCSObj = (TapiConnectivityConnectivitycontextConnectivityService) setNonClientConfigurableAttributesAsEmpty(lightCSObj, f, lightCsPayloadClass, emptyCSObj);
			   }else if(f.isAnnotationPresent(ClientConfigurableParent.class)){
				   f.setAccessible(true);
				   Object csAttributeValue = f.get(lightCSObj);
				   if(f.getType() == List.class && csAttributeValue != null){
					   // The list must be an ArrayList, or the cast throws and the payload is
					   // discarded. Each element class needs a public no-arg constructor to build
					   // its blank copy.
					   for (Object attr: (ArrayList<?>)csAttributeValue){
						   Class<?> attributeClass = attr.getClass();
						   Object emptyCopyObject = attributeClass.getDeclaredConstructor().newInstance();
							for(Field attrClassField : attributeClass.getDeclaredFields()){
								// The elements are changed in place; reassigning attr only updates
								// the loop variable.
								attr = setNonClientConfigurableAttributesAsEmpty(attr, attrClassField, attributeClass, emptyCopyObject);
							}
					   }
				   }
			   }		   
		   }
		   if(lightCSObj == null){
			   return null;
		   }else{
			   logger.debug("Lighter payload object:{}", lightCSObj);
			   String lighterPayload =  new ObjectMapper().writeValueAsString(lightCSObj);
			   return lighterPayload;
		   }
	   }catch(Exception e){
		   logger.error("Exception occurred while generating and persisting lighter payload:{}",e);
		   return null;
	   }
   }

	private Object setNonClientConfigurableAttributesAsEmpty(Object obj, Field f, Class<?> c, Object emptyObj){
		Object attrClassFieldValue = null;
		Object emptyAttrClassFieldValue = null;
		try{
			Method setterMethod = null;
		   // Fields marked ClientConfigurable or ClientConfigurableParent are kept. A null value
		   // is left as is, and a failure here is logged and skips only this field.
		   if(!f.isAnnotationPresent(ClientConfigurable.class) && !f.isAnnotationPresent(ClientConfigurableParent.class)){
			   logger.debug("Setting non client configurable attributes as empty for object:{}, fieldName:{}, fieldClass:{}", obj, f.getName(), c.getName());
				f.setAccessible(true);
				attrClassFieldValue = f.get(obj);
				emptyAttrClassFieldValue = f.get(emptyObj);
				if(attrClassFieldValue != null){
					setterMethod = c.getMethod("set".concat(capitalizeFieldName(f.getName())), f.getType());
					if(setterMethod != null){
						setterMethod.invoke(obj, emptyAttrClassFieldValue); 
					}
				}
		   }
		}catch(Exception e){
			logger.error("Exception occurred while generating and persisting lighter payload:{}",e);
		}
		return obj;   
	}

	private String capitalizeFieldName(String name) {
		if(name == null){
			return name;
		}
		// Locale.ENGLISH keeps the setter name independent of the default locale, so "id" becomes
		// "Id" even under a Turkish locale. An empty name would throw here.
		return name.substring(0,1).toUpperCase(Locale.ENGLISH) + name.substring(1);
	}

	private void cleanupUUIDIfConnectionNotPresentinNFMT(String connectionName, String uuid){
		try{
			// Only SQLException is caught and logged; any other failure propagates to the caller.
			if(tapiUuidFdnMapperDaoImpl.isUuidExist(uuid, ElementTypeEnum.CONNECTIVITY_SERVICE)){
				tapiUuidFdnMapperDaoImpl.deleteRecordByUuid(uuid, ElementTypeEnum.CONNECTIVITY_SERVICE);
			}
		}catch(SQLException e){
			logger.error("cleanupUUID by UUID, deletion failed for uuid : {}, connectioName : {}, exception : {} ",uuid, connectionName, e.toString());
		}
	}

	private long handleModifyService(String uuid, TapiConnectivityConnectivitycontextConnectivityService connectivityService, CreateConnectionInfo connInfo, String isClientConfigurableEnabled){
		long serviceConnId;
		// For modify service, serviceConnId is looked up from the service UUID
		serviceConnId = nfmtServiceUtility.getConnectionIdFromServiceUUID(uuid);
		Map<String, String> serviceDetails = connectivityReterivalDao.getServiceNameByConnectionId(serviceConnId);
		String connectionName = serviceDetails.get("connectionName");

		if(connectionName != null){
			String inputConnectionName = connInfo.getConnectionName();
			// An empty or missing new name keeps the stored name. A different name marks the
			// request as a rename and records the old name.
			if(inputConnectionName != null && !inputConnectionName.isEmpty()){
				if(!connectionName.equals(inputConnectionName)){
					connInfo.setModifyServiceName(true);
					connInfo.setOldConnectionName(connectionName);
				}
			} else {
				connInfo.setConnectionName(connectionName);
			}
		} else {
			// Without a stored name, connInfo is left unchanged.
			logger.warn("Connection name not found for serviceConnId {}", serviceConnId);
		}
		return serviceConnId;
	}

    
}

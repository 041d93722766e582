/*
 * Copies client-configurable values from a connectivity-service request onto stored endpoints by
 * reflection. It also builds endpoint identifier strings and layer-rate names from raw attributes.
 * overrideEndpointClientConfigurableAttributes pairs each request endpoint with the stored
 * endpoints that share its SIP UUID, and hands each annotated field to
 * setClientConfigurableAttributes. That method recurses through lists and nested annotated
 * objects, calling public setters whose names come from capitalizeFieldName. Request endpoints
 * without a SIP are appended to the caller's list. buildCSEPFDN and getLayerRate are independent
 * string helpers, and the class holds no state but a logger.
 */
package com.nokia.nrct.tapi.connectivity.utils;

import com.nokia.nrct.tapi.model.model.TapiCommonServiceInterfacePointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.custom.annotation.ClientConfigurable;
import com.nokia.nrct.tapi.model.model.custom.annotation.ClientConfigurableParent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Spring registers this bean only when the property tapiVersion equals "Tapi213"; if the property
 * is absent no bean exists, so anything injecting it needs that setting.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiConnectivityServiceUtil {

    private static final Logger logger = LoggerFactory.getLogger(TapiConnectivityServiceUtil.class);

    // Based on client configurable and client configurable parent annotations, set the client configurable attribute values in stored endpoints of the connectivity service
    public void overrideEndpointClientConfigurableAttributes(TapiConnectivityConnectivitycontextConnectivityService tapiConnectivityService, List<TapiConnectivityConnectivityServiceEndPoint> endPoints) {

        logger.info("Overriding client configurable attributes from tapiConnectivityServiceObject:{} for endpoints:{}", tapiConnectivityService, endPoints);

        // Payload endpoints without a SIP are collected here and added only after both loops,
        // because adding to endPoints while iterating it would break the iteration for fail-fast
        // lists such as ArrayList.
        List<TapiConnectivityConnectivityServiceEndPoint> endPointsCopy = new ArrayList<>();

        // Null or empty stored endpoints end the call with nothing changed; when endPoints is
        // non-empty, tapiConnectivityService must be non-null because getEndPoint is called on it
        // unguarded.
        if (endPoints == null || endPoints.isEmpty()) {
            return;
        }

        if (tapiConnectivityService.getEndPoint() != null) {

            for (TapiConnectivityConnectivityServiceEndPoint epPayload : tapiConnectivityService.getEndPoint()) {

                for (TapiConnectivityConnectivityServiceEndPoint endPoint : endPoints) {

                    // Endpoints are matched by SIP UUID equality. A payload endpoint with no SIP
                    // or no UUID never matches, and several stored endpoints sharing one UUID are
                    // each updated.
                    if (epPayload.getServiceInterfacePoint() != null && epPayload.getServiceInterfacePoint().getServiceInterfacePointUuid() != null && endPoint.getServiceInterfacePoint() != null &&
                            epPayload.getServiceInterfacePoint().getServiceInterfacePointUuid().equals(endPoint.getServiceInterfacePoint().getServiceInterfacePointUuid())) {

                        logger.debug("SIP of endpoint found in payload:{}", endPoint.getServiceInterfacePoint().getServiceInterfacePointUuid());

                        // Only fields declared on the endpoint's runtime class are visited; fields
                        // inherited from a superclass are not.
                        Class<?> endPointClass = endPoint.getClass();

                        for (Field f : endPointClass.getDeclaredFields()) {
                            if (f.isAnnotationPresent(ClientConfigurable.class) || f.isAnnotationPresent(ClientConfigurableParent.class)) {
                                // The SIP reference is the matching key, so it is never
                                // overwritten from the payload.
                                if (f.getType() == TapiCommonServiceInterfacePointRef.class) {
                                    continue;
                                }
                                logger.debug("Client Configurable annotation present for field:{}", f.getName());
                                // The stored endpoint is passed as the target, so setters write
                                // into it directly and the call returns that same object. A null
                                // result leaves the endpoint as it already is.
                                TapiConnectivityConnectivityServiceEndPoint endPointCopy = (TapiConnectivityConnectivityServiceEndPoint) setClientConfigurableAttributes(epPayload, endPoint, f, endPointClass);
                                if(endPointCopy != null){
                                    endPoint = endPointCopy;
                                }
                            }
                        }
                    } else if(epPayload.getServiceInterfacePoint() == null && endPoint == endPoints.get(0)){
                        endPointsCopy.add(epPayload);
                    }
                }
            }
            if(!endPointsCopy.isEmpty()){
                endPoints.addAll(endPointsCopy);
            }
        }
    }

    /**
     * Copies field f from setObject onto toBeSet, whose class is setObjectClass, and creates the
     * target with its no-arg constructor when it is null. It returns the target on success, and
     * null when the source value is null or when any exception occurs. Lists,
     * ClientConfigurableParent objects and plain fields each take their own branch.
     */
    private Object setClientConfigurableAttributes(Object setObject, Object toBeSet, Field f, Class<?> setObjectClass){

        logger.debug("Setting client configurable attributes on object: {} from object: {} for field of type: {} and class: {}", toBeSet, setObject, f.getType(), setObjectClass.getName());

        Object epPayloadAttributeValue;
        try{

            if (f.getType() == List.class) {
                f.setAccessible(true);
                // The source list must be an ArrayList; any other List type throws
                // ClassCastException, which is caught below and yields null.
                ArrayList<?> csAttributeValues = (ArrayList<?>) f.get(setObject);
                if (csAttributeValues != null) {
                    if (toBeSet == null) {
                        logger.debug("Object to be set is null. Hence instantiating it using class:{}", setObjectClass);
                        toBeSet = setObjectClass.getDeclaredConstructor().newInstance();
                    }
                    // The target's list must also be a non-null ArrayList. Elements are paired by
                    // position, and target elements beyond the source's length are left untouched.
                    ArrayList<Object> toBeSetAttrValues = (ArrayList<Object>) f.get(toBeSet);
                    int attrIndex = 0;
                    for (Object attr : csAttributeValues) {

                        logger.trace("List object:{} of type:{}", attr, attr.getClass());

                        // A new element is built when the target list has no element at this
                        // source position. Each source element is then copied onto the target
                        // element at the same position: with source [a, b] and an empty target, a
                        // creates a' and b creates b'.
                        if(toBeSetAttrValues.size() <= attrIndex){
                            logger.debug("Attribute values to be set for array object of type:{} is empty", f.getType().getName());
                            // The new element takes the runtime class of the source element, and
                            // only its annotated fields whose source values are non-null are
                            // filled.
                            Class<?> attributeClass = attr.getClass();
                            Object toBeSetAttr = attributeClass.getDeclaredConstructor().newInstance();

                            for (Field attrClassField : attributeClass.getDeclaredFields()) {
                                if (attrClassField.isAnnotationPresent(ClientConfigurable.class) || attrClassField.isAnnotationPresent(ClientConfigurableParent.class)) {
                                    attrClassField.setAccessible(true);
                                    Object value = attrClassField.get(attr);

                                    logger.trace("Attribute field type : {} with value: {}", attrClassField.getType(), value);

                                    if (value != null) {
                                        // On success, a recursive call on a non-null target
                                        // mutates and returns that same element, so toBeSetAttr
                                        // keeps pointing at the new element.
                                        Object attrCopy = setClientConfigurableAttributes(attr, toBeSetAttr, attrClassField, attributeClass);
                                        toBeSetAttr = attrCopy;
                                    }
                                }
                            }
                            toBeSetAttrValues.add(toBeSetAttr);
                        }

                        // After the append above, an element always exists at this index, so a
                        // newly built element goes through the copy a second time with the same
                        // values.
                        Object toBeSetAttr = toBeSetAttrValues.get(attrIndex);
                        Class<?> attributeClass = attr.getClass();
                        for (Field attrClassField : attributeClass.getDeclaredFields()) {
                            if (attrClassField.isAnnotationPresent(ClientConfigurable.class) || attrClassField.isAnnotationPresent(ClientConfigurableParent.class)) {
                                attrClassField.setAccessible(true);
                                Object value = attrClassField.get(attr);
                                if (value != null) {
                                    Object attrCopy = setClientConfigurableAttributes(attr, toBeSetAttr, attrClassField, attributeClass);
                                    // The setters mutate the element in place; reassigning the
                                    // local variable does not replace the list entry.
                                    toBeSetAttr = attrCopy;
                                }
                            }
                        }
                        attrIndex++;
                    }

                    logger.debug("Returning list value:{}", toBeSet);
                    return toBeSet;
                } else {
                    return null;
                }
            } else if (f.isAnnotationPresent(ClientConfigurableParent.class)) {
                // Handles a nested annotated object: its ClientConfigurable sub-fields are copied
                // one by one, and its ClientConfigurableParent sub-fields recurse.
                f.setAccessible(true);
                epPayloadAttributeValue = f.get(setObject);

                // A null toBeSet has no current value; it is instantiated once the payload value
                // is known to be non-null.
                Object toBeSetValue = toBeSet == null ? null : f.get(toBeSet);

                if (epPayloadAttributeValue != null) {
                    if (toBeSet == null) {
                        toBeSet = setObjectClass.getDeclaredConstructor().newInstance();
                    }
                    // attributeClass is the field's declared type, so only sub-fields declared on
                    // that type are visited, even when the stored value is a subclass.
                    Class<?> attributeClass = f.getType();
                    for (Field subField : attributeClass.getDeclaredFields()) {
                        if (subField.isAnnotationPresent(ClientConfigurable.class)) {
                            subField.setAccessible(true);
                            Object attrValue = subField.get(epPayloadAttributeValue);

                            if (attrValue != null) {
                                if(toBeSetValue == null){
                                    // The nested value is created with a public no-arg
                                    // constructor, which getConstructor requires, unlike the
                                    // getDeclaredConstructor calls elsewhere.
                                    toBeSetValue = attributeClass.getConstructor().newInstance();
                                }
                                // The setter name comes from the field name, for example "name"
                                // gives "setName", and its parameter type must equal the field
                                // type exactly. getMethod finds public methods only and throws
                                // NoSuchMethodException when none matches, which ends the call
                                // with null. Values are copied by reference.
                                Method setterMethod = attributeClass.getMethod("set".concat(capitalizeFieldName(subField.getName())), subField.getType());
                                if (setterMethod != null) {
                                    setterMethod.invoke(toBeSetValue, attrValue);
                                }
                                // The nested object is set back on the parent after every copied
                                // sub-field, so a newly created nested value is attached as soon
                                // as its first sub-field is copied.
                                setterMethod = setObjectClass.getMethod("set".concat(capitalizeFieldName(f.getName())), attributeClass);
                                if (setterMethod != null) {
                                    setterMethod.invoke(toBeSet, toBeSetValue);
                                }
                            }
                        }
                        if (subField.isAnnotationPresent(ClientConfigurableParent.class)) {

                            // The recursion gets the source's nested object and the target's
                            // current nested value; when that value is null, the recursion
                            // instantiates attributeClass itself.
                            Object toBetSetValueCopy = setClientConfigurableAttributes(epPayloadAttributeValue, toBeSetValue, subField, attributeClass);
                            if (toBetSetValueCopy != null) {
                                Method setterMethod = setObjectClass.getMethod("set".concat(capitalizeFieldName(f.getName())), attributeClass);
                                if (setterMethod != null) {
                                    setterMethod.invoke(toBeSet, toBetSetValueCopy);
                                }
                            }
                        }
                    }

                    logger.debug("Returning client configurable parent value:{}", toBeSet);
                    // If the source object is non-null but none of its annotated sub-fields has a
                    // value, the target is returned unchanged, or freshly created if it was null.
                    return toBeSet;
                } else {
                    return null;
                }
            } else {
                // A plain ClientConfigurable field is copied whole, by reference, through its
                // setter.
                f.setAccessible(true);
                epPayloadAttributeValue = f.get(setObject);
                logger.debug("Payload Attribute value:{}", epPayloadAttributeValue);

                // A null payload value leaves the target's value as it is, so a request cannot
                // clear a field through this path.
                if (epPayloadAttributeValue == null) {
                    return null;
                }

                Method setterMethod = setObjectClass.getMethod("set".concat(capitalizeFieldName(f.getName())), f.getType());
                if (setterMethod == null) {
                    return null;
                }

                if(toBeSet == null){
                    toBeSet = setObjectClass.getDeclaredConstructor().newInstance();
                }
                setterMethod.invoke(toBeSet, epPayloadAttributeValue);

                logger.debug("Returning client configurable value:{}", toBeSet);
                return toBeSet;
            }
        } catch (Exception e) {
            // Setters invoked before the exception stay applied, because the target is not rolled
            // back.
            logger.error("Exception occurred:{}", e);
            return null;
        }
    }

    private String capitalizeFieldName(String name){
        if (name == null) {
            return name;
        }
        // Only the first character is upper-cased, with a fixed English locale so the result does
        // not depend on the default locale: "name" gives "Name". An empty name would throw here.
        return name.substring(0, 1).toUpperCase(Locale.ENGLISH) + name.substring(1);
    }

    /**
     * Based on some assumptions from provided attributes, the CSEP of endpoints of
     * connectivity service is built
     */
    public String buildCSEPFDN(String neid, String tpslotinfo, String otsiList, String tpnativename,
            String layerrate) {

        try {
            if (tpslotinfo == null) {
                return null;
            }

            // Example: neid "12", layerrate "ODU", tpslotinfo "1/3", no otsiList and tpnativename
            // "PORT-7" give "sipn12:ODU:shelf-1:slot-3:card:port-7".
            StringBuilder sipfdn = new StringBuilder();
            sipfdn.append("sipn");
            // neid follows "sipn" with no separator, and a null neid or layerrate is appended as
            // the text "null".
            sipfdn.append(neid);
            sipfdn.append(":" + layerrate);
            sipfdn.append(":shelf-");
            // Splitting with limit 2 keeps the rest in the slot, so "1/3/2" gives slot "3/2". A
            // tpslotinfo without "/" makes index 1 out of bounds, which is caught and returns
            // null.
            sipfdn.append(tpslotinfo.split("/", 2)[0]);
            sipfdn.append(":slot-");
            sipfdn.append(tpslotinfo.split("/", 2)[1]);
            sipfdn.append(":card:port-");
            String port = "";
            if (!StringUtils.hasText(otsiList)) {
                if (StringUtils.hasText(tpslotinfo) && StringUtils.hasText(tpnativename)) {
                    // The port is the text after the last "-", for example "PORT-7" gives "7".
                    // With no "-", lastIndexOf returns -1, so the whole name is used. If
                    // tpnativename is blank, the port stays empty and the result ends in "port-".
                    port = tpnativename.substring(tpnativename.lastIndexOf("-") + 1);
                }
            } else {
                if (otsiList.contains("&")) {
                    // Only the first "&"-separated entry is used, so "5&6" gives port "5".
                    port = otsiList.split("&")[0];
                } else {
                    port = otsiList;
                }
            }
            sipfdn.append(port);
            return sipfdn.toString();
        } catch (Exception e) {
            logger.error("Unable to build CSEP-FDN : {}", e);
            return null;
        }
    }

    /**
     * Get layer rate of the service assigned on endpoint
     */
    public String getLayerRate(String effectiveRate, String connectionEffectiverate, String connectionRate) {
        // A blank effectiveRate gives "DSR". Past this point, connectionEffectiverate and
        // connectionRate are read unguarded and must be non-null unless an earlier branch returns.
        if (!StringUtils.hasText(effectiveRate)) {
            return "DSR";
        }

        // The rate checks upper-case with Locale.ENGLISH, so "odu4" and "och" match like "ODU4"
        // and "OCH".
        if (effectiveRate.toUpperCase(Locale.ENGLISH).startsWith("ODU")) {
            return "ODU";
        } else if (effectiveRate.toUpperCase(Locale.ENGLISH).startsWith("OTU")
                || effectiveRate.toUpperCase(Locale.ENGLISH).equals("OCH")
                || effectiveRate.toUpperCase(Locale.ENGLISH).equals("OTSIGTunnel".toUpperCase(Locale.ENGLISH))
                || connectionEffectiverate.toUpperCase(Locale.ENGLISH).equals("OCH")) {
            // connectionEffectiverate is compared with "OCH" only when effectiveRate matched none
            // of the three checks before it.
            return "PHOTONIC_MEDIA";
        } else if (connectionRate.equals("230")) {
            if (effectiveRate.toUpperCase(Locale.ENGLISH).startsWith("ODU")) {
                return "ODU";
            } else {
                return "DSR";
            }
        } else if ("OCHT".equals(effectiveRate) && connectionEffectiverate.toUpperCase(Locale.ENGLISH).startsWith("ODU")) {
            return "ODU";
        }
        return "DSR";
    }
}

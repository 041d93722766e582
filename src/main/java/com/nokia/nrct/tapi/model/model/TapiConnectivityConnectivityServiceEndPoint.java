/*
 * Models one end point of a connectivity service as a Jackson-mapped bean. Each field is bound to
 * a hyphenated JSON key, and null fields are left out on output. Getters and setters store and
 * return references directly, and connectionEndPoint adds a chaining setter for the same list.
 * equals, hashCode and toString walk the same twenty fields in the same order, so a new field
 * needs its accessors plus an entry in all three. The ClientConfigurable marker sits on the
 * service interface point and on the peer-forwarding and server end-point references.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nokia.nrct.tapi.model.model.custom.annotation.ClientConfigurable;
import java.util.List;
import java.util.Objects;

/**
 * NON_NULL covers every field. A null list is omitted entirely, but an empty list is still written
 * as [], so a field must be left null to keep its key out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityConnectivityServiceEndPoint {
	/**
	 * A plain string compared by equals like the rest. Nothing in this class requires it to be set
	 * or unique.
	 */
	@JsonProperty("local-id")
	private String localId;

	/**
	 * Name entries compare as an ordered list, so the same pairs in a different order make two end
	 * points unequal.
	 */
	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	@JsonProperty("layer-protocol-name")
	private TapiCommonLayerProtocolName layerProtocolName;

	@JsonProperty("layer-protocol-qualifier")
	private String layerProtocolQualifier;

	/**
	 * This marker is shared with the peer-forwarding and server end-point references, but not with
	 * the protecting reference below.
	 */
	@ClientConfigurable
	@JsonProperty("service-interface-point")
	private TapiCommonServiceInterfacePointRef serviceInterfacePoint;

	@JsonProperty("connection-end-point")
	private List<TapiConnectivityConnectionEndPointRef> connectionEndPoint;

	@JsonProperty("capacity")
	private TapiCommonCapacity capacity;

	@JsonProperty("direction")
	private TapiCommonPortDirection direction;

	@JsonProperty("role")
	private TapiCommonPortRole role;

	@JsonProperty("protection-role")
	private TapiConnectivityProtectionRole protectionRole;

	@ClientConfigurable
	@JsonProperty("peer-fwd-connectivity-service-end-point")
	private TapiConnectivityConnectivityServiceEndPointRef peerFwdConnectivityServiceEndPoint;

	/**
	 * Same reference type as the peer and server fields, but it carries no ClientConfigurable
	 * marker.
	 */
	@JsonProperty("protecting-connectivity-service-end-point")
	private TapiConnectivityConnectivityServiceEndPointRef protectingConnectivityServiceEndPoint;

	@ClientConfigurable
	@JsonProperty("server-connectivity-service-end-point")
	private TapiConnectivityConnectivityServiceEndPointRef serverConnectivityServiceEndPoint;

	@JsonProperty("administrative-state")
	private TapiCommonAdministrativeState administrativeState;

	@JsonProperty("operational-state")
	private TapiCommonOperationalState operationalState;

	@JsonProperty("lifecycle-state")
	private TapiCommonLifecycleState lifecycleState;

	/**
	 * The four spec fields use keys prefixed with other module names, so each appears in JSON
	 * under its namespaced key. Any combination of them may be null and is then left out.
	 */
	@JsonProperty("tapi-odu:odu-connectivity-service-end-point-spec")
	private TapiOduOduConnectivityServiceEndPointSpec oduConnectivityServiceEndPointSpec;

	@JsonProperty("tapi-photonic-media:otsi-connectivity-service-end-point-spec")
	private TapiPhotonicMediaOtsiConnectivityServiceEndPointSpec otsiConnectivityServiceEndPointSpec;

	@JsonProperty("tapi-photonic-media:otsi-aconnectivity-service-end-point-spec")
	private TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec otsiaConnectivityServiceEndPointSpec;

	@JsonProperty("tapi-photonic-media:media-channel-aconnectivity-service-end-point-spec")
	private TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcaConnectivityServiceEndPointSpec;

	/**
	 * Each getter returns the stored object or list itself, so a caller that changes a returned
	 * list also changes this end point.
	 */
	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public List<TapiCommonNameAndValue> getName() {
		return name;
	}

	public void setName(List<TapiCommonNameAndValue> name) {
		this.name = name;
	}

	public TapiCommonLayerProtocolName getLayerProtocolName() {
		return layerProtocolName;
	}

	public void setLayerProtocolName(TapiCommonLayerProtocolName layerProtocolName) {
		this.layerProtocolName = layerProtocolName;
	}

	public String getLayerProtocolQualifier() {
		return layerProtocolQualifier;
	}

	public void setLayerProtocolQualifier(String layerProtocolQualifier) {
		this.layerProtocolQualifier = layerProtocolQualifier;
	}

	public TapiCommonServiceInterfacePointRef getServiceInterfacePoint() {
		return serviceInterfacePoint;
	}

	public void setServiceInterfacePoint(TapiCommonServiceInterfacePointRef serviceInterfacePoint) {
		this.serviceInterfacePoint = serviceInterfacePoint;
	}

	/**
	 * Chaining form of setConnectionEndPoint: it assigns the same field and returns this end
	 * point. It is the only setter here that returns a value, so a chain cannot continue through
	 * the void setters.
	 */
	public TapiConnectivityConnectivityServiceEndPoint connectionEndPoint(List<TapiConnectivityConnectionEndPointRef> connectionEndPoint) {
		this.connectionEndPoint = connectionEndPoint;
		return this;
	}

	public List<TapiConnectivityConnectionEndPointRef> getConnectionEndPoint() {
		return connectionEndPoint;
	}

	public void setConnectionEndPoint(List<TapiConnectivityConnectionEndPointRef> connectionEndPoint) {
		this.connectionEndPoint = connectionEndPoint;
	}

	public TapiCommonCapacity getCapacity() {
		return capacity;
	}

	public void setCapacity(TapiCommonCapacity capacity) {
		this.capacity = capacity;
	}

	public TapiCommonPortDirection getDirection() {
		return direction;
	}

	public void setDirection(TapiCommonPortDirection direction) {
		this.direction = direction;
	}

	public TapiCommonPortRole getRole() {
		return role;
	}

	public void setRole(TapiCommonPortRole role) {
		this.role = role;
	}

	public TapiConnectivityProtectionRole getProtectionRole() {
		return protectionRole;
	}

	public void setProtectionRole(TapiConnectivityProtectionRole protectionRole) {
		this.protectionRole = protectionRole;
	}

	public TapiConnectivityConnectivityServiceEndPointRef getPeerFwdConnectivityServiceEndPoint() {
		return peerFwdConnectivityServiceEndPoint;
	}

	public void setPeerFwdConnectivityServiceEndPoint(TapiConnectivityConnectivityServiceEndPointRef peerFwdConnectivityServiceEndPoint) {
		this.peerFwdConnectivityServiceEndPoint = peerFwdConnectivityServiceEndPoint;
	}

	public TapiConnectivityConnectivityServiceEndPointRef getProtectingConnectivityServiceEndPoint() {
		return protectingConnectivityServiceEndPoint;
	}

	public void setProtectingConnectivityServiceEndPoint(TapiConnectivityConnectivityServiceEndPointRef protectingConnectivityServiceEndPoint) {
		this.protectingConnectivityServiceEndPoint = protectingConnectivityServiceEndPoint;
	}

	public TapiConnectivityConnectivityServiceEndPointRef getServerConnectivityServiceEndPoint() {
		return serverConnectivityServiceEndPoint;
	}

	public void setServerConnectivityServiceEndPoint(TapiConnectivityConnectivityServiceEndPointRef serverConnectivityServiceEndPoint) {
		this.serverConnectivityServiceEndPoint = serverConnectivityServiceEndPoint;
	}

	public TapiCommonAdministrativeState getAdministrativeState() {
		return administrativeState;
	}

	public void setAdministrativeState(TapiCommonAdministrativeState administrativeState) {
		this.administrativeState = administrativeState;
	}

	public TapiCommonOperationalState getOperationalState() {
		return operationalState;
	}

	public void setOperationalState(TapiCommonOperationalState operationalState) {
		this.operationalState = operationalState;
	}

	public TapiCommonLifecycleState getLifecycleState() {
		return lifecycleState;
	}

	public void setLifecycleState(TapiCommonLifecycleState lifecycleState) {
		this.lifecycleState = lifecycleState;
	}

	public TapiOduOduConnectivityServiceEndPointSpec getOduConnectivityServiceEndPointSpec() {
		return oduConnectivityServiceEndPointSpec;
	}

	public void setOduConnectivityServiceEndPointSpec(TapiOduOduConnectivityServiceEndPointSpec oduConnectivityServiceEndPointSpec) {
		this.oduConnectivityServiceEndPointSpec = oduConnectivityServiceEndPointSpec;
	}

	public TapiPhotonicMediaOtsiConnectivityServiceEndPointSpec getOtsiConnectivityServiceEndPointSpec() {
		return otsiConnectivityServiceEndPointSpec;
	}

	public void setOtsiConnectivityServiceEndPointSpec(TapiPhotonicMediaOtsiConnectivityServiceEndPointSpec otsiConnectivityServiceEndPointSpec) {
		this.otsiConnectivityServiceEndPointSpec = otsiConnectivityServiceEndPointSpec;
	}

	public TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec getOtsiaConnectivityServiceEndPointSpec() {
		return otsiaConnectivityServiceEndPointSpec;
	}

	public void setOtsiaConnectivityServiceEndPointSpec(TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec otsiaConnectivityServiceEndPointSpec) {
		this.otsiaConnectivityServiceEndPointSpec = otsiaConnectivityServiceEndPointSpec;
	}

	public TapiPhotonicMediaMcaConnectivityServiceEndPointSpec getMcaConnectivityServiceEndPointSpec() {
		return mcaConnectivityServiceEndPointSpec;
	}

	public void setMcaConnectivityServiceEndPointSpec(TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcaConnectivityServiceEndPointSpec) {
		this.mcaConnectivityServiceEndPointSpec = mcaConnectivityServiceEndPointSpec;
	}

	/**
	 * Value equality over all twenty fields. Lists compare element by element in order through
	 * their own equals, and a null field equals only another null field, so null and an empty list
	 * differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Using getClass instead of instanceof means an instance of a subclass never equals an
		// instance of this class, even when every field matches.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TapiConnectivityConnectivityServiceEndPoint other = (TapiConnectivityConnectivityServiceEndPoint) o;
		// Example: two end points that match except that one has connectionEndPoint null and the
		// other an empty list fail at the sixth comparison and return false. The && chain stops at
		// the first mismatch.
		return Objects.equals(localId, other.localId)
				&& Objects.equals(name, other.name)
				&& Objects.equals(layerProtocolName, other.layerProtocolName)
				&& Objects.equals(layerProtocolQualifier, other.layerProtocolQualifier)
				&& Objects.equals(serviceInterfacePoint, other.serviceInterfacePoint)
				&& Objects.equals(connectionEndPoint, other.connectionEndPoint)
				&& Objects.equals(capacity, other.capacity)
				&& Objects.equals(direction, other.direction)
				&& Objects.equals(role, other.role)
				&& Objects.equals(protectionRole, other.protectionRole)
				&& Objects.equals(peerFwdConnectivityServiceEndPoint, other.peerFwdConnectivityServiceEndPoint)
				&& Objects.equals(protectingConnectivityServiceEndPoint, other.protectingConnectivityServiceEndPoint)
				&& Objects.equals(serverConnectivityServiceEndPoint, other.serverConnectivityServiceEndPoint)
				&& Objects.equals(administrativeState, other.administrativeState)
				&& Objects.equals(operationalState, other.operationalState)
				&& Objects.equals(lifecycleState, other.lifecycleState)
				&& Objects.equals(oduConnectivityServiceEndPointSpec, other.oduConnectivityServiceEndPointSpec)
				&& Objects.equals(otsiConnectivityServiceEndPointSpec, other.otsiConnectivityServiceEndPointSpec)
				&& Objects.equals(otsiaConnectivityServiceEndPointSpec, other.otsiaConnectivityServiceEndPointSpec)
				&& Objects.equals(mcaConnectivityServiceEndPointSpec, other.mcaConnectivityServiceEndPointSpec);
	}

	/**
	 * Hashes the same twenty fields that equals compares, so equal objects get equal hashes. Every
	 * field is mutable, so changing one through a setter while the object is in a hash-based set
	 * or is a map key leaves it filed under its old hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(localId, name, layerProtocolName, layerProtocolQualifier, serviceInterfacePoint, connectionEndPoint, capacity, direction, role, protectionRole, peerFwdConnectivityServiceEndPoint, protectingConnectivityServiceEndPoint, serverConnectivityServiceEndPoint, administrativeState, operationalState, lifecycleState, oduConnectivityServiceEndPointSpec, otsiConnectivityServiceEndPointSpec, otsiaConnectivityServiceEndPointSpec, mcaConnectivityServiceEndPointSpec);
	}

	/**
	 * Concatenates every field, calling nested toString methods and printing null for unset
	 * fields, so the text grows with the nested lists.
	 */
	@Override
	public String toString() {
		return "TapiConnectivityConnectivityServiceEndPoint{localId=" + localId + ", name=" + name + ", layerProtocolName=" + layerProtocolName + ", layerProtocolQualifier=" + layerProtocolQualifier + ", serviceInterfacePoint=" + serviceInterfacePoint + ", connectionEndPoint=" + connectionEndPoint + ", capacity=" + capacity + ", direction=" + direction + ", role=" + role + ", protectionRole=" + protectionRole + ", peerFwdConnectivityServiceEndPoint=" + peerFwdConnectivityServiceEndPoint + ", protectingConnectivityServiceEndPoint=" + protectingConnectivityServiceEndPoint + ", serverConnectivityServiceEndPoint=" + serverConnectivityServiceEndPoint + ", administrativeState=" + administrativeState + ", operationalState=" + operationalState + ", lifecycleState=" + lifecycleState + ", oduConnectivityServiceEndPointSpec=" + oduConnectivityServiceEndPointSpec + ", otsiConnectivityServiceEndPointSpec=" + otsiConnectivityServiceEndPointSpec + ", otsiaConnectivityServiceEndPointSpec=" + otsiaConnectivityServiceEndPointSpec + ", mcaConnectivityServiceEndPointSpec=" + mcaConnectivityServiceEndPointSpec + "}";
	}
}

/*
 * Describes a connectivity service as a Jackson-mapped bean: its identity, end points, capacity
 * and direction, routing constraints, resilience settings and states, each bound to a hyphenated
 * JSON key. Null fields are left out when written. Every accessor reads or writes its field
 * directly, with no checks or copying. The marker annotations are not read anywhere in this class.
 * It overrides only toString, so two services are equal only when they are the same object.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nokia.nrct.tapi.model.model.custom.annotation.ClientConfigurable;
import com.nokia.nrct.tapi.model.model.custom.annotation.ClientConfigurableParent;
import com.nokia.nrct.tapi.model.model.custom.annotation.Constraints;
import com.nokia.nrct.tapi.model.model.custom.annotation.PreconfiguredConstraints;
import com.nokia.nrct.tapi.model.model.proprietary.TapiBackupRoute;
import java.util.List;

/**
 * Because the Boolean and Integer fields are wrappers, an unset one stays null and is omitted
 * instead of being written as false or 0. For example, a service with only uuid and endPoint set
 * writes just those two keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiConnectivityConnectivitycontextConnectivityService {
	/**
	 * A plain string with no format check in this class.
	 */
	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("name")
	private List<TapiCommonNameAndValue> name;

	/**
	 * The only field marked ClientConfigurableParent. Its elements are the end points whose own
	 * fields carry ClientConfigurable.
	 */
	@ClientConfigurableParent
	@JsonProperty("end-point")
	private List<TapiConnectivityConnectivityServiceEndPoint> endPoint;

	@JsonProperty("connection")
	private List<TapiConnectivityConnectionRef> connection;

	@JsonProperty("service-layer")
	private TapiCommonLayerProtocolName serviceLayer;

	@JsonProperty("service-type")
	private TapiConnectivityServiceType serviceType;

	@JsonProperty("requested-capacity")
	private TapiCommonCapacity requestedCapacity;

	@JsonProperty("connectivity-direction")
	private TapiCommonForwardingDirection connectivityDirection;

	/**
	 * Each of the eleven fields marked Constraints also carries ClientConfigurable, from coroute
	 * inclusion down to exclude-node. The topology and path lists between them carry neither
	 * marker.
	 */
	@ClientConfigurable
	@Constraints
	@JsonProperty("coroute-inclusion")
	private TapiConnectivityConnectivityServiceRef corouteInclusion;

	@ClientConfigurable
	@Constraints
	@JsonProperty("diversity-exclusion")
	private List<TapiConnectivityConnectivityServiceRef> diversityExclusion;

	/**
	 * Connection inclusion and exclusion are raw string lists, not typed refs. This bean accepts
	 * any strings, including the same string in both lists.
	 */
	@ClientConfigurable
	@Constraints
	@JsonProperty("connection-exclusion")
	private List<String> connectionExclusion;

	@ClientConfigurable
	@Constraints
	@JsonProperty("connection-inclusion")
	private List<String> connectionInclusion;

	@ClientConfigurable
	@Constraints
	@JsonProperty("diversity-policy")
	private TapiPathComputationDiversityPolicy diversityPolicy;

	@ClientConfigurable
	@Constraints
	@JsonProperty("route-objective-function")
	private TapiPathComputationRouteObjectiveFunction routeObjectiveFunction;

	/**
	 * A Boolean wrapper, where null means unset and the key is omitted. The getter is named
	 * isIsExclusive, and the JSON key comes from the field annotation.
	 */
	@JsonProperty("is-exclusive")
	private Boolean isExclusive;

	@ClientConfigurable
	@Constraints
	@JsonProperty("max-allowed-delay")
	private TapiPathComputationValueOrPriority maxAllowedDelay;

	/**
	 * These four topology and path lists hold plain strings with no marker annotations, unlike the
	 * link and node lists below.
	 */
	@JsonProperty("include-topology")
	private List<String> includeTopology;

	@JsonProperty("avoid-topology")
	private List<String> avoidTopology;

	@JsonProperty("include-path")
	private List<String> includePath;

	@JsonProperty("exclude-path")
	private List<String> excludePath;

	@ClientConfigurable
	@Constraints
	@JsonProperty("include-link")
	private List<String> includeLink;

	@ClientConfigurable
	@Constraints
	@JsonProperty("exclude-link")
	private List<String> excludeLink;

	@ClientConfigurable
	@Constraints
	@JsonProperty("include-node")
	private List<String> includeNode;

	@ClientConfigurable
	@Constraints
	@JsonProperty("exclude-node")
	private List<String> excludeNode;

	@JsonProperty("preferred-transport-layer")
	private List<TapiCommonLayerProtocolName> preferredTransportLayer;

	@JsonProperty("resilience-type")
	private TapiTopologyResilienceType resilienceType;

	/**
	 * restorePriority, waitToRevertTime and holdOffTime are Integer wrappers. Null leaves the key
	 * out, and assigning an unset one to an int throws NullPointerException on unboxing.
	 */
	@JsonProperty("restore-priority")
	private Integer restorePriority;

	@JsonProperty("reversion-mode")
	private TapiConnectivityReversionMode reversionMode;

	@JsonProperty("wait-to-revert-time")
	private Integer waitToRevertTime;

	@JsonProperty("hold-off-time")
	private Integer holdOffTime;

	/**
	 * The three switching flags here are Boolean wrappers as well. Test them with
	 * Boolean.TRUE.equals(...) rather than unboxing, since an unset flag returns null.
	 */
	@JsonProperty("is-lock-out")
	private Boolean isLockOut;

	@JsonProperty("is-frozen")
	private Boolean isFrozen;

	@JsonProperty("is-coordinated-switching-both-ends")
	private Boolean isCoordinatedSwitchingBothEnds;

	@JsonProperty("preferred-restoration-layer")
	private List<TapiCommonLayerProtocolName> preferredRestorationLayer;

	@JsonProperty("administrative-state")
	private TapiCommonAdministrativeState administrativeState;

	@JsonProperty("operational-state")
	private TapiCommonOperationalState operationalState;

	@JsonProperty("lifecycle-state")
	private TapiCommonLifecycleState lifecycleState;

	/**
	 * The only field marked PreconfiguredConstraints, paired with ClientConfigurable. Its element
	 * type comes from the proprietary package, not from this one.
	 */
	@ClientConfigurable
	@PreconfiguredConstraints
	@JsonProperty("preconfigured-backup-route")
	private List<TapiBackupRoute> preconfiguredBackupRoute;

	@JsonProperty("protection-control")
	private TapiConnectivityProtectionControl protectionControl;

	@JsonProperty("protection-switch-control")
	private TapiConnectivityProtectionSwitchControl protectionSwitchControl;

	@JsonProperty("switch-direction-control")
	private TapiConnectivitySwitchDirectionControl switchDirectionControl;

	@JsonProperty("restoration-control")
	private TapiConnectivityRestorationControl restorationControl;

	/**
	 * Getters return the stored reference, so a list obtained here and changed by the caller
	 * changes this service. Setters keep the given list as is, without copying it.
	 */
	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public List<TapiCommonNameAndValue> getName() {
		return name;
	}

	public void setName(List<TapiCommonNameAndValue> name) {
		this.name = name;
	}

	/**
	 * End points define value equality, so contains or indexOf on this list matches any element
	 * with equal fields, not only the same instance.
	 */
	public List<TapiConnectivityConnectivityServiceEndPoint> getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(List<TapiConnectivityConnectivityServiceEndPoint> endPoint) {
		this.endPoint = endPoint;
	}

	public List<TapiConnectivityConnectionRef> getConnection() {
		return connection;
	}

	public void setConnection(List<TapiConnectivityConnectionRef> connection) {
		this.connection = connection;
	}

	public TapiCommonLayerProtocolName getServiceLayer() {
		return serviceLayer;
	}

	public void setServiceLayer(TapiCommonLayerProtocolName serviceLayer) {
		this.serviceLayer = serviceLayer;
	}

	public TapiConnectivityServiceType getServiceType() {
		return serviceType;
	}

	public void setServiceType(TapiConnectivityServiceType serviceType) {
		this.serviceType = serviceType;
	}

	public TapiCommonCapacity getRequestedCapacity() {
		return requestedCapacity;
	}

	public void setRequestedCapacity(TapiCommonCapacity requestedCapacity) {
		this.requestedCapacity = requestedCapacity;
	}

	public TapiCommonForwardingDirection getConnectivityDirection() {
		return connectivityDirection;
	}

	public void setConnectivityDirection(TapiCommonForwardingDirection connectivityDirection) {
		this.connectivityDirection = connectivityDirection;
	}

	public TapiConnectivityConnectivityServiceRef getCorouteInclusion() {
		return corouteInclusion;
	}

	public void setCorouteInclusion(TapiConnectivityConnectivityServiceRef corouteInclusion) {
		this.corouteInclusion = corouteInclusion;
	}

	public List<TapiConnectivityConnectivityServiceRef> getDiversityExclusion() {
		return diversityExclusion;
	}

	public void setDiversityExclusion(List<TapiConnectivityConnectivityServiceRef> diversityExclusion) {
		this.diversityExclusion = diversityExclusion;
	}

	public List<String> getConnectionExclusion() {
		return connectionExclusion;
	}

	public void setConnectionExclusion(List<String> connectionExclusion) {
		this.connectionExclusion = connectionExclusion;
	}

	public List<String> getConnectionInclusion() {
		return connectionInclusion;
	}

	public void setConnectionInclusion(List<String> connectionInclusion) {
		this.connectionInclusion = connectionInclusion;
	}

	public TapiPathComputationDiversityPolicy getDiversityPolicy() {
		return diversityPolicy;
	}

	public void setDiversityPolicy(TapiPathComputationDiversityPolicy diversityPolicy) {
		this.diversityPolicy = diversityPolicy;
	}

	public TapiPathComputationRouteObjectiveFunction getRouteObjectiveFunction() {
		return routeObjectiveFunction;
	}

	public void setRouteObjectiveFunction(TapiPathComputationRouteObjectiveFunction routeObjectiveFunction) {
		this.routeObjectiveFunction = routeObjectiveFunction;
	}

	/**
	 * Returns the Boolean as stored. A direct if (service.isIsExclusive()) throws
	 * NullPointerException when the flag was never set.
	 */
	public Boolean isIsExclusive() {
		return isExclusive;
	}

	public void setIsExclusive(Boolean isExclusive) {
		this.isExclusive = isExclusive;
	}

	public TapiPathComputationValueOrPriority getMaxAllowedDelay() {
		return maxAllowedDelay;
	}

	public void setMaxAllowedDelay(TapiPathComputationValueOrPriority maxAllowedDelay) {
		this.maxAllowedDelay = maxAllowedDelay;
	}

	public List<String> getIncludeTopology() {
		return includeTopology;
	}

	public void setIncludeTopology(List<String> includeTopology) {
		this.includeTopology = includeTopology;
	}

	public List<String> getAvoidTopology() {
		return avoidTopology;
	}

	public void setAvoidTopology(List<String> avoidTopology) {
		this.avoidTopology = avoidTopology;
	}

	public List<String> getIncludePath() {
		return includePath;
	}

	public void setIncludePath(List<String> includePath) {
		this.includePath = includePath;
	}

	public List<String> getExcludePath() {
		return excludePath;
	}

	public void setExcludePath(List<String> excludePath) {
		this.excludePath = excludePath;
	}

	public List<String> getIncludeLink() {
		return includeLink;
	}

	public void setIncludeLink(List<String> includeLink) {
		this.includeLink = includeLink;
	}

	public List<String> getExcludeLink() {
		return excludeLink;
	}

	public void setExcludeLink(List<String> excludeLink) {
		this.excludeLink = excludeLink;
	}

	public List<String> getIncludeNode() {
		return includeNode;
	}

	public void setIncludeNode(List<String> includeNode) {
		this.includeNode = includeNode;
	}

	public List<String> getExcludeNode() {
		return excludeNode;
	}

	public void setExcludeNode(List<String> excludeNode) {
		this.excludeNode = excludeNode;
	}

	public List<TapiCommonLayerProtocolName> getPreferredTransportLayer() {
		return preferredTransportLayer;
	}

	public void setPreferredTransportLayer(List<TapiCommonLayerProtocolName> preferredTransportLayer) {
		this.preferredTransportLayer = preferredTransportLayer;
	}

	public TapiTopologyResilienceType getResilienceType() {
		return resilienceType;
	}

	public void setResilienceType(TapiTopologyResilienceType resilienceType) {
		this.resilienceType = resilienceType;
	}

	public Integer getRestorePriority() {
		return restorePriority;
	}

	public void setRestorePriority(Integer restorePriority) {
		this.restorePriority = restorePriority;
	}

	public TapiConnectivityReversionMode getReversionMode() {
		return reversionMode;
	}

	public void setReversionMode(TapiConnectivityReversionMode reversionMode) {
		this.reversionMode = reversionMode;
	}

	public Integer getWaitToRevertTime() {
		return waitToRevertTime;
	}

	public void setWaitToRevertTime(Integer waitToRevertTime) {
		this.waitToRevertTime = waitToRevertTime;
	}

	public Integer getHoldOffTime() {
		return holdOffTime;
	}

	public void setHoldOffTime(Integer holdOffTime) {
		this.holdOffTime = holdOffTime;
	}

	/**
	 * Same rule as isIsExclusive: null until set, so unbox only after a null check.
	 */
	public Boolean isIsLockOut() {
		return isLockOut;
	}

	public void setIsLockOut(Boolean isLockOut) {
		this.isLockOut = isLockOut;
	}

	public Boolean isIsFrozen() {
		return isFrozen;
	}

	public void setIsFrozen(Boolean isFrozen) {
		this.isFrozen = isFrozen;
	}

	public Boolean isIsCoordinatedSwitchingBothEnds() {
		return isCoordinatedSwitchingBothEnds;
	}

	public void setIsCoordinatedSwitchingBothEnds(Boolean isCoordinatedSwitchingBothEnds) {
		this.isCoordinatedSwitchingBothEnds = isCoordinatedSwitchingBothEnds;
	}

	public List<TapiCommonLayerProtocolName> getPreferredRestorationLayer() {
		return preferredRestorationLayer;
	}

	public void setPreferredRestorationLayer(List<TapiCommonLayerProtocolName> preferredRestorationLayer) {
		this.preferredRestorationLayer = preferredRestorationLayer;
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

	public List<TapiBackupRoute> getPreconfiguredBackupRoute() {
		return preconfiguredBackupRoute;
	}

	public void setPreconfiguredBackupRoute(List<TapiBackupRoute> preconfiguredBackupRoute) {
		this.preconfiguredBackupRoute = preconfiguredBackupRoute;
	}

	public TapiConnectivityProtectionControl getProtectionControl() {
		return protectionControl;
	}

	public void setProtectionControl(TapiConnectivityProtectionControl protectionControl) {
		this.protectionControl = protectionControl;
	}

	public TapiConnectivityProtectionSwitchControl getProtectionSwitchControl() {
		return protectionSwitchControl;
	}

	public void setProtectionSwitchControl(TapiConnectivityProtectionSwitchControl protectionSwitchControl) {
		this.protectionSwitchControl = protectionSwitchControl;
	}

	public TapiConnectivitySwitchDirectionControl getSwitchDirectionControl() {
		return switchDirectionControl;
	}

	public void setSwitchDirectionControl(TapiConnectivitySwitchDirectionControl switchDirectionControl) {
		this.switchDirectionControl = switchDirectionControl;
	}

	public TapiConnectivityRestorationControl getRestorationControl() {
		return restorationControl;
	}

	public void setRestorationControl(TapiConnectivityRestorationControl restorationControl) {
		this.restorationControl = restorationControl;
	}

	/**
	 * Concatenates every field in declaration order and calls each nested object's toString, so
	 * the end points print with all of their own fields.
	 */
	@Override
	public String toString() {
		return "TapiConnectivityConnectivitycontextConnectivityService{uuid=" + uuid + ", name=" + name + ", endPoint=" + endPoint + ", connection=" + connection + ", serviceLayer=" + serviceLayer + ", serviceType=" + serviceType + ", requestedCapacity=" + requestedCapacity + ", connectivityDirection=" + connectivityDirection + ", corouteInclusion=" + corouteInclusion + ", diversityExclusion=" + diversityExclusion + ", connectionExclusion=" + connectionExclusion + ", connectionInclusion=" + connectionInclusion + ", diversityPolicy=" + diversityPolicy + ", routeObjectiveFunction=" + routeObjectiveFunction + ", isExclusive=" + isExclusive + ", maxAllowedDelay=" + maxAllowedDelay + ", includeTopology=" + includeTopology + ", avoidTopology=" + avoidTopology + ", includePath=" + includePath + ", excludePath=" + excludePath + ", includeLink=" + includeLink + ", excludeLink=" + excludeLink + ", includeNode=" + includeNode + ", excludeNode=" + excludeNode + ", preferredTransportLayer=" + preferredTransportLayer + ", resilienceType=" + resilienceType + ", restorePriority=" + restorePriority + ", reversionMode=" + reversionMode + ", waitToRevertTime=" + waitToRevertTime + ", holdOffTime=" + holdOffTime + ", isLockOut=" + isLockOut + ", isFrozen=" + isFrozen + ", isCoordinatedSwitchingBothEnds=" + isCoordinatedSwitchingBothEnds + ", preferredRestorationLayer=" + preferredRestorationLayer + ", administrativeState=" + administrativeState + ", operationalState=" + operationalState + ", lifecycleState=" + lifecycleState + ", preconfiguredBackupRoute=" + preconfiguredBackupRoute + ", protectionControl=" + protectionControl + ", protectionSwitchControl=" + protectionSwitchControl + ", switchDirectionControl=" + switchDirectionControl + ", restorationControl=" + restorationControl + "}";
	}
}

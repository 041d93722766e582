// Stand-in for the network manager's details of a connection to create or modify, filled by the callers and read back by them.
package com.nokia.oms.restclient.models;

import com.belvevan.oms1350.wdm.webserver.controllers.connectionMgmt.data.OtnRoutingConstraints;
import com.belvevan.oms1350.wdm.webserver.controllers.inventory.tp.data.OtnConnectionPortTP;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the details of a connection to create or modify, filled by callers through setters and
 * read back through getters, while many fields have a setter but no getter. String fields start as
 * empty text, except ntwSliceId, openSNCP and useSingleStepTemplate, which start null. The
 * constraints list starts empty and has no setter, and getConstraints hands out that same list, so
 * callers add constraints to it in place. toString shows six fields: connection name, id, service
 * rate, container and the two port ids.
 */
public class CreateConnectionInfo {

	private String aEndFec = "";
	private String alarmProfile = "";
	private boolean alienWavelengthService;
	private String allowAson = "";
	private String asonDefaultPriorityl = "";
	private String asonRestoration = "";
	private String asonRouted = "";
	private String asonTunnel = "";
	private String autoServerCreation = "";
	private String bandwidth = "";
	private String baudRate = "";
	private String category = "";
	private String centralFrequency = "";
	private String centralFrequency2 = "";
	private String channelWidth = "";
	private long connectionId;
	private String connectionName = "";
	private String connectionType = "";
	private List<OtnRoutingConstraints> constraints = new ArrayList<>();
	private String container = "";
	private String customerName = "";
	private int endpointNum;
	private boolean explicitContainer;
	private String fec = "";
	private String fromNodeName = "";
	private String fromNodeName2 = "";
	private OtnConnectionPortTP fromPortDetail;
	private OtnConnectionPortTP fromPortDetail2;
	private String fromPortDirection = "";
	private boolean fromPortEne1;
	private boolean fromPortEne2;
	private String fromPortId = "";
	private String fromPortId2 = "";
	private String fromPortName = "";
	private String fromPortName2 = "";
	private String fromPortRate = "";
	private String fromPortRate2 = "";
	private String fromPortTimeSlot = "";
	private String fromPortTimeSlot2 = "";
	private String fromPortType1 = "";
	private String fromPortType2 = "";
	private int fromTrailId;
	private int fromTrailId2;
	private String hasESncp = "";
	private String hasOpsa = "";
	private String hasOpsb = "";
	private String hasSncNc = "";
	private String hasYCable = "";
	private String holdOffTime = "";
	private boolean isEne;
	private boolean isLoOdu;
	private boolean isPhotonic;
	private String keyedService = "";
	private String latency = "";
	private String latencyConstraintPolicy = "";
	private String latencyValue = "";
	private String lBand = "";
	private String lifecycleState = "";
	private String lineModeProfileId = "";
	private String lopc = "";
	private boolean modifyServiceName;
	private String modulation = "";
	private String mrnTunnel = "";
	private String noOfCarrier = "";
	private String ntwSliceId;
	private String oduFlexResizing = "";
	private String oldConnectionName = "";
	private String oNENode = "";
	private String openSNCP;
	private String otuType = "";
	private String pathAlarmMoveHoldOffTime = "";
	private String pathAlarmMoveMaxAttempt = "";
	private String pm15min = "";
	private String pm24hr = "";
	private String protectedService = "";
	private String protectionDetail = "";
	private String protectionFromNe = "";
	private String protectionFromPort = "";
	private String protectionToNe = "";
	private String protectionToPort = "";
	private String protectionType = "";
	private String pSDNode = "";
	private String requestProtectionType = "";
	private String reversionMode = "";
	private String routing = "";
	private String serverAsonRouted = "";
	private String serviceConnName = "";
	private String serviceRate = "";
	private String serviceUuid = "";
	private boolean subsea;
	private String switchCriteria = "";
	private String switchMode = "";
	private String templateName = "";
	private String templatePath = "";
	private String toNodeName = "";
	private String toNodeName2 = "";
	private OtnConnectionPortTP toPortDetail;
	private OtnConnectionPortTP toPortDetail2;
	private String toPortDirection = "";
	private boolean toPortEne1;
	private boolean toPortEne2;
	private String toPortId = "";
	private String toPortId2 = "";
	private String toPortName = "";
	private String toPortName2 = "";
	private String toPortRate = "";
	private String toPortRate2 = "";
	private String toPortTimeSlot = "";
	private String toPortTimeSlot2 = "";
	private String toPortType1 = "";
	private String toPortType2 = "";
	private int toTrailId;
	private int toTrailId2;
	private String tpmonitor15 = "";
	private String tpmonitor24 = "";
	private String trailRate = "";
	private boolean useServiceTemplate;
	private String useSingleStepTemplate;
	private String uuid = "";
	private String waitForServerRestoration = "";
	private String waitToRevertTime = "";
	private String waveKeyType = "";
	private String waveliteNode = "";
	private String waveShape = "";
	private String workingFromNe = "";
	private String workingFromPort = "";
	private String workingToNe = "";
	private String workingToPort = "";
	private String yCableMode = "";
	private String zEndFec = "";

	public void setAEndFec(String aEndFec) { this.aEndFec = aEndFec; }
	public void setAlarmProfile(String alarmProfile) { this.alarmProfile = alarmProfile; }
	public boolean isAlienWavelengthService() { return alienWavelengthService; }
	public void setAlienWavelengthService(boolean alienWavelengthService) { this.alienWavelengthService = alienWavelengthService; }
	public String getAllowAson() { return allowAson; }
	public void setAllowAson(String allowAson) { this.allowAson = allowAson; }
	public void setAsonDefaultPriorityl(String asonDefaultPriorityl) { this.asonDefaultPriorityl = asonDefaultPriorityl; }
	public void setAsonRestoration(String asonRestoration) { this.asonRestoration = asonRestoration; }
	public String getAsonRouted() { return asonRouted; }
	public void setAsonRouted(String asonRouted) { this.asonRouted = asonRouted; }
	public String getAsonTunnel() { return asonTunnel; }
	public void setAsonTunnel(String asonTunnel) { this.asonTunnel = asonTunnel; }
	public void setAutoServerCreation(String autoServerCreation) { this.autoServerCreation = autoServerCreation; }
	public String getBandwidth() { return bandwidth; }
	public void setBandwidth(String bandwidth) { this.bandwidth = bandwidth; }
	public void setBaudRate(String baudRate) { this.baudRate = baudRate; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getCentralFrequency() { return centralFrequency; }
	public void setCentralFrequency(String centralFrequency) { this.centralFrequency = centralFrequency; }
	public String getCentralFrequency2() { return centralFrequency2; }
	public void setCentralFrequency2(String centralFrequency2) { this.centralFrequency2 = centralFrequency2; }
	public void setChannelWidth(String channelWidth) { this.channelWidth = channelWidth; }
	public long getconnectionId() { return connectionId; }
	public void setconnectionId(long connectionId) { this.connectionId = connectionId; }
	public String getConnectionName() { return connectionName; }
	public void setConnectionName(String connectionName) { this.connectionName = connectionName; }
	public String getConnectionType() { return connectionType; }
	public List<OtnRoutingConstraints> getConstraints() { return constraints; }
	public String getContainer() { return container; }
	public void setContainer(String container) { this.container = container; }
	public void setCustomerName(String customerName) { this.customerName = customerName; }
	public int getEndpointNum() { return endpointNum; }
	public void setEndpointNum(int endpointNum) { this.endpointNum = endpointNum; }
	public void setExplicitContainer(boolean explicitContainer) { this.explicitContainer = explicitContainer; }
	public void setFec(String fec) { this.fec = fec; }
	public String getFromNodeName() { return fromNodeName; }
	public void setFromNodeName(String fromNodeName) { this.fromNodeName = fromNodeName; }
	public String getFromNodeName2() { return fromNodeName2; }
	public void setFromNodeName2(String fromNodeName2) { this.fromNodeName2 = fromNodeName2; }
	public void setFromPortDetail(OtnConnectionPortTP fromPortDetail) { this.fromPortDetail = fromPortDetail; }
	public void setFromPortDetail2(OtnConnectionPortTP fromPortDetail2) { this.fromPortDetail2 = fromPortDetail2; }
	public void setFromPortDirection(String fromPortDirection) { this.fromPortDirection = fromPortDirection; }
	public void setFromPortEne1(boolean fromPortEne1) { this.fromPortEne1 = fromPortEne1; }
	public void setFromPortEne2(boolean fromPortEne2) { this.fromPortEne2 = fromPortEne2; }
	public String getFromPortId() { return fromPortId; }
	public void setFromPortId(String fromPortId) { this.fromPortId = fromPortId; }
	public String getFromPortId2() { return fromPortId2; }
	public void setFromPortId2(String fromPortId2) { this.fromPortId2 = fromPortId2; }
	public String getFromPortName() { return fromPortName; }
	public void setFromPortName(String fromPortName) { this.fromPortName = fromPortName; }
	public String getFromPortName2() { return fromPortName2; }
	public void setFromPortName2(String fromPortName2) { this.fromPortName2 = fromPortName2; }
	public String getFromPortRate() { return fromPortRate; }
	public void setFromPortRate(String fromPortRate) { this.fromPortRate = fromPortRate; }
	public void setFromPortRate2(String fromPortRate2) { this.fromPortRate2 = fromPortRate2; }
	public String getFromPortTimeSlot() { return fromPortTimeSlot; }
	public void setFromPortTimeSlot(String fromPortTimeSlot) { this.fromPortTimeSlot = fromPortTimeSlot; }
	public String getFromPortTimeSlot2() { return fromPortTimeSlot2; }
	public void setFromPortTimeSlot2(String fromPortTimeSlot2) { this.fromPortTimeSlot2 = fromPortTimeSlot2; }
	public void setFromPortType1(String fromPortType1) { this.fromPortType1 = fromPortType1; }
	public void setFromPortType2(String fromPortType2) { this.fromPortType2 = fromPortType2; }
	public int getFromTrailId() { return fromTrailId; }
	public void setFromTrailId(int fromTrailId) { this.fromTrailId = fromTrailId; }
	public int getFromTrailId2() { return fromTrailId2; }
	public void setFromTrailId2(int fromTrailId2) { this.fromTrailId2 = fromTrailId2; }
	public String getHasESncp() { return hasESncp; }
	public void setHasESncp(String hasESncp) { this.hasESncp = hasESncp; }
	public String getHasOpsa() { return hasOpsa; }
	public void setHasOpsa(String hasOpsa) { this.hasOpsa = hasOpsa; }
	public String getHasOpsb() { return hasOpsb; }
	public void setHasOpsb(String hasOpsb) { this.hasOpsb = hasOpsb; }
	public String getHasSncNc() { return hasSncNc; }
	public void setHasSncNc(String hasSncNc) { this.hasSncNc = hasSncNc; }
	public String getHasYCable() { return hasYCable; }
	public void setHasYCable(String hasYCable) { this.hasYCable = hasYCable; }
	public void setHoldOffTime(String holdOffTime) { this.holdOffTime = holdOffTime; }
	public boolean getIsEne() { return isEne; }
	public void setIsLoOdu(boolean isLoOdu) { this.isLoOdu = isLoOdu; }
	public void setIsPhotonic(boolean isPhotonic) { this.isPhotonic = isPhotonic; }
	public String getKeyedService() { return keyedService; }
	public void setKeyedService(String keyedService) { this.keyedService = keyedService; }
	public void setLatency(String latency) { this.latency = latency; }
	public void setLatencyConstraintPolicy(String latencyConstraintPolicy) { this.latencyConstraintPolicy = latencyConstraintPolicy; }
	public void setLatencyValue(String latencyValue) { this.latencyValue = latencyValue; }
	public String getLBand() { return lBand; }
	public void setLBand(String lBand) { this.lBand = lBand; }
	public void setLifecycleState(String lifecycleState) { this.lifecycleState = lifecycleState; }
	public String getLineModeProfileId() { return lineModeProfileId; }
	public void setLineModeProfileId(String lineModeProfileId) { this.lineModeProfileId = lineModeProfileId; }
	public String getLopc() { return lopc; }
	public void setLopc(String lopc) { this.lopc = lopc; }
	public boolean getModifyServiceName() { return modifyServiceName; }
	public void setModifyServiceName(boolean modifyServiceName) { this.modifyServiceName = modifyServiceName; }
	public void setModulation(String modulation) { this.modulation = modulation; }
	public String getMrnTunnel() { return mrnTunnel; }
	public void setMrnTunnel(String mrnTunnel) { this.mrnTunnel = mrnTunnel; }
	public void setNoOfCarrier(String noOfCarrier) { this.noOfCarrier = noOfCarrier; }
	public String getNtwSliceId() { return ntwSliceId; }
	public void setNtwSliceId(String ntwSliceId) { this.ntwSliceId = ntwSliceId; }
	public String isOduFlexResizing() { return oduFlexResizing; }
	public void setOduFlexResizing(String oduFlexResizing) { this.oduFlexResizing = oduFlexResizing; }
	public String getOldConnectionName() { return oldConnectionName; }
	public void setOldConnectionName(String oldConnectionName) { this.oldConnectionName = oldConnectionName; }
	public String isONENode() { return oNENode; }
	public void setONENode(String oNENode) { this.oNENode = oNENode; }
	public String getOpenSNCP() { return openSNCP; }
	public void setOpenSNCP(String openSNCP) { this.openSNCP = openSNCP; }
	public String getOtuType() { return otuType; }
	public void setOtuType(String otuType) { this.otuType = otuType; }
	public void setPathAlarmMoveHoldOffTime(String pathAlarmMoveHoldOffTime) { this.pathAlarmMoveHoldOffTime = pathAlarmMoveHoldOffTime; }
	public void setPathAlarmMoveMaxAttempt(String pathAlarmMoveMaxAttempt) { this.pathAlarmMoveMaxAttempt = pathAlarmMoveMaxAttempt; }
	public void setPm15min(String pm15min) { this.pm15min = pm15min; }
	public void setPm24hr(String pm24hr) { this.pm24hr = pm24hr; }
	public String getProtectedService() { return protectedService; }
	public void setProtectedService(String protectedService) { this.protectedService = protectedService; }
	public String getProtectionDetail() { return protectionDetail; }
	public void setProtectionFromNe(String protectionFromNe) { this.protectionFromNe = protectionFromNe; }
	public void setProtectionFromPort(String protectionFromPort) { this.protectionFromPort = protectionFromPort; }
	public void setProtectionToNe(String protectionToNe) { this.protectionToNe = protectionToNe; }
	public void setProtectionToPort(String protectionToPort) { this.protectionToPort = protectionToPort; }
	public void setProtectionType(String protectionType) { this.protectionType = protectionType; }
	public String isPSDNode() { return pSDNode; }
	public void setPSDNode(String pSDNode) { this.pSDNode = pSDNode; }
	public String getRequestProtectionType() { return requestProtectionType; }
	public void setRequestProtectionType(String requestProtectionType) { this.requestProtectionType = requestProtectionType; }
	public void setReversionMode(String reversionMode) { this.reversionMode = reversionMode; }
	public String getRouting() { return routing; }
	public void setRouting(String routing) { this.routing = routing; }
	public String getServerAsonRouted() { return serverAsonRouted; }
	public void setServerAsonRouted(String serverAsonRouted) { this.serverAsonRouted = serverAsonRouted; }
	public String getServiceConnName() { return serviceConnName; }
	public void setServiceConnName(String serviceConnName) { this.serviceConnName = serviceConnName; }
	public String getServiceRate() { return serviceRate; }
	public void setServiceRate(String serviceRate) { this.serviceRate = serviceRate; }
	public String getServiceUuid() { return serviceUuid; }
	public void setServiceUuid(String serviceUuid) { this.serviceUuid = serviceUuid; }
	public void setSubsea(boolean subsea) { this.subsea = subsea; }
	public void setSwitchCriteria(String switchCriteria) { this.switchCriteria = switchCriteria; }
	public void setSwitchMode(String switchMode) { this.switchMode = switchMode; }
	public void setTemplateName(String templateName) { this.templateName = templateName; }
	public void setTemplatePath(String templatePath) { this.templatePath = templatePath; }
	public String getToNodeName() { return toNodeName; }
	public void setToNodeName(String toNodeName) { this.toNodeName = toNodeName; }
	public String getToNodeName2() { return toNodeName2; }
	public void setToNodeName2(String toNodeName2) { this.toNodeName2 = toNodeName2; }
	public void setToPortDetail(OtnConnectionPortTP toPortDetail) { this.toPortDetail = toPortDetail; }
	public void setToPortDetail2(OtnConnectionPortTP toPortDetail2) { this.toPortDetail2 = toPortDetail2; }
	public void setToPortDirection(String toPortDirection) { this.toPortDirection = toPortDirection; }
	public void setToPortEne1(boolean toPortEne1) { this.toPortEne1 = toPortEne1; }
	public void setToPortEne2(boolean toPortEne2) { this.toPortEne2 = toPortEne2; }
	public String getToPortId() { return toPortId; }
	public void setToPortId(String toPortId) { this.toPortId = toPortId; }
	public String getToPortId2() { return toPortId2; }
	public void setToPortId2(String toPortId2) { this.toPortId2 = toPortId2; }
	public String getToPortName() { return toPortName; }
	public void setToPortName(String toPortName) { this.toPortName = toPortName; }
	public String getToPortName2() { return toPortName2; }
	public void setToPortName2(String toPortName2) { this.toPortName2 = toPortName2; }
	public String getToPortRate() { return toPortRate; }
	public void setToPortRate(String toPortRate) { this.toPortRate = toPortRate; }
	public void setToPortRate2(String toPortRate2) { this.toPortRate2 = toPortRate2; }
	public String getToPortTimeSlot() { return toPortTimeSlot; }
	public void setToPortTimeSlot(String toPortTimeSlot) { this.toPortTimeSlot = toPortTimeSlot; }
	public String getToPortTimeSlot2() { return toPortTimeSlot2; }
	public void setToPortTimeSlot2(String toPortTimeSlot2) { this.toPortTimeSlot2 = toPortTimeSlot2; }
	public void setToPortType1(String toPortType1) { this.toPortType1 = toPortType1; }
	public void setToPortType2(String toPortType2) { this.toPortType2 = toPortType2; }
	public int getToTrailId() { return toTrailId; }
	public void setToTrailId(int toTrailId) { this.toTrailId = toTrailId; }
	public int getToTrailId2() { return toTrailId2; }
	public void setToTrailId2(int toTrailId2) { this.toTrailId2 = toTrailId2; }
	public void setTpmonitor15(String tpmonitor15) { this.tpmonitor15 = tpmonitor15; }
	public void setTpmonitor24(String tpmonitor24) { this.tpmonitor24 = tpmonitor24; }
	public void setTrailRate(String trailRate) { this.trailRate = trailRate; }
	public boolean getUseServiceTemplate() { return useServiceTemplate; }
	public void setUseServiceTemplate(boolean useServiceTemplate) { this.useServiceTemplate = useServiceTemplate; }
	public String getUseSingleStepTemplate() { return useSingleStepTemplate; }
	public void setUseSingleStepTemplate(String useSingleStepTemplate) { this.useSingleStepTemplate = useSingleStepTemplate; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public void setWaitForServerRestoration(String waitForServerRestoration) { this.waitForServerRestoration = waitForServerRestoration; }
	public void setWaitToRevertTime(String waitToRevertTime) { this.waitToRevertTime = waitToRevertTime; }
	public String getWaveKeyType() { return waveKeyType; }
	public void setWaveKeyType(String waveKeyType) { this.waveKeyType = waveKeyType; }
	public String isWaveliteNode() { return waveliteNode; }
	public void setWaveliteNode(String waveliteNode) { this.waveliteNode = waveliteNode; }
	public void setWaveShape(String waveShape) { this.waveShape = waveShape; }
	public void setWorkingFromNe(String workingFromNe) { this.workingFromNe = workingFromNe; }
	public void setWorkingFromPort(String workingFromPort) { this.workingFromPort = workingFromPort; }
	public void setWorkingToNe(String workingToNe) { this.workingToNe = workingToNe; }
	public void setWorkingToPort(String workingToPort) { this.workingToPort = workingToPort; }
	public void setYCableMode(String yCableMode) { this.yCableMode = yCableMode; }
	public void setZEndFec(String zEndFec) { this.zEndFec = zEndFec; }

	@Override
	public String toString() {
		return "CreateConnectionInfo[connectionName=" + connectionName + ", connectionId=" + connectionId + ", serviceRate="
				+ serviceRate + ", container=" + container + ", fromPortId=" + fromPortId + ", toPortId=" + toPortId + "]";
	}
}

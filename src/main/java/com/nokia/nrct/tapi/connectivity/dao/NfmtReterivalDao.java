/*
 * Declares lookups keyed by network-element, port, termination-point and connection ids. They
 * return single strings or ints, string-to-string maps, id lists, a node record or lower-container
 * details. The interface uses no model state of its own, so each method is a standalone query.
 */
package com.nokia.nrct.tapi.connectivity.dao;

import com.nokia.nrct.tapi.connectivity.dao.models.NfmtNeNode;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.oms.restclient.models.LowerContainer;

import java.util.List;
import java.util.Map;

public interface NfmtReterivalDao {

	NfmtNeNode getNfmtNeDetails(int nfmtId);

	String getCardNameFromPtpid(int ptpid);
	int getConnidFromPtpid(int ptpId);
	int getConnectedPortId(Integer ptpId) ;

	/**
	 * Besides the template name, the caller passes the NE version, two booleans and a layer
	 * protocol name; the last boolean parameter has the same simple name as the imported
	 * java.util.List type but is only a parameter.
	 */
	Map<String, String> getNfmtTemplate(String tpName, boolean checkName, String neVersion, boolean protectioNb, TapiCommonLayerProtocolName detailedOCHCTP, boolean List );
	String getPortSignalType(Integer portId);
	String getPortParameterName(String signalType);

	String getPortParameterFromName(Integer portId, String parameterName);

	String getPortRate(Integer portId);

	Map<String,String> getPortDetails(Integer portId);

	Map<String,String> getNeModelVersionFromPtpid(Integer portId) ;

	Map<String, String> getAssociatedPortsFromConnection(Integer connId);

	/**
	 * The element type LowerContainer comes from the OMS REST client models, not from this DAO's
	 * own model package.
	 */
	List<LowerContainer> getLowerODUDetails(Integer connID, boolean sub);

	Map<String, String> getConnectionOrders(Integer connId);

	/**
	 * The connection id is a Long here, while the three connection-keyed methods just above take
	 * Integer.
	 */
	Integer getCurrentBandwidth(Long connectionId, String detailedConstraintType);

	List<Integer> getConnectedPortPairId(Integer portId);

	String getPortNameFromTpid(Integer connectedPortId);

	Map<String,String> getPortFromTpidAndRate(Integer networkPort,String valueOf);

	boolean isConnectvityServiceInfra(Long connectivityServiceId);
	int getPortTpidFromPortNameNeId(Integer neId, String portName);
	String ge3RConstraintidFromPortNameNeId(Integer neId, String portName);
	String ge3RConstraintPairRate(Integer ptpid, String correspondingPort, String layerRateValue);
	Map<String, String> getNprneidFromTpid(Integer tpid);
	String getServiceTimeSlot(String serviceName, Long connectionId);
	Map<String,String> getLcNumberAndLayerrate(int portId, String string);
	String getOtuType(Long connectionId, String constraintType);


}

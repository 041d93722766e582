-- A small network (ids below 50000): a 100GbE DSR connectivity service 'svc-1' (connection 1000)
-- between client ports of NE-A and NE-B, served by an ODU4 trail (1001) over an OTU4 connection
-- (1002), whose line ports reach the OCH ports of two filters over fibres (2001, 2002); the OTU4
-- connection carries a media channel (MC) between the OCH ports. The start-up syncs map all of them
-- to TAPI objects; the topology (nodes, node edge points) and the service interface points are given.
--
-- Read it with (uuids below; CEP uuids are made by the sync, read them from a connection):
--   .../tapi-connectivity:connectivity-context/connectivity-service=00000000-0000-0000-0000-000000001000
--   .../tapi-connectivity:connectivity-context/connection=00000000-0000-0000-0001-000000001000
--   .../tapi-topology:topology-context/topology=00000000-0000-0000-0009-000000000001
--      /node=00000000-0000-0000-0003-000000000101/owned-node-edge-point=00000000-0000-0000-0004-000000000011
--      /tapi-connectivity:cep-list
INSERT INTO LAYERRATEMAP (LAYERRATEVALUE, LAYERRATENAME) VALUES (200, 'dsr'), (250, 'odu4'), (244, 'otu4'), (230, 'och'), (20, 'os');

INSERT INTO ASON_NODE (NODEID, NEID, USERLABEL) VALUES (501, 101, 'NODE-A'), (502, 102, 'NODE-B');
INSERT INTO ASON_NE (WDMNODEHANDLE, NEID, ASSOCIATEDNODEID, USERLABEL, PRODUCTNAME, MODEL, SOFTWAREVERSION, ASONCTRPLANETYPE)
	VALUES (1, 101, 501, 'NE-A', 'OTN', 'NE', '1.0', 0), (2, 102, 502, 'NE-B', 'OTN', 'NE', '1.0', 0);

-- On each NE: client port 11/21; line port 12/22 with its ODU4 ctp 16/26 and OTU4 ctp 17/27 (one
-- layer per tp, as the CEP reads take at most a DSR and one other CEP per tp); filter port 13/23
-- with OCH ctp 14/24; OCHT port 15/25 of a Y-cable card. Direction 1: bidirectional.
INSERT INTO TP (TPID, PTPID, NEID, TPTYPE, TPNATIVENAME, SLOTINFO, EFFECTIVERATE, TPPRIMARYRATE, TPCARDNAME, TPDIRECTION, TPSTATE, FREQUENCY) VALUES
	(11, NULL, 1, 0, 'C100G-1-3-1', '1/3', '100GbE', 200, 'TRP', 1, 2, NULL),
	(12, NULL, 1, 0, 'L100G-1-3-2', '1/3', 'OTU4', 244, 'TRP', 1, 2, NULL),
	(16, 12, 1, 1, 'ODU4-1-3-2', '1/3', 'ODU4', 250, 'TRP', 1, 2, NULL),
	(17, 12, 1, 1, 'OTU4-1-3-2', '1/3', 'OTU4', 244, 'TRP', 1, 2, '9350'),
	(13, NULL, 1, 0, 'OMD-1-5-4', '1/5', 'OS', 20, 'FILTER', 1, 2, NULL),
	(14, 13, 1, 1, 'OCH-1-5-4', '1/5', 'OCH', 230, 'FILTER', 1, 2, '9350'),
	(15, NULL, 1, 0, 'PROT-1-7-1', '1/7', 'OCHT', 230, 'YCABLE', 1, 2, NULL),
	(21, NULL, 2, 0, 'C100G-1-3-1', '1/3', '100GbE', 200, 'TRP', 1, 2, NULL),
	(22, NULL, 2, 0, 'L100G-1-3-2', '1/3', 'OTU4', 244, 'TRP', 1, 2, NULL),
	(26, 22, 2, 1, 'ODU4-1-3-2', '1/3', 'ODU4', 250, 'TRP', 1, 2, NULL),
	(27, 22, 2, 1, 'OTU4-1-3-2', '1/3', 'OTU4', 244, 'TRP', 1, 2, '9350'),
	(23, NULL, 2, 0, 'OMD-1-5-4', '1/5', 'OS', 20, 'FILTER', 1, 2, NULL),
	(24, 23, 2, 1, 'OCH-1-5-4', '1/5', 'OCH', 230, 'FILTER', 1, 2, '9350'),
	(25, NULL, 2, 0, 'PROT-1-7-1', '1/7', 'OCHT', 230, 'YCABLE', 1, 2, NULL);

-- Connection state 9: commissioned, so the operational state comes from the alarm info; service
-- state 1: unlocked; direction 1: bidirectional.
INSERT INTO NETWORKCONNECTION (CONNECTIONID, INVARIANTCONNID, SDHCONNECTIONID, CONNECTIONNAME, CONNECTIONRATE, EFFECTIVERATE, CONNECTIONTYPE,
	CONNECTIONCATEGORY, CONNECTIONSTATE, SERVICESTATE, SERVICECONNECTION, DISPLAYPROTECTIONTYPE, PROTECTIONTYPE, CONNECTIONDIRECTION, NCGROUPID, LINKTYPE, RESERVEDBY, SPECTRUMWIDTH) VALUES
	(1000, 1000, 9000, 'svc-1', 200, '100GbE', 0, 1, 9, 1, 1, 0, 0, 1, 1, 0, 0, NULL),
	(1001, 1001, 9001, 'trail-odu4', 250, 'ODU4', 0, 2, 9, 1, 0, 0, 0, 1, 1, 0, 0, NULL),
	(1002, 1002, 9002, 'otu4-1', 244, 'OTU4', 0, 3, 9, 1, 0, 0, 0, 1, 2, 0, 0, 50000),
	(2001, 2001, NULL, 'fibre-A', 20, 'OS', 1, 12, 9, 1, 0, 0, 0, 1, NULL, 1, 0, NULL),
	(2002, 2002, NULL, 'fibre-B', 20, 'OS', 1, 12, 9, 1, 0, 0, 0, 1, NULL, 1, 0, NULL);
INSERT INTO CONNECTIONALARMINFO (CONNECTIONID, OPERATIONALSTATE) VALUES (1000, 1), (1001, 1), (1002, 1), (2001, 1), (2002, 1);
INSERT INTO NCCOMPONENT (NCCOMPONENTID, CONNECTIONID, NCCOMPONENTTYPE, SRCNEID, SRCTPID, SINKNEID, SINKTPID) VALUES
	(1, 1000, 1, 1, 11, 2, 21),
	(2, 1001, 1, 1, 16, 2, 26),
	(3, 1002, 1, 1, 17, 2, 27),
	(4, 2001, 1, 1, 12, 1, 13),
	(5, 2002, 1, 2, 22, 2, 23);
-- Unprotected routes (protection type 1): the service over the ODU4 trail, the trail over the OTU4
-- connection (and the ODU4 SNC below), the media channel between the OCH ctps.
INSERT INTO ROUTECOMPONENT (ROUTECOMPONENTID, NCCOMPONENTID, ROUTECOMPONENTTYPE, ROUTESEQUENCE, ROUTEPROTECTIONTYPE, SRCTPID, SINKTPID, SERVERID, SNCCOMPONENTID) VALUES
	(1, 1, 1, 1, 1, 11, 21, 1001, NULL),
	(2, 2, 1, 1, 1, 16, 26, 1002, 1),
	(3, 3, 1, 1, 1, 14, 24, NULL, NULL);
INSERT INTO CONNSERVERRELATION (CONNECTIONID, SERVERCONNID, SERVERRELATIONSHIP) VALUES (1000, 1001, 0), (1001, 1002, 0);
INSERT INTO SERVICEORDER (ORDERID, CONNECTIONID, ORDERNUMBER, ORDERTYPE, ORDERSTATE, NEXTORDERID, ORDERSTACKID, RECEIVEDDATE) VALUES (1, 1000, 'ORD-1', 1, 3, 0, 1, 0);
-- the connection parameters that the context read caches (TAPI_CONNECTIONPARAMETERS names them)
INSERT INTO TAPI_CONNECTIONPARAMETERS (CONNECTIONPARAMETERNAME) VALUES ('sbnConnParam_ASONprotection');
INSERT INTO CONNECTIONPARAMETERS (CONNECTIONID, CONNECTIONPARAMETERNAME, CONNECTIONPARAMETERVALUE) VALUES (1000, 'sbnConnParam_ASONprotection', 'None');

-- an ODU4 SNC on NE-A (a lower connection of the ODU4 trail) from the Y-cable OCHT port
-- and an OCH SNC on NE-B from the Y-cable OCHT port 25 to the OCH ctp 24: the CEP of port 25 takes
-- its layer from TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS (MC, from this och SNC)
INSERT INTO SNC (SNCID, SNCNAME, LAYERRATE, DIRECTIONALITY, SNCDOMAIN, SNCSTATE) VALUES (3001, 'snc-odu4-A', 250, 0, 1, 0), (3002, 'snc-och-B', 230, 0, 1, 0);
INSERT INTO SNCCOMPONENT (SNCCOMPONENTID, SNCID, SHAPECOMPONENTTYPE, SRCTP, SINKTP, SNCGROUPID) VALUES (1, 3001, 0, 15, 16, 0), (2, 3002, 0, 25, 24, 0);

-- The topology the connectivity reads point into (owned by the topology part, not by the syncs):
-- the root topology, the two nodes ('N' + NE id) and the node edge points of the ports, keyed by tp
-- id and layer as the CEP sync looks them up.
INSERT INTO TAPI_PARAMETER (PARAMETER_NAME, PARAMETER_VALUE) VALUES ('topo:root', '00000000-0000-0000-0009-000000000001');
INSERT INTO TAPI_NODE_UUID_FDN_MAPPER (NEID, UUID, FDN, IDENTIFIER, PARENTUUID) VALUES
	(101, '00000000-0000-0000-0003-000000000101', 'N101', '101', '00000000-0000-0000-0009-000000000001'),
	(102, '00000000-0000-0000-0003-000000000102', 'N102', '102', '00000000-0000-0000-0009-000000000001');
INSERT INTO TAPI_NODE_EDGE_POINT_UUID_FDN_MAPPER (UUID, FDN, PARENTUUID, IDENTIFIER, LAYERRATE) VALUES
	('00000000-0000-0000-0004-000000000011', 'nepn101:DSR:shelf-1:slot-3:card:port-1', '00000000-0000-0000-0003-000000000101', '11', 'DSR'),
	('00000000-0000-0000-0004-000000000021', 'nepn102:DSR:shelf-1:slot-3:card:port-1', '00000000-0000-0000-0003-000000000102', '21', 'DSR'),
	('00000000-0000-0000-0004-000000000012', 'nepn101:ODU4:shelf-1:slot-3:card:port-2', '00000000-0000-0000-0003-000000000101', '12', 'ODU4'),
	('00000000-0000-0000-0004-000000000022', 'nepn102:ODU4:shelf-1:slot-3:card:port-2', '00000000-0000-0000-0003-000000000102', '22', 'ODU4'),
	('00000000-0000-0000-0004-000000001012', 'nepn101:OTSi:shelf-1:slot-3:card:port-2', '00000000-0000-0000-0003-000000000101', '12', 'OTSi'),
	('00000000-0000-0000-0004-000000001022', 'nepn102:OTSi:shelf-1:slot-3:card:port-2', '00000000-0000-0000-0003-000000000102', '22', 'OTSi'),
	('00000000-0000-0000-0004-000000002012', 'nepn101:OMS:shelf-1:slot-3:card:port-2', '00000000-0000-0000-0003-000000000101', '12', 'OMS'),
	('00000000-0000-0000-0004-000000002022', 'nepn102:OMS:shelf-1:slot-3:card:port-2', '00000000-0000-0000-0003-000000000102', '22', 'OMS'),
	('00000000-0000-0000-0004-000000002013', 'nepn101:OMS:shelf-1:slot-5:card:port-4', '00000000-0000-0000-0003-000000000101', '13', 'OMS'),
	('00000000-0000-0000-0004-000000002023', 'nepn102:OMS:shelf-1:slot-5:card:port-4', '00000000-0000-0000-0003-000000000102', '23', 'OMS'),
	('00000000-0000-0000-0004-000000000013', 'nepn101:OCH:shelf-1:slot-5:card:port-4', '00000000-0000-0000-0003-000000000101', '13', 'OCH'),
	('00000000-0000-0000-0004-000000000023', 'nepn102:OCH:shelf-1:slot-5:card:port-4', '00000000-0000-0000-0003-000000000102', '23', 'OCH'),
	('00000000-0000-0000-0004-000000000025', 'nepn102:OCH:shelf-1:slot-7:card:port-1', '00000000-0000-0000-0003-000000000102', '25', 'OCH');
-- Service interface points of the client and line ports, FDNs as the service queries build them.
INSERT INTO TAPI_SERVICE_INTERFACE_POINT_UUID_FDN_MAPPER (UUID, FDN, IDENTIFIER, LAYERPROTOCOLQUALIFIER) VALUES
	('00000000-0000-0000-0005-000000000011', 'sipn101:DSR:shelf-1:slot-3:card:port-1', '11', 'tapi-dsr:DIGITAL_SIGNAL_TYPE_100_GigE'),
	('00000000-0000-0000-0005-000000000021', 'sipn102:DSR:shelf-1:slot-3:card:port-1', '21', 'tapi-dsr:DIGITAL_SIGNAL_TYPE_100_GigE'),
	('00000000-0000-0000-0005-000000000016', 'sipn101:ODU:shelf-1:slot-3:card:port-2', '12', 'tapi-odu:ODU_TYPE_ODU4'),
	('00000000-0000-0000-0005-000000000026', 'sipn102:ODU:shelf-1:slot-3:card:port-2', '22', 'tapi-odu:ODU_TYPE_ODU4'),
	('00000000-0000-0000-0005-000000000012', 'sipn101:PHOTONIC_MEDIA:shelf-1:slot-3:card:port-2', '12', 'tapi-photonic-media:PHOTONIC_LAYER_QUALIFIER_OTSi'),
	('00000000-0000-0000-0005-000000000022', 'sipn102:PHOTONIC_MEDIA:shelf-1:slot-3:card:port-2', '22', 'tapi-photonic-media:PHOTONIC_LAYER_QUALIFIER_OTSi');

-- Fixed uuids for the service and its two connections; the syncs keep them, as their FDNs are the
-- ones the syncs derive. All other mapper rows (the other services and connections, the lower
-- connection, every CEP) are made by the start-up syncs, which also delete the stale service row
-- 'connservice-999' (no network connection 999).
INSERT INTO TAPI_CONNECTIVITY_SERVICE_UUID_FDN_MAPPER (UUID, IDENTIFIER, FDN, UUIDIDENTIFIER, INSERTEDBY) VALUES
	('00000000-0000-0000-0000-000000001000', '1000', 'connservice-1000', '1000', 'SYNC'),
	('00000000-0000-0000-0000-000000000999', '999', 'connservice-999', '999', 'SYNC');
INSERT INTO TAPI_CONNECTION_UUID_FDN_MAPPER (UUID, IDENTIFIER, FDN, LAYERRATE, A1TPID, Z1TPID, UUIDIDENTIFIER, INSERTEDBY) VALUES
	('00000000-0000-0000-0001-000000001000', '1000', 'connection-nc1000-dsr', 'dsr', 11, 21, '1000', 'SYNC'),
	('00000000-0000-0000-0001-000000001001', '1001', 'connection-nc1001-odu4', 'odu4', 16, 26, '1001', 'SYNC');

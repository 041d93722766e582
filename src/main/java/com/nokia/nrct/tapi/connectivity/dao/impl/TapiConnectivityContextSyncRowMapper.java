/*
 * Converts sync query results into uuid-to-FDN mapper records for connectivity services,
 * connections, lower connections, MC connections and their CEPs, and writes them in batches
 * through TapiUuidFdnMapperDao. Each public factory returns a Spring ResultSetExtractor or
 * RowMapper that walks the rows and checks a caller-supplied TapiValidRecordHandler cache to tell
 * new rows from known ones, marking known ones visited. New rows get random UUIDs and go to insert
 * maps; known rows whose uuididentifier is still null go to update lists. CEP extractors fill a
 * caller-owned map that persistConnectionEndPoints writes later, and they need setNepNodeCache
 * called first.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.nokia.nrct.tapi.common.dao.TapiParameterDao;
import com.nokia.nrct.tapi.common.dao.impl.TapiFdnTablesEnum;
import com.nokia.nrct.tapi.common.dao.rowmapper.CommonRowMappers;
import com.nokia.nrct.tapi.common.enums.MCConnectionAndCEP;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionEndpointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServiceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiLowerConnectionUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiParameter;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.InsertedByEnum;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiEneEndPointDetails;
import com.nokia.nrct.tapi.connectivity.dao.models.TapiValidRecordHandler;

import java.sql.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

/**
 * The bean is created only when the tapiVersion property equals Tapi213; if the property is
 * absent, no bean is registered.
 */
@Repository("TapiConnectivityContextSyncRowMapper")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiConnectivityContextSyncRowMapper {
	
	/**
	 * Define Log
	 */
	private final static Logger logger = LoggerFactory.getLogger(CommonRowMappers.class);

	/**
	 * Injecting TapiUuidFdnMapperDaoImpl Instance.
	 */
	@Qualifier("tapiUuidFdnMapperDaoImpl")
	@Autowired
	private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;
	
	/**
	 * Supplies the nrct.connectivityService, nrct.connection and nrct.lowerconnection batch sizes,
	 * each defaulting to 2000 when the property is unset.
	 */
	@Autowired
	private Environment environment;
	
	/**
	 * Runs the named-parameter statements (pm data renames, stale deletes, the three cache
	 * queries) and, through getJdbcOperations, the positional connection batch update and the row
	 * count queries.
	 */
	@Qualifier("primaryNamedParameterJdbcTemplate")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	
	/**
	 * Read for the topo:root parameter, and read and rewritten when a sync step fails so that its
	 * message can be appended to syncErrorReason.
	 */
	@Autowired
	private TapiParameterDao tapiParameterDao;
	
	/**
	 * Maps a NEP uuid to its node uuid; persistCEP reads it to build the node segment of each CEP
	 * tapi-ref. It stays null until setNepNodeCache runs.
	 */
	private Map<String, String> nepNodeCache;
	
	/**
	 * Its value becomes the topology segment of every CEP tapi-ref. It is fetched once and kept
	 * for the life of the bean.
	 */
	private TapiParameter topoRoot;
	
	/**
	 * Method to inject NEP Cache
	 * @param nepNodeCache
	 */
	public void setNepNodeCache(Map<String, String> nepNodeCache) {
		// The map is replaced on every call, but topoRoot is fetched only while it is still null.
		// This call must come before any extractor that reaches persistCEP, which dereferences
		// both fields.
		this.nepNodeCache = nepNodeCache;
		if(topoRoot == null)
			topoRoot = tapiParameterDao.getTapiParameter("topo:root");
	}
	
	/**
	 * Final variables defined which can be re-used and that are matching with Result Set variables.
	 */
	private final String CONNECTIONID = "CONNECTIONID";
	/**
	 * Result set column labels. The A1/Z1/A2/Z2 TPID and NEID columns hold the up to four end
	 * points of a connection, and MC is also written as the layer rate of MC connections.
	 */
	private final String CONNECTIONFDN = "CONNECTIONFDN";
	private final String CONNECTION_ENDPOINT1 = "CONNECTION_ENDPOINT1";
	private final String CONNECTIONUUID = "CONNECTIONUUID";
	private final String MC = "MC";//MC Connection
	private final String A1TPID = "A1TPID";
	private final String Z1TPID = "Z1TPID";
	private final String A2TPID = "A2TPID";
	private final String Z2TPID = "Z2TPID";
	private final String A1NEID = "A1NEID";
	private final String Z1NEID = "Z1NEID";
	private final String A2NEID = "A2NEID";
	private final String Z2NEID = "Z2NEID";
	/**
	 * A value of "3" in this column sends a connection down the Y-cable branch of
	 * getValidConnectionEndPoints.
	 */
	private final String DISPLAY_PROTECTIONTYPE = "DISPLAYPROTECTIONTYPE";
	/**
	 * A null value in this column means the stored connection has no A1 end point yet, which
	 * forces an end point update for an existing connection.
	 */
	private final String MAPPERA1TPID = "MAPPERA1TPID";
	
	/**
	 * Each query returns only mapper rows whose uuididentifier is still null, as fdn to
	 * INSERTEDBY. A known record found here is rewritten with its identifier, and it keeps its
	 * original INSERTEDBY value.
	 */
	private String  CONN_SVC_CACHE_QUERY = " select fdn,INSERTEDBY from tapi_connectivity_service_uuid_fdn_mapper where uuididentifier is null ";
	private String  LOWER_CONN_CACHE_QUERY = " select fdn,INSERTEDBY from tapi_lowerconnection_uuid_fdn_mapper where uuididentifier is null ";
	private String  MC_CONN_CACHE_QUERY = " select fdn,INSERTEDBY from tapi_connection_uuid_fdn_mapper where layerrate='MC' and uuididentifier is null ";

	/**
	 * Method which helps to parse result set from Connectivity service query to prepare batch for insert.
	 */
	public ResultSetExtractor<Boolean> syncForConnectvityServiceRowMapper(Map<String, TapiValidRecordHandler> cache, Set<String> eneCache) {
		// The extractor keeps three collections: inserts for FDNs not in the cache, updates for
		// known FDNs that still lack a uuid identifier, and FDN clashes to repair once the loop
		// ends.
		return new ResultSetExtractor<Boolean>() {
			@Override
			public Boolean extractData(ResultSet rs) throws SQLException {

				logger.info("Connectivity Service extractor..! : {}", System.currentTimeMillis());
				long start = System.currentTimeMillis();
				// Inserts are flushed each time this many new records have been collected, so
				// memory use stays bounded however large the result set is.
				int batchSize = environment.getProperty("nrct.connectivityService.batchSize", Integer.class, 2000);
				// Keyed by the FDN already stored for the uuid, and the value holds the uuid and
				// the FDN the row now reports.
				Map<String, TapiValidRecordHandler> problematicConnectivitySerice = new HashMap<>();

				Map<String,Object> mapConnServiceToInsert = new HashMap<>(batchSize);
				List<Object> mapConnServiceToUpdate = new LinkedList<>();
				// Built before the loop starts, so it takes a count query and a select; the map is
				// sized to the whole mapper table.
				Map<String, String> connServiceCache = prepareConnServiceCache();
				int connectivityServiceLength = 0;
				logger.info("Tapi Sync For Connectivity Service Cache time..! : {}", System.currentTimeMillis() - start);
				try {
				    	start = System.currentTimeMillis();
						while (rs.next()) {
							String connServicefdn = rs.getString("CONNECTIVITY_SERVICE_FDN"); 
							String uuid = rs.getString("CONNECTIVITY_SERVICE_UUID");
							String identifier = rs.getString("IDENTIFIER");
							
							String existingFdn = rs.getString("existing_fdn");
							// ENE rows are skipped before isNewRecord runs, so this loop never
							// marks them visited, and a known ENE record is set unvisited
							// explicitly.
							if(isENERecord(cache, eneCache, identifier, connServicefdn))
								continue;
							// Service rows are looked up by FDN. A hit marks the cached record
							// visited, and a miss means a new mapper row.
							if (isNewRecord(cache, connServicefdn)) {
								// A new record gets a random uuid, and both identifier and
								// uuidIdentifier take the row's IDENTIFIER.
								String uuidToInsert = UUID.randomUUID().toString();
								TapiConnectivityServiceUuidFdnMapper connService = new TapiConnectivityServiceUuidFdnMapper();
								connService.setUuid(uuidToInsert);
								connService.setFdn(connServicefdn);
								connService.setIdentifier(identifier);
								connService.setUuidIdentifier(identifier);
								connService.setInsertedby(InsertedByEnum.SYNC.toString());
								mapConnServiceToInsert.put(connServicefdn, connService);
								
								connectivityServiceLength= connectivityServiceLength+ 1;
								// With the default 2000, the 2000th new record triggers a persist
								// and the counter drops to 0. A run of 4500 new rows flushes twice
								// inside the loop, and the last 500 are persisted after it.
								if (connectivityServiceLength == batchSize) {
									tapiUuidFdnMapperDaoImpl.persistGenericUuidList(mapConnServiceToInsert);
									mapConnServiceToInsert = new HashMap<>(batchSize);
									connectivityServiceLength = 0;
								}
							} else {
								
								// Here the same uuid now comes with a different FDN. For example,
								// existing_fdn "A" with a current FDN of "B" stores ("A" -> uuid,
								// "B"), and this is repaired after all updates are written.
								if(existingFdn != null &&  !existingFdn.equals(connServicefdn)) {
									problematicConnectivitySerice.put(existingFdn, new TapiValidRecordHandler(uuid, connServicefdn));

								}
								
								// Only known services whose mapper row still has a null
								// uuididentifier are rewritten, so services that already carry an
								// identifier cost nothing here.
								if(!connServiceCache.isEmpty() && connServiceCache.containsKey(connServicefdn)) {
									
									logger.debug(" Updating the UUIDIdentifier for connectivity service object FDN:{}. UUIDIdentifier:{}", connServicefdn, identifier);
									TapiConnectivityServiceUuidFdnMapper connService = new TapiConnectivityServiceUuidFdnMapper();

									connService.setUuid(uuid);
									connService.setFdn(connServicefdn);
									connService.setIdentifier(identifier);
									connService.setUuidIdentifier(identifier);
									connService.setInsertedby(connServiceCache.get(connServicefdn));
									mapConnServiceToUpdate.add(connService);
									
									// This update batch flushes at a fixed 2000 entries, whatever
									// the configured insert batch size.
									if(mapConnServiceToUpdate.size() == 2000) {
										tapiUuidFdnMapperDaoImpl.updateTapiObject(mapConnServiceToUpdate, ElementTypeEnum.CONNECTIVITY_SERVICE);
										mapConnServiceToUpdate.clear();
									}
									}
							}
						}
						
						// Writes any updates still held after the loop, so fewer than 2000 pending
						// updates are not lost.
						if(!mapConnServiceToUpdate.isEmpty()) {
							tapiUuidFdnMapperDaoImpl.updateTapiObject(mapConnServiceToUpdate, ElementTypeEnum.CONNECTIVITY_SERVICE);
							mapConnServiceToUpdate.clear();
						}
						
						// The order is updates first, then FDN clash repairs, then the last insert
						// batch.
						handleProblematicConnectivivityServiceRecords(problematicConnectivitySerice);
					  		tapiUuidFdnMapperDaoImpl.persistGenericUuidList(mapConnServiceToInsert);
					  	logger.debug("Tapi Sync For Connectivity Service Complete iteration time..! :{}", System.currentTimeMillis() - start);

				} catch (Exception e) {
					// Any failure ends the loop, but batches already flushed stay written. The
					// failure is only recorded in syncErrorReason, and the extractor still returns
					// true.
					logger.warn("Exception in Tapi Sync work flow for ConnectivityService: {} ", e);
					TapiParameter tapiSyncErrorReason = tapiParameterDao.getTapiParameter("syncErrorReason");
					// A null parameter value is treated as an empty string so that concat can
					// append. The syncErrorReason parameter itself must exist, or this line
					// throws.
					String exisitingSyncErrors = (tapiSyncErrorReason.getParameterValue() != null) ? tapiSyncErrorReason.getParameterValue() : "";
					tapiParameterDao.updateTapiParameter("syncErrorReason", exisitingSyncErrors.concat("\r\n ERROR: Unable to sync T-API connectivity-service. "));
				}
				return true;
			}

		};
	}
	
	/**
	 * For each clash, points the stored uuid back at the existing FDN and moves pm data rows filed
	 * under the new FDN over to the existing one. Each entry has its own try, so one failure does
	 * not stop the rest.
	 */
	private void handleProblematicConnectivivityServiceRecords(Map<String, TapiValidRecordHandler> problematicConnectivitySerice) {
		
		for (Map.Entry<String, TapiValidRecordHandler> entry : problematicConnectivitySerice.entrySet()) {

			TapiValidRecordHandler record = entry.getValue();
			try {
				if(entry.getKey() != null) {
					// The identifier passed is the second '-'-separated part of the existing FDN,
					// so "cs-42-x" gives "42". An FDN without '-' throws here, and that entry is
					// only logged.
					tapiUuidFdnMapperDaoImpl.setUuid(record.getUuid(), entry.getKey(), entry.getKey().split("-")[1], null,ElementTypeEnum.CONNECTIVITY_SERVICE, InsertedByEnum.SYNC.toString());
					
					Map<String, Object> paramMap =new HashMap<>();
					paramMap.put("fdn", entry.getKey());
					paramMap.put("connName", record.getFdn());
					
					// Rows in tapi_connectivity_service_pm_data filed under the row's current FDN
					// are rewritten to carry the existing FDN, so they stay tied to the kept uuid.
					namedParameterJdbcTemplate
					.update("update tapi_connectivity_service_pm_data  set fdn = :fdn where  fdn = :connName ",paramMap);

				}
				
			} catch (Exception e) {
				logger.warn("Exception in handleProblematicConnectivivityServiceRecords fdn {} : error {}", entry.getKey(), e.getMessage());
			}
		}

	}

	
	/**
	 * Method which helps to parse result set from Connectivity Sync query to prepare batch for insert.
	 */
	public ResultSetExtractor<Boolean> syncForConnectionRowMapper(Map<String, TapiValidRecordHandler> cache, Map<String, Boolean> externalNE, Map<String, TapiEneEndPointDetails> eneHandler, Map<String, List<String>> YcableMap,Map<String, String> tpYCableMap, Set<String> eneCache) {
		return new ResultSetExtractor<Boolean>() {
			@Override
			public Boolean extractData(ResultSet rs) throws SQLException {

				// Connections are inserted in batches while the loop runs. Updates for existing
				// connections are collected as seven-string lists and written in a single batch
				// update after the loop.
				Map<String,Object> mapConnectionsToInsert = new HashMap<>();
				int connectionLength = 0;
				int batchSize = environment.getProperty("nrct.connection.batchSize", Integer.class, 2000);
				List<List<String>> batchUpdateRecords = new ArrayList<>();
				try {
					while (rs.next()) {
						String connfdn = rs.getString("CONNECTION_FDN"); 
						String identifier = rs.getString("identifier");
						
						// Unlike the service check, the second ENE test here uses the row's
						// uuididentifier column rather than its identifier.
						if(isENEConnectionRecord(cache, eneCache, identifier, connfdn,  rs.getString("uuididentifier")))
							continue;
						
						// Connections are looked up by identifier rather than by FDN.
						if (isNewRecord(cache, identifier)) {
							TapiConnectionUuidFdnMapper connection = null;
							try {
								// Any exception while building the mapper (for example, a missing
								// Y-cable list) skips just this row.
								connection = prepareTapiConnectionUuidFdnMapperToPerisit(rs, externalNE, eneHandler, YcableMap, tpYCableMap);
							}catch (Exception e) {
								logger.debug("Skipping the Connection {} since the connection is not having proper data", identifier);
								continue;
							}
							// A null mapper means getValidConnectionEndPoints found no usable end
							// points. Such a row is not counted toward the batch.
							if(connection !=null) {
								mapConnectionsToInsert.put(connfdn, connection);
								connectionLength = connectionLength+1;
							}
							// The counter rises only for stored mappers, so the flush fires
							// exactly when batchSize mappers are waiting.
							if (connectionLength == batchSize) {
								tapiUuidFdnMapperDaoImpl.persistGenericUuidList(mapConnectionsToInsert);
								mapConnectionsToInsert = new HashMap<>(batchSize);
								connectionLength = 0;
							}
						} else {
							// An existing "os" connection that touches a Y-cable TP is set back to
							// unvisited and left untouched.
							if(validateYCableConnection(rs, tpYCableMap)) {
								cache.get(identifier).setVisited(false);
								continue;
							}
							
							// An existing "os" or otu connection with any end point on an external
							// NE is likewise set unvisited and skipped.
							if(removeOTUAndPhysicalENEConnections(rs, externalNE, connfdn, identifier)) {
								cache.get(identifier).setVisited(false);
								continue;
							}

							// The end points are rewritten when the stored mapper has no A1 TP yet
							// or the cached record has no uuid identifier.
							if (rs.getString(MAPPERA1TPID) == null || isUuidIdentifierEmpty(cache, identifier)){
									List<String> endPoints = getValidConnectionEndPoints(rs, externalNE, eneHandler, YcableMap, tpYCableMap);
									// getValidConnectionEndPoints either returns null or at least
									// three trailing entries. A null result sets the record back
									// to unvisited.
									if(endPoints != null && endPoints.size() > 0) {
										batchUpdateRecords.add(endPoints);
									}else {
										cache.get(identifier).setVisited(false);
										continue;
									}
									
							}
						}
					}
					// Inserts are written before the batch update runs, and the update matches
					// rows by FDN only.
					tapiUuidFdnMapperDaoImpl.persistGenericUuidList(mapConnectionsToInsert);
					
					batchUpdate(batchUpdateRecords, batchSize);
					
					
				} catch (Exception e) {
					// As with services, any failure is logged and appended to syncErrorReason, and
					// the extractor still returns true.
					logger.warn("Exception in Tapi Sync work flow for Connection: {}", e);
					TapiParameter tapiSyncErrorReason = tapiParameterDao.getTapiParameter("syncErrorReason");
					String exisitingSyncErrors = (tapiSyncErrorReason.getParameterValue() != null) ? tapiSyncErrorReason.getParameterValue() : "";
					tapiParameterDao.updateTapiParameter("syncErrorReason", exisitingSyncErrors.concat("\r\n ERROR: Unable to sync T-API connection. "));
				}
				return true;
			}

		};
	}

	
	/**
	 * Each record is the seven-element list from getValidConnectionEndPoints. Spring splits the
	 * records into chunks of batchSize and returns the affected-row counts for each chunk, or null
	 * if anything throws; callers ignore the result.
	 */
	private int[][] batchUpdate(List<List<String>> records, int batchSize) {
		try {
			int[][] updateCounts = namedParameterJdbcTemplate.getJdbcOperations().batchUpdate(
					"update  Tapi_Connection_Uuid_Fdn_Mapper set A1TPID = ?, Z1TPID = ?, A2TPID = ?, Z2TPID = ?, layerrate = ?, uuididentifier = ?  where FDN = ?",
					records,
					batchSize,
					new ParameterizedPreparedStatementSetter<List<String>>() {
						@Override
						public void setValues(PreparedStatement ps, List<String> argument) throws SQLException {
							// List positions 0 to 3 are the A1, Z1, A2 and Z2 TPs, 4 is the layer
							// rate, 5 is uuididentifier and 6 is the FDN used in the WHERE clause.
							ps.setString(1, argument.get(0));
							ps.setString(2, argument.get(1));
							ps.setString(3, argument.get(2));
							ps.setString(4, argument.get(3));
							ps.setString(5, argument.get(4));
							ps.setString(6, argument.get(5));
							ps.setString(7, argument.get(6));
						}
					});
			return updateCounts;
		} catch (Exception e) {
			logger.warn("Exception in Tapi Sync work flow for Connection Update : {}" , e);
		}
		return null;

	}

	/**
	 * Builds a new connection mapper with a random uuid, or returns null when the row has no
	 * usable end points.
	 */
	private TapiConnectionUuidFdnMapper prepareTapiConnectionUuidFdnMapperToPerisit(ResultSet rs, Map<String, Boolean> externalNE, Map<String, TapiEneEndPointDetails> eneHandler, Map<String, List<String>> ycableMap,Map<String, String> tpYCableMap)
					throws SQLException {
		List<String> endPoints = new ArrayList<>();
		// A null end point list gives a null mapper, which the caller drops.
		if((endPoints = getValidConnectionEndPoints(rs, externalNE, eneHandler, ycableMap, tpYCableMap)) == null)
			return null;
			
		TapiConnectionUuidFdnMapper connection = new TapiConnectionUuidFdnMapper();
		connection.setFdn(rs.getString("CONNECTION_FDN"));
		connection.setUuid(UUID.randomUUID().toString());
		connection.setIdentifier(rs.getString("IDENTIFIER"));
		connection.setInsertedby(InsertedByEnum.SYNC.toString());
		// Both "os" and "ots" are stored as "oms"; every other layer rate is kept as is.
		connection.setLayerRate(prepareLayerRateForConnection(rs.getString("layerrate")));
		connection.setUuidIdentifier(rs.getString("uuididentifier"));
		
		// The tapi-ref embeds the newly generated connection uuid, so it must be built after
		// setUuid.
		String tapiRef ="tapi-ref=/data/tapi-common:context/tapi-connectivity:connectivity-context/connection=" + connection.getUuid() + "/";
		connection.setTapiRef(tapiRef);
		
		// Only the first four list entries are used here. The layer rate, uuididentifier and FDN
		// entries serve the batch update path.
		connection.setA1Tpid(endPoints.get(0));
		connection.setZ1Tpid(endPoints.get(1));
		connection.setA2Tpid(endPoints.get(2));
		connection.setZ2Tpid(endPoints.get(3));
		return connection;
	
	}

	/**
	 * Maps the "os" and "ots" layer rates to "oms", so "os" becomes "oms" while "och" and null
	 * pass through unchanged.
	 */
	private String prepareLayerRateForConnection(String layerRate){
		if("os".equals(layerRate))
			return "oms";
		else if("ots".equals(layerRate))
			return "oms";
		return layerRate;
	}
	
	/**
	 * Returns the A1, Z1, A2 and Z2 TPs followed by the layer rate, uuididentifier and FDN, in the
	 * parameter order of batchUpdate, or null when the connection must not be synced.
	 */
	private List<String> getValidConnectionEndPoints(ResultSet rs, Map<String, Boolean> externalNE,
			Map<String, TapiEneEndPointDetails> eneHandler, Map<String, List<String>> ycableMap, Map<String, String> tpYCableMap) throws SQLException {
		
		List<String> endPoints = new ArrayList<>();
		
		 // An NE counts as external when it has any entry in externalNE; the Boolean value itself
		 // is never read.
		 boolean isA1ENE = externalNE.get(rs.getString(A1NEID)) != null;
		 boolean isZ1ENE = externalNE.get(rs.getString(Z1NEID)) != null;
		 boolean isA2ENE = externalNE.get(rs.getString(A2NEID)) != null;
		 boolean isZ2ENE = externalNE.get(rs.getString(Z2NEID)) != null;
		 
		 // A TP counts as Y-cable when tpYCableMap has a value for it.
		 boolean isA1TP = tpYCableMap.get(rs.getString(A1TPID)) != null; 
		 boolean isZ1TP = tpYCableMap.get(rs.getString(Z1TPID)) != null; 
		 boolean isA2TP = tpYCableMap.get(rs.getString(A2TPID)) != null; 
		 boolean isZ2TP = tpYCableMap.get(rs.getString(Z2TPID)) != null; 
		 
		 
		 String layerrate = rs.getString("layerrate");
		 //Opensection connection needs to be updated here for ports
		 if("os".equals(layerrate)) {
			 // An "os" connection touching any external NE or Y-cable TP yields null, so it is
			 // neither inserted nor updated.
			 if(isA1ENE || isZ1ENE || isA2ENE || isZ2ENE || isA1TP || isZ1TP || isA2TP || isZ2TP)
				 return null;
			 endPoints.add(rs.getString(A1TPID));
			 endPoints.add(rs.getString(Z1TPID));
			 endPoints.add(rs.getString(A2TPID));
			 endPoints.add(rs.getString(Z2TPID));
			 // Only the returned list sees "oms"; the stored mapper's layer rate comes from
			 // prepareLayerRateForConnection.
			 layerrate = "oms";
		 }else if("3".equals(rs.getString(DISPLAY_PROTECTIONTYPE))){
			 endPoints.addAll(ycableMap.get(rs.getString("identifier")));
		 }
		 else if ((isA1ENE) || (isZ1ENE) || (isA2ENE) || (isZ2ENE)) {
			 
			// End points come from eneHandler, keyed by the connection identifier, rather than
			// from the row.
			TapiEneEndPointDetails lTapiEneEndPointDetails = (TapiEneEndPointDetails) eneHandler.get(rs.getString("identifier"));
			// Without eneHandler details, no end points are returned.
			if(lTapiEneEndPointDetails != null) {
				endPoints.add(lTapiEneEndPointDetails.getA1TpId());
				endPoints.add(lTapiEneEndPointDetails.getZ1TpId());
				endPoints.add(lTapiEneEndPointDetails.getA2TpId());
				endPoints.add(lTapiEneEndPointDetails.getZ2TpId());

			} else {
				return null;
			}
		} else {
			// A plain connection uses the four TP columns of the row as they are.
			endPoints.add(rs.getString(A1TPID));
			endPoints.add(rs.getString(Z1TPID));
			endPoints.add(rs.getString(A2TPID));
			endPoints.add(rs.getString(Z2TPID));
		}
		// These three trailing entries fill positions 4, 5 and 6 of the batch update.
		endPoints.add(layerrate);
		endPoints.add(rs.getString("uuididentifier"));
		endPoints.add(rs.getString("CONNECTION_FDN"));
		return endPoints;
	}

	
	/**
	 * Method which helps to parse result set from Lower Connection query to prepare batch for insert.
	 */	
	public ResultSetExtractor<Boolean> syncForLowerConnectionRowMapper(Map<String, TapiValidRecordHandler> cache) {
		// New lower connections are inserted. Known ones are updated when their mapper still lacks
		// a uuid identifier or when their parent has changed.
		return new ResultSetExtractor<Boolean>() {
			@Override
			public Boolean extractData(ResultSet rs) throws SQLException {
				
				Map<String,Object> mapLowerConnectionsToInsert = new HashMap<>();
				List<Object> lowerConnectionUpdate = new ArrayList<>();

				// Built once before the loop starts: a count query followed by a select.
				Map<String, String> lowerConnCache = prepareLowerConnCache();
				int lowerConnectionLength = 0;
				final int batchSize = environment.getProperty("nrct.lowerconnection.batchSize", Integer.class, 2000);
				try {
					while (rs.next()) {
						String lowerConnfdn = rs.getString("CONNECTION_FDN"); 
						String uuid = rs.getString("CONNECTION_UUID");
						String parentuuid = rs.getString("PARENTUUID");
						String identifier = rs.getString("IDENTIFIER");
						
						String existingparentuuid = rs.getString("existingparentuuid");
						// Lower connections are looked up by identifier, and a hit marks the
						// record visited.
						if (isNewRecord(cache, identifier)) {
							String uuidToInsert = UUID.randomUUID().toString();
							TapiLowerConnectionUuidFdnMapper lowerConn =new TapiLowerConnectionUuidFdnMapper();
							lowerConn.setFdn(lowerConnfdn);
							lowerConn.setUuid(uuidToInsert);
							lowerConn.setParentuuid(parentuuid);
							lowerConn.setIdentifier(identifier);
							lowerConn.setUuidIdentifier(identifier);
							lowerConn.setInsertedby(InsertedByEnum.SYNC.toString());
							
							// The insert map is keyed by the generated uuid, not by FDN, so two
							// rows with the same FDN both produce inserts.
							mapLowerConnectionsToInsert.put(uuidToInsert, lowerConn);
							lowerConnectionLength = lowerConnectionLength+1;
							if (lowerConnectionLength == batchSize) {
								tapiUuidFdnMapperDaoImpl.persistGenericUuidList(mapLowerConnectionsToInsert);
								mapLowerConnectionsToInsert = new HashMap<>(batchSize);
								lowerConnectionLength = 0;
							}
						}else {
							// An update happens when the FDN still has a null uuididentifier or
							// when checkLowerConnectionWithMultipleParentConnections finds a
							// changed parent.
							if(lowerConnCache.containsKey(lowerConnfdn) || checkLowerConnectionWithMultipleParentConnections(parentuuid, existingparentuuid, identifier, cache)) {
								TapiLowerConnectionUuidFdnMapper lowerConn =new TapiLowerConnectionUuidFdnMapper();
								
								lowerConn.setFdn(lowerConnfdn);
								lowerConn.setUuid(uuid);
								lowerConn.setParentuuid(parentuuid);
								lowerConn.setIdentifier(identifier);
								lowerConn.setUuidIdentifier(identifier);
								lowerConn.setInsertedby(lowerConnCache.get(lowerConnfdn));
								
								// A known record whose row has no CONNECTION_UUID is inserted with
								// a fresh uuid and SYNC as its INSERTEDBY, instead of being
								// updated.
								if(uuid == null) {
									lowerConn.setUuid(UUID.randomUUID().toString());
									lowerConn.setInsertedby(InsertedByEnum.SYNC.toString());
									mapLowerConnectionsToInsert.put(lowerConn.getUuid(), lowerConn);
								}else {
									lowerConnectionUpdate.add(lowerConn);	
								}
								
									// The update list is flushed at batchSize. If the flush fails,
									// that batch is dropped and the loop goes on.
									if(lowerConnectionUpdate.size() == batchSize) {
										try {
											logger.debug(" Updating the UUIDIdentifier for connectivity service object FDN:{}. UUIDIdentifier:{}", lowerConnfdn, identifier);
									        tapiUuidFdnMapperDaoImpl.updateTapiObject(lowerConnectionUpdate,ElementTypeEnum.LOWERCONNECTION);
										    lowerConnectionUpdate.clear();

										}catch (Exception e) {
											logger.error("Exception in Tapi Sync work flow Batch for Lower connection: {} ",e);
											lowerConnectionUpdate.clear();
										}
										
								}
							}

						}
					}
					// Leftover updates are written first, then every insert still held.
					if(!lowerConnectionUpdate.isEmpty()) {
						
						tapiUuidFdnMapperDaoImpl.updateTapiObject(lowerConnectionUpdate,ElementTypeEnum.LOWERCONNECTION);
					}
					tapiUuidFdnMapperDaoImpl.persistGenericUuidList(mapLowerConnectionsToInsert);
				} catch (Exception e) {
					logger.warn("Exception in Tapi Sync work flow for Lower connection: {} ", e);
					TapiParameter tapiSyncErrorReason = tapiParameterDao.getTapiParameter("syncErrorReason");
					String exisitingSyncErrors = (tapiSyncErrorReason.getParameterValue() != null) ? tapiSyncErrorReason.getParameterValue() : "";
					tapiParameterDao.updateTapiParameter("syncErrorReason", exisitingSyncErrors.concat("\r\n ERROR: Unable to sync T-API lower connection. "));
				}

				return true;
			}
		};
	}

	/**
	 * Checks whether an existing lower connection now has a parent uuid different from the stored one.
	 * @param parentuuid
	 * @param existingparentuuid
	 * @param identifier
	 * @param cache
	 * @return
	 */
	private boolean checkLowerConnectionWithMultipleParentConnections(String parentuuid, String existingparentuuid, String identifier, Map<String, TapiValidRecordHandler> cache) {
		
		// Records that carry a list are never treated as a parent change.
		TapiValidRecordHandler record =  cache.get(identifier);
		if(record == null || record.getList() != null)
			return false;
		
		// True only when both parent uuids are present and differ; for example, "p1" and "p2" give
		// true, and "p1" with a null gives false.
		return parentuuid != null && existingparentuuid != null && !parentuuid.equals(existingparentuuid) ? true : false ;
	}

	/**
	 * Method which helps to parse result set from Connection End Point query to prepare batch for insert.
	 */
	public ResultSetExtractor<Boolean> getSyncRowMapperForCep(Map<String, Object> mapConnectionEndPointToPersist, Map<String, String> nepCache, Map<String, TapiValidRecordHandler> cepCache, Map<String, Map<String, String>> connIdTpIdNeIdLccMap, Map<String, TapiConnectionEndpointUuidFdnMapper> updateCEPList, Map<String, TapiConnectionEndpointUuidFdnMapper> csecache) {
		// Existing CEPs are refreshed only when the caller passes an update map; with null, only
		// new CEPs are produced.
		Boolean isFirstTimeSync = updateCEPList != null;
		return new ResultSetExtractor<Boolean>() {
			@Override
			public Boolean extractData(ResultSet rs) throws SQLException {

				// Each row describes up to four CEPs. The first two are always read, and the third
				// and fourth only when their TP id columns are not null.
				while (rs.next()) {	
					String connid = rs.getString("CONNID");
					// A CEP is new unless the cache knows its TP id with a list or with this exact
					// FDN. Either way, a known record is marked visited.
					if(isNewCEPRecord(cepCache, rs.getString("SRCTP1_TPID"), rs.getString("CEP_FDN1"))){
						String parentUuids = null;
						// The CEP layer rate is the second ':'-separated field of the FDN, so the
						// FDN needs at least one ':'. For example, "x:otu4:y" gives "otu4", and
						// that maps to the NEP rate "OTSi".
						String cepLayerRate = rs.getString("CEP_FDN1").split(":")[1];
						String nepLayerRate = getNepLayerRate(cepLayerRate);
						// NEP rates starting with "OD" go through the ODU fallbacks in
						// handleODUCep; other rates use the key ptpid + rate directly.
						String nepUuid = nepLayerRate.startsWith("OD") ?
								handleODUCep(rs.getString("SRCTP1_PTPID"), cepLayerRate, nepLayerRate, nepCache) :
									nepCache.get(rs.getString("SRCTP1_PTPID")+nepLayerRate);
						// Parent uuids are worked out only for connections present in the LCC map.
						if(connIdTpIdNeIdLccMap.containsKey(connid)) {
							parentUuids = getParentUuids(rs, nepLayerRate, connIdTpIdNeIdLccMap, nepCache, "CEP_FDN1", nepUuid);
						}
						// persistCEP does nothing when no NEP uuid was found or the FDN is already
						// queued.
						persistCEP(rs.getString("CEP_FDN1"), nepUuid, null, rs.getString("SRCTP1_TPID"), mapConnectionEndPointToPersist, parentUuids);
					}else {
						// An existing CEP has its parent uuids recomputed only when update mode is
						// on and the connection is in the LCC map.
						if(isFirstTimeSync) {
							if(connIdTpIdNeIdLccMap.containsKey(connid)) {
							updateCEPRecord(rs, csecache, nepCache, updateCEPList, rs.getString("SRCTP1_TPID"), rs.getString("CEP_FDN1"), connIdTpIdNeIdLccMap, "CEP_FDN1");
							}
						}
					}

					if(isNewCEPRecord(cepCache, rs.getString("SINKTP1_TPID"), rs.getString("CEP_FDN2"))){
						String parentUuids = null;
						String cepLayerRate = rs.getString("CEP_FDN2").split(":")[1];
						String nepLayerRate =  getNepLayerRate(cepLayerRate);
						String nepUuid = nepLayerRate.startsWith("OD") ?
								handleODUCep(rs.getString("SINKTP1_PTPID"), cepLayerRate, nepLayerRate, nepCache) :
									nepCache.get(rs.getString("SINKTP1_PTPID")+nepLayerRate);
						
						if(connIdTpIdNeIdLccMap.containsKey(connid)) {
							parentUuids = getParentUuids(rs, nepLayerRate, connIdTpIdNeIdLccMap, nepCache, "CEP_FDN2", nepUuid);
						}
						
						persistCEP(rs.getString("CEP_FDN2"), nepUuid, null, rs.getString("SINKTP1_TPID"), mapConnectionEndPointToPersist, parentUuids);
					}else {
						if(isFirstTimeSync) {
						if(connIdTpIdNeIdLccMap.containsKey(connid)) {
							updateCEPRecord(rs, csecache, nepCache, updateCEPList, rs.getString("SINKTP1_TPID"), rs.getString("CEP_FDN2"), connIdTpIdNeIdLccMap, "CEP_FDN2");
						}
					  }
				    }

					
					// The third and fourth CEPs follow the same steps, but only when their TP ids
					// are present.
					if(rs.getString("SRCTP2_TPID") != null) {
						if(isNewCEPRecord(cepCache, rs.getString("SRCTP2_TPID"), rs.getString("CEP_FDN3"))){
							String parentUuids = null;
							String cepLayerRate = rs.getString("CEP_FDN3").split(":")[1];
							String nepLayerRate = getNepLayerRate(cepLayerRate);
							String nepUuid = nepLayerRate.startsWith("OD") ?
									handleODUCep(rs.getString("SRCTP2_PTPID"), cepLayerRate, nepLayerRate, nepCache) :
										nepCache.get(rs.getString("SRCTP2_PTPID")+nepLayerRate);
							
							if(connIdTpIdNeIdLccMap.containsKey(connid)) {
								parentUuids = getParentUuids(rs, nepLayerRate, connIdTpIdNeIdLccMap, nepCache, "CEP_FDN3", nepUuid);
							}
							
							persistCEP(rs.getString("CEP_FDN3"), nepUuid, null, rs.getString("SRCTP2_TPID"), mapConnectionEndPointToPersist, parentUuids);
						}else {
							if(isFirstTimeSync) {
								if(connIdTpIdNeIdLccMap.containsKey(connid)) {
							     updateCEPRecord(rs, csecache, nepCache, updateCEPList, rs.getString("SRCTP2_TPID"), rs.getString("CEP_FDN3"), connIdTpIdNeIdLccMap, "CEP_FDN3");
								}
							}
						}
					}
					
					if(rs.getString("SINKTP2_TPID") != null) {
						if(isNewCEPRecord(cepCache, rs.getString("SINKTP2_TPID"), rs.getString("CEP_FDN4"))){
							String parentUuids = null;
							String cepLayerRate = rs.getString("CEP_FDN4").split(":")[1];
							String nepLayerRate = getNepLayerRate(cepLayerRate);
							String nepUuid = nepLayerRate.startsWith("OD") ?
									handleODUCep(rs.getString("SINKTP2_PTPID"), cepLayerRate, nepLayerRate, nepCache) :
										nepCache.get(rs.getString("SINKTP2_PTPID")+nepLayerRate);
	
							if(connIdTpIdNeIdLccMap.containsKey(connid)) {
								parentUuids = getParentUuids(rs, nepLayerRate, connIdTpIdNeIdLccMap, nepCache, "CEP_FDN4", nepUuid);
							}
							
							persistCEP(rs.getString("CEP_FDN4"), nepUuid, null, rs.getString("SINKTP2_TPID"), mapConnectionEndPointToPersist, parentUuids);
						}else {
							if(isFirstTimeSync) {
								if(connIdTpIdNeIdLccMap.containsKey(connid)) {
								    updateCEPRecord(rs, csecache, nepCache, updateCEPList, rs.getString("SINKTP2_TPID"), rs.getString("CEP_FDN4"), connIdTpIdNeIdLccMap, "CEP_FDN4");
								}
							}
						}
					}
				}
				return true;
			}
		};
	}

	/**
	 * Looks up the stored CEP by TP id, recomputes its parent uuids and queues it by FDN. A TP
	 * missing from csecache is ignored.
	 */
	private void updateCEPRecord(ResultSet rs, Map<String, TapiConnectionEndpointUuidFdnMapper> csecache, Map<String, String> nepCache, Map<String, TapiConnectionEndpointUuidFdnMapper> updateCEPList, String tpIdType, String fdnValue, Map<String, Map<String, String>> connIdTpIdNeIdLccMap, String fdn)
			throws SQLException {
		TapiConnectionEndpointUuidFdnMapper cepUuidFdnmapper = csecache.get(tpIdType);
		if(cepUuidFdnmapper != null){
			String cepLayerRate = fdnValue.split(":")[1];
			String nepLayerRate = getNepLayerRate(cepLayerRate);
			// The CEP's own parent uuid is passed as nepUuid, so that NEP is left out of the list
			// it feeds.
			String parentUuids = getParentUuids(rs, nepLayerRate, connIdTpIdNeIdLccMap, nepCache, fdn
					, cepUuidFdnmapper.getParentuuid());
			cepUuidFdnmapper.setParentuuids(parentUuids);
			
			// Keyed by FDN, so a later row for the same CEP replaces the earlier entry.
			updateCEPList.put(cepUuidFdnmapper.getFdn(), cepUuidFdnmapper);
		}

	}
	
	 /**
	  * Collects the PTP NEP uuids that share the CEP's NE and shelf-slot. For example, with fields
	  * 0, 3 and 4 of "...cepn12:..:..:shelf-1:slot-3", neId is "12" and shelfSlot is "1-3". The
	  * entry "12#456" whose native name contains "1-3" then adds nepCache["456" + ptpRate] to a
	  * comma-joined list.
	  */
	 private  String getParentUuids(ResultSet rs, String nepLayerRate, Map<String, Map<String, String>> connIdTpIdNeIdLccMap,Map<String, String> nepCache, String fdn, String nepUuid) throws SQLException
	  {
	    String connid = rs.getString("CONNID");
	    String cepFdn = rs.getString(fdn);
	    StringBuilder parentUuids = new StringBuilder();
	    // The PTP rate differs from the CEP's NEP rate for some rates, such as the ODUC case in
	    // getNepLayerRateForPTP.
	    String ptpRate = getNepLayerRateForPTP(nepLayerRate);
	    if (StringUtils.hasLength(connid) && StringUtils.hasText(cepFdn))
	    {
	      String[] fdnArr = cepFdn.split(":");
	      // An FDN with fewer than five ':'-separated fields gives an empty result.
	      if (fdnArr.length > 4)
	      {
	        Map<String, String> tpIdNeIdMapFromLcc = connIdTpIdNeIdLccMap.get(connid);
	        String neId = fdnArr[0];
	        neId = neId.substring(neId.indexOf("cepn") + 4);
	        String shelf = fdnArr[3];
	        shelf = shelf.substring(shelf.indexOf("shelf-") + 6);
	        String slot = fdnArr[4];
	        slot = slot.substring(slot.indexOf("slot-") + 5);
	        String shelfSlot = shelf + "-" + slot;
	        if ((null != tpIdNeIdMapFromLcc) && (!tpIdNeIdMapFromLcc.isEmpty()) && (StringUtils.hasText(neId)) && (StringUtils.hasText(shelfSlot)))
	        {
	          for (Map.Entry<String, String> entry : tpIdNeIdMapFromLcc.entrySet())
	          {
	            String neIdTpId = entry.getKey();
	            // Every key in the LCC map must have the form neId#ptpId; a key without '#' makes
	            // substring throw.
	            String neIdFromMap = neIdTpId.substring(0, neIdTpId.indexOf("#"));
	            String tpNativeName = entry.getValue();
	            if ((neIdFromMap.equals(neId)) && (tpNativeName.contains(shelfSlot)))
	            {
	              String ptpId = neIdTpId.substring(neIdTpId.indexOf("#") + 1);
	              if ((StringUtils.hasText(ptpId)) && (StringUtils.hasText(ptpRate)))
	              {
	                String parentUuid = nepCache.get(ptpId + ptpRate);
	                // A parent equal to the NEP uuid, ignoring case, is skipped, and the others
	                // are joined with commas in map iteration order.
	                if ((StringUtils.hasText(parentUuid)) && (StringUtils.hasText(nepUuid)) && (!parentUuid.equalsIgnoreCase(nepUuid))) {
	                  if (parentUuids.length() == 0)
	                  {
	                    parentUuids.append(parentUuid);
	                  }
	                  else
	                  {
	                    parentUuids.append(',').append(parentUuid);
	                  }
	                }
	              }
	            }
	          }
	        }
	      }
	    }
	    // An empty string means no parent was found. persistCEP then leaves parentuuids unset,
	    // while updateCEPRecord stores the empty value.
	    return parentUuids.toString();
	  }

	/**
	 * Resolves the NEP uuid for an ODU connection end point, falling back to related ODU layer rates.
	 * @param ptpid
	 * @param cepLayerRate
	 * @param nepLayerRate
	 * @param nepCache
	 * @return
	 */
	private String handleODUCep(String ptpid, String cepLayerRate, String nepLayerRate, Map<String, String> nepCache) {
		// The lookup order is the exact rate, then the ODU2/ODU2E twin, then "ODU", then a key
		// built from the part of the CEP rate before '|' plus "|ODU", then "ODUC". For example,
		// PTP "P1" at ODU2E tries P1ODU2E, P1ODU2 and P1ODU; if the CEP rate is "ODU4|ODU2E", it
		// then tries "P1ODU4|ODU" and "P1ODUC".
		String uuid = nepCache.get(ptpid + nepLayerRate);
		if (uuid == null) {

			if ("ODU2E".equals(nepLayerRate)) {
				uuid = nepCache.get(ptpid + "ODU2");

			} else if ("ODU2".equals(nepLayerRate)) {
				uuid = nepCache.get(ptpid + "ODU2E");
			}

			if (uuid == null)
				uuid = nepCache.get(ptpid + "ODU");

			if (uuid == null && cepLayerRate.contains("|")) {
				String rate = cepLayerRate.split("\\|")[0];
				uuid = nepCache.get(ptpid + rate + "|ODU");
				if (uuid == null)
					uuid = nepCache.get(ptpid + "ODUC");

			}
		}
		return uuid;
	}
	/**
	 * Maps a CEP layer rate to the rate used in NEP cache keys. "x|odu2" gives "odu2" and "otu4"
	 * gives "OTSi". "otsig" gives "OTSIG", while "mc" gives "OCH" and "ots" is returned unchanged.
	 */
	public String getNepLayerRate(String layerrate) {
		String upperCaseLayerrate = layerrate.toUpperCase(Locale.ENGLISH);
		if(upperCaseLayerrate.contains("|")) {
			
			// The part after the first '|' keeps its original case, and any further '|' parts are
			// dropped.
			String layerRate = layerrate.split("\\|")[1];
			if(layerRate.toUpperCase(Locale.ENGLISH).startsWith("OTSIGTU"))
				return "OTSiA";
			return layerRate;
			
		} else if(upperCaseLayerrate.startsWith("OT")) {
			
			// An "OT" rate containing 'X' or starting with "OTSIGTU" maps to "OTSiA" before the
			// OTSIG and OTU/OTSI tests are tried.
			if(upperCaseLayerrate.contains("X") || upperCaseLayerrate.startsWith("OTSIGTU"))
				return "OTSiA";
			else if (upperCaseLayerrate.equals("OTSIG"))
				return "OTSIG";
			else if(upperCaseLayerrate.startsWith("OTU") || upperCaseLayerrate.startsWith("OTSI"))
				return "OTSi";
			
		} else if(upperCaseLayerrate.startsWith("MC")) {
			return "OCH";
		}
		
		// Rates that match no branch, including "OT" rates that fit none of its cases, are
		// returned as given.
		return layerrate;
	}


	/**
	 * Returns true for an identifier missing from the cache. For a cached one, it marks the record
	 * visited as a side effect and returns false.
	 */
	private boolean isNewRecord(Map<String, TapiValidRecordHandler> cache, String identifier) {
		TapiValidRecordHandler record =  cache.get(identifier);
		if(record != null) {
			record.setVisited(true);
			return false;
		}
		return true;
	}
	
	/**
	 * True only for a cached record with a null uuid identifier; an identifier that is not cached
	 * gives false.
	 */
	private boolean isUuidIdentifierEmpty(Map<String, TapiValidRecordHandler> cache, String identifier) {
		TapiValidRecordHandler record =  cache.get(identifier);
		if(record != null && record.getUuidIdentifier() == null) {
			return true;
		}
		return false;
	}

	/**
	 * The identifier is a TP id. A cached record with a list counts as existing whatever the FDN.
	 * Otherwise, only a matching FDN counts, so a changed FDN yields a new CEP. A record without a
	 * list must carry a non-null FDN.
	 */
	private boolean isNewCEPRecord(Map<String, TapiValidRecordHandler> cache, String identifier, String fdn) {
		TapiValidRecordHandler record =  cache.get(identifier);
		if(record != null){

			if(record.getList() != null){
				record.setVisited(true);
				return false;
			}

			if(record.getFdn().equals(fdn)) {
				record.setVisited(true);
				return false;
			}
		}
		return true;
	}

	/**
	 * Method which helps to parse result set from Connection End Point query to prepare batch for insert.
	 */
	public ResultSetExtractor<Boolean> getSyncQueryForConnectionEndPointForYcableRowMapper(Map<String, Object> mapConnectionEndPointToPersist, Map<String, String> nepCache, Map<String, TapiValidRecordHandler> cepCache) {
		// Each Y-cable row gives one CEP. Its NEP is looked up directly, with no ODU fallback and
		// no parent uuids.
		return new ResultSetExtractor<Boolean>() {
			@Override
			public Boolean extractData(ResultSet rs) throws SQLException {
				while (rs.next()) {	
					if(isNewCEPRecord(cepCache, rs.getString("TPID"), rs.getString("CEP_FDN"))){
						String nepLayerRate = getNepLayerRate(rs.getString("CEP_FDN").split(":")[1]);
						String nepUuid = nepCache.get(rs.getString("PTPID")+nepLayerRate);
						persistCEP(rs.getString("CEP_FDN"), nepUuid, null, rs.getString("TPID"), mapConnectionEndPointToPersist, null);
					}

				}
				return true;
			}
		};
	}
	
	/**
	 * Prepares a connection end point mapper and adds it to the batch to be inserted.
	 */
	private void persistCEP(String cepFdn, String nepUuid, String layerrate, String tpid, Map<String, Object> mapConnectionEndPointToPersist, String parentUuids) {
		// A CEP is queued once per FDN, and only when a NEP uuid is known.
		if (!mapConnectionEndPointToPersist.containsKey(cepFdn) && nepUuid != null) {
			String uuidToInsert = UUID.randomUUID().toString();
			TapiConnectionEndpointUuidFdnMapper connEndPont = new TapiConnectionEndpointUuidFdnMapper();
			// When no layer rate is passed, the second ':'-separated field of the FDN is stored as
			// the layer rate.
			connEndPont.setLayerRate(layerrate == null ? cepFdn.split(":")[1] : layerrate);
			connEndPont.setFdn(cepFdn);
			connEndPont.setUuid(uuidToInsert);
			connEndPont.setParentuuid(nepUuid);
			connEndPont.setIdentifier(tpid);
			connEndPont.setInsertedby(InsertedByEnum.SYNC.toString());
			connEndPont.setUuidIdentifier(tpid);
			// A NEP missing from nepNodeCache leaves "node=null" in the tapi-ref.
			String nodeUuid = nepNodeCache.getOrDefault(nepUuid, null);
			String tapiRef ="tapi-ref=/data/tapi-common:context/tapi-topology:topology-context/topology=" + topoRoot.getParameterValue()
					+ "/node=" + nodeUuid + "/owned-node-edge-point=" + nepUuid
					+ "/tapi-connectivity:cep-list/connection-end-point=" + connEndPont.getUuid() + "/";
			connEndPont.setTapiRef(tapiRef);
			if(StringUtils.hasText(parentUuids)) {
			connEndPont.setParentuuids(parentUuids);
			}
			mapConnectionEndPointToPersist.put(cepFdn, connEndPont);
			
		}
	}
	
	/**
	 * Method which helps to insert batch prepared of connection end points.
	 */
	public void persistConnectionEndPoints (Map<String, Object> mapConnectionEndPointToInsert) {
		// If the bulk insert fails, the whole map is handed to handleBatchFailure rather than
		// being lost.
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Connection End Point Persistance Started.!");
			}
			tapiUuidFdnMapperDaoImpl.persistGenericUuidList(mapConnectionEndPointToInsert);
			if (logger.isDebugEnabled()) {
				logger.debug("Connection End Point Persistance Completed..!");
			}
		} catch (Exception e) {
			logger.warn("Exception in Tapi Sync work flow for Connection End Point : {}", e);
			tapiUuidFdnMapperDaoImpl.handleBatchFailure(mapConnectionEndPointToInsert);
		}
	}
	

	/*
	 * to delete all stale entries
	 */
	public void deleteRecords(List<String> tobeDeleted, String deleteQuery, ElementTypeEnum value) {
		if (logger.isDebugEnabled()) {
			logger.debug("Execute deleteStaleEntries for {}...", value);
		}
		// Deletes in chunks of at most 500, so 1203 ids run as 500, 500 and 203. A failed chunk is
		// logged, and the remaining chunks still run.
		for (List<String> subList : Lists.partition(tobeDeleted, 500)) {
			// The deleteQuery must use the named parameter :items; the template expands the list
			// into one placeholder per element.
			ImmutableMap<String, ?> param = ImmutableMap.of("items", subList);
			if (subList.size() > 0) {
				try {
					logger.debug("Numbere of Entries deleted : {} ", tobeDeleted.size() );
					namedParameterJdbcTemplate.update(deleteQuery, param);
				} catch (Exception e) {
					logger.warn("Error Occurred : Skipping the deletion of stale records for {} : {}", value, e);
				}
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Deleted the State records for {} object", value);
		}
	}

	/**
	 * Method which helps to parse result set from Connection query to prepare batch for insert.
	 */
	public RowMapper<Boolean> getMCConnectionsandCepRowMapper(Map<String, Object> mapConnectionEndPointToPersist, Map<String, String> nepCache, Map<String, TapiValidRecordHandler> cepCache, Map<String, TapiValidRecordHandler> virtualMcConnectionCache) {
		// Column 1 of each row is a SQL array of structs. Every struct describes one MC connection
		// and its CEPs, and a row's new connections are persisted when that row is done.
		return new RowMapper<Boolean>() {
			@Override
			public Boolean mapRow(ResultSet rs, int rownum) throws SQLException {

				Array functionResult = (Array) rs.getObject(1);

				Object[] mcConnectionsAndCEP = (Object[]) functionResult.getArray();

				Map<String, Object> mapConnectionsToPersist = new HashMap<>(2000);
				for (Object mcConnection: mcConnectionsAndCEP) {
					Struct mc = (Struct) mcConnection;

					if(mc != null) {
						// All struct attributes must be Strings, or the copy throws. They are
						// indexed by MCConnectionAndCEP ordinals, so that enum's order must match
						// the struct's attribute order.
						String[] attributes = Arrays.copyOf(mc.getAttributes(),mc.getAttributes().length,String[].class);
						mapMcConnectionsAndCEP(attributes, mapConnectionsToPersist, mapConnectionEndPointToPersist, nepCache, cepCache, virtualMcConnectionCache);
					}
				}

				tapiUuidFdnMapperDaoImpl.persistGenericUuidList(mapConnectionsToPersist);
				return true;
			}
		};
	}

	/**
	 * A struct with no connection uuid becomes a new MC connection along with its CEPs. An
	 * existing one may be updated, is marked visited in the virtual MC cache, and gets any missing
	 * CEPs.
	 */
	private void mapMcConnectionsAndCEP(String[] mcAttributes,Map<String, Object> mapConnectionsToPersist, Map<String, Object> mapConnectionEndPointToPersist, Map<String, String> nepCache, Map<String, TapiValidRecordHandler> cepCache, Map<String, TapiValidRecordHandler> virtualMcConnectionCache) {

		// The MC cache query runs again for every struct processed.
		Map<String, String> mcConnCache = prepareMcConnCache();
		List<Object> mapMcConnToUpdate = new ArrayList<>();
		if(mcAttributes[MCConnectionAndCEP.connectionuuid.ordinal()] == null) {
			TapiConnectionUuidFdnMapper connectionMapper = new TapiConnectionUuidFdnMapper();
			connectionMapper.setFdn(mcAttributes[MCConnectionAndCEP.connectionfdn.ordinal()]);
			connectionMapper.setUuid(UUID.randomUUID().toString());
			connectionMapper.setIdentifier(mcAttributes[MCConnectionAndCEP.connectionid.ordinal()]);
			connectionMapper.setInsertedby(InsertedByEnum.SYNC.toString());
			connectionMapper.setA1Tpid(mcAttributes[MCConnectionAndCEP.A1CTP.ordinal()]);
			connectionMapper.setZ1Tpid(mcAttributes[MCConnectionAndCEP.Z1CTP.ordinal()]);
			connectionMapper.setLayerRate(MC);
			connectionMapper.setUuidIdentifier(mcAttributes[MCConnectionAndCEP.uuididentifier.ordinal()]); 

			String tapiRef ="tapi-ref=/data/tapi-common:context/tapi-connectivity:connectivity-context/connection=" + connectionMapper.getUuid() + "/";
			connectionMapper.setTapiRef(tapiRef);

			String a1fdn = mcAttributes[MCConnectionAndCEP.CONNECTION_ENDPOINT1.ordinal()];
			// MC NEPs are looked up with the PTP id followed by "OCH".
			String a1nepUuid = nepCache.get(mcAttributes[MCConnectionAndCEP.A1PTP.ordinal()]+"OCH");
			String a1ctp = mcAttributes[MCConnectionAndCEP.A1CTP.ordinal()];
			
			if(isNewCEPRecord(cepCache, a1ctp, a1fdn))
				persistCEP(a1fdn, a1nepUuid, MC, a1ctp, mapConnectionEndPointToPersist, null);

			String z1fdn = mcAttributes[MCConnectionAndCEP.CONNECTION_ENDPOINT2.ordinal()];
			String z1nepUuid = nepCache.get(mcAttributes[MCConnectionAndCEP.Z1PTP.ordinal()]+"OCH");
			String z1ctp = mcAttributes[MCConnectionAndCEP.Z1CTP.ordinal()];
			if(isNewCEPRecord(cepCache, z1ctp, z1fdn))
				persistCEP(z1fdn, z1nepUuid, MC, z1ctp, mapConnectionEndPointToPersist, null);

			String a2Tpid = mcAttributes[MCConnectionAndCEP.A2CTP.ordinal()];
			// A non-null A2 CTP brings in both the A2 and Z2 sides; Z2 is not checked on its own.
			if(a2Tpid != null) {
				String a2fdn = mcAttributes[MCConnectionAndCEP.CONNECTION_ENDPOINT3.ordinal()];
				String a2nepUuid = nepCache.get(mcAttributes[MCConnectionAndCEP.A2PTP.ordinal()]+"OCH");
				if(isNewCEPRecord(cepCache, a2Tpid, a2fdn))
					persistCEP(a2fdn, a2nepUuid, MC, a2Tpid, mapConnectionEndPointToPersist, null);
				
				String z2fdn = mcAttributes[MCConnectionAndCEP.CONNECTION_ENDPOINT4.ordinal()];
				String z2nepUuid = nepCache.get(mcAttributes[MCConnectionAndCEP.Z2PTP.ordinal()]+"OCH");
				String z2ctp = mcAttributes[MCConnectionAndCEP.Z2CTP.ordinal()];
				if(isNewCEPRecord(cepCache, z2ctp, z2fdn))
					persistCEP(z2fdn, z2nepUuid, MC, z2ctp, mapConnectionEndPointToPersist, null);
				
				connectionMapper.setA2Tpid(a2Tpid);
				connectionMapper.setZ2Tpid(z2ctp);
			} 

			mapConnectionsToPersist.put(connectionMapper.getFdn(),  connectionMapper);
		}else {

			// Only MC connections whose mapper row still lacks a uuididentifier are rewritten, and
			// they keep their original INSERTEDBY.
			if(!mcConnCache.isEmpty() && mcConnCache.containsKey(mcAttributes[MCConnectionAndCEP.connectionfdn.ordinal()])) {
				if (logger.isDebugEnabled()) {
					logger.debug(" Updating the UUIDIdentifier for MC connection object FDN:{}. UUIDIdentifier:{}", mcAttributes[MCConnectionAndCEP.connectionfdn.ordinal()], mcAttributes[MCConnectionAndCEP.uuididentifier.ordinal()]);
				}
				TapiConnectionUuidFdnMapper connectionMapper = new TapiConnectionUuidFdnMapper();
				connectionMapper.setFdn(mcAttributes[MCConnectionAndCEP.connectionfdn.ordinal()]);
				connectionMapper.setUuid(mcAttributes[MCConnectionAndCEP.connectionuuid.ordinal()]);
				connectionMapper.setIdentifier(mcAttributes[MCConnectionAndCEP.connectionid.ordinal()]);
				connectionMapper.setInsertedby(mcConnCache.get(mcAttributes[MCConnectionAndCEP.connectionfdn.ordinal()]));
				connectionMapper.setA1Tpid(mcAttributes[MCConnectionAndCEP.A1CTP.ordinal()]);
				connectionMapper.setZ1Tpid(mcAttributes[MCConnectionAndCEP.Z1CTP.ordinal()]);
				connectionMapper.setLayerRate(MC);
				connectionMapper.setUuidIdentifier(mcAttributes[MCConnectionAndCEP.uuididentifier.ordinal()]); 
				connectionMapper.setA2Tpid(mcAttributes[MCConnectionAndCEP.A2CTP.ordinal()]); 
				connectionMapper.setZ2Tpid(mcAttributes[MCConnectionAndCEP.Z2CTP.ordinal()]);

				connectionMapper.setTapiRef("tapi-ref=/data/tapi-common:context/tapi-connectivity:connectivity-context/connection=" + connectionMapper.getUuid() + "/");

				mapMcConnToUpdate.add(connectionMapper); 
				
				// The list is local to this call and holds at most one mapper, so it is flushed at
				// the end of the method.
				if(mapMcConnToUpdate.size() == 2000) {
					tapiUuidFdnMapperDaoImpl.updateTapiObject(mapMcConnToUpdate, ElementTypeEnum.CONNECTION);
					mapMcConnToUpdate.clear();
				}
			}

			// Marks the stored virtual MC connection visited, keyed by FDN.
			TapiValidRecordHandler virtualMcConnection =  virtualMcConnectionCache.get(mcAttributes[MCConnectionAndCEP.connectionfdn.ordinal()]);
			if(virtualMcConnection != null) {
				virtualMcConnection.setVisited(true);
			}
			
			handleCepForExistingMcConnections(mcAttributes, mapConnectionEndPointToPersist, nepCache, cepCache);

		}
		
		if(!mapMcConnToUpdate.isEmpty()) {
			tapiUuidFdnMapperDaoImpl.updateTapiObject(mapMcConnToUpdate, ElementTypeEnum.CONNECTION);
			mapMcConnToUpdate.clear();
		}
				
	}
	
	/**
	 * Queues any CEPs of an existing MC connection that the cache does not know yet. Each of the
	 * four sides is checked on its own, and A2 and Z2 only when their CTP is present.
	 */
	protected void handleCepForExistingMcConnections(String[] mcAttributes,
			Map<String, Object> mapConnectionEndPointToPersist, Map<String, String> nepCache, Map<String, TapiValidRecordHandler> cepCache) {
		
		
		String a1fdn = mcAttributes[MCConnectionAndCEP.CONNECTION_ENDPOINT1.ordinal()];
		String a1ctp = mcAttributes[MCConnectionAndCEP.A1CTP.ordinal()];
		
		String z1fdn = mcAttributes[MCConnectionAndCEP.CONNECTION_ENDPOINT2.ordinal()];
		String z1ctp = mcAttributes[MCConnectionAndCEP.Z1CTP.ordinal()];
		
		String a2Ctp = mcAttributes[MCConnectionAndCEP.A2CTP.ordinal()];
		
		String z2ctp = mcAttributes[MCConnectionAndCEP.Z2CTP.ordinal()];
		
		if(isNewCEPRecord(cepCache, a1ctp, a1fdn)) {
			String a1nepUuid = nepCache.get(mcAttributes[MCConnectionAndCEP.A1PTP.ordinal()]+"OCH");
			persistCEP(a1fdn, a1nepUuid, MC, a1ctp, mapConnectionEndPointToPersist, null);
			
		}
	
		if(isNewCEPRecord(cepCache, z1ctp, z1fdn)) {
			String z1nepUuid = nepCache.get(mcAttributes[MCConnectionAndCEP.Z1PTP.ordinal()]+"OCH");
			persistCEP(z1fdn, z1nepUuid, MC, z1ctp, mapConnectionEndPointToPersist, null);
		}
		
		if(a2Ctp != null) {
			String a2fdn = mcAttributes[MCConnectionAndCEP.CONNECTION_ENDPOINT3.ordinal()];
			if(isNewCEPRecord(cepCache, a2Ctp, a2fdn)) {
				String a2nepUuid = nepCache.get(mcAttributes[MCConnectionAndCEP.A2PTP.ordinal()]+"OCH");
				persistCEP(a2fdn, a2nepUuid, MC, a2Ctp, mapConnectionEndPointToPersist, null);
			}
		}
		
		if(z2ctp != null) {
			String z2fdn = mcAttributes[MCConnectionAndCEP.CONNECTION_ENDPOINT4.ordinal()];
			if(isNewCEPRecord(cepCache, z2ctp, z2fdn)) {
				String z2nepUuid = nepCache.get(mcAttributes[MCConnectionAndCEP.Z2PTP.ordinal()]+"OCH");
				persistCEP(z2fdn, z2nepUuid, MC, z2ctp, mapConnectionEndPointToPersist, null);
			}
		}
	}

	/**
	 * Method which helps to parse result set from Connection query to prepare batch for insert.
	 */
	public ResultSetExtractor<Boolean> getMcConnectionsAndCepForOtsigConnectionsRowMapper(Map<String, Object> mapConnectionEndPointToPersist, Map<String, String> nepCache, Map<String, TapiValidRecordHandler> cepCache, Map<String, TapiValidRecordHandler> virtualMcConnectionCache) {
		return new ResultSetExtractor<Boolean>() {
			@Override
			public Boolean extractData(ResultSet rs) throws SQLException {

				// Rows must arrive sorted by CONNECTIONID. Within a group, rows without a
				// connection uuid pair up in order: the first supplies the A side and the second
				// the Z side.
				Map<String, Object> mapConnectionsToPersist = new HashMap<>(100);
				String a1tpid = null,a1ptpid= null, a1tpfdn =  null;
				
				 // An empty result set skips the loop, and the empty map is still persisted.
				 boolean isExist = rs.next();
				try {
				if(isExist) {
					String previous = rs.getString(CONNECTIONID);
				
				do {
					if(rs.getString(CONNECTIONID).equals(previous)) {

						// The first unpaired row of a new connection is only held as the A side.
						if(rs.getString(CONNECTIONUUID) == null && a1tpid == null) {
							
							a1tpid = rs.getString("ctpid");
							a1tpfdn = rs.getString(CONNECTION_ENDPOINT1);
							a1ptpid = rs.getString("L0tpid");
							
						} else  if (rs.getString(CONNECTIONUUID) == null && a1tpid != null){
							
							// The first pair creates the mapper with A1 and Z1, and a second pair
							// for the same FDN fills A2 and Z2. For example, TPs T1, T2, T3, T4
							// give A1=T1, Z1=T2, A2=T3, Z2=T4.
							TapiConnectionUuidFdnMapper conn = (TapiConnectionUuidFdnMapper) mapConnectionsToPersist.get(rs.getString(CONNECTIONFDN));
							
							if(conn == null) {
								TapiConnectionUuidFdnMapper connectionMapper = new TapiConnectionUuidFdnMapper();
								connectionMapper.setFdn(rs.getString(CONNECTIONFDN));
								connectionMapper.setUuid(UUID.randomUUID().toString());
								connectionMapper.setIdentifier(rs.getString(CONNECTIONID));
								connectionMapper.setInsertedby(InsertedByEnum.SYNC.toString());
								connectionMapper.setA1Tpid(a1tpid);
								connectionMapper.setZ1Tpid(rs.getString("ctpid"));
								
								connectionMapper.setLayerRate(MC);
								connectionMapper.setUuidIdentifier(rs.getString("uuididentifier"));
								

								String tapiRef ="tapi-ref=/data/tapi-common:context/tapi-connectivity:connectivity-context/connection=" + connectionMapper.getUuid() + "/";
								connectionMapper.setTapiRef(tapiRef);
								
								mapConnectionsToPersist.put(connectionMapper.getFdn(),  connectionMapper);
							}else {
								conn.setA2Tpid(a1tpid);
								conn.setZ2Tpid(rs.getString("ctpid"));
							
							}
							
							if(isNewCEPRecord(cepCache, a1tpid, a1tpfdn)) {
								// A null A-side FDN yields the empty rate from
								// getNepLayerRate(""), so the NEP key becomes just the PTP id.
								String neLayerRate = a1tpfdn == null ? getNepLayerRate("") : getNepLayerRate(a1tpfdn.split(":")[1]);
								persistCEP(a1tpfdn, nepCache.get(a1ptpid+neLayerRate), MC, a1tpid, mapConnectionEndPointToPersist, null);
							}
							
							if(isNewCEPRecord(cepCache, rs.getString("ctpid"), rs.getString(CONNECTION_ENDPOINT1))) {
								persistCEP(rs.getString(CONNECTION_ENDPOINT1), 
								nepCache.get(rs.getString("L0tpid")+getNepLayerRate(rs.getString(CONNECTION_ENDPOINT1).split(":")[1])), 
								MC, rs.getString("ctpid"), mapConnectionEndPointToPersist, null);
							}
							
							// Clearing the held A side makes the next unpaired row start a new
							// pair.
							a1tpid = null;
							a1tpfdn = null;
							a1ptpid = null;
								
						}else if (rs.getString(CONNECTIONUUID) != null) {
							if(isNewCEPRecord(cepCache, rs.getString("ctpid"), rs.getString(CONNECTION_ENDPOINT1))) {
								persistCEP(rs.getString(CONNECTION_ENDPOINT1),
									nepCache.get(rs.getString("L0tpid")+getNepLayerRate(rs.getString(CONNECTION_ENDPOINT1).split(":")[1])), 																	
																									MC, rs.getString("ctpid"),
									mapConnectionEndPointToPersist, null);
							}
							
						String conFdn = rs.getString(CONNECTIONFDN);
						TapiValidRecordHandler virtualMcConnection =  virtualMcConnectionCache.get(conFdn);
						if(virtualMcConnection != null)
							virtualMcConnection.setVisited(true);
						}
						
					}else {
						// A new CONNECTIONID starts a new group, and any A side still held
						// from the previous group is cleared.
						previous = rs.getString(CONNECTIONID);
						// A held A side never carries over into another connection's group.
						a1tpid = null;
						a1tpfdn = null;
						a1ptpid = null;
						
						if(rs.getString(CONNECTIONUUID) == null) {
							
							a1tpid = rs.getString("ctpid");
							a1tpfdn = rs.getString(CONNECTION_ENDPOINT1);
							a1ptpid = rs.getString("L0tpid");
							
						} else if (rs.getString(CONNECTIONUUID) != null) {
							if(isNewCEPRecord(cepCache, rs.getString("ctpid"), rs.getString(CONNECTION_ENDPOINT1))) {
								persistCEP(rs.getString(CONNECTION_ENDPOINT1),
									nepCache.get(rs.getString("L0tpid")+getNepLayerRate(rs.getString(CONNECTION_ENDPOINT1).split(":")[1])), 																	
																									MC, rs.getString("ctpid"),
									mapConnectionEndPointToPersist, null);
							}
							
							
							String conFdn = rs.getString(CONNECTIONFDN);
							TapiValidRecordHandler virtualMcConnection =  virtualMcConnectionCache.get(conFdn);
							if(virtualMcConnection != null)
								virtualMcConnection.setVisited(true);
							}						
					}
				
				}while (rs.next());
			}
				}catch (Exception e) {
					// On failure, the virtual MC cache is emptied, so a caller reading it
					// afterwards finds no entries. Connections collected so far are still
					// persisted below.
					e.printStackTrace();
				logger.info("Exception occurred in OTSig MC sync, skipping deletion of stale OTSig MC connection ");
				
				virtualMcConnectionCache.clear();
				}

				tapiUuidFdnMapperDaoImpl.persistGenericUuidList(mapConnectionsToPersist);

				return true;

			}
		};
	}
	
	/**
	 * Capacity comes from counting the whole table, while the map holds only rows with a null
	 * uuididentifier.
	 */
	protected Map<String, String> prepareConnServiceCache(){

		Map<String, String> connSvcCache = new HashMap<>(getRecordCountOfFdnTable(TapiFdnTablesEnum.TAPI_CONNECTIVITY_SERVICE_UUID_FDN_MAPPER.name()));

		return (Map<String, String>) namedParameterJdbcTemplate.query(CONN_SVC_CACHE_QUERY, rs-> {
			while (rs.next()) {
				connSvcCache.put(rs.getString("fdn"), rs.getString("INSERTEDBY"));
			}
			return connSvcCache;
		});

	}
	
	protected Map<String, String> prepareLowerConnCache(){

		Map<String, String> lwrConnCache = new HashMap<>(getRecordCountOfFdnTable(TapiFdnTablesEnum.TAPI_LOWERCONNECTION_UUID_FDN_MAPPER.name()));

		return (Map<String, String>) namedParameterJdbcTemplate.query(LOWER_CONN_CACHE_QUERY, rs-> {
			while (rs.next()) {
				lwrConnCache.put(rs.getString("fdn"), rs.getString("INSERTEDBY"));
			}
			return lwrConnCache;
		});
	}
	
	protected  Map<String, String> prepareMcConnCache(){

		Map<String, String> mcConnCache = new HashMap<>(getRecordCountOfFdnTable(TapiFdnTablesEnum.TAPI_CONNECTION_UUID_FDN_MAPPER.name()));

		return (Map<String, String>) namedParameterJdbcTemplate.query(MC_CONN_CACHE_QUERY, rs-> {
			while (rs.next()) {
				mcConnCache.put(rs.getString("fdn"), rs.getString("INSERTEDBY"));
			}
			return mcConnCache;
		});		
	}

	/**
	 * Counts the uuid column of the named table, using the enum name as the table name; a null
	 * count becomes 0.
	 */
	private int getRecordCountOfFdnTable(String table){

		String query = " select count(uuid) from "+table;

		Integer result = (Integer) namedParameterJdbcTemplate.getJdbcOperations().queryForObject(query, Integer.class);

		if(result != null)
			return result;

		return 0;
	}
	
	/**
	 * True only for an "os" connection touching a Y-cable TP. A SQLException here yields false.
	 */
	private boolean validateYCableConnection(ResultSet rs, Map<String, String> tpYCableMap) {
		try {
		boolean isA1TP = tpYCableMap.get(rs.getString(A1TPID)) != null; 
		 boolean isZ1TP = tpYCableMap.get(rs.getString(Z1TPID)) != null; 
		 boolean isA2TP = tpYCableMap.get(rs.getString(A2TPID)) != null; 
		 boolean isZ2TP = tpYCableMap.get(rs.getString(Z2TPID)) != null; 
		 
		 String layerrate = rs.getString("layerrate");
		 if("os".equals(layerrate)) {
			 if((isA1TP || isZ1TP || isA2TP || isZ2TP))
				 return true;
		 }
		} catch (SQLException e) {
		
		}
		
		 return false;
	}
	
	/**
	 * True when any end point is on an external NE and the layer rate is "os" or starts with
	 * "otu". A null layer rate throws, is caught and yields false.
	 */
	private boolean removeOTUAndPhysicalENEConnections(ResultSet rs, Map<String, Boolean> externalNE, String connfdn,
			String identifier) {
		try {
			boolean isA1ENE = externalNE.get(rs.getString(A1NEID)) != null;
			boolean isZ1ENE = externalNE.get(rs.getString(Z1NEID)) != null;
			boolean isA2ENE = externalNE.get(rs.getString(A2NEID)) != null;
			boolean isZ2ENE = externalNE.get(rs.getString(Z2NEID)) != null;
			String layerrate = rs.getString("layerrate");

			if ((isA1ENE || isZ1ENE || isA2ENE || isZ2ENE)) {
				return "os".equals(layerrate) || layerrate.startsWith("otu");
			}

		} catch (Exception e) {
			logger.error("Error While accessing resultset  for connection fdn: {} , identifier : {} ", connfdn,
					identifier);
			return false;
		}
		return false;
	}

	/**
	 * Checks whether the record belongs to an ENE, so that it is skipped by the sync.
	 * @param cache
	 * @param eneCache
	 * @param identifier
	 * @param connServicefdn
	 * @return
	 */
	private boolean isENERecord(Map<String, TapiValidRecordHandler> cache, Set<String> eneCache, String identifier, String connServicefdn) {
		
		// The cache is looked up by the service FDN.
		TapiValidRecordHandler lTapiValidRecordHandler =  cache.get(connServicefdn);
		
		if(eneCache == null || eneCache.isEmpty())
			return false;
			
		 // A cached record whose uuid identifier is an ENE is set unvisited. A record that is not
		 // cached is skipped only when its own identifier is an ENE.
		 if(lTapiValidRecordHandler != null && eneCache.contains(lTapiValidRecordHandler.getUuidIdentifier())) {
			lTapiValidRecordHandler.setVisited(false);
			return true;
		}else if(eneCache.contains(identifier)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same test as isENERecord, except that the second check uses the row's uuididentifier instead
	 * of its identifier.
	 */
	private boolean isENEConnectionRecord(Map<String, TapiValidRecordHandler> cache, Set<String> eneCache, String identifier, String connServicefdn,String uuidIdentifier) {
		
		TapiValidRecordHandler lTapiValidRecordHandler =  cache.get(connServicefdn);
		
		if(eneCache == null || eneCache.isEmpty())
			return false;
			
		 if(lTapiValidRecordHandler != null && eneCache.contains(lTapiValidRecordHandler.getUuidIdentifier())) {
			lTapiValidRecordHandler.setVisited(false);
			return true;
		}else if(eneCache.contains(uuidIdentifier)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Each ENE row yields at most one CEP from its source TP, with the ODU fallback but no parent
	 * uuids.
	 */
	public ResultSetExtractor<Boolean> getSyncQueryForConnectionEndPointForENERowMapper(Map<String, Object> mapConnectionEndPointToPersist, Map<String, String> nepCache, Map<String, TapiValidRecordHandler> cepCache) {
		return new ResultSetExtractor<Boolean>() {
			@Override
			public Boolean extractData(ResultSet rs) throws SQLException {
				while (rs.next()) {	
					 if(isNewCEPRecord(cepCache, rs.getString("srctp_tpid"), rs.getString("CEP_FDN1"))){
						String cepLayerRate = rs.getString("CEP_FDN1").split(":")[1];
							String nepLayerRate = getNepLayerRate(cepLayerRate);
							String nepUuid = nepLayerRate.startsWith("OD") ?
									handleODUCep(rs.getString("srctp_ptpid"), cepLayerRate, nepLayerRate, nepCache) :
										nepCache.get(rs.getString("srctp_ptpid")+nepLayerRate);  						
						
						persistCEP(rs.getString("CEP_FDN1"), nepUuid, 
								null, rs.getString("srctp_tpid"), mapConnectionEndPointToPersist, null);
					}

				}
				return true;
			}
		};
	}
	
	/**
	 * Method which helps to parse result set from Connection End Point query to prepare batch for insert.
	 */
	public ResultSetExtractor<Boolean> getSyncRowMapperForLowerCep(Map<String, Object> mapConnectionEndPointToPersist, Map<String, String> nepCache, Map<String, TapiValidRecordHandler> cepCache, List<String> compSncTp) {
		// Same per-end-point steps as getSyncRowMapperForCep, without parent uuids or updates.
		// Rows touching any TP in compSncTp are skipped entirely.
		return new ResultSetExtractor<Boolean>() {
			@Override
			public Boolean extractData(ResultSet rs) throws SQLException {

				while (rs.next()) {	
					if(validateComponentSncTp(rs.getString("SRCTP1_TPID"), rs.getString("SINKTP1_TPID"), rs.getString("SRCTP2_TPID"), rs.getString("SINKTP2_TPID"), compSncTp)) {
						if(isNewCEPRecord(cepCache, rs.getString("SRCTP1_TPID"), rs.getString("CEP_FDN1"))){
							String cepLayerRate = rs.getString("CEP_FDN1").split(":")[1];
							String nepLayerRate = getNepLayerRate(cepLayerRate);
							String nepUuid = nepLayerRate.startsWith("OD") ?
									handleODUCep(rs.getString("SRCTP1_PTPID"), cepLayerRate, nepLayerRate, nepCache) :
										nepCache.get(rs.getString("SRCTP1_PTPID")+nepLayerRate);  					
									persistCEP(rs.getString("CEP_FDN1"), nepUuid, 
											null, rs.getString("SRCTP1_TPID"), mapConnectionEndPointToPersist, null);
						}
						if(isNewCEPRecord(cepCache, rs.getString("SINKTP1_TPID"), rs.getString("CEP_FDN2"))){
							String cepLayerRate = rs.getString("CEP_FDN2").split(":")[1];
							String nepLayerRate =  getNepLayerRate(cepLayerRate);
							String nepUuid = nepLayerRate.startsWith("OD") ?
									handleODUCep(rs.getString("SINKTP1_PTPID"), cepLayerRate, nepLayerRate, nepCache) :
										nepCache.get(rs.getString("SINKTP1_PTPID")+nepLayerRate); 

									persistCEP(rs.getString("CEP_FDN2"), nepUuid, 
											null, rs.getString("SINKTP1_TPID"), mapConnectionEndPointToPersist, null);
						}
						if(rs.getString("SRCTP2_TPID") != null) {
							if(isNewCEPRecord(cepCache, rs.getString("SRCTP2_TPID"), rs.getString("CEP_FDN3"))){
								String cepLayerRate = rs.getString("CEP_FDN3").split(":")[1];
								String nepLayerRate = getNepLayerRate(cepLayerRate);
								String nepUuid = nepLayerRate.startsWith("OD") ?
										handleODUCep(rs.getString("SRCTP2_PTPID"), cepLayerRate, nepLayerRate, nepCache) :
											nepCache.get(rs.getString("SRCTP2_PTPID")+nepLayerRate);  						
									persistCEP(rs.getString("CEP_FDN3"), nepUuid, 
											null, rs.getString("SRCTP2_TPID"), mapConnectionEndPointToPersist, null);
							}
						}
						if(rs.getString("SINKTP2_TPID") != null) {
							if(isNewCEPRecord(cepCache, rs.getString("SINKTP2_TPID"), rs.getString("CEP_FDN4"))){
								String cepLayerRate = rs.getString("CEP_FDN4").split(":")[1];
								String nepLayerRate = getNepLayerRate(cepLayerRate);
								String nepUuid = nepLayerRate.startsWith("OD") ?
										handleODUCep(rs.getString("SINKTP2_PTPID"), cepLayerRate, nepLayerRate, nepCache) :
											nepCache.get(rs.getString("SINKTP2_PTPID")+nepLayerRate);  						
									persistCEP(rs.getString("CEP_FDN4"), nepUuid, 
											null, rs.getString("SINKTP2_TPID"), mapConnectionEndPointToPersist, null);
							}
						}
					}
				}
				return true;
			}
		};
	}
	
	/**
	 * Returns false when any non-blank TP of the row is in tpCache, and true otherwise, including
	 * when tpCache is null or empty.
	 */
	private boolean validateComponentSncTp(String srcTp1,String sinkTp1,String srcTp2,String sinkTp2, List<String> tpCache) {
		
		if(tpCache != null && !tpCache.isEmpty() && ((StringUtils.hasText(srcTp1) && tpCache.contains(srcTp1))||
				(StringUtils.hasText(sinkTp1) && tpCache.contains(sinkTp1))||
				(StringUtils.hasText(srcTp2) && tpCache.contains(srcTp2))||
				(StringUtils.hasText(sinkTp2) && tpCache.contains(sinkTp2)))) {
			return false;
		}
		return true;
	}
	
	/**
	 * Sends the collected CEP updates to the DAO; a failure is logged and not rethrown.
	 */
	public void updateConnectionEndPoints (Map<String, TapiConnectionEndpointUuidFdnMapper> updateCEPList) {
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Connection End Point Update Started.!");
			}
			tapiUuidFdnMapperDaoImpl.persistConnectionEndPoints(updateCEPList);
			if (logger.isDebugEnabled()) {
				logger.debug("Connection End Point Update Completed..!");
			}
		} catch (Exception e) {
			logger.warn("Exception in Tapi Sync work flow for Connection End Point update : {0}", e);
		}
	}

	/**
	 * Like getNepLayerRate, except that a '|' rate starting with ODUC maps to "ODUC" and there is
	 * no separate OTSIG case. For example, "x|oduc4" gives "ODUC" and "otsig" gives "OTSi".
	 */
	public String getNepLayerRateForPTP(String layerrate) {
		String upperCaseLayerrate = layerrate.toUpperCase(Locale.ENGLISH);
		if(upperCaseLayerrate.contains("|")) {
			
			String layerRate = layerrate.split("\\|")[1];
			if(layerRate.toUpperCase(Locale.ENGLISH).startsWith("OTSIGTU"))
				return "OTSiA";
			else if (layerRate.toUpperCase(Locale.ENGLISH).startsWith("ODUC"))
				return "ODUC";
			return layerRate;
			
		} else if(upperCaseLayerrate.startsWith("OT")) {
			
			if(upperCaseLayerrate.contains("X") || upperCaseLayerrate.startsWith("OTSIGTU"))
				return "OTSiA";
			else if(upperCaseLayerrate.startsWith("OTU") || upperCaseLayerrate.startsWith("OTSI"))
				return "OTSi";
			
		} else if(upperCaseLayerrate.startsWith("MC")) {
			return "OCH";
		}
		
		return layerrate;
	}

}

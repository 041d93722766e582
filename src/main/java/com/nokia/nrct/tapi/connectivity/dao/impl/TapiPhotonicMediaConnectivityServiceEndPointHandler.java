/*
 * Fills the photonic-media parts of connectivity service end points (media-channel or OTSi
 * configuration, capacity, frequencies, laser state, modulation, application code) from SQL rows.
 * The per-end-point method binds a tpid and a connection id, runs the ENE or standard query, and
 * maps each row onto the caller's end point: media channel when the effective rate is OCH, OTSi
 * otherwise. When no row comes back, it reruns with the LC query. The cache method groups OTSi
 * configurations by TPID from a caller's row set. The caller's cacheForAttribute map carries each
 * tpid's last frequency, plus the first wave shape and phase encoding, across rows and calls.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityServiceDetailsMapper;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityUnit;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaAdjustmentGranularity;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaApplicationIdentifier;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaApplicationIdentifierType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaCentralFrequency;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaFrequencyConstraint;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaLaserControlType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMcaConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaModulationTechnique;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiTerminationConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaPowerPropertiesPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaSpectrumBand;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.rowset.ResultSetWrappingSqlRowSet;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Registered as a Spring bean only when the property tapiVersion equals Tapi213; with
 * matchIfMissing false, an absent property means no bean is created. Apart from the lazily built
 * static query strings, the instance keeps no per-request state. All row-to-model state lives in
 * the end point and the map passed in by the caller.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiPhotonicMediaConnectivityServiceEndPointHandler {
    private static final Logger logger = LoggerFactory.getLogger(TapiPhotonicMediaConnectivityServiceEndPointHandler.class);

    /**
     * Runs the per-end-point lookups. The parameter map built there always carries both tpid and
     * connectionid, which covers every named parameter used by the ENE, standard and LC queries.
     */
    @Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplateForSmallQuery;

    /**
     * Receives each MCA or OTSi-A spec built here together with the requested depth. The end point
     * stores whatever that call returns, not the spec object built in this class.
     */
    @Autowired
    private ConnectivityServiceDetailsMapper connectivityServiceDetailsMapper;

    /**
     * Holds 299,792,458 multiplied by 1,000 as a double, so the product cannot overflow int.
     * Dividing it by a whole-number frequency value gives the MHz figures used for central
     * frequency and spectrum edges.
     */
    private final double light_speed = 299792458 * 1E3;

    /**
     * Each of these four fields is written only by its own getter, which builds the SQL text on
     * the first call and returns the stored string afterwards. The text never depends on
     * arguments, because values are bound as named parameters.
     */
    private static String frequencyCalculationQuery = null;
    private static String frequencyCalculationConnectivityQuery = null;
    private static String eneFrequencyCalculationQuery = null;
    private static String lcFrequencyCalculationQuery = null;

    /**
     * Builds the query used when the ENE or standard query returns no row. Unlike those, it takes
     * frequency from the lcc row reached through routecomponent (l.frequency), falling back to
     * ason_lc wdmfrequency. It reads power from the ENE physical port when MANAGEDPORTS lists the
     * tp as an ENE CTP, otherwise from the tp's parent port or the tp itself.
     */
    public static String getLcFrequencyCalculationQuery() {
        if (lcFrequencyCalculationQuery == null) {
            StringBuilder queryBuilder = new StringBuilder();
            // ENEPHYSICALPORTS maps the requested tpid, when it sits on a node of the model named
            // in the query, to its parent port, or to itself when it has no PTPID. MANAGEDPORTS
            // then takes every NC component touching that port and records its opposite end as
            // MANAGEDPTP.
            queryBuilder.append("     WITH ENEPHYSICALPORTS AS (    ");
            queryBuilder.append("         select DISTINCT (CASE WHEN ENETPS.PTPID IS NULL          ");
            queryBuilder.append("         THEN ENETPS.TPID ELSE  ENETPS.PTPID END) PTPID, ENETPS.TPID from                ");
            queryBuilder.append("         NODE ENENODES join TP ENETPS on ENENODES.HANDLE = ENETPS.NEID where ENENODES.model ='BBOX_NE' and ENETPS.TPID = :tpid    ");
            queryBuilder.append("     ), MANAGEDPORTS AS (     ");
            queryBuilder.append("         Select ENE.PTPID ENEPTP, ENE.TPID ENECTP,        ");
            queryBuilder.append("         (CASE WHEN NCC.SRCTPID = ENE.PTPID THEN NCC.SINKTPID        ");
            queryBuilder.append("         ELSE NCC.SRCTPID END) MANAGEDPTP FROM  NCCOMPONENT NCC          ");
            queryBuilder.append("         JOIN ENEPHYSICALPORTS ENE ON NCC.SRCTPID = ENE.PTPID OR NCC.SINKTPID =  ENE.PTPID    ");
            queryBuilder.append("     )     ");
            // The Java mappers read these aliases by name: laserstatus, spectrumwidth, FREQOFFSET,
            // tpid, frequency, effectiverate, modulation_technique, wdmfrequency, the three MHz
            // columns, wave shape, phase encoding, ENCODING, powerparam and gridstepsize. Renaming
            // an alias here breaks the matching getString or getInt call.
            queryBuilder.append("     select distinct nc.connectionid,params1.NETWORKPARAMETERVALUE laserstatus,nc.spectrumwidth,nc.connectionrate,nc.FREQOFFSET,ochctp.tpid,ochctp.tpnativename,                  ");
            queryBuilder.append("     ochctp.tpprimaryrate,l.frequency,ochctp.effectiverate, params.NETWORKPARAMETERVALUE modulation_technique, lc.wdmfrequency,              ");
            // MHz is computed as ((10000 + f) / 100) * 1,000,000, and half of spectrumwidth /
            // 1,000,000 is subtracted or added for the edges. For f = 9350 and spectrumwidth 75000
            // this gives lower 193,462,500, centre 193,500,000 and upper 193,537,500. When both
            // frequency sources are NULL, all three columns are NULL and getInt later reads 0.
            queryBuilder.append("     case when l.frequency is not null then ((10000+to_number(l.frequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000           ");
            queryBuilder.append("     when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000           ");
            queryBuilder.append("     end lowerFreqInMhz,           ");
            queryBuilder.append("     case when l.frequency is not null then ((10000+to_number(l.frequency))/100) * 1000000          ");
            queryBuilder.append("     when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100) * 1000000     ");
            queryBuilder.append("     end centerFreqInMhz,          ");
            queryBuilder.append("     case when l.frequency is not null then ((10000+to_number(l.frequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000           ");
            queryBuilder.append("     when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000           ");
            queryBuilder.append("     end upperFreqInMhz,           ");
            queryBuilder.append("     connparam.CONNECTIONPARAMETERVALUE as WAVESHAPE,                ");
            queryBuilder.append("     connparam1.CONNECTIONPARAMETERVALUE as PHASEENCODING,                ");
            queryBuilder.append("     params3.NETWORKPARAMETERVALUE as powerparam,    ");
            queryBuilder.append("     profiles.encoding ENCODING,          ");
            queryBuilder.append("     profiles.phaseencoding PROFILE_PHASE_ENCODING,          ");
            // Only profile shapes starting with Single or Super are reduced to those words; any
            // other txshape yields NULL here. The standard and ENE queries pass other shapes
            // through unchanged.
            queryBuilder.append("     case when profiles.txshape is not null and profiles.txshape like 'Single%' then 'Single'         ");
            queryBuilder.append("     when profiles.txshape is not null and profiles.txshape like 'Super%' then 'Super'         ");
            queryBuilder.append("     end as PROFILE_WAVE_SHAPE,params2.NETWORKPARAMETERVALUE gridstepsize            ");
            queryBuilder.append("     from networkconnection nc            ");
            queryBuilder.append("     inner join tapi_connectivity_service_uuid_fdn_mapper tapiConnectivity on tapiConnectivity.identifier=nc.invariantconnid          ");
            queryBuilder.append("     inner join nccomponent ncc on (nc.connectionid=ncc.connectionid)        ");
            // Matches the tp at either end of each NC component, so a connection can produce a row
            // per end. The tpid filter at the bottom keeps only the requested one.
            queryBuilder.append("     inner join tp ochctp on ochctp.tpid in (ncc.srctpid,ncc.sinktpid)           ");
            queryBuilder.append("     inner join routecomponent rt on (rt.nccomponentid = ncc.nccomponentid)     ");
            // These inner joins require a route component and an lcc row for the NC component.
            // Without them no row is produced, even if ason_lc holds a frequency.
            queryBuilder.append("     inner join lcc l on (rt.lccomponentid = l.lccomponentid)            ");
            // Each tpparameters join looks up one parameter number on the tp's parent port, or on
            // the tp itself when PTPID is null. The numbers here feed the aliases
            // modulation_technique (1336), laserstatus (172) and gridstepsize (1553).
            queryBuilder.append("     left join  tpparameters params on (( case when ochctp.ptpid is null then ochctp.tpid  else ochctp.ptpid  end = params.tpid ) and params.PARAMETERNAME =1336 )                  ");
            queryBuilder.append("     left join  tpparameters params1 on (( case when ochctp.ptpid is null then ochctp.tpid  else ochctp.ptpid  end = params1.tpid ) and params1.PARAMETERNAME =172 )                  ");
            queryBuilder.append("     left join  tpparameters params2 on (( case when ochctp.ptpid is null then ochctp.tpid  else ochctp.ptpid  end = params2.tpid ) and params2.PARAMETERNAME =1553 )                  ");
            queryBuilder.append("     left join MANAGEDPORTS mp on mp.enectp = ochctp.tpid    ");
            // Parameter 770, aliased powerparam, is read from the ENE physical port when
            // MANAGEDPORTS matched this tp as its ENE CTP. Otherwise it is read from the parent
            // port or the tp itself.
            queryBuilder.append("     left join  tpparameters params3 on params3.tpid = case when mp.eneptp is not null then mp.eneptp else     ");
            queryBuilder.append("     case when ochctp.ptpid is null then ochctp.tpid  else ochctp.ptpid  end end and params3.PARAMETERNAME=770    ");
            queryBuilder.append("     left join  CONNECTIONPARAMETERS connparam on connparam.connectionid=nc.connectionid and connparam.CONNECTIONPARAMETERNAME='waveShape'           ");
            queryBuilder.append("     left join  CONNECTIONPARAMETERS connparam1 on connparam1.connectionid=nc.connectionid and connparam1.CONNECTIONPARAMETERNAME='phaseEncoding'                ");
            queryBuilder.append("     left join  CONNECTIONPARAMETERS connparam2 on connparam2.connectionid=nc.connectionid and connparam2.CONNECTIONPARAMETERNAME='ProfileId'          ");
            queryBuilder.append("     left join LINE_MODE_PROFILES profiles on profiles.linemodeprofileid=connparam2.connectionparametervalue              ");
            // Only ason_lc rows with a width qualify. Their wdmfrequency is the second choice for
            // the MHz columns and for the Java frequency fallback.
            queryBuilder.append("     left join ason_lc lc on lc.belongtrailid=nc.sdhconnectionid and lc.width is not null     ");
            queryBuilder.append("     left join ason_trail trail on lc.trailid=trail.trailid and trail.wdmtraillayer=1    ");
            // Keeps OTU and OTSIGT rates and the listed primary rates. It drops rows where none of
            // the laser, frequency, modulation, profile encoding, spectrum width or power sources
            // is present.
            queryBuilder.append("     where (ochctp.effectiverate LIKE 'OTU%' or ochctp.effectiverate LIKE 'OTSIGT%' or ochctp.tpprimaryrate IN (230,235) )             ");
            queryBuilder.append("     and (params1.NETWORKPARAMETERVALUE is not null or l.frequency is not null or params.NETWORKPARAMETERVALUE is not null or profiles.encoding is not null or nc.spectrumwidth is not null     ");
            queryBuilder.append("     or (ochctp.frequency is not null and params3.NETWORKPARAMETERVALUE is not null ))            ");
            // Both named parameters are bound here, so every row concerns the requested tp on the
            // requested connection.
            queryBuilder.append("     and ochctp.tpid=:tpid and nc.connectionid=:connectionid         ");
            lcFrequencyCalculationQuery = queryBuilder.toString();
        }
        return lcFrequencyCalculationQuery;
    }

    /**
     * Builds the standard (non-ENE) query as a UNION of two selects. The first reads OTU or OCH
     * termination points of the connection and takes frequency from the tp itself. The second
     * covers connections of rate 100 whose lcc rows at server rates 20 and 40 carry the frequency
     * (rs1.frequency). It reports effectiverate as the literal OTSI and finds the requested tp as
     * a child of an NC component end.
     */
    public static String getFrequencyCalculationQuery() {
        if (frequencyCalculationQuery == null) {
            StringBuilder queryBuilder = new StringBuilder();
            // UNION pairs columns by position, so both selects list the same 19 columns in the
            // same order, and the result takes its column names from this first select. Adding or
            // moving a column in one branch needs the same change in the other.
            queryBuilder.append("             (select distinct nc.connectionid,params1.NETWORKPARAMETERVALUE laserstatus,params2.NETWORKPARAMETERVALUE as gridstepsize,nc.FREQOFFSET,nc.spectrumwidth,ochctp.tpid,       ");
            queryBuilder.append("              ochctp.effectiverate, ochctp.frequency, params.NETWORKPARAMETERVALUE modulation_technique, lc.wdmfrequency,       ");
            queryBuilder.append("              case when ochctp.frequency is not null then ((10000+to_number(ochctp.frequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000 ");
            queryBuilder.append("              when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000 ");
            queryBuilder.append("              end lowerFreqInMhz, ");
            queryBuilder.append("              case when ochctp.frequency is not null then ((10000+to_number(ochctp.frequency))/100) * 1000000 ");
            queryBuilder.append("              when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100) * 1000000 ");
            queryBuilder.append("              end centerFreqInMhz, ");
            queryBuilder.append("              case when ochctp.frequency is not null then ((10000+to_number(ochctp.frequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000 ");
            queryBuilder.append("              when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000 ");
            queryBuilder.append("              end upperFreqInMhz, ");
            queryBuilder.append("              connparam.CONNECTIONPARAMETERVALUE as WAVESHAPE,     ");
            queryBuilder.append("              connparam1.CONNECTIONPARAMETERVALUE as PHASEENCODING,     ");
            // This branch has no profile join, so ENCODING and both profile columns are NULL. Wave
            // shape and phase encoding then come only from the connection parameters.
            queryBuilder.append("              null as ENCODING,   ");
            queryBuilder.append("              null as PROFILE_PHASE_ENCODING,  ");
            queryBuilder.append("              null as PROFILE_WAVE_SHAPE,");
            queryBuilder.append("              params3.NETWORKPARAMETERVALUE as powerparam");
            queryBuilder.append("              from networkconnection nc    ");
            queryBuilder.append("              inner join tapi_connectivity_service_uuid_fdn_mapper tapiConnectivity on tapiConnectivity.identifier=nc.invariantconnid    ");
            // The inline UNION turns each NC component into one row per end, so the tp join
            // reaches both the source and the sink tp of the connection.
            queryBuilder.append("              inner join (select srctpid tpid,connectionid from nccomponent union select sinktpid tpid,connectionid from nccomponent) tpc       ");
            queryBuilder.append("              on (nc.connectionid=tpc.connectionid) inner join tp ochctp on (tpc.tpid=ochctp.tpid)       ");
            queryBuilder.append("              left join  tpparameters params on (( case when ochctp.ptpid is null then ochctp.tpid  else ochctp.ptpid  end = params.tpid ) and params.PARAMETERNAME =1336 )       ");
            queryBuilder.append("              left join  tpparameters params1 on (( case when ochctp.ptpid is null then ochctp.tpid  else ochctp.ptpid  end = params1.tpid ) and params1.PARAMETERNAME =172 )       ");
            queryBuilder.append("              left join  tpparameters params2 on (( case when ochctp.ptpid is null then ochctp.tpid  else ochctp.ptpid  end = params2.tpid ) and params2.PARAMETERNAME =1553 )       ");
            // Here parameter 770 comes from the tp's parent port or the tp itself; there is no
            // ENE-port lookup as in the other two queries.
            queryBuilder.append("        left join  tpparameters params3 on (( case when ochctp.ptpid is null then ochctp.tpid  else ochctp.ptpid  end = params3.tpid ) and params3.PARAMETERNAME =770 )       ");
            queryBuilder.append("              left join  CONNECTIONPARAMETERS connparam on connparam.connectionid=nc.connectionid and connparam.CONNECTIONPARAMETERNAME='waveShape'     ");
            queryBuilder.append("              left join  CONNECTIONPARAMETERS connparam1 on connparam1.connectionid=nc.connectionid and connparam1.CONNECTIONPARAMETERNAME='phaseEncoding'     ");
            queryBuilder.append("              left join ason_lc lc on lc.belongtrailid=nc.sdhconnectionid and lc.width is not null ");
            queryBuilder.append("              left join ason_trail trail on lc.trailid=trail.trailid and trail.wdmtraillayer=1 ");
            // upper() makes the rate test case-insensitive in this branch, unlike the ENE and LC
            // queries.
            queryBuilder.append("              where (upper(ochctp.effectiverate) LIKE 'OTU%' or upper(ochctp.effectiverate) LIKE 'OCH%')      ");
            queryBuilder.append("              and (params1.NETWORKPARAMETERVALUE is not null or ochctp.frequency is not null or params.NETWORKPARAMETERVALUE is not null or params3.NETWORKPARAMETERVALUE is not null )     ");
            // regexp_like keeps only frequencies that contain at least one character that is not a
            // letter or a space. A purely alphabetic or NULL frequency drops the row.
            queryBuilder.append("              and ochctp.tpid=:tpid and nc.connectionid=:connectionid  and (regexp_like(ochctp.frequency,'.*[^A-Z a-z].*'))) ");
            queryBuilder.append("                      union             ");
            // This branch binds only :tpid, through the ctps join. Its rows come from lcc pairs
            // that share inuseconnectionid, one at server rate 20 and one at 40. WAVESHAPE,
            // PHASEENCODING, modulation_technique and powerparam are NULL, so the profile columns
            // are the only source of shape, phase encoding and ENCODING.
            queryBuilder.append("           (select  distinct nc.connectionid,params1.NETWORKPARAMETERVALUE laserstatus, params2.NETWORKPARAMETERVALUE gridstepsize, nc.FREQOFFSET, ");
            queryBuilder.append("              nc.spectrumwidth, ctps.tpid, 'OTSI' as effectiverate, rs1.frequency, null as modulation_technique, null as WDMFREQUENCY,  ");
            queryBuilder.append("              case when rs1.frequency is not null then ((10000+to_number(rs1.frequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("                          when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("                          end lowerFreqInMhz,  ");
            queryBuilder.append("                          case when rs1.frequency is not null then ((10000+to_number(rs1.frequency))/100) * 1000000  ");
            queryBuilder.append("                          when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100) * 1000000  ");
            queryBuilder.append("                          end centerFreqInMhz,  ");
            queryBuilder.append("                          case when rs1.frequency is not null then ((10000+to_number(rs1.frequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("                          when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("                          end upperFreqInMhz, ");
            queryBuilder.append("                          null as WAVESHAPE,     ");
            queryBuilder.append("                              null as PHASEENCODING, ");
            queryBuilder.append("              profiles.encoding ENCODING,  ");
            queryBuilder.append("              profiles.phaseencoding PROFILE_PHASE_ENCODING,  ");
            queryBuilder.append("              case when profiles.txshape is not null and profiles.txshape like 'Single%' then 'Single'  ");
            queryBuilder.append("              when profiles.txshape is not null and profiles.txshape like 'Super%' then 'Super'  ");
            // Unlike the LC query, a txshape that starts with neither Single nor Super is passed
            // through as stored.
            queryBuilder.append("              when profiles.txshape is not null then profiles.txshape end as PROFILE_WAVE_SHAPE,  ");
            queryBuilder.append("                         null as powerparam  ");
            queryBuilder.append("          from networkconnection nc join lcc rs   ");
            queryBuilder.append("          on rs.inuseconnectionid = nc.connectionid  ");
            queryBuilder.append("          and nc.connectionrate = 100 and rs.serverrate = 20 ");
            queryBuilder.append("          join lcc rs1 on rs1.inuseconnectionid = rs.inuseconnectionid and rs1.serverrate = 40 ");
            queryBuilder.append("          join nccomponent ncc on nc.connectionid = ncc.connectionid ");
            queryBuilder.append("          left join CONNECTIONPARAMETERS connparam2 on connparam2.connectionid=nc.connectionid and connparam2.CONNECTIONPARAMETERNAME='ProfileId'  ");
            queryBuilder.append("          left join LINE_MODE_PROFILES profiles on profiles.linemodeprofileid=connparam2.connectionparametervalue  ");
            queryBuilder.append("          left join tpparameters params1 on (( rs.srctp = params1.tpid ) and params1.PARAMETERNAME =172 )   ");
            // ptps is the port at either end of the rate-20 lcc with primary rate 229, and its
            // parent supplies gridstepsize. Laser status is read from the lcc source tp directly.
            queryBuilder.append("          left join tp ptps on ((rs.srctp = ptps.tpid or rs.sinktp = ptps.tpid)  and ptps.tpprimaryrate = 229) ");
            queryBuilder.append("          left join tpparameters params2 on (( ptps.ptpid = params2.tpid ) and params2.PARAMETERNAME =1553 )   ");
            queryBuilder.append("          left join tp tps on (ncc.srctpid = tps.tpid or ncc.sinktpid = tps.tpid)  ");
            // This inner join means only child tps of the NC component ends whose id equals the
            // requested tpid produce rows.
            queryBuilder.append("          inner join tp ctps on (tps.tpid = ctps.ptpid and ctps.tpid =:tpid)  ");
            queryBuilder.append("          left join ason_lc lc on lc.belongtrailid=nc.sdhconnectionid and lc.width is not null  ");
            queryBuilder.append("          left join ason_trail trail on lc.trailid=trail.trailid and trail.wdmtraillayer=1) ");
            frequencyCalculationQuery = queryBuilder.toString();
        }
        return frequencyCalculationQuery;
    }

    /**
     * Builds the query used when the caller flags the end point as ENE. The requested tpid is used
     * only inside the CTEs. Its port's NC components lead to the port on the far side
     * (MANAGEDPORTS), and MANAGEDCTPS collects tptype 1 tps on that port or its children. The
     * selected tp data therefore describe the far-side CTP, while the row is tied to the
     * connection through the ENE CTP id.
     */
    public static String getEneFrequencyCalculationQuery() {
        if (eneFrequencyCalculationQuery == null) {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("     WITH ENEPHYSICALPORTS AS (select DISTINCT (CASE WHEN ENETPS.PTPID IS NULL      ");
            queryBuilder.append("     THEN ENETPS.TPID ELSE  ENETPS.PTPID END) PTPID, ENETPS.TPID from             ");
            // Only tps on nodes with NNETYPE 2 enter. A tpid on any other node leaves the CTEs
            // empty and the query returns no row, which sends the caller to the LC query.
            queryBuilder.append("     NODE ENENODES join TP ENETPS on ENENODES.HANDLE = ENETPS.NEID where ENENODES.NNETYPE =2 and ENETPS.TPID = :tpid),      ");
            queryBuilder.append("     MANAGEDPORTS AS ( Select ENE.PTPID ENEPTP, ENE.TPID ENECTP,                ");
            queryBuilder.append("     (CASE WHEN NCC.SRCTPID = ENE.PTPID THEN NCC.SINKTPID     ");
            queryBuilder.append("     ELSE NCC.SRCTPID END) MANAGEDPTP FROM  NCCOMPONENT NCC       ");
            queryBuilder.append("     JOIN ENEPHYSICALPORTS ENE ON NCC.SRCTPID = ENE.PTPID OR NCC.SINKTPID =  ENE.PTPID) ,        ");
            // Matches tps whose own id or parent id is the managed port, keeping tptype 1 only.
            // MP.* carries ENEPTP and ENECTP along for the joins below.
            queryBuilder.append("     MANAGEDCTPS AS (SELECT MP.*,CTPSINMANAGEDNODE.TPID, CTPSINMANAGEDNODE.EFFECTIVERATE,             ");
            queryBuilder.append("     CTPSINMANAGEDNODE.TPTYPE,CTPSINMANAGEDNODE.FREQUENCY, CTPSINMANAGEDNODE.TPPRIMARYRATE,           ");
            queryBuilder.append("     CTPSINMANAGEDNODE.TPNATIVENAME,CTPSINMANAGEDNODE.PTPID                ");
            queryBuilder.append("     FROM TP CTPSINMANAGEDNODE JOIN MANAGEDPORTS MP           ");
            queryBuilder.append("     ON CTPSINMANAGEDNODE.TPID = MP.MANAGEDPTP OR CTPSINMANAGEDNODE.PTPID = MP.MANAGEDPTP where tptype = 1)     ");
            queryBuilder.append("     select distinct nc.connectionid,nc.FREQOFFSET,params1.NETWORKPARAMETERVALUE laserstatus,        ");
            queryBuilder.append("     nc.spectrumwidth,nc.connectionrate,ochctp.tpid,ochctp.tpnativename,                     ");
            queryBuilder.append("     ochctp.tpprimaryrate,ochctp.frequency,ochctp.effectiverate, params.NETWORKPARAMETERVALUE      ");
            queryBuilder.append("     modulation_technique, lc.wdmfrequency,        ");
            queryBuilder.append("     case when ochctp.frequency is not null then ((10000+to_number(ochctp.frequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("     when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("     end lowerFreqInMhz,  ");
            queryBuilder.append("     case when ochctp.frequency is not null then ((10000+to_number(ochctp.frequency))/100) * 1000000  ");
            queryBuilder.append("     when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100) * 1000000  ");
            queryBuilder.append("     end centerFreqInMhz,  ");
            queryBuilder.append("     case when ochctp.frequency is not null then ((10000+to_number(ochctp.frequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("     when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("     end upperFreqInMhz,connparam.CONNECTIONPARAMETERVALUE     ");
            queryBuilder.append("     as WAVESHAPE,connparam1.CONNECTIONPARAMETERVALUE as PHASEENCODING,             ");
            queryBuilder.append("     profiles.encoding ENCODING, profiles.phaseencoding PROFILE_PHASE_ENCODING,       ");
            queryBuilder.append("     case when profiles.txshape is not null and profiles.txshape like 'Single%' then 'Single'              ");
            queryBuilder.append("     when profiles.txshape is not null and profiles.txshape like 'Super%' then 'Super'       ");
            queryBuilder.append("     when profiles.txshape is not null then profiles.txshape end as PROFILE_WAVE_SHAPE ,params2.NETWORKPARAMETERVALUE gridstepsize, ");
            queryBuilder.append("     params3.networkparametervalue as powerparam from networkconnection nc       ");
            queryBuilder.append("     join tapi_connectivity_service_uuid_fdn_mapper tapiConnectivity on          ");
            queryBuilder.append("     tapiConnectivity.identifier=nc.invariantconnid        ");
            queryBuilder.append("     join (select srctpid tpid,connectionid from nccomponent union select sinktpid tpid,connectionid  ");
            queryBuilder.append("     from nccomponent) tpc on (nc.connectionid=tpc.connectionid)  ");
            // Joining on ENECTP ties the far-side CTP to connections whose NC components end at
            // the requested ENE CTP. The parameter lookups that follow use the far-side CTP's
            // parent port, or the CTP itself.
            queryBuilder.append("     join MANAGEDCTPS ochctp on    (tpc.tpid=ochctp.ENECTP) left join  tpparameters params on (( case when ochctp.ptpid is null             ");
            queryBuilder.append("     then ochctp.tpid  else ochctp.ptpid  end = params.tpid ) and params.PARAMETERNAME =1336 )                ");
            queryBuilder.append("     left join  tpparameters params1 on (( case when ochctp.ptpid is null then ochctp.tpid          ");
            queryBuilder.append("     else ochctp.ptpid  end = params1.tpid ) and params1.PARAMETERNAME =172 ) ");
            queryBuilder.append("     left join  tpparameters params2 on (( case when ochctp.ptpid is null then ochctp.tpid          ");
            queryBuilder.append("     else ochctp.ptpid  end = params2.tpid ) and params2.PARAMETERNAME =1553 ) ");
            // Power (parameter 770) comes from the ENE physical port, not from the far-side CTP.
            queryBuilder.append("     left join  tpparameters params3 on (ochctp.ENEPTP= params3.tpid and params3.PARAMETERNAME =770) ");
            queryBuilder.append("     left join  CONNECTIONPARAMETERS connparam on connparam.connectionid=nc.connectionid and    ");
            queryBuilder.append("     connparam.CONNECTIONPARAMETERNAME='waveShape'                   ");
            queryBuilder.append("     left join  CONNECTIONPARAMETERS connparam1 on connparam1.connectionid=nc.connectionid and                ");
            queryBuilder.append("     connparam1.CONNECTIONPARAMETERNAME='phaseEncoding'                   ");
            queryBuilder.append("     left join  CONNECTIONPARAMETERS connparam2 on connparam2.connectionid=nc.connectionid and                ");
            queryBuilder.append("     connparam2.CONNECTIONPARAMETERNAME='ProfileId'    ");
            queryBuilder.append("     left join LINE_MODE_PROFILES profiles on profiles.linemodeprofileid=connparam2.connectionparametervalue ");
            queryBuilder.append("     left join ason_lc lc on lc.belongtrailid=nc.sdhconnectionid and lc.width is not null  ");
            queryBuilder.append("     left join ason_trail trail on lc.trailid=trail.trailid and trail.wdmtraillayer=1  ");
            // Accepts OTU, OTSIGT and OCH rates, matched case-sensitively.
            queryBuilder.append("     where (ochctp.effectiverate LIKE 'OTU%' or ochctp.effectiverate LIKE 'OTSIGT%' or     ");
            queryBuilder.append("     ochctp.effectiverate LIKE 'OCH%')               ");
            queryBuilder.append("     and (params1.NETWORKPARAMETERVALUE is not null or ochctp.frequency is not null         ");
            queryBuilder.append("     or params.NETWORKPARAMETERVALUE is not null or profiles.encoding is not null)            ");
            // Uses the same letter-or-space filter as the standard query, so a NULL or purely
            // alphabetic frequency drops the row.
            queryBuilder.append("     and nc.connectionid=:connectionid  and regexp_like(ochctp.frequency,'.*[^A-Z a-z].*') ");
            eneFrequencyCalculationQuery = queryBuilder.toString();
        }
        return eneFrequencyCalculationQuery;
    }

    /**
     * Builds a query with no named parameters that covers many connections rather than one end
     * point: the UNION of an OTU branch and the lcc rate-20/40 branch. It selects 15 columns and
     * has no effectiverate, WAVESHAPE, PHASEENCODING or powerparam. The columns it does select
     * cover every one read by the single-argument populateOtsiConfigForEndPoints and its helpers,
     * plus tpid for grouping.
     */
    public static String getFrequencyCalculationConnectivityQuery() {
        if (frequencyCalculationConnectivityQuery == null) {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("    ");
            // Both branches must stay aligned by position, 15 columns each, with names taken from
            // this branch.
            queryBuilder.append("   (select distinct nc.connectionid,params1.NETWORKPARAMETERVALUE laserstatus,params2.NETWORKPARAMETERVALUE as gridstepsize, nc.FREQOFFSET, nc.spectrumwidth,ochctp.tpid,       ");
            queryBuilder.append("   ochctp.frequency, params.NETWORKPARAMETERVALUE modulation_technique,lc.wdmfrequency,       ");
            queryBuilder.append("   case when ochctp.frequency is not null then ((10000+to_number(ochctp.frequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("  \t\twhen lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("  \t\tend lowerFreqInMhz,  ");
            queryBuilder.append("  \t\tcase when ochctp.frequency is not null then ((10000+to_number(ochctp.frequency))/100) * 1000000  ");
            queryBuilder.append("  \t\twhen lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100) * 1000000  ");
            queryBuilder.append("  \t\tend centerFreqInMhz,  ");
            queryBuilder.append("  \t\tcase when ochctp.frequency is not null then ((10000+to_number(ochctp.frequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("  \t\twhen lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("  \t\tend upperFreqInMhz,  ");
            queryBuilder.append("       null as ENCODING,  ");
            queryBuilder.append("       null as PROFILE_PHASE_ENCODING,  ");
            queryBuilder.append("       null as PROFILE_WAVE_SHAPE  ");
            queryBuilder.append("   from networkconnection nc   ");
            queryBuilder.append("   inner join tapi_connectivity_service_uuid_fdn_mapper tapiConnectivity on tapiConnectivity.identifier=nc.invariantconnid   ");
            queryBuilder.append("   inner join (select srctpid tpid,connectionid from nccomponent union select sinktpid tpid,connectionid from nccomponent) tpc       ");
            queryBuilder.append("   on (nc.connectionid=tpc.connectionid) inner join tp ochctp on (tpc.tpid=ochctp.tpid)       ");
            queryBuilder.append("   left join  tpparameters params on (( case when ochctp.ptpid is null then ochctp.tpid  else ochctp.ptpid  end = params.tpid ) and params.PARAMETERNAME =1336 )       ");
            queryBuilder.append("   left join  tpparameters params1 on (( case when ochctp.ptpid is null then ochctp.tpid  else ochctp.ptpid  end = params1.tpid ) and params1.PARAMETERNAME =172 )       ");
            queryBuilder.append("   left join  tpparameters params2 on (( case when ochctp.ptpid is null then ochctp.tpid  else ochctp.ptpid  end = params2.tpid ) and params2.PARAMETERNAME =1553 )       ");
            queryBuilder.append("   left join  CONNECTIONPARAMETERS connparam2 on connparam2.connectionid=nc.connectionid and connparam2.CONNECTIONPARAMETERNAME='ProfileId'  ");
            queryBuilder.append("   left join ason_lc lc on lc.belongtrailid=nc.sdhconnectionid and lc.width is not null  ");
            queryBuilder.append("   left join ason_trail trail on lc.trailid=trail.trailid and trail.wdmtraillayer=1  ");
            // Only OTU rates pass in this branch, matched case-sensitively, and no
            // frequency-format filter is applied.
            queryBuilder.append("   where (ochctp.effectiverate LIKE 'OTU%')      ");
            queryBuilder.append("   and (params1.NETWORKPARAMETERVALUE is not null or ochctp.frequency is not null or params.NETWORKPARAMETERVALUE is not null or nc.spectrumwidth is not null))  ");
            queryBuilder.append("                                 ");
            queryBuilder.append("                               union  ");
            queryBuilder.append("   (select  distinct nc.connectionid,params1.NETWORKPARAMETERVALUE laserstatus, params2.NETWORKPARAMETERVALUE gridstepsize, nc.FREQOFFSET, ");
            queryBuilder.append("      nc.spectrumwidth, ctps.tpid,rs1.frequency, null as modulation_technique, null as WDMFREQUENCY,  ");
            queryBuilder.append("      case when rs1.frequency is not null then ((10000+to_number(rs1.frequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("                  when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("                  end lowerFreqInMhz,  ");
            queryBuilder.append("                  case when rs1.frequency is not null then ((10000+to_number(rs1.frequency))/100) * 1000000  ");
            queryBuilder.append("                  when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100) * 1000000  ");
            queryBuilder.append("                  end centerFreqInMhz,  ");
            queryBuilder.append("                  case when rs1.frequency is not null then ((10000+to_number(rs1.frequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("                  when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000  ");
            queryBuilder.append("                  end upperFreqInMhz,  ");
            queryBuilder.append("      profiles.encoding ENCODING,  ");
            queryBuilder.append("      profiles.phaseencoding PROFILE_PHASE_ENCODING,  ");
            queryBuilder.append("      case when profiles.txshape is not null and profiles.txshape like 'Single%' then 'Single'  ");
            queryBuilder.append("      when profiles.txshape is not null and profiles.txshape like 'Super%' then 'Super'  ");
            queryBuilder.append("      when profiles.txshape is not null then profiles.txshape end as PROFILE_WAVE_SHAPE  ");
            queryBuilder.append("  from networkconnection nc join lcc rs   ");
            queryBuilder.append("  on rs.inuseconnectionid = nc.connectionid  ");
            queryBuilder.append("  and nc.connectionrate = 100 and rs.serverrate = 20 ");
            queryBuilder.append("  join nccomponent ncc on nc.connectionid = ncc.connectionid ");
            // Unlike the standard query, rs1 and ctps are left joins here. A connection without a
            // rate-40 lcc or child tp still yields a row, with NULL frequency or NULL tpid.
            queryBuilder.append("  left join lcc rs1 on rs1.inuseconnectionid = rs.inuseconnectionid and rs1.serverrate = 40 ");
            queryBuilder.append("  left join CONNECTIONPARAMETERS connparam2 on connparam2.connectionid=nc.connectionid and connparam2.CONNECTIONPARAMETERNAME='ProfileId'  ");
            queryBuilder.append("  left join LINE_MODE_PROFILES profiles on profiles.linemodeprofileid=connparam2.connectionparametervalue  ");
            queryBuilder.append("  left join tpparameters params1 on (( rs.srctp = params1.tpid ) and params1.PARAMETERNAME =172 )   ");
            queryBuilder.append("  left join tp ptps on ((rs.srctp = ptps.tpid or rs.sinktp = ptps.tpid)  and ptps.tpprimaryrate = 229) ");
            queryBuilder.append("  left join tpparameters params2 on (( ptps.ptpid = params2.tpid ) and params2.PARAMETERNAME =1553 )   ");
            queryBuilder.append("  left join tp tps on (ncc.srctpid = tps.tpid or ncc.sinktpid = tps.tpid)  ");
            queryBuilder.append("  left join tp ctps on (tps.tpid = ctps.ptpid)  ");
            queryBuilder.append("  left join ason_lc lc on lc.belongtrailid=nc.sdhconnectionid and lc.width is not null  ");
            queryBuilder.append("  left join ason_trail trail on lc.trailid=trail.trailid and trail.wdmtraillayer=1) ");
            frequencyCalculationConnectivityQuery = queryBuilder.toString();
        }
        return frequencyCalculationConnectivityQuery;
    }

    /**
     * Groups OTSi configurations by the TPID column of every remaining row, reading the ResultSet
     * wrapped by rsw directly so the cursor is shared with it. The first row for a TPID starts a
     * new spec; later rows append their configuration, and the list is then rebuilt through a
     * HashSet. Example: rows A, A, B give keys A and B, and A holds one or two configurations
     * depending on whether its two rows built equal objects.
     */
    public Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> populateTapiPhotonicMediaConnectivityServiceEndPointCache(
            ResultSetWrappingSqlRowSet rsw) throws SQLException {
        long start = System.currentTimeMillis();
        ResultSet rs = rsw.getResultSet();
        // Pre-sized for 5000 end points to limit rehashing on large loads; the map still grows
        // past that as needed.
        Map<String, TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec> lPhotonicMediaEndPoint = new HashMap<>(5000);
        while (rs.next()) {
            TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = new TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec();
            // TPID is read several times per row, but every read sees the same current row, so
            // they agree.
            if (lPhotonicMediaEndPoint.containsKey(rs.getString("TPID"))) {
                tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = lPhotonicMediaEndPoint
                        .get(rs.getString("TPID"));
                List<TapiPhotonicMediaOtsiTerminationConfigPac> lTapiPhotonicMediaOtsiTerminationConfigPac = tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec
                        .getOtsiConfig();
                if (null != lTapiPhotonicMediaOtsiTerminationConfigPac) {
                    lTapiPhotonicMediaOtsiTerminationConfigPac.addAll(populateOtsiConfigForEndPoints(rs));
                }
                // Rebuilding through a HashSet drops configurations that are equal under their
                // equals and hashCode. The resulting order is not the insertion order.
                tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.setOtsiConfig(
                        new ArrayList<>(new HashSet<>(lTapiPhotonicMediaOtsiTerminationConfigPac)));
            } else {
                tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec.setOtsiConfig(populateOtsiConfigForEndPoints(rs));
                lPhotonicMediaEndPoint.put(rs.getString("TPID"), tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec);
            }
        }
        // Logged at info on every call, measured from entry to the end of the row loop.
        logger.info("time taken Connection End Point For OTSi : {}", System.currentTimeMillis() - start);
        return lPhotonicMediaEndPoint;
    }

    /**
     * Reads the photonic data for one end point and writes it into
     * tapiConnectivityConnectivityServiceEndPoint. Each row mapper sets fields on that same object
     * and returns it, so later rows overwrite earlier ones and the returned list only shows
     * whether any row matched. noOfCarrier sets the OTSi count, fecType the FEC name entry, and
     * lineModeProfileId the total-power rule and the MCA layering call. Any exception, including
     * number-format errors from frequency parsing, ends the work with a warning, and fields
     * already set stay on the end point.
     */
    public void populateTapiPhotonicMediaConnectivityServiceEndPoint(
            TapiConnectivityConnectivityServiceEndPoint tapiConnectivityConnectivityServiceEndPoint, String tpid,
            HashMap<String, String> cacheForAttribute, String connectionid, String connectionName, String fecType, boolean isEne,
            TapiObjectDepthEnumType aInDepthEnum, String noOfCarrier, String lineModeProfileId) {
        try {
            Map<String, Object> mapParams = new HashMap<>();
            String frequencyQuery = "";
            // Both keys are always put, so whichever of the three queries runs finds every named
            // parameter it uses.
            mapParams.put("tpid", tpid);
            mapParams.put("connectionid", connectionid);
            if(isEne) {
                frequencyQuery = getEneFrequencyCalculationQuery();
            } else {
                frequencyQuery = getFrequencyCalculationQuery();
            }
            // The list collects the same end-point reference once per row; it serves only the
            // emptiness check below.
            List<TapiConnectivityConnectivityServiceEndPoint> csep = namedParameterJdbcTemplateForSmallQuery
                    .query(frequencyQuery, mapParams, (rs, row) -> {
                        // getInt returns 0 for a NULL spectrumwidth. The capacity helpers then
                        // return null, and that null is what gets set.
                        int spectrumwidth = rs.getInt("spectrumwidth");
                        // Read before this row is mapped: the frequency stored for the same tpid
                        // by an earlier row or call. When it differs from this row's frequency,
                        // the OTSi helper appends a second configuration to the current spec's
                        // list instead of starting a new one.
                        String dualFrequency = cacheForAttribute.get(tpid + "-FREQUENCY");
                        // Only an effective rate equal to OCH, ignoring case, takes the
                        // media-channel path. OTU rates, OCHT and the OTSI literal from the second
                        // UNION branch all take the OTSi path here.
                        if ("OCH".equalsIgnoreCase(rs.getString("effectiverate"))) {
                            TapiPhotonicMediaMediaChannelConfigPac tapiPhotonicMediaMediaChannelConfigPac = null;
                            // Returns null when the frequency column is NULL; neither an MCA spec
                            // nor a capacity is then set for this row.
                            tapiPhotonicMediaMediaChannelConfigPac = populateTapiPhotonicMediaMediaChannelConfigPac(rs,
                                    connectionName, lineModeProfileId);
                            if (null != tapiPhotonicMediaMediaChannelConfigPac) {
                                // When the depth reports itself invalid, an empty MCA spec is set
                                // instead of a populated one.
                                if (!aInDepthEnum.isInvalid()) {
                                    TapiPhotonicMediaMcaConnectivityServiceEndPointSpec tapiPhotonicMediaMcaConnectivityServiceEndPointSpec = new TapiPhotonicMediaMcaConnectivityServiceEndPointSpec();
                                    List<TapiPhotonicMediaMediaChannelConfigPac> tapiPhotonicMediaMediaChannelConfigPacList = new ArrayList<>();
                                    tapiPhotonicMediaMediaChannelConfigPacList.add(tapiPhotonicMediaMediaChannelConfigPac);
                                    tapiPhotonicMediaMcaConnectivityServiceEndPointSpec
                                            .setMcConfig(tapiPhotonicMediaMediaChannelConfigPacList);
                                    // The count matches the single configuration in the list just
                                    // built.
                                    tapiPhotonicMediaMcaConnectivityServiceEndPointSpec.setNumberOfMc(1);
                                    // The MCA spec gets a capacity value (unit and number), while
                                    // the end point gets a full capacity object. Both use the same
                                    // spectrum width, but the depth thresholds differ.
                                    tapiPhotonicMediaMcaConnectivityServiceEndPointSpec
                                            .setCapacity(populateTapiCommonCapacityValue(spectrumwidth, aInDepthEnum));
                                    tapiConnectivityConnectivityServiceEndPoint
                                            .setMcaConnectivityServiceEndPointSpec(
                                                    connectivityServiceDetailsMapper.getLayeredMcaConnSrvEpSpec(
                                                            tapiPhotonicMediaMcaConnectivityServiceEndPointSpec,
                                                            aInDepthEnum, lineModeProfileId));
                                } else {
                                    tapiConnectivityConnectivityServiceEndPoint
                                            .setMcaConnectivityServiceEndPointSpec(
                                                    new TapiPhotonicMediaMcaConnectivityServiceEndPointSpec());
                                }
                                // In this first pass, end-point capacity is set for valid and
                                // invalid depths alike, but only when a channel config was built.
                                tapiConnectivityConnectivityServiceEndPoint
                                        .setCapacity(populateTapiCommonCapacity(spectrumwidth, aInDepthEnum));
                            }
                        } else {
                            // OTSi path: a valid depth builds a full OTSi-A spec, while an invalid
                            // depth sets an empty one.
                            if (!aInDepthEnum.isInvalid()) {
                                TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = new TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec();
                                tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec
                                        .setNumberOfOtsi(populateNumberOfOtsi(noOfCarrier));
                                // The end point is passed so that, on a frequency change, the
                                // helper can reuse the OTSi list of the spec set by an earlier
                                // row.
                                tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec
                                        .setOtsiConfig(populateOtsiConfigForEndPoints(rs, cacheForAttribute,
                                                connectionName, fecType, dualFrequency,
                                                tapiConnectivityConnectivityServiceEndPoint));
                                tapiConnectivityConnectivityServiceEndPoint
                                        .setOtsiaConnectivityServiceEndPointSpec(
                                                connectivityServiceDetailsMapper.getLayeredOtsiaConnSrvEpSpec(
                                                        tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec,
                                                        aInDepthEnum));
                                // Stored after the configurations are built, so it is compared
                                // with the next row, not this one. Example: a first row with
                                // frequency 9350 starts a new list and stores 9350. A second row
                                // with 9400 then differs and adds a second configuration to the
                                // list read from the current spec.
                                cacheForAttribute.put(tpid + "-FREQUENCY",
                                        populateFrequency(rs));
                            } else {
                                tapiConnectivityConnectivityServiceEndPoint
                                        .setOtsiaConnectivityServiceEndPointSpec(
                                                new TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec());
                            }
                            // Capacity is set on both depth branches of the OTSi path.
                            tapiConnectivityConnectivityServiceEndPoint
                                    .setCapacity(populateTapiCommonCapacity(spectrumwidth, aInDepthEnum));
                        }
                        // The same end-point object comes back for every row.
                        return tapiConnectivityConnectivityServiceEndPoint;
                    });
            // The LC query runs only when the first query matched no row. Its result list is
            // discarded because its mapper writes straight into the same end point.
            if(csep == null || csep.isEmpty()) {
                frequencyQuery = getLcFrequencyCalculationQuery();
                namedParameterJdbcTemplateForSmallQuery
                        .query(frequencyQuery, mapParams, (rs, row) -> {
                            int spectrumwidth = rs.getInt("spectrumwidth");
                            String dualFrequency = cacheForAttribute.get(tpid + "-FREQUENCY");
                            // Here OCHT also takes the media-channel path, unlike the first pass.
                            if ("OCH".equalsIgnoreCase(rs.getString("effectiverate")) || "OCHT".equalsIgnoreCase(rs.getString("effectiverate"))) {
                                TapiPhotonicMediaMediaChannelConfigPac tapiPhotonicMediaMediaChannelConfigPac = populateTapiPhotonicMediaMediaChannelConfigPac(rs,
                                        connectionName, lineModeProfileId);
                                if (null != tapiPhotonicMediaMediaChannelConfigPac) {
                                    if (!aInDepthEnum.isInvalid()) {
                                        TapiPhotonicMediaMcaConnectivityServiceEndPointSpec tapiPhotonicMediaMcaConnectivityServiceEndPointSpec = new TapiPhotonicMediaMcaConnectivityServiceEndPointSpec();
                                        List<TapiPhotonicMediaMediaChannelConfigPac> tapiPhotonicMediaMediaChannelConfigPacList = new ArrayList<>();
                                        tapiPhotonicMediaMediaChannelConfigPacList.add(tapiPhotonicMediaMediaChannelConfigPac);
                                        tapiPhotonicMediaMcaConnectivityServiceEndPointSpec
                                                .setMcConfig(tapiPhotonicMediaMediaChannelConfigPacList);
                                        tapiPhotonicMediaMcaConnectivityServiceEndPointSpec.setNumberOfMc(1);
                                        tapiPhotonicMediaMcaConnectivityServiceEndPointSpec
                                                .setCapacity(populateTapiCommonCapacityValue(spectrumwidth, aInDepthEnum));
                                        tapiConnectivityConnectivityServiceEndPoint
                                                .setMcaConnectivityServiceEndPointSpec(
                                                        connectivityServiceDetailsMapper.getLayeredMcaConnSrvEpSpec(
                                                                tapiPhotonicMediaMcaConnectivityServiceEndPointSpec,
                                                                aInDepthEnum, lineModeProfileId));
                                        // In this pass, end-point capacity on the media-channel
                                        // path is set only for a valid depth.
                                        tapiConnectivityConnectivityServiceEndPoint
                                                .setCapacity(populateTapiCommonCapacity(spectrumwidth, aInDepthEnum));
                                    } else {
                                        tapiConnectivityConnectivityServiceEndPoint
                                                .setMcaConnectivityServiceEndPointSpec(
                                                        new TapiPhotonicMediaMcaConnectivityServiceEndPointSpec());
                                    }
                                }
                            } else {
                                if (!aInDepthEnum.isInvalid()) {
                                    TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = new TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec();
                                    tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec
                                            .setNumberOfOtsi(populateNumberOfOtsi(noOfCarrier));
                                    tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec
                                            .setOtsiConfig(populateOtsiConfigForEndPoints(rs, cacheForAttribute,
                                                    connectionName, fecType, dualFrequency,
                                                    tapiConnectivityConnectivityServiceEndPoint));
                                    tapiConnectivityConnectivityServiceEndPoint
                                            .setOtsiaConnectivityServiceEndPointSpec(
                                                    connectivityServiceDetailsMapper.getLayeredOtsiaConnSrvEpSpec(
                                                            tapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec,
                                                            aInDepthEnum));
                                    // Likewise, OTSi capacity is set here only for a valid depth,
                                    // before the frequency is recorded.
                                    tapiConnectivityConnectivityServiceEndPoint
                                            .setCapacity(populateTapiCommonCapacity(spectrumwidth, aInDepthEnum));
                                    // Same per-tpid frequency bookkeeping as in the first pass, so
                                    // a later call for the same tpid sees this row's frequency.
                                    cacheForAttribute.put(tpid + "-FREQUENCY", populateFrequency(rs));
                                } else {
                                    tapiConnectivityConnectivityServiceEndPoint
                                            .setOtsiaConnectivityServiceEndPointSpec(
                                                    new TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec());
                                }
                            }
                            return tapiConnectivityConnectivityServiceEndPoint;
                        });
            }
        } catch (Exception e) {
            // Only the message is logged and the caller gets no signal; the end point keeps
            // whatever was set before the failure.
            logger.warn("Exception occurred in populateTapiPhotonicMediaConnectivityServiceEndPoint:{}",
                    e.getMessage());
        }
    }

    /**
     * Returns null when capacity is 0, which is what a NULL spectrumwidth read through getInt
     * becomes. When isGreaterThan(DEPTH_1) holds, the object gets a totalSize, and when
     * isGreaterThan(DEPTH_2) also holds, that totalSize carries unit MHZ and the value. Example:
     * 75000 at a depth above DEPTH_2 gives totalSize {MHZ, 75000}; otherwise an emptier object
     * comes back.
     */
    private TapiCommonCapacity populateTapiCommonCapacity(int capacity, TapiObjectDepthEnumType aInDepthEnum) {
        if (capacity != 0) {
            TapiCommonCapacity commonCapacity = new TapiCommonCapacity();
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                TapiCommonCapacityValue tapiCommonCapacityValue = new TapiCommonCapacityValue();
                if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_2)) {
                    tapiCommonCapacityValue.setUnit(TapiCommonCapacityUnit.MHZ);
                    tapiCommonCapacityValue.setValue(capacity);
                }
                commonCapacity.setTotalSize(tapiCommonCapacityValue);
            }
            return commonCapacity;
        }
        return null;
    }

    /**
     * Same zero rule, one level shallower: unit and value are filled once the depth is above
     * DEPTH_1, and otherwise the value object stays empty.
     */
    private TapiCommonCapacityValue populateTapiCommonCapacityValue(int capacity, TapiObjectDepthEnumType aInDepthEnum) {
        if (capacity != 0) {
            TapiCommonCapacityValue tapiCommonCapacityValue = new TapiCommonCapacityValue();
            if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
                tapiCommonCapacityValue.setUnit(TapiCommonCapacityUnit.MHZ);
                tapiCommonCapacityValue.setValue(capacity);
            }
            return tapiCommonCapacityValue;
        }
        return null;
    }

    /**
     * Builds the media-channel config from the frequency column only, with no fallback to
     * wdmfrequency as on the OTSi path. A value with a decimal point uses the MHz columns computed
     * in SQL. Any other value must parse as an int and is converted through light_speed. A
     * NumberFormatException is not caught here but by the entry method's handler.
     */
    private TapiPhotonicMediaMediaChannelConfigPac populateTapiPhotonicMediaMediaChannelConfigPac(ResultSet rs,
            String connectionName, String lineModeProfileId) {
        try {
            String frequency = rs.getString("frequency");
            if (frequency == null) {
                return null;
            }
            TapiPhotonicMediaMediaChannelConfigPac tapiPhotonicMediaMediaChannelConfigPac = new TapiPhotonicMediaMediaChannelConfigPac();
            TapiPhotonicMediaCentralFrequency photonicMediaCentralFrequency = new TapiPhotonicMediaCentralFrequency();
            TapiPhotonicMediaSpectrumBand tapiPhotonicMediaSpectrumBand = new TapiPhotonicMediaSpectrumBand();
            // The name entry always uses MCA_CONN_NAME with the connection name as its value, even
            // when that name is null.
            tapiPhotonicMediaMediaChannelConfigPac.setName(populateName("MCA_CONN_NAME", connectionName));
            // Total power is only populated for line mode profiles 513 and 515
            if (StringUtils.hasText(lineModeProfileId)
                    && (lineModeProfileId.equals("513") || lineModeProfileId.equals("515"))) {
                tapiPhotonicMediaMediaChannelConfigPac.setTransmitPower(populateTotalPower(rs));
            }
            // The decimal-point test separates the two frequency formats this method accepts; in
            // the dotted case the SQL MHz columns are read with getInt.
            if (frequency.contains(".")) {
                photonicMediaCentralFrequency.setCentralFrequency(rs.getInt("centerFreqInMhz"));
                tapiPhotonicMediaSpectrumBand.setLowerFrequency(rs.getInt("lowerFreqInMhz"));
                tapiPhotonicMediaSpectrumBand.setUpperFrequency(rs.getInt("upperFreqInMhz"));
                tapiPhotonicMediaMediaChannelConfigPac.setCentralFrequency(photonicMediaCentralFrequency);
                tapiPhotonicMediaMediaChannelConfigPac.setSpectrum(tapiPhotonicMediaSpectrumBand);
            } else {
                int input = Integer.parseInt(frequency);
                // Example: 1550 gives centre 193,414,489, the lower field 192,174,653 (from
                // 1560) and the upper field 194,670,427 (from 1540). Math.round returns a long
                // that the cast cuts to 32 bits. The results stay in int range only for divisors
                // of at least 140, so input must be at least 150.
                photonicMediaCentralFrequency.setCentralFrequency((int) Math.round(light_speed / input));
                // One newly created constraint instance is attached to both the central frequency
                // and the spectrum band.
                TapiPhotonicMediaFrequencyConstraint frequencyConstraint = new TapiPhotonicMediaFrequencyConstraint();
                photonicMediaCentralFrequency.setFrequencyConstraint(frequencyConstraint);
                tapiPhotonicMediaSpectrumBand.setLowerFrequency((int) Math.round(light_speed / (input + 10)));
                tapiPhotonicMediaSpectrumBand.setUpperFrequency((int) Math.round(light_speed / (input - 10)));
                tapiPhotonicMediaSpectrumBand.setFrequencyConstraint(frequencyConstraint);
                tapiPhotonicMediaMediaChannelConfigPac.setCentralFrequency(photonicMediaCentralFrequency);
                tapiPhotonicMediaMediaChannelConfigPac.setSpectrum(tapiPhotonicMediaSpectrumBand);
            }
            return tapiPhotonicMediaMediaChannelConfigPac;
        } catch (SQLException e) {
            // Returning null means the caller sets neither an MCA spec nor a capacity for this
            // row.
            logger.warn("Exception while fetching frequency for MC Config data from db:{}", e);
            return null;
        }
    }

    /**
     * Returns a new single-entry list that pairs the given value name with the connection name.
     */
    private List<TapiCommonNameAndValue> populateName(String name, String connectionName) {
        List<TapiCommonNameAndValue> lListName = new ArrayList<>();
        TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
        commonNameAndValue.setValue(connectionName);
        commonNameAndValue.setValueName(name);
        lListName.add(commonNameAndValue);
        return lListName;
    }

    private TapiCommonNameAndValue populateNameValuePair(String name, String value) {
        TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
        commonNameAndValue.setValue(value);
        commonNameAndValue.setValueName(name);
        return commonNameAndValue;
    }

    /**
     * Method to convert total power value to dBm
     */
    private TapiPhotonicMediaPowerPropertiesPac populateTotalPower(ResultSet rs) {
        // Blank or missing powerparam yields null. The stored value is divided by 100 and printed
        // with Double.toString, so "-350" becomes "-3.5" and "1000" becomes "10.0". Non-numeric
        // text throws NumberFormatException, which the catch turns into a warning and a null
        // result, leaving transmit power unset.
        try {
            String totalPower = rs.getString("powerparam");
            if (!StringUtils.hasText(totalPower)) {
                return null;
            }
            String powerDbm = String.valueOf((Double.parseDouble(totalPower)) / 100);
            TapiPhotonicMediaPowerPropertiesPac photonicMediaPowerPropertiesPac = new TapiPhotonicMediaPowerPropertiesPac();
            photonicMediaPowerPropertiesPac.setTotalPower(powerDbm);
            return photonicMediaPowerPropertiesPac;
        } catch (Exception e) {
            logger.warn("Exception while fetching total-power for MC Config data from db. Exception {} ", e);
            return null;
        }
    }

    /**
     * Returns the parsed count, or 1 for blank or non-numeric input; "0" returns 0 and "-2"
     * returns -2.
     */
    private Integer populateNumberOfOtsi(String numOtsi) {
        if (StringUtils.hasText(numOtsi)) {
            try {
                return Integer.valueOf(numOtsi);
            } catch (NumberFormatException e) {
                logger.warn("Exception while calculating Number of OTSi for Connetivity Sevice end point:{}", e);
            }
        }
        return 1;
    }

    /**
     * Returns the OTSi configuration list for one row. When dualFrequency has text and differs
     * from this row's frequency, the list comes from the end point's current OTSi-A spec and the
     * new entry, without laser control, is appended to it. Otherwise a fresh list holds one entry
     * that also sets laser control. Both kinds of entry carry OTSI_CONN_NAME and FEC_TYPE pairs,
     * the application identifier, frequencies and modulation. On an exception, it logs and returns
     * whatever list exists at that point.
     */
    private List<TapiPhotonicMediaOtsiTerminationConfigPac> populateOtsiConfigForEndPoints(ResultSet rs,
            HashMap<String, String> cacheForAttribute, String connectionName, String fecType, String dualFrequency,
            TapiConnectivityConnectivityServiceEndPoint tapiConnectivityConnectivityServiceEndPoint) {
        List<TapiPhotonicMediaOtsiTerminationConfigPac> mediaOtsiTerminationConfigPacs = new ArrayList<>();
        try {
            TapiPhotonicMediaOtsiTerminationConfigPac tapiPhotonicMediaOtsiTerminationConfigPac = null;
            // populateFrequency makes the same frequency-then-wdmfrequency choice that produced
            // the stored value, so like is compared with like.
            if (StringUtils.hasText(dualFrequency) && !dualFrequency.equals(populateFrequency(rs))) {
                TapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec lTapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec = tapiConnectivityConnectivityServiceEndPoint
                        .getOtsiaConnectivityServiceEndPointSpec();
                if (null != lTapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec) {
                    mediaOtsiTerminationConfigPacs = lTapiPhotonicMediaOtsiaConnectivityServiceEndPointSpec
                            .getOtsiConfig();
                    tapiPhotonicMediaOtsiTerminationConfigPac = new TapiPhotonicMediaOtsiTerminationConfigPac();
                    List<TapiCommonNameAndValue> lListNameValuePair = new ArrayList<>();
                    lListNameValuePair.add(populateNameValuePair("OTSI_CONN_NAME", connectionName));
                    // A blank FEC type is reported as USE_NE_VALUE.
                    if (!StringUtils.hasText(fecType)) {
                        lListNameValuePair.add(populateNameValuePair("FEC_TYPE", "USE_NE_VALUE"));
                    } else {
                        lListNameValuePair.add(populateNameValuePair("FEC_TYPE", fecType));
                    }
                    tapiPhotonicMediaOtsiTerminationConfigPac.setName(lListNameValuePair);
                    tapiPhotonicMediaOtsiTerminationConfigPac
                            .setApplicationIdentifier(populateApplicationIdentifier(rs, cacheForAttribute));
                    populateFrequencyForPhotonicMedia(rs, tapiPhotonicMediaOtsiTerminationConfigPac);
                    tapiPhotonicMediaOtsiTerminationConfigPac.setModulation(prepareModulation(rs));
                }
            } else {
                mediaOtsiTerminationConfigPacs = new ArrayList<>();
                tapiPhotonicMediaOtsiTerminationConfigPac = new TapiPhotonicMediaOtsiTerminationConfigPac();
                List<TapiCommonNameAndValue> lListNameValuePair = new ArrayList<>();
                lListNameValuePair.add(populateNameValuePair("OTSI_CONN_NAME", connectionName));
                if (!StringUtils.hasText(fecType)) {
                    lListNameValuePair.add(populateNameValuePair("FEC_TYPE", "USE_NE_VALUE"));
                } else {
                    lListNameValuePair.add(populateNameValuePair("FEC_TYPE", fecType));
                }
                tapiPhotonicMediaOtsiTerminationConfigPac.setName(lListNameValuePair);
                tapiPhotonicMediaOtsiTerminationConfigPac
                        .setApplicationIdentifier(populateApplicationIdentifier(rs, cacheForAttribute));
                populateFrequencyForPhotonicMedia(rs, tapiPhotonicMediaOtsiTerminationConfigPac);
                tapiPhotonicMediaOtsiTerminationConfigPac.setLaserControl(populateLaserControl(rs));
                tapiPhotonicMediaOtsiTerminationConfigPac.setModulation(prepareModulation(rs));
            }
            // In the append branch this adds to the list returned by the existing spec; in the
            // other branch, to the new one-entry list.
            mediaOtsiTerminationConfigPacs.add(tapiPhotonicMediaOtsiTerminationConfigPac);
        } catch (Exception e) {
            logger.warn("Exception while fetching Tapi Photonic Media OTSi data from db:{}", e);
        }
        return mediaOtsiTerminationConfigPacs;
    }

    /**
     * Builds a one-entry OTSi list for the cache method from profile columns only, with no name
     * pairs, no laser control and no writes to a shared map. The entry is added only if no
     * exception escapes the steps above it; otherwise the list comes back empty.
     */
    private List<TapiPhotonicMediaOtsiTerminationConfigPac> populateOtsiConfigForEndPoints(ResultSet rs) {
        List<TapiPhotonicMediaOtsiTerminationConfigPac> mediaOtsiTerminationConfigPacs = new ArrayList<>();
        TapiPhotonicMediaOtsiTerminationConfigPac tapiPhotonicMediaOtsiTerminationConfigPac =
                new TapiPhotonicMediaOtsiTerminationConfigPac();
        try {
            tapiPhotonicMediaOtsiTerminationConfigPac.setApplicationIdentifier(populateApplicationIdentifier(rs));
            populateFrequencyForPhotonicMedia(rs, tapiPhotonicMediaOtsiTerminationConfigPac);
            tapiPhotonicMediaOtsiTerminationConfigPac.setModulation(prepareModulation(rs));
            mediaOtsiTerminationConfigPacs.add(tapiPhotonicMediaOtsiTerminationConfigPac);
        } catch (Exception e) {
            logger.warn("Exception while fetching Tapi Photonic Media OTSi data from db:{}", e);
        }
        return mediaOtsiTerminationConfigPacs;
    }

    /**
     * Wave shape and phase encoding each come from two sources, with opposite precedence in the
     * two helpers. When either has text, the identifier is PROPRIETARY with a code built from
     * both. When neither has text, null is returned and no application identifier is set.
     */
    private TapiPhotonicMediaApplicationIdentifier populateApplicationIdentifier(ResultSet rs,
            HashMap<String, String> cacheForAttribute) {
        try {
            String waveShape = populateWaveShape(rs);
            String phaseEncoding = populatePhaseEncoding(rs);
            if (StringUtils.hasText(waveShape) || StringUtils.hasText(phaseEncoding)) {
                TapiPhotonicMediaApplicationIdentifier tapiPhotonicMediaApplicationIdentifier = new TapiPhotonicMediaApplicationIdentifier();
                tapiPhotonicMediaApplicationIdentifier
                        .setApplicationIdentifierType(TapiPhotonicMediaApplicationIdentifierType.PROPRIETARY);
                tapiPhotonicMediaApplicationIdentifier
                        .setApplicationCode(populateApplicationCode(waveShape, phaseEncoding, cacheForAttribute));
                return tapiPhotonicMediaApplicationIdentifier;
            }
            return null;
        } catch (Exception e) {
            logger.warn("Exception while fetching WaveShape and PhaseEncoding value for Photonic Media from db:{}", e);
            return null;
        }
    }

    /**
     * The line-mode profile's shape wins over the connection parameter. An empty profile value
     * falls through to WAVESHAPE, which may itself be null.
     */
    private String populateWaveShape(ResultSet rs) {
        try {
            String waveShape = rs.getString("PROFILE_WAVE_SHAPE");
            if (StringUtils.hasText(waveShape)) {
                return waveShape;
            }
            waveShape = rs.getString("WAVESHAPE");
            return waveShape;
        } catch (SQLException e) {
            logger.warn("Exception while fetching WaveShape value for Photonic Media from db:{}", e);
            return null;
        }
    }

    /**
     * Here the connection parameter wins over the profile value, the reverse of the wave-shape
     * order.
     */
    private String populatePhaseEncoding(ResultSet rs) {
        try {
            String phaseEncoding = rs.getString("PHASEENCODING");
            if (StringUtils.hasText(phaseEncoding)) {
                return phaseEncoding;
            }
            phaseEncoding = rs.getString("PROFILE_PHASE_ENCODING");
            return phaseEncoding;
        } catch (SQLException e) {
            logger.warn("Exception while fetching PhaseEncoding value for Photonic Media from db:{}", e);
            return null;
        }
    }

    /**
     * Starts from the fixed prefix and appends each part that has text, with the wave shape
     * lowercased and then capitalised. Example: wave shape SUPER and phase encoding X give
     * C04121-Super-X, and X alone gives C04121-X. putIfAbsent keeps the first value seen in the
     * caller's map, so later rows with other values do not replace it.
     */
    private String populateApplicationCode(String waveShape, String phaseEncoding,
            HashMap<String, String> cacheForAttribute) {
        String applicationCode = "C04121";
        if (StringUtils.hasText(waveShape)) {
            applicationCode = applicationCode.concat("-").concat(StringUtils.capitalize(waveShape.toLowerCase()));
            cacheForAttribute.putIfAbsent("waveShape", StringUtils.capitalize(waveShape.toLowerCase()));
        }
        if (StringUtils.hasText(phaseEncoding)) {
            cacheForAttribute.putIfAbsent("phaseEncoding", phaseEncoding);
            applicationCode = applicationCode.concat("-" + phaseEncoding);
        }
        return applicationCode;
    }

    /**
     * Fills central frequency and spectrum on an OTSi config from the frequency string chosen by
     * populateFrequency. With a decimal point, it uses the SQL MHz columns, adds a 1.25 GHz
     * granularity when the grid step is exactly "1.25", and shifts all three values by a non-zero
     * FREQOFFSET. Otherwise the integer is converted through light_speed, with no offset or
     * constraint. Any exception is logged and leaves whatever was already set.
     */
    private void populateFrequencyForPhotonicMedia(ResultSet rs,
            TapiPhotonicMediaOtsiTerminationConfigPac tapiPhotonicMediaOtsiTerminationConfigPac) {
        try {
            String frequency = populateFrequency(rs);
            if (frequency != null) {
                TapiPhotonicMediaCentralFrequency photonicMediaCentralFrequency = new TapiPhotonicMediaCentralFrequency();
                TapiPhotonicMediaSpectrumBand tapiPhotonicMediaSpectrumBand = new TapiPhotonicMediaSpectrumBand();
                if (frequency.contains(".")) {
                    photonicMediaCentralFrequency.setCentralFrequency(rs.getInt("centerFreqInMhz"));
                    // This is an exact string match, so a value such as "1.250" adds no
                    // constraint.
                    if ("1.25".equals(rs.getString("gridstepsize"))) {
                        TapiPhotonicMediaFrequencyConstraint constraint = new TapiPhotonicMediaFrequencyConstraint();
                        constraint.adjustmentGranularity(TapiPhotonicMediaAdjustmentGranularity.G_1_25GHZ);
                        photonicMediaCentralFrequency.setFrequencyConstraint(constraint);
                    }
                    tapiPhotonicMediaOtsiTerminationConfigPac.setCentralFrequency(photonicMediaCentralFrequency);
                    tapiPhotonicMediaSpectrumBand.setLowerFrequency(rs.getInt("lowerFreqInMhz"));
                    tapiPhotonicMediaSpectrumBand.setUpperFrequency(rs.getInt("upperFreqInMhz"));
                    tapiPhotonicMediaOtsiTerminationConfigPac.setSpectrum(tapiPhotonicMediaSpectrumBand);
                    // The offset is applied last because it reads the spectrum and central
                    // frequency already stored on the config. A non-numeric offset throws inside
                    // parseInt; the unshifted values then stay and the outer catch logs the error.
                    String offSet = rs.getString("FREQOFFSET");
                    if (null != offSet && !"0".equals(offSet)) {
                        int freqOffset = Integer.parseInt(offSet);
                        calculateCentralFrequencyWithOffset(tapiPhotonicMediaOtsiTerminationConfigPac, freqOffset);
                    }
                } else {
                    // Example: 1530 gives centre 195,942,783, lower 194,670,427 (from 1540) and
                    // upper 197,231,880 (from 1520).
                    int input = Integer.parseInt(frequency);
                    photonicMediaCentralFrequency.setCentralFrequency((int) Math.round(light_speed / input));
                    tapiPhotonicMediaOtsiTerminationConfigPac.setCentralFrequency(photonicMediaCentralFrequency);
                    tapiPhotonicMediaSpectrumBand.setLowerFrequency((int) Math.round(light_speed / (input + 10)));
                    tapiPhotonicMediaSpectrumBand.setUpperFrequency((int) Math.round(light_speed / (input - 10)));
                    tapiPhotonicMediaOtsiTerminationConfigPac.setSpectrum(tapiPhotonicMediaSpectrumBand);
                }
            }
        } catch (Exception e) {
            logger.warn("Exception while fetching frequency for Tapi Photonic Media OTSi data from db:{}", e);
        }
    }

    /**
     * Calculate central frequency with offset
     */
    private void calculateCentralFrequencyWithOffset(
            TapiPhotonicMediaOtsiTerminationConfigPac tapiPhotonicMediaOtsiTerminationConfigPac, int freqOffset) {
        // factor is 1.25GHz which is converted to Mhz.
        int adjustmentFreq = Math.multiplyExact(1250, freqOffset);
        // Each offset step is 1250 MHz. multiplyExact throws ArithmeticException rather than
        // wrapping when the product leaves int range, and that exception reaches the caller's
        // catch. Example: offset 2 adds 2500 to lower, upper and centre, moving a centre of
        // 193,500,000 to 193,502,500; offset -4 subtracts 5000.
        TapiPhotonicMediaSpectrumBand tapiPhotonicMediaSpectrumBand = tapiPhotonicMediaOtsiTerminationConfigPac
                .getSpectrum();
        tapiPhotonicMediaSpectrumBand
                .setLowerFrequency(Integer.sum(tapiPhotonicMediaSpectrumBand.getLowerFrequency(), adjustmentFreq));
        tapiPhotonicMediaSpectrumBand
                .setUpperFrequency(Integer.sum(tapiPhotonicMediaSpectrumBand.getUpperFrequency(), adjustmentFreq));
        // Needs the central frequency to be set already; the caller stores it before calling this
        // method.
        int centralFreq = Integer.sum(tapiPhotonicMediaOtsiTerminationConfigPac.getCentralFrequency().getCentralFrequency(), adjustmentFreq);
        tapiPhotonicMediaOtsiTerminationConfigPac.getCentralFrequency().setCentralFrequency(centralFreq);
        logger.debug(
                "TapiPhotonicMediaOtsiTerminationConfigPac for SubSea : {} with freqOffset : {} ",
                tapiPhotonicMediaOtsiTerminationConfigPac, freqOffset);
    }

    /**
     * Returns the frequency column when it has text, otherwise wdmfrequency as stored, which can
     * be null or blank; an SQL error gives null.
     */
    private String populateFrequency(ResultSet rs) {
        try {
            String frequency = rs.getString("frequency");
            if (StringUtils.hasText(frequency)) {
                return frequency;
            }
            frequency = rs.getString("wdmfrequency");
            return frequency;
        } catch (SQLException e) {
            logger.warn("Exception while fetching frequency for Tapi Photonic Media OTSi data from db:{}", e);
            return null;
        }
    }

    /**
     * NULL laser status gives UNDEFINED, and laser_on or laser_off in any case give FORCED_ON or
     * FORCED_OFF. Any other text gives null, so an unrecognised value leaves laser control unset
     * rather than UNDEFINED.
     */
    private TapiPhotonicMediaLaserControlType populateLaserControl(ResultSet rs) {
        try {
            String laserStatus = rs.getString("laserstatus");
            if (laserStatus != null) {
                if (laserStatus.equalsIgnoreCase("laser_on")) {
                    return TapiPhotonicMediaLaserControlType.FORCED_ON;
                } else if (laserStatus.equalsIgnoreCase("laser_off")) {
                    return TapiPhotonicMediaLaserControlType.FORCED_OFF;
                } else {
                    return null;
                }
            }
            return TapiPhotonicMediaLaserControlType.UNDEFINED;
        } catch (SQLException e) {
            logger.warn("Exception while fetching Laser Status for Tapi Photonic Media OTSi data from db:{}", e);
            return null;
        }
    }

    /**
     * Returns UNDEFINED for null or when nothing matches. Each test is a case-sensitive
     * String.contains against the constant's toString, and the first match wins. For input
     * containing the text of several constants the earlier check decides, so reordering the checks
     * changes those results.
     */
    public TapiPhotonicMediaModulationTechnique prepareModulationEnum(String modulation) {
        if (modulation == null) {
            return TapiPhotonicMediaModulationTechnique.UNDEFINED;
        }
        TapiPhotonicMediaModulationTechnique modulationEnum = null;
        if (modulation.contains(TapiPhotonicMediaModulationTechnique.SP_QPSK.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique.SP_QPSK;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique._16SQAM.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique._16SQAM;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique._32QAM.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique._32QAM;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique._64QAM.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique._64QAM;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique._64SQAM.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique._64SQAM;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique._16QAM.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique._16QAM;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique.NRZ.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique.NRZ;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique.BPSK.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique.BPSK;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique.DPSK.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique.DPSK;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique.QPSK.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique.QPSK;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique._8QAM.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique._8QAM;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique.PAM4.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique.PAM4;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique.PAM8.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique.PAM8;
        } else {
            modulationEnum = TapiPhotonicMediaModulationTechnique.UNDEFINED;
        }
        return modulationEnum;
    }

    /**
     * Variant used by the cache method: it reads only the line-mode profile columns and writes
     * nothing to a shared map.
     */
    private TapiPhotonicMediaApplicationIdentifier populateApplicationIdentifier(ResultSet rs) {
        try {
            String waveShape = rs.getString("PROFILE_WAVE_SHAPE");
            String phaseEncoding = rs.getString("PROFILE_PHASE_ENCODING");
            if (StringUtils.hasText(waveShape) || StringUtils.hasText(phaseEncoding)) {
                TapiPhotonicMediaApplicationIdentifier tapiPhotonicMediaApplicationIdentifier = new TapiPhotonicMediaApplicationIdentifier();
                tapiPhotonicMediaApplicationIdentifier
                        .setApplicationIdentifierType(TapiPhotonicMediaApplicationIdentifierType.PROPRIETARY);
                tapiPhotonicMediaApplicationIdentifier.setApplicationCode(populateApplicationCode(waveShape, phaseEncoding));
                return tapiPhotonicMediaApplicationIdentifier;
            }
            return null;
        } catch (Exception e) {
            logger.warn("Exception while fetching WaveShape and PhaseEncoding value for Photonic Media from db:{}", e);
            return null;
        }
    }

    /**
     * The tp parameter modulation_technique wins over the profile ENCODING. When both are blank
     * the result is null and modulation stays unset, whereas text that matches no constant gives
     * UNDEFINED.
     */
    private TapiPhotonicMediaModulationTechnique prepareModulation(ResultSet rs) {
        try {
            String encoding = rs.getString("modulation_technique");
            if (StringUtils.hasText(encoding)) {
                return prepareModulationEnum(encoding);
            }
            encoding = rs.getString("ENCODING");
            if (!StringUtils.hasText(encoding)) {
                return null;
            }
            return prepareModulationEnum(encoding);
        } catch (SQLException e) {
            logger.warn("Exception while fetching Encoding value for Photonic Media from db:{}", e);
            return null;
        }
    }

    /**
     * Produces the same code format as the map-writing overload, without recording wave shape or
     * phase encoding.
     */
    private String populateApplicationCode(String waveShape, String phaseEncoding) {
        String applicationCode = "C04121";
        if (StringUtils.hasText(waveShape)) {
            applicationCode = applicationCode.concat("-").concat(StringUtils.capitalize(waveShape.toLowerCase()));
        }
        if (StringUtils.hasText(phaseEncoding)) {
            applicationCode = applicationCode.concat("-" + phaseEncoding);
        }
        return applicationCode;
    }
}

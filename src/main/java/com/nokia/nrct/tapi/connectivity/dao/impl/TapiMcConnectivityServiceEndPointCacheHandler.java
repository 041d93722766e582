/*
 * Builds two Oracle-style SQL queries that collect frequency and power data for the termination
 * points of TAPI connectivity services, and turns the rows of such a query into media-channel end
 * point specs keyed by TP id. Each query string is built on the first call to its static getter
 * and kept in a static field, so later calls return the same text.
 * populateTapiPhotonicMediaConnectivityServiceEndPointCache walks a result set row by row, passing
 * each row through the frequency, spectrum and power helpers, and skips rows that yield no
 * frequency. The component is only created when the tapiVersion property equals Tapi213.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaCentralFrequency;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMcaConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaPowerPropertiesPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaSpectrumBand;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.support.rowset.ResultSetWrappingSqlRowSet;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * This class is responsible for retrieving frequency of OCh CTP
 *
 */

@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiMcConnectivityServiceEndPointCacheHandler {
    private static final Logger logger = LoggerFactory.getLogger(TapiMcConnectivityServiceEndPointCacheHandler.class);
    /**
     * The speed of light in km/s multiplied by 10^6 (2.99792458e11).
     * populateTapiPhotonicMediaMediaChannelConfigPac divides it by an integer frequency value,
     * e.g. 2.99792458e11 / 1550 rounds to 193414489.
     */
    private final double light_speed = 299792.4580 * 1000000;
    /**
     * Cached query texts stay null until the matching static getter is first called. After that
     * the getter returns the stored string without rebuilding it.
     */
    private static String frequencyCalculationQuery;
    private static String eneFrequencyCalculationQuery;

    /**
     * Returns the query variant whose far-end ports belong to ASON_NE nodes with PRODUCTNAME
     * 'External Network', building it on the first call. The CTEs chain: ENEPHYSICALPORTS lists
     * those ports, with PTPID falling back to TPID. MANAGEDPORTS finds connection components
     * touching them and takes the opposite lcc end as MANAGEDPTP. MANAGEDCTPS keeps type-1 TPs on
     * or under that port. Two unioned selects then read the frequency either from the CTP itself
     * or from the lc reached through the route components.
     */
    public static String getEneFrequencyCalculationQuery() {
        if (eneFrequencyCalculationQuery == null) {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("           WITH ENEPHYSICALPORTS AS (    ");
            queryBuilder.append("           select  /*+ MATERIALIZE */ DISTINCT  COALESCE(ENETPS.PTPID, ENETPS.TPID)     ");
            queryBuilder.append("           AS PTPID, ENETPS.TPID from ASON_NE ENENODES join TP ENETPS /*+ INDEX(ENETPS TP_NEID_NATIVENAME_INTERFACE) */     ");
            queryBuilder.append("           on ENENODES.WDMNODEHANDLE = ENETPS.NEID where ENENODES.PRODUCTNAME = 'External Network'),    ");
            queryBuilder.append("           MANAGEDPORTS AS (    ");
            // COALESCE(NULLIF(SRCTP, ENE.TPID), SINKTP) picks the lcc end that is not the external
            // port. If SRCTP equals the ENE TPID, NULLIF yields null and SINKTP is used; otherwise
            // SRCTP is kept.
            queryBuilder.append("           Select /*+ MATERIALIZE */ ENE.PTPID ENEPTP, ENE.TPID ENECTP, COALESCE(NULLIF(lcc.SRCTP, ENE.TPID), lcc.SINKTP)       ");
            queryBuilder.append("           AS MANAGEDPTP, NCC.CONNECTIONID, NCC.NCCOMPONENTID FROM  NCCOMPONENT NCC JOIN ENEPHYSICALPORTS ENE     ");
            queryBuilder.append("           ON NCC.SRCTPID in (ENE.PTPID,ENE.TPID) OR NCC.SINKTPID in (ENE.PTPID,ENE.TPID)    ");
            // lcrate <> 200 and the inuseconnectionid match limit lcc rows to those carrying the
            // same connection as the component.
            queryBuilder.append("           join lcc lcc on (ENE.tpid in (lcc.srctp,lcc.sinktp)) and lcc.lcrate <> 200 and ncc.connectionid=lcc.inuseconnectionid ),   ");
            queryBuilder.append("           MANAGEDCTPS AS (    ");
            // The join keeps TPs whose own TPID or parent PTPID is the managed port, so both the
            // port and the CTPs under it qualify, restricted to tptype 1.
            queryBuilder.append("           SELECT /*+ MATERIALIZE */ MP.ENECTP ENECTP,MP.ENEPTP ENEPTP,MP.CONNECTIONID,MP.NCCOMPONENTID,CTPSINMANAGEDNODE.TPID, CTPSINMANAGEDNODE.PTPID, CTPSINMANAGEDNODE.EFFECTIVERATE, CTPSINMANAGEDNODE.TPTYPE,     ");
            queryBuilder.append("           CTPSINMANAGEDNODE.FREQUENCY, CTPSINMANAGEDNODE.TPPRIMARYRATE, CTPSINMANAGEDNODE.TPNATIVENAME FROM TP     ");
            queryBuilder.append("           /*+ INDEX(CTPSINMANAGEDNODE TP_NE_PTP_TYPE_RATE_NATIVENAME) */ CTPSINMANAGEDNODE JOIN MANAGEDPORTS MP ON CTPSINMANAGEDNODE.TPID = MP.MANAGEDPTP OR     ");
            queryBuilder.append("           CTPSINMANAGEDNODE.PTPID = MP.MANAGEDPTP where CTPSINMANAGEDNODE.tptype = 1)     ");
            queryBuilder.append("           select distinct       ");
            queryBuilder.append("           nc.connectionid,nc.spectrumwidth,nc.connectionrate,ochctp.tpnativename,ochctp.tpid as tpid,     ");
            queryBuilder.append("           ochctp.tpprimaryrate,ochctp.frequency,ochctp.effectiverate,lc.wdmfrequency,     ");
            // A frequency value v maps to ((10000 + v) / 100) * 10^6 for the centre, and the edges
            // subtract or add half of spectrumwidth/10^6 before scaling. For example, v = 9350.5
            // with spectrumwidth 50000 gives centre 193505000, lower 193480000 and upper
            // 193530000.
            queryBuilder.append("           case when ochctp.frequency is not null then ((10000+to_number(ochctp.frequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000     ");
            queryBuilder.append("           when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000     ");
            queryBuilder.append("           end lowerFreqInMhz,     ");
            queryBuilder.append("           case when ochctp.frequency is not null then ((10000+to_number(ochctp.frequency))/100) * 1000000     ");
            queryBuilder.append("           when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100) * 1000000     ");
            queryBuilder.append("           end centerFreqInMhz,     ");
            queryBuilder.append("           case when ochctp.frequency is not null then ((10000+to_number(ochctp.frequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000     ");
            queryBuilder.append("           when lc.wdmfrequency is not null then ((10000+to_number(lc.wdmfrequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000     ");
            queryBuilder.append("           end upperFreqInMhz ,params.NETWORKPARAMETERVALUE as powerparam    ");
            queryBuilder.append("           from base_networkconnection nc         ");
            queryBuilder.append("           inner join tapi_connectivity_service_uuid_fdn_mapper tapiConnectivity on tapiConnectivity.identifier=nc.invariantconnid      ");
            queryBuilder.append("           inner join MANAGEDCTPS ochctp on (nc.connectionid = ochctp.connectionid)    ");
            // ason_lc is left-joined, so a connection with no lc row of non-null width still
            // returns its CTP row, with the lc columns null.
            queryBuilder.append("           left join ason_lc lc /*+ INDEX(lc LC_BELONGTRAILID_INDEX) */ on lc.belongtrailid=nc.sdhconnectionid and lc.width is not null     ");
            queryBuilder.append("           left join ason_trail trail on lc.trailid=trail.trailid and trail.wdmtraillayer=1    ");
            // The power parameter 770 is read on ENEPTP, falling back to ENECTP. The left join
            // keeps rows without that parameter and leaves powerparam null.
            queryBuilder.append("           left join  tpparameters params on (params.tpid = COALESCE(ochctp.ENEPTP,ochctp.ENECTP) and params.PARAMETERNAME =770 )     ");
            queryBuilder.append("           where ochctp.tpprimaryrate = 230       ");
            // regexp_like with '.*[^A-Z a-z].*' keeps only values containing at least one
            // character that is neither a letter nor a space, so purely alphabetic text drops out.
            queryBuilder.append("           and ochctp.frequency is not null and regexp_like(ochctp.frequency,'.*[^A-Z a-z].*')     ");
            // UNION removes rows duplicated across the two branches. The result column labels,
            // which the Java reader looks up by name, come from the first select.
            queryBuilder.append("           union      ");
            queryBuilder.append("           select distinct nc.connectionid,nc.spectrumwidth,nc.connectionrate,ochctp.tpnativename,ochctp.tpid,      ");
            // This branch places l.frequency in both the frequency and the wdmfrequency positions,
            // so populateFrequency gets the same value whichever column it reads.
            queryBuilder.append("           ochctp.tpprimaryrate,l.frequency,ochctp.effectiverate, l.frequency,      ");
            queryBuilder.append("           case when l.frequency is null then null else ((10000+to_number(l.frequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000 end lowerFreqInMhz,      ");
            queryBuilder.append("           case when l.frequency is null then null else ((10000+to_number(l.frequency))/100) * 1000000 end centerFreqInMhz,     ");
            queryBuilder.append("                 case when l.frequency is null then null else ((10000+to_number(l.frequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000 end upperFreqInMhz,    ");
            queryBuilder.append("                params.NETWORKPARAMETERVALUE as powerparam    ");
            queryBuilder.append("           from base_networkconnection nc        ");
            queryBuilder.append("           inner join tapi_connectivity_service_uuid_fdn_mapper tapiConnectivity on tapiConnectivity.identifier=nc.invariantconnid    ");
            queryBuilder.append("           inner join managedctps ochctp on ochctp.connectionid  = nc.connectionid     ");
            queryBuilder.append("           inner join routecomponent rt on (rt.nccomponentid = ochctp.nccomponentid)     ");
            queryBuilder.append("           inner join baselccomponent lcc on (rt.lccomponentid = lcc.lccomponentid)      ");
            queryBuilder.append("           inner join lc l on l.LCID = lcc.LCID       ");
            queryBuilder.append("           left join tpparameters params on (params.tpid = COALESCE(ochctp.ENEPTP,ochctp.ENECTP) and params.PARAMETERNAME =770 )            ");
            queryBuilder.append("           where ochctp.tpprimaryrate = 230 and l.frequency is not null      ");
            eneFrequencyCalculationQuery = queryBuilder.toString();
        }
        return eneFrequencyCalculationQuery;
    }

    /**
     * Returns the query variant whose far-end ports belong to NODE rows with model 'BBOX_NE',
     * building it on the first call. Its first branch takes any TP at either end of the
     * connection's components; its second takes frequencies from lcc rows reached through route
     * components. Both branches accept primary rates 230 and 235.
     */
    public static String getFrequencyCalculationConnectivityQuery() {
        if (frequencyCalculationQuery == null) {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("                WITH ENEPHYSICALPORTS AS (    ");
            queryBuilder.append("                    select DISTINCT (CASE WHEN ENETPS.PTPID IS NULL          ");
            queryBuilder.append("                    THEN ENETPS.TPID ELSE  ENETPS.PTPID END) PTPID, ENETPS.TPID from                ");
            queryBuilder.append("                    NODE ENENODES join TP ENETPS on ENENODES.HANDLE = ENETPS.NEID where ENENODES.model ='BBOX_NE'   ");
            queryBuilder.append("                ), MANAGEDPORTS AS (     ");
            queryBuilder.append("                    Select ENE.PTPID ENEPTP, ENE.TPID ENECTP,        ");
            // MANAGEDPTP is the component end opposite the BBOX port: SINKTPID when the source is
            // that port, otherwise SRCTPID.
            queryBuilder.append("                    (CASE WHEN NCC.SRCTPID = ENE.PTPID THEN NCC.SINKTPID        ");
            queryBuilder.append("                    ELSE NCC.SRCTPID END) MANAGEDPTP FROM  NCCOMPONENT NCC          ");
            queryBuilder.append("                    JOIN ENEPHYSICALPORTS ENE ON NCC.SRCTPID = ENE.PTPID OR NCC.SINKTPID =  ENE.PTPID    ");
            queryBuilder.append("                )     ");
            queryBuilder.append("                    select distinct nc.connectionid,nc.spectrumwidth,nc.connectionrate,ochctp.tpnativename,ochctp.tpid,         ");
            queryBuilder.append("                    ochctp.tpprimaryrate,ochctp.frequency,ochctp.effectiverate,         ");
            queryBuilder.append("                    case when ochctp.frequency is null then null else ((10000+to_number(ochctp.frequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000 end lowerFreqInMhz,          ");
            queryBuilder.append("                    case when ochctp.frequency is null then null else ((10000+to_number(ochctp.frequency))/100) * 1000000 end centerFreqInMhz,     ");
            queryBuilder.append("                    case when ochctp.frequency is null then null else ((10000+to_number(ochctp.frequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000 end upperFreqInMhz,     ");
            queryBuilder.append("                    params.NETWORKPARAMETERVALUE as powerparam     ");
            queryBuilder.append("                    from networkconnection nc         ");
            queryBuilder.append("                    inner join tapi_connectivity_service_uuid_fdn_mapper tapiConnectivity on tapiConnectivity.identifier=nc.invariantconnid     ");
            // The inline union gathers every source and sink TP of the connection's components, so
            // a TP at either end can become ochctp.
            queryBuilder.append("                    inner join (select srctpid tpid,connectionid from nccomponent union select sinktpid tpid,connectionid from nccomponent) tpc         ");
            queryBuilder.append("                    on (nc.connectionid=tpc.connectionid) inner join tp ochctp on (tpc.tpid=ochctp.tpid)      ");
            // Parameter 770 is looked up on the TP's PTP, or on the TP itself when it has no PTP.
            queryBuilder.append("                    left join tpparameters params on (( case when ochctp.ptpid is null then ochctp.tpid  else ochctp.ptpid  end = params.tpid ) and params.PARAMETERNAME =770 )            ");
            queryBuilder.append("                    where ochctp.tpprimaryrate IN (230,235)     ");
            queryBuilder.append("                    and ochctp.frequency is not null and regexp_like(ochctp.frequency,'.*[^A-Z a-z].*')     ");
            queryBuilder.append("                union         ");
            queryBuilder.append("                    select distinct nc.connectionid,nc.spectrumwidth,nc.connectionrate,ochctp.tpnativename,ochctp.tpid,         ");
            queryBuilder.append("                    ochctp.tpprimaryrate,l.frequency,ochctp.effectiverate,         ");
            queryBuilder.append("                    case when l.frequency is null then null else ((10000+to_number(l.frequency))/100 - (nc.spectrumwidth/1000000)/2) * 1000000 end lowerFreqInMhz,          ");
            queryBuilder.append("                    case when l.frequency is null then null else ((10000+to_number(l.frequency))/100) * 1000000 end centerFreqInMhz,     ");
            queryBuilder.append("                    case when l.frequency is null then null else ((10000+to_number(l.frequency))/100 + (nc.spectrumwidth/1000000)/2) * 1000000 end upperFreqInMhz,    ");
            queryBuilder.append("                    params.NETWORKPARAMETERVALUE as powerparam    ");
            queryBuilder.append("                    from networkconnection nc         ");
            queryBuilder.append("                    inner join tapi_connectivity_service_uuid_fdn_mapper tapiConnectivity on tapiConnectivity.identifier=nc.invariantconnid     ");
            queryBuilder.append("                    inner join nccomponent ncc on (nc.connectionid=ncc.connectionid)      ");
            queryBuilder.append("                    inner join routecomponent rt on (rt.nccomponentid = ncc.nccomponentid)                 ");
            queryBuilder.append("                    inner join lcc l on (rt.lccomponentid = l.lccomponentid)                 ");
            queryBuilder.append("                    inner join tp ochctp  on ochctp.tpid in (ncc.srctpid,ncc.sinktpid)     ");
            // MANAGEDPORTS is left-joined on the CTP id, so when ochctp is a BBOX_NE CTP the power
            // parameter is read from its ENEPTP instead of from the TP or its parent.
            queryBuilder.append("                    left join MANAGEDPORTS mp on mp.enectp = ochctp.tpid    ");
            queryBuilder.append("                    left join  tpparameters params on params.tpid = case when mp.enectp is not null then mp.eneptp   ");
            queryBuilder.append("                    else case when ochctp.ptpid is null then ochctp.tpid  else ochctp.ptpid  end end    ");
            // Here the regexp filter applies to l.frequency, which is the value this branch
            // returns as frequency.
            queryBuilder.append("                    and params.PARAMETERNAME =770 where ochctp.tpprimaryrate IN (230,235) and l.frequency is not null  and regexp_like(l.frequency,'.*[^A-Z a-z].*')      ");
            frequencyCalculationQuery = queryBuilder.toString();
        }
        return frequencyCalculationQuery;
    }

    /**
     * Maps each result-set row that yields a media-channel config to a spec holding that single
     * config, keyed by the row's TPID column. A row yielding null (no frequency, or an
     * SQLException while reading it) is skipped. The underlying JDBC ResultSet is read by column
     * label, so the labels must match those produced by the queries above. An SQLException from
     * rs.next() propagates to the caller.
     */
    public Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> populateTapiPhotonicMediaConnectivityServiceEndPointCache(ResultSetWrappingSqlRowSet rsw) throws SQLException {
        long start = System.currentTimeMillis();
        ResultSet rs = rsw.getResultSet();
        // The initial capacity of 5000 only presizes the map. A TPID seen on several rows keeps
        // the spec from its last row, because put replaces the earlier entry.
        Map<String, TapiPhotonicMediaMcaConnectivityServiceEndPointSpec> lPhotonicMediaEndPoint = new HashMap<>(5000);
        while (rs.next()) {
            TapiPhotonicMediaMediaChannelConfigPac tapiPhotonicMediaMediaChannelConfigPac = populateTapiPhotonicMediaMediaChannelConfigPac(rs);
            if (tapiPhotonicMediaMediaChannelConfigPac != null) {
                TapiPhotonicMediaMcaConnectivityServiceEndPointSpec tapiPhotonicMediaMcaConnectivityServiceEndPointSpec = new TapiPhotonicMediaMcaConnectivityServiceEndPointSpec();
                List<TapiPhotonicMediaMediaChannelConfigPac> tapiPhotonicMediaMediaChannelConfigPacList = new ArrayList<>();
                tapiPhotonicMediaMediaChannelConfigPacList.add(tapiPhotonicMediaMediaChannelConfigPac);
                tapiPhotonicMediaMcaConnectivityServiceEndPointSpec.setMcConfig(tapiPhotonicMediaMediaChannelConfigPacList);
                // The count matches the one-element list set just before.
                tapiPhotonicMediaMcaConnectivityServiceEndPointSpec.setNumberOfMc(1);
                lPhotonicMediaEndPoint.put(rs.getString("TPID"), tapiPhotonicMediaMcaConnectivityServiceEndPointSpec);
            }
        }

        logger.info("time taken Connection End Point For MC : {}", System.currentTimeMillis() - start);
        return lPhotonicMediaEndPoint;
    }

    /**
     * Builds the config for the current row, and the frequency string from populateFrequency
     * chooses the path. A value containing a dot uses the centre and edge columns already computed
     * in SQL; any other value is parsed as an integer and divided into light_speed. Transmit power
     * is set in both paths and may be null. Returns null when no frequency is found or an
     * SQLException occurs. A NumberFormatException from parseInt is not caught here and leaves the
     * method.
     */
    private TapiPhotonicMediaMediaChannelConfigPac populateTapiPhotonicMediaMediaChannelConfigPac(ResultSet rs) {
        TapiPhotonicMediaCentralFrequency photonicMediaCentralFrequency;
        TapiPhotonicMediaSpectrumBand tapiPhotonicMediaSpectrumBand;
        try {
            String frequency = populateFrequency(rs);
            if (frequency == null) {
                return null;
            }
            TapiPhotonicMediaMediaChannelConfigPac tapiPhotonicMediaMediaChannelConfigPac = new TapiPhotonicMediaMediaChannelConfigPac();
            photonicMediaCentralFrequency = new TapiPhotonicMediaCentralFrequency();
            tapiPhotonicMediaSpectrumBand = new TapiPhotonicMediaSpectrumBand();
            tapiPhotonicMediaMediaChannelConfigPac.setTransmitPower(populateTotalPower(rs));
            if (frequency.contains(".")) {

                photonicMediaCentralFrequency.setCentralFrequency(rs.getInt("centerFreqInMhz"));

                tapiPhotonicMediaMediaChannelConfigPac.setCentralFrequency(photonicMediaCentralFrequency);

                // ResultSet.getInt returns 0 for SQL NULL, so a row with null spectrumwidth gets 0
                // for both edges.
                tapiPhotonicMediaSpectrumBand.setLowerFrequency(rs.getInt("lowerFreqInMhz"));
                tapiPhotonicMediaSpectrumBand.setUpperFrequency(rs.getInt("upperFreqInMhz"));
                tapiPhotonicMediaMediaChannelConfigPac.setSpectrum(tapiPhotonicMediaSpectrumBand);

                return tapiPhotonicMediaMediaChannelConfigPac;
            }
            // Worked example for frequency "1550": centre = round(2.99792458e11 / 1550) =
            // 193414489, lower = round(.../1560) = 192174653 and upper = round(.../1540) =
            // 194670427. Adding 10 to the divisor gives the lower edge because the quotient falls
            // as the divisor grows.
            int input = Integer.parseInt(frequency);
            // The division is in double, so an input of 0 gives Infinity, which the int cast turns
            // into Integer.MAX_VALUE instead of throwing. An input of 10 does the same for the
            // upper edge.
            photonicMediaCentralFrequency.setCentralFrequency((int) Math.round(light_speed / input));
            tapiPhotonicMediaMediaChannelConfigPac.setCentralFrequency(photonicMediaCentralFrequency);
            tapiPhotonicMediaSpectrumBand.setLowerFrequency((int) Math.round(light_speed / (input + 10)));
            tapiPhotonicMediaSpectrumBand.setUpperFrequency((int) Math.round(light_speed / (input - 10)));
            tapiPhotonicMediaMediaChannelConfigPac.setSpectrum(tapiPhotonicMediaSpectrumBand);
            return tapiPhotonicMediaMediaChannelConfigPac;
        } catch (SQLException e) {
            logger.warn("Exception while fetching frequency for MC Config data from db:{}", e);
        }
        return null;
    }

    /**
     * Returns the frequency column when it has non-whitespace text, otherwise the wdmfrequency
     * column, which may itself be null or blank. Any SQLException, such as one for an unknown
     * column label, is logged and null is returned, which makes the caller skip the row.
     */
    private String populateFrequency(ResultSet rs) {
        try {
            String frequency = rs.getString("frequency");
            if (StringUtils.hasText(frequency)) {
                return frequency;
            } else {
                return rs.getString("wdmfrequency");
            }
        } catch (SQLException e) {
            logger.warn("Exception while fetching frequency for Tapi Photonic Media OTSi data from db:{}", e);
        }
        return null;
    }

    /**
     * Reads powerparam, divides it by 100 and stores the result as a string, e.g. "-350" becomes
     * "-3.5" and "125" becomes "1.25". Null or blank text returns null. Any exception, including a
     * NumberFormatException from non-numeric text, is logged and also returns null, so the config
     * is still built, just without transmit power.
     */
    private TapiPhotonicMediaPowerPropertiesPac populateTotalPower(ResultSet rs) {
        String totalPower;
        String powerDbm;
        try {
            totalPower = rs.getString("powerparam");
            if (!StringUtils.hasText(totalPower)) {
                return null;
            }
            powerDbm = String.valueOf(Double.parseDouble(totalPower) / 100);
            TapiPhotonicMediaPowerPropertiesPac photonicMediaPowerPropertiesPac = new TapiPhotonicMediaPowerPropertiesPac();
            photonicMediaPowerPropertiesPac.setTotalPower(powerDbm);
            return photonicMediaPowerPropertiesPac;

        } catch (Exception e) {
            logger.warn("Exception while fetching total-power for MC Config data from db. Exception {} ", e);
        }
        return null;
    }
}

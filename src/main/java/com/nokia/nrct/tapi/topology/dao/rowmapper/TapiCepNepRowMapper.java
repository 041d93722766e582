package com.nokia.nrct.tapi.topology.dao.rowmapper;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.mapper.TapiDirectionMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiOperationalStateMapper;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;
import com.nokia.nrct.tapi.model.model.TapiCommonPortDirection;
import com.nokia.nrct.tapi.model.model.TapiCommonPortRole;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPoint;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaCentralFrequency;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaFrequencyConstraint;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaSpectrumBand;

import jakarta.annotation.Resource;

/**
 * Row mapping of connection end points and their photonic sub-objects. Created only when
 * tapiVersion is Tapi213.
 */
@Component("tapiCepNepRowMapper")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiCepNepRowMapper {

	@Resource
	@Qualifier("signalTypeDsrProperties")
	private Map<String, String> signalTypeDsrProperties;

	@Resource
	@Qualifier("signalTypeOduProperties")
	private Map<String, String> signalTypeOduProperties;

	@Resource
	@Qualifier("signalTypePhotonicMediaProperties")
	private Map<String, String> signalTypePhotonicMediaProperties;

	/**
	 * Maps one row of the CEP detail queries (ConnectionRetrievalQueries: the CEP by tp id and the
	 * logical DSR/ODU ones) to a CEP without uuid and parent references, which the caller sets.
	 * layerRateName is the layer of the CEP's FDN (DSR, ODU.., OTSi, OTSiA, MC, ...); uuid is the
	 * topology uuid of the request. Names are filled only above DEPTH_1.
	 */
	public RowMapper<TapiConnectivityCeplistConnectionEndPoint> getTapiConnectivityConnectionEndPointByIdRowMapper(
			String layerRateName, String uuid, TapiObjectDepthEnumType aInDepthEnum) {
		return (rs, rowNum) -> {
			TapiConnectivityCeplistConnectionEndPoint cep = new TapiConnectivityCeplistConnectionEndPoint();
			Map<String, String> columns = readColumns(rs);
			TapiCommonLayerProtocolName layer;
			Map<String, String> qualifiers;
			if (layerRateName.toUpperCase().startsWith("ODU")) {
				layer = TapiCommonLayerProtocolName.ODU;
				qualifiers = signalTypeOduProperties;
			} else if (layerRateName.equalsIgnoreCase("DSR")) {
				layer = TapiCommonLayerProtocolName.DSR;
				qualifiers = signalTypeDsrProperties;
			} else {
				layer = TapiCommonLayerProtocolName.PHOTONIC_MEDIA;
				qualifiers = signalTypePhotonicMediaProperties;
			}
			cep.setLayerProtocolName(layer);
			// The qualifier is looked up by the row's effective rate, then by the FDN's layer; a
			// photonic CEP takes its own layer (OMS, MC, ...) first, as its port's rate is the
			// port's signal (an OMS CEP on an OTU4 port is not OTSi).
			String effectiveRate = columns.get("EFFECTIVERATE");
			String qualifier = effectiveRate == null ? null : qualifiers.get(effectiveRate);
			if (layer == TapiCommonLayerProtocolName.PHOTONIC_MEDIA && qualifiers.get(layerRateName) != null) {
				qualifier = qualifiers.get(layerRateName);
			}
			cep.setLayerProtocolQualifier(qualifier != null ? qualifier : qualifiers.get(layerRateName));

			// As for service end points, the port role wins over the tp direction.
			String direction = columns.get("TPPORTROLE") != null ? columns.get("TPPORTROLE") : columns.get("TPDIRECTION");
			if (direction != null) {
				EnumValuesMapper directionMapper = new TapiDirectionMapper();
				cep.setConnectionPortDirection(TapiCommonPortDirection
						.fromValue(directionMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, direction).toString()));
			}
			cep.setConnectionPortRole(TapiCommonPortRole.SYMMETRIC);
			if (columns.get("ADMIN_STATE") != null) {
				EnumValuesMapper stateMapper = new TapiOperationalStateMapper();
				cep.setOperationalState(TapiCommonOperationalState.fromValue(
						stateMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, columns.get("ADMIN_STATE")).toString()));
			}
			// lifecycle_state is the 1-based position in the T-API list: 2 POTENTIAL_AVAILABLE,
			// 4 INSTALLED, 5 PENDING_REMOVAL.
			String lifecycle = columns.get("LIFECYCLE_STATE");
			if (lifecycle != null && lifecycle.trim().matches("[1-5]")) {
				cep.setLifecycleState(TapiCommonLifecycleState.values()[Integer.parseInt(lifecycle.trim()) - 1]);
			}

			List<TapiCommonNameAndValue> names = new ArrayList<>();
			if (aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
				addName(names, "CEP_NAME", columns.get("TPNATIVENAME"));
				addName(names, "FEC_TYPE", columns.get("FEC_TYPE"));
			}
			cep.setName(names);
			return cep;
		};
	}

	/**
	 * Adds the wave shape and phase encoding that the photonic end point handler left in the row's
	 * attribute map as PHASE_ENCODING and WAVE_SHAPE names, unless a name of that kind is already
	 * there.
	 */
	public void populateWaveKeyandPhaseEncoding(HashMap<String, String> cacheForAttribute, List<TapiCommonNameAndValue> names) {
		if (cacheForAttribute == null || names == null) {
			return;
		}
		if (names.stream().noneMatch(n -> "PHASE_ENCODING".equals(n.getValueName()))) {
			addName(names, "PHASE_ENCODING", cacheForAttribute.get("phaseEncoding"));
		}
		if (names.stream().noneMatch(n -> "WAVE_SHAPE".equals(n.getValueName()))) {
			addName(names, "WAVE_SHAPE", cacheForAttribute.get("waveShape"));
		}
	}

	/**
	 * A copy of the central frequency for the given depth: the frequency constraint is copied
	 * above DEPTH_1, otherwise an empty one stands in for it.
	 */
	public TapiPhotonicMediaCentralFrequency getLayeredCentralFrequency(TapiPhotonicMediaCentralFrequency aInCentralFrequency,
			TapiObjectDepthEnumType aInDepthEnum) {
		TapiPhotonicMediaCentralFrequency lCentralFrequency = new TapiPhotonicMediaCentralFrequency();
		lCentralFrequency.setCentralFrequency(aInCentralFrequency.getCentralFrequency());
		lCentralFrequency.setFrequencyConstraint(getLayeredConstraint(aInCentralFrequency.getFrequencyConstraint(), aInDepthEnum));
		return lCentralFrequency;
	}

	/**
	 * A copy of the spectrum band for the given depth, with the same rule for the frequency
	 * constraint as getLayeredCentralFrequency.
	 */
	public TapiPhotonicMediaSpectrumBand getLayeredSpectrumBand(TapiPhotonicMediaSpectrumBand aInSpectrumBand,
			TapiObjectDepthEnumType aInDepthEnum) {
		TapiPhotonicMediaSpectrumBand lSpectrumBand = new TapiPhotonicMediaSpectrumBand();
		lSpectrumBand.setLowerFrequency(aInSpectrumBand.getLowerFrequency());
		lSpectrumBand.setUpperFrequency(aInSpectrumBand.getUpperFrequency());
		lSpectrumBand.setFrequencyConstraint(getLayeredConstraint(aInSpectrumBand.getFrequencyConstraint(), aInDepthEnum));
		return lSpectrumBand;
	}

	private TapiPhotonicMediaFrequencyConstraint getLayeredConstraint(TapiPhotonicMediaFrequencyConstraint aInConstraint,
			TapiObjectDepthEnumType aInDepthEnum) {
		if (aInConstraint == null || aInDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
			return aInConstraint;
		}
		return new TapiPhotonicMediaFrequencyConstraint();
	}

	/**
	 * The row's columns by upper-case label; the CEP queries differ in the columns they return.
	 */
	private Map<String, String> readColumns(ResultSet rs) throws SQLException {
		Map<String, String> columns = new HashMap<>();
		ResultSetMetaData meta = rs.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			columns.put(meta.getColumnLabel(i).toUpperCase(), rs.getString(i));
		}
		return columns;
	}

	private void addName(List<TapiCommonNameAndValue> names, String valueName, String value) {
		if (StringUtils.hasText(value)) {
			TapiCommonNameAndValue nameAndValue = new TapiCommonNameAndValue();
			nameAndValue.setValueName(valueName);
			nameAndValue.setValue(value);
			names.add(nameAndValue);
		}
	}
}

package com.nokia.nrct.tapi.common.enums.mapper;

import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiDirection;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.model.model.TapiCommonPortDirection;

import java.util.Locale;

/**
 * Connections and connectivity services: the connection direction code gives a
 * {@link TapiDirection}, "0" unidirectional and "1" bidirectional (the names themselves, or any
 * text starting with "uni" or "bi", are accepted too); anything else is UNDEFINED_OR_UNKNOWN.
 * <p>
 * Service interface points: the TP direction code or port role gives a
 * {@link TapiCommonPortDirection}: "1" bidirectional, "2" source (OUTPUT), "3" sink (INPUT),
 * null and "0" UNIDENTIFIED_OR_UNKNOWN. Texts naming a direction (input/sink/rx,
 * output/source/tx, bidirectional) are accepted; any other role of a port, such as "Line" or
 * "Client", is a bidirectional port.
 */
public class TapiDirectionMapper implements EnumValuesMapper {

	@Override
	public Object getMappedValue(TapiEntity entity, String code) {
		String value = code == null ? "" : code.trim().toLowerCase(Locale.ENGLISH);
		if (entity == TapiEntity.SERVICE_INTERFACE_POINTS) {
			return portDirection(value);
		}
		if (value.equals("0") || value.startsWith("uni")) {
			return TapiDirection.UNIDIRECTIONAL;
		}
		if (value.equals("1") || value.startsWith("bi")) {
			return TapiDirection.BIDIRECTIONAL;
		}
		return TapiDirection.UNDEFINED_OR_UNKNOWN;
	}

	private static TapiCommonPortDirection portDirection(String value) {
		switch (value) {
		case "":
		case "0":
		case "unidentified_or_unknown":
			return TapiCommonPortDirection.UNIDENTIFIED_OR_UNKNOWN;
		case "2":
		case "output":
		case "source":
		case "src":
		case "tx":
			return TapiCommonPortDirection.OUTPUT;
		case "3":
		case "input":
		case "sink":
		case "rx":
			return TapiCommonPortDirection.INPUT;
		default:
			return TapiCommonPortDirection.BIDIRECTIONAL;
		}
	}
}

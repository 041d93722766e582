package com.nokia.nrct.tapi.topology.dao.rowmapper;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Row mapping shared for spectrum widths. The connectivity row mappers inject it but call none of
 * its members yet. Created only when tapiVersion is Tapi213.
 */
@Component("commonRowMapperForSpectrumWidth")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class CommonRowMapperForSpectrumWidth {
}

package com.nokia.nrct.tapi.common.constants;

/**
 * Limits of the connectivity requests. Frequencies and spectrum widths are in MHz, as the
 * central frequency, lower and upper frequency of the TAPI photonic media model; bandwidths are
 * in kbit/s, as the ODU rate (1.25 Gbit/s = 1250000).
 */
public final class NrctConstants {

	/** L band: 184.500 THz to 190.800 THz. */
	public static final Integer L_BAND_MINIMUM_FREQUENCY = 184_500_000;
	public static final Integer L_BAND_MAXIMUM_FREQUENCY = 190_800_000;

	/** C band: 191.300 THz to 196.125 THz. */
	public static final Integer C_BAND_MINIMUM_FREQUENCY = 191_300_000;
	public static final Integer C_BAND_MAXIMUM_FREQUENCY = 196_125_000;

	/** Flexible grid slot (6.25 GHz) and the finer subsea grid step (1.25 GHz). */
	public static final Integer FLEX_GRID_DELTA = 6_250;
	public static final Integer FLEX_GRID_DELTA_1_25G = 1_250;

	/** The channel widths a media channel may have. */
	public static final Integer SPECTRUM_WIDTH_37_5GHZ = 37_500;
	public static final Integer SPECTRUM_WIDTH_50GHZ = 50_000;
	public static final Integer SPECTRUM_WIDTH_62_5GHZ = 62_500;
	public static final Integer SPECTRUM_WIDTH_75GHZ = 75_000;
	public static final Integer SPECTRUM_WIDTH_87_5GHZ = 87_500;
	public static final Integer SPECTRUM_WIDTH_100GHZ = 100_000;
	public static final Integer SPECTRUM_WIDTH_112_5GHZ = 112_500;
	public static final Integer SPECTRUM_WIDTH_125GHZ = 125_000;
	public static final Integer SPECTRUM_WIDTH_137_5GHZ = 137_500;
	public static final Integer SPECTRUM_WIDTH_150GHZ = 150_000;
	public static final Integer SPECTRUM_WIDTH_162_5GHZ = 162_500;

	/** ODUflex rate: a multiple of one 1.25G tributary slot, at most 80 slots (100 Gbit/s). */
	public static final Integer MINIMUM_ETH_BANDWIDTH = 1_250_000;
	public static final Integer MAXIMUM_ETH_BANDWIDTH = 100_000_000;

	private NrctConstants() {
	}
}

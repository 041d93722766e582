// Stand-in for the card capability library's card classes (the CARDCLASS values of TAPI_CARD_CLASSIFIER).
package com.nokia.nfmt.capability.enums;

public enum CardClass {
	Transponder, MultiTransponder, SwitchTransponder, OT10GSwitchponder, Photonic, Electrical
}

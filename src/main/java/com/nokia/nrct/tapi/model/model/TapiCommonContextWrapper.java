/*
 * Outermost JSON envelope, holding the context under the single key "tapi-common:context".
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonContextWrapper {
	/**
	 * This member must sit at the top level of the document, under exactly this key. A differently
	 * named root leaves the field null.
	 */
	@JsonProperty("tapi-common:context")
	private TapiCommonContext tapiCommoncontext;

	public TapiCommonContext getTapiCommoncontext() {
		return tapiCommoncontext;
	}

	public void setTapiCommoncontext(TapiCommonContext tapiCommoncontext) {
		this.tapiCommoncontext = tapiCommoncontext;
	}

	@Override
	public String toString() {
		return "TapiCommonContextWrapper{tapiCommoncontext=" + tapiCommoncontext + "}";
	}
}

package com.nokia.nrct.tapi.connectivity.dao.models;

import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionEndPointRef;

import java.util.Map;

/***
 * 
 *         With this wrapper class it is easy to set source and sink
 *         ConnectionEndPoints and differentiate the Layer inside the Object
 */
public class TapiCepRefWrapper {

	public TapiCepRefWrapper() {
		super();
	}

	/**
	 * Two slots, both null until filled. setCeps may replace the array with one of any length, or
	 * with null.
	 */
	private CepLayer[] ceps = new CepLayer[2];

	public CepLayer[] getCeps() {
		return ceps;
	}

	public void setCeps(CepLayer[] ceps) {
		this.ceps = ceps;
	}

	/**
	 * The key is the layer rate and the value is the CEP reference. setValue returns the previously
	 * stored value. equals and hashCode are not overridden, so two entries are equal only when
	 * they are the same object.
	 */
	public static class CepLayer implements Map.Entry<String, TapiConnectivityConnectionEndPointRef> {

		private String cepLayerRate;
		private TapiConnectivityConnectionEndPointRef cepRef;

		public CepLayer(String cepLayerRate, TapiConnectivityConnectionEndPointRef cepRef) {

			this.cepLayerRate = cepLayerRate;
			this.cepRef = cepRef;

		}

		@Override
		public String getKey() {
			return cepLayerRate;
		}

		@Override
		public TapiConnectivityConnectionEndPointRef getValue() {
			return cepRef;
		}

		@Override
		public TapiConnectivityConnectionEndPointRef setValue(TapiConnectivityConnectionEndPointRef value) {

			TapiConnectivityConnectionEndPointRef old = cepRef;
			cepRef = value;
			return old;
		}

	}

}

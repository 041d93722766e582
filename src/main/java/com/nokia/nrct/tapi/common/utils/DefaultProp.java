package com.nokia.nrct.tapi.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Default settings shared by the retrieval classes, by name. Readers keep a reference to the map,
 * so entries are changed in place.
 */
public final class DefaultProp {

	public static Map<String, String> map = new ConcurrentHashMap<>();

	private DefaultProp() {
	}
}

package com.nokia.nrct.tapi.common.service;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import jakarta.annotation.PostConstruct;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * In-memory cache of T-API objects already built for a read, keyed by resource key (see
 * TapiQueryResourceRegistryService#getRegistrationKey) or by object uuid. Entries expire a while
 * after they were written; when the cache is disabled it keeps nothing.
 */
@Service("tapiCacheService")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiCacheService {

	private static final Logger logger = LoggerFactory.getLogger(TapiCacheService.class);

	private static final String TAPI_CACHE_SERVICE_ENABLED = "nrct.tapi.cache.service.enabled";
	private static final String TAPI_CACHE_SERVICE_MAX_ENTRIES = "nrct.tapi.cache.service.max.entries";
	private static final String TAPI_CACHE_SERVICE_EXPIRE_TIMEOUT = "nrct.tapi.cache.service.expire.timeout";

	private static final int CACHE_MAXIMUM_SIZE = 20000;
	// time in seconds
	private static final int CACHE_EXPIRE_AFTER_WRITE_SECONDS = 60;

	@Autowired
	private Environment environment;

	private boolean cacheServiceEnabled;

	private Cache<String, Object> tapiCache;

	@PostConstruct
	void initialize() {
		cacheServiceEnabled = environment.getProperty(TAPI_CACHE_SERVICE_ENABLED, Boolean.class, Boolean.TRUE);
		int maxEntries = environment.getProperty(TAPI_CACHE_SERVICE_MAX_ENTRIES, Integer.class, CACHE_MAXIMUM_SIZE);
		int expireTimeOut = environment.getProperty(TAPI_CACHE_SERVICE_EXPIRE_TIMEOUT, Integer.class, CACHE_EXPIRE_AFTER_WRITE_SECONDS);
		tapiCache = Caffeine.newBuilder().maximumSize(maxEntries).expireAfterWrite(expireTimeOut, TimeUnit.SECONDS).build();
		if (logger.isInfoEnabled()) {
			logger.info("T-API Cache Service enabled: {}, MAXIMUM_SIZE ({}), expiry {} seconds", cacheServiceEnabled, maxEntries, expireTimeOut);
		}
	}

	public boolean isCacheServiceEnabled() {
		return cacheServiceEnabled;
	}

	/**
	 * Writing an existing key replaces its value. Null keys or values are not kept.
	 */
	public void put(String aInKey, Object aInValue) {
		if (!cacheServiceEnabled || aInKey == null || aInValue == null) {
			return;
		}
		logger.trace("Inside put(). Key:{}", aInKey);
		tapiCache.put(aInKey, aInValue);
	}

	/**
	 * Returns null when the key is absent or has expired.
	 */
	public Object getIfPresent(String aInKey) {
		if (!cacheServiceEnabled || aInKey == null) {
			return null;
		}
		return tapiCache.getIfPresent(aInKey);
	}
}

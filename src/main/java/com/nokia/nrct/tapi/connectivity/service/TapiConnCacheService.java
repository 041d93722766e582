/*
 * Holds pending request records keyed by string in one Caffeine cache that every instance shares
 * through a static field, and reports each record that outlives its time limit as a timeout.
 * start() reads the size and expiry settings, builds the cache once under a class lock and marks
 * the service running. put, getIfPresent and remove then work on that cache until stop() shuts the
 * expiry scheduler down and drops the cache. A later start() builds a fresh scheduler and cache.
 */
package com.nokia.nrct.tapi.connectivity.service;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.RemovalCause;
import com.github.benmanes.caffeine.cache.Scheduler;
import com.nokia.nrct.tapi.common.service.AbstractBaseService;
import com.nokia.nrct.tapi.common.service.TapiClogService;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms.restclient.services.ClogRestService;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * Created only when tapiVersion equals Tapi213; start() must run before put, remove or
 * getIfPresent, because the cache is null until then and again after stop().
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiConnCacheService extends AbstractBaseService {

	private static final Logger logger = LoggerFactory.getLogger(TapiConnCacheService.class.getName());

	/**
	 * Key for Maximum Entries in the cache. Value will be of Integer type.
	 */
	private static final String TAPI_CACHE_SERVICE_MAX_ENTRIES = "nrct.tapi.conn.cache.service.max.entries";
	
	/**
	 * Key to expire the cache elements
	 */
	private static final String TAPI_CACHE_SERVICE_EXPIRE_TIMEOUT = "nrct.tapi.conn.cache.service.expire.timeout";

	/**
	 * Default value if the configuration parameter is not set properly 
	 */
	private static final int CACHE_MAXIMUM_SIZE = 20000;
	/**
	 * Inclusive bounds for the configured entry count; a value outside them falls back to
	 * CACHE_MAXIMUM_SIZE.
	 */
	private static final int CACHE_MAXIMUM_SIZE_MIN = 2000;
	private static final int CACHE_MAXIMUM_SIZE_MAX = 200000;
		
	// time in seconds
	private static final int CACHE_EXPIRE_AFTER_MOST_RECENT_WRITE_SECONDS = 60;
	/**
	 * Inclusive bounds in seconds; e.g. a configured timeout of 5 is below 10, so 60 is used.
	 */
	private static final int CACHE_EXPIRE_AFTER_MOST_RECENT_WRITE_SECONDS_MIN = 10;
	private static final int CACHE_EXPIRE_AFTER_MOST_RECENT_WRITE_SECONDS_MAX = 3600;

	private static Cache<String, Object> tapiConnCache = null;
	
	@Autowired
	private Environment environment;
	
	@Autowired
	private ClogRestService clogRestService;

	private int cacheServiceMaxEntries = CACHE_MAXIMUM_SIZE;
	private int cacheServiceExpireTimeOut = CACHE_EXPIRE_AFTER_MOST_RECENT_WRITE_SECONDS;
	/**
	 * One daemon thread drives timed expiry, so entries are evicted and reported on time even when
	 * the cache sits idle, and the thread does not keep the JVM alive.
	 */
	private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "TapiConnCacheServiceScheduler");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * A missing property yields the default directly; an out-of-range one is logged and replaced,
	 * e.g. max.entries of 500 is below 2000 and becomes 20000.
	 */
	private void initialize() {
		cacheServiceMaxEntries = environment.getProperty(TapiConnCacheService.TAPI_CACHE_SERVICE_MAX_ENTRIES,
				Integer.class, Integer.valueOf(CACHE_MAXIMUM_SIZE));
		if ((cacheServiceMaxEntries < CACHE_MAXIMUM_SIZE_MIN) || (cacheServiceMaxEntries > CACHE_MAXIMUM_SIZE_MAX)) {
			if (logger.isInfoEnabled()) {
				logger.info(
						"{} ({}) is not configured properly. "
						+ "The expected range is [{}, {}]. "
						+ "Default value ({}) is used instead.",
						TapiConnCacheService.TAPI_CACHE_SERVICE_MAX_ENTRIES, cacheServiceMaxEntries,
						CACHE_MAXIMUM_SIZE_MIN, CACHE_MAXIMUM_SIZE_MAX,
						CACHE_MAXIMUM_SIZE);
			}
			cacheServiceMaxEntries = CACHE_MAXIMUM_SIZE;
		}
		cacheServiceExpireTimeOut = environment.getProperty(TapiConnCacheService.TAPI_CACHE_SERVICE_EXPIRE_TIMEOUT,
				Integer.class, Integer.valueOf(CACHE_EXPIRE_AFTER_MOST_RECENT_WRITE_SECONDS));
		if ((cacheServiceExpireTimeOut < CACHE_EXPIRE_AFTER_MOST_RECENT_WRITE_SECONDS_MIN) || (cacheServiceExpireTimeOut > CACHE_EXPIRE_AFTER_MOST_RECENT_WRITE_SECONDS_MAX)) {
			if (logger.isInfoEnabled()) {
				logger.info(
						"{} ({}) is not configured properly. "
						+ "The expected range is [{}, {}]. "
						+ "Default value ({}) is used instead.",
						TapiConnCacheService.TAPI_CACHE_SERVICE_EXPIRE_TIMEOUT, cacheServiceExpireTimeOut,
						CACHE_EXPIRE_AFTER_MOST_RECENT_WRITE_SECONDS_MIN, CACHE_EXPIRE_AFTER_MOST_RECENT_WRITE_SECONDS_MAX,
						CACHE_EXPIRE_AFTER_MOST_RECENT_WRITE_SECONDS);
			}
			cacheServiceExpireTimeOut = CACHE_EXPIRE_AFTER_MOST_RECENT_WRITE_SECONDS;
		}
		// The first instance to start builds the cache; later ones find it non-null and reuse it
		// with the size and timeout it was built with.
		synchronized (TapiConnCacheService.class) {
			if (tapiConnCache == null) {
				// On expiry, the pending request is reported to CLOG as timed out
				if (scheduler.isShutdown()) {
					// A shut-down executor rejects new tasks, so a restart after stop() needs a
					// new one; reusing the thread factory keeps the thread name and daemon flag.
					scheduler = new ScheduledThreadPoolExecutor(1, scheduler.getThreadFactory());
				}
				Scheduler sc = Scheduler.forScheduledExecutorService(scheduler);
				tapiConnCache = Caffeine.newBuilder()
	                    .maximumSize(cacheServiceMaxEntries)
	                    .expireAfterWrite(cacheServiceExpireTimeOut, TimeUnit.SECONDS)
						.scheduler(sc)
	                    .removalListener((key, value, cause) -> {
	                    	logger.trace("Inside removalListener()... ");
	                    	// Only expiry is reported; entries removed by remove(), by size
	                    	// eviction or by invalidateAll are dropped silently. Every stored
	                    	// value must be an NbiClogMessageWrapper, or this cast fails when it
	                    	// expires.
	                    	if (cause == RemovalCause.EXPIRED) {
								NbiClogMessageWrapper msg = (NbiClogMessageWrapper) value;
								// An intermediate "Response timeout" note is posted first, then
								// the stop message with FailedForTimeout, both for the same
								// session and request ids.
								NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(
										msg.getSessionId(), msg.getRequestId(), "Response timeout");
								clogRestService.postIntermediateOpMessage(clogIntMsg);

								NbiClogMessageWrapper msgWrapper = TapiClogService.submitStopClogRequest(
																		msg.getSessionId(),
	
	                                                                                                    msg.getRequestId(),
	                                                                                                    RequestStatus.FailedForTimeout);
	                            if (msgWrapper != null) {
	                                clogRestService.postStopOpMessage(msgWrapper);
	                            }
	                    	}
	                    })
	                    .build();
			}
			if (logger.isInfoEnabled()) {
				logger.info("T-API Connection Cache Service is initialized with MAXIMUM_SIZE ({}) for {} seconds",
						cacheServiceMaxEntries, cacheServiceExpireTimeOut);
			}
		}
	}
	
	@Override
	public void start() {
		// A second start() while running returns early, so settings are not re-read and the shared
		// cache is not rebuilt.
		if (isRunning()) {
			return;
		}
		initialize();
		super.start();
	}

	@Override
	public void stop() {
		scheduler.shutdown();
		// invalidateAll removes entries with an explicit cause, so none is reported as timed out;
		// nulling the field lets the next start() build a new cache.
		tapiConnCache.invalidateAll();
		tapiConnCache = null;
		super.stop();
	}

	public void put(String aInKey, Object aInValue) {
		logger.trace("Inside put(). Key:{}, Value:{}", aInKey, aInValue);
		// Putting an existing key replaces the value and restarts its expiry, since expiry counts
		// from the latest write.
		tapiConnCache.put(aInKey, aInValue);
	}
	
	public <T> void remove(String aInKey) {
		logger.trace("Inside remove(). Key:{}", aInKey);
		// Invalidating a key before it expires keeps the listener from reporting it; an absent key
		// is ignored.
		tapiConnCache.invalidate(aInKey);
	}

	public Object getIfPresent(String aInKey) {
		logger.trace("Inside getIfPresent(). Key:{}", aInKey);
		// Returns null when the key was never stored, was removed or has expired; nothing is
		// loaded on a miss.
		return tapiConnCache.getIfPresent(aInKey);
	}
}

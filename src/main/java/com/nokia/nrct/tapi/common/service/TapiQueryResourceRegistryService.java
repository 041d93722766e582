package com.nokia.nrct.tapi.common.service;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

/**
 * Lets concurrent reads of the same resource share one database query. The first thread that
 * registers a resource key builds the result and hands it over with setResultAndNotifyAll; threads
 * that register the same key meanwhile wait for that result instead of querying. Results are also
 * kept in the TapiCacheService under their key.
 * <p>
 * Use per thread: register(key); if shouldWaitForResult() then waitForResult(type); else build,
 * setResultAndNotifyAll(result); finally unregister().
 */
@Service("tapiQueryResourceRegistryService")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiQueryResourceRegistryService {

	private static final Logger logger = LoggerFactory.getLogger(TapiQueryResourceRegistryService.class);

	/** A registration of the current thread: its key, the shared result and whether it builds it. */
	private record Registration(String key, CompletableFuture<Object> result, boolean owner) {
	}

	private final ConcurrentMap<String, CompletableFuture<Object>> pendingResults = new ConcurrentHashMap<>();

	private final ThreadLocal<Registration> registration = new ThreadLocal<>();

	@Autowired
	private TapiCacheService tapiCacheService;

	@Value("${nrct.tapi.query.registry.wait.timeout:120}")
	private long waitTimeoutSeconds;

	public TapiCacheService getTapiCacheService() {
		return tapiCacheService;
	}

	/**
	 * Key of a resource read: the uuid (or any resource name), the depth and, when given, the
	 * fields selected.
	 */
	public String getRegistrationKey(String aInUuid, TapiObjectDepthEnumType aInDepthEnum, String aInFields) {
		StringBuilder key = new StringBuilder(String.valueOf(aInUuid));
		key.append('_').append(aInDepthEnum);
		if (aInFields != null) {
			key.append('_').append(aInFields);
		}
		return key.toString();
	}

	/**
	 * The cached result of a key when it has the expected type, else null.
	 */
	public <T> T getCachedResultIfPresent(String aInKey, Class<T> aInType) {
		Object cached = tapiCacheService.getIfPresent(aInKey);
		return aInType.isInstance(cached) ? aInType.cast(cached) : null;
	}

	/**
	 * Registers the current thread for a key. Returns false when the thread holds a registration
	 * already (which stays in force).
	 */
	public boolean register(String aInKey) {
		if (registration.get() != null) {
			return false;
		}
		CompletableFuture<Object> ownResult = new CompletableFuture<>();
		CompletableFuture<Object> pending = pendingResults.putIfAbsent(aInKey, ownResult);
		registration.set(pending == null ? new Registration(aInKey, ownResult, true) : new Registration(aInKey, pending, false));
		return true;
	}

	/**
	 * True when another thread builds the result of the key the current thread registered.
	 */
	public boolean shouldWaitForResult() {
		Registration current = registration.get();
		return current != null && !current.owner();
	}

	/**
	 * Waits for the result of the registered key. Null when the building thread gave none, failed,
	 * or took longer than the wait timeout.
	 */
	public <T> T waitForResult(Class<T> aInType) {
		Registration current = registration.get();
		if (current == null) {
			return null;
		}
		try {
			Object result = current.result().get(waitTimeoutSeconds, TimeUnit.SECONDS);
			return aInType.isInstance(result) ? aInType.cast(result) : null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (ExecutionException | TimeoutException e) {
			logger.warn("No result for resource {}: {}", current.key(), e.toString());
		}
		return null;
	}

	/**
	 * Hands the result over to the waiting threads and to the cache. Only the building thread does
	 * so.
	 */
	public void setResultAndNotifyAll(Object aInResult) {
		Registration current = registration.get();
		if (current == null || !current.owner()) {
			return;
		}
		tapiCacheService.put(current.key(), aInResult);
		current.result().complete(aInResult);
	}

	/**
	 * Ends the current thread's registration. When the building thread ends it without a result,
	 * the waiting threads get null.
	 */
	public void unregister() {
		Registration current = registration.get();
		registration.remove();
		if (current != null && current.owner()) {
			pendingResults.remove(current.key(), current.result());
			current.result().complete(null);
		}
	}
}

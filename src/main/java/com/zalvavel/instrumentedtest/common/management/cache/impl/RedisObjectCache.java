/*
 * Stores and reads cached objects in a Redis map through Redisson, with the map named after the
 * cache. Each operation looks the map up by name on the shared RedissonClient at the time of the
 * call, so the class holds only the client and the expiry settings, not the map itself. Get, put,
 * remove and clear wrap any failure in the unchecked ObjectCacheManagementRuntimeException.
 * deleteCache wraps failures in the checked ObjectCacheManagementException. Expiry is set per
 * entry on each put, not once for the whole map.
 */
package com.zalvavel.instrumentedtest.common.management.cache.impl;

import com.zalvavel.instrumentedtest.common.management.cache.AbstractObjectCache;
import com.zalvavel.instrumentedtest.common.management.cache.ObjectCacheManagementException;
import com.zalvavel.instrumentedtest.common.management.cache.ObjectCacheManagementRuntimeException;

import java.util.concurrent.TimeUnit;

import org.redisson.api.RMapCache;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class RedisObjectCache<K, O> extends AbstractObjectCache<K, O> {

	//
	// Private consts
	//

	private static final Logger logger = LoggerFactory.getLogger(RedisObjectCache.class);

	//
	// Private members
	//

	private RedissonClient redissonClient;
	/**
	 * Together with timeUnit, this is the time-to-live given to each entry on put; 30 and MINUTES
	 * makes an entry expire 30 minutes after its latest write.
	 */
	private long duration;
	private TimeUnit timeUnit;

	//
	// Ctor
	//

	public RedisObjectCache(final String cacheName, final RedissonClient redissonClient, final long duration, final TimeUnit timeUnit) {
		// The base class keeps cacheName, which every method here uses as the Redis map name, so
		// caches with the same name share one Redis map.
		super(cacheName);
		this.redissonClient = redissonClient;
		this.duration = duration;
		this.timeUnit = timeUnit;
	}

	//
	// AbstractObjectCache overrides
	//

	@Override
	protected O getObject(final K key) {
		try {
			final RMapCache<K, O> cache = redissonClient.getMapCache(cacheName);
			// Returns null when the key is absent or its entry has already expired.
			return cache.get(key);
		} catch (final Exception e) {
			throw new ObjectCacheManagementRuntimeException("Failed go get object for key " + key + " from object cache " + cacheName, e);
		}
	}

	@Override
	protected void putObject(final K key, final O object) {
		try {
			final RMapCache<K, O> cache = redissonClient.getMapCache(cacheName);
			// fastPut skips returning the previous value, so the old entry is not sent back from
			// Redis. Each entry lives the cache's duration after it is written.
			cache.fastPut(key, object, duration, timeUnit);
		} catch (final Exception e) {
			throw new ObjectCacheManagementRuntimeException("Failed go put object " + object + " for key " + key + " in object cache " + cacheName, e);
		}
	}

	@Override
	protected void removeObject(final K key) {
		try {
			final RMapCache<K, O> cache = redissonClient.getMapCache(cacheName);
			// Removing a key that is not present changes nothing and does not throw.
			cache.remove(key);
		} catch (final Exception e) {
			throw new ObjectCacheManagementRuntimeException("Failed go remove object for key " + key + " from object cache " + cacheName, e);
		}

	}

	@Override
	protected void clearObjects() {
		try {
			final RMapCache<K, O> cache = redissonClient.getMapCache(cacheName);
			// Only the entries go; the map name stays usable, and a later put recreates content
			// under it.
			cache.clear();
		} catch (final Exception e) {
			throw new ObjectCacheManagementRuntimeException("Failed go clear objects from object cache " + cacheName, e);
		}

	}

	@Override
	protected void deleteCache() throws ObjectCacheManagementException {
		try {
			// Clear the entries, then delete the Redis map itself.
			final RMapCache<K, O> cache = redissonClient.getMapCache(cacheName);
			cache.clear();
			cache.delete();
		} catch (final Exception e) {
			throw new ObjectCacheManagementException("Failed to delete object cache " + cacheName, e);
		}
	}
}

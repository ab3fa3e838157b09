/*
 * Keeps cached objects in a Guava cache inside this JVM, and each entry expires a fixed time after
 * it is written. The one-argument constructor chains to the three-argument one with one hour. The
 * cache built in the field initializer is always replaced by the one built in that constructor.
 * deleteCache empties the cache and sets it to null, so this object must not be used afterwards,
 * since any later call would throw NullPointerException.
 */
package com.zalvavel.instrumentedtest.common.management.cache.impl;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.zalvavel.instrumentedtest.common.management.cache.AbstractObjectCache;
import com.zalvavel.instrumentedtest.common.management.cache.ObjectCacheManagementException;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SimpleObjectCache<K, O> extends AbstractObjectCache<K, O> {

	//
	// Private consts
	//

	private static final Logger logger = LoggerFactory.getLogger(SimpleObjectCache.class);

	//
	// Private members
	//

	private Cache<K, O> cache = CacheBuilder.newBuilder().expireAfterWrite(1, TimeUnit.HOURS).build();

	//
	// Ctor
	//

	public SimpleObjectCache(final String cacheName) {
		this(cacheName, 1, TimeUnit.HOURS);
	}

	public SimpleObjectCache(final String cacheName, final long duration, final TimeUnit timeUnit) {
		super(cacheName);
		this.cache = CacheBuilder.newBuilder().expireAfterWrite(duration, timeUnit).build();
	}

	//
	// AbstractObjectCache overrides
	//

	@Override
	protected O getObject(final K key) {
		// Looks up without loading, and returns null when the key is absent or its entry has
		// expired.
		return this.cache.getIfPresent(key);
	}

	@Override
	protected void putObject(final K key, final O object) {
		this.cache.put(key, object);
	}

	@Override
	protected void removeObject(final K key) {
		this.cache.invalidate(key);
	}

	@Override
	protected void clearObjects() {
		this.cache.invalidateAll();
	}

	@Override
	protected void deleteCache() throws ObjectCacheManagementException {
		this.cache.invalidateAll();
		// Runs Guava's pending maintenance now instead of waiting for a later cache access to
		// trigger it.
		this.cache.cleanUp();
		this.cache = null;
	}

}

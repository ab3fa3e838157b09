package com.zalvavel.instrumentedtest.common.management.cache;

import java.util.concurrent.TimeUnit;

/**
 * Hands out named object caches, one per name.
 */
public interface IObjectCacheManager<K,O>
{
	/**
	 * Returns the one cache of that name, creating it when it is absent.
	 */
	IObjectCache<K,O> acquireCache(String cacheName) throws ObjectCacheManagementException;

	/**
	 * The duration is how long an entry lives after it is written; it applies when the cache is
	 * first created.
	 */
	IObjectCache<K,O> acquireCache(String cacheName, long duration, TimeUnit timeUnit) throws ObjectCacheManagementException;

	void removeCache(IObjectCache<K,O> objectCache) throws ObjectCacheManagementException;
}

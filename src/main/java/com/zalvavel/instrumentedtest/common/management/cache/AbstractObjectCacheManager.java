/*
 * Keeps one cache per adjusted name in a map. A cache is created through the abstract createCache
 * the first time its name is acquired, and the same instance is returned afterwards. removeCache
 * deletes the cache and drops its map entry. Acquire and remove synchronize on the manager, so two
 * threads acquiring one name get the same cache.
 */
package com.zalvavel.instrumentedtest.common.management.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractObjectCacheManager<K,O> implements IObjectCacheManager<K,O>
{
	private static final Logger logger = LoggerFactory.getLogger(AbstractObjectCacheManager.class);

	protected Map<String, IObjectCache<K,O>> objectCaches = new HashMap<String, IObjectCache<K,O>>();

	@Override
	public IObjectCache<K,O> acquireCache(String cacheName) throws ObjectCacheManagementException
	{
		// Defaults to one hour. The duration matters only when this call creates the cache.
		return acquireCache(cacheName, 1L, TimeUnit.HOURS);
	}

	@Override
	public synchronized IObjectCache<K,O> acquireCache(String cacheName, long duration, TimeUnit timeUnit) throws ObjectCacheManagementException
	{
		if (logger.isTraceEnabled()) logger.trace("Acquiring object cache " + cacheName);
		// Lookup and storage use the adjusted name, while removeCache uses the cache's own
		// getCacheName. The two must match for removal to find the entry.
		cacheName = adjustCacheName(cacheName);
		IObjectCache<K,O> objectCache = objectCaches.get(cacheName);
		if (objectCache == null)
		{
			// duration and timeUnit apply only here. Acquiring an existing name returns that cache
			// unchanged, whatever duration is passed.
			objectCache = createCache(cacheName, duration, timeUnit);
			if (logger.isTraceEnabled()) logger.trace("Created object cache " + objectCache + " for cache name " + cacheName);
			objectCaches.put(cacheName, objectCache);
		}
		
		if (logger.isTraceEnabled()) logger.trace("Acquired object cache " + objectCache + " for cache name " + cacheName);
		return objectCache;
	}
	
	protected abstract IObjectCache<K,O> createCache(String cacheName, long duration, TimeUnit timeUnit) throws ObjectCacheManagementException;

	@Override
	public synchronized void removeCache(IObjectCache<K,O> objectCache) throws ObjectCacheManagementException 
	{
		String cacheName = objectCache.getCacheName();
		if (logger.isTraceEnabled()) logger.trace("Removing object cache " + cacheName);
		
		// A cache already deleted is not deleted again; only its map entry is dropped.
		if (objectCache.isDeleted())
		{
			if (logger.isInfoEnabled()) logger.info("Object cache " + cacheName + " was already deleted - Ignoring the remove cache call");
			// The two-argument remove drops the entry only if the name still maps to this very
			// instance.
			objectCaches.remove(cacheName, objectCache);
			return;
		}
		
		// If delete throws, the entry stays in the map and the cache can still be acquired.
		deleteCache(objectCache);
		objectCaches.remove(cacheName);
	}

	protected void deleteCache(IObjectCache<K,O> objectCache) throws ObjectCacheManagementException
	{
		objectCache.delete();
	}
	
	/**
	 * Returns the name unchanged by default. Subclasses override it to normalise names before
	 * lookup.
	 */
	protected String adjustCacheName(String cacheName)
	{
		return cacheName;
	}
}

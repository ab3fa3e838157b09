/*
 * Template for a named key-to-object cache. The public get, put, remove, clear and delete methods
 * synchronize on the instance, refuse to act once the cache is marked deleted, and hand the
 * storage work to abstract hooks. Deletion is one-way: after delete succeeds, every further get,
 * put, remove, clear or delete throws ObjectCacheManagementRuntimeException, including a second
 * delete.
 */
package com.zalvavel.instrumentedtest.common.management.cache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractObjectCache<K,O> implements IObjectCache<K,O>
{
	private static final Logger logger = LoggerFactory.getLogger(AbstractObjectCache.class);

	protected String cacheName;
	/**
	 * Guarded by the instance lock. Once set to true, it is never reset.
	 */
	private boolean deleted = false;

	public AbstractObjectCache(String cacheName)
	{
		this.cacheName = cacheName;
	}

	@Override
	public synchronized O get(K key)
	{
		if (logger.isTraceEnabled()) logger.trace("Getting object for key " + key + " from object cache " + cacheName);

		if (deleted) throw new ObjectCacheManagementRuntimeException("Object cache " + cacheName + " is already marked as deleted");

		// The subclass hooks run while this instance's lock is held.
		O object = getObject(key);
		if (logger.isTraceEnabled()) logger.trace("Got object " + object + " for key " + key + " from object cache " + cacheName);
		return object;
	}
	
	protected abstract O getObject(K key);
	
	@Override
	public synchronized void put(K key, O object)
	{
		if (logger.isTraceEnabled()) logger.trace("Putting key " + key + " and object " + object + " into object cache " + cacheName);
		if (deleted) throw new ObjectCacheManagementRuntimeException("Object cache " + cacheName + " is already marked as deleted");
		
		putObject(key, object);
	}
	
	protected abstract void putObject(K key, O object);
	
	@Override
	public synchronized void remove(K key)
	{
		if (logger.isTraceEnabled()) logger.trace("Removing object for key " + key + " from object cache " + cacheName);
		if (deleted) throw new ObjectCacheManagementRuntimeException("Object cache " + cacheName + " is already marked as deleted");
	
		removeObject(key);
	}
	
	protected abstract void removeObject(K key);
	
	@Override
	public synchronized void clear()
	{
		if (logger.isTraceEnabled()) logger.trace("Clearing all objects in cache " + cacheName);
		if (deleted) throw new ObjectCacheManagementRuntimeException("Object cache " + cacheName + " is already marked as deleted");

		clearObjects();
	}

	protected abstract void clearObjects();

	@Override
	public synchronized void delete() throws ObjectCacheManagementException 
	{
		if (logger.isTraceEnabled()) logger.trace("Deleting object cache " + cacheName);
		if (deleted) throw new ObjectCacheManagementRuntimeException("Object cache " + cacheName + " is already marked as deleted");

		// The flag is set only after deleteCache returns. If the hook throws, the cache stays
		// usable and delete can be called again.
		deleteCache();
		deleted = true;
	}
	
	protected abstract void deleteCache() throws ObjectCacheManagementException ;

	/**
	 * Synchronized so that a caller on another thread sees the flag written by delete.
	 */
	public synchronized boolean isDeleted() 
	{
		return deleted;
	}
	
	public String getCacheName()
	{
		return cacheName;
	}
}

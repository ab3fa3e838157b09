/*
 * Builds Redis-backed caches for the manager base class. Each createCache call returns a new
 * RedisObjectCache that shares the one RedissonClient held here and passes on the cache name and
 * per-entry expiry. The client comes from Spring autowiring or from the setter, and it must be
 * present before createCache runs, because each cache keeps the reference it was given at
 * construction.
 */
package com.zalvavel.instrumentedtest.common.management.cache.impl;

import com.zalvavel.instrumentedtest.common.management.cache.AbstractObjectCacheManager;
import com.zalvavel.instrumentedtest.common.management.cache.IObjectCache;
import com.zalvavel.instrumentedtest.common.management.cache.ObjectCacheManagementException;

import java.util.concurrent.TimeUnit;

import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class RedisObjectCacheManager<K, O> extends AbstractObjectCacheManager<K, O> {

	//
	// Private consts
	//

	private static final Logger logger = LoggerFactory.getLogger(RedisObjectCacheManager.class);

	//
	// Private members
	//

	@Autowired
	private RedissonClient redissonClient;

	//
	// AbstractObjectCacheManager overrides
	//

	@Override
	protected IObjectCache<K, O> createCache(final String name, final long duration, final TimeUnit timeUnit) throws ObjectCacheManagementException {
		try {
			return new RedisObjectCache<K, O>(name, redissonClient, duration, timeUnit);
		} catch (final Exception e) {
			throw new ObjectCacheManagementException("Failed to acquire cache " + name, e);
		}
	}

	/**
	 * Replaces the client only for caches created after this call; caches built earlier keep the
	 * client they were given.
	 */
	public void setRedissonClient(final RedissonClient redissonClient) {
		this.redissonClient = redissonClient;
	}
}

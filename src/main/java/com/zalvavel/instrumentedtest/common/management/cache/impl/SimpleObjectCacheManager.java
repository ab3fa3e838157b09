package com.zalvavel.instrumentedtest.common.management.cache.impl;

import com.zalvavel.instrumentedtest.common.management.cache.AbstractObjectCacheManager;
import com.zalvavel.instrumentedtest.common.management.cache.IObjectCache;
import com.zalvavel.instrumentedtest.common.management.cache.ObjectCacheManagementException;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple in-memory object cache provider based on Guava.
 *
 * @param <K>
 *            the type of the key
 * @param <O>
 *            the type of the values being stored
 */
public class SimpleObjectCacheManager<K, O> extends AbstractObjectCacheManager<K, O> {

	//
	// Private consts
	//

	private static final Logger logger = LoggerFactory.getLogger(SimpleObjectCacheManager.class);

	//
	// AbstractObjectCacheManager overrides
	//

	@Override
	protected IObjectCache<K, O> createCache(final String name, final long duration, final TimeUnit timeUnit)
			throws ObjectCacheManagementException {
		// Each call builds a new, separate cache, so duration and timeUnit apply per cache.
		return new SimpleObjectCache<K, O>(name, duration, timeUnit);
	}
}

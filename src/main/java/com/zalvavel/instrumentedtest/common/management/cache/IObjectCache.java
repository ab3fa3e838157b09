/*
 * Contract for a named key-to-object cache that can be cleared or deleted and reports whether it
 * has been deleted.
 */
package com.zalvavel.instrumentedtest.common.management.cache;

public interface IObjectCache<K,O>
{
	String getCacheName();
	
	O get(K key);

	void put(K key, O object);

	void remove(K key);

	void clear();

	void delete() throws ObjectCacheManagementException;

	boolean isDeleted();
}

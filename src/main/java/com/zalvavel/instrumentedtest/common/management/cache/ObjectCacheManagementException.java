package com.zalvavel.instrumentedtest.common.management.cache;

/**
 * Checked failure of an object cache operation.
 */
public class ObjectCacheManagementException extends Exception
{
	/**
	 * Checked, so every acquire or remove call must handle or declare it.
	 */
	public ObjectCacheManagementException(String message, Throwable cause)
	{
		super(message, cause);
	}
}

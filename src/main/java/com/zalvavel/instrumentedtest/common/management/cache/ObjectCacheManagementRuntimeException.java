/*
 * Thrown by AbstractObjectCache when a call reaches a cache already marked deleted. Because get
 * throws it without a throws clause, it must be unchecked.
 */
package com.zalvavel.instrumentedtest.common.management.cache;

import com.zalvavel.instrumentedtest.common.shared.exception.BusinessManagementException;

public class ObjectCacheManagementRuntimeException extends BusinessManagementException
{
	public ObjectCacheManagementRuntimeException(String message)
	{
		super(message);
	}

	public ObjectCacheManagementRuntimeException(String message, Throwable cause)
	{
		super(message, cause);
	}
}

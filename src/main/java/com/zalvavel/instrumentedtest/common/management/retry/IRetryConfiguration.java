/*
 * Declares a single query that reports whether retrying is switched on, as a boxed Boolean.
 */
package com.zalvavel.instrumentedtest.common.management.retry;

public interface IRetryConfiguration
{
	Boolean isRetryEnabled() ;
}

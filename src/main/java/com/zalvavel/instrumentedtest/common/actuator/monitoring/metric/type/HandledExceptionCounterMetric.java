/*
 * Builds a counter metric from the exception's simple class name plus a fixed suffix, so an
 * IOException yields "IOExceptionHandledExceptionCount". A null throwable throws
 * NullPointerException.
 */
package com.zalvavel.instrumentedtest.common.actuator.monitoring.metric.type;

import com.zalvavel.instrumentedtest.common.actuator.monitoring.metric.CounterMetric;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandledExceptionCounterMetric extends CounterMetric
{
	private static final Logger logger = LoggerFactory.getLogger(HandledExceptionCounterMetric.class);

	public HandledExceptionCounterMetric(Throwable throwable)
	{
		super(throwable.getClass().getSimpleName() + "HandledExceptionCount");
	}
}

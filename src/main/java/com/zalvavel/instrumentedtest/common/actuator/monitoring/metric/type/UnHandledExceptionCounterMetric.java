/*
 * Builds the counter metric that MonitoredRunnable submits when a task throws. It appends a suffix
 * to the exception's simple class name, so an IllegalStateException yields
 * "IllegalStateExceptionUnHandledExceptionCount".
 */
package com.zalvavel.instrumentedtest.common.actuator.monitoring.metric.type;

import com.zalvavel.instrumentedtest.common.actuator.monitoring.metric.CounterMetric;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnHandledExceptionCounterMetric extends CounterMetric
{
	private static final Logger logger = LoggerFactory.getLogger(UnHandledExceptionCounterMetric.class);

    public UnHandledExceptionCounterMetric(Throwable throwable)
	{
		super(throwable.getClass().getSimpleName() + "UnHandledExceptionCount");
	}
}

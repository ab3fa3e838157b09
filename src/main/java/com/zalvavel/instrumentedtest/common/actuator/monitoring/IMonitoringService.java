package com.zalvavel.instrumentedtest.common.actuator.monitoring;

import com.zalvavel.instrumentedtest.common.actuator.monitoring.metric.CounterMetric;

/**
 * Receives the library's counter metrics; handed in by the library's caller, which decides where
 * they go.
 */
public interface IMonitoringService
{
	/**
	 * Increments the counter that the metric names by one.
	 */
	void submitCounterIncrementMetric(CounterMetric metric);

	/**
	 * For metrics whose name is fixed by their class.
	 */
	void submitCounterIncrementMetric(Class<? extends CounterMetric> metricClass);

	/**
	 * Decrements the counter that the metric names; this is the counterpart of the increment.
	 */
	void submitCounterDecrementMetric(CounterMetric metric);

	/**
	 * Class variant of the decrement, for metrics whose name is fixed by their class.
	 */
	void submitCounterDecrementMetric(Class<? extends CounterMetric> metricClass);
}

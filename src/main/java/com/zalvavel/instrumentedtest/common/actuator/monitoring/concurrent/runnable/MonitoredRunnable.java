/*
 * Wraps a task so that the monitoring service sees the task's counter raised just before the task
 * runs and lowered once it ends. The counter therefore tracks how many runs are in progress. Any
 * Exception the task throws is also counted, under a metric named after the exception's class, and
 * is then rethrown by the base run method. The same metric instance is used for both the increment
 * and the decrement.
 */
package com.zalvavel.instrumentedtest.common.actuator.monitoring.concurrent.runnable;

import com.zalvavel.instrumentedtest.common.actuator.monitoring.IMonitoringService;
import com.zalvavel.instrumentedtest.common.actuator.monitoring.concurrent.TaskRunEndCounterMetric;
import com.zalvavel.instrumentedtest.common.actuator.monitoring.metric.type.UnHandledExceptionCounterMetric;
import com.zalvavel.instrumentedtest.common.concurrent.runnable.DelegatableRunnable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitoredRunnable extends DelegatableRunnable
{
	private static final Logger logger = LoggerFactory.getLogger(MonitoredRunnable.class);

	private IMonitoringService monitoringService;
	private TaskRunEndCounterMetric metric;

	public MonitoredRunnable(Runnable delegateRunnable, IMonitoringService monitoringService, TaskRunEndCounterMetric metric)
	{
		super(delegateRunnable);
		this.monitoringService = monitoringService;
		this.metric = metric;
	}

	@Override
	protected void doBeforeDelegation()
	{
		super.doBeforeDelegation();
		monitoringService.submitCounterIncrementMetric(metric);
	}
	
	@Override
	protected boolean handleException(Exception e)
	{
		super.handleException(e);
		monitoringService.submitCounterIncrementMetric(new UnHandledExceptionCounterMetric(e));
		// Returning true makes the base run method rethrow, so counting never swallows the
		// failure.
		return true;
	}
	
	@Override
	protected void doAfterDelegation()
	{
		super.doAfterDelegation();
		monitoringService.submitCounterDecrementMetric(metric);
	}
	
	public String toString()
	{
		return "MonitoredRunnable{" +
				   "monitoringService=" + monitoringService +
				   ", metric=" + metric +
				   "} " + super.toString();
	}
}

/*
 * Wraps tasks in MonitoredRunnable, pairing the shared monitoring service with a fresh counter
 * metric named from the task name.
 */
package com.zalvavel.instrumentedtest.common.actuator.monitoring.concurrent.wrapper;

import com.zalvavel.instrumentedtest.common.actuator.monitoring.IMonitoringService;
import com.zalvavel.instrumentedtest.common.actuator.monitoring.concurrent.TaskRunEndCounterMetric;
import com.zalvavel.instrumentedtest.common.actuator.monitoring.concurrent.runnable.MonitoredRunnable;
import com.zalvavel.instrumentedtest.common.concurrent.wrapper.ITaskWrapperFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class MonitoredTaskWrapperFactory implements ITaskWrapperFactory
{
	private static final Logger logger = LoggerFactory.getLogger(MonitoredTaskWrapperFactory.class);

	/**
	 * Filled by Spring injection or through setMonitoringService. It must be set before any
	 * wrapped task runs, because the runnable calls it at both start and end.
	 */
	@Autowired
	private IMonitoringService monitoringService;

	
	@Override
	public Runnable wrap(Runnable task, String taskName)
	{
		// Each call builds a new metric object, even for a task name seen before.
		Runnable runnable = new MonitoredRunnable(task, monitoringService, new TaskRunEndCounterMetric(taskName));
		if (logger.isTraceEnabled()) logger.trace("Wrapping " + task + " with " + runnable);
		return runnable;
	}

	public void setMonitoringService(IMonitoringService monitoringService)
	{
		this.monitoringService = monitoringService;
	}
}

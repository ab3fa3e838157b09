/*
 * Builds a counter metric for one task by giving the CounterMetric constructor the task name plus
 * a fixed suffix, so task "sync" yields "syncTaskRunEndCount".
 */
package com.zalvavel.instrumentedtest.common.actuator.monitoring.concurrent;

import com.zalvavel.instrumentedtest.common.actuator.monitoring.metric.CounterMetric;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskRunEndCounterMetric extends CounterMetric
{
	private static final Logger logger = LoggerFactory.getLogger(TaskRunEndCounterMetric.class);

	public TaskRunEndCounterMetric(String taskName)
	{
		super(taskName + "TaskRunEndCount");
	}
}

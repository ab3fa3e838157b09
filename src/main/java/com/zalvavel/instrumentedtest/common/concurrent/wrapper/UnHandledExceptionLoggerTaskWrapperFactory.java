/*
 * Wraps each task in an UnHandledExceptionLoggerRunnable labelled with the task name. Any
 * Exception the task throws is then logged with that name before being rethrown.
 */
package com.zalvavel.instrumentedtest.common.concurrent.wrapper;

import com.zalvavel.instrumentedtest.common.concurrent.runnable.UnHandledExceptionLoggerRunnable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnHandledExceptionLoggerTaskWrapperFactory implements ITaskWrapperFactory
{
	private static final Logger logger = LoggerFactory.getLogger(UnHandledExceptionLoggerTaskWrapperFactory.class);

	public Runnable wrap(Runnable task, String taskName)
	{
		Runnable runnable = new UnHandledExceptionLoggerRunnable(task, taskName);
		if (logger.isTraceEnabled()) logger.trace("Wrapping " + task + " with " + runnable);
		return runnable;
	}
}

/*
 * Wraps each task in a NamedRunnable whose postfix is the task name, so the executing thread
 * carries that name while the task runs.
 */
package com.zalvavel.instrumentedtest.common.concurrent.wrapper;

import com.zalvavel.instrumentedtest.common.concurrent.runnable.NamedRunnable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NamedTaskWrapperFactory implements ITaskWrapperFactory
{
	private static final Logger logger = LoggerFactory.getLogger(NamedTaskWrapperFactory.class);

	public Runnable wrap(Runnable task, String taskName)
	{
		Runnable runnable = new NamedRunnable(task, taskName);
		if (logger.isTraceEnabled()) logger.trace("Wrapping " + task + " with " + runnable);
		return runnable;
	}
}

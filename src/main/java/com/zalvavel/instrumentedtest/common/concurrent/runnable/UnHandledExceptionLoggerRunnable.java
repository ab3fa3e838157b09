/*
 * Logs any Exception a delegated task throws at warn level, with the runnable name and the stack
 * trace. Returning true then lets the base run method rethrow it.
 */
package com.zalvavel.instrumentedtest.common.concurrent.runnable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnHandledExceptionLoggerRunnable extends DelegatableRunnable 
{
	private static final Logger logger = LoggerFactory.getLogger(UnHandledExceptionLoggerRunnable.class);

	/**
	 * Used only in the log message, to identify which task failed.
	 */
	private String runnableName;

	public UnHandledExceptionLoggerRunnable(Runnable delegateRunnable, String runnableName)
	{
		super(delegateRunnable);
		this.runnableName = runnableName;
	}

	@Override
	protected boolean handleException(Exception e)
	{
		super.handleException(e);
		logger.warn("Un-expected runnable exception (Runnable: " + runnableName + ")", e);
		return true;
	}
	
	public String toString()
	{
		return "UnHandledExceptionLoggerRunnable{" +
				   "runnableName='" + runnableName + '\'' +
				   "} " + super.toString();
	}
}

/*
 * Renames the executing thread for the duration of a delegated task. Before the run, the current
 * name is saved and a postfix is appended to it. After the run, from the base class's finally, the
 * saved name is restored. For example, a thread named "pool-1-thread-3" with postfix "sync" reads
 * "pool-1-thread-3-sync" while the task runs and then "pool-1-thread-3" again.
 */
package com.zalvavel.instrumentedtest.common.concurrent.runnable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NamedRunnable extends DelegatableRunnable
{
	private static final Logger logger = LoggerFactory.getLogger(NamedRunnable.class);

	private static final String NAME_SEPARATOR = "-";
	
	/**
	 * Defaults to the runtime class's simple name when no postfix is passed.
	 */
	private String threadNamePostfix = getClass().getSimpleName();
	/**
	 * Written by the before hook and read by the after hook of the same run, so it carries the
	 * original name across the delegate call.
	 */
	private ThreadDetails threadDetails;
   
	public NamedRunnable(Runnable delegateRunnable)
	{
		super(delegateRunnable);
	}

	public NamedRunnable(Runnable delegateRunnable, String threadNamePostfix)
	{
		super(delegateRunnable);
		this.threadNamePostfix = threadNamePostfix;
	}

   @Override
   protected void doBeforeDelegation()
   {
	   super.doBeforeDelegation();
	   threadDetails = initThreadExecutionDetails();
   }
   
   @Override
   protected void doAfterDelegation()
   {
	   super.doAfterDelegation();
	   // Runs even when the task throws, so the thread never keeps the postfixed name after the
	   // task ends.
	   resetThreadExecutionDetails(threadDetails);
   }
         
	private ThreadDetails initThreadExecutionDetails() 
	{
		Thread currentThread = Thread.currentThread();
		String name = currentThread.getName();
		ThreadDetails threadDetails = new ThreadDetails(name);
		// The postfix is appended to the current name rather than replacing it, so nested wrappers
		// stack their postfixes.
		String newName = name + NAME_SEPARATOR + threadNamePostfix;
		if (logger.isTraceEnabled()) logger.trace("Changing thread name to " + newName);
		currentThread.setName(newName);
		return threadDetails;
	}
	
	private void resetThreadExecutionDetails(ThreadDetails threadDetails)
	{
		Thread currentThread = Thread.currentThread();
		String oldName = threadDetails.getName();
		if (logger.isTraceEnabled()) logger.trace("Resetting thread name to " + oldName);
		currentThread.setName(oldName);
	}

	public String getName()
	{
		return threadNamePostfix;
	}
	
	public String toString()
	{
		return "NamedRunnable{" +
				   "threadNamePostfix='" + threadNamePostfix + '\'' +
				   ", threadDetails=" + threadDetails +
				   "} " + super.toString();
	}
}

/*
 * Contract for decorating a task Runnable, identified by name, with behaviour around its run.
 */
package com.zalvavel.instrumentedtest.common.concurrent.wrapper;

public interface ITaskWrapperFactory 
{
	public Runnable wrap(Runnable task, String taskName);
}

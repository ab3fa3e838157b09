package com.zalvavel.instrumentedtest.common.concurrent.runnable;

/**
 * What a thread was before a task changed it, so it can be restored.
 */
public class ThreadDetails
{
	/**
	 * The thread name to put back once the task ends.
	 */
	private final String name;

	public ThreadDetails(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return "ThreadDetails{" +
				   "name='" + name + '\'' +
				   '}';
	}
}

package com.zalvavel.instrumentedtest.common.actuator.monitoring.metric;

/**
 * A named counter that a monitoring service increments and decrements.
 */
public class CounterMetric
{
	/**
	 * May be null; no equals is defined, so metrics compare by identity.
	 */
	private final String name;

	public CounterMetric(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return "CounterMetric{" +
				   "name='" + name + '\'' +
				   '}';
	}
}

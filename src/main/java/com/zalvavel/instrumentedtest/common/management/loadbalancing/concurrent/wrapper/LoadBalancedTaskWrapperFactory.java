/*
 * Makes wrappers that bind each task to one shared load balancer: wrap builds a new
 * LoadBalancedRunnable around the task, so that the balancer's access is released after the task
 * runs.
 */
package com.zalvavel.instrumentedtest.common.management.loadbalancing.concurrent.wrapper;

import com.zalvavel.instrumentedtest.common.concurrent.wrapper.ITaskWrapperFactory;
import com.zalvavel.instrumentedtest.common.management.loadbalancing.ILoadBalancer;
import com.zalvavel.instrumentedtest.common.management.loadbalancing.concurrent.runnable.LoadBalancedRunnable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadBalancedTaskWrapperFactory implements ITaskWrapperFactory
{
    private static final Logger logger = LoggerFactory.getLogger(LoadBalancedTaskWrapperFactory.class);

    /**
     * Shared by every wrapper this factory creates.
     */
    private ILoadBalancer loadBalancer;

    public LoadBalancedTaskWrapperFactory(ILoadBalancer loadBalancer)
    {
        this.loadBalancer = loadBalancer;
    }

    @Override
    public Runnable wrap(Runnable task, String taskName)
    {
        // A new wrapper is made per call, so wrapping the same task twice yields two distinct
        // wrappers.
        Runnable runnable = new LoadBalancedRunnable(task, this.loadBalancer);

        if (logger.isTraceEnabled())
            logger.trace("Wrapping " + task + " with " + runnable);

        return runnable;
    }
}

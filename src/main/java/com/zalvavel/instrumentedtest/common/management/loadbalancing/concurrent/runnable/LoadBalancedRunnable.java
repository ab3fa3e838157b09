/*
 * Releases a load balancer's access once a wrapped task has finished, by extending the delegating
 * runnable's after-delegation hook to call releaseAccess on the balancer it was built with. An
 * interruption during that release is not propagated, because the overriding hook declares no
 * checked exceptions; the thread is re-marked as interrupted instead, so later code can still see
 * the interrupt.
 */
package com.zalvavel.instrumentedtest.common.management.loadbalancing.concurrent.runnable;

import com.zalvavel.instrumentedtest.common.concurrent.runnable.DelegatableRunnable;
import com.zalvavel.instrumentedtest.common.management.loadbalancing.ILoadBalancer;
import com.zalvavel.instrumentedtest.common.utils.ThreadUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadBalancedRunnable extends DelegatableRunnable
{
    private static final Logger logger = LoggerFactory.getLogger(LoadBalancedRunnable.class);

    private ILoadBalancer loadBalancer;

    public LoadBalancedRunnable(Runnable delegateRunnable,
                                ILoadBalancer loadBalancer)
    {
        super(delegateRunnable);
        this.loadBalancer = loadBalancer;
    }

    @Override
    protected void doAfterDelegation()
    {
        // The inherited after-work runs first, before access to the balancer is released.
        super.doAfterDelegation();

        try
        {
            this.loadBalancer.releaseAccess();
        }
        catch (InterruptedException e)
        {
            if (logger.isTraceEnabled())
                logger.trace("Execution was interrupted during releasing access");
            ThreadUtils.markThreadAsInterrupted();
        }
    }

    @Override
    public String toString()
    {
        return "LoadBalancedRunnable{" +
                "loadBalancer=" + loadBalancer +
                "} " + super.toString();
    }
}

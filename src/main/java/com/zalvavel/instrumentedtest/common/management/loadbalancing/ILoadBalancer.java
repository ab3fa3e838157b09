package com.zalvavel.instrumentedtest.common.management.loadbalancing;

/**
 * Grants access to a limited resource; handed in by the library's caller.
 */
public interface ILoadBalancer
{
    /**
     * Gives back the access a finished task held.
     */
    void releaseAccess() throws InterruptedException;
}

package com.zalvavel.instrumentedtest.common.management.session.cleanup;

import com.zalvavel.instrumentedtest.common.management.session.ISessionManager;

/**
 * Manages the session cleanup activities (e.g. clean up session after being terminated for too long time).
 * 
 */
public interface ISessionCleanupManager {

    /**
     * Starts the session cleanup manager with the given session manager.
     * 
     */
    void start(ISessionManager sessionManager);

    /**
     * Stops the session cleanup manager
     * 
     */
    void stop();

    /**
     * Returns true in case that the session cleanup manager is currently running.
     * 
     */
    boolean isRunning();

}

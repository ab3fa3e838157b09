package com.zalvavel.instrumentedtest.common.management.session.expiration;

import com.zalvavel.instrumentedtest.common.management.session.ISession;
import com.zalvavel.instrumentedtest.common.management.session.SessionManagementException;

/**
 * The ISessionExpirationListener interface is an entry point for services interested in getting notifications when a session is terminated by
 * the session manager component as part of the session expiration management implementation.
 */
public interface ISessionExpirationListener
{

    /**
     * Notifies the listener that a session is going to be terminated by the session manager component as part of the session expiration
     * management implementation.
     *
     * @param session The session that is going to be terminated
     * @throws SessionManagementException When the notification process fails
     */
    void notifyBeforeTermination(ISession session)
            throws SessionManagementException;

    /**
     * Notifies the listener that a session was terminated by the session manager component as part of the session expiration management
     * implementation.
     *
     * @param session The session that was terminated
     * @throws SessionManagementException When the notification process fails
     */
    void notifyAfterTermination(ISession session)
            throws SessionManagementException;
}

/*
 * Implements both expiration callbacks by writing a trace log line that names the session, with no
 * other effect and no exception thrown. Each message is built only when trace logging is enabled,
 * so the string concatenation with the session's toString is skipped otherwise.
 */
package com.zalvavel.instrumentedtest.common.management.session.expiration;

import com.zalvavel.instrumentedtest.common.management.session.ISession;
import com.zalvavel.instrumentedtest.common.management.session.SessionManagementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultSessionExpirationListener implements ISessionExpirationListener
{

    private static final Logger logger = LoggerFactory.getLogger(DefaultSessionExpirationListener.class);

    @Override
    public void notifyBeforeTermination(ISession session)
            throws SessionManagementException
    {
        if (logger.isTraceEnabled())
        {
            logger.trace("Notified on before session termination for session " + session);
        }
    }

    @Override
    public void notifyAfterTermination(ISession session)
            throws SessionManagementException
    {
        if (logger.isTraceEnabled())
        {
            logger.trace("Notified on after session termination for session " + session);
        }
    }
}

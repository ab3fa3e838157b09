/*
 * Creates DefaultSession objects for the session framework, with one overload for a fresh session
 * built from its info and one for reattaching to an existing id. Both hand over the state managers
 * and lock manager held by the base factory. A single shared instance is exposed through
 * getInstance.
 */
package com.zalvavel.instrumentedtest.common.management.session.impl;

import com.zalvavel.instrumentedtest.common.management.session.AbstractSessionFactory;
import com.zalvavel.instrumentedtest.common.management.session.ISession;
import com.zalvavel.instrumentedtest.common.management.session.ISessionInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultSessionFactory extends AbstractSessionFactory {

    private static final Logger logger = LoggerFactory.getLogger(DefaultSessionFactory.class);

    // singleton holder
    private static final DefaultSessionFactory instance = new DefaultSessionFactory();


    // getters & setters
    public static DefaultSessionFactory getInstance() {
        return instance;
    }


    // implement abstract methods
    @Override
    protected ISession generateSession(String sessionId, ISessionInfo sessionInfo) {
        // The cast lets the new session seed its execution state with the flow id; any other info
        // type throws ClassCastException.
        return new DefaultSession(
                sessionId, (DefaultSessionInfo)sessionInfo,
                sessionStateManager, executionStateManager,
                readWriteLockManager
        );
    }

    @Override
    protected ISession generateSession(String sessionId) {
        return new DefaultSession(sessionId, sessionStateManager, executionStateManager, readWriteLockManager);
    }
}

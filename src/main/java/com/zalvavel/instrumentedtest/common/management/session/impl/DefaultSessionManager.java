/*
 * Derives session ids from flow ids for the base session manager, so a given flow id always yields
 * the same session id.
 */
package com.zalvavel.instrumentedtest.common.management.session.impl;

import com.zalvavel.instrumentedtest.common.management.session.AbstractSessionManager;
import com.zalvavel.instrumentedtest.common.management.session.ISessionInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultSessionManager extends AbstractSessionManager {


    private static final Logger logger = LoggerFactory.getLogger(DefaultSessionManager.class);


    // ctors
    public DefaultSessionManager() {

    }


    // implement abstract methods
    @Override
    protected String constructSessionId(ISessionInfo sessionInfo) {
        Integer flowId = ((DefaultSessionInfo)sessionInfo).getFlowId();
        // The id is the decimal form of the flow id, e.g. flow 42 gives "42"; a null flow id
        // throws NullPointerException here.
        String sessionId = flowId.toString();
        if ( logger.isDebugEnabled() ) logger.debug( "Constructed session id " + sessionId  + " for flow " + flowId );
        return sessionId;
    }
}

package com.zalvavel.instrumentedtest.common.management.session;

/**
 * A factory responsible for establishing a single session.
 * 
 */
public interface ISessionFactory {

    /**
     * Creates and returns a session after it got created "on the cloud" by the session manager.
     * 
     * @param sessionId
     *            The full and unique session ID that should be set on the newly created session.
     * @param sessionInfo
     *            The session information to be used which may be specific on the implementation of the producing
     *            session (the cloud details).
     */
    ISession createSession(String sessionId, ISessionInfo sessionInfo) throws SessionManagementException;

    /**
     * Creates and returns a session that is existed on the cloud and being kept by the session manager.
     * 
     * @param sessionId
     *            The full session ID that uniquely identifies the cloud "real" session.
     */
    ISession fetchSession(String sessionId);

}

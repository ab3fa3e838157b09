package com.zalvavel.instrumentedtest.common.management.session;

import java.util.List;

/**
 * Manages the session to the device being used by the test.
 * 
 */
public interface ISessionManager {

    /**
     * Separator placed between the parts of a composite session ID. Implementations that build IDs
     * and those that split them apart must agree on it, so changing it breaks parsing of IDs
     * created before the change.
     */
    String ID_SEPARATOR = ":";

    /**
     * Initialize session manager for use (preparation)
     * 
     */
    void init();

    /**
     * Returns a new session to the test flow or re-using an existing one if exists. A session already terminated
     * under the same id fails the call when failOnTerminatedSession is set, and is returned otherwise. The
     * session will be cleaned up by the session manager in case of being idle for too long time (clean up check).
     * 
     */
    ISession acquireSession(ISessionInfo sessionInfo, boolean failOnTerminatedSession) throws SessionManagementException;

    /**
     * Returns a new session to the test flow or re-using an existing one if exists
     * 
     */
    ISession acquireSession(ISessionInfo sessionInfo) throws SessionManagementException;

    /**
     * Returns the existing session to the test flow or null in case there is none
     * 
     */
    ISession getSession(ISessionInfo sessionInfo);

    /**
     * Returns the existing session to the test flow or null in case there is none
     * 
     */
    ISession getSession(String sessionId);

    /**
     * Returns the entire active sessions of the test flow or null in case there is none
     * 
     */
    List<ISession> getAllActiveSessions();

    /**
     * Returns the entire terminated sessions of the test flow or null in case there is none
     * 
     */
    List<ISession> getAllTerminatedSessions();

    /**
     * Terminates a session and all its internal resources and clearing them from the management duty. In case that
     * there is a need to use the terminated session(s) for other purposes then it can be kept in another instance
     * variable divided from the session manager.
     * 
     */
    void terminateSession(ISession session) throws SessionManagementException;

    /**
     * Clean up the session resources.
     * 
     */
    void cleanupSession(ISession session) throws SessionManagementException;

    /**
     * Terminates the session manager and all existing sessions internal management duty which might include specific
     * cloud API calls (be sure to consider this upon performing)
     * 
     */
    void terminate();

}

/*
 * Lifecycle contract for the background expiration check: start binds it to a session manager,
 * stop ends it, isRunning reports its state, and listeners can be added or removed.
 */
package com.zalvavel.instrumentedtest.common.management.session.expiration;

import com.zalvavel.instrumentedtest.common.management.session.ISessionManager;

public interface ISessionExpirationManager {

	void start(ISessionManager sessionManager);

	void stop();

	boolean isRunning();

	void addSessionExpirationListener(ISessionExpirationListener sessionExpirationListener);

	void removeSessionExpirationListener(ISessionExpirationListener sessionExpirationListener);
}

package com.zalvavel.instrumentedtest.common.management.session.impl;

import com.zalvavel.instrumentedtest.common.management.session.ISession;

/**
 * Session interface adding a counter marker for default sessions.
 */
public interface IDefaultSession extends ISession {


    // methods
    /**
     * Mark executed counter.<br/>
     * For use by Default session only. The method would throw SessionUnsupportedOperationException if in session mode.
     */
    void markCounter(Integer counter);
}

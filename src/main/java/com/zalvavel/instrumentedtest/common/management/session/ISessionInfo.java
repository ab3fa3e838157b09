package com.zalvavel.instrumentedtest.common.management.session;

/**
 * Represents a session details that specific to each implementation.
 * 
 */
public interface ISessionInfo {

    // A marker interface here

}

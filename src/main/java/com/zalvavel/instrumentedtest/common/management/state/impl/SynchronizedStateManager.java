/*
 * Wraps another state manager and serializes its writes on this wrapper's monitor, while reads
 * pass straight through. Only calls made through the same wrapper instance are serialized. A read
 * may run alongside a write, and a fetch followed by an update is not atomic as a pair.
 */
package com.zalvavel.instrumentedtest.common.management.state.impl;

import com.zalvavel.instrumentedtest.common.management.state.IStateManager;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SynchronizedStateManager<K, S> implements IStateManager<K, S> {


    private static final Logger logger = LoggerFactory.getLogger(SynchronizedStateManager.class);


    // attributes
    private IStateManager<K, S> stateManager;


    // ctors
    public SynchronizedStateManager( IStateManager<K, S> stateManager ) {
        this.stateManager = stateManager;
    }


    // fetches are not synchronized
    @Override
    public <E extends S> E fetchState( K key, Class<E> clazz ) {
        // Unsynchronized, so this may see a state from before or after a concurrent update.
        return stateManager.fetchState( key, clazz );
    }

    @Override
    public Set<K> fetchAllStateKeys() {
        return stateManager.fetchAllStateKeys();
    }

    // updates are synchronized
    @Override
    public synchronized void updateState( K key, S state ) {
        // Holds this wrapper's lock, so it waits for any clearState or clearAllState running
        // through the same wrapper.
        stateManager.updateState( key, state );
    }

    @Override
    public synchronized void clearState( K key ) {
        stateManager.clearState( key );
    }

    @Override
    public synchronized void clearAllState() {
        stateManager.clearAllState();
    }
}

package com.zalvavel.instrumentedtest.common.management.state;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds trace logging around each operation and leaves storage to subclasses.
 */
public abstract class AbstractStateManager<K, S> implements IStateManager<K, S> {


    private static final Logger logger = LoggerFactory.getLogger(AbstractStateManager.class);


    @Override
    public <E extends S> E fetchState(K key, Class<E> clazz) {
        if ( logger.isTraceEnabled() ) logger.trace( "Fetching state of class " + clazz + " for key " + key );
        S state = fetchStateImpl(key, clazz);
        if ( logger.isTraceEnabled() ) logger.trace( "Fetched state " + state + " of class " + clazz + " for key " + key );
        // Unchecked cast: a stored state of another subtype is not caught here but fails with
        // ClassCastException where the caller uses it.
        return (E)state;
    }

    /**
     * Implementation of state fetch.
     *
     * @param key state key
     * @param clazz state class
     * @param <E>
     * @return state or null if doesn't exist
     */
    protected abstract <E extends S> S fetchStateImpl(K key, Class<E> clazz);

    @Override
    public Set<K> fetchAllStateKeys() {
        if ( logger.isTraceEnabled() ) logger.trace( "Fetching all state keys" );
        Set<K> stateKeys = fetchAllStateKeysImpl();
        if ( logger.isTraceEnabled() ) logger.trace( "Fetch all state keys " + stateKeys );
        // Returns a copy so callers never hold a live key view of the backing store; a null set
        // from the subclass would throw here.
        return new HashSet<>(stateKeys);
    }

    /**
     * Implementation of fetch all state keys.
     *
     * @return set of state keys
     */
    protected abstract Set<K> fetchAllStateKeysImpl();

    @Override
    public void updateState(K key, S state) {
        if ( logger.isTraceEnabled() ) logger.trace( "Updating state " + state + " for key " + key );
        // Updates go straight through; a null state is passed on and handled by the subclass.
        updateStateImpl(key, state);
    }

    /**
     * Implementation of update state.
     *
     * @param key state key
     * @param state state to update
     */
    protected abstract void updateStateImpl(K key, S state);

    @Override
    public void clearState(K key) {
        if ( logger.isTraceEnabled() ) logger.trace( "Clearing state for key " + key );
        clearStateImpl(key);
    }


    /**
     * Implementation of state clear.
     *
     * @param key state key to remove
     */
    protected abstract void clearStateImpl(K key);

    @Override
    public void clearAllState() {
        if ( logger.isTraceEnabled() ) logger.trace( "Clearing all state" );
        clearAllStateImpl();
    }


    /**
     * Implementation of clear all state.
     */
    protected abstract void clearAllStateImpl();
}

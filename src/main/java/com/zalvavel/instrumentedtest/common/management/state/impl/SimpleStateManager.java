/*
 * Keeps states in a plain in-process HashMap that belongs to this object alone and is gone when
 * the object is discarded. Nothing here locks, so concurrent writers need a wrapper such as
 * SynchronizedStateManager.
 */
package com.zalvavel.instrumentedtest.common.management.state.impl;

import com.zalvavel.instrumentedtest.common.management.state.AbstractStateManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleStateManager<K, S> extends AbstractStateManager<K, S> {


    private static final Logger logger = LoggerFactory.getLogger(SimpleStateManager.class);


    // attributes
    private Map<K, S> stateMap = new HashMap<>();


    @Override
    protected <E extends S> S fetchStateImpl(K key, Class<E> clazz) {
        // A missing key gives null; clazz is ignored, and the base class performs the unchecked
        // cast.
        return stateMap.get(key);
    }

    @Override
    protected Set<K> fetchAllStateKeysImpl() {
        // This is the map's live key view; the base class copies it before callers see it.
        return stateMap.keySet();
    }

    @Override
    protected void updateStateImpl(K key, S state) {
        // put replaces any earlier state stored under the same key.
        stateMap.put(key, state);
    }

    @Override
    protected void clearStateImpl(K key) {
        stateMap.remove(key);
    }

    @Override
    protected void clearAllStateImpl() {
        stateMap.clear();
    }


    // methods
    /**
     * Creates a new state map.
     *
     * @return the created map
     */
    protected Map<K, S> createMapImpl() {
        return new HashMap<>();
    }
}

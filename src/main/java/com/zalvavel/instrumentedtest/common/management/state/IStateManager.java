package com.zalvavel.instrumentedtest.common.management.state;

import java.util.Set;

/**
 * State manager.
 *
 * @param <S> state type
 * @param <K> key type
 */
public interface IStateManager<K, S> {


///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////                                                                           //////////////////////
//                                                                                                               //
//                                                      Methods                                                  //
//                                                                                                               //
///////////////////                                                                           /////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////


    /**
     * Get state by key and class.
     *
     * @param key state key
     * @param clazz state class
     * @param <E>
     * @return state or null of doesn't exist
     */
    <E extends S> E fetchState(K key, Class<E> clazz);

    /**
     * Update state for specific key.
     *
     * @param key state key
     * @param state updated state
     */
    void updateState(K key, S state);

    /**
     * Get all state keys currently available.
     *
     * @return set of state keys
     */
    Set<K> fetchAllStateKeys();

    /**
     * Delete state for key.
     *
     * @param key state key
     */
    void clearState(K key);


    /**
     * Delete all state.
     */
    void clearAllState();

}

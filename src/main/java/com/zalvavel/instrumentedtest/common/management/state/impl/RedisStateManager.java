/*
 * Stores states in a named Redisson distributed map, so entries live in Redis and are shared by
 * every process using the same resourceId. Each operation looks up the map by name, makes one map
 * call, and wraps any failure in StateManagementRuntimeException with the key or state in its
 * message. The base class adds trace logging and copies the key set before returning it.
 */
package com.zalvavel.instrumentedtest.common.management.state.impl;

import com.zalvavel.instrumentedtest.common.management.state.AbstractStateManager;
import com.zalvavel.instrumentedtest.common.management.state.StateManagementRuntimeException;

import java.util.Set;

import org.redisson.api.RMap;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class RedisStateManager<K, S> extends AbstractStateManager<K, S> {
    private static final Logger logger = LoggerFactory.getLogger(RedisStateManager.class);
    // Attributes
    @Autowired
    private RedissonClient redissonClient;
    /**
     * Name of the Redis map; two managers built with the same resourceId read and write the same
     * entries.
     */
    private String resourceId;


    // Ctors
    public RedisStateManager(String resourceId) {
        this.resourceId = resourceId;
    }


    // Implement abstract methods
    @Override
    protected <E extends S> S fetchStateImpl(K key, Class<E> clazz) {
        try {
            // The class argument plays no part in the lookup and only appears in the error
            // message; an absent key gives null.
            RMap<K, S> stateMap = redissonClient.getMap(resourceId);
            return stateMap.get(key);
        }
        catch ( Exception e ) {
            throw new StateManagementRuntimeException("Failed to fetch state of class " + clazz + " for key " + key, e);
        }
    }

    @Override
    protected Set<K> fetchAllStateKeysImpl() {
        try {
            RMap<K, S> stateMap = redissonClient.getMap(resourceId);
            // AbstractStateManager.fetchAllStateKeys copies this set into a HashSet before callers
            // receive it.
            return stateMap.keySet();
        }
        catch ( Exception e ) {
            throw new StateManagementRuntimeException("Failed to fetch all state keys", e);
        }
    }

    @Override
    protected void updateStateImpl(K key, S state) {
        try {
            RMap<K, S> stateMap = redissonClient.getMap(resourceId);
            // fastPut overwrites any existing entry for key without returning the previous value.
            stateMap.fastPut(key, state);
        }
        catch ( Exception e ) {
            throw new StateManagementRuntimeException("Failed to update state " + state + " for key " + key, e);
        }
    }

    @Override
    protected void clearStateImpl(K key) {
        try {
            RMap<K, S> stateMap = redissonClient.getMap(resourceId);
            stateMap.remove(key);
        }
        catch ( Exception e ) {
            throw new StateManagementRuntimeException("Failed to clear state for key " + key, e);
        }
    }

    @Override
    protected void clearAllStateImpl() {
        try {
            RMap<K, S> stateMap = redissonClient.getMap(resourceId);
            // Empties only the map named by resourceId.
            stateMap.clear();
        }
        catch ( Exception e ) {
            throw new StateManagementRuntimeException("Failed to clear all state", e);
        }
    }


    // Getters & Setters
    public void setRedissonClient(RedissonClient redissonClient) {
        // Alternative to field injection; if no client is set, getMap throws NullPointerException,
        // which the catch blocks wrap as StateManagementRuntimeException.
        this.redissonClient = redissonClient;
    }

}

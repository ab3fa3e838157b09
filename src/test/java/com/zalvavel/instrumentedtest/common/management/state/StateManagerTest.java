/*
 * Runs one scenario on a plain SimpleStateManager and on one wrapped in SynchronizedStateManager,
 * expecting both to act as the same keyed store. A later update replaces a value, fetch returns it
 * as the requested class, clearing one key removes it from the key set, and clearing all leaves
 * the set empty.
 */
package com.zalvavel.instrumentedtest.common.management.state;

import com.zalvavel.instrumentedtest.common.management.state.impl.SimpleStateManager;
import com.zalvavel.instrumentedtest.common.management.state.impl.SynchronizedStateManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

import static org.junit.Assert.*;

public class StateManagerTest {

    @Test
    public void statesAreUpdatedFetchedListedAndCleared() {
        for (IStateManager<String, Object> stateManager : Arrays.<IStateManager<String, Object>>asList(new SimpleStateManager<>(),
                new SynchronizedStateManager<>(new SimpleStateManager<>()))) {
            stateManager.updateState("a", "first");
            stateManager.updateState("b", 2);
            stateManager.updateState("a", "second");

            assertEquals("second", stateManager.fetchState("a", String.class));
            assertEquals(Integer.valueOf(2), stateManager.fetchState("b", Integer.class));
            assertEquals(new HashSet<>(Arrays.asList("a", "b")), stateManager.fetchAllStateKeys());
            stateManager.clearState("a");
            // A cleared key fetches as null rather than throwing.
            assertNull(stateManager.fetchState("a", String.class));
            assertEquals(Collections.singleton("b"), stateManager.fetchAllStateKeys());
            stateManager.clearAllState();
            assertTrue(stateManager.fetchAllStateKeys().isEmpty());
        }
    }
}

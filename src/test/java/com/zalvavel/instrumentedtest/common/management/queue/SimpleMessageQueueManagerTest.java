/*
 * Checks SimpleMessageQueueManager through named queues. A consumer blocks on an empty queue until
 * messages arrive, and a removed or directly deleted queue is dropped, so the next acquire by that
 * name yields a new queue. Each test gets a fresh manager from the field initializer.
 */
package com.zalvavel.instrumentedtest.common.management.queue;

import com.zalvavel.instrumentedtest.common.management.queue.impl.SimpleMessageQueueManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import static org.junit.Assert.*;

public class SimpleMessageQueueManagerTest {

    private final SimpleMessageQueueManager<String> manager = new SimpleMessageQueueManager<>();

    @Test(timeout = 10000)
    public void aWaitingConsumerGetsTheMessagesInOrder() throws Exception {
        IMessageQueue<String> queue = manager.acquireQueue("jobs");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<List<String>> consumer = executor.submit(() -> {
            List<String> popped = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                // Acquiring "jobs" again on the consumer thread reaches the queue the test pushes
                // to, so each pop blocks until a message arrives and returns the messages in push
                // order.
                popped.add(manager.acquireQueue("jobs").pop(String.class));
            }
            return popped;
        });
        // The consumer is left to wait on the empty queue before anything is pushed.
        Thread.sleep(200);
        for (String message : Arrays.asList("first", "second", "third")) {
            queue.push(message);
        }

        assertEquals(Arrays.asList("first", "second", "third"), consumer.get(5, TimeUnit.SECONDS));
        executor.shutdownNow();
    }

    @Test
    public void aRemovedQueueRefusesPushes() throws Exception {
        IMessageQueue<String> queue = manager.acquireQueue("jobs");
        manager.removeQueue(queue);
        try {
            queue.push("late");
            fail();
        } catch (MessageQueueManagementException e) {
            assertTrue(e.getMessage().contains("already marked as deleted"));
        }
        // After removal the name maps to a fresh queue, not to the one that refuses pushes.
        assertNotSame(queue, manager.acquireQueue("jobs"));
    }

    @Test(timeout = 10000)
    public void aQueueDeletedDirectlyIsDroppedByRemoveQueue() throws Exception {
        IMessageQueue<String> queue = manager.acquireQueue("jobs");
        // The queue is already deleted when removeQueue runs, yet the entry must still be dropped;
        // otherwise the next acquire would hand back a deleted queue.
        queue.delete();
        manager.removeQueue(queue);

        manager.acquireQueue("jobs").push("next");
        assertEquals("next", manager.acquireQueue("jobs").pop(String.class));
    }
}

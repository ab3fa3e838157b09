/*
 * Integration tests for the Redisson-backed managers against a live Redis server. Each test opens
 * two clients, first and second, writes through one and reads through the other, showing the data
 * lives on the server and not in either client. Keys use a per-instance random name so tests and
 * runs don't collide, and tearDown shuts down both clients. The tests cover client configuration
 * (standalone mode, password, unknown mode), the object cache and its expiry, the message queue,
 * plain and read-write locks, the state manager, and a session manager built on four state
 * managers.
 */
package com.zalvavel.instrumentedtest.common.management.configuration.redis;

import com.zalvavel.instrumentedtest.common.management.cache.IObjectCache;
import com.zalvavel.instrumentedtest.common.management.cache.impl.RedisObjectCacheManager;
import com.zalvavel.instrumentedtest.common.management.lock.ILockManager;
import com.zalvavel.instrumentedtest.common.management.lock.IReadWriteLockManager;
import com.zalvavel.instrumentedtest.common.management.lock.impl.RedisLockManager;
import com.zalvavel.instrumentedtest.common.management.lock.impl.RedisReadWriteLockManager;
import com.zalvavel.instrumentedtest.common.management.queue.IMessageQueue;
import com.zalvavel.instrumentedtest.common.management.queue.impl.RedisMessageQueueManager;
import com.zalvavel.instrumentedtest.common.management.session.SessionManagerTest;
import com.zalvavel.instrumentedtest.common.management.session.cleanup.SessionCleanupManager;
import com.zalvavel.instrumentedtest.common.management.session.expiration.SessionExpirationManager;
import com.zalvavel.instrumentedtest.common.management.session.impl.DefaultExecutionState;
import com.zalvavel.instrumentedtest.common.management.session.impl.DefaultSessionInfo;
import com.zalvavel.instrumentedtest.common.management.session.impl.DefaultSessionManager;
import com.zalvavel.instrumentedtest.common.management.session.impl.IDefaultSession;
import com.zalvavel.instrumentedtest.common.management.state.impl.RedisStateManager;
import com.zalvavel.instrumentedtest.common.shared.configuration.ConfigurationManagementException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.redisson.api.RedissonClient;
import org.redisson.api.redisnode.RedisNode;
import org.redisson.api.redisnode.RedisNodes;

import static org.junit.Assert.*;

/**
 * Runs the Redis-backed managers against the Redis server on 127.0.0.1 (port from -Dredis.port,
 * 6379 by default), each through two clients, as two processes would share it.
 */
public class RedisManagersTest {

    /**
     * The library's caller subclasses the configuration with its own settings, as this does.
     */
    private static class LocalRedisConfiguration extends AbstractRedisConfiguration {
        /**
         * Returned through getMode. "STANDALONE" is accepted and "SINGLE" is refused, as the tests
         * below show.
         */
        private final String mode;
        /**
         * Null from the one-argument constructor; only the password test sets a value.
         */
        private final String password;

        LocalRedisConfiguration(String mode) {
            this(mode, null);
        }

        LocalRedisConfiguration(String mode, String password) {
            this.mode = mode;
            this.password = password;
        }

        public String getMode() {
            return mode;
        }

        public String getHosts() {
            return "127.0.0.1";
        }

        public Integer getPort() {
            // Integer.getInteger reads the system property redis.port and falls back to 6379 when
            // it is absent or not a number.
            return Integer.getInteger("redis.port", 6379);
        }

        public String getPassword() {
            return password;
        }
    }

    /**
     * Built at field initialisation, so JUnit's fresh instance per test gives each test its own
     * pair of clients.
     */
    private final RedissonClient first = new LocalRedisConfiguration("STANDALONE").redissonClient();
    private final RedissonClient second = new LocalRedisConfiguration("STANDALONE").redissonClient();
    /**
     * A random suffix keeps the keys of separate tests and runs apart on the shared server.
     */
    private final String name = "test-" + UUID.randomUUID();

    @After
    public void tearDown() {
        first.shutdown();
        second.shutdown();
    }

    /**
     * Returns the same manager after pointing it at the client, so construction and wiring fit in
     * one expression.
     */
    private <T extends RedisStateManager<String, ?>> T onClient(T stateManager, RedissonClient client) {
        stateManager.setRedissonClient(client);
        return stateManager;
    }

    @Test
    public void aStandaloneClientReachesTheServer() {
        first.getBucket(name).set("value");
        assertEquals("value", second.getBucket(name).get());
        first.getBucket(name).delete();
    }

    @Test
    public void aStandaloneClientSendsThePassword() {
        RedisNode server = first.getRedisNodes(RedisNodes.SINGLE).getInstance();
        // Setting requirepass on the running server makes later connections authenticate. The
        // outer finally sets it back to empty, which turns the password off again for the other
        // tests.
        server.setConfig("requirepass", "secret");
        try {
            RedissonClient withPassword = new LocalRedisConfiguration("STANDALONE", "secret").redissonClient();
            try {
                withPassword.getBucket(name).set("value");
                // getAndDelete reads and removes the value in one call, leaving no key behind.
                assertEquals("value", withPassword.getBucket(name).getAndDelete());
            } finally {
                withPassword.shutdown();
            }
        } finally {
            server.setConfig("requirepass", "");
        }
    }

    @Test
    public void anUnknownModeIsRefused() {
        try {
            // "SINGLE" is not an accepted mode name, so redissonClient throws
            // ConfigurationManagementException with the exact message checked below.
            new LocalRedisConfiguration("SINGLE").redissonClient();
            fail();
        } catch (ConfigurationManagementException e) {
            assertEquals("Redis mode SINGLE is not supported", e.getMessage());
        }
    }

    @Test
    public void aCachedValueIsSharedBetweenClients() throws Exception {
        RedisObjectCacheManager<String, String> writer = new RedisObjectCacheManager<>();
        writer.setRedissonClient(first);
        RedisObjectCacheManager<String, String> reader = new RedisObjectCacheManager<>();
        reader.setRedissonClient(second);

        IObjectCache<String, String> cache = writer.acquireCache(name);
        cache.put("a", "1");
        assertEquals("1", reader.acquireCache(name).get("a"));
        // Removing through the writer drops the entries on the server, so the reader's fresh
        // acquire under the same name finds nothing.
        writer.removeCache(cache);
        assertNull(reader.acquireCache(name).get("a"));
    }

    @Test
    public void aCachedValueIsGoneAfterTheCachesDuration() throws Exception {
        RedisObjectCacheManager<String, String> manager = new RedisObjectCacheManager<>();
        manager.setRedissonClient(first);

        IObjectCache<String, String> cache = manager.acquireCache(name, 1, TimeUnit.SECONDS);
        cache.put("a", "1");
        assertEquals("1", cache.get("a"));
        // Waiting 1.5 s against a 1 s lifetime leaves half a second of slack for the expiry.
        Thread.sleep(1500);
        assertNull(cache.get("a"));
        manager.removeCache(cache);
    }

    /**
     * The timeout fails the test after 10 s instead of letting it hang if a pop does not return.
     */
    @Test(timeout = 10000)
    public void aPushedMessageIsPoppedByAnotherClient() throws Exception {
        RedisMessageQueueManager<String> producer = new RedisMessageQueueManager<>();
        producer.setRedissonClient(first);
        RedisMessageQueueManager<String> consumer = new RedisMessageQueueManager<>();
        consumer.setRedissonClient(second);

        IMessageQueue<String> queue = producer.acquireQueue(name);
        queue.push("first");
        queue.push("second");
        // Messages come out in push order: first in, first out.
        assertEquals("first", consumer.acquireQueue(name).pop(String.class));
        assertEquals("second", consumer.acquireQueue(name).pop(String.class));
        producer.removeQueue(queue);
    }

    @Test
    public void aSecondClientWaitsWhileTheFirstHoldsTheLock() throws Exception {
        ILockManager holder = new RedisLockManager();
        ((RedisLockManager) holder).setRedissonClient(first);
        ILockManager waiter = new RedisLockManager();
        ((RedisLockManager) waiter).setRedissonClient(second);

        holder.lock(name);
        holder.lock(name);
        // Locked twice and unlocked once, the holder still owns the lock, because holds are
        // counted per lock call.
        holder.unlock(name);
        // While the holder owns the lock, the other client cannot get it within 200 ms.
        assertFalse(waiter.tryLock(name, 200, TimeUnit.MILLISECONDS));
        try {
            // Unlocking a lock held by another client throws IllegalMonitorStateException and does
            // not release it, so the tryLock without waiting still fails.
            waiter.unlock(name);
            fail();
        } catch (IllegalMonitorStateException e) {
            assertFalse(waiter.tryLock(name));
        }
        // The second unlock frees the lock, and the waiter then gets it within its wait.
        holder.unlock(name);
        assertTrue(waiter.tryLock(name, 200, TimeUnit.MILLISECONDS));
        waiter.unlock(name);

        IReadWriteLockManager writer = new RedisReadWriteLockManager();
        ((RedisReadWriteLockManager) writer).setRedissonClient(first);
        IReadWriteLockManager reader = new RedisReadWriteLockManager();
        ((RedisReadWriteLockManager) reader).setRedissonClient(second);
        writer.lockForWriting(name);
        // A held write lock keeps the other client from reading.
        assertFalse(reader.tryLockForReading(name, 200, TimeUnit.MILLISECONDS));
        writer.unlockForWriting(name);
        assertTrue(reader.tryLockForReading(name, 200, TimeUnit.MILLISECONDS));

        // A second reader leaving keeps the first one's hold, so the writer still waits.
        writer.lockForReading(name);
        writer.unlockForReading(name);
        assertFalse(writer.tryLockForWriting(name, 200, TimeUnit.MILLISECONDS));
        reader.unlockForReading(name);
        // Writing is granted only once the last read hold, the second client's, is gone.
        assertTrue(writer.tryLockForWriting(name, 200, TimeUnit.MILLISECONDS));
        writer.unlockForWriting(name);
    }

    @Test
    public void statesAreSharedBetweenClients() {
        RedisStateManager<String, String> writer = onClient(new RedisStateManager<>(name), first);
        RedisStateManager<String, String> reader = onClient(new RedisStateManager<>(name), second);

        writer.updateState("a", "first");
        writer.updateState("b", "second");
        assertEquals("first", reader.fetchState("a", String.class));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), reader.fetchAllStateKeys());
        // A key cleared through one client is gone for the other, while "b" remains.
        reader.clearState("a");
        assertEquals(Collections.singleton("b"), writer.fetchAllStateKeys());
        writer.clearAllState();
        assertTrue(reader.fetchAllStateKeys().isEmpty());
    }

    @Test
    public void sessionsKeepTheirStateInRedis() throws Exception {
        ExecutorService executor = Executors.newCachedThreadPool();
        // Four state managers, each under its own name suffix, hold the sessions, executions,
        // active and terminated records, all on the first client.
        DefaultSessionManager manager = SessionManagerTest.assemble(onClient(new RedisStateManager<>(name + "-sessions"), first),
                onClient(new RedisStateManager<>(name + "-executions"), first), onClient(new RedisStateManager<>(name + "-active"), first),
                onClient(new RedisStateManager<>(name + "-terminated"), first),
                new SessionExpirationManager(true, 60000, 60000, 60000, 60000, 60000), new SessionCleanupManager(true, 60000, 60000), executor);
        try {
            // Session info 7 stores its execution state under the key "7", as the read through the
            // second client shows.
            IDefaultSession session = (IDefaultSession) manager.acquireSession(new DefaultSessionInfo(7), true);
            session.markProgressStatusAsRunning();
            session.markCounter(3);

            // fetchAndResetExecutionState returns the counter set by markCounter.
            assertEquals(Integer.valueOf(3), session.<DefaultExecutionState>fetchAndResetExecutionState().getCounter());
            // Reading through the second client shows that the RUNNING status reached the server.
            assertTrue(onClient(new RedisStateManager<String, DefaultExecutionState>(name + "-executions"), second)
                    .fetchState("7", DefaultExecutionState.class).getProgressStatus().name().equals("RUNNING"));
            manager.terminateSession(session);
            assertTrue(session.isTerminated());
        } finally {
            // terminate and shutdownNow run even when an assertion fails, so no executor threads
            // outlive the test.
            manager.terminate();
            executor.shutdownNow();
        }
    }
}

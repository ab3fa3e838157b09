/*
 * Runs AwsSqsMessageQueueManager and AwsS3DataStorageManager against local servers that are
 * started once for the class. ElasticMQ serves SQS in this JVM, and S3Mock runs in a network
 * namespace of its own, reached through a Unix socket and a TCP relay on a free loopback port.
 * startServers blocks until the S3 endpoint answers 200 through the relay, and stopServers stops
 * the relay before the server process. Each test checks the managers' effects with plain SDK
 * clients pointed at the same endpoints.
 */
package com.zalvavel.instrumentedtest.common.management.utils;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.sqs.AmazonSQS;
import com.amazonaws.services.sqs.AmazonSQSClient;
import com.zalvavel.instrumentedtest.common.management.queue.IMessageQueue;
import com.zalvavel.instrumentedtest.common.management.queue.impl.AwsSqsMessageQueueManager;
import com.zalvavel.instrumentedtest.common.management.storage.FileSystemDataStorageManagerTest;
import com.zalvavel.instrumentedtest.common.management.storage.IDataStorage;
import com.zalvavel.instrumentedtest.common.management.storage.impl.AwsS3DataStorageManager;
import com.zalvavel.instrumentedtest.common.model.device.DeviceInfo;
import com.zalvavel.instrumentedtest.common.utils.FileManagementUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.elasticmq.NodeAddress;
import org.elasticmq.rest.sqs.SQSRestServer;
import org.elasticmq.rest.sqs.SQSRestServerBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * Runs the Amazon SQS queue and S3 storage against local servers: ElasticMQ in this JVM, and
 * S3Mock in a process of its own, all on 127.0.0.1.
 */
public class AwsManagersTest {

    /**
     * The same credentials and region go to the managers and to the checking clients; REGION also
     * sets S3Mock's region and appears in bucket names.
     */
    private static final AWSCredentials CREDENTIALS = new BasicAWSCredentials("local", "local");
    private static final String REGION = "us-west-2";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static SQSRestServer sqsServer;
    private static String sqsEndpoint;
    private static Process s3Server;
    private static Process s3Relay;
    private static String s3Endpoint;

    /**
     * Binding port 0 on loopback lets the OS pick a free port, whose number is returned after the
     * socket closes.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        int sqsPort = freePort();
        // The server address is set to the same host and port the server listens on, and the SDK
        // clients are pointed at that endpoint too.
        sqsServer = SQSRestServerBuilder.withInterface("127.0.0.1").withPort(sqsPort)
                .withServerAddress(new NodeAddress("http", "127.0.0.1", sqsPort, "")).start();
        sqsServer.waitUntilStarted();
        sqsEndpoint = "http://127.0.0.1:" + sqsPort;

        // S3Mock opens one of its ports on every interface, so it runs in a network namespace of
        // its own, which has loopback alone, and is reached through a Unix socket relay.
        File directory = Files.createTempDirectory("s3mock").toFile();
        String socket = new File(directory, "s3.sock").getPath();
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        // unshare gives the shell its own network and PID namespace. Inside, loopback is brought
        // up, socat exposes port 9090 on the Unix socket, and exec makes S3Mock replace the shell;
        // --kill-child ends the namespace's processes when unshare dies.
        s3Server = new ProcessBuilder("unshare", "--net", "--pid", "--fork", "--kill-child", "sh", "-c",
                "ip link set lo up && { socat UNIX-LISTEN:" + socket + ",fork TCP:127.0.0.1:9090 & exec " + java
                        + " -jar target/s3mock/s3mock.jar --server.address=127.0.0.1 --com.adobe.testing.s3mock.httpPort=9090"
                        + " --com.adobe.testing.s3mock.region=" + REGION + " --com.adobe.testing.s3mock.root=" + directory + "/data; }")
                .redirectErrorStream(true).redirectOutput(new File(directory, "s3mock.log")).start();
        int s3Port = freePort();
        s3Endpoint = "http://127.0.0.1:" + s3Port;
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            if (s3Relay == null && new File(socket).exists()) {
                s3Relay = new ProcessBuilder("socat", "TCP-LISTEN:" + s3Port + ",bind=127.0.0.1,reuseaddr,fork", "UNIX-CONNECT:" + socket)
                        .inheritIO().start();
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(s3Endpoint + "/").openConnection();
                // A 200 counts only once the relay runs, so the loop ends only when the whole path
                // through relay and socket answers.
                if (s3Relay != null && connection.getResponseCode() == 200) {
                    break;
                }
            } catch (Exception e) {
                // not up yet
            }
            // Fails after 120 s, or as soon as the namespace process exits, and points at its log.
            assertTrue("S3Mock did not start, see " + directory + "/s3mock.log", System.currentTimeMillis() < end && s3Server.isAlive());
            Thread.sleep(200);
        }
    }

    @AfterClass
    public static void stopServers() {
        if (sqsServer != null) {
            sqsServer.stopAndWait();
        }
        if (s3Relay != null) {
            s3Relay.destroy();
        }
        if (s3Server != null) {
            s3Server.destroyForcibly();
        }
    }

    @Test
    public void anObjectTravelsThroughAnSqsQueue() throws Exception {
        AwsSqsMessageQueueManager<Object> manager = new AwsSqsMessageQueueManager<>(CREDENTIALS, REGION);
        manager.setEndpoint(sqsEndpoint);
        AmazonSQS sqs = new AmazonSQSClient(CREDENTIALS);
        sqs.setEndpoint(sqsEndpoint);

        // The queue named "jobs.nightly" exists in SQS as "jobs_nightly", and the manager gives it
        // a VisibilityTimeout of 1200.
        IMessageQueue<Object> queue = manager.acquireQueue("jobs.nightly", true);
        String queueUrl = sqs.getQueueUrl("jobs_nightly").getQueueUrl();
        assertEquals("1200", sqs.getQueueAttributes(queueUrl, Collections.singletonList("VisibilityTimeout")).getAttributes().get("VisibilityTimeout"));

        // The consumer waits on the empty queue before the object is pushed.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // pop blocks on the empty queue; the pushed object must come back as a DeviceInfo with the
        // same three fields.
        Future<DeviceInfo> consumer = executor.submit(() -> queue.pop(DeviceInfo.class));
        Thread.sleep(500);
        DeviceInfo device = new DeviceInfo("R5CT", "Galaxy S23", "Samsung");
        queue.push(device);
        DeviceInfo popped = consumer.get(20, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("R5CT", "Galaxy S23", "Samsung"), Arrays.asList(popped.getDeviceId(), popped.getModel(), popped.getManufacturer()));
        executor.shutdownNow();

        manager.removeQueue(queue);
        // removeQueue deletes the SQS queue itself, so its URL is no longer listed.
        assertFalse(sqs.listQueues().getQueueUrls().contains(queueUrl));
    }

    @Test
    public void aFileIsStoredRetrievedAndRemovedInS3() throws Exception {
        AwsS3DataStorageManager manager = new AwsS3DataStorageManager(CREDENTIALS, REGION);
        manager.setEndpoint(s3Endpoint);
        AmazonS3 s3 = new AmazonS3Client(CREDENTIALS);
        s3.setEndpoint(s3Endpoint);

        // The storage name "Reports" becomes the bucket "reports-" plus the region, and the bucket
        // gets a lifecycle rule whose first id is checked.
        IDataStorage<File> storage = manager.acquireStorage("Reports");
        assertTrue(s3.doesBucketExistV2("reports-" + REGION));
        assertEquals("Move to Glacier", s3.getBucketLifecycleConfiguration("reports-" + REGION).getRules().get(0).getId());

        // No extension, in a folder whose name has a dot: the retrieved copy gets no suffix.
        File data = new File(folder.newFolder("v1.2"), "report");
        Files.write(data.toPath(), "nightly report".getBytes("UTF-8"));
        String storageId = storage.store(data);
        File retrieved = storage.retrieve(storageId);
        // The retrieved copy lands directly in the folder that
        // FileManagementUtils.acquireTemporaryFolderFile returns.
        assertEquals(FileManagementUtils.acquireTemporaryFolderFile(), retrieved.getParentFile());
        assertEquals("nightly report", new String(Files.readAllBytes(retrieved.toPath()), "UTF-8"));
        File removed = storage.retrieveAndRemove(storageId);
        assertEquals("nightly report", new String(Files.readAllBytes(removed.toPath()), "UTF-8"));
        // After retrieveAndRemove the id is unknown, and a made-up key fails the same way.
        FileSystemDataStorageManagerTest.assertRetrieveFails(storage, storageId);
        FileSystemDataStorageManagerTest.assertRetrieveFails(storage, "/unknown/report.txt");

        manager.removeStorage(storage);
        // removeStorage deletes the bucket itself.
        assertFalse(s3.doesBucketExistV2("reports-" + REGION));
    }
}

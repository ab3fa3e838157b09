/*
 * STAND-IN, not the real server: a plain local stand-in for the instrumented-test management service
 * (ITMS), the server that drives device farms. It allocates no device and runs no test; it only
 * answers the REST calls of AdbTestManagementApiService and XcTestManagementApiService so that the
 * plugin's code can run end to end. It speaks plain HTTP on 127.0.0.1.
 *
 * Run: ItmsStandIn <port> [refuseStart]   (with refuseStart every start is answered 400)
 */
package com.zalvavel.instrumentedtest.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvavel.instrumentedtest.common.model.device.DeviceInfo;
import com.zalvavel.instrumentedtest.common.model.request.DeviceDetails;
import com.zalvavel.instrumentedtest.common.model.result.ManagementResult;
import com.zalvavel.instrumentedtest.common.model.state.DeviceTestExecutionState;
import com.zalvavel.instrumentedtest.common.model.state.ProgressStatus;
import com.zalvavel.instrumentedtest.common.model.state.TestResult;
import com.zalvavel.instrumentedtest.common.model.state.TestSuiteExecutionState;
import com.zalvavel.instrumentedtest.common.webcomm.exception.ExceptionInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ItmsStandIn {

    private static final String MAPPING_URL = "/itms/api/management/test/";
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    /**
     * What the stand-in knows of one management run.
     */
    public static class Management {
        public JsonNode startRequest;
        public List<String> zipEntries;
        public int polls;
        public boolean aborted;
    }

    private final ObjectMapper objectMapper = new ObjectMapper();
    private final Map<UUID, Management> managements = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final boolean refuseStart;

    public ItmsStandIn(int port, boolean refuseStart) throws IOException {
        this.refuseStart = refuseStart;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(MAPPING_URL, this::handle);
    }

    public static void main(String[] args) throws IOException {
        ItmsStandIn standIn = new ItmsStandIn(Integer.parseInt(args[0]), args.length > 1 && "refuseStart".equals(args[1]));
        standIn.start();
        System.out.println("ITMS stand-in listening on " + standIn.getUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Map<UUID, Management> getManagements() {
        return managements;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String operation = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
                sendError(exchange, 401, "Not authorized: no Authorization header");
                return;
            }
            if (operation.equals("acquireManagementId")) {
                UUID managementId = UUID.randomUUID();
                managements.put(managementId, new Management());
                log(operation, managementId);
                sendJson(exchange, managementId);
                return;
            }
            Map<String, byte[]> parts = parseMultipart(exchange);
            if (operation.equals("startManagement")) {
                startManagement(exchange, parts);
                return;
            }
            JsonNode request = objectMapper.readTree(parts.get(operation + "Request"));
            UUID managementId = UUID.fromString(request.path("sessionDetails").path("managementId").asText());
            Management management = managements.get(managementId);
            // A run whose start was refused may still be aborted.
            if (management == null || (management.startRequest == null && !operation.equals("abortManagement"))) {
                sendError(exchange, 404, "No started management " + managementId);
                return;
            }
            log(operation, managementId);
            if (operation.equals("managementStatus")) {
                sendJson(exchange, computeState(managementId, management));
            } else if (operation.equals("endManagement")) {
                ManagementResult result = new ManagementResult();
                result.setReportUrl(getUrl() + "/itms/reports/" + managementId);
                sendJson(exchange, result);
            } else if (operation.equals("abortManagement")) {
                management.aborted = true;
                exchange.sendResponseHeaders(200, -1);
            } else {
                sendError(exchange, 404, "Unknown operation " + operation);
            }
        } catch (Exception e) {
            sendError(exchange, 500, "The stand-in failed: " + e);
        } finally {
            exchange.close();
        }
    }

    private void startManagement(HttpExchange exchange, Map<String, byte[]> parts) throws IOException {
        byte[] zip = parts.containsKey("apkZipFile") ? parts.get("apkZipFile") : parts.get("ipaZipFile");
        if (zip == null || zip.length == 0) {
            sendError(exchange, 400, "No application zip file was uploaded");
            return;
        }
        JsonNode request = objectMapper.readTree(parts.get("startManagementRequest"));
        UUID managementId = UUID.fromString(request.path("sessionDetails").path("managementId").asText());
        log("startManagement", managementId);
        if (refuseStart) {
            sendError(exchange, 400, "The stand-in refuses to start management " + managementId);
            return;
        }
        Management management = managements.get(managementId);
        if (management == null) {
            sendError(exchange, 404, "Unknown management id " + managementId);
            return;
        }
        management.zipEntries = listZipEntries(zip);
        management.startRequest = request;
        exchange.sendResponseHeaders(200, -1);
    }

    /**
     * One device state per requested device, keyed by its index: RUNNING on the first poll, ENDED
     * after, ABORTED once aborted. Each holds a result per test class and method requested, PASS
     * unless the name contains "Fail".
     */
    private TestSuiteExecutionState computeState(UUID managementId, Management management) throws IOException {
        ProgressStatus status = management.aborted ? ProgressStatus.ABORTED : management.polls++ == 0 ? ProgressStatus.RUNNING : ProgressStatus.ENDED;
        TestSuiteExecutionState state = new TestSuiteExecutionState(managementId);
        state.setProgressStatus(status);
        JsonNode testExecutionDetails = management.startRequest.path("testExecutionDetails");
        for (JsonNode deviceNode : management.startRequest.path("devicesDetails").path("deviceDetailsList")) {
            DeviceDetails deviceDetails = objectMapper.treeToValue(deviceNode, DeviceDetails.class);
            String deviceId = "STANDIN-" + deviceDetails.getIndex();
            DeviceInfo deviceInfo = new DeviceInfo(deviceId,
                    deviceDetails.getModel() != null ? deviceDetails.getModel() : "Stand-in device",
                    deviceDetails.getManufacturer() != null ? deviceDetails.getManufacturer() : "Stand-in");
            DeviceTestExecutionState deviceState = new DeviceTestExecutionState(managementId, deviceId, deviceDetails, deviceInfo, UUID.randomUUID().toString());
            deviceState.setProgressStatus(status);
            for (JsonNode className : testExecutionDetails.path("classesNames")) {
                deviceState.addTestResult(testResult(className.asText(), null));
            }
            for (JsonNode methodName : testExecutionDetails.path("methodsNames")) {
                String[] names = methodName.asText().split("#", 2);
                deviceState.addTestResult(names.length == 2 ? testResult(names[0], names[1]) : testResult(null, names[0]));
            }
            state.putDeviceTestExecutionState(deviceDetails.getIndex(), deviceState);
        }
        return state;
    }

    private static TestResult testResult(String className, String methodName) {
        boolean failed = (className != null && className.contains("Fail")) || (methodName != null && methodName.contains("Fail"));
        return new TestResult(className, methodName, failed ? TestResult.Status.FAIL : TestResult.Status.PASS);
    }

    private static List<String> listZipEntries(byte[] zip) throws IOException {
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zipInputStream = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry = zipInputStream.getNextEntry(); entry != null; entry = zipInputStream.getNextEntry()) {
                entries.add(entry.getName());
            }
        }
        return entries;
    }

    /**
     * Splits a multipart/form-data body into its parts, by part name.
     */
    private static Map<String, byte[]> parseMultipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundaryMatcher = Pattern.compile("boundary=\"?([^;\"]+)").matcher(contentType == null ? "" : contentType);
        if (!boundaryMatcher.find()) {
            return parts;
        }
        byte[] body = readAll(exchange.getRequestBody());
        byte[] delimiter = ("--" + boundaryMatcher.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int position = indexOf(body, delimiter, 0);
        while (position >= 0 && position + delimiter.length + 2 <= body.length && body[position + delimiter.length] != '-') {
            int start = position + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0) {
                break;
            }
            Matcher nameMatcher = PART_NAME.matcher(new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1));
            if (nameMatcher.find()) {
                parts.put(nameMatcher.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            position = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read = inputStream.read(buffer); read > 0; read = inputStream.read(buffer)) {
            outputStream.write(buffer, 0, read);
        }
        return outputStream.toByteArray();
    }

    private void sendJson(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, objectMapper.writeValueAsBytes(body));
    }

    private void sendError(HttpExchange exchange, int status, String userMessage) throws IOException {
        log("answered " + status + ": " + userMessage, null);
        send(exchange, status, objectMapper.writeValueAsBytes(new ExceptionInfo(userMessage, "ITMS stand-in: " + userMessage)));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream outputStream = exchange.getResponseBody()) {
            outputStream.write(body);
        }
    }

    private static void log(String what, UUID managementId) {
        System.out.println("[ITMS stand-in] " + what + (managementId == null ? "" : " " + managementId));
    }
}

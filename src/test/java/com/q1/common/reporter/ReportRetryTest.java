package com.q1.common.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.q1.common.app.ContextManager;
import com.q1.common.reporter.db.DatabaseAdapter;
import com.q1.common.reporter.entity.EventDBEntity;
import com.q1.common.reporter.entity.ReportConfig;
import com.q1.common.util.SerializableUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The BC send path: retries with back-off, then the events table, then the poll that resends
 * stored events.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportRetryTest {

    private HttpServer server;
    private String url;
    private volatile int status;
    private volatile boolean encrypted;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /** The wire format, written apart from AesCbc: key = host zero-padded to 32, IV = its first 16. */
    private static byte[] aes(int mode, byte[] data) throws Exception {
        String key = "localhost00000000000000000000000";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }

    @Before
    public void setUp() throws Exception {
        ContextManager.init(RuntimeEnvironment.getApplication());
        // A fresh ReportRetry, so its poll task is not one an earlier test already started.
        Field instance = ReportRetry.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v2/ActionLog", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                byte[] answer = "{\"code\":1,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
                if (encrypted) {
                    byte[] plain = aes(Cipher.DECRYPT_MODE, Base64.decode(body.toByteArray(), Base64.DEFAULT));
                    received.add(new String(plain, StandardCharsets.UTF_8));
                    answer = Base64.encode(aes(Cipher.ENCRYPT_MODE, answer), Base64.NO_WRAP);
                } else {
                    received.add(body.toString("UTF-8"));
                }
                exchange.sendResponseHeaders(status, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
            }
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/api/v2/ActionLog";
    }

    @After
    public void tearDown() {
        server.stop(0);
        ReportRepository.getInstance().setConfig(null);
    }

    private static List<EventDBEntity> waitForRows(boolean empty) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        List<EventDBEntity> rows = DatabaseAdapter.getInstance().queryHistoryList();
        while (rows.isEmpty() != empty && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            rows = DatabaseAdapter.getInstance().queryHistoryList();
        }
        return rows;
    }

    @Test
    public void eventThatKeepsFailingIsStoredAfterItsRetries() throws Exception {
        status = 500;
        ReportRepository.getInstance().setConfig(new ReportConfig.ReportConfigBuilder().retryCount(1).build());
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "payEnd");

        ReportRetry.getInstance().addEvent(url, params);

        List<EventDBEntity> rows = waitForRows(false);
        assertEquals(1, rows.size());
        assertEquals(url, rows.get(0).getUrl());
        assertEquals("payEnd", SerializableUtils.deserialize(rows.get(0).getData()).get("action"));
        assertEquals(1, received.size());
        assertTrue(received.get(0), received.get(0).contains("\"action\":\"payEnd\""));
    }

    @Test
    public void storedEventIsResentEncryptedAndDeletedOnceAccepted() throws Exception {
        status = 200;
        encrypted = true;
        ReportRepository.getInstance().setConfig(new ReportConfig.ReportConfigBuilder().apiVersion(2).build());
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "userLogin");
        DatabaseAdapter.getInstance().insert(url, SerializableUtils.serialize(params));

        ReportRetry.getInstance().enqueueDBEvents();

        assertTrue(waitForRows(true).isEmpty());
        assertEquals(1, received.size());
        assertTrue(received.get(0), received.get(0).contains("\"action\":\"userLogin\""));
    }
}

/*
 * Runs HttpManager.post against a local JDK HttpServer that undoes the app's request coding. The
 * handler splits the form body into fields, Base64-decodes, AES-decrypts and gunzips the data
 * field into received. It then answers with a gzipped, encrypted, Base64 JSON. The test compares
 * what arrived with what was sent, checks the mode and sign fields, and checks that
 * decryptResponse yields the same text for both a coded and a plain answer. serve() must run
 * before post, since it creates the server and returns its URL; stop() closes the server after
 * each test.
 */
package com.lanviria.hotel.http;

import static org.junit.Assert.assertEquals;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.utility.DigestUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request/response coding of HttpManager, read and written the way a server does it. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /**
     * serve() sets server and stop() stops it. The handler fills form and received on the server's
     * thread, and the test reads them only after post has returned.
     */
    private HttpServer server;
    private final Map<String, String> form = new HashMap<String, String>();
    private String received;

    /**
     * AES in ECB mode with PKCS5 padding, keyed by the UTF-8 bytes of AppConfig.aesKey. The same
     * helper decrypts the request and encrypts the answer, so both directions use one key and one
     * mode.
     */
    private static byte[] aes(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(AppConfig.aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }

    private String serve() throws Exception {
        // Binding port 0 lets the system pick a free port. The returned URL reads that port back
        // from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    // The split is limited to 2 so a value that itself contains '=', such as
                    // Base64 padding, stays whole. The value is then URL-decoded because the body
                    // is form-encoded.
                    String[] kv = pair.split("=", 2);
                    form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                }
                byte[] plain = aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(form.get("data")));
                // The steps undo the client's coding in reverse order: Base64 first, then
                // decryption, then gunzip.
                received = new String(new GZIPInputStream(new ByteArrayInputStream(plain)).readAllBytes(), StandardCharsets.UTF_8);
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                // The try-with-resources closes the GZIP stream before toByteArray is called.
                // Closing writes the gzip trailer; reading zipped any earlier would give a
                // truncated stream.
                try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                    gz.write("{\"stat\":1,\"msg\":\"好\"}".getBytes(StandardCharsets.UTF_8));
                }
                byte[] answer = Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, zipped.toByteArray()));
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            } catch (Exception e) {
                // Any failure while decoding or answering becomes an empty 500 response, so the
                // client gets an answer instead of waiting.
                exchange.sendResponseHeaders(500, -1);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void gzipEncryptedRequestAndEncryptedAnswerRoundTrip() throws Exception {
        String json = "{\"city\":\"北京\",\"p\":{\"os\":\"android\"}}";
        String answer = HttpManager.getInstance().post(serve(), json, true, true).readString();

        assertEquals(json, received);
        assertEquals("gzip_encrypt", form.get("mode"));
        // The expected sign is the hash of data, time and the fixed suffix joined in that order.
        // substring(5, 10) takes its five characters at indexes 5 through 9.
        assertEquals(DigestUtil.hash(form.get("data") + form.get("time") + "happycity").substring(5, 10), form.get("sign"));
        assertEquals("{\"stat\":1,\"msg\":\"好\"}", HttpManager.decryptResponse(answer));
        // an answer that is not in the coding is taken as plain text
        assertEquals("{\"stat\":1}", HttpManager.decryptResponse("{\"stat\":1}"));
    }
}

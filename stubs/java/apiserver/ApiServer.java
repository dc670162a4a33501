/*
 * Stand-in for the app's API server (BuildConfig.RELEASE_API_DOMAIN), which can't be had here.
 * It listens on 127.0.0.1, serves the files of one folder (the app info app/info.json, images,
 * book and lesson files) and answers the API calls that the app's code makes. The app reaches it
 * when the system property vvportal.api holds url(): the tests and the start command set it.
 * Audio lessons (.mp3) go out sealed, as the app's AudioDecoder opens them: a random 16-byte IV
 * and the AES-CBC cipher text, keyed by the first half of the SHA-256 of the app's audio
 * password (DemoTool's value of it, the stand-in's here).
 */
package apiserver;

import com.android.awsomedemo.DemoTool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import fi.iki.elonen.NanoHTTPD;

public class ApiServer extends NanoHTTPD {
    private final File root;
    private final Map<Integer, Integer> likes = new ConcurrentHashMap<>();

    /** Serves the files under root; port 0 takes a free one. */
    public ApiServer(File root, int port) {
        super("127.0.0.1", port);
        this.root = root;
    }

    /** The base URL of the API, with its trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    /** The like count of an item. */
    public int likes(int idx) {
        return likes.getOrDefault(idx, 0);
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            if (Method.POST.equals(session.getMethod())) {
                Map<String, String> files = new HashMap<>();
                session.parseBody(files);
                Map<String, String> form = session.getParms();
                if ("/api/news/like".equals(session.getUri())) {
                    return like(form);
                }
                return answer(404, "no such call: " + session.getUri(), null);
            }
            return file(session.getUri());
        } catch (IOException | ResponseException | RuntimeException e) {
            return answer(400, String.valueOf(e), null);
        }
    }

    /** A like (type 1) adds one to the item's count; the answer holds the count. */
    private Response like(Map<String, String> form) {
        int idx = Integer.parseInt(form.get("idx"));
        int count = "1".equals(form.get("type")) ? likes.merge(idx, 1, Integer::sum) : likes(idx);
        return answer(0, "ok", "{\"idx\":" + idx + ",\"likeCnt\":" + count + "}");
    }

    private Response file(String uri) throws IOException {
        File file = new File(root, uri).getCanonicalFile();
        if (!file.toPath().startsWith(root.getCanonicalFile().toPath()) || !file.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        }
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        if (file.getName().endsWith(".json")) {
            mime = "application/json";
        }
        if (file.getName().endsWith(".mp3")) {
            byte[] sealed = seal(Files.readAllBytes(file.toPath()));
            return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", new ByteArrayInputStream(sealed), sealed.length);
        }
        return newFixedLengthResponse(Response.Status.OK, mime == null ? "application/octet-stream" : mime,
                new FileInputStream(file), file.length());
    }

    private static byte[] seal(byte[] data) throws IOException {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(DemoTool.socialEIrelia(new int[]{0}).getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
            byte[] text = cipher.doFinal(data);
            byte[] sealed = Arrays.copyOf(iv, 16 + text.length);
            System.arraycopy(text, 0, sealed, 16, text.length);
            return sealed;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static Response answer(int code, String msg, String data) {
        String body = "{\"code\":" + code + ",\"msg\":\"" + msg.replace("\"", "'") + "\",\"data\":" + data + "}";
        return newFixedLengthResponse(Response.Status.OK, "application/json", body);
    }
}

/*
 * Drives NetworkUtil's getOKHttp and postOKHttp against a local NanoHTTPD echo server and the
 * Served server, then checks the exact text that comes back. The echo server turns each request
 * into one line of method, query, parameters and file parts, so the expected strings show how
 * NetworkUtil encodes parameters, drops null values and names upload parts. Requests are built by
 * request, which wraps a url, parameters, an optional IEncrypt and optional file parts in an
 * IRequest. Both tests end with a failing request, which must yield an empty string.
 */
package com.bravano.vvportal.network;

import static org.junit.Assert.assertEquals;

import com.bravano.vvportal.Served;
import com.bravano.vvportal.network.framework.FilePair;
import com.bravano.vvportal.network.framework.IEncrypt;
import com.bravano.vvportal.network.framework.IRequest;
import com.bravano.vvportal.network.framework.NetworkUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import fi.iki.elonen.NanoHTTPD;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {
    /** Answers each request with its method, query, parameters and uploaded files. */
    private static final NanoHTTPD echo = new NanoHTTPD("127.0.0.1", 0) {
        @Override
        public Response serve(IHTTPSession session) {
            try {
                Map<String, String> files = new HashMap<>();
                // parseBody saves each uploaded part to a temporary file and records that file's
                // path in files under the part's name.
                session.parseBody(files);
                StringBuilder text = new StringBuilder(session.getMethod() + " " + session.getQueryParameterString());
                // TreeMaps print parameters and file parts in name order, so the expected strings
                // do not depend on arrival order.
                text.append(" ").append(new TreeMap<>(session.getParms()));
                for (String name : new TreeMap<>(files).keySet()) {
                    text.append(" ").append(name).append(":").append(new String(Files.readAllBytes(Paths.get(files.get(name))), StandardCharsets.UTF_8));
                }
                return newFixedLengthResponse(text.toString());
            } catch (IOException | ResponseException e) {
                // A body that cannot be parsed is answered with 400 and the exception text.
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, String.valueOf(e));
            }
        }
    };

    private final NetworkUtil network = NetworkUtil.getInstance();

    @BeforeClass
    public static void serve() throws Exception {
        Served.start();
        echo.start();
    }

    @Test
    public void getsToAStringAFileOrACallbackAndEmptyOnFailure() throws Exception {
        String url = "http://127.0.0.1:" + echo.getListeningPort() + "/list";
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "x y");
        // The null value is dropped, as the expected a=x+y&c=2 shows, and the space in a is sent
        // as +.
        params.put("b", null);
        params.put("c", "2");
        assertEquals("GET a=x+y&c=2 {a=x y, c=2}", network.getOKHttp(request(url, params, null, null), (String) null));
        // With an IEncrypt the query is only its result: sign=3 shows it received three values, as
        // many as params holds with b's null.
        IEncrypt encrypt = (base, values) -> "sign=" + values.size();
        assertEquals("GET sign=3 {sign=3}", network.getOKHttp(request(url, params, encrypt, null), (String) null));

        Served.write("lesson/a.txt", "lesson text");
        File saved = new File(Served.root, "saved/a.txt");
        // A path as second argument saves the body to that file and returns NetworkUtil.OK.
        assertEquals(NetworkUtil.OK, network.getOKHttp(request(Served.server.url() + "lesson/a.txt", null, null, null), saved.getPath()));
        assertEquals("lesson text", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        String[] read = new String[1];
        // A callback instead receives the body as a stream; read[0] carries the text out of the
        // lambda.
        network.getOKHttp(request(Served.server.url() + "lesson/a.txt", null, null, null),
                stream -> read[0] = new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        assertEquals("lesson text", read[0]);

        // A file missing on the server gives an empty string, not an exception.
        assertEquals("", network.getOKHttp(request(Served.server.url() + "lesson/none.txt", null, null, null), (String) null));
    }

    @Test
    public void postsAFormOrAMultipartAndEmptyOnFailure() throws Exception {
        String url = "http://127.0.0.1:" + echo.getListeningPort() + "/post";
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "Ann");
        params.put("note", null);
        // A form post drops the null note the same way; the echo shows the body name=Ann in place
        // of a query.
        assertEquals("POST name=Ann {name=Ann}", network.postOKHttp(request(url, params, null, null)));

        Map<String, FilePair> files = new LinkedHashMap<>();
        // One part comes from bytes and one from a file; the echoed parameters hold each part's
        // file name under its field name, next to the form field.
        files.put("data", new FilePair("a.bin", "bytes part".getBytes(StandardCharsets.UTF_8)));
        File file = Served.write("upload/b.txt", "file part");
        files.put("upload", new FilePair("b.txt", file));
        // NanoHTTPD 2.3.1 numbers the name of every file part after the first one: upload1
        assertEquals("POST name=Ann {data=a.bin, name=Ann, upload1=b.txt} data:bytes part upload1:file part",
                network.postOKHttp(request(url, params, null, files)));

        // A port that is bound and then released, so nothing listens there and the post cannot
        // connect.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("", network.postOKHttp(request("http://127.0.0.1:" + closedPort + "/post", params, null, null)));
    }

    /**
     * Any argument may be null; the tests pass null for what they don't use.
     */
    private static IRequest request(String url, Map<String, String> params, IEncrypt encrypt, Map<String, FilePair> files) {
        return new IRequest() {
            @Override
            public String getBaseUrl() {
                return url;
            }

            @Override
            public Map<String, String> getParam() {
                return params;
            }

            @Override
            public IEncrypt getEncrypt() {
                return encrypt;
            }

            @Override
            public Map<String, FilePair> getFilePairMap() {
                return files;
            }
        };
    }
}

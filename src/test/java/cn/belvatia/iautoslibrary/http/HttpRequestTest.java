/*
 * Tests HttpRequest against an in-process HttpServer on a random loopback port that records every
 * request. The server answers "ok" with status 200, or status 500 for /fail. Each result is stored
 * as "<ran on main looper> success|error <text>", so every assertion checks both the data and the
 * callback thread. run waits through StubServer.await until a new result appears. The last test
 * goes through HttpUtils with a real activity whose network is switched off.
 */
package cn.belvatia.iautoslibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.belvatia.iautoslibrary.R;
import cn.belvatia.iautoslibrary.StubServer;
import cn.belvatia.iautoslibrary.model.URLDataModel;
import cn.belvatia.iautoslibrary.tool.astrictstandard.AstrictStandardActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private HttpServer server;
    /** method, raw query and body of each request the server got */
    private final List<String> received = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    private final RequestCallback callback = new RequestCallback() {
        public void onSuccess(String data) {
            results.add((Looper.myLooper() == Looper.getMainLooper()) + " success " + data);
        }

        public void onError(String errorMessage) {
            results.add((Looper.myLooper() == Looper.getMainLooper()) + " error " + errorMessage);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records "METHOD query body", with the query printed as null when absent: e.g. a POST
            // with body a=1 gives "POST null a=1".
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            // Only the /fail path gets 500. Every path sends the two-byte body "ok".
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getSendsQueryAndPostSendsBody() throws Exception {
        // The second value is already percent-encoded. The expected strings show it passes through
        // unchanged, in both the query and the body.
        List<RequestParameter> params = Arrays.asList(new RequestParameter("a", "1"), new RequestParameter("b", "%E4%B8%AD"));
        run("GET", "/ok", params);
        run("POST", "/ok", params);
        // A GET sends no body, hence the trailing space. A POST sends no query, hence null.
        assertEquals(Arrays.asList("GET a=1&b=%E4%B8%AD ", "POST null a=1&b=%E4%B8%AD"), received);
        assertEquals(Arrays.asList("true success ok", "true success ok"), results);
    }

    @Test
    public void errorStatusAndUnreachablePortReachOnError() throws Exception {
        // Null parameters send the bare URL. The 500 status then reaches onError as "500".
        run("GET", "/fail", null);
        assertEquals("true error 500", results.get(0));

        int closedPort;
        // The socket is closed at once, so a connection to that port should fail and reach onError
        // as an exception message.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        HttpRequest request = new HttpRequest(model("GET", "http://127.0.0.1:" + closedPort + "/"), null, callback);
        DefaultThreadPool.getInstance().execute(request);
        StubServer.await(() -> results.size() == 2);
        // Only the prefix is checked, because the exception text comes from the platform.
        assertTrue(results.get(1).startsWith("true error "));
    }

    @Test
    public void noNetworkShowsToastAndSendsNothing() throws Exception {
        StubServer.use();
        AstrictStandardActivity activity = Robolectric.buildActivity(AstrictStandardActivity.class).setup().get();
        // Robolectric's shadow clears the active network, so the activity sees no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HttpUtils.getInstance().invoke(activity, "topic_entry_standard_search", null, callback);
        // The sleep gives any stray request thread time to finish, and idle flushes main-looper
        // posts, so an unexpected callback would show up in results.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.network_no_connected), ShadowToast.getTextOfLatestToast());
        // The request is still registered with the activity's request manager. A null getRequest
        // shows that run never opened a connection.
        assertEquals(1, activity.getRequestManager().requestList.size());
        assertNull(activity.getRequestManager().requestList.get(0).getRequest());
        assertFalse(results.size() > 0);
    }

    private void run(String netType, String path, List<RequestParameter> params) throws InterruptedException {
        // before captures the count, so await waits for exactly this request's callback.
        final int before = results.size();
        DefaultThreadPool.getInstance().execute(new HttpRequest(model(netType, "http://127.0.0.1:" + server.getAddress().getPort() + path), params, callback));
        StubServer.await(() -> results.size() > before);
    }

    /**
     * Builds a URLDataModel with only method and URL set; key and showProgress keep their
     * defaults.
     */
    private URLDataModel model(String netType, String url) {
        URLDataModel model = new URLDataModel();
        model.setNetType(netType);
        model.setUrl(url);
        return model;
    }
}

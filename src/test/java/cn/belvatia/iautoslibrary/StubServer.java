/*
 * use starts the stub server once per JVM and stores its URL in the stub.url system property, so
 * later calls from any test class reuse it. It picks a free port, launches the server in a child
 * JVM, polls until the port accepts connections, and destroys the child when the JVM exits. await
 * keeps running the main looper, so callbacks posted by request threads run inside the test.
 */
package cn.belvatia.iautoslibrary;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.belvatia.iautoslibrary.http.HttpUtils;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Starts stubs/StandardServer.java on loopback once for the test JVM and points HttpUtils.TOOL_IP
 * at it, so no test reaches the hosts written in the code.
 */
public class StubServer {

    public static void use() throws Exception {
        String url = System.getProperty("stub.url");
        if (url == null) {
            int port;
            // Binding port 0 and closing the socket at once yields a free port number to hand to
            // the child.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/StandardServer.java", String.valueOf(port), "stubs/standards.tsv")
                    .inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Waits up to 60 seconds, retrying every 100 ms. It rethrows the last connect error
            // sooner if the child has already exited.
            long deadline = System.currentTimeMillis() + 60000;
            while (true) {
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception e) {
                    if (System.currentTimeMillis() > deadline || !process.isAlive()) {
                        throw e;
                    }
                    Thread.sleep(100);
                }
            }
            url = "http://127.0.0.1:" + port;
            System.setProperty("stub.url", url);
        }
        HttpUtils.TOOL_IP = url;
    }

    /** Runs the main looper until done holds, for callbacks posted from the request threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 seconds through fail, which throws AssertionError.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // Robolectric holds posted runnables on the main looper until idle runs them. The
            // short sleep gives the pool threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

/*
 * Tests KnfCurlHandler by filling its static COMMAND list and calling Process: curl against a
 * local HttpServer, printf output, and a program that cannot start. The tests expect the first
 * output line as the response code, key lookups only in later lines, values kept across runs on
 * one handler, and UncheckedIOException on a failed start.
 */
package knf.curl.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import org.junit.Test;

public class KnfCurlHandlerTest {

    private static KnfCurlHandler run(KnfCurlHandler handler, String... command) {
        // COMMAND is static and shared, so it is cleared first; otherwise an earlier test's
        // command would be extended.
        KnfCurlHandler.COMMAND.clear();
        KnfCurlHandler.COMMAND.addAll(Arrays.asList(command));
        handler.Process();
        return handler;
    }

    @Test
    public void fetchesStatusContentAndValuesWithCurl() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = "{\"name\": \"knf\", \"id\": 7}\n".getBytes("UTF-8");
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            KnfCurlHandler handler = run(new KnfCurlHandler(), "curl", "-s", "-i",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            assertEquals("HTTP/1.1 200 OK", handler.getresponseCode());
            assertTrue(handler.getContent().endsWith("{\"name\": \"knf\", \"id\": 7}\n"));
            // The expected values keep the space after the colon, and a key given with a leading
            // space also matches.
            assertEquals(" knf", handler.getValue("name"));
            assertEquals(" 7", handler.getValue(" id"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void skipsFirstLineAndKeepsValuesAcrossCalls() {
        KnfCurlHandler handler = run(new KnfCurlHandler(), "printf", "{\"a\":\"1\"}\\n{\"b\":\"2\",\"c\":\"4\"}\\n");
        assertEquals("{\"a\":\"1\"}", handler.getresponseCode());
        assertNull(handler.getValue("a"));
        assertEquals("2", handler.getValue("b"));
        // The second output has no c, so the 4 returned below must come from the first run.
        run(handler, "printf", "x\\n{\"b\":\"3\"}\\n");
        assertEquals("3", handler.getValue("b"));
        assertEquals("4", handler.getValue("c"));
    }

    @Test(expected = UncheckedIOException.class)
    public void programThatCannotStartThrows() {
        run(new KnfCurlHandler(), "no-such-program-knf");
    }

}

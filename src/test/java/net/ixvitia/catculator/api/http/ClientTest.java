/*
 * Tests Client against a local JDK HttpServer. It checks a GET and a POST that the server echoes
 * back, the message a closed client gives, and the IOException raised when nothing listens on the
 * target port. Catculator.init runs once before all tests.
 */
package net.ixvitia.catculator.api.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import com.sun.net.httpserver.HttpServer;

import net.ixvitia.catculator.impl.Catculator;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientTest {
    @BeforeAll
    static void init() {
        Catculator.init();
    }

    @Test
    void getAndPostReachTheServer() throws IOException {
        // Port 0 lets the OS pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The echo is method, User-Agent and body, separated by spaces. A GET with no body
            // therefore yields "GET test-agent " with a trailing space. This shows that
            // Client.create's argument is sent as the User-Agent header.
            String echo = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("User-Agent") + " "
                    + new String(exchange.getRequestBody().readAllBytes());
            // echo.length() counts chars; it matches the byte count here only because every echoed
            // value is ASCII.
            exchange.sendResponseHeaders(200, echo.length());
            exchange.getResponseBody().write(echo.getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try (Client client = Client.create("test-agent")) {
            assertEquals("GET test-agent ", client.get(url).send());
            assertEquals("POST test-agent a=1", client.post(url).body("a=1").send());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void closedClientRefusesRequests() throws IOException {
        Client client = Client.create("test-agent");
        client.close();
        assertEquals("HTTP client inactive.", assertThrows(RuntimeException.class, () -> client.get("")).getMessage());
        assertEquals("HTTP client inactive.", assertThrows(RuntimeException.class, () -> client.post("")).getMessage());
        // A second close after the failed calls must not throw.
        client.close();
    }

    @Test
    void refusedConnectionThrowsIOException() throws IOException {
        int port;
        // Binding to port 0 and then closing the socket leaves a port that most likely has no
        // listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        try (Client client = Client.create("test-agent")) {
            // The method reference evaluates client.get eagerly, so get itself must not throw; the
            // IOException has to come from send.
            assertThrows(IOException.class, client.get("http://127.0.0.1:" + port + "/")::send);
        }
    }
}

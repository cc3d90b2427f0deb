package net.ixvitia.catculator.api.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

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
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("User-Agent")
                    + " " + body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
        try (Client client = Client.create("catculator-test")) {
            assertEquals("GET catculator-test ", client.get(url).send());
            assertEquals("POST catculator-test a=1", client.post(url).body("a=1").send());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void closedClientRefusesRequests() throws IOException {
        Client client = Client.create("catculator-test");
        client.close();
        assertEquals("HTTP client inactive.", assertThrows(RuntimeException.class, () -> client.get("http://127.0.0.1/")).getMessage());
        assertEquals("HTTP client inactive.", assertThrows(RuntimeException.class, () -> client.post("http://127.0.0.1/")).getMessage());
        client.close();
    }

    @Test
    void refusedConnectionThrowsIOException() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        try (Client client = Client.create("catculator-test")) {
            RequestBuilder request = client.get("http://127.0.0.1:" + port + "/");
            assertThrows(IOException.class, request::send);
        }
    }
}

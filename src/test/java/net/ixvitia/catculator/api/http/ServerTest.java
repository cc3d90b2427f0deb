/*
 * Tests Server on its fixed port 8765. runServer returns the target of the request it receives
 * while the client gets a fixed reply. It throws IOException for a second server, and for a
 * connection that closes without sending a request.
 */
package net.ixvitia.catculator.api.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.ixvitia.catculator.impl.Catculator;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerTest {
    @BeforeAll
    static void init() {
        Catculator.init();
    }

    @Test
    void runServerReturnsTheRequestTarget() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try (Server server = Server.create(); Client client = Client.create("test-agent")) {
            // runServer runs on another thread because it returns only once the client's request
            // has arrived.
            Future<String> received = executor.submit(server::runServer);
            assertEquals("Request received.\n", client.get("http://127.0.0.1:8765/callback?code=42").send());
            assertEquals("/callback?code=42", received.get());
        } finally {
            executor.shutdown();
        }
    }

    @Test
    void failuresThrowIOException() throws IOException {
        try (Server server = Server.create()) {
            try (Server second = Server.create()) {
                assertThrows(IOException.class, second::runServer);
                // The explicit close is followed by the one from try-with-resources, so double
                // close must be tolerated.
                second.close();
            }
            // The socket connects and closes without sending anything, which is what makes the
            // next runServer throw.
            new Socket("127.0.0.1", 8765).close();
            assertThrows(IOException.class, server::runServer);
        }
    }
}

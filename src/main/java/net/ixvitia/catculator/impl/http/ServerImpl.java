/*
 * Backs Server with native methods: the constructor keeps the handle from create, runServer
 * forwards to runServer0, and close releases it through drop.
 */
package net.ixvitia.catculator.impl.http;

import java.io.IOException;

import net.ixvitia.catculator.api.http.Server;

public class ServerImpl implements Server {
    private static native long create();

    // Handle to the native server instance, read by the native methods.
    private final long pointer;
    /**
     * Cleared after the first close, so drop runs at most once and later close calls do nothing.
     */
    private boolean active = true;

    public ServerImpl() {
        this.pointer = ServerImpl.create();
    }

    @Override
    public String runServer() throws IOException {
        return this.runServer0();
    }

    private native String runServer0() throws IOException;

    @Override
    public void close() {
        if (this.active) {
            this.drop();
            this.active = false;
        }
    }

    private native void drop();
}

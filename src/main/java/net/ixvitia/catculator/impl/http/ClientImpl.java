/*
 * Wraps a native HTTP client held as a handle: the constructor obtains it, get and post build
 * requests through it while active, and close releases it once.
 */
package net.ixvitia.catculator.impl.http;

import java.io.IOException;

import net.ixvitia.catculator.api.http.Client;
import net.ixvitia.catculator.api.http.RequestBuilder;

import org.jetbrains.annotations.NotNull;

public class ClientImpl implements Client {
    /**
     * Native handle from create; it is only valid until drop runs.
     */
    private final long ptr;
    private boolean active = true;

    public ClientImpl(String userAgent) throws IOException {
        // An IOException from create propagates out of the constructor, so no client is returned.
        this.ptr = create(userAgent);
    }

    @Override
    @NotNull
    public RequestBuilder get(String url) {
        if (this.active) {
            return request("GET", url);
        }
        throw new RuntimeException("HTTP client inactive.");
    }

    @Override
    @NotNull
    public RequestBuilder post(String url) {
        if (this.active) {
            return request("POST", url);
        }
        throw new RuntimeException("HTTP client inactive.");
    }

    @Override
    public void close() {
        // Repeated close calls return here, so drop runs at most once.
        if (!this.active) {
            return;
        }

        this.drop();
        this.active = false;
    }

    @NotNull
    private native RequestBuilder request(String method, String url);

    private static native long create(@NotNull String userAgent) throws IOException;

    private native void drop();
}

/*
 * Declares an HTTP client that issues GET and POST request builders and must be closed; create
 * returns the native-backed implementation for a user agent.
 */
package net.ixvitia.catculator.api.http;

import java.io.IOException;

import net.ixvitia.catculator.impl.http.ClientImpl;

import org.jetbrains.annotations.NotNull;

public interface Client extends AutoCloseable {
    @NotNull
    public static Client create(String userAgent) throws IOException {
        return new ClientImpl(userAgent);
    }

    @NotNull
    public RequestBuilder get(String url);

    @NotNull
    public RequestBuilder post(String url);

    @Override
    public void close();
}

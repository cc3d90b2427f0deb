/*
 * Wraps a native request handle. body encodes its text as UTF-8 for native setBody, and send runs
 * native perform and decodes the returned bytes as UTF-8.
 */
package net.ixvitia.catculator.impl.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.ixvitia.catculator.api.http.RequestBuilder;

import org.jetbrains.annotations.NotNull;

public class RequestBuilderImpl implements RequestBuilder {
    /**
     * Handle of this request, created by ClientImpl's native request call and freed by send.
     */
    private final long ptr;

    private RequestBuilderImpl(long ptr) {
        this.ptr = ptr;
    }

    @Override
    @NotNull
    public RequestBuilder body(String body) {
        this.setBody(body.getBytes(StandardCharsets.UTF_8));
        // Returning this allows chaining such as post(url).body("a=1").send().
        return this;
    }

    @Override
    public String send() throws IOException {
        // An IOException from perform, such as a refused connection, passes through unchanged.
        return new String(this.perform(), StandardCharsets.UTF_8);
    }

    private native void setBody(byte[] body);

    private native byte[] perform() throws IOException;
}

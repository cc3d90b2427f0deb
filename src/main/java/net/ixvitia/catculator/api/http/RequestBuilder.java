/*
 * Builds one HTTP request: body can set a payload, and send returns the response text.
 */
package net.ixvitia.catculator.api.http;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface RequestBuilder {
    @NotNull
    public RequestBuilder body(String body);

    public String send() throws IOException;
}

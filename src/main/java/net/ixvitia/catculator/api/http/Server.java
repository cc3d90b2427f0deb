/*
 * Declares a closeable server whose create factory always returns a new native-backed ServerImpl,
 * with runServer able to throw IOException.
 */
package net.ixvitia.catculator.api.http;

import java.io.Closeable;
import java.io.IOException;

import net.ixvitia.catculator.impl.http.ServerImpl;

public interface Server extends Closeable {
    static Server create() {
        return new ServerImpl();
    }

    public String runServer() throws IOException;

    @Override
    public void close();
}

package net.ixvitia.catculator.impl.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class NativeUtil {
    /**
     * Read and written only inside the synchronized load, so concurrent callers load once.
     */
    private static boolean loaded = false;

    /**
     * Copies the library out of the class path first, since System.load needs a file and the
     * class path may be a jar.
     */
    public static synchronized void load() {
        if (loaded) {
            return;
        }

        try (InputStream in = NativeUtil.class.getResourceAsStream("/libcatculator.so")) {
            if (in == null) {
                throw new IOException("libcatculator.so is not on the class path.");
            }
            Path file = Files.createTempFile("libcatculator", ".so");
            // Registered before the copy, so the file is removed at exit even if copy or load
            // fails.
            file.toFile().deleteOnExit();
            // createTempFile already made an empty file, so the copy must replace it.
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
            System.load(file.toString());
            // Set only after System.load succeeds, so a failed load can be retried.
            loaded = true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

/*
 * Checks ResourcePath's default methods using a varargs record. path() joins segments with "/",
 * representation() puts the namespace and ":" in front, and the two-argument form takes both
 * separators.
 */
package net.ixvitia.kit_tunes.api.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ResourcePathTest {
    record Path(String namespace, String... segments) implements ResourcePath {
        @Override
        public String path(String dirSeparator) {
            return String.join(dirSeparator, this.segments);
        }
    }

    @Test
    void defaultFormsJoinNamespaceAndSegments() {
        ResourcePath path = new Path("a", "b", "c");
        assertEquals("b/c", path.path());
        assertEquals("a:b/c", path.representation());
        // The namespace separator comes first, giving "a" + "::" + "b" + "." + "c".
        assertEquals("a::b.c", path.representation("::", "."));
    }
}

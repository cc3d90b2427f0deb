package net.ixvitia.kit_tunes.api.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ResourcePathTest {
    @Test
    void defaultFormsJoinNamespaceAndSegments() {
        ResourcePath path = new ResourcePath() {
            @Override
            public String namespace() {
                return "a";
            }

            @Override
            public String path(String dirSeparator) {
                return String.join(dirSeparator, "b", "c");
            }
        };

        assertEquals("b/c", path.path());
        assertEquals("a:b/c", path.representation());
        assertEquals("a::b.c", path.representation("::", "."));
    }
}

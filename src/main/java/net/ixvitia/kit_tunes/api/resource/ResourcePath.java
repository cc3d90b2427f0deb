package net.ixvitia.kit_tunes.api.resource;

/**
 * A {@code ResourcePath} is a shared interface for defining paths to resources
 * from a specific namespace.
 */
public interface ResourcePath {

    /**
     * The default namespace splitter {@value}
     */
    public static final String DEFAULT_NAMESPACE_SEPARATOR = ":";

    /**
     * The default directory separator {@value}
     */
    public static final String DEFAULT_DIR_SEPARATOR = "/";

    /**
     * @return the namespace for this path.
     */
    String namespace();

    /**
     * @param dirSeparator the directory separator to insert in between path
     *                     segments
     * @return the path to this object
     */
    String path(String dirSeparator);

    /**
     * @return the path to this object with {@value #DEFAULT_DIR_SEPARATOR} as its
     *         directory separator
     */
    default String path() {
        // Implementations only need path(String); this and both representation overloads are built
        // from it.
        return this.path(DEFAULT_DIR_SEPARATOR);
    }

    /**
     * @param namespaceSeparator the separator to insert between the namespace and
     *                           the path
     * @param dirSeparator       the directory separator to insert in between path
     *                           segments
     * @return a string representation of this object
     */
    default String representation(String namespaceSeparator, String dirSeparator) {
        // Separators are inserted without escaping. Example: namespace "a" with segments "b" and
        // "c" gives "a:b/c" using the defaults.
        return this.namespace() + namespaceSeparator + this.path(dirSeparator);
    }

    /**
     * @return a string representation of this object with
     *         {@value #DEFAULT_NAMESPACE_SEPARATOR} as its namespace separator and
     *         {@value #DEFAULT_DIR_SEPARATOR} as its directory separator
     */
    default String representation() {
        return this.representation(DEFAULT_NAMESPACE_SEPARATOR, DEFAULT_DIR_SEPARATOR);
    }

}

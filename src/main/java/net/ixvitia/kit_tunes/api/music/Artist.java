/*
 * Exposes an artist's own resource path, its name and an optional icon path.
 */
package net.ixvitia.kit_tunes.api.music;

import java.util.Optional;

import net.ixvitia.kit_tunes.api.resource.ResourcePath;

public interface Artist {

    ResourcePath path();

    String name();

    Optional<ResourcePath> iconPath();

}

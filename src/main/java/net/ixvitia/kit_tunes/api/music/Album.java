/*
 * Exposes an album's name, an optional artwork resource path and its list of tracks.
 */
package net.ixvitia.kit_tunes.api.music;

import java.util.List;
import java.util.Optional;

import net.ixvitia.kit_tunes.api.resource.ResourcePath;

public interface Album {

    String name();

    Optional<ResourcePath> albumArtPath();

    List<Track> tracks();

}

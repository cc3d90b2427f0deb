/*
 * Exposes a track's name, artist, optional album and the strings from matches().
 */
package net.ixvitia.kit_tunes.api.music;

import java.util.List;
import java.util.Optional;

public interface Track {

    List<String> matches();

    String name();

    Artist artist();

    Optional<Album> album();

}

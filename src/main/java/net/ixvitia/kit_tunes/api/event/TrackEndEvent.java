package net.ixvitia.kit_tunes.api.event;

import java.util.Optional;

import net.ixvitia.kit_tunes.api.music.ListeningProgress;
import net.ixvitia.kit_tunes.api.music.Track;
import net.ixvitia.kit_tunes.api.resource.ResourcePath;

/**
 * The {@code TrackEndEvent} is an abstraction over the data the end of a track
 * can inform
 */
public interface TrackEndEvent {

    /**
     * @return the track that ended, if it could be retrieved successfully
     */
    Optional<Track> track();

    /**
     * @return the resource path for the track that played to end, regardless of
     *         whether it was loaded correctly or not
     */
    ResourcePath searchPath();

    /**
     * @return the song's {@linkplain ListeningProgress progress} at the end of the
     *         track
     */
    ListeningProgress progress();

}

package net.ixvitia.kit_tunes.api.event;

import java.util.Optional;

import net.ixvitia.kit_tunes.api.music.ListeningProgress;
import net.ixvitia.kit_tunes.api.music.Track;
import net.ixvitia.kit_tunes.api.resource.ResourcePath;

/**
 * The {@code TrackStartEvent} is an abstraction over the data the start of a
 * track can inform.
 */
public interface TrackStartEvent {

    /**
     * @return the track that started, if it could be retrieved successfully
     */
    Optional<Track> track();

    /**
     * @return the resource path for the track that started to play, regardless of
     *         whether it was loaded correctly or not
     */
    ResourcePath searchPath();

    /**
     * Reports the song's listening progress as of the moment the track starts, in the same form
     * the end event uses.
     */
    ListeningProgress progress();

}

/*
 * Exposes an event's data through accessors only, with no state or logic of its own.
 */
package net.ixvitia.kit_tunes.api.event;

import java.util.Optional;

import net.ixvitia.kit_tunes.api.music.ListeningProgress;
import net.ixvitia.kit_tunes.api.music.Track;
import net.ixvitia.kit_tunes.api.music.history.ListenRecord;
import net.ixvitia.kit_tunes.api.resource.ResourcePath;

public interface TrackMiddleEvent {
    /**
     * Optional, so callers must handle an event that has no track or record.
     */
    Optional<Track> track();

    Optional<ListenRecord> record();

    ResourcePath searchPath();

    ListeningProgress progress();
}

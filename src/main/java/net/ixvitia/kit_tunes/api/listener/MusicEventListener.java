package net.ixvitia.kit_tunes.api.listener;

import net.ixvitia.kit_tunes.api.event.TrackEndEvent;
import net.ixvitia.kit_tunes.api.event.TrackStartEvent;

/**
 * The {@code MusicEventListener} interface enables a class to listens for
 * playback events
 */
public interface MusicEventListener {

    /**
     * Called when a new track starts to play
     * 
     * @param event an object containing information about playback
     */
    default void onTrackStart(TrackStartEvent event) {
    }

    /**
     * Called when the current track ends
     * 
     * @param event an object containing information about playback
     */
    default void onTrackEnd(TrackEndEvent event) {
    }

    /**
     * @return whether to call the listener methods immediately with respect to the
     *         playback code or not
     */
    default boolean isSynchronized() {
        // Defaults to false, so a listener is not called immediately with the playback code unless
        // it overrides this to return true.
        return false;
    }
}

package net.ixvitia.kit_tunes.api.music;

import java.time.Duration;
import java.time.Instant;

/**
 * The {@code ListeningProgress} interface is an abstraction to determine the
 * amount of time a track or something else has been listened to.
 */
public interface ListeningProgress {

    /**
     * @return the time the listening started
     */
    Instant startTime();

    /**
     * @return the amount of the listened to elements that was played
     */
    Duration amountPlayed();

}

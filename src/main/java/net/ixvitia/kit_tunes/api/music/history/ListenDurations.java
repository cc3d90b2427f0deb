/*
 * Pairs two Durations, a progress amount and a full one, without computing either.
 */
package net.ixvitia.kit_tunes.api.music.history;

import java.time.Duration;

public interface ListenDurations {
    Duration progress();

    Duration full();
}

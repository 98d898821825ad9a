/*
 * One static method takes a target, speed and pitch; its body is empty.
 */
package app.player.events;

import io.odeeo.internal.b.n_2;
import io.odeeo.internal.b.p0_2;

public final class PlaybackParamsSetter {

    public static void applyPlaybackParameters(p0_2 target, float speed, float pitch) throws n_2 {
    }
}

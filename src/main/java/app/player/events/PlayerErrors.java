/*
 * Reads the current error straight from the given player; the result may be null.
 */
package app.player.events;

import androidx.annotation.Nullable;

import io.odeeo.internal.b.i0_2;
import io.odeeo.internal.b.o;

public final class PlayerErrors {
    @Nullable
    public static i0_2 getPlayerError(o player) {
        return player.getPlayerError_2();
    }
}

/*
 * Two static setters take a target and a flag; both bodies are empty.
 */
package app.player.events;

import io.odeeo.internal.b.o;

public final class StateSetters {

    public static void setEnabled(o.b_2 target, boolean enabled) {
    }

    public static void setAvailable(o.b_2 target, boolean available) {
    }
}

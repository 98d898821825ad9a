/*
 * The game scene, as the first-scene interceptors see it.
 */
package template;

import android.app.Activity;

public interface IGameTemplate {
    Activity getAct();
}

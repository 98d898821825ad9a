/*
 * The start (welcome) scene, as the start tasks see it.
 */
package template;

import android.app.Activity;

public interface StartTemplate {
    Activity getAct();
}

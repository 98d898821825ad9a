/*
 * A scene that shows the game's screens: its Activity and that Activity's resources.
 */
package template;

import android.app.Activity;
import android.content.res.Resources;

public interface GameTemplate {
    Activity getAct();

    Resources getResources();
}

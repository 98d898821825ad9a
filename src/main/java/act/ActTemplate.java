/*
 * A scene loaded by class name in merge mode, where one Activity hosts the start scene and then
 * the game scene.
 */
package act;

import template.NotifyListener;
import template.SceneTemplate;

public interface ActTemplate extends SceneTemplate {
    void setNotifyState(NotifyListener listener);

    void onDetachedFromActivity();
}

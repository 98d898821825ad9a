/*
 * How a scene template asks its host to show content, or to move on to the next scene.
 */
package template;

import android.view.View;

public interface NotifyListener {
    void onContentViewSet(int layoutResId);

    void onContentViewSet(View view);

    void onStatePush();
}

/*
 * Watches an activity's window for the soft keyboard: after each layout it compares the visible
 * frame with the window's height and reports when the keyboard opens or closes, with its height.
 */
package com.common.game;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHelper {
    private final View decorView;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onLayout;
    private OnKeyboardStatusChangeListener listener;
    private int keyboardHeight;

    public KeyboardHelper(Activity activity) {
        decorView = activity.getWindow().getDecorView();
    }

    public void onCreate() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void onDestroy() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void setOnKeyboardStatusChangeListener(OnKeyboardStatusChangeListener listener) {
        this.listener = listener;
    }

    private void onLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        // Less than a seventh of the window hidden is a system bar, not a keyboard.
        int hidden = decorView.getHeight() - visible.bottom;
        int height = hidden > decorView.getHeight() / 7 ? hidden : 0;
        if (height == keyboardHeight || listener == null) {
            return;
        }
        keyboardHeight = height;
        if (height > 0) {
            listener.onKeyboardPop(height);
        } else {
            listener.onKeyboardClose(height);
        }
    }

    public interface OnKeyboardStatusChangeListener {
        void onKeyboardClose(int keyboardHeight);

        void onKeyboardPop(int keyboardHeight);
    }
}

/*
 * Base frame for login dialogs. It puts a dimming, touch-absorbing layer over the main activity
 * and slides a target view up when the soft keyboard covers it. The constructor adds the layer and
 * records the orientation. associationSoftInput must then be called with an Activity context to
 * capture the decor view and register the keyboard and layout listeners. The keyboard listener
 * calls adjustForKeyboard, and the layout listener toggles the target's visibility.
 * removeBackgroundView detaches the layer, moves the target back, removes the layout listener and
 * shuts down the keyboard helper.
 */
package login.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.common.DensityUtil;
import app.user.UserAppHelper;
import com.common.common.OnlineConfig;
import com.common.game.KeyboardHelper;

/**
 * 带背景遮挡View, 处理键盘
 */
public class LoginBackgroundView extends FrameLayout {


    private FrameLayout backgroundView;

    private KeyboardHelper keyboardHelper;
    private int lastTranslation;
    private View decorView;
    private ObjectAnimator translateAnimator;
    private Rect visibleFrame;
    private int rootHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Read from the system navigation_bar_height resource at construction, and 0 when that
     * resource is missing.
     */
    private int navBarHeight = 0;
    /**
     * Tag that marks the dimming layer in the decor view. At most one layer with this tag is added
     * per activity.
     */
    private String touchBlockTag = "LOGIN_NO_TOUCH_TAG";
    private boolean portrait;

    public LoginBackgroundView(@NonNull Context context) {
        super(context);
        getNavigationBarHeight();
        addBackgroundView();
        portrait = isPortrait();
    }

    private void getNavigationBarHeight() {
        Resources r = getResources();
        int id = r.getIdentifier("navigation_bar_height", "dimen", "android");
        navBarHeight = id > 0 ? r.getDimensionPixelSize(id) : 0;
    }

    /**
     * 添加用户背景
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addBackgroundView() {
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null) {
            return;
        }
        if (act.isFinishing()) {
            return;
        }
        // If another dialog already added a layer, none is added and backgroundView stays null.
        // removeBackgroundView on this instance then detaches nothing, and the existing layer
        // remains.
        if (act.getWindow().getDecorView().findViewWithTag(touchBlockTag) != null) {
            return;
        }
        backgroundView = new FrameLayout(act);
        backgroundView.setTag(touchBlockTag);
        //添加背景色
        backgroundView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // The handler always returns true, so touches on the layer never reach the views behind it
        // and only close the keyboard.
        backgroundView.setOnTouchListener((v, event) -> onBackgroundTouch(v, event));
        //添加背景View
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        act.addContentView(backgroundView, layoutParams);
    }

    /**
     * 关联键盘
     */
    public void associationSoftInput(View target) {
        // Needs an Activity context. Otherwise it returns before decorView and keyboardHelper are
        // set, and adjustForKeyboard and removeBackgroundView both require them.
        Context context = getContext();
        if (context instanceof Activity) {
            decorView = ((Activity) context).getWindow().getDecorView();
            // This may still be 0 if the decor view has not been laid out yet, and
            // adjustForKeyboard reads it again in that case.
            rootHeight = decorView.getHeight();
            visibleFrame = new Rect();
        } else {
            return;
        }
        keyboardHelper = new KeyboardHelper((Activity) getContext());
        keyboardHelper.onCreate();
        keyboardHelper.setOnKeyboardStatusChangeListener(new KeyboardHelper.OnKeyboardStatusChangeListener() {
            @Override
            public void onKeyboardClose(int keyboardHeight) {
                adjustForKeyboard(target);
            }

            @Override
            public void onKeyboardPop(int keyboardHeight) {
                adjustForKeyboard(target);
            }
        });

        // Runs on every layout pass of the root. In portrait, only the last child of the target's
        // parent stays visible, so when several login views are stacked in one container only the
        // newest shows. Hidden ones become INVISIBLE and keep their layout space. portrait is read
        // once at construction and does not follow later rotation.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 竖屏下只显示最上层的View
                if (!portrait) {
                    return;
                }
                ViewParent parent = target.getParent();
                if (parent == null) {
                    return;
                }
                int childCount = ((ViewGroup) target.getParent()).getChildCount();
                View lastView = ((ViewGroup) target.getParent()).getChildAt(childCount - 1);
                if (lastView != target) {
                    target.setVisibility(View.INVISIBLE);
                } else {
                    target.setVisibility(View.VISIBLE);
                }
            }
        };
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 移除背景View
     */
    public void removeBackgroundView() {
        if (backgroundView != null) {
            ViewGroup viewGroup = (ViewGroup) backgroundView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(backgroundView);
            }
        }
        // With the keyboard closed after an earlier shift, this animates the originally associated
        // target back to 0.
        adjustForKeyboard(this);
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        keyboardHelper.onDestroy();
    }

    /**
     * 底板拦截触摸
     */
    private boolean onBackgroundTouch(View v, MotionEvent event) {
        //需要手动关闭键盘
        OnlineConfig.hideKeyboard(LoginBackgroundView.this);
        return true;
    }

    // 根据键盘高度设置偏移量；
    private void adjustForKeyboard(View target) {
        if (rootHeight == 0) {
            rootHeight = decorView.getHeight();
        }
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        // The keyboard is treated as open when the visible frame ends above the root height. The
        // offset places the bottom of the centred target 15 px above the visible area, and is
        // capped at 0 so the target never moves down. For example, with rootHeight 2000, visible
        // bottom 1200 and target height 600, the offset is 1200 - (300 + 1000) - 15 = -115, a
        // 115 px shift up.
        if (rootHeight > visibleFrame.bottom) {
            Rect rect = new Rect();
            target.getLocalVisibleRect(rect);

            int offset = Math.min(0, visibleFrame.bottom - ((target.getHeight() / 2 + rootHeight / 2)) - 15);
            lastTranslation = offset;
            // One animator is created on first use and then reused with new end values, so it
            // keeps animating the target it was first made for.
            if (translateAnimator == null) {
                translateAnimator = ObjectAnimator.ofFloat(target, "translationY", offset);
                translateAnimator.setDuration(200);
            } else {
                translateAnimator.setFloatValues(offset);
            }
            translateAnimator.start();
        } else if (lastTranslation != 0) {
            if (translateAnimator != null) {
                translateAnimator.setFloatValues(0);
                translateAnimator.start();
            }
        }
    }

    public int dip2px(float dpValue) {
        return DensityUtil.dip2px(getContext(), dpValue);
    }

    public int getScreenOrientation() {
        // A null context reads as portrait.
        return getContext() == null ? Configuration.ORIENTATION_PORTRAIT : getContext().getResources().getConfiguration().orientation;
    }

    /**
     * @return true是坚屏，否则false
     */
    public boolean isPortrait() {
        return getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }
}

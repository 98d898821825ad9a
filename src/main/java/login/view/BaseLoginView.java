/*
 * Common base for full login dialogs. It inflates a layout into itself, caps its width and tags
 * itself so LoginViewManager can find it. It also wires up the close button and the keyboard
 * handling inherited from LoginBackgroundView. show adds it, centred, to the main activity over
 * the dimming layer that the super constructor already added. finish and the close button remove
 * it, hide the keyboard and take the layer away.
 */
package login.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.common.OnlineConfig;

import account.login2.DialogListener;
import app.common.DensityUtil;
import app.login5.LoginHelper;
import app.user.UserAppHelper;
import loginview.LoginViewUtils;
import loginview.RuleView;

public abstract class BaseLoginView extends LoginBackgroundView implements RuleView {
    private float maxWidthPx = -1;
    private float lastWidth = -1;
    //进来的默认是View
    public ViewGroup contentView;

    private String logPrefix;

    public BaseLoginView(@NonNull Context context, String tag, int layoutId) {
        super(context);
        //布局
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        //限制最大的宽度
        maxWidthPx = DensityUtil.dip2px(context, isPortrait() ? 360 : 380);
        this.logPrefix = String.format("%s --- ", tag);
        setTag(tag);
        // initView runs last, after the tag, keyboard listeners and close button are in place.
        // Because it is called from this constructor, subclass field initializers have not yet run
        // when it executes.
        associationSoftInput(contentView);
        bindCloseButton();
        //初始化界面
        initView(contentView);
    }

    /**
     * 绑定关闭
     */
    private void bindCloseButton() {
        // The close button is found by its tag anywhere in the inflated layout. Layouts without it
        // get no close handler.
        View closeView = contentView.findViewWithTag("login_close_iv");
        if (closeView != null) {
            closeView.setOnClickListener(v -> onCloseClick(v));
        }
    }

    private void onCloseClick(View v) {
        reMoveView();
        onClose();
    }

    /**
     * 添加到Act
     */
    public void addToAct() {
        // Added with WRAP_CONTENT height and centred. When there is no main activity, or it is
        // finishing, nothing is added.
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act != null) {
            //不显示
            if (act.isFinishing()) {
                return;
            }
            LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            act.addContentView(this, layoutParams);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //限制最大宽度
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float maxWidth = getMaxWidth();
        if (width > maxWidth) {
            width = (int) maxWidth;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, mode), heightMeasureSpec);
    }

    /**
     * 关闭UI
     */
    public void reMoveView() {
        //关闭键盘
        OnlineConfig.hideKeyboard(this);
        // The view is detached first. removeBackgroundView then also undoes the keyboard shift and
        // destroys the keyboard helper.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
        //关闭背景
        removeBackgroundView();
    }

    @Override
    public void show(String s) {
        addToAct();
    }

    @Override
    public void update() {
        LoginViewUtils.updateView(this);
    }

    @Override
    public boolean isFinish() {
        return LoginViewUtils.isViewFinished(BaseLoginView.this);
    }

    @Override
    public void bindListener(DialogListener listener) {
        //绑定起监听
        LoginViewUtils.bindListenerTo(this, listener);
    }

    @Override
    public void finish() {
        //关闭操作
        reMoveView();
    }

    /**
     * 初始化界面
     */
    public void initView(ViewGroup view) {
    }

    public void log(String log) {
        LoginHelper.LogLoginDebug(logPrefix + log);
    }

    public void onClose() {
    }

    public float getMaxWidth() {
        return maxWidthPx;
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewUtils.attachAdapter(this,adapter);
    }
}

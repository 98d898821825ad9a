/*
 * A ProgressDialog whose content is swapped for a custom layout with an animated icon.
 */
package com.common.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class PayProgressDialog extends ProgressDialog {

    private Context context;

    public PayProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PayProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in onCreate after super.onCreate, so setContentView replaces the
        // default progress layout, and the icon is already animating when it is attached.
        View loadingDialogView = View.inflate(getContext(), R.layout.pay_custom_progress_dialog, null);
        ImageView imageView = (ImageView)loadingDialogView.findViewById(R.id.icon);

            Animation imgAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_pay_progress);
            imageView.startAnimation(imgAnimation);

        setContentView(loadingDialogView);
    }

    @Override
    public void show() {
        super.show();
    }

}

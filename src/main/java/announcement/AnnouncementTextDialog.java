/*
 * Shows an announcement as a non-cancelable, centred text dialog with a title and HTML content
 * taken from the stored announcement response. onCreate calls setupDialog, so setAnnouncement must
 * come before the dialog is created or both fields stay empty. The content is parsed with
 * Html.fromHtml and then rebuilt by linkifyText, which swaps each URL span for a LinkSpan that
 * opens the link through another app. A click on the click view goes to handleClick in the base
 * class.
 */
package announcement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.common.utils.AdViewUtils;
import com.safedk.android.utils.Logger;

public class AnnouncementTextDialog extends AnnouncementBaseDialog {

    public AnnouncementTextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    private void setupDialog(Context context){
        // 去掉 dialog 默认的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int layoutId = context.getResources().getIdentifier("layout_announcement_text_dialog",
                "layout", context.getPackageName());
        setContentView(layoutId);
        // 阻止 dialog 被返回键或者点击外部的时候 dismiss
        setCancelable(false);
        Window window = getWindow();
        //设置dialog大小
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int minWidth = AdViewUtils.dp2px(context, 300);
        int minHeight = AdViewUtils.dp2px(context, 400);
        // Fixed aspect: portrait 1080x1920 gives width (int)(1080*0.83) = 896 and height
        // (int)(896/0.75) = 1194; landscape 1920x1080 gives height 896 and width (int)(896*1.27) =
        // 1137. A square screen takes the portrait branch.
        if (width <= height && width > 0) {
            minWidth = (int) (dm.widthPixels * 0.83);
            minHeight = (int) (minWidth / 0.75f);
        } else if (height <= width && height > 0) {
            minHeight = (int) (dm.heightPixels * 0.83);
            minWidth = (int) (minHeight * 1.27f);
        }
        // Clamp to the screen; a zero width or height skips both branches and clamps the 300x400dp
        // defaults to that zero side.
        minHeight = minHeight > height ? height : minHeight;
        minWidth = minWidth > width ? width : minWidth;
        params.width = minWidth;
        params.height = minHeight;
        // 灰色蒙层
        params.dimAmount = 0.8f;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        int announcementTitle = context.getResources().getIdentifier("announcement_title","id", context.getPackageName());
        int announcementContent = context.getResources().getIdentifier("announcement_content","id",context.getPackageName());
        int announcementClick = context.getResources().getIdentifier("announcement_click","id", context.getPackageName());

        TextView titleTextview = (TextView)findViewById(announcementTitle);
        TextView contentTextview = (TextView)findViewById(announcementContent);

        // Empty defaults leave blank content and a hidden title when no announcement was set.
        String title="";
        String content="";

        if(getAnnouncement()!=null) {
            title = getAnnouncement().getData().getAnnouncementInfoDTO().getAnnouncementTitle();
            content = getAnnouncement().getData().getAnnouncementInfoDTO().getAnnouncementContent();
        }

        final Spanned spanned = Html.fromHtml(content);
        titleTextview.setText(title);
        contentTextview.setText(spanned);
        // Must run after setText(spanned), because linkifyText reads the spans back from the
        // TextView.
        linkifyText(context,contentTextview);

        // An empty or null title sets the view to GONE, so it takes no space.
        if (TextUtils.isEmpty(title)) {
            titleTextview.setVisibility(View.GONE);
        }

        findViewById(announcementClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick();
            }
        });
}

    /**
     * Sets LinkMovementMethod so clickable spans receive taps. If the text is a Spannable, it
     * copies it, drops every span from the copy, including any bold or other HTML styling, and
     * re-adds a LinkSpan over each original URLSpan range.
     */
    public void linkifyText(Context context, TextView textview){
        textview.setMovementMethod(LinkMovementMethod. getInstance());
        CharSequence text = textview.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textview.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans
            for (URLSpan urlSpan : urls){
                LinkSpan myURLSpan = new LinkSpan(urlSpan.getURL(),context);
                // The ranges come from sp, which still holds the original spans;
                // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a link's end extend it.
                style.setSpan(myURLSpan, sp.getSpanStart(urlSpan),
                        sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textview.setText(style);
        }
    }

    /**
     * Holds the context given to linkifyText, here the dialog's context, to resolve and start the
     * view intent.
     */
    private static class LinkSpan extends ClickableSpan {
        private String url;
        private Context context;

        public LinkSpan(String url,Context context) {
            this.context=context;
            this.url=url;
        }

        @Override
        public void onClick(View widget) {
            Uri uri = Uri.parse(url);
            Intent open = new Intent(Intent.ACTION_VIEW,uri);
            if(open.resolveActivity(context.getPackageManager()) !=null) { // 没有可处理的应用时不跳转
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context,open);
            }
        }
        // 使用链接颜色，不显示下划线
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        /**
         * Logs a fixed debug line, returns on a null intent, and otherwise calls startActivity on
         * the given context.
         */
        public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {

            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");

            if (intent == null) {
                return;
            }

            context.startActivity(intent);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building here rather than in the constructor lets setters called between construction
        // and show take effect.
        setupDialog(getContext());
    }

}

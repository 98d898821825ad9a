/*
 * Shows an announcement as a non-cancelable, centred image dialog whose picture is read from
 * imageName plus ".png" in the app's external files directory. setImageName must be called before
 * the dialog is created, because onCreate does the layout, sizing and image loading in one pass.
 * The window follows the image's aspect ratio plus a fixed 60dp of extra height and is then
 * clamped to the screen. A click on the click view goes to handleClick in the base class.
 */
package announcement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.common.common.utils.AdViewUtils;
import com.common.common.utils.NumberUtils;

import java.io.File;

public class AnnouncementImageDialog extends AnnouncementBaseDialog {

    private String imageName;

    public AnnouncementImageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setupDialog(Context context){
        // 去掉 dialog 默认的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int layoutId = context.getResources().getIdentifier("layout_announcement_image_dialog",
                "layout", context.getPackageName());
        setContentView(layoutId);
        // 阻止 dialog 被返回键或者点击外部的时候 dismiss
        setCancelable(false);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        File imgDir = context.getExternalFilesDir(null);
        File imgFile = new File(imgDir,imageName+".png");

        // The same Options object receives the decoded size in outWidth and outHeight, which give
        // the width/height ratio through NumberUtils.divide with a scale of 2; a 600x800 image
        // gives 0.75.
        Bitmap bitMap = BitmapFactory.decodeFile(imgFile.getPath(),opts);
        int bitmapWidth = opts.outWidth;
        int bitmapHeight = opts.outHeight;
        float ratio = Double.valueOf(NumberUtils.divide(bitmapWidth,bitmapHeight,2)).floatValue();
        Window window = getWindow();
        //设置dialog大小
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int minWidth = AdViewUtils.dp2px(context, 300);
        int minHeight = AdViewUtils.dp2px(context, 400);
        int imgMinHeight = AdViewUtils.dp2px(context,60);
        int imgMin = imgMinHeight;
        // Portrait, e.g. 1080x1920 with ratio 0.75: width (int)(1080*0.83) = 896, height
        // (int)(896/0.75) = 1194 plus the 60dp. Landscape, e.g. 1920x1080: height 896, width (896
        // minus the 60dp) times the ratio. A square screen takes the portrait branch; a zero size
        // keeps the 300x400dp defaults.
        if (width <= height && width > 0) {
            minWidth = (int) (dm.widthPixels * 0.83);
            minHeight = (int) (minWidth / ratio) + imgMin;
        } else if (height <= width && height > 0) {
            minHeight = (int) (dm.heightPixels * 0.83);
            minWidth = (int) ((minHeight - imgMin) * ratio);
        }
        // Clamp each side to the screen, so a tall image on a portrait screen is cut to the full
        // screen height.
        minWidth = minWidth > width ? width : minWidth;
        minHeight = minHeight > height ? height : minHeight;
        logDialog("width:"+width+",height:"+height+",dialogWidth:"+minWidth+",dialogHeight:"+minHeight+","+"otherHeight:"+imgMin);
        params.width = minWidth;
        params.height = minHeight;
        // 灰色蒙层
        params.dimAmount = 0.8f;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        int announcementImage = context.getResources().getIdentifier("announcement_image",
                "id", context.getPackageName());
        int announcementClick = context.getResources().getIdentifier("announcement_click",
                "id", context.getPackageName());
        ImageView img = (ImageView)findViewById(announcementImage);
        img.setImageBitmap(bitMap);

        // With setCancelable(false) above, this listener is how a click reaches the behaviour
        // chosen in handleClick.
        findViewById(announcementClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick();
            }
        });

    }

    public void setImageName(String imageName){
        this.imageName = imageName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDialog(getContext());
    }


}

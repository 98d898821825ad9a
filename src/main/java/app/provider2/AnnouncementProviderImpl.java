/*
 * The announcement service: asks the announcement server for the current announcement and shows
 * it on the activity, as an image (downloaded first) when it has one, else as text. A failed query
 * or image download, or no announcement, shows nothing.
 */
package app.provider2;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.route.announcement.AnnouncementProvider;

import announcement.AnnouncementImageDialog;
import announcement.AnnouncementTextDialog;
import app.announcement.AnnouncementLoader;
import app.announcement.ResultCallback;
import app.common.Logger2;

/**
 * The announcement is shown in two asynchronous steps, the info query and then the image download.
 * Each step checks that the activity is not finishing before it builds a dialog, because the
 * activity may be closing by the time an answer arrives.
 */
public class AnnouncementProviderImpl implements AnnouncementProvider {
    private static final String TAG = "COM-AnnouncementProvider";
    /**
     * The platform dialog theme, used for both the text dialog and the image dialog.
     */
    private static final int THEME = android.R.style.Theme_Dialog;

    @Override
    public void showAnnouncement(Activity activity) {
        AnnouncementLoader.getInfo(activity, new ResultCallback<AnnouncementGetInfoResponse>() {
            @Override
            public void onSuccess(AnnouncementGetInfoResponse response) {
                // A response with no data or no info object leaves info null, which shows nothing.
                AnnouncementGetInfoResponse.AnnouncementInfoDTO info = response.getData() == null ? null : response.getData().getAnnouncementInfoDTO();
                if (info == null || activity.isFinishing()) {
                    Logger2.LogD(TAG, "no announcement to show");
                } else if (TextUtils.isEmpty(info.getImageUrl())) {
                    AnnouncementTextDialog dialog = new AnnouncementTextDialog(activity, THEME);
                    dialog.setAnnouncement(response);
                    dialog.show();
                } else {
                    // The whole response is passed on because the image dialog is given it too,
                    // along with the saved image name.
                    showImage(activity, response, info);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Logger2.LogD(TAG, "announcement query failed: " + code + " " + msg);
            }
        });
    }

    private void showImage(Activity activity, AnnouncementGetInfoResponse response, AnnouncementGetInfoResponse.AnnouncementInfoDTO info) {
        // The announcement id is passed to the loader together with the image URL.
        AnnouncementLoader.downloadImage(activity, info.getImageUrl(), info.getAnnouncementId(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String imageName) {
                // The activity is checked again, because the download may finish after the user
                // has left it.
                if (!activity.isFinishing()) {
                    AnnouncementImageDialog dialog = new AnnouncementImageDialog(activity, THEME);
                    dialog.setAnnouncement(response);
                    dialog.setImageName(imageName);
                    dialog.show();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // A failed download is only logged; there is no fallback to the text dialog.
                Logger2.LogD(TAG, "announcement image not downloaded: " + msg);
            }
        });
    }
}

/*
 * Sends app content to other apps by three routes: a system chooser for an image or video file, a
 * WhatsApp video share through ShareService, and a plain-text chooser. Each route puts the
 * localized share title before a share web address and adds the LanguageMgr language tag as a
 * language query parameter. File sharing picks the URI form by API level, and video on API 24 and
 * above goes through getVideoContentUri, which prefers a MediaStore content URI. The WhatsApp
 * route shows a LoadingView while sharing, and only onShareFinish dismisses it.
 */
package com.fenvemex.video.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.share.api.ShareSNSListener;
import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.vivashow.library.commonutils.AppConstant;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.fenvemex.video.R;
import com.fenvemex.video.listener.ShareResultListener;
import com.fenvemex.video.setting.language.LanguageMgr;
import com.selterel.grow.remoteconfig.RemoteConfigMgr;
import com.selterel.widget.loadingview.LoadingView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {

    public static final String TYPE_IMAGE = "image/*";
    public static final String TYPE_VIDEO = "video/*";

    public static void shareImage(Context context, File file, String title) {
        shareFile(context, file, TYPE_IMAGE, title);
    }

    public static void shareVideo(Context context, File file, String title) {
        shareFile(context, file, TYPE_VIDEO, title);
    }

    public static void shareFile(Context context, File file, String mimeType, String shareTitle) {
        String languageTag = LanguageMgr.getLanguageTag(context);
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            if (TYPE_VIDEO.equals(mimeType)) {
                fileUri = getVideoContentUri(context, file);
            } else {
                fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
        }

        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.str_share_whatsapp_title)
                + " http://share.example/web/video-compose/index.html#/" + "?language=" + languageTag);
        intent.setType(mimeType);
        Intent cIntent = Intent.createChooser(intent, shareTitle);
        // The check uses the inner send intent, not the chooser. When no installed activity
        // accepts that MIME type, nothing is started and the caller gets no signal.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(cIntent);
        }
    }

    /**
     * Resolves a content URI for a video in three steps. It first looks for a MediaStore row whose
     * DATA column equals the absolute path, otherwise inserts a new row with that path, and
     * otherwise falls back to the FileProvider URI. For example, a matching row with id 42 yields
     * the external video media base URI with "/42" appended.
     */
    private static Uri getVideoContentUri(Context context, File videoFile) {
        String filePath = videoFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?",
                new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/video/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            // The cursor is closed whether or not a row matched, and before any insert is tried.
            cursor.close();
        }

        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (uri == null) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", videoFile);
        }
        return uri;
    }

    /**
     * Returns without effect when the activity is null. When ShareService is unavailable it does
     * nothing at all, not even showing the loading dialog. The share URL comes from a
     * remote-config JSON string, and the config key differs between QA and release builds.
     */
    public static void shareToWhatsApp(final String videoPath, final FragmentActivity activity, final ShareResultListener listener) {
        if (activity == null) {
            return;
        }
        String languageTag = LanguageMgr.getLanguageTag(activity);
        ShareService shareService = ModuleServiceMgr.getService(ShareService.class);
        if (shareService != null) {

            String shareInfo = RemoteConfigMgr.getInstance().getString(AppConstant.IS_QA ? "debug_sharetext_v_1_1_8" : "RELEASE_SHARETEXT_V_1_1_8");

            String shareUrl = "http://share.example/web/video-compose/index.html#/";

            // An empty config keeps the default URL, and so does a JSON parse error. A valid
            // object lacking share_url makes optString return an empty string, so the content then
            // ends with the title, a space and the language query.
            if (!TextUtils.isEmpty(shareInfo)) {
                try {
                    JSONObject shareObj = new JSONObject(shareInfo);
                    shareUrl = shareObj.optString("share_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ShareParamsConfig shareParamsConfig = new ShareParamsConfig()
                    .setmShareSnsType(32)
                    .setmShareFilePath(videoPath)
                    .setmShareContent(FrameworkUtil.getContext().getResources().getString(R.string.str_share_whatsapp_title) + " " + shareUrl + "?language=" + languageTag)
                    .setShareVideo(true);

            // The dialog stays up until the service calls onShareFinish; the success, failure and
            // cancel callbacks do not dismiss it.
            LoadingView.showDialog(activity);
            shareService.share(activity, shareParamsConfig, new ShareSNSListener() {
                @Override
                public void onShareSuccess(int shareType) {
                    Toast.makeText(activity, String.format(FrameworkUtil.getContext().getResources().getString(R.string.str_share_success), "WhatsApp"), Toast.LENGTH_LONG).show();
                    if (listener != null) {
                        listener.onShareSuccess(shareType);
                    }
                }

                @Override
                public void onShareFailed(int shareType, int errorCode, String msg) {
                    String shareMsg = "";
                    // Error code -1 selects the dedicated no-WhatsApp message, and any other code
                    // formats the generic failure string with "WhatsApp". The toast is shown
                    // before the caller's listener is told.
                    if (errorCode == -1) {
                        shareMsg = FrameworkUtil.getContext().getResources().getString(R.string.str_share_failed_no_whatsapp);
                    } else {
                        shareMsg = String.format(FrameworkUtil.getContext().getResources().getString(R.string.str_share_fail), "WhatsApp");
                    }
                    Toast.makeText(activity, shareMsg, Toast.LENGTH_LONG).show();
                    if (listener != null) {
                        listener.onShareFailed(shareType, errorCode, msg);
                    }

                }

                @Override
                public void onShareCanceled(int shareType) {
                    if (listener != null) {
                        listener.onShareCanceled(shareType);
                    }
                }

                @Override
                public void onShareFinish(int shareType) {
                    LoadingView.dismissDialog();
                    if (listener != null) {
                        listener.onShareFinish(shareType);
                    }
                }

                @Override
                public ShareDialogItemClickListener getShareDialogClickListener() {
                    return null;
                }
            });


        }
    }

    /**
     * Shares only text, with no file, so no URI permission is granted. Unlike shareFile, it starts
     * the chooser without checking that any activity can handle it.
     */
    public static void systemDefaultShare(Activity activity) {
        String languageTag = LanguageMgr.getLanguageTag(activity);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.str_share_whatsapp_title)
                + " http://share.example/web/video-compose/index.html#/" + "?language=" + languageTag);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.str_setting_share)));
    }


}

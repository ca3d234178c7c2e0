/*
 * Shares a file, text or both to a single messaging app through a send intent addressed to that
 * app's package. Every path ends with onShareFinish, after exactly one call to onShareFailed or
 * onShareSuccess.
 */
package com.elnerex.mobile.snscore;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.dordeno.share.api.ShareSNSListener;
import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;

import java.io.File;

/**
 * ShareService through the system: an ACTION_SEND intent addressed to the network's app, the file
 * through the app's FileProvider. Sns type 32 is WhatsApp. When no installed app takes the intent
 * the share fails with error -1.
 */
public class ShareServiceImpl implements ShareService {

    public static final int SNS_TYPE_WHATSAPP = 32;
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    @Override
    public void share(FragmentActivity activity, ShareParamsConfig config, ShareSNSListener listener) {
        int type = config.mShareSnsType;
        if (type != SNS_TYPE_WHATSAPP) {
            // Any other type fails with code -2 before an intent is built.
            listener.onShareFailed(type, -2, "unsupported sns type " + type);
            listener.onShareFinish(type);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WHATSAPP_PACKAGE);
        // Plain text unless a file is attached, in which case isShareVideo switches the type to
        // video or image.
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(config.mShareFilePath)) {
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for this app; getUriForFile throws when the file lies outside that
            // provider's paths.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider",
                    new File(config.mShareFilePath));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType(config.isShareVideo ? "video/*" : "image/*");
            // Lets the receiving app read the content URI without a storage permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (!TextUtils.isEmpty(config.mShareContent)) {
            intent.putExtra(Intent.EXTRA_TEXT, config.mShareContent);
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onShareFailed(type, -1, "WhatsApp is not installed");
        } else {
            activity.startActivity(intent);
            // Success means the app was opened, not that the user finished sending.
            listener.onShareSuccess(type);
        }
        listener.onShareFinish(type);
    }

    @Override
    public void onRelease() {
    }
}

package com.zenvolio.core.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Hands images to WeChat through the system's send intent.
 */
public class ShareUtil {

    /**
     * Sends the images with the text to WeChat: scene 0 to a chat, any other to Moments.
     */
    public static void sendMoreImage(Activity activity, ArrayList<Uri> images, String text, int scene) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName("com.tencent.mm", scene == 0
                ? "com.tencent.mm.ui.tools.ShareImgUI" : "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(intent);
    }
}

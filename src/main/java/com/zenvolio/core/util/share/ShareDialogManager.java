package com.zenvolio.core.util.share;

/**
 * Hands out the app's share sheet: the app names its subclass of {@link BaseShareDialog} once at
 * start, and callers in core get a new one of it each time.
 */
public class ShareDialogManager {

    private static Class<? extends BaseShareDialog> dialogClass = BaseShareDialog.class;

    public static void setShareDialogClass(Class<? extends BaseShareDialog> dialogClass) {
        ShareDialogManager.dialogClass = dialogClass;
    }

    public static BaseShareDialog getShareDialog() {
        try {
            return dialogClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

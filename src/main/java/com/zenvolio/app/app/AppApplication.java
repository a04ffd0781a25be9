/*
 * Extends the shared application start-up by registering the app's share dialog class and a
 * dispatcher for the jump protocol.
 */
package com.zenvolio.app.app;

import com.zenvolio.app.fragment.H5HomepageFragment;
import com.zenvolio.app.view.dialog.ShareDialog;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.util.protocol.ProtocolHandleManager;
import com.zenvolio.core.util.share.ShareDialogManager;

/**
 * The app's Application (the manifest names it); the session lives in {@link BaseApplication}.
 */
public class AppApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ShareDialogManager.setShareDialogClass(ShareDialog.class);
        // Each dispatched JSON action gets a new homepage ActionDispatcher bound to the calling
        // activity.
        ProtocolHandleManager.setDispatcher((activity, json) ->
                new H5HomepageFragment.ActionDispatcher(activity, null, "").jumpToNextPage(json));
    }
}

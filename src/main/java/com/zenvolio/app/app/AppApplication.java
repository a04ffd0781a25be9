package com.zenvolio.app.app;

import com.zenvolio.core.BaseApplication;

/**
 * The app's Application (the manifest names it); the session lives in {@link BaseApplication}.
 */
public class AppApplication extends BaseApplication {
}

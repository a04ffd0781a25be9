package com.zenvolio.app.util.common;

/**
 * The app's name for the core {@link com.zenvolio.core.util.MyGsonUtils}.
 */
public class MyGsonUtils extends com.zenvolio.core.util.MyGsonUtils {
}

package com.zenvolio.app.util.common;

/**
 * The app's name for the core {@link com.zenvolio.core.util.DeviceUtils}.
 */
public class DeviceUtils extends com.zenvolio.core.util.DeviceUtils {
}

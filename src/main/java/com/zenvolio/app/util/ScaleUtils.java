package com.zenvolio.app.util;

/**
 * The app's name for the core {@link com.zenvolio.core.util.ScaleUtils}.
 */
public class ScaleUtils extends com.zenvolio.core.util.ScaleUtils {
}

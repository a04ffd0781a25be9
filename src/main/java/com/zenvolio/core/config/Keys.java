package com.zenvolio.core.config;

/**
 * Keys shared by the modules; the app's {@code Keys} adds its own on top of these.
 */
public class Keys {
}

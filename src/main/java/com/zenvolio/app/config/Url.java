package com.zenvolio.app.config;

/**
 * The app's endpoints, on top of the inherited server bases and endpoints.
 */
public class Url extends com.zenvolio.core.config.Url {
}

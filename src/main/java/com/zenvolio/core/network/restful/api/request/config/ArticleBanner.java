/*
 * An empty class with no fields or methods.
 */
package com.zenvolio.core.network.restful.api.request.config;

public class ArticleBanner {
}

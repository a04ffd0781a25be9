package com.zenvolio.core.database.bean;

/**
 * A notice of a new comment on an article.
 */
public class ArticleCommentNotify {
}

package com.zenvolio.app.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A comment's text (shown as plain text here: nothing puts links in it).
 */
public class CommentTextViewFixTouchConsume extends TextView {

    public CommentTextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

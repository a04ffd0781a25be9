/*
 * Colours each #topic# run in a post's text with the blue colour resource, leaving the characters
 * themselves unchanged.
 */
package com.zenvolio.core.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.zenvolio.core.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Styled text for posts.
 */
public class SpanUtils {

    /**
     * A topic is a # followed by one or more characters that are neither # nor a newline, then a
     * closing #. So "##" and a topic split over lines don't match, and in "#a#b#" only "#a#"
     * matches, because the search resumes after its closing #.
     */
    private static final Pattern SUBJECT = Pattern.compile("#[^#\\n]+#");

    /** The text with each topic, written #topic#, in the topic colour. */
    public static CharSequence getSubjectSpanned(String text, Context context) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = SUBJECT.matcher(text);
        while (matcher.find()) {
            // A new span object is made per match, since setting the same span object again would
            // only move it to the new range.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}

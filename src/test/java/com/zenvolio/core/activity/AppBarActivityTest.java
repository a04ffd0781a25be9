package com.zenvolio.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenvolio.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppBarActivityTest {

    @Test
    public void pageShowsItsTitleAndLeftTapFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("url", "http://127.0.0.1:18080/app/page")
                .putExtra("title", "活动详情");
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();

        assertEquals("活动详情", ((TextView) page.findViewById(R.id.appbar_title)).getText().toString());
        assertTrue(page.findViewById(R.id.content).findViewById(R.id.webView) != null);
        page.findViewById(R.id.appbar_left_icon).performClick();
        assertTrue(page.isFinishing());
    }
}

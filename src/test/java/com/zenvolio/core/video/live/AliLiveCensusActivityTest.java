/*
 * Opens AliLiveCensusActivity for room r1 and checks the census screen built from the backend's
 * reply. The reply carries one rewarder and two visitors, one of whom is that same rewarder. The
 * test expects the rewarder listed first and only once, and the figures formatted for display.
 */
package com.zenvolio.core.video.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliLiveCensusActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void censusReplyIsShownWithRewardersFirstAndNobodyTwice() throws Exception {
        UserRole role = new UserRole();
        role.setId(21);
        role.setInterestId(1);
        BaseApplication.setCurrentUserRole(role, true);
        String census = Url.ALI_LIVE_CENSUS.substring(Url.SERVER.length());
        // rewardsUsers is a JSON array packed inside a string, so it is escaped twice, while
        // visitRoles is a plain array. dur 3725 s is expected as 01:02:05 (3600 + 120 + 5), and
        // redPackFee 12.5 as "12.50".
        backend.server.put(census, "{\"success\":true,\"video\":{\"nickname\":\"主播甲\",\"dur\":3725,"
                + "\"liveNum\":20,\"redPackNum\":3,\"redPackFee\":12.5,"
                + "\"rewardsUsers\":\"[{\\\"rid\\\":5,\\\"name\\\":\\\"打赏者\\\",\\\"fee\\\":6.66,\\\"redpackNum\\\":1}]\","
                + "\"visitRoles\":[{\"id\":6,\"nickname\":\"观众乙\"},{\"id\":5,\"nickname\":\"打赏者\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliLiveCensusActivity.class)
                .putExtra("room_number", "r1");
        AliLiveCensusActivity activity = Robolectric.buildActivity(AliLiveCensusActivity.class, intent).setup().get();
        // Waits for the nickname, since it appears only after the reply is applied.
        Backend.await(() -> Screens.texts(activity.getWindow().getDecorView()).contains("主播甲"));

        assertEquals("r1", backend.server.requests(census).get(0).params.get("roomNo"));
        List<String> texts = Screens.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("01:02:05", "20", "3", "12.50",
                "观看直播观众（1位观众赞赏了喔）", "¥6.66", "1个红包")));
        // Role 5 is both rewarder and visitor, and is expected to appear once, ahead of the other
        // visitor.
        assertTrue(texts.indexOf("打赏者") < texts.indexOf("观众乙"));
        assertEquals(1, Collections.frequency(texts, "打赏者"));
    }
}

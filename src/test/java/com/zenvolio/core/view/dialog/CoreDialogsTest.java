/*
 * Builds three dialogs on a plain Activity and checks their texts, their buttons and what they
 * start. The protocol notice links to HtmlActivity and keeps showing after agree. The lottery
 * formats its countdown as mm:ss and swaps to an ended state. The coupon list renders one row per
 * coupon and sizes the window to 80% of the screen width.
 */
package com.zenvolio.core.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.core.R;
import com.zenvolio.core.activity.setting.HtmlActivity;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.view.dialog.advertisement.AdCouponExpireDialog;
import com.zenvolio.core.view.dialog.lottery.LotteryLaunchDialog;
import com.zenvolio.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreDialogsTest {

    private Activity host;
    /**
     * Records button callbacks in click order, so each test can compare the whole sequence.
     */
    private final List<String> taps = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void protocolNoticeOpensTheAgreementAndRunsItsButtons() {
        // create returns the dialog itself, so the agree listener is added before any click.
        RemindProtocolDialog notice = new RemindProtocolDialog().create(host);
        notice.addAgreeBtnEvent(v -> taps.add("agree"));
        TextView hint = notice.getDialog().findViewById(R.id.remind_hint_tv);
        // The hint begins with the app name that BaseUtils reads from the host.
        assertTrue(hint.getText().toString().startsWith("欢迎您使用" + BaseUtils.getApplicationName(host) + "的产品和服务！"));

        ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class)[0].onClick(hint);
        Intent agreement = shadowOf(host).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement link is expected to open HtmlActivity with type 3.
        assertEquals(3, agreement.getIntExtra("type", 0));
        notice.getDialog().findViewById(R.id.agree_btn).performClick();
        assertEquals("[agree]", taps.toString());
        // Agree runs its listener but leaves the dialog showing.
        assertTrue(notice.isShowing());
    }

    @Test
    public void lotteryCountsDownAndEnds() {
        LotteryLaunchDialog lottery = new LotteryLaunchDialog(host);
        lottery.setLotteryName("登山杖");
        // 125 s is expected on screen as 02:05 (2 × 60 + 5).
        lottery.setCountdown(125);
        lottery.setLaunchLotteyBtn(v -> taps.add("launch"));
        lottery.show();
        assertTrue(Screens.texts(lottery.getWindow().getDecorView()).containsAll(List.of("登山杖", "02:05")));

        lottery.findViewById(R.id.launchLotteyBtn).performClick();
        // Ending swaps the countdown text for "抽奖结束" and shows winlistBtn.
        lottery.setLotteryEnd();
        assertEquals("抽奖结束", ((TextView) lottery.findViewById(R.id.countdownTv)).getText().toString());
        assertEquals(View.VISIBLE, lottery.findViewById(R.id.winlistBtn).getVisibility());
        assertEquals("[launch]", taps.toString());
    }

    @Test
    public void couponListShowsEachCouponAtTheScreensWidth() {
        AdCouponExpireDialog coupons = new AdCouponExpireDialog(host);
        coupons.show();
        // Content is set after show, as a JSON array of two coupons, and rows appear once the
        // queued work runs.
        coupons.setAdContent("[{\"name\":\"满减券\",\"type\":2,\"fullPrice\":\"100\",\"discountType\":1,\"minusPrice\":20.0,"
                + "\"endTime\":1767139200000},{\"name\":\"折扣券\",\"type\":1,\"fullPrice\":\"50\",\"discountType\":2,"
                + "\"minusPrice\":8.5,\"endTime\":1767139200000}]");
        ShadowLooper.idleMainLooper();

        ListView list = coupons.findViewById(R.id.couponList);
        assertEquals(2, list.getAdapter().getCount());
        List<String> first = Screens.texts(list.getAdapter().getView(0, null, list));
        // discountType 1 shows minusPrice 20.0 as "20元", and fullPrice "100" as "满100元可用".
        assertTrue(first.toString(), first.containsAll(List.of("满减券", "20元", "满100元可用", "使用限制：仅户外可用")));
        // discountType 2 shows minusPrice 8.5 as "8.5折".
        assertTrue(Screens.texts(list.getAdapter().getView(1, null, list)).contains("8.5折"));
        // The window width is the screen width times 0.8, truncated to an int.
        assertEquals((int) (DeviceUtils.getScreenWidth() * 0.8f), coupons.getWindow().getAttributes().width);
        coupons.findViewById(R.id.okBtn).performClick();
        assertFalse(coupons.isShowing());
    }
}

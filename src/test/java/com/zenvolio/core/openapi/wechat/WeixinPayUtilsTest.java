/*
 * Calls WeixinPayUtils.payReq under Robolectric with its first two arguments null, and expects
 * exactly one result, -1, at the pay callback held by the WeixinShareUtils singleton, plus the
 * is_no_weixin toast.
 */
package com.zenvolio.core.openapi.wechat;

import static org.junit.Assert.assertEquals;

import com.zenvolio.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeixinPayUtilsTest {

    @Test
    public void payRequestWithoutWeixinAnswersUnpaid() {
        List<Integer> codes = new ArrayList<>();
        WeixinShareUtils.getInstance().setPayCallBack(codes::add);

        new WeixinPayUtils().payReq(null, null, "wx_prepay_1", "nonce", "1700000000", "sign");

        assertEquals(1, codes.size());
        assertEquals(-1, (int) codes.get(0));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.is_no_weixin),
                ShadowToast.getTextOfLatestToast());
        // The callback lives on a singleton, so it is cleared here to keep it from reaching later
        // tests.
        WeixinShareUtils.getInstance().setPayCallBack(null);
    }
}

package com.zenvolio.core.openapi.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.util.BaseUtils;

/**
 * Sends a WeChat payment for an order the server has prepaid. The outcome comes back through the
 * {@link PayCallback} set on {@link WeixinShareUtils}.
 */
public class WeixinPayUtils {

    /**
     * @param appId     the WeChat app id; null for the app's own
     * @param partnerId the merchant id; null for the app's own
     * @param prepayId  the prepay id the server got for the order
     * @param nonceStr  the random string the server signed
     * @param timeStamp the time the server signed
     * @param sign      the server's signature
     */
    public void payReq(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        Context context = BaseApplication.getContext();
        PayReq req = new PayReq();
        req.appId = appId != null ? appId : BaseUtils.getWeixinAppkey(context);
        req.partnerId = partnerId != null ? partnerId : context.getString(R.string.weixin_partner_id);
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        WeixinShareUtils.getInstance().sendPay(req);
    }
}

/*
 * Builds the link for a shared card and turns some cards into poster images for WeChat. It also
 * runs the card's edit, delete and image-share menu actions. Every path reads the inherited
 * commonCard, context and shareUrl. The card's type and its cardClick JSON choose what happens.
 * When scene is 1, goods and outdoor cards go through changeShareUrlWhenImage first, so the QR
 * code drawn into the poster encodes the rewritten shareUrl. Posters are composed on an AsyncTask
 * and handed to WeixinShareUtils. Delete actions send one API request and finish the hosting
 * activity with RESULT_OK once the response reports success.
 */
package com.zenvolio.app.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.base.bnb.activity.MatingDetailActivity;
import com.zenvolio.app.module.live.activity.H5LiveDetailActivity;
import com.zenvolio.app.module.outdoors.activity.EventInfoActivity;
import com.zenvolio.app.module.outdoors.activity.OutDoorShareBmActivity;
import com.zenvolio.app.module.outdoors.activity.OutdoorsDetailActivity;
import com.zenvolio.app.module.shopping.activity.GoodsDetailActivity;
import com.zenvolio.app.module.shopping.activity.ShoppingQRCodeActivity;
import com.zenvolio.app.module.trip.activity.TripDetailActivity;
import com.zenvolio.app.network.outdoors.ActivityNoteDelAppParam;
import com.zenvolio.app.network.outdoors.ActivityNoteDelAppResponse;
import com.zenvolio.app.network.outdoors.MateDeleteParam;
import com.zenvolio.app.util.common.QCUtil;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.bean.OperateAction;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.imagepicker.NetWorkImagePickerActivity;
import com.zenvolio.core.information.activity.InformationDetailActivity;
import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.ArticleModule;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.GuestUtils;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.LocalBroadcastUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.share.BaseShareDialog;
import com.zenvolio.core.video.live.request.UpdateLiveParam;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Hashtable;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides hooks of BaseShareDialog: URL joining, the WeChat share, edit, delete and the extra
 * menu items. Each hook branches on commonCard's card type and its cardClick JSON.
 */
public class ShareDialog extends BaseShareDialog {

    @Override
    protected String jointShareUrl(){
        // A non-empty URL from the superclass always wins. Only an empty or null one makes this
        // method derive a URL from the card.
        String url = super.jointShareUrl();

        if(!TextUtils.isEmpty(url)){
            return url;
        }

        // The role is looked up once but only gates card type 11 below. Other branches fetch the
        // role again where they need it.
        UserRole role = BaseApplication.getCurrentUserRole(context.getBindIid());

        // 出错时打印异常并返回出错前已拼好的url
        try {
            // For type 0, cardClick is an OperateAction whose aid picks the page and whose p field
            // holds a further JSON string. For the other types, cardClick itself is the JSON
            // object that is read.
            switch (commonCard.getCardType()){
                case 0: {//发现-日常类
                    OperateAction action = MyGsonUtils.gson.fromJson(commonCard.getCardClick(), OperateAction.class);
                    // Gson gives null for a null or empty cardClick, and the URL from the
                    // superclass is then returned untouched.
                    if(action == null){
                        return url;
                    }
                    switch (action.getAid()){
                        case 36://发现-活动
                            // optLong gives 0 for a missing id, so such a card yields a path
                            // ending in "/detail/0" rather than an exception.
                            url = EventInfoActivity.SIMPLE_ACT_URL_HEAD +
                                    AppApplication.getContext().getString(R.string.company_interest_id) +
                                    "/detail/" + new JSONObject(action.getP()).optLong("id");
                            break;
                        case 37://发现-资讯
                            url = InformationDetailActivity.INFORMATION_URL_HEAD +
                                    BaseApplication.getContext().getString(R.string.company_interest_id) +
                                    "/detail/" +  new JSONObject(action.getP()).optString("id");
                            break;
                        case 38: {//发现-百科
                            url =  Url.COMMON_HEAD_URL_H5 +
                                    "/app/bnb/" +
                                   BaseApplication.getContext().getString(R.string.company_interest_id) +
                                    "/" +  new JSONObject(action.getP()).optLong("id");
                            // The rid secret is URL-encoded and added only when it is non-empty;
                            // otherwise the link has no query string.
                            String ridSecret = BaseShareDialog.createRidSecret();
                            if(!TextUtils.isEmpty(ridSecret)){
                                url +=  "?ridSecret="+BaseUtils.urlEncode(ridSecret);
                            }
                            break;
                        }
                        case 39: {//发现-团队
                            JSONObject json = new JSONObject(action.getP());
                            url = MatingDetailActivity.MATING_DETAIL_URL_HEAD +
                                    BaseApplication.getContext().getString(R.string.company_interest_id) +
                                    "/pack/" + json.optLong("id");
                            break;
                        }
                        case 57: {//我的-行程/我发现-行程
                            JSONObject jsonObject = new JSONObject(action.getP());
                            // Uses the trip share head from the core Url class, not the app's Url
                            // class, and adds no rid secret.
                            url = com.zenvolio.core.config.Url.H5_SHARE_TRIP_DETAIL + jsonObject.optLong("id");
                            break;
                        }
                        case 72: {
                            JSONObject jsonObject_72 = new JSONObject(action.getP());
                            // This case reads "iid" from p, not "id", and builds a
                            // distribution-list path for it.
                            url = Url.COMMON_HEAD_URL_H5+"/app/act/"+jsonObject_72.optLong("iid")+"/distrList";
                            String ridSecret = BaseShareDialog.createRidSecret();
                            if(!TextUtils.isEmpty(ridSecret)){
                                url +=  "?ridSecret="+BaseUtils.urlEncode(ridSecret);
                            }
                            break;
                        }
                        case 26: {//我发现-商品
                            // The goods URL needs the secret before the other parameters can
                            // follow it. Without a secret, the method returns at once with the
                            // bare goods URL, and no shopid or fromType is added.
                            url = GoodsDetailActivity.getShareUrl(new JSONObject(action.getP()).optString("goodsId"),BaseApplication.getCurrentUserRole(context.getBindIid()));
                            String ridSecret = BaseShareDialog.createRidSecret();
                            if(TextUtils.isEmpty(ridSecret)){
                                return url;
                            }
                            url +=  "?ridSecret="+BaseUtils.urlEncode(ridSecret);
                            // The query key is spelled "shopid" here, while types 9 and 2006 use
                            // "shopId". It is added only for positive ids.
                            long shopid = new JSONObject(action.getP()).optLong("shopId");
                            if (shopid > 0) {
                                url += "&shopid=" + shopid;
                            }

                            // optInt gives 0 when fromType is absent. So the check passes unless
                            // the value is explicitly negative, e.g. a missing key still adds
                            // "&fromType=0".
                            int fromType = new JSONObject(action.getP()).optInt("fromType");
                            if(fromType>=0){
                                url +=  "&fromType="+fromType;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                case 9: {//发现-活动
                    // The event head is joined with the company interest id and the card's numeric
                    // id. Missing ids become 0.
                    url = EventInfoActivity.ACT_URL_HEAD +
                            AppApplication.getContext().getString(R.string.company_interest_id) +
                            "/detail/" + new JSONObject(commonCard.getCardClick()).optLong("id");
                    // The same rule as goods: no secret means an early return, and then shopId and
                    // fromType are never added.
                    String ridSecret = BaseShareDialog.createRidSecret();
                    if(TextUtils.isEmpty(ridSecret)){
                        return url;
                    }
                    url +=  "?ridSecret="+BaseUtils.urlEncode(ridSecret);
                    long shopId = new JSONObject(commonCard.getCardClick()).optLong("shopId");
                    if (shopId > 0) {
                        url += "&shopId=" + shopId;
                    }
                    int fromType = new JSONObject(commonCard.getCardClick()).optInt("fromType");
                    if(fromType>=0){
                        url +=  "&fromType="+fromType;
                    }
                    break;
                }
                case 10://发现-行程
                    // An outdoor detail link with no rid secret and no extra parameters.
                    url = OutdoorsDetailActivity.ACT_URL_HEAD +
                            AppApplication.getContext().getString(R.string.company_interest_id) +
                            "/detail/" + new JSONObject(commonCard.getCardClick()).optLong("id");
                    break;
                case 11://发现-游记
                    // Type 11 needs a current role. Without one, the URL from the superclass is
                    // returned.
                    if(role == null){
                        return url;
                    }
                    url = Url.NOTE_BASE_URL +
                            AppApplication.getContext().getString(R.string.company_interest_id) +
                            "/detail/" + new JSONObject(commonCard.getCardClick()).optString("id");
                    break;
                case 2000: {//商城-商品
                    JSONObject goodsObject = new JSONObject(commonCard.getCardClick());
                    // Parameters are appended with "&", so this head is expected to carry its own
                    // query part. String.valueOf(opt(...)) turns a missing key into the text
                    // "null", e.g. "&rid=null".
                    url = ShoppingQRCodeActivity.ACT_URL_HEAD+"&rid="+BaseUtils.urlEncode(String.valueOf(goodsObject.opt("rid")))+"&iid="+BaseUtils.urlEncode(String.valueOf(goodsObject.opt("iid")));
                    break;
                }
                case 2001: {//邀请领队的邀请名片
                    JSONObject inviteObject = new JSONObject(commonCard.getCardClick());

                    // iid goes into the path and rid into the query, both URL-encoded. A missing
                    // key again becomes "null".
                    url =  Url.COMMON_HEAD_URL_H5+"/app/store/"+ BaseUtils.urlEncode(String.valueOf(inviteObject.opt("iid")))+"/invite?rid="+BaseUtils.urlEncode(String.valueOf(inviteObject.opt("rid")));

                    break;
                }
                case 2002: {//邀请名片
                    JSONObject object = new JSONObject(commonCard.getCardClick());
                    // Types 2002 and 2003 take the link verbatim from cardClick. optString gives
                    // an empty string when "url" is missing.
                    url = object.optString("url");
                    break;
                }
                case 2003: {//商城分享
                    JSONObject newShopJson = new JSONObject(commonCard.getCardClick());
                    url = newShopJson.optString("url");
                    break;
                }
                case 2004: {//我的小店
                    JSONObject jsonObject = new JSONObject(commonCard.getCardClick());

                    // iid is concatenated without encoding. The ridSecret parameter is always
                    // present, but its value is left empty when no secret exists.
                    url =  Url.COMMON_HEAD_URL_H5+"/app/account/smallStore?iid="+jsonObject.opt("iid")+"&ridSecret=";
                    String ridSecret = BaseShareDialog.createRidSecret();
                    if(!TextUtils.isEmpty(ridSecret)){
                        // Unlike the other branches, the secret is appended here without URL
                        // encoding.
                        url = url+ ridSecret;
                    }
                    // The shop id comes from the card's "id" key. A missing key appends "null".
                    url += "&shopId="+jsonObject.opt("id");

                    break;
                }
                case 2005: {//分销商小店
                    JSONObject disJsonObject = new JSONObject(commonCard.getCardClick());

                    // Built like type 2004, except that shopId is read from the "shopId" key and
                    // "&source=1" is always added.
                    url =  Url.COMMON_HEAD_URL_H5+"/app/account/distributionStore?iid="+disJsonObject.opt("iid")+"&ridSecret=";
                    String ridSecret = BaseShareDialog.createRidSecret();
                    if(!TextUtils.isEmpty(ridSecret)){
                        url = url+ridSecret;
                    }
                    url += "&shopId="+disJsonObject.opt("shopId");
                    url = url + "&source=1";

                    break;
                }
                case 2006: {//我发现-团队
                    // Builds the same URL as type 9, with the same early return when there is no
                    // secret.
                    url = EventInfoActivity.ACT_URL_HEAD +
                            AppApplication.getContext().getString(R.string.company_interest_id) +
                            "/detail/" + new JSONObject(commonCard.getCardClick()).optLong("id");
                    String ridSecret = BaseShareDialog.createRidSecret();
                    if(TextUtils.isEmpty(ridSecret)){
                        return url;
                    }
                    url +=  "?ridSecret="+BaseUtils.urlEncode(ridSecret);
                    long shopId = new JSONObject(commonCard.getCardClick()).optLong("shopId");
                    if (shopId > 0) {
                        url += "&shopId=" + shopId;
                    }
                    int fromType = new JSONObject(commonCard.getCardClick()).optInt("fromType");
                    if(fromType>=0){
                        url +=  "&fromType="+fromType;
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure is only printed: a JSON parse error, a Gson syntax error or a missing
            // resource. The method then returns whatever was last assigned to url, which may be
            // the value from the superclass or a partly built link.
            e.printStackTrace();
        }
        return url;
    }

    /**
     * This method only acts when the last "&"-separated parameter is "cname=<value>". That
     * parameter's value alone is then replaced with the URL-encoded app name. A URL
     * without "&" or "=" goes to the catch block and stays unchanged.
     */
    private void changeShareUrlWhenImage(){
        try{
            String[] splits = shareUrl.split("&");
            // With "a?x=1&cname=Foo", params becomes ["cname", "Foo"], and only that trailing
            // "Foo" is replaced.
            String pathParam = splits[splits.length-1];
            String[] params = pathParam.split("=");
            if("cname".equals(params[0])){
                // Everything up to and including the last "&" is kept. Any further "=" segments of
                // the old last parameter are dropped with its value.
                shareUrl = shareUrl.substring(0, shareUrl.lastIndexOf('&') + 1) + "cname=" + BaseUtils.urlEncode(BaseApplication.getContext().getString(R.string.app_name));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void shareToWeixin(int scene) {
        // Only scene 1 can produce an image share. Every other scene and every other card type
        // fall through to shareWeixinComn.
        try {
            if (commonCard.getCardType() == 0) {
                OperateAction action = MyGsonUtils.gson.fromJson(commonCard.getCardClick(), OperateAction.class);
                // Goods cards (aid 26) get a composed poster for scene 1. Other type 0 cards use
                // the common share.
                if(action!=null&& action.getAid()== 26){
                    if(scene==1){
                        changeShareUrlWhenImage();
                        shareGoodsDetailImg(scene);
                    }else{
                        shareWeixinComn(scene);
                    }
                }else{
                    shareWeixinComn(scene);
                }

            }else if(commonCard.getCardType() == 10 || commonCard.getCardType() == 9||commonCard.getCardType() == 11){
                if(scene==1){
                    // The URL is rewritten before the branch, so it changes even when the flag
                    // check then picks the common share.
                    changeShareUrlWhenImage();
                    // Unless bit 7 of the interest's flag is set, outdoor cards fall back to the
                    // common share even for scene 1.
                    if(BaseUtils.getFlagDigitPosition(BaseApplication.getCurrentUserRole(context.getBindIid()).getInterest().getFlag(),7)){
                        shareOutDoorBitmap(scene);
                    }else{
                        shareWeixinComn(scene);
                    }
                }else {
                    shareWeixinComn(scene);
                }

            }else {
                shareWeixinComn(scene);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows progress, renders the goods poster off the main thread, and shares a thumbnail along
     * with the full image. The poster is 1080 by 1700, so the 0.4 scale gives a 432 by 680
     * thumbnail.
     */
    private void shareGoodsDetailImg(int scene){
        context.showProgress();
        BaseUtils.executeAsyncTask(new AsyncTask<Object, Object, Bitmap[]>() {
            @Override
            protected Bitmap[] doInBackground(Object... params) {
                // Both slots stay null when getShareBitmap fails, which onPostExecute reports as a
                // failed share.
                Bitmap[] bitmaps = new Bitmap[2];

                Bitmap shareBitmap = getShareBitmap();
                if(shareBitmap!=null){
                    Matrix matrix = new Matrix();
                    matrix.setScale(0.4f, 0.4f);
                    // bitmaps[0] is the scaled thumbnail and bitmaps[1] the full poster, the order
                    // shareImage receives them in.
                    bitmaps[0] = Bitmap.createBitmap(shareBitmap, 0, 0, shareBitmap.getWidth(), shareBitmap.getHeight(), matrix, false);
                    bitmaps[1] = shareBitmap;
                }
                return bitmaps;
            }

            @Override
            protected void onPostExecute(Bitmap[] bitmaps) {
                super.onPostExecute(bitmaps);
                // Progress is dismissed before the result check, so it closes on success and on
                // failure alike.
                context.dismissProgress();

                if(bitmaps==null||bitmaps[1]==null||bitmaps[0]==null){
                    BaseUtils.showToast(context,"分享失败");
                    return;
                }

                WeixinShareUtils.getInstance().shareImage(bitmaps[0],bitmaps[1],scene);
            }
        });
    }

    /**
     * 获取分享的图片bitmap
     */
    private Bitmap getShareBitmap(){
        try {
            // Glide's get() blocks until the image loads, so this method must run on a background
            // thread, as it does inside doInBackground. The card image is fetched at 880 by 880.
            Bitmap cardBitmap = Glide.with(context).load(BaseUtils.transformImageUrl(commonCard.getCardImage(),880,880)).asBitmap().into(880,880).get();
            Bitmap roleBitmap;

            // Guests have no avatar, so a plain white 136-pixel square takes its place before the
            // circle crop.
            if(GuestUtils.isGuest()){
                roleBitmap = Bitmap.createBitmap(136,136,Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(roleBitmap);
                canvas.drawColor(Color.parseColor("#ffffff"));
            }else {
                roleBitmap = Glide.with(context).load(BaseUtils.transformImageUrl(BaseApplication.getCurrentUserRole
                        (context.getBindIid()).getImgPath(),136,136)).asBitmap().into(136,136).get();
            }

            roleBitmap = ImageBmUtils.getCirBitmap(roleBitmap);

            Hashtable hints=new Hashtable();
            // Low error correction keeps the QR modules larger for a given size. The margin hint
            // sets the quiet zone to one module.
            hints.put(EncodeHintType.ERROR_CORRECTION,ErrorCorrectionLevel.L);
            //设置二维码白边大小
            hints.put(EncodeHintType.MARGIN,1);

            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            // The QR code encodes the current shareUrl at 320 by 320 pixels. A WriterException or
            // other failure makes the method return null.
            Bitmap qrCodeBitmap = barcodeEncoder.encodeBitmap(shareUrl, BarcodeFormat.QR_CODE, 320, 320,hints);

            // The goods fields sit in a JSON string nested under "p", so they are parsed twice.
            String cardClick = new JSONObject(commonCard.getCardClick()).optString("p");
            JSONObject cardJson = new JSONObject(cardClick);
            String goodsRecommend = cardJson.optString("goodsRecommend");
            // The price uses getString, so a card without goodsRealPrice throws and no poster is
            // made. The recommendation uses optString and becomes an empty string when absent.
            String goodsRealPrice = cardJson.getString("goodsRealPrice");
            goodsRecommend = goodsRecommend==null?"":goodsRecommend;
            UserRole userRole = BaseApplication.getCurrentUserRole(context.getBindIid());

            Bitmap shareImg = drawShareImage(roleBitmap,
                    cardBitmap,
                    qrCodeBitmap,
                    userRole.getNickname(),
                    goodsRecommend,
                    commonCard.getCardTitle(),
                    goodsRealPrice
            );

            return shareImg;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (WriterException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建分享的图片
     * @param hsrAvatarBitmap 分享者的头像
     * @param cardImgBitmap 图片
     * @param qcCodeBitmap 二维码图片
     * @param hsrName 分享者的name
     * @param goodsRecommend 商品推荐语
     * @param cardTitle 图片标题
     * @param price 图片的价格
     */
    private Bitmap drawShareImage(Bitmap hsrAvatarBitmap,Bitmap cardImgBitmap,Bitmap qcCodeBitmap,String hsrName,String goodsRecommend,String cardTitle,String price){

        // Elements are placed by cumulative canvas translations, so each translate below moves the
        // origin relative to the previous one. Reordering or removing one shifts everything after
        // it.
        Bitmap shareImgBitmap = Bitmap.createBitmap(1080, 1700, Bitmap.Config.RGB_565);
        Canvas shareImgCanvas = new Canvas(shareImgBitmap);
        shareImgCanvas.drawColor(Color.parseColor("#ffffff"));

        //设置头像
        shareImgCanvas.drawBitmap(hsrAvatarBitmap, 100, 40, new Paint());

        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.new_black));
        paint.setTextSize(44);

        if(GuestUtils.isGuest()){
            // With a 136-pixel avatar, the name line starts at x = 100 + 136 + 30 = 266 on
            // baseline y = 94.
            shareImgCanvas.drawText("推荐",100+hsrAvatarBitmap.getWidth()+30,94,paint);
        }else {
            shareImgCanvas.drawText(hsrName + " "+"的推荐",100+hsrAvatarBitmap.getWidth()+30,94,paint);
        }


        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(36);
        textPaint.setColor(context.getResources().getColor(R.color.new_black));
        // The recommendation is cut to 34 characters plus "..."; e.g. a 40-character text shows
        // its first 34. It then wraps within 710 pixels.
        String desc = goodsRecommend.length()>34? goodsRecommend.substring(0,34) + "...":goodsRecommend;
        StaticLayout recommendLayout = new StaticLayout("推荐语: "+desc, textPaint, 710, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        // The origin moves to (266, 130) for a 136-pixel avatar, putting the recommendation under
        // the name.
        shareImgCanvas.translate(100+hsrAvatarBitmap.getWidth()+30,130);
        recommendLayout.draw(shareImgCanvas);

        // Only the avatar width and gap are undone, which leaves the 100-pixel left margin. The
        // origin becomes (100, 242) for the card image.
        shareImgCanvas.translate(-(hsrAvatarBitmap.getWidth()+30),112);

        //设置图片
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so any source is stretched to exactly 880 by 880
        // whatever its aspect ratio.
        float widthScale = 880f/cardImgBitmap.getWidth();
        float heightScale = 880f/cardImgBitmap.getHeight();
        matrix.setScale(widthScale,heightScale);
        Bitmap scaledCardBitmap = Bitmap.createBitmap(cardImgBitmap, 0, 0, cardImgBitmap.getWidth(), cardImgBitmap.getHeight(), matrix, false);
        shareImgCanvas.drawBitmap(scaledCardBitmap, 0, 0, new Paint());
        // The image is 880 pixels tall, so moving down 930 leaves a 50-pixel gap. Price, QR and
        // text then start at y = 1172.
        shareImgCanvas.translate(0,930);

        //设置价格
        textPaint.setTextSize(48);
        textPaint.setColor(Color.parseColor("#d6a21a"));
        StaticLayout priceLayout = new StaticLayout("¥ "+price, textPaint, 710, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        priceLayout.draw(shareImgCanvas);


        //设置二维码
        shareImgCanvas.drawBitmap(qcCodeBitmap, 1080-500-20, 0, new Paint());


        // The title lands at y = 1260. The three hint lines follow at 1340, 1398 and 1456, each 58
        // pixels apart.
        shareImgCanvas.translate(0,88);
        textPaint.setTextSize(40);
        textPaint.setColor(context.getResources().getColor(R.color.new_black));
        // Titles longer than 12 characters are cut to 12 plus "...".
        desc = cardTitle.length()>12? cardTitle.substring(0,12) + "...":cardTitle;
        StaticLayout titleLayout = new StaticLayout(desc, textPaint, 710, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        titleLayout.draw(shareImgCanvas);

        shareImgCanvas.translate(0,80);
        textPaint.setTextSize(36);
        textPaint.setColor(context.getResources().getColor(R.color.shopping_gray_text));
        StaticLayout hintLayout1 = new StaticLayout("购买请长按图片", textPaint, 710, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        hintLayout1.draw(shareImgCanvas);

        shareImgCanvas.translate(0,58);
        StaticLayout hintLayout2 = new StaticLayout("选择识别二维码", textPaint, 710, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        hintLayout2.draw(shareImgCanvas);

        shareImgCanvas.translate(0,58);
        StaticLayout hintLayout3 = new StaticLayout("即可打开产品购买界面", textPaint, 710, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        hintLayout3.draw(shareImgCanvas);
        return shareImgBitmap;
    }

    /**
     * 分享type为activity||tip||note 的图片
     * @param scene
     */
    private void shareOutDoorBitmap(int scene){
        // Loads every bitmap the outdoor poster needs off the main thread. It then lays the poster
        // out on the main thread in onPostExecute, because inflating and drawing views happens
        // there.
        context.showProgress();
        BaseUtils.executeAsyncTask(new AsyncTask<Object, Object, Bitmap[]>() {
            @Override
            protected Bitmap[] doInBackground(Object... params) {
                try {
                    // The card image is center-cropped to 640 by 1008, the same size as the poster
                    // canvas, so it fills the background with no scaling.
                    Bitmap cardImg = Glide.with(context).load(commonCard.getCardImage()).asBitmap().centerCrop().into(640,1008).get();
                    // getString makes leaderImgUrl required. A missing key throws JSONException,
                    // returns null and shows the failure toast.
                    String leaderImgUrl = new JSONObject(commonCard.getCardClick()).getString("leaderImgUrl");
                    Bitmap leaderBM = Glide.with(context).load(BaseUtils.transformImageUrl(leaderImgUrl,100,100))
                            .asBitmap().transform(new CircleCropTransformation(context)).into(100,100).get();
                    Bitmap canvasBitmap = Bitmap.createBitmap(640,1008,Bitmap.Config.RGB_565);
                    Bitmap qcBitmap = QCUtil.createQcBitmap(shareUrl, 190);
                    // nextInt(5) yields 0 to 4, one index for each of the five decorative
                    // drawables.
                    int select = new Random().nextInt(5);
                    int[] shareBgs = new int[]{
                            R.drawable.outdoor_share_bg_1,
                            R.drawable.outdoor_share_bg_2,
                            R.drawable.outdoor_share_bg_3,
                            R.drawable.outdoor_share_bg_4,
                            R.drawable.outdoor_share_bg_5};
                    Bitmap titleBitmap = Glide.with(context).load(shareBgs[select]).asBitmap().centerCrop().into(640,1008).get();

                    // onPostExecute reads these by position. 0 is the canvas drawn into, 1 the
                    // card image used as the background, 2 the leader avatar, 3 the QR code and 4
                    // the random drawable shown in the title image.
                    return new Bitmap[]{canvasBitmap,cardImg,leaderBM,qcBitmap,titleBitmap};
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap[] bitmaps) {
                super.onPostExecute(bitmaps);
                // The progress dialog is dismissed only after the share attempt. An exception
                // while composing is printed and the failure toast is shown.
                if(bitmaps!=null&&bitmaps.length>0){
                    try {
                        JSONObject jsonObject = new JSONObject(commonCard.getCardClick());
                        String address = jsonObject.optString("address");
                        // name and time are read with getString and are required. address is
                        // optional and becomes an empty string.
                        String leader = jsonObject.getString("name");
                        createShareOutDoorBitmap(bitmaps[0],commonCard.getCardType(),
                                context.getString(R.string.app_name),commonCard.getCardTitle(),
                                leader,
                                bitmaps[1],
                                bitmaps[2],
                                bitmaps[3],
                                bitmaps[4],
                                jsonObject.getString("time"),
                                address);

                        // createShareOutDoorBitmap draws into bitmaps[0] in place, so after the
                        // call it holds the finished 640 by 1008 poster.
                        Bitmap shareBitmap = bitmaps[0];

                        Matrix matrix = new Matrix();
                        matrix.setScale(0.4f, 0.4f);
                        // The 0.4 scale turns the 640 by 1008 poster into a thumbnail of about 256
                        // by 403 for the share preview.
                        Bitmap wxShare = Bitmap.createBitmap(shareBitmap, 0, 0, shareBitmap.getWidth(),
                                shareBitmap.getHeight(), matrix, false);

                        WeixinShareUtils.getInstance().shareImage(wxShare,shareBitmap,scene);
                    }catch (Exception e){
                        e.printStackTrace();
                        BaseUtils.showToast(context,"分享失败");
                    }
                }else {
                    BaseUtils.showToast(context,"分享失败");
                }

                context.dismissProgress();

            }
        });
    }

    /**
     * 创建type为activity||tip||note 的图片
     * @param canvasBitmap 图片
     * @param cardtype 分享的类型
     * @param appName app名称
     * @param title title
     * @param leader 领队昵称
     * @param bgBitmap 图片背景bitmap
     * @param headBitmap 领队头像bitmap
     * @param qc 二维码
     * @param logoBitmap 分享图logo
     */
    private void createShareOutDoorBitmap(Bitmap canvasBitmap,int cardtype,String appName,String title,String leader,
                                          Bitmap bgBitmap, Bitmap headBitmap,
                                          Bitmap qc,Bitmap logoBitmap,String startTime,String address){
        // Inflates a layout that is never attached, fills it from the card, forces it to 640 by
        // 1008 and draws it onto canvasBitmap. The content view is passed only as the parent for
        // layout params.
        Canvas canvas = new Canvas(canvasBitmap);

        View layout = context.getLayoutInflater().inflate(R.layout.item_outdoor_share_layout, context.getContentView(),false);
        TextView app_type = (TextView) layout.findViewById(R.id.tv_app_type);
        TextView title_content = (TextView)layout.findViewById(R.id.tv_title);
        TextView tv_name = (TextView)layout.findViewById(R.id.tv_name);
        TextView qr_view = (TextView)layout.findViewById(R.id.tv_qr_code);

        TextView time = (TextView)layout.findViewById(R.id.tv_time);
        TextView tv_address = (TextView)layout.findViewById(R.id.tv_address);

        ImageView fBg = (ImageView)layout.findViewById(R.id.iv_outdoor_bg);
        ImageView iv_title_bg = (ImageView) layout.findViewById(R.id.iv_title_bg);
        ImageView iv_user_img = (ImageView) layout.findViewById(R.id.iv_user_img);
        ImageView iv_qr_code = (ImageView) layout.findViewById(R.id.iv_qr_code);

        String moduleName = "";
        // The label is the name of the interest module whose type equals the card type. It stays
        // empty when none matches, e.g. "看我的" with no module name after it.
        for (ArticleModule module: BaseApplication.getCurrentUserRole(context.getBindIid()).getInterest().getModules()){
            if(module.getModuleType() == cardtype){
                moduleName = module.getModuleName();
                break;
            }
        }

        String prefix = "";
        // The label before the leader's name depends on the card type. Other types get an empty
        // prefix, which still renders as ": name".
        if(cardtype==9){
            prefix = "领队";
        }else if(cardtype==10){
            prefix = "发起者";
        }else if(cardtype==11){
            prefix = "by";
            // For type 11 the address row shows a view count with an icon. An address of "25"
            // becomes "25次浏览", and "0" hides the row entirely.
            Drawable baseDrawable = context.getResources().getDrawable(R.drawable.icon_see_count);
            baseDrawable.setBounds(0,0,baseDrawable.getIntrinsicWidth(),baseDrawable.getIntrinsicHeight());
            tv_address.setCompoundDrawables(baseDrawable,null,null,null);
            if("0".equals(address)){
                tv_address.setVisibility(View.GONE);
            }else {
                address = address+"次浏览";
            }
        }

        app_type.setText(appName+"·"+moduleName);
        title_content.setText(title);
        tv_name.setText(prefix+": "+leader);
        qr_view.setText("看我的"+moduleName);
        time.setText(startTime);
        tv_address.setText(address);
        fBg.setImageBitmap(bgBitmap);
        iv_title_bg.setImageBitmap(logoBitmap);
        iv_user_img.setImageBitmap(headBitmap);
        iv_qr_code.setImageBitmap(qc);

        // Exact measure specs give the layout the canvas size whatever its content, so layout and
        // draw cover the bitmap one-to-one.
        layout.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1008, View.MeasureSpec.EXACTLY));
        layout.layout(0,0,layout.getMeasuredWidth(),layout.getMeasuredHeight());
        layout.draw(canvas);
    }

    @Override
    protected void editTrip() {
        // Edits happen only for a type 0 trip card (aid 57) shown inside TripDetailActivity. In
        // every other case this does nothing.
        OperateAction action = MyGsonUtils.gson.fromJson(commonCard.getCardClick(), OperateAction.class);
        if(commonCard.getCardType() == 0 && action != null && action.getAid() == 57){
            if(context instanceof TripDetailActivity){
                ((TripDetailActivity) context).editTrip();
            }
        }
    }

    @Override
    protected void delete() {
        try {
            // The action is parsed for every card type but used only in the type 0 branch.
            OperateAction action = MyGsonUtils.gson.fromJson(commonCard.getCardClick(), OperateAction.class);
            if(commonCard.getCardType() == 10){
                // Type 10 deletes by a numeric id, type 11 by a string id. Both are read straight
                // from cardClick.
                deleteTogather(new JSONObject(commonCard.getCardClick()).optLong("id"),context);
            }else if(commonCard.getCardType() == 11){
                deleteNote(new JSONObject(commonCard.getCardClick()).optString("id"),context);
            }else if(commonCard.getCardType() == 0 && action != null){
                if(action.getAid() == 57){
                    deleteTrip(new JSONObject(action.getP()).optLong("id"),context);
                }else if(action.getAid() == 68){ //直播
                    // Live cards (aid 68) are deleted by the hosting H5LiveDetailActivity itself.
                    // In any other activity nothing happens.
                    if (context instanceof H5LiveDetailActivity) {
                        ((H5LiveDetailActivity) context).del();
                    }
                }else if(action.getAid() == 41){ // 录播
                    // Recorded videos (aid 41) are identified by roomNo from the nested p JSON. A
                    // missing key sends an empty room number.
                    String roomNo = new JSONObject(action.getP()).optString("roomNo");
                    deleteLiveVideo(roomNo,context);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void deleteTrip(final long id, final SuperActivity activity) {
        // Sends iid, rid and the trip id. On success it tells listeners and closes the activity;
        // any other response gets only the default handling in the listener's base class.
        ApiParam request = new ApiParam(Url.TRIP_DELETE, AbstractResponse.class);
        request.putParam("iid", BaseApplication.getCurrentUserRole(activity.getBindIid()).getInterestId());
        request.putParam("rid", BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        request.putParam("id", id);
        activity.executeRequest(new ApiRequest(request, new MyResponseListener<AbstractResponse>(activity) {
            @Override
            public void onResponse(AbstractResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // The local broadcast carries the deleted trip id so that other screens can
                    // drop it. The me-page notification is sent as well.
                    Intent intent = new Intent("delete_trip");
                    intent.putExtra("id", id);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    LocalBroadcastUtils.notifyMePageDataChanged();
                    BaseUtils.showToast(activity, "删除成功");
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    public static void deleteTogather(final long mateId, final SuperActivity activity) {
        // Builds a mate delete request from the access token, mate id, interest id, role id and
        // user id. Unlike deleteTrip, it sends no broadcast on success.
        MateDeleteParam param = new MateDeleteParam(BaseApplication.getAccessToken());
        param.setApiMateId(mateId);
        param.setApiIid(BaseApplication.getCurrentUserRole(activity.getBindIid()).getInterestId());
        param.setApiRid(BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        param.setApiUid(BaseApplication.getUserId_2());
        activity.executeRequest(new ApiRequest(param, new MyResponseListener<ApiResponse>(activity) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    BaseUtils.showToast(activity, "删除成功");
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    public static void deleteNote(String noteId, final SuperActivity activity) {
        // Deletes a note by its string id with the token, interest id and role id. Success shows a
        // toast, sets RESULT_OK and finishes the activity.
        ActivityNoteDelAppParam param = new ActivityNoteDelAppParam(BaseApplication.getAccessToken());
        param.setApiIid(BaseApplication.getCurrentUserRole(activity.getBindIid()).getInterestId());
        param.setApiRid(BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        param.setApiNoteId(noteId);
        activity.executeRequest(new ApiRequest(param, new MyResponseListener<ActivityNoteDelAppResponse>(activity) {
            @Override
            public void onResponse(ActivityNoteDelAppResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    BaseUtils.showToast(activity, "删除成功");
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    /**
     * 删除直播回顾视频
     * @param roomNo
     * @param activity
     */
    public static void deleteLiveVideo(final String roomNo, final SuperActivity activity){
        // Deletes a recorded video by updating its record with status 4 instead of calling a
        // delete endpoint. The interest id comes from getInterest().getIid() here.
        UpdateLiveParam updateLiveParam = new UpdateLiveParam();
        updateLiveParam.setIid(BaseApplication.getCurrentUserRole(activity.getBindIid()).getInterest().getIid());
        updateLiveParam.setRid(BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        updateLiveParam.setRoomNo(roomNo);
        updateLiveParam.setStatus(4);
        activity.executeRequest(new ApiRequest(updateLiveParam, new MyResponseListener<ApiResponse>(activity) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                if(response.isSuccess()){
                    BaseUtils.showToast(activity,"删除成功");
                    // Unlike the other deletes, the result intent carries is_success=true for the
                    // caller to check.
                    Intent intent = new Intent();
                    intent.putExtra("is_success",true);
                    activity.setResult(Activity.RESULT_OK,intent);
                    activity.finish();
                }
            }
        },new MyResponseErrorListener(activity)));
    }

    @Override
    public void otherItem(int drawRes) {
        // Handles three extra share items and passes any other item to the superclass.
        if(drawRes == R.drawable.share_popu_icon_picture_selector){
            try {
                Intent intent = new Intent(context, OutDoorShareBmActivity.class);
                String content = commonCard.getCardTitle();
                // The "[我推荐]" prefix is stripped only for live cards (aid 68). Other cards keep
                // the title as it is.
                if(commonCard.getCardTitle().startsWith("[我推荐]")){
                    OperateAction action = MyGsonUtils.gson.fromJson(commonCard.getCardClick(), OperateAction.class);
                    if(action.getAid() == 68){
                        content = content.replace("[我推荐]","");
                    }
                }
                // Store cards (2004) also pass the leader image, its name and index 5 to the
                // share-image screen.
                if(commonCard.getCardType()==2004){
                    JSONObject jsonObject = new JSONObject(commonCard.getCardClick());
                    String imgPath = jsonObject.getString("leaderImgUrl");
                    String name = jsonObject.getString("name");
                    intent.putExtra("imageUrl",imgPath);
                    intent.putExtra("index",5);
                    intent.putExtra("name",name);
                }
                intent.putExtra("extra_title",content);
                intent.putExtra("id",new JSONObject(commonCard.getCardClick()).optLong("id"));
                intent.putExtra("type",commonCard.isDistribution());
                intent.putExtra("url",shareUrl);
                intent.putExtra("cardClick",commonCard.getCardClick());
                // When the card has no URL list, its single cover image is sent as a one-item
                // array.
                if(commonCard.getUrls()==null||commonCard.getUrls().length==0){
                    intent.putExtra("club_desc",new String[]{commonCard.getCardImage()});
                }else {
                    intent.putExtra("club_desc",commonCard.getUrls());
                }
                context.startActivity(intent);
            }catch (JSONException e){
                e.printStackTrace();
            }
            // The dialog closes even after a JSONException, because the call sits outside the try
            // block.
            dismiss();
        }else if(drawRes == R.drawable.share_popu_icon_circle_img_normal){
            String[] photos = null;
            // The picker always gets at least one photo, falling back to the card image when the
            // URL list is null or empty.
            if(commonCard.getUrls()==null||commonCard.getUrls().length==0){
                photos = new String[]{commonCard.getCardImage()};
            }else {
                photos = commonCard.getUrls();
            }
            if(photos!=null&&photos.length>0){
                Intent intent = new Intent(context, NetWorkImagePickerActivity.class);
                intent.putExtra("path", photos);
                intent.putExtra("extra_title",commonCard.getCardTitle());
                intent.putExtra("url",shareUrl);
                context.startActivity(intent);
                dismiss();
            }
        }else if(drawRes == R.drawable.share_ic_movie_selector){
            String url = shareUrl;
            String[] photos = null;
            if(commonCard.getUrls()==null||commonCard.getUrls().length==0){
                photos = new String[]{commonCard.getCardImage()};
            }else {
                photos = commonCard.getUrls();
            }
            // Opens the same picker as the circle image item but adds type 1. Title and share URL
            // are passed the same way.
            Intent intent = new Intent(context, NetWorkImagePickerActivity.class);
            intent.putExtra("path", photos);
            intent.putExtra("type", 1);
            intent.putExtra("extra_title",commonCard.getCardTitle());
            intent.putExtra("url",shareUrl);
            context.startActivity(intent);
            dismiss();
        }else {
            // Any item not handled here goes to BaseShareDialog.
            super.otherItem(drawRes);
        }
    }
}

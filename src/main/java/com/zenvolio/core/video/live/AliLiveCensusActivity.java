/*
 * Shows the end-of-broadcast statistics for one live room. It reads the room number from the
 * launching intent and asks the census endpoint for that room's video record. On a successful
 * reply it fills the duration, audience, red-pack and cover views and a three-by-five grid of
 * visitor tiles. Tippers parsed from the record's JSON string fill the grid first, followed by
 * plain visitors not already listed. The fetched record is kept in videoData, which the winner
 * button and grid clicks read later, so until the reply arrives the winner button only shows a
 * toast.
 */
package com.zenvolio.core.video.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.profile.PersonalPageManager;
import com.zenvolio.core.video.bean.Video;
import com.zenvolio.core.video.live.request.VideoCensusResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AliLiveCensusActivity extends SuperActivity {

    public static final int FINISH_LIVE_CENSUS_SCAN = 500;
    private String roomNo;
    /**
     * Set only by a successful census reply and null until then, which the winner button checks
     * before use.
     */
    private Video videoData;
    private ImageView ivclose;
    private TextView tvliveDur;//直播时长
    private TextView tvVisitNum;//观众
    private TextView tvRedpackNum;//红包个数
    private TextView tvRedpackFee;//红包总额
    private ImageView ivCover;//直播间封面
    private TextView tvAnchor;//主播名
    private Button shareBtn;//分享
    private TextView tvVisitorDesc;//观众列表
    private LinearLayout llVisitor;//直播间观众
    private LinearLayout llVisitorList;//观众列表
    private View contentRl;
    private LinearLayout lotteryWinnerLl;
    private TextView lotteryWinnerTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_live_census);
        // Room number passed by the caller; it is sent as roomNo in the census request and
        // forwarded to the full visitor list.
        roomNo = getIntent().getStringExtra("room_number");
        ivclose = ((ImageView) findViewById(R.id.iv_closeBtn));
        ivclose.setOnClickListener(view -> finish());
        tvliveDur = ((TextView) findViewById(R.id.tv_liveDur));
        tvVisitNum = ((TextView) findViewById(R.id.tv_visitNum));
        tvRedpackNum = ((TextView) findViewById(R.id.tv_redpackNum));
        tvRedpackFee = ((TextView) findViewById(R.id.tv_redpackFee));
        ivCover = ((ImageView) findViewById(R.id.iv_cover));
        llVisitorList = ((LinearLayout) findViewById(R.id.llVisitorList));
        tvAnchor = ((TextView) findViewById(R.id.tv_anchor));
        shareBtn = ((Button) findViewById(R.id.btn_share));
        tvVisitorDesc = ((TextView) findViewById(R.id.tv_visitorDesc));
        llVisitor = ((LinearLayout) findViewById(R.id.ll_visitor));
        lotteryWinnerLl = ((LinearLayout) findViewById(R.id.lotteryWinnerLl));
        lotteryWinnerTv= ((TextView) findViewById(R.id.lotteryWinnerTv));
        // Winner records are serialized with Gson into the customerRecords extra, which the winner
        // screen parses back into a list; with no reply yet or an empty list only a toast is
        // shown.
        lotteryWinnerTv.setOnClickListener(view -> {
            if (videoData != null && videoData.getCustomerRecords() != null && videoData.getCustomerRecords().size() > 0) {
                Intent intent = new Intent(this, AliLiveLotteryWinnerActivity.class);
                intent.putExtra("customerRecords", MyGsonUtils.toJson(videoData.getCustomerRecords()));
                startActivity(intent);
            } else {
                BaseUtils.showToast(this, "没有观众提交信息");
            }
        });
        // Called last so every view above is bound before a reply can reach updateUI.
        loadData();
    }

    /**
     * Builds an authenticated request carrying the interest id and role id of the current role for
     * this screen's bound iid, plus the room number. Only a reply flagged as success updates the
     * screen; any other reply or a network error leaves the layout's initial values in place.
     */
    private void loadData() {
        ApiParam apiParam = new ApiParam(BaseApplication.getAccessToken());
        apiParam.setUrl(Url.ALI_LIVE_CENSUS);
        apiParam.setResponseClazz(VideoCensusResponse.class);
        UserRole role = BaseApplication.getCurrentUserRole(this.getBindIid());
        apiParam.putParam("iid", role.getInterestId());
        apiParam.putParam("rid", role.getId());
        apiParam.putParam("roomNo", roomNo);
        executeRequest(new ApiRequest(apiParam, new MyResponseListener<VideoCensusResponse>(this) {
            @Override
            public void onResponse(VideoCensusResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    videoData = response.getVideo();
                    updateUI();
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    /**
     * Reads videoData without a null check, so it must only run after a successful reply has set
     * that field.
     */
    private void updateUI() {
        tvAnchor.setText(videoData.getNickname());
        // Duration is treated as seconds and capped at one day, so any longer value shows
        // 24:00:00.
        long duration = videoData.getDur();
        if (duration > 24 * 60 * 60) {
            duration = 24 * 60 * 60;
        }
        // For 3725 seconds, h=1, m=(3725-3600)/60=2 and s=3725-3600-120=5, giving 01:02:05; a zero
        // or negative duration leaves the text view untouched.
        if (duration > 0) {
            int h = (int) (duration / 3600);
            int m = (int) (duration - h * 3600) / 60;
            int s = (int) (duration) - h * 3600 - m * 60;
            tvliveDur.setText(String.format("%02d:%02d:%02d", h, m, s));
        }
        tvVisitNum.setText(String.valueOf(videoData.getLiveNum()));
        tvRedpackNum.setText(String.valueOf(videoData.getRedPackNum()));
        // The red-pack total always shows two decimals, so 12.5 becomes 12.50.
        tvRedpackFee.setText(String.valueOf(String.format("%.2f", videoData.getRedPackFee())));
        Glide.with(this).load(videoData.getCover())
                .placeholder(R.color.default_img)
                .centerCrop().into(ivCover);

        //有中奖用户，显示中奖用户绑定信息按钮
        if(videoData.getCustomerRecords() != null && videoData.getCustomerRecords().size() > 0) {
            lotteryWinnerLl.setVisibility(View.VISIBLE);
        }else{
            lotteryWinnerLl.setVisibility(View.GONE);
        }
        // Reset to the plain header here; showVisitorListView appends the tipper count only when
        // there are tippers.
        tvVisitorDesc.setText("观看直播观众");
        // rewardsUsers arrives as a JSON array string: each element is turned back into text and
        // mapped onto VideoRewardUser by Gson. A malformed string raises JSONException, which
        // skips showVisitorListView entirely, so the grid keeps its layout state.
        try {
            List<Video.VideoRewardUser> users = new ArrayList<>();
            if (!TextUtils.isEmpty(videoData.getRewardsUsers())) {
                JSONArray array = new JSONArray(videoData.getRewardsUsers());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject videoBonusUser = array.getJSONObject(i);
                    Video.VideoRewardUser bonusUser = MyGsonUtils.gson.fromJson(videoBonusUser.toString(), Video.VideoRewardUser.class);
                    users.add(bonusUser);
                }
            }
            showVisitorListView(users, llVisitorList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges tippers and visitors into one ordered list: every tipper first in reply order, then
     * each visitor whose id matches no tipper's rid, so a visitor who tipped appears once, with
     * fee and red-pack data. users must be non-null because the inner loop calls size on it
     * directly; the only caller always passes a list.
     */
    private void showVisitorListView(List<Video.VideoRewardUser> users, LinearLayout llUserList) {
        List<Video.VideoRewardUser> rewardUsers = new ArrayList<>();
        if (users != null && users.size() > 0) {
            rewardUsers.addAll(users);
            tvVisitorDesc.setText(String.format("观看直播观众（%d位观众赞赏了喔）", users.size()));
        }
        for (int i = 0; i < videoData.getVisitRoles().size(); i++) {
            UserRole visitor = videoData.getVisitRoles().get(i);
            Boolean isTippingRole = false;
            for (int j = 0; j < users.size(); j++) {
                if (users.get(j).getRid() == visitor.getId()) {
                    isTippingRole = true;
                    break;
                }
            }
            if (!isTippingRole) {
                // Only rid, name and image are copied for plain visitors; their fee and red-pack
                // fields are left unset.
                Video.VideoRewardUser videoRewardUser = new Video.VideoRewardUser();
                videoRewardUser.setRid(visitor.getId());
                videoRewardUser.setName(visitor.getNickname());
                videoRewardUser.setImg(visitor.getImgPath());
                rewardUsers.add(videoRewardUser);

            }
        }


        if (rewardUsers.size() > 0) {
            llVisitorList.setVisibility(View.VISIBLE);
            llVisitor.setVisibility(View.VISIBLE);
            // 3 rows of 5 user tiles
            for (int i = 0; i < 15; i++) {
                // Tile index maps to row i/5 and column i%5, so i=7 lands in row 1, column 2.
                // llUserList must hold three rows of five tiles, and each tile must hold avatar,
                // fee, name and red-pack views as children 0 to 3.
                int x = i / 5;
                int y = i % 5;
                LinearLayout llUser = (LinearLayout) ((LinearLayout) llUserList.getChildAt(x)).getChildAt(y);
                if (i < rewardUsers.size()) {
                    Video.VideoRewardUser user = rewardUsers.get(i);
                    llUser.setVisibility(View.VISIBLE);
                    // user is a fresh local on each iteration, so each tile's listener opens the
                    // profile for its own entry's rid.
                    llUser.setOnClickListener(view -> {
                        startActivity(PersonalPageManager.newIntent(this, user.getRid()));
                    });
                    ImageView ivAvatar = ((ImageView) llUser.getChildAt(0));
                    TextView tvFee = ((TextView) llUser.getChildAt(1));
                    TextView tvName = ((TextView) llUser.getChildAt(2));
                    TextView tvRedpack = ((TextView) llUser.getChildAt(3));
                    Glide.with(this).load(BaseUtils.transformImageUrl(user.getImg(), 30.34f, 30.34f)).placeholder(R.drawable.placeholder_avatar108)
                            .bitmapTransform(new CircleCropTransformation(this)).into(ivAvatar);
                    tvName.setText(user.getName());
                    // Fee and red-pack views become INVISIBLE rather than GONE, so they keep their
                    // space inside the tile.
                    if (user.getFee() > 0) {
                        tvFee.setVisibility(View.VISIBLE);
                        tvFee.setText(String.format("¥%.2f", user.getFee()));
                    } else {
                        tvFee.setVisibility(View.INVISIBLE);
                    }
                    if (user.getRedpackNum() > 0) {
                        tvRedpack.setVisibility(View.VISIBLE);
                        tvRedpack.setText(String.format("%d个红包", user.getRedpackNum()));
                    } else {
                        tvRedpack.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Unused slots are made INVISIBLE, so they still take up their place in the
                    // row.
                    llUser.setVisibility(View.INVISIBLE);
                }
            }
            // the last tile becomes a "more" entry opening the full visitor list
            if (rewardUsers.size() > 15) {
                LinearLayout llUser = (LinearLayout) ((LinearLayout) llUserList.getChildAt(2)).getChildAt(4);
                llUser.setOnClickListener(view -> {
                    Intent intent = new Intent(this, AliLiveVisitorActivity.class);
                    // The room number lets the visitor screen page through the full audience.
                    intent.putExtra("room_number", roomNo);
                    startActivity(intent);
                });
                ImageView ivAvatar = ((ImageView) llUser.getChildAt(0));
                TextView tvFee = ((TextView) llUser.getChildAt(1));
                TextView tvName = ((TextView) llUser.getChildAt(2));
                TextView tvRedpack = ((TextView) llUser.getChildAt(3));
                Glide.with(this).load(R.drawable.appbar_icon_back_normal)
                        .placeholder(R.drawable.placeholder_avatar108)
                        .bitmapTransform(new CircleCropTransformation(this)).into(ivAvatar);
                tvName.setText("更多");
                tvFee.setVisibility(View.INVISIBLE);
                tvRedpack.setVisibility(View.INVISIBLE);

            }
        } else {
            // With nobody to show, both the visitor section and the grid are hidden rather than
            // left as empty tiles.
            llVisitorList.setVisibility(View.GONE);
            llVisitor.setVisibility(View.GONE);
        }
    }

}

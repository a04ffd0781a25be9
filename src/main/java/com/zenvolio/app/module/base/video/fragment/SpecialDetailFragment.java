/*
 * Shows the details of a paid video series: its title, creation time, author, play count, avatar,
 * praise avatars, follow state and a horizontal list of episodes. setData must run before the view
 * is created, because onCreateView calls initView, which calls initData, and initData reads the
 * stored ChargeVideoDetails only that once. Taps go through onClick, which sends a praise, follow
 * or unfollow request, toggles the episode list, or opens the description screen. Request
 * callbacks update the same ChargeVideoDetails and the selected state of the buttons, and that
 * selected state is what later clicks use to decide what to do.
 */
package com.zenvolio.app.module.base.video.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.module.base.video.activity.ChargeVideoPlayActivity;
import com.zenvolio.app.module.base.video.activity.DescActivity;
import com.zenvolio.app.module.base.video.bean.ChargeVideoDetails;
import com.zenvolio.app.module.base.video.bean.ChargeVideoItemBean;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.CommonLikeActivity;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.network.restful.api.request.feed.ComnPraiseParam;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonTimeUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.GuestUtils;
import com.zenvolio.core.util.profile.PersonalPageManager;
import com.zenvolio.core.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected state of ivDigg and followBt is the fragment's local record of whether the current
 * user has praised or followed the series.
 */
public class SpecialDetailFragment extends SuperFragment {
    private TextView videoTitle;
    private TextView videoTime;
    private TextView nameTv;
    private TextView totalNum;
    private TextView lookNum;
    private TextView descTv;
    private CircleImageView avatarIv;
    private LinearLayout llDiggList;
    private RecyclerView videoListLl;
    private GalleryAdapter adapter;
    public View ivDigg;
    /**
     * Supplied through setData; stays null unless it is called, and then initData fills nothing.
     */
    private ChargeVideoDetails data;
    private Button followBt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated into rootView, which initView reads every widget from.
        rootView = layoutInflater.inflate(R.layout.fragment_special_detail,container,false);
        initView();
        return rootView;
    }

    private void initView() {
        videoTitle = (TextView) rootView.findViewById(R.id.videoTitle);
        videoTime = (TextView) rootView.findViewById(R.id.videoTime);
        nameTv = (TextView) rootView.findViewById(R.id.nameTv);
        totalNum = (TextView) rootView.findViewById(R.id.totalNum);
        lookNum = (TextView) rootView.findViewById(R.id.lookNum);
        descTv = (TextView) rootView.findViewById(R.id.descTv);
        descTv.setOnClickListener(this);
        ivDigg =  rootView.findViewById(R.id.ivDigg);
        avatarIv = (CircleImageView) rootView.findViewById(R.id.avatarIv);
        llDiggList = (LinearLayout) rootView.findViewById(R.id.llDiggList);
        followBt = (Button) rootView.findViewById(R.id.followBt);
        videoListLl = (RecyclerView) rootView.findViewById(R.id.videoListLl);
        // A horizontal LinearLayoutManager makes the episodes scroll sideways in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoListLl.setLayoutManager(linearLayoutManager);
        ivDigg.setOnClickListener(this);
        followBt.setOnClickListener(this);
        totalNum.setOnClickListener(this);
        // Runs last because it writes into the widgets looked up above.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivDigg:
                // Praise only goes one way: once ivDigg is selected, by initData or by a
                // successful digg, later taps do nothing, and nothing clears it.
                if(!ivDigg.isSelected()){
                    digg();
                }
                break;
            case R.id.followBt:
                // The button's selected state picks the request. It changes only in a success
                // callback, so a failed request leaves the button as it was.
                if(followBt.isSelected()){
                    cacelFollowVideo();
                }else{
                    followVideo();
                }
                break;
            case R.id.totalNum:
                // Shows or hides the episode row and swaps the arrow drawable on the right of the
                // count label to match.
                if(videoListLl.getVisibility()==View.GONE){
                    videoListLl.setVisibility(View.VISIBLE);
                    totalNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopping_order_up, 0);
                }
                else{
                    videoListLl.setVisibility(View.GONE);
                    totalNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopping_order_down, 0);
                }
                break;
            case R.id.descTv:
                Intent intent = new Intent(activity, DescActivity.class);
                // Passes the series description and a fixed title to DescActivity.
                intent.putExtra("club_desc", data.getDesc());
                intent.putExtra("extra_title","专辑介绍");
                startActivity(intent);
                break;
        }
    }

    /**
     * The first childCount minus 2 children of ll_digg are image slots; the last two children are
     * left alone. Example: with 8 children, slots 0 to 5 are used. Slot 5 opens the full praise
     * list keyed "svideo_<id>". Slots 0 to 4 show the first five users. A slot whose index is not
     * below the user count becomes INVISIBLE, which keeps its space. So the "more" slot only
     * appears once there are at least 6 users.
     */
    private void showDiggListView(final List<UserRole> digg, LinearLayout ll_digg,String id,String type) {
        // A null or empty list returns before the row is touched, so its current visibility stays
        // as it is.
        if (digg == null || digg.size() <= 0) {
                return;
        }
        ll_digg.setVisibility(View.VISIBLE);
        for (int i = 0; i < ll_digg.getChildCount()-2; i++) {
            ImageView iv = (ImageView) ll_digg.getChildAt(i);
            if (i < digg.size()) {
                iv.setVisibility(View.VISIBLE);
                // the last avatar slot opens the full praise list
                if (i == ll_digg.getChildCount() - 3) {
                    iv.setOnClickListener(new OtherPraiseListClick(type+"_"+id));
                } else {
                    UserRole user = digg.get(i);
                    iv.setTag(user.getId());
                    iv.setOnClickListener(new UserClick(user));
                    Glide.with(activity).load(BaseUtils.transformImageUrl(user.getImgPath(),
                            30.34f, 30.34f)).placeholder(R.drawable.placeholder_avatar108).bitmapTransform
                            (new CircleCropTransformation(activity)).into(iv);
                }
            } else {
                iv.setVisibility(View.INVISIBLE);
            }
        }
    }

    class UserClick implements View.OnClickListener {
        private UserRole bean;

        public UserClick(UserRole bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (bean != null) {
                // Opens the profile when the user's interest id equals the activity's bound id, or
                // when the company interest id is anything other than 1000.
                if (activity.getBindIid()==bean.getInterestId()||BaseUtils.getCompanyInterestId(activity)!= 1000) {
                    Intent intent = PersonalPageManager.newIntent(activity, bean.getId());
                    startActivity(intent);
                }
            }
        }
    }

    class OtherPraiseListClick implements View.OnClickListener {
        String pointKey;

        public OtherPraiseListClick(String pointKey) {
            this.pointKey = pointKey;
        }

        @Override
        public void onClick(View view) {
            // The full praise list opens only when GuestUtils.checkLogin returns false.
            if (!GuestUtils.checkLogin(activity)){
                Intent intent = CommonLikeActivity.newIntent(activity,pointKey);
                startActivity(intent);
            }
        }
    }

    private void initData(){
        if(data!=null){
            videoTitle.setText(data.getName());
            videoTime.setText(CommonTimeUtils.formatTime(data.getCreateTime()));
            nameTv.setText(data.getNickname());
            if(data.getItems()!=null){
                // The count label shows the episode count, for example 12 items gives "共（12）节".
                // The adapter holds this same list rather than a copy.
                totalNum.setText(String.format("全部课程 共（%d）节",data.getItems().size()));
                adapter = new GalleryAdapter(activity, data.getItems());
                videoListLl.setAdapter(adapter);
            }
            lookNum.setText(data.getPlayTimes()+"人看过");
            Glide.with(this).load(BaseUtils.transformImageUrl(data.getImgPath(),
                    DeviceUtils.dip2px(49), DeviceUtils.dip2px(49))).placeholder
                    (R.color.default_img).centerCrop().bitmapTransform(new
                    CircleCropTransformation(activity)).into(avatarIv);
            // The "svideo" type with the series id makes the same key that digg sends, "svideo_"
            // plus the id.
            showDiggListView(data.getPraiseRoles(), llDiggList, String.valueOf(data.getId()), "svideo");
            // This only ever sets the selected state and never clears it, so it depends on freshly
            // inflated views being unselected.
            if(data.getPraise()){
                ivDigg.setSelected(true);
            }
            descTv.setText("专辑介绍");
            // Only the followed case changes the button; otherwise the label and state from the
            // layout are kept.
            if(data.isFollow()){
                followBt.setSelected(true);
                followBt.setText("√ 已关注");
            }
        }
    }

    /**
     * Must be called before the view is created for anything to be shown.
     */
    public void setData(ChargeVideoDetails data) {
        this.data = data;
    }

    public void digg() {
        // The praise request identifies the user by the current user role for the activity's bound
        // interest id, and the target by the key "svideo_" plus the series id.
        ComnPraiseParam param = new ComnPraiseParam(BaseApplication.getAccessToken());
        param.setApiIid(BaseApplication.getCurrentUserRole(activity.getBindIid()).getInterestId());
        param.setApiRid(BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        param.setApiKeyPoint("svideo_" + data.getId());
        executeRequest(new ApiRequest(param, new MyResponseListener<ApiResponse>(activity) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                // On failure nothing changes locally; any error reaches MyResponseErrorListener.
                if (response.isSuccess()) {
                    ivDigg.setSelected(true);
                    data.setPraise(true);
                    if (data.getPraiseRoles() != null) {
                        // The current user is inserted at index 0 so their avatar takes the first
                        // slot when the row is redrawn. A null list is replaced by a new
                        // one-element list.
                        data.getPraiseRoles().add(0, BaseApplication.getCurrentUserRole(activity.getBindIid()));
                    } else {
                        List<UserRole> diggs = new ArrayList<UserRole>();
                        diggs.add(0, BaseApplication.getCurrentUserRole(activity.getBindIid()));
                        data.setPraiseRoles(diggs);
                    }
                    showDiggListView(data.getPraiseRoles(), llDiggList, String.valueOf(data.getId()), "svideo");
                    BaseUtils.showToast(activity, "点赞成功");
                }
            }
        }, new MyResponseErrorListener(activity)));
    }

    /**
     * Binds the series items. getItemCount reads mDatas.size() directly, so the list has to be
     * non-null; initData only creates the adapter when the items list is not null.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        public GalleryAdapter(Context context, List<ChargeVideoItemBean> datats) {
            mInflater = LayoutInflater.from(context);
            mDatas = datats;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(
                    R.layout.horizontal_video_item, parent,
                    false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.mImg = (ImageView) view
                    .findViewById(R.id.id_index_gallery_item_image);
            viewHolder.mTxt = (TextView) view
                    .findViewById(R.id.id_index_gallery_item_text);
            // The item's root view is the click target for the whole card.
            viewHolder.rootView=view.findViewById(R.id.rootView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ChargeVideoItemBean bean = mDatas.get(position);
            holder.mTxt.setText(bean.getName());
            // The thumbnail is requested at 136 by 91 dp converted to pixels, then centre-cropped.
            Glide.with(activity).load(BaseUtils.transformImageUrl(bean.getThumb(),
                    DeviceUtils.dip2px(136), DeviceUtils.dip2px(91))).placeholder
                    (R.color.default_img).centerCrop().into(holder.mImg);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the player with the tapped item's id, then finishes the host activity,
                    // so the player replaces the current screen instead of stacking on top of it.
                    Intent intent = new Intent(activity, ChargeVideoPlayActivity.class);
                    intent.putExtra("id",bean.getId());
                    startActivity(intent);
                    activity.finish();
                }
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View view) {
                super(view);
            }
            View rootView;
            ImageView mImg;
            TextView mTxt;
        }

        private LayoutInflater mInflater;
        private List<ChargeVideoItemBean> mDatas;
    }
    /**
     * Sends the follow request with the bound interest id, the series videoId and the current role
     * id. videoId comes from getVideoId, while the praise key uses getId.
     */
    private void followVideo(){
        ApiParam param = new ApiParam(BaseApplication.getAccessToken());
        param.setUrl(Url.FOLLOW_VIDEO_GET);
        param.setResponseClazz(ApiResponse.class);
        param.putParam("iid",activity.getBindIid());
        param.putParam("videoId",data.getVideoId());
        param.putParam("baseRoleId",BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        executeRequest(new ApiRequest(param, new MyResponseListener<ApiResponse>(activity){
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                // Only a successful response switches the button to its followed label and
                // selected state; an error leaves both unchanged.
                if(response.isSuccess()){
                    followBt.setText("√ 已关注");
                    followBt.setSelected(true);
                    BaseUtils.showToast(activity,"关注成功");
                }
            }
        }, new MyResponseErrorListener(activity){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        }),false);
    }

    /**
     * Mirrors followVideo with the cancel URL and the same three parameters.
     */
    private void cacelFollowVideo(){
        ApiParam param = new ApiParam(BaseApplication.getAccessToken());
        param.setUrl(Url.CANCEL_FOLLOW_VIDEO_GET);
        param.setResponseClazz(ApiResponse.class);
        param.putParam("iid",activity.getBindIid());
        param.putParam("videoId",data.getVideoId());
        param.putParam("baseRoleId",BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        executeRequest(new ApiRequest(param, new MyResponseListener<ApiResponse>(activity){
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                // On success the button goes back to its unfollowed label and unselected state, so
                // the next tap sends a follow request again.
                if(response.isSuccess()){
                    followBt.setText("+ 关注系列课程");
                    followBt.setSelected(false);
                    BaseUtils.showToast(activity,"已取消关注");
                }
            }
        }, new MyResponseErrorListener(activity){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        }),false);
    }
}

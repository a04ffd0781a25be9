/*
 * Renders a profile menu in a RecyclerView where each adapter position is one ProfileConfig group,
 * and each group's entries become rows (title plus Glide-loaded icon) stacked inside a vertical
 * LinearLayout. Every row gets an ActivityListener that captures the entry's integer type and
 * title. A tap switches on that type to open a screen from the hosting activity, passing extras
 * taken from roleId, isOtherPeople or the loaded rolesProfileResponse. Type 10 first asks the
 * server for VIP info and picks one of two screens from the reply. Types with no case show a
 * toast.
 */
package com.zenvolio.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.activity.FeedCommentListActivity;
import com.zenvolio.app.activity.qc.QcImageActivity;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.base.integral.activity.BuyVipActivity;
import com.zenvolio.app.module.base.integral.activity.SignInActivity;
import com.zenvolio.app.module.base.integral.activity.VipActivity;
import com.zenvolio.app.module.base.video.activity.BuyChargeVideoListActvity;
import com.zenvolio.app.module.base.video.activity.FollowChargeVideoActivity;
import com.zenvolio.app.module.live.activity.LiveListActivity;
import com.zenvolio.app.module.mystore.activity.MyStoreActivity;
import com.zenvolio.app.module.outdoors.activity.JoinedActivitiesActivity;
import com.zenvolio.app.module.outdoors.activity.MyNotesActivity;
import com.zenvolio.app.module.outdoors.activity.OutDoorsAccountActivity;
import com.zenvolio.app.module.outdoors.activity.OutdoorOrderPageActivity;
import com.zenvolio.app.module.outdoors.activity.SosActivity;
import com.zenvolio.app.module.rescue.activity.PathListActivity;
import com.zenvolio.app.module.rescue.activity.RescueListActivity;
import com.zenvolio.app.module.route.activity.MyRouteListActivity;
import com.zenvolio.app.module.shopping.activity.CouponsListActivity;
import com.zenvolio.app.module.wallet.activity.WalletActivity;
import com.zenvolio.app.network.integral.VipResponse;
import com.zenvolio.app.network.profile.RolesProfileResponse;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.core.activity.ExtraProfileActivity;
import com.zenvolio.core.activity.ManagePlatformActivity;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.activity.TagsEditActivity;
import com.zenvolio.core.audio.activity.MyAlbumListActivity;
import com.zenvolio.core.audio.activity.MySubsAlbumListActivity;
import com.zenvolio.core.audio.activity.MyVoiceActivity;
import com.zenvolio.core.audio.recorder.AudioRecordActivity;
import com.zenvolio.core.bean.ProfileConfig;
import com.zenvolio.core.circle.activity.CircleListActivity;
import com.zenvolio.core.collect.activity.FavoriteActivity;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.video.activity.MyPublishVideoActivity;

import java.util.List;

/**
 * Two levels of data: the adapter's positions are groups, and the rows inside a group are built by
 * hand during binding rather than by the RecyclerView.
 */
public class ProfileAdapterV3 extends RecyclerView.Adapter<ProfileAdapterV3.VH> {
    /**
     * One element per adapter position; each element's getItems() list supplies the rows drawn for
     * that position.
     */
    private final List<ProfileConfig> items;
    private final SuperActivity activity;
    /**
     * Used to build container layouts and to start Glide loads; screens are started through
     * activity instead.
     */
    private final Context context;
    private final SuperFragment fragment;
    private final LayoutInflater layoutInflater;
    private final RolesProfileResponse rolesProfileResponse;
    /**
     * Passed on to the screens for types 1 and 2, and decides whether type 31 adds the nickname
     * extra.
     */
    private final boolean isOtherPeople;
    private final boolean isOtherAppRole;
    /**
     * Profile role being shown; read by types 2, 4, 5 and 16, while several other types read role
     * data from rolesProfileResponse instead.
     */
    private final long roleId;

    /**
     * The hosting activity comes from fragment.activity, and the inflater is built from it.
     * rolesProfileResponse may be null. Cases 1, 5, 9, 30 and 31 then do nothing.
     */
    public ProfileAdapterV3(List<ProfileConfig> items, Context context, SuperFragment fragment,
                            long roleId, RolesProfileResponse rolesProfileResponse,
                            boolean isOtherPeople, boolean isOtherAppRole) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
        this.activity = fragment.activity;
        this.roleId = roleId;
        this.layoutInflater = LayoutInflater.from(activity);
        this.rolesProfileResponse = rolesProfileResponse;
        this.isOtherPeople = isOtherPeople;
        this.isOtherAppRole = isOtherAppRole;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The container is created in code without a layout file, and viewType is ignored, so
        // every holder has the same empty shape until bound.
        LinearLayout layout=new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return new VH(layout);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        LinearLayout layout = (LinearLayout) holder.itemView;
        // Holders are recycled between positions, so rows from the group bound earlier must be
        // dropped; without this, rows would pile up across binds.
        layout.removeAllViews();
        // One row per entry in the group; for a group of 3 entries, 3 rows are inflated, and an
        // empty group leaves an empty container.
        for(int i=0;i<items.get(position).getItems().size();i++) {
            // Inflating with a null root leaves the row detached; addView below attaches it to the
            // container.
            View view = layoutInflater.inflate(R.layout.list_item_profile_v3, null);
            TextView content_tv = (TextView) view.findViewById(R.id.content_tv_v3);
            ImageView icon_iv = (ImageView) view.findViewById(R.id.icon_iv_v3);
            content_tv.setText(items.get(position).getItems().get(i).getTitle());
            // The placeholder colour stays visible until the icon loads, and centerCrop fills the
            // ImageView bounds.
            Glide.with(context).load(items.get(position).getItems().get(i).getIcon()).
                    placeholder(R.color.default_img).centerCrop().into(icon_iv);
            // Type and title are copied into the listener now, so a click acts on the entry as it
            // was when bound.
            view.setOnClickListener(new ActivityListener(items.get(position).getItems().get(i).getType(),items.get(position).getItems().get(i).getTitle()));
            layout.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        // Counts groups, not rows; the row total depends on each group's list.
        return items.size();
    }

    /**
     * Keeps no view references, because onBindViewHolder rebuilds all of the container's children
     * on every bind.
     */
    public class VH extends RecyclerView.ViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner class, so it reads the adapter's activity, roleId, isOtherPeople and
     * rolesProfileResponse when clicked.
     */
    private class ActivityListener implements View.OnClickListener{
        private final int type;
        private final String title;

        public ActivityListener(int type,String title) {
            this.type = type;
            this.title = title;
        }

        @Override
        public void onClick(final View v) {
            // Case order here does not matter; types 17, 18, 27, 28, 29, 33 and any value below 1
            // or above 37 reach the default branch.
            switch (type){
                case 3:
                    Intent intent = new Intent(activity, FavoriteActivity.class);
                    activity.startActivity(intent);
                    break;

                case 1:
                    if(rolesProfileResponse!=null && rolesProfileResponse.getRoles()!=null){
                        UserRole r = rolesProfileResponse.getRoles();
                        // Even with role data present, the screen opens only when the interest's
                        // operate type equals 12; any other value makes the tap do nothing.
                        if(r.getInterest().getOperateType() == 12){
                            Intent in = JoinedActivitiesActivity.newIntent(activity,r.getInterestId(),r.getId(),r.getUid(),rolesProfileResponse.getRoles().getSex(),isOtherPeople);
                            activity.startActivity(in);
                        }
                    }

                    break;

                case 2:
                    MyNotesActivity.start(activity,roleId,isOtherPeople);
                    break;

                case 4:
                    Intent in = new Intent(activity, CircleListActivity.class);
                    // Sends a fixed title string together with roleId under the "id" key.
                    in.putExtra("extra_title" , "圈子");
                    in.putExtra("id", roleId);
                    activity.startActivity(in);
                    break;

                case 5:
                    if(rolesProfileResponse!=null && rolesProfileResponse.getRoles()!=null){
                        Intent intent1=new Intent(activity, TagsEditActivity.class);
                        intent1.putExtra("role_id",roleId);
                        intent1.putExtra("role_sex",rolesProfileResponse.getRoles().getSex());
                        activity.startActivity(intent1);
                    }
                    break;

                case 6:
                    Intent intent2 = new Intent(activity, OutdoorOrderPageActivity.class);
                    activity.startActivity(intent2);
                    break;

                case 7:
                    // Coupons are looked up for the current user's role on the bound iid, not for
                    // roleId, so the same list opens whichever profile is shown.
                    Intent intent3 = CouponsListActivity.newIntent(activity,activity.getBindIid(),AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
                    activity.startActivity(intent3);
                    break;

                case 8:
                    Intent intent4 = new Intent(activity, FeedCommentListActivity.class);
                    activity.startActivity(intent4);
                    break;
                case 9:
                    // The QR screen gets every value it shows as an extra copied from the loaded
                    // role: nickname, signature, interest name and id, role id and image path.
                    if(rolesProfileResponse!=null && rolesProfileResponse.getRoles()!=null){
                        UserRole r1 = rolesProfileResponse.getRoles();
                        Intent qr2 = new Intent(activity, QcImageActivity.class);

                        qr2.putExtra("user_name", r1.getNickname());
                        qr2.putExtra("user_signature",r1.getSignature());
                        qr2.putExtra("extra_interest_name", r1.getInterestName());
                        qr2.putExtra("extra_interest_id", r1.getInterestId());
                        qr2.putExtra("role_id", r1.getId());
                        qr2.putExtra("extra_image_path", r1.getImgPath());

                        activity.startActivity(qr2);
                    }
                    break;

                case 10:
                    // Opens no screen directly; the screen depends on the asynchronous reply
                    // handled in getVipNetWork.
                    getVipNetWork();
                    break;

                case 11:
                    activity.startActivity(new Intent(activity, SignInActivity.class));
                    break;

                case 12:
                    activity.startActivity(new Intent(activity,OutDoorsAccountActivity.class));
                    break;

                case 13:
                    activity.startActivity(new Intent(activity,FollowChargeVideoActivity.class));
                    break;

                case 14:
                    activity.startActivity(new Intent(activity,BuyChargeVideoListActvity.class));
                    break;

                case 15:
                    Intent intent6 = new Intent(activity, SosActivity.class);
                    activity.startActivity(intent6);
                    break;

                case 16:
                    // 2 for the current user's own role, 3 for any other role
                    Intent intent7 = ExtraProfileActivity.newIntent(activity,roleId == AppApplication.getCurrentUserRole(activity.getBindIid()).getId()?2:3,roleId);
                    activity.startActivity(intent7);
                    break;

                case 20:
                    activity.startActivity(MyVoiceActivity.newIntent(activity));
                    break;
                case 21:
                    activity.startActivity(MyAlbumListActivity.newIntent(activity));
                    break;
                case 22:
                    activity.startActivity(MySubsAlbumListActivity.newIntent(activity));
                    break;
                case 19:
                    activity.startActivity(AudioRecordActivity.newIntent(activity));
                    break;
                case 23:
                    // Types 23, 24 and 25 open the same list screen with modes 1, 2 and 3, each
                    // labelled with the row's own title.
                    activity.startActivity(RescueListActivity.newIntent(activity, 1,title));
                    break;
                case 24:
                    activity.startActivity(RescueListActivity.newIntent(activity, 2,title));
                    break;
                case 25:
                    activity.startActivity(RescueListActivity.newIntent(activity,3,title));
                    break;
                case 26:
                    Intent intent8 = new Intent(activity, PathListActivity.class);
                    // The path list always receives type 2 from this menu.
                    intent8.putExtra("type", 2);
                    activity.startActivity(intent8);
                    break;
                case 30:
                    if(rolesProfileResponse!=null && rolesProfileResponse.getRoles()!=null){
                        // The live list takes the role id from the loaded response rather than the
                        // roleId field.
                        Intent intentLive = LiveListActivity.newIntent(activity, rolesProfileResponse.getRoles().getId());
                        activity.startActivity(intentLive);
                    }
                    break;
                case 31:
                    // Exits the case early, the same guard used by types 5, 9 and 30 but written
                    // as an early break.
                    if(rolesProfileResponse==null || rolesProfileResponse.getRoles()==null){
                        break;
                    }
                    Intent intentVideo = new Intent(activity, MyPublishVideoActivity.class);
                    // The nickname extra is added only when viewing someone else, so for the
                    // user's own profile the screen receives the role id alone.
                    if (isOtherPeople) {
                        intentVideo.putExtra("name", rolesProfileResponse.getRoles().getNickname());
                    }
                    intentVideo.putExtra("role_id", rolesProfileResponse.getRoles().getId());
                    activity.startActivity(intentVideo);
                    break;
                case 32:
                    Intent _intent = new Intent(activity, WalletActivity.class);
                    activity.startActivity(_intent);
                    break;
                case 34:
                    Intent _intent1 = new Intent(activity, MyStoreActivity.class);
                    activity.startActivity(_intent1);
                    break;
                case 35:
                    Intent _intent2 = new Intent(activity, ManagePlatformActivity.class);
                    activity.startActivity(_intent2);
                    break;
                case 36:
                    // Starts barcode capture through a shared helper instead of an explicit
                    // intent.
                    BaseUtils.toBarcodeCapture(activity);
                    break;
                case 37:
                    Intent _intent3 = new Intent(activity, MyRouteListActivity.class);
                    activity.startActivity(_intent3);
                    break;
                default:
                    // Any type without its own case shows a fixed toast message and opens nothing.
                    BaseUtils.showToast(activity,"尚未实现");
                    break;
            }
        }
    }

    /**
     * Builds a VIP info request signed with the stored access token, carrying the bound iid and
     * the role id and uid of the current user's role on that iid. The profile's own roleId is not
     * used.
     */
    private void getVipNetWork() {
        ApiParam param=new ApiParam(AppApplication.getAccessToken());
        param.setUrl(Url.VIP_INFO);
        param.setResponseClazz(VipResponse.class);
        param.putParam("iid", activity.getBindIid());
        param.putParam("rid", AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
        param.putParam("uid",AppApplication.getCurrentUserRole(activity.getBindIid()).getUid());
        ApiRequest request = new ApiRequest<>(param, new MyResponseListener<VipResponse>(activity) {
            @Override
            public void onResponse(VipResponse abstractResponse) {
                // The base listener runs first so its shared response handling happens before a
                // screen is chosen.
                super.onResponse(abstractResponse);
                // When the reply is not a success, nothing opens and the tap has no visible result
                // here.
                if (abstractResponse.isSuccess()) {
                    // No data1 in a successful reply leads to the purchase screen; any non-null
                    // data1 leads to the VIP screen.
                    if(abstractResponse.getData1() == null){
                        activity.startActivity(new Intent(activity,BuyVipActivity.class));
                    }else{
                        activity.startActivity(new Intent(activity,VipActivity.class));
                    }
                }
            }
        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are left entirely to the base error listener; no screen is started.
                super.onErrorResponse(error);
            }
        });
        // The request is queued through the hosting activity, so the reply is handled by the
        // listeners built above.
        activity.executeRequest(request, false);
    }
}

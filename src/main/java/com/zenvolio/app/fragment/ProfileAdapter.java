/*
 * Renders a profile screen as a RecyclerView with one header row followed by one row per
 * ProfileConfig entry parsed from JSON. The owning fragment supplies two independent pieces of
 * state: the menu config through setConfigList, and the profile data plus viewer flags through
 * setRolesProfileResponse. The header shows avatar, name, signature and counts, and each content
 * row fills as many icon-and-title cells as its layout already holds. Each cell click goes through
 * ActivityListener, which maps the item's numeric type to a screen; type 10 first queries VIP
 * status to choose between two screens. Followers, fans and profile editing are started through
 * the fragment with ProfileFragmentV4 request codes, so their results return to it.
 */
package com.zenvolio.app.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.zenvolio.app.util.common.MyGsonUtils;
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
import com.zenvolio.core.contacts.activity.FansListActivity;
import com.zenvolio.core.contacts.activity.FollowerListActivity;
import com.zenvolio.core.contacts.activity.UserInfoEditActivity;
import com.zenvolio.core.database.handler.RemarksHandler;
import com.zenvolio.core.feed.activity.FeedListActivity;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.video.activity.MyPublishVideoActivity;
import com.zenvolio.emojilibrary.view.EmojiconTextView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType: position 0 is always the header, and every later
     * position is a content row built from configList.
     */
    private static final int PROFILE_HEAD_TYPE = 1;
    private static final int PROFILE_CONTENT_TYPE = 2;

    /**
     * The fragment is the Glide lifecycle owner and the target for startActivityForResult; the
     * activity is used for plain navigation, resources and network calls.
     */
    private final SuperFragment fragment;
    private final SuperActivity activity;
    private final LayoutInflater layoutInflater;
    /**
     * Id of the role whose profile is shown, which may differ from the current user's role; it is
     * passed to most list screens as "role_id" or "id".
     */
    private final long roleId;
    /**
     * Stays null until the fragment supplies profile data; while null the header binds nothing and
     * keeps its layout defaults.
     */
    private RolesProfileResponse rolesProfileResponse;
    /**
     * True when viewing someone else's profile. It switches the name to a local remark, changes
     * the empty-signature text, and turns avatar taps into an image preview instead of an edit.
     */
    private boolean isOtherPeople;
    /**
     * When true, the fans, followers and feed-count areas ignore taps.
     */
    private boolean isOtherAppRole;

    /**
     * Null until setConfigList runs, so the adapter shows only the header before then.
     */
    private List<ProfileConfig> configList;

    public ProfileAdapter(SuperFragment fragment, long roleId) {
        this.fragment = fragment;
        // The inflater is created right away from fragment.activity, so the fragment must already
        // hold its activity when the adapter is built.
        this.activity = fragment.activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.roleId = roleId;
    }

    /**
     * Replaces the whole menu from a JSON array of ProfileConfig and redraws every row, because
     * the row count changes with the list size.
     */
    public void setConfigList(String datas) {
        configList =
                MyGsonUtils.fromJson(datas, new TypeToken<ArrayList<ProfileConfig>>() {}.getType());
        notifyDataSetChanged();
    }

    /**
     * Refreshes only position 0, because these values feed the header alone; content rows read
     * rolesProfileResponse and isOtherPeople only when clicked.
     */
    public void setRolesProfileResponse(RolesProfileResponse rolesProfileResponse,
                                        boolean isOtherPeople, boolean isOtherAppRole) {
        this.rolesProfileResponse = rolesProfileResponse;
        this.isOtherPeople = isOtherPeople;
        this.isOtherAppRole = isOtherAppRole;
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for an unknown view type, which cannot happen because getItemViewType
        // returns just the two constants.
        RecyclerView.ViewHolder holder = null;
        if (viewType == PROFILE_HEAD_TYPE) {
            View view = layoutInflater.inflate(R.layout.hold_profile_head, parent, false);
            holder = new ProfileHead(view);
        } else if (viewType == PROFILE_CONTENT_TYPE) {
            View view = layoutInflater.inflate(R.layout.hold_profile_line_type, parent,
                    false);
            holder = new ProfileContent(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the view type; the content holder needs the
        // adapter position to find its config entry.
        if (holder instanceof ProfileHead) {
            ((ProfileHead) holder).onBindViewHolder();
        } else if (holder instanceof ProfileContent) {
            ((ProfileContent) holder).onBindViewHolder(position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header. With three config entries the count is 4, and with no
        // list yet it is 1.
        return configList != null ? configList.size() + 1 : 1;
    }

    /**
     * Asks the server whether the current user has VIP data and opens either the purchase screen
     * or the VIP screen. It is triggered by menu type 10.
     */
    private void getVipNetWork() {
        ApiParam param = new ApiParam(AppApplication.getAccessToken());
        param.setUrl(Url.VIP_INFO);
        param.setResponseClazz(VipResponse.class);
        // The iid, rid and uid all come from the current user's role for the bound iid, never from
        // roleId, so the check always concerns the viewer.
        param.putParam("iid", activity.getBindIid());
        param.putParam("rid", AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
        param.putParam("uid", AppApplication.getCurrentUserRole(activity.getBindIid()).getUid());

        ApiRequest request = new ApiRequest<>(param, new MyResponseListener<VipResponse>(activity) {
            @Override
            public void onResponse(VipResponse abstractResponse) {
                super.onResponse(abstractResponse);
                // A response that is not a success starts no screen here; anything shown to the
                // user then comes from the MyResponseListener base class.
                if (abstractResponse.isSuccess()) {
                    // A null data1 means no VIP record exists, so the user is sent to buy one; any
                    // non-null data1 opens the VIP screen.
                    if (abstractResponse.getData1() == null) {
                        activity.startActivity(new Intent(activity, BuyVipActivity.class));
                    } else {
                        activity.startActivity(new Intent(activity, VipActivity.class));
                    }
                }
            }
        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });

        activity.executeRequest(request, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to the header; for example, position 3 becomes a content row bound to
        // configList index 2.
        return position == 0 ? PROFILE_HEAD_TYPE : PROFILE_CONTENT_TYPE;
    }

    private class ProfileHead extends RecyclerView.ViewHolder {
        private final ImageView avatarIv;
        private final EmojiconTextView nameTv;
        private final TextView fans;
        private final TextView followers;
        private final View fansLL;
        private final View followersLL;
        private final View feedsCountLL;
        private final TextView signatureTv;
        private final TextView feedsCountTv;

        public ProfileHead(View itemView) {
            super(itemView);
            // Two specific bound iids get the drawable background; every other iid gets the plain
            // blue colour.
            if (activity.getBindIid() == 3056L || activity.getBindIid() == 3065L) {
                itemView.setBackgroundResource(R.drawable.profile_img_bg);
            } else {
                itemView.setBackgroundColor(activity.getResources().getColor(R.color.blue));
            }

            // The status-bar padding is added once per holder in the constructor. If it were added
            // in onBindViewHolder, each rebind of a recycled header would push the content down by
            // another status-bar height.
            if (Build.VERSION.SDK_INT >= 19) {
                int statusBarHeight = BaseUtils.getStatusBarHeight(activity);
                itemView.setPadding(itemView.getPaddingLeft(),
                        itemView.getPaddingTop() + statusBarHeight, itemView.getPaddingRight(),
                        itemView.getPaddingBottom());
            }

            avatarIv = (ImageView) itemView.findViewById(R.id.avatarIv);
            nameTv = (EmojiconTextView) itemView.findViewById(R.id.nameTv);
            fans = (TextView) itemView.findViewById(R.id.fans);
            followers = (TextView) itemView.findViewById(R.id.followers);
            feedsCountTv = (TextView) itemView.findViewById(R.id.feedsCountTv);
            signatureTv = (TextView) itemView.findViewById(R.id.signature);
            fansLL = itemView.findViewById(R.id.fansLL);
            followersLL = itemView.findViewById(R.id.followersLL);
            feedsCountLL = itemView.findViewById(R.id.feedsCountLL);
        }

        private void onBindViewHolder() {
            // Nothing is bound until profile data arrives, and the click listeners are only
            // attached once it has.
            if (rolesProfileResponse != null) {
                final String imgPath = rolesProfileResponse.getRoles().getImgPath();
                final String nickname = rolesProfileResponse.getRoles().getNickname();
                String signature = rolesProfileResponse.getRoles().getSignature();
                // The avatar URL is sized to 60x60 through transformImageUrl, cached in every
                // form, and cropped to a circle; the placeholder shows while it loads or when the
                // path is empty.
                Glide.with(fragment).load(
                        BaseUtils.transformImageUrl(imgPath, 60, 60))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.placeholder_me_avatar)
                        .centerCrop()
                        .bitmapTransform(new CircleCropTransformation(activity))
                        .into(avatarIv);
                // Looks up the local remark the current user has stored for this role, keyed by
                // the current role id, a kind value of 1 and roleId as a string.
                String remark = RemarksHandler.getRemark(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), 1, roleId + "");
                // A remark replaces the nickname only on someone else's profile and only when it
                // is non-empty; your own profile always shows your nickname.
                if (isOtherPeople && !TextUtils.isEmpty(remark)) {
                    nameTv.setText(remark);
                } else {
                    nameTv.setText(nickname);
                }
                // Null and empty signatures are treated alike; the fallback text differs between
                // viewing others and viewing yourself.
                if (signature == null || signature.isEmpty()) {
                    if (isOtherPeople) {
                        signatureTv.setText("暂无签名");
                    } else {
                        signatureTv.setText("编辑签名");
                    }
                } else {
                    signatureTv.setText(signature);
                }
                // All three counters come from the dynamic part of the response and are shown as
                // plain decimal strings.
                followers.setText(String.valueOf(rolesProfileResponse.getDynamic().getFollowNum()));
                fans.setText(String.valueOf(rolesProfileResponse.getDynamic().getFansNum()));
                feedsCountTv.setText(String.valueOf(rolesProfileResponse.getDynamic().getFeedNum()));

                // Listeners are re-attached on every bind, so they capture the imgPath and
                // nickname of the latest data instead of those from an earlier bind.
                avatarIv.setOnClickListener(view -> {
                    if (isOtherPeople) {
                        // Previews the other user's avatar, with the 60x60 URL as the quick image
                        // and the raw path as the full image.
                        BaseUtils.viewSingleImage(activity,
                                BaseUtils.transformImageUrl(imgPath, 60, 60), imgPath, true);
                    } else {
                        changeUserProfile();
                    }
                });

                // Tapping the signature opens the editor only on your own profile; on others it
                // does nothing.
                signatureTv.setOnClickListener(view -> {
                    if (!isOtherPeople) {
                        changeUserProfile();
                    }
                });

                // The guard sits inside the listener, so taps are swallowed but the views stay
                // clickable when isOtherAppRole is set.
                followersLL.setOnClickListener(view -> {
                    if (!isOtherAppRole) {
                        Intent intent =
                                new Intent(activity, FollowerListActivity.class);
                        intent.putExtra("role_id", roleId);

                        // Started through the fragment so the result reaches the fragment's
                        // onActivityResult.
                        fragment.startActivityForResult(intent, ProfileFragmentV4.REQ_FOLLOWERS);
                    }
                });

                fansLL.setOnClickListener(view -> {
                    if (!isOtherAppRole) {
                        Intent intent = new Intent(activity, FansListActivity.class);
                        intent.putExtra("role_id", roleId);
                        fragment.startActivityForResult(intent, ProfileFragmentV4.REQ_FANS);
                    }
                });

                // The feed list is started through the activity with no request code, so no result
                // comes back to the fragment.
                feedsCountLL.setOnClickListener(v -> {
                    if (!isOtherAppRole) {
                        Intent intent = new Intent(activity, FeedListActivity.class);
                        // Type 1 together with "id" set to roleId asks the feed list for this
                        // role's own posts, under the "extra_title" heading.
                        intent.putExtra("type", 1);
                        intent.putExtra("id", roleId);
                        intent.putExtra("name", nickname);
                        intent.putExtra("extra_title", "动态");
                        activity.startActivity(intent);
                    }
                });
            }
        }

        /**
         * Opens the profile editor prefilled with the current level, signature, sex, nickname and
         * avatar. Both callers reach it only when isOtherPeople is false, so it assumes
         * rolesProfileResponse is already set.
         */
        private void changeUserProfile() {
            Intent intent = new Intent(activity, UserInfoEditActivity.class);
            intent.putExtra("extra_level", rolesProfileResponse.getRoles().getLevel());
            intent.putExtra("extra_other_people", isOtherPeople);
            intent.putExtra("extra_signature",
                    rolesProfileResponse.getRoles().getSignature());
            intent.putExtra("user_sex", rolesProfileResponse.getRoles().getSex());
            intent.putExtra("user_name", rolesProfileResponse.getRoles().getNickname());
            intent.putExtra("extra_avatar_url", rolesProfileResponse.getRoles().getImgPath());
            intent.putExtra("role_id", roleId);
            // Started through the fragment so it receives the edited profile result under
            // REQ_EDIT_PERSONAL_PROFILE.
            fragment.startActivityForResult(intent, ProfileFragmentV4.REQ_EDIT_PERSONAL_PROFILE);
        }
    }

    /**
     * Click handler for one menu cell. It holds the item's numeric type and title, and reads
     * adapter state only at click time, so it sees the latest profile data and flags.
     */
    private class ActivityListener implements View.OnClickListener {

        private final int type;
        private final String title;

        public ActivityListener(int type, String title) {
            this.type = type;
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            // Each case matches one item type from the config JSON. Types the switch does not list
            // fall through to the default toast.
            switch (type) {
                case 1:
                    // Opens joined activities only when profile data is loaded and the role's
                    // interest has operate type 12; otherwise the tap does nothing.
                    if (rolesProfileResponse != null && rolesProfileResponse.getRoles() != null) {
                        UserRole userRole = rolesProfileResponse.getRoles();
                        if (userRole.getInterest().getOperateType()==12) {
                            Intent intent = JoinedActivitiesActivity
                                    .newIntent(activity, userRole.getInterestId(), userRole.getId(), userRole.getUid(),
                                            rolesProfileResponse.getRoles().getSex(), isOtherPeople);
                            activity.startActivity(intent);
                        }
                    }
                    break;
                case 2:
                    // Notes are opened for roleId, with isOtherPeople passed along so the screen
                    // knows whose notes these are.
                    MyNotesActivity.start(activity, roleId, isOtherPeople);
                    break;
                case 3:
                    Intent intent = new Intent(activity, FavoriteActivity.class);
                    activity.startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(activity, CircleListActivity.class);
                    intent.putExtra("extra_title", "圈子");
                    intent.putExtra("id", roleId);
                    activity.startActivity(intent);
                    break;
                case 5:
                    intent = new Intent(activity, TagsEditActivity.class);
                    intent.putExtra("role_id", roleId);
                    intent.putExtra("role_sex", rolesProfileResponse.getRoles().getSex());
                    activity.startActivity(intent);
                    break;
                case 6:
                    intent = new Intent(activity, OutdoorOrderPageActivity.class);
                    activity.startActivity(intent);
                    break;
                case 7:
                    // Coupons are always those of the current user's role for the bound iid, not
                    // of the profile being viewed.
                    intent = CouponsListActivity.newIntent(activity, activity.getBindIid(),
                            AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
                    activity.startActivity(intent);
                    break;
                case 8:
                    intent = new Intent(activity, FeedCommentListActivity.class);
                    activity.startActivity(intent);
                    break;
                case 9:
                    // Builds the QC image screen from the loaded role's nickname, signature,
                    // interest, id and avatar; without profile data the tap is ignored.
                    if (rolesProfileResponse != null && rolesProfileResponse.getRoles() != null) {
                        UserRole userRole = rolesProfileResponse.getRoles();
                        intent = new Intent(activity, QcImageActivity.class);
                        intent.putExtra("user_name", userRole.getNickname());
                        intent.putExtra("user_signature", userRole.getSignature());
                        intent.putExtra("extra_interest_name", userRole.getInterestName());
                        intent.putExtra("extra_interest_id", userRole.getInterestId());
                        intent.putExtra("role_id", userRole.getId());
                        intent.putExtra("extra_image_path", userRole.getImgPath());
                        activity.startActivity(intent);
                    }
                    break;
                case 10:
                    getVipNetWork();
                    break;
                case 11:
                    Intent signUp = new Intent(activity, SignInActivity.class);
                    activity.startActivity(signUp);
                    break;
                case 12:
                    Intent account = new Intent(activity, OutDoorsAccountActivity.class);
                    activity.startActivity(account);
                    break;
                case 13:
                    Intent following = new Intent(activity, FollowChargeVideoActivity.class);
                    activity.startActivity(following);
                    break;
                case 14:
                    Intent listActvity = new Intent(activity, BuyChargeVideoListActvity.class);
                    activity.startActivity(listActvity);
                    break;
                case 15:
                    intent = new Intent(activity, SosActivity.class);
                    activity.startActivity(intent);
                    break;
                case 16:
                    // Mode 2 when the shown role is the viewer's own role, otherwise 3. For
                    // example, with roleId 42 and a current role id of 42 it passes 2, and with 43
                    // it passes 3.
                    intent = ExtraProfileActivity.newIntent(activity,
                            roleId == AppApplication.getCurrentUserRole(activity.getBindIid())
                            .getId() ? 2 : 3, roleId);
                    activity.startActivity(intent);
                    break;
                case 19:
                    activity.startActivity(AudioRecordActivity.newIntent(activity));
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
                case 23:
                    // Cases 23 to 25 share one screen and pass list kinds 1, 2 and 3; the menu
                    // item's title is forwarded as the screen title.
                    activity.startActivity(RescueListActivity.newIntent(activity, 1, title));
                    break;
                case 24:
                    activity.startActivity(RescueListActivity.newIntent(activity, 2, title));
                    break;
                case 25:
                    activity.startActivity(RescueListActivity.newIntent(activity, 3, title));
                    break;
                case 26:
                    intent = new Intent(activity, PathListActivity.class);
                    // Type 2 is passed as the path list's only extra.
                    intent.putExtra("type", 2);
                    activity.startActivity(intent);
                    break;
                case 30:
                    intent = LiveListActivity.newIntent(activity, rolesProfileResponse.getRoles().getId());
                    activity.startActivity(intent);
                    break;
                case 31:
                    intent = new Intent(activity, MyPublishVideoActivity.class);
                    // The nickname is added only for another user's profile; the role id is always
                    // sent.
                    if (isOtherPeople) {
                        intent.putExtra("name", rolesProfileResponse.getRoles().getNickname());
                    }
                    intent.putExtra("role_id", rolesProfileResponse.getRoles().getId());
                    activity.startActivity(intent);
                    break;
                case 32:
                    intent = new Intent(activity, WalletActivity.class);
                    activity.startActivity(intent);
                    break;
                case 34:
                    intent = new Intent(activity, MyStoreActivity.class);
                    activity.startActivity(intent);
                    break;
                case 35:
                    intent = new Intent(activity, ManagePlatformActivity.class);
                    activity.startActivity(intent);
                    break;
                case 36:
                    //to SCANNER
                    BaseUtils.toBarcodeCapture(activity);
                    break;
                case 37:
                    intent = new Intent(activity, MyRouteListActivity.class);
                    activity.startActivity(intent);
                    break;
                default:
                    BaseUtils.showToast(activity, "尚未实现");
                    break;
            }
        }
    }

    private class ProfileContent extends RecyclerView.ViewHolder {
        private final View divider;
        private final LinearLayout itemsLL;

        public ProfileContent(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            itemsLL = (LinearLayout) itemView.findViewById(R.id.itemsLL);
        }

        private void onBindViewHolder(int position) {
            // Position 0 is the header, so content rows are offset by one. configList cannot be
            // null here, because content rows exist only once the list is set.
            ProfileConfig config = configList.get(position - 1);
            // The divider above the row shows only when isGap equals exactly 1.
            divider.setVisibility(config.isGap() == 1 ? View.VISIBLE : View.GONE);

            // Recycled holders may still show cells from a longer previous row, so every cell is
            // hidden first and only the ones used are shown again.
            for (int i = 0; i < itemsLL.getChildCount(); i++) {
                itemsLL.getChildAt(i)
                        .setVisibility(View.GONE);
            }

            // A config with no items leaves the row with only its divider state, all cells hidden.
            if (config.getItems() == null) {
                return;
            }

            // The row layout sets the maximum: items beyond itemsLL's child count are skipped,
            // because no cells are created here.
            for (int i = 0; i < config.getItems().size(); i++) {
                if (itemsLL.getChildCount() > i) {
                    LinearLayout llMember = (LinearLayout) itemsLL.getChildAt(i);

                    // Every cell after the first gets a 1dp left margin, which acts as a thin
                    // separator between neighbours. The params object is changed in place.
                    if (i != 0) {
                        LinearLayout.LayoutParams params =
                                (LinearLayout.LayoutParams) llMember.getLayoutParams();
                        params.setMargins(DeviceUtils.dip2px(1), 0, 0, 0);
                    }
                    if (config.getItems()
                            .size() > i) {
                        TextView itemTv = (TextView) llMember.findViewById(R.id.itemTv);
                        ImageView imageView = (ImageView) llMember.findViewById(R.id.itemIcon);
                        itemTv.setText(config.getItems()
                                .get(i)
                                .getTitle());
                        // Each icon is loaded from the item's URL, with a solid-colour placeholder
                        // while it loads.
                        Glide.with(fragment)
                                .load(config.getItems()
                                        .get(i)
                                        .getIcon())
                                .placeholder(R.color.default_img)
                                .centerCrop()
                                .into(imageView);
                        // A fresh listener per bind carries this item's type and title, replacing
                        // any listener left from an earlier binding of this cell.
                        llMember.setOnClickListener(
                                new ActivityListener(config.getItems()
                                        .get(i)
                                        .getType(), config.getItems()
                                        .get(i)
                                        .getTitle()));
                    } else {
                        TextView itemTv = (TextView) llMember.findViewById(R.id.itemTv);
                        ImageView imageView = (ImageView) llMember.findViewById(R.id.itemIcon);
                        itemTv.setText("");
                        imageView.setImageResource(0);
                        llMember.setOnClickListener(null);
                    }
                    // Shown again after the hide pass above, so only cells matched to an item are
                    // visible.
                    llMember.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

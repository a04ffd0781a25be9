/*
 * Shows a role's profile page, either the signed-in role's own page or another role's, with
 * follow, friend and chat actions and a grid of tool entries. On creation it starts a server fetch
 * of the profile and, at the same time, a read of the locally cached copy. Both results go through
 * setUserProfile, which fills the header, masks the login name, builds the tool grid from the
 * profile's JSON config and sets the friend and follow buttons. Server results and edits returned
 * by the info editor are written back to the local cache through saveUserProfile. A local
 * broadcast only marks the page stale; the header is fetched again on the next resume or unhide,
 * and never while a fetch is still running. The current role's VIP status is fetched separately
 * and decides which web page the VIP button opens.
 */
package com.zenvolio.app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.activity.FeedCommentListActivity;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.activity.qc.QcImageActivity;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.ai.activity.TripRoadActivity;
import com.zenvolio.app.module.base.video.activity.FollowChargeVideoActivity;
import com.zenvolio.app.module.contacts.activity.PersonalProfileActivity;
import com.zenvolio.app.module.live.activity.CoursewareListActivity;
import com.zenvolio.app.module.live.activity.LiveListActivity;
import com.zenvolio.app.module.mystore.activity.MyStoreActivity;
import com.zenvolio.app.module.operation.activity.AppShareActivity;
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
import com.zenvolio.app.network.profile.RolesProfileParam;
import com.zenvolio.app.network.profile.RolesProfileResponse;
import com.zenvolio.app.util.AndroiodScreenProperty;
import com.zenvolio.app.util.ScaleUtils;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app.util.common.DeviceUtils;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.ExtraProfileActivity;
import com.zenvolio.core.activity.H5Activity;
import com.zenvolio.core.activity.ManagePlatformActivity;
import com.zenvolio.core.activity.TagsEditActivity;
import com.zenvolio.core.activity.setting.SettingActivity;
import com.zenvolio.core.audio.activity.MyAlbumListActivity;
import com.zenvolio.core.audio.activity.MySubsAlbumListActivity;
import com.zenvolio.core.audio.activity.MyVoiceActivity;
import com.zenvolio.core.audio.recorder.AudioRecordActivity;
import com.zenvolio.core.bean.ProfileConfig;
import com.zenvolio.core.chat.activity.ChatActivity;
import com.zenvolio.core.circle.activity.CircleListActivity;
import com.zenvolio.core.collect.activity.FavoriteActivity;
import com.zenvolio.core.contacts.activity.FansListActivity;
import com.zenvolio.core.contacts.activity.FollowerListActivity;
import com.zenvolio.core.contacts.activity.FriendApplyVerifyActivity;
import com.zenvolio.core.contacts.activity.UserInfoEditActivity;
import com.zenvolio.core.database.bean.Contact;
import com.zenvolio.core.database.bean.LocalRoleProfile;
import com.zenvolio.core.database.bean.MessageConversation;
import com.zenvolio.core.database.handler.ContactHandler;
import com.zenvolio.core.database.handler.ConversationHandler;
import com.zenvolio.core.database.handler.RoleProfileHandler;
import com.zenvolio.core.feed.activity.FeedListActivity;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.FriendCreateResponse;
import com.zenvolio.core.network.restful.api.request.account.FriendsApplyParam;
import com.zenvolio.core.network.restful.api.request.account.FriendsApplyResponse;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.receiver.NetworkReceiver;
import com.zenvolio.core.util.LocalBroadcastUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.SharedPreferencesUtils;
import com.zenvolio.core.video.activity.MyPublishVideoActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：
 * 个人主页或他人主页
 */
public class ProfileFragmentV4 extends SuperFragment implements ContactHandler.ContactChangeListener {

    /**
     * Request codes for startActivityForResult. onActivityResult reacts only to REQ_APPLY and
     * REQ_EDIT_PERSONAL_PROFILE, so results from the follower and fan lists change nothing here.
     */
    protected static final int REQ_FOLLOWERS = 101;
    protected static final int REQ_FANS = 102;
    protected static final int REQ_APPLY = 104;
    protected static final int REQ_EDIT_PERSONAL_PROFILE = 107;

    /**
     * View references bound once in initView. Later callbacks, including network listeners, write
     * to them directly, so they hold whatever the latest response set.
     */
    private ImageView head_iv, sex_IV, qrcode_iv, settings_iv, share_gift_selector_iv;
    private TextView phone_tv, nickNameTV, signatureStr_tv, fans_tv, follow_tv, feed_tv,
            add_friend_tv, friends_attention_tv, business_card_tv;
    private LinearLayout fans_ll, follow_ll, feed_ll, profile_list_ll, friend_attention_ll,
            llBeFriendOrChat, llFollowOrCancelFollow;
    /**
     * Parsed from the profile's JSON config string in setConfigList. It is null when that JSON
     * yields nothing, and then no tool grid is built.
     */
    private List<ProfileConfig> configList;
    private int level;
    private String avatarUrl;
    private RelativeLayout info_rl,vip_rl;
    private Button open_vip_btn;
    private LinearLayout gradient_ll;
    private LinearLayout user_data_ll;

    private String nickName;         //昵称
    private int sex;                 //性别
    private String signatureStr;     //签名
    private String loginName;
    private RefreshBroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * The role whose page is shown, read from the "roleId" argument. A value above zero makes
     * every lookup and request key on the id; zero or less makes them key on nickName instead.
     */
    private long roleId;
    /**
     * True while an updateProfileHead request is in flight. Both network callbacks clear it, and
     * onResume and onHiddenChanged check it so they do not start a second fetch.
     */
    private boolean isRefreshing;
    /**
     * Set by RefreshBroadcastReceiver when a profile-change broadcast arrives. It is cleared when
     * onResume or onHiddenChanged uses it to refetch the header.
     */
    private boolean isShouldUpdate;
    /**
     * True when the shown role's id differs from the current user's role id. It selects "TA" or
     * "my" wording and decides whether the friend and follow buttons are set up.
     */
    private boolean isOtherPeople;
    /**
     * True when the shown role belongs to a different interest than the one the host activity is
     * bound to. Such roles open chat through a conversation record and get no follower, fan or
     * feed navigation.
     */
    private boolean isOtherAppRole;
    /**
     * Read from the "wheat" argument. When true, the friend button always reads as a message
     * button and opens chat with the contact.
     */
    private boolean isSystemUser;
    private RolesProfileResponse rolesProfileResponse;
    /**
     * Drives the friend button in the click handler. It stays at -1 until changeBtnText, onChange,
     * addFriend or concern assigns it, and while it is -1 a tap does nothing past the system-user
     * and other-app branches.
     */
    private int type = -1; //1.好友 2.未关注 3.陌生人
    /**
     * Read from the "from" argument. When it is 1, a friend request or apply result is reported to
     * the host activity through setResult.
     */
    private int source;
    /**
     * Passed to ChatActivity. It holds real data only after setUserProfile fills it for a friend,
     * system or other-app role, or after onChange replaces it; before that it is an empty Contact.
     */
    private Contact contact;
    /**
     * Background tasks kept so that onDestroy can cancel them. With cancel(true), AsyncTask skips
     * onPostExecute, so no cancelled task touches views that are gone.
     */
    private AsyncTask loadDataTask;
    private AsyncTask saveRoleProfileTask;
    private AsyncTask onActivityResultTask;
    /**
     * Set from the VIP info response. scanVipInfo reads it to choose between the purchase page and
     * the member page.
     */
    private boolean isVip =false;                     //是否是VIP
    /**
     * Recomputed on every setUserProfile call. It becomes true when any config group holds an item
     * of type 10, and then vip_rl is shown instead of that grid cell.
     */
    private boolean haveVipFunction =false;         //是否展示VIP
    //精灵引导先关
    private PopupWindow popWindow=null;
    private SharedPreferences preferences;
    /**
     * Content of the guide popup, inflated once in initView. Hiding it is how the guide is
     * dismissed, both after the first share tap and when the fragment becomes hidden.
     */
    private View view1;
    private CardView business_card_vw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the SuperFragment field; setUserProfile later looks up the divider through
        // it.
        View view = rootView = inflater.inflate(R.layout.fragment_profile_v4, container, false);
        AndroiodScreenProperty.getAndroiodScreenProperty(getActivity());
        // initView starts both the cache read and the network fetches, so the views must be bound
        // inside it before any result can come back.
        initView(view);
        initReceiver();
        // Registered here and removed in onDestroy, so onChange can mark the shown role as a
        // friend while this fragment exists.
        ContactHandler.getInstance().addListener(this);
        return view;
    }

    private void initView(View view) {
        head_iv = view.findViewById(R.id.head_iv);
        nickNameTV = view.findViewById(R.id.nickName);
        signatureStr_tv = view.findViewById(R.id.signatureStr_tv);
        sex_IV = view.findViewById(R.id.sex_IV);
        phone_tv = view.findViewById(R.id.phone_tv);
        fans_tv = view.findViewById(R.id.fans_tv);
        follow_tv = view.findViewById(R.id.follow_tv);
        feed_tv = view.findViewById(R.id.feed_tv);
        fans_ll = view.findViewById(R.id.fans_ll);
        follow_ll = view.findViewById(R.id.follow_ll);
        feed_ll = view.findViewById(R.id.feed_ll);
        qrcode_iv = view.findViewById(R.id.qrcode_iv);
        business_card_tv = view.findViewById(R.id.business_card_tv);
        business_card_vw = view.findViewById(R.id.business_card_vw);
        llBeFriendOrChat = view.findViewById(R.id.llBeFriendOrChat);
        llFollowOrCancelFollow = view.findViewById(R.id.llFollowOrCancelFollow);

        friend_attention_ll = view.findViewById(R.id.friend_attention_ll);
        add_friend_tv = view.findViewById(R.id.add_friend_tv);
        friends_attention_tv = view.findViewById(R.id.friends_attention_tv);
        settings_iv = view.findViewById(R.id.settings_iv);
        profile_list_ll = view.findViewById(R.id.profile_list_ll);
        share_gift_selector_iv = view.findViewById(R.id.share_gift_selector_iv);
        vip_rl = view.findViewById(R.id.vip_rl);

        // Kept hidden until setUserProfile finds a type-10 item in the config.
        vip_rl.setVisibility(View.GONE);

        open_vip_btn = view.findViewById(R.id.open_vip_btn);
        open_vip_btn.setOnClickListener(v -> scanVipInfo());
        // Hidden until the VIP info request finishes. Both the success path and the error path
        // then make it visible.
        open_vip_btn.setVisibility(View.GONE);

        info_rl = view.findViewById(R.id.info_rl);
        gradient_ll = view.findViewById(R.id.gradient_ll);
        user_data_ll = view.findViewById(R.id.user_data_ll);

        // Inflated with no parent because it becomes the content of a PopupWindow, not part of the
        // fragment layout.
        view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_popup, null, false);
        long flag = AppApplication.getCurrentUserRole(activity.getBindIid()).getInterest().getFlag();
        // A negative flag counts as no permission without checking anything. Otherwise
        // BaseUtils.getFlagDigitPosition(flag, 28) decides whether the share icon and its guide
        // popup appear.
        boolean haveDonationJurisdiction = flag >= 0 ? BaseUtils.getFlagDigitPosition(flag, 28) : false;
        if (haveDonationJurisdiction) {
            share_gift_selector_iv.setVisibility(View.VISIBLE);
            // Posted so that the icon is attached and laid out before showAsDropDown uses it as an
            // anchor.
            share_gift_selector_iv.post(() -> initPopWindow(share_gift_selector_iv));
        } else {
            share_gift_selector_iv.setVisibility(View.GONE);
            share_gift_selector_iv.post(() -> view1.setVisibility(View.GONE));
        }

        // The first tap also records, through getSharedPreferences, that the guide was seen, so
        // initPopWindow later keeps it hidden.
        share_gift_selector_iv.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), AppShareActivity.class));
            getSharedPreferences();
        });
        //设置
        settings_iv.setOnClickListener(v -> startActivity(new Intent(getContext(), SettingActivity.class)));

        contact = new Contact();
        // getArguments() must not be null here. A missing "roleId" reads as 0, which switches
        // every lookup to the nickname.
        roleId = getArguments().getLong("roleId");
        nickName = getArguments().getString("nickname");

        isSystemUser = getArguments().getBoolean("wheat");
        boolean isFriendsAttention = getArguments().getBoolean("isFriendsAttention");
        source = getArguments().getInt("from");
        // The server fetch starts before the cache read in getUserContent. Both call
        // setUserProfile, so whichever result arrives last decides what the page shows.
        updateProfileHead(roleId, nickName, true);
        // The friends-attention layout hides the owner-only controls and moves the stats block.
        // With this flag it sits 120dp down and 80dp to the left; without it, 60dp down and 20dp
        // to the left.
        if (isFriendsAttention) {
            friend_attention_ll.setVisibility(View.VISIBLE);
            //设置
            settings_iv.setVisibility(View.GONE);
            share_gift_selector_iv.post(() -> view1.setVisibility(View.GONE));
            share_gift_selector_iv.setVisibility(View.GONE);
            qrcode_iv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) user_data_ll.getLayoutParams();
            layoutParams.topMargin = DeviceUtils.dip2px(120);
            layoutParams.leftMargin = -DeviceUtils.dip2px(80);
            user_data_ll.setLayoutParams(layoutParams);
        } else {
            friend_attention_ll.setVisibility(View.GONE);
            settings_iv.setVisibility(View.VISIBLE);
            qrcode_iv.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) user_data_ll.getLayoutParams();
            layoutParams.topMargin = DeviceUtils.dip2px(60);
            layoutParams.leftMargin = -DeviceUtils.dip2px(20);
            user_data_ll.setLayoutParams(layoutParams);
        }
        getUserContent();

        onclickButton();
        // Fetches the current user's VIP state, not the shown role's, so it runs the same way on
        // every profile.
        getVipNetWork();
    }

    private void onclickButton() {
        //添加好友/聊天
        llBeFriendOrChat.setOnClickListener(v -> {
            // A system user always opens a one-to-one chat with the contact, whatever the value of
            // type.
            if (isSystemUser) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("contact", contact);
                intent.putExtra("type", 1);
                startActivity(intent);
                return;
            }

            // This branch needs a loaded profile. If rolesProfileResponse is still null, the tap
            // falls through to the type checks below.
            if (isOtherAppRole) {
                if (rolesProfileResponse != null) {
                    // The channel id is built from the other role's uid and id and the current
                    // user's id and role id. The same pair of roles therefore finds the same
                    // stored conversation.
                    String channelId = ChatActivity.getChannelId(rolesProfileResponse.getRoles().getUid(),
                            rolesProfileResponse.getRoles().getId(),
                            AppApplication.getUserId_2(), AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
                    MessageConversation conversation = ConversationHandler.getConversationByChannelId(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), channelId);
                    // The conversation is created and saved only the first time. Later taps reuse
                    // the stored record, and its type is sent as the chat type.
                    if (conversation == null) {
                        conversation = new MessageConversation();
                        conversation.setChannelId(channelId);
                        conversation.setRoleId(AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
                        conversation.setReceiveRoleId(AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
                        conversation.setAvatar(rolesProfileResponse.getRoles().getImgPath());
                        conversation.setName(nickName);
                        conversation.setType(5);
                        conversation.setFromInterestName(rolesProfileResponse.getRoles().getInterestName());
                        conversation.setLatestMsgTime(System.currentTimeMillis());
                        conversation.setLabel(rolesProfileResponse.getRoles().getLabel());
                        ConversationHandler.saveConversation(conversation);
                    }
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("from", 2);
                    intent.putExtra("type", conversation.getType());
                    intent.putExtra("obj", MyGsonUtils.toJson(conversation));
                    startActivity(intent);
                    return;
                }
            }

            // type 3 opens the verification page and waits for REQ_APPLY. type 1 opens chat. type
            // 2 sends a friend request directly, with no verification page.
            if (type == 3) {//陌生人
                Intent intent = new Intent(getActivity(), FriendApplyVerifyActivity.class);
                intent.putExtra("role_id", roleId);
                startActivityForResult(intent, REQ_APPLY);
            } else if (type == 1) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("contact", contact);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else if (type == 2) {
                addFriend(roleId);
            }
        });


        //关注/取消关注
        llFollowOrCancelFollow.setOnClickListener(v -> {
            // The label text itself is the follow state. "关注" follows and "取关" unfollows; any
            // other text, such as when the label was never set, makes the tap do nothing.
            if (friends_attention_tv.getText().equals("关注")) {
                concern(roleId);
            } else if (friends_attention_tv.getText().equals("取关")) {
                notConcern(roleId);
            }
        });

        //关注数量
        follow_ll.setOnClickListener(v -> {
            // Roles from another interest get no follower, fan or feed navigation. The counts
            // still show, but taps are ignored.
            if (!isOtherAppRole) {
                Intent intent = new Intent(activity, FollowerListActivity.class);
                intent.putExtra("role_id", roleId);
                startActivityForResult(intent, REQ_FOLLOWERS);
            }
        });

        //粉丝数量
        fans_ll.setOnClickListener(v -> {
            if (!isOtherAppRole) {
                Intent intent = new Intent(activity, FansListActivity.class);
                intent.putExtra("role_id", roleId);
                startActivityForResult(intent, REQ_FANS);
            }
        });


        feed_ll.setOnClickListener(v -> {
            if (!isOtherAppRole) {
                Intent intent = new Intent(activity, FeedListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id", roleId);
                intent.putExtra("name", nickName);
                intent.putExtra("extra_title", "动态");
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Reads the cached profile JSON for the current role's view of the target, keyed by role id
     * when it is above zero and by nickname otherwise. A cache miss returns null and leaves the
     * page to the network result.
     */
    private void getUserContent() {
        loadDataTask = new AsyncTask<Object, Object, String>() {

            @Override
            protected String doInBackground(Object... params) {
                String profileStr = null;
                if (roleId > 0) {
                    profileStr = RoleProfileHandler.getRoleProfileByRoleId(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), roleId);
                } else {
                    profileStr = RoleProfileHandler.getRoleProfileByNickname(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), nickName);
                }
                return profileStr;
            }

            @Override
            protected void onPostExecute(String profileStr) {
                if (profileStr != null) {
                    RolesProfileResponse result = com.zenvolio.app.util.common.MyGsonUtils.fromJson(profileStr, RolesProfileResponse.class);
                    setUserProfile(result);
                }
            }
        };
        BaseUtils.executeAsyncTask(loadDataTask);
    }

    /**
     * Central render path, used by the cache read, the server fetch and the post-edit refresh. It
     * may run more than once, so every view is set or reset each time and the tool grid is rebuilt
     * from scratch.
     */
    private void setUserProfile(final RolesProfileResponse rolesProfileResponse) {
        this.rolesProfileResponse = rolesProfileResponse;

        // Compares the shown role's id with the current role's id, so a page opened by nickname
        // still recognizes the user's own profile.
        isOtherPeople = rolesProfileResponse.getRoles().getId() != AppApplication.getCurrentUserRole(activity.getBindIid()).getId();
        isOtherAppRole = rolesProfileResponse.getRoles().getInterestId() != activity.getBindIid();

        setConfigList(rolesProfileResponse.getRoles().getInterest().getProfileConf());

        avatarUrl = rolesProfileResponse.getRoles().getImgPath();
        nickName = rolesProfileResponse.getRoles().getNickname();
        sex = rolesProfileResponse.getRoles().getSex();
        signatureStr = rolesProfileResponse.getRoles().getSignature();

        // The label card shows only when the label is non-null and non-empty; otherwise both the
        // text and its card are hidden.
        if(rolesProfileResponse.getRoles().getLabel() != null && rolesProfileResponse.getRoles().getLabel().length() > 0) {
            business_card_tv.setText(rolesProfileResponse.getRoles().getLabel());
            business_card_tv.setVisibility(View.VISIBLE);
            business_card_vw.setVisibility(View.VISIBLE);
        } else {
            business_card_tv.setVisibility(View.GONE);
            business_card_vw.setVisibility(View.GONE);
        }
        level = rolesProfileResponse.getRoles().getLevel();
        loginName = rolesProfileResponse.getRoles().getLoginName();
        // Stores my own login name as the bound phone; grid entries 38 and 42 read it back.
        if (!isOtherPeople) {
            SharedPreferencesUtils.put("account_bind_phone", loginName);
        }
        // Logins of 8 to 20 characters show with characters at indices 3 to 6 replaced by '*'; for
        // example "12345678901" becomes "123****8901". A null, shorter or longer login shows an
        // empty line.
        if(loginName != null && loginName.length() > 7 && loginName.length() <= 20) {
            String newPhone = "";
            for (int i = 0;i<loginName.length();i++){
                // The single & evaluates both comparisons, which gives the same result as && for
                // these side-effect-free tests.
                if(i>2&i<7){
                    newPhone = newPhone + "*";
                }else{
                    char c = loginName.toCharArray()[i];
                    newPhone = newPhone + c;
                }
            }
            phone_tv.setText(newPhone);
        } else {
            phone_tv.setText("");
        }
        Glide.with(getActivity())
                .load(avatarUrl)
                .placeholder(R.color.default_img)
                .centerCrop()
                .into(head_iv);
        nickNameTV.setText(nickName);
        //性别
        if (sex == 1) {
            Glide.with(getActivity())
                    .load(R.drawable.male_icon)
                    .placeholder(R.color.default_img)
                    .centerCrop()
                    .into(sex_IV);
        } else if (sex == 2) {
            Glide.with(getActivity())
                    .load(R.drawable.female_icon)
                    .placeholder(R.color.default_img)
                    .centerCrop()
                    .into(sex_IV);
        }
        signatureStr_tv.setText(signatureStr);
        //粉丝数
        fans_tv.setText("" + rolesProfileResponse.getDynamic().getFansNum());
        //关注数
        follow_tv.setText("" + rolesProfileResponse.getDynamic().getFollowNum());
        //动态数
        feed_tv.setText("" + rolesProfileResponse.getDynamic().getFeedNum());

        // The listener is attached only here, so changeUserProfile always finds
        // rolesProfileResponse set. Taps on other people's avatars also open the editor, which
        // receives extra_other_people.
        head_iv.setOnClickListener(v -> changeUserProfile());

        //名片二维码
        qrcode_iv.setOnClickListener(v -> {
            if (rolesProfileResponse != null && rolesProfileResponse.getRoles() != null) {
                UserRole role = rolesProfileResponse.getRoles();
                Intent intent = new Intent(activity, QcImageActivity.class);
                intent.putExtra("user_name", role.getNickname());
                intent.putExtra("user_signature", role.getSignature());
                intent.putExtra("extra_interest_name", role.getInterestName());
                intent.putExtra("extra_interest_id", role.getInterestId());
                intent.putExtra("role_id", role.getId());
                intent.putExtra("extra_image_path", role.getImgPath());
                activity.startActivity(intent);
            }
        });
        // Cleared before the scan so that a later render without a type-10 item hides vip_rl
        // again.
        haveVipFunction = false;
        if (configList != null) {
            profile_list_ll.removeAllViews();

            // Only the outer list is copied. The loop drops the first type-10 item in each group
            // and then stops scanning that group, because VIP access is shown in vip_rl instead of
            // as a grid cell.
            List<ProfileConfig> configList2 = new ArrayList<>();
            configList2.addAll(configList);
            for (int i = 0; i < configList2.size(); i++) {
                List<ProfileConfig.ItemContent> items = configList2.get(i).getItems();
                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j).getType() == 10) {
                        haveVipFunction = true;
                        items.remove(j);
                        break;
                    }
                }
            }

            // Empty or null groups are skipped. The section title is added only before the group
            // at index 1, and only if that group has items.
            for (int i = 0; i < configList2.size(); i++) {

                List<ProfileConfig.ItemContent> items = configList2.get(i).getItems();
                if (items == null || items.size() <= 0) {
                    continue;
                }

                if (i == 1) {
                    View view_title = LayoutInflater.from(getContext()).inflate(R.layout.list_section_title_profile_v4, null, false);
                    TextView title_tv = view_title.findViewById(R.id.title_tv);
                    if(isOtherPeople) {
                        title_tv.setText("TA的工具");
                    } else {
                        title_tv.setText("我的工具");
                    }
                    profile_list_ll.addView(view_title);
                }

                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setTop(10);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                // rows is the ceiling of size / 5. With 7 items, rows = (7 - 1) / 5 + 1 = 2.
                int rows = (items.size() - 1) / 5 + 1;
                for (int j = 0; j < rows; j++) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_profile_v4, null, false);
                    List<LinearLayout> ll_list = new ArrayList<>();
                    ll_list.add((LinearLayout) view.findViewById(R.id.item_v4_1));
                    ll_list.add((LinearLayout) view.findViewById(R.id.item_v4_2));
                    ll_list.add((LinearLayout) view.findViewById(R.id.item_v4_3));
                    ll_list.add((LinearLayout) view.findViewById(R.id.item_v4_4));
                    ll_list.add((LinearLayout) view.findViewById(R.id.item_v4_5));

                    // Every row but the last fills all 5 cells. The last row holds size % 5 items,
                    // or 5 when that remainder is 0; with 7 items the last row gets 7 % 5 = 2, and
                    // with 10 items it gets 5. Cells beyond num keep their layout defaults and get
                    // no click listener.
                    int num = items.size() % 5;
                    num = num == 0 ? 5 : num;
                    if (j < (rows - 1)) {
                        num = 5;
                    }
                    for (int k = 0; k < num; k++) {
                        // Index into the group's items. With 7 items, the second row (j = 1) reads
                        // positions 5 and 6.
                        int pos = j * 5 + k;

                        LinearLayout ll = ll_list.get(k);
                        // Relies on each cell of list_item_profile_v4 having an ImageView as its
                        // first child and a TextView as its second.
                        ImageView imageView = (ImageView) ll.getChildAt(0);
                        TextView textView = (TextView) ll.getChildAt(1);
                        textView.setText("" + items.get(pos).getTitle());
                        Glide.with(getContext())
                                .load(items.get(pos).getIcon())
                                .placeholder(R.color.default_img)
                                .centerCrop()
                                .into(imageView);
                        // The item's type selects the target screen in ActivityListener, and its
                        // title is passed on to the rescue list screens.
                        ll.setOnClickListener(new ActivityListener(items.get(pos).getType(), items.get(pos).getTitle()));
                    }
                    linearLayout.addView(view);
                }
                profile_list_ll.addView(linearLayout);
            }
        }

        // In the friends-attention layout vip_rl is hidden and the header heights are left
        // unchanged.
        if (getArguments().getBoolean("isFriendsAttention")) {
            vip_rl.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams info_rl_params = (LinearLayout.LayoutParams) info_rl.getLayoutParams();
            LinearLayout.LayoutParams gradient_ll_params= (LinearLayout.LayoutParams) gradient_ll.getLayoutParams();
            // Showing vip_rl makes the info block and the gradient 60dp taller: 180dp and 262dp
            // instead of 120dp and 202dp.
            if (haveVipFunction) {
                vip_rl.setVisibility(View.VISIBLE);
                info_rl_params.height = DeviceUtils.dip2px(180);
                gradient_ll_params.height = DeviceUtils.dip2px(262);
            } else {
                vip_rl.setVisibility(View.GONE);
                info_rl_params.height = DeviceUtils.dip2px(120);
                gradient_ll_params.height = DeviceUtils.dip2px(202);
            }
            info_rl.setLayoutParams(info_rl_params);
        }

        // Button states are set only for another person's page inside PersonalProfileActivity.
        // Friends, system users and other-app roles get type 1 and a filled contact; a follower
        // gets type 2; anyone else gets type 3.
        if (isOtherPeople) {
            if (getActivity() instanceof PersonalProfileActivity) {
                if (rolesProfileResponse.getRoles().isFriend()
                        || isSystemUser || isOtherAppRole) {
                    long role_id = rolesProfileResponse.getRoles().getId();
                    contact.setId(rolesProfileResponse.getRoles().getId());
                    contact.setUserId(rolesProfileResponse.getRoles().getUid());
                    contact.setImgPath(rolesProfileResponse.getRoles().getImgPath());
                    contact.setNickename(rolesProfileResponse.getRoles().getNickname());
                    changeBtnText(1);
                } else if (rolesProfileResponse.getRoles().isFollower()) {//未关注
                    changeBtnText(2);
                } else {
                    changeBtnText(3);
                }

                // Other-app roles cannot be followed here, so the follow label and its divider are
                // hidden. Otherwise the label is set from isFollow, and the click handler later
                // reads that text.
                if (isOtherAppRole) {
                    rootView.findViewById(R.id.divider).setVisibility(View.GONE);
                    friends_attention_tv.setVisibility(View.GONE);
                } else {
                    if (rolesProfileResponse.getRoles().isFollow()) {
                        //已关注 取关
                        friends_attention_tv.setText("取关");
                        friends_attention_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_cancel_attention_icon, 0, 0, 0);
                        llFollowOrCancelFollow.setBackgroundResource(R.drawable.circle_profile_closeattention_corners_16px);
                    } else {
                        //未关注 关注
                        friends_attention_tv.setText("关注");
                        friends_attention_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_attention_icon, 0, 0, 0);
                        llFollowOrCancelFollow.setBackgroundResource(R.drawable.circle_profile_attention_corners_16px);
                    }
                }
            }
        }

    }

    /**
     * The TypeToken keeps the generic element type, so the JSON is parsed into a list of
     * ProfileConfig objects and not into untyped maps.
     */
    private void setConfigList(String str) {
        Type type = new TypeToken<ArrayList<ProfileConfig>>() {
        }.getType();
        configList = com.zenvolio.app.util.common.MyGsonUtils.fromJson(str, type);
    }

    /**
     * Cancelling the three tasks stops their onPostExecute from writing to views after
     * destruction. The broadcast receiver registered in initReceiver is removed at the end.
     */
    @Override
    public void onDestroy() {
        ContactHandler.getInstance().removeListener(this);
        if (loadDataTask != null){
            loadDataTask.cancel(true);
        }

        if (saveRoleProfileTask != null){
            saveRoleProfileTask.cancel(true);
        }

        if (onActivityResultTask != null){
            onActivityResultTask.cancel(true);
        }
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    /**
     * 功能描述：
     * 跳转到个人信息编辑页
     */
    private void changeUserProfile() {
        // Passes the current profile values as extras so the editor starts filled in. The result
        // comes back to onActivityResult under REQ_EDIT_PERSONAL_PROFILE.
        Intent intent = new Intent(activity, UserInfoEditActivity.class);
        intent.putExtra("extra_level", rolesProfileResponse.getRoles().getLevel());
        intent.putExtra("extra_other_people", isOtherPeople);         //是否是他人
        intent.putExtra("extra_signature", rolesProfileResponse.getRoles().getSignature());
        intent.putExtra("user_sex",rolesProfileResponse.getRoles().getSex());
        intent.putExtra("user_name",rolesProfileResponse.getRoles().getNickname());
        intent.putExtra("extra_avatar_url", rolesProfileResponse.getRoles().getImgPath());
        intent.putExtra("role_id", roleId);
        startActivityForResult(intent, REQ_EDIT_PERSONAL_PROFILE);
    }

    /**
     * 功能描述：
     * 存储个人数据信息
     * @param myroleId
     * @param roleId
     * @param nickName
     * @param profileStr
     */
    private void saveUserProfile(final long myroleId, final long roleId, final String nickName, final String profileStr) {
        // The cache entry is keyed by the current role's id together with the target role's id and
        // nickname, which are the same keys that getUserContent and refreshUserProfile look up by.
        final LocalRoleProfile localRoleProfile = new LocalRoleProfile();
        localRoleProfile.setMyRoleId(myroleId);
        localRoleProfile.setRoleId(roleId);
        localRoleProfile.setRoleNickName(nickName);
        localRoleProfile.setProfileStr(profileStr);

        saveRoleProfileTask = new AsyncTask<Object, Object, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                RoleProfileHandler.saveRoleProfile(localRoleProfile);

                return null;
            }
        };
        BaseUtils.executeAsyncTask(saveRoleProfileTask);
    }

    /**
     * The parameter is the nickname from before the edit. The field already holds the new name, so
     * a lookup by nickname (roleId of zero or less) must use the old one to find the cached entry.
     */
    private void refreshUserProfile(final String nickName) {
        onActivityResultTask = new AsyncTask<Object, Object, String>() {

            @Override
            protected String doInBackground(Object... params) {
                String profileStr = null;
                if (roleId > 0) {
                    profileStr = RoleProfileHandler.getRoleProfileByRoleId(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), roleId);
                } else {
                    profileStr = RoleProfileHandler.getRoleProfileByNickname(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), nickName);
                }
                return profileStr;
            }

            @Override
            protected void onPostExecute(String profileStr) {
                if (profileStr != null) {
                    // Passes the edited field values, which updateProfile lays over the cached
                    // JSON. A cache miss skips the update entirely.
                    updateProfile(profileStr, roleId, ProfileFragmentV4.this.nickName, sex, signatureStr, avatarUrl);
                }
            }
        };
        BaseUtils.executeAsyncTask(onActivityResultTask);
    }

    /**
     * Nickname and signature are always overwritten, even with null. A sex of -1 and a null avatar
     * keep the cached values. The merged profile is rendered and then saved under the new
     * nickname.
     */
    private void updateProfile(String profileStr, long roleId, String nickName, int sex, String signatureStr, String avatarUrl) {
        RolesProfileResponse rolesProfileResponse = com.zenvolio.app.util.common.MyGsonUtils.fromJson(profileStr, RolesProfileResponse.class);
        rolesProfileResponse.getRoles().setNickname(nickName);
        if (sex != -1) {
            rolesProfileResponse.getRoles().setSex(sex);
        }
        rolesProfileResponse.getRoles().setSignature(signatureStr);
        if (avatarUrl != null) {
            rolesProfileResponse.getRoles().setImgPath(avatarUrl);
        }
        setUserProfile(rolesProfileResponse);
        saveUserProfile(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), roleId, nickName, com.zenvolio.app.util.common.MyGsonUtils.toJson(rolesProfileResponse));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_APPLY:
                // This runs for any result code from the verification page. With source 1, the
                // host activity's result carries type 2.
                if (source == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("type", 2);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }
                break;
            //编辑个人信息
            case REQ_EDIT_PERSONAL_PROFILE:
                if (resultCode == Activity.RESULT_OK) {
                    // When the result is RESULT_OK, data is expected to be non-null; all four
                    // profile extras are read from it.
                    this.signatureStr = data.getStringExtra("extra_signature");  //签名

                    String avatarUrl = data.getStringExtra("extra_avatar_url");
                    // Either branch leaves this.avatarUrl equal to the returned extra, null
                    // included. A null avatar then makes updateProfile keep the cached image path.
                    if (this.avatarUrl == null || !this.avatarUrl.equals(avatarUrl)) {
                        this.avatarUrl = avatarUrl;
                    }
                    // A missing sex extra is -1: the sex stays as it is.
                    sex = data.getIntExtra("user_sex", -1);      //性别
                    // Kept before nickName is overwritten, because refreshUserProfile may need the
                    // old name to find the cached profile.
                    String currentNickName = nickName;
                    nickName = data.getStringExtra("user_name");
                    refreshUserProfile(currentNickName);
                }
                break;
        }
    }


    @Override
    public void onChange(int change, final Contact contact) {
        // Change code 0 for the shown role marks it as a friend. type is set on the calling thread
        // and the contact on the UI thread; the button text is not redrawn here.
        if (change == 0 && contact.getId() == roleId) {  //加好友
            type = 1;
            getActivity().runOnUiThread(() -> this.contact = contact);
        }
    }


    /**
     * Uses LocalBroadcastManager, so only broadcasts from inside the app reach the receiver. It is
     * unregistered in onDestroy.
     */
    private void initReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action LocalBroadcastUtils.notifyMePageDataChanged() sends. The receiver only sets
        // a flag; the reload happens on the next resume or unhide.
        intentFilter.addAction(LocalBroadcastUtils.ACTION_PROFILE_UPDATE);
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            isShouldUpdate = true;
        }
    }

    /**
     * Builds the request by role id or, when the id is zero or less, by nickname, always scoped to
     * the current role's interest id. isRefreshing is raised first and cleared in both callbacks.
     */
    private void updateProfileHead(long roleId, String nickName, final boolean showLoadingPanel) {
        isRefreshing = true;
        RolesProfileParam param = new RolesProfileParam();
        if (roleId > 0) {
            param.setApiRid(roleId);
        } else {
            param.setApiNickname(nickName);
        }
        param.setApiInterestId(AppApplication.getCurrentUserRole(activity.getBindIid()).getInterestId());
        ApiRequest request = new ApiRequest<>(param, new MyResponseListener<RolesProfileResponse>(getActivity()) {
            @Override
            public void onResponse(RolesProfileResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // setUserProfile runs before the save, so this.nickName already holds the
                    // server's nickname when it is used as the cache key. The cache is keyed by
                    // the response's role id, which also covers a page opened by nickname.
                    setUserProfile(response);
                    saveUserProfile(AppApplication.getCurrentUserRole(activity.getBindIid()).getId(), response.getRoles().getId(), ProfileFragmentV4.this.nickName, com.zenvolio.app.util.common.MyGsonUtils.toJson(response));
                }
                isRefreshing = false;
            }
        }, new MyResponseErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                isRefreshing = false;
            }
        });
        // showLoadingPanel is true only for the first load from initView. Refetches triggered by
        // the broadcast run without the panel.
        executeRequest(request, showLoadingPanel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when hosted in IndexActivity does a resume refetch the header, and only when the
        // page is visible, marked stale and not already fetching.
        if (activity instanceof IndexActivity) {
            if (!isHidden() && isShouldUpdate && !isRefreshing) {
                isShouldUpdate = false;
                updateProfileHead(roleId, nickName, false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed with the view so the guide popup does not stay attached to a window whose
        // anchor is gone.
        if(popWindow!=null){
            popWindow.dismiss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Unlike onResume, this check does not depend on the host activity; any unhide of a stale
        // page that is not already fetching starts a refetch.
        if (!hidden && isShouldUpdate && !isRefreshing) {
            isShouldUpdate = false;
            updateProfileHead(roleId, nickName, false);
        }
        if(view1!=null){
            // Hiding the fragment also hides the guide content, so the popup shows nothing while
            // another tab is in front.
            if(hidden){
                view1.setVisibility(View.GONE);
            }
        }
    }

    private void changeBtnText(int type) {
        // For a system user, type keeps its earlier value and the button always reads as a message
        // button; the click handler's isSystemUser branch handles the tap.
        if (isSystemUser) {
            add_friend_tv.setText("消息");
            add_friend_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_message_icon, 0, 0, 0);
            llBeFriendOrChat.setBackgroundResource(R.drawable.circle_profile_message_corners_16px);
        } else {
            this.type = type;
            if (type == 1) {
                add_friend_tv.setText("消息");
                add_friend_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_message_icon, 0, 0, 0);
                llBeFriendOrChat.setBackgroundResource(R.drawable.circle_profile_message_corners_16px);
            } else if (type == 2 || type == 3) {
                add_friend_tv.setText("好友");
                add_friend_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_add_friend_icon, 0, 0, 0);
                llBeFriendOrChat.setBackgroundResource(R.drawable.circle_profile_addfriend_corners_16px);
            }
        }
    }

    /**
     * 功能描述：
     * 添加好友
     * @param roleId
     */
    private void addFriend(long roleId) {
        // Sends a friend request with an empty message. Only when the server reports the two roles
        // as friends does the page switch to friend state; a success without that keeps the
        // buttons as they were.
        FriendsApplyParam param = new FriendsApplyParam(AppApplication.getAccessToken());
        param.setApiApplyId(roleId);
        param.setApiMessage("");
        ApiRequest<FriendsApplyResponse> request = new ApiRequest<>(param, new MyResponseListener<FriendsApplyResponse>(getActivity()) {
            @Override
            public void onResponse(FriendsApplyResponse resp) {
                super.onResponse(resp);
                if (!resp.isSuccess()) {
                    return;
                }

                if (resp.isFriend()) {
                    type = 1;
                    add_friend_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_message_icon, 0, 0, 0);
                    add_friend_tv.setText("消息");
                    llBeFriendOrChat.setBackgroundResource(R.drawable.circle_profile_message_corners_16px);

                    // Becoming friends also shows the follow label as followed.
                    friends_attention_tv.setText("取关");
                    friends_attention_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_cancel_attention_icon, 0, 0, 0);
                    llFollowOrCancelFollow.setBackgroundResource(R.drawable.circle_profile_closeattention_corners_16px);

                    //刷新动态
                    LocalBroadcastUtils.notifyMePageDataChanged();
                    BaseUtils.showToast(getActivity(), "添加好友成功");

                }

                // Any successful response with source 1 reports type 1 to the host, whether or not
                // the two roles became friends.
                if (source == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }
            }
        }, new MyResponseErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

        });
        executeRequest(request);
    }



    /**
     * 功能描述：
     * 关注
     * @param roleId
     */
    private void concern(long roleId) {
        // Follows the role given by rid. On success the label flips to "取关". Inside
        // PersonalProfileActivity, a response that reports friendship also switches the friend
        // button to message mode.
        ApiParam param = new ApiParam();
        param.setUrl(Url.FRIENDSHIPS_CREATE_URL);
        param.setResponseClazz(FriendCreateResponse.class);
        param.putParam("rid", roleId);
        ApiRequest<FriendCreateResponse> request = new ApiRequest<>(param, new MyResponseListener<FriendCreateResponse>(getActivity()) {
            @Override
            public void onResponse(FriendCreateResponse resp) {
                super.onResponse(resp);
                if (resp.isSuccess()) {
                    friends_attention_tv.setText("取关");
                    friends_attention_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_cancel_attention_icon, 0, 0, 0);
                    llFollowOrCancelFollow.setBackgroundResource(R.drawable.circle_profile_closeattention_corners_16px);
                    LocalBroadcastUtils.notifyMePageDataChanged();
                    if (getActivity() instanceof PersonalProfileActivity) {
                        if (resp.isFriend()) {
                            type = 1;
                            add_friend_tv.setText("消息");
                            add_friend_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_message_icon, 0, 0, 0);
                            llBeFriendOrChat.setBackgroundResource(R.drawable.circle_profile_message_corners_16px);
                            BaseUtils.showToast(getActivity(), "你们已经是好友了，开始愉快的聊天吧");
                        }
                    }
                }
            }
        }, new MyResponseErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // The failure toast appears only while the device reports a network connection.
                if (NetworkReceiver.isNetConnected()) {
                    Toast.makeText(getActivity(), "关注失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        executeRequest(request);
    }


    /**
     * 功能描述：
     * 取关
     * @param roleId
     */
    private void notConcern(long roleId) {
        // Unfollows the role given by rid. On success the label flips back to "关注"; type and the
        // friend button stay as they were.
        ApiParam param = new ApiParam();
        param.setResponseClazz(ApiResponse.class);
        param.setUrl(Url.FRIENDSHIPS_DESTROY_URL);
        param.putParam("rid", roleId);
        ApiRequest<ApiResponse> request = new ApiRequest<>(param, new MyResponseListener<ApiResponse>(getActivity()) {
            @Override
            public void onResponse(ApiResponse resp) {
                super.onResponse(resp);
                if (!resp.isSuccess()) {   //取关失败
                    return;
                }

                friends_attention_tv.setText("关注");
                friends_attention_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_attention_icon, 0, 0, 0);
                llFollowOrCancelFollow.setBackgroundResource(R.drawable.circle_profile_attention_corners_16px);
                //刷新动态
                LocalBroadcastUtils.notifyMePageDataChanged();

            }
        }, new MyResponseErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // As with following, the failure toast appears only while a network connection is
                // reported.
                if (NetworkReceiver.isNetConnected()) {
                    Toast.makeText(getActivity(), "取消关注失败", Toast.LENGTH_SHORT).show();
                }
            }

        });
        executeRequest(request);
    }

    /**
     * 功能描述：
     * 获取VIP信息
     */
    private void getVipNetWork() {
        // Requests VIP data for the bound interest and the current user's role and uid. A null
        // data1 means not a VIP.
        ApiParam param = new ApiParam(AppApplication.getAccessToken());
        param.setUrl(Url.VIP_INFO);
        param.setResponseClazz(VipResponse.class);
        param.putParam("iid",activity.getBindIid());
        param.putParam("rid",AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
        param.putParam("uid",AppApplication.getCurrentUserRole(activity.getBindIid()).getUid());
        ApiRequest<VipResponse> request = new ApiRequest<>(param,new MyResponseListener<VipResponse>(activity) {
            @Override
            public void onResponse(VipResponse response) {
                super.onResponse(response);
                if(response.isSuccess()) {
                    if(response.getData1()==null){
                        isVip = false;
                        open_vip_btn.setText("立即开通");
                    }else{
                        isVip = true;
                        open_vip_btn.setText("进入");
                    }
                }
                // The button is made visible whatever the response says. On an unsuccessful
                // response it keeps its layout text, and isVip stays false.
                open_vip_btn.setVisibility(View.VISIBLE);
            }
        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                open_vip_btn.setVisibility(View.VISIBLE);
            }
        });
        activity.executeRequest(request,false);
    }

    /**
     * 查看是否是VIP
     */

    private void scanVipInfo(){
        // Non-VIPs get the purchase page with sharing enabled. VIPs get the account page, with the
        // current role id passed as both rid and unionId.
        if(!isVip){
            String domain = BaseApplication.getContext().getString(R.string.share_domain);
            Intent intent = new Intent(getContext(), H5Activity.class);
            intent.putExtra("url", "https://m."+domain+"/app/pay/vip-buy?iid="+activity.getBindIid());
            intent.putExtra("isShare",true);
            startActivity(intent);
        }else{
            String domain = BaseApplication.getContext().getString(R.string.share_domain);
            Intent intent = new Intent(getContext(), H5Activity.class);
            long rid = AppApplication.getCurrentUserRole(activity.getBindIid()).getId();
            intent.putExtra("url", "https://m."+domain+"/app/account/vip?iid="+activity.getBindIid()+"&rid="+rid+"&unionId="+rid);
            intent.putExtra("isShare",false);
            startActivity(intent);
        }
    }

    /**
     * Opens H5Activity with only a url extra, without the title or isShare extras that the grid
     * entries set.
     */
    private void toWebActivity(String url){
        Intent intent = new Intent(getContext(), H5Activity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }


    /**
     * 初始化PopupWindow
     */
    private void initPopWindow(View v){
        preferences = getActivity().getSharedPreferences("count", Context.MODE_PRIVATE);
        int count = preferences.getInt("count", 0);
        if (count == 0){
            view1.setVisibility(View.VISIBLE);
        }else {
            view1.setVisibility(View.GONE);
        }

        // Any earlier popup is dismissed before a new one is made, so repeated calls never stack
        // popups.
        if (popWindow != null){
            popWindow.dismiss();
        }
        popWindow = new PopupWindow(view1, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Non-focusable and not touchable outside, so the fragment keeps receiving input while the
        // guide shows. The transparent background lets the popup draw without a frame, and the
        // -95dp x offset shifts it left of the anchor.
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.showAsDropDown(v, ScaleUtils.dip2px(v.getContext(),-95), 0);
    }


    /**
     * Hides the guide at once and stores count 1. commit() writes synchronously, so the next
     * initPopWindow reads the new value.
     */
    private void getSharedPreferences() {
        preferences = getActivity().getSharedPreferences("count", Context.MODE_PRIVATE);
        int count = preferences.getInt("count", 0);
        view1.setVisibility(View.GONE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("count", 1);
        editor.commit();
    }


    /**
     * One instance is bound to each grid cell and maps the item's numeric type to a screen. Types
     * with no case (17, 18, 27 to 29, 33, 46, 47 and any others) show a toast instead. Case 10 is
     * reached only by a type-10 item that stayed in the grid.
     */
    private class ActivityListener implements View.OnClickListener {
        private final int type;
        private final String title;

        public ActivityListener(int type, String title) {
            this.type = type;
            this.title = title;
        }

        @Override
        public void onClick(View view) {
            switch (type) {
                case 1: // 参与的活动
                    // Opens the joined-activities list only when the role's interest has operate
                    // type 12; any other value makes the tap do nothing.
                    if (rolesProfileResponse != null && rolesProfileResponse.getRoles() != null) {
                        UserRole role = rolesProfileResponse.getRoles();
                        if(role.getInterest().getOperateType()==12) {
                            Intent intent = JoinedActivitiesActivity.newIntent(activity, role.getInterestId(), role.getId(),
                                    role.getUid(), rolesProfileResponse.getRoles().getSex(), isOtherPeople);
                            activity.startActivity(intent);
                        }
                    }
                    break;
                case 2: // 我的户外笔记
                    MyNotesActivity.start(activity, roleId, isOtherPeople);
                    break;
                case 3: // 收藏内容
                    Intent intent = new Intent(activity, FavoriteActivity.class);
                    activity.startActivity(intent);
                    break;
                case 4: // 他的圈子
                    intent = new Intent(activity, CircleListActivity.class);
                    intent.putExtra("extra_title", "圈子");
                    intent.putExtra("id", roleId);
                    activity.startActivity(intent);
                    break;
                case 5:// 标签
                    intent = new Intent(activity, TagsEditActivity.class);
                    intent.putExtra("role_id", roleId);
                    intent.putExtra("role_sex",rolesProfileResponse.getRoles().getSex());
                    activity.startActivity(intent);
                    break;
                case 6: //我的订单
                    intent = new Intent(activity, OutdoorOrderPageActivity.class);
                    activity.startActivity(intent);
                    break;
                case 7: // 我的优惠券
                    intent = CouponsListActivity.newIntent(activity, activity.getBindIid(),
                            AppApplication.getCurrentUserRole(activity.getBindIid()).getId());
                    activity.startActivity(intent);
                    break;
                case 8: // 评论与回复
                    intent = new Intent(activity, FeedCommentListActivity.class);
                    activity.startActivity(intent);
                    break;
                case 9:    //我的名片
                    if (rolesProfileResponse != null && rolesProfileResponse.getRoles() != null) {
                        UserRole role = rolesProfileResponse.getRoles();
                        intent = new Intent(activity, QcImageActivity.class);
                        intent.putExtra("user_name", role.getNickname());
                        intent.putExtra("user_signature", role.getSignature());
                        intent.putExtra("extra_interest_name", role.getInterestName());
                        intent.putExtra("extra_interest_id", role.getInterestId());
                        intent.putExtra("role_id", role.getId());
                        intent.putExtra("extra_image_path", role.getImgPath());
                        activity.startActivity(intent);
                    }
                    break;
                case 10:
                    scanVipInfo();
                    break;
                case 11: // 积分
                    String domain2 = BaseApplication.getContext().getString(R.string.share_domain);
                    Intent intent6 = new Intent(getContext(), H5Activity.class);
                    intent6.putExtra("url", "https://m." + domain2 + "/app/account/point?iid=" + activity.getBindIid());
                    intent6.putExtra("isShare", false);
                    startActivity(intent6);
                    break;
                case 12: // 我的资产
                    activity.startActivity(new Intent(activity, OutDoorsAccountActivity.class));
                    break;
                case 13: // 我关注的视频
                    Intent intent10 = new Intent(activity, FollowChargeVideoActivity.class);
                    intent10.putExtra("type", "1");
                    activity.startActivity(intent10);
                    break;
                case 14: //我购买的视频
                    Intent intent11 = new Intent(activity, FollowChargeVideoActivity.class);
                    intent11.putExtra("type", "2");
                    activity.startActivity(intent11);
                    break;
                case 15: //sos
                    Intent intent12 = new Intent(activity, SosActivity.class);
                    activity.startActivity(intent12);
                    break;
                case 16: // 附加资料
                    // This local type shadows the listener's field. It is 2 for the current user's
                    // own role and 3 for anyone else.
                    int type = roleId == AppApplication.getCurrentUserRole(activity.getBindIid()).getId() ? 2 : 3;
                    Intent intent13 = ExtraProfileActivity.newIntent(activity, type, roleId);
                    activity.startActivity(intent13);
                    break;
                case 19: //创建朗读器
                    activity.startActivity(AudioRecordActivity.newIntent(activity));
                    break;
                case 20: //我的声音
                    activity.startActivity(MyVoiceActivity.newIntent(activity));
                    break;
                case 21: //我的专辑
                    activity.startActivity(MyAlbumListActivity.newIntent(activity));
                    break;
                case 22: //我订阅的专辑
                    activity.startActivity(MySubsAlbumListActivity.newIntent(activity));
                    break;
                case 23: //求救列表
                    // Cases 23 to 25 open the same list screen in modes 1, 2 and 3, passing the
                    // cell title along.
                    activity.startActivity(RescueListActivity.newIntent(activity, 1,title));
                    break;
                case 24: //救援列表
                    activity.startActivity(RescueListActivity.newIntent(activity, 2,title));
                    break;
                case 25: //即将发布列表
                    activity.startActivity(RescueListActivity.newIntent(activity, 3,title));
                    break;
                case 26: //通行证
                    intent = new Intent(activity, PathListActivity.class);
                    intent.putExtra("type", 2);
                    activity.startActivity(intent);
                    break;
                case 30: //直播间
                    Intent intent1 = LiveListActivity.newIntent(activity, rolesProfileResponse.getRoles().getId());
                    activity.startActivity(intent1);
                    break;
                case 31: //视频发表列表
                    Intent intent2 = new Intent(activity, MyPublishVideoActivity.class);
                    // The name is added only on another person's page; the role id is always
                    // passed.
                    if(isOtherPeople)
                        intent2.putExtra("name", rolesProfileResponse.getRoles().getNickname());
                    intent2.putExtra("role_id", rolesProfileResponse.getRoles().getId());
                    activity.startActivity(intent2);
                    break;
                case 32: // 钱包
                    Intent intent4 = new Intent(activity, WalletActivity.class);
                    activity.startActivity(intent4);
                    break;
                case 34:   //我的店铺
                    Intent intent8 = new Intent(activity, MyStoreActivity.class);
                    activity.startActivity(intent8);
                    break;
                case 35: //管理端
                    intent = new Intent(activity, ManagePlatformActivity.class);
                    activity.startActivity(intent);
                    break;
                case 36: //扫码
                    BaseUtils.toBarcodeCapture(activity);
                    break;
                case 37: //我的路线
                    intent = new Intent(activity, MyRouteListActivity.class);
                    activity.startActivity(intent);
                    break;
                case 38: //我的成长
                    // The phone comes from the preference that setUserProfile writes only while
                    // the user views their own profile. It is appended to the URL only when it has
                    // 8 to 20 characters.
                    String domain3 = BaseApplication.getContext().getString(R.string.share_domain);
                    Intent intent3 = new Intent(getContext(), H5Activity.class);
                    String url = "https://m."+domain3+"/app/client/growth?iid="+ activity.getBindIid();
                    String phone = SharedPreferencesUtils.getString("account_bind_phone","");
                    if(phone.length() > 7 && phone.length() <= 20) {
                        intent3.putExtra("url", url+"&phone="+phone);
                    } else {
                        intent3.putExtra("url", url);
                    }
                    intent3.putExtra("title", "成长体系");
                    startActivity(intent3);
                    break;
                case 39: //常用联系人
                    String domain12 = BaseApplication.getContext().getString(R.string.share_domain);
                    Intent intent18 = new Intent(getContext(), H5Activity.class);
                    intent18.putExtra("url", "https://m."+domain12+"/app/account/contact?iid="+ activity.getBindIid());
                    intent18.putExtra("title", "常用联系人");
                    intent18.putExtra("isShare", false);
                    startActivity(intent18);
                    break;
                case 40: //分销中心
                    String domain13 = BaseApplication.getContext().getString(R.string.share_domain);
                    Intent intent19 = new Intent(getContext(), H5Activity.class);
                    intent19.putExtra("url", "https://m."+domain13+"/app/account/distr/center?iid="+ activity.getBindIid());
                    intent19.putExtra("title", "分销中心");
                    intent19.putExtra("isShare", false);
                    startActivity(intent19);
                    break;
                case 41: //个人信息
                    String domain14 = BaseApplication.getContext().getString(R.string.share_domain);
                    Intent intent14 = new Intent(getContext(), H5Activity.class);
                    intent14.putExtra("url", "https://m."+domain14+"/app/account/fillinfo?iid="+ activity.getBindIid());
                    intent14.putExtra("title", "个人信息");
                    intent14.putExtra("isShare", false);
                    startActivity(intent14);
                    break;
                case 42: //会员中心
                    // Unlike case 38, the member page needs the stored phone. If it is not 8 to 20
                    // characters long, only a toast asks the user to bind a phone.
                    Intent intent15 = new Intent(getContext(), H5Activity.class);
                    String phone2 = SharedPreferencesUtils.getString("account_bind_phone","");
                    if(phone2.length() > 7 && phone2.length() <= 20) {
                        intent15.putExtra("url", getString(R.string.member_center_server) + "/test.jsp?mobile="+phone2);
                        intent15.putExtra("title", "会员中心");
                        intent15.putExtra("isShare", false);
                        startActivity(intent15);
                    } else {
                        BaseUtils.showToast(activity, "请先绑定手机号");
                    }
                    break;
                case 43: //购物车
                    String domain15 = BaseApplication.getContext().getString(R.string.share_domain);
                    Intent intent16 = new Intent(getContext(), H5Activity.class);
                    intent16.putExtra("url", "https://m."+domain15+"/app/store/cart?iid="+ activity.getBindIid());
                    intent16.putExtra("title", "购物车");
                    intent16.putExtra("isShare", false);
                    startActivity(intent16);
                    break;
                case 44: //课件
                    Intent intent17 = new Intent(getContext(), CoursewareListActivity.class);
                    startActivity(intent17);
                    break;
                case 45: //行程
                    Intent intent20 = new Intent(getContext(), TripRoadActivity.class);
                    intent20.putExtra("role_id", rolesProfileResponse.getRoles().getId());
                    startActivity(intent20);
                    break;
                case 48: //体验会员
                    String domain18 = BaseApplication.getContext().getString(R.string.share_domain);
                    Intent intent21 = new Intent(getContext(), H5Activity.class);
                    intent21.putExtra("url", "https://m."+domain18+"/app/pay/vipWriteOff_index?iid="+ activity.getBindIid());
                    intent21.putExtra("title", "体验会员");
                    intent21.putExtra("isShare", false);
                    startActivity(intent21);
                    break;
                case 49: //我的战队
                    String domain19 = BaseApplication.getContext().getString(R.string.share_domain);
                    Intent intent22 = new Intent(getContext(), H5Activity.class);
                    // The current role's id, not the viewed role's, is sent as the uid parameter.
                    long rid = AppApplication.getCurrentUserRole(activity.getBindIid()).getId();
                    intent22.putExtra("url", "https://m."+domain19+"/app/step/mineteam?iid="+ activity.getBindIid()+"&uid="+rid);
                    intent22.putExtra("title", "我的战队");
                    intent22.putExtra("isShare", true);
                    startActivity(intent22);
                    break;
                case 50: //我的证书
                    String domain20 = BaseApplication.getContext().getString(R.string.share_domain);
                    Intent intent23 = new Intent(getContext(), H5Activity.class);
                    intent23.putExtra("url", "https://m."+domain20+"/app/step/cer?iid="+ activity.getBindIid());
                    intent23.putExtra("title", "我的证书");
                    intent23.putExtra("isShare", false);
                    startActivity(intent23);
                    break;
                case 51: //我的资料
                    String domain21 = BaseApplication.getContext().getString(R.string.share_domain);
                    Intent intent24 = new Intent(getContext(), H5Activity.class);
                    // tarid is the viewed role's id, so the same entry shows the user's own data
                    // or another person's, with the title matching.
                    intent24.putExtra("url", "https://m."+domain21+"/app/relation/detail?iid="+ activity.getBindIid()+"&tarid="+rolesProfileResponse.getRoles().getId());
                    if(isOtherPeople) {
                        intent24.putExtra("title", "TA的资料");
                    } else {
                        intent24.putExtra("title", "我的资料");
                    }
                    intent24.putExtra("isShare", true);
                    startActivity(intent24);
                    break;
                case 52: //签到记录
                    String domain22 = BaseApplication.getContext().getString(R.string.share_domain);
                    Intent intent25 = new Intent(getContext(), H5Activity.class);
                    intent25.putExtra("url", "https://m." + domain22 + "/app/sign/record?iid=" + activity.getBindIid());
                    intent25.putExtra("isShare", false);
                    startActivity(intent25);
                    break;
                default:
                    BaseUtils.showToast(activity, "尚未实现");
                    break;
            }
        }
    }
}

/*
 * Shows a circle's avatar, name and description in a popup with one button, and on a tap switches
 * the user to their role in that circle. The tap path runs onClick, changeRole and getFriends: the
 * role's unread counters are zeroed, a friend-list request for the role is queued, the role
 * becomes current and IndexActivity starts. The response arrives later. On success a background
 * task stores the role's avatar, replaces that role's local contacts with the returned friends,
 * and then sends a local broadcast carrying the interest id. So the contact refresh can finish
 * after the new screen is already showing.
 */
package com.zenvolio.app.module.trip.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.database.bean.Contact;
import com.zenvolio.core.database.bean.RoleNewsCount;
import com.zenvolio.core.database.handler.AccountHandler;
import com.zenvolio.core.database.handler.ContactHandler;
import com.zenvolio.core.database.handler.ConversationHandler;
import com.zenvolio.core.database.handler.HAHandler;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.network.restful.RequestManager;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.FriendsAllParam;
import com.zenvolio.core.network.restful.api.request.account.FriendsAllResponse;
import com.zenvolio.core.network.restful.api.request.account.RoleFriend;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.SharedPreferencesUtils;
import com.zenvolio.core.util.SpellUtils;
import com.zenvolio.core.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailDialog extends Dialog implements View.OnClickListener {


    private final TextView tvName;
    private final TextView tvDesc;
    private final TextView tvFollow;
    private final SuperActivity superActivity;
    private final CircleImageView ivAvatar;
    /**
     * Interest id of the circle, parsed once in the constructor and used by onClick to look up the
     * user's role for it.
     */
    private final long iid;
    private int width;
    /**
     * Fraction of the screen width the dialog takes; on a 1080-pixel-wide screen onCreate sets the
     * window to (int)(1080 * 0.65) = 702 pixels.
     */
    private final float widthScale=0.65F;

    /**
     * interestId must be decimal digits, because Long.parseLong below throws NumberFormatException
     * for null or non-numeric text, and then the dialog is never built.
     */
    public CircleDetailDialog(SuperActivity superActivity, String name, String desc, String avatarUrl,
                              String interestId) {
        super(superActivity, R.style.MyDialog);
        // The layout has to be set before any findViewById call, or the lookups find no views.
        setContentView(R.layout.dialog_club_detail);
        this.superActivity = superActivity;
        ivAvatar = (CircleImageView) findViewById(R.id.ivAvatar);
        tvName = (TextView) findViewById(R.id.tvName);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
        tvFollow = (TextView)findViewById(R.id.tvFollow);
        // The follow label is the only view wired to onClick, which is why onClick never checks
        // which view was tapped.
        tvFollow.setOnClickListener(this);
        // The avatar URL goes through BaseUtils.transformImageUrl with 70 by 70 before Glide loads
        // it, and the loaded image is cropped to a circle.
        Glide.with(superActivity).load(BaseUtils.transformImageUrl(avatarUrl, 70.0F, 70.0F))
                .bitmapTransform(new CircleCropTransformation(superActivity)).into(ivAvatar);
        tvName.setText(name);
        tvDesc.setText(desc);
        iid=Long.parseLong(interestId);
        tvFollow.setText("\u5173    \u6ce8");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window size is applied here: the width is the scaled screen width, and the height
        // wraps the content.
        width =(int) (DeviceUtils.getScreenWidth()* widthScale);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = width;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on every tap, even when no role is found and nothing else happens.
        dismiss();
        UserRole roleByInterestId = AppApplication.getRoleByInterestId(iid);
        // The user may have no role in this circle; then there is nothing to switch to.
        if (roleByInterestId != null) {
            changeRole(roleByInterestId);
        }
    }

    private void changeRole(UserRole role) {
        // Before switching, the conversation receive id is reset and the role's unread news and
        // chat counts are stored as zero.
        ConversationHandler.resetConversationReceiveId();
        RoleNewsCount roleNewsCount = new RoleNewsCount();
        roleNewsCount.setRoleId(role.getId());
        roleNewsCount.setCount(0);
        roleNewsCount.setChatCount(0);
        AccountHandler.saveOrUpdateRoleNewsCount(roleNewsCount);
        // The friend request is only queued here; its result lands after the current role is set
        // and IndexActivity is started, so the new role's contact list fills in later.
        getFriends(role);
        AppApplication.setCurrentUserRole(role, false);
        Intent intent = new Intent(superActivity, IndexActivity.class);
        superActivity.startActivity(intent);
    }

    /**
     * Values used by the response callbacks are copied into final locals, since those callbacks
     * run after this method has returned. The local iid is the selected role's interest id and
     * shadows the field.
     */
    private void getFriends(final UserRole selectRole) {
        final String imgPathUrl = selectRole.getImgPath();
        final long selectRoleId = selectRole.getId();
        final long iid=selectRole.getInterestId();

        // The access token is read when the request is built, and the request asks for the friends
        // of the selected role id.
        FriendsAllParam param = new FriendsAllParam(AppApplication.getAccessToken());
        param.setApiRid(selectRoleId);
        ApiRequest request = new ApiRequest(param,
                new MyResponseListener<FriendsAllResponse>(superActivity, false) {
                    @Override
                    public void onResponse(FriendsAllResponse response) {
                        super.onResponse(response);
                        // A response that is not successful skips the whole contact update and the
                        // broadcast.
                        if (response.isSuccess()) {
                            final List<Contact> contacts = new ArrayList<>();
                            final List<RoleFriend> roleFriends = response.getFriends();

                            // The storage work runs off the main thread in an AsyncTask;
                            // onPostExecute then returns to the main thread to broadcast.
                            com.zenvolio.core.util.BaseUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                                @Override
                                protected Object doInBackground(Object... params) {
                                    String avatarUrl = imgPathUrl;
                                    //保存用户信息
                                    if (!TextUtils.isEmpty(avatarUrl)) {
                                        SharedPreferencesUtils.put("avatar_url", avatarUrl);
                                    }
                                    // The account record is updated with the role's avatar URL
                                    // even when that URL is empty; only the saved preference is
                                    // skipped in that case.
                                    HAHandler.updateAccount(SharedPreferencesUtils.getString("login_username",
                                            null),
                                            avatarUrl);
                                    if (roleFriends != null) {
                                        for (RoleFriend roleFriend : roleFriends) {
                                            Contact contact = new Contact();
                                            // Numeric fields are copied only when non-zero and
                                            // object fields only when non-null, so a missing value
                                            // leaves the Contact's default in place.
                                            if (0 != roleFriend.getAddTime()) {
                                                contact.setAddtime(roleFriend.getAddTime());
                                            }
                                            if (roleFriend.getSource() != 0) {
                                                contact.setSource(roleFriend.getSource());
                                            }
                                            UserRole friend = roleFriend.getRole();

                                            // A friend entry without a role is skipped; the other
                                            // entries are still stored.
                                            if (friend != null) {
                                                contact.setId(friend.getId());
                                            } else {
                                                continue;
                                            }

                                            if (friend.getImgPath() != null) {
                                                contact.setImgPath(friend.getImgPath());
                                            }
                                            if (0 != friend.getBirthdate()) {
                                                contact.setBirthdate(friend.getBirthdate());
                                            }
                                            if (friend.getNickname() != null) {
                                                contact.setNickename(friend.getNickname());
                                                // The index title is the first character of the
                                                // nickname's converted spelling, in upper case; if
                                                // converterToFirstSpell returns text starting with
                                                // 'z', the title is 'Z'. When isChar rejects that
                                                // character, the contact is grouped under '#'.
                                                contact.setTitle(SpellUtils.converterToFirstSpell(contact
                                                        .getNickename
                                                                ()).toUpperCase().charAt(0) + "");
                                                if (!com.zenvolio.core.util.BaseUtils.isChar(contact.getTitle())) {
                                                    contact.setTitle("#");
                                                }
                                            }
                                            if (0 != friend.getInterestId()) {
                                                contact.setInterestId(friend.getInterestId());
                                            }
                                            if (friend.getSex() != 0) {
                                                contact.setSex(friend.getSex());
                                            }
                                            if (friend.getLevel() != 0) {
                                                contact.setLevel(friend.getLevel());
                                            }
                                            if (0 != friend.getUid()) {
                                                contact.setUserId(friend.getUid());
                                            }
                                            // Every stored contact is tagged with the selected
                                            // role id, which ties it to the role whose list is
                                            // being replaced.
                                            contact.setMyRoleId(selectRoleId);
                                            contact.setLabel(friend.getLabel());
                                            contacts.add(contact);
                                        }
                                    }

                                    // The role's old contacts are deleted first, so a friend
                                    // dropped on the server disappears locally; a null or empty
                                    // friend list leaves the role with no contacts.
                                    ContactHandler.getInstance().deleteAll(selectRoleId);
                                    if (contacts.size() != 0) {
                                        ContactHandler.getInstance().saveContactList(contacts,
                                                selectRoleId);
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object o) {
                                    // The broadcast is sent once the background work ends,
                                    // whatever the list held; receivers read the interest id under
                                    // the key spelled exactly as shown.
                                    Intent intent = new Intent("com.zenvolio.app.contactsupdate");
                                    intent.putExtra("intrest_id", iid);
                                    LocalBroadcastManager.getInstance(AppApplication.getContext())
                                            .sendBroadcast(intent);
                                }
                            });

                        }
                    }
                }, new MyResponseErrorListener(superActivity, false) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        // The request is queued with the selected role id as the second argument.
        RequestManager.addToRequestQueue(request, selectRoleId);
    }
}

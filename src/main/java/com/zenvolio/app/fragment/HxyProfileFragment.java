/*
 * Shows the current role's profile in a list driven by ProfileAdapter. The view is built first
 * with the role id. Then loadProfile requests that role's profile and, on success, hands the
 * response and its interest's profile configuration to the adapter. The same request runs again
 * when the profile editor returns with RESULT_OK.
 */
package com.zenvolio.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvolio.app.R;
import com.zenvolio.app.network.profile.RolesProfileParam;
import com.zenvolio.app.network.profile.RolesProfileResponse;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;

/**
 * The current role's own profile: header and tools grid through {@link ProfileAdapter}.
 */
public class HxyProfileFragment extends SuperFragment {

    private ProfileAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hxy_profile, container, false);
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.profile_rv);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Needs a current role for the bound iid, because getId() is called on it directly.
        adapter = new ProfileAdapter(this, BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        list.setAdapter(adapter);
        // The list is attached before the data arrives; the adapter is filled in the response
        // callback.
        loadProfile();
        return rootView;
    }

    private void loadProfile() {
        // Reads the role anew on each call, so a reload uses the current role.
        UserRole role = BaseApplication.getCurrentUserRole(activity.getBindIid());
        RolesProfileParam param = new RolesProfileParam();
        param.setApiRid(role.getId());
        param.setApiInterestId(role.getInterestId());
        executeRequest(new ApiRequest<>(param, new MyResponseListener<RolesProfileResponse>(activity) {
            @Override
            public void onResponse(RolesProfileResponse response) {
                super.onResponse(response);
                // A failed reply leaves the adapter's previous content in place.
                if (response.isSuccess()) {
                    adapter.setRolesProfileResponse(response, false, false);
                    adapter.setConfigList(response.getRoles().getInterest().getProfileConf());
                }
            }
        }, new MyResponseErrorListener(activity)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The profile editor changed what the header shows.
        if (requestCode == ProfileFragmentV4.REQ_EDIT_PERSONAL_PROFILE && resultCode == Activity.RESULT_OK) {
            // Reloads only for the edit request with an OK result; other results are ignored.
            loadProfile();
        }
    }
}

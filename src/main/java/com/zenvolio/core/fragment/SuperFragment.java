package com.zenvolio.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.network.restful.api.ApiRequest;

/**
 * Base of the app's fragments: the host screen, the root view and inflater, requests through the
 * host, and a hook to refresh with new data.
 */
public class SuperFragment extends Fragment implements View.OnClickListener {

    /** Tells the parent that this fragment wants to go back to it. */
    public interface ReLoadNotify {
        void backParent(SuperFragment fragment);
    }

    public String TAG = getClass().getSimpleName();

    public SuperActivity activity;

    public View rootView;

    public LayoutInflater layoutInflater;

    public ReLoadNotify notify;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SuperActivity) context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void executeRequest(ApiRequest request) {
        activity.executeRequest(request);
    }

    public void executeRequest(ApiRequest request, boolean showProgress) {
        activity.executeRequest(request, showProgress);
    }

    /** Refreshes the fragment; data may be null. */
    public void updateData(Bundle data) {
    }

    public void cancelTaskOnDestroy(OSSAsyncTask task) {
        activity.cancelTaskOnDestroy(task);
    }

    @Override
    public void onClick(View v) {
    }
}

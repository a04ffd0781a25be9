package com.zenvolio.core.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.network.restful.RequestManager;
import com.zenvolio.core.network.restful.api.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: the interest it is bound to, requests that end with it, the progress
 * panel and runtime permissions.
 */
public class SuperActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_PERMISSIONS = 0x100;

    public String TAG = getClass().getSimpleName();

    /** The interest this screen works in: the current one when it was made. */
    protected long bindIid;

    protected LayoutInflater layoutInflater;

    protected View rootView;

    /** The permissions {@link #checkPermissions(String[])} asks for. */
    protected String[] needPermissions;

    private ProgressDialog progressDialog;

    private final List<OSSAsyncTask> tasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindIid = BaseApplication.getCurrentIid();
        layoutInflater = LayoutInflater.from(this);
    }

    public long getBindIid() {
        return bindIid;
    }

    public void executeRequest(ApiRequest request) {
        executeRequest(request, true);
    }

    /**
     * Sends the request; it is cancelled when the screen ends.
     *
     * @param showProgress show the progress panel until the reply comes
     */
    public void executeRequest(ApiRequest request, boolean showProgress) {
        if (showProgress) {
            showProgress();
        }
        RequestManager.addToRequestQueue(request, this);
    }

    public void showProgress() {
        showProgressPercent(null);
    }

    public void showProgressPercent(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message == null ? "加载中..." : message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Cancels the upload or download when the screen ends. */
    public void cancelTaskOnDestroy(OSSAsyncTask task) {
        if (task != null) {
            tasks.add(task);
        }
    }

    /** The view that holds the screen's content. */
    public ViewGroup getContentView() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    public void changeKitkatStatusBarTintColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    /** Asks for those of the permissions not granted yet; a refusal calls {@link #noPermissionBack()}. */
    public void checkPermissions(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    noPermissionBack();
                    return;
                }
            }
        }
    }

    /** Called when the user refuses a permission {@link #checkPermissions(String[])} asked for. */
    public void noPermissionBack() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        RequestManager.cancelAll(this);
        for (OSSAsyncTask task : tasks) {
            task.cancel();
        }
        super.onDestroy();
    }
}

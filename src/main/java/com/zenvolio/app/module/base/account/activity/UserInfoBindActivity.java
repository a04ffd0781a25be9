/*
 * Collects a real name, a job title, a club name and one of three industry types. It posts them
 * with the current role's id and login name to USER_BIND_INFO_URL. On success it sets RESULT_OK,
 * opens IndexActivity and finishes. The cancel view clears the access token, logs out and
 * finishes. When any of the three text fields gains focus, the form scrolls to the bottom after a
 * short delay.
 */
package com.zenvolio.app.module.base.account.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.zenvolio.app.R;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.BaseUtils;

public class UserInfoBindActivity extends AppBarActivity implements View.OnFocusChangeListener{

    private EditText nameTv;
    private EditText jobTv;
    private EditText clubTv;
    /**
     * Stays null until one of the three type buttons is pressed; bindUserInfo refuses to send
     * while it is null.
     */
    private String clubTypeStr;
    private Button btnBind;
    private Button offlineServeBtn;
    private Button onlineServeBtn;
    private Button kolBtn;
    private ScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shouldStatusBarTransparent(true);
        super.onCreate(savedInstanceState);
        setAppBarTransparent();
        adjustAppBarBehindStatusBar();
        setContentView(R.layout.activity_user_info_bind);
        setAppBarVisible(false);
        // 适配 Android 4.4：为状态栏留出顶部间距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Adds the status bar height to the existing top padding rather than replacing it; for
            // example, 16 px of padding with a 72 px status bar becomes 88 px.
            int statusBarHeight = BaseUtils.getStatusBarHeight(this);
            View addJourneyHeadContainer = findViewById(R.id.ll);
            addJourneyHeadContainer.setPadding(addJourneyHeadContainer.getPaddingLeft(),
                    addJourneyHeadContainer.getPaddingTop() + statusBarHeight,
                    addJourneyHeadContainer.getPaddingRight(), addJourneyHeadContainer.getPaddingBottom());
        }
        initView();
    }
    private void initView() {
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        btnBind = (Button)findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(view ->
                bindUserInfo());
        nameTv = (EditText)findViewById(R.id.nameTv);
        // The activity itself handles focus changes for all three fields; see onFocusChange.
        nameTv.setOnFocusChangeListener(this);
        jobTv = (EditText)findViewById(R.id.jobTv);
        jobTv.setOnFocusChangeListener(this);
        clubTv = (EditText)findViewById(R.id.clubTv);
        clubTv.setOnFocusChangeListener(this);
        findViewById(R.id.cancelView).setOnClickListener(view -> {
            //退出登录
            BaseApplication.setAccessToken(null);
            // The caller receives RESULT_OK on cancel just as it does after a successful bind.
            setResult(RESULT_OK);
            ((BaseApplication) getApplication()).logout(this,false);
            finish();
        });
        offlineServeBtn = (Button) findViewById(R.id.offlineServeBtn);
        // All three type buttons start unselected, which matches clubTypeStr starting as null.
        offlineServeBtn.setSelected(false);
        onlineServeBtn = (Button) findViewById(R.id.onlineServeBtn);
        onlineServeBtn.setSelected(false);
        kolBtn = (Button) findViewById(R.id.kolBtn);
        kolBtn.setSelected(false);
        // Each type button selects itself, clears the other two and stores its own value, so the
        // three act as a single choice.
        offlineServeBtn.setOnClickListener(view -> {
            offlineServeBtn.setSelected(true);
            onlineServeBtn.setSelected(false);
            kolBtn.setSelected(false);
            clubTypeStr ="地接";
        });
        onlineServeBtn.setOnClickListener(view -> {
            offlineServeBtn.setSelected(false);
            onlineServeBtn.setSelected(true);
            kolBtn.setSelected(false);
            clubTypeStr ="组团";
        });
        kolBtn.setOnClickListener(view -> {
            offlineServeBtn.setSelected(false);
            onlineServeBtn.setSelected(false);
            kolBtn.setSelected(true);
            clubTypeStr ="KOL";
        });
    }
    /**
     * The 180 ms delay lets the layout settle after focus moves; scrolling to the content height
     * reaches the bottom of the content.
     */
    private void scrollToBottom() {
        scrollView.postDelayed(() ->
                scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getHeight()), 180);
    }
    /**
     * Checks the fields in order and stops at the first empty one with a toast. Input is trimmed
     * first, so a field of only spaces counts as empty.
     */
    private void bindUserInfo() {
        String name = nameTv.getText().toString().trim();
        if (name.length()<=0){
            BaseUtils.showToast(this,"请输入您的真实姓名");
            return;
        }
        String job = jobTv.getText().toString().trim();
        if (job.length()<=0){
            BaseUtils.showToast(this,"请输入您的职务名称");
            return;
        }
        String club = clubTv.getText().toString().trim();
        if (club.length()<=0){
            BaseUtils.showToast(this,"请输入您所在俱乐部名称");
            return;
        }
        if (clubTypeStr == null){
            BaseUtils.showToast(this,"请选择行业属性");
            return;
        }
        // The role of the bound iid supplies the rid and the login name that is sent as phone.
        UserRole userRole = AppApplication.getCurrentUserRole(bindIid);
        ApiParam param = new ApiParam(AppApplication.getAccessToken());
        param.setUrl(Url.USER_BIND_INFO_URL);
        param.setResponseClazz(AbstractResponse.class);
        param.putParam("iid", bindIid);
        param.putParam("rid", userRole.getId());
        param.putParam("phone",userRole.getLoginName());
        param.putParam("name", name);
        param.putParam("job", job);
        param.putParam("club", club);
        param.putParam("clubInfo",clubTypeStr);
        executeRequest(new ApiRequest(param, new MyResponseListener<AbstractResponse>(this, false) {
            @Override
            public void onResponse(final AbstractResponse response) {
                super.onResponse(response);
                // Only a successful response sets the result and leaves this screen; any other
                // response keeps the form open.
                if (response.isSuccess()) {
                    setResult(RESULT_OK);
                    Intent intent = new Intent(UserInfoBindActivity.this, IndexActivity.class);
                    startActivity(intent);
                   finish();
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling is left entirely to MyResponseErrorListener.
                super.onErrorResponse(error);
            }
        }));
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus triggers the scroll; losing focus does nothing.
        if (hasFocus) {
            scrollToBottom();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

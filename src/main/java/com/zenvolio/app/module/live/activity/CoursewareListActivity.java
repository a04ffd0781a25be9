/*
 * Shows the courseware list screen: it hosts a CoursewareListFragment and lets the user create a
 * new courseware entry by name from the app bar's right button. Creation goes from the dialog to
 * addCourseware, which posts the name to the server and, on a response, sends a local broadcast,
 * the same action CoursewarePhotoAlbumActivity sends after saving pictures. The activity does not
 * reload the fragment itself after adding.
 */
package com.zenvolio.app.module.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.zenvolio.app.R;
import com.zenvolio.app.module.live.fragment.CoursewareListFragment;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.view.dialog.EditTextDialog;

public class CoursewareListActivity extends AppBarActivity {

    private static final int RECODE_LIVE_CODE = 1000;

    private CoursewareListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("课件");
        setAppBarRightIcon(R.drawable.ic_add_courseware);
        fragment = new CoursewareListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        // commit() runs asynchronously, so the first load is posted 300 ms later instead of being
        // called at once; the delay is a fixed wait, not a check that the fragment has attached.
        new Handler().postDelayed(() -> fragment.updateData(null), 300);
    }

    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();
        EditTextDialog dialog = new EditTextDialog(this);
        dialog.setTitle("新建课件");
        dialog.setHint("请输入课件名称");
        dialog.setMaxLength(30);
        dialog.setInput("");
        dialog.setLeftBtn(v -> dialog.dismiss());
        // Only an empty input is rejected, and the toast leaves the dialog open so the user can
        // type a name; a non-empty name closes the dialog before the request starts.
        dialog.setRightBtn(v->{
            if(dialog.getInputText().length() <= 0){
                BaseUtils.showToastTop(this, "请输入课件名称");
            }else{
                dialog.dismiss();
                addCourseware(dialog.getInputText());
            }
        });
        dialog.show();
    }

    // 新增课件
    private void addCourseware(String name) {
        ApiParam param = new ApiParam();
        param.setUrl(Url.COURSEWARE_CONTENT_ADD);
        param.setResponseClazz(ApiResponse.class);
        param.putParam("iid", getBindIid());
        // rid and baseRoleId both carry the id of the current role for this activity's bound iid.
        param.putParam("rid", BaseApplication.getCurrentUserRole(getBindIid()).getId());
        param.putParam("baseRoleId", BaseApplication.getCurrentUserRole(getBindIid()).getId());
        param.putParam("name", name);
        executeRequest(new ApiRequest(param, new MyResponseListener<ApiResponse>(this) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                // The broadcast goes out for any parsed response without checking a success flag;
                // a failed request only reaches the error listener, whose override adds nothing to
                // the base handling.
                LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(
                        new Intent("com.zenvolio.core.video.fragment.UPDATE_COURSEWARE_LIST"));
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

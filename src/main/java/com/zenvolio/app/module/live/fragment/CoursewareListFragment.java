/*
 * Shows the current role's courseware in a pull-to-refresh list that is loaded 10 items per page
 * from the server. A refresh replaces the list and resets the page counter, and scrolling to the
 * bottom appends the next page. Long-press offers delete or rename, each sent to the server and
 * applied to the local list only on success. Tapping opens the album screen for a result. A local
 * broadcast sets a flag that reloads the list at once if the fragment is attached, or else on its
 * next onResume.
 */
package com.zenvolio.app.module.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zenvolio.app.R;
import com.zenvolio.app.module.live.activity.CoursewarePhotoAlbumActivity;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.livevideo.CoursewareListResponse;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonTimeUtils;
import com.zenvolio.core.util.EmptyListLayoutUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.share.BaseShareDialog;
import com.zenvolio.core.video.bean.Courseware;
import com.zenvolio.core.view.LoadingFooter;
import com.zenvolio.core.view.dialog.EditTextDialog;
import com.zenvolio.core.view.dialog.ListDialog;
import com.zenvolio.core.view.dialog.TextDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CoursewareListFragment extends SuperFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BaseShareDialog.WeiXinShareListener {
    private PullToRefreshListView listView;
    private LoadingFooter loadingFooter;
    private CoursewareListAdapter adapter;
    /**
     * Makes updateData schedule the first load only once; refreshList also sets it, so a
     * broadcast-driven load counts as the first.
     */
    private boolean isLoad;
    /**
     * Set by the receiver and cleared in refreshList, so one broadcast causes at most one reload.
     */
    private boolean shouldRefreshList;
    /**
     * Count of items in the last response; below 10 it marks the end of the list.
     */
    private int size = 10;
    /**
     * Page asked for by the next load-more; a refresh sets it to 2 because page 1 has just been
     * fetched.
     */
    private int pageNo =1;
    /**
     * After a refresh the adapter holds this same list object, so edits here show after
     * notifyDataSetChanged.
     */
    private final List<Courseware> courses = new ArrayList<>();
    public static final String IS_A_TAB_FRAGMENT = "isATabFragment";
    public static final String UPDATE_COURSEWARE_LIST="com.zenvolio.core.video.fragment.UPDATE_COURSEWARE_LIST";
    private LocalBroadcastManager broadcastManager;
    private CourseListReceiver courseListReceiver;
    private Courseware tempClickCourse;
    private static final int WATCH_COURSEWARE_ALBUM=150;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_list_live_video, container,false);
        // Top padding is added only when the arguments flag this as a tab; on API 19 and up the
        // status bar height is added on top of the margin.
        if (getArguments() != null && getArguments().getBoolean(IS_A_TAB_FRAGMENT, false)) {
            if (Build.VERSION.SDK_INT >= 19) {
                int statusBarHeight = BaseUtils.getStatusBarHeight(getActivity());
                rootView.setPadding(rootView.getPaddingLeft(),
                        rootView.getPaddingTop()
                                + statusBarHeight
                                + getResources().getDimensionPixelSize(R.dimen.content_view_margin_top),
                        rootView.getPaddingRight(), rootView.getPaddingBottom());
            } else {
                rootView.setPadding(rootView.getPaddingLeft(),
                        rootView.getPaddingTop()
                                + getResources().getDimensionPixelSize(R.dimen.content_view_margin_top),
                        rootView.getPaddingRight(), rootView.getPaddingBottom());
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (PullToRefreshListView) view.findViewById(R.id.video_lv);
        listView.setOnItemClickListener(this);
        // Pull-to-refresh always reloads from page 1 and shows no progress dialog.
        listView.setOnRefreshListener(base -> loadData(false, false));
        loadingFooter = new LoadingFooter(getActivity());
        listView.getRefreshableView().addFooterView(loadingFooter.getView());
        listView.setOnLastItemVisibleListener(() -> {
            // Skips while a request is running or the last page is reached, so repeated scrolls to
            // the bottom send no duplicate or useless requests.
            if (loadingFooter.getState() == LoadingFooter.State.Loading || loadingFooter.getState() == LoadingFooter.State.TheEnd) {
                return;
            }
            loadingFooter.setState(LoadingFooter.State.Loading);
            loadData(false, true);

        });
        listView.getRefreshableView().setOnItemLongClickListener(this);
        adapter = new CoursewareListAdapter();
        listView.setAdapter(adapter);

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if (courseListReceiver != null) {
            broadcastManager.unregisterReceiver(courseListReceiver);
        }
        courseListReceiver = new CourseListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_COURSEWARE_LIST);
        // A receiver from an earlier view is unregistered above; the last one is unregistered in
        // onDestroy. The receiver only sets a flag and reloads through refreshList.
        broadcastManager.registerReceiver(courseListReceiver, intentFilter);

        if (notify != null) {
            notify.backParent(this);
        }
    }
    @Override
    public void updateData(Bundle bundle) {
        super.updateData(bundle);
        // Only the first call schedules a load, 500 ms later on the list view, passing whether
        // nothing is shown yet.
        if (!isLoad) {
            isLoad = true;
            listView.postDelayed(()-> listView.startLoad(adapter.isEmpty()),500);
        }
    }

    private void loadData(boolean showProgress, final boolean loadMore) {
        // Without a current role for the bound iid no request is made and neither listener runs.
        if (BaseApplication.getCurrentUserRole(activity.getBindIid()) == null) {
            return;
        }
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.COURSEWARE_CONTENT_LIST);
        apiParam.setResponseClazz(CoursewareListResponse.class);
        apiParam.putParam("iid", activity.getBindIid());
        apiParam.putParam("rid", BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        apiParam.putParam("baseRoleId",BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        apiParam.putParam("queryKey","");
        // Example: right after a refresh pageNo is 2, so load-more asks for page 2 and then raises
        // pageNo to 3.
        apiParam.putParam("pageNumber", loadMore ? pageNo : 1);
        // Fixed at 10, the same value the end-of-list check below compares against.
        apiParam.putParam("pageSize", 10);
        ApiRequest request = new ApiRequest(apiParam, new MyResponseListener<CoursewareListResponse>(getActivity()) {
            @Override
            public void onResponse(CoursewareListResponse response) {
                super.onResponse(response);
                listView.onRefreshComplete();
                // A missing response or body counts as a failure: the list is left as it is, the
                // footer goes Idle and a toast shows.
                if (response!=null&&response.getT()!=null) {
                    if (loadMore) {
                        List<Courseware> content = response.getT().getContent();
                        // contains uses equals, so entries already shown, for example after a
                        // delete shifted the pages, are not added twice.
                        for (Courseware courseware : content) {
                            if (!courses.contains(courseware)){
                                courses.add(courseware);
                            }
                        }
                        pageNo++;
                        // size counts the items received, skipped ones included: a page of 10 with
                        // 3 already shown adds 7, yet the footer stays Idle.
                        size = content.size();
                    } else {
                        // The list is refilled in place rather than replaced, so the reference the
                        // adapter holds stays current.
                        courses.clear();
                        courses.addAll(response.getT().getContent());
                        size = courses.size();
                        pageNo = 2;
                        adapter.setCourseList(courses);
                        ((ListView) listView.getRefreshableView()).setSelection(1);
                    }
                    // fewer items than a full page means there is nothing more to load
                    if (size< 10) {
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    } else {
                        loadingFooter.setState(LoadingFooter.State.Idle);
                    }
                    adapter.notifyDataSetChanged();
                    // Runs after each successful load, but the empty view is created only once.
                    setEmptyView();
                } else {
                    // The footer is set to Idle so the next scroll to the bottom can retry.
                    loadingFooter.setState(LoadingFooter.State.Idle);
                    Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new MyResponseErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // The footer is reset so load-more can be tried again, and the refresh indicator
                // is stopped.
                loadingFooter.setState(LoadingFooter.State.Idle, 500);
                listView.onRefreshComplete();
                Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        });
        executeRequest(request, showProgress);
    }

    private void setEmptyView() {
        // The empty view is built and attached only the first time.
        if (listView.getRefreshableView().getEmptyView() == null) {
            View emptyView = EmptyListLayoutUtils.getEmptyView(layoutInflater,
                    R.drawable.empty_ic_video,
                    "暂无课件,可点击右上角新建");
            listView.setEmptyView(emptyView);
        }

    }

    @Override
    public void onSuccess() {
        LogUtils.e(TAG,"onSuccess");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks do nothing until something has loaded. The item comes from the parent's adapter
        // because positions include the pull-to-refresh list's header rows; header and footer
        // rows give no Courseware, so a tap on them does nothing.
        if (courses != null && courses.size() != 0) {
            Intent intent = new Intent(getActivity(), CoursewarePhotoAlbumActivity.class);
            tempClickCourse= (Courseware) parent.getAdapter().getItem(position);
            if (tempClickCourse == null) {
                return;
            }
            intent.putExtra("folderId", tempClickCourse.getId());
            // The request code lets onActivityResult tell this screen's result apart.
            startActivityForResult(intent,WATCH_COURSEWARE_ALBUM);
        }
    }

    @Override
    public void onFailure() {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Courseware item = (Courseware) parent.getAdapter().getItem(position);
        // Header and footer rows give no Courseware; returning false leaves the long press
        // unconsumed.
        if (item == null) {
            return false;
        }
        // Delete first asks for confirmation in a second dialog; rename opens a text input.
        final ListDialog dialog = new ListDialog().create(getActivity());
        dialog.addItem("删除", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // This TextDialog shadows the outer ListDialog, which has already been dismissed.
                final TextDialog dialog = new TextDialog().create(activity);
                dialog.setTitle("删除课件后不可恢复，是否确定删除？");
                dialog.addButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.addButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The delete request is sent only after the confirm button.
                        deleteCourseware(item);
                    }
                });
            }
        });
        dialog.addItem("重命名", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog(item);
                dialog.dismiss();
            }
        });
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    private void showRenameDialog(final Courseware courseware){
        final EditTextDialog dialog = new EditTextDialog(getActivity());
        dialog.setTitle("重命名课件");
        dialog.setHint("请输入课件名称");
        // Names are limited to 30 characters.
        dialog.setMaxLength(30);
        dialog.setInput(courseware.getName());
        dialog.setLeftBtn(view -> dialog.dismiss());

        dialog.setRightBtn(view -> {
            // An empty name shows a toast and keeps the dialog open; only length is checked, so a
            // name of spaces is accepted.
            if (dialog.getInputText().length() <=0) {
                BaseUtils.showToastTop(getActivity(), "请输入课件名称");
            } else {
                dialog.dismiss();
                // The dialog closes before the request; the local name changes only when the
                // server reports success.
                renameCourseware(courseware,dialog.getInputText());
            }
        });
        dialog.show();
    }

    private void deleteCourseware(final Courseware courseware){
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.COURSEWARE_CONTENT_DELETE);
        apiParam.setResponseClazz(ApiResponse.class);
        apiParam.putParam("iid", activity.getBindIid());
        apiParam.putParam("rid", BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        apiParam.putParam("baseRoleId",BaseApplication.getCurrentUserRole(activity.getBindIid()).getId() );
        // The server identifies the item to delete by its id alone.
        apiParam.putParam("id",courseware.getId());
        ApiRequest request = new ApiRequest(apiParam,new MyResponseListener<ApiResponse>(getActivity()){
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                // On success the item is removed from the local list by equals, without reloading
                // from the server.
                if (response.isSuccess()){
                    courses.remove(courseware);
                    // Later items move back by one on the server, so load-more starts a page
                    // earlier; entries already shown are skipped as duplicates.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        },new MyResponseErrorListener(getActivity()));
        executeRequest(request);
    }

    private void renameCourseware(final Courseware courseware, final String folderName){
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.COURSEWARE_CONTENT_UPDATE);
        apiParam.setResponseClazz(ApiResponse.class);
        apiParam.putParam("iid", activity.getBindIid());
        apiParam.putParam("rid", BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        apiParam.putParam("baseRoleId",BaseApplication.getCurrentUserRole(activity.getBindIid()).getId() );
        apiParam.putParam("name",folderName);
        apiParam.putParam("id",courseware.getId());
        ApiRequest request = new ApiRequest(apiParam, new MyResponseListener<ApiResponse>(getActivity()) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                if (response.isSuccess()){
                    // The name is changed on the object already held in courses, so a redraw shows
                    // it without a reload.
                    courseware.setName(folderName);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new MyResponseErrorListener(getActivity()));
        executeRequest(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with is_success true triggers a redraw of the current items; nothing is
        // fetched again.
        if (requestCode == WATCH_COURSEWARE_ALBUM && resultCode == Activity.RESULT_OK){
            if (data!=null){
                boolean is_success =data.getBooleanExtra("is_success",false);
                if (adapter!=null&&is_success){
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Until the first refresh hands it a list, courseList is null and the count is 0, so isEmpty
     * is true.
     */
    class CoursewareListAdapter extends BaseAdapter {
        private List<Courseware> courseList;
        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }
        @Override
        public int getCount() {
            return courseList == null ? 0 : courseList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions here are the adapter's own; the ListView wraps this adapter with its
            // header and footer rows.
            return courseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; the holder is cached in the view's tag, so each row view
            // looks up its TextViews only once.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.list_item_courseware, null);
            }

            final ViewHolder holder = getViewHolder(convertView);
            Courseware item = (Courseware) getItem(position);
            holder.title.setText(item.getName());
            holder.picNum.setText("图片数"+item.getPicNum());
            holder.createDate.setText("创建于"+ CommonTimeUtils.formatTimeOne(item.getCreateTime()));
            return convertView;
        }

        /**
         * Stores the reference without copying, so later changes to the list show after
         * notifyDataSetChanged.
         */
        public void setCourseList(List<Courseware> courseList){
            this.courseList=courseList;
        }

    }

    /**
     * The first call on a view builds the holder and stores it as the tag; later calls reuse it.
     */
    private ViewHolder getViewHolder(View view) {

        ViewHolder vh = (ViewHolder) view.getTag();
        if (vh == null) {
            vh = new ViewHolder(view);
            view.setTag(vh);
        }
        return vh;
    }

    static class ViewHolder {
        TextView title;
        TextView picNum;
        TextView createDate;
        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tvTitle);
            picNum= (TextView) view.findViewById(R.id.tvPictureNum);
            createDate= (TextView) view.findViewById(R.id.tvDate);
        }
    }

    private void refreshList() {
        if (shouldRefreshList) {
            // Clearing the flag before posting means repeated calls during the 500 ms delay start
            // only one reload.
            shouldRefreshList = false;
            // Marking the list as loaded stops a later updateData from scheduling another first
            // load.
            isLoad = true;
            listView.postDelayed(() -> {
                // The delayed task checks that the activity is still present and not finishing
                // before it touches the list.
                if(getActivity()!=null&&!getActivity().isFinishing()){
                    if (activity.isFinishing()){
                        return;
                    }
                    ((ListView) listView.getRefreshableView()).setSelection(0);
                    listView.startLoad(adapter.isEmpty());
                }
            }, 500);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Handles a broadcast that arrived while the fragment was not attached, since the flag is
        // still set then.
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that the latest onViewCreated registered.
        broadcastManager.unregisterReceiver(courseListReceiver);
    }

    class CourseListReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UPDATE_COURSEWARE_LIST)) {
                shouldRefreshList = true;
                // When not attached, the flag stays set and onResume does the reload.
                if (isAdded()){
                    refreshList();
                }
            }
        }
    }
}

/*
 * Shows the current role's feed notifications in a paged list and lets the user open, delete or
 * clear them. initView fills the shared beans list, which backs the adapter, with a first page of
 * up to 20 rows from FeedNotifyHandler. When opened with "from" equal to 1 it starts from unread
 * notifications, and if those are fewer than a page while read ones exist, it adds a footer that
 * pulls in older rows on tap. Once the first page is on screen, every unread notification of the
 * role is marked read in the background. Further pages arrive through onScrollStateChanged, which
 * uses the position onScroll records, and the app-bar right item, enabled only while the list has
 * rows, clears everything.
 */
package com.zenvolio.core.feed.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.database.bean.FeedNotifyBean;
import com.zenvolio.core.database.handler.FeedNotifyHandler;
import com.zenvolio.core.feed.adapter.FeedNotifyAdapter;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.EmptyListLayoutUtils;
import com.zenvolio.core.view.dialog.TextDialog;

import java.util.ArrayList;
import java.util.List;

public class FeedNotifyActivity extends AppBarActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Page size for every query; a result shorter than this ends paging, e.g. 13 rows returned
     * sets hasMoreData to false.
     */
    private static final int ONE_PAGE_NUM = 20;
    private FeedNotifyAdapter adapter;
    private ListView listView;
    /**
     * Gates scroll paging in onScrollStateChanged; on the branch that adds the history footer it
     * keeps its initial true until a load sets it.
     */
    private boolean hasMoreData = true;
    /**
     * Last visible adapter position, refreshed on every onScroll; while the footer shows it can
     * equal beans.size(), which is why the footer handler reads the bean at lastItemPosition - 1.
     */
    private int lastItemPosition;
    /**
     * Backing list handed to the adapter, so each change here must be followed by
     * notifyDataSetChanged for the rows to redraw.
     */
    private final List<FeedNotifyBean> beans = new ArrayList<>();

    /**
     * History footer, kept in a field so the clear-all dialog can remove it; it stays null when no
     * footer was added.
     */
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_notify_center);
        setAppBarRightText("清空");
        setAppBarRightTextColor(getResources().getColorStateList(R.color.appbar_text_selector));
        // The clear item stays disabled until initView finds at least one notification.
        setAppBarRightEnable(false);
        setAppBarTitle("消息");
        initView();
    }

    private void initView(){
        // Defaults to 1, so an intent without the extra takes the unread-first path.
        int from = getIntent().getIntExtra("from",1);
        listView = (ListView)findViewById(R.id.feed_notify_list);
        // The empty view is added to the list's parent because setEmptyView only toggles
        // visibility and needs the view already in the layout.
        View emptyView = EmptyListLayoutUtils.getEmptyView(layoutInflater, R.drawable.empty_ic_comment, "暂无消息");
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
        adapter = new FeedNotifyAdapter(beans, this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);
        List<FeedNotifyBean> feedNotifyBeens;
        if (from == 1){
            // Unread-first path: fetch up to one page of unread rows, and fetch the read count
            // before anything is marked read.
            feedNotifyBeens = FeedNotifyHandler.getInstance().getUnReadFeedNotifys ( BaseApplication.getCurrentUserRole ( bindIid ).getId (), ONE_PAGE_NUM );
            long readCount = FeedNotifyHandler.getInstance ().getReadCount ( BaseApplication.getCurrentUserRole ( bindIid ).getId () );
            if (feedNotifyBeens!=null && feedNotifyBeens.size()!=0){
                // Example: 5 unread and 30 read gives a short page with history behind it, so the
                // footer is shown; 20 unread skips the footer and leaves scroll paging on.
                if (feedNotifyBeens.size() < ONE_PAGE_NUM && readCount>0){
                    textView = new TextView ( getApplicationContext () );
                    textView.setText ( "查看历史消息" );
                    textView.setTextColor ( getResources ().getColor ( R.color.chat_text_color) );
                    textView.setGravity ( Gravity.CENTER );
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams (
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DeviceUtils.dip2px ( 40 ) );
                    textView.setLayoutParams ( lp );
                    // The footer is added before setAdapter below, which older ListView versions
                    // require.
                    listView.addFooterView ( textView );

                    textView.setOnClickListener ( view -> {
                        // The footer is one-shot: it is removed before the load, so the older rows
                        // are appended with no footer after them.
                        listView.removeFooterView ( textView );
                        List<FeedNotifyBean> list ;
                        if (beans.size()!=0){
                            // A tapped footer is the last visible row, at position beans.size(),
                            // so lastItemPosition - 1 is the last loaded bean; e.g. 5 beans put
                            // the footer at 5 and the query continues after beans.get(4).
                            list = FeedNotifyHandler.getInstance ().getFeedNotifys ( BaseApplication.getCurrentUserRole ( bindIid ).getId (), beans.get ( lastItemPosition - 1 ).getId (), ONE_PAGE_NUM );
                        }else {
                            list = FeedNotifyHandler.getInstance ().getFeedNotifys ( BaseApplication.getCurrentUserRole ( bindIid ).getId (), ONE_PAGE_NUM );
                        }
                        // A null result ends paging and leaves the list as it was.
                        if (list == null) {
                            hasMoreData = false;
                            return;
                        }
                        hasMoreData = list.size () >= ONE_PAGE_NUM;
                        beans.addAll ( list );
                        if (beans.size () > 0) {
                            setAppBarRightEnable ( true );
                        }
                        adapter.notifyDataSetChanged ();
                    } );
                }else {
                    hasMoreData = feedNotifyBeens.size() >= ONE_PAGE_NUM;
                }
            }else {
                // No unread rows: fall back to the newest page of all notifications, and only an
                // exactly full page leaves paging on.
                feedNotifyBeens = FeedNotifyHandler.getInstance().getFeedNotifys(BaseApplication.getCurrentUserRole(bindIid).getId(),ONE_PAGE_NUM);
                hasMoreData = feedNotifyBeens != null && feedNotifyBeens.size() == ONE_PAGE_NUM;
            }
        }else {
            feedNotifyBeens = FeedNotifyHandler.getInstance().getFeedNotifys(BaseApplication.getCurrentUserRole(bindIid).getId(),ONE_PAGE_NUM);
            hasMoreData = feedNotifyBeens != null && feedNotifyBeens.size() == ONE_PAGE_NUM;
        }
        // The adapter is attached only after any footer has been added.
        listView.setAdapter(adapter);
        // Only a non-null first page is shown and triggers readMessage, which runs after the
        // unread rows were copied into beans, so marking them read does not change what is on
        // screen.
        if (feedNotifyBeens != null){
            beans.addAll(feedNotifyBeens);
            adapter.notifyDataSetChanged();
            //标记该user_id的所有未读消息已读
            readMessage();
        }
        if (beans.size() > 0) {
            setAppBarRightEnable(true);
        }
    }

    /**
     * 标记该user_id的所有未读消息已读
     */
    public void readMessage(){
        //更新所有未读feed动态消息为已读状态
        BaseUtils.executeAsyncTask(new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // Runs off the main thread through BaseUtils.executeAsyncTask and updates every
                // unread notification of the role, not only the rows shown.
                FeedNotifyHandler.getInstance().updateMsgRead(BaseApplication.getCurrentUserRole(bindIid).getId());
                return null;
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when scrolling stops with the last bean visible; e.g. 20 beans
        // with last visible position 19 fetch up to 20 rows after beans.get(19). lastItemPosition
        // > 0 skips a list whose only visible row is position 0.
        if (scrollState == SCROLL_STATE_IDLE && lastItemPosition + 1 == beans.size() && hasMoreData && lastItemPosition > 0) {
            List<FeedNotifyBean> list = FeedNotifyHandler.getInstance().getFeedNotifys(BaseApplication.getCurrentUserRole(bindIid).getId(),
                    beans.get(lastItemPosition).getId(), ONE_PAGE_NUM);
            // A short page still gets appended below, but it ends paging just like a null one.
            if (list == null || list.size() < ONE_PAGE_NUM) {
                hasMoreData = false;
            }
            if (list != null) {
                beans.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the last visible position is kept; onScrollStateChanged and the footer handler read
        // it.
        lastItemPosition = listView.getLastVisiblePosition();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes beans directly, matching the adapter's order.
        FeedNotifyBean bean = beans.get(position);
        Intent intent = new Intent(this, NewFeedDetailActivity.class);
        intent.putExtra("id", bean.getFeedId());
        intent.putExtra("feed_show_type",bean.getType());
        // Types 4 and 5 are sent without the sender's name and role id.
        if (bean.getType()!=4 && bean.getType()!=5){
            intent.putExtra("name",bean.getSenderName());
            intent.putExtra("role_id",bean.getSenderId());
        }
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final TextDialog dialog = new TextDialog().create(this);
        dialog.setTitle("删除此消息？");
        dialog.addButton("取消", (v) -> dialog.dismiss());
        dialog.addButton("确定", (v) -> {
            // The bean is read before removal so its id survives; the list updates first and the
            // stored row is deleted afterwards.
            FeedNotifyBean bean = beans.get(position);
            beans.remove(position);
            adapter.notifyDataSetChanged();
            // Deleting the last row disables the clear-all item again.
            if (beans.size()==0){
                setAppBarRightEnable ( false );
            }
            FeedNotifyHandler.getInstance().deleteFeedNotify(bean.getId());
            dialog.dismiss();
        });
        // Returning true consumes the long press, so a plain item click does not also fire.
        return true;
    }


    @Override
    public void onAppBarRightClick() {
        final TextDialog dialog = new TextDialog().create(this);
        dialog.setTitle("清空所有消息？");
        dialog.addButton("取消", (v) -> dialog.dismiss());
        dialog.addButton("确定", (v) -> {
            // The local list, the clear-all item and the footer are reset before the role's stored
            // rows are deleted.
            beans.clear();
            setAppBarRightEnable(false);
            adapter.notifyDataSetChanged();
            // The footer exists only on the unread-first path with history, so textView may be
            // null here; the count check keeps removeFooterView from running when none was added.
            if (listView.getFooterViewsCount ()>0){
                listView.removeFooterView ( textView );
            }
            FeedNotifyHandler.getInstance().deleteFeedNotifyAll(BaseApplication.getCurrentUserRole(bindIid).getId());
            dialog.dismiss();
        });
    }
}

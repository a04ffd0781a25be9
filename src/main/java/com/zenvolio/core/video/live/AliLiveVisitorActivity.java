/*
 * Pages through everyone who visited a live room, whose number arrives in the room_number extra.
 * Pull-to-refresh resets pageNo to 1 and replaces the list, while reaching the last row fetches
 * the next page and appends it. The LoadingFooter state gates paging, since Loading and TheEnd
 * block further fetches. Each request takes a number from requestSeq, and its handlers drop any
 * reply that is not the latest. Half a second after creation, the list's startLoad is called.
 */
package com.zenvolio.core.video.live;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.EmptyListLayoutUtils;
import com.zenvolio.core.util.profile.PersonalPageManager;
import com.zenvolio.core.video.live.request.VideoVisitorResponse;
import com.zenvolio.core.view.LoadingFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class AliLiveVisitorActivity extends AppBarActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * Next page to request. It starts at 1 and advances only after a non-empty page, so a failed
     * or empty fetch leaves the same page to be requested again.
     */
    private int pageNo;
    private String roomNo;
    private PullToRefreshListView listView;
    private LoadingFooter loadingFooter;
    private long roleId;
    private boolean otherPeople;
    private ArrayList<UserRole> items;
    /**
     * When true, the next successful reply replaces items instead of appending to them; it is
     * cleared after any successful reply.
     */
    private boolean isRefresh = true;
    private AliLiveVisitorListAdapter visitorsAdapter;
    private final Handler handler = new Handler();
    /**
     * Counts requests sent; only the response to the latest one is applied.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_visitor_list);
        setAppBarTitle("观众");
        roomNo = getIntent().getStringExtra("room_number");
        pageNo = 1;
        items = new ArrayList<>();
        visitorsAdapter = new AliLiveVisitorListAdapter(this, items);

        listView = (PullToRefreshListView) findViewById(R.id.visitor_listView);
        loadingFooter = new LoadingFooter(this);
        listView.getRefreshableView().addFooterView(loadingFooter.getView());
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setAdapter(visitorsAdapter);
        isRefresh = true;


        listView.setOnItemClickListener((adapterView, view, position, l) -> {
            UserRole role = (UserRole) adapterView.getItemAtPosition(position);
            if (role != null) {
                startActivity(PersonalPageManager.newIntent(this, role.getId()));
            }
        });
        // A missing role_id reads as -1; any id other than the current role's marks the list as
        // viewed by someone else, which isOtherPeople reports.
        roleId = this.getIntent().getLongExtra("role_id", -1);
        if (roleId != BaseApplication.getCurrentUserRole(this.bindIid).getId()) {
            otherPeople = true;
        }
        // Posted to run 500 ms later on the main thread; startLoad is told whether the list is
        // still empty.
        handler.postDelayed(() -> {
            if (listView != null) {
                listView.startLoad(items.size() == 0);
            }
        }, 500);
    }

    public boolean isOtherPeople() {
        return otherPeople;
    }

    private void setEmptyView(){
        // The empty view is added to the list's parent only once; later replies find it already
        // set and skip adding another.
        if(listView.getRefreshableView().getEmptyView() == null) {
            View view = EmptyListLayoutUtils.getEmptyView(layoutInflater, R.drawable.empty_ic_find, "暂无观众");
            ((ViewGroup) listView.getParent()).addView(view);
            listView.setEmptyView(view);
        }
    }

    private void loadData(){
        // Incremented before sending, so two overlapping requests get 1 and 2 and only the reply
        // tagged 2 changes the screen; a refresh fired while page 3 is loading makes the page-3
        // reply return early.
        final int seq = ++requestSeq;
        ApiParam param = new ApiParam(Url.ALI_LIVE_VISITOR, VideoVisitorResponse.class);
        param.putParam("iid", bindIid);
        param.putParam("roomNo", roomNo);
        // pageNo is read when the request is built, so callers must set it first, as onRefresh
        // does.
        param.putParam("pageNo", pageNo);
        executeRequest(new ApiRequest(param, new MyResponseListener<VideoVisitorResponse>(this) {
            @Override
            public void onResponse(VideoVisitorResponse videoVisitorResponse) {
                super.onResponse(videoVisitorResponse);
                if (seq != requestSeq) {
                    return;
                }
                setEmptyView();
                listView.onRefreshComplete();
                if (videoVisitorResponse.isSuccess()) {
                    if (videoVisitorResponse.getT() != null) {
                        if (videoVisitorResponse.getT().size() > 0) {
                            // A non-empty page advances pageNo and lets the footer accept another
                            // fetch; an empty page marks the end, so onLastItemVisible stops
                            // paging.
                            pageNo++;
                            loadingFooter.setState(LoadingFooter.State.Idle);
                        } else {
                            loadingFooter.setState(LoadingFooter.State.TheEnd, 500);
                        }
                        if (isRefresh) {
                            // On a refresh the reply's list becomes the backing list, and the cast
                            // assumes it is an ArrayList; later pages are appended to it.
                            items = (ArrayList<UserRole>) videoVisitorResponse.getT();
                        } else {
                            if (items != null) {
                                items.addAll(videoVisitorResponse.getT());
                            } else {
                                items = (ArrayList<UserRole>) videoVisitorResponse.getT();
                            }
                        }
                        if (visitorsAdapter != null) {
                            visitorsAdapter.setList(items);
                        }
                    } else {
                        // A success with no list at all empties the screen only on a refresh, and
                        // it still marks the end.
                        if (isRefresh && items != null) {
                            items.clear();
                            visitorsAdapter.notifyDataSetChanged();
                        }
                        loadingFooter.setState(LoadingFooter.State.TheEnd, 500);
                    }
                    isRefresh = false;
                } else {
                    // An unsuccessful reply keeps pageNo and isRefresh and returns the footer to
                    // Idle, so the next scroll to the bottom asks for the same page again.
                    loadingFooter.setState(LoadingFooter.State.Idle);
                }
            }
        }, new MyResponseErrorListener(this){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (seq != requestSeq) {
                    return;
                }
                setEmptyView();
                listView.onRefreshComplete();
                // On a network error the footer goes back to Idle and pageNo is unchanged, so
                // paging can retry the same page.
                loadingFooter.setState(LoadingFooter.State.Idle, 500);

            }
        }),false);
    }



    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both are reset before loadData, since it reads pageNo when building the request and
        // isRefresh when the reply arrives.
        isRefresh = true;
        pageNo = 1;
        loadData();

    }

    @Override
    public void onLastItemVisible() {
        // Ignores the event while a page is in flight or after the last page, so repeated scroll
        // callbacks do not stack requests.
        if (loadingFooter.getState() == LoadingFooter.State.Loading
                || loadingFooter.getState() == LoadingFooter.State.TheEnd) {
            return;
        }
        loadingFooter.setState(LoadingFooter.State.Loading);
        loadData();
    }
}

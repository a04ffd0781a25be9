/*
 * Lists the comments posted on one trip, whose id comes in through the TRIP_ID argument. When the
 * activity is first created, it requests comments from ctime 0, keyed as "trip_" plus the trip id.
 * A successful reply is appended to the fragment's list, and the adapter is told to redraw.
 * TripCommentAdapter renders that same list, binding each row through a Holder, and a tap on a
 * row's avatar opens the commenter's personal page.
 */
package com.zenvolio.app.module.trip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.view.common.CommentTextViewFixTouchConsume;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.feed.Comment;
import com.zenvolio.core.network.restful.api.request.livevideo.ComponentCommentGetParam;
import com.zenvolio.core.network.restful.api.request.livevideo.ComponentCommentGetResponse;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.profile.PersonalPageManager;
import com.zenvolio.emojilibrary.view.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends SuperFragment {

    public static final String TRIP_ID = "trip_id";
    private ListView listView;
    /**
     * The list outlives the fragment's view; onCreateView wraps it in a new adapter each time, so
     * rows already loaded reappear without a new request.
     */
    private final List<Comment> list=new ArrayList<>();
    private TripCommentAdapter adapter;
    private long tripId;
    /**
     * Guards the first request, since onActivityCreated can run again for the same fragment
     * instance when its view is rebuilt, and a second load would append duplicate rows.
     */
    private boolean firstPageRequested;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        adapter=new TripCommentAdapter();
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments; a missing TRIP_ID reads as 0.
        tripId=getArguments().getLong(TRIP_ID);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!firstPageRequested) {
            firstPageRequested = true;
            getComments(0);
        }
    }

    public void getComments(long ctime){
        ComponentCommentGetParam param = new ComponentCommentGetParam(BaseApplication.getAccessToken());
        // The interest id comes from the current role bound to the hosting activity, so that role
        // must exist when this runs.
        param.setApiIid(BaseApplication.getCurrentUserRole(activity.getBindIid()).getInterestId());
        param.setApiCtime(ctime);
        param.setApiKeyPoint("trip_" + tripId);
        param.setLt(false);
        ApiRequest request = new ApiRequest(param,
                new MyResponseListener<ComponentCommentGetResponse>(activity) {
                    @Override
                    public void onResponse(ComponentCommentGetResponse response) {
                        super.onResponse(response);
                        if (response.isSuccess()) {
                            List<Comment> comments = response.getComments();
                            if (comments != null) {
                                // Each successful call appends to the list. A later call with
                                // another ctime extends the list, and a repeated ctime adds the
                                // same comments again.
                                CommentFragment.this.list.addAll(comments);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        executeRequest(request, false);
    }

    class TripCommentAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list==null?0:list.size();
        }

        @Override
        public Comment getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled: a new view is inflated and given a Holder only when none is
            // passed in; otherwise the Holder stored in its tag is reused.
            if (convertView==null){
                convertView=activity.getLayoutInflater().inflate(R.layout.list_item_comment,parent,false);
                holder=new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder= (Holder) convertView.getTag();
            }
            final Comment comment=getItem(position);
            holder.tvName.setText(comment.getNickName());
            String date=CommonDateUtils.MD_4_HM_FORMAT.format(comment.getCtime());
            holder.tvDate.setText(date);
            holder.tvComment.setText(comment.getComment());
            // The avatar URL is scaled to the comment_role_head_img dimension, which is used for
            // both width and height.
            Glide.with(activity)
                    .load(BaseUtils.transformImageUrl(comment.getImgPath(),getResources().getDimension(R.dimen.comment_role_head_img)
                    ,getResources().getDimension(R.dimen.comment_role_head_img)))
                    .into(holder.ivAvatar);
            // The listener is set on every bind, not only on inflate, because a recycled row must
            // open the page of the comment it now shows.
            holder.ivAvatar.setOnClickListener(view->{
                Intent intent= PersonalPageManager.newIntent(activity, comment.getRoleId());
                startActivity(intent);
            });
            return convertView;
        }
    }

    /**
     * Caches the four row views so that findViewById runs once per inflated row instead of on
     * every bind.
     */
    class Holder{

        ImageView ivAvatar;

        EmojiconTextView tvName;

        TextView tvDate;

        CommentTextViewFixTouchConsume tvComment;

        public Holder(View view) {
            ivAvatar=(ImageView) view.findViewById(R.id.ivAvatar);
            tvName=(EmojiconTextView) view.findViewById(R.id.tvName);
            tvDate=(TextView) view.findViewById(R.id.tvDate);
            tvComment=(CommentTextViewFixTouchConsume) view.findViewById(R.id.tvComment);
        }
    }
}

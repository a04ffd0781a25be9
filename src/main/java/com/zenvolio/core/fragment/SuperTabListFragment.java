package com.zenvolio.core.fragment;

import android.widget.AdapterView;

import com.zenvolio.core.database.bean.ArticleCommentNotify;

/**
 * A tab that lists items: its data comes from the network or the local store, it can be filtered,
 * follow the location and hear of new comments.
 */
public abstract class SuperTabListFragment extends SuperFragment implements AdapterView.OnItemClickListener {

    public abstract void loadNetWorkData();

    public abstract void loadLocalData();

    public abstract void filterSearch(String key);

    public abstract void reloadLocation(double latitude, double longitude);

    public abstract void onAddComment(ArticleCommentNotify comment);
}

/*
 * Subclasses fill the list, and the code calls them in a set order: onCreateView builds the views
 * with a vertical LinearLayoutManager, then onActivityCreated wires the pull listener and posts
 * the first load. The subclass calls refreshFinished when either build is done.
 * mSwipeRefreshLayout is only set in onCreateView, so every other method needs the view to exist
 * first.
 */
package com.renravel.qlib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renravel.qlib.R;

/**
 * A RecyclerView in a SwipeRefreshLayout: onBuildAtFirstLoad runs once the view is up, with the
 * spinner showing, and onBuildAtRefresh on each pull; refreshFinished hides the spinner.
 */
public abstract class SwipeRefreshRecyclerFragment extends Fragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private Context context;

    public abstract void onBuildAtFirstLoad();
    public abstract void onBuildAtRefresh();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_fragment_swipe_refresh_recycler, null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.lib_recycled);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onBuildAtRefresh();
            }
        });
        // Posting puts this on the view's message queue, so it runs after the layout is attached
        // and the spinner set here can show.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onBuildAtFirstLoad();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that getContext below returns this value; it is null before onAttach.
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Nothing else hides the spinner, so subclasses must call this after each onBuildAtFirstLoad
     * and onBuildAtRefresh.
     */
    public void refreshFinished() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}

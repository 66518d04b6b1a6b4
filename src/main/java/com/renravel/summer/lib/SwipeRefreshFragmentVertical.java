/*
 * Base fragment that wraps a vertical LinearLayout in a SwipeRefreshLayout and leaves the content
 * to subclasses. On the first load and on every pull-to-refresh it calls the matching abstract
 * method. The subclass fills getVerticalLinearLayout() and must call refreshFinished() to stop the
 * spinner.
 */
package com.renravel.summer.lib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renravel.summer.R;

public abstract class SwipeRefreshFragmentVertical extends Fragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mVll;
    private Context context;

    public abstract void onBuildAtFirstLoad();
    public abstract void onBuildAtRefresh();

    public SwipeRefreshFragmentVertical()
    {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the root view's layout parameters are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.lib_fragment_swipe_refresh_vll, null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mVll = (LinearLayout) view.findViewById(R.id.lib_vll);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onBuildAtRefresh();
            }
        });
        // Posted to the view's queue so setRefreshing(true) runs once the layout is attached. The
        // spinner is turned on before onBuildAtFirstLoad, so a synchronous build that calls
        // refreshFinished leaves it off.
        mSwipeRefreshLayout.post(new Runnable()
        {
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
        this.context = context;
    }

    /**
     * Returns the context saved in onAttach, which is null before attachment.
     */
    public Context getContext() {
        return context;
    }

    public void refreshFinished()
    {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public LinearLayout getVerticalLinearLayout()
    {
        return mVll;
    }
}

/*
 * Lists the venues of one cluster as compact cards, read from the database on first build. The
 * cluster is kept in both a field and the arguments bundle, so a re-created fragment can read it
 * back.
 */
package com.renravel.summer.venues;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.items.Venue;
import com.renravel.summer.lib.SwipeRefreshFragmentVertical;

import java.util.List;

public class FragmentVenuesList extends SwipeRefreshFragmentVertical {
    String cluster;

    public static Fragment newInstance(String param) {
        FragmentVenuesList f = new FragmentVenuesList();
        f.cluster=param;
        Bundle args = new Bundle();
        args.putString("cluster", param);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onBuildAtFirstLoad() {
        if(cluster==null){
            cluster=getArguments().getString("cluster");
        }

        List<Venue> items= DbAdapterAll.venueGetForCluster(getContext(),cluster);

        for(Venue v:items){
            getVerticalLinearLayout().addView(new CardVenuecompact(getContext(),v));
        }
        refreshFinished();
    }

    /**
     * build on refresh (often to be overwritten)
     */
    @Override
    public void onBuildAtRefresh() {

        // Refresh reloads nothing; it only ends the refresh state, so the cards stay as first
        // built.
        refreshFinished();
    }
}

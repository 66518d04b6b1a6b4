/*
 * Builds one tab per venue cluster read from the database, each titled with the cluster name and
 * showing that cluster's venues.
 */
package com.renravel.summer.venues;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renravel.summer.R;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.items.Venue;
import com.renravel.summer.lib.TabsAdapter;

/**
 * A tab per venue cluster, each that cluster's venues.
 */
public class FragmentVenuesTabs extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        TabsAdapter tabs = new TabsAdapter(getChildFragmentManager());
        // The tabs follow the order that venueGetClusters returns; if it returns no clusters, the
        // pager has no tabs.
        for (Venue v : DbAdapterAll.venueGetClusters(getContext())) {
            tabs.add(v.getCluster(), FragmentVenuesList.newInstance(v.getCluster()));
        }
        tabs.showIn(view);
        return view;
    }
}

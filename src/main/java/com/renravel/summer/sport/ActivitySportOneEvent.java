/*
 * Shows one discipline as tabs in the activity's content view: its info and its schedule always,
 * and a groups tab only for the "gg" type.
 */
package com.renravel.summer.sport;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renravel.qlib.sys.Quick;
import com.renravel.summer.R;
import com.renravel.summer.lib.TabsAdapter;

/**
 * A discipline (extras sportId, discId, discType): its 2012 results, its schedule and, for
 * two-team disciplines ("gg"), its groups.
 */
public class ActivitySportOneEvent extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tabs);
        String sportId = getIntent().getStringExtra("sportId");
        String discId = getIntent().getStringExtra("discId");
        // The title falls back in two steps: the string named discId, else the string named by the
        // upper-cased sportId, else the raw sportId.
        setTitle(Quick.strByStr(this, discId, Quick.strByStr(this, sportId.toUpperCase(), sportId)));
        TabsAdapter tabs = new TabsAdapter(getSupportFragmentManager())
                .add(getString(R.string.olympiada2), FragmentInfo.newInstance(discId))
                .add(getString(R.string.tab_schedule), FragmentScheduleList.newInstance(sportId, discId));
        // Comparing from the literal side means a missing discType just leaves out the groups tab.
        if ("gg".equals(getIntent().getStringExtra("discType"))) {
            tabs.add(getString(R.string.tab_groups), FragmentGroups.newInstance(discId));
        }
        tabs.showIn(findViewById(android.R.id.content));
    }
}

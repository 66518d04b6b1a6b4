/*
 * Shows a sport's disciplines and schedule as two tabs in the activity's content view, with the
 * sportId extra passed to both fragments.
 */
package com.renravel.summer.sport;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renravel.qlib.sys.Quick;
import com.renravel.summer.R;
import com.renravel.summer.lib.TabsAdapter;

/**
 * A sport (extra sportId): its disciplines and its schedule.
 */
public class ActivitySport extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tabs);
        String sportId = getIntent().getStringExtra("sportId");
        // The title is the string resource named by the upper-cased id, so "ath" looks up "ATH";
        // without that resource the raw id is shown. The extra is required, since a missing one
        // throws here.
        setTitle(Quick.strByStr(this, sportId.toUpperCase(), sportId));
        new TabsAdapter(getSupportFragmentManager())
                .add(getString(R.string.tab_disciplines), FragmentSportDisciplines.newInstance(sportId))
                .add(getString(R.string.tab_schedule), FragmentScheduleList.newInstance(sportId))
                .showIn(findViewById(android.R.id.content));
    }
}

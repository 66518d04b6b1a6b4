/*
 * Lists the disciplines of one sport as compact cards added to the vertical layout from
 * SwipeRefreshFragmentVertical; a refresh only stops the spinner.
 */
package com.renravel.summer.sport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.items.Discipline;
import com.renravel.summer.lib.SwipeRefreshFragmentVertical;

import java.util.List;

public class FragmentSportDisciplines extends SwipeRefreshFragmentVertical {

    private String sportId;

    public static Fragment newInstance(String sportId) {
        FragmentSportDisciplines f = new FragmentSportDisciplines();
        f.sportId = sportId;

        Bundle args = new Bundle();
        args.putString("sportId", sportId);
        f.setArguments(args);

        return f;
    }
    @Override
    public void onBuildAtFirstLoad() {
        // After the system rebuilds the fragment the field is null, so it is read back from the
        // arguments.
        if (sportId == null)
            sportId = getArguments().getString("sportId");

        LinearLayout ll = getVerticalLinearLayout();


        // The lookup uses the lowercased id, and each discipline becomes one card.
        List<Discipline> list = DbAdapterAll.disciplineGetForSport(getContext(), sportId.toLowerCase());
        for (Discipline d : list){
            ll.addView(new CardDisciplinCompact(getContext(), d));
        }
        refreshFinished();
    }

    @Override
    public void onBuildAtRefresh() {

        refreshFinished();
    }

}

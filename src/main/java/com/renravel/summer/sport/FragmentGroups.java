/*
 * Lists one CardGroup for each group of a discipline. The discipline id comes from newInstance or,
 * after the system rebuilds the fragment, from its arguments; a refresh reloads nothing.
 */
package com.renravel.summer.sport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.renravel.summer.lib.SwipeRefreshFragmentVertical;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.items.Group;

import java.util.List;

public class FragmentGroups extends SwipeRefreshFragmentVertical {

	private String disc;
	
	public static Fragment newInstance(String disc) {

		FragmentGroups f = new FragmentGroups();
		f.disc = disc;
		
		Bundle args = new Bundle();
		args.putString("disc", disc);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onBuildAtFirstLoad() {
		
		if (disc == null)
			disc = getArguments().getString("disc");
		
		// Each returned Group only supplies a discipline and a group name; CardGroup then runs its
		// own query for that group's rows.
		List<Group> groups = DbAdapterAll.groupsGetABCForDisc(getContext(), disc);
		
		LinearLayout ll = getVerticalLinearLayout();
		
		
		for (Group g : groups) {
			
			ll.addView(new CardGroup(getContext(), g.getDisc(), g.getGroup()));
		}
		
		refreshFinished();
	}

	@Override
	public void onBuildAtRefresh() {
		
		refreshFinished();
	}

}

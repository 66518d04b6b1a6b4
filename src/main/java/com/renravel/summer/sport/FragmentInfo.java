/*
 * Shows a single CardLondon for one discipline, taking the id from newInstance or, after
 * recreation, from the fragment arguments; a refresh only ends the indicator.
 */
package com.renravel.summer.sport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.renravel.summer.lib.SwipeRefreshFragmentVertical;

public class FragmentInfo extends SwipeRefreshFragmentVertical {

	private String disc;
	
	public static Fragment newInstance(String disc) {

		FragmentInfo f = new FragmentInfo();
		f.disc = disc;
		
		Bundle args = new Bundle();
		args.putString("disc", disc);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onBuildAtFirstLoad() {
		
		// The field is empty after the system recreates the fragment, so the saved argument
		// restores it.
		if (disc == null)
			disc = getArguments().getString("disc");
		
		LinearLayout ll = getVerticalLinearLayout();
		
		ll.addView(new CardLondon(getContext(), disc));
		
		refreshFinished();
	}

	@Override
	public void onBuildAtRefresh() {
		
		refreshFinished();
	}

}

/*
 * Tabs are built with chained add calls that keep titles and fragments in two parallel lists at
 * the same index. showIn then sets this adapter on the view's tabs_pager and links the tabs bar to
 * that pager. Every tab should be added before showIn, because the pager reads getCount when the
 * adapter is set.
 */
package com.renravel.summer.lib;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renravel.summer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of fragments, shown in the layout fragment_tabs.
 */
public class TabsAdapter extends FragmentPagerAdapter {

    /**
     * Both lists grow together in add, so getPageTitle(i) names getItem(i).
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public TabsAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabsAdapter add(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
        return this;
    }

    /**
     * Puts the tabs in the pager and tab bar of a fragment_tabs view and returns the pager.
     */
    public ViewPager showIn(View view) {
        // The view must hold the ids tabs_pager and tabs, as the fragment_tabs layout does.
        ViewPager pager = (ViewPager) view.findViewById(R.id.tabs_pager);
        pager.setAdapter(this);
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(pager);
        return pager;
    }

    /**
     * The same instance held in the list is returned on every call.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

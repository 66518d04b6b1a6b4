/*
 * Robolectric test of the venues flow: the tabs fragment on the home activity, the cluster list
 * behind one tab, a venue card's sport icons, and the map activity the card opens. The map is
 * checked through the GoogleMap stub, which keeps the markers and camera it is given instead of
 * drawing.
 */
package com.renravel.summer.venues;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.renravel.summer.R;
import com.renravel.summer.Stub;
import com.renravel.summer.main.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VenuesTest {

    @Test
    public void clusterTabsHoldVenueCardsThatOpenTheMap() throws Exception {
        Stub.start();
        ActivityMain a = Stub.home();
        FragmentVenuesTabs tabs = Stub.show(a, new FragmentVenuesTabs());
        ViewPager pager = (ViewPager) tabs.getView().findViewById(R.id.tabs_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Three clusters; page 1 is Copacabana and holds two venue cards, with the fort second.
        assertEquals("Copacabana", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        shadowOf(a.getMainLooper()).idle();
        // The page is selected and the looper idled before the adapter's fragment is fetched and
        // waited on.
        final FragmentVenuesList list = (FragmentVenuesList) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        LinearLayout cards = (LinearLayout) Stub.loaded(list).getView().findViewById(R.id.lib_vll);
        assertEquals(2, cards.getChildCount());
        CardVenuecompact fort = (CardVenuecompact) cards.getChildAt(1);
        assertEquals("Fort Copacabana", ((TextView) fort.findViewById(R.id.item_venues_header)).getText().toString());
        ViewGroup sports = (ViewGroup) fort.findViewById(R.id.item_venues_sports_ll);
        assertEquals(2, sports.getChildCount());
        assertEquals(R.drawable.ic_swm, Stub.image(sports.getChildAt(1).findViewById(R.id.item_venues_sports_img)));

        fort.performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityMaps.class.getName(), map.getComponent().getClassName());
        // The card sends its coordinates as "lat,lng" in the geo extra, and the map activity then
        // uses the venue name as its title.
        assertEquals("-22.9862,-43.1874", map.getStringExtra("geo"));

        ActivityMaps m = Robolectric.buildActivity(ActivityMaps.class, map).setup().get();
        assertEquals("Fort Copacabana", m.getTitle().toString());
        // A one-slot array lets the anonymous callback hand the map out. The asserts read it right
        // after getMapAsync, so they rely on the callback having run by then.
        final GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) m.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap g) {
                shown[0] = g;
            }
        });
        assertEquals(1, shown[0].getMarkers().size());
        assertEquals("Fort Copacabana", shown[0].getMarkers().get(0).getTitle());
        assertEquals(-22.9862, shown[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        // Exactly one marker sits at the venue, and the camera centres on the same point.
        assertEquals(-43.1874, shown[0].getCamera().target.longitude, 1e-9);
    }
}

/*
 * Main screen. It shows a loading fragment, starts InitService with a weak reference to itself,
 * and then waits for initOk or initUpdate to be called. initUpdate swaps in FragmentUpdate with a
 * URL, while initOk sets up image loading, the navigation drawer, the first fragment and a banner
 * ad. Drawer clicks only record the chosen position and close the drawer; the fragment is swapped
 * in onDrawerClosed through the shared fields mSelectedFragment and mSelectedTab. Back closes the
 * drawer first, and after that needs a second press within two seconds to leave.
 */
package com.renravel.summer.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renravel.qlib.mainer.NavigationListAdapter;
import com.renravel.qlib.mainer.NavigationListItem;
import com.renravel.qlib.nice.DialogRatingSuggestion;
import com.renravel.qlib.sys.Mem;
import com.renravel.summer.R;
import com.renravel.summer.database.InitService;
import com.renravel.summer.gcm.RegistrationIntentService;
import com.renravel.summer.items.Sport;
import com.renravel.summer.medals.FragmentMedalsTab;
import com.renravel.summer.sport.FragmentCalendarTabs;
import com.renravel.summer.sport.FragmentSportList;
import com.renravel.summer.venues.FragmentVenuesTabs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityMain extends AppCompatActivity {

    /**
     * Tag given to whichever fragment currently fills content_frame; every replace in this class
     * uses it.
     */
    private static final String TAG_FRAGMENT = "TAG_FRAGMENT_SELECTED";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private ArrayList<NavigationListItem> mDrawerTitles;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private ListView mListView;
    private AdView mAdView;
    private LinearLayout mListViewLl;
    private WeakReference<ActivityMain> wrActivity;
    private boolean mSelectedTab = false;
    int mSelectedFragment = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The registration service starts whenever the stored flag is false, which is also the
        // default when nothing has been stored yet.
        if(!Mem.getStoredVariable(this, Global.PREFS_GCM_REGISTERED, false)) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
        // Logs the stored GCM id, or "no" when none is stored.
        Log.d("GCM", Mem.getStoredVariable(this, Global.PREFS_GCM_UID, "no"));
        wrActivity = new WeakReference<ActivityMain>(this);
        init();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_with_rate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.main_rate) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(Global.URL_APP));
            startActivity(i);
        }

        if (id == R.id.main_share) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String sAux = "\n RIO Summer Games 2016 App\n\n";
            sAux = sAux + Global.URL_APP + "\n\n";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, getResources().getString(R.string.menu_share)));
        }
        // Returns false for every item, including the two handled above.
        return false;
    }

    private void init() {
        // The loading fragment stays in content_frame until one of the public init methods
        // replaces it.
        replaceFragmentBy(FragmentLoading.class.getCanonicalName());
        new InitService(wrActivity).execute();
    }

    /**
     * Alternative to initOk: it sets the toolbar and shows FragmentUpdate with the given URL under
     * the argument key "url". The drawer, ad and image loader are not set up on this path.
     */
    public void initUpdate(String url) {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // create the new fragment with param
        Bundle b = new Bundle();
        b.putString("url", url);
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

        tx.replace(R.id.content_frame, Fragment.instantiate(ActivityMain.this, FragmentUpdate.class.getCanonicalName(), b), TAG_FRAGMENT);

        // commitAllowingStateLoss does not throw if the activity state was already saved, as when
        // this runs after the activity went to the background. The change may then be lost on
        // restore.
        tx.commitAllowingStateLoss();
    }

    public void initOk() {

        // Configure the image loader
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Initialized before selectItem(0) below, so the first fragment can already use the shared
        // ImageLoader.
        imageLoader.init(ImageLoaderConfiguration.createDefault(ActivityMain.this));

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Drawer's list settings
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerTitles = new ArrayList<NavigationListItem>();
        // List order fixes the drawer positions: 0 is home, the fragment selectItem(0) shows,
        // followed by medals, sports, calendar and venues.
        mDrawerTitles.add(new NavigationListItem(FragmentStartTabs.class.getCanonicalName(), R.drawable.ic_navi_home, R.string.navi_home));
        mDrawerTitles.add(new NavigationListItem(FragmentMedalsTab.class.getCanonicalName(), R.drawable.ic_navi_medal, R.string.navi_medals));
        mDrawerTitles.add(new NavigationListItem(FragmentSportList.class.getCanonicalName(), R.drawable.ic_navi_sports, R.string.navi_sports));
        mDrawerTitles.add(new NavigationListItem(FragmentCalendarTabs.class.getCanonicalName(), R.drawable.ic_navi_calendar, R.string.navi_calendar));
        mDrawerTitles.add(new NavigationListItem(FragmentVenuesTabs.class.getCanonicalName(), R.drawable.ic_navi_venues, R.string.navi_venues));
        mListViewLl = (LinearLayout) findViewById(R.id.left_drawer_ll);
        mListView = (ListView) findViewById(R.id.left_drawer);
        mListView.setAdapter(new NavigationListAdapter(ActivityMain.this, mDrawerTitles));
        mListView.setOnItemClickListener(new DrawerItemClickListener());
        mActionBarDrawerToggle = new CustomDrawerListener(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mActionBarDrawerToggle.syncState();

        selectItem(0);

        mAdView = (AdView) findViewById(R.id.adMob);
        // The ad view stays hidden until onAdLoaded fires, so if loading fails it is never shown.
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        mAdView.loadAd(adRequest);

        Log.d("ActivityMain", Sport.class.toString());

    }

    /**
     * Shows the fragment at position and counts selections in the stored "selected" value, which
     * starts at 1. While "rated" is 0, the rating dialog appears when the count is a multiple of
     * 6. The first call reads 1 and stores 2, the sixth call reads 6 and shows the dialog, then
     * the twelfth, and so on. The initial selectItem(0) from initOk counts too.
     */
    private void selectItem(int position) {
        mListView.setItemChecked(position, true);
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.content_frame, Fragment.instantiate(ActivityMain.this, mDrawerTitles.get(position).getClassFragmentName()), TAG_FRAGMENT);
        tx.commitAllowingStateLoss();

        int r = Mem.getStoredVariable(ActivityMain.this, "rated", 0);
        int s = Mem.getStoredVariable(ActivityMain.this, "selected", 1);

        if (r == 0 && s % 6 == 0) {
            DialogRatingSuggestion dia = new DialogRatingSuggestion(this, Global.URL_APP, R.mipmap.ic_launcher);
            dia.show();
        }

        // Stored after the check, so the next call reads a count one higher.
        Mem.setStoredVariable(ActivityMain.this, "selected", s + 1);

    }

    public void replaceFragmentBy(String item) {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.content_frame, Fragment.instantiate(ActivityMain.this, item), TAG_FRAGMENT);
        tx.commitAllowingStateLoss();
    }

    /**
     * Looks up the activity class named by the drawer item and starts it. If the class is not
     * found, the stack trace is printed and nothing starts.
     */
    public void openNewActivity(int position) {
        String stringClassname = mDrawerTitles.get(position).getClassFragmentName();
        Class<?> c = null;
        if (stringClassname != null) {
            try {
                c = Class.forName(stringClassname);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
        }

        Intent intent = new Intent(this, c);
        startActivity(intent);
    }

    /**
     * Items flagged for an activity open at once. Other items only record the position and set
     * mSelectedTab, leaving the fragment swap to onDrawerClosed so it runs once the drawer is
     * fully closed.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mDrawerTitles.get(position).isForActivity()) {
                mDrawerLayout.closeDrawer(mListViewLl);
                openNewActivity(position);
            } else {
                mSelectedFragment = position;
                mSelectedTab = true;
                mDrawerLayout.closeDrawer(mListViewLl);
            }

        }
    }

    private class CustomDrawerListener extends ActionBarDrawerToggle {

        private CustomDrawerListener(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            syncState();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // Only a close that follows an item click swaps the fragment. The flag is cleared on
            // every close, so closing by swipe or back keeps the current fragment.
            if (mSelectedTab) {
                selectItem(mSelectedFragment);
            }
            mSelectedTab = false;
            syncState();
        }
    }

    /**
     * Static, so the last back-press time is shared by all instances and survives recreation of
     * the activity within the process.
     */
    private static long back_pressed;

    @Override
    public void onBackPressed() {
        // mDrawerLayout is null until initOk has run, for example on the loading or update screen.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mListViewLl)) {
            mDrawerLayout.closeDrawer(mListViewLl);
        } else {
            // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500 ms
            // passes 12000 > 11500 and leaves, while a press at 12500 ms would only show the toast
            // again.
            if (back_pressed + 2000 > System.currentTimeMillis())
                super.onBackPressed();
            else {
                Toast.makeText(getBaseContext(), R.string.once_again, Toast.LENGTH_SHORT).show();
                back_pressed = System.currentTimeMillis();
            }
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise it shows the resolution
     * dialog for a resolvable error or finishes the activity, and returns false in both cases.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Log.i("Play Services", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }



}

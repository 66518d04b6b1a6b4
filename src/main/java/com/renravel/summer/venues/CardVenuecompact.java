/*
 * Renders a compact venue card: the venue name, then one icon for each sport in the venue's
 * comma-separated sports string, and a tap that opens the maps screen with the venue's name and
 * geo. Each icon id is looked up from "ic_" plus the sport text, and an id of 0 skips that sport.
 * A static helper separately reports whether Google Play Services are usable at a required
 * version.
 */
package com.renravel.summer.venues;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.renravel.qlib.qcard.CardExtender;
import com.renravel.qlib.sys.Quick;
import com.renravel.summer.R;
import com.renravel.summer.items.Venue;

public class CardVenuecompact extends CardExtender {

    public CardVenuecompact(Context context, final Venue venue) {
        super(context, R.layout.card_layout_white_10dp);


        View v=this.addLayout(R.layout.item_venues_sports);
        final TextView tv=(TextView)v.findViewById(R.id.item_venues_header);
        tv.setText(venue.getName());

        LinearLayout ll=(LinearLayout)v.findViewById(R.id.item_venues_sports_ll);
        String sports=venue.getSports();
        // Null or empty sports adds no icons; for example "a,b" takes the split branch and looks
        // up ic_a then ic_b, while a lone "a" looks up ic_a.
        if(sports!=null && sports.length()>0) {
            if (sports.contains(",")) {
                for (String ss : venue.getSports().split(",")) {
                    int id = Quick.imgidByStr(getContext(), "ic_" + ss);
                    if (id != 0) {
                        // Each icon gets its own inflated view, appended to the row in split
                        // order.
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_venues_sports_img, null);
                        ImageView ivv = (ImageView) view.findViewById(R.id.item_venues_sports_img);
                        ivv.setImageResource(id);
                        ll.addView(view);
                    }
                }
            } else {
                int id = Quick.imgidByStr(getContext(), "ic_" + sports);
                if (id != 0) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_venues_sports_img, null);
                    ImageView ivv = (ImageView) view.findViewById(R.id.item_venues_sports_img);
                    ivv.setImageResource(id);
                    ll.addView(view);
                }
            }
        }

        // The listener captures the final venue, so a tap sends that venue's name and geo as the
        // "name" and "geo" extras.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), ActivityMaps.class);
                intent.putExtra("name", venue.getName());
                intent.putExtra("geo", venue.getGeo());
                getContext().startActivity(intent);
            }
        });
    }
    /**
     * Returns whether Google Play Services are available on the device and
     * the client library version is at least the given one.
     */
    public static boolean checkGooglePlayServiceAvailability(Context context,int rVersion) {
        int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Both conditions must hold; any status other than SUCCESS returns false whatever the
        // version.
        if(statusCode == ConnectionResult.SUCCESS && GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE >= rVersion){
            return true;
        }else{
            return false;
        }
    }
}

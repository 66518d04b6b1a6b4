/*
 * A card that shows one discipline's name and icon and toggles extra rows below it on each tap.
 * Expanding queries DbAdapterAll for a London record of the discipline, adds a block filled from
 * its g, s and b fields only if one exists, always adds a details row that opens
 * ActivitySportOneEvent, and rotates the expand arrow. Collapsing removes whatever was added,
 * rotates the arrow back and clears the references. The next expand then queries and inflates
 * everything again.
 */
package com.renravel.summer.sport;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravel.qlib.qcard.CardExtender;
import com.renravel.qlib.sys.Quick;
import com.renravel.summer.R;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.items.Discipline;
import com.renravel.summer.items.London;

public class CardDisciplinCompact extends CardExtender {
	
	/**
	 * more and more_detailed double as the state: both null means collapsed, and while expanded
	 * they hold the added views so collapse can remove them.
	 */
	private View more;
    private View more_detailed;
    private Discipline discipline;
    private boolean expanded = false;
    private ImageView rotatedImageView;
	
	public CardDisciplinCompact(final Context context, final Discipline discipline) {

		super(context, R.layout.card_layout_white);
		
		this.discipline = discipline;
				
		addLayout(R.layout.item_discipline_row);
			        
        TextView tv = (TextView) findViewById(R.id.item_discipline_row_txt);
        
        // The discipline id is the lookup key, and the stored name is the other argument to
        // Quick.strByStr.
        String nme = Quick.strByStr(context, discipline.getId(), discipline.getName());
        tv.setText(nme);
        
        ImageView iv = (ImageView) findViewById(R.id.item_discipline_row_pic);
        // The icon resource name is ic_ followed by the getGndr value, used without any change of
        // case.
        iv.setImageResource(Quick.imgidByStr(getContext(), "ic_" + discipline.getGndr()));
        
        rotatedImageView = (ImageView) findViewById(R.id.item_discipline_row_expand);
        
        
        
        setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				expandCollapse();
			}
        	
        });
	}
	
	private void expandCollapse() {
    	
    	// Expands only when both views are null; if no London record was found, more stays null
    	// while more_detailed is set, so the next tap still collapses.
    	if (more == null && more_detailed == null) {
    		
    		London lo = DbAdapterAll.londonGetByDiscId(getContext(), discipline.getId());
    		
    		if (lo != null) {
    		
				more = addLayout(R.layout.item_discipline_row_more);
				
				// Card-wide findViewById finds the right views because at most one copy of this
				// block is attached at a time.
				ImageView gNatImage = (ImageView) findViewById(R.id.item_discipline_row_more_g_nat);
				gNatImage.setImageResource(Quick.imgidByStr(getContext(), "ic_" + lo.getGnat().toLowerCase()));
				
				TextView gNameText = (TextView) findViewById(R.id.item_discipline_row_more_g_txt);
				gNameText.setText(lo.getGname());
				
				TextView gNatText = (TextView) findViewById(R.id.item_discipline_row_more_g_ntxt);
				gNatText.setText(lo.getGnat().toUpperCase());
				
				TextView gValueText = (TextView) findViewById(R.id.item_discipline_row_more_g_value);
				gValueText.setText(lo.getGval());
				
				ImageView sNatImage = (ImageView) findViewById(R.id.item_discipline_row_more_s_nat);
				sNatImage.setImageResource(Quick.imgidByStr(getContext(), "ic_" + lo.getSnat().toLowerCase()));
				
				TextView sNameText = (TextView) findViewById(R.id.item_discipline_row_more_s_txt);
				sNameText.setText(lo.getSname());
				
				TextView sNatText = (TextView) findViewById(R.id.item_discipline_row_more_s_ntxt);
				sNatText.setText(lo.getSnat().toUpperCase());
				
				TextView sValueText = (TextView) findViewById(R.id.item_discipline_row_more_s_value);
				sValueText.setText(lo.getSval());
				
				ImageView bNatImage = (ImageView) findViewById(R.id.item_discipline_row_more_b_nat);
				bNatImage.setImageResource(Quick.imgidByStr(getContext(), "ic_" + lo.getBnat().toLowerCase()));
				
				TextView bNameText = (TextView) findViewById(R.id.item_discipline_row_more_b_txt);
				bNameText.setText(lo.getBname());
				
				TextView bNatText = (TextView) findViewById(R.id.item_discipline_row_more_b_ntxt);
				bNatText.setText(lo.getBnat().toUpperCase());
				
				TextView bValueText = (TextView) findViewById(R.id.item_discipline_row_more_b_value);
				bValueText.setText(lo.getBval());
    		}
			
			// Added whether or not a record was found, so the details link is always there once
			// the card is expanded.
			more_detailed = addLayout(R.layout.item_discipline_row_more_details);
			
			LinearLayout ll = (LinearLayout) findViewById(R.id.item_discipline_row_more_details);
	        ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Each expand attaches a new listener to the newly added row; the launch
					// passes this card's sport id, discipline id and type as extras.
					Intent intent = new Intent(getContext(), ActivitySportOneEvent.class);
		    		
		    		intent.putExtra("sportId", discipline.getSport_id());
					intent.putExtra("discId", discipline.getId());
					intent.putExtra("discType", discipline.getType());
		        	    	    	
		        	getContext().startActivity(intent);
				}
	        	
	        });
			
			
			Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        	rotateAnimation.setRepeatCount(1);
        	// fillAfter keeps the arrow at the end angle after the animation stops, so the
        	// expanded or collapsed state stays visible.
        	rotateAnimation.setFillAfter(true);
            rotatedImageView.startAnimation(rotateAnimation);
    		
    		expanded = true;
    	}
    	else {
    		
    		if (more != null) getLayout().removeView(more);
    		if (more_detailed != null) getLayout().removeView(more_detailed);
			
			Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_back);
        	rotateAnimation.setRepeatCount(1);
        	rotateAnimation.setFillAfter(true);
            rotatedImageView.startAnimation(rotateAnimation);
    		
    		expanded = false;
    		// Clearing both references returns the card to the collapsed state checked at the top.
    		more = null;
    		more_detailed = null;
    	}
    }
	
}

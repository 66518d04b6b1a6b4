/*
 * Builds a card with a fixed header. When DbAdapterAll holds a London record for the given
 * discipline id, it adds one block filled from that record and then an empty spacer layout; with
 * no record the card shows only its header.
 */
package com.renravel.summer.sport;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.renravel.qlib.qcard.CardExtender;
import com.renravel.qlib.sys.Quick;
import com.renravel.summer.R;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.items.London;

public class CardLondon extends CardExtender {
	
	public CardLondon(Context context, String disciplineId) {
		super(context); 
		
		hasHeaderWithText().setText(R.string.olympiada2);
		
		London lo = DbAdapterAll.londonGetByDiscId(getContext(), disciplineId);
		
		if (lo != null) {			
			// The layout uses the same ids as the expanded discipline row, and because only one
			// block is added, card-wide findViewById reaches the right views.
			addLayout(R.layout.card_london_2012);
			
			ImageView gNatImage = (ImageView) findViewById(R.id.item_discipline_row_more_g_nat);
			// Each nation code is lower-cased to build the drawable name and upper-cased for the
			// text beside it, so a code ab gives ic_ab and AB.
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
			
			// The spacer follows the block and is added only when a record was found.
			addLayout(R.layout.item_empty_space);
		}
	}
}

/*
 * Builds a card for one group of a discipline: a header reading "Group" plus the upper-cased group
 * name, then one row for each Group record that DbAdapterAll returns, showing its numbers, team
 * and flag.
 */
package com.renravel.summer.sport;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renravel.qlib.qcard.CardExtender;
import com.renravel.qlib.sys.Quick;
import com.renravel.summer.R;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.items.Group;

import java.util.List;

public class CardGroup extends CardExtender {
	
	public CardGroup(Context context, String disc, String group) {
		super(context); 
		
		TextView header = hasHeaderWithText();
		
		header.setText("Group " + group.toUpperCase());
		
		List<Group> items = DbAdapterAll.groupsGetForDisc(context, disc, group);
		
		for (Group g : items) {

			View v = addLayout(R.layout.item_group_row);
			
			// Lookups go through the row view v, because every row shares the same ids and a
			// card-wide search would return the first row's views.
			TextView tvPlc = (TextView) v.findViewById(R.id.item_group_row_plc);
			tvPlc.setText(String.valueOf(g.getPlc()));
			
			TextView tvGms = (TextView) v.findViewById(R.id.item_group_row_gms);
			tvGms.setText(String.valueOf(g.getGames()));
			
			TextView tvPlum = (TextView) v.findViewById(R.id.item_group_row_plum);
			tvPlum.setText(String.valueOf(g.getPlum()));
			
			TextView tvPts = (TextView) v.findViewById(R.id.item_group_row_pts);
			tvPts.setText(String.valueOf(g.getPts()));
			
			TextView tvTeam = (TextView) v.findViewById(R.id.item_group_row_team);
			tvTeam.setText(String.valueOf(g.getTeam()));
			
			int id = Quick.imgidByStr(context, "ic_" + g.getNat());
			
			// With id 0 no image is set, so the row keeps whatever its layout declares.
			if (id != 0) {
				ImageView iv = (ImageView) v.findViewById(R.id.item_group_row_pic);
				iv.setImageResource(id);
			}
		}
	}
}

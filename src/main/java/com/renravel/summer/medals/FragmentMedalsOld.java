/*
 * Shows stored history rows for one value of y in a list that starts with a fixed header.
 * newInstance stores y both in the field and in the fragment arguments. onBuildAtFirstLoad reads y
 * back, queries DbAdapterAll with a WHERE clause on it and passes the rows to RecyclerAdapter,
 * which shifts every data position by one to make room for the header. A refresh only ends the
 * indicator, so the rows change only when the first load is built again.
 */
package com.renravel.summer.medals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renravel.qlib.fragments.SwipeRefreshRecyclerFragment;
import com.renravel.qlib.sys.Quick;
import com.renravel.summer.R;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.items.MedalHistory;

import java.util.List;

public class FragmentMedalsOld extends SwipeRefreshRecyclerFragment {

	/**
	 * Set through newInstance, which also keeps it in the arguments for a fragment that the system
	 * rebuilds, and used as the filter value of the history query.
	 */
	private int y;
	
	/**
	 * Sets the field for immediate use and also copies it into the arguments under key "y", since
	 * only the arguments survive the system rebuilding the fragment.
	 */
	public static Fragment newInstance(int y) {
		
		FragmentMedalsOld f = new FragmentMedalsOld();
		f.y = y;
		Bundle args = new Bundle();
		args.putInt("y", y);
		f.setArguments(args);
				
		return f;
	}
	
	@Override
	public void onBuildAtFirstLoad() {
		
		// Restore y after recreation.
		y = getArguments().getInt("y");
		// The int is concatenated straight into the clause, so for 5 the query receives " WHERE y
		// = 5".
		List<MedalHistory> results = DbAdapterAll.getMedalsHistory(getContext(), " WHERE y = " + y);
		
		RecyclerView rv = getRecyclerView();
		rv.setAdapter(new RecyclerAdapter(results));
	
		refreshFinished();	
	}

	@Override
	public void onBuildAtRefresh() {
		
		// Nothing is reloaded here; ending the indicator is all a refresh does.
		refreshFinished();
	}
	
	/**
	 * Position 0 is the header and any later position p holds items.get(p - 1).
	 */
	private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private static final int TYPE_HEADER = 0;
		private static final int TYPE_ITEM = 1;

		private List<MedalHistory> items;

		RecyclerAdapter(List<MedalHistory> items) {

			this.items = items;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {

			if (viewType == TYPE_HEADER) {
				View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_medal_row_header, viewGroup, false);
				HeaderViewHolder header = new HeaderViewHolder(v);
				// The header holder is kept out of the recycled pool, so it is not handed back for
				// reuse at another position.
				header.setIsRecyclable(false);

				return header;
			}
			else if (viewType == TYPE_ITEM) {
				View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_medal_row, viewGroup, false);
				return new ResultViewHolder(v);
			}

			throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
		}

		@Override
		public int getItemViewType(int position) {

			if (isPositionHeader(position)) {
				return TYPE_HEADER;
			}
			else {
				return TYPE_ITEM;
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

			if (viewHolder instanceof HeaderViewHolder) {

				// The header has nothing to bind.
			}
			else if (viewHolder instanceof ResultViewHolder) {

				// Shifted by one for the header: with three rows, positions 1 to 3 read items 0 to
				// 2.
				MedalHistory item = items.get(position - 1);
				ResultViewHolder vh = (ResultViewHolder)viewHolder;
		
				// The shown number is the list position, so it counts rows from 1 in the order the
				// query returned them rather than showing a stored value.
				vh.num.setText(String.valueOf(position));
				
				String nat = Quick.strByStr(getContext(), item.getNat().toUpperCase(), item.getNat());
				vh.nat.setText(nat);
				vh.g.setText(String.valueOf(item.getG()));
				vh.s.setText(String.valueOf(item.getS()));
				vh.b.setText(String.valueOf(item.getB()));
				vh.t.setText(String.valueOf(item.getTotal()));
		
				// A result of 0 is treated as no drawable named ic_ plus the lower-cased code, and
				// the generic ic_noflag image is shown instead.
				int imgId = Quick.imgidByStr(getContext(), "ic_" + item.getNat().toLowerCase());
		
				if (imgId != 0) {
					vh.pic.setImageResource(imgId);
				}
				else {
					vh.pic.setImageResource(R.drawable.ic_noflag);
				}
			}
		}

		private boolean isPositionHeader(int position) {
			
			return position == 0;
		}

		private boolean isPositionFooter(int position) {

			return position == getItemCount() - 1 ;
		}

		@Override
		public int getItemCount() {

			// One more than the row count for the header; an empty list gives 1 and shows the
			// header alone.
			return items.size() + 1;
		}

		public final class HeaderViewHolder extends RecyclerView.ViewHolder {

			public HeaderViewHolder(View itemView) {

				super(itemView);
			}
		}

		public final class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			TextView num;
			TextView nat;
			TextView g;
			TextView s;
			TextView b;
			TextView t;
			ImageView pic;

			public ResultViewHolder(View view) {

				super(view);

				num = (TextView)view.findViewById(R.id.item_medal_row_num);
				nat = (TextView)view.findViewById(R.id.item_medal_row_nat);
				g = (TextView)view.findViewById(R.id.item_medal_row_g);
				s = (TextView)view.findViewById(R.id.item_medal_row_s);
				b = (TextView)view.findViewById(R.id.item_medal_row_b);
				t = (TextView)view.findViewById(R.id.item_medal_row_t);
				pic =  (ImageView)view.findViewById(R.id.item_medal_row_pic);

			}

			@Override
			public void onClick(View v) {

				
			}
		}
	}
}

/*
 * Shows stored rows from DbAdapterAll, ordered by p and placed behind a header row, and refreshes
 * them through a network loader. A refresh starts RioAsyncLoader on the thread-pool executor with
 * the result class Medal and a toDb target, passing this fragment as the RioResponse callback.
 * Both the success and the error callbacks rebuild the list from the database through
 * onBuildAtFirstLoad. That rebuild sets a new adapter and ends the refresh indicator, so after a
 * failed request the rows already stored are shown again.
 */
package com.renravel.summer.medals;

import android.os.AsyncTask;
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
import com.renravel.summer.async.RioAsyncLoader;
import com.renravel.summer.async.RioResponse;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.items.Medal;
import com.renravel.summer.main.Global;

import java.util.List;

public class FragmentMedalsRio2016 extends SwipeRefreshRecyclerFragment implements RioResponse {
	
	public static Fragment newInstance() {
		
		return new FragmentMedalsRio2016();
	}
	
	@Override
	public void onBuildAtFirstLoad() {
		
		// The clause sorts by p, which fixes the row order; the number column shows each row's own
		// getP value rather than its position.
		List<Medal> results = DbAdapterAll.getMedals(getContext(), " ORDER BY p");
		
		RecyclerView rv = getRecyclerView();
		rv.setAdapter(new RecyclerAdapter(results));
	
		refreshFinished();
	}

	@Override
	public void onBuildAtRefresh() {
		
		// THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
		// queuing on the default serial executor.
		new RioAsyncLoader(this, Global.apiGetMedals(), Medal.class)
        .toDb(getContext(), "Medals", "")
        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void rioResponseOk(List<Object> results) {
		
		// The passed results are ignored and the database is read again, so the list always comes
		// from stored rows.
		onBuildAtFirstLoad();
	}

	@Override
	public void rioResponseError() {

		// Rebuilding here too is what ends the refresh indicator when the request fails.
		onBuildAtFirstLoad();
	}
	
	private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private static final int TYPE_HEADER = 0;
		private static final int TYPE_ITEM = 1;

		private List<Medal> items;

		RecyclerAdapter(List<Medal> items) {

			this.items = items;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {

			if (viewType == TYPE_HEADER) {
				View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_medal_row_header, viewGroup, false);
				HeaderViewHolder header = new HeaderViewHolder(v);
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

				// Position 0 is the header, so position p reads items.get(p - 1); with two rows,
				// positions 1 and 2 read items 0 and 1.
				Medal item = items.get(position - 1);
				ResultViewHolder vh = (ResultViewHolder)viewHolder;
		
				vh.num.setText(String.valueOf(item.getP()));
				
				// The row id acts as the code: its upper-cased form is the lookup key for the
				// shown text and the raw id is the other argument.
				String nat = Quick.strByStr(getContext(), item.getId().toUpperCase(), item.getId());
				vh.nat.setText(nat);
				vh.g.setText(String.valueOf(item.getG()));
				vh.s.setText(String.valueOf(item.getS()));
				vh.b.setText(String.valueOf(item.getB()));
				vh.t.setText(String.valueOf(item.getTotal()));
		
				int imgId = Quick.imgidByStr(getContext(), "ic_" + item.getId().toLowerCase());
		
				// An id of 0 is treated as no ic_ drawable for this lower-cased id, and ic_noflag
				// stands in.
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

			// The extra one is the header; an empty result gives a count of 1.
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

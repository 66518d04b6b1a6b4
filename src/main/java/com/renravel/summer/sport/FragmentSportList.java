/*
 * Shows every sport from the local database as a list, ordered by sid, under one fixed header row.
 * The sports are read when the fragment first builds and are handed to an inner adapter. Each row
 * shows a name, a medal count, an icon and a star the user can toggle, and each toggle is written
 * straight back to the database. Tapping a row opens ActivitySport for that sport, and when any
 * started activity returns, the list is read again and pushed into the same adapter. A swipe
 * refresh only ends the spinner and reads no new data.
 */
package com.renravel.summer.sport;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import com.renravel.summer.items.Sport;

import java.util.List;

public class FragmentSportList extends SwipeRefreshRecyclerFragment {

    private RecyclerAdapter adapter;
    private RecyclerView rv;

    public static Fragment newInstance() {
        return new FragmentSportList();
    }

    @Override
    public void onBuildAtFirstLoad() {
        // This same list object becomes the adapter's backing list, which refreshData later clears
        // and refills.
        List<Sport> results = DbAdapterAll.sportGetAll(getContext(), " ORDER BY sid ");
        rv = getRecyclerView();
        rv.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
        adapter = new RecyclerAdapter(results);
        rv.setAdapter(adapter);
        // Ends the swipe-refresh state once the adapter is attached.
        refreshFinished();
    }

    @Override
    public void onBuildAtRefresh() {
        // Pull-to-refresh reloads nothing here; the rows only change through onActivityResult.
        refreshFinished();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Sport> results = DbAdapterAll.sportGetAll(getContext(), " ORDER BY sid ");
        adapter.refreshData(results);
    }

    /**
     * Position 0 is the header and positions 1..n map to items 0..n-1. With 5 sports, getItemCount
     * is 6 and position 3 shows items.get(2).
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private List<Sport> items;
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        RecyclerAdapter(List<Sport> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v;
            RecyclerView.ViewHolder h = null;
            switch (viewType) {
                case TYPE_HEADER:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sport_row_header, viewGroup, false);
                    h = new HeaderViewHolder(v);
                    // Header holders are kept out of recycling; the header binds no data.
                    h.setIsRecyclable(false);
                    break;
                case TYPE_ITEM:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sport_row, viewGroup, false);
                    h = new ResultViewHolder(v);
                    break;
                default:
                    // getItemViewType only yields TYPE_HEADER or TYPE_ITEM, so any other value
                    // means the two methods are out of step.
                    throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            }
            return h;
        }

        @Override
        public int getItemViewType(int position) {
            return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            String name;
            int imgId;

            if (viewHolder instanceof HeaderViewHolder) {
                // The header has nothing to bind.
            } else if (viewHolder instanceof ResultViewHolder) {
                // Subtract one to skip the header row.
                final Sport item = items.get(position - 1);
                final ResultViewHolder vh = (ResultViewHolder) viewHolder;

                name = Quick.strByStr(getContext(), item.getSid().toUpperCase(), item.getSid());
                vh.name.setText(name);
                vh.medals.setText(String.valueOf(item.getMedals()));
                // The icon resource is looked up by the name "ic_" plus the lower-cased sid. A
                // result of 0 falls back to the no-sport drawable, so every row sets an image and
                // a recycled row never keeps the previous sport's icon.
                imgId = Quick.imgidByStr(getContext(), "ic_"+item.getSid().toLowerCase());
                if (imgId != 0) {
                    vh.pic.setImageResource(imgId);
                }
                else
                {
                    vh.pic.setImageResource(R.drawable.ic_sport_nosport);
                }

                // Both branches set the star, so a recycled holder can't show the previous row's
                // state.
                if (item.isStar()) {
                    vh.star.setImageResource(R.drawable.ic_toggle_star);
                } else {
                    vh.star.setImageResource(R.drawable.ic_toggle_star_outline);
                }

                // The listener captures this item and holder. It flips the stored star flag in the
                // database and swaps the icon directly, so the row changes without notifying the
                // adapter or rebinding.
                vh.star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isStar()) {
                            item.setStarStatusUpdateDB(getContext(), false);
                            vh.star.setImageResource(R.drawable.ic_toggle_star_outline);
                        } else {
                            item.setStarStatusUpdateDB(getContext(), true);
                            vh.star.setImageResource(R.drawable.ic_toggle_star);
                        }
                    }
                });
            }
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        private boolean isPositionFooter(int position) {
            return position == getItemCount() - 1;
        }

        /**
         * One more than the list, for the header; an empty list still shows the header alone.
         */
        public int getItemCount() {
            return items.size()+1;
        }

        /**
         * Clears and refills the existing list instead of swapping the reference, then redraws
         * every row.
         */
        public void refreshData(List<Sport> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public final class ResultViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
            TextView name;
            TextView medals;
            ImageView pic;
            ImageView star;

            public ResultViewHolder(View view) {
                super(view);
                // The whole row is clickable; taps on the star are handled by the star's own
                // listener.
                view.setOnClickListener(this);
                name = (TextView) view.findViewById(R.id.item_sport_name);
                medals = (TextView) view.findViewById(R.id.item_sport_medals_count);
                pic = (ImageView) view.findViewById(R.id.item_sport_pic);
                star = (ImageView) view.findViewById(R.id.item_sport_star);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current position, and minus one skips the
                // header.
                Sport item = items.get(getAdapterPosition()-1);

                if (item != null) {
                    Intent intent = new Intent(getContext(), ActivitySport.class);
                    intent.putExtra("sportId",item.getSid());
                    // The result comes back through the fragment's onActivityResult, which reloads
                    // the list.
                    startActivityForResult(intent, 777);
                }
            }
        }

        public final class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}

/*
 * Shows a list of sport events under swipe-to-refresh. It lists either all events of one day, or
 * all events of one sport, optionally narrowed to one discipline. The factories store the mode in
 * the arguments, and the first load reads it back. It then builds a SQL query over SportSchedule
 * joined with Reminder and runs it on a background AsyncTask, whose result replaces the
 * RecyclerView adapter. Two floating buttons keep extra filters in fields, a medal-only toggle and
 * a sport chosen in a dialog, and either one rebuilds the query through loadWithFilters. Pull to
 * refresh runs RioAsyncAll, and its rioAllResponse callback reloads with the current filters.
 */
package com.renravel.summer.sport;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renravel.qlib.sys.Dater;
import com.renravel.qlib.sys.Quick;
import com.renravel.summer.R;
import com.renravel.summer.async.RioAllResponse;
import com.renravel.summer.async.RioAsyncAll;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.items.Sport;
import com.renravel.summer.items.SportScheduleReminder;
import com.renravel.summer.items.TwoTeams;

import java.util.ArrayList;
import java.util.List;

public class FragmentScheduleList extends Fragment implements RioAllResponse {

    /**
     * True when listing one sport; sportId, and onlyOneDisc if set, then replace the day filter on
     * globalDate.
     */
    private boolean oneSport = false;
    private String sportId;
    private String onlyOneDisc;
    /**
     * Day to list in day mode, compared with the yyyy-MM-dd part of the dte column; when it is
     * null the sport filter button is hidden.
     */
    private String globalDate;
    /**
     * Only day mode reads this: it decides whether the first row gets a date caption.
     */
    private boolean showDateAtBeginning = false;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set from mRecyclerView in onBuildAtFirstLoad; setRVAdapter installs each new adapter on it,
     * so that method must run before any load result arrives.
     */
    private RecyclerView rv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sched_list, null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.lib_recycled);
        mRecyclerView.setLayoutManager(new LinearLayoutManager((mRecyclerView.getContext())));

        // Both buttons are wired up later in onBuildAtFirstLoad, once the mode has been read back.
        floating_medal = (FloatingActionButton) view.findViewById(R.id.frag_floating_medal);
        floating_sport = (FloatingActionButton) view.findViewById(R.id.frag_floating_sport);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pull to refresh goes through RioAsyncAll rather than straight to the database; the list
        // is rebuilt when rioAllResponse is called back.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onBuildAtRefresh();
            }
        });

        // Posting runs the first load on the UI thread after the view is attached, so the refresh
        // spinner shows while the query runs.
        mSwipeRefreshLayout.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         mSwipeRefreshLayout.setRefreshing(true);
                                         onBuildAtFirstLoad();
                                     }
                                 }
        );
    }

    /**
     * These factories set fields directly, and keep them in the arguments as well for a fragment
     * that the system rebuilds. The mode is chosen by which overload is used: a sport, a sport plus
     * a discipline, or a single date.
     */
    public static Fragment newInstance(String sportId) {
        FragmentScheduleList f = new FragmentScheduleList();
        f.oneSport = true;
        f.sportId = sportId;
        Bundle args = new Bundle();
        args.putBoolean("oneSport", true);
        args.putString("sportId", sportId);
        f.setArguments(args);
        return f;
    }

    /**
     * Same as the sport factory, plus a discipline code that the query matches against the disc
     * column.
     */
    public static Fragment newInstance(String sportId, String onlyOneDisc) {
        FragmentScheduleList f = new FragmentScheduleList();
        f.oneSport = true;
        f.sportId = sportId;
        f.onlyOneDisc = onlyOneDisc;
        Bundle args = new Bundle();
        args.putBoolean("oneSport", true);
        args.putString("sportId", sportId);
        args.putString("onlyOneDisc", onlyOneDisc);
        f.setArguments(args);
        return f;
    }

    /**
     * Day mode: no oneSport flag is stored, so reading the arguments back yields false, and
     * sportId stays null.
     */
    public static Fragment newInstance(String date, boolean showDateAtBeginning) {
        FragmentScheduleList f = new FragmentScheduleList();
        f.oneSport = false;
        f.sportId = null;
        f.globalDate = date;
        f.showDateAtBeginning = showDateAtBeginning;
        Bundle args = new Bundle();
        args.putString("globalDate", date);
        args.putBoolean("showDateAtBeginning", showDateAtBeginning);
        f.setArguments(args);
        return f;
    }

    /**
     * Filter buttons; the sport button is hidden in sport mode.
     */
    private FloatingActionButton floating_medal;
    private FloatingActionButton floating_sport;
    /**
     * Filters applied only by loadWithFilters: onlyMedals adds medal = 1, and onlySpecialsport
     * holds a ready SQL list such as ('ath','swm') used with sport IN.
     */
    private boolean onlyMedals = false;
    private String onlySpecialsport;

    /**
     * Runs once, after the view exists; it sets the mode from the arguments, wires both filter
     * buttons and starts the query without the extra filters.
     */
    public void onBuildAtFirstLoad() {
        // Restore the mode after recreation.
        oneSport = getArguments().getBoolean("oneSport");
        sportId = getArguments().getString("sportId");
        onlyOneDisc = getArguments().getString("onlyOneDisc");
        globalDate = getArguments().getString("globalDate");
        showDateAtBeginning = getArguments().getBoolean("showDateAtBeginning");
        // In sport mode (no date) the sport button is removed and its CoordinatorLayout behavior
        // detached, so no layout behavior acts on it any more.
        if (globalDate == null) {
            floating_sport.setVisibility(View.GONE);
            CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) floating_sport.getLayoutParams();
            p.setBehavior(null);
        }
        floating_medal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the medal filter and swaps the icon to match before reloading.
                onlyMedals = !onlyMedals;
                if (onlyMedals) {
                    floating_medal.setImageResource(R.drawable.ic_medal_full);
                } else {
                    floating_medal.setImageResource(R.drawable.ic_medal_empty);
                }
                // and refresh the list
                loadWithFilters();
            }
        });


        floating_sport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click, and its onCreate lists the sports again
                // from dayItems.
                SportFilterDialog dialog = new SportFilterDialog(getContext());

                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // The dialog sits at the bottom left; verticalMargin is a fraction of the
                // container height, so 0.13 lifts it by 13% of that height, and the zero-colour
                // drawable makes the window background transparent.
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().getAttributes().verticalMargin = (float) 0.13;

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();
            }
        });

        // The LEFT OUTER JOIN keeps events that have no Reminder row; their remind column comes
        // back null.
        String sql = "SELECT SportSchedule.id AS id, disc, gndr, sport, name, dte, status, medal, type, cmp, venue, unix, remind " +
                " FROM SportSchedule " +
                " LEFT OUTER JOIN Reminder on SportSchedule.id = Reminder.id ";

        // by default filter on the single day in globalDate
        String where = " WHERE strftime('%Y-%m-%d', dte) = " + sqlLiteral(globalDate) + " ";
        // we change it only if we are into only sport mode

        if (oneSport) {
            where = " WHERE sport = " + sqlLiteral(sportId.toLowerCase()) + " ";
            // A discipline narrows the sport filter further, and both values go through
            // sqlLiteral. Example: sport ATH with disc 100m gives WHERE sport = 'ath' AND disc =
            // '100m'.
            if (onlyOneDisc != null) {
                where += " AND disc = " + sqlLiteral(onlyOneDisc) + " ";
            }
        }

        sql += where;

        // Rows come back in start-time order, which the date captions rely on, since each row is
        // compared with the one before it.
        sql = sql + " ORDER BY dte";

        // The query runs off the UI thread, and its result comes back through setRVAdapter on the
        // rv captured here.
        rv = getRecyclerView();
        new AsyncLoadFromDb().execute(sql);
    }

    public void onBuildAtRefresh() {
        // Runs on the thread pool executor, so it does not queue behind other AsyncTasks on the
        // default serial executor.
        new RioAsyncAll(this, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Quotes a value as a SQL string literal with inner single quotes doubled. A null becomes the
     * text null via String.valueOf, so a missing date yields 'null', which matches no day.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public void rioAllResponse() {
        // Reloads from the database with the current medal and sport filters once RioAsyncAll
        // reports back.
        loadWithFilters();
    }

    public void refreshFinished() {
        // Only stops the spinner; here it is called when the favourites filter finds no sports, so
        // no reload follows.
        mSwipeRefreshLayout.setRefreshing(false);

    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Rows of the first completed load, kept for the sport filter dialog so its choices do not
     * shrink when a filter narrows the list.
     */
    private List<SportScheduleReminder> dayItems;

    /**
     * Rebuilds the mode clause and appends the extra filters before ORDER BY. Example: day mode,
     * medals on and sport ATH chosen give WHERE strftime('%Y-%m-%d', dte) = <day> AND medal = 1
     * AND sport IN ('ath').
     */
    private void loadWithFilters() {
        // Shows the spinner while the query runs; setRVAdapter hides it again.
        mSwipeRefreshLayout.setRefreshing(true);
        String where_special = "";
        if (onlyMedals)
            where_special += " AND medal = 1 ";
        // onlySpecialsport is inserted as it is, because each name in it was passed through
        // sqlLiteral when the list was built.
        if (onlySpecialsport != null) {
            where_special += " AND sport IN " + onlySpecialsport;
        }
        String sql = "SELECT SportSchedule.id AS id, disc, gndr, sport, name, dte, status, medal, type, cmp, venue, unix, remind " +
                " FROM SportSchedule " +
                " LEFT OUTER JOIN Reminder on SportSchedule.id = Reminder.id ";

        String where = " WHERE strftime('%Y-%m-%d', dte) = " + sqlLiteral(globalDate) + " ";
        // we change it only if we are into only sport mode

        if (oneSport) {
            where = " WHERE sport = " + sqlLiteral(sportId.toLowerCase());
            if (onlyOneDisc != null) {
                where += " AND disc = " + sqlLiteral(onlyOneDisc) + " ";
            }
        }
        where += where_special;
        sql += where;


        sql = sql + " ORDER BY dte";

        // Each completed load replaces the adapter through setRVAdapter.
        new AsyncLoadFromDb().execute(sql);
    }

    /**
     * Called on the UI thread by AsyncLoadFromDb; it installs a fresh adapter rather than updating
     * the old one, then stops the spinner and re-enables pulling.
     */
    public void setRVAdapter(List<SportScheduleReminder> items) {
        // Only the first list is kept; later filtered loads leave dayItems as it was.
        if (dayItems == null)
            dayItems = items;

        RecyclerAdapter adapter = new RecyclerAdapter(items);
        rv.setAdapter(adapter);

        mSwipeRefreshLayout.setRefreshing(false);

        mSwipeRefreshLayout.setEnabled(true);
    }

    // this is the inner DB load
    private class AsyncLoadFromDb extends AsyncTask<String, Void, List<SportScheduleReminder>> {
        /**
         * Runs the complete SQL string built by the caller; only the first parameter is used.
         */
        protected List<SportScheduleReminder> doInBackground(String... str) {
            String sql = str[0];


            return DbAdapterAll.shortScheduleReminderGetWhere(getContext(), sql);
        }

        /**
         * Runs on the UI thread, where the views may be touched.
         */
        protected void onPostExecute(List<SportScheduleReminder> items) {
            setRVAdapter(items);
        }
    }

    /**
     * Lays out one header row, one row per event and one footer row. Example: three events give a
     * count of five, with the header at 0, events at 1 to 3 read from items index 0 to 2, and the
     * footer at 4.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<SportScheduleReminder> items;
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_FOOTER = 2;

        RecyclerAdapter(List<SportScheduleReminder> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            // header, items, footer
            RecyclerView.ViewHolder holder;

            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_no_results, viewGroup, false);
                holder = new HeaderViewHolder(view);
                // Header and footer holders are excluded from recycling.
                holder.setIsRecyclable(false);

            } else if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_schedule_row, viewGroup, false);

                // Rows open the event screen on click only in day mode.
                holder = new ResultViewHolder(view, !oneSport);
            } else if (viewType == TYPE_FOOTER) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_footer, viewGroup, false);
                holder = new FooterViewHolder(view);
                holder.setIsRecyclable(false);

            } else {
                // Unreachable with the three types that getItemViewType returns.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            }

            return holder;
        }

        @Override
        public int getItemViewType(int position) {

            // The header check comes first, so with no events the count is two: header at 0,
            // footer at 1.
            return isPositionHeader(position) ? TYPE_HEADER : isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof HeaderViewHolder) {
                HeaderViewHolder vh = (HeaderViewHolder) viewHolder;

                // The header holds the no-results view and is shown only for an empty list.
                if (items.size() == 0) {
                    vh.view.setVisibility(View.VISIBLE);
                } else {
                    vh.view.setVisibility(View.GONE);
                }

            } else if (viewHolder instanceof FooterViewHolder) {
                // The footer has nothing to bind.
            } // instance footer
            else if (viewHolder instanceof ResultViewHolder) {
                // Minus one skips the header row.
                final SportScheduleReminder item = items.get(position - 1);
                final ResultViewHolder vh = (ResultViewHolder) viewHolder;

                // The description comes from Quick.strByStr given the disc code and the name; the
                // competition comes from the same call with a cmp_-prefixed key.
                String nme = Quick.strByStr(getContext(), item.getDisc(), item.getName());
                vh.descr.setText(nme);
                vh.cmp.setText(Quick.strByStr(getContext(), "cmp_"+item.getCmp(), item.getCmp()));
                // The start time is reformatted from the stored yyyy-MM-dd HH:mm:ssZZZ text to the
                // 12-hour hh:mm a form.
                String start_time = Dater.formDate(item.getDte(), "yyyy-MM-dd HH:mm:ssZZZ", "hh:mm a");
                vh.time.setText(start_time);

                // A zero id means no drawable was found for ic_ plus the gender code, and the
                // image is then not set.
                int id = Quick.imgidByStr(getContext(), "ic_" + item.getGndr());
                if (id != 0)
                    vh.gndr.setImageResource(id);


                if (item.isMedal()) {
                    vh.medal.setVisibility(View.VISIBLE);
                } else {
                    vh.medal.setVisibility(View.INVISIBLE);
                }

                // The remind column is yes or no, or null when the join found no Reminder row;
                // only yes shows the set icon.
                if (item.getRemind() != null && item.getRemind().equals("yes")) {
                    vh.reminder.setImageResource(R.drawable.ic_reminder_set);
                } else {
                    vh.reminder.setImageResource(R.drawable.ic_reminder_empty);
                }
                // Set on every bind, so the listener always refers to this row's item; it replaces
                // the empty listener from the holder's constructor.
                vh.reminder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // clicked!
                        if (item.getRemind() == null || item.getRemind().equals("no")) {
                            // A tap toggles the reminder: null or no turns it on and anything else
                            // turns it off; the icon is swapped here directly, without rebinding.
                            item.setReminder(getContext(), true);
                            vh.reminder.setImageResource(R.drawable.ic_reminder_set);
                        } else {
                            item.setReminder(getContext(), false);
                            vh.reminder.setImageResource(R.drawable.ic_reminder_empty);
                        }
                    }
                });


                // Only statuses 0, 5 and 10 have an icon; any other value sets none.
                int status = item.getStatus();
                if (status == 0) vh.status.setImageResource(R.drawable.ic_action_schedule_0);
                if (status == 5) vh.status.setImageResource(R.drawable.ic_action_schedule_5);
                if (status == 10) vh.status.setImageResource(R.drawable.ic_action_schedule_10);

                // Rows of type gg get a team line from a TwoTeams record looked up by the event
                // id; without a record, or for other types, the line is hidden, so a recycled row
                // does not keep another event's teams.
                if (item.getType().equals("gg")) {
                    final TwoTeams tt = DbAdapterAll.twoTeamsGetById(getContext(), item.getId());
                    if (tt != null) {
                        vh.ll_twoteams.setVisibility(View.VISIBLE);
                        vh.t1.setText(tt.getT1().toUpperCase());
                        vh.t2.setText(tt.getT2().toUpperCase());

                        // A flag falls back to ic_noflag when no drawable exists for the team
                        // code.
                        id = Quick.imgidByStr(getContext(), "ic_" + tt.getT1());
                        if (id != 0)
                            vh.t1pic.setImageResource(id);
                        else
                            vh.t1pic.setImageResource(R.drawable.ic_noflag);

                        id = Quick.imgidByStr(getContext(), "ic_" + tt.getT2());
                        if (id != 0)
                            vh.t2pic.setImageResource(id);
                        else
                            vh.t2pic.setImageResource(R.drawable.ic_noflag);

                        // Appending an empty string turns the score into text, so setText is never
                        // handed a number it would read as a resource id.
                        vh.score.setText(tt.getScm() + "");
                    } else {
                        vh.ll_twoteams.setVisibility(View.GONE);
                    }
                } else {
                    vh.ll_twoteams.setVisibility(View.GONE);
                }

                // decide if to show header with date (only if date NEW vs PREVIOUS!)
                String date_this = Dater.formDate(item.getDte(), "yyyy-MM-dd HH:mm:ssZZZ", "dd MMMM");

                // The date caption appears when a row's day, formatted as dd MMMM, differs from
                // the previous row's. In sport mode the first row always shows it; in day mode it
                // shows it when showDateAtBeginning is set.
                if (oneSport) {

                    // Sport mode always puts a caption on the first row.
                    if (position == 1 || showDateAtBeginning) {
                        vh.date.setVisibility(View.VISIBLE);
                        vh.date.setText(date_this);
                    }
                    // Later rows get a caption only where the day differs from the previous row.
                    // Example: two rows on one day, then one on the next, show captions on the
                    // first and third rows only.
                    if (position > 1) {
                        SportScheduleReminder item_prev = items.get(position - 2);
                        String date_prev = Dater.formDate(item_prev.getDte(), "yyyy-MM-dd HH:mm:ssZZZ", "dd MMMM");
                        if (!date_prev.equals(date_this)) {
                            vh.date.setVisibility(View.VISIBLE);
                            vh.date.setText(date_this);
                        } else {
                            vh.date.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Day mode mixes sports, so each row shows its sport icon when a drawable
                    // exists for ic_ plus the lowercased sport.
                    vh.sportPic.setVisibility(View.VISIBLE);
                    int iid = Quick.imgidByStr(getContext(), "ic_" + item.getSport().toLowerCase());
                    if (iid != 0)
                        vh.sportPic.setImageResource(iid);

                    if (position == 1) {
                        // Here the first row's caption depends only on showDateAtBeginning.
                        vh.date.setVisibility(showDateAtBeginning ? View.VISIBLE : View.GONE);
                        vh.date.setText(date_this);
                    }

                    if (position > 1) {
                        SportScheduleReminder item_prev = items.get(position - 2);
                        String date_prev = Dater.formDate(item_prev.getDte(), "yyyy-MM-dd HH:mm:ssZZZ", "dd MMMM");
                        if (!date_prev.equals(date_this)) {
                            vh.date.setVisibility(View.VISIBLE);
                            vh.date.setText(date_this);
                        } else {
                            vh.date.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        private boolean isPositionFooter(int position) {
            return position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            // Two extra rows, for the header and the footer.
            return items.size() + 2;
        }

        /**
         * Replaces the rows in place inside the held list and redraws all rows; the list given to
         * the constructor is the one that changes.
         */
        public void refreshData(List<SportScheduleReminder> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Caches the row's views; it acts as the row's click listener only when built with
         * clickable true.
         */
        public final class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView descr, cmp, date, time;
            ImageView gndr, status, medal, reminder, sportPic;
            ImageView t1pic, t2pic;
            TextView t1, t2, score;
            LinearLayout ll_twoteams;

            public ResultViewHolder(View view, Boolean clickable) {
                super(view);
                if (clickable)
                    view.setOnClickListener(this);

                descr = (TextView) view.findViewById(R.id.item_schedule_txt_disc);
                cmp = (TextView) view.findViewById(R.id.item_schedule_txt_cmp);
                date = (TextView) view.findViewById(R.id.item_schedule_txt_date);
                time = (TextView) view.findViewById(R.id.item_schedule_txt_time);
                gndr = (ImageView) view.findViewById(R.id.item_schedule_pic_gndr);
                medal = (ImageView) view.findViewById(R.id.item_schedule_pic_medal);
                sportPic = (ImageView) view.findViewById(R.id.item_schedule_pic_sport);
                status = (ImageView) view.findViewById(R.id.item_schedule_pic_time);


                t1pic = (ImageView) view.findViewById(R.id.item_schedule_twoteams_t1_pic);
                t2pic = (ImageView) view.findViewById(R.id.item_schedule_twoteams_t2_pic);
                t1 = (TextView) view.findViewById(R.id.item_schedule_twoteams_t1);
                t2 = (TextView) view.findViewById(R.id.item_schedule_twoteams_t2);
                score = (TextView) view.findViewById(R.id.item_schedule_twoteams_score);
                ll_twoteams = (LinearLayout) view.findViewById(R.id.item_schedule_twoteams_ll);

                reminder = (ImageView) view.findViewById(R.id.item_schedule_reminder);
                // A placeholder listener; onBindViewHolder replaces it with the toggling one.
                reminder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // on reminder click - nothing
                    }
                });
            }

            @Override
            public void onClick(View view) {
                // Minus one undoes the header offset.
                SportScheduleReminder item = items.get(getAdapterPosition() - 1);

                // Rows whose sport is XX do not open; the others start ActivitySportOneEvent with
                // the sport, discipline and type as extras.
                if (item != null && !item.getSport().equals("XX")) {
                    Intent intent = new Intent(getContext(), ActivitySportOneEvent.class);
                    intent.putExtra("sportId", item.getSport());
                    intent.putExtra("discId", item.getDisc());
                    intent.putExtra("discType", item.getType());
                    getContext().startActivity(intent);
                }
            }
        }   // instance Result view holder

        public final class HeaderViewHolder extends RecyclerView.ViewHolder {
            LinearLayout view;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                this.view = (LinearLayout) itemView.findViewById(R.id.item_header_ll);
            }
        }

        public final class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }   // instance Recycler Adapter


    /**
     * A non-static inner class: it reads dayItems and writes onlySpecialsport and floating_sport
     * of the fragment that created it.
     */
    public class SportFilterDialog extends Dialog {

        public SportFilterDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Must come before setContentView, since window features cannot be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_sport_scroll, null);
            setContentView(view);

            // Entries are added in this order: all sports, favourites, then one per sport.
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.dialog_inner_ll);

            View iview_f = inflater.inflate(R.layout.item_dialog_image, null);
            ImageView iv_f = (ImageView) iview_f.findViewById(R.id.item_dialog_sport_pic);
            iv_f.setImageResource(R.drawable.ic_round_sports);
            iv_f.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the filter restores the default button icon and reloads.
                    onlySpecialsport = null;
                    loadWithFilters();
                    SportFilterDialog.this.dismiss();
                    floating_sport.setImageResource(R.drawable.ic_floating_sport);
                }
            });
            ll.addView(iview_f);

            iview_f = inflater.inflate(R.layout.item_dialog_image, null);
            iv_f = (ImageView) iview_f.findViewById(R.id.item_dialog_sport_pic);
            iv_f.setImageResource(R.drawable.ic_round_star);
            iv_f.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Favourites are the sports with star = 1.
                    List<Sport> sports = DbAdapterAll.sportGetAll(getContext(), " WHERE star = 1 ");
                    // With no favourites a toast is shown and only the spinner is stopped; the
                    // dialog stays open and the filter is unchanged.
                    if (sports.size() == 0) {
                        Toast.makeText(getContext(), R.string.no_favorites, Toast.LENGTH_LONG).show();
                        refreshFinished();

                    } else {
                        // Builds a SQL list of quoted, lowercased sport ids and drops the trailing
                        // comma. Example: ATH and SWM give ('ath','swm').
                        String x = "(";
                        for (Sport sport : sports) {
                            x += sqlLiteral(sport.getSid().toLowerCase()) + ",";
                        }
                        x = x.substring(0, x.length() - 1);
                        x += ")";
                        onlySpecialsport = x;

                        loadWithFilters();
                        SportFilterDialog.this.dismiss();
                        floating_sport.setImageResource(R.drawable.ic_star_full);
                    }
                }
            });
            ll.addView(iview_f);


            // Sports in first-seen order from the first load's rows, without duplicates.
            List<String> uniqueSports = new ArrayList<>();
            // Before the first load has delivered its rows there are no sports to offer yet.
            if (dayItems != null)
            for (SportScheduleReminder s : dayItems) {
                if (!uniqueSports.contains(s.getSport())) {
                    uniqueSports.add(s.getSport());
                }
            }

            // A sport with no ic_ drawable gets no entry in the dialog.
            for (String s : uniqueSports) {
                // render
                View iview = inflater.inflate(R.layout.item_dialog_image, null);
                ImageView iv = (ImageView) iview.findViewById(R.id.item_dialog_sport_pic);
                final int id = Quick.imgidByStr(getContext(), "ic_" + s.toLowerCase());
                if (id != 0) {
                    iv.setImageResource(id);
                    ll.addView(iview);
                    // OnSportClick is given the dialog so it can dismiss it.
                    iv.setOnClickListener(new OnSportClick(s, SportFilterDialog.this));
                }
            }
        }
    }   // instance Dialog


    /**
     * Handles a click on one sport in the filter dialog: it dismisses the dialog, sets a
     * one-element IN list and reloads. Example: sport ATH sets ('ath').
     */
    private class OnSportClick implements View.OnClickListener {

        String sport;
        Dialog dialog;

        OnSportClick(String sport, Dialog dialog) {
            this.sport = sport;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            onlySpecialsport = "(" + sqlLiteral(sport.toLowerCase()) + ")";
            // The button shows the chosen sport's icon when one exists, and otherwise keeps its
            // previous icon.
            int id = Quick.imgidByStr(getContext(), "ic_" + sport.toLowerCase());
            if (id != 0) {
                floating_sport.setImageResource(id);
            }
            loadWithFilters();
        }
    }
}

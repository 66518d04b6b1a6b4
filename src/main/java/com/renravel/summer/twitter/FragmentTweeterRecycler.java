/*
 * Shows a pull-to-refresh feed of tweets fetched page by page from Global.API_TWITTER. Each fetch
 * is a TwitterAsyncLoader that calls back into rioResponseOk or rioResponseError. Successful pages
 * are appended to the adapter and advance offset by 10, and offset goes into the next request
 * path. Binding the last row requests the next page, and the blocked flag keeps at most one
 * request from loadMore in flight. A refresh cancels the pending request, resets offset and
 * rebuilds with a fresh empty adapter, while a failure replaces the feed with a no-connection
 * adapter.
 */
package com.renravel.summer.twitter;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.renravel.qlib.fragments.SwipeRefreshRecyclerFragment;
import com.renravel.qlib.twitter.TwitterUtils;
import com.renravel.summer.R;
import com.renravel.summer.async.RioResponse;
import com.renravel.summer.main.Global;
import com.renravel.summer.utils.RecyclerAdapterNoConnection;

import java.util.ArrayList;
import java.util.List;

public class FragmentTweeterRecycler extends SwipeRefreshRecyclerFragment implements RioResponse {

    private RecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Sent as "/" + offset, so the requests go "/0", "/10", "/20" and so on after each successful
     * page.
     */
    private int offset = 0;
    /**
     * True while a request is running; loadMore does nothing until a response clears it.
     */
    private boolean blocked = false;
    /**
     * The running request, kept so that a refresh can cancel it.
     */
    private TwitterAsyncLoader loader;

    public static Fragment newInstance() {
        return new FragmentTweeterRecycler();
    }

    @Override
    public void onBuildAtFirstLoad() {

        imageLoader = ImageLoader.getInstance();
        // Shared by every avatar and media preview: grey while loading, a 500 ms fade-in, and
        // caching in memory and on disk.
        options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnLoading(android.R.color.darker_gray)
                .displayer(new FadeInBitmapDisplayer(500))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        recyclerView = getRecyclerView();
        loader = new TwitterAsyncLoader(FragmentTweeterRecycler.this, Global.API_TWITTER, Twee.class, "/" + offset);
        // The thread pool executor runs this alongside other AsyncTasks instead of queueing it on
        // the default serial executor.
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        blocked=true;
        ArrayList<Object> results = new ArrayList<>();
        // Starts empty, and rows appear as rioResponseOk appends pages. Each refresh creates a new
        // adapter.
        adapter = new RecyclerAdapter(results);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Called whenever the last row binds. While a request is out the call is ignored, so scrolling
     * back and forth over the last row sends only one request.
     */
    private void loadMore() {
        if (!blocked) {
            blocked = true;
            loader = new TwitterAsyncLoader(FragmentTweeterRecycler.this, Global.API_TWITTER, Twee.class, "/" + offset);
            loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onBuildAtRefresh() {
            // A page still on its way belongs to the list being replaced.
            loader.cancel(true);
            // Back to the first page: onBuildAtFirstLoad then requests "/0" and installs a new
            // empty adapter.
            offset = 0;
            onBuildAtFirstLoad();
    }

    @Override
    public void rioResponseOk(List<Object> results) {
        adapter.addToItems(results);
        blocked = false;
        // The offset moves by 10 per page however many objects came back, so after two pages the
        // next path is "/20".
        offset+=10;
        refreshFinished();
    }

    @Override
    public void rioResponseError() {
        // blocked stays true here, so loadMore sends nothing more until a refresh starts a new
        // loader.
        recyclerView.setAdapter(new RecyclerAdapterNoConnection(getContext()));
        refreshFinished();
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        ArrayList<Object> items;

        RecyclerAdapter(ArrayList<Object> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tweeter_recycler_l, viewGroup, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final ItemViewHolder vh = (ItemViewHolder) holder;
            // Every item is cast to Twee, so the loader must be built with Twee.class, as it is
            // here.
            final Twee twee = (Twee) items.get(position);

            vh.name.setText(twee.getName());
            vh.tag.setText(" @" + twee.getScreen_name() + " . " + TwitterUtils.getTimeDifference(getContext(),twee.getCreated_at()));
            imageLoader.displayImage(twee.getProfile_image_url(), vh.pic, options);

            // Encoding first turns the tweet's own <, > and & into entities, so only the anchors
            // added below become markup for Html.fromHtml.
            String text1 = TextUtils.htmlEncode(twee.getText());
            // Wraps each http, https, ftp or ftps URL in an anchor. The match runs only over word
            // characters, slashes, percent signs, dots and hyphens, so a '?' ends it and leaves
            // any query outside the link.
            text1 = text1.replaceAll("(?:https?|ftps?)://[\\w/%.-]+", "<a href=\'$0\'>$0</a>");
            // A hashtag at the start or after whitespace becomes a bold link to its hashtag page.
            // The preceding whitespace is consumed and replaced by one space, so "go #swim now"
            // becomes "go " followed by a bold "#swim" link and then " now".
            text1 = text1.replaceAll("(?:\\s|\\A|^)[##]+([A-Za-z0-9-_]+)", " <a href=\"https://twitter.com/hashtag/$1?src=hash\"><b>#$1</b></a>");
            vh.text.setText(Html.fromHtml(text1));
            // Needed so that the anchors in the spanned text respond to taps.
            vh.text.setMovementMethod(LinkMovementMethod.getInstance());

            // -1 means the tweet has no media, in which case the image and play overlay are
            // hidden.
            if (twee.getMedia_type() != -1) {
                vh.img.setVisibility(View.VISIBLE);

                final String s = twee.getSize();
                if (s!=null)
                {
                    // The view's width is only known after layout, so the height is set from a
                    // global layout listener. The size string is "width x height": for "1200x675"
                    // and a laid-out width of 600, h*ww/w in int arithmetic gives 337 px, which
                    // keeps the aspect ratio. The listener removes itself so it runs only once.
                    vh.img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int h = Integer.valueOf(s.split("x")[1]);
                            int w = Integer.valueOf(s.split("x")[0]);
                            int ww = vh.img.getWidth();
                            double hh = h*ww/w;
                            vh.img.getLayoutParams().height = (int) hh;
                            vh.img.requestLayout();
                            vh.img.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            twee.setLoaded(true);
                        }
                    });

                    vh.img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(),ActivityImageVideoView.class);
                            intent.putExtra("preview", twee.getMedia_preview());
                            intent.putExtra("url", twee.getMedia_link());
                            startActivity(intent);
                        }
                    });

                    // Media type 1 gets the play overlay.
                    if (twee.getMedia_type() == 1) {
                        vh.play.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        vh.play.setVisibility(View.GONE);
                    }

                    imageLoader.displayImage(twee.getMedia_preview(), vh.img, options);
                }
                else
                {
                    // Hiding and resetting the image clears whatever a recycled holder showed for
                    // an earlier tweet.
                    vh.img.setVisibility(View.GONE);
                    vh.img.setImageResource(R.drawable.ic_noflag );
                    vh.play.setVisibility(View.GONE);
                }
            }
            else
            {
                vh.img.setVisibility(View.GONE);
                vh.img.setImageResource(R.drawable.ic_noflag );
                vh.play.setVisibility(View.GONE);
            }

            // Binding the last row asks for the next page.
            if (position==items.size()-1)
            {
                loadMore();
            }
        }

        public int getItemCount() {
            return items.size();
        }

        /**
         * Appends the objects in order, then redraws the whole list.
         */
        public void addToItems(List<Object> items) {
            for (Object o : items)
            {
                this.items.add(o);
            }
            notifyDataSetChanged();
        }

        public final class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView tag;
            TextView text;
            ImageView pic;
            ImageView img;
            ImageView play;
            boolean loaded = false;

            public ItemViewHolder(View view) {
                super(view);

                name = (TextView) itemView.findViewById(R.id.card_twitter_include_name);
                text = (TextView) itemView.findViewById(R.id.card_twitter_innertext);
                tag = (TextView) itemView.findViewById(R.id.card_twitter_include_tag);
                pic = (ImageView) itemView.findViewById(R.id.card_twitter_include_pic_logo);
                img = (ImageView) itemView.findViewById(R.id.card_twitter_entities_pic);
                play = (ImageView) itemView.findViewById(R.id.card_twitter_video_play);
            }
        }
    }

}

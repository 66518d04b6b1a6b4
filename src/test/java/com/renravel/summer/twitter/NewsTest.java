/*
 * Robolectric tests of the news feed. Each test shows a FragmentTweeterRecycler on the home
 * activity, waits through Stub.loaded and reads the RecyclerView rows. They cover text and link
 * spans, photo and video rows, paging on scroll, pull-to-refresh and the no-connection card. Tests
 * that change Stub's server, by turning off gzip or stopping it, restore it in a finally block so
 * later tests see the default. The last test builds a TweeCard straight from JSON, without the
 * feed.
 */
package com.renravel.summer.twitter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.renravel.qlib.json.JsonTParser;
import com.renravel.summer.R;
import com.renravel.summer.Stub;
import com.renravel.summer.main.ActivityMain;
import com.renravel.summer.utils.CardNoConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private ActivityMain a;

    @Before
    public void start() throws Exception {
        Stub.start();
        a = Stub.home();
    }

    /**
     * Each call shows a new fragment instance, so calling it again loads the feed from the start.
     */
    private FragmentTweeterRecycler feed() throws Exception {
        return Stub.loaded(Stub.show(a, (FragmentTweeterRecycler) FragmentTweeterRecycler.newInstance()));
    }

    private static RecyclerView list(FragmentTweeterRecycler f) {
        return (RecyclerView) f.getView().findViewById(R.id.lib_recycled);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsTheFirstTenTweets() throws Exception {
        RecyclerView rv = list(feed());
        assertEquals(10, rv.getAdapter().getItemCount());
        View first = Stub.rows(rv).get(0);
        assertEquals("Summer Games", text(first, R.id.card_twitter_include_name));
        // The tag reads " @name . age", with the age in whole days for these served tweets; the
        // dot is escaped so it matches only a literal dot.
        assertTrue(text(first, R.id.card_twitter_include_tag).matches(" @summergames \\. \\d+d"));
        TextView body = (TextView) first.findViewById(R.id.card_twitter_innertext);
        assertEquals("Update 1 from the Games #Rio2016 http://example.com/news/1", body.getText().toString());
        // The hashtag and the plain link each get a span: the hashtag points to its Twitter search
        // page, the link to itself.
        assertEquals(2, body.getUrls().length);
        assertEquals("https://twitter.com/hashtag/Rio2016?src=hash", body.getUrls()[0].getURL());
        assertEquals("http://example.com/news/1", body.getUrls()[1].getURL());
        assertEquals(View.GONE, first.findViewById(R.id.card_twitter_entities_pic).getVisibility());

        // Row 1 carries a photo and row 2 a video, so only row 2 shows the play button.
        View photo = Stub.rows(rv).get(1);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.card_twitter_entities_pic).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.card_twitter_video_play).getVisibility());
        View video = Stub.rows(rv).get(2);
        assertEquals(View.VISIBLE, video.findViewById(R.id.card_twitter_video_play).getVisibility());
        View pic = video.findViewById(R.id.card_twitter_entities_pic);
        assertTrue(pic.getWidth() > 0);
        // The height is set on layout from the media size, keeping 640:480; for example, a width
        // of 320 gives 320 * 480 / 640 = 240.
        pic.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(pic.getWidth() * 480 / 640, pic.getLayoutParams().height);

        // The same feed served without gzip must still give ten tweets; gzip is turned back on
        // even if the assert fails.
        Stub.start().setGzip(false);
        try {
            assertEquals(10, list(feed()).getAdapter().getItemCount());
        } finally {
            Stub.start().setGzip(true);
        }
    }

    @Test
    public void lastTweetLoadsTheNextTenAndPullStartsAgain() throws Exception {
        final FragmentTweeterRecycler f = feed();
        // Binding the rows reaches the last tweet, which starts loading the next page, and the
        // count settles at 12; a pull then drops it back to the first ten.
        Stub.rows(list(f));
        Stub.waitFor(() -> list(f).getAdapter().getItemCount() == 12);
        Stub.pull(f);
        Stub.waitFor(() -> list(f).getAdapter().getItemCount() == 10);
    }

    @Test
    public void noServerShowsTheNoConnectionCard() throws Exception {
        // Stops the server; the finally block restarts it so the next test has a feed.
        Stub.stop();
        try {
            RecyclerView rv = list(feed());
            // The failed load leaves exactly one item, the no-connection card, whose first child
            // shows the no_connection string.
            assertEquals(1, rv.getAdapter().getItemCount());
            View card = Stub.rows(rv).get(0);
            assertTrue(card instanceof CardNoConnection);
            assertNotNull(((CardNoConnection) card).getLayout().getChildAt(0));
            assertEquals(a.getString(R.string.no_connection), ((TextView) ((CardNoConnection) card).getLayout().getChildAt(0)).getText().toString());
        } finally {
            Stub.start();
        }
    }

    @Test
    public void pictureOpensTheVideoOrThePicture() throws Exception {
        RecyclerView rv = list(feed());
        // A click on the video row's picture sends the clip's address as "url", and the viewer
        // puts that address on its VideoView; the photo row sends "preview" instead.
        Stub.rows(rv).get(2).findViewById(R.id.card_twitter_entities_pic).performClick();
        Intent video = shadowOf(a).getNextStartedActivity();
        assertTrue(video.getStringExtra("url").endsWith("/img/clip.mp4"));
        ActivityImageVideoView v = Robolectric.buildActivity(ActivityImageVideoView.class, video).setup().get();
        assertEquals(video.getStringExtra("url"), shadowOf((VideoView) v.findViewById(R.id.tweeter_video_view)).getVideoURIString());

        Stub.rows(rv).get(1).findViewById(R.id.card_twitter_entities_pic).performClick();
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertTrue(photo.getStringExtra("preview").endsWith("/img/photo.png"));
        v = Robolectric.buildActivity(ActivityImageVideoView.class, photo).setup().get();
        assertNotNull(v.findViewById(R.id.tweeter_activity_pic));
    }

    @Test
    public void tweeCardShowsOneTweet() throws Exception {
        // created_at is written three hours back in Twitter's date format with an English locale,
        // so the tag must read " @team . 3h".
        List<Twee> t = JsonTParser.parseStringArray("[{\"name\":\"Team\",\"screen_name\":\"team\",\"created_at\":\""
                + new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", java.util.Locale.ENGLISH)
                .format(new java.util.Date(System.currentTimeMillis() - 3 * 3600 * 1000L))
                + "\",\"text\":\"Go #team\",\"media_type\":0,\"size\":\"10x5\",\"media_preview\":\"assets://none.png\"}]", Twee.class);
        TweeCard card = new TweeCard(a).build(t.get(0));
        assertEquals("Team", text(card, R.id.card_twitter_include_name));
        assertEquals(" @team . 3h", text(card, R.id.card_twitter_include_tag));
        assertEquals("Go #team", text(card, R.id.card_twitter_innertext));
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_twitter_entities_pic).getVisibility());
    }
}

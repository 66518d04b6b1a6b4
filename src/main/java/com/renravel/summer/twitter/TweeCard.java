/*
 * Builds a standalone card view for one tweet with the same content as the feed's rows: name,
 * handle with relative time, avatar, linked text, and an optional media preview sized to its
 * aspect ratio. The constructor inflates the layouts and finds the views. build fills those views
 * from a Twee and returns the card, so construction and filling can be chained.
 * overrideParametersRecyclerView adapts the card's layout params so it can sit in a RecyclerView.
 */
package com.renravel.summer.twitter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.renravel.qlib.qcard.CardExtender;
import com.renravel.qlib.twitter.TwitterUtils;
import com.renravel.summer.R;

public class TweeCard extends CardExtender {

    private TextView name;
    private TextView tag;
    private TextView text;
    private ImageView pic;
    private ImageView img;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions options;

    public TweeCard(Context context) {
        super(context, R.layout.tweeter_card_layout);

        // Unlike the feed's options, these cache images neither in memory nor on disk.
        options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnLoading(android.R.color.darker_gray)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();

        addLayout(R.layout.twitter_header);
        addLayout(R.layout.tweeter_body_rio);

        name = (TextView) findViewById(R.id.card_twitter_include_name);
        text = (TextView) findViewById(R.id.card_twitter_innertext);
        tag = (TextView) findViewById(R.id.card_twitter_include_tag);
        pic = (ImageView) findViewById(R.id.card_twitter_include_pic_logo);
        img = (ImageView) findViewById(R.id.card_twitter_entities_pic);
    }

    public TweeCard build(Twee twee) {

        name.setText(twee.getName());
        tag.setText(" @" + twee.getScreen_name() + " . " + TwitterUtils.getTimeDifference(getContext(),twee.getCreated_at()));
        imageLoader.displayImage(twee.getProfile_image_url(), pic, options);

        // The tweet text is HTML-escaped first so that only the inserted anchors become markup;
        // then URLs and hashtags are rewritten exactly as in the feed rows.
        String text1 = TextUtils.htmlEncode(twee.getText());
        text1 = text1.replaceAll("(?:https?|ftps?)://[\\w/%.-]+", "<a href=\'$0\'>$0</a>");
        text1 = text1.replaceAll("(?:\\s|\\A|^)[##]+([A-Za-z0-9-_]+)", " <a href=\"https://twitter.com/hashtag/$1?src=hash\"><b>#$1</b></a>");
        text.setText(Html.fromHtml(text1));
        text.setMovementMethod(LinkMovementMethod.getInstance());

        // With media type -1 nothing here changes the image view, so it keeps whatever visibility
        // the layout gives it.
        if (twee.getMedia_type()!=-1)
        {
            img.setVisibility(View.VISIBLE);

            final String s = twee.getSize();
            if (s!=null)
            {
                // Waits for layout so the width is known, then sets height to h*ww/w from the
                // "WxH" size in int arithmetic. For example, "800x600" at 400 px wide gives 300
                // px. The listener removes itself after the first pass.
                img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int h = Integer.valueOf(s.split("x")[1]);
                        int w = Integer.valueOf(s.split("x")[0]);
                        int ww = img.getWidth();
                        double hh = h*ww/w;
                        Log.d("TweeCard", "values: h: " + h + ", w: " + w + " ww: " + ww + ", hh: " + hh);
                        img.getLayoutParams().height = (int) hh;
                        img.requestLayout();
                        img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

            imageLoader.displayImage(twee.getMedia_preview(), img, options);
        }

        return this;
    }

    public TweeCard overrideParametersRecyclerView() {

        // RecyclerView layout params with full width and wrapped height let the card be placed
        // directly as a RecyclerView row.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

        setLayoutParams(lp);
        return this;
    }

}

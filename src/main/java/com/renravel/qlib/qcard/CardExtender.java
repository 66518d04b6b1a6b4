package com.renravel.qlib.qcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renravel.qlib.R;

/**
 * A card built from a card layout, which holds a LinearLayout with the id card_ll; layouts added
 * to the card stand in that one, in order.
 */
public class CardExtender extends FrameLayout {

    private ViewGroup layout;

    public CardExtender(Context context) {
        this(context, R.layout.card_layout_white);
    }

    public CardExtender(Context context, int cardLayout) {
        super(context);
        LayoutInflater.from(context).inflate(cardLayout, this, true);
        layout = (ViewGroup) findViewById(R.id.card_ll);
    }

    /**
     * Adds a layout inside the card and returns its view.
     */
    public View addLayout(int layoutId) {
        View v = LayoutInflater.from(getContext()).inflate(layoutId, layout, false);
        layout.addView(v);
        return v;
    }

    public ViewGroup getLayout() {
        return layout;
    }

    public TextView hasHeaderWithText() {
        return (TextView) addLayout(R.layout.card_header_text);
    }

    public ImageView hasHeaderWithPicture() {
        return (ImageView) addLayout(R.layout.card_header_picture);
    }
}

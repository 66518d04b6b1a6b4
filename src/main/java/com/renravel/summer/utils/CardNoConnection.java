/*
 * Builds a white card whose header shows a no-connection message and picture, and can swap its
 * layout params for RecyclerView ones.
 */
package com.renravel.summer.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.renravel.qlib.qcard.CardExtender;
import com.renravel.summer.R;

public class CardNoConnection extends CardExtender {

    public  CardNoConnection (Context context){
        super (context, R.layout.card_layout_white);

        hasHeaderWithText().setText(R.string.no_connection);
        hasHeaderWithPicture().setImageResource(R.drawable.ic_no_connection);


    }

    /**
     * Sets full-width, content-height RecyclerView params and returns this, so the call can chain
     * directly after the constructor.
     */
    public CardNoConnection overrideParametersRecyclerView(){
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);

        return this;
    }

}

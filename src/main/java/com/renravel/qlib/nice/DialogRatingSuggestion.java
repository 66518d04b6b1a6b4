package com.renravel.qlib.nice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.renravel.qlib.R;
import com.renravel.qlib.sys.Mem;

/**
 * Asks the user to rate the app. Rating opens the app's address and stores "rated" = 1, so that
 * it is asked no more; later only closes the dialog.
 */
public class DialogRatingSuggestion extends AlertDialog {

    public DialogRatingSuggestion(final Context context, final String url, int icon) {
        super(context);
        setIcon(icon);
        setTitle(R.string.rate_title);
        setMessage(context.getString(R.string.rate_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.rate_now), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Mem.setStoredVariable(context, "rated", 1);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.rate_later), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
    }
}

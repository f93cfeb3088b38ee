package com.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.zalrotec.dsmart.R;

public class DialogUtil {

    /**
     * Lists the country dialling codes; the one picked is set on textView.
     */
    public static void showDialog(Activity activity, String title, final TextView textView) {
        final String[] codes = activity.getResources().getStringArray(R.array.country_codes);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(codes, (dialog, which) -> textView.setText(codes[which]))
                .show();
    }
}

package com.calterel.commons.utils;

import android.view.View;
import android.widget.TextView;

import com.calterel.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtil {

    /**
     * Shows Snackbar with Custom Background color.
     *
     * @param view                   View to find a parent from.
     * @param length                 Duration of the Snackbar.
     * @param message                message to show in Snackbar
     * @param buttonText             button text to be shown in Snackbar
     * @param onClickListener        OnClickListener
     * @param snackButtonTextColor   button textColor
     * @param snackMessageTextColor  message textColor
     * @param snackBackgroundColor   background color
     * @see Snackbar
     * @see Snackbar#make(View, CharSequence, int)
     * @see Snackbar#setAction(CharSequence, View.OnClickListener)
     */
    public static void showSnackbar(View view, int length, String message, String buttonText,
                                    View.OnClickListener onClickListener, int snackButtonTextColor,
                                    int snackMessageTextColor, int snackBackgroundColor) {
        // The action text color, background and message color are all applied before show(), so
        // the first frame already has the custom colors.
        Snackbar snackbar = Snackbar.make(view, message, length).setAction(buttonText,
                onClickListener);
        snackbar.setActionTextColor(snackButtonTextColor);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(snackBackgroundColor);
        ((TextView) snackbarView.findViewById(R.id.snackbar_text))
                .setTextColor(snackMessageTextColor);
        snackbar.show();
    }

}

/*
 * Views are bound in onCreateView and both click handlers are tied to layout ids, so the
 * dialog_rating layout must hold ratingBar, rating_send and tv_rating_later. Either button closes
 * the dialog.
 */
package com.calterel.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calterel.R;
import com.calterel.ui.common.ColorRatingBar;

/**
 * Asks the user to rate the app. Send stays disabled until a star is chosen and then opens the
 * app's store page; later only closes the dialog.
 */
public class RatingDialogFragment extends DialogFragment {

    @BindView(R.id.ratingBar)
    ColorRatingBar ratingBar;

    @BindView(R.id.rating_send)
    Button btSend;

    public static RatingDialogFragment getInstance() {
        return new RatingDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rating, container, false);
        ButterKnife.bind(this, view);

        // The listener below fires only on later changes, so the initial enabled state is read
        // from the bar itself; a preset rating above zero thus starts with Send enabled.
        btSend.setEnabled(ratingBar.getRating() > 0);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> btSend.setEnabled(rating > 0));
        return view;
    }

    @OnClick(R.id.rating_send)
    void onRatingSendClick() {
        // With no attached activity there is no package name to build the store link from, so only
        // the dismiss below runs.
        if (getActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
            // A device with no app able to open the link throws ActivityNotFoundException; it is
            // logged and the dialog still closes.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }

    @OnClick(R.id.tv_rating_later)
    void onRatingLaterClick() {
        dismiss();
    }
}

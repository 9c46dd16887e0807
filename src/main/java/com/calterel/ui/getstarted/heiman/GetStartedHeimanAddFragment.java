package com.calterel.ui.getstarted.heiman;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calterel.R;
import com.calterel.commons.utils.KeyboardUtil;

/**
 * First page of the add-sensor flow: the hub click page with the sensor's own text. Confirming
 * moves on to the waiting page, whose selection starts the join; its ButterKnife binding is the
 * hub click page's.
 */
public class GetStartedHeimanAddFragment extends GetStartedHeimanHubClickFragment {

    public GetStartedHeimanAddFragment() {
    }

    /**
     * The keyboard is hidden first; the page change is posted 150 ms later on the current thread's
     * looper, and nothing happens without a listener.
     */
    @Override
    void onConfirmClick() {
        KeyboardUtil.hideKeyboard(getActivity());
        if (changePageListener != null) {
            new Handler().postDelayed(() -> changePageListener.nextPage(), 150);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_started_add, null);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        return view;
    }
}

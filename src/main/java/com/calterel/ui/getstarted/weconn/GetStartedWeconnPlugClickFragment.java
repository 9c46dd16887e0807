package com.calterel.ui.getstarted.weconn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calterel.R;

/**
 * Weconn "press the plug button" page of the smart-config path: the AP click page (confirm moves
 * to the next page through plugOClick) shown with the plain plug click text.
 */
public class GetStartedWeconnPlugClickFragment extends GetStartedWeconnPlugAPClickFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the layout differs from the AP click page. With no parent given, the root view's
        // layout attributes are not applied.
        View contentView = inflater.inflate(R.layout.fragment_get_started_plug_click, null);
        ButterKnife.bind(this, contentView);
        setHasOptionsMenu(true);
        return contentView;
    }
}

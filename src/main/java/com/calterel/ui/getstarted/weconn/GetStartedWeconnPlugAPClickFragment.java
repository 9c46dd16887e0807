/*
 * Shows a setup step with a pulsing image and a confirm button; pressing confirm hides the
 * keyboard and, after a short delay, tells the page listener to move on through plugOClick. The
 * hosting code hands in the listener and device type through setters. Scrolling drives a toolbar
 * shadow: any offset above zero fades it in, and a return to the top fades it out. onStart and
 * onStop bring the shadow back in line with the scroll position.
 */
package com.calterel.ui.getstarted.weconn;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calterel.R;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.services.models.common.DeviceType;
import com.calterel.ui.getstarted.GetStartedActivity;

public class GetStartedWeconnPlugAPClickFragment extends Fragment {
    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.image_1)
    ImageView image1;
    @BindView(R.id.image_2)
    ImageView image2;

    GetStartedActivity.ChangePageListener changePageListener;
    DeviceType deviceType;

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    @OnClick(R.id.bt_confirm)
    void onConfirmClick() {
        KeyboardUtil.hideKeyboard(getActivity());

        if (changePageListener != null) {
            Handler handler = new Handler();
            // The listener call runs 150 ms later through a Handler on the calling thread's
            // looper, which is the main thread for a click; if no listener has been set, the click
            // only hides the keyboard.
            handler.postDelayed(() -> changePageListener.plugOClick(), 150);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with no parent means the container's layout parameters are not applied to the
        // root; ButterKnife then fills the annotated fields from this view, and onViewCreated
        // relies on them.
        View contentView = inflater.inflate(R.layout.fragment_get_started_plug_o_ap_click, null);
        ButterKnife.bind(this, contentView);
        setHasOptionsMenu(true);
        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_skip, menu);
        // Each menu item that has an icon gets a white-tinted copy of it; items without icons are
        // left as they are.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null)
                menu.getItem(i).setIcon(ImageUtil.tintDrawable(getContext(), menu.getItem(i).getIcon(), R.color.white));
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Both the up arrow and the skip item are consumed here and only hide the keyboard;
            // any other item goes to the default handling.
            case android.R.id.home:
            case R.id.menu_skip:
                KeyboardUtil.hideKeyboard(getActivity());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbarShadow.setAlpha(0);

        if (scrollView != null)
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY > 0)
                    showToolbarShadow();
                else
                    hideToolbarShadow();
            });

        // Image2 waits one second, fades from transparent to half opacity over one second, then
        // reverses, and repeats forever, so it pulses between alpha 0 and 0.5 every two seconds.
        AlphaAnimation animation = new AlphaAnimation(0, .5f);
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);
        animation.setStartOffset(1000);

        image2.startAnimation(animation);
        image2.setVisibility(View.VISIBLE);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (scrollView != null) {
            hideToolbarShadow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (scrollView != null) {
            if (scrollView.getScrollY() > 0)
                showToolbarShadow();
            else
                hideToolbarShadow();
        }
    }

    public void showToolbarShadow() {
        // Setting alpha to 0.01 before animating makes later calls during the fade fail the == 0
        // check, so the many scroll events of one gesture start only one fade-in; the > 0 check in
        // hideToolbarShadow lets a hide start at once, even in the middle of a fade-in.
        if (toolbarShadow != null && toolbarShadow.getAlpha() == 0) {
            toolbarShadow.setAlpha(0.01f);
            toolbarShadow.clearAnimation();
            toolbarShadow.animate()
                    .alpha(1)
                    .setDuration(150)
                    .start();
        }
    }

    public void hideToolbarShadow() {
        if (toolbarShadow != null && toolbarShadow.getAlpha() > 0) {
            toolbarShadow.clearAnimation();
            toolbarShadow.animate()
                    .alpha(0)
                    .setDuration(150)
                    .start();
        }
    }

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener) {
        this.changePageListener = changePageListener;
    }
}

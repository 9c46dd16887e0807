/*
 * Shows a setup screen whose second image pulses, and tells the hosting activity through
 * ChangePageListener.hubClick when the user confirms. The confirm handler hides the keyboard and
 * calls the listener 150 ms later on a Handler. The menu's up and skip items end the flow through
 * hubStopAddDevice(true). A toolbar shadow fades in when the content is scrolled and out at the
 * top; it is reset on stop and restored on start. The host supplies the listener and device type
 * through setters.
 */
package com.calterel.ui.getstarted.heiman;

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

public class GetStartedHeimanHubClickFragment extends Fragment {

    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.image_1)
    ImageView image1;
    @BindView(R.id.image_2)
    ImageView image2;

    /**
     * Checked for null before each use, so without a listener, confirm and skip only hide the
     * keyboard.
     */
    GetStartedActivity.ChangePageListener changePageListener;
    DeviceType deviceType;

    public GetStartedHeimanHubClickFragment() {

    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener) {
        this.changePageListener = changePageListener;
    }

    @OnClick(R.id.bt_confirm)
    void onConfirmClick() {
        KeyboardUtil.hideKeyboard(getActivity());
        if (changePageListener != null) {
            // Handler() binds to the calling thread's looper, which is the main thread here
            // because this runs from a click. The lambda reads changePageListener when it fires,
            // 150 ms later.
            new Handler().postDelayed(() -> changePageListener.hubClick(), 150);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate
        View view = inflater.inflate(R.layout.fragment_get_started_hub_click, null);

        //set butterknife
        ButterKnife.bind(this, view);

        //set options menu
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflates the skip menu and tints each item icon white.
        inflater.inflate(R.menu.menu_skip, menu);

        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).setIcon(ImageUtil.tintDrawable(getContext(), menu.getItem(i).getIcon(), R.color.white));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Both the up arrow and skip abandon adding the device; returning true consumes the event.
        if (id == android.R.id.home || id == R.id.menu_skip) {
            KeyboardUtil.hideKeyboard(getActivity());
            if (changePageListener != null) {
                changePageListener.hubStopAddDevice(true);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbarShadow.setAlpha(0);

        if (scrollView != null) {
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY > 0) {
                    showToolbarShadow();
                } else {
                    hideToolbarShadow();
                }
            });
        }

        // Animates from transparent to 0.5 opacity (1f - .5f) over 200 ms, then reverses and
        // repeats without end. image2 therefore pulses in a 400 ms cycle after a 100 ms start
        // offset.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f - .5f);
        alphaAnimation.setInterpolator(new FastOutSlowInInterpolator());
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setDuration(200);
        alphaAnimation.setStartOffset(100);
        // AlphaAnimation multiplies the view's own alpha, so image2 never rises above half opacity
        // while it runs.
        image2.startAnimation(alphaAnimation);
        image2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Fades the shadow when the screen goes to the background; onStart brings it back if the
        // content is still scrolled.
        if (scrollView != null) {
            hideToolbarShadow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (scrollView != null) {
            if (scrollView.getScrollY() > 0) {
                showToolbarShadow();
            } else {
                hideToolbarShadow();
            }
        }
    }

    public void showToolbarShadow() {
        // Starts only from an alpha of exactly 0; the 0.01 step makes later scroll callbacks
        // during the 150 ms fade skip this branch.
        if (toolbarShadow != null && toolbarShadow.getAlpha() == 0) {
            toolbarShadow.setAlpha(0.01f);
            toolbarShadow.clearAnimation();
            toolbarShadow.animate().alpha(1).setDuration(150).start();
        }
    }

    public void hideToolbarShadow() {
        if (toolbarShadow != null && toolbarShadow.getAlpha() > 0) {
            toolbarShadow.clearAnimation();
            toolbarShadow.animate().alpha(0).setDuration(150).start();
        }
    }
}

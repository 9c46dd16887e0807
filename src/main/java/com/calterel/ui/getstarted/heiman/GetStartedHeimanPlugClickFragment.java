/*
 * Walks the user through one step of adding a device: an image pulses, and the confirm button
 * hands control back to the host through the ChangePageListener. Confirm calls hubClick after a
 * short delay. The skip item and the Up arrow call hubStopAddDevice(true). The host must inject
 * the listener through the setter; with no listener these actions only hide the keyboard.
 * ButterKnife fills the view fields in onCreateView, which onViewCreated then relies on. A toolbar
 * shadow fades in whenever the scroll view is scrolled away from the top and fades out at the top.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class GetStartedHeimanPlugClickFragment extends Fragment {

    DeviceType deviceType;
    /**
     * Host callback that receives the page-change requests; null means confirm and skip do nothing
     * beyond hiding the keyboard.
     */
    GetStartedActivity.ChangePageListener changePageListener;

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.image_1)
    ImageView image1;
    @BindView(R.id.image_2)
    ImageView image2;

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener) {
        this.changePageListener = changePageListener;
    }

    @OnClick(R.id.bt_confirm)
    void onConfirmClick() {
        // The keyboard hide is requested before the page change is scheduled.
        KeyboardUtil.hideKeyboard(getActivity());
        if (changePageListener != null) {
            // The Handler is tied to the calling thread's looper, so hubClick runs on that thread
            // 150 ms after the tap.
            new Handler().postDelayed(() -> changePageListener.hubClick(), 150);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_started_plug_click, null);
        // Binding here fills toolbarShadow, scrollView and the images and wires bt_confirm, all of
        // which must exist before onViewCreated runs.
        ButterKnife.bind(this, view);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_skip, menu);
        // Tints every menu icon white; items without an icon are left as they are.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).setIcon(ImageUtil.tintDrawable(getContext(), menu.getItem(i).getIcon(), R.color.white));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Up and skip both abandon adding the device; returning true consumes the event even
            // when no listener is set.
            case android.R.id.home:
            case R.id.menu_skip:
                KeyboardUtil.hideKeyboard(getActivity());
                if (changePageListener != null) {
                    changePageListener.hubStopAddDevice(true);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starting at exactly 0 makes the first showToolbarShadow call pass its alpha == 0 check.
        toolbarShadow.setAlpha(0);
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Any offset above 0 shows the shadow; scrolling back to 0 hides it.
                if (scrollY > 0) {
                    showToolbarShadow();
                } else {
                    hideToolbarShadow();
                }
            });
        }

        // The alpha pulses from 0 to 0.5 over 200 ms, then back, repeating forever, after a 100 ms
        // start offset.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 0.5f);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(200);
        anim.setStartOffset(100);
        image2.startAnimation(anim);
        // Made visible after the animation starts, so it appears already running the pulse.
        image2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (scrollView != null) {
            // Hides the shadow when the page leaves the screen; onStart restores it from the
            // scroll position.
            hideToolbarShadow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (scrollView != null) {
            // Re-syncs the shadow with the current scroll offset, since scroll events are not
            // delivered while the page is stopped.
            if (scrollView.getScrollY() > 0) {
                showToolbarShadow();
            } else {
                hideToolbarShadow();
            }
        }
    }

    public void showToolbarShadow() {
        // A fade-in starts only from fully hidden. Setting alpha to 0.01 at once makes further
        // scroll events fail the == 0 check, so they do not restart the 150 ms fade.
        if (toolbarShadow != null && toolbarShadow.getAlpha() == 0) {
            toolbarShadow.setAlpha(0.01f);
            toolbarShadow.clearAnimation();
            toolbarShadow.animate()
                    .alpha(1f)
                    .setDuration(150)
                    .start();
        }
    }

    public void hideToolbarShadow() {
        // Any alpha above 0, including a fade-in still in progress, is animated back to 0 over 150
        // ms.
        if (toolbarShadow != null && toolbarShadow.getAlpha() > 0) {
            toolbarShadow.clearAnimation();
            toolbarShadow.animate()
                    .alpha(0f)
                    .setDuration(150)
                    .start();
        }
    }
}

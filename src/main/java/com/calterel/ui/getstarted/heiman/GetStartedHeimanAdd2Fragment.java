/*
 * Keeps the join's state in two flags, loading and error. The activity sets them through the show
 * and hide methods whether or not the view exists, and the view is brought in line with them when
 * it appears. showLoadingIfVisible is the one place the dialog is built. It runs on a start
 * request, on resume and on becoming visible, and acts only when loading, no dialog is up, and the
 * page is resumed and visible. An error ends loading and shows the panel; try again asks the
 * activity to start the join again.
 */
package com.calterel.ui.getstarted.heiman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calterel.R;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.getstarted.GetStartedActivity;

/**
 * Second page of the add-sensor flow: waits while the hub looks for the new sensor. The join can
 * start before this page is on screen, so the loading dialog is remembered and shown once the page
 * is resumed and visible to the user.
 */
public class GetStartedHeimanAdd2Fragment extends Fragment {

    @BindView(R.id.layout_error)
    View layoutError;

    GetStartedActivity.ChangePageListener changePageListener;
    /**
     * Set only in showLoadingIfVisible and cleared only in hideAddSensorLoadingDialog, so non-null
     * means a dialog is up.
     */
    LoadingFullscreenDialog loadingFullscreenDialog;

    /**
     * These flags outlive the view, so a state set while the page is unbuilt or off screen is
     * applied later.
     */
    boolean loading = false;
    boolean error = false;

    public GetStartedHeimanAdd2Fragment() {
    }

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener) {
        this.changePageListener = changePageListener;
    }

    public void showAddSensorLoadingDialog() {
        loading = true;
        // A new attempt clears any earlier error, in the flag and, when the view exists, on
        // screen.
        error = false;
        if (layoutError != null) {
            layoutError.setVisibility(View.GONE);
        }
        showLoadingIfVisible();
    }

    public void hideAddSensorLoadingDialog() {
        // Lowered first, so a later resume or visibility change does not bring the dialog back.
        loading = false;
        // Dismissing is allowed after the state is saved; other exceptions are ignored.
        try {
            if (loadingFullscreenDialog != null) {
                loadingFullscreenDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
        }
        loadingFullscreenDialog = null;
    }

    public void showAddSensorError() {
        // Ends loading first, so a later resume cannot raise the dialog over the error panel.
        hideAddSensorLoadingDialog();
        error = true;
        if (layoutError != null) {
            layoutError.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadingIfVisible() {
        // Example: the join starts while another page shows, so loading is true but
        // getUserVisibleHint is false and nothing appears. When this page becomes visible,
        // setUserVisibleHint calls this again and the dialog opens. The dialog check stops a
        // second one when resume and visibility both fire.
        if (!loading || loadingFullscreenDialog != null || !isResumed() || !getUserVisibleHint()) {
            return;
        }
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_searching));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(R.drawable.icon_search);
        loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
    }

    @OnClick(R.id.bt_try_again)
    void onTryAgainClick() {
        layoutError.setVisibility(View.GONE);
        error = false;
        if (changePageListener != null) {
            // Only the error is cleared here; loading stays unchanged, so a dialog appears only
            // through showAddSensorLoadingDialog.
            changePageListener.hubAddDevice();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_started_add2, null);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the error panel from the flag when the view is recreated.
        layoutError.setVisibility(error ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden does not close a dialog that is already showing.
        if (isVisibleToUser) {
            showLoadingIfVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoadingIfVisible();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_skip, menu);

        // Each menu item with an icon gets a white-tinted icon; items without one are skipped.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).setIcon(ImageUtil.tintDrawable(getContext(), menu.getItem(i).getIcon(), R.color.white));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home and skip stop the join and leave the flow.
        if (id == android.R.id.home || id == R.id.menu_skip) {
            KeyboardUtil.hideKeyboard(getActivity());
            // Dismisses the dialog and clears loading before leaving, so the dialog does not come
            // back if the page resumes.
            hideAddSensorLoadingDialog();
            if (changePageListener != null) {
                changePageListener.hubStopAddDevice(true);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

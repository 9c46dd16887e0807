/*
 * Collects a name for the hub or plug and hands it to the host. Confirm accepts only 1 to 16
 * characters and passes the text through onNameConfirmed, which calls hubConfig. The host may push
 * a name with setHubName before or after the view exists. The name is stored and copied into the
 * field in onViewCreated. While the name is processed, the host drives showNameError and the
 * loading dialog's show and hide. Skip and Up stop adding the device, and a toolbar shadow tracks
 * the scroll offset.
 */
package com.calterel.ui.getstarted.heiman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calterel.R;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.google.android.material.textfield.TextInputLayout;

public class GetStartedHeimanPlugConfigFragment extends Fragment {

    /**
     * Protected so subclasses that override onNameConfirmed can reach the listener.
     */
    protected GetStartedActivity.ChangePageListener changePageListener;
    /**
     * Holds the dialog from the latest showHubNameLoadingDialog call, for hideHubNameLoadingDialog
     * to dismiss.
     */
    LoadingFullscreenDialog loadingFullscreenDialog;
    /**
     * Starts empty, so the field shows no text when the host never sets a name.
     */
    String hubName = "";

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.til_hub_name)
    TextInputLayout tilHubName;

    public void setHubName(String hubName) {
        this.hubName = hubName;
        // Before the view is bound, the name is only stored; onViewCreated copies it into the
        // field later. Either way the cursor ends after the last character.
        if (tilHubName != null) {
            tilHubName.getEditText().setText(this.hubName);
            tilHubName.getEditText().setSelection(tilHubName.getEditText().length());
        }
    }

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener) {
        this.changePageListener = changePageListener;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_skip, menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).setIcon(ImageUtil.tintDrawable(getContext(), menu.getItem(i).getIcon(), R.color.white));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Up and skip both abandon adding the device; true is returned even without a
            // listener.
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

    @OnClick(R.id.bt_confirm)
    void onConfirmClick() {
        // Length is counted on the raw text, so spaces count. An empty field or one with 17 or
        // more characters gets the same error, while 16 characters pass.
        if (tilHubName.getEditText().getText().length() == 0) {
            tilHubName.setErrorEnabled(true);
            tilHubName.setError(getString(R.string.label_error_wrong_name));
        } else if (tilHubName.getEditText().getText().length() > 16) {
            tilHubName.setErrorEnabled(true);
            tilHubName.setError(getString(R.string.label_error_wrong_name));
        } else {
            // Clearing the text and disabling the error also removes the space reserved for the
            // message.
            tilHubName.setError(null);
            tilHubName.setErrorEnabled(false);
            // With no listener set, a valid name is silently dropped.
            if (changePageListener != null) {
                onNameConfirmed(tilHubName.getEditText().getText().toString());
            }
        }
    }

    /**
     * Passes a checked name on as a hub or Heiman plug name; the Weconn plug page overrides it.
     */
    protected void onNameConfirmed(String name) {
        changePageListener.hubConfig(name);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers for menu callbacks so the skip item and the Up arrow reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_get_started_plug_config, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows whatever name setHubName stored before the view existed.
        tilHubName.getEditText().setText(hubName);
        tilHubName.getEditText().setSelection(tilHubName.getEditText().length());
        // Starting at exactly 0 makes the first showToolbarShadow call pass its alpha == 0 check.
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
            // Re-syncs the shadow with the scroll offset, since scroll events are not delivered
            // while the page is stopped.
            if (scrollView.getScrollY() > 0) {
                showToolbarShadow();
            } else {
                hideToolbarShadow();
            }
        }
    }

    public void showToolbarShadow() {
        // A fade-in starts only from fully hidden. The 0.01 alpha makes repeated scroll events
        // skip restarting the 150 ms fade.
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
        // Any remaining alpha, including a fade-in still in progress, is animated back to 0.
        if (toolbarShadow != null && toolbarShadow.getAlpha() > 0) {
            toolbarShadow.clearAnimation();
            toolbarShadow.animate()
                    .alpha(0f)
                    .setDuration(150)
                    .start();
        }
    }

    public void showNameError(String error) {
        // Ignored once the view is unbound or the fragment is not visible.
        if (tilHubName != null && isVisible()) {
            tilHubName.setError(error);
        }
    }

    public void showHubNameLoadingDialog() {
        // Each call creates a new dialog and overwrites the field, so hideHubNameLoadingDialog
        // dismisses only the most recent one.
        if (isVisible()) {
            loadingFullscreenDialog = new LoadingFullscreenDialog();
            loadingFullscreenDialog.setMessage(getString(R.string.label_info_updating_changes));
            loadingFullscreenDialog.setBigSize(false);
            loadingFullscreenDialog.setIconResId(R.drawable.icon_cloud_upload);
            // The child fragment manager ties the dialog to this fragment rather than to the
            // activity.
            loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
        }
    }

    public void hideHubNameLoadingDialog() {
        // Does nothing if no dialog was ever shown.
        if (loadingFullscreenDialog != null) {
            loadingFullscreenDialog.dismiss();
        }
    }
}

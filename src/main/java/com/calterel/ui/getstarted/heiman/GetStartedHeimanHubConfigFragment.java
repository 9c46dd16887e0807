/*
 * A screen where the user names a hub. It shows the name in a text field, checks it when the user
 * confirms, and passes the accepted name to the host's ChangePageListener through hubConfig. The
 * host can push a name in with setHubName, before or after the view exists. It can then report the
 * outcome with showNameError and the loading-dialog pair. Scrolling fades a toolbar shadow in or
 * out, and the skip item and the home button both end the flow through hubStopAddDevice(true).
 */
package com.calterel.ui.getstarted.heiman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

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

public class GetStartedHeimanHubConfigFragment extends Fragment
{
    /**
     * Holds the last name given to setHubName, so onViewCreated can fill the field when the view
     * is created after that call.
     */
    String hubName = "";
    @BindView(R.id.toolbar_shadow) View toolbarShadow;
    @BindView(R.id.scroll_view) NestedScrollView scrollView;
    @BindView(R.id.til_hub_name) TextInputLayout tilHubName;
    GetStartedActivity.ChangePageListener changePageListener;
    LoadingFullscreenDialog loadingFullscreenDialog;

    public GetStartedHeimanHubConfigFragment()
    {
        // Required empty public constructor
    }

    public void setHubName(String hubName)
    {
        this.hubName = hubName;

        // Views are bound only after onCreateView, so until then the name is only stored. Once
        // bound, the field is updated at once and the cursor is placed after the last character.
        if (tilHubName != null)
        {
            tilHubName.getEditText().setText(hubName);
            tilHubName.getEditText().setSelection(tilHubName.getEditText().length());
        }
    }

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener)
    {
        this.changePageListener = changePageListener;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_skip, menu);

        for (int i = 0; i < menu.size(); i++)
        {
            if (menu.getItem(i).getIcon() != null)
            {
                menu.getItem(i).setIcon(ImageUtil.tintDrawable(this.getContext(), menu.getItem(i).getIcon(), R.color.white));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Up and skip share one path: hide the keyboard, then tell the host to stop adding the
            // device. Returning true marks the item as handled.
            case android.R.id.home:
            case R.id.menu_skip:
                KeyboardUtil.hideKeyboard(getActivity());

                if (changePageListener != null)
                {
                    changePageListener.hubStopAddDevice(true);
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.bt_confirm)
    void onConfirmClick()
    {
        // Accepts 1 to 16 characters. An empty field and, for example, an 18-character name both
        // show the same error, while a 16-character name goes on to hubConfig.
        if (tilHubName.getEditText().getText().length() == 0)
        {
            tilHubName.setErrorEnabled(true);
            tilHubName.setError(getString(R.string.label_error_wrong_name));
        }
        else if ((tilHubName.getEditText().getText().length() > 16))
        {
            tilHubName.setErrorEnabled(true);
            tilHubName.setError(getString(R.string.label_error_wrong_name));
        }
        else
        {
            tilHubName.setError(null);
            tilHubName.setErrorEnabled(false);

            if (changePageListener != null)
            {
                changePageListener.hubConfig(tilHubName.getEditText().getText().toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_get_started_hub_config, null);
        // Fills the annotated view fields and hooks up the confirm click. Every later access to
        // those fields depends on this having run.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        tilHubName.getEditText().setText(hubName);
        tilHubName.getEditText().setSelection(tilHubName.getEditText().length());

        // The shadow starts hidden. The listener below shows it once scrollY rises above 0 and
        // hides it again back at 0.
        toolbarShadow.setAlpha(0);

        if (scrollView != null)
        {
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

                if (scrollY > 0)
                {
                    showToolbarShadow();
                }
                else
                {
                    hideToolbarShadow();
                }
            });
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if (scrollView != null)
        {
            hideToolbarShadow();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Restores the shadow to match the kept scroll offset. For example, it is shown again if
        // the user left the screen scrolled 40 px down.
        if (scrollView != null)
        {
            if (scrollView.getScrollY() > 0)
            {
                showToolbarShadow();
            }
            else
            {
                hideToolbarShadow();
            }
        }
    }

    public void showToolbarShadow()
    {
        if ((toolbarShadow != null) && (toolbarShadow.getAlpha() == 0))
        {
            // Alpha is moved just off 0 before animating. A second call during the fade-in then
            // fails the == 0 check and does not restart it, and hideToolbarShadow's > 0 check
            // already sees the shadow as visible.
            toolbarShadow.setAlpha(0.01f);
            toolbarShadow.clearAnimation();
            toolbarShadow.animate()
                    .alpha(1)
                    .setDuration(150)
                    .start();
        }
    }

    public void hideToolbarShadow()
    {
        if ((toolbarShadow != null) && (toolbarShadow.getAlpha() > 0))
        {
            toolbarShadow.clearAnimation();
            toolbarShadow.animate()
                    .alpha(0)
                    .setDuration(150)
                    .start();
        }
    }

    public void showNameError(String error)
    {
        // Does nothing while the view is unbound or the fragment is not visible.
        if ((tilHubName != null) && (isVisible()))
        {
            tilHubName.setError(error);
        }
    }

    public void showHubNameLoadingDialog()
    {
        // Creates a new dialog on each visible call. The field keeps only the latest one, and that
        // is the one hideHubNameLoadingDialog dismisses.
        if (isVisible())
        {
            loadingFullscreenDialog = new LoadingFullscreenDialog();
            loadingFullscreenDialog.setMessage(getString(R.string.label_info_updating_changes));
            loadingFullscreenDialog.setBigSize(false);
            loadingFullscreenDialog.setIconResId(R.drawable.icon_cloud_upload);
            loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
        }
    }

    public void hideHubNameLoadingDialog()
    {
        if (loadingFullscreenDialog != null)
        {
            loadingFullscreenDialog.dismiss();
        }
    }
}

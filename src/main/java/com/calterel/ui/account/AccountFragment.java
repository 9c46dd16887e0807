/*
 * Runs the account settings screen: it shows the app version and a notification switch, and opens
 * dialogs to change the login or password and to confirm logout. A Save tap sends the raw input to
 * the presenter's verify methods. A valid result comes back through verifiedEmail or
 * verifiedPassword, which store the values in static fields, show a loading dialog and ask the
 * presenter to send the change. The presenter then calls back with a success, a field error, a
 * server error or a connection error. Connection-error dialogs retry with the stored values.
 * Logout follows the same loading, presenter, callback path and ends in loggedOut.
 */
package com.calterel.ui.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.components.AccountFragmentComponent;
import com.calterel.commons.modules.AccountModule;
import com.calterel.ui.RatingDialogFragment;
import com.calterel.ui.common.BaseFragment;
import com.calterel.ui.common.ClickableCardView;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.common.WebViewActivity;
import com.calterel.ui.main.MainActivity;
import com.calterel.ui.splash.AnimatedSplashActivity;
import com.google.android.material.textfield.TextInputLayout;

public class AccountFragment extends BaseFragment<AccountFragmentComponent, AccountPresenter> implements AccountView {

    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.sw_notification)
    SwitchCompat swNotification;
    @BindView(R.id.cv_offers)
    ClickableCardView ccvOffers;

    /**
     * Kept so changedEmail can close it after a successful save; the dialog does not close itself
     * on Save.
     */
    MaterialDialog changeEmailDialog;
    /**
     * Replaced each time the change-email dialog opens, so error callbacks write to the most
     * recent dialog; it stays null until the first open, which is why showEmailError checks it.
     */
    TextInputLayout tilEmail;
    MaterialDialog changePasswordDialog;
    TextInputLayout tilPasswordOld;
    TextInputLayout tilPasswordNew;
    /**
     * Each showLoadingDialog call overwrites this reference, so hideLoadingDialog can only dismiss
     * the most recently shown loading dialog.
     */
    LoadingFullscreenDialog loadingFullscreenDialog;

    // Last values that passed validation, reused when retrying after a connection error
    private static String lastVerifiedEmail;
    /**
     * These are set in verifiedEmail or verifiedPassword before the first network call, so a retry
     * from a connection-error dialog always finds a value. Because they are static, every instance
     * of the fragment shares them.
     */
    private static String lastVerifiedOldPw;
    private static String lastVerifiedNewPw;

    /**
     * The card is hidden in onCreateView, so this handler only runs if something makes the card
     * visible again.
     */
    @OnClick(R.id.cv_offers)
    void onOffersClick() {
        startActivity(WebViewActivity.newIntent(getActivity(), "https://offers.example/app/oferty", getString(R.string.label_button_offers)));
    }

    @OnClick(R.id.cv_notifications)
    void onNotificationClick() {
        // Toggling fires the switch's listener set in onCreateView, so tapping the card saves the
        // setting just like tapping the switch.
        swNotification.toggle();
    }

    @OnClick(R.id.cv_rate_app)
    void onRateAppClick() {
        if (getActivity() != null) {
            // Skipped when the fragment is not attached, because the activity's fragment manager
            // is needed to show the dialog.
            RatingDialogFragment.getInstance().show(getActivity().getSupportFragmentManager(), "MainActivity");
        }
    }

    @OnClick(R.id.cv_change_email)
    void onChangeEmailClick() {
        // A fresh dialog view is inflated on every click, and its field is prefilled with the
        // login currently stored in App.
        View inflatedView = getActivity().getLayoutInflater().inflate(R.layout.dialog_change_email, null);
        tilEmail = inflatedView.findViewById(R.id.til_email);
        tilEmail.getEditText().setText(App.getUserLogin());
        changeEmailDialog = new MaterialDialog.Builder(getActivity())
                .customView(inflatedView, false)
                .title(R.string.label_button_change_login)
                .positiveText(R.string.label_button_save)
                .negativeText(R.string.label_button_cancel)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .negativeColor(getResources().getColor(R.color.colorPrimary))
                .autoDismiss(false)
                .onPositive((dialog, which) -> {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tilEmail.getEditText().getWindowToken(), 0);
                    // The presenter answers with showEmailError when the length is out of range,
                    // or with verifiedEmail when it is valid.
                    getPresenter().verifyEmail(tilEmail.getEditText().getText().toString());
                })
                .onNegative((dialog, which) -> {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tilEmail.getEditText().getWindowToken(), 0);
                    // Cancel has to close the dialog explicitly because autoDismiss is off.
                    dialog.dismiss();
                })
                .build();
        changeEmailDialog.setCancelable(true);
        changeEmailDialog.show();
    }

    @OnClick(R.id.cv_change_password)
    void onChangePasswordClick() {
        // Both password fields start empty on every open; the dialog stays open until
        // changedPassword or Cancel closes it.
        View inflatedView = getActivity().getLayoutInflater().inflate(R.layout.dialog_change_password, null);
        tilPasswordOld = inflatedView.findViewById(R.id.til_password_old);
        tilPasswordNew = inflatedView.findViewById(R.id.til_password_new);
        changePasswordDialog = new MaterialDialog.Builder(getActivity())
                .customView(inflatedView, false)
                .title(R.string.label_button_change_password)
                .positiveText(R.string.label_button_save)
                .negativeText(R.string.label_button_cancel)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .negativeColor(getResources().getColor(R.color.colorPrimary))
                .autoDismiss(false)
                .onPositive((dialog, which) -> {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tilPasswordOld.getEditText().getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(tilPasswordNew.getEditText().getWindowToken(), 0);
                    // The presenter checks the old password first, so if both fields are empty
                    // only the old-password field shows an error.
                    getPresenter().verifyPassword(tilPasswordOld.getEditText().getText().toString(), tilPasswordNew.getEditText().getText().toString());
                })
                .onNegative((dialog, which) -> {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tilPasswordOld.getEditText().getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(tilPasswordNew.getEditText().getWindowToken(), 0);
                    dialog.dismiss();
                })
                .build();
        changePasswordDialog.setCancelable(true);
        changePasswordDialog.show();
    }

    @OnClick(R.id.cv_logout)
    void onLogoutClick() {
        // autoDismiss(true) closes this confirmation on either button. The logout result arrives
        // at loggedOut, showServerError or showLogoutConnectionError.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_button_logout)
                .content(R.string.label_info_logout_sure)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .negativeColor(getResources().getColor(R.color.colorPrimary))
                .autoDismiss(true)
                .positiveText(R.string.label_button_logout)
                .negativeText(R.string.label_button_cancel)
                .onPositive((md, a) -> {
                    showLoadingDialog(getString(R.string.label_info_logging_out), R.drawable.icon_home);
                    getPresenter().logout();
                })
                .build();
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public AccountFragmentComponent setupComponent() {
        // Creates this screen's component as a child of the app component, extended with
        // AccountModule.
        return getAppComponent().plus(new AccountModule());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound view fields are used right below, so they must already be bound when the super
        // call returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Turns off clipping on the root so its children may draw outside their bounds and over
        // the padding.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipToPadding(false);
            ((ViewGroup) view).setClipChildren(false);
        }
        ccvOffers.setVisibility(View.GONE);
        // The saved state is applied before the listener is attached, so setting the initial value
        // does not write it straight back through App.setNotifsEnabled.
        swNotification.setChecked(App.getNotifsEnabled());
        swNotification.setOnCheckedChangeListener((buttonView, isChecked) -> App.setNotifsEnabled(isChecked));
        // The label becomes the version string, then ": ", then versionName. If the package lookup
        // fails, the label keeps whatever text the layout gave it.
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            tvAppVersion.setText(getString(R.string.label_info_app_version) + ": " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the same clipping settings again, this time to the root view returned by
        // getView().
        if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).setClipChildren(false);
            ((ViewGroup) getView()).setClipToPadding(false);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_account;
    }

    /**
     * Creates a new dialog on each call, in the small size, and shows it in the child fragment
     * manager with a fixed tag.
     */
    public void showLoadingDialog(String message, int iconResId) {
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(message);
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(iconResId);
        loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
    }

    @Override
    public void hideLoadingDialog() {
        Log.e("HideLoadingDialog", "start");
        // Does nothing before the first showLoadingDialog. The reference is not cleared
        // afterwards, so later calls target the same dialog again.
        if (loadingFullscreenDialog != null) {
            loadingFullscreenDialog.dismiss();
            Log.e("HideLoadingDialog", "end");
        }
    }

    @Override
    public void showLogoutConnectionError() {
        // The loading dialog shown for logout is closed before the retry prompt appears.
        hideLoadingDialog();
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_title_sorry)
                .content(R.string.label_error_something_wrong)
                .positiveText(R.string.label_button_refresh)
                .negativeText(R.string.label_button_ok)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .negativeColor(getResources().getColor(R.color.colorPrimary))
                .autoDismiss(false)
                .onPositive((md, a) -> {
                    md.dismiss();
                    showLoadingDialog(getString(R.string.label_info_logging_out), R.drawable.icon_home);
                    getPresenter().logout();
                })
                .onNegative((md, a) -> {
                    md.dismiss();
                })
                .build();
        dialog.show();
    }

    @Override
    public void showEmailConnectionError() {
        hideLoadingDialog();
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_title_sorry)
                .content(R.string.label_error_something_wrong)
                .positiveText(R.string.label_button_refresh)
                .negativeText(R.string.label_button_ok)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .negativeColor(getResources().getColor(R.color.colorPrimary))
                .autoDismiss(false)
                .onPositive((md, a) -> {
                    md.dismiss();
                    showLoadingDialog(getString(R.string.label_info_saving), R.drawable.icon_cloud_upload);
                    // The retry sends the login that passed validation, not the current text of
                    // the edit dialog, so any edits made since then are ignored.
                    getPresenter().changeEmail(lastVerifiedEmail);
                })
                .onNegative((md, a) -> {
                    md.dismiss();
                })
                .build();
        dialog.show();
    }

    @Override
    public void showPasswordConnectionError() {
        hideLoadingDialog();
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_title_sorry)
                .content(R.string.label_error_something_wrong)
                .positiveText(R.string.label_button_refresh)
                .negativeText(R.string.label_button_ok)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .negativeColor(getResources().getColor(R.color.colorPrimary))
                .autoDismiss(false)
                .onPositive((md, a) -> {
                    md.dismiss();
                    showLoadingDialog(getString(R.string.label_info_saving), R.drawable.icon_cloud_upload);
                    // Retries with the stored old and new passwords, so anything typed into the
                    // still-open dialog after validation is not sent.
                    getPresenter().changePassword(lastVerifiedOldPw, lastVerifiedNewPw);
                })
                .onNegative((md, a) -> {
                    md.dismiss();
                })
                .build();
        dialog.show();
    }

    @Override
    public void showEmailError(String email) {
        // The loading dialog is closed, and the message goes on the field of the edit dialog,
        // which is still open so the user can correct the value and tap Save again.
        hideLoadingDialog();
        if (tilEmail != null) {
            tilEmail.setErrorEnabled(true);
            tilEmail.setError(email);
        }
    }

    @Override
    public void showOldPasswordError(String oldPw) {
        hideLoadingDialog();
        if (tilPasswordOld != null) {
            tilPasswordOld.setErrorEnabled(true);
            tilPasswordOld.setError(oldPw);
        }
    }

    @Override
    public void showNewPasswordError(String newPw) {
        // Reached from verifyPassword only when the old password is non-empty and the new one is
        // empty.
        hideLoadingDialog();
        if (tilPasswordNew != null) {
            tilPasswordNew.setErrorEnabled(true);
            tilPasswordNew.setError(newPw);
        }
    }

    @Override
    public void verifiedEmail(String email) {
        // Stored before sending, so if the save of a login such as "abc" fails with a connection
        // error, Refresh resends "abc".
        lastVerifiedEmail = email;
        showLoadingDialog(getString(R.string.label_info_saving), R.drawable.icon_cloud_upload);
        getPresenter().changeEmail(email);
    }

    @Override
    public void verifiedPassword(String oldPw, String newPw) {
        // Both values are stored before the request, so the retry in showPasswordConnectionError
        // resends exactly this pair.
        lastVerifiedNewPw = newPw;
        lastVerifiedOldPw = oldPw;
        showLoadingDialog(getString(R.string.label_info_saving), R.drawable.icon_cloud_upload);
        getPresenter().changePassword(oldPw, newPw);
    }

    @Override
    public void changedEmail(String email) {
        // Saving the login in App first means the next change-email dialog opens prefilled with
        // the new value.
        App.setUserLogin(email);
        hideLoadingDialog();
        // The edit dialog is only closed here, after the server accepts the change; failures leave
        // it open.
        changeEmailDialog.dismiss();
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_button_change_login)
                .content(R.string.label_info_login_changed)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .autoDismiss(true)
                .positiveText(R.string.label_button_ok)
                .onPositive((md, a) -> {
                    md.dismiss();
                })
                .build();
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void changedPassword(String newPw) {
        hideLoadingDialog();
        changePasswordDialog.dismiss();
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_button_change_password)
                .content(R.string.label_info_password_changed)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .autoDismiss(true)
                .positiveText(R.string.label_button_ok)
                .onPositive((md, a) -> {
                    md.dismiss();
                })
                .build();
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void loggedOut() {
        hideLoadingDialog();
        // The presenter has already cleared tokens, user data and the device and sensor tables
        // before calling this, so the splash screen starts without a session.
        getBaseActivity().finish();
        startActivity(new Intent(getBaseActivity(), AnimatedSplashActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on every resume, so MainActivity's accountFragment field always points
        // at the instance most recently resumed.
        if (getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).accountFragment = this;
        }
    }

}

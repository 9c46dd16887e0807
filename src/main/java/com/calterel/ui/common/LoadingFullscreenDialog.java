/*
 * A non-cancelable full-screen DialogFragment showing a message, an optional tinted icon in one of
 * two sizes, and a LoadingView whose rings begin at the icon's edge. Setters store values in
 * fields that onCreateView applies, so they take effect only if called before the view is created;
 * the cancel listener is also pushed to a dialog that already exists. showLoadingDialog reuses one
 * static instance, updating its message and showing it only when it is not already added.
 */
package com.calterel.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calterel.R;
import com.calterel.commons.utils.ImageUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class LoadingFullscreenDialog extends DialogFragment {
    public static final String TAG = "LoadingFullscreenDialog";
    String messageString;
    @BindView(R.id.view_loading)
    LoadingView loadingView;

    @BindView(R.id.text_message)
    TextView message;

    @BindView(R.id.icon_small)
    FloatingActionButton iconSmall;

    @BindView(R.id.icon_normal)
    FloatingActionButton iconNormal;

    @BindView(R.id.margin_layout)
    LinearLayout marginLayout;

    DialogInterface.OnCancelListener onCancelListener;

    private Unbinder unbinder;

    int iconResId;
    int iconColorResId;
    /**
     * 0 selects the big layout (normal icon shown, margins cleared), 1 the small icon; small is
     * the default.
     */
    int size=1;
    @Override
    public void dismiss() {
        // Dismissed even after the state was saved, so that the dialog does not come back when
        // the screen starts again; other exceptions from dismissing are swallowed.
        try {
            super.dismissAllowingStateLoss();
        }catch (Exception e){

        }
    }

    public void setBigSize(boolean bigSize){
        size=bigSize? 0 :1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.LoadingFullscreenTheme);
        // With cancelable off, back presses and outside touches do not cancel, so the cancel
        // listener runs only when cancel is called on the dialog directly.
        setCancelable(false);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        // Before the dialog exists the listener is only stored; onCreateDialog and onViewCreated
        // attach it later.
        if(getDialog()!=null) {
            getDialog().setOnCancelListener(onCancelListener);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnCancelListener(onCancelListener);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_loading_fullscreen, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        message.setText(messageString);

        // Both icons get the tinted image so either size shows it; nothing is set unless both ids
        // are nonzero, and setIconResId(int) supplies colorPrimary as the color.
        if(iconResId !=0 && iconColorResId !=0) {
            iconSmall.setImageDrawable(ImageUtil.tintDrawable(getContext(), iconResId, iconColorResId));
            iconNormal.setImageDrawable(ImageUtil.tintDrawable(getContext(), iconResId, iconColorResId));
        }
        if(size ==0){
            iconSmall.setVisibility(View.GONE);
            iconNormal.setVisibility(View.VISIBLE);
         // Margins are cleared on the existing params object only when it is a MarginLayoutParams,
         // before the first layout pass uses it.
         if(marginLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)   ((ViewGroup.MarginLayoutParams)marginLayout.getLayoutParams()).setMargins(0,0,0,0);
        } else {
            iconSmall.setVisibility(View.VISIBLE);
            iconNormal.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Start the loading rings at the edge of the visible icon
        getView().post(() -> {
            // LoadingView starts on its own when attached, so it is stopped first to let the new
            // start value take effect on the restart below.
            loadingView.stopLoading();
            float btnWidth=!(size==0) ? iconSmall.getWidth() :iconNormal.getWidth()    ;
            // The post runs after layout, so both widths are measured: a 56px icon in a 280px
            // loading view gives 0.2, and since ring radius is half the view size times that
            // value, the first ring starts at 28px, the icon's edge.
            float startValue = btnWidth / (float) loadingView.getWidth();
            loadingView.setStartValue(startValue);
            loadingView.startLoading();
        });
        getDialog().setOnCancelListener(onCancelListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which onCreateView fills again when the view is
        // recreated.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void setMessage(String message) {
        messageString = message;
    }

    public void setIconResId(int iconResId) {
        setIconResId(iconResId, R.color.colorPrimary);
    }

    public void setIconResId(int iconResId, int iconColorResId) {
        this.iconResId = iconResId;
        this.iconColorResId = iconColorResId;
    }

    /**
     * Held statically, so every showLoadingDialog call gets the same fragment until the process
     * ends.
     */
    private static LoadingFullscreenDialog dialog;

    private static LoadingFullscreenDialog getInstance() {
        if(dialog==null) {
            dialog =  new LoadingFullscreenDialog();
        }
        return dialog;
    }

    public static LoadingFullscreenDialog showLoadingDialog(FragmentManager fragmentManager, String message) {
        LoadingFullscreenDialog dialog = getInstance();
        dialog.setMessage(message);
        // The isAdded check prevents a second show of the shared instance; on an already-added
        // dialog setMessage only updates the field, and the visible text changes only when the
        // view is created again.
        if (!dialog.isAdded()) {
            dialog.show(fragmentManager, TAG);
        }
        return dialog;
    }
}

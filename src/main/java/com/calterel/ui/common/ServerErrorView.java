package com.calterel.ui.common;

import androidx.annotation.StringRes;

import com.merhold.mvplibrary.view.MVPView;

/**
 * Base of the MVP views that show a server error: presenters pass the string resource of the
 * error (ServerErrorException's error) and the view shows it to the user. BaseFragment and
 * BaseMvpActivity implement it with an error dialog.
 */
public interface ServerErrorView extends MVPView {

    /**
     * Takes a string resource id, not text; presenters pass getError().getErrorRes() of the
     * ServerErrorException.
     */
    void showServerError(@StringRes int errorMessage);
}

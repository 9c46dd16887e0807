package com.calterel.ui.getstarted.weconn;

import com.calterel.ui.getstarted.heiman.GetStartedHeimanPlugConfigFragment;

/**
 * Names a Weconn plug: the Heiman plug config page, whose checked name goes to plugConfig.
 */
public class GetStartedWeconnPlugConfigFragment extends GetStartedHeimanPlugConfigFragment {

    @Override
    protected void onNameConfirmed(String name) {
        // No null check here, so a listener must be set before a name is confirmed.
        changePageListener.plugConfig(name);
    }
}

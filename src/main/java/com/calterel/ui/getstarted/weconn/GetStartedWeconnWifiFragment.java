package com.calterel.ui.getstarted.weconn;

import com.calterel.ui.getstarted.heiman.GetStartedHeimanWifiFragment;

/**
 * Wi-Fi form of the Weconn smart-config path: the Heiman Wi-Fi page, whose data goes to
 * wifiDataO instead.
 */
public class GetStartedWeconnWifiFragment extends GetStartedHeimanWifiFragment {

    @Override
    protected void sendWifiData(String ssidName, String ssidPassword) {
        changePageListener.wifiDataO(ssidName, ssidPassword);
    }
}

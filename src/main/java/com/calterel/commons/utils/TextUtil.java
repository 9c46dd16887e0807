package com.calterel.commons.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import java.text.NumberFormat;

/**
 * Text utility class for common methods that are related specifically for text.
 */
@SuppressWarnings("unused")
public class TextUtil {

    private static final String DISTANCE_M_POSTFIX = "m";
    private static final String DISTANCE_KM_POSTFIX = "km";

    /**
     * Sets a listener that gets called after no text changes have been made for the period
     * <code>delay</code>. E.g.  User starts typing, and stops after </code>delay</code>
     * milliseconds have passed.
     * <p/>
     * Note: <code>finishedWritingListener</code> may be null.
     */
    public static void setFinishedWritingListener(
            EditText editText,
            final OnFinishedWritingListener finishedWritingListener,
            final long delay) {
        // This Handler binds to the calling thread's Looper, so it must be created on a Looper
        // thread (normally the main thread); the listener runs there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (finishedWritingListener != null) {
                    finishedWritingListener.onFinishedWriting(msg.getData().getString("text"));
                }
            }
        };

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clear the handler
                handler.removeCallbacksAndMessages(null);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("text", s.toString());
                message.setData(bundle);
                handler.sendMessageDelayed(message, delay);
            }
        });
    }

    /**
     * Sets a listener that gets called after no text changes have been made for the period
     * <code>delay</code>. E.g.  User starts typing, and stops after </code>delay</code>
     * milliseconds have passed.
     * <p/>
     * Note: <code>finishedWritingListener</code> may be null.
     */
    public static void setFinishedWritingListener(
            final SearchView searchView,
            final OnFinishedWritingListener finishedWritingListener,
            final long delay) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (finishedWritingListener != null) {
                    finishedWritingListener.onFinishedWriting(msg.getData().getString("text"));
                }
            }
        };

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clear the handler
                handler.removeCallbacksAndMessages(null);

                Message message = new Message();
                Bundle bundle = new Bundle();
                // The text is read from the SearchView instead of s, but the two are the same
                // value at this point.
                bundle.putString("text", searchView.getQuery().toString());
                message.setData(bundle);
                // With a null listener nothing is scheduled, whereas the EditText overload still
                // posts messages.
                if (finishedWritingListener != null) {
                    handler.sendMessageDelayed(message, delay);
                }
                return false;
            }
        });
    }
        /**
         * Shows metres below 1000 and kilometres with one decimal below 10000; above that the
         * kilometres are truncated. Examples: 850.25 gives "850.2m", 2345 gives "2.3km", 12345
         * gives "12km". Separators follow the default locale.
         */
        public static String formatMeters(float meters) {
            NumberFormat meterNumberFormat = NumberFormat.getNumberInstance();
            meterNumberFormat.setMaximumFractionDigits(1);
            String distance;
            if(meters < 1000) {
                distance = meterNumberFormat.format(meters) + DISTANCE_M_POSTFIX;
            } else if(meters < 10000) {
                float kmDist = meters / 1000f;
                distance = meterNumberFormat.format(kmDist) + DISTANCE_KM_POSTFIX;
            } else {
                float kmDist = (int) (meters / 1000f);
                distance = meterNumberFormat.format(kmDist) + DISTANCE_KM_POSTFIX;
            }
            return distance;
        }

    /**
     * Formats MAC address to remove : and - and convert to lower cases
     */
    public static String formatMacAddress(String macAddress) {
        if (macAddress == null) {
            return null;
        }
        // Example: "AA:BB-CC" becomes "aabbcc".
        return macAddress.toLowerCase().replace("-", "").replace(":", "");
    }

    /**
     * Formats MAC address to add : after every 2 characters
     */
    public static String formatMacAddressWithColon(String macAddress) {
        macAddress = formatMacAddress(macAddress);
        if (macAddress == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        int lastCheck = 0;
        while (lastCheck < macAddress.length()) {
            // An odd-length input throws StringIndexOutOfBoundsException on its last pair.
            // Example: "aabbcc" becomes "aa:bb:cc".
            sb.append(macAddress.substring(lastCheck, lastCheck + 2));
            lastCheck += 2;
            if (lastCheck < macAddress.length()) {
                sb.append(":");
            }
        }

        return sb.toString();
    }

    public interface OnFinishedWritingListener {
        void onFinishedWriting(String text);
    }
}

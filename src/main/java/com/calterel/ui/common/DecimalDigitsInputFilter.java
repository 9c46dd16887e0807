package com.calterel.ui.common;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter for a decimal number with at most digitsAfterZero digits after the point
 * (e.g. a price "0.25" with 2); an edit that would break that shape is rejected.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern pattern;

    public DecimalDigitsInputFilter(int digitsAfterZero) {
        // With 2: "", "12", "12.", ".5" and "0.25" match; "0.255" and "1.2" with another point do
        // not. With 0 a trailing point still matches. The count must not be negative.
        pattern = Pattern.compile("[0-9]*(\\.[0-9]{0," + digitsAfterZero + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would be after the edit. For example, dest "0.2", cursor at the end,
        // typing "5" gives "0.25"; a paste is checked the same way.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // null keeps the edit as typed, "" drops it
        return pattern.matcher(result).matches() ? null : "";
    }
}

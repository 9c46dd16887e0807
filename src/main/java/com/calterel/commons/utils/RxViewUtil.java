/*
 * Turns input in a TextInputLayout's EditText, or a fixed value, into an Observable of Boolean
 * validation results. Each public verify method picks an event source: focus changes, text
 * changes, a supplied focus stream or a one-shot trigger. It then composes a private Transformer
 * that ignores the event's payload, reads the current text or value, and maps it through a Func1
 * rule. The static rule factories build those Func1s. Each Transformer subscribes and delivers on
 * the Android main thread.
 */
package com.calterel.commons.utils;

import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.jakewharton.rxbinding.internal.Preconditions;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class RxViewUtil {

    // basic verify method, you are expected to create a Func1 to
    // indicate when the input is not valid
    public static Observable<Boolean> verifyInput(TextInputLayout inputLayout,
                                                  Func1<? super String, Boolean> verifyFunc){
        // The EditText is read again inside the stream, so a layout without one is rejected here
        // with a RuntimeException rather than failing later.
        if(inputLayout.getEditText() == null) {
            throw new RuntimeException("TextInputLayout cannot be empty. You should add an EditText");
        }
        // focusChanges emits the current focus state as soon as it is subscribed. skip(1) drops
        // that value, so results follow only real focus changes, one each time the field loses
        // focus.
        return RxView.focusChanges(inputLayout.getEditText())
                .skip(1)
                .compose(applyFocusChange(inputLayout.getEditText(), verifyFunc));
    }

    // basic verify method, you are expected to create a Func1 to
    // indicate when the input is not valid
    public static Observable<Boolean> verifyTextInput(TextInputLayout inputLayout,
                                                      Func1<? super String, Boolean> verifyFunc){
        if(inputLayout.getEditText() == null) {
            throw new RuntimeException("TextInputLayout cannot be empty. You should add an EditText");
        }
        // The local textChanges emits the current text on subscription. skip(1) drops it, so the
        // first result follows the user's first edit.
        return textChanges(inputLayout.getEditText())
                .skip(1)
                .compose(applyTextChange(inputLayout.getEditText(), verifyFunc));
    }

    public static Observable<Boolean> verifyPhoneInput(TextInputLayout inputLayout,
                                                       TextInputLayout countryLayout,
                                                       Func1<? super String, Boolean> verifyFunc) {
        if(inputLayout.getEditText() == null) {
            throw new RuntimeException("TextInputLayout cannot be empty. You should add an EditText");
        }

        return RxView.focusChanges(inputLayout.getEditText())
                .skip(1)
                .compose(applyPhoneFocusChange(inputLayout.getEditText(), countryLayout.getEditText(), verifyFunc));
    }

    public static Observable<Boolean> verifyPhoneTextInput(TextInputLayout inputLayout,
                                                           TextInputLayout countryLayout,
                                                           Func1<? super String, Boolean> verifyFunc) {
        if(inputLayout.getEditText() == null) {
            throw new RuntimeException("TextInputLayout cannot be empty. You should add an EditText");
        }

        // both text streams never complete, so they are merged to verify changes in either field
        return Observable.merge(
                textChanges(inputLayout.getEditText())
                        .skip(1)
                        .compose(applyPhoneChange(inputLayout.getEditText(), countryLayout.getEditText(), verifyFunc)),
                textChanges(countryLayout.getEditText())
                        .skip(1)
                        .compose(applyPhoneChange(inputLayout.getEditText(), countryLayout.getEditText(), verifyFunc))
        );
    }

    /**
     * Observable.just(false) is only a one-shot trigger. Its false is replaced by value, so the
     * stream emits one verifyFunc result and completes. For example, verifyValue("",
     * verifyIsNotEmpty()) emits false once.
     */
    public static Observable<Boolean> verifyValue(String value, Func1<? super String, Boolean> verifyFunc) {
        return Observable.just(false)
                .compose(applyValue(value, verifyFunc));
    }

    public static Observable<Boolean> verifyValue(Boolean value, Func1<? super Boolean, Boolean> verifyFunc) {
        return Observable.just(false)
                .compose(applyValue(value, verifyFunc));
    }

    public static Observable<Boolean> verifyFocus(TextInputLayout inputLayout, Observable<Boolean> focusObservable,
                                                  Func1<? super String, Boolean> verifyFunc) {
        if(inputLayout.getEditText() == null) {
            throw new RuntimeException("TextInputLayout cannot be empty. You should add an EditText");
        }
        // Unlike verifyInput, nothing is skipped, so every false the supplied stream emits
        // triggers a check. share() lets several subscribers use one subscription to that stream.
        return focusObservable
                .share()
                .compose(applyFocusChange(inputLayout.getEditText(), verifyFunc));
    }



    public static Func1<String, Boolean> verifyTextLength(int minLength) {
        // Counts raw characters, including whitespace, and expects non-null input. With minLength
        // 3, "ab" gives false and "abc" gives true.
        return input -> input.length() >= minLength;
    }

    public static Func1<Boolean, Boolean> verifyTrue() {
        return input -> input;
    }

    public static Func1<String, Boolean> verifyIsNotEmpty() {
        return input -> (input != null && input.length() > 0);
    }

    public static Func1<String, Boolean> verifyPhoneCountryCode(){
        return input -> {
            // Stays false for null, empty or non-numeric input. Only a code that maps to at least
            // one region yields true.
            Boolean valid = false;
            if (input != null && input.length() > 0) {
                try {
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                    // An unknown code gives an empty list rather than an exception, which is why
                    // the size check is needed.
                    List<String> countries = phoneUtil.getRegionCodesForCountryCode(Integer.parseInt(input));
                    if (countries.size() > 0) {
                        valid = true;
                    }
                } catch (NumberFormatException e) {
                    valid = false;
                }
            }
            return valid;
        };
    }

    // check if the input is a valid phone number
    public static Func1<String, Boolean> verifyPhone(){
        return input -> {
            Boolean valid = false;

            if (input != null && input.length() > 0) {
                try {
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                    PhoneNumber phoneNumber = phoneUtil.parse(input, "");
                    // Parsing checks only the shape of the number. isValidNumber also checks it
                    // against its region's known patterns, so parse can succeed while this still
                    // gives false.
                    valid = phoneUtil.isValidNumber(phoneNumber);
                } catch (NumberParseException e) {
                    // A parse failure counts as invalid, and its reason goes only to standard
                    // error.
                    valid = false;
                    System.err.println("NumberParseException was thrown: " + e.toString());
                }
            }

            return valid;
        };
    }

    public static Func1<String, Boolean> verifyIsGreaterThan(double reference) {
        // Null or empty text gives false before parsing. Other text must parse as a double, and
        // parseDouble's NumberFormatException is not caught, so in a stream it arrives as an
        // error. With reference 0, "2.5" gives true and "0" gives false.
        return input -> (input != null && input.length() > 0 && Double.parseDouble(input) > reference);
    }
    // basic email verification
    public static Func1<String, Boolean> verifyEmail() {
        // Matches the whole text against Android's EMAIL_ADDRESS pattern and expects non-null
        // input.
        return input -> android.util.Patterns.EMAIL_ADDRESS.matcher(input).matches();
    }

    private static Observable.Transformer<? super Boolean, Boolean> applyFocusChange(final EditText editText,
                                                                                     final Func1<? super String, Boolean> verifyFunc) {
        // Only focus losses pass the filter, and the current text is read at that moment.
        // subscribeOn attaches the view listeners on the main thread, and observeOn delivers
        // results there.
        return obs ->
                obs.filter(hasFocus -> !hasFocus)
                        .map(result -> editText.getText().toString())
                        .map(verifyFunc)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread());
    }

    private static Observable.Transformer<? super Boolean, Boolean> applyPhoneFocusChange(final EditText editText,
                                                                                         final EditText countryEditText,
                                                                                         final Func1<? super String, Boolean> verifyFunc) {
        // Builds the number in international form: "+", then the country code, then the local
        // digits. For example, country "34" and number "612345678" become "+34612345678".
        return obs ->
                obs.filter(hasFocus -> !hasFocus)
                        .map(result -> "+" + countryEditText.getText().toString() + editText.getText().toString())
                        .map(verifyFunc)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread());
    }

    private static Observable.Transformer<? super Boolean, Boolean> applyValue(final String value,
                                                                               final Func1<? super String, Boolean> verifyFunc) {
        // Maps each trigger to the captured value, so the result never depends on what the source
        // emitted.
        return obs ->
                obs.map(result -> value)
                        .map(verifyFunc)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread());
    }

    private static Observable.Transformer<? super Boolean, Boolean> applyValue(final Boolean value,
                                                                               final Func1<? super Boolean, Boolean> verifyFunc) {
        return obs ->
                obs.map(result -> value)
                        .map(verifyFunc)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread());
    }

    private static Observable.Transformer<? super String, Boolean> applyTextChange(final EditText editText,
                                                                                   final Func1<? super String, Boolean> verifyFunc) {
        return obs ->
                obs.map(result -> editText.getText().toString())
                        .map(verifyFunc)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread());
    }

    private static Observable.Transformer<? super String, Boolean> applyPhoneChange(final EditText editText,
                                                                                    final EditText countryEditText,
                                                                                    final Func1<? super String, Boolean> verifyFunc) {
        // Runs on each change in either field, building the same "+", country code and number
        // string as applyPhoneFocusChange.
        return obs ->
                obs.map(result -> "+" + countryEditText.getText().toString() + editText.getText().toString())
                        .map(verifyFunc)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread());
    }



    /**
     * Each subscription adds its own TextWatcher and removes it on unsubscribe. The first item is
     * the text present at subscription.
     */
    public static Observable<String> textChanges(TextView view) {
        // A null view throws here, before any listener is attached.
        Preconditions.checkNotNull(view, "view == null");
        return Observable.create(new ViewTextChangeOnSubscribe(view));
    }

}

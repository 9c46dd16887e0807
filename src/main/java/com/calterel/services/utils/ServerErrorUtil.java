/*
 * Maps HTTP error responses to Android string resources. The constructor builds a fixed table of
 * (status code, server message, resource id) entries. checkError reads a response's status code
 * and full body text and returns the first entry whose code and message both match exactly, or
 * null. getInstance creates one shared instance lazily and reuses it, so the table is built once.
 */
package com.calterel.services.utils;

import com.calterel.R;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

public class ServerErrorUtil {

    /**
     * Searched in insertion order; the same message text may appear under different codes, as with
     * the two permission-denied entries.
     */
    private List<ServerError> errorList;
    private static ServerErrorUtil instance;

    /**
     * Message strings must equal the server's body text character for character, case included:
     * 400 with Permission denied and 403 with permission denied are separate entries that share
     * one resource.
     */
    public ServerErrorUtil() {
        errorList = new ArrayList<>();
        add(400, "Access denied", R.string.error_access_denied);
        add(400, "Access not permitted", R.string.error_access_not_permitted);
        add(400, "Could not find device data", R.string.error_could_not_find_device_data);
        add(400, "Invalid email, please try again", R.string.error_invalid_email_try_again);
        add(400, "Invalid phone number, please try again", R.string.error_invalid_phone_number);
        add(400, "Invalid verification code", R.string.error_invalid_verification_code);
        add(400, "Invalid verify code", R.string.error_invalid_verify_code);
        add(400, "Old password is invalid", R.string.error_invalid_old_password);
        add(400, "Permission denied", R.string.error_permission_denied);
        add(400, "Please provide valid phone or email", R.string.error_provide_phone_or_email);
        add(401, "Email already exists", R.string.error_email_already_exists);
        add(401, "Phone already exists", R.string.error_phone_already_exists);
        add(403, "Invalid or expired access token", R.string.error_invalid_expired_access_token);
        add(403, "Invalid or expired refresh token", R.string.error_invalid_expired_refresh_token);
        add(403, "permission denied", R.string.error_permission_denied);
        add(404, "Device not found", R.string.error_device_not_found);
        add(404, "Email not found", R.string.error_email_not_found);
        add(404, "Invalid email", R.string.error_invalid_email);
        add(404, "Invalid mac address", R.string.error_invalid_mac_address);
        add(404, "Invalid or stale captcha id", R.string.error_invalid_captcha_id);
        add(404, "No access or object does not exist", R.string.error_no_access_object);
        add(404, "No such file", R.string.error_no_such_file);
        add(404, "No such object", R.string.error_no_such_object);
        add(404, "No such user", R.string.error_no_such_user);
        add(404, "Phone not found", R.string.error_phone_not_found);
        add(404, "Please provide 'deviceID' or 'zigbeeMac'", R.string.error_provide_device_id_zigbee_mac);
        add(404, "Resource not found", R.string.error_resource_not_found);
        add(404, "Unknown device type", R.string.error_unknown_device_type);
        add(404, "User not found", R.string.error_not_found);
        add(405, "Method not allowed", R.string.error_method_not_allowed);
        add(409, "User already has access", R.string.error_user_already_has_access);
        add(500, "Could not get device list", R.string.error_could_not_get_device_list);
        add(500, "Could not register device", R.string.error_could_not_register_device);
        add(500, "Could not register user in Treesat server", R.string.error_could_not_register_user_treesat);
        add(500, "Could not register user", R.string.error_could_not_register_user);
        add(500, "Could not send email", R.string.error_could_not_send_email);
        add(500, "Could not send verification code", R.string.error_could_not_send_verification_code);
        add(500, "Could not send verification email", R.string.error_could_not_send_verification_email);
        add(500, "Could not update", R.string.error_could_not_update);
        add(500, "Internal error", R.string.error_internal);
        add(500, "Internal server error", R.string.error_internal_server);
        add(500, "No 'mac' specified", R.string.error_no_mac_specified);
        add(500, "SMS service failed", R.string.error_sms_service_failed);
        add(500, "Unable to change password", R.string.error_unable_to_change_password);
        add(500, "Unable to set verification code", R.string.error_unable_to_set_verification_code);
        add(502, "smarthub offline", R.string.error_smarthub_offline);
    }

    /**
     * Package-private, so only code in this package can replace the shared instance; the write is
     * synchronized on the class.
     */
    synchronized static void setInstance(ServerErrorUtil instance) {
        ServerErrorUtil.instance = instance;
    }

    /**
     * Builds the table on the first call and returns that same instance on every later call while
     * it stays set.
     */
    public static ServerErrorUtil getInstance() {
        if(instance == null) {
            setInstance(new ServerErrorUtil());
        }
        return instance;
    }

    private void add(int errorCode, String errorName, int errorRes) {
        errorList.add(new ServerError(errorCode, errorName, errorRes));
    }

    /**
     * Example: a 502 response whose body is exactly smarthub offline yields the
     * error_smarthub_offline entry; the same body with a 500 status, with a trailing newline, or
     * wrapped in JSON finds no match and returns null.
     */
    public ServerError checkError(Response response) throws IOException {
        int code = response.code();

        BufferedSource source = response.body().source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        // Reading from a clone leaves the original buffer intact, so whoever consumes the response
        // after this check can still read the body.
        String name = buffer.clone().readString(Charset.forName("UTF-8"));

        for(ServerError error : errorList) {
            if(error.getErrorCode() == code && error.getErrorName().equals(name)) {
                return error;
            }
        }
        // Null means the status and body pair is not in the table; callers must handle it.
        return null;
    }

    /**
     * One table entry: errorRes is the string resource id for the text shown to the user, and an
     * entry is found by its code together with its exact message.
     */
    public static class ServerError {
        int errorCode;
        String errorName;

        int errorRes;

        public ServerError(int errorCode, String errorName, int errorRes) {
            this.errorCode = errorCode;
            this.errorName = errorName;
            this.errorRes = errorRes;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorName() {
            return errorName;
        }

        public int getErrorRes() {
            return errorRes;
        }
    }
}

package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v2/user/password/forgot; the server mails a verify code to the address, which
 * SetNewPasswordRequest then sends back.
 */
public class RemindPasswordRequest {

    /**
     * Same corp_id and email as the login, so the reset targets that account.
     */
    @SerializedName("corp_id")
    String corpId;

    @SerializedName("email")
    String email;

    public RemindPasswordRequest(String corpId, String email) {
        this.corpId = corpId;
        this.email = email;
    }
}

package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET v2/user/{user_id}. The nickname is shown as the user's login.
 */
public class GetUserDataResponse {

    /**
     * Null when the reply has no nickname.
     */
    @SerializedName("nickname")
    String nickname;

    public String getNickname() {
        return nickname;
    }
}

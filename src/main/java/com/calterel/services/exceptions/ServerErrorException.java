/*
 * Unchecked exception carrying a ServerErrorUtil.ServerError for handlers to read through
 * getError; it sets no message or cause.
 */
package com.calterel.services.exceptions;

import com.calterel.services.utils.ServerErrorUtil;

public class ServerErrorException extends RuntimeException {
    private ServerErrorUtil.ServerError error;

    public ServerErrorException(ServerErrorUtil.ServerError error) {
        this.error = error;
    }

    public ServerErrorUtil.ServerError getError() {
        return error;
    }

}

/*
 * Unchecked exception whose only constructor requires a message string.
 */
package com.calterel.services.exceptions;

public class ActionDeniedThrowable extends RuntimeException {
    public ActionDeniedThrowable(String str) {
        super(str);
    }
}

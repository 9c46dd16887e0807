/*
 * Unchecked exception offering all four RuntimeException constructor shapes, so callers can wrap a
 * checked cause with or without a message.
 */
package com.calterel.services.exceptions;

public class FileIOException extends RuntimeException {

    public FileIOException() {
    }

    public FileIOException(Throwable cause) {
        super(cause);
    }

    public FileIOException(String message) {
        super(message);
    }

    public FileIOException(String message, Throwable cause) {
        super(message, cause);
    }

}

/*
 * Unchecked, message-less exception type; handlers distinguish it by its class alone.
 */
package com.calterel.services.exceptions;

public class EmptyException extends RuntimeException {

}

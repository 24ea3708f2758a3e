/*
 * Unchecked exception built solely by wrapping another throwable as its cause.
 */
package io.alvimex.exception;

public class DedicatedRuntimeException extends RuntimeException {

    public DedicatedRuntimeException(Throwable cause) {
        super(cause);
    }

}

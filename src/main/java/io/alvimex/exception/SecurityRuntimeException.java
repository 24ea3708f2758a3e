/*
 * Defines an unchecked exception that carries only a message, so callers need not declare it.
 */
package io.alvimex.exception;

public class SecurityRuntimeException extends RuntimeException {
    public SecurityRuntimeException(final String msg) {
        super(msg);
    }
}

/*
 * Declares a single-method check that maps a token string to a result, so a lambda can implement
 * it.
 */
package io.alvimex.api;

@FunctionalInterface
public interface TokenSecurityHandler<T> {
    T handle(String token);
}

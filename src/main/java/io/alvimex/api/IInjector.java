/*
 * Declares an empty interface with no methods to implement.
 */
package io.alvimex.api;

public interface IInjector {
}

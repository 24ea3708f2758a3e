/*
 * Declares an empty marker annotation; with default class retention, runtime reflection cannot see
 * it.
 */
package io.alvimex.api;

public @interface Discoverable {
}

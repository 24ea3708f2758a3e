/*
 * Immutable record of one advertised endpoint: topic name, host and listening port.
 */
package io.alvimex.handler;

public record RegistrationServiceHolder(String topic, String host, int port) {
}

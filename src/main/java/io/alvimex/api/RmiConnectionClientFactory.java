/*
 * Declares a factory that builds a connector client for a host and port.
 */
package io.alvimex.api;

public interface RmiConnectionClientFactory {
    RmiConnectorClient newClient(final String host, final int port) throws InterruptedException;
}

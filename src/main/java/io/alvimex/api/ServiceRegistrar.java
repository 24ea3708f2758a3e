/*
 * Declares how a service instance is registered under a host and a port passed as a string,
 * optionally with a token handler. The stop method ends the registrar.
 */
package io.alvimex.api;

import org.apache.zookeeper.KeeperException;

public interface ServiceRegistrar {

    <T> void register(final T instance, final String hostOrIp, final String portStr) throws KeeperException, InterruptedException;

    <T>void register(final T instance,
                            final String hostOrIp,
                            final String portStr, final TokenSecurityHandler handler) throws KeeperException, InterruptedException;

    void stop() throws InterruptedException;
}

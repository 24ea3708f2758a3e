/*
 * Declares a runnable server that is given a port, a service table and per-class token handlers,
 * and can be stopped.
 */
package io.alvimex.api;

import java.util.Map;

public interface RmiConnectorServer extends Runnable {

    void port(final int p);

    void serviceTable(final Map<Class, Object> table);

    void handlerTable(final Map<Class, TokenSecurityHandler<Boolean>> table);

    void stop();
}

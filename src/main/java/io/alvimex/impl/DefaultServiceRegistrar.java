/*
 * Exposes a local object over a socket server and advertises it in ZooKeeper under each interface
 * it implements. Each register call creates its own server bound to the given port, fills that
 * server's service and handler tables with the instance, pushes one ephemeral entry per interface,
 * then starts the server on a new thread. stop closes every server created so far and then the
 * ZooKeeper session.
 */
package io.alvimex.impl;

import io.alvimex.api.*;
import io.alvimex.handler.*;

import java.util.*;

import org.apache.zookeeper.*;

public class DefaultServiceRegistrar implements ServiceRegistrar {

    private final ZookeeperDiscoveryConfig config;
    private final List<RmiConnectorServer> servers = new ArrayList<>();

    public DefaultServiceRegistrar(final ZookeeperDiscoveryConfig config) {
        this.config = config;
    }

    public <T> void register(final T instance, final String hostOrIp, final String portStr) throws KeeperException, InterruptedException {
        register(instance, hostOrIp, portStr, null);
    }

    public <T> void register(final T instance, final String hostOrIp, final String portStr, final TokenSecurityHandler handler) throws KeeperException, InterruptedException {
        // A non-numeric port string throws NumberFormatException before any server is created or
        // bound.
        int port = Integer.parseInt(portStr);
        Map<Class, Object> services = new HashMap<>();
        Map<Class, TokenSecurityHandler<Boolean>> handlers = new HashMap<>();
        RmiConnectorServer server = new SocketRmiConnectorServer();
        server.port(port);
        // The maps are handed over before they are filled; the server keeps these same references,
        // so the puts below are visible to it.
        server.serviceTable(services);
        server.handlerTable(handlers);
        servers.add(server);
        // Only interfaces declared directly on the instance's class are used; a class implementing
        // none still gets a running server, but with empty tables and no ZooKeeper entry.
        for (Class clz : instance.getClass().getInterfaces()) {
            services.put(clz, instance);
            if (handler != null) {
                handlers.put(clz, handler);
            }
            // The topic is the class's simple name, so a Hello instance is advertised under topic
            // Hello.
            config.push(clz, new RegistrationServiceHolder(instance.getClass().getSimpleName(), hostOrIp, port));
        }
        new Thread(server).start();
    }

    public void stop() throws InterruptedException {
        servers.forEach(RmiConnectorServer::stop);
        config.close();
    }
}

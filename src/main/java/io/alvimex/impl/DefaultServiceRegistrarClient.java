/*
 * Builds dynamic proxies that forward interface calls to remote servers found through the
 * discovery config. create picks one endpoint for a topic, createForAll builds one proxy per
 * advertised endpoint of the interface, and every proxy call serializes a request, sends it over
 * its own connector client and returns or rethrows the reply.
 */
package io.alvimex.impl;

import io.alvimex.api.*;
import io.alvimex.handler.*;

import java.io.*;
import java.lang.reflect.*;
import java.util.*;

public class DefaultServiceRegistrarClient implements ServiceRegistrarClient {

    private final DiscoveryConfig config;

    public DefaultServiceRegistrarClient(final DiscoveryConfig config) {
        this.config = config;
    }

    public <T> T create(final Class<T> clazz, final String topic, final RmiConnectorClient client) throws IOException, InterruptedException {
        return create(clazz, topic, client, null);
    }

    public <T> T create(final Class<T> clazz, final String topic, final RmiConnectorClient client, final String token) throws IOException, InterruptedException {
        // If several endpoints match, whichever the lookup yields first is used; no match becomes
        // an IOException naming the topic, before any connection is attempted.
        RegistrationServiceHolder holder = config.retrieveAll(clazz.getName(), topic).stream().findFirst()
                .orElseThrow(() -> new IOException("No service for topic " + topic));
        return proxy(clazz, client.newClient(holder.host(), holder.port()), token);
    }

    public <T> List<T> createForAll(final Class<T> clazz, final RmiConnectorClient client) throws IOException, InterruptedException {
        List<T> proxies = new ArrayList<>();
        // These proxies always carry a null token, so any service registered with a token handler
        // rejects their calls.
        for (RegistrationServiceHolder holder : config.retrieveAll(clazz.getName())) {
            proxies.add(proxy(clazz, client.newClient(holder.host(), holder.port()), null));
        }
        return proxies;
    }

    private <T> T proxy(final Class<T> clazz, final RmiConnectorClient client, final String token) {
        return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, (proxy, method, args) -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                // The array order must match the server's reading of it: 0 interface, 1 token, 2
                // method name, 3 parameter types, 4 arguments.
                out.writeObject(new Object[]{clazz, token, method.getName(), method.getParameterTypes(), args});
            }
            // The lock keeps concurrent calls on one proxy from interleaving on the client's
            // shared socket and lastResponse; each call opens a fresh connection, sends, and reads
            // exactly one reply.
            synchronized (client) {
                client.reconnect();
                client.writeAndFlush(bytes.toByteArray());
                client.waitForResponse();
                Object response = client.lastResponse();
                // A Throwable reply, whether the remote method's own exception or a server-side
                // denial or failure, is thrown in the caller as if raised locally.
                if (response instanceof Throwable thrown) {
                    throw thrown;
                }
                return response;
            }
        }));
    }
}

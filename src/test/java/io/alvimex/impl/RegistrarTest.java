/*
 * End-to-end test that starts an in-process ZooKeeper server, registers a Hello object behind a
 * token handler, and calls it through discovered proxies. It checks that the right token succeeds,
 * that an unknown topic fails lookup and that a tokenless proxy is denied.
 */
package io.alvimex.impl;

import io.alvimex.exception.*;

import java.io.*;
import java.nio.file.*;

import org.apache.zookeeper.server.*;
import org.junit.*;

public class RegistrarTest {

    public interface Greeter {
        String greet(String name);
    }

    public static class Hello implements Greeter {
        public String greet(final String name) {
            return "Hello " + name;
        }
    }

    @Test
    public void servesFindsAndGuardsCalls() throws Exception {
        File dir = Files.createTempDirectory("zk").toFile();
        // The server listens on 2181, so zookeeper.connect in the loaded properties must point
        // there for connect to reach it.
        ServerCnxnFactory.createFactory(2181, 10).startup(new ZooKeeperServer(dir, dir, 2000));
        ZookeeperDiscoveryConfig config = new ZookeeperDiscoveryConfig();
        config.init();
        config.connect();
        DefaultServiceRegistrar registrar = new DefaultServiceRegistrar(config);
        // The handler accepts only the token secret; the topic becomes Hello from the class's
        // simple name.
        registrar.register(new Hello(), "localhost", "7070", token -> "secret".equals(token));
        DefaultServiceRegistrarClient client = new DefaultServiceRegistrarClient(config);
        Assert.assertEquals("Hello Ann", client.create(Greeter.class, "Hello", new SocketRmiConnectorClient(), "secret").greet("Ann"));
        // No Greeter entry has topic Other, so create throws IOException before any connection.
        Assert.assertThrows(IOException.class, () -> client.create(Greeter.class, "Other", new SocketRmiConnectorClient()));
        Greeter unguarded = client.createForAll(Greeter.class, new SocketRmiConnectorClient()).get(0);
        // createForAll sends a null token, so the handler returns false and the proxy rethrows the
        // server's SecurityRuntimeException.
        Assert.assertThrows(SecurityRuntimeException.class, () -> unguarded.greet("Bob"));
        registrar.stop();
    }
}

/*
 * ZooKeeper-backed registry of service endpoints. init must load alvimex.properties from the
 * classpath, then connect opens a session to zookeeper.connect with a 10000 ms session timeout;
 * push and retrieveAll need both. Each endpoint is one ephemeral child of the root whose name
 * joins interface name, topic, host and port with @, so entries disappear when the session closes,
 * and lookups just list and split the root's children.
 */
package io.alvimex.impl;

import io.alvimex.api.*;
import io.alvimex.exception.*;
import io.alvimex.handler.*;

import java.io.*;
import java.util.*;
import java.util.function.*;

import org.apache.zookeeper.*;

public class ZookeeperDiscoveryConfig implements DiscoveryConfig {

    private final Properties props = new Properties();
    private ZooKeeper zooKeeper;

    public void init() {
        try (InputStream in = getClass().getResourceAsStream("/alvimex.properties")) {
            props.load(in);
        } catch (IOException e) {
            throw new DedicatedRuntimeException(e);
        }
    }

    public void connect() throws IOException, InterruptedException {
        // The empty watcher ignores session events; the constructor returns before the session is
        // established, so check can still be false right after this.
        zooKeeper = new ZooKeeper(props.getProperty("zookeeper.connect"), 10000, event -> {
        });
    }

    public void push(final Class clz, final RegistrationServiceHolder holder) throws KeeperException, InterruptedException {
        // For Greeter registered as Hello on localhost:7070 the node is
        // /io.alvimex.impl.RegistrarTest$Greeter@Hello@localhost@7070 with no data; pushing the
        // same path again fails with a KeeperException.
        zooKeeper.create("/" + clz.getName() + "@" + holder.topic() + "@" + holder.host() + "@" + holder.port(), null,
                ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.EPHEMERAL);
    }

    public Set<RegistrationServiceHolder> retrieveAll(final String namespace, final Consumer<Set<RegistrationServiceHolder>> subscriber, final String topic) {
        // ZooKeeper watches fire once, so on a change this re-lists, which sets a fresh watcher,
        // and passes the new set to the subscriber.
        Watcher watcher = subscriber == null ? null : event -> subscriber.accept(retrieveAll(namespace, subscriber, topic));
        Set<RegistrationServiceHolder> holders = new HashSet<>();
        try {
            for (String node : zooKeeper.getChildren("/", watcher)) {
                String[] parts = node.split("@");
                // A topic of null matches every topic. ZooKeeper's own /zookeeper node fails the
                // namespace test before parts[1] is read.
                if (parts[0].equals(namespace) && (topic == null || parts[1].equals(topic))) {
                    holders.add(new RegistrationServiceHolder(parts[1], parts[2], Integer.parseInt(parts[3])));
                }
            }
        } catch (KeeperException | InterruptedException e) {
            throw new DedicatedRuntimeException(e);
        }
        return holders;
    }

    public Set<RegistrationServiceHolder> retrieveAll(final String namespace, final String topic) {
        return retrieveAll(namespace, null, topic);
    }

    public Set<RegistrationServiceHolder> retrieveAll(final String key) {
        return retrieveAll(key, null, null);
    }

    public Properties props() {
        return props;
    }

    /**
     * False before connect and whenever the session is not currently connected.
     */
    public boolean check() {
        return zooKeeper != null && zooKeeper.getState().isConnected();
    }

    public void close() throws InterruptedException {
        zooKeeper.close();
    }
}

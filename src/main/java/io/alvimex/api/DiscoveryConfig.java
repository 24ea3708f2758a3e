/*
 * Declares the contract for a discovery registry built on ZooKeeper types. Implementations are set
 * up with init and connect, publish a RegistrationServiceHolder under a class with push, and read
 * holder sets back by namespace and topic or by a single key.
 */
package io.alvimex.api;

import io.alvimex.handler.RegistrationServiceHolder;

import java.io.IOException;
import java.util.Properties;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.zookeeper.KeeperException;

public interface DiscoveryConfig {

    void init();

    void connect() throws IOException, InterruptedException;

    void push(final Class clz, RegistrationServiceHolder registrationServiceHolder) throws
            KeeperException, InterruptedException;

    /**
     * Unlike the two-argument form, this overload also takes a callback that receives holder sets.
     */
    Set<RegistrationServiceHolder> retrieveAll(final String namespace, final Consumer<Set<RegistrationServiceHolder>> subscriber, final String topic);

    Set<RegistrationServiceHolder> retrieveAll(final String namespace, final String topic);

    public Set<RegistrationServiceHolder> retrieveAll(String key);

    Properties props();

    boolean check();
}

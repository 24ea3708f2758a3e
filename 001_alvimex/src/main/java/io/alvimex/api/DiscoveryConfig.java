package io.alvimex.api;

import io.alvimex.handler.RegistrationServiceHolder;

import java.io.IOException;
import java.util.Properties;
import java.util.Set;

import org.apache.zookeeper.KeeperException;

public interface DiscoveryConfig {

    public void init();

    public void connect() throws IOException, InterruptedException;

    /**
     * Registers the holder under the given class; ZooKeeper errors surface as KeeperException.
     */
    public void push(Class cls, RegistrationServiceHolder registrationServiceHolder) throws KeeperException, InterruptedException;

    public Set<RegistrationServiceHolder> retrieveAll(String key);

    public Properties props();


}

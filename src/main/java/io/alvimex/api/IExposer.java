package io.alvimex.api;

import org.apache.zookeeper.KeeperException;

public interface IExposer {

    /**
     * Makes an object available for remote invocation
     */
    public <T> void expose(T service, String name, String group) throws KeeperException, InterruptedException;

    /**
     * Makes an object available for remote invocation
     */
    public <T> void expose(T service, String name, String group, TokenSecurityHandler tokenSecurityHandler) throws KeeperException, InterruptedException;

    /**
     * Can throw InterruptedException; callers that catch it should restore the thread's interrupt
     * flag.
     */
    public void stop() throws InterruptedException;

}

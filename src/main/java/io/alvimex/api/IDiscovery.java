/*
 * Declares lookups that return objects of a requested type through an RmiConnectorClient, either
 * one object by service name or every match at once.
 */
package io.alvimex.api;

import java.io.IOException;
import java.util.List;

public interface IDiscovery {

    public <T> T lookup(Class<T> clz, String service, RmiConnectorClient rmiConnectorClient) throws IOException, InterruptedException;

    /**
     * Variant of the lookup above that also takes an optional token string.
     */
    public <T> T lookup(Class<T> clz, String service, RmiConnectorClient rmiConnectorClient, String optionalToken) throws IOException, InterruptedException;

    public <T> List<T> lookupAll(Class<T> clz, RmiConnectorClient rmiConnectorClient) throws IOException, InterruptedException;
}

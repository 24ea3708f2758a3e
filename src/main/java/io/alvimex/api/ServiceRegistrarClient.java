/*
 * Declares how objects of a requested class are created over a connector client. The create
 * methods take a topic, and one of them also takes a token. The createForAll method takes no topic
 * and returns a list.
 */
package io.alvimex.api;

import java.io.IOException;
import java.util.List;

public interface ServiceRegistrarClient {

    <T> T create(final Class<T> clazz, final String topic, final RmiConnectorClient client) throws IOException, InterruptedException;
    <T> T create(final Class<T> clazz, final String topic, final RmiConnectorClient client, final String token) throws IOException, InterruptedException;

    <T> List<T> createForAll(final Class<T> clazz, final RmiConnectorClient client) throws IOException, InterruptedException;
}

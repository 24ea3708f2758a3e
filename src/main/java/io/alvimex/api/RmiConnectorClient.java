/*
 * Declares a client that sends bytes, waits for a reply and returns it, and also acts as its own
 * client factory.
 */
package io.alvimex.api;

public interface RmiConnectorClient extends RmiConnectionClientFactory {

    <T> T lastResponse();

    void writeAndFlush(final byte[] data);

    void waitForResponse() throws InterruptedException;

    void reconnect() throws InterruptedException;

    void setHost(final String h);

    void setPort(final Integer p);
}

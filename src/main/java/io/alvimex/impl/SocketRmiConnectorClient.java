/*
 * Socket transport that carries one request per connection. reconnect opens a new socket,
 * writeAndFlush sends the serialized request, and waitForResponse reads one object into
 * lastResponse and closes the socket, so the three must be called in that order for every request.
 * I/O failures surface as DedicatedRuntimeException.
 */
package io.alvimex.impl;

import io.alvimex.api.*;
import io.alvimex.exception.*;

import java.io.*;
import java.net.*;

public class SocketRmiConnectorClient implements RmiConnectorClient {

    private String host;
    private Integer port;
    private Socket socket;
    private Object lastResponse;

    /**
     * Acts as a factory: the receiver's own fields are untouched, and the returned client has no
     * socket until reconnect is called.
     */
    public RmiConnectorClient newClient(final String host, final int port) {
        SocketRmiConnectorClient client = new SocketRmiConnectorClient();
        client.setHost(host);
        client.setPort(port);
        return client;
    }

    public <T> T lastResponse() {
        // The cast is unchecked; a wrong type only fails with ClassCastException where the caller
        // assigns the result.
        return (T) lastResponse;
    }

    public void writeAndFlush(final byte[] data) {
        try {
            socket.getOutputStream().write(data);
        } catch (IOException e) {
            throw new DedicatedRuntimeException(e);
        }
    }

    public void waitForResponse() {
        // try-with-resources closes the socket after the single reply, which is why the next
        // request needs reconnect first.
        try (Socket open = socket) {
            lastResponse = new ObjectInputStream(open.getInputStream()).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new DedicatedRuntimeException(e);
        }
    }

    public void reconnect() {
        try {
            socket = new Socket(host, port);
        } catch (IOException e) {
            throw new DedicatedRuntimeException(e);
        }
    }

    public void setHost(final String h) {
        host = h;
    }

    public void setPort(final Integer p) {
        port = p;
    }
}

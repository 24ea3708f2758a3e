/*
 * Socket server that answers reflective method calls on registered objects, one request per
 * accepted connection. port binds immediately, the table setters keep the maps by reference, and
 * run loops on its thread until stop closes the server socket. Each request is an Object array of
 * interface, token, method name, parameter types and arguments; the reply is the method's return
 * value or a Throwable object.
 */
package io.alvimex.impl;

import io.alvimex.api.*;
import io.alvimex.exception.*;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.util.*;

public class SocketRmiConnectorServer implements RmiConnectorServer {

    private ServerSocket serverSocket;
    private Map<Class, Object> serviceTable;
    private Map<Class, TokenSecurityHandler<Boolean>> handlerTable;

    public void port(final int p) {
        try {
            // Binding happens here, so a port already in use fails at configuration time rather
            // than in run.
            serverSocket = new ServerSocket(p);
        } catch (IOException e) {
            throw new DedicatedRuntimeException(e);
        }
    }

    public void serviceTable(final Map<Class, Object> table) {
        serviceTable = table;
    }

    public void handlerTable(final Map<Class, TokenSecurityHandler<Boolean>> table) {
        handlerTable = table;
    }

    public void run() {
        while (!serverSocket.isClosed()) {
            // Connections are handled one at a time; read or deserialization failures drop that
            // connection and the loop continues. After stop, accept throws, and the closed check
            // ends the loop.
            try (Socket socket = serverSocket.accept()) {
                Object[] request = (Object[]) new ObjectInputStream(socket.getInputStream()).readObject();
                new ObjectOutputStream(socket.getOutputStream()).writeObject(answer(request));
            } catch (IOException | ClassNotFoundException ignored) {
            }
        }
    }

    private Object answer(final Object[] request) {
        Class clz = (Class) request[0];
        TokenSecurityHandler<Boolean> handler = handlerTable.get(clz);
        try {
            // Only an exact Boolean.TRUE passes; false or null denies, and the denial is returned
            // as a reply object rather than thrown here.
            if (handler != null && !Boolean.TRUE.equals(handler.handle((String) request[1]))) {
                return new SecurityRuntimeException("Access denied to " + clz.getName());
            }
            // The method is looked up on the interface by name and parameter types, so overloads
            // resolve exactly; an interface missing from the table gives a null target, whose
            // failure is wrapped below.
            return clz.getMethod((String) request[2], (Class[]) request[3]).invoke(serviceTable.get(clz), (Object[]) request[4]);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so the client receives the service's own exception.
            return e.getCause();
        } catch (Exception e) {
            return new DedicatedRuntimeException(e);
        }
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            throw new DedicatedRuntimeException(e);
        }
    }
}

/*
 * Passes every socket request to a wrapped SocketFactory and runs each resulting socket through
 * configureSocket before returning it, so a subclass can adjust all sockets in one place.
 */
package com.brivitro.android.misc;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;

public class DelegatingSocketFactory extends SocketFactory {
    private final SocketFactory delegate;

    public DelegatingSocketFactory(SocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Socket createSocket() throws IOException {
        return configureSocket(delegate.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return configureSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return configureSocket(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return configureSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return configureSocket(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Hook for subclasses; here the socket is returned unchanged. It receives an unconnected
     * socket from the no-argument createSocket and already connected ones from the host and port
     * variants.
     */
    protected Socket configureSocket(Socket socket) throws IOException {
        return socket;
    }
}

/*
 * Builds, once in the constructor, a TLS socket factory whose trust store holds the CA certificate
 * read from the options, then forwards every socket request to it. The options must be filled
 * through withCaInputStream before construction; the constructor reads that stream and closes it.
 */
package com.live.android.erliaorio.mqtt.security;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS sockets for the ssl:// broker address, trusting the CA certificate given in the options
 * (assets/ca.crt).
 */
public class SocketFactory extends javax.net.SocketFactory {

    private final SSLSocketFactory factory;

    public SocketFactory(SocketFactoryOptions options) throws KeyStoreException, NoSuchAlgorithmException,
            IOException, CertificateException, UnrecoverableKeyException, KeyManagementException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream creates an empty key store, so it holds nothing but the entry
        // added below.
        keyStore.load(null, null);
        if (options.caInputStream != null) {
            try {
                keyStore.setCertificateEntry("ca",
                        CertificateFactory.getInstance("X.509").generateCertificate(options.caInputStream));
            } finally {
                // Closed in finally so the stream is released even when the certificate cannot be
                // parsed; that exception still reaches the caller.
                options.caInputStream.close();
            }
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        // Trust comes from the managers built over that key store; no key managers are passed and
        // the default random source is used.
        context.init(null, tmf.getTrustManagers(), null);
        factory = context.getSocketFactory();
    }

    @Override
    public Socket createSocket() throws IOException {
        // Unconnected socket, for callers that connect it themselves later.
        return factory.createSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return factory.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return factory.createSocket(address, port, localAddress, localPort);
    }

    public static class SocketFactoryOptions {
        private InputStream caInputStream;

        public SocketFactoryOptions withCaInputStream(InputStream stream) {
            this.caInputStream = stream;
            return this;
        }
    }
}

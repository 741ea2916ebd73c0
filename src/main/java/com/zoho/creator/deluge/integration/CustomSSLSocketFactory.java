/*
 * Wraps another SSLSocketFactory so that every socket it creates has its enabled SSL/TLS protocols
 * limited to a given list. Each createSocket overload delegates to the wrapped factory and then
 * passes the result through overrideProtocol. Cipher suite queries go straight to the delegate.
 */
package com.zoho.creator.deluge.integration;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class CustomSSLSocketFactory extends SSLSocketFactory {

	private SSLSocketFactory socketFactory = null;
	private String[] enabledProtocols = null;
	
 	/**
 	 * Package-private, so only classes in this package can build one; protocols may be null or
 	 * empty.
 	 */
 	CustomSSLSocketFactory(SSLSocketFactory factory, String[] protocols) {
	  this.socketFactory = factory;
	  this.enabledProtocols = protocols;
	}

	@Override
	public String[] getDefaultCipherSuites() {
	 return socketFactory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
	 return socketFactory.getSupportedCipherSuites();
	}

	private Socket overrideProtocol(Socket socket) {
		// A null or empty protocol list leaves the delegate's defaults in place, and a socket that
		// is not an SSLSocket is returned unchanged.
		if(enabledProtocols != null && enabledProtocols.length > 0) {
			if(socket != null && socket instanceof SSLSocket) {
				((SSLSocket)socket).setEnabledProtocols(enabledProtocols);
			}
		}
		return socket;
	}

	@Override
	public Socket createSocket(Socket sourceSocket, String host, int port, boolean autoClose) throws IOException {
	  Socket socket = socketFactory.createSocket(sourceSocket, host, port, autoClose);
	  return overrideProtocol(socket);
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
	  Socket socket = socketFactory.createSocket(host, port);
	  return overrideProtocol(socket);
	}

	@Override
	public Socket createSocket(InetAddress address, int port) throws IOException {
	  Socket socket = socketFactory.createSocket(address, port);
	  return overrideProtocol(socket);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
	  Socket socket = socketFactory.createSocket(host, port, localAddress, localPort);
	  return overrideProtocol(socket);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localaddress, int localport) throws IOException {
	 Socket socket = socketFactory.createSocket(address, port, localaddress, localport);
	 return overrideProtocol(socket);
	}
}

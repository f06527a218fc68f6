/*
 * Builds an HTTPS socket factory on the given SSL context, with a host name check that accepts
 * every host.
 */
package com.fenreto.net.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;

public class SSLTrustAll extends SSLConnectionSocketFactory{
	
	public SSLTrustAll(SSLContext sslContext) {
		super(sslContext, new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return true;
			}
		});
	}
}

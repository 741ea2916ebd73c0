package com.zoho.creator.mlengine.connection;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;

import org.apache.http.client.config.RequestConfig;
import org.junit.jupiter.api.Test;

class MLConnectionTest
{
	@Test
	void requestConfigSetByTheCallerLimitsTheWaitForAReply() throws Exception
	{
		HttpServer service = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		service.createContext("/", exchange ->
		{
			try
			{
				Thread.sleep(2000);
			}
			catch(InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		service.start();
		try
		{
			MLConnection<?> connection = new MLConnection<>(MLConnection.HttpMethod.GET, URI.create("http://localhost:" + service.getAddress().getPort() + "/predict"));
			connection.setRequestConfig(RequestConfig.custom().setSocketTimeout(200).build());
			assertNull(connection.execute(), "the reply came after the socket timeout");
		}
		finally
		{
			service.stop(0);
		}
	}
}

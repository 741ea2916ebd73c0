package com.zoho.creator.developer.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The POST helper that the payments and marketplace calls go through. */
class DeveloperUtilTest
{
	@Test
	void postReleasesTheConnectionWhenTheServerAnswersWithAnError() throws Exception
	{
		ExecutorService caller = Executors.newSingleThreadExecutor();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			server.setSoTimeout(5000);
			String url = "http://127.0.0.1:" + server.getLocalPort() + "/store/partnerclient.do";
			Future<String> call = caller.submit(() -> DeveloperUtil.post(url, "method=fetchToken", null, "POST"));
			try (Socket socket = server.accept())
			{
				socket.setSoTimeout(5000);
				readRequest(socket.getInputStream());
				OutputStream out = socket.getOutputStream();
				out.write("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 5\r\nConnection: keep-alive\r\n\r\nerror".getBytes(StandardCharsets.US_ASCII));
				out.flush();

				ExecutionException failure = assertThrows(ExecutionException.class, () -> call.get(10, TimeUnit.SECONDS));
				assertEquals(true, failure.getCause() instanceof IOException, "an error status reaches the caller as an IOException");

				socket.setSoTimeout(2000);
				assertEquals(-1, socket.getInputStream().read(), "the client closed the connection once the call failed");
			}
		}
		finally
		{
			caller.shutdownNow();
		}
	}

	private static void readRequest(InputStream in) throws IOException
	{
		StringBuilder head = new StringBuilder();
		while (!head.toString().endsWith("\r\n\r\n"))
		{
			int b = in.read();
			if (b == -1)
			{
				return;
			}
			head.append((char) b);
		}
		int length = 0;
		for (String line : head.toString().split("\r\n"))
		{
			if (line.toLowerCase().startsWith("content-length:"))
			{
				length = Integer.parseInt(line.substring(15).trim());
			}
		}
		for (int i = 0; i < length; i++)
		{
			in.read();
		}
	}
}

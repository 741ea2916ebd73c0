/*
 * Runs jobs that need no account against the test server and checks what they reach. One is an
 * SMTP check that signs in to a scripted loopback mail server. Others use a space's file store,
 * both by path and by file id, and one saves a mail-server setting through the REST API.
 * mailServer must be started before the request that connects to it. The setup test deletes its
 * setting in a finally block so that no setting is left behind.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Jobs whose result needs no account, workspace or application (the on-premise sign-up that makes them reads the
 * licence's plan, and the licence stand-in refuses), called from the program's start with the input their pages give.
 */
class JobsWithoutAccountTest
{
	/** One SMTP session on a loopback port that offers LOGIN authentication; the lines the client sent, credentials decoded. */
	private static CompletableFuture<List<String>> mailServer(ServerSocket server)
	{
		// Runs asynchronously so the test thread can send the HTTP request while this task waits
		// in accept. The future completes when the client sends QUIT, the stream ends or an error
		// occurs.
		return CompletableFuture.supplyAsync(() ->
		{
			List<String> lines = new ArrayList<>();
			try(Socket client = server.accept(); BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
					PrintWriter out = new PrintWriter(client.getOutputStream(), true))
			{
				// Each read waits at most 20 seconds, which fits inside the 30 seconds the test
				// allows for the whole future.
				client.setSoTimeout(20000);
				out.print("220 mail.test ready\r\n");
				out.flush();
				// Counts the credential lines still expected after AUTH LOGIN: 2 means the
				// username comes next and 1 means the password.
				int credentials = 0;
				for(String line = in.readLine(); line != null; line = in.readLine())
				{
					// Lines that arrive while the count is above zero are Base64-decoded before
					// they are kept, so the list holds the plain username and password.
					lines.add(credentials > 0 ? new String(Base64.getDecoder().decode(line), StandardCharsets.UTF_8) : line);
					// The reply is chosen from the count as it was before this line. After AUTH
					// LOGIN (count 2) the username gets a 334 prompt, then the password (count 1)
					// gets 235, and after that the commands decide.
					String reply = credentials == 2 ? "334 UGFzc3dvcmQ6" : credentials == 1 ? "235 accepted" : line.startsWith("EHLO") ? "250-mail.test\r\n250 AUTH LOGIN"
							: line.startsWith("AUTH LOGIN") ? "334 VXNlcm5hbWU6" : line.startsWith("QUIT") ? "221 bye" : "250 ok";
					// Trace: EHLO leaves 0, AUTH LOGIN sets 2, the username lowers it to 1, the
					// password to 0, and QUIT leaves 0.
					credentials = line.startsWith("AUTH LOGIN") ? 2 : credentials > 0 ? credentials - 1 : 0;
					out.print(reply + "\r\n");
					out.flush();
					if(line.startsWith("QUIT"))
					{
						break;
					}
				}
			}
			catch(Exception e)
			{
				// A failure becomes the last line instead of failing the future, so the assertion
				// message shows it.
				lines.add("failed: " + e);
			}
			return lines;
		});
	}

	@Test
	void smtpConfigurationCheckSignsInToTheGivenMailServer() throws Exception
	{
		try(ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			CompletableFuture<List<String>> session = mailServer(server);
			TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/CustomSMTPInteg!checkSMTPConfig.action")).header("Content-Type", "application/x-www-form-urlencoded")
					.header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").POST(HttpRequest.BodyPublishers.ofString("smtpServer=127.0.0.1&port=" + server.getLocalPort()
							+ "&username=ops%40example.com&password=s3cret&secureConnection=none")));
			List<String> lines = session.get(30, TimeUnit.SECONDS);
			// subList from index 1 drops the client's first line, the one answered with the EHLO
			// capabilities.
			assertEquals(List.of("AUTH LOGIN", "ops@example.com", "s3cret", "QUIT"), lines.subList(1, lines.size()), lines.toString());
		}
	}

	@Test
	void fileStoredInASpacesStoreIsReadBackAndDeleted() throws Exception
	{
		// The file jobs keep a file in the store of the space (no space exists here: they stop at its scope); the store
		// itself, as the logo downloads read it with the space's zuid (AppCreatorUtil.getDocumentContent).
		TestServer.base();
		// The preceding TestServer.base call is made only for its side effect; its value is
		// unused.
		com.zoho.creator.file.CreatorFileAPI store = com.zoho.creator.file.CreatorFileAPI.getInstance("7001");
		assertEquals(true, store.addFile("/1700000000_logo.png", "logo-bytes".getBytes(StandardCharsets.UTF_8)));
		assertEquals("logo-bytes", new String(com.adventnet.appcreator.util.AppCreatorUtil.getDocumentContent("7001", null, "/1700000000_logo.png", false), StandardCharsets.UTF_8));
		// 10 is the byte length of the UTF-8 text logo-bytes.
		assertEquals(10, store.getFileDetails("/1700000000_logo.png").getFileSize());
		assertEquals(true, store.deleteFilePermanently("/1700000000_logo.png"));
		// After permanent deletion the path is reported as absent.
		assertEquals(false, store.isFileExist("/1700000000_logo.png"));
	}

	@Test
	void fileKeptByIdKeepsEachUpdateAsAVersion() throws Exception
	{
		// The store of the script versions (ScriptDraft, the workflow builder's versions), by file id.
		TestServer.base();
		com.zoho.creator.file.CreatorFileAPI store = com.zoho.creator.file.CreatorFileAPI.getInstance("7001");
		long id = store.addFile(new ByteArrayInputStream("v1".getBytes(StandardCharsets.UTF_8)), "script.ds", "", "text/plain", "ds", 1L, false);
		// One update on a file added once gives two versions, and the newer is numbered 1.1.
		assertEquals(true, store.updateFile(id, new ByteArrayInputStream("v2".getBytes(StandardCharsets.UTF_8)), 1L));
		assertEquals(2, store.getNoOfVersions(id));
		assertEquals(1.1, store.getTopMostVersion(id));
		List<String> versions = new ArrayList<>();
		// Versions are listed newest first. Each version string is parsed to the double that
		// getFile takes, so the loop reads back each version's own content.
		for(com.zoho.creator.file.FileVersionInfo version : store.getFileVersions(id, 0, 5))
		{
			versions.add(version.getVersion() + "=" + new String(store.getFile(id, Double.parseDouble(version.getVersion())).readAllBytes(), StandardCharsets.UTF_8));
		}
		assertEquals(List.of("1.1=v2", "1.0=v1"), versions);
		assertEquals("script.ds", store.getFileDetails(id).getFileName());
	}

	@Test
	void mailServerSavedThroughTheRestApiCountsAsConfiguredForTheSetupPage() throws Exception
	{
		URI api = URI.create(TestServer.base() + "/api/v1/onpremise/1/setup/1/mailserver");
		TestServer.send(TestServer.json(HttpRequest.newBuilder(api), "POST", "{\"mailserver\":{\"primary_mailServerSettingsId\":\"1\",\"primary_serverAddress\":\"localhost\","
				+ "\"primary_portNumber\":2525,\"primary_timeout\":30,\"primary_fromEmailAddress\":\"admin@example.com\",\"primary_toEmailAddress\":\"ops@example.com\","
				+ "\"primary_username\":\"admin\",\"primary_secureConnectionProtocol\":\"NONE\"}}"));
		// The finally deletes the saved mail server even when the check fails, so no setting is
		// left for other tests.
		try
		{
			assertEquals("success", TestServer.get("/AccountSetup!isSmtpConfigured.action").body().trim());
		}
		finally
		{
			TestServer.send(HttpRequest.newBuilder(api).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1").DELETE());
		}
	}
}

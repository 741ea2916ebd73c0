package com.zoho.mickey.launcher;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.catalina.startup.Tomcat;

/**
 * The program as the launcher starts it (its tables, then the startup hooks around the web container), once for all
 * the test classes of a run, on a free port.
 */
final class TestServer
{
	/** The tests tagged behind-licence run in a JVM of their own with this set (pom.xml): the program starts behind the licence. */
	static final boolean BEHIND_LICENCE = Boolean.getBoolean("behind.licence");

	private static String base;

	private TestServer()
	{
	}

	static synchronized String base() throws Exception
	{
		if(base == null)
		{
			if(BEHIND_LICENCE)
			{
				BehindLicence.give();
			}
			// As the launcher's main does: the program's tables first (CI starts from an empty database).
			Launcher.createSchema();
			Properties settings = Launcher.readSettings();
			settings.setProperty("http.port", "0");
			settings.setProperty("work.dir", "target/tomcat-test");
			Tomcat tomcat = Launcher.startWithHooks(settings);
			base = "http://localhost:" + tomcat.getConnector().getLocalPort();
			if(BEHIND_LICENCE)
			{
				BehindLicence.signUp();
			}
		}
		return base;
	}

	static HttpResponse<String> send(HttpRequest.Builder request) throws Exception
	{
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	static HttpResponse<String> get(String path) throws Exception
	{
		return send(HttpRequest.newBuilder(URI.create(base() + path)));
	}

	static HttpResponse<String> post(String path, String formBody) throws Exception
	{
		return send(HttpRequest.newBuilder(URI.create(base() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(formBody)));
	}

	/** Runs the action, handing each record the named logger writes meanwhile to the sink. */
	static void logged(String loggerName, Consumer<LogRecord> sink, Callable<?> action) throws Exception
	{
		Handler handler = new Handler()
		{
			@Override
			public void publish(LogRecord record)
			{
				sink.accept(record);
			}

			@Override
			public void flush()
			{
			}

			@Override
			public void close()
			{
			}
		};
		Logger logger = Logger.getLogger(loggerName);
		logger.addHandler(handler);
		try
		{
			action.call();
		}
		finally
		{
			logger.removeHandler(handler);
		}
	}

	/** The request with a JSON body, and the CSRF cookie and header a request with a body needs. */
	static HttpRequest.Builder json(HttpRequest.Builder request, String method, String body)
	{
		return request.header("Content-Type", "application/json").header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.method(method, HttpRequest.BodyPublishers.ofString(body));
	}

	/** The record of that message, or the test fails. */
	static LogRecord record(List<LogRecord> records, String message)
	{
		for(LogRecord record : records)
		{
			if(message.equals(record.getMessage()))
			{
				return record;
			}
		}
		throw new AssertionError("no log record '" + message + "'");
	}

	/** Runs one statement on the program's database, with the values as parameters; the first column of its rows, if any. */
	static List<Object> sql(String sql, Object... values) throws Exception
	{
		List<Object> column = new java.util.ArrayList<>();
		try(java.sql.Connection connection = com.adventnet.db.api.RelationalAPI.getInstance().getConnection(); java.sql.PreparedStatement statement = connection.prepareStatement(sql))
		{
			for(int i = 0; i < values.length; i++)
			{
				statement.setObject(i + 1, values[i]);
			}
			if(statement.execute())
			{
				try(java.sql.ResultSet rows = statement.getResultSet())
				{
					while(rows.next())
					{
						column.add(rows.getObject(1));
					}
				}
			}
		}
		return column;
	}

	/** The error page of a request whose action threw, with the HTML quoting undone. */
	static String failure(HttpResponse<String> response)
	{
		if(response.statusCode() != 500)
		{
			throw new AssertionError("expected the error page (500), got " + response.statusCode() + ": " + response.body());
		}
		return response.body().replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}

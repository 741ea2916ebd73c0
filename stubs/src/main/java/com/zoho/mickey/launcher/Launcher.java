// Stand-in for the maker's host server: reads the program's settings, brings up the database (the program's
// schema, src/main/resources/schema.sql, on PostgreSQL), runs the startup hooks named in the setting
// server.startup.hooks around an embedded Tomcat with the program's web.xml (Struts 1 and Struts 2 dispatchers), and
// creates and starts the program's modules named in server.services before the web container; the host gets the
// program's valves named in server.valves and an access log. A hook that throws is logged and the start goes on.
package com.zoho.mickey.launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.catalina.Context;
import org.apache.catalina.Valve;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.valves.AccessLogValve;
import org.apache.tomcat.util.scan.StandardJarScanner;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.service.Service;
import com.adventnet.persistence.PersistenceInitializer;
import com.zoho.mickey.startup.ServerStartupHooks;

public class Launcher
{
	private static final Logger LOGGER = Logger.getLogger(Launcher.class.getName());

	static
	{
		// As the host server does, it names the program's home (app.home, relative in the settings) by its canonical path
		// before any of the program's classes read it: the program compares the canonical paths of the files under it with it.
		try
		{
			System.setProperty("app.home", new File(com.zoho.conf.Configuration.getString("app.home", ".")).getCanonicalPath());
		}
		catch(java.io.IOException e)
		{
			throw new java.io.UncheckedIOException(e);
		}
	}

	public static Properties readSettings() throws Exception
	{
		Properties settings = new Properties();
		String path = System.getProperty("server.conf", "conf/server.properties");
		File file = new File(path);
		if(file.isFile())
		{
			try(InputStream in = new FileInputStream(file))
			{
				settings.load(in);
			}
		}
		for(String name : System.getProperties().stringPropertyNames())
		{
			settings.setProperty(name, System.getProperty(name));
		}
		return settings;
	}

	public static Tomcat start(Properties settings) throws Exception
	{
		// The host validates XML schemas with the JDK's validator (the program sets the JAXP 1.5 properties on it,
		// which the Xerces on the class path does not know).
		String schemaFactory = "javax.xml.validation.SchemaFactory:" + javax.xml.XMLConstants.W3C_XML_SCHEMA_NS_URI;
		System.setProperty(schemaFactory, System.getProperty(schemaFactory, "com.sun.org.apache.xerces.internal.jaxp.validation.XMLSchemaFactory"));
		// Both mail frameworks are on the one class path and each reads every META-INF/mailcap, javax.mail's first: the
		// program's Jakarta mailer (MailServerImpl) gets its own content handlers ahead of those, as a host would load it.
		jakarta.activation.MailcapCommandMap mailcap = new jakarta.activation.MailcapCommandMap();
		for(String type : new String[] { "text/plain;;text_plain", "text/html;;text_html", "text/xml;;text_xml", "multipart/*;;multipart_mixed", "message/rfc822;;message_rfc822" })
		{
			mailcap.addMailcap(type.replace(";;", ";; x-java-content-handler=org.eclipse.angus.mail.handlers."));
		}
		jakarta.activation.CommandMap.setDefaultCommandMap(mailcap);
		int port = Integer.parseInt(settings.getProperty("http.port", "8080"));
		File webapp = new File(settings.getProperty("webapp.dir", "src/main/webapp")).getAbsoluteFile();
		File work = new File(settings.getProperty("work.dir", "target/tomcat")).getAbsoluteFile();
		work.mkdirs();
		// The host names its home before the program's modules start: they read catalina.home, and its folder custom
		// becomes their temporary folder, its importfiles and files those of the files imported and exported.
		System.setProperty("catalina.home", System.getProperty("catalina.home", work.getPath()));
		new File(System.getProperty("catalina.home"), "custom/importfiles").mkdirs();
		new File(System.getProperty("catalina.home"), "custom/files").mkdirs();

		for(String name : settings.getProperty("server.services", "").split(","))
		{
			if(!name.trim().isEmpty())
			{
				Service service = (Service) Class.forName(name.trim()).getDeclaredConstructor().newInstance();
				service.create(null);
				service.start();
			}
		}
		// The host's task engine starts after the program's modules: the stored schedules are planned again.
		BeanUtil.lookup("Scheduler");
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(work.getPath());
		tomcat.setHostname(settings.getProperty("http.host", "localhost"));
		tomcat.setPort(port);
		tomcat.getConnector();
		// The program's valves named in server.valves, then the host's access log (a line per request in <work.dir>/logs).
		for(String name : settings.getProperty("server.valves", "").split(","))
		{
			if(!name.trim().isEmpty())
			{
				tomcat.getHost().getPipeline().addValve((Valve) Class.forName(name.trim()).getDeclaredConstructor().newInstance());
			}
		}
		AccessLogValve accessLog = new AccessLogValve();
		accessLog.setDirectory(new File(work, "logs").getPath());
		accessLog.setPattern("common");
		accessLog.setBuffered(false);
		tomcat.getHost().getPipeline().addValve(accessLog);
		Context context = tomcat.addWebapp("", webapp.getPath());
		context.setParentClassLoader(Launcher.class.getClassLoader());
		((StandardJarScanner) context.getJarScanner()).setScanManifest(false);
		tomcat.start();
		LOGGER.info("Server started on port " + tomcat.getConnector().getLocalPort());
		return tomcat;
	}

	/** Creates the program's tables that are missing (the schema's statements are CREATE TABLE IF NOT EXISTS). */
	public static void createSchema() throws Exception
	{
		String schema;
		try(InputStream in = Launcher.class.getResourceAsStream("/schema.sql"))
		{
			schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		try(Connection connection = RelationalAPI.getInstance().getConnection(); Statement statement = connection.createStatement())
		{
			statement.execute(schema);
		}
		loadPersonalities();
	}

	/**
	 * Lists the data dictionary's personalities (personalities.tsv: personality, table, mandatory; the first table of
	 * a personality is its dominant table) in the metadata tables PersonalityConfiguration, ConstituentTable and
	 * TableDetails, where they are missing.
	 */
	static void loadPersonalities() throws Exception
	{
		String[] statements = {
			"INSERT INTO TableDetails (TABLE_NAME) SELECT CAST(? AS VARCHAR) WHERE NOT EXISTS (SELECT 1 FROM TableDetails WHERE lower(TABLE_NAME) = lower(?))",
			"INSERT INTO PersonalityConfiguration (PERSONALITYNAME, DOMINANTTABLEID) SELECT CAST(? AS VARCHAR), TABLE_ID FROM TableDetails"
				+ " WHERE lower(TABLE_NAME) = lower(?) AND NOT EXISTS (SELECT 1 FROM PersonalityConfiguration WHERE PERSONALITYNAME = ?)",
			"INSERT INTO ConstituentTable (PERSONALITYID, TABLEID, TABLEINDEX, MANDATORY) SELECT p.PERSONALITYID, d.TABLE_ID, ?, ?"
				+ " FROM PersonalityConfiguration p, TableDetails d WHERE p.PERSONALITYNAME = ? AND lower(d.TABLE_NAME) = lower(?) ON CONFLICT DO NOTHING"};
		List<String> lines;
		try(InputStream in = Launcher.class.getResourceAsStream("/personalities.tsv"))
		{
			lines = new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().filter(line -> !line.isBlank()).toList();
		}
		try(Connection connection = RelationalAPI.getInstance().getConnection())
		{
			int index = 0;
			for(String line : lines)
			{
				String[] entry = line.split("\t");
				index++;
				update(connection, statements[0], entry[1], entry[1]);
				update(connection, statements[1], entry[0], entry[1], entry[0]);
				update(connection, statements[2], index, Boolean.valueOf(entry[2]), entry[0], entry[1]);
			}
		}
	}

	private static void update(Connection connection, String sql, Object... values) throws Exception
	{
		try(java.sql.PreparedStatement statement = connection.prepareStatement(sql))
		{
			for(int i = 0; i < values.length; i++)
			{
				statement.setObject(i + 1, values[i]);
			}
			statement.executeUpdate();
		}
	}

	public static List<ServerStartupHooks> startupHooks(Properties settings) throws Exception
	{
		List<ServerStartupHooks> hooks = new ArrayList<>();
		for(String name : settings.getProperty("server.startup.hooks", "").split(","))
		{
			if(!name.trim().isEmpty())
			{
				hooks.add((ServerStartupHooks) Class.forName(name.trim()).getDeclaredConstructor().newInstance());
			}
		}
		return hooks;
	}

	/** Runs the startup hooks' preStartServer, starts the web container, then runs their postStartServer. */
	public static Tomcat startWithHooks(Properties settings) throws Exception
	{
		// As the host server does, it names its home (here the working directory) before the hooks load.
		System.setProperty("server.home", new File(settings.getProperty("server.home", ".")).getAbsolutePath());
		List<ServerStartupHooks> hooks = startupHooks(settings);
		for(ServerStartupHooks hook : hooks)
		{
			runHook(hook, true);
		}
		Tomcat tomcat = start(settings);
		for(ServerStartupHooks hook : hooks)
		{
			runHook(hook, false);
		}
		return tomcat;
	}

	/** A hook that fails is logged and the start goes on with the next one; the hook's own code ends its step. */
	private static void runHook(ServerStartupHooks hook, boolean beforeStart)
	{
		try
		{
			if(beforeStart)
			{
				hook.preStartServer();
			}
			else
			{
				hook.postStartServer();
			}
		}
		catch(RuntimeException e)
		{
			LOGGER.log(Level.SEVERE, "Startup hook " + hook.getClass().getName() + " failed " + (beforeStart ? "before" : "after") + " the web container started", e);
		}
	}

	public static void main(String[] args) throws Exception
	{
		Properties settings = readSettings();
		// Whether the database was empty is read before the schema is created, so the hooks see a cold start.
		LOGGER.info("Cold start: " + PersistenceInitializer.isColdStart());
		createSchema();
		Tomcat tomcat = startWithHooks(settings);
		tomcat.getServer().await();
	}
}

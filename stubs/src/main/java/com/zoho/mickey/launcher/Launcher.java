// Stand-in for the maker's host server: reads the program's settings, starts an embedded Tomcat with the
// program's web.xml (Struts 1 and Struts 2 dispatchers), and runs the startup hooks around it.
package com.zoho.mickey.launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Logger;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

public class Launcher
{
	private static final Logger LOGGER = Logger.getLogger(Launcher.class.getName());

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
		int port = Integer.parseInt(settings.getProperty("http.port", "8080"));
		File webapp = new File(settings.getProperty("webapp.dir", "src/main/webapp")).getAbsoluteFile();
		File work = new File(settings.getProperty("work.dir", "target/tomcat")).getAbsoluteFile();
		work.mkdirs();

		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(work.getPath());
		tomcat.setHostname(settings.getProperty("http.host", "localhost"));
		tomcat.setPort(port);
		tomcat.getConnector();
		Context context = tomcat.addWebapp("", webapp.getPath());
		context.setParentClassLoader(Launcher.class.getClassLoader());
		((StandardJarScanner) context.getJarScanner()).setScanManifest(false);
		tomcat.start();
		LOGGER.info("Server started on port " + tomcat.getConnector().getLocalPort());
		return tomcat;
	}

	public static void main(String[] args) throws Exception
	{
		Tomcat tomcat = start(readSettings());
		tomcat.getServer().await();
	}
}

/*
 * When the servlet container destroys the web application context, this logs the shutdown at
 * SEVERE level and calls AsyncExecutorRegistry.shutdownAll() to stop its registered async
 * executors.
 */
package com.zoho.creator.cortex.async;

import com.zoho.cortex.async.AsyncExecutorRegistry;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class AppShutdownListener implements ServletContextListener {
	private static final Logger LOGGER = Logger.getLogger(AppShutdownListener.class.getName());
	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		
		LOGGER.log(Level.SEVERE, "AppShutdownListener - Shutting down Async Executors");
		AsyncExecutorRegistry.shutdownAll();
		
	}
	
	
}

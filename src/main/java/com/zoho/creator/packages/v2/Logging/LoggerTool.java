/*
 * Builds a logger and a log console over one shared stream. The settings for target host, grid,
 * notifier and operation are passed on to an ADLMLoggingEngineBuilder and can be chained.
 * initialize() must run after those setters: it builds the engine, opens the stream and creates
 * both objects. Until then, getLogger and getLogEngineConsole return null.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.installation.TargetHost;

public class LoggerTool {
	
	ADLMLogger adlmlogger						= null;
	ADLMLogEngineConsole		logConsole		= null;
	ADLMLoggingEngineBuilder engineBuilder;
	boolean loggingEnabled = true;

	
	private LoggerTool() {
		engineBuilder 	= new ADLMLoggingEngineBuilder();
	}
	
	/**
	 * Each call returns a new, unconfigured builder, so no state is shared between callers.
	 */
	public static LoggerTool getInstance() {
		return new LoggerTool();
	}
	
	public ADLMLogger getLogger() { return adlmlogger; }
	
	public ADLMLogEngineConsole getLogEngineConsole() { return this.logConsole; }
	
	public LoggerTool setTargetHost(TargetHost targetHost) {
		engineBuilder.setTargetHost(targetHost);
		return this;
	}
	
	public LoggerTool setGridConfig (ADLMPackagesGridInput gridConfig) {
		engineBuilder.setGridConfig(gridConfig);
		return this;
	}
	
	public LoggerTool setNotifierConfig (ADLMLogNotifierConfig config) {
		engineBuilder.setNotifierConfig(config);
		return this;
	}
	
	public LoggerTool setOperation(LoggingEngine.Operation operation) {
		engineBuilder.setOperation(operation);
		return this;
	}
	
	/**
	 * Logging can only be turned off here; passing false leaves the current setting as it is.
	 */
	public LoggerTool disableLogging(boolean isMockPublish) {
		if ( isMockPublish ) loggingEnabled = false;
		return this;
	}
	
	public LoggerTool initialize() throws Exception {
		LoggingEngine logEngine = engineBuilder.build();
		// The logger and the console wrap this same stream, so their output goes to one place.
		ADLMLogStream stream = ADLMLogStream.getStream(logEngine, loggingEnabled);
		adlmlogger 	= new ADLMLoggerImpl(stream);
		logConsole = new ADLMLogEngineConsoleImpl(stream);
		return this;
	}
}

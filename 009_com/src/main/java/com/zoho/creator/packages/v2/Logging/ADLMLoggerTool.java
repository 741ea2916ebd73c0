/*
 * Builder-style facade for the ADLM logging setup: setters pass environment, grid and notifier
 * settings into one ADLMLoggingEngineBuilder, and initialize() builds the engine and wraps it in a
 * stream. One stream backs both the logger and the console. Both getters return null until
 * initialize() has run, so configure first, then initialize, then read.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.environment.metaobject.Environment;

public class ADLMLoggerTool implements LoggerTool{

    private ADLMLogger adlmlogger = null;
    private ADLMLogEngineConsole logConsole = null;
    private ADLMLoggingEngineBuilder engineBuilder = null;
    private boolean loggingEnabled = true;

    private ADLMLoggerTool(){
        engineBuilder = new ADLMLoggingEngineBuilder();
    }

    public static ADLMLoggerTool getInstance(){
        return new ADLMLoggerTool();
    }

    @Override
    public ADLMLogger getLogger() {
        return adlmlogger;
    }

    @Override
    public ADLMLogEngineConsole getLogEngineConsole(){
       return logConsole;
    }

    @Override
    public ADLMLoggerTool setEnvironment(Environment environment){
        engineBuilder.setEnvironment(environment);
        return this;
    }

    @Override
    public ADLMLoggerTool setGridConfig(ADLMLogGridConfig gridConfig) {
        engineBuilder.setGridConfig(gridConfig);
        return this;
    }

    @Override
    public ADLMLoggerTool setNotifierConfig(ADLMLogNotifierConfig config){
        engineBuilder.setNotifierConfig(config);
        return this;
    }

    /**
     * The flag is unboxed, so it must not be null. Only true changes state, and nothing turns
     * logging back on. It must be called before initialize() to affect the stream.
     */
    public ADLMLoggerTool disableLogging(final Boolean isMockPublish) {
        if (isMockPublish) loggingEnabled = false;
        return this;
    }

    @Override
    public ADLMLoggerTool initialize() throws Exception{
        // Each call builds a fresh engine from the builder's current settings. The logger and
        // console then share that one stream, replacing any pair made earlier.
        final ADLMLoggingEngine logEngine = engineBuilder.build();
        final ADLMLogStream stream = ADLMLogStream.getStream(logEngine, loggingEnabled);
        adlmlogger = new ADLMLoggerImpl(stream);
        logConsole = new ADLMLogEngineConsoleImpl(stream);
        return this;
    }


}

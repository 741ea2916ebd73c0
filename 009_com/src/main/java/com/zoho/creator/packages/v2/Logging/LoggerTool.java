/*
 * Contract for configuring and starting a logger tool: setters return ADLMLoggerTool so calls can
 * be chained, and initialize() builds what the getters return.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.environment.metaobject.Environment;

public interface LoggerTool {
    ADLMLogger getLogger();
    ADLMLogEngineConsole getLogEngineConsole();
    ADLMLoggerTool setEnvironment(Environment environment);
    ADLMLoggerTool setGridConfig(ADLMLogGridConfig gridConfig);
    ADLMLoggerTool setNotifierConfig(ADLMLogNotifierConfig notifierConfig);
    ADLMLoggerTool initialize() throws Exception;
}

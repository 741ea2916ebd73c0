/*
 * Holds the environment, grid and notifier settings that ADLMLoggerTool forwards, and hands all
 * three to ADLMLoggingEngine.getInstance on build. Any setting never set is passed as null.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.environment.metaobject.Environment;

public class ADLMLoggingEngineBuilder {

    private ADLMLogGridConfig gridConfig;
    private Environment targetEnvironment;
    private ADLMLogNotifierConfig config;

    void setEnvironment(final Environment targetEnvironment) {
        this.targetEnvironment = targetEnvironment;
    }

    void setGridConfig(final ADLMLogGridConfig gridConfig) {
        this.gridConfig = gridConfig;
    }

    void setNotifierConfig(final ADLMLogNotifierConfig config) {
        this.config = config;
    }

    /**
     * Uses whatever values are set at the time of the call, so later setter calls affect only
     * later builds.
     */
    ADLMLoggingEngine build() throws Exception {
        return ADLMLoggingEngine.getInstance(targetEnvironment,gridConfig, config);
    }

}

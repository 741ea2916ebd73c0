/*
 * Collects the target host, grid config, notifier config and operation through setters, then
 * builds the matching logging engine. build() first prepares the notifiers for the operation, then
 * chooses the engine from the host's runtime type: Stage2Target, TargetClientAccount, or otherwise
 * TargetEnvironment. The host and the notifier config must be set before build().
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.installation.Stage2Target;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.installation.TargetHost;

/* Builder class to create Instance for Loggingengine*/
public class ADLMLoggingEngineBuilder {
    private ADLMLogGridConfig gridConfig;
    private TargetHost targetHost;
    private ADLMLogNotifierConfig config;
    /**
     * Builds with DEFAULT when setOperation is not called.
     */
    private LoggingEngine.Operation operation = LoggingEngine.Operation.DEFAULT;

    void setTargetHost(TargetHost targetEnvironment) {
        this.targetHost = targetEnvironment;
    }

    void setGridConfig(ADLMLogGridConfig gridConfig) {
        this.gridConfig = gridConfig;
    }

    void setNotifierConfig(ADLMLogNotifierConfig config) {
        this.config = config;
    }

    void setOperation(LoggingEngine.Operation operation) {
        this.operation = operation;
    }

    LoggingEngine build() throws Exception {
        // Notifiers are initialised before the engine is created, so the engine gets notifiers set
        // up for this operation.
        config.initializeNotifiers(operation);
        if (targetHost instanceof Stage2Target) {
            return Stage2LoggingEngine.getInstance((Stage2Target) targetHost, gridConfig, config, operation);
        } else if (targetHost instanceof TargetClientAccount) {
            return ServiceLoggingEngine.getInstance((TargetClientAccount) targetHost, gridConfig, config, operation);
        }
        // Any other host is cast to TargetEnvironment, so a host of an unrelated type throws
        // ClassCastException here.
        return ADLMLoggingEngine.getInstance((TargetEnvironment) targetHost, gridConfig, config, operation);
    }

}

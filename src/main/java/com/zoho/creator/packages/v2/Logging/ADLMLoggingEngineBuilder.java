package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.installation.Stage2Target;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.installation.TargetHost;

/**
 * Builder for ADLM logging engine. 
 * Add necessary details based on the type of operation.
 * 
 * If performing a Creation process, pass GridConfig as null. GridConfig and Environment is needed for install,generate,delete processes
 * 
 * If performing initial stage creation use the setOperation(Operation.STAGE_CREATION) passing targetEnvironment instance having Stage object
 */
public class ADLMLoggingEngineBuilder {
    private ADLMPackagesGridInput gridConfig;
    private TargetHost targetHost;
    private ADLMLogNotifierConfig config;
    /**
     * Stays DEFAULT unless setOperation is called before build.
     */
    private LoggingEngine.Operation operation = LoggingEngine.Operation.DEFAULT;

    void setTargetHost(TargetHost targetEnvironment) {
        this.targetHost = targetEnvironment;
    }

    void setGridConfig(ADLMPackagesGridInput gridConfig) {
        this.gridConfig = gridConfig;
    }

    void setNotifierConfig(ADLMLogNotifierConfig config) {
        this.config = config;
    }

    void setOperation(LoggingEngine.Operation operation){
        this.operation = operation;
    }

    LoggingEngine build () throws Exception {
        // The two specific host types are tested first. Any other host, including null, falls
        // through to the TargetEnvironment cast, and a host of another type throws
        // ClassCastException there.
        if(targetHost instanceof Stage2Target){
            return Stage2LoggingEngine.getInstance((Stage2Target) targetHost, gridConfig, config, operation);
        }
        if(targetHost instanceof TargetClientAccount){
            return ServiceLoggingEngine.getInstance((TargetClientAccount) targetHost, gridConfig, config, operation);
        }
        return ADLMLoggingEngine.getInstance((TargetEnvironment) targetHost, gridConfig, config, operation);
    }
}

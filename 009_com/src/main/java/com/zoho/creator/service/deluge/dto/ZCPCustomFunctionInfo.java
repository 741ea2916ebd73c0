/*
 * Holds the inputs for a custom function run on top of the shared script context: a test-execution
 * flag, a workflow id and a map of parameter values. ZCPScriptProcessor.getInstance casts to this
 * type for CUSTOM_FUNCTION_EXECUTION.
 */
package com.zoho.creator.service.deluge.dto;

import java.util.Map;

public class ZCPCustomFunctionInfo extends ZCPScriptInfo {

    boolean isTestExecution;

    Long workFlowId;

    Map<String, Object> paramValueMap;

    public Map<String, Object> getParamValueMap() {
        return paramValueMap;
    }

    public void setParamValueMap(Map<String, Object> paramValueMap) {
        this.paramValueMap = paramValueMap;
    }

    public Long getWorkFlowId() {
        return workFlowId;
    }

    public void setWorkFlowId(Long workFlowId) {
        this.workFlowId = workFlowId;
    }

    public boolean isTestExecution() {
        return isTestExecution;
    }

    public void setTestExecution(boolean testExecution) {
        isTestExecution = testExecution;
    }

    /**
     * Prints only the three fields declared here, not the inherited scope, request or application
     * values.
     */
    @Override
    public String toString() {
        return "ZCPCustomFunctionInfo{" +
                "isTestExecution=" + isTestExecution +
                ", workFlowId=" + workFlowId +
                ", paramValueMap=" + paramValueMap +
                '}';
    }
}

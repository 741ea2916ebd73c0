/*
 * Extends the shared script context with what a custom-function run needs: the parameter values to
 * pass in, an optional workflow id and a flag marking a test run.
 */
package com.zoho.creator.service.deluge.dto;

import java.util.Map;

public class ZCPCustomFunctionInfo extends ZCPScriptInfo{

    Map<String,Object> paramValueMap;
    Long workFlowId;

    boolean isTestExecution;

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

    @Override
    public String toString() {
        // Prints only the three fields declared here; the inherited scope, service and application
        // values are left out because super.toString() is not called.
        return "ZCPCustomFunctionInfo{" +
                "isTestExecution=" + isTestExecution +
                ", workFlowId=" + workFlowId +
                ", paramValueMap=" + paramValueMap +
                '}';
    }
}

/*
 * Holds what a script run produced: a success flag, the Resultant, the collected log messages and
 * a processed output of any type. executionStatus starts false, so ZCPScriptProcessor.execute
 * counts an output whose status was never set as a failure.
 */
package com.zoho.creator.service.deluge.dto;

import com.zoho.deluge.execute.Resultant;

import org.json.JSONArray;

public class ZCPScriptOutPut {
    private boolean executionStatus;
    private Resultant resultant;
    private JSONArray logs;
    /**
     * On the failure path of ZCPScriptProcessor.execute, this is a JSONObject with status and
     * errormessage keys, while resultant and logs stay null.
     */
    private Object processedOutput;

    public boolean getExecutionStatus() {
        return executionStatus;
    }

    public void setExecutionStatus(boolean executionStatus) {
        this.executionStatus = executionStatus;
    }

    public Resultant getResultant() {
        return resultant;
    }

    public void setResultant(Resultant resultant) {
        this.resultant = resultant;
    }

    public JSONArray getLogs() {
        return logs;
    }

    public void setLogs(JSONArray logs) {
        this.logs = logs;
    }

    public Object getProcessedOutput() {
        return processedOutput;
    }

    public void setProcessedOutput(Object processedOutput) {
        this.processedOutput = processedOutput;
    }

    @Override
    public String toString() {
        return "ZCPScriptOutPut{" +
                "executionStatus=" + executionStatus +
                ", resultant=" + resultant +
                ", logs=" + logs +
                ", processedOutput=" + processedOutput +
                '}';
    }
}

/*
 * Holds the function fields on top of the inherited script info, through plain getters and setters
 * with no checks, so any field may be null. toString prints only these three fields, and the API
 * subclass embeds that string inside its own.
 */
package com.zoho.creator.service.deluge.dto;

/**
 * Script info for running an application function, named by namespace and function name and
 * identified by its function id.
 */
public class ZCPCreatorFunctionInfo extends ZCPScriptInfo {

    String functionName;
    String nameSpace;
    /**
     * Boxed Long, so an id that was never set stays null rather than 0.
     */
    Long functionId;

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public Long getFunctionId() {
        return functionId;
    }

    public void setFunctionId(Long functionId) {
        this.functionId = functionId;
    }

    @Override
    public String toString() {
        return "ZCPCreatorFunctionInfo{" +
                "functionName='" + functionName + '\'' +
                ", nameSpace='" + nameSpace + '\'' +
                ", functionId=" + functionId +
                '}';
    }
}

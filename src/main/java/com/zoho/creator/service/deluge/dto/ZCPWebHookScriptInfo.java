/*
 * Adds a version string and an API end point to the script info used for the two webhook execution
 * types. ZCPScriptProcessor builds a ZCPWebHookScriptImpl from it.
 */
package com.zoho.creator.service.deluge.dto;

public class ZCPWebHookScriptInfo extends ZCPCreatorFunctionInfo {

    String version;
    String apiEndPoint;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApiEndPoint() {
        return apiEndPoint;
    }

    public void setApiEndPoint(String apiEndPoint) {
        this.apiEndPoint = apiEndPoint;
    }

    /**
     * Prints only these two fields, none inherited.
     */
    @Override
    public String toString() {
        return "ZCPWebHookScriptInfo{" +
                "version='" + version + '\'' +
                ", apiEndPoint='" + apiEndPoint + '\'' +
                '}';
    }
}

package com.zoho.creator.service.deluge.dto;

import java.util.HashMap;

/**
 * Function run started from a service API call: the function fields plus the argument values by
 * parameter name.
 */
public class ZCPAPIFunctionInfo extends ZCPCreatorFunctionInfo {

    HashMap<String, Object> paramValueMap;

    public HashMap<String, Object> getParamValueMap() {
        return paramValueMap;
    }

    public void setParamValueMap(HashMap<String, Object> paramValueMap) {
        this.paramValueMap = paramValueMap;
    }

    @Override
    public String toString() {
        return "ZCPAPIFunctionInfo{" +
                "function=" + super.toString() +
                ", paramValueMap=" + paramValueMap +
                '}';
    }
}

/*
 * Lists the supported log types, each bound to a provider that holds its lookup name, description
 * and field formatter. get turns a name into its constant by scanning every constant.
 */
package com.zoho.creator.zlquery.entity;

import com.zoho.creator.zlquery.adapter.logtype.LogTypeInfoProvider;
import com.zoho.creator.zlquery.entity.accesslog.AccessLogFieldFormatter;
import com.zoho.creator.zlquery.internal.logview.AppLogFieldFormatter;

public enum CreatorLogType {

    ACCESS_LOG(new DefaultLogTypeInfoProvider("accesslog","Access log of user/system actions", new AccessLogFieldFormatter())),
    APP_LOG(new DefaultLogTypeInfoProvider("applog","log of workflow actions, AI events, and external interactions",new AppLogFieldFormatter()));

    CreatorLogType(LogTypeInfoProvider logTypeInfoProvider){
        this.logTypeInfoProvider = logTypeInfoProvider;
    }
    private final LogTypeInfoProvider logTypeInfoProvider;

    public LogTypeInfoProvider getLogTypeInfoProvider() {
        return logTypeInfoProvider;
    }
    /**
     * The match is exact and case-sensitive on the provider's name. For example, "applog" returns
     * APP_LOG but "AppLog" throws. A null name also throws, because String.equals returns false
     * for null.
     */
    public static CreatorLogType get(String logTypeName){
        for (CreatorLogType logType:values()){
            if(logType.getLogTypeInfoProvider().getLogTypeName().equals(logTypeName)){
                return logType;
            }
        }
        throw new IllegalArgumentException("Invalid log type: "+logTypeName);
    }
}

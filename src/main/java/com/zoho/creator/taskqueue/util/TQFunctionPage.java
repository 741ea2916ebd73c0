/*
 * Describes a function action page: its application (ID, link name and display name), the
 * function's ID and name, namespace, language and return type. The constructor fixes the action
 * type to FUNCTION through the superclass, so the link name is the only value the caller supplies.
 * Every setter returns this for chaining except setReturnType.
 */
package com.zoho.creator.taskqueue.util;

public class TQFunctionPage extends TQActionPage {
    private Long applicationId;
    private String appLinkName;
    private String appDisplayName;
    private Long functionId;
    private String functionName;
    private String nameSpace;
    private String language;
    private String returnType;

    /**
     * The link name and FUNCTION are stored in TQActionPage's final fields, so neither can change
     * after construction.
     */
    public TQFunctionPage(String linkName) {
        super(linkName, TQConstants.ActionType.FUNCTION);
    }

    public Long getFunctionId() {
        return functionId;
    }

    public TQFunctionPage setFunctionId(Long functionId) {
        this.functionId = functionId;
        return this;
    }

    public Long getApplicationId() {
        return applicationId;
    }

    public TQFunctionPage setApplicationId(Long applicationId) {
        this.applicationId = applicationId;
        return this;
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    public TQFunctionPage setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
        return this;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public TQFunctionPage setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
        return this;
    }

    public String getFunctionName() {
        return functionName;
    }

    public TQFunctionPage setFunctionName(String functionName) {
        this.functionName = functionName;
        return this;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public TQFunctionPage setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
        return this;
    }

    public String getLanguage() {
        return language;
    }

    public TQFunctionPage setLanguage(String language) {
        this.language = language;
        return this;
    }

    public String getReturnType() {
        return returnType;
    }

    /**
     * Returns void, so it cannot take part in a chain and must be a separate statement.
     */
    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }
}

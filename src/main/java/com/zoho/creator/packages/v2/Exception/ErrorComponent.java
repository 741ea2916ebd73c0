/*
 * Records where and why a script failed to install: app, component type, link name, line, message
 * and suggested solution. It also holds an optional component id, extra info and a parent link
 * that forms an upward chain. The core fields are fixed at construction. getInstance derives the
 * message from a PopulateException, and setParent creates the parent node instead of accepting
 * one.
 */
package com.zoho.creator.packages.v2.Exception;

import com.zoho.workengine.parser.exception.ErrorComponentInterface;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ErrorComponent<T> implements ErrorComponentInterface {

    private final Long appId;
    private final T compType;
    private final String linkName;
    private final int errorLineNo;
    private final String errorMessage;
    private final String solution;

    private Long componentId;
    private JSONObject additionalInfo;
    private ErrorComponent<T> parent;

    private final static Logger LOGGER = Logger.getLogger(ErrorComponent.class.getName());

    public static <T> ErrorComponent<T> getInstance(Long appId, T compType, String linkName, int errorLineNo, PopulateException populateException) {
        String exceptionErrorMessage;
        // Prefers the detailed message and falls back to the short one when the detailed one is
        // null or empty.
        if (StringUtils.isEmpty(populateException.getDetailedMessage())) {
            exceptionErrorMessage = populateException.getOnlyMessage();
        } else {
            exceptionErrorMessage = populateException.getDetailedMessage();
        }
        // Objects.toString with a null default keeps a missing solution as null rather than the
        // text null.
        return new ErrorComponent<>(appId, compType, linkName, errorLineNo, exceptionErrorMessage, java.util.Objects.toString(populateException.getSolution(), null));
    }

    ErrorComponent(Long appId, T type, String linkName, int errorLineNo, String errorMessage, String solution) {
        this.appId = appId;
        this.compType = type;
        this.linkName = linkName;
        this.errorLineNo = errorLineNo;
        this.errorMessage = errorMessage;
        this.solution = solution;
    }

    public ErrorComponent<T> setParent(Long parentAppId, T parentCompType, String parentLinkName) {
        // The parent gets line -1 and no message or solution, and a second call replaces the first
        // parent. Returning the new node lets callers chain setParent further up.
        ErrorComponent<T> parent = new ErrorComponent<>(parentAppId, parentCompType, parentLinkName, -1, null, null);
        this.parent = parent;
        return parent;
    }

    public void setComponentId(Long componentId) {
        this.componentId = componentId;
    }

    public void addAdditionalInfo(String key, Object val) {
        // Created lazily, so getAdditionalInfo returns null until the first entry is added.
        if (additionalInfo == null) {
            additionalInfo = new JSONObject();
        }
        additionalInfo.put(key, val);
    }

    public Long getAppId() {
        return appId;
    }

    public T getCompType() {
        return compType;
    }

    public Long getComponentId() {
        return componentId;
    }

    public String getLinkName() {
        return linkName;
    }

    public int getErrorLineNo() {
        return errorLineNo;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getSolution() {
        return solution;
    }

    public JSONObject getAdditionalInfo() {
        return additionalInfo;
    }

    public ErrorComponent<T> getParent() {
        return this.parent;
    }

    @Override
    public String toString() {
        return "ErrorComponent [appId=" + appId + ", compType=" + compType + ", linkName=" + linkName + ", componentId=" + componentId + ", additionalInfo=" + additionalInfo + "]";
    }

}

/*
 * Carries the context for one script run: two scope ids, the servlet request, the service, the
 * active application and an execution type. It is a mutable holder filled field by field through
 * setters, with no constructor checks. getAppId and getAppLinkName read through the active
 * application, so setActiveApplication must be called before them.
 */
package com.zoho.creator.service.deluge.dto;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ZCPScriptInfo {

    private static final Logger LOGGER = Logger.getLogger(ZCPScriptInfo.class.getName());
    /**
     * Kept apart from activeScopeId; nothing here requires the two scope ids to match or to be
     * non-null.
     */
    private Long devScopeId;
    private Long activeScopeId;
    private HttpServletRequest request;
    private ZCService zcService;
    private ZCApplication activeApplication;
    /**
     * Null until setZcpScriptExecutionType is called; toString then prints null.
     */
    private ZCPScriptConstants.ZCPScriptExecutionType zcpScriptExecutionType;

    public Long getDevScopeId() {
        return devScopeId;
    }

    public void setDevScopeId(Long devScopeId) {
        this.devScopeId = devScopeId;
    }

    public Long getActiveScopeId() {
        return activeScopeId;
    }

    public void setActiveScopeId(Long activeScopeId) {
        this.activeScopeId = activeScopeId;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public ZCService getService() {
        return zcService;
    }

    public void setService(ZCService zcService) {
        this.zcService = zcService;
    }

    public ZCApplication getActiveApplication() {
        return activeApplication;
    }

    public void setActiveApplication(ZCApplication zcApplication) {
        this.activeApplication = zcApplication;
    }

    /**
     * Not null-guarded like toString is, so calling this before setActiveApplication throws
     * NullPointerException.
     */
    public Long getAppId() {
        return this.activeApplication.getApplicationId();
    }

    /**
     * Same precondition as getAppId: the active application must already be set.
     */
    public String getAppLinkName() {
        return this.activeApplication.getApplicationLinkName();
    }

    public ZCPScriptConstants.ZCPScriptExecutionType getZcpScriptExecutionType() {
        return zcpScriptExecutionType;
    }

    public void setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType zcpScriptExecutionType) {
        this.zcpScriptExecutionType = zcpScriptExecutionType;
    }

    @Override
    public String toString() {
        // Starts empty so that a failed build still returns a non-null string.
        String toString = "";
        try {
            // zcService and activeApplication may be null; their fields are then printed as null.
            // Only DataAccessException is caught. activeScopeId is
            // printed under the label executionScopeId.
            toString = "ZCPScriptInfo{" +
                    "devScopeId='" + devScopeId + '\'' +
                    ", executionScopeId='" + activeScopeId + '\'' +
                    ", request=" + request +
                    ", serviceId=" + (zcService != null ? zcService.getServiceId() : null) +
                    ", appId=" + (activeApplication != null ? activeApplication.getApplicationId() : null) +
                    ", appLinkName='" + (activeApplication != null ? activeApplication.getApplicationLinkName() : null) + '\'' +
                    ", zcpScriptExecutionType=" + zcpScriptExecutionType +
                    '}';
        } catch (DataAccessException e) {
            // The whole concatenation is assigned only once it completes, so after this log the
            // method returns the empty string rather than a partly built one.
            LOGGER.log(Level.SEVERE, "[ZCP] SCRIPT INFO TO STRING ERROR", e);
        }
        return toString;
    }
}

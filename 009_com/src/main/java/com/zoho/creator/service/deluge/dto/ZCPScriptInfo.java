/*
 * Carries the context every platform script run needs: the development and active scope ids, the
 * servlet request, the ZCService, the active ZCApplication and the execution type.
 * ZCPScriptProcessor.getInstance switches on that execution type to pick an implementation, and
 * subclasses add the fields each kind of run needs. ZCPScriptProcessor.execute reads the
 * application link name from here. On an unexpected failure it writes an error into the request,
 * so the application and the request are expected to be set before execution starts.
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

    private Long devScopeId;
    private Long activeScopeId;
    private HttpServletRequest request;
    private ZCService zcService;
    private ZCApplication activeApplication;
    /**
     * Must be set before ZCPScriptProcessor.getInstance is called, because the switch there reads
     * it and cannot switch on null.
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
        return this.zcService;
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
     * Delegates to the active application, so setActiveApplication must have been called first;
     * the same holds for getAppLinkName.
     */
    public Long getAppId() {
        return activeApplication.getApplicationId();
    }

    public String getAppLinkName() {
        return activeApplication.getApplicationLinkName();
    }

    public ZCPScriptConstants.ZCPScriptExecutionType getZcpScriptExecutionType() {
        return zcpScriptExecutionType;
    }

    public void setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType zcpScriptExecutionType) {
        this.zcpScriptExecutionType = zcpScriptExecutionType;
    }

    /**
     * Reads ids through the service and application objects. A DataAccessException from those
     * lookups is logged and an empty string is returned instead, so describing the context does
     * not throw out of a caller's log statement.
     */
    @Override
    public String toString() {
        try {
            return  "ZCPScriptInfo{" +
                    "devScopeId='" + devScopeId + '\'' +
                    ", executionScopeId='" + activeScopeId + '\'' +
                    ", request=" + request +
                    ", serviceId=" + zcService.getServiceId() +
                    ", appId=" + activeApplication.getApplicationId() +
                    ", appLinkName='" + activeApplication.getApplicationLinkName() + '\'' +
                    ", zcpScriptExecutionType=" + zcpScriptExecutionType +
                    '}';
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE,"[ZCP] SCRIPT INFO TO STRING ERROR", e); // No I18N
            return "";
        }
    }
}

/*
 * Extends the shared script context with the values a service helper script needs: admin and
 * logged-in user ids, display names and mails, the helper that builds the script's arguments, a
 * workflow id, the client's scope id and the service type. All of it is plain state filled through
 * setters; nothing is checked or derived here.
 */
package com.zoho.creator.service.deluge.dto;

import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.util.ServiceCreatorUtils;

public class ZCPHelperScriptInfo extends ZCPScriptInfo{

    private Long adminZUID;
    private Long loginUserZUID;
    private String sharedByDisp;
    private String adminMail;
    private String loginUserDisp;
    private String loginMail;
    private ZCPServiceHelper zcpServiceHelper;

    private Long workflowId;
    /**
     * Kept as a string, but ZCPPlanHandler passes the value it reads through getClientScopeId to
     * Long.parseLong, so for that handler it must hold a numeric id or the argument build fails
     * with NumberFormatException.
     */
    private String clientScopeId;

    /**
     * ZCPPlanHandler calls equals on this value to pick the expiry date, so it must be set before
     * that handler runs; only PRODUCTION gets the real next payment date.
     */
    private ServiceCreatorUtils.ServiceType serviceType;

    public Long getAdminZUID() {
        return adminZUID;
    }

    public void setAdminZUID(Long adminZUID) {
        this.adminZUID = adminZUID;
    }

    public Long getLoginUserZUID() {
        return loginUserZUID;
    }

    public void setLoginUserZUID(Long loginUserZUID) {
        this.loginUserZUID = loginUserZUID;
    }

    public String getSharedByDisp() {
        return sharedByDisp;
    }

    public void setSharedByDisp(String sharedByDisp) {
        this.sharedByDisp = sharedByDisp;
    }

    public String getAdminMail() {
        return adminMail;
    }

    public void setAdminMail(String adminMail) {
        this.adminMail = adminMail;
    }

    public String getLoginUserDisp() {
        return loginUserDisp;
    }

    public void setLoginUserDisp(String loginUserDisp) {
        this.loginUserDisp = loginUserDisp;
    }

    public String getLoginMail() {
        return loginMail;
    }

    public void setLoginMail(String loginMail) {
        this.loginMail = loginMail;
    }

    public ZCPServiceHelper getZcpServiceHelper() {
        return zcpServiceHelper;
    }

    public void setZcpServiceHelper(ZCPServiceHelper zcpServiceHelper) {
        this.zcpServiceHelper = zcpServiceHelper;
    }

    public Long getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(Long workflowId) {
        this.workflowId = workflowId;
    }

    public String getClientScopeId() {
        return clientScopeId;
    }

    public void setClientScopeId(String clientScopeId) {
        this.clientScopeId = clientScopeId;
    }

    public ServiceCreatorUtils.ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceCreatorUtils.ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public String toString() {
        // Appends zcpServiceHelper through its own toString, so that object's output appears
        // nested here; the inherited ZCPScriptInfo fields are not included.
        return "ZCPHelperScriptInfo{" +
                "adminZUID=" + adminZUID +
                ", loginUserZUID=" + loginUserZUID +
                ", sharedByDisp='" + sharedByDisp + '\'' +
                ", adminMail='" + adminMail + '\'' +
                ", loginUserDisp='" + loginUserDisp + '\'' +
                ", loginMail='" + loginMail + '\'' +
                ", zcpServiceHelper=" + zcpServiceHelper +
                ", workflowId=" + workflowId +
                ", clientScopeId='" + clientScopeId + '\'' +
                ", serviceType=" + serviceType +
                '}';
    }
}

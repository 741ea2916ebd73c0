/*
 * Extends the shared script context with the caller's identity and settings for helper and config
 * scripts: ids, display names and mail addresses for the admin and the logged-in user, a
 * ZCPServiceHelper, a workflow id, a client scope id and a service type.
 * ZCPScriptProcessor.getInstance casts to this type for the handler and config execution types and
 * builds a ZCPHelperScriptImpl from it. A caller choosing one of those types must therefore pass
 * this subclass, or the cast fails with ClassCastException. Every field starts null and is filled
 * only by its setter.
 */
package com.zoho.creator.service.deluge.dto;

import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.util.ServiceCreatorUtils;

public class ZCPHelperScriptInfo extends ZCPScriptInfo {

    private Long adminZUID;
    private Long loginUserZUID;
    private String sharedByDisp;
    private String adminMail;
    private String loginUserDisp;
    private String loginMail;
    /**
     * Stored by reference, so the script implementation works on the same helper object the caller
     * set.
     */
    private ZCPServiceHelper zcpServiceHelper;
    private Long workflowId;
    private String clientScopeId;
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

    /**
     * Prints only the fields declared in this class, so the inherited scope ids, request and
     * application do not appear. The helper is shown through its own toString.
     */
    @Override
    public String toString() {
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

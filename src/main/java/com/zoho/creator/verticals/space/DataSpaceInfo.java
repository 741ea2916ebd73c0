/*
 * Mutable holder for the details of one client data space request, passed from callers into
 * DataSpaceFactory and built by ReserveClientSpace before DataSpaceProcessor reserves the space.
 * Fields are plain get/set pairs with no validation; they hold developer-side ids, client
 * identity, the service and its pricing, and the per-space limit counts handed along with the
 * holder to ServiceUtil.isSpaceCreationAllowed.
 */
package com.zoho.creator.verticals.space;

import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.util.ServiceUtil;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.util.EnumMap;

public class DataSpaceInfo {

    /**
     * Passed to ServiceUtil.updateFreeDataSpaceToBeCreated by DataSpaceFactory; ReserveClientSpace
     * passes null there instead.
     */
    private String devSpaceId;
    private String clientName;
    private String ipAddress;
    /**
     * Must be set before DataSpaceFactory.initSpaceCreation runs, since it calls isZohoService on
     * this to choose the spacing between jobs.
     */
    private ZCService zcService;
    /**
     * Stored as a primitive: the Long getter boxes it and the Long setter unboxes, so
     * setDevAppId(null) throws NullPointerException and an unset id reads as 0.
     */
    private long devAppId;
    private String prodAppLinkName;
    private String clientEmail;
    private long clientZuid;
    /**
     * Public as well as having accessors, so it can change without setActionType;
     * ReserveClientSpace sets CREATE_CREATOR_SOLUTIONS_CLIENT_WORKSPACE.
     */
    public WorkspaceContext.Action actionType;
    /**
     * Stays 0 until a space is reserved; ReserveClientSpace treats a nonzero value at failure as a
     * space to mark deleted, and returns it on success.
     */
    private long clientScopeId;
    private long clientAppId;
    /**
     * Must be non-null before DataSpaceFactory calls equals on it; any value other than PRODUCTION
     * is handled there as STAGE.
     */
    private ServiceCreatorUtils.ServiceType serviceType;
    /**
     * Backs getPaymentService and setPaymentService despite the field name.
     */
    private PricingConstants.Service                      service;
    private Long                   servicePlanId;
    private Long                   installedVersionId;
    /**
     * Filled by ReserveClientSpace from ServiceUtil.fillSpaceLimitInfo before the limit check.
     */
    private EnumMap<ServiceUtil.SpaceLimitInfo, Integer> spaceLimitInfo;

    public String getDevSpaceId() {
        return devSpaceId;
    }

    public void setDevSpaceId(String devSpaceId) {
        this.devSpaceId = devSpaceId;
    }

    public Long getDevAppId() {
        return devAppId;
    }

    public void setDevAppId(Long devAppId) {
        this.devAppId = devAppId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }


    public long getClientScopeId() {
        return clientScopeId;
    }

    public void setClientScopeId(long clientScopeId) {
        this.clientScopeId = clientScopeId;
    }

    public long getClientAppId() {
        return clientAppId;
    }

    public void setClientAppId(long clientAppId) {
        this.clientAppId = clientAppId;
    }

    public String getProdAppLinkName() {
        return prodAppLinkName;
    }

    public void setProdAppLinkName(String prodAppLinkName) {
        this.prodAppLinkName = prodAppLinkName;
    }

    public void setZCService(ZCService zcService) {
        this.zcService = zcService;
    }

    public ZCService getZCService() {
        return this.zcService;
    }

    public WorkspaceContext.Action getActionType() {
        return this.actionType;
    }

    public void setActionType(WorkspaceContext.Action actionType) {
        this.actionType = actionType;
    }

    public String getClientEmail() {
        return this.clientEmail;
    }

    public void setClientEmail(String clientEmail) {
        this.clientEmail = clientEmail;
    }

    public void setClientZuid(long clientZuid) {
        this.clientZuid = clientZuid;
    }

    public long getClientZuid() {
        return this.clientZuid;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientName() {
        return this.clientName;
    }

    public void setServiceType(ServiceCreatorUtils.ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public ServiceCreatorUtils.ServiceType getServiceType() {
        return serviceType;
    }

    public void setPaymentService(PricingConstants.Service service) {
        this.service = service;
    }

    public PricingConstants.Service getPaymentService() {
        return service;
    }

    public void setSpaceLimitInfo(EnumMap<ServiceUtil.SpaceLimitInfo, Integer> spaceLimitInfo) {
        this.spaceLimitInfo = spaceLimitInfo;
    }

    public EnumMap<ServiceUtil.SpaceLimitInfo, Integer> getSpaceLimitInfo() {
        return this.spaceLimitInfo;
    }

    public Long getServicePlanId() {
        return servicePlanId;
    }

    public void setServicePlanId(Long servicePlanId) {
        this.servicePlanId = servicePlanId;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields, with clientScopeId printed under the label clientSpaceId and
        // the payment service under service.
        return "DataSpaceInfo{" +
                "devSpaceId='" + devSpaceId + "'" +
                ", devAppId=" + devAppId +
                ", ipAddress='" + ipAddress + "'" +
                ", clientSpaceId=" + clientScopeId + "'" +
                ", zcService=" + zcService + "'" +
                ", prodAppLinkName=" + prodAppLinkName + "'" +
                ", clientEmail=" + clientEmail + "'" +
                ", clientZuid=" + clientZuid + "'" +
                ", clientAppId=" + clientAppId + "'" +
                ", clientName=" + clientName + "'" +
                ", serviceType=" + serviceType + "'" +
                ", actionType=" + actionType + "'" +
                ", service=" + service + "'" +
                ", installedVersionId=" + installedVersionId + "'" +
                ", servicePlanId=" + servicePlanId + "'" +
                ", spaceLimitInfo=" + spaceLimitInfo +
                '}';
    }

    public void setInstalledVersionId(Long deploymentAppVersionId){
        this.installedVersionId = deploymentAppVersionId;
    }
    public Long getInstalledVersionId(){
        return this.installedVersionId;
    }
}

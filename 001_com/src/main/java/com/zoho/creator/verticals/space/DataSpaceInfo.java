/*
 * Holds the parameters needed to reserve a client data space in one mutable object with no logic
 * beyond getters, setters and toString. ReserveClientSpaceTask fills it from scheduled task input
 * and passes it to the space-limit check and the space context. DataSpaceFactory reads the dev app
 * id, link name, service type and dev space id from it when it schedules or runs space creation.
 * Unset fields stay null, or 0 for the primitive ids.
 */
package com.zoho.creator.verticals.space;

import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.util.ServiceUtil;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.util.EnumMap;

public class DataSpaceInfo {
    private String devSpaceId;
    private String clientName;
    private String ipAddress;
    private ZCService zcService;
    /**
     * Stored as a primitive although the accessors use Long, so setDevAppId(null) throws
     * NullPointerException on unboxing, and an unset value reads back as 0 rather than null.
     */
    private long devAppId;
    private String prodAppLinkName;
    private String clientEmail;
    private long clientZuid;
    /**
     * Public, so callers can assign the action directly as well as through setActionType.
     */
    public WorkspaceContext.Action actionType;
    private long clientScopeId;
    private long clientAppId;
    private ServiceCreatorUtils.ServiceType serviceType;
    /**
     * Holds the pricing service exposed through setPaymentService and getPaymentService, and is
     * printed under the label service.
     */
    private PricingConstants.Service service;
    /**
     * Per-limit counts keyed by the SPACE_LIMIT_INFO enum; ReserveClientSpaceTask supplies an
     * empty map before the limit check, so the check receives a non-null map.
     */
    private EnumMap<ServiceUtil.SPACE_LIMIT_INFO,Integer> spaceLimitInfo;

    public String getDevSpaceId() {
        return devSpaceId;
    }

    public void setDevSpaceId(String devSpaceId) {
        this.devSpaceId = devSpaceId;
    }

    /**
     * Boxes the stored primitive, so the result is never null and is 0 when nothing was set.
     */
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

    public void setZCService(ZCService zcService){
        this.zcService = zcService;
    }

    public ZCService getZCService(){
        return zcService;
    }

    public WorkspaceContext.Action getActionType() {
        return actionType;
    }

    public void setActionType(WorkspaceContext.Action actionType) {
        this.actionType = actionType;
    }

    public String getClientEmail() {
        return clientEmail;
    }

    public void setClientEmail(String clientEmail) {
        this.clientEmail = clientEmail;
    }

    public void setClientZuid(long clientZuid){
        this.clientZuid = clientZuid;
    }

    public long getClientZuid(){
        return clientZuid;
    }

    public void setClientName(String clientName){
        this.clientName = clientName;
    }

    public String getClientName(){
        return clientName;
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

    public void setSpaceLimitInfo(EnumMap<ServiceUtil.SPACE_LIMIT_INFO, Integer> spaceLimitInfo) {
        this.spaceLimitInfo = spaceLimitInfo;
    }

    public EnumMap<ServiceUtil.SPACE_LIMIT_INFO, Integer> getSpaceLimitInfo() {
        return spaceLimitInfo;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields for logging; clientScopeId appears under the label
        // clientSpaceId, and unset ids print as 0 and unset objects as null.
        return "DataSpaceInfo{" +
                "devSpaceId='" + devSpaceId + '\'' +
                ", devAppId=" + devAppId +
                ", ipAddress='" + ipAddress + '\'' +
                ", clientSpaceId=" + clientScopeId + '\'' +
                ", zcService=" + zcService + '\'' +
                ", prodAppLinkName=" + prodAppLinkName + '\'' +
                ", clientEmail=" + clientEmail + '\'' +
                ", clientZuid=" + clientZuid + '\'' +
                ", clientAppId=" + clientAppId + '\'' +
                ", clientName=" + clientName + '\'' +
                ", serviceType=" + serviceType + '\'' +
                ", actionType=" + actionType + '\'' +
                ", service=" + service + '\'' +
                ", spaceLimitInfo=" + spaceLimitInfo +
                '}';
    }
}

/*
 * Mutable holder for one data-space request: developer app and space, client identity, service
 * type, payment service and space-limit counts. DataSpaceFactory reads the developer app id,
 * developer space id, link name, service type and ZCService from it. ReserveClientSpaceTask builds
 * a fresh instance with only the service, app id, link name, service type, action and limit info.
 * The client fields keep their defaults (null or 0) in that case. No accessor copies or checks
 * values, and each getter returns the stored reference.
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
	 * Kept as a string, but DataSpaceFactory parses it with Long.valueOf, so it needs to be
	 * numeric when the factory uses it.
	 */
	private String devSpaceId;

	private String clientName;

	private String ipAddress;

	/**
	 * Read by DataSpaceFactory to choose the gap between scheduled tasks. It is also passed to
	 * ServiceUtil.fillSpaceLimitInfo in ReserveClientSpaceTask.
	 */
	private ZCService zcService;

	/**
	 * Stored as a primitive while the accessors use Long. The getter boxes the value, and passing
	 * null to the setter throws NullPointerException on unboxing.
	 */
	private long devAppId;

	private String prodAppLinkName;

	private String clientEmail;
	
	private long clientZuid;

	public WorkspaceContext.Action actionType;

	private long clientScopeId;

	private long clientAppId;
	
	/**
	 * Must be non-null before DataSpaceFactory schedules tasks, because it calls equals on this
	 * value.
	 */
	private ServiceCreatorUtils.ServiceType serviceType;
	
	/**
	 * Exposed through getPaymentService and setPaymentService rather than accessors named after
	 * the field.
	 */
	private PricingConstants.Service service;
	
	/**
	 * Per-limit counts keyed by ServiceUtil.SpaceLimitInfo. ReserveClientSpaceTask fills this with
	 * ServiceUtil.fillSpaceLimitInfo before it passes the object to
	 * ServiceUtil.isSpaceCreationAllowed.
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
	
	public ZCService getZCService(){
		return this.zcService;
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

	public void setClientZuid(long clientZuid) {
		this.clientZuid = clientZuid;
	}

	public long getClientZuid() {
		return clientZuid;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientName() {
		return clientName;
	}
	
	public void setServiceType(ServiceCreatorUtils.ServiceType serviceType) {
		this.serviceType = serviceType;
	}
	
	public ServiceCreatorUtils.ServiceType getServiceType() {
		return this.serviceType;
	}
	
	public void setPaymentService(PricingConstants.Service service) {
		this.service = service;
	}
	
	public PricingConstants.Service getPaymentService() {
		return this.service;
	}
	
	public void setSpaceLimitInfo(EnumMap<ServiceUtil.SpaceLimitInfo, Integer> spaceLimitInfo) {
		this.spaceLimitInfo = spaceLimitInfo;
	}
	
	public EnumMap<ServiceUtil.SpaceLimitInfo, Integer> getSpaceLimitInfo(){
		return this.spaceLimitInfo;
	}

	/**
	 * Labels match the field names except clientScopeId, which is printed as clientSpaceId, and
	 * the payment service, printed as service.
	 */
	@Override
	public String toString() {
		return "DataSpaceInfo{" +
				"devSpaceId='" + devSpaceId + '\'' +
				", devAppId=" + devAppId +
				", ipAddress='" + ipAddress + '\'' +
				", clientSpaceId=" + clientScopeId +'\'' +
				", zcService=" + zcService +'\'' +
				", prodAppLinkName=" + prodAppLinkName +'\'' +
				", clientEmail=" + clientEmail +'\'' +
				", clientZuid=" + clientZuid +'\'' +
				", clientAppId=" + clientAppId +'\'' +
				", clientName=" + clientName +'\'' +
				", serviceType=" + serviceType +'\'' +
				", actionType=" + actionType +'\'' +
				", service=" + service +'\'' +
				", spaceLimitInfo=" + spaceLimitInfo +
				'}';
	}
}

/*
 * Carries push-notification settings and device details as mutable fields that are read and
 * written through getters and setters. No method validates, copies or derives a value, so whatever
 * a caller sets comes back unchanged.
 */
package com.zoho.creator.edit.bean;

public class PushNotificationBean {
	
	/**
	 * Every String field starts as the empty string rather than null, so a getter returns "" until
	 * its setter runs; a setter given null stores null.
	 */
	private String appOS			= "";
    private String appid			= "";
    private String nfid			= "";
    private String apnsMode		= "";
    private String nfChannel		= "";
    private String installId		= "";
    private String osInfo			= "";
    private String deviceInfo		= "";
    private String deviceUId		= "";
    private String userAgent		= "";
    /**
     * Defaults to false and is read through isPortal() and written through setPortal(), following
     * the JavaBean naming for a primitive boolean.
     */
    private boolean isPortal		= false;
    private String ticket			= "";	
    private String clientZaid		= "";
    private String scopeId		= "";
    private String zuid = "";
    private PushNotificationBean pushNotificationBean;
    /**
     * Boxed Boolean defaulting to false; the setter accepts null, and unboxing a null result of
     * allowNewNotifications() into a primitive boolean throws a NullPointerException.
     */
    private Boolean allowNewNotifications = false;
    /**
     * Stays null until set, so callers must handle a missing version separately from any number.
     */
    private Integer notificationVersion = null;
					
	
	public Integer getNotificationVersion() {
		return notificationVersion;
	}

	public void setNotificationVersion(Integer notificationVersion) {
		this.notificationVersion = notificationVersion;
	}

	public PushNotificationBean() {
	}
	
	public PushNotificationBean getPushNotificationBean() {
		return pushNotificationBean;
	}
	
	public String getAppOS() {
		return this.appOS;
	}

	public void setAppOS(String appOS) {
		this.appOS = appOS;
	}

	public String getAppid() {
		return this.appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}
	
	public String getNfid() {
		return this.nfid;
	}

	public void setNfid(String nfid) {
		this.nfid = nfid;
	}

	public String getApnsMode() {
		return this.apnsMode;
	}
	public void setApnsMode(String apnsMode) {
		this.apnsMode = apnsMode;
	}
				
	public String getNfChannel() {
		return this.nfChannel;
	}
	public void setNfChannel(String nfChannel) { 
		this.nfChannel = nfChannel;
	}
	
	public String getInstallId() {
		return this.installId;
	}
	public void setInstallId(String installId) {
		this.installId = installId;
	}
				
	public String getOsInfo() {
		return this.osInfo;
	}
	public void setOsInfo(String osInfo) {
		this.osInfo = osInfo;
	}
	
	public String getDeviceInfo() {
		return this.deviceInfo;
	}
	
	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getDeviceUId() {
		return this.deviceUId;
	}
	public void setDeviceUId(String deviceUId) {
		this.deviceUId = deviceUId;
	}

	public String getUserAgent() {
		return this.userAgent;
	}
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public boolean isPortal() {
		return this.isPortal;
	}
	public void setPortal(boolean isPortal) {
		this.isPortal = isPortal;
	}
				
	public String getTicket() {
		return this.ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	
	public String getClientZaid() {
		return this.clientZaid;
	}
	public void setClientZaid(String clientZaid) {
		this.clientZaid = clientZaid;
	}

	public String getScopeId() {
		return this.scopeId;
	}
	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}
	
	public String getZuid() {
		return this.zuid;
	}
	
	public void setZuid(String zuid) {
		this.zuid = zuid;
	}

	/**
	 * Has no get prefix, so JavaBean introspection, which needs a get method for a boxed Boolean,
	 * does not expose this as a property.
	 */
	public Boolean allowNewNotifications() {
		return allowNewNotifications;
	}

	public void setAllowNewNotifications(Boolean allowNewNotifications) {
		this.allowNewNotifications = allowNewNotifications;
	}
}

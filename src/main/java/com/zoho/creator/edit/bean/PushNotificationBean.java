/*
 * Holds push-notification registration data for one device as mutable properties with plain
 * getters and setters and no logic. Most String fields start empty rather than null,
 * notificationVersion starts null, and appGroup starts with a fixed non-empty name.
 */
package com.zoho.creator.edit.bean;

public class PushNotificationBean { 

	/**
	 * The String fields default to an empty string, so their getters do not return null until a
	 * setter stores null; no setter rejects null.
	 */
	private String appOS="";
	private String appid="";
	private String nfid="";
	private String apnsMode="";
	private String nfChannel="";
	private String installId="";
	private String osInfo="";
	private String deviceInfo="";
	private String deviceUId="";
	private String userAgent="";
	/**
	 * isPortal is a primitive boolean, so it is false until set and can never be null.
	 */
	private boolean isPortal =false;
	private String ticket="";
	private String clientZaid="";
	private String scopeId="";
	private String zuid="";
	private PushNotificationBean pushNotificationBean;
	/**
	 * A boxed Boolean defaulting to false. setAllowNewNotifications accepts null, after which
	 * allowNewNotifications() returns null and unboxing it in a condition throws
	 * NullPointerException.
	 */
	private Boolean allowNewNotifications = false;
  /**
   * Starts null, unlike the String fields, so callers must check for null before unboxing it to an
   * int.
   */
  private Integer notificationVersion = null;
  /**
   * Defaults to a fixed group name, which setAppGroup replaces.
   */
  private String appGroup = "Zoho Creator"; //No I18N
  private String publicKey = "";
	/**
	 * The no-argument constructor leaves every field at its declared default.
	 */
	public PushNotificationBean(){
		
	}
 
  public Integer getNotificationVersion() {
    return notificationVersion;
  }

  public void setNotificationVersion(Integer notificationVersion) {
    this.notificationVersion = notificationVersion;
  }
  public PushNotificationBean getPushNotificationBean() {
		return pushNotificationBean;
	}
	public String getAppOS() {
		return appOS;
	}
	public void setAppOS(String appOS) {
		this.appOS = appOS;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getNfid() {
		return nfid;
	}
	public void setNfid(String nfid) {
		this.nfid = nfid;
	}
	public String getApnsMode() {
		return apnsMode;
	}
	public void setApnsMode(String apnsMode) {
		this.apnsMode = apnsMode;
	}
	public String getNfChannel() {
		return nfChannel;
	}
	public void setNfChannel(String nfChannel) {
		this.nfChannel = nfChannel;
	}
	public String getInstallId() {
		return installId;
	}
	public void setInstallId(String installId) {
		this.installId = installId;
	}
	public String getOsInfo() {
		return osInfo;
	}
	public void setOsInfo(String osInfo) {
		this.osInfo = osInfo;
	}
	public String getDeviceInfo() {
		return deviceInfo;
	}
	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	public String getDeviceUId() {
		return deviceUId;
	}
	public void setDeviceUId(String deviceUId) {
		this.deviceUId = deviceUId;
	}
	public String getUserAgent() {
		return userAgent;
	}
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	public boolean isPortal() {
		return isPortal;
	}
	public void setPortal(boolean isPortal) {
		this.isPortal = isPortal;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	public String getClientZaid() {
		return clientZaid;
	}
	public void setClientZaid(String clientZaid) {
		this.clientZaid = clientZaid;
	}
	public String getScopeId() {
		return scopeId;
	}
	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}
	public String getZuid() {
		return zuid;
	}
	public void setZuid(String zuid) {
		this.zuid = zuid;
	}

	/**
	 * Named without a get or is prefix, and returns the boxed Boolean as stored, including null if
	 * one was set.
	 */
	public Boolean allowNewNotifications() {
		return allowNewNotifications;
	}

	public void setAllowNewNotifications(Boolean allowNewNotifications) {
		this.allowNewNotifications = allowNewNotifications;
    }

    public void setAppGroup(String appGroup) {
        this.appGroup = appGroup;
    }

    public String getAppGroup() {
        return appGroup;
    }

    /**
     * Stores the key as given, with no validation.
     */
    public void setPublicKey(String key) {
        this.publicKey = key;
    }

    public String getPublicKey() {
        return publicKey;
    }
}

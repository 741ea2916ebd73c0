package com.zoho.creator.bookings.ediscovery;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;

/**
 * Represents the parameters required to restore the data.
 * This class holds the application's ID, link name and the
 * e-discovery request used during the restore operation.
 */
public class BookingsRestoreAppParams {
	/**
	 * Stays null unless set, and the import handler never sets it.
	 */
	private Long appId;
	/**
	 * Defaults to "bookings", so callers that never call the setter still get that link name.
	 */
	private String appLinkName = "bookings";
	private EDiscoveryRequest request;

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public EDiscoveryRequest getEDiscoveryRequest() {
		return request;
	}

	public void setEDiscoveryRequest(EDiscoveryRequest request) {
		this.request = request;
	}

}

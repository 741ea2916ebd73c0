/*
 * Holds the plan, remote address and subscription-access source strings given to the constructor,
 * read back only through getters.
 */
package com.zoho.creator.pricing.util;

public class StoreUrlInfo {
	private String plan, remoteaddress, subscriptionaccessfrom;
	public StoreUrlInfo(String plan, String remoteaddress, String subscriptionaccessfrom) {
		this.plan = plan;
		this.remoteaddress = remoteaddress;
		this.subscriptionaccessfrom = subscriptionaccessfrom;		
	}
	public String getPlan() {
		return plan;
	}
	public String getRemoteAddress() {
		return remoteaddress;
	}
	public String getSubscriptionAccessFrom() {
		return subscriptionaccessfrom;
	}
}

/*
 * Holds two user counts for a subscription. Both start at 0 and accept any int, and the class does
 * not compare them, so callers must check the active count against the maximum themselves.
 */
package com.zoho.creator.iengine.dto.directory;

public class SubscriptionBean {
	private int currentActiveUsersCount;
	private int maxUsersAllowed;
	public int getCurrentActiveUsersCount() {
		return currentActiveUsersCount;
	}
	public void setCurrentActiveUsersCount(int currentActiveUsersCount) {
		this.currentActiveUsersCount = currentActiveUsersCount;
	}
	public int getMaxUsersAllowed() {
		return maxUsersAllowed;
	}
	public void setMaxUsersAllowed(int maxUsersAllowed) {
		this.maxUsersAllowed = maxUsersAllowed;
	}
}

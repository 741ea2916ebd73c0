/*
 * A split job that carries an ordered list of app IDs and a current app ID. Nothing in this class
 * checks that currentAppId is one of the IDs in orderedAppIds.
 */
package com.zoho.creator.dmo.delete;

import com.zoho.creator.dmo.job.SplitJob;

import java.util.List;

public class AccountDeletionSplitJob extends SplitJob{
	
	private List<Long> orderedAppIds;
	private Long currentAppId;
	
	
	public List<Long> getOrderedAppIds() {
		return orderedAppIds;
	}
	public void setOrderedAppIds(List<Long> orderedAppIds) {
		this.orderedAppIds = orderedAppIds;
	}
	public Long getCurrentAppId() {
		return currentAppId;
	}
	public void setCurrentAppId(Long currentAppId) {
		this.currentAppId = currentAppId;
	}
}

/*
 * Returns the result of an account restore: a screen name and a map keyed by old app id, with the
 * new app id as the value.
 */
package com.zoho.creator.dmo.restore;

import java.util.Map;

public class RestoreAccountOutput {
	
	private String screenName;
	private Map<Long, Long> oldVsNewAppIds;

	public void setOldVsNewAppIds(Map<Long, Long> oldVsNewAppIds) {

		this.oldVsNewAppIds = oldVsNewAppIds;
	}

	public Map<Long, Long> getOldVsNewAppIds() {

		return oldVsNewAppIds;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
}

// Stand-in for the maker's app-marketplace install bean (looked up as bean "ApplicationBean"). Plain stand-in:
// the marketplace that would run the install task is not reachable, so the request is refused.
package com.adventnet.zoho.platform.bean;

import com.adventnet.zoho.platform.dao.ApplicationInfo;

public class ApplicationBean {

	public Long scheduleInstallAppTask(ApplicationInfo info, boolean withData, Long spaceId, String callbackUrl) throws Exception {
		throw new UnsupportedOperationException("No app marketplace: cannot install " + (info == null ? null : info.getAppName()));
	}
}

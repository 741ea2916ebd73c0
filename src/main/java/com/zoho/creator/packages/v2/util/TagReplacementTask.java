/*
 * Contract for replacing cross-application reference tags in an app version's scripts during
 * installation. TagReplacementTaskImpl implements it.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;

public interface TagReplacementTask {

	public void replaceOtherApprefTag(AppVersionBean appVersionBean, ZohoCreatorBean devZcBean, InstallJob installJob) throws Exception ;

}

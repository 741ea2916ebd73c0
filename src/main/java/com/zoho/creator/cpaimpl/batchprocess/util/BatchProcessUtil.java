/*
 * Maps the current space id from AppCreatorUtil to its Creator user id through
 * PublicUserMetaManagerBeanImpl.
 */
package com.zoho.creator.cpaimpl.batchprocess.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public class BatchProcessUtil {

	public static Long getCreatorUserId() throws Exception {
		Long zid = AppCreatorUtil.getZohoSpaceId();
		return PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zid);
	}

}

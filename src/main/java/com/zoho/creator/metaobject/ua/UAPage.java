/*
 * Checks whether the current user may open one page. The page's application id is either looked up
 * through MetaManagerBeanImpl or given by the caller. The application's AuthModel is created on
 * the first check and kept, and isPageAccessible asks it again on every call.
 */
package com.zoho.creator.metaobject.ua;

import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPage;

import java.util.logging.Logger;

public class UAPage {

	private static final Logger LOGGER = Logger.getLogger(UAPage.class.getName());
	
	private AuthModel authModel;
	private Long pageId;
	private Long appId;

	protected UAPage(Long pageId, Long appId) {
		this.appId = appId;
		this.pageId = pageId;
	}

	public static UAPage getInstance(Long pageId) throws Exception {
		ZCPage page = MetaManagerBeanImpl.getInstance().getZCPage(pageId);
		return new UAPage(pageId, page.getApplicationId());
	}

	/**
	 * Uses the caller's appId without any metadata lookup, so it declares no exception.
	 */
	public static UAPage getInstance(Long pageId, Long appId) {
		return new UAPage(pageId, appId);
	}

	private AuthModel getAuthModel() throws Exception {
		if (authModel == null) {
			authModel = AuthModel.getInstance(appId);
		}
		return authModel;
	}

	public boolean isPageAccessible() throws Exception {
		// The result is not cached; repeated calls ask the model each time.
		return getAuthModel().isPageAccessible(pageId);
	}
}

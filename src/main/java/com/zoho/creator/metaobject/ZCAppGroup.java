package com.zoho.creator.metaobject;

/**
 * The application's groups as the meta cache hands them out (MetaManagerBean.getGroupByAppId).
 * Callers use it as a ZCGroup; the loading is done in ZCAppGroupImpl.
 */
public abstract class ZCAppGroup extends ZCGroup {

	protected ZCAppGroup(Long applicationId) {
		super(applicationId, null, "appInstance");
	}
}

package com.zoho.creator.metaobject.impl;

import com.zoho.creator.entitymodel.appcreator.Groups;
import com.zoho.creator.metaobject.ZCAppGroup;
import com.zoho.creator.metaobject.ZCGroup;

import java.util.Iterator;

/**
 * Groups mapped to one application, loaded by ZCGroup.getInstanceByAppId.
 */
public class ZCAppGroupImpl extends ZCAppGroup {

	private final ZCGroup group;

	private ZCAppGroupImpl(Long applicationId, ZCGroup group) {
		super(applicationId);
		this.group = group;
	}

	/**
	 * Returns null when the groups could not be loaded, as ZCGroup.getInstanceByAppId does; the
	 * meta manager then does not cache it.
	 */
	public static ZCAppGroup getInstance(Long applicationId) {
		ZCGroup group = ZCGroup.getInstanceByAppId(applicationId);
		return group == null ? null : new ZCAppGroupImpl(applicationId, group);
	}

	@Override
	public Iterator<Groups> getGroupEntities() {
		return group.getGroupEntities();
	}
}

/*
 * Exposes an iterator over ZC_Groups entities for implementations to supply.
 */
package com.zoho.creator.metaobject.share;

import com.zoho.creator.entitymodel.appcreator.ZC_Groups;

import java.util.Iterator;

public interface AppGroupMeta {
	public Iterator<ZC_Groups> getGroupEntities();
}

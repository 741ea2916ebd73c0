/*
 * Exposes the Groups rows linked to an application.
 */
package com.zoho.creator.metaobject.share;

import com.zoho.creator.entitymodel.appcreator.Groups;

import java.util.Iterator;

public interface AppGroupMeta {
	
	Iterator<Groups> getGroupEntities();
	
}

package com.zoho.creator.metaobject.view;

import java.util.Iterator;

/**
 * Permission data of one view. ViewMetaImpl creates it once per instance through
 * getViewPermissionsDetails, from the view id alone.
 */
public interface ViewPermissionsMeta {
	/** Returns true if the given user id and component id have a mapping in User_View_Comps, else false. */
	public Boolean hasUserViewComps(Long userId,Long componentId);
	/** Returns true if the view has a mapping in User_View_Comps. */
	public Boolean hasUserViewComps();
	/** Returns all the view component ids mapped in User_View_Comps. */
	public Iterator getAllViewCompIds();
	
	/**
	 * Returns the USER_ID read from the view's Shared_Analytics join.
	 */
	public Long getSharedAnalyticsUserId();
	/** Returns the component settings of a view. */
	public String getComponentSettings();
}

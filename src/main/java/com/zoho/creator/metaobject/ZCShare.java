package com.zoho.creator.metaobject;

import com.zoho.creator.metaobject.share.ShareMetaImpl;

import java.util.List;

public class ZCShare extends ShareMetaImpl
{
	
	/**
	 * This factory is the only way to build a ZCShare, because the constructor is private. It
	 * returns a new object on every call.
	 */
	protected static ZCShare getInstance(Long applicationId)
	{
		return new ZCShare(applicationId);
	}

	private ZCShare(Long applicationId)
	{
		super(applicationId);
	}

	/**
	  * This function is used to check whether certain set of groups have access to app or not.
	  * @param assignedGroupIds
	  * return true - if anyone of the the above group has access to the given app.
	 **/
	public boolean isAppAccessibleToGroups(List<Long> assignedGroupIds) throws Exception
	{
		// Stops at the first group that has access. An empty list returns false. Any exception
		// from a per-group check ends the loop and propagates to the caller.
		for(Long assignedId:assignedGroupIds)
		{
			if(isAppAccessibleToGroup(assignedId))
			{
				return true;
			}
		}

		return false;
	}
	
	/**
	  * This function is used to check whether the component is shared with certain set of groups
	  * @param assignedGroupIds set of groups to which the component should be checked.
	  * @param componentId component id.
	  * return true - if the component is shared to any one of the group in assignedGroups.
	 **/
	public boolean isComponentSharedWithGroups(List<Long> assignedGroupIds, Long componentId) throws Exception
	{
		// Same short-circuit as above: an empty list means not shared, and the first matching
		// group ends the search.
		for(Long assignedId:assignedGroupIds)
		{
			if(isComponentSharedWithGroup(assignedId, componentId))
			{
				return true;
			}
		}

		return false;
	}
}

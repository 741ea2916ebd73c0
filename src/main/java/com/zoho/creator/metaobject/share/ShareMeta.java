/*
 * Declares the sharing checks for one application: whether a user or group can reach it or a given
 * component, and whether a report component is visible to a user.
 */
package com.zoho.creator.metaobject.share;

public interface ShareMeta {

	public boolean isAppAccessibleToUser(Long userId) throws Exception;

	public boolean isAppAccessibleToGroup(Long groupId) throws Exception;

	public boolean isComponentSharedWithUser(Long userId, Long compId) throws Exception;

	public boolean isComponentSharedWithGroup(Long groupId, Long compId) throws Exception;

	public boolean isReportVisibleToUser(Long userId, Long compId) throws Exception;

}

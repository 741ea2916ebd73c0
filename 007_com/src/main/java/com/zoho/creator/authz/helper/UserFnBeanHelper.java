/*
 * Declares the operations that turn user and privilege data into OrgUser builders and
 * function-bean responses. JSON privilege payloads either become OrgUser.Creator.AppPrivilege
 * builders or are applied onto an OrgUser.Builder that the caller passes in. ZQ permission info is
 * applied to that builder the same way. Sharing results arrive as error-code maps keyed by User or
 * by user id, and separate methods fold them into an AppFnBResponse for single, bulk, per-user and
 * bundle app sharing, or into an OrgUserFnBResponse for org sharing.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.functionbean.fnresponse.OrgUserFnBResponse;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.zqconsumer.ZQUserPermissionInfo;
import com.zoho.creator.metaobject.MetaException;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface UserFnBeanHelper {
	OrgUser.Creator.AppPrivilege.Builder getCreatorAppPrivileges(JSONObject privilegesJson) throws DataAccessException;

	void setEnvironmentPermission(JSONObject userPrivilegesJson, OrgUser.Creator.AppPrivilege.Builder creatorAppPrivilege,
			Long prodAppId);

	AppFnBResponse getSingleAppSharingFBResponse(Map<User, com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode> shareErrorCodes,
			Map<Long, com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode> userIdErrorCodes);

	AppFnBResponse getBulkAppSharingFBResponse(Map<User, com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode> shareErrorCodes,
			Map<Long, com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode> userIdErrorCodes);
	
	AppFnBResponse getAppSharingResponseForUser(Map<User, com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode> shareErrorCodes,
			Map<Long, com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode> userIdErrorCodes);

	/**
	 * Besides the two error-code maps, the bundle variant takes a list of Error objects, which the
	 * other app-sharing methods do not take.
	 */
	AppFnBResponse getBundleAppSharingResponseForUser(Map<User, com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode> shareErrorCodes,
			Map<Long, com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode> userIdErrorCodes,
			List<com.zoho.creator.authz.internal.chain.commons.Error> bundleAppErrors);

	OrgUserFnBResponse getOrgUserSharingFnBResponse(Map<User, com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode> shareErrorCodes);
	
	/**
	 * The set methods return nothing, so their result reaches the caller only through the builder
	 * it passes in.
	 */
	void setOrgUserPermission(JSONObject userPermissionJson, OrgUser.Builder orgUserBuilder);

	void setOrgUserPrivileges(JSONArray orgPrivilegesJSON, OrgUser.Builder orgUserBuilder, int operation);
	
	void setOrgUserZQPermission(ZQUserPermissionInfo zqUserPermissionInfo, OrgUser.Builder orgUserBuilder);

	OrgUser.Creator.AppPrivilege.Builder getAppPrivelegeBuilder(Long tempViewId, String environment, String fieldName,
			boolean isAllowed) throws MetaException, DataAccessException;

	boolean isUserSharedToAdministratorProfile(JSONObject userData);
}

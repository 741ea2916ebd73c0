/*
 * Declares conversions from JSON permission payloads to OrgUser privilege builders, and the
 * assembly of sharing responses from error maps keyed by User and by application id. The
 * setter-style methods take a builder from the caller and return nothing, while the get methods
 * return a builder or a response object.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.functionbean.fnresponse.OrgUserFnBResponse;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.OrgUser.Builder;
import com.zoho.creator.authz.user.OrgUser.Creator.AppPrivilege;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.zqconsumer.ZQUserPermissionInfo;
import com.zoho.creator.metaobject.MetaException;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface UserFnBeanHelper {

	OrgUser.Creator.AppPrivilege.Builder getCreatorAppPrivileges(
			JSONObject userPermission) throws DataAccessException;

	/**
	 * Returns nothing and takes the caller's AppPrivilege.Builder, so that builder must exist
	 * before this call.
	 */
	void setEnvironmentPermission(JSONObject userPermission,
			AppPrivilege.Builder appPrivilegeBuilder, Long applicationId);

	/**
	 * The four app sharing response methods take the same two error maps; the bundle variant also
	 * takes a list of Error objects.
	 */
	AppFnBResponse getSingleAppSharingFBResponse(
			Map<User,ErrorCode> userToErrorMap,
			Map<Long,ErrorCode> applicationToErrorMap);

	AppFnBResponse getBulkAppSharingFBResponse(
			Map<User,ErrorCode> userToErrorMap,
			Map<Long,ErrorCode> applicationToErrorMap);

	AppFnBResponse getAppSharingResponseForUser(
			Map<User,ErrorCode> userToErrorMap,
			Map<Long,ErrorCode> applicationToErrorMap);

	AppFnBResponse getBundleAppSharingResponseForUser(
			Map<User, ErrorCode> errorMap,
			Map<Long, ErrorCode> applicationToErrorMap,
			List<Error> errorList);

	OrgUserFnBResponse getOrgUserSharingFnBResponse(
			Map<User,ErrorCode> userToErrorMap);

	void setOrgUserPermission(JSONObject userJSON, Builder builder,
			String username) throws DataAccessException;

	/**
	 * Takes a ZQUserPermissionInfo instead of JSON and declares no checked exception, unlike
	 * setOrgUserPermission.
	 */
	void setOrgUserZQPermission(ZQUserPermissionInfo zqUserInfo,Builder builder);

	AppPrivilege.Builder getAppPrivelegeBuilder(Long appId, String componentType, String componentId, boolean checkCoupon) throws MetaException, DataAccessException;
	
	boolean isUserSharedToAdministratorProfile(JSONObject userPermission);

}

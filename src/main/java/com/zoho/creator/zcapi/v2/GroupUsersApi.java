/*
 * Adds or updates a batch of users in an IAM group through the add endpoint; the other verbs
 * return null. Only a super admin may call it. The group ID comes from a request attribute, and
 * the body carries email_ids and is_moderator under a data key. Each email gets its own status
 * entry, so one bad address does not stop the rest, and the reply is code 3000 with the
 * user_details array.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.Group;
import com.adventnet.iam.GroupAPI;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.User;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.onpremise.ldap.CreatorIAMProxy;
import com.zoho.creator.onpremise.ldap.Util;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupUsersApi extends ApiExecutor {

    @Override
    public JSONObject add(ApiRequestParser reqProcessor) throws Exception 
    {
    	CreatorUser curUser = CreatorIAMUtil.getCurrentUser();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		// The caller's ZUID is checked before the body is parsed, so a non-super-admin gets
		// SUPER_ADMIN_REQUIRED even when the body is malformed.
		boolean isSuperAdmin = zcAccountUsers.isSuperAdmin(Long.valueOf(curUser.getZuid()), true);
		if(isSuperAdmin == false)
		{
			throw new APIV2Exception(ApiV2ErrorCodes.SUPER_ADMIN_REQUIRED);
		}
		JSONObject requestJson = (JSONObject) new JSONObject((String)reqProcessor.getData()).get("data");
		
		long groupId = IAMUtil.getLong((String) request.getAttribute("groupId"));
		
		JSONArray emailArray = requestJson.optJSONArray("email_ids");
		// A missing is_moderator key reads as false, so users are then added or set with no
		// moderator role.
		boolean isModerator = requestJson.optBoolean("is_moderator");
		
		// An absent key and an empty array both fail with the same mandatory-key error naming
		// email_ids.
		if(emailArray == null || emailArray.isEmpty())
		{
			throw new APIV2Exception(ApiV2ErrorCodes.MANDATORY_KEY_NOT_AVAILABLE, "email_ids");
		}
		
		JSONObject response = new JSONObject();
		
		GroupAPI groupAPI = IAMProxy.getInstance().getGroupAPI();
		JSONArray accountStatus = new JSONArray();
		try 
		{
			Group group = groupAPI.getGroup(groupId);
			if (group == null) 
			{
				throw new APIV2Exception(ApiV2ErrorCodes.INVALID_GROUP_ID_PASSED);
			}
			for(Object email : emailArray ) 
			{
				JSONObject userStatus = new JSONObject();
				userStatus.put("email", email);
				try {
					String emailId = (String) email;
					User iamUser = CreatorIAMProxy.getInstance().getUser(emailId);
					// An email with no IAM user, or whose user is marked deleted, gets a failure
					// entry and is skipped without touching the group.
					if (iamUser == null || (Util.isUserDeleted(emailId))) 
					{
						userStatus.put("status", "failure").put("message", getText("zc.accountsetup.builder.ldap.api.creator.nouser.exist.error"));
						accountStatus.put(userStatus);
						continue;
					}
					// An existing member only has its role rewritten to MODERATOR or NONE from
					// isModerator, while a non-member is added. Either call's boolean result
					// decides success or failure.
					boolean isUserUpdated = (groupAPI.isGroupMember(groupId, iamUser.getZUID())) ? 
											groupAPI.updateGroupMemberRole(iamUser.getZUID(),groupId,(isModerator)? AccountsConstants.GroupMemberRole.MODERATOR.getValue():AccountsConstants.GroupMemberRole.NONE.getValue()) : 
											groupAPI.addMemberInGroup(groupId, iamUser.getZUID(), false, isModerator, true);
					userStatus.put("status", (isUserUpdated) ? "success" : "failure");
				}
				catch (Exception e) {
					// Any per-email exception becomes a failure entry with a support message, and
					// the loop moves on.
					userStatus.put("status", "failure").put("message", getText("zc.accountsetup.builder.ldap.api.error", DataModelConstants.SUPPORT_EMAILID));
				}
				accountStatus.put(userStatus);
			}	
			return response.put("code", 3000).put("user_details", accountStatus);
		}
		catch (Exception e) 
		{
			// Every exception from the group lookup or the loop surfaces as
			// INVALID_GROUP_ID_PASSED, including the null-group case above.
			throw new APIV2Exception(ApiV2ErrorCodes.INVALID_GROUP_ID_PASSED);
		}
    }

    @Override
    public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }
    
    @Override
    public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception
    {
    	return null;
    }
    
    @Override
    public JSONObject head(ApiRequestParser apiRequestParser) throws Exception
    {
    	return null;
    }
}

/*
 * Provisions directory users into an IAM organization and then into Creator, through the add
 * endpoint only. A super admin posts email_ids, org_id and base_domain under data, and org_id must
 * name a directory known to DirectoryManager. That directory's connection settings open one
 * DirectoryContext for the whole batch. Each email is searched in LDAP under base_domain, then
 * created in the org, revived if it was deleted, or rejected, and each gets its own status entry.
 * Emails that succeed are gathered and passed to Util.addCreatorUser in one call after the loop.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.User;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.onpremise.cache.object.DirectoryMap;
import com.zoho.creator.onpremise.ldap.CreatorIAMProxy;
import com.zoho.creator.onpremise.ldap.Directory;
import com.zoho.creator.onpremise.ldap.DirectoryContext;
import com.zoho.creator.onpremise.ldap.DirectoryManager;
import com.zoho.creator.onpremise.ldap.DirectoryUser;
import com.zoho.creator.onpremise.ldap.Util;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import java.util.Map;
import java.util.StringJoiner;

import javax.naming.directory.SearchControls;

import org.json.JSONArray;
import org.json.JSONObject;

public class LDAPUsersApi extends ApiExecutor {

    @Override
    public JSONObject add(ApiRequestParser reqProcessor) throws Exception 
    {
    	CreatorUser curUser = CreatorIAMUtil.getCurrentUser();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		boolean isSuperAdmin = zcAccountUsers.isSuperAdmin(Long.valueOf(curUser.getZuid()), true);
		if(isSuperAdmin == false)
		{
			throw new APIV2Exception(ApiV2ErrorCodes.SUPER_ADMIN_REQUIRED);
		}
		JSONObject requestJson = (JSONObject) new JSONObject((String)reqProcessor.getData()).get("data");
		
		JSONArray emailArray = requestJson.optJSONArray("email_ids");
		// optLong yields 0 for a missing or non-numeric org_id, which the zero check below treats
		// as missing.
		Long orgId = requestJson.optLong("org_id");
		// optString yields an empty string for a missing key, so the isEmpty check below catches
		// it.
		String baseDomain = requestJson.optString("base_domain");
		
		if (orgId == 0)
		{
			throw new APIV2Exception(ApiV2ErrorCodes.MANDATORY_KEY_NOT_AVAILABLE, "org_id");
		}
		
		if(emailArray == null || emailArray.isEmpty())
		{
			throw new APIV2Exception(ApiV2ErrorCodes.MANDATORY_KEY_NOT_AVAILABLE, "email_ids");
		}
		if(baseDomain == null || baseDomain.isEmpty()) 
		{
			throw new APIV2Exception(ApiV2ErrorCodes.MANDATORY_KEY_NOT_AVAILABLE, "base_domain");
		}
		
		CreatorIAMProxy proxy = CreatorIAMProxy.getInstance();
		JSONObject response = new JSONObject();
		Directory directory = null;
		
		DirectoryMap directoryMap = DirectoryManager.getInstance().get();
		// An org ID with no configured directory is rejected with INVALID_ORG_ID_PASSED before any
		// LDAP connection is opened.
		if (directoryMap.containsKey(orgId)) 
		{
			// Collects the provisioned or revived emails, joined by commas, for the single Creator
			// call after the loop.
			StringJoiner usersToBeAddedInCreator = new StringJoiner(",");
			
			directory = DirectoryManager.getInstance().get(orgId);
			
			// Try-with-resources closes the directory connection whether the batch returns or
			// throws.
			try(DirectoryContext directoryContext = new DirectoryContext(directory.getDomainController(), 
										directory.getLdapAuthentication().getUserName(), 
										directory.getPassword(), 
										directory.getLdapAuthentication().isSSLConnection()))
			{
				JSONArray accountStatus = new JSONArray();
				for (Object emailId : emailArray) 
				{
					JSONObject userStatus = new JSONObject();
					userStatus.put("email", emailId);
					try 
					{
						String email = (String)emailId;
						User iamUser = proxy.getUser(email);
						Map<String, DirectoryUser> userDetail = directoryContext.getLDAPUsers(String.format("(%s=%s)",directory.getMailAttribute(),escapeLdapFilterValue(email)), baseDomain, directory.getMailAttribute(), directory.getLogonAttribute(), directory.getImageAttribute(), SearchControls.SUBTREE_SCOPE);
						// No directory match means the email is not in LDAP, so it fails without
						// any IAM change.
						if(userDetail.isEmpty())
						{
							userStatus.put("status", "failure").put("message", getText("zc.accountsetup.builder.ldap.api.user.exist.error"));
							accountStatus.put(userStatus);
							continue;
						}
						DirectoryUser directoryUser = userDetail.get(email);
						// A new IAM user is created only if the directory marks the entry valid.
						// The returned ZUID is then used for the login property and the photo
						// upload.
						if (iamUser == null)
						{
							if(directoryUser.isValidUser()) {
								long zuid = proxy.addUserToOrg(email, String.valueOf(orgId), null);
								proxy.addUserProperty(zuid, directoryUser.getIamLoginName());
								usersToBeAddedInCreator.add(email);
								userStatus.put("status", "success");
								try
								{
									Util.uploadUserPhoto(zuid, userDetail.get(email).getProfilePhoto());
								}
								catch (Exception photoException)
								{
									// The user is already provisioned, so a photo upload error does not change the status.
								}
							}
							else {
								userStatus.put("status", "failure");
							}
						}
						else if (Util.isUserDeleted(email) && iamUser.isOrgSuperAdmin() == false) 
						{
							// Reached only for an existing IAM user that is deleted and is not an
							// org super admin. The user is moved into the directory's org when its
							// ZOID differs, then given the login property again.
							if (iamUser.getZOID() != directory.getOrgId()) 
							{
								proxy.moveUserAcrossOrg(iamUser, directory.getOrgId(), 0);
							}
							proxy.addUserProperty(iamUser.getZUID(), directoryUser.getIamLoginName());
							usersToBeAddedInCreator.add(email);
							userStatus.put("status", "success");
						}
						else 
						{
							// Any other existing IAM user, whether live or an org super admin, is
							// reported as already existing.
							userStatus.put("status", "failure").put("message", getText("zc.accountsetup.builder.ldap.api.creator.user.existing.error"));
						}
					}
					catch (Exception e) 
					{
						userStatus.put("status", "failure").put("message", getText("zc.accountsetup.builder.ldap.api.error", DataModelConstants.SUPPORT_EMAILID));
					}
					accountStatus.put(userStatus);
				}
				// Skipped when no email succeeded, since the joiner is then empty.
				if(usersToBeAddedInCreator.length() > 0) 
				{
					Util.addCreatorUser(usersToBeAddedInCreator.toString());
				}
				return response.put("code", 3000).put("user_details", accountStatus);
			}
			catch (Exception e) 
			{
				// A failure outside the per-email catch, such as opening the connection or the
				// Creator call, becomes GENERAL_ERR, and the per-user statuses are not returned.
				throw new APIV2Exception(ApiV2ErrorCodes.GENERAL_ERR);
			}
		}
		else 
		{
			throw new APIV2Exception(ApiV2ErrorCodes.INVALID_ORG_ID_PASSED);
		}
    }

    // Escapes the special characters of an LDAP search filter value (RFC 4515)
    private static String escapeLdapFilterValue(String value)
    {
    	StringBuilder escaped = new StringBuilder();
    	// Each special character becomes a backslash plus its two-digit hex code, so a*b turns
    	// into a\2ab. All other characters, non-ASCII included, are copied unchanged.
    	for (char c : value.toCharArray())
    	{
    		switch (c)
    		{
    			case '\\': escaped.append("\\5c"); break;
    			case '*': escaped.append("\\2a"); break;
    			case '(': escaped.append("\\28"); break;
    			case ')': escaped.append("\\29"); break;
    			case '\0': escaped.append("\\00"); break;
    			default: escaped.append(c);
    		}
    	}
    	return escaped.toString();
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

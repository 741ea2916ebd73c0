/*
 * Exposes portal-user management for one application as REST handlers: add, update and delete take
 * a JSON body with "email_ids", while get lists users for one specific calling service. Each write
 * handler loads the application from getAppLinkName(), checks the caller's user-permission edit
 * rights and filters the email list through ApiUtil. Update and delete then turn emails into
 * portal user ids through getPortalUserIds before calling ClientPortalUtil. Delete also has a
 * self-service path with no body that removes the caller and mails the portal administrator
 * through sendCloseAccountFeedbackMail.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PortalUsersAPI extends ApiExecutor {
	
	/**
	 * Shared by add, which logs partial additions, and by the account-closure mail helper.
	 */
	Logger logger = Logger.getLogger(PortalUsersAPI.class.getName());
	
	@Override
	public JSONObject add (ApiRequestParser reqProcessor) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		if(!AuthUtil.isUsersPermissionEditAccessPermitted(app.getApplicationId()))
		{
			throw new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
		}
		// Only add checks that the owner account is confirmed; update and delete do not.
		if(!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())) 
		{
			throw new APIV2Exception(ApiV2ErrorCodes.USER_ACCOUNT_STATUS_UNCONFIRMED);
		}
		JSONObject responseJson =new JSONObject();
		JSONObject requestJson =  (JSONObject)reqProcessor.getData();
		JSONArray emailJsonArray = requestJson.getJSONArray("email_ids");
		List<String> validEmailList = ApiUtil.getValidateAndDistinctEmailList(emailJsonArray);
		// A missing "profile_name" becomes the empty string, which handleProfileEntity still looks
		// up and rejects if no profile matches.
		String permissionSetName = requestJson.has("profile_name") ? requestJson.getString("profile_name"):"";
		// The match is exact and case-sensitive, so only the literal "Administrator" is refused
		// here.
		if (permissionSetName.equals("Administrator")) {
			throw new APIV2Exception(ApiV2ErrorCodes.ASSIGNING_ADMINISTRATOR_PROFILE_NOT_ALLOWED);
		}
		ZCAppResource resource =app.getResource();
		Long profileId=handleProfileEntity(permissionSetName,resource);
		String[] emailIds = validEmailList.toArray(new String[validEmailList.size()]);
		try
		{
			JSONObject portalResponse = ClientPortalUtil.addPortalUsers(getAppLinkName(), emailIds, profileId);
			// Partial success is not an error: with totalCount 5 and successCount 3,
			// failedEmailCount is 2, which is logged, and the response still reports code 3000.
			int failedEmailCount = portalResponse.getInt("totalCount")-portalResponse.getInt("successCount");
			if(failedEmailCount > 0)
			{
				logger.log(Level.SEVERE, "CUSTOMER ADDITION RESTRICTION: Added emails:"+portalResponse.getInt("successCount")+", Failed emails: "+failedEmailCount);
			}
		}
		catch(LimitationException e)
		{
			throw new APIV2Exception(ApiV2ErrorCodes.PORTAL_USER_LIMIT_EXCEEDED);
		}
		responseJson.put("code", 3000);
		responseJson.put("status", "success");
		return responseJson;
	}
	
	@Override
	public JSONObject update (ApiRequestParser reqProcessor) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		if(!AuthUtil.isUsersPermissionEditAccessPermitted(app.getApplicationId()))
		{
			throw new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
		}
		JSONObject responseJson =new JSONObject();
		JSONObject requestJson =  (JSONObject)reqProcessor.getData();
		JSONArray emailJsonArray = requestJson.getJSONArray("email_ids");
		List<String> validEmailList = ApiUtil.getValidateAndDistinctEmailList(emailJsonArray);
		String permissionSetName = requestJson.has("profile_name") ? requestJson.getString("profile_name"):"";
		if (permissionSetName.equals("Administrator")) {
			throw new APIV2Exception(ApiV2ErrorCodes.ASSIGNING_ADMINISTRATOR_PROFILE_NOT_ALLOWED);
		}
		ZCAppResource resource =app.getResource();
		Long profileId=handleProfileEntity(permissionSetName,resource);
		String[] portalUserEmailList = validEmailList.toArray(new String[validEmailList.size()]);
		// Emails with no matching portal user are dropped, so the id list can be shorter than the
		// input; only a list with no matches at all is rejected.
		List<Object> portalUserIdList = getPortalUserIds(app.getApplicationId(),portalUserEmailList);
		if (portalUserIdList.isEmpty()) {
			throw new APIV2Exception(ApiV2ErrorCodes.PASS_THE_VALID_EMAIL_ADDRESS);
		}
        String[] portalUserIdArray = new String[portalUserIdList.size()];
		for (int i = 0; i < portalUserIdList.size(); i++) {
			portalUserIdArray[i] = portalUserIdList.get(i).toString();
		}
		ClientPortalUtil.changePortalUsersProfile(app.getApplicationId(), portalUserIdArray, profileId);
		responseJson.put("code", 3000);
		responseJson.put("status", "success");
		return responseJson;
	}
	
	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		String agentType = getAgentType();
		JSONObject responseJson = new JSONObject();
		JSONArray emailJsonArray = new JSONArray();

		// The self-service path deletes only the caller's own email and skips the edit-permission
		// check.
		if(reqProcessor.getData() == null && DataModelConstants.CreatorAgentsUserAgent.PORTALDELETEUSERAGENTS.contains(agentType))
		{
			emailJsonArray.put(getLoginUserEmail());
		}
		else
		{
			if(!AuthUtil.isUsersPermissionEditAccessPermitted(app.getApplicationId()))
			{
				throw new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
			}
			JSONObject requestJson =  (JSONObject)reqProcessor.getData();
			emailJsonArray = requestJson.getJSONArray("email_ids");
		}
		
		List<String> validEmailList = ApiUtil.getValidateAndDistinctEmailList(emailJsonArray);
		String[] portalUserEmailList = validEmailList.toArray(new String[validEmailList.size()]);
		List<Object> portalUserIdList = getPortalUserIds(app.getApplicationId(),portalUserEmailList);
		if (portalUserIdList.isEmpty()) {
			throw new APIV2Exception(ApiV2ErrorCodes.PASS_THE_VALID_EMAIL_ADDRESS);
		}
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		String adminEmailId = ZCAccountUsers.getInstance().getEmailId(portalObj.getAdministrator());
		List<String> toAddrList = Arrays.asList(new String[]{adminEmailId});
		// The permissions value is parsed as hexadecimal, so a stored "1F" becomes 31 before the
		// bit test below.
		Integer permissions = Integer.parseInt(portalObj.getPermissions(), 16);		
		// Without self-registration the portal is "Private" whatever the bits are; with it, the
		// portal is "Restricted" only when every bit of PERMISSIONS_APPROVAL is set, otherwise
		// "Public".
		String portalType = portalObj.getSelfRegistration() ? (permissions & ClientPortalUtil.PERMISSIONS_APPROVAL) == ClientPortalUtil.PERMISSIONS_APPROVAL ? "Restricted" : "Public" : "Private";
		ZCAppResource resource = app.getResource();
		// On a private portal only an app maintainer may delete, and this holds on the
		// self-service path too.
		if("Private".equals(portalType) && !AppUserHelperImpl.getInstance().isAppMaintainer(resource.getApplicationId(), getLoginUserId(), AppUser.APP_MAINTAINER))
		{
			throw new APIV2Exception(ApiV2ErrorCodes.PRIVATE_PORTAL_DELETION_ERROR);
		}
		ClientPortalUtil.deletePortalUsers(getAppLinkName(), listToArrayConversion(portalUserIdList));
		// The closure mail goes out only for a body-less request and only after the deletion call
		// returns, so a failed deletion sends no mail.
		if(reqProcessor.getData() == null)
		{
			sendCloseAccountFeedbackMail(toAddrList);
		}
		// All three write handlers reply with this same code 3000 success object.
		responseJson.put("code", 3000);
		responseJson.put("status", "success");
		return responseJson;
	}
	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		// The caller's service name is taken from the inter-service signature on the wrapped
		// request; any other caller, including ordinary users, is refused.
		boolean isFromADPService = StringUtils.equals("DigitalAdoptionPlatform", SecurityUtil.getServiceNameFromISCSignature(SecurityRequestWrapper.getInstance(request)));
		if (!isFromADPService) {
			throw new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);
		}
		// Defaults are 10 per page, start index 1 and status filter 1; a non-numeric value throws
		// NumberFormatException instead of falling back to a default.
		int perPageCnt = request.getParameter("per_page") != null ? Integer.parseInt(request.getParameter("per_page")) : 10;
		int pageNo = request.getParameter("page") != null ? Integer.parseInt(request.getParameter("page")) : 1;
		int startIndex = request.getParameter("start_index") != null ? Integer.parseInt(request.getParameter("start_index")) : 1;
		Integer status =  request.getParameter("filter_status") != null ? Integer.parseInt(request.getParameter("filter_status")) : 1;
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		return ClientPortalUtil.getPortalUsers(app.getApplicationId(), status, startIndex, perPageCnt,"","",true,true);
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
	/**
	 * Returns the USER_ID values of users of appId whose EMAIL_ID is in emailList and whose ROLE
	 * matches the fixed value, found by joining MyUsers to MyAppUsers on USER_ID. The list is
	 * empty, with no query run, when the application has no Customer_Portals row.
	 */
	private List<Object> getPortalUserIds (Long appId,String[] emailList) throws Exception {
		List<Object> userIsList = new ArrayList<Object>();
		DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(getAppLinkName(), null);
		Row row = dobj.getRow("Customer_Portals");
		if (row != null)
		{
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
			selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
			// All three conditions are ANDed, so a user of another application or with a different
			// role is not returned even if the email matches.
			Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailList, 8)).and(ZCCriteria.get(new Column("MyUsers", "ROLE"), 6, 0));
			selectQuery.setCriteria(criteria);
			selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			DataObject myUserobj = AppCreatorUtil.getReadPersistence().get(selectQuery);
			for (Iterator<Row> rows=myUserobj.getRows("MyUsers") ; rows.hasNext();) 
			{
				Row userObj = rows.next();
				userIsList.add(userObj.get("USER_ID"));
			}
		}
		return userIsList;
	}
	/**
	 * Resolves a profile name to its id within the application resource, raising
	 * INVALID_PROFILE_NAME_PASSED when the lookup returns null, which includes any name, even an
	 * empty one, that has no profile.
	 */
	private Long handleProfileEntity (String permissionSetName,ZCAppResource resource) throws Exception {
		Profiles profileEntity = resource.getProfileEntity(permissionSetName, 2);
		if (profileEntity == null)
		{
			throw new APIV2Exception(ApiV2ErrorCodes.INVALID_PROFILE_NAME_PASSED);
		}
		return profileEntity.getProfileId();
	}
	/**
	 * Keeps list order and uses toString on each id, so every element must be non-null or this
	 * throws NullPointerException.
	 */
	private String[] listToArrayConversion (List<Object> portalUserIdList) {
		String[] portalUserIdArray = new String[portalUserIdList.size()];
		for (int i = 0; i < portalUserIdList.size(); i++) {
			portalUserIdArray[i] = portalUserIdList.get(i).toString();
		}
		return portalUserIdArray;
	}
	/**
	 * Builds a localized notice to the portal administrator about a closed portal account, with
	 * the bundle chosen by the request locale and the message greeting only the first address in
	 * toAddrList.
	 */
	private void sendCloseAccountFeedbackMail (List<String> toAddrList) throws Exception {
		String message = "";
		// The optional "reason" and "feedback" query parameters default to empty strings, so their
		// bundle lines still appear with nothing after the label.
		String reason = request.getParameter("reason") != null ? request.getParameter("reason") :"" ;
		String feedback = request.getParameter("feedback") != null ? request.getParameter("feedback") : "";
		ResourceBundle zcRb = ResourceBundle.getBundle("AppMessageResources", request.getLocale());
		String subject = zcRb.getString("zc.cp.deleteaccount.mail.sub");
		// Placeholders are filled with String.replace, not MessageFormat, so every literal "{0}"
		// is replaced and no other formatting is applied.
		String bodyContent = zcRb.getString("zc.cp.deleteaccount.mail.msg")
				.replace("{0}", request.getServerName());
		String policy = zcRb.getString("zc.cp.deleteaccount.mail.policy");
		String userName = zcRb.getString("zc.cp.deleteaccount.mail.username")
				.replace("{0}", getBaseContext().getLoginUserName());
		String email = zcRb.getString("zc.cp.deleteaccount.mail.email")
				.replace("{0}", getLoginUserEmail());
		reason = zcRb.getString("zc.cp.deleteaccount.mail.reason")
				.replace("{0}", reason);
		feedback = zcRb.getString("zc.cp.deleteaccount.mail.feedback")
				.replace("{0}", feedback);
		// The body order is greeting, main text, user name, email, reason, feedback, then the
		// policy text last.
		message += "Hi " + toAddrList.get(0) + ",\n\n";
		message += bodyContent + "\n\n";
		message += userName + "\n";
		message += email + "\n";
		message += reason + "\n";
		message += feedback + "\n\n";
		message += policy;
		logger.log(Level.SEVERE, message);
		JSONObject respObj = new JSONObject();
		CreatorIAMUtil.getUserByZuid(Long.parseLong(getLoginUserZuid()));
		respObj = ApiUtil.sendFeedBackMail("noreply@mailer.example", toAddrList, subject, message, -1L);
		logger.log(Level.SEVERE, "Response of Close Account Mail Status " +respObj);
	}

}

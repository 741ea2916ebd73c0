/*
 * Adds users to a space by turning a comma-separated email list into UserContext children of a
 * UsersUpdateContext and running them through a commons-chain pipeline. processContext invites
 * addresses not yet in the org, builds a detailed context for each active account it finds, and
 * builds a bare placeholder for every other address. The process methods then run a user count
 * check, validation and persistence, and a database update, in that order.
 */
package com.zoho.creator.chain.edit.processor;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.OrgAPI;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.command.UpdateUsersInDB;
import com.zoho.creator.chain.edit.command.UserCountCheck;
import com.zoho.creator.chain.edit.command.UserOperation;
import com.zoho.creator.chain.edit.command.UserPersist;
import com.zoho.creator.chain.edit.command.UserSync;
import com.zoho.creator.chain.edit.command.ValidateUser;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.resource.ResourceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.impl.ChainBase;
import org.json.JSONException;

public class AddUsersProcessor extends ChainBase {

    private static final Logger LOGGER = Logger.getLogger(AddUsersProcessor.class.getName());
	/**
	 * Created by or handed to a constructor; every later step reads from and adds to this one
	 * context.
	 */
	UsersUpdateContext mainContext;

	/**
	 * Requires an "emailIds" request parameter, because it is lowercased directly; lowercasing
	 * lets later exact-string comparisons ignore the case the caller typed.
	 */
	public AddUsersProcessor(HttpServletRequest request){
		UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);
		mainContext.setRequest(request);
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		mainContext.setBaseContext(baseContext);
		mainContext.setEmailIds(request.getParameter("emailIds").toLowerCase());
		this.mainContext = mainContext;
	}
	
	/**
	 * Takes the addresses as an argument instead; when it is null, no email list is set and
	 * processContext cannot split one.
	 */
	public AddUsersProcessor(HttpServletRequest request,String emailIds){
		UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);
		mainContext.setRequest(request);
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		mainContext.setBaseContext(baseContext);
		if(emailIds != null){
			mainContext.setEmailIds(emailIds.toLowerCase());
		}
		this.mainContext = mainContext;
	}
	
	
	public AddUsersProcessor(UsersUpdateContext mainContext){
		this.mainContext = mainContext;
	}
	
	/**
	 * Assumes the context already holds UserContexts. UserCountCheck runs before the grouped
	 * validate-and-persist step, and ChainBase rejects new commands after execute, so each
	 * instance runs one process method once.
	 */
	public void process() throws Exception{
		UserOperation userOperation = new UserOperation();
		userOperation.addCommand(new ValidateUser());
		userOperation.addCommand(new UserPersist());
		addCommand(new UserCountCheck());
		addCommand(userOperation);
		addCommand(new UpdateUsersInDB());
		execute(mainContext);
	}
	
	/**
	 * Builds the contexts first and ends with UserSync after the database update.
	 */
	public void processRequest() throws Exception{
		processContext();
		UserOperation userOperation = new UserOperation();
		userOperation.addCommand(new ValidateUser());
		userOperation.addCommand(new UserPersist());
		addCommand(new UserCountCheck());
		addCommand(userOperation);
		addCommand(new UpdateUsersInDB());
		addCommand(new UserSync());
		execute(mainContext);
	}
	
	public void processContext() throws JSONException, IAMException, ResourceException, Exception{
		String action = (String) mainContext.getRequest().getParameter("action");
		String emailIdsString = mainContext.getEmailIds();
		// Addresses are split on commas without trimming, so a space after a comma stays part of
		// the next address.
		String[] emailIds = emailIdsString.split(",");
		IAMProxy proxy = IAMProxy.getInstance();
		String zaid = CreatorIAMUtil.getZaid();
		List<String> emailsList = new ArrayList<>();
		// Without an org id no one is invited and emailsList stays empty, so every context built
		// below is marked as already in the org.
		if(zaid != null){
			emailsList = CreatorIAMUtil.removeExistsUsers(Arrays.asList(emailIds));
			if(emailsList.isEmpty() == false){
				// The request must carry "action" here. For any action other than
				// "addUsersFromCRM", all addresses are invited in one call and a failure is only
				// logged; the CRM path invites one by one and lets exceptions propagate.
				if(!action.equals("addUsersFromCRM")){
					try {
						String creatorUrl = DataModelConstants.CREATORURL;
				        OrgAPI orgAPI = proxy.getOrgAPI();
				        orgAPI.inviteUsers(Long.parseLong(zaid), emailsList.toArray(new String[emailsList.size()]), true, creatorUrl, mainContext.getRequest().getRemoteAddr());
					}
					catch(Exception ex) {
					    LOGGER.log(Level.INFO, "User :: {0,e}", new Object[]{emailIds});
					    LOGGER.log(Level.SEVERE, "Exception", ex);
					}
				}
				else {
					OrgAPI orgAPI = proxy.getOrgAPI();
				
					for(String email:emailsList){
						orgAPI.inviteUser(Long.parseLong(zaid), email, false, null, null);
					}
				}
				
			}
		}
		List<CreatorUser> users = CreatorUser.getUsers(emailIds);
		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
		HashMap<Long, String> screenNames = CreatorIAMUtil.getScreenNames(users);
		if(users!=null){
			for (CreatorUser user : users) {
				if(user.isActive()){
					UserContext userContext = new UserContext();
					userContext.setIsZohoUser(true);
					// Addresses in emailsList are the ones treated as new to the org; every other
					// active user is flagged as already in it.
					if(!emailsList.contains(user.getPrimaryEmail())){
						userContext.setIsUserExistsInOrg(true);
					}
					userContext.setEmailString(user.getPrimaryEmail());
					String screenName = user.getLoginName();
					// A screen name from the fetched map wins; otherwise the login name is used,
					// or a generated name if the login name fails validation.
					if (!screenNames.containsKey(user.getZUID())) {
						screenName = user.getLoginName();
						if (!CreatorIAMUtil.isValidUserName(user)) {
							screenName = CreatorIAMUtil.generateUserName(user);
						}
					} else {
						screenName = screenNames.get(user.getZUID());
					}
					userContext.setScreenName(screenName);
					userContext.setDisplayName(user.getDisplayName());
					userContext.setFirstName(user.getFirstName());
					userContext.setLastName(user.getLastName());
					userContext.setZuid(user.getZUID());
					if(pmmb.getCreatorUserIdByZid(user.getZUID())!=null) {
						userContext.setIsCreatorUser(true);
					}
					// Recording the primary email lets the loop below skip addresses already
					// covered by an active account.
					mainContext.addEmailString(user.getPrimaryEmail());
					userContext.setParentContext(mainContext);
					mainContext.addUserContext(userContext);
					// Each active user also gets a UserOf row for the current space id.
					UserOf userOf = new UserOf(user.getZUID());
					userOf.insertUserOfZid(AppCreatorUtil.getZohoSpaceId());
				}
			}
		}
		// Any input address with no matching active primary email, including inactive accounts,
		// gets a placeholder whose screen name is the address. An unmatched address listed twice
		// yields two placeholders.
		for(int i = 0;i<emailIds.length;i++){
			String emailId = emailIds[i];
			if(!mainContext.getEmailStringList().contains(emailId)){
				UserContext userContext = new UserContext();
				if(!emailsList.contains(emailId)){
					userContext.setIsUserExistsInOrg(true);
				}
				userContext.setEmailString(emailId);
				userContext.setScreenName(emailId);
				// ZUID 0 marks that no account was resolved for this address.
				userContext.setZuid(0l);
				userContext.setParentContext(mainContext);
				mainContext.addUserContext(userContext);
			}
		}
	}

}

/*
 * Adds users to an application by running a commons-chain of commands over one shared
 * UsersUpdateContext. The context comes either from an HTTP request or ready-made from the caller.
 * process() registers a user-count check, a nested per-user operation (validate, persist user,
 * persist app user), a database update, invited-workspace persistence, an optional invitation step
 * and a sync, then executes them against that context. processContextForDeluge fills a context
 * passed to it, not the stored one, with exactly one UserContext built from its email-id string,
 * after looking the user up and enforcing domain restriction.
 */
package com.zoho.creator.chain.edit.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.command.AppUserPersist;
import com.zoho.creator.chain.edit.command.PersistInvitedWorkspace;
import com.zoho.creator.chain.edit.command.SendInvitation;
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
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.resource.ResourceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.impl.ChainBase;
import org.json.JSONException;

public class AddAppUsersProcessor extends ChainBase{
	private static final Logger LOGGER = Logger.getLogger(AddAppUsersProcessor.class.getName());
	/**
	 * Shared state handed to every command in the chain; commands read and write users, profiles
	 * and roles through it.
	 */
	private UsersUpdateContext mainContext;
	
	public AddAppUsersProcessor(HttpServletRequest request){
		// Creates a context marked as an ADD action and derives its base context from the same
		// request.
		this.mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);
		mainContext.setRequest(request);
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		mainContext.setBaseContext(baseContext);
	}
	
	public AddAppUsersProcessor(UsersUpdateContext mainContext){
		// Uses the caller's context as is, so the caller must have set the request and base
		// context if the commands need them.
		this.mainContext = mainContext;
	}
	@SuppressWarnings("unchecked")
	public void  process() throws Exception{
		// ChainBase runs commands in the order added and stops at the first that returns true or
		// throws; it freezes after execute, so calling process twice on one instance fails when
		// adding commands.
		UserOperation userOperation = new UserOperation();
		userOperation.addCommand(new ValidateUser());
		userOperation.addCommand(new UserPersist());
		userOperation.addCommand(new AppUserPersist());
		this.addCommand(new UserCountCheck());
		this.addCommand(userOperation);
		this.addCommand(new UpdateUsersInDB());
		this.addCommand(new PersistInvitedWorkspace());
		// Decided once while building the chain, so the invitation step is either present for
		// every user or absent.
		if(mainContext.canSendInvitationMail()){
			this.addCommand(new SendInvitation());
		}
		this.addCommand(new UserSync());
		this.execute(mainContext);
	}
	
	// Fills the given context with a single user context built from its email ids, for adds triggered from Deluge
	public void  processContextForDeluge(UsersUpdateContext mainContext) throws JSONException, IAMException, DataAccessException, ResourceException, Exception{
		
		IAMProxy.getInstance();

		// Looks up the whole email-id string as one address, before it is split below.
		CreatorUser user = CreatorIAMUtil.getUserByEmailId(mainContext.getEmailIds());
		// When no user is found, zuid stays 0 and the raw email string serves as the display name.
		Long zuid = 0L;
		String displayName = mainContext.getEmailIds();
		
		UserContext userContext = new UserContext();
		if(user!=null) {
			zuid = user.getZuid();
			displayName = CreatorIAMUtil.getUserName(user,user.getPrimaryEmail());
			
			LOGGER.log(Level.SEVERE, "USER_NAME_PERSIST - C5_FROM DELUGE :: USERNAME -> {0}, ZUID -> {1} ",new Object[] {displayName,zuid});

		
			userContext.setIsZohoUser(true);
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			// The creator flag is set only when the user's zuid maps to an existing creator user
			// id.
			if(pmmb.getCreatorUserIdByZid(user.getZuid())!=null) {
				userContext.setIsCreatorUser(true);
			}
			
		}
		String emailString = mainContext.getEmailIds();
		// The split list is used only for the domain check; the context still receives the unsplit
		// string.
		String[] emailArray = emailString.split(",");
		ZCApplication app = mainContext.getZCApplication();
		// Needs both the app setting and the account feature; one address whose domain differs
		// from the super admin's rejects the whole add.
		if (app.isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount()) {
			String adminDomain = AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail());
			List<String> otherDomainEmails = AuthUtil.getMismatchDomainEmails(emailArray, adminDomain);
			if (otherDomainEmails.isEmpty() == false) {
				Locale locale = AppCreatorUtil.getLocale(mainContext.getRequest());
				String msgContent = AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.cantbeenabled") + " " + AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.statuschangecontact");
				// The joined message has its <br> markers removed.
				msgContent = msgContent.replace("<br>", "");
				throw new ZohoCreatorException(msgContent);
			}
		}
		mainContext.addEmailString(emailString);
		List<String> usersToPersonalInvite = new ArrayList<>();
		// The full string goes in as a single entry, not one per address.
		usersToPersonalInvite.add(emailString);
		mainContext.setUsersToPersonalInviteList(usersToPersonalInvite);
		userContext.setEmailString(emailString);
		userContext.setProfileName(mainContext.getProfileName());
		mainContext.addProfileName(mainContext.getProfileName());
		// A null profile id is not copied, leaving the user context's default.
		if (mainContext.getProfileId() != null) {
			userContext.setProfileId(mainContext.getProfileId());
		}
		userContext.setRoleName(mainContext.getRoleName());
		mainContext.addRoleName(mainContext.getRoleName());
		userContext.setParentContext(mainContext);
		userContext.setZuid(zuid);
		userContext.setScreenName(displayName);
		userContext.setFirstName(ShareSettingsUtil.generateFirstName(emailString));
		mainContext.addUserContext(userContext);
		
		// Set after the context was added, which still works because the list holds this same
		// object.
		if(user!=null) {
			userContext.setIsUserExistsInOrg(true);
		}
	}
	
}

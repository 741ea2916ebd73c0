/*
 * Answers the setup questions for an on-premise installation and builds invitation mail bodies.
 * The role getters return constant sets and arrays. getMailTemplate is the single entry point for
 * mail: it reads the org version, picks a confirm URL, then routes to the C5 or C6 builder, and C5
 * routes further by action and invitation status. Each branch that is not handled throws
 * IllegalArgumentException.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.notification.OnPremisesMailNotifier;
import com.zoho.creator.authz.notification.MailNotifier;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.impl.ZCApplicationImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashSet;
import java.util.Set;

public class UserSetupHandlerImpl extends UserSetupHandler {
	/**
	 * C5 permits USER and DEVELOPER while C6 permits USER and ADMIN, so DEVELOPER is offered only
	 * for C5 and ADMIN only for C6.
	 */
	private static final Set<OrgUser.Role> C5_ALLOWED_ORG_USER_ROLES = new HashSet<OrgUser.Role>() {{add(OrgUser.Role.USER); add(OrgUser.Role.DEVELOPER);}};
	private static final Set<OrgUser.Role> C6_ALLOWED_ORG_USER_ROLES = Set.of(OrgUser.Role.USER, OrgUser.Role.ADMIN);
	public static final int[] ORG_USER_ROLES_IN_DB = {User.RoleInDB.ORG_USER.getIntValue()};
	public static final int[] ORG_DEVELOPER_ROLES_IN_DB = {User.RoleInDB.SUPER_ADMIN.getIntValue(),
														User.RoleInDB.DEVELOPER.getIntValue()};

	@Override
	public Setup getSetup() {
		return Setup.ON_PREMISE;
	}

	@Override
	public Set<OrgUser.Role> getAllowedOrgUserRoles(OrgConstants.Version creatorVersion) {
		// A null version fails in the switch with NullPointerException before reaching default;
		// any other constant gets IllegalArgumentException.
		switch (creatorVersion) {
			case CREATOR_5: return C5_ALLOWED_ORG_USER_ROLES;
			case CREATOR_6: return C6_ALLOWED_ORG_USER_ROLES;
			default: throw new IllegalArgumentException("Unknown version " + creatorVersion);
		}
	}

	@Override
	public int[] getOrgUserRolesInDB() {
		return ORG_USER_ROLES_IN_DB;
	}
	
	@Override
	public int[] getOrgDeveloperRolesInDB() {
		return ORG_DEVELOPER_ROLES_IN_DB;
	}

	@Override
	public Boolean isInviteRequiredForC5Setup() {
		return Boolean.TRUE;
	}

	@Override
	public OrgUser.Role getOrgUserRole(Integer role) {
		// Starts at USER, so null and every other value fall through to it. The null check runs
		// before intValue so a null is never unboxed. Example: role 3 with the on-premise
		// developer feature off still yields USER.
		OrgUser.Role userRole = OrgUser.Role.USER;
		// stored role value 3 maps to a developer
		if (SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && (role != null && role.intValue() == 3)) {
			userRole = OrgUser.Role.DEVELOPER;
		}
		
		return userRole;
	}
	
	@Override
	public boolean canUsersWithoutSetupPermissionAddUsersToAccountDirectlyViaApplication() {
		return false;
	}

	@Override
	public MailNotifier getMailNotifierInstance(TemplateResource templateResource) throws MetaException {
		return new OnPremisesMailNotifier(templateResource);
	}

	@Override
	public String getMailTemplate(TemplateResource templateResource, String redirectUrl) throws Exception {
		// The version comes from the org looked up by the template's space id, not from the target
		// user.
		OrgConstants.Version version = publicUserHelper.getCreatorOrg(templateResource.getSpaceId()).getVersion();
		// This is the default link for a target that is not yet a creator user; Java does not
		// expand ${ztpl.DIGEST}, so it stays as literal text in the URL.
		String confirmUrl = "https://" + DomainUtil.getRebrandDomainForKey("creatorservername") + "/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}";
		// A target that already resolves to a creator user gets the caller's redirectUrl as its
		// confirm link, so on that path confirmUrl equals redirectUrl.
		if (iamHelper.getCreatorUser(templateResource.getTargetUserEmail()) != null) {
			confirmUrl = redirectUrl;
		}
		
		switch (version) {
			case CREATOR_5: return getC5MailTemplate(templateResource, redirectUrl, confirmUrl);
			case CREATOR_6: return getC6MailTemplate(templateResource, redirectUrl, confirmUrl);
			default: throw new IllegalArgumentException("Unknown version While Getting Mail Template: "+ version);
		}
	}
	
	private String getC5MailTemplate(TemplateResource templateResource, String redirectUrl, String confirmUrl) throws DataAccessException, MetaException {
	    switch(templateResource.getAction()) {
			case APP_INVITE_AS_USER:
			case APP_INVITE_AS_GROUP:return getC5AppUserMailTemplate(templateResource, redirectUrl, confirmUrl);
			case ORG_INVITE_AS_USER: return getC5OrgUserMailTemplate(templateResource, redirectUrl, confirmUrl);
			default: throw new IllegalArgumentException("Unsupported Template Resource Action While Getting C5 Mail Template: "+ templateResource.getAction());
		}
	}
	
	private String getC5AppUserMailTemplate(TemplateResource templateResource, String redirectUrl, String confirmUrl) throws MetaException, DataAccessException {
		// The application and its owner's email are looked up before the target check, so these
		// lookups and their exceptions happen on both branches.
		ZCApplication zcApplication = ZCApplicationImpl.getInstance(templateResource.getApplicationId());
		Application_Owner applicationOwner = zcApplication.getResource().getApplicationOwnerEntity();
		String appOwnerEmailId = ZCAccountUsers.getInstance().getEmailId(applicationOwner.getUserId());
		// A target with no creator user gets the on-premise welcome template with confirmUrl, and
		// a non-null custom message replaces the localized zc.welcome.msg text. An existing user
		// gets the app template naming the owner, with redirectUrl.
		if (iamHelper.getCreatorUser(templateResource.getTargetUserEmail()) == null) {
			String welcomeMessage = AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest(), "zc.welcome.msg");
			welcomeMessage = templateResource.getCustomMessage() != null ? templateResource.getCustomMessage() : welcomeMessage;
			return ShareUtil.onpremiseMailTemplate(welcomeMessage, confirmUrl);
		}
		
		return ShareUtil.mailTemplate(templateResource.getCustomMessage(), zcApplication, appOwnerEmailId, redirectUrl);
	}
	
	private String getC5OrgUserMailTemplate(TemplateResource templateResource, String redirectUrl, String confirmUrl) {
		String mailTemplate = "";
	    switch (templateResource.getTargetUserInvitationStatus()) {
	    	case INVITED:
				// The welcome template is built only for a target with no creator user; otherwise
				// mailTemplate keeps its initial value. Unlike the app invite path, no custom
				// message is used here.
				if (iamHelper.getCreatorUser(templateResource.getTargetUserEmail()) == null) {
					String welcomeMessage = AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest(), "zc.welcome.msg");
					mailTemplate = ShareUtil.onpremiseMailTemplate(welcomeMessage, confirmUrl);
				}
				
				return mailTemplate;
		    case ACCEPTED:
		    	// For ACCEPTED, the template receives the logged-in user's creator user, looked up
		    	// by zuid, not the target's.
		    	CreatorUser creatorUser = iamHelper.getCreatorUser(templateResource.getLoginUserZuid());
		    	return ShareUtil.onpremiseAcceptedUserMailTemplate(templateResource.getScreenName(), creatorUser, redirectUrl);
	    	default: throw new IllegalArgumentException("Unsupported Invitation Status While Getting C5 Org User Mail Template: "+ templateResource.getTargetUserInvitationStatus());
	    }
	}
	
	private String getC6MailTemplate(TemplateResource templateResource, String redirectUrl, String confirmUrl) throws DataAccessException {
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		// Both names are resolved before the switch: the target goes from email to user id to
		// name, and the logged-in user goes from zuid to user id to name.
		String targetUserName = accountUsers.getName(accountUsers.getUserIdFromEmailid(templateResource.getTargetUserEmail()));
		String loginUserName = accountUsers.getName(accountUsers.getUserIdFromZuid(templateResource.getLoginUserZuid()));
		switch(templateResource.getTargetUserInvitationStatus()) {
			// INVITED always uses the C6 service org template. Because confirmUrl already equals
			// redirectUrl when the target exists, an existing user gets the redirect link and a
			// new user gets the default link.
			case INVITED: return ShareUtil.c6ServiceOrgMailTemplate(targetUserName, templateResource.getScreenName(), confirmUrl, loginUserName);
			case ACCEPTED:
				CreatorUser creatorUser = iamHelper.getCreatorUser(templateResource.getLoginUserZuid());
				return ShareUtil.onpremiseAcceptedUserMailTemplate(templateResource.getScreenName(), creatorUser, redirectUrl);
			default: throw new IllegalArgumentException("Unsupported Invitation Status While Getting C6 Mail Template: " + templateResource.getTargetUserInvitationStatus());
		}
	}
}

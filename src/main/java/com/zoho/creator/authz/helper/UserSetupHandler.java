/*
 * Abstract singleton that gives setup-specific answers about org user roles, invite rules and
 * invitation mail. getInstance passes UserSetupHandlerImpl::new to the shared INSTANCE holder, so
 * that subclass is the type callers receive. Each instance takes the IAM helper and the public
 * user helper from their own singletons when it is constructed, so subclasses can use them.
 */
package com.zoho.creator.authz.helper;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.notification.MailNotifier;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import java.util.Set;

public abstract class UserSetupHandler implements Singleton {
	private static final SingletonEncapsulate<UserSetupHandler> INSTANCE = SingletonEncapsulate.newInstance();
	/**
	 * Both helpers are protected so subclasses can reach them; the mail code in the implementation
	 * uses them for creator-user and org lookups.
	 */
	protected final IAMHelper iamHelper = IAMHelperImpl.getInstance();
	protected final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

	public static UserSetupHandler getInstance() {
		return INSTANCE.initializeIfNotAndGet(UserSetupHandlerImpl::new);
	}

	public abstract Setup getSetup();
	public abstract Set<OrgUser.Role> getAllowedOrgUserRoles(OrgConstants.Version creatorVersion);
	public abstract int[] getOrgUserRolesInDB();
	public abstract int[] getOrgDeveloperRolesInDB();
	public abstract Boolean isInviteRequiredForC5Setup();
	public abstract OrgUser.Role getOrgUserRole(Integer role);
	public abstract boolean canUsersWithoutSetupPermissionAddUsersToAccountDirectlyViaApplication();
	public abstract MailNotifier getMailNotifierInstance(TemplateResource templateResource) throws MetaException;
	public abstract String getMailTemplate(TemplateResource templateResource, String redirectUrl) throws Exception;

	public enum Setup {
		CLOUD, ON_PREMISE
	}
}

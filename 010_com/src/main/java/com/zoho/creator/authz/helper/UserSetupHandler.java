/*
 * Abstract singleton that fixes the user setup rules for a deployment. It answers which setup kind
 * is running, which org user roles a version allows, which stored role codes count as user or
 * developer, and how a stored role code maps to a role. It also builds invitation mail notifiers
 * and templates. getInstance supplies a UserSetupHandlerImpl, and subclasses read iamHelper when
 * they build mail content.
 */
package com.zoho.creator.authz.helper;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.iam.IAMHelper;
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
     * Filled at construction from IAMHelperImpl.getInstance(); the implementation checks whether
     * getCreatorUser returns null for the target email.
     */
    protected final IAMHelper iamHelper = IAMHelperImpl.getInstance();

    public static UserSetupHandler getInstance() {
        return INSTANCE.initializeIfNotAndGet(UserSetupHandlerImpl::new);
    }

    public abstract Setup getSetup();

    public abstract Set<OrgUser.Role> getAllowedOrgUserRoles(OrgConstants.Version version);

    public abstract int[] getOrgUserRolesInDB();

    public abstract int[] getOrgDeveloperRolesInDB();

    public abstract Boolean isInviteRequiredForC5Setup();

    public abstract OrgUser.Role getOrgUserRole(Integer dbRole);

    public abstract boolean canUsersWithoutSetupPermissionAddUsersToAccountDirectlyViaApplication();

    public abstract MailNotifier getMailNotifierInstance(TemplateResource templateResource) throws MetaException;

    public abstract String getMailTemplate(TemplateResource templateResource, String portalUrl) throws Exception;

    public enum Setup {
        CLOUD,
        ON_PREMISE
    }
}

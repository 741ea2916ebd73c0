/*
 * Persists invited organisation users in C6 mode, each within its own MangoBean call with
 * TransactionType._REQUIRES. For each user it builds a fresh chain on an OrgUserContext whose
 * action follows the user's role. The chain fetches and upserts the invited user row and
 * optionally emails the invitation. It then grants admin permissions, or for a plain user resets
 * account permissions and app privileges. Finally it shares the workspace for the scope and, for
 * standalone orgs linked to a directory org, appends a directory sync. Configuration values are
 * captured once in the constructor. The incoming context supplies the login user and collects
 * users that fail with IAM error Z112.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.integrator.BundleIntegrator;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.assist.SendEmailNotificationForOrgUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC6AdminPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.editmodeusers.UpdateStagingAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.ClearPrivilegesInLoginUserEditableApps;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.UpdateProductionAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.RemoveAccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.FetchMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.UpsertMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserAdditionSyncForZohoDirectory;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.integrator.BundleIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class UpsertInvitedC6OrgUsers extends ChainBase implements Filter {

  private static final Logger LOGGER = Logger
      .getLogger(UpsertInvitedC6OrgUsers.class.getName());
  private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
  private final BundleIntegrator bundleIntegrator = BundleIntegratorImpl.getInstance();
  private final UserHelper userHelper = UserHelperImpl.getInstance();

  private final Long scopeId;
  private final CreatorOrg creatorOrg;
  private final Set<OrgUser> invitedOrgUsers;
  private final boolean doesLoginUserHasAdminPrivileges;
  private final boolean flagUserInactiveIfLimitReached;
  private final Configuration.Source source;
  private final NotificationConfig notificationConfig;
  private final CreatorUser loginCreatorUser;
  /**
   * Set at the start of execute so executeUpsertInvitedC6OrgUser can read the login user and the
   * catch block can record users through setCrossDcUsers.
   */
  private UserContextBase userContextBase;

  public UpsertInvitedC6OrgUsers(Long scopeId, CreatorOrg creatorOrg,
      Set<OrgUser> invitedOrgUsers, Configuration configuration, CreatorUser loginCreatorUser) {
    this.scopeId = scopeId;
    this.creatorOrg = creatorOrg;
    this.invitedOrgUsers = invitedOrgUsers;
    // configuration is dereferenced without a null check, so callers must pass one. A missing
    // login-user config counts as no admin privileges.
    this.doesLoginUserHasAdminPrivileges = configuration.getLoginUserConfig() != null
        ? configuration.getLoginUserConfig().hasAdminPrivileges()
        : Boolean.FALSE;
    this.flagUserInactiveIfLimitReached = configuration.flagUserInactiveIfLimitReached();
    this.source = configuration.getSource();
    this.notificationConfig = configuration.getNotificationConfig();
    this.loginCreatorUser = loginCreatorUser;
  }

  @Override
  public boolean execute(Context context) throws Exception {
    userContextBase = (UserContextBase) context;
    for (OrgUser orgUser : invitedOrgUsers) {
      try {
      	// One MangoBean bite per user. LuckyLambdas.rethrow lets the method's checked exceptions
      	// escape the lambda.
      	MangoBean.newBiter(AppCreatorUtil.getZohoSpaceId().toString(), TransactionType._REQUIRES).bite(LuckyLambdas.rethrow(()->executeUpsertInvitedC6OrgUser(orgUser)));
      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, e.getMessage(), e);
        // A Z112 IAMException records the user and the loop continues. Any other exception stops
        // the loop, and later users in the set are not processed.
        if (e instanceof IAMException) {
          IAMException iamException = (IAMException) e;
          if (iamException.getErrorCode()
              .equals(IAMException.IAMErrorCode.Z112.getErrorCode())) {
            userContextBase.setCrossDcUsers(orgUser);
          } else {
            throw e;
          }
        } else {
          throw e;
        }
      }
    }
    // False lets an enclosing chain continue to its next command.
    return false;
  }

  /**
   * Returning false leaves any exception from execute unhandled, so it keeps propagating.
   */
  @Override
  public boolean postprocess(Context context, Exception exception) {
    return false;
  }

  private boolean executeUpsertInvitedC6OrgUser(OrgUser orgUser) throws Exception {
    try {
      User loginUser = userContextBase.getLoginUser();
      CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
      // Commands run in the order they are added, so the fetch for this email precedes the upsert
      // and every later step.
      ChainBase userPersistChain = new ChainBase(
          new FetchMyUsersForInvitedUser(orgUser.getEmailId()));
      userPersistChain
          .addCommand(new UpsertMyUsersForInvitedUser(creatorOrg, orgUser,
              flagUserInactiveIfLimitReached, false));

      // send invitation email if necessary
      if (notificationConfig != null && notificationConfig.shouldNotifyViaEmail()
          && !User.ReservedUser.isReservedUserEmail(orgUser.getEmailId())) {
        // Added right after the upsert, so the email is sent only if the fetch and upsert did not
        // throw, since a throwing command stops the chain. Reserved user emails are never
        // notified.
        userPersistChain
            .addCommand(new SendEmailNotificationForOrgUser(orgUser.getEmailId(),
                loginCreatorUser.getZuid(), notificationConfig.getCustomMessage(),
                scopeId));
      }

      OrgUserContext orgUserContext;
      // Worked case: an ADMIN gets only UpdateC6AdminPermissions, so existing account permissions
      // and app privileges are not touched. A USER has account permissions removed and privileges
      // cleared in apps the login user can edit, before any new privileges are written.
      switch (orgUser.getRole()) {
        case ADMIN:
          orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_ADMIN);

          userPersistChain
              .addCommand(new UpdateC6AdminPermissions());
          break;
        case USER:
          orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);

          userPersistChain.addCommand(new RemoveAccountPermissions());
          userPersistChain
              .addCommand(
                  new ClearPrivilegesInLoginUserEditableApps(doesLoginUserHasAdminPrivileges,
                      loginUser.getZuid(), creatorOrg.getVersion()));

          // Null and empty privilege sets are treated alike: nothing new is written, so the user
          // keeps no privileges in the apps just cleared.
          if (orgUser.getCreatorAppPrivileges() != null && !orgUser.getCreatorAppPrivileges()
              .isEmpty()) {
            // Staging privileges are written before production ones, both from the same privilege
            // set.
            userPersistChain.addCommand(
                new UpdateStagingAppPrivileges(orgUser.getCreatorAppPrivileges()));
            userPersistChain
                .addCommand(new UpdateProductionAppPrivileges(orgUser.getCreatorAppPrivileges()));
          }
          break;

        default:
          // Thrown before the chain executes, so for an unknown role this user's chain writes
          // nothing.
          throw new IllegalArgumentException("Invalid user role " + orgUser.getRole());
      }

      // These values are set after the commands are added but before execute, which is when the
      // commands read them from the context.
      orgUserContext.setCreatorUser(creatorUser);
      orgUserContext.setUserId(userHelper.getUserIdFromEmail(orgUser, creatorUser));
      userPersistChain
          .addCommand(new WorkspaceSharingForInvitedUser(orgUser.getEmailId(), scopeId));

      // Only standalone orgs are checked for a directory org, and the sync is skipped when
      // getZohoDirectoryOrg returns null. It is added last, so it runs after workspace sharing.
      if (creatorOrg.getCreatorOrgType() == OrgConstants.CreatorOrgType.STANDALONE) {
        ZohoOneOrg directoryOrg = this.bundleIntegrator.getZohoDirectoryOrg(scopeId);
        if (directoryOrg != null) {
          userPersistChain.addCommand(new UserAdditionSyncForZohoDirectory(scopeId));
        }
      }

      userPersistChain.execute(orgUserContext);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
      throw e;
    }
    // execute does not use this result.
    return Boolean.TRUE;
  }
}

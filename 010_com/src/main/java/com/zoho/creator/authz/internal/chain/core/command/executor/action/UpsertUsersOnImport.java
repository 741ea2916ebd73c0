/*
 * Adds or updates imported organisation users, each in its own MangoBean call with
 * TransactionType._REQUIRES. For each user, a directory sync command runs first on a context
 * holding the OrgUser and user id. Its isAddUserAsConfirmed result, together with the invitation
 * status, chooses between the accepted and invited paths. A chain is then built: fetch by email,
 * then either public DB and default workspace entries with the accepted upsert or the invited
 * upsert, then an optional email notification, admin permissions for admins, and workspace
 * sharing. Users whose processing fails with IAM error Z112 are recorded on the shared context
 * through setCrossDcUsers, and the import does not stop for them.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.google.common.base.Preconditions;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.assist.SendEmailNotificationForOrgUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC6AdminPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.FetchMyUsersForEmail;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.AddPublicDbEntriesForAccepetedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.UpsertMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.UpsertMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.publicdb.UpsertDefaultWorkSpace;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserAdditionSyncForZohoDirectory;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.RemoveWorkspaceForInvitedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class UpsertUsersOnImport implements Command {

  private final Long spaceId;
  private final Set<OrgUser> orgUsers;
  private final CreatorOrg creatorOrg;
  private final Workspace.AccountType accountType;
  private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
  private final UserHelper userHelper = UserHelperImpl.getInstance();
  private final Configuration configuration;
  private final CreatorUser loginUser;
  /**
   * Kept in a field so the catch block in execute can call setCrossDcUsers on the context it was
   * given.
   */
  private UserContextBase userContextBase;

  private static final Logger LOGGER = Logger
      .getLogger(UpsertUsersOnImport.class.getName());

  public UpsertUsersOnImport(Long spaceId, Set<OrgUser> orgUsers, CreatorOrg creatorOrg,
      Workspace.AccountType accountType, Configuration configuration, CreatorUser loginUser) {
    this.spaceId = spaceId;
    this.orgUsers = orgUsers;
    this.creatorOrg = creatorOrg;
    this.accountType = accountType;
    this.configuration = configuration;
    this.loginUser = loginUser;
  }

  @Override
  public boolean execute(Context ctx) throws Exception {
    userContextBase = (UserContextBase) ctx;
    for (OrgUser orgUser : orgUsers) {
      try {
      	// Each user gets a separate MangoBean bite. LuckyLambdas.rethrow lets the checked
      	// exceptions of executeImportUserAddition leave the lambda and reach the catch below.
      	MangoBean.newBiter(AppCreatorUtil.getZohoSpaceId().toString(), TransactionType._REQUIRES).bite(LuckyLambdas.rethrow(()->executeImportUserAddition(orgUser)));
      }
      catch (Exception ex) {
        LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        // Only an IAMException whose code equals Z112 is absorbed: the user is recorded and the
        // loop moves on. Any other exception is rethrown and ends the import, so later users are
        // not processed.
        if (ex instanceof IAMException) {
          IAMException iamException = (IAMException) ex;
          if (iamException.getErrorCode()
              .equals(IAMException.IAMErrorCode.Z112.getErrorCode())) {
            userContextBase.setCrossDcUsers(orgUser);
          } else {
            throw ex;
          }
        } else {
          throw ex;
        }
      }

    }
    // False lets an enclosing chain go on to its next command.
    return false;
  }

  private boolean executeImportUserAddition(OrgUser orgUser) throws Exception {
    try {
      CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
      OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);

      // The sync runs immediately, before the chain is built, because the outcome it stores in the
      // context decides which path the user takes.
      Command command = new UserAdditionSyncForZohoDirectory(spaceId);
      orgUserContext.setOrgUser(orgUser);
      orgUserContext.setUserId(userHelper.getUserIdFromEmail(orgUser, creatorUser));
      command.execute(orgUserContext);
      // Example: a user whose status is INVITED but whose sync set this flag to true still takes
      // the accepted path below.
      Boolean addUserAsConfirmed = orgUserContext.isAddUserAsConfirmed();

      ChainBase chainBase = new ChainBase();
      chainBase.addCommand(new FetchMyUsersForEmail(orgUser.getEmailId()));
    
      // The accepted path writes public DB entries and a default workspace keyed by the user's
      // zuid before the accepted upsert. This relies on the IAM lookup having returned the user.
      if (addUserAsConfirmed || orgUser.getInvitationStatus().equals(User.InvitationStatus.ACCEPTED)) {
        chainBase.addCommand(new AddPublicDbEntriesForAccepetedUsers(creatorUser.getZuid()));
        chainBase.addCommand(new UpsertDefaultWorkSpace(spaceId, creatorUser.getZuid()));
        chainBase.addCommand(
            new UpsertMyUsersForAcceptedUser(creatorOrg, orgUser, false, true));
      } else {
        chainBase.addCommand(
            new UpsertMyUsersForInvitedUser(creatorOrg, orgUser, false, true));
      }

      // configuration is dereferenced directly here, so it must be non-null. Reserved user emails
      // never get a notification, even when email notification is on.
      NotificationConfig notificationConfig = configuration.getNotificationConfig();
      if (notificationConfig != null && notificationConfig.shouldNotifyViaEmail()
          && !User.ReservedUser.isReservedUserEmail(orgUser.getEmailId())) {
        chainBase
            .addCommand(new SendEmailNotificationForOrgUser(orgUser.getEmailId(),
                loginUser.getZuid(), notificationConfig.getCustomMessage(), spaceId));
      }

      // The switch replaces the context used by the sync with a fresh one whose action matches the
      // role; only the creator user is set on it below. A role other than ADMIN or USER throws
      // IllegalArgumentException before any chain command runs.
      switch (orgUser.getRole()) {
        case ADMIN:
          chainBase.addCommand(new UpdateC6AdminPermissions());
          orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_ADMIN);
          break;
        case USER:
          orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
          break;
        default:
          throw new IllegalArgumentException("Invalid user role " + orgUser.getRole());
      }

      if (addUserAsConfirmed || orgUser.getInvitationStatus().equals(User.InvitationStatus.ACCEPTED)) {
        // Guava's checkNotNull throws NullPointerException carrying the USER_DOES_NOT_EXIST code
        // text when the zuid is null.
        Preconditions.checkNotNull(creatorUser.getZuid(),
                    com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.USER_DOES_NOT_EXIST.toString());
        // For accepted users, the invited-user workspace entry under the primary email is removed
        // before the workspace is shared by zuid. Invited users are shared by email instead.
        chainBase.addCommand(new RemoveWorkspaceForInvitedUsers(spaceId, creatorUser.getPrimaryEmail()));
        chainBase.addCommand(new WorkspaceSharingForAcceptedUser(spaceId, creatorUser.getZuid()));
      } else {
        chainBase.addCommand(new WorkspaceSharingForInvitedUser(orgUser.getEmailId(), spaceId));
      }
      orgUserContext.setCreatorUser(creatorUser);
      chainBase.execute(orgUserContext);
    } catch (Exception ex) {
      // Logged here and again by execute, then rethrown to the caller.
      LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
      throw ex;
    }
    return true;
  }
}

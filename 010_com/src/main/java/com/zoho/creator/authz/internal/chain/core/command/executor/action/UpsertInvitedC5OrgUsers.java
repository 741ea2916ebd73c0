/*
 * Persists a set of invited organisation users one at a time. For each user it builds a fresh
 * command chain that fetches and upserts the user's row, resets and reapplies account permissions,
 * applies app privileges according to the sharing model, and shares the workspace. The three
 * configuration flags are read once in the constructor and are shared by every user's chain. Each
 * chain runs on its own OrgUserContext marked ADD_USER, and the incoming context only supplies the
 * login user.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC5AccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpsertC5AccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.AddOrUpdateProductionAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.ClearPrivilegesInLoginUserEditableApps;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.UpdateProductionAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.RemoveAccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.FetchMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.UpsertMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

import java.util.Set;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class UpsertInvitedC5OrgUsers extends ChainBase implements Filter {

  private final IAMHelper iamHelper = IAMHelperImpl.getInstance();

  private final CreatorOrg creatorOrg;
  private final Set<OrgUser> invitedOrgUsers;
  private final boolean doesLoginUserHasAdminPrivileges;
  private final boolean flagUserInactiveIfLimitReached;
  private final UserHelper userHelper = UserHelperImpl.getInstance();
  private final boolean isNewAppShareModel;

  public UpsertInvitedC5OrgUsers(CreatorOrg creatorOrg, Set<OrgUser> invitedOrgUsers,
      Configuration configuration) {
    this.creatorOrg = creatorOrg;
    this.invitedOrgUsers = invitedOrgUsers;
    // Each flag falls back to false when the configuration or the nested config it reads is null.
    // So a null configuration gives the old sharing model, with no admin rights and no inactive
    // flagging.
    doesLoginUserHasAdminPrivileges = configuration != null
        && configuration.getLoginUserConfig() != null
        && configuration.getLoginUserConfig().hasAdminPrivileges();
    flagUserInactiveIfLimitReached = configuration != null
        && configuration.flagUserInactiveIfLimitReached();
    isNewAppShareModel = configuration != null && configuration.getAppSharingConfig() != null
        && configuration.getAppSharingConfig().isNewAppShareModel();
  }

  @Override
  public boolean execute(Context ctx) throws Exception {
    // The caller must pass a UserContextBase; any other Context fails here with
    // ClassCastException.
    UserContextBase context = (UserContextBase) ctx;

    User loginUser = context.getLoginUser();
    for (OrgUser orgUser : invitedOrgUsers) {
      // The IAM lookup and the user id are resolved before the chain is built, so every command in
      // it reads the same values from the context.
      CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());

      OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
      orgUserContext.setCreatorUser(creatorUser);
      orgUserContext.setUserId(userHelper.getUserIdFromEmail(orgUser, creatorUser));

      // Commons Chain runs commands in the order they are added, so the fetch for this email runs
      // before the upsert and every later step.
      ChainBase userPersistChain = new ChainBase(
          new FetchMyUsersForInvitedUser(orgUser.getEmailId()));

      userPersistChain.addCommand(
          new UpsertMyUsersForInvitedUser(creatorOrg, orgUser, flagUserInactiveIfLimitReached,
          		false));
      // Existing account permissions are removed first, so the user ends with only the permissions
      // given here, or none when neither branch below applies.
      userPersistChain.addCommand(new RemoveAccountPermissions());

      // Worked case: with the new model, includeAccountPermissions null and accountPermissions
      // set, the first test fails and UpdateC5AccountPermissions is used instead.
      if (isNewAppShareModel && orgUser.getIncludeAccountPermissions() != null) {
        userPersistChain.addCommand(new UpsertC5AccountPermissions(orgUser.getAccountPermissions()));
      } else if (orgUser.getAccountPermissions() != null) {
        userPersistChain.addCommand(new UpdateC5AccountPermissions(orgUser.getAccountPermissions()));
      }

      // With the new model and null privileges nothing is added. The old model always clears
      // privileges in apps the login user can edit, then writes any given privileges.
      if (isNewAppShareModel && orgUser.getCreatorAppPrivileges() != null) {
        userPersistChain.addCommand(
            new AddOrUpdateProductionAppPrivileges(orgUser.getCreatorAppPrivileges()));
      } else if (!isNewAppShareModel) {
        userPersistChain.addCommand(
            new ClearPrivilegesInLoginUserEditableApps(doesLoginUserHasAdminPrivileges,
                loginUser.getZuid(), creatorOrg.getVersion()));

        if (orgUser.getCreatorAppPrivileges() != null) {
          userPersistChain.addCommand(
              new UpdateProductionAppPrivileges(orgUser.getCreatorAppPrivileges()));
        }
      }
      // Workspace sharing is appended last for every user, using the space id from AppCreatorUtil.
      userPersistChain.addCommand(
          new WorkspaceSharingForInvitedUser(orgUser.getEmailId(), AppCreatorUtil.getZohoSpaceId()));
      // An exception in one user's chain propagates at once, and users later in the set are not
      // processed.
      userPersistChain.execute(orgUserContext);
    }
    return false;
  }

  /**
   * Returning false leaves any exception from execute unhandled, so it keeps propagating.
   */
  @Override
  public boolean postprocess(Context context, Exception exception) {
    return false;
  }

}

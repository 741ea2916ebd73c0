/*
 * Checks that an org user may be deleted and, if so, stores the user's record in the
 * OrgUserContext. The user id comes from the constructor or else from the context. The record must
 * exist and not be marked deleted. Super admins and any role other than org user or developer are
 * refused. Creator 5 orgs also refuse app owners with accepted invitations, unless an ownership
 * transfer was asked for.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Validates whether org user can be deleted.
 *
 */
public class ValidateUserForDeletion implements Command {

  private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
  private final AppOwnerProcessor appOwnerProcessor = AppOwnerProcessorImpl.getInstance();

  /**
   * Null unless given to the id-only constructor; execute fills it from the context and keeps it,
   * so a reused instance checks the same user again.
   */
  private Long userId;
  private OrgConstants.Version version;
  private User.InvitationStatus invitationStatus;
  /**
   * Defaults to false, so the app owner check below runs unless the caller asks for a transfer.
   */
  private boolean transferAppOwnerOnUserDelete = Boolean.FALSE;

  /**
   * Public constructor.
   *
   * @param version of org
   * @param invitationStatus of user
   * @param transferAppOwnerOnUserDelete is true if app owner needs to be transferred during user deletion
   */
  public ValidateUserForDeletion(OrgConstants.Version version,  User.InvitationStatus invitationStatus, boolean transferAppOwnerOnUserDelete) {
    this.version = version;
    this.invitationStatus = invitationStatus;
    this.transferAppOwnerOnUserDelete = transferAppOwnerOnUserDelete;
  }

  /**
   * Public constructor.
   *
   * @param version of org
   * @param invitationStatus of user
   */
  public ValidateUserForDeletion(OrgConstants.Version version, User.InvitationStatus invitationStatus) {
    this.version = version;
    this.invitationStatus = invitationStatus;
  }

  /**
   * Public constructor.
   *
   * @param userId of user
   */
  public ValidateUserForDeletion(Long userId) {
    this.userId = userId;
  }

  @Override
  public boolean execute(Context context) throws Exception {
    OrgUserContext orgUserContext = (OrgUserContext) context;
    if ( userId == null ) {
      userId = orgUserContext.getUserId();
    }
    MyUsersProcessor.UserBean userBean = myUsersProcessor.getUserBeanByUserId(userId);
    // A missing record and one whose status equals the DELETED value both report
    // USER_DOES_NOT_EXIST.
    if ( userBean == null || userBean.getStatus().equals(User.ActivityStatus.DELETED.getValue()) ) {
      throw new UserException(Error.OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this org.");
    }
    // The stored integer role decides the outcome; only ORG_USER and DEVELOPER reach the success
    // path.
    User.RoleInDB role = User.RoleInDB.fromIntValue(userBean.getRole());
    switch (role) {
      case SUPER_ADMIN:
        throw new UserException(Error.OrgUserErrorCode.NO_OPERATION_ALLOWED_ON_SUPER_ADMIN, "Super admin cannot be deleted in org.");
      case ORG_USER:
      // The id-only constructor leaves version null, so for callers using it the Creator 5 app
      // owner check below never applies.
      case DEVELOPER:
        /* Creator 5 added user cannot be deleted if the user is app owner */
        if ( this.version == OrgConstants.Version.CREATOR_5 && invitationStatus == User.InvitationStatus.ACCEPTED && !transferAppOwnerOnUserDelete ) {
          boolean isAppOwner = this.appOwnerProcessor.isAppOwner(this.userId);
          if ( isAppOwner ) {
            throw new UserException(Error.AppUserErrorCode.OPERATION_RESTRICTED_ON_APP_OWNER, "App Owner cannot be deleted.");
          }
        }
        // Saved only after every check passes, so a bean in the context means the user passed
        // validation.
        orgUserContext.setUserBean(userBean);
        break;
      default:
        // Any role other than the three named cases is refused with this error.
        throw new UserException(Error.OrgUserErrorCode.METHOD_SUPPORTED_ONLY_FOR_ORG_USER_DELETION, "Only org users can be deleted in this method.");
    }
    return false;
  }
}

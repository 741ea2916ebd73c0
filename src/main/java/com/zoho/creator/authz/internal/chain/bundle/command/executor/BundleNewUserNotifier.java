/*
 * Adds one bundle org user to the bundle org as an invitation. The invitation bean carries the
 * user's email, names, the notify flag and an admin flag for the ADMIN role. The bundle user id
 * returned by the integrator is stored in the context twice: in the email-to-id map and as the
 * context's single bundle user id. Any failure becomes a UserException, and a ResourceException
 * with this class's cross-deployment code is reported as a user in a different region.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.BundleOrgUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.dto.directory.InvitationBean;
import com.zoho.creator.iengine.exception.ResourceException;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class BundleNewUserNotifier implements Command {


  private final BundleOrgIntegrator bundleOrgIntegrator;
  private final BundleOrgUser bundleOrgUser;
  private final boolean notifyUser;
  /**
   * Held in lower case, and String.equals is case-sensitive, so only an error code in exactly this
   * form matches.
   */
  private final static String DOMAIN_MAPPED_ANOTHER_DEPLOYMENT = "domain_mapped_another_deployment";

  public BundleNewUserNotifier(Long bundleOrgId, BundleOrgUser bundleOrgUser, boolean notifyUser) {
    this.bundleOrgUser = bundleOrgUser;
    this.notifyUser = notifyUser;
    this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
  }

  @Override
  public boolean execute(Context context) throws Exception {
    try {
      BundleOrgUserContext bundleOrgUserContext = (BundleOrgUserContext) context;
      InvitationBean invitationBean = new InvitationBean();
      invitationBean.setEmailId(bundleOrgUser.getEmailId());
      invitationBean.setFirstName(bundleOrgUser.getFirstName());
      invitationBean.setLastName(bundleOrgUser.getLastName());
      invitationBean.setNotifyMail(notifyUser);
      // Only the ADMIN role sets the flag, and every other role leaves the bean's own default.
      if (bundleOrgUser.getRole() == OrgUser.Role.ADMIN) {
        invitationBean.setIsAdmin(true);
      }
      // Both context updates happen only after the integrator returns an id, so a failed
      // invitation leaves the context untouched.
      String bundleUserId = bundleOrgIntegrator.addInvitation(invitationBean);
      bundleOrgUserContext.addEmailVsBundleUserId(bundleOrgUser.getEmailId(), bundleUserId);
      bundleOrgUserContext.setBundleUserId(bundleUserId);
      return false;
    }
    catch (Exception e) {
      // Every exception is caught here, including a failed context cast, and only a
      // ResourceException is checked for the region code.
      if (e instanceof ResourceException) {
        ResourceException resourceException = (ResourceException) e;
        if (resourceException.getErrorCode().equals(DOMAIN_MAPPED_ANOTHER_DEPLOYMENT)) {
          // The region error code gives callers a distinct signal for a cross-DC user instead of a
          // generic failure.
          throw new UserException(
              com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.USER_EXISTS_IN_DIFFERENT_REGION,
              "Cross Dc User");
        }
      }
      // All other failures are wrapped with the original exception as the cause.
      throw new UserException(" Exception occurred while adding user in bundle", e);
    }
  }
}

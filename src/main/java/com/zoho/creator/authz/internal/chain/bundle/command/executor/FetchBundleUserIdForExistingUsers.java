/*
 * Fills the bulk context's email-to-bundle-user-id map for users who already exist in the bundle
 * org. Each invited email is resolved by fetching its invitation, and each accepted user by
 * fetching the user by zuid. Emails already recorded as cross-DC users are skipped on both paths.
 * The integrator is called once per user that is not skipped.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleBulkUsersUpdateContext;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.iengine.dto.directory.InvitationBean;
import com.zoho.creator.iengine.dto.directory.UserBean;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class FetchBundleUserIdForExistingUsers implements Command {

  /**
   * Bound to one bundle org at construction, so every lookup in execute goes to that org.
   */
  private final BundleOrgIntegrator bundleOrgIntegrator;

  public FetchBundleUserIdForExistingUsers(Long bundleOrgId) {
    bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
  }

  @Override
  public boolean execute(Context context) throws Exception {
    // The cross-DC list is built once up front, so both loops below check against the same set of
    // emails.
    BundleBulkUsersUpdateContext bundleAppUsersContext = (BundleBulkUsersUpdateContext) context;
    // getting crossDc users list as list of String
    List<String> crossUserList = bundleAppUsersContext.getCrossDcusers().stream()
        .map(User::getEmailId).collect(Collectors.toList());
    // add existing invited users to context
    for (String emailId : bundleAppUsersContext.getInvitedActiveUserEmails()) {
      // skipping the crossDc user
      if (crossUserList.contains(emailId)) {
        continue;
      }
      // One integrator call per invited email, and the invitation's user id becomes the mapped
      // bundle user id.
      InvitationBean invitationBean = bundleOrgIntegrator.getInvitation(emailId);
      bundleAppUsersContext.addEmailVsBundleUserId(emailId, invitationBean.getUserId());
    }

    // add existing active users to context
    for (Map.Entry<String, Long> entry : bundleAppUsersContext.getAcceptedActiveUsers().entrySet()) {
      String emailId = entry.getKey();
      // skipping the crossDc user
      if (crossUserList.contains(emailId)) {
        continue;
      }
      Long zuid = entry.getValue();
      // Accepted users are looked up by zuid rather than email, and the returned bean supplies the
      // bundle user id stored against the email key.
      UserBean userBean = bundleOrgIntegrator.getUser(zuid);
      bundleAppUsersContext.addEmailVsBundleUserId(emailId, userBean.getUserId());
    }
    return false;
  }
}

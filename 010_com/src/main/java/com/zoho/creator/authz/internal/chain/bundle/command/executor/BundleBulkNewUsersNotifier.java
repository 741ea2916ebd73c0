/*
 * Adds a bulk update's new users to the bundle org in one import call, then records the result for
 * each user in the same context. execute first builds the orgUsers field from the context's
 * new-user emails, giving each user the role from UserHelperImpl. It then converts those users to
 * import beans and passes them to the bundle org integrator. A user that was added gets its email
 * mapped to its bundle user id. A user rejected with DOMAIN_MAPPED_ANOTHER_DEPLOYMENT is recorded
 * as a cross-DC user and dropped from the context's org users. The import step reads the field
 * written by the fetch step, so that order must hold.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleBulkUsersUpdateContext;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.iengine.dto.directory.ImportUserBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class BundleBulkNewUsersNotifier implements Command {

  private final BundleOrgIntegrator bundleOrgIntegrator;
  private final Long loginUserZuid;
  private final boolean notifyUsers;
  /**
   * Reassigned on every execute call and read only by importUsersByEmailAndName, which is how the
   * two steps share the users they work on.
   */
  private Set<OrgUser> orgUsers;
  /**
   * Compared with String.equals, so it matches only this exact upper-case code.
   */
  private final static String DOMAIN_MAPPED_ANOTHER_DEPLOYMENT = "DOMAIN_MAPPED_ANOTHER_DEPLOYMENT";

  public BundleBulkNewUsersNotifier(Long bundleOrgId, Long loginUserZuid, boolean notifyUsers) {
    this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    this.loginUserZuid = loginUserZuid;
    this.notifyUsers = notifyUsers;
  }

  @Override
  public boolean execute(Context context) throws Exception {
    // A context of any other type fails here with a ClassCastException before any user is
    // imported.
    BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext = (BundleBulkUsersUpdateContext) context;
    fetchUsersFromContext(bundleBulkUsersUpdateContext);
    importUsersByEmailAndName(bundleBulkUsersUpdateContext);
    return false;
  }

  private void fetchUsersFromContext(BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext)
      throws DataAccessException {
    Set<String> emails = bundleBulkUsersUpdateContext.getNewUserEmails();
    Set<OrgUser> orgUsers = new HashSet<>();
    // The source is a Set, so each email appears at most once and yields exactly one OrgUser.
    for (String email : emails) {
      // The org user carries only a role and an email, and the role is decided separately for each
      // email.
      OrgUser orgUser = OrgUser.newBuilder().withRole(UserHelperImpl.getInstance().getUserRoleToBeAdded(email)).withEmail(email).build();
      orgUsers.add(orgUser);
    }
    this.orgUsers = orgUsers;
  }

  private void importUsersByEmailAndName(BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext)
      throws ResourceException, UserException, DataAccessException {
    List<ImportUserBean> importUserList = new ArrayList<>();
    // Users are iterated as the base User type because only email and name getters are needed to
    // fill the import bean.
    for (User user : orgUsers) {
      ImportUserBean importUserBean = new ImportUserBean();
      importUserBean.setEmailId(user.getEmailId());
      importUserBean.setFirstName(user.getFirstName());
      importUserBean.setLastName(user.getLastName());
      importUserList.add(importUserBean);
    }
    importUsers(importUserList, bundleBulkUsersUpdateContext);
  }

  private void importUsers(List<ImportUserBean> importUserList,
      BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext)
      throws ResourceException, UserException, DataAccessException {
    // With no new emails the integrator is never called and the context is left unchanged.
    if (importUserList.isEmpty()) {
      return;
    }
    // All users go out in one call, and notifyUsers decides for the whole batch whether mail is
    // sent.
    List<UserBean> userBeanList = bundleOrgIntegrator.importUsers(importUserList, loginUserZuid, notifyUsers);
    for (UserBean user : userBeanList) {
      if(user.isUserAdded()) {
        bundleBulkUsersUpdateContext.addEmailVsBundleUserId(user.getEmailId(), user.getUserId());
      }
      else {
        // checking for crossUserList
        if (user.getErrorCode().equals(DOMAIN_MAPPED_ANOTHER_DEPLOYMENT)) {
          OrgUser.Builder orgUser = OrgUser.newBuilder();
          orgUser.withEmail(user.getEmailId());
          // The role is recomputed from the email because the user bean returned by the import
          // does not carry the OrgUser built earlier.
          orgUser.withRole(UserHelperImpl.getInstance().getUserRoleToBeAdded(user.getEmailId()));
          bundleBulkUsersUpdateContext.setCrossDcUsers(orgUser.build());
          // Dropping the email from the context's org users keeps that set in line with the
          // email-to-bundle-user-id map, which has no entry for this user.
          bundleBulkUsersUpdateContext.getOrgUsers().removeIf(orguser -> user.getEmailId().equals(orguser.getEmailId()));
        }
      }
    }
  }
}

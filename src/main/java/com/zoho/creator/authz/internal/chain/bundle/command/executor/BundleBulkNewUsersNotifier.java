/*
 * Imports new users into a bundle org in one bulk call and records each returned user's email and
 * bundle user id on the bulk-update context. The UserDetail mode picks the input. EMAIL builds
 * beans from an email set, given at construction or read from the context's new-user emails.
 * EMAIL_AND_NAME builds beans from a list of OrgUsers with their first and last names. The login
 * user's zuid and the notify flag pass straight through to importUsers.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleBulkUsersUpdateContext;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.iengine.dto.directory.ImportUserBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class BundleBulkNewUsersNotifier implements Command {

    /**
     * Selects which fields of each user are sent on import and which input source execute reads.
     */
    public enum UserDetail {
        EMAIL, EMAIL_AND_NAME
    }

    private final BundleOrgIntegrator bundleOrgIntegrator;
    private final BundleBulkNewUsersNotifier.UserDetail userDetail;
    private final Long loginUserZuid;
    private final boolean notifyUsers;
    /**
     * Null unless the email-set constructor supplies it; otherwise filled from the context on the
     * first execute.
     */
    private Set<String> emails;
    /**
     * Only the OrgUser-list constructor sets this list.
     */
    private List<OrgUser> userList;

    /**
     * Sets neither emails nor userList, so in EMAIL mode the new-user emails come from the
     * context.
     */
    public BundleBulkNewUsersNotifier(BundleBulkNewUsersNotifier.UserDetail userDetail, Long bundleOrgId, Long loginUserZuid, boolean notifyUsers) {
        this.userDetail = userDetail;
        bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
        this.loginUserZuid = loginUserZuid;
        this.notifyUsers = notifyUsers;
    }

    /**
     * Imports the context's new user emails (EMAIL mode).
     */
    public BundleBulkNewUsersNotifier(Long bundleOrgId, Long loginUserZuid, boolean notifyUsers) {
        this(BundleBulkNewUsersNotifier.UserDetail.EMAIL, bundleOrgId, loginUserZuid, notifyUsers);
    }

    /**
     * Always uses EMAIL_AND_NAME, importing each listed user with email, first name and last name.
     */
    public BundleBulkNewUsersNotifier(Long bundleOrgId, List<OrgUser> userList, Long loginUserZuid, boolean notifyUsers) {
        this.userDetail = BundleBulkNewUsersNotifier.UserDetail.EMAIL_AND_NAME;
        bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
        this.userList = userList;
        this.loginUserZuid = loginUserZuid;
        this.notifyUsers= notifyUsers;
    }

    /**
     * Always uses EMAIL mode with the given set, so the context's new-user emails are not read.
     */
    public BundleBulkNewUsersNotifier(Long bundleOrgId, Set<String> emails, Long loginUserZuid, boolean notifyUsers) {
        this.userDetail = BundleBulkNewUsersNotifier.UserDetail.EMAIL;
        bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
        this.emails = emails;
        this.loginUserZuid = loginUserZuid;
        this.notifyUsers = notifyUsers;
    }

    public boolean execute(Context context) throws Exception {

        BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext = (BundleBulkUsersUpdateContext) context;

        // Any mode other than EMAIL, a null mode included, takes the name-bearing path.
        if (userDetail == BundleBulkNewUsersNotifier.UserDetail.EMAIL) {
            importUsersByEmail(bundleBulkUsersUpdateContext);
        } else {
            importUsersByEmailAndName(bundleBulkUsersUpdateContext);
        }

        // Returning false lets the chain continue.
        return false;
    }

    private void importUsersByEmail(BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext)
        throws ResourceException, UserException {
        // The context's set is cached in the field, so a later execute on this instance reuses it
        // instead of reading the new context.
        if (emails == null ) {
            emails = bundleBulkUsersUpdateContext.getNewUserEmails();
        }
        // Builds one ImportUserBean per email, carrying only the email. For example, three emails
        // give three beans and a single import call.
        List<ImportUserBean> importUserList = new ArrayList<>();
        for (String emailId : emails) {
            ImportUserBean user = new ImportUserBean();
            user.setEmailId(emailId);
            importUserList.add(user);
        }
        importUsers(importUserList, bundleBulkUsersUpdateContext);
    }

    private void importUsersByEmailAndName(BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext)
        throws ResourceException, UserException {
        List<ImportUserBean> importUserList = new ArrayList<>();
        // Each OrgUser is read through its User type to get the email and names.
        for (User user : userList) {
            ImportUserBean importUserBean = new ImportUserBean();
            importUserBean.setEmailId(user.getEmailId());
            importUserBean.setFirstName(user.getFirstName());
            importUserBean.setLastName(user.getLastName());
            importUserList.add(importUserBean);
        }
        importUsers(importUserList, bundleBulkUsersUpdateContext);
    }

    private void importUsers(
        List<ImportUserBean> importUserList, BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext)
        throws ResourceException, UserException {
        // An empty list returns before the integrator is called, so no remote import happens and
        // the context stays unchanged.
        if(importUserList.isEmpty()) {
            return;
        }
        List<UserBean> userBeanList = bundleOrgIntegrator.importUsers(importUserList, loginUserZuid, notifyUsers);
        // Each returned bean adds its email and bundle user id to the context, the same entries
        // FetchBundleUserIdForExistingUsers writes for known users.
        for (UserBean user : userBeanList) {
            bundleBulkUsersUpdateContext.addEmailVsBundleUserId(user.getEmailId(), user.getUserId());
        }
    }
}

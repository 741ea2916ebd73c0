/*
 * Removes bundle users from the flow app account, or adds them back, when their status is
 * switched, acting as an Apache Commons Chain command. A constructor fixes the org integrator, the
 * flow account, the target user or list of users and the new status. execute then picks the single
 * or bulk path by whether a single user was given. Enabling adds members with role id 4 and
 * disabling deletes them. Any failure leaves execute as a UserException with
 * FLOW_USER_UPDATE_FAILED.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.flow;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class FlowUserStatusSwitchNotifier implements Command {

    private static final Logger LOGGER = Logger.getLogger(FlowUserStatusSwitchNotifier.class.getName());
    /**
     * Resolved once from the org id in either constructor and used for every add, patch and delete
     * call this command makes.
     */
    private final BundleOrgIntegrator bundleOrgIntegrator;
    private final AppAccountBean flowAppAccountBean;
    private final boolean isEnabled;
    /**
     * Set only by the single-user constructor. Whether it is non-null is what sends execute down
     * the single path.
     */
    private UserBean bundleUser;
    /**
     * Set only by the bulk constructor. It stays null when a single user is given.
     */
    private List<UserBean> bundleUsers;

    /**
     * Notifies Zoho flow when the status of user is toggled
     * @param bundleOrgId The bundleOrgId
     * @param flowAppAccountBean Account Bean of Flow
     * @param bundleUser The bundle user
     * @param isEnabled Whether the user is enabled
     */
    public FlowUserStatusSwitchNotifier(Long bundleOrgId, AppAccountBean flowAppAccountBean, UserBean bundleUser, boolean isEnabled) {
        this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
        this.flowAppAccountBean = flowAppAccountBean;
        this.bundleUser = bundleUser;
        this.isEnabled = isEnabled;
    }

    /**
     * This is used when User status is switched in bulk.
     */
    public FlowUserStatusSwitchNotifier(Long bundleOrgId, AppAccountBean flowAppAccountBean, List<UserBean> bundleUsers, boolean isEnabled) {
        this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
        this.flowAppAccountBean = flowAppAccountBean;
        this.bundleUsers = bundleUsers;
        this.isEnabled = isEnabled;
    }

    /**
     * Notifies Zoho Flow once the status of account is toggled
     * @param context The context
     * @return boolean
     */
    @Override
    public boolean execute(Context context) throws Exception {

        try {
            // A command built with the bulk constructor leaves bundleUser null, so it always
            // reaches the bulk handler.
            if(this.bundleUser != null) {
                handleSingleUserStatusSwitch();
            } else {
                handleBulkUserStatusSwitch();
            }
        } catch (Exception exception) {
            // This also catches runtime errors, such as a NumberFormatException from a non-numeric
            // role in the bulk enable path, so callers see one error code for every failure.
            throw new UserException(BundleOrgUserErrorCode.FLOW_USER_UPDATE_FAILED, "Exception occurred while updating flow status.", exception);
        }

        // Under Commons Chain, returning false lets the chain go on to its next command after the
        // notification succeeds.
        return false;
    }

    /**
     * This will handle single user status switch
     * @throws UserException
     */
    private void handleSingleUserStatusSwitch() throws UserException {
        // Unlike the bulk path, this path applies no role filter, and a not-found error on
        // deletion is not tolerated but propagates to execute.
        if (isEnabled) {
            AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
            appAccountMember.setUserId(this.bundleUser.getUserId());
            appAccountMember.setUserRoleId(Integer.valueOf("4"));

            this.bundleOrgIntegrator.addAppAccountMember(this.flowAppAccountBean, appAccountMember);
        } else {
            this.bundleOrgIntegrator.deleteAppAccountMember(this.flowAppAccountBean, this.bundleUser.getUserId());
        }
    }


    /**
     * This will handle user status switch in bulk.
     * @throws UserException
     */
    private void handleBulkUserStatusSwitch() throws UserException {
        if (isEnabled) {
            List<AppAccountMemberBean> appAccountMembers = new ArrayList<>();
            for(UserBean userBean : bundleUsers) {
                // The role string must parse as an integer. Otherwise the exception escapes the
                // loop, and no patch is sent for any user in the list.
                OrgUser.Role type = OrgUser.Role.fromRoleNumberUsedInAccounts(Integer.parseInt(userBean.getUserRole()));
                // Only plain users are added back to flow
                if(type.equals(OrgUser.Role.USER)) {
                    AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
                    appAccountMember.setUserId(userBean.getUserId());
                    appAccountMember.setUserRoleId(Integer.valueOf("4"));
                    appAccountMembers.add(appAccountMember);
                }
            }
            // Skips the remote call when no user qualifies, for example when every user in the
            // list has a non-USER role.
            if(!appAccountMembers.isEmpty()) {
                this.bundleOrgIntegrator.patchAppAccountMembers(this.flowAppAccountBean, appAccountMembers);
            }
        } else {
            // Holds the first failure that is not a not-found error, so the loop still tries to
            // delete every remaining user before reporting.
            UserException deletionFailure = null;
            for(UserBean bundleUser: this.bundleUsers) {
                try {
                    this.bundleOrgIntegrator.deleteAppAccountMember(this.flowAppAccountBean, bundleUser.getUserId());
                } catch (UserException userException) {
                    boolean isUserAbsent = false;
                    if(userException.getCause() instanceof ResourceException) {
                        ResourceException resourceException = (ResourceException) userException.getCause();
                        // Only a ResourceException cause carrying the RESOURCE_NOT_FOUND code
                        // counts as an absent user. Any other cause is treated as a real failure.
                        if(resourceException.getErrorCode().equals(DirectoryAPIConstants.StatusCode.RESOURCE_NOT_FOUND.getKeyString())) {
                            isUserAbsent = true;
                            LOGGER.log(Level.SEVERE, "Skipping the user deletion as the user does not exist in flow: {0}", bundleUser.getUserId());
                        }
                    }
                    // Example: with users A, B and C, if B fails as not found and C fails
                    // otherwise, A is deleted, B is logged and skipped, and C's exception is
                    // thrown after the loop.
                    if(!isUserAbsent && deletionFailure == null) {
                        deletionFailure = userException;
                    }
                }
            }
            if(deletionFailure != null) {
                throw deletionFailure;
            }

        }
    }

}

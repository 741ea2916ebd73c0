/*
 * Routes user, invitation, role, status and app-account operations for one bundle organization to
 * directory integrators and to ZohoOneAPIUtil. Each call passes the stored organization id as a
 * string in the first argument, so every instance works on exactly one organization. Each method
 * fetches its integrator through getInstance at call time, forwards its arguments, and returns the
 * integrator's result unchanged. Failures are reported in different ways: most methods wrap them
 * in UserException, addInvitation lets ResourceException through, updateUserStatus turns one error
 * code into a user-limit error, and three app-account methods throw RuntimeException instead.
 */
package com.zoho.creator.authz.internal.integrator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.ImportUserBean;
import com.zoho.creator.iengine.dto.directory.InvitationBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.directory.AllUserIntegrator;
import com.zoho.creator.iengine.integrator.directory.AppAccountMemberIntegrator;
import com.zoho.creator.iengine.integrator.directory.ImportUserIntegrator;
import com.zoho.creator.iengine.integrator.directory.InvitationIntegrator;
import com.zoho.creator.iengine.integrator.directory.InvitationResendIntegrator;
import com.zoho.creator.iengine.integrator.directory.UserActivateIntegrator;
import com.zoho.creator.iengine.integrator.directory.UserIntegrator;
import com.zoho.creator.iengine.integrator.directory.UserRoleIntegrator;
import com.zoho.creator.iengine.query.directory.AllUserQuery;
import com.zoho.creator.zohooneapi.AppAccount;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.exception.ICRESTException;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BundleOrgIntegratorImpl implements BundleOrgIntegrator {
    /**
     * Organization scope for every call, fixed at construction. A null id is not rejected here;
     * each method later calls toString on it inside its try block, so the failure surfaces through
     * that method's own exception handling.
     */
    private final Long bundleOrgId;

    /**
     * Private, so instances can be created only through getInstance.
     */
    private BundleOrgIntegratorImpl(Long bundleOrgId) {
        this.bundleOrgId = bundleOrgId;
    }

    /**
     * Builds a new instance on every call with no caching, which is cheap because the only state
     * is the id.
     */
    public static BundleOrgIntegrator getInstance(Long bundleOrgId) {
        return new BundleOrgIntegratorImpl(bundleOrgId);
    }

    @Override
    public String addInvitation(InvitationBean invitationBean) throws UserException, ResourceException {
        try {
            InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
            // The parameter is replaced by the bean that create returns, so the user id returned
            // below comes from that result, not from the caller's bean.
            invitationBean = invitationIntegrator.create(bundleOrgId.toString(), invitationBean);
        } catch (Exception exception) {
            // ResourceException is rethrown as is, so callers can still read its error code. Every
            // other exception, including runtime ones, becomes a UserException with a fixed
            // message.
            if (exception instanceof ResourceException) {
                throw (ResourceException) exception;
            }
            throw new UserException(" Exception occurred while adding user in bundle", exception);
        }
        return invitationBean.getUserId();
    }

    @Override
    public boolean updateInvitation(InvitationBean invitationBean) throws UserException {
        InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
        try {
            return invitationIntegrator.update(bundleOrgId.toString(), invitationBean);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public InvitationBean getInvitation(String emailId) throws UserException {

        try {
            return InvitationIntegrator.getInstance().fetch(bundleOrgId.toString(), emailId);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public boolean deleteInvitation(String emailId) throws UserException {
        // The delete request carries only the email, so the invitation is identified by email
        // alone.
        InvitationBean invitationBean = new InvitationBean();
        invitationBean.setEmailId(emailId);
        try {
            InvitationIntegrator.getInstance().delete(bundleOrgId.toString(), invitationBean);
        } catch (Exception e) {
            throw new UserException(e);
        }
        // The result is true whenever delete returned without throwing; a failure arrives only as
        // UserException, never as false.
        return true;
    }

    @Override
    public void resendInvitation(String userId) throws UserException {
        InvitationResendIntegrator invitationResendIntegrator = InvitationResendIntegrator.getInstance();
        try {
            invitationResendIntegrator.update(bundleOrgId.toString(), userId);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public boolean updateUser(UserBean userBean) throws UserException {
        UserIntegrator userIntegrator = UserIntegrator.getInstance();
        try {
            return userIntegrator.update(bundleOrgId.toString(), userBean);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public UserBean getUser(Long zuid) throws UserException {
        UserIntegrator userIntegrator = UserIntegrator.getInstance();
        try {
            // Looks the user up by zuid through UserIntegrator, while the String overload below
            // uses AllUserIntegrator and a bundle user id. A null zuid fails on toString and is
            // wrapped in UserException.
            return userIntegrator.fetch(bundleOrgId.toString(), zuid.toString());
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public UserBean getUser(String bundleUserId) throws UserException {
        try {
            return AllUserIntegrator.getInstance().fetch(bundleOrgId.toString(), bundleUserId);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public List<UserBean> getUsers(List<String> bundleUserIds) throws UserException {
        try {
            // Passes the list of bundle user ids to one multi-fetch call instead of fetching them
            // one by one.
            return AllUserIntegrator.getInstance().fetchMulti(bundleOrgId.toString(), bundleUserIds);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public List<UserBean> getUsers(AllUserQuery allUserQuery) throws UserException {
        try {
            return AllUserIntegrator.getInstance().fetchAll(bundleOrgId.toString(), allUserQuery);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public List<UserBean> getUsersByZuid(List<String> zuids) throws UserException {
        try {
            // Same as getUsers by id list, but the ids are zuids and the lookup goes through
            // UserIntegrator.
            return UserIntegrator.getInstance().fetchMulti(bundleOrgId.toString(), zuids);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public List<UserBean> getUsersByEmail(List<String> emailIds) throws UserException {
        try {
            List<String> bundleUserIds = new ArrayList<>();
            // Makes one invitation fetch per email to turn each address into a bundle user id,
            // then does a single bulk fetch. Emails with no invitation are skipped without error:
            // with three emails, one of them uninvited, getUsers gets two ids.
            for (String email : emailIds) {
                InvitationBean invitationBean = InvitationIntegrator.getInstance().fetch(bundleOrgId.toString(), email);
                if (invitationBean != null) {
                    bundleUserIds.add(invitationBean.getUserId());
                }
            }
            // Any UserException thrown by getUsers is caught below and wrapped a second time.
            return getUsers(bundleUserIds);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public boolean deleteUser(String zuid) throws UserException {
        // Like deleteInvitation, builds a bean that holds only the identifier and returns true
        // only when delete does not throw.
        UserBean userBean = new UserBean();
        userBean.setZuid(zuid.toString());
        try {
            UserIntegrator.getInstance().delete(bundleOrgId.toString(), userBean);
        } catch (Exception e) {
            throw new UserException(e);
        }
        return true;
    }

    @Override
    public List<UserBean> importUsers(List<ImportUserBean> userList, Long loginUserZuid, boolean notifyUsers) throws UserException, ResourceException {
        ImportUserIntegrator importUserIntegrator = ImportUserIntegrator.getInstance();
        try {
            // The login user's zuid is passed as a string. Unlike addInvitation, a
            // ResourceException from the import is also wrapped in UserException here, even though
            // the method declares ResourceException.
            return importUserIntegrator.createAll(bundleOrgId.toString(), userList, loginUserZuid.toString(), notifyUsers);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public boolean updateRole(String zuid) throws UserException {
        UserRoleIntegrator userRoleIntegrator = UserRoleIntegrator.getInstance();
        try {
            // Takes only a zuid with no role value and returns the integrator's boolean as is.
            return userRoleIntegrator.update(bundleOrgId.toString(), zuid);
        } catch (Exception e) {
            throw new UserException(e);
        }

    }

    @Override
    public boolean deleteRole(String zuid) throws UserException {
        UserRoleIntegrator userRoleIntegrator = UserRoleIntegrator.getInstance();
        try {
            // Counterpart of updateRole on the same integrator, also keyed by zuid alone.
            return userRoleIntegrator.delete(bundleOrgId.toString(), zuid);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public boolean updateUserStatus(String[] userIds, User.ActivityStatus activityStatus) throws UserException {
        UserActivateIntegrator userActivateIntegrator = UserActivateIntegrator.getInstance();
        try {
            // ACTIVE leads to updateMulti and INACTIVE to deleteMulti on the same integrator, and
            // both act on all the given ids in one call. A null status fails on equals and, like
            // the UserException for any other status, is caught by the general catch below and
            // wrapped again.
            if (activityStatus.equals(User.ActivityStatus.ACTIVE)) {
                return userActivateIntegrator.updateMulti(bundleOrgId.toString(), userIds);
            } else if (activityStatus.equals(User.ActivityStatus.INACTIVE)) {
                return userActivateIntegrator.deleteMulti(bundleOrgId.toString(), userIds);
            } else {
                throw new UserException("Invalid activity status: " + activityStatus);
            }
        } catch (ResourceException resourceException) {
            // The error code is compared as a string with the code for HTTP 405, so a code of
            // "405" becomes USER_LIMIT_REACHED and a code such as "404" is wrapped as a plain
            // UserException. This catch sits before the general one, so it sees ResourceException
            // first.
            if (resourceException.getErrorCode().equals(String.valueOf(HttpURLConnection.HTTP_BAD_METHOD))) {
                throw new UserException(BundleOrgUserErrorCode.USER_LIMIT_REACHED, "User limit exceeded");
            }
            throw new UserException(resourceException);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public Map<AppAccount.Type, AppAccountBean> getAppAccounts() throws UserException {
        try {
            // Only ICRESTException is caught here, so runtime exceptions from the utility,
            // including a failed toString on a null id, pass through unwrapped.
            return ZohoOneAPIUtil.getAppAccountBeans(bundleOrgId.toString());
        } catch (ICRESTException e) {
            throw new UserException(" Exception occurred while getting app accounts", e);
        }
    }

    @Override
    public void addAppAccountMember(AppAccountBean appAccountBean, AppAccountMemberBean appAccountMemberBean) throws UserException {
        try {
            AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
            // Creates the membership, while upsertAppAccountMember calls addOrUpdate with the same
            // arguments.
            appAccountMemberIntegrator.create(bundleOrgId.toString(), appAccountBean, appAccountMemberBean);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public void upsertAppAccountMember(AppAccountBean appAccountBean, AppAccountMemberBean appAccountMemberBean) throws UserException {
        try {
            AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
            appAccountMemberIntegrator.addOrUpdate(bundleOrgId.toString(), appAccountBean, appAccountMemberBean);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public void deleteAppAccountMember(AppAccountBean appAccountBean, String bundleUserId) throws UserException {
        AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
        try {
            // The member is identified by bundle user id rather than by a member bean.
            appAccountMemberIntegrator.delete(bundleOrgId.toString(), appAccountBean, bundleUserId);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    @Override
    public void patchAppAccountMembers(AppAccountBean appAccountBean, List<AppAccountMemberBean> appAccountMembers) {
        try {
            AppAccountMemberIntegrator.getInstance().patchAll(bundleOrgId.toString(), appAccountBean, appAccountMembers);
        } catch (Exception e) {
            // Failures become an unchecked RuntimeException, so callers that catch only
            // UserException will not catch them; the method declares no checked exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    public AppAccountMemberBean getAppAccountMember(AppAccountBean appAccountBean, String bundleUserId) throws UserException {
        try {
            // Declares UserException but throws RuntimeException on failure. Note the argument
            // order: the user id comes before the account bean, unlike the other member calls.
            return AppAccountMemberIntegrator.getInstance().fetch(bundleOrgId.toString(), bundleUserId.toString(), appAccountBean);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Map<String, String> getAppAccountMemberUserIdAndEmail(AppAccountBean appAccountBean) {
        try {
            // Returns the utility's map unchanged; any failure becomes RuntimeException, as in
            // patchAppAccountMembers.
            return ZohoOneAPIUtil.getAppAccountMemberMap(bundleOrgId.toString(), appAccountBean);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isUserLicenceAvailable(Integer userCount) throws UserException {
        try {
            // Passes the requested count to the utility unchanged, and any failure, runtime ones
            // included, becomes UserException instead of a false result.
            return ZohoOneAPIUtil.isUserLicenseAvailable(bundleOrgId.toString(), userCount);
        } catch (Exception e) {
            throw new UserException(e);
        }
    }
}

/*
 * Declares what a bundle org offers this code: invitations keyed by email, and users looked up by
 * zuid, by user id, by query or by email list. It also covers bulk import, role and status
 * changes, app accounts and their members, and a licence check. The executor commands get an
 * instance from BundleOrgIntegratorImpl.getInstance with a bundle org id.
 */
package com.zoho.creator.authz.integrator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.ImportUserBean;
import com.zoho.creator.iengine.dto.directory.InvitationBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.query.directory.AllUserQuery;
import com.zoho.creator.zohooneapi.AppAccount;

import java.util.List;
import java.util.Map;

public interface BundleOrgIntegrator {
    
    
    
    
	/**
	 * Returns the new bundle user id as a String; BundleNewUserNotifier stores it on the context.
	 */
	public String addInvitation ( InvitationBean invitationBean) throws UserException, ResourceException;

    public boolean updateInvitation ( InvitationBean invitationBean) throws UserException;

    public InvitationBean getInvitation ( String emailId ) throws UserException;

    public boolean deleteInvitation ( String emailId ) throws UserException;

    public void resendInvitation ( String emailId ) throws UserException;
    
    
    
    
    
    public boolean updateUser ( UserBean userBean) throws UserException;

    /**
     * Overloaded by argument type: a Long is taken as the user's zuid, and the String overload
     * below as a bundle user id.
     */
    public UserBean getUser ( Long bundleUserZuid ) throws UserException;
    
    public UserBean getUser ( String userId ) throws UserException;
    
    public List<UserBean>  getUsers ( List<String> userList) throws UserException;

    public List<UserBean>  getUsers ( AllUserQuery allUserQuery) throws UserException;

    public List<UserBean> getUsersByZuid (List<String> zuidList) throws UserException ;
    
    public List<UserBean> getUsersByEmail (List<String> emailDetailsList) throws UserException;

    /**
     * Takes the zuid as a String; BundleUserDeleteNotifier calls it for users whose type is not
     * "pending".
     */
    public boolean deleteUser ( String bundleUserZuid ) throws UserException;

    /**
     * Returns UserBeans; BundleBulkNewUsersNotifier records each bean's email and user id on its
     * context.
     */
    public List<UserBean> importUsers(List<ImportUserBean> importUserBeans, Long loginUserZuid, boolean notifyUsers)
        throws UserException, ResourceException;

    public boolean updateRole ( String bundleRoleId ) throws UserException;

    public boolean deleteRole ( String bundleRoleId ) throws UserException;

    /**
     * Takes the whole id array with one status, so callers change many users in a single call.
     */
    public boolean updateUserStatus (String[] userIds ,User.ActivityStatus activityStatus ) throws UserException;

    /**
     * Keyed by app account type; NotifyNewUserToBundleAndAppAccount reads the ANALYTICS, FLOW and
     * CREATOR entries and treats a missing analytics or flow entry as absent.
     */
    public Map<AppAccount.Type, AppAccountBean> getAppAccounts () throws UserException;

    public void addAppAccountMember ( AppAccountBean appAccountBean, AppAccountMemberBean memberBean)
        throws UserException;

    public void upsertAppAccountMember ( AppAccountBean appAccountBean, AppAccountMemberBean memberBean )
        throws UserException;

    public void deleteAppAccountMember ( AppAccountBean appAccountBean, String accountMemberEmailId )
        throws UserException;

    /**
     * Unlike the other member operations, this one declares no checked UserException.
     */
    void patchAppAccountMembers(AppAccountBean appAccountBean, List<AppAccountMemberBean> memberBeans);
    
    public AppAccountMemberBean getAppAccountMember( AppAccountBean appAccountBean, String userId )
        throws UserException;

    public Map<String, String> getAppAccountMemberUserIdAndEmail(AppAccountBean appAccount);

    public boolean isUserLicenceAvailable(Integer count) throws UserException;
}

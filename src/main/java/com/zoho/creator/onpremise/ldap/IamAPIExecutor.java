/*
 * Wraps identity-service user, organization and group operations behind one facade that callers
 * use with plain ids. The constructor chooses how API handles are obtained: the live proxy fetches
 * them once, and the scheduler proxy requests new handles on every call using OAuthInternalToken's
 * current access token. Each public method delegates to one API call, or a short fixed sequence of
 * them. Each public method sends its exception to logException, which logs it at INFO and rethrows
 * it wrapped in a RuntimeException, so failures reach callers as unchecked exceptions.
 */
package com.zoho.creator.onpremise.ldap;

import com.adventnet.iam.GroupAPI;
import com.adventnet.iam.GroupMember;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LDAPAuthentication;
import com.adventnet.iam.OnpremiseIAMProxy;
import com.adventnet.iam.OrgAPI;
import com.adventnet.iam.OrgPolicy;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAPI;

import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IamAPIExecutor {

    private static final Logger LOGGER = Logger.getLogger(IamAPIExecutor.class.getName());

    /**
     * Fixed at construction, so a given executor always uses either live or scheduler handles,
     * never a mix.
     */
    private final IamAPIProxy proxy;

    public IamAPIExecutor(boolean inScheduler) {
        this.proxy = IamAPIProxy.getInstance(inScheduler);
    }

    interface IamAPIProxy {

        UserAPI getUserAPI();

        OrgAPI getOrgAPI();

        GroupAPI getGroupAPI();

        static IamAPIProxy getInstance(boolean inScheduler) {
            return inScheduler ? new SchedulerIAMProxy() : new LiveIAMProxy();
        }
    }

    private static class LiveIAMProxy implements IamAPIProxy {

        /**
         * Handles are taken once when the proxy is built and reused for its lifetime.
         */
        private final UserAPI userAPI = IAMProxy.getInstance().getUserAPI();
        private final OrgAPI orgAPI = IAMProxy.getInstance().getOrgAPI();
        private final GroupAPI groupAPI = IAMProxy.getInstance().getGroupAPI();

        @Override
        public UserAPI getUserAPI() {
            return userAPI;
        }

        @Override
        public OrgAPI getOrgAPI() {
            return orgAPI;
        }

        @Override
        public GroupAPI getGroupAPI() {
            return groupAPI;
        }
    }

    private static class SchedulerIAMProxy implements IamAPIProxy {

        private final IAMProxy iamProxy;

        SchedulerIAMProxy() {
            this.iamProxy = IAMProxy.getInstance();
        }

        @Override
        public UserAPI getUserAPI() {
            // Each getter call asks OAuthInternalToken for a token, which may trigger validation
            // or regeneration, and builds a new handle with it.
            return iamProxy.getSchedulerUserAPI(OAuthInternalToken.getInstance().getValidAccessToken());
        }

        @Override
        public OrgAPI getOrgAPI() {
            return iamProxy.getSchedulerOrgAPI(OAuthInternalToken.getInstance().getValidAccessToken());
        }

        @Override
        public GroupAPI getGroupAPI() {
            return iamProxy.getSchedulerGroupAPI(OAuthInternalToken.getInstance().getValidAccessToken());
        }
    }

    public long addPartnersOrg(long partnerZOID, String orgName, String userEmailId) {

        try {
            return proxy.getOrgAPI().addPartnersOrg(partnerZOID, orgName, orgName, null, userEmailId, null, null);
        }
        catch (Exception e) {
            logException("adding partner org", e);
            return 0;
        }
    }

    public User getUser(String email) {

        try {
            return proxy.getUserAPI().getUser(email);
        }
        catch (Exception e) {
            logException("getting user", e);
            return null;
        }
    }

    public void addUserProperty(long zuid, String value) {
        try {
            proxy.getUserAPI().addUserProperty(zuid, "ldap_login_attribute", value);
        }
        catch (Exception e) {
            logException("adding user property", e);
        }
    }

    /**
     * A ZOID of -1 means the user has no current org, so the removal is skipped and the user is
     * only assigned to toOrg with the given role.
     */
    public void moveUserAcrossOrg(User user, long toOrg, int role) {
        try {
            if (user.getZOID() != -1) {
                proxy.getOrgAPI().removeUserFromOrg(user.getZUID(), user.getZOID());
            }
            proxy.getUserAPI().assignUserToOrg(user.getZuid(), String.valueOf(toOrg), role);
        }
        catch (Exception e) {
            logException("moving user across org", e);
        }
    }

    public void updateOrgContact(long orgId, long zuid) {
        try {
            proxy.getOrgAPI().updateOrgContact(String.valueOf(orgId), String.valueOf(zuid));
        }
        catch (Exception e) {
            logException("updating org contact", e);
        }
    }

    public void deleteUser(long zuid) {
        try {
            proxy.getUserAPI().deleteUser(zuid);
        }
        catch (Exception e) {
            logException("deleting user", e);
        }
    }

    public void confirmEmailAddress(long zuid, String userEmail) {
        try {
            proxy.getUserAPI().confirmEmailAddress(zuid, userEmail);
        }
        catch (Exception e) {
            logException("confirming email address", e);
        }
    }

    public void updateLDAPAuthentication(String orgId, String domainController, String username, String password, boolean isConnectOverSSL, boolean isLDAPAuthEnabled) {
        try {
            // This call goes directly through OnpremiseIAMProxy instead of the proxy field, so it
            // behaves the same for scheduler and live executors.
            final LDAPAuthentication ldapAuth = new LDAPAuthentication(orgId, domainController, "", username, password, isConnectOverSSL, 1, isLDAPAuthEnabled, false);
            OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().updateLDAPAuthentication(orgId, ldapAuth);
        }
        catch (Exception e) {
            logException("updating LDAP authentication", e);
        }
    }

    public long addUserToOrg(String userEmail, String orgId, String loginName) {
        try
        {
            // An invalid screen name is replaced with null, so the user is created without a login
            // name instead of the call being rejected.
            loginName = IAMUtil.isValidScreenName(loginName) ? loginName : null;
            String iamResponse = proxy.getUserAPI().addUserToOrg(userEmail, orgId, loginName, loginName, null, null, null, null, null, null, null, null, false);
            // The zuid is the text after the first colon of the response. For example, "ok:12345"
            // gives 12345, and a response without a colon throws, which is caught below.
            long zuid = Long.parseLong(iamResponse.split(":")[1]);
            // The new address is confirmed before returning, so a confirmation failure also sends
            // this method into its catch.
            confirmEmailAddress(zuid, userEmail);
            return zuid;
        }
        catch (Exception e) {
            logException("adding user to org", e);
            return 0;
        }
    }

    public void changeUserRole(long zuid, int role) {
        try
        {
            proxy.getUserAPI().changeUserRole(String.valueOf(zuid), role);
        }
        catch (Exception e) {
            logException("changing user role", e);
        }
    }

    public void updateOrgDisplayName(long orgId, String displayName) {
        try {
            proxy.getOrgAPI().updateOrgDisplayName(orgId, displayName);
        }
        catch (Exception e) {
            logException("updating org display name", e);
        }
    }

    public long addGroup(String groupName, String groupDescription, long zuid) {
        try {
            return proxy.getGroupAPI().addGroup(-1L, groupName, groupDescription, zuid, null, null);
        }
        catch (Exception e) {
            logException("adding group", e);
            return 0;
        }
    }

    public void updateGroupName(long zgid, String groupName) {
        try {
            proxy.getGroupAPI().updateGroupName(zgid, groupName);
        }
        catch (Exception e) {
            logException("updating group name", e);
        }
    }

    public void updateGroupDescription(long zgid, String groupDescription) {
        try {
            proxy.getGroupAPI().updateGroupDescription(zgid, groupDescription);
        }
        catch (Exception e) {
            logException("updating group description", e);
        }
    }

    public void deleteGroup(long zgid) {
        try {
            proxy.getGroupAPI().deleteGroup(zgid);
        }
        catch (Exception e) {
            logException("deleting group", e);
        }
    }

    public void addMemberInGroup(long zgid, long zuid) {
        try {
            proxy.getGroupAPI().addMemberInGroup(zgid, zuid, false, false, true);
        }
        catch (Exception e) {
            logException("adding member in group", e);
        }
    }

    public void deleteMembersFromGroup(long zgid, Long[] zuids) {
        try {
            proxy.getGroupAPI().deleteMembersFromGroup(zgid, zuids);
        }
        catch (Exception e) {
            logException("deleting members from group", e);
        }
    }

    public void deleteOrg(long orgId) {

        try {
            proxy.getOrgAPI().deleteOrg(orgId);
        }
        catch (Exception e) {
            logException("deleting org", e);
        }
    }

    public boolean isUserExist(String email)
    {
        try
        {
            // A null user from getUser means "not found", while an API failure is sent to
            // logException like every other call.
            return proxy.getUserAPI().getUser(email) != null;
        }
        catch (Exception e)
        {
            logException("checking user existence", e);
            return false;
        }
    }

    public void updateOrgPolicy(long orgId) {
        try {
            // Sets the org's MAX_USERS policy to the fixed value 21000.
            proxy.getOrgAPI().updateOrgPolicy(String.valueOf(orgId), OrgPolicy.Policy.MAX_USERS.toString(), "21000");
        }
        catch (Exception e) {
            logException("updating org policy", e);
        }
    }

    public Collection<User> getOrgUsers(long orgId, int status, int start, int limit) {
        try {
            return proxy.getOrgAPI().getOrgUsers(orgId, status, start, limit);
        }
        catch (Exception e) {
            logException("getting org users", e);
            return null;
        }
    }

    public Iterator<User> getOrgUsersIterator(long orgId) {
        try {
            return proxy.getOrgAPI().getOrgUsersIterator(orgId);
        }
        catch (Exception e) {
            logException("getting org users iterator", e);
            return null;
        }
    }

    public Iterator<GroupMember> getGroupMembersIterator(long zgid) {
        try {
            return proxy.getGroupAPI().getGroupMembersIterator(zgid);
        }
        catch (Exception e) {
            logException("getting group members iterator", e);
            return null;
        }
    }

    public void removeUserFromOrg(long zuid, long orgId) {
        try {
            proxy.getOrgAPI().removeUserFromOrg(zuid, orgId);
        }
        catch (Exception e) {
            logException("removing user from org", e);
        }

    }

    public void assignUserToOrg(long zuid, long orgId, int role) {
        try {
            proxy.getUserAPI().assignUserToOrg(String.valueOf(zuid), String.valueOf(orgId), role);
        }
        catch (Exception e) {
            logException("assigning user to org", e);
        }
    }

    /**
     * Takes apart an admin and their org in a fixed order. First a timestamp-based placeholder
     * address becomes the confirmed primary email, so the original address is no longer primary
     * when deleteEmail removes it. Then the org is deleted, and the user after it. A null user
     * does nothing, and a failure at any step stops the later steps.
     */
    public void deleteOrgAndAdmin(User user) {
        try
        {
            if (user != null) {
                String userMail = user.getPrimaryEmail();
                String dummyEmail = "dummyUser" + System.currentTimeMillis() + "@temp.com";
                proxy.getUserAPI().changePrimaryEmail(user.getZUID(), dummyEmail);
                confirmEmailAddress(user.getZUID(), dummyEmail);
                proxy.getUserAPI().deleteEmail(userMail);
                deleteOrg(user.getZOID());
                proxy.getUserAPI().deleteUser(user.getZUID());
            }
        }
        catch (Exception e)
        {
            logException("deleting org and admin", e);
        }
    }

    /**
     * Rethrowing here makes every catch that calls this method propagate the failure, so the
     * return statements after these calls do not run.
     */
    private void logException(String action, Exception e) {
        LOGGER.log(Level.INFO, "Exception in " + action, e);
        throw new RuntimeException(e);
    }

}

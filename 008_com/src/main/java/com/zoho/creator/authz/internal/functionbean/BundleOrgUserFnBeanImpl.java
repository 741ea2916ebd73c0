/*
 * Carries out user-management requests for one bundle organization by building an Apache Commons
 * Chain of commands for each request and running it against a fresh context object. Every chain
 * includes the login-user permission check from addCommonCommands, placed first or right after a
 * verified-email check, followed by validators and then notifier commands that push the change to
 * the bundle and to its creator, analytics or flow app accounts. User records are read through the
 * bundle integrator bound to the org id at construction, and unknown ids become
 * USER_DOES_NOT_EXIST errors. A UserException from a chain is rethrown unchanged and any other
 * exception is wrapped in one. Several interface operations are rejected with
 * OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.OrgUserFnBean;
import com.zoho.creator.authz.functionbean.UserFnBResponse;
import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.helper.IntegratorHelper;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.BundleBulkNewUsersNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.BundleUserDeleteNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.BundleUserStatusSwitchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.NotifyNewUserToBundleAndAppAccount;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.accepteduser.BundleAcceptedUserTypeSwitchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.accepteduser.UpdateNameInBundleForAcceptedUser;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics.AnalyticsAppPrivilegePatchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics.AnalyticsAppPrivilegeUpdateNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics.AnalyticsTypeSwitchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.creator.CreatorAppPrivilegeUpdateNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.creator.CreatorBulkUsersNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.creator.CreatorTypeSwitchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.flow.FlowTypeSwitchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.flow.FlowUserStatusSwitchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.inviteduser.BundleInvitedUserTypeSwitchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.inviteduser.UpdateNameInBundleForInvitedUser;
import com.zoho.creator.authz.internal.chain.bundle.command.validator.BundleUserCountCheck;
import com.zoho.creator.authz.internal.chain.bundle.command.validator.ImportUserRequestValidator;
import com.zoho.creator.authz.internal.chain.bundle.command.validator.ValidateOperationOnBundleUser;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleBulkUsersUpdateContext;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.commons.command.validator.LoginUserVerifiedEmailCheck;
import com.zoho.creator.authz.internal.chain.commons.command.validator.OrgActionPermissionValidator;
import com.zoho.creator.authz.internal.chain.commons.command.validator.ValidateSharingMultipleAppsToSingleUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.UpdateNameInMyUsers;
import com.zoho.creator.authz.internal.helper.IntegratorHelperImpl;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.BundleOrgUser;
import com.zoho.creator.authz.user.BundleOrgUser.Analytics;
import com.zoho.creator.authz.user.BundleOrgUser.Flow;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.OrgUser.Creator;
import com.zoho.creator.authz.user.OrgUser.Filter;
import com.zoho.creator.authz.user.OrgUser.Role;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.user.User.ActivityStatus;
import com.zoho.creator.authz.user.User.InvitationStatus;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.metaobject.account.AccountMeta;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zohooneapi.AppAccount;
import com.zoho.creator.zohooneapi.AppAccount.Type;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;

/**
 * Implements OrgUserFnBean for bundle accounts. An instance is tied to a single bundle org id, and
 * every chain command it creates is given that same id.
 */
public class BundleOrgUserFnBeanImpl implements OrgUserFnBean {

    private static final Logger LOGGER = Logger.getLogger(BundleOrgUserFnBeanImpl.class.getName());
    /**
     * Obtained once per instance for this org id. It is the source of user beans, app-account
     * beans and app-account members for every read in this class.
     */
    private final BundleOrgIntegrator bundleOrgIntegrator;
    /**
     * Passed unchanged into each validator and notifier so that they act on the same bundle org as
     * the integrator.
     */
    private final Long bundleOrgId;
    /**
     * Resolves APP_CORE_FILTER queries into invited emails and accepted zuids, which are then
     * loaded as bundle users in getUsers.
     */
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    private final IntegratorHelper integratorHelper = IntegratorHelperImpl.getInstance();
    /**
     * Maps a bundle user's email or zuid to the creator-side user id that UpdateNameInMyUsers
     * needs.
     */
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    /**
     * The integrator is looked up here from the same id, so the two fields cannot refer to
     * different orgs.
     */
    public BundleOrgUserFnBeanImpl(Long bundleOrgId){
        this.bundleOrgId = bundleOrgId;
        this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }

    @Override
    public UserFnBResponse addUserWithPrivileges(OrgUser orgUser, Configuration configuration) throws UserException {
        // Only BundleOrgUser carries the creator app privileges and role read below. Any other
        // OrgUser subtype is rejected before any command is built.
        if(!(orgUser instanceof BundleOrgUser)) {
            throw new UserException(GeneralErrorCode.INVALID_INPUT, "The provided OrgUser is not a BundleOrgUser");
        }
        BundleOrgUser bundleOrgUser = (BundleOrgUser) orgUser;

        // Read for the verified-email check. addCommonCommands reads the current user again on its
        // own for the permission validator.
        String loginUserEmailId = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        ChainBase chainBase = new ChainBase();
        // Added first, so the caller's email verification is checked before the permission
        // validator and the count check run.
        chainBase.addCommand(new LoginUserVerifiedEmailCheck(loginUserEmailId));
        addCommonCommands(chainBase);
        // Checks room for exactly one more user, because this method adds a single user.
        chainBase.addCommand(new BundleUserCountCheck(this.bundleOrgId, 1));

        // Email notification defaults to off when the configuration or its notification config is
        // null. For example, addUserWithPrivileges(user, null) gives notifyUser false.
        boolean notifyUser = configuration != null && configuration.getNotificationConfig() != null && configuration.getNotificationConfig().shouldNotifyViaEmail();
        // A null configuration passes a null sharing config to the validator below, and that
        // validator decides how to treat it.
        AppSharingConfig appSharingConfig = configuration != null ? configuration.getAppSharingConfig() : null;
        // Validates the new user's creator app privileges against the sharing config under the
        // CREATOR_6 version. It runs before the notifier, so a rejection happens before anything
        // is pushed to the bundle.
        chainBase.addCommand(new ValidateSharingMultipleAppsToSingleUser(bundleOrgUser.getEmailId(), bundleOrgUser.getCreatorAppPrivileges(), OrgConstants.Version.CREATOR_6, appSharingConfig));
        // Added last. In Commons Chain a command runs only if every earlier command neither threw
        // nor returned true, so the bundle and app accounts are touched only after all checks
        // pass.
        chainBase.addCommand(new NotifyNewUserToBundleAndAppAccount(this.bundleOrgId, bundleOrgUser, notifyUser));

        // Any role other than ADMIN, including null, is treated as a plain user add.
        UserContextBase.OrgUserAction orgUserAction = bundleOrgUser.getRole() == Role.ADMIN ? UserContextBase.OrgUserAction.ADD_ADMIN : UserContextBase.OrgUserAction.ADD_USER;
        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext(orgUserAction);
        try{
            // The context collects errors the commands record, and getUserFnBResponse reads them
            // after execution.
            chainBase.execute(bundleOrgUserContext);
        }catch(UserException userException){
            // Rethrown as is so its error code survives. The next catch would otherwise wrap it a
            // second time.
            throw userException;
        }catch(Exception exception){
            throw new UserException(exception);
        }
        // Returns PARTIAL_SUCCESS when commands recorded errors on the context, otherwise SUCCESS.
        return getUserFnBResponse(bundleOrgUserContext);
    }

    @Override
    public UserFnBResponse upsertUserWithPrivileges(List<OrgUser> orgUsers, Configuration configuration) throws UserException {
        throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Method not supported for bundle accounts");
    }

    @Override
    public void confirmInvitation(Long userId) throws UserException {
        throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Method not supported for bundle accounts");
    }

    @Override
    public void confirmInvitation(String emailId) throws UserException {
        throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Method not supported for bundle accounts");
    }

    @Override
    public void addUsers(List<OrgUser> orgUsers, NotificationConfig notificationConfig) throws UserException {

        // Notification is off when the config is null or email notification is not requested.
        boolean notifyUser = notificationConfig != null && notificationConfig.shouldNotifyViaEmail();
        Map<AppAccount.Type, AppAccountBean> appAccounts = this.bundleOrgIntegrator.getAppAccounts();
        // Map.get yields null when the bundle has no creator app account, and that null is passed
        // to CreatorBulkUsersNotifier as is.
        AppAccountBean creatorAppAccountBean = appAccounts.get(AppAccount.Type.CREATOR);
        CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();
        String loginUserEmailId = loginCreatorUser.getPrimaryEmail();

        ChainBase chainBase = new ChainBase();
        chainBase.addCommand(new LoginUserVerifiedEmailCheck(loginUserEmailId));
        addCommonCommands(chainBase);
        // Validates the batch by its size alone. An empty list still passes through the rest of
        // the chain with a count of zero.
        chainBase.addCommand(new ImportUserRequestValidator(orgUsers.size()));
        // The inviter's zuid is passed along with the list so the bundle-side notifier can
        // attribute the bulk add.
        chainBase.addCommand(new BundleBulkNewUsersNotifier(this.bundleOrgId, orgUsers, Long.valueOf(loginCreatorUser.getZuid()), notifyUser));
        // Runs after the bundle-level bulk notifier, so creator app membership is updated only
        // once the bundle step has completed without stopping the chain.
        chainBase.addCommand(new CreatorBulkUsersNotifier(this.bundleOrgId, creatorAppAccountBean));

        // IMPORT_USERS marks this as a bulk action, using the bulk context type rather than the
        // single-user one.
        BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext = new BundleBulkUsersUpdateContext(UserContextBase.OrgUserAction.IMPORT_USERS);
        try{
            chainBase.execute(bundleBulkUsersUpdateContext);
        }catch(UserException userException){
            throw userException;
        }catch(Exception exception){
            throw new UserException(exception);
        }
    }

    @Override
    public void updateName(Long userId, String firstName, String lastName) throws UserException {

        // Throws USER_DOES_NOT_EXIST for an unknown id before any chain is built.
        UserBean userBean = getUserBean(userId);
        // The bundle's user-type string decides whether the user is still invited or has accepted,
        // which selects the identifier used below.
        User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValueInBundle(userBean.getUserType());

        try {
            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);
            // Invited users are addressed by email and accepted users by zuid, both in the bundle
            // command and in the creator user-id lookup.
            if( invitationStatus == User.InvitationStatus.INVITED )
            {
                String emailId = userBean.getEmailId();
                Long creatorUserId = this.zcAccountUsers.getUserIdFromEmailid( emailId );
                chainBase.addCommand( new UpdateNameInBundleForInvitedUser(this.bundleOrgId, emailId, firstName, lastName ) );
                // Added after the bundle-side command, so the creator-side name changes only if
                // the bundle update did not stop the chain.
                chainBase.addCommand( new UpdateNameInMyUsers( creatorUserId, firstName, lastName ) );
            }
            else
            {
                String zuid = userBean.getZuid();
                // The zuid string is parsed to Long, so a bundle user with a non-numeric zuid
                // fails here and the failure is wrapped as a UserException.
                Long creatorUserId = this.zcAccountUsers.getUserIdFromZuid( Long.valueOf( zuid ) );
                chainBase.addCommand( new UpdateNameInBundleForAcceptedUser( this.bundleOrgId, zuid, firstName, lastName ) );
                chainBase.addCommand( new UpdateNameInMyUsers( creatorUserId, firstName, lastName ) );
            }
            // Constructed after the commands are added, but the order does not matter because the
            // chain reads it only on execute.
            BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext( UserContextBase.OrgUserAction.UPDATE_NAME );
            chainBase.execute( bundleOrgUserContext );
        }
        catch (UserException userException) {
            throw userException;
        }catch(Exception exception){
            throw new UserException(exception);
        }
    }

    @Override
    public void updateName(Long userId, String name) throws UserException {
        UserBean userBean = getUserBean(userId);
        User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValueInBundle(userBean.getUserType());

        try {
            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);
            // Both branches add the same command. They differ only in whether the creator user id
            // is found by email or by zuid.
            if( invitationStatus == User.InvitationStatus.INVITED )
            {
                String emailId = userBean.getEmailId();
                Long creatorUserId = this.zcAccountUsers.getUserIdFromEmailid( emailId );
                chainBase.addCommand( new UpdateNameInMyUsers( creatorUserId, name ) );
            }
            else
            {
                String zuid = userBean.getZuid();
                Long creatorUserId = this.zcAccountUsers.getUserIdFromZuid( Long.valueOf( zuid ) );
                chainBase.addCommand( new UpdateNameInMyUsers( creatorUserId, name ) );
            }
            BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext( UserContextBase.OrgUserAction.UPDATE_NAME );
            chainBase.execute( bundleOrgUserContext );
        }
        catch (UserException userException) {
            throw userException;
        }catch(Exception exception){
            throw new UserException(exception);
        }
    }

    @Override
    public void updateRole(Long userId, Role userRole) throws UserException {

        // Fails with USER_DOES_NOT_EXIST before the type-switch chain is assembled.
        UserBean userBean = getUserBean(userId);
        InvitationStatus invitationStatus = InvitationStatus.fromStringValueInBundle(userBean.getUserType());
        // Returns a chain already holding the permission check and the app-account type switch
        // notifiers. The bundle-level notifier is appended below, so it runs after them.
        ChainBase typeSwitchChain = getUserTypeSwitchChain(userId.toString(), userRole);
        if( invitationStatus == InvitationStatus.INVITED ) {

            // Invited users are switched by email in the bundle.
            typeSwitchChain.addCommand(new BundleInvitedUserTypeSwitchNotifier(this.bundleOrgId, userBean.getEmailId(), userRole));
        }
        else {

            // Accepted users are switched by zuid in the bundle.
            typeSwitchChain.addCommand(new BundleAcceptedUserTypeSwitchNotifier(this.bundleOrgId, userBean.getZuid(), userRole));
        }

        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext(UserContextBase.OrgUserAction.UPDATE_ROLE);
        try{
            typeSwitchChain.execute(bundleOrgUserContext);
        }catch(UserException userException){
            throw userException;
        }catch(Exception exception){
            throw new UserException(exception);
        }
    }

    @Override
    public void updateStatus(Set<Long> userIds, User.ActivityStatus activityStatus) throws UserException {
        // Rejected before any lookup. Deletion goes through deleteUser or deleteUsers, which use
        // the delete notifier instead.
        if (activityStatus == User.ActivityStatus.DELETED) {
            throw new UserException("Deleted status should not be updated with this method.");
        }
        // Throws USER_DOES_NOT_EXIST when the integrator returns null for the id set.
        List<UserBean> userBeanList = getUserBeans(userIds);
        List<String> emailIds = new ArrayList<>();
        List<String> zuids = new ArrayList<>();
        userBeanList.forEach(userBean -> {
            InvitationStatus invitationStatus = InvitationStatus.fromStringValueInBundle(userBean.getUserType());
            if (invitationStatus == InvitationStatus.INVITED) emailIds.add(userBean.getEmailId());
            else zuids.add(userBean.getZuid());
        });

        ChainBase statusSwitchChain = new ChainBase();
        addCommonCommands(statusSwitchChain);
        // The seat count is checked only when activating. For example, activating three users
        // checks for room for 3, while deactivating skips the check.
        if( activityStatus == ActivityStatus.ACTIVE )
        {
            // Uses the size of the requested id set, not the number of beans the integrator
            // returned.
            statusSwitchChain.addCommand( new BundleUserCountCheck( this.bundleOrgId, userIds.size() ) );
        }

        // Bundle commands take user ids as strings, so each Long is converted with String.valueOf.
        String[] userIdsArray = userIds.stream().map( String::valueOf ).toArray( String[]::new );
        statusSwitchChain.addCommand( new BundleUserStatusSwitchNotifier( this.bundleOrgId, userIdsArray, activityStatus ) );

        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext( UserContextBase.OrgUserAction.UPDATE_STATUS );
        try{
            statusSwitchChain.execute( bundleOrgUserContext );
        }catch(UserException userException){
            throw userException;
        }catch(Exception exception){
            throw new UserException(exception);
        }
    }

    @Override
    public void updateStatus(Long[] zuids, ActivityStatus activityStatus) throws UserException {
        throw new UserException( GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Method not supported for bundle accounts" );
    }

    @Override
    public void updateStatus(String[] emailIds, ActivityStatus activityStatus) throws UserException {
        throw new UserException( GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Method not supported for bundle accounts" );
    }

    @Override
    public void updateFlowPrivilege(Long userId, boolean isEnabled) throws UserException {

        // Loaded first so that an unknown id fails before the flow app account is fetched.
        UserBean bundleUser = getUserBean(userId);
        Map<AppAccount.Type, AppAccountBean> appAccounts = this.bundleOrgIntegrator.getAppAccounts();
        // Null when the bundle has no flow app account. The notifier receives that value as is.
        AppAccountBean flowAppAccountBean = appAccounts.get( AppAccount.Type.FLOW );

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        // Checks the target bundle user before the flow status switch runs.
        chainBase.addCommand(new ValidateOperationOnBundleUser(bundleUser));
        // Single-user form of the notifier, taking one bean.
        chainBase.addCommand( new FlowUserStatusSwitchNotifier(this.bundleOrgId, flowAppAccountBean, bundleUser, isEnabled ) );

        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext( UserContextBase.OrgUserAction.UPDATE_FLOW_PRIVILEGE );
        try{
            chainBase.execute( bundleOrgUserContext );
        }catch(UserException userException){
            throw userException;
        }catch(Exception exception){
            throw new UserException(exception);
        }
    }

    @Override
    public void updateFlowPrivilege(Set<Long> userIds, boolean isEnabled) throws UserException {

        // All ids are resolved in one integrator call. A null result throws, but a shorter list is
        // passed on as returned.
        List<UserBean> userBeanList = getUserBeans(userIds);
        Map<AppAccount.Type, AppAccountBean> appAccounts = this.bundleOrgIntegrator.getAppAccounts();
        AppAccountBean flowAppAccountBean = appAccounts.get( AppAccount.Type.FLOW );

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        // Bulk form of the flow notifier, taking the whole bean list.
        chainBase.addCommand( new FlowUserStatusSwitchNotifier(this.bundleOrgId, flowAppAccountBean, userBeanList, isEnabled ) );

        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext( UserContextBase.OrgUserAction.UPDATE_FLOW_PRIVILEGE );
        try{
            chainBase.execute( bundleOrgUserContext );
        }catch(UserException userException){
            throw userException;
        }catch(Exception exception){
            throw new UserException(exception);
        }
    }

    @Override
    public void updateAnalyticsPrivilege( Long userId, Map<Long, BundleOrgUser.Analytics.Role> analyticsAppPrivileges ) throws UserException {

        // Loaded for ValidateOperationOnBundleUser and to fail early on an unknown id.
        UserBean bundleUser = getUserBean(userId);
        Map<AppAccount.Type, AppAccountBean> appAccounts = this.bundleOrgIntegrator.getAppAccounts();
        AppAccountBean analyticsAppAccountBean = appAccounts.get( AppAccount.Type.ANALYTICS );

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        chainBase.addCommand(new ValidateOperationOnBundleUser(bundleUser));
        // Replaces the user's analytics privileges with the given map of workspace id to role,
        // addressing the user by the bundle user id string.
        chainBase.addCommand( new AnalyticsAppPrivilegeUpdateNotifier(this.bundleOrgId, analyticsAppAccountBean, userId.toString(), analyticsAppPrivileges) );

        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext( UserContextBase.OrgUserAction.UPDATE_ANALYTICS_PRIVILEGE );
        try{
            chainBase.execute( bundleOrgUserContext );
        }catch(UserException userException){
            throw userException;
        }catch(Exception exception){
            throw new UserException(exception);
        }
    }

    @Override
    public void patchAnalyticsPrivilege(Set<Long> userIds, Long workspaceId, Analytics.Role role) throws UserException {

        // Resolved before the analytics app account is fetched, so unknown users fail first.
        List<UserBean> bundleUsers = getUserBeans(userIds);
        Map<AppAccount.Type, AppAccountBean> appAccounts = this.bundleOrgIntegrator.getAppAccounts();
        AppAccountBean analyticsAppAccountBean = appAccounts.get( AppAccount.Type.ANALYTICS );

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        // Applies one role for one workspace to every listed user.
        chainBase.addCommand( new AnalyticsAppPrivilegePatchNotifier(this.bundleOrgId, analyticsAppAccountBean, bundleUsers, workspaceId, role ) );

        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext( UserContextBase.OrgUserAction.UPDATE_ANALYTICS_PRIVILEGE );
        try{
            chainBase.execute( bundleOrgUserContext );
        }catch(UserException userException){
            throw userException;
        }catch(Exception exception){
            throw new UserException(exception);
        }
    }

    @Override
    public UserFnBResponse updateCreatorPrivilege(Long userId, Map<Long, Creator.AppPrivilege> creatorsAppPrivileges, AppSharingConfig appSharingConfig) throws UserException {

        Map<AppAccount.Type, AppAccountBean> appAccounts = this.bundleOrgIntegrator.getAppAccounts();
        AppAccountBean creatorAppAccountBean = appAccounts.get( AppAccount.Type.CREATOR );
        // Created outside the try block so it is in scope for building the response after
        // execution.
        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext( UserContextBase.OrgUserAction.UPDATE_CREATOR_PRIVILEGE );

        try{
            // Fetched inside the try, so its USER_DOES_NOT_EXIST passes through the first catch
            // unchanged.
            UserBean userBean = getUserBean(userId);

            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);
            chainBase.addCommand(new ValidateOperationOnBundleUser(userBean));
            // Checks the requested app privileges against the sharing config before the creator
            // notifier is reached.
            chainBase.addCommand(new ValidateSharingMultipleAppsToSingleUser(userBean.getEmailId(), creatorsAppPrivileges, OrgConstants.Version.CREATOR_6, appSharingConfig));
            chainBase.addCommand( new CreatorAppPrivilegeUpdateNotifier(this.bundleOrgId, userId, creatorAppAccountBean, creatorsAppPrivileges) );
            chainBase.execute( bundleOrgUserContext );

            // Reports PARTIAL_SUCCESS when the notifier recorded per-app errors on the context.
            return getUserFnBResponse(bundleOrgUserContext);
        }catch(UserException userException){
            throw userException;
        }catch(Exception exception){
            throw new UserException(exception);
        }
    }

    @Override
    public UserFnBResponse patchCreatorPrivilege(Set<Long> userIds, Long applicationId, Creator.AppPrivilege appPrivilege, AppSharingConfig appSharingConfig) throws UserException {
        throw new RuntimeException( "Not implemented" );
    }

    @Override
    public void deleteUser(Long userId) throws UserException {

        // Resolved before the chain so the notifier gets the full bean, including email and zuid.
        UserBean userBean = getUserBean(userId);
        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext( UserContextBase.OrgUserAction.DELETE_USER );
        ChainBase chainBase = new ChainBase();
        addCommonCommands( chainBase );
        // Bean-based delete notifier for one user. The bulk overload passes a list instead.
        chainBase.addCommand(new BundleUserDeleteNotifier(this.bundleOrgId, userBean));

        try{
            chainBase.execute( bundleOrgUserContext );
        }catch(UserException userException){
            throw userException;
        }catch( Exception exception ) {
            throw new UserException(exception);
        }

    }

    @Override
    public void deleteUsers(Set<Long> userIds) throws UserException {

        // Throws only when the integrator returns null. Ids it cannot find are left out of the
        // returned list.
        List<UserBean> userBeanList = getUserBeans(userIds);
        // Bulk delete reuses the DELETE_USER action of the single-user delete.
        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext( UserContextBase.OrgUserAction.DELETE_USER );
        ChainBase chainBase = new ChainBase();
        addCommonCommands( chainBase );
        chainBase.addCommand(new BundleUserDeleteNotifier(this.bundleOrgId, userBeanList));

        try{
            chainBase.execute( bundleOrgUserContext );
        }catch(UserException userException) {
            throw userException;
        } catch( Exception exception ) {
            throw new UserException(exception);
        }
    }

    @Override
    public OrgUser.UserResultSet getUsers(OrgUser.Query query) throws UserException {
        try{
            Filter orgUserFilter = query.getFilter();
            List<UserBean> userBeans = new ArrayList<>();
            // The filter type selects which source resolves the matching users. Each branch only
            // appends beans to userBeans.
            switch( orgUserFilter.getType() )
            {
                case CORE_FILTER:
                {
                    // The helper turns the query into the integrator's own query form, and the
                    // bundle returns the matching beans directly.
                    userBeans.addAll( this.bundleOrgIntegrator.getUsers( this.integratorHelper.getAllUserQuery(query) ) );
                    break;
                }
                case LAST_ACCESS_FILTER:
                {
                    List<String> zuidForAcceptedUsers = getRegistryUsers(query);
                    if (zuidForAcceptedUsers != null)
                        userBeans.addAll(this.bundleOrgIntegrator.getUsersByZuid(zuidForAcceptedUsers));
                    break;
                }
                case APP_CORE_FILTER: {
                    // The processor returns users grouped by invitation status for the requested
                    // page. Invited users are listed by email and accepted users by zuid.
                    Map<User.InvitationStatus, List<String>> invitationStatusListMap = this.myUsersProcessor.getUsers((OrgUser.CoreFilter) query.getFilter(), query.getPageNumber(), query.getPerPageCount());
                    List<String> emailIdForInvitedUsers = invitationStatusListMap.get(User.InvitationStatus.INVITED);
                    List<String> zuidForAcceptedUsers = invitationStatusListMap.get(User.InvitationStatus.ACCEPTED);

                    // A missing status key yields null from the map and is skipped, so a page
                    // holding only accepted users makes just one integrator call.
                    if (emailIdForInvitedUsers != null)
                        userBeans.addAll(this.bundleOrgIntegrator.getUsersByEmail(emailIdForInvitedUsers));
                    if (zuidForAcceptedUsers != null)
                        userBeans.addAll(this.bundleOrgIntegrator.getUsersByZuid(zuidForAcceptedUsers));
                    break;
                }
                default:
                {
                    // This IllegalArgumentException is caught below and wrapped in a
                    // UserException.
                    throw new IllegalArgumentException( " Filter not yet configured: " + orgUserFilter.getType() );
                }
            }
            // The count passed is the size of this page's bean list, not a separate total of all
            // matches.
            return new OrgUser.UserResultSet(userBeans.size(), userBeans);
        }catch(UserException userException){
            throw userException;
        }catch( Exception exception ) {
            throw new UserException(exception);
        }
    }

    @Override
    public OrgUser getUser(Long userId) throws UserException {
        UserBean userBean = getUserBean(userId);
        // Invited users may have no zuid. They get a null zuid instead of a parse failure.
        Long zuid = userBean.getZuid() != null ? Long.valueOf( Long.parseLong( userBean.getZuid() ) ) : null;
        // The bundle stores the role as a numeric string. A non-numeric value throws
        // NumberFormatException, which is not wrapped because this method has no try block.
        Role orgUserRole = Role.fromRoleNumberUsedInAccounts( Integer.parseInt( userBean.getUserRole() ) );
        ActivityStatus activityStatus = ActivityStatus.fromStringValueInBundle( userBean.getStatus() );
        InvitationStatus invitationStatus = InvitationStatus.fromStringValueInBundle( userBean.getUserType() );
        BundleOrgUser.Builder bundleOrgUserBuilder = BundleOrgUser.newBuilder()
                .withEmail( userBean.getEmailId() )
                .withFirstName( userBean.getFirstName() )
                .withLastName( userBean.getLastName() )
                .withZuid( zuid )
                .withRole( orgUserRole )
                .withActivityStatus( activityStatus )
                .withInvitationStatus(invitationStatus);

        // App privileges are gathered only for plain users. Admins come back with just the
        // identity, role and status fields.
        if( orgUserRole.equals( OrgUser.Role.USER ) )
        {
            Map<AppAccount.Type, AppAccountBean> appAccountBeanMap = this.bundleOrgIntegrator.getAppAccounts();
            AppAccountBean creatorAppAccountBean = appAccountBeanMap.get( Type.CREATOR );
            // Membership in the creator app account. Each of its departments is treated as one
            // creator application.
            AppAccountMemberBean creatorAppAccountMemberBean = this.bundleOrgIntegrator.getAppAccountMember( creatorAppAccountBean, userId.toString() );
            if( creatorAppAccountMemberBean != null ) {
                // Builds one AppPrivilege per department, keyed by the department id parsed as the
                // application id.
                for (DepartmentBean creatorApp : creatorAppAccountMemberBean.getDepartmentList()) {
                    Long applicationId = Long.parseLong(creatorApp.getDepartmentId());
                    EnumSet<AppUser.EditPermission> editPermissions = EnumSet.noneOf(AppUser.EditPermission.class);

                    OrgUser.Creator.AppPrivilege.Builder appPrivilegeBuilder = OrgUser.Creator.AppPrivilege.newBuilder();
                    // Status is set only for active apps, and the builder's default is kept
                    // otherwise.
                    if (creatorApp.isActive()) {
                        appPrivilegeBuilder = appPrivilegeBuilder.withStatus(AppUser.Status.ACTIVE);
                    }
                    // Apps where the user is a developer are not added as creator app privileges
                    if (creatorApp.isDeveloper()) {
                        editPermissions.add(AppUser.EditPermission.DEVELOP_PRODUCTION_APP);
                        continue;
                    }
                    // Role and profile ids are copied only when present, so absent ids stay unset
                    // on the builder.
                    if (creatorApp.hasRoleId()) {
                        appPrivilegeBuilder = appPrivilegeBuilder.withRoleId(Long.valueOf(creatorApp.getRoleId()));
                    }
                    if (creatorApp.hasProfileId()) {
                        appPrivilegeBuilder = appPrivilegeBuilder.withProfileId(Long.valueOf(creatorApp.getProfileId()));
                    }

                    boolean isStagingEnabled = creatorApp.isStagingEnabled();
                    // Marks the app as environment-based only when staging is enabled. Only then
                    // are per-environment permissions read.
                    appPrivilegeBuilder = appPrivilegeBuilder.setAsEnvironmentalApp(isStagingEnabled);
                    if (isStagingEnabled) {
                        for (int i = 0; i < creatorApp.getEnvironmentCount(); i++) {
                            DepartmentBean.Environment environment = creatorApp.getEnvironment(i);
                            // Only DEVELOPMENT and STAGE link names are accepted. Any other
                            // environment type throws, which aborts the whole getUser call.
                            AccountMeta.EnvironmentType environmentType = AccountMeta.EnvironmentType.fromLinkName(environment.getLinkName());
                            // For example, a staging app whose development environment allows
                            // access and whose stage environment allows publishing yields
                            // ACCESS_DEVELOPMENT_APP and PUBLISH_STAGE_TO_PRODUCTION.
                            switch (environmentType) {
                                case DEVELOPMENT: {
                                    if (environment.canAccess()) {
                                        editPermissions.add(AppUser.EditPermission.ACCESS_DEVELOPMENT_APP);
                                    }
                                    if (environment.canPublish()) {
                                        editPermissions.add(AppUser.EditPermission.PUBLISH_DEVELOPMENT_TO_STAGE);
                                    }
                                    break;
                                }
                                case STAGE: {
                                    if (environment.canAccess()) {
                                        editPermissions.add(AppUser.EditPermission.ACCESS_STAGE_APP);
                                    }
                                    if (environment.canPublish()) {
                                        editPermissions.add(AppUser.EditPermission.PUBLISH_STAGE_TO_PRODUCTION);
                                    }
                                    break;
                                }
                                default: {
                                    throw new IllegalArgumentException("Environment not yet supported - " + environment.getLinkName());
                                }
                            }
                        }
                    }

                    // An empty set is not written to the builder, so apps with no edit rights keep
                    // the builder's default.
                    if (!editPermissions.isEmpty()) {
                        appPrivilegeBuilder = appPrivilegeBuilder.setEditPermissions(editPermissions);
                    }
                    Creator.AppPrivilege appPrivilege = appPrivilegeBuilder.build();
                    // Repeated department ids overwrite or merge according to the builder, which
                    // is keyed by application id.
                    bundleOrgUserBuilder.withCreatorAppPrivilege(applicationId, appPrivilege);
                }
            }

            AppAccountBean analyticsAppAccountBean = appAccountBeanMap.get( Type.ANALYTICS );
            // Guards against bundles without an analytics app account. A null member makes the
            // loop below run zero times.
            AppAccountMemberBean analyticsAppAccountMemberBean = analyticsAppAccountBean != null ? this.bundleOrgIntegrator.getAppAccountMember( analyticsAppAccountBean, userId.toString() ) : null;
            for( int i = 0; analyticsAppAccountMemberBean != null && i < analyticsAppAccountMemberBean.getDepartmentCount(); i++ )
            {
                DepartmentBean workspace = analyticsAppAccountMemberBean.getDepartment(i);
                Long workspaceId = Long.valueOf( workspace.getDepartmentId() );
                // The department's role id string is mapped to an analytics workspace role.
                Analytics.Role analyticsWorkspaceRole = Analytics.Role.fromStringValue( workspace.getRoleId() );
                bundleOrgUserBuilder = bundleOrgUserBuilder.withAnalyticsAppPrivilege( workspaceId, analyticsWorkspaceRole );
            }

            AppAccountBean flowAppAccountBean = appAccountBeanMap.get( Type.FLOW );
            AppAccountMemberBean flowAppAccountMemberBean = flowAppAccountBean != null ? this.bundleOrgIntegrator.getAppAccountMember( flowAppAccountBean, userId.toString() ) : null;
            // The flow user type is set only when the user is an active member of the flow app
            // account. Otherwise it is left unset.
            if( flowAppAccountMemberBean != null && flowAppAccountMemberBean.isActive() )
            {
                bundleOrgUserBuilder = bundleOrgUserBuilder.withFlowUserType( Flow.Type.USER );
            }
        }

        return bundleOrgUserBuilder.build();
    }

    @Override
    public void resendInvite(Long userId) throws UserException {
        // Calls the integrator directly, with no chain and no user lookup, using the bundle user
        // id as a string.
        this.bundleOrgIntegrator.resendInvitation( userId.toString() );
    }

    /**
     * Reads the current user on each call, so the permission check uses whoever is logged in when
     * the chain is built.
     */
    private void addCommonCommands( ChainBase chainBase ){

        String loginUserEmailId = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        chainBase.addCommand(new OrgActionPermissionValidator(loginUserEmailId, OrgConstants.Version.CREATOR_6));
    }

    /**
     * A null error list gives SUCCESS. Any non-null list, even an empty one, gives PARTIAL_SUCCESS
     * carrying those errors.
     */
    private UserFnBResponse getUserFnBResponse( UserContextBase userContextBase )
    {
        if( userContextBase.getErrors() == null )
        {
            return UserFnBResponseImpl.newBuilder( UserFnBResponse.Status.SUCCESS ).build();
        }
        return UserFnBResponseImpl.newBuilder( UserFnBResponse.Status.PARTIAL_SUCCESS ).withErrors( userContextBase.getErrors() ).build();
    }

    /**
     * Notifiers are added in the order analytics, flow, creator. The analytics and flow notifiers
     * are added only if the bundle has those app accounts, while the creator notifier is always
     * added.
     */
    private ChainBase getUserTypeSwitchChain( String bundleUserId, OrgUser.Role userRole ) throws UserException
    {

        ChainBase typeSwitchChain = new ChainBase();
        addCommonCommands(typeSwitchChain);
        Map<AppAccount.Type, AppAccountBean> appAccounts = this.bundleOrgIntegrator.getAppAccounts();
        AppAccountBean analyticsAppAccountBean = appAccounts.get( AppAccount.Type.ANALYTICS );
        AppAccountBean flowAppAccountBean = appAccounts.get( AppAccount.Type.FLOW );
        AppAccountBean creatorAppAccountBean = appAccounts.get( AppAccount.Type.CREATOR );
        if (analyticsAppAccountBean != null){
            typeSwitchChain.addCommand(new AnalyticsTypeSwitchNotifier(this.bundleOrgId, analyticsAppAccountBean, bundleUserId, userRole));
        }
        if (flowAppAccountBean != null){
            typeSwitchChain.addCommand(new FlowTypeSwitchNotifier(this.bundleOrgId, flowAppAccountBean, bundleUserId, userRole));
        }
        // Added even when the creator account bean is null, and that null goes to the notifier as
        // is.
        typeSwitchChain.addCommand(new CreatorTypeSwitchNotifier(this.bundleOrgId, creatorAppAccountBean, bundleUserId, userRole));
        return typeSwitchChain;
    }

    /**
     * Converts the id to a string for the integrator and turns a null result into
     * USER_DOES_NOT_EXIST, with the id under User_Id in the error info.
     */
    private UserBean getUserBean(Long userId) throws UserException
    {
        UserBean userBean = this.bundleOrgIntegrator.getUser( userId.toString() );
        if( userBean != null )
        {
            return userBean;
        }
        Map<String, Object> errorInfo = new HashMap<>();
        errorInfo.put( "User_Id", userId );
        throw new UserException( OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist", errorInfo );
    }

    /**
     * Ids are stringified in the set's iteration order, so {5, 9} may be sent as ["5", "9"] or
     * ["9", "5"]. Only a null result raises USER_DOES_NOT_EXIST, with the whole set under
     * User_Ids.
     */
    private List<UserBean> getUserBeans(Set<Long> userIds) throws UserException
    {
        List<String> userIdsList = new ArrayList<>();
        userIds.forEach( (userId) -> userIdsList.add( userId.toString() ) );
        List<UserBean> userBeans = this.bundleOrgIntegrator.getUsers( userIdsList );
        if( userBeans != null )
        {
            return userBeans;
        }
        Map<String, Object> errorInfo = new HashMap<>();
        errorInfo.put( "User_Ids", userIds );
        throw new UserException( OrgUserErrorCode.USER_DOES_NOT_EXIST, "Users does not exist", errorInfo );
    }

    private List<String> getRegistryUsers(OrgUser.Query orgUserQuery)
    {
        throw new RuntimeException("Yet to be implemented");
    }
}

package com.zoho.creator.authz.internal.iam.accountclosure;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Strings;
import com.zoho.accounts.CloseAccountUtil;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.internal.service.AdHocAccountDeletionServiceImpl;
import com.zoho.creator.authz.accountdeletion.service.AdHocAccountDeletionService;
import com.zoho.creator.authz.accountdeletion.validator.AccountDeletionValidationException;
import com.zoho.creator.authz.accountdeletion.validator.AdHocAccountDeletionValidator;
import com.zoho.creator.authz.accountdeletion.validator.ValidationFailureCode;
import com.zoho.creator.authz.accountdeletion.validator.ValidationResult;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.iam.accountclosure.IAMAccountClosureService;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton service that answers IAM account-closure callbacks for Creator workspaces. Every
 * public method catches its own exceptions and returns a CloseAccountUtil status JSON, so callers
 * never see a thrown exception.
 */
public class CreatorAccountClosureServiceImpl implements IAMAccountClosureService, Singleton {

    /**
     * Filled lazily by getInstance; the constructor is private, so this holder is the only way to
     * obtain the service.
     */
    private static final SingletonEncapsulate<CreatorAccountClosureServiceImpl> CREATOR_ACCOUNT_CLOSURE_SERVICE_IMPL = SingletonEncapsulate.newInstance();
    private final Logger logger ;
    private final PublicUserHelper publicUserHelper;
    private final AppOwnerProcessor appOwnerProcessor;
    private final PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
    private final AdHocAccountDeletionValidator adHocAccountDeletionValidator;
    private final AdHocAccountDeletionService adHocAccountDeletionService;

    /**
     * Built once when the class loads, from the rebranded server name. Every service_url in the
     * responses starts with this value.
     */
    private static final String BASE_URL = "https://"+ BusinessUtil.getRebrandValForKey("creatorservername");


    // Error Message Templates (for IAM)
    private static final String ZOHO_ONE_BUNDLE_EXISTS_MSG = "This workspace is associated with ZohoOne bundle.";
    /**
     * Filled in with Strings.lenientFormat, which replaces only %s. Surplus arguments are appended
     * in square brackets instead of failing.
     */
    private static final String ZOHO_ONE_BUNDLE_EXISTS_CUSTOM_MSG = "This workspace %s, is associated with ZohoOne bundle. Please cancel the ZohoOne subscription to proceed further.";
    private static final String DIRECTORY_BUNDLE_EXISTS_MSG = "This workspace is associated with ZohoDirectory.";
    private static final String DIRECTORY_BUNDLE_EXISTS_CUSTOM_MSG = "This workspace %s, is associated with ZohoDirectory. Please close the ZohoDirectory account to proceed further";

    // Error Message Templates (for super admin transfer)
    private static final String PATH_FOR_SUPER_ADMIN_TRANSFER_C6 = "/userhome/%s/admindashboard#users";
    private static final String PATH_FOR_SUPER_ADMIN_TRANSFER_C5 = "/userhome/%s/dashboard/setup#manageusers";
    /**
     * Read from properties once, at class load; a later change to the property is not picked up.
     */
    private static final String HELP_LINK_FOR_SUPER_ADMIN_TRANSFER = PropertiesUtil.ZCProperties.get("help.url.superadmin.transfer");
    private static final String CUSTOM_MSG_FOR_SUPER_ADMIN_TRANSFER = "You are the super admin of the Creator workspace %s. Please transfer the super admin role to another user or delete the workspace in Creator.";
    
    // Error Message Templates (for app ownership transfer)
    private static final String PATH_FOR_APP_OWNERSHIP_TRANSFER = "/userhome/%s/dashboard";
    private static final String MSG_FOR_APP_OWNERSHIP_TRANSFER = "The User owns one or more apps in this Creator workspace.";
    private static final String CUSTOM_MSG_FOR_APP_OWNERSHIP_TRANSFER = "You are the owner for the following apps: %s in the workspace %s. Please transfer the ownership to another user to proceed further.";
    /**
     * Custom message for any validation failure code that the switch in
     * transformValidationResultToJSONForPreCloseAccountCheck does not handle by name.
     */
    private static final String DEFAULT_CUSTOM_MSG_FOR_PRE_CLOSE_ACCOUNT_CHECK = "You are the owner of this Creator workspace %s. Please go to Creator to delete the workspace.";
    private static final String HELP_LINK_FOR_WORKSPACE_DELETION = PropertiesUtil.ZCProperties.get("help.url.workspace.deletion");

    public static CreatorAccountClosureServiceImpl getInstance() {
        return CREATOR_ACCOUNT_CLOSURE_SERVICE_IMPL.initializeIfNotAndGet(CreatorAccountClosureServiceImpl::new);
    }

    private CreatorAccountClosureServiceImpl() {
        appOwnerProcessor = AppOwnerProcessorImpl.getInstance();
        publicUserHelper = PublicUserHelperImpl.getInstance();
        adHocAccountDeletionValidator = AdHocAccountDeletionValidator.getInstance();
        adHocAccountDeletionService = AdHocAccountDeletionServiceImpl.getInstance();
        logger = Logger.getLogger(CreatorAccountClosureServiceImpl.class.getName());
    }

    /**
     * Performs pre-close checks on a member for account closure.
     * This method checks if the workspace and user are valid and active,
     * and returns the appropriate response based on the user's role in the workspace.
     *
     * @param requestId    The unique request ID for tracking.
     * @param workspaceId  The workspace ID.
     * @param type         The account close type.
     * @param zuid         The user's zuid.
     * @return JSONObject containing the result of the pre-check or an error response if the account/user is invalid or an exception occurs.
     */

    @Override
    public JSONObject preCloseMembersCheck(String requestId, String workspaceId, CloseAccountUtil.AccountCloseType type, String zuid) {
        logger.log(Level.SEVERE, "[preCloseMembersCheck] - REQUEST_ID :: {0}, call invoked for ZUID :: {1}, WORKSPACE_ID :: {2}, ZID_TYPE :: {3}", 
                    new Object[] { requestId, zuid, workspaceId, type.getZIDType() });
        try {
            // A null or non-numeric workspaceId throws here and is reported as
            // ERROR_ON_PROCESSING, not as ERROR_NO_SUCH_ACCOUNT.
            long workspaceIdLong = Long.parseLong(workspaceId);
            Optional<Workspace.AccessStatus> accessStatus = publicUserHelper.getWorkspaceAccessStatusIfExists(workspaceIdLong);
            // For member checks, a workspace already marked for cleanup is treated exactly like a
            // missing one. preCloseAccountCheck instead separates the two cases.
            if (accessStatus.isEmpty() || accessStatus.get().isMarkedForCleanup()) {
                logger.log(Level.SEVERE, "[Anomalies][preCloseMembersCheck] - Invalid Workspace :: {0}, User :: {1}, Access Status :: {2}", new Object[]{workspaceId, zuid, accessStatus});
                return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NO_SUCH_ACCOUNT);
            }
            
            MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
            MyUsersProcessor.UserBean userBean = MangoBean.newBiter(workspaceId)
                                                            .sourBite(myUsersProcessor::getUserBeanByZuid, Long.parseLong(zuid));                                                        
            // A user whose status is DELETED counts as nonexistent, the same as no user row at
            // all.
            if(userBean == null || userBean.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {
                logger.log(Level.SEVERE, "[Anomalies][preCloseMembersCheck] - Workspace :: {0}, Invalid User :: {1}", new Object[]{workspaceId, zuid});
                return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NO_SUCH_USER);
            }
            // The role and app-ownership checks run through the same MangoBean.newBiter call on
            // workspaceId that the user lookup used.
            return MangoBean.newBiter(workspaceId)
                    .sourBite(this::constructPreCloseMembersCheckResponse, workspaceIdLong, userBean);
        } catch (Exception exception) {
            // Any failure, including a bad zuid, becomes ERROR_ON_PROCESSING. The stack trace is
            // logged separately on the next line.
            logger.log(Level.SEVERE, "[Exception][preCloseMembersCheck] Exception occurred while processing preCloseMembersCheck for the user: {0}, in the workspace: {1}. Exception : {2}",new Object[] { zuid, workspaceId, exception });
            logger.log(Level.SEVERE, "[Exception][preCloseMembersCheck][stacktrace]", exception);
            return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_ON_PROCESSING);
        }
    }

 // Performs pre-close account checks for a Zoho Creator workspace.
    // This method validates if the workspace is eligible for account closure
    // and also checks if the workspace is already closed.
    //
    // @param requestId   The unique request ID for tracking the call.
    // @param workspaceId The workspace ID to be checked.
    // @return JSONObject containing the result of the pre-close account check. Returns an error response in case of failure or account closure issues.
    
    @Override
    public JSONObject preCloseAccountCheck(String requestId, String workspaceId) {
        logger.log(Level.SEVERE, "[preCloseAccountCheck] - REQUEST_ID :: {0}, call invoked for WORKSPACE_ID :: {1}", 
                      new Object[] { requestId, workspaceId });
        try {
            long workspaceIdLong = Long.parseLong(workspaceId);
            Optional<Workspace.AccessStatus> accessStatus = publicUserHelper.getWorkspaceAccessStatusIfExists(workspaceIdLong);
            // Missing and already-closed workspaces get different codes here, so a repeated
            // pre-check on a closed workspace reports PRE_CHECK_ACC_CLOSED and not "no such
            // account".
            if (accessStatus.isEmpty()) {
                logger.log(Level.SEVERE, "[Anomalies][preCloseAccountCheck] - Invalid Workspace :: {0}", new Object[]{workspaceId});
                return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NO_SUCH_ACCOUNT);
            }
            if(accessStatus.get().isMarkedForCleanup()){
                logger.log(Level.SEVERE, "[Anomalies][preCloseAccountCheck] - Workspace :: {0},  Access Status :: {1}, Workspace is already closed", new Object[]{workspaceId, accessStatus.get()});
                return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_ACC_CLOSED);
            }
            Workspace.AccountType accountType = publicUserHelper.getAccountType(workspaceIdLong);
            // Only CREATOR accounts go through eligibility validation. Every other account type is
            // reported as closable without any further check.
            if(accountType == Workspace.AccountType.CREATOR) {
                return constructPreCloseAccountCheckResponse(workspaceIdLong);
            }
            logger.log(Level.SEVERE, "[preCloseAccountCheck] - Workspace :: {0},  Account Type :: {1}", new Object[]{workspaceId, accountType});
            return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_ACC_CAN_CLOSE);
        } catch (Exception exception) {
            logger.log(Level.SEVERE, "[Exception][preCloseAccountCheck] Exception occurred while processing preCloseAccountCheck for workspaceId: {0}. Exception : {1}", new Object[]{workspaceId, exception});
            logger.log(Level.SEVERE, "[Exception][preCloseAccountCheck][stacktrace]", exception);
            return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_ON_PROCESSING);
        }
    }

    /**
     * Closes a member from the workspace if they meet the conditions.
     * Deletes either the invitation or the member based on their invitation status.
     *
     * @param workspaceId     The workspace ID.
     * @param zuid            The member's zuid.
     * @param additionalParams Additional parameters for performing the action.
     * @return JSONObject indicating success or failure.
    */

    @Override 
    public JSONObject closeMember(String workspaceId, String zuid, JSONObject additionalParams) {
        logger.log(Level.SEVERE, "[closeMember] - invoked for workspaceId :: {0}, zuid :: {1}, additionalParams :: {2}", new Object[]{workspaceId, zuid, additionalParams});
        try{
            long workspaceIdLong = Long.parseLong(workspaceId);
            Optional<Workspace.AccessStatus> accessStatus = publicUserHelper.getWorkspaceAccessStatusIfExists(workspaceIdLong);
            if (accessStatus.isEmpty() || accessStatus.get().isMarkedForCleanup()) {
                logger.log(Level.SEVERE, "[Anomalies][closeMember] - Invalid Workspace :: {0}, User :: {1}, Access Status :: {2}", new Object[]{workspaceId, zuid, accessStatus});
                return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NO_SUCH_ACCOUNT);
            }
            MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
            MyUsersProcessor.UserBean userBean = MangoBean.newBiter(workspaceId)
                                                            .sourBite(myUsersProcessor::getUserBeanByZuid, Long.parseLong(zuid));                                                        
            if(userBean == null || userBean.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {
                logger.log(Level.SEVERE, "[Anomalies][closeMember] - Workspace :: {0}, Invalid User :: {1}", new Object[]{workspaceId, zuid});
                return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NO_SUCH_USER);
            }
            return MangoBean.newBiter(workspaceId)
                    .sourBite(this::performCloseMember, workspaceIdLong, userBean);
        }
        catch(Exception exception){
            logger.log(Level.SEVERE, "[Exception][closeMember] Exception occurred while processing closeMember for the user: {0}, in the workspace: {1}. Exception : {2}", new Object[] {zuid, workspaceId, exception});
            logger.log(Level.SEVERE, "[Exception][closeMember][stacktrace]", exception);
            // Failures here report CLOSE_MEMBERS_FAILED, the same code performCloseMember returns
            // when the deletion reports false.
            return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.CLOSE_MEMBERS_FAILED);
        }
    }

    /**
     * Closes an account for a Zoho Creator workspace. 
     * Checks if the workspace exists and is not already closed, then either performs metadata deletion
     * for Creator workspaces or marks the account as closed otherwise.
     * @param workspaceId The workspace ID of the account to be closed.
     * @return JSONObject containing the result of the account closure operation.
     *         Returns a success response on successful closure, or an error response on failure.
     */

    @Override 
    public JSONObject closeAccount(String workspaceId) {
        logger.log(Level.SEVERE, "[closeAccount] - invoked for workspaceId :: {0}", new Object[]{workspaceId});
        try{
            long workspaceIdLong = Long.parseLong(workspaceId);
            Optional<Workspace.AccessStatus> accessStatus = publicUserHelper.getWorkspaceAccessStatusIfExists(workspaceIdLong);
            if (accessStatus.isEmpty()) {
                logger.log(Level.SEVERE, "[Anomalies][closeAccount] - Invalid Workspace :: {0}", new Object[]{workspaceId});
                return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NO_SUCH_ACCOUNT);
            }
            // A second close request for a workspace already marked for cleanup returns
            // CLOSE_ACCOUNT_CLOSED and does not run deletion or the table update again.
            if(accessStatus.get().isMarkedForCleanup()){
                logger.log(Level.SEVERE, "[Anomalies][closeAccount] - Workspace :: {0},  Access Status :: {1}, Workspace is already closed", new Object[]{workspaceId, accessStatus.get()});
                return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.CLOSE_ACCOUNT_CLOSED);
            }
            Workspace.AccountType accountType = publicUserHelper.getAccountType(workspaceIdLong);
            // CREATOR workspaces get instant metadata deletion. Any other account type is only
            // flagged as closed in Spaceids.
            if(accountType.equals(Workspace.AccountType.CREATOR)) {
                return performMetaDeletion(workspaceIdLong);
            }
            return markAccountAsClosed(workspaceIdLong);
        } catch (Exception exception) {
            logger.log(Level.SEVERE, "[Exception][closeAccount] Exception occurred while processing closeAccount for workspaceId: {0}. Exception : {1}", new Object[]{workspaceId, exception});
            logger.log(Level.SEVERE, "[Exception][closeAccount][stacktrace]", exception);
            return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.CLOSE_ACCOUNT_FAILED);
        }
    }

    /**
     * Deletes members from the workspace.
     * 
     * @param requestId The unique request ID for tracking.
     * @param workspaceId The workspace ID.
     * @return JSONObject indicating that the feature is not implemented.
     */

    @Override
    public JSONObject deleteMembers(String requestId, String workspaceId) {
        logger.log(Level.SEVERE, "[deleteAccount] : deleteMembers - invoked for requestId :: {0}, workspaceId :: {1}", new Object[]{requestId, workspaceId});
        return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
    }

    /**
     * Deletes accounts associated with the given workspace IDs.
     * 
     * @param requestId The unique request ID for tracking.
     * @param workspaceIds A list of workspace IDs to delete.
     * @return JSONObject indicating that the feature is not implemented.
    */

    @Override
    public JSONObject deleteAccount(String requestId, JSONArray workspaceIds) {
        logger.log(Level.SEVERE, "[deleteAccount] : deleteAccount - invoked for requestId :: {0}, workspaceIds :: {1}", new Object[]{requestId, workspaceIds});
        return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
    }

    /**
     * Handles JSON responses for the pre-close members check based on the user's role.
     * Returns critical user info if the role is super admin of a Creator workspace or with ownership of atleast one app,
     * otherwise returns a success response.
     *
     * @param workspaceId The workspace ID.
     * @param userBean    The UserBean object containing user info.
     * @return JSONObject containing the result.
     */

    public JSONObject constructPreCloseMembersCheckResponse(long workspaceId, MyUsersProcessor.UserBean userBean) {
        // Role is compared as the integer stored in the database. Only a super admin of a CREATOR
        // workspace is reported as critical for that role. A super admin of any other account type
        // is reported as not critical, and their app ownership is not checked.
        if(userBean.getRole() == User.RoleInDB.SUPER_ADMIN.getIntValue()){
            Workspace.AccountType accountType = publicUserHelper.getAccountType(workspaceId);
            if(accountType == Workspace.AccountType.CREATOR){
                return constructPreCloseMembersCheckResponseForSuperAdmin(workspaceId, userBean);
            }
            else{
                return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_MEMBERS_NO_CRITICAL_USER);
            }
        }
        // Users who are not super admins are critical only if they own at least one app.
        return constructPreCloseMembersCheckResponseForSharedUser(workspaceId, userBean);
    }

    /**
     * Returns the pre-close members check response for super admin users.
     * Adds critical user info with the link to transfer the super admin role.
     *
     * @param workspaceId The workspace ID.
     * @param userBean    The UserBean object containing user info.
     * @return JSONObject containing the result.
     */
    private JSONObject constructPreCloseMembersCheckResponseForSuperAdmin(long workspaceId, MyUsersProcessor.UserBean userBean){

        // A single critical_users entry is added, keyed by the user's zuid as a string, e.g.
        // "12345" -> {status_code, message, custom_message, help_link, service_url}.
        JSONObject finalResponse = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_MEMBERS_CRITICAL_USERS);
                                    
        String workspaceScreenName = publicUserHelper.getScreenName(workspaceId);
        Workspace.CreatorVersion creatorVersion = publicUserHelper.getCreatorVersion(workspaceId);
        // CREATOR_6 workspaces link to the admin dashboard. Every other version falls back to the
        // C5 setup path.
        String serviceUrl = buildServiceUrl(creatorVersion == Workspace.CreatorVersion.CREATOR_6 ? PATH_FOR_SUPER_ADMIN_TRANSFER_C6 : PATH_FOR_SUPER_ADMIN_TRANSFER_C5, workspaceScreenName);

        JSONObject userSpecificResponse = new JSONObject()
            .put("status_code", CloseAccountUtil.StatusCode.CRITICAL_USER_ADMIN.getCode())
            .put("message", CloseAccountUtil.StatusCode.CRITICAL_USER_ADMIN.getMessage())
            .put("custom_message", Strings.lenientFormat(CUSTOM_MSG_FOR_SUPER_ADMIN_TRANSFER, workspaceScreenName))
            .put("help_link", HELP_LINK_FOR_SUPER_ADMIN_TRANSFER)
            .put("service_url", serviceUrl);

        JSONObject criticalUsers = new JSONObject();
        criticalUsers.put(String.valueOf(userBean.getZuid()), userSpecificResponse);

        finalResponse.put("critical_users", criticalUsers);
        return finalResponse; 
    }

    /**
     * Returns the pre-close members check response for shared users.
     * Checks if the user owns any apps and adds critical user info if so.
     *
     * @param workspaceId The workspace ID.
     * @param userBean    The UserBean object containing user info.
     * @return JSONObject containing the result.
     */
    private JSONObject constructPreCloseMembersCheckResponseForSharedUser(long workspaceId, MyUsersProcessor.UserBean userBean){
        
        // Ownership is looked up by the internal user ID, not by zuid. An empty list means the
        // user is not critical.
        List<String> appsOwnedByUser = appOwnerProcessor.getAppNamesOwnedByUser(userBean.getUserId());
        if(appsOwnedByUser.isEmpty()) {
            return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_MEMBERS_NO_CRITICAL_USER);
        }
                 
        String workspaceScreenName = publicUserHelper.getScreenName(workspaceId);
        JSONObject finalResponse = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_MEMBERS_CRITICAL_USERS);

        // Unlike the super admin entry, this entry has no help_link and uses a fixed message
        // rather than the status code's own message.
        JSONObject userSpecificResponse = new JSONObject()
            .put("status_code", CloseAccountUtil.StatusCode.CRITICAL_USER_OTHER_REASON.getCode())
            .put("message", MSG_FOR_APP_OWNERSHIP_TRANSFER)
            .put("custom_message", Strings.lenientFormat(CUSTOM_MSG_FOR_APP_OWNERSHIP_TRANSFER, String.join(",", appsOwnedByUser), workspaceScreenName))
            .put("service_url", buildServiceUrl(PATH_FOR_APP_OWNERSHIP_TRANSFER, workspaceScreenName));

        JSONObject criticalUsers = new JSONObject();
        criticalUsers.put(String.valueOf(userBean.getZuid()), userSpecificResponse);

        finalResponse.put("critical_users", criticalUsers);
        return finalResponse;
    }

    /**
     * Constructs the JSON response for pre-checking account closure.
     * Passes the workspace ID to the validation logic for processing.
     * 
     * @param workspaceId The workspace ID.
     * @return JSONObject containing the result of the pre-check operation.
     */
    private JSONObject constructPreCloseAccountCheckResponse(long workspaceId) {
        // Validates with the same IAM_ACCOUNT_CLOSED deletion source that performMetaDeletion
        // passes, so the pre-check and the close request name the same source.
        ValidationResult validationResult = adHocAccountDeletionValidator.validateAccountEligibilityForClosure(workspaceId,
                AccountDeletionConstants.DeletionSource.IAM_ACCOUNT_CLOSED);
        return transformValidationResultToJSONForPreCloseAccountCheck(validationResult, workspaceId);
    }

    /**
     * Transforms the provided validation result into a JSON response for the pre-close account check.
     * If the validation fails, appropriate status codes and messages indicating specific reasons for failure
     * as provided in the validation result are constructed. Otherwise, it constructs a successful response.
     * 
     * @param validationResult The validation result containing success status and failure code.
     * @param workspaceId The workspace ID.
     * @return JSONObject containing the transformed pre-close account check response.
     */
    private JSONObject transformValidationResultToJSONForPreCloseAccountCheck(ValidationResult validationResult,
            long workspaceId) {
        if (!validationResult.isSuccess()) {
            logger.log(Level.SEVERE, "[preCloseAccountCheck][transformValidationResultToJSONForPreCloseCheck] - Workspace :: {0}, Validation failed with code :: {1}", 
                                        new Object[]{workspaceId, validationResult.getValidationFailureCode()});
            ValidationFailureCode validationFailureCode = validationResult.getValidationFailureCode();
            String workspaceScreenName = publicUserHelper.getScreenName(workspaceId);
            // Switching on a null failure code throws NullPointerException. That exception is
            // caught in preCloseAccountCheck and reported as ERROR_ON_PROCESSING.
            switch (validationFailureCode) {
                case PAID_PLAN_NOT_ALLOWED:
                    return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_CANCEL_SUBSCRIPTION);
                case ZOHO_ONE_BUNDLE_EXISTS:
                    return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_CLOSE_IN_PORTAL, ZOHO_ONE_BUNDLE_EXISTS_MSG,
                            Strings.lenientFormat(ZOHO_ONE_BUNDLE_EXISTS_CUSTOM_MSG, workspaceScreenName));
                case DIRECTORY_BUNDLE_EXISTS:
                    return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_CLOSE_IN_PORTAL, DIRECTORY_BUNDLE_EXISTS_MSG,
                            Strings.lenientFormat(DIRECTORY_BUNDLE_EXISTS_CUSTOM_MSG, workspaceScreenName));
                // Any failure code not named above, including codes added later, falls back to the
                // generic "delete in Creator" response, which carries a help link and the base
                // URL.
                default:
                    logger.log(Level.SEVERE, "[preCloseAccountCheck][transformValidationResultToJSONForPreCloseCheck] - Workspace :: {0}, Unhandled ValidationFailureCode :: {1}", new Object[]{workspaceId, validationFailureCode});
                    return CloseAccountUtil
                            .constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_INTEGRATION_CLOSE_IN_PORTAL,
                                    validationResult.getValidationFailureCode().getMessage() ,
                                    Strings.lenientFormat(DEFAULT_CUSTOM_MSG_FOR_PRE_CLOSE_ACCOUNT_CHECK, workspaceScreenName))
                            .put("help_link", HELP_LINK_FOR_WORKSPACE_DELETION).put("service_url", BASE_URL);
            }
        }
        return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_ACC_CAN_CLOSE);    
    }



    /**
     * Performs the actual closing of the member by deleting the invitation or member.
     * 
     * @param workspaceId The workspace ID.
     * @param userBean The user bean containing user details.
     * @return JSONObject indicating success or failure of the action.
     * @throws Exception If an error occurs while deleting the invitation or member.
     */
    private JSONObject performCloseMember(long workspaceId , MyUsersProcessor.UserBean userBean) throws Exception {
        // The bean is looked up per workspace, keyed by the workspace ID as a string.
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", String.valueOf(workspaceId));
        boolean isDeletedSuccessfully = false;
        // Users who are still only invited are removed by deleting their invitation by email. All
        // other users are removed as members by zuid.
        if(userBean.getInvitationStatus().equals(User.InvitationStatus.INVITED.getValue())){
            isDeletedSuccessfully = zohoCreatorBean.deleteInvitation(workspaceId, userBean.getEmailId());
        }
        else{
            isDeletedSuccessfully = zohoCreatorBean.deleteMember(workspaceId, userBean.getZuid());
        }
        // A false result from the bean is reported as CLOSE_MEMBERS_FAILED and does not throw.
        if(isDeletedSuccessfully) {
            return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.CLOSE_MEMBERS_SUCCESS_CAN_REMOVE_USER);
        }
        return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.CLOSE_MEMBERS_FAILED);
    }

    /**
     * Marks the account as closed for non-Creator workspaces by updating the SPACEIDS table.
     * Updates the IS_MARKED_FOR_DELETED and ACCESS_STATUS columns for the workspace's creator user ID.
     * 
     * @param workspaceId The workspace ID of the account to be marked as closed.
     * @return JSONObject indicating success of the operation.
     * @throws DataAccessException If an error occurs during the database update.
     */  
    private JSONObject markAccountAsClosed(long workspaceId) throws DataAccessException {
        // The update below matches on CREATOR_USER_ID, not on the workspace ID. Every Spaceids row
        // carrying this creator user ID is flagged.
        long spaceIdCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(workspaceId);
        UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
        updateQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", true);
        // Setting IAM_CLOSED and the deletion flag together is what lets later calls see
        // isMarkedForCleanup() and return the "already closed" codes.
        updateQuery.setUpdateColumn("ACCESS_STATUS", Workspace.AccessStatus.IAM_CLOSED.getIntValue());
        // Modification time is stored as epoch milliseconds.
        updateQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
        Criteria criteria = ZCCriteria.get(Column.getColumn("Spaceids", "CREATOR_USER_ID"), spaceIdCreatorUserId, 0);
        updateQuery.setCriteria(criteria);
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(updateQuery);
        // Cached details are invalidated only after the update returns. If the update throws, this
        // step is skipped and closeAccount reports CLOSE_ACCOUNT_FAILED.
        publicUserMetaManagerBean.invalidateZidDetailsForCreatorUserId(spaceIdCreatorUserId);
        logger.log(Level.SEVERE, "Workspace marked as closed in SPACEIDS table for WORKSPACE_ID :: {0}", workspaceId);
        return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.CLOSE_ACCOUNT_SUCCESS);
    }

    /**
     * Exceptions from the deletion service are not caught here. They propagate to closeAccount,
     * which reports CLOSE_ACCOUNT_FAILED.
     */
    private JSONObject performMetaDeletion(long workspaceId) throws AccountDeletionException, AccountDeletionValidationException {
        adHocAccountDeletionService.performInstantMetaDeletion(workspaceId, AccountDeletionConstants.DeletionSource.IAM_ACCOUNT_CLOSED);
        return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.CLOSE_ACCOUNT_SUCCESS);
    }

    /**
     * Example: with screen name "acme" and the C6 template, this gives BASE_URL +
     * "/userhome/acme/admindashboard#users". The screen name is inserted as is, with no URL
     * encoding.
     */
    private String buildServiceUrl(String pathTemplate, Object... args) {
        return BASE_URL + String.format(pathTemplate, args);
    }

}

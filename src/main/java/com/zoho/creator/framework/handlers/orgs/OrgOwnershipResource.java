/*
 * Serves a REST resource for transferring ownership of the current organization to another user.
 * fetchAll reports whether the account is eligible, whether the caller is a super admin, and one
 * page of candidate users built by getEligibleUsers. fetch checks one proposed owner, and update
 * carries out the transfer; both first call authorize, which rejects ZOHOONE_BUNDLE orgs through
 * validateCreatorOrg. In CREATOR_BUNDLE orgs the bundle org id and its child app map go to
 * OrgOwnerTransferIntegrator, while other orgs use OrgOwnerTransferManager or the AuthManager
 * org-owner bean. Every method reads the workspace id and the org type from AppCreatorUtil and
 * AppScriptUtil.currentOrg rather than from its arguments.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.context.OrgOwnerTransferContext;
import com.zoho.creator.authz.dao.userdb.UserPermissionDao;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.internal.context.OrgOwnerTransferContextImpl;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.manager.OrgOwnerTransferManager;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.iengine.dto.directory.OrgOwnerTransferInfo;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.directory.AllUserIntegrator;
import com.zoho.creator.iengine.integrator.directory.OrgOwnerTransferIntegrator;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTConstants;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ICRESTRepresentation;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgOwnershipResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(OrgOwnershipResource.class.getName());

    // JSON Keys and Response Values
    private static final String USER_ID = "user_id";
    /**
     * EMAIL_ID is the key read from the update request body in bundle orgs and also the key
     * written for each user in getEligibleUsers; USER_ID is echoed back in every response.
     */
    private static final String EMAIL_ID = "email_id";
    private static final String RESULT = "result";
    private static final String SUCCESS = "success";
    private static final String ERROR = "error";
    private static final String ERRORS = "errors";
    private static final String USERS = "users";
    private static final String HAS_MORE = "hasMore";

    /**
     * Shared lookup used for super admin checks, turning local user ids or emails into zuids, and
     * finding the current super admin's zuid.
     */
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    /**
     * Bound to CREATOR_6; fetchAll uses it for org-level error codes and fetch uses it for
     * per-user error codes in non-bundle orgs.
     */
    private final OrgOwnerTransferManager orgOwnerTransferManager = OrgOwnerTransferManager.getInstance(Workspace.CreatorVersion.CREATOR_6);

    /**
     * The workspace id and org type are read before the try only so that both catch blocks can log
     * them.
     */
    public void authorize(ICRESTUri icrestUri, ICRESTConstants.Method method, ICRESTRepresentation icrestRepresentation) throws ICRESTException {
        long workspaceId = AppCreatorUtil.getZohoSpaceId();
        OrgConstants.CreatorOrgType creatorOrgType = ((CreatorOrg)AppScriptUtil.currentOrg.get()).getCreatorOrgType();
        try {
            validateCreatorOrg();
        } catch (ICRESTException exception) {
            LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : authorize - exception occurred for workspaceId :: {0}, creatorOrgType :: {1}, {2}", new Object[]{workspaceId, creatorOrgType, exception});
            throw exception;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : authorize - exception occurred for workspaceId :: {0}, creatorOrgType :: {1}, {2}", new Object[]{workspaceId, creatorOrgType, exception});
            ICRESTCustomException.throwGeneralError();
        }
    }

    /**
     * fetchAll does not call authorize, so unlike fetch and update it also answers for
     * ZOHOONE_BUNDLE orgs. The result is a list holding exactly one JSON object.
     */
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        List<ResourceObject> resultObjList = new ArrayList<>();
        JSONObject responseJson = new JSONObject();

        long workspaceId = AppCreatorUtil.getZohoSpaceId();
        try {
            // The account counts as eligible only when the manager returns no org validation error
            // codes for this workspace.
            boolean isAccountEligible = orgOwnerTransferManager.getOrgValidationErrorCodes(workspaceId).isEmpty();
            String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
            boolean isSuperAdmin = zcAccountUsers.isSuperAdmin(Long.parseLong(loginUserZuid), true);

            UserPermissionDao userPermissionDao = UserPermissionDao.getInstance();
            // hasUsers uses the total user count, but hasEligibleUsers reflects only the current
            // page after the caller is removed. A later page with no matching rows therefore
            // reports hasEligibleUsers false even when earlier pages had candidates.
            int usersCount = userPermissionDao.getUsersCount();

            Map<String, Object> userDetails = getEligibleUsers(uri);
            JSONArray eligibleUsers = (JSONArray) userDetails.get(USERS);
            boolean hasMore = (Boolean) userDetails.get(HAS_MORE);

            responseJson.put("isAccountEligible", isAccountEligible);
            responseJson.put("isSuperAdmin", isSuperAdmin);
            responseJson.put("hasUsers", usersCount > 0);
            responseJson.put("hasEligibleUsers", !eligibleUsers.isEmpty());
            responseJson.put(USERS, eligibleUsers);
            responseJson.put(HAS_MORE, hasMore);
            responseJson.put(USER_ID, 0);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : org ownership validation - exception occurred for workspaceId :: {0}, exception :: {1}", new Object[]{workspaceId, exception});
            ICRESTCustomException.throwGeneralError();
        }

        resultObjList.add(new DefaultResourceObject(responseJson));
        return resultObjList;
    }

    @Override
    public ResourceObject fetch(ICRESTUri icrestUri, String userId) throws ICRESTException {
        authorize(icrestUri, ICRESTConstants.Method.GET, icrestUri.getRESTRepresentation());

        long workspaceId = AppCreatorUtil.getZohoSpaceId();
        OrgConstants.CreatorOrgType creatorOrgType = ((CreatorOrg)AppScriptUtil.currentOrg.get()).getCreatorOrgType();
        JSONObject responseJson = new JSONObject();

        try {
            AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
            long proposedOrgOwnerZohoUserId = zcAccountUsers.getMyUserEntity(Long.parseLong(userId)).getZuid();

            // The restriction check runs before the org-type branch. On failure the method returns
            // early with result "error" and the code under "org_restricted_user", and it skips all
            // other validation.
            if(!allUserIntegrator.isOrgOwnerChangeAllowed(String.valueOf(proposedOrgOwnerZohoUserId))){
                JSONObject errorCode=new JSONObject();
                errorCode.put("error_code", OrgOwnerTransferException.InternalErrorCode.ORG_RESTRICTED_USER.getCode());
                errorCode.put("message", OrgOwnerTransferException.InternalErrorCode.ORG_RESTRICTED_USER.getMessage());
                responseJson.put(ERRORS, new JSONObject().put("org_restricted_user",errorCode));
                responseJson.put(RESULT, ERROR);
                responseJson.put(USER_ID, userId);
                return new DefaultResourceObject(responseJson);
            }

            // Bundle orgs validate against the bundle org: the user is fetched there by zuid, and
            // that user's own id, not the zuid, goes into OrgOwnerTransferInfo together with the
            // child app account map.
            if(creatorOrgType == OrgConstants.CreatorOrgType.CREATOR_BUNDLE) {
                long bundleOrgId = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId();
                UserBean user = allUserIntegrator.fetchUserByZuid(String.valueOf(bundleOrgId), String.valueOf(proposedOrgOwnerZohoUserId));
                Map<String, String> bundleChildApps = ZohoOneAPIUtil.getAppAccountIds(String.valueOf(bundleOrgId));

                OrgOwnerTransferInfo orgOwnerTransferInfo = new OrgOwnerTransferInfo(bundleOrgId, Long.parseLong(user.getUserId()), bundleChildApps);
                OrgOwnerTransferIntegrator orgOwnerTransferIntegrator = OrgOwnerTransferIntegrator.newInstance(orgOwnerTransferInfo);

                // Success is set first and only overwritten when validation fails, so the
                // following success branch leaves the value unchanged.
                responseJson.put(RESULT, SUCCESS);

                if(orgOwnerTransferIntegrator.validateProposedOrgOwner()) {
                    responseJson.put(RESULT, SUCCESS);
                } else {
                    // The error codes are read back from the same info object that was passed to
                    // the integrator, not from the return value of validateProposedOrgOwner.
                    responseJson.put(ERRORS, orgOwnerTransferInfo.getErrorCodes());
                    responseJson.put(RESULT, ERROR);
                }
            } else {
                // Non-bundle orgs get their codes as a JSONArray from the manager and nest them
                // under "creator", while the bundle branch puts the info object's codes directly
                // under ERRORS.
                JSONArray errorCodes = orgOwnerTransferManager.getProposedOrgOwnerValidationErrorCodes(proposedOrgOwnerZohoUserId);
                if (errorCodes.isEmpty()) {
                    responseJson.put(RESULT, SUCCESS);
                } else {
                    responseJson.put(ERRORS, new JSONObject().put("creator", errorCodes));
                    responseJson.put(RESULT, ERROR);
                }
            }

            responseJson.put(USER_ID, userId);
        } catch (ICRESTException exception) {
            LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : fetch - exception occurred for workspaceId :: {0}, creatorOrgType :: {1}, userId :: {2}, {3}", new Object[]{workspaceId, creatorOrgType, userId, exception});
            throw exception;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : fetch - exception occurred for workspaceId :: {0}, creatorOrgType :: {1}, userId :: {2}, {3}", new Object[]{workspaceId, creatorOrgType, userId, exception});
            ICRESTCustomException.throwGeneralError();
        }

        return new DefaultResourceObject(responseJson);
    }

    /**
     * In bundle orgs the proposed owner is found by the email_id in the request body, and userId
     * is used only for logging and for the response. Other orgs resolve the owner from the path
     * userId.
     */
    public WriteResourceObject update(ICRESTUri icrestUri, String userId, ResourceObject resourceObject) throws ICRESTException {
        authorize(icrestUri, ICRESTConstants.Method.PUT, icrestUri.getRESTRepresentation());

        long workspaceId = AppCreatorUtil.getZohoSpaceId();
        CreatorUser currentCreatorUser = CreatorIAMUtil.getCurrentUser();
        OrgConstants.CreatorOrgType creatorOrgType = ((CreatorOrg)AppScriptUtil.currentOrg.get()).getCreatorOrgType();
        JSONObject responseJson = new JSONObject();

        try {
            if(creatorOrgType == OrgConstants.CreatorOrgType.CREATOR_BUNDLE) {
                long bundleOrgId = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId();
                // A null body or a missing email_id key both give an empty email string, which is
                // then passed on to getZuidFromEmailid.
                String emailId = Objects.nonNull(resourceObject) ? resourceObject.has(EMAIL_ID) ? String.valueOf(resourceObject.get(EMAIL_ID)) : "" : "";
                Long proposedOrgOwnerZohoUserId = zcAccountUsers.getZuidFromEmailid(emailId);

                AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
                UserBean user = allUserIntegrator.fetchUserByZuid(String.valueOf(bundleOrgId), String.valueOf(proposedOrgOwnerZohoUserId));
                // Unlike fetch, which uses getAppAccountIds, update builds the child app map with
                // getZaaids.
                Map<String, String> bundleChildApps = ZohoOneAPIUtil.getZaaids(String.valueOf(bundleOrgId));

                // Here a restricted user causes a general error, whereas fetch returns a
                // structured org_restricted_user error.
                if(!allUserIntegrator.isOrgOwnerChangeAllowed(String.valueOf(proposedOrgOwnerZohoUserId))) {
                    LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : update - validation error - Proposed organization owner cannot be made a super admin because they are part of another organization where the admin has restricted users from creating their own workspace : for workspaceId :: {0}, creatorOrgType :: {1}, userId :: {2}", new Object[]{workspaceId, creatorOrgType, userId});
                    ICRESTCustomException.throwGeneralError();
                }

                // This validation info holds the bundle user's id, as in fetch. The transfer info
                // built later holds the zuid instead.
                OrgOwnerTransferInfo orgOwnerTransferInfo = new OrgOwnerTransferInfo(bundleOrgId, Long.parseLong(user.getUserId()), bundleChildApps);
                OrgOwnerTransferIntegrator orgOwnerTransferIntegrator = OrgOwnerTransferIntegrator.newInstance(orgOwnerTransferInfo);

                if(!orgOwnerTransferIntegrator.validateProposedOrgOwner()) {
                    LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : update -org validation error : for workspaceId :: {0}, creatorOrgType :: {1}, userId :: {2}", new Object[]{workspaceId, creatorOrgType, userId});
                    ICRESTCustomException.throwGeneralError();
                }

                // The context names three zuids, the caller as initiator, the current super admin
                // as existing owner and the proposed owner, and marks the org as CREATOR_BUNDLE.
                // It is checked by validateOrg before the integrator performs the transfer.
                OrgOwnerTransferContext orgOwnerTransferContext = OrgOwnerTransferContextImpl
                                                                  .newBuilder(workspaceId)
                                                                  .setUserValidationRequired(Boolean.TRUE)
                                                                  .withInitiatingOrgOwnerZohoUserId(currentCreatorUser.getZuid())
                                                                  .withExistingOrgOwnerZohoUserId(zcAccountUsers.getSuperAdminZuid())
                                                                  .withProposedOrgOwnerZohoUserId(proposedOrgOwnerZohoUserId)
                                                                  .withCreatorVersion(Workspace.CreatorVersion.CREATOR_6)
                                                                  .withBundleOrgType(Workspace.BundleOrgType.CREATOR_BUNDLE)
                                                                  .build();

                // In the bundle branch validateOrg is called directly, not through a MangoBean
                // transaction wrapper as in the standalone branch.
                AuthManager.getOrgOwnerFnBean().validateOrg(orgOwnerTransferContext);

                OrgOwnerTransferInfo orgOwnerTransferUpdateInfo = new OrgOwnerTransferInfo(bundleOrgId, proposedOrgOwnerZohoUserId, bundleChildApps);
                OrgOwnerTransferIntegrator orgOwnerTransferUpdateIntegrator = OrgOwnerTransferIntegrator.newInstance(orgOwnerTransferUpdateInfo);

                // The response result follows the boolean returned by the transfer. A false return
                // produces result "error" with no exception.
                if(orgOwnerTransferUpdateIntegrator.transferOrgOwnership()) {
                    responseJson.put(RESULT, SUCCESS);
                } else {
                    responseJson.put(RESULT, ERROR);
                }
            } else {
                // In standalone orgs the initiator is the caller, the existing owner is the zuid
                // returned by getSuperAdminZuid, and the proposed owner is mapped from the path
                // userId.
                long initiatingOrgOwnerZohoUserId = currentCreatorUser.getZuid();
                long existingOrgOwnerZohoUserId = zcAccountUsers.getSuperAdminZuid();
                long proposedOrgOwnerZohoUserId = zcAccountUsers.getMyUserEntity(Long.parseLong(userId)).getZuid();

                OrgOwnerTransferContext orgOwnerTransferContext = OrgOwnerTransferContextImpl
                        .newBuilder(workspaceId)
                        .setUserValidationRequired(Boolean.TRUE)
                        .withInitiatingOrgOwnerZohoUserId(initiatingOrgOwnerZohoUserId)
                        .withExistingOrgOwnerZohoUserId(existingOrgOwnerZohoUserId)
                        .withProposedOrgOwnerZohoUserId(proposedOrgOwnerZohoUserId)
                        .withCreatorVersion(Workspace.CreatorVersion.CREATOR_6)
                        .withBundleOrgType(Workspace.BundleOrgType.STANDALONE)
                        .build();

                // Validation runs under TransactionType._SUPPORTS and the transfer runs under
                // _REQUIRES, so the transfer starts only after validateOrg returns.
                // LuckyLambdas.rethrow lets the checked-exception methods be passed as functions.
                MangoBean.newBiter(TransactionType._SUPPORTS).bite(LuckyLambdas.rethrow(AuthManager.getOrgOwnerFnBean()::validateOrg), orgOwnerTransferContext);
                MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow(AuthManager.getOrgOwnerFnBean()::transferOrgOwnership), orgOwnerTransferContext);
                // Success is written only when both calls return without throwing.
                responseJson.put(RESULT, SUCCESS);
            }
        } catch (ResourceException exception) {
            responseJson.put(RESULT, ERROR);
            LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : update - exception occurred for workspaceId :: {0}, creatorOrgType :: {1}, userId :: {2}, {3}", new Object[]{workspaceId, creatorOrgType, userId, exception});
        } catch (ICRESTException exception) {
            LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : update - exception occurred for workspaceId :: {0}, creatorOrgType :: {1}, userId :: {2}, {3}", new Object[]{workspaceId, creatorOrgType, userId, exception});
            throw exception;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[OrgOwnershipTransfer] : update - exception occurred for workspaceId :: {0}, creatorOrgType :: {1}, userId :: {2}, {3}", new Object[]{workspaceId, creatorOrgType, userId, exception});
            // An exception whose cause is an OrgOwnerTransferException is reported as result
            // "error"; any other exception becomes a general error.
            if(exception.getCause() instanceof OrgOwnerTransferException) {
                responseJson.put(RESULT, ERROR);
            } else {
                ICRESTCustomException.throwGeneralError();
            }
        }

        responseJson.put(USER_ID, userId);
        // The JSON result goes back as the message of the request's representation, and the
        // returned WriteResourceObject carries only the uri and userId.
        icrestUri.getRESTRepresentation().setMessage(responseJson.toString());
        return new WriteResourceObject(icrestUri, userId);
    }

    // Validate if the transfer is attempted from correct bundle type.
    private void validateCreatorOrg() throws ICRESTException {
        // Only ZOHOONE_BUNDLE is rejected; standalone and CREATOR_BUNDLE orgs pass, and the client
        // sees custom code 603.
        OrgConstants.CreatorOrgType creatorOrgType = ((CreatorOrg)AppScriptUtil.currentOrg.get()).getCreatorOrgType();
        if(creatorOrgType == OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("603");
            icrestException.setCustomErrorMessage("Unsupported operation. Account associated to Zoho One.");
            throw icrestException;
        }
    }

    /**
     * Lists one page of candidate owners: accepted invitation, active status, org-user role, and a
     * User_Permissions row whose PERMISSIONS equals the hex string of ALL_PERMISSIONS. The login
     * user is dropped from the page.
     */
    private Map<String, Object> getEligibleUsers(ICRESTUri restURI) throws Exception {
        Map<String, Object> result = new HashMap<>();
        JSONArray eligibleUsers = new JSONArray();
        String loginUserEmail = AppCreatorUtil.getLoginUserEmail();

        // The page size asked for in the query is one less than the requested page size. For
        // example, per_page 10 queries 9 rows starting at startIndex.
        int perPage = restURI.getPerPage() - 1;
        int startIndex = restURI.getStartIndex();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
        selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        // The join matches MyUsers to User_Permissions on USER_ID, so users without a permissions
        // row are not listed.
        selectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"),
                                                                User.InvitationStatus.ACCEPTED.getValue(), 0)
                                                               .and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"),
                                                                                                    User.ActivityStatus.ACTIVE.getValue(), 0))
                                                               .and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"),
                                                                                                    User.RoleInDB.ORG_USER.getIntValue(), 0))
                                                               .and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"),
                                                                                                    Integer.toHexString(ProfileConstants.ALL_PERMISSIONS.intValue()), 0)));
        selectQuery.setRange(new Range(startIndex, perPage));
        // Ordering by USER_ID gives the same rows on the same page across repeated calls with the
        // same startIndex.
        selectQuery.addSortColumn(new SortColumn(new Column("MyUsers", "USER_ID"), true));
 
        boolean hasMore;

        // try-with-resources closes the data set even when reading a row throws, and the exception
        // propagates to fetchAll.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                Long user_id = (Long) dataSet.getValue("USER_ID");
                String email_id = (String) dataSet.getValue("EMAIL_ID");
                // The caller is excluded by exact email string comparison, so the caller's own row
                // never appears as a candidate.
                if (!(email_id.equals(loginUserEmail))) {
                    JSONObject user = new JSONObject();
                    user.put(USER_ID, String.valueOf(user_id));
                    user.put(EMAIL_ID, email_id);
                    eligibleUsers.put(user);
                }
            }

            // hasMore compares the filtered count with the shortened page size. With per_page 10,
            // 9 rows return; if none is the caller then 9 == 9 and hasMore is true, and if the
            // caller is among them then 8 != 9 and hasMore is false for that page.
            hasMore = eligibleUsers.length() == perPage;
        }

        result.put(USERS, eligibleUsers);
        result.put(HAS_MORE, hasMore);
        return result;
    }
}

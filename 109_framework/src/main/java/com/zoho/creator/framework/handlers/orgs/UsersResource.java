/*
 * Serves the REST operations on an org's users: bulk and single creation, listing and search,
 * single fetch, update of one or many users, and single or bulk deletion. Creation goes through
 * the admin API's users resource handler and turns the FnBResponse status and error codes it
 * returns into response properties or ICRESTExceptions. Most other operations first read the
 * current org from AppScriptUtil.currentOrg. STANDALONE orgs are handed to UsersResourceUtil,
 * while bundle orgs go to the directory integrators and to per-service app accounts keyed
 * "creator", "reports" and "flow". For those calls the org id is the bundle org id for
 * CREATOR_BUNDLE and the space id otherwise. The listing methods store their matching total in an
 * instance field that count returns, so count only reflects a listing already run on the same
 * instance.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;
import com.zoho.accounts.PhotoUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authorization.util.UsersResourceUtil;
import com.zoho.creator.authz.adminapi.AdminApi;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.adminapi.resources.UsersResourceHandler;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.helper.AccountHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.PaginationInfo;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;
import com.zoho.creator.iengine.dto.directory.InvitationBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.directory.AllUserIntegrator;
import com.zoho.creator.iengine.integrator.directory.AppAccountMemberIntegrator;
import com.zoho.creator.iengine.integrator.directory.InvitationIntegrator;
import com.zoho.creator.iengine.integrator.directory.InvitationResendIntegrator;
import com.zoho.creator.iengine.integrator.directory.UserIntegrator;
import com.zoho.creator.iengine.integrator.directory.UserRoleIntegrator;
import com.zoho.creator.iengine.query.directory.AllUserQuery;
import com.zoho.creator.iengine.query.directory.AppAccountMemberQuery;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.zohooneapi.UsersResourceAPI;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ICRESTErrorObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * REST resource handling the user operations of an org.
 */
public class UsersResource extends ICRESTResourceHandler {

  private static final Logger LOGGER = Logger.getLogger(UsersResource.class.getName());
  /**
   * Keys used both to read request bodies and to write each user's JSON in responses; the filter_*
   * keys name the query filters read through ICRESTUri.filter.
   */
  public static final String USERS = "Users";
  public static final String EMAIL_ID = "email_id";
  public static final String LAST_NAME = "last_name";
  public static final String FIRST_NAME = "first_name";
  public static final String NAME = "name";
  public static final String STATUS = "status";
  public static final String USER_TYPE = "user_type";
  public static final String USER_ROLE = "user_role";
  public static final String ROLE_LISTING = "-user_role";
  public static final String USER_ID = "user_id";
  public static final String ZUID = "zuid";
  public static final String NOTIFY_MAIL = "notify_mail";
  public static final String IS_FLOW_ADMIN = "isflowadmin";
  /**
   * Holds the same string as IS_FLOW_ADMIN, so fetch writes the flow flag under the same key that
   * update and updateMulti read it from.
   */
  public static final String IS_FLOW_USER = "isflowadmin";
  public static final String USER_STATUS = "user_status";
  public static final String HAS_CONNECTION_CONSENT = "hasConnectionConsent";
  public static final String EMAIL_ZUID = "email_zuid";
  public static final String USER_DETAILS = "user_details";
  public static final String USER_NAME = "user_name";
  public static final String IS_ADMINISTRATOR = "is_administrator";
  public static final String IS_DEVELOPER = "is_developer";
  public static final String ACTIVE = "active";
  public static final String INACTIVE = "inactive";
  public static final String USER_STATUS_ALL = "all";
  /**
   * Compared against filter_user_status values: "1" selects active users and "0" inactive ones,
   * both in the directory listing and in the Creator table queries.
   */
  public static final String ACTIVE_INT = "1";
  public static final String INACTIVE_INT = "0";
  public static final String FILTER_USER_STATUS = "filter_user_status";
  public static final String FILTER_USER_ROLE = "filter_user_role";
  public static final String FILTER_USER_TYPE = "filter_user_type";
  public static final String FILTER_CREATORAPPS = "filter_creatorapps";
  public static final String FLOW_ADMIN = "1";
  public static final String FLOW_USER = "4";
  public static final String IS_PROFILE_PHOTO_EXISTS = "is_profile_photo_exists";
  public static final String PROFILE_PHOTO_URL = "profile_photo_url";
  public static final int ALL_PERMISSION_ROLE = 2;
  /**
   * Role codes as returned by UserBean.getUserRole and as written by userFetchFromCreator; update
   * and updateMulti reject or skip users whose role is ROLE_ADMINISTRATOR or ROLE_SUPER_ADMIN.
   */
  public static final String ROLE_USER = "0";
  public static final String ROLE_ADMINISTRATOR = "1";
  public static final String ROLE_SUPER_ADMIN = "2";

  public static final String FILTER_BY_LAST_ACTIVITY = "filter_by_lastActivity";
  public static final String FILTER_BY_PAGINATION_CURSOR = "filter_by_pagination_cursor";
  /**
   * When filter_by_lastActivity equals this value, fetchUsers does not use the access registry and
   * instead adds the pending user-type filter to the directory listing.
   */
  public static final String NEVER_ACCESSED = "Never_Accessed";
  /**
   * Selectors for userFetchFromCreator: FILTER_ALLADMIN joins the permissions table to find
   * administrators, and any other value lists all eligible users.
   */
  public static final int FILTER_ALLUSERS = 1;
  public static final int FILTER_ALLADMIN = 2;
  public static final String PROPERTIES = "properties";
  public static final String CONNECTION_STATUS = "connection_status";
  public static final String CAMPUS_URL = "campus_url";

  /**
   * Total of the most recent listing, written by fetchUsersFromCreator and fetchUsers and read by
   * count; it starts at 0 and belongs to this instance, not to a request.
   */
  private int totalCount = 0;

  /**
   * Adds the given users and reports the per-user errors on partial success.
   * @param restURI ICRESTUri
   * The REST URI object
   * @param resourceObjects List of ResourceObjects
   * The resource objects to be created
   * @return List of WriteResourceObject
   * @throws ICRESTException
   * The REST Exception which can be handled accordingly
   */
  public List<WriteResourceObject> createAll(ICRESTUri restURI, List<ResourceObject> resourceObjects) throws ICRESTException
  {
    try {
      List<WriteResourceObject> result = new ArrayList<>();
      // One WriteResourceObject carries the outcome of the whole batch, so when the method returns
      // normally the list holds exactly this one element.
      WriteResourceObject writeResourceObject = new WriteResourceObject(restURI);
      UsersResourceHandler usersResourceHandler = AdminApi.getInstance().getUserResourceHandler();
      // All resource objects go to appSummaryUserAddition in a single call, so per-user and
      // per-app failures come back inside the AppFnBResponse instead of as exceptions.
      AppFnBResponse appFnBResponse = usersResourceHandler.appSummaryUserAddition(resourceObjects);
      FnBResponse.Status status = appFnBResponse.getStatus();
      // STATUS is set from the status name before branching, so the response names the outcome
      // even when no error list is attached.
      writeResourceObject.addCustomProperty("STATUS", status.toString());
      // On FAILURE only the publish-in-progress app error code is turned into an exception; any
      // other app error code leaves the loop without action and the object is returned carrying
      // STATUS FAILURE.
      if (status.equals(FnBResponse.Status.FAILURE)) {
        Map<Long, Error.ErrorCode> appErrorCodes = appFnBResponse.getAppErrorCodes();
        if (!appErrorCodes.isEmpty()) {
          for (Long applicationId : appErrorCodes.keySet()) {
            Error.ErrorCode errorCode = appErrorCodes.get(applicationId);
            if (errorCode.equals(Error.GeneralAppUserErrorCode.CANNOT_SHARE_TO_PUBLISH_IN_PROGRESS_APP)) {
              ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
              icrestException.setCustomErrorCode(Error.GeneralAppUserErrorCode.CANNOT_SHARE_TO_PUBLISH_IN_PROGRESS_APP.toString());
              throw icrestException;
            }
          }
        }
      }
      else if (status.equals(FnBResponse.Status.PARTIAL_SUCCESS)) {
        // Each failing user becomes a one-key object mapping that user's e-mail id to the error
        // code name, so a batch with two rejected users yields an array of two such objects under
        // USER_ERROR_CODE_LIST.
        JSONArray userErrorListArray = new JSONArray();
        Map<User, Error.ErrorCode> userErrorCodeMap = appFnBResponse.getUserErrorCodeMap();
        // A PARTIAL_SUCCESS without any per-user error is treated as an inconsistent response; the
        // plain Exception is caught just below and ends in the general error.
        if (userErrorCodeMap.isEmpty()) {
          throw new Exception("Invalid Response From User Bean");
        }
        for (User user : userErrorCodeMap.keySet()) {
          JSONObject userObject = new JSONObject();
          userObject.put(user.getEmailId(), userErrorCodeMap.get(user).toString());
          userErrorListArray.put(userObject);
        }
        writeResourceObject.addCustomProperty("USER_ERROR_CODE_LIST", userErrorListArray);
      }
      result.add(writeResourceObject);
      return result;
    } catch (Exception e) {
      // UserException codes are mapped one by one: an unverified primary e-mail of the caller, too
      // many users in one request and the user limit each become UNSUPPORTED_OPERATION with the
      // code name as custom error code, and other exceptions reaching this catch go to
      // throwGeneralError.
      LOGGER.log(Level.SEVERE, "Exception ", e);
      if (e instanceof UserException) {
        UserException userException = (UserException) e;
        LOGGER.log(Level.SEVERE, "User Exception Error Code :: ", userException.getErrorCode().toString());
        if (userException.getErrorCode() == Error.GeneralErrorCode.PRIMARY_EMAIL_NOT_VERIFIED_FOR_LOGIN_USER) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          icrestException.setCustomErrorCode(Error.GeneralErrorCode.PRIMARY_EMAIL_NOT_VERIFIED_FOR_LOGIN_USER.toString());
          throw icrestException;
        }
        else if (userException.getErrorCode() == Error.BundleOrgUserErrorCode.TOO_MANY_USERS_IN_SINGLE_REQUEST) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          icrestException.setCustomErrorCode(Error.BundleOrgUserErrorCode.TOO_MANY_USERS_IN_SINGLE_REQUEST.toString());
          throw icrestException;
        }
        else if (userException.getErrorCode() == Error.OrgUserErrorCode.USER_LIMIT_REACHED) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          icrestException.setCustomErrorCode(Error.OrgUserErrorCode.USER_LIMIT_REACHED.toString());
          throw icrestException;
        }
      }
      ICRESTCustomException.throwGeneralError();
    }
    return null;
  }

  /**
   * Creates the user.
   * @param restURI ICRESTUri
   * The REST URI object
   * @param resourceObject ResourceObject
   * The resource object to be created
   * @return WriteResourceObject
   * @throws ICRESTException
   * The REST Exception which can be handled accordingly
   */
  public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException
  {
    try {
      // Creates one user per call; the returned status decides whether the method returns normally
      // or throws.
      WriteResourceObject writeResourceObject = new WriteResourceObject(restURI);
      UsersResourceHandler usersResourceHandler = AdminApi.getInstance().getUserResourceHandler();
      AppFnBResponse appFnBResponse = usersResourceHandler.createUser(resourceObject);
      FnBResponse.Status status = appFnBResponse.getStatus();
      // SUCCESS returns only the STATUS property, without any error lists.
      if (status.equals(FnBResponse.Status.SUCCESS)) {
        writeResourceObject.addCustomProperty("STATUS", FnBResponse.Status.SUCCESS.toString());
        return writeResourceObject;
      }
      else if (status.equals(FnBResponse.Status.PARTIAL_SUCCESS)) {
        // On PARTIAL_SUCCESS the user exists but some apps or bundle services failed; both error
        // lists are always added, possibly empty, so clients can read them without checking for
        // their presence.
        MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
        JSONArray failedApplication = new JSONArray();
        JSONArray failedBundleApps = new JSONArray();
        writeResourceObject.addCustomProperty("STATUS", FnBResponse.Status.PARTIAL_SUCCESS.toString());
        Map<Long, Error.ErrorCode> applicationErrorCodeMap = appFnBResponse.getAppErrorCodes();
        List<Error> bundleAppErrorCodes = appFnBResponse.getBundleAppErrorCode();
        if (applicationErrorCodeMap != null && !applicationErrorCodeMap.isEmpty()) {
          for (Long applicationId : applicationErrorCodeMap.keySet()) {
            // App errors are reported by application name, looked up per failing id through
            // MetaManagerBean; for example an app named "Sales" failing with code X adds
            // {"Sales":"X"} to APPLICATION_ERROR_LIST.
            String applicationName = metaManagerBean.getApplication(applicationId).getApplicationName();
            JSONObject applicationObject = new JSONObject();
            applicationObject.put(applicationName, applicationErrorCodeMap.get(applicationId).toString());
            failedApplication.put(applicationObject);
          }
        }
        if (bundleAppErrorCodes != null && !bundleAppErrorCodes.isEmpty()) {
          // Only the Creator, Analytics and Flow user-addition failures are copied into
          // BUNDLE_APP_ERROR_LIST; any other bundle error code is left out of the response.
          for (Error errorCode : bundleAppErrorCodes) {
            if (Error.BundleOrgUserErrorCode.CREATOR_USER_ADDITION_FAILED.equals(errorCode)) {
              failedBundleApps.put(Error.BundleOrgUserErrorCode.CREATOR_USER_ADDITION_FAILED.toString());
            }
            else if (Error.BundleOrgUserErrorCode.ANALYTICS_USER_ADDITION_FAILED.equals(errorCode)) {
              failedBundleApps.put(Error.BundleOrgUserErrorCode.ANALYTICS_USER_ADDITION_FAILED.toString());
            }
            else if (Error.BundleOrgUserErrorCode.FLOW_USER_ADDITION_FAILED.equals(errorCode)) {
              failedBundleApps.put(Error.BundleOrgUserErrorCode.FLOW_USER_ADDITION_FAILED.toString());
            }
          }
        }
        writeResourceObject.addCustomProperty("APPLICATION_ERROR_LIST", failedApplication);
        writeResourceObject.addCustomProperty("BUNDLE_APP_ERROR_LIST", failedBundleApps);
        return writeResourceObject;
      }
      else {
        // Any status other than SUCCESS and PARTIAL_SUCCESS is treated as failure of the single
        // user: the first entry of the user error map decides the exception, with four codes
        // getting their own UNSUPPORTED_OPERATION custom code and the rest a general error.
        Map<User, Error.ErrorCode> userErrorCodeMap = appFnBResponse.getUserErrorCodeMap();
        User user = userErrorCodeMap.keySet().iterator().next();
        Error.ErrorCode errorCode = userErrorCodeMap.get(user);
        if (userErrorCodeMap.isEmpty()) {
          throw new Exception("Invalid User Error Response From User Bean");
        }
        if (errorCode.equals(Error.OrgUserErrorCode.USER_ALREADY_EXISTS)) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          icrestException.setCustomErrorCode(Error.OrgUserErrorCode.USER_ALREADY_EXISTS.toString());
          throw icrestException;
        }
        else if (errorCode.equals(Error.OrgUserErrorCode.SECONDARY_EMAIL_USER_ADDITION_RESTRICTED)) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          icrestException.setCustomErrorCode(Error.OrgUserErrorCode.SECONDARY_EMAIL_USER_ADDITION_RESTRICTED.toString());
          throw icrestException;
        }
        else if (errorCode.equals(Error.OrgUserErrorCode.OPERATION_RESTRICTED_ON_RESERVERD_USERS)) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          icrestException.setCustomErrorCode(Error.OrgUserErrorCode.OPERATION_RESTRICTED_ON_RESERVERD_USERS.toString());
          throw icrestException;
        }
        else if (errorCode.equals(Error.OrgUserErrorCode.RESTRICTED_EMAIL_DOMAIN)) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          icrestException.setCustomErrorCode(Error.OrgUserErrorCode.RESTRICTED_EMAIL_DOMAIN.toString());
          throw icrestException;
        }
        else {
          ICRESTCustomException.throwGeneralError();
        }
      }
    } catch (Exception e) {
      // ICRESTExceptions thrown in the try, including those built for the user error codes above,
      // are rethrown unchanged by the second branch; UserExceptions are mapped by code, and
      // anything else becomes a general error.
      LOGGER.log(Level.SEVERE, "Exception ", e);
      if (e instanceof UserException) {
        UserException userException = (UserException) e;
        LOGGER.log(Level.SEVERE, "User Exception Error Code :: ", userException.getErrorCode().toString());
        if (userException.getErrorCode() == Error.GeneralErrorCode.PRIMARY_EMAIL_NOT_VERIFIED_FOR_LOGIN_USER) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          icrestException.setCustomErrorCode(Error.GeneralErrorCode.PRIMARY_EMAIL_NOT_VERIFIED_FOR_LOGIN_USER.toString());
          throw icrestException;
        }
        else if (userException.getErrorCode() == Error.OrgUserErrorCode.USER_LIMIT_REACHED) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          // The user-limit error also carries an "offline" custom data flag taken from
          // AccountProfile.isOfflineStoreProfile.
          icrestException.addCustomData("offline", AccountProfile.isOfflineStoreProfile());
          icrestException.setCustomErrorCode(Error.OrgUserErrorCode.USER_LIMIT_REACHED.toString());
          throw icrestException;
        }
        else if (userException.getErrorCode() == Error.OrgUserErrorCode.USER_EXISTS_IN_DIFFERENT_REGION) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          icrestException.setCustomErrorCode(Error.OrgUserErrorCode.USER_EXISTS_IN_DIFFERENT_REGION.toString());
          throw icrestException;
        }
      }
      else if (e instanceof ICRESTException) {
        ICRESTException icrestException = (ICRESTException) e;
        LOGGER.log(Level.SEVERE, "ICRESTException Error Code :: ", icrestException.getCustomErrorMessage());
        throw icrestException;
      }
      ICRESTCustomException.throwGeneralError();
    }
    return null;
  }

  /**
   * To fetch all users from the org
   * @param restURI ICRESTUri
   * The REST URI object
   * @return List of ResourceObjects
   * @throws ICRESTException
   * The REST Exception which can be handled accordingly
   */
  @SuppressWarnings("unchecked")
  public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
    try {
      // Campus accounts get the service URL under campus_url on the representation before the
      // branch, so both listing paths return it.
      if (AccountHelperImpl.getInstance().isCampusAccount()) {
        String campusURL = CEEndPoint.KALVI.getHTTPServiceURL();
        restURI.getRESTRepresentation().addCustomProperty(CAMPUS_URL, campusURL);
      }
      // CREATOR_BUNDLE orgs are listed from the directory through fetchUsers; every other org type
      // is listed from the Creator tables through fetchUsersFromCreator.
      if (OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
        List<ResourceObject> resourceObjs = fetchUsers(restURI);
        return resourceObjs;
      }
      List<ResourceObject> resourceObjs = fetchUsersFromCreator(restURI);
      return resourceObjs;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception in fetchAll ", e);
      ICRESTCustomException.throwGeneralError();
    }
    return null;
  }

  /**
   * Always uses the Creator table listing, whatever the org type; the search value itself is
   * parsed inside fetchUsersFromCreator.
   */
  public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException{
  try {
    List<ResourceObject> resourceObjs = fetchUsersFromCreator(restURI);
    return resourceObjs;
  } catch (Exception e) {
    LOGGER.log(Level.SEVERE, "Exception in fetchAll ", e);
    ICRESTCustomException.throwGeneralError();
  }
      return null;
  }

  /**
   * To fetch a user from the org
   * @param restURI ICRESTUri
   * The REST URI object
   * @param identifier String
   * The resource object identifier
   * @return ResourceObject
   * @throws ICRESTException
   * The REST Exception which can be handled accordingly
   */
  @Override
  public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
    try {
      // Orgs other than CREATOR_BUNDLE are answered by UsersResourceUtil.fetchSingleUser; the rest
      // of the method runs for bundle orgs only.
      if (!OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
        ResourceObject resourceObj = UsersResourceUtil.fetchSingleUser(restURI, identifier);
        return resourceObj;
      }
      // Past the check above the org is CREATOR_BUNDLE, so this expression yields the bundle org
      // id here.
      String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType()) ? String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId()) : String.valueOf(AppCreatorUtil.getZohoSpaceId());
      AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
      // The identifier is looked up as a directory user; the returned bean supplies e-mail id,
      // names, status, type, role and zuid for the response.
      UserBean user = allUserIntegrator.fetch(orgId, identifier);
      JSONObject resultJSONObject = new JSONObject();
      resultJSONObject.put(EMAIL_ID, user.getEmailId());
      resultJSONObject.put(USER_ID, user.getUserId());
      resultJSONObject.put(FIRST_NAME, user.getFirstName());
      if (user.getLastName() != null) {
        resultJSONObject.put(LAST_NAME, user.getLastName());
      }
      // The display name comes from the local MyUsers row found by e-mail id and passes through
      // getUserPersonalizedName; without such a row the name key is left out.
      MyUsers myUsers=ZCAccountUsers.getInstance().getMyUserEntity(ZCAccountUsers.getInstance().getUserIdFromEmailid(user.getEmailId()));
      if(myUsers != null)
      {
        resultJSONObject.put(NAME, UserHelperImpl.getInstance().getUserPersonalizedName(myUsers.getName(),user.getEmailId()));
      }
      resultJSONObject.put(STATUS, user.getStatus());
      resultJSONObject.put(USER_TYPE, user.getUserType());
      // In DevZone accounts a user with a zuid gets properties.connection_status, taken from the
      // authorized connection of the local user id matching that zuid.
      if(DevZoneWorkspaceUtil.isDevZoneAccount()) {
        if(user.getZuid()!=null){
          JSONObject connection_status=new JSONObject();
          connection_status.put(CONNECTION_STATUS,ShareSettingsUtil.getAuthorizedConnection(ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(user.getZuid())).longValue()));
          resultJSONObject.put(PROPERTIES,connection_status);
        }
      }
      // Confirmed users get the same properties block, replacing any set just above, plus their
      // user name; a failed name lookup is only logged so the rest of the response still builds.
      if (user.getUserType().equals("confirmed")) {
        JSONObject connection_status=new JSONObject();
        connection_status.put(CONNECTION_STATUS,ShareSettingsUtil.getAuthorizedConnection(ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(user.getZuid())).longValue()));
        resultJSONObject.put(PROPERTIES,connection_status);
        try {
          String username = ZCAccountUsers.getInstance().getUserNameFromZuid(Long.valueOf(user.getZuid()));
          resultJSONObject.put(USER_NAME, username);
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception occured while fetching user name for user {0}", user.getZuid());
        }
      }
      if (user.getUserRole() != null) {
        resultJSONObject.put(USER_ROLE, user.getUserRole());
      }
      // Defaults to false so the key is present even when the zuid is missing or the photo check
      // throws.
      resultJSONObject.put(IS_PROFILE_PHOTO_EXISTS, false);
      if (user.getZuid() != null) {
        resultJSONObject.put(ZUID, user.getZuid());
        try {
          PhotoUtil.PhotoRequestInfo photoRequestInfo = new PhotoUtil.PhotoRequestInfo(user.getZuid(), PhotoUtil.Type.USER);
          boolean isProfilePhotoExists = PhotoUtil.isPhotoExists(photoRequestInfo);
          resultJSONObject.put(IS_PROFILE_PHOTO_EXISTS, isProfilePhotoExists);
          if (isProfilePhotoExists) {
            // The thumbnail URL is the profile server URL followed by the thumb query and the
            // zuid.
            String profilePhotoURL = IAMIntegrator.getProfileServerURL() + "/file?fs=thumb&ID=" + user.getZuid();
            resultJSONObject.put(PROFILE_PHOTO_URL, profilePhotoURL);
          }
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception occured while fetching Profile Photo Details for user {0}", user.getZuid());
        }
      }
      // Maps service names to the org's account in that service; only the "creator", "reports" and
      // "flow" entries are read below.
      Map<String, AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);
      // Service memberships are looked up only for users whose role is not ROLE_ADMINISTRATOR;
      // each service sits in its own try, so a failure there only drops that service's keys.
      if (!(ROLE_ADMINISTRATOR.equals(user.getUserRole())) && (appAccounts.containsKey("creator"))) {
        try {
          AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
          AppAccountMemberBean appAccountMember = appAccountMemberIntegrator.fetch(orgId, identifier, appAccounts.get("creator"));
          JSONArray creatorAppsArray = new JSONArray();
          for (int i = 0; i < appAccountMember.getDepartmentCount(); i++) {
            DepartmentBean creatorApp = appAccountMember.getDepartment(i);
            JSONObject creatorAppJSON = new JSONObject();
            creatorAppJSON.put("app_id", creatorApp.getDepartmentId());
            // Profile and role ids are sent only for non-developers that have them; developer
            // departments carry just the flags.
            if ((creatorApp.hasProfileId()) && (!creatorApp.isDeveloper())) {
              creatorAppJSON.put("profile_id", creatorApp.getProfileId());
            }
            if ((creatorApp.hasRoleId()) && (!creatorApp.isDeveloper())) {
              creatorAppJSON.put("role_id", creatorApp.getRoleId());
            }
            creatorAppJSON.put(IS_DEVELOPER, creatorApp.isDeveloper());
            creatorAppJSON.put("is_active", creatorApp.isActive());
            creatorAppJSON.put("is_staging_enabled", creatorApp.isStagingEnabled());
            // Stage details need staging enabled, an environment and staging permission together;
            // otherwise only is_staging_enabled is sent.
            if((creatorApp.isStagingEnabled()) && (creatorApp.hasEnvironment()) && (creatorApp.hasStagingPermission())) {
              creatorAppJSON.put("stages", creatorApp.getEnvironmentJSON());
            }
            creatorAppsArray.put(creatorAppJSON);
          }
          // The creatorapps key is left out when the user belongs to no Creator department.
          if (creatorAppsArray.length() > 0) {
            resultJSONObject.put("creatorapps", creatorAppsArray);
          }
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Error occured while user details from Creator ", e);
        }
      }
      if (!(ROLE_ADMINISTRATOR.equals(user.getUserRole())) && (appAccounts.containsKey("reports"))) {
        try {
          AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
          AppAccountMemberBean appAccountMember = appAccountMemberIntegrator.fetch(orgId, identifier, appAccounts.get("reports"));
          JSONArray workspacesAppsArray = new JSONArray();
          for (int i = 0; i < appAccountMember.getDepartmentCount(); i++) {
            DepartmentBean workspace = appAccountMember.getDepartment(i);
            JSONObject workspaceJSON = new JSONObject();
            // Each analytics workspace is reported with its id and the role id it grants the user.
            workspaceJSON.put("workspace_id", workspace.getDepartmentId());
            workspaceJSON.put("role_id", workspace.getRoleId());
            workspacesAppsArray.put(workspaceJSON);
          }
          if (workspacesAppsArray.length() > 0) {
            resultJSONObject.put("analyticsworkspaces", workspacesAppsArray);
          }
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Error occured while user details from Analytics ", e);
        }
      }
      if (!(ROLE_ADMINISTRATOR.equals(user.getUserRole())) && (appAccounts.containsKey("flow"))) {
        try {
          AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
          AppAccountMemberBean appAccountMember = appAccountMemberIntegrator.fetch(orgId, identifier, appAccounts.get("flow"));
          // The flow flag mirrors whether the user's flow membership is active and falls back to
          // false when the lookup fails.
          if (appAccountMember.isActive()) {
            resultJSONObject.put(IS_FLOW_USER, true);
          }
          else {
            resultJSONObject.put(IS_FLOW_USER, false);
          }
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Error occured while user details from Flow ", e);
          resultJSONObject.put(IS_FLOW_USER, false);
        }
      }
      ResourceObject response = new DefaultResourceObject(resultJSONObject);
      return response;
    } catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", ex);
      return null;
    }
  }

  /**
   * To update a user
   * @param uri ICRESTUri
   * The REST URI object
   * @param identifier String The resource object identifier
   * @param resourceObject ResourceObject The resource object to be updated
   * @return WriteResourceObject
   * @throws ICRESTException
   * The REST Exception which can be handled accordingly
   */
  @SuppressWarnings("unchecked")
  public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
    try {
      // Fields are checked in a fixed order (name, standalone delegation, is_administrator,
      // notify_mail, user_status, then names and service memberships), and each earlier branch
      // returns, so a body carrying several of them only has the first one applied.
      UsersResourceHandler usersResourceHandler = AdminApi.getInstance().getUserResourceHandler();
      // A name-only change renames the user by numeric id and returns at once; a non-numeric
      // identifier fails parsing and ends in the generic error at the bottom.
      if (resourceObject.has(NAME)) {
        String name = (String) resourceObject.get(NAME);
        usersResourceHandler.updateName(Long.parseLong(identifier), name);
        WriteResourceObject wro = new WriteResourceObject(uri, identifier);
        return wro;
      }
      // STANDALONE orgs hand every update except a rename to UsersResourceUtil.updateSingleUser.
      if (OrgConstants.CreatorOrgType.STANDALONE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
        WriteResourceObject wro = UsersResourceUtil.updateSingleUser(uri, identifier, resourceObject);
        return wro;
      }
      // The org id keys every directory and app-account call below: the bundle org id for
      // CREATOR_BUNDLE, the space id for other bundle types.
      String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType()) ? String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId()) : String.valueOf(AppCreatorUtil.getZohoSpaceId());
      Map<String,AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);
      if(resourceObject.has(IS_ADMINISTRATOR)) {
        // Only a super admin may grant or revoke org admin; the check uses the caller's zuid, and
        // anyone else gets custom code 841.
        Long currentUserZuid = CreatorIAMUtil.getCurrentZuid();

        if(!ZCAccountUsers.getInstance().isSuperAdmin(currentUserZuid, true)) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          icrestException.setCustomErrorCode("841");
          icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
          throw icrestException;
        }
        // The admin flag is first pushed to each service the org has: Creator gets
        // isAdministrator, reports gets role id 3 for admins and 2 otherwise, and flow gets a role
        // id 1 membership for admins while non-admins lose their flow membership.
        boolean isAdministrator = resourceObject.getBoolean(IS_ADMINISTRATOR);
        if(appAccounts.containsKey("creator")) {
          AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
          appAccountMember.setUserId(identifier);
          appAccountMember.setIsAdministrator(isAdministrator);
          AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
          appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("creator"), appAccountMember);
        }
        if(appAccounts.containsKey("reports")) {
          AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
          appAccountMember.setUserId(identifier);
          if(isAdministrator) {
            appAccountMember.setUserRoleId(3);
          }
          else {
            appAccountMember.setUserRoleId(2);
          }
          AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
          appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("reports"), appAccountMember);
        }
        if(appAccounts.containsKey("flow")) {
          if(isAdministrator) {
            AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
            appAccountMember.setUserId(identifier);
            appAccountMember.setUserRoleId(1);
            AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
            appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("flow"), appAccountMember);
          }
          else {
            AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
            appAccountMemberIntegrator.delete(orgId, appAccounts.get("flow"), identifier);
          }
        }
        // The directory-side target comes from the body: the zuid when present, else the e-mail
        // id, else it stays empty.
        String identifier1 = "";

        if (resourceObject.has(ZUID)) {
          Long zuid = resourceObject.getLong(ZUID);
          identifier1 = String.valueOf(zuid);
        } else if (resourceObject.has(EMAIL_ID)) {
          identifier1 = (String) resourceObject.get(EMAIL_ID);
        }

        if (resourceObject.getBoolean(IS_ADMINISTRATOR)) {
          boolean success = false;
          // An e-mail-shaped target is a pending invitation, so the invitation's admin flag is
          // set; a numeric target is a confirmed user whose admin role is set through
          // UserRoleIntegrator. If neither matches, success stays false and the call ends in a
          // general error, after the service updates above have run.
          if (IAMUtil.isValidEmailId(identifier1)) {
            InvitationBean invitationBean = new InvitationBean();
            invitationBean.setEmailId(identifier1);
            invitationBean.setIsAdmin(true);
            InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
            success = invitationIntegrator.update(orgId, invitationBean);

          } else if (StringUtils.isNumeric(identifier1)) {
            UserRoleIntegrator userRoleIntegrator = UserRoleIntegrator.getInstance();
            success = userRoleIntegrator.update(orgId, identifier1);
          }
          if (success) {
            uri.getRESTRepresentation().setMessage("Admin has been assigned Successfully");
            WriteResourceObject wro = new WriteResourceObject(uri, identifier);
            return wro;
          } else {
            ICRESTCustomException.throwGeneralError();
          }
        } else {
          // Revoking mirrors granting: the invitation's admin flag is cleared for an e-mail
          // target, and the user role is deleted for a numeric one.
          boolean success = false;
          if (IAMUtil.isValidEmailId(identifier1)) {
            InvitationBean invitationBean = new InvitationBean();
            invitationBean.setEmailId(identifier1);
            invitationBean.setIsAdmin(false);
            InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
            success = invitationIntegrator.update(orgId, invitationBean);
          } else if (StringUtils.isNumeric(identifier1)) {
            UserRoleIntegrator userRoleIntegrator = UserRoleIntegrator.getInstance();
            success = userRoleIntegrator.delete(orgId, identifier1);
          }
          if (success) {
            uri.getRESTRepresentation().setMessage("Admin has been unassigned Successfully");
            WriteResourceObject wro = new WriteResourceObject(uri, identifier);
            return wro;
          } else {
            ICRESTCustomException.throwGeneralError();
          }
        }
      }
      // The invitation is resent only when the flag is true and the body's e-mail id is eligible
      // for an invitation; otherwise the call still returns normally with the "Not a Valid Pending
      // User" message.
      if(resourceObject.has(NOTIFY_MAIL)) {
        boolean notifyMail = resourceObject.getBoolean(NOTIFY_MAIL);

        if (UsersResourceUtil.isUserEligibleForInvitation(String.valueOf(resourceObject.get(EMAIL_ID))) && notifyMail) {
          InvitationResendIntegrator invitationResendIntegrator = InvitationResendIntegrator.getInstance();
          try {
            invitationResendIntegrator.update(orgId, identifier);
            uri.getRESTRepresentation().setMessage("Invitation Sent Successfully");
            WriteResourceObject wro = new WriteResourceObject(uri, identifier);
            return wro;
          } catch(ResourceException re) {
            // Directory code 404 means the identifier is not a pending user and is answered like
            // the ineligible case; 432 means the re-invite limit was reached; any other code
            // becomes a general error.
            if(re.getErrorCode().equals(String.valueOf(404))) {
              uri.getRESTRepresentation().setMessage("Not a Valid Pending User");
              WriteResourceObject wro = new WriteResourceObject(uri, identifier);
              return wro;
            }
            if(re.getErrorCode().equals(String.valueOf(432))) {
              ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
              icrestException.setCustomErrorMessage("Maximun re-invite limit exceeded");
              throw icrestException;
            }
            ICRESTCustomException.throwGeneralError();
          }
        } else {
          uri.getRESTRepresentation().setMessage("Not a Valid Pending User");
          WriteResourceObject wro = new WriteResourceObject(uri, identifier);
          return wro;
        }
      }
      if (resourceObject.has(USER_STATUS)) {

        // The consent check runs only when both hasConnectionConsent and zuid are present; the
        // exact mismatch message from UsersResourceUtil maps to custom code 813, and any other
        // UserException to a general error.
        if(resourceObject.has(HAS_CONNECTION_CONSENT) && resourceObject.has(ZUID)){
          try {
            boolean hasConnectionConsent = resourceObject.getBoolean(HAS_CONNECTION_CONSENT);
            UsersResourceUtil.userConnectionConsentValidation(hasConnectionConsent, identifier);
          }
          catch(UserException e) {
            if(e.getMessage().equals("User Consent and connection Mismatch")) {
              ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
              icrestException.setCustomErrorCode("813");
              icrestException.setCustomErrorMessage("User Consent Mismatch");
              throw icrestException;
            }
            ICRESTCustomException.throwGeneralError();
          }
        }

        // Status 1 activates and every other value deactivates; both calls act on the path
        // identifier.
        int status = resourceObject.getInt(USER_STATUS);
        String id = "";

        if (resourceObject.has(ZUID)) {
          id = String.valueOf(resourceObject.get(ZUID));
        } else {
          id = (String) resourceObject.get(EMAIL_ID);
        }

        if (status == 1) {
          // Activation first checks that a license for one more user is available and fails with
          // custom code 801 otherwise.
          if(!ShareSettingsUtil.isC6UserLicenseAvailable(orgId, 1)) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("801");
            icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
            throw icrestException;
          }
          boolean success = UsersResourceAPI.activateUser(orgId, new String[]{identifier});

          if (success) {
            uri.getRESTRepresentation().setMessage("User Activated Successfully");
            WriteResourceObject wro = new WriteResourceObject(uri, identifier);
            return wro;
          } else {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
            throw icrestException;
          }
        } else {
          boolean success = UsersResourceAPI.deactivateUser(orgId, new String[]{identifier});

          if (success) {
            uri.getRESTRepresentation().setMessage("User Deactivated Successfully");
            WriteResourceObject wro = new WriteResourceObject(uri, identifier);
            return wro;
          } else {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
            throw icrestException;
          }
        }
      }
      // From here on the request updates names and service memberships; most failures are
      // collected into the response rather than thrown.
      JSONObject message = new JSONObject();
      String firstName = null;
      String lastName = null;


      // Names are read as strings; when only one is sent, the other is passed on as null.
      if (resourceObject.has(FIRST_NAME)) {
        firstName = resourceObject.get(FIRST_NAME).toString();
      }

      if (resourceObject.has(LAST_NAME)) {
        lastName = resourceObject.get(LAST_NAME).toString();
      }

      if(firstName != null || lastName != null){
        try {
          String id = "";
          if (resourceObject.has(ZUID)) {
            id = String.valueOf(resourceObject.get(ZUID));
          } else {
            id = (String) resourceObject.get(EMAIL_ID);
          }
          // The org-level record is updated through UsersResourceAPI first and the Creator copy
          // through ShareSettingsUtil second; a failure in either is logged and reported as
          // user_details "failed" in the message JSON while the update continues.
          UsersResourceAPI.updateUserDetails(orgId, id, firstName, lastName);
          ShareSettingsUtil.updatUserDetailsInCreator(id, firstName, lastName);
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Error occured while updating user details", e);
          message.put(USER_DETAILS, "failed");
        }
      }

      // The role check comes after the name update, so for admins and super admins the names above
      // are already written when this general error is thrown and no membership below is changed.
      UserBean user = AllUserIntegrator.getInstance().fetch(orgId, identifier);

      String userRole = user.getUserRole();
      if (ROLE_ADMINISTRATOR.equals(userRole) || ROLE_SUPER_ADMIN.equals(userRole)) {
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
        throw icrestException;
      }

      if(resourceObject.has("creatorapps")) {
        try {
          AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
          appAccountMember.setUserId(identifier);
          // Inactive users get a 410 error object on the representation, but their departments are
          // still built and sent.
          if(user.getStatus().equals(INACTIVE)){
            ICRESTErrorObject error = new ICRESTErrorObject("410", "Operation Restrcited On InActive Users");
            uri.getRESTRepresentation().addError(error);
          }

          // The domain restriction feature is checked once for the org's Creator account; when it
          // is off, no app is checked for domain restriction.
          boolean isDomainRestrictionFeatureEnabled = AuthUtil.isDomainRestrictionFeatureAllowedForAccount(appAccounts.get("creator").getZaaid());
          MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

          JSONArray departmentsArray = (JSONArray) resourceObject.get("creatorapps");
          String domainRestrictedAppNames ="";
          for(int i=0;i<departmentsArray.length();i++){
            JSONObject departmentJson = departmentsArray.getJSONObject(i);
            Long appId = departmentJson.getLong("app_id");
            // For an app with domain restriction, a user whose e-mail domain differs from the
            // super admin's is skipped for that app and the app name is collected; two such apps
            // "A" and "B" give a single 819 error carrying "A, B".
            if(isDomainRestrictionFeatureEnabled) {
              ZCApplication zcApp = mmb.getApplication(appId);
              if(mmb.getApplication(appId).isDomainRestrictionEnabled()) {
                String emailId = user.getEmailId();
                if(!AuthUtil.isSameDomain(ZCAccountUsers.getInstance().getSuperAdminEmail(), emailId)) {
                  LOGGER.log(Level.SEVERE,"Domain Restriction enabled for app {0} . Cannot add user {1,e}",new Object[]{appId,emailId});
                  if(domainRestrictedAppNames.isEmpty()) {
                    domainRestrictedAppNames = zcApp.getApplicationName();
                  }
                  else {domainRestrictedAppNames  =  domainRestrictedAppNames + ", "+ zcApp.getApplicationName();}
                  continue;
                }
              }
            }
            // App, profile and role ids arrive as JSON numbers and are passed to DepartmentBean as
            // strings.
            DepartmentBean department = new DepartmentBean(String.valueOf(departmentJson.getLong("app_id")));
            if(departmentJson.has("profile_id")) {
              department.setProfileId(String.valueOf(departmentJson.getLong("profile_id")));
            }
            if(departmentJson.has("role_id")) {
              department.setRoleId(String.valueOf(departmentJson.getLong("role_id")));
            }
            if(departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages")){
              department.setIsStagingEnabled(true);
              department.setEnvironment(departmentJson.getJSONArray("stages"));
            }

            // An environment-enabled app currently being published cannot take a profile change;
            // code 563 is thrown, and since the catch below rethrows ICRESTExceptions, none of
            // this request's departments are sent.
            if(EnvironmentUtil.isEnvironmentEnabledForApp(appId) && department.hasProfileId() && PackageUtil.isAppCurrentlyInPTP(appId)) {

              LOGGER.log(Level.SEVERE, "PUBLISH_IN_PROGRESS For App {0}", new Object[]{appId});
              ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
              icrestException.setCustomErrorCode("563");
              icrestException.setCustomErrorMessage("Changes are currently being published."+ "You can make further changes only after this publishing process is complete."+"Please try again after sometime.");
              throw icrestException;

            }

            if(departmentJson.has(IS_DEVELOPER)) {
              department.setIsDeveloper(departmentJson.getBoolean(IS_DEVELOPER));
            }
            if(departmentJson.has("is_active")) {
              department.setIsActive(departmentJson.getBoolean("is_active"));
            }
            appAccountMember.addDepartment(department);
          }

          // All accepted departments go to the Creator account in one addOrUpdate call.
          AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
          appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("creator"), appAccountMember);
          if(!domainRestrictedAppNames.isEmpty()){
            ICRESTErrorObject error = new ICRESTErrorObject("819", domainRestrictedAppNames);
            uri.getRESTRepresentation().addError(error);
          }
        }catch(ICRESTException e) {
          LOGGER.log(Level.SEVERE,"Exception ",e);
          throw e;
        } catch(Exception e) {
          ICRESTErrorObject error = new ICRESTErrorObject(ICRESTErrorCode.GENERAL_ERROR);
          uri.getRESTRepresentation().addError(error);
          LOGGER.log(Level.SEVERE,"Exception ",e);

        }
      }

      if(resourceObject.has("analyticsworkspaces")) {
        try {
          // Analytics membership always uses account role id 2, and each workspace carries its own
          // role id; a failure adds error 817 and the update continues.
          JSONArray workspaceArray = (JSONArray) resourceObject.get("analyticsworkspaces");
          AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
          appAccountMember.setUserId(identifier);
          appAccountMember.setUserRoleId(2);
          for(int i=0;i<workspaceArray.length();i++){
            JSONObject workspace = workspaceArray.getJSONObject(i);
            DepartmentBean department = new DepartmentBean(String.valueOf(workspace.get("workspace_id")));
            department.setRoleId(String.valueOf(workspace.getLong("role_id")));
            appAccountMember.addDepartment(department);
          }
          AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
          appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("reports"), appAccountMember);
        } catch(Exception e){
          ICRESTErrorObject error = new ICRESTErrorObject("817", null);
          uri.getRESTRepresentation().addError(error);
          LOGGER.log(Level.SEVERE,"Exception ",e);
        }
      }

      if(resourceObject.has(IS_FLOW_ADMIN)) {
        try {
          // True creates a flow membership with role id 4 and false deletes it; a failure adds
          // error 818 and the update continues.
          boolean isFlowUser = resourceObject.getBoolean(IS_FLOW_ADMIN);
          if(isFlowUser) {
            AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
            appAccountMember.setUserId(identifier);
            appAccountMember.setUserRoleId(4);
            AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
            appAccountMemberIntegrator.create(orgId, appAccounts.get("flow"), appAccountMember);
          } else {
            AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
            appAccountMember.setUserId(identifier);
            AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
            appAccountMemberIntegrator.delete(orgId, appAccounts.get("flow"), identifier);
          }
        } catch(Exception e){
          ICRESTErrorObject error = new ICRESTErrorObject("818", null);
          uri.getRESTRepresentation().addError(error);
          LOGGER.log(Level.SEVERE,"Exception ",e);
        }
      }

      // The message is the JSON built above, which is "{}" unless the name update failed.
      uri.getRESTRepresentation().setMessage(message.toString());
      WriteResourceObject wro = new WriteResourceObject(uri, identifier);
      return wro;
    }
    catch(ICRESTException e){
      LOGGER.log(Level.SEVERE, "Error occured while updating user", e);
      throw e;
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception ", e);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      icrestException.setCustomErrorMessage("Something went wrong. Please try again later");
      throw icrestException;
    }
  }

  /**
   * To update several users at once
   * @param uri ICRESTUri
   * The REST URI object
   * @param identifiers String array The resource object identifier list
   * @param resourceObject ResourceObject The resource object to be updated
   * @return List of WriteResourceObjects
   * @throws ICRESTException
   * The REST Exception which can be handled accordingly
   */
  public List<WriteResourceObject> updateMulti(ICRESTUri uri, String[] identifiers, ResourceObject resourceObject) throws ICRESTException {

    try {
      // STANDALONE orgs are handled by UsersResourceUtil.updateMultiUsers; otherwise the sections
      // below are tried in the order user_status, creatorapps, analyticsworkspaces, isflowadmin,
      // and each returns once it has run.
      if (OrgConstants.CreatorOrgType.STANDALONE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
        List<WriteResourceObject> wroList = UsersResourceUtil.updateMultiUsers(uri, identifiers, resourceObject);
        return wroList;
      }

      String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType()) ? String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId()) : String.valueOf(AppCreatorUtil.getZohoSpaceId());

      if (resourceObject.has(USER_STATUS)) {
        List<WriteResourceObject> resultList = new ArrayList<>();
        int status = resourceObject.getInt(USER_STATUS);
        JSONArray identifierJSONArray = (JSONArray) resourceObject.get(EMAIL_ZUID);
        String[] identifiersArray = new String[identifierJSONArray.length()];
        for (int i = 0; i < identifierJSONArray.length(); i++) {
          try {
            JSONObject identifierJSON = identifierJSONArray.getJSONObject(i);
            if (identifierJSON.has(ZUID)) {
              identifiersArray[i] = String.valueOf(identifierJSON.get(ZUID));
            } else {
              identifiersArray[i] = (String) identifierJSON.get(EMAIL_ID);
            }
          } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occured while parsing Identifier JSON ", e);
          }
        }
        try {
          if (status == 1) {
            // The license check is asked for as many users as there are identifiers, so activating
            // five users checks for five; activation and deactivation then act on the whole
            // identifiers array in one call.
            if(!ShareSettingsUtil.isC6UserLicenseAvailable(orgId, identifiers.length)) {
              ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
              icrestException.setCustomErrorCode("801");
              icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
              throw icrestException;
            }
            boolean success = UsersResourceAPI.activateUser(orgId, identifiers);

            if (success) {
              // One WriteResourceObject without an id stands for the whole batch.
              WriteResourceObject wro = new WriteResourceObject(uri);
              resultList.add(wro);
              return resultList;
            } else {
              ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
              icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
              throw icrestException;
            }
          } else {
            boolean success = UsersResourceAPI.deactivateUser(orgId, identifiers);

            // When deactivation returns false nothing is thrown here, and control goes on to the
            // app-account sections below.
            if (success) {
              WriteResourceObject wro = new WriteResourceObject(uri);
              resultList.add(wro);
              return resultList;
            }
          }
        } catch (ICRESTException e) {
          LOGGER.log(Level.SEVERE, "Error occured while updating Status ", e);
          throw e;
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Error occured while updating Status ", e);
          ICRESTCustomException.throwGeneralError();
        }
      }

      List<WriteResourceObject> resultList = new ArrayList<>();
      Map<String,AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);
      if(resourceObject.has("creatorapps")) {
        // The member map is keyed by directory user id, and its value is used as the user's
        // address both for the domain check and in failure lists; users found in it are patched,
        // the others added.
        Map<String, String> creatorMembersMap = ZohoOneAPIUtil.getAppAccountMemberMap(orgId, appAccounts.get("creator"));
        AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
        JSONArray departmentsArray = (JSONArray) resourceObject.get("creatorapps");
        DepartmentBean department = null;
        boolean isDomainRestrictionEnabled = false;
        List<String> allowedDomains = new ArrayList<>();
        // Exactly one app is accepted per bulk request; any other array length ends in a general
        // error.
        if(departmentsArray.length() == 1) {
          JSONObject departmentJson = departmentsArray.getJSONObject(0);
          Long appId = departmentJson.getLong("app_id");
          department = new DepartmentBean(String.valueOf(appId));
          if(departmentJson.has("profile_id")) {
            department.setProfileId(String.valueOf(departmentJson.getLong("profile_id")));
          }
          if(departmentJson.has("role_id")) {
            department.setRoleId(String.valueOf(departmentJson.getLong("role_id")));
          }

          if(departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages")){
            department.setIsStagingEnabled(true);
            department.setEnvironment(departmentJson.getJSONArray("stages"));
          }

          // The same publish-in-progress guard as in update, thrown before any user is touched.
          if(EnvironmentUtil.isEnvironmentEnabledForApp(appId) && department.hasProfileId() && PackageUtil.isAppCurrentlyInPTP(appId)) {
            LOGGER.log(Level.SEVERE, "PUBLISH_IN_PROGRESS_MSG {0}",appId);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("563");
            icrestException.setCustomErrorMessage("Changes are currently being published."+ "You can make further changes only after this publishing process is complete."+"Please try again after sometime.");
            throw icrestException;
          }

          if(departmentJson.has(IS_DEVELOPER)) {
            department.setIsDeveloper(departmentJson.getBoolean(IS_DEVELOPER));
          }

          // Domain restriction here uses the app's own allowed-domain list; an empty list means no
          // user is checked even when the app has restriction enabled.
          isDomainRestrictionEnabled = MetaManagerBeanImpl.getInstance().getApplication(appId).isDomainRestrictionEnabled();
          if(isDomainRestrictionEnabled) {
            allowedDomains = ShareSettingsUtil.getAllowedDomainsForApp(appId);
          }

          appAccountMember.addDepartment(department);
        }
        else{
          LOGGER.log(Level.SEVERE,"Invalid CreatorAppsArray",departmentsArray);
          ICRESTCustomException.throwGeneralError();
        }

        // The same AppAccountMemberBean, holding the one department, is reused for every user with
        // only its user id changed.
        AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
        String failedUsers = "";
        String domainViolatedUsers = "";
        AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();

        // Each identifier is fetched from the directory first; admins and super admins are skipped
        // and get no result entry.
        for (String userId: identifiers) {
          UserBean user = allUserIntegrator.fetch(orgId, userId);

          String userRole = user.getUserRole();
          if (ROLE_ADMINISTRATOR.equals(userRole) || ROLE_SUPER_ADMIN.equals(userRole)) {
            continue;
          }

          if(creatorMembersMap.containsKey(userId)){
            try {
              if(isDomainRestrictionEnabled && !allowedDomains.isEmpty()){
                String domainName = AuthUtil.getDomainName(creatorMembersMap.get(userId));
                // A user whose domain is not in the allowed list is collected for error 819 and
                // gets no result entry.
                if(!allowedDomains.contains(domainName)){
                  if(domainViolatedUsers.isEmpty()) {
                    domainViolatedUsers =  creatorMembersMap.get(userId);
                  }else{
                    domainViolatedUsers = domainViolatedUsers + ", " + creatorMembersMap.get(userId);
                  }
                  continue;
                }
              }
              appAccountMember.setUserId(userId);
              appAccountMemberIntegrator.patch(orgId,appAccounts.get("creator"),appAccountMember);
            }catch(Exception e){
              LOGGER.log(Level.SEVERE, "UpdateMulti - Creator Patch failed for User {0}", creatorMembersMap.get(userId));
              LOGGER.log(Level.SEVERE, "UpdateMulti - Creator Patch failed", e);
              // Failed users are joined with ", " into one string for error 816, yet still get a
              // result entry below.
              if(failedUsers.isEmpty()) {
                failedUsers  =  creatorMembersMap.get(userId);
              }else{
                failedUsers  =  failedUsers + ", " +  creatorMembersMap.get(userId);
              }
            }
          } else {
            // Not yet a Creator member, so the user is reported by the directory e-mail id
            try {
              if(isDomainRestrictionEnabled && !allowedDomains.isEmpty()){
                String domainName = AuthUtil.getDomainName(user.getEmailId());
                if(!allowedDomains.contains(domainName)){
                  if(domainViolatedUsers.isEmpty()) {
                    domainViolatedUsers =  user.getEmailId();
                  }else{
                    domainViolatedUsers = domainViolatedUsers + ", " + user.getEmailId();
                  }
                  continue;
                }
              }
              appAccountMember.setUserId(userId);
              appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("creator"), appAccountMember);
            }catch(Exception e){
              LOGGER.log(Level.SEVERE, "UpdateMulti - Creator addOrUpdate failed for User {0}", user.getEmailId());
              LOGGER.log(Level.SEVERE, "UpdateMulti - Creator addOrUpdate failed", e);
              if(failedUsers.isEmpty()) {
                failedUsers  =  user.getEmailId();
              }else{
                failedUsers  =  failedUsers + ", " +  user.getEmailId();
              }
            }
          }
          // A result entry is added for every user that reaches this point, whether its call
          // succeeded or was recorded as failed.
          WriteResourceObject resultObject= new WriteResourceObject(uri, userId);
          resultList.add(resultObject);
        }
        if(!domainViolatedUsers.isEmpty()){
          ICRESTErrorObject error = new ICRESTErrorObject("819", domainViolatedUsers);
          uri.getRESTRepresentation().addError(error);
        }

        if(!failedUsers.isEmpty()){
          ICRESTErrorObject error = new ICRESTErrorObject("816", failedUsers);
          uri.getRESTRepresentation().addError(error);
        }
        // Returning here means analytics and flow fields in the same body are not processed.
        return resultList;
      }

      if(resourceObject.has("analyticsworkspaces")) {
        ZohoOneAPIUtil.getAppAccountMemberUserIds(orgId, appAccounts.get("reports"));
        // Analytics members are patched and non-members added, with account role id 2 and the
        // given workspace roles; failures are listed under error 817.
        Map<String,String> analyticsMemberMap = ZohoOneAPIUtil.getAppAccountMemberMap(orgId, appAccounts.get("reports"));

        JSONArray workspaceArray = (JSONArray) resourceObject.get("analyticsworkspaces");
        AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
        for(int i=0;i<workspaceArray.length();i++){
          JSONObject workspace = workspaceArray.getJSONObject(i);
          DepartmentBean department = new DepartmentBean(String.valueOf(workspace.get("workspace_id")));
          department.setRoleId(String.valueOf(workspace.getLong("role_id")));
          appAccountMember.addDepartment(department);
        }
        appAccountMember.setUserRoleId(2);
        AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance(); 
        String failedUsers = "";
        AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();

        for (String userId : identifiers) {
          UserBean user = allUserIntegrator.fetch(orgId, userId);

          String userRole = user.getUserRole();
          if (ROLE_ADMINISTRATOR.equals(userRole) || ROLE_SUPER_ADMIN.equals(userRole)) {
            continue;
          }

          if(analyticsMemberMap.containsKey(userId)){
            try {
              appAccountMember.setUserId(userId);
              appAccountMemberIntegrator.patch(orgId, appAccounts.get("reports"), appAccountMember);
            }catch(Exception e){
              LOGGER.log(Level.SEVERE, "UpdateMulti - Analytics patch failed for User {0}", analyticsMemberMap.get(userId));
              LOGGER.log(Level.SEVERE, "UpdateMulti - Analytics patch failed", e);
              if(failedUsers.isEmpty()) {
                failedUsers  =  analyticsMemberMap.get(userId);
              }else{
                failedUsers  =  failedUsers + ", " +  analyticsMemberMap.get(userId);
              }
            }
          }
          else {
            try{
              appAccountMember.setUserId(userId);
              appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("reports"), appAccountMember);
            }catch(Exception e){
              LOGGER.log(Level.SEVERE, "UpdateMulti - Analytics addOrUpdate failed for User {0}", user.getEmailId());
              LOGGER.log(Level.SEVERE, "UpdateMulti - Analytics addOrUpdate failed", e);
              if(failedUsers.isEmpty()) {
                failedUsers  =  user.getEmailId();
              }else{
                failedUsers  =  failedUsers + ", " +  user.getEmailId();
              }
            }
          }
          WriteResourceObject resultObject= new WriteResourceObject(uri, userId);
          resultList.add(resultObject);  
        }
        if(!failedUsers.isEmpty()){
          ICRESTErrorObject error = new ICRESTErrorObject("817", failedUsers);
          uri.getRESTRepresentation().addError(error);
        }
        return resultList;
      }
      if(resourceObject.has(IS_FLOW_ADMIN)) {
        boolean isFlowAdmin = resourceObject.getBoolean(IS_FLOW_ADMIN);
        String failedUsers = "";
        // Granting flow builds one membership with role id 4 per non-admin user and sends them all
        // in one patchAll; result entries are added before that call, and a failure of the call
        // becomes a general error.
        if(isFlowAdmin) {
          try {
            List<AppAccountMemberBean> appAccountMembers = new ArrayList<>();
            AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance(); 
            for (String userId : identifiers) {
              UserBean user = allUserIntegrator.fetch(orgId, userId);

              String userRole = user.getUserRole();
              if (ROLE_ADMINISTRATOR.equals(userRole) || ROLE_SUPER_ADMIN.equals(userRole)) {
                continue;
              }

              AppAccountMemberBean appAccountMember = new AppAccountMemberBean();             
              appAccountMember.setUserId(userId);
              appAccountMember.setUserRoleId(4);
              appAccountMembers.add(appAccountMember);
              WriteResourceObject resultObject= new WriteResourceObject(uri, userId);
              resultList.add(resultObject);

            }
            AppAccountMemberIntegrator.getInstance().patchAll(orgId, appAccounts.get("flow"), appAccountMembers);
          }catch(Exception e){
            LOGGER.log(Level.SEVERE, "UpdateMulti - Flow add failed for User", e);
            throw e;
          }

        }
        else {
          // Revoking deletes only current flow members; non-members get no result entry, and a
          // failed delete looks up the user's e-mail id for error 818.
          List<String> flowMemberUserIds = ZohoOneAPIUtil.getAppAccountMemberUserIds(orgId, appAccounts.get("flow"));
          AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
          for(String userId : identifiers) {
            try{
              if(flowMemberUserIds.contains(userId)) {
                appAccountMemberIntegrator.delete(orgId, appAccounts.get("flow"), userId);
                WriteResourceObject resultObject= new WriteResourceObject(uri, userId);
                resultList.add(resultObject);
              }
            }catch(Exception e){
              UserBean user = AllUserIntegrator.getInstance().fetch(orgId, userId);
              LOGGER.log(Level.SEVERE, "UpdateMulti - Analytics addOrUpdate failed for User {0}", user.getEmailId());
              LOGGER.log(Level.SEVERE, "UpdateMulti - Analytics addOrUpdate failed", e);
              if(failedUsers.isEmpty()) {
                failedUsers  =  user.getEmailId();
              }else{
                failedUsers  =  failedUsers + ", " +  user.getEmailId();
              }
            }
          }
        }
        if(!failedUsers.isEmpty()){
          ICRESTErrorObject error = new ICRESTErrorObject("818", failedUsers);
          uri.getRESTRepresentation().addError(error);
        }
        return resultList;
      }
    }
    catch(ICRESTException e){
      LOGGER.log(Level.SEVERE, "Error occured while updating all users ", e);
      throw e;
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Error occured while updating all users ", e);
      ICRESTCustomException.throwGeneralError();
    }
    // A body with none of the handled fields ends here with null.
    return null;
  }

  /**
   * Patch is not supported for the Users resource.
   * @param uri ICRESTUri
   * The REST URI object to update a resource
   * @param resourceObject ResourceObject
   * The resource object to be updated
   * @return always null
   * @throws ICRESTException
   * The REST Exception which can be handled accordingly
   */
  public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
    // Patch on the collection is not supported and always yields null.
    return null;
  }

  /**
   * To delete a user
   * @param uri ICRESTUri
   * The REST URI object
   * @param identifier String
   * The user to delete
   * @return boolean
   * @throws ICRESTException
   * The REST Exception which can be handled accordingly
   */
  @SuppressWarnings("unchecked")
  public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
    try {
      uri.getRESTRepresentation().setMessage("User has been deleted successfully.");
      // The consent flag is read straight from the current request body, which must be an object
      // with users.hasConnectionConsent; a missing key or non-boolean value fails and ends in a
      // general error.
      JSONObject consentObj = (JSONObject)new JSONObject(new JSONTokener(SecurityUtil.getCurrentRequest().getInputStream())).get("users");
      boolean hasConnectionConsent = (boolean)consentObj.get("hasConnectionConsent");
      // Consent is validated before anything is deleted; a mismatch maps to custom code 813 in the
      // catch below.
      UsersResourceUtil.userConnectionConsentValidation(hasConnectionConsent,identifier);

      if (OrgConstants.CreatorOrgType.STANDALONE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
        // Standalone orgs delete through UsersResourceUtil and return its result.
        return UsersResourceUtil.delete(identifier);
      }
      String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType()) ? String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId()) : String.valueOf(AppCreatorUtil.getZohoSpaceId());
      return UsersResourceAPI.deleteUser(orgId, identifier);
    } catch(ICRESTException ie) {
      throw ie;
    } catch(UserException e) {
      if(e.getMessage().equals("User Consent and connection Mismatch")) {
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        icrestException.setCustomErrorCode("813");
        icrestException.setCustomErrorMessage("User Consent Mismatch");
        throw icrestException;
      }
      ICRESTCustomException.throwGeneralError();
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error occured while deleting user ", e);
      ICRESTCustomException.throwGeneralError();
    }
    return false;
  }

  /**
   * To delete several users at once
   * @param uri ICRESTUri
   * The REST URI object
   * @param identifiers String array
   * The resource objects identifiers list
   * @return boolean Returns true if success or false if fails
   * @throws ICRESTException
   * The REST Exception which can be handled accordingly
   */
  @SuppressWarnings("unchecked")
  public boolean deleteMulti(ICRESTUri uri, String[] identifiers) throws ICRESTException {
    try {

      // Bulk deletion is refused for standalone accounts with custom code 862.
      if(OrgConstants.CreatorOrgType.STANDALONE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType()))
      {
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        icrestException.setCustomErrorCode("862");
        icrestException.setCustomErrorMessage("Feature unsupported in standalone account");
        throw icrestException;
      }

      String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType()) ? String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId()) : String.valueOf(AppCreatorUtil.getZohoSpaceId());

      // The bulk API reports its outcome as JSON, which is passed back as the representation
      // message; the method returns true whenever that call returns.
      JSONObject message = UsersResourceAPI.deleteBulkUsers(orgId, identifiers);
      uri.getRESTRepresentation().setMessage(message.toString());
      return true;
    } catch(Exception e) {
      ICRESTCustomException.throwGeneralError();
      return false;
    }
  }

  /**
   * To return the count of the users of the last listing
   * @param restURI ICRESTUri
   * The REST URI object
   * @return Returns the count of the users
   * @throws ICRESTException
   * The REST Exception which can be handled accordingly
   */
  public long count(ICRESTUri restURI) throws com.zoho.iam.rest.exception.ICRESTException {
    // Returns the total stored by the latest listing on this instance, or 0 if none ran; no query
    // is made here.
    return totalCount;
  }

  /**
   * To fetch the filtered users from the Creator DB
   */
  public List<ResourceObject> fetchUsersFromCreator(ICRESTUri restURI) throws ICRESTException {
    // Lists users from the Creator tables through UsersResourceUtil, applying app, role, type,
    // status and e-mail filters, and stores the matching total for count.
    try {
      // The page size passed on is one less than the requested per-page value; a per_page of 51
      // fetches 50 rows from startIndex.
      int perPageCnt = restURI.getPerPage() - 1;
      int startIndex = restURI.getStartIndex();
      String filterCreatorApps = restURI.filter(FILTER_CREATORAPPS);
      String userStatus = restURI.filter(FILTER_USER_STATUS);
      String userType = restURI.filter(FILTER_USER_TYPE);
      String emailQuery = null;
      List<ResourceObject> resultObjList = new ArrayList<>();
      // A search body with emailId narrows the listing by e-mail; one with userIds instead answers
      // only whether those users have a connection, as a single object with a hasConnection
      // property.
      if(restURI.isSearchURI()) {
        JSONObject queryObj = new JSONObject(restURI.getSearchValue());
        if(queryObj.has("emailId")) {
          emailQuery = queryObj.getString("emailId");
        } else if(queryObj.has("userIds")) {
          JSONArray userIdsArray = (JSONArray) queryObj.get("userIds");
          String userIdsList = userIdsArray.toString();
          ObjectMapper objectMapper = new ObjectMapper();
          TypeReference<ArrayList<Long>> typeReference = new TypeReference<ArrayList<Long>>() {};
          // The ids are read into a list of Longs for the connection check.
          ArrayList<Long> userIds = objectMapper.readValue(userIdsList, typeReference);
          boolean hasConnection = UsersResourceUtil.doesUsersHaveConnection(userIds);
          WriteResourceObject response = new WriteResourceObject(restURI, null);
          response.addCustomProperty("hasConnection", hasConnection);
          resultObjList.add(response);
          return resultObjList;
        }
      }

      List<Long> appIdsList = null;
      // The app filter applies only without a role filter; when both are given, the app id is
      // ignored.
      if(filterCreatorApps != null && restURI.filter(FILTER_USER_ROLE) == null) {
        appIdsList = new ArrayList<>();
        appIdsList.add(Long.parseLong(filterCreatorApps));
      }
      String userRole = restURI.filter(FILTER_USER_ROLE);
      Integer role = null;
      // Role filter names map to the numbers passed to filterUsersFromCreatorDB: superadmin 1,
      // admin 0, alladmin 3; any other name leaves the role filter unset.
      if(userRole != null){
        if(userRole.equals("superadmin")){
          role = 1;
        } else if(userRole.equals("admin")){
          role = 0;
        } else if(userRole.equals("alladmin")){
          role = 3;
        }
      }
      List<JSONObject> users = UsersResourceUtil.filterUsersFromCreatorDB(appIdsList, startIndex, perPageCnt, emailQuery, userType, userStatus, role);
      // The count query gets the same filters, so count reports the total behind this page.
      totalCount = UsersResourceUtil.filterUsersCountFromCreatorDB(appIdsList, startIndex, perPageCnt, emailQuery, userType, userStatus, role);
      if (users != null) {
        for (JSONObject user : users) {
          ResourceObject response = new DefaultResourceObject(user);
          resultObjList.add(response);
        }
      }
      return resultObjList;
    } catch (ICRESTException ex) {
      throw ex;
    } catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", ex);
      ICRESTCustomException.throwGeneralError();
    }
    return null;
  }

  /**
   * Lists users straight from the MyUsers table without paging and builds each user's JSON here;
   * unlike the other listings it does not update totalCount.
   */
  public List<ResourceObject> userFetchFromCreator(int filterCriteria)  throws DataAccessException, IAMException, Exception {
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "FIRST_NAME"));
    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "LAST_NAME"));
    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
    Criteria userCriteria = null;
    // For FILTER_ALLADMIN the query joins User_Permissions and keeps rows whose permissions equal
    // the hex form of ProfileConstants.ALL_PERMISSIONS or whose ROLE is "1".
    if(filterCriteria == FILTER_ALLADMIN) {
      Join userpermissionJoin = new Join("MyUsers", "User_Permissions",  new String[]{"USER_ID"},  new String[]{"USER_ID"}, 1);
      selectQuery.addJoin(userpermissionJoin);
      userCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"),Integer.toHexString(ProfileConstants.ALL_PERMISSIONS), 0);
      userCriteria = userCriteria.or(Column.getColumn("MyUsers", "ROLE"), "1", 0);
    } else {
      // Otherwise rows must have a role among DataModelConstants.ELIGIBLE_USER_ROLES, plus a
      // condition on ZUID against 0.
      userCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
      userCriteria = userCriteria.and(Column.getColumn("MyUsers", "ZUID"), 0, 4);
    }
    selectQuery.setCriteria(userCriteria);
    DataObject dObj = AppCreatorUtil.getReadPersistence().get(selectQuery);
    LOGGER.log(Level.SEVERE, "Zoho one Associated C6 Account Users fetch", dObj);
    ZCAccountUsers zcAccountUsers  = ZCAccountUsers.getInstance();
    List<ResourceObject> resultObjList = new ArrayList<>();
    if (dObj != null && !dObj.isEmpty()) {
      String userRole = "";
      Iterator<Row> iter = dObj.getRows("MyUsers");
      while(iter.hasNext()){
        Row row = iter.next();
        JSONObject user = new JSONObject();
        String userId = String.valueOf((Long) row.get("USER_ID"));
        user.put(EMAIL_ID, (String)row.get("EMAIL_ID"));
        user.put(USER_ID, userId);
        user.put(FIRST_NAME, (String)row.get("FIRST_NAME"));
        user.put(LAST_NAME, (String)row.get("LAST_NAME"));
        boolean isProfilePhotoExists = false;
        // Users with a zuid get a photo lookup, one call per user; an exception from it is not
        // caught and fails the whole listing.
        if (row.get("ZUID") != null) {
          String zuid = String.valueOf(((Long)row.get("ZUID")));
          PhotoUtil.PhotoRequestInfo photoRequestInfo = new PhotoUtil.PhotoRequestInfo(zuid, PhotoUtil.Type.USER);
          isProfilePhotoExists = PhotoUtil.isPhotoExists(photoRequestInfo);
          user.put(ZUID, zuid);
        }
        // The role is derived through ZCAccountUsers rather than read from the ROLE column: super
        // admin gives "2", account administrator "1", anyone else "0".
        if(zcAccountUsers.isSuperAdmin(Long.valueOf(Long.parseLong(userId)))){
          userRole = ROLE_SUPER_ADMIN;
        } else if(zcAccountUsers.isAccountAdministrator(Long.valueOf(Long.parseLong(userId)))){
          userRole = ROLE_ADMINISTRATOR;
        } else {
          userRole = ROLE_USER;
        }
        user.put(IS_PROFILE_PHOTO_EXISTS, isProfilePhotoExists);
        user.put(STATUS, (String)row.get("STATUS"));
        user.put(USER_ROLE, userRole);
        // user_type carries the raw CONFIRMATION_STATUS column value.
        user.put(USER_TYPE, (String)row.get("CONFIRMATION_STATUS"));
        ResourceObject response = new DefaultResourceObject(user);
        resultObjList.add(response);
      }
    }
    LOGGER.log(Level.SEVERE, "ZOne C6 User List resultObj", resultObjList);
    return resultObjList;
  }

  /**
   * Chooses among four sources: the Creator table for ZOHOONE_BUNDLE orgs, the Creator app
   * membership tables when an app filter comes without a role filter, the access registry for a
   * last-activity filter, and the directory listing otherwise.
   */
  private List<ResourceObject> fetchUsers(ICRESTUri restURI) throws ICRESTException {
    try {
      // A userIds search short-circuits into the connection check, as in fetchUsersFromCreator.
      if (restURI.isSearchURI()) {
        JSONObject queryObj = new JSONObject(restURI.getSearchValue());
        if (queryObj.has("userIds")) {
          JSONArray userIdsArray = (JSONArray) queryObj.get("userIds");
          String userIdsList = userIdsArray.toString();
          ObjectMapper objectMapper = new ObjectMapper();
          TypeReference<ArrayList<Long>> typeReference = new TypeReference<ArrayList<Long>>() {};
          ArrayList<Long> userIds = objectMapper.readValue(userIdsList, typeReference);
          boolean hasConnection = UsersResourceUtil.doesUsersHaveConnection(userIds);
          WriteResourceObject response = new WriteResourceObject(restURI, null);
          response.addCustomProperty("hasConnection", hasConnection);
          List<ResourceObject> resultObjList = new ArrayList<>();
          resultObjList.add(response);
          return resultObjList;
        }
      }

      int currentPageNo =  restURI.getPage();
      // As in fetchUsersFromCreator, the page size sent is one less than the requested per-page
      // value.
      int perPageCnt = restURI.getPerPage() - 1;
      int startIndex = restURI.getStartIndex();
      String filterCreatorApps = restURI.filter(FILTER_CREATORAPPS);
      String filterByLastActivity = restURI.filter(FILTER_BY_LAST_ACTIVITY);
      String paginationCursor = restURI.filter(FILTER_BY_PAGINATION_CURSOR);

      List<UserBean> userList = new ArrayList<>();
      String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType()) ? String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId()) : String.valueOf(AppCreatorUtil.getZohoSpaceId());

      // ZOHOONE_BUNDLE orgs are listed from the Creator table, the alladmin role filter selecting
      // administrators; these results are not paged.
      if (OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
        if (restURI.filter(FILTER_USER_ROLE) != null && restURI.filter(FILTER_USER_ROLE).equals("alladmin")) {
          List<ResourceObject> resourceObjs = userFetchFromCreator(FILTER_ALLADMIN);
          return resourceObjs;
        } else {
          List<ResourceObject> resourceObjs = userFetchFromCreator(FILTER_ALLUSERS);
          return resourceObjs;
        }
      }

      if(filterCreatorApps != null && restURI.filter(FILTER_USER_ROLE) == null){
        AppAccountMemberQuery appAccountMemberQuery = new AppAccountMemberQuery();
        appAccountMemberQuery.setPage(String.valueOf(currentPageNo));
        appAccountMemberQuery.setPerPage(String.valueOf(perPageCnt));
        appAccountMemberQuery.setFilterDeparments(filterCreatorApps);

        String userStatus = restURI.filter(FILTER_USER_STATUS);
        String userType = restURI.filter(FILTER_USER_TYPE);
        String query = null;

        if(restURI.isSearchURI()) {
          JSONObject queryObj = new JSONObject(restURI.getSearchValue());
          if(queryObj.has("emailId")) {
            query = queryObj.getString("emailId");
          }
        }
        List<Long> appIdsList = new ArrayList<>();
        appIdsList.add(Long.parseLong(filterCreatorApps));

        // filterAppUsers returns invited users by e-mail under "pending" and accepted users by
        // zuid under "confirmed"; each list is resolved to directory user ids through invitations
        // or user lookups, with a single fetch for one entry and fetchMulti for more.
        Map<String, List<String>> usersMap = filterAppUsers(appIdsList, startIndex, perPageCnt, query, userType, userStatus);
        if(usersMap != null && !usersMap.isEmpty()){
          List<String> userIdList = new ArrayList<>();
          if(usersMap.containsKey("pending")) {
            List<String> emailIdList = usersMap.get("pending");
            if(emailIdList != null && !emailIdList.isEmpty()) {
              InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
              if(emailIdList.size() == 1) {
                InvitationBean invitation = invitationIntegrator.fetch(orgId, emailIdList.get(0));
                userIdList.add(invitation.getUserId());
              }
              else if (emailIdList.size() > 1){
                for(String emailId:emailIdList){
                  InvitationBean invitation = invitationIntegrator.fetch(orgId, emailId);
                  userIdList.add(invitation.getUserId());
                }
              }
            }
          }
          if(usersMap.containsKey("confirmed")){
            List<String> zuidList = usersMap.get("confirmed");
            if(zuidList != null && !zuidList.isEmpty()) {
              UserIntegrator userIntegrator = UserIntegrator.getInstance();
              if(zuidList.size() == 1) {
                UserBean user = userIntegrator.fetch(orgId, zuidList.get(0));
                userIdList.add(user.getUserId());
              }
              else if(zuidList.size() > 1){
                List<UserBean> userBeanList = userIntegrator.fetchMulti(orgId, zuidList);
                for(UserBean user:userBeanList){
                  userIdList.add(user.getUserId());
                }
              }
            }

          }
          // Full user beans come from one more directory call; the total is then counted from the
          // Creator tables with the same filters, and is only updated when at least one user id
          // was found.
          try {
            if(!userIdList.isEmpty()) {
              if(userIdList.size() == 1){
                userList.add(AllUserIntegrator.getInstance().fetch(orgId,userIdList.get(0)));
              }
              else if(userIdList.size() > 1) {
                userList.addAll(AllUserIntegrator.getInstance().fetchMulti(orgId, userIdList));
              }
              totalCount = filterAppUsersCount(appIdsList, startIndex, perPageCnt, query, userType, userStatus);
            }
          } catch (ResourceException re) {
            if (!re.getErrorCode().equals(String.valueOf(404))) {
              throw re;
            }
          }
        }
      }
      
      else if(filterByLastActivity != null  && !filterByLastActivity.equals(NEVER_ACCESSED)) {
        String filter_user_status = restURI.filter(FILTER_USER_STATUS);
        // filter_user_status "0" selects inactive users in the registry, and any other value, or
        // none, selects active ones.
        RegistryAccessApi.UserStatus userStatus = filter_user_status != null && filter_user_status.equals(INACTIVE_INT) ? RegistryAccessApi.UserStatus.INACTIVE : RegistryAccessApi.UserStatus.ACTIVE;
        // Without a cursor this is the first page: the registry computes the total and a cursor
        // once, and later pages send that cursor back in filter_by_pagination_cursor.
        if(paginationCursor == null){
          PaginationInfo paginationInfo = ShareSettingsUtil.getPaginationInfoForLastAccessFilter(userStatus,filterByLastActivity,perPageCnt);
          totalCount = paginationInfo.getUserCount();
          paginationCursor = paginationInfo.getPaginationCursor();
        }
        // The cursor and page number select this page's zuids, which are resolved to directory
        // users by a single fetch or by fetchMulti.
        List<String> zuidList = UsersResourceUtil.getZuidListFromRegistry(paginationCursor,currentPageNo);
        if(zuidList != null && !zuidList.isEmpty()) {
          UserIntegrator userIntegrator = UserIntegrator.getInstance();
          if(zuidList.size() == 1) {
            UserBean user = userIntegrator.fetch(orgId, zuidList.get(0));userList.add(user);
          }
          else if(zuidList.size() > 1){
              userList = userIntegrator.fetchMulti(orgId,zuidList);
          }
        }
        // The cursor is returned on every page so the client can keep sending it.
        restURI.getRESTRepresentation().addCustomProperty("paginationCursor",paginationCursor);
      }

      
      else {
              // The default path lists from the directory with page, size, role, status and type
              // filters, sorted by ROLE_LISTING; the integrator supplies the total and whether
              // more pages exist.
              AllUserQuery allUserQuery = new AllUserQuery();
              allUserQuery.setPage(String.valueOf(currentPageNo));
              allUserQuery.setPerPage(String.valueOf(perPageCnt));
              String filter_user_role = restURI.filter(FILTER_USER_ROLE);
              if(filter_user_role != null) {
                allUserQuery.setFilterUserRole(filter_user_role);
              }
              String filter_user_status = restURI.filter(FILTER_USER_STATUS);
              if(filter_user_status != null) {
                if(filter_user_status.equals(INACTIVE_INT)) {
                  allUserQuery.setFilterStatusInActive();
                }
                else if(filter_user_status.equals(ACTIVE_INT)){
                  allUserQuery.setFilterStatusActive();
                }
              }
              String filter_user_type = restURI.filter(FILTER_USER_TYPE);
             if(filter_user_type != null) {
               if(filter_user_type.equals("pending")) {
                 allUserQuery.setFilterUserTypePending();
               } else if( filter_user_type.equals("confirmed")) {
                 allUserQuery.setFilterUserTypeConfirmed();
               }
             }

              if(filter_user_type != null) {
                if(filter_user_type.equals("pending")) {
                  allUserQuery.setFilterUserTypePending();
                } else if( filter_user_type.equals("confirmed")) {
                  allUserQuery.setFilterUserTypeConfirmed();
                }
              }


              // The NEVER_ACCESSED activity filter is expressed as the pending user type.
              if( filterByLastActivity != null && filterByLastActivity.equals(NEVER_ACCESSED) ){
                 allUserQuery.setFilterUserTypePending();
              }

              if(restURI.isSearchURI()) {
                JSONObject queryObj = new JSONObject(restURI.getSearchValue());
                if(queryObj.has("emailId")) {
                  allUserQuery.setQuery(queryObj.getString("emailId"));
                }
              }
              allUserQuery.setSort(ROLE_LISTING);
             AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
             userList = allUserIntegrator.fetchAll(orgId, allUserQuery);
            totalCount = allUserIntegrator.getTotalCount();
            restURI.getRESTRepresentation().setHasMore(allUserIntegrator.getHasMore());
            }

     List<ResourceObject> resultObjList = new ArrayList<>();
     if(userList != null) {
       // The thumbnail base URL is built once and reused for every user in the page.
       String profilePhotoBaseURL =  IAMIntegrator.getProfileServerURL()+ "/file?fs=thumb&ID=";
       // A user whose conversion fails, for example one without a MyUsers row, is logged and left
       // out while the rest of the page is still returned.
       userList.forEach(user -> {
         try {
           resultObjList.add(createUserResourceObject(user, profilePhotoBaseURL));
         } catch (Exception e) {
           LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", e);
         }
       });
     }
      return resultObjList;
    } catch (ICRESTException ex) {
      throw ex;
    } catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", ex);
      ICRESTCustomException.throwGeneralError();
    }
    return null;
  }

  /**
   * Builds one listing entry from a directory bean and the local MyUsers row; putOpt leaves out
   * keys whose value is null, such as a missing last name or role.
   */
  private ResourceObject createUserResourceObject(UserBean user, String profilePhotoBaseURL) throws Exception
  {
    JSONObject newUserJSON = new JSONObject();
    newUserJSON.put(EMAIL_ID, user.getEmailId());
    newUserJSON.put(USER_ID, user.getUserId());
    newUserJSON.put(FIRST_NAME, user.getFirstName());
    newUserJSON.putOpt(LAST_NAME, user.getLastName());
    ZCAccountUsers zcAccountUsers= ZCAccountUsers.getInstance();
    MyUsers myUsers = zcAccountUsers.getMyUserEntity(zcAccountUsers.getUserIdFromEmailid(user.getEmailId()));
    // A missing MyUsers row makes checkNotNull throw NullPointerException with the
    // NO_VALID_USERS_FOUND code name as message, which fetchUsers catches per user.
    Preconditions.checkNotNull(myUsers, Error.GeneralErrorCode.NO_VALID_USERS_FOUND.toString());
    if(myUsers != null)
    {
      String personalizedName = UserHelperImpl.getInstance().getUserPersonalizedName(myUsers.getName(), user.getEmailId());
      newUserJSON.putOpt(NAME, personalizedName);
      newUserJSON.putOpt(USER_NAME, myUsers.getUserName());
    }
    newUserJSON.put(STATUS, user.getStatus());
    newUserJSON.put(USER_TYPE, user.getUserType());
    newUserJSON.putOpt(USER_ROLE, user.getUserRole());
    // With org.json, putting a null value removes the key, so users without a zuid have no zuid
    // key.
    newUserJSON.put(ZUID, user.getZuid());
    // Starts false; addProfilePhoto overwrites it only for users with a zuid.
    newUserJSON.put(IS_PROFILE_PHOTO_EXISTS, false);

    if(user.getZuid() != null) {
      addProfilePhoto(newUserJSON,user,profilePhotoBaseURL);
    }

    return new DefaultResourceObject(newUserJSON);
  }

  /**
   * Sets the photo flag from PhotoUtil and adds profile_photo_url as the base URL followed by the
   * zuid only when a photo exists; a failed check is logged and leaves the flag false.
   */
  private void addProfilePhoto(JSONObject newUserJSON, UserBean user,String profilePhotoBaseURL) {
    try {
      PhotoUtil.PhotoRequestInfo photoRequestInfo = new PhotoUtil.PhotoRequestInfo(user.getZuid(), PhotoUtil.Type.USER);
      boolean isProfilePhotoExists = PhotoUtil.isPhotoExists(photoRequestInfo);
      newUserJSON.put(IS_PROFILE_PHOTO_EXISTS, isProfilePhotoExists);
      if(isProfilePhotoExists)
      {
        String profilePhotoURL = profilePhotoBaseURL + user.getZuid();
        newUserJSON.put(PROFILE_PHOTO_URL, profilePhotoURL);
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occurred while fetching Profile Photo Details for user {0}", user.getZuid());
    }
  }

  /**
   * Adds the org admins to the given service app account
   */
  public static void updateAdminstoServices(String orgId, AppAccountBean appAccount) throws Exception {
    // Fetches users with the "admin" role filter in one unpaged directory query and enrols each
    // one into the given service account; the service is chosen by the account's app name, and a
    // name matching none of the three does nothing.
    AllUserQuery allUserQuery = new AllUserQuery();
    allUserQuery.setFilterUserRole("admin");
    AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
    List<UserBean> userList = allUserIntegrator.fetchAll(orgId, allUserQuery);
    if(userList != null && !userList.isEmpty()){
      // Creator admins get isAdministrator, analytics admins role id 3 and flow admins a created
      // membership with role id 1, the same grants update makes; each user is tried on its own and
      // failures are only logged.
      if(appAccount.getAppName().equals("creator")){
        for(UserBean user: userList) {
          try {
            AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
            appAccountMember.setUserId(user.getUserId());
            appAccountMember.setIsAdministrator(true);
            AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
            appAccountMemberIntegrator.addOrUpdate(orgId, appAccount, appAccountMember);
          } catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error occured while adding admin to Creator", e);
            LOGGER.log(Level.SEVERE, "Error occured while adding admin to Creator {0} ", user.getUserId());
          }
        }
      }
      if(appAccount.getAppName().equals("reports")){
        for(UserBean user: userList) {
          try {
            AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
            appAccountMember.setUserId(user.getUserId());
            appAccountMember.setUserRoleId(3);
            AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
            appAccountMemberIntegrator.addOrUpdate(orgId, appAccount, appAccountMember);
          } catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error occured while adding admin to Analytics", e);
            LOGGER.log(Level.SEVERE, "Error occured while adding admin to Analytics {0} ", user.getUserId());
          }
        }
      }
      if(appAccount.getAppName().equals("flow")){
        for(UserBean user: userList) {
          try {
            AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
            appAccountMember.setUserId(user.getUserId());
            appAccountMember.setUserRoleId(1);
            AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
            appAccountMemberIntegrator.create(orgId, appAccount, appAccountMember);
          } catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error occured while adding admin to Flow", e);
            LOGGER.log(Level.SEVERE, "Error occured while adding admin to Flow {0} ", user.getUserId());
          }
        }
      }
    }
  }

  /**
   * Fetches the users of the given apps, split into pending e-mail ids and confirmed zuids
   */
  public static Map<String, List<String>> filterAppUsers(List<Long> appIdsList, Integer startIndex,
                                                         Integer perPage, String query, String type, String status) throws Exception {
    // Builds one query on MyUsers and returns null when nothing matches, otherwise a map in which
    // both the "pending" and "confirmed" keys are present.
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
    selectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"));
    selectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "USER_ID"));
    List<Long> envAppIds = new ArrayList<>();
    // Environment-enabled apps also match through their environment app ids, which are appended to
    // the caller's own list rather than to a copy.
    for(Long appId : appIdsList) {
      if(EnvironmentUtil.isEnvironmentEnabledForApp(appId)){
        AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
        envAppIds.addAll(appEnvMeta.getEnvironmentAppIds());
      }
    }

    appIdsList.addAll(envAppIds);

    // Both joins link on USER_ID, and the app criteria accept a user listed for any of the ids in
    // either MyAppUsers or Edit_Mode_User.
    Join myAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
    Join editModeUserJoin = new Join("MyUsers", "Edit_Mode_User", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
    selectQuery.addJoin(myAppUsersJoin);
    selectQuery.addJoin(editModeUserJoin);
    Criteria appIdCriteria = null;
    appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appIdsList.toArray(), 8);
    appIdCriteria = appIdCriteria.or(ZCCriteria.get(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"), appIdsList.toArray(), 8));
    Criteria criteria = appIdCriteria;
    List<Column> groupByColumns = new ArrayList<>();
    groupByColumns.add(Column.getColumn("MyUsers", "USER_ID"));
    // Grouping by USER_ID returns each user once even when several joined rows match.
    GroupByClause groupByClause = new GroupByClause(groupByColumns);
    selectQuery.setGroupByClause(groupByClause);
    // The range applies only when both startIndex and perPage are given; a null in either returns
    // every match.
    if(perPage != null && startIndex != null) {
      selectQuery.setRange(new Range(startIndex, perPage));
    }
    if(query != null) {
      Criteria queryCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), query, 12);
      criteria = criteria.and(queryCriteria);
    }
    // Type pending selects CONFIRMATION_STATUS INVITED and confirmed selects ACCEPTED; any other
    // value adds no filter. Status "1" and "0" select Active and InActive in the same way.
    if(type != null){
      if( type.equals("pending")){
        Criteria typeCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0);
        criteria = criteria.and(typeCriteria);
      }
      else if (type.equals("confirmed")){
        Criteria typeCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), "ACCEPTED", 0);
        criteria = criteria.and(typeCriteria);
      }
    }
    if(status != null){
      if(status.equals(ACTIVE_INT)){
        Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Active", 0);
        criteria = criteria.and(statusCriteria);
      }
      else if (status.equals(INACTIVE_INT)){
        Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "InActive", 0);
        criteria = criteria.and(statusCriteria);
      }
    }
    // These conditions on STATUS against "Deleted", ZUID against 0 and ROLE against the eligible
    // roles are always added after the optional filters.
    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));
    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
    selectQuery.setCriteria(criteria);
    DataObject dObj = AppCreatorUtil.getReadPersistence().get(selectQuery);
    LOGGER.log(Level.SEVERE, "dobj in filtercreatorApps {0}",dObj);
    if (dObj != null && !dObj.isEmpty()) {
      List<String> emailIdList = new ArrayList<>();
      List<String> zuidList = new ArrayList<>();
      Iterator<Row> iter = dObj.getRows("MyUsers");
      while(iter.hasNext()){
        Row row = iter.next();
        String confirmationStatus = (String)row.get("CONFIRMATION_STATUS");
        String userId = String.valueOf(((Long) row.get("USER_ID")));
        // Accepted users are returned by zuid and invited users by e-mail; an accepted row with
        // zuid 0 is logged and left out, and rows with any other confirmation status are ignored.
        if(confirmationStatus.equals("ACCEPTED")) {
          String zuid = String.valueOf((Long) row.get("ZUID"));
          if(!zuid.equals("0")){
            zuidList.add(zuid);
          }
          else {LOGGER.log(Level.SEVERE,"Error occured while fetching creatorAppUsers",userId);}
        } else if(confirmationStatus.equals("INVITED")) {
          String emailId = (String) row.get("EMAIL_ID");
          emailIdList.add(emailId);
        }
      }
      Map<String, List<String>> usersMap = new HashMap<>();
      usersMap.put("pending", emailIdList);
      usersMap.put("confirmed", zuidList);
      return usersMap;
    }
    return null;
  }

  /**
   * Counts the users of the given apps
   */
  public static Integer filterAppUsersCount(List<Long> appIdsList, Integer startIndex,
      Integer perPage, String query, String type, String status) throws Exception {
    // Runs the same filters as filterAppUsers but sets no range, so the number covers all pages;
    // it too appends environment app ids to the list passed in.
    try
    {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
    List<Long> envAppIds = new ArrayList<>();
    for(Long appId : appIdsList) {
      if(EnvironmentUtil.isEnvironmentEnabledForApp(appId)){
        AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
        envAppIds.addAll(appEnvMeta.getEnvironmentAppIds());
      }
    }
    
    appIdsList.addAll(envAppIds);

    Join myAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
    Join editModeUserJoin = new Join("MyUsers", "Edit_Mode_User", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
    selectQuery.addJoin(myAppUsersJoin);
    selectQuery.addJoin(editModeUserJoin);
    Criteria appIdCriteria = null;
    appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appIdsList.toArray(), 8);
    appIdCriteria = appIdCriteria.or(ZCCriteria.get(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"), appIdsList.toArray(), 8));
    Criteria criteria = appIdCriteria;
    List<Column> groupByColumns = new ArrayList<>();
    groupByColumns.add(Column.getColumn("MyUsers", "USER_ID"));
    GroupByClause groupByClause = new GroupByClause(groupByColumns);
    selectQuery.setGroupByClause(groupByClause);
    if(query != null) {
      Criteria queryCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), query, 12);
      criteria = criteria.and(queryCriteria);
    }
    if(type != null){
      if( type.equals("pending")){
        Criteria typeCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0);
        criteria = criteria.and(typeCriteria);
      }
      else if (type.equals("confirmed")){
        Criteria typeCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), "ACCEPTED", 0);
        criteria = criteria.and(typeCriteria);
      }
    }
    if(status != null){
      if(status.equals(ACTIVE_INT)){
        Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Active", 0);
        criteria = criteria.and(statusCriteria);
      }
      else if (status.equals(INACTIVE_INT)){
        Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "InActive", 0);
        criteria = criteria.and(statusCriteria);
      }
    }
    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));
    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
    selectQuery.setCriteria(criteria);
    DataObject dobj = AppCreatorUtil.getReadPersistence().get(selectQuery);
    if(dobj != null){
      // The count is the number of MyUsers rows returned; a null result gives 0, and a failure is
      // logged and turned into a general error.
      return dobj.size("MyUsers");
    }
    } catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Error occured in filterAppUsersCount", e);
      ICRESTCustomException.throwGeneralError();
    }
    
    return 0;
  }
}

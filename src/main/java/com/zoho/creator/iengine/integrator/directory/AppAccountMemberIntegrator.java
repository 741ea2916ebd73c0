/*
 * Reads and writes the members of an application account in a directory service over REST, for
 * apps named "creator", "reports" and "flow". Each public operation builds a JSON body or query
 * parameters for the one record or list it handles, then calls connectAndExecute with an
 * AppAccountMemberAPI resource and its URL. It then decides between a return value and a
 * ResourceException from responseInfo and respObj, the two fields formatResponse fills from the
 * HTTP reply. formatResponse turns the reply's status code into a ResponseStatus, using a
 * different accepted set for each resource kind. fetchAll also keeps the reply's total_count and
 * has_more on the instance, so getTotalCount and getHasMore are only meaningful after a fetchAll
 * on that same instance.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants;
import com.zoho.creator.iengine.constants.DirectoryErrorConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.query.directory.AppAccountMemberQuery;
import com.zoho.creator.iengine.resource.directory.AppAccountMemberAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request body, parameters, headers and the last reply live in instance state, so one instance
 * should run one operation at a time.
 */
public class AppAccountMemberIntegrator extends ZCRESTIntegrator<AppAccountMemberAPI> {
	private static Logger logger = Logger.getLogger(AppAccountMemberIntegrator.class.getName());
	private AppAccountMemberIntegrator(){}
	/**
	 * Returns a new instance on each call, so paging counters and the last reply are never shared
	 * between callers who each call getInstance.
	 */
	public static AppAccountMemberIntegrator getInstance() {
		return new AppAccountMemberIntegrator();
	}
	/**
	 * JSON keys for the request bodies. The stage and access keys are public so other classes can
	 * build or read the per-department stage entries.
	 */
	private static final String APP_ID = "app_id";
	private static final String EMAIL_ID = "email_id";
	private static final String USER_ID = "user_id";
	private static final String DEPARTMENT_ID = "department_id";
	private static final String ROLE_ID = "role_id";
	private static final String PROFILE_ID = "profile_id";
	private static final String IS_ACTIVE = "is_active";
	private static final String IS_DEVELOPER = "is_developer";
	private static final String IS_STAGING_ENABLED = "is_staging_enabled";
	public static final String STAGE_LINK_NAME = "stage_link_name";
	public static final String STAGE_DISPLAY_NAME = "stage_display_name";
	public static final String CAN_ACCESS = "can_access";
	public static final String CAN_PUBLISH = "can_publish";
	private static final String STAGES = "stages";
	private static final String IS_ADMINISTRATOR = "is_administrator";
	private static final String PERMISSION = "permission";
	private static final String DEPARTMENTS = "departments";
	private static final String MEMBERS = "members";
	private static final String MEMBERS_ALL = "members_all";

	private static final String MEMBER_INFO = "member_info";
	/**
	 * Value for the include parameter in fetch for creator and flow, asking the directory for
	 * member info plus each member's departments.
	 */
	private static final String MEMBER_INFO_AND_DEPARTMENTS = "member_info,member_info.departments";
	/**
	 * Value for the include parameter in every fetchAll call, whichever of the three app names is
	 * given.
	 */
	private static final String PENDING_USERS_AND_MEMBER_INFO = "pending_users,member_info";
	/**
	 * Query key for department filtering, sent only by fetchAll for creator when the query carries
	 * a filter.
	 */
	private static final String FILTER_DEPARTMENTS = "filter_departments";
	private static final String PRIMARY_EMAIL = "primary_email";
	/**
	 * Key of the directory role name that fetchAll turns into a numeric user role.
	 */
	private static final String ZARID = "zarid";
	/**
	 * Total member count from the last fetchAll reply that carried total_count. It stays 0 until
	 * then.
	 */
	private	Integer totalCount = 0;
	/**
	 * Set only from a has_more field in a fetchAll reply. It stays null until such a reply
	 * arrives, so callers must handle null.
	 */
	private Boolean hasMore = null;
	/**
	 * Parsed body of the last reply, set by formatResponse. The methods read it after
	 * connectAndExecute returns, so a reply that fails to parse leaves the previous value in
	 * place.
	 */
	private JSONObject respObj;


	/**
	 * Sends one member with the UPDATE resource and returns the directory status code on PUT
	 * success. Any other outcome throws GENERAL_ERROR. The JSON key set depends on the app name,
	 * and a null app name makes the String switch throw NullPointerException.
	 */
	public int addOrUpdate(String orgId, AppAccountBean appAccount, AppAccountMemberBean appAccountMember) throws Exception{
		JSONObject memberJsonValue = new JSONObject();
		memberJsonValue.put(APP_ID, appAccount.getAppAccountId());
		memberJsonValue.put(USER_ID, appAccountMember.getUserId());
		// The member-level role is sent only when one is set; department roles are handled
		// separately below.
		if(appAccountMember.hasUserRoleId()) {
			memberJsonValue.put(ROLE_ID, appAccountMember.getUserRoleId());
		}
		JSONArray departmentsArray = new JSONArray();
			JSONObject departmentJSON;
			// Any app name other than creator or reports sends only app_id, user_id and the
			// optional role_id, with no departments or permission.
			switch(appAccount.getAppName()) {
			case "creator" :
				for(int index=0; index<appAccountMember.getDepartmentCount(); index++ ) {
					DepartmentBean department = appAccountMember.getDepartment(index);
					departmentJSON = new JSONObject();
					departmentJSON.put(DEPARTMENT_ID, department.getDepartmentId());
					if(department.hasRoleId()) {
						departmentJSON.put(ROLE_ID, department.getRoleId());
					}
					if(department.hasProfileId()) {
						departmentJSON.put(PROFILE_ID, department.getProfileId());
					}
					departmentJSON.put(IS_ACTIVE, department.isActive());
					departmentJSON.put(IS_DEVELOPER, department.isDeveloper());
					departmentJSON.put(IS_STAGING_ENABLED, department.isStagingEnabled());
					// Stages are attached only when staging is on and an environment exists. A
					// department with staging off never carries a stages entry, even if it has
					// one.
					if(department.isStagingEnabled() && department.hasEnvironment()) {
						departmentJSON.put(STAGES, department.getEnvironmentJSON());
					}
					departmentsArray.put(departmentJSON);
				}
				// Administrators get no departments array, yet the permission block below is still
				// sent. An admin with two departments therefore sends
				// permission.is_administrator=true and no departments.
				if(!appAccountMember.isAdministrator()) {
					memberJsonValue.put(DEPARTMENTS, departmentsArray);
				}
				JSONObject permissionsJson = new JSONObject();
				permissionsJson.put(IS_ADMINISTRATOR, appAccountMember.isAdministrator());
				memberJsonValue.put(PERMISSION, permissionsJson);
				break;
			// Reports departments carry only id and optional role. The array is sent even when
			// empty, unlike the admin case for creator.
			case "reports" :
				for(int index=0; index<appAccountMember.getDepartmentCount(); index++ ) {
					DepartmentBean department = appAccountMember.getDepartment(index);
					departmentJSON = new JSONObject();
					departmentJSON.put(DEPARTMENT_ID, department.getDepartmentId());
					if(department.hasRoleId()) {
						departmentJSON.put(ROLE_ID, department.getRoleId());
					}
					departmentsArray.put(departmentJSON);
				}
				memberJsonValue.put(DEPARTMENTS, departmentsArray);
				break;
			}
		// The directory expects the member object wrapped under a top-level members key.
		JSONObject memberJson = new JSONObject();
		memberJson.put(MEMBERS, memberJsonValue);
		setRequestBody(memberJson.toString());
		// Only addOrUpdate marks its request internal-only. The other operations leave that flag
		// as the inherited state has it.
		setInternalOnlyRequest(true);
		// formatResponse maps the reply for UPDATE to SUCCESS only on PUT_SUCCESS. Any other
		// status leaves it outside SUCCESS, so the else branch throws.
		this.responseInfo = this.connectAndExecute(AppAccountMemberAPI.UPDATE, AppAccountMemberAPI.UPDATE.get(orgId,
				appAccount.getAppAccountId(),appAccountMember.getUserId()));
		logger.log(Level.SEVERE," Directory Response for addOrUpdateAppAccountMember {0,e}", respObj);
		if (this.responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			return this.responseInfo.getStatusCode();
		}
		else { 
			ResourceException exception = new ResourceException();
			exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
			throw exception;
		}
	}

	/**
	 * Adds a member to a flow account with the CREATE resource. For every other app name, no
	 * request is sent and GENERAL_ERROR is thrown.
	 */
	public int create(String orgId, AppAccountBean appAccount, AppAccountMemberBean appAccountMember) throws Exception  {
		switch(appAccount.getAppName()) {
		case "flow" :
			JSONObject memberJsonValue = new JSONObject();
			memberJsonValue.put(APP_ID, appAccount.getAppAccountId());
			memberJsonValue.put(USER_ID, appAccountMember.getUserId());
			// Unlike addOrUpdate, role_id is written without checking that a role is set.
			memberJsonValue.put(ROLE_ID, appAccountMember.getUserRoleId());
			JSONObject memberJson = new JSONObject();
			memberJson.put(MEMBERS, memberJsonValue);
			setRequestBody(memberJson.toString());
			this.responseInfo = this.connectAndExecute(AppAccountMemberAPI.CREATE, AppAccountMemberAPI.CREATE.get(orgId,
					appAccount.getAppAccountId()));
			logger.log(Level.SEVERE," Directory Response for addAppAccountMember {0,e}", respObj);
			// For CREATE, both CREATE_SUCCESS and RESOURCE_ALREADY_PRESENT count as SUCCESS, so
			// adding an existing member still returns its status code.
			if (this.responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				return this.responseInfo.getStatusCode();
			}
			else break;
		}
		// Reached for any app name but flow, and when the flow call did not succeed.
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}

	/**
	 * Loads one member and its departments, and returns a bean holding departments, the active
	 * flag and the given userId. A missing member maps to RESOURCE_NOT_FOUND, and other failures
	 * to GENERAL_ERROR.
	 */
	public AppAccountMemberBean fetch(String orgId, String userId, AppAccountBean appAccount) throws Exception {
		Map<String, String> params = new HashMap<>();
		// For app names other than these three, no include parameter is set here.
		switch(appAccount.getAppName()) {
		case "flow":
		case "creator":
			params.put(DirectoryAPIConstants.DirectoryAPICommon.INCLUDE.getKey(),MEMBER_INFO_AND_DEPARTMENTS);
			setRequestParams(params);
			break;
		case "reports":
			params.put(DirectoryAPIConstants.DirectoryAPICommon.INCLUDE.getKey(),MEMBER_INFO);
			setRequestParams(params);
			break;
		}
		this.responseInfo = this.connectAndExecute(AppAccountMemberAPI.FETCH, AppAccountMemberAPI.FETCH.get(orgId,
				appAccount.getAppAccountId(), userId));
		logger.log(Level.SEVERE," Directory Response for fetch AppAccountMember {0,e}", respObj);
		AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
		DepartmentBean department;
		JSONObject departmentJSON;
		JSONArray departmentsArray;
		if (this.responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			// getJSONObject throws if the successful reply has no members object, so a SUCCESS
			// reply must carry it.
			JSONObject membersJSON = respObj.getJSONObject(MEMBERS);
			if(membersJSON.has(DEPARTMENTS)) {
				departmentsArray = membersJSON.getJSONArray(DEPARTMENTS);
				for(int i=0;i<departmentsArray.length();i++) {
					// Each department entry is passed whole to DepartmentBean, which does its own
					// field parsing.
					departmentJSON = (JSONObject) departmentsArray.get(i);
					department = new DepartmentBean(departmentJSON);
					appAccountMember.addDepartment(department);
				}
			}
			if(membersJSON.has(IS_ACTIVE)) {
				appAccountMember.setIsActive(membersJSON.getBoolean(IS_ACTIVE));
			}
			// The user id comes from the argument, not from the reply.
			appAccountMember.setUserId(userId);
			return appAccountMember;
		}
		else if (this.responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS_NO_DATA) {
			// RESOURCE_NOT_FOUND from the directory becomes SUCCESS_NO_DATA in formatResponse and
			// is reported here as a not-found error.
			ResourceException exception = new ResourceException();
			exception.setErrorCode(DirectoryAPIConstants.StatusCode.RESOURCE_NOT_FOUND.getKeyString());
			throw exception;
		}
		else {
			ResourceException exception = new ResourceException();
			exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
			throw exception;
		}
	}

	/**
	 * Lists one page of members, keeping total_count and has_more on the instance for the getters
	 * below. How much of each member is filled in depends on the app name and on whether a
	 * department filter was given.
	 */
	public List<AppAccountMemberBean> fetchAll(String orgId, AppAccountBean appAccount, AppAccountMemberQuery appAccountMemberQuery) throws Exception {
		Map<String, String> params = new HashMap<>();
		// The creator case has no break, so it always falls into the shared block. Creator with a
		// filter therefore sends page, per_page, filter_departments and include, and creator
		// without a filter sends page, per_page and include.
		switch(appAccount.getAppName()) {
		case "creator":
			if(appAccountMemberQuery.getFilterDeparments() != null) {
				params.put(DirectoryAPIConstants.DirectoryAPICommon.PAGE.getKey(), appAccountMemberQuery.getPage());
				params.put(DirectoryAPIConstants.DirectoryAPICommon.PER_PAGE.getKey(), appAccountMemberQuery.getPerPage());
				params.put(FILTER_DEPARTMENTS, appAccountMemberQuery.getFilterDeparments());
				setRequestParams(params);
			}
		// Page and per_page are written again here, replacing the same values put by the creator
		// branch.
		case "reports":
		case "flow":
			params.put(DirectoryAPIConstants.DirectoryAPICommon.PAGE.getKey(), appAccountMemberQuery.getPage());
			params.put(DirectoryAPIConstants.DirectoryAPICommon.PER_PAGE.getKey(), appAccountMemberQuery.getPerPage());
			params.put(DirectoryAPIConstants.DirectoryAPICommon.INCLUDE.getKey(),PENDING_USERS_AND_MEMBER_INFO);
			setRequestParams(params);
			break;
		}
		// FETCH_ALL goes through the default branch of formatResponse, so only FETCH_SUCCESS and
		// RESOURCE_NOT_FOUND give a known status.
		this.responseInfo = this.connectAndExecute(AppAccountMemberAPI.FETCH_ALL, AppAccountMemberAPI.FETCH_ALL.get(orgId,
				appAccount.getAppAccountId()));
		logger.log(Level.SEVERE," Directory Response for fetchAll AppAccountMember {0,e}", respObj);
		if (this.responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			AppAccountMemberBean appAccountMember;
			JSONObject memberJSON;
			List<AppAccountMemberBean> appAccountMemberList = new ArrayList<>();
			JSONArray membersJSONArray = respObj.getJSONArray(MEMBERS);
			// Counts are only overwritten when present, so a reply without them keeps values from
			// an earlier fetchAll on this instance.
			if(respObj.has("total_count")) {
				totalCount = respObj.getInt("total_count");
			}
			if(respObj.has("has_more")) {
				hasMore = respObj.getBoolean("has_more");
			}
			for(int i=0;i<membersJSONArray.length();i++) {
				appAccountMember = new AppAccountMemberBean();
				memberJSON = membersJSONArray.getJSONObject(i);
				// Every member entry must carry user_id, or getString throws and the whole list is
				// lost.
				appAccountMember.setUserId(memberJSON.getString("user_id"));
				if(memberJSON.has(PRIMARY_EMAIL)) {
					appAccountMember.setEmailId(memberJSON.getString(PRIMARY_EMAIL));
				}
				// Full details are read for flow, for reports and for filtered creator lists.
				// Unfiltered creator lists return only user id and optional primary email.
				if(appAccountMemberQuery.getFilterDeparments() != null || appAccount.getAppName().equals("flow") 
						|| appAccount.getAppName().equals("reports") ) {
					appAccountMember.setUserId(memberJSON.getString("user_id"));
					appAccountMember.setFirstName(memberJSON.getString("first_name"));
					if(memberJSON.has("last_name")) {
						appAccountMember.setLastName(memberJSON.getString("last_name"));
					}
					// user_status takes precedence. A value of 1 gives "active" and any other
					// number gives "inactive". Without it, is_active must be present, or
					// getBoolean throws.
					String userStatus = null;
					if(memberJSON.has("user_status")) {
						userStatus = (memberJSON.getInt("user_status") == 1) ? "active" : "inactive";
					}
					else {
						userStatus = memberJSON.getBoolean(IS_ACTIVE) ? "active" : "inactive";
					}
					appAccountMember.setStatus(userStatus);
					// first_name and user_type are read with getString, so entries lacking them
					// throw. last_name and zuid are optional.
					appAccountMember.setUserType(memberJSON.getString("user_type"));
					if(memberJSON.has("zuid")) {
						appAccountMember.setZuid(memberJSON.getString("zuid"));
					}
					if(memberJSON.has("user_role")) {
						appAccountMember.setUserRole(String.valueOf(memberJSON.get("user_role")));
					}
					// Map directory role names to numeric user roles
					if(memberJSON.has(ZARID)) {
						// This runs after user_role is copied, so zarid wins. For example,
						// user_role 5 with zarid "moderator" ends as "1", while an unknown zarid
						// leaves "5" in place.
						String role = memberJSON.getString(ZARID);
						if(role.equals("admin")) {
							appAccountMember.setUserRole("2");
						}else if(role.equals("moderator")) {
							appAccountMember.setUserRole("1");
						}else if(role.equals("user")) {
							appAccountMember.setUserRole("0");
						}
					}
				}
				// Every entry is added, whether or not the detailed fields were read.
				appAccountMemberList.add(appAccountMember);
			}
			return appAccountMemberList;
		}
		else if (this.responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS_NO_DATA) {
			// A RESOURCE_NOT_FOUND reply reaches the caller as an exception rather than an empty
			// list.
			ResourceException exception = new ResourceException();
			exception.setErrorCode(DirectoryAPIConstants.StatusCode.RESOURCE_NOT_FOUND.getKeyString());
			throw exception;
		}
		else { 
			ResourceException exception = new ResourceException();
			exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
			throw exception;
		}
	}

	/**
	 * Updates one member through the CREATE resource sent with PATCH headers. It returns the
	 * status code when formatResponse reports success and throws GENERAL_ERROR otherwise.
	 */
	public int patch(String orgId, AppAccountBean appAccount, AppAccountMemberBean appAccountMember) throws Exception {
		JSONObject memberJsonValue = new JSONObject();
		memberJsonValue.put(APP_ID, appAccount.getAppAccountId());
		memberJsonValue.put(USER_ID, appAccountMember.getUserId());
		JSONObject departmentJSON;
		JSONArray departmentsArray = new JSONArray();
		// Unlike addOrUpdate, creator always sends the departments array here, even for
		// administrators. App names other than creator and reports send only app_id and user_id.
		switch(appAccount.getAppName()) {
		case "creator" :
			JSONObject permissionsJson = new JSONObject();
			permissionsJson.put(IS_ADMINISTRATOR, appAccountMember.isAdministrator());
			memberJsonValue.put(PERMISSION, permissionsJson);
			for(int index=0; index<appAccountMember.getDepartmentCount(); index++ ) {
				DepartmentBean department = appAccountMember.getDepartment(index);
				departmentJSON = new JSONObject();
				departmentJSON.put(DEPARTMENT_ID, department.getDepartmentId());
				if(department.hasRoleId()) {
					departmentJSON.put(ROLE_ID, department.getRoleId());
				}
				if(department.hasProfileId()) {
					departmentJSON.put(PROFILE_ID, department.getProfileId());
				}
				departmentJSON.put(IS_ACTIVE, department.isActive());
				departmentJSON.put(IS_DEVELOPER, department.isDeveloper());
				departmentJSON.put(IS_STAGING_ENABLED, department.isStagingEnabled());
				if(department.isStagingEnabled() && department.hasEnvironment()) {
					departmentJSON.put(STAGES, department.getEnvironmentJSON());
				}
				departmentsArray.put(departmentJSON);
			}
			memberJsonValue.put(DEPARTMENTS, departmentsArray);
			break;
		case "reports" :
			for(int index=0; index<appAccountMember.getDepartmentCount(); index++ ) {
				DepartmentBean department = appAccountMember.getDepartment(index);
				departmentJSON = new JSONObject();
				departmentJSON.put(DEPARTMENT_ID, department.getDepartmentId());
				if(department.hasRoleId()) {
					departmentJSON.put(ROLE_ID, department.getRoleId());
				}
				departmentsArray.put(departmentJSON);
			}
			// Reports sends departments with only id and optional role, so other department
			// settings are left out of the patch.
			memberJsonValue.put(DEPARTMENTS, departmentsArray);
			break;
		}
		JSONObject memberJson = new JSONObject();
		memberJson.put(MEMBERS, memberJsonValue);
		logger.log(Level.SEVERE," Directory Request Body for patch AppAccountMember {0,e}", memberJson);
		setRequestBody(memberJson.toString());
		// The PATCH header map is what sets this apart from create, which uses the same CREATE
		// resource and URL.
		setAdditionalHeaders(DirectoryAPIConstants.PATCH_HEADER_MAP);
		// Because the resource is CREATE, RESOURCE_ALREADY_PRESENT also counts as success for a
		// patch.
		this.responseInfo = this.connectAndExecute(AppAccountMemberAPI.CREATE, AppAccountMemberAPI.CREATE.get(orgId,
				appAccount.getAppAccountId()));
		logger.log(Level.SEVERE," Directory Response for patch AppAccountMember {0,e}", respObj);
		if (this.responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			return this.responseInfo.getStatusCode();
		}
		else {
			ResourceException exception = new ResourceException();
			exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
			throw exception;
		}
	}

	/**
	 * Removes a member from a flow account. For other app names, no call is made and GENERAL_ERROR
	 * is thrown.
	 */
	public int delete(String orgId, AppAccountBean appAccount, String userId) throws Exception  {
		switch(appAccount.getAppName()) {
		case "flow" :
			this.responseInfo = this.connectAndExecute(AppAccountMemberAPI.DELETE, AppAccountMemberAPI.DELETE.get(orgId,
					appAccount.getAppAccountId(), userId));
			logger.log(Level.SEVERE," Directory Response for patch AppAccountMember {0,e}", respObj);
			if (this.responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				return this.responseInfo.getStatusCode();
			}
			else if (this.responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS_NO_DATA) {
				ResourceException exception = new ResourceException();
				exception.setErrorCode(DirectoryAPIConstants.StatusCode.RESOURCE_NOT_FOUND.getKeyString());
				throw exception;
			} else break;
		}
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}

	/**
	 * Patches many members in one request under members_all, using the CREATE resource with PATCH
	 * headers. An empty list, or an app name other than creator or flow, still sends an empty
	 * array.
	 */
	public int patchAll(String orgId, AppAccountBean appAccount, List<AppAccountMemberBean> appAccountMembers) throws Exception {
		JSONObject memberJsonValue;
		JSONArray memberJsonArray = new JSONArray();
		switch(appAccount.getAppName()) {
		case "creator" :
			for(AppAccountMemberBean appAccountMember  : appAccountMembers) {
				memberJsonValue = new JSONObject();
				memberJsonValue.put(APP_ID, appAccount.getAppAccountId());
				memberJsonValue.put(USER_ID, appAccountMember.getUserId());
				// The email is added only when set, so members known only by user id are sent
				// without it.
				if(appAccountMember.getEmailId() != null) {
					memberJsonValue.put(EMAIL_ID, appAccountMember.getEmailId());
				}
				JSONObject permissionsJson = new JSONObject();
				permissionsJson.put(IS_ADMINISTRATOR, appAccountMember.isAdministrator());
				memberJsonValue.put(PERMISSION, permissionsJson);
				JSONObject departmentJSON;
				JSONArray departmentsArray = new JSONArray();
				for(int index=0; index<appAccountMember.getDepartmentCount(); index++ ) {
					DepartmentBean department = appAccountMember.getDepartment(index);
					departmentJSON = new JSONObject();
					departmentJSON.put(DEPARTMENT_ID, department.getDepartmentId());
					if(department.hasRoleId()) {
						departmentJSON.put(ROLE_ID, department.getRoleId());
					}
					if(department.hasProfileId()) {
						departmentJSON.put(PROFILE_ID, department.getProfileId());
					}
					departmentJSON.put(IS_ACTIVE, department.isActive());
					departmentJSON.put(IS_DEVELOPER, department.isDeveloper());
					departmentJSON.put(IS_STAGING_ENABLED, department.isStagingEnabled());
					if(department.isStagingEnabled() && department.hasEnvironment()) {
						departmentJSON.put(STAGES, department.getEnvironmentJSON());
					}
					departmentsArray.put(departmentJSON);
				}
				// Departments are left out when a member has none. Two members, one with
				// departments and one without, give one entry with a departments key and one
				// without.
				if(departmentsArray.length() > 0) {
					memberJsonValue.put(DEPARTMENTS, departmentsArray);
				}
				memberJsonArray.put(memberJsonValue);
			}
			break;
		// Flow members carry only the account id, user id and role id.
		case "flow" :
			for(AppAccountMemberBean appAccountMember  : appAccountMembers) {
				memberJsonValue = new JSONObject();
				memberJsonValue.put(APP_ID, appAccount.getAppAccountId());
				memberJsonValue.put(USER_ID, appAccountMember.getUserId());
				memberJsonValue.put(ROLE_ID, appAccountMember.getUserRoleId());
				memberJsonArray.put(memberJsonValue);
			}
			break;
		}
		JSONObject memberJson = new JSONObject();
		memberJson.put(MEMBERS_ALL, memberJsonArray);
		setRequestBody(memberJson.toString());
		setAdditionalHeaders(DirectoryAPIConstants.PATCH_HEADER_MAP);
		logger.log(Level.SEVERE," Directory Request PayLoad {0,e}", memberJson);
		this.responseInfo = this.connectAndExecute(AppAccountMemberAPI.CREATE, AppAccountMemberAPI.CREATE.get(orgId,
				appAccount.getAppAccountId()));
		logger.log(Level.SEVERE," Directory Response for patchAll AppAccountMember {0,e}", respObj);
		// For CREATE, INVALID_OPERATION maps to AUTHENTICATION_FAILURE. That is the only case
		// where the error body is inspected.
		if (this.responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			return this.responseInfo.getStatusCode();
		}
		else if (this.responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.AUTHENTICATION_FAILURE) {
			// Only the first entry of the errors array is checked. The reply must carry that array
			// with at least one entry, or the JSON calls throw.
			JSONArray errorJSONArray = respObj.getJSONArray(DirectoryAPIConstants.DirectoryAPICommon.ERRORS.getKey());
			JSONObject errorJSON = errorJSONArray.getJSONObject(0);
			String errorCode = errorJSON.getString(DirectoryAPIConstants.DirectoryAPICommon.CODE.getKey());
			// Only the inactive-user code is passed on with its own error code. Any other code
			// falls through to GENERAL_ERROR below.
			if (errorCode.equals(DirectoryErrorConstants.Error.CANT_ADD_INACTIVE_USER.getErrorCode())) {
				ResourceException exception = new ResourceException();
				exception.setErrorCode(DirectoryErrorConstants.Error.CANT_ADD_INACTIVE_USER.getErrorCode());
				throw exception;
			}
		}
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}

	/**
	 * Null until a fetchAll reply on this instance has included has_more.
	 */
	public Boolean getHasMore() {
		return hasMore;
	}

	/**
	 * 0 until a fetchAll reply on this instance has included total_count.
	 */
	public Integer getTotalCount() throws Exception{
		return totalCount;
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}

	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		try {
			// A fresh IntegResponseInfo is made per reply, so a status from an earlier call never
			// carries over. Statuses not listed in the switch leave the response status unset.
			this.responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			this.respObj = new JSONObject(httpRespStr);
			// The status is read from the JSON body, not from the HTTP layer, so a body without it
			// throws and skips the setters below.
			int status = respObj.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
			// The branch follows the resource kind passed to connectAndExecute, which is why patch
			// and patchAll get the CREATE rules.
			switch (this.apiResource) {
			case CREATE:
				if (status == DirectoryAPIConstants.StatusCode.CREATE_SUCCESS.getKey() || status == DirectoryAPIConstants.StatusCode.RESOURCE_ALREADY_PRESENT.getKey()) {
					this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				}
				else if (status == DirectoryAPIConstants.StatusCode.INVALID_OPERATION.getKey()) {
					this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.AUTHENTICATION_FAILURE);
				}
				break;
			case UPDATE:
				if (status == DirectoryAPIConstants.StatusCode.PUT_SUCCESS.getKey()) {
					this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				}
				break;
			case DELETE:
				if (status == DirectoryAPIConstants.StatusCode.DELETE_SUCCESS.getKey()) {
					this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				}
				else if (status == DirectoryAPIConstants.StatusCode.RESOURCE_NOT_FOUND.getKey()) {
					this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA);
				}
				break;
			// FETCH and FETCH_ALL both land here and share the success and not-found codes.
			default:
				if (status == DirectoryAPIConstants.StatusCode.FETCH_SUCCESS.getKey()) {
					this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				}
				else if (status == DirectoryAPIConstants.StatusCode.RESOURCE_NOT_FOUND.getKey()) {
					this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA);
				}
				break;
			}
			// The raw status is stored even when no response status was chosen, and the create,
			// patch and update methods return this value.
			this.responseInfo.setStatusCode(status);
			this.responseInfo.setData(httpRespStr);
		} catch (Exception exp) {
			// Parsing failures are swallowed here. The caller then sees a fresh responseInfo
			// without SUCCESS, and respObj may still hold the previous reply.
			logger.log(Level.SEVERE,
					"Exception occurred while formatting response :: ", exp);
		}
	}	
}

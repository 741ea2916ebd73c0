/*
 * Connects an organization-management interface to a bookings service app that runs inside each
 * client's scope. Nearly every operation resolves the client's copy of the service app from the
 * developer scope fixed at class load. It then runs a named server-side function (GET_USERS_INFO,
 * MANAGE_STAFF, CHANGE_STATUS, SETUP_BUSINESS, PENDING_USERS or GET_SERVICE_LIST) through
 * callServiceAppFunction and reshapes the result into JSON or a boolean. Role names come from the
 * client app's profiles through getRolesEntity, and only the Admin role maps to the admin
 * organization role. Pending invitations are read from service account contacts and cross-checked
 * against the MyUsers table. Failures are logged and either rethrown as ZohoOneException or turned
 * into a false or zero return.
 */
package com.zoho.creator.service.handler;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.execute.Resultant;
import com.zoho.zohoone.ZohoOneException;
import com.zoho.zohoone.ZohoOneURI;
import com.zoho.zohoone.vo.ZohoOneAccount;
import com.zoho.zohoone.vo.ZohoOneAccountMember;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZohoBookingsOneHandler extends ZohoCreatorPlatformOneHandler {
	
	/**
	 * Subdomain of the service: the rebrand value when it is non-empty, otherwise "bookings". The
	 * static block uses it to build the service URL and to look up the production app id.
	 */
	private static final String SERVICE_SUBDOMAIN_NAME;
	private static final String SERVICE_NAME = "BOOKINGS";
	private static final Logger LOGGER = Logger.getLogger(ZohoBookingsOneHandler.class.getName());
	/**
	 * Scope id of the developer account that owns the service, resolved once from the service URL.
	 * Every client-app lookup and every service-contact lookup in this class starts from it.
	 */
	private static final Long BOOKINGS_DEV_SCOPEID;	
	/**
	 * Id of the service's production app inside the developer scope. It stays null whenever the
	 * developer scope id did not resolve.
	 */
	private static final Long BOOKINGS_PRODUCTION_APPID;	
	/**
	 * Profile names hidden from role listings and role maps: the three built-in access profiles
	 * plus the workspace-admin role.
	 */
	private static final List<String> EXCLUDE_PROFILES;
	 static {
		 // The subdomain is resolved first because the service URL, the scope lookup and the
		 // app-id lookup below all depend on it.
		 String subDomainName = BusinessUtil.getRebrandValForKey("bookingssubdomain");
			SERVICE_SUBDOMAIN_NAME = StringUtils.isEmpty(subDomainName) ? "bookings" : subDomainName;
			// The URL is the subdomain followed by the rebrand suffix; with no subdomain rebrand
			// value it starts with "bookings".
			String serviceURL = SERVICE_SUBDOMAIN_NAME+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
			LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: SERVICE_SUBDOMAIN_NAME {0} subDomainName {1} serviceURL{2}",new Object[] {SERVICE_SUBDOMAIN_NAME,subDomainName,serviceURL});
			BOOKINGS_DEV_SCOPEID = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl(serviceURL);
			// The null guard keeps Long.toString from being reached with a null scope id, so an
			// unresolved scope leaves both ids null instead of failing class loading here.
			BOOKINGS_PRODUCTION_APPID = BOOKINGS_DEV_SCOPEID != null ? ServiceCreatorUtils.getDevAppIdBySubdomain(Long.toString(BOOKINGS_DEV_SCOPEID), SERVICE_SUBDOMAIN_NAME) : null;
			LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Dev Scope ID {0} ::: {1} ",new Object[] {BOOKINGS_DEV_SCOPEID,BOOKINGS_PRODUCTION_APPID});
			// Arrays.asList gives a fixed-size list. The code only calls contains on it, so its
			// order and its duplicates do not matter.
			EXCLUDE_PROFILES = Arrays.asList("Administrator","Write","Read",Roles.WORKSPACE_ADMIN.linkName);
			
		}
	/**
	 * Link names here are compared against profile names from getRolesEntity and against the
	 * "role" field in server results. Only ADMIN changes the organization role that is reported.
	 */
	private enum Roles {
		ADMIN("Admin"), MANAGER("Manager"), STAFF("Staff"), WORKSPACE_ADMIN("WorkspaceAdmin");
		public String linkName;
		private Roles(String linkName) {
			this.linkName = linkName;
		}	
	}
	/**
	 * Builds a map from profile name to profile id for the client app. Type 2 profiles and the
	 * excluded names are skipped. If two profiles share a name, the one iterated last wins. Each
	 * call does a fresh bean lookup and a full profile scan, and several callers repeat it once
	 * per result record.
	 */
	private HashMap<String, Long> getRolesEntity(Long clientScopeID,Long appID) throws Exception {
		HashMap<String, Long> toRet = new HashMap();
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScopeID));			
		Iterator<Profiles> appProfiles = zohoCreatorBean.getProfileEntities(appID);
		while(appProfiles.hasNext())
		{
			Profiles profile = appProfiles.next();
			// The separate "Administrator" test repeats a name that is already in
			// EXCLUDE_PROFILES, so the result does not depend on it.
			if((profile.getType()!=2) && !EXCLUDE_PROFILES.contains(profile.getName()) && !("Administrator".equals(profile.getName()))){
				toRet.put(profile.getName(), profile.getProfileId());
			}
			 
		}
		return toRet;
	}
	/**
	 * Fetches the service metadata object for the developer scope and production app id resolved
	 * in the static block.
	 */
	public static ZCService getBookingsServiceMetaObject() throws Exception {
		return getServiceObject(Long.toString(BOOKINGS_DEV_SCOPEID), BOOKINGS_PRODUCTION_APPID);
	}
	@Override
	public JSONObject getAccountInfo(ZohoOneURI zohoOneURI, long clientScopeID, String action, JSONObject params) throws ZohoOneException {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getAccountInfo IN. action:::{0}--zid:::{1}--params{2}:::",new Object[] {action,clientScopeID,params});
		JSONObject toRet = new JSONObject();
		try {	
			// The client app is resolved before the switch, so every action, including "info",
			// needs the client scope to have the service app.
			ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
			
			switch(action) {
			
			case "info": {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScopeID));			
				// The response shape is {"info":{"owner":{"zuid":<owner>}}}, with the owner read
				// from the client scope's bean.
				JSONObject uiInfo = new JSONObject().put("owner", new JSONObject().put("zuid", zohoCreatorBean.getOwnerZuid()));
				toRet.put("info", uiInfo);
				break;
			}
			
			case "roles" : {
				JSONArray rolesJSONArray = new JSONArray();
				HashMap<String, Long> roles = getRolesEntity(clientScopeID,clientApp.getApplicationId());
				// The lambda cannot throw the checked JSONException, so it catches it inside. A
				// failing entry is logged and skipped while the remaining roles are still added.
				roles.forEach((key,value)->{
					JSONObject rolesInfo = new JSONObject();
					try {
						rolesInfo.put("role_id", value);
						rolesInfo.put("role_name", key);
						// The comparison ignores case, so a profile named "admin" or "ADMIN"
						// reports the admin organization role. "Manager" and "Staff" report the
						// normal role.
						int  userRole =  Roles.ADMIN.linkName.equalsIgnoreCase(key)?AppServiceMember.UserRole.ADMIN.getRoleInt():AppServiceMember.UserRole.NORMAL.getRoleInt();						
						rolesInfo.put("iam_sorg_role", userRole);
						rolesJSONArray.put(rolesInfo);
					} catch(JSONException e) {
						LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler ::Error while constructing the response {roles}",new Object[] {roles.toString()});
					}
				});
				toRet.put("roles", rolesJSONArray);
				break;
			}
			case "departments": {
				// Passing null params leaves PARAM_VALUES out of the execution details.
				Resultant resultant = callServiceAppFunction(clientScopeID, clientApp,"GET_SERVICE_LIST",null);
				if(resultant.isFailure()) {
					DelugeUtil.printResultantLogger_Severe(resultant);	
					throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
				}
				ArrayList<HashMap> result = (ArrayList<HashMap>) resultant.getResult();
				// The list is turned into JSON by parsing its toString output. This works only
				// while the server function returns entries whose string form is valid JSON text.
				JSONArray serviceList = new JSONArray(result.toString());
				toRet.put("departments", serviceList);
				break;
				
			}
			case "pending_users" : {
				// Only addresses of pending contacts are sent, so the PENDING_USERS function
				// describes just those users.
				ArrayList<String> mailids = getPendingUsersMailds(clientScopeID);
				LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: PENDING_USERS {0,e}",mailids);
				 ArrayList<Object> result = new ArrayList<>();
				 HashMap<String, Object> funParams = new HashMap<>();
				 funParams.put("EMAIL_IDS", mailids);
				 Resultant resultant = callServiceAppFunction(clientScopeID, clientApp,"PENDING_USERS",funParams);
				 if(resultant.isFailure()) {
					 // This ZohoOneException passes through the outer catch unchanged, so the
					 // caller sees UNKNOWN_ERROR here and not UNSUPPORTED_OPERATION.
					 throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
				 }
				 result = (ArrayList<Object>) resultant.getResult();
				 LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: PENDING_USERS result {0}",new Object[] {result.toString()});
				JSONArray pendingUsersArray = new JSONArray(result.toString());
				toRet.put("pending_users", pendingUsersArray);
				break;
			}
			case "filter_members" : {
				// Every key of params is copied into the function parameters as given. The
				// rolesMap entry is added only when "filter_roles" is present.
				HashMap funParams = new HashMap();
				if(params!=null) {
					Iterator<String> filterKeys = params.keys();
					while(filterKeys.hasNext())
					{
						String key = filterKeys.next();
						funParams.put(key, params.get(key));
					}
					if(params.has("filter_roles")) {
						HashMap roles = getRolesEntity(clientScopeID,clientApp.getApplicationId());
						funParams.put("rolesMap", roles);
					}
				}
				Resultant resultant = callServiceAppFunction(clientScopeID, clientApp,"GET_USERS_INFO",funParams);
				ArrayList<String> result = (ArrayList<String>) resultant.getResult();
				 LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getAccountInfo :: GET_USERS_INFO result {0}",result);
				 JSONArray usersList = new JSONArray();
				 JSONArray pendingUsersList = new JSONArray();
				 // The pending list is read again here so each returned user can be sorted into
				 // "users" or "pending_users".
				 List<String> pendingUsers = getPendingUsersMailds(clientScopeID);
				 HashMap<String, Long> roles = getRolesEntity(clientScopeID,clientApp.getApplicationId());
				 JSONObject filter_members = new JSONObject();
				// Each result element is a JSON string for one user. For example, if a.com@x and
				// b@x come back and only b@x is pending, a.com@x goes under "users" and b@x under
				// "pending_users".
				for(String each: result) {
					JSONObject userObj = new JSONObject(each);
					String roleName = userObj.get("role").toString();	
					// A role missing from the map gives a null id, and org.json drops a key that
					// is put with a null value, so such users carry no role_id.
					userObj.put("role_id", roles.get(roleName));					 
					int userRole =  Roles.ADMIN.linkName.equalsIgnoreCase(roleName)?AppServiceMember.UserRole.ADMIN.getRoleInt():AppServiceMember.UserRole.NORMAL.getRoleInt();						
					userObj.put("iam_sorg_role", userRole);
					String emailId = userObj.get("email_id").toString();
					if (pendingUsers.contains(emailId)) {
						pendingUsersList.put(userObj);								
					} else {
						usersList.put(userObj);
					}
				}
				filter_members.put("users", usersList);
				filter_members.put("pending_users", pendingUsersList);
				toRet.put("filter_members", filter_members);
				break;
			
			}
			case "profiles" : {
				break;
			
			}
			}
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: getAccountInfo :: ERROR",ex);	
			// A ZohoOneException raised inside the switch keeps its own error code. Any other
			// exception collapses to UNSUPPORTED_OPERATION.
			if(ex instanceof ZohoOneException) throw (ZohoOneException)ex;
				throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);		
		}
		LOGGER.log(Level.INFO, "ZohoBookingsOneHandler :: getAccountInfo :: Return {0}",new Object[] {toRet.toString()});
		return toRet;
	}
	/**
	 * Collects the trimmed, de-duplicated email addresses of the client's status-0 service account
	 * contacts, in the order they are first seen. A contact with zuid 0 counts as pending
	 * outright. A contact with a real zuid counts only if isInvitedMember still finds an
	 * unaccepted, non-deleted invitation row. If no contacts are present, the list is empty.
	 */
	private ArrayList<String> getPendingUsersMailds(Long clientScopeID) throws Exception {
		 ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", BOOKINGS_DEV_SCOPEID.toString());
		 ZCService service = devSCBean.getService(BOOKINGS_PRODUCTION_APPID);
		 ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
		 // The contacts are read through the developer scope's service-client object, filtered to
		 // this client scope and to status 0.
		 Optional<Iterator<Service_Account_Contact>> inactiveUsers = zcserviceClients.getServiceAccountContact(clientScopeID, 0);
		 ArrayList<String> mailids = new ArrayList<>();
		 if (inactiveUsers.isPresent()) {
				Iterator<Service_Account_Contact> itr = inactiveUsers.get();
				while (itr.hasNext()) {
					Service_Account_Contact each = itr.next();
					long zuid = each.getZuid();
					String mailid = each.getServiceContactIdBean().getContactIdBean().getEmailId();
					// Trimming happens before the duplicate check, so " a@x" and "a@x" count as
					// one address.
					mailid = mailid.trim();
					if(!mailids.contains(mailid)) {
							if(zuid==0) {
								mailids.add(mailid);
								continue;
							}	
							// The URI argument is passed as null because isInvitedMember reads
							// only the scope and the email.
							if(isInvitedMember((ZohoOneURI)null, clientScopeID, mailid)) {
								mailids.add(mailid);
							}
						}
				}
		 }
		return mailids;
	}
	 /**
	  * Runs a tagged function of the client's service app as that scope's super admin. It
	  * registers app-access authorization for the client app on the current request, records the
	  * app link name in the shared holder, builds system properties from the scope's screen name
	  * and admin email, and hands everything to the client scope's service bean. It returns the
	  * raw Resultant, and callers must check isFailure themselves.
	  */
	 private Resultant callServiceAppFunction(Long clientScopeID, ZCApplication clientApp,String funTag,HashMap<String,Object> params) throws Exception {
		 	
			LOGGER.log(Level.INFO, "ZohoBookingsOneHandler :: callServiceAppFunction clientScopeID:::{0}--clientAppname:::{1}--funtag ::: {2} --params:::{3}",new Object[] {clientScopeID,clientApp.getApplicationLinkName(),funTag,params});
		 	ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScopeID));
		 	
		 	String mailID = zohoCreatorBean.getSuperAdminEmail(); // super admin email
			Map<String,String> authparams = new HashMap();
			authparams.put("appLinkName",clientApp.getApplicationLinkName());
			String screenName = SpaceUtil.getScreenNameFromZid(clientScopeID);
			authparams.put("scopeName",screenName);
			authparams.put("action","appaccess");
			authparams.put("permissions","appaccess");
			// Authorization variables are set on the current request before execution so that the
			// function runs with app access to this client app.
			AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);
			
			// The app link name is set here and never cleared in this class, so it keeps this
			// value after the call returns.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(clientApp.getApplicationLinkName());
			// The scope id, screen name and super-admin email are each passed twice, once for each
			// identity slot. The remote address comes from the current request.
			HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(clientScopeID,clientScopeID,screenName, mailID, screenName, mailID, clientApp.getApplicationLinkName(), SecurityUtil.getCurrentRequest().getRemoteAddr());
			
			// Hashtable rejects null values, which is why PARAM_VALUES is added only when params
			// is non-null.
			Hashtable<String,Object> details=new Hashtable<>();				
			details.put("SYSTEM_PROPERTIES",systemProps);			
			if(params!=null) {
				details.put("PARAM_VALUES", params);
			}		
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(clientScopeID));
			
			// SERVICE_NAME selects the service, and funTag selects which of its functions runs.
			return serviceCreatorBean.executeServiceAppFunction(SERVICE_NAME,funTag,clientApp,details);
	 }
	 @SuppressWarnings("unused")
	 public List<JSONObject> getMembersInfo(ZohoOneURI zohoOneURI, long clientScopeID, String action, JSONObject params, Long[] zuids)throws ZohoOneException {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo by zuid IN. zid - {0}--action:::{1}--zuids:::{2}--params:::{3}",new Object[] {clientScopeID,action,Arrays.toString(zuids),params});
		List<JSONObject> returnList = new ArrayList();
		switch (action) {
		case "general": {
			try {
				ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
				Boolean include_departments = (params != null && params.has("include_departments")) ? params.getBoolean("include_departments") : null;
				Long filter_currentuser = (params != null && params.has("filter_currentuser")) ? Long.parseLong(params.get("filter_currentuser").toString()) : null;
				HashMap<String,Long> emailVsZuid = new HashMap<String, Long>();
				HashMap<String,Object> funParams = new HashMap<String, Object>();
				// Zuids are turned into primary emails because the server function works by email.
				// Two zuids sharing an email collapse to the zuid seen last.
				for(Long zuid: zuids) {
					String email = CreatorIAMUtil.getUserByZuid(zuid).getPrimaryEmail();
					emailVsZuid.put(email, zuid);
				}
				funParams.put("EMAIL_IDS", emailVsZuid.keySet());
				Resultant resultant = callServiceAppFunction(clientScopeID, clientApp,"GET_USERS_INFO",funParams);
				if(resultant.isFailure()) {
					DelugeUtil.printResultantLogger_Severe(resultant);	
					throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
				}
				ArrayList<String> result = (ArrayList<String>) resultant.getResult();
				for(String each : result) {
					JSONObject toret = new JSONObject(each);
					String roleName = toret.get("role").toString();						
					// The role map is rebuilt for every record, so a result with n users does n
					// profile scans.
					HashMap<String, Long> roles = getRolesEntity(clientScopeID,clientApp.getApplicationId());
					toret.put("role_id", roles.get(roleName));
					String mail_id = toret.get("email_id").toString();
					// A known email is replaced by its zuid. An email the server returns that was
					// not requested keeps its email_id and gets no zuid.
					if(emailVsZuid.containsKey(mail_id)) {
						toret.remove("email_id");
						toret.put("zuid", emailVsZuid.get(mail_id));
					}
					int  userRole =  Roles.ADMIN.linkName.equalsIgnoreCase(roleName)?AppServiceMember.UserRole.ADMIN.getRoleInt():AppServiceMember.UserRole.NORMAL.getRoleInt();						
					toret.put("iam_sorg_role", userRole);
					returnList.add(toret);
					
				}
				// The fallback applies only when the server knows nobody and exactly one zuid was
				// asked for. If that zuid's email is the super admin's, a synthetic active Admin
				// record with no departments is returned.
				if(result.isEmpty() && emailVsZuid.size()==1) {
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScopeID));	
					String mailID = zohoCreatorBean.getSuperAdminEmail(); // Super Admin's email id	
					if(emailVsZuid.containsKey(mailID)) {
						// Returning Super Admin Info
						HashMap<String, Long> roles = getRolesEntity(clientScopeID,clientApp.getApplicationId());
						// Without an Admin profile in the client app, the role id falls back to
						// 100.
						Long roleID = roles.getOrDefault(Roles.ADMIN.linkName, 100l);
						JSONObject adminJson = new JSONObject().put("iam_sorg_role", AppServiceMember.UserRole.ADMIN.getRoleInt()).put("role", Roles.ADMIN.linkName).put("role_id", roleID).put("is_active", true).put("departments", new JSONArray()).put("zuid", emailVsZuid.get(mailID));
						LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: getMembersInfo AdminJSON",new Object[] {adminJson.toString()});
						returnList.add(adminJson);
					}
				}
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo by zuid :: action - MemberAction.GENERAL :: zid - " + clientScopeID + ". Exception - ", ex);
				if (ex instanceof ZohoOneException)
					throw (ZohoOneException) ex;
				throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
			}
			break;
		}	
		// Builds, for each user the server returns, {"zuid":...,
		// "notifications":[{"type":"general","count":notificationCount}]}. The zuid is left out
		// when the returned email was not among those requested.
		case "notification_info": {	
			try {
				ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
				HashMap<String,Object> funParams = new HashMap<String, Object>();
				HashMap<String,Long> emailVsZuid = new HashMap<String, Long>();
				for(Long zuid: zuids) {
					String email = CreatorIAMUtil.getUserByZuid(zuid).getPrimaryEmail();
					emailVsZuid.put(email, zuid);
				}
				funParams.put("EMAIL_IDS", emailVsZuid.keySet());
				funParams.put("action", "notification_info");
				// The same GET_USERS_INFO function is used, and the extra action parameter asks it
				// for notification data.
				Resultant resultant = callServiceAppFunction(clientScopeID, clientApp,"GET_USERS_INFO",funParams);
				if(resultant.isFailure()) {
					DelugeUtil.printResultantLogger_Severe(resultant);	
					throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
				}
				ArrayList<String> result = (ArrayList<String>) resultant.getResult();
				 for(String each : result) {
					 	JSONObject toreturn = new JSONObject();
						JSONObject toret = new JSONObject(each);
						String mail_id = toret.get("email_id").toString();
						if(emailVsZuid.containsKey(mail_id)) {
							toreturn.put("zuid", emailVsZuid.get(mail_id));
						}
						List<JSONObject> notifications = new ArrayList();
						JSONObject notify = new JSONObject();
						notify.put("type", "general");
						notify.put("count", toret.get("notificationCount"));
						notifications.add(notify);
						// The Java list is stored as a JSON array inside the record.
						toreturn.put("notifications", notifications);
						returnList.add(toreturn);
					}
				
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo by zuid :: action - notification_info :: zid - " + clientScopeID + ". Exception - ", ex);
				if (ex instanceof ZohoOneException)
					throw (ZohoOneException) ex;
				throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
			}
			break;
		}
		}
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo by zuid  :: returnList - {0}",new Object[] {returnList.toString()});
		return returnList;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<JSONObject> getMembersInfo(ZohoOneURI zohoOneURI, long clientScopeID, String action, JSONObject params, String[] emailIds) throws ZohoOneException {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler ::  getMembersInfo by email id IN. zid - {0}--action:::{1}--zuids:::{2,e}--params:::{3}",new Object[] {clientScopeID,action,Arrays.toString(emailIds),params});
		List<JSONObject> returnList = new ArrayList();
		switch (action) {
		case "general": {
			try {
				ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
				Boolean include_departments = (params != null && params.has("include_departments")) ? params.getBoolean("include_departments") : null;
				Long filter_currentuser = (params != null && params.has("filter_currentuser")) ? Long.parseLong(params.get("filter_currentuser").toString()) : null;
				HashMap<String,Long> emailVsZuid = new HashMap<String, Long>();
				HashMap<String,Object> funParams = new HashMap<String, Object>();
				// The email list is built from the array directly, so duplicates in emailIds are
				// sent as they are.
				funParams.put("EMAIL_IDS", Arrays.asList(emailIds));
				Resultant resultant = callServiceAppFunction(clientScopeID, clientApp,"GET_USERS_INFO",funParams);
				if(resultant.isFailure()) {
					DelugeUtil.printResultantLogger_Severe(resultant);	
					throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
				}
				ArrayList<String> result = (ArrayList<String>) resultant.getResult();
				for(String each : result) {
					JSONObject toret = new JSONObject(each);
					String roleName = toret.get("role").toString();						
					HashMap<String, Long> roles = getRolesEntity(clientScopeID,clientApp.getApplicationId());
					toret.put("role_id", roles.get(roleName));
					int  userRole =  Roles.ADMIN.linkName.equalsIgnoreCase(roleName)?AppServiceMember.UserRole.ADMIN.getRoleInt():AppServiceMember.UserRole.NORMAL.getRoleInt();						
					toret.put("iam_sorg_role", userRole);
					returnList.add(toret);
				}
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: getMembersInfo by email id :: action - MemberAction.GENERAL :: zid - " + clientScopeID + ". Exception - ", ex);
				if (ex instanceof ZohoOneException)
					throw (ZohoOneException) ex;
				throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
			}
			break;
		}		
		}
		LOGGER.log(Level.INFO, "ZohoBookingsOneHandler :: getMembersInfo by email id :: returnList - {0,e}",new Object[] {returnList.toString()});
		return returnList;
	}
@Override	 
public boolean changeMemberStatus(ZohoOneURI zohoOneURI, long clientScopeID, Long[] zuids, boolean enable, JSONObject params) throws ZohoOneException {	
	boolean flag = true;
	List<CreatorUser> users = CreatorIAMUtil.getUsersByZuid(zuids);
	for(CreatorUser user: users) {
		String email = user.getPrimaryEmail();
		 flag = flag && changeStaffStatus(clientScopeID, email, enable,false);
	}
	return flag;
}

@Override	 
public boolean deleteInvitation(ZohoOneURI zohoOneURI, long clientScopeID, String email, JSONObject arg2) throws ZohoOneException {
	LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteInvitation by email id IN. zid - {0}--email:::{1,e}",new Object[] {clientScopeID,email});
	return deleteStaffs(clientScopeID, true, email);
}

@Override 
public boolean changeInvitationStatus(ZohoOneURI zohoOneURI, long clientScopeID, String[] emailIDS, boolean enable, JSONObject arg3) throws ZohoOneException{	
	LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: changeInvitationStatus  :: zid - {0} & emails - {1,e} & params - {2}",new Object[] {clientScopeID,emailIDS,enable});
	boolean flag = true;
	if(emailIDS !=null) {
		for(String email: emailIDS) {
			 flag = flag && changeStaffStatus(clientScopeID, email, enable,false);	
		}
	}

	return flag;

}

/**
 * Runs CHANGE_STATUS for one email and reads STATUS from the returned map. Two known error
 * messages become specific exceptions. Other false results, function failures and
 * non-ZohoOneException errors all yield false. The change-owner flag lets changeOwner reactivate a
 * user during an owner transfer.
 */
private boolean changeStaffStatus(long clientScopeID, String email, boolean isActive,boolean isFromChangeOwner) throws ZohoOneException{	
	
	LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: changeStaffStatus IN. :: zid - {0} & zuid - {1,e} & params - {2}",new Object[] {clientScopeID,email,isActive});
	try {
		ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
		HashMap<String,Object> funParams = new HashMap<String,Object>();
		funParams.put("IS_ACTIVE",isActive);
		funParams.put("EMAIL",email);		
		funParams.put("IS_FROM_CHANGEOWNER",isFromChangeOwner);
		Resultant result = callServiceAppFunction(clientScopeID, clientApp,"CHANGE_STATUS",funParams);
		boolean isFailure = result.isFailure();
		if(isFailure) {
			DelugeUtil.printResultantLogger_Severe(result);	
			return false;
		}
		HashMap hash = (HashMap)result.getResult();
		// STATUS is read through its string form, so Boolean true or the text "TRUE" give true,
		// while a missing key becomes "null" and gives false.
		if(Boolean.valueOf(""+ hash.get("STATUS"))) {
			return true;
		}else {
			String errorMsg = ""+ hash.get("ERROR_MESSAGE");
			// Error messages are matched exactly, so any change in the server's wording turns
			// these cases into a plain false.
			if(errorMsg.equals("User limit reached")) {
				throw new ZohoOneException(ZohoOneException.ErrorCode.MORE_THAN_ALLOWED_MEMBERS);
			}	
			if(errorMsg.equals("User already in another org")) {
				throw new ZohoOneException(ZohoOneException.ErrorCode.CONFLICT_MEMBER);
			}	
			return false;
		}
	}catch(Exception ex) {
		// Non-ZohoOneException errors are only logged here, and control falls through to return
		// false.
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteInvitation by email id IN. zid - {0}--email:::{1}",ex);
		if(ex instanceof ZohoOneException) {
			throw ((ZohoOneException)ex);
		}
	}
	return false;
}

@Override
public boolean isInvitedMember(ZohoOneURI zohoOneURI, long clientScopeID, String emailId) throws ZohoOneException{
	LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: isInvitedMember IN. zid :::{0}--emailId::: {1,e}",new Object[] {clientScopeID,emailId});
	try {
		Persistence pers = AppCreatorUtil.getPersistence(Long.toString(clientScopeID));
		Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId, 0);
		criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), "4", 0));
		DataObject dob = pers.get("MyUsers", criteria);
		Row row = dob.getRow("MyUsers", criteria);
		if (row == null) {
			return false;
		}
		String invitationStatus = (String) row.get("CONFIRMATION_STATUS");
		String userStatus = (String) row.get("STATUS");
		// A row counts as an invitation unless it is ACCEPTED or Deleted. For example, INVITED
		// with status Active gives true, ACCEPTED gives false, and INVITED with status Deleted
		// gives false.
		boolean flag = invitationStatus.equals("ACCEPTED") || userStatus.equals("Deleted")? false : true;
		LOGGER.log(Level.INFO, "ZohoBookingsOneHandler :: isInvitedMember. return Status - " , flag);
		return flag;
	} catch(Exception ex) {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: isInvitedMember :: Exception - ", ex);
		if(ex instanceof ZohoOneException) {
			throw ((ZohoOneException)ex);
		}
	}
	return false;
}
@Override
public boolean confirmInvitation(ZohoOneURI zohoOneURI, long clientScopeID, long inviteeZUID, String emailId, JSONObject params) throws ZohoOneException{
	LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: confirmInvitation IN. zid - {0}--inviteeZUID:::{1}---emailId:::{2,e}---params {3}",new Object[] {clientScopeID,inviteeZUID,emailId, params});
	try { 
		   CreatorUser user = CreatorIAMUtil.getUserByZuid(inviteeZUID);
	        if (user != null) {
	            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(BOOKINGS_DEV_SCOPEID));
	            ZCService service = devSCBean.getService(BOOKINGS_PRODUCTION_APPID);
	            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
	            // This check runs across the whole service, not only this client scope, so a user
	            // active in another organization cannot be confirmed here.
	            Optional<Service_Account_Contact> activeServiceAccountContact = zcserviceClients.getServiceAccountContactbyStatus(inviteeZUID, 1);
	            if(activeServiceAccountContact.isPresent()) {
					throw new ZohoOneException(ZohoOneException.ErrorCode.CONFLICT_MEMBER);
	            }
	            Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyEmail(clientScopeID, emailId);
	             devSCBean.confirmAcceptInvitation(BOOKINGS_PRODUCTION_APPID, serviceAccountContact.get().getServiceAccountId(), serviceAccountContact.get().getServiceContactId(), user, 1);
	    }
	return true;
	} catch(Exception ex) {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: confirmInvitation :: Exception ", ex);
		if(ex instanceof ZohoOneException) throw ((ZohoOneException)ex);
	} 
	return false;
}

/**
 * Converts zuids to primary emails and performs a non-permanent delete for each one.
 */
public boolean  deleteStaffs(long clientScopeID, Long... zuidTobeDeleted) throws ZohoOneException{	
	LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteMember IN. :: zid - {0} & zuid - {1} ",new Object[] {clientScopeID,zuidTobeDeleted});
	try {
		List<String> emailIds = CreatorIAMUtil.getUsersByZuid(zuidTobeDeleted).stream().map(each->each.getPrimaryEmail()).collect(Collectors.toList());
		return deleteStaffs(clientScopeID,false,emailIds.toArray(new String[emailIds.size()]));
	} catch(Exception ex) {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteStaffs :: Exception ", ex);
		if(ex instanceof ZohoOneException) throw ((ZohoOneException)ex);
	} 
	return false;

}

/**
 * Sends MANAGE_STAFF with "delete" or "permanentDelete" for each email in order. The first failed
 * function raises UNKNOWN_ERROR, and emails already processed stay deleted. With no emails it
 * returns true once the client app resolves. Errors other than ZohoOneException return false.
 */
public boolean  deleteStaffs(long clientScopeID,boolean isPermanentDelete,String...emailsTobeDeleted) throws ZohoOneException {	
	
	LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteMember IN. :: zid - {0} , isPermanentDelete :: "+isPermanentDelete ,clientScopeID);
	try {
		ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
		for(String emailID:emailsTobeDeleted) {
			LOGGER.log(Level.SEVERE,"Email id to be deleted {0}",emailID);
			HashMap<String,Object> funParams = new HashMap<String,Object>();
			funParams.put("ACTION", isPermanentDelete?"permanentDelete":"delete" );
			funParams.put("EMAIL", emailID);
			Resultant result = callServiceAppFunction(clientScopeID, clientApp,"MANAGE_STAFF",funParams);
			if(result.isFailure()) {
				DelugeUtil.printResultantLogger_Severe(result);	
				throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
			}
		}
		return true;
	} catch(Exception ex) {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: deleteStaffs :: Exception ", ex);
		if(ex instanceof ZohoOneException) throw ((ZohoOneException)ex);
	} 
	return false;
}

@Override
public boolean deleteMember(ZohoOneURI zohoOneURI, long clientScopeID, long zuidTobeDeleted, JSONObject params) throws ZohoOneException {
	return deleteStaffs(clientScopeID, new Long[] {zuidTobeDeleted});	
}

@Override
public long createAccount(ZohoOneURI zohoOneURI, ZohoOneAccount zAccount, List<ZohoOneAccountMember> admins, List<ZohoOneAccountMember> members, JSONObject params) throws ZohoOneException {
	
	LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: BookingAccount IN. Method:::createAccount ::: zAccount:::{0}--admins:::{1}--members:::{2}--params::{3}",new Object[] {zAccount, admins, members,params});
	Long scopeID = 0l;
	try {
		if(admins == null || admins.isEmpty()|| admins.get(0) == null)
			return 0l;
		// Only the first admin is used; other admins and all members are not passed on here.
		Long zuid = admins.get(0).getZuid();
		CreatorUser adminUser = CreatorIAMUtil.getUserByZuid(zuid);
			ZCService zcService = getBookingsServiceMetaObject();
			
			scopeID = createServiceAccount(adminUser.getPrimaryEmail(), zcService, BOOKINGS_DEV_SCOPEID, BOOKINGS_PRODUCTION_APPID);
			LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: createAccount :: ScopeID ==> {0} ",new Object[] {scopeID});
			if(scopeID == null) {
				throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
			}
			else if(new Long(-1l).equals(scopeID)) {
				// -1 means a Bookings account already exists; set up the business there, then report the conflict
				try {
					// The -1 result carries no scope id, so the scope is taken from the current
					// authorization context instead.
					scopeID = AuthUtil.getScopeId();
					ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, scopeID);
					Map<String,String> authparams = new HashMap();
					authparams.put("appLinkName",clientApp.getApplicationLinkName());
					String screenName = SpaceUtil.getScreenNameFromZid(scopeID);
					authparams.put("scopeName",screenName);
					authparams.put("action","appaccess");
					authparams.put("permissions","appaccess");
					AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);
					
					String companyName = zAccount.getDisplayName();
					JSONObject addressJson = (JSONObject) zAccount.getProperty("address");
					String websiteURL = (String) zAccount.getProperty("website_url");
					String language = (String) zAccount.getProperty("language");
					
					String mobile = (String) zAccount.getProperty("mobile");
					String phone = (String) zAccount.getProperty("phone");
					String fax = (String) zAccount.getProperty("fax");
					String timezone = (String) zAccount.getProperty("timezone");
					String industry_type = (String) zAccount.getProperty("industry_type");
					
					HashMap<String, Object> funParams = new HashMap<String, Object>();
					funParams.put("business_name", companyName);
					funParams.put("workspace_name", companyName);
					funParams.put("phone_number", phone);
					funParams.put("industry_type", industry_type);
					funParams.put("admin_name", adminUser.getDisplayName());
					funParams.put("timezone", timezone);
					LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: createAccount :: funParams{0} ", funParams);
					Resultant result = callServiceAppFunction(scopeID, clientApp, "SETUP_BUSINESS", funParams);
					if(result.isFailure()) {
						DelugeUtil.printResultantLogger_Severe(result);
					}
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: createAccount associate:: Exception ", e);
				}
				// This runs whether or not setup succeeded, because every setup error is swallowed
				// above. Callers therefore never receive a scope id for an existing account.
				throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("A Bookings account already exists. Please merge that account.");
			}
			else {
				ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, scopeID);
				Map<String,String> authparams = new HashMap();
				authparams.put("appLinkName",clientApp.getApplicationLinkName());
				String screenName = SpaceUtil.getScreenNameFromZid(scopeID);
				authparams.put("scopeName",screenName);
				authparams.put("action","appaccess");
				authparams.put("permissions","appaccess");
				// Authorization is set up here as well as inside callServiceAppFunction. The bean
				// lookup just below reads the scope from the authorization context.
				AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);
				
				String companyName = zAccount.getDisplayName();
				JSONObject addressJson = (JSONObject) zAccount.getProperty("address");
				String websiteURL = (String) zAccount.getProperty("website_url");
				String language = (String) zAccount.getProperty("language");
				
				String mobile = (String) zAccount.getProperty("mobile");
				String phone = (String) zAccount.getProperty("phone");
				String fax = (String) zAccount.getProperty("fax");
				String timezone = (String) zAccount.getProperty("timezone");
				String industry_type = (String) zAccount.getProperty("industry_type");
				
				// The bean is looked up by AuthUtil.getScopeId() rather than scopeID, so the
				// portal is created in whatever scope the authorization context holds after the
				// call above.
				ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getScopeId().toString());
				HashMap<String, Object> funParams = new HashMap<String, Object>();
				funParams.put("business_name", companyName);
				funParams.put("workspace_name", companyName);
				funParams.put("phone_number", phone);
				funParams.put("industry_type", industry_type);
				funParams.put("admin_name", adminUser.getDisplayName());
				funParams.put("timezone", timezone);
				LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: createAccount :: funParams{0} ", funParams);
				Resultant result = callServiceAppFunction(scopeID, clientApp, "SETUP_BUSINESS", funParams);
				if(result.isFailure()) {
					DelugeUtil.printResultantLogger_Severe(result);
				}
				// The portal is created even when SETUP_BUSINESS failed, because that failure is
				// only logged.
				clientSCBean.createPortal();
				return scopeID;
			}	
		} 
	catch(Exception ex) {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: createAccount :: Exception ", ex);
	    if(ex instanceof ZohoOneException) throw ((ZohoOneException)ex);
	}
	return 0l;
}

@SuppressWarnings("unused")
@Override
public boolean updatePendingMember(ZohoOneURI zohoOneURI, long clientScopeID, String firstName, String lastName,String emailId, ZohoOneAccountMember member, JSONObject params) throws ZohoOneException {
	LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updatePendingMember  clientScopeID:::{0}--firstName:::{1,e}--lastName:::{2,e}--emailId::{3,e}--member:::{4,e}--params:::{5}",new Object[] {clientScopeID,firstName,lastName,emailId,member, params});
	try {	
		ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
		HashMap<String,Object> funParams = new HashMap<String,Object>();
		// The names are joined with no separator. For example, "Ann" and "Lee" become "AnnLee",
		// and a null last name leaves "Ann".
		String fullName = firstName + (lastName==null ? ""  : lastName);
		funParams.put("ACTION","update");
		funParams.put("IS_CONFIRMED_USER",false);
		funParams.put("NAME",fullName);
		funParams.put("EMAIL",emailId);
		funParams.put("ADDITIONAL_ATTRIBUTES",new HashMap());
		HashMap<String, Long> roles = getRolesEntity(clientScopeID,clientApp.getApplicationId());								
		// The role name is found by matching the member's role id against profile ids. If no
		// profile matches, get() throws, and the update returns false through the catch below.
		String roleName =  roles.entrySet().stream().filter(each->each.getValue().equals(member.getRoleId())).findFirst().get().getKey();
		funParams.put("ROLE",roleName);
		ArrayList<Long> assignedServicesList = new ArrayList();
		{
			if(member.getDepartments()!=null)
			{
				// Department ids are read through their string form. A non-numeric department_id
				// fails Long.valueOf and the update returns false. SERVICE_LIST is sent only when
				// departments are present, and an empty array sends an empty list.
				for(int i=0;i<member.getDepartments().length();i++) {
					JSONObject eachServices = member.getDepartments().getJSONObject(i);
		        	Long serviceID = Long.valueOf(eachServices.get("department_id").toString());
					assignedServicesList.add(serviceID);
				}
				funParams.put("SERVICE_LIST",assignedServicesList);
			}
		}
		
	    Resultant result = callServiceAppFunction(clientScopeID, clientApp,"MANAGE_STAFF",funParams);
	    if(result.isFailure()) {
			DelugeUtil.printResultantLogger_Severe(result);	
			LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updateMembers:::{0}",ErrorUtil.generateErrorLogMessage(result.getExecException()));
			throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
		}
	    HashMap hash = (HashMap)result.getResult();
	    LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Result updating the member emailID:::{0,e}--resulthash{1,e}",new Object[] {emailId,hash.toString()});
		if(Boolean.valueOf(""+ hash.get("STATUS"))) {
			return true;
		}
		else {		
				String errorMsg = ""+ hash.get("ERROR_MESSAGE");
				// Two different limit messages are treated as the same member-limit error.
				if(errorMsg.equals("User limit reached") || errorMsg.equals("Can't add more staff. Staff limit for the account reached.")) {
					throw new ZohoOneException(ZohoOneException.ErrorCode.MORE_THAN_ALLOWED_MEMBERS);
				}	
				if(errorMsg.equals("User already in another org")) {
					throw new ZohoOneException(ZohoOneException.ErrorCode.CONFLICT_MEMBER);
				}	
				return false;
			}
	}
	catch (Exception ex) {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updatePendingMember :: Exception ", ex);
		if(ex instanceof ZohoOneException) throw ((ZohoOneException)ex);
	}	
	return false;
}

@Override
public boolean updateMembers(ZohoOneURI zohoOneURI, long clientScopeID, List<ZohoOneAccountMember> members, JSONObject arg2) throws ZohoOneException {
	try {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updatePendingMember  clientScopeID:::{0}--members:::{1,e}--arg:::{2,e}",new Object[] {clientScopeID,members, arg2});
		for(ZohoOneAccountMember eachmember : members) {	
			CreatorUser user = CreatorIAMUtil.getIAMUserObject(eachmember.getZuid());
			ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
			HashMap<String,Object> funParams = new HashMap<String,Object>();
			funParams.put("ACTION","update");
			funParams.put("IS_CONFIRMED_USER",true);
			funParams.put("NAME",user.getFullName());
			funParams.put("EMAIL",user.getPrimaryEmail());
			funParams.put("ADDITIONAL_ATTRIBUTES",new HashMap());
			// Unlike updatePendingMember, a role id that matches no profile falls back to Staff
			// instead of failing.
			String roleName = Roles.STAFF.linkName;
			HashMap<String, Long> roles = getRolesEntity(clientScopeID,clientApp.getApplicationId());								
			Optional<Map.Entry<String, Long>> roleObj = roles.entrySet().stream().filter(each->each.getValue().equals(eachmember.getRoleId())).findFirst();
			if(roleObj.isPresent()) {
				roleName = roleObj.get().getKey();
			}
			funParams.put("ROLE",roleName);
			ArrayList<Long> assignedServicesList = new ArrayList();
			{
				if(eachmember.getDepartments()!=null)
				{
					for(int i=0;i<eachmember.getDepartments().length();i++) {
						JSONObject eachServices = eachmember.getDepartments().getJSONObject(i);
			        	Long serviceID = Long.valueOf(eachServices.get("department_id").toString());
						assignedServicesList.add(serviceID);
					}
					funParams.put("SERVICE_LIST",assignedServicesList);
				}
			}
		    Resultant result = callServiceAppFunction(clientScopeID, clientApp,"MANAGE_STAFF",funParams);
		    if(result.isFailure()) {
		    	DelugeUtil.printResultantLogger_Severe(result);	
				throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
			}
		    try {
			    // The invitation is confirmed right after the function call and before STATUS is
			    // checked, so it is confirmed even when the staff update then reports false.
			    if(isInvitedMember(null,clientScopeID, user.getPrimaryEmail())) {
					confirmInvitation(zohoOneURI, clientScopeID, eachmember.getZuid(), user.getPrimaryEmail(), null);
				}
		    }catch(Exception ex) {
		    	LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updateMembers error while Confirming the user {0,e} clientscope {1}", new Object[] {user.getPrimaryEmail(),clientScopeID});
		    	LOGGER.log(Level.SEVERE, "",ex);
		    	// Only a ZohoOneException from confirmation aborts the loop. Other confirmation
		    	// errors are logged and the member's update continues.
		    	if(ex instanceof ZohoOneException) throw ((ZohoOneException)ex);
		    }
		    
		    HashMap resultHash = (HashMap)result.getResult();
		    LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler ::  updating the member emailID:::{0,e}--resulthash{1,e}",new Object[] {user.getPrimaryEmail(),resultHash});
			if(Boolean.valueOf(""+ resultHash.get("STATUS"))) {
				continue;
			}
			if(resultHash.containsKey("ERROR_MESSAGE")) {		
				String errorMsg = ""+ resultHash.get("ERROR_MESSAGE");
				LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler Status - false :: ERROR_MESSAGE - " + errorMsg,"");
				// The member-limit messages throw. Any other false result returns false without
				// throwing.
				if(errorMsg.equals("User limit reached") || errorMsg.equals("Can't add more staff. Staff limit for the account reached.")) {
					throw new ZohoOneException(ZohoOneException.ErrorCode.MORE_THAN_ALLOWED_MEMBERS);
				}	
				return false;
			}else {
				return false;
			}	
		}
	}
	catch (Exception ex) {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Error While upading the member", ex);
		if(ex instanceof ZohoOneException) throw ((ZohoOneException)ex);
		return false;
		
	}	
	return true;
}

@Override
public boolean isServiceAdmin(long clientScopeID, long zuid) throws ZohoOneException {
	LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: confirmInvitation IN. clientScopeID - {0}--inviteeZUID:::{1}",new Object[] {clientScopeID,zuid});
	try {
		ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
		CreatorUser user = CreatorIAMUtil.getUserByZuid(zuid);
		HashMap<String,Object> funParams = new HashMap<String,Object>();
	    funParams.put("EMAIL_IDS", user.getPrimaryEmail());	
	    Resultant resultant = callServiceAppFunction(clientScopeID, clientApp,"GET_USERS_INFO",funParams);
	    if(resultant.isFailure()) {
			DelugeUtil.printResultantLogger_Severe(resultant);	
			throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
		}
	    ArrayList<String> result = (ArrayList<String>) resultant.getResult();
	    for(String each : result) {	
	    	JSONObject toret = new JSONObject(each);
	    	String roleName = toret.get("role").toString();	    	
	    	return Roles.ADMIN.linkName.equals(roleName);
	    }
	
	}catch(Exception ex) {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: isServiceAdmin :: Exception ", ex);
		if(ex instanceof ZohoOneException) throw ((ZohoOneException)ex);
	}
	return false;
}

@Override
public boolean handleSubscriptionChange(ZohoOneURI zohoOneURI, long clientScopeID, JSONArray changeArray, JSONObject params) throws ZohoOneException{   
	LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleSubscriptionChange IN. zid - {0} changeArray {1} params{2}",new Object[] {clientScopeID,changeArray,params});        
	try { 
		if (changeArray == null) {
			return false;
		}
		String action = null;
    	// Any action string containing "change_owner" qualifies, and only the first one is
    	// processed. An array element that is not an object throws here, and the method then
    	// returns false.
    	Optional<JSONObject> result = IntStream.range(0, changeArray.length())
                .mapToObj(changeArray::getJSONObject)
                .filter(obj -> obj.has("action") && obj.getString("action").contains("change_owner"))
                .findFirst();
        if(result.isPresent()) {
        	JSONObject changeOwnerData = result.get();
        	ZohoOneAccountMember newOwner = new ZohoOneAccountMember(new JSONObject());
        	// The owner zuid is read through its string form, so numeric and quoted values both
        	// parse.
        	newOwner.setZuid(Long.valueOf(changeOwnerData.get("owner_zuid").toString()));
        	// A null URI makes changeOwner apply its user-limit membership checks to the new
        	// owner.
        	changeOwner(null, clientScopeID, newOwner, null);   
        }
        for(int changeArrayIndex = 0; changeArrayIndex < changeArray.length(); changeArrayIndex++) {
        	JSONObject changeArrayObj = changeArray.optJSONObject(changeArrayIndex);
        	action = changeArrayObj != null && changeArrayObj.has("action") ? String.valueOf(changeArrayObj.get("action")) : null;
        	JSONArray emailids = null;
        	JSONArray zuids = null;
        	switch(action) {
        	
        	case "disable_member":
        		zuids = changeArrayObj != null && changeArrayObj.has("members") ? changeArrayObj.getJSONArray("members") : null; 
        		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleSubscriptionChange :: disable_member :: zuids - ",zuids);
                if (zuids != null) {
                	for (int membersIndex = 0; membersIndex < zuids.length(); membersIndex++) {
                		Long zuid = zuids.getLong(membersIndex);
                		// Each zuid is deleted on its own, so an earlier zuid stays deleted if a
                		// later delete raises an exception.
                		deleteStaffs(clientScopeID, new Long[] {zuid});
                	}
                }
                break;
                
        		
        	case "disable_invitation":
        		emailids = changeArrayObj != null && changeArrayObj.has("members") ? changeArrayObj.getJSONArray("members") : null;
        		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleSubscriptionChange :: disable_invitation :: emailids - {0,e}",emailids);
                if (emailids != null) {
                	for (int membersIndex = 0; membersIndex < emailids.length(); membersIndex++) {
                		String email = String.valueOf(emailids.get(membersIndex));
                		deleteStaffs(clientScopeID,false,email);
                	}
                }
                break;
        	case "change_owner":
        		break;
        	
        	}
        }
	return true;
	} catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleSubscriptionChange :: Exception - ",ex);
            if(ex instanceof ZohoOneException)
                throw (ZohoOneException)ex;
		}
        
	return false;

}
@SuppressWarnings("unchecked")
public JSONObject handleNotification(ZohoOneURI zohoOneURI, long clientScopeID, String action, JSONObject message) throws ZohoOneException{
	LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleNotification IN. clientScopeID - {0}, action -{1}, params -{2} ",new Object[] { clientScopeID, action, message });
	try {
		JSONObject toRet = new JSONObject();	
		ZCApplication clientApp = getClientApplication( BOOKINGS_DEV_SCOPEID, clientScopeID);
		if(action!=null) {
			switch(action) {
			case "migration.fetchPendingUsers":{
				// Reuses the same pending-address list and PENDING_USERS call as the
				// "pending_users" account-info action.
				ArrayList<String> mailids = getPendingUsersMailds(clientScopeID);
				LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: PENDING_USERS {0,e}",mailids);
				ArrayList<Object> result = new ArrayList<>();
				HashMap<String, Object> funParams = new HashMap<>();
				funParams.put("EMAIL_IDS", mailids);
				Resultant resultant = callServiceAppFunction(clientScopeID, clientApp, "PENDING_USERS", funParams);
				if(resultant.isFailure()) {
					DelugeUtil.printResultantLogger_Severe(resultant);	
					throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
				}
				result = (ArrayList<Object>) resultant.getResult();
				LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: PENDING_USERS result {0}", new Object[]{ result.toString() });
				JSONArray pendingUsersArray = new JSONArray(result.toString());
				toRet.put("pending_users", pendingUsersArray);
				break;
			
			}
			case "migration.confirmInvitation":{
				JSONArray inivitationList = (JSONArray)message.getJSONArray("invitations");
				JSONArray failedUser = new JSONArray();
				if(inivitationList!=null) {
					for(int i=0;i<inivitationList.length();i++) {
						JSONObject each = inivitationList.getJSONObject(i);
						Long zuid = each.getLong("zuid");
						String emailId = each.get("emailId").toString();
						// A ZohoOneException such as CONFLICT_MEMBER aborts the whole batch, and
						// invitations already confirmed stay confirmed. Only a false return is
						// recorded as a failed user.
						boolean status = confirmInvitation(zohoOneURI, clientScopeID, zuid, emailId, null);
						if(!status) {
							failedUser.put(emailId);
						}
					}
				}
				// "output" is true only when no user failed. failed_users lists the emails that
				// returned false.
				toRet.put("output", failedUser.length()==0);
				toRet.put("failed_users", failedUser);
				break;
			}
			case "migration.deleteInvitation":{				
				JSONArray usersList = (JSONArray)message.getJSONArray("emailIds");
				JSONArray failedUser = new JSONArray();
				if(usersList!=null) {
					for(int i=0;i<usersList.length();i++) {
						String eachMailiD = usersList.get(i).toString();
						// deleteStaffs throws on a failed function, so such a failure ends the
						// batch instead of being added to failed_users.
						boolean status = deleteInvitation(zohoOneURI,clientScopeID,eachMailiD,null); 
						if(!status) {
							failedUser.put(eachMailiD);
						}
					}
				}
				toRet.put("output", failedUser.length()==0);
				toRet.put("failed_users", failedUser);
				break;
			}
			}
		}
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleNotification RETURN {0}",new Object[] {toRet});
		return toRet;
	} catch (ZohoOneException zohoOneEx) {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleNotification::: Error Occured on handle notification::Zohoone Exception:::", zohoOneEx);
		throw zohoOneEx;
	} catch (Exception e) {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: handleNotification::: Error Occured on handle notification Exception:::", e);
		throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
	}
}

@Override
public boolean updateAccount(ZohoOneURI zohoOneURI, long zid, ZohoOneAccount zAccount,JSONObject params) throws ZohoOneException {
	LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: BookingAccount IN. Method:::updateAccount ::: zAccount:::{0}--zid:::{1}--params:::{2}",new Object[] {zAccount,zid, params});
	try {
			LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: updateAccount :: ScopeID ",new Object[] {zid});
			ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, zid);
			Map<String,String> authparams = new HashMap();
			authparams.put("appLinkName",clientApp.getApplicationLinkName());
			String screenName = SpaceUtil.getScreenNameFromZid(zid);
			authparams.put("scopeName",screenName);
			authparams.put("action","appaccess");
			authparams.put("permissions","appaccess");
			AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);
			
			String companyName = zAccount.getDisplayName();
			JSONObject addressJson = (JSONObject) zAccount.getProperty("address");
			String websiteURL = (String) zAccount.getProperty("website_url");
			String language = (String) zAccount.getProperty("language");
			String mobile = (String) zAccount.getProperty("mobile");
			String phone = (String) zAccount.getProperty("phone");
			String fax = (String) zAccount.getProperty("fax");
			String timezone = (String) zAccount.getProperty("timezone");
			
			HashMap<String, Object> funParams = new HashMap<String, Object>();
			funParams.put("business_name", companyName);
			funParams.put("workspace_name", companyName);
			funParams.put("phone_number", phone);
			funParams.put("timezone", timezone);
			funParams.put("isUpdateAccount", true);
			LOGGER.log(Level.SEVERE,"ZohoBookingsOneHandler :: updateAccount :: funParams{0} ", funParams);
			Resultant result = callServiceAppFunction(zid, clientApp, "SETUP_BUSINESS", funParams);
			if(result.isFailure()) {
				DelugeUtil.printResultantLogger_Severe(result);
			}
			return true;
	} catch(Exception ex) {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: createAccount :: Exception ", ex);
	    if(ex instanceof ZohoOneException) throw ((ZohoOneException)ex);
	}
	return false;
	
}

/**
 * Transfers ownership of the client scope to newOwner. It validates the new owner's MyUsers entry
 * when called without a URI, reactivates an inactive entry, changes the owner through the client
 * scope's service bean, and finally sets the new owner's staff role to Admin. The return value
 * comes from that last update. A USER_ALREDY_IN_OTHERORG error maps to CONFLICT_MEMBER, and other
 * unknown errors map to UNKNOWN_ERROR.
 */
public boolean changeOwner(ZohoOneURI zohoOneURI, long zid, ZohoOneAccountMember newOwner ,JSONObject params) throws ZohoOneException { 
    try {
        LOGGER.log(Level.SEVERE, "clientScopeId - {0}, newOwnerZuid - {1}", new String[]{String.valueOf(zid), String.valueOf(newOwner.getZuid())});
        CreatorUser newAdminUser = CreatorIAMUtil.getUserByZuid(newOwner.getZuid());
        if(newAdminUser == null) {
        	throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("The candidate does not have an acoount in zoho");
        }
        String newAdminEmailId = newAdminUser.getPrimaryEmail();
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(zid));             
        ZCApplication clientZcApp = getClientApplication(BOOKINGS_DEV_SCOPEID, zid);
        // The user id can be null when the zuid has no MyUsers entry in this scope, so user stays
        // null in that case.
        Optional<Long> newAdminUserId = Optional.ofNullable(zohoCreatorBean.getUserIdFromZuid(newOwner.getZuid()));
        
        LOGGER.log(Level.SEVERE, "newAdminUserId - {0}, isUserActive - {1}, Zuid - {2}", new Object[]{newAdminUserId, zohoCreatorBean.isUserActive(newOwner.getZuid()), newOwner.getZuid()});
        MyUsers user=null;
        if(newAdminUserId.isPresent()) {
        	user =  zohoCreatorBean.getMyUserEntity(newAdminUserId.get());
        }
        // The checks apply only to calls without a URI, such as the one from
        // handleSubscriptionChange.
        if(zohoOneURI == null) {
        	Long maxUserLimit = UpdatePlanImpl.getInstance(String.valueOf(zid)).getMaxLimit(Limit.USERS);
        	// When the plan's user limit is exactly 1, the checks are skipped, so the new owner
        	// need not already be a confirmed, active staff member.
        	if(maxUserLimit != 1L) {
        		
        		if(user==null || user.getStatus().equals("Deleted")) {
        			throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("User is not presents in Bookings");
        		}
        		if(user.getStatus().equals("InActive")) {
        			throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("User is inactive in Bookings");
        		}
        		if(user.getConfirmationStatus().equals("INVITED")) {
        			throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("User is Invited in Bookings");
        		}
        	}
        }
        // Reaching here with an InActive user means the checks above did not run, either because a
        // URI was given or because the limit is 1. The result of the reactivation is not checked.
        if(user!=null && user.getStatus().equals("InActive")) {
        	LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: changeOwner :: changeStaffStatus - ZUID : {0}", new Object[]{newAdminUser.getZuid()});
            changeStaffStatus(zid,newAdminEmailId,true,true);
        }
        Map<String,String> authparams = new HashMap();
		authparams.put("appLinkName",clientZcApp.getApplicationLinkName());
		String screenName = SpaceUtil.getScreenNameFromZid(zid);
		authparams.put("scopeName",screenName);
		authparams.put("action","appaccess");
		authparams.put("permissions","appaccess");
		// Authorization for the client app is registered on the current request before the service
		// bean performs the owner change.
		AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);
        ServiceCreatorBean clientSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",Long.toString(zid));
        clientSCBean.changeOwner(BOOKINGS_DEV_SCOPEID,newAdminUser.getZuid(),clientZcApp.getApplicationLinkName());    
        // The new owner's staff entry becomes Admin, and newOwner's departments decide which
        // services are sent with it.
        return updateMemberInDataTables(newAdminEmailId,zid,Roles.ADMIN.linkName,newOwner);
    } catch(Exception e) {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Error changing service owner", e);
        if (e instanceof ServiceCreatorException) {
            if (((ServiceCreatorException) e).getErrorCode().equals(ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG)) {
                throw new ZohoOneException(ZohoOneException.ErrorCode.CONFLICT_MEMBER);
            }
        }
        if(e instanceof ZohoOneException) throw ((ZohoOneException)e);    
        throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR);
    }
}

/**
 * Sends a confirmed-user MANAGE_STAFF update with the given role and the change-owner flag, and
 * returns the function's STATUS. When newOwner has departments they are sent as SERVICE_LIST. When
 * it has none, UPDATE_EXISTING_SERVICE_LIST is sent instead.
 */
public boolean updateMemberInDataTables(String email,Long clientScopeID,String profileName,ZohoOneAccountMember newOwner) throws ZohoOneException {
	try {
		LOGGER.log(Level.SEVERE, "Updating member in DataTables, email- {0}, clientScopeID - {1}, profileName - {2}, newOwnerZuid - {3}", new String[]{email, clientScopeID.toString(), profileName, String.valueOf(newOwner.getZuid())});            
		CreatorUser user = CreatorIAMUtil.getIAMUserObject(email);
		ZCApplication clientApp = getClientApplication(BOOKINGS_DEV_SCOPEID, clientScopeID);
		HashMap<String,Object> funParams = new HashMap<String,Object>();
		funParams.put("ACTION","update");
		funParams.put("IS_CONFIRMED_USER",true);
		funParams.put("NAME",user.getFullName());
		funParams.put("EMAIL",user.getPrimaryEmail());
		funParams.put("ADDITIONAL_ATTRIBUTES",new HashMap());
		funParams.put("IS_FROM_CHANGEOWNER",true);
		funParams.put("ROLE",profileName);
		if(newOwner != null) {
			ArrayList<Long> assignedServicesList = new ArrayList();
			{
				if(newOwner.getDepartments()!=null)
				{
					for(int i=0;i<newOwner.getDepartments().length();i++) {
						JSONObject eachServices = newOwner.getDepartments().getJSONObject(i);
			        	Long serviceID = Long.valueOf(eachServices.get("department_id").toString());
						assignedServicesList.add(serviceID);
					}
					funParams.put("SERVICE_LIST",assignedServicesList);
				}
				else {
					funParams.put("UPDATE_EXISTING_SERVICE_LIST",true);
				}	
			}
		}
	    // A failed function raises UNSUPPORTED_OPERATION. A successful run whose STATUS is false
	    // returns false.
	    Resultant result = callServiceAppFunction(clientScopeID, clientApp,"MANAGE_STAFF",funParams);
	    if(result.isFailure()) {
			DelugeUtil.printResultantLogger_Severe(result);	
			throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
		}
		 HashMap resultHash = (HashMap)result.getResult();
		 LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler ::  updating the member emailID:::{0,e}--resulthash{1,e}",new Object[] {user.getPrimaryEmail(),resultHash});
		 if(!Boolean.valueOf(""+ resultHash.get("STATUS"))) {
			return false;
		 }	
		 return true;
	}
	catch (Exception ex) {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneHandler :: Error While upading the member", ex);
        if(ex instanceof ZohoOneException) throw ((ZohoOneException)ex);
	}
	return false;	
}
@Override
public AccountsConstants.OrgType getOrgType() throws ZohoOneException {
    return AccountsConstants.OrgType.BOOKINGS;
}
}

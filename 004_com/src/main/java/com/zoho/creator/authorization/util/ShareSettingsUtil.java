/*
 * Reads and changes who may use an account's apps: users, profiles, roles, sharing rules, demo
 * users and staging environments, through static methods that share one logger. Read paths build a
 * SelectQuery on tables such as MyUsers, MyAppUsers, Profiles and Roles, run it through a read
 * persistence or a raw RelationalAPI connection, and shape the rows into JSON, maps or counts.
 * Write paths either edit rows in a DataObject and persist them in one call, or fill an
 * AppUserContext, SharingRulesUpdateContext or RolesUpdateContext and run its processor, answering
 * "success", "error" or the processor's first message. Metadata comes from the MetaManagerBeanImpl
 * singleton or a per-space ZohoCreatorBean.
 */
package com.zoho.creator.authorization.util;

import com.adventnet.appcreator.stat.AccessStatUtil;
import com.zoho.creator.cassandra.registryaccess.AccessDate;
import com.zoho.creator.cassandra.registryaccess.DateManagerImpl;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.cassandra.registryaccess.DateCriteria;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import java.util.LinkedHashMap;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.dto.directory.OrganizationBean;
import com.zoho.creator.iengine.integrator.directory.OrganizationIntegrator;
import com.zoho.creator.cassandra.registryaccess.PaginationInfo;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessFilter;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessLog;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.google.common.base.Preconditions;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.edit.util.SandboxUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.UserAPI;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.authorization.SharingRules.RuleContext;
import com.zoho.creator.authorization.SharingRules.RulesProcessor;
import com.zoho.creator.authorization.SharingRules.SharingRulesUpdateContext;
import com.zoho.creator.authorization.SharingRules.SharingRulesUpdateContext.RuleAction;
import com.zoho.creator.authorization.UserConstants;
import com.zoho.creator.authorization.application.exception.InvalidProfileException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext.RoleAction;
import com.zoho.creator.chain.edit.processor.EditRolesProcessor;
import com.zoho.creator.edit.userpermission.AppUserContext;
import com.zoho.creator.edit.userpermission.AppUserContext.UserAction;
import com.zoho.creator.edit.userpermission.AppUserProcessor;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.EnvironmentCreationCase;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profile_Fields;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.live.util.RecordOperationsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.impl.ZCAppResourceImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state: every member is static and the logger is the only field.
 */
public class ShareSettingsUtil {

	/**
	 * Shared by every method; many of them catch exceptions, log them here at SEVERE and fall back
	 * to null, false, an empty result or nothing instead of rethrowing.
	 */
	protected static Logger logger = java.util.logging.Logger.getLogger(ShareSettingsUtil.class.getName());

	/**
	 * Builds the permission set a predefined profile implies from the profile's name alone, not
	 * from stored permissions, as component id text mapped to an array of permission names. For a
	 * form that is neither stateless nor third-party, "Write" gives ADD, VIEW_ALL, IMPORT, EXPORT
	 * and MODIFY_ALL, "Add & Read" gives ADD, "Read" gives an empty array and any other name gives
	 * ADD and VIEW_ALL. Any exception is logged and null is returned.
	 */
	public static JSONObject getPreDefComponentsMeta(String appLinkName,Long profileId){
		try{
			JSONObject permissionJSON=new JSONObject();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			// App, resource and profile are resolved first; a profile id that does not resolve
			// ends in the catch below when its name is read, so the caller gets null.
			ZCApplication app = (ZCApplication) mmb.getApplication(appLinkName);
			ZCAppResource zcresource = (ZCAppResource) mmb.getResource(app.getApplicationId());
			Profiles profile = zcresource.getProfileEntity(profileId);
			String profileName = profile.getName();
			Iterator<Page_Component> comps = app.getPageComponents();
			while(comps.hasNext()){
				Page_Component pageComp = comps.next();
				JSONArray permissionArray=new JSONArray();
				Long compId = pageComp.getPageComponentId();
				// Components are classified in the order form, report or view, page; a component
				// of any other kind still gets a key with an empty array.
				if(app.getAppComponentsDetails().isForm(compId)){
					boolean integrationForm = app.getAppComponentsDetails().isThirdPartyForm(compId);
					// Every name except "Read" starts with ADD, and VIEW_ALL is withheld only from
					// "Add & Read".
					if(!(profileName.equals("Read"))){
						permissionArray.put("ADD");
						if(!profileName.equals("Add & Read")){
							permissionArray.put("VIEW_ALL");
						}
						if(profileName.equals("Write")){
							// Stateless forms get none of IMPORT, EXPORT or MODIFY_ALL;
							// integration forms still get MODIFY_ALL but not IMPORT or EXPORT.
							if(!app.getAppComponentsDetails().isStatelessForm(compId)){
							if(!integrationForm){
								permissionArray.put("IMPORT");
								permissionArray.put("EXPORT");
							}
								permissionArray.put("MODIFY_ALL");
							}
						}
					}else if(integrationForm && profileName.equals("Read")){
						permissionArray.put("VIEW_ALL");
					}
				}else if(app.getAppComponentsDetails().isReport(compId) || app.getAppComponentsDetails().isView(compId)){
					permissionArray.put("VIEW");
					if(profileName.equals("Write")){
						permissionArray.put("EDIT");
						if(!app.getAppComponentsDetails().isThirdPartyReport(compId)){
							permissionArray.put("DELETE");
						}
					}
				}else if(app.getAppComponentsDetails().isPage(compId)){
					permissionArray.put("TAB");
				}
				
				// Keys are component ids as text, so the JSON holds one entry per page component,
				// including ones whose array is empty.
				permissionJSON.put(String.valueOf(compId), permissionArray);
			}
			return permissionJSON;
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Counts MyUsers rows with one SQL COUNT over USER_ID, under the same base criteria and the
	 * same status codes as getMyUsersListWithCriteria, so a count and that listing agree for the
	 * same type and search. A non-empty filterValue adds a search on USER_NAME or EMAIL_ID; a null
	 * filterValue throws a NullPointerException before any query runs.
	 */
	public static int getUsersCnt(String filterValue, int type) throws Exception{
		int usersCnt = 0;
		Connection conn = null;
		DataSet dataSet = null;
		try{
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "USER_ID").count());

			Criteria criteria = ZCCriteria.get(
					new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9)
					.and(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);

			// Status codes: 0 and any unknown value keep Active users, 1 InActive users, 2 users
			// not Deleted whose CONFIRMATION_STATUS is INVITED, 3 every user not Deleted.
			switch (type) {
				case 0:
					criteria = criteria.and(new Column("MyUsers", "STATUS"), "Active", 0);
					break;
				case 1:
					criteria = criteria.and(new Column("MyUsers", "STATUS"), "InActive", 0);
					break;
				case 2:
					criteria = criteria.and(new Column("MyUsers", "STATUS"), "Deleted", 1)
							.and(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0);
					break;
				case 3:
					criteria = criteria.and(new Column("MyUsers", "STATUS"), "Deleted", 1);
					break;
				default:
					criteria = criteria.and(new Column("MyUsers", "STATUS"), "Active", 0);
			}

			// An empty filterValue adds no search at all, so every user of the chosen status is
			// counted.
			if (filterValue.length() > 0) {
				Criteria searchCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterValue, 12).or(
						new Column("MyUsers", "EMAIL_ID"), filterValue, 12);
				criteria = criteria.and(searchCri);
			}

			query.setCriteria(criteria);
			// The connection and DataSet are closed in the finally block, each inside its own try,
			// so a failing close is only logged and cannot replace the count or an earlier
			// exception.
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = (DataSet) RelationalAPI.getInstance().executeQuery(query, conn);

			// COUNT yields one row; if no row comes back the count stays 0.
			if (dataSet.next()) {
				usersCnt = (int) dataSet.getValue(1);
			}

		}
		finally {
			if (dataSet != null) {
				try {
					dataSet.close();
				}
				catch (Exception e) {
					logger.log(Level.SEVERE, "Exception while closing DataSet ", e);
				}
			}

			if (conn != null) {
				try {
					conn.close();
				}
				catch (Exception e) {
					logger.log(Level.SEVERE, "Exception while closing Connection ", e);
				}
			}
		}
		return usersCnt;
	}
	
	/**
	 * Keeps the five-argument behaviour with searchInFirstAndLastName false, so the search covers
	 * EMAIL_ID and USER_NAME only.
	 */
	public static DataObject getMyUsersListWithCriteria(int startIndex, int numOfRecords, String filterValue, int statusCri) throws DataAccessException, IAMException{
		return getMyUsersListWithCriteria(startIndex, numOfRecords, filterValue, statusCri,false);
	}
	
	/**
	 * Fetches a page of account users sorted by user id, filtered by status and by the search text.
	 *
	 * @param startIndex
	 * @param numOfRecords
	 * @param filterValue
	 * @param statusCri
	 * @param searchInFirstAndLastName
	 * @return
	 * @throws DataAccessException
	 * @throws IAMException
	 */
	public static DataObject getMyUsersListWithCriteria(int startIndex, int numOfRecords, String filterValue, int statusCri,boolean searchInFirstAndLastName) throws DataAccessException, IAMException{
		SelectQuery selQuery = (SelectQuery)new SelectQueryImpl(new Table("MyUsers"));
		selQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
		selQuery.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
		selQuery.addSelectColumn(new Column("MyUsers","ROLE"));
		selQuery.addSelectColumn(new Column("MyUsers","ZUID"));
		selQuery.addSelectColumn(new Column("MyUsers","STATUS"));
		selQuery.addSelectColumn(new Column("MyUsers","USER_NAME"));
		selQuery.addSelectColumn(new Column("MyUsers","FIRST_NAME"));
		selQuery.addSelectColumn(new Column("MyUsers","LAST_NAME"));
		// Sorting on USER_ID keeps one fixed order, so successive calls with growing startIndex
		// step through the users without overlap as long as the data does not change.
		SortColumn sortColumn = new SortColumn(new Column("MyUsers", "USER_ID"), true);
		selQuery.addSortColumn(sortColumn);
		selQuery.setRange(new Range(startIndex, numOfRecords));
		Criteria cri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9)
				.and(new Column("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES, 8);
		// statusCri uses the same codes as getUsersCnt's type: 0 or unknown Active, 1 InActive, 2
		// invited and not Deleted, 3 all but Deleted.
		switch (statusCri) {
			case 0:
				cri = cri.and(new Column("MyUsers", "STATUS"), "Active", 0);
				break;
			case 1:
				cri = cri.and(new Column("MyUsers", "STATUS"), "InActive", 0);
				break;
			case 2:
				cri = cri.and(new Column("MyUsers", "STATUS"), "Deleted", 1)
						.and(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0);
				break;
			case 3:
				cri = cri.and(new Column("MyUsers", "STATUS"), "Deleted", 1);
				break;
			default:
				cri = cri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0));
		}

		// With searchInFirstAndLastName the text is matched against EMAIL_ID, FIRST_NAME or
		// LAST_NAME; otherwise against EMAIL_ID or USER_NAME. A null filterValue throws here.
		if (filterValue.length() > 0) {
			Criteria searchCri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filterValue, 12);
			if(searchInFirstAndLastName) {
				searchCri = searchCri.or(ZCCriteria.get(new Column("MyUsers", "FIRST_NAME"), filterValue, 12)).or(new Column("MyUsers", "LAST_NAME"), filterValue, 12);
			}else {
				searchCri = searchCri.or(ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterValue, 12));
			}		
			cri = cri.and(searchCri);
		}

		selQuery.setCriteria(cri);
		// The DataObject is returned as the read persistence gives it; callers iterate its MyUsers
		// rows.
		DataObject dob = AppCreatorUtil.getReadPersistence().get(selQuery);
		return dob;
	}
	
	/**
	 * Turns a profile's stored permissions into the same shape as getPreDefComponentsMeta:
	 * component id text mapped to an array of permission names. Each flag is tested through
	 * ZCPermission.isPermitted, and comment and analytics rights are reported only when the app
	 * has those features on. Any exception is logged and null is returned.
	 */
	public static JSONObject getComponentsMeta(Long profileId,String appLinkName){
		try{
			JSONObject permissionJSON=new JSONObject();
			ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCAppResource zcresource = (ZCAppResource) MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
			AppComponentsMeta reportDetails = app.getAppComponentsDetails();
			// Only components that have a Profile_Components entry for this profile are visited,
			// so components without one are absent from the result.
			Iterator<Profile_Components> profileComponents = zcresource.getProfilePermissions(profileId).getProfileComponentEntities();
			while(profileComponents.hasNext()){
				Long componentId = profileComponents.next().getPageComponentId();
				JSONArray permissionArray=new JSONArray();
				boolean isView = reportDetails.isView(componentId);
				boolean isReport = reportDetails.isReport(componentId);

				// Form flags map one to one: ADD_RECORD to ADD, IMPORT_RECORDS to IMPORT,
				// EXPORT_RECORDS to EXPORT, VIEW_ALL_RECORD to VIEW_ALL and MODIFY_ALL_RECORD to
				// MODIFY_ALL.
				if (app.getAppComponentsDetails().isForm(componentId)) {
					if (zcresource.getProfilePermissions(profileId).isPermitted(componentId,ProfileConstants.ADD_RECORD)) {
						permissionArray.put("ADD");
					}
					if (zcresource.getProfilePermissions(profileId).isPermitted(componentId,ProfileConstants.IMPORT_RECORDS)) {
						permissionArray.put("IMPORT");
					}
					if (zcresource.getProfilePermissions(profileId).isPermitted(componentId,ProfileConstants.EXPORT_RECORDS)) {
						permissionArray.put("EXPORT");
					}
					if (zcresource.getProfilePermissions(profileId).isPermitted(componentId,ProfileConstants.VIEW_ALL_RECORD)) {
						permissionArray.put("VIEW_ALL");
					}
					if (zcresource.getProfilePermissions(profileId).isPermitted(componentId,ProfileConstants.MODIFY_ALL_RECORD)) {
						permissionArray.put("MODIFY_ALL");
					}
					// READ_COMM and WRITE_COMM are reported only while record comments are enabled
					// for the app, even when the flags are stored.
					if (BusinessUtil.isRecordCommentsEnabled(app.getApplicationId())) {
						if (zcresource.getProfilePermissions(profileId).isPermitted(componentId,ProfileConstants.READ_COMMENTS)) {
							permissionArray.put("READ_COMM");
						}
						if (zcresource.getProfilePermissions(profileId).isPermitted(componentId,ProfileConstants.WRITE_COMMENTS)) {
							permissionArray.put("WRITE_COMM");
						}
					}
					// CREATE_NEW_REPORT is reported only while shared analytics is enabled for the
					// app.
					if (BusinessUtil.isSharedAnalyticsEnabled(app.getApplicationId())) {
						if (zcresource.getProfilePermissions(profileId).isPermitted(componentId,ProfileConstants.CREATE_NEW_REPORT)) {
							permissionArray.put("CREATE_NEW_REPORT");
						}

					}
				} else if (isView || isReport) {
					// continue skips the put at the end of the loop, so shared analytics reports
					// get no key at all, unlike other components that may get an empty array.
					if((isView && app.getView(componentId).isSharedAnalyticsReport()) || (isReport && app.getReport(componentId).isSharedAnalyticsReport())){
						continue;
					}
					if (zcresource.getProfilePermissions(profileId).isPermitted(componentId,ProfileConstants.ACCESS_RECORD)) {
						permissionArray.put("VIEW");
					}
					// EDIT and DELETE are read for views only; a report gets at most VIEW.
					if (reportDetails.isView(componentId) && zcresource.getProfilePermissions(profileId).isPermitted(componentId,ProfileConstants.EDIT_RECORD)) {
						permissionArray.put("EDIT");
					}
					if (reportDetails.isView(componentId) && zcresource.getProfilePermissions(profileId).isPermitted(componentId,ProfileConstants.DELETE_RECORD)) {
						permissionArray.put("DELETE");
					}
				} else if (reportDetails.isPage(componentId)) {
					if (zcresource.getProfilePermissions(profileId).isPermitted(componentId,ProfileConstants.TAB_VISIBILITY)) {
						permissionArray.put("TAB");
					}
				}
				permissionJSON.put(String.valueOf(componentId), permissionArray);
				}
			return permissionJSON;
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
	}
	

	/**
	 * Collects field-level permissions of a profile per form: for each form with stored field
	 * permissions, arrays of field ids as text that are visible, read-only or downloadable. Forms
	 * without stored field permissions are left out. On an exception it logs and returns the forms
	 * built so far rather than null.
	 */
	public static JSONObject getFieldPermObject(Long profileId, String appLinkName){
		JSONObject fieldpermissionObj=new JSONObject();
		try{
			ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCAppResource zcresource = (ZCAppResource) MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
			Long formId = null;
			JSONObject fieldPermission;
			List<Form> forms=app.getFormEntitiesList();
			// Whether the app allows downloadable fields at all is checked once here and reused
			// for every field of every form.
			boolean isDownloadbleFieldAllowed = ZohoCreatorUtil.isDownloadbleFieldAllowed(app);
			for(Form form:forms){
				formId=form.getFormId();
				if(zcresource.getProfilePermissions(profileId).isFieldPermissionExist(formId)){
					Collection<ZCFormField> formComponents = (Collection<ZCFormField>) MetaManagerBeanImpl.getInstance().getFormFields(formId);
					fieldPermission=new JSONObject();
					JSONArray visibilityArr = new JSONArray();
					JSONArray readOnlyArr = new JSONArray();
					JSONArray allowDownloadArr=new JSONArray();
					for (ZCFormField formComponent : formComponents) {
						Long formCompId = formComponent.getFormComponentId();
						if (zcresource.getProfilePermissions(profileId).isFieldPermitted(formCompId, ProfileConstants.FIELD_VISIBILITY)) {
							visibilityArr.put(String.valueOf(formCompId));
						}
						if (zcresource.getProfilePermissions(profileId).isFieldPermitted(formCompId, ProfileConstants.FIELD_READONLY)) {
							readOnlyArr.put(String.valueOf(formCompId));
						}
						// A field is listed as downloadable only if the app allows it, the profile
						// flag is set and the field's component type is in DOWNLOADABLE_FIELDS.
						if (isDownloadbleFieldAllowed && zcresource.getProfilePermissions(profileId).isFieldPermitted(formCompId, ProfileConstants.FIELD_DOWNLOADABLE)
								&& DataModelConstants.DOWNLOADABLE_FIELDS.contains(formComponent.getComponentType().getIntValue())) {
							allowDownloadArr.put(String.valueOf(formCompId));
						}
					}
					fieldPermission.put("ALLOWDOWNLOAD_PERMISSION", allowDownloadArr);
					// ALL_THREE is always written as an empty array.
					fieldPermission.put("ALL_THREE", new JSONArray());
					fieldPermission.put("READONLY_PERMISSION", readOnlyArr);
					fieldPermission.put("VISIBILITY_PERMISSION", visibilityArr);
					fieldpermissionObj.put(String.valueOf(formId), fieldPermission);
				}
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return fieldpermissionObj;
	}
	
	
	/**
	 * Renames a profile of the given type and answers with text: the regex-failure message,
	 * "Profile already exists" when the new name is taken within that type, "error" when the old
	 * profile is missing, the processor's error message, or "success". The rename itself runs
	 * through AppUserProcessor with an UPDATEPROFILE context.
	 */
	public static String updateProfileName(String newProfileName,String oldProfileName,Long appId,int profileType) throws Exception{
		if (!UserConstants.validateName(newProfileName)) {    
			logger.log(Level.SEVERE, "UpdateProfileName :: Regex validation failed for ProfileName :  profileName : {0,e} , profileType : {1}, appId : {2}", 
					new Object[]{newProfileName, profileType, appId});
			return "Regex validation failed for ProfileName";
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcAppResource = mmb.getResource(appId);
		// The new name is checked before the old profile is looked up, so renaming a profile to
		// its own current name also answers "Profile already exists".
		Profiles existingProf = zcAppResource.getProfileEntity(newProfileName, profileType);
		String updatedMsg = "";
		
		if (existingProf!= null) {
			
			logger.log(Level.SEVERE, "UpdateProfileName :: Profile already exists oldProfileName : {0,e}, profileName : {1,e} , profileType : {2}, appId : {3}", 
					new Object[]{oldProfileName, newProfileName, profileType, appId});
			return "Profile already exists";
			
		}
		
		Profiles profile = zcAppResource.getProfileEntity(oldProfileName, profileType);
		if (profile != null) {
			AppUserContext context = new AppUserContext(UserAction.UPDATEPROFILE);
			context.setProfileName(newProfileName);
			context.setProfileId(profile.getProfileId());
			context.setAppId(appId);
			AppUserProcessor processor = new AppUserProcessor(context);
			processor.process();
			// A failure the processor records on the context is returned as is; an exception from
			// process() reaches the caller instead.
			if (context.getErrorMessage() != null) {
				updatedMsg=context.getErrorMessage();
			}else {
				updatedMsg="success";
			}
		} else {
			logger.log(Level.SEVERE, "UpdateProfileName :: Profile is null oldProfileName : {0,e}, profileType : {1}, appId : {2}", 
					new Object[]{oldProfileName, profileType, appId});
			updatedMsg="error";
		}
		return updatedMsg;		
	}
	
	
	/**
	 * Renames the role found by its old name through an UPDATEROLE context, answering the
	 * regex-failure message, "error" when no role has the old name, the processor's error, or
	 * "success". No lookup of the new name is made here.
	 */
	public static String updateRoleName(String roleName,String oldName,Long appId) throws Exception{
		
		if (!UserConstants.validateName(roleName)) {    
			logger.log(Level.SEVERE, "UpdateRoleName :: Regex validation failed for RoleName :  roleName : {1,e} , appId : {2}", 
					new Object[]{roleName, appId});
			return "Regex validation failed for RoleName";
		}
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcAppResource = mmb.getResource(appId);
		Roles role = zcAppResource.getRoleEntity(oldName);
		String updatedMsg = "";
		
		if(role!=null){
			AppUserContext context = new AppUserContext(UserAction.UPDATEROLE);
			context.setRoleName(roleName);
			context.setRoleId(role.getRoleId());
			context.setAppId(appId);
			AppUserProcessor processor = new AppUserProcessor(context);
			processor.process();
			if (context.getErrorMessage() != null) {
				updatedMsg=context.getErrorMessage();
			}else {
				updatedMsg="success";
			}
		} else {
			logger.log(Level.SEVERE, "updateRoleName :: Role is null - oldName : {0,e}, appId : {1}", new Object[]{oldName, appId});
			updatedMsg="error";
		}
		return updatedMsg;
	}
	
	
	/**
	 * Moves a role under a new parent after checking that both roles exist and that the new parent
	 * is not one of the role's descendants, which would turn the hierarchy into a loop. Example:
	 * with A above B above C, making C the parent of A is refused because C is among A's
	 * descendants, while making A the parent of C is allowed. Answers "error", the refusal text,
	 * the processor's error or "success".
	 */
	public static String updateRoleParent(Long roleId, Long parentRoleId, Long appId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcAppResource = mmb.getResource(appId);
		if(zcAppResource.getRoleEntity(roleId) != null && zcAppResource.getRoleEntity(parentRoleId) != null){
			
			Set<Long> descendantRoles = zcAppResource.getAllDesendingRoleIds(roleId);
			if (!descendantRoles.isEmpty() && descendantRoles.contains(parentRoleId)) {
				logger.log(Level.SEVERE, "UpdateRoleParent :: Descendant cant be set as Parent :  roleId : {0} , parentRoleId : {1}, appId : {2}", 
						new Object[]{roleId, parentRoleId, appId});
				return "Descendant can't be set as Parent";
			}
			
			// Only the role and its new parent are set, so this UPDATEROLE context carries no new
			// name.
			AppUserContext context = new AppUserContext(UserAction.UPDATEROLE);
			context.setRoleId(roleId);
			context.setParentRoleId(parentRoleId);
			context.setAppId(appId);
			AppUserProcessor processor = new AppUserProcessor(context);
			processor.process();
			if (context.getErrorMessage() != null) {
				return context.getErrorMessage();
			}else {
				return "success";
			}
		}else{
			return "error";
		}
	}
	
	
	/**
	 * Renames a sharing rule found by its old name on the form with the given link name. The
	 * UPDATENAME context gets the app, the logged-in user's id and the app's form components, and
	 * the rule context is attached before process() runs. Answers the first context error,
	 * "success", or "error" when no rule has the old name.
	 */
	public static String updateSharingRuleName(String ruleName,String oldRuleName,Long appId,String formLinkName) throws Exception{
		if (!UserConstants.validateName(ruleName)) {    
			logger.log(Level.SEVERE, "UpdateSharingRuleName :: Regex validation failed for RoleName :  ruleName : {0,e} , appId : {1}", 
					new Object[]{ruleName, appId});
			return "Regex validation failed for SharingRuleName";
		}
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appId);
		Long formId=zcApp.getPageComponentEntity(formLinkName).getPageComponentId();
		
		// The rule is matched by exact, case-sensitive name; see getSharingRuleId.
		Long ruleId = getSharingRuleId(oldRuleName, formId);
		
		if(ruleId!=null){
			SharingRulesUpdateContext mainContext = new SharingRulesUpdateContext(RuleAction.UPDATENAME);
			mainContext.setAppId(appId);
			mainContext.setLoginUserId(AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
			// Collects every page component and every form entity so the next lines can keep only
			// the page components whose id is also a form id.
			List<Page_Component> pageCompIds = new ArrayList<>();
			List<Form> formsList = new ArrayList<>();
			zcApp.getPageComponents().forEachRemaining(pageCompIds::add);
			zcApp.getFormEntities().forEachRemaining(formsList::add);
			Predicate<Long> isForm = componentId -> formsList.stream().anyMatch(form -> componentId.equals(form.getFormId()));
			// retainAll with the filtered copy drops non-form components in place, so the list
			// handed to the context holds only forms.
			pageCompIds.retainAll(pageCompIds.stream().filter(comp -> isForm.test(comp.getPageComponentId())).collect(Collectors.toList()));
			mainContext.setFormEntities(pageCompIds);
			RuleContext ruleContext = new RuleContext();
			ruleContext.setRuleName(ruleName);
			ruleContext.setRuleId(ruleId);
			RulesProcessor ruleProcessor = new RulesProcessor(mainContext);
			// The rule context is linked both ways: added to the main context and given the main
			// context as its parent.
			mainContext.addRuleContext(ruleContext);
			ruleContext.setParentRuleContext(mainContext);
			ruleProcessor.process();
			if(!mainContext.getErrors().isEmpty()){
				return (String) mainContext.getErrors().get(0);
			}
			return "success";
		}else{
			return "error";
		}
	}

	/**
	 * Looks up a rule id by name among one form's sharing rules with String.equals, so the match
	 * is exact and case-sensitive. With several rules of that name the first one the iterator
	 * yields wins; with none it returns null, which the callers turn into "error".
	 */
	private static Long getSharingRuleId(String ruleName,Long formId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<Sharing_Rules> rulesList = new ArrayList<>();
		mmb.getComponent(formId, true).getSharingRuleEntities().forEachRemaining(rule ->{
			if(rule.getRuleName().equals(ruleName)){
				rulesList.add(rule);
			}
		});
		if(!rulesList.isEmpty()){
			return rulesList.get(0).getSharingRuleId();
		}else{
			return null;
		}
	}
	
	/**
	 * Resolves the form by link name and the rule by name, then defers to the id overload; a rule
	 * name not found arrives there as null and yields "error".
	 */
	public static String deleteSharingRule(String ruleName,String formLinkName,Long appId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appId);
		Long formId=zcApp.getPageComponentEntity(formLinkName).getPageComponentId();
		Long ruleId = getSharingRuleId(ruleName, formId);
		return deleteSharingRule(ruleId, appId);
	}
	
	/**
	 * Deletes one sharing rule by id through a DELETE rule context; a null id answers "error"
	 * without touching anything, otherwise the first context error or "success".
	 */
	public static String deleteSharingRule(Long ruleId, Long appId) throws Exception{
		if(ruleId!=null){
			RuleContext ruleContext = new RuleContext();
			ruleContext.setRuleId(ruleId);
			SharingRulesUpdateContext mainContext = new SharingRulesUpdateContext(RuleAction.DELETE);
			mainContext.setAppId(appId);
			mainContext.addRuleContext(ruleContext);
			ruleContext.setParentRuleContext(mainContext);
			RulesProcessor processor = new RulesProcessor(mainContext);
			processor.process();
			if(!mainContext.getErrors().isEmpty()){
				return (String) mainContext.getErrors().get(0);
			}
			return "success";
		}else{
			return "error";
		}
	}
	
	/**
	 * Deletes a profile by name and type, moving its users to the transfer profile when one is
	 * named and found within the same type. Administrator and Developer profiles are refused with
	 * "Profile is predefined". A transfer name that does not resolve is treated as no transfer,
	 * with a null id.
	 */
	public static String deleteProfile(String profileName, String transferProfileName, int profileType, Long appId ) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcAppResource = mmb.getResource(appId);

		Profiles delProfile = zcAppResource.getProfileEntity(profileName, profileType);
		
		if (delProfile == null) {
			logger.log(Level.SEVERE, "deleteProfile :: Profile is null profileName : {0,e}, profileType : {1}, appId : {2}", 
					new Object[]{profileName, profileType, appId});
			return "error";
			
		}
		
		Long delProfileId = delProfile.getProfileId();
		
		if (zcAppResource.isProfileAdministrator(delProfileId) || zcAppResource.isProfileDeveloper(delProfileId)) {
			logger.log(Level.SEVERE, "deleteProfile :: Profile is predefined : {0,e}, appId : {1}", 
					new Object[]{delProfileId, appId});
			return "Profile is predefined";
		} else {
			Long transferProfileId = null;
			if (transferProfileName != null) {
				Profiles transferProfile = zcAppResource.getProfileEntity(transferProfileName, profileType);
				transferProfileId = transferProfile != null ? transferProfile.getProfileId() : null;
			}
			logger.log(Level.INFO, "deleteProfile :: profileId - {0}, transferProfileId - {1}, profileType : {2}, appId : {3}",
					new Object[] { delProfileId, transferProfileId, profileType, appId });

			// portal profile
			if (2 == profileType) {
				// For a portal profile that is the portal's default, deletion needs a transfer
				// target, which then becomes the new default; without one it stops with "Portal
				// Default Profile deletion". An empty portal data object gives "", which never
				// equals an id, so the check passes.
				DataObject clientPortal = ClientPortalUtil.getCustomerPortalDobj(appId, null);
				Row clientPortalRow = !clientPortal.isEmpty() ? clientPortal.getRow("Customer_Portals") : null;
				String defaultProfileId = clientPortalRow != null ? clientPortalRow.get("DEFAULT_PROFILE_ID").toString() : "";
				if (defaultProfileId.equals(delProfileId.toString())) {
					if (transferProfileId == null) {
						logger.log(Level.SEVERE, "Portal Default Profile deletion defaultProfileId - {0}, appId - {1}",
								new Long[] { delProfileId, appId });
						return "Portal Default Profile deletion";
					}
					else {
						ClientPortalUtil.updateDefaultProfile(appId, transferProfileId);
					}
				}
			}

			// The answer is "success" once process() returns without throwing.
			AppUserContext context = new AppUserContext(UserAction.DELETEPROFILE);
			context.setProfileId(transferProfileId);
			context.setOldProfileId(delProfileId);
			context.setAppId(appId);
			AppUserProcessor processor = new AppUserProcessor(context);
			processor.process();
			return "success";
			
		}
	}
	
	/**
	 * Deletes a role by name after three guards, each with its own answer: the role must exist, it
	 * must have a parent, so the root role cannot be deleted, and ApprovalUtil.isAssociated with 2
	 * must report nothing. Users can be moved to the transfer role; a transfer name that does not
	 * resolve becomes a null transfer id.
	 */
	public static String deleteRole(String roleName,String transferRoleName, Long appId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcresource = mmb.getResource(appId);
		Roles delRole = zcresource.getRoleEntity(roleName);
		if(delRole==null){
			logger.log(Level.SEVERE, "deleteRole :: Role is null roleName : {0,e} , appId : {2}", new Object[]{roleName, appId});
			return "Role is null";
		}
		Long transferRoleId = null;
		Long roleId=delRole.getRoleId();
		if(transferRoleName != null){
			Roles transferRole=zcresource.getRoleEntity(transferRoleName);
			transferRoleId = transferRole != null ? transferRole.getRoleId() : null;
		}
		RolesUpdateContext mainContext = new RolesUpdateContext(RoleAction.DELETE);
		mainContext.setAppId(appId);
		mainContext.setTransferToRoleId(transferRoleId);
		mainContext.setRoleId(roleId);
		// The parent is read through a second lookup by id; a role without a parent stops the
		// deletion here.
		Long parentRoleId = zcresource.getRoleEntity(roleId)!=null?zcresource.getRoleEntity(roleId).getParentRoleId():null;
		if(parentRoleId==null){
			logger.log(Level.SEVERE, "Parent RoleId is Null - {0}, parentRoleId {1}, appId {2}",new Long[]{roleId,parentRoleId, appId});
			return "Parent RoleId is Null";
		}
		// Any non-empty text from ApprovalUtil.isAssociated blocks the delete; that text goes to
		// the log and the caller gets a fixed message.
		String approvalMsg = ApprovalUtil.isAssociated(roleId, 2);
		if(approvalMsg != null && !approvalMsg.isEmpty()){
			logger.log(Level.SEVERE, "APPROVAL: This role is referred in the following approval process. Please remove them and then delete this role. \n {0}",approvalMsg);
			return "Role referred in approval process";
		}
		// processContextType runs on the context before process().
		EditRolesProcessor processor = new EditRolesProcessor(mainContext);
		processor.processContextType(mainContext);
		processor.process();
		return "success";
	}
	
	
	/**
	 * Records what a packaged component depends on in the DependencyHolder. A user or portal
	 * profile adds each form, view, report or page it has an entry for as an unreflective
	 * dependency, and user profiles also add the fields that carry field permissions. A role adds
	 * its parent role, and a data sharing rule walks every rule of forms with form type 1, adding
	 * the roles on either side and the form as reflective dependencies.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception
	{
		Long appId = dependencyHolderObj.getAppId();
		Long typeId = dependencyHolderObj.getComponentId();
		CreatorComponentType type = dependencyHolderObj.getType();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appId);
		ZCAppResource zcAppResource = mmb.getResource(appId);
		if (PackageConstants.CreatorComponentType.USER_PROFILE.equals(type) || (PackageConstants.CreatorComponentType.PORTAL_PROFILE.equals(type))) {
	
			// The profile id must resolve; a null profile throws a NullPointerException on the
			// next line and the exception reaches the caller.
			Profiles profile = zcAppResource.getProfileEntity(typeId);
			ZCPermission zcProfPerm = zcAppResource.getProfilePermissions(profile.getProfileId());
			Iterator<Profile_Components> profileCompItr = zcProfPerm.getProfileComponentEntities();
			while (profileCompItr.hasNext())
			{
				Profile_Components profComp = profileCompItr.next();
				Long pagecompId = profComp.getPageComponentId();
	
				if (zcApp.getAppComponentsDetails().isForm(pagecompId)) {
					if (PackageConstants.CreatorComponentType.USER_PROFILE.equals(type))
					{
						// Field dependencies are added before the form itself, and only for user
						// profiles that have field permissions on that form.
						if (zcProfPerm.isFieldPermissionExist(pagecompId))
						{
							Iterator<Profile_Fields> profileFieldsItr = zcProfPerm.getProfileFieldEntities(pagecompId);
							while (profileFieldsItr.hasNext())
							{
								Long formComponentId = profileFieldsItr.next().getFormComponentId();
								dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORMFIELD, formComponentId);
							}
						}
					}
					dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORM, pagecompId);
				}
				else if (zcApp.getAppComponentsDetails().isView(pagecompId)) {
					dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.VIEW, pagecompId);
				}
				else if (zcApp.getAppComponentsDetails().isReport(pagecompId)) {
					dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.REPORT, pagecompId);
				}
				else if (zcApp.getAppComponentsDetails().isPage(pagecompId)) {
					dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.PAGE, pagecompId);
				}
			}
		}
		else if (PackageConstants.CreatorComponentType.ROLE.equals(type)) {
			Roles role = zcAppResource.getRoleEntity(typeId);
			Long parentRoleId = role.getParentRoleId();
			if (parentRoleId != null) {
				dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.ROLE, parentRoleId);
			}
		}
		else if (PackageConstants.CreatorComponentType.DATASHARINGRULE.equals(type)) {
			// Only forms with form type 1 are scanned for sharing rules; others are skipped.
			for (Form form : zcApp.getFormEntitiesList()) {
				Long formId = form.getFormId();
				if (form.getFormType().intValue() != 1) {
					continue;
				}
				ZCSharedComponent zccomponent = mmb.getComponent(formId, true);
				Iterator<Sharing_Rules> sharingRules = zccomponent.getSharingRuleEntities();
				while (sharingRules.hasNext()) {
					Sharing_Rules sharingRule = sharingRules.next();
					Unique_Resources fromBean = sharingRule.getShareFromIdBean();
					Unique_Resources toBean = sharingRule.getShareToIdBean();
					int sharedFromType = fromBean.getType();
					int sharedToType = toBean.getType();
					// rules shared from or to type 4 are skipped
					if (sharedFromType == 4 || sharedToType == 4){
						continue;
					}
					// types 2 and 3 refer to a role
					if (sharedFromType == 2 || sharedFromType == 3){
						dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.ROLE, fromBean.getRoleId());
					}
					if (sharedToType == 2 || sharedToType == 3) {
						dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.ROLE, toBean.getRoleId());
					}
					// The form is added once per rule that passes the checks above, so a form with
					// three such rules is added three times.
					dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORM, formId);
				}
			}
		}
	}

	public static boolean isStagingEnabledApp(Long productionAppId) {
		return true;
	}


	/**
	 * Resets and reapplies one user's access on each staging environment listed in stages, whose
	 * entries carry stage_link_name, can_access and can_publish. Each stage's app first loses the
	 * user's MyAppUsers and Edit_Mode_User rows; can_access then adds the user as developer, by
	 * zuid or else as pending by e-mail, and can_publish grants PUBLISH_PERMISSION on that same
	 * app. Touched app ids are appended to departmentsAffected, which is returned even after an
	 * error stops the loop.
	 */
	public static List<Long> updateStagingPermission(Long spaceId, Long productionAppId, Long userId, JSONArray stages, Long zuid,
			String emailId, List<Long> departmentsAffected) {
		try {
			Map<String, Long>  envIdMap = getEnvironmentIdMap(spaceId, productionAppId);

			for (int j = 0; j < stages.length(); j++) {
				JSONObject stagesJson = stages.getJSONObject(j);
				String envLinkName = stagesJson.getString("stage_link_name");
				Long envAppId = envIdMap.get(envLinkName);
				// Removal comes first, so a stage with both flags false ends with the user having
				// no access to that app.
				removeEnvAppSharing(spaceId, envAppId, userId);
				boolean canAccess = stagesJson.getBoolean("can_access");
				boolean canPublish = stagesJson.getBoolean("can_publish");
				if (canAccess) {
					// can_access appends the id without a check, and the publish branch checks
					// contains first, so an app with both flags is recorded once for this stage.
					departmentsAffected.add(envAppId);
					// With neither zuid nor emailId no developer entry is added, although the app
					// id has already been recorded.
					if (zuid != null) {
						ZohoOneCreatorUtil.addZohoDeveloper(spaceId, envAppId, CreatorUser.getUserByZuid(zuid), zuid,"Active");
					} else if(emailId != null) {
						ZohoOneCreatorUtil.addPendingDeveloper(spaceId, envAppId, emailId,"Active");
					}
				}

				if (canPublish) {
					if (!departmentsAffected.contains(envAppId)) {
						departmentsAffected.add(envAppId);
					}
					EditModePermissionUtil.addOrUpdateEditModeUserPermissions(spaceId, envAppId, userId, EditModePermissionUtil.PUBLISH_PERMISSION);
				}
			}
		} catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, " Error while executing updateStagingPermission", e);
		}
		return departmentsAffected;

	}


	/**
	 * Deletes the user's rows for one app from MyAppUsers and then from Edit_Mode_User, both
	 * through the given space's persistence.
	 */
	public static void removeEnvAppSharing(Long spaceId, Long envAppId, Long userId) throws DataAccessException {
		Criteria myAppUserCriteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		myAppUserCriteria = myAppUserCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), envAppId, 0));
		Persistence pers = ZohoCreatorUtil.getPersistence(spaceId.toString());
		pers.delete(myAppUserCriteria);
		Criteria editModeUserCriteria = ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), userId, 0);
		editModeUserCriteria = editModeUserCriteria.and(ZCCriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"), envAppId, 0));
		pers.delete(editModeUserCriteria);
	}
	public static void updateStagingAccess(Long productionAppId, Long userId, boolean isDevAccessEnabled,
			boolean isDevPublishEnabled, boolean isTestAccessEnabled, boolean isTestPublishEnabled) { }

	public static boolean isC6Space() {
		return true;
	}

	public static List<String> getEnvironmentLinkNames(Long applicationId){
		List<String> envLinkNames = new ArrayList<String>();
		envLinkNames.add("development");
		envLinkNames.add("testing");
		return envLinkNames;
	}
	
	public static Map<String, Long> getEnvironmentIdMap(Long spaceId, Long applicationId){
		Map<String, Long>  envIdMap = new HashMap<>();
		envIdMap.put("development", 2000000002139L);
		envIdMap.put("testing", 2000000002259L);
		return envIdMap;
	}
	
	public static Map<String, String> getEnvironmentNamesMap(Long spaceId, Long applicationId) {
		Map<String, String> envNamesMap = new HashMap<String, String>();
		envNamesMap.put("development", "Development");
		envNamesMap.put("testing", "Testing");
		return envNamesMap;
	}


	public static boolean isAdministrator() {
		return false;
	}


	/**
	 * Gives one user the Administrator profile and the level "1" role in every app of the space,
	 * with one UPDATEAPPUSERS run per app, notifications off and user type 1. The whole loop
	 * shares one try, so a failure in one app ends the run for the remaining apps; the error is
	 * only logged.
	 */
	public static void poulateAdministratorInAllApps(Long spaceId, Long userId, boolean isZohoOne) {
		try {
			// The space's ZohoCreatorBean is looked up by the space id as text; the apps, their
			// resources and the account all come from it.
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(spaceId));
			List<WebApplication> webApps = zohoCreatorBean.getAccount().getAllApps();
			for (WebApplication webApp : webApps) {
				Long appId = webApp.getApplicationId();
				ZCAppResource resource = zohoCreatorBean.getResource(appId);
				Long profileId = resource.getProfileEntity("Administrator").getProfileId();
				Long roleId = resource.getRoleEntityByLevel("1").getRoleId();
				UserAction actionStatus = UserAction.UPDATEAPPUSERS;
				AppUserContext context = new AppUserContext(actionStatus);
				AppUserProcessor processor = new AppUserProcessor(context);
				context.setAppId(appId);
				context.setProfileId(profileId);
				context.addUserId(userId);
				context.setRoleId(roleId);
				context.setIsZohoOne(isZohoOne);
				context.setApplication(zohoCreatorBean.getApplication(appId));
				context.setAccount(zohoCreatorBean.getAccount());
				context.setDeveloper(false);
				context.setNotificationEnabled(false);
				context.setNotificationMessage("");
				context.setUserType(1);
				processor.process();
			}
		}catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Error Occurred while populating administrator in all apps", e);
		}
	}
	/**
	 * Adds every user whose User_Permissions PERMISSIONS is "f", plus the super admin, to one app
	 * as Administrator with the level "1" role, leaving out the app owner. All users go through a
	 * single UPDATEAPPUSERS context, and nothing runs when the list is empty. Errors are logged,
	 * not thrown.
	 */
	public static void poulateAllAdministratorsInApp(Long spaceId, Long appId, boolean isZohoOne) {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(spaceId));
			ZCAppResource resource = zohoCreatorBean.getResource(appId);
			Long profileId = resource.getProfileEntity("Administrator").getProfileId();
			Long roleId = resource.getRoleEntityByLevel("1").getRoleId();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Permissions"));
			selectQuery.addSelectColumn(new Column("User_Permissions", "USER_ID"));
			Long appOwnerUserId = resource.getApplicationOwner().getUserId();
			Criteria criteria = ZCCriteria.get(new Column("User_Permissions", "PERMISSIONS"), "f", 0);
			selectQuery.setCriteria(criteria);
			List<Long> userIds = new ArrayList<Long>();
			DataObject dataObject = AppCreatorUtil.getReadPersistence(spaceId.toString()).get(selectQuery);
			if (!dataObject.isEmpty()) {
				Iterator<Row> rows = dataObject.getRows("User_Permissions");
				while (rows.hasNext()) {
					Row r = rows.next();
					Long userId = (Long) r.get("USER_ID");
					// The owner is filtered out of both sources, the permission rows here and the
					// super admin below.
					if (!userId.equals(appOwnerUserId)) {
						userIds.add(userId);
					}
				}
			}
			ZCAccountUsers userDetails = ZCAccountUsers.getInstance();
			Long superAdminZuid = userDetails.getSuperAdminZuid();
			Long superAdminUserId = userDetails.getUserIdFromZuid(superAdminZuid);
			// Example: if the super admin owns the app and no other user has "f", the list stays
			// empty and the processor is not called.
			if (!superAdminUserId.equals(appOwnerUserId)) {
				userIds.add(superAdminUserId);
			}
			if (!userIds.isEmpty()) {
				UserAction actionStatus = UserAction.UPDATEAPPUSERS;
				AppUserContext context = new AppUserContext(actionStatus);
				AppUserProcessor processor = new AppUserProcessor(context);
				context.setAppId(appId);
				context.setProfileId(profileId);
				context.setUserId(userIds);
				context.setRoleId(roleId);
				context.setIsZohoOne(isZohoOne);
				context.setApplication(zohoCreatorBean.getApplication(appId));
				context.setAccount(zohoCreatorBean.getAccount());
				context.setDeveloper(false);
				context.setNotificationEnabled(false);
				context.setNotificationMessage("");
				context.setUserType(1);
				processor.process();
			}
		}catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Error Occurred while populating All administrators in apps", e);
		}
	}


	/**
	 * Returns the space's MyUsers row with ZUID -102, creating it on first use. Creation first
	 * makes sure the "Internal Users" registry exists, adding it if needed, and then adds an
	 * Active, ACCEPTED user named "App" linked to that registry. The registry and the user are
	 * added in separate calls.
	 */
	public static Row checkAndAddAppUserEntry(String spaceId) throws Exception {
		DataObject appUserDobj = new WritableDataObject();
		Criteria appUserCri = ZCCriteria.get(new Column("MyUsers","ZUID"), -102L, 0);
		appUserDobj = AppCreatorUtil.getReadPersistence(spaceId).get("MyUsers", appUserCri);
		ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
		Row appUserRow = null;

		if (appUserDobj != null && !appUserDobj.isEmpty()) {
			appUserRow = appUserDobj.getFirstRow("MyUsers");
		} else {
			logger.log(java.util.logging.Level.SEVERE, " DOSINGUPSTUFF DOSIGNUPSTUFFINUSERSCOPE ::: APP USER ENTRY POPULATION - {0}",spaceId);
			Long registryId = zohoCreatorBean.getRegistryIdByName("Internal Users");

			if(registryId == null) {
				Row appUserRegistryRow = new Row("User_Registry");
				appUserRegistryRow.set("ZC_ACCOUNT_ID", zohoCreatorBean.getAccountId());
				appUserRegistryRow.set("TYPE", Integer.valueOf(1));
				appUserRegistryRow.set("NAME", "Internal Users");
				appUserDobj.addRow(appUserRegistryRow);
				AppCreatorUtil.getPersistence(spaceId).add(appUserDobj);
				// The generated REGISTRY_ID is read back from the row after the add has stored it.
				registryId = appUserRegistryRow.getLong("REGISTRY_ID");
			}

			// A fresh DataObject keeps the registry row from being added a second time together
			// with the user row.
			appUserDobj = new WritableDataObject();
			appUserRow = new Row("MyUsers");
			appUserRow.set("USER_NAME", "App");
			appUserRow.set("ZUID", Long.valueOf(-102L));
			appUserRow.set("EMAIL_ID", DataModelConstants.APP_USER_EMAILID);
			appUserRow.set("STATUS", "Active");
			appUserRow.set("ROLE", "4");
			appUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
			appUserRow.set("REGISTRY_ID", registryId);
			appUserDobj.addRow(appUserRow);
			AppCreatorUtil.getPersistence(spaceId).add(appUserDobj);
		}  
		return appUserRow;
	}


	/**
	 * Turns on domain restriction for an app: every app user that AuthUtil reports outside the
	 * super admin's e-mail domain is set InActive, and if one of them was the portal signup
	 * notification recipient, that setting is reset. All status changes are written in one update,
	 * and the property is set afterwards even when no user was affected.
	 */
	public static void enableDomainRestrictionForApp(String appLinkName) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		String adminDomain = AuthUtil.getDomainName(adminEmail);
		ZCApplication app =  mmb.getApplication(appLinkName);
		Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(app.getApplicationId());

		DataObject dobj = AuthUtil.getOtherDomainAppUserDobj(app.getApplicationId(), adminDomain);
		if(dobj != null && dobj.size("MyAppUsers") > 0 ) {
			Iterator<Row> itr = dobj.getRows("MyAppUsers");
			while(itr.hasNext()) {
				Row r = itr.next();
				r.set("STATUS", "InActive");
				dobj.updateRow(r);

				Long userId = (Long) r.get("USER_ID");
				if(signupNotifRecipient != null && signupNotifRecipient.equals(userId)) {
					ClientPortalUtil.resetPortalSignupNotifRecipient(app.getApplicationId());
				}
			}
			AppCreatorUtil.getPersistence().update(dobj);
		}
		// app property 702: domain restriction
		ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), app.getApplicationId(), 702, "true");
	}


	/**
	 * True only for one fixed scope id; any other value, null included, gives false.
	 */
	public static boolean isIntranetAccounts(String scopeId) throws Exception {
		return "670244305".equals(scopeId);
	}


	public static boolean isEnvironmentApp(Long appId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentAppsMeta envAppsMeta = mmb.getEnvironmentApps();
		return envAppsMeta.hasADLMAppWithDevAppID(appId);
	}


	/**
	 * True as soon as the user is developer on any non-production environment app of the
	 * production app, or may publish on the environment app that follows one of them. False only
	 * after every environment has been checked; the environment map comes from the space's bean.
	 */
	public static boolean hasStagingPermission(Long spaceId, Long productionAppId, Long userId) throws Exception {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(spaceId));
			Map<String, Long>  envIdMap = zohoCreatorBean.getEnvironmentIdMap(productionAppId);
			for(Entry<String, Long> env : envIdMap.entrySet()) {
				Long appId = env.getValue();
				if(zohoCreatorBean.isDeveloper(appId, userId)) {
					return true;
				}
				// Publish permission is tested on the environment app after this one, not on this
				// one.
				Long nextAppId = zohoCreatorBean.getNextEnvironmentApp(appId);
				if (EditModePermissionUtil.isPublishEnabled(spaceId, nextAppId, userId)) {
					return true;
				} 
			}
			return false;
	}


	/**
	 * Maps each non-production environment's link name to its display name; production is left
	 * out.
	 */
	public static Map<String, String> getEnvironmentNamesMap(Long prodAppID) throws MissingMetaObjectException {

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppID);
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Iterator<Environment> envIter = envMeta.getEnvironments();
		Map<String, String> stagesMap = new HashMap<>();
		while (envIter.hasNext()) {
			Environment environment = envIter.next();
			if (!environment.isProductiontEnvironment()) {
				appEnvMeta.getAppIdForEnvironment(environment);
				stagesMap.put(environment.getLinkName(), environment.getDisplayName());
			}
		}
		return stagesMap;
	}


	/**
	 * Maps each non-production environment's link name to the app id that stands for it under the
	 * given production app; production is left out.
	 */
	public static Map<String, Long> getEnvironmentIdMap(Long prodAppID) throws MissingMetaObjectException {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppID);
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Iterator<Environment> envIter = envMeta.getEnvironments();
		Map<String, Long> stagesMap = new HashMap<>();
		while (envIter.hasNext()) {
			Environment environment = envIter.next();
			if (!environment.isProductiontEnvironment()) {
				Long appid = appEnvMeta.getAppIdForEnvironment(environment);
				stagesMap.put(environment.getLinkName(), appid);
			}
		}
		return stagesMap;
	}
	
	/**
	 * Same test as the space-bean overload, resolved through MetaManagerBeanImpl, EnvironmentUtil
	 * and the two-argument isPublishEnabled in the current context.
	 */
	public static boolean hasStagingPermission(Long productionAppId, Long userId) throws Exception {
		Map<String, Long>  envIdMap = getEnvironmentIdMap(productionAppId);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		for(Entry<String, Long> env : envIdMap.entrySet()) {
			Long appId = env.getValue();
			ZCAppResource resource = (ZCAppResource) mmb.getResource(appId);
			if(resource.isDeveloper(userId)) {
				return true;
			}
			Long nextAppId = EnvironmentUtil.getNextEnvironmentApp(appId);
			if (EditModePermissionUtil.isPublishEnabled(nextAppId, userId)) {
				return true;
			} 
		}
		return false;
	}


	/**
	 * Adds stage rights without removing existing ones first. can_access adds the user as
	 * developer on the stage's app and records the zuid as service org member with code 101;
	 * can_publish grants PUBLISH_PERMISSION on the environment app after the stage, not on the
	 * stage itself. An error stops the loop and is only logged.
	 */
	public static void updateStagingPermission(Long spaceId, Long productionAppId, Long userId,
			JSONArray stages, Long zuid, String emailId) {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(spaceId));
			Map<String, Long>  envIdMap = zohoCreatorBean.getEnvironmentIdMap(productionAppId);

			for (int j = 0; j < stages.length(); j++) {
				JSONObject stagesJson = stages.getJSONObject(j);
				String envLinkName = stagesJson.getString("stage_link_name");
				Long envAppId = envIdMap.get(envLinkName);
				boolean canAccess = stagesJson.getBoolean("can_access");
				boolean canPublish = stagesJson.getBoolean("can_publish");
				if (canAccess) {
					if (zuid != null) {
						ZohoOneCreatorUtil.addZohoDeveloper(spaceId, envAppId, CreatorUser.getUserByZuid(zuid), zuid,
								"Active");
					} else if(emailId != null) {
						ZohoOneCreatorUtil.addPendingDeveloper(spaceId, envAppId, emailId,
								"Active");
					}
					SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 101,
							"Active");
				}
				if (canPublish) {
					Long nextAppId = zohoCreatorBean.getNextEnvironmentApp(envAppId);
					EditModePermissionUtil.addOrUpdateEditModeUserPermissions(spaceId, nextAppId, userId, EditModePermissionUtil.PUBLISH_PERMISSION);
				}
			}
		} catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, " Error while executing updateStagingPermission", e);
		}
	}


	/**
	 * Adds one user as Active Administrator, with the level "1" role, to every app of APP_TYPE 1
	 * or 6, and grants PUBLISH_PERMISSION in Edit_Mode_User where environments are enabled for the
	 * app. Rows for all apps collect in one DataObject written with a single update. isZohoOne
	 * selects the space-scoped persistence instead of the default one.
	 */
	public static void updateAppAdminPermissions(Long spaceId, Long userId, boolean isZohoOne) {
		try {
			Persistence pers = isZohoOne ? AppCreatorUtil.getPersistence(spaceId.toString()) : AppCreatorUtil.getPersistence();
			SelectQuery webAppsQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
			webAppsQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), new Integer[] { 1,
					6 }, 8);
			webAppsQuery.setCriteria(criteria);
			DataObject appsDobj = pers.get(webAppsQuery);
			Iterator<Row> iter = appsDobj.getRows("WebApplication");
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(spaceId));
			DataObject dataObject = new WritableDataObject();
			while(iter.hasNext()) {
				Row row = iter.next();
				Long appId = (Long) row.get("APPLICATION_ID");
				// A try per app, so an app whose profile or role lookup fails is logged and
				// skipped while the others go on.
				try {
					ZCAppResource resource = zohoCreatorBean.getResource(appId);
					Long profileId = resource.getProfileEntity("Administrator").getProfileId();
					Long roleId = resource.getRoleEntityByLevel("1").getRoleId();
					Row myAppUserRow = new Row("MyAppUsers");
					myAppUserRow.set("APPLICATION_ID",appId);
					myAppUserRow.set("PROFILE_ID",profileId);
					myAppUserRow.set("ROLE_ID",roleId);
					myAppUserRow.set("USER_ID",userId);
					myAppUserRow.set("STATUS","Active");
					dataObject.addRow(myAppUserRow);
					if (zohoCreatorBean.isEnvironmentEnabledForApp(appId)) {
						Row editModeUserRow = new Row("Edit_Mode_User");
						editModeUserRow.set("APPLICATION_ID",appId);
						editModeUserRow.set("USER_ID",userId);
						editModeUserRow.set("PERMISSIONS",EditModePermissionUtil.PUBLISH_PERMISSION);
						dataObject.addRow(editModeUserRow);
					}
				}
				catch (Exception e) {
					logger.log(java.util.logging.Level.SEVERE, "Exception Occurred while populating administrator for app {0}", appId);
					logger.log(java.util.logging.Level.SEVERE, "Exception Occurred while populating administrator for app",e);
				}
			}
			// Nothing is written when no app produced a row.
			if(!dataObject.isEmpty()){
				pers.update(dataObject);
			}
		}catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Error Occurred while populating administrator in all apps", e);
		}
	}


	/**
	 * Treats a user as demo only when the stored e-mail starts with "demouser_" and the ZUID, as
	 * text, starts with "-5". Example: demo user 1 is created with ZUID -501 and passes; a
	 * positive ZUID never does.
	 */
	public static boolean isDemoUser(Long userId) throws Exception {
		MetaManagerBeanImpl.getInstance();
		String emailId = ZCAccountUsers.getInstance().getEmailId(userId);
		Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(emailId);
		if(emailId.startsWith("demouser_") && String.valueOf(zuid).startsWith("-5")) {
			return true;
		}
		return false;
	}


	/**
	 * The e-mail pattern is checked first, so addresses that do not match never reach the
	 * ZCAccountUsers lookup.
	 */
	public static boolean isDemoUserEmail(String emailId) throws DataAccessException {
		if(emailId.startsWith("demouser_") && emailId.endsWith("@zohocreator.com")) {
			return ZCAccountUsers.getInstance().isUserPresent(emailId);
		}
		return false;
	}


	/**
	 * Lists the demo users of an app as JSON with user_id, profile_id, profile_name, user_name,
	 * email_id and is_demo_user true. Profile type 1 adds user_type "user" with role_id and
	 * role_name; type 2 adds user_type "portal_user" and no role. Without both paging values it
	 * reads only rows 1 to 200, and a user whose MyUsers row is missing from the result is
	 * dropped.
	 */
	public static List<JSONObject> getMyAppDemoUserList(Long appId, Integer startIndex, Integer noOfRecords) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcresource = mmb.getResource(appId);
		SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
		select.addSelectColumn(Column.getColumn("MyAppUsers", "*"));
		select.addSelectColumn(Column.getColumn("MyUsers", "*"));
		select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
		Criteria appCri = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
		Criteria roleCri = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
		// ZUID and EMAIL_ID are matched with comparator 10 against "-5" and "demouser_", the same
		// markers isDemoUser tests with startsWith.
		Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "ZUID"), "-5", 10);
		filterCri = filterCri.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), "demouser_", 10));
		select.setCriteria(appCri.and(roleCri).and(filterCri));
		if(startIndex != null && noOfRecords != null) {
			select.setRange(new Range(startIndex, noOfRecords));
		}else {
			select.setRange(new Range(1,200));
		}
		
		List<JSONObject> userList = new ArrayList<JSONObject>();
		DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
		if(!userListDobj.isEmpty()) {
			Iterator<Row> myAppUserRows = userListDobj.getRows("MyAppUsers");
			while(myAppUserRows.hasNext()) {
				Row myAppUserRow = myAppUserRows.next();
				JSONObject appDemoUserJSON = new JSONObject();
				String userId =myAppUserRow.get("USER_ID").toString();
				String profileId = myAppUserRow.get("PROFILE_ID").toString();
				String roleId = myAppUserRow.get("ROLE_ID").toString();
				appDemoUserJSON.put("user_id", userId);
				if (zcresource.getProfileEntity(Long.valueOf(profileId)).getType().intValue() == 1) {
					appDemoUserJSON.put("user_type", "user");
					appDemoUserJSON.put("role_id", roleId);
					appDemoUserJSON.put("role_name", zcresource.getRoleEntity(Long.valueOf(roleId)).getName());
				} else if (zcresource.getProfileEntity(Long.valueOf(profileId)).getType().intValue() == 2) {
					appDemoUserJSON.put("user_type", "portal_user");
				}
				appDemoUserJSON.put("profile_id", profileId);
				appDemoUserJSON.put("profile_name", zcresource.getProfileEntity(Long.valueOf(profileId)).getName());
				// The joined MyUsers row is found inside the same DataObject by USER_ID, so no
				// query runs per user.
				Criteria userIdCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0);
				Row myUserRow = userListDobj.getRow("MyUsers", userIdCriteria);
				if (myUserRow != null) {
					String userName = myUserRow.get("USER_NAME").toString();
					String emailId = myUserRow.get("EMAIL_ID").toString();
					appDemoUserJSON.put("user_name", userName);
					appDemoUserJSON.put("email_id", emailId);
					appDemoUserJSON.put("is_demo_user", true);
					userList.add(appDemoUserJSON);
				}
			}
		}
		return userList;
	}
	
	/**
	 * Deletes every record a demo user added in an app: for each form its own records, and for
	 * subforms whose referenced form has page id 0, that form's records too.
	 */
	public static void deleteDemoUserRecords(Long applicationId, Long userId) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		Iterator<Long> formIdIterator = app.getFormIds().iterator();
		while (formIdIterator.hasNext()) {
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formIdIterator.next());
			deleteDemoUserFormRecords(form, userId);
			for (ZCFormField subform : form.getSubformFields()) {
				if (subform.getRefForm().getPageId() == 0) {
					deleteDemoUserFormRecords(subform.getRefForm(), userId);
				}
			}
		}
	}
	
	/**
	 * Forms that track the adder by user id are cleaned through COLUMN_ADDEDUSER_ID, all others
	 * through COLUMN_ADDEDUSER.
	 */
	public static void deleteDemoUserFormRecords(ZCForm form, Long userId) throws Exception {
		if (form.isBothAddedUserIDNameBased() || form.isAddedUserIDBased()) {
			RecordOperationsUtil.deleteRecordsBySystemLookup(form, DataModelConstants.COLUMN_ADDEDUSER_ID, userId); 
			} else {
				RecordOperationsUtil.deleteRecordsBySystemLookup(form, DataModelConstants.COLUMN_ADDEDUSER, userId);
			}
	}


	/**
	 * Shares an app to a demo user with the given profile and role, marking the context as demo,
	 * with notifications off and user type 1. The Administrator profile is refused with false; a
	 * null role falls back to the role at level "1". Returns true once the processor has run.
	 */
	public static boolean shareAppToDemoUser(Long appId, Long roleId, Long profileId, Long userId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCAppResource zcAppResource = mmb.getResource(appId);
		if (zcAppResource.isProfileAdministrator(profileId)) {
			return false;
		}
		UserAction actionStatus = UserAction.UPDATEAPPUSERS;
		AppUserContext context = new AppUserContext(actionStatus);
		AppUserProcessor processor = new AppUserProcessor(context);
		context.setDemoUser(true);
		context.setAppId(appId);
		context.setProfileId(profileId);
		context.addUserId(userId);
		if(roleId == null) {
			roleId = zcAppResource.getRoleEntityByLevel("1").getRoleId();
		}
		context.setRoleId(roleId);
		context.setApplication(app);
		context.setAccount(mmb.getAccount());
		context.setDeveloper(false);
		context.setNotificationEnabled(false);
		context.setNotificationMessage("");
		context.setUserType(1);
		processor.process();
		return true;
	}


	/**
	 * Removes a user from an app through a DELETEAPPUSER context; true means process() returned
	 * without throwing.
	 */
	public static boolean removeSharingForDemoUser(Long appId, Long userId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		UserAction actionStatus = UserAction.DELETEAPPUSER;
		AppUserContext context = new AppUserContext(actionStatus);
		AppUserProcessor processor = new AppUserProcessor(context);
		context.setAppId(appId);
		context.addUserId(userId);
		context.setApplication(app);
		context.setAccount(mmb.getAccount());
		processor.process();
		return true;
	}


	/**
	 * Counts MyAppUsers rows holding the profile with one COUNT query on a raw connection; both
	 * the connection and the DataSet are closed in finally, and no row leaves 0.
	 */
	public static int getProfileUsersCnt(Long profileId) throws Exception {
		int usersCnt = 0;
		Connection conn = null;
		DataSet dataSet = null;
		try {
			SelectQuery profileUsersQuery = new SelectQueryImpl(new Table("MyAppUsers"));
			profileUsersQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID").count());
			
			Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profileId, 0);
			profileUsersQuery.setCriteria(criteria);
			
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = (DataSet) RelationalAPI.getInstance().executeQuery(profileUsersQuery, conn);
			if (dataSet.next()) {
				usersCnt = (int) dataSet.getValue(1);
			}
		}
		finally {
			if (dataSet != null) {
				try {
					dataSet.close();
				}
				catch (Exception e) {
					logger.log(java.util.logging.Level.SEVERE, "Exception while closing DataSet ", e);
				}
			}

			if (conn != null) {
				try {
					conn.close();
				}
				catch (Exception e) {
					logger.log(java.util.logging.Level.SEVERE, "Exception while closing Connection ", e);
				}
			}
		}
		return usersCnt;
	}


	/**
	 * Creates count demo users in the space after making sure a "Demo Users" registry exists. User
	 * i gets USER_NAME demouser_i and ZUID -500-i, so count 3 gives ZUIDs -501, -502 and -503, all
	 * Active and ACCEPTED. All users go in one add, and count 0 adds an empty DataObject. Errors
	 * are logged, not thrown.
	 */
	public static void populateDemoUsers(int count, String spaceId) {
		try {
			ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
			DataObject dobj = new WritableDataObject();
			Long registryId = zohoCreatorBean.getRegistryIdByName("Demo Users");
			if(registryId == null) {
				Row demoUserRegistryRow = new Row("User_Registry");
				demoUserRegistryRow.set("ZC_ACCOUNT_ID", zohoCreatorBean.getAccountId());
				demoUserRegistryRow.set("TYPE", Integer.valueOf(1));
				demoUserRegistryRow.set("NAME", "Demo Users");
				dobj.addRow(demoUserRegistryRow);
				AppCreatorUtil.getPersistence(spaceId).add(dobj);
				// The generated REGISTRY_ID is read back from the row after the add.
				registryId = demoUserRegistryRow.getLong("REGISTRY_ID");
			}
			// A fresh DataObject keeps the registry row out of the user insert.
			dobj = new WritableDataObject();
			for (int i = 1; i <= count; i++) {
				Row r = new Row("MyUsers");
				r.set("USER_NAME", "demouser_" + i);
				r.set("ZUID", -500-i);
				r.set("EMAIL_ID", "demouser_" + i + "@zohocreator.com");
				r.set("STATUS", "Active");
				r.set("ROLE", "4");
				r.set("CONFIRMATION_STATUS", "ACCEPTED");
				r.set("REGISTRY_ID", registryId);
				dobj.addRow(r);
			}
			AppCreatorUtil.getPersistence(spaceId).add(dobj);
		}
		catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Exception occured while populating DemoUsers", e);
		}
	}


	/**
	 * Makes every account admin an Administrator of one app, except currentUserId. Admins are
	 * users whose User_Permissions PERMISSIONS equals ALL_PERMISSIONS in hex text or whose ROLE is
	 * "1". Their existing MyAppUsers rows in the app get the Administrator profile and the level
	 * "1" role; missing rows are added as Active. All changes go out in one update, and exceptions
	 * are logged.
	 */
	public static void addAdminstoApp(Long appId, Long currentUserId) throws Exception {
		try {
			Persistence pers = AppCreatorUtil.getPersistence();
			
			SelectQuery adminSelectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
			adminSelectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
			adminSelectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
			adminSelectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
			adminSelectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));
			adminSelectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[] { "USER_ID" }, new String[] { "USER_ID" },
					1));
			// PERMISSIONS is compared as hex text, so the constant is formatted with
			// Integer.toHexString before the comparison.
			Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), Integer.toHexString(ProfileConstants.ALL_PERMISSIONS),
					0);
			criteria = criteria.or(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), "1", 0));
			adminSelectQuery.setCriteria(criteria);
			DataObject dobj = pers.get(adminSelectQuery);
			
			if(dobj!=null && !dobj.isEmpty()) {
				List<Long> adminUserIds = new ArrayList<>();
				Iterator<Row> iter= dobj.getRows("MyUsers");
				while(iter.hasNext()) {
					Row row = iter.next();
					adminUserIds.add((Long) row.get("USER_ID"));
				}
				if(!adminUserIds.isEmpty()) {
					SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
					selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
					selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "APPLICATION_ID"));
					selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
					// Only this app's rows for the admins are loaded, so the loop below can tell
					// an update from an insert by whether a row is found.
					Criteria myAppUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId,
							0);
					myAppUserCriteria = myAppUserCriteria.and(Column.getColumn("MyAppUsers", "USER_ID"), adminUserIds.toArray(),
							8);
					selectQuery.setCriteria(myAppUserCriteria);
					DataObject myAppUserDobj = pers.get(selectQuery);
					
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					mmb.getResource(appId);
					
					// The app's Administrator profile and its LEVEL "1" role are each found by a
					// direct query.
					SelectQuery profilesSelectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
					profilesSelectQuery.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));
					Criteria profilesCriteria = ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Administrator", 0);
					profilesCriteria = profilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"), appId,
							0));
					profilesSelectQuery.setCriteria(profilesCriteria);
					DataObject profilesDobj = AppCreatorUtil.getReadPersistence().get(profilesSelectQuery);
					Long profileId = null;
					if(profilesDobj != null) {
						Row profileRow = profilesDobj.getFirstRow("Profiles");
						profileId = (Long) profileRow.get("PROFILE_ID");
					}

					SelectQuery rolesSelectQuery = new SelectQueryImpl(Table.getTable("Roles"));
					rolesSelectQuery.addSelectColumn(Column.getColumn("Roles", "ROLE_ID"));
					Criteria rolesCriteria = ZCCriteria.get(Column.getColumn("Roles", "LEVEL"), "1", 0);
					rolesCriteria = rolesCriteria.and(ZCCriteria.get(Column.getColumn("Roles", "APPLICATION_ID"), appId,
							0));
					rolesSelectQuery.setCriteria(rolesCriteria);
					DataObject rolesDobj = pers.get(rolesSelectQuery);
					Long roleId = null;
					if(rolesDobj != null) {
						Row profileRow = rolesDobj.getFirstRow("Roles");
						roleId = (Long) profileRow.get("ROLE_ID");
					}
					// Both branches skip currentUserId; the else branch, taken when no admin has a
					// row yet, only adds rows.
					if(myAppUserDobj != null && !myAppUserDobj.isEmpty()) {
						for(Long userId : adminUserIds) {
							// A null currentUserId throws here, and the whole call ends in the
							// catch below.
							if(currentUserId.equals(userId)){
								logger.log(java.util.logging.Level.SEVERE, "addAdminstoApp Current User ID {0}", userId);
								continue;
							}
							Criteria adminUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);
							Row row = myAppUserDobj.getRow("MyAppUsers", adminUserCriteria);
							if(row != null) {
								row.set("PROFILE_ID", profileId);
								row.set("ROLE_ID", roleId);
								myAppUserDobj.updateRow(row);
							}else {
								Row newRow = new Row("MyAppUsers");
								newRow.set("USER_ID", userId);
								newRow.set("APPLICATION_ID", appId);
								newRow.set("PROFILE_ID", profileId);
								newRow.set("ROLE_ID", roleId);
								newRow.set("STATUS", "Active");
								myAppUserDobj.addRow(newRow);
							}
						}
					}else {
						for(Long userId : adminUserIds) {
							if(currentUserId.equals(userId)){
								logger.log(java.util.logging.Level.SEVERE, "addAdminstoApp Current User ID {0}", userId);
								continue;
							}
							Row newRow = new Row("MyAppUsers");
							newRow.set("USER_ID", userId);
							newRow.set("APPLICATION_ID", appId);
							newRow.set("PROFILE_ID", profileId);
							newRow.set("ROLE_ID", roleId);
							newRow.set("STATUS", "Active");
							myAppUserDobj.addRow(newRow);
						}
					}
					// One update writes both the changed and the new rows.
					pers.update(myAppUserDobj);
				}
			}
		}
		catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Exception occured while adding admins to a newly created application", e);
		}
	}


	/**
	 * Runs the same steps as the two-argument form, but the user to skip is derived from the
	 * current ZUID. If that lookup fails, it is logged and stays null, and then no admin is
	 * skipped because userId.equals(null) is false. The start and end of the run are logged at
	 * INFO.
	 */
	public static void addAdminstoApp(Long appId) throws Exception {
		try {
			logger.log(java.util.logging.Level.INFO, "Admin Addition to App {0}", appId);
			Persistence pers = AppCreatorUtil.getPersistence();
			
			SelectQuery adminSelectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
			adminSelectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
			adminSelectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
			adminSelectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
			adminSelectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));
			adminSelectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[] { "USER_ID" }, new String[] { "USER_ID" },
					1));
			Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), Integer.toHexString(ProfileConstants.ALL_PERMISSIONS),
					0);
			criteria = criteria.or(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), "1", 0));
			adminSelectQuery.setCriteria(criteria);
			DataObject dobj = pers.get(adminSelectQuery);
			
			if(dobj!=null && !dobj.isEmpty()) {
				List<Long> adminUserIds = new ArrayList<>();
				Iterator<Row> iter= dobj.getRows("MyUsers");
				while(iter.hasNext()) {
					Row row = iter.next();
					adminUserIds.add((Long) row.get("USER_ID"));
				}
				if(!adminUserIds.isEmpty()) {
					SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
					selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
					selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "APPLICATION_ID"));
					selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
					Criteria myAppUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId,
							0);
					myAppUserCriteria = myAppUserCriteria.and(Column.getColumn("MyAppUsers", "USER_ID"), adminUserIds.toArray(),
							8);
					selectQuery.setCriteria(myAppUserCriteria);
					DataObject myAppUserDobj = pers.get(selectQuery);
					

					
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					mmb.getResource(appId);
					
					SelectQuery profilesSelectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
					profilesSelectQuery.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));
					Criteria profilesCriteria = ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Administrator", 0);
					profilesCriteria = profilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"), appId,
							0));
					profilesSelectQuery.setCriteria(profilesCriteria);
					DataObject profilesDobj = AppCreatorUtil.getReadPersistence().get(profilesSelectQuery);
					Long profileId = null;
					if(profilesDobj != null) {
						Row profileRow = profilesDobj.getFirstRow("Profiles");
						profileId = (Long) profileRow.get("PROFILE_ID");
					}

					SelectQuery rolesSelectQuery = new SelectQueryImpl(Table.getTable("Roles"));
					rolesSelectQuery.addSelectColumn(Column.getColumn("Roles", "ROLE_ID"));
					Criteria rolesCriteria = ZCCriteria.get(Column.getColumn("Roles", "LEVEL"), "1", 0);
					rolesCriteria = rolesCriteria.and(ZCCriteria.get(Column.getColumn("Roles", "APPLICATION_ID"), appId,
							0));
					rolesSelectQuery.setCriteria(rolesCriteria);
					DataObject rolesDobj = pers.get(rolesSelectQuery);
					Long roleId = null;
					if(rolesDobj != null) {
						Row profileRow = rolesDobj.getFirstRow("Roles");
						roleId = (Long) profileRow.get("ROLE_ID");
					}
					Long currentUserId = null;
							try {
								currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
							}
							catch (Exception e) {
								logger.log(java.util.logging.Level.SEVERE,"Exception while fetching current user Id in addApptoAdmins",e);
					}
					if(myAppUserDobj != null && !myAppUserDobj.isEmpty()) {
						for(Long userId : adminUserIds) {
							if(userId.equals(currentUserId)){
								logger.log(java.util.logging.Level.SEVERE, "addAdminstoApp Current User ID {0}", userId);
								continue;
							}
							Criteria adminUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);
							Row row = myAppUserDobj.getRow("MyAppUsers", adminUserCriteria);
							if(row != null) {
								row.set("PROFILE_ID", profileId);
								row.set("ROLE_ID", roleId);
								myAppUserDobj.updateRow(row);
							}else {
								Row newRow = new Row("MyAppUsers");
								newRow.set("USER_ID", userId);
								newRow.set("APPLICATION_ID", appId);
								newRow.set("PROFILE_ID", profileId);
								newRow.set("ROLE_ID", roleId);
								newRow.set("STATUS", "Active");
								myAppUserDobj.addRow(newRow);
							}
						}
					}else {
						for(Long userId : adminUserIds) {
							if(userId.equals(currentUserId)){
								logger.log(java.util.logging.Level.SEVERE, "addAdminstoApp Current User ID {0}", userId);
								continue;
							}
							Row newRow = new Row("MyAppUsers");
							newRow.set("USER_ID", userId);
							newRow.set("APPLICATION_ID", appId);
							newRow.set("PROFILE_ID", profileId);
							newRow.set("ROLE_ID", roleId);
							newRow.set("STATUS", "Active");
							myAppUserDobj.addRow(newRow);
						}
					}
					pers.update(myAppUserDobj);
				}
			}
		}
		catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Exception occured while adding admins to a newly created application", e);
		}
		logger.log(java.util.logging.Level.INFO, "Admin Addition to App End {0}", appId);
	}
	
	/**
	 * Always queries the default read persistence by passing a null space id.
	 */
	public static Map<Long, String> getAccountAdministrators(boolean isConfirmedOnly, boolean includeSuperAdmin)
			throws Exception {
		return getAccountAdministrators(null, isConfirmedOnly, includeSuperAdmin);
	}
	/**
	 * Returns user id to e-mail for account administrators: eligible-role users whose PERMISSIONS
	 * equals ALL_PERMISSIONS in hex text, optionally only those who ACCEPTED their invitation. A
	 * non-null spaceId skips the query and yields an empty map.
	 */
	private static Map<Long, String> getAccountAdministrators(Long spaceId, boolean isConfirmedOnly, boolean includeSuperAdmin)
			throws Exception {
		Map<Long, String> adminstratorsMap = new HashMap<>();
		if(spaceId == null){
			ReadOnlyPersistence pers = AppCreatorUtil.getReadPersistence();
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
			selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
			selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));
			Join join = new Join("MyUsers", "User_Permissions", new String[] { "USER_ID" }, new String[] { "USER_ID" },
					1);
			selectQuery.addJoin(join);
			Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES,
					8);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"),
					Integer.toHexString(ProfileConstants.ALL_PERMISSIONS.intValue()), 0));
			if (isConfirmedOnly) {
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"),
						"ACCEPTED", 0));
			}
			// or() wraps everything built so far, so users with ROLE 1 match regardless of the
			// permission and confirmation filters.
			if(includeSuperAdmin){
				criteria = criteria.or(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), 1, 0));	
			}
			selectQuery.setCriteria(criteria);
			DataObject dobj = pers.get(selectQuery);
			if (dobj != null && !dobj.isEmpty()) {
				Iterator<Row> iter = dobj.getRows("MyUsers");
				while (iter.hasNext()) {
					Row row = iter.next();
					Long userId = (Long) row.get("USER_ID");
					String emailId = (String) row.get("EMAIL_ID");
					adminstratorsMap.put(userId, emailId);
				}
			}
		} 
		return adminstratorsMap;
	}


	/**
	 * Deletes every MyAppUsers row carrying the app's Developer profile; returns true even when
	 * the app has no such profile and nothing is deleted.
	 */
	public static boolean deleteAppDevelopers(Long appId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Profiles devProfile = ((ZCAppResource)mmb.getResource(appId)).getProfileEntity("Developer");
		if(devProfile!=null){
		Long profileId = devProfile.getProfileId();
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "PROFILE_ID"),
		profileId , 0);
		AppCreatorUtil.getPersistence().delete(criteria);
		}
		return true;
	}


	/**
	 * Decides whether the current user must see the marketing form. It reads the ZUID_VS_PLAN JSON
	 * of the account behind the user's space from the "Public" read persistence and returns true
	 * only when MANDATORY_MARKETING_FORM_ENABLED is on and that JSON holds
	 * is_marketing_form_filled false. A missing row, a missing key or a true value gives false.
	 */
	public static boolean showMandatoryPopUp() throws Exception {
		CreatorUser currentCreatorUser = CreatorIAMUtil.getCurrentUser();
		Long creatorUserSpaceId = SpaceUtil.getSpaceIdForAdminZuid(currentCreatorUser.getZUID());
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Zids"));
		Column creatorZidColumnOne = new Column("Creator_Zids", "ZID");
		Column creatorZidColumnTwo = new Column("Creator_Zids", "CREATOR_USER_ID");
		Column accountPropertiesColumnOne = new Column("Account_Properties", "ZUID_VS_PLAN");
		Column accountPropertiesColumnTwo = new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID");

		ArrayList<Column> columnList = new ArrayList<Column>();
		columnList.add(creatorZidColumnOne);
		columnList.add(creatorZidColumnTwo);
		columnList.add(accountPropertiesColumnOne);
		columnList.add(accountPropertiesColumnTwo);

		selectQuery.addSelectColumns(columnList);

		Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), creatorUserSpaceId, 0));
		selectQuery.setCriteria(criteria);

		// Joins Creator_Zids to Account_Properties on CREATOR_USER_ID = SPACE_ID_CREATOR_USER_ID.
		Join joinQuery = new Join("Creator_Zids", "Account_Properties", new String[] { "CREATOR_USER_ID" }, new String[] { "SPACE_ID_CREATOR_USER_ID" }, 2);
		selectQuery.addJoin(joinQuery);

		Persistence persistence = (Persistence) AppCreatorUtil.getReadPersistence("Public");
		DataObject dataObject = persistence.get(selectQuery);

		if (dataObject != null && !dataObject.isEmpty()) {
			Row userRow = dataObject.getRow("Account_Properties");
			if (userRow != null) {
				String jsonString = (String) userRow.get("ZUID_VS_PLAN");
				JSONObject jsonObject = new JSONObject(jsonString);
				if (jsonObject.has("is_marketing_form_filled") && DataModelConstants.MANDATORY_MARKETING_FORM_ENABLED) {
					// The value is cast to Boolean, so a non-boolean entry throws a
					// ClassCastException.
					if (!(Boolean) jsonObject.get("is_marketing_form_filled")) {
						return true;
					}
				}
			}
		}
		return false;
	}


	/**
	 * Uses the default persistence.
	 */
	public static void addOrUpdateCreatedByInWebApp(Long appId, Long userId) throws Exception {
		addOrUpdateCreatedByInWebApp(null, appId, userId);
	}


	/**
	 * Sets CREATED_BY on the app's WebApplication row, or adds a row with APPLICATION_ID and
	 * CREATED_BY when none exists. sharedBy, when given, selects that scope's persistence instead
	 * of the default.
	 */
	public static void addOrUpdateCreatedByInWebApp(String sharedBy, Long appId, Long userId) throws Exception {
		Criteria crit  = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), appId, 0);
		Persistence pers = sharedBy == null ? AppCreatorUtil.getPersistence() : AppCreatorUtil.getPersistence(sharedBy);
		DataObject dobj = pers.get("WebApplication", crit);
		logger.log(java.util.logging.Level.INFO,"addOrUpdateCreatedByInWebApp -- {0}, sharedBy - {1}, appId - {2}, userId - {3}",new Object[] {dobj, sharedBy, appId, userId});
		Row webAppRow=null;
		if(dobj.containsTable("WebApplication")){
			webAppRow = dobj.getRow("WebApplication");
			webAppRow.set("CREATED_BY", userId);
			dobj.updateRow(webAppRow);
		}
		else{
			webAppRow= new Row("WebApplication");
			webAppRow.set("APPLICATION_ID", appId);
			webAppRow.set("CREATED_BY", userId);
			dobj.addRow(webAppRow);
		}
		pers.update(dobj);
		}


	/**
	 * Collects the ids of users with developer access from two queries: active users holding a
	 * Developer profile in any app, limited to apps with an App_Environment row when onlyEnvApps,
	 * and users with Edit_Mode_User rows who have no User_Permissions row or PERMISSIONS 0. Both
	 * are grouped by USER_ID and merged into one set; on an error the ids gathered so far are
	 * returned.
	 */
	public static Set<Long> getDevelopersIntheAccount(boolean onlyEnvApps) {
	Set<Long> devUserIds = new HashSet<>();
	try {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
			selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
			selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
			Join profilesJoin = new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 2);
			selectQuery.addJoin(profilesJoin);
			Join myUsersJoin = new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
			selectQuery.addJoin(myUsersJoin);
			if(onlyEnvApps) {
				Join appEnvJoin = new Join("MyAppUsers", "App_Environment", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2);
				selectQuery.addJoin(appEnvJoin);
			}

			Criteria criteria = ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Developer", 0);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Active", 0));
			selectQuery.setCriteria(criteria);

			List<Column> groupByColumns = new ArrayList<>();
			groupByColumns.add(Column.getColumn("MyAppUsers", "USER_ID"));
			GroupByClause groupByClause = new GroupByClause(groupByColumns);
			selectQuery.setGroupByClause(groupByClause);
			ReadOnlyPersistence pers = AppCreatorUtil.getReadPersistence();
			DataObject dobj = pers.get(selectQuery);
			logger.log(java.util.logging.Level.SEVERE, "getDevelopersIntheAccount {0}", dobj);
			if (dobj != null && !dobj.isEmpty()) {
				Iterator<Row> iter = dobj.getRows("MyAppUsers");
				while (iter.hasNext()) {
					Row r = iter.next();
					devUserIds.add((Long) r.get("USER_ID"));
				}
			}

			SelectQuery editModeUserQuery = new SelectQueryImpl(Table.getTable("Edit_Mode_User"));
			editModeUserQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "USER_ID"));
			editModeUserQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"));
			editModeUserQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
			Join userPermissionsJoin = new Join("Edit_Mode_User", "User_Permissions", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
			editModeUserQuery.addJoin(userPermissionsJoin);
			// A null joined USER_ID stands for a user with no User_Permissions row.
			Criteria userPermCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), null, 0);
			userPermCriteria = userPermCriteria.or(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), 0, 0));
			// When the first query found ids, a comparator-9 criterion on them is added; the set
			// drops repeats either way.
			if(!devUserIds.isEmpty()) {
				Criteria userIdsCriteria = ZCCriteria.get(Column.getColumn("Edit_Mode_User", "USER_ID"), devUserIds.toArray(), 9);
				userPermCriteria = userPermCriteria.and(userIdsCriteria);
			}
			editModeUserQuery.setCriteria(userPermCriteria);
			groupByColumns = new ArrayList<>();
			groupByColumns.add(Column.getColumn("Edit_Mode_User", "USER_ID"));
			groupByClause = new GroupByClause(groupByColumns);
			editModeUserQuery.setGroupByClause(groupByClause);
			DataObject editModeDataObj = AppCreatorUtil.getReadPersistence().get(editModeUserQuery);
			logger.log(java.util.logging.Level.SEVERE, "getDevelopersIntheAccount editModeDataObj {0}", editModeDataObj);
			if (editModeDataObj != null && !editModeDataObj.isEmpty()) {
				Iterator<Row> iter = editModeDataObj.getRows("Edit_Mode_User");
				while (iter.hasNext()) {
					Row r = iter.next();
					devUserIds.add((Long) r.get("USER_ID"));
				}
			}
		} catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Exception occured in getDevelopersIntheAccount", e);
			}
		return devUserIds;
	}


	/**
	 * Returns the super admin's e-mail domain as the only entry when domain restriction is on; it
	 * returns an empty list when the restriction is off, when the admin e-mail is empty, or on an
	 * error.
	 */
	public static List<String> getAllowedDomainsForApp(Long appId) {
		List<String> domains = new ArrayList<>();
		try {
			// app property 702: domain restriction
			String propValue = ApplicationProperties.getAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 702);
			if (propValue != null && propValue.equals("true")) {
				String superAdminEmail = BusinessUtil.getSuperAdminEmailId();
				if (!superAdminEmail.isEmpty()) {
					domains.add(ShareUtil.getDomainName(superAdminEmail));
				}
			}
		} catch (Exception ex) {
			logger.log(java.util.logging.Level.SEVERE, "Exception occured in getAllowedDomainsForApp", ex);
			}
		return domains;
	}
	
	
	/**
	 * Pages through an app's roles sorted by NAME, each row with ROLE_ID, NAME and DESCRIPTION; a
	 * non-empty filterValue narrows on NAME, and a null one throws.
	 */
	public static DataObject getRolesWithCriteria(int startIndex, int numOfRecords, Long appId, String filterValue) throws DataAccessException, IAMException{
		SelectQuery selQuery = (SelectQuery)new SelectQueryImpl(new Table("Roles"));
		selQuery.addSelectColumn(new Column("Roles","ROLE_ID"));
		selQuery.addSelectColumn(new Column("Roles","NAME"));
		selQuery.addSelectColumn(new Column("Roles","DESCRIPTION"));
		SortColumn sortColumn = new SortColumn(new Column("Roles", "NAME"), true);
		selQuery.addSortColumn(sortColumn);
		selQuery.setRange(new Range(startIndex, numOfRecords));
		Criteria cri = ZCCriteria.get(new Column("Roles", "APPLICATION_ID"), appId, 0);
		if (filterValue.length() > 0) {
			Criteria searchCri = ZCCriteria.get(new Column("Roles", "NAME"), filterValue, 12);
			cri = cri.and(searchCri);
		}
		selQuery.setCriteria(cri);
		DataObject dob = AppCreatorUtil.getReadPersistence().get(selQuery);
		return dob;
	}


	/**
	 * On a free plan, adding usersCnt must keep active users within the plan's USERS limit: with a
	 * limit of 10 and 8 active users, 2 more pass and 3 do not. Paid plans ask ZohoOneAPIUtil for
	 * the org. Any exception is logged and answers false.
	 */
	public static boolean isC6UserLicenseAvailable(String orgId, int usersCnt) {
		try {
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			if (ZCPlanMeta.getInstance().isFreePlan(planNo)) {
				logger.log(java.util.logging.Level.INFO, "Free Plan - Org ID - {0} Plan No {1}", new Object[] { orgId, planNo });
				int totalUsersCount = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
				int activeUserCount = TempUserDetailsUtil.getActiveMyUserEntities().size();
				return (activeUserCount + usersCnt <= totalUsersCount);
			} else {
				logger.log(java.util.logging.Level.INFO, "Paid Plan - Org ID - {0} Plan No {1}", new Object[] { orgId, planNo });
				return ZohoOneAPIUtil.isUserLicenseAvailable(orgId, usersCnt);
			}
		} catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Exception in isC6UserLicenseAvailable", e);
			return false;
		}
	}


	/**
	 * Applies no user id filter.
	 */
	public static List<JSONObject> getAppUsers(Long appId, String profileName, boolean allUsers) throws Exception {
		return getAppUsers(appId, profileName, allUsers, null);
	}


	/**
	 * Lists an app's users as JSON with email_id, zuid, user_id, profile_name, role_name and
	 * status. An empty profileName means every profile, and an unknown one throws
	 * InvalidProfileException. allUsers false keeps only Active rows, and a non-empty userIds list
	 * limits the result to those ids. Users without a matching MyUsers row are left out.
	 */
	public static List<JSONObject> getAppUsers(Long appId, String profileName, boolean allUsers, List<Long> userIds) throws Exception {
		List<JSONObject> userJSONList = new ArrayList<>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "PROFILE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "ROLE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		selectQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));

		Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);

		ZCAppResource resource = (ZCAppResource) mmb.getResource(appId);
		if(!profileName.isEmpty()) {
			Profiles profile = resource.getProfileEntity(profileName);
		if(profile == null) {
			throw new InvalidProfileException(profileName);
		}
		Long profileId = profile.getProfileId();
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "PROFILE_ID"), profileId, 0));
		}
		if(!allUsers) {
			Criteria activeCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "STATUS"), "Active", 0);
			criteria = criteria.and(activeCriteria);
		}
		if(userIds != null && !userIds.isEmpty()) {
			Criteria userListCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userIds.toArray(), 8);
			criteria = criteria.and(userListCriteria);
		}
		selectQuery.setCriteria(criteria);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		if(dataObject != null) {
			Iterator<Row> iter = dataObject.getRows("MyAppUsers");
			while(iter.hasNext()) {
				Row row = iter.next();
				Long userId = (Long) row.get("USER_ID");
				Long profileId = (Long) row.get("PROFILE_ID");
				Long roleId = (Long) row.get("ROLE_ID");
				String status = (String) row.get("STATUS");
				Row myUsersRow = dataObject.getRow("MyUsers", ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0));
				if(myUsersRow != null) {
					String emailId = (String) myUsersRow.get("EMAIL_ID");
					Long zuid = (Long) myUsersRow.get("ZUID");
					JSONObject userJSON = new JSONObject();
					userJSON.put("email_id", emailId);
					userJSON.put("zuid", zuid);
					userJSON.put("user_id", userId);
					// profileName is reused for each row's own profile name; the filter was
					// already built from the original value.
					profileName = resource.getProfileEntity(profileId).getName();
					userJSON.put("profile_name", profileName);
					String roleName = resource.getRoleName(roleId);
					userJSON.put("role_name", roleName);
					userJSON.put("status", status);
					userJSONList.add(userJSON);
				}
			}
		}
		return userJSONList;
	}


	/**
	 * With the feature on, true once active developers reach the DEVELOPERS limit; 5 active out of
	 * 5 allowed counts as exceeded.
	 */
	public static boolean isOnPremiseDeveloperCountExceeded() throws Exception {
		if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
			int totalDevelopersCount = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS);
			int activeDevelopersCount = TempUserDetailsUtil.getOnPremiseActiveDevelopersCount();
			return activeDevelopersCount >= totalDevelopersCount;
		}else { 
			return true; //On Premise feature switch off and return true
		}
	}
	
	
	/**
	 * Example: a limit of 5 with 3 active developers allows 2 new ones (5 <= 5) but not 3.
	 */
	public static boolean isOnPremiseDeveloperLicenseAvailable(int newDevelopersCount) throws Exception {
		if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
			int totalDevelopersCount = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS);
			int activeDevelopersCount = TempUserDetailsUtil.getOnPremiseActiveDevelopersCount();
			return activeDevelopersCount + newDevelopersCount <= totalDevelopersCount;
		}else { 
			return false; //On Premise feature switch off and return false
		}
	}
	
	
	/**
	 * Same test as isOnPremiseDeveloperCountExceeded, but for active users against the USERS
	 * limit.
	 */
	public static boolean isOnPremiseUserCountExceeded() throws Exception {
		if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
			int totalUsersCount = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
			int activeUsersCount = TempUserDetailsUtil.getActiveUsersCount();
			return activeUsersCount >= totalUsersCount;
		}else { 
			return true; //On Premise feature switch off and return true
		}
	}
	
	
	/**
	 * Promotes users who hold a Developer profile in an app to role 3 while the DEVELOPERS limit
	 * allows; beyond it they still get role 3 but are set InActive. Rows come from MyUsers joined
	 * to MyAppUsers and Profiles, and all changes are written in one update. Errors are logged.
	 */
	public static void makeAsAccountDevelopersOnUpgrade() {
		try {
			if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) { //DEVELOPER FEATURE
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
				selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
				selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
				selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
				Join myUsersMyAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"},
						new String[]{"USER_ID"}, 2);
				Join myAppUsersProfilesJoin = new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"},
						new String[]{"PROFILE_ID"}, 2);
				selectQuery.addJoin(myUsersMyAppUsersJoin);
				selectQuery.addJoin(myAppUsersProfilesJoin);

				Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0,
						4);
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted",
						1));
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES,
						8));
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), 1,
						1)); //Not Super Admin

				criteria = criteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Developer",
						0));
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "ROLE_ID"), null,
						1)); //Role assigned
				
				selectQuery.setCriteria(criteria);

				DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
				if (dataObject != null && !dataObject.isEmpty()) {
					int totalDevelopersCount = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS);
					int currentCount = 1; //Include Super Admin
					Iterator<Row> iterator = dataObject.getRows("MyUsers");
					while (iterator.hasNext()) {
						Row row = iterator.next();
						if (row != null) {
							Long userId = (Long) row.get("USER_ID");
							((Integer) row.get("ROLE")).intValue();
							String status = (String) row.get("STATUS");
							// With a DEVELOPERS limit of 3, the first Active user raises the count
							// to 2 and the second to 3, both promoted; every later user is
							// promoted but set InActive. A user who is not Active is promoted
							// without raising the count.
							if (currentCount < totalDevelopersCount) {
								if (status.equals("Active")) {
									currentCount++;
								}
								row.set("ROLE", 3); //Account Developer
								dataObject.updateRow(row);
							} else {
								row.set("ROLE", 3); //Account Developer
								row.set("STATUS", "InActive"); //Make InActive
								dataObject.updateRow(row);
							}
						}
					}
					// Every changed row is written in this single update after the loop.
					AppCreatorUtil.getPersistence().update(dataObject);
				}
			}
		}catch(Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Exception occurred in makeAsAccountDevelopersOnUpgrade", e);
		}
	}


	/**
	 * Sets every non-deleted role-3 user back to role 4 in one update, but only while the
	 * on-premise developer feature is on; errors are logged.
	 */
	public static void revertDevelopersToUsers() {
		try {
		if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) { //DEVELOPER FEATURE
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0,
				4);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted",
				1));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), 3,
				0)); //Developer
		selectQuery.setCriteria(criteria);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> iterator = dataObject.getRows("MyUsers");
			while (iterator.hasNext()) {
				Row row = iterator.next();
				if (row != null) {
					row.set("ROLE", 4);
					dataObject.updateRow(row);
				}
			}
			AppCreatorUtil.getPersistence().update(dataObject);
		}
		}
		} catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Exception occurred in revertDevelopersToUsers", e);
		}
	}


	/**
	 * True when the user holds the Administrator or Developer profile in at least one app whose
	 * WebApplication STATUS is not DELETED, counted with one COUNT query. A query error is logged
	 * and gives false; the connection and DataSet are closed in finally.
	 */
	public static boolean isEditModeAccessibleInAnyApps(Long userId) throws Exception { //DEVELOPER FEATURE
		Connection con = null;
		DataSet ds = null;
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
			selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID").count());
			Join join = new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 2);
			selectQuery.addJoin(join);
			Join webApplicationJoin = new Join("MyAppUsers", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2);
			selectQuery.addJoin(webApplicationJoin);

			Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), new String[] {"Administrator","Developer"}, 8));
			criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 1));
			selectQuery.setCriteria(criteria);
			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(selectQuery, con);
			if (ds.next() && ds.getLong(1) > 0) {
				return true;
			}
		} catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Exception occurred in Fetching isEditModeAccessibleInAnyApps", e);
		} finally {
			if (con != null)
				con.close();
			if (ds != null)
				ds.close();
		}
		return false;
	}


	/**
	 * Copies each active service org member's primary e-mail from IAM onto the MyUsers row with
	 * the same ZUID when they differ. The MyUsers rows are loaded once beforehand. Members without
	 * a row or without a primary e-mail are skipped, and the database is written once, only if
	 * some row changed.
	 */
	public static void myUsersEmailSync() throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		SelectQuery myusersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
		myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		Criteria myUserCriteria = new Criteria(new Column("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES, 8);
		myUserCriteria = myUserCriteria.and(new Criteria(new Column("MyUsers","STATUS"),"Deleted",1));
		myUserCriteria = myUserCriteria.and(new Criteria(new Column("MyUsers","ZUID"),0,5));
		myusersQuery.setCriteria(myUserCriteria);
		DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(myusersQuery);
		boolean isRowUpdated = false;
		Iterator<ServiceOrgMember> soidMembersIterator = IAMProxy.getInstance().getServiceOrgAPI().getMembersIterator(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
		while (soidMembersIterator.hasNext()) {
			ServiceOrgMember serviceOrgMember = soidMembersIterator.next();
			Long zuid = serviceOrgMember.getZUID();
			UserAPI userApi = IAMProxy.getInstance().getUserAPI();
			// getUser is called twice for the same zuid; a null user leaves primaryEmail null and
			// the member is skipped.
			String primaryEmail = userApi.getUser(zuid) != null ? userApi.getUser(zuid).getPrimaryEmail() : null;
			if (primaryEmail != null && serviceOrgMember.isActive()) {
				Criteria emailCriteria = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);
				Row emailRow = dataObject.getRow("MyUsers", emailCriteria);
				if (emailRow != null && !primaryEmail.equals(emailRow.get("EMAIL_ID"))) {
					emailRow.set("EMAIL_ID", primaryEmail);
					dataObject.updateRow(emailRow);
					isRowUpdated = true;
				}
			}
		}
		if (isRowUpdated) {
			CreatorDataAccess.getDBAccess().update(dataObject);
		}
	}


	/**
	 * Returns the first User_Registry id with TYPE 1, or null; either outcome is logged at INFO.
	 */
	public static Long getUserRegistryId() throws DataAccessException {
		SelectQuery userRegistryQuery = new SelectQueryImpl(Table.getTable("User_Registry"));
		userRegistryQuery.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
		userRegistryQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "TYPE"), 1, 0));
		DataObject dobj = AppCreatorUtil.getReadPersistence().get(userRegistryQuery);
		if (dobj != null && !dobj.isEmpty()) {
			Row userRegistryRow = dobj.getFirstRow("User_Registry");
			logger.log(java.util.logging.Level.INFO, "User Registry :: {0}", new Object[] { userRegistryRow.get("REGISTRY_ID") });
			return (Long) userRegistryRow.get("REGISTRY_ID");
		}
		logger.log(java.util.logging.Level.INFO, "User Registry :: Null");
		return null;
	}


	/**
	 * Finds the app's role without a parent, taking the first row if several match, and returns
	 * its Roles entity from the app resource; null when there is none.
	 */
	public static Roles getRootRole(Long appId) throws Exception {
		SelectQuery parentRoleQuery = new SelectQueryImpl(Table.getTable("Roles"));
		parentRoleQuery.addSelectColumn(Column.getColumn("Roles", "ROLE_ID"));
		Criteria parentRoleCriteria = ZCCriteria.get(Column.getColumn("Roles", "PARENT_ROLE_ID"),null,0);
		parentRoleCriteria = parentRoleCriteria.and(ZCCriteria.get(Column.getColumn("Roles", "APPLICATION_ID"),appId,0));
		parentRoleQuery.setCriteria(parentRoleCriteria);
		DataObject parentRoleDataObject = AppCreatorUtil.getPersistence().get(parentRoleQuery);
		if(parentRoleDataObject!=null && ! parentRoleDataObject.isEmpty()) {
			Row parentRoleRow = parentRoleDataObject.getFirstRow("Roles");
			Long roleId = (Long) parentRoleRow.get("ROLE_ID");
			ZCAppResource appResource = ZCAppResourceImpl.getInstance(appId);
			return appResource.getRoleEntity(roleId);
		}
		return null;
	}


	/**
	 * Lists the profiles to track for an environment: the Administrator profile first for user
	 * profiles, then, only for CREATE_FROM_SCRATCH, every other profile of the app whose
	 * PERMISSIONS equal DEFAULT_PROFILE and whose TYPE is 1 for user profiles or 2 otherwise.
	 * Example: a portal profile request with another creation case returns an empty list.
	 */
	public static List<Profiles> getProfilesforADLMTracking(Long appId, EnvironmentCreationCase environmentCreationCase,CreatorComponentType creatorComponentType) throws Exception {

		List<Profiles> profilesList = new ArrayList<Profiles>();
		ZCAppResource appResource = ZCAppResourceImpl.getInstance(appId);
		if(creatorComponentType.equals(CreatorComponentType.USER_PROFILE) && appResource.getProfileEntity("Administrator")!=null)
		{
			profilesList.add(appResource.getProfileEntity("Administrator"));
		}
		if(environmentCreationCase.getIntValue() == EnvironmentCreationCase.CREATE_FROM_SCRATCH.getIntValue())
		{
			SelectQuery predefinedProfilesSelectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
			predefinedProfilesSelectQuery.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));
			Criteria predefinedProfilesCriteria = ZCCriteria.get(Column.getColumn("Profiles", "PERMISSIONS"), ProfileConstants.DEFAULT_PROFILE, 0);
			predefinedProfilesCriteria = predefinedProfilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"), appId,0));
			predefinedProfilesCriteria = predefinedProfilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"),"Administrator", 1));
			predefinedProfilesCriteria = predefinedProfilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "TYPE"),creatorComponentType.equals(CreatorComponentType.USER_PROFILE)?1:2, 0));

			predefinedProfilesSelectQuery.setCriteria(predefinedProfilesCriteria);

			DataObject predefinedProfilesDataObject = AppCreatorUtil.getPersistence().get(predefinedProfilesSelectQuery);
			if(predefinedProfilesDataObject!=null && ! predefinedProfilesDataObject.isEmpty()) {
				Iterator<Row> predefinedProfilesIterator = predefinedProfilesDataObject.getRows("Profiles");
				while (predefinedProfilesIterator.hasNext()) {
					Row predefinedProfileRow = predefinedProfilesIterator.next();
					Long predefinedProfileID = (Long) predefinedProfileRow.get("PROFILE_ID");
					profilesList.add(appResource.getProfileEntity(predefinedProfileID));
				}
			}
		}

		return profilesList;
	}


	/**
	 * First REGISTRY_ID whose NAME equals registryName exactly, or null.
	 */
	public static Long getRegistryIdByName(String registryName) throws Exception {
		SelectQuery userRegistryQuery = new SelectQueryImpl(Table.getTable("User_Registry"));
		userRegistryQuery.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
		userRegistryQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"), registryName, 0));
		DataObject dobj = AppCreatorUtil.getReadPersistence().get(userRegistryQuery);
		if (dobj != null && !dobj.isEmpty()) {
			Row userRegistryRow = dobj.getFirstRow("User_Registry");
			return (Long) userRegistryRow.get("REGISTRY_ID");
		}
		return null;
	}
	

	/**
	 * Rejects a non-positive id with the IllegalArgumentException thrown by Preconditions, then
	 * returns the authorization JSON for that user.
	 */
	public static JSONObject getAuthorizedConnection(long userId) throws Exception {
		Preconditions.checkArgument(userId > 0, "Invalid User ID");
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setUserId(userId);
		return ZCAuthorizationProcessor.getInstance(connectionInfo).checkUserAuthorization();
	}

	public static void enableNewShareModuleProperty() throws Exception
	{
		UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
		Map<Integer, Integer> featureMap = new HashMap<>();
		featureMap.put(300, 1);
		updatePlan.updateFeature(featureMap);
	}

	/**
	 * True when the authorization check returns a non-empty JSON object.
	 */
	public static boolean doesUserHaveAuthorizedConnection(long userId) throws Exception {
		Preconditions.checkArgument(userId > 0, "Invalid User ID");
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setUserId(userId);
		JSONObject authorizedConnectionDetails = ZCAuthorizationProcessor.getInstance(connectionInfo).checkUserAuthorization();
		return !authorizedConnectionDetails.isEmpty();
	}

	/**
	 * Returns the active users of the named registry filtered by the last-access rule in
	 * filterValue, or null when no registry has that name; getDateCriteria describes the filter
	 * format.
	 */
	public static RegistryAccessLog getRegistryAccessLogForExport(String filterValue, String registryName) throws Exception
	{
		Long registryId = getRegistryIdByName(registryName);
		if(registryId != null) {
			DateCriteria dateCriteria = null;
			//For Export
			RegistryAccessApi registerAccessApi = RegistryAccessApiImpl.getInstance();
			RegistryAccessFilter registryAccessFilter = new RegistryAccessFilter(registryId, RegistryAccessApi.UserStatus.ACTIVE, getDateCriteria(filterValue));
			RegistryAccessLog registryAccessLog = registerAccessApi.getFilteredRegistryUsers(registryAccessFilter);
			return registryAccessLog;
		}
		return null;
	}

	/**
	 * Same lookup for the "Account Users" registry, with the user status chosen by the caller.
	 */
	public static RegistryAccessLog getRegistryAccessLogForExport(RegistryAccessApi.UserStatus userStatus, String filterValue) throws Exception
	{
		Long registryId = getRegistryIdByName("Account Users");
		if(registryId != null) {
			DateCriteria dateCriteria = null;
			//For Export
			RegistryAccessApi registerAccessApi = RegistryAccessApiImpl.getInstance();
			RegistryAccessFilter registryAccessFilter = new RegistryAccessFilter(registryId, userStatus, getDateCriteria(filterValue));
			RegistryAccessLog registryAccessLog = registerAccessApi.getFilteredRegistryUsers(registryAccessFilter);
			return registryAccessLog;
		}
		return null;
	}

	/**
	 * Queues an access record for the current user in space zid, only when that user has a MyUsers
	 * row with a registry, status Active and confirmation ACCEPTED. Errors are logged with the zid
	 * alone, without the stack trace.
	 */
	public static void logUserAccessDetails(Long zid)
	{
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		
		try {
			// The bean lookup runs before the null checks below, so a null zid is looked up as the
			// text "null".
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST" , String.valueOf(zid));
			if(user != null && zid !=null) {			
				Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zid);
				
				Long userId = zohoCreatorBean.getUserIdFromZuid(user.getZUID());
				if(userId != null) {
					MyUsers myusers = zohoCreatorBean.getMyUserEntity(userId);
					if(myusers != null && myusers.getRegistryId() != null && myusers.getStatus().equals("Active") && myusers.getConfirmationStatus().equals("ACCEPTED")) {
						logger.log(Level.FINEST, "Adding Registry User to Access Queue For RegistryId : {0} creatorUserId : {1} zuid : {2}", new Object[]{myusers.getRegistryId(), creatorUserId, Long.valueOf(user.getZUID())});
						AccessStatUtil.ACCESS_QUEUE.addRegistryUserToAccessQueue(new RegistryUser(creatorUserId, myusers.getRegistryId(), user.getZUID()));
					}
				}
			}
		}catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception in Logging User Access Details ZID : {0}", new Object[] {zid});
		}
	}

    /**
     * Sets the profile of the app user with the given ZUID in one app, in clientScope's
     * persistence; it expects such a MyAppUsers row to exist and changes the first one found.
     */
    public static void updateProfileForUser (Long clientZuid, Long appId, Long profileId, Long clientScope) throws Exception{
        SelectQuery myAppUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        myAppUsersQuery.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
        myAppUsersQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
        myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","MYAPPUSER_ID"));
        myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","PROFILE_ID"));
        Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers","APPLICATION_ID"),appId,0);
        Criteria userIdCriteria = ZCCriteria.get(Column.getColumn("MyUsers","ZUID"), clientZuid,0);
        myAppUsersQuery.setCriteria(appIdCriteria.and(userIdCriteria));
        Persistence pers = AppCreatorUtil.getPersistence(String.valueOf(clientScope));
        DataObject userDobj = pers.get(myAppUsersQuery);
        Row myappUser = userDobj.getRow("MyAppUsers");
        myappUser.set("PROFILE_ID",profileId);
        userDobj.updateRow(myappUser);
        pers.update(userDobj);
    }

	/**
	 * Removes the user from every app by deleting all of their MyAppUsers rows, then removes their
	 * edit mode permissions in the space; a failure is logged and rethrown.
	 */
	public static void removeUserPermission(Long spaceId,Long userId) throws DataAccessException {
		try {
			Persistence persistence = AppCreatorUtil.getPersistence();
			DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");
			deleteQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0));
			persistence.delete(deleteQuery);
			EditModePermissionUtil.removeEditModeUserPermissions(spaceId, userId);
		}catch(Exception ex) {
			logger.log(Level.SEVERE, "Failed to remove user permission",ex);
			throw ex;
		}
	}

    /**
     * Resolves the logged-in user's id from the login ZUID and delegates.
     */
    public static LinkedHashMap<Long, JSONObject> getEditableApplications (Long currentApplicationId) throws Exception{
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid( Long.valueOf(AppCreatorUtil.getLoginUserZuid()) );
        return getEditableApplications(loginUserId, currentApplicationId);
    }

    /**
     * Returns app id to {APPLICATION_NAME, LINK_NAME} for apps the user edits as Administrator or
     * Developer, in name order. In a C6 account, a development-environment current app yields
     * stage apps of type 6, and any other app yields type 1 apps minus environment apps. Elsewhere
     * it yields type 1 apps, only the current app for DevZone or extension accounts, and for a
     * sandbox swaps the production app for the current one.
     */
    public static LinkedHashMap<Long, JSONObject> getEditableApplications (Long loginUserId, Long currentApplicationId) throws Exception{
        LinkedHashMap<Long, JSONObject> editableApps = new LinkedHashMap<>();
        boolean isDevZoneOrExtensionAccount = PlatformUtil.isDevZoneOrExtensionAccount(SecurityUtil.getCurrentSpaceId());
       
        if (SpaceUtil.isC6Account()) {
            SelectQuery environmentQuery = new SelectQueryImpl(Table.getTable("App_Environment"));
            environmentQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
            Join join = new Join("App_Environment", "Environment", new String[]{"ENVIRONMENT_ID"}, new String[]{"ENVIRONMENT_ID"}, 2);
            environmentQuery.addJoin(join);
            Criteria crit = ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), currentApplicationId, 0);
            crit = crit.and(ZCCriteria.get(new Column("Environment", "TYPE"), Integer.valueOf(EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue()), 0));
            environmentQuery.setCriteria(crit);        
            DataObject developmentAppDobj = AppCreatorUtil.getReadPersistence().get(environmentQuery);
            
            if(!developmentAppDobj.isEmpty()) {
                if (HDUtil.isHybridDeploymentEnabled()) {
                    Set<Long> hdEnabledDevApps = HDUtil.getHDEnabledApps(EnvironmentUtil.EnvironmentType.DEVELOPMENT);
                    boolean isHDEnabledApp = HDUtil.isAppHybridDeploymentEnabled(currentApplicationId);
                    // With hybrid deployment on, an HD-enabled current app sees only HD-enabled
                    // development apps and any other app sees all but those; an empty HD set
                    // filters nothing either way.
                    editableApps = getSharedApplications(loginUserId, 6, isHDEnabledApp ? null : hdEnabledDevApps , isHDEnabledApp ? hdEnabledDevApps : null);                    
                } else {
                    editableApps = getSharedApplications(loginUserId, 6, null, isDevZoneOrExtensionAccount ? Set.of(currentApplicationId) : null);
                }
            }
            else {
                editableApps = getSharedApplications(loginUserId, 1, new HashSet<>(EnvironmentUtil.getEnvironmentAppList()), null);
            }
        }
        else {
            editableApps = getSharedApplications(loginUserId, 1, null, isDevZoneOrExtensionAccount ? Set.of(currentApplicationId) : null);
            // A non-null production id drops that production app from the map and adds the current
            // app, fetched as type 6, in its place.
            Long producationAppId = SandboxUtil.getProductionAppId(currentApplicationId);
            if(producationAppId != null) {
				editableApps.remove(producationAppId);
                LinkedHashMap<Long, JSONObject> currentApplicationObject = getSharedApplications(loginUserId, 6, null, Set.of(currentApplicationId));
                editableApps.putAll(currentApplicationObject);
            }            
        }
        return editableApps;
    }

	/**
	 * Pages through active, eligible-role users linked to the development app or the previous
	 * environment app, as app users or through edit mode rows, and returns them as ResourceObjects
	 * with user_id, email_id and user_name, ordered by ROLE.
	 */
	public static List<ResourceObject> getAllDevelopers(Long applicationId, Integer startIndex, Integer perPage) throws MissingMetaObjectException, DataAccessException, ZCLSQLException, com.zoho.creator.cpa.exception.IllegalArgumentException {
		List<ResourceObject> resourceObjects = new ArrayList<>();
		Long developmentAppId = EnvironmentUtil.getDevelopmentAppID(applicationId);
		Long stageAppId = EnvironmentUtil.getPreviousEnvironmentApp(applicationId);
		List<Long> appList = List.of(developmentAppId, stageAppId);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		Column distinctCol = new Column("MyUsers", "USER_ID").distinct();
		// The DISTINCT column is aliased back to USER_ID so getValue("USER_ID") below can read it
		// by that name.
		distinctCol.setColumnAlias("USER_ID");
		selectQuery.addSelectColumn(distinctCol);
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ROLE"));

		selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
		selectQuery.addJoin(new Join("MyUsers", "Edit_Mode_User", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));

		Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0).and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8)).and(ZCCriteria.get(new Column("MyUsers", "ZUID"), Integer.valueOf(0), 4));
		Criteria appCriteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appList.toArray(), 8).or(ZCCriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"), appList.toArray(), 8));
		Criteria criteria = userCriteria.and(appCriteria);
		selectQuery.setCriteria(criteria);
		selectQuery.setRange(new Range(startIndex, perPage));
		selectQuery.addSortColumn(new SortColumn(new Column("MyUsers", "ROLE"), true));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("user_id", String.valueOf((Object) zcDataSet.getValue("USER_ID")));
				jsonObject.put("email_id", String.valueOf((Object) zcDataSet.getValue("EMAIL_ID")));
				jsonObject.put("user_name", String.valueOf((Object) zcDataSet.getValue("USER_NAME")));
				ResourceObject resourceObject = new DefaultResourceObject(jsonObject);
				resourceObjects.add(resourceObject);
			}
		}
		return resourceObjects;
	}

	/**
	 * Returns the organization's display name only for a bundle export in a C6 account; otherwise
	 * the fixed text "Account_Users".
	 */
	public static  String getOrganizationName(String orgId, boolean isBundleUserExport) throws Exception {
		if(SpaceUtil.isC6Account() && isBundleUserExport) {
			OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
			OrganizationBean organization = organizationIntegrator.fetch(orgId, false);
			return organization.getDisplayName();
		}
		return "Account_Users";
	}

	/**
	 * Updates FIRST_NAME and LAST_NAME of the user with this e-mail, leaving a null part
	 * unchanged, and always refreshes MODIFIED_DATETIME. An identifier that is not a valid e-mail,
	 * or an e-mail with no user, changes nothing.
	 */
	public static void updatUserDetailsInCreator(String identifier, String firstName, String lastName) throws Exception {
        if (CreatorIAMUtil.isValidEmail(identifier)) {
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            Long userId = zcAccountUsers.getUserIdFromEmailid(identifier);
            if (userId != null) {
                Persistence pers = AppCreatorUtil.getPersistence();
                UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
                Criteria userIdCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0);
                updateQuery.setCriteria(userIdCriteria);
                if (firstName != null) {
                    updateQuery.setUpdateColumn("FIRST_NAME", firstName);
                }
                if (lastName != null) {
                    updateQuery.setUpdateColumn("LAST_NAME", lastName);
                }
                updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
                pers.update(updateQuery);
            }
        }
    }

	/**
	 * Pagination info for active users of the named registry under the filterValue date rule,
	 * requested with an access token for the owner ZUID; null when the registry does not exist.
	 */
	public static PaginationInfo getPaginationInfoForLastAccessFilter(String filterValue, String registryName, int perPage) throws Exception
	{
		Long registryId = getRegistryIdByName(registryName);
		if(registryId != null) {
			DateCriteria dateCriteria = null;
			RegistryAccessApi registerAccessApi = RegistryAccessApiImpl.getInstance();
			RegistryAccessFilter registryAccessFilter = new RegistryAccessFilter(registryId, RegistryAccessApi.UserStatus.ACTIVE, getDateCriteria(filterValue));
			
			PaginationInfo paginationInfo = registerAccessApi.getPaginationInfo(registryAccessFilter, new AccessToken(AppCreatorUtil.getOwnerZuid()), perPage);
			return paginationInfo;
		}
		return null;
	}

	/**
	 * Same as the registry-name overload, for "Account Users" and a caller-chosen status.
	 */
	public static PaginationInfo getPaginationInfoForLastAccessFilter(RegistryAccessApi.UserStatus userStatus, String filterValue, int perPage) throws Exception
	{
		Long registryId = getRegistryIdByName("Account Users");
		if(registryId != null) {
			DateCriteria dateCriteria = null;
			RegistryAccessApi registerAccessApi = RegistryAccessApiImpl.getInstance();
			RegistryAccessFilter registryAccessFilter = new RegistryAccessFilter(registryId, userStatus, getDateCriteria(filterValue));
			
			PaginationInfo paginationInfo = registerAccessApi.getPaginationInfo(registryAccessFilter, new AccessToken(AppCreatorUtil.getOwnerZuid()), perPage);
			return paginationInfo;
		}
		return null;
	}

	/**
	 * Parses filterValue as kind-word_days. Example: "Idle_For-last_30" gives daysAgo 30 and
	 * BEFORE_DATE against DateManagerImpl's 30th date from today; "Once_Active_In-last_7" gives
	 * AFTER_DATE with 7. Any other kind leaves the operator null; a value without "-" or "_"
	 * throws ArrayIndexOutOfBoundsException, and non-numeric days a NumberFormatException.
	 */
	public static DateCriteria getDateCriteria(String filterValue)
	{
		String[] filterValues = filterValue.split("-");
		int daysAgo = Integer.parseInt(filterValues[1].split("_")[1]);
		DateCriteria.Operator operator = null;
		switch(filterValues[0]) 
		{
			case "Once_Active_In":
				operator = DateCriteria.Operator.AFTER_DATE;
				break;
			case "Idle_For":
				operator = DateCriteria.Operator.BEFORE_DATE;
				break;
			default:
				break;
		}
		return new DateCriteria(operator, new AccessDate[]{DateManagerImpl.getInstance().getNthDateFromToday(daysAgo)});
	}

    /**
     * Queries the apps of one APP_TYPE in which the user is Active with the Administrator or
     * Developer profile, minus what filterAllExcludableAppsCriteria rules out, ordered by
     * APPLICATION_NAME. A non-empty ignore set is applied and the fetch set is then not used. The
     * LinkedHashMap keeps the query order.
     */
    private static LinkedHashMap<Long, JSONObject> getSharedApplications (Long loginUserId, int appTypes, Set<Long> appsTobeIgnored, Set<Long> appsToBeFetched) throws Exception{
        SelectQuery editableAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
        editableAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        editableAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        editableAppsQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        editableAppsQuery.addSelectColumn(new Column("WebApplication", "APP_TYPE"));
        editableAppsQuery.addSortColumn(new SortColumn(new Column("WebApplication", "APPLICATION_NAME"), true));
        Join webApplicationJoin = new Join("WebApplication", "MyAppUsers", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
        editableAppsQuery.addJoin(webApplicationJoin);
        Join profilesJoin = new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1);
        editableAppsQuery.addJoin(profilesJoin);
        Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria();
        // Type 6 apps must also match the LINK_NAME pattern "*-stage" under comparator 3.
        if(appTypes == 6) { 
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication","LINK_NAME"), "*-stage", 3));
        }
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication","APP_TYPE"), Integer.valueOf(appTypes), 0));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers","STATUS"), "Active", 0));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers","USER_ID"), loginUserId, 0));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("Profiles","NAME"), new String[]{"Administrator","Developer"}, 8));

        // ignored apps take precedence over the apps to be fetched
        if(appsTobeIgnored != null && !appsTobeIgnored.isEmpty()) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"), appsTobeIgnored.toArray(), 9));
        } else if(appsToBeFetched != null && !appsToBeFetched.isEmpty()) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"), appsToBeFetched.toArray(), 8));
        }
        editableAppsQuery.setCriteria(criteria);
        DataObject editableApplicationList = AppCreatorUtil.getReadPersistence().get(editableAppsQuery);
        LinkedHashMap<Long, JSONObject> editableApps = new LinkedHashMap<>();
        if (!editableApplicationList.isEmpty()) {
            Iterator<Row> editableApplicationItr = editableApplicationList.getRows("WebApplication");
            while (editableApplicationItr.hasNext()){
                Row applicationRow = editableApplicationItr.next();
                JSONObject applicationJson = new JSONObject();
                applicationJson.put("APPLICATION_NAME",(String)applicationRow.get("APPLICATION_NAME"));
                applicationJson.put("LINK_NAME",(String)applicationRow.get("LINK_NAME"));
                editableApps.put((Long) applicationRow.get("APPLICATION_ID"), applicationJson);
            }
        }  
        return editableApps;
    }

	/**
	 * Hands every app owned by one of currentUserIds over to userId: the Application_Owner rows
	 * move to userId, userId's own MyAppUsers rows in those apps are deleted, and the old owner's
	 * MyAppUsers rows there are moved to userId. Ids missing from the owner map are skipped.
	 */
	public static void switchAppOwner(List<Long> currentUserIds, Long userId) throws Exception
	{
		Map<Long, List<Long>> appsOwnerMap = AppCreatorUtil.getZohoCreatorBean().getAppsOwnerMap();
		Persistence persistence = AppCreatorUtil.getPersistence();
		for(Long currentUserId : currentUserIds)
		{
			if(appsOwnerMap.containsKey(currentUserId))
			{
				UpdateQuery appOwnerUpdateQuery = new UpdateQueryImpl("Application_Owner");
				appOwnerUpdateQuery.setCriteria(ZCCriteria.get(new Column("Application_Owner", "USER_ID"), currentUserId, 0));
				appOwnerUpdateQuery.setUpdateColumn("USER_ID", userId);
				persistence.update(appOwnerUpdateQuery);
				
				List<Long> appIds = appsOwnerMap.get(currentUserId);
				
				// Deleting userId's rows first leaves one row per app, the old owner's, after the
				// update below moves it.
				DeleteQuery myAppUserDelQuery = new DeleteQueryImpl("MyAppUsers");
				
				myAppUserDelQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0).and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appIds.toArray(), 8)));
				persistence.delete(myAppUserDelQuery);
				
				UpdateQuery myAppUserUpdateQuery = new UpdateQueryImpl("MyAppUsers");
				myAppUserUpdateQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appIds.toArray(), 8).and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), currentUserId, 0)));
				myAppUserUpdateQuery.setUpdateColumn("USER_ID", userId);
				persistence.update(myAppUserUpdateQuery);
			}
		}
	}
}

/*
 * Migrates an application's access model from C4 profiles to C5 permission sets and reports the
 * result as PDFs. initiateMigration reads the old access of each profile user, share-tab user and
 * share-tab group through AuthModelMig and turns it into permission JSON. It saves one C5 profile
 * per new permission set and records the old and new profile ids in tagged mapping tables.
 * completeMigration applies those records, while revokeMigrationInitiation and revokeMigration
 * roll the two stages back through MigrationUtil. Two application properties, keyed 313 and 520,
 * gate the stages, and the initiate, complete, revoke, single-PDF and schedule entry points check
 * the initiated flag first. The PDF paths render side-by-side C4/C5 access tables as HTML, and
 * pdfGen posts them to a PDF service and writes the returned bytes to a zip or to a single
 * response stream.
 */
package com.zoho.creator.authorization.migration;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.migration.model.AuthModelMig;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inherits from MigrationBean the request accessors used throughout (getAppId, getUserId,
 * isGroups, isPortalUsers, getSharedBy, getLoginUserZuid, getRequestLocale) and the response
 * object that every error path sets to status 500. Instance methods are request actions;
 * generatePdf and the two HTML builders are static and take everything they need as parameters.
 */
public class Migration extends MigrationBean{
	
	static Logger logger = Logger.getLogger(Migration.class.getName());
	/**
	 * Names of the entries already written to the zip being built, which pdfGen consults to keep
	 * entry names unique. The set is static, so every call in the process shares it. generatePdf
	 * and generateSinglePdf clear it only when they finish successfully, so names from a run that
	 * threw stay in the set for the next run.
	 */
	private static HashSet<String> zipFileNames =  new HashSet<String>();
	
	
	public Migration() {}
	/**
	 * Passes the admin-tool flag up to MigrationBean. When isFromAdminTool() is true, the creator
	 * of the default portal profile and the recipient of the scheduled mail come from the
	 * account's super admin, and the "generated by" label becomes a fixed string instead of the
	 * logged-in user's email.
	 */
	public Migration(Boolean isFromAdminTool) {
		super(isFromAdminTool);
	}
		
	/**
	 * Scheduler input variable names for the emailed PDF export. scheduleEmailPdf stores one input
	 * under each constant, and checkIfSameScheduleExists searches inputs by the APP_ID and
	 * IS_PORTAL names. Renaming a constant therefore stops schedules that already exist from being
	 * detected as duplicates.
	 */
	enum ScheduleVarNames{
		C4_C5_PDF_APP_ID,
		C4_C5_PDF_SHARED_BY,
		C4_C5_PDF_TO_EMAIL,
		C4_C5_PDF_GENERATED_BY,
		C4_C5_PDF_LOCALE,
		C4_C5_PDF_IS_PORTAL  	
	}
	
	/**
	 * First migration stage. It builds a C5 profile for each distinct permission set derived from
	 * the app's C4 users, share-tab users and share-tab groups, saves it, and records the old and
	 * new profile ids per user and group. Nothing is attached to users yet; completeMigration does
	 * that from these records. Returns "success", or "error" with status 500 when any step throws,
	 * in which case the initiated flag is never written.
	 */
	public String initiateMigration() throws Exception {
		try {
			Long appId = getAppId();
			// Refuses a second run while the property keyed 313 reads "true". That flag is written
			// only after every record below has been saved, and it is cleared by completeMigration
			// or by revokeMigrationInitiation.
			if(MigrationUtil.isMigrationInitiated(appId)) {
				throw new Exception("Migration already initiated!");
			}
			ProfilesList profilesList = new ProfilesList();
			MigrationUtil mUtil = new MigrationUtil(appId);
			
			// Maps each user id to its current C4 profile id. The loop below overwrites the values
			// in place with the new C5 profile ids, so the same map first holds old ids and later
			// new ones.
			Map<Long,Long> userProfiles = MigrationUtil.getUsersAndProfile(appId);
			// Group id to C5 profile id, filled only by the share-tab group loop.
			Map<Long,Long> groupProfiles = new HashMap<Long,Long>();
			// Share-tab user id to C5 profile id, only for users who have no entry in
			// userProfiles.
			Map<Long,Long> shareUserProfiles = new HashMap<Long,Long>();
			
			//below map counts profile names for handling duplicates (both in c4 and migrated c5 profiles)
			Map<String,Integer> profilesCount = new HashMap<String, Integer>();
			
			// Snapshots the C4 mapping under tag 4 before the loop replaces its values;
			// generatePdf and generateSinglePdf later read this tag to show each user's old
			// profile. If this call moved after the loop, the new ids would be stored under both
			// tag 4 and tag 5.
			MigrationUtil.addUserProfiles(userProfiles, appId, 4);

			// Component ids that each permission builder classifies with isForm, isStatelessForm,
			// isView, isReport and isPage; all three builders walk this same list.
			ArrayList<Long> appComponents = mUtil.getApplicationComponents(appId);
			
			//add default Portal Profile
			if(isPortalConfigured(appId)) {
				// Only apps with a customer portal get a real "Customer" profile row.
				// completeMigration later looks that row up by name, app and type 8 and makes it
				// the portal default.
				createDefaultPortalProfile();
			}
			
			//Adding default Portal Profile to the ProfilesList
			ProfilesMig defaultPortalC5Profile = new ProfilesMig();
			// This permission-less type 8 entry enters profilesList whether or not a portal
			// exists. profilesCount starts "Customer" at 1, so a C4 profile that is literally
			// named "Customer" is saved as "Customer_1".
			defaultPortalC5Profile.setName("Customer");
			defaultPortalC5Profile.setType(8);
			profilesList.add(defaultPortalC5Profile);

			profilesCount.put("Customer",1);
			
			
			//migrate user profiles
			int profileCount = 0;
			// Calling put for a key that is already present is not a structural change to a
			// HashMap, so overwriting userProfiles values while iterating its keySet does not
			// throw ConcurrentModificationException. Adding a new key inside this loop would
			// throw.
			for(Long userId: userProfiles.keySet()) {
				Long profileId = userProfiles.get(userId);
				// Reads the user's C4 access through the tag-4 model, which takes both the profile
				// id and the user id.
				AuthModelMig authModel = AuthModelMig.getInstance(4, appId, profileId, userId);
				Profiles profile = mUtil.getProfile(profileId);
				String profileName = profile.getName();
				if(profileName.equals("Administrator") || profileName.equals("Developer")) {
					// Administrator and Developer users are not converted into custom profiles;
					// handleDeveloperProfile points them at the shared developer permission set.
					// An Administrator who owns the app keeps the C4 id as the map value, and that
					// id is then stored under tag 5 unchanged.
					handleDeveloperProfile(profileName, mUtil, userId, appId, userProfiles);
					continue;
				}
				ProfilesMig c5profile = new ProfilesMig();
				c5profile.setName(profileName);
				// Type 1 maps to 7 and every other type maps to 8. completeMigration later swaps 7
				// back to 1 and 8 to 2, so a type-1 source ends as type 1 and any other ends as
				// type 2.
				c5profile.setType(profile.getType() == 1 ? 7:8);
				
				// The C4 profile type is passed on because getUserProfilePermissions collects
				// per-field permissions only for type 1.
				MigrationData migrationData = getUserProfilePermissions(mUtil, authModel, appComponents, profile.getType());
				addToPermissionJson(c5profile, migrationData);
				// When profilesList already holds a match for c5profile, the user receives that
				// profile's id and no new row is written, so one C5 profile can serve several
				// users.
				if(profilesList.get(c5profile) == null) {

					//a profile name already in use gets a numeric suffix
					int profileCnt = profilesCount.get(profileName) == null ? 1 : profilesCount.get(profileName)+1;
					profilesCount.put(profileName,profileCnt);
					// Worked example: the first new profile built from a C4 profile named "Sales"
					// sets the count to 1 and keeps the name. A second, different one sets it to 2
					// and becomes "Sales_1". "Sales_1" is then counted too, so a later C4 profile
					// literally named "Sales_1" becomes "Sales_1_1".
					if(profileCnt > 1) {
						profileName = profileName+ "_" + (profileCnt - 1);
						profilesCount.put(profileName,profilesCount.get(profileName) == null ? 1 :profilesCount.get(profileName)+1);
					}
					c5profile.setName(profileName);
					// updatePermissionSet saves the profile with its permission JSON and returns
					// the new id. The id has to be set before the profile joins profilesList so
					// that later matches hand out a real id.
					c5profile.setProfileId(mUtil.updatePermissionSet(c5profile,appId));
					profilesList.add(c5profile);
					userProfiles.put(userId, c5profile.getProfileId());					
				} else {
					// Reuse path: no row is written and no counter changes.
					userProfiles.put(userId, profilesList.get(c5profile).getProfileId());
				}
			}
			
			//add share tab profiles for users
			ArrayList<Long> shareTabUserIds = MigrationUtil.getShareTabUsers(appId);
			// Share-tab users come from the app's share tab rather than from a profile. Each one
			// who still lacks an entry in userProfiles gets a type 7 profile built from their
			// share-tab access.
			for(Long userId:shareTabUserIds) {
				if(userProfiles.get(userId) == null) {
					ProfilesMig c5profile = new ProfilesMig();
					c5profile.setName("Share_Tab");
					c5profile.setType(7);
					
					// The share-tab model knows only the user id, with no profile id.
					MigrationData migrationData = getShareTabProfilePermissions(appId, userId, mUtil, appComponents);
						addToPermissionJson(c5profile, migrationData);
					if(profilesList.get(c5profile) == null) {
						// profileCount is shared with the group loop and grows only when a new
						// profile is saved. New share-tab profiles are therefore numbered
						// Share_Tab_1, Share_Tab_2 and so on across users and groups, and a reused
						// profile keeps the name it was saved under.
						profileCount++;
						c5profile.setName(c5profile.getName()+ "_" + profileCount);
						c5profile.setProfileId(mUtil.updatePermissionSet(c5profile,appId));
						profilesList.add(c5profile);
						shareUserProfiles.put(userId, c5profile.getProfileId());
					} else {
						// A share-tab user whose permissions match an existing entry is pointed at
						// that entry's id.
						shareUserProfiles.put(userId, profilesList.get(c5profile).getProfileId());						
					}
				}				
			}
			
			
			//add share tab profiles for groups
			ArrayList<Long> shareTabGroupIds = MigrationUtil.getShareTabGroups(appId);
			// Unlike the user loop, there is no skip check here: every share-tab group is
			// converted, and groups draw their names from the same counter as users.
			for(Long groupId:shareTabGroupIds) {
				ProfilesMig c5profile = new ProfilesMig();
				c5profile.setType(7);
				c5profile.setName("Share_Tab");
								
				// The group id goes through the same tag -1 model as a user id.
				MigrationData migrationData = getShareTabGroupPermissions(appId, groupId, mUtil, appComponents);
				addToPermissionJson(c5profile, migrationData);
				if(profilesList.get(c5profile) == null) {
					profileCount++;
					c5profile.setName(c5profile.getName()+ "_" + profileCount);
					c5profile.setProfileId(mUtil.updatePermissionSet(c5profile,appId));
					profilesList.add(c5profile);
					groupProfiles.put(groupId, c5profile.getProfileId());
				} else {
					groupProfiles.put(groupId, profilesList.get(c5profile).getProfileId());
				}
			}
			
			// Persists the mappings: profile users under tag 5, share-tab users under tag 7, and
			// groups through addGroupProfiles. completeMigration reads tags 5, 7 and -1 back.
			MigrationUtil.addUserProfiles(userProfiles, appId, 5);
			MigrationUtil.addUserProfiles(shareUserProfiles, appId, 7);
			MigrationUtil.addGroupProfiles(groupProfiles, appId);
			
			//marking the migration as initiated
			ApplicationProperties.addOrUpdateAppProperty(null, appId, 313, "true");
			
		}
		catch (Exception e) {
			// Only e.toString() is logged, without the stack trace; the caller sees "error" and
			// status 500.
			logger.log(Level.SEVERE, "Migration Failed {0}",e.toString());
			response.setStatus(500);
			return "error";
		}
		return "success";
		
	}
	
	/**
	 * Packs a MigrationData into the two JSON objects a ProfilesMig carries. Module and field
	 * permissions go under "ProfilePermission" and "FieldPermission", and the three report id
	 * lists go under "view", "edit" and "delete". Fresh objects are built on each call, so call it
	 * once per profile after all permissions are collected.
	 */
	public void addToPermissionJson(ProfilesMig c5profile, MigrationData migrationData) {
		JSONObject permissionJson = new JSONObject();
		JSONObject reportPermissionJson = new JSONObject();
		
		permissionJson.put("ProfilePermission", migrationData.getModulePermissionJson());
		permissionJson.put("FieldPermission", migrationData.getFieldPermissionJson());
		
		// The three report lists hold ids of views and reports, as collected by the builders.
		reportPermissionJson.put("view", migrationData.getReportView());
		reportPermissionJson.put("edit", migrationData.getReportEdit());
		reportPermissionJson.put("delete", migrationData.getReportDelete());
		
		c5profile.setPermissionJSON(permissionJson);
		c5profile.setReportPermissionJSON(reportPermissionJson);
	}
	
	/**
	 * Converts a share-tab group's C4 access into C5 permissions. Forms get an action array drawn
	 * from "add", "import", "export", "viewall" and "modifyall"; pages get "tab"; stateless forms
	 * get "add". Views and reports add their id to the report view, edit and delete lists. Each
	 * record action is added at most once per form, guarded by the flag set when it is first seen
	 * on one of the form's views.
	 */
	public MigrationData getShareTabGroupPermissions(Long appId, Long groupId, MigrationUtil mUtil,  List<Long> appComponents) throws Exception {
		// Tag -1 model with no profile id: access comes from what was shared with this group id,
		// not from a profile.
		AuthModelMig authModel = AuthModelMig.getInstance(-1, appId, null, groupId);
		MigrationData migrationData = new MigrationData();

		// The type checks below are separate ifs rather than an else-if chain, so a component
		// passing more than one test is handled by each matching block. getUserProfilePermissions
		// classifies each component only once.
		for(Long pageComponentId:appComponents) {
			if( mUtil.isForm(pageComponentId)) {						
				JSONArray jsonArray=new JSONArray();

				if(authModel.isFormAccessible(pageComponentId)) {
					jsonArray.put("add");
				}
				
				boolean isImportAllowed = false;
				boolean isExportAllowed = false;
				boolean isViewRecordAllowed = false;
				boolean isModifyRecordAllowed = false; //for edit,delete and bulkedit access
				// Only those reports of the form that are views are consulted for record actions;
				// other report kinds are skipped here.
				ArrayList<Long> reportIds = mUtil.getFormReports(pageComponentId);					
				for(Long reportId:reportIds) {
					if(mUtil.isView(reportId)){
						if(!isImportAllowed && authModel.isImportRecordAllowed(reportId)) {
							isImportAllowed = true;
							jsonArray.put("import");
						}
						if(!isExportAllowed && authModel.isExportRecordAllowed(reportId)) {
							isExportAllowed = true;
							jsonArray.put("export");
						}
						// viewall needs view permission on some view of the form and view-all on
						// the form itself. Example: a view that allows viewing on a form without
						// view-all adds nothing, and later views are still checked because the
						// flag stays false.
						if(!isViewRecordAllowed && authModel.isViewRecordAllowed(reportId) && authModel.isViewAllAllowed(pageComponentId)) {
							isViewRecordAllowed = true;
							jsonArray.put("viewall");
						}

						// Delete, bulk edit or edit on a view each count, but only together with
						// modify-all on the form.
						if(!isModifyRecordAllowed && (authModel.isDeleteRecordAllowed(reportId) || authModel.isBulkEditRecordAllowed(reportId) || authModel.isEditRecordAllowed(reportId)) && authModel.isModifyAllAllowed(pageComponentId)) {
							isModifyRecordAllowed = true;
							jsonArray.put("modifyall");
						}
						
					}
				}
				// A form with no granted action gets no entry at all rather than an empty array.
				if(jsonArray.length()>0) {
					migrationData.addModulePermission(pageComponentId.toString(), jsonArray);
				}
			} 
			
			// Pages carry a single action, "tab", and only when the page is accessible.
			if(mUtil.isPage(pageComponentId) && authModel.isPageAccessible(pageComponentId)) {
				JSONArray jsonArray = new JSONArray();
				jsonArray.put("tab");
				migrationData.addModulePermission(pageComponentId.toString(), jsonArray);
			}
			
			if(mUtil.isStatelessForm(pageComponentId) && authModel.isFormAccessible(pageComponentId)) {
				// processStatelessForm uses put, so it replaces any entry already stored for this
				// id.
				processStatelessForm(pageComponentId, migrationData.getModulePermissionJson());
			}
			
			// Views here get the edit entry only from isEditRecordAllowed; bulk edit is not
			// consulted, unlike the view branch of getUserProfilePermissions.
			if(mUtil.isView(pageComponentId)) {
				if(authModel.isViewRecordAllowed(pageComponentId)) {
					migrationData.addReportView(pageComponentId.toString());
				}
				if(authModel.isEditRecordAllowed(pageComponentId)) {
					migrationData.addReportEdit(pageComponentId.toString());
				}
				if(authModel.isDeleteRecordAllowed(pageComponentId)) {
					migrationData.addReportDelete(pageComponentId.toString());
				}
			}
			
			// Reports take only the view entry; they have no edit or delete lists here.
			if(mUtil.isReport(pageComponentId)) {
				if(authModel.isViewRecordAllowed(pageComponentId)) {					
					migrationData.addReportView(pageComponentId.toString());
				}
			}						
		}
		return migrationData;
	}
	
	/**
	 * Same conversion as getShareTabGroupPermissions, but for one share-tab user id and with one
	 * difference: granting "viewall" also appends "add". A user who can view all records of a form
	 * therefore gets add as well, even when isFormAccessible was false.
	 */
	public MigrationData getShareTabProfilePermissions(Long appId, Long userId, MigrationUtil mUtil,  List<Long> appComponents) throws Exception {
		AuthModelMig authModel = AuthModelMig.getInstance(-1, appId, null, userId);
		MigrationData migrationData = new MigrationData();

		for(Long pageComponentId:appComponents) {
			if( mUtil.isForm(pageComponentId)) {						
				JSONArray jsonArray=new JSONArray();

				if(authModel.isFormAccessible(pageComponentId)) {
					jsonArray.put("add");
				}
				
				boolean isImportAllowed = false;
				boolean isExportAllowed = false;
				boolean isViewRecordAllowed = false;
				boolean isModifyRecordAllowed = false; //for edit,delete and bulkedit access
				ArrayList<Long> reportIds = mUtil.getFormReports(pageComponentId);					
				for(Long reportId:reportIds) {
					if(mUtil.isView(reportId)){
						if(!isImportAllowed && authModel.isImportRecordAllowed(reportId)) {
							isImportAllowed = true;
							jsonArray.put("import");
						}
						if(!isExportAllowed && authModel.isExportRecordAllowed(reportId)) {
							isExportAllowed = true;
							jsonArray.put("export");
						}
						if(!isViewRecordAllowed && authModel.isViewRecordAllowed(reportId) && authModel.isViewAllAllowed(pageComponentId)) {
							isViewRecordAllowed = true;
							jsonArray.put("viewall");
							// Added together with viewall, independent of the isFormAccessible
							// check above.
							jsonArray.put("add");
						}

						if(!isModifyRecordAllowed && (authModel.isDeleteRecordAllowed(reportId) || authModel.isBulkEditRecordAllowed(reportId) || authModel.isEditRecordAllowed(reportId)) && authModel.isModifyAllAllowed(pageComponentId)) {
							isModifyRecordAllowed = true;
							jsonArray.put("modifyall");
						}
						
					}
				}
				if(jsonArray.length()>0) {
					migrationData.addModulePermission(pageComponentId.toString(), jsonArray);
				}
			} 
			
			if(mUtil.isPage(pageComponentId) && authModel.isPageAccessible(pageComponentId)) {
				JSONArray jsonArray = new JSONArray();
				jsonArray.put("tab");
				migrationData.addModulePermission(pageComponentId.toString(), jsonArray);
			}
			
			if(mUtil.isStatelessForm(pageComponentId) && authModel.isFormAccessible(pageComponentId)) {
				processStatelessForm(pageComponentId, migrationData.getModulePermissionJson());
			}
			
			if(mUtil.isView(pageComponentId)) {
				if(authModel.isViewRecordAllowed(pageComponentId)) {
					migrationData.addReportView(pageComponentId.toString());
				}
				if(authModel.isEditRecordAllowed(pageComponentId)) {
					migrationData.addReportEdit(pageComponentId.toString());
				}
				if(authModel.isDeleteRecordAllowed(pageComponentId)) {
					migrationData.addReportDelete(pageComponentId.toString());
				}
			}
			
			if(mUtil.isReport(pageComponentId)) {
				if(authModel.isViewRecordAllowed(pageComponentId)) {					
					migrationData.addReportView(pageComponentId.toString());
				}
			}						
		}
		return migrationData;
	}
	
	
	/**
	 * Converts one C4 profile user's access into C5 permissions, including field permissions,
	 * which the share-tab builders never produce. Each component is classified once, in the order
	 * form, stateless form, view, report, page. A stateless form the user cannot access therefore
	 * falls through to the later tests.
	 */
	public MigrationData getUserProfilePermissions(MigrationUtil mUtil, AuthModelMig authModel, List<Long> appComponents, Integer profileType) throws Exception {
		MigrationData migrationData=new MigrationData();
		
		for(Long pageComponentId:appComponents) {
			if( mUtil.isForm(pageComponentId)) {						
				JSONArray jsonArray=new JSONArray();

				if(authModel.isFormAccessible(pageComponentId)) {
					jsonArray.put("add");
				}
				
				boolean isImportAllowed = false;
				boolean isExportAllowed = false;
				boolean isViewRecordAllowed = false;
				boolean isModifyRecordAllowed = false; //for edit,delete and bulkedit access
				ArrayList<Long> reportIds = mUtil.getFormReports(pageComponentId);					
				for(Long reportId:reportIds) {
					if(mUtil.isView(reportId)){
						// Import and export need the permission on a view of the form and on the
						// form itself; the share-tab builders check only the view.
						if(!isImportAllowed && authModel.isImportRecordAllowed(reportId) && authModel.isImportRecordAllowed(pageComponentId)) {
							isImportAllowed = true;
							jsonArray.put("import");
						}
						if(!isExportAllowed && authModel.isExportRecordAllowed(reportId) && authModel.isExportRecordAllowed(pageComponentId)) {
							isExportAllowed = true;
							jsonArray.put("export");
						}
						// Same view-plus-form rule as the share-tab builders: view on a view of
						// the form and view-all on the form.
						if(!isViewRecordAllowed && authModel.isViewRecordAllowed(reportId) && authModel.isViewAllAllowed(pageComponentId)) {
							isViewRecordAllowed = true;
							jsonArray.put("viewall");
						}

						if(!isModifyRecordAllowed && (authModel.isDeleteRecordAllowed(reportId) || authModel.isBulkEditRecordAllowed(reportId) || authModel.isEditRecordAllowed(reportId)) && authModel.isModifyAllAllowed(pageComponentId)) {
							isModifyRecordAllowed = true;
							jsonArray.put("modifyall");
						}
						
					}
				}
				if(jsonArray.length()>0) {
					migrationData.addModulePermission(pageComponentId.toString(), jsonArray);
				}
				
				JSONObject fieldPermissionJsonObject=new JSONObject();
				// Field permissions are written only when the form hides some fields and the C4
				// profile type is 1. For other types the form has no FieldPermission entry at all.
				if(!authModel.isAllFieldsVisible(pageComponentId) && profileType.intValue() == 1) {
					
					ZCForm zcform = mUtil.getForm(pageComponentId);
					// Each field gets an array holding any of "visibility", "readonly" and
					// "download". A field with none of them is left out, so the object lists only
					// fields with some access.
					Iterator<Form_Component> iter = zcform.getFormComponentEntities();
					while(iter.hasNext()) {
						Form_Component field = iter.next();
						JSONArray fieldJsonArray=new JSONArray();
	    		
						if(authModel.isFieldAccessible(pageComponentId, field.getFormComponentId())){
							fieldJsonArray.put("visibility");
						}
	    		
						if(authModel.isFieldReadOnly(pageComponentId, field.getFormComponentId())){
							fieldJsonArray.put("readonly");
						}
	    		
						if(authModel.isFieldDownloadable(pageComponentId, field.getFormComponentId())){
							fieldJsonArray.put("download");							
						}
	    		
						if(fieldJsonArray.length() > 0) {
							fieldPermissionJsonObject.put(field.getFormComponentId().toString(),fieldJsonArray);
						}	    		
					}
					// Added even when no field qualified, so the form then appears in
					// FieldPermission with an empty object.
					migrationData.addFieldPermission(pageComponentId.toString(), fieldPermissionJsonObject);
				}
			} 
			else if(mUtil.isStatelessForm(pageComponentId) && authModel.isFormAccessible(pageComponentId)) {
				// A stateless form gets only "add". When not all of its fields are visible, an
				// empty field object is stored for it, with no per-field entries.
				processStatelessForm(pageComponentId, migrationData.getModulePermissionJson());
				JSONObject fieldPermissionJsonObject = new JSONObject();
				if(!authModel.isAllFieldsVisible(pageComponentId)) {
					migrationData.addFieldPermission(pageComponentId.toString(), fieldPermissionJsonObject);					
				}

			} else if(mUtil.isView(pageComponentId)) {
				if(authModel.isViewRecordAllowed(pageComponentId)) {
					migrationData.addReportView(pageComponentId.toString());
				}

				// Either single or bulk edit on the view grants the edit list entry.
				if(authModel.isEditRecordAllowed(pageComponentId) || authModel.isBulkEditRecordAllowed(pageComponentId)) {
					migrationData.addReportEdit(pageComponentId.toString());
				}

				if(authModel.isDeleteRecordAllowed(pageComponentId)) {
					migrationData.addReportDelete(pageComponentId.toString());
				}
			}else if(mUtil.isReport(pageComponentId)) {
				if(authModel.isViewRecordAllowed(pageComponentId)) {					
					migrationData.addReportView(pageComponentId.toString());
				}              
			} else if(mUtil.isPage(pageComponentId) && authModel.isPageAccessible(pageComponentId)) {
				// Reached only when no earlier test matched; an accessible page gets "tab".
				JSONArray jsonArray = new JSONArray();
				jsonArray.put("tab");
				migrationData.addModulePermission(pageComponentId.toString(), jsonArray);
			}				
		}
		return migrationData;
	}
	
	/**
	 * Writes ["add"] under the component id into the given module permission JSON, replacing any
	 * earlier entry for that id.
	 */
	public void processStatelessForm(Long pageComponentId, JSONObject modulePermissionJson) throws Exception {
		JSONArray jsonArray=new JSONArray();
		jsonArray.put("add");
		modulePermissionJson.put(pageComponentId.toString(), jsonArray);
	}
	
	/**
	 * Rolls back a completed migration through MigrationUtil, in the order of the steps below, and
	 * finally sets the property keyed 520 to "false". Returns "success", or "error" with status
	 * 500.
	 */
	public String revokeMigration() {
		try {
			Long appId = getAppId();
			// Runs only while the initiated flag is clear, which completeMigration ensures. An app
			// still in the initiated stage has to use revokeMigrationInitiation instead.
			if(MigrationUtil.isMigrationInitiated(appId)) {
				throw new Exception("Migration currently initiated!");
			}
			//reverting the migrated users of this application
			MigrationUtil.updateMyAppUsers(appId);
			
			//removing the migrated share tab groups of this application
			MigrationUtil.deletMyAppGroup(appId);
			
			//deleting users from migration profiles details table
			MigrationUtil.deleteProfileDetails(appId);
			
			//reverting the profiles of this application
			MigrationUtil.updateProfiles(appId);
			
			//clearing the migration completed flag in app properties
			ApplicationProperties.addOrUpdateAppProperty(null, appId, 520, "false");
		} catch (Exception e) {
			// Steps before the failing one are not undone here; the result is "error" with status
			// 500.
			logger.log(Level.SEVERE, "Revoke Migration Failed {0}",e.toString());
			response.setStatus(500);
			return "error";
		}
		return "success";
	}
	
	/**
	 * Second stage, which applies the records saved by initiateMigration. It attaches share-tab
	 * users and groups, swaps profile types so the migrated profiles take the C4 types, and points
	 * users and groups at their new profiles. It then raises profile limits when the new profiles
	 * exceed them and flips the two flags. Returns "success", or "error" with status 500; a
	 * failure leaves the initiated flag set.
	 */
	public String completeMigration() throws Exception {
		try {
			Long appId = getAppId();
			if(!MigrationUtil.isMigrationInitiated(appId)) {
				throw new Exception("Migration not initiated!");
			}
			
			// Makes the "Customer" profile created during initiation the portal default.
			// setDefaultPortalProfile throws if that row is missing, which aborts completion
			// before any user is touched.
			if(isPortalConfigured(appId)) {
				setDefaultPortalProfile(appId);
			}
						
			// The no-argument MigrationUtil is enough here because only addUser is called on the
			// instance; the other calls are static.
			MigrationUtil mUtil = new MigrationUtil();
						
			//share users
			Map<Long,Long> shareTabUsers = MigrationUtil.getUsersAndProfile(7, appId);

			//share tab groups
			Map<Long,Long> shareTabGroups = MigrationUtil.getUsersAndProfile(-1, appId);

			//profile users
			Map<Long,Long> profileUsers = MigrationUtil.getUsersAndProfile(5, appId);
			
			//adding all share tab users
			for(Map.Entry<Long, Long> entry:shareTabUsers.entrySet()) {
				Long userId = entry.getKey();
				Long profileId = entry.getValue();
				// Kind 1 is passed for share-tab users, with the C5 profile id recorded for them
				// at initiation.
				mUtil.addUser(1, userId, appId, profileId);
			}
			
			//adding all share tab groups
			for(Map.Entry<Long, Long> entry:shareTabGroups.entrySet()) {
				Long userId = entry.getKey();
				Long profileId = entry.getValue();
				// Kind 2 is passed for share-tab groups.
				mUtil.addUser(2, userId, appId, profileId);
			}
			
			//swapping profile types: 1 <-> 7 and 2 <-> 8
			ArrayList<Long> type1ProfileIds = MigrationUtil.getProfiles(1,appId);
			// All four id lists are read before any type changes. Reading type 7 after type 1 had
			// become 7 would return old and migrated profiles together, and both would then end up
			// as type 1. Example: C4 profile A of type 1 and migrated profile B of type 7 become A
			// of type 7 and B of type 1.
			ArrayList<Long> type2ProfileIds = MigrationUtil.getProfiles(2,appId);
			ArrayList<Long> type7ProfileIds = MigrationUtil.getProfiles(7,appId);
			ArrayList<Long> type8ProfileIds = MigrationUtil.getProfiles(8,appId);
			
			// The four updates use the lists captured above, so their order among themselves does
			// not matter.
			MigrationUtil.updateProfileType(type1ProfileIds, 7);
			MigrationUtil.updateProfileType(type2ProfileIds, 8);
			MigrationUtil.updateProfileType(type7ProfileIds, 1);
			MigrationUtil.updateProfileType(type8ProfileIds, 2);
			


			//updating all profile users
			MigrationUtil.updateUserProfiles(profileUsers, appId);
			
			//updating all share tab profile users
			MigrationUtil.updateUserProfiles(shareTabUsers, appId);
			
			//updating all share tab group users
			MigrationUtil.updateGroupProfiles(shareTabGroups, appId);
			
			
			//need to check profile exceeding and take action
			Map<Integer,Map<Integer, Long>> fullLimits=new HashMap<>();
			// These checks run after the type swap and the user updates, so they count profiles as
			// they stand after migration.
			boolean isProfilesExceeded = OrgUtil.isProfileExeeded(appId,1);
			boolean isPortalProfilesExceeded = OrgUtil.isProfileExeeded(appId,2);
			
			//update plans
			if(isProfilesExceeded || isPortalProfilesExceeded) {
				if(isProfilesExceeded) {
					//get profile count and compute
					int currentCount = OrgUtil.getActiveProfileCnt(null, appId,1);
					// The new limit is the active count plus 20; for example, 33 active profiles
					// raise the limit to 53.
					Long newCount = (long)(currentCount+20);
					Map<Integer,Long> profilesLimitMap = new HashMap<Integer, Long>();
					profilesLimitMap.put(Limit.PROFILES.getLimitKey(), newCount);
					fullLimits.put(0, profilesLimitMap);
				}
				if(isPortalProfilesExceeded) {
					//get profile count and compute
					int currentCount = OrgUtil.getActiveProfileCnt(null, appId,2);
					Long newCount = (long)(currentCount+20);
					// Both limits go into one inner map under key 0, so when both are exceeded a
					// single addOrUpdatePricingLimits call carries both.
					Map<Integer,Long> portalProfilesLimitMap = fullLimits.containsKey(0) ? fullLimits.get(0) : new HashMap<Integer, Long>();
					portalProfilesLimitMap.put(Limit.PORTAL_PROFILES.getLimitKey(), newCount);
					fullLimits.put(0, portalProfilesLimitMap);
				}
	            // The limits are written to the plan obtained for getSharedBy().
	            UpdatePlanBean bean = UpdatePlanImpl.getInstance(getSharedBy());
	            bean.addOrUpdatePricingLimits(fullLimits);
			}
			
			//marking the migration as completed and clearing the initiated flag
			ApplicationProperties.addOrUpdateAppProperty(null, appId, 520, "true");
			// Completed is set before initiated is cleared. If the second write fails, both flags
			// read "true" and the method returns "error".
			ApplicationProperties.addOrUpdateAppProperty(null, appId, 313, "false");	
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Migration Completion Failed {0}",e.toString());
			response.setStatus(500);
			return "error";
		}

		return "success";
	}
	
	/**
	 * Inserts the "Customer" profile row of type 8 for the current app and returns its generated
	 * PROFILE_ID, throwing when the persistence layer did not fill one in.
	 */
	public long createDefaultPortalProfile() throws Exception {
		// In the admin tool the account's super admin is recorded as creator and modifier;
		// otherwise it is the logged-in user.
		String loginUserZuid = String.valueOf(isFromAdminTool() ? ZCAccountUsers.getInstance().getSuperAdminZuid() : getLoginUserZuid());
		Long loginUserId = AppCreatorAuthUtil.getUserID(loginUserZuid);
		// Holds System.currentTimeMillis(), so both datetime columns receive milliseconds.
		Long currentTimeSec = System.currentTimeMillis();
		
		DataObject dobj = new WritableDataObject();
		Row userRow = new Row("Profiles");
		userRow.set("APPLICATION_ID", getAppId());
		// The link name is the lower-cased display name, "customer".
		userRow.set("LINK_NAME", "Customer".toLowerCase());
		userRow.set("NAME", "Customer");
		userRow.set("DESCRIPTION", "This is the default profile having only add and view permission.");
		userRow.set("CREATED_BY", loginUserId);
		userRow.set("MODIFIED_BY", loginUserId);
		userRow.set("TYPE", 8);
		userRow.set("CREATED_DATETIME", currentTimeSec);
		userRow.set("MODIFIED_DATETIME", currentTimeSec);
		
		dobj.addRow(userRow);
		// Written through getPersistenceLite(), whereas setDefaultPortalProfile updates through
		// getPersistence().
		AppCreatorUtil.getPersistenceLite().add(dobj);

		// The id is read back from the same Row after add, which relies on the add call setting
		// the generated key on it.
		Long profileId = (Long) userRow.get("PROFILE_ID");
		if(profileId == null) {
			throw new Exception("Not able to create default portal profile");
		}
		
		return profileId;
	}
	/**
	 * Looks up the app's "Customer" profile of type 8 and stores its id as DEFAULT_PROFILE_ID on
	 * the app's Customer_Portals row. Throws when either the profile or the portal row is missing.
	 */
	public void setDefaultPortalProfile(long appId) throws Exception {
	    SelectQuery defaultProfileSelect = new SelectQueryImpl(Table.getTable("Profiles"));
	    defaultProfileSelect.addSelectColumn(new Column("Profiles", "PROFILE_ID"));

	    // Name, application and type must all match, so a profile named "Customer" of another type
	    // is ignored.
	    Criteria defaultProfileCrit = ZCCriteria.get(
	        new Column("Profiles", "NAME"),
	        "Customer",
	        0
	    );
	    defaultProfileCrit = defaultProfileCrit.and(ZCCriteria.get(
	        new Column("Profiles", "APPLICATION_ID"),
	        Long.valueOf(appId),
	        0
	    ));
	    defaultProfileCrit = defaultProfileCrit.and(ZCCriteria.get(
	        new Column("Profiles", "TYPE"),
	        Integer.valueOf(8),
	        0
	    ));

	    defaultProfileSelect.setCriteria(defaultProfileCrit);
	    Long profileId = null;
	    try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(defaultProfileSelect)) {
	        // Only the first matching row is used.
	        if (ds.next()) {
	            profileId = (Long) ds.getValue("PROFILE_ID");
	        } else {
	            throw new Exception("Default Portal Profile 'Customer' not found!");
	        }
	    }
	    // Also covers a row that exists but whose PROFILE_ID value is null.
	    if (profileId == null) {
	        throw new Exception("Default Portal Profile 'Customer' not found!");
	    }
	    
	    SelectQuery portalSelect = new SelectQueryImpl(Table.getTable("Customer_Portals"));
	    portalSelect.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
	    portalSelect.addSelectColumn(new Column("Customer_Portals", "DEFAULT_PROFILE_ID"));
	    portalSelect.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
	    portalSelect.setCriteria(ZCCriteria.get(
	        new Column("Customer_Portals", "APPLICATION_ID"),
	        appId,
	        0
	    ));

	    // Fetches the portal row into a DataObject so it can be changed and written back with
	    // update.
	    DataObject dobj = AppCreatorUtil.getPersistence().get(portalSelect);
	    // When the app has several portal rows, only the one getRow returns is updated.
	    Row row = dobj.getRow("Customer_Portals");
	    if (row == null) {
	        throw new Exception("No row found in Customer_Portals table for appId: " + appId);
	    }

	    row.set("DEFAULT_PROFILE_ID", profileId);
	    dobj.updateRow(row);
	    AppCreatorUtil.getPersistence().update(dobj);
	}

	
	/**
	 * True when the application metadata has a customer portal entity; initiateMigration and
	 * completeMigration both branch on it.
	 */
	private boolean isPortalConfigured(Long appId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApplication = mmb.getApplication(appId);
		return zcApplication.getCustomerPortalEntity() != null;
	}
	
	/**
	 * Builds a zip of PDFs for the app: one summary list, then one file per C4 profile user and
	 * one per share-tab user or group. With isPortalUsers false it covers non-portal users and
	 * share-tab entries; with true, only users whose C5 profile has type 8. Returns "success" or
	 * "error" and closes both streams in finally.
	 */
	public static String generatePdf(OutputStream  out, Long appId, String loginEmailId, Locale locale, boolean isPortalUsers) {
		// Every pdfGen call below receives this ZipOutputStream and therefore writes a zip entry
		// rather than raw bytes.
		OutputStream zip = new ZipOutputStream(out);
		try {			
			MigrationUtil mUtil = new MigrationUtil(appId);
			
			// Tag 4 holds each user's C4 profile id and tag 5 the C5 one, as recorded by
			// initiateMigration.
			Map<Long,Long> c4Users = MigrationUtil.getUsersAndProfile(4, appId);
			ArrayList<Long> appComponents = mUtil.getApplicationComponents(appId);
			
			Map<Long, Long> c5Users = MigrationUtil.getUsersAndProfile(5, appId);
			Map<Long, Long> shareTabUsers = new HashMap<Long, Long>();
			
			// Share-tab users (tag 7) and groups (tag -1) are merged into one map, and only for
			// the non-portal export.
			if(!isPortalUsers) {
				shareTabUsers = MigrationUtil.getUsersAndProfile(7,appId);
				shareTabUsers.putAll(MigrationUtil.getUsersAndProfile(-1,appId));
			}
			
			ArrayList<Long> formsAndReports = new ArrayList<>();
			ArrayList<Long> pages = new ArrayList<>();
			// Reorders the components so that each form or stateless form is followed by its
			// reports and all pages come last; any other component is dropped. The HTML builders
			// depend on this order, because a form or page row opens a section and the rows after
			// it belong to that section.
			for(Long pageComponentId: appComponents) {
				if(mUtil.isForm(pageComponentId) || mUtil.isStatelessForm(pageComponentId)) {
					formsAndReports.add(pageComponentId);
					formsAndReports.addAll(mUtil.getFormReports(pageComponentId));
				}
				if(mUtil.isPage(pageComponentId)) {
					pages.add(pageComponentId);
				}
			}
			
			// The list is refilled in place, so the caller's list from getApplicationComponents
			// now holds the new order.
			appComponents.clear();
			appComponents.addAll(formsAndReports);
			appComponents.addAll(pages);
			
			ArrayList<Long> userIds = new ArrayList<Long>();
			Set<Long> portalUserIds = new HashSet<Long>();
			
			// Users whose C5 profile has type 8 are portal users. A user present only in c4Users
			// is in neither collection and counts as non-portal in the per-user loop below.
			for(Map.Entry<Long, Long> entry:c5Users.entrySet()) {
				Long userId = entry.getKey();
				Long c5ProfileId = c5Users.get(userId);
				if(MigrationUtil.getProfileType(c5ProfileId) == 8) {
					portalUserIds.add(userId);
				} else {
					userIds.add(userId);
				}
			}
			
			// Summary page: application name, author and date, followed by a table of email, C4
			// profile and C5 profile per user.
			StringBuilder htmlContent1 = new StringBuilder();
			htmlContent1.append(HtmlConstants.getUserHeader());							
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			String appName = app.getApplicationName();
			
			htmlContent1.append(HtmlConstants.applicationDetailsDiv);
			
			htmlContent1.append(HtmlConstants.appNameDiv);
			htmlContent1.append("Application Name: ");
			htmlContent1.append(HtmlConstants.spanStart);
			// The application name, emails and profile names are HTML-escaped before insertion.
			htmlContent1.append(escapeHtml(appName));
			htmlContent1.append(HtmlConstants.spanEnd);			
			htmlContent1.append(HtmlConstants.divEnd);
			
			htmlContent1.append(HtmlConstants.generatedByDiv);
			htmlContent1.append("File Generated By: ");
			htmlContent1.append(HtmlConstants.spanStart);
			htmlContent1.append(escapeHtml(loginEmailId));
			htmlContent1.append(HtmlConstants.spanEnd);			
			htmlContent1.append(HtmlConstants.divEnd);
			
			htmlContent1.append(HtmlConstants.generatedDateDiv);
			htmlContent1.append("File Generated on: ");
			htmlContent1.append(HtmlConstants.spanStart);
			// The short date style follows the caller's locale; for US English this is the M/d/yy
			// pattern.
			DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);			
			String formattedDate = df.format(new Date());
			htmlContent1.append(formattedDate);
			htmlContent1.append(HtmlConstants.spanEnd);			
			htmlContent1.append(HtmlConstants.divEnd);
			
			htmlContent1.append(HtmlConstants.divEnd);
			

			// Non-portal table: profile users first, then share-tab users and groups, whose C4
			// column reads "Share Tab".
			if(!isPortalUsers) {
				htmlContent1.append(HtmlConstants.tableContainerDiv);
				htmlContent1.append(HtmlConstants.userTableStart); 
				htmlContent1.append(HtmlConstants.userTableHeader);
				htmlContent1.append(HtmlConstants.tHeadEnd);
				
				htmlContent1.append(HtmlConstants.tBodyStart);
				// userIds holds only users that have a tag 5 entry with a non-portal profile type.
				for(Long userId: userIds) {
					htmlContent1.append(HtmlConstants.rowStart);
					htmlContent1.append(HtmlConstants.tdStartPerm);
					htmlContent1.append(escapeHtml(MigrationUtil.getEmailForUserId(userId)));
					htmlContent1.append(HtmlConstants.tdEnd);
					
					htmlContent1.append(HtmlConstants.tdStartPerm);
					htmlContent1.append(escapeHtml(MigrationUtil.getProfileName(c4Users.get(userId))));
					htmlContent1.append(HtmlConstants.tdEnd);
					
					htmlContent1.append(HtmlConstants.tdStartPerm);
					htmlContent1.append(escapeHtml(MigrationUtil.getProfileName(c5Users.get(userId))));
					htmlContent1.append(HtmlConstants.tdEnd);
					htmlContent1.append(HtmlConstants.rowEnd);
				}

				// The C5 column shows the profile recorded for the share-tab entry.
				for(Map.Entry<Long, Long> entry:shareTabUsers.entrySet()) {
					Long userId = entry.getKey();
					htmlContent1.append(HtmlConstants.rowStart);
					htmlContent1.append(HtmlConstants.tdStartPerm);
					htmlContent1.append(escapeHtml(MigrationUtil.getEmailForUserId(userId)));
					htmlContent1.append(HtmlConstants.tdEnd);
					
					htmlContent1.append(HtmlConstants.tdStartPerm);
					htmlContent1.append("Share Tab");
					htmlContent1.append(HtmlConstants.tdEnd);
					
					htmlContent1.append(HtmlConstants.tdStartPerm);
					htmlContent1.append(escapeHtml(MigrationUtil.getProfileName(entry.getValue())));
					htmlContent1.append(HtmlConstants.tdEnd);
					htmlContent1.append(HtmlConstants.rowEnd);
				}
				htmlContent1.append(HtmlConstants.tableEnd);
				htmlContent1.append(HtmlConstants.divEnd);				
			}
			
			// The portal table is written only when at least one portal user exists, and it ends
			// with the footer.
			if(isPortalUsers && !portalUserIds.isEmpty()) {
				htmlContent1.append(HtmlConstants.tableContainerDiv);
				htmlContent1.append(HtmlConstants.userTableStart); 
				htmlContent1.append(HtmlConstants.userTableHeader);
				htmlContent1.append(HtmlConstants.tHeadEnd);

				htmlContent1.append(HtmlConstants.tBodyStart);
				for(Long userId: portalUserIds) {
					htmlContent1.append(HtmlConstants.rowStart);
					htmlContent1.append(HtmlConstants.tdStartPerm);
					htmlContent1.append(escapeHtml(MigrationUtil.getEmailForUserId(userId)));
					htmlContent1.append(HtmlConstants.tdEnd);
					
					htmlContent1.append(HtmlConstants.tdStartPerm);
					htmlContent1.append(escapeHtml(MigrationUtil.getProfileName(c4Users.get(userId))));
					htmlContent1.append(HtmlConstants.tdEnd);
					
					htmlContent1.append(HtmlConstants.tdStartPerm);
					htmlContent1.append(escapeHtml(MigrationUtil.getProfileName(c5Users.get(userId))));
					htmlContent1.append(HtmlConstants.tdEnd);
					htmlContent1.append(HtmlConstants.rowEnd);
				}

				htmlContent1.append(HtmlConstants.tableEnd);
				htmlContent1.append(HtmlConstants.divEnd);
				htmlContent1.append(HtmlConstants.getFooter());
			}				
 			

			
			// The entry is named "UsersList.pdf" or "PortalUsersList.pdf".
			pdfGen((isPortalUsers ? "Portal":"")+"UsersList.pdf",htmlContent1.toString(),zip);
			
			// One PDF per C4 user on the side being exported.
			for(Map.Entry<Long, Long> entry:c4Users.entrySet()) {
				Long userId = entry.getKey();
				Long c4ProfileId = c4Users.get(userId);
				Long c5ProfileId = c5Users.get(userId);
				boolean isPortalUser = portalUserIds.contains(userId);
				// Keeps a user when their portal status equals isPortalUsers.
				if((isPortalUsers && isPortalUser) || (!isPortalUsers && !isPortalUser)) {
						StringBuilder htmlContent = c4UsersPdfGen(userId, c4ProfileId, c5ProfileId, appId, appComponents, mUtil, isPortalUser, loginEmailId, locale);
						
						// c4UsersPdfGen returns null for Administrator and Developer users, who
						// get no file. Other entries go under "Users/" or "Portal Users/" named by
						// email, for example Users/<email>_user.pdf.
						if(htmlContent!=null) {
							pdfGen((isPortalUser ? "Portal Users/":"Users/")+MigrationUtil.getEmailForUserId(userId)+ (isPortalUser ? "_portalUser.pdf":"_user.pdf"),htmlContent.toString(),zip);
						}						
				}
			}

			
			// Share-tab entries are built from the tag -1 model and land under "Users/" with a
			// _shareTabUser suffix; pdfGen resolves any name clash.
			for(Map.Entry<Long, Long> entry:shareTabUsers.entrySet()) {
				Long userId = entry.getKey();
				Long c5ProfileId = shareTabUsers.get(userId);
				StringBuilder htmlContent = shareTabUsersPdfGen(userId, c5ProfileId, appId, appComponents, mUtil, loginEmailId, locale);
				pdfGen("Users/"+MigrationUtil.getEmailForUserId(userId)+ "_shareTabUser.pdf",htmlContent.toString(),zip);
			}

			// Resets the static name set for the next export; this is skipped when an exception
			// jumps to the catch.
			zipFileNames.clear();
			return "success";
		}	
		catch (Exception e) {
			// Any failure, including a non-200 reply from the PDF service, ends the whole export;
			// entries written so far stay in the stream.
			logger.log(Level.SEVERE, "PDF Generation Failed",e);
			return "error";
		} finally {
			// Closing the ZipOutputStream writes the zip's central directory and also closes the
			// stream it wraps; the explicit flush and close of out follow that call.
			try {
				if(zip != null) {
					zip.flush();
					zip.close();
				}
				
				if(out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				logger.log(Level.SEVERE, "PDF Generation Failed in finally block",e);
			}

		}
	}
		
	/**
	 * Writes one user's or group's comparison PDF straight to out, without a zip. Users recorded
	 * under tag 4 or 5 get the C4-versus-C5 report, and everyone else gets the share-tab report.
	 * Returns "error" when migration is not initiated, when generation fails, or when the user
	 * holds an Administrator or Developer profile; out is closed in finally.
	 */
	public String generateSinglePdf(OutputStream out) {
		try {
			Long appId = getAppId();
			Long userId = getUserId();
			// isGroups() marks getUserId() as a group id, so groups skip the migration type
			// lookup.
			Boolean isGroups = isGroups();
			
			if(!MigrationUtil.isMigrationInitiated(appId)) {
				throw new Exception("Migration not initiated!");
			}
			
			// Admin-tool downloads show a fixed label as author instead of an email.
			String loginEmailId = isFromAdminTool() ? "Example Support" : AppCreatorUtil.getEmailFromZuid(getLoginUserZuid());
			Locale locale = getRequestLocale();
			
			MigrationUtil mUtil = new MigrationUtil(appId);

			
			ArrayList<Long> appComponents = mUtil.getApplicationComponents(appId);

			ArrayList<Long> formsAndReports = new ArrayList<>();
			ArrayList<Long> pages = new ArrayList<>();
			// Same reordering as in generatePdf: each form is grouped with its reports, and pages
			// come last.
			for(Long pageComponentId: appComponents) {
				if(mUtil.isForm(pageComponentId) || mUtil.isStatelessForm(pageComponentId)) {
					formsAndReports.add(pageComponentId);
					formsAndReports.addAll(mUtil.getFormReports(pageComponentId));
				}
				if(mUtil.isPage(pageComponentId)) {
					pages.add(pageComponentId);
				}
			}
			
			appComponents.clear();
			appComponents.addAll(formsAndReports);
			appComponents.addAll(pages);

			// Groups default to 7, which is neither 4 nor 5, so they always take the share-tab
			// branch.
			int migrationProfileType = 7;
			if(!isGroups) {
				migrationProfileType = MigrationUtil.getMigrationProfileType(userId, appId);	
			}
			StringBuilder htmlContent = null;

			if(migrationProfileType != 4 && migrationProfileType != 5) {
				// Both lookups are filtered to this id; tag 7 (users) and tag -1 (groups) are
				// merged so either kind finds its C5 profile.
				Map<Long, Long> shareTabUsersMap = MigrationUtil.getUsersAndProfile(7, appId,userId);
				shareTabUsersMap.putAll(MigrationUtil.getUsersAndProfile(-1,appId,userId));
				Long c5ProfileId = shareTabUsersMap.get(userId);
				htmlContent = shareTabUsersPdfGen(userId, c5ProfileId, appId, appComponents, mUtil,loginEmailId,locale);
				// out is not a ZipOutputStream, so pdfGen copies the bytes straight into it, and
				// the entry name only feeds the duplicate check.
				pdfGen("Users/"+MigrationUtil.getEmailForUserId(userId)+ "_shareTabUser.pdf",htmlContent.toString(),out);
			} else {
				// The single-id lookups return maps holding at most this id.
				Map<Long,Long> c4User = MigrationUtil.getUsersAndProfile(4, appId,userId);
				Map<Long,Long> c5User = MigrationUtil.getUsersAndProfile(5, appId,userId);
				Long c4ProfileId = c4User.get(userId);
				Long c5ProfileId = c5User.get(userId);
				boolean isPortalUser = false;
				// A C5 profile of type 8 marks a portal user, which changes the user label in the
				// PDF.
				if(MigrationUtil.getProfileType(c5ProfileId) == 8) {
					isPortalUser = true;
				}
				htmlContent = c4UsersPdfGen(userId, c4ProfileId, c5ProfileId, appId, appComponents, mUtil, isPortalUser, loginEmailId, locale);					
				
				if(htmlContent!=null) {
					pdfGen((isPortalUser ? "Portal Users/":"Users/")+MigrationUtil.getEmailForUserId(userId)+ (isPortalUser ? "_portalUser.pdf":"_user.pdf"),htmlContent.toString(),out);
				}						
			}

			// A null here means c4UsersPdfGen skipped an Administrator or Developer, so nothing
			// was written to out.
			if(htmlContent == null) {
				return "error";
			}
				
			zipFileNames.clear();			
			return "success";
		}	
		catch (Exception e) {
			logger.log(Level.SEVERE, "PDF Generation Failed",e);
			return "error";
		} finally {
			try {
				if(out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				logger.log(Level.SEVERE, "PDF Generation Failed in finally block",e);
			}

		}
	}
	
	/**
	 * Undoes only the first stage: it deletes the per-user profile records and the profiles
	 * created by initiateMigration, then clears the initiated flag so initiateMigration can run
	 * again.
	 */
	public String revokeMigrationInitiation() {
		try {
			Long appId = getAppId();
			if(!MigrationUtil.isMigrationInitiated(appId)) {
				throw new Exception("Migration not initiated!");
			}
			//deleting users from migration profiles details table
			MigrationUtil.deleteProfileDetails(appId);
			
			//deleting migration profiles
			MigrationUtil.deleteMigratedProfiles(appId);
			
			
			//removing migration initiation from app properties
			ApplicationProperties.addOrUpdateAppProperty(null, appId, 313, "false");	
		}
		catch (Exception e) {
			// Records already deleted stay deleted, and the initiated flag keeps its "true" value.
			logger.log(Level.SEVERE, "Revoking Migration Initiation Failed {0}",e.toString());
			response.setStatus(500);
			return "error";
		}

		return "success";
	}

	
	/**
	 * Builds the HTML for one C4 profile user: a header block, then a table whose rows show a
	 * C4/C5 access pair per permission for forms, views, reports, stateless forms and pages. Rows
	 * are grouped in sections, each opened by a form, stateless form or page, and a section is
	 * kept only if at least one of its cells grants access on either side. Sections stop being
	 * added once the text would pass the size cap, and a trim note is appended.
	 */
	public static StringBuilder c4UsersPdfGen(Long userId, Long c4ProfileId, Long c5ProfileId, Long appId, List<Long> appComponents, MigrationUtil mUtil, boolean isPortalUser, String loginEmailId,Locale locale) throws Exception {
		StringBuilder htmlContent = new StringBuilder();
		// Escaped once here and reused in the header.
		loginEmailId = escapeHtml(loginEmailId);

		//no pdf for Administrator and Developer profiles
		if(MigrationUtil.getProfileName(c4ProfileId).equals("Administrator") || MigrationUtil.getProfileName(c4ProfileId).equals("Developer")) {
			// A null result tells both callers to write no file.
			return null;
		}
		

		// Two models of the same user: the tag-4 model answers for the C4 profile and the tag-5
		// model for the migrated C5 profile. Every cell below asks both.
		AuthModelMig authModel = AuthModelMig.getInstance(4, appId, c4ProfileId, userId);
		AuthModelMig c5authModel = AuthModelMig.getInstance(5, appId, c5ProfileId, userId);

		// Header block: application, author and date, then the user, C4 profile and C5 profile,
		// closed by the two divEnd calls after it.
		htmlContent.append(HtmlConstants.getHeader());							
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		String appName = escapeHtml(app.getApplicationName());
		
		htmlContent.append(HtmlConstants.detailsContainerDiv);
		htmlContent.append(HtmlConstants.applicationDetailsDiv);
		
		htmlContent.append(HtmlConstants.appNameDiv);
		htmlContent.append("Application Name: ");
		htmlContent.append(HtmlConstants.spanStart);
		htmlContent.append(appName);
		htmlContent.append(HtmlConstants.spanEnd);			
		htmlContent.append(HtmlConstants.divEnd);
		
		htmlContent.append(HtmlConstants.generatedByDiv);
		htmlContent.append("File Generated By: ");
		htmlContent.append(HtmlConstants.spanStart);
		htmlContent.append(loginEmailId);
		htmlContent.append(HtmlConstants.spanEnd);			
		htmlContent.append(HtmlConstants.divEnd);
		
		htmlContent.append(HtmlConstants.generatedDateDiv);
		htmlContent.append("File Generated on: ");
		htmlContent.append(HtmlConstants.spanStart);
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);			
		String formattedDate = df.format(new Date());
		htmlContent.append(formattedDate);
		htmlContent.append(HtmlConstants.spanEnd);			
		htmlContent.append(HtmlConstants.divEnd);
		htmlContent.append(HtmlConstants.divEnd);

		
		
		htmlContent.append(HtmlConstants.userDetailsDiv);
		htmlContent.append(HtmlConstants.userNameDiv);
		// Portal users are labelled differently; the rest of the layout is identical.
		htmlContent.append(isPortalUser ? "Portal User: ":"User: ");
		htmlContent.append(HtmlConstants.spanStart);
		htmlContent.append(escapeHtml(MigrationUtil.getEmailForUserId(userId)));
		htmlContent.append(HtmlConstants.spanEnd);			
		htmlContent.append(HtmlConstants.divEnd);
		
		htmlContent.append(HtmlConstants.c4ProfileDiv);
		htmlContent.append("C4 Profile: ");
		htmlContent.append(HtmlConstants.spanStart);
		htmlContent.append(escapeHtml(MigrationUtil.getProfileName(c4ProfileId)));
		htmlContent.append(HtmlConstants.spanEnd);			
		htmlContent.append(HtmlConstants.divEnd);
		
		htmlContent.append(HtmlConstants.c5ProfileDiv);
		htmlContent.append("C5 Permission: ");
		htmlContent.append(HtmlConstants.spanStart);
		htmlContent.append(escapeHtml(MigrationUtil.getProfileName(c5ProfileId)));
		htmlContent.append(HtmlConstants.spanEnd);			
		htmlContent.append(HtmlConstants.divEnd);
		
		htmlContent.append(HtmlConstants.divEnd);
		htmlContent.append(HtmlConstants.divEnd);
		
		
		// The help icons explain the pairs that getAccessIcon renders in each cell.
		htmlContent.append(HtmlConstants.accessDetailsContainerDiv);
		htmlContent.append(HtmlConstants.helpIcons);
		htmlContent.append(HtmlConstants.divEnd);
		
		
		// Table opening; each section adds its own tbody inside it.
		htmlContent.append(HtmlConstants.tableContainerDiv);
		htmlContent.append(HtmlConstants.tableStart); 
		htmlContent.append(HtmlConstants.tableHeader);
		htmlContent.append(HtmlConstants.tHeadEnd);

		// formContent collects the current section, isMinOneCompAccessible records whether any
		// cell in it grants access, and firstLoop stops the first component from flushing an empty
		// section.
		StringBuilder formContent=new StringBuilder();
		boolean isPdfLimitExceeded = false;
		boolean isMinOneCompAccessible = false;
		boolean firstLoop = true;
		for(Long pageComponentId: appComponents) {
			boolean isForm = mUtil.isForm(pageComponentId);
			boolean isStatelessForm = mUtil.isStatelessForm(pageComponentId);
			boolean isPage = mUtil.isPage(pageComponentId);	
			//a new form, stateless form or page starts a new section; flush the previous one if it has any access
			if(!firstLoop && (isForm || isStatelessForm || isPage)) {
				// Only accessible sections are appended; an inaccessible one is dropped when
				// formContent is replaced below.
				if(isMinOneCompAccessible) {
					isMinOneCompAccessible = false;
					formContent.append(HtmlConstants.tBodyEnd);
					// Size cap on the HTML: 300000 characters minus pdfEndLength. Example: with
					// 295000 characters built and a 6000-character section, the total of 301000
					// passes 300000, so for any non-negative pdfEndLength the loop stops and this
					// section and all later ones are omitted.
					if((htmlContent.length() + formContent.length()) > 300000L - HtmlConstants.pdfEndLength) {
						isPdfLimitExceeded = true;
						break;
					} else {
						htmlContent.append(formContent);
					}					
				}
				// A fresh builder starts the next section whether or not the previous one was
				// kept.
				formContent= new StringBuilder();
			}
			
			// Fetched for every component, but only the form branch uses the list.
			ArrayList<Long> viewIds = mUtil.getFormViews(pageComponentId);					
			if( isForm) {						
				formContent.append(HtmlConstants.tBodyStart);
				formContent.append(HtmlConstants.formRowStart); 
				formContent.append(HtmlConstants.tdStartFormComp);
				formContent.append("F : ");
				formContent.append(HtmlConstants.formNameSpan);
				formContent.append(MigrationUtil.getPagecomponentName(pageComponentId));
				formContent.append(HtmlConstants.spanEnd);			
				formContent.append(HtmlConstants.tdEnd);
				

				formContent.append(HtmlConstants.tdStartPerm);
	    		// The add cell compares form access on the two sides.
	    		boolean c4Accessible = authModel.isFormAccessible(pageComponentId);
	    		boolean c5Accessible = c5authModel.isFormAccessible(pageComponentId);
	    		if(c4Accessible || c5Accessible) {
	    			isMinOneCompAccessible = true;
	    		}
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
				formContent.append(HtmlConstants.tdEnd);
	    		
				formContent.append(HtmlConstants.tdStartPerm);
				boolean isImportAllowed = false;
				boolean isC5ImportAllowed = false;
				boolean isImportEnabled = false;
				for(Long viewId:viewIds) {
					isImportAllowed = isImportAllowed || authModel.isImportRecordAllowed(viewId);
					isC5ImportAllowed = isC5ImportAllowed || c5authModel.isImportRecordAllowed(viewId);
				}
				// C4 import counts only when some view allows it and the form itself allows it,
				// matching getUserProfilePermissions; the C5 side needs only a view. Example:
				// import allowed on a view but not on the form shows C4 as not allowed.
				isImportEnabled = isImportAllowed && authModel.isImportRecordAllowed(pageComponentId);
				if(isImportEnabled || isC5ImportAllowed) {
					isMinOneCompAccessible = true;
				}
				formContent.append(HtmlConstants.getAccessIcon(isImportEnabled, isC5ImportAllowed));	    			    		
				formContent.append(HtmlConstants.tdEnd);
			    		
				formContent.append(HtmlConstants.tdStartPerm);
				boolean isExportAllowed = false;
				boolean isC5ExportAllowed = false;
				boolean isExportEnabled = false;
				for(Long viewId:viewIds) {
					isExportAllowed = isExportAllowed || authModel.isExportRecordAllowed(viewId);
					isC5ExportAllowed = isC5ExportAllowed || c5authModel.isExportRecordAllowed(viewId);
				}
				// Export uses the same two-level rule as import.
				isExportEnabled = isExportAllowed && authModel.isExportRecordAllowed(pageComponentId);
				formContent.append(HtmlConstants.getAccessIcon(isExportEnabled, isC5ExportAllowed));
				if(isExportEnabled || isC5ExportAllowed) {
					isMinOneCompAccessible = true;
				}
				formContent.append(HtmlConstants.tdEnd);
	    		
				formContent.append(HtmlConstants.tdStartPerm);
				boolean isViewRecordAllowed = false;
				boolean isViewAllRecordAllowed = false;
				for(Long viewId:viewIds) {
					isViewRecordAllowed = isViewRecordAllowed || authModel.isViewRecordAllowed(viewId);
				}
				// C4 view-all needs view on some view plus view-all on the form; the C5 value is
				// read directly from the form.
				isViewAllRecordAllowed = isViewRecordAllowed && authModel.isViewAllAllowed(pageComponentId);
				boolean isC5ViewAll = c5authModel.isViewAllAllowed(pageComponentId);
				formContent.append(HtmlConstants.getAccessIcon(isViewAllRecordAllowed, isC5ViewAll));
				if(isViewAllRecordAllowed || isC5ViewAll) {
					isMinOneCompAccessible = true;
				}
				formContent.append(HtmlConstants.tdEnd);
	    		
				formContent.append(HtmlConstants.tdStartPerm);
				boolean isEditRecordAllowed = false;
				boolean isDeleteRecordAllowed = false;
				boolean isModifyAllRecordAllowed = false;
				for(Long viewId:viewIds) {
					isEditRecordAllowed = isEditRecordAllowed || authModel.isBulkEditRecordAllowed(viewId) || authModel.isEditRecordAllowed(viewId);
					isDeleteRecordAllowed = isDeleteRecordAllowed || authModel.isDeleteRecordAllowed(viewId);
				}
				// C4 modify-all needs edit, bulk edit or delete on some view, plus modify-all on
				// the form.
				isModifyAllRecordAllowed = (isEditRecordAllowed || isDeleteRecordAllowed) && authModel.isModifyAllAllowed(pageComponentId);
				boolean isC5ModifyAll = c5authModel.isModifyAllAllowed(pageComponentId);
				formContent.append(HtmlConstants.getAccessIcon(isModifyAllRecordAllowed, isC5ModifyAll));
				if(isModifyAllRecordAllowed || isC5ModifyAll) {
					isMinOneCompAccessible = true;
				}
				formContent.append(HtmlConstants.tdEnd);
	    		
				formContent.append(HtmlConstants.tdStartPerm);
				// The all-fields cell counts as access when either side shows every field.
				boolean isC4AllFields = authModel.isAllFieldsVisible(pageComponentId);
				boolean isC5AllFields = c5authModel.isAllFieldsVisible(pageComponentId);
				formContent.append(HtmlConstants.getAccessIcon(isC4AllFields, isC5AllFields));
				if(isC4AllFields || isC5AllFields) {
					isMinOneCompAccessible = true;
				}
				formContent.append(HtmlConstants.tdEnd);
	    		
	    		
				// Empty cells fill the remaining columns of the form row.
				for(int i=0;i<6;i++) {
					formContent.append(HtmlConstants.tdStartPerm);
					formContent.append(HtmlConstants.tdEnd);
				}
			} else if(mUtil.isView(pageComponentId)) {
				// View rows add no tbody start of their own; they continue the section of the form
				// before them, leaving twelve empty cells before their view, edit and delete
				// pairs.
				formContent.append(HtmlConstants.reportRowStart);
				formContent.append(HtmlConstants.tdStartReportComp);
				formContent.append("R : ");
				formContent.append(HtmlConstants.reportNameSpan);
				formContent.append(MigrationUtil.getPagecomponentName(pageComponentId));
				formContent.append(HtmlConstants.spanEnd);			
				formContent.append(HtmlConstants.tdEnd);
				
				for(int i=0;i<12;i++) {
					formContent.append(HtmlConstants.tdStartPerm);
					formContent.append(HtmlConstants.tdEnd);
				}
				
				formContent.append(HtmlConstants.tdStartPerm);
				boolean c4Accessible = authModel.isViewRecordAllowed(pageComponentId);
	    		boolean c5Accessible = c5authModel.isViewRecordAllowed(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
				if(c4Accessible || c5Accessible) {
					isMinOneCompAccessible = true;
				}
				formContent.append(HtmlConstants.tdEnd);
				
				formContent.append(HtmlConstants.tdStartPerm);
				c4Accessible = authModel.isEditRecordAllowed(pageComponentId);
	    		c5Accessible = c5authModel.isEditRecordAllowed(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
				if(c4Accessible || c5Accessible) {
					isMinOneCompAccessible = true;
				}
				formContent.append(HtmlConstants.tdEnd);
				
				formContent.append(HtmlConstants.tdStartPerm);
				c4Accessible = authModel.isDeleteRecordAllowed(pageComponentId);
	    		c5Accessible = c5authModel.isDeleteRecordAllowed(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
				if(c4Accessible || c5Accessible) {
					isMinOneCompAccessible = true;
				}
				formContent.append(HtmlConstants.tdEnd);
			} else if(mUtil.isReport(pageComponentId))  {
				// Reports other than views show only the view pair, with empty cells on either
				// side of it.
				formContent.append(HtmlConstants.reportRowStart);
				formContent.append(HtmlConstants.tdStartReportComp);
				formContent.append("R : ");
				formContent.append(HtmlConstants.reportNameSpan);
				formContent.append(MigrationUtil.getPagecomponentName(pageComponentId));
				formContent.append(HtmlConstants.spanEnd);			
				formContent.append(HtmlConstants.tdEnd);
				
				for(int i=0;i<12;i++) {
					formContent.append(HtmlConstants.tdStartPerm);
					formContent.append(HtmlConstants.tdEnd);
				}
				
				formContent.append(HtmlConstants.tdStartPerm);
				boolean c4Accessible = authModel.isViewRecordAllowed(pageComponentId);
	    		boolean c5Accessible = c5authModel.isViewRecordAllowed(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
				if(c4Accessible || c5Accessible) {
					isMinOneCompAccessible = true;
				}
				formContent.append(HtmlConstants.tdEnd);
				for(int i=0;i<4;i++) {
					formContent.append(HtmlConstants.tdStartPerm);
					formContent.append(HtmlConstants.tdEnd);
				}
			} else if(isStatelessForm) {
				// Stateless forms show only the add pair and the all-fields pair, with the cells
				// between them left empty.
				formContent.append(HtmlConstants.tBodyStart);
				formContent.append(HtmlConstants.formRowStart); 
				formContent.append(HtmlConstants.tdStartFormComp);
				formContent.append("F : ");
				formContent.append(HtmlConstants.formNameSpan);
				formContent.append(MigrationUtil.getPagecomponentName(pageComponentId));
				formContent.append(HtmlConstants.spanEnd);			
				formContent.append(HtmlConstants.tdEnd);
				
				formContent.append(HtmlConstants.tdStartPerm);
				boolean c4Accessible = authModel.isFormAccessible(pageComponentId);
	    		boolean c5Accessible = c5authModel.isFormAccessible(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
	    		if(c4Accessible || c5Accessible) {
	    			isMinOneCompAccessible = true;
	    		}
	    		formContent.append(HtmlConstants.tdEnd);
	    		
	    		for(int i=0;i<8;i++) {
	    			formContent.append(HtmlConstants.tdStartPerm);
	    			formContent.append(HtmlConstants.tdEnd);
	    		}
				formContent.append(HtmlConstants.tdStartPerm);
	    		c4Accessible = authModel.isAllFieldsVisible(pageComponentId);
	    		c5Accessible = c5authModel.isAllFieldsVisible(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
	    		if(c4Accessible || c5Accessible) {
	    			isMinOneCompAccessible = true;
	    		}
	    		formContent.append(HtmlConstants.tdEnd);
	    		
	    		for(int i=0;i<6;i++) {
	    			formContent.append(HtmlConstants.tdStartPerm);
	    			formContent.append(HtmlConstants.tdEnd);
	    		}
			}else if(isPage) {
				// A page row opens its own section and carries a single pair, for page access.
				formContent.append(HtmlConstants.tBodyStart);
				formContent.append(HtmlConstants.pageRowStart); 
				formContent.append(HtmlConstants.tdStartPageComp);
				formContent.append("P : ");
				formContent.append(HtmlConstants.pageNameSpan);
				formContent.append(MigrationUtil.getPagecomponentName(pageComponentId));
				formContent.append(HtmlConstants.spanEnd);			
				formContent.append(HtmlConstants.tdEnd);
				
				formContent.append(HtmlConstants.tdStartPerm);
	    		boolean c4Accessible = authModel.isPageAccessible(pageComponentId);
	    		boolean c5Accessible = c5authModel.isPageAccessible(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
	    		if(c4Accessible || c5Accessible) {
	    			isMinOneCompAccessible = true;
	    		}
				formContent.append(HtmlConstants.tdEnd);
				
	    		for(int i=0;i<16;i++) {
	    			formContent.append(HtmlConstants.tdStartPerm);
	    			formContent.append(HtmlConstants.tdEnd);
	    		}
			}
			// Every component, including views and reports, closes its row here.
			firstLoop = false;
			formContent.append(HtmlConstants.rowEnd);
		}

		// The last section still needs flushing after the loop. It is skipped when the cap was
		// hit, because the break left an unflushed section behind.
		if(!isPdfLimitExceeded && isMinOneCompAccessible) {
			formContent.append(HtmlConstants.tBodyEnd);
			htmlContent.append(formContent);
		}
		
		htmlContent.append(HtmlConstants.tableEnd);
		
		// pdfTrimWarning goes after the table so the reader sees that sections were left out.
		if(isPdfLimitExceeded) {
			htmlContent.append(HtmlConstants.pdfTrimWarning);
		}
		
		htmlContent.append(HtmlConstants.divEnd);
		htmlContent.append(HtmlConstants.getFooter());
		
		return htmlContent;
	}
	
	
	/**
	 * Share-tab counterpart of c4UsersPdfGen. The C4 side is the tag -1 model for the user's
	 * share-tab access, and the C5 side is the tag-5 model of the migrated profile. Layout,
	 * sectioning and the 300000-character cap are the same, and it never returns null.
	 */
	public static StringBuilder shareTabUsersPdfGen(Long userId, Long c5ProfileId, Long appId, ArrayList<Long> appComponents, MigrationUtil mUtil, String loginEmailId,Locale locale) throws Exception {
		StringBuilder htmlContent = new StringBuilder();
		loginEmailId = escapeHtml(loginEmailId);

		// No profile id: tag -1 access comes from what was shared with this id.
		AuthModelMig authModel = AuthModelMig.getInstance(-1, appId, null, userId);
		AuthModelMig c5authModel = AuthModelMig.getInstance(5, appId, c5ProfileId, userId);

		htmlContent.append(HtmlConstants.getHeader());							
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		String appName = escapeHtml(app.getApplicationName());
		
		htmlContent.append(HtmlConstants.detailsContainerDiv);
		htmlContent.append(HtmlConstants.applicationDetailsDiv);
		
		htmlContent.append(HtmlConstants.appNameDiv);
		htmlContent.append("Application Name: ");
		htmlContent.append(HtmlConstants.spanStart);
		htmlContent.append(appName);
		htmlContent.append(HtmlConstants.spanEnd);			
		htmlContent.append(HtmlConstants.divEnd);
		
		htmlContent.append(HtmlConstants.generatedByDiv);
		htmlContent.append("File Generated By: ");
		htmlContent.append(HtmlConstants.spanStart);
		htmlContent.append(loginEmailId);
		htmlContent.append(HtmlConstants.spanEnd);			
		htmlContent.append(HtmlConstants.divEnd);
		
		htmlContent.append(HtmlConstants.generatedDateDiv);
		htmlContent.append("File Generated on: ");
		htmlContent.append(HtmlConstants.spanStart);
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);			
		String formattedDate = df.format(new Date());
		htmlContent.append(formattedDate);
		htmlContent.append(HtmlConstants.spanEnd);			
		htmlContent.append(HtmlConstants.divEnd);
		htmlContent.append(HtmlConstants.divEnd);

		
		
		htmlContent.append(HtmlConstants.userDetailsDiv);
		htmlContent.append(HtmlConstants.userNameDiv);
		htmlContent.append("User: ");
		htmlContent.append(HtmlConstants.spanStart);
		htmlContent.append(escapeHtml(MigrationUtil.getEmailForUserId(userId)));
		htmlContent.append(HtmlConstants.spanEnd);			
		htmlContent.append(HtmlConstants.divEnd);
		
		htmlContent.append(HtmlConstants.c4ProfileDiv);
		htmlContent.append("C4 Profile: ");
		htmlContent.append(HtmlConstants.spanStart);
		// The C4 line shows a fixed label, since a share-tab user has no C4 profile name.
		htmlContent.append("Share Tab User");
		htmlContent.append(HtmlConstants.spanEnd);			
		htmlContent.append(HtmlConstants.divEnd);
		
		htmlContent.append(HtmlConstants.c5ProfileDiv);
		htmlContent.append("C5 Permission: ");
		htmlContent.append(HtmlConstants.spanStart);
		htmlContent.append(escapeHtml(MigrationUtil.getProfileName(c5ProfileId)));
		htmlContent.append(HtmlConstants.spanEnd);			
		htmlContent.append(HtmlConstants.divEnd);
		
		htmlContent.append(HtmlConstants.divEnd);
		htmlContent.append(HtmlConstants.divEnd);
		
		
		htmlContent.append(HtmlConstants.accessDetailsContainerDiv);
		htmlContent.append(HtmlConstants.helpIcons);
		htmlContent.append(HtmlConstants.divEnd);
		
		
		htmlContent.append(HtmlConstants.tableContainerDiv);
		htmlContent.append(HtmlConstants.tableStart); 
		htmlContent.append(HtmlConstants.tableHeader);
		htmlContent.append(HtmlConstants.tHeadEnd);

		StringBuilder formContent=new StringBuilder();
		boolean isPdfLimitExceeded = false;
		boolean isMinOneCompAccessible = false;
		boolean firstLoop = true;
		for(Long pageComponentId: appComponents) {
			boolean isForm = mUtil.isForm(pageComponentId);
			boolean isStatelessForm = mUtil.isStatelessForm(pageComponentId);
			boolean isPage = mUtil.isPage(pageComponentId);
			//a new form, stateless form or page starts a new section; flush the previous one if it has any access
			if(!firstLoop && (isForm || isStatelessForm || isPage)) {
				// Same flush rule as in c4UsersPdfGen: accessible sections are appended while the
				// combined length stays within 300000 minus pdfEndLength.
				if(isMinOneCompAccessible) {
					isMinOneCompAccessible = false;
					formContent.append(HtmlConstants.tBodyEnd);
					if((htmlContent.length() + formContent.length()) > 300000L - HtmlConstants.pdfEndLength) {
						isPdfLimitExceeded = true;
						break;
					} else {
						htmlContent.append(formContent);
					}
					
				}
				formContent= new StringBuilder();
			}
			ArrayList<Long> viewIds = mUtil.getFormViews(pageComponentId);					
			if( isForm) {						
				formContent.append(HtmlConstants.tBodyStart);
				formContent.append(HtmlConstants.formRowStart); 
				formContent.append(HtmlConstants.tdStartFormComp);
				formContent.append("F : ");
				formContent.append(HtmlConstants.formNameSpan);
				formContent.append(MigrationUtil.getPagecomponentName(pageComponentId));
				formContent.append(HtmlConstants.spanEnd);			
				formContent.append(HtmlConstants.tdEnd);
				

				formContent.append(HtmlConstants.tdStartPerm);
	    		boolean c4Accessible = authModel.isFormAccessible(pageComponentId);
	    		boolean c5Accessible = c5authModel.isFormAccessible(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
	    		if(c4Accessible || c5Accessible) {
	    			isMinOneCompAccessible = true;
	    		}
				formContent.append(HtmlConstants.tdEnd);
	    		
				formContent.append(HtmlConstants.tdStartPerm);
				boolean isImportAllowed = false;
				boolean isC5ImportAllowed = false;
				// Import and export here need only a view of the form, mirroring
				// getShareTabProfilePermissions, which has no form-level check either.
				for(Long viewId:viewIds) {
					isImportAllowed = isImportAllowed || authModel.isImportRecordAllowed(viewId);
					isC5ImportAllowed = isC5ImportAllowed || c5authModel.isImportRecordAllowed(viewId);
				}
				formContent.append(HtmlConstants.getAccessIcon(isImportAllowed, isC5ImportAllowed));	    			    		
				if(isImportAllowed || isC5ImportAllowed) {
					isMinOneCompAccessible = true;
				}
				formContent.append(HtmlConstants.tdEnd);
			    		
				formContent.append(HtmlConstants.tdStartPerm);
				boolean isExportAllowed = false;
				boolean isC5ExportAllowed = false;
				for(Long viewId:viewIds) {
					isExportAllowed = isExportAllowed || authModel.isExportRecordAllowed(viewId);
					isC5ExportAllowed = isC5ExportAllowed || c5authModel.isExportRecordAllowed(viewId);
				}
				formContent.append(HtmlConstants.getAccessIcon(isExportAllowed, isC5ExportAllowed));
				if(isExportAllowed || isC5ExportAllowed) {
					isMinOneCompAccessible = true;
				}
				formContent.append(HtmlConstants.tdEnd);
	    		
				formContent.append(HtmlConstants.tdStartPerm);
				boolean isViewRecordAllowed = false;
				boolean isViewAllRecordAllowed = false;
				for(Long viewId:viewIds) {
					isViewRecordAllowed = isViewRecordAllowed || authModel.isViewRecordAllowed(viewId);
				}
				// View-all and modify-all keep the form-level requirement on the C4 side, as in
				// the C4 report.
				isViewAllRecordAllowed = isViewRecordAllowed && authModel.isViewAllAllowed(pageComponentId);
				c5Accessible = c5authModel.isViewAllAllowed(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(isViewAllRecordAllowed, c5Accessible));

	    		if(isViewAllRecordAllowed || c5Accessible) {
	    			isMinOneCompAccessible = true;
	    		}
	    		formContent.append(HtmlConstants.tdEnd);
	    		
				formContent.append(HtmlConstants.tdStartPerm);
				boolean isEditRecordAllowed = false;
				boolean isDeleteRecordAllowed = false;
				boolean isModifyAllRecordAllowed = false;
				for(Long viewId:viewIds) {
					isEditRecordAllowed = isEditRecordAllowed || authModel.isBulkEditRecordAllowed(viewId) || authModel.isEditRecordAllowed(viewId);
					isDeleteRecordAllowed = isDeleteRecordAllowed || authModel.isDeleteRecordAllowed(viewId);
				}
				isModifyAllRecordAllowed = (isEditRecordAllowed || isDeleteRecordAllowed) && authModel.isModifyAllAllowed(pageComponentId);
				c5Accessible = c5authModel.isModifyAllAllowed(pageComponentId);
				formContent.append(HtmlConstants.getAccessIcon(isModifyAllRecordAllowed, c5Accessible));
				if(isModifyAllRecordAllowed || c5Accessible) {
	    			isMinOneCompAccessible = true;
	    		}
				formContent.append(HtmlConstants.tdEnd);
	    		
				formContent.append(HtmlConstants.tdStartPerm);
				c4Accessible = authModel.isAllFieldsVisible(pageComponentId);
	    		c5Accessible = c5authModel.isAllFieldsVisible(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));
	    		if(c4Accessible || c5Accessible) {
	    			isMinOneCompAccessible = true;
	    		}
	    		formContent.append(HtmlConstants.tdEnd);
	    		
	    		
				for(int i=0;i<6;i++) {
					formContent.append(HtmlConstants.tdStartPerm);
					formContent.append(HtmlConstants.tdEnd);
				}
			} else if(mUtil.isView(pageComponentId)) {
				formContent.append(HtmlConstants.reportRowStart);
				formContent.append(HtmlConstants.tdStartReportComp);
				formContent.append("R : ");
				formContent.append(HtmlConstants.reportNameSpan);
				formContent.append(MigrationUtil.getPagecomponentName(pageComponentId));
				formContent.append(HtmlConstants.spanEnd);			
				formContent.append(HtmlConstants.tdEnd);
				
				for(int i=0;i<12;i++) {
					formContent.append(HtmlConstants.tdStartPerm);
					formContent.append(HtmlConstants.tdEnd);
				}
				
				formContent.append(HtmlConstants.tdStartPerm);
				boolean c4Accessible = authModel.isViewRecordAllowed(pageComponentId);
	    		boolean c5Accessible = c5authModel.isViewRecordAllowed(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
				if(c4Accessible || c5Accessible) {
					isMinOneCompAccessible = true;
				}
				formContent.append(HtmlConstants.tdEnd);
				
				formContent.append(HtmlConstants.tdStartPerm);
				c4Accessible = authModel.isEditRecordAllowed(pageComponentId);
	    		c5Accessible = c5authModel.isEditRecordAllowed(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
				if(c4Accessible || c5Accessible) {
					isMinOneCompAccessible = true;
				}
				formContent.append(HtmlConstants.tdEnd);
				
				formContent.append(HtmlConstants.tdStartPerm);
				c4Accessible = authModel.isDeleteRecordAllowed(pageComponentId);
	    		c5Accessible = c5authModel.isDeleteRecordAllowed(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
				if(c4Accessible || c5Accessible) {
					isMinOneCompAccessible = true;
				}
				formContent.append(HtmlConstants.tdEnd);
			} else if(mUtil.isReport(pageComponentId))  {
				formContent.append(HtmlConstants.reportRowStart);
				formContent.append(HtmlConstants.tdStartReportComp);
				formContent.append("R : ");
				formContent.append(HtmlConstants.reportNameSpan);
				formContent.append(MigrationUtil.getPagecomponentName(pageComponentId));
				formContent.append(HtmlConstants.spanEnd);			
				formContent.append(HtmlConstants.tdEnd);
				
				for(int i=0;i<12;i++) {
					formContent.append(HtmlConstants.tdStartPerm);
					formContent.append(HtmlConstants.tdEnd);
				}
				
				formContent.append(HtmlConstants.tdStartPerm);
				boolean c4Accessible = authModel.isViewRecordAllowed(pageComponentId);
	    		boolean c5Accessible = c5authModel.isViewRecordAllowed(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
				if(c4Accessible || c5Accessible) {
					isMinOneCompAccessible = true;
				}
				formContent.append(HtmlConstants.tdEnd);
				for(int i=0;i<4;i++) {
					formContent.append(HtmlConstants.tdStartPerm);
					formContent.append(HtmlConstants.tdEnd);
				}
			} else if(isStatelessForm) {
				formContent.append(HtmlConstants.tBodyStart);
				formContent.append(HtmlConstants.formRowStart); 
				formContent.append(HtmlConstants.tdStartFormComp);
				formContent.append("F : ");
				formContent.append(HtmlConstants.formNameSpan);
				formContent.append(MigrationUtil.getPagecomponentName(pageComponentId));
				formContent.append(HtmlConstants.spanEnd);			
				formContent.append(HtmlConstants.tdEnd);
				
				formContent.append(HtmlConstants.tdStartPerm);
				boolean c4Accessible = authModel.isFormAccessible(pageComponentId);
	    		boolean c5Accessible = c5authModel.isFormAccessible(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
	    		if(c4Accessible || c5Accessible) {
	    			isMinOneCompAccessible = true;
	    		}
	    		formContent.append(HtmlConstants.tdEnd);
	    		
				for(int i=0;i<8;i++) {
	    			formContent.append(HtmlConstants.tdStartPerm);
	    			formContent.append(HtmlConstants.tdEnd);
	    		}
				formContent.append(HtmlConstants.tdStartPerm);
	    		c4Accessible = authModel.isAllFieldsVisible(pageComponentId);
	    		c5Accessible = c5authModel.isAllFieldsVisible(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
	    		if(c4Accessible || c5Accessible) {
	    			isMinOneCompAccessible = true;
	    		}
	    		formContent.append(HtmlConstants.tdEnd);
	    		
	    		for(int i=0;i<6;i++) {
	    			formContent.append(HtmlConstants.tdStartPerm);
	    			formContent.append(HtmlConstants.tdEnd);
	    		}
			}else if(isPage) {
				formContent.append(HtmlConstants.tBodyStart);
				formContent.append(HtmlConstants.pageRowStart); 
				formContent.append(HtmlConstants.tdStartPageComp);
				formContent.append("P : ");
				formContent.append(HtmlConstants.pageNameSpan);
				formContent.append(MigrationUtil.getPagecomponentName(pageComponentId));
				formContent.append(HtmlConstants.spanEnd);			
				formContent.append(HtmlConstants.tdEnd);
				
				formContent.append(HtmlConstants.tdStartPerm);
	    		boolean c4Accessible = authModel.isPageAccessible(pageComponentId);
	    		boolean c5Accessible = c5authModel.isPageAccessible(pageComponentId);
	    		formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));	    		
	    		if(c4Accessible || c5Accessible) {
	    			isMinOneCompAccessible = true;
	    		}
				formContent.append(HtmlConstants.tdEnd);
				
				for(int i=0;i<16;i++) {
					formContent.append(HtmlConstants.tdStartPerm);
					formContent.append(HtmlConstants.tdEnd);
				}
			}
			firstLoop = false;
			formContent.append(HtmlConstants.rowEnd);
		}

		// Final flush, skipped when the cap stopped the loop.
		if(!isPdfLimitExceeded && isMinOneCompAccessible) {
			formContent.append(HtmlConstants.tBodyEnd);
			htmlContent.append(formContent);
		}
		
		htmlContent.append(HtmlConstants.tableEnd);
		
		if(isPdfLimitExceeded) {
			htmlContent.append(HtmlConstants.pdfTrimWarning);
		}
		
		htmlContent.append(HtmlConstants.divEnd);
		htmlContent.append(HtmlConstants.getFooter());
		
		return htmlContent;
	}	
	
	/**
	 * Converts HTML to PDF through the service at DataModelConstants.PUPPETEER_PDF_API_NEW and
	 * copies the returned bytes into out. When out is a ZipOutputStream the bytes become a new
	 * entry; otherwise they are written raw. Throws with the service's error text on any non-200
	 * response.
	 */
	private static void pdfGen(String fileName, String htmlContent, OutputStream out) throws Exception {
		
		//making the zip entry name unique
		if(zipFileNames.contains(fileName)) {
			// A duplicate name gets "_" and then digits appended cumulatively until a free name is
			// found. If "Users/x_user.pdf" is taken, it tries "Users/x_user.pdf_0", then
			// "Users/x_user.pdf_01", then "Users/x_user.pdf_012", and so on.
			fileName += "_";
			for(int i=0;i<100;i++) {
				fileName+=i;
				if(!zipFileNames.contains(fileName)) {
					break;
				}
			}
		}
		
		HttpURLConnection connection = null;
		// A new connection is opened for each PDF, with a 5-second connect timeout.
		URL Url = new URL(DataModelConstants.PUPPETEER_PDF_API_NEW); 
		connection = (HttpURLConnection)Url.openConnection();
		connection.setRequestMethod("POST");
		connection.setConnectTimeout(5000); 
		connection.setDoOutput(true);
		OutputStream os = connection.getOutputStream();
		// Form-encoded body with four fields: the HTML, the login user's ZUID, the API key and
		// landscape=true.
		StringBuilder params = new StringBuilder();
		params.append(URLEncoder.encode("html-content", "UTF-8"));
		params.append("=");
		params.append(URLEncoder.encode(htmlContent));
		params.append("&");
		params.append(URLEncoder.encode("uid"));
		params.append("=");
		// The ZUID is read from the current request context through AppCreatorUtil, not from a
		// parameter.
		params.append(URLEncoder.encode(AppCreatorUtil.getLoginUserZuid()));
		
		params.append("&");
		params.append(URLEncoder.encode("api-key"));
		params.append("=");
		params.append(URLEncoder.encode("YOUR_PDF_API_KEY"));
		
		params.append("&");
		params.append(URLEncoder.encode("landscape"));
		params.append("=");
		params.append(URLEncoder.encode("true"));
				
		// getBytes() and the one-argument URLEncoder.encode calls use the platform default
		// charset; only the first field name is encoded explicitly as UTF-8.
		os.write(params.toString().getBytes());
		os.flush();
		os.close();
		os.flush();
		os.close();
		
		// getResponseCode completes the request and waits for the status line.
		int responseCode = connection.getResponseCode();
		if(responseCode == HttpURLConnection.HTTP_OK) {
			InputStream in = connection.getInputStream();	
			
	        // The type of out decides the mode: generatePdf passes a zip, and generateSinglePdf
	        // passes the response stream.
	        if (out instanceof ZipOutputStream) {
	            // If the output stream is a ZipOutputStream, add the content as a zip entry
	            ZipOutputStream zip = (ZipOutputStream) out;
	            // Start a new zip entry/PDF within the zip file
	            zip.putNextEntry(new ZipEntry(fileName));
	            // Copies in 1024-byte chunks until read returns -1.
	            byte[] buffer = new byte[1024];
		        int bytesRead;
	            while ((bytesRead = in.read(buffer)) != -1) {
	                zip.write(buffer, 0, bytesRead);
	            }
	            zip.closeEntry(); // Close the zip entry/PDF
	            // The name is recorded only after the entry is closed, so an entry whose write
	            // throws leaves its name free.
	            zipFileNames.add(fileName);
	        }
	        else {
	        	// Non-zip output receives the PDF bytes directly, with no entry name.
	        	byte[] buffer = new byte[1024];
		        int bytesRead;
		        while ((bytesRead = in.read(buffer)) != -1) {
		            out.write(buffer, 0, bytesRead);
		        }
	        }		       
	        
	        if(in != null) {
	        	in.close();	        	
	        }	     
		} else {
			// On failure the error body is read line by line, joined without separators, and
			// thrown as the exception message, which callers log.
			InputStream errorStream = connection.getErrorStream();      
			BufferedReader br = null;
			if(errorStream == null) {
				throw new Exception("error stream is null");
			}
			br = new BufferedReader(new InputStreamReader(errorStream));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
			    response.append(line);
			}
			throw new Exception(response.toString());
		}
		return;
	}
		
	/**
	 * Response action for one user's PDF. It sets PDF download headers, names the file from the
	 * user name and app link name as <user>_<app>_Permissions.pdf, and delegates to
	 * generateSinglePdf, which also closes the response stream. An "error" result becomes status
	 * 500.
	 */
	public void downloadSinglePdf() {
		try {
			 
			response.addHeader("Cache-Control", "no-cache, no-store, must-revalidate, max-age=0");
			response.setContentType("application/pdf");
			response.setCharacterEncoding("UTF-8");
	        ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
	        String userName = zcAccountUsers.getUserName(getUserId());
			response.setHeader("Content-disposition", "attachment; filename=\""+userName+"_"+getAppLinkName()+"_Permissions.pdf\"");
			
			// Both outcomes are logged at SEVERE level.
			if(generateSinglePdf(response.getOutputStream()).equals("success")) {
				logger.log(Level.SEVERE, "Success download pdf");
			} else {
				logger.log(Level.SEVERE, "Fail download pdf");
				response.setStatus(500);
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception downloadPdf from zfs: ", e);
			response.setStatus(500);
		}
	}
	
	/**
	 * Response action for the full export: it streams a previously stored zip from PdfZFS rather
	 * than generating one. The stored file is keyed by the app id plus "_portal" or "_users", for
	 * example 42_users, and the download is named from the owner's screen name and the app link
	 * name.
	 */
	public void downloadFullPdf() {
		try {
			
			response.addHeader("Cache-Control", "no-cache, no-store, must-revalidate, max-age=0");
			response.setContentType("application/zip");
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Content-disposition", "attachment;filename=\""+ SpaceUtil.getScreenNameFromZid(Long.valueOf(getSharedBy())) + "_"+ getAppLinkName() +"_All" + (isPortalUsers() ? "Portal":"") + "Users.zip\"");

			Long appId = getAppId();
			PdfZFS pdfZFS = new PdfZFS();
			pdfZFS.getFileString(response.getOutputStream(), appId+"_"+(isPortalUsers() ? "portal":"users"));
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception downloadPdf from zfs: ", e);
			response.setStatus(500);
		}
		
	}

	/**
	 * Schedules ExportAccessDetailsTask to run about 10 seconds from now with the six inputs it
	 * needs, instead of building the zip inside the request. Rejects the call when migration is
	 * not initiated, or when a task for the same app and portal flag already exists.
	 */
	public String scheduleEmailPdf() {
		try {
			Long appId = getAppId();

			if(!MigrationUtil.isMigrationInitiated(appId)) {
				throw new Exception("Migration not initiated!");
			}
			
			// The duplicate check keys on app id and portal flag, so a users export and a portal
			// export for one app can be queued side by side.
			if(checkIfSameScheduleExists(appId, isPortalUsers())) {
				throw new Exception("Schedule already scheduled for appId: "+appId+" & isPortalUsers: "+isPortalUsers()+"!");
			}
			
			// 10000 ms after now.
			long execTime=System.currentTimeMillis()+ 10000l;
		
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.setTxnTimeOut(-1);
			String generatedBy;
			String toEmail;
			// From the admin tool the zip goes to the super admin's email under a fixed author
			// label; otherwise the logged-in user is both author and recipient.
			if(isFromAdminTool()) {
				generatedBy = "Example Support";
				toEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			} else {
				generatedBy = AppCreatorUtil.getEmailFromZuid(getLoginUserZuid());
				toEmail = generatedBy;
			}
			
			// varName, varType and varValue are parallel arrays: index i of each describes one
			// input, so an added input needs an entry in all three.
			String[] varName = new String[]{ScheduleVarNames.C4_C5_PDF_APP_ID.toString(), ScheduleVarNames.C4_C5_PDF_SHARED_BY.toString(),ScheduleVarNames.C4_C5_PDF_TO_EMAIL.toString(), ScheduleVarNames.C4_C5_PDF_GENERATED_BY.toString(), ScheduleVarNames.C4_C5_PDF_LOCALE.toString(),ScheduleVarNames.C4_C5_PDF_IS_PORTAL.toString()};
			String[] varType = new String[]{"BIGINT", "STRING", "STRING", "STRING", "STRING", "BOOLEAN"};
			
			// Every value is stored through String.valueOf: the locale as its toString form and
			// the portal flag as "true" or "false", the same text checkIfSameScheduleExists
			// compares against.
			Object[] varValue = new Object[]{appId, getSharedBy(), toEmail,generatedBy, getRequestLocale(), isPortalUsers()};
			
			for (int i =0 ; i<varName.length ; i ++) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}

			// The task is created by its fully qualified class name given as a string, so that
			// string has to track the class's package and name.
			zcSystemSchedule.create("ExportAccessDetailsTask", "com.zoho.creator.authorization.migration.ExportAccessDetailsTask", execTime);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"Exception schedule pdf to zfs: ",e);
			response.setStatus(500);
			return "error";
		}
		return "success";
	}
	
	/**
	 * Reports whether an ExportAccessDetailsTask schedule already carries both this app id and
	 * this portal flag. The first query collects schedule ids of the task whose APP_ID input
	 * equals appId. The second query looks among those ids for an IS_PORTAL input equal to
	 * isPortalUsers, and one matching row is enough to return true.
	 */
	private boolean checkIfSameScheduleExists(Long appId, Boolean isPortalUsers) throws Exception {
		SelectQuery appSelectQuery = new SelectQueryImpl(Table.getTable("Scheduler_Task_Input"));
		// The join links each task row to its input variables through SCHEDULE_ID.
		appSelectQuery.addJoin(new Join("Scheduler_Task_Input", "Scheduler_Def_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, 2));
		appSelectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"),"ExportAccessDetailsTask", 0);
		
		Criteria appIdCriteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"),ScheduleVarNames.C4_C5_PDF_APP_ID.toString(), 0);
		// Values are compared as text, which is the form in which scheduleEmailPdf stored them.
		appIdCriteria = appIdCriteria.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"),appId.toString(), 0));		
		criteria = criteria.and(appIdCriteria);	
		appSelectQuery.setCriteria(criteria);
		// Collects every schedule of the task that has this app's id.
		List<Long> scheduleIds = new ArrayList<>(); 
		
		try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(appSelectQuery)){
			while(ds.next()){
				scheduleIds.add((Long) ds.getValue("SCHEDULE_ID"));
			}
		}
		
		SelectQuery portalSelectQuery = new SelectQueryImpl(Table.getTable("Scheduler_Def_Task_Input"));
		portalSelectQuery.addSelectColumn(Column.getColumn("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
		Criteria isPortalCriteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"),ScheduleVarNames.C4_C5_PDF_IS_PORTAL.toString(), 0);
		isPortalCriteria = isPortalCriteria.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"),isPortalUsers.toString(), 0));
		// Restricts the portal check to the schedule ids found for this app, so a schedule for
		// another app with the same flag does not count.
		isPortalCriteria = isPortalCriteria.and(Column.getColumn("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleIds.toArray(), 8);
		portalSelectQuery.setCriteria(isPortalCriteria);
		
		try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(portalSelectQuery)){
			if(ds.next()){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Mails the app owner an HTML request, naming the super admin, to upgrade the app's users and
	 * customer portal, with a link to the app's user settings. Writes "success" or "error" as
	 * plain text to the response.
	 */
	public void sendNotifyEmail() throws Exception {
		String appLinkName = getAppLinkName();
		
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		// The app is resolved from the request's link name, not from getAppId().
		Long appId = mmb.getApplication(appLinkName).getApplicationId();
		Application_Owner appOwner = mmb.getResource(appId).getApplicationOwnerEntity();
		Long ownerUserId = appOwner.getUserId();
		String emailToNotify = zcAccountUsers.getEmailId(ownerUserId);
		String superAdminMail = escapeHtml(zcAccountUsers.getSuperAdminEmail());
		String appName = getAppDisplayName();
		if(ownerUserId == null) {
			throw new Exception("err");
		}
		String ownerName = zcAccountUsers.getName(ownerUserId);
		// The owner's first name is the first whitespace-separated token of the trimmed name; for
		// example, "  First Middle Last " gives "First". A blank name trims to "", and split still
		// returns one empty token, so the greeting gets an empty name instead of throwing.
		String names[] = ownerName == null ? null : ownerName.trim().split("\\s+");
		if(names == null || names.length == 0) {
			throw new Exception("err");
		}
		
		String firstName = escapeHtml(names[0]);
		// Link into the app's user settings, built from the old live domain, the sharing account
		// and the app link name.
		String url = "https://" + DataModelConstants.CREATOR_OLDLIVEDOMAIN + "/appbuilder/"+getSharedBy()+"/"+appLinkName+"/settings/edit#users";
		
		StringBuilder templateBuilder = new StringBuilder();
		// Inline-styled table markup for mail clients; the values inserted are firstName, the
		// super admin email, the app name and the link.
		templateBuilder.append("<table style=\"margin :  0; background-color :  #F2F2F2; \" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">" + 
				"    <tbody><tr>" + 
				"        <td>" + 
				"            <table width=\"760px\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" style=\"background-color :  #fff; margin :  5% auto; \">" + 
				"                <tbody><tr style=\"margin :  0; padding :  0; \">" + 
				"                    <td style=\"background-color :  #C72B39; height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>" + 
				"                    <td style=\"background-color :  #12974E; height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>" + 
				"                    <td style=\"background-color :  #0D81C0; height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>" + 
				"                    <td style=\"background-color :  #FBCE48; height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>" + 
				"                </tr>" + 
				"                <tr>" + 
				"                    <td colspan=\"4\">" + 
				"                        <img id=\"1650354298703110777_imgsrc_url_0\" alt=\"Example Logo\" style=\"height: 28px;width: 160px;margin-top: 30px;margin-left: 60px;\" src=\"https://www.mail.example/images/logo.png\">" + 
				"                    </td>" + 
				"                </tr>" + 
				"                <tr>" + 
				"                    <td colspan=\"4\">" + 
				"                        <div style=\"padding-left :  60px;padding-bottom :  15px;padding-top: 30px;color: #000;font-size: 15px;line-height :  14px;display :  block;\">Hi "+firstName+",</div>" + 
				"                    </td>" + 
				"                </tr>" + 
				"                <tr>" + 
				"                    <td colspan=\"4\">" + 
				"                        <div style=\"padding-left :  60px;display :  block;margin-top: 10px;color: #000;font-size: 15px;\">The account admin ("+superAdminMail+") has requested you to upgrade the Users and Customer Portal of the<br></div></td></tr><tr><td colspan=\"4\"><div style=\"padding-left :  60px; display :  inline-block; margin-top :  10px; font-size :  15px; margin-bottom :  15px; color :  rgb(0, 0, 0); \"> following application to Creator 5.</div><br></td></tr><tr><td colspan=\"4\"><div style=\"padding-bottom :  15px; padding-left :  60px; display :  block; margin-top :  10px; font-size :  15px; color :  rgb(0, 0, 0); \">"+appName+" - " +
				"                            <a href=\"" + url+"\" style=\"color :  #3987D9; text-decoration :  none; \" target=\"_blank\">Upgrade Application</a>" + 
				"                        </div>" + 
				"                    </td>" + 
				"                </tr>" + 
				"                <tr>" + 
				"                    <td colspan=\"4\">" + 
				"                        <div style=\"padding-left :  60px;display :  inline-block;margin-top: 10px;font-size: 15px;color: #000;\">Regards,</div>" + 
				"                    </td>" + 
				"                </tr>" + 
				"                <tr>" + 
				"                    <td colspan=\"4\">" + 
				"                        <div style=\"padding: 15px 0px 30px 60px;display :  inline-block;font-size: 15px;color: #000;\">Example Team</div>" + 
				"                    </td>" + 
				"                </tr>" + 
				"                <tr>" + 
				"                    <td colspan=\"4\">" + 
				"                        <div style=\"color: #666666;text-align :  center;line-height :  30px;font-size :  12px;\">USA: +1 (555) 010 0100 | UK: +44 (20) 7946 0000 | Australia: +61-2-5550-0000 | India: +91-00-00000000" + 
				"                        </div>" + 
				"                    </td>" + 
				"                </tr>" + 
				"                <tr>" + 
				"                    <td colspan=\"4\">" + 
				"                        <div style=\"color: #666666;text-align :  center;line-height :  30px;font-size :  12px;\">This mail was sent from <a style=\"text-decoration :  none; color :  #598FDE; cursor :  pointer; \">support@mail.example</a></div>" + 
				"                    </td>" + 
				"                </tr>" + 
				"                <tr>" + 
				"                    <td colspan=\"4\">" + 
				"                        <div style=\"color: #666666;text-align :  center;line-height :  30px;font-size :  12px;padding-bottom :  30px;\">Example Corporation | 1 Example Street | Example City | USA</div>" + 
				"                    </td>" + 
				"                </tr>" + 
				"                </tbody></table>" + 
				"        </td>" + 
				"    </tr>" + 
				"    </tbody></table>");
		String htmlContent = templateBuilder.toString();		

        // The subject is the app name plus a fixed suffix; the current ZUID and IAM ticket are
        // passed with the request to the mail utility.
        Boolean result = SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, emailToNotify, appName + " - Upgrade Users and Customer Portal", htmlContent, null, null, "HTML", "Invite", getServletRequest(), CreatorIAMUtil.getCurrentZuid().toString(), IAMUtil.getCurrentTicket(), true);
		
		// The outcome goes to the response body as text; the status code is left unchanged.
		PrintWriter out = response.getWriter();
		if(result) {
			out.println("success");
		} else {
			out.println("error");
		}
		return;		
	}
	
	/**
	 * Streams a CSV of the account's old-share apps with three columns: the HTML-encoded app name,
	 * the owner's email, and whether migration is in progress, judged only by the initiated flag.
	 */
	public void exportC4Apps() {
		OutputStream out = null;
		try {
			 
			response.addHeader("Cache-Control", "no-cache, no-store, must-revalidate, max-age=0");
			response.setContentType("application/csv");
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Content-disposition", "attachment;filename=\"" + SpaceUtil.getScreenNameFromZid(Long.valueOf(getSharedBy())) +"_OldShareApps.csv\"");
	
			out = response.getOutputStream();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			StringBuilder csvStringBuilder = new StringBuilder();
			// The header row fixes three columns, and each app appends exactly three values.
			csvStringBuilder.append("Application Name, Admin Email, Status\n");
			List<WebApplication> applist = MigrationUtil.getOldShareApps();
			for(WebApplication app: applist) {
				// App names pass through IAMEncoder.encodeHTML before the separating comma.
				csvStringBuilder.append(IAMEncoder.encodeHTML(app.getApplicationName())).append(",");
				// The owner is looked up per app through the metadata resource.
				Long ownerUserId = mmb.getResource(app.getApplicationId()).getApplicationOwner().getUserId();
				MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(ownerUserId);
				String ownerEmail = user.getEmailId();
				csvStringBuilder.append(ownerEmail).append(",");
				// A completed migration has cleared the initiated flag, so such an app also reads
				// "Not Initiated" here.
				boolean inProgress = MigrationUtil.isMigrationInitiated(app.getApplicationId());
				csvStringBuilder.append(inProgress ? "In Progress" : "Not Initiated").append("\n");
			}
			// The whole CSV is built in memory and written with one call.
			out.write((csvStringBuilder.toString()).getBytes());

		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception when exporting C4 Apps: ", e);
			response.setStatus(500);
		}
	}
	
	/**
	 * Null stays null; any other value is converted with toString and HTML-encoded, so both Long
	 * ids and Strings can be passed.
	 */
	private static String escapeHtml(Object value) {
		return value == null ? null : IAMEncoder.encodeHTML(value.toString());
	}
	
	/**
	 * Maps Administrator and Developer users to the app's developer permission set. It reuses that
	 * set when getDeveloperProfile returns one, and otherwise creates it with
	 * updateDeveloperPermissionSet. A user who holds Administrator and is also the app owner is
	 * left untouched, so userProfiles keeps their C4 profile id.
	 */
	private void handleDeveloperProfile(String profileName, MigrationUtil mUtil, Long userId, Long appId, Map<Long,Long> userProfiles) throws Exception {
		//the app owner with the Administrator profile is skipped; other Administrator and Developer users get the developer profile
		if(!profileName.equals("Administrator") || !mUtil.getAppOwnerUserId().equals(userId)) {
			// Only the developer profile's id is stored in the map, overwriting the C4 id.
			if(mUtil.getDeveloperProfile() != null) {
				userProfiles.put(userId, mUtil.getDeveloperProfile().getProfileId());		
			} else {
				userProfiles.put(userId, MigrationUtil.updateDeveloperPermissionSet(appId));
			}
		}
	}
}

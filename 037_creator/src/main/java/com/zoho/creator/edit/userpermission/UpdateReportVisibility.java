/*
 * Writes per-profile report permissions into the Profile_Components table as one step of a
 * commons-chain command chain, reading its inputs from an AppUserContext. execute picks a branch
 * by the context's user action. Most branches first turn report ids into action names, either
 * through getReportJSON (from the context's report action JSON) or through getActionArray (from
 * application metadata). They then fold those names into a hex bitmask with getEnabledActions and
 * store one row per report. The user deletion branch instead removes User_Components rows, and
 * every path that completes returns false so the chain continues.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedComponent;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateReportVisibility implements Filter{

	Logger logger = Logger.getLogger(UpdateReportVisibility.class.getName());

	public boolean execute(Context context) throws Exception {
		
		AppUserContext userContext = (AppUserContext)context;
		AppUserContext.UserAction action = userContext.getAction();
		Persistence pers = AppCreatorUtil.getPersistence();
		Long appId = userContext.getAppId();
		switch(action){
			
			case UPDATEAPPUSERS :
			case MIG_ADD_PROFILE :
			case UPDATEPORTALUSERS :
				// Report ids arrive as the keys of the map from getReportJSON and are copied into
				// a String array; each is later parsed with Long.parseLong, so a non-numeric key
				// throws NumberFormatException.
				JSONObject reportJSON = getReportJSON(userContext);
				Iterator<String> viewIDs = reportJSON.keys();
				Object[] vArr = IteratorUtils.toArray(viewIDs);
				String[] vArray = Arrays.copyOf(vArr, vArr.length, String[].class);
				Long profileId = userContext.getProfileId();
				DataObject adob;
				Row arow;
				Criteria actionCrit = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
				// All of this profile's component rows are loaded once, so each report below is
				// matched in memory and the single pers.update after the loop writes the additions
				// and changes together.
				adob = pers.get("Profile_Components", actionCrit);
				String vId = "";
				for(int i=0; i<vArray.length;i++){
					vId = vArray[i];
					JSONArray actionArray = reportJSON.getJSONArray(vId);
					String setting = getEnabledActions(actionArray);
					Criteria actionCrit2 = new Criteria(new Column("Profile_Components","PAGE_COMPONENT_ID"), Long.parseLong(vId), 0);
					// The lookup searches only the loaded object; no match means the profile has
					// no entry for this report yet, so a new row carrying the profile id is added,
					// otherwise only the permissions are replaced.
					arow = adob.getRow("Profile_Components", actionCrit2);
					if(arow == null){
						arow = new Row("Profile_Components");
						arow.set("PAGE_COMPONENT_ID", Long.parseLong(vId));
						arow.set("PROFILE_ID", profileId);
						arow.set("PERMISSIONS", setting);
						adob.addRow(arow);
					}
					else{
						arow.set("PAGE_COMPONENT_ID", Long.parseLong(vId));
						arow.set("PERMISSIONS", setting);
						adob.updateRow(arow);
					}
				}
				pers.update(adob);
				break;
			case UPDATEPERMISSIONS :
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				reportJSON = getReportJSON(userContext);
				viewIDs = reportJSON.keys();
				vArr = IteratorUtils.toArray(viewIDs);
				vArray = Arrays.copyOf(vArr, vArr.length, String[].class);
				String profileName = userContext.getProfileName();
				profileId = userContext.getProfileId();
				List<Long> compIds = userContext.getApplication().getViewIds();
				List<Long> reportIds = userContext.getApplication().getReportIds();
				// The report ids are appended to the list returned by getViewIds, so the delete
				// below covers both the views and the reports of the application.
				compIds.addAll(reportIds);
				actionCrit = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
				actionCrit = actionCrit.and(new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), compIds.toArray(), 8));
				// Clearing the profile's rows for those components before inserting means reports
				// absent from the new JSON lose their entry instead of keeping an old permission;
				// the loop below then only adds fresh rows.
				pers.delete(actionCrit);
				adob = DataAccess.constructDataObject();
				vId = "";
				for(int i=0; i<vArray.length;i++){
					vId = vArray[i];
					JSONArray actionArray = reportJSON.getJSONArray(vId);
					String setting = getEnabledActions(actionArray);
					arow = new Row("Profile_Components");
					arow.set("PAGE_COMPONENT_ID", Long.parseLong(vId));
					arow.set("PROFILE_ID", profileId);
					arow.set("PERMISSIONS", setting);
					adob.addRow(arow);
				}
				pers.add(adob);
				break;
			case DELETEAPPUSER :
				List<Long> userIds = userContext.getUserIds();
				// Without user ids nothing is deleted; otherwise removal is limited to those
				// users' rows for the application's views.
				if(userIds != null){
					List<Long> viewIds = userContext.getApplication().getViewIds();
					Criteria crit = new Criteria(new Column("User_Components", "USER_ID"), userIds.toArray(), 8);
					crit = crit.and(new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), viewIds.toArray(), 8));
					pers.delete(crit);
				}
				break;
			case MIGRATE_ADD:
				mmb = MetaManagerBeanImpl.getInstance();
				profileName = userContext.getProfileName();
				// The profile id is resolved by profile name through the application resource,
				// unlike MIGRATE_UPDATE, which takes it straight from the context.
				profileId = mmb.getResource(appId).getProfileEntity(profileName).getProfileId();
				List<String> reportIds2 = userContext.getViewIds();
				DataObject dob = DataAccess.constructDataObject();
				for(String vId2 : reportIds2){
					JSONArray actionArray = getActionArray(vId2, appId, profileId);
					String setting = getEnabledActions(actionArray);
					Row row = new Row("Profile_Components");
					row.set("PAGE_COMPONENT_ID", Long.parseLong(vId2));
					row.set("PROFILE_ID", profileId);
					row.set("PERMISSIONS", setting);
					dob.addRow(row);
				}
				pers.add(dob);
				break;
			case MIGRATE_UPDATE:
				profileId = userContext.getProfileId();
				reportIds2 = userContext.getViewIds();
				dob = DataAccess.constructDataObject();
				for(String vId2 : reportIds2){
					JSONArray actionArray = getActionArray(vId2, appId, profileId);
					String setting = getEnabledActions(actionArray);
					Row row = new Row("Profile_Components");
					row.set("PAGE_COMPONENT_ID", Long.parseLong(vId2));
					row.set("PROFILE_ID", profileId);
					row.set("PERMISSIONS", setting);
					dob.addRow(row);
				}
				pers.add(dob);
				break;
			case SHARED_ANALYTICS:
				profileId = userContext.getProfileId();
				// Only the first view id in the context is used; an empty list throws
				// IndexOutOfBoundsException.
				String reportId = userContext.getViewIds().get(0);
				dob = DataAccess.constructDataObject();
				Criteria profileCompCri = ZCCriteria.get(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
				profileCompCri = profileCompCri.and(ZCCriteria.get(new Column("Profile_Components", "PAGE_COMPONENT_ID"), reportId, 0));
				dob = pers.get("Profile_Components", profileCompCri);
				// A row is added only when the profile has none for this report, so an existing
				// permission is kept as it is; pers.update writes the object in both cases.
				if(dob.isEmpty()) {
					JSONArray actionArray = getActionArray(reportId, appId, profileId);
					String setting = getEnabledActions(actionArray);
					Row row = new Row("Profile_Components");
					row.set("PAGE_COMPONENT_ID", Long.parseLong(reportId));
					row.set("PROFILE_ID", profileId);
					row.set("PERMISSIONS", setting);
					dob.addRow(row);
				}
				pers.update(dob);
				break;
			default :
				break;
		}
		return false;
	}

	/**
	 * Builds the action names for one component. view is always included. edit and delete are
	 * added only when the component is a view, the profile is permitted that record operation on
	 * the view's base form, and the component's enabled actions list the name. For example, a view
	 * whose base form the profile may edit but not delete, with both actions enabled, yields view
	 * and edit. Any exception is logged and null is returned.
	 */
	private JSONArray getActionArray(String vid, Long appId,Long profileId){
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAppResource zcresource = mmb.getResource(appId);
			ZCSharedComponent sharedComponent = mmb.getComponent(Long.parseLong(vid), false);
			ZCApplication zcApp = mmb.getApplication(appId);
			Long compId = Long.parseLong(vid);
			Long formId = null;
			List<String> eactions = sharedComponent.getEnabledActions();
			JSONArray actionArray = new JSONArray();
			actionArray.put("view");
			if(zcApp.getAppComponentsDetails().isView(compId)){
				formId = mmb.getView(compId).getBaseFormId();
				if(zcresource.getProfilePermissions(profileId).isPermitted(formId, ProfileConstants.EDIT_RECORD) && eactions.contains("edit")) {
					actionArray.put("edit");
				}
				if(zcresource.getProfilePermissions(profileId).isPermitted(formId, ProfileConstants.DELETE_RECORD) && eactions.contains("delete")) {
					actionArray.put("delete");
				}
			}
			return actionArray;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return null;
	}
	
	/**
	 * Inverts the context's permissions, a JSON object from action name to report ids, into a map
	 * from report id to action names: {"view":[11,12],"edit":[11]} becomes 11 with view and edit,
	 * and 12 with view. Shared analytics components the profile may access then have their entry
	 * overwritten by the array parsed from "[view]". With no permission string the result is
	 * empty, and any failure is logged and rethrown unchecked.
	 */
	private JSONObject getReportJSON(AppUserContext userContext){
		JSONObject reportJSON = new JSONObject();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Long appId = userContext.getAppId();
			List<Long> sharedAnalyticsComponents = mmb.getApplication(appId).getSharedAnalyticsComponenet();
			ZCAppResource zcAppResource = mmb.getResource(appId);
			Long profileId = userContext.getProfileId();
			String repActionString = userContext.getReportActionPerms();
			if(repActionString != null){
				JSONObject actionJSON = new JSONObject(repActionString);
				Iterator<String> keys = actionJSON.keys();
				while(keys.hasNext()){
					String key = keys.next();
					JSONArray repIds = actionJSON.getJSONArray(key);
					for(int i=0;i<repIds.length();i++){
						String repID = String.valueOf(repIds.get(i));
							JSONArray repArr = new JSONArray();
							if(reportJSON.has(repID)){
								repArr = reportJSON.getJSONArray(repID);
							}
							repArr.put(key);
							reportJSON.put(repID, repArr);
					}
				}
				for(Long pageComponentId: sharedAnalyticsComponents) {
					if(zcAppResource.getProfilePermissions(profileId).isPermitted(pageComponentId, ProfileConstants.ACCESS_RECORD)){
						reportJSON.put(String.valueOf(pageComponentId), new JSONArray("[view]"));
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new RuntimeException(e);
		}
		return reportJSON;
	}

	/**
	 * ORs the bitmask mapped to each action name in ProfileConstants' permission map and returns
	 * the total as lowercase hex, the form stored in PERMISSIONS; masks 1 and 4 give the string 5,
	 * and an empty array gives 0. Every name must be a key of that map, or unboxing the missing
	 * value throws NullPointerException.
	 */
	public String getEnabledActions(JSONArray actions) throws JSONException{		
		Integer enabledActions = 0;
		String action = "";
		for(int i=0;i<actions.length();i++){
			action = String.valueOf(actions.get(i));
			enabledActions = enabledActions | ProfileConstants.getPermissionMap().get(action);
		}
		return Integer.toHexString(enabledActions);
	}
	
	/**
	 * Returning false leaves any exception from execute unhandled by this filter.
	 */
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
}

/*
 * Rebuilds one profile's per-component permission rows in Profile_Components and its profile-level
 * PERMISSIONS value in Profiles, as an Apache Commons Chain filter driven by the action on an
 * AppUserContext. The UPDATEPERMISSIONS action deletes and re-adds rows for the application's
 * components. UPDATEPORTALUSERS, MIG_ADD_PROFILE and UPDATEAPPUSERS upsert rows, and
 * UPDATE_PROFILE_PERMISSION replaces all rows from a JSON keyed by component name. Permissions are
 * bit flags stored as hex strings: getPermissions and getPermissionString OR named flags together,
 * and validateProfilePermissions clears flags the application does not allow. The write paths then
 * grant blueprint job forms add plus all-fields visibility through addBluePrintToProfile, and the
 * first two also rewrite Profiles through updateProfilesPerm.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ai.chatagent.ZCChatWrapper;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.entitymodel.appcreator.Chat_Component;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chain filter whose work is all in execute; postprocess only reports exceptions as unhandled.
 */
public class UpdateProfilePermissions implements Filter {

	/**
	 * Shared by every method for error logging; several paths log a failure here and go on instead
	 * of rethrowing it.
	 */
	Logger logger = Logger.getLogger(UpdateProfilePermissions.class.getName());

	/**
	 * Always returns false, which in Commons Chain lets the chain continue; an action outside the
	 * three handled groups falls through with no writes.
	 */
	public boolean execute(Context context) throws Exception {
		AppUserContext userContext = (AppUserContext) context;
		AppUserContext.UserAction action = userContext.getAction();
		switch (action) {
		case UPDATEPERMISSIONS: {
			try {
				userContext.getProfileName();
				MetaManagerBeanImpl.getInstance();
				Long profileId = userContext.getProfileId();
				Persistence pers = AppCreatorUtil.getPersistence();
				Long componentId = null;
				String permission = null;
				// compIds gathers the ids of forms (including visible third-party forms), HTML
				// pages, chats, workflow pages and pages, and it bounds both the delete and which
				// permissionMap entries are inserted.
				List<Long> compIds = userContext.getApplication().getFormIds();
				compIds.addAll(userContext.getApplication()
						.getVisibleThirdPartyFormIds());
				List<Html_Page> htmlPages = userContext.getApplication()
						.getHtmlPageEntitiesList();
				if (!htmlPages.isEmpty()) {
					for (Html_Page page : htmlPages) {
						compIds.add(page.getHtmlPageId());
					}
				}
				List<Chat_Component> chatComponentList = ZCChatWrapper
						.getChats(userContext.getAppId());
				if (!chatComponentList.isEmpty()) {
					for (Chat_Component chatComponent : chatComponentList) {
						compIds.add(chatComponent.getChatComponentId());
					}
				}
				List<Workflow_Page> workflowPages = userContext.getApplication()
						.getWorkflowPageEntitiesList();
				if (!workflowPages.isEmpty()) {
					for (Workflow_Page page : workflowPages) {
						compIds.add(page.getWorkflowPageId());
					}
				}
				List<ZCPages> zcpages = userContext.getApplication()
						.getZCPageEntitiesList();
				if (!zcpages.isEmpty()) {
					for (ZCPages page : zcpages) {
						compIds.add(page.getZcpagesId());
					}
				}
				// remove the profile's existing rows for the application's components before re-adding them
				Criteria criteria = new Criteria(new Column(
						"Profile_Components", "PROFILE_ID"), profileId, 0);
				// Limiting the delete to compIds leaves the profile's rows for components outside
				// this application in place.
				criteria = criteria.and(new Criteria(new Column(
						"Profile_Components", "PAGE_COMPONENT_ID"), compIds
						.toArray(), 8));
				// The delete runs before any row is built, so a component of this app that is
				// missing from permissionMap ends this path with no row at all.
				pers.delete(criteria);
				DataObject dobj = DataAccess.constructDataObject();
				// The map holds only components keyed in the request, plus forms whose default
				// empty-array permission is non-zero, for example a form that only gains
				// ALL_FIELDS_VISIBILITY.
				Map<Long, String> permissionMap = getPermissionMap(userContext);
				boolean isChatPermitted = false;
				List<String> apiSecPerm = userContext.getApiAndSecurityPerm();
				for (Map.Entry<Long, String> entry : permissionMap.entrySet()) {
					componentId = entry.getKey();
					// Request ids that are not components of this application are logged and
					// skipped rather than inserted.
					if (!compIds.contains(componentId)) {
						logger.log(Level.SEVERE,
								"No Such Component :: {0}",
								new Object[] { componentId });
						continue;
					}
					permission = entry.getValue();
					// Clears comment and report-creation flags the application does not allow
					// before the row is stored.
					permission = validateProfilePermissions(permission,
							userContext.getAppId());
					Row componentRow = new Row("Profile_Components");
					componentRow.set("PROFILE_ID", profileId);
					componentRow.set("PAGE_COMPONENT_ID", componentId);
					componentRow.set("PERMISSIONS", permission);
					dobj.addRow(componentRow);
				}
				// All new rows are inserted together after the loop.
				pers.add(dobj);
				// Runs after the insert, so blueprint job forms end with add plus all-fields
				// visibility whatever the request set for them.
				addBluePrintToProfile(context);
				JSONObject permissionJSON = userContext.getProfilePermissions();
				// The chat flag depends only on a "chat" key being present under
				// ProfilePermission, not on its value.
				if (permissionJSON.has("ProfilePermission")) {
					JSONObject permissionJson = permissionJSON
							.getJSONObject("ProfilePermission");
					if (permissionJson.has("chat")) {
						isChatPermitted = true;
					}
				}
				// Profiles.PERMISSIONS is rebuilt from CUSTOM_PROFILE, the chat flag and the
				// API/security names; nothing of the old value is kept.
				updateProfilesPerm(isChatPermitted, profileId,
						userContext.getAppId(), apiSecPerm);

			} catch (Exception e) {
				// Any failure in this path is logged and swallowed, and execute still returns
				// false.
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
			break;
		// These actions upsert instead of replacing: rows for components absent from permissionMap
		// stay untouched, and no check against the application's component ids is made.
		case UPDATEPORTALUSERS:
		case MIG_ADD_PROFILE:
		case UPDATEAPPUSERS:
			Long profileId = userContext.getProfileId();
			Persistence pers = AppCreatorUtil.getPersistence();
			Long componentId = null;
			String permission = null;
			boolean isChatPermitted = false;
			List<String> apiSecPerm = userContext.getApiAndSecurityPerm();
			Criteria criteria = new Criteria(new Column("Profile_Components",
					"PROFILE_ID"), profileId, 0);
			// Loads every row of the profile once; the per-component lookups below search this
			// DataObject instead of querying again.
			DataObject dobj = pers.get("Profile_Components", criteria);
			Map<Long, String> permissionMap = getPermissionMap(userContext);
			for (Map.Entry<Long, String> entry : permissionMap.entrySet()) {
				componentId = entry.getKey();
				permission = entry.getValue();
				permission = validateProfilePermissions(permission,
						userContext.getAppId());
				Criteria crit = criteria.and(new Criteria(
						new Column("Profile_Components", "PAGE_COMPONENT_ID"),
						componentId, 0));
				// An existing row is updated in place and a missing one is added; one pers.update
				// after the loop writes both kinds.
				Row componentRow = dobj.getRow("Profile_Components", crit);
				if (componentRow == null) {
					componentRow = new Row("Profile_Components");
					componentRow.set("PROFILE_ID", profileId);
					componentRow.set("PAGE_COMPONENT_ID", componentId);
					componentRow.set("PERMISSIONS", permission);
					dobj.addRow(componentRow);
				} else {
					componentRow.set("PROFILE_ID", profileId);
					componentRow.set("PAGE_COMPONENT_ID", componentId);
					componentRow.set("PERMISSIONS", permission);
					dobj.updateRow(componentRow);
				}
			}
			// There is no try block here, so exceptions from persistence or the blueprint grant
			// leave execute.
			pers.update(dobj);
			addBluePrintToProfile(context);
			JSONObject permissionJSON = userContext.getProfilePermissions();
			if (permissionJSON.has("ProfilePermission")) {
				JSONObject permissionJson = permissionJSON
						.getJSONObject("ProfilePermission");
				if (permissionJson.has("chat")) {
					isChatPermitted = true;
				}
			}
			updateProfilesPerm(isChatPermitted, profileId, userContext.getAppId(), apiSecPerm);
			break;
		// This request JSON is keyed by component name, not id, with arrays of permission names;
		// an empty object writes nothing.
		case UPDATE_PROFILE_PERMISSION:
			pers = AppCreatorUtil.getPersistence();
			profileId = userContext.getProfileId();
			JSONObject permissionJson = userContext.getProfilePermissions();
			ZCApplication app = userContext.getApplication();
			componentId = null;
			if (permissionJson.length() > 0) {
				// Reads the profile's Profile_Components rows together with joined Profile_Fields
				// rows on profile and component, so the result also tells which forms have
				// field-level rows.
				SelectQuery selQuery = new SelectQueryImpl(new Table(
						"Profile_Components"));
				selQuery.addSelectColumn(new Column(null, "*"));
				selQuery.addJoin(new Join("Profile_Components",
						"Profile_Fields", new String[] { "PROFILE_ID", "PAGE_COMPONENT_ID" },
						new String[] { "PROFILE_ID", "PAGE_COMPONENT_ID" }, 1));
				criteria = new Criteria(new Column("Profile_Components",
						"PROFILE_ID"), profileId, 0);
				selQuery.setCriteria(criteria);
				dobj = pers.get(selQuery);
				DataObject dob = DataAccess.constructDataObject();
				Row compRow = null;
				// Walks every page component of the app; a component not named in the JSON gets no
				// row unless it is a form.
				Iterator<Page_Component> pageComps = app.getPageComponents();
				Page_Component pagecomp = null;
				String componentName = "";
				while (pageComps.hasNext()) {
					boolean isAllFieldPermitted = false;
					pagecomp = pageComps.next();
					componentName = (String) pagecomp.get("COMPONENT_NAME");
					componentId = (Long) pagecomp.get("PAGE_COMPONENT_ID");
					Integer profileCompPermission = null;
					if (permissionJson.has(componentName)) {
						JSONArray permissionArray = permissionJson
								.getJSONArray(componentName);
						profileCompPermission = getPermissionString(permissionArray);
						if (app.getAppComponentsDetails().isReport(componentId)) {
							// Reports never keep EDIT_RECORD or DELETE_RECORD, whatever the
							// request asked for.
							profileCompPermission = profileCompPermission
									& ~ProfileConstants.EDIT_RECORD;
							profileCompPermission = profileCompPermission
									& ~ProfileConstants.DELETE_RECORD;
						}
						// For forms, ALL_FIELDS_VISIBILITY is kept if the previous row had it, and
						// is added when the form has no Profile_Fields rows, so field-level
						// restrictions survive this rebuild.
						if (app.getAppComponentsDetails().isForm(componentId)) {
							compRow = dobj
									.getRow(
											"Profile_Components",
											new Criteria(
													new Column(
															"Profile_Components",
															"PAGE_COMPONENT_ID"),
													componentId,
													0));
							if (compRow != null) {
								String existingPermissions = (String) compRow
										.get("PERMISSIONS");
								// The stored value is hex, e.g. "1a" parses to 26 before the mask
								// is tested.
								if ((Integer.parseInt(existingPermissions, 16) & ProfileConstants.ALL_FIELDS_VISIBILITY) == ProfileConstants.ALL_FIELDS_VISIBILITY) {
									isAllFieldPermitted = true;
								}
							}
							if (dobj.getRow("Profile_Fields", new Criteria(
									new Column("Profile_Fields",
											"PAGE_COMPONENT_ID"), componentId,
									0)) == null
									|| isAllFieldPermitted) {
								profileCompPermission = profileCompPermission
										| ProfileConstants.ALL_FIELDS_VISIBILITY;
							}
						}
						
						// validateProfilePermissions works on hex strings
						profileCompPermission = Integer.parseInt(validateProfilePermissions(Integer.toHexString(profileCompPermission),userContext.getAppId()), 16);
						// Rows go into a fresh DataObject rather than the loaded one, because
						// every old row of the profile is deleted below and replaced by these.
						Row row = new Row("Profile_Components");
						row.set("PROFILE_ID", profileId);
						row.set("PAGE_COMPONENT_ID", componentId);
						row.set("PERMISSIONS",
								Integer.toHexString(profileCompPermission));
						dob.addRow(row);
					} else if (app.getAppComponentsDetails().isForm(
							componentId)) {
						// A form not named in the request still gets a row, carrying only
						// ALL_FIELDS_VISIBILITY and no operation flags.
						profileCompPermission = ProfileConstants.ALL_FIELDS_VISIBILITY;
						Row row = new Row("Profile_Components");
						row.set("PROFILE_ID", profileId);
						row.set("PAGE_COMPONENT_ID", componentId);
						row.set("PERMISSIONS",
								Integer.toHexString(profileCompPermission));
						dob.addRow(row);
					}
				}
				// Removes all Profile_Components rows of the profile before inserting the rebuilt
				// set; adding first would let this delete remove the new rows too.
				pers.delete(criteria);
				pers.add(dob);
				addBluePrintToProfile(context);
			}

		}
		return false;
	}

	/**
	 * Gives every blueprint job form add permission plus ALL_FIELDS_VISIBILITY for the profile,
	 * overwriting an existing row's permission. Setups matching the first condition use the
	 * id-based variant; others reach the job form through each form's reference.
	 */
	private void addBluePrintToProfile(Context context) throws Exception {
		// For the "local" setup, or the "in" setup with this space id, delegates to
		// newAddBluePrintToProfile and returns; that call is outside the try, so its rethrown
		// errors reach the caller.
		if ((DataModelConstants.ZC_SETUPNAME.equals("in") && AppCreatorUtil
				.getZohoSpaceId().equals(60015259043L))
				|| DataModelConstants.ZC_SETUPNAME.equals("local")) {
			newAddBluePrintToProfile(context);
			return;
		}
		AppUserContext userContext = (AppUserContext) context;
		Long profileId = userContext.getProfileId();
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance()
					.getApplication(userContext.getAppId());
			Iterator<ZCForm> forms = app.getForms();
			Persistence pers = AppCreatorUtil.getPersistence();
			Criteria criteria = ZCCriteria.get(new Column("Profile_Components",
					"PROFILE_ID"), profileId, 0);
			DataObject dobj = pers.get("Profile_Components", criteria);
			Row componentRow;
			// When blueprint V2 is off for the application, nothing is written.
			if (BlueprintUtil.isBlueprintV2Enabled(app.getApplicationId())) {
				while (forms.hasNext()) {
					ZCForm form = forms.next();
					ZCForm bluePrintForm = form.getRefBlueprintJobForm();
					// Forms with no referenced blueprint job form are skipped.
					if (bluePrintForm == null) {
						continue;
					}
					Long componentId = bluePrintForm.getPageComponentEntity()
							.getPageComponentId();
					// The flag mapped from "add" ORed with ALL_FIELDS_VISIBILITY, encoded as hex
					// like the other rows.
					String permission = Integer.toHexString(((Integer) ProfileConstants
							.getPermissionMap().get("add"))
							| ProfileConstants.ALL_FIELDS_VISIBILITY);
					Criteria crit = criteria.and(ZCCriteria.get(new Column(
							"Profile_Components", "PAGE_COMPONENT_ID"),
							componentId, 0));
					componentRow = dobj.getRow("Profile_Components", crit);
					if (componentRow == null) {
						componentRow = new Row("Profile_Components");
						componentRow.set("PROFILE_ID", profileId);
						componentRow.set("PAGE_COMPONENT_ID", componentId);
						componentRow.set("PERMISSIONS", permission);
						dobj.addRow(componentRow);
					} else {
						componentRow.set("PROFILE_ID", profileId);
						componentRow.set("PAGE_COMPONENT_ID", componentId);
						componentRow.set("PERMISSIONS", permission);
						dobj.updateRow(componentRow);
					}

					// Writes the shared DataObject on each iteration, so rows are persisted form
					// by form rather than once at the end.
					pers.update(dobj);
				}
			}
		} catch (Exception e) {
			// Errors in this variant are logged and swallowed.
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

	}

	/**
	 * Same grant as addBluePrintToProfile but driven by the application's blueprint form ids and
	 * using ADD_RECORD directly; it returns without writes when blueprint V2 is off and rethrows
	 * errors after logging them.
	 */
	private void newAddBluePrintToProfile(Context context) throws Exception {
		try {
			AppUserContext userContext = (AppUserContext) context;
			Long applicationId = userContext.getAppId();
			if (BlueprintUtil.isBlueprintV2Enabled(applicationId) == false) {
				return;
			}
			Long profileId = userContext.getProfileId();
			ZCApplication app = MetaManagerBeanImpl.getInstance()
					.getApplication(userContext.getAppId());
			Iterator<Long> bluePrintJobFormIds = app.getAppComponentsDetails()
					.getBlueprintFormIds();

			Persistence persistence = AppCreatorUtil.getPersistence();
			Criteria criteria = ZCCriteria.get(new Column("Profile_Components",
					"PROFILE_ID"), profileId, 0);

			// Loaded once; every blueprint form id is looked up in, and written through, this one
			// DataObject.
			DataObject profileComponentDob = persistence.get(
					"Profile_Components", criteria);

			// The same hex value is written for every blueprint job form.
			String permission = Integer
					.toHexString(ProfileConstants.ADD_RECORD
							| ProfileConstants.ALL_FIELDS_VISIBILITY);

			while (bluePrintJobFormIds.hasNext()) {
				Long pageComponentId = bluePrintJobFormIds.next();
				Criteria criteria1 = criteria.and(ZCCriteria.get(new Column(
						"Profile_Components", "PAGE_COMPONENT_ID"),
						pageComponentId, 0));
				Row profileComponentRow = profileComponentDob.getRow(
						"Profile_Components", criteria1);

				if (profileComponentRow == null) {
					profileComponentRow = new Row("Profile_Components");
					profileComponentRow.set("PROFILE_ID", profileId);
					profileComponentRow.set("PAGE_COMPONENT_ID",
							pageComponentId);
					profileComponentRow.set("PERMISSIONS", permission);
					profileComponentDob.addRow(profileComponentRow);
				} else {
					profileComponentRow.set("PROFILE_ID", profileId);
					profileComponentRow.set("PAGE_COMPONENT_ID",
							pageComponentId);
					profileComponentRow.set("PERMISSIONS", permission);
					profileComponentDob.updateRow(profileComponentRow);
				}
				persistence.update(profileComponentDob);

			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}

	}

	/**
	 * Overwrites Profiles.PERMISSIONS for the profile; with chat off and an empty apiSecPerm the
	 * value is just the hex of CUSTOM_PROFILE.
	 */
	private void updateProfilesPerm(boolean isChatPermitted, Long profileId,
			Long appId, List<String> apiSecPerm) {
		try {
			UpdateQuery upd = new UpdateQueryImpl("Profiles");
			upd.setCriteria(new Criteria(new Column("Profiles", "PROFILE_ID"),
					profileId, 0));
			int permission = ProfileConstants.CUSTOM_PROFILE;
			if (isChatPermitted) {
				permission = permission | ProfileConstants.CHAT_ENABLED;
			}

			// Each name must be a key of the API/security map; an unknown one gives null, its
			// unboxing throws, the catch logs it and the update below never runs.
			for (String perm : apiSecPerm) {
				permission = permission
						| ((Integer) ProfileConstants
								.getApiAndSecurityPermissionMap().get(perm));
			}

			upd.setUpdateColumn("PERMISSIONS", Integer.toHexString(permission));
			AppCreatorUtil.getPersistence().update(upd);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

	}

	/**
	 * Returning false tells the chain that any exception was not handled here.
	 */
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

	/**
	 * Maps component id to hex permission string from the ProfilePermission object, whose keys are
	 * ids as strings; it returns an empty map when ProfilePermission is absent. HTML pages, chats,
	 * workflow pages and pages appear only when keyed, while forms get field-visibility handling.
	 */
	private Map<Long, String> getPermissionMap(AppUserContext context)
			throws MissingMetaObjectException, Exception {
		Map<Long, String> permissionMap = new HashMap<>();
		JSONObject permissionJSON = context.getProfilePermissions();
		if (permissionJSON.has("ProfilePermission")) {
			JSONObject permissionJson = permissionJSON
					.getJSONObject("ProfilePermission");

			ZCApplication application = context.getApplication();
			List<Form> forms = application.getFormEntitiesListWithThirdParty();

			String formId = null;
			for (Form form : forms) {
				formId = String.valueOf(form.getFormId());
				if (permissionJson.has(formId)) {
					JSONArray permissionArray = permissionJson.getJSONArray(formId);
					permissionMap.put(form.getFormId(),
							getPermissions(permissionArray, true,
									form.getFormId(), context));
					continue;
				}
				// A form missing from the JSON is still evaluated with an empty array; a "0"
				// result means no flags and the form is left out, otherwise only
				// ALL_FIELDS_VISIBILITY can be set.
				String perms = getPermissions(new JSONArray(), true,
						form.getFormId(), context);
				if (perms.equals("0")) {
					continue;
				}
				permissionMap.put(form.getFormId(), perms);
			}

			List<Html_Page> htmlpages = application.getHtmlPageEntitiesList();
			String pageId = null;
			for (Html_Page htmlPage : htmlpages) {
				pageId = String.valueOf(htmlPage.getHtmlPageId());
				if (!permissionJson.has(pageId)) {
					continue;
				}
				JSONArray permissionArray = permissionJson.getJSONArray(pageId);
				permissionMap.put(htmlPage.getHtmlPageId(),
						getPermissions(permissionArray, false, null, context));
			}

			List<Chat_Component> chatComponentsEntityList = ZCChatWrapper
					.getChats(application.getApplicationId());
			for (Chat_Component chatComponent : chatComponentsEntityList) {
				String chatComponentId = String.valueOf(chatComponent
						.getChatComponentId());
				if (!permissionJson.has(chatComponentId)) {
					continue;
				}
				JSONArray permissionArray = permissionJson.getJSONArray(chatComponentId);
				permissionMap.put(chatComponent.getChatComponentId(),
						getPermissions(permissionArray, false, null, context));
			}

			List<Workflow_Page> workflowpages = application
					.getWorkflowPageEntitiesList();
			String wpageId = null;
			for (Workflow_Page wPage : workflowpages) {
				wpageId = String.valueOf(wPage.getWorkflowPageId());
				if (!permissionJson.has(wpageId)) {
					continue;
				}
				JSONArray permissionArray = permissionJson.getJSONArray(wpageId);
				permissionMap.put(wPage.getWorkflowPageId(),
						getPermissions(permissionArray, false, null, context));
			}

			List<ZCPages> zcpages = application.getZCPageEntitiesList();
			String zcpageId = null;
			for (ZCPages zcPage : zcpages) {
				zcpageId = String.valueOf(zcPage.getZcpagesId());
				if (!permissionJson.has(zcpageId)) {
					continue;
				}
				JSONArray permissionArray = permissionJson.getJSONArray(zcpageId);
				permissionMap.put(zcPage.getZcpagesId(),
						getPermissions(permissionArray, false, null, context));
			}
		}

		return permissionMap;
	}

	/**
	 * ORs the flag of each recognised permission name and skips unknown names, so ["add","foo"]
	 * yields just the add flag. For forms it also adds ALL_FIELDS_VISIBILITY when the profile has
	 * no Profile_Fields rows for the form and the request's FieldPermission has no key for it.
	 */
	private String getPermissions(JSONArray permissionArray, boolean isForm,
			Long formId, AppUserContext context) throws Exception {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		Integer newPermission;
		for (int i = 0; i < permissionArray.length(); i++) {
			String permissionValue = permissionArray.get(i).toString();
			newPermission = (Integer) permissionMap.get(permissionValue);
			if (newPermission == null) {
				continue;
			}
			permission = permission
					| ((Integer) permissionMap.get(permissionArray.get(i)
							.toString()));
		}

		if ((isForm) && (formId != null)) {
			boolean isFieldPermJson = false;
			JSONObject allPerms = context.getProfilePermissions();
			if (allPerms.has("FieldPermission")) {
				JSONObject formfieldObj = allPerms
						.getJSONObject("FieldPermission");
				// FieldPermission keys are form ids as strings, hence the String.valueOf
				// comparison below.
				List<String> fieldObList = IteratorUtils.toList(formfieldObj
						.keys());
				if (fieldObList.contains(String.valueOf(formId))) {
					isFieldPermJson = true;
				}
			}
			Criteria cri = new Criteria(new Column("Profile_Fields",
					"PROFILE_ID"), context.getProfileId(),
					0);
			cri = cri.and(new Criteria(new Column("Profile_Fields",
					"PAGE_COMPONENT_ID"), formId, 0));
			// Runs one database query per form on each call, reading stored field rows rather than
			// the request.
			Iterator<Row> rows = AppCreatorUtil.getPersistence().get(
					"Profile_Fields", cri).getRows("Profile_Fields");
			if (!rows.hasNext() && !isFieldPermJson) {
				permission = permission
						| ProfileConstants.ALL_FIELDS_VISIBILITY;
			}
		}
		// Hex with no leading zeros; no flags gives "0", which getPermissionMap uses to drop a
		// form.
		return Integer.toHexString(permission);
	}

	/**
	 * Same OR of named flags as getPermissions but returns the int and adds no field visibility;
	 * an empty array gives 0.
	 */
	private Integer getPermissionString(JSONArray permissions)
			throws JSONException {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		Integer newPermission;
		for (int i = 0; i < permissions.length(); i++) {
			newPermission = (Integer) permissionMap.get(permissions.get(i)
					.toString());
			if (newPermission == null) {
				continue;
			}
			permission = permission
					| ((Integer) permissionMap.get(permissions.get(i)
							.toString()));
		}
		return permission;
	}
	
	/**
	 * Takes and returns hex strings, and a null application id returns the input unchanged. It
	 * clears READ_COMMENTS and WRITE_COMMENTS when record comments are off, and clears
	 * CREATE_NEW_REPORT when shared analytics is off or ACCESS is not set.
	 */
	private String validateProfilePermissions(String permissions,
			Long applicationId) throws Exception {
		if(applicationId != null){
			// Both comment flags are tested on the input before either is cleared, so clearing one
			// cannot change the other's test.
			boolean isReadCommAllowed = ((Integer.parseInt(permissions, 16) & ProfileConstants.READ_COMMENTS) == ProfileConstants.READ_COMMENTS);
			boolean isReadWriteCommAllowed = ((Integer.parseInt(permissions, 16) & ProfileConstants.WRITE_COMMENTS) == ProfileConstants.WRITE_COMMENTS);
			
			if(!BusinessUtil.isRecordCommentsEnabled(applicationId)){
				
				if(isReadCommAllowed){
					permissions = Integer.toHexString(Integer.parseInt(permissions, 16) & ~ProfileConstants.READ_COMMENTS);
				}
				if(isReadWriteCommAllowed){
					permissions = Integer.toHexString(Integer.parseInt(permissions, 16) & ~ProfileConstants.WRITE_COMMENTS);
				}
			}
			// Re-parses the possibly updated string, so this check sees the value after the
			// comment flags are cleared.
			boolean isLiveReportCreationAllowed = ((Integer.parseInt(permissions, 16) & ProfileConstants.CREATE_NEW_REPORT) == ProfileConstants.CREATE_NEW_REPORT);
			if(isLiveReportCreationAllowed && (!BusinessUtil.isSharedAnalyticsEnabled(applicationId) || (Integer.parseInt(permissions, 16) & ProfileConstants.ACCESS) != ProfileConstants.ACCESS)){
				permissions = Integer.toHexString(Integer.parseInt(permissions, 16) & ~ProfileConstants.CREATE_NEW_REPORT);
			}
		}
		return permissions;
	}
}

/*
 * Builds JSON metadata about one application for code suggestions, reading rows through the
 * DataAccess query API and reshaping them into nested JSONObjects. getAppVariables lists the app's
 * variables with their group and a type label, and adds a fixed pair of environment entries.
 * getCurrentApp checks that the login user is linked to the app, then fills in its display name,
 * functions and forms under a key built from the app's link name. getFormsDetails does the form
 * part: it lists each non-system form and adds field, subform and blueprint details for one form,
 * or for every form when no form link name is given.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.App_Variable;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.DataTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaInfoQueries {
	/**
	 * Shared by all static methods; each public method writes one entry to it when it starts.
	 */
	private static final Logger LOGGER = Logger.getLogger(MetaInfoQueries.class.getName());
	
	/**
	 * Runs one joined query over groups and variables, then nests the variables under their group
	 * objects in memory.
	 */
	public static JSONObject getAppVariables(Long appId) throws DataAccessException {
		LOGGER.log(Level.SEVERE, "App Variable Meta Info queries triggered");
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Variable_Group"));
		
		selectQuery.addSelectColumn(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"));
		selectQuery.addSelectColumn(new Column("App_Variable_Group", "GROUP_NAME"));

		selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
		selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_NAME"));
		selectQuery.addSelectColumn(new Column("App_Variable", "DATA_TYPE"));
		selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_GROUP_ID"));

		// Joins each variable to its group so that one DataAccess call returns both tables' rows.
		selectQuery.addJoin(App_Variable.getVariableGroupIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_Group", "APPLICATION_ID"), appId, 0));
		List<SortColumn> sortList = new ArrayList<SortColumn>();
		sortList.add(new SortColumn(new Column("App_Variable_Group", "GROUP_NAME"), Boolean.TRUE));
		sortList.add(new SortColumn(new Column("App_Variable", "VARIABLE_NAME"), Boolean.TRUE));
		// Sorts by group name first, then by variable name within each group.
		selectQuery.addSortColumns(sortList);
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> groupRowsIterator = dataObject.getRows("App_Variable_Group");
		JSONArray variables = new JSONArray();
		while(groupRowsIterator.hasNext()){
			Row groupRow = groupRowsIterator.next();
			String curGroupName = (String) groupRow.getString("GROUP_NAME");
			JSONObject group = new JSONObject().put("name", curGroupName);
			// Picks this group's variables out of the DataObject that was already fetched,
			// matching on the group's VARIABLE_GROUP_ID.
			Iterator<Row> varRowsIterator = dataObject.getRows("App_Variable", ZCCriteria.get(new Column("App_Variable", "VARIABLE_GROUP_ID"), groupRow.get("VARIABLE_GROUP_ID"), 0));
			while(varRowsIterator.hasNext()){
				Row varRow = varRowsIterator.next();
				int dataTypeInt = varRow.getInt("DATA_TYPE");
				AppVariableUtil.DataType dataType = AppVariableUtil.DataType.getDataType(dataTypeInt);
				DataTypes.DelugeType delugeType = dataType.getDelugeType();
				// Every variable in the same group gets the same group JSONObject instance, so
				// changing one changes it for all of them.
				JSONObject variable = new JSONObject()
				.put("key", varRow.getString("VARIABLE_NAME"))
				.put("dataType", delugeType.equals(AppVariableUtil.DataType.DATE.getDelugeType()) ? DataTypes.DelugeType.DATE.getDisplayType() : delugeType.getTypeAsString().toLowerCase())
				.put("group", group);
				variables.put(variable);
			}
		}
		// The same variables array goes under "appvariables" here and under
		// "thisappVariables.variables" below, so both keys point to one shared list.
		JSONObject appVariablesMeta = new JSONObject().put("appvariables", variables);
		JSONObject thisAppObject = new JSONObject();
		thisAppObject.put("variables", variables);
		JSONArray environmentVariables = new JSONArray();
		// Adds the two environment entries, "type" and "linkname", in that order.
		environmentVariables.put(DelugeUtil.addEnvVarForAutoSuggestion("type"));
		environmentVariables.put(DelugeUtil.addEnvVarForAutoSuggestion("linkname"));
		thisAppObject.put("environment", environmentVariables);
		appVariablesMeta.put("thisappVariables", thisAppObject);
		return appVariablesMeta;
	}

	/**
	 * To fetch the current app details meta info
	 * 
	 * @throws Exception 
	 */
	public static JSONObject getCurrentApp(Long appID, Long loginZuid, String formLinkName) throws Exception {
	    LOGGER.log(Level.SEVERE,"Current App Meta Info queries triggered");
		JSONObject appWrapperObject = new JSONObject();
		JSONObject appObject = new JSONObject();
		// The queries match user IDs, so the login ZUID is converted to a user ID first.
		Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(loginZuid);
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		selectQuery.addSortColumn(new SortColumn("WebApplication", "APPLICATION_NAME", true));
		// These joins add the user-link tables, so the criteria below can test their USER_ID
		// columns.
		selectQuery.addJoin(new Join("WebApplication", "MyAppUsers", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1));
        selectQuery.addJoin(new Join("WebApplication", "Application_Owner", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        selectQuery.addJoin(new Join("WebApplication", "Application_Admins", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        selectQuery.addJoin(new Join("WebApplication", "Edit_Mode_User", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        // These app types are allowed, and type 4 is added only when the current space is an
        // extension account.
        List<Integer> eligibleAppTypes = new ArrayList<>(Arrays.asList(Integer.valueOf(6), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(0)));
        if(DevZoneWorkspaceUtil.isExtensionAccount(AppCreatorUtil.getZohoSpaceId())) {
        	eligibleAppTypes.add(Integer.valueOf(4));
        }
		// The row must match all three parts: an allowed app type, the basic exclusion filter, and
		// the requested appID.
		Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), eligibleAppTypes.toArray(), 8).and(AppCreatorUtil.filterBasicExcludableAppsCriteria()).and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appID, 0));
		// The user only needs to appear in one of the three link tables: MyAppUsers,
		// Application_Admins or Edit_Mode_User.
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userID, 0).or(ZCCriteria.get(new Column("Application_Admins", "USER_ID"), userID, 0)).or(ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), userID, 0)));
		selectQuery.setCriteria(criteria);
		// Only the first matching row is used, and the lines below read it directly.
		Row webAppRow = DataAccess.get(selectQuery).getFirstRow("WebApplication");
		String appDisplayName = (String) webAppRow.get("APPLICATION_NAME");
		String appLinkName = (String) webAppRow.get("LINK_NAME");
		JSONObject appDetail = new JSONObject();
		// Forms and functions are looked up with the app's own link name, before any remapping
		// below.
		appDetail.put("forms", getFormsDetails(appID, formLinkName, appLinkName) ).put("functions", GenerateScript.getNameSpaceAndFunctionDetailsFromFile(appID,""));
		appDetail.put("displayName", appDisplayName);
		// When this app ID is in the dev-to-prod map, the key uses the production link name;
		// otherwise it keeps the app's own link name.
		appLinkName = (String) EnvironmentUtil.getDevAppIDs_Vs_ProdAppLinkNames().getOrDefault((Long) webAppRow.get("APPLICATION_ID"), appLinkName);
		// Hyphens become underscores in the key, so "sales-app" is stored as "sales_app".
		appObject.put(appLinkName.replace("-", "_"), appDetail);
		appWrapperObject.put("apps", appObject);
		return appWrapperObject;
	}

	/**
	 * To get the forms details of the app
	 * 
	 * @param appID - Application ID
	 * @param formLinkName - Form Link Name
	 * @param appLinkName - Application Link Name
	 * @throws Exception 
	 */
    private static JSONObject getFormsDetails(long appID, String formLinkName, String appLinkName) throws Exception {
        // Maps component names to form data. Subform and blueprint entries are merged in as well,
        // so later writes can overwrite earlier ones that have the same name.
        JSONObject formObject = new JSONObject();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form"));
		selectQuery.addSelectColumn(new Column("Form", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("Form", "FEATURE_PROPERTY"));
		selectQuery.addSelectColumn(new Column("Form", "CATEGORY"));
		selectQuery.addSelectColumn(new Column("Form", "FORM_TYPE"));
		selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		selectQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Third_Party_Form", "THIRD_PARTY_FORM_ID"));
        // A form's FORM_ID equals its page component's ID, which is why the join and the lookup
        // below match those two columns.
        selectQuery.addJoin(new Join("Form", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
		selectQuery.addJoin(new Join("Form", "Third_Party_Form", new String[] { "FORM_ID" }, new String[] { "THIRD_PARTY_FORM_ID" }, 1));
		// Only forms whose page component belongs to this app and is not a system component are
		// returned.
		Criteria criteria = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), appID, 0).and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> formIterator = dataObject.getRows("Form");

		JSONObject subform = null, blueprint = null;
		while (formIterator.hasNext()) {
			// Finds this form's page component in the fetched rows by using the form ID as the
			// component ID.
			Row formRow = formIterator.next(), pageCompRow = dataObject.getRow("Page_Component",
					ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), formRow.get("FORM_ID"), 0));
			String pageCompDispName = pageCompRow.get("DISPLAY_NAME").toString();
			// isStateless is true for every FORM_TYPE except 1.
			JSONObject formData = new JSONObject().put("isStateless", !(formRow.get("FORM_TYPE").equals(1)));
			// A form counts as third-party only when a Third_Party_Form row shares its ID.
			Row thirdPartyRow = dataObject.getRow("Third_Party_Form", ZCCriteria.get(new Column("Third_Party_Form", "THIRD_PARTY_FORM_ID"), formRow.get("FORM_ID"), 0));
			formData.put("displayName", pageCompDispName).put("isThirdpartyForm", thirdPartyRow != null);
			String pageCompName = pageCompRow.get("COMPONENT_NAME").toString();
			// For example, with formLinkName "" and component "Orders", formMetaName becomes
			// "Orders", so every form gets field details; with formLinkName "Orders", only that
			// form does.
			String formMetaName = formLinkName.isEmpty() ? pageCompName : formLinkName; // if formlinkname is empty, it is treated
																					// as form meta call
			if (!formMetaName.isEmpty() && formMetaName.equals(pageCompName)) {
				// Fetches the form's field metadata by app link name and component name; the
				// details may also hold subform and blueprint sections.
				JSONObject fieldDetails = GenerateScript.getFormFields(appLinkName, pageCompName, true, true);
				formData.put("fields", fieldDetails.getJSONObject("fields"));
				if(fieldDetails.has("subform") && fieldDetails.getJSONObject("subform") != null) {
					// The subform accumulator is created the first time it is needed and is shared
					// across forms; a later subform with the same name replaces an earlier one.
					if(subform == null) {
						subform = new JSONObject();
					}
					JSONObject formSubforms = fieldDetails.getJSONObject("subform");
					for(String subformName : formSubforms.keySet()) {
						subform.put(subformName, formSubforms.get(subformName));
					}
					fieldDetails.remove("subform");
				}
				if(fieldDetails.has("blueprint") && fieldDetails.getJSONObject("blueprint") != null) {
					// Only the most recently processed form's blueprint is kept in this variable,
					// but each blueprint's entries are copied into formObject right away.
					blueprint = fieldDetails.getJSONObject("blueprint");
					formData.put("blueprint", blueprint);
					fieldDetails.remove("blueprint");
					for(String blueprintFormName : blueprint.keySet()){
						formObject.put(blueprintFormName, blueprint.get(blueprintFormName));
					}
				}
			}
			// This is written after any blueprint entries for the form, so a blueprint entry with
			// the same name as the form is replaced here.
			formObject.put(pageCompName, formData);
		}
		// Subform entries are added after all forms, so they take precedence over form entries
		// with the same name; each value must be a JSON object, or getJSONObject throws.
		if(subform != null) {
		       Iterator<String> subFormList = subform.keys();
		        while(subFormList.hasNext()) {
		            String formName = subFormList.next();
		            formObject.put(formName, subform.getJSONObject(formName));
		        }
		    }
		// The entries of the retained blueprint are written again after the loop, so they override
		// any same-named form entries added by later forms.
		if(blueprint != null) {
		       Iterator<String> blueprintFormList = blueprint.keys();
		        while(blueprintFormList.hasNext()) {
		            String formName = blueprintFormList.next();
		            formObject.put(formName, blueprint.getJSONObject(formName));
		        }
		    }
		return formObject;
	}
}

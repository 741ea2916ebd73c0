/*
 * Treats an application's variables as patch components. getMetaData loads every variable of the
 * application through its variable group and records each variable's ID, creator, modifier and
 * modification time. isComponentModified reads one variable's modification time and hands the
 * decision to PackageComponentTracker. getDiffContent compares the whole variable definition of
 * the current and target applications and labels the change as modified, added or deleted. rename,
 * delete and predelete delegate to AppVariableUtil.CRUD using the target application ID and link
 * names.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.installation.postProcess.AppVariablesHolder;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppVariableOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(ZCApplication referredApplication) throws Exception {
		// Returns null rather than a list, so callers must not iterate the result.
		return null;
	}

	public AppVariableOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	public void predelete(Long appId, List<String> variables, PostProcessData ppData) throws Exception {
		// The post-process data must be an AppVariablesHolder; any other subtype fails this cast.
		AppVariablesHolder app_var_holder = (AppVariablesHolder) ppData;
		AppVariableUtil.CRUD.predeleteVariable_ADLM(appId, variables, app_var_holder);
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// targetAppID must be stored as a Long in the JSON for the cast to succeed.
		AppVariableUtil.CRUD.renameVariable_ADLM((Long) jsonObj.get("targetAppID"), jsonObj.getString("oldLinkName"),
				jsonObj.getString("newLinkName"));
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		AppVariableUtil.CRUD.deleteVariable_ADLM((Long) jsonObj.get("targetAppID"), jsonObj.getString("linkName"));
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication referredApplication) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable_Group"));
		selectQuery.addSelectColumn(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"));
		// Variables are reached through their group because only the group row carries
		// APPLICATION_ID, used by the criteria below.
		selectQuery.addJoin(new Join("App_Variable_Group", "App_Variable", new String[] { "VARIABLE_GROUP_ID" },
				new String[] { "VARIABLE_GROUP_ID" }, 2));
		selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
		selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_GROUP_ID"));
		selectQuery.addSelectColumn(new Column("App_Variable", "CREATED_BY"));
		selectQuery.addSelectColumn(new Column("App_Variable", "MODIFIED_BY"));
		selectQuery.addSelectColumn(new Column("App_Variable", "MODIFIED_DATETIME"));

		// Restricts the rows to groups belonging to the referred application.
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_Group", "APPLICATION_ID"),
				referredApplication.getApplicationId(), 0));

		DataObject variableList = AppCreatorUtil.getPersistence().get(selectQuery);
		// Only App_Variable rows are read, so groups contribute no tracking entries of their own.
		Iterator<Row> appVariables = variableList.getRows("App_Variable");
		List<TrackingMetaObject> componentsList = new ArrayList<>();
		while (appVariables.hasNext()) {
			Row appVar = appVariables.next();
			TrackingMetaObject trackingObject = new TrackingMetaObject();
			trackingObject.setComponentID(appVar.getLong("VARIABLE_ID"));
			trackingObject.setCreatedBy(appVar.getLong("CREATED_BY"));
			trackingObject.setModifiedBy(appVar.getLong("MODIFIED_BY"));
			trackingObject.setModifiedTime(appVar.getLong("MODIFIED_DATETIME"));
			componentsList.add(trackingObject);
			componentsIDList.add(appVar.getLong("VARIABLE_ID"));
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		// Both applications are checked independently, and the pair of answers chooses one of
		// three statuses.
		boolean currentAppHasAppVars = AppVariableUtil.hasAppVariables(currentAppID);
		boolean targetAppHasAppVars = AppVariableUtil.hasAppVariables(targetAppID);
		PackageConstants.PatchStatus status;
		String newContent;
		String oldContent;
		if (currentAppHasAppVars && targetAppHasAppVars) {
			status = PackageConstants.PatchStatus.MODIFIED;
			newContent = GenerateScript.getAppVariablesDefinition(currentAppID, true);
			oldContent = GenerateScript.getAppVariablesDefinition(targetAppID, true);
		} else {
			if (currentAppHasAppVars) {
				status = PackageConstants.PatchStatus.ADDED;
				newContent = GenerateScript.getAppVariablesDefinition(currentAppID, true);
				oldContent = "";
			} else {
				status = PackageConstants.PatchStatus.DELETED;
				newContent = "";
				oldContent = GenerateScript.getAppVariablesDefinition(targetAppID, true);
			}
		}
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
			throws Exception {
		Long modifiedTime = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable"));
		selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
		selectQuery.addSelectColumn(new Column("App_Variable", "MODIFIED_DATETIME"));
		// Filters on the single variable ID, so at most one row is expected.
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Variable", "VARIABLE_ID"), componentID, 0));
		DataObject dataObject = DataAccess.get(selectQuery);
		Row row = dataObject.getRow("App_Variable");
		// If the variable no longer exists, a null modification time is passed on to the tracker.
		if (row != null) {
			modifiedTime = (Long) row.get("MODIFIED_DATETIME");
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext)
			throws Exception {
		JSONArray jsonArray = (JSONArray) contentValues.get("array");
		// The entry joins the type's int value and the application ID with "#", so a type value of
		// 5 and application 100 give "5#100".
		jsonArray.put(creatorComponentType.getIntValue() + "#" + patchObjectContext.getApplicationId());
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {

	}

}

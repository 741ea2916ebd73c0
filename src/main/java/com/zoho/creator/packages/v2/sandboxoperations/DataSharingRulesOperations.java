/*
 * Exposes an application's data sharing rules to the package patch flow. It lists their IDs,
 * gathers tracking metadata, builds a before/after script diff, checks whether a rule was
 * modified, and renames or deletes rules in a target app. Rules are the Sharing_Rules rows whose
 * PAGE_COMPONENT_ID is one of the app's page components. The diff renders each side with
 * GenerateScript from the map that getValues builds, looking rules up by name in the current and
 * target apps. Rename, delete and dependency filling are handed to ShareSettingsUtil.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSharingRulesOperations extends PatchOperations {
	
	/**
	 * Renames a rule in the target app. jsonObj must carry newLinkName, oldLinkName, targetAppID
	 * and formLinkName, and the org.json getters throw JSONException if any of them is missing.
	 */
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		
		ShareSettingsUtil.updateSharingRuleName(jsonObj.getString("newLinkName"),jsonObj.getString("oldLinkName"), jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"));
	}

	
	/**
	 * Stores the component type in the inherited field that getDiffContent and isComponentModified
	 * pass on when they look up published and tracked state.
	 */
	public DataSharingRulesOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}
	
	/**
	 * Deletes the rule named linkName on the form formLinkName in the app given by targetAppID.
	 */
	@Override
	public void delete(JSONObject jsonObj) throws Exception {	
		ShareSettingsUtil.deleteSharingRule(jsonObj.getString("linkName"),jsonObj.getString("formLinkName"), jsonObj.getLong("targetAppID"));
	}

	/**
	 * Returns the SHARING_RULE_ID of each rule attached to one of the app's page components. This
	 * lookup reads through getPersistence, while the other lookups here go through getCachedPer.
	 */
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		List<Long> list = app.getPageComponentIds();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
		selectQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"), list.toArray(), 8);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
		Iterator<Row> rules = dataObj.getRows("Sharing_Rules");
		while(rules.hasNext())
		{
			Row row = rules.next();
			Long id = (Long) row.get("SHARING_RULE_ID");
			componentIdList.add(id);
		}
		return componentIdList;
	}


	/**
	 * Selects the same rules as getComponentsList, but through getCachedPer. It returns both the
	 * ID list and one TrackingMetaObject per rule, holding its creator, modifier and modification
	 * time.
	 */
	@Override
	public TrackingInputObject  getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject(); 
		List<Long> componentsIDList = new ArrayList<>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		List<Long> list = app.getPageComponentIds();
		Criteria criteria = ZCCriteria.get(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"), list.toArray(), 8);
		Iterator<Row> rules = AppCreatorUtil.getCachedPer().get("Sharing_Rules",criteria).getRows("Sharing_Rules");
		while(rules.hasNext())
		{
			Row row = rules.next();
			// RULE_NAME serves as both the link name and the display name.
			TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(row.getLong("SHARING_RULE_ID")).
				setCreatedBy(row.getLong("CREATED_BY")).
				setModifiedBy(row.getLong("MODIFIED_BY")).
				setModifiedTime(row.getLong("MODIFIED_DATETIME")).
				setLinkName(row.getString("RULE_NAME")).
				setDisplayName(row.getString("RULE_NAME"));
			componentsList.add(trackingObject);
			componentsIDList.add((Long)row.get("SHARING_RULE_ID"));
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}


	/**
	 * Returns newContent, oldContent and status for one rule. json supplies componentID,
	 * currentAppID and targetAppID, and the rule name is read from the Sharing_Rules row for
	 * componentID. Both scripts are rendered for the current space ID and its screen name. A rule
	 * with no published entry is ADDED with an empty oldContent; otherwise it is MODIFIED.
	 */
	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception
	{
		String newContent="";
		String oldContent= "";
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp =MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp =MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		Criteria criteria = null;
		if(id != null){
			criteria  =ZCCriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"),id, 0);
		}
     Row rules = AppCreatorUtil.getCachedPer().get("Sharing_Rules",criteria).getRow("Sharing_Rules");
	 String ruleName = (String) rules.get("RULE_NAME");
	 // The new side is rendered from the rule of that name in the current app, which replaces the
	 // initial values loaded above.
	 valuesForNewContent = getValues(ruleName,currentApp,sharedByName,sharedBy);
	 newContent = GenerateScript.getProfileDefinitionStr(valuesForNewContent);

	  PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
     Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
	 if(pub != null)
	 {
			status =  PackageConstants.PatchStatus.MODIFIED;
		 String linkName = pub.getLinkName();
		 // The old side is looked up in the target app by the link name stored in the published
		 // component. A rule renamed since publishing is therefore matched under its published
		 // name.
		 valuesForOldContent = getValues(linkName,targetApp, sharedByName,sharedBy);
		 oldContent =  GenerateScript.getProfileDefinitionStr(valuesForOldContent);				
	  }
		// Results go into the content map inherited from PatchOperations, and that same map is
		// returned.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}
	/**
	 * Loads the base script values for the app. If a rule named ruleName is on any of the app's
	 * forms, it adds ruleName, the isSharingRuleDefinition flag and the rule's detail map under
	 * eachRuleObj; with no match, only the base values come back. Names are compared with
	 * String.equals, so matching is exact and case-sensitive.
	 */
	public static HashMap<String, Object> getValues(String ruleName, ZCApplication app, String sharedByName, Long sharedBy) throws Exception{
		HashMap<String, Object> values = GenerateScript.loadInitialValues(sharedByName, sharedBy, app);
		List<Sharing_Rules> rulesList = new ArrayList();
		for (Form f : app.getFormEntitiesList()) {
		// rulesList keeps growing across forms, so each pass searches the rules of this form and
		// of all earlier ones.
		MetaManagerBeanImpl.getInstance().getComponent(f.getFormId(), true).getSharingRuleEntities().forEachRemaining(rulesList::add);
		boolean exists = rulesList.stream().anyMatch(rule -> rule.getRuleName().equals(ruleName));
		if(exists){
			// The first match in list order wins. If two forms hold rules with the same name, the
			// rule of the earlier form is used.
			Sharing_Rules sharingRule = rulesList.stream().filter(rule -> rule.getRuleName().equals(ruleName)).findFirst().get();
			if(sharingRule !=null){
					// The rule's page component ID identifies its form, and the detail export
					// needs that form's link name.
					String formLinkName =  app.getForm(sharingRule.getPageComponentId()).getFormLinkName();
					HashMap<String, Object> ruleMeta =  ShareUtil.getSharingRuleDetailsMap(sharingRule, app, formLinkName, AppDSOperations.DSExportContext.PATCH_META_EXPORT);
					values.put("ruleName",ruleName);
					values.put("isSharingRuleDefinition",true);
					values.put("eachRuleObj",ruleMeta);
				     }
			    }
		}
		return values;
	}
	/**
	 * Reads the rule's MODIFIED_DATETIME and lets PackageComponentTracker compare it with the
	 * published state. If no row matches, null is passed as the time.
	 */
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		Long modifiedTime = null;			
		Criteria criteria  =ZCCriteria.get(new Column("Sharing_Rules","SHARING_RULE_ID"), componentID,0);
		Row row = AppCreatorUtil.getCachedPer().get("Sharing_Rules",criteria).getRow("Sharing_Rules");
		if (row != null) {
			modifiedTime = (Long) row.get("MODIFIED_DATETIME");
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}


	/**
	 * Appends one group headed "Data Sharing Rule" to the permissionArray JSONArray in
	 * contentValues. The group's children are the DATASHARINGRULE patches from the context.
	 */
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {		
		JSONArray jsonArray = (JSONArray) contentValues.get("permissionArray");
		JSONObject DsrJSON = new JSONObject();
		DsrJSON.put("children", (Collection) patchObjectContext.getAllPatches().get(PackageConstants.CreatorComponentType.DATASHARINGRULE));
		DsrJSON.put("header", "Data Sharing Rule");
		jsonArray.put(DsrJSON);
	}


	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput ) throws Exception {
		// Dependencies are gathered only for patches that are not in DELETED status.
		if(!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED))
		{
			ShareSettingsUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
		
	}
}

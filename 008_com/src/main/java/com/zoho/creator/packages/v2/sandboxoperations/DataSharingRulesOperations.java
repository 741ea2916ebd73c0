/*
 * Handles data sharing rules as a package component type. Rules are found in the Sharing_Rules
 * table by the application's page component ids. getComponentsList reads them through the
 * persistence layer, while getMetaData and isComponentModified read them through the cached
 * persistence. getDiffContent renders a script text of a rule in the current app and, when the
 * rule was published before, the same text from the target app; it relies on getValues to find the
 * rule by name across the app's forms. Rename, delete and dependency filling are delegated to
 * ShareSettingsUtil.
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
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DataSharingRulesOperations extends PatchOperations
{

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		
		// ShareSettingsUtil takes the new name first and the old name second, followed by the
		// target app id and the form link name.
		ShareSettingsUtil.updateSharingRuleName(jsonObj.getString("newLinkName"), jsonObj.getString("oldLinkName"), jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"));
	
	}
	
	public DataSharingRulesOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		
		// Deletes by rule link name within the named form of the target app.
		ShareSettingsUtil.deleteSharingRule(jsonObj.getString("linkName"), jsonObj.getString("formLinkName"),jsonObj.getLong("targetAppID"));
	}

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {

		List<Long> componentIdList = new ArrayList<>();
		// Rules are tied to page components, so PAGE_COMPONENT_ID is matched against every page
		// component id of the app, and only SHARING_RULE_ID is selected.
		List<Long> list = app.getPageComponentIds();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
		selectQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"), list.toArray(),
				8);
		selectQuery.setCriteria(criteria);

		DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
		Iterator<Row> rules = dataObj.getRows("Sharing_Rules");
		while (rules.hasNext()) {
			Row row = rules.next();
			Long id = (Long) row.get("SHARING_RULE_ID");
			componentIdList.add(id);
		}
		return componentIdList;
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<>();
		List<TrackingMetaObject> componentsList = new ArrayList<>(); 
		List<Long> list = app.getPageComponentIds();
		Criteria criteria = ZCCriteria.get(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"), list.toArray(),8);
		Iterator<Row> rules = (AppCreatorUtil.getCachedPer().get("Sharing_Rules", criteria)).getRows("Sharing_Rules");
		while (rules.hasNext()) {
			Row row = rules.next();
			// RULE_NAME serves as both the link name and the display name of the tracked rule.
			TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(row.getLong("SHARING_RULE_ID"))
					.setCreatedBy(row.getLong("CREATED_BY")).setModifiedBy(row.getLong("MODIFIED_BY"))
					.setModifiedTime(row.getLong("MODIFIED_DATETIME")).setLinkName(row.getString("RULE_NAME")).setDisplayName(row.getString("RULE_NAME"));
			componentsList.add(trackingObject);
			componentsIDList.add((Long) row.get("SHARING_RULE_ID"));
		}
		
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		String newContent = ""; String oldContent = "";
		// componentID, currentAppID and targetAppID are cast straight to Long, so the JSON must
		// hold Long values; an Integer there fails the cast.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		
		// The current space id and its screen name are passed to the script generator as the
		// sharer for both apps.
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		//Loading common values
		HashMap<String,Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName,sharedBy,currentApp);
		HashMap<String,Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		
		//loading values for current content
		Criteria criteria = null;
		// Without a componentID the criteria is left null.
		if (id != null) {
			criteria = ZCCriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), id, 0);
		}
		Row rules = (AppCreatorUtil.getCachedPer().get("Sharing_Rules", criteria)).getRow("Sharing_Rules");
		String ruleName = (String) rules.get("RULE_NAME");
		// New content is rendered from the rule with this name in the current app.
		valuesForNewContent = getValues(ruleName, currentApp, sharedByName, sharedBy);
		newContent = GenerateScript.getProfileDefinitionStr(valuesForNewContent);
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		// A published entry for this id and component type marks the rule as deployed before. In
		// that case status becomes MODIFIED and the old content is rendered from the target app
		// under the published link name. Otherwise status stays ADDED and oldContent stays empty.
		Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
		
		if(pub != null)
		{//getting old content
		status = PackageConstants.PatchStatus.MODIFIED;
		String linkName = pub.getLinkName();
		valuesForOldContent= getValues(linkName, targetApp,sharedByName,sharedBy);
		oldContent = GenerateScript.getProfileDefinitionStr(valuesForOldContent);
		}
		
		// content is the inherited map; the caller gets the keys newContent, oldContent and
		// status.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}

	/**
	 * Looks up a sharing rule by name across all forms of the app. For that rule it returns the
	 * generator's initial values plus ruleName, isSharingRuleDefinition and eachRuleObj. If no
	 * form has a rule with that name, only the initial values come back.
	 */
	public static HashMap<String,Object> getValues(String ruleName,ZCApplication app, String sharedByName, Long sharedBy) throws Exception
	{
		HashMap<String,Object> values = GenerateScript.loadInitialValues(sharedByName,sharedBy,app);
		List<Sharing_Rules> rulesList =new ArrayList<>();
		boolean exists = false;
		for (Form f : app.getFormEntitiesList()) {
			(MetaManagerBeanImpl.getInstance().getComponent(f.getFormId(), true).getSharingRuleEntities()).forEachRemaining(e -> rulesList.add(e));
				exists = rulesList.stream().anyMatch(rule -> rule.getRuleName().equals(ruleName));
				if(exists){
					// findFirst picks the earliest collected rule with this name, so once a match
					// exists, later forms write the same values again.
					Sharing_Rules sharingRule = rulesList.stream().filter(rule -> rule.getRuleName().equals(ruleName)).findFirst().get();
					if(sharingRule != null){
						// The rule's page component id identifies its form, whose link name the
						// details map needs.
						String formLinkName = app.getForm(sharingRule.getPageComponentId()).getFormLinkName();
						HashMap<String,Object> ruleMeta = ShareUtil.getSharingRuleDetailsMap(sharingRule,app,formLinkName,AppDSOperations.DSExportContext.PATCH_META_EXPORT);
						values.put("ruleName", ruleName);
						values.put("isSharingRuleDefinition", true);
						values.put("eachRuleObj", ruleMeta);
					}
				}
			}
		return values;
	}
	
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception
	{
		Long modifiedTime = null;
		Criteria criteria = ZCCriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), componentID, 0);
		// Reads MODIFIED_DATETIME from the cached persistence; if no row matches, the null time is
		// still passed to the tracker.
		Row row = (AppCreatorUtil.getCachedPer().get("Sharing_Rules", criteria)).getRow("Sharing_Rules");
		
		if(row != null)
		{
			modifiedTime = (Long) row.get("MODIFIED_DATETIME");
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
		// Dependencies are filled only for patches whose status is not DELETED.
		if(!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED))
		{
		ShareSettingsUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
	}
}

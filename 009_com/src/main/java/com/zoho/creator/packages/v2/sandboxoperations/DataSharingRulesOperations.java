/*
 * Resolves an application's data sharing rules for package sandbox operations and renames or
 * deletes them through ShareSettingsUtil. Rules are found by comparing the Sharing_Rules
 * PAGE_COMPONENT_ID column with the application's page component ids. getComponentsList returns
 * only the rule ids from a direct persistence query. getMetaData reads the same rows through the
 * cached layer and also copies creator, modifier and modification time. getDiffContent renders the
 * rule through getValues and GenerateScript, and puts the results in the inherited content map.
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
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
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
		// The rule is found by its old link name within the named form of the target application.
		// A missing key makes getString or getLong throw before anything is renamed.
		ShareSettingsUtil.updateSharingRuleName(jsonObj.getString("newLinkName"),jsonObj.getString("oldLinkName"),jsonObj.getLong("targetAppID"),jsonObj.getString("formLinkName"));
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// The rule is identified by its link name and form link name inside the target
		// application, not by id.
		ShareSettingsUtil.deleteSharingRule(jsonObj.getString("linkName"),jsonObj.getString("formLinkName"),jsonObj.getLong("targetAppID"));
	}
	
	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception
	{
		List<Long> componentIdList = new ArrayList<Long>();
		List<Long> list = app.getPageComponentIds();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
		selectQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
		// One criteria built from the whole page component id array, with operator code 8, covers
		// the rules of every page in a single query.
		Criteria criteria = CDACriteria.get(new Column("Sharing_Rules","PAGE_COMPONENT_ID"),list.toArray(),8);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
		Iterator<Row> rules = dataObj.getRows("Sharing_Rules");
		while (rules.hasNext()) 
		{
			Row row = (Row) rules.next();
			Long id = (Long) row.get("SHARING_RULE_ID");
			componentIdList.add(id);
		}
		return componentIdList;
	}
	
	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app)
	        throws Exception 
	{
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		List<Long> list = app.getPageComponentIds();
		Criteria criteria = CDACriteria.get(new Column("Sharing_Rules","PAGE_COMPONENT_ID"),list.toArray(),8);
		// Full rows are read here, through the cache, because creator, modifier and modification
		// time are copied below.
		Iterator<Row> rules = AppCreatorUtil.getCachedPer().get("Sharing_Rules", criteria).getRows("Sharing_Rules");
		while (rules.hasNext()) 
		{
			TrackingMetaObject trackingObject = new TrackingMetaObject();
			Row row = (Row) rules.next();
			trackingObject.setComponentID((Long) row.get("SHARING_RULE_ID"));
			trackingObject.setCreatedBy((Long) row.get("CREATED_BY"));
			trackingObject.setModifiedBy( (Long) row.get("MODIFIED_BY"));
			trackingObject.setModifiedTime( (Long) row.get("MODIFIED_DATETIME"));
			componentsList.add(trackingObject);
		}
		return componentsList;
	}
	
	@Override
	public Map<String,String> getDiffContent(org.json.JSONObject json) throws Exception
	{
		String newContent = "";
		String oldContent = "";
		// These casts need Long objects in the JSON; an Integer value would throw
		// ClassCastException.
		Long id=(Long)json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		HashMap<String, Object> valuesForNewContent =GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		HashMap<String, Object> valuesForOldContent =GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		
		Criteria criteria = null;
		if(id !=null)
		{
			criteria = CDACriteria.get(new Column("Sharing_Rules","SHARING_RULE_ID"),id,0);
		}
		
		// The row with this id supplies RULE_NAME. The new content is then rebuilt by name in the
		// current application.
		Row rules =  AppCreatorUtil.getCachedPer().get("Sharing_Rules", criteria).getRow("Sharing_Rules");
		{
			String ruleName = (String) rules.get("RULE_NAME");
		    valuesForNewContent = getValues(ruleName, currentApp, sharedByName, (Long) sharedBy);
		    newContent = GenerateScript.getProfileDefinitionStr(valuesForNewContent);
		    // pType is inherited and selects this component type's published entries in the
		    // current application. Without an entry, oldContent stays empty.
		    Published_Component pub =MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
		    if (pub != null)
		    {
		      String linkName = pub.getLinkName();
		      // The published link name serves as the rule name in the target application, so the
		      // old side is matched by name, not id.
		      valuesForOldContent = getValues(linkName, targetApp, sharedByName, (Long) sharedBy);
		      oldContent = GenerateScript.getProfileDefinitionStr(valuesForOldContent);
		    }
		}	

		content.put("newContent", newContent);
		content.put("oldContent", oldContent);	
		return content;
	}
	
	/**
	 * Starts from GenerateScript's initial values for the app. If a rule with this name exists, it
	 * adds ruleName, isSharingRuleDefinition and eachRuleObj; otherwise only the initial values
	 * are returned.
	 */
	public static HashMap<String, Object> getValues(String ruleName, ZCApplication app, String sharedByName, Long sharedBy) throws Exception {
        HashMap<String, Object> values =GenerateScript.loadInitialValues(sharedByName, sharedBy, app);
        List<Sharing_Rules> rulesList=new ArrayList<>();
        for(Form f: app.getFormEntitiesList())
        {
            // rulesList is never cleared, so it grows with each form's rules.
            MetaManagerBeanImpl.getInstance().getComponent(f.getFormId(), true).getSharingRuleEntities().forEachRemaining(rulesList::add);
            // Matching is exact and case-sensitive. Because the list is cumulative, a match found
            // once stays the first match, and each later form rewrites the same three keys.
            Sharing_Rules sharingRule=rulesList.stream().filter(rule->rule.getRuleName().equals(ruleName)).findFirst().orElse(null);
            if (sharingRule != null) 
            {
            	// The rule's PAGE_COMPONENT_ID is used here as the id of its form.
            	String formLinkName= app.getForm(sharingRule.getPageComponentId()).getFormLinkName();
            	HashMap<String, Object> ruleMeta = ShareUtil.getSharingRuleDetailsMap(sharingRule, app,formLinkName); 
                values.put("ruleName", ruleName);
                values.put("isSharingRuleDefinition", true);
                values.put("eachRuleObj", ruleMeta);
            }
        }
        return values;
    }
	
}

/*
 * Builds a JSON string describing a form's workflow rules for one access type, and caches it per
 * form and access type. generateRule turns the access type into an event type and selects the
 * matching workflows. For each workflow group it emits the condition script, the condition fields,
 * the event type and the actions whose type is in WorkflowUtil.clientTasks. Groups left with no
 * such action are dropped, and so are workflows left with no group. Cached entries carry a
 * validity object built from the update times of the form's tables and are returned only while
 * both cache checks pass. Preview requests neither read nor write the cache, and rules with live
 * variables are never stored.
 */
package com.zoho.creator.closure;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.cache.util.CacheUtil;
import com.adventnet.appcreator.util.CacheStats;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cache.util.AbstractCacheFactory;
import com.zoho.creator.cache.util.CacheClient;
import com.zoho.creator.cache.util.CacheConstants;
import com.zoho.creator.cache.util.CacheWrapper;
import com.zoho.creator.cache.util.FormCacheUtil;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONArray;
import org.json.JSONObject;

public class RuleJSGenerator {
	
	
	private static final String FORM_RULES_CACHE_KEY_PREFIX = "FORM_RULES";
	/**
	 * Read and write both use this pool, so they reach the same cache client.
	 */
	private static final String FORM_RULES_CACHE_POOL_NAME = CacheConstants.CachePool.FORM_RULES_CACHE.getPoolName();
	private static final Logger LOGGER = Logger.getLogger(RuleJSGenerator.class.getName());
	
	
    /**
     * Gets the form rules from cache for the given cache key
     *
     * @param formRulesCacheKey
     * @param formId
     * @return form rules, or null if not cached or no longer valid
     */
    private static String getFormRulesFromCache(String formRulesCacheKey, Long formId) {
        String renderStr = null;

        try {
            CacheClient externalCache = AbstractCacheFactory.getInstance().getCacheClientInstance(FORM_RULES_CACHE_POOL_NAME);
            CacheWrapper cacheObject = (CacheWrapper) externalCache.get(formRulesCacheKey);
            if (cacheObject != null) {
                Object validityObject = cacheObject.getValidityObject();
                // Both checks must pass: the entry's own validity for its key, and its stored
                // validity object checked against formId; if either fails, the entry counts as a
                // miss.
                if (CacheUtil.getInstance().isCacheObjectValid(formRulesCacheKey, cacheObject) && CacheUtil.getInstance().isCacheValid(formId, validityObject)) {
                    renderStr = (String) cacheObject.getValueObject();
                }
            }
            if(renderStr == null) {
            	CreatorInstrumentManager.instrumentCacheStats(FORM_RULES_CACHE_POOL_NAME, CacheStats.miss);
            }else {
            	CreatorInstrumentManager.instrumentCacheStats(FORM_RULES_CACHE_POOL_NAME, CacheStats.hit);
            }
        } catch (Exception ex) {
            // Any cache failure is logged and yields null, so generateRule rebuilds the rules
            // instead of failing.
            LOGGER.log(Level.SEVERE, CreatorExceptionTag.FORM_RULES_CACHE_EXCEPTION+" :: Exception while fetching form rules from cache ", ex);
        }
        return renderStr;
    }

    private static void putFormRulesToCache(Long formId, String formRulesCacheKey, String renderStr) {
        try {
            Set<String> validityKeys = CacheUtil.getInstance().getAssociatedTableNamesForForm(formId);
            // The validity object is fixed when the entry is stored; getFormRulesFromCache later
            // passes it to isCacheValid.
            Object validityObject = TableUpdateManager.getInstance().getUpdatedTimeForTables(validityKeys);
            if (renderStr != null) {
                CacheWrapper cacheObject = AbstractCacheFactory.getInstance().getCacheWrapperInstance(formRulesCacheKey, validityObject, renderStr);
                CacheClient externalCache = AbstractCacheFactory.getInstance().getCacheClientInstance(FORM_RULES_CACHE_POOL_NAME);
                externalCache.set(formRulesCacheKey, cacheObject);
            }
        } catch (Exception ex) {
            // Failures are only logged; generateRule still returns the string it just built.
            LOGGER.log(Level.SEVERE, System.lineSeparator() + System.lineSeparator() + CreatorExceptionTag.FORM_RULES_CACHE_EXCEPTION+" :: Exception while saving formRulesCache : "+ex);
        }
    }
	
	/**
	 * sharedBy is passed only to condition script generation. The cache key joins the form id and
	 * the raw formAccessType, so form 42 with access type 3 uses "42_FORM_RULES_3".
	 */
	public static String generateRule(ZCForm form, int formAccessType, Long sharedBy) throws Exception{
		
		// access types 1, 2 and 5 map to event type 1; 3 and 4 map to event type 2
		int fat = ((formAccessType == 1) || (formAccessType == 2) || (formAccessType == 5)) ? 1 : ((formAccessType == 3) || (formAccessType == 4)) ? 2 : -1;  
		
		ZCApplication zcApp = form.getApplication();
		
		// Thread-bound variables may be null; preview is then off and the system props map is
		// empty.
		Variables variables = AuthUtil.variables.get();
		
		boolean isPreviewAction = variables!= null && variables.isPreviewAction();

        //get formId
		Long formId = form.getFormId();
		Iterator<App_Workflows> workflows;
		
		String formRulesCacheKey =  formId+"_FORM_RULES_"+formAccessType;
        // In preview the cache is skipped, so the rules are always built below.
        String renderStr = isPreviewAction ? null : getFormRulesFromCache(formRulesCacheKey, formId);
		if(renderStr == null) {
			// Migrated apps take their rules from the form by event type; for other apps the
			// application's workflows are filtered below.
			if(zcApp.isWorkflowV2Migrated()){
				workflows = form.getAutomationRules(fat);	
			}else{
				// active workflows having an event of the matching type
				workflows = IteratorUtils.filteredIterator(zcApp.getWorkflows(form.getFormId()),new Predicate() {
					@Override
					public boolean evaluate(Object workflow) {
						// Only workflows with status 1 qualify, and one event of type fat is
						// enough.
						if(((App_Workflows)workflow).getStatus().intValue() == 1){
							Iterator<App_Workflow_Events> wfEvents = ((App_Workflows)workflow).getChildEntities("App_Workflow_Events", new String[] {"WORKFLOW_ID"});
							while(wfEvents.hasNext()){
								App_Workflow_Events wfEvent = wfEvents.next(); 
								if(wfEvent.getEventType().intValue() == fat){
									return true;
								}
							}
						}
						return false;
					}
				});	
			}
						

			HashMap systemProps = null;
			if(variables != null){
				systemProps = WorkflowUtil.getSystemProps(form.getApplication().getDateFormat(), variables.getScope().getScopeId(), variables.getLogin().getLoginZuid(), variables.getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), variables.getLogin().getLoginName(), variables.getLogin().getLoginEmail(), variables.getApplication().getAppLinkName(), variables.getIPAddress());
			}else{
				systemProps = new HashMap<>();
			}
			new StrSubstitutor(systemProps);
			JSONObject dataMap = new JSONObject();
			dataMap.put("formLinkName", form.getFormLinkName());
			dataMap.put("formAccessType", formAccessType);
			dataMap.put("isNewWfEnabled", true);
			JSONArray workflowList = new JSONArray();
			while(workflows.hasNext()){
				JSONObject workflowMap = new JSONObject();
				JSONArray groupsList = new JSONArray();
				
				App_Workflows workflowEnt = workflows.next();
				// The entity supplies only the id; groups and actions are read from the
				// application's workflow object.
				ZCWorkflows workflow = form.getApplication().getWorkflow(workflowEnt.getWorkflowId());
				
				Iterator<App_Workflow_Groups> groupsItr = workflow.getGroups();
				while(groupsItr.hasNext()){
					JSONObject groupMap = new JSONObject();
					App_Workflow_Groups group = groupsItr.next();
					
					if(group.getCriteriaId() != null){
						String conditionString = FilePopulationUtil.generateScript(group.getCriteriaId(), sharedBy, form.getApplicationId());
						// Spaces in the script become %20 through encodeUricoponent.
						groupMap.put("condition", encodeUricoponent(conditionString));
						CriteriaObject cobj=new CriteriaObject(conditionString);
						groupMap.put("conditionFields", new JSONArray(cobj.getCriteriaComponentList()));
						groupMap.put("executeOn", workflow.getEventType());
					}else{
						// Without a criteria id the condition is the literal "true" with an empty
						// list of condition fields.
						groupMap.put("condition", "true");
						groupMap.put("conditionFields", new JSONArray());
						groupMap.put("executeOn", workflow.getEventType());
					}
					JSONArray actionList = new JSONArray();
					Iterator<App_Workflow_Actions> actionsItr = workflow.getActions(group.getGroupId());
					while(actionsItr.hasNext()){
						App_Workflow_Actions action = actionsItr.next();
						int actionType =  action.getType();
						
						// Action types not in WorkflowUtil.clientTasks are left out of the output.
						if(!WorkflowUtil.clientTasks.contains(actionType)){
							continue;
						}
						JSONObject actionMap = new JSONObject();
						actionMap.put("taskType", actionType);
						JSONObject actionConfig = new JSONObject();
						if(action.getConfig() != null){
							actionConfig = new JSONObject(action.getConfig());
						}
						// The config goes through revertTaskConfig even when the action had none
						// and it is still an empty object.
						actionConfig = ZohoCreatorUtil.revertTaskConfig(form, actionConfig, action.getType());
						// For type 14, FIELDS and VALUES are rewritten field by field, and the
						// placeholder "${zoho.adminuserid}" is replaced with the super admin
						// email.
						if(actionType == 14){
							JSONArray actionFields = actionConfig.getJSONArray("FIELDS");
							JSONObject values = ((JSONObject)actionConfig.get("VALUES"));
							JSONArray visibleFields = new JSONArray();
							for(int i=0; i<actionFields.length(); i++){
								String fieldName = actionFields.get(i).toString();
								ZCFormField field = form.getFormField(actionFields.get(i).toString());
								// VALUES must hold a key for every listed field, since
								// JSONObject.get throws when a key is missing.
								String value = String.valueOf(values.get(fieldName));
								if(value.equals("${zoho.adminuserid}")) {
									value = ZCAccountUsers.getInstance().getSuperAdminEmail();
								}
								values.put(fieldName, value);
								// With feature 70 off, a composite field's key becomes the parent
								// label, a dot and the field label: parent "Name" with child
								// "First" gives "Name.First", and the value moves to that key.
								if(!FeatureUtil.isFeatureEnabled(70) && field.isCompositeComponent()){
									Form_Component_Group compGroup = field.getGroupComponentEntity();
									String parentLabelName = form.getFormField(compGroup.getFormComponentId()).getLabelName();
									String newLabelName = parentLabelName+"."+field.getLabelName();
									actionFields.put(i, newLabelName);
									values.put(newLabelName, value);
									values.remove(fieldName);
									fieldName = newLabelName;
								}
								// visibleFields collects the final names in the original order and
								// replaces FIELDS below.
								visibleFields.put(fieldName);	
							}
							
							actionConfig.put("VALUES", values);
							actionConfig.put("FIELDS", visibleFields);
						}
						actionMap.put("taskConfig", actionConfig);
						actionList.put(actionMap);
					}
					// A group is kept only when at least one of its actions passed the filter.
					if(actionList.length() > 0){
						groupMap.put("tasks", actionList);
						groupsList.put(groupMap);
					}
				}
				if(groupsList.length() > 0){
					workflowMap.put("groups", groupsList);
					
					workflowList.put(workflowMap);
				}
			}
			// "rules" can be an empty array when no workflow kept a group.
			dataMap.put("rules", workflowList);
			
			renderStr = dataMap.toString();

			//putting into cache
            if(!isPreviewAction && !FormCacheUtil.doesFormRulesHaveLiveVariables(zcApp.getApplicationId(), formId)) {
                putFormRulesToCache(formId, formRulesCacheKey, renderStr);
            }
		}

		return renderStr;
	}
	
	
    private static String encodeUricoponent(String value) throws UnsupportedEncodingException {
        // URLEncoder writes spaces as "+", which are turned into "%20": "a b" becomes "a%20b". A
        // literal plus is already encoded as "%2B", so it is left alone.
        return URLEncoder.encode(value, "UTF-8").replaceAll("\\+", "%20");
    }
	
}

/*
 * Builds a JSON string describing the client-side workflow rules of a form for one form access
 * type, and keeps that string in an external cache pool keyed by form id and access type.
 * generateRule first asks getFormRulesFromCache, except in preview, which returns an empty string
 * without building anything, and on-premise, which always rebuilds. On a miss it selects the
 * active workflows for the mapped event type and walks their groups and actions into nested JSON.
 * It stores the result through putFormRulesToCache unless the form's rules use live variables or
 * the deployment is on-premise.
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
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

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
	
	/**
	 * Full keys take the form formId_FORM_RULES_accessType, so form 123 with access type 3 uses
	 * "123_FORM_RULES_3".
	 */
	private static final String FORM_RULES_CACHE_KEY_PREFIX = "FORM_RULES";
	private static final String FORM_RULES_CACHE_POOL_NAME = CacheConstants.CachePool.FORM_RULES_CACHE.getPoolName();
	
	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(RuleJSGenerator.class.getName());
	
	/**
	 * Returns the cached string only when the wrapper passes both validity checks, and null
	 * otherwise. It records a hit or miss either way, and logs any exception and returns null so
	 * the caller rebuilds the rules.
	 */
	private static String getFormRulesFromCache(String formRulesCacheKey,Long formId)
	{
		String renderStr = null;
		try
		{
			CacheClient externalCache = AbstractCacheFactory.getInstance().getCacheClientInstance(FORM_RULES_CACHE_POOL_NAME);
			CacheWrapper cacheObject = (CacheWrapper) externalCache.get(formRulesCacheKey);
			if(cacheObject != null)
			{
				Object validityObject = cacheObject.getValidityObject();
				// An entry that fails either check, such as one stored before a related table
				// changed, is treated as a miss.
				if(CacheUtil.getInstance().isCacheObjectValid(formRulesCacheKey, cacheObject) && CacheUtil.getInstance().isCacheValid(formId, validityObject))
				{
					renderStr = (String) cacheObject.getValueObject();
				}
			}
			if(renderStr == null)
			{
				CreatorInstrumentManager.instrumentCacheStats(FORM_RULES_CACHE_POOL_NAME, CacheStats.miss);
			}
			else
			{
				CreatorInstrumentManager.instrumentCacheStats(FORM_RULES_CACHE_POOL_NAME, CacheStats.hit);
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.FORM_RULES_CACHE_EXCEPTION +" :: Exception while fetching form rules from cache ", e);
		}
		return renderStr;
	}
	
	/**
	 * The validity object holds the update times of the tables associated with the form, which
	 * later reads compare through isCacheValid. Exceptions are only logged, so a failed store
	 * never fails rule generation.
	 */
	private static void putFormRulesToCache(Long formId,String formRulesCacheKey,String renderStr)
	{
		try
		{
			Set<String> validityKeys = CacheUtil.getInstance().getAssociatedTableNamesForForm(formId);
			Object validityObject = TableUpdateManager.getInstance().getUpdatedTimeForTables(validityKeys);
			if(renderStr != null)
			{
				CacheWrapper cacheObject = AbstractCacheFactory.getInstance().getCacheWrapperInstance(formRulesCacheKey, validityObject, renderStr);
				CacheClient externalCache = AbstractCacheFactory.getInstance().getCacheClientInstance(FORM_RULES_CACHE_POOL_NAME);
				externalCache.set(formRulesCacheKey, cacheObject);
			}
		
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, System.lineSeparator() + System.lineSeparator()+CreatorExceptionTag.FORM_RULES_CACHE_EXCEPTION
						+ " :: Exception while saving formRulesCache : " + e);
		}
	}
	
	/**
	 * Returns the rules JSON for the form, or an empty string in preview. sharedBy is passed
	 * through to criteria script generation.
	 */
	public static String generateRule(final ZCForm form, final int formAccessType, final Long sharedBy) throws Exception{
		// map the form access type to the workflow event type
		final int fat;
		// Access types 1, 2 and 5 map to event type 1, types 3 and 4 map to event type 2, and any
		// other value gives -1.
		switch (formAccessType) {
		case 1:
		case 2:
		case 5:
			fat = 1;
			break;

		case 3:
		case 4:
			fat = 2;
			break;

		default:
			fat=-1;
			break;
		}
		final ZCApplication zcApp = form.getApplication();
		Variables variables = AuthUtil.variables.get();
		boolean isPreviewAction = (variables != null && variables.isPreviewAction()) ? true : false;
		Long formId = form.getFormId();
		String renderStr = null;
		// The key uses the raw formAccessType rather than the mapped value, so types 1 and 2 get
		// separate entries even though they select the same workflows.
		String formRulesCacheKey = form.getFormId() + "_" + FORM_RULES_CACHE_KEY_PREFIX + "_" + formAccessType;
		// A non-null value here skips the build below, so the empty preview string is returned as
		// is and never cached.
		renderStr = isPreviewAction ? "" : ZohoCreatorUtil.IS_ONPREMISE ? null : getFormRulesFromCache(formRulesCacheKey,formId);
		if(renderStr == null)
		{
			Iterator<App_Workflows> workflows;
			// Migrated applications get matching rules from the form itself; otherwise the
			// application's workflows for the form are filtered here.
			if(zcApp.isWorkflowV2Migrated()){
				workflows = form.getAutomationRules(fat);
			}else{
				workflows = IteratorUtils.filteredIterator(zcApp.getWorkflows(form.getFormId()), new Predicate() {

					public boolean evaluate(Object wfEnt) {
						// Keeps a workflow only if its status is 1 and it has at least one event
						// whose type equals the mapped event type.
						if(((App_Workflows)wfEnt).getStatus() == 1){
							Iterator<App_Workflow_Events> wfEvents = ((App_Workflows)wfEnt).getChildEntities("App_Workflow_Events", new String[] { "WORKFLOW_ID" });
							while(wfEvents.hasNext()){
								App_Workflow_Events wfEvent = wfEvents.next();
								if(wfEvent.getEventType() == fat){
									return true;
								}
							}
						}
						return false;
					}

				});
			}
			// Without request variables an empty map is used instead of the login, scope and
			// application details.
			HashMap systemProps = null;
	        if(variables != null)
	        {
	        	systemProps = WorkflowUtil.getSystemProps(form.getApplication().getDateFormat(), variables.getScope().getScopeId(), variables.getLogin().getLoginZuid(), variables
						.getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), variables
						.getLogin().getLoginName(), variables.getLogin().getLoginEmail(), variables
						.getApplication().getAppLinkName(), variables.getIPAddress());
	        }
	        else
	        {
	        	systemProps = new HashMap();
	        }
	        StrSubstitutor sub= new StrSubstitutor(systemProps);
			JSONObject dataMap = new JSONObject();
			dataMap.put("formLinkName", form.getFormLinkName());
			dataMap.put("formAccessType", formAccessType);
			dataMap.put("isNewWfEnabled", true);
			JSONArray workflowList = new JSONArray();
			while(workflows.hasNext())
			{
				JSONObject workflowMap = new JSONObject();
				JSONArray groupsList = new JSONArray();
				App_Workflows workflowEnt = workflows.next();
				// The full workflow metadata is looked up by id because groups and actions are
				// read from it rather than from the entity.
				ZCWorkflows workflow = form.getApplication().getWorkflow(workflowEnt.getWorkflowId());
				Iterator<App_Workflow_Groups> groupsItr = workflow.getGroups();
				while(groupsItr.hasNext())
				{	
					JSONObject groupMap = new JSONObject();
					App_Workflow_Groups group = groupsItr.next();
					if(group.getCriteriaId() != null)
					{
						// The criteria script is URI-encoded for the condition, and its fields are
						// extracted by parsing the unencoded script.
						String conditionString= FilePopulationUtil.generateScript(group.getCriteriaId(), sharedBy, form.getApplicationId());
						groupMap.put("condition", encodeUricoponent(conditionString));	

						CriteriaObject cobj = new CriteriaObject(conditionString);
						groupMap.put("conditionFields", new JSONArray(cobj.getCriteriaComponentList()));
						groupMap.put("executeOn", workflow.getEventType());
					}
					else
					{
						// A group without criteria always applies, so its condition is the literal
						// "true" with no condition fields.
						groupMap.put("condition", "true");
						groupMap.put("conditionFields", new JSONArray());
						groupMap.put("executeOn", workflow.getEventType());
					}
					JSONArray actionList = new JSONArray();
					Iterator<App_Workflow_Actions> actionsItr =  workflow.getActions(group.getGroupId());
					while(actionsItr.hasNext())
					{
						App_Workflow_Actions action = actionsItr.next();
						int actionType = action.getType();
						// Only action types listed in WorkflowUtil.clientTasks are emitted; every
						// other action is skipped.
						if(!WorkflowUtil.clientTasks.contains(actionType))
						{
							continue;
						}
						JSONObject actionMap = new JSONObject();
						actionMap.put("taskType", actionType);
						JSONObject actionConfig = new JSONObject();
						if(action.getConfig() != null)
						{
							actionConfig = new JSONObject(action.getConfig());
						}
						// The stored config is passed through revertTaskConfig before being
						// emitted, and an absent config starts as an empty object.
						actionConfig = ZohoCreatorUtil.revertTaskConfig(form, actionConfig, action.getType().intValue());
						// For type 14, any field value equal to the ${zoho.adminuserid}
						// placeholder is replaced with the super admin email.
						if(actionType == 14)
						{
							JSONArray actionFields = actionConfig.getJSONArray("FIELDS");
							JSONObject values = (JSONObject)actionConfig.get("VALUES");
							String fieldName;
							String value;
							for(int i = 0; i < actionFields.length(); i++)
							{
								fieldName = actionFields.get(i).toString();
								value = String.valueOf(values.get(fieldName));
								if(value.equals("${zoho.adminuserid}"))
								{
									value = ZCAccountUsers.getInstance().getSuperAdminEmail();
									values.put(fieldName, value);
								}
							}
							actionConfig.put("VALUES", values);
							actionConfig.put("FIELDS", actionFields);
						}
						actionMap.put("taskConfig", actionConfig);
						actionList.put(actionMap);
					}
					// Groups that end up with no client tasks are dropped, and a workflow with no
					// remaining groups is dropped as well.
					if(actionList.length() > 0)
					{
						groupMap.put("tasks", actionList);
						groupsList.put(groupMap);
					}
				}
				if(groupsList.length() > 0)
				{
					workflowMap.put("groups", groupsList);
					workflowList.put(workflowMap);
				}
			}
			dataMap.put("rules", workflowList);
			renderStr=dataMap.toString();
			// Rules with live variables are not cached, because a stored string could not reflect
			// later changes to those values.
			if(!FormCacheUtil.doesFormRulesHaveLiveVariables(zcApp.getApplicationId(), formId) && !ZohoCreatorUtil.IS_ONPREMISE)
				putFormRulesToCache(formId, formRulesCacheKey,renderStr);
		}
		return renderStr;
	}

	/**
	 * URLEncoder form-encodes spaces as "+", and replacing them makes "a b" become "a%20b". A
	 * literal "+" in the input is already encoded as %2B, so only spaces are affected.
	 */
	private static String encodeUricoponent(String value) throws UnsupportedEncodingException{
		return URLEncoder.encode(value,"UTF-8").replaceAll("\\+","%20");
	}

}

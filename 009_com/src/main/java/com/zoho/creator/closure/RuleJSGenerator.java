/*
 * Builds a JSON string that describes the client-side workflow rules of one form for one access
 * type, and keeps that string in an external cache. generateRule first tries
 * getFormRulesFromCache, unless the request is a preview. On a miss it walks each workflow, then
 * its groups, then the group's actions, and keeps only client task actions. It then serialises the
 * result and may store it through putFormRulesToCache, keyed by form id and access type. Cache
 * read and write failures are only logged, so a broken cache just causes the rules to be rebuilt.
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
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
	/**
	 * Part of the cache key "<formId>_FORM_RULES_<formAccessType>", so form 42 with access type 3
	 * is stored under "42_FORM_RULES_3".
	 */
	private static final String FORM_RULES_CACHE_KEY_PREFIX = "FORM_RULES";
	private static final String FORM_RULES_CACHE_POOL_NAME = CacheConstants.CachePool.FORM_RULES_CACHE.getPoolName();
	private static final Logger LOGGER = Logger.getLogger(RuleJSGenerator.class.getName());

	/**
	 * Returns the cached string only when an entry exists and passes both validity checks, and
	 * returns null otherwise. Each lookup that finishes is recorded as a hit or a miss. An
	 * exception is logged and also yields null, so the caller rebuilds the rules.
	 */
	private static String getFormRulesFromCache(String formRulesCacheKey, Long formId) {
		String renderStr = null;
		try {
			CacheClient externalCache = AbstractCacheFactory.getInstance().getCacheClientInstance(FORM_RULES_CACHE_POOL_NAME);
			CacheWrapper cacheObject = (CacheWrapper)externalCache.get(formRulesCacheKey);

			if(cacheObject != null) {
				Object validityObject = cacheObject.getValidityObject();
				// A stale entry counts as a miss even though it was found, because its validity
				// object no longer matches the form's tables.
				if(CacheUtil.getInstance().isCacheObjectValid(formRulesCacheKey, cacheObject)
						&& CacheUtil.getInstance().isCacheValid(formId, validityObject)) {
					renderStr = (String)cacheObject.getValueObject();
				}
			}
			if(renderStr == null) {
				CreatorInstrumentManager.instrumentCacheStats(FORM_RULES_CACHE_POOL_NAME, CacheStats.miss);
			} else {
				CreatorInstrumentManager.instrumentCacheStats(FORM_RULES_CACHE_POOL_NAME, CacheStats.hit);
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.FORM_RULES_CACHE_EXCEPTION
					+ " :: Exception while fetching form rules from cache ", e);
		}
		return renderStr;
	}

	/**
	 * Stores the string together with a validity object built from the update times of the tables
	 * tied to the form, which later reads compare against. A null string is not stored. Any
	 * exception is only logged, so a cache write never fails rule generation.
	 */
	private static void putFormRulesToCache(Long formId, String formRulesCacheKey, String renderStr) {
		try {
			Set<String> validityKeys = CacheUtil.getInstance().getAssociatedTableNamesForForm(formId);
			Object validityObject = TableUpdateManager.getInstance().getUpdatedTimeForTables(validityKeys);
			if(renderStr != null) {
				CacheWrapper cacheObject = AbstractCacheFactory.getInstance().getCacheWrapperInstance(formRulesCacheKey, validityObject, renderStr);
				CacheClient externalCache = AbstractCacheFactory.getInstance().getCacheClientInstance(FORM_RULES_CACHE_POOL_NAME);
				externalCache.set(formRulesCacheKey, cacheObject);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					System.lineSeparator() + System.lineSeparator() + CreatorExceptionTag.FORM_RULES_CACHE_EXCEPTION
					+ " :: Exception while saving formRulesCache : " + e);

		}
	}

	/**
	 * Returns JSON with formLinkName, formAccessType, isNewWfEnabled and a rules array; exceptions
	 * from building the rules propagate to the caller.
	 */
	public static String generateRule(ZCForm form, int formAccessType, Long sharedBy) throws Exception {
		// Maps the access type to an event type: 1, 2 and 5 give 1; 3 and 4 give 2; anything else
		// gives -1. For example, 4 maps to 2, and 7 maps to -1, which the legacy filter only
		// matches if an event has type -1.
		int fat = formAccessType == 1 || formAccessType == 2 || formAccessType == 5 ? 1 : (formAccessType == 3 || formAccessType == 4 ? 2 : -1);
		ZCApplication zcApp = form.getApplication();
		Variables variables = AuthUtil.variables.get();
		boolean isPreviewAction = variables != null && variables.isPreviewAction();
		final Long formId = form.getFormId();
		// The key uses the raw formAccessType rather than fat, so types 1 and 2 are cached
		// separately even though they select the same workflows.
		String formRulesCacheKey = form.getFormId() + "_" + FORM_RULES_CACHE_KEY_PREFIX + "_" + formAccessType;
		// A preview skips the cache lookup, so the rules are always built below.
		String renderStr = isPreviewAction ? null : getFormRulesFromCache(formRulesCacheKey, formId);
		if(renderStr == null) {
			Iterator<App_Workflows> workflows;
			// Migrated apps get their rules from the form by event type; other apps filter the
			// application's full workflow list for this form.
			if(zcApp.isWorkflowV2Migrated()) {
				workflows = form.getAutomationRules(fat);
			} else {
				// Keep only active workflows that have an event of the mapped access type
				workflows = IteratorUtils.filteredIterator(zcApp.getWorkflows(form.getFormId()), new Predicate() {
					@Override
					public boolean evaluate(Object object) {
						if(((App_Workflows)object).getStatus() == 1) {
							Iterator<App_Workflow_Events> wfEvents = ((App_Workflows)object).getChildEntities("App_Workflow_Events", new String[]{"WORKFLOW_ID"});
							for(; wfEvents.hasNext(); ) {
								App_Workflow_Events wfEvent = wfEvents.next();
								if(wfEvent.getEventType() == fat) {
									return true;
								}
							}
						}
						return false;
					}
				});
			}
			// Properties come from the current request's variables; without them an empty map is
			// used.
			HashMap systemProps = null;
			if(variables != null) {
				systemProps = WorkflowUtil.getSystemProps(form.getApplication().getDateFormat(), variables.getScope().getScopeId(), variables.getLogin().getLoginZuid(), variables.getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), variables.getLogin().getLoginName(), variables.getLogin().getLoginEmail(), variables.getApplication().getAppLinkName(), variables.getIPAddress());
			} else {
				systemProps = new HashMap<String, Object>();
			}
			StrSubstitutor propsSubsitutor = new StrSubstitutor(systemProps);
			JSONObject dataMap = new JSONObject();
			dataMap.put("formLinkName", form.getFormLinkName());
			dataMap.put("formAccessType", formAccessType);
			dataMap.put("isNewWfEnabled", true);
			JSONArray workflowList = new JSONArray();
			// A workflow is emitted only if at least one of its groups has a client task, so
			// workflows without client tasks are left out of "rules".
			while(workflows.hasNext()) {
				JSONObject workflowMap = new JSONObject();
				JSONArray groupsList = new JSONArray();
				App_Workflows workflowEnt = workflows.next();
				// The entity gives only the id; groups and actions are read from the application's
				// workflow object for that id.
				ZCWorkflows workflow = form.getApplication().getWorkflow(workflowEnt.getWorkflowId());
				Iterator<App_Workflow_Groups> groupsItr = workflow.getGroups();
				while(groupsItr.hasNext()) {
					JSONObject groupMap = new JSONObject();
					App_Workflow_Groups group = groupsItr.next();
					// With criteria, the generated script is URL-encoded into "condition", and the
					// fields it references go into "conditionFields". Without criteria, the
					// condition is the literal "true" with no fields, so the group always applies.
					if(group.getCriteriaId() != null) {
						String conditionString = FilePopulationUtil.generateScript(group.getCriteriaId(), sharedBy, form.getApplicationId());
						groupMap.put("condition", encodeUricoponent(conditionString));
						CriteriaObject cobj = new CriteriaObject(conditionString);
						groupMap.put("conditionFields", new JSONArray(cobj.getCriteriaComponentList()));
						
						groupMap.put("executeOn", workflow.getEventType());
					} else {
						groupMap.put("condition", "true");
						groupMap.put("conditionFields", new JSONArray());
						groupMap.put("executeOn", workflow.getEventType());
					}
					JSONArray actionList = new JSONArray();
					Iterator<App_Workflow_Actions> actionsItr = workflow.getActions(group.getGroupId());
					while(actionsItr.hasNext()) {
						App_Workflow_Actions action = actionsItr.next();
						int actionType = action.getType();
						// Only action types listed in WorkflowUtil.clientTasks reach the client;
						// every other action is skipped.
						if(WorkflowUtil.clientTasks.contains(actionType)) {
							JSONObject actionMap = new JSONObject();
							actionMap.put("taskType", actionType);
							JSONObject actionConfig = new JSONObject();
							// A null config falls back to an empty object before revertTaskConfig
							// runs.
							if(action.getConfig() != null) {
								actionConfig = new JSONObject(action.getConfig());
							}
							actionConfig = ZohoCreatorUtil.revertTaskConfig(form, actionConfig, action.getType());
							// For type 14 the config holds a FIELDS array and a VALUES object
							// keyed by field name; both are rebuilt below and written back.
							if(actionType == 14) {
								JSONArray actionFields = actionConfig.getJSONArray("FIELDS");
								JSONObject values = (JSONObject)actionConfig.get("VALUES");
								JSONArray visibleFields = new JSONArray();
								for (int i=0; i<actionFields.length(); i++) {
									String fieldName = actionFields.get(i).toString();
									ZCFormField field = form.getFormField(actionFields.get(i).toString());
									// Each value is turned into its String.valueOf text before it
									// is compared and written back.
									String value = String.valueOf(values.get(fieldName));
									// This exact placeholder is replaced with the super admin
									// email; any other text is kept as it is.
									if (value.equals("${zoho.adminuserid}")) {
										value = ZCAccountUsers.getInstance().getSuperAdminEmail();
									}
									values.put(fieldName, value);
									// When feature 70 is off, composite sub-fields are renamed:
									// parent "Address" and sub-field "City" become "Address.City".
									// The value moves to the new key and the old key is removed.
									if( !FeatureUtil.isFeatureEnabled(70) ) {
										if(field.isCompositeComponent()) {
											// Composite sub-fields are addressed as "parentLabel.subLabel"
											Form_Component_Group compGroup = field.getGroupComponentEntity();
											String parentLabelName = form.getFormField(compGroup.getFormComponentId()).getLabelName();
											String newLabelName = parentLabelName + "." +field.getLabelName();
											actionFields.put(i,newLabelName);
											values.put(newLabelName, value);
											values.remove(fieldName);
											fieldName = newLabelName;
										}
									} 
									// Collects the final field names in their original order; they
									// replace FIELDS below.
									visibleFields.put(fieldName);
								}
								actionConfig.put("VALUES", values);
								actionConfig.put("FIELDS", visibleFields);
							}
							actionMap.put("taskConfig", actionConfig);
							actionList.put(actionMap);
						}
					}
					// Groups without client tasks are dropped.
					if(actionList.length() > 0) {
						groupMap.put("tasks", actionList);
						groupsList.put(groupMap);
					}
				}
				if(groupsList.length() > 0) {
					workflowMap.put("groups", groupsList);
					workflowList.put(workflowMap);
				}
			}
			dataMap.put("rules", workflowList);
			renderStr = dataMap.toString();
			// The string is cached only outside preview and only when the form's rules have no
			// live variables.
			if(!isPreviewAction && !FormCacheUtil.doesFormRulesHaveLiveVariables(zcApp.getApplicationId(), formId)) {
				putFormRulesToCache(formId, formRulesCacheKey, renderStr);
			}	
		}
		return renderStr;
	}
	
	/**
	 * URLEncoder writes spaces as '+', and this call turns them into "%20", so "a b" becomes "a+b"
	 * and then "a%20b". A literal '+' in the input is already encoded as "%2B", so the replace
	 * changes only the spaces.
	 */
	private static String encodeUricoponent(String value) throws UnsupportedEncodingException {
	    return URLEncoder.encode(value, "UTF-8").replaceAll("\\+", "%20");
	}
}

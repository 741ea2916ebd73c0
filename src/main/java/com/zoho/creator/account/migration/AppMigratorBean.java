/*
 * Declares per-app lookups that return form component IDs and the functions referred to from
 * functions, workflows, report criteria, custom filters and conditional formatting, each keyed by
 * app ID.
 */
package com.zoho.creator.account.migration;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface AppMigratorBean {

	JSONObject getReferenceFormComponentIds(Long appId) throws Exception;

	Map<Long, JSONObject> getReferredFunctionsInFunctions(Long appId) throws Exception;

	Map<Long, JSONObject> getReferredFunctionsInWorkflows(Long appId) throws Exception;

	Map<Long, JSONObject> getReferredFunctionsInReportCriteria(Long appId) throws Exception;

	JSONArray getReferredFunctionsInReportCustomFilter(Long appId) throws Exception;

	JSONArray getReferredFunctionsInReportConditionalFormatting(Long appId) throws Exception;

}

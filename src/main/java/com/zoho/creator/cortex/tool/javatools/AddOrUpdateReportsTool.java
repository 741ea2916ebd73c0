/*
 * Checks a batch of report add or update requests one at a time and, if every entry passes,
 * returns them all as one batch payload for a later step to apply. Each entry needs isAdd and
 * reportPropObj. Added reports backed by a datasource get extra checks against the form's existing
 * reports and against other entries in the same batch. Updates may not change the report type of
 * the existing view. The first failing entry stops the loop and returns a failure naming its
 * 1-based position, so no partial results are returned.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.view.aiservice.view.ViewProperty;
import com.zoho.creator.ipaas.creatorutil.AIUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOrUpdateReportsTool extends JavaTool {
	
	private static final Logger LOGGER = Logger.getLogger(AddOrUpdateReportsTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject args) {
		return args != null && args.has("reports") && !args.isNull("reports");
	}

	@Override
	public ToolResponse execute(JSONObject args) {
		try {
			String appLinkName = (String) getScopedVariables().get("app_link_name");
			// The application is loaded once and used only to look up existing views when checking
			// updates.
			ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
			JSONArray reportsArray = args.getJSONArray("reports");
			if (reportsArray.length() == 0) {
				return ToolResponse.failure(AddOrUpdateReportsTool.class.getName(), "No reports provided. Please provide at least one report in the reports array.");
			}
			JSONArray batchResults = new JSONArray();
			// Holds the forms already claimed by a datasource-backed report earlier in this batch,
			// so a second such report for the same form is rejected.
			List<String> integReportFormList = new ArrayList<String>(); 
			for (int i = 0; i < reportsArray.length(); i++) {
				JSONObject reportObj = reportsArray.getJSONObject(i);

				if (!reportObj.has("isAdd") || reportObj.isNull("isAdd")) {
					// Positions in messages are 1-based: the entry at array index 0 is reported as
					// index 1.
					return ToolResponse.failure(AddOrUpdateReportsTool.class.getName(), "Missing required parameter 'isAdd' in report at index " + (i + 1));
				}
				if (!reportObj.has("reportPropObj") || reportObj.isNull("reportPropObj")) {
					return ToolResponse.failure(AddOrUpdateReportsTool.class.getName(), "Missing required parameter 'reportPropObj' in report at index " + (i + 1));
				}

				Boolean isAdd = reportObj.getBoolean("isAdd"); 
				JSONObject reportPropObj = reportObj.getJSONObject("reportPropObj");
				// based_on_form_link_name is read for every entry, so an entry without it throws
				// and the whole call ends in the error branch.
				String basedOnForm = reportPropObj.getString("based_on_form_link_name");
				if(isAdd && reportPropObj.has("datasource")) {
					String dataSource = reportPropObj.getString("datasource");
					JSONObject getReportInputJson = new JSONObject();
					getReportInputJson.put("formLinkName", basedOnForm);
					getReportInputJson.put("app_link_name", appLinkName);
					// GetReportsTool lists the form's existing reports. If that call does not
					// succeed, the existing-report check is skipped and the remaining checks still
					// run.
					ToolResponse getReportsToolResp = new GetReportsTool().execute(getReportInputJson);
					if(getReportsToolResp.isSuccess()) {
						JSONArray reportsJsonArray = new JSONObject(getReportsToolResp.getRawOutput()).getJSONArray("reports");
						if(!reportsJsonArray.isEmpty()) {
							return ToolResponse.failure(AddOrUpdateReportsTool.class.getName(), "Only one report can be created for integration form '"+basedOnForm+"'. Issue found in report at index " + (i + 1) );
						}
					}
					
					if(!AIUtil.isReportCreationSupported(dataSource)) {
						return ToolResponse.failure(AddOrUpdateReportsTool.class.getName(), "Report creation based on the datasource '"+dataSource+"' is not allowed. Issue found in report at index " + (i + 1) );
					}
					if(integReportFormList.contains(basedOnForm)) {
						return ToolResponse.failure(AddOrUpdateReportsTool.class.getName(), "Multiple report creation based on the same integration form '"+basedOnForm+"' is not allowed. Issue found in report at index " + (i + 1) );
					}
					integReportFormList.add(basedOnForm);
				}

				// Validate report properties
				JSONObject missingProperties = AIAssistantUtil.validatePropertiesAndDependencies(isAdd, reportPropObj, ViewProperty.PROPERTIES);
				// A null result means no properties are missing. It is replaced with an empty
				// object so that both issue sources can be tested by length.
				if (missingProperties == null) {
					missingProperties = new JSONObject();
				}
				JSONArray otherIssues = new JSONArray();
				if(reportPropObj.has("report_type") && !isAdd) {
					String viewLinkName = reportPropObj.getString("report_link_name");
					ZCView zcView = zcApplication.getView(viewLinkName);
					// The stored deluge type "list" corresponds to the report_type "default_list",
					// and other types are compared unchanged. For example, an update sending
					// "default_list" against a list view passes.
					String viewType = zcView.getDelugeType().equals("list") ? "default_list" : zcView.getDelugeType();
					if(!reportPropObj.getString("report_type").equals(viewType)) {
						otherIssues.put("Report type change is not allowed on update.");
					}
				}
				// The error object includes only the non-empty issue groups, plus a reason and a
				// failure status.
				if (missingProperties.length() > 0 || otherIssues.length() > 0) {
					JSONObject errorResponse = new JSONObject();
					
					if(otherIssues.length() > 0)
					errorResponse.put("Other issues", otherIssues);
					
					if(missingProperties.length() > 0)
					errorResponse.put("Missing Properties", missingProperties); 
					
					errorResponse.put("reason", "Above issues were found and need to be corrected in report at index " + (i + 1) + ".");
					errorResponse.put("status", "failure");
					return ToolResponse.failure(AddOrUpdateReportsTool.class.getName(), errorResponse.toString());
				}

				String viewLinkName = reportPropObj.getString("report_link_name");

				JSONObject reportResult = new JSONObject();
				if (isAdd) {
					// component_status is set from isAdd, overriding any value the caller put in
					// reportPropObj.
					reportPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.ADDED.toString());
					reportResult.put("action", "addReport");
				} else {
					reportPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
					reportResult.put("action", "updateReport");
				}
				reportResult.put("viewLinkName", viewLinkName);
				reportResult.put("reportPropObj", reportPropObj);
				reportResult.put("isAdd", isAdd);
				// componentName prefers the display name and falls back to the link name.
				reportResult.put("componentName", reportPropObj.has("report_display_name") ? reportPropObj.getString("report_display_name") : viewLinkName);

				batchResults.put(reportResult);
			}

			JSONObject batchReportProperties = new JSONObject();
			batchReportProperties.put("action", "reports");
			batchReportProperties.put("reportsData", batchResults);
			batchReportProperties.put("componentType", "reports");
			// For example, three entries give "Bulk Reports Operation (3 reports)", while a single
			// entry gives "Report Operation".
			batchReportProperties.put("componentName", (reportsArray.length() == 1 ? "Report Operation" : "Bulk Reports Operation (" + reportsArray.length() + " reports)"));
			batchReportProperties.put("operationsCount", reportsArray.length());
			batchReportProperties.put("status", "success");

			return ToolResponse.success(AddOrUpdateReportsTool.class.getName(), "success", batchReportProperties.toString());

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in AddOrUpdateReportsTool execution", e);
			return ToolResponse.error(AddOrUpdateReportsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}

}

/*
 * Describes a custom action defined on a report, keyed by its View_Function FUNCTION_ID. generate
 * loads the function row to find the report, then takes the custom action from that report's
 * ZCView. It stores the action's display name and success message in content, and its workflow and
 * report ids in fields that getComponentJson adds to the base JSON. validate then checks that the
 * package context also holds the referenced function and report, so the ids must be filled before
 * it runs. The install-phase hooks are empty.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.logging.Logger;

import org.json.JSONObject;

public class CustomActionPatch extends Patch {
	
	private static Logger logger = Logger.getLogger(CustomActionPatch.class.getName());
	
	/**
	 * Id of the function the action runs; set by generate or setWorkflowId and checked by
	 * validateFunction.
	 */
	private Long workflowId;
	/**
	 * Id of the report that owns the action; set by generate or setReportId and checked by
	 * validateReport.
	 */
	private Long reportId;
	
	private CustomActionPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.CUSTOMACTION,componentId);
	}
	
	protected static CustomActionPatch getInstance(Long componentId) {
		return new CustomActionPatch(componentId);
	}
	
	public void setWorkflowId(Long workflowId) {
		this.workflowId = workflowId;
	}
	public Long getWorkflowId() {
		return workflowId;
	}
	
	public void setReportId(Long reportId) {
		this.reportId = reportId;
	}
	public Long getReportId() {
		return reportId;
	}
	
	/**
	 * Cached after the first call; for a non-deleted action, the name comes from DISPLAY_NAME in
	 * its View_Function row.
	 */
	public String getDisplayName() throws Exception  {
		if(displayName == null) {
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId,getComponentType());
			}
			else {
				DataObject dobj = ZohoCreatorUtil.getPersistence().get("View_Function",new Criteria(new Column("View_Function","FUNCTION_ID"),componentId,0));
				Row functionRow = dobj.getFirstRow("View_Function");
				displayName = (String) functionRow.get("DISPLAY_NAME");
			}			
		}
		return displayName;
	}
	
	public void generate() throws Exception {
		ZCApplication zcapp = mainContext.getZCApplication();
		DataObject dobj = ZohoCreatorUtil.getPersistence().get("View_Function",new Criteria(new Column("View_Function","FUNCTION_ID"),componentId,0));
		Row functionRow = dobj.getFirstRow("View_Function");
		// This local only locates the view; the reportId field is set further down from the custom
		// action itself.
		Long reportId = (Long) functionRow.get("VIEW_ID");
		ZCView zcview = zcapp.getView(reportId);
		View_Function viewFunction = zcview.getCustomActionForFunctionId(componentId);
		JSONObject caJson = new JSONObject();
		caJson.put("displayName", viewFunction.getDisplayName());
		caJson.put("successMessage", viewFunction.getSuccessMsg());
		this.content = caJson.toString();
		workflowId = viewFunction.getWorkflowId();
		this.reportId = viewFunction.getViewId();
	}

	/**
	 * The function is checked first, so when both are missing the exception names the function.
	 */
	public void validate() throws PatchException {
		validateFunction();
		validateReport();
	}

	@Override
	public void fillRefPatches() throws Exception {
		
	}
	
	public void preInstall() throws Exception {
		
	}

	public void install() throws Exception {
		
	}
	
	/**
	 * If either id is still null, org.json's put leaves that key out of the returned JSON.
	 */
	public JSONObject getComponentJson() throws Exception {
		return super.getComponentJson().put("workflowId",workflowId).put("reportId", reportId);
	}
	
	private void validateReport() throws PatchException {
		if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.REPORT.getIntValue(), this.reportId)) {
			// By default the error blames this action, but when another patch pulled it in, that
			// patch is named instead; for example, an action included by report patch 7 reports
			// includedBy 7 with the report's type.
			Long includedBy = componentId;
			Integer includedByType = getComponentType();;
			if(includedByPatch != null) {
				includedBy = includedByPatch.componentId;
				includedByType = includedByPatch.getComponentType();
			}
			throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.REPORT.getIntValue()).setComponentId(this.reportId).setIncludedBy(includedBy).setIncludedByType(includedByType);
		}
	}
	
	private void validateFunction() throws PatchException {
		// Same check as validateReport, but against the FUNCTION key for workflowId.
		if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), this.workflowId)) {
			Long includedBy = componentId;
			Integer includedByType = getComponentType();;
			if(includedByPatch != null) {
				includedBy = includedByPatch.componentId;
				includedByType = includedByPatch.getComponentType();
			}
			throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).setComponentId(this.workflowId).setIncludedBy(includedBy).setIncludedByType(includedByType);
		}
	}

	@Override
	public void postInstall() throws Exception {
		
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}
}

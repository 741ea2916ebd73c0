/*
 * Packages an API validation handler function as a patch component and installs it into a target
 * application. generate reads the handler's script into content and sets a weightage. preInstall
 * renames a deleted handler through updateLinkName. install creates or updates the function with a
 * stub body: the signature plus a dummy return. postInstall then overwrites that function with the
 * full script, using the ID install stored in newComponentId, so install must run first.
 * componentName may be "namespace.function" and is split at its last dot wherever it is used.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each instance stands for one handler component; content, status, componentName, oldLinkName,
 * newLinkName and newComponentId are inherited fields that carry state from one lifecycle method
 * to the next.
 */
public class ApiValidationHandlerPatch extends Patch {
	
private static Logger logger = Logger.getLogger(FunctionPatch.class.getName());

private ApiValidationHandlerPatch(Long componentId){
	
	super(PackageConstants.PackageComponentType.API_VALIDATION_HANDLER, componentId);
}

/**
 * The constructor is private, so this is the only way to create instances.
 */
protected static ApiValidationHandlerPatch getInstance(Long componentId) {

	ApiValidationHandlerPatch apiValidationHandlerPatch = new ApiValidationHandlerPatch(componentId);
	return apiValidationHandlerPatch;
}

@Override
public void generate() throws Exception {

	// If the script lookup yields null, weightage is left unset.
	Long fileId = FilePopulationUtil.getFileIDForFunction(componentId);
	content = GenerateScript.getWorkflowString(Long.parseLong(mainContext.getSharedBy()),  mainContext.getApplicationId(), fileId, "\t", false);
	if(content != null){
		weightage = PackageConstants.PackageWeightage.API_VALIDATION_HANDLER.weightage;
		// The script is split on line breaks to count its lines; if the threshold were 50, a
		// 60-line script would have its weightage multiplied by incrementFactor, while a 40-line
		// one would keep the base value.
		if(content.split("\r|\n|\r\n").length > PackageConstants.PackageWeightage.API_VALIDATION_HANDLER.threshold){
			
			weightage = weightage * PackageConstants.PackageWeightage.API_VALIDATION_HANDLER.incrementFactor;
		}
	}
	
}

@Override
public void validate() throws Exception {
	
}

@Override
public void fillRefPatches() throws Exception {
	
}

@Override
public void fillPatchVariables() throws Exception {
	
}

@Override
public void preInstall() throws Exception {
	
	// The split is at the last dot, so "a.b.fn" gives namespace "a.b" and function "fn"; a name
	// with no dot keeps an empty namespace.
	String functionName = componentName;
	String nameSpace = "";
	if(functionName.indexOf(".") != -1) {
		nameSpace = functionName.substring(0, functionName.lastIndexOf("."));
		functionName = functionName.substring(functionName.lastIndexOf(".") + 1);
	}
	// componentName still holds the old name while updateLinkName runs, which that method needs
	// for its lookup; only afterwards is it rebuilt, e.g. "ns.fn" becomes "ns.fn#Deleted".
	if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
		oldLinkName = componentName;
		newLinkName = functionName+"#"+"Deleted";
		updateLinkName();
		componentName = nameSpace.isEmpty() ? newLinkName : nameSpace + "." + newLinkName;
	}
}

public boolean updateLinkName() throws Exception {
	
	// Writes to the database only for MODIFIED or DELETED components whose old and new names are
	// both set and differ; any other case returns false without changes.
	if(((status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.DELETED)) )  && (oldLinkName != null && newLinkName != null && !oldLinkName.equals(newLinkName) )) {
		String functionName = componentName;
		String nameSpace = "";
		if(functionName.indexOf(".") != -1) {
			nameSpace = functionName.substring(0, functionName.lastIndexOf("."));
			functionName = functionName.substring(functionName.lastIndexOf(".") + 1);
		}
		// The row is found by the current componentName's parts, so this must run before
		// componentName is reassigned.
		Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication((mainContext.getApplicationId())).getFunctionRow(functionName, nameSpace);
		Long functionId = cusWorkflowRow.getFunctionId();
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Custom_Workflow");
		// The update is keyed on the function ID and also stamps the current time and the
		// logged-in user as the modifier.
		updateQuery.setCriteria(ZCCriteria.get(new Column("Custom_Workflow","FUNCTION_ID"), functionId, 0));
		updateQuery.setUpdateColumn("FUNCTION_NAME", newLinkName);
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		
		return true;
	}
	return false;
}

@Override
public void install() throws Exception {
	AppDetails appDetails = mainContext.getAppDetails();
	String functionName = componentName;
	String nameSpace = "";
	if(functionName.indexOf(".") != -1) {
		nameSpace = functionName.substring(0, functionName.lastIndexOf("."));
		functionName = functionName.substring(functionName.lastIndexOf(".") + 1);
	}
	String returnValue = "";
	
	// Components in any other status, such as DELETED, install nothing here.
	if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
		int index = content.indexOf(")");
		// The declared type is the text before the first space, trimmed, so for "string check(map
		// m) {...}" the type is "string", and the stub below becomes "string check(map m){return
		// "dummy_text";}".
		String funcType = content.substring(0, content.indexOf(" ")).trim();
		// Placeholder body returning a dummy value of the declared return type
		switch(funcType) {

		case "int"  : returnValue = "return 1;"; break;
		case "string"  : returnValue = "return \"dummy_text\";"; break;
		case "list"  : returnValue = "return List();"; break;
		case "map"  : returnValue = "return Map();"; break;
		case "void" : break;
		case "bool" : returnValue = "return true;"; break;
		case "float" : returnValue = "return 1.0;"; break;
		// void and any unlisted type leave returnValue empty, which gives an empty body.
		case "date" : returnValue = "return zoho.currentdate;"; break;
		}
		
		// This local shadows the field, so this.content keeps the full script for postInstall.
		String content = this.content.substring(0, index + 1) + "{" + returnValue + "}";
		// Scheduled runs take the IP address from the context instead of an HTTP request.
		CreatorRequest populateRequest = new CreatorRequest( mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr() , mainContext.getLoginUserZuid());
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setScript(content);
		wfBean.setHandlerFunction(true);
		wfBean.setWorkflowTypeAsInt(ZCPScriptConstants.ServiceHandlerType.API_VALIDATION_HANDLER.getIntValue());
		wfBean.setAppLinkName(mainContext.getAppLinkName());
		wfBean.setLoginZUID(populateRequest.getLoginZUID() == null ? null : Long.valueOf(populateRequest.getLoginZUID()));
		wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
		wfBean.setIpAddress(populateRequest.getIpAddress());
		if(getWorkflowModifiedTime() != null)
		{
			wfBean.setWorkflowModifiedTimeInPatch(getWorkflowModifiedTime());
		}
		// An update targets the application's existing API validation handler, whose function ID
		// serves as both the function and the workflow ID; an add passes workflow ID -1 instead.
		if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
			wfBean.setUpdate(true);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
			Service_Handler_Functions apiValidationHandler = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.API_VALIDATION_HANDLER.getIntValue());
			wfBean.setFunctionID(apiValidationHandler.getFunctionId());
			wfBean.setWorkflowID(apiValidationHandler.getFunctionId());
			newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
		} else {
			wfBean.setUpdate(false);
			wfBean.setWorkflowID(new Long(-1L));
			newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
		}
		// Records the new ID under "namespace#function", which is "#fn" when there is no
		// namespace.
		appDetails.addFunctionId(nameSpace + "#" + functionName, newComponentId);
		}
}

@Override
public void postInstall() throws Exception {
	
	logger.log(Level.INFO, "API ValidationHandler handler patch postinstall isPaltformClient == {0}", new Object[]{mainContext.getIsPlatformClient()});
	// Platform clients keep the stub from install; for others, the full script is written as an
	// update over the function whose ID install stored.
	if(!mainContext.getIsPlatformClient()) {
		logger.log(Level.INFO, "Entering API ValidationHandler handler patch postinstall");
		CreatorRequest populateRequest = new CreatorRequest( mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr() , mainContext.getLoginUserZuid());
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setWorkflowID(newComponentId);
		wfBean.setScript(content);
		wfBean.setWorkflowTypeAsInt(ZCPScriptConstants.ServiceHandlerType.API_VALIDATION_HANDLER.getIntValue());
		wfBean.setAppLinkName(mainContext.getAppDetails().getAppLinkName());
		wfBean.setLoginZUID(populateRequest.getLoginZUID() == null ? null : Long.valueOf(populateRequest.getLoginZUID()));
		wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
		wfBean.setIpAddress(populateRequest.getIpAddress());
		wfBean.setUpdate(true);
		wfBean.setFunctionID(newComponentId);
		newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
	}
}

@Override
public String getDisplayName() throws Exception {
	// The name is computed once and then cached in displayName.
	if(displayName == null) {
		if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
			// Deleted components get their name from PackageUtil by application and component ID;
			// all others use a fixed label.
			displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
		}
		else {
			displayName = "API Validation Handler";
		}
	}
	return displayName;
}
}

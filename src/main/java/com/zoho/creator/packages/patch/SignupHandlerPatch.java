/*
 * Carries an application's signup handler function as one package component, from reading its
 * script on the source side to recreating it on the target. generate loads the script into content
 * and sets weightage from its line count. preInstall renames a deleted handler through
 * updateLinkName. install, skipped for platform clients, saves a stub that keeps the original
 * signature with a dummy body and records the id it gets back. postInstall then saves the full
 * content onto that id, so it must run after install has set newComponentId.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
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

public class SignupHandlerPatch extends Patch {
	
	
	private static Logger logger = Logger.getLogger(FunctionPatch.class.getName());
	/**
	 * The constructor is private, so instances come only from getInstance, and the component type
	 * is fixed to SIGNUP_HANDLER.
	 */
	private SignupHandlerPatch(Long componentId) {

		super(PackageConstants.PackageComponentType.SIGNUP_HANDLER, componentId);
	}

	// Factory method for Instance Creation
	protected static SignupHandlerPatch getInstance(Long componentId) {

		return new SignupHandlerPatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception {

		// The name is computed once and cached in displayName. Deleted components get a name from
		// PackageUtil; all others get the fixed label.
		if (displayName == null) {
			if (getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId,getComponentType());
			} 
			else {
				displayName = "Signup handler";				
			}	
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {

	}

	@Override
	public void fillRefPatches() throws Exception {

	}

	@Override
	public void generate() throws DataAccessException, Exception {

		// The script is rendered from the file id of componentId, indented with tabs, and stored
		// in content for install and postInstall.
		Long fileId = FilePopulationUtil.getFileIDForFunction(componentId);

		content = GenerateScript.getWorkflowString(Long.parseLong(mainContext.getSharedBy()), mainContext.getApplicationId(),
				fileId, "\t", false);

		//weightage calculation
		if(content !=null) {
			// The split counts lines under CRLF, CR or LF endings. For example, a base weightage
			// of 5 with an incrementFactor of 2 becomes 10 once the line count passes the
			// threshold. A null content leaves weightage untouched.
			weightage = PackageConstants.PackageWeightage.SIGNUP_HANDLER.weightage;

			//if content line is greater than threshold value then increment weightage
			if((content.split("\r\n|\r|\n").length) > PackageConstants.PackageWeightage.SIGNUP_HANDLER.threshold) {

				weightage = weightage *  PackageConstants.PackageWeightage.SIGNUP_HANDLER.incrementFactor;
			}
		}

	}

	@Override
	public void validate() throws Exception {

	}

	@Override
	public void preInstall() throws Exception {

		//If the function is deleted, rename it with a "#Deleted" suffix
		String functionName = componentName;
		String nameSpace = "";

		// The name is split at the last dot, so "ns.sub.fn" gives namespace "ns.sub" and name
		// "fn". A name without a dot keeps an empty namespace.
		if (functionName.indexOf(".") != -1) {

			nameSpace = functionName.substring(0, functionName.lastIndexOf("."));
			functionName = functionName.substring(functionName.lastIndexOf(".") + 1);
		}

		// updateLinkName runs before componentName changes because it finds the row by the current
		// componentName. Afterwards "ns.fn" becomes "ns.fn#Deleted".
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			oldLinkName = componentName;
			newLinkName = functionName + "#Deleted"; 
			updateLinkName();
			componentName = nameSpace.isEmpty() ? newLinkName : nameSpace + "." + newLinkName;

		}

	}

	@Override
	public void install() throws Exception {
		logger.log(Level.INFO, "Signup handler patch isPaltformClient == {0}",new Object[]{mainContext.getIsPlatformClient()});
		// Platform clients skip the whole install, so newComponentId stays unset for postInstall.
		if(mainContext.getIsPlatformClient() == false)
		{
			logger.log(Level.INFO, "Entering signup handler patch install");
			AppDetails appDetails = mainContext.getAppDetails();
			String functionName = componentName;
			String nameSpace = "";

			if (functionName.indexOf(".") != -1) {

				nameSpace = functionName.substring(0, functionName.lastIndexOf("."));
				functionName = functionName.substring(functionName.lastIndexOf(".") + 1);
			}

			if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
				// keep the signature and replace the body with a dummy return of the declared type
				int index = content.indexOf(")");
				String returnValue = "";
				String funcType = content.substring(0, content.indexOf(" ")).trim();

				switch(funcType){
				case "string": 	returnValue = "return \"dummy_text\";";
				break;
				case "int": 	returnValue = "return 1;";
				break;
				case "float": 	returnValue = "return 1.0;";
				break;
				case "bool": 	returnValue = "return true;";
				break;
				case "date": 	returnValue = "return zoho.currentdate;";
				break;
				case "list": 	returnValue = "return List();";
				break;
				case "map": 	returnValue = "return Map();";
				break;
				case "void": break;
				}
				String validCont =  content.substring(0, index + 1) + "{" + returnValue + "}";

				// The client address comes from the context for scheduled runs and from the HTTP
				// request otherwise.
				CreatorRequest populateRequest = new CreatorRequest(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr(), mainContext.getLoginUserZuid());
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setScript(validCont);
				wfBean.setHandlerFunction(true);
				wfBean.setWorkflowTypeAsInt(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue());
				wfBean.setAppLinkName(mainContext.getAppLinkName());
				wfBean.setLoginZUID(populateRequest.getLoginZUID() == null ? null : Long.valueOf(populateRequest.getLoginZUID()));
				wfBean.setOwnerZUID(Long.parseLong(mainContext.getSharedBy()));
				wfBean.setIpAddress(populateRequest.getIpAddress());
				// A modified time is passed on only when the patch has one.
				if(this.getWorkflowModifiedTime() != null){
					wfBean.setWorkflowModifiedTimeInPatch(this.getWorkflowModifiedTime());
				}
				
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
				Service_Handler_Functions signupHandler = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue());
				// For MODIFIED, the existing handler's function id serves as both function and
				// workflow id, in update mode. This call uses signupHandler without a null check,
				// unlike the ADDED branch.
				if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
					wfBean.setUpdate(true);
					wfBean.setFunctionID(signupHandler.getFunctionId());
					wfBean.setWorkflowID(signupHandler.getFunctionId());
					newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
				}
				else {

					// ADDED starts as a new function with workflow id -1, but switches to update
					// mode on the existing handler's id when the service already has a signup
					// handler. In that case the existing handler is overwritten rather than a
					// second one being added.
					wfBean.setUpdate(false);
					wfBean.setWorkflowID(new Long(-1));
					if(signupHandler != null)
					{
						wfBean.setUpdate(true);
						wfBean.setFunctionID(signupHandler.getFunctionId());
						wfBean.setWorkflowID(signupHandler.getFunctionId());
					}
					newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
				}
				// The id is stored under "namespace#name", which is "#fn" when there is no
				// namespace.
				appDetails.addFunctionId(nameSpace + "#" +functionName,newComponentId);
			}
		}
	}
	
	/*
	 * Renames the function row when its link name changes
	 * */

	public boolean updateLinkName() throws Exception {
		// The rename happens only for MODIFIED or DELETED components whose old and new link names
		// are both set and differ. Otherwise it returns false and the database is left alone.
		if((status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.DELETED)) && oldLinkName != null && newLinkName != null && !oldLinkName.equals(newLinkName)) {

			String functionName = componentName;
			String nameSpace = "";

			if (functionName.indexOf(".") != -1) {

				nameSpace = functionName.substring(0, functionName.lastIndexOf("."));
				functionName = functionName.substring(functionName.lastIndexOf(".") + 1);
			}

			// The row is found by the split name and namespace. It is then updated by its
			// FUNCTION_ID, setting the new name, the current time and the login user's id as
			// modifier.
			Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId()).getFunctionRow(functionName, nameSpace);
			Long functionId = cusWorkflowRow.getFunctionId();

			UpdateQuery updateQuery = new UpdateQueryImpl("Custom_Workflow");
			updateQuery.setCriteria(new Criteria (new Column("Custom_Workflow", "FUNCTION_ID"), functionId, 0));

			updateQuery.setUpdateColumn("FUNCTION_NAME", newLinkName);
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setUpdateColumn("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));

			ZohoCreatorUtil.getPersistence().update(updateQuery);
			return true;
		}

		return false;

	}

	@Override
	public void postInstall() throws Exception {
		logger.log(Level.INFO, "Signup handler patch postinstall isPaltformClient == {0}",new Object[]{mainContext.getIsPlatformClient()});
		if(mainContext.getIsPlatformClient() == false)
		{
			logger.log(Level.INFO, "Entering signup handler patch postinstall");
			// postInstall reuses the id from install in update mode and supplies the full content,
			// so the stub body is replaced. The id returned by this save then overwrites
			// newComponentId.
			CreatorRequest populateRequest = new CreatorRequest(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr(), mainContext.getLoginUserZuid());
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setWorkflowID(newComponentId);
			wfBean.setScript(content);
			wfBean.setWorkflowTypeAsInt(PackageConstants.PackageComponentType.SIGNUP_HANDLER.getIntValue());
			wfBean.setWorkflowType(PackageConstants.PackageComponentType.SIGNUP_HANDLER.getStringValue());
			wfBean.setAppLinkName(mainContext.getAppDetails().getAppLinkName());
			wfBean.setLoginZUID(populateRequest.getLoginZUID() == null ? null : Long.valueOf(populateRequest.getLoginZUID()));
			wfBean.setOwnerZUID(Long.parseLong(mainContext.getSharedBy()));
			wfBean.setIpAddress(populateRequest.getIpAddress());
			wfBean.setUpdate(true);
			wfBean.setFunctionID(newComponentId);
			newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
		}
	}

}

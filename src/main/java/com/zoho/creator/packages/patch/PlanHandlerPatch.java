/*
 * Packages and reinstalls an application's plan-change handler script as a patch component.
 * generate loads the script into content and weights it by line count. preInstall renames the
 * function row of a deleted handler. install writes a stub of the script with a placeholder return
 * and records the resulting id in newComponentId and the app details; postInstall then overwrites
 * that function with the full content. Both install and postInstall do nothing when the context
 * reports a platform client. install needs content from generate and postInstall needs
 * newComponentId from install, so that call order is required.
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
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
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
 * Instances come only from getInstance, because the constructor is private, and each is bound to
 * the PLAN_HANDLER component type.
 */
public class PlanHandlerPatch extends Patch {

	private static Logger logger = Logger.getLogger(FunctionPatch.class.getName()); 
	
	private PlanHandlerPatch(Long componentId)
	{
		super(PackageConstants.PackageComponentType.PLAN_HANDLER, componentId);
	}
	
	protected static PlanHandlerPatch getInstance(Long componentId)
	{
		return new PlanHandlerPatch(componentId);
	}

	/**
	 * Computes the name once and caches it in displayName. A deleted component gets the name
	 * recorded for deleted patches of this application; any other status gets the fixed label.
	 */
	@Override
	public String getDisplayName() throws Exception {
		if (displayName == null)
		{
			if (getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED))
			{
				displayName = PackageUtil.getDisplayNameForDeletedPatches( mainContext.getZCApplication().getApplicationId() ,componentId, getComponentType());
			}
			else
			{
				displayName = "Plan handler";
			}
		}
		return displayName;
	}

	@Override
	public void generate() throws DataAccessException, Exception {
		
		// The file id locates the stored script. getSharedBy must parse as a long, or
		// NumberFormatException is thrown. The tab sets the indentation of the generated text.
		Long fileId = FilePopulationUtil.getFileIDForFunction(componentId);
		content = GenerateScript.getWorkflowString( Long.parseLong(mainContext.getSharedBy()), mainContext.getApplicationId(), fileId, "	", false);
		
		// A null script leaves weightage untouched.
		if(content!=null)
		{
			weightage = PackageConstants.PackageWeightage.PLAN_HANDLER.weightage;
			// The alternation tries "\r\n" before "\r", so each CRLF line break counts once.
			// "a\r\nb\r\nc" gives 3 elements.
			if(content.split("\r\n|\r|\n").length>PackageConstants.PackageWeightage.PLAN_HANDLER.threshold)
			{
				// Applied only when the line count is strictly above threshold.
				weightage = weightage*PackageConstants.PackageWeightage.PLAN_HANDLER.incrementFactor;
			}
		}
	}

	@Override
	public void validate() throws Exception {}

	@Override
	public void fillRefPatches() throws Exception {}

	@Override
	public void preInstall() throws Exception {
		String functionName	= componentName;
		String nameSpace	= "";
		if( functionName.indexOf(".") != -1 )//Function belongs to a package            
		{   
		    nameSpace = functionName.substring( 0, functionName.lastIndexOf("."));
		    functionName = functionName.substring( functionName.lastIndexOf(".") + 1);
		}
		// Unlike the full name, only the bare name gets the suffix in the row, and the namespace
		// is put back for componentName. For "pkg.plan", FUNCTION_NAME becomes "plan#Deleted" and
		// componentName becomes "pkg.plan#Deleted". The reassignment comes after updateLinkName,
		// because that call finds the row through the old componentName.
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED) )
		{
			
			oldLinkName = componentName;
			newLinkName = functionName+"#Deleted";
			updateLinkName();
			
			componentName = nameSpace.isEmpty() ? newLinkName : nameSpace + "." + newLinkName;
	    }

	}

	@Override
	public void install() throws Exception {
		// On a platform client this method writes nothing, and newComponentId keeps whatever value
		// it already had for postInstall, which is skipped under the same flag.
		logger.log(Level.INFO,"Plan handler patch isPlatformClient == {0}",new Object[]{mainContext.getIsPlatformClient()});
		if(!mainContext.getIsPlatformClient())
		{
			logger.log(Level.INFO,"Entering Plan handler patch install");
			AppDetails appDetails = mainContext.getAppDetails();
			String functionName	= componentName;
			String nameSpace	= "";
			if( functionName.indexOf(".") != -1 )//Function belongs to a package            
			{   
			    nameSpace = functionName.substring( 0, functionName.lastIndexOf("."));
			    functionName = functionName.substring( functionName.lastIndexOf(".") + 1);
			}
			
			// A DELETED status skips this block, so nothing is written or registered.
			if( status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED) )
			{
				// Builds a stub from the signature up to the first ")" plus a placeholder return
				// chosen by the type word before the first space. For "list plans(string p) {...}"
				// this gives "list plans(string p){return List();}", and an unlisted type gives an
				// empty body. With no space in content, substring(0, -1) throws
				// StringIndexOutOfBoundsException.
				int index           = content.indexOf(")");
				String returnValue = "";
				String funcType = content.substring(0,content.indexOf(" ")).trim();
				switch (funcType)
				{
					case "string":
						returnValue = "return \"dummy_text\";";
					break;
					case "int":
						returnValue = "return 1;";
					break;
					case "float":
						returnValue = "return 1.0;";
					break;
					case "bool":
						returnValue = "return true;";
					break;
					case "date":
						returnValue = "return zoho.currentdate;";
					break;
					case "list":
						returnValue = "return List();";
					break;
					case "map":
						returnValue = "return Map();";
					break;
					case "void":
						returnValue = "";
					break;
				}
				// This local variable shadows the field, so the full script stays in the field for
				// postInstall.
				String content = this.content.substring(0, index + 1) + "{" + returnValue + "}";
					
				// Scheduled runs take the IP address from the context; other runs take the HTTP
				// request's remote address.
				CreatorRequest populateRequest = new CreatorRequest(mainContext.isSchedule() ? mainContext.getIpAddress() :  mainContext.getRequest().getRemoteAddr(), mainContext.getLoginUserZuid());
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setScript(content);
				wfBean.setHandlerFunction(true);
				// The handler type is always PAYMENT_PLAN_CHANGE here, whatever componentName
				// holds.
				wfBean.setWorkflowTypeAsInt(ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue());
				wfBean.setAppLinkName(mainContext.getAppLinkName());
				wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
				wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
				wfBean.setIpAddress(populateRequest.getIpAddress());
				
				// The patch's modified time is forwarded only when present.
				if(getWorkflowModifiedTime() != null){
					wfBean.setWorkflowModifiedTimeInPatch(getWorkflowModifiedTime());
				}
				// A modified handler updates the PAYMENT_PLAN_CHANGE function already registered
				// in the application's service, using its id as both function and workflow id. An
				// added one is written with update off and workflow id -1.
				if( status.equals(PackageConstants.PackageComponentStatus.MODIFIED) )
				{  
					ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
					Service_Handler_Functions  signupHandler = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue());
					wfBean.setUpdate(true);
					wfBean.setFunctionID(signupHandler.getFunctionId());
					wfBean.setWorkflowID(signupHandler.getFunctionId());
					
					newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
				}
				else
				{
					wfBean.setUpdate(false);
					wfBean.setWorkflowID(new Long(-1));
					newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
					
				}

				// Keys are namespace and bare name joined by "#", such as "#plan" or "pkg#plan".
				appDetails.addFunctionId(nameSpace+"#"+functionName, newComponentId);

			}
			
		}
		
	}
	
	/**
	 * Renames the handler's Custom_Workflow row to newLinkName and returns true. It returns false
	 * without any update unless status is MODIFIED or DELETED and both link names are non-null and
	 * different. The row is found by the bare name and the namespace taken from componentName at
	 * its last dot.
	 */
	public boolean updateLinkName() throws Exception
	{
		if( ( status.equals( PackageConstants.PackageComponentStatus.MODIFIED ) || status.equals( PackageConstants.PackageComponentStatus.DELETED ) ) && oldLinkName != null && newLinkName != null && !oldLinkName.equals(newLinkName) )
		{
			String functionName	= componentName;
			String nameSpace	= "";
			if( functionName.indexOf(".") != -1 )//Function belongs to a package            
			{   
			    nameSpace = functionName.substring( 0, functionName.lastIndexOf("."));
			    functionName = functionName.substring( functionName.lastIndexOf(".") + 1);
			}
			
			Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId()).getFunctionRow(functionName, nameSpace);
			Long functionId = cusWorkflowRow.getFunctionId();
			
			UpdateQuery updateQuery = new UpdateQueryImpl("Custom_Workflow");

			// Matches the row by FUNCTION_ID and records the current time in milliseconds and the
			// logged-in user's id as the modifier.
			updateQuery.setCriteria(CDACriteria.get(new Column("Custom_Workflow","FUNCTION_ID"),functionId,0));
			updateQuery.setUpdateColumn("FUNCTION_NAME",newLinkName);
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));

			ZohoCreatorUtil.getPersistence().update(updateQuery);
			return true;
		}
		return false;
	}

	/**
	 * Overwrites the stub from install with the full script in content. It targets the function id
	 * install left in newComponentId, using it as both workflow and function id, and stores the
	 * returned id back.
	 */
	@Override
	public void postInstall() throws Exception {
		logger.log(Level.INFO,"Plan handler patch postinstall isPaltformClient == {0}",new Object[]{mainContext.getIsPlatformClient()});
		if(!mainContext.getIsPlatformClient())
		{
			logger.log(Level.INFO,"Entering Plan handler patch postinstall");
			CreatorRequest populateRequest = new CreatorRequest(mainContext.isSchedule() ? mainContext.getIpAddress() :  mainContext.getRequest().getRemoteAddr(), mainContext.getLoginUserZuid());
			WorkflowBean wfBean = new WorkflowBean();

			wfBean.setWorkflowID(newComponentId);
			wfBean.setScript(content);					
			// The workflow type here is set from the PLAN_HANDLER component type's int and string
			// values, not from the service handler type used in install.
			wfBean.setWorkflowTypeAsInt(PackageConstants.PackageComponentType.PLAN_HANDLER.getIntValue());
			wfBean.setWorkflowType(PackageConstants.PackageComponentType.PLAN_HANDLER.getStringValue());		
			wfBean.setAppLinkName(mainContext.getAppDetails().getAppLinkName());
			wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setIpAddress(populateRequest.getIpAddress());
			wfBean.setUpdate(true);
			wfBean.setFunctionID(newComponentId);

			newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
		}
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

}

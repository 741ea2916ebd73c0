/*
 * Packages and reinstalls a payment handler script as a patch component. generate reads the script
 * for componentId into content and sets weightage from its line count. preInstall renames the
 * function row of a deleted handler. install writes a stub of the script (its signature plus a
 * placeholder return) and records the resulting function id in newComponentId and in the app
 * details; postInstall then overwrites that same function with the full content. install reads
 * content set by generate, and postInstall reads newComponentId set by install, so the steps must
 * run in that order.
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

import java.util.logging.Logger;

/**
 * Instances come only from getInstance, because the constructor is private, and each is bound to
 * the PAYMENT_HANDLER component type.
 */
public class PaymentHandlerPatch extends Patch {

	private static Logger logger = Logger.getLogger(FunctionPatch.class.getName()); 
	
	private PaymentHandlerPatch(Long componentId)
	{
		super(PackageConstants.PackageComponentType.PAYMENT_HANDLER, componentId);
	}
	
	protected static PaymentHandlerPatch getInstance(Long componentId)
	{
		return new PaymentHandlerPatch(componentId);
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
				displayName = "payment handler";
			}
		}
		return displayName;
	}

	@Override
	public void generate() throws DataAccessException, Exception {
		
		// The function's file id locates the stored script. getSharedBy must hold a numeric owner
		// id, since Long.parseLong throws NumberFormatException otherwise. The tab argument sets
		// the indentation of the generated text.
		Long fileId = FilePopulationUtil.getFileIDForFunction(componentId);
		content = GenerateScript.getWorkflowString( Long.parseLong(mainContext.getSharedBy()), mainContext.getApplicationId(), fileId, "	", false);
		
		// When no script is returned, content stays null and weightage is left as it was.
		if(content!=null)
		{
			weightage = PackageConstants.PackageWeightage.PAYMENT_HANDLER.weightage;
			// The alternation tries "\r\n" before "\r", so a CRLF counts as one line break.
			// "a\r\nb\r\nc" splits into 3 elements, and all 3 count against the threshold.
			if(content.split("\r\n|\r|\n").length>PackageConstants.PackageWeightage.PAYMENT_HANDLER.threshold)
			{
				// Only scripts with more lines than threshold get the multiplied weight; a script
				// with exactly threshold lines keeps the base weightage.
				weightage = weightage*PackageConstants.PackageWeightage.PAYMENT_HANDLER.incrementFactor;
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
		// A deleted handler's function row is renamed by appending "#Deleted", so "upgrade"
		// becomes "upgrade#Deleted". updateLinkName splits componentName to find the row, so
		// componentName must still hold the old name during that call and is reassigned only
		// afterwards.
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED) )
		{
			
			oldLinkName = componentName;
			newLinkName = componentName+"#Deleted";
			updateLinkName();
			
			componentName = newLinkName;
	    }

	}

	@Override
	public void install() throws Exception {
		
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
			// Builds a stub from everything up to and including the first ")" plus a body holding
			// a placeholder return for the declared type, which is taken as the text before the
			// first space. For "int calc(int a) {...}" this gives "int calc(int a){return 1;}". An
			// unlisted type leaves the body empty. Without a space, substring(0, -1) throws
			// StringIndexOutOfBoundsException; without a ")", the stub keeps no signature.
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
			// This local variable shadows the field, so the field still holds the full script that
			// postInstall writes later.
			String content = this.content.substring(0, index + 1) + "{" + returnValue + "}";
			// Scheduled runs take the IP address stored in the context; other runs take the HTTP
			// request's remote address.
			CreatorRequest populateRequest = new CreatorRequest(mainContext.isSchedule() ? mainContext.getIpAddress() :  mainContext.getRequest().getRemoteAddr(), mainContext.getLoginUserZuid());
			// Only names exactly equal to "upgrade" or "downgrade" select a handler type. Any
			// other name, including a namespaced one such as "pkg.upgrade", keeps handlerType 0.
			int handlerType = 0;
			if(componentName.equals("upgrade")){
				handlerType = ZCPScriptConstants.ServiceHandlerType.PAYMENT_UPGRADE.getIntValue();
			}else if(componentName.equals("downgrade")){
				handlerType = ZCPScriptConstants.ServiceHandlerType.PAYMENT_DOWNGRADE.getIntValue();
			}
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setScript(content);
			wfBean.setHandlerFunction(true);
			wfBean.setWorkflowTypeAsInt(handlerType);
			wfBean.setAppLinkName(mainContext.getAppLinkName());
			wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setIpAddress(populateRequest.getIpAddress());
			
			// The patch's modified time is passed on only when one is present.
			if(getWorkflowModifiedTime() != null){
				wfBean.setWorkflowModifiedTimeInPatch(getWorkflowModifiedTime());
			}
			// A modified handler updates the function already registered in the application's
			// service for this handler type, using its id as both function and workflow id. An
			// added one is written with update off and workflow id -1.
			if( status.equals(PackageConstants.PackageComponentStatus.MODIFIED) )
			{  
				wfBean.setUpdate(true);
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
				Service_Handler_Functions paymentHandler = zcservice.getZCServiceHandlers().getServiceHandlerFunction(handlerType);
				wfBean.setFunctionID(paymentHandler.getFunctionId());
				wfBean.setWorkflowID(paymentHandler.getFunctionId());
				newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
			}
			else
			{
				wfBean.setUpdate(false);
				wfBean.setWorkflowID(new Long(-1));
				newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
				
			}

			// The key joins the namespace and the bare name with "#", so "upgrade" is stored as
			// "#upgrade" and "pkg.upgrade" as "pkg#upgrade".
			appDetails.addFunctionId(nameSpace+"#"+functionName, newComponentId);

		}
		
	}
	
	/**
	 * Renames the handler's Custom_Workflow row to newLinkName and returns true. It returns false
	 * without touching the database unless status is MODIFIED or DELETED and both link names are
	 * set and differ. The row is found by the bare name and the namespace, split from
	 * componentName at its last dot.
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

			// Matches the row by FUNCTION_ID and stamps it with the current time in milliseconds
			// and the logged-in user's id.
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
	 * Replaces the stub written by install with the full script in content. It updates the
	 * function whose id install stored in newComponentId, uses that id as both workflow and
	 * function id, and stores the id returned by the update back into newComponentId.
	 */
	@Override
	public void postInstall() throws Exception {
		CreatorRequest populateRequest = new CreatorRequest(mainContext.isSchedule() ? mainContext.getIpAddress() :  mainContext.getRequest().getRemoteAddr(), mainContext.getLoginUserZuid());
		
		WorkflowBean wfBean = new WorkflowBean();
		int handlerType = 0;
		if(componentName.equals("upgrade")){
			handlerType = ZCPScriptConstants.ServiceHandlerType.PAYMENT_UPGRADE.getIntValue();
		}else if(componentName.equals("downgrade")){
			handlerType = ZCPScriptConstants.ServiceHandlerType.PAYMENT_DOWNGRADE.getIntValue();
		}

		wfBean.setWorkflowID(newComponentId);
		wfBean.setScript(content);					
		wfBean.setWorkflowTypeAsInt(handlerType);		
		wfBean.setAppLinkName(mainContext.getAppDetails().getAppLinkName());
		wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
		wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
		wfBean.setIpAddress(populateRequest.getIpAddress());
		wfBean.setUpdate(true);
		wfBean.setFunctionID(newComponentId);
		
		newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

}

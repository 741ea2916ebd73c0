package com.zoho.creator.service.deluge.util;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCPScriptUtil {
	private static final Logger LOGGER = Logger.getLogger(ZCPScriptUtil.class.getName());
	
	private ZCPScriptUtil() {}
	
	/**
	 * Function ID registered for the app under a handler or config type code. Null comes back both
	 * when no row exists and when the query fails, where the failure is only logged, so null does
	 * not prove the function is absent. If several rows match, the first row is used.
	 */
	public static Long getHelperFunctionID(String devSpaceID, Long appID, int type) {

		try {
			// SELECT * FROM Service_Handler_Functions WHERE TYPE =  'comp_type' AND APPLICATION_ID = 'app_id'
			SelectQuery handlerQuery = new SelectQueryImpl(new Table("Service_Handler_Functions"));
			handlerQuery.addSelectColumn(new Column("Service_Handler_Functions", "APPLICATION_ID"));
			handlerQuery.addSelectColumn(new Column("Service_Handler_Functions", "TYPE"));
			handlerQuery.addSelectColumn(new Column("Service_Handler_Functions", "FUNCTION_ID"));

			Criteria criteria = CDACriteria.get(new Column("Service_Handler_Functions", "TYPE"), type, 0)
					.and(CDACriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"), appID, 0));
			handlerQuery.setCriteria(criteria);
			DataObject handlerDetails = ZohoCreatorUtil.getCachedPer(devSpaceID).get(handlerQuery);
			if (handlerDetails.isEmpty()) {
				return null;
			}
			Row handlerFuncRow = handlerDetails.getRow("Service_Handler_Functions");
			if (handlerFuncRow == null) {
				return null;
			}
			return (Long) handlerFuncRow.get("FUNCTION_ID");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, String.format("[ZCP] GET HANDLER FUNCTION ID - ERROR ::  %s", ex.getMessage()), ex);
		}

		return null;
	}

	/**
	 * Creates a config function from the type's default script, records it in
	 * Service_Handler_Functions, and returns the new function ID.
	 */
	public static Long createServiceConfig(String appLinkName, Long appId, String sharedBy, ZCPScriptConstants.ServiceConfigType serviceConfigType) throws Exception {

		return addOrUpdateServiceConfig(appLinkName, appId, sharedBy, serviceConfigType, serviceConfigType.getDefaultScript(), null, false).getFunctionID();
    }

	/**
	 * Replaces the script of an existing config function; its Service_Handler_Functions row is
	 * left unchanged.
	 */
	public static WorkflowBean updateServiceConfig(String appLinkName, Long appId, String sharedBy, ZCPScriptConstants.ServiceConfigType serviceConfigType, String script, Long functionId) throws Exception {

		return addOrUpdateServiceConfig(appLinkName, appId, sharedBy, serviceConfigType, script, functionId, true);
	}

	/**
	 * Shared create and update path. It needs a current request for the remote address and a
	 * logged-in user. A non-numeric sharedBy or login ZUID throws NumberFormatException before
	 * anything is written.
	 */
	private static WorkflowBean addOrUpdateServiceConfig(String appLinkName, Long appId, String sharedBy, ZCPScriptConstants.ServiceConfigType serviceConfigType, String script, Long functionId, boolean isUpdate) throws Exception {
		WorkflowBean wfBean = new WorkflowBean();
		CreatorRequest populateRequest = new CreatorRequest(SecurityUtil.getCurrentRequest().getRemoteAddr(),AppCreatorUtil.getLoginUserZuid());
        wfBean.setScript(script);
        wfBean.setAppLinkName(appLinkName);
        wfBean.setAppID(appId);
        wfBean.setLoginZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        wfBean.setOwnerZUID(Long.parseLong(sharedBy));
        wfBean.setWorkflowTypeAsInt(serviceConfigType.getIntValue());
        wfBean.setUpdate(isUpdate);
		wfBean.setHandlerFunction(true);
		// Only an update names the target function. On create the ID stays unset, so
		// populateFunctionToFile creates the function.
		if(isUpdate) {
			wfBean.setFunctionID(functionId);
		}
		Long handlerFunctionId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);

        // The bean carries the ID returned by population, which is how the create path hands the
        // new ID back.
        wfBean.setFunctionID(handlerFunctionId);

		// The mapping row is written only at creation and only after population succeeds, because
		// it stores the function ID just returned. If population throws, no mapping row is added.
		if(!isUpdate) {
			DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();

			Row serviceFunctionRow = new Row("Service_Handler_Functions");
			serviceFunctionRow.set("APPLICATION_ID", appId);
			serviceFunctionRow.set("FUNCTION_ID", handlerFunctionId);
			serviceFunctionRow.set("TYPE", serviceConfigType.getIntValue());
			serviceFunctionRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
			ServiceCreatorUtils.addTrackingDetails(true, true, serviceFunctionRow);
			
			dataObject.addRow(serviceFunctionRow);
			ZohoCreatorUtil.getPersistence().add(dataObject);
		}
		return wfBean;
	}
	
	/**
	 * Creates a handler function from the handler's default script, links it to the given package,
	 * and returns the function ID.
	 */
	public static Long createHandlerFunction(String appLinkName, Long appId, String sharedBy, ZCPScriptConstants.ServiceHandlerType handlerType, Long packageId) throws Exception {
		return addOrUpdateHandlerFunction(appLinkName, appId, sharedBy, handlerType.getDefaultScript(), packageId, handlerType, null, false).getFunctionID();
	}

	/**
	 * Replaces the script of an existing handler function; no package ID is passed on this path.
	 */
	public static WorkflowBean updateHandlerFunction(String appLinkName, Long appId, String sharedBy, ZCPScriptConstants.ServiceHandlerType handlerType, String script, Long functionId) throws Exception {
		return addOrUpdateHandlerFunction(appLinkName, appId, sharedBy, script, null, handlerType, functionId, true);
	}

	private static WorkflowBean addOrUpdateHandlerFunction(String appLinkName, Long appId, String sharedBy, String script, Long packageId, ZCPScriptConstants.ServiceHandlerType handlerType, Long functionId, boolean isUpdate) throws Exception {

		WorkflowBean wfBean = new WorkflowBean();
        CreatorRequest populateRequest = new CreatorRequest(SecurityUtil.getCurrentRequest().getRemoteAddr(),AppCreatorUtil.getLoginUserZuid());
        wfBean.setScript(script);
        wfBean.setAppLinkName(appLinkName);
        wfBean.setAppID(appId);
        wfBean.setLoginZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        wfBean.setOwnerZUID(Long.parseLong(sharedBy));
        // Both the component type key and the handler's own code go on the bean.
        wfBean.setWorkflowType(handlerType.getComponentType().getStringValue());
        wfBean.setWorkflowTypeAsInt(handlerType.getIntValue());
        wfBean.setHandlerFunction(true);
        wfBean.setUpdate(isUpdate);
		if(isUpdate) {
			wfBean.setFunctionID(functionId);
		}
		Long handlerFunctionId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);

        wfBean.setFunctionID(handlerFunctionId);
        
        // The Unique_Components row is keyed on the function ID, so it can only be built after
        // population returns that ID.
        DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
        // This check runs on both create and update. Whenever the component is missing for this ID
        // and component type, both rows below are added.
        boolean hasUniqueComponent= zcUniqueComponents.hasUniqueComponent(handlerFunctionId,handlerType.getComponentType().getIntValue() );
        if(!hasUniqueComponent) {
            Row uniqueComponentRow = new Row("Unique_Components");
            uniqueComponentRow.set("COMPONENT_ID", handlerFunctionId);
            uniqueComponentRow.set("TYPE", handlerType.getComponentType().getIntValue());
            uniqueComponentRow.set("APPLICATION_ID", appId);
            uniqueComponentRow.set("STATUS", "Released");
            uniqueComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
            uniqueComponentRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
            dobj.addRow(uniqueComponentRow);
            
            Row packageComponentRow = new Row("Package_Components");
            packageComponentRow.set("PACKAGE_ID", packageId);
            // The package row points at the unique component row's UNIQUE_COMPONENT_ID. Both rows
            // go into one data object and are written by a single add call.
            packageComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
            packageComponentRow.set("ADDED_BY", loginUserId);
            packageComponentRow.set("STATUS",  PackageConstants.PackageComponentStatus.ADDED.getStringValue());
            packageComponentRow.set("ADDED_DATE",new Timestamp(System.currentTimeMillis()));
            dobj.addRow(packageComponentRow);
            
            ZohoCreatorUtil.getPersistence().add(dobj);
        }
        // On update, every Unique_Components row with this component ID gets the current component
        // type and a new modified time.
        if(isUpdate) {
	        UpdateQuery updateQuery = new UpdateQueryImpl("Unique_Components");
	        updateQuery.setCriteria(new Criteria(new Column("Unique_Components", "COMPONENT_ID"), handlerFunctionId, 0));
	        updateQuery.setUpdateColumn("TYPE", handlerType.getComponentType().getIntValue());
	        updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
        }
        
		return wfBean;
	}
	
	/**
	 * Joins the config mapping through Custom_Workflow to Workflow_Files, so one DataObject holds
	 * the function name and the stored script content. Null comes back only when the query throws;
	 * a config with no match gives whatever the persistence layer returns for an empty result.
	 */
	public static DataObject getServiceConfigDataObject(String devSpaceId, Long ideAppId, ZCPScriptConstants.ServiceConfigType serviceConfigType) {
		try {
			//SELECT * FROM Service_Handler_Functions JOIN Custom_Workflow ON Service_Handler_Functions.FUNCTION_ID = Custom_Workflow.FUNCTION_ID JOIN Workflow_Files on Custom_Workflow.FILE_ID = Workflow_Files.WORKFLOW_ID where Service_Handler_Functions.TYPE ='config_type' AND Service_Handler_Functions.APPLICATION_ID = 'app_id'
			SelectQuery handlerQuery = new SelectQueryImpl(new Table("Service_Handler_Functions"));
			handlerQuery.addSelectColumns(Arrays.asList(new Column("Service_Handler_Functions", "APPLICATION_ID"), new Column("Service_Handler_Functions", "TYPE"), new Column("Service_Handler_Functions", "FUNCTION_ID"), new Column("Custom_Workflow", "FUNCTION_ID"), new Column("Custom_Workflow", "FUNCTION_NAME"), new Column("Custom_Workflow", "FILE_ID"), new Column("Workflow_Files", "WORKFLOW_ID"), new Column("Workflow_Files", "CONTENT")));
	
			Join customWorkFlowJoin = new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1);
			Join workFlowFilesJoin = new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" }, 1);
			Criteria criteria = CDACriteria.get(new Column("Service_Handler_Functions", "TYPE"), serviceConfigType.getIntValue(), 0).and(CDACriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"), ideAppId, 0));
			handlerQuery.setCriteria(criteria);
			handlerQuery.addJoin(customWorkFlowJoin);
			handlerQuery.addJoin(workFlowFilesJoin);
	
			return ZohoCreatorUtil.getCachedPer(devSpaceId).get(handlerQuery);
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, String.format("[ZCP] GET SERVICE CONFIG DATA OBJECT - ERROR %s", ex.getMessage()), ex);
		}
		return null;
	}
}

/*
 * Runs a form's on-commit workflow for one submitted record in the background, then records the
 * outcome in a linked service-tracking row. The task input's key/value pairs name the form, the
 * record link id, the users and the tracking row. The record and its tracking row are loaded
 * together and passed to AppScriptUtil.executeOnCommit. Its messages and any generated script are
 * gathered into a JSON object. That object, a processing status and the submitter's IP address are
 * written to the tracking row and saved in one update. The task input is deleted whether or not
 * the run succeeds.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PaymentFeatureOnCommitTask extends ZCSystemTask
{
	private static Logger logger = Logger.getLogger(PaymentFeatureOnCommitTask.class.getName());
	
	/**
	 * Runs every step inside one try block, so any failure skips the persistence update at the end
	 * and is only logged, while the finally block still removes the task input.
	 */
	public void execute(SystemScheduler zcSystemSchedule)
	{
		logger.log(Level.INFO, "Executing PaymentFeatureOnCommitTask");
		Long formID = null;
		Long recLinkId = null;				
		String sharedBy = null;		
		Long ownerZuid = null;
		Long appId = null;
		Long serviceTrackingFormID = null;
		String serviceTrackingTableName = null;
		Long serviceTrackingTablePKValue = null;
		String loginUser = null;
		try
		{
			for (Iterator<Map<String, String>> it = zcSystemSchedule.getTaskInput(); it.hasNext();)
			{
				Map<String, String> inputRow = it.next();
				String variableName = inputRow.get("KEY");
				String variableValue = inputRow.get("VALUE");
				// Entries with a null value, and keys not listed below, are skipped, and their
				// variables stay null. ownerZuid, loginUser, formID and the other values are used
				// directly afterwards, so a missing entry ends in the outer catch.
				if (variableValue != null)
				{
					if (variableName.equals("formID"))
					{
						formID = Long.parseLong(variableValue);
					}
					else if (variableName.equals("recLinkId"))
					{
						recLinkId = Long.parseLong(variableValue);
					}
					else if (variableName.equals("sharedBy"))
					{
						sharedBy = variableValue;
					}
					else if (variableName.equals("ownerZuid"))
					{
						ownerZuid = Long.parseLong(variableValue);
					}
					else if (variableName.equals("loginUser"))
					{
						loginUser = variableValue;
					}
					else if (variableName.equals("serviceTrackingTableName"))
					{
						serviceTrackingTableName = variableValue;
					}
					else if (variableName.equals("serviceTrackingTablePKValue"))
					{
						serviceTrackingTablePKValue = Long.parseLong(variableValue);
					}
					else if (variableName.equals("serviceTrackingFormID"))
					{
						serviceTrackingFormID = Long.parseLong(variableValue);
					}
					else if (variableName.equals("appId"))
					{
						appId = Long.parseLong(variableValue);
					}				
				}				
			}			
			// The owner's mail id and display name become the admin details in the workflow
			// template variables and the on-commit call.
			String adminMailID = AppCreatorUtil.getEmailFromUserName(ownerZuid.toString());
			String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(ownerZuid);					
			String userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(ownerZuid.toString());
            Long loginUserZuid = Long.valueOf(loginUser);      	   
            String loginMailID = "";
            String loginUserName = "";
            // -100 denotes a public (not logged in) user
            if(loginUserZuid.equals(-100L))
            {
                loginMailID = DataModelConstants.PUBLIC_USER_EMAILID;
                loginUserName = "Public";
            }
            else
            {
            	loginMailID = AppCreatorUtil.getEmailFromUserName(loginUser);
                loginUserName = AppCreatorUtil.getUserNameFromEmail(loginMailID);
            }		
            // The login user's locale picks the language of the localized success and error
            // messages.
            Locale usrLocale = GeneralUtil.getLocale(loginUser);		        
        	String baseTableName = AppCreatorUtil.getFormTableName(formID);
			Criteria recLinkIDCri = new Criteria(new Column(baseTableName, "RECORD_LINK_ID"),recLinkId, 0);			
			// This DataObject holds both the record's base-table row and the service-tracking
			// table row, so the tracking row can be looked up inside it further down.
			DataObject recEditDO = ViewManager.getActualDataObjectForPage(formID, baseTableName, recLinkIDCri, sharedBy);
			// Only the first column of the table's primary key is read and used as the key value.
			String baseTablePKCol = ((String) MetaDataUtil.getTableDefinitionByName(baseTableName).getPrimaryKey().getColumnList().get(0)).toString();
			Long baseTablePKValue = (Long) recEditDO.getRow(baseTableName).get(baseTablePKCol);
			String serviceTrackingTablePKCol = ((String) MetaDataUtil.getTableDefinitionByName(serviceTrackingTableName).getPrimaryKey().getColumnList().get(0)).toString();
			Criteria serviceTrackingTableCr = new Criteria(new Column(serviceTrackingTableName, serviceTrackingTablePKCol),serviceTrackingTablePKValue, 0);	
			Row serviceTrackingRow = recEditDO.getRow(serviceTrackingTableName, serviceTrackingTableCr);						
			// The IP address stored on the base record is copied to the tracking row's IP columns
			// near the end.
			String ipAddress = (String) recEditDO.getRow(baseTableName).get(MetaManagerBeanImpl.getInstance().getForm(formID).getFormField("Added_User_IP_Address").getColumnName());			
			List wfInstanceList = new ArrayList();
			String infoMsg = "";
			String generatedJs = "";
			String errorMsg = "";
	        JSONObject onCommitMsgs = new JSONObject();	        
	        ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formID, ownerZuid);      
	        clientObject.setUserTimeZone(userTimeZone);	       
	        clientObject.setActionScriptType(2);
	        clientObject.setInvokedBy("creator");
	        java.util.Hashtable workflowReturnHash = new java.util.Hashtable();
            String successMsg = "";
            
            // To setback the Payment Processing Status
            Long processingStatusFcId = AppScriptUtil.getFormCompIDFromLabel(serviceTrackingFormID, "payment_processing_status");  
            DataObject processingStatusFcDO = AppCreatorUtil.getFormComponentObject(processingStatusFcId);
            Row processingStatusFcRow = processingStatusFcDO.getRow("Form_Component");
            String processingStatusColName = "";  
            if(processingStatusFcRow != null)
            {
            	processingStatusColName = (String) processingStatusFcRow.get("COLUMN_NAME");
            }	            
            try
			{
            	// Reloads the record inside the guarded block. The tracking row read earlier is
            	// handed to this reloaded object through updateRow at the end.
            	recEditDO = ViewManager.getActualDataObjectForPage(formID, baseTableName, recLinkIDCri, sharedBy);
				DataObject dobject = FormUtil.getFormDetails(formID, false, true, true, true, true, false);			
				// Same call as the line above with one extra trailing flag. Its result is passed
				// to executeOnCommit as a separate argument, while dobject also feeds the template
				// variables and the success message.
				DataObject formDetailsDO = FormUtil.getFormDetails(formID, false, true, true, true, true, false,true);
				List recordLinkIDList = new ArrayList();
				recordLinkIDList.add(recLinkId);						
				Hashtable workflowTempHash = new Hashtable();
				AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, adminUserDisp, adminMailID, loginUser, loginMailID, ipAddress);
				// The result is keyed by record link id, so executeOnCommit receives only the
				// entry for recLinkId.
				java.util.HashMap workflowTemplateVars = AppCreatorUtil.getWorkflowTemplateVars(workflowTempHash, recEditDO, baseTableName, formID, dobject, recordLinkIDList, clientObject);
				// Fills wfInstanceList and workflowReturnHash, which are read after this block.
				// recEditDO is passed in two argument positions.
				AppScriptUtil.executeOnCommit(dobject, baseTablePKValue, wfInstanceList, appId, sharedBy, adminMailID, loginUser, loginMailID, ipAddress, false, new Hashtable(), formDetailsDO, (Hashtable) workflowTemplateVars.get(recLinkId), recEditDO, recEditDO, clientObject, workflowReturnHash, ownerZuid.toString());				
				Row frmRow = dobject.getRow("Form");
				successMsg = (String)frmRow.get("SUCCESS_MSG");                							              		
				// Only the built-in default English text is swapped for the localized message. A
				// custom success message set on the form is kept unchanged.
				if("Data Added SuccessFully!".equals(successMsg))
				{
					successMsg = AppCreatorUtil.getMessage(usrLocale, "zc.formlive.dataaddedsuccess");
				}				
				if (workflowReturnHash.get("generatedJs") != null)
                {                	
                    onCommitMsgs.put("generatedJs",workflowReturnHash.get("generatedJs"));
                }
				// Runs only when executeOnCommit returns without throwing.
				if(!"".equals(processingStatusColName))
	            {
					serviceTrackingRow.set(processingStatusColName, "Completed");
	            }
			}            
            catch(WorkEngineException e)
            {            
            		// For workflow errors, the detailed text from ErrorMessage is shown only to
            		// the user who shared the app, to app developers, or to users with edit-mode
            		// permission.
            		PaymentFeatureUtil.logException(e);
	                boolean isDeveloper = AppCreatorUtil.isAllowedToEditApp(loginUser, appId, true);
	                boolean editPermission =  AppCreatorUtil.checkEditModePermission(loginUser, appId, true);
	                errorMsg = ErrorMessage.getErrorMessage(e, ownerZuid.toString(), loginUser, appId);                              
	                // Example: a visitor who is not the sharer and has neither developer nor edit
	                // rights gets the generic contact-the-owner message in place of the detail.
	                if (!sharedBy.equals(loginUser) && (!isDeveloper && !editPermission))
	                {
	                    errorMsg = AppCreatorUtil.getMessage(usrLocale, "zc.formlive.contactappowner");
	                }
	                if (!errorMsg.equals(""))
	                {
	                	onCommitMsgs.put("errors", errorMsg);                	
	                }
	                // generatedJs is still empty here, so an error run stores an empty script and
	                // never one from a partial workflow.
	                onCommitMsgs.put("generatedJs", generatedJs);
	                if(!"".equals(processingStatusColName))
		            {
						serviceTrackingRow.set(processingStatusColName, "On Success Error");
		            }
            }
            catch (Exception e)
            {
            		// Other exceptions expose no detail. The sharer, developers and editors get a
            		// submit-error message, and everyone else gets the contact-the-owner message.
            		PaymentFeatureUtil.logException(e);
	                boolean isDeveloper = AppCreatorUtil.isAllowedToEditApp(loginUser, appId, true);
	                boolean editPermission =  AppCreatorUtil.checkEditModePermission(loginUser, appId, true);
	                if (sharedBy.equals(loginUser) || (isDeveloper || editPermission))
	                {
	                    errorMsg = AppCreatorUtil.getMessage(usrLocale, "zc.formlive.erroronsubmit");
	                }
	                else
	                {
	                    errorMsg = AppCreatorUtil.getMessage(usrLocale, "zc.formlive.contactappowner");
	                }
	                if (!errorMsg.equals(""))
	                {
	                	onCommitMsgs.put("errors", errorMsg);                	
	                }
	                onCommitMsgs.put("generatedJs", generatedJs);
	                if(!"".equals(processingStatusColName))
		            {
						serviceTrackingRow.set(processingStatusColName, "On Success Error");
		            }
            }
			
			String genSuccessMsg = "";
            // The list holds triples of (message map, workflow instance id, workflow type)
            for (Iterator it = wfInstanceList.iterator(); it.hasNext(); )
            {
                java.util.HashMap map = (java.util.HashMap)it.next();
                Long wfInstanceID = (Long)it.next();
                int wfType = ((Integer)it.next()).intValue();
                infoMsg += ErrorMessage.getUserMessages(map, 2, wfType);
                genSuccessMsg += ErrorMessage.getUserMessages(map, 4, wfType);               
            }
            // Success messages produced by workflows replace the form's own success message, or
            // its localized default.
            if(!genSuccessMsg.equals(""))
            {
            	successMsg = genSuccessMsg;
            }            								              
            onCommitMsgs.put("infoMsg", infoMsg);
            onCommitMsgs.put("successMsg", successMsg);
            wfInstanceList.clear();
            
            // To set the IP Address
            if (ZohoCreatorUtil.hasIPAddressColumns(serviceTrackingFormID))
            {
            	HashMap<String, ZCFormField> ipFieldsMap = ZCFormWrapper.getInstance(serviceTrackingFormID).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);            	
                serviceTrackingRow.set(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), ipAddress);
                serviceTrackingRow.set(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), ipAddress);
            }			
            // The stored JSON always has infoMsg and successMsg. It has errors only on failure,
            // and generatedJs when the workflow produced a script or an error occurred.
            serviceTrackingRow.set("ZC_ON_ADD_COMMIT_MSGS", onCommitMsgs.toString());
			recEditDO.updateRow(serviceTrackingRow);
			// One persistence update writes the processing status, the IP columns and the message
			// JSON together.
			AppCreatorUtil.getPersistence().update(recEditDO);
		}
		catch (Exception excp)
		{
			logger.log(Level.SEVERE, excp.getMessage(), excp);
		}		
		finally
		{
			try
			{				
				// Deletes the input even after a failure, so the same input is not processed
				// again.
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception excp2)
			{
				logger.log(Level.SEVERE, "Exception", excp2);
			}
		}
	}	
}

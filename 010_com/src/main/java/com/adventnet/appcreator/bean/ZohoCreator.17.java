package com.adventnet.appcreator.bean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.PaymentFeatureException;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoCreator implements Initializable,ZohoCreatorBean
{
	private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());
	
	@Override
	public void handlePaymentNotification(Properties prop) throws PaymentFeatureException,Exception 
	{
		LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL handlePaymentNotification prop::::"+prop);
		String sharedBy = prop.get("zc_sharedBy").toString();
		Long ownerZuid = Long.valueOf(sharedBy);
		Long paymentConfigId = Long.parseLong(prop.get("zc_pmtConfigId").toString());
		Long recLinkId = -1L;
		if(prop.containsKey("zc_recLinkId"))
		{
			recLinkId = Long.parseLong(prop.get("zc_recLinkId").toString());
		}
		
		DataObject paymentConfigDO = PaymentFeatureUtil.getPaymentConfigDO(paymentConfigId,sharedBy);
		
		LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL handlePaymentNotification paymentConfigDO::::"+paymentConfigDO);
		
		Row paymentConfigRow = paymentConfigDO.getRow("Pmt_Config");
		if(paymentConfigRow == null)
		{
			PaymentFeatureException pfe = new PaymentFeatureException("Invalid Payment Configuration",1);
			pfe.addValue("pmtConfigId", paymentConfigId);
			throw pfe;
		}
		Integer paymentFlowType = (Integer)paymentConfigRow.get("PMT_FLOW_TYPE");
		Integer paymentServiceType = (Integer)paymentConfigRow.get("PMT_SERVICE_TYPE");
		Map commonArgMap = PaymentFeatureUtil.getCommonPaymentArguments(paymentServiceType);
		String paymentStatus = "";
		
		if(prop.containsKey(commonArgMap.get("payment_status")))
		{
			paymentStatus = prop.get(commonArgMap.get("payment_status")).toString();
		}
		String txID = "";
		if(prop.containsKey( commonArgMap.get("transaction_id")))
		{
			txID = prop.get(commonArgMap.get("transaction_id")).toString();
		}
		Double txAmount = 0.0D;
		if(prop.containsKey(commonArgMap.get("amount")))
		{
			txAmount = Double.parseDouble(prop.get(commonArgMap.get("amount")).toString()); 
		}
		String adminMailID = AppCreatorUtil.getEmailFromUserName(ownerZuid.toString());
		String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(ownerZuid);
		String userTimeZone  = AppScriptUtil.getUserTimeZoneFromIAM(ownerZuid.toString());
		String loginUser = prop.get("zc_loginUser").toString();
		Long loginUserZuid = Long.valueOf(loginUser);
		
		String loginMailID = "";
		String loginUserName = "";
		
		if(loginUserZuid.equals(-100L))
		{
			loginMailID = DataModelConstants.PUBLIC_USER_EMAILID;
			loginUserName = "Public";
		}
		else
		{
			Boolean isPortal = Boolean.FALSE;
			if(SecurityUtil.getCurrentRequest() != null)
			{
				isPortal = SecurityUtil.getCurrentRequest().getAttribute("isPortal") != null ? (Boolean) SecurityUtil.getCurrentRequest().getAttribute("isPortal") : false;
			}
			LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL handlePaymentNotification isPortal::::"+isPortal);
			if(isPortal)
			{
				HashMap<String, String> userDetails = ClientPortalUtil.getUserDetails(ownerZuid.toString(), loginUserZuid);
				loginMailID = userDetails.get("emailId");
				loginUserName = userDetails.get("userName");
			}
			else
			{
				loginMailID = AppCreatorUtil.getEmailFromUserName(loginUser);
				loginUserName = ZCAccountUsers.getInstance().getScreenName(loginMailID);
			}
			
			LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL handlePaymentNotification loginUserName::::{0,e}",new Object[]{loginUserName});
		}
		Locale usrLocale = GeneralUtil.getLocale(loginUser);
		String dateFormat = "dd-MMM-yyyy";
		if(paymentServiceType.intValue() == 1)
		{
			if("".equals(txID))
			{
				prop.put("payment_id", (Object)"Paypal-WPS");
			}
			else
			{
				prop.put("payment_id",(Object)("Paypal-WPS"+"-"+txID));
			}
			prop.put("payment_mode", (Object)"Paypal-WPS");
			Row paypalPaymentRow = paymentConfigDO.getRow("Paypal_WPS_Pmt_Config");
			/** 
			 * Verifying that payment is made to specified email id
			 */
			Integer environment = 1;  //Sand-Box
			if(paypalPaymentRow!=null)
			{
				environment = (Integer)paypalPaymentRow.get("ENVIRONMENT");
				Integer currency = (Integer)paypalPaymentRow.get("CURRENCY");
				Row paypalAccountRow = PaymentFeatureUtil.getPaypalAccountRow((Long)paypalPaymentRow.get("PAYPAL_ACCOUNT_ID"));
				String business = (String)paypalAccountRow.get("PAYPAL_ACCOUNT_EMAIL");
				String paypalCurrencyText = AppCreatorUtil.getCurrencyDisplay(currency);
				String paypalCurrencyCode = paypalCurrencyText.substring(0,3);
				if(prop.containsKey("business"))
				{
					String receiverEmail = prop.getProperty("business").trim().toLowerCase();
					if(!receiverEmail.equalsIgnoreCase(business))
					{
						LOGGER.log(Level.SEVERE, "Merchant email does not match");
						PaymentFeatureException pfe = new PaymentFeatureException("Unable to process Payment. merchant email does not match",0);
						pfe.addValue("prop", prop);
						throw pfe;
					}
				}
				if(prop.containsKey("mc_currency"))
				{
					String receivedCurrency = prop.getProperty("mc_currency").trim();
					if(!paypalCurrencyCode.equalsIgnoreCase(receivedCurrency))
					{
						LOGGER.log(Level.SEVERE, "Payment currency does not match");
						PaymentFeatureException pfe = new PaymentFeatureException("Unable to process Payment. Currency does not match",0);
						pfe.addValue("prop", prop);
						throw pfe;
					}
				}
			}
			if(environment.intValue()==2)
			{
				prop.put("environment", (Object)"Live");
			}
			else
			{
				prop.put("environment",(Object)"Sandbox");
			}
		}
		if(paymentFlowType.intValue() == 1)
		{
			Row paymentFormConfigRow = paymentConfigDO.getRow("Pmt_Form_Config");
			Long formID = (Long) paymentFormConfigRow.get("FORM_ID");
			Integer itemSoldType = (Integer)paymentFormConfigRow.get("ITEM_SOLD_TYPE");
			String amountColName = "";
			switch (itemSoldType) {
			case 3:
				// get the column name of amount
				Column svcAttrCol = new Column("Pmt_Item_Attr_Config","SERVICE_ATTR_NAME");
				Criteria amtAttrCtr = new Criteria(svcAttrCol, "amount", 0);
				Row amtAttrRow = paymentConfigDO.getRow("Pmt_Item_Attr_Config",amtAttrCtr);
				Long amtAttrFormCompId = (Long)amtAttrRow.get("ATTR_FORM_COMPONENT");
				Column formCompIdCol = new Column("Form_Component","FORM_COMPONENT_ID");
				Criteria formCompCt = new Criteria(formCompIdCol, amtAttrFormCompId, 0);
				
				SelectQuery fcSQ = QueryConstructor.get("Form_Component", formCompCt);
				DataObject fcDataObj = AppCreatorUtil.getPersistence().get(fcSQ);
				Row formCompRow = fcDataObj.getRow("Form_Component");
				amountColName = (String)formCompRow.get("COLUMN_NAME");
				break;
			default:
				break;
			}
			List trackingFormIds = PaymentFeatureUtil.getTrackingFormIds();
			Long serviceTrackingFormID = (Long)trackingFormIds.get((Integer)paymentServiceType-1);
			
			String tableName = AppCreatorUtil.getTableNameOfForm(serviceTrackingFormID);
			Column formIdCol = new Column("Form_Component","FORM_ID");
			Criteria formCompCt = new Criteria(formIdCol, serviceTrackingFormID,0);
			Column labelNameCol = new Column("Form_Component","LABEL_NAME");
			formCompCt = formCompCt.and(new Criteria(labelNameCol, (Object[])new Object[]{commonArgMap.get("transaction_id"),commonArgMap.get("payment_status")}, 8));
			SelectQuery fcSQ = QueryConstructor.get("Form_Component", formCompCt);
			DataObject fcDataObj =  AppCreatorUtil.getPersistence().get(fcSQ);
			Row formCompRow = fcDataObj.getRow("Form_Component",new Criteria(labelNameCol, (Object)commonArgMap.get("transaction_id"), 0));
			String txnIdColName = (String)formCompRow.get("COLUMN_NAME");
					
			if(prop.containsKey((Object)commonArgMap.get("transaction_id")))//Transaction Id is present
			{
				Row paymentRow = PaymentFeatureUtil.getPaymentRowByTxId(tableName, txnIdColName, txID);
				if(paymentRow!=null)
				{
					Row pmtStatusFCRow = fcDataObj.getRow("Form_Component",new Criteria(labelNameCol, (Object)commonArgMap.get("payment_status"), 0));
					String pmtStatusColName = (String)pmtStatusFCRow.get("COLUMN_NAME");
					if(!"Pending".equals(paymentRow.get(pmtStatusColName)))
					{
						PaymentFeatureException pfe = new PaymentFeatureException("Unable to process Payment. Transaction ID is already present",0);
						pfe.addValue("prop", prop);
						throw pfe;
					}					
				}
			}
			
			List serviceTrackingFormFields = PaymentFeatureUtil.getFormFieldsByFormId(serviceTrackingFormID, true);
			List rowList = new ArrayList();
			String servicePmtDateField = (String)commonArgMap.get("payment_date");
			for(int i=0;i<serviceTrackingFormFields.size();i++)
			{
				if(servicePmtDateField.equals(serviceTrackingFormFields.get(i)))
				{
					if(prop.containsKey(serviceTrackingFormFields.get(i)))
					{
						String commonDateFormat = (String)commonArgMap.get("date_format");
						rowList.add(PaymentFeatureUtil.getPaymentDate(prop.get(serviceTrackingFormFields.get(i)).toString(),commonDateFormat,dateFormat,userTimeZone));
					}
					else
					{
						rowList.add("");
					}
				}
				else if("all_params".equals(serviceTrackingFormFields.get(i))){
					StringBuilder sb = new StringBuilder();
					Enumeration propKeys= prop.keys();
					while(propKeys.hasMoreElements())
					{
						String key = (String)propKeys.nextElement();
						if(key.equals("custom") || key.equals("zc_pmtConfigId") || key.equals("zc_appId") || key.equals("zc_sharedBy") || key.equals("zc_loginUser"))
						{
							
						}
						else
						{
							String value = prop.get(key).toString();
							sb.append(String.format("&amp;%s=%s",key,value));
						}
					}
					rowList.add(sb.toString().substring(5));//Drop the leading &amp;
				}
				else if(prop.containsKey(serviceTrackingFormFields.get(i)))
				{
					rowList.add(prop.get(serviceTrackingFormFields.get(i)).toString());
				}
				else
				{
					rowList.add("");
				}
			}
			List dataList = new ArrayList();
			dataList.add(rowList);
			
			Hashtable serviceTrackingHash = AppCreatorUtil.addBulkRecords(null, serviceTrackingFormID, ownerZuid.toString(), serviceTrackingFormFields, dataList, loginUserName, Boolean.TRUE, Boolean.FALSE, adminMailID, adminMailID, dateFormat, userTimeZone,null,null,false,null,null);
			
			LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL handlePaymentNotification serviceTrackingHash::::"+serviceTrackingHash);
			
			List errList = (List)serviceTrackingHash.get("ErrorList");
			if(errList != null && errList.size()>0)
			{
				PaymentFeatureException pfe = new PaymentFeatureException("Unable to process payment. Error adding service tracking record",0);
				pfe.addValue("errList", errList);
				throw pfe;
			}
			if(recLinkId != -1L)//When form record is present in the database
			{
				Column formSelOptFcIdCol = new Column("Form_Select_Option","FORM_COMPONENT_ID");
				Criteria formSelOptCt = new Criteria(formSelOptFcIdCol,AppScriptUtil.getFormCompID(formID, DataModelConstants.LABEL_ZC_PAYMENT), 0);
				DataObject formSelOptObj = AppCreatorUtil.getRelTableObject(formSelOptCt);
				Row formSelOptRow = formSelOptObj.getRow("Form_Select_Option");
				String relTableName = (String)formSelOptRow.get("TABLE_NAME");
				
				String baseTableName = AppCreatorUtil.getFormTableName(formID);
								
				//Get the current details from the parent row
				Criteria recLinkIDCri = new Criteria(new Column(baseTableName, "RECORD_LINK_ID"), recLinkId, 0);
				DataObject recEditDO = ViewManager.getActualDataObjectForPage(formID,baseTableName,recLinkIDCri,sharedBy);
				LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL handlePaymentNotification recEditDOrecEditDO::::"+recEditDO);
				
				boolean isNewPopulation = BusinessUtil.isNewPopulation();
				if(!recEditDO.containsTable(baseTableName))
				{
					PaymentFeatureException pfe = new PaymentFeatureException("Record not found",0);
					pfe.addValue("recEditDO", recEditDO);
					pfe.addValue("baseTableName", baseTableName);
					throw pfe;
				}
				if(prop.containsKey((Object)commonArgMap.get("amount")))
				{
					String amountString = String.valueOf(recEditDO.getRow(baseTableName).get(amountColName));
					Double amountValue = Double.valueOf(amountString);
					Double paidAmountValue = Double.parseDouble(prop.getProperty((String)commonArgMap.get("amount")));
					if(!"Refunded".equals(paymentStatus))
					{
						if (amountValue > paidAmountValue) 
						{
							PaymentFeatureException pfe = new PaymentFeatureException("Unable to process Payment. Amount does not match",0);
							pfe.addValue("prop", prop);
							throw pfe;
						}
					}
				}
				String baseTablePKCol = ((String)MetaDataUtil.getTableDefinitionByName(baseTableName).getPrimaryKey().getColumnList().get(0)).toString();
				Long baseTablePKValue = (Long)recEditDO.getRow(baseTableName).get(baseTablePKCol);
				String serviceTrackingTableName = AppCreatorUtil.getFormTableName(serviceTrackingFormID);
				DataObject serviceTrackingDO = (DataObject)serviceTrackingHash.get("DataObject");
				Row serviceTrackingRow = serviceTrackingDO.getRow(serviceTrackingTableName);
				
				String serviceTrackingTablePKCol = ((String)MetaDataUtil.getTableDefinitionByName(serviceTrackingTableName).getPrimaryKey().getColumnList().get(0)).toString();
				Long serviceTrackingTablePKValue = (Long)serviceTrackingRow.get(serviceTrackingTablePKCol);
				
				Row relTableRow = new Row(relTableName);
				relTableRow.set(baseTablePKCol, (Object)baseTablePKValue);
				relTableRow.set(serviceTrackingTablePKCol, (Object)serviceTrackingTablePKValue);
				if(recEditDO.findRow(relTableRow)==null)//Adding into the relation	 table
				{
					WritableDataObject relTableObj = (WritableDataObject) DataAccess.constructDataObject();
					relTableObj.addRow(relTableRow);
					AppCreatorUtil.getPersistence().update(relTableObj);
				}
				/*
				 * Pushing transaction audits with the form base record
				 */
				Row pmtTransAuditRow = new Row("Pmt_Transaction_Audit");
				
				StringBuilder sb = new StringBuilder();
				Enumeration propKeys= prop.keys();
				while(propKeys.hasMoreElements())
				{
					String key = (String)propKeys.nextElement();
					String value = prop.get(key).toString();
					sb.append(String.format("&%s=%s",key,value));
				}
				
				List formFieldsList = PaymentFeatureUtil.getFieldDetailsList(recEditDO,formID,sharedBy,userTimeZone,dateFormat,recLinkId);
				
				pmtTransAuditRow.set("TRANSACTION_INFO", (Object)sb.toString().substring(1));//For removing the first &
				sb = new StringBuilder();
				for(int i=0;i<formFieldsList.size();i++)
				{
					HashMap fieldPropMap = (HashMap)formFieldsList.get(i);
					String key = (String)fieldPropMap.get("labelName");
					String value = (String)fieldPropMap.get("defaultValue");
					sb.append(String.format("&%s=%s",key,value));
				}
				pmtTransAuditRow.set("RECORD_INFO", (Object)sb.toString().substring(1));
				WritableDataObject toUpdate = (WritableDataObject) DataAccess.constructDataObject();
				toUpdate.addRow(pmtTransAuditRow);
				AppCreatorUtil.getPersistence().update(toUpdate);
				
				String ipAddress = "";
				if(ZohoCreatorUtil.hasIPAddressColumns(baseTableName))
				{
					ipAddress = (String)recEditDO.getRow(baseTableName).get(
							MetaManagerBeanImpl.getInstance().getForm(formID).getFormField(
									"Added_User_IP_Address").getColumnName());
				}
				List wfInstanceList = new ArrayList();
				String infoMsg = "";
				String generatedJs = "";
				String errorMsg = "";
				JSONObject onCommitMsgs = new JSONObject();
				
				Long appId = Long.valueOf(prop.get("zc_appId").toString());	
				ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId,formID,ownerZuid,null);
				clientObject.setUserTimeZone(userTimeZone);
				clientObject.setActionScriptType(2);
				clientObject.setInvokedBy("creator");
				Hashtable workflowReturnHash = new Hashtable();
				
				String successMsg = "";
				Long processingStatusFcId = AppScriptUtil.getFormCompIDFromLabel(serviceTrackingFormID, "payment_processing_status");
				DataObject processingStatusFcDO = AppCreatorUtil.getFormComponentObject(processingStatusFcId);
				Row processingStatusFcRow = processingStatusFcDO.getRow("Form_Component");
				
				String processingStatusColName = "";
				if(processingStatusFcRow!=null)
				{
					processingStatusColName = (String) processingStatusFcRow.get("COLUMN_NAME");
				}
				
				try 
				{
					ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
					ZCForm form = zcApp.getForm(formID);
					Iterator<App_Workflows> preOnCommitWorkflows = new ArrayList<App_Workflows>().iterator();
					
					Iterator<App_Workflows> workflows;
					if(zcApp.isWorkflowV2Migrated())
					{
						workflows = form.getOnSuccessWorkflows(1);
						preOnCommitWorkflows = 
								IteratorUtils.filteredIterator(
										form.getApplication().getWorkflowsForWFType(form.getFormId(), new ArrayList<Integer> (Arrays.asList(8))),
										new Predicate() 
										{
											@Override
											public boolean evaluate(Object enmItem) 
											{
												return (((App_Workflows)enmItem).getStatus().intValue() == 1);
											}
										}
										);
					}
					else
					{
						List workflowTypes = new ArrayList();
			       		workflowTypes.add(Integer.valueOf(1));
			       		workflowTypes.add(Integer.valueOf(8));
			       		workflows = zcApp.getWorkflowsForWFType(formID,workflowTypes,1);
					}
					String requestURI = prop.containsKey("requestURI") ? prop.get("requestURI").toString() : "";
					boolean isC5Exec = WorkflowUtil.isNewWorkflow();
					// get record object
					FormBaseRecords formBaseRecords = new FormBaseRecords(form,Arrays.asList(""+recLinkId));
					formBaseRecords.setCompositeDataNeeded(true);
					Map<String, Object> recordObj = (Map) formBaseRecords.getAllRecordsMap().get(""+recLinkId);
					formBaseRecords.setLookupID(true);
					formBaseRecords.setDefaultValue(true);
					Map<String, Object> wfTempHash = (Map) formBaseRecords.getAllRecordsMap().get(""+recLinkId);
		 		    LOGGER.log(Level.SEVERE ," AUTOMATION EXECUTION STARTED FOR RECORD_LINK_ID ::: "+recLinkId);
					JSONArray responseArray = new JSONArray();
					App_Workflows appWorkflow = null;
					while(preOnCommitWorkflows.hasNext() || workflows.hasNext())
					{
						appWorkflow = preOnCommitWorkflows.hasNext() ? preOnCommitWorkflows.next() : workflows.hasNext() ? workflows.next() : null;
						ZCWorkflows workflow = zcApp.getWorkflow(appWorkflow.getWorkflowId());
						WorkflowContext context = new WorkflowContext(workflow);
						context.setLoginUserZuid(loginUserZuid);
						context.setValueMap(recordObj);
						context.setCurrentRecordId(recLinkId);
						context.setExecCustomProcess(isC5Exec);
						context.setworkflowTempHash(wfTempHash);
						workflow.execute(context);
						if(context.getResponseArray() != null)
						{
							JSONArray tempArray = context.getResponseArray();
							for(int i=0; i<tempArray.length(); i++)
							{
								responseArray.put(tempArray.get(i));
							}
						}
					}
					for(int i=0; i<responseArray.length(); i++)
					{
						JSONObject response = responseArray.getJSONObject(i);
						if(response.has("infoValue"))
						{
							onCommitMsgs.put("infoMsg", response.optString("infoValue"));
						}
						else if(response.has("task"))
						{
							if(response.getInt("task") == 2020)
							{
								onCommitMsgs.put("successMsg", response.optString("successMsg"));
							}
							else if(response.getInt("task") == 280)
							{
								onCommitMsgs.put("generatedJs", "function doaction(recType)\n{\nopenWindowTask('" + response.get("urlString") + "','"+response.optString("windowType")+"');\n}");
							}
						}
						else if(response.has("message"))
						{
							boolean isDeveloper = AppCreatorUtil.isAllowedToEditApp(loginUser, appId, Boolean.TRUE);
							boolean editPermission = AppCreatorUtil.checkEditModePermission(loginUser, appId, true);
							errorMsg = response.optString("message");
							if(sharedBy.equals(loginUser) || isDeveloper || editPermission)
							{
								onCommitMsgs.put("errors", errorMsg);
							}
							else
							{
								errorMsg = AppCreatorUtil.getMessage(usrLocale,"zc.formlive.contactappowner");
							}
						}
						else if(response.has("FUNCTION_NAME")){
							String functionName = response.optString("FUNCTION_NAME");
							if("SUCCESSMESSAGE".equals(functionName)){
								JSONObject successMsgObj = response.getJSONObject("fieldValue");
								onCommitMsgs.put("successMsg", successMsgObj.optString("MESSAGE"));
							}
						}
					}
					
					if(!isC5Exec)
					{
						recEditDO = ViewManager.getActualDataObjectForPage(formID, baseTableName, recLinkIDCri,sharedBy);
		 				DataObject dobject = FormUtil.getFormDetails(formID,false,true,true,true,true,false);
		    		DataObject formDetailsDO = FormUtil.getFormDetails(formID,false,true,true,true,true,false,true);
		    		List recordLinkIDList = new ArrayList();
		    		recordLinkIDList.add( recLinkId);
		    		Hashtable workflowTempHash = new Hashtable();
		    		AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash,adminUserDisp,adminMailID,loginUserName,loginMailID,ipAddress);
		    		HashMap workflowTemplateVars = AppCreatorUtil.getWorkflowTemplateVars(workflowTempHash,recEditDO,baseTableName,formID,dobject,recordLinkIDList,clientObject);
		    		LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL PAYMENT appId :: {0} sharedBy :: {1} ownerZuid :: {2} loginUserZuid :: {3} loginUserName :: {4,e} workflowTemplateVars :: {5} generatedJs :: {6} adminMailID :: {7,e} loginMailID :: {8,e} workflowReturnHash :: {9,e}",new Object[]{appId,sharedBy,ownerZuid.toString(),loginUserZuid,loginUserName,(Hashtable)workflowTemplateVars.get(recLinkId), workflowReturnHash.get("generatedJs"),adminMailID,loginMailID,workflowReturnHash});
		    		if(isNewPopulation)
		    		{
		    			Row baseRecordRow = recEditDO.getRow(baseTableName);
		    			String appLinkName = AppCreatorUtil.getAppLinkName(appId);
		    			Row pageCompRow = formDetailsDO.getRow("Page_Component");
		    			String formName = (String) pageCompRow.get("COMPONENT_NAME");
		           		HashMap<String,Object> systemProps = ExecutionUtil.getSystemProps(ownerZuid,loginUserZuid,adminUserDisp,adminMailID,loginUserName,loginMailID,appLinkName,ipAddress);
		           		systemProps.put("appID", appId);
		           		systemProps.put("formLink",formName);
		           		DelugeExecution.executePaymentCommit(systemProps,(Hashtable)workflowTemplateVars.get(recLinkId),baseTablePKValue,recLinkId,onCommitMsgs);
		           		if(!onCommitMsgs.has("successMsg")) 
		           		{
		           			Row frmRow = dobject.getRow("Form");
		           			successMsg = (String)frmRow.get("SUCCESS_MSG");
		           			if("Data Added SuccessFully!".equals(successMsg))
							{
		           				successMsg = AppCreatorUtil.getMessage(usrLocale,"zc.formlive.dataaddedsuccess");
							}
		           			onCommitMsgs.put("successMsg", successMsg);
		           		}
		    		}
		    		else
		    		{
		    			AppScriptUtil.executeOnCommit(dobject,baseTablePKValue,wfInstanceList,appId,sharedBy,adminMailID,loginUserName,loginMailID,ipAddress,false,new Hashtable(),formDetailsDO,(Hashtable)workflowTemplateVars.get(recLinkId),recEditDO,recEditDO,clientObject,workflowReturnHash,ownerZuid.toString());
		    			Row frmRow = dobject.getRow("Form");
		    			successMsg = (String)frmRow.get("SUCCESS_MSG");
		    			if("Data Added SuccessFully!".equals(successMsg))
		    			{
		    				successMsg = AppCreatorUtil.getMessage(usrLocale,"zc.formlive.dataaddedsuccess");
		    			}
		    			if(workflowReturnHash.get("generatedJs") != null)
		    			{
		    				onCommitMsgs.put("generatedJs", workflowReturnHash.get("generatedJs"));
		    			}
		    		}
		    		if(!onCommitMsgs.has("successMsg"))
		    		{
		    			successMsg = zcApp.getForm(formID).getSuccessMessage();
		    			if("Data Added SuccessFully!".equals(successMsg))
		    			{
		    				successMsg = AppCreatorUtil.getMessage(usrLocale,"zc.formlive.dataaddedsuccess");
		    			}
		    			onCommitMsgs.put("successMsg", successMsg);
		    		}
		    		if(!"".equals(processingStatusColName))
		    		{
		    			serviceTrackingRow.set(processingStatusColName, "Completed");
		    		}
					}
				} 
				catch (WorkEngineException e) 
				{
					PaymentFeatureUtil.logException(e);
		       		StringBuffer msgJson = new StringBuffer();
					boolean isDeveloper = AppCreatorUtil.isAllowedToEditApp(loginUser, appId, Boolean.TRUE);
					boolean editPermission = AppCreatorUtil.checkEditModePermission(loginUser, appId, true);
					
					errorMsg = ErrorMessage.getErrorMessage(e, ownerZuid.toString(), loginUser, appId);
					if(!(sharedBy.equals(loginUser) || isDeveloper || editPermission))
					{
						errorMsg = AppCreatorUtil.getMessage(usrLocale,"zc.formlive.contactappowner");
					}
					
					if(!errorMsg.equals(""))
					{
						onCommitMsgs.put("errors", errorMsg);
					}
					onCommitMsgs.put("generatedJs", generatedJs);
					if(!"".equals(processingStatusColName))
					{
						serviceTrackingRow.set(processingStatusColName, "On Success Error");
					}
					LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL PAYMENT EXCEPTION :: "+e,e);
				}
				catch (Exception e) {
					PaymentFeatureUtil.logException(e);
		       		boolean isDeveloper = AppCreatorUtil.isAllowedToEditApp(loginUser, appId, Boolean.TRUE);
					boolean editPermission = AppCreatorUtil.checkEditModePermission(loginUser, appId, true);
					if(!(sharedBy.equals(loginUser) || isDeveloper || editPermission))
					{
						errorMsg = AppCreatorUtil.getMessage(usrLocale,"zc.formlive.contactappowner");
					}
					else
					{
						errorMsg = AppCreatorUtil.getMessage(usrLocale,"zc.formlive.erroronsubmit");
					}
					if(!errorMsg.equals(""))
					{
						onCommitMsgs.put("errors", errorMsg);
					}
					onCommitMsgs.put("generatedJs", generatedJs);
					if(!"".equals(processingStatusColName))
					{
						serviceTrackingRow.set(processingStatusColName, "On Success Error");
					}
					LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL PAYMENT EXCEPTION :: "+e,e);
				}
				if(!isNewPopulation)
				{
					Iterator it = wfInstanceList.iterator();
					String genSuccessMsg  = "";
					
					while(it.hasNext()) 
					{
						HashMap map = (HashMap)it.next();
						Long wfInstanceID = (Long)it.next();
						int wfType = ((Integer) it.next()).intValue();
						infoMsg=infoMsg+ErrorMessage.getUserMessages(map,2,wfType);
						genSuccessMsg = genSuccessMsg + ErrorMessage.getUserMessages(map,4,wfType);
					}
					if(!genSuccessMsg.equals(""))
					{
						successMsg = genSuccessMsg;
					}
					onCommitMsgs.put("infoMsg", infoMsg);
					onCommitMsgs.put("successMsg", successMsg);
				}
				wfInstanceList.clear();
				if(ZohoCreatorUtil.hasIPAddressColumns(serviceTrackingFormID))
				{
					HashMap<String,ZCFormField> ipFieldsMap = ZCFormWrapper.getInstance(serviceTrackingFormID).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
					serviceTrackingRow.set(ipFieldsMap.get("Added_User_IP_Address").getColumnName(),ipAddress);
					serviceTrackingRow.set(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(),ipAddress);
				}
				serviceTrackingRow.set("ZC_ON_ADD_COMMIT_MSGS", onCommitMsgs.toString());
				serviceTrackingDO.updateRow(serviceTrackingRow);
				
				LOGGER.log(Level.SEVERE , "::DO:::serviceTrackingRow::"+serviceTrackingRow + ":::::");
				AppCreatorUtil.getPersistence().update(serviceTrackingDO);
			}
		}
	}
}

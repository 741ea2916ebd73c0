/*
 * Serves three workflow entry points over the API: report custom actions, form actions (formula,
 * button, subform row, user input) and form on-load actions. Each resolves the application and
 * target from the request's link names, builds a workflow context or WorkflowVars with the API
 * flag set, runs it, and writes the result through writeToStream. Custom action output is sorted
 * into OpenUrl, SuccessMessage and InfoTasks arrays, while the form paths return
 * WFClientExecution's array unchanged. getWorkflowVars and getPkValue are helpers for the form
 * paths. Exceptions are logged rather than rethrown.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.live.form.workflow.WFClientExecution;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExecuteAction extends ApiActionBean {
	
	private static Logger logger=Logger.getLogger(ExecuteAction.class.getName());
    /**
     * This method is used to execute the custom action(Workflow) for the given records
     */
	public void executeCustomAction() 
	{
		JSONObject responseObject =new JSONObject();
		// This request parameter is used only in the log message; the workflow itself is resolved
		// through getWorkflowLinkName.
		String workflowLinkName = request.getParameter("workflowLinkName");
		try
		{
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			ZCApplication app= mmb.getApplication(getAppLinkName());
			ZCView view =app.getView(getViewLinkName());
			ZCWorkflows workflow =app.getWorkflow(getWorkflowLinkName());
			BaseContext baseContext = getBaseContext();

			JSONArray responseArray =new JSONArray();
			
			JSONArray openUrlTasks=new JSONArray();
			JSONArray successMessageTasks = new JSONArray();
			JSONArray infoArray = new JSONArray();
			
			if(getRecordLinkId()!=null) 
			{
				// Workflows run only under new population for C5 Deluge apps; otherwise the three
				// arrays are written out empty.
				if (BusinessUtil.isNewPopulation() && CommonUtil.isC5DelugeExecution(app))
				{
					// Record link IDs arrive as one comma-separated string. For example, "101,102"
					// runs the workflow twice, once per ID in that order. A non-numeric ID throws,
					// the catch only logs it, and no response is written.
					String [] recordLinkIds =  getRecordLinkId().split(",");
					FormBaseRecords formBaseRecords=new FormBaseRecords(view.getBaseForm(),Arrays.asList(recordLinkIds));
					Map<String, Map<String, Object>> recordsMap = formBaseRecords.getAllRecordsMap();
					List<Long> recordIDList =  new ArrayList();
					for(String recordId : recordLinkIds){
						recordIDList.add(new Long(recordId));
					}
					// One context is reused for all records, so their responses collect in a
					// single response array. firstRun is cleared after the first record's
					// execution.
					WorkflowContext context =new WorkflowContext(workflow);
					context.setRecordLinkIds(recordIDList);
					context.setView(view);
					context.setApi(true);
					context.setBaseContext(baseContext);
					if(baseContext.getLoginUserZuid()!=null)
					{
						context.setLoginUserZuid(Long.parseLong(baseContext.getLoginUserZuid()));
					}
					for(String recordId : recordLinkIds)
					{
						context.setExecCustomProcess(true);
						context.setCurrentRecordId(Long.parseLong(recordId));
						// Each run gets that record's field values from the map loaded above,
						// keyed by the ID string.
						context.setValueMap(recordsMap.get(recordId));
						workflow.execute(context);
						context.setFirstRun(false);
					}
					
					if(context.getResponseArray()!=null)
					{
						responseArray=context.getResponseArray();
						

						for (int i = 0; i < responseArray.length(); i++) {

							// Each entry goes into at most one bucket, tested in this order: the
							// openUrl function, a successMsg key, the SUCCESSMESSAGE function,
							// then an infoValue key. Entries matching none of these are dropped.
							JSONObject jsonObj = (JSONObject) responseArray.get(i);
							Map<String, Object> map = DelugeExecution.convertJSONAsMap(jsonObj);

							String functionName = (String) map.get("FUNCTION_NAME");

							if (functionName != null && functionName.equals("openUrl")) {
								JSONObject openUrl = new JSONObject();
								String urlString = (String) map.get("urlString");
								String windowType = (String) map.get("windowType");
								String param = (String) map.get("windowSpecificArgument");
								openUrl.put("urlString", urlString);
								openUrl.put("windowType", windowType);
								openUrl.put("windowSpecificArgument", param);
								openUrlTasks.put(openUrl);
							} else if (map.containsKey("successMsg")) {
								JSONObject successMessage = new JSONObject();
								successMessage.put("successMessage", map.get("successMsg"));
								successMessageTasks.put(successMessage);
							}
							else if (functionName != null && functionName.equals("SUCCESSMESSAGE")) {
								JSONObject successMessage = new JSONObject();
								// A SUCCESSMESSAGE value may be a JSON object, whose MESSAGE is
								// used, or any other value, which is converted with toString. A
								// missing value gives an empty message.
								Object val = map.get("fieldValue") != null ? map.get("fieldValue") : "";
								String successMsg = "";
								if(val instanceof JSONObject){
									JSONObject successJSON = (JSONObject) val;
									successMsg = "" + successJSON.get("MESSAGE");
								}else{
									successMsg = val.toString();
								}
								successMessage.put("successMessage",successMsg);
								successMessageTasks.put(successMessage);
							}
							else if(map.containsKey("infoValue")) 
							{
								
								   String header = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),  "zc.viewlive.infomsg");
								   String infoMessage="";
								   // infoValue holds a JSON array string. Each item becomes one
								   // HTML table row under a localized header, and the whole table
								   // becomes a single InfoTasks string.
								   JSONArray infoArrayList =new JSONArray(map.get("infoValue").toString());
								   String infoString = "";

								for (int k = 0; k < infoArrayList.length(); k++) 
								{
									infoString = infoString
												+ "<tr><td valign=\"middle\" class=\"zoho-black-small-text\">"
												  + infoArrayList.get(k).toString() 
										   + "</td></tr>";
								}
								infoMessage = "<table style='width:100%;' elname='errortable' border ='0' cellpadding='0' cellspacing='0'><tbody><tr><td valign=\"middle\" class = \"zoho-black-small-text\"><strong>"
											+ header + ":</strong></td></tr>"
										+ infoString 
										+ "</tbody></table>";

								infoArray.put(infoMessage);
							}
						}
					}
				}
				responseObject.put("OpenUrl",openUrlTasks);
				responseObject.put("SuccessMessage",successMessageTasks);
				responseObject.put("InfoTasks",infoArray);
			}else{
				//Record Link ID value not found, respond with an error
				responseObject.put("code", 2958);
				responseObject.put("error",new JSONArray().put("Record Link ID value not present."));
			}

			// This write happens only on success; when an exception is caught below, the method
			// writes no response body.
			writeToStream(responseObject);
		}
		catch (Exception excp) {
			logger.log(Level.SEVERE,"Exception occurred while executing custom action workflow :::: "+ workflowLinkName, excp); 
		}
		
	}

    /**
     * This method is used to execute the form actions like formula, button, row actions
     */
    public void executeFormAction() 
    {
    	// The response starts as an empty array and is written after the catch, so a failure still
    	// returns an empty JSON array.
    	JSONArray responseObject =new JSONArray();
		try
		{
	    	MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			ZCApplication app= mmb.getApplication(getAppLinkName());
			ZCForm form=app.getForm(getFormLinkName());
			String formComponentType = getFormComponentType();
	        String formComponentName = getFormComponentName();
	        String buttonName = null;
			// isFormula is true only when the parameter is exactly the string "true".
			Boolean isFormula = request.getParameter("isFormula")!=null && request.getParameter("isFormula").equals("true") ? Boolean.parseBoolean(request.getParameter("isFormula")) : false; 
			String rowActionType = request.getParameter("rowaction")!=null ? request.getParameter("rowaction") : null; 
			int recType= request.getParameter("recType")!=null ? Integer.parseInt(request.getParameter("recType")) : 1;
			int actionType = 0;
			
			// The action type is chosen by precedence. Formula comes first, then a button that
			// exists on the form, then a row action, and user input otherwise. For row actions,
			// "onaddrow" means add row and any other value means delete row.
			if( isFormula ){
	            actionType = WorkflowUtil.WFType.FORMULA.getActionType();
	        }else if( "button".equals(formComponentType) && form.getButton(formComponentName) != null){ 
	            buttonName = formComponentName;
	            actionType = WorkflowUtil.WFType.BUTTON_CLICK.getActionType();
	        }else if( rowActionType != null){
	            actionType = ( "onaddrow".equals(rowActionType) ? WorkflowUtil.WFType.ONADD_ROW.getActionType() : WorkflowUtil.WFType.ONDELETE_ROW.getActionType());
	        }else{
	            actionType = WorkflowUtil.WFType.ONUSER_INPUT.getActionType();
	        }
			// Action type and recType are added to the request's value table so WFClientExecution
			// receives them with the form data.
			Hashtable valueTable = AppCreatorUtil.getValueTable(request) ;
			valueTable.put("actiontype", actionType);
			valueTable.put("recType",recType);
			
			// When recType is 3 and recLinkId is non-empty, the record's primary key is added as
			// pkValue. getPkValue returns "" when no record matches.
			if(recType==3 && valueTable.containsKey("recLinkId") && !valueTable.get("recLinkId").toString().equals(""))
			{
				valueTable.put("pkValue",getPkValue(form, valueTable.get("recLinkId").toString()));
			}
			
			WFClientExecution fwf = new WFClientExecution(form ,getWorkflowVars(formComponentName, buttonName, request.getParameter("rowseqid"), recType, actionType+"", valueTable ) ) ;
			responseObject =  fwf.execute();            
		} 
		catch (Exception exp) 
		{ 
			logger.log(Level.SEVERE,"Exception occurred while executing form action for the form :::: "+ getFormLinkName(), exp);
		}
		writeToStream(responseObject);
    }
    
    /**
     * This method is used to execute OnLoad Actions
     */
    public void executeOnLoad() 
    {
    	JSONArray responseObject =new JSONArray();
		try
		{
	    	MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			ZCApplication app= mmb.getApplication(getAppLinkName());
			ZCForm form=app.getForm(getFormLinkName());
			WorkflowVars wfv = new WorkflowVars();
			int recType=request.getParameter("recType")!=null ? Integer.parseInt(request.getParameter("recType")) : 1;
			// recType 3 selects the edit on-load action; any other value, including the default 1,
			// selects the add on-load action.
			int actionType = recType==3 ?  WorkflowUtil.WFType.ONLOAD_EDIT.getActionType() : WorkflowUtil.WFType.ONLOAD_ADD.getActionType();
			wfv.setActiontype(actionType+"");
			wfv.setRecType(recType);
			wfv.setIsApi(true);
			
			Hashtable valueTable = AppCreatorUtil.getValueTable(request) ;
			valueTable.put("actiontype", actionType);
			valueTable.put("recType",recType);
			
			// This path checks recLinkId for a null value rather than a missing key, but pkValue
			// is filled the same way as in executeFormAction.
			if(recType==3 && valueTable.get("recLinkId")!=null && !valueTable.get("recLinkId").toString().equals(""))
			{
				valueTable.put("pkValue",getPkValue(form, valueTable.get("recLinkId").toString()));
			}

			wfv.setDataTable(valueTable);
			WFClientExecution fwf = new WFClientExecution(form,wfv) ;
			responseObject =  fwf.execute();                
		} 
		catch (Exception exp) 
		{ 
			logger.log(Level.SEVERE,"Exception occurred while executing On Load action for the form :::: "+ getFormLinkName(), exp);

    	}
		writeToStream(responseObject);
    }

    /**
     * Builds the WorkflowVars for a form action. A dotted component name such as "Items.Qty" sets
     * field name Items and subform field name Qty; anything after a second dot is ignored. A null
     * valueTable leaves the data table unset.
     */
    public WorkflowVars getWorkflowVars(String formComponentName,String buttonName,String rowSeqId,int recType,String actionType,Hashtable valueTable )
    {
    	WorkflowVars wfv = new WorkflowVars();
    	if (formComponentName.contains(".")) {
			String[] temp = formComponentName.split("\\.");
			wfv.setFieldname(temp[0]);
			wfv.setSubformfieldname(temp[1]);
		} else {
			wfv.setFieldname(formComponentName);
		}
		wfv.setButtonname(buttonName);
		wfv.setRowseqid(rowSeqId);
		wfv.setRecType(recType);
		wfv.setActiontype(actionType);
		wfv.setIsApi(true);
		if(valueTable!=null)
		{
			wfv.setDataTable(valueTable);
		}
		return wfv;
    }
    
    /**
     * Queries the form for records whose ID field equals recLinkId and returns the first match's
     * primary key as a string. No match, an absent record, or any exception (which is logged)
     * gives "".
     */
    private String getPkValue(ZCForm form,String recLinkId)
    {
    	String pkValue="";
    	try
    	{
    		RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
    		FormField field = FormField.getInstance(form.getFormField("ID").getFormComponentId());
    		FieldCriteria criteria = new FieldCriteria(field,recLinkId,BasicFieldOperator.EQUAL);
    		recordQuery.setCriteria(criteria);
    		RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);
    		Iterator<Optional<Record>> records= recordSet.getRecords();
    		if(records.hasNext())
    		{
    			Optional<Record> record= records.next();
    			if(record.isPresent())
    			{
    				pkValue=((RecordImpl)record.get()).getPKValue().toString();
    			}
    		}
		}
    	catch (Exception exp) 
		{ 
			logger.log(Level.SEVERE,"Exception in getting the pk value of the record "+recLinkId+" in the form "+form.getLinkName(), exp);
		}
    	return pkValue;
    }
    
}

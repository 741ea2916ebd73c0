/*
 * Runs a user-defined function as one step of an Apache Commons Chain and adds its JSON response
 * to an array shared with the caller. The constructor loads the view's base form and keeps any
 * load error, which execute rethrows before doing anything else. execute then takes several steps
 * in order. It builds the client context in constructInput, loads this form's records filtered on
 * RECORD_LINK_ID against the function group, and binds those records to the function's parameters.
 * It then runs the function and appends the array from getResponse. Every step branches on
 * isNewPopulation, and constructInput must run first because it fills systemProps, clientObject
 * and clientTaskJSONConstructor, which the later steps read.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.newGenerateJS.TemplateDataUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;

public class ExecuteFunctionTask implements Filter {
	private static final Logger LOGGER = Logger.getLogger(ExecuteFunctionTask.class.getName());
	private Long workflowId;
	private ZCForm form;
	/**
	 * Set only when the constructor cannot load the base form, so the failure surfaces when the
	 * chain runs execute rather than when the task is built.
	 */
	private Exception formLoadError;
	/**
	 * Chooses the path in constructInput, executeWorkflow and getResponse; true takes the
	 * ExecutionUtil path, which ends with an empty response array.
	 */
	boolean isNewPopulation=Boolean.TRUE;
	private ClientInterfaceImpl clientObject;
	private ClientTaskJSONConstructor clientTaskJSONConstructor;
	private Resultant resultantObj;
	private ExecuteWorkFlow exec;
	/**
	 * Filled only on the isNewPopulation path of constructInput and handed to
	 * ExecutionUtil.executeCustomActionWorkflow.
	 */
	private HashMap<String, Object> systemProps;
	public WorkflowVars vars;
	/**
	 * Output array owned by the caller; each execute call appends one element to it.
	 */
	private JSONArray commonCustomFunctionResponse;

	public ExecuteFunctionTask(WorkflowVars vars, ZCView view, JSONArray customFunctionResponse) {
		this.vars = vars;
		workflowId = vars.getFunctionId();
		// If the base form cannot be loaded, the error is logged and kept, and execute rethrows it.
		// Every later step reads form.
		try {
			form = view.getBaseForm();
		} catch (MissingMetaObjectException | DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			formLoadError = e;
		}
		commonCustomFunctionResponse=customFunctionResponse;
	}

	@Override
	public boolean execute(Context arg0) throws Exception {
		if (formLoadError != null) {
			throw formLoadError;
		}
		ClientInterfaceImpl clientObject=constructInput();
		executeCustomActionWorkflow(clientObject);
		JSONArray responseArray = getResponse();
		LOGGER.info("Response is ");
		LOGGER.info(String.valueOf(responseArray));
		// put adds the whole array as a single element, so several tasks sharing this array leave
		// one nested array each rather than one flat list.
		commonCustomFunctionResponse.put(responseArray);
		// Returning false lets the chain go on to its next command.
		return false;
	}
	private void executeCustomActionWorkflow(ClientInterfaceImpl clientObject2) throws Exception {
		Hashtable<String, Object> workflowTempHash=generateCustomWorkflowHash();
		DataObject functionDet = DelugeUtil.getUserDefinedFunctionDetails(workflowId);
		List<Object> argVals = new ArrayList<Object>();
		EntitySet eSet = new EntitySet();
		 String domTableName=this.form.getTableName();
		 // The key column is the table name plus _PK; for example, table T1 gives T1_PK, which is
		 // used both to collect record keys and to turn rows into entities.
		 String domTablePkColumn=domTableName+"_PK";
		 SelectQuery selQuery = new SelectQueryImpl(new Table(domTableName));
		 selQuery.addSelectColumn(new Column(domTableName, "*"));
		 // Selects every column of the form's rows, with RECORD_LINK_ID tested against the
		 // function group of vars using comparator 8.
		 selQuery.setCriteria(ZCCriteria.get(new Column(domTableName, "RECORD_LINK_ID"),vars.getFunctiongroup(),8));
		 DataObject userDataDO = AppCreatorUtil.getPersistence().get(selQuery);
		 List<Long> recPKList = new ArrayList<Long>();
		 Iterator<Row> iter = userDataDO.getRows(domTableName);
		 while(iter.hasNext()){
			 Row r = iter.next();
			 recPKList.add((Long)r.get(domTableName+"_PK"));
		 }
		 // Position i in argVals holds the parameter with SEQUENCE_NO i+1. A parameter whose
		 // NVIEW_ID equals this form's id receives the loaded rows as an EntitySet, and any other
		 // parameter receives null. For example, with two parameters where only the second is
		 // bound to this form, argVals becomes [null, entity set].
		 int length = functionDet.size("ParameterListValue");
		 for(int i=0;i<length;i++)
		    {
		        Criteria cr = new Criteria(new Column("ParameterListValue","SEQUENCE_NO"),i+1,0);
		        Row paramListRow = functionDet.getRow("ParameterListValue",cr);
		        if(paramListRow !=null)
		        {
		            Row paramRow = functionDet.getRow("Parameter",new Criteria(new Column("Parameter","PARAM_ID"),paramListRow.get("PARAM_ID"),0));
		            // Both sides are compared as strings, so the stored view id and the form id
		            // match regardless of their numeric types.
		            if(paramRow.get("NVIEW_ID") != null && paramRow.get("NVIEW_ID").toString().equals(this.form.getFormId().toString())){
		                
		                Iterator<Row> domTableIter = userDataDO.getRows(domTableName);
		                while(domTableIter.hasNext()){
		                	Row tableRow = domTableIter.next();
		                	eSet.addEntity(Util.convertRowToEntity(tableRow, domTablePkColumn));
		                }
		            	argVals.add(i,eSet);
		            }
		            else{
		                argVals.add(i,null);
		            }
		        }
		    }
		 workflowTempHash.put("argVals", argVals);
		 executeWorkflow(workflowTempHash);
	}
	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}
private ClientInterfaceImpl constructInput() throws Exception {
		
		if(isNewPopulation) {
		// Scope, login and application details are read from the Variables held by
		// AuthUtil.variables for the current call.
		clientObject=new ClientInterfaceImpl(this.form.getApplicationId(),this.form.getFormId(),AuthUtil.variables.get().getScope().getScopeId(),null);
		clientObject.setUserTimeZone(this.form.getApplication().getTimeZone());
		clientObject.setInvokedBy("CREATOR");
		clientObject.setHolderClass(new ClientTaskHolder());	
		clientTaskJSONConstructor=new ClientTaskJSONConstructor(clientObject);
		Variables variables = AuthUtil.variables.get();
		systemProps=ExecutionUtil.getSystemProps(variables.getScope().getScopeId(), variables.getLogin().getLoginZuid(), variables.getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), variables.getLogin().getLoginName(), variables.getLogin().getLoginEmail(), variables.getApplication().getAppLinkName(),variables.getIPAddress());
		}
		else {
		// This path reads the scope id through AuthUtil.getScopeId and builds no systemProps.
		clientObject=new ClientInterfaceImpl(this.form.getApplicationId(),this.form.getFormId(),AuthUtil.getScopeId(),null);
		clientObject.setUserTimeZone(this.form.getApplication().getTimeZone());
		clientObject.setInvokedBy("CREATOR");
		clientObject.setHolderClass(new ClientTaskHolder());	
		clientTaskJSONConstructor=new ClientTaskJSONConstructor(clientObject);
				}
		return clientObject;
		}


protected void executeWorkflow(Hashtable<String, Object> workflowTempHash) throws Exception {
		
		if(isNewPopulation) {
		   List<Object> argVals=(List<Object>) workflowTempHash.get("argVals");
		   // argVals is taken out of the hash and passed as its own argument, so the hash handed
		   // on carries only the template data.
		   workflowTempHash.remove("argVals");
		   SelectQuery sq = new SelectQueryImpl(Table.getTable("Custom_Workflow"));
		   sq.addSelectColumn(new Column(null, "*"));
		   sq.setCriteria(new Criteria(Column.getColumn("Custom_Workflow", "FUNCTION_ID"), vars.getFunctionId(), 0));
		   Row customWorkflowRow = ZohoCreatorUtil.getCachedPer().get(sq).getFirstRow("Custom_Workflow");
		   // requireNonNull throws NullPointerException when no Custom_Workflow row exists for the
		   // function id; otherwise its FILE_ID is what ExecutionUtil receives.
		   Long fileId=(Long)Objects.requireNonNull(customWorkflowRow).get("FILE_ID");
		    resultantObj= ExecutionUtil.executeCustomActionWorkflow(fileId,systemProps, workflowTempHash, argVals);
				}
		else {
		exec=new ExecuteWorkFlow();
		// The bean returns the ExecuteWorkFlow kept in exec; clientObject is passed so the run
		// uses the context built in constructInput.
		exec=AppCreatorUtil.getZohoCreatorBean().executeClientWorkflow(exec, vars.getFunctionId(), workflowTempHash, clientObject, true);	
		}
		
	}
	protected JSONArray getResponse() throws Exception {
		if(isNewPopulation) {
		// On this path the function's result stays in resultantObj, and the caller receives an
		// empty array.
		JSONArray resultantArray=new JSONArray();
		return resultantArray;
					}
				else	{
						// Builds the array from the ClientTaskHolder set in constructInput and the
						// app id, so constructInput must have run first.
						return clientTaskJSONConstructor.getJSONArray(clientObject.getHolderClass(), clientObject.getAppId());
					
					}
				
				 

			}
	private Hashtable<String, Object> generateCustomWorkflowHash() throws Exception {
		Hashtable<String, Object> workflowTempHash = new Hashtable<String, Object>();
		// The hash starts with the template data that TemplateDataUtil fills in;
		// executeCustomActionWorkflow then adds argVals to it.
		TemplateDataUtil.fillCustomWorkflowTempHash(workflowTempHash);
		return workflowTempHash;
	}
	
}
